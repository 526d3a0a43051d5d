/*
 * Maps FocusesEntity objects to rows of one SQLite table for greenDAO. The static methods create
 * and drop the table, bindValues writes an entity's twelve fields into an insert or update
 * statement, and readKey and the two readEntity methods turn a cursor row back into a key or an
 * entity. The base AbstractDao drives these hooks: after an insert it calls updateKeyAfterInsert
 * to store the row id in the entity, and getKey lets it match an entity in the session's identity
 * scope.
 */
package com.ixrelia.www.nativeap;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FOCUSES_ENTITY", the cached home banner items. Same layout as ArticlesDao: the
 * property ordinals, the column order of createTable, the bind indexes (ordinal plus one) and the
 * cursor offsets of both readEntity methods must agree.
 */
public class FocusesEntityDao extends AbstractDao<FocusesEntity, Long> {

    /**
     * The quoted table name inside createTable and dropTable repeats this value and must stay the
     * same.
     */
    public static final String TABLENAME = "FOCUSES_ENTITY";

    /**
     * Properties of entity FocusesEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to column _id rather than ID; the true flag marks
         * it as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Aid = new Property(1, Long.class, "aid", false, "AID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Tt = new Property(3, String.class, "tt", false, "TT");
        public final static Property TtShare = new Property(4, String.class, "ttShare", false, "TT_SHARE");
        public final static Property Hpl = new Property(5, String.class, "hpl", false, "HPL");
        public final static Property HplShare = new Property(6, String.class, "hplShare", false, "HPL_SHARE");
        public final static Property DesShare = new Property(7, String.class, "desShare", false, "DES_SHARE");
        public final static Property Val = new Property(8, String.class, "val", false, "VAL");
        public final static Property Shu = new Property(9, String.class, "shu", false, "SHU");
        public final static Property Rid = new Property(10, String.class, "rid", false, "RID");
        /**
         * Worked example: Rtitle has ordinal 11, so bindValues binds it at index 12 and both
         * readEntity methods read it at cursor column offset plus 11.
         */
        public final static Property Rtitle = new Property(11, String.class, "rtitle", false, "RTITLE");
    }

    /**
     * Constructor without a session, for using the DAO on its own; DaoSession uses the
     * two-argument one.
     */
    public FocusesEntityDao(DaoConfig config) {
        super(config);
    }

    public FocusesEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists; DaoMaster's
        // OpenHelper passes false because onCreate runs only on a newly made database file.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out increasing ids that are not reused after a delete.
        db.execSQL("CREATE TABLE " + constraint + "\"FOCUSES_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"AID\" INTEGER," + // 1: aid
                "\"TYPE\" TEXT," + // 2: type
                "\"TT\" TEXT," + // 3: tt
                "\"TT_SHARE\" TEXT," + // 4: ttShare
                "\"HPL\" TEXT," + // 5: hpl
                "\"HPL_SHARE\" TEXT," + // 6: hplShare
                "\"DES_SHARE\" TEXT," + // 7: desShare
                "\"VAL\" TEXT," + // 8: val
                "\"SHU\" TEXT," + // 9: shu
                "\"RID\" TEXT," + // 10: rid
                "\"RTITLE\" TEXT);"); // 11: rtitle
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the drop fails on a missing table; DevOpenHelper passes true, so an
        // upgrade still works when a table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOCUSES_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FocusesEntity entity) {
        // The statement is reused across entities, so the old bindings are cleared first; every
        // field skipped below because it is null then goes in as SQL NULL rather than the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves the key parameter NULL, so SQLite assigns a new key on insert.
        if (id != null) {
            // SQLite bind indexes start at 1, so each index here is the property ordinal plus one.
            stmt.bindLong(1, id);
        }

        Long aid = entity.getAid();
        if (aid != null) {
            stmt.bindLong(2, aid);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String tt = entity.getTt();
        if (tt != null) {
            stmt.bindString(4, tt);
        }

        String ttShare = entity.getTtShare();
        if (ttShare != null) {
            stmt.bindString(5, ttShare);
        }

        String hpl = entity.getHpl();
        if (hpl != null) {
            stmt.bindString(6, hpl);
        }

        String hplShare = entity.getHplShare();
        if (hplShare != null) {
            stmt.bindString(7, hplShare);
        }

        String desShare = entity.getDesShare();
        if (desShare != null) {
            stmt.bindString(8, desShare);
        }

        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(9, val);
        }

        String shu = entity.getShu();
        if (shu != null) {
            stmt.bindString(10, shu);
        }

        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(11, rid);
        }

        String rtitle = entity.getRtitle();
        if (rtitle != null) {
            stmt.bindString(12, rtitle);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, 0 for a plain query;
        // offset plus 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public FocusesEntity readEntity(Cursor cursor, int offset) {
        // Columns are passed in constructor order; a NULL column becomes a null field instead of
        // the 0 that getLong returns for NULL.
        FocusesEntity entity = new FocusesEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // aid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tt
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ttShare
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hpl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // hplShare
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // desShare
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // val
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // shu
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // rid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // rtitle
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FocusesEntity entity, int offset) {
        // Overwrites an existing instance in place, using the same offsets as the constructor
        // path; the ad fields, which have no column, keep their current values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTtShare(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHpl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHplShare(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDesShare(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVal(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShu(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRtitle(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FocusesEntity entity, long rowId) {
        // Stores the row id SQLite gave the new row in the entity, so a later update or delete of
        // the same object targets that row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FocusesEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Tells the base class it may change fields of entity objects, as updateKeyAfterInsert and
        // the in-place readEntity do.
        return true;
    }

}
