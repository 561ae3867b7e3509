package com.evvitor.aibaopos.utils.bean;

/**
 * 小票设置 (POS_StoreParam type "ticket")
 */
public class Ticket {
    // 小票打印零售价
    public boolean isShowRetail;
}
