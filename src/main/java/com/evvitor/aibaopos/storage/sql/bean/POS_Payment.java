/*
 * Holds one payment method row with its code, display name, and 1/0 permission and sort columns.
 * Only Id, PayCode, PayName and the Disabled flag are readable here.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 支付方式表. The flags are 1/0 columns (downloads send numbers).
 */
public class POS_Payment implements Serializable {
    private String Id;
    private String StoreId;
    private String PayCode;
    private String PayName;
    private int Disabled;
    private int AllowChange;
    private int AllowOverPay;
    private int AllowReturn;
    private int SortNo;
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

    public String getPayCode() {
        return PayCode;
    }

    public String getPayName() {
        return PayName;
    }

    /**
     * The method counts as disabled only when the column holds exactly 1; 0 or any other value
     * reads as enabled.
     */
    public boolean isDisabled() {
        return Disabled == 1;
    }
}
