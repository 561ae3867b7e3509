package com.evvitor.aibaopos.storage.sp;

import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.baselibrary.util.SPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本地设置 (preferences), in the same file as SPUtils; each setting under its own key.
 */
public class Sp extends SPUtils {

    //-------------------- 数据同步 --------------------

    /**
     * 上次同步的服务器时间 "yyyy-MM-dd HH:mm:ss", "" before the first full download
     */
    public static String getServerTime() {
        return (String) get("serverTime", "");
    }

    public static void setServerTime(String serverTime) {
        put("serverTime", serverTime);
    }

    // 下载数据时显示进度
    public static boolean isLoadDataShow() {
        return (Boolean) get("loadDataShow", true);
    }

    // 每单结算后立即上传
    public static boolean getUploadNow() {
        return (Boolean) get("uploadNow", true);
    }

    //-------------------- 收银 --------------------

    // 相同商品合并为一行
    public static boolean getMergeItem() {
        return (Boolean) get("mergeItem", true);
    }

    // 客显显示单价 (否则显示总价)
    public static boolean isUnitWayGuestShow() {
        return (Boolean) get("unitWayGuestShow", false);
    }

    // 副屏显示 (双屏异显)
    public static boolean getDifferent() {
        return (Boolean) get("different", false);
    }

    // 会员精确查询
    public static boolean isAccurate() {
        return (Boolean) get("accurate", false);
    }

    public static void setAccurate(boolean b) {
        put("accurate", b);
    }

    /**
     * 挂单: each map holds one held cart, keyed "millis_salesType_saleStatus_customerId".
     * Returns a new mutable list; throws when the stored JSON does not fit these types.
     */
    public static List<Map<String, ArrayList<POS_SalesDetail>>> getEntryOrders() {
        return getSerializableList("entryOrders", new TypeToken<Map<String, ArrayList<POS_SalesDetail>>>() {
        }.getType());
    }

    public static void setEntryOrders(List<?> list) {
        setSerializable("entryOrders", list);
    }

    //-------------------- 支付 --------------------

    // 服务商序列号
    public static String getServiceNo() {
        return (String) get("serviceNo", "");
    }

    // 有服务商时优先使用本地微信配置
    public static boolean getFirstUseAbWx() {
        return (Boolean) get("firstUseAbWx", false);
    }

    // 扫码支付窗口显示二维码
    public static boolean getShowQR() {
        return (Boolean) get("showQR", true);
    }

    // 挂账后打印
    public static boolean isPrintCharge() {
        return (Boolean) get("printCharge", false);
    }

    public static void setPrintCharge(boolean b) {
        put("printCharge", b);
    }

    //-------------------- 打印 --------------------

    // 每行字符数: 32 (58mm) or 48 (80mm)
    public static int getPrinterSize() {
        return (Integer) get("printerSize", 32);
    }

    // 打印宽度 (点): 384 (58mm) or 576 (80mm)
    public static int getPrinterWidth() {
        return (Integer) get("printerWidth", 384);
    }

    // 文本打印 (否则图片打印)
    public static boolean getPrint_text() {
        return (Boolean) get("print_text", true);
    }

    // 网络打印机
    public static boolean getNetworkPrinting() {
        return (Boolean) get("networkPrinting", false);
    }

    public static void setNetworkPrinting(boolean b) {
        put("networkPrinting", b);
    }

    // 网络打印机 IP (the printer is reached on port 9100)
    public static String getNetAddress() {
        return (String) get("netAddress", "");
    }

    public static void setNetAddress(String address) {
        put("netAddress", address);
    }

    // 打印后走纸行数
    public static int getRollnRows() {
        return (Integer) get("rollnRows", 3);
    }

    // 打印份数, numeric strings
    public static String getCopiesSales() {
        return (String) get("copiesSales", "1");
    }

    public static String getCopiesHandover() {
        return (String) get("copiesHandover", "1");
    }

    public static String getCopiesRecharge() {
        return (String) get("copiesRecharge", "1");
    }

    public static String getcopiesRefundCustCharge() {
        return (String) get("copiesRefundCustCharge", "1");
    }

    // 小票页头/页尾文字
    public static String getReceiptsHead() {
        return (String) get("receiptsHead", "");
    }

    public static String getReceiptsTail() {
        return (String) get("receiptsTail", "");
    }

    // 小票页头/页尾图片 (C.PATH_ReceiptsPicHead / C.PATH_ReceiptsPicTail)
    public static boolean isReceiptsPicHead() {
        return (Boolean) get("receiptsPicHead", false);
    }

    public static boolean isReceiptsPicTail() {
        return (Boolean) get("receiptsPicTail", false);
    }

    // 小票打印商品编码
    public static boolean getPrintCode() {
        return (Boolean) get("printCode", false);
    }

    // 小票打印单号条码
    public static boolean isBrandCode() {
        return (Boolean) get("brandCode", false);
    }

    // 1: 价签的会员价一栏打印零售价
    public static int get_print_vipprice() {
        return (Integer) get("print_vipprice", 0);
    }

    //-------------------- 云端服务器 --------------------

    /**
     * 云端服务器地址, 如 http://host:port; 登录前的请求都用它, 登录后没有 token 给出的接口域名时也用它.
     * 存在单独的文件里, clearAll 不清除; "" 未设置
     */
    public static String getCloudUrl() {
        return cloudServer().getString("cloudUrl", "");
    }

    public static void setCloudUrl(String url) {
        cloudServer().edit().putString("cloudUrl", url).apply();
    }

    private static android.content.SharedPreferences cloudServer() {
        return com.evvitor.baselibrary.base.BaseApplication.getContext()
                .getSharedPreferences("cloud_server", android.content.Context.MODE_PRIVATE);
    }

    //-------------------- 激活服务 --------------------

    /**
     * 激活服务地址 (完整网址); 与云端服务器地址存在同一个文件里, clearAll 不清除; "" 未设置
     */
    public static String getActivateUrl() {
        return cloudServer().getString("activateUrl", "");
    }

    public static void setActivateUrl(String url) {
        cloudServer().edit().putString("activateUrl", url).apply();
    }
}
