/*
 * Computes what a sale owes and collects payments for it before handing it back to the host.
 * refresh, salesType or setSalesType hand over the header and lines, and every change of inputs
 * runs show, which recalculates and displays the discount, rounding, amount due, cash, change and
 * payments taken so far. Non-cash payments are kept per payment code in mPays through addPay and
 * put; the cash field covers the rest. submit checks that enough is paid, then builds a header
 * copy and a separate payment map with cash and change rows, and passes them to Listener.onSubmit.
 * Return sales (type R) skip the discount and the rounding, refuse scan payments and carry
 * negative signs through mSign.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ScanCodeCommonFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.Utils;
import com.evvitor.aibaopos.utils.bean.Full;
import com.evvitor.aibaopos.view.dialog.ModifyAmtDialog;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.T;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 结算: the amount due of the sale the cart hands over (refresh), less the order discount (整单折扣,
 * a percentage of the amount that takes member prices) and rounded by the store's RoundType. It
 * takes the store's enabled payment methods (scan-code ones through ScanCodeCommonFragment, 储值卡
 * and 赊账 for a member) and cash for the rest, with change; 收款 calls Listener.onSubmit with a
 * copy of the header carrying TTLDiscAmt, RoundAmt, PayAmt and ChangeAmt.
 */
public class MainGatheringFragment extends MyFragment {

    /**
     * Implemented by the host: onSubmit receives the finished header, all payment rows, the print
     * flag, the cashier, the Full passed in through refresh, and the scanned wallet name as
     * guestNo.
     */
    public interface Listener {
        void onSubmit(POS_SalesH posSalesH, HashMap<String, POS_SalesPay> payMap, boolean isPrint, POS_Staff cashier, Full full, String guestNo);

        void nHiddenChanged(boolean hidden);
    }

    /**
     * 返回商品页面 (the activity)
     */
    public interface BackInterface {
        void back();
    }

    // 扫码支付的付款方式
    private static final List<String> SCAN = Arrays.asList("WX", "ZFB", "SXF", "SQB", "LFT", "FY", "HMQ", "JL", "SB", "LF", "CJ", "NS", "XXF", "HD", "HLM", "YZZF");
    /**
     * Payment code of cash; it gets no button, as it is paid through the cash field.
     */
    private static final String CASH = "RB";

    private TextView tv_title, tv_due, tv_detail, tv_change, tv_pays;
    private EditText et_cash;
    private CheckBox cb_print;
    private Button btn_back, btn_discount, btn_clear, btn_submit;

