/*
 * Maps MemberBean objects to rows of the MEMBER_BEAN table for greenDAO. One column order is used
 * in four places: the Properties ordinals, the CREATE TABLE column list, the 1-based bind indexes
 * in bindValues, and the cursor offsets in both readEntity methods. Column n is bound at index n +
 * 1 and read at offset + n. Nullable wrapper fields map to SQL NULL in both directions, and
 * Boolean fields are stored as INTEGER 1 or 0. A new column must be added in all four places, and
 * existing databases only gain it through an upgrade in DaoMaster.
 */
package com.briverix.doctor.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.briverix.doctor.bean.MemberBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MEMBER_BEAN".
 */
public class MemberBeanDao extends AbstractDao<MemberBean, Long> {

    public static final String TABLENAME = "MEMBER_BEAN";

    /**
     * Properties of entity MemberBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument marks id as the primary key, and its column is named _id rather than
         * ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MemberNumber = new Property(1, String.class, "memberNumber", false, "MEMBER_NUMBER");
        public final static Property MemberNumberId = new Property(2, Long.class, "memberNumberId", false, "MEMBER_NUMBER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property HeadImageUrl = new Property(5, String.class, "headImageUrl", false, "HEAD_IMAGE_URL");
        public final static Property InviteCode = new Property(6, String.class, "inviteCode", false, "INVITE_CODE");
        public final static Property Age = new Property(7, String.class, "age", false, "AGE");
        public final static Property Sex = new Property(8, Integer.class, "sex", false, "SEX");
        public final static Property Height = new Property(9, Integer.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(10, Integer.class, "weight", false, "WEIGHT");
        /**
         * Boolean properties use INTEGER columns; bindValues and readEntity do the 1/0 conversion.
         */
        public final static Property Loading = new Property(11, Boolean.class, "loading", false, "LOADING");
        public final static Property Delete = new Property(12, Boolean.class, "delete", false, "DELETE");
        public final static Property Upload = new Property(13, Boolean.class, "upload", false, "UPLOAD");
    }


    public MemberBeanDao(DaoConfig config) {
        super(config);
    }

    public MemberBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "MEMBER_BEAN"
        // and does nothing if the table exists. With false, it fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every identifier is double-quoted, which lets DELETE, an SQL keyword, serve as a column
        // name. INTEGER PRIMARY KEY AUTOINCREMENT makes _id an alias of the SQLite rowid, and
        // SQLite never reuses a rowid after its row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"MEMBER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MEMBER_NUMBER\" TEXT," + // 1: memberNumber
                "\"MEMBER_NUMBER_ID\" INTEGER," + // 2: memberNumberId
                "\"NAME\" TEXT," + // 3: name
                "\"PHONE\" TEXT," + // 4: phone
                "\"HEAD_IMAGE_URL\" TEXT," + // 5: headImageUrl
                "\"INVITE_CODE\" TEXT," + // 6: inviteCode
                "\"AGE\" TEXT," + // 7: age
                "\"SEX\" INTEGER," + // 8: sex
                "\"HEIGHT\" INTEGER," + // 9: height
                "\"WEIGHT\" INTEGER," + // 10: weight
                "\"LOADING\" INTEGER," + // 11: loading
                "\"DELETE\" INTEGER," + // 12: delete
                "\"UPLOAD\" INTEGER);"); // 13: upload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMBER_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MemberBean entity) {
        // The statement is reused across inserts, and only non-null fields are bound below.
        // Clearing first makes every unbound parameter NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite assigns the next rowid on insert and
        // updateKeyAfterInsert copies it back. An id that is set is inserted as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String memberNumber = entity.getMemberNumber();
        if (memberNumber != null) {
            stmt.bindString(2, memberNumber);
        }

        Long memberNumberId = entity.getMemberNumberId();
        if (memberNumberId != null) {
            stmt.bindLong(3, memberNumberId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }

        String headImageUrl = entity.getHeadImageUrl();
        if (headImageUrl != null) {
            stmt.bindString(6, headImageUrl);
        }

        String inviteCode = entity.getInviteCode();
        if (inviteCode != null) {
            stmt.bindString(7, inviteCode);
        }

        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(8, age);
        }

        // Integer values are widened to long because SQLiteStatement only binds integers as long.
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(9, sex);
        }

        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(10, height);
        }

        Integer weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(11, weight);
        }

        // Booleans are bound as 1L or 0L. For example, loading true, delete false and upload null
        // bind 1, 0 and NULL to parameters 12, 13 and 14.
        Boolean loading = entity.getLoading();
        if (loading != null) {
            stmt.bindLong(12, loading ? 1L : 0L);
        }

        Boolean delete = entity.getDelete();
        if (delete != null) {
            stmt.bindLong(13, delete ? 1L : 0L);
        }

        Boolean upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(14, upload ? 1L : 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block of columns, hence offset + 0. A NULL
        // _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MemberBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code reads a
        // plain query at offset 0 or a joined row at a later offset. The constructor arguments are
        // positional, in the column order shown by the trailing comments.
        MemberBean entity = new MemberBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // memberNumber
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // memberNumberId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // headImageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // inviteCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // age
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sex
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // height
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // weight
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // loading
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // delete
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0 // upload
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MemberBean entity, int offset) {
        // Fills an existing instance instead of creating a new one. Every field is overwritten,
        // and a NULL column sets that field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMemberNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemberNumberId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInviteCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAge(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSex(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setHeight(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setWeight(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // Any non-zero stored value reads as true, and NULL stays null. A row written with upload
        // null is therefore not read back as false.
        entity.setLoading(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setDelete(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setUpload(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MemberBean entity, long rowId) {
        // Receives the new row id after an insert. Writing it into the entity lets later updates
        // and deletes find the row by its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MemberBean entity) {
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
