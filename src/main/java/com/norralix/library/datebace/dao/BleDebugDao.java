/*
 * Maps BleDebug objects to and from rows of the BLE_DEBUG table for greenDAO. The column order,
 * id, datetime, message, device MAC and device name at positions 0 to 4, is shared by Properties,
 * createTable, bindValues and both readEntity methods, so all of them must change together.
 * bindValues fills insert and update statements, the readEntity methods build or refill entities
 * from cursor rows, and updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.norralix.library.datebace.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norralix.library.datebace.model.BleDebug;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BLE_DEBUG".
 */
public class BleDebugDao extends AbstractDao<BleDebug, Long> {

    public static final String TABLENAME = "BLE_DEBUG";

    /**
     * Properties of entity BleDebug.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id property is the primary key, stored in column _id; the other four are ordinary
         * columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Datetime = new Property(1, long.class, "datetime", false, "DATETIME");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property DeviceMac = new Property(3, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property DeviceName = new Property(4, String.class, "deviceName", false, "DEVICE_NAME");
    }


    public BleDebugDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLE_DEBUG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATETIME\" INTEGER NOT NULL ," + // 1: datetime
                "\"MESSAGE\" TEXT," + // 2: message
                "\"DEVICE_MAC\" TEXT," + // 3: deviceMac
                "\"DEVICE_NAME\" TEXT);"); // 4: deviceName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLE_DEBUG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BleDebug entity) {
        // Clearing first means a value skipped below is bound as NULL rather than left over from
        // an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite parameter indexes start at 1, so the column at position n is bound at index n
            // + 1.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDatetime());

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(4, deviceMac);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(5, deviceName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BleDebug readEntity(Cursor cursor, int offset) {
        BleDebug entity = new BleDebug( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // datetime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceMac
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // deviceName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BleDebug entity, int offset) {
        // Refills an existing entity in place, with the same null handling as the version that
        // constructs a new entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDatetime(cursor.getLong(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BleDebug entity, long rowId) {
        // Stores the row id SQLite assigned, so the entity can be updated or deleted later.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BleDebug entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
