/*
 * Reads sale payment lines through BaseRead and names the table after the POS_SalesPay class.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;

/**
 * 销售单付款明细 读操作
 */
public class POS_SalesPayRead extends BaseRead<POS_SalesPay> {

    @Override
    public String tableName() {
        return POS_SalesPay.class.getSimpleName();
    }
}
