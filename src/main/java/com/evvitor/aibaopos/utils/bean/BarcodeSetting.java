package com.evvitor.aibaopos.utils.bean;

/**
 * 条码秤设置 (POS_StoreParam barcode/template and HardwareSetting/LinkElecPrefixItem)
 */
public class BarcodeSetting {
    // "04": 18位 前缀+商品码+重量+总价+校验; "05"/"06": 13位 前缀+商品码+总价+校验
    public String template = "";
    // 条码前缀, 2位
    public String LinkElecPrefixItem = "22";
}
