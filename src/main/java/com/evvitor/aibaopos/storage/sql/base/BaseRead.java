package com.evvitor.aibaopos.storage.sql.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 读操作基类. T is the row bean of tableName(); its fields are the table's columns.
 */
public abstract class BaseRead<T> {
    // 每次上传的最大行数
    public static final int UPLOAD_LIMIT = 500;

    /**
     * Called for each row after its columns are copied into the bean, to fill what the row
     * holds beyond the bean's columns (joined names and the like).
     */
    public interface Listener<T> {
        void onRow(Cursor cursor, T item);
    }

    protected SQLiteDatabase mSQDBC;

    public BaseRead() {
        this(PosHelper.instance().getRead());
    }

    public BaseRead(SQLiteDatabase mSQDBC) {
        this.mSQDBC = mSQDBC;
    }

    public abstract String tableName();

    /**
     * Every row of the cursor as a bean of the class given by BaseRead's type argument; closes
     * the cursor.
     */
    @SuppressWarnings("unchecked")
    public List<T> cursorToList(Cursor cursor, Listener<T> listener) {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        Class<T> cls = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        return getBean(cursor, cls, listener);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return mSQDBC.rawQuery(sql, selectionArgs);
    }

    /**
     * Maps each row to a new bean by column name and closes the cursor.
     */
    public <E> ArrayList<E> getBean(Cursor cursor, Class<E> cls) {
        return getBean(cursor, cls, null);
    }

    public <E> ArrayList<E> getBean(Cursor cursor, Class<E> cls, Listener<E> listener) {
        ArrayList<E> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                E item = cls.newInstance();
                SqlUtils.fill(item, cursor);
                if (listener != null) {
                    listener.onRow(cursor, item);
                }
                list.add(item);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * SELECT * FROM tableName() [WHERE where], e.g. query("StoreId=? AND IsDelete=0", id).
     * where may end with ORDER BY / LIMIT.
     */
    protected List<T> query(String where, String... args) {
        return query(where, null, args);
    }

    protected List<T> query(String where, Listener<T> listener, String... args) {
        String sql = "SELECT * FROM " + tableName() + (TextUtils.isEmpty(where) ? "" : " WHERE " + where);
        return cursorToList(rawQuery(sql, args.length == 0 ? null : args), listener);
    }

    /**
     * First row of query(where, args), or null.
     */
    protected T queryOne(String where, String... args) {
        List<T> list = query(where, args);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 待上传的数据 (IsUpload=0), at most UPLOAD_LIMIT rows.
     */
    public List<T> getUploadLimit() {
        return query("IsUpload=0 LIMIT " + UPLOAD_LIMIT);
    }

    /**
     * One row waiting for upload, or null.
     */
    public T getItemUpload() {
        return queryOne("IsUpload=0");
    }
}
