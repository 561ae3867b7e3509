/*
 * Request item for batchSelect with setters only; its values are read back only by whatever
 * serializes the list.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 批量查询的一项: key 表名, value 查询语句
 */
public class SelectRequestBean {

    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
