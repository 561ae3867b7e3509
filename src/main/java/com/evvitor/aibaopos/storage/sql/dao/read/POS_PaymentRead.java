/*
 * Reads payment methods and lists those that are not deleted.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;

import java.util.List;

/**
 * 支付方式表 读操作
 */
public class POS_PaymentRead extends BaseRead<POS_Payment> {

    @Override
    public String tableName() {
        return POS_Payment.class.getSimpleName();
    }

    /**
     * 所有未删除的支付方式 (disabled ones included), in SortNo order
     */
    public List<POS_Payment> getAll() {
        // The methods come back in ascending SortNo order; rows with equal SortNo come in no set
        // order.
        return query("IsDelete=0 ORDER BY SortNo");
    }
}
