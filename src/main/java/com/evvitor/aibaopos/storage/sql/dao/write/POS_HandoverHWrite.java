/*
 * Writes POS_HandoverH rows through BaseWrite; one constructor takes a SQLiteDatabase to hand to
 * BaseWrite, the other passes none.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;

/**
 * 交接班表头 写操作
 */
public class POS_HandoverHWrite extends BaseWrite<POS_HandoverH> {

    public POS_HandoverHWrite() {
        super();
    }

    public POS_HandoverHWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_HandoverH.class.getSimpleName();
    }
}
