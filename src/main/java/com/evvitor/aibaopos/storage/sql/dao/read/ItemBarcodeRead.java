package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.ItemBarcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;

/**
 * 电子秤条码 读操作: the scale codes of POS_ItemBarcode with their items.
 */
public class ItemBarcodeRead extends BaseRead<ItemBarcode> {

    @Override
    public String tableName() {
        return POS_ItemBarcode.class.getSimpleName();
    }

    /**
     * The item whose scale code, padded with zeros to 5 digits, is code (the 5 digits inside a
     * scale barcode), or null.
     */
    public POS_Item code0(String code) {
        Cursor cursor = rawQuery("SELECT B.ItemId FROM POS_ItemBarcode B INNER JOIN POS_Item A ON A.Id = B.ItemId"
                + " WHERE B.IsDelete = 0 AND A.IsDelete = 0 AND substr('00000' || B.Code, -5) = ? LIMIT 1", new String[]{code});
        String itemId = null;
        try {
            if (cursor.moveToFirst()) {
                itemId = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        return itemId == null ? null : new POS_ItemRead().getId(itemId);
    }
}
