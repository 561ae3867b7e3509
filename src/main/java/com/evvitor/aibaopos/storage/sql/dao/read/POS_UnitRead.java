/*
 * Reads rows of the POS_Unit table through the generic BaseRead queries, supplying only the table
 * name they run against.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;

/**
 * 计量单位表 读操作
 */
public class POS_UnitRead extends BaseRead<POS_Unit> {

    @Override
    public String tableName() {
        return POS_Unit.class.getSimpleName();
    }
}
