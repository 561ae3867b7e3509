/*
 * Holds a unit of measure row; only the unit name can be read and set through this class.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 计量单位表
 */
public class POS_Unit implements Serializable {
    private String Id;
    private String StoreId;
    private String UnitCode;
    private String UnitName;
    private String PYCode;
    private int IsSys;
    private int IsDelete;
    private int IsUpload;
    private String CreatedBy;
    private String CreatedTime;
    private String LastUpdateBy;
    private String LastUpdateTime;

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }
}
