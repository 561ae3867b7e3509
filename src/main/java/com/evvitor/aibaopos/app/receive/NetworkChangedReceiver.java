/*
 * On each connectivity broadcast, shows a short warning toast when C.isYun is set and no active
 * network is connected.
 */
package com.evvitor.aibaopos.app.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.T;

/**
 * 网络变化: 云端模式下断网时提示
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (C.isYun && (info == null || !info.isConnected())) {
            T.showShort("网络已断开，云端数据暂时无法同步");
        }
    }
}
