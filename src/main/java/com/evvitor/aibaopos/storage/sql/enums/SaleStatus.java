package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 收银模式
 */
public enum SaleStatus {
    S, // 零售
    W  // 批发
}
