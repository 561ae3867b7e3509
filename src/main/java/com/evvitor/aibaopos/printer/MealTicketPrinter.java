/*
 * Builds a single meal-ticket slip for one sales detail line: centred store name, then sales
 * number and time, the item name at double size after a 饭票 label, and a same-day-only note. The
 * header and detail are given to the constructor and only read in buildPrint, so one detail yields
 * one ticket.
 */
package com.evvitor.aibaopos.printer;

import com.ralvitec.printer.MouldPrinter;
import com.ralvitec.printer.PrinterInfo;
import com.gprinter.command.EscCommand;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.SPUtils;

public class MealTicketPrinter extends MouldPrinter {
    private POS_SalesH pos_salesH;
    private POS_SalesDetail pos_salesDetail;
    private int position = 1;

    public MealTicketPrinter(POS_SalesH pos_salesH, POS_SalesDetail pos_salesDetail, int position) {
        this.pos_salesH = pos_salesH;
        this.pos_salesDetail = pos_salesDetail;
        this.position = position;
    }


    @Override
    protected EscCommand buildPrint(PrinterInfo info, boolean isPreview) {
        PrinterSize = info.getPrinterSize();

        EscCommand esc = new EscCommand();

        // The printCenterHead tag defaults to true, so the store name is centred unless it is
        // stored as false.
        if (SPUtils.getBooleanTag("printCenterHead", true))
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);

        //门店信息
        esc.addPrintAndLineFeed();
        esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);
        esc.addText(C.StoreName);
        esc.addPrintAndLineFeed();


        //当前结账单号的详细信息
        esc.addPrintAndLineFeed();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);

        esc.addText("单号：" + pos_salesH.getSalesNo());
        esc.addPrintAndLineFeed();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("时间：" + pos_salesH.getCreatedTime());
        esc.addPrintAndLineFeed();

        esc.addPrintAndLineFeed();
        //饭票
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("饭票：");
        // Only the item name is printed at double width and height; the size is set back to normal
        // before the line ends so the closing note prints at normal size.
        esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_2, EscCommand.HEIGHT_ZOOM.MUL_2);
        esc.addText(pos_salesDetail.getItemName());
        esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);

        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("仅限当日使用");
        esc.addPrintAndLineFeed();

        return esc;
    }

}
