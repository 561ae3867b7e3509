/*
 * Robolectric tests that drive the landscape cashier screen through checkout, using helpers
 * inherited from CartScreen. The first test makes a cash sale with change, checks the sale against
 * the sales, payment, stock and ledger tables and the printed receipt, then turns on cloud mode
 * and checks that both sales reach the server. The other tests cover the customer screen on a
 * second display and holding, restoring and clearing an order. One network printer is shared by
 * every test in the class. Static settings such as C.isYun outlive a test, so they are reset in
 * finally blocks.
 */
package com.evvitor.aibaopos.mvp;

import android.app.Presentation;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitor.aibaopos.Async;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.Shop;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.EntryOrdersFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.stubs.CloudService;
import com.evvitor.stubs.PrinterDevice;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying in cash, the customer screen, holding and restoring an order, clearing the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CheckoutTest extends CartScreen {
    /**
     * Started once in startPrinter and stopped in stopPrinter, so jobs from one test stay queued
     * into the next unless cleared.
     */
    private static PrinterDevice printer;

    @BeforeClass
    public static void startPrinter() throws Exception {
        printer = Shop.printer();
    }

    @AfterClass
    public static void stopPrinter() throws Exception {
        // Stops the device and drops the static reference, so a stopped device is not kept after
        // the class finishes.
        printer.stop();
        printer = null;
    }

    /**
     * Reads the current text of a TextView in the main activity; a cast error results if the id
     * names another kind of view.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first column of the first row as a string, and try-with-resources closes the
     * cursor. If no row matches, moveToFirst returns false and getString throws, so the query must
     * match at least one row.
     */
    private static String one(String sql) {
        try (android.database.Cursor c = Shop.db().rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void cashSaleIsSavedPrintedAndUploadedInCloudMode() throws Exception {
        // Sends receipts to the local network printer, so the ticked print box has a target.
        Sp.setNetworkPrinting(true);
        Sp.setNetAddress("127.0.0.1");
        // Clears jobs left by earlier tests, so awaitJobs(1, ...) counts only this sale's receipt.
        printer.clear();
        open();
        // Two scans of the same code merge into one line: 2 x 3.50 = 7.00, the amount due checked
        // below.
        scan("1001");
        scan("1001");
        click(R.id.btn_ok);
        assertTrue(main.mGatheringFragment.isVisible());
        assertEquals("￥7.00", text(R.id.tv_due));
        ((EditText) main.findViewById(R.id.et_cash)).setText("10");
        // Change is cash minus the amount due: 10 - 7 = 3.
        assertEquals("找零：￥3.00", text(R.id.tv_change));
        ((CheckBox) main.findViewById(R.id.cb_print)).setChecked(true);
        click(R.id.btn_submit);
        // Waits for the background save and print before reading the toast and the tables.
        Shop.drain();
        assertEquals("支付成功，需找零：￥3.00", toast());

        // Finds the header by its totals; one() throws if no header matches.
        String no = one("SELECT SalesNo FROM POS_SalesH WHERE SalesType='S' AND SalesAmt=7 AND PayAmt=10 AND ChangeAmt=3 AND SalesQty=2");
        assertEquals(1, Shop.count("POS_SalesDetail WHERE SalesNo=? AND ItemId='I1' AND SalesQty=2 AND SalesAmt=7", no));
        // The payment is stored as two rows: 10 tendered with ChangeFlag 0, and the change as -3
        // with ChangeFlag 1, netting to the 7 due.
        assertEquals(1, Shop.count("POS_SalesPay WHERE SalesNo=? AND PayCode='RB' AND PayAmt=10 AND ChangeFlag=0", no));
        assertEquals(1, Shop.count("POS_SalesPay WHERE SalesNo=? AND PayAmt=-3 AND ChangeFlag=1", no));
        // I1 starts with stock 10, so selling 2 leaves 8, with a -2 ledger row keyed by the sales
        // number.
        assertEquals(1, Shop.count("POS_Stock WHERE ItemId='I1' AND Qty=8"));
        assertEquals(1, Shop.count("POS_StockLedger WHERE ItemId='I1' AND DocNo=? AND Qty=-2", no));
        // After saving, the cart is empty while the last sale's number and change stay on screen.
        assertEquals(0, lines().size());
        assertEquals("单号：" + no, text(R.id.tv_salesNo));
        assertEquals("找零：￥3.00", text(R.id.tv_changeAmt));
        assertTrue(printer.awaitJobs(1, 20000));
        String receipt = printer.text();
        assertTrue(receipt, receipt.contains("1.可乐") && receipt.contains("应付:￥7.00") && receipt.contains("现金:10.00"));

        // Cloud mode is turned on only after the first sale, so both sales are uploaded and the
        // server holds two headers.
        CloudService cloud = CloudService.start(null);
        try {
            C.isYun = true;
            Sp.setAuthorization("Bearer x");
            Sp.setCloudUrl(cloud.url());
            Sp.setApos_api_domain(cloud.url());
            scan("1002");
            key(KeyEvent.KEYCODE_ENTER, 0); // 结算, then 收款 with the amount due in cash
            key(KeyEvent.KEYCODE_ENTER, 0);
            Shop.drain();
            assertEquals("支付成功", toast());
            // Waits until no header is still marked as not uploaded before querying the server.
            Async.until(() -> Shop.count("POS_SalesH WHERE IsUpload=0") == 0);
            assertEquals(2, cloud.rows("SELECT * FROM POS_SalesH").size());
            // The second sale's one line: I2 at 10.00.
            assertEquals(1, cloud.rows("SELECT * FROM POS_SalesDetail WHERE ItemId='I2' AND SalesAmt=10").size());
        } finally {
            // C.isYun is static, so it is reset even when an assertion fails, keeping cloud mode
            // out of later tests.
            C.isYun = false;
            cloud.stop();
        }
    }

    @Test
    public void customerScreenOnTheSecondDisplayShowsTheLinesThenTheChange() {
        // The new display gets id 1, which is where the Presentation is expected.
        ShadowDisplayManager.addDisplay("w1024dp-h600dp");
        ShadowSettings.setCanDrawOverlays(true);
        // Stored flag that turns on the customer screen; removed in finally so other tests start
        // without it.
        Sp.put("different", true);
        try {
            open();
            Presentation screen = null;
            // Keeps the last showing Presentation; if none is found, screen stays null and the
            // next line throws.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof Presentation && d.isShowing()) screen = (Presentation) d;
            }
            assertEquals(1, screen.getDisplay().getDisplayId());
            scan("1001");
            scan("1001");
            ListView order = screen.findViewById(R.id.lv_order);
            assertEquals(1, order.getAdapter().getCount());
            // The merged line reads as name, quantity x unit price, and line total.
            assertEquals("可乐    2 x 3.50    ￥7.00", order.getAdapter().getItem(0));
            assertEquals("合计：￥7.00", ((TextView) screen.findViewById(R.id.tv_order_amt)).getText().toString());
            click(R.id.btn_ok);
            ((EditText) main.findViewById(R.id.et_cash)).setText("10");
            click(R.id.btn_submit);
            Shop.drain();
            assertEquals("找零：￥3.00", ((TextView) screen.findViewById(R.id.tv_order_change)).getText().toString());
        } finally {
            SPUtils.remove("different");
        }
    }

    @Test
    public void heldOrderIsRestoredAndTheCartClearedOnConfirmation() {
        open();
        // Attaches a member before scanning, so the held order carries it and the restore must
        // bring it back.
        member("V1", "3", 0, null);
        scan("1001");
        scan("1002");
        click(R.id.entryOrders);
        assertEquals("挂单成功", toast());
        assertEquals(0, lines().size());
        assertEquals(1, Sp.getEntryOrders().size());

        // Summary of the held order: sale type, line count, and total 3.50 + 10.00 = 13.50.
        assertEquals("销售  2行  13.50", restore());
        assertEquals(2, lines().size());
        assertEquals("￥13.50", total());
        assertEquals(0, Sp.getEntryOrders().size());
        // the member comes back, and the store keeps the grade (the restore once deleted it)
        assertEquals("V1(会员V1)", text(R.id.tv_code_name));
        assertEquals(1, Shop.count("POS_CustGrade WHERE Id='GV1'"));

        click(R.id.cancelAll);
        assertEquals("是否删除全部商品？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        // Confirming the dialog empties the cart and sets the total to zero.
        Shop.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertEquals(0, lines().size());
        assertEquals("￥0.00", total());

        // a member no longer on this device (as a cloud member is): the goods come back without it
        member("V2", "3", 0, null);
        scan("1001");
        click(R.id.entryOrders);
        // The customer is deleted after the order is held, so the restore finds no local member.
        // The goods must still come back, with an empty member field.
        Shop.db().execSQL("DELETE FROM POS_Customer WHERE Id='V2'");
        assertEquals("销售  1行  3.50", restore());
        assertEquals(1, lines().size());
        assertEquals("", text(R.id.tv_code_name));
        assertEquals(0, Sp.getEntryOrders().size());
    }

    /** Opens the held orders, restores the first with F12 and gives its summary. */
    private String restore() {
        // The summary is read before F12 is pressed, since restoring removes the order from the
        // held list. When more than one EntryOrdersFragment is present, the last one is used.
        click(R.id.entryOrders);
        EntryOrdersFragment held = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EntryOrdersFragment) held = (EntryOrdersFragment) f;
        }
        String info = ((TextView) held.getDialog().findViewById(R.id.tv_info)).getText().toString();
        // Sends both key down and key up, as a real key press does.
        held.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F12));
        held.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F12));
        // Lets the restore's queued work finish before the caller checks the cart.
        Shop.idle();
        return info;
    }
}
