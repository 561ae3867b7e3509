/*
 * Reads the scale barcode table by the POS_ItemBarcode class name; ItemBarcodeRead queries the
 * same table together with its items.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;

/**
 * 电子秤商品条码表 读操作
 */
public class POS_ItemBarcodeRead extends BaseRead<POS_ItemBarcode> {

    @Override
    public String tableName() {
        return POS_ItemBarcode.class.getSimpleName();
    }
}
