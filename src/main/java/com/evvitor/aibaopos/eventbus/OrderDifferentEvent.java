package com.evvitor.aibaopos.eventbus;

import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;

import java.util.List;

/**
 * 购物车变化 (客显副屏): the cart's lines, and after a payment the change (dueIn)
 */
public class OrderDifferentEvent {
    private final List<POS_SalesDetail> list;
    private String dueIn;

    public OrderDifferentEvent(List<POS_SalesDetail> list) {
        this.list = list;
    }

    public List<POS_SalesDetail> getList() {
        return list;
    }

    public String getDueIn() {
        return dueIn;
    }

    public void setDueIn(String dueIn) {
        this.dueIn = dueIn;
    }
}
