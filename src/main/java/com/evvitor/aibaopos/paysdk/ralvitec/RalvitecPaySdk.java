package com.evvitor.aibaopos.paysdk.ralvitec;

import android.content.Context;
import android.text.TextUtils;

import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sp.Sp;

/**
 * Service-provider backend (WX with a service number, and ZFB): set up by the service number
 * (Sp.getServiceNo), no gateway client here.
 */
public class RalvitecPaySdk extends SimpleSdk {

    public RalvitecPaySdk(Context context) {
        super(context, "RALVITEC");
    }

    @Override
    public boolean hasPayConfig() {
        return !TextUtils.isEmpty(Sp.getServiceNo());
    }
}
