/*
 * Reads blood-sugar readings for the current member. greenDAO queries return the newest reading,
 * the rows with Upload 0 and one month's list. Three raw SQL queries compute the month's count of
 * readings with given flags, the maximum and minimum, and the average for one Glu value. Each raw
 * query runs on the database of DbHelper's session and binds the member number and the remark 7 as
 * parameters. Each puts year and month into the SQL text and excludes remark 7 rows, as the month
 * list does.
 */
package com.briverix.doctor.database.service;

import android.annotation.SuppressLint;
import android.database.Cursor;

import com.briverix.doctor.bean.BloodSugarBean;
import com.briverix.doctor.config.DeviceConfig;
import com.briverix.doctor.config.MemberConfig;
import com.briverix.doctor.database.DbHelper;
import com.briverix.doctor.database.dao.BloodSugarBeanDao;
import com.norralix.library.Yuki;
import com.norralix.library.datebace.service.BaseService;
import com.norralix.library.util.Handler_Text;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BloodSugarService extends BaseService<BloodSugarBean, Long> {

    public BloodSugarService(AbstractDao<BloodSugarBean, Long> abstractDao) {
        super(abstractDao);
    }

    /**
     * Returns the newest row by Time whose device name matches DeviceConfig.getDeviceName(2), or
     * null. Unlike the month list, rows with remark 7 are not excluded.
     */
    public BloodSugarBean getFirstBloodSugar() {
        return queryBuilder().where(
                BloodSugarBeanDao.Properties.DeviceName.like(DeviceConfig.getDeviceName(2)),
                BloodSugarBeanDao.Properties.MemberNumber.like(MemberConfig.bean.getMemberNumber())
        ).orderDesc(BloodSugarBeanDao.Properties.Time).limit(1).unique();
    }

    public List<BloodSugarBean> getUploadList() {
        // Upload = 0 is the only filter, so remark 7 rows and the rows of every member are
        // included.
        List<BloodSugarBean> list = queryBuilder().where(BloodSugarBeanDao.Properties.Upload.eq(0)).list();
        return list == null ? new ArrayList<BloodSugarBean>() : list;
    }


    /**
     * Excludes rows whose remark is 7 (the meal-time dialog was cancelled) and limits results to the
     * calendar's month (0-based month plus 1), newest first.
     */
    public List<BloodSugarBean> selectBloodSugarData(Calendar calendar) {
        // The trailing % turns the device-name test into a prefix match.
        List<BloodSugarBean> list = queryBuilder().where(
                BloodSugarBeanDao.Properties.Year.eq(calendar.get(Calendar.YEAR)),
                BloodSugarBeanDao.Properties.Remark.notEq(7),
                BloodSugarBeanDao.Properties.DeviceName.like(DeviceConfig.getDeviceName(2) + "%"),
                BloodSugarBeanDao.Properties.MemberNumber.like(MemberConfig.bean.getMemberNumber()),
                BloodSugarBeanDao.Properties.Month.eq(calendar.get(Calendar.MONTH) + 1)
        ).orderDesc(BloodSugarBeanDao.Properties.Time).list();
        return list == null ? new ArrayList<BloodSugarBean>() : list;
    }

    /**
     * Counts the month's rows whose BloodSugar is not NULL and whose Flag is one of value. Returns
     * 0 when nothing is read or the query fails.
     */
    @SuppressLint("NewApi")
    public int getNumber(Calendar calendar, Integer[] value) {
        int data = 0;
        String memberNumber = String.valueOf(MemberConfig.bean.getMemberNumber());
        // The flag values are written into the IN list through Handler_Text.join rather than
        // bound, and Year and Month are compared with LIKE on their text.
        String sql = "SELECT count( " + BloodSugarBeanDao.Properties.BloodSugar.columnName + ") as avg " +
                "FROM BLOOD_SUGAR_BEAN where " +
                BloodSugarBeanDao.Properties.MemberNumber.columnName + " = ? and " +
                BloodSugarBeanDao.Properties.Remark.columnName + " != ? and " +
                BloodSugarBeanDao.Properties.Flag.columnName + " in (" + Handler_Text.join(value) + ") and " +
                BloodSugarBeanDao.Properties.Year.columnName + " like " + calendar.get(Calendar.YEAR) + " and " +
                BloodSugarBeanDao.Properties.Month.columnName + " like " + (calendar.get(Calendar.MONTH) + 1);
        Yuki.Ext.getLogger().e(sql);
        // The bindings fill the two ? in order: first the member number, then remark "7".
        try (Cursor cursor = DbHelper.getDaoSession().getDatabase().rawQuery(sql, new String[]{memberNumber, "7"})) {
            if (cursor.moveToFirst()) {
                do {
                    // COUNT always returns one row, with 0 when no reading matches.
                    data = Handler_Text.isBlank(cursor.getString(0)) ? 0 : Integer.parseInt(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Yuki.Ext.getLogger().e(e);
        }
        return data;
    }

    /**
     * Returns {max, min} of BloodSugar for the month, with remark 7 rows excluded. Entries stay
     * null if the query fails before setting them, and become 0 when no reading matches and
     * isBlank reports the NULL.
     */
    @SuppressLint("NewApi")
    public Integer[] getMaxMin(Calendar calendar) {
        Integer data[] = new Integer[2];
        String memberNumber = String.valueOf(MemberConfig.bean.getMemberNumber());
        String sql = "SELECT MAX( " + BloodSugarBeanDao.Properties.BloodSugar.columnName + ") as max, " +
                "MIN( " + BloodSugarBeanDao.Properties.BloodSugar.columnName + ") as min " +
                "FROM BLOOD_SUGAR_BEAN where " +
                BloodSugarBeanDao.Properties.MemberNumber.columnName + " = ? and " +
                BloodSugarBeanDao.Properties.Remark.columnName + " != ? and " +
                BloodSugarBeanDao.Properties.Year.columnName + " like " + calendar.get(Calendar.YEAR) + " and " +
                BloodSugarBeanDao.Properties.Month.columnName + " like " + (calendar.get(Calendar.MONTH) + 1);
        Yuki.Ext.getLogger().e(sql);
        try (Cursor cursor = DbHelper.getDaoSession().getDatabase().rawQuery(sql, new String[]{memberNumber, "7"})) {
            if (cursor.moveToFirst()) {
                do {
                    // Readings 4.2, 6.8 and 7.9 give {7, 4}, since both values are truncated to
                    // int below.
                    String max = cursor.getString(0);
                    String min = cursor.getString(1);
                    // BloodSugar is a REAL column
                    data[0] = Handler_Text.isBlank(max) ? 0 : (int) Double.parseDouble(max);
                    data[1] = Handler_Text.isBlank(min) ? 0 : (int) Double.parseDouble(min);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Yuki.Ext.getLogger().e(e);
        }
        return data;
    }

    /**
     * glu true selects the fasting and before-meal rows (greenDAO stores true as 1), false the
     * after-meal rows.
     */
    @SuppressLint("NewApi")
    public int getAvg(Calendar calendar, boolean glu) {
        // Averages BloodSugar over the month's rows without remark 7 that have the chosen Glu
        // value. The result is 0 when no row matches or the query fails.
        int data = 0;
        String memberNumber = String.valueOf(MemberConfig.bean.getMemberNumber());
        // Glu, year and month are written into the SQL text; only the member number and the remark
        // are bound.
        String sql = "SELECT avg( " + BloodSugarBeanDao.Properties.BloodSugar.columnName + ") as avg" +
                " FROM BLOOD_SUGAR_BEAN where " +
                BloodSugarBeanDao.Properties.MemberNumber.columnName + " = ? and " +
                BloodSugarBeanDao.Properties.Remark.columnName + " != ? and " +
                BloodSugarBeanDao.Properties.Glu.columnName + " = " + (glu ? 1 : 0) + " and " +
                BloodSugarBeanDao.Properties.Year.columnName + " like " + calendar.get(Calendar.YEAR) + " and " +
                BloodSugarBeanDao.Properties.Month.columnName + " like " + (calendar.get(Calendar.MONTH) + 1);
        Yuki.Ext.getLogger().e(sql);
        // Readings 5.4 and 6.1 average 5.75, which the cast below truncates to 5.
        try (Cursor cursor = DbHelper.getDaoSession().getDatabase().rawQuery(sql, new String[]{memberNumber, "7"})) {
            if (cursor.moveToFirst()) {
                do {
                    // AVG yields a real number in SQLite
                    data = Handler_Text.isBlank(cursor.getString(0)) ? 0 : (int) Double.parseDouble(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors are logged, and the method falls back to 0.
            Yuki.Ext.getLogger().e(e);
        }
        return data;
    }
}
