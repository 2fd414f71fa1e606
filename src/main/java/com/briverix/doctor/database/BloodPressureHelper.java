/*
 * Static facade over BloodPressureService for blood-pressure rows. Each call wraps the session's
 * BloodPressureBeanDao in a new service and delegates to it. update marks every bean uploaded in
 * memory and writes the list with one updateInTx call. The two report methods pass the calendar to
 * the service, which returns highest, lowest and average for that month.
 */
package com.briverix.doctor.database;

import com.briverix.doctor.bean.BloodPressureBean;
import com.briverix.doctor.database.service.BloodPressureService;

import java.util.Calendar;
import java.util.List;

public class BloodPressureHelper {

    private static BloodPressureService getService() {
        return new BloodPressureService(DbHelper.getDaoSession().getBloodPressureBeanDao());
    }

    public static BloodPressureBean getFirstBloodPressure() {
        return getService().getFirstBloodPressure();
    }

    public static List<BloodPressureBean> selectBloodPressureData(Calendar calendar) {
        return getService().selectBloodPressureData(calendar);
    }

    public static List<BloodPressureBean> getUploadList() {
        return getService().getUploadList();
    }

    public static void insertBloodPressure(BloodPressureBean bean) {
        // Takes both readings graded by the measuring constructor and downloaded ones from
        // DataConfig, which arrive with a null id.
        getService().save(bean);
    }

    /**
     * 上传成功后标记为已上传
     */
    public static void update(List<BloodPressureBean> list) {
        // The flags are set before updateInTx, because it writes the beans' current field values.
        for (BloodPressureBean bean : list)
            bean.setUpload(true);
        DbHelper.getDaoSession().getBloodPressureBeanDao().updateInTx(list);
    }

    /**
     * 当月收缩压 {最高, 最低, 平均}
     */
    public static Integer[] getSbpReportData(Calendar calendar) {
        // The result holds highest, lowest and average in that order, and callers index into it by
        // position.
        return getService().getSbpReportData(calendar);
    }

    /**
     * 当月舒张压 {最高, 最低, 平均}
     */
    public static Integer[] getDbpReportData(Calendar calendar) {
        return getService().getDbpReportData(calendar);
    }
}
