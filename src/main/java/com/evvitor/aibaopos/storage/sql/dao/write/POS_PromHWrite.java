/*
 * Writes POS_PromH rows through BaseWrite; one constructor takes a SQLiteDatabase for BaseWrite,
 * the other takes none.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;

/**
 * 促销活动表头 写操作
 */
public class POS_PromHWrite extends BaseWrite<POS_PromH> {

    public POS_PromHWrite() {
        super();
    }

    public POS_PromHWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_PromH.class.getSimpleName();
    }
}
