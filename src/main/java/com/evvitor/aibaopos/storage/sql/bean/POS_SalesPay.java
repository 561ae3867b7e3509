/*
 * Holds one payment line of a sale. The constructor copies the payment method's id, code and name
 * along with a signed amount, a change flag and a remark. setSales then ties the line to its
 * header by copying store, shift, header key, sales number, creator and creation time. The header
 * must already have been through POS_SalesH.setSave when this happens.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 销售单付款明细
 */
public class POS_SalesPay implements Serializable {
    private String Id;//主键
    private String StoreId;//门店
    private String handoverId;//交班
    private String SalesId;//销售单表头
    private String SalesNo;//销售单号
    private String PayId;//付款方式
    private String PayCode;
    private String PayName;
    private double PayAmt;//付款金额
    private int ChangeFlag;//找零行 1 是
    private String Remark;//备注 (如支付流水号)
    private int IsUpload;//是否已上传 0 待上传 1 已上传
    private String CreatedBy;//创建人
    private String CreatedTime;//创建时间
    private String LastUpdateBy;//最后修改人
    private String LastUpdateTime;//最后修改时间

    public POS_SalesPay() {
    }

    /**
     * 一笔付款 (找零行 change 为 true), 金额带正负号
     */
    public POS_SalesPay(POS_Payment payment, double payAmt, boolean change, String remark) {
        PayId = payment.getId();
        PayCode = payment.getPayCode();
        PayName = payment.getPayName();
        PayAmt = payAmt;
        // Change rows are stored as 1 and ordinary payments as 0.
        ChangeFlag = change ? 1 : 0;
        Remark = remark;
    }

    /**
     * 保存时写入所属销售单
     */
    public void setSales(String id, POS_SalesH h) {
        // This id is the payment row's own key; the header's key goes into SalesId, and the
        // last-update fields repeat the header's creator and creation time.
        Id = id;
        StoreId = h.getStoreId();
        handoverId = h.getHandoverId();
        SalesId = h.getId();
        SalesNo = h.getSalesNo();
        CreatedBy = h.getCreatedBy();
        CreatedTime = h.getCreatedTime();
        LastUpdateBy = CreatedBy;
        LastUpdateTime = CreatedTime;
    }

    public String getPayCode() {
        return PayCode;
    }

    public String getPayName() {
        return PayName;
    }

    public double getPayAmt() {
        return PayAmt;
    }

    public int getChangeFlag() {
        return ChangeFlag;
    }
}
