package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 商品类型
 */
public enum ItemType {
    N, // 普通商品
    G, // 套餐, 库存取成分的最小值
    S  // 服务, 不校验库存
}
