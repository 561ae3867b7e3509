/*
 * Reads the member points ledger table through BaseRead only; the table is named after the
 * POS_CustPointLedger class.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;

/**
 * 会员积分流水 读操作
 */
public class POS_CustPointLedgerRead extends BaseRead<POS_CustPointLedger> {

    @Override
    public String tableName() {
        return POS_CustPointLedger.class.getSimpleName();
    }
}
