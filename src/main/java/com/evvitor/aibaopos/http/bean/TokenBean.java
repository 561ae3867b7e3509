/*
 * Login response: data holds the access token, the account and store identity, timing fields and
 * the server addresses to use afterwards. Fields are private with getters only, so a mapper fills
 * them by field name, and the underscores and the spelling of expiretionTime are part of those
 * names.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 云端登录的返回
 */
public class TokenBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String access_token;
        private String username;
        private String storeId;
        private String storeCheckFlag;//门店绑定的设备标识
        private String serverTime;//yyyy-MM-dd HH:mm:ss
        private String expiretionTime;//yyyy-MM-dd
        private String storeVersionType;//professional, enterprise ...
        private String posStore;//门店信息的 JSON 字符串
        /**
         * apos_api_domain, apos_webmgr_home and apos_waimai_domain share their names with the Sp
         * getters read by VersionRequest.api, VersionRequest.getAibaocloud and TakeoutRequest.url.
         */
        private String apos_api_domain;
        private String apos_webmgr_home;
        private String apos_ws_url;
        private String apos_waimai_domain;

        public String getAccess_token() {
            return access_token;
        }

        public String getUsername() {
            return username;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreCheckFlag() {
            return storeCheckFlag;
        }

        public String getServerTime() {
            return serverTime;
        }

        public String getExpiretionTime() {
            return expiretionTime;
        }

        public String getStoreVersionType() {
            return storeVersionType;
        }

        public String getPosStore() {
            return posStore;
        }

        public String getApos_api_domain() {
            return apos_api_domain;
        }

        public String getApos_webmgr_home() {
            return apos_webmgr_home;
        }

        public String getApos_ws_url() {
            return apos_ws_url;
        }

        public String getApos_waimai_domain() {
            return apos_waimai_domain;
        }
    }
}
