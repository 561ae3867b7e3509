/*
 * Startup screen for the point-of-sale app. It sets the request channel by device type, asks for
 * any missing runtime permissions, then runs the startup sequence on a background task. The
 * sequence first checks the local database version, then picks one of three paths: a cloud login
 * with the stored account, an offline path through a local activation file, or a mode-selection
 * screen. A cloud login result updates shared static fields in C, stored preferences and the local
 * store row, and may start a data download. Every path that continues ends in enterLogin, which
 * fetches pending item images and then opens the login screen with a notice text and a
 * password-error flag.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.google.gson.Gson;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.RefreshWaimaiInfo;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.http.bean.VersionBean;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ActivateFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemImage;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemImageRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.DataDownloadUtil;
import com.evvitor.aibaopos.utils.NewImageDownLoadUtil;
import com.evvitor.aibaopos.utils.UrlUtil;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.VersionActivityDialog;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends MyActivity {



    /**
     * Notice text passed to the login screen as the extra "data". It stays null unless a token
     * result shows an expiry within 30 days, or a failure shows the store expired no more than 15
     * days ago.
     */
    private String tips;
    /**
     * Message id handled in handleMessage, so the activation dialog is shown on the handler's
     * thread.
     */
    private static final int WHAT_ACTIVATE_FRAGMENT = 877;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_splash;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {

    }

    @Override
    protected void restoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void saveInstanceState(Bundle outState) {

    }

    /**
     * Overridden without calling super, so the Back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void initView() {
        // These static request fields are set before requestPermissions() starts the startup
        // sequence, so every request this class sends sees them already set.
        if (isPhone()) {
            RequestParams.sysname = "MRetail";
            RequestParams.channel = "M";
        } else {
            RequestParams.sysname = "AnRetail";
            RequestParams.channel = "A";
        }
        requestPermissions();
    }

    /**
     * 登录请求
     */
    protected void init() {
        // 检查数据库
        if (checkDatabase()) {
            // checkDatabase returns true only when it has started a forced version check. The rest
            // of startup is then dropped, and that request's callback decides what happens next.
            return;
        }
        // Both reads come from the local database that checkDatabase has just set up through
        // PosHelper.instance(). item is null when no store row is saved.
        final POS_Store item = new POS_StoreRead().getItem();
        POS_User user = new POS_UserRead().getItem();
        // 如果账号不为空,且又不是单机版,先走登录,不管有网没网
        if (user != null
                && !TextUtils.isEmpty(user.getUserName())
                && !TextUtils.isEmpty(user.getPassword())) {
            // 如果账号禁用,则就不调登录接口了,直接进单机版
            if (user.getDisabled()==1){
                // A disabled account skips the network and runs in local mode. If there is no
                // store row, or isSelf() holds, preferences are wiped and
                // LocalCloudSelecterActivity opens; otherwise the activation file decides.
                C.isYun=false;
                if (item == null || isSelf()) {
                    Sp.clearAll();
                    startActivity(new Intent(this, LocalCloudSelecterActivity.class));
                    finish();
                } else {
                    activate();
                }
                // Returning here means the token request below is never sent for a disabled
                // account.
                return;
            }
            // Cloud mode is set before the token request is sent; some failure responses set it
            // back to false.
            C.isYun = true;
            final POS_User finalUser = user;
            // The stored password is sent MD5-encoded. Both callbacks run after init() has already
            // returned.
            VersionRequest.getToken(this, finalUser.getUserName(),
                    MD5Utils.encode(finalUser.getPassword()), false,
                    new DisposeDataListener<TokenBean>() {
                @Override
                public void onSuccess(TokenBean t) {
                    // 更新url
                    UrlUtil.initRalvitecUrl(t);
                    // The whole token response is kept as JSON in a static field.
                    C.GetTokenData=new Gson().toJson(t);
                    // 更新数据
                    Sp.setAuthorization("Bearer " + t.getData().getAccess_token());
                    C.CommServerAccocunt1 = t.getData().getUsername();
                    C.StoreId = t.getData().getStoreId();
                    t.getData().getStoreCheckFlag();
                    // Only the part before the first space is kept, so "yyyy-MM-dd HH:mm:ss"
                    // becomes just its day and both dates are compared as whole days.
                    String servergetTime = t.getData().getServerTime().split(" ")[0];      // 服务器时间
                    Date expretionDate = DateUtil.parseStrToDate(t.getData().getExpiretionTime(), "yyyy-MM-dd");
                    Date serverDate = DateUtil.parseStrToDate(servergetTime, "yyyy-MM-dd"); // 服务器时间
                    // The tip is set only when the expiry is on or after the server day and at
                    // most 2592000000 ms (30 × 86400000) later. An expiry 10 days ahead gives
                    // 864000000 ms, which is inside the window; an expiry already passed gives a
                    // negative difference and no tip.
                    if (expretionDate.getTime() - serverDate.getTime() >= 0
                            && expretionDate.getTime() - serverDate.getTime() <= 2592000000L/*Tip<=30*/) {
                        tips = "店铺于：" + t.getData().getExpiretionTime() + " 到期，届时将无法使用云端功能，如需继续使用请联系卖家。";
                    }
                    // The version type is kept in C and on the store row; downloadLogin reads
                    // C.storeVersionType to decide whether to download data.
                    C.storeVersionType = t.getData().getStoreVersionType();
                    C.expiretionTime = t.getData().getExpiretionTime();
                    if (item == null) {
                        // No store row to copy into: startup goes on to the optional download.
                        downloadLogin();
                        return;
                    }
                    item.setStoreVersionType(t.getData().getStoreVersionType());
                    try{
                        // posStore is a JSON string inside the token data. Each field is copied
                        // only when its key is present and not JSON null, so missing keys keep the
                        // values already stored locally.
                        JSONObject posStore = new JSONObject(t.getData().getPosStore());
                        if (!posStore.isNull("storeName")) {
                            item.setStoreName(posStore.getString("storeName"));
                        }
                        if (!posStore.isNull("storeUserCode")) {
                            item.setStoreUserCode(posStore.getString("storeUserCode"));
                        }
                        if (!posStore.isNull("contractman")) {
                            item.setContractman(posStore.getString("contractman"));
                        }
                        if (!posStore.isNull("mobileNo")) {
                            item.setMobileNo(posStore.getString("mobileNo"));
                        }
                        if (!posStore.isNull("addres")) {
                            item.setAddres(posStore.getString("addres"));
                        }
                        if (!posStore.isNull("waimaiAccessToken")) {
                            // The access token and sign key are written to preferences as well as
                            // to the store row.
                            Sp.setAccessToken(posStore.getString("waimaiAccessToken"));
                            item.setWaimaiAccessToken(posStore.getString("waimaiAccessToken"));
                        }
                        if (!posStore.isNull("waimaiSignKey")) {
                            Sp.setSignKey(posStore.getString("waimaiSignKey"));
                            item.setWaimaiSignKey(posStore.getString("waimaiSignKey"));
                        }
                        if (!posStore.isNull("eleBindingStatus")) {
                            item.setEleBindingStatus(posStore.getString("eleBindingStatus"));
                        }
                        if (!posStore.isNull("meituanBindingStatus")) {
                            item.setMeituanBindingStatus(posStore.getString("meituanBindingStatus"));
                        }
                        if (!posStore.isNull("microBindingStatus")) {
                            item.setMicroBindingStatus(posStore.getString("microBindingStatus"));
                        }
                        // If preferences still hold no access token after the copy, a separate
                        // refresh request is sent. Its result only updates preferences, and
                        // startup does not wait for it.
                        if (TextUtils.isEmpty(Sp.getAccessToken())){
                            VersionRequest.refreshWaimaiInfo(SplashActivity.this,
                                    new DisposeDataListener<RefreshWaimaiInfo>() {
                                        @Override
                                        public void onSuccess(RefreshWaimaiInfo data) {
                                            new POS_StoreRead().getItem();
                                            // Only errorCode 0 updates preferences; any other
                                            // code, or a failure, leaves them as they are.
                                            if (data.getErrorCode()==0){
                                                Sp.setAccessToken(data.getData().getAccessToken());
                                                Sp.setSignKey(data.getData().getSignKey());
                                            }
                                        }

                                        @Override
                                        public void onFailure(OkHttpException failuer) {
                                        }
                                    });
                        }
                    }catch (JSONException e){
                        // A malformed posStore only skips the field copy. The store row is still
                        // saved and startup goes on.
                        e.printStackTrace();
                    }
                    // The row is saved with the new version type even when parsing failed; after
                    // that comes the optional data download.
                    new POS_StoreWrite().update(item);
                    downloadLogin();
                }

                @Override
                public void onFailure(OkHttpException failuer) {
                    // If the activity was destroyed while the request was pending, nothing is
                    // shown or started.
                    if(isDestroyed()){
                        return;
                    }
                    boolean pwdError = false;
                    // An ecode of -1 is never treated as a wrong password and goes on to the login
                    // screen.
                    if (failuer.getEcode()==-1){
                        pwdError=false;
                    }else {
                        if (failuer.getErrorCode() == 27013) {// 密码不正确
                            // Only this code sets the flag that reaches the login screen as the
                            // extra "data2".
                            pwdError = true;
                        }else if (failuer.getErrorCode() == 27027){
                            // For this code the response body is parsed for the server day and the
                            // store's expiretionTime, and cloud mode is turned off.
                            String responseObjString = (String) failuer.getResponseObj();
                            try {
                                JSONObject jsonObject = new JSONObject(responseObjString);
                                JSONObject data2 = jsonObject.getJSONObject("data");
                                String servergetTime = data2.getString("serverTime").split(" ")[0];      // 服务器时间
                                String posStore = data2.getString("posStore");
                                String expiretionTime=((JSONObject)new JSONObject(posStore)).getString("expiretionTime");
                                Date expretionDate = DateUtil.parseStrToDate(expiretionTime, "yyyy-MM-dd");
                                Date serverDate = DateUtil.parseStrToDate(servergetTime, "yyyy-MM-dd"); // 服务器时间
                                C.isYun = false;

                                // Here the difference is server day minus expiry. From 0 to
                                // 1296000000 ms (15 days) after expiry a warning tip is set.
                                // Beyond that the stored user is marked disabled, so the next
                                // start takes the disabled branch in init(). For example, 20 days
                                // past expiry gives 1728000000 ms, which is over the limit.
                                if (serverDate.getTime() - expretionDate.getTime() >= 0
                                        && serverDate.getTime() - expretionDate.getTime() <= 1296000000/*15*24*3600*1000*/) {

                                    tips = "店铺于：" + expiretionTime + " 已到期，云账号保留15天，请尽快续费，否则自动转为本地单机版！";
                                }  else if (serverDate.getTime() - expretionDate.getTime() > 1296000000/*15*24*3600*1000*/) {
                                    T.showLong("云端账号已禁用");
                                    finalUser.setDisabled(1);
                                    new POS_UserWrite().update(finalUser);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else if (failuer.getErrorCode() == 200031) {
                            // For this code the server's message is shown and confirming exits the
                            // app. The return keeps enterLogin from running.
                            new CommonConfirmDialog(SplashActivity.this,  failuer.getEmsg(), "确定").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                                @Override
                                public void doConfirm(DialogInterface dialog) {
                                    MyApp.getContext().exit();
                                }
                            }).show();
                            return;
                        }
                    }
                    // Every other outcome, including a parse error in the branch above, goes on to
                    // the login screen.
                    enterLogin(pwdError);
                }
            });
        } else {
            // Without a complete stored account, local mode is chosen in the same way as for a
            // disabled account.
            C.isYun = false;
            if (item == null || isSelf()) {
                Sp.clearAll();
                startActivity(new Intent(this, LocalCloudSelecterActivity.class));
                finish();
            } else {
                activate();
            }
        }
    }
    /**
     * 更新数据库 如果升级了版本就强制更新完成之前不能干啥
     */
    private boolean checkDatabase() {

        // The database file sits under C.ROOT_DRC/databases. getRootdatabasesFile creates the root
        // folder if it is missing.
        File dbFile = new File(getRootdatabasesFile(), "POS.db");
        if (dbFile.exists()) {
            // The database is opened only to read its stored schema version, and it is closed in
            // both branches.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            int dbver = db.getVersion();
            // A stored version above DB_VERSION starts a forced version check, and true is returned
            // so the caller stops startup.
            if (dbver > PosHelper.DB_VERSION) {
                sendMessageToast("数据库版本不匹配，强制升级版本");
                Logger.d("数据库版本不匹配，强制升级版本");
                VersionRequest.getVersionDownload(this, false, new DisposeDataListener<VersionBean>() {
                    @Override
                    public void onSuccess(final VersionBean t) {
                        // The update dialog opens only when the server reports a non-empty
                        // versionNum greater than the installed version code. Otherwise, or if the
                        // request fails, a toast is shown and the splash closes without going
                        // further.
                        if ((t.getData() != null
                                && !TextUtils.isEmpty(t.getData().getVersionNum()))&&Integer.valueOf(t.getData().getVersionNum())>AppUtils.getVersionCode(SplashActivity.this)) {
                            String data;
                            if (!TextUtils.isEmpty(t.getData().getVerDesc())) {
                                data = "发现新版本\n" + t.getData().getVerDesc();
                            } else {
                                data = "发现新版本";
                            }
                            VersionActivityDialog.launch(SplashActivity.this,data,t,true);

                        }else {
                            sendMessageToast("当前版本为最新版");
                            SplashActivity.this.finish();
                        }
                    }

                    @Override
                    public void onFailure(OkHttpException failuer) {
                        sendMessageToast(failuer.getEmsg());
                        SplashActivity.this.finish();
                    }
                });
                // The database is closed as soon as the request has been sent, before its result
                // arrives.
                db.close();
                return true;
            } else {
                db.close();
                // Reached only when the file's version is DB_VERSION or below, or (in the other
                // branch) when no file exists yet.
                PosHelper.instance();
            }
        } else {
            PosHelper.instance();
        }
        return false;
    }

    @Override
    protected void handleMessage(Message msg) {
        // Runs on the handler's thread, so the dialog shows there even though activate() is called
        // from the background task.
        switch (msg.what){
            case WHAT_ACTIVATE_FRAGMENT:
                new ActivateFragment().show(getSupportFragmentManager(),null);
                break;
            default:
                super.handleMessage(msg);
        }
    }

    private void activate() {
        // The first 12 chars of the "activate" file under C.ROOT_DRC are read. If
        // AppUtils.isActivate accepts them, startup goes to login. In every other case (no file, a
        // rejected code or a read error) the message is posted that shows ActivateFragment.
        File file = new File(C.ROOT_DRC);
        if (!file.exists()) {
            file.mkdir();
        }
        File activate = new File(C.ROOT_DRC, "activate");
        if (activate.exists()){
            try {
                FileReader fr = new FileReader(activate);
                try {
                    char[] chars = new char[12];
                    fr.read(chars);
                    if (AppUtils.isActivate(String.valueOf(chars))) {
                        enterLogin();
                        return;
                    }
                }finally {
                    // The reader is closed in finally, so it is also closed on the early return
                    // after enterLogin.
                    fr.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mHandler.sendEmptyMessage(WHAT_ACTIVATE_FRAGMENT);
    }


    private void downloadLogin() {
        // Login goes straight on in local mode, or when no server time is stored. A data download
        // happens only for the professional or enterprise store types, and the login screen opens
        // whether the download succeeds or fails.
        if (!C.isYun || TextUtils.isEmpty(Sp.getServerTime())){
            enterLogin();
        } else  {
            if ("professional".equals(C.storeVersionType)||"enterprise".equals(C.storeVersionType)) {
                // Posted to mHandler, so DataDownloadUtil is built and run on the handler's thread
                // instead of the thread running this callback.
                mHandler.post(() -> new DataDownloadUtil(this, false)
                        .setOnDownloadListener(new DataDownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess() {
                                enterLogin();
                            }

                            @Override
                            public void onDownloadFail(String text) {
                                enterLogin();
                            }

                            @Override
                            public void onDownloadImageFail() {
                                enterLogin();
                            }
                        })
                        .doExecuteDownload());
            }else{
                enterLogin();
            }
        }

    }

    /**
     * Returns only those listed permissions that are not yet granted; an empty list means all of
     * them are granted.
     */
    protected List<String> getPermissionList() {
        List<String> permissionList = new ArrayList<>();
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED)) {
            permissionList.add(Manifest.permission.INTERNET);
        }
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN)
                != PackageManager.PERMISSION_GRANTED)) {
            permissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
        }
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH)
                != PackageManager.PERMISSION_GRANTED)) {
            permissionList.add(Manifest.permission.BLUETOOTH);
        }
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.VIBRATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return permissionList;
    }

    private void requestPermissions() {
        List<String> permissionList = getPermissionList();
        // Request code 1 links this request to its answer in onRequestPermissionsResult. When
        // nothing is missing, execute() runs after a 300 ms delay.
        if (!permissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            ActivityCompat.requestPermissions(this,
                    permissionList.toArray(new String[permissionList.size()]),//将List转为数组
                    1);
        } else {
            mHandler.postDelayed(() -> execute(),300L);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // The first denied permission shows a dialog whose confirm asks again, so startup
                // waits until every permission is granted. An empty result array still goes on to
                // execute().
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = grantResults[i];
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            final String s = permissions[i];
                            new CommonConfirmDialog(this, "权限被拒绝了,请开启，否则无法使用！如果没有弹出授权对话框，请在系统设置->应用->爱宝收银->权限，里授权权限。", "确定").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                                @Override
                                public void doConfirm(DialogInterface dialog) {
                                    requestPermissions();
                                    dialog.dismiss();
                                }
                            }).show();
                            return;
                        }
                    }
                    execute();
                } else {
                    execute();
                }
                break;
            default:
        }
    }

    private void execute() {
        // init() runs in doInBackground, so its database reads run off the main thread. Its return
        // value is not used and onPostExecute does nothing.
        new AsyncTask<Void,Void,Boolean>(){
            @Override
            protected Boolean doInBackground(Void... voids) {
                init();
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
            }
        }.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request or result code, returning here goes on to the login screen.
        enterLogin();
    }

    /**
     * Shortcut for the login screen without a password error.
     */
    final void enterLogin() {
        enterLogin(false);
    }

    private void enterLogin(boolean pwdError) {
        // 在登陆页面之前检查图片是否下载完成,如果未下载完成则先下载图片
        List<POS_ItemImage> list = new POS_ItemImageRead().getAll0();
        // getAll0 supplies the images still to fetch. When there are any, the login screen opens
        // after the download ends, whether it succeeded or failed.
        if (list.size() != 0) {
            NewImageDownLoadUtil.getInstance(this, list, false,
                    new NewImageDownLoadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess() {
                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                // The same intent is built in all three paths, carrying tips as
                                // "data" and pwdError as "data2", and finish() closes the splash
                                // after it starts.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("data", tips);
                                intent.putExtra("data2", pwdError);
                                startActivity(intent);
                                finish();
                        }

                        @Override
                        public void onDownloadImageFail() {
                            // 图片不影响使用，直接进行下一步
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("data", tips);
                            intent.putExtra("data2", pwdError);
                            startActivity(intent);
                            finish();
                        }
                    }).downloadGoodsImages();
        } else {
            // 没有图片需要下载
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("data", tips);
                intent.putExtra("data2", pwdError);
                startActivity(intent);
                finish();
        }
    }

    /**
     * 获取数据库存储路径
     */
    private File getRootdatabasesFile() {
        // mkdirs creates the root folder; the databases subfolder itself is not created here.
        File file = new File(C.ROOT_DRC);
        if (!file.exists()) file.mkdirs();
        return new File(file, "databases");
    }


}
