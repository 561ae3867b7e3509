/*
 * Writes POS_STKTake rows through BaseWrite; one constructor passes a given SQLiteDatabase to
 * BaseWrite, the other leaves the database to it.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKTake;

/**
 * 盘点单表头 写操作
 */
public class POS_STKTakeWrite extends BaseWrite<POS_STKTake> {

    public POS_STKTakeWrite() {
        super();
    }

    public POS_STKTakeWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_STKTake.class.getSimpleName();
    }
}
