package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;

/**
 * 门店信息表 读操作
 */
public class POS_StoreRead extends BaseRead<POS_Store> {

    @Override
    public String tableName() {
        return POS_Store.class.getSimpleName();
    }

    /**
     * 本店信息, null before a store is set up
     */
    public POS_Store getItem() {
        return queryOne("1=1 LIMIT 1");
    }
}
