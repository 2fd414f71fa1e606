/*
 * Static facade over BloodSugarService for blood-sugar rows, plus monthly statistics. Each call
 * wraps the session's BloodSugarBeanDao in a new service. The three count methods pass the flags
 * to count as an array: low is 0, normal is 1 and high is 2 to 4, so together they cover flags 0
 * to 4. The two average methods share one service method, chosen by a boolean: true for fasting
 * and before-meal readings, false for after-meal readings.
 */
package com.briverix.doctor.database;

import com.briverix.doctor.bean.BloodSugarBean;
import com.briverix.doctor.database.service.BloodSugarService;

import java.util.Calendar;
import java.util.List;

public class BloodSugarHelper {

    private static BloodSugarService getService() {
        return new BloodSugarService(DbHelper.getDaoSession().getBloodSugarBeanDao());
    }

    public static BloodSugarBean getFirstBloodSugar() {
        return getService().getFirstBloodSugar();
    }

    public static List<BloodSugarBean> selectBloodSugarData(Calendar calendar) {
        return getService().selectBloodSugarData(calendar);
    }

    public static List<BloodSugarBean> getUploadList() {
        return getService().getUploadList();
    }

    public static void insertBloodSugar(BloodSugarBean bean) {
        getService().save(bean);
    }

    /**
     * 上传成功后标记为已上传
     */
    public static void update(List<BloodSugarBean> list) {
        // The flags are set on the objects before updateInTx writes them.
        for (BloodSugarBean bean : list)
            bean.setUpload(true);
        DbHelper.getDaoSession().getBloodSugarBeanDao().updateInTx(list);
    }

    /**
     * 当月偏低次数( flag 0 )
     */
    public static int getLowNumber(Calendar calendar) {
        // A one-element array, so the count covers flag 0 only.
        return getService().getNumber(calendar, new Integer[]{0});
    }

    /**
     * 当月正常次数( flag 1 )
     */
    public static int getNormalNumber(Calendar calendar) {
        return getService().getNumber(calendar, new Integer[]{1});
    }

    /**
     * 当月偏高次数( flag 2 空腹受损, 3 糖耐量减低, 4 偏高 )
     */
    public static int getHighNumber(Calendar calendar) {
        // The three high grades share one count, so a new high grade would need to be added to
        // this array to be counted.
        return getService().getNumber(calendar, new Integer[]{2, 3, 4});
    }

    /**
     * 当月 {最高, 最低}
     */
    public static Integer[] getMaxMin(Calendar calendar) {
        return getService().getMaxMin(calendar);
    }

    /**
     * 当月空腹及餐前平均值
     */
    public static int getAvgBefore(Calendar calendar) {
        // true selects the fasting and before-meal readings for the average.
        return getService().getAvg(calendar, true);
    }

    /**
     * 当月餐后平均值
     */
    public static int getAvgAfter(Calendar calendar) {
        // false selects the after-meal readings.
        return getService().getAvg(calendar, false);
    }
}
