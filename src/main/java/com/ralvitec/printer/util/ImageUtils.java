package com.ralvitec.printer.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ImageUtils {
    private static final int BAND = 64;

    /**
     * The bitmap as ESC/POS raster commands, one a band of 64 rows, to send in turn.
     */
    public static List<byte[]> draw2PxPointByteList(Bitmap bitmap) {
        List<byte[]> list = new ArrayList<>();
        for (int y = 0; y < bitmap.getHeight(); y += BAND) {
            int h = Math.min(BAND, bitmap.getHeight() - y);
            list.add(ESCUtil.printBitmap(Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), h), 0));
        }
        return list;
    }

    /**
     * Rows of dots for a label BITMAP command, a bit a dot, rows padded to whole bytes; a 0 bit
     * prints (black), a 1 bit stays white.
     */
    public static byte[] draw2RawPxPointByteList(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), wb = (w + 7) / 8;
        byte[] data = new byte[wb * h];
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < wb * 8; x++) {
                int p = x < w ? row[x] : 0;
                boolean dark = Color.alpha(p) > 127
                        && Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11 < 12800;
                if (!dark) {
                    data[y * wb + x / 8] |= 0x80 >> (x % 8);
                }
            }
        }
        return data;
    }
}
