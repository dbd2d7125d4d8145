/*
 * Maps LocalData objects to rows of LOCAL_DATA through the hooks greenDAO's AbstractDao calls when
 * it inserts, loads and updates. Column positions follow the Properties ordinals: 0 is _id, 1 is
 * KEY, 2 is VALUE. bindValues uses each ordinal plus one, because SQLite statement parameters
 * start at 1, and the read methods add the ordinals to the cursor offset. createTable and
 * dropTable are static and take a raw database.
 */
package com.bridarel.app.yiqifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of the LOCAL_DATA table (columns _id, KEY, VALUE) for {@link LocalData}.
 */
public class LocalDataDao extends AbstractDao<LocalData, Long> {

    public static final String TABLENAME = "LOCAL_DATA";

    /** The columns, read by DaoConfig. */
    public static class Properties {
        /**
         * The true flag marks this as the primary key. A null Long id leaves the parameter unbound
         * on insert, so SQLite assigns the id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    }

    public LocalDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, so the rowId
        // passed to updateKeyAfterInsert is the row's id.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"KEY\" TEXT," +
                "\"VALUE\" TEXT);");
    }

    /** Drops the table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_DATA\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LocalData entity) {
        // Clearing first matters because the statement is reused: a null field skips its bind and
        // must become SQL NULL, not the value left by the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, which need not be 0 when
        // the cursor holds more columns; a NULL id gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected LocalData readEntity(Cursor cursor, int offset) {
        return new LocalData(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected void readEntity(Cursor cursor, LocalData entity, int offset) {
        // Fills an existing entity in place rather than building a new one, using the same column
        // order as the method above.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(LocalData entity, long rowId) {
        // Writing the generated rowid back into the entity lets later updates and deletes find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(LocalData entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
