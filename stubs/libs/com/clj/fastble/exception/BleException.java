/*
 * Stands in for FastBle's BleException (com.clj.fastble, not served anywhere reachable). Only the
 * members the app calls; own code written from its callers.
 */
package com.clj.fastble.exception;

/**
 * A failed scan, connection or notification, with its description.
 */
public class BleException extends Exception {

    public BleException(String description) {
        super(description);
    }

    public String getDescription() {
        return getMessage();
    }
}
