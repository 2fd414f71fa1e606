/*
 * Reads blood-pressure readings for the current member. greenDAO queries return the newest
 * reading, the rows with Upload 0 and one month's list. Two raw SQL queries compute the month's
 * systolic and diastolic maximum, minimum and average. Both report methods build an aggregate
 * query over BLOOD_PRESSURE_BEAN and bind the member number as its one parameter. They then read
 * the result row into an Integer array through the database of DbHelper's session.
 */
package com.briverix.doctor.database.service;

import android.annotation.SuppressLint;
import android.database.Cursor;

import com.briverix.doctor.bean.BloodPressureBean;
import com.briverix.doctor.config.DeviceConfig;
import com.briverix.doctor.config.MemberConfig;
import com.briverix.doctor.database.DbHelper;
import com.briverix.doctor.database.dao.BloodPressureBeanDao;
import com.norralix.library.Yuki;
import com.norralix.library.datebace.service.BaseService;
import com.norralix.library.util.Handler_Text;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BloodPressureService extends BaseService<BloodPressureBean, Long> {

    public BloodPressureService(AbstractDao<BloodPressureBean, Long> abstractDao) {
        super(abstractDao);
    }

    /**
     * Returns the newest row by Time for device name DeviceConfig.getDeviceName(0) and the current
     * member, or null when no row matches.
     */
    public BloodPressureBean getFirstBloodPressure() {
        return queryBuilder().where(
                BloodPressureBeanDao.Properties.DeviceName.like(DeviceConfig.getDeviceName(0)),
                BloodPressureBeanDao.Properties.MemberNumber.like(MemberConfig.bean.getMemberNumber())
        ).orderDesc(BloodPressureBeanDao.Properties.Time).limit(1).unique();
    }

    public List<BloodPressureBean> getUploadList() {
        // Upload = 0 is the only filter, so rows of every member are returned.
        List<BloodPressureBean> list = queryBuilder().where(BloodPressureBeanDao.Properties.Upload.eq(0)).list();
        return list == null ? new ArrayList<BloodPressureBean>() : list;
    }

    public List<BloodPressureBean> selectBloodPressureData(Calendar calendar) {
        // Month adds 1 to Calendar's 0-based month, and the % makes the device name a prefix
        // match.
        List<BloodPressureBean> list = queryBuilder().where(
                BloodPressureBeanDao.Properties.Year.eq(calendar.get(Calendar.YEAR)),
                BloodPressureBeanDao.Properties.Month.eq(calendar.get(Calendar.MONTH) + 1),
                BloodPressureBeanDao.Properties.DeviceName.like(DeviceConfig.getDeviceName(0) + "%"),
                BloodPressureBeanDao.Properties.MemberNumber.like(MemberConfig.bean.getMemberNumber())
        ).orderDesc(BloodPressureBeanDao.Properties.Time).list();
        return list == null ? new ArrayList<BloodPressureBean>() : list;
    }

    /**
     * Returns {max, min, avg} of SystolicPressure for the calendar's year and month. Entries stay
     * null if no row is read or an exception is thrown before they are set.
     */
    @SuppressLint("NewApi")
    public Integer[] getSbpReportData(Calendar calendar) {
        Integer data[] = new Integer[3];
        String memberNumber = String.valueOf(MemberConfig.bean.getMemberNumber());
        // Year and month are written into the SQL as bare numbers and compared with LIKE, which
        // without wildcards is a case-insensitive text match. Only the member number is a bound
        // parameter.
        String sql = "SELECT MAX( " + BloodPressureBeanDao.Properties.SystolicPressure.columnName + ") as max, " +
                "MIN( " + BloodPressureBeanDao.Properties.SystolicPressure.columnName + ") as min, " +
                "AVG( " + BloodPressureBeanDao.Properties.SystolicPressure.columnName + ") as avg " +
                "FROM BLOOD_PRESSURE_BEAN where " +
                BloodPressureBeanDao.Properties.MemberNumber.columnName + " = ? and " +
                BloodPressureBeanDao.Properties.Year.columnName + " like " + calendar.get(Calendar.YEAR) + " and " +
                BloodPressureBeanDao.Properties.Month.columnName + " like " + (calendar.get(Calendar.MONTH) + 1);
        Yuki.Ext.getLogger().e(sql);
        try (Cursor cursor = DbHelper.getDaoSession().getDatabase().rawQuery(sql, new String[]{memberNumber})) {
            // An aggregate without GROUP BY yields exactly one row, so the loop runs once. With no
            // matching readings the three values are NULL, and they become 0 where isBlank reports
            // them blank.
            if (cursor.moveToFirst()) {
                do {
                    String max = cursor.getString(0);
                    String min = cursor.getString(1);
                    String avg = cursor.getString(2);
                    // Readings 120, 135 and 130 give max 135, min 120 and avg 128.33, which is
                    // truncated below to 128.
                    data[0] = Handler_Text.isBlank(max) ? 0 : Integer.parseInt(max);
                    data[1] = Handler_Text.isBlank(min) ? 0 : Integer.parseInt(min);
                    // AVG yields a real number in SQLite
                    data[2] = Handler_Text.isBlank(avg) ? 0 : (int) Double.parseDouble(avg);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Failures are only logged; the caller still gets the array.
            Yuki.Ext.getLogger().e(e);
        }
        return data;
    }

    /**
     * Builds the same query as getSbpReportData on the diastolic column and returns {max, min, avg}
     * in the same way.
     */
    @SuppressLint("NewApi")
    public Integer[] getDbpReportData(Calendar calendar) {
        // Same defaults as the systolic report: any Integer entry not yet set stays null.
        Integer data[] = new Integer[3];
        String memberNumber = String.valueOf(MemberConfig.bean.getMemberNumber());
        String sql = "SELECT MAX( " + BloodPressureBeanDao.Properties.DiastolicPressure.columnName + ") as max, " +
                "MIN( " + BloodPressureBeanDao.Properties.DiastolicPressure.columnName + ") as min, " +
                "AVG( " + BloodPressureBeanDao.Properties.DiastolicPressure.columnName + ") as avg " +
                "FROM BLOOD_PRESSURE_BEAN where " +
                BloodPressureBeanDao.Properties.MemberNumber.columnName + " = ? and " +
                BloodPressureBeanDao.Properties.Year.columnName + " like " + calendar.get(Calendar.YEAR) + " and " +
                BloodPressureBeanDao.Properties.Month.columnName + " like " + (calendar.get(Calendar.MONTH) + 1);
        Yuki.Ext.getLogger().e(sql);
        // try-with-resources closes the cursor both on success and on exception.
        try (Cursor cursor = DbHelper.getDaoSession().getDatabase().rawQuery(sql, new String[]{memberNumber})) {
            if (cursor.moveToFirst()) {
                do {
                    String max = cursor.getString(0);
                    String min = cursor.getString(1);
                    String avg = cursor.getString(2);
                    data[0] = Handler_Text.isBlank(max) ? 0 : Integer.parseInt(max);
                    data[1] = Handler_Text.isBlank(min) ? 0 : Integer.parseInt(min);
                    // AVG yields a real number in SQLite
                    data[2] = Handler_Text.isBlank(avg) ? 0 : (int) Double.parseDouble(avg);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Yuki.Ext.getLogger().e(e);
        }
        return data;
    }
}
