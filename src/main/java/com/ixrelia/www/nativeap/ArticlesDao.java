/*
 * Maps Articles entities to rows of the SQLite table ARTICLES through greenDAO's AbstractDao,
 * keyed by a Long held in the "_id" column. Properties fixes each field's ordinal and column name.
 * createTable declares the columns in that same order, bindValues writes them as 1-based statement
 * parameters (ordinal plus one), and both readEntity overloads read them back at cursor position
 * offset plus ordinal. Adding or moving a field therefore needs the same change in Properties,
 * createTable, bindValues and both readers. After an insert, updateKeyAfterInsert copies the
 * generated row id into the entity so that getKey can return it.
 */
package com.ixrelia.www.nativeap;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Arrays;

/** 
 * DAO for table "ARTICLES".
*/
public class ArticlesDao extends AbstractDao<Articles, Long> {

    /**
     * Same table name that createTable and dropTable write, quoted, into their SQL.
     */
    public static final String TABLENAME = "ARTICLES";

    /**
     * Properties of entity Articles.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary key (the true flag) and maps to "_id" instead of an
         * upper-cased field name; every other property passes false and uses its name in upper
         * case. Ordinals run from 0 to 34 with no gaps, and each one is both the column's position
         * in createTable and its cursor position relative to offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Rd = new Property(1, Integer.class, "rd", false, "RD");
        public final static Property Aid = new Property(2, Long.class, "aid", false, "AID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Chid = new Property(4, String.class, "chid", false, "CHID");
        public final static Property Tt = new Property(5, String.class, "tt", false, "TT");
        public final static Property Val = new Property(6, String.class, "val", false, "VAL");
        public final static Property Cl = new Property(7, Integer.class, "cl", false, "CL");
        public final static Property Iu = new Property(8, String.class, "iu", false, "IU");
        public final static Property Ct = new Property(9, Integer.class, "ct", false, "CT");
        public final static Property Shu = new Property(10, String.class, "shu", false, "SHU");
        public final static Property Con = new Property(11, String.class, "con", false, "CON");
        public final static Property Pt = new Property(12, Integer.class, "pt", false, "PT");
        public final static Property Isc = new Property(13, Integer.class, "isc", false, "ISC");
        public final static Property Shn = new Property(14, Integer.class, "shn", false, "SHN");
        public final static Property Tag = new Property(15, String.class, "tag", false, "TAG");
        public final static Property Des = new Property(16, String.class, "des", false, "DES");
        public final static Property Rel = new Property(17, String.class, "rel", false, "REL");
        public final static Property Vil = new Property(18, String.class, "vil", false, "VIL");
        public final static Property Vtime = new Property(19, String.class, "vtime", false, "VTIME");
        /**
         * IARR and IARRS are declared as String properties and TEXT columns; only the in-place
         * readEntity turns their text into lists.
         */
        public final static Property Iarr = new Property(20, String.class, "iarr", false, "IARR");
        public final static Property Ciu = new Property(21, String.class, "ciu", false, "CIU");
        public final static Property Cnum = new Property(22, Integer.class, "cnum", false, "CNUM");
        public final static Property Rnum = new Property(23, Integer.class, "rnum", false, "RNUM");
        public final static Property Optap = new Property(24, Integer.class, "optap", false, "OPTAP");
        public final static Property Opta = new Property(25, String.class, "opta", false, "OPTA");
        public final static Property Optbp = new Property(26, Integer.class, "optbp", false, "OPTBP");
        public final static Property Optb = new Property(27, String.class, "optb", false, "OPTB");
        public final static Property Iss = new Property(28, Integer.class, "iss", false, "ISS");
        public final static Property Thumb = new Property(29, String.class, "thumb", false, "THUMB");
        public final static Property Iarrs = new Property(30, String.class, "iarrs", false, "IARRS");
        public final static Property Uname = new Property(31, String.class, "uname", false, "UNAME");
        public final static Property Uid = new Property(32, String.class, "uid", false, "UID");
        public final static Property Avatar = new Property(33, String.class, "avatar", false, "AVATAR");
        public final static Property PostId = new Property(34, String.class, "postId", false, "POSTID");
    }


    /**
     * Builds the DAO from a config alone, passing no DaoSession to the base class.
     */
    public ArticlesDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning DaoSession to the base class.
     */
    public ArticlesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing; with false, SQLite rejects a second
        // create of the same table with an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns the key when the bound id
        // is NULL and does not reuse ids of deleted rows. Every other column is nullable with no
        // default. The trailing comments give the ordinal that each column must keep.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RD\" INTEGER," + // 1: rd
                "\"AID\" INTEGER," + // 2: aid
                "\"TYPE\" TEXT," + // 3: type
                "\"CHID\" TEXT," + // 4: chid
                "\"TT\" TEXT," + // 5: tt
                "\"VAL\" TEXT," + // 6: val
                "\"CL\" INTEGER," + // 7: cl
                "\"IU\" TEXT," + // 8: iu
                "\"CT\" INTEGER," + // 9: ct
                "\"SHU\" TEXT," + // 10: shu
                "\"CON\" TEXT," + // 11: con
                "\"PT\" INTEGER," + // 12: pt
                "\"ISC\" INTEGER," + // 13: isc
                "\"SHN\" INTEGER," + // 14: shn
                "\"TAG\" TEXT," + // 15: tag
                "\"DES\" TEXT," + // 16: des
                "\"REL\" TEXT," + // 17: rel
                "\"VIL\" TEXT," + // 18: vil
                "\"VTIME\" TEXT," + // 19: vtime
                "\"IARR\" TEXT," + // 20: iarr
                "\"CIU\" TEXT," + // 21: ciu
                "\"CNUM\" INTEGER," + // 22: cnum
                "\"RNUM\" INTEGER," + // 23: rnum
                "\"OPTAP\" INTEGER," + // 24: optap
                "\"OPTA\" TEXT," + // 25: opta
                "\"OPTBP\" INTEGER," + // 26: optbp
                "\"OPTB\" TEXT," + // 27: optb
                "\"ISS\" INTEGER," + // 28: iss
                "\"THUMB\" TEXT," + // 29: thumb
                "\"IARRS\"TEXT," + // 30: iarrs
                "\"UNAME\"TEXT," + // 31: uname
                "\"UID\"TEXT," + // 32: uid
                "\"AVATAR\"TEXT," + // 33: avatar
                "\"POSTID\"TEXT);"); // 34: postId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is a no-op; with false, SQLite
        // reports an error for it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Articles entity) {
        // Resets every parameter to NULL before binding, because the statement may be reused
        // across entities; without this, a field that is null now would keep the value bound for
        // the previous entity.
        stmt.clearBindings();
 
        // Each field goes to its property ordinal plus one, since SQLite parameters start at 1: id
        // (ordinal 0) binds to parameter 1 and postId (ordinal 34) to 35. A null field is skipped
        // and stays NULL from clearBindings; for id this lets SQLite generate the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer rd = entity.getRd();
        if (rd != null) {
            // Integer values are widened to long for bindLong, the only integer binder
            // SQLiteStatement offers.
            stmt.bindLong(2, rd);
        }
 
        Long aid = entity.getAid();
        if (aid != null) {
            stmt.bindLong(3, aid);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String chid = entity.getChid();
        if (chid != null) {
            stmt.bindString(5, chid);
        }
 
        String tt = entity.getTt();
        if (tt != null) {
            stmt.bindString(6, tt);
        }
 
        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(7, val);
        }
 
        Integer cl = entity.getCl();
        if (cl != null) {
            stmt.bindLong(8, cl);
        }
 
        String iu = entity.getIu();
        if (iu != null) {
            stmt.bindString(9, iu);
        }
 
        Integer ct = entity.getCt();
        if (ct != null) {
            stmt.bindLong(10, ct);
        }
 
        String shu = entity.getShu();
        if (shu != null) {
            stmt.bindString(11, shu);
        }
 
        String con = entity.getCon();
        if (con != null) {
            stmt.bindString(12, con);
        }
 
        Integer pt = entity.getPt();
        if (pt != null) {
            stmt.bindLong(13, pt);
        }
 
        Integer isc = entity.getIsc();
        if (isc != null) {
            stmt.bindLong(14, isc);
        }
 
        Integer shn = entity.getShn();
        if (shn != null) {
            stmt.bindLong(15, shn);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(16, tag);
        }
 
        String des = entity.getDes();
        if (des != null) {
            stmt.bindString(17, des);
        }
 
        String rel = entity.getRel();
        if (rel != null) {
            stmt.bindString(18, rel);
        }
 
        String vil = entity.getVil();
        if (vil != null) {
            stmt.bindString(19, vil);
        }
 
        String vtime = entity.getVtime();
        if (vtime != null) {
            stmt.bindString(20, vtime);
        }
 
        String iarr = entity.getIarr();
        if (iarr != null) {
            stmt.bindString(21, iarr);
        }
 
        String ciu = entity.getCiu();
        if (ciu != null) {
            stmt.bindString(22, ciu);
        }
 
        Integer cnum = entity.getCnum();
        if (cnum != null) {
            stmt.bindLong(23, cnum);
        }
 
        Integer rnum = entity.getRnum();
        if (rnum != null) {
            stmt.bindLong(24, rnum);
        }
 
        Integer optap = entity.getOptap();
        if (optap != null) {
            stmt.bindLong(25, optap);
        }
 
        String opta = entity.getOpta();
        if (opta != null) {
            stmt.bindString(26, opta);
        }
 
        Integer optbp = entity.getOptbp();
        if (optbp != null) {
            stmt.bindLong(27, optbp);
        }
 
        String optb = entity.getOptb();
        if (optb != null) {
            stmt.bindString(28, optb);
        }
 
        Integer iss = entity.getIss();
        if (iss != null) {
            stmt.bindLong(29, iss);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(30, thumb);
        }
 
        String iarrs = entity.getIarrs();
        if (iarrs != null) {
            stmt.bindString(31, iarrs);
        }
 
        String uname = entity.getUname();
        if (uname != null) {
            stmt.bindString(32, uname);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(33, uid);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(34, avatar);
        }
 
        String postId = entity.getPostId();
        if (postId != null) {
            stmt.bindString(35, postId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the slice that starts at offset. Testing isNull first
        // returns a null key for a NULL column instead of relying on what getLong gives for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Articles readEntity(Cursor cursor, int offset) {
        // Passes all 35 columns positionally to the Articles constructor in Properties order, so
        // the constructor's parameter order has to match. offset shifts every read: with offset 5,
        // id comes from column 5 and postId from column 39. Each column is checked for NULL so
        // that the wrapper-typed parameters get null instead of 0 or an empty value.
        Articles entity = new Articles( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // rd
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // aid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tt
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // val
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // cl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // iu
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // ct
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shu
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // con
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // pt
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // isc
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // shn
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tag
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // des
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // rel
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // vil
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // vtime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // iarr
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // ciu
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // cnum
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // rnum
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // optap
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // opta
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // optbp
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // optb
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // iss
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // thumb
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // iarrs
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // uname
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // uid
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // avatar
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34) // postId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Articles entity, int offset) {
        // Overwrites every field of an existing instance from the same columns, NULLs included, so
        // a column that is now NULL clears the matching field instead of leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRd(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVal(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCl(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIu(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCt(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setShu(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCon(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPt(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsc(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setShn(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setTag(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDes(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRel(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVil(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVtime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // IARR text is split on commas into a list: "a.jpg,b.jpg" becomes ["a.jpg", "b.jpg"].
        // String.split drops trailing empty pieces, so "a.jpg," also yields one element, while an
        // empty string yields a list holding one empty string.
        entity.setIarr(cursor.isNull(offset + 20) ? null : Arrays.asList(cursor.getString(offset + 20).split(",")));
        entity.setCiu(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCnum(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setRnum(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setOptap(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setOpta(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setOptbp(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setOptb(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setIss(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setThumb(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // IARRS gets the same comma split as IARR, with the same handling of trailing commas and
        // of an empty string.
        entity.setIarrs(cursor.isNull(offset + 30) ? null : Arrays.asList(cursor.getString(offset + 30).split(",")));
        entity.setUname(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setUid(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setAvatar(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setPostId(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Articles entity, long rowId) {
        // Writes the row id from the insert into the entity, so the instance carries its key
        // afterwards, and returns it boxed as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Articles entity) {
        // A null entity yields a null key instead of a NullPointerException; an entity whose id
        // was never set also yields null.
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
