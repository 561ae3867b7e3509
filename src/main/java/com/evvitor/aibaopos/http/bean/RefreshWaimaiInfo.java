/*
 * Holds the result of refreshWaimaiInfo, whose caller checks errorCode. getData returns null when
 * the response had no data object, so check it before reading the token or the sign key.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 外卖授权信息的返回
 */
public class RefreshWaimaiInfo {

    private int errorCode;
    private DataBean data;

    public int getErrorCode() {
        return errorCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String accessToken;
        private String signKey;

        public String getAccessToken() {
            return accessToken;
        }

        public String getSignKey() {
            return signKey;
        }
    }
}
