/*
 * Writer for the store's scan-pay channel configuration table. tableName gives the
 * wp_store_payconfig class name, so the BaseWrite operations act on that table, using either
 * BaseWrite's own connection or a database passed in.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;

/**
 * 门店扫码支付通道配置 写操作
 */
public class wp_store_payconfigWrite extends BaseWrite<wp_store_payconfig> {

    public wp_store_payconfigWrite() {
        super();
    }

    public wp_store_payconfigWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return wp_store_payconfig.class.getSimpleName();
    }
}
