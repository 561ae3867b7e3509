/*
 * Checks a staff code and password against the local staff table and hands the matching staff
 * record to the listener. The title comes from the argument that newInstance stores under the key
 * data, and bindViews reads it, so the dialog has to be created through newInstance. OK and the
 * Enter keys both run auth, while cancel closes the dialog without calling the listener.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.baselibrary.util.T;

/**
 * 授权: another staff member enters code and password for an action the cashier may not do; the
 * caller is given that staff member and checks the permission itself.
 */
public class AuthFragment extends MyDialogFragment {

    private EditText et_staffCode;
    private EditText et_password;
    private Button btn_ok;
    private Button btn_cancel;
    private OnResultListener mResultListener;

    public interface OnResultListener {
        void onResult(POS_Staff posStaff);
    }

    /**
     * @param permissionName 需要授权的操作, shown in the title
     */
    public static AuthFragment newInstance(String permissionName) {
        AuthFragment fragment = new AuthFragment();
        Bundle args = new Bundle();
        args.putString("data", permissionName);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnResultListener listener) {
        mResultListener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_auth;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        ((TextView) findViewById(R.id.tv_title)).setText("授权：" + getArguments().getString("data"));
        et_staffCode = (EditText) findViewById(R.id.et_staffCode);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        setViewClick(btn_ok, btn_cancel);
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_ok) {
            auth();
        } else if (v == btn_cancel) {
            dismiss();
        }
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // Both the main Enter key and the keypad Enter submit, and returning true marks the key as
        // handled; any other key is passed on as unhandled.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            auth();
            return true;
        }
        return false;
    }

    private void auth() {
        String staffCode = et_staffCode.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        // Both fields must hold text before the staff table is queried.
        if (TextUtils.isEmpty(staffCode)) {
            T.showShort("请输入工号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            T.showShort("请输入密码");
            return;
        }
        POS_Staff staff = new POS_StaffRead().login(staffCode, password);
        if (staff == null) {
            T.showShort("工号或密码错误");
            // Only the password is cleared after a mismatch, so the staff code stays for another
            // try.
            et_password.setText("");
            return;
        }
        // The dialog is dismissed before the listener runs. The listener receives the staff member
        // who signed in here, not the cashier, and checks the permission itself.
        dismiss();
        mResultListener.onResult(staff);
    }
}
