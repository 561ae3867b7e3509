/*
 * Holds one staff member's login data, minimum discount and rights. Rights are checked by name
 * against the comma-separated Permission string through hasPermission, and the isPERMISSION
 * methods each pass one fixed right name to it.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 员工信息表. Permission holds the names of the granted rights, comma separated, e.g.
 * "开钱箱,单品改价"; Password holds the MD5 of the password.
 */
public class POS_Staff implements Serializable {
    private String Id;
    private String StoreId;
    private String StaffCode;
    private String StaffName;
    private String Password;
    // 最低折扣(%)
    private int MinDiscount;
    private String Permission;
    private int IsSys;
    private int IsDelete;
    private int IsUpload;
    private String CreatedBy;
    private String CreatedTime;
    private String LastUpdateBy;
    private String LastUpdateTime;

    public String getId() {
        return Id;
    }

    public String getStoreId() {
        return StoreId;
    }

    public String getStaffCode() {
        return StaffCode;
    }

    public String getStaffName() {
        return StaffName;
    }

    public String getPassword() {
        return Password;
    }

    public int getMinDiscount() {
        return MinDiscount;
    }

    public boolean isSys() {
        // Only a stored value of exactly 1 counts as a system account; 0 or any other value reads
        // as false.
        return IsSys == 1;
    }

    /**
     * True when name is one of the rights listed in Permission.
     */
    public boolean hasPermission(String name) {
        // A null or empty Permission denies every right. Otherwise the string is split on commas
        // and each part must equal name exactly, so "开钱箱, 单品改价" grants "开钱箱" but not "单品改价",
        // because the second part keeps its leading space.
        return !TextUtils.isEmpty(Permission) && Arrays.asList(Permission.split(",")).contains(name);
    }

    /**
     * Each isPERMISSION method only forwards its right name, so a right name must match the stored
     * text exactly.
     */
    public boolean isPERMISSION开钱箱() {
        return hasPermission("开钱箱");
    }

    public boolean isPERMISSION单品改价() {
        return hasPermission("单品改价");
    }

    public boolean isPERMISSION单品折扣() {
        return hasPermission("单品折扣");
    }

    public boolean isPERMISSION无单退货() {
        return hasPermission("无单退货");
    }

    public boolean isPERMISSION会员管理() {
        return hasPermission("会员管理");
    }

    public boolean isPERMISSION会员充值() {
        return hasPermission("会员充值");
    }
}
