package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 库存流水表: one row per stock change of an item by a document (sale, purchase, adjustment).
 */
public class POS_StockLedger implements Serializable {
    private String Id;
    private String StoreId;
    private String ItemId;
    private String ItemCode;
    private String DocType;
    private String DocId;
    private String DocNo;
    private double Qty;//变动数量, 出库为负
    private int IsUpload;
    private String CreatedBy;
    private String CreatedTime;
}
