/*
 * Keeps a WebSocket open to the push address from Sp while the service exists and routes each
 * order message to the registered listeners. onCreate creates the client, sets the access token as
 * its Authorization header and connects; onDestroy closes it. onMessage posts each text to the
 * main looper. There, dispatch reads type, orderNo and platformOrderNo and calls the matching
 * listener method. Clients bind through MyBinder to reach the instance and register.
 */
package com.evvitor.aibaopos.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evvitor.aibaopos.http.websocket.JWebSocketClient;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.baselibrary.util.L;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * 外卖订单推送: 连上设置里的推送地址 (Sp.getApos_ws_url), 收到的订单消息
 * {type, orderNo, platformOrderNo} 在主线程交给各监听者
 */
public class BindService extends Service {

    private final MyBinder mBinder = new MyBinder();
    /**
     * addReceiverListener refuses duplicates, so each listener is called once per message.
     */
    private final List<ReceiverListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private JWebSocketClient mClient;

    public interface ReceiverListener {
        /**
         * 美团新订单
         */
        void meituanDealOrderMqMsg(String orderNo, String platformOrderNo);

        /**
         * 饿了么新订单
         */
        void elmDealOrderMqMsg(String orderNo, String platformOrderNo);

        /**
         * 饿了么取消订单
         */
        void elmCancelOrderMqMsg();

        /**
         * 微店新订单
         */
        void wangdianmirStoreCusrOrderMqMsg(String customerOrderNo, String cOrderNo);

        /**
         * 微店取消订单
         */
        void wangdianmirStoreCusrCancelOrderMqMsg(String customerOrderNo);

        /**
         * 有待接单的微信点餐订单
         */
        void wxdcNotConfirmMqMsg();
    }

    public class MyBinder extends Binder {
        public BindService getService() {
            return BindService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The address and token are read once here, so later changes in Sp apply only when the
        // service is created again.
        mClient = new JWebSocketClient(URI.create(Sp.getApos_ws_url())) {
            @Override
            public void onMessage(final String message) {
                super.onMessage(message);
                // Posting moves dispatch and every listener call onto the main thread.
                mHandler.post(() -> dispatch(message));
            }
        };
        mClient.addHeader("Authorization", Sp.getAccessToken());
        mClient.connect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mClient.close();
        super.onDestroy();
    }

    public void addReceiverListener(ReceiverListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeReceiverListener(ReceiverListener listener) {
        mListeners.remove(listener);
    }

    /**
     * A message that is not a JSON object is logged and dropped. str turns missing or null fields
     * into empty strings, so an absent type falls to the default branch.
     */
    private void dispatch(String message) {
        JsonObject json;
        try {
            json = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            L.d("BindService 无法识别的消息：" + message);
            return;
        }
        String type = str(json, "type");
        String orderNo = str(json, "orderNo");
        String platformOrderNo = str(json, "platformOrderNo");
        // Iterating a copy lets a listener remove itself inside its callback without a
        // ConcurrentModificationException. The switch runs per listener, so an unknown type is
        // logged once per listener and not at all when none are registered.
        for (ReceiverListener listener : new ArrayList<>(mListeners)) {
            switch (type) {
                case "meituanDealOrder":
                    listener.meituanDealOrderMqMsg(orderNo, platformOrderNo);
                    break;
                case "elmDealOrder":
                    listener.elmDealOrderMqMsg(orderNo, platformOrderNo);
                    break;
                case "elmCancelOrder":
                    listener.elmCancelOrderMqMsg();
                    break;
                case "wangdianmirStoreCusrOrder":
                    // For this type, orderNo is passed as customerOrderNo and platformOrderNo as
                    // cOrderNo.
                    listener.wangdianmirStoreCusrOrderMqMsg(orderNo, platformOrderNo);
                    break;
                case "wangdianmirStoreCusrCancelOrder":
                    // Only orderNo is passed here, as customerOrderNo.
                    listener.wangdianmirStoreCusrCancelOrderMqMsg(orderNo);
                    break;
                case "wxdcNotConfirm":
                    listener.wxdcNotConfirmMqMsg();
                    break;
                default:
                    L.d("BindService 未处理的消息：" + message);
                    break;
            }
        }
    }

    private static String str(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
