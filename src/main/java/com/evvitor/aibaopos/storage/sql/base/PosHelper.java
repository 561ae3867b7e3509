package com.evvitor.aibaopos.storage.sql.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 本地数据库 C.ROOT_DRC/databases/POS.db
 * One helper for the whole app, so every reader and writer works on the same connection and a
 * transaction begun on getWrite() covers them all.
 */
public class PosHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "POS.db";
    // SplashActivity asks for an app update when the file carries a higher version.
    public static final int DB_VERSION = 54;

    private static PosHelper mInstance;
    private final Context mContext;
    // lower-case column names per lower-case table name
    private final HashMap<String, Set<String>> columns = new HashMap<>();

    private PosHelper(Context context) {
        super(context, dbPath(), null, DB_VERSION);
        mContext = context;
    }

    public static synchronized PosHelper instance() {
        // bound to the application that created it; a new application (a new test run) gets its own
        Context context = BaseApplication.getContext();
        if (mInstance == null || mInstance.mContext != context) {
            mInstance = new PosHelper(context);
        }
        return mInstance;
    }

    private static String dbPath() {
        File dir = new File(C.ROOT_DRC, "databases");
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, DB_NAME).getAbsolutePath();
    }

    public SQLiteDatabase getWrite() {
        return getWritableDatabase();
    }

    public SQLiteDatabase getRead() {
        return getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        execSchema(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The schema uses CREATE TABLE IF NOT EXISTS, so tables added since oldVersion are created
        execSchema(db);
        columns.clear();
    }

    /**
     * Runs every statement of res/raw/pos_schema.sql; statements end with ';', lines starting
     * with "--" are comments.
     */
    private void execSchema(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        for (String line : readSchema().split("\n")) {
            if (!line.trim().startsWith("--")) {
                sb.append(line).append('\n');
            }
        }
        for (String sql : sb.toString().split(";")) {
            if (sql.trim().length() > 0) {
                db.execSQL(sql);
            }
        }
    }

    private String readSchema() {
        try (InputStream in = mContext.getResources().openRawResource(R.raw.pos_schema)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException("读取数据库脚本失败", e);
        }
    }

    /**
     * Lower-case column names of a table, read once with PRAGMA table_info.
     */
    public synchronized Set<String> columns(String table) {
        String key = table.toLowerCase(Locale.US);
        Set<String> set = columns.get(key);
        if (set == null) {
            set = new HashSet<>();
            Cursor cursor = getWrite().rawQuery("PRAGMA table_info(" + table + ")", null);
            while (cursor.moveToNext()) {
                set.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase(Locale.US));
            }
            cursor.close();
            columns.put(key, set);
        }
        return set;
    }
}
