/*
 * Keeps POS_Stock quantities and the POS_StockLedger trail together: changeQty makes sure a stock
 * row exists, adds the signed quantity to it and logs the same quantity against the source
 * document, all for C.StoreId.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;

/**
 * 商品库存表 写操作
 */
public class POS_StockWrite extends BaseWrite<POS_Stock> {

    public POS_StockWrite() {
        super();
    }

    public POS_StockWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_Stock.class.getSimpleName();
    }

    /**
     * 库存变动: adds qty (negative for stock out) to the item's stock in this store, creating the
     * stock row when missing, and writes one POS_StockLedger row for the document.
     */
    public void changeQty(String itemId, String itemCode, double qty, String docType, String docId, String docNo) {
        String now = DateUtil.currentTime();
        // A null C.posStaff leaves CreatedBy null instead of throwing.
        String staffId = C.posStaff == null ? null : C.posStaff.getId();
        // Adds a row with Qty 0 unless a constraint rejects it as a duplicate, in which case it is
        // skipped quietly; either way the update below has a row to change.
        execSQL("INSERT OR IGNORE INTO POS_Stock(Id, StoreId, ItemId, ItemCode, Qty) VALUES(?, ?, ?, ?, 0)",
                SqlUtils.getUUID(), C.StoreId, itemId, itemCode);
        // The change is applied in SQL, e.g. Qty 5 with qty -2 leaves 3; nothing here stops the
        // result going below zero.
        execSQL("UPDATE POS_Stock SET Qty = Qty + ?, LastUpdateTime = ? WHERE StoreId = ? AND ItemId = ?",
                qty, now, C.StoreId, itemId);
        // The ledger keeps the signed qty, so summing an item's ledger rows gives its net change
        // from the documents.
        execSQL("INSERT INTO POS_StockLedger(Id, StoreId, ItemId, ItemCode, DocType, DocId, DocNo, Qty, CreatedBy, CreatedTime)"
                        + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                SqlUtils.getUUID(), C.StoreId, itemId, itemCode, docType, docId, docNo, qty, staffId, now);
    }
}
