/*
 * Maps EPG entities to the EPG table. Properties fixes the column order and createTable writes the
 * same order. The bind methods use it as a one-based statement index and the read methods as a
 * zero-based cursor offset. After an insert the new row id is copied back into the entity, so a
 * later update or delete can find the row by id.
 */
package com.brivetor.pan.database.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivetor.pan.database.EPG;

/**
 * DAO for table "EPG".
 */
public class EPGDao extends AbstractDao<EPG, Long> {

    public static final String TABLENAME = "EPG";

    /**
     * Properties of entity EPG.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 must match both the CREATE TABLE column order and the cursor offsets in
         * readEntity; the true flag marks _id as the key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Start = new Property(2, Long.class, "start", false, "START");
        public final static Property Stop = new Property(3, Long.class, "stop", false, "STOP");
        public final static Property Program = new Property(4, String.class, "program", false, "PROGRAM");
    }

    public EPGDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, _id is SQLite's plain rowid alias, so ids of deleted rows at the
        // top of the table can be handed out again; SOURCE uses AUTOINCREMENT and does not reuse
        // them.
        db.execSQL("CREATE TABLE " + constraint + "\"EPG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"START\" INTEGER," + // 2: start
                "\"STOP\" INTEGER," + // 3: stop
                "\"PROGRAM\" TEXT);"); // 4: program
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EPG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EPG entity) {
        // Resets every parameter to NULL, so a null field is stored as SQL NULL instead of
        // whatever a reused statement held for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // The statement index is ordinal + 1: id binds at 1, program at 5. A null id leaves
            // _id NULL, which makes SQLite assign the next rowid on insert.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long start = entity.getStart();
        if (start != null) {
            stmt.bindLong(3, start);
        }

        Long stop = entity.getStop();
        if (stop != null) {
            stmt.bindLong(4, stop);
        }

        String program = entity.getProgram();
        if (program != null) {
            stmt.bindString(5, program);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EPG entity) {
        // Same binding as the DatabaseStatement overload, for raw Android statements; both must
        // change together if a column is added.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long start = entity.getStart();
        if (start != null) {
            stmt.bindLong(3, start);
        }

        Long stop = entity.getStop();
        if (stop != null) {
            stmt.bindLong(4, stop);
        }

        String program = entity.getProgram();
        if (program != null) {
            stmt.bindString(5, program);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EPG readEntity(Cursor cursor, int offset) {
        // Every column is null-checked first, because getLong or getString on a NULL column would
        // not give back null.
        EPG entity = new EPG( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // start
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // stop
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // program
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EPG entity, int offset) {
        // Refreshes an existing instance in place rather than building a new one, so the object
        // the identity scope already holds stays current.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStart(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStop(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProgram(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(EPG entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id is the _id value: inserting with a null id into a
        // table whose highest _id is 6 gives rowId 7, which becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EPG entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EPG entity) {
        // Requires a non-null entity; a null id means the row has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
