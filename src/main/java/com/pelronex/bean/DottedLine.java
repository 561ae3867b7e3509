/*
 * Draws a dashed line across the full width in a 12-dot row, with an 8-dot dash every 12 dots.
 */
package com.pelronex.bean;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 虚线 across the width.
 */
public class DottedLine extends DrawPrint {

    @Override
    int measureHeight(int w) {
        return 12;
    }

    @Override
    void draw(Canvas canvas, int w, int h) {
        Paint paint = new Paint();
        for (int x = 0; x < w; x += 12) {
            // Each dash is 2 dots thick at mid-height, and the last one is cut at w: for w=100 it
            // runs from 96 to 100.
            canvas.drawRect(x, h / 2 - 1, Math.min(x + 8, w), h / 2 + 1, paint);
        }
    }
}
