/*
 * Holds the header row of one sale: store, register and shift, customer snapshot, cashier and
 * salesman, and the totals for quantity, amounts, discounts, rounding, payment and change. A new
 * sale starts from the SalesType constructor, which sets retail mode, and the checkout fills its
 * amounts through the setters. setSave then stamps the key, number, date, creation time and
 * cashier when the sale is saved. POS_SalesPay.setSales copies store, shift, key, number, creator
 * and creation time from this header, so setSave has to run before any payment row is attached.
 * setPOS_Customer keeps the attached customer object and its three copied columns in step.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.enums.SalesType;

import java.io.Serializable;

/**
 * 销售单表头
 */
public class POS_SalesH implements Serializable {
    private String Id;//主键
    private String StoreId;//门店
    private String POSId;//收银机
    private String handoverId;//交班
    private String SalesNo;//销售单号
    private String SalesDate;//销售日期
    private SalesType SalesType;//单据类型
    private String SaleStatus;//收银模式 S 零售 W 批发
    private String CustId;//会员
    private String CustCode;//会员卡号
    private String CustGradeId;//会员等级
    private double CustBalance;//会员储值余额
    private String CashierId;//收银员
    private String CashierCode;
    private String CashierName;
    private String SalesmanId1;//导购员
    private String SalesmanCode1;
    private String SalesmanName1;
    private double SalesQty;//总数量
    private double RetailAmt;//原价金额
    private double SalesAmt;//应收金额
    private double DiscountAmt;//折扣金额
    private double IsEnjoyVIPAmt;//可享受会员优惠的金额
    private double SingleTTLDiscAmt;//单品优惠合计
    private String FullMarkdownNo;//整单促销
    private String FullMarkdownName;
    private double FullMarkdownAmt;//整单促销金额
    private double TTLDiscAmt;//整单折扣(抹零)金额
    private double FullOrderTTLDiscAmt;//整单优惠合计
    private double RoundAmt;//舍入金额
    private double PayAmt;//实收金额
    private double ChangeAmt;//找零
    private String Remark;//备注
    private int IsUpload;//是否已上传 0 待上传 1 已上传
    private int IsDelete;//是否删除
    private String CreatedBy;//创建人
    private String CreatedTime;//创建时间
    private String LastUpdateBy;//最后修改人
    private String LastUpdateTime;//最后修改时间
    /**
     * This field is not a table column; its key, card code and grade are copied into CustId,
     * CustCode and CustGradeId, and setPOS_Customer updates all four together.
     */
    private POS_Customer pos_Customer;//会员, 不是本表的列

    /**
     * Leaves SalesType and SaleStatus null, unlike the SalesType constructor, which sets
     * SaleStatus to "S".
     */
    public POS_SalesH() {
    }

    /**
     * Retail ("S") is the default mode; setSaleStatus("W") switches the sale to wholesale.
     */
    public POS_SalesH(SalesType salesType) {
        this.SalesType = salesType;
        this.SaleStatus = "S";//零售
    }

    public String getId() {
        return Id;
    }

    /**
     * 保存时写入: 主键、门店、收银机、班次、单号、日期与收银员
     */
    public void setSave(String id, String salesNo, String createdTime, POS_Staff cashier, String storeId, String posId, String handoverId) {
        Id = id;
        SalesNo = salesNo;
        // The date is the first 10 characters of the timestamp, so a "yyyy-MM-dd HH:mm:ss" value
        // yields its "yyyy-MM-dd" part; a null value throws NullPointerException and one shorter
        // than 10 characters throws StringIndexOutOfBoundsException.
        SalesDate = createdTime.substring(0, 10);
        CreatedTime = createdTime;
        LastUpdateTime = createdTime;
        StoreId = storeId;
        POSId = posId;
        this.handoverId = handoverId;
        CashierId = cashier.getId();
        CashierCode = cashier.getStaffCode();
        CashierName = cashier.getStaffName();
        CreatedBy = cashier.getId();
        LastUpdateBy = cashier.getId();
    }

