/*
 * Holds one item master row for the register and supplies BaseItem's name and specification.
 * Integer flag columns are read as booleans by comparing with 1. IsPoint is a string flag
 * converted by SqlUtils.toBoolean. The wholesale and VIP tier prices are read by POS_SalesDetail
 * when it picks a tier for a cart line. The transient fields hold joined data (category name,
 * unit, counter) that readers set after loading, and Java serialization leaves them out.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.base.BaseItem;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;

/**
 * 商品资料表. The flags are 1/0 columns (downloads send numbers); the transient fields are not
 * columns of this table, the readers fill them from joined rows.
 */
public class POS_Item extends BaseItem {
    private String Id;
    private String StoreId;
    private String ItemCode;//商品编码(条码)
    private String ItemName;
    private String FullName;
    private String PYCode;//拼音码
    private String SelfNum;//自编码
    private String Specification;//规格
    private String Size;
    private String Color;
    private String PlaceOrigin;//产地
    private String UnitId;
    private String CategoryId;
    private String BrandId;
    private String VendorId;
    /**
     * ItemType and MeasureFlag are enums with getters only. They stay null unless the loader fills
     * them directly.
     */
    private ItemType ItemType;
    private MeasureFlag MeasureFlag;
    private double PurchasePrice;//进货价
    private double RetailPrice;//零售价
    private double MinPrice;//最低售价
    private double WholePrice1;//批发价1..5
    private double WholePrice2;
    private double WholePrice3;
    private double WholePrice4;
    private double WholePrice5;
    private double VipPrice1;//会员价1..5
    private double VipPrice2;
    private double VipPrice3;
    private double VipPrice4;
    private double VipPrice5;
    private double InitStock;//初始库存
    private int ValidityDays;//保质期(天)
    /**
     * Unlike the 1/0 int flags, IsDiscount is a String and its getter returns the raw text.
     * Callers must compare it as a string, not treat it as a boolean.
     */
    private String IsDiscount;//特价商品, "0" 不是
    private int IsEnjoyVIPPrice;//享受会员价及促销
    private int IsFree;//允许赠送
    private int IsLabelPrint;//打印标签
    private int IsStock;
    private int IsMultiPackage;
    /**
     * IsPoint and DeductType are strings. IsPoint is read only through isPoint, which passes the
     * raw text to SqlUtils.toBoolean.
     */
    private String IsPoint;
    private String DeductType;
    /**
     * Status is a String returned as is, so a check for a stopped item must compare text, not an
     * int.
     */
    private String Status;//"1" 停售
    private int IsSys;
    private int IsDelete;
    private int IsUpload;
    private String CreatedBy;
    private String CreatedTime;
    private String LastUpdateBy;
    private String LastUpdateTime;
    // 非本表的列
    private transient String CategoryName;
    /**
     * pos_unit is not part of the row and stays null until setPOS_Unit is called.
     * POS_SalesDetail.setPOS_Item checks it for null before reading the unit name.
     */
    private transient POS_Unit pos_unit;
    private transient String ShoppeId;
    private transient String ShoppeNo;
    private transient String ShoppeName;
    /**
     * If setShoppe was never called, ShoppeStatus keeps the default 0 while ShoppeId, ShoppeNo and
     * ShoppeName are null. Check ShoppeId before trusting the status.
     */
    private transient int ShoppeStatus;

