/*
 * getInstance builds a one-shot object holding the activity, the image list and the listener, and
 * downloadGoodsImages runs it. The method posts the optional progress dialog to the main thread,
 * then starts one worker thread. That thread walks the list in order and calls download for each
 * image, counting failures. It then posts both the dialog dismissal and the single callback back
 * through the main-thread handler. All instances share one static OkHttpClient.
 */
package com.evvitor.aibaopos.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evvitor.aibaopos.storage.sql.bean.POS_ItemImage;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemImageWrite;
import com.evvitor.baselibrary.base.BaseActivity;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 商品图片下载: fetches the listed images into C.PIC_DRC as "<ItemId>.jpg" on a worker thread,
 * marks each fetched one downloaded, then reports on the main thread: success when every image
 * came, image failure when one or more did not. Callable from any thread.
 */
public class NewImageDownLoadUtil {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Activity activity;
    private final List<POS_ItemImage> list;
    private final boolean isShow;
    private final OnDownloadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private NewImageDownLoadUtil(Activity activity, List<POS_ItemImage> list, boolean isShow, OnDownloadListener listener) {
        this.activity = activity;
        this.list = list;
        // The flag is forced off for any activity that is not a BaseActivity, so the casts in
        // downloadGoodsImages only run on a BaseActivity.
        this.isShow = isShow && activity instanceof BaseActivity;
        this.listener = listener;
    }

    /**
     * @param isShow 下载时显示进度框
     */
    public static NewImageDownLoadUtil getInstance(Activity activity, List<POS_ItemImage> list, boolean isShow, OnDownloadListener listener) {
        return new NewImageDownLoadUtil(activity, list, isShow, listener);
    }

    public void downloadGoodsImages() {
        if (isShow) {
            // Posting through the main-looper handler shows the dialog on the main thread even
            // when this method is called from a worker thread.
            handler.post(() -> ((BaseActivity) activity).showProgressDialog("图片下载中，请稍等..."));
        }
        new Thread(() -> {
            File dir = new File(C.PIC_DRC);
            if (!dir.exists()) dir.mkdirs();
            POS_ItemImageWrite write = new POS_ItemImageWrite();
            int fail = 0;
            for (POS_ItemImage image : list) {
                // The file name comes from the item id, so downloading the same item again
                // overwrites its earlier file.
                if (download(image.getImageUrl(), new File(dir, image.getItemId() + ".jpg"))) {
                    write.updateIsDownload(image.getId());
                } else {
                    fail++;
                }
            }
            // For example, 10 images with 1 failed download give fail = 1, so success is false and
            // onDownloadImageFail is called.
            final boolean success = fail == 0;
            // Dismissing the dialog before calling the listener lets the callback show its own UI
            // on the main thread.
            handler.post(() -> {
                if (isShow) {
                    ((BaseActivity) activity).dismissProgressDialog();
                }
                if (success) {
                    listener.onDownloadSuccess();
                } else {
                    listener.onDownloadImageFail();
                }
            });
        }).start();
    }

    /**
     * Returns true only after the whole body has been copied to file. An unsuccessful HTTP code, a
     * null body, or any exception is logged and gives false.
     */
    private boolean download(String url, File file) {
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    Logger.e("图片下载失败：%s %d", url, response.code());
                    return false;
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    out.close();
                }
                return true;
            } finally {
                // The response is closed on every path, including the early return for a failed
                // status.
                response.close();
            }
        } catch (Exception e) {
            Logger.e(e, "图片下载失败：%s", url);
            return false;
        }
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloadImageFail();
    }
}
