/*
 * Describes one cashier's shift on one register as a serializable bean. The register, times, petty
 * cash and every total have getters and setters, while store, staff, status and audit fields can
 * only be set. Amounts are doubles and times are strings. No method here works out TTLAmt from the
 * other totals, so whatever the caller sets is what gets stored. Closing a shift takes separate
 * calls for EndTime and Status, because neither setter touches the other field.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 交接班表头: one shift of one cashier on one register. Status 0 = open, 1 = handed over.
 */
public class POS_HandoverH implements Serializable {
    private String Id;
    private String StoreId;
    private String HandoverCode;
    private String POSId;
    private String StaffId;
    private String StaffName;
    /**
     * Start and end times are plain strings that nothing here parses or compares. An open shift's
     * EndTime stays null until setEndTime is called.
     */
    private String StartTime;
    private String EndTime;
    // 备用金
    private double PettyCash;
    /**
     * The TTL totals are doubles, so sums built from them can carry binary rounding error. Compare
     * them with a tolerance, not with exact equality.
     */
    private double TTLSalesAmt;
    private double TTLReturntAmt;
    private double TTLVoidAmt;
    private double TTLRechargeAmt;
    private double TTLFreeAmt;
    // 还款金额
    private double TtlHkAmt;
    /**
     * TTLAmt is stored as given. For example, if sales are 100.0 and returns are 20.0, this class
     * does not turn that into 80.0; the caller must compute and set the figure.
     */
    private double TTLAmt;
    /**
     * Status has a setter but no getter here. The setter stores any int it is given, so a value
     * other than 0 or 1 is not rejected.
     */
    private int Status;
    /**
     * IsUpload has no accessor, so it stays 0 unless something outside these setters fills it.
     */
    private int IsUpload;
    private String CreatedBy;
    private String CreatedTime;
    private String LastUpdateBy;
    private String LastUpdateTime;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getHandoverCode() {
        return HandoverCode;
    }

    public void setHandoverCode(String handoverCode) {
        HandoverCode = handoverCode;
    }

    public String getPOSId() {
        return POSId;
    }

    public void setPOSId(String POSId) {
        this.POSId = POSId;
    }

    public void setStaffId(String staffId) {
        StaffId = staffId;
    }

    public void setStaffName(String staffName) {
        StaffName = staffName;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    /**
     * Setting EndTime does not change Status; to record a handover, also call setStatus(1).
     */
    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public double getPettyCash() {
        return PettyCash;
    }

    public void setPettyCash(double pettyCash) {
        PettyCash = pettyCash;
    }

    public double getTTLSalesAmt() {
        return TTLSalesAmt;
    }

    public void setTTLSalesAmt(double TTLSalesAmt) {
        this.TTLSalesAmt = TTLSalesAmt;
    }

    public double getTTLReturntAmt() {
        return TTLReturntAmt;
    }

    public void setTTLReturntAmt(double TTLReturntAmt) {
        this.TTLReturntAmt = TTLReturntAmt;
    }

    public double getTTLVoidAmt() {
        return TTLVoidAmt;
    }

    public void setTTLVoidAmt(double TTLVoidAmt) {
        this.TTLVoidAmt = TTLVoidAmt;
    }

    public double getTTLRechargeAmt() {
        return TTLRechargeAmt;
    }

    public void setTTLRechargeAmt(double TTLRechargeAmt) {
        this.TTLRechargeAmt = TTLRechargeAmt;
    }

    public double getTTLFreeAmt() {
        return TTLFreeAmt;
    }

    public void setTTLFreeAmt(double TTLFreeAmt) {
        this.TTLFreeAmt = TTLFreeAmt;
    }

    public double getTtlHkAmt() {
        return TtlHkAmt;
    }

    public void setTtlHkAmt(double ttlHkAmt) {
        TtlHkAmt = ttlHkAmt;
    }

    public double getTTLAmt() {
        return TTLAmt;
    }

    public void setTTLAmt(double TTLAmt) {
        this.TTLAmt = TTLAmt;
    }

    public void setStatus(int status) {
        Status = status;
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
