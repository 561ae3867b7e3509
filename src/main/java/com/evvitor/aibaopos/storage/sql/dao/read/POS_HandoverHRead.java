package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;

/**
 * 交接班表头 读操作
 */
public class POS_HandoverHRead extends BaseRead<POS_HandoverH> {

    @Override
    public String tableName() {
        return POS_HandoverH.class.getSimpleName();
    }

    /**
     * 当前未交班的班次 (Status 0), the latest one; null when no shift is open
     */
    public POS_HandoverH status0() {
        return queryOne("Status=0 ORDER BY StartTime DESC LIMIT 1");
    }
}
