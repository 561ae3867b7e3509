/*
 * Turns a scale reading or a typed number into a sale quantity, either for a new item or for an
 * existing cart line; the newInstance used decides which by the argument key it fills. initView
 * loads the price, any starting quantity and the accumulate setting, then registers as the scale's
 * weight listener. Each onWeight rewrites the quantity field, whose watcher recomputes the amount.
 * submit checks the quantity, broadcasts it and adjusts the static LAST_WEIGHT, so a later dialog
 * in accumulate mode can subtract goods already on the scale.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.view.bluetooth.BleConnUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;

/**
 * 称重: the quantity of a weighed item, read from the scale or typed. For a new item it goes to the
 * cart through ACTION_ITEM_ADD (data3 = quantity); for a cart line the line is re-weighed and sent
 * back through ACTION_ITEM_CHANGE, with positive quantity and amount (the cart turns them for a
 * return). Quantity = scale weight (kg) × C.es.coefficient.
 */
public class WeightFragment extends MyDialogFragment implements BleConnUtil.OnWeightListener {

    /**
     * 累计称重: weight (kg) of the weighed goods put into the cart since it was last emptied; with
     * HardwareSetting/LinkElecAccum on, goods stay on the scale and the next item is the reading
     * less this.
     */
    public static float LAST_WEIGHT = 0;

    /**
     * Only one of mItem and mDetail is set, because each newInstance stores a single key.
     */
    private POS_Item mItem;
    private POS_SalesDetail mDetail;
    /**
     * The retail price for a new item, or the line's sales price when re-weighing.
     */
    private double mPrice;
    private boolean mAccumulate;
    private TextView tv_scale;
    private TextView tv_amt;
    private EditText et_qty;
    private Button btn_ok;
    private Button btn_cancel;

