package com.evvitor.aibaopos.paysdk.hd;

import android.content.Context;

import com.evvitor.aibaopos.paysdk.SimpleSdk;

/**
 * Backend for paytype "HD": config row wp_store_payconfig "HD" only, no gateway client here.
 */
public class HdSdk extends SimpleSdk {

    public HdSdk(Context context) {
        super(context, "HD");
    }
}
