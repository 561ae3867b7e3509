/*
 * Lifecycle order matters to subclasses. onAttach stores the host as a BaseActivity, onCreate
 * builds the main-looper Handler, and onCreateView sets the root view before bindViews and
 * initView run. onDestroy unregisters the broadcast receiver and drops queued handler messages. So
 * mHandler is null before onCreate and mRootView before onCreateView, and the one receiver is the
 * only registration the class tracks.
 */
package com.evvitor.aibaopos.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.base.BaseActivity;
import com.evvitor.baselibrary.callback.OnMultiClickListener;

import java.util.concurrent.ExecutorService;

/**
 * Base fragment, the same pattern as BaseActivity: inflates getLayoutRes(), then bindViews() and
 * initView(); a main-looper handler routed to handleMessage; clicks through onMultiClick; one
 * local broadcast receiver routed to onReceive.
 */
public abstract class MyFragment extends Fragment implements View.OnClickListener {

    protected BaseActivity mActivity;
    protected Handler mHandler;
    // 后台任务 (the app's shared worker)
    protected ExecutorService mThreadPool = C.threadPool;
    protected View mRootView;
    private MyReceiver mReceiver;

    /**
     * 设置布局
     */
    protected abstract int getLayoutRes();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity is not a BaseActivity.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Messages sent from any thread are handled on the main thread and then forwarded to the
        // subclass's handleMessage.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                MyFragment.this.handleMessage(msg);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRootView is set before bindViews so findViewById works there; attachToRoot false leaves
        // adding the view to the framework.
        mRootView = inflater.inflate(getLayoutRes(), container, false);
        bindViews();
        initView();
        return mRootView;
    }

    /**
     * 绑定控件
     */
    protected void bindViews() {
    }

    /**
     * 初始化视图
     */
    protected void initView() {
    }

    protected void handleMessage(Message msg) {
    }

    /**
     * Looks up views through mRootView, so calling it before onCreateView throws
     * NullPointerException.
     */
    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 设置视图点击监听
     */
    protected void setViewClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // When isNoFastClick returns false the click is dropped and onMultiClick is not called.
        if (!OnMultiClickListener.isNoFastClick())
            return;
        onMultiClick(v);
    }

    public void onMultiClick(View v) {
    }

    /**
     * 按键抬起, passed on by the activity; true when handled
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 添加广播Action; only the first call registers until unRegisterReceiver
     */
    protected void registerReceiver(String... actions) {
        // Later calls, even with other actions, are ignored until unRegisterReceiver clears
        // mReceiver, so the first call's filter stays in force.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);
    }

    protected void unRegisterReceiver() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            // Clearing the field lets a later registerReceiver register again and makes repeated
            // unregister calls do nothing.
            mReceiver = null;
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyFragment.this.onReceive(context, intent);
        }
    }

    protected void onReceive(Context context, Intent intent) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is removed in onDestroy rather than when the view goes, so broadcasts can
        // still arrive after onDestroyView. Queued handler messages are removed so none reach
        // handleMessage afterwards.
        unRegisterReceiver();
        mHandler.removeCallbacksAndMessages(null);
    }
}
