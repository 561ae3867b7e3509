/*
 * One table in a batchUploadToDB request; primaryKey can be set but never read back here, so it
 * matters only once the request is serialized.
 */
package com.evvitor.aibaopos.http.bean;

import java.util.List;

/**
 * 批量上传的一张表: 表名, 主键名和待上传的行
 */
public class TableBean {

    private String tableName;
    private String primaryKey;
    /**
     * dataList is a raw List, so rows of any type are accepted and nothing checks that they match
     * tableName.
     */
    private List dataList;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public List getDataList() {
        return dataList;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
    }
}
