/*
 * Sends scan-code payments, status queries and refunds for the "HLM" pay type as RSA2-signed JSON
 * through HlmRequest, using the merchant id and key from the stored "HLM" payconfig row. Each
 * request carries sys_id, sign_type, a data object serialized to a string, and a signature over
 * that same string. pay reports through the inherited paySuccess and payFail; when the payment is
 * not yet final it hands over to queryOrder, which asks again every 3 s until success, an error or
 * 60 s after the pay response. queryOrder with type 2 and toprrcRefund instead pass raw response
 * text to an OnHLMRequestListener.
 */
package com.evvitor.aibaopos.paysdk.hlm;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.http.HlmRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.storage.sql.dao.read.wp_store_payconfigRead;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.IPUtil;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HlmSdk extends SimpleSdk {

    /**
     * Filled by initPayConfig: APPID from appid, MCH_ID from mchId and sent as huifu_id,
     * PARTER_KEY from remark2 and used as the key for RsaUtils.sign.
     */
    private String APPID;
    private String MCH_ID;
    private String PARTER_KEY;
    /**
     * SYS_ID goes both into the outer envelope and inside every data object.
     */
    private String SYS_ID = "ABSY";
    private String SIGN_TYPE = "RSA2";
    /**
     * elapsedRealtime at the pay response; it is the start of the 60 s polling window and, being
     * monotonic, is unaffected by wall-clock changes.
     */
    private long payTime;

    public HlmSdk(Context context) {
        super(context);
        // getPayType is called from the constructor; this works because it only returns a
        // constant.
        wp_store_payconfig = new wp_store_payconfigRead().getWxPayConfig(getPayType());
        initPayConfig(wp_store_payconfig);
    }

    @Override
    protected void initPayConfig(wp_store_payconfig wp_store_payconfig) {
        if (wp_store_payconfig != null) {
            APPID = wp_store_payconfig.getAppid();
            PARTER_KEY = wp_store_payconfig.getRemark2();
            MCH_ID = wp_store_payconfig.getMchId();
        } else {
            // A missing config gives empty strings, so requests then carry an empty huifu_id and
            // are signed with an empty key rather than failing on null.
            APPID = "";
            PARTER_KEY = "";
            MCH_ID = "";
        }
        // the config holds the signing key, so only non-secret fields are logged
        Log.e("initPayConfig", "appid = " + APPID + ", mchId = " + MCH_ID);
    }

    @Override
    public void pay(String amount, String authcode) {
        super.pay(amount, authcode);
        // An empty authcode or an amount of zero or less ends with payFail before any request; a
        // non-numeric amount throws NumberFormatException from parseDouble.
        if (TextUtils.isEmpty(authcode)
                || Double.parseDouble(amount) <= 0) {
            payFail("支付金额必须大于0");
            return;
        }
        client_sn = getClient_Sn();
        JSONObject paras = new JSONObject();
        paras.put("sys_id", SYS_ID);
        paras.put("sign_type", SIGN_TYPE);

        JSONObject dataObject = new JSONObject();
        // req_seq_id is the current time in milliseconds as text, and req_date is today as
        // yyyyMMdd.
        dataObject.put("req_seq_id", "" + System.currentTimeMillis());
        dataObject.put("req_date", DateUtil.parseDateToStr(new Date(),"yyyyMMdd"));
        dataObject.put("sys_id", SYS_ID);
        dataObject.put("mer_ord_id", getClient_Sn());
        dataObject.put("huifu_id", MCH_ID);
        // The amount arrives in cents and is divided by 100 at two decimals, so "1234" becomes
        // 12.34.
        dataObject.put("trans_amt", BigDecimalUtil.div(amount,"100",2));
        dataObject.put("goods_desc", "爱宝收银");
        dataObject.put("acct_id", "");
        dataObject.put("auth_code", authcode);
        // risk_check_info is sent as a JSON string whose riskMngInfo is itself a nested JSON
        // string.
        dataObject.put("risk_check_info", JSON.toJSONString(getRiskCheckInfo()));
        dataObject.put("notify_url", "virgo://http://127.0.0.1");

        paras.put("data",JSON.toJSONString(dataObject));
        try {
            // The signature is made over the same serialized dataObject that went into "data", so
            // dataObject must not change between the two serializations.
            String sign = RsaUtils.sign(JSON.toJSONString(dataObject),PARTER_KEY);
            paras.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
            // A signing failure ends the payment here and no request is sent.
            payFail("签名异常:" + e.getMessage());
            return;
        }

        Log.e("HlmSdk", "paras:" + JSONObject.toJSONString(paras));
        HlmRequest.pay(JSONObject.toJSONString(paras), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                payFail(e.getMessage());
                Log.e("HlmSdk", "onFailure:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // Set before parsing, so the polling window starts at the first response even if
                // that response is an error.
                payTime = SystemClock.elapsedRealtime();
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    Log.e("HlmSdk", "onResponse:" + result);
                    // The outer resp_code 10000 only means the request was accepted; the inner
                    // data resp_code 00000000 means paid. Any other inner code starts polling with
                    // type 1.
                    if (jsonObject.getString("resp_code").equals("10000")){
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.getString("resp_code").equals("00000000")){
                            // hf_seq_id and req_date are the pair that queryOrder and toprrcRefund
                            // later take as hf_seq_id and org_req_date.
                            paySuccess(data.getString("hf_seq_id"), new String[]{data.getString("req_date")});
                        }
                        else {
                            queryOrder(data.getString("hf_seq_id"), data.getString("req_date"),1, null);
                        }
                    }
                    else {
                        payFail(jsonObject.getString("resp_desc"));
                    }
                } catch (RuntimeException e) {
                    // an error page, an empty body or one without resp_code
                    Log.e("HlmSdk", "数据解析异常:" + result, e);
                    payFail("数据解析异常");
                }
            }
        });
    }

    /**
     * type 1: result feeds the running payment; type 2: raw result goes to the listener.
     */
    public void queryOrder(String hf_seq_id, String req_date, int type, OnHLMRequestListener listener) {
        client_sn = getClient_Sn();
        Log.e("queryOrder", "req_date = " + req_date);
        Log.e("queryOrder", "hf_seq_id = " + hf_seq_id);

        JSONObject paras = new JSONObject();
        paras.put("sys_id", SYS_ID);
        paras.put("sign_type", SIGN_TYPE);

        JSONObject dataObject = new JSONObject();
        // req_date is today's date, while org_req_date carries the date of the original payment.
        dataObject.put("req_date", DateUtil.parseDateToStr(new Date(),"yyyyMMdd"));
        dataObject.put("sys_id", SYS_ID);
        dataObject.put("mer_ord_id", getClient_Sn());
        dataObject.put("huifu_id", MCH_ID);
        dataObject.put("org_req_date", req_date);
        dataObject.put("hf_seq_id", hf_seq_id);
        dataObject.put("risk_check_info", JSON.toJSONString(getRiskCheckInfo()));
        dataObject.put("notify_url", "virgo://http://127.0.0.1");

        paras.put("data",JSON.toJSONString(dataObject));
        try {
            String sign = RsaUtils.sign(JSON.toJSONString(dataObject),PARTER_KEY);
            paras.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HlmRequest.query(JSONObject.toJSONString(paras), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("queryOrder", "onFailure:" + e.getMessage());
                // Type values other than 1 and 2 produce no callback at all.
                if (type == 2) {
                    if (listener != null) {
                        listener.onFailure(e.getMessage());
                    }
                } else if (type == 1) {
                    payFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("queryOrder", "onResponse:" + result);
                // Type 2 gets the raw body whatever codes it holds; parsing is left to the
                // listener.
                if (type == 2) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else if (type == 1) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.getString("resp_code").equals("10000")){
                            JSONObject data = jsonObject.getJSONObject("data");
                            // For a query, success is read from org_resp_code, not from the inner
                            // resp_code. Until then it is asked again every 3 s, for at most 60 s.
                            if (data.getString("org_resp_code").equals("00000000")){
                                paySuccess(hf_seq_id, new String[]{req_date});
                            }
                            else if (SystemClock.elapsedRealtime() - payTime > 1000 * 60) {
                                payFail("支付超时！");
                            }
                            else {
                                // Uses the inherited handler; each round builds and signs a fresh
                                // request with the same arguments.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        queryOrder(hf_seq_id, req_date, type, listener);
                                    }
                                }, 3000);
                            }
                        }
                        else {
                            payFail(jsonObject.getString("resp_desc"));
                        }
                    } catch (RuntimeException e) {
                        // an error page, an empty body or one without resp_code
                        Log.e("queryOrder", "数据解析异常:" + result, e);
                        payFail("数据解析异常");
                    }
                }
            }
        });
    }

    /**
     * Builds the fixed riskMngInfo with subTradeType 4300 and adds the device IP from
     * IPUtil.getHostIp.
     */
    private JSONObject getRiskCheckInfo() {
        JSONObject riskCheckInfo = new JSONObject();
        JSONObject riskMngInfo = new JSONObject();
        riskMngInfo.put("subTradeType","4300");
        riskCheckInfo.put("riskMngInfo",JSON.toJSONString(riskMngInfo));
        riskCheckInfo.put("ipAddr", IPUtil.getHostIp());
        return riskCheckInfo;
    }

    @Override
    public void query() {

    }

    @Override
    protected String getPayType() {
        // Also selects which payconfig row the constructor loads.
        return "HLM";
    }

    /**
     * Unlike pay, the amount is put into ord_amt as given, with no division by 100. Any HTTP
     * response, whatever its codes, reaches listener.onSuccess as raw text; only transport
     * failures reach onFailure.
     */
    public void toprrcRefund(String amount, String hf_seq_id, String org_req_date, OnHLMRequestListener listener) {
        Log.e("toprrcRefund", "amt = " + amount);
        Log.e("toprrcRefund", "hf_seq_id = " + hf_seq_id);
        Log.e("toprrcRefund", "org_req_date = " + org_req_date);

        JSONObject paras = new JSONObject();
        paras.put("sys_id", SYS_ID);
        paras.put("sign_type",SIGN_TYPE);

        JSONObject dataObject = new JSONObject();
        dataObject.put("req_seq_id", "" + System.currentTimeMillis());
        dataObject.put("req_date", DateUtil.parseDateToStr(new Date(),"yyyyMMdd"));
        dataObject.put("sys_id", SYS_ID);
        dataObject.put("mer_ord_id", getClient_Sn());
        dataObject.put("huifu_id", MCH_ID);
        dataObject.put("ord_amt", amount);
        dataObject.put("org_req_date", org_req_date);
        dataObject.put("hf_seq_id", hf_seq_id);
        dataObject.put("risk_check_info", JSON.toJSONString(getRiskCheckInfo()));
        dataObject.put("notify_url", "virgo://http://127.0.0.1");

        paras.put("data",JSON.toJSONString(dataObject));
        try {
            String sign = RsaUtils.sign(JSON.toJSONString(dataObject),PARTER_KEY);
            paras.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
            // A signing failure is reported through the listener and no refund request is sent.
            listener.onFailure("签名异常:" + e.getMessage());
            return;
        }

        HlmRequest.refund(JSONObject.toJSONString(paras), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("toprrcRefund", "onFailure");
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("toprrcRefund", "onResponse:" + result);
                listener.onSuccess(result);
            }
        });
    }

    /**
     * Receives raw response bodies for queryOrder type 2 and toprrcRefund, or an error message on
     * failure.
     */
    public interface OnHLMRequestListener {
        void onSuccess(String data);

        void onFailure(String error);
    }
}
