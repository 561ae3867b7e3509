package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 满减促销的商品范围
 */
public enum ReductItemType {
    ALL,      // 全部商品
    SKU,      // 指定商品
    BRAND,    // 指定品牌
    CATEGORY  // 指定分类
}
