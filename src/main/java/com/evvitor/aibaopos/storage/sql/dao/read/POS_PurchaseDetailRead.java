/*
 * Reads purchase order detail rows through BaseRead; the table name is the simple name of the
 * POS_PurchaseDetail class.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseDetail;

/**
 * 采购单明细 读操作
 */
public class POS_PurchaseDetailRead extends BaseRead<POS_PurchaseDetail> {

    @Override
    public String tableName() {
        return POS_PurchaseDetail.class.getSimpleName();
    }
}
