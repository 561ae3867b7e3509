/*
 * The point and stored-value balance of one customer. Id, StoreId and CustId are set through
 * setters before the row is written. POS_Customer.setTTLPoints and setTTLRecharge also write into
 * an attached balance. IsUpload has no setter, so a new bean writes it as 0.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 会员积分余额: 每个会员一行 (StoreId, CustId 唯一)
 */
public class POS_CustPointBalance implements Serializable {
    private String Id;//主键
    private String StoreId;//门店
    private String CustId;//会员
    private int TTLPoints;//积分余额
    private double TTLRecharge;//储值余额
    private int IsUpload;//是否已上传 0 待上传 1 已上传

    public void setId(String id) {
        Id = id;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public void setCustId(String custId) {
        CustId = custId;
    }

    public int getTTLPoints() {
        return TTLPoints;
    }

    public void setTTLPoints(int TTLPoints) {
        this.TTLPoints = TTLPoints;
    }

    public double getTTLRecharge() {
        return TTLRecharge;
    }

    public void setTTLRecharge(double TTLRecharge) {
        this.TTLRecharge = TTLRecharge;
    }
}
