/*
 * Posts an XML payload to the PayUrl of the pay config row fetched for that key, using the shared
 * CommonOkHttpClient. The row is read on every call, so an updated address applies to the next
 * request.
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
 * YZZF gateway: every service posts its signed XML to the one gateway address of the "YZZF"
 * config row (PayUrl).
 */
public class YzzfRequest {

    public static void request(String xml, Callback callback) {
        wp_store_payconfig config = new wp_store_payconfigRead().getWxPayConfig("YZZF");
        // A missing row, a null PayUrl and a string that HttpUrl.parse rejects all end up as url
        // == null.
        HttpUrl url = config == null || config.getPayUrl() == null ? null : HttpUrl.parse(config.getPayUrl());
        if (url == null) {
            // The failure is reported at once on the calling thread with a null Call, so callbacks
            // must not touch that argument.
            callback.onFailure(null, new IOException("支付网关地址未配置"));
            return;
        }
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), xml))
                .build();
        CommonOkHttpClient.enqueue(request, callback);
    }
}
