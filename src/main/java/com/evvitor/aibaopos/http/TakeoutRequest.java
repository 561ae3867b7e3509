/*
 * Sends the delivery-order calls to the delivery domain. Each public method builds its parameters
 * and passes url(path) as the address to the inherited getTakeout or posTakeout sender, together
 * with the listener and the response class. The domain is read again on every call, so a changed
 * domain takes effect on the next request.
 */
package com.evvitor.aibaopos.http;

import android.content.Context;

import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.evvitor.aibaopos.http.bean.ClassifiedNotConfirmOrder;
import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.storage.sp.Sp;

/**
 * 外卖接口: 外卖域名 (Sp.getApos_waimai_domain), 带外卖 accessToken. 平台: M 美团, E 饿了么, W 微店
 */
public class TakeoutRequest extends BaseRequest {

    /**
     * Adds a slash only when the domain lacks one. For path "order/list", a domain "d" and a
     * domain "d/" both give "d/order/list".
     */
    private static String url(String path) {
        String domain = Sp.getApos_waimai_domain();
        return (domain.endsWith("/") ? domain : domain + "/") + path;
    }

    /**
     * 待接单的订单号, 按平台分; platform 为 null 时全部平台
     */
    public static void getClassifiedNotConfirmOrder(Context context, String platform, boolean isShow,
                                                    DisposeDataListener<ClassifiedNotConfirmOrder> listener) {
        RequestParams params = new RequestParams();
        // A null platform leaves the parameter out entirely, which the doc above treats as all
        // platforms; TakeoutPresenter passes null in both of its lookups.
        if (platform != null) {
            params.put("platform", platform);
        }
        getTakeout(context, url("order/classifiedNotConfirm"), params, listener, ClassifiedNotConfirmOrder.class, isShow);
    }

    /**
     * 一个平台的订单, 新的在前
     */
    public static void getOrderList(Context context, String platform, DisposeDataListener<WaimaiOrder> listener) {
        // The show flag is fixed to true here and in confirmOrder; only the pending lookup lets
        // the caller choose it.
        getTakeout(context, url("order/list"), new RequestParams().put("platform", platform), listener, WaimaiOrder.class, true);
    }

    /**
     * 接单; 返回的 records 里是接下的订单
     */
    public static void confirmOrder(Context context, String platform, String orderId,
                                    DisposeDataListener<WaimaiOrder> listener) {
        RequestParams params = new RequestParams().put("platform", platform).put("orderId", orderId);
        posTakeout(context, url("order/confirm"), params, listener, WaimaiOrder.class, true);
    }
}
