/*
 * Writes POS_SalesH rows through BaseWrite; one constructor takes a SQLiteDatabase for BaseWrite,
 * the other takes none.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;

/**
 * 销售单表头 写操作
 */
public class POS_SalesHWrite extends BaseWrite<POS_SalesH> {

    public POS_SalesHWrite() {
        super();
    }

    public POS_SalesHWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_SalesH.class.getSimpleName();
    }
}
