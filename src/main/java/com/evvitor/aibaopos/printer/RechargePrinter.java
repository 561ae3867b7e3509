/*
 * Builds the ESC/POS command stream of a stored-value recharge slip (储值卡充值-客户单), the text
 * mode of PrintUtils.recharge: order, terminal and cashier, then the balance before, the recharge
 * with its payment text, the bonus and the balance after.
 */
package com.evvitor.aibaopos.printer;

import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.gprinter.command.EscCommand;
import com.ralvitec.printer.MouldPrinter;
import com.ralvitec.printer.PrinterInfo;

import java.util.Date;

public class RechargePrinter extends MouldPrinter {
    private POS_Customer customer;
    private String orderNo;
    /**
     * The balance before this recharge. Every amount line below is derived from it.
     */
    private double preBalance;
    private double rechAmt;
    /**
     * The bonus credited with the recharge, shown as 赠送金额.
     */
    private double pointAmounts;
    /**
     * Payment text shown in parentheses after the recharge amount, printed as given.
     */
    private String payAmt;

    public RechargePrinter(POS_Customer customer, String orderNo, double preBalance, double rechAmt, double pointAmounts, String payAmt) {
        this.customer = customer;
        this.orderNo = orderNo;
        this.preBalance = preBalance;
        this.rechAmt = rechAmt;
        this.pointAmounts = pointAmounts;
        this.payAmt = payAmt;
    }

    @Override
    protected EscCommand buildPrint(PrinterInfo info, boolean isPreview) {
        PrinterSize = info.getPrinterSize();
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("储值卡充值-客户单");
        esc.addPrintAndLineFeed();
        esc.addText(C.StoreName);
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        ChargePrinter.line(esc, "单号：" + orderNo);
        // The terminal and cashier share one row, each appended with the width argument 24. The
        // single line feed after them ends the row.
        appendSpaceLeft(esc, "收银机：" + C.POSId, 24);
        appendSpaceRight(esc, "收银员：" + C.posStaff.getStaffCode(), 24);
        esc.addPrintAndLineFeed();
        ChargePrinter.line(esc, "打印时间：" + DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        addLine(esc);
        // Prints the member as name followed by code in parentheses.
        ChargePrinter.line(esc, "会员：" + customer.getCustName() + "(" + customer.getCustCode() + ")");
        ChargePrinter.line(esc, "上次余额：" + Decimal.getTwoDecimals(preBalance));
        ChargePrinter.line(esc, "充值金额：" + Decimal.getTwoDecimals(rechAmt) + "(" + payAmt + ")");
        ChargePrinter.line(esc, "赠送金额：" + Decimal.getTwoDecimals(pointAmounts));
        // The balance after is not read from the customer; it is summed here from the three
        // amounts. For example, 100 before, 200 recharged and 20 bonus print 320.00. A caller that
        // passes a balance already including the recharge would see it counted twice.
        ChargePrinter.line(esc, "当前余额：" + Decimal.getTwoDecimals(preBalance + rechAmt + pointAmounts));
        return esc;
    }
}
