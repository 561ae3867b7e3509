/*
 * Holds one row of a shift's total for a single payment method. HandoverId ties the row to its
 * shift header, and PayCode and PayName name the method. The class has setters only, so nothing
 * here reads a value back.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 交接班明细: the shift's total of one payment method
 */
public class POS_HandoverDetail implements Serializable {
    private String Id;
    private String StoreId;
    private String HandoverId;
    private String PayCode;
    private String PayName;
    private double PayAmt;
    /**
     * IsUpload has no setter, so a row built through these setters keeps the int default 0.
     */
    private int IsUpload;
    private String CreatedTime;

    public void setId(String id) {
        Id = id;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public void setHandoverId(String handoverId) {
        HandoverId = handoverId;
    }

    public void setPayCode(String payCode) {
        PayCode = payCode;
    }

    public void setPayName(String payName) {
        PayName = payName;
    }

    public void setPayAmt(double payAmt) {
        PayAmt = payAmt;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }
}
