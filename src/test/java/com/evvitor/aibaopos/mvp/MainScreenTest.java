/*
 * Robolectric tests that log in to the main cashier activity and exercise its screen. They cover
 * scanning (including scale barcodes), search, no-code and weighed items, a Bluetooth scale, the
 * side drawer menu, the cash drawer with permission checks, handover, exiting with a double back
 * press, and the cloud registration and back-office entry. In setUp each test reseeds the database
 * with one item, then builds the activity through Shop.login and drives it with key events, clicks
 * and typed text. Background work is awaited with settle. One network printer is shared by the
 * class and cleared by networkPrinter before use. Static flags set during a test are restored in
 * finally blocks.
 */
package com.evvitor.aibaopos.mvp;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.evvitor.aibaopos.Async;
import com.evvitor.aibaopos.TestApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.Shop;
import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.activity.BugTestActivity;
import com.evvitor.aibaopos.mvp.ui.activity.VIPActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.AuthFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.HandoverDialogFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.RegisterFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.SearchFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.stubs.AttachedPrinters;
import com.evvitor.stubs.BleScale;
import com.evvitor.stubs.CloudService;
import com.evvitor.stubs.PrinterDevice;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MainScreenTest {
    /**
     * The exact bytes the cash-drawer action is expected to send to the printer, compared as a
     * whole with printer.bytes().
     */
    private static final byte[] DRAWER = {0x1B, 0x70, 0, (byte) 128, (byte) 128};
    /**
     * Set by each test through Shop.login; the helpers below read it, so they only work after
     * login.
     */
    private MainActivity main;

    private static PrinterDevice printer;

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
    public void setUp() {
        // Every test starts from seeded data plus item I1 with code 1001, which the tests see at
        // price 3.50.
        Shop.seed();
        Shop.item("I1", "1001", "可乐", 3.5, 10);
    }

    /**
     * Types a code into the search box and presses Enter, then waits for the lookup and any cart
     * update.
     */
    private void scan(String code) {
        EditText search = main.findViewById(R.id.search_view);
        search.requestFocus();
        search.setText(code);
        key(KeyEvent.KEYCODE_ENTER);
        settle();
    }

    /** Shop.drain, once every AsyncTask handed out so far has run (drain alone may look before one starts). */
    private static void settle() {
        // Waits until the serial executor has no active or queued task and the thread pool has
        // finished every task it was given. mActive and mTasks are read by reflection, so this
        // depends on AsyncTask's internal field names.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Object serial = AsyncTask.SERIAL_EXECUTOR;
        Async.until(() -> ReflectionHelpers.getField(serial, "mActive") == null
                && ((Collection<?>) ReflectionHelpers.getField(serial, "mTasks")).isEmpty()
                && tasks.getCompletedTaskCount() == tasks.getTaskCount());
        Shop.drain();
    }

    /**
     * Sends a full press, key down then key up, to the activity, then lets queued UI work run
     * through Shop.idle.
     */
    private void key(int code) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Shop.idle();
    }

    /**
     * The cart lines, read directly from the left list's adapter.
     */
    private List<POS_SalesDetail> lines() {
        return main.getMainBuyListFragment().mAdapter.getData();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog().isShowing())) {
                return (T) f;
            }
        }
        return null;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Deletes and then inserts the row, so calling this twice with the same type and key leaves
     * one row, with Id "P" plus the key.
     */
    private static void param(String type, String key, String value) {
        Shop.db().execSQL("DELETE FROM POS_StoreParam WHERE ParamType=? AND ParamKey=?", new Object[]{type, key});
        Shop.db().execSQL("INSERT INTO POS_StoreParam(Id, StoreId, ParamType, ParamKey, ParamValue) VALUES(?,?,?,?,?)",
                new Object[]{"P" + key, "S1", type, key, value});
    }

    /**
     * Adds an active, non-system staff member whose stored password is the MD5 of "1", matching
     * the password typed in the authorization test.
     */
    private static void staff(String code, String permission) {
        Shop.db().execSQL("INSERT INTO POS_Staff(Id, StoreId, StaffCode, StaffName, Password, Permission, IsSys, IsDelete) VALUES(?,?,?,?,?,?,0,0)",
                new Object[]{"T" + code, "S1", code, "员工" + code, MD5Utils.encode("1"), permission});
    }

    /**
     * Sends printing to the local network printer and selects the ip device group, then clears
     * earlier jobs so awaitJobs counts from zero.
     */
    private static void networkPrinter() {
        Sp.setNetworkPrinting(true);
        Sp.setNetAddress("127.0.0.1");
        SPUtils.put("printDeviceTypeGroup", "ip");
        printer.clear();
    }

    @Test
    public void scannedCodeGoesIntoTheCart() {
        main = Shop.login();
        assertEquals("旗舰店铺", ((TextView) main.findViewById(R.id.tv_StoreName)).getText().toString());
        scan("1001");
        // One scan adds one cart row; the unknown code 9999 opens a message dialog naming the code
        // instead.
        assertEquals(1, ((RecyclerView) main.findViewById(android.R.id.list)).getAdapter().getItemCount());
        assertEquals("￥3.50", ((TextView) main.findViewById(R.id.tv_price)).getText().toString());
        scan("9999");
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals("没有找到商品编号为【9999】的商品", message.getText().toString());
    }

    @Test
    public void screenOpensWithCartGridNamesAndDrawerMenu() throws InterruptedException {
        main = Shop.login();
        assertEquals("您的版本为“单机版”，请定期用U盘备份数据库！", toast());
        assertEquals("管理员\n8888", ((TextView) main.findViewById(R.id.tv_staff_info)).getText().toString());
        assertTrue(main.findViewById(R.id.fragment_left).findViewById(android.R.id.list).isShown());
        RecyclerView grid = main.findViewById(R.id.fragment_right).findViewById(R.id.rv_items);
        assertEquals(2, grid.getAdapter().getItemCount()); // 可乐 and the store's no-code item
        // RecyclerView creates child views only after measure and layout, so both are run by hand
        // at 700 x 700 to make the item cells searchable.
        grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 700, 700);
        View cola = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tv_goods_name);
            if ("可乐".equals(name.getText().toString())) cola = grid.getChildAt(i);
        }
        Shop.click(cola);
        // The item is added through background work, so the test waits before reading the cart.
        settle();
        assertEquals("可乐", lines().get(0).getItemName());
        // the drawer: no other sale type while the cart has lines; its member entry opens the member settings
        View menu = main.findViewById(R.id.menu);
        // Switching to returns is refused while the cart has lines, and the sale radio button
        // stays checked.
        Shop.click(menu.findViewById(R.id.rb_type_return));
        assertEquals("当前销售单未完成，不允许操作!", toast());
        assertTrue(((RadioButton) menu.findViewById(R.id.rb_type_sale)).isChecked());
        Shop.click(menu.findViewById(R.id.tv_menu_vip));
        // getNextStartedActivity takes the intent off the queue, so the next check sees only the
        // activity that follows.
        assertEquals(VIPActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Shop.click(menu.findViewById(R.id.tv_menu_itemTest));
        assertEquals(BugTestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        networkPrinter();
        Shop.click(menu.findViewById(R.id.tv_menu_testPrint));
        assertTrue(printer.awaitJobs(1, 10000));
        assertTrue(printer.text().contains("测试"));
        // 选择打印机: a paired Bluetooth printer, picked and confirmed, becomes the receipt printer
        AttachedPrinters.bluetoothPrinter();
        Shop.click(menu.findViewById(R.id.tv_menu_choosePrinter));
        android.app.Dialog choice = ShadowDialog.getLatestDialog();
        RecyclerView devices = choice.findViewById(R.id.dialog_list);
        // The printer list is laid out by hand so its first row exists to click.
        devices.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 500, 500);
        devices.getChildAt(0).performClick();
        choice.findViewById(R.id.dialog_submit).performClick();
        assertEquals("bluetooth", SPUtils.getString("printDeviceTypeGroup", "auto"));
        assertEquals(AttachedPrinters.BLUETOOTH_ADDRESS, SPUtils.getString("ADDRESS_PRINT_BT_DEVICE_DEFAULT", ""));
        assertEquals("已选择打印机：BT-58", toast());
    }

    @Test
    public void scaleBarcodesHaltedItemsAndTheEmptyCart() {
        // Scale-barcode template 04 applies to the first scale scan below.
        param("barcode", "template", "04");
        Shop.item("I2", "2001", "苹果", 6.6, 10);
        Shop.item("I3", "3001", "停售品", 1, 10);
        Shop.item("I4", "4001", "饼干", 6.6, 10);
        // MeasureFlag 'Z' on I2; in searchNoCodeAndWeighedItems the same setting makes a scan open
        // the weighing dialog.
        Shop.db().execSQL("UPDATE POS_Item SET MeasureFlag='Z' WHERE Id='I2'");
        // I3 is given Status '1' and is scanned at the end, where it is refused.
        Shop.db().execSQL("UPDATE POS_Item SET Status='1' WHERE Id='I3'");
        // Scale barcodes carry these five-digit codes, not the items' main barcodes.
        Shop.db().execSQL("INSERT INTO POS_ItemBarcode(ItemId, StoreId, Code) VALUES('I2','S1','12345')");
        Shop.db().execSQL("INSERT INTO POS_ItemBarcode(ItemId, StoreId, Code) VALUES('I4','S1','54321')");
        main = Shop.login();
        // Enter with an empty cart only shows a toast.
        key(KeyEvent.KEYCODE_ENTER);
        assertEquals("购物车为空，请添加商品", toast());

        scan("22" + "12345" + "01500" + "00990" + "0"); // 1.5 kg for 9.90
        // Under template 04 the code splits into prefix 22, item code 12345, weight 01500 read as
        // 1.500, amount 00990 read as 9.90, and a final digit.
        assertEquals(1.5, lines().get(0).getSalesQty(), 1e-9);
        assertEquals(9.9, lines().get(0).getSalesAmt(), 1e-9);
        // Set directly on C.bs, not through the stored parameter.
        C.bs.template = "05";
        scan("22" + "54321" + "01320" + "0"); // 13.20, template 05: the amount alone
        assertEquals(13.2, lines().get(1).getSalesAmt(), 1e-9);
        // With only the amount encoded, the quantity is worked out from the price: 13.20 / 6.60 =
        // 2.
        assertEquals(2, lines().get(1).getSalesQty(), 1e-9);
        scan("99" + "54321" + "01320" + "0"); // another prefix: an ordinary (unknown) code
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        // The whole 13-digit code is reported as scanned.
        assertEquals("没有找到商品编号为【9954321013200】的商品", message.getText().toString());

        scan("3001");
        assertEquals(main.getString(R.string.halt_sales), toast());
        // The halted item adds no line, so the cart keeps its two lines.
        assertEquals(2, lines().size());
    }

    @Test
    public void searchNoCodeAndWeighedItems() {
        Shop.item("I2", "2001", "苹果", 6.6, 10);
        Shop.db().execSQL("UPDATE POS_Item SET MeasureFlag='Z' WHERE Id='I2'");
        main = Shop.login();
        // Clicking the search box opens SearchFragment, and typing "可" narrows the list to one
        // match.
        Shop.click(main.findViewById(R.id.search_view));
        SearchFragment search = shown(SearchFragment.class);
        ((EditText) search.getDialog().findViewById(R.id.et_search)).setText("可");
        ListView list = search.getDialog().findViewById(R.id.lv_search);
        assertEquals(1, list.getAdapter().getCount());
        // Picking the row adds the item and closes the dialog.
        list.performItemClick(null, 0, 0);
        settle();
        assertEquals("可乐", lines().get(0).getItemName());
        assertNull(shown(SearchFragment.class));
        // F8 opens the search dialog again; it is dismissed unused.
        key(KeyEvent.KEYCODE_F8);
        shown(SearchFragment.class).dismiss();

        // F7 opens the no-code entry; confirming an amount of 5 adds a line named 无码商品 at 5.00.
        key(KeyEvent.KEYCODE_F7);
        android.app.Dialog noCode = ShadowDialog.getLatestDialog();
        ((EditText) noCode.findViewById(R.id.et_nocode_amt)).setText("5");
        Shop.click(noCode.findViewById(R.id.btn_confirm));
        settle();
        assertEquals("无码商品", lines().get(1).getItemName());
        assertEquals(5, lines().get(1).getSalesAmt(), 1e-9);

        // Scanning a weighed item opens the weighing dialog; 0.5 x 6.60 = 3.30.
        scan("2001");
        WeightFragment weight = shown(WeightFragment.class);
        ((EditText) weight.getDialog().findViewById(R.id.et_weight_qty)).setText("0.5");
        Shop.click(weight.getDialog().findViewById(R.id.btn_ok));
        settle();
        assertEquals("苹果", lines().get(2).getItemName());
        assertEquals(0.5, lines().get(2).getSalesQty(), 1e-9);
        assertEquals(3.3, lines().get(2).getSalesAmt(), 1e-9);
    }

    @Test
    public void cashierScreenConnectsTheBleScaleWhoseWeightFillsTheWeighingDialog() {
        Shop.item("I2", "2001", "苹果", 6.6, 10);
        Shop.db().execSQL("UPDATE POS_Item SET MeasureFlag='Z' WHERE Id='I2'");
        BleScale.attach();
        // Fine location is granted before the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // With AutoConnDevice set, login connects to the attached scale; the flag is removed in
        // finally.
        SPUtils.put("AutoConnDevice", true);
        try {
            main = Shop.login();
            settle();
            assertEquals("蓝牙电子秤已连接：" + BleScale.NAME, toast());
            // A weight sent before the dialog opens shows up both on the scale label and in the
            // quantity field when the dialog opens.
            assertTrue(BleScale.weigh(1.25));
            scan("2001");
            WeightFragment weight = shown(WeightFragment.class);
            TextView scale = weight.getDialog().findViewById(R.id.tv_weight_scale);
            EditText qty = weight.getDialog().findViewById(R.id.et_weight_qty);
            assertEquals("电子秤：1.25kg", scale.getText().toString());
            assertEquals("1.25", qty.getText().toString());
            // a new weight while the dialog is open
            assertTrue(BleScale.weigh(0.8));
            settle();
            assertEquals("0.8", qty.getText().toString());
            Shop.click(weight.getDialog().findViewById(R.id.btn_ok));
            settle();
            assertEquals(0.8, lines().get(0).getSalesQty(), 1e-9);
        } finally {
            SPUtils.remove("AutoConnDevice");
            // Disconnects the scale and waits, so no connection carries over to other tests.
            BleManager.getInstance().disconnectAllDevice();
            settle();
        }
    }

    @Test
    public void cashDrawerOpensWithThePermissionOrAnAuthorisation() throws Exception {
        // Only 7001 holds the drawer permission; 7002 holds only price change.
        staff("7001", "开钱箱");
        staff("7002", "单品改价");
        networkPrinter();
        main = Shop.login();
        // The logged-in 8888 holds the drawer permission at first, so the drawer opens without
        // asking.
        Shop.click(main.findViewById(R.id.tv_box));
        settle();
        assertTrue(printer.awaitJobs(1, 10000));
        assertArrayEquals(DRAWER, printer.bytes());

        printer.clear();
        // Removes 8888's drawer permission and logs in again, so the new activity reads the
        // changed permission.
        Shop.db().execSQL("UPDATE POS_Staff SET Permission='单品改价' WHERE StaffCode='8888'");
        main.finish();
        main = Shop.login();
        // Tries a wrong password, then a staff member without the permission, then a valid one;
        // only the last should print, giving exactly one job.
        String[][] tries = {{"7001", "2", "工号或密码错误"}, {"7002", "1", "该账号没有开钱箱权限"}, {"7001", "1", "授权成功"}};
        for (String[] t : tries) {
            // MOVE_END opens the authorization dialog.
            key(KeyEvent.KEYCODE_MOVE_END);
            AuthFragment auth = shown(AuthFragment.class);
            ((EditText) auth.getDialog().findViewById(R.id.et_staffCode)).setText(t[0]);
            ((EditText) auth.getDialog().findViewById(R.id.et_password)).setText(t[1]);
            Shop.click(auth.getDialog().findViewById(R.id.btn_ok));
            settle();
            assertEquals(t[2], toast());
            // Closes a dialog still open after a refusal, so the next try finds a fresh one.
            if (auth.getDialog() != null && auth.getDialog().isShowing()) auth.dismiss();
            Shop.idle();
        }
        assertTrue(printer.awaitJobs(1, 10000));
        assertArrayEquals(DRAWER, printer.bytes());
        assertEquals(1, printer.jobs());
    }

    @Test
    public void handoverIsRefusedWithLinesElseSavedAndPrinted() throws Exception {
        // NeedHandover 1 makes the handover button show.
        param("HandoverSetting", "NeedHandover", "1");
        networkPrinter();
        main = Shop.login();
        View handover = main.findViewById(R.id.tv_handover);
        assertTrue(handover.isShown());
        // a cash sale of this shift
        Shop.db().execSQL("INSERT INTO POS_SalesH(Id, StoreId, SalesNo, SalesType, handoverId) VALUES('H1','S1','N1','S',?)", new Object[]{C.HandoverId});
        Shop.db().execSQL("INSERT INTO POS_SalesPay(Id, SalesId, PayCode, PayName, PayAmt, handoverId) VALUES('Y1','H1','01','现金',12.5,?)", new Object[]{C.HandoverId});
        scan("1001");
        Shop.click(handover);
        assertEquals("当前销售未完成，不允许交班", toast());
        assertNull(shown(HandoverDialogFragment.class));

        // Clearing the cart and confirming lifts the refusal.
        Shop.click(main.findViewById(R.id.cancelAll));
        Shop.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Shop.click(handover);
        HandoverDialogFragment dialog = shown(HandoverDialogFragment.class);
        String info = ((TextView) dialog.getDialog().findViewById(R.id.tv_handover_info)).getText().toString();
        assertTrue(info, info.contains("销售金额：12.50") && info.contains("现金：12.50"));
        // Confirming saves the handover header and detail, prints the slip, finishes the activity
        // and starts LoginActivity.
        Shop.click(dialog.getDialog().findViewById(R.id.btn_ok));
        settle();
        assertEquals(1, Shop.count("POS_HandoverH WHERE Id=? AND Status=1 AND TTLSalesAmt=12.5", C.HandoverId));
        assertEquals(1, Shop.count("POS_HandoverDetail WHERE HandoverId=? AND PayCode='01' AND PayAmt=12.5", C.HandoverId));
        assertTrue(printer.awaitJobs(1, 20000));
        String slip = printer.text();
        assertTrue(slip, slip.contains("交接班对账单") && slip.contains("销售金额:           12.50") && slip.contains("现金:           12.50"));
        assertTrue(main.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void doubleBackExitsAndUploadsFirstInCloudMode() throws Exception {
        main = Shop.login();
        // Resets the exit counter so the counts below start from zero.
        TestApp.exits = 0;
        key(KeyEvent.KEYCODE_BACK);
        // The first back press only shows the hint toast.
        assertEquals("再按一次返回键直接退出" + main.getString(R.string.app_name), toast());
        assertEquals(0, TestApp.exits);
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(1, TestApp.exits);

        CloudService cloud = CloudService.start(null);
        try {
            C.isYun = true;
            Sp.setAuthorization("Bearer x");
            Sp.setCloudUrl(cloud.url());
            Sp.setApos_api_domain(cloud.url());
            Thread.sleep(2100); // the two presses are timed by the wall clock
            key(KeyEvent.KEYCODE_BACK);
            // After the pause, the press starts a new pair and does not exit.
            assertEquals(1, TestApp.exits);
            key(KeyEvent.KEYCODE_BACK);
            // In cloud mode the exit waits for the upload: the staff row reaches the server and no
            // local row is left with IsUpload=0.
            Async.until(() -> TestApp.exits == 2);
            assertEquals(1, cloud.rows("SELECT * FROM POS_Staff WHERE StaffCode='8888'").size());
            assertEquals(0, Shop.count("POS_Staff WHERE IsUpload=0"));
        } finally {
            C.isYun = false;
            cloud.stop();
        }
    }

    @Test
    public void registerFromTvYunAndTheBackOfficeBehindTheSignIn() throws Exception {
        main = Shop.login();
        // On a standalone store, the cloud entry is shown and opens the registration dialog.
        assertTrue(main.findViewById(R.id.tv_yun).isShown());
        Shop.click(main.findViewById(R.id.tv_yun));
        assertTrue(shown(RegisterFragment.class).getDialog().isShowing());

        // a cloud store: its account is kept locally, and the sign-in has been made
        Shop.db().execSQL("INSERT INTO POS_User(Id, StoreId, UserName, Password) VALUES('U1','S1','demo','123456')");
        CloudService cloud = CloudService.start(null);
        try {
            C.isYun = true;
            Sp.setAuthorization("Bearer x");
            Sp.setCloudUrl(cloud.url());
            Sp.setApos_webmgr_home("http://127.0.0.1/home");
            C.GetTokenData = "{\"a\":1}";
            // A new activity is built after the cloud settings, so it starts in cloud mode and
            // shows the back-office entry instead.
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Shop.idle();
            assertTrue(main.findViewById(R.id.tv_yunenter).isShown());
            assertEquals(View.GONE, main.findViewById(R.id.tv_yun).getVisibility());
            Shop.click(main.findViewById(R.id.tv_yunenter));
            Intent browser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            // The token data is URL-encoded into the q parameter: {"a":1} becomes
            // %7B%22a%22%3A1%7D.
            assertEquals("http://127.0.0.1/home?q=%7B%22a%22%3A1%7D", browser.getDataString());

            // no token of the sign-in at hand: a new one is asked for, and the stand-in refuses it
            C.GetTokenData = "";
            Shop.click(main.findViewById(R.id.tv_yunenter));
            // String.valueOf allows for a null toast while waiting for the failure message.
            Async.until(() -> String.valueOf(toast()).startsWith("登录失败:"));
            // After a failed sign-in no browser is started.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            C.isYun = false;
            // GetTokenData is static, so it is cleared along with C.isYun.
            C.GetTokenData = "";
            cloud.stop();
        }
    }
}
