/*
 * Turns each OkHttp outcome into one listener call on the main thread. onFailure maps transport
 * errors to NETWORK_ERROR. onResponse reads the body, runs the overridable handleResponse and uses
 * a thrown OkHttpException as the result. A RuntimeException from parsing becomes a JSON_ERROR
 * carrying the body. deliver posts that result and first dismisses the dialog the constructor
 * showed.
 */
package com.dorbenor.netlibrary.okhttp.response;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.baselibrary.base.BaseActivity;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 处理返回: 2xx 的内容用 Gson 解析成 handle 的类 (类为 null 时原样给字符串), 其它为失败.
 * 结果总在主线程回调 (调用方在回调里开关数据库事务)
 */
public class CommonJsonCallback implements Callback {

    public static final int NETWORK_ERROR = -1;//网络不通
    public static final int JSON_ERROR = -2;//返回内容解析失败
    public static final int SERVER_ERROR = 1;//服务器返回错误码

    private final Handler mDeliveryHandler = new Handler(Looper.getMainLooper());
    private final DisposeDataListener mListener;
    private final Class<?> mClass;
    private final Context mContext;
    private final boolean isShow;

    public CommonJsonCallback(Context context, DisposeDataHandle handle, boolean isShow) {
        mListener = handle.mListener;
        mClass = handle.mClass;
        mContext = context;
        // The progress dialog needs a BaseActivity, so any other Context turns it off. The show is
        // posted, so the constructor may run on any thread.
        this.isShow = isShow && context instanceof BaseActivity;
        if (this.isShow) {
            mDeliveryHandler.post(() -> ((BaseActivity) mContext).showProgressDialog());
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.e(e, "请求失败：%s", call.request().url());
        deliver(new OkHttpException(NETWORK_ERROR, "网络连接失败"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read here, off the main thread, and a missing body counts as an empty
        // string.
        String body = response.body() == null ? "" : response.body().string();
        Object result;
        try {
            result = handleResponse(response.code(), body);
        } catch (OkHttpException e) {
            result = e;
        } catch (RuntimeException e) {
            Logger.e(e, "解析失败：%s", body);
            result = new OkHttpException(JSON_ERROR, 0, "数据解析失败", body);
        }
        deliver(result);
    }

    protected Object handleResponse(int code, String body) throws OkHttpException {
        // Only 200–299 passes. A 404 fails with ecode 404, the status itself, and the raw body
        // attached.
        if (code < 200 || code >= 300) {
            throw new OkHttpException(code, 0, "服务器错误：" + code, body);
        }
        return parse(body);
    }

    protected Object parse(String body) {
        if (mClass == null || mClass == String.class) {
            return body;
        }
        // A new Gson is made for each parse. An empty body makes fromJson return null, which
        // reaches onSuccess as null.
        return new Gson().fromJson(body, mClass);
    }

    @SuppressWarnings("unchecked")
    private void deliver(final Object result) {
        mDeliveryHandler.post(() -> {
            if (isShow) {
                ((BaseActivity) mContext).dismissProgressDialog();
            }
            // The result's type picks the branch, so a subclass signals failure by throwing or
            // returning an OkHttpException.
            if (result instanceof OkHttpException) {
                mListener.onFailure((OkHttpException) result);
            } else {
                mListener.onSuccess(result);
            }
        });
    }
}
