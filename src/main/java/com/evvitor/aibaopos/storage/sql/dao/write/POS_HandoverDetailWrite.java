/*
 * Writes POS_HandoverDetail rows through BaseWrite; the second constructor lets a caller supply
 * the SQLiteDatabase that BaseWrite then uses.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;

/**
 * 交接班明细 写操作
 */
public class POS_HandoverDetailWrite extends BaseWrite<POS_HandoverDetail> {

    public POS_HandoverDetailWrite() {
        super();
    }

    public POS_HandoverDetailWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_HandoverDetail.class.getSimpleName();
    }
}
