/*
 * A dialog that registers a cloud account and then sets up the local data for it. register()
 * checks the fields in order and sends the request with the password MD5-encoded. Only after the
 * server accepts does saveAccount run. On a background thread, it creates the store when none
 * exists and writes the user inside one database transaction. Back on the main thread, it posts
 * WHAT_REGISTER_SUCCESS on the default EventBus and closes the dialog.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.DatabaseUtil;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册云端账号. When the cloud service accepts, the account is kept as the stored cloud account
 * (the next start signs in with it); without a local store one is set up first, as the local mode
 * does. Then the EventBus message 11111 tells LocalCloudSelecterActivity to go on to the login.
 */
public class RegisterFragment extends MyDialogFragment {

    /**
     * Public so that the subscriber can compare Message.what with it.
     */
    public static final int WHAT_REGISTER_SUCCESS = 11111;

    private EditText et_userName;
    private EditText et_password;
    private EditText et_password2;
    private EditText et_storeName;
    private EditText et_contractman;
    private EditText et_mobileNo;
    private Button btn_register;
    private Button btn_cancel;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_register;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password2 = (EditText) findViewById(R.id.et_password2);
        et_storeName = (EditText) findViewById(R.id.et_storeName);
        et_contractman = (EditText) findViewById(R.id.et_contractman);
        et_mobileNo = (EditText) findViewById(R.id.et_mobileNo);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        setViewClick(btn_register, btn_cancel);
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_cancel) {
            dismiss();
        } else if (v == btn_register) {
            register();
        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * Checks run in order: account, password, matching confirmation, store name; the contact name
     * and mobile number may be empty.
     */
    private void register() {
        final String userName = et_userName.getText().toString().trim();
        final String password = et_password.getText().toString().trim();
        final String storeName = et_storeName.getText().toString().trim();
        final String contractman = et_contractman.getText().toString().trim();
        final String mobileNo = et_mobileNo.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            T.showShort("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            T.showShort("请输入密码");
            return;
        }
        // Both password fields are compared after trimming, so surrounding spaces never cause a
        // mismatch.
        if (!password.equals(et_password2.getText().toString().trim())) {
            T.showShort("两次输入的密码不一致");
            return;
        }
        if (TextUtils.isEmpty(storeName)) {
            T.showShort("请输入店铺名称");
            return;
        }
        // The server receives MD5Utils.encode(password), while the typed password goes on to
        // saveAccount and initPOS_User.
        VersionRequest.register(getActivity(), userName, MD5Utils.encode(password), storeName, contractman, mobileNo,
                new DisposeDataListener<Object>() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        T.showShort("注册成功");
                        // Local data is written only after the server has accepted the account; on
                        // failure nothing is stored.
                        saveAccount(userName, password, storeName, contractman, mobileNo);
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
                        T.showShort("注册失败:" + e.getEmsg());
                    }
                });
    }

    /**
     * The store setup and the user row share one transaction, so an exception in either ends it
     * without setTransactionSuccessful and nothing is kept.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveAccount(final String userName, final String password, final String storeName,
                             final String contractman, final String mobileNo) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                PosHelper.instance().getWrite().beginTransaction();
                try {
                    // 没有本地店铺时先初始化 (the session's store otherwise)
                    if (new POS_StoreRead().getItem() == null) {
                        C.StoreId = SqlUtils.getUUID();
                        DatabaseUtil.init(C.StoreId, storeName, contractman, mobileNo, "");
                    }
                    // The user row is written through the same writable database that holds the
                    // open transaction.
                    new POS_UserWrite().initPOS_User(PosHelper.instance().getWrite(), userName, password, C.StoreId);
                    PosHelper.instance().getWrite().setTransactionSuccessful();
                } finally {
                    PosHelper.instance().getWrite().endTransaction();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread after the transaction has ended, so the
                // subscriber sees the committed rows.
                Message msg = Message.obtain();
                msg.what = WHAT_REGISTER_SUCCESS;
                EventBus.getDefault().post(msg);
                // Allows state loss because the background work can finish after the host activity
                // has saved its state.
                dismissAllowingStateLoss();
            }
        }.execute();
    }
}
