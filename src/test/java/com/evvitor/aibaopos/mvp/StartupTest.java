/*
 * Drives the app's startup screens under Robolectric against a CloudService and an
 * ActivationService that are started for each test. setUp deletes the database file and the
 * activation file, clears static session fields, starts the cloud with one demo account and stores
 * its URL through Sp, and then starts the activation service; tearDown stops both. Each test
 * builds a screen, acts through clicks and typed text, and checks toasts, dialogs, the next
 * started activity and row counts. started and next read the application's queue of started
 * activities and skip intents without a component, while shown waits for a dialog fragment to
 * appear. Static fields carry over from one test to the next, so setUp must reset them before any
 * screen is built.
 */
package com.evvitor.aibaopos.mvp;

import android.Manifest;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.Async;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.Shop;
import com.evvitor.aibaopos.mvp.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.activity.SplashActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ActivateFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.LoginFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.RegisterFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.dialog.VersionActivityDialog;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.stubs.ActivationService;
import com.evvitor.stubs.CloudService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, activation, mode choice, cloud sign-in, staff login and session restore. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StartupTest {
    /**
     * The eight permissions granted before a normal launch and passed back in the permission
     * results; the first test checks that the splash screen asks for exactly this many.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
            Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH,
            Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.ACCESS_FINE_LOCATION};
    private Application app;
    /**
     * Started fresh in each setUp with one demo account whose last value is the store's expiry
     * date; tests replace that account or the version reply, and tearDown stops the service.
     */
    private CloudService cloud;
    /**
     * Started and configured in each setUp; received() lists the requests it got, which the
     * activation test inspects.
     */
    private ActivationService activation;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Deleting the database and the activation file makes each test begin as a first start;
        // File.delete just returns false when the file is absent.
        new File(C.ROOT_DRC + "databases/POS.db").delete();
        new File(C.ROOT_DRC + "activate").delete();
        // Static fields outlive a test in the same JVM, so the signed-in staff and the cloud flag
        // are cleared here before any screen reads them.
        C.posStaff = null;
        C.isYun = false;
        // the click guard's last click is static, the clock starts anew each test
        ReflectionHelpers.setStaticField(OnMultiClickListener.class, "lastClickTime", -500L);
        // The account's arguments are user name, password, code, store name and expiry date; the
        // cloud-sign-in test's refusal shows this date counts as already past.
        cloud = CloudService.start(null);
        cloud.addAccount("demo", "123456", "DEMO", "演示门店", "2020-12-31");
        Sp.setCloudUrl(cloud.url());
        activation = ActivationService.start();
        activation.configure();
    }

    /**
     * Stops both services so the next setUp can start new ones without clashing with these.
     */
    @After
    public void tearDown() {
        cloud.stop();
        activation.stop();
    }

    /**
     * Grants every permission, runs create, start and resume on the splash screen, lets 300 ms of
     * main-looper time pass for its delayed steps and calls Shop.drain; tests that expect a
     * following screen then call next().
     */
    private SplashActivity splash() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Shop.drain();
        return splash;
    }

    /** The next activity the app started (the system's permission screen aside), or null. */
    private Intent started() {
        // Peeking does not remove the head, so intents without a component, such as the permission
        // request, are taken off one by one, and the first real intent stays queued for next().
        Intent i;
        while ((i = shadowOf(app).peekNextStartedActivity()) != null && i.getComponent() == null) {
            shadowOf(app).getNextStartedActivity();
        }
        return i;
    }

    /** The next activity started, once the app has started one. */
    private Intent next() {
        // Waits on the same peek as started(), then removes that intent so a later started() sees
        // only newer ones.
        Async.until(() -> started() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Only sets the text of the EditText with that id under root; no key events are sent, so
     * nothing is submitted.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Waits until the latest toast equals text, for messages that follow a background request;
     * tests use a plain assertEquals on the toast where the message shows at once.
     */
    private static void toast(String text) {
        Async.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The dialog fragment of that class once it shows. */
    private static <F extends DialogFragment> F shown(AppCompatActivity a, Class<F> cls) {
        // A one-element array lets the lambda record the match, since a lambda cannot assign a
        // local variable.
        Fragment[] found = new Fragment[1];
        Async.until(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // A fragment counts only when its dialog exists and is showing, so one that is
                // still attaching is not returned early; if several match, the last one in the
                // manager's list wins.
                if (cls.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }

    /**
     * Formats millis as yyyy-MM-dd in the default time zone, the form of the expiry dates handed
     * to cloud.addAccount.
     */
    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /**
     * Seeds the local data, then stores the demo cloud account with the given password for store
     * S1, so the next splash() starts as a returning cloud user; the cloud itself accepts 123456.
     */
    private void storedAccount(String password) {
        Shop.seed();
        new POS_UserWrite().initPOS_User(Shop.db(), "demo", password, "S1");
    }

    /**
     * Denying one permission shows a message dialog, and confirming it asks again with a new
     * request without starting anything; granting all eight opens the mode choice, finishes the
     * splash and leaves POS_Store empty.
     */
    @Test
    public void firstStartAsksPermissionsUntilGrantedThenOpensModeChoice() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(8, asked.requestedPermissions.length);
        int[] denied = new int[8];
        denied[3] = PackageManager.PERMISSION_DENIED;
        // Request code 1 with index 3 (READ_PHONE_STATE) denied; every other entry is 0, which is
        // PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(1, PERMISSIONS, denied);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString().startsWith("权限被拒绝了"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());
        assertNull(started());

        shadowOf(app).grantPermissions(PERMISSIONS);
        // new int[8] is all zeros, so every permission reads as granted.
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[8]);
        Shop.drain();
        assertEquals(LocalCloudSelecterActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(0, Shop.count("POS_Store"));
    }

    /**
     * Choosing local mode seeds the store and staff 8888; login refuses an empty staff code, then
     * an empty password, then a wrong password, before Shop.login succeeds.
     */
    @Test
    public void localModeSeedsTheStoreAndTheSystemStaffLogsIn() {
        LocalCloudSelecterActivity select = Robolectric.buildActivity(LocalCloudSelecterActivity.class).setup().get();
        Shop.click(select.findViewById(R.id.btn_local));
        Shop.drain();
        Intent intent = next();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, Shop.count("POS_Store WHERE StoreName='旗舰店铺'"));
        assertEquals(1, Shop.count("POS_Staff WHERE StaffCode='8888'"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        View root = login.getWindow().getDecorView();
        assertEquals("旗舰店铺", ((TextView) login.findViewById(R.id.tv_storeName)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.tv_tips).getVisibility());
        // None of the three refusals may set the signed-in staff or start an activity, as checked
        // after the wrong password.
        Shop.click(login.findViewById(R.id.btn_login));
        assertEquals("请输入工号", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_staffCode, "8888");
        Shop.click(login.findViewById(R.id.btn_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_password, "1234");
        Shop.click(login.findViewById(R.id.btn_login));
        assertEquals("工号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(C.posStaff);
        assertNull(started());

        MainActivity main = Shop.login();
        assertEquals("8888", C.posStaff.getStaffCode());
        assertEquals(C.StoreId, C.posStaff.getStoreId());
        assertEquals("旗舰店铺", ((TextView) main.findViewById(R.id.tv_StoreName)).getText().toString());
        // The staff label is a role line, a newline, then the staff code.
        assertEquals("管理员\n8888", ((TextView) main.findViewById(R.id.tv_staff_info)).getText().toString());
    }

    /**
     * Even with a code already in the activation file, startup shows the activation dialog; an
     * empty code is refused on the screen, and a code the service refuses keeps the dialog open
     * and leaves the file exactly as written.
     */
    @Test
    public void secondStartInLocalModeAsksForActivationAndTheServiceRefuses() throws Exception {
        Shop.seed();
        try (FileWriter w = new FileWriter(C.ROOT_DRC + "activate")) {
            w.write("123456789012");
        }
        SplashActivity splash = splash();
        ActivateFragment fragment = shown(splash, ActivateFragment.class);
        Shop.click(fragment.getView().findViewById(R.id.btn_activate));
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        type(fragment.getView(), R.id.et_code, "ABCD-1234-EFGH");
        Shop.click(fragment.getView().findViewById(R.id.btn_activate));
        toast("激活失败：激活码无效");
        // The first request the activation service got must carry the typed code.
        assertTrue(activation.received().get(0).contains("ABCD-1234-EFGH"));
        Shop.drain();
        assertTrue(fragment.getDialog().isShowing());
        assertNull(started());
        assertEquals("123456789012", new String(java.nio.file.Files.readAllBytes(new File(C.ROOT_DRC + "activate").toPath())));
    }

    /**
     * The mode choice's cloud sign-in checks the account, then the password; a wrong password and
     * then the expired store are both refused without starting a screen, finishing the selector or
     * storing a POS_User row.
     */
    @Test
    public void cloudSignInRefusesEmptyFieldsWrongPasswordAndTheExpiredStore() {
        LocalCloudSelecterActivity select = Robolectric.buildActivity(LocalCloudSelecterActivity.class).setup().get();
        View root = select.getWindow().getDecorView();
        Shop.click(select.findViewById(R.id.btn_login));
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_userName, "demo");
        Shop.click(select.findViewById(R.id.btn_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_password, "wrong");
        Shop.click(select.findViewById(R.id.btn_login));
        toast("登录失败:用户名或密码错误");
        type(root, R.id.et_password, "123456");
        // Advances the clock 600 ms, past the -500 ms start the click guard gets in setUp, before
        // this attempt is submitted with Enter on the password field instead of the button.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        select.findViewById(R.id.et_password).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        toast("登录失败:店铺已到期，请续费后使用云端功能");
        Shop.drain();
        assertNull(started());
        assertFalse(select.isFinishing());
        assertEquals(0, Shop.count("POS_User"));
    }

    /**
     * An expiry 5 days back still opens login with data2 false and cloud mode off, plus a tip
     * naming the date; 20 days back disables the stored account, and a third start shows the
     * activation dialog and starts nothing.
     */
    @Test
    public void storedCloudAccountMeetsTheExpiredStore() throws Exception {
        storedAccount("123456");
        // 86400000 ms is one day, so this is five days before the service's clock; the L keeps the
        // product in long arithmetic.
        String expired = day(cloud.now() - 5 * 86400000L);
        cloud.addAccount("demo", "123456", "DEMO", "演示门店", expired);
        splash();
        Intent intent = next();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("data2", true));
        assertFalse(C.isYun);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("店铺于：" + expired + " 已到期，云账号保留15天，请尽快续费，否则自动转为本地单机版！",
                ((TextView) login.findViewById(R.id.tv_tips)).getText().toString());
        // Within the grace period the stored account is not yet disabled.
        assertEquals(0, Shop.count("POS_User WHERE Disabled=1"));

        // more than 15 days past: the account is disabled, and the next start stays local
        cloud.addAccount("demo", "123456", "DEMO", "演示门店", day(cloud.now() - 20 * 86400000L));
        splash();
        // This time the intent carries no data extra, and the toast and the Disabled=1 row show
        // the account was switched off.
        assertNull(next().getStringExtra("data"));
        assertTrue(ShadowToast.showedToast("云端账号已禁用"));
        assertEquals(1, Shop.count("POS_User WHERE Disabled=1"));
        SplashActivity third = splash();
        shown(third, ActivateFragment.class);
        assertNull(started());
    }

    /**
     * A stored password that the cloud refuses opens login with data2 true and a login dialog with
     * the user name filled in; a wrong new password keeps the dialog open and leaves the stored
     * password 'old' unchanged.
     */
    @Test
    public void storedCloudPasswordRefusedAsksForItAgain() {
        storedAccount("old");
        splash();
        Intent intent = next();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("data2", false));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        LoginFragment fragment = shown(login, LoginFragment.class);
        View root = fragment.getView();
        assertEquals("demo", ((EditText) root.findViewById(R.id.et_userName)).getText().toString());
        Shop.click(root.findViewById(R.id.btn_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_password, "again");
        Shop.click(root.findViewById(R.id.btn_login));
        toast("登录失败:用户名或密码错误");
        assertTrue(fragment.getDialog().isShowing());
        assertEquals(1, Shop.count("POS_User WHERE Password='old'"));
    }

    /**
     * A database whose version is above 54 makes startup toast a forced upgrade and open the
     * version dialog without a cancel button when the cloud offers a newer version code; when the
     * codes are equal, the splash finishes after a latest-version toast and starts nothing.
     */
    @Test
    public void databaseAboveVersion54AsksForTheUpdate() throws Exception {
        new File(C.ROOT_DRC + "databases").mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(C.ROOT_DRC + "databases/POS.db"), null);
        // setVersion writes SQLite's user_version; 55 is one above the limit the test name gives.
        db.setVersion(55);
        db.close();
        int version = AppUtils.getVersionCode(app);
        // A version code one above the installed app's; the third value becomes the dialog's notes
        // under its heading, and the fourth is the empty download address.
        cloud.setVersion(String.valueOf(version + 1), "9.9.9", "修复问题", "");
        SplashActivity splash = splash();
        Intent intent = next();
        assertTrue(ShadowToast.showedToast("数据库版本不匹配，强制升级版本"));
        assertEquals(VersionActivityDialog.class.getName(), intent.getComponent().getClassName());
        VersionActivityDialog dialog = Robolectric.buildActivity(VersionActivityDialog.class, intent).setup().get();
        assertEquals("发现新版本\n修复问题", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        assertFalse(splash.isFinishing());

        cloud.setVersion(String.valueOf(version), "1.16.66", "", "");
        splash = splash();
        // Waits for the splash to finish by itself instead of idling for a fixed time.
        Async.until(splash::isFinishing);
        assertTrue(ShadowToast.showedToast("当前版本为最新版"));
        assertNull(started());
    }

    /**
     * Registration refuses unequal passwords and the existing account demo; a new name opens
     * login, stores the MD5 of the password in the cloud's CloudAccount table and the plain
     * password in POS_User, and seeds a store with the typed name plus staff 8888.
     */
    @Test
    public void registerKeepsTheCloudAccountAndGoesOnToLogin() throws Exception {
        LocalCloudSelecterActivity select = Robolectric.buildActivity(LocalCloudSelecterActivity.class).setup().get();
        Shop.click(select.findViewById(R.id.btn_register));
        RegisterFragment fragment = shown(select, RegisterFragment.class);
        View root = fragment.getView();
        type(root, R.id.et_userName, "demo");
        type(root, R.id.et_password, "abc123");
        type(root, R.id.et_password2, "abc");
        type(root, R.id.et_storeName, "新店");
        Shop.click(root.findViewById(R.id.btn_register));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_password2, "abc123");
        Shop.click(root.findViewById(R.id.btn_register));
        // Only the user name changes after this; the matching passwords and the store name are
        // kept.
        toast("注册失败:账号已存在");

        type(root, R.id.et_userName, "shop2");
        Shop.click(root.findViewById(R.id.btn_register));
        Intent intent = next();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Both sides are lowercased, so the hash comparison ignores the case of hex letters.
        assertEquals(MD5Utils.encode("abc123").toLowerCase(),
                String.valueOf(cloud.rows("SELECT Password FROM CloudAccount WHERE UserName='shop2'").get(0).get("Password")).toLowerCase());
        assertEquals(1, Shop.count("POS_User WHERE UserName='shop2' AND Password='abc123' AND Disabled=0"));
        assertEquals(1, Shop.count("POS_Store WHERE StoreName='新店'"));
        assertEquals(1, Shop.count("POS_Staff WHERE StaffCode='8888'"));
    }

    /**
     * The more button checks for updates: a newer version opens the version dialog with cancel
     * visible, and update with an empty download address only toasts; an equal version toasts
     * latest and starts nothing.
     */
    @Test
    public void updateCheckFromTheMoreButton() throws Exception {
        int version = AppUtils.getVersionCode(app);
        cloud.setVersion(String.valueOf(version + 1), "9.9.9", "", "");
        LocalCloudSelecterActivity select = Robolectric.buildActivity(LocalCloudSelecterActivity.class).setup().get();
        Shop.click(select.findViewById(R.id.btn_more));
        Intent intent = next();
        assertEquals(VersionActivityDialog.class.getName(), intent.getComponent().getClassName());
        VersionActivityDialog dialog = Robolectric.buildActivity(VersionActivityDialog.class, intent).setup().get();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        Shop.click(dialog.findViewById(R.id.btn_update));
        assertEquals("没有安装包下载地址", ShadowToast.getTextOfLatestToast());

        cloud.setVersion(String.valueOf(version), "1.16.66", "", "");
        Shop.click(select.findViewById(R.id.btn_more));
        toast("当前版本为最新版");
        assertNull(started());
    }

    /**
     * Saving the main screen's state, clearing the static session and recreating from the bundle
     * must bring back the staff, store, POS number and open handover.
     */
    @Test
    public void recreatedScreenRestoresTheSessionWithTheOpenHandover() {
        Shop.seed();
        // A handover row with Status 0 for store S1, which the restored session must pick up as H1
        // and HC1.
        Shop.db().execSQL("INSERT INTO POS_HandoverH(Id, StoreId, HandoverCode, Status, StartTime) VALUES('H1','S1','HC1',0,'2024-01-01 08:00:00')");
        // Gives this device's POS client the number 07, so a restore can be told apart from the 01
        // set below.
        Shop.db().execSQL("UPDATE POS_POSClient SET POSId='07' WHERE MachineCode=?", new Object[]{Build.SERIAL});
        MainActivity main = Shop.login();
        Bundle saved = new Bundle();
        // Fills the bundle the way the system does before a process is killed.
        new Instrumentation().callActivityOnSaveInstanceState(main, saved);

        // the process is gone: the static session is lost
        C.posStaff = null;
        C.StoreId = null;
        C.StoreName = null;
        C.HandoverId = null;
        C.HandoverCode = null;
        C.POSId = "01";
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        // One second of looper time lets the restore work finish before the fields are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("8888", C.posStaff.getStaffCode());
        assertEquals("S1", C.StoreId);
        assertEquals("07", C.POSId);
        assertEquals("H1", C.HandoverId);
        assertEquals("HC1", C.HandoverCode);
        assertEquals("管理员\n8888", ((TextView) again.findViewById(R.id.tv_staff_info)).getText().toString());
        assertEquals("旗舰店铺", ((TextView) again.findViewById(R.id.tv_StoreName)).getText().toString());
    }
}
