/*
 * Builds the ESC/POS command stream of a charge-account repayment voucher (还款凭证), the text
 * mode of PrintUtils.refundCustCharge: the customer, the debt before, this repayment and the debt
 * left.
 */
package com.evvitor.aibaopos.printer;

import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.gprinter.command.EscCommand;
import com.ralvitec.printer.MouldPrinter;
import com.ralvitec.printer.PrinterInfo;

import java.util.Date;

public class ChargePrinter extends MouldPrinter {
    private POS_Customer customer;
    /**
     * The amount repaid in this voucher. It is subtracted from the customer's charge balance only
     * for printing; the customer object is not changed here.
     */
    private double TTLReturntAmt;

    public ChargePrinter(POS_Customer customer, double TTLReturntAmt) {
        this.customer = customer;
        this.TTLReturntAmt = TTLReturntAmt;
    }

    @Override
    protected EscCommand buildPrint(PrinterInfo info, boolean isPreview) {
        PrinterSize = info.getPrinterSize();
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("还款凭证");
        esc.addPrintAndLineFeed();
        esc.addText(C.StoreName);
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        addLine(esc);
        line(esc, "会员卡号:" + customer.getCustCode());
        line(esc, "会员名称:" + customer.getCustName());
        line(esc, "会员电话:" + customer.getCustMobile());
        addLine(esc);
        line(esc, "欠款金额:" + StringUtils.subZeroAndDot(customer.getTtlchargeAccount()));
        line(esc, "本次还款:" + StringUtils.subZeroAndDot(TTLReturntAmt));
        // The remaining debt is the customer's current charge balance minus this repayment, so the
        // customer passed in must still hold the debt from before the repayment. For example, a
        // debt of 150 and a repayment of 50 print 100. If the balance were already reduced, the
        // repayment would be subtracted twice.
        line(esc, "剩余欠款金额:" + StringUtils.subZeroAndDot(BigDecimalUtil.sub(customer.getTtlchargeAccount(), TTLReturntAmt)));
        addLine(esc);
        // This is the time the voucher is built, not a stored repayment time.
        line(esc, "还款时间：" + DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        return esc;
    }

    /**
     * Prints one text line and feeds. RechargePrinter and TakeoutPrinter use it too.
     */
    static void line(EscCommand esc, String text) {
        esc.addText(text);
        esc.addPrintAndLineFeed();
    }
}
