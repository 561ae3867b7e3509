package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * POS授权信息: the cash registers of the store, MachineCode is the device serial
 */
public class POS_POSClient implements Serializable {
    private String Id;
    private String StoreId;
    private String POSId;
    private String POSName;
    private String MachineCode;
    private int IsDelete;
    private int IsUpload;
    private String CreatedTime;
    private String LastUpdateTime;

    public String getPOSId() {
        return POSId;
    }
}
