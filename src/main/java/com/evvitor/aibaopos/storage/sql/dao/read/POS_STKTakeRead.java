/*
 * Reads stocktake headers through BaseRead and names the table after the POS_STKTake bean class.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKTake;

/**
 * 盘点单表头 读操作
 */
public class POS_STKTakeRead extends BaseRead<POS_STKTake> {

    @Override
    public String tableName() {
        return POS_STKTake.class.getSimpleName();
    }
}
