/*
 * Writes rows of the POS_CustExRuleDetail table through BaseWrite; the second constructor lets a
 * caller pass the SQLiteDatabase to write to instead of leaving it to BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;

/**
 * 积分兑换规则明细 写操作
 */
public class POS_CustExRuleDetailWrite extends BaseWrite<POS_CustExRuleDetail> {

    public POS_CustExRuleDetailWrite() {
        super();
    }

    public POS_CustExRuleDetailWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_CustExRuleDetail.class.getSimpleName();
    }
}
