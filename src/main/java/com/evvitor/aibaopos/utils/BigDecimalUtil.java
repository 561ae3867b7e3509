package com.evvitor.aibaopos.utils;

import java.math.BigDecimal;

/**
 * 精确的加减乘除: doubles go through their decimal text, so 0.1 + 0.2 gives 0.3.
 */
public class BigDecimalUtil {
    // 除法默认精度
    private static final int DEF_DIV_SCALE = 10;

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * v1 / v2 to 10 decimals, half up; 0 when v2 is 0.
     */
    public static double div(double v1, double v2) {
        if (v2 == 0) {
            return 0;
        }
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Decimal strings divided to scale decimals, half up: ("1250", "100", 2) gives "12.50".
     */
    public static String div(String v1, String v2, int scale) {
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 保留两位小数, half up
     */
    public static double format(double v) {
        return BigDecimal.valueOf(v).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * v1 * v2 kept to two decimals with the given BigDecimal rounding mode (e.g. ROUND_DOWN = 1).
     */
    public static BigDecimal safeMultiply(double v1, double v2, int roundingMode) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).setScale(2, roundingMode);
    }
}
