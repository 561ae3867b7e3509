/*
 * Holds one store setting as a string value, identified within a store by the pair ParamType and
 * ParamKey. Full getters and setters let the row be read, changed and written back with its upload
 * flag and last-update stamp.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 门店设置参数表: one setting a row, keyed by ParamType and ParamKey
 */
public class POS_StoreParam implements Serializable {
    private String Id;
    private String StoreId;
    private String ParamKey;
    /**
     * The value is stored as text whatever the setting's kind, so callers convert numbers or flags
     * themselves.
     */
    private String ParamValue;
    /**
     * Together with ParamKey this picks out the setting, so the same key may appear under
     * different types.
     */
    private String ParamType;
    private int IsUpload;
    private String LastUpdateTime;
    private String LastUpdateBy;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getParamKey() {
        return ParamKey;
    }

    public void setParamKey(String paramKey) {
        ParamKey = paramKey;
    }

    public String getParamValue() {
        return ParamValue;
    }

    public void setParamValue(String paramValue) {
        ParamValue = paramValue;
    }

    public String getParamType() {
        return ParamType;
    }

    public void setParamType(String paramType) {
        ParamType = paramType;
    }

    public int getIsUpload() {
        return IsUpload;
    }

    public void setIsUpload(int isUpload) {
        IsUpload = isUpload;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        LastUpdateBy = lastUpdateBy;
    }
}
