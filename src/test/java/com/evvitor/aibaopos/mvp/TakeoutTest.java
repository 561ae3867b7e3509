/*
 * Drives the cashier's delivery-order features on a landscape Robolectric screen, using a
 * TakeoutService started for each test and a PrinterDevice shared by the class. setUp seeds the
 * store, switches to cloud mode, marks the store bound and gives the service and the app the same
 * token, so login() can open the push connection. Each test then adds orders on the service and
 * watches three things: the badge on the main screen, the TakeoutActivity list and the printer's
 * jobs. Pushes, confirmations and prints finish off the test thread, so every check waits through
 * Async.until.
 */
package com.evvitor.aibaopos.mvp;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.Async;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.Shop;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.activity.TakeoutActivity;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.stubs.PrinterDevice;
import com.evvitor.stubs.TakeoutService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery orders, from the state a cloud sign-in leaves: store bound to Meituan, access token set. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TakeoutTest {
    /**
     * Started once for the class and cleared in each setUp, so each test's job counts start at
     * zero.
     */
    private static PrinterDevice printer;
    private TakeoutService takeout;
    private MainActivity main;

    @BeforeClass
    public static void startPrinter() throws Exception {
        printer = Shop.printer();
    }

    @AfterClass
    public static void stopPrinter() throws Exception {
        printer.stop();
        printer = null;
    }

    @Before
    public void setUp() throws Exception {
        // The UPDATE below runs after seed, so it changes the store row that seed leaves.
        Shop.seed();
        C.isYun = true;
        Sp.setAuthorization("Bearer x");
        Shop.db().execSQL("UPDATE POS_Store SET MeituanBindingStatus = '1'");
        // The service accepts "TOKEN", and the app sends the token set two lines below;
        // unboundStoreAndRefusedTokenAreShown replaces it with "WRONG" to get a refusal.
        takeout = TakeoutService.start("TOKEN");
        takeout.configure();
        Sp.setAccessToken("TOKEN");
        Sp.setNetworkPrinting(true);
        Sp.setNetAddress("127.0.0.1");
        SPUtils.put("printDeviceTypeGroup", "ip");
        printer.clear();
    }

    @After
    public void tearDown() {
        // C.isYun is static and would outlive the test, so it is put back here.
        takeout.stop();
        C.isYun = false;
    }

    /**
     * Reads the badge count from the content description of biv_takeout as a string such as "2";
     * String.valueOf turns a missing description into "null".
     */
    private String badge() {
        return String.valueOf(main.findViewById(R.id.biv_takeout).getContentDescription());
    }

    private void login() {
        main = Shop.login();
        // Waits for exactly one connection to the service, so orders added after login reach a
        // connected client.
        Async.until(() -> takeout.connections() == 1);
    }

    @Test
    public void badgeCountsPendingOrdersAndPushesRaiseIt() {
        // Two orders on different platforms are pending before login, so the first count of 2
        // comes from sign-in; the third order is pushed and raises it to 3.
        takeout.addOrder("M", "M1", "汉堡", 1, 20);
        takeout.addOrder("E", "E1", "薯条", 2, 8);
        login();
        Async.until(() -> "2".equals(badge()));
        takeout.addOrder("M", "M2", "可乐", 1, 5);
        Async.until(() -> "3".equals(badge()));
        assertTrue(takeout.confirmed().isEmpty());
        // auto-accept: the next pushed order raises the count, then every pending order is accepted
        new POS_StoreParamWrite().setTakeoutAutoResolve(true);
        takeout.addOrder("W", "W1", "奶茶", 1, 12);
        // With auto-accept on, all four pending orders (the first three and W1) end confirmed, and
        // the badge drops to 0.
        Async.until(() -> takeout.confirmed().size() == 4 && "0".equals(badge()));
        assertEquals(Arrays.asList("E1", "M1", "M2", "W1"), sorted(takeout.confirmed()));
    }

    /**
     * Sorts the given list in place and returns it, so the comparison does not depend on the order
     * of confirmation.
     */
    private static java.util.List<String> sorted(java.util.List<String> l) {
        Collections.sort(l);
        return l;
    }

    @Test
    public void takeoutScreenConfirmsPrintsAndTheBadgeReloads() throws Exception {
        takeout.addOrder("M", "M1", "汉堡", 2, 20);
        takeout.addOrder("E", "E1", "薯条", 1, 8);
        login();
        Async.until(() -> "2".equals(badge()));
        Shop.click(main.findViewById(R.id.biv_takeout));
        // The badge click starts TakeoutActivity for a result and passes the pending count 2 as
        // the int extra "data".
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(2, next.getIntExtra("data", -1));
        // The screen is built from that same intent, so it sees the extra the main screen sent.
        TakeoutActivity screen = Robolectric.buildActivity(TakeoutActivity.class, next).setup().get();
        LinearLayout orders = screen.findViewById(R.id.ll_orders);
        // The first list holds only M1 of the two pending orders, because each tab shows one
        // platform.
        Async.until(() -> orders.getChildCount() == 1);
        assertTrue(text(orders).contains("订单号：M1"));
        assertTrue(text(orders).contains("待接单"));
        // the orders by platform, with the pending counts
        Shop.click(screen.findViewById(R.id.rb_ele));
        Async.until(() -> text(orders).contains("订单号：E1"));
        // The rb_ele tab label shows its pending count in brackets: 1, for E1.
        assertEquals("饿了么（1）", ((TextView) screen.findViewById(R.id.rb_ele)).getText().toString());
        Shop.click(screen.findViewById(R.id.rb_meituan));
        Async.until(() -> text(orders).contains("订单号：M1"));
        Button button = orders.getChildAt(0).findViewById(R.id.btn_confirm);
        assertEquals("接单", button.getText().toString());
        Shop.click(button);
        // Confirming M1 must both reach the service and change the row's status to 已接单; the print
        // of that order follows.
        Async.until(() -> takeout.confirmed().contains("M1") && text(orders).contains("已接单"));
        assertTrue(printer.awaitJobs(1, 20000));
        // The printer text is the assertion message, so a failure shows what was printed.
        assertTrue(printer.text(), printer.text().contains("订单号:M1"));
        assertTrue(printer.text().contains("汉堡"));
        // the confirmed order is reprinted, not confirmed again
        Button reprint = orders.getChildAt(0).findViewById(R.id.btn_confirm);
        assertEquals("重印", reprint.getText().toString());
        Shop.click(reprint);
        assertTrue(printer.awaitJobs(2, 20000));
        assertTrue(printer.text().contains("重印单"));
        assertEquals(1, takeout.confirmed().size());
        // back on the cashier screen the count is reloaded (E1 is left) and pushes count again
        assertEquals("2", badge());
        screen.finish();
        // Returns RESULT_OK for the same intent, which reloads the main screen's count to 1, since
        // E1 is the only pending order left.
        shadowOf(main).receiveResult(next, Activity.RESULT_OK, null);
        Async.until(() -> "1".equals(badge()));
        // A push after the return still raises the count, so the connection stayed open while the
        // takeout screen was shown.
        takeout.addOrder("E", "E2", "鸡翅", 1, 9);
        Async.until(() -> "2".equals(badge()));
    }

    /**
     * Joins the tv_order text of every row with newlines; the rows belong to the tab that is
     * selected.
     */
    private static String text(LinearLayout orders) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < orders.getChildCount(); i++) {
            s.append(((TextView) orders.getChildAt(i).findViewById(R.id.tv_order)).getText()).append('\n');
        }
        return s.toString();
    }

    @Test
    public void unboundStoreAndRefusedTokenAreShown() {
        // The service does not accept this token. login still waits for the connection, then the
        // refusal shows as a toast and the badge stays at 0.
        Sp.setAccessToken("WRONG");
        login();
        Async.until(() -> "accessToken无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", badge());
        // the binding is read again on each click
        Shop.db().execSQL("UPDATE POS_Store SET MeituanBindingStatus = '0'");
        // With the binding flag at '0', the click shows the toast and starts no activity.
        Shop.click(main.findViewById(R.id.biv_takeout));
        assertEquals("没有绑定美团，饿了么，微店,请先前往云后台绑定！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
