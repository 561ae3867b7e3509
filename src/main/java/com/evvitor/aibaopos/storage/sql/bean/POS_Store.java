/*
 * Holds the single store row: user and system codes, name, contact, phone and address, the store's
 * check flag and version type, and the delivery-platform access token, signing key and three
 * binding status strings. Every value is a plain String with no checks, so what a status or flag
 * means is decided where it is read.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 门店信息表 (one row, Id = StoreId)
 */
public class POS_Store implements Serializable {
    private String Id;
    private String StoreUserCode;
    private String StoreSysCode;
    private String StoreName;
    private String Contractman;
    private String MobileNo;
    /**
     * The field keeps the spelling Addres, and its setter matches that spelling.
     */
    private String Addres;
    /**
     * Read-only through this class; no setter writes it.
     */
    private String StoreCheckFlag;
    private String StoreVersionType;
    /**
     * The token and the signing key sit here as plain Strings and go along with the object
     * whenever it is serialized.
     */
    private String WaimaiAccessToken;
    private String WaimaiSignKey;
    /**
     * The three binding status fields are set and read as free strings, with no allowed values
     * enforced here.
     */
    private String EleBindingStatus;
    private String MeituanBindingStatus;
    private String MicroBindingStatus;
    private String CreatedTime;
    private String LastUpdateTime;

    public String getStoreUserCode() {
        return StoreUserCode;
    }

    public void setStoreUserCode(String storeUserCode) {
        StoreUserCode = storeUserCode;
    }

    public String getStoreSysCode() {
        return StoreSysCode;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public void setContractman(String contractman) {
        Contractman = contractman;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setAddres(String addres) {
        Addres = addres;
    }

    public String getStoreCheckFlag() {
        return StoreCheckFlag;
    }

    public void setStoreVersionType(String storeVersionType) {
        StoreVersionType = storeVersionType;
    }

    public String getWaimaiAccessToken() {
        return WaimaiAccessToken;
    }

    public void setWaimaiAccessToken(String waimaiAccessToken) {
        WaimaiAccessToken = waimaiAccessToken;
    }

    public String getWaimaiSignKey() {
        return WaimaiSignKey;
    }

    public void setWaimaiSignKey(String waimaiSignKey) {
        WaimaiSignKey = waimaiSignKey;
    }

    public String getEleBindingStatus() {
        return EleBindingStatus;
    }

    public void setEleBindingStatus(String eleBindingStatus) {
        EleBindingStatus = eleBindingStatus;
    }

    public String getMeituanBindingStatus() {
        return MeituanBindingStatus;
    }

    public void setMeituanBindingStatus(String meituanBindingStatus) {
        MeituanBindingStatus = meituanBindingStatus;
    }

    public String getMicroBindingStatus() {
        return MicroBindingStatus;
    }

    public void setMicroBindingStatus(String microBindingStatus) {
        MicroBindingStatus = microBindingStatus;
    }
}
