package com.ralvitec.printer.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.ralvitec.printer.PrinterInfo;

/**
 * The USB printer to talk to: chosen by vendor and product id among the attached printers.
 */
public class ExtUSBAPI {
    final UsbManager manager;
    private final PrinterInfo.PrinterType type;
    UsbDevice device;

    public ExtUSBAPI(Context context, PrinterInfo.PrinterType type) {
        this.manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.type = type;
    }

    public void setSelectDevice(int vendorId, int productId) {
        device = null;
        for (UsbDevice d : UsbDeviceUtil.getUsbDevices(manager, type)) {
            if (d.getVendorId() == vendorId && d.getProductId() == productId) {
                device = d;
                break;
            }
        }
    }
}
