/*
 * Static facade over the member table. Each call fetches the member DAO from the shared session
 * and either uses it directly or passes it to a new MemberService. Downloaded members enter
 * through insertMember, and a finished upload is recorded through update. The upload and delete
 * flags on each stored bean decide whether a server copy may overwrite that row.
 */
package com.briverix.doctor.database;

import com.briverix.doctor.bean.MemberBean;
import com.briverix.doctor.database.dao.MemberBeanDao;
import com.briverix.doctor.database.service.MemberService;

import java.util.List;

public class MemberHelper {

    private static MemberBeanDao getDao() {
        return DbHelper.getDaoSession().getMemberBeanDao();
    }

    private static MemberService getService() {
        // A new service wraps the DAO on every call, so this class keeps nothing between calls.
        return new MemberService(getDao());
    }

    public static long getCount() {
        return getService().getCount();
    }

    /**
     * 未删除且姓名或电话包含 filter 的会员
     */
    public static List<MemberBean> getList(String filter) {
        return getService().getList(filter);
    }

    public static List<MemberBean> getUploadList() {
        return getService().getUploadList();
    }

    public static List<MemberBean> getDeleteList() {
        return getService().getDeleteList();
    }

    /**
     * 最早存入的会员,即账号本人
     */
    public static MemberBean getFirstBean() {
        return getService().getFirstBean();
    }

    /**
     * 保存从服务器取回的会员:新的插入,已同步的按会员编号覆盖(保留本地 id 和数据下载标记),
     * 本地还未上传或待删除的不动
     */
    public static void insertMember(List<MemberBean> list) {
        MemberService service = getService();
        for (MemberBean bean : list) {
            MemberBean local = service.getMemberBeanByNumber(bean.getMemberNumber());
            // The flags are set before the branch, so both a fresh insert and an overwrite store
            // the row as uploaded and not deleted.
            bean.setUpload(true);
            bean.setDelete(false);
            if (local == null) {
                // Clearing the id makes the insert take a new autoincrement key rather than any id
                // carried in the downloaded bean.
                bean.setId(null);
                service.save(bean);
            } else if (Boolean.TRUE.equals(local.getUpload()) && !Boolean.TRUE.equals(local.getDelete())) {
                bean.setId(local.getId());
                bean.setLoading(local.getLoading());
                getDao().update(bean);
            }
        }
    }

    /**
     * 无 id 时新增,有 id 时覆盖
     */
    public static void saveOrUpdate(MemberBean bean) {
        getDao().insertOrReplace(bean);
    }

    /**
     * 上传成功后写入服务器分配的邀请码并标记为已上传
     */
    public static void update(String memberNumber, String inviteCode) {
        getService().update(memberNumber, inviteCode);
    }

    public static void delete(List<Long> keys) {
        // All keys are removed in one transaction, so either every listed row is deleted or none
        // is.
        getDao().deleteByKeyInTx(keys);
    }

    /**
     * 清空会员(退出登录)
     */
    public static void deleteAll() {
        getService().deleteAll();
    }
}
