/*
 * Keeps one Bluetooth LE weighing scale connected through the FastBle BleManager and publishes its
 * readings in static fields. Calls go in this order: initFastBle, then setScanRule, which limits
 * scans to devices advertising the weight scale service with a 10 s timeout, then startScan.
 * startScan connects to a match and subscribes to weight notifications. Each notification updates
 * weight and, when one is set, the listener. isConnecting is cleared on failure or disconnect, and
 * weight goes back to -1 on disconnect.
 */
package com.evvitor.aibaopos.view.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.evvitor.baselibrary.base.BaseApplication;
import com.evvitor.baselibrary.util.T;

import java.util.UUID;

/**
 * 蓝牙电子秤: finds a scale offering the Bluetooth Weight Scale service, connects to it and keeps
 * its weight measurements; the weighing dialog reads the last one.
 */
public class BleConnUtil {

    /**
     * The same service UUID filters the scan and addresses the notify call, so the two must change
     * together.
     */
    private static final UUID SERVICE_WEIGHT_SCALE = UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb");
    private static final String CHARACTERISTIC_WEIGHT = "00002a9d-0000-1000-8000-00805f9b34fb";

    /**
     * 扫描、连接中或已连接
     */
    public static boolean isConnecting = false;
    /**
     * 电子秤最近的读数(kg), -1 没有连接电子秤
     */
    public static double weight = -1;

    /**
     * A single, lazily created instance; getInstance is synchronized so two threads cannot each
     * create one.
     */
    private static BleConnUtil instance;
    /**
     * Only one listener is held, and a new one replaces the old.
     */
    private OnWeightListener mListener;

    public interface OnWeightListener {
        void onWeight(double kg);
    }

    public static synchronized BleConnUtil getInstance() {
        if (instance == null) {
            instance = new BleConnUtil();
        }
        return instance;
    }

    public void initFastBle() {
        BleManager.getInstance().init(BaseApplication.getContext());
    }

    public void setScanRule() {
        BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder()
                .setServiceUuids(new UUID[]{SERVICE_WEIGHT_SCALE})
                .setScanTimeOut(10000)
                .build());
    }

    /**
     * 称重页面显示时监听读数, null 取消
     */
    public void setOnWeightListener(OnWeightListener listener) {
        mListener = listener;
    }

    /**
     * Without the location permission the scan is not started and isConnecting stays false.
     */
    public void startScan(Context context) {
        // BLE scans need the location permission
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            T.showShort("请打开定位权限后连接蓝牙电子秤");
            return;
        }
        // Set before the scan starts so callers can tell that a scan or connection is running;
        // only the callbacks below clear it.
        isConnecting = true;
        BleManager.getInstance().scanAndConnect(new BleScanAndConnectCallback() {
            @Override
            public void onScanFinished(BleDevice scanResult) {
                // A null result means no matching scale was found before the timeout, so the flag
                // is cleared. A found device leaves the flag set while the connection is tried.
                if (scanResult == null) {
                    isConnecting = false;
                }
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                isConnecting = false;
                T.showShort("蓝牙电子秤连接失败");
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                T.showShort("蓝牙电子秤已连接：" + bleDevice.getName());
                BleManager.getInstance().notify(bleDevice, SERVICE_WEIGHT_SCALE.toString(), CHARACTERISTIC_WEIGHT, new BleNotifyCallback() {
                    @Override
                    public void onNotifyFailure(BleException exception) {
                        T.showShort(exception.getDescription());
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // The reading is stored before the listener runs, so a dialog opened later
                        // still sees the last value.
                        weight = parseWeight(data);
                        if (mListener != null) {
                            mListener.onWeight(weight);
                        }
                    }
                });
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                isConnecting = false;
                weight = -1;
                // An active disconnect shows no toast; weight and the flag are reset either way.
                if (!isActiveDisConnected) {
                    T.showShort("蓝牙电子秤已断开");
                }
            }
        });
    }

    /**
     * Weight Measurement: flags, then the weight as uint16 little endian, in 0.005 kg (SI) or
     * 0.01 lb (flag bit 0 set).
     */
    static double parseWeight(byte[] data) {
        // Bytes 1 and 2 form the unsigned 16-bit value, low byte first, and & 0xff stops sign
        // extension. For example, {0x00, 0x10, 0x27} gives raw 0x2710 = 10000, and 10000 × 0.005 =
        // 50 kg. A payload shorter than three bytes throws ArrayIndexOutOfBoundsException.
        int raw = (data[1] & 0xff) | (data[2] & 0xff) << 8;
        if ((data[0] & 0x01) == 0) {
            return raw * 0.005;
        }
        // Imperial readings are converted to kg: raw 1000 is 10 lb, and times 0.45359237 that is
        // about 4.536 kg.
        return raw * 0.01 * 0.45359237;
    }
}
