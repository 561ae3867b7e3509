package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;

/**
 * 商品库存表 写操作
 */
public class POS_StockWrite extends BaseWrite<POS_Stock> {

    public POS_StockWrite() {
        super();
    }

    public POS_StockWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_Stock.class.getSimpleName();
    }
}
