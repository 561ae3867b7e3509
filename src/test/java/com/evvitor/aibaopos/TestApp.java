package com.evvitor.aibaopos;

import android.support.v4.content.LocalBroadcastManager;

import com.evvitor.baselibrary.callback.OnMultiClickListener;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app for tests. Robolectric ends every test with onTerminate, whose exit would stop the app's
 * static thread pools for the rest of the run: here exit only counts. Each test starts its clock
 * anew, so the click guard's static last-click time is set back too, and the local broadcasts start
 * with no receivers.
 */
public class TestApp extends MyApp {
    public static int exits;

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(OnMultiClickListener.class, "lastClickTime", -500L);
        // a screen of an earlier test is never destroyed: its receivers must not take this test's broadcasts
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        super.onCreate();
    }

    @Override
    public void exit() {
        exits++;
    }
}
