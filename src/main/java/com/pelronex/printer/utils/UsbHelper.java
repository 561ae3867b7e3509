/*
 * Talks to a USB printer through Android's UsbManager. openUsbDevice finds the device, gets
 * permission, opens a connection and, through initUsbEndPort, records the endpoints of interface
 * 0. The sendData2UsbDevice overloads then claim that interface and push bytes over the bulk OUT
 * endpoint found there. Both return -1 while usbDeviceConnection is null, so a successful open
 * must come first.
 */
package com.pelronex.printer.utils;

import android.app.PendingIntent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.List;

public class UsbHelper
{
    /**
     * Milliseconds each bulkTransfer may take before it fails.
     */
    private final int timeout = 10000;
    private UsbEndpoint usbEpIn;
    private UsbEndpoint usbEpOut;
    private UsbEndpoint usbEpControl;
    private UsbEndpoint usbEpIntIn;
    private UsbEndpoint usbEpIntOut;
    /**
     * Set by the open methods, and null after a failed open.
     */
    public UsbDeviceConnection usbDeviceConnection;
    public UsbDevice usbDevice;

    /**
     * 自动获取设备,并控制打开
     *
     * @param usbManager
     * @param vendorId
     * @param productId
     */
    public boolean openUsbDevice( UsbManager usbManager, String vendorId, String productId, 
        PendingIntent permissionIntent)
    {
        // Cleared first so that a failed open never leaves a connection from an earlier open in
        // place for the send methods.
        usbDeviceConnection = null;

        // 根据ID获取设备
        usbDevice = UsbUtil.getUsbDeviceById(usbManager, vendorId, productId);
        if (usbDevice == null)
        {
            return false;
        }

        if (!usbManager.hasPermission(usbDevice))
        {
            // After asking for permission, this waits up to 30 s for the user to grant it before
            // going on.
            usbManager.requestPermission(usbDevice, permissionIntent);
            hasPermission(usbManager,usbDevice);
        }

        if (usbManager.hasPermission(usbDevice))
        {
            usbDeviceConnection = usbManager.openDevice(usbDevice);
            // With a non-null device, this fails only when the device has no interfaces; the
            // connection is then released and the open reports false.
            if (!initUsbEndPort(usbDevice))
            {
                usbDeviceConnection.close();
                usbDeviceConnection = null;
                return false;
            }
        }else
        {
            return false;
        }

        return true;
    }

    private boolean hasPermission(UsbManager usbManager, UsbDevice usbDevice) {
        // Polls every 300 ms, at most 100 times, and stops early once permission appears. The
        // caller ignores the returned state and checks permission again itself.
        for (int i = 0; i < 100 && !usbManager.hasPermission(usbDevice); i++) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return usbManager.hasPermission(usbDevice);
    }

    public boolean openUsbDevice(final UsbManager usbManager, final UsbDevice usbDevice,
        PendingIntent permissionIntent)
    {
        usbDeviceConnection = null;
        this.usbDevice = usbDevice;

        if (usbDevice == null)
        {
            return false;
        }

        // Unlike the other overload, this does not wait after requesting permission, so a call
        // made before the user has agreed returns false.
        if (!usbManager.hasPermission(usbDevice))
        {
            usbManager.requestPermission(usbDevice, permissionIntent);
        }

        if (usbManager.hasPermission(usbDevice))
        {
            usbDeviceConnection = usbManager.openDevice(usbDevice);
            // The endpoint result is ignored here, so true is returned as soon as the device is
            // opened.
            initUsbEndPort(usbDevice);
        }else
        {
            return false;
        }

        return true;
    }

    public void closeUsbDevice()
    {
        if (usbDeviceConnection != null)
        {
            usbDeviceConnection.close();
        }
    }

