/*
 * A dialog that recharges a member's stored value through the cloud service. bindViews reads the
 * customer from the arguments, shows the current balance and fills the radio group from the local
 * payment table. On OK, recharge() validates the amount, bonus and payment method, then sends one
 * request. Only on success does it store the returned balance locally, add a ledger row for the
 * shift totals, queue the slip, notify the listener and close. The static helpers payments,
 * checked and amount are public so that other dialogs can build and read the same inputs.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;
import com.google.gson.JsonParser;

import java.util.List;

/**
 * 会员储值充值 (cloud mode; the caller checks the mode and the recharge permission). The cloud
 * service adds the amount and the bonus and answers the new stored value, which goes into the local
 * balance and, as a Double, to the listener; the payment is kept in the local recharge ledger for
 * the handover, and the slip is printed.
 */
public class RechargeDialogFragment extends MyDialogFragment {

    private EditText et_amount;
    private EditText et_give;
    private RadioGroup rg_payment;
    private Button btn_cancel;
    private Button btn_ok;
    /**
     * Comes from the arguments; on success its TTLRecharge is replaced by the balance the server
     * returns.
     */
    private POS_Customer customer;
    /**
     * Its order matches the order of the radio buttons in rg_payment, which is how checked() maps
     * the selected button back to a payment.
     */
    private List<POS_Payment> payments;
    /**
     * Optional; when it is null, a successful recharge simply closes the dialog.
     */
    private MySuccessListener successListener;

    public static RechargeDialogFragment newInstance(POS_Customer customer) {
        Bundle args = new Bundle();
        args.putSerializable("customer", customer);
        RechargeDialogFragment fragment = new RechargeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(MySuccessListener listener) {
        successListener = listener;
    }

    /**
     * 充值与还款可用的支付方式 (现金、银行卡、离线微信/支付宝和门店自定义的方式), put into the group
     * as radio buttons, the first one checked
     */
    public static List<POS_Payment> payments(RadioGroup group) {
        POS_PaymentRead read = new POS_PaymentRead();
        List<POS_Payment> list = read.getBean(read.rawQuery("SELECT * FROM POS_Payment WHERE IsDelete=0 AND Disabled=0"
                + " AND (PayCode IN ('RB', 'CU', 'WXO', 'ZFBO') OR IsSys=0) ORDER BY SortNo", null), POS_Payment.class);
        for (POS_Payment payment : list) {
            RadioButton rb = new RadioButton(group.getContext());
            rb.setId(View.generateViewId());
            rb.setText(payment.getPayName());
            group.addView(rb);
        }
        if (!list.isEmpty()) {
            group.check(group.getChildAt(0).getId());
        }
        return list;
    }

    /**
     * 选中的支付方式, null when none
     */
    public static POS_Payment checked(RadioGroup group, List<POS_Payment> list) {
        // With nothing checked the id is View.NO_ID, findViewById returns null and indexOfChild
        // gives -1, so the method returns null.
        int i = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
        return i < 0 ? null : list.get(i);
    }

    /**
     * 输入的金额, -1 when it is no number
     */
    public static double amount(EditText editText, double empty) {
        // Only unparsable text maps to -1; a typed negative such as "-5" is returned as -5, so the
        // callers' range checks must reject it.
        String s = editText.getText().toString().trim();
        try {
            return s.isEmpty() ? empty : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_recharge;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_give = (EditText) findViewById(R.id.et_give);
        rg_payment = (RadioGroup) findViewById(R.id.rg_payment);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        setViewClick(btn_cancel, btn_ok);
        customer = (POS_Customer) getArguments().getSerializable("customer");
        ((TextView) findViewById(R.id.tv_member)).setText("会员：" + customer.getCustName() + "（" + customer.getCustCode()
                + "）  当前余额：" + C.currency + StringUtils.subZeroAndDot(customer.getTTLRecharge()));
        payments = payments(rg_payment);
        et_amount.requestFocus();
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_ok) {
            recharge();
        } else if (v == btn_cancel) {
            dismiss();
        } else {
            super.onMultiClick(v);
        }
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // Escape closes the dialog like Cancel; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            dismiss();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void recharge() {
        // Both fields default to 0 when empty, so an empty amount fails the amount <= 0 check,
        // while an empty bonus means no bonus. Unparsable text (-1) fails the same checks.
        final double amount = amount(et_amount, 0);
        final double give = amount(et_give, 0);
        final POS_Payment payment = checked(rg_payment, payments);
        if (amount <= 0) {
            T.showShort("请输入充值金额");
            return;
        }
        if (give < 0) {
            T.showShort("请输入正确的赠送金额");
            return;
        }
        if (payment == null) {
            T.showShort("请选择支付方式");
            return;
        }
        // The balance before the recharge is captured for the slip, because the customer object is
        // overwritten on success.
        final double preBalance = customer.getTTLRecharge();
        // The order number is "CZ" followed by only the digits of the current time string, with
        // all non-digits stripped. It is sent to the server and kept in the ledger remark.
        final String orderNo = "CZ" + DateUtil.currentTime().replaceAll("\\D", "");
        VersionRequest.rechargeCustfee(getActivity(), customer.getId(), orderNo, amount, give, payment.getPayCode(),
                new DisposeDataListener<Object>() {
                    @Override
                    public void onSuccess(Object body) {
                        // The body is read as a JSON string whose "data" field is the new stored
                        // value, used as is.
                        double total = JsonParser.parseString((String) body).getAsJsonObject().get("data").getAsDouble();
                        customer.setTTLRecharge(total);
                        new POS_CustPointBalanceWrite().insert(customer);
                        // RechargeAmt holds only the paid amount, and the bonus appears only in
                        // the Remark text. The handover's SUM(RechargeAmt) therefore counts money
                        // received, for example 100 paid with 20 bonus counts 100.
                        PosHelper.instance().getWrite().execSQL("INSERT INTO pos_custrechargeledger (Id, StoreId, handoverId, CustId,"
                                        + " PayId, RechargeAmt, Remark, CreatedBy, CreatedTime) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                                new Object[]{SqlUtils.getUUID(), C.StoreId, C.HandoverId, customer.getId(), payment.getId(), amount,
                                        orderNo + " 赠送" + StringUtils.subZeroAndDot(give), C.posStaff.getId(), DateUtil.currentTime()});
                        // The slip is printed off the UI thread with the pre-recharge balance, the
                        // amount, the bonus and the payment name.
                        C.printPool.execute(() -> PrintUtils.recharge(customer, orderNo, preBalance, amount, give, payment.getPayName()));
                        T.showShort("充值成功");
                        if (successListener != null) {
                            successListener.success(total);
                        }
                        // The dialog closes only on success; after a failure it stays open with
                        // its inputs for another try.
                        dismiss();
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
                        T.showShort("充值失败：" + e.getEmsg());
                    }
                });
    }
}
