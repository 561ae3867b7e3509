/*
 * Describes one payment method as set up for a store: its code and display name, an icon path, the
 * Y/N-style rules for online payment, change, over-payment, returns and points, and fields for
 * ordering, visibility and auditing. Every field is a String, even the numeric-looking and flag
 * ones. The accessors pass values through untouched, so parsing and defaulting are left to the
 * callers.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * Unlike ChargeAccount, this class does not implement Serializable, so as it stands it cannot be
 * written with Java object serialization.
 */
public class PaymentTemplateBean {
    //*      "id":"Online 支付 网关",
//*      "payCode":"35",编码
//*      "payName":"通联全渠道支付",
//*      "onlinePay":"Y",是否支持在线支付
//*      "allowChange":"Y",是否允许找零
//*     "allowOverPay":"Y",是否允许超额收款 此字段如果为N则不能有那个超额收款按钮
//*    "payIcon":"payicon/txwx1.png",
//*     "allowReturn":"Y",退货是否使用该支付方式
//*      "allowPoint":"N",是否允许累计积分

    private String id;
    /**
     * Codes are kept as text, so "35" and "035" are different codes. Match them with equals, not
     * with a numeric comparison.
     */
    private String payCode;
    private String payName;
    /**
     * Flags are stored exactly as received and nothing gives a missing one a default. A check like
     * "Y".equals(getOnlinePay()) treats null as not allowed, while getOnlinePay().equals("Y")
     * would throw a NullPointerException.
     */
    private String onlinePay;
    private String allowChange;
    private String allowOverPay;
    private String payIcon;
    private String allowReturn;
    private String allowPoint;//是否允许累计积分
    private String storeId;  //storeID
    private String isHidden; //隐藏
    /**
     * Here isUpload and isDelete are Strings, while ChargeAccount keeps fields of the same names
     * as ints, so values cannot move between the two without parsing.
     */
    private String isUpload;  //是否上传
    private String createdBy;
    private String createdTime;
    private String lastUpdateBy;    //最后一次更新人
    private String sysUpdateTime;  //系统更新时间
    private String lastUpdateTime;  //最后更新时间
    private String isDelete;
    private String shardingDB;
    /**
     * Sorting on this String is lexicographic: "10" sorts before "9". Parse it with
     * Integer.parseInt to get numeric order, and handle a null or non-numeric value separately.
     */
    private String sortNo;//顺序
    /**
     * disabled and isHidden are independent fields. No accessor derives one from the other, so a
     * payment method can be hidden yet enabled, or the reverse.
     */
    private String disabled;//启用禁用
    private String isSys;
    private String isSupWholeSale;

    /**
     * All accessors below are plain pass-throughs with no trimming or case folding.
     */
    public String getIsSupWholeSale() {
        return isSupWholeSale;
    }

    public void setIsSupWholeSale(String isSupWholeSale) {
        this.isSupWholeSale = isSupWholeSale;
    }

    public String getIsSys() {
        return isSys;
    }

    public void setIsSys(String isSys) {
        this.isSys = isSys;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public String getAllowPoint() {
        return allowPoint;
    }

    public void setAllowPoint(String allowPoint) {
        this.allowPoint = allowPoint;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(String isUpload) {
        this.isUpload = isUpload;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getSysUpdateTime() {
        return sysUpdateTime;
    }

    public void setSysUpdateTime(String sysUpdateTime) {
        this.sysUpdateTime = sysUpdateTime;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getAllowReturn() {
        return allowReturn;
    }

    public void setAllowReturn(String allowReturn) {
        this.allowReturn = allowReturn;
    }


    public String getPayIcon() {
        return payIcon;
    }

    public void setPayIcon(String payIcon) {
        this.payIcon = payIcon;
    }

    public String getAllowChange() {
        return allowChange;
    }

    public void setAllowChange(String allowChange) {
        this.allowChange = allowChange;
    }

    public String getAllowOverPay() {
        return allowOverPay;
    }

    public void setAllowOverPay(String allowOverPay) {
        this.allowOverPay = allowOverPay;
    }

    public String getOnlinePay() {
        return onlinePay;
    }

    public void setOnlinePay(String onlinePay) {
        this.onlinePay = onlinePay;
    }

    public String getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(String isHidden) {
        this.isHidden = isHidden;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getShardingDB() {
        return shardingDB;
    }

    public void setShardingDB(String shardingDB) {
        this.shardingDB = shardingDB;
    }
}
