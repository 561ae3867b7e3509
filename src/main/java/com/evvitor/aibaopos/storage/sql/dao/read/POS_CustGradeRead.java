/*
 * Reads member grades and adds a lookup by primary key, which POS_CustomerRead uses when it
 * attaches a grade to each customer.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;

/**
 * 会员等级 读操作
 */
public class POS_CustGradeRead extends BaseRead<POS_CustGrade> {

    @Override
    public String tableName() {
        return POS_CustGrade.class.getSimpleName();
    }

    /**
     * 按主键取等级, 没有时为 null
     */
    public POS_CustGrade id(String id) {
        // A customer without a GradeId gets null here and no query is run.
        if (id == null) return null;
        return queryOne("Id=?", id);
    }
}
