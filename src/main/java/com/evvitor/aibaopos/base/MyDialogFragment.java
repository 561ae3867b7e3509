package com.evvitor.aibaopos.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evvitor.aibaopos.R;
import com.evvitor.baselibrary.base.BaseDialogFragment;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;

/**
 * Base dialog: inflates getLayoutRes(), then bindViews() and initView(). Clicks set through
 * setViewClick reach onMultiClick (fast clicks dropped), the dialog's key releases reach onKeyUp,
 * and a toolbar in the layout (R.id.toolbar) carries the menu of onCreateOptionsMenu.
 */
public abstract class MyDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    protected View mRootView;
    protected Toolbar mToolbar;
    protected MyOnClickListener mListener;

    /**
     * 设置布局
     */
    protected abstract int getLayoutRes();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutRes(), container, false);
        bindViews();
        initView();
        return mRootView;
    }

    /**
     * 绑定控件; the toolbar of the layout, if any, becomes the dialog's menu bar
     */
    protected void bindViews() {
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar instanceof Toolbar) {
            setSupportActionBar((Toolbar) toolbar);
        }
    }

    /**
     * 初始化视图
     */
    protected void initView() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            // Key events go to the dialog's window, not to the activity.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return event.getAction() == KeyEvent.ACTION_UP && onKeyUp(keyCode, event);
                }
            });
        }
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * The menu of onCreateOptionsMenu goes onto the toolbar, its items to onOptionsItemSelected,
     * and the navigation button closes the dialog.
     */
    protected void setSupportActionBar(Toolbar toolbar) {
        mToolbar = toolbar;
        toolbar.getMenu().clear();
        onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
        toolbar.setOnMenuItemClickListener(item -> onOptionsItemSelected(item));
        toolbar.setNavigationOnClickListener(v -> dismiss());
    }

    protected boolean isPhone() {
        return false;
    }

    /**
     * 宽度铺满屏幕
     */
    protected void fullWidth() {
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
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
        if (!OnMultiClickListener.isNoFastClick())
            return;
        onMultiClick(v);
    }

    public void onMultiClick(View v) {
    }

    /**
     * 按键抬起, true when handled
     */
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 结果回调
     */
    public void setListener(MyOnClickListener listener) {
        mListener = listener;
    }
}
