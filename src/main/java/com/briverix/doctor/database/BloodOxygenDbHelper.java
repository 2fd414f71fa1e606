/*
 * Static facade over BloodOxygenService for blood-oxygen rows. Each call wraps the session's
 * BloodOxygenBeanDao in a new service and delegates to it. update is the exception: it sets upload
 * on every bean in memory and then writes the whole list with one updateInTx call.
 */
package com.briverix.doctor.database;

import com.briverix.doctor.bean.BloodOxygenBean;
import com.briverix.doctor.database.service.BloodOxygenService;

import java.util.Calendar;
import java.util.List;

public class BloodOxygenDbHelper {

    private static BloodOxygenService getService() {
        return new BloodOxygenService(DbHelper.getDaoSession().getBloodOxygenBeanDao());
    }

    public static BloodOxygenBean getFirstBloodOxygen() {
        return getService().getFirstBloodOxygen();
    }

    public static List<BloodOxygenBean> selectBloodOxygenData(Calendar calendar) {
        return getService().selectBloodOxygenData(calendar);
    }

    public static List<BloodOxygenBean> getUploadList() {
        return getService().getUploadList();
    }

    /**
     * DataConfig also calls this for downloaded readings, after clearing their ids.
     */
    public static void insertBloodOxygen(BloodOxygenBean bean) {
        getService().save(bean);
    }

    /**
     * 上传成功后标记为已上传
     */
    public static void update(List<BloodOxygenBean> list) {
        // The flags are set on the objects first, because updateInTx writes the field values the
        // beans hold at that moment.
        for (BloodOxygenBean bean : list)
            bean.setUpload(true);
        DbHelper.getDaoSession().getBloodOxygenBeanDao().updateInTx(list);
    }
}
