/*
 * Holds one row of the sales detail report with read-only getters. Each field name matches a
 * column name of the report query, so renaming a field or a column alias breaks the mapping for
 * that value. Unlike the table beans, it does not implement Serializable.
 */
package com.evvitor.aibaopos.storage.sql.bean;

/**
 * 销售明细报表的一行 (Read.reportSalesDetails), 字段即查询的列名
 */
public class ReportSalesDetail {
    /**
     * Computed by the query, not here: a VIPDiscAmt of 2.5 with a SalesQty of 4 gives 10.0.
     */
    private double TTLVIPDiscAmt;//会员优惠合计 = VIPDiscAmt × SalesQty
    /**
     * Lowercase, unlike the other fields, so the query's column for it has to be named id.
     */
    private String id;
    private String SalesNo;
    private String SalesDate;
    private String SalesTime;//销售时间 HH:mm:ss
    private String ItemCode;
    private String ItemName;
    private String SelfNum;//自编码
    private double RetailPrice;
    private double SalesPrice;
    private double SalesQty;
    private double SalesAmt;
    private double VIPDiscAmt;
    private double VIPPrice;
    private double FullMarkdownAmt;
    private double DiscountAmt;
    private double TTLDiscAmt;
    private double SingleDiscAmt;
    private String DiscuntType;
    private double DeductValue;
    private String Specificateion;
    private String UnitName;
    private String Define4;
    private String Size;
    private String Color;
    /**
     * Holds the text 是 or 否 rather than a boolean.
     */
    private String IsStock;//是 / 否

    public double getTTLVIPDiscAmt() {
        return TTLVIPDiscAmt;
    }

    public String getId() {
        return id;
    }

    public String getSalesNo() {
        return SalesNo;
    }

    public String getSalesDate() {
        return SalesDate;
    }

    public String getSalesTime() {
        return SalesTime;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getSelfNum() {
        return SelfNum;
    }

    public double getRetailPrice() {
        return RetailPrice;
    }

    public double getSalesPrice() {
        return SalesPrice;
    }

    public double getSalesQty() {
        return SalesQty;
    }

    public double getSalesAmt() {
        return SalesAmt;
    }

    public double getVIPDiscAmt() {
        return VIPDiscAmt;
    }

    public double getVIPPrice() {
        return VIPPrice;
    }

    public double getFullMarkdownAmt() {
        return FullMarkdownAmt;
    }

    public double getDiscountAmt() {
        return DiscountAmt;
    }

    public double getTTLDiscAmt() {
        return TTLDiscAmt;
    }

    public double getSingleDiscAmt() {
        return SingleDiscAmt;
    }

    public String getDiscuntType() {
        return DiscuntType;
    }

    public double getDeductValue() {
        return DeductValue;
    }

    public String getSpecificateion() {
        return Specificateion;
    }

    public String getUnitName() {
        return UnitName;
    }

    public String getDefine4() {
        return Define4;
    }

    public String getSize() {
        return Size;
    }

    public String getColor() {
        return Color;
    }

    public String getIsStock() {
        return IsStock;
    }
}
