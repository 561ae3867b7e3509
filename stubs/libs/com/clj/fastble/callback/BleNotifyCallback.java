/*
 * Stands in for FastBle's BleNotifyCallback (com.clj.fastble, not served anywhere reachable). Only
 * the members the app calls; own code written from its callers.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Values a characteristic notifies, delivered on the main thread.
 */
public abstract class BleNotifyCallback {

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
