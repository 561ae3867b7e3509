package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 会员状态
 */
public enum Status {
    Y, // 正常
    N  // 禁用
}
