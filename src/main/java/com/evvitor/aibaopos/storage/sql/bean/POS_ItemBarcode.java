package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 电子秤商品条码表: one row per item (ItemId is the key), Code is the item code inside a scale
 * barcode, PLU and HotKey the item's place on the scale.
 */
public class POS_ItemBarcode implements Serializable {
    private String ItemId;
    private String StoreId;
    private String Code;
    private int PLU;
    private int HotKey;
    private int IsDelete;
    private int IsUpload;
    private String CreatedBy;
    private String CreatedTime;
    private String LastUpdateBy;
    private String LastUpdateTime;
}
