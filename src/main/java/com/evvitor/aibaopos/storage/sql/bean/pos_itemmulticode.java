package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 商品一品多码表: OtherCode is another barcode of the item
 */
public class pos_itemmulticode implements Serializable {
    private String Id;
    private String StoreId;
    private String ItemId;
    private String OtherCode;
    private int IsDelete;
    private int IsUpload;
    private String CreatedTime;
    private String LastUpdateTime;
}
