/*
 * Stand-in for the printers attached to the device (devices): a paired Bluetooth printer (major
 * class imaging) and a USB printer (a bulk OUT endpoint, its permission granted as the user grants
 * it when it is plugged in). Two Robolectric shadows keep what the app writes to them: the SPP
 * socket's output and the USB bulk transfers. The start and the tests use both.
 */
package com.evvitor.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public final class AttachedPrinters {
    public static final String BLUETOOTH_ADDRESS = "11:22:33:44:55:66", BLUETOOTH_NAME = "BT-58", USB_PATH = "/dev/bus/usb/001/002";

    /** Every byte each printer received since the start or the last reset. */
    public static final ByteArrayOutputStream usb = new ByteArrayOutputStream(), bluetooth = new ByteArrayOutputStream();

    /**
     * When set (the start does), each job is shown on the console as the network printer shows its
     * jobs, a raster image saved in this folder. A job ends when its printer has received nothing for
     * half a second (the app keeps a Bluetooth link open and opens USB again for each command).
     */
    public static volatile File echo;

    private static final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "attached-printers");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, ByteArrayOutputStream> jobs = new HashMap<>();
    private static final Map<String, ScheduledFuture<?>> ends = new HashMap<>();
    private static int shown;

    private AttachedPrinters() {
    }

    /** A USB printer: keeps the bulk OUT data. */
    @Implements(UsbDeviceConnection.class)
    public static class UsbLink extends ShadowUsbDeviceConnection {
        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            received("usb", usb, buffer, offset, length);
            return length;
        }
    }

    /**
     * A Bluetooth printer: keeps what is written to the SPP link. Robolectric hands out one socket
     * for every connect, where Android gives a new one, so closing it here does not end it.
     */
    @Implements(BluetoothSocket.class)
    public static class BtLink extends ShadowBluetoothSocket {
        @Implementation
        protected OutputStream getOutputStream() {
            return new OutputStream() {
                @Override
                public void write(int b) {
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    received("bluetooth", bluetooth, b, off, len);
                }
            };
        }

        @Implementation
        protected void close() {
        }
    }

    /** Pairs the Bluetooth printer and plugs in the USB printer. */
    public static void attach(Context context) {
        bluetoothPrinter();
        usbPrinter(context);
    }

    public static void bluetoothPrinter() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BLUETOOTH_ADDRESS);
        shadowOf(device).setName(BLUETOOTH_NAME);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, 0x0680)));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
    }

    public static void usbPrinter(Context context) {
        UsbInterface intf = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        intf.setEndpoints(new Parcelable[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration conf = new UsbConfiguration(1, "c", 0, 0);
        conf.setInterfaces(new Parcelable[]{intf});
        IUsbSerialReader serial = (IUsbSerialReader) Proxy.newProxyInstance(AttachedPrinters.class.getClassLoader(), new Class[]{IUsbSerialReader.class}, (p, m, a) -> null);
        ClassParameter no = ClassParameter.from(boolean.class, false);
        UsbDevice device = ReflectionHelpers.callConstructor(UsbDevice.class, ClassParameter.from(String.class, USB_PATH),
                ClassParameter.from(int.class, 1155), ClassParameter.from(int.class, 22304), ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(String.class, "m"),
                ClassParameter.from(String.class, "p"), ClassParameter.from(String.class, "1"),
                ClassParameter.from(UsbConfiguration[].class, new UsbConfiguration[]{conf}), ClassParameter.from(IUsbSerialReader.class, serial), no, no, no, no, no);
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
    }

    private static synchronized void received(String printer, ByteArrayOutputStream all, byte[] b, int off, int len) {
        all.write(b, off, len);
        if (echo == null) return;
        jobs.computeIfAbsent(printer, k -> new ByteArrayOutputStream()).write(b, off, len);
        ScheduledFuture<?> end = ends.get(printer);
        if (end != null) end.cancel(false);
        ends.put(printer, clock.schedule(() -> show(printer), 500, TimeUnit.MILLISECONDS));
    }

    /** Whether a job has not been shown yet. */
    public static synchronized boolean printing() {
        return !jobs.isEmpty();
    }

    private static synchronized void show(String printer) {
        ByteArrayOutputStream job = jobs.remove(printer);
        if (job == null) return;
        System.out.println(PrinterDevice.show(printer + " printer", job.toByteArray(), new File(echo, printer + "-job-" + ++shown + ".png")));
    }
}
