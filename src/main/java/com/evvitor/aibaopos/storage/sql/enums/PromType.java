package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 促销类型
 */
public enum PromType {
    S, // 特价
    C, // 第二件特价
    D, // 满折
    F, // 满减
    Z  // 买赠 (buy X, get Y)
}
