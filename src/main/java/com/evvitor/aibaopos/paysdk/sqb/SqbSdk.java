package com.evvitor.aibaopos.paysdk.sqb;

import android.content.Context;

import com.evvitor.aibaopos.paysdk.SimpleSdk;

/**
 * Backend for paytype "SQB": config row wp_store_payconfig "SQB" only, no gateway client here.
 */
public class SqbSdk extends SimpleSdk {

    public SqbSdk(Context context) {
        super(context, "SQB");
    }
}
