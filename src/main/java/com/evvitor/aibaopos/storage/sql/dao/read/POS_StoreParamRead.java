package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.utils.bean.ToFixed;

/**
 * 门店设置参数表 读操作. A setting is found by ParamType and ParamKey, as POS_StoreParamWrite
 * writes it. Flags are stored as "1"/"0" by the setters and as 'Y'/'N' by some seeds; both read.
 */
public class POS_StoreParamRead extends BaseRead<POS_StoreParam> {

    // 外卖配送方式 / 配送类型, kept in memory by POS_StoreParamWrite and the getters below
    public static String takeoutDelivery;
    public static String takeoutDistributionType;

    @Override
    public String tableName() {
        return POS_StoreParam.class.getSimpleName();
    }

    /**
     * The row of one setting, or null when it was never saved.
     */
    public POS_StoreParam getParam(String ParamType, String ParamKey) {
        return queryOne("ParamType=? AND ParamKey=?", ParamType, ParamKey);
    }

    /**
     * ParamValue of the setting, def when the row or its value is missing.
     */
    public String getValue(String ParamType, String ParamKey, String def) {
        POS_StoreParam param = getParam(ParamType, ParamKey);
        return param == null || param.getParamValue() == null ? def : param.getParamValue();
    }

    private boolean isTrue(String ParamType, String ParamKey) {
        return SqlUtils.toBoolean(getValue(ParamType, ParamKey, null));
    }

    /**
     * 负库存是否允许销售: ParamValue "0" forbids selling below zero stock
     */
    public POS_StoreParam NeStockAllowSales() {
        return getParam("BaseSetting", "NeStockAllowSales");
    }

    /**
     * 是否需要交接班: "1" shows the handover entry
     */
    public POS_StoreParam NeedHandover() {
        return getParam("HandoverSetting", "NeedHandover");
    }

    /**
     * 是否显示会员信息栏: "1" shows it
     */
    public POS_StoreParam ShowCustomerPanel() {
        return getParam("CustomerSetting", "ShowCustomerPanel");
    }

    /**
     * 外卖自动接单
     */
    public boolean isTakeoutAutoResolve() {
        return isTrue("sysSetting", "isTakeoutAutoResolve");
    }

    public String getTakeoutDelivery() {
        takeoutDelivery = getValue("sysSetting", "takeoutDelivery", null);
        return takeoutDelivery;
    }

    public String getTakeoutDistributionType() {
        takeoutDistributionType = getValue("sysSetting", "takeoutDistributionType", null);
        return takeoutDistributionType;
    }

    // 外卖单打印: 顾客联、商家联、标签、厨房; isReTakeout* are the same for reprints
    public boolean isTakeoutCustomer() {
        return isTrue("printSetting", "isTakeoutCustomer");
    }

    public boolean isTakeoutPrivate() {
        return isTrue("printSetting", "isTakeoutPrivate");
    }

    public boolean isTakeoutLabel() {
        return isTrue("printSetting", "isTakeoutLabel");
    }

    public boolean isTakeoutKitchen() {
        return isTrue("printSetting", "isTakeoutKitchen");
    }

    public boolean isReTakeoutCustomer() {
        return isTrue("printSetting", "isReTakeoutCustomer");
    }

    public boolean isReTakeoutPrivate() {
        return isTrue("printSetting", "isReTakeoutPrivate");
    }

    public boolean isReTakeoutLabel() {
        return isTrue("printSetting", "isReTakeoutLabel");
    }

    public boolean isReTakeoutKitchen() {
        return isTrue("printSetting", "isReTakeoutKitchen");
    }

    /**
     * 收银模式, def when never set
     */
    public boolean gathering_mode(boolean def) {
        POS_StoreParam param = getParam("gathering", "mode");
        return param == null ? def : SqlUtils.toBoolean(param.getParamValue());
    }

    /**
     * 小票显示原价
     */
    public boolean showRetail() {
        return isTrue("ticket", "ShowRetail");
    }

    public String barcode_template() {
        return getValue("barcode", "template", "");
    }

    public String barcode_text() {
        return getValue("barcode", "text", "");
    }

    public boolean barcode_date() {
        return isTrue("barcode", "date");
    }

    /**
     * 电子秤拼接商品前缀
     */
    public String linkElecPrefixItem() {
        return getValue("HardwareSetting", "LinkElecPrefixItem", "22");
    }

    /**
     * 数量小数位: the ToFixed ordinal that POS_StoreParamWrite.QtyNumber stores
     */
    public ToFixed QtyNumber() {
        int ordinal = Integer.parseInt(getValue("BaseSetting", "QtyNumber", String.valueOf(ToFixed.TWO.ordinal())));
        return ToFixed.values()[ordinal];
    }

    /**
     * 金额舍入方式: the inverse of POS_StoreParamWrite.RoundType; "0" is no rounding (two decimals)
     */
    public ToFixed RoundType() {
        switch (getValue("BaseSetting", "RoundType", "0")) {
            case "1":
                return ToFixed.DOWN_NON;
            case "2":
                return ToFixed.DOWN_ONE;
            case "3":
                return ToFixed.NON;
            case "4":
                return ToFixed.ONE;
            default:
                return ToFixed.TWO;
        }
    }
}
