package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 促销活动明细. ItemId is an item, brand or category id by the promotion's range. ItemValue is the
 * special price, or in a gift promotion the quantity to buy (IsPurchase 1) or to give (IsPurchase
 * 0) within its group.
 */
public class POS_PromItem implements Serializable {
    private String Id;
    private String StoreId;
    private String PromId;
    private String ItemId;
    private double ItemValue;
    private String GroupId;
    private String GroupName;
    private int IsPurchase;
    private double GiftMinPrice;
    private int IsDelete;
    private int IsUpload;
    private String CreatedBy;
    private String CreatedTime;
    private String LastUpdateBy;
    private String LastUpdateTime;
    // 非本表的列
    private transient POS_PromH pos_promH;
    private transient int count;//赠送倍数

    public String getPromId() {
        return PromId;
    }

    public String getItemId() {
        return ItemId;
    }

    public double getItemValue() {
        return ItemValue;
    }

    public String getGroupId() {
        return GroupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public int getIsPurchase() {
        return IsPurchase;
    }

    public double getGiftMinPrice() {
        return GiftMinPrice;
    }

    public POS_PromH getPOS_PromH() {
        return pos_promH;
    }

    public void setPOS_PromH(POS_PromH promH) {
        pos_promH = promH;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
