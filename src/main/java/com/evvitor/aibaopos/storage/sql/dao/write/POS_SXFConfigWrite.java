/*
 * Writes POS_SXFConfig rows through BaseWrite; the second constructor hands BaseWrite a
 * SQLiteDatabase, the first gives it none.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_SXFConfig;

/**
 * 随行付支付配置 写操作
 */
public class POS_SXFConfigWrite extends BaseWrite<POS_SXFConfig> {

    public POS_SXFConfigWrite() {
        super();
    }

    public POS_SXFConfigWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_SXFConfig.class.getSimpleName();
    }
}
