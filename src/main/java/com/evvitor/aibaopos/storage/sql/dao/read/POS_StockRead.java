package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;

/**
 * 商品库存表 读操作
 */
public class POS_StockRead extends BaseRead<POS_Stock> {

    @Override
    public String tableName() {
        return POS_Stock.class.getSimpleName();
    }

    /**
     * 当前库存, 0 when the item has no stock row
     */
    public double getQty(String itemId) {
        Double qty = value("SELECT SUM(Qty) FROM POS_Stock WHERE ItemId = ?", itemId);
        return qty == null ? 0 : qty;
    }

    /**
     * 套餐库存: the number of packages its items' stock allows, the smallest of stock / quantity
     * over its items. A package without items has its own stock.
     */
    public double getMinQty(String itemId) {
        Double qty = value("SELECT MIN(IFNULL((SELECT SUM(S.Qty) FROM POS_Stock S WHERE S.ItemId = C.ItemId), 0) / C.ItemQty)"
                + " FROM POS_ItemCommeal C WHERE C.PItemId = ? AND C.IsDelete = 0 AND C.ItemQty > 0", itemId);
        return qty == null ? getQty(itemId) : qty;
    }

    private Double value(String sql, String arg) {
        Cursor cursor = rawQuery(sql, new String[]{arg});
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getDouble(0) : null;
        } finally {
            cursor.close();
        }
    }
}
