/*
 * Stands in for the GPrinter Android SDK's EscCommand (not served anywhere reachable): collects an
 * ESC/POS command stream. Only the members the app calls; own code written from its callers.
 */
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {
    public enum ENABLE { OFF, ON }

    public enum JUSTIFICATION { LEFT, CENTER }

    public enum WIDTH_ZOOM { MUL_1, MUL_2 }

    public enum HEIGHT_ZOOM { MUL_1, MUL_2 }

    private static final Charset GB = Charset.forName("GB18030");
    private final Vector<Byte> command = new Vector<>();

    public Vector<Byte> getCommand() {
        return command;
    }

    public void addUserCommand(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    // ESC @
    public void addInitializePrinter() {
        addUserCommand(new byte[]{0x1B, 0x40});
    }

    // ESC a n
    public void addSelectJustification(JUSTIFICATION j) {
        addUserCommand(new byte[]{0x1B, 0x61, (byte) j.ordinal()});
    }

    // ESC 3 n
    public void addSetLineSpacing(byte n) {
        addUserCommand(new byte[]{0x1B, 0x33, n});
    }

    // GS ! n: width factor in the high nibble, height in the low one
    public void addSetCharcterSize(WIDTH_ZOOM w, HEIGHT_ZOOM h) {
        addUserCommand(new byte[]{0x1D, 0x21, (byte) (w.ordinal() << 4 | h.ordinal())});
    }

    public void addText(String text) {
        if (text != null) {
            addUserCommand(text.getBytes(GB));
        }
    }

    // LF
    public void addPrintAndLineFeed() {
        command.add((byte) 0x0A);
    }

    // GS V 66 n: feeds n and cuts
    public void addCutAndFeedPaper(byte n) {
        addUserCommand(new byte[]{0x1D, 0x56, 66, n});
    }

    /**
     * GS v 0 raster image, one bit a dot (1 = black); a bitmap wider than maxWidth dots is scaled
     * down to it.
     */
    public void addRastBitImage(Bitmap bitmap, int maxWidth, int mode) {
        if (bitmap.getWidth() > maxWidth) {
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth,
                    bitmap.getHeight() * maxWidth / bitmap.getWidth(), false);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight(), wb = (w + 7) / 8;
        addUserCommand(new byte[]{0x1D, 0x76, 0x30, (byte) mode,
                (byte) wb, (byte) (wb >> 8), (byte) h, (byte) (h >> 8)});
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < wb * 8; x += 8) {
                int b = 0;
                for (int k = 0; k < 8; k++) {
                    int p = x + k < w ? row[x + k] : 0;
                    // dark and not transparent
                    boolean dark = Color.alpha(p) > 127
                            && Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11 < 12800;
                    b = b << 1 | (dark ? 1 : 0);
                }
                command.add((byte) b);
            }
        }
    }
}
