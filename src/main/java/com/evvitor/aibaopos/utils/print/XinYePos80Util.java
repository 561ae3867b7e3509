/*
 * Prints the same receipt kinds on 80 mm paper by passing each one to XinYePos58Util.send with 48
 * columns instead of 32. Port choice, feed, cut and return value are therefore the same as on 58
 * mm. The signatures match the 58 mm class method for method, so callers can choose between the
 * two by paper width alone.
 */
package com.evvitor.aibaopos.utils.print;

import android.content.Context;

import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.printer.ChargePrinter;
import com.evvitor.aibaopos.printer.HandoverPrinter;
import com.evvitor.aibaopos.printer.RechargePrinter;
import com.evvitor.aibaopos.printer.SalesPrinter;
import com.evvitor.aibaopos.printer.TakeoutPrinter;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 芯烨打印机 80mm (48 columns), sent as XinYePos58Util does.
 */
public class XinYePos80Util {

    /**
     * Like every method here, this returns false without printing when the printer service is not
     * bound.
     */
    public static boolean handover(Context context, POS_HandoverH handoverH, ArrayList<HashMap<String, String>> payTypes, boolean isReprint) {
        return XinYePos58Util.send(new HandoverPrinter(handoverH, payTypes, isReprint), 48);
    }

    public static boolean sales(Context context, POS_SalesH salesH, List<POS_SalesDetail> list, List<POS_SalesPay> pays, POS_CustPointLedger ledger, boolean isReprint) {
        return XinYePos58Util.send(new SalesPrinter(salesH, list, pays, ledger, isReprint), 48);
    }

    public static boolean recharge(POS_Customer customer, String orderNo, double preBalance, double rechAmt, double pointAmounts, String payAmt) {
        return XinYePos58Util.send(new RechargePrinter(customer, orderNo, preBalance, rechAmt, pointAmounts, payAmt), 48);
    }

    public static boolean refundCustCharge(POS_Customer customer, double amount) {
        return XinYePos58Util.send(new ChargePrinter(customer, amount), 48);
    }

    /**
     * Reprint marking reuses the 58 mm helper, so reprint titles read the same on both widths.
     */
    public static boolean salesTakeout(WaimaiOrder.RecordsBean recordsBean, boolean isReprint, String title) {
        return XinYePos58Util.send(new TakeoutPrinter(recordsBean, XinYePos58Util.reprintTitle(isReprint, title)), 48);
    }

    /**
     * The title is passed through unchanged, as in the 58 mm version.
     */
    public static boolean salesWangdianTakeout(WaimaiOrder.RecordsBean recordsBean, String title) {
        return XinYePos58Util.send(new TakeoutPrinter(recordsBean, title), 48);
    }
}
