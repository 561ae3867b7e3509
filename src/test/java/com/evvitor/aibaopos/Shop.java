package com.evvitor.aibaopos;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evvitor.aibaopos.app.service.BindService;
import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.ProxyHandler;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.DatabaseUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** A local store as the "local" button seeds it, and the cashier logged in as the app does it. */
public final class Shop {
    private Shop() {
    }

    public static SQLiteDatabase db() {
        return PosHelper.instance().getWrite();
    }

    /** Seeds a new local store (DatabaseUtil.init in one transaction, then restore). */
    public static void seed() {
        new File(C.ROOT_DRC + "databases/POS.db").delete();
        new File(C.ROOT_DRC + "activate").delete();
        C.posStaff = null;
        C.isYun = false;
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            DatabaseUtil.init("S1", "旗舰店铺", "", "", "");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        C.StoreId = "S1";
        DatabaseUtil.restore();
    }

    /** An item of the store with its stock. */
    public static void item(String id, String code, String name, double price, double stock) {
        db().execSQL("INSERT INTO POS_Item(Id, StoreId, ItemCode, ItemName, PYCode, RetailPrice, PurchasePrice, VipPrice1, UnitId, CategoryId, IsStock) "
                + "VALUES(?,?,?,?,?,?,?,?,?,?,1)", new Object[]{id, "S1", code, name, code, price, price / 2, price, "S1000", "S100"});
        db().execSQL("INSERT INTO POS_Stock(Id, StoreId, ItemId, ItemCode, Qty) VALUES(?,?,?,?,?)", new Object[]{"K" + id, "S1", id, code, stock});
    }

    /** Logs the system staff in on LoginActivity and opens the cashier screen it starts. */
    public static MainActivity login() {
        Application app = RuntimeEnvironment.getApplication();
        BindService service = Robolectric.buildService(BindService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BindService.class),
                new ComponentName(app, BindService.class), service.onBind(null));
        touchMode();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_staffCode)).setText("8888");
        ((EditText) login.findViewById(R.id.et_password)).setText("8888");
        click(login.findViewById(R.id.btn_login));
        Intent next = shadowOf(app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return main;
    }

    /** A tablet is in touch mode: a scanner's Enter reaches the screen, not a focused button. */
    public static void touchMode() {
        try {
            ((android.app.Instrumentation) Class.forName("androidx.test.platform.app.InstrumentationRegistry")
                    .getMethod("getInstrumentation").invoke(null)).setInTouchMode(true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A click after the fast-click guard's interval. */
    public static void click(View v) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        v.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the background work (AsyncTasks, the database pool, the app's thread pool) finish and its results arrive. */
    public static void drain() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        try {
            for (int i = 0; i < 4; i++) {
                idle();
                // a task still waiting in the serial queue is not yet seen by the pool
                CountDownLatch serial = new CountDownLatch(1);
                AsyncTask.SERIAL_EXECUTOR.execute(serial::countDown);
                serial.await(10, TimeUnit.SECONDS);
                while (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) {
                    Thread.sleep(10);
                }
                CountDownLatch l = new CountDownLatch(2);
                ProxyHandler.databasePool.execute(l::countDown);
                C.threadPool.execute(l::countDown);
                l.await(10, TimeUnit.SECONDS);
                idle();
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The network printer stand-in on its fixed port, which another run on this machine may still hold for a while. */
    public static com.evvitor.stubs.PrinterDevice printer() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return com.evvitor.stubs.PrinterDevice.start(com.evvitor.stubs.PrinterDevice.PORT);
            } catch (java.net.BindException e) {
                if (i == 300) throw e;
                Thread.sleep(1000);
            }
        }
    }

    public static int count(String sql, String... args) {
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
