/*
 * Reads purchase order headers through BaseRead and names the table after the POS_PurchaseH class.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;

/**
 * 采购单表头 读操作
 */
public class POS_PurchaseHRead extends BaseRead<POS_PurchaseH> {

    @Override
    public String tableName() {
        return POS_PurchaseH.class.getSimpleName();
    }
}
