/*
 * Holds a member's data, along with the grade and balance attached to it. Only fields that match
 * table columns are written, via SqlUtils.toContentValues. TTLPoints, TTLRecharge and the two
 * attached beans are filled from a joined query or set by callers. The balance setters keep the
 * customer's own totals and an attached POS_CustPointBalance in step. equals and hashCode use Id
 * alone, so two copies of the same member loaded from different places count as one.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.enums.Sex;
import com.evvitor.aibaopos.storage.sql.enums.Status;

import java.io.Serializable;

/**
 * 会员信息. 等级与积分余额不是本表的列, 由读取时或云端查询时附上.
 */
public class POS_Customer implements Serializable {
    private String Id;//主键
    private String StoreId;//门店
    private String IssueStoreId;//发卡门店
    private String CustCode;//会员卡号
    private String CustName;//会员姓名
    private String Password;//密码
    /**
     * As with the grade's enums, this field name hides the Sex type in expressions. The same is
     * true of Status below.
     */
    private Sex Sex;//性别
    private String CustMobile;//手机号码
    private String Email;//邮箱
    private String Addr;//地址
    private String BirthDay;//生日
    private String JoinDate;//入会日期
    private String MemberStartDate;//有效期开始
    private String MemberEndDate;//有效期结束, 空为永久
    private String GradeId;//会员等级
    private Status Status;//状态
    /**
     * A String, not an int like the other flags. It is compared and stored as text.
     */
    private String ChargeAccount;//是否允许赊账 1 允许
    private double ChargeMaxAmout;//赊账额度
    private double TtlchargeAccount;//赊账总额
    private String Remark;//备注
    private int IsUpload;//是否已上传 0 待上传 1 已上传
    private int IsDelete;//是否删除
    private String CreatedBy;//创建人
    private String CreatedTime;//创建时间
    private String LastUpdateBy;//最后修改人
    private String LastUpdateTime;//最后修改时间
    // 积分与储值余额 (来自 POS_CustPointBalance 或云端)
    private int TTLPoints;
    private double TTLRecharge;
    /**
     * These are object fields, for which toContentValues has no branch, so they are never written
     * as columns. Both classes are Serializable, so serializing a customer carries them along.
     */
    private POS_CustGrade pos_custGrade;
    private POS_CustPointBalance pos_custPointBalance;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public void setIssueStoreId(String issueStoreId) {
        IssueStoreId = issueStoreId;
    }

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public Sex getSex() {
        return Sex;
    }

    public void setSex(Sex sex) {
        Sex = sex;
    }

    public String getCustMobile() {
        return CustMobile;
    }

    public void setCustMobile(String custMobile) {
        CustMobile = custMobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(String birthDay) {
        BirthDay = birthDay;
    }

    public String getJoinDate() {
        return JoinDate;
    }

    public void setJoinDate(String joinDate) {
        JoinDate = joinDate;
    }

    public void setMemberStartDate(String memberStartDate) {
        MemberStartDate = memberStartDate;
    }

    public String getMemberEndDate() {
        return MemberEndDate;
    }

    public void setMemberEndDate(String memberEndDate) {
        MemberEndDate = memberEndDate;
    }

    public String getGradeId() {
        return GradeId;
    }

    public void setGradeId(String gradeId) {
        GradeId = gradeId;
    }

    public Status getStatus() {
        return Status;
    }

    public void setStatus(Status status) {
        Status = status;
    }

    public String getChargeAccount() {
        return ChargeAccount;
    }

    public void setChargeAccount(String chargeAccount) {
        ChargeAccount = chargeAccount;
    }

    public void setChargeMaxAmout(double chargeMaxAmout) {
        ChargeMaxAmout = chargeMaxAmout;
    }

    public double getTtlchargeAccount() {
        return TtlchargeAccount;
    }

    public void setTtlchargeAccount(double ttlchargeAccount) {
        TtlchargeAccount = ttlchargeAccount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * Turns the boolean into the 1/0 integer that the column holds.
     */
    public void setIsDelete(boolean isDelete) {
        IsDelete = isDelete ? 1 : 0;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        LastUpdateBy = lastUpdateBy;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public int getTTLPoints() {
        return TTLPoints;
    }

    /**
     * 同时更新已附上的积分余额, 收银界面读的是余额
     */
    public void setTTLPoints(int TTLPoints) {
        // Example: a balance is attached with 100 points, then setTTLPoints(80) is called. Both
        // the customer and the balance now hold 80. A balance attached later is not synced, so
        // attach it before calling this setter.
        this.TTLPoints = TTLPoints;
        if (pos_custPointBalance != null) {
            pos_custPointBalance.setTTLPoints(TTLPoints);
        }
    }

    public double getTTLRecharge() {
        return TTLRecharge;
    }

    /**
     * Works the same way as setTTLPoints, for the stored-value amount.
     */
    public void setTTLRecharge(double TTLRecharge) {
        this.TTLRecharge = TTLRecharge;
        if (pos_custPointBalance != null) {
            pos_custPointBalance.setTTLRecharge(TTLRecharge);
        }
    }

    public POS_CustGrade getPOS_CustGrade() {
        return pos_custGrade;
    }

    public void setPOS_CustGrade(POS_CustGrade pos_custGrade) {
        this.pos_custGrade = pos_custGrade;
    }

    public POS_CustPointBalance getPos_custPointBalance() {
        return pos_custPointBalance;
    }

    /**
     * Attaching copies nothing either way. The customer's TTLPoints and TTLRecharge keep their old
     * values until a setter runs.
     */
    public void setPos_custPointBalance(POS_CustPointBalance pos_custPointBalance) {
        this.pos_custPointBalance = pos_custPointBalance;
    }

    /**
     * Two customers count as equal when their Ids match, even if their other fields differ. A
     * customer whose Id is null equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof POS_Customer)) return false;
        return Id != null && Id.equals(((POS_Customer) o).Id);
    }

    @Override
    public int hashCode() {
        // A null Id hashes to 0. This agrees with equals, which never matches a null Id to another
        // object.
        return Id != null ? Id.hashCode() : 0;
    }
}
