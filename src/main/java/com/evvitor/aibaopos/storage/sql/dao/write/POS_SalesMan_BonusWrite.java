/*
 * Writes POS_SalesMan_Bonus rows through BaseWrite; the constructor taking a SQLiteDatabase passes
 * it to BaseWrite, the other leaves it to BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesMan_Bonus;

/**
 * 导购员提成 写操作
 */
public class POS_SalesMan_BonusWrite extends BaseWrite<POS_SalesMan_Bonus> {

    public POS_SalesMan_BonusWrite() {
        super();
    }

    public POS_SalesMan_BonusWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_SalesMan_Bonus.class.getSimpleName();
    }
}
