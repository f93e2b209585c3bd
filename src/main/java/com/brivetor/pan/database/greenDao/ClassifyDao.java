/*
 * greenDAO mapping between Classify objects and the CLASSIFY table, built the same way as the
 * channel mapping. A property's ordinal is its cursor offset and the ordinal plus one is its bind
 * index. A null id on insert is left to AUTOINCREMENT and then copied back from the row id.
 */
package com.brivetor.pan.database.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brivetor.pan.database.Classify;

/**
 * DAO for table "CLASSIFY".
 */
public class ClassifyDao extends AbstractDao<Classify, Long> {

    public static final String TABLENAME = "CLASSIFY";

    /**
     * Properties of entity Classify.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * sort is an Integer column: it is written with bindLong and read back with getInt.
         */
        public final static Property Sort = new Property(2, Integer.class, "sort", false, "SORT");
    }

    public ClassifyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Three columns in Properties order; reordering them here without changing the readers
        // would mix up fields.
        db.execSQL("CREATE TABLE " + constraint + "\"CLASSIFY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SORT\" INTEGER);"); // 2: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASSIFY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Classify entity) {
        // Cleared first so that a null name or sort in this entity does not reuse the value bound
        // for the previous one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Integer sort = entity.getSort();
        if (sort != null) {
            // The Integer widens to long for binding, e.g. sort 3 binds as 3L.
            stmt.bindLong(3, sort);
        }
    }

    /**
     * Duplicate of the DatabaseStatement version for Android's SQLiteStatement; both must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Classify entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(3, sort);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Classify readEntity(Cursor cursor, int offset) {
        // A row (2, 'Sports', NULL) yields Classify(2, "Sports", null), which keeps a missing sort
        // distinct from 0.
        Classify entity = new Classify( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // sort
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Classify entity, int offset) {
        // Overwrites every field of an existing object, with null where the column is null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSort(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Classify entity, long rowId) {
        // Gives the inserted object its new key, e.g. row id 4 becomes id 4.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Classify entity) {
        // Returns null for a null entity, unlike hasKey, which throws NullPointerException for
        // one.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Classify entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
