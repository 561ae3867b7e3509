/*
 * Lays out a Code 128 barcode item: its height is 60 dots of bars plus the text line, and draw
 * asks QRCodeUtils for a bitmap as wide as the box and copies it to the canvas.
 */
package com.pelronex.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

/**
 * 条码: a Code 128 barcode with its text ("caption:code", or the code alone) under the bars.
 */
public class BrandCodePrint extends DrawPrint {
    private final String caption;
    private final String code;

    public BrandCodePrint(String code) {
        this(null, code);
    }

    public BrandCodePrint(String caption, String code) {
        this.caption = caption;
        this.code = code;
    }

    @Override
    int measureHeight(int w) {
        return 60 + QRCodeUtils.TEXT_HEIGHT;
    }

    @Override
    void draw(Canvas canvas, int w, int h) {
        String text = TextUtils.isEmpty(caption) ? code : caption + ":" + code;
        // The bars get the box height minus the text line, at least 1; an 82-dot box gives 60-dot
        // bars.
        Bitmap bitmap = QRCodeUtils.CreateBrandCode(code, text, w, Math.max(1, h - QRCodeUtils.TEXT_HEIGHT), true);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
