/*
 * Reads sale headers through BaseRead and names the table after the POS_SalesH bean class.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;

/**
 * 销售单表头 读操作
 */
public class POS_SalesHRead extends BaseRead<POS_SalesH> {

    @Override
    public String tableName() {
        return POS_SalesH.class.getSimpleName();
    }
}
