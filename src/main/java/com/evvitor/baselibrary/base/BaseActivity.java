/*
 * Base for activities: onCreate sets the layout from getLayoutRes, builds a main-thread Handler,
 * then calls bindViews and initView in that order. Clicks on views passed to setViewClick go
 * through a fast-click check before onMultiClick. Local broadcasts reach onReceive through an
 * inner receiver, and Handler messages reach handleMessage. A counter lets nested
 * showProgressDialog calls share one dialog. onDestroy unregisters the receiver, drops queued
 * messages and closes the dialog.
 */
package com.evvitor.baselibrary.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.evvitor.baselibrary.R;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.mvp.IPresenter;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.CustomProgress;

public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements View.OnClickListener {

    //创建时已打开的DialogFragment数量
    private int lastSize;
    protected Toolbar mToolbar;
    protected P mPresenter;
    protected MyReceiver mReceiver;
    protected Handler mHandler;
    private Dialog loadingDialog;//进度条对话框
    private int showNum;//显示的次数

    protected abstract void bindViews(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so onOptionsItemSelected can compare against the
        // BaseDialogFragment.mFragments count present when this activity started.
        lastSize = BaseDialogFragment.mFragments.size();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        // Built before bindViews and initView so subclass setup can already send messages; each
        // one is routed to the overridable handleMessage.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseActivity.this.handleMessage(msg);
            }
        };
        bindViews(savedInstanceState);
        initView();
    }


    /**
     * 设置布局（只返回布局的文件id，不需要设置）
     */
    protected abstract int getLayoutRes();

    /**
     * 初始化视图
     */
    protected abstract void initView();

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void handleMessage(Message msg) {
        // Code -2 shows msg.obj as text through T.showLong and is skipped when obj is null; code
        // -3 closes the soft keyboard; other codes do nothing here.
        if (msg.what == -2) {
            if (msg.obj != null) {
                T.showLong(msg.obj.toString());
            }
        } else if (msg.what == -3) {
            KeyBoardUtils.closeKeybord(BaseActivity.this);
        }
    }

    protected void sendMessageToast(String message) {
        mHandler.sendMessage(mHandler.obtainMessage(-2, message));
    }

    /**
     * 只用设置需要的toolbar的action和导航栏
     */
    public void setSupportActionBar() {
        // The layout must contain R.id.toolbar; once it is the action bar, the up arrow is enabled
        // and the subtitle becomes the version name prefixed with V.
        this.setSupportActionBar(mToolbar = (Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setSubtitle("V" + AppUtils.getVersionName(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home finishes only if no entries were added since onCreate; otherwise the superclass
            // handles it. Example: lastSize 1 and size 2 give 1, so finish is skipped.
            if ((BaseDialogFragment.mFragments.size() - lastSize) == 0) {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgressDialog() {
        showProgressDialog(getString(R.string.please_wait));
    }

    public void showProgressDialog(String message) {
        if (!isFinishing()) {
            // Two shows set showNum to 2; one dismiss leaves 1 and the dialog open, and the second
            // closes it. While finishing, calls neither create nor count.
            if (showNum == 0) {
                loadingDialog = CustomProgress.show(this, message, false, null);
            }
            showNum++;
        }
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null) {
            // With no dialog open nothing changes, so extra dismissals cannot push the counter
            // below zero.
            showNum--;
            if (showNum <= 0) {
                loadingDialog.dismiss();
                loadingDialog = null;
                showNum = 0;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unRegisterReceiver();
        mHandler.removeCallbacksAndMessages(null);
        // Closes the dialog whatever the count of open requests.
        showNum = 0;
        // With showNum forced to 0 the decrement gives -1, which takes the close branch and resets
        // the counter to 0.
        dismissProgressDialog();
    }

    public void closeKeybord() {
        KeyBoardUtils.closeKeybord(this);
    }

    /**
     * 设置视图点击监听
     *
     * @param views View...
     */
    protected void setViewClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 设置视图点击监听
     *
     * @param viewIds viewIds
     */
    protected void setViewClick(int... viewIds) {
        for (int viewId : viewIds) {
            // Each id must exist in the current layout, because the findViewById result is used
            // without a null check.
            this.findViewById(viewId).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by OnMultiClickListener.isNoFastClick never reach onMultiClick, which
        // subclasses override to handle clicks.
        if (!OnMultiClickListener.isNoFastClick())
            return;
        onMultiClick(v);
    }

    public void onMultiClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 添加广播Action
     *
     * @param actions
     */
    protected void registerReceiver(String... actions) {
        // Only the first call registers; later calls, even with other actions, are ignored until
        // unRegisterReceiver clears mReceiver.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    protected void unRegisterReceiver() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            // Cleared so registerReceiver can register again and a second unregister does nothing.
            mReceiver = null;
        }
    }

    /**
     * Forwards each matching local broadcast to onReceive, which is empty unless a subclass
     * overrides it.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity.this.onReceive(context, intent);
        }
    }

    protected void onReceive(Context context, Intent intent) {
    }
}
