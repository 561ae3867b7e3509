/*
 * Writes POS_PromItem rows through BaseWrite; a caller can pass the SQLiteDatabase to use or let
 * the no-argument constructor leave it to BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;

/**
 * 促销活动明细 写操作
 */
public class POS_PromItemWrite extends BaseWrite<POS_PromItem> {

    public POS_PromItemWrite() {
        super();
    }

    public POS_PromItemWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_PromItem.class.getSimpleName();
    }
}
