/*
 * Runs a repeating upload loop while C.isYun is set. Each start command shows the foreground
 * notification on Android O and later. It then either stops the service when the flag is off or
 * starts a loop if none is active. Each pass builds a fresh UploadDataUtils in auto mode. A login
 * failure or the end of a pass calls next(), which schedules another pass on the main looper until
 * onDestroy clears the flag and pending posts.
 */
package com.evvitor.aibaopos.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.baselibrary.util.L;

import java.util.List;

/**
 * 后台自动上传: 云端模式下把待上传的数据分批传到云端, 传完后隔一段时间再查
 */
public class AutoUploadService extends Service {

    private static final String CHANNEL_ID = "auto_upload";
    private static final int NOTIFICATION_ID = 1001;
    private static final long UPLOAD_DELAYED = 1000;//两批之间的间隔
    private static final long CHECK_DELAYED = 60 * 1000;//传完或失败后, 一分钟后再查

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isRunning;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the notification needs a channel; creating one again with the same ID
            // on later starts does not add a second one.
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "数据上传", NotificationManager.IMPORTANCE_LOW));
            startForeground(NOTIFICATION_ID, new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle("数据自动上传")
                    .setSmallIcon(android.R.drawable.stat_sys_upload)
                    .build());
        }
        if (!C.isYun) {
            //单机版不上传
            stopSelf();
        } else if (!isRunning) {
            // isRunning keeps repeated start commands from opening a second parallel loop;
            // START_STICKY asks the system to restart the service if it is killed.
            isRunning = true;
            upload();
        }
        return START_STICKY;
    }

    private void upload() {
        new UploadDataUtils(this) {
            @Override
            public boolean isAutoUpload() {
                return true;
            }

            @Override
            public long getAutoUploadDelayed() {
                return UPLOAD_DELAYED;
            }
        }.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onLoginFail(OkHttpException reasonObj) {
                L.d("自动上传登录失败：" + reasonObj.getEmsg());
                next();
            }

            @Override
            public void onProgressUpdate(int index, List<TableBean> tableBeans, String dateString) {
                StringBuilder sb = new StringBuilder();
                for (TableBean bean : tableBeans) {
                    // An index of 1 is logged as success and any other value as failure, with one
                    // line per table and its row count.
                    sb.append("状态：").append(index == 1 ? "成功" : "失败").append("; 同步数量：").append(bean.getDataList().size())
                            .append("; 表：").append(bean.getTableName()).append("; ").append(dateString).append("\n");
                }
                L.d(sb.toString());
            }

            @Override
            public void onPostExecute(boolean isSuccess) {
                next();
            }
        }).executeUpdate();
    }

    /**
     * Both a login failure and a finished pass lead here, so the next pass always waits
     * CHECK_DELAYED (60 × 1000 = 60 000 ms). The flag stops a pass that ends after onDestroy from
     * scheduling another.
     */
    private void next() {
        if (isRunning) {
            mHandler.postDelayed(this::upload, CHECK_DELAYED);
        }
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // Removing every queued callback drops a pass that is already scheduled, so none starts
        // after the service is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
