/*
 * Writes POS_ItemShoppe rows through BaseWrite; one constructor hands BaseWrite a given
 * SQLiteDatabase, the other leaves it to BaseWrite.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemShoppe;

/**
 * 商品专柜表 写操作
 */
public class POS_ItemShoppeWrite extends BaseWrite<POS_ItemShoppe> {

    public POS_ItemShoppeWrite() {
        super();
    }

    public POS_ItemShoppeWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_ItemShoppe.class.getSimpleName();
    }
}
