/*
 * A CommonJsonCallback that skips the HTTP status check, so even a 500 reply body is parsed and
 * sent to onSuccess.
 */
package com.dorbenor.netlibrary.okhttp.response;

import android.content.Context;

import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;

/**
 * 不论状态码和 errorCode, 返回的 JSON 都交给 onSuccess, 由调用方判断; 只有网络不通或内容解析失败才回调失败
 */
public class AllJsonCallback extends CommonJsonCallback {

    public AllJsonCallback(Context context, DisposeDataHandle handle, boolean isShow) {
        super(context, handle, isShow);
    }

    @Override
    protected Object handleResponse(int code, String body) {
        return parse(body);
    }
}
