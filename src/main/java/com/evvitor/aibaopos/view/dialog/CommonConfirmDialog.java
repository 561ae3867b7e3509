/*
 * Builds a dialog with no title from a message and button texts. All three public constructors
 * lead to the private one, which fills the layout and wires both buttons. Without a cancel text
 * the cancel button is hidden, so the only ways out are confirm or, when cancelable, Back and a
 * touch outside. setClickLisener returns the dialog so the call can be chained before show.
 */
package com.evvitor.aibaopos.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvitor.aibaopos.R;

/**
 * 通用确认框: a message, a confirm button and, when a cancel text is given, a cancel button.
 * Confirm runs the listener, then closes the dialog; cancel only closes it.
 */
public class CommonConfirmDialog extends Dialog {

    private ClickConfirmListenerInterface listener;

    public CommonConfirmDialog(Context context, String msg, String confirmText) {
        // Defaults: no cancel button, and the dialog closes with Back and with a touch outside.
        this(context, msg, confirmText, null, true);
    }

    /**
     * @param cancelable false: Back and a touch outside do not close it
     */
    public CommonConfirmDialog(Context context, String msg, String confirmText, boolean cancelable) {
        this(context, msg, confirmText, null, cancelable);
    }

    public CommonConfirmDialog(Context context, String msg, String confirmText, String cancelText) {
        this(context, msg, confirmText, cancelText, true);
    }

    private CommonConfirmDialog(Context context, String msg, String confirmText, String cancelText, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_confirm);
        // Both flags follow one value, so a dialog that Back can close can also be closed by a
        // touch outside.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        ((TextView) findViewById(R.id.tv_message)).setText(msg);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setText(confirmText);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and runs before dismiss, so it can still use the dialog
                // it is given.
                if (listener != null) {
                    listener.doConfirm(CommonConfirmDialog.this);
                }
                dismiss();
            }
        });
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the button.
        if (TextUtils.isEmpty(cancelText)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(cancelText);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public CommonConfirmDialog setClickLisener(ClickConfirmListenerInterface listener) {
        this.listener = listener;
        return this;
    }

    public interface ClickConfirmListenerInterface {
        void doConfirm(DialogInterface dialog);
    }
}
