package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 随行付支付配置: the store's merchant number (Mno) and signing key at that channel
 */
public class POS_SXFConfig implements Serializable {
    private String Id;
    private String StoreId;
    private String OrgId;
    private String Mno;
    private String PrivateKey;
    private String LastUpdateTime;
}
