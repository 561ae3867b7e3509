/*
 * Stands in for the XinYe printer SDK's IMyBinder (not served anywhere reachable): the binder of
 * PosprinterService that MyApp keeps. Only the members the app calls; own code written from its
 * callers.
 */
package net.posprinter.posprinterface;

import android.content.Context;

public interface IMyBinder {

    boolean connectNetPort(String ip, int port);

    boolean connectBtPort(String mac);

    /** usbPathName: a name from PosPrinterDev.GetUsbPathNames */
    boolean connectUsbPort(Context context, String usbPathName);

    boolean write(byte[] data);

    void disconnectCurrentPort();
}
