package com.ralvitec.printer.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.util.List;

/**
 * USB 打印: bulk OUT transfers to the device of an ExtUSBAPI.
 */
public class ExtPrinterAPI {
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint endpoint;

    /**
     * 0 when connected; -1 without a device, permission or bulk OUT endpoint.
     */
    public int connect(ExtUSBAPI io) {
        disconnect();
        if (io.device == null || !io.manager.hasPermission(io.device)) {
            return -1;
        }
        for (int i = 0; i < io.device.getInterfaceCount() && endpoint == null; i++) {
            UsbInterface intf = io.device.getInterface(i);
            for (int j = 0; j < intf.getEndpointCount(); j++) {
                UsbEndpoint ep = intf.getEndpoint(j);
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                    usbInterface = intf;
                    endpoint = ep;
                    break;
                }
            }
        }
        if (endpoint != null) {
            connection = io.manager.openDevice(io.device);
            if (connection != null && connection.claimInterface(usbInterface, true)) {
                return 0;
            }
        }
        disconnect();
        return -1;
    }

    /**
     * Bytes written, fewer than total on a failure.
     */
    public int writeIO(List<byte[]> list, int total, int timeout) {
        int sent = 0;
        for (byte[] bytes : list) {
            int n = writeIO(bytes, 0, bytes.length, timeout);
            if (n < bytes.length) {
                return sent + Math.max(n, 0);
            }
            sent += n;
        }
        return sent;
    }

    public int writeIO(byte[] data, int offset, int length, int timeout) {
        if (connection == null) {
            return -1;
        }
        int sent = 0;
        while (sent < length) {
            int n = connection.bulkTransfer(endpoint, data, offset + sent, Math.min(length - sent, 16384), timeout);
            if (n <= 0) {
                break;
            }
            sent += n;
        }
        return sent;
    }

    public void disconnect() {
        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
        }
        connection = null;
        usbInterface = null;
        endpoint = null;
    }
}
