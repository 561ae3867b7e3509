package com.evvitor.aibaopos.utils.bean;

/**
 * 电子秤设置 (POS_StoreParam HardwareSetting/LinkElecScaleXS)
 */
public class ElectronicScaleBean {
    // 重量系数: kg read from the scale times this is the sales quantity
    public double coefficient = 1;

    public ElectronicScaleBean(double coefficient) {
        this.coefficient = coefficient;
    }
}
