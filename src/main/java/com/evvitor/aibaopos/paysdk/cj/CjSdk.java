package com.evvitor.aibaopos.paysdk.cj;

import android.content.Context;

import com.evvitor.aibaopos.paysdk.SimpleSdk;

/**
 * Backend for paytype "CJ": config row wp_store_payconfig "CJ" only, no gateway client here.
 */
public class CjSdk extends SimpleSdk {

    public CjSdk(Context context) {
        super(context, "CJ");
    }
}
