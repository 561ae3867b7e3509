/*
 * One row of the category summary report. SqlUtils.fill copies each query column into the field
 * with the same name, ignoring case, so a column renamed in the query must be renamed here too. No
 * setters exist, so fill is the only writer.
 */
package com.evvitor.aibaopos.storage.sql.bean;

/**
 * 分类汇总报表的一行 (Read.categoryReport), 字段即查询的列名
 */
public class CategoryReport {
    private String CateName;
    private String CateCode;
    private double QtyCount;//总数量
    private double SalesQty;//销售数量 S/W
    private double ReturnQty;//退货数量 R
    private double VoidQty;//取消数量 V
    private double SalesAmt;
    private double ReturnAmt;
    private double VoidAmt;
    /**
     * The lower-case name still matches a TOTALAMT or TotalAmt column, because the matching
     * ignores case.
     */
    private double totalAmt;//总金额

    public String getCateName() {
        return CateName;
    }

    public String getCateCode() {
        return CateCode;
    }

    public double getQtyCount() {
        return QtyCount;
    }

    public double getSalesQty() {
        return SalesQty;
    }

    public double getReturnQty() {
        return ReturnQty;
    }

    public double getVoidQty() {
        return VoidQty;
    }

    public double getSalesAmt() {
        return SalesAmt;
    }

    public double getReturnAmt() {
        return ReturnAmt;
    }

    public double getVoidAmt() {
        return VoidAmt;
    }

    public double getTotalAmt() {
        return totalAmt;
    }
}
