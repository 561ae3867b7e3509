/*
 * Writes POS_PurchaseDetail rows through BaseWrite; the constructor with a SQLiteDatabase hands
 * that database to BaseWrite, the other leaves it to BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseDetail;

/**
 * 采购单明细 写操作
 */
public class POS_PurchaseDetailWrite extends BaseWrite<POS_PurchaseDetail> {

    public POS_PurchaseDetailWrite() {
        super();
    }

    public POS_PurchaseDetailWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_PurchaseDetail.class.getSimpleName();
    }
}
