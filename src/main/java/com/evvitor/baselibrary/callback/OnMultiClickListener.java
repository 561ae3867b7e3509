package com.evvitor.baselibrary.callback;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class OnMultiClickListener {
    // 两次点击间隔不能少于500ms
    private static final long MIN_CLICK_DELAY_TIME = 500;
    // Starts one interval back, so the first click always passes.
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * True when at least MIN_CLICK_DELAY_TIME has passed since the last accepted click; only an
     * accepted click restarts the interval.
     */
    public static boolean isNoFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
