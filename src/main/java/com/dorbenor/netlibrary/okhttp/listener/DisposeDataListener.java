/*
 * Receives the result of a request from CommonJsonCallback, either the parsed object or an
 * OkHttpException.
 */
package com.dorbenor.netlibrary.okhttp.listener;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;

/**
 * 请求结果回调, 总在主线程
 */
public interface DisposeDataListener<T> {

    void onSuccess(T responseObj);

    void onFailure(OkHttpException e);
}
