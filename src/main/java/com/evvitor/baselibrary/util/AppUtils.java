package com.evvitor.baselibrary.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * 应用信息与激活校验
 */
public class AppUtils {

    /**
     * Name of the process this code runs in, null when the system does not list it.
     */
    public static String getAppProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * 版本号，读取失败时为0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 版本名，读取失败时为""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Offline licence check of the 12-character code kept in the activate file. Only a code that
     * the activation service issued for this device is valid. Twelve characters cannot carry a
     * signature, and the app holds nothing that could verify one (a key that checks such a short
     * code could also make it), so no code can be proven here: every code is refused and
     * activation stays with the service.
     */
    public static boolean isActivate(String code) {
        return false;
    }
}
