/*
 * Runs barcode payments, refunds and order queries against a remote payment API for the pay type
 * "YZZF", using the merchant id and signing key loaded from the store's pay configuration. Each
 * request method builds an XML body and a matching signature string from the same fields, then
 * sends them through YzzfRequest. pay hands results to the inherited paySuccess/payFail. When the
 * server asks for a follow-up query, pay schedules queryOrder, which keeps re-posting itself every
 * 3 seconds until success or until a minute has passed since payTime. Refund calls report to an
 * OnYzzfRequestListener instead.
 */
package com.evvitor.aibaopos.paysdk.yzzf;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.http.YzzfRequest;
import com.evvitor.aibaopos.paysdk.SimpleSdk;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.storage.sql.dao.read.wp_store_payconfigRead;
import com.evvitor.aibaopos.utils.XmlUtil;
import com.evvitor.baselibrary.util.IPUtil;
import com.evvitor.baselibrary.util.MD5Utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class YzzfSdk extends SimpleSdk {
    /**
     * Both are set only in initPayConfig and are read by every request builder, so a config change
     * needs initPayConfig called again before the next request.
     */
    private String PARTER_KEY, MCH_ID;
    /**
     * Set when the payment response arrives and used by queryOrder as the start of its 60-second
     * polling window; it starts at 0, so queryOrder run before any pay response fails at once with
     * the timeout.
     */
    private long payTime;

    public YzzfSdk(Context context) {
        super(context);
        // Looks up the config row for this SDK's pay type and stores it in the inherited field
        // before copying its values into the key fields.
        wp_store_payconfig = new wp_store_payconfigRead().getWxPayConfig(getPayType());
        initPayConfig(wp_store_payconfig);
    }

    @Override
    protected void initPayConfig(wp_store_payconfig wp_store_payconfig) {
        // With no config row, both fields become empty strings rather than null, so the string
        // building below never writes the text "null" into a request.
        if (wp_store_payconfig != null) {

            PARTER_KEY = wp_store_payconfig.getRemark2();
            MCH_ID = wp_store_payconfig.getMchId();

        } else {
            PARTER_KEY = "";
            MCH_ID = "";

        }
        Log.e("initPayConfig", MCH_ID);

    }


    @Override
    public void pay(String finalPrice, final String auth_code) {

        // The base class runs even when the checks below reject the input.
        super.pay( finalPrice, auth_code );

        // Double.parseDouble throws NumberFormatException for a non-numeric price, and nothing
        // here catches it; an empty auth code gets the same amount message as a zero or negative
        // price.
        if (TextUtils.isEmpty(auth_code) || Double.parseDouble(finalPrice) <= 0) {
            payFail("支付金额必须大于0");
            return;
        }
        // One generated serial number serves as both the nonce and the merchant order number, so
        // the later success report can match it through out_trade_no.
        client_sn = getClient_Sn();
        String hostIp = IPUtil.getHostIp();
        String body = "爱宝收银", service = "unified.trade.micropay", charset = "UTF-8", mch_create_ip = hostIp, nonce_str = client_sn,
                out_trade_no = client_sn, sign_type = "MD5", total_fee = finalPrice, version = "2.0", channel_name = "swiftpay";
        // Elements are written in alphabetical tag order, the same order as the signature string
        // below; the closing tag is added only after the sign element.
        String paras = "<xml><auth_code>" + auth_code + "</auth_code><body>" + body + "</body><channel_name>" + channel_name + "</channel_name><charset>"
                + charset + "</charset><mch_create_ip>" + mch_create_ip + "</mch_create_ip><" +
                "mch_id>" + MCH_ID + "</mch_id><nonce_str>" + nonce_str + "</nonce_str><out_trade_no>" + out_trade_no + "</out_trade_no><service>" +
                service + "</service><sign_type>" + sign_type + "</sign_type><total_fee>" + total_fee + "</total_fee><version>" + version + "</version>";
        try {
            // The signature covers the same fields as the XML, joined as key=value pairs with & in
            // alphabetical order, then "&key=" and the partner key, hashed with MD5, e.g.
            // "auth_code=A&body=...&version=2.0&key=K".
            String signTxt = "auth_code=" + auth_code + "&body=" + body + "&channel_name=" + channel_name + "&charset=" + charset + "&mch_create_ip=" + mch_create_ip + "&mch_id=" + MCH_ID +
                    "&nonce_str=" + nonce_str + "&out_trade_no=" + out_trade_no + "&service=" + service + "&sign_type=" + sign_type + "&total_fee=" + total_fee + "&version=" +
                    version;
            Log.e("YzzfSdk", "signTarget:" + signTxt);
            String sign = MD5Utils.encode(signTxt + "&key=" + PARTER_KEY);
            Log.e("YzzfSdk", "sign:" + sign);
            paras += "<sign>" + sign + "</sign>";

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("YzzfSdk", "签名异常:" + e.getMessage());
        }
        paras += "</xml>";
        Log.e("YzzfSdk", "paras:" + JSONObject.toJSONString(paras));
        YzzfRequest.request(paras, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                payFail( e.getMessage() );
                Log.e("YzzfRequest", "onFailure:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseJson = response.body().string();
                Log.e("YzzfRequest", "onResponse:" + responseJson);
                // Records when the first answer came back; queryOrder measures its one-minute
                // limit from here, not from when the request was sent.
                payTime = System.currentTimeMillis();
                try {
                    final Map<String, String> res = XmlUtil.xmlToMap(responseJson, "UTF-8");
                    // Any err_code in the reply ends the payment as failed before result_code is
                    // read.
                    if (res.containsKey("err_code")) {
                        payFail(res.get("err_msg"));
                    } else if (res.get("result_code").equals("0") && res.get("need_query").equals("N")) {
                        paySuccess(res.get("out_trade_no"), new String[]{res.get("transaction_id")});
                    } else if ("Y".equals(res.get("need_query"))) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryOrder(res.get("transaction_id"));
                            }
                        }, 3000);
                    } else {
                        payFail(res.get("err_msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("YzzfRequest", "XML解析异常:" + e.getMessage());
                    payFail("XML解析异常:" + e.getMessage());
                }
                Log.e("YzzfRequest", "onResponse:" + responseJson);
            }
        });

    }




    @Override
    protected String getPayType() {
        return "YZZF";
    }


    /**
     * @param transaction_id 平台交易单号
     * @param out_refund_no  商户侧退款单号
     * @param total_fee      订单总金额
     * @param refund_fee     申请退款金额
     */
    public void refund(String transaction_id, String out_refund_no, String total_fee, String refund_fee, final OnYzzfRequestListener listener) {
        String service = "unified.trade.refund", sign_type = "MD5", nonce_str = getClient_Sn();
        String paras = "<xml><mch_id>" + MCH_ID + "</mch_id><nonce_str>" + nonce_str + "</nonce_str><out_refund_no>" + out_refund_no +
                "</out_refund_no><refund_fee>" + refund_fee + "</refund_fee><service>" + service + "</service><sign_type>" + sign_type +
                "</sign_type><total_fee>" + total_fee + "</total_fee><transaction_id>" + transaction_id + "</transaction_id>";
        try {
            String signTxt = "mch_id=" + MCH_ID + "&nonce_str=" + nonce_str + "&out_refund_no=" + out_refund_no + "&refund_fee=" +
                    refund_fee + "&service=" + service + "&sign_type=" + sign_type + "&total_fee=" + total_fee + "&transaction_id=" + transaction_id;
            Log.e("YzzfSdk", "signTarget:" + signTxt);
            String sign = MD5Utils.encode(signTxt + "&key=" + PARTER_KEY);
            Log.e("YzzfSdk", "sign:" + sign);
            paras += "<sign>" + sign + "</sign>";

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("YzzfSdk", "签名异常:" + e.getMessage());
        }
        paras += "</xml>";
        Log.e("YzzfSdk", "paras:" + JSONObject.toJSONString(paras));
        YzzfRequest.request(paras, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("YzzfRequest", "onFailure:" + e.getMessage());
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseJson = response.body().string();
                try {
                    Map<String, String> res = XmlUtil.xmlToMap(responseJson, "UTF-8");
                    // A result_code of "0" counts as success and the listener gets the raw XML
                    // text; otherwise a non-zero code gives the message field, and any other reply
                    // gives err_msg, which may be null.
                    if (res.containsKey("result_code") && res.get("result_code").equals("0")) {
                        listener.onSuccess(responseJson);
                    } else if (res.containsKey("code") && !res.get("code").equals("0")) {
                        listener.onFailure(res.get("message"));
                    } else {
                        listener.onFailure(res.get("err_msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("YzzfRequest", "XML解析异常:" + e.getMessage());
                    listener.onFailure("XML解析异常:" + e.getMessage());
                }
                Log.e("YzzfRequest", "onResponse:" + responseJson);
            }
        });
    }


    /**
     * @param transaction_id 平台交易单号
     */
    public void queryOrder(final String transaction_id) {
        if (System.currentTimeMillis() - payTime > 1000 * 60) {
            payFail("支付超时！");
            return;
        }
        String service = "unified.trade.query", sign_type = "MD5", nonce_str = getClient_Sn();
        String paras = "<xml><mch_id>" + MCH_ID + "</mch_id><nonce_str>" + nonce_str + "</nonce_str><service>" + service + "</service><sign_type>" + sign_type +
                "</sign_type><transaction_id>" + transaction_id + "</transaction_id>";
        try {
            // Same signing rule as pay:
            // "mch_id=M&nonce_str=N&service=unified.trade.query&sign_type=MD5&transaction_id=T&key=K",
            // hashed with MD5.
            String signTxt = "mch_id=" + MCH_ID + "&nonce_str=" + nonce_str + "&service=" + service + "&sign_type=" + sign_type + "&transaction_id=" + transaction_id;
            Log.e("YzzfSdk", "signTarget:" + signTxt);
            String sign = MD5Utils.encode(signTxt + "&key=" + PARTER_KEY);
            Log.e("YzzfSdk", "sign:" + sign);
            paras += "<sign>" + sign + "</sign>";

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("YzzfSdk", "签名异常:" + e.getMessage());
        }
        paras += "</xml>";
        Log.e("YzzfSdk", "paras:" + JSONObject.toJSONString(paras));
        YzzfRequest.request(paras, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("YzzfRequest", "onFailure:" + e.getMessage());
                // A network failure ends the payment at once instead of retrying.
                payFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseJson = response.body().string();
                try {
                    final Map<String, String> res = XmlUtil.xmlToMap(responseJson, "UTF-8");
                    // Only result_code "0" with trade_state SUCCESS completes the payment; every
                    // other state, including an error result, falls through to another poll.
                    if (res.get("result_code").equals("0") && res.get("trade_state").equals("SUCCESS")) {
                        paySuccess(res.get("out_trade_no"), new String[]{res.get("transaction_id")});
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The next poll uses the transaction id from this reply, not the
                                // one passed in.
                                queryOrder(res.get("transaction_id"));
                            }
                        }, 3000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("YzzfRequest", "XML解析异常:" + e.getMessage());
                    payFail("XML解析异常:" + e.getMessage());
                }
                Log.e("YzzfRequest", "onResponse:" + responseJson);
            }
        });
    }

    /**
     * Queries a refund by platform transaction id and refund id, signing the fields in
     * alphabetical order like the other requests and passing the outcome to the listener.
     */
    private void refundQuery(String transaction_id, String refund_id, final OnYzzfRequestListener listener) {
        String service = "unified.trade.refundquery", sign_type = "MD5", nonce_str = getClient_Sn();
        String paras = "<xml><mch_id>" + MCH_ID + "</mch_id><nonce_str>" + nonce_str + "</nonce_str><refund_id>" + refund_id +
                "</refund_id><service>" + service + "</service><sign_type>" + sign_type + "</sign_type><transaction_id>" + transaction_id + "</transaction_id>";
        try {
            String signTxt = "mch_id=" + MCH_ID + "&nonce_str=" + nonce_str + "&refund_id=" + refund_id + "&service=" + service + "&sign_type=" + sign_type + "&transaction_id=" +
                    transaction_id;
            Log.e("YzzfSdk", "signTarget:" + signTxt);
            String sign = MD5Utils.encode(signTxt + "&key=" + PARTER_KEY);
            Log.e("YzzfSdk", "sign:" + sign);
            paras += "<sign>" + sign + "</sign>";

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("YzzfSdk", "签名异常:" + e.getMessage());
        }
        paras += "</xml>";
        Log.e("YzzfSdk", "paras:" + JSONObject.toJSONString(paras));
        YzzfRequest.request(paras, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("YzzfRequest", "onFailure:" + e.getMessage());
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseJson = response.body().string();
                try {
                    Map<String, String> res = XmlUtil.xmlToMap(responseJson, "UTF-8");
                    // Unlike refund, a missing result_code throws here and is reported through the
                    // catch as a parse error.
                    if (res.get("result_code").equals("0")) {
                        listener.onSuccess(responseJson);
                    } else {
                        listener.onFailure(res.get("err_msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("YzzfRequest", "XML解析异常:" + e.getMessage());
                    listener.onFailure("XML解析异常:" + e.getMessage());
                }
                Log.e("YzzfRequest", "onResponse:" + responseJson);
            }
        });
    }

    @Override
    public void query() {

    }


    /**
     * Callback for refund and refund queries: onSuccess receives the whole XML reply text,
     * onFailure a message that may be null when the reply lacks the expected field.
     */
    public interface OnYzzfRequestListener {
        void onFailure(String msg);

        void onSuccess(String data);
    }


}
