/*
 * Holds one sales line, which also serves as one row of the checkout cart, and extends BaseItem.
 * setPOS_Item copies the item's identity, code, name, unit, brand, category, measure flag, type
 * and stock flag into the line, and keeps the item for later tier price lookups. setSales copies
 * the header's store, number, date, type and creation stamp, and reuses that stamp as the
 * last-update stamp. getRetailPrice(type) and getVIPPrice(type) read the kept item and fall back
 * to tier 1 when the chosen tier is 0. Every amount field is set by callers, and nothing here
 * recomputes one amount from another.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.bean.base.BaseItem;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.storage.sql.enums.WholePriceType;

/**
 * 销售明细, 也是收银界面购物车的一行
 */
public class POS_SalesDetail extends BaseItem {
    private String Id;//主键
    private String StoreId;//门店
    private String SalesId;//销售单表头
    private String SalesNo;//销售单号
    private String SalesDate;//销售日期
    private SalesType SalesType;//单据类型
    private String ItemId;//商品
    private String ItemCode;
    private String ItemName;
    /**
     * The accessors expose this field under the name Specification. setPOS_Item does not fill it,
     * so it stays null until setSpecification is called.
     */
    private String Specificateion;//规格
    private String UnitName;//单位
    private String BrandId;//品牌
    private String CategoryId;//分类
    private MeasureFlag MeasureFlag;//计量方式
    private ItemType ItemType;//商品类型
    /**
     * Copied from the item as 1 or 0 by setPOS_Item, and read back through isStock with the same
     * == 1 test.
     */
    private int IsStock;//商品的库存标记
    private double RetailPrice;//原价
    private double SalesPrice;//售价
    private double ShopPrice;//折前售价
    private double VIPPrice;//会员价
    private double SalesQty;//数量
    private double SalesAmt;//金额
    private double ShopAmt;//折前金额
    private double VIPDiscAmt;//会员优惠金额
    private double DiscountAmt;//折扣金额
    private double SingleDiscAmt;//单品优惠金额
    private double SingleTTLDiscAmt;//单品优惠合计
    private double FullMarkdownAmt;//整单促销分摊金额
    private double TTLDiscAmt;//整单折扣(抹零)分摊金额
    private double FullOrderTTLDiscAmt;//整单优惠合计
    private double RoundAmt;//舍入金额
    /**
     * DiscuntType, DeductValue and LyRate have no getters here. LyRate is written only through
     * setLyRate.
     */
    private String DiscuntType;//提成方式
    private double DeductValue;//提成值
    private double LyRate;//联营扣率
    private String Define3;//定价 (文本)
    private String Define4;//备注 (显示)
    private String Remark;//备注
    private String SalespersonId;//导购员
    private String SalespersonCode;
    private String SalespersonName;
    /**
     * shoppeId is lower case, unlike its neighbours, and is reached only through setShoppeId.
     * setPOS_Item does not copy counter data from the item, so all three counter fields are set
     * separately.
     */
    private String shoppeId;//专柜
    private String ShoppeNo;
    private String ShoppeName;
    private int IsFree;//赠送
    private int FreeGoods;//搭赠赠品
    private int SpecialOffer;//特价
    private int Specialofferfirstproduct;//第二件特价的首件
    private int Changeprice;//已改价
    private int IsUpload;//是否已上传 0 待上传 1 已上传
    private String CreatedBy;//创建人
    private String CreatedTime;//创建时间
    private String LastUpdateBy;//最后修改人
    private String LastUpdateTime;//最后修改时间
    /**
     * pos_item is null until setPOS_Item is called. While it is null, the tier price lookups
     * return the stored RetailPrice or VIPPrice instead.
     */
    private POS_Item pos_item;//商品, 不是本表的列

    /**
     * 保存时写入所属销售单
     */
    public void setSales(POS_SalesH h) {
        // h is dereferenced at once, so passing null throws NullPointerException before any field
        // is written.
        StoreId = h.getStoreId();
        SalesId = h.getId();
        SalesNo = h.getSalesNo();
        SalesDate = h.getSalesDate();
        SalesType = h.getSalesType();
        CreatedBy = h.getCreatedBy();
        CreatedTime = h.getCreatedTime();
        // The last-update pair is set to the creation pair, so a freshly saved line shows the same
        // creator and time in both.
        LastUpdateBy = CreatedBy;
        LastUpdateTime = CreatedTime;
    }

