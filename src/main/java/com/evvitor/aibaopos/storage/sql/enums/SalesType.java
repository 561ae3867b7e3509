/*
 * Document types. FrontProxy starts each sales number with name(), and getDesc returns the Chinese
 * label.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 单据类型, stored by name
 */
public enum SalesType {
    S("销售单"),
    W("批发单"),
    R("销售退货单"),
    V("销售取消单"),
    IN("进货单"),
    OUT("出货单");

    private final String desc;

    SalesType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
