/*
 * Collects a scanned payment authorisation code and an amount in a dialog, then charges them
 * through PayUtil. The factory methods pack the amount, the maximum, an editable flag and a
 * channel code into the arguments, and onCreate reads them back before any view is set up. A
 * payment starts from either the scanner's Enter key or the confirm button. Both paths store the
 * code and call pay, which may narrow the channel and registers this fragment as the callback. On
 * success the listener receives the amount, the channel, the pay type, the result and a display
 * name, and the dialog closes.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.paysdk.PayUtil;
import com.evvitor.aibaopos.paysdk.Sdk;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.utils.Utils;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.callback.MaxTextWatcher;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.TwoDecimalTextWatcher;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;

import java.util.List;

/**
 * 收银-主页-支付-扫码支付界面
 */
public class BaseScanCodeCommonFragment extends MyDialogFragment implements Sdk.PayCallback {
    private MyOnClickListener listener;
    protected EditText mEt_authCode;
    protected EditText mEt_sellAmount;
    private ImageView img_close;
    private Button btn_confirm;
    private double sellAmount;
    /**
     * Upper bound for the amount field, enforced by the MaxTextWatcher attached in setView.
     */
    private double mMax;
    private boolean canModify;
    private View layout_query;

    /**
     * Starts as the channel code from the arguments; pay may replace it with a channel taken from
     * the scanned code, and onPaySuccess reports whichever value is current.
     */
    protected String payCode;
    private PayUtil payUtil;
    /**
     * Holds the code of the payment in progress; it is set just before pay and cleared once the
     * payment succeeds.
     */
    private String scanPayCode;

    /**
     * Same as the full factory with the amount marked as editable.
     */
    public static ScanCodeCommonFragment newInstance(double sellAmount, double max, String code) {
        return newInstance(sellAmount, max, true, code);
    }

    /**
     * The keys data through data4 must match the ones onCreate reads.
     */
    public static ScanCodeCommonFragment newInstance(double sellAmount, double max, boolean modify, String code) {
        Bundle args = new Bundle();
        args.putDouble("data", sellAmount);
        args.putDouble("data2", max);
        args.putBoolean("data3", modify);
        args.putString("data4", code);
        ScanCodeCommonFragment fragment = new ScanCodeCommonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mEt_authCode = (EditText) findViewById(R.id.et_authCode);
        mEt_sellAmount = (EditText) findViewById(R.id.tv_sellAmount);
        img_close = (ImageView) findViewById(R.id.img_close);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        layout_query = findViewById(R.id.layout_query);
    }

