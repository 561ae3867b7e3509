package com.evvitor.aibaopos.utils.bean;

import java.math.RoundingMode;

/**
 * 保留小数位及舍入方式. QtyNumber stores the ordinal, so the order of the constants is fixed:
 * NON, ONE, TWO, THREE are also 0 to 3 quantity decimals.
 */
public enum ToFixed {
    NON(0, RoundingMode.HALF_UP),      // 四舍五入到元
    ONE(1, RoundingMode.HALF_UP),      // 四舍五入到角
    TWO(2, RoundingMode.HALF_UP),      // 不抹零 (两位小数)
    THREE(3, RoundingMode.HALF_UP),
    DOWN_NON(0, RoundingMode.DOWN),    // 抹零到元
    DOWN_ONE(1, RoundingMode.DOWN);    // 抹零到角

    private final int scale;
    private final RoundingMode mode;

    ToFixed(int scale, RoundingMode mode) {
        this.scale = scale;
        this.mode = mode;
    }

    public int getScale() {
        return scale;
    }

    public RoundingMode getMode() {
        return mode;
    }
}
