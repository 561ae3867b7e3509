/*
 * Builds the ESC/POS command stream for a shift-handover reconciliation slip from one
 * POS_HandoverH header and a list of per-payment-method maps. buildPrint, called through the
 * MouldPrinter base, writes a centred title, then store, terminal, cashier and shift times, then
 * one label/amount row per handover total, and ends with a payment-detail section built from
 * payInfo. The three fields are set only by the constructor and only read during the build, so
 * repeated builds of one instance produce the same slip.
 */
package com.evvitor.aibaopos.printer;

import com.ralvitec.printer.MouldPrinter;
import com.ralvitec.printer.PrinterInfo;
import com.gprinter.command.EscCommand;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.Decimal;

import java.util.ArrayList;
import java.util.HashMap;

public class HandoverPrinter extends MouldPrinter {
    private POS_HandoverH pos_handoverH;
    /**
     * Each map is read by the keys PayAmt, a numeric string, and PayName; rows print in list
     * order.
     */
    private ArrayList<HashMap<String, String>> payInfo;
    private boolean isRePrint;

    public HandoverPrinter(POS_HandoverH pos_handoverH, ArrayList<HashMap<String, String>> payInfo, boolean isRePrint) {
        this.pos_handoverH = pos_handoverH;
        this.payInfo = payInfo;
        this.isRePrint = isRePrint;
    }


    @Override
    protected EscCommand buildPrint(PrinterInfo info, boolean isPreview) {
        // PrinterSize is refreshed from info on every build, before any of the padding or line
        // helpers below are called.
        PrinterSize = info.getPrinterSize();
        EscCommand esc = new EscCommand();

        esc.addInitializePrinter();//初始化打印机

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSetLineSpacing((byte) 10);
        String receipt = "交接班对账单";
        // A reprint gets a suffix on the title, giving "交接班对账单-重印单".
        if (isRePrint) {
            receipt = receipt.concat("-").concat("重印单");
        }
        esc.addText(receipt);
        esc.addPrintAndLineFeed();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        //店号、机器号
        appendSpaceLeft(esc, "店号:".concat(C.StoreUserCode), 24);
        // The store code padded into 24 columns and the terminal id padded into 24 columns share
        // one printed line, closed by the feed that follows.
        appendSpaceRight(esc, "机器编号:".concat(pos_handoverH.getPOSId()), 24);
        esc.addPrintAndLineFeed();
        //收银员、交接日期
        esc.addText("收银员:".concat(C.posStaff.getStaffCode()));
        esc.addPrintAndLineFeed();
        String startTime = pos_handoverH.getStartTime();
        String endTime = pos_handoverH.getEndTime();
        esc.addText("开始时间:".concat(startTime));
        esc.addPrintAndLineFeed();
        esc.addText("结束时间:".concat(endTime));
        esc.addPrintAndLineFeed();
        addLine(esc);
        //备用金
        appendSpaceRight(esc, "备用金:", 24);
        // Each total row pairs a 24-column label with a 24-column amount formatted by
        // Decimal.getTwoDecimals, so label and value sit on the same line.
        appendSpaceRight(esc, Decimal.getTwoDecimals(pos_handoverH.getPettyCash()), 24);
        esc.addPrintAndLineFeed();
        //销售金额
        appendSpaceRight(esc, "销售金额:", 24);
        appendSpaceRight(esc, Decimal.getTwoDecimals(pos_handoverH.getTTLSalesAmt()), 24);
        esc.addPrintAndLineFeed();
        //销售退货
        appendSpaceRight(esc, "退货金额:", 24);
        appendSpaceRight(esc, Decimal.getTwoDecimals(pos_handoverH.getTTLReturntAmt()), 24);
        esc.addPrintAndLineFeed();
        //取消单
        appendSpaceRight(esc, "取消金额:", 24);
        appendSpaceRight(esc, Decimal.getTwoDecimals(pos_handoverH.getTTLVoidAmt()), 24);
        esc.addPrintAndLineFeed();
        //充值金额
        appendSpaceRight(esc, "充值金额:", 24);
        appendSpaceRight(esc, Decimal.getTwoDecimals(pos_handoverH.getTTLRechargeAmt()), 24);
        esc.addPrintAndLineFeed();
        //赠送金额
        appendSpaceRight(esc, "赠送金额:", 24);
        appendSpaceRight(esc, Decimal.getTwoDecimals(pos_handoverH.getTTLFreeAmt()), 24);
        esc.addPrintAndLineFeed();

        //总金额
        appendSpaceRight(esc, "总金额:", 24);
        appendSpaceRight(esc, Decimal.getTwoDecimals(pos_handoverH.getTTLAmt()), 24);
        esc.addPrintAndLineFeed();


        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("付款明细");
        esc.addPrintAndLineFeed();
        addLine(esc);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        for (HashMap<String, String> hashMap : payInfo) {
            // PayAmt is parsed as a double; a missing or non-numeric value throws and aborts the
            // whole build.
            double payAmt = Double.parseDouble(hashMap.get("PayAmt"));
            // Methods with a zero amount are left off the slip; for example "0.00" parses to 0.0
            // and produces no row.
            if (payAmt != 0) {
                appendSpaceRight(esc, hashMap.get("PayName").concat(":"), 24);
                appendSpaceRight(esc, Decimal.getTwoDecimals(payAmt), 24);
                esc.addPrintAndLineFeed();
            }
        }

        return esc;
    }

}
