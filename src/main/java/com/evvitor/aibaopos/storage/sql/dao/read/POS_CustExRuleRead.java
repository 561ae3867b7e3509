/*
 * Names the points-exchange rule header table for BaseRead; the detail reader joins this table
 * itself in its own SQL.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;

/**
 * 积分兑换规则 读操作
 */
public class POS_CustExRuleRead extends BaseRead<POS_CustExRule> {

    @Override
    public String tableName() {
        return POS_CustExRule.class.getSimpleName();
    }
}
