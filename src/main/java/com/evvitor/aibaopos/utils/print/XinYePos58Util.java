/*
 * Prints receipts on 58 mm paper. Each public method builds a MouldPrinter template for one kind
 * of receipt and passes it to send with a width of 32 columns. send opens a port on the bound
 * printer service, chosen from the stored settings, writes the rendered template, feeds, cuts,
 * then disconnects. Every method returns whether the bytes were written, and returns false when
 * the service is not bound. The 80 mm class reuses send and reprintTitle with a width of 48.
 */
package com.evvitor.aibaopos.utils.print;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.printer.ChargePrinter;
import com.evvitor.aibaopos.printer.HandoverPrinter;
import com.evvitor.aibaopos.printer.RechargePrinter;
import com.evvitor.aibaopos.printer.SalesPrinter;
import com.evvitor.aibaopos.printer.TakeoutPrinter;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.baselibrary.util.SPUtils;
import com.ralvitec.printer.Command;
import com.ralvitec.printer.MouldPrinter;
import com.ralvitec.printer.printer.GpPrinter;

import net.posprinter.posprinterface.IMyBinder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 芯烨打印机 58mm (32 columns): the text templates, sent through the XinYe service bound in MyApp
 * to the printer of the settings (network printing or the "ip" type: the network address; the
 * "bluetooth" type: its MAC; otherwise the chosen USB printer).
 */
public class XinYePos58Util {

    /**
     * Connect, write and disconnect all happen on each call, so no port is left open between
     * receipts. printerSize, the column count, goes to getBytes.
     */
    static boolean send(MouldPrinter mould, int printerSize) {
        IMyBinder binder = MyApp.myBinder;
        // bound in MyApp.onCreate only when useXinYe was already set
        if (binder == null) {
            return false;
        }
        String group = SPUtils.getString("printDeviceTypeGroup", "auto");
        boolean open;
        // Network printing wins over the device type group. The group defaults to "auto", which,
        // like any other unknown value, falls through to the USB branch.
        if (Sp.getNetworkPrinting() || "ip".equals(group)) {
            open = binder.connectNetPort(Sp.getNetAddress(), GpPrinter.PORT);
        } else if ("bluetooth".equals(group)) {
            open = binder.connectBtPort(SPUtils.getString("ADDRESS_PRINT_BT_DEVICE_DEFAULT", ""));
        } else {
            open = binder.connectUsbPort(MyApp.getContext(), SPUtils.getString("ADDRESS_PRINT_USB_DEVICE_DEFAULT", ""));
        }
        // The body is still rendered when the port failed to open; in that case the short-circuit
        // below skips the write.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] body = mould.getBytes(printerSize);
        bytes.write(body, 0, body.length);
        // After the body, only the first three bytes of the feed command are written, so the cut
        // follows the fed lines.
        bytes.write(Command.printAndFeedLines(Sp.getRollnRows()), 0, 3);
        bytes.write(Command.ESC_CUT_PAPER, 0, Command.ESC_CUT_PAPER.length);
        // open is checked first, so write is never called on a failed connection; the disconnect
        // below runs either way.
        boolean ok = open && binder.write(bytes.toByteArray());
        binder.disconnectCurrentPort();
        Log.e("useXinYe", ok ? "printed" : "failed");
        return ok;
    }

    public static boolean handover(Context context, POS_HandoverH handoverH, ArrayList<HashMap<String, String>> payTypes, boolean isReprint) {
        return send(new HandoverPrinter(handoverH, payTypes, isReprint), 32);
    }

    public static boolean sales(Context context, POS_SalesH salesH, List<POS_SalesDetail> list, List<POS_SalesPay> pays, POS_CustPointLedger ledger, boolean isReprint) {
        return send(new SalesPrinter(salesH, list, pays, ledger, isReprint), 32);
    }

    public static boolean recharge(POS_Customer customer, String orderNo, double preBalance, double rechAmt, double pointAmounts, String payAmt) {
        return send(new RechargePrinter(customer, orderNo, preBalance, rechAmt, pointAmounts, payAmt), 32);
    }

    public static boolean refundCustCharge(POS_Customer customer, double amount) {
        return send(new ChargePrinter(customer, amount), 32);
    }

    public static boolean salesTakeout(WaimaiOrder.RecordsBean recordsBean, boolean isReprint, String title) {
        return send(new TakeoutPrinter(recordsBean, reprintTitle(isReprint, title)), 32);
    }

    /**
     * Marks reprints. For example, title "外卖" gives "外卖-重印单", and an empty or null title gives
     * just "重印单". A first print keeps the title as it is, null included.
     */
    static String reprintTitle(boolean isReprint, String title) {
        return isReprint ? (TextUtils.isEmpty(title) ? "" : title + "-") + "重印单" : title;
    }

    /**
     * Unlike salesTakeout, this method never marks the title as a reprint.
     */
    public static boolean salesWangdianTakeout(WaimaiOrder.RecordsBean recordsBean, String title) {
        return send(new TakeoutPrinter(recordsBean, title), 32);
    }
}
