/*
 * Holds one OkHttp client for payment calls, built when the class loads, with 60-second connect,
 * read and write timeouts and the trust store from HttpsUtils. get enqueues a request on that
 * client and parses the reply through CommonJsonCallback with no progress dialog. It returns the
 * Call so the caller can cancel it.
 */
package com.dorbenor.netlibrary.okhttp;

import android.content.Context;

import com.dorbenor.netlibrary.okhttp.https.HttpsUtils;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.dorbenor.netlibrary.okhttp.response.CommonJsonCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 支付请求用的客户端, 与其它请求分开
 */
public class PayOkHttpClient {

    private static final int TIME_OUT = 60;
    /**
     * An IllegalStateException from HttpsUtils here would surface as an error during class
     * initialisation.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .sslSocketFactory(HttpsUtils.initSSLSocketFactory(), HttpsUtils.initTrustManager())
            .build();

    /**
     * The HTTP method comes from the request itself; the name does not force a GET.
     */
    public static Call get(Context context, Request request, DisposeDataHandle handle) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new CommonJsonCallback(context, handle, false));
        return call;
    }
}
