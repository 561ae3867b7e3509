package com.evvitor.aibaopos.storage.sql.bean.base;

import java.io.Serializable;

/**
 * 商品基类：POS_Item 与销售明细 POS_SalesDetail 共有的商品信息，标签打印按此取名称与规格。
 * Each subclass keeps the name and specification in its own table columns.
 */
public abstract class BaseItem implements Serializable {

    /** 商品名称 */
    public abstract String getItemName();

    /** 商品规格 */
    public abstract String getSpecification();
}
