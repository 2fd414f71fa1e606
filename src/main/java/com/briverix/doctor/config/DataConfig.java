/*
 * Merges measurement lists downloaded from the server into the local database, with one method for
 * each kind of reading. Each method runs in a single DAO-session transaction and fills a missing
 * member number from MemberConfig.bean. It skips a reading when a row with the same member number
 * and time already exists; otherwise it inserts the reading as a new row marked uploaded, through
 * the matching helper. A null list is ignored.
 */
package com.briverix.doctor.config;

import com.briverix.doctor.bean.BloodOxygenBean;
import com.briverix.doctor.bean.BloodPressureBean;
import com.briverix.doctor.bean.BloodSugarBean;
import com.briverix.doctor.database.BloodOxygenDbHelper;
import com.briverix.doctor.database.BloodPressureHelper;
import com.briverix.doctor.database.BloodSugarHelper;
import com.briverix.doctor.database.DbHelper;
import com.briverix.doctor.database.dao.BloodOxygenBeanDao;
import com.briverix.doctor.database.dao.BloodPressureBeanDao;
import com.briverix.doctor.database.dao.BloodSugarBeanDao;

import java.util.List;

/**
 * 把从服务器下载的测量数据存入本地数据库,标记为已上传;本地已有(同一会员同一时间)的跳过
 */
public class DataConfig {

    public static void formatBloodSugar(final List<BloodSugarBean> list) {
        if (list == null) return;
        // One transaction covers the whole list, so the inserts commit together and each existence
        // check also sees rows inserted earlier in the loop. Two entries with the same member and
        // time therefore store only the first.
        DbHelper.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (BloodSugarBean bean : list) {
                    if (bean.getMemberNumber() == null)
                        bean.setMemberNumber(MemberConfig.bean.getMemberNumber());
                    // The duplicate key is member number plus time in seconds, the unit the beans
                    // store.
                    long count = DbHelper.getDaoSession().getBloodSugarBeanDao().queryBuilder().where(
                            BloodSugarBeanDao.Properties.MemberNumber.eq(bean.getMemberNumber()),
                            BloodSugarBeanDao.Properties.Time.eq(bean.getTime())
                    ).count();
                    if (count == 0) {
                        // Clearing the id lets the insert assign a new local key instead of using
                        // the id the downloaded object carried.
                        bean.setId(null);
                        // Marked uploaded because the reading came from the server, so it must not
                        // be offered for upload again.
                        bean.setUpload(true);
                        BloodSugarHelper.insertBloodSugar(bean);
                    }
                }
            }
        });
    }

    public static void formatBloodPressure(final List<BloodPressureBean> list) {
        if (list == null) return;
        DbHelper.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (BloodPressureBean bean : list) {
                    if (bean.getMemberNumber() == null)
                        bean.setMemberNumber(MemberConfig.bean.getMemberNumber());
                    // Same member-and-time match as for blood sugar.
                    long count = DbHelper.getDaoSession().getBloodPressureBeanDao().queryBuilder().where(
                            BloodPressureBeanDao.Properties.MemberNumber.eq(bean.getMemberNumber()),
                            BloodPressureBeanDao.Properties.Time.eq(bean.getTime())
                    ).count();
                    if (count == 0) {
                        // Same id reset and uploaded mark as above, for blood-pressure rows.
                        bean.setId(null);
                        bean.setUpload(true);
                        BloodPressureHelper.insertBloodPressure(bean);
                    }
                }
            }
        });
    }

    public static void formatBloodOxygen(final List<BloodOxygenBean> list) {
        if (list == null) return;
        DbHelper.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (BloodOxygenBean bean : list) {
                    if (bean.getMemberNumber() == null)
                        bean.setMemberNumber(MemberConfig.bean.getMemberNumber());
                    // Same member-and-time match as for blood sugar.
                    long count = DbHelper.getDaoSession().getBloodOxygenBeanDao().queryBuilder().where(
                            BloodOxygenBeanDao.Properties.MemberNumber.eq(bean.getMemberNumber()),
                            BloodOxygenBeanDao.Properties.Time.eq(bean.getTime())
                    ).count();
                    if (count == 0) {
                        // Same id reset and uploaded mark as above, for blood-oxygen rows.
                        bean.setId(null);
                        bean.setUpload(true);
                        BloodOxygenDbHelper.insertBloodOxygen(bean);
                    }
                }
            }
        });
    }
}
