/*
 * Writes POS_Customer rows through BaseWrite; the constructor taking a SQLiteDatabase passes it
 * on, the other leaves the choice to BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;

/**
 * 会员信息 写操作
 */
public class POS_CustomerWrite extends BaseWrite<POS_Customer> {

    public POS_CustomerWrite() {
        super();
    }

    public POS_CustomerWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_Customer.class.getSimpleName();
    }
}
