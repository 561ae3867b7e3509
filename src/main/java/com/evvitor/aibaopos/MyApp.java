/*
 * Application subclass that at start-up creates the GpPrinter singleton and, when the saved
 * "useXinYe" flag is true, binds PosprinterService so its binder lands in the static myBinder.
 * Shutdown drains the shared worker pool, then the database pool, and only then closes the
 * PosHelper database, so queued work finishes before the connection goes away.
 */
package com.evvitor.aibaopos;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.ralvitec.printer.printer.GpPrinter;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.ProxyHandler;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.base.BaseApplication;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.SPUtils;
import com.orhanobut.logger.Logger;

import net.posprinter.posprinterface.IMyBinder;
import net.posprinter.service.PosprinterService;

public class MyApp extends BaseApplication {
    /**
     * Null until the Xinye service connects; only mSerconnection sets it.
     */
    public static IMyBinder myBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("PackageName", "info = " + AppUtils.getAppProcessName(this));
        GpPrinter.getInstance(this);
        initXinYePrint();

    }

    /**
     * 信业打印机
     */
    public void initXinYePrint() {
        // The flag defaults to false, so the service is bound only once the flag has been stored
        // as true.
        if (SPUtils.getBooleanTag("useXinYe", false))
            bindService(new Intent(this, PosprinterService.class), mSerconnection, BIND_AUTO_CREATE);
    }

    public static MyApp getContext() {
        return (MyApp) mC;
    }

    public ServiceConnection mSerconnection = new ServiceConnection() {
        //绑定成功
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            myBinder = (IMyBinder) service;
            Log.e("myBinder", "connect");

        }

        //断开
        @Override
        public void onServiceDisconnected(ComponentName name) {

            // Only logs; myBinder keeps the binder it was last given.
            Log.e("myBinder", "disconnect");
        }
    };

    @Override
    public void exit() {
        C.threadPool.shutdown();
        // Spins until every queued task has finished, since shutdown alone stops new tasks but
        // does not wait for running ones.
        while (!C.threadPool.isTerminated()) {
        }
        ProxyHandler.databasePool.shutdown();
        while (!ProxyHandler.databasePool.isTerminated()) {
        }
        PosHelper.instance().close();
        super.exit();
    }

    @Override
    public void onTerminate() {
        Logger.e("系统内存不足");
        this.exit();
        super.onTerminate();
    }
}
