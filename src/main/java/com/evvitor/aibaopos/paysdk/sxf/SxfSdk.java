package com.evvitor.aibaopos.paysdk.sxf;

import android.content.Context;

import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SXFConfigRead;

/**
 * Backend for paytype "SXF": its config is the POS_SXFConfig row, no gateway client here.
 */
public class SxfSdk extends SimpleSdk {

    public SxfSdk(Context context) {
        super(context, "SXF");
    }

    @Override
    public boolean hasPayConfig() {
        return new POS_SXFConfigRead().getConfig() != null;
    }
}
