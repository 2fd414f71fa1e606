/*
 * Reads and updates member rows over greenDAO. The inherited queryBuilder() filters by upload
 * flag, delete flag, member number or a name/phone text. update writes an invite code and marks
 * rows uploaded with raw SQL through the shared DbHelper session. The list queries hand back an
 * empty list instead of null.
 */
package com.briverix.doctor.database.service;

import com.briverix.doctor.bean.MemberBean;
import com.briverix.doctor.database.DbHelper;
import com.briverix.doctor.database.dao.MemberBeanDao;
import com.norralix.library.Yuki;
import com.norralix.library.datebace.service.BaseService;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

public class MemberService extends BaseService<MemberBean,Long> {
    public MemberService(AbstractDao<MemberBean, Long> dao) {
        super(dao);
    }

    public long getCount () {
        // Counts every row in the table, whatever its upload or delete flag.
        return queryBuilder().count();
    }
    /**
     * Binds code to the invite-code column and number to the member-number column, in that order,
     * and sets the upload flag to 1 on every row with that member number.
     */
    public void update(String number,String code){
        String sql = "update MEMBER_BEAN set " +
                MemberBeanDao.Properties.InviteCode.columnName +" = ?," + MemberBeanDao.Properties.Upload.columnName + " = 1 where " + MemberBeanDao.Properties.MemberNumber.columnName + " = ?";
        Yuki.Ext.getLogger().e(sql);
        DbHelper.getDaoSession().getDatabase().execSQL(sql, new Object[]{code, number});
    }
    public List<MemberBean> getUploadList(){
        // Rows whose upload flag is still 0; update() sets it to 1, which takes a row out of this
        // list.
        List<MemberBean> result = queryBuilder().where(MemberBeanDao.Properties.Upload.eq(0)).list();
        if (result == null) return new ArrayList<>();
        return result;
    }
    public List<MemberBean> getDeleteList(){
        // Rows flagged for deletion (delete flag 1), whatever their upload flag.
        List<MemberBean> result = queryBuilder().where(MemberBeanDao.Properties.Delete.eq(1)).list();
        if (result == null) return new ArrayList<>();
        return result;
    }
    public long getCount(String number){
        // A result above zero means at least one row already has this member number.
        return queryBuilder().where(MemberBeanDao.Properties.MemberNumber.eq(number)).count();
    }
    /**
     * Keeps rows with delete flag 0 whose name or phone contains filter; whereOr groups the two
     * LIKE terms, so the delete check applies to both. An empty filter gives "%%", which matches
     * any non-null value, and % or _ inside filter act as wildcards.
     */
    public List<MemberBean> getList(String filter){
        List<MemberBean> result =  queryBuilder()
                .where(MemberBeanDao.Properties.Delete.eq(0))
                .whereOr(MemberBeanDao.Properties.Name.like("%" + filter + "%"),
                        MemberBeanDao.Properties.Phone.like("%" + filter + "%")
                )
                .list();
        if (result == null) return new ArrayList<>();
        return result;
    }
    public MemberBean getMemberBeanByNumber(String number){
        // unique() gives null when no row matches and throws if more than one row has this number.
        return queryBuilder().where(MemberBeanDao.Properties.MemberNumber.eq(number)).unique();
    }
    public MemberBean getFirstBean(){
        // limit(1) keeps unique() from throwing; it gives null on an empty table.
        return queryBuilder().orderAsc(MemberBeanDao.Properties.Id).limit(1).unique();
    }
    public MemberBean getLastBean(){
        return queryBuilder().orderDesc(MemberBeanDao.Properties.Id).limit(1).unique();
    }
}
