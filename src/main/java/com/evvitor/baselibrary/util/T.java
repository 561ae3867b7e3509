/*
 * Shows toasts from any thread: each public method passes a context, the message and a duration to
 * show(), which builds the toast on the main thread or posts it there.
 */
package com.evvitor.baselibrary.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evvitor.baselibrary.base.BaseApplication;

/**
 * Toasts; callable from any thread, a call off the main thread is posted to it.
 */
public class T {

    public static void showShort(String msg) {
        show(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(BaseApplication.getContext(), msg, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String msg, final int duration) {
        // On the main thread the toast is shown at once; a background thread may have no Looper,
        // so the toast is posted to the main looper instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, duration).show());
        }
    }
}
