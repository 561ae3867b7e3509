package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 计量方式
 */
public enum MeasureFlag {
    P, // 计件
    Z  // 称重
}
