/*
 * Writer for the vendor table. It points the BaseWrite operations at the table named after the
 * POS_Vendor class, using either BaseWrite's own connection or a database passed in.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;

/**
 * 供应商表 写操作
 */
public class POS_VendorWrite extends BaseWrite<POS_Vendor> {

    public POS_VendorWrite() {
        super();
    }

    public POS_VendorWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_Vendor.class.getSimpleName();
    }
}
