/*
 * Pairs a listener with a target class; CommonJsonCallback copies both fields in its constructor.
 */
package com.dorbenor.netlibrary.okhttp.listener;

/**
 * 回调和要解析成的类; mClass 为 null 时回调原始字符串
 */
public class DisposeDataHandle {

    public DisposeDataListener mListener;
    public Class<?> mClass;

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        mListener = listener;
        mClass = clazz;
    }
}
