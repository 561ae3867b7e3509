package com.ralvitec.printer;

import java.nio.charset.Charset;

/**
 * Printer commands: ESC/POS for receipt printers, TSPL text commands for label printers (sizes in
 * mm, 8 dots a mm).
 */
public class Command {
    // GS V 66 0: feed to the cutter and cut
    public static final byte[] ESC_CUT_PAPER = {0x1D, 0x56, 66, 0};
    // ESC B n t: beep 3 times, 200 ms each
    public static final byte[] ESC_BEEP = {0x1B, 0x42, 3, 2};

    // ESC d n
    public static byte[] printAndFeedLines(int n) {
        return new byte[]{0x1B, 0x64, (byte) n};
    }

    // ESC p m t1 t2: pulse to the cash drawer pin m
    public static byte[] setOpenCashdraw(int m, int t1, int t2) {
        return new byte[]{0x1B, 0x70, (byte) m, (byte) t1, (byte) t2};
    }

    private static byte[] tspl(String line) {
        return (line + "\r\n").getBytes(Charset.forName("US-ASCII"));
    }

    public static byte[] setTagSize(int width, int height) {
        return tspl("SIZE " + width + " mm," + height + " mm");
    }

    public static byte[] setTagGAP(int gap) {
        return tspl("GAP " + gap + " mm,0 mm");
    }

    public static byte[] setTagDirection(int direction) {
        return tspl("DIRECTION " + direction);
    }

    public static byte[] setTagRefference() {
        return tspl("REFERENCE 0,0");
    }

    public static byte[] setTagOffset() {
        return tspl("OFFSET 0 mm");
    }

    public static byte[] setTagPeel() {
        return tspl("SET PEEL OFF");
    }

    public static byte[] setTagCut() {
        return tspl("SET CUTTER OFF");
    }

    public static byte[] setTagTear() {
        return tspl("SET TEAR ON");
    }

    public static byte[] setCLS() {
        return tspl("CLS");
    }

    /**
     * BITMAP x,y,width bytes,height dots,mode,data: the image is width x height mm, so a row is
     * width bytes (8 dots a mm) and there are height * 8 rows.
     */
    public static byte[] printTagBmp(int x, int y, int width, int height, int mode, byte[] data) {
        byte[] head = ("BITMAP " + x + "," + y + "," + width + "," + height * 8 + "," + mode + ",")
                .getBytes(Charset.forName("US-ASCII"));
        byte[] bytes = new byte[head.length + data.length + 2];
        System.arraycopy(head, 0, bytes, 0, head.length);
        System.arraycopy(data, 0, bytes, head.length, data.length);
        bytes[bytes.length - 2] = '\r';
        bytes[bytes.length - 1] = '\n';
        return bytes;
    }

    public static byte[] setTagPrint(int copies) {
        return tspl("PRINT " + copies);
    }
}
