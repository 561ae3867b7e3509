/*
 * Holds one line of a purchase document. PurchaseId links the line to its header, and the line
 * also carries the header's PurchaseNo. Values go in through setters only, and there are no
 * getters. Nothing here works out PurchaseAmt from price and quantity. For example, price 2.5 and
 * quantity 4 need setPurchaseAmt(10.0) from the caller.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 采购单明细
 */
public class POS_PurchaseDetail implements Serializable {
    private String Id;//主键
    private String StoreId;//门店
    private String PurchaseId;//表头 POS_PurchaseH.Id
    private String PurchaseNo;//单号
    /**
     * SortNo is stored as given and nothing here checks for duplicates. Callers must number a
     * document's lines themselves.
     */
    private int SortNo;//行号
    private String ItemId;//商品
    private String ItemCode;//商品编码
    private String ItemName;//商品名称
    private String UnitName;//单位
    private double PurchasePrice;//进货价
    private double PurchaseQty;//数量
    private double PurchaseAmt;//金额
    private double RetailPrice;//零售价
    /**
     * IsUpload and IsDelete have no setters, so a line built here keeps 0 in both. The field notes
     * read that as pending upload and not deleted.
     */
    private int IsUpload;//是否已上传 0 待上传 1 已上传
    private int IsDelete;//是否删除
    private String CreatedBy;//创建人
    private String CreatedTime;//创建时间
    private String LastUpdateBy;//最后修改人
    private String LastUpdateTime;//最后修改时间

    public void setId(String id) { Id = id; }
    public void setStoreId(String storeId) { StoreId = storeId; }
    /**
     * PurchaseId and PurchaseNo are set separately and nothing ties them together. Both must come
     * from the same POS_PurchaseH, or the line will point at one header by id and another by
     * number.
     */
    public void setPurchaseId(String purchaseId) { PurchaseId = purchaseId; }
    public void setPurchaseNo(String purchaseNo) { PurchaseNo = purchaseNo; }
    public void setSortNo(int sortNo) { SortNo = sortNo; }
    public void setItemId(String itemId) { ItemId = itemId; }
    public void setItemCode(String itemCode) { ItemCode = itemCode; }
    public void setItemName(String itemName) { ItemName = itemName; }
    public void setUnitName(String unitName) { UnitName = unitName; }
    public void setPurchasePrice(double purchasePrice) { PurchasePrice = purchasePrice; }
    public void setPurchaseQty(double purchaseQty) { PurchaseQty = purchaseQty; }
    /**
     * The amount is not checked against price times quantity, so changing the quantity alone
     * leaves a stale amount.
     */
    public void setPurchaseAmt(double purchaseAmt) { PurchaseAmt = purchaseAmt; }
    public void setRetailPrice(double retailPrice) { RetailPrice = retailPrice; }
    public void setCreatedBy(String createdBy) { CreatedBy = createdBy; }
    public void setCreatedTime(String createdTime) { CreatedTime = createdTime; }
}
