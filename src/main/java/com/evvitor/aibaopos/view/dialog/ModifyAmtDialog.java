package com.evvitor.aibaopos.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 改价: the number pad dialog with the reference price shown as a remark; the callback gets the
 * typed price (content) and that remark.
 */
public class ModifyAmtDialog extends EditTextKeyboardDialog {

    public interface OnCallBack {
        void onCallBack(DialogInterface dialog, String content, String remark);
    }

    private final OnCallBack callBack;
    private String remark;

    public ModifyAmtDialog(Context context, String title, OnCallBack callBack) {
        super(context, title, null);
        this.callBack = callBack;
    }

    @Override
    protected void onConfirm(String content) {
        callBack.onCallBack(this, content, remark);
    }

    public ModifyAmtDialog setHint(String hint) {
        et_content.setHint(hint);
        return this;
    }

    public ModifyAmtDialog setText(String text) {
        et_content.setText(text);
        et_content.setSelection(et_content.length());
        return this;
    }

    /**
     * 参考价, shown above the field
     */
    public ModifyAmtDialog setRemark(String remark) {
        this.remark = remark;
        tv_remark.setText("定价：" + remark);
        tv_remark.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public ModifyAmtDialog setInputType(int type) {
        super.setInputType(type);
        return this;
    }
}