    private Listener mListener;
    private POS_SalesH mSalesH;
    /**
     * Starts empty so the isEmpty checks hold before the first refresh.
     */
    private List<POS_SalesDetail> mLines = new ArrayList<>();
    private Full mFull;
    private SalesType mSalesType = SalesType.S;
    private POS_Customer mCustomer;
    private POS_Payment mCash;
    // 现金以外的付款, 按付款方式编码
    private final LinkedHashMap<String, POS_SalesPay> mPays = new LinkedHashMap<>();
    // 整单折扣 %
    private int mDiscount = 100;
    // 扫码支付识别的钱包 (微信、支付宝...)
    private String mPayName = "";
    // 应收 (正数), 整单折扣, 舍入, 现金, 找零; 退货为 -1
    private double mDue, mTTLDisc, mRound, mCashAmt, mChange;
    private int mSign = 1;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_gathering;
    }

    @Override
    protected void bindViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_due = (TextView) findViewById(R.id.tv_due);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_change = (TextView) findViewById(R.id.tv_change);
        tv_pays = (TextView) findViewById(R.id.tv_pays);
        et_cash = (EditText) findViewById(R.id.et_cash);
        cb_print = (CheckBox) findViewById(R.id.cb_print);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_discount = (Button) findViewById(R.id.btn_discount);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        setViewClick(btn_back, btn_discount, btn_clear, btn_submit);
    }

    @Override
    protected void initView() {
        // The print checkbox starts from the store parameter, "Y" when it is not set.
        cb_print.setChecked(SqlUtils.toBoolean(new POS_StoreParamRead().getValue("PrinterSetting", "IsNeedPrint", "Y")));
        // 现金之外的启用的付款方式
        ViewGroup gl_pays = (ViewGroup) findViewById(R.id.gl_pays);
        // Cash is kept aside as mCash; each other enabled method becomes a button carrying its
        // POS_Payment as tag, which onMultiClick checks before anything else.
        for (POS_Payment payment : new POS_PaymentRead().getAll()) {
            if (CASH.equals(payment.getPayCode())) {
                mCash = payment;
            } else if (!payment.isDisabled()) {
                Button button = new Button(getContext());
                button.setText(payment.getPayName());
                button.setTag(payment);
                button.setOnClickListener(this);
                gl_pays.addView(button);
            }
        }
        et_cash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the cash field recalculates the change at once.
                show();
            }
        });
        dismissVisibility();
        show();
    }

    public void setOnListener(Listener listener) {
        mListener = listener;
    }

    public void setPOSCustomer(POS_Customer customer) {
        mCustomer = customer;
    }

    public void setSalesType(SalesType salesType) {
        mSalesType = salesType;
        show();
    }

    /**
     * 单据类型随表头
     */
    public void salesType(POS_SalesH salesH) {
        // Changes only the header and type; the lines, payments and discount stay.
        mSalesH = salesH;
        mSalesType = salesH.getSalesType();
        show();
    }

    /**
     * 显示要收款的销售; an empty cart (a sale just finished or cleared) drops the payments, and
     * in left mode goes back to the items
     */
    public void refresh(POS_SalesH salesH, List<POS_SalesDetail> lines, Full full) {
        mSalesH = salesH;
        mSalesType = salesH.getSalesType();
        mLines = lines;
        mFull = full;
        // An empty line list means the last sale is over, so payments, discount, wallet name and
        // cash entry are reset for the next one.
        if (lines.isEmpty()) {
            mPays.clear();
            mDiscount = 100;
            mPayName = "";
            // The views may not be bound yet when the cart calls this.
            if (et_cash != null) {
                et_cash.setText("");
            }
            // Going back is only possible in gathering mode, while this pane is visible and the
            // activity implements BackInterface.
            if (C.gathering_mode && !isHidden() && getActivity() instanceof BackInterface) {
                ((BackInterface) getActivity()).back();
            }
        }
        show();
    }

    /**
     * 返回按钮只在结算放在左边 (gathering_mode) 时显示
     */
    public void dismissVisibility() {
        if (btn_back != null) {
            btn_back.setVisibility(C.gathering_mode ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 收款完成后离开时客显保留找零
        if (mListener != null && !(hidden && mLines.isEmpty())) {
            mListener.nHiddenChanged(hidden);
        }
        if (!hidden) {
            dismissVisibility();
            // The cash field gets focus so keypad entry goes straight into it.
            et_cash.requestFocus();
        }
    }

    private boolean isReturn() {
        return mSalesType == SalesType.R;
    }

    /**
     * Absolute values are summed because return payments are stored negative.
     */
    private double paidOther() {
        double paid = 0;
        for (POS_SalesPay pay : mPays.values()) {
            paid = BigDecimalUtil.add(paid, Math.abs(pay.getPayAmt()));
        }
        return paid;
    }

    /**
     * 计算并显示应收、整单折扣、舍入、找零
     */
    private void show() {
        // Both the header and the views must exist, since the cart can call in before bindViews or
        // before any sale is handed over.
        if (mSalesH == null || tv_due == null) {
            return;
        }
        double amt = mSalesH.getSalesAmt();
        // Work is done on absolute values and mSign restores the sign later; a negative amount
        // means a return.
        mSign = amt < 0 ? -1 : 1;
        // Example: IsEnjoyVIPAmt 100 with mDiscount 90 gives a discount of 100 × 10 / 100 = 10;
        // returns never get one.
        mTTLDisc = isReturn() ? 0 : BigDecimalUtil.format(BigDecimalUtil.mul(Math.abs(mSalesH.getIsEnjoyVIPAmt()), (100 - mDiscount) / 100d));
        double due = BigDecimalUtil.sub(Math.abs(amt), mTTLDisc);
        // With a round type set, the due is rounded to its scale and mode; for example, scale 1
        // rounding down turns 93.47 into 93.4.
        mDue = isReturn() || C.RoundType == null ? due
                : BigDecimal.valueOf(due).setScale(C.RoundType.getScale(), C.RoundType.getMode()).doubleValue();
        // mRound is the unrounded due minus the rounded one (0.07 in that example); the detail
        // line shows it negated.
        mRound = BigDecimalUtil.sub(due, mDue);
        double other = paidOther();
        // What is left for cash after other payments, never below zero.
        double rest = Math.max(0, BigDecimalUtil.sub(mDue, other));
        String cash = et_cash.getText().toString().trim();
        try {
            // An empty cash field counts as paying exactly the rest in cash; text that is not a
            // number counts as no cash.
            mCashAmt = cash.isEmpty() ? rest : Double.parseDouble(cash);
        } catch (NumberFormatException e) {
            mCashAmt = 0;
        }
        // Change is any overpayment of other payments and cash together, never negative; with a
        // due of 93.4 and 100 in cash it is 6.6.
        mChange = Math.max(0, BigDecimalUtil.sub(BigDecimalUtil.add(other, mCashAmt), mDue));
        tv_title.setText(isReturn() ? "应退金额" : "应收金额");
        tv_due.setText(C.currency + MyDecimal.getMoney(mDue));
        tv_detail.setText("原价：" + MyDecimal.getMoney(mSalesH.getRetailAmt())
                + "    整单折扣：" + mDiscount + "%  -" + MyDecimal.getMoney(mTTLDisc)
                + "    舍入：" + MyDecimal.getMoney(-mRound));
        et_cash.setHint(MyDecimal.getMoney(rest));
        tv_change.setText("找零：" + C.currency + MyDecimal.getMoney(mChange));
        StringBuilder sb = new StringBuilder();
        for (POS_SalesPay pay : mPays.values()) {
            sb.append(pay.getPayName()).append("：").append(MyDecimal.getMoney(Math.abs(pay.getPayAmt()))).append("    ");
        }
        tv_pays.setText(sb.toString());
        // The order discount is not offered on returns.
        btn_discount.setEnabled(!isReturn());
    }

    /**
     * 现金以外的付款
     */
    private void addPay(final POS_Payment payment) {
        // With no lines there is nothing to pay.
        if (mLines.isEmpty()) {
            return;
        }
        String code = payment.getPayCode();
        double rest = Math.max(0, BigDecimalUtil.sub(mDue, paidOther()));
        if (rest <= 0) {
            T.showShort("已足额支付");
            return;
        }
        // Scan payments open ScanCodeCommonFragment for the whole rest; the result arrives later
        // through its listener.
        if (SCAN.contains(code)) {
            if (isReturn()) {
                T.showShort("退货不支持扫码支付");
                return;
            }
            ScanCodeCommonFragment f = ScanCodeCommonFragment.newInstance(rest, rest, code);
            f.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... args) {
                    // 金额, 付款方式编码, 通道, 结果 (交易号...), 钱包
                    POS_Payment paid = payment;
                    // The channel may report another payment code, so the method with that code is
                    // recorded instead of the tapped one, the last match winning.
                    for (POS_Payment p : new POS_PaymentRead().getAll()) {
                        if (p.getPayCode().equals(args[1])) {
                            paid = p;
                        }
                    }
                    // The first element of the result array, if any, becomes the payment's remark.
                    Object[] result = (Object[]) args[3];
                    put(paid, Double.parseDouble(args[0].toString()), result != null && result.length > 0 ? String.valueOf(result[0]) : null);
                    mPayName = String.valueOf(args[4]);
                }
            });
            f.show(getChildFragmentManager(), null);
            return;
        }
        double max = rest;
        // 储值卡 (AD) and 赊账 (SZ) need a chosen member; 赊账 also needs ChargeAccount "1", and in a
        // sale 储值卡 is capped by the member's balance.
        if ("AD".equals(code) || "SZ".equals(code)) {
            if (mCustomer == null) {
                T.showShort("请先选择会员");
                return;
            }
            if ("SZ".equals(code) && !"1".equals(mCustomer.getChargeAccount())) {
                T.showShort("该会员不允许赊账");
                return;
            }
            if ("AD".equals(code) && !isReturn()) {
                max = Math.min(rest, mCustomer.getTTLRecharge());
                if (max <= 0) {
                    T.showShort("储值余额不足");
                    return;
                }
            }
        }
        // A final copy, because the dialog callback needs the cap.
        final double limit = max;
        new ModifyAmtDialog(getContext(), payment.getPayName() + "金额", new ModifyAmtDialog.OnCallBack() {
            @Override
            public void onCallBack(DialogInterface dialog, String content, String remark) {
                double amt;
                try {
                    amt = Double.parseDouble(content);
                } catch (NumberFormatException e) {
                    amt = 0;
                }
                // A value that is not a number becomes 0 and is refused like zero.
                if (amt <= 0) {
                    T.showShort("请输入金额");
                    return;
                }
                // Amounts above the rest (or the balance) are refused, so other payments alone
                // never exceed the due.
                if (amt > limit) {
                    T.showShort("其它支付金额不能大于" + MyDecimal.getMoney(limit));
                    return;
                }
                put(payment, amt, null);
                dialog.dismiss();
            }
        }).setText(MyDecimal.getMoney(max)).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).show();
    }

    private void put(POS_Payment payment, double amt, String remark) {
        POS_SalesPay old = mPays.get(payment.getPayCode());
        // Repeated payments of one method accumulate: 20 and then 30 by card is stored as one row
        // of 50.
        double total = old == null ? amt : BigDecimalUtil.add(Math.abs(old.getPayAmt()), amt);
        // The sign makes return payment rows negative.
        mPays.put(payment.getPayCode(), new POS_SalesPay(payment, mSign * total, false, remark));
        show();
    }

    /**
     * 整单折扣: a percentage from the staff's minimum discount to 100
     */
    private void discount() {
        // The dialog opens with the current rate.
        new ModifyAmtDialog(getContext(), "整单折扣比率(最低折扣：" + C.posStaff.getMinDiscount() + "%)", new ModifyAmtDialog.OnCallBack() {
            @Override
            public void onCallBack(DialogInterface dialog, String content, String remark) {
                int rate;
                try {
                    rate = Integer.parseInt(content);
                } catch (NumberFormatException e) {
                    rate = -1;
                }
                // Input that is not a number becomes -1 and fails this range check.
                if (rate < 0 || rate > 100) {
                    T.showShort("请输入正确的折扣，折扣比率必须是在[0-100]范围内");
                    return;
                }
                // Example: with a minimum of 80, 75 is refused and 90 gives 10% off.
                if (rate < C.posStaff.getMinDiscount()) {
                    T.showShort("折扣低于最低折扣");
                    return;
                }
                mDiscount = rate;
                show();
                dialog.dismiss();
            }
        }).setText(String.valueOf(mDiscount)).setInputType(InputType.TYPE_CLASS_NUMBER).show();
    }

    private void submit() {
        if (mSalesH == null || mLines.isEmpty()) {
            T.showShort("购物车为空，请添加商品");
            return;
        }
        // Recalculating first makes mCashAmt, mDue and mChange match the current inputs.
        show();
        double paid = BigDecimalUtil.add(paidOther(), mCashAmt);
        if (paid < mDue) {
            T.showShort("支付金额不足");
            return;
        }
        // Cash, including an empty field that counts as the rest, can only be booked when an RB
        // payment method exists.
        if (mCash == null && mCashAmt > 0) {
            T.showShort("没有现金支付方式");
            return;
        }
        // The header handed on is built by Utils.modelAconvertoB; mSalesH is not changed here.
        POS_SalesH h = Utils.modelAconvertoB(mSalesH, POS_SalesH.class);
        h.setTTLDiscAmt(mTTLDisc);
        h.setRoundAmt(mRound);
        // The amount becomes the discounted, rounded due, signed back, so a return stays negative.
        h.setSalesAmt(mSign * mDue);
        h.setPayAmt(mSign * paid);
        h.setChangeAmt(mChange);
        // A new map keeps the cash and change rows out of mPays.
        HashMap<String, POS_SalesPay> pays = new HashMap<>(mPays);
        if (mCashAmt > 0) {
            pays.put(CASH, new POS_SalesPay(mCash, mSign * mCashAmt, false, null));
        }
        // 找零行 (负数, 班次现金合计随之扣除)
        if (mChange > 0) {
            pays.put("CHANGE", new POS_SalesPay(mCash, -mChange, true, null));
        }
        // The listener must have been set by then.
        mListener.onSubmit(h, pays, cb_print.isChecked(), C.posStaff, mFull, mPayName);
    }

    private void back() {
        // Outside gathering mode there is no page to go back to.
        if (C.gathering_mode && getActivity() instanceof BackInterface) {
            ((BackInterface) getActivity()).back();
        }
    }

    @Override
    public void onMultiClick(View v) {
        if (v.getTag() instanceof POS_Payment) {
            addPay((POS_Payment) v.getTag());
        } else if (v == btn_back) {
            back();
        } else if (v == btn_discount) {
            discount();
        } else if (v == btn_clear) {
            // 扫码已付的不能清除
            for (String code : new ArrayList<>(mPays.keySet())) {
                if (!SCAN.contains(code)) {
                    mPays.remove(code);
                }
            }
            show();
        } else if (v == btn_submit) {
            submit();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isHidden()) {
            return false;
        }
        // Enter submits and Escape goes back, as the buttons do.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            submit();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            back();
            return true;
        } else if (KeyEvent.KEYCODE_NUMPAD_0 <= keyCode && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            // The keypad digit codes are consecutive, so subtracting NUMPAD_0 gives the digit
            // itself.
            et_cash.append(String.valueOf(keyCode - KeyEvent.KEYCODE_NUMPAD_0));
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
            et_cash.append(".");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            String text = et_cash.getText().toString();
            if (!text.isEmpty()) {
                // Delete removes the last character of the cash field, which then recalculates
                // through its watcher.
                et_cash.setText(text.substring(0, text.length() - 1));
            }
            return true;
        }
        return false;
    }
}
