package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_SXFConfig;

/**
 * 随行付支付配置 读操作
 */
public class POS_SXFConfigRead extends BaseRead<POS_SXFConfig> {

    @Override
    public String tableName() {
        return POS_SXFConfig.class.getSimpleName();
    }

    /**
     * The store's config, or null when the channel is not set up
     */
    public POS_SXFConfig getConfig() {
        return queryOne("");
    }
}
