/*
 * Reads stock ledger rows through BaseRead and names the table after the POS_StockLedger bean
 * class.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;

/**
 * 库存流水表 读操作
 */
public class POS_StockLedgerRead extends BaseRead<POS_StockLedger> {

    @Override
    public String tableName() {
        return POS_StockLedger.class.getSimpleName();
    }
}
