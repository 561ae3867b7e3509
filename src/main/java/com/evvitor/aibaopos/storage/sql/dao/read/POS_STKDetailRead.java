/*
 * Reads stocktake detail rows through BaseRead and names the table after the POS_STKDetail class.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKDetail;

/**
 * 盘点单明细 读操作
 */
public class POS_STKDetailRead extends BaseRead<POS_STKDetail> {

    @Override
    public String tableName() {
        return POS_STKDetail.class.getSimpleName();
    }
}
