/*
 * Holds the version lookup result; data gives the latest version's number, name, notes and package
 * address. Both levels implement Serializable, so a field of a non-serializable type added to
 * either would break Java serialization of the object.
 */
package com.evvitor.aibaopos.http.bean;

import java.io.Serializable;

/**
 * 版本检查的返回; data 为 null 表示没有版本记录
 */
public class VersionBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String versionNum;//版本号, 与 versionCode 比较
        private String versionName;
        private String verDesc;//更新说明
        private String downloadUrl;//安装包地址

        public String getVersionNum() {
            return versionNum;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getVerDesc() {
            return verDesc;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
