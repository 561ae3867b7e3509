package com.evvitor.aibaopos.paysdk.lf;

import android.content.Context;

import com.evvitor.aibaopos.paysdk.SimpleSdk;

/**
 * Backend for paytype "LF": config row wp_store_payconfig "LF" only, no gateway client here.
 */
public class LfSdk extends SimpleSdk {

    public LfSdk(Context context) {
        super(context, "LF");
    }
}
