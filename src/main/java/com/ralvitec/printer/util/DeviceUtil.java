package com.ralvitec.printer.util;

import android.os.Build;

/**
 * Models with a built-in printer, reached over a virtual Bluetooth device.
 */
public class DeviceUtil {

    public static boolean isSunmi() {
        return "SUNMI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isAlps() {
        return "alps".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getSunmModel() {
        return Build.MODEL;
    }
}
