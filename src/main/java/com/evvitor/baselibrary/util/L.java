/*
 * Writes debug messages to Logcat under the fixed tag "L".
 */
package com.evvitor.baselibrary.util;

import android.util.Log;

/**
 * 日志
 */
public class L {
    private static final String TAG = "L";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