    @Override
    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sellAmount = getArguments().getDouble("data");
        mMax = getArguments().getDouble("data2");
        // If the key is missing, the amount counts as editable.
        canModify = getArguments().getBoolean("data3", true);
        payCode = getArguments().getString("data4");
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent); //全屏背景透明
    }

    @Override
    protected void initView() {
        // On phones the dialog is widened to full width before its views are configured.
        if (isPhone())
            fullWidth();
        setView();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_san_code_common_pay;
    }

    @Override
    public void onDestroyView() {
        // Keyboards are closed while both fields still exist, before the superclass tears down the
        // views.
        KeyBoardUtils.closeKeybord(mEt_authCode, getContext());
        KeyBoardUtils.closeKeybord(mEt_sellAmount, getContext());
        super.onDestroyView();
    }

    private void setView() {
        // The watchers are attached before setText, so the preset amount also passes through them;
        // the amount is first formatted to two decimals.
        mEt_sellAmount.addTextChangedListener(new TwoDecimalTextWatcher());
        mEt_sellAmount.addTextChangedListener(new MaxTextWatcher(mMax, "仅允许现金支付找零，其它支付金额不能大于应收金额。"));
        mEt_sellAmount.setText(Decimal.getTwoDecimals(sellAmount));
        setViewClick(img_close, btn_confirm);

        // 根据设置显示
        if (!Sp.getShowQR()) {
            // A zero width hides the QR panel while keeping it in the layout.
            ViewGroup.LayoutParams layoutParams = layout_query.getLayoutParams();
            layoutParams.width = 0;
            layout_query.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes to the code field so that scanner keystrokes land there.
        mEt_authCode.requestFocus();
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // A scanner sends Enter after the code. Codes shorter than 16 characters fall through to
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER) { //回车键
            String authCode = mEt_authCode.getText().toString().trim();
            if (authCode.length() >= 16) {
                // getPayName reads this on success; the confirm button sets it too.
                this.scanPayCode = authCode;
                pay(authCode);
                KeyBoardUtils.closeKeybord(mEt_authCode, getContext());
                // Clearing the field means the next scan starts from empty text.
                mEt_authCode.setText("");
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    protected void pay(String authCode) {
        // A new PayUtil is built on each attempt, using the channel code as it is before the
        // prefix check below.
        payUtil = new PayUtil(getContext(), payCode);
        if (payUtil.hasPayConfig()) {
            // Only the generic WX and ZFB channels are re-derived from the code; any other channel
            // keeps its configured code.
            if ("WX".equals(payCode) || "ZFB".equals(payCode)) {
                // 按付款码前两位判断支付渠道
                String code = authCode.substring(0, 2);
                // This local hides the field of the same name; the field changes only at the
                // assignment inside the loop.
                String payCode = "WX";
                double v = Utils.isNumeric(code) ? Double.parseDouble(code) : 0;
                // 10–15 stays WX, 25–30 becomes ZFB, and anything else (letters too) becomes empty.
                if (!(10 <= v && v <= 15)) {
                    if (25 <= v && v <= 30)
                        payCode = "ZFB";
                    else
                        payCode = "";
                }

                // The derived channel is adopted only if a stored payment record has exactly that
                // code; otherwise the field keeps its previous value.
                List<POS_Payment> list = new POS_PaymentRead().getAll();
                for (POS_Payment posPayment : list) {
                    if (payCode.equals(posPayment.getPayCode())) {
                        this.payCode = payCode;
                        break;
                    }
                }
            }
            payUtil.setPayCallback(this);
            // The amount text is converted by Decimal.formatAmtY2F before the charge, and results
            // come back through onPaySuccess.
            payUtil.pay(Decimal.formatAmtY2F(mEt_sellAmount.getText().toString()), authCode);
        } else {
            // Without a pay configuration no charge is attempted, and the dialog shown only
            // dismisses itself.
            new CommonConfirmDialog(getContext(), "请先开通该支付通道", "确定")
                    .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                        @Override
                        public void doConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onPaySuccess(String payType, Object[] payResult) {
        // The listener must be set through setListener before a payment succeeds. The display name
        // is computed before scanPayCode is cleared on the next line.
        listener.onClick(mEt_sellAmount.getText().toString(), this.payCode, payType, payResult, getPayName(this.scanPayCode));
        this.scanPayCode = null;
        dismiss();
    }

    public String getPayName(String authCode) {
        // A null or empty code gives an empty name.
        if (TextUtils.isEmpty(authCode)) {
            return "";
        }
        // The caller must supply at least two characters. Example: 18 or 19 is reported as 云闪付,
        // and 27 as 支付宝; a code that starts with letters gets no name.
        String code = authCode.substring(0, 2);
        String payName = "";
        double v = Utils.isNumeric(code) ? Double.parseDouble(code) : 0;
        if (10 <= v && v <= 15)
            payName = "微信";
        else if (25 <= v && v <= 30)
            payName = "支付宝";
        else if (18 <= v && v <= 19)
            payName = "云闪付";
        else if (Utils.isNumeric(authCode.substring(0, 2)) && authCode.length() >= 16) {
            payName = "其他支付";
        }
        return payName;
    }

    @Override
    public void onPayFail(String info) {

    }

    @Override
    public void onMultiClick(View v) {
        if (v == img_close) {
            dismiss();
        } else if (v == btn_confirm) {
            String authCode = mEt_authCode.getText().toString().trim();
            // Uses the same minimum of 16 characters as the Enter key, but this path leaves the
            // field text in place.
            if (authCode.length() >= 16) {
                this.scanPayCode = authCode;
                pay(authCode);
            } else {
                // If the code is too short, no charge is made and the cursor goes back to the code
                // field for a new scan.
                T.showShort("请输入正确的付款二维码");
                mEt_authCode.requestFocus();
            }
        } else {
            super.onMultiClick(v);
        }
    }
}
