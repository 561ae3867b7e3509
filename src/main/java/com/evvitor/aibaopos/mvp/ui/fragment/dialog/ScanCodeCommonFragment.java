package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.text.TextUtils;

import com.evvitor.baselibrary.util.T;

/**
 * 收银-主页-支付-扫码支付 (made by newInstance, shown with setListener)
 */
public class ScanCodeCommonFragment extends BaseScanCodeCommonFragment {

    @Override
    public void onPayFail(String info) {
        // the dialog stays open for another try
        T.showShort(TextUtils.isEmpty(info) ? "支付失败" : info);
        mEt_authCode.requestFocus();
    }
}
