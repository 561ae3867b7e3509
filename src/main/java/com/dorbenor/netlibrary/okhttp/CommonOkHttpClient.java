/*
 * Holds two process-wide OkHttp clients built once in the static initializer and turns each
 * outgoing Request into an asynchronous call on one of them. Each method creates a Call, enqueues
 * it so the response is handled on OkHttp's worker thread by the supplied or newly built callback,
 * and returns the Call so the caller can cancel it. Every method uses the plain client except
 * getVersionZip, which uses the second client. The two clients share timeouts, redirect handling,
 * hostname check and SSL setup, and differ only in the added GzipRequestInterceptor.
 */
package com.dorbenor.netlibrary.okhttp;

import android.content.Context;

import com.dorbenor.netlibrary.okhttp.https.HttpsUtils;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.dorbenor.netlibrary.okhttp.response.AllJsonCallback;
import com.dorbenor.netlibrary.okhttp.response.CommonJsonCallback;
import com.dorbenor.netlibrary.okhttp.response.VersionJsonCallback;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CommonOkHttpClient {

    /**
     * Seconds, applied separately to connect, read and write on both clients; OkHttp measures read
     * and write timeouts per I/O wait, not over the whole call.
     */
    private static final int TIME_OUT = 30;
    /**
     * Shared by every call except the zip one; it is assigned in the static block, which runs on
     * class load before any static method here can execute.
     */
    private static OkHttpClient mOkHttpClient;
    private static OkHttpClient mOkHttpClientZip;

    /**
     * 静态代码块
     */
    static {
        //创建OkHttpClient对象
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .followRedirects(true)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Delegates to the platform's default verifier, so the host name must
                        // still match the server certificate.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .sslSocketFactory(HttpsUtils.initSSLSocketFactory(), HttpsUtils.initTrustManager());
        mOkHttpClient = okHttpClientBuilder.build();


        OkHttpClient.Builder okHttpClientBuilderZip = new OkHttpClient.Builder();
        // The interceptor is registered on this builder only, so it runs for every request sent
        // through mOkHttpClientZip and for none on mOkHttpClient.
        okHttpClientBuilderZip.addInterceptor(new GzipRequestInterceptor())
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .followRedirects(true)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .sslSocketFactory(HttpsUtils.initSSLSocketFactory(), HttpsUtils.initTrustManager());
        mOkHttpClientZip = okHttpClientBuilderZip.build();
    }

    /**
     * 发送具体的HTTP请求
     *
     * @param request
     * @param callback
     * @return
     */
    public static Call sendRequest(Request request, CommonJsonCallback
            callback) {
        // Unlike the other helpers, the caller builds the CommonJsonCallback itself and passes it
        // in.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    public static Call getVersion(Context context, Request request, DisposeDataHandle
            handle) {
        Call call = mOkHttpClient.newCall(request);
        // This overload always passes true as the callback's third argument; use the four-argument
        // form to choose it.
        call.enqueue(new VersionJsonCallback(context, handle, true));
        return call;
    }

    public static Call getVersion(Context context, Request request, DisposeDataHandle
            handle, boolean isShow) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new VersionJsonCallback(context, handle, isShow));
        return call;
    }

    public static Call getAllJson(Context context, Request request, DisposeDataHandle
            handle, boolean isShow) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new AllJsonCallback(context, handle, isShow));
        return call;
    }

    public static Call getVersionZip(Context context, Request request, DisposeDataHandle
            handle, boolean isShow) {
        // The only method that goes through the zip client.
        Call call = mOkHttpClientZip.newCall(request);
        call.enqueue(new VersionJsonCallback(context, handle, isShow));
        return call;
    }

    public static Call get(Context context, Request request, DisposeDataHandle handle) {
        Call call = mOkHttpClient.newCall(request);
        // get always passes true as the flag, while post lets the caller choose.
        call.enqueue(new CommonJsonCallback(context, handle, true));
        return call;
    }

    public static Call post(Context context, Request request, DisposeDataHandle handle, boolean isShow) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new CommonJsonCallback(context, handle, isShow));
        return call;
    }

    /**
     * Takes a raw OkHttp Callback, so no JSON callback wraps the response.
     */
    public static Call enqueue(Request request, Callback handle) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(handle);
        return call;
    }

}
