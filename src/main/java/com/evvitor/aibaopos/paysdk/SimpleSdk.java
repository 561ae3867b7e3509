package com.evvitor.aibaopos.paysdk;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.storage.sql.dao.read.wp_store_payconfigRead;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;
import java.util.Random;

/**
 * Common part of the payment backends: the store's channel config, the result delivered on the
 * main thread and the order numbers. A backend made with a pay type only (no gateway client in
 * this app) refuses every payment.
 */
public class SimpleSdk implements Sdk {
    protected wp_store_payconfig wp_store_payconfig;
    protected String client_sn;
    protected Handler handler;
    private PayCallback payCallback;
    private String payType;
    private static final Random random = new Random();

    public SimpleSdk(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /**
     * A backend known here only by its config row (wp_store_payconfig of that pay type).
     */
    protected SimpleSdk(Context context, String payType) {
        this(context);
        this.payType = payType;
        initPayConfig(new wp_store_payconfigRead().getWxPayConfig(payType));
    }

    protected void initPayConfig(wp_store_payconfig wp_store_payconfig) {
        this.wp_store_payconfig = wp_store_payconfig;
    }

    protected String getPayType() {
        return payType;
    }

    @Override
    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public boolean hasPayConfig() {
        return wp_store_payconfig != null;
    }

    /**
     * Backends with a gateway client override this and call super first.
     */
    @Override
    public void pay(String amount, String authCode) {
        Log.e("SimpleSdk", getPayType() + " pay: amount = " + amount);
        if (payType != null) {
            payFail(hasPayConfig() ? "该支付通道暂未接入，请选择其他支付方式" : "请先开通该支付通道");
        }
    }

    /**
     * Backends with a gateway client query their running order here.
     */
    public void query() {
        Log.e("SimpleSdk", getPayType() + " query: no gateway client");
    }

    /**
     * 商户订单号: time to the millisecond and 4 random digits (21 characters).
     */
    protected String getClient_Sn() {
        return DateUtil.parseDateToStr(new Date(), "yyyyMMddHHmmssSSS") + String.format("%04d", random.nextInt(10000));
    }

    protected void paySuccess(final String tradeNo, final Object[] extra) {
        final Object[] payResult = new Object[extra == null ? 1 : extra.length + 1];
        payResult[0] = tradeNo;
        if (extra != null) {
            System.arraycopy(extra, 0, payResult, 1, extra.length);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (payCallback != null) {
                    payCallback.onPaySuccess(getPayType(), payResult);
                }
            }
        });
    }

    protected void payFail(final String msg) {
        Log.e("SimpleSdk", getPayType() + " payFail: " + msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (payCallback != null) {
                    payCallback.onPayFail(msg);
                }
            }
        });
    }
}
