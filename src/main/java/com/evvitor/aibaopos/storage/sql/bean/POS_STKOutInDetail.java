/*
 * Holds one line of a stock in, stock out or adjustment document. OutInId links the line to its
 * header, and the line also carries the header's OutInNo. Amt is set separately and not computed:
 * Price 3.0 and Qty 5 need setAmt(15.0). Only setters exist, and IsUpload and IsDelete have none,
 * so both stay 0.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 出入库单明细
 */
public class POS_STKOutInDetail implements Serializable {
    private String Id;//主键
    private String StoreId;//门店
    /**
     * OutInId and OutInNo are set independently, so both must come from the same POS_STKOutInH
     * header.
     */
    private String OutInId;//表头 POS_STKOutInH.Id
    private String OutInNo;//单号
    private int SortNo;//行号
    private String ItemId;//商品
    private String ItemCode;//商品编码
    private String ItemName;//商品名称
    private String UnitName;//单位
    private double Price;//单价 (进货价)
    /**
     * Qty is stored as given. Nothing here changes its sign or checks it against the header's
     * document type.
     */
    private double Qty;//数量
    private double Amt;//金额
    private int IsUpload;//是否已上传 0 待上传 1 已上传
    private int IsDelete;//是否删除
    private String CreatedBy;//创建人
    private String CreatedTime;//创建时间
    private String LastUpdateBy;//最后修改人
    private String LastUpdateTime;//最后修改时间

    public void setId(String id) { Id = id; }
    public void setStoreId(String storeId) { StoreId = storeId; }
    public void setOutInId(String outInId) { OutInId = outInId; }
    public void setOutInNo(String outInNo) { OutInNo = outInNo; }
    public void setSortNo(int sortNo) { SortNo = sortNo; }
    public void setItemId(String itemId) { ItemId = itemId; }
    public void setItemCode(String itemCode) { ItemCode = itemCode; }
    public void setItemName(String itemName) { ItemName = itemName; }
    public void setUnitName(String unitName) { UnitName = unitName; }
    public void setPrice(double price) { Price = price; }
    public void setQty(double qty) { Qty = qty; }
    /**
     * Amt is not checked against Price times Qty, so updating one of them leaves the stored amount
     * stale until setAmt is called again.
     */
    public void setAmt(double amt) { Amt = amt; }
    public void setCreatedBy(String createdBy) { CreatedBy = createdBy; }
    public void setCreatedTime(String createdTime) { CreatedTime = createdTime; }
}