    public int sendData2UsbDevice(byte[] content)
    {
        if (usbDeviceConnection == null)
        {
            return -1;
        }

        // Interface 0 is claimed with force set to true on every send, which detaches any kernel
        // driver bound to it.
        if (!usbDeviceConnection.claimInterface(usbDevice.getInterface(0), true))
        {
            return -1;
        }

        int iSendLen = content.length;

        int result;

        // The whole array goes out in one transfer. A negative result maps to -1; otherwise the
        // array length is returned rather than the transfer's count.
        result = usbDeviceConnection.bulkTransfer(usbEpOut, content, iSendLen, timeout);
        if(result < 0) {
            return -1;
        }

        return iSendLen;
    }

    public int sendData2UsbDevice(List<byte[]> listData)
    {
        if (usbDeviceConnection == null)
        {
            return -1;
        }

        if (!usbDeviceConnection.claimInterface(usbDevice.getInterface(0), true))
        {
            return -1;
        }

        byte[] dataContent;
        // An empty list returns 0 without any transfer.
        int iCount = listData.size();

        // bytes sent, added up over the transfers
        int total = 0;
        int result;

        for(int i=0;i<iCount;i++)
        {
            dataContent = listData.get(i);

            int iSendLen = dataContent.length;

            // Each array is cut into 10240-byte blocks, and the leftover that does not fill a
            // block goes out first. Example: 25000 bytes gives iBatchNum 2 and a leftover of 4520,
            // so bytes 0-4519 are sent, then blocks starting at 4520 and 14760.
            int iBatchNum=iSendLen/10240;

            int iCurSendLen = iSendLen%10240;

            if(iCurSendLen>0)
            {
                byte[] packagedData = new byte[iCurSendLen];
                System.arraycopy(dataContent, 0,
                        packagedData, 0, iCurSendLen);
                result = usbDeviceConnection.bulkTransfer(usbEpOut, packagedData,
                        iCurSendLen, timeout);
                if(result < 0)
                {
                    // The first failing transfer's negative code is returned at once, and the
                    // count of bytes already sent is dropped.
                    return result;
                }
                total += result;
            }

            for(int j=0;j<iBatchNum;j++)
            {
                // The block offset is shifted by the leftover, because that prefix has already
                // been sent.
                iCurSendLen = j*10240+iSendLen%10240;
                byte[] packagedData = new byte[10240];
                System.arraycopy(dataContent, iCurSendLen,
                        packagedData, 0, packagedData.length);
                result = usbDeviceConnection.bulkTransfer(usbEpOut, packagedData,
                        packagedData.length, timeout);

                if(result < 0)
                {
                    return result;
                }
                total += result;
            }
        }

        return total;
    }

    /**
     * 初始化USB端点
     *
     * @param usbDevice
     */
    private boolean initUsbEndPort(UsbDevice usbDevice)
    {
        // 判断设备是否为空
        if (usbDevice == null)
        {
            return false;
        }

        if (usbDevice.getInterfaceCount() <= 0)
        {
            return false;
        }

        // Only the first interface is examined. Its endpoints are sorted into fields by type and
        // direction, and a later endpoint of the same kind replaces an earlier one.
        UsbInterface usbInterface = usbDevice.getInterface(0);
        if (usbInterface == null)
        {
            return true;
        }

        for (int i = 0; i < usbInterface.getEndpointCount(); i++)
        {
            UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);

            switch (usbEndpoint.getType())
            {
                case UsbConstants.USB_ENDPOINT_XFER_CONTROL:// 控制传输端点
                    usbEpControl = usbEndpoint;
                    break;

                case UsbConstants.USB_ENDPOINT_XFER_INT:// 中断传输端点
                    if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT)
                    {
                        usbEpIntOut = usbEndpoint;
                    }

                    if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN)
                    {
                        usbEpIn = usbEndpoint;
                    }
                    break;

                // The bulk OUT endpoint stored here is the one every send uses.
                case UsbConstants.USB_ENDPOINT_XFER_BULK:// 批量传输端点
                    if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT)
                    {
                        usbEpOut = usbEndpoint;
                    }else
                    {
                        usbEpIn = usbEndpoint;
                    }
                    break;
            }
        }
        return true;
    }
}
