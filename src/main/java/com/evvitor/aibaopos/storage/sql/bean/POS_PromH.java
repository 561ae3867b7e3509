package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.enums.PromType;
import com.evvitor.aibaopos.storage.sql.enums.ReductItemType;

import java.io.Serializable;

/**
 * 促销活动表头. A promotion is valid from StartDate to EndDate ("yyyy-MM-dd HH:mm:ss").
 * PromGradeId: "NONE" or empty for everyone, "VIP" for any member, "NOVIP" for non members, or a
 * member grade id.
 */
public class POS_PromH implements Serializable {
    private String Id;
    private String StoreId;
    private String PromCode;
    private String PromName;
    private PromType PromType;
    private String PromGradeId;
    private ReductItemType ReductItemType;//满减范围
    private double FullAmount;//满额
    private double ReduceAmount;//减额, 满折时为折扣率(%)
    private int ReduceMultiple;//0 每满都减
    private String StartDate;
    private String EndDate;
    private int IsDelete;
    private int IsUpload;
    private String CreatedBy;
    private String CreatedTime;
    private String LastUpdateBy;
    private String LastUpdateTime;

    public String getId() {
        return Id;
    }

    public String getPromCode() {
        return PromCode;
    }

    public String getPromName() {
        return PromName;
    }

    public PromType getPromType() {
        return PromType;
    }

    public String getPromGradeId() {
        return PromGradeId;
    }

    public ReductItemType getReductItemType() {
        return ReductItemType;
    }

    public double getFullAmount() {
        return FullAmount;
    }

    public double getReduceAmount() {
        return ReduceAmount;
    }

    public int getReduceMultiple() {
        return ReduceMultiple;
    }
}
