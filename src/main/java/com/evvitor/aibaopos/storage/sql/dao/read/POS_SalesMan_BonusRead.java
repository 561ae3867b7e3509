/*
 * Reads salesperson bonus rows through BaseRead and names the table after the POS_SalesMan_Bonus
 * class.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesMan_Bonus;

/**
 * 导购员提成 读操作
 */
public class POS_SalesMan_BonusRead extends BaseRead<POS_SalesMan_Bonus> {

    @Override
    public String tableName() {
        return POS_SalesMan_Bonus.class.getSimpleName();
    }
}
