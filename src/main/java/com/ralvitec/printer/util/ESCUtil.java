package com.ralvitec.printer.util;

import android.graphics.Bitmap;

import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;

public class ESCUtil {

    /**
     * GS v 0 raster of the whole bitmap; mode 0 normal, 1 double width, 2 double height, 3 both.
     */
    public static byte[] printBitmap(Bitmap bitmap, int mode) {
        EscCommand esc = new EscCommand();
        esc.addRastBitImage(bitmap, bitmap.getWidth(), mode);
        return GpUtils.ByteTo_byte(esc.getCommand());
    }
}
