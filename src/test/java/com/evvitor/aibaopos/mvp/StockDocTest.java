/*
 * Exercises the cashier screen's purchase-receiving and stock-adjustment panes and a barcode
 * lookup screen. setUp seeds data and two items, I1 with 10 in stock and I2 with 3, as the later
 * stock sums show. Each pane test logs in, opens a pane from the menu and fills the cart through
 * add, which calls scan (type a barcode, press Enter, wait for a new line) and then pad (open the
 * number pad on a line and confirm a value). The tests then check the documents, ledger rows and
 * POS_Stock quantities that saving writes. main must be set by the test before any helper uses it.
 */
package com.evvitor.aibaopos.mvp;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.Async;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.Shop;
import com.evvitor.aibaopos.mvp.ui.activity.BugTestActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.BaseMainBuyListFragment;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Purchase receiving and stock adjustment panes of the cashier screen, and the item test screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StockDocTest {
    /**
     * Set by each pane test from Shop.login before scan, pad, price or cart read it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Shop.seed();
        Shop.item("I1", "1001", "可乐", 10, 10);  // purchase price 5
        Shop.item("I2", "1002", "雪碧", 4, 3);    // purchase price 2
    }

    private void scan(String code) {
        // The count is taken first, so the wait below ends only once this scan has added a line.
        int lines = cart();
        EditText search = main.findViewById(R.id.search_view);
        search.requestFocus();
        search.setText(code);
        // Enter goes through the activity as a down and an up event after the search field has
        // focus.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // the lookup's AsyncTask may not have started when Shop.drain looks
        Async.until(() -> cart() > lines);
    }

    /** Types into the selected cart line's number pad (quantity or price) and confirms. */
    private void pad(int button, String value) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays out its lines
        RecyclerView list = main.findViewById(android.R.id.list);
        Shop.click(list.findViewById(button));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_content)).setText(value);
        Shop.click(d.findViewById(R.id.btn_confirm));
        // The pad dialog must close on confirm; a value that kept it open fails here.
        assertTrue(!d.isShowing());
    }

    private void add(String code, String qty, String price) {
        scan(code);
        pad(R.id.modifyQuantity, qty);
        // A null price leaves the line at the price the pane set, which in these tests is the
        // item's purchase price.
        if (price != null) {
            pad(R.id.changePrice, price);
        }
    }

    /**
     * Reads the item's quantity from its first POS_Stock row; a row must exist, because getDouble
     * on an empty cursor throws.
     */
    private double stock(String itemId) {
        android.database.Cursor c = Shop.db().rawQuery("SELECT Qty FROM POS_Stock WHERE ItemId=?", new String[]{itemId});
        c.moveToFirst();
        double q = c.getDouble(0);
        c.close();
        return q;
    }

    private String price() {
        return ((TextView) main.findViewById(R.id.tv_price)).getText().toString();
    }

    /**
     * Counts the lines in the buy list fragment's adapter, the count that scan waits on.
     */
    private int cart() {
        return main.getMainBuyListFragment().mAdapter.getData().size();
    }

    /**
     * Receiving 3 of I1 at 4.5 and 2 of I2 at its purchase price 2 gives 5 units and 13.5 + 4 =
     * 17.50; saving writes one PR document, raises stock from 10 to 13 and from 3 to 5, and adds
     * two PR ledger rows.
     */
    @Test
    public void purchaseIsReceivedIntoStock() {
        main = Shop.login();
        Shop.click(main.findViewById(R.id.tv_menu_purchase));
        assertNotNull(main.findViewById(R.id.btn_save));
        assertEquals(SalesType.IN, BaseMainBuyListFragment.getSalesH().getSalesType());
        add("1001", "3", "4.5");
        add("1002", "2", null);
        // the cart prices purchase lines at the purchase price: 3 x 4.5 + 2 x 2
        assertEquals("￥17.50", price());
        ((EditText) main.findViewById(R.id.et_remark)).setText("周一到货");
        Shop.click(main.findViewById(R.id.btn_save));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存成功，单号：PR"));
        assertEquals(1, Shop.count("POS_PurchaseH WHERE DocType='PR' AND TTLQty=5 AND TTLAmt=17.5 AND Remark='周一到货'"));
        // the typed price, else the item's purchase price
        assertEquals(1, Shop.count("POS_PurchaseDetail WHERE ItemId='I1' AND PurchaseQty=3 AND PurchasePrice=4.5 AND PurchaseAmt=13.5"));
        assertEquals(1, Shop.count("POS_PurchaseDetail WHERE ItemId='I2' AND PurchaseQty=2 AND PurchasePrice=2 AND PurchaseAmt=4"));
        // Both detail lines must join their header on both the id and the document number.
        assertEquals(2, Shop.count("POS_PurchaseDetail D JOIN POS_PurchaseH H ON D.PurchaseId=H.Id AND D.PurchaseNo=H.PurchaseNo"));
        assertEquals(13, stock("I1"), 0);
        assertEquals(5, stock("I2"), 0);
        assertEquals(2, Shop.count("POS_StockLedger WHERE DocType='PR' AND Qty>0"));
        // the pane closes, the cart is empty and back to a sale
        assertNull(main.findViewById(R.id.btn_save));
        assertEquals(0, cart());
        assertEquals(SalesType.S, BaseMainBuyListFragment.getSalesH().getSalesType());
    }

    /**
     * Saving an empty purchase cart is refused and writes no header, cancel closes the pane back
     * to a sale, and with a sale line in the cart the stock-adjust pane refuses to open and keeps
     * that line.
     */
    @Test
    public void emptyOrUnfinishedCartIsRefused() {
        main = Shop.login();
        Shop.click(main.findViewById(R.id.tv_menu_purchase));
        Shop.click(main.findViewById(R.id.btn_save));
        assertEquals("购物车为空，请添加商品", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Shop.count("POS_PurchaseH"));
        assertNotNull(main.findViewById(R.id.btn_save));
        Shop.click(main.findViewById(R.id.btn_cancel));
        assertNull(main.findViewById(R.id.btn_save));
        assertEquals(SalesType.S, BaseMainBuyListFragment.getSalesH().getSalesType());
        // a sale in progress keeps the cart: the pane does not stay open
        scan("1001");
        Shop.click(main.findViewById(R.id.tv_menu_stockAdj));
        assertEquals("当前销售单未完成，不允许操作!", ShadowToast.getTextOfLatestToast());
        assertNull(main.findViewById(R.id.btn_in));
        assertEquals(1, cart());
        assertEquals(SalesType.S, BaseMainBuyListFragment.getSalesH().getSalesType());
    }

    /**
     * Adjusting in 3 of I1 at purchase price 5 gives 15.00 and stock 10 + 3 = 13; adjusting out 4
     * of I1 and 1 of I2 gives 13 - 4 = 9 and 3 - 1 = 2, a header quantity of 5, 1 + 2 = 3 detail
     * rows and a ledger row of -4.
     */
    @Test
    public void stockIsAdjustedInAndOut() {
        main = Shop.login();
        Shop.click(main.findViewById(R.id.tv_menu_stockAdj));
        add("1001", "3", null);
        assertEquals("￥15.00", price());
        Shop.click(main.findViewById(R.id.btn_in));
        assertEquals(13, stock("I1"), 0);
        assertEquals(1, Shop.count("POS_STKOutInH WHERE DocType='IN' AND TTLQty=3 AND TTLAmt=15"));
        assertEquals(1, Shop.count("POS_STKOutInDetail WHERE ItemId='I1' AND Qty=3 AND Price=5"));
        Shop.click(main.findViewById(R.id.tv_menu_stockAdj));
        add("1001", "4", null);
        add("1002", "1", null);
        Shop.click(main.findViewById(R.id.btn_out));
        assertEquals(9, stock("I1"), 0);
        assertEquals(2, stock("I2"), 0);
        assertEquals(1, Shop.count("POS_STKOutInH WHERE DocType='OUT' AND TTLQty=5"));
        assertEquals(3, Shop.count("POS_STKOutInDetail"));
        assertEquals(1, Shop.count("POS_StockLedger WHERE DocType='OUT' AND ItemId='I1' AND Qty=-4"));
        assertNull(main.findViewById(R.id.btn_in));
        assertEquals(0, cart());
    }

    /**
     * The lookup screen shows the fields of the item matching the typed barcode, toasts when no
     * item matches the code, and toasts for an empty input before any lookup.
     */
    @Test
    public void itemTestScreenShowsTheItem() {
        BugTestActivity screen = Robolectric.buildActivity(BugTestActivity.class).setup().get();
        TextView result = screen.findViewById(R.id.queryResult);
        ((EditText) screen.findViewById(R.id.inputText)).setText("1001");
        Shop.click(screen.findViewById(R.id.querySmall));
        assertTrue(result.getText().toString(), result.getText().toString().contains("ItemCode=1001, ItemName=可乐"));
        assertTrue(result.getText().toString().contains("RetailPrice=10.0, PurchasePrice=5.0"));
        ((EditText) screen.findViewById(R.id.inputText)).setText("9999");
        Shop.click(screen.findViewById(R.id.queryBig));
        assertEquals("找不到对应小包商品", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.inputText)).setText("");
        Shop.click(screen.findViewById(R.id.querySmall));
        assertEquals("输入条码后重试", ShadowToast.getTextOfLatestToast());
    }
}
