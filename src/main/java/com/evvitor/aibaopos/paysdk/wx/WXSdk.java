package com.evvitor.aibaopos.paysdk.wx;

import android.content.Context;

import com.evvitor.aibaopos.paysdk.SimpleSdk;

/**
 * Backend for paytype "WX": config row wp_store_payconfig "WX" only, no gateway client here.
 */
public class WXSdk extends SimpleSdk {

    public WXSdk(Context context) {
        super(context, "WX");
    }
}
