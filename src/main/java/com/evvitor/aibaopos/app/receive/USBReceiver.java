/*
 * Shows a toast naming the USB device on attach and detach broadcasts, and ignores any other
 * action.
 */
package com.evvitor.aibaopos.app.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.evvitor.baselibrary.util.T;

/**
 * USB设备拔插: tells the cashier which device was plugged in or pulled out
 */
public class USBReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // When the broadcast carries no device the name is empty, so the toast still appears with
        // no name.
        String name = device == null ? "" : device.getDeviceName();
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            T.showShort("USB设备已连接 " + name);
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
            T.showShort("USB设备已断开 " + name);
        }
    }
}
