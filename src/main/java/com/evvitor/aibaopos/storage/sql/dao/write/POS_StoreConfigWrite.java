/*
 * Writes POS_StoreConfig rows through BaseWrite and seeds a new store's single config row by
 * direct SQL on the caller's database.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;

/**
 * 门店信息配置表 写操作
 */
public class POS_StoreConfigWrite extends BaseWrite<POS_StoreConfig> {

    public POS_StoreConfigWrite() {
        super();
    }

    public POS_StoreConfigWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_StoreConfig.class.getSimpleName();
    }

    /**
     * 初始化商家配置信息: one row, Id = storeId
     */
    public void initStoreConfig(SQLiteDatabase db, String storeId) {
        // Formats the current time once for both time columns.
        String now = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        // Id and StoreId both take storeId, so the config row can be found by either; only
        // IsUpload and the times get values, other columns are left to the table.
        db.execSQL("INSERT INTO POS_StoreConfig(Id,StoreId,IsUpload,CreatedTime,LastUpdateTime) VALUES (?,?,0,?,?)",
                new Object[]{storeId, storeId, now, now});
    }
}
