/*
 * Main screen built on BaseMainActivity that adapts to whether a cloud account is stored locally.
 * With a stored user name and password it hides the register link and shows the cloud entry, and
 * starts the auto-upload service one minute later. Without them it shows the register link
 * instead. The cloud entry opens a browser with token JSON in the query string. Missing delivery
 * keys are fetched once at start-up, and each resume may reconnect Bluetooth printers.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.app.service.AutoUploadService;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.RefreshWaimaiInfo;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.mvp.ui.activity.base.BaseMainActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.RegisterFragment;
import com.evvitor.aibaopos.paysdk.sxf.SxfSdk;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.bluetooth.BleConnUtil;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.baselibrary.util.T;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MainActivity extends BaseMainActivity {

    private TextView  tv_yun,tv_yunenter;
    /**
     * Read in initView. The cloud entry is clickable only when this user has a name and password,
     * so onMultiClick can use it without a null check.
     */
    private POS_User pos_user;

    @Override
    public void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Crash reports are tagged with the current store id.
        CrashReport.setUserId(C.StoreId);
        tv_yunenter=(TextView)findViewById(R.id.tv_yunenter);
        tv_yun=(TextView)findViewById(R.id.tv_yun);

    }

    @Override
    protected void initView() {
        super.initView();

        SxfSdk sxfSdk = new SxfSdk(this);
        sxfSdk.hasPayConfig();

        pos_user=new POS_UserRead().getItem();
        // A stored user with both a name and a password is treated as bound to a cloud account.
        if(pos_user!=null && !TextUtils.isEmpty(pos_user.getUserName()) && !TextUtils.isEmpty(pos_user.getPassword())){
            tv_yun.setText(pos_user.getUserName());
            tv_yun.setVisibility(View.GONE);
            findViewById(R.id.ll_yun).setVisibility(View.GONE);
            findViewById(R.id.view_line).setVisibility(View.GONE);

            //延时一分钟后启动后台自动上传服务
            mHandler.postDelayed(() -> {
                Intent intent = new Intent(MainActivity.this, AutoUploadService.class);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }, 60000);

            tv_yunenter.setVisibility(View.VISIBLE);
            setViewClick(tv_yunenter);
        }else {
            tv_yun.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_yun).setVisibility(View.VISIBLE);
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            tv_yunenter.setVisibility(View.GONE);
            setViewClick(tv_yun);
        }

        //同步外卖信息
        if(TextUtils.isEmpty(Sp.getAccessToken())){
            VersionRequest.refreshWaimaiInfo(this, new DisposeDataListener<RefreshWaimaiInfo>() {
                @Override
                public void onSuccess(RefreshWaimaiInfo result) {
                    new POS_StoreRead().getItem();
                    if(result.getErrorCode() == 0) {
                        Sp.setAccessToken(result.getData().getAccessToken());
                        Sp.setSignKey(result.getData().getSignKey());
                    }
                }

                @Override
                public void onFailure(OkHttpException failuar) {

                }
            });
        }
    }

    @Override
    public void onMultiClick(View v) {
        if(v == tv_yunenter){
            // A system administrator with cached token JSON reuses it without a request. Other
            // staff request a token with the user name and staff code joined by ':' and the staff
            // password.
            if(C.posStaff.isSys()&&!TextUtils.isEmpty(C.GetTokenData)){
                //系统管理员，直接用本地数据的token登录
                login(C.GetTokenData);
            }else {
                VersionRequest.getToken(this, pos_user.getUserName() + ":" + C.posStaff.getStaffCode(), C.posStaff.getPassword(), true, new DisposeDataListener<TokenBean>() {
                    @Override
                    public void onSuccess(TokenBean result) {
                        Sp.setAuthorization("Bearer " + result.getData().getAccess_token());
                        // The whole TokenBean is serialised, and the new bearer value is saved
                        // first.
                        String json = new Gson().toJson(result);
                        login(json);
                    }

                    @Override
                    public void onFailure(OkHttpException failuar) {
                        T.showShort("登录失败:" + failuar.getEmsg());
                    }
                });
            }
        }else if(v == tv_yun){
            RegisterFragment.newInstance().show(getSupportFragmentManager(), null);
        }else{
            super.onMultiClick(v);
        }
    }

    private void login(String data) {
        try {
            // The JSON is URL-encoded and passed as the q parameter. UTF-8 is supported on every
            // Java platform, so the catch is never reached.
            browserUrl(VersionRequest.getAibaocloud()+"?q="+ URLEncoder.encode(data,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动浏览器
     * @param url
     */
    private void browserUrl(String url){
        try {
            // Any failure to open the URL, such as when no browser can handle the intent, is
            // reported with a toast.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            T.showShort("打开失败，请安装浏览器！");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //启动时自动连接蓝牙设备
        boolean autoConnDevice = (Boolean) SPUtils.getValue("AutoConnDevice", false);
        if (!BleConnUtil.isConnecting && autoConnDevice) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // If Bluetooth is off, this resume only turns it on; scanning happens on a resume
            // where the adapter is already enabled.
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            } else {
                // Existing links are dropped before the BLE setup and scan rule are applied and
                // scanning starts, in that order.
                BleManager.getInstance().disconnectAllDevice();
                BleConnUtil.getInstance().initFastBle();
                BleConnUtil.getInstance().setScanRule();
                BleConnUtil.getInstance().startScan(this);
            }
        }
    }
}
