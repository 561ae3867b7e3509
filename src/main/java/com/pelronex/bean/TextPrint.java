/*
 * Prints text wrapped with StaticLayout: measureWidth gives the single-line width for
 * WRAP_CONTENT, measureHeight gives the height of at most maxLines lines at a given width, and
 * draw clips to that height so lines past maxLines are hidden.
 */
package com.pelronex.bean;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text, wrapped to the width; size in dots (24 by default: 16 Chinese characters on 58mm paper).
 */
public class TextPrint extends DrawPrint {
    public static final int LARGE = 36;
    public static final int SMALL = 18;

    private String text = "";
    private int size = 24;
    private Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
    private int maxLines = Integer.MAX_VALUE;

    public void setText(String text) {
        // A null text becomes "", so the layout always gets a string.
        this.text = text == null ? "" : text;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setAlign(Layout.Alignment align) {
        this.align = align;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    private TextPaint paint() {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(size);
        return paint;
    }

    private StaticLayout layout(int w) {
        // The width is at least 1, so a box squeezed to 0 in a row still lays out; line spacing is
        // 1x with no extra space and no font padding.
        return new StaticLayout(text, paint(), Math.max(w, 1), align, 1f, 0f, false);
    }

    @Override
    int measureWidth() {
        return (int) Math.ceil(paint().measureText(text));
    }

    @Override
    int measureHeight(int w) {
        StaticLayout layout = layout(w);
        // Bottom of the last shown line: five lines with maxLines 2 give the bottom of line index
        // 1.
        return layout.getLineBottom(Math.min(layout.getLineCount(), maxLines) - 1);
    }

    @Override
    void draw(Canvas canvas, int w, int h) {
        canvas.clipRect(0, 0, w, measureHeight(w));
        layout(w).draw(canvas);
    }
}
