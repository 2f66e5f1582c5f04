/*
 * Maps Cj objects to rows of the CJ table for greenDAO. The static methods create and drop the
 * table, bindValues writes an entity's fields into an insert or update statement, readKey and the
 * two readEntity methods turn a cursor row back into fields, and updateKeyAfterInsert copies the
 * new row id into the entity. All of these share one column order: a Property's ordinal is its
 * column's place in CREATE TABLE, its statement index is that ordinal plus one, and readers fetch
 * it at cursor offset plus the ordinal.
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

import zd.cornermemory.db.Cj;

/**
 * DAO for table "CJ".
 */
public class CjDao extends AbstractDao<Cj, Long> {

    public static final String TABLENAME = "CJ";

    /**
     * Properties of entity Cj.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal the readers use, and true marks this as the
         * primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SingTime = new Property(1, Long.class, "singTime", false, "SING_TIME");
        public final static Property Date = new Property(2, Long.class, "date", false, "DATE");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
        public final static Property Etnote = new Property(5, String.class, "etnote", false, "ETNOTE");
        public final static Property Group = new Property(6, int.class, "group", false, "GROUP");
    }

    public CjDao(DaoConfig config) {
        super(config);
    }

    public CjDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Nullable Long and String fields get columns that allow NULL, while the int fields status
        // and group are NOT NULL. Names are double-quoted so a column can be called GROUP despite
        // the SQL keyword. Because _id is INTEGER PRIMARY KEY, it is SQLite's rowid, and
        // AUTOINCREMENT stops ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"CJ\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SING_TIME\" INTEGER," + // 1: singTime
                "\"DATE\" INTEGER," + // 2: date
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"CODE\" TEXT," + // 4: code
                "\"ETNOTE\" TEXT," + // 5: etnote
                "\"GROUP\" INTEGER NOT NULL );"); // 6: group
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CJ\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Cj entity) {
        // Statements are reused between entities, so clearing first keeps the previous entity's
        // values out of the parameters skipped below, and a skipped parameter is stored as NULL. A
        // null id therefore lets SQLite pick the next rowid.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long singTime = entity.getSingTime();
        if (singTime != null) {
            stmt.bindLong(2, singTime);
        }
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date);
        }
        // Status and group are primitives and are always bound, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getStatus());
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
        String etnote = entity.getEtnote();
        if (etnote != null) {
            stmt.bindString(6, etnote);
        }
        stmt.bindLong(7, entity.getGroup());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Cj entity) {
        // Wraps the Android statement so both overloads share the one binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, and every field is read at
        // offset plus its ordinal.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Cj readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first so that SQL NULL becomes a Java null
        // rather than a number. NOT NULL int columns are read directly.
        Cj entity = new Cj( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // singTime
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // date
                cursor.getInt(offset + 3), // status
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // etnote
                cursor.getInt(offset + 6) // group
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Cj entity, int offset) {
        // Fills an existing object in place, with the same null handling and offsets as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSingTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEtnote(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroup(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Cj entity, long rowId) {
        // rowId equals _id for this table, so after an insert the entity carries its database key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Cj entity) {
        // Unlike hasKey, this accepts a null entity and reports no key for it.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Cj entity) {
        // Only a null id counts as missing; any number, including 0, counts as a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports Cj as mutable; updateKeyAfterInsert and the in-place readEntity both depend on
        // its setters.
        return true;
    }
}
