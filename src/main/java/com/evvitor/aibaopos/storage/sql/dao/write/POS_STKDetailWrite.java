/*
 * Writes POS_STKDetail rows through BaseWrite; one constructor supplies a SQLiteDatabase to
 * BaseWrite, the other passes nothing on to it.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKDetail;

/**
 * 盘点单明细 写操作
 */
public class POS_STKDetailWrite extends BaseWrite<POS_STKDetail> {

    public POS_STKDetailWrite() {
        super();
    }

    public POS_STKDetailWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_STKDetail.class.getSimpleName();
    }
}
