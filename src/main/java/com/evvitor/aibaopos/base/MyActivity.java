package com.evvitor.aibaopos.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evvitor.baselibrary.mvp.IPresenter;

/**
 * Base of the app's screens.
 */
public abstract class MyActivity<P extends IPresenter> extends MyBaseActivity<P> {

    /**
     * 移除系统恢复的Fragment: after the process was recreated the FragmentManager brings back the
     * fragments of the saved state; the screen adds its own again, so the restored ones are dropped.
     * Does nothing on a first start (state null).
     */
    protected void removeFragment(Bundle state) {
        if (state == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
