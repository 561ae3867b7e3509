/*
 * Prints a bitmap centred in its box, scaled down proportionally when wider than the box;
 * measureHeight gives the same scaled height that draw uses for its target rectangle.
 */
package com.pelronex.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A picture, centred, scaled down to the width when wider.
 */
public class BmpPrint extends DrawPrint {
    private final Bitmap bitmap;

    public BmpPrint(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    int measureWidth() {
        return bitmap.getWidth();
    }

    @Override
    int measureHeight(int w) {
        // Keeps the aspect ratio: a 400 x 200 picture at w 384 is 200 * 384 / 400 = 192 dots high.
        return bitmap.getWidth() > w ? bitmap.getHeight() * w / bitmap.getWidth() : bitmap.getHeight();
    }

    @Override
    void draw(Canvas canvas, int w, int h) {
        int bw = Math.min(w, bitmap.getWidth());
        int left = (w - bw) / 2;
        canvas.drawBitmap(bitmap, null, new Rect(left, 0, left + bw, measureHeight(w)), null);
    }
}
