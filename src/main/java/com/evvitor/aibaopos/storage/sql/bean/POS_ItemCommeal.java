package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 组合(套餐)商品明细表: PItemId is the package item, ItemId one of its items, ItemQty its quantity
 * in one package.
 */
public class POS_ItemCommeal implements Serializable {
    private String Id;
    private String StoreId;
    private String PItemId;
    private String ItemId;
    private double ItemQty;
    private int IsDelete;
    private int IsUpload;
    private String CreatedBy;
    private String CreatedTime;
    private String LastUpdateBy;
    private String LastUpdateTime;

    public String getItemId() {
        return ItemId;
    }

    public double getItemQty() {
        return ItemQty;
    }

    @Override
    public String toString() {
        return "POS_ItemCommeal{Id=" + Id + ", PItemId=" + PItemId + ", ItemId=" + ItemId + ", ItemQty=" + ItemQty
                + ", IsDelete=" + IsDelete + "}";
    }
}
