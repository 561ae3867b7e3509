/*
 * A brand row that is built in code and then written. There are only setters. The fields that
 * match table columns are turned into ContentValues by SqlUtils.toContentValues. IsDelete and
 * IsUpload have no setters, so a new bean writes both as 0.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 品牌表
 */
public class POS_Brand implements Serializable {
    private String Id;
    private String StoreId;
    private String BrandCode;
    private String BrandName;
    private String PYCode;
    private int IsSys;
    private int IsDelete;
    private int IsUpload;
    private String CreatedBy;
    private String CreatedTime;
    private String LastUpdateBy;
    private String LastUpdateTime;

    public void setId(String id) {
        Id = id;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public void setBrandCode(String brandCode) {
        BrandCode = brandCode;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public void setPYCode(String PYCode) {
        this.PYCode = PYCode;
    }

    public void setIsSys(int isSys) {
        IsSys = isSys;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        LastUpdateBy = lastUpdateBy;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }
}
