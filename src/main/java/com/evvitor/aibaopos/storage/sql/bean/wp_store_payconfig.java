/*
 * Holds one store's scan-to-pay channel settings, one row per PayType. Getters expose the app id,
 * merchant id, Remark2 and the gateway address, which the payment call reads. StoreId, PayType and
 * IsDelete have no accessors here.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 门店扫码支付通道配置: one row per PayType (e.g. "WX", "HLM"), with the merchant's credentials
 */
public class wp_store_payconfig implements Serializable {
    private String Id;
    private String StoreId;
    private String PayType;
    private String Appid;
    private String MchId;
    private String Remark2;
    /**
     * Stored as a plain string; whoever reads it builds the request to the gateway from this
     * value.
     */
    private String PayUrl;//支付网关地址
    private int IsDelete;
    private String LastUpdateTime;

    public String getAppid() {
        return Appid;
    }

    public String getMchId() {
        return MchId;
    }

    public String getRemark2() {
        return Remark2;
    }

    public String getPayUrl() {
        return PayUrl;
    }
}
