/*
 * Holds the stock row for one item in one store. The setters fill the store, item and key of a new
 * row, while Qty starts at Java's default of 0.0.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 商品库存表, one row per store and item
 */
public class POS_Stock implements Serializable {
    private String Id;
    private String StoreId;
    private String ItemId;
    private String ItemCode;
    private double Qty;
    private int IsUpload;
    private String LastUpdateTime;

    public void setId(String id) {
        Id = id;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }
}