    public static WeightFragment newInstance(POS_Item item) {
        WeightFragment fragment = new WeightFragment();
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    public static WeightFragment newInstance(POS_SalesDetail salesDetail) {
        WeightFragment fragment = new WeightFragment();
        Bundle args = new Bundle();
        args.putSerializable("detail", salesDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_weight;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        tv_scale = (TextView) findViewById(R.id.tv_weight_scale);
        tv_amt = (TextView) findViewById(R.id.tv_weight_amt);
        et_qty = (EditText) findViewById(R.id.et_weight_qty);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        setViewClick(btn_ok, btn_cancel);
        et_qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // amount = quantity × price to two decimals, e.g. 0.500 × 12 gives 6.00; text that
                // cannot be parsed counts as 0.
                tv_amt.setText("金额：" + C.currency + Decimal.getTwoDecimals(BigDecimalUtil.mul(qty(), mPrice)));
            }
        });
    }

    @Override
    protected void initView() {
        // Only the key stored by newInstance is present, so the other field stays null.
        mItem = (POS_Item) getArguments().getSerializable("item");
        mDetail = (POS_SalesDetail) getArguments().getSerializable("detail");
        String name;
        if (mItem != null) {
            name = mItem.getItemName();
            mPrice = mItem.getRetailPrice();
        } else {
            name = mDetail.getItemName();
            mPrice = mDetail.getSalesPrice();
            // Prefilled with the absolute quantity, since a return line holds a negative one.
            et_qty.setText(MyDecimal.getThree(Math.abs(mDetail.getSalesQty())));
        }
        ((TextView) findViewById(R.id.tv_weight_name)).setText(name);
        ((TextView) findViewById(R.id.tv_weight_price)).setText("单价：" + C.currency + Decimal.getTwoDecimals(mPrice));
        // Defaults to "N" when unset, which leaves accumulation off.
        mAccumulate = SqlUtils.toBoolean(new POS_StoreParamRead().getValue("HardwareSetting", "LinkElecAccum", "N"));
        BleConnUtil.getInstance().setOnWeightListener(this);
        // A negative stored weight is treated as no scale, so the user types the weight.
        if (BleConnUtil.weight >= 0) {
            onWeight(BleConnUtil.weight);
        } else {
            tv_scale.setText("未连接电子秤，请输入重量");
        }
    }

    /**
     * 电子秤读数
     */
    @Override
    public void onWeight(double kg) {
        tv_scale.setText("电子秤：" + MyDecimal.getThree(kg) + "kg");
        double weight = kg;
        if (mAccumulate) {
            // the line being re-weighed is still counted in LAST_WEIGHT
            double base = mDetail == null ? LAST_WEIGHT : LAST_WEIGHT - Math.abs(mDetail.getSalesQty()) / C.es.coefficient;
            weight = BigDecimalUtil.sub(kg, base);
        }
        // The field gets weight × coefficient to three decimals. A reading below the base gives a
        // negative quantity, which submit rejects.
        et_qty.setText(MyDecimal.getThree(BigDecimalUtil.mul(weight, C.es.coefficient)));
    }

    /**
     * An empty or unparsable field yields 0, which submit refuses.
     */
    private double qty() {
        try {
            return Double.parseDouble(et_qty.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onMultiClick(View v) {
        // Clicks on any other view are ignored and not passed to the base class.
        if (v == btn_ok) {
            submit();
        } else if (v == btn_cancel) {
            dismiss();
        }
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter submits; every other key returns false without reaching the base class.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            submit();
            return true;
        }
        return false;
    }

    private void submit() {
        double qty = qty();
        // Zero and negative quantities are refused.
        if (qty <= 0) {
            T.showShort("请输入重量");
            return;
        }
        // Quantities above 100000 are refused as well.
        if (qty > 100000) {
            T.showShort("数量不允许超过10万");
            return;
        }
        Intent intent;
        if (mItem != null) {
            intent = new Intent(C.ACTION_ITEM_ADD);
            intent.putExtra("data", mItem);
            intent.putExtra("data3", qty);
            // Dividing by the coefficient turns the quantity back into kg before it is added to
            // the running weight.
            LAST_WEIGHT += qty / C.es.coefficient;
        } else {
            // Taken before changeQuantity overwrites the line's quantity.
            double old = Math.abs(mDetail.getSalesQty());
            changeQuantity(mDetail, qty);
            intent = new Intent(C.ACTION_ITEM_CHANGE);
            intent.putExtra("data", mDetail);
            // Only the change is added, e.g. 0.4 re-weighed to 0.6 with coefficient 1 adds 0.2.
            LAST_WEIGHT += (qty - old) / C.es.coefficient;
        }
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        dismiss();
    }

    /**
     * 改数量 the way BuyAdapter.modifyQuantity does (discounts follow the new quantity, with the
     * line's sign); quantity and amount are left positive for ACTION_ITEM_CHANGE.
     */
    private static void changeQuantity(POS_SalesDetail data, double qty) {
        // The quantity takes the line's sign, so the discounts of a return line are worked out
        // with negative values.
        double quantity = data.getSalesQty() < 0 ? -qty : qty;
        double salesAmt = BigDecimalUtil.mul(quantity, data.getSalesPrice());
        if (data.getDiscountAmt() != 0) {
            // Recomputed as retail × quantity − sales amount, e.g. retail 10, sales price 8 and
            // quantity 2 give 20 − 16 = 4.
            data.setDiscountAmt(BigDecimalUtil.sub(BigDecimalUtil.mul(data.getRetailPrice(), quantity), salesAmt));
        } else if (data.getVIPDiscAmt() > 0 && !data.isFree()) {
            // Scales the per-unit VIP discount to the new quantity: 3 over 1.5 units is 2 per
            // unit, so 2.0 units give 4.
            data.setVIPDiscAmt(BigDecimalUtil.mul(BigDecimalUtil.div(data.getVIPDiscAmt(), data.getSalesQty()), quantity));
            data.setSingleTTLDiscAmt(data.getVIPDiscAmt());
        }
        if (!data.isFree()) {
            // (retail − sales price) × quantity, less the VIP discount and the line discount.
            double singleDiscAmt = BigDecimalUtil.sub(BigDecimalUtil.sub(BigDecimalUtil.mul(BigDecimalUtil.sub(data.getRetailPrice(), data.getSalesPrice()), quantity), data.getVIPDiscAmt()), data.getDiscountAmt());
            data.setSingleDiscAmt(singleDiscAmt);
            data.setTTLDiscAmt(singleDiscAmt);
        }
        // The quantity and the amounts are stored positive whatever the line's sign.
        data.setSalesQty(qty);
        data.setSalesAmt(Math.abs(salesAmt));
        data.setShopAmt(data.getSalesAmt());
    }

    @Override
    public void onDestroyView() {
        // Released first, so scale readings stop reaching this dialog's views once they are gone.
        BleConnUtil.getInstance().setOnWeightListener(null);
        super.onDestroyView();
    }
}
