package com.evvitor.baselibrary.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Every dialog fragment of this kind is listed in mFragments from onCreate to onDestroy, so
 * BaseActivity can tell whether a dialog opened after it is still open.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public static final List<BaseDialogFragment> mFragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.add(this);
    }

    @Override
    public void onDestroy() {
        mFragments.remove(this);
        super.onDestroy();
    }
}
