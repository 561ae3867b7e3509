/*
 * pay, query and refund differ only in the path appended to the gateway address. post looks up the
 * "HLM" pay config on every call and hands a JSON POST to CommonOkHttpClient with the caller's
 * callback.
 */
package com.evvitor.aibaopos.http;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.storage.sql.dao.read.wp_store_payconfigRead;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * HLM gateway: the signed JSON envelope is posted to the gateway address of the "HLM" config row
 * (PayUrl) plus the operation's path.
 */
public class HlmRequest {

    public static void pay(String json, Callback callback) {
        post("/pay", json, callback);
    }

    public static void query(String json, Callback callback) {
        post("/query", json, callback);
    }

    public static void refund(String json, Callback callback) {
        post("/refund", json, callback);
    }

    private static void post(String path, String json, Callback callback) {
        wp_store_payconfig config = new wp_store_payconfigRead().getWxPayConfig("HLM");
        // The path is joined by string concatenation, so a PayUrl ending in /gw gives /gw/pay. A
        // missing row, a null PayUrl or an unparseable result leaves url null.
        HttpUrl url = config == null || config.getPayUrl() == null ? null : HttpUrl.parse(config.getPayUrl() + path);
        if (url == null) {
            // With no address, the failure is reported at once on the caller's thread with a null
            // Call, and no request is sent.
            callback.onFailure(null, new IOException("支付网关地址未配置"));
            return;
        }
        // The caller's JSON is sent as-is with a UTF-8 application/json content type.
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .build();
        CommonOkHttpClient.enqueue(request, callback);
    }
}
