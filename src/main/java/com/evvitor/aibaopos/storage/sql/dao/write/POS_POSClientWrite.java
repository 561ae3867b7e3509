/*
 * Writes POS_POSClient rows through BaseWrite; the SQLiteDatabase constructor passes its database
 * on, the other constructor leaves it to BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_POSClient;

/**
 * POS授权信息 写操作
 */
public class POS_POSClientWrite extends BaseWrite<POS_POSClient> {

    public POS_POSClientWrite() {
        super();
    }

    public POS_POSClientWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_POSClient.class.getSimpleName();
    }
}
