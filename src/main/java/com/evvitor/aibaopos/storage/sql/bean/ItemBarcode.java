package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 电子秤条码及其商品名称 (POS_ItemBarcode joined with POS_Item), for scale labels and the PLU list.
 */
public class ItemBarcode implements Serializable {
    private String ItemId;
    private String ItemName;
    private String Code;
    private int PLU;
    private int HotKey;

    public String getItemName() {
        return ItemName;
    }

    public String getCode() {
        return Code;
    }

    public int getPLU() {
        return PLU;
    }

    public int getHotKey() {
        return HotKey;
    }
}
