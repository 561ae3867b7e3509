/*
 * Writes POS_ItemCommeal rows through BaseWrite; a caller may pass the SQLiteDatabase to use or
 * leave it to BaseWrite's no-argument constructor.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;

/**
 * 组合商品明细表 写操作
 */
public class POS_ItemCommealWrite extends BaseWrite<POS_ItemCommeal> {

    public POS_ItemCommealWrite() {
        super();
    }

    public POS_ItemCommealWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_ItemCommeal.class.getSimpleName();
    }
}
