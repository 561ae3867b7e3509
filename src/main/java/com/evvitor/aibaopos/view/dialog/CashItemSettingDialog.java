/*
 * Edits one cart line. setSalesDetail fills the four fields from a POS_SalesDetail and locks price
 * or quantity by rule. The confirm button runs submit, which checks the input and hands the result
 * to the listener. The salesperson code is looked up through POS_StaffRead; price must be a number
 * not below 0, and quantity a number above 0. Call setSalesDetail after the dialog is built and
 * before it is shown. The listener is optional; without one, confirm only closes the dialog.
 */
package com.evvitor.aibaopos.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.util.T;

/**
 * 商品行编辑: salesperson (by staff code, empty for none), remark, price and quantity of the
 * selected cart line. The price can be changed only with the 单品改价 right, and not on a giveaway
 * or special-offer line.
 */
public class CashItemSettingDialog extends Dialog {

    public interface OnCashItemSettingListener {
        void onSubmit(POS_Staff pos_staff, String remark, double upPrice, double upQty);
    }

    private final EditText et_salesperson;
    private final EditText et_remark;
    private final EditText et_price;
    private final EditText et_qty;
    private OnCashItemSettingListener listener;

    public CashItemSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_cash_item_setting);
        et_salesperson = (EditText) findViewById(R.id.et_salesperson);
        et_remark = (EditText) findViewById(R.id.et_remark);
        et_price = (EditText) findViewById(R.id.et_price);
        et_qty = (EditText) findViewById(R.id.et_qty);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void setSalesDetail(POS_SalesDetail d) {
        // A null line closes the dialog at once and leaves the fields as they were.
        if (d == null) {
            dismiss();
            return;
        }
        ((TextView) findViewById(R.id.tv_item)).setText(d.getItemName());
        et_salesperson.setText(d.getSalespersonCode());
        et_remark.setText(d.getDefine4());
        et_price.setText(StringUtils.subZeroAndDot(d.getSalesPrice()));
        // The right comes from the staff member in C.posStaff, which must be set before this call.
        et_price.setEnabled(C.posStaff.isPERMISSION单品改价() && !d.isFree() && !d.isSpecialOffer());
        // Quantity is shown unsigned, so a line with -2 shows 2; submit accepts only a positive
        // quantity.
        et_qty.setText(StringUtils.subZeroAndDot(Math.abs(d.getSalesQty())));
        // On a special-offer line both quantity and price stay fixed, the price through the rule
        // above.
        et_qty.setEnabled(!d.isSpecialOffer());
    }

    public void setOnCashItemSettingListener(OnCashItemSettingListener listener) {
        this.listener = listener;
    }

    private void submit() {
        POS_Staff staff = null;
        String code = et_salesperson.getText().toString().trim();
        // An empty code means no salesperson and passes null. A code that matches no staff member
        // keeps the dialog open.
        if (!TextUtils.isEmpty(code)) {
            staff = new POS_StaffRead().login(code);
            if (staff == null) {
                T.showShort("没有该导购员");
                return;
            }
        }
        double price, qty;
        try {
            // Disabled fields are still parsed, so a locked price goes back unchanged. An empty or
            // non-numeric value in either field stops with one message.
            price = Double.parseDouble(et_price.getText().toString());
            qty = Double.parseDouble(et_qty.getText().toString());
        } catch (NumberFormatException e) {
            T.showShort("请输入价格和数量");
            return;
        }
        if (price < 0) {
            T.showShort("价格不得小于0");
            return;
        }
        if (qty <= 0) {
            T.showShort("请输入数量");
            return;
        }
        if (listener != null) {
            listener.onSubmit(staff, et_remark.getText().toString().trim(), price, qty);
        }
        // The dialog closes only after every check has passed, whether or not a listener is set.
        dismiss();
    }
}
