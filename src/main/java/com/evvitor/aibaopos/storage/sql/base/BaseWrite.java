package com.evvitor.aibaopos.storage.sql.base;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.List;

/**
 * 写操作基类. T is the row bean of tableName(); its fields are the table's columns. All writes go
 * through the one writable database of PosHelper, so a caller's transaction covers them.
 */
public abstract class BaseWrite<T> {
    protected SQLiteDatabase mSQDBC;

    public BaseWrite() {
        this(PosHelper.instance().getWrite());
    }

    public BaseWrite(SQLiteDatabase mSQDBC) {
        this.mSQDBC = mSQDBC;
    }

    public abstract String tableName();

    /**
     * 主键列, used by update(T) and updateIsUpload.
     */
    protected String primaryKey() {
        return "Id";
    }

    /**
     * The bean's fields that are columns of tableName().
     */
    protected ContentValues getContentValues(T item) {
        return SqlUtils.toContentValues(item, PosHelper.instance().columns(tableName()));
    }

    /**
     * @return the row id, -1 on failure
     */
    public long insert(T item) {
        return mSQDBC.insert(tableName(), null, getContentValues(item));
    }

    /**
     * Inserts unless the row breaks a primary key or UNIQUE constraint; then nothing changes and
     * -1 is returned.
     */
    public long insertNo(T item) {
        return mSQDBC.insertWithOnConflict(tableName(), null, getContentValues(item), SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Inserts or replaces the row with the same key; throws on failure.
     */
    public long replace(T item) {
        return mSQDBC.replaceOrThrow(tableName(), null, getContentValues(item));
    }

    /**
     * Saves downloaded rows as already uploaded (IsUpload=1). A null or empty list does nothing.
     */
    public void replaceIsUpload(List<T> list) {
        if (list == null) return;
        boolean hasIsUpload = PosHelper.instance().columns(tableName()).contains("isupload");
        for (T item : list) {
            ContentValues values = getContentValues(item);
            if (hasIsUpload) {
                values.put("IsUpload", 1);
            }
            mSQDBC.replaceOrThrow(tableName(), null, values);
        }
    }

    /**
     * Updates the row whose primaryKey() equals the item's.
     */
    public long update(T item) {
        ContentValues values = getContentValues(item);
        return update(values, primaryKey() + "=?", new String[]{keyOf(values)});
    }

    private String keyOf(ContentValues values) {
        for (String key : values.keySet()) {
            if (key.equalsIgnoreCase(primaryKey())) {
                return values.getAsString(key);
            }
        }
        return null;
    }

    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        return mSQDBC.update(tableName(), values, whereClause, whereArgs);
    }

    /**
     * Marks uploaded rows with IsUpload=1. A null list does nothing.
     */
    public void updateIsUpload(List<T> list) {
        if (list == null) return;
        ContentValues values = new ContentValues();
        values.put("IsUpload", 1);
        for (T item : list) {
            update(values, primaryKey() + "=?", new String[]{keyOf(getContentValues(item))});
        }
    }

    /**
     * delete("") empties the table.
     */
    public int delete(String whereClause, String... whereArgs) {
        return mSQDBC.delete(tableName(), TextUtils.isEmpty(whereClause) ? null : whereClause,
                whereArgs.length == 0 ? null : whereArgs);
    }

    public void execSQL(String sql, Object... bindArgs) {
        mSQDBC.execSQL(sql, bindArgs);
    }

    public SQLiteStatement compileStatement(String sql) {
        return mSQDBC.compileStatement(sql);
    }
}
