/*
 * Tests BaseActivity's shared behaviour through a minimal subclass, Screen, which counts clicks
 * and received broadcasts and exposes the protected handler and receiver registration. The tests
 * cover the nested progress-dialog count, the click guard, the handler's toast message and local
 * broadcast registration. They also cover the SPUtils preference store and AppUtils.isActivate.
 * Each activity is started with Robolectric.setupActivity, and posted work is run by idling the
 * main looper before asserting.
 */
package com.evvitor.baselibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.evvitor.baselibrary.base.BaseActivity;
import com.evvitor.baselibrary.base.BaseApplication;
import com.evvitor.baselibrary.mvp.IPresenter;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseLibraryTest {

    /**
     * Uses a platform list-item layout so the activity inflates without app resources; bindViews
     * and initView do nothing.
     */
    public static class Screen extends BaseActivity<IPresenter> {
        int clicks;
        int received;

        @Override
        protected void bindViews(Bundle savedInstanceState) {
        }

        @Override
        protected int getLayoutRes() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView() {
        }

        @Override
        public void onMultiClick(View v) {
            clicks++;
        }

        @Override
        protected void onReceive(Context context, Intent intent) {
            received++;
        }

        /**
         * Gives the tests the protected mHandler so they can post messages to it.
         */
        Handler mHandlerForTest() {
            return mHandler;
        }

        void register(String... actions) {
            registerReceiver(actions);
        }
    }

    @Test
    public void progressDialogCountsNestedCalls() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        screen.showProgressDialog();
        screen.showProgressDialog("second");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        screen.dismissProgressDialog();
        assertTrue(dialog.isShowing());
        screen.dismissProgressDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fastSecondClickIsDropped() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        View v = new View(screen);
        screen.onClick(v);
        // The click straight after the first is dropped; once the clock moves 600 ms, a third
        // click gets through, so the guard window is shorter than that.
        screen.onClick(v);
        assertEquals(1, screen.clicks);
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        screen.onClick(v);
        assertEquals(2, screen.clicks);
    }

    @Test
    public void messageMinusTwoShowsToast() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        // A message with what −2 and a string obj is shown as a toast once the looper has run.
        screen.mHandlerForTest().sendMessage(screen.mHandlerForTest().obtainMessage(-2, "出错了"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("出错了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiverRegistersOnceAndReachesOnReceive() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        screen.register("A");
        // After registering A, then A and B, sending both broadcasts reaches onReceive only once,
        // so the second registration adds neither a second A nor B.
        screen.register("A", "B");
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("A"));
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("B"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.received);
    }

    @Test
    public void preferencesKeepValuesCachedKeysAndClear() {
        SPUtils.put("count", 3);
        SPUtils.put("name", "店");
        // Putting null for an existing key leaves the earlier value in place, as the next
        // assertions show.
        SPUtils.put("name", null);
        assertEquals(3, SPUtils.getValue("count", 0));
        assertEquals("店", SPUtils.getValue("name", ""));
        // Authorization defaults to empty and the ws address has a built-in default. clearAll
        // removes stored values and resets authorization and the API domain to empty, so no cached
        // value outlives it.
        assertEquals("", SPUtils.getAuthorization());
        assertEquals("ws://203.0.113.10:4990/aposWs", SPUtils.getApos_ws_url());
        SPUtils.setAuthorization("Bearer t");
        SPUtils.setApos_api_domain("http://127.0.0.1:1/");
        assertEquals("Bearer t", SPUtils.getAuthorization());
        assertEquals("http://127.0.0.1:1/", SPUtils.getApos_api_domain());
        SPUtils.clearAll();
        assertEquals(0, SPUtils.getValue("count", 0));
        assertNull(SPUtils.getString("name", null));
        assertEquals("", SPUtils.getAuthorization());
        assertEquals("", SPUtils.getApos_api_domain());
    }

    @Test
    public void activationRefusesCodesNotIssued() {
        // Both an empty code and an arbitrary 16-character code are refused.
        assertFalse(AppUtils.isActivate(""));
        assertFalse(AppUtils.isActivate("0123456789ABCDEF"));
    }
}
