/*
 * Asks the user to update. launch packs the text, the VersionBean and the force flag into the
 * intent, and initView reads them back into the views that bindViews found. Tapping update checks
 * the download URL, locks the button, shows the bar and calls download. download streams the
 * package to a fixed file on a background thread and sends progress, success and failure back
 * through mHandler. Success calls install, which hands the file to the system installer. Without
 * force the screen then closes; with force it stays, and Back, outside touches and cancel are
 * disabled.
 */
package com.evvitor.aibaopos.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.http.bean.VersionBean;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新提示 (a dialog-styled screen): shows the new version's text; "立即更新" downloads the
 * package into C.ROOT_DRC and opens the installer. A forced update has no cancel and ignores Back
 * and touches outside.
 */
public class VersionActivityDialog extends MyActivity {

    private TextView tv_content;
    private ProgressBar pb_download;
    private Button btn_update;
    private Button btn_cancel;
    private VersionBean bean;
    private boolean force;

    public static void launch(Activity activity, String content, VersionBean bean, boolean force) {
        Intent intent = new Intent(activity, VersionActivityDialog.class);
        intent.putExtra("content", content);
        // Read back with getSerializableExtra, so the bean must travel as a Serializable for the
        // cast in initView to work.
        intent.putExtra("data", bean);
        intent.putExtra("force", force);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_version_dialog;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        tv_content = (TextView) findViewById(R.id.tv_content);
        pb_download = (ProgressBar) findViewById(R.id.pb_download);
        btn_update = (Button) findViewById(R.id.btn_update);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        setViewClick(btn_update, btn_cancel);
    }

    @Override
    protected void initView() {
        bean = (VersionBean) getIntent().getSerializableExtra("data");
        force = getIntent().getBooleanExtra("force", false);
        tv_content.setText(getIntent().getStringExtra("content"));
        pb_download.setVisibility(View.GONE);
        setFinishOnTouchOutside(!force);
        if (force) {
            btn_cancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_cancel) {
            finish();
        } else if (v == btn_update) {
            String url = bean.getData().getDownloadUrl();
            if (TextUtils.isEmpty(url)) {
                T.showShort("没有安装包下载地址");
                return;
            }
            // Stays disabled unless the download fails, so a second tap can't start another thread
            // writing the same file.
            btn_update.setEnabled(false);
            pb_download.setVisibility(View.VISIBLE);
            download(url);
        }
    }

    /**
     * 强制更新时返回键无效
     */
    @Override
    public void onBackPressed() {
        if (!force) {
            super.onBackPressed();
        }
    }

    private void download(final String url) {
        // OkHttp's execute blocks, and Android does not allow network calls on the main thread, so
        // the work runs here and every view change is posted through mHandler.
        new Thread(() -> {
            File dir = new File(C.ROOT_DRC);
            if (!dir.exists()) dir.mkdirs();
            // Fixed name, and FileOutputStream truncates it, so each download replaces the last
            // one.
            File file = new File(dir, "aibaopos.apk");
            try {
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                try {
                    // A non-2xx status or a missing body becomes an exception, so it takes the
                    // same failure path as a network error.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new Exception("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; then no progress is
                    // posted and the bar keeps its start value.
                    long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long sum = 0;
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Computed in long before the cast: 500,000 of 2,000,000 bytes
                                // gives 50,000,000 / 2,000,000 = 25.
                                final int progress = (int) (sum * 100 / total);
                                mHandler.post(() -> pb_download.setProgress(progress));
                            }
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    response.close();
                }
                // Posted only after both finally blocks have closed the file and response, so the
                // installer gets the complete package.
                mHandler.post(() -> install(file));
            } catch (Exception e) {
                Logger.e(e, "下载失败：%s", url);
                // Re-enables the button and hides the bar so the user can try again.
                mHandler.post(() -> {
                    T.showShort("下载失败，请重试");
                    btn_update.setEnabled(true);
                    pb_download.setVisibility(View.GONE);
                });
            }
        }).start();
    }

    /**
     * 打开安装界面
     */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // With force this screen stays under the installer, so leaving the installer without
        // installing returns to it.
        if (!force) {
            finish();
        }
    }

    @Override
    protected void restoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void saveInstanceState(Bundle outState) {
    }
}
