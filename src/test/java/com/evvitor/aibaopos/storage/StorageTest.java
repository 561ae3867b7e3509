/*
 * Exercises the POS SQLite store under Robolectric. Before each test, seed deletes the database
 * file and reseeds it. The tests then check the seeded rows, settings that round-trip through the
 * parameter table, the report queries over hand-inserted sales, and clearing all tables. The
 * helper count builds a COUNT(*) query from a table-and-condition fragment. The helper sale writes
 * one header, one detail and one payment row linked by SalesNo and sales Id. All tests share the
 * handle db and the static fields that seed sets on C.
 */
package com.evvitor.aibaopos.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.bean.CategoryReport;
import com.evvitor.aibaopos.storage.sql.bean.GrossProfit;
import com.evvitor.aibaopos.storage.sql.bean.ReportSalesDetail;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Read;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesPayWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.ClearAllDbUtils;
import com.evvitor.aibaopos.utils.DatabaseUtil;
import com.evvitor.aibaopos.utils.U;
import com.evvitor.aibaopos.utils.bean.ToFixed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * The write handle from PosHelper, fetched after the old file is removed; count and the tests'
     * direct execSQL calls go through it.
     */
    private SQLiteDatabase db;

    /** A new local store, seeded as the "local" button does it. */
    @Before
    public void seed() {
        // Removes the database file left by an earlier test, so the seed below starts from
        // nothing.
        new File(C.ROOT_DRC + "databases/POS.db").delete();
        db = PosHelper.instance().getWrite();
        // DatabaseUtil.init runs in one transaction, committed only if it returns normally; if it
        // throws, endTransaction rolls back every row it seeded.
        db.beginTransaction();
        try {
            DatabaseUtil.init("S1", "旗舰店铺", "", "", "");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        C.StoreId = "S1";
        // Logs in with the seeded 8888/8888 account. The first test asserts the result is
        // non-null, so changing the seeded staff affects every test that uses C.posStaff.
        C.posStaff = new POS_StaffRead().login("8888", "8888");
    }

    /**
     * The argument is appended after "SELECT COUNT(*) FROM ", so it must be a table name,
     * optionally followed by a WHERE clause; args bind any ? in it. COUNT(*) returns one row even
     * for an empty table, so moveToFirst succeeds and gives 0. The cursor is closed by
     * try-with-resources.
     */
    static int count(SQLiteDatabase db, String sql, String... args) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void seedCreatesTheStoreAndRestoreAddsMissingSystemRows() {
        assertNotNull(C.posStaff);
        assertNull(new POS_StaffRead().login("8888", "wrong"));
        // The seed creates one store, 21 payment types, a system vendor and brand, a trial period
        // whose end follows its start, a fixed item code and more than 70 parameters.
        assertEquals(1, count(db, "POS_Store WHERE Id='S1'"));
        assertEquals(21, count(db, "POS_Payment WHERE StoreId='S1'"));
        assertEquals(1, count(db, "POS_Vendor WHERE Id='S100000' AND IsSys=1"));
        assertEquals(1, count(db, "POS_Brand WHERE Id='S100000'"));
        assertEquals(1, count(db, "Pos_Trial WHERE EndTime > StartTime"));
        assertEquals(1, count(db, "POS_Item WHERE ItemCode='999999999'"));
        assertTrue(count(db, "POS_StoreParam WHERE StoreId='S1'") > 70);

        // Deletes one payment type and the fixed item, then checks that restore re-inserts them,
        // the payment with the store-prefixed Id S1 + WX.
        db.execSQL("DELETE FROM POS_Payment WHERE PayCode='WX'");
        db.execSQL("DELETE FROM POS_Item WHERE ItemCode='999999999'");
        DatabaseUtil.restore();
        assertEquals(1, count(db, "POS_Payment WHERE PayCode='WX' AND Id='S1WX'"));
        assertEquals(1, count(db, "POS_Item WHERE ItemCode='999999999'"));
        assertEquals(1, count(db, "POS_StoreParam WHERE ParamKey='NeStockAllowSales' AND ParamValue='1'"));
        // A second restore must not duplicate anything: the count stays at 21, so restore only
        // adds rows that are absent.
        DatabaseUtil.restore();
        assertEquals(21, count(db, "POS_Payment"));
    }

    @Test
    public void settingsAreWrittenAndLoadedIntoC() {
        // Each write method returns true on success. Writing the barcode template twice, "04" then
        // "05", must leave a single row holding the later value.
        POS_StoreParamWrite write = new POS_StoreParamWrite();
        assertTrue(write.RoundType(ToFixed.ONE));
        assertTrue(write.QtyNumber(ToFixed.THREE));
        assertTrue(write.showRetail(true));
        assertTrue(write.barcode_template("04"));
        assertTrue(write.linkElecPrefixItem("23"));
        assertTrue(write.barcode_template("05"));
        assertEquals(1, count(db, "POS_StoreParam WHERE ParamType='barcode' AND ParamKey='template'"));
        // Values written are not seen in C until U.init(false) runs again, as the second round of
        // writes and init shows.
        U.init(false);
        assertEquals(ToFixed.ONE, C.RoundType);
        assertEquals(ToFixed.THREE, C.QtyNumber);
        assertTrue(C.ticket.isShowRetail);
        assertEquals("05", C.bs.template);
        assertEquals("23", C.bs.LinkElecPrefixItem);
        write.RoundType(ToFixed.DOWN_NON);
        write.showRetail(false);
        U.init(false);
        assertEquals(ToFixed.DOWN_NON, C.RoundType);
        assertFalse(C.ticket.isShowRetail);
    }

    /**
     * Writes one sale as three linked rows. The header has Id = id and SalesNo "NO"+id. The detail
     * has Id "D"+id and SalesAmt = price*qty. The payment has Id "P"+id, PayId "S1"+payCode and
     * PayAmt = price*qty. All share one fixed CreatedTime, so date-range reports find them by that
     * day. A return passes type "R" and a negative qty, which gives a negative amount.
     */
    private void sale(String id, String type, String itemId, double qty, double price, String payCode, String handover) {
        String now = "2026-12-01 10:00:00";
        new POS_SalesHWrite().execSQL("INSERT INTO POS_SalesH(Id, StoreId, SalesNo, SalesType, handoverId, CreatedTime) VALUES(?,?,?,?,?,?)",
                id, "S1", "NO" + id, type, handover, now);
        new POS_SalesDetailWrite().execSQL("INSERT INTO POS_SalesDetail(Id, StoreId, SalesNo, SalesType, ItemId, ItemCode, ItemName, SalesPrice, SalesQty, SalesAmt, IsStock, CreatedTime) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)",
                "D" + id, "S1", "NO" + id, type, itemId, "C" + itemId, "商品" + itemId, price, qty, price * qty, 1, now);
        new POS_SalesPayWrite().execSQL("INSERT INTO POS_SalesPay(Id, SalesId, PayId, PayCode, PayName, PayAmt, handoverId, CreatedTime) VALUES(?,?,?,?,?,?,?,?)",
                "P" + id, id, "S1" + payCode, payCode, payCode.equals("RB") ? "现金" : "银行卡", price * qty, handover, now);
    }

    @Test
    public void reportsSumSalesPaymentsItemsAndCategories() {
        // Item I1 costs 2 and sells at 3, so each unit sold yields a profit of 1.
        db.execSQL("INSERT INTO POS_Category(Id, StoreId, CateCode, CateName, SortNo) VALUES('CA','S1','01','饮料',1)");
        db.execSQL("INSERT INTO POS_Item(Id, StoreId, ItemCode, ItemName, PurchasePrice, RetailPrice, CategoryId, UnitId) VALUES('I1','S1','CI1','商品I1',2,3,'CA','S1000')");
        // Handover H1 gets sale 1 (2×3 = 6, RB), sale 2 (1×3 = 3, CU) and return 3 (−1×3 = −3,
        // RB). H2 gets sale 4 (5×3 = 15, RB).
        sale("1", "S", "I1", 2, 3, "RB", "H1");
        sale("2", "S", "I1", 1, 3, "CU", "H1");
        sale("3", "R", "I1", -1, 3, "RB", "H1");
        sale("4", "S", "I1", 5, 3, "RB", "H2");

        // payInfo groups H1 by pay code: RB is 6 + (−3) = 3 and CU is 3, so there are two rows,
        // each 3.
        ArrayList<HashMap<String, String>> pays = new Read().payInfo("H1");
        assertEquals(2, pays.size());
        for (HashMap<String, String> p : pays) {
            assertEquals(3.0, Double.parseDouble(p.get("PayAmt")), 0.001);
        }
        // H1's three tickets (two sales and one return) may be spread over several summary rows,
        // so their TicketCount values are summed.
        try (Cursor c = new Read().handoverSummarize("H1")) {
            int tickets = 0;
            while (c.moveToNext()) tickets += c.getInt(c.getColumnIndex("TicketCount"));
            assertEquals(3, tickets);
        }
        // Filtering by sales number NO2 finds one detail, filtering by item code CI1 finds all
        // four, and a later date range finds none.
        List<ReportSalesDetail> details = new Read().reportSalesDetails(0, 10, "2026-12-01", "2026-12-01", "NO2", null, false);
        assertEquals(1, details.size());
        assertEquals(4, new Read().reportSalesDetails(0, 10, "2026-12-01", "2026-12-01", null, "CI1", false).size());
        assertEquals(0, new Read().reportSalesDetails(0, 10, "2026-12-02", "2026-12-03", null, null, false).size());

        // Returns are netted into gross profit: qty 2 + 1 − 1 + 5 = 7, and profit 7 × (3 − 2) = 7.
        List<GrossProfit> profit = new Read().grossProfit(0, "2026-12-01", "2026-12-01", null, "饮料", false);
        assertEquals(1, profit.size());
        assertEquals(7, profit.get(0).getSalesQty(), 0.001);
        assertEquals(7, profit.get(0).getProfitAmt(), 0.001);

        // The category report keeps sales and returns apart: sales 2 + 1 + 5 = 8, returns −1,
        // while the total amount is 6 + 3 − 3 + 15 = 21.
        List<CategoryReport> cats = new Read().categoryReport("2026-12-01", "2026-12-01", "饮料", false);
        assertEquals(1, cats.size());
        assertEquals(8, cats.get(0).getSalesQty(), 0.001);
        assertEquals(-1, cats.get(0).getReturnQty(), 0.001);
        assertEquals(21, cats.get(0).getTotalAmt(), 0.001);
    }

    @Test
    public void handoverPaysCountEqualPaymentsSavedInTheSameSecond() {
        // Two identical RB payments of 6 in H1, with the same timestamp, must both count: payInfo
        // must report 12, not 6.
        sale("1", "S", "I1", 2, 3, "RB", "H1");
        sale("2", "S", "I1", 2, 3, "RB", "H1");
        assertEquals(12.0, Double.parseDouble(new Read().payInfo("H1").get(0).get("PayAmt")), 0.001);
    }

    @Test
    public void clearEmptiesEveryTableOrNothing() {
        // With POS_SalesH dropped, clear fails. The store row still being there afterwards shows
        // that a failure leaves the tables untouched rather than partly emptied.
        db.execSQL("DROP TABLE POS_SalesH");
        assertFalse(ClearAllDbUtils.clear());
        assertEquals(1, count(db, "POS_Store"));
        // Recreating the table with one row lets clear succeed; afterwards every listed table, the
        // recreated one included, holds zero rows.
        db.execSQL("CREATE TABLE POS_SalesH(Id TEXT PRIMARY KEY)");
        db.execSQL("INSERT INTO POS_SalesH(Id) VALUES('x')");
        assertTrue(ClearAllDbUtils.clear());
        for (String table : new String[]{"POS_Store", "POS_Staff", "POS_Payment", "POS_StoreParam", "POS_Item", "POS_Vendor", "POS_SalesH"}) {
            assertEquals(table, 0, count(db, table));
        }
    }
}
