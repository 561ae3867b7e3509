/*
 * Holds a store's configuration row; only the cloud communication account can be read through this
 * class.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 门店信息配置表 (one row per store)
 */
public class POS_StoreConfig implements Serializable {
    private String Id;
    private String StoreId;
    // 云端通讯账号
    private String CommServerAccocunt1;
    private int IsUpload;
    private String CreatedBy;
    private String CreatedTime;
    private String LastUpdateBy;
    private String LastUpdateTime;

    public String getCommServerAccocunt1() {
        return CommServerAccocunt1;
    }
}
