package com.pelronex.printer.printer;

/**
 * Settings of a print job.
 */
public class PrinterConfig {
    // 打印后走纸行数
    public int rollnRows;
}
