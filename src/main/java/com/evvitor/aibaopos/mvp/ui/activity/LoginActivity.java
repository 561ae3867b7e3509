/*
 * Shows the store name and an optional notice, and runs login from the button or from Enter in the
 * password field. login trims both fields and requires them, then checks them with POS_StaffRead.
 * On success it fills the global session in C and RequestParams, continues an open handover or
 * starts a new one, then opens MainActivity and finishes. A wrong login clears only the password
 * field. The save and restore hooks are empty because no session exists yet.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.LoginFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_POSClientRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.U;
import com.evvitor.baselibrary.util.T;

import java.util.Date;

/**
 * 员工登录: staff code and password are checked against POS_Staff; a good login sets the session in
 * C (as MyBaseActivity.restoreInstanceState restores it) and opens the cashier screen. Extras:
 * "data" a notice to show (or null), "data2" true when the stored cloud password was refused, which
 * opens LoginFragment for the stored account.
 */
public class LoginActivity extends MyActivity {

    private TextView tv_storeName;
    private TextView tv_tips;
    private EditText et_staffCode;
    private EditText et_password;
    private Button btn_login;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        tv_storeName = (TextView) findViewById(R.id.tv_storeName);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        et_staffCode = (EditText) findViewById(R.id.et_staffCode);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        setViewClick(btn_login);
        // Enter is handled on key up only, so the matching key down does not log in a second time.
        // performClick goes through the listener set by setViewClick, reaching onMultiClick just
        // like a tap.
        et_password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //回车键触发登录
                if (event.getAction() == KeyEvent.ACTION_UP
                        && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                    btn_login.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        // The store name is refreshed from the local table when a row exists; otherwise whatever
        // C.StoreName already holds is shown.
        POS_Store store = new POS_StoreRead().getItem();
        if (store != null) {
            C.StoreName = store.getStoreName();
        }
        tv_storeName.setText(C.StoreName);
        String tips = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(tips)) {
            tv_tips.setVisibility(View.GONE);
        } else {
            tv_tips.setText(tips);
        }
        // 云账号密码错误, 重新输入
        if (getIntent().getBooleanExtra("data2", false)) {
            // The dialog opens only when a stored account exists; with none, the flag has no
            // effect.
            POS_User user = new POS_UserRead().getItem();
            if (user != null) {
                LoginFragment.newInstance(user).show(getSupportFragmentManager(), null);
            }
        }
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_login) {
            login();
        }
    }

    private void login() {
        String staffCode = et_staffCode.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(staffCode)) {
            T.showShort("请输入工号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            T.showShort("请输入密码");
            return;
        }
        POS_Staff staff = new POS_StaffRead().login(staffCode, password);
        // A failed check clears the password but keeps the staff code, so only the password has to
        // be typed again.
        if (staff == null) {
            T.showShort("工号或密码错误");
            et_password.setText("");
            return;
        }
        // 登录信息
        C.posStaff = staff;
        C.StoreId = staff.getStoreId();
        // The POS id is overwritten only when the local client table gives one, so an earlier
        // value in C is kept otherwise.
        String posId = new POS_POSClientRead().getCurrentPosId();
        if (!TextUtils.isEmpty(posId))
            C.POSId = posId;
        POS_Store store = new POS_StoreRead().getItem();
        C.StoreSysCode = store.getStoreSysCode();
        C.StoreUserCode = store.getStoreUserCode();
        C.StoreName = store.getStoreName();
        C.StartTime = new Date();
        // RequestParams gets the store system code and the staff code, so later requests carry the
        // logged-in store and operator.
        RequestParams.StoreSysCode = C.StoreSysCode;
        RequestParams.operator = staff.getStaffCode();
        U.init(false);
        // 未交班的班次继续, 否则开新班次
        POS_HandoverH h = new POS_HandoverHRead().status0();
        // status0 gives the handover not yet closed. With none, the new id is a fresh UUID and the
        // code is the current time as a millisecond count. Reusing an open handover keeps rows
        // that store C.HandoverId, such as charge ledger rows, in the same shift.
        if (h == null) {
            C.HandoverId = SqlUtils.getUUID();
            C.HandoverCode = String.valueOf(System.currentTimeMillis());
        } else {
            C.HandoverId = h.getId();
            C.HandoverCode = h.getHandoverCode();
        }
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the login screen, so Back from the cashier screen does not return to it.
        finish();
    }

    /**
     * No session to restore before the login.
     */
    @Override
    protected void restoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * No session to save before the login (C.posStaff is still null).
     */
    @Override
    protected void saveInstanceState(Bundle outState) {
    }
}
