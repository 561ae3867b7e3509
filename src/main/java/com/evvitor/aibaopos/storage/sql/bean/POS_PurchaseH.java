/*
 * Holds a purchase document header, either a receipt (PR) or a return (RO) as given by DocType.
 * The totals are set by the caller, not summed from detail lines here. For example, two lines of
 * 10.0 and 5.0 need setTTLAmt(15.0). Only setters exist.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 采购单表头: 采购收货单 PR 与采购退货单 RO (DOCTYPE)
 */
public class POS_PurchaseH implements Serializable {
    private String Id;//主键
    private String StoreId;//门店
    private String PurchaseNo;//单号
    /**
     * DocType is a free string and setDocType accepts any text, so a value other than PR or RO is
     * stored as is.
     */
    private String DocType;//单据类型 PR / RO
    private String PurchaseDate;//单据日期
    /**
     * VendorId has no setter, so a header built through these setters keeps it null.
     */
    private String VendorId;//供应商
    private String StaffId;//经办人
    private double TTLQty;//总数量
    private double TTLAmt;//总金额 (进货价)
    private String Remark;//备注
    /**
     * With no setter, IsUpload stays 0 (pending upload) and IsDelete stays 0 for a newly built
     * header.
     */
    private int IsUpload;//是否已上传 0 待上传 1 已上传
    private int IsDelete;//是否删除
    private String CreatedBy;//创建人
    private String CreatedTime;//创建时间
    private String LastUpdateBy;//最后修改人
    private String LastUpdateTime;//最后修改时间

    public void setId(String id) { Id = id; }
    public void setStoreId(String storeId) { StoreId = storeId; }
    public void setPurchaseNo(String purchaseNo) { PurchaseNo = purchaseNo; }
    public void setDocType(String docType) { DocType = docType; }
    public void setPurchaseDate(String purchaseDate) { PurchaseDate = purchaseDate; }
    public void setStaffId(String staffId) { StaffId = staffId; }
    public void setTTLQty(double ttlQty) { TTLQty = ttlQty; }
    public void setTTLAmt(double ttlAmt) { TTLAmt = ttlAmt; }
    public void setRemark(String remark) { Remark = remark; }
    public void setCreatedBy(String createdBy) { CreatedBy = createdBy; }
    public void setCreatedTime(String createdTime) { CreatedTime = createdTime; }
}
