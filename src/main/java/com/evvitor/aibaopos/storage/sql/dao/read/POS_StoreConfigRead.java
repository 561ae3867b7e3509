/*
 * Reads store configuration rows through BaseRead and names the table after the POS_StoreConfig
 * bean class.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;

/**
 * 门店信息配置表 读操作
 */
public class POS_StoreConfigRead extends BaseRead<POS_StoreConfig> {

    @Override
    public String tableName() {
        return POS_StoreConfig.class.getSimpleName();
    }
}
