/*
 * Finds an attached USB device by vendor and product id, compared as decimal strings, so leading
 * zeros or hex text never match. The first device that matches both ids is returned.
 */
package com.pelronex.printer.utils;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class UsbUtil {

    /**
     * The attached device with these ids (decimal strings), or null.
     */
    public static UsbDevice getUsbDeviceById(UsbManager usbManager, String vendorId, String productId) {
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (String.valueOf(device.getVendorId()).equals(vendorId) && String.valueOf(device.getProductId()).equals(productId)) {
                return device;
            }
        }
        return null;
    }
}
