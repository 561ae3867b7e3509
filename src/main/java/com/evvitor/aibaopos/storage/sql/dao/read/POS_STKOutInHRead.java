/*
 * Reads stock in/out document headers through BaseRead and names the table after the POS_STKOutInH
 * class.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInH;

/**
 * 出入库单表头 读操作
 */
public class POS_STKOutInHRead extends BaseRead<POS_STKOutInH> {

    @Override
    public String tableName() {
        return POS_STKOutInH.class.getSimpleName();
    }
}
