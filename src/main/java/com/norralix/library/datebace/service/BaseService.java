/*
 * Wraps one DAO to give saving, delete-all and query building for any entity type T with key type
 * K.
 */
package com.norralix.library.datebace.service;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * 通用的保存、清空和查询，子类只写自己的查询
 */
public class BaseService<T, K> {
    private AbstractDao<T, K> mDao;

    public BaseService(AbstractDao<T, K> dao) {
        mDao = dao;
    }

    public void save(T item) {
        mDao.insert(item);
    }

    public void deleteAll() {
        mDao.deleteAll();
    }

    public QueryBuilder<T> queryBuilder() {
        return mDao.queryBuilder();
    }
}
