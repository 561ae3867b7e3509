package com.evvitor.aibaopos.storage.sql.bean;

import java.util.HashMap;
import java.util.List;

/**
 * 结算参数: what the cart hands FrontProxy.sales to save one sale
 */
public class SalesParam {
    // 表头 (金额、整单折扣、舍入、实收与找零 已由结算页面写入)
    public POS_SalesH pos_salesH;
    // 付款, 按付款方式编码
    public HashMap<String, POS_SalesPay> salesPayMap;
    // 明细 (购物车的拷贝)
    public List<POS_SalesDetail> salesDetails;
    // 打印小票
    public boolean isReceiptPrinter;
    // 收银员
    public POS_Staff staff;
    // 扫码支付识别的钱包 (微信、支付宝...), 记入单据备注
    public String PayName;
}
