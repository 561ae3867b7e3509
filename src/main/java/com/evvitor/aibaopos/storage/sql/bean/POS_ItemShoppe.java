package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 商品专柜表: the concession counter an item is sold at. ShoppeStatus 0 = active.
 */
public class POS_ItemShoppe implements Serializable {
    private String Id;
    private String StoreId;
    private String ItemId;
    private String ShoppeId;
    private String ShoppeNo;
    private String ShoppeName;
    private int ShoppeStatus;
    private int IsDelete;
    private int IsUpload;
    private String CreatedTime;
    private String LastUpdateTime;
}
