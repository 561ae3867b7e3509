/*
 * Holds the result of batchSelect: one DataBean per requested table, with its rows as untyped
 * Objects that callers convert themselves.
 */
package com.evvitor.aibaopos.http.bean;

import java.util.List;

/**
 * 批量查询的返回: data 每项是一张表查到的行
 */
public class SelectBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String tableName;
        private List<Object> list;

        public String getTableName() {
            return tableName;
        }

        public List<Object> getList() {
            return list;
        }
    }
}
