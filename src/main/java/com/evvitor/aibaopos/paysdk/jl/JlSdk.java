package com.evvitor.aibaopos.paysdk.jl;

import android.content.Context;

import com.evvitor.aibaopos.paysdk.SimpleSdk;

/**
 * Backend for paytype "JL": config row wp_store_payconfig "JL" only, no gateway client here.
 */
public class JlSdk extends SimpleSdk {

    public JlSdk(Context context) {
        super(context, "JL");
    }
}
