/*
 * Holds one stock row from the server: item, unit, brand, category, store and vendor as display
 * names, with quantities and prices as doubles. The accessors store and return values unchanged.
 */
package com.evvitor.aibaopos.http.bean;

public class PosStock {
    private String itemCode;
    private String itemName;
    private String unitName;
    private String brandName;
    /**
     * qty, gitQty and reQty are separate counts. Nothing here combines them, so any
     * available-stock figure has to be computed by the caller.
     */
    private double qty;
    private double gitQty;//在途数量
    private double reQty;//退货
    /**
     * retailSumPrice and purchaseSumPrice are stored values, not derived from qty times price, so
     * they can differ from that product if the sender computes them another way.
     */
    private double retailSumPrice;//零售总金额
    /**
     * Prices are doubles, so multiplying by qty can give results like 3 × 0.1 =
     * 0.30000000000000004. Round before showing totals.
     */
    private double purchasePrice;
    private double retailPrice;
    private double purchaseSumPrice;
    /**
     * These are names, not ids: PosStockBean copies cateName, unitName, brandName and vendorName
     * into the id setters of POS_Item.
     */
    private String cateName;
    private String storeName;
    private String vendorName;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public double getPurchaseSumPrice() {
        return purchaseSumPrice;
    }

    public void setPurchaseSumPrice(double purchaseSumPrice) {
        this.purchaseSumPrice = purchaseSumPrice;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public double getRetailSumPrice() {
        return retailSumPrice;
    }

    public void setRetailSumPrice(double retailSumPrice) {
        this.retailSumPrice = retailSumPrice;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public double getGitQty() {
        return gitQty;
    }

    public void setGitQty(double gitQty) {
        this.gitQty = gitQty;
    }

    public double getReQty() {
        return reQty;
    }

    public void setReQty(double reQty) {
        this.reQty = reQty;
    }
}
