/*
 * Writes POS_Brand rows through BaseWrite; one constructor leaves the database to BaseWrite, the
 * other hands it an already open SQLiteDatabase to work on.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Brand;

/**
 * 品牌表 写操作
 */
public class POS_BrandWrite extends BaseWrite<POS_Brand> {

    public POS_BrandWrite() {
        super();
    }

    public POS_BrandWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_Brand.class.getSimpleName();
    }
}
