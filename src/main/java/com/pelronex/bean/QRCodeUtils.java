package com.pelronex.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.oned.Code128Writer;

public class QRCodeUtils {
    static final int TEXT_HEIGHT = 22;

    /**
     * A Code 128 barcode of content, width x height dots, white behind. text, when not null, is
     * written centred in a line under the bars. center: whole-dot bars centred in the width (as
     * scanners read best); otherwise the bars are stretched to the full width.
     */
    public static Bitmap CreateBrandCode(String content, String text, int width, int height, boolean center) {
        boolean[] bars = new Code128Writer().encode(content);
        Bitmap bitmap = Bitmap.createBitmap(width, height + (text == null ? 0 : TEXT_HEIGHT), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        float module = (float) width / bars.length;
        if (center && module >= 1) {
            module = (int) module;
        }
        float left = (int) ((width - module * bars.length) / 2);
        for (int i = 0; i < bars.length; i++) {
            if (bars[i]) {
                canvas.drawRect(left + i * module, 0, left + (i + 1) * module, height, paint);
            }
        }
        if (text != null) {
            paint.setAntiAlias(true);
            paint.setTextSize(TEXT_HEIGHT - 4);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, width / 2f, height + TEXT_HEIGHT - 4, paint);
        }
        return bitmap;
    }
}
