/*
 * Stand-in for the shop's Bluetooth LE scale (a device): it advertises the Weight Scale service,
 * accepts a connection, the service discovery and the notification set-up, and sends the weight of
 * what is put on it as a Weight Measurement. It runs on Robolectric's own LE scanner and GATT
 * shadows. The start and the tests use it.
 */
package com.evvitor.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public final class BleScale {
    public static final String NAME = "BLE-SCALE", ADDRESS = "AA:BB:CC:DD:EE:01";
    private static final UUID WEIGHT_SCALE = UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb"),
            WEIGHT_MEASUREMENT = UUID.fromString("00002a9d-0000-1000-8000-00805f9b34fb"),
            CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** The connection of the app, and the characteristic it reads the weight from. */
    private static BluetoothGatt gatt;
    private static BluetoothGattCharacteristic measurement;

    private BleScale() {
    }

    /** Turns Bluetooth on and puts the scale in range: a scan for the Weight Scale service finds it. */
    public static void attach() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(BleScale::connected);
        // advertising data: flags, the complete list of 16-bit services (0x181D), the complete local name
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        ad.write(new byte[]{2, 0x01, 0x06, 3, 0x03, 0x1D, 0x18, (byte) (name.length + 1), 0x09}, 0, 9);
        ad.write(name, 0, name.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(ad.toByteArray()), -50, 0));
    }

    /** A client connects: the scale offers its service and accepts the connection. */
    private static void connected(BluetoothGatt g) {
        BluetoothGattService service = new BluetoothGattService(WEIGHT_SCALE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(WEIGHT_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        shadowOf(g).addDiscoverableService(service);
        shadowOf(g).allowCharacteristicNotification(c);
        gatt = g;
        measurement = c;
        new Handler(Looper.getMainLooper()).post(() -> shadowOf(g).notifyConnection(ADDRESS));
    }

    /**
     * Goods of kg lie on the scale: a connected client that turned notifications on gets a Weight
     * Measurement (flags 0: SI, then the weight in 0.005 kg as uint16 little endian). Returns whether
     * one was sent.
     */
    public static boolean weigh(double kg) {
        BluetoothGatt g = gatt;
        if (g == null || !shadowOf(g).isConnected()
                || !Arrays.equals(measurement.getDescriptor(CLIENT_CONFIG).getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return false;
        }
        int raw = (int) Math.round(kg / 0.005);
        byte[] value = {0x00, (byte) raw, (byte) (raw >> 8)};
        measurement.setValue(value);
        shadowOf(g).getGattCallback().onCharacteristicChanged(g, measurement, value);
        return true;
    }
}
