package com.evvitor.aibaopos.paysdk.lft;

import android.content.Context;

import com.evvitor.aibaopos.paysdk.SimpleSdk;

/**
 * Backend for paytype "LFT": config row wp_store_payconfig "LFT" only, no gateway client here.
 */
public class LftSdk extends SimpleSdk {

    public LftSdk(Context context) {
        super(context, "LFT");
    }
}
