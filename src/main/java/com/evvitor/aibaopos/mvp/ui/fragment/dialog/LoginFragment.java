/*
 * Re-login dialog for one stored user: it shows the store and user name, asks only for the
 * password, and on success stores the new token and the password. newInstance puts the user into
 * the arguments, and initView reads it back after bindViews has found the fields. The login button
 * sends the user name and the MD5-hashed password to VersionRequest.getToken, whose callback
 * either saves the login data and dismisses or shows the failure reason.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UrlUtil;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;

public class LoginFragment extends MyDialogFragment {

    private POS_User pos_user;

    private Button btnLogin;
    private Button btnCancel;

    private EditText et_storeName;
    private EditText et_userName;
    private EditText et_password;


    /**
     * The fragment must be created here, since initView reads the user from the "pos_user"
     * argument with no fallback.
     */
    public static LoginFragment newInstance(POS_User pos_user) {
        Bundle bundle=new  Bundle ();
        bundle.putSerializable("pos_user",pos_user);
        LoginFragment instance = new LoginFragment ();
        instance.setArguments(bundle);
        return instance ;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        et_storeName = (EditText) findViewById(R.id.et_storeName);
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_password = (EditText) findViewById(R.id.et_password);
        // Focus starts on the password, the only field the user is expected to fill.
        et_password.setFocusable(true);
        et_password.setFocusableInTouchMode(true);
        et_password.requestFocus();


        // Both buttons are registered here; their clicks arrive in onMultiClick and are told apart
        // by view id.
        setViewClick(btnLogin, btnCancel);
    }

    @Override
    protected void initView() {
        super.initView();

        pos_user = (POS_User)getArguments().getSerializable("pos_user");

        et_storeName.setText(C.StoreName);
        et_userName.setText(pos_user.getUserName());
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_login:
                // A blank or whitespace-only password is rejected before any request; the trimmed
                // value is used both for hashing and for storing.
                if(TextUtils.isEmpty(et_password.getText().toString().trim())){
                    T.showShort("请输入密码");
                }else {
                    VersionRequest.getToken(getContext(), pos_user.getUserName(), MD5Utils.encode(et_password.getText().toString().trim()), true, new DisposeDataListener<TokenBean>() {

                        @Override
                        public void onSuccess(TokenBean tokenBean) {
                            //根据返回参数初始化URL
                            UrlUtil.initRalvitecUrl(tokenBean);
                            //保存登录信息
                            C.GetTokenData = new Gson().toJson(tokenBean);
                            // Example: access token abc is stored as "Bearer abc".
                            Sp.setAuthorization("Bearer " + tokenBean.getData().getAccess_token());
                            C.CommServerAccocunt1 = tokenBean.getData().getUsername();
                            // The trimmed password as typed, not its hash, is set on the user and
                            // written with POS_UserWrite.
                            pos_user.setPassword(et_password.getText().toString().trim());
                            new POS_UserWrite().update(pos_user);
                            //关闭登录提示
                            dismiss();

                        }

                        @Override
                        public void onFailure(OkHttpException reason) {
                            // The dialog stays open on failure, so the user can try again.
                            T.showShort("登录失败:"+reason.getEmsg());
                        }
                    });
                }

                break;
        }
    }
}
