/*
 * A number pad bound to one EditText. Each pad key goes through onClick, which rebuilds the text
 * and moves the cursor to its end. Confirm rejects an empty entry or a lone dot and otherwise
 * calls onConfirm, which subclasses override to change what is reported. The dialog does not close
 * itself on a valid confirm; the callback has to dismiss it.
 */
package com.evvitor.aibaopos.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.baselibrary.util.T;

/**
 * 数字键盘输入框: a title, one field and an on-screen number pad; 确定 hands the text to the
 * callback, which closes the dialog when it accepts the value.
 */
public class EditTextKeyboardDialog extends Dialog implements View.OnClickListener {

    public interface OnCallBack {
        void onCallBack(DialogInterface dialog, String content);
    }

    protected final EditText et_content;
    protected final TextView tv_remark;
    private final Button key_dot;
    private OnCallBack callBack;
    // 小数位数
    private int decimalPlace = 2;

    public EditTextKeyboardDialog(Context context, String title, OnCallBack callBack) {
        super(context);
        this.callBack = callBack;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_keyboard);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        key_dot = (Button) findViewById(R.id.key_dot);
        // 键盘的每个按键
        ViewGroup keys = (ViewGroup) findViewById(R.id.ll_keys);
        // Every child of every row in ll_keys gets this listener, the delete and dot keys
        // included. onClick casts each one to Button.
        for (int i = 0; i < keys.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) keys.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                row.getChildAt(j).setOnClickListener(this);
            }
        }
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_content.getText().toString().trim();
                if (content.isEmpty() || ".".equals(content)) {
                    T.showShort("请输入");
                    return;
                }
                onConfirm(content);
            }
        });
    }

    protected void onConfirm(String content) {
        callBack.onCallBack(this, content);
    }

    public EditTextKeyboardDialog setInputType(int type) {
        et_content.setInputType(type);
        // The dot key is enabled only for decimal input types. For example, TYPE_CLASS_NUMBER
        // alone disables it, and adding TYPE_NUMBER_FLAG_DECIMAL enables it.
        key_dot.setEnabled((type & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0);
        return this;
    }

    public EditTextKeyboardDialog setDecimalPlace(int decimalPlace) {
        this.decimalPlace = decimalPlace;
        return this;
    }

    @Override
    public void onClick(View v) {
        String text = et_content.getText().toString();
        String key = ((Button) v).getText().toString();
        // Delete on an empty field does nothing.
        if (v.getId() == R.id.key_del) {
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
        } else if (v == key_dot) {
            // A second dot is ignored, and a dot on an empty field gives "0.".
            if (!text.contains(".")) {
                text = (text.isEmpty() ? "0" : text) + ".";
            }
        } else if (!text.contains(".") || text.length() - text.indexOf('.') <= decimalPlace) {
            text = text + key;
        }
        // The whole text is set again and the selection moved, so the cursor stays at the end
        // after every key.
        et_content.setText(text);
        et_content.setSelection(text.length());
    }
}
