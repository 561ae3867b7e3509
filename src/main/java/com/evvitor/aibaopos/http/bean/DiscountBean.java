package com.evvitor.aibaopos.http.bean;

import java.io.Serializable;

/**
 * 外卖订单的优惠 (an entry of WaimaiOrder.RecordsBean's userExtraInfo JSON list)
 */
public class DiscountBean implements Serializable {
    // 优惠金额
    private String reduceFree;

    public String getReduceFree() {
        return reduceFree;
    }
}
