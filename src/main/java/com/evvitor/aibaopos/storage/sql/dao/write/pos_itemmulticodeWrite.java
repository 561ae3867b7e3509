/*
 * Writer for the table of extra item codes. tableName returns the pos_itemmulticode class name as
 * written, so renaming that bean class changes which table these writes go to.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.pos_itemmulticode;

/**
 * 商品一品多码表 写操作
 */
public class pos_itemmulticodeWrite extends BaseWrite<pos_itemmulticode> {

    public pos_itemmulticodeWrite() {
        super();
    }

    public pos_itemmulticodeWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return pos_itemmulticode.class.getSimpleName();
    }
}
