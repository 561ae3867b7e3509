/*
 * Holds one print job: receipt or label type, a flag and a name, the paper size, the CanvasPrint
 * layout to render and a PrinterConfig. It only stores these values and checks none of them.
 */
package com.pelronex.bean;

import com.pelronex.printer.printer.PrinterConfig;

/**
 * A print job: its layout and paper. Width is in dots for receipts and in mm for labels, height in
 * mm for labels.
 */
public class PrintBean {
    public enum PrinterType {
        小票, 标签
    }

    /**
     * The type has no default; a job that is never set has a null printerType.
     */
    private PrinterType printerType;
    private int printerFlag;
    private String printerName;
    private int printerWidth;
    private int printerHeight;
    /**
     * Storing the layout renders nothing; a bitmap comes only from calling its draw().
     */
    private CanvasPrint contents;
    private PrinterConfig printerConfig;

    public void setPrinterType(PrinterType printerType) {
        this.printerType = printerType;
    }

    public void setPrinterFlag(int printerFlag) {
        this.printerFlag = printerFlag;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public int getPrinterWidth() {
        return printerWidth;
    }

    public void setPrinterWidth(int printerWidth) {
        this.printerWidth = printerWidth;
    }

    public int getPrinterHeight() {
        return printerHeight;
    }

    public void setPrinterHeight(int printerHeight) {
        this.printerHeight = printerHeight;
    }

    public CanvasPrint getContents() {
        return contents;
    }

    public void setContents(CanvasPrint contents) {
        this.contents = contents;
    }

    public void setPrinterConfig(PrinterConfig printerConfig) {
        this.printerConfig = printerConfig;
    }
}
