/*
 * Writes POS_ItemExt rows through BaseWrite; the constructor taking a SQLiteDatabase passes it to
 * BaseWrite, the other passes none.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemExt;

/**
 * 商品扩展表 写操作
 */
public class POS_ItemExtWrite extends BaseWrite<POS_ItemExt> {

    public POS_ItemExtWrite() {
        super();
    }

    public POS_ItemExtWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_ItemExt.class.getSimpleName();
    }
}
