/*
 * Maps Source entities to the SOURCE table in the column order fixed by Properties: id, cid, pid,
 * url, config, active. The bind methods write that order to one-based statement indexes and the
 * read methods take it from zero-based cursor offsets. The insert path copies the new row id back
 * into the entity. active is the only converted field, stored as 1 or 0 in an INTEGER column.
 */
package com.brivetor.pan.database.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivetor.pan.database.Source;

/**
 * DAO for table "SOURCE".
 */
public class SourceDao extends AbstractDao<Source, Long> {

    public static final String TABLENAME = "SOURCE";

    /**
     * Properties of entity Source.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the CREATE TABLE order and the offsets read back in readEntity;
         * adding a column means updating all three together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Long.class, "cid", false, "CID");
        public final static Property Pid = new Property(2, Long.class, "pid", false, "PID");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Config = new Property(4, String.class, "config", false, "CONFIG");
        public final static Property Active = new Property(5, Boolean.class, "active", false, "ACTIVE");
    }

    public SourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row, even the highest one, so
        // an id once handed out stays unique in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"SOURCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" INTEGER," + // 1: cid
                "\"PID\" INTEGER," + // 2: pid
                "\"URL\" TEXT," + // 3: url
                "\"CONFIG\" TEXT," + // 4: config
                "\"ACTIVE\" INTEGER);"); // 5: active
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SOURCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Source entity) {
        // Clears all parameters to NULL, so any field left null here is stored as NULL and not as
        // a value left from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }

        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(3, pid);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(5, config);
        }

        Boolean active = entity.getActive();
        if (active != null) {
            // true becomes 1 and false 0; a null active skips binding, so the column stays NULL, a
            // third state that readEntity gives back as null.
            stmt.bindLong(6, active ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Source entity) {
        // Mirror of the DatabaseStatement overload for raw Android statements; the two must stay
        // in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }

        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(3, pid);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(5, config);
        }

        Boolean active = entity.getActive();
        if (active != null) {
            stmt.bindLong(6, active ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Source readEntity(Cursor cursor, int offset) {
        // active reads as true for any nonzero stored value, so 1 and also 2 give true, 0 gives
        // false, and NULL gives null.
        Source entity = new Source( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // pid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // config
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // active
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Source entity, int offset) {
        // Overwrites every field of the given instance, setting fields whose column is NULL back
        // to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setConfig(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActive(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Source entity, long rowId) {
        // The insert's row id equals the new _id: when all inserts into a fresh table passed null
        // ids, the fifth returns 5 and the entity now carries id 5 for later updates.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Source entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Source entity) {
        // Requires a non-null entity; a null id means the row has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
