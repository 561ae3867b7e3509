/*
 * Reads stock in/out document detail rows through BaseRead and names the table after the
 * POS_STKOutInDetail class.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInDetail;

/**
 * 出入库单明细 读操作
 */
public class POS_STKOutInDetailRead extends BaseRead<POS_STKOutInDetail> {

    @Override
    public String tableName() {
        return POS_STKOutInDetail.class.getSimpleName();
    }
}
