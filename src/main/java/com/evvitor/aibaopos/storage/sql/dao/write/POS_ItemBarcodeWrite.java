/*
 * Writes POS_ItemBarcode rows through BaseWrite, telling it to use ItemId rather than the usual
 * key column when it identifies a row.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;

/**
 * 电子秤商品条码表 写操作. The rows are keyed by ItemId, as they are uploaded.
 */
public class POS_ItemBarcodeWrite extends BaseWrite<POS_ItemBarcode> {

    public POS_ItemBarcodeWrite() {
        super();
    }

    public POS_ItemBarcodeWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_ItemBarcode.class.getSimpleName();
    }

    /**
     * BaseWrite asks for this key column, so rows here are matched by ItemId.
     */
    @Override
    protected String primaryKey() {
        return "ItemId";
    }
}
