package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 云端账号 (one row): the account and plain password the cloud sign-in uses; Disabled 1 keeps
 * the app in local mode.
 */
public class POS_User implements Serializable {
    private String Id;
    private String StoreId;
    private String UserName;
    private String Password;
    private int Disabled;
    private String CreatedTime;
    private String LastUpdateTime;

    public String getUserName() {
        return UserName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public int getDisabled() {
        return Disabled;
    }

    public void setDisabled(int disabled) {
        Disabled = disabled;
    }
}
