/*
 * Writes POS_SalesDetail rows through BaseWrite; a caller can pass its SQLiteDatabase to the
 * second constructor or leave the database to BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;

/**
 * 销售明细 写操作
 */
public class POS_SalesDetailWrite extends BaseWrite<POS_SalesDetail> {

    public POS_SalesDetailWrite() {
        super();
    }

    public POS_SalesDetailWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_SalesDetail.class.getSimpleName();
    }
}
