package com.evvitor.aibaopos.paysdk.fy;

import android.content.Context;

import com.evvitor.aibaopos.paysdk.SimpleSdk;

/**
 * Backend for paytype "FY": config row wp_store_payconfig "FY" only, no gateway client here.
 */
public class FySdk extends SimpleSdk {

    public FySdk(Context context) {
        super(context, "FY");
    }
}
