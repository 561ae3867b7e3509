package com.evvitor.baselibrary.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money formats. Values go through their decimal text (BigDecimal.valueOf), so 1.005 rounds to
 * 1.01; the strings have no grouping and can be parsed back with Double.parseDouble.
 */
public class Decimal {

    /**
     * 保留两位小数（四舍五入），如 12.5 → "12.50"
     */
    public static String getTwoDecimals(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 最多两位小数，去掉末尾的0，如 12.50 → "12.5"，12.00 → "12"
     */
    public static String getTD(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 货币符号加两位小数，如 ("￥", 3) → "￥3.00"
     */
    public static String money￥(String currency, double value) {
        return currency.concat(getTwoDecimals(value));
    }

    /**
     * 截取两位小数（不四舍五入），如 1.239 → 1.23
     */
    public static double formatDouble2Down(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.DOWN).doubleValue();
    }

    /**
     * 元转分，如 "12.34" → "1234"; text that is not a number throws NumberFormatException.
     */
    public static String formatAmtY2F(String yuan) {
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }
}