    public String getStoreId() {
        return StoreId;
    }

    public String getHandoverId() {
        return handoverId;
    }

    public String getSalesDate() {
        return SalesDate;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getSalesNo() {
        return SalesNo;
    }

    public SalesType getSalesType() {
        return SalesType;
    }

    public void setSalesType(SalesType salesType) {
        SalesType = salesType;
    }

    public String getSaleStatus() {
        return SaleStatus;
    }

    public void setSaleStatus(String saleStatus) {
        SaleStatus = saleStatus;
    }

    /**
     * 单据状态, 即收银模式 (S / W)
     */
    public String getStatus() {
        return SaleStatus;
    }

    public String getCustCode() {
        return CustCode;
    }

    public String getCustGradeId() {
        return CustGradeId;
    }

    public double getCustBalance() {
        return CustBalance;
    }

    public String getCashierName() {
        return CashierName;
    }

    public String getSalesmanName1() {
        return SalesmanName1;
    }

    public double getSalesQty() {
        return SalesQty;
    }

    public void setSalesQty(double salesQty) {
        SalesQty = salesQty;
    }

    public void setCustBalance(double custBalance) {
        CustBalance = custBalance;
    }

    public double getRetailAmt() {
        return RetailAmt;
    }

    public void setRetailAmt(double retailAmt) {
        RetailAmt = retailAmt;
    }

    public double getSalesAmt() {
        return SalesAmt;
    }

    public void setSalesAmt(double salesAmt) {
        SalesAmt = salesAmt;
    }

    public void setDiscountAmt(double discountAmt) {
        DiscountAmt = discountAmt;
    }

    public double getIsEnjoyVIPAmt() {
        return IsEnjoyVIPAmt;
    }

    public void setIsEnjoyVIPAmt(double isEnjoyVIPAmt) {
        IsEnjoyVIPAmt = isEnjoyVIPAmt;
    }

    public double getSingleTTLDiscAmt() {
        return SingleTTLDiscAmt;
    }

    public void setSingleTTLDiscAmt(double singleTTLDiscAmt) {
        SingleTTLDiscAmt = singleTTLDiscAmt;
    }

    public void setFullMarkdownNo(String fullMarkdownNo) {
        FullMarkdownNo = fullMarkdownNo;
    }

    public void setFullMarkdownName(String fullMarkdownName) {
        FullMarkdownName = fullMarkdownName;
    }

    public double getFullMarkdownAmt() {
        return FullMarkdownAmt;
    }

    public double getTTLDiscAmt() {
        return TTLDiscAmt;
    }

    public void setTTLDiscAmt(double TTLDiscAmt) {
        this.TTLDiscAmt = TTLDiscAmt;
    }

    public void setFullOrderTTLDiscAmt(double fullOrderTTLDiscAmt) {
        FullOrderTTLDiscAmt = fullOrderTTLDiscAmt;
    }

    public void setRoundAmt(double roundAmt) {
        RoundAmt = roundAmt;
    }

    public void setPayAmt(double payAmt) {
        PayAmt = payAmt;
    }

    public void setChangeAmt(double changeAmt) {
        ChangeAmt = changeAmt;
    }

    public double getFullOrderTTLDiscAmt() {
        return FullOrderTTLDiscAmt;
    }

    public double getRoundAmt() {
        return RoundAmt;
    }

    public double getChangeAmt() {
        return ChangeAmt;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public POS_Customer getPos_Customer() {
        return pos_Customer;
    }

    /**
     * 会员及其卡号、等级随之更新; null 取消会员
     */
    public void setPOS_Customer(POS_Customer customer) {
        // Passing null clears the customer and sets all three copied customer columns to null, so
        // no stale card code or grade is left on the sale.
        this.pos_Customer = customer;
        CustId = customer != null ? customer.getId() : null;
        CustCode = customer != null ? customer.getCustCode() : null;
        CustGradeId = customer != null ? customer.getGradeId() : null;
    }
}
