package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 出入库单表头: 入库单 IN、出库单 OUT、数量调整单 AD (DOCTYPE)
 */
public class POS_STKOutInH implements Serializable {
    private String Id;//主键
    private String StoreId;//门店
    private String OutInNo;//单号
    private String DocType;//单据类型 IN / OUT / AD
    private String OutInDate;//单据日期
    private String StaffId;//经办人
    private double TTLQty;//总数量
    private double TTLAmt;//总金额 (进货价)
    private String Remark;//备注
    private int IsUpload;//是否已上传 0 待上传 1 已上传
    private int IsDelete;//是否删除
    private String CreatedBy;//创建人
    private String CreatedTime;//创建时间
    private String LastUpdateBy;//最后修改人
    private String LastUpdateTime;//最后修改时间

    public void setId(String id) { Id = id; }
    public void setStoreId(String storeId) { StoreId = storeId; }
    public void setOutInNo(String outInNo) { OutInNo = outInNo; }
    public void setDocType(String docType) { DocType = docType; }
    public void setOutInDate(String outInDate) { OutInDate = outInDate; }
    public void setStaffId(String staffId) { StaffId = staffId; }
    public void setTTLQty(double ttlQty) { TTLQty = ttlQty; }
    public void setTTLAmt(double ttlAmt) { TTLAmt = ttlAmt; }
    public void setRemark(String remark) { Remark = remark; }
    public void setCreatedBy(String createdBy) { CreatedBy = createdBy; }
    public void setCreatedTime(String createdTime) { CreatedTime = createdTime; }
}
