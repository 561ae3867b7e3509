package com.evvitor.aibaopos.utils;

import com.google.gson.Gson;

import java.math.BigDecimal;

public class Utils {

    /**
     * 是否全为数字 (at least one digit)
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /**
     * The number as plain text, without an exponent.
     */
    public static String getContent(BigDecimal value) {
        return value.toPlainString();
    }

    /**
     * 对象 A 转为 B: a deep copy through JSON, fields matched by name.
     */
    public static <A, B> B modelAconvertoB(A a, Class<B> cls) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(a), cls);
    }
}
