/*
 * Builds a test page: a heading printed once and then times more, a closing welcome line in normal
 * size, and a paper cut.
 */
package com.evvitor.aibaopos.printer;

import com.ralvitec.printer.MouldPrinter;
import com.ralvitec.printer.PrinterInfo;
import com.gprinter.command.EscCommand;

public class TestPrinter extends MouldPrinter {
    public int times = 1;

    public TestPrinter(int times) {
        this.times = times;
    }


    @Override
    protected EscCommand buildPrint(PrinterInfo info, boolean isPreview) {
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//初始化打印机
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        setSize(esc, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON);
        esc.addText("星河测试");
        esc.addPrintAndLineFeed();

        // The heading prints once more per loop pass, so times of 0 or less leaves one heading and
        // 3 leaves four.
        for (int i = 0; i < times; i++) {
            esc.addText("星河测试");
            esc.addPrintAndLineFeed();
        }
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // The size change is switched off before the footer so the welcome line prints in normal
        // size.
        setSize(esc, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

        esc.addText("欢迎使用星河收银!");

        esc.addPrintAndLineFeed();
        esc.addCutAndFeedPaper((byte) 1);//切纸
        return esc;

    }

}
