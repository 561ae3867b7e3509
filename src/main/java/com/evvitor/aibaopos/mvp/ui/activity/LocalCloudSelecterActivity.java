/*
 * Start screen that either sets the terminal up in local mode or logs it in to the cloud, and then
 * hands over to LoginActivity. Local mode builds a new store in the database on a background
 * thread. Cloud login asks for a token and stores what it returns in the shared C fields and Sp.
 * It then checks the store check flag against the local store, downloads data and then goods
 * images, and records the user and the delivery keys before moving on. A successful registration
 * dialog reports back through an EventBus Message. The USB attach/detach receiver lives from
 * initView to onDestroy.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.app.receive.USBReceiver;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.http.bean.VersionBean;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.RegisterFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemImage;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemImageRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.DataDownloadUtil;
import com.evvitor.aibaopos.utils.DatabaseUtil;
import com.evvitor.aibaopos.utils.NewImageDownLoadUtil;
import com.evvitor.aibaopos.utils.UrlUtil;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.VersionActivityDialog;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements DisposeDataListener<TokenBean> so that the token request made in login() reports back
 * to this activity's own onSuccess and onFailure.
 */
public class LocalCloudSelecterActivity extends MyActivity implements DisposeDataListener<TokenBean> {

    private ImageView btn_more;

    private Button btnLocal;
    private Button btnLogin;
    private Button btnRegister;
    private EditText et_userName,et_password;

    /**
     * 到期提示
     */
    private String tips;

