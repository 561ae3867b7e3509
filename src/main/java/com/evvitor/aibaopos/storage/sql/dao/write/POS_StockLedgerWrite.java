/*
 * Writes POS_StockLedger rows through BaseWrite; the second constructor gives BaseWrite a
 * SQLiteDatabase, the first leaves it to BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;

/**
 * 库存流水表 写操作
 */
public class POS_StockLedgerWrite extends BaseWrite<POS_StockLedger> {

    public POS_StockLedgerWrite() {
        super();
    }

    public POS_StockLedgerWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_StockLedger.class.getSimpleName();
    }
}
