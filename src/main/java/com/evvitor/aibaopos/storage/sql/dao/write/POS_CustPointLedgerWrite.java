/*
 * Writes POS_CustPointLedger rows through BaseWrite; a caller can pass its own SQLiteDatabase to
 * the second constructor or leave the database to BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;

/**
 * 会员积分流水 写操作
 */
public class POS_CustPointLedgerWrite extends BaseWrite<POS_CustPointLedger> {

    public POS_CustPointLedgerWrite() {
        super();
    }

    public POS_CustPointLedgerWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_CustPointLedger.class.getSimpleName();
    }
}
