/*
 * Stands in for FastBle's BleScanRuleConfig (com.clj.fastble, not served anywhere reachable). Only
 * the members the app calls; own code written from its callers.
 */
package com.clj.fastble.scan;

import java.util.UUID;

/**
 * What a scan looks for (devices offering one of the services) and how long it runs.
 */
public class BleScanRuleConfig {

    UUID[] mServiceUuids;
    long mScanTimeOut = 10000;

    public UUID[] getServiceUuids() {
        return mServiceUuids;
    }

    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig mConfig = new BleScanRuleConfig();

        public Builder setServiceUuids(UUID[] uuids) {
            mConfig.mServiceUuids = uuids;
            return this;
        }

        public Builder setScanTimeOut(long millis) {
            mConfig.mScanTimeOut = millis;
            return this;
        }

        public BleScanRuleConfig build() {
            return mConfig;
        }
    }
}
