package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 商品扩展表, one row per item with the item's id as Id
 */
public class POS_ItemExt implements Serializable {
    private String Id;
    private String StoreId;
    private double LyRate;//联营扣率
    private int IsUpload;
    private String CreatedTime;
    private String LastUpdateTime;

    public String getId() {
        return Id;
    }

    public double getLyRate() {
        return LyRate;
    }
}
