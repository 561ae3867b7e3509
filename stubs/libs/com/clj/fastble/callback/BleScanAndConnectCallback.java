/*
 * Stands in for FastBle's BleScanAndConnectCallback (com.clj.fastble, not served anywhere
 * reachable). Only the members the app calls; own code written from its callers.
 */
package com.clj.fastble.callback;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

/**
 * Results of BleManager.scanAndConnect, delivered on the main thread.
 */
public abstract class BleScanAndConnectCallback {

    /**
     * @param scanResult the first matching device, null when none was found in time
     */
    public abstract void onScanFinished(BleDevice scanResult);

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
