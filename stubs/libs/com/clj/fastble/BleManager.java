/*
 * Stands in for FastBle's BleManager (com.clj.fastble, not served anywhere reachable): the members
 * the app calls, on the Android Bluetooth LE API. Own code written from its callers.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Scans for the first device that matches the rule, connects to it, discovers its services and
 * forwards the notifications of the characteristics asked for. Callbacks run on the main thread.
 */
public class BleManager {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static BleManager instance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> mGatts = new HashMap<>();
    private final Map<UUID, BleNotifyCallback> mNotifies = new HashMap<>();
    private Context mContext;
    private BleScanRuleConfig mRule = new BleScanRuleConfig.Builder().build();

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Application app) {
        mContext = app;
    }

    public void initScanRule(BleScanRuleConfig config) {
        mRule = config;
    }

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public void scanAndConnect(final BleScanAndConnectCallback callback) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.onScanFinished(null);
            return;
        }
        final BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        List<ScanFilter> filters = new ArrayList<>();
        // Only the rule's service UUIDs become scan filters here; FastBle also filters by the
        // rule's device names and MAC, and those settings are not applied in this stub.
        if (mRule.getServiceUuids() != null) {
            for (UUID uuid : mRule.getServiceUuids()) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        final ScanCallback scanCallback = new ScanCallback() {
            private boolean found;

            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                if (found) {
                    return;
                }
                found = true;
                scanner.stopScan(this);
                mHandler.removeCallbacksAndMessages(this);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BleDevice device = new BleDevice(result.getDevice());
                        callback.onScanFinished(device);
                        connect(device, callback);
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                mHandler.removeCallbacksAndMessages(this);
                callback.onScanFinished(null);
            }
        };
        // 超时停止扫描
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                scanner.stopScan(scanCallback);
                callback.onScanFinished(null);
            }
        }, scanCallback, android.os.SystemClock.uptimeMillis() + mRule.getScanTimeOut());
        scanner.startScan(filters, new ScanSettings.Builder().build(), scanCallback);
    }

    private void connect(final BleDevice device, final BleScanAndConnectCallback callback) {
        BluetoothDevice remote = device.getDevice();
        // Connects with autoConnect always false, whereas FastBle's scanAndConnect takes the
        // auto-connect flag from the scan rule.
        remote.connectGatt(mContext, false, new BluetoothGattCallback() {
            private boolean connected;

            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, final int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    mGatts.put(device.getMac(), gatt);
                    gatt.discoverServices();
                    return;
                }
                final boolean active = !mGatts.containsKey(device.getMac());
                mGatts.remove(device.getMac());
                gatt.close();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (connected) {
                            callback.onDisConnected(active, device, gatt, status);
                        } else {
                            callback.onConnectFail(device, new BleException("连接失败:" + status));
                        }
                    }
                });
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
                connected = true;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onConnectSuccess(device, gatt, status);
                    }
                });
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                final BleNotifyCallback notify = mNotifies.get(characteristic.getUuid());
                final byte[] value = characteristic.getValue();
                if (notify != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notify.onCharacteristicChanged(value);
                        }
                    });
                }
            }
        });
    }

    /**
     * 打开通知: the characteristic's changes go to the callback.
     */
    public void notify(BleDevice device, String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        BluetoothGatt gatt = mGatts.get(device.getMac());
        BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(serviceUuid));
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        if (characteristic == null) {
            callback.onNotifyFailure(new BleException("没有该特征值:" + characteristicUuid));
            return;
        }
        // FastBle calls onNotifySuccess once notifications are set up; this stub calls the
        // callback only on failure, so a caller that waits for success gets no call.
        mNotifies.put(characteristic.getUuid(), callback);
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    public void disconnectAllDevice() {
        List<BluetoothGatt> gatts = new ArrayList<>(mGatts.values());
        // removed first, so the state callback reports an active disconnect
        mGatts.clear();
        mNotifies.clear();
        for (BluetoothGatt gatt : gatts) {
            gatt.disconnect();
        }
    }
}
