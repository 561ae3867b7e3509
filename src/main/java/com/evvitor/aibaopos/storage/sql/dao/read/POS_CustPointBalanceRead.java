/*
 * Reads member point balances and adds a lookup of the balance row by customer id, which
 * POS_CustomerRead uses to fill each customer's totals.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;

/**
 * 会员积分余额 读操作
 */
public class POS_CustPointBalanceRead extends BaseRead<POS_CustPointBalance> {

    @Override
    public String tableName() {
        return POS_CustPointBalance.class.getSimpleName();
    }

    /**
     * 会员的余额行, 没有时为 null
     */
    public POS_CustPointBalance custId(String custId) {
        // A null customer id returns null before any query runs.
        if (custId == null) return null;
        return queryOne("CustId=?", custId);
    }
}
