/*
 * Gives subclasses static helpers that pair a request builder from CommonRequest with a dispatcher
 * in CommonOkHttpClient, or in PayOkHttpClient for payTest. Each helper wraps the listener and
 * target class in a DisposeDataHandle and fires the request asynchronously, returning nothing, so
 * results reach the caller only through the listener. The helpers differ in HTTP method, body
 * format, extra headers and which callback parses the reply: getVersion, postVersion,
 * postVersionUpdatePosclientVersion, putVersion, postVersionZip and the takeout helpers use
 * VersionJsonCallback, postAllJson uses AllJsonCallback, and post and postNo use
 * CommonJsonCallback.
 */
package com.dorbenor.netlibrary.okhttp.request;

import android.content.Context;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.PayOkHttpClient;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;

public class BaseRequest<T> {


    /**
     * 中间层Get
     */
    protected static void getVersion(Context context, String url, RequestParams params, DisposeDataListener listener,
                                     Class<?> clazz, boolean isShow) {

        // GET whose params become a URL-encoded query string; params may be null here, giving the
        // bare url.
        CommonOkHttpClient.getVersion(context, CommonRequest.createGetRequest(context, url, params),
                new DisposeDataHandle(listener, clazz), isShow);
    }

    /**
     * 中间层Post
     *
     */
    protected static void postAllJson(Context context, String url, RequestParams params, DisposeDataListener listener,
                                      Class<?> clazz, boolean isShow) {

        // POST with a Gson JSON body and the default application/json media type, parsed by
        // AllJsonCallback; params must not be null.
        CommonOkHttpClient.getAllJson(context, CommonRequest.createPostRequest(context, url, params),
                new DisposeDataHandle(listener, clazz), isShow);
    }

    /**
     * 中间层Post
     *
     */
    protected static void post(Context context, String url, RequestParams params, DisposeDataListener listener,
                               Class<?> clazz) {

        // Uses the url-and-params builder, so the body is form-encoded, every value must be a
        // String, no Authorization or trace headers are sent, and the flag is fixed at false.
        CommonOkHttpClient.post(context, CommonRequest.createPostRequest(url, params),
                new DisposeDataHandle(listener, clazz), false);

    }

    /**
     * 中间层Post
     *
     */
    protected static void post(Context context, String url, RequestParams params, DisposeDataListener listener,
                               Class<?> clazz, boolean isShow) {

        // Same form-encoded request as the five-argument post, but the caller sets the flag.
        CommonOkHttpClient.post(context, CommonRequest.createPostRequest(url, params),
                new DisposeDataHandle(listener, clazz), isShow);

    }

    protected static void postVersion(Context context, String url, RequestParams params, DisposeDataListener listener,
                                      Class<?> clazz, boolean isShow) {

        // JSON POST with Authorization, trace, sysname and sysversion headers, handled by the
        // version callback just like the GET in getVersion.
        CommonOkHttpClient.getVersion(context, CommonRequest.createPostRequest(context, url, params),
                new DisposeDataHandle(listener, clazz), isShow);
    }

    /**
     * posClientVersion
     */
    protected static void postVersionUpdatePosclientVersion(Context context, String url, RequestParams params, DisposeDataListener listener,
                                                            Class<?> clazz, boolean isShow) {

        // Same as postVersion plus the extra posCheck header that only the Posclient builder adds.
        CommonOkHttpClient.getVersion(context, CommonRequest.createPostRequestPosclientVersion(context, url, params),
                new DisposeDataHandle(listener, clazz), isShow);
    }

    /**
     * Put
     */
    protected static void putVersion(Context context, String url, RequestParams params, DisposeDataListener listener,
                                     Class<?> clazz, boolean isShow) {

        // PUT always sends the whole parameter map as application/json; an "arraylist" entry gets
        // no special treatment here.
        CommonOkHttpClient.getVersion(context, CommonRequest.createPutRequest(context, url, params),
                new DisposeDataHandle(listener, clazz), isShow);
    }

    /**
     * zip压缩post
     */
    protected static <T> void postVersionZip(Context context, String url, RequestParams params, String operator,
                                             String payServicerId, DisposeDataListener listener, Class<T> clazz, boolean isShow) {

        // The body is still Gson JSON text but is labeled application/octet-stream; operator
        // becomes a header, payServicerId is sent only when non-empty, and the call goes through
        // the zip client.
        CommonOkHttpClient.getVersionZip(context, CommonRequest.createPostRequest(context, url, params, operator,
                "application/octet-stream", payServicerId), new DisposeDataHandle(listener, clazz), isShow);
    }

    /**
     * 中间层无动画Post
     *
     */
    protected static void postNo(Context context, String url, RequestParams params, DisposeDataListener listener,
                                 Class<?> clazz) {

        // Builds and dispatches exactly the same request as the five-argument post.
        CommonOkHttpClient.post(context, CommonRequest.createPostRequest(url, params),
                new DisposeDataHandle(listener, clazz), false);

    }

    /**
     * pay
     *
     */
    protected static void payTest(Context context, String url, RequestParams params, DisposeDataListener listener,
                                  Class<?> clazz) {

        // Dispatched by PayOkHttpClient instead of CommonOkHttpClient; no flag is passed.
        PayOkHttpClient.get(context, CommonRequest.createGetRequest(context, url, params),
                new DisposeDataHandle(listener, clazz));

    }

    /**
     * 外卖
     *
     */

    protected static void getTakeout(Context context, String url, RequestParams params, DisposeDataListener listener,
                                     Class<?> clazz, boolean isShow) {

        // The takeout GET takes Authorization from SPUtils.getAccessToken and sends no sysname or
        // sysversion headers, unlike getVersion.
        CommonOkHttpClient.getVersion(context, CommonRequest.createGetRequestTakeout(url, params),
                new DisposeDataHandle(listener, clazz), isShow);
    }

    protected static void posTakeout(Context context, String url, RequestParams params, DisposeDataListener listener,
                                     Class<?> clazz, boolean isShow) {

        // Passing "" as media type makes the builder fall back to application/json.
        CommonOkHttpClient.getVersion(context, CommonRequest.createPostRequestTakeout(context, url, params, ""),
                new DisposeDataHandle(listener, clazz), isShow);
    }
}
