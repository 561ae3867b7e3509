/*
 * Copies the ad pictures from the app's assets on C.threadPool, so the caller returns at once.
 * Pictures already present in C.AD_DRC are left alone, and new ones are streamed across in 8 KB
 * chunks.
 */
package com.evvitor.aibaopos.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 广告图片: the pictures packed under assets/ad are copied once into C.AD_DRC, where the customer
 * display (OrderDifferentPresentation) shows them.
 */
public class AdUtil {

    public void copyAdPic(Context context) {
        // The AssetManager is fetched on the calling thread, and the runnable uses it on the pool
        // thread.
        final AssetManager assets = context.getAssets();
        C.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] names = assets.list("ad");
                    // A missing or empty ad folder returns before C.AD_DRC is created.
                    if (names == null || names.length == 0) {
                        return;
                    }
                    File dir = new File(C.AD_DRC);
                    dir.mkdirs();
                    for (String name : names) {
                        File file = new File(dir, name);
                        // An existing file with the same name is not replaced, even if the asset
                        // has changed.
                        if (file.exists()) {
                            continue;
                        }
                        try (InputStream in = assets.open("ad/" + name); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
