package com.evvitor.aibaopos.utils;

import com.evvitor.aibaopos.utils.bean.ToFixed;

import java.math.BigDecimal;

/**
 * 金额、数量的显示格式
 */
public class MyDecimal {

    /**
     * 金额, two decimals half up: 12.345 gives "12.35".
     */
    public static String getMoney(double money) {
        return BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String getMoney(String money) {
        return new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 金额 with C.currency before it: "￥12.35"
     */
    public static String getMoney￥(double money) {
        return C.currency + getMoney(money);
    }

    public static String money￥(String currency, double money) {
        return currency + getMoney(money);
    }

    /**
     * 数量, at most the decimals of C.QtyNumber (two when unset), trailing zeros dropped:
     * 2.0 gives "2", 0.5355 gives "0.54".
     */
    public static String getQty(double qty) {
        int scale = C.QtyNumber == null ? ToFixed.TWO.getScale() : C.QtyNumber.getScale();
        return plain(qty, scale);
    }

    /**
     * 数量, at most three decimals: 1.2346 gives "1.235".
     */
    public static String getThree(double qty) {
        return plain(qty, 3);
    }

    private static String plain(double v, int scale) {
        BigDecimal d = BigDecimal.valueOf(v).setScale(scale, BigDecimal.ROUND_HALF_UP);
        if (d.signum() == 0) {
            return "0";
        }
        return d.stripTrailingZeros().toPlainString();
    }
}