    public double getFullOrderTTLDiscAmt() {
        return FullOrderTTLDiscAmt;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSalesNo() {
        return SalesNo;
    }

    public String getItemId() {
        return ItemId;
    }

    public String getItemCode() {
        return ItemCode;
    }

    @Override
    public String getItemName() {
        return ItemName;
    }

    @Override
    public String getSpecification() {
        return Specificateion;
    }

    public void setSpecification(String specification) {
        Specificateion = specification;
    }

    public String getUnitName() {
        return UnitName;
    }

    public String getBrandId() {
        return BrandId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public MeasureFlag getMeasureFlag() {
        return MeasureFlag;
    }

    public ItemType getItemType() {
        return ItemType;
    }

    public boolean isStock() {
        return IsStock == 1;
    }

    public POS_Item getPOS_Item() {
        return pos_item;
    }

    /**
     * 商品及其编码、名称、单位、品牌、分类、计量方式、类型随之写入本行
     */
    public void setPOS_Item(POS_Item item) {
        this.pos_item = item;
        // item must not be null, because its id is read here. Prices, specification, counter data
        // and remarks are not copied, so the caller sets them separately.
        ItemId = item.getId();
        ItemCode = item.getItemCode();
        ItemName = item.getItemName();
        // If the item has no unit attached, UnitName becomes null rather than keeping a value from
        // an earlier item.
        UnitName = item.getPOS_Unit() != null ? item.getPOS_Unit().getUnitName() : null;
        BrandId = item.getBrandId();
        CategoryId = item.getCategoryId();
        MeasureFlag = item.getMeasureFlag();
        ItemType = item.getItemType();
        // The boolean is stored as 1 or 0, so the line keeps the item's stock flag even if the
        // item object changes later.
        IsStock = item.isStock() ? 1 : 0;
    }

    /**
     * Returns the stored RetailPrice field. The overload below reads the item's wholesale tier
     * instead.
     */
    public double getRetailPrice() {
        return RetailPrice;
    }

    /**
     * 商品的批发价1..5, 为 0 时取批发价1
     */
    public double getRetailPrice(WholePriceType type) {
        // With no item attached, the stored RetailPrice is returned whatever the tier.
        if (pos_item == null) return RetailPrice;
        double price;
        // Switching on a null type throws NullPointerException, so callers must always pass a
        // tier.
        switch (type) {
            case 批发价2:
                price = pos_item.getWholePrice2();
                break;
            case 批发价3:
                price = pos_item.getWholePrice3();
                break;
            case 批发价4:
                price = pos_item.getWholePrice4();
                break;
            case 批发价5:
                price = pos_item.getWholePrice5();
                break;
            // 批发价1 and any tier not listed above take wholesale price 1.
            default:
                price = pos_item.getWholePrice1();
        }
        // Example: asking for 批发价3 when tier 3 is 0 and tier 1 is 8.5 gives 8.5, while a tier 3
        // price of 7.0 gives 7.0. If tier 1 is also 0, the result is 0.
        return price != 0 ? price : pos_item.getWholePrice1();
    }

    public void setRetailPrice(double retailPrice) {
        RetailPrice = retailPrice;
    }

    public double getSalesPrice() {
        return SalesPrice;
    }

    public void setSalesPrice(double salesPrice) {
        SalesPrice = salesPrice;
    }

    public double getShopPrice() {
        return ShopPrice;
    }

    public void setShopPrice(double shopPrice) {
        ShopPrice = shopPrice;
    }

    public double getVIPPrice() {
        return VIPPrice;
    }

    /**
     * 商品的会员价1..5, 为 0 时取会员价1
     */
    public double getVIPPrice(DiscountType type) {
        // With no item attached, the stored VIPPrice is returned whatever the tier.
        if (pos_item == null) return VIPPrice;
        double price;
        // A null type throws NullPointerException at this switch.
        switch (type) {
            case 会员价2:
                price = pos_item.getVipPrice2();
                break;
            case 会员价3:
                price = pos_item.getVipPrice3();
                break;
            case 会员价4:
                price = pos_item.getVipPrice4();
                break;
            case 会员价5:
                price = pos_item.getVipPrice5();
                break;
            // 会员价1 and every other DiscountType constant, including types that are not VIP tiers,
            // fall here and read VIP price 1.
            default:
                price = pos_item.getVipPrice1();
        }
        // Example: 会员价4 with tier 4 at 0 and tier 1 at 12.0 gives 12.0. If both are 0, the result
        // is 0.
        return price != 0 ? price : pos_item.getVipPrice1();
    }

    public void setVIPPrice(double VIPPrice) {
        this.VIPPrice = VIPPrice;
    }

    public double getSalesQty() {
        return SalesQty;
    }

    public void setSalesQty(double salesQty) {
        SalesQty = salesQty;
    }

    public double getSalesAmt() {
        return SalesAmt;
    }

    public void setSalesAmt(double salesAmt) {
        SalesAmt = salesAmt;
    }

    public double getShopAmt() {
        return ShopAmt;
    }

    public void setShopAmt(double shopAmt) {
        ShopAmt = shopAmt;
    }

    public double getVIPDiscAmt() {
        return VIPDiscAmt;
    }

    public void setVIPDiscAmt(double VIPDiscAmt) {
        this.VIPDiscAmt = VIPDiscAmt;
    }

    public double getDiscountAmt() {
        return DiscountAmt;
    }

    public void setDiscountAmt(double discountAmt) {
        DiscountAmt = discountAmt;
    }

    public double getSingleDiscAmt() {
        return SingleDiscAmt;
    }

    public void setSingleDiscAmt(double singleDiscAmt) {
        SingleDiscAmt = singleDiscAmt;
    }

    /**
     * SingleTTLDiscAmt has no getter here, so this line's total single-item discount can be
     * written but not read back through this class.
     */
    public void setSingleTTLDiscAmt(double singleTTLDiscAmt) {
        SingleTTLDiscAmt = singleTTLDiscAmt;
    }

    public double getFullMarkdownAmt() {
        return FullMarkdownAmt;
    }

    public void setFullMarkdownAmt(double fullMarkdownAmt) {
        FullMarkdownAmt = fullMarkdownAmt;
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

    /**
     * RoundAmt is write-only here and is not folded into SalesAmt by any method in this class.
     */
    public void setRoundAmt(double roundAmt) {
        RoundAmt = roundAmt;
    }

    public void setLyRate(double lyRate) {
        LyRate = lyRate;
    }

    public String getDefine3() {
        return Define3;
    }

    public void setDefine3(String define3) {
        Define3 = define3;
    }

    public String getDefine4() {
        return Define4;
    }

    public void setDefine4(String define4) {
        Define4 = define4;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setSalespersonId(String salespersonId) {
        SalespersonId = salespersonId;
    }

    public void setSalespersonCode(String salespersonCode) {
        SalespersonCode = salespersonCode;
    }

    public String getSalespersonCode() {
        return SalespersonCode;
    }

    public String getSalespersonName() {
        return SalespersonName;
    }

    public void setSalespersonName(String salespersonName) {
        SalespersonName = salespersonName;
    }

    public void setShoppeId(String shoppeId) {
        this.shoppeId = shoppeId;
    }

    public void setShoppeNo(String shoppeNo) {
        ShoppeNo = shoppeNo;
    }

    public void setShoppeName(String shoppeName) {
        ShoppeName = shoppeName;
    }

    public boolean isFree() {
        return IsFree == 1;
    }

    /**
     * Stores 1 or 0, matching the == 1 test in isFree.
     */
    public void setFree(boolean free) {
        IsFree = free ? 1 : 0;
    }

    public boolean isFreeGoods() {
        return FreeGoods == 1;
    }

    public void setFreeGoods(boolean freeGoods) {
        FreeGoods = freeGoods ? 1 : 0;
    }

    /**
     * Delegates to setFreeGoods, so both method names write the same FreeGoods column.
     */
    public void setIsfreeGoods(boolean isfreeGoods) {
        setFreeGoods(isfreeGoods);
    }

    public boolean isSpecialOffer() {
        return SpecialOffer == 1;
    }

    public void setSpecialOffer(boolean specialOffer) {
        SpecialOffer = specialOffer ? 1 : 0;
    }

    public boolean isSpecialofferfirstproduct() {
        return Specialofferfirstproduct == 1;
    }

    /**
     * Stores 1 or 0, matching the == 1 test in isSpecialofferfirstproduct.
     */
    public void setSpecialofferfirstproduct(boolean specialofferfirstproduct) {
        Specialofferfirstproduct = specialofferfirstproduct ? 1 : 0;
    }

    public boolean isChangeprice() {
        return Changeprice == 1;
    }

    /**
     * Stores 1 or 0, matching the == 1 test in isChangeprice. Setting this flag does not change
     * SalesPrice.
     */
    public void setChangeprice(boolean changeprice) {
        Changeprice = changeprice ? 1 : 0;
    }

    /**
     * Returns the creation time copied in by setSales, or null if setSales has not been called
     * yet.
     */
    public String getCreatedTime() {
        return CreatedTime;
    }
}
