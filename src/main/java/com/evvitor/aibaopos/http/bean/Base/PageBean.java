/*
 * Holds only the records list of a paged response; subclasses fix its element type.
 */
package com.evvitor.aibaopos.http.bean.Base;

import java.util.List;

/**
 * 分页查询的返回: {errorCode, msg, records:[...]}
 */
public class PageBean<T> {

    private List<T> records;

    public List<T> getRecords() {
        return records;
    }
}
