/*
 * Writes POS_STKOutInH rows through BaseWrite; the SQLiteDatabase constructor passes its database
 * on, the other one leaves it to BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInH;

/**
 * 出入库单表头 写操作
 */
public class POS_STKOutInHWrite extends BaseWrite<POS_STKOutInH> {

    public POS_STKOutInHWrite() {
        super();
    }

    public POS_STKOutInHWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_STKOutInH.class.getSimpleName();
    }
}
