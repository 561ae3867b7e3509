/*
 * Lists takeout orders for one platform at a time and shows, in the tab labels and title, how many
 * orders on each platform wait for acceptance. loadOrders fetches the records for the current
 * platform code, and showOrders rebuilds the rows by hand. Each row has a button that either
 * accepts a new order through the presenter or reprints an accepted one. After a successful
 * acceptance the presenter calls doConfirmRsvOrder_success, which prints the order and reloads the
 * list. The increment and decrement callbacks only fetch the counts again.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.http.TakeoutRequest;
import com.evvitor.aibaopos.http.bean.ClassifiedNotConfirmOrder;
import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.mvp.contract.TakeoutContract;
import com.evvitor.aibaopos.mvp.presenter.TakeoutPresenter;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;

import java.util.List;

/**
 * 外卖订单: 按平台 (美团 M, 饿了么 E, 微店 W) 列出订单, 接单后打印外卖单, 已接的可以重印.
 * 由收银台的外卖角标打开 (requestCode 717, extra "data" 为待接单数)
 */
public class TakeoutActivity extends MyActivity<TakeoutPresenter> implements TakeoutContract.View {

    private RadioButton rb_meituan, rb_ele, rb_weidian;
    private LinearLayout ll_orders;
    private TextView tv_empty;
    /**
     * Platform code sent to getOrderList: "M", "E" or "W". It starts as "M" and only the tab
     * listener changes it; loadOrders reads it.
     */
    private String platform = "M";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_takeout;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        setSupportActionBar();
        rb_meituan = (RadioButton) findViewById(R.id.rb_meituan);
        rb_ele = (RadioButton) findViewById(R.id.rb_ele);
        rb_weidian = (RadioButton) findViewById(R.id.rb_weidian);
        ll_orders = (LinearLayout) findViewById(R.id.ll_orders);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        mPresenter = new TakeoutPresenter(this);
        ((RadioGroup) findViewById(R.id.rg_platform)).setOnCheckedChangeListener((group, checkedId) -> {
            // Any checked id other than the Ele.me and Weidian tabs falls back to "M". Each change
            // reloads the list.
            platform = checkedId == R.id.rb_ele ? "E" : checkedId == R.id.rb_weidian ? "W" : "M";
            loadOrders();
        });
    }

    @Override
    protected void initView() {
        // The title first uses the count passed in by the caller; notConfirmOrder replaces it with
        // the fetched total.
        setTitle("外卖订单（待接单：" + getIntent().getIntExtra("data", 0) + "）");
        // RESULT_OK is set at the start, so the caller gets it however the screen is left.
        setResult(RESULT_OK);
        loadOrders();
        mPresenter.notConfirmOrder();
    }

    private void loadOrders() {
        TakeoutRequest.getOrderList(this, platform, new DisposeDataListener<WaimaiOrder>() {
            @Override
            public void onSuccess(WaimaiOrder response) {
                // A reply with a non-zero code shows its message and leaves the current rows in
                // place.
                if (response.getCode() != 0) {
                    T.showShort(response.getMsg());
                } else {
                    showOrders(response.getData().getRecords());
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                T.showShort("获取外卖订单失败：" + e.getEmsg());
            }
        });
    }

    private void showOrders(List<WaimaiOrder.RecordsBean> records) {
        ll_orders.removeAllViews();
        // The empty text shows for null or empty records; the old rows are removed first in both
        // cases.
        tv_empty.setVisibility(records == null || records.isEmpty() ? View.VISIBLE : View.GONE);
        if (records == null) return;
        for (final WaimaiOrder.RecordsBean r : records) {
            View item = getLayoutInflater().inflate(R.layout.item_takeout, ll_orders, false);
            // Status "0" marks an order not yet accepted. Every other status counts as accepted,
            // so its button reprints.
            final boolean isNew = "0".equals(r.getStatus());
            StringBuilder text = new StringBuilder("订单号：" + r.getOrderId() + "    " + r.getCtime()
                    + "    " + (isNew ? "待接单" : "已接单") + "\n");
            for (WaimaiOrder.RecordsBean.WaimaiDetailListBean d : r.getWaimaiDetailList()) {
                text.append(d.getGoodsName()).append(" x").append(d.getQuantity()).append("    ");
            }
            text.append("\n合计：").append(Decimal.getTwoDecimals(r.getTotalPrice()))
                    .append("    ").append(r.getRecipientName()).append("  ").append(r.getRecipientPhone())
                    .append("  ").append(r.getRecipientAddress());
            ((TextView) item.findViewById(R.id.tv_order)).setText(text);
            Button btn = (Button) item.findViewById(R.id.btn_confirm);
            btn.setText(isNew ? "接单" : "重印");
            btn.setOnClickListener(v -> {
                // isNoFastClick filters out quick repeat taps, so one tap cannot accept or print
                // the same order twice.
                if (!OnMultiClickListener.isNoFastClick()) return;
                if (isNew) {
                    // Accepting does not print here; printing follows in doConfirmRsvOrder_success
                    // once the presenter reports success.
                    mPresenter.confirmOrder(r.getPlatform(), r.getOrderId());
                } else {
                    print(r, true);
                }
            });
            ll_orders.addView(item);
        }
    }

    /**
     * 打印外卖单
     */
    private void print(final WaimaiOrder.RecordsBean r, final boolean isreload) {
        // Any platform other than "M" or "E" gets the Weidian order title.
        final String title = "M".equals(r.getPlatform()) ? "美团外卖" : "E".equals(r.getPlatform()) ? "饿了么外卖" : "微店订单";
        // Printing runs off the UI thread. A negative result from salesTakeout counts as a
        // failure.
        C.threadPool.execute(() -> {
            if (PrintUtils.salesTakeout(r, isreload, title) < 0) {
                T.showShort("外卖单打印失败");
            }
        });
    }

    @Override
    public void notConfirmOrder(ClassifiedNotConfirmOrder order) {
        // With a non-zero code the labels stay as they were, and an empty message shows no toast.
        if (order.getCode() != 0) {
            if (!TextUtils.isEmpty(order.getMsg())) T.showShort(order.getMsg());
            return;
        }
        // A null list counts as zero. For example, 2 Meituan, 0 Ele.me and 1 Weidian orders give
        // the labels 2, 0 and 1 and a title total of 3.
        int m = order.getData().getM() == null ? 0 : order.getData().getM().size();
        int e = order.getData().getE() == null ? 0 : order.getData().getE().size();
        int w = order.getData().getW() == null ? 0 : order.getData().getW().size();
        rb_meituan.setText("美团（" + m + "）");
        rb_ele.setText("饿了么（" + e + "）");
        rb_weidian.setText("微店（" + w + "）");
        setTitle("外卖订单（待接单：" + (m + e + w) + "）");
    }

    @Override
    public void doConfirmRsvOrder_success(WaimaiOrder.RecordsBean recordsBean) {
        // false marks the first print after acceptance; the reprint button passes true.
        print(recordsBean, false);
        // Reloading redraws the accepted order with its reprint button.
        loadOrders();
    }

    @Override
    public void increment() {
        // Every count change fetches the counts again rather than adjusting them locally, so the
        // labels follow the server's figures.
        mPresenter.notConfirmOrder();
    }

    @Override
    public void decrementE() {
        mPresenter.notConfirmOrder();
    }

    @Override
    public void decrementM() {
        mPresenter.notConfirmOrder();
    }

    @Override
    public void decrementW() {
        mPresenter.notConfirmOrder();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }
}
