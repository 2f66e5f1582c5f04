/*
 * Maps RememberCj objects to the eleven-column REMEMBER_CJ table for greenDAO. Static methods
 * create and drop the table, bindValues writes fields into a statement, readKey and the two
 * readEntity methods read a cursor row back, and updateKeyAfterInsert stores the new row id in the
 * entity. One column order ties these together: a Property's ordinal is its column's place in
 * CREATE TABLE, the statement index is ordinal plus one, and readers use cursor offset plus
 * ordinal.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import zd.cornermemory.db.RememberCj;

/**
 * DAO for table "REMEMBER_CJ".
 */
public class RememberCjDao extends AbstractDao<RememberCj, Long> {

    public static final String TABLENAME = "REMEMBER_CJ";

    /**
     * Properties of entity RememberCj.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Unlike in the CJ table, singTime here is a primitive int column, as are rememberTime and
         * errorTime.
         */
        public final static Property SingTime = new Property(1, int.class, "singTime", false, "SING_TIME");
        public final static Property RememberTime = new Property(2, int.class, "rememberTime", false, "REMEMBER_TIME");
        public final static Property ErrorTime = new Property(3, int.class, "errorTime", false, "ERROR_TIME");
        public final static Property Date = new Property(4, Long.class, "date", false, "DATE");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property Code = new Property(6, String.class, "code", false, "CODE");
        /**
         * Its property name starts with a capital letter, unlike the others; the column is
         * EDGE_CODE.
         */
        public final static Property EdgeCode = new Property(7, String.class, "EdgeCode", false, "EDGE_CODE");
        public final static Property Etnote = new Property(8, String.class, "etnote", false, "ETNOTE");
        public final static Property Group = new Property(9, int.class, "group", false, "GROUP");
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
    }

    public RememberCjDao(DaoConfig config) {
        super(config);
    }

    public RememberCjDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column backed by an int field is NOT NULL; only date, code, EDGE_CODE and etnote
        // accept NULL. _id is the rowid alias, and AUTOINCREMENT keeps ids of deleted rows from
        // being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"REMEMBER_CJ\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SING_TIME\" INTEGER NOT NULL ," + // 1: singTime
                "\"REMEMBER_TIME\" INTEGER NOT NULL ," + // 2: rememberTime
                "\"ERROR_TIME\" INTEGER NOT NULL ," + // 3: errorTime
                "\"DATE\" INTEGER," + // 4: date
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"CODE\" TEXT," + // 6: code
                "\"EDGE_CODE\" TEXT," + // 7: EdgeCode
                "\"ETNOTE\" TEXT," + // 8: etnote
                "\"GROUP\" INTEGER NOT NULL ," + // 9: group
                "\"TYPE\" INTEGER NOT NULL );"); // 10: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMEMBER_CJ\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RememberCj entity) {
        // Clearing removes values left on this reused statement by the previous entity, so each
        // null field skipped below is stored as NULL. A null id lets SQLite choose the rowid.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The three int time counters are always bound, at indices 2 to 4.
        stmt.bindLong(2, entity.getSingTime());
        stmt.bindLong(3, entity.getRememberTime());
        stmt.bindLong(4, entity.getErrorTime());
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(5, date);
        }
        stmt.bindLong(6, entity.getStatus());
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(7, code);
        }
        // An example of the index rule: EdgeCode has ordinal 7, so it binds at index 8 and is read
        // back at offset + 7.
        String EdgeCode = entity.getEdgeCode();
        if (EdgeCode != null) {
            stmt.bindString(8, EdgeCode);
        }
        String etnote = entity.getEtnote();
        if (etnote != null) {
            stmt.bindString(9, etnote);
        }
        // Group and type are always bound, at indices 10 and 11, matching their NOT NULL columns.
        stmt.bindLong(10, entity.getGroup());
        stmt.bindLong(11, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RememberCj entity) {
        // Adapts the Android statement so it shares the binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RememberCj readEntity(Cursor cursor, int offset) {
        // NOT NULL int columns are read with getInt directly. Date and the three text columns are
        // checked with isNull so that NULL becomes a Java null.
        RememberCj entity = new RememberCj( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // singTime
                cursor.getInt(offset + 2), // rememberTime
                cursor.getInt(offset + 3), // errorTime
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // date
                cursor.getInt(offset + 5), // status
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // code
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // EdgeCode
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // etnote
                cursor.getInt(offset + 9), // group
                cursor.getInt(offset + 10) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RememberCj entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSingTime(cursor.getInt(offset + 1));
        entity.setRememberTime(cursor.getInt(offset + 2));
        entity.setErrorTime(cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEdgeCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEtnote(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGroup(cursor.getInt(offset + 9));
        entity.setType(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(RememberCj entity, long rowId) {
        // The rowid returned by the insert is the _id value, written back so the object now has
        // its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RememberCj entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RememberCj entity) {
        // Only a null id counts as missing.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True, since RememberCj has the setters that updateKeyAfterInsert and the in-place
        // readEntity call.
        return true;
    }
}
