/*
 * Collects an activation code in a modal dialog and checks it with a remote service before
 * anything is stored. activate refuses an empty code or an unset service address before any
 * request is made, then posts the code with the device serial. On success the code is written to a
 * file, the dialog is dismissed, and the host activity's onActivityResult is called with
 * RESULT_OK. On failure only a toast appears and the dialog stays open for another try. The exit
 * button ends the application.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.CommonRequest;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.base.BaseActivity;
import com.evvitor.baselibrary.util.T;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 软件激活: shown when the offline licence check fails. The code typed is sent with this device's
 * serial to the activation service (Sp.getActivateUrl); only when the service accepts it is the
 * code written to C.ROOT_DRC/activate and start-up goes on to the login, through the host's
 * onActivityResult (SplashActivity enters the login from there).
 */
public class ActivateFragment extends MyDialogFragment {

    private EditText et_code;
    private Button btn_activate;
    private Button btn_exit;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_activate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be cancelled, so back or a touch outside does not close it; only exit
        // or a successful activation leaves it.
        setCancelable(false);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        et_code = (EditText) findViewById(R.id.et_code);
        btn_activate = (Button) findViewById(R.id.btn_activate);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        setViewClick(btn_activate, btn_exit);
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_activate) {
            activate();
        } else if (v == btn_exit) {
            MyApp.getContext().exit();
        } else {
            super.onMultiClick(v);
        }
    }

    private void activate() {
        // The code is final so that the response callback writes the same code that was sent.
        final String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            T.showShort("请输入激活码");
            return;
        }
        if (TextUtils.isEmpty(Sp.getActivateUrl())) {
            T.showShort("未设置激活服务地址");
            return;
        }
        RequestParams params = new RequestParams()
                .put("code", code)
                .put("machineCode", Build.SERIAL);
        // The service answers {errorCode, msg}; errorCode 0 is the only acceptance.
        CommonOkHttpClient.getVersion(getActivity(),
                CommonRequest.createPostRequest(getActivity(), Sp.getActivateUrl(), params),
                new DisposeDataHandle(new DisposeDataListener<Object>() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        try {
                            File dir = new File(C.ROOT_DRC);
                            // Missing parent directories are created first. FileWriter without
                            // append replaces any earlier file, leaving only this code in it.
                            if (!dir.exists()) dir.mkdirs();
                            FileWriter writer = new FileWriter(new File(dir, "activate"));
                            try {
                                writer.write(code);
                            } finally {
                                // close runs in finally so the file is released even when write
                                // throws.
                                writer.close();
                            }
                        } catch (IOException e) {
                            T.showShort("激活码保存失败：" + e.getMessage());
                            // When the write fails, the dialog stays open and the host is not
                            // told, so activation can be tried again.
                            return;
                        }
                        T.showShort("激活成功");
                        // The activity is taken before dismiss and then called with request code 0
                        // and no data.
                        BaseActivity activity = (BaseActivity) getActivity();
                        dismiss();
                        activity.onActivityResult(0, Activity.RESULT_OK, null);
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
                        // A failure leaves the typed code in place for another attempt.
                        T.showShort("激活失败：" + e.getEmsg());
                    }
                }, null), true);
    }
}
