/*
 * Converts a page of customer-grade records from the server into local POS_CustGrade objects. The
 * nested PosCustgrade class holds each raw record as received, with several numeric-looking fields
 * kept as Strings. getPOS_CustGrade walks getRecords() in order and copies selected fields,
 * turning the isPoint int into a boolean and the discount-type string into a DiscountType
 * constant. Unlike the customer converter in PosCustfeeBean, nothing is cached: each call builds a
 * new list.
 */
package com.evvitor.aibaopos.http.bean;

import android.text.TextUtils;

import com.evvitor.aibaopos.http.bean.Base.PageBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;

import java.util.ArrayList;
import java.util.List;

public class PosCustgradeBean extends PageBean<PosCustgradeBean.PosCustgrade> {


    /**
     * Returns a new list on every call, in the same order as getRecords(). A null or empty page
     * gives an empty list, and repeated calls return different grade objects each time.
     */
    public List<POS_CustGrade> getPOS_CustGrade() {
        List<POS_CustGrade> POS_CustGrades = new ArrayList<>();
        if (getRecords() == null || getRecords().size() == 0) return POS_CustGrades;
        for (PosCustgrade custgrade : getRecords()) {
            POS_CustGrade grade = new POS_CustGrade();
            grade.setGradeCode(custgrade.getGradeCode());
            grade.setDiscountTypeName(custgrade.getDiscountTypeName());
            grade.setDiscountRate(custgrade.getDiscountRate());
            // The wholePriceType string is passed on unchanged, without the code lookup and 批发价1
            // fallback used for customers, so an unknown code is not replaced here.
            grade.setWholePriceType(custgrade.getWholePriceType());
            // isDelete stays an int here, while isPoint below becomes a boolean that is true only
            // for 1.
            grade.setIsDelete(custgrade.IsDelete());
            grade.setId(custgrade.getId());
            grade.setStoreId(custgrade.getStoreId());
            grade.setLastUpdateTime(custgrade.getLastUpdateTime());
            grade.setLastUpdateBy(custgrade.getLastUpdateBy());
            grade.setCreatedBy(custgrade.getCreatedBy());
            grade.setCreatedTime(custgrade.getCreatedTime());
            grade.setIsPoint(custgrade.getIsPoint() == 1);
            // discountType arrives as a String. Null or empty gives values()[0]; otherwise
            // Integer.valueOf parses it, so "abc" throws NumberFormatException. With three
            // DiscountType constants, "1" gives values()[1] and "4" falls back to values()[0].
            if (!TextUtils.isEmpty(custgrade.getDiscountType())) {
                int i = Integer.valueOf(custgrade.getDiscountType());
                grade.setDiscountType(DiscountType.values()[i >= DiscountType.values().length ? 0 : i]);
            } else {
                grade.setDiscountType(DiscountType.values()[0]);
            }
            grade.setGradeName(custgrade.getGradeName());
            POS_CustGrades.add(grade);
        }
        return POS_CustGrades;
    }

    /**
     * Raw grade record as received. As a non-static inner class, each instance holds a reference
     * to an enclosing PosCustgradeBean, and plain Java code can only create one through an
     * existing outer instance.
     */
    public class PosCustgrade {

        private String id;
        private String createdBy;
        private String createdTime;
        private String deletedTime;
        /**
         * discountRate is an int, so it cannot hold a fractional rate; POS_CustGrade receives the
         * integer as it is.
         */
        private int discountRate;
        private String gradeCode;
        private String lastUpdateBy;
        private String gradeName;
        private String storeName;
        private int shardingDB;
        private String isSys;
        private String sysUpdateTime;
        /**
         * isDelete and isPoint are ints and are 0 when the record never sets them.
         */
        private int isDelete;
        private int isPoint;
        private String discountTypeName;
        /**
         * Kept as a String, unlike the int discount type that PosCustfeeBean reads from its
         * records, which is why the conversion above parses it.
         */
        private String discountType;
        private String storeId;
        private String lastUpdateTime;
        private String upgradeParentGradeId;
        private String isAutoUpgrade;
        private String wholePriceType;
        private int gradePoint;
        private String usableNewVIP;

        public String getWholePriceType() {
            return wholePriceType;
        }

        public void setWholePriceType(String wholePriceType) {
            this.wholePriceType = wholePriceType;
        }

        public int getGradePoint() {
            return gradePoint;
        }

        public void setGradePoint(int gradePoint) {
            this.gradePoint = gradePoint;
        }

        public String getIsAutoUpgrade() {
            return isAutoUpgrade;
        }

        public void setIsAutoUpgrade(String isAutoUpgrade) {
            this.isAutoUpgrade = isAutoUpgrade;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getIsSys() {
            return isSys;
        }

        public void setIsSys(String isSys) {
            this.isSys = isSys;
        }

        public String getSysUpdateTime() {
            return sysUpdateTime;
        }

        public void setSysUpdateTime(String sysUpdateTime) {
            this.sysUpdateTime = sysUpdateTime;
        }

        public String getUpgradeParentGradeId() {
            return upgradeParentGradeId;
        }

        public void setUpgradeParentGradeId(String upgradeParentGradeId) {
            this.upgradeParentGradeId = upgradeParentGradeId;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public String getDiscountTypeName() {
            return discountTypeName;
        }

        public void setDiscountTypeName(String discountTypeName) {
            this.discountTypeName = discountTypeName;
        }

        public int getDiscountRate() {
            return discountRate;
        }

        public void setDiscountRate(int discountRate) {
            this.discountRate = discountRate;
        }

        public String getUsableNewVIP() {
            return usableNewVIP;
        }

        public void setUsableNewVIP(String usableNewVIP) {
            this.usableNewVIP = usableNewVIP;
        }

        /**
         * Named IsDelete rather than getIsDelete, so it does not follow the getter naming
         * convention and JavaBeans-style introspection will not treat it as the getter for
         * isDelete. getPOS_CustGrade calls it by name.
         */
        public int IsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getShardingDB() {
            return shardingDB;
        }

        public void setShardingDB(int shardingDB) {
            this.shardingDB = shardingDB;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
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

        public String getDeletedTime() {
            return deletedTime;
        }

        public void setDeletedTime(String deletedTime) {
            this.deletedTime = deletedTime;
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

        public int getIsPoint() {
            return isPoint;
        }

        public void setIsPoint(int isPoint) {
            this.isPoint = isPoint;
        }

        /**
         * May be null or empty when a record has no discount type; getPOS_CustGrade handles both
         * cases.
         */
        public String getDiscountType() {
            return discountType;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }
    }

}