    public String getId() {
        return Id;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    @Override
    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    @Override
    public String getSpecification() {
        return Specification;
    }

    public String getPlaceOrigin() {
        return PlaceOrigin;
    }

    public void setUnitId(String unitId) {
        UnitId = unitId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        BrandId = brandId;
    }

    public void setVendorId(String vendorId) {
        VendorId = vendorId;
    }

    public ItemType getItemType() {
        return ItemType;
    }

    public MeasureFlag getMeasureFlag() {
        return MeasureFlag;
    }

    public double getPurchasePrice() {
        return PurchasePrice;
    }

    public void setPurchasePrice(double purchasePrice) {
        PurchasePrice = purchasePrice;
    }

    public double getRetailPrice() {
        return RetailPrice;
    }

    public void setRetailPrice(double retailPrice) {
        RetailPrice = retailPrice;
    }

    public double getWholePrice1() {
        return WholePrice1;
    }

    public double getWholePrice2() {
        return WholePrice2;
    }

    public double getWholePrice3() {
        return WholePrice3;
    }

    public double getWholePrice4() {
        return WholePrice4;
    }

    public double getWholePrice5() {
        return WholePrice5;
    }

    public double getVipPrice1() {
        return VipPrice1;
    }

    public double getVipPrice2() {
        return VipPrice2;
    }

    public double getVipPrice3() {
        return VipPrice3;
    }

    public double getVipPrice4() {
        return VipPrice4;
    }

    public double getVipPrice5() {
        return VipPrice5;
    }

    public void setInitStock(double initStock) {
        InitStock = initStock;
    }

    public int getValidityDays() {
        return ValidityDays;
    }

    public String getIsDiscount() {
        return IsDiscount;
    }

    /**
     * The flag getters test for exactly 1, so a stored 0, 2 or -1 all read as false.
     */
    public boolean getIsEnjoyVIPPrice() {
        return IsEnjoyVIPPrice == 1;
    }

    public boolean getIsFree() {
        return IsFree == 1;
    }

    public boolean isLabelPrint() {
        return IsLabelPrint == 1;
    }

    public boolean isStock() {
        return IsStock == 1;
    }

    /**
     * 商品是否积分 (IsPoint Y/N)
     */
    public boolean isPoint() {
        return SqlUtils.toBoolean(IsPoint);
    }

    /**
     * Writes 1 or 0, which matches the == 1 test in isStock, so setting and then reading the flag
     * returns the same boolean.
     */
    public void setIsStock(boolean isStock) {
        IsStock = isStock ? 1 : 0;
    }

    public int getIsMultiPackage() {
        return IsMultiPackage;
    }

    public String getStatus() {
        return Status;
    }

    public boolean isDelete() {
        return IsDelete == 1;
    }

    /**
     * Writes 1 or 0, matching the == 1 test in isDelete.
     */
    public void setIsDelete(boolean isDelete) {
        IsDelete = isDelete ? 1 : 0;
    }

    public POS_Unit getPOS_Unit() {
        return pos_unit;
    }

    public void setPOS_Unit(POS_Unit unit) {
        pos_unit = unit;
    }

    public String getShoppeId() {
        return ShoppeId;
    }

    public String getShoppeNo() {
        return ShoppeNo;
    }

    public String getShoppeName() {
        return ShoppeName;
    }

    public int getShoppeStatus() {
        return ShoppeStatus;
    }

    /**
     * 专柜信息, from the item's POS_ItemShoppe row
     */
    public void setShoppe(String shoppeId, String shoppeNo, String shoppeName, int shoppeStatus) {
        // All four counter fields are replaced together, so passing nulls clears a counter set
        // earlier.
        ShoppeId = shoppeId;
        ShoppeNo = shoppeNo;
        ShoppeName = shoppeName;
        ShoppeStatus = shoppeStatus;
    }

    @Override
    public String toString() {
        // Prints only a subset of the fields. Wholesale prices, VIP tiers 2 to 5 and the transient
        // joined fields are left out.
        return "POS_Item{Id=" + Id + ", ItemCode=" + ItemCode + ", ItemName=" + ItemName
                + ", Specification=" + Specification + ", ItemType=" + ItemType + ", MeasureFlag=" + MeasureFlag
                + ", UnitId=" + UnitId + ", CategoryId=" + CategoryId + ", RetailPrice=" + RetailPrice
                + ", PurchasePrice=" + PurchasePrice + ", VipPrice1=" + VipPrice1 + ", IsStock=" + IsStock
                + ", IsMultiPackage=" + IsMultiPackage + ", Status=" + Status + ", IsDelete=" + IsDelete + "}";
    }
}
