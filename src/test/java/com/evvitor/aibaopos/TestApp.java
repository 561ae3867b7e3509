package com.evvitor.aibaopos;

import com.evvitor.baselibrary.callback.OnMultiClickListener;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app for tests. Robolectric ends every test with onTerminate, whose exit would stop the app's
 * static thread pools for the rest of the run: here exit only counts. Each test starts its clock
 * anew, so the click guard's static last-click time is set back too.
 */
public class TestApp extends MyApp {
    public static int exits;

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(OnMultiClickListener.class, "lastClickTime", -500L);
        super.onCreate();
    }

    @Override
    public void exit() {
        exits++;
    }
}
