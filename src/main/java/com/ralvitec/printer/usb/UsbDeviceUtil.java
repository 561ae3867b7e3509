package com.ralvitec.printer.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.ralvitec.printer.PrinterInfo;

import java.util.ArrayList;
import java.util.List;

public class UsbDeviceUtil {

    /**
     * Attached devices with a printer-class interface. USB does not tell a receipt printer from a
     * label printer, so every printer is listed for either type.
     */
    public static List<UsbDevice> getUsbDevices(UsbManager manager, PrinterInfo.PrinterType type) {
        List<UsbDevice> printers = new ArrayList<>();
        if (manager == null) {
            return printers;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    printers.add(device);
                    break;
                }
            }
        }
        return printers;
    }
}
