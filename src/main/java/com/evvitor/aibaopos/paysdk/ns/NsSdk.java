package com.evvitor.aibaopos.paysdk.ns;

import android.content.Context;

import com.evvitor.aibaopos.paysdk.SimpleSdk;

/**
 * Backend for paytype "NS": config row wp_store_payconfig "NS" only, no gateway client here.
 */
public class NsSdk extends SimpleSdk {

    public NsSdk(Context context) {
        super(context, "NS");
    }
}
