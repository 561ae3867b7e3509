/*
 * Holds one member record from the cloud member query: identity and contact details, membership
 * dates and grade, credit settings and totals, points and stored-value balances, and discount
 * settings. Every field is private with a getter only, so a reflective mapper fills it by field
 * name. Renaming a field, even to correct a spelling such as chargeMaxAmout, stops it from being
 * filled. Dates and times stay strings in whatever format arrives.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 云端会员查询的一条记录 (会员, 积分余额和等级)
 */
public class PosCustfee {

    private String id;
    private String storeId;
    private String issueStoreId;
    private String custCode;
    private String custName;
    private String password;
    private String status;//Status 的名称 Y/N
    private String sex;//"0" 未知, "1" 男, "2" 女
    private String custMobile;
    private String email;
    private String addr;
    private String birthDay;
    private String joinDate;
    private String memberStartDate;
    private String memberEndDate;
    private String gradeId;
    private String chargeAccount;//"1" 允许赊账
    private double chargeMaxAmout;
    /**
     * ttlchargeAccount is a double kept apart from chargeMaxAmout; nothing here compares the two.
     */
    private double ttlchargeAccount;
    private String remark;
    /**
     * isDelete is an int flag, not a boolean, and no mapping of its values is done here.
     */
    private int isDelete;
    private String createdBy;
    private String createdTime;
    private String lastUpdateBy;
    private String lastUpdateTime;
    private int ttlpoints;//积分余额
    /**
     * ttlpoints above is an int, so points are whole numbers here, while ttlrecharge keeps
     * fractions as a double.
     */
    private double ttlrecharge;//储值余额
    private String gradeName;
    /**
     * isPoint is read through getIsPoint, and a missing key leaves it false.
     */
    private boolean isPoint;
    /**
     * discountRate is kept as sent; its scale is not checked here.
     */
    private double discountRate;
    private String discountTypeName;
    private int discountType;//DiscountType 的序号
    private String wholePriceType;//WholePriceType 的代码

    public String getId() {
        return id;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getIssueStoreId() {
        return issueStoreId;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getCustName() {
        return custName;
    }

    public String getPassword() {
        return password;
    }

    public String getStatus() {
        return status;
    }

    public String getSex() {
        return sex;
    }

    public String getCustMobile() {
        return custMobile;
    }

    public String getEmail() {
        return email;
    }

    public String getAddr() {
        return addr;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getMemberStartDate() {
        return memberStartDate;
    }

    public String getMemberEndDate() {
        return memberEndDate;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getChargeAccount() {
        return chargeAccount;
    }

    public double getChargeMaxAmout() {
        return chargeMaxAmout;
    }

    public double getTtlchargeAccount() {
        return ttlchargeAccount;
    }

    public String getRemark() {
        return remark;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getTtlpoints() {
        return ttlpoints;
    }

    public double getTtlrecharge() {
        return ttlrecharge;
    }

    public String getGradeName() {
        return gradeName;
    }

    public boolean getIsPoint() {
        return isPoint;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public String getDiscountTypeName() {
        return discountTypeName;
    }

    public int getDiscountType() {
        return discountType;
    }

    public String getWholePriceType() {
        return wholePriceType;
    }
}
