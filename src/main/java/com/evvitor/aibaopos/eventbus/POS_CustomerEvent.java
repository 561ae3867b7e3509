package com.evvitor.aibaopos.eventbus;

import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;

/**
 * 当前销售的会员变化, null when the member was removed
 */
public class POS_CustomerEvent {
    public final POS_Customer customer;

    public POS_CustomerEvent(POS_Customer customer) {
        this.customer = customer;
    }
}
