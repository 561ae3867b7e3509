/*
 * A member grade that is read and written by reflection through SqlUtils. Enum fields are stored
 * as their @SerializedName code or, failing that, their name. The getters and setters are for code
 * that builds or reads a grade. isPoint and setIsPoint map the integer column to a boolean. The
 * String overload of setWholePriceType turns a code into a constant.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.enums.DiscountType;
import com.evvitor.aibaopos.storage.sql.enums.WholePriceType;

import java.io.Serializable;

/**
 * 会员等级
 */
public class POS_CustGrade implements Serializable {
    private String Id;//主键
    private String StoreId;//门店
    private String GradeCode;//等级编码
    private String GradeName;//等级名称
    /**
     * The field has the same name as its type. In expressions the name therefore means the field,
     * not the enum.
     */
    private DiscountType DiscountType;//折扣方式
    private String DiscountTypeName;//折扣方式名称
    private double DiscountRate;//零售价折扣率 (百分比)
    /**
     * Same naming as DiscountType. Because of it, the lookup below has to write the type with its
     * full package name.
     */
    private WholePriceType WholePriceType;//批发价类型
    private int IsPoint;//是否积分 1 积分
    private int IsUpload;//是否已上传 0 待上传 1 已上传
    private int IsDelete;//是否删除
    private String CreatedBy;//创建人
    private String CreatedTime;//创建时间
    private String LastUpdateBy;//最后修改人
    private String LastUpdateTime;//最后修改时间

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public void setGradeCode(String gradeCode) {
        GradeCode = gradeCode;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public DiscountType getDiscountType() {
        return DiscountType;
    }

    public void setDiscountType(DiscountType discountType) {
        DiscountType = discountType;
    }

    public void setDiscountTypeName(String discountTypeName) {
        DiscountTypeName = discountTypeName;
    }

    public double getDiscountRate() {
        return DiscountRate;
    }

    public void setDiscountRate(double discountRate) {
        DiscountRate = discountRate;
    }

    public WholePriceType getWholePriceType() {
        return WholePriceType;
    }

    public void setWholePriceType(WholePriceType wholePriceType) {
        WholePriceType = wholePriceType;
    }

    /**
     * 按编码 (WholePrice1..5) 设置, 未知编码为 null
     */
    public void setWholePriceType(String code) {
        // Reset first, so an unknown code clears any earlier value instead of keeping it.
        WholePriceType = null;
        // The fully qualified name is needed here, because a plain WholePriceType in an expression
        // would refer to this field. The loop has no break, so the last matching constant wins.
        for (WholePriceType type : com.evvitor.aibaopos.storage.sql.enums.WholePriceType.values()) {
            if (type.getCode().equals(code)) {
                WholePriceType = type;
            }
        }
    }

    /**
     * Only exactly 1 counts. A stored 2 or -1 reads as false.
     */
    public boolean isPoint() {
        return IsPoint == 1;
    }

    public void setIsPoint(boolean isPoint) {
        IsPoint = isPoint ? 1 : 0;
    }

    /**
     * Takes an int here, while POS_Customer.setIsDelete takes a boolean.
     */
    public void setIsDelete(int isDelete) {
        IsDelete = isDelete;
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
}
