package com.pelronex.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * A layout to print: draw() renders it on a white bitmap as wide as the root's width (set it
 * first), as high as the root's height or, when that is not set, its content.
 */
public class CanvasPrint {
    private final DrawPrint rootLayout;

    public CanvasPrint(DrawPrint rootLayout) {
        this.rootLayout = rootLayout;
    }

    public DrawPrint getRootLayout() {
        return rootLayout;
    }

    public Bitmap draw() {
        int w = rootLayout.width;
        int h = Math.max(1, rootLayout.heightAt(w));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        rootLayout.draw(canvas, w, h);
        return bitmap;
    }
}
