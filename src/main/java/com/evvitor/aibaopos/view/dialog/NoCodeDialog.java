/*
 * Asks for an amount and turns it into a sale of the store's no-barcode item. Confirm parses the
 * field, rejects anything not above 0, loads the item by its fixed code through POS_ItemRead and
 * sets the amount as its retail price. The callback receives the dialog and the item, or null when
 * the item is missing or marked deleted. The dialog stays open until the callback closes it.
 */
package com.evvitor.aibaopos.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.baselibrary.util.T;

/**
 * 无码商品: the cashier types the amount of a good without a barcode; the store's no-barcode item
 * (code 999999999) comes back with that amount as its price, or null when the store has none.
 */
public class NoCodeDialog extends Dialog {

    private static final String NO_CODE = "999999999";

    public interface OnCallBack {
        void onCallBack(DialogInterface dialog, POS_Item posItem);
    }

    public NoCodeDialog(Context context, final OnCallBack callBack) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_nocode);
        final EditText et_amt = (EditText) findViewById(R.id.et_nocode_amt);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double amt;
                try {
                    amt = Double.parseDouble(et_amt.getText().toString());
                } catch (NumberFormatException e) {
                    // Input that cannot be parsed is treated as 0, so the one check below covers
                    // both bad and non-positive amounts.
                    amt = 0;
                }
                if (amt <= 0) {
                    T.showShort("请输入金额");
                    return;
                }
                POS_Item item = new POS_ItemRead().getItemCode(NO_CODE);
                // A deleted item counts as missing, so the callback never receives one.
                if (item != null && item.isDelete()) {
                    item = null;
                }
                if (item != null) {
                    item.setRetailPrice(amt);
                }
                callBack.onCallBack(NoCodeDialog.this, item);
            }
        });
    }
}
