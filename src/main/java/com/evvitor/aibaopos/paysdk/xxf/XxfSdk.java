package com.evvitor.aibaopos.paysdk.xxf;

import android.content.Context;

import com.evvitor.aibaopos.paysdk.SimpleSdk;

/**
 * Backend for paytype "XXF": config row wp_store_payconfig "XXF" only, no gateway client here.
 */
public class XxfSdk extends SimpleSdk {

    public XxfSdk(Context context) {
        super(context, "XXF");
    }
}
