/*
 * Holds process-wide constants and mutable static state that the rest of the app reads and writes
 * directly: storage paths under the external storage root, action and lock names, the current
 * store, staff and handover session values, rounding and scale settings, and two single-thread
 * executors. The fields are plain public statics with no synchronization, so any thread may
 * overwrite them. Most objects start as null until other code assigns them.
 */
package com.evvitor.aibaopos.utils;

import android.os.Environment;

import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.utils.bean.BarcodeSetting;
import com.evvitor.aibaopos.utils.bean.ElectronicScaleBean;
import com.evvitor.aibaopos.utils.bean.Ticket;
import com.evvitor.aibaopos.utils.bean.ToFixed;
import com.evvitor.baselibrary.util.BaseConstant;
import com.evvitor.serialport.GuestShow;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class C extends BaseConstant {

    public static final int LIMIT = 200;
    public static int limit_change = 0;
    public static final String HIDE = "****";
    /**
     * Evaluated once when the class loads; every other directory and file path below is built from
     * it, so PIC_DRC is this root followed by "pic/".
     */
    public static final String ROOT_DRC = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RalviTec/";
    public static final String PIC_DRC = ROOT_DRC + "pic/";//图片文件夹
    public static final String AD_DRC = ROOT_DRC + "ad/";//广告文件夹
    /**
     * The header and footer receipt images use fixed file names inside PIC_DRC, so saving a new
     * image writes over the previous one at the same path.
     */
    public static final String PATH_ReceiptsPicHead=PIC_DRC + "小票页头图片" + ".png";//小票页头图片路径
    public static final String PATH_ReceiptsPicTail=PIC_DRC + "小票页尾图片" + ".png";//小票页尾图片路径

    public static boolean isYun=false;
    public static String StoreId;
    public static String StoreName = "";

    public static final String ACTION_ITEM_ADD = "ACTION_ITEM_ADD";
    public static final String ACTION_ITEM_REMOVE = "ACTION_ITEM_REMOVE";
    public static final String ACTION_ITEM_CHANGE = "ACTION_ITEM_CHANGE";

    public static final String SQL_LOCK = "SQL_LOCK";

    public static POS_Staff posStaff;
    /**
     * Ticket and BarcodeSetting are created eagerly, so they are never null at start, unlike
     * posStaff, es, guestShow and the ToFixed fields.
     */
    public static Ticket ticket = new Ticket();
    public static String currency = "\uffe5";
    //四舍五入
    public static ToFixed RoundType;
    public static ToFixed QtyNumber;

    public static ElectronicScaleBean es;

    public static GuestShow guestShow;

    public static BarcodeSetting bs = new BarcodeSetting();

    public static Date StartTime;
    public static String HandoverId;
    public static String HandoverCode;

    public static String StoreUserCode = "";
    //店铺系统编号
    public static String StoreSysCode = "";
    //token
    public static String GetTokenData = "";
    public static String CommServerAccocunt1;
    ///版本系统
    public static String storeVersionType;
    //过期时间
    public static String expiretionTime;
    ///收银模式
    public static boolean gathering_mode = true;
    public static String POSId = "01";
    //多线程
    public static final ExecutorService threadPool = Executors.newSingleThreadExecutor();
    public static final ExecutorService printPool = Executors.newSingleThreadExecutor();
    //判断是热敏打印已连接
    public static boolean isReceiptPrinter=false;
}
