package com.evvitor.serialport;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 客显 (LED pole display on a serial port). Each call lights one indicator (ESC s n) and shows
 * the number (ESC Q A digits CR). Writes run on their own thread; when the port file is not
 * there (or no port is set) nothing is sent.
 */
public class GuestShow {
    private static final String TAG = "GuestShow";
    private static final ExecutorService pool = Executors.newSingleThreadExecutor();
    private final String path;

    /**
     * @param path the serial device, e.g. /dev/ttyS1; null for no display
     */
    public GuestShow(String path) {
        this.path = path;
    }

    // 单价
    public void unit(String value) {
        show('1', value);
    }

    // 总计
    public void total(String value) {
        show('2', value);
    }

    // 收款
    public void pay(String value) {
        show('3', value);
    }

    // 找零
    public void change(String value) {
        show('4', value);
    }

    private void show(final char light, final String value) {
        if (path == null || !new File(path).exists()) {
            return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try (FileOutputStream out = new FileOutputStream(path)) {
                    out.write(new byte[]{0x1b, 's', (byte) light});
                    out.write(new byte[]{0x1b, 'Q', 'A'});
                    out.write(String.valueOf(value).getBytes(Charset.forName("US-ASCII")));
                    out.write(0x0d);
                    out.flush();
                } catch (IOException e) {
                    Log.e(TAG, "客显写入失败", e);
                }
            }
        });
    }
}
