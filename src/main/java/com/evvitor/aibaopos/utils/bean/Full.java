package com.evvitor.aibaopos.utils.bean;

import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;

/**
 * 全单满减/满折结果
 */
public class Full {
    // 选中的全单促销
    public POS_PromH promH;
    // 优惠总额
    public double totalFull;
    // 折后金额 / 原金额
    public double rate = 1;
}
