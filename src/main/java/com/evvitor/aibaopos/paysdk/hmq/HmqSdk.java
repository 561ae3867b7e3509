package com.evvitor.aibaopos.paysdk.hmq;

import android.content.Context;

import com.evvitor.aibaopos.paysdk.SimpleSdk;

/**
 * Backend for paytype "HMQ": config row wp_store_payconfig "HMQ" only, no gateway client here.
 */
public class HmqSdk extends SimpleSdk {

    public HmqSdk(Context context) {
        super(context, "HMQ");
    }
}
