/*
 * Keeps one balance row per customer in sync with the customer's point and recharge totals,
 * reusing an existing row found through POS_CustPointBalanceRead or building a new one.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustPointBalanceRead;
import com.evvitor.aibaopos.utils.C;

/**
 * 会员积分余额 写操作
 */
public class POS_CustPointBalanceWrite extends BaseWrite<POS_CustPointBalance> {

    public POS_CustPointBalanceWrite() {
        super();
    }

    public POS_CustPointBalanceWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_CustPointBalance.class.getSimpleName();
    }

    /**
     * 按会员的积分与储值写入其余额行 (已有则覆盖), 并把余额附到会员上
     */
    public long insert(POS_Customer customer) {
        // Looking up by customer id first keeps the same row, and so the same Id, across repeated
        // calls for one customer.
        POS_CustPointBalance balance = new POS_CustPointBalanceRead().custId(customer.getId());
        // Only a new row gets a fresh UUID, C.StoreId and the customer id; an existing row keeps
        // the ones it has.
        if (balance == null) {
            balance = new POS_CustPointBalance();
            balance.setId(SqlUtils.getUUID());
            balance.setStoreId(C.StoreId);
            balance.setCustId(customer.getId());
        }
        // Totals are copied from the customer on every call, e.g. a customer with TTLPoints 120
        // leaves the row at 120 whatever it held before.
        balance.setTTLPoints(customer.getTTLPoints());
        balance.setTTLRecharge(customer.getTTLRecharge());
        // The balance is attached to the customer before the write, so the customer object carries
        // it even if replace fails.
        customer.setPos_custPointBalance(balance);
        // The result is passed straight back from BaseWrite.replace.
        return replace(balance);
    }
}
