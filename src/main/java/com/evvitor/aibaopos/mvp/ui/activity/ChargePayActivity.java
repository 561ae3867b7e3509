/*
 * Takes the customer and the chosen charge orders from the intent, adds up what they still owe,
 * fills in that sum as the amount and lists each order's charged, repaid and owed figures. On
 * confirm, pay checks the amount and the payment method. It then sends one repayment for all the
 * order ids to the server. Only if the server accepts does it write a ledger row, queue the slip
 * when asked, and close with RESULT_OK. The owed field, set in initView, is the upper limit that
 * pay checks against.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.ChargeAccount;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.RechargeDialogFragment;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 赊账还款: pays the orders chosen in ChargeAccountActivity. The cloud service spreads the amount over
 * them in list order (an order not covered in full becomes partly repaid); the payment is kept in the
 * local charge ledger for the handover, the slip is printed when asked, and RESULT_OK goes back.
 */
public class ChargePayActivity extends MyActivity {

    private EditText et_amount;
    private RadioGroup rg_payment;
    private Button btn_confirm;
    private POS_Customer customer;
    private ArrayList<ChargeAccount> orders;
    private List<POS_Payment> payments;
    /**
     * 未还合计
     */
    private double owed;

    /**
     * initView reads back "pos_customer" and "orders", and pay reads "print". The caller receives
     * the result under requestCode, and it is RESULT_OK only after a successful repayment.
     */
    public static void launch(Activity activity, POS_Customer customer, ArrayList<ChargeAccount> orders, boolean print,
                              int requestCode) {
        Intent intent = new Intent(activity, ChargePayActivity.class);
        intent.putExtra("pos_customer", customer);
        intent.putExtra("orders", orders);
        intent.putExtra("print", print);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_chargepay;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        setSupportActionBar();
        et_amount = (EditText) findViewById(R.id.et_amount);
        rg_payment = (RadioGroup) findViewById(R.id.rg_payment);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        setViewClick(btn_confirm);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        // launch always puts both extras, and the code below uses customer and orders without null
        // checks.
        customer = (POS_Customer) getIntent().getSerializableExtra("pos_customer");
        orders = (ArrayList<ChargeAccount>) getIntent().getSerializableExtra("orders");
        ((TextView) findViewById(R.id.tv_cust)).setText("还款人：" + customer.getCustName()
                + (TextUtils.isEmpty(customer.getCustMobile()) ? "" : "（" + customer.getCustMobile() + "）"));
        // owed starts at 0 as a field default and gains each order's remaining balance, computed
        // the same way as the "未还" column in each row.
        for (ChargeAccount order : orders) {
            owed = BigDecimalUtil.add(owed, BigDecimalUtil.sub(order.getTtlAmt(), order.getAlreadyPayAmt()));
        }
        ((TextView) findViewById(R.id.tv_total)).setText("共" + orders.size() + "单，未还合计：" + C.currency
                + StringUtils.subZeroAndDot(owed));
        // The full balance is filled in, so the default repayment clears every listed order.
        et_amount.setText(StringUtils.subZeroAndDot(owed));
        RecyclerView rv_orders = (RecyclerView) findViewById(R.id.rv_orders);
        rv_orders.setLayoutManager(new LinearLayoutManager(this));
        rv_orders.setAdapter(new BaseQuickAdapter<ChargeAccount, BaseViewHolder>(R.layout.item_text, orders) {
            @Override
            protected void convert(BaseViewHolder helper, ChargeAccount item) {
                helper.setText(R.id.tv_text, item.getTransNo() + "  " + item.getTransDate() + "  赊账 "
                        + StringUtils.subZeroAndDot(item.getTtlAmt()) + "  已还 " + StringUtils.subZeroAndDot(item.getAlreadyPayAmt())
                        + "  未还 " + StringUtils.subZeroAndDot(BigDecimalUtil.sub(item.getTtlAmt(), item.getAlreadyPayAmt())));
            }
        });
        // The same list is passed with the group to checked() in pay, which picks the chosen
        // method from it.
        payments = RechargeDialogFragment.payments(rg_payment);
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_confirm) {
            pay();
        } else {
            super.onMultiClick(v);
        }
    }

    private void pay() {
        final double amount = RechargeDialogFragment.amount(et_amount, 0);
        final POS_Payment payment = RechargeDialogFragment.checked(rg_payment, payments);
        // The checks run in order (amount, then the upper limit, then the method), so only the
        // first problem is shown.
        if (amount <= 0) {
            T.showShort("请输入还款金额");
            return;
        }
        // Comparing the difference lets an amount equal to the balance pass. With owed 60, an
        // amount of 60 gives 0 and is allowed, while 60.01 is refused.
        if (BigDecimalUtil.sub(amount, owed) > 0) {
            T.showShort("还款金额不能大于未还金额");
            return;
        }
        if (payment == null) {
            T.showShort("请选择支付方式");
            return;
        }
        // ids and transNos are parallel lists in the same order as orders. This is the order sent
        // to the server and the order stored in the ledger.
        final List<String> ids = new ArrayList<>();
        final List<String> transNos = new ArrayList<>();
        for (ChargeAccount order : orders) {
            ids.add(order.getId());
            transNos.add(order.getTransNo());
        }
        VersionRequest.repayCustCharge(this, customer.getId(), ids, amount, payment.getPayCode(), new DisposeDataListener<Object>() {
            @Override
            public void onSuccess(Object body) {
                // The ledger row is written only after the server accepts, so a failed call leaves
                // no local row. TransId holds the comma-joined order ids and Remark the
                // comma-joined transaction numbers, tied to the current store, handover and staff
                // member.
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_CustChargeLedger (Id, StoreId, handoverId, CustId, TransId,"
                                + " PayId, TransAmt, Remark, CreatedBy, CreatedTime) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{SqlUtils.getUUID(), C.StoreId, C.HandoverId, customer.getId(), TextUtils.join(",", ids),
                                payment.getId(), amount, TextUtils.join(",", transNos), C.posStaff.getId(), DateUtil.currentTime()});
                if (getIntent().getBooleanExtra("print", false)) {
                    // The slip prints on the print pool, so the activity can finish without
                    // waiting for the printer.
                    C.printPool.execute(() -> PrintUtils.refundCustCharge(customer, amount));
                }
                T.showShort("还款成功");
                // RESULT_OK is set only here; backing out or a failed call leaves the default
                // result.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(OkHttpException e) {
                // The screen stays open with the amount unchanged, so the cashier can try again.
                T.showShort("还款失败：" + e.getEmsg());
            }
        });
    }
}
