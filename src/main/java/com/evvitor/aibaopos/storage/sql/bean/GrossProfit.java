/*
 * One row of the gross profit report. SqlUtils.fill sets each field from the query column with the
 * same name, ignoring case, and the getters only read those values back.
 */
package com.evvitor.aibaopos.storage.sql.bean;

/**
 * 毛利报表的一行 (Read.grossProfit), 字段即查询的列名
 */
public class GrossProfit {
    /**
     * When a column is NULL, setField leaves a primitive field untouched, so a NULL SalesAmt or
     * CostPrice reads back as 0.0, not as a missing value.
     */
    private String ItemCode;
    private String CateName;
    private String ItemName;
    private String SelfNum;
    private String UnitName;
    private double SalesPrice;
    private double SalesAmt;
    private double SalesQty;
    private double CostPrice;//成本价 = 进货价
    private double costAmt;//成本金额
    private double profitAmt;//毛利
    private double profitRate;//毛利率 %
    private String none;

    public String getItemCode() {
        return ItemCode;
    }

    public String getCateName() {
        return CateName;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getSelfNum() {
        return SelfNum;
    }

    public String getUnitName() {
        return UnitName;
    }

    public double getSalesPrice() {
        return SalesPrice;
    }

    public double getSalesAmt() {
        return SalesAmt;
    }

    public double getSalesQty() {
        return SalesQty;
    }

    public double getCostPrice() {
        return CostPrice;
    }

    public double getCostAmt() {
        return costAmt;
    }

    public double getProfitAmt() {
        return profitAmt;
    }

    public double getProfitRate() {
        return profitRate;
    }
}
