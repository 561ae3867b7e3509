package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;

/**
 * 门店扫码支付通道配置 读操作
 */
public class wp_store_payconfigRead extends BaseRead<wp_store_payconfig> {

    @Override
    public String tableName() {
        return wp_store_payconfig.class.getSimpleName();
    }

    /**
     * 通道配置, e.g. getWxPayConfig("WX"); null when the channel is not set up
     */
    public wp_store_payconfig getWxPayConfig(String payType) {
        return queryOne("PayType=? AND IsDelete=0", payType);
    }
}
