/*
 * Writes POS_CustExRule rows through BaseWrite; either constructor may be used, the one taking a
 * SQLiteDatabase passes that database on to BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;

/**
 * 积分兑换规则 写操作
 */
public class POS_CustExRuleWrite extends BaseWrite<POS_CustExRule> {

    public POS_CustExRuleWrite() {
        super();
    }

    public POS_CustExRuleWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_CustExRule.class.getSimpleName();
    }
}
