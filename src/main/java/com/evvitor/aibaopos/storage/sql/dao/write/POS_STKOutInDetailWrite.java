/*
 * Writes POS_STKOutInDetail rows through BaseWrite; a caller may give the SQLiteDatabase to the
 * second constructor or leave the choice to BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInDetail;

/**
 * 出入库单明细 写操作
 */
public class POS_STKOutInDetailWrite extends BaseWrite<POS_STKOutInDetail> {

    public POS_STKOutInDetailWrite() {
        super();
    }

    public POS_STKOutInDetailWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_STKOutInDetail.class.getSimpleName();
    }
}
