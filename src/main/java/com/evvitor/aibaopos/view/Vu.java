package com.evvitor.aibaopos.view;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 控件工具
 */
public class Vu {

    /**
     * Pressed and disabled states for buttons drawn with their own background: a dark veil while
     * pressed, a grey one while disabled, and the background's own colours otherwise.
     */
    public static void setBackgroundTintList(View... views) {
        ColorStateList tint = new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                new int[]{0xAAC8C8C8, 0x33000000, 0x00000000});
        for (View view : views) {
            ViewCompat.setBackgroundTintList(view, tint);
            ViewCompat.setBackgroundTintMode(view, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
