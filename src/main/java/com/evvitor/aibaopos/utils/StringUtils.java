package com.evvitor.aibaopos.utils;

import android.text.TextUtils;

import java.util.Random;

public class StringUtils {

    /**
     * (1+r)·10^n lies in [10^n, 2·10^n), and dropping the leading 1 leaves n random digits. With
     * n=4 and r=0.5, "15000.0" gives "5000". Double text stays plain decimal only below 10^7, so n
     * must be at most 6.
     */
    public static String getFixLenthString(int strLength) {
        Random rm = new Random();
        // 获得随机数
        double pross = (1 + rm.nextDouble()) * Math.pow(10, strLength);
        // 将获得的获得随机数转化为字符串
        String fixLenthString = String.valueOf(pross);
        // 返回固定的长度的随机数
        return fixLenthString.substring(1, strLength + 1);
    }

    /**
     * 去掉多余的0和点.
     *
     * @param s 要处理的字符串
     * @return 去掉多余0和点的
     */
    public static String subZeroAndDot(String s) {
        // Strips all trailing zeros, then a bare final dot: "12.500" becomes "12.5" and "3.0"
        // becomes "3". Text without a dot, or starting with one, is returned as is, so "100" keeps
        // its zeros.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    public static String subZeroAndDot(double d) {
        // Large values print as "1.0E7", which does not end in 0 and comes back unchanged.
        String s = String.valueOf(d);
        return subZeroAndDot(s);
    }

    /**
     * 名称 + 规格
     */
    public static String nameSpec(String name, String spec){
        if(!TextUtils.isEmpty(spec)){
            // Uses full-width brackets. A null or empty spec returns the name alone.
            return name + "（".concat(spec).concat("）");
        }
        return name;
    }

    /**
     * 判断条码是否是微信付款码
     * 规则：
     * 1. 共18位
     * 2. 纯数字
     * 3. 前两个数字，对应的数字范围是：[10,15]
     */
    public static boolean isWX(String code){
        // The length, the digits and the first two characters are checked.
        if(code.length() != 18 || !Utils.isNumeric(code)){
            return false;
        }
        //前2位数字
        double order = Double.parseDouble(code.substring(0, 2));
        if(10 <= order && order <= 15){
            return true;
        }
        return false;
    }

    public static boolean isZfb(String code){
        // Accepts 16 to 24 characters with a numeric prefix from 25 to 30.
        if(code.length() < 16) return false;
        if(code.length() > 24) return false;
        if(!Utils.isNumeric(code.substring(0, 2))) return false;
        //前2位数字
        double order = Double.parseDouble(code.substring(0, 2));
        if(25 <= order && order <= 30){
            return true;
        }
        return false;
    }
}
