/*
 * Writes POS_PurchaseH rows through BaseWrite; either pass a SQLiteDatabase to the second
 * constructor or use the first and let BaseWrite decide.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;

/**
 * 采购单表头 写操作
 */
public class POS_PurchaseHWrite extends BaseWrite<POS_PurchaseH> {

    public POS_PurchaseHWrite() {
        super();
    }

    public POS_PurchaseHWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_PurchaseH.class.getSimpleName();
    }
}
