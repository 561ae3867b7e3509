/*
 * Writes POS_SalesPay rows through BaseWrite; either constructor works, the one with a
 * SQLiteDatabase handing that database to BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;

/**
 * 销售单付款明细 写操作
 */
public class POS_SalesPayWrite extends BaseWrite<POS_SalesPay> {

    public POS_SalesPayWrite() {
        super();
    }

    public POS_SalesPayWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_SalesPay.class.getSimpleName();
    }
}
