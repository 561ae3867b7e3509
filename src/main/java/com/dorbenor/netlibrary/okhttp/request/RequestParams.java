/*
 * Collects per-request parameters in insertion order; the static fields hold values shared by
 * every request.
 */
package com.dorbenor.netlibrary.okhttp.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数; 静态字段是每个请求都带的头信息
 */
public class RequestParams {

    public static String channel = "A";//渠道 A 平板, M 手机
    public static String sysname = "AnRetail";
    public static String StoreSysCode;//门店系统编码
    public static String operator = "";//操作员

    public Map<String, Object> urlParams = new LinkedHashMap<>();

    /**
     * A repeated key replaces the value but keeps its first position; returning this lets calls be
     * chained.
     */
    public RequestParams put(String key, Object value) {
        urlParams.put(key, value);
        return this;
    }
}
