package com.evvitor.aibaopos.paysdk.sb;

import android.content.Context;

import com.evvitor.aibaopos.paysdk.SimpleSdk;

/**
 * Backend for paytype "SB": config row wp_store_payconfig "SB" only, no gateway client here.
 */
public class SbSdk extends SimpleSdk {

    public SbSdk(Context context) {
        super(context, "SB");
    }
}
