/*
 * Reads the saved cloud account back from the POS_User table.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;

/**
 * 云端账号 读操作
 */
public class POS_UserRead extends BaseRead<POS_User> {

    @Override
    public String tableName() {
        return POS_User.class.getSimpleName();
    }

    /**
     * 保存的云端账号, null when none was saved
     */
    public POS_User getItem() {
        // The 1=1 filter matches every row; initPOS_User clears the table before inserting, which
        // leaves one row for this to return.
        return queryOne("1=1 LIMIT 1");
    }
}
