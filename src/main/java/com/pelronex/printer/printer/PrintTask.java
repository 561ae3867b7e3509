/*
 * Opens the cash drawer through the receipt printer. It looks up the default receipt printer from
 * the saved size, network, device-group and Bluetooth/USB address settings, and switches it to
 * Ethernet at the saved address when network printing is on. It then prints a template whose only
 * command is the ESC p pulse.
 */
package com.pelronex.printer.printer;

import android.content.Context;

import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.baselibrary.util.SPUtils;
import com.gprinter.command.EscCommand;
import com.ralvitec.printer.Command;
import com.ralvitec.printer.MouldPrinter;
import com.ralvitec.printer.Printer;
import com.ralvitec.printer.PrinterInfo;

/**
 * Jobs on the receipt printer of the settings that are not a document.
 */
public class PrintTask {
    private final Context context;

    public PrintTask(Context context) {
        this.context = context;
    }

    /**
     * 开钱箱: the drawer hangs on the receipt printer, which sends pulse t1/t2 on pin m (ESC p).
     */
    public boolean openCashbox(final int m, final int t1, final int t2) {
        PrinterInfo info = PrinterInfo.getDefaultPrinter(context, PrinterInfo.PrinterType.小票, Sp.getPrinterSize(), Sp.getNetworkPrinting(),
                SPUtils.getString("printDeviceTypeGroup", "auto"), SPUtils.getString("ADDRESS_PRINT_BT_DEVICE_DEFAULT", ""),
                SPUtils.getString("ADDRESS_PRINT_USB_DEVICE_DEFAULT", ""));
        // When no default printer is found, the call returns false without sending anything.
        if (info == null) {
            return false;
        }
        info.setCut(false);
        if (Sp.getNetworkPrinting()) {
            info.setPrinterEnum(PrinterInfo.PrinterEnum.ETHERNET);
            info.setAddress(Sp.getNetAddress());
        }
        // The result is whatever Printer.print returns; this template ignores isPreview and sends
        // the same pulse either way.
        return Printer.getInstance(context).print(info, new MouldPrinter() {
            @Override
            protected EscCommand buildPrint(PrinterInfo info, boolean isPreview) {
                EscCommand esc = new EscCommand();
                esc.addUserCommand(Command.setOpenCashdraw(m, t1, t2));
                return esc;
            }
        }, context);
    }
}
