package com.ralvitec.printer;

import android.graphics.Bitmap;

import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 模板打印: a template builds its ESC/POS command in buildPrint. Column counts given to the helpers
 * are on a 48-column line and are scaled to PrinterSize (32 on 58mm paper, 48 on 80mm); widths
 * count GB bytes, so a Chinese character takes two columns.
 */
public abstract class MouldPrinter {
    protected int PrinterSize = 32;

    protected abstract EscCommand buildPrint(PrinterInfo info, boolean isPreview);

    /**
     * The template's bytes for a printer of printerSize columns, for senders other than Printer.
     */
    public byte[] getBytes(int printerSize) {
        PrinterInfo info = new PrinterInfo(null);
        info.setPrinterSize(printerSize);
        return GpUtils.ByteTo_byte(buildPrint(info, false).getCommand());
    }

    private static int width(String text) {
        return text.replace("\n", "").getBytes(Charset.forName("GB18030")).length;
    }

    private String spaces(String text, int cols) {
        int n = Math.max(0, cols * PrinterSize / 48 - width(text));
        char[] s = new char[n];
        Arrays.fill(s, ' ');
        return new String(s);
    }

    /**
     * text, left-aligned in cols columns
     */
    protected void appendSpaceLeft(EscCommand esc, String text, int cols) {
        esc.addText(text + spaces(text, cols));
    }

    /**
     * text, right-aligned in cols columns
     */
    protected void appendSpaceRight(EscCommand esc, String text, int cols) {
        esc.addText(spaces(text, cols) + text);
    }

    /**
     * 分割线
     */
    protected void addLine(EscCommand esc) {
        char[] line = new char[PrinterSize];
        Arrays.fill(line, '-');
        esc.addText(new String(line));
        esc.addPrintAndLineFeed();
    }

    /**
     * 图片, at most the paper width (12 dots a column); nothing for null
     */
    protected void addBitmap(EscCommand esc, Bitmap bitmap) {
        if (bitmap != null) {
            esc.addRastBitImage(bitmap, PrinterSize * 12, 0);
        }
    }

    /**
     * 倍宽倍高
     */
    protected void setSize(EscCommand esc, EscCommand.ENABLE width, EscCommand.ENABLE height) {
        esc.addSetCharcterSize(width == EscCommand.ENABLE.ON ? EscCommand.WIDTH_ZOOM.MUL_2 : EscCommand.WIDTH_ZOOM.MUL_1,
                height == EscCommand.ENABLE.ON ? EscCommand.HEIGHT_ZOOM.MUL_2 : EscCommand.HEIGHT_ZOOM.MUL_1);
    }
}
