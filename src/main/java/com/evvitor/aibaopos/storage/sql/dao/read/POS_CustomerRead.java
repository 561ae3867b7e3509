/*
 * Looks customers up by mobile, card code or id. For those lookups, an Attach listener adds each
 * customer's grade and point balance, which costs two more reads per row. getAll returns plain
 * customers without that data.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;

import java.util.List;

/**
 * 会员信息 读操作. 查询会员时附上其等级与积分余额.
 */
public class POS_CustomerRead extends BaseRead<POS_Customer> {

    @Override
    public String tableName() {
        return POS_Customer.class.getSimpleName();
    }

    /**
     * 按手机号或会员卡号模糊查询
     */
    public List<POS_Customer> fuzzy(String key) {
        return fuzzy(key, false);
    }

    /**
     * 按手机号或会员卡号查询, exact 为精确匹配
     */
    public List<POS_Customer> fuzzy(String key, boolean exact) {
        // Exact mode binds the same key to both columns, so a mobile number and a card code are
        // tried in the same way.
        if (exact) {
            return query("IsDelete=0 AND (CustMobile=? OR CustCode=?) ORDER BY CustCode", new Attach(), key, key);
        }
        // The % on both sides matches the key anywhere. A % or _ inside the key also acts as a
        // wildcard, and an empty key matches every non-deleted customer whose mobile or code is
        // not null.
        String like = "%" + key + "%";
        return query("IsDelete=0 AND (CustMobile LIKE ? OR CustCode LIKE ?) ORDER BY CustCode", new Attach(), like, like);
    }

    public POS_Customer getId(String id) {
        // There is no IsDelete filter here, so a deleted customer is still found by its id.
        List<POS_Customer> list = query("Id=?", new Attach(), id);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<POS_Customer> getAll() {
        // No Attach listener is passed, so the grade and balance fields stay unset.
        return query("IsDelete=0");
    }

    /**
     * 附上会员等级与积分余额
     */
    private static class Attach implements Listener<POS_Customer> {
        private final POS_CustGradeRead gradeRead = new POS_CustGradeRead();
        private final POS_CustPointBalanceRead balanceRead = new POS_CustPointBalanceRead();

        @Override
        public void onRow(Cursor cursor, POS_Customer item) {
            item.setPOS_CustGrade(gradeRead.id(item.getGradeId()));
            POS_CustPointBalance balance = balanceRead.custId(item.getId());
            // Without a balance row, the points and recharge totals keep whatever values the bean
            // already held.
            if (balance != null) {
                item.setPos_custPointBalance(balance);
                item.setTTLPoints(balance.getTTLPoints());
                item.setTTLRecharge(balance.getTTLRecharge());
            }
        }
    }
}
