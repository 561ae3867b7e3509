/*
 * Reads shift handover detail rows through BaseRead, using the POS_HandoverDetail class name as
 * the table name.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;

/**
 * 交接班明细 读操作
 */
public class POS_HandoverDetailRead extends BaseRead<POS_HandoverDetail> {

    @Override
    public String tableName() {
        return POS_HandoverDetail.class.getSimpleName();
    }
}
