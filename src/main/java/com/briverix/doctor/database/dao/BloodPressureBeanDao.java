/*
 * Maps BloodPressureBean objects to the BLOOD_PRESSURE_BEAN table for greenDAO's AbstractDao. That
 * base class calls these overrides to write an entity into a prepared insert or update, read it
 * back from a cursor, and get or set its key. Column order is shared by the Properties ordinals,
 * the CREATE TABLE list, the cursor offsets and the statement slots, which are the ordinal plus
 * one. Any schema change has to touch every one of them in step, or values land in the wrong
 * columns.
 */
package com.briverix.doctor.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.briverix.doctor.bean.BloodPressureBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BLOOD_PRESSURE_BEAN".
 */
public class BloodPressureBeanDao extends AbstractDao<BloodPressureBean, Long> {

    /**
     * The same name is repeated literally in the create and drop SQL, so a rename must change all
     * three places.
     */
    public static final String TABLENAME = "BLOOD_PRESSURE_BEAN";

    /**
     * Properties of entity BloodPressureBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id property is the only one marked as primary key, and it maps to the column _id
         * rather than an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceName = new Property(1, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property MemberNumber = new Property(2, String.class, "memberNumber", false, "MEMBER_NUMBER");
        public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
        /**
         * Example: SystolicPressure is ordinal 4, read at cursor offset + 4 and bound at slot 5;
         * DiastolicPressure follows at 5 and slot 6.
         */
        public final static Property SystolicPressure = new Property(4, Integer.class, "systolicPressure", false, "SYSTOLIC_PRESSURE");
        public final static Property DiastolicPressure = new Property(5, Integer.class, "diastolicPressure", false, "DIASTOLIC_PRESSURE");
        public final static Property HeartRate = new Property(6, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property Flag = new Property(7, Integer.class, "flag", false, "FLAG");
        public final static Property Year = new Property(8, Integer.class, "year", false, "YEAR");
        public final static Property Month = new Property(9, Integer.class, "month", false, "MONTH");
        public final static Property Day = new Property(10, Integer.class, "day", false, "DAY");
        public final static Property Hour = new Property(11, Integer.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(12, Integer.class, "minute", false, "MINUTE");
        public final static Property Date = new Property(13, String.class, "date", false, "DATE");
        public final static Property Upload = new Property(14, Boolean.class, "upload", false, "UPLOAD");
    }


    public BloodPressureBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * This form keeps a link to the owning session.
     */
    public BloodPressureBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true makes creation idempotent: IF NOT EXISTS turns a second call into a no-op
        // instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id uses AUTOINCREMENT, so keys of deleted rows are not handed out again. Every numeric
        // field in this table is INTEGER, and the upload boolean is stored there as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"BLOOD_PRESSURE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_NAME\" TEXT," + // 1: deviceName
                "\"MEMBER_NUMBER\" TEXT," + // 2: memberNumber
                "\"TIME\" INTEGER," + // 3: time
                "\"SYSTOLIC_PRESSURE\" INTEGER," + // 4: systolicPressure
                "\"DIASTOLIC_PRESSURE\" INTEGER," + // 5: diastolicPressure
                "\"HEART_RATE\" INTEGER," + // 6: heartRate
                "\"FLAG\" INTEGER," + // 7: flag
                "\"YEAR\" INTEGER," + // 8: year
                "\"MONTH\" INTEGER," + // 9: month
                "\"DAY\" INTEGER," + // 10: day
                "\"HOUR\" INTEGER," + // 11: hour
                "\"MINUTE\" INTEGER," + // 12: minute
                "\"DATE\" TEXT," + // 13: date
                "\"UPLOAD\" INTEGER);"); // 14: upload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table succeeds silently instead of raising an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOOD_PRESSURE_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BloodPressureBean entity) {
        // The statement is shared between calls, so the bindings are cleared first. A field
        // skipped below because it is null is then written as NULL instead of the last entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving the id unbound when it is null makes SQLite choose the next key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }

        String memberNumber = entity.getMemberNumber();
        if (memberNumber != null) {
            stmt.bindString(3, memberNumber);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }

        Integer systolicPressure = entity.getSystolicPressure();
        if (systolicPressure != null) {
            // Integer pressures and heart rate go through bindLong, the statement's only integer
            // binder.
            stmt.bindLong(5, systolicPressure);
        }

        Integer diastolicPressure = entity.getDiastolicPressure();
        if (diastolicPressure != null) {
            stmt.bindLong(6, diastolicPressure);
        }

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(7, heartRate);
        }

        Integer flag = entity.getFlag();
        if (flag != null) {
            stmt.bindLong(8, flag);
        }

        Integer year = entity.getYear();
        if (year != null) {
            stmt.bindLong(9, year);
        }

        Integer month = entity.getMonth();
        if (month != null) {
            stmt.bindLong(10, month);
        }

        Integer day = entity.getDay();
        if (day != null) {
            stmt.bindLong(11, day);
        }

        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(12, hour);
        }

        Integer minute = entity.getMinute();
        if (minute != null) {
            stmt.bindLong(13, minute);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(14, date);
        }

        Boolean upload = entity.getUpload();
        if (upload != null) {
            // true is written as 1 and false as 0, and a null flag stays NULL.
            stmt.bindLong(15, upload ? 1L : 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, found at offset in the cursor, so rows
        // may carry other columns ahead of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BloodPressureBean readEntity(Cursor cursor, int offset) {
        // The arguments are passed in column order, so the bean's full constructor must list its
        // parameters in exactly that order. An SQL NULL becomes a Java null for every column,
        // including the upload flag.
        BloodPressureBean entity = new BloodPressureBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // memberNumber
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // systolicPressure
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // diastolicPressure
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // heartRate
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // flag
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // year
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // month
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // day
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // hour
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // minute
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // date
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0 // upload
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BloodPressureBean entity, int offset) {
        // Reuses the caller's bean and sets every field, a null included, from the same offsets
        // the constructor form uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemberNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSystolicPressure(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDiastolicPressure(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setHeartRate(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFlag(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setYear(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMonth(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDay(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setHour(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMinute(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Any non-zero stored value reads as true, and NULL stays null, so a not-yet-set upload
        // flag is kept distinct from false.
        entity.setUpload(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BloodPressureBean entity, long rowId) {
        // The row id SQLite generated is copied into the bean, so after inserting a bean with no
        // id, getId returns its new key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BloodPressureBean entity) {
        // A null entity returns a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO run update statements against existing rows of this table.
        return true;
    }

}