    /**
     * Server time string from the token response; only the part before the first space is parsed
     * as a yyyy-MM-dd date.
     */
    private String serverTime;
    /**
     * Created and registered in initView and unregistered in onDestroy, so the two calls must stay
     * paired.
     */
    private USBReceiver mUsbReceiver;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        // Must run before any registration can finish, so that onGetMessage receives the success
        // Message; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        btnLocal=findViewById(R.id.btn_local);
        btnLocal.setOnClickListener(this);
        btnLogin=findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        btnRegister=findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        et_userName=findViewById(R.id.et_userName);
        et_password=findViewById(R.id.et_password);
        // Only a key-up of either Enter key is consumed and turned into a login click. Every other
        // key returns false, so normal typing in the password field goes through.
        et_password.setOnKeyListener(new View.OnKeyListener()//仅当在EditText控件上按键时才触发监听器
        {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP ){
                    if(keyCode==KeyEvent.KEYCODE_ENTER || keyCode==KeyEvent.KEYCODE_NUMPAD_ENTER )
                    {
                        //回车键触发登录
                        btnLogin.performClick();
                        return true;
                    }
                }
                return false;
            }
        });
        btn_more = findViewById(R.id.btn_more);
        btn_more.setOnClickListener(this);


    }

    @Override
    public void onMultiClick(View v) {
        // Sends each click to its action by view id; ids that match no case do nothing.
        switch (v.getId()){
            case R.id.btn_register:
                RegisterFragment.newInstance().show(getSupportFragmentManager(),null);
                break;
            case R.id.btn_local:
                initDbAndLogin();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_more:
                // The manual version check also shows the up-to-date toast when the response
                // carries no data or an empty version number.
                VersionRequest.getVersionDownload(this, true, new DisposeDataListener<VersionBean>() {
                    @Override
                    public void onSuccess(VersionBean responseObj) {
                        if (responseObj.getData()!=null && !TextUtils.isEmpty(responseObj.getData().getVersionNum())){
                            // The version number must be a decimal integer string, since
                            // Integer.valueOf throws on anything else. For example, "25" against
                            // an installed version code of 24 opens the update dialog, while "24"
                            // shows the up-to-date toast.
                            int newVersion = Integer.valueOf(responseObj.getData().getVersionNum());
                            if (newVersion > AppUtils.getVersionCode(LocalCloudSelecterActivity.this)) {
                                String content;
                                if(TextUtils.isEmpty(responseObj.getData().getVerDesc())) {
                                    content = "发现新版本";
                                } else {
                                    content = "发现新版本\n" + responseObj.getData().getVerDesc();
                                }
                                VersionActivityDialog.launch(LocalCloudSelecterActivity.this
                                        , content
                                        , responseObj
                                        , false);
                            }else{
                                T.showShort("当前版本为最新版");
                            }
                        }else{
                            T.showShort("当前版本为最新版");
                        }
                    }

                    @Override
                    public void onFailure(OkHttpException failuar) {
                        T.showLong(failuar.getEmsg());
                    }
                });

                break;
        }
    }

    private void login() {
        if(TextUtils.isEmpty(et_userName.getText().toString().trim())) {
            T.showShort("请输入账号");
            return;
        }
        if(TextUtils.isEmpty(et_password.getText().toString().trim())) {
            T.showShort("请输入密码");
            return;
        }
        // The password is trimmed and sent as its MD5 hash. The result comes back through this
        // class's onSuccess or onFailure.
        VersionRequest.getToken(this, et_userName.getText().toString().trim(), MD5Utils.encode(et_password.getText().toString().trim()), true, this);
    }

    @Override
    protected void restoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void initView()  {
        usbReceiver();
    }

    /**
     * USB设备的插拔广播
     */
    private void usbReceiver() {
        mUsbReceiver = new USBReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(mUsbReceiver, filter);
    }

    @Override
    protected void saveInstanceState(Bundle savedInstanceState) {

    }

    /**
     * 进入登录界面，并带上到期提示
     */
    private void enterLogin(){

        // tips stays null unless onSuccess found the store expiring within 30 days. finish() takes
        // this screen out of the back stack.
        Intent i = new Intent(this, LoginActivity.class);
        i.putExtra("data",tips);
        startActivity(i);
        finish();
    }

    @Override
    public void onSuccess(TokenBean responseObj) {
        // The URLs, token JSON, bearer authorization, store id and account name are all saved
        // before the device check below. A rejected device therefore still leaves them set.
        UrlUtil.initRalvitecUrl(responseObj);
        C.expiretionTime=responseObj.getData().getExpiretionTime();
        C.GetTokenData=new Gson().toJson(responseObj);
        Sp.setAuthorization("Bearer " + responseObj.getData().getAccess_token());
        C.StoreId=responseObj.getData().getStoreId();
        C.CommServerAccocunt1 =responseObj.getData().getUsername();
        String  storeCheckFlag=responseObj.getData().getStoreCheckFlag();
        serverTime=responseObj.getData().getServerTime();
        String serverTime1 = serverTime.split(" ")[0];
        Date date1 = DateUtil.parseStrToDate(responseObj.getData().getExpiretionTime(), "yyyy-MM-dd");//到期时间
        Date date2 = DateUtil.parseStrToDate(serverTime1,"yyyy-MM-dd");//当前时间

        // The expiry tip is shown when the expiry date falls from 0 to 30 days after the server
        // date, both inclusive. The 30L forces long arithmetic: 30*24*60*60*1000 = 2,592,000,000
        // is above the int maximum of 2,147,483,647. A date already past, or one more than 30 days
        // ahead, leaves tips null.
        if (date1.getTime()-date2.getTime()>=0 && (date1.getTime()-date2.getTime())<=30L*24*60*60*1000) {
            tips = "店铺于："+responseObj.getData().getExpiretionTime()
                    + " 到期，届时将无法使用云端功能，如需继续使用请联系卖家。";

        }
        // The flags are compared only when a local store exists and both flags are non-empty. A
        // mismatch stops the login before any download starts.
        POS_Store pos_store=new POS_StoreRead().getItem();
        if(pos_store!=null && !TextUtils.isEmpty(pos_store.getStoreCheckFlag()) && !TextUtils.isEmpty(storeCheckFlag)){
            Logger.d("本地数据库："+pos_store.getStoreCheckFlag());
            Logger.d("后台token返回："+storeCheckFlag);
            if(!pos_store.getStoreCheckFlag().equals(storeCheckFlag)){
                T.showShort("不支持多个设备使用");
                return;
            }
        }

        // The data download runs first and the image download is chained inside its success
        // callback. Every path except onDownloadFail ends by saving the user, loading the delivery
        // keys, setting C.isYun and calling enterLogin.
        new DataDownloadUtil(this,true)
                .setOnDownloadListener(new DataDownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        // If there are no images to fetch, the image step is skipped with a toast
                        // and the login finishes straight away.
                        List<POS_ItemImage> list = new POS_ItemImageRead().getAll0();
                        if (list.size() != 0) {
                            NewImageDownLoadUtil.getInstance(LocalCloudSelecterActivity.this, list, false, new NewImageDownLoadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess() {
                                    // The user is written with the trimmed plain password, not the
                                    // hash sent to the server. The store is read again after the
                                    // download rather than reusing the earlier read, and its
                                    // delivery access token and sign key are copied into Sp.
                                    new POS_UserWrite().initPOS_User(PosHelper.instance().getWrite() , et_userName.getText().toString().trim(), et_password.getText().toString().trim(),responseObj.getData().getStoreId());
                                    POS_Store pos_store=new POS_StoreRead().getItem();
                                    Sp.setAccessToken(pos_store.getWaimaiAccessToken());
                                    Sp.setSignKey(pos_store.getWaimaiSignKey());
                                    C.isYun=true;
                                    enterLogin();
                                }

                                @Override
                                public void onDownloadImageFail() {
                                    new POS_UserWrite().initPOS_User(PosHelper.instance().getWrite() , et_userName.getText().toString().trim(), et_password.getText().toString().trim(),responseObj.getData().getStoreId());
                                    POS_Store pos_store=new POS_StoreRead().getItem();
                                    Sp.setAccessToken(pos_store.getWaimaiAccessToken());
                                    Sp.setSignKey(pos_store.getWaimaiSignKey());
                                    C.isYun=true;
                                    enterLogin();
                                }
                            }).downloadGoodsImages();
                        } else {
                            T.showShort("没有可下载的图片，请更新数据再下载图片");
                            new POS_UserWrite().initPOS_User(PosHelper.instance().getWrite() , et_userName.getText().toString().trim(), et_password.getText().toString().trim(),responseObj.getData().getStoreId());
                            POS_Store pos_store=new POS_StoreRead().getItem();
                            Sp.setAccessToken(pos_store.getWaimaiAccessToken());
                            Sp.setSignKey(pos_store.getWaimaiSignKey());
                            C.isYun=true;
                            enterLogin();
                        }

                    }

                    @Override
                    public void onDownloadFail(String msg) {
                        // When the data download fails, only a dialog is shown. No user is written
                        // and the screen stays open.
                        new CommonConfirmDialog(LocalCloudSelecterActivity.this
                                , msg
                                , "确定")
                                .show();
                    }

                    @Override
                    public void onDownloadImageFail() {
                        // The user and keys are saved at once, but moving to the login screen
                        // waits until the dialog is confirmed.
                        new POS_UserWrite().initPOS_User(PosHelper.instance().getWrite() , et_userName.getText().toString().trim(), et_password.getText().toString().trim(),responseObj.getData().getStoreId());
                        POS_Store pos_store=new POS_StoreRead().getItem();
                        Sp.setAccessToken(pos_store.getWaimaiAccessToken());
                        Sp.setSignKey(pos_store.getWaimaiSignKey());
                        C.isYun=true;
                        new CommonConfirmDialog(LocalCloudSelecterActivity.this
                                , "图片下载失败，请在数据同步界面重新下载"
                                , "确定")
                                .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                                    @Override
                                    public void doConfirm(DialogInterface dialog) {
                                        enterLogin();
                                    }
                                })
                                .show();
                    }
                })
                .doExecuteDownload();
    }

    @Override
    public void onFailure(OkHttpException failuar) {
        // An empty error message falls back to the plain failure text, shown for the long
        // duration.
        if (!TextUtils.isEmpty(failuar.getEmsg())) {
            T.showShort("登录失败:" + failuar.getEmsg());
        } else {
            T.showLong("登录失败");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_localcloud_selecter;
    }

    @Override
    protected void onDestroy() {
        // 解绑定USB广播监听
        unregisterReceiver(mUsbReceiver);
        // Unregistering here matches the register call in bindViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Message msg) {
        Log.e("EventBus", "flag = " + msg.what);
        // Only the register-success code leads on to the login screen; any other what value is
        // just logged.
        if(msg.what == RegisterFragment.WHAT_REGISTER_SUCCESS) {
            enterLogin();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void initDbAndLogin() {
        // The progress dialog is shown on the UI thread. The database is then set up in the
        // background, and the dialog is dismissed before moving to the login screen.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                PosHelper.instance().getWrite().beginTransaction();
                // Each tap on the local button makes a fresh UUID store id, stores it in C.StoreId
                // and initialises the database with empty user, account and password values.
                String storeId = SqlUtils.getUUID();
                C.StoreId = storeId;
                String user = "";
                String suser = "";
                String spwd = "";
                DatabaseUtil.init(storeId, "旗舰店铺", user, suser, spwd);
                // The transaction commits only because it is marked successful before
                // endTransaction.
                PosHelper.instance().getWrite().setTransactionSuccessful();
                PosHelper.instance().getWrite().endTransaction();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                dismissProgressDialog();
                enterLogin();
            }
        }.execute();
    }

}
