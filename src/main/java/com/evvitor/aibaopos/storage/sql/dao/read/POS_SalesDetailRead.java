/*
 * Reads sale detail lines through BaseRead and names the table after the POS_SalesDetail bean
 * class.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;

/**
 * 销售明细 读操作
 */
public class POS_SalesDetailRead extends BaseRead<POS_SalesDetail> {

    @Override
    public String tableName() {
        return POS_SalesDetail.class.getSimpleName();
    }
}
