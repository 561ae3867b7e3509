/*
 * Base activity that lets the POS session, held in static fields of C and RequestParams, outlive a
 * re-created activity. onSaveInstanceState copies the session into the Bundle. When the activity
 * is created again, onCreate hands that Bundle to restoreInstanceState, which reloads the staff,
 * POS id and open handover from the local database and refills the statics.
 */
package com.evvitor.aibaopos.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_POSClientRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.U;
import com.evvitor.baselibrary.base.BaseActivity;
import com.evvitor.baselibrary.mvp.IPresenter;

import java.util.Date;

public abstract class MyBaseActivity<P extends IPresenter> extends BaseActivity<P> {
    /**
     * Both hooks answer false here; subclasses override them.
     */
    protected boolean isPhone() {
        return false;
    }

    protected boolean isSelf() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restoring happens ahead of super.onCreate, so the static session is already filled when
        // the base activity's onCreate runs.
        if (null != savedInstanceState) {
            restoreInstanceState(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Left empty without calling super, so the framework's restore of view state is skipped; the
     * session itself is restored in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle stat) {
    }

    /**
     * 恢复
     *
     * @param stat bundle
     */
    protected void restoreInstanceState(Bundle stat) {
        // Only when posStaff is null is anything rebuilt; with the statics still set, the Bundle
        // is ignored.
        if (C.posStaff == null) {
            String staffCode = stat.getString("StaffCode");
            POS_StaffRead read = new POS_StaffRead();
            C.posStaff = read.login(staffCode);
            // StoreId is taken from the reloaded staff record rather than from the Bundle.
            C.StoreId = C.posStaff.getStoreId();
            POS_POSClientRead posRead = new POS_POSClientRead();
            String posId = posRead.getCurrentPosId();
            // A blank POS id from the database keeps whatever C.POSId already holds.
            if (!TextUtils.isEmpty(posId))
                C.POSId = posId;
            C.StoreSysCode = stat.getString("StoreSysCode");
            C.StoreUserCode = stat.getString("StoreUserCode");
            C.StoreName = stat.getString("StoreName");
            C.CommServerAccocunt1 = stat.getString("CommServerAccocunt1");
            C.storeVersionType = stat.getString("storeVersionType");
            C.expiretionTime = stat.getString("expiretionTime");
            C.GetTokenData = stat.getString("GetTokenData");
            C.StartTime = (Date) stat.getSerializable("StartTime");
            C.isYun = stat.getBoolean("isYun");
            // Request parameters are restored only in cloud mode, matching what saveInstanceState
            // writes.
            if (C.isYun) {
                RequestParams.StoreSysCode = stat.getString("StoreSysCode");
                RequestParams.sysname = stat.getString("sysname");
                RequestParams.channel = stat.getString("channel");
                RequestParams.operator = stat.getString("operator");
            }
            U.init(false);
            POS_HandoverHRead handoverHRead = new POS_HandoverHRead();
            POS_HandoverH h = handoverHRead.status0();
            // With no record from status0, a new handover is started, with a fresh UUID as its id
            // and the current time in milliseconds as its code.
            if (h == null) {
                C.HandoverId = SqlUtils.getUUID();
                C.HandoverCode = String.valueOf(System.currentTimeMillis());
            } else {
                C.HandoverId = h.getId();
                C.HandoverCode = h.getHandoverCode();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveInstanceState(outState);
    }

    protected void saveInstanceState(Bundle outState) {
        // Requires a logged-in staff member, because a null posStaff throws here.
        outState.putSerializable("StaffCode", C.posStaff.getStaffCode());
        outState.putString("StoreSysCode", C.StoreSysCode);
        outState.putString("StoreUserCode", C.StoreUserCode);
        outState.putString("StoreName", C.StoreName);
        outState.putString("CommServerAccocunt1", C.CommServerAccocunt1);
        outState.putString("storeVersionType", C.storeVersionType);
        outState.putString("expiretionTime", C.expiretionTime);
        outState.putString("GetTokenData", C.GetTokenData);
        outState.putSerializable("StartTime", C.StartTime);
        outState.putBoolean("isYun", C.isYun);
        if (C.isYun) {
            // Uses the same key as the C.StoreSysCode value written above, so in cloud mode
            // restore reads the RequestParams value into both fields.
            outState.putString("StoreSysCode", RequestParams.StoreSysCode);
            outState.putString("sysname", RequestParams.sysname);
            outState.putString("channel", RequestParams.channel);
            outState.putString("operator", RequestParams.operator);
        }
    }
}
