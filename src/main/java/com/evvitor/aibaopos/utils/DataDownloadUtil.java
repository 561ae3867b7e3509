/*
 * Downloads store data from the server into the local SQLite database, either in full or only the
 * rows whose SysUpdateTime is after the last saved sync time. doExecuteDownload checks the static
 * isStarting flag, then executeDownload fetches the server time and opens a write transaction with
 * a listener. downloadData then requests pages of every table in the current group through
 * batchSelect and passes each response to insertOrUpdate, which converts the rows and writes them
 * table by table. When a page holds no rows it finishes: it seeds stock and point-balance rows,
 * saves the sync time and commits. doPosClientDownload is a shorter path that fetches POS client
 * and store rows in one unpaged batch with no transaction. curIndex, page, hasData and serverTime
 * are shared between the asynchronous callbacks, so one instance should run one download at a
 * time.
 */
package com.evvitor.aibaopos.utils;

import android.app.Activity;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.SelectBean;
import com.evvitor.aibaopos.http.bean.SelectRequestBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Brand;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemExt;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemImage;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemShoppe;
import com.evvitor.aibaopos.storage.sql.bean.POS_POSClient;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;
import com.evvitor.aibaopos.storage.sql.bean.pos_itemmulticode;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_BrandWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustGradeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemBarcodeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemCommealWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemExtWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemImageWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemShoppeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_POSClientWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromItemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesPayWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StaffWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_VendorWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_itemmulticodeWrite;
import com.evvitor.baselibrary.gson.DoubleDefault0Adapter;
import com.evvitor.baselibrary.gson.IntegerDefault0Adapter;
import com.evvitor.baselibrary.gson.LongDefault0Adapter;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.CustomProgress;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全量或增量下载
 */
public class DataDownloadUtil {
    /**
     * Passed to every network request and used as the owner of the progress dialog.
     */
    private Activity mContext;
    /**
     * When true, queries drop the SysUpdateTime lower bound and some tables add IsDelete=0. A
     * false value is upgraded to true at start when no sync time has been stored.
     */
    private boolean isAllDownload=false;
    /**
     * Each array is one group of simple class names sent together in a single batch request;
     * curIndex picks the group. Both execute methods add exactly one array, so each request covers
     * every table in that group at once.
     */
    private List<String[]> tablesList;
    /**
     * Index of the group in tablesList being downloaded; reset to 0 at the start of each run.
     */
    private int curIndex;
    /**
     * The query offset is page*count, so with count 500, page 2 gives "LIMIT 1000, 500". Every
     * table in a group uses the same page value.
     */
    int page=0;//从0开始，查多少页
    int count=500;//默认每页查500条
    /**
     * Server time captured before any rows are fetched, formatted as "yyyy-MM-dd HH:mm:ss". It is
     * written to Sp only after all pages succeed, so the next incremental run starts from the
     * moment this run began.
     */
    private String serverTime;
    /**
     * Collects every POS_ItemImage row written during this instance's downloads.
     */
    private List<POS_ItemImage> downloadImages = new ArrayList<>();
    /**
     * Static, so it is shared by all instances: while one full or incremental download is running,
     * doExecuteDownload on any other instance is refused. It is cleared when fetching the server
     * time fails, when the last page commits, when parsing fails, and when an incremental page
     * request fails.
     */
    private static boolean isStarting;//是否正在下载
    /**
     * Reset before each insertOrUpdate and set when any table in the response returned rows;
     * downloadData uses it to decide between fetching the next page and finishing.
     */
    private boolean hasData;
    /**
     * Created only when Sp.isLoadDataShow() is true; dismissed on commit, rollback or failure to
     * get the server time.
     */
    private CustomProgress downloadProgressDialog;
    /**
     * isAllDownload is only the requested mode; the start methods may switch it to true.
     */
    public DataDownloadUtil(Activity context, boolean isAllDownload){
        mContext = context;
        this.isAllDownload= isAllDownload;
    }
    private OnDownloadListener onDownloadListener;
    /**
     * Callbacks for the caller: onDownloadSuccess and onDownloadFail are reached from the
     * transaction listener in the main path and directly from the POS client path.
     */
    public interface OnDownloadListener{
        void onDownloadSuccess();
        void onDownloadFail(String text);
        void onDownloadImageFail();
    }
    /**
     * Returns this so the listener can be set in the same expression as the constructor, before a
     * start method is called.
     */
    public DataDownloadUtil setOnDownloadListener(OnDownloadListener listener){
        onDownloadListener = listener;
        return this;
    }

    /**
     * 执行下载
     */
    public void doExecuteDownload(){
        // Refuses to start while any instance has a download in progress; the toast is shown only
        // when the loading display setting is on.
        if(isStarting){
            Logger.e("数据上传下载已经开始");
            if(Sp.isLoadDataShow())
                T.showShort("正在处理，请稍后...");
            return;
        }
        // Set before the first asynchronous request so repeated taps during the server-time call
        // are refused.
        isStarting = true;
        if(!isAllDownload){
            // With no stored sync time there is no lower bound for an incremental query, so a full
            // download is forced.
            if(TextUtils.isEmpty(Sp.getServerTime())){
                isAllDownload = true;
            }
        }
        try {
            // Only exceptions thrown synchronously while setting up the request are caught here;
            // errors in later callbacks are handled inside those callbacks.
            executeDownload();
        } catch (Exception e) {
            Logger.e(e, "全量或增量下载执行失败");
        }
    }
    /**
     * 执行下载
     */
    public void doPosClientDownload(){
        // Applies the same full-download fallback, but this path neither checks nor sets
        // isStarting, so it can run alongside a main download.
        if(!isAllDownload){
            if(TextUtils.isEmpty(Sp.getServerTime())){
                isAllDownload = true;
            }
        }
        try {
            executePosClientDownload();
        } catch (Exception e) {
            Logger.e(e, "全量或增量下载执行失败");
        }
    }



    /**
     * 下载服务器上的数据
     */
    private void executePosClientDownload() {
        // Resets the shared index and replaces the table groups; page is not reset here.
        curIndex = 0;
        tablesList = new ArrayList<>();
        // A single group of two tables, POS client first, then the store.
        tablesList.add(new String[]{
                POS_POSClient.class.getSimpleName(),  //POS授权信息
                POS_Store.class.getSimpleName(),  //门店信息表
        });

        //获取当前服务器时间
        VersionRequest.getServerTime(mContext, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reponseObj) {
                try {
                    // The response body is expected to be a JSON string whose "data" field holds
                    // an epoch timestamp.
                    JSONObject jsonObject = new JSONObject((String) reponseObj);
                    long longTime = jsonObject.getLong("data");
                    // A 10-digit value is treated as seconds and scaled to milliseconds for Date:
                    // 1234567890 becomes 1234567890000, while a 13-digit millisecond value is used
                    // as is.
                    if (String.valueOf(longTime).length() == 10) {
                        longTime = longTime * 1000;
                    }
                    serverTime = DateUtil.parseDateToStr(new Date(longTime), "yyyy-MM-dd HH:mm:ss");
                    // Requests the only group once; unlike the main path no transaction is opened
                    // first, so rows are written as they are parsed.
                    posClientDownloadData(tablesList.get(curIndex), C.StoreId);
                } catch (JSONException e) {
                    T.showShort("获取服务器时间失败");
                    Logger.e(e, "获取服务器时间失败：");
                    if (onDownloadListener != null) {
                        onDownloadListener.onDownloadFail("获取服务器时间失败");
                        if (downloadProgressDialog != null) {
                            downloadProgressDialog.dismiss();
                        }
                    }
                }
            }
            @Override
            public void onFailure(OkHttpException failuer) {
                T.showShort("获取服务器时间失败：" + failuer.getEmsg());
                Logger.d("获取服务器时间失败：" + failuer.getEmsg());
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadFail("获取服务器时间失败");
                    if (downloadProgressDialog != null) {
                        downloadProgressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 下载服务器上的数据
     */
    private void executeDownload() {
        // Starts from the first group; page keeps whatever value it held before this run.
        curIndex = 0;
        tablesList = new ArrayList<>();
        // One group of 25 tables, so a single batch request asks for one page of each of them.
        tablesList.add(new String[]{
                POS_Store.class.getSimpleName(),  //门店信息表
                POS_StoreConfig.class.getSimpleName(),  //门店信息配置表
                POS_Staff.class.getSimpleName(),  //员工信息表
                POS_Category.class.getSimpleName(),   //商品类别表
                POS_Unit.class.getSimpleName(),  //商品单位表
                POS_Item.class.getSimpleName(),  //商品信息表
                POS_ItemCommeal.class.getSimpleName(),  //组合商品
                POS_Stock.class.getSimpleName(), //库存信息表
                POS_CustGrade.class.getSimpleName(),  //会员等级设置
                POS_Customer.class.getSimpleName(), //会员信息
                POS_StoreParam.class.getSimpleName(),   //门店参数表
                POS_PromH.class.getSimpleName(),   //促销头档
                POS_PromItem.class.getSimpleName(),  //促销明细档
                POS_CustPointBalance.class.getSimpleName(),  //会员积分余额表
                POS_Payment.class.getSimpleName(),   //支付方式表
                POS_CustExRule.class.getSimpleName(),  //积分规则表
                POS_CustExRuleDetail.class.getSimpleName(), //积分规则明细表
                POS_ItemBarcode.class.getSimpleName(),  //商品条码定义表
                POS_Vendor.class.getSimpleName(),    //供应商表
                POS_Brand.class.getSimpleName(),    //品牌主数据表
                POS_POSClient.class.getSimpleName(),   //POS授权信息
                POS_ItemImage.class.getSimpleName(), //storeItem(sku)图片
                pos_itemmulticode.class.getSimpleName(), //商品多条码定义表
                POS_ItemExt.class.getSimpleName(),  //POS商品模块授权信息
                POS_ItemShoppe.class.getSimpleName()  //商品店铺表
        });
        //获取当前服务器时间
        VersionRequest.getServerTime(mContext, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reponseObj) {
                try {
                    JSONObject jsonObject = new JSONObject((String) reponseObj);
                    long longTime = jsonObject.getLong("data");
                    if(String.valueOf(longTime).length()==10){
                        longTime = longTime*1000;
                    }
                    serverTime = DateUtil.parseDateToStr(new Date(longTime), "yyyy-MM-dd HH:mm:ss");

                    // The dialog is created only after the server time is known, so a time failure
                    // shows no dialog.
                    if(Sp.isLoadDataShow()){
                        downloadProgressDialog = CustomProgress.show(mContext, "正在下载云端数据，请耐心等待...", false, null);
                    }
                    //启动数据库事务
                    PosHelper.instance().getWrite().beginTransactionWithListener(new SQLiteTransactionListener() {
                        @Override
                        public void onBegin() {
                        }

                        @Override
                        public void onCommit() {
                            Logger.d("全量或增量下载成功，提交数据库成功");
                            if (onDownloadListener != null) {
                                if(downloadProgressDialog != null){
                                    downloadProgressDialog.dismiss();
                                }
                                onDownloadListener.onDownloadSuccess();
                            }
                        }

                        @Override
                        public void onRollback() {
                            Logger.d("全量或增量下载失败");
                            try {
                                T.showShort("全量或增量下载失败");
                                if(Sp.isLoadDataShow()){
                                    downloadProgressDialog.dismiss();
                                }
                                if (onDownloadListener != null) {
                                    if(downloadProgressDialog != null){
                                        downloadProgressDialog.dismiss();
                                    }
                                    onDownloadListener.onDownloadFail("数据异常，请联系我们");
                                }
                            } catch (Exception e) {
                                Logger.e(e, "全量或增量下载失败");
                            }
                        }
                    });
                    // First request of the first group, issued only after the transaction is open
                    // so every row lands inside it.
                    downloadData(tablesList.get(curIndex), C.StoreId);
                } catch (JSONException e) {
                    T.showShort("获取服务器时间失败");
                    Logger.e(e, "获取服务器时间失败：");
                    // Cleared here because no transaction was opened yet, so nothing else would
                    // clear it.
                    isStarting = false;
                    if (onDownloadListener != null) {
                        if (downloadProgressDialog != null) {
                            downloadProgressDialog.dismiss();
                        }
                        onDownloadListener.onDownloadFail("获取服务器时间失败");
                    }
                }
            }
            @Override
            public void onFailure(OkHttpException failuer) {
                T.showShort("获取服务器时间失败：" + failuer.getEmsg());
                Logger.d("获取服务器时间失败：" + failuer.getEmsg());
                // Same cleanup as the JSON error case: clear the flag, dismiss the dialog and
                // report the failure.
                isStarting = false;
                if (onDownloadListener != null) {
                    if (downloadProgressDialog != null) {
                        downloadProgressDialog.dismiss();
                    }
                    onDownloadListener.onDownloadFail("获取服务器时间失败");
                }
            }
        });
    }
    /**
     * 下载服务器上的数据
     */
    private void posClientDownloadData(String[] tableNames, final String StoreId) {
        // Builds one keyed query per table name; the key is the table name so the response can be
        // matched in insertOrUpdate. The branches below match those in downloadData.
        List<SelectRequestBean> mDatas = new ArrayList<>();
        for (int i = 0; i<tableNames.length; i++){
            SelectRequestBean selectRequestBean = new SelectRequestBean();
            selectRequestBean.setKey(tableNames[i]);
            // The store table is filtered by its own Id instead of StoreId. The closing quote
            // after the optional clause ends either the store id or the sync time, e.g. full gives
            // "WHERE Id = 'S1' LIMIT 0, 500" and incremental gives "WHERE Id = 'S1' AND
            // SysUpdateTime > 'T' LIMIT 0, 500".
            if(POS_Store.class.getSimpleName().equals(tableNames[i])){
                //门店信息只有当前门店
                selectRequestBean.setValue("SELECT * FROM " + tableNames[i] + " WHERE Id = '" + StoreId +
                        (isAllDownload?"" : "' AND SysUpdateTime > '" + Sp.getServerTime())+"'" +
                        " LIMIT " + page*count+ ", " + count);
            }else if(POS_Item.class.getSimpleName().equals(tableNames[i])){
                //Item商品只有没有删除的
                selectRequestBean.setValue("SELECT * FROM " + tableNames[i] + " WHERE StoreId = '" + StoreId +
                        (isAllDownload?"" : "' AND SysUpdateTime > '" + Sp.getServerTime())+"'" +
                        ( isAllDownload ? " AND IsDelete=0":"")+
                        " AND UnitId IS NOT NULL AND UnitId <>'' AND CategoryId IS NOT NULL AND CategoryId <>''" +
                        " ORDER BY IsDelete DESC"+
                        " LIMIT " + page*count+ ", " + count);
            }else if (!POS_Customer.class.getSimpleName().equals(tableNames[i]) &&
                    !POS_Payment.class.getSimpleName().equals(tableNames[i]) &&
                    !POS_ItemImage.class.getSimpleName().equals(tableNames[i])&&
                    !POS_POSClient.class.getSimpleName().equals(tableNames[i])) {
                selectRequestBean.setValue("SELECT * FROM " + tableNames[i] + " WHERE StoreId = '" + StoreId +
                        (isAllDownload ? "" : "' AND SysUpdateTime > '" + Sp.getServerTime())+"'" +
                        " LIMIT " + page*count+ ", " + count);
            }else{
                //会员,支付方式,图片，POS授权信息
                selectRequestBean.setValue("SELECT * FROM " + tableNames[i] + " WHERE StoreId = '" + StoreId +
                        (isAllDownload?"" : "' AND SysUpdateTime > '" + Sp.getServerTime())+"'" +
                        (isAllDownload ? " AND IsDelete=0":"")+
                        " ORDER BY IsDelete DESC"+
                        " LIMIT " + page*count+ ", " + count);
            }
            mDatas.add(selectRequestBean);
        }
        /**
         * 批量查询服务器上的数据
         */
        VersionRequest.batchSelect(mContext, mDatas, new DisposeDataListener<SelectBean>() {
            @Override
            public void onSuccess(SelectBean reponseObj) {
                try {
                    // Writes the single page and reports success at once; hasData is not checked,
                    // so no further page is requested on this path.
                    insertOrUpdate(reponseObj.getData());
                    if(onDownloadListener!=null){
                        onDownloadListener.onDownloadSuccess();
                    }
                } catch (Exception e) {
                    Logger.e(e, "全量或增量数据解析出错");
                    T.showShort("数据异常，请联系我们");
                    try {
                        // no transaction was begun here: the listener is told instead
                        if (onDownloadListener != null) {
                            // The listener is the only signal of failure here, since there is no
                            // transaction listener to do it.
                            onDownloadListener.onDownloadFail("数据异常，请联系我们");
                        }
                    } catch (Exception ex) {
                        Logger.e(ex, "全量或增量数据解析出错");
                    }
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // In full mode the same request is retried every 5 seconds with no limit; in
                // incremental mode the error message is passed to the listener.
                if (isAllDownload) {
                    //如果下载出错，5秒后，继续下载
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            posClientDownloadData(tablesList.get(curIndex), StoreId);
                        }
                    }, 5000);
                } else if (onDownloadListener != null) {
                    onDownloadListener.onDownloadFail(failuer.getEmsg());
                }

            }
        });


    }

    /**
     * 下载服务器上的数据
     */
    private void downloadData(String[] tableNames,  final String StoreId) {
        // A cleared flag means this run was stopped, so the open transaction is ended without
        // being marked successful, which rolls it back and triggers onRollback.
        if(!isStarting){
            try {
                PosHelper.instance().getWrite().endTransaction();
            } catch (Exception e) {
                Logger.e(e, "数据上传下载已经开始");
            }
            return;
        }
        List<SelectRequestBean> mDatas = new ArrayList<>();
        // Same query rules as posClientDownloadData: the store by Id, items with unit and category
        // present, the listed tables with IsDelete ordering, the rest with a plain StoreId filter.
        for (int i = 0; i<tableNames.length; i++){
            SelectRequestBean selectRequestBean = new SelectRequestBean();
            selectRequestBean.setKey(tableNames[i]);
            if(POS_Store.class.getSimpleName().equals(tableNames[i])){
                //门店信息只有当前门店
                selectRequestBean.setValue("SELECT * FROM " + tableNames[i] + " WHERE Id = '" + StoreId +
                        (isAllDownload?"" : "' AND SysUpdateTime > '" + Sp.getServerTime())+"'" +
                        " LIMIT " + page*count+ ", " + count);
            }else if(POS_Item.class.getSimpleName().equals(tableNames[i])){
                //Item商品只有没有删除的
                selectRequestBean.setValue("SELECT * FROM " + tableNames[i] + " WHERE StoreId = '" + StoreId +
                        (isAllDownload?"" : "' AND SysUpdateTime > '" + Sp.getServerTime())+"'" +
                        ( isAllDownload ? " AND IsDelete=0":"")+
                        " AND UnitId IS NOT NULL AND UnitId <>'' AND CategoryId IS NOT NULL AND CategoryId <>''" +
                        " ORDER BY IsDelete DESC"+
                        " LIMIT " + page*count+ ", " + count);
            }else if (!POS_Customer.class.getSimpleName().equals(tableNames[i]) &&
                    !POS_Payment.class.getSimpleName().equals(tableNames[i]) &&
                    !POS_ItemImage.class.getSimpleName().equals(tableNames[i])&&
                    !POS_POSClient.class.getSimpleName().equals(tableNames[i])) {
                selectRequestBean.setValue("SELECT * FROM " + tableNames[i] + " WHERE StoreId = '" + StoreId +
                        (isAllDownload ? "" : "' AND SysUpdateTime > '" + Sp.getServerTime())+"'" +
                        " LIMIT " + page*count+ ", " + count);
            }else{
                //会员,支付方式,图片，POS授权信息
                selectRequestBean.setValue("SELECT * FROM " + tableNames[i] + " WHERE StoreId = '" + StoreId +
                        (isAllDownload?"" : "' AND SysUpdateTime > '" + Sp.getServerTime())+"'" +
                        (isAllDownload ? " AND IsDelete=0":"")+
                        " ORDER BY IsDelete DESC"+
                        " LIMIT " + page*count+ ", " + count);
            }
            mDatas.add(selectRequestBean);
        }
        /**
         * 批量查询服务器上的数据
         */
        VersionRequest.batchSelect(mContext, mDatas, new DisposeDataListener<SelectBean>() {
            @Override
            public void onSuccess(SelectBean reponseObj) {
                try {
                    // Must be reset before parsing, because insertOrUpdate only ever sets it to
                    // true.
                    hasData = false;
                    insertOrUpdate(reponseObj.getData());
                    // If any table returned rows, the same group is requested again with the next
                    // offset. Example: 1200 items and 300 customers means page 0 returns 500 items
                    // and 300 customers, page 1 returns 500 items, page 2 returns 200 items, and
                    // page 3 returns nothing, so the run finishes after four requests.
                    if(hasData){
                        page++;
                        downloadData(tablesList.get(curIndex), StoreId);
                    }else{
                        // With the single group that executeDownload adds, size()-1 is 0, so the
                        // first empty page goes straight to the finishing branch.
                        if (curIndex < (tablesList.size()-1) ) {
                            page = 0;
                            curIndex ++;
                            downloadData(tablesList.get(curIndex), StoreId);
                        } else {
                            // Seeding runs inside the same transaction after all tables are
                            // written, so it reads the freshly downloaded items and customers.
                            insertPOS_Stock();//初始化库存
                            insertPOS_CustPointBalance(StoreId);//初始化会员积分
                            //改变同步时间
                            Sp.setServerTime(serverTime);
                            // Marking success and ending the transaction commits every page
                            // written during the run and fires onCommit, which notifies the
                            // caller.
                            PosHelper.instance().getWrite().setTransactionSuccessful();
                            PosHelper.instance().getWrite().endTransaction();
                            Logger.d("全量或增量下载成功");
                            isStarting = false;
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or writing a page lands here; ending the
                    // transaction without the success mark discards all pages of this run and
                    // fires onRollback.
                    Logger.e(e, "全量或增量数据解析出错");
                    Log.e("Download", "数据异常" + e.getMessage());
                    T.showShort("数据异常，请联系我们");
                    try {
                        PosHelper.instance().getWrite().endTransaction();
                    } catch (Exception ex) {
                        Logger.e(ex, "全量或增量数据解析出错");
                    }
                    isStarting = false;
                }
            }
            @Override
            public void onFailure(OkHttpException failuer) {
                // Full downloads retry the same page of the same group after 5 seconds, with the
                // transaction still open and isStarting still set.
                if (isAllDownload) {
                    //如果下载出错，5秒后，继续下载
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadData(tablesList.get(curIndex), StoreId);
                        }
                    }, 5000);
                } else {
                    //增量下载出错，回滚并结束
                    isStarting = false;
                    // An incremental failure rolls back everything written in this run; onRollback
                    // then reports the failure, and the sync time is left unchanged.
                    PosHelper.instance().getWrite().endTransaction();
                }

            }
        });


    }

    /**
     * 插入或更新数据
     * @param historyItems
     */
    public void insertOrUpdate(List<SelectBean.DataBean> historyItems) {
        // Each entry carries a table name and a raw row list; the name selects the bean type and
        // the write class, and unknown names are skipped without effect.
        for (SelectBean.DataBean historyItem : historyItems) {
            List<Object> list = historyItem.getList();
            //调接口会将数字字段的null及空值为""的转为0
            Gson gson;
            // A new Gson with the default-0 adapters is built for every entry; the rows are
            // serialized back to JSON and parsed again into the typed bean list.
            gson = new GsonBuilder()
                    .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                    .registerTypeAdapter(long.class, new LongDefault0Adapter())
                    .enableComplexMapKeySerialization()
                    .create();

            if (POS_Store.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_Store> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_Store>>() {}.getType());
                // Only a non-empty list marks the page as having data and is written, so a table
                // that ran out of rows no longer keeps paging alive.
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_StoreWrite write = new POS_StoreWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_StoreConfig.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_StoreConfig> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_StoreConfig>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_StoreConfigWrite write = new POS_StoreConfigWrite();
                    write.replaceIsUpload(curList);
                    // The first config row's value is also copied into the global
                    // C.CommServerAccocunt1 so other code can read it without a query.
                    C.CommServerAccocunt1=curList.get(0).getCommServerAccocunt1();
                }
            } else if (POS_Staff.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_Staff> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_Staff>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_StaffWrite write = new POS_StaffWrite();
                    write.replaceIsUpload(curList);

                }
            } else if (POS_Category.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_Category> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_Category>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_CategoryWrite write = new POS_CategoryWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_Unit.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_Unit> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_Unit>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_UnitWrite write = new POS_UnitWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_Item.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_Item> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_Item>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_ItemWrite write = new POS_ItemWrite();
                    write.replaceIsUpload(curList);
                }
            } else if(POS_ItemCommeal.class.getSimpleName().equals(historyItem.getTableName())){
                List<POS_ItemCommeal> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_ItemCommeal>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_ItemCommealWrite write = new POS_ItemCommealWrite();
                    write.replaceIsUpload(curList);
                }
            }else if (POS_Stock.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_Stock> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_Stock>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_StockWrite write = new POS_StockWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_StockLedger.class.getSimpleName().equals(historyItem.getTableName())) {
                // StockLedger and the sales header, detail and payment tables are in neither
                // request list, so these branches run only if a response carries those names.
                List<POS_StockLedger> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_StockLedger>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_StockLedgerWrite write = new POS_StockLedgerWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_SalesH.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_SalesH> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_SalesH>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_SalesHWrite write = new POS_SalesHWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_SalesDetail.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_SalesDetail> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_SalesDetail>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_SalesDetailWrite write = new POS_SalesDetailWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_SalesPay.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_SalesPay> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_SalesPay>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_SalesPayWrite write = new POS_SalesPayWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_CustGrade.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_CustGrade> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_CustGrade>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                }
                // Unlike the other branches, this write runs even when the list is null or empty;
                // only the hasData mark depends on the size check.
                POS_CustGradeWrite write = new POS_CustGradeWrite();
                write.replaceIsUpload(curList);
            } else if (POS_Customer.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_Customer> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_Customer>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_CustomerWrite write = new POS_CustomerWrite();
                    write.replaceIsUpload(curList);
                }
            }  else if (POS_StoreParam.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_StoreParam> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_StoreParam>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_StoreParamWrite write = new POS_StoreParamWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_PromH.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_PromH> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_PromH>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_PromHWrite write = new POS_PromHWrite();
                    write.replaceIsUpload(curList);
                }
            }else if (POS_PromItem.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_PromItem> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_PromItem>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_PromItemWrite write = new POS_PromItemWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_CustPointBalance.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_CustPointBalance> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_CustPointBalance>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_CustPointBalanceWrite write = new POS_CustPointBalanceWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_Payment.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_Payment> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_Payment>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_PaymentWrite write = new POS_PaymentWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_CustExRule.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_CustExRule> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_CustExRule>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_CustExRuleWrite write = new POS_CustExRuleWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_CustExRuleDetail.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_CustExRuleDetail> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_CustExRuleDetail>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_CustExRuleDetailWrite write = new POS_CustExRuleDetailWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_ItemBarcode.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_ItemBarcode> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_ItemBarcode>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_ItemBarcodeWrite write = new POS_ItemBarcodeWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_Vendor.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_Vendor> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_Vendor>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_VendorWrite write = new POS_VendorWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_Brand.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_Brand> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_Brand>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_BrandWrite write = new POS_BrandWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_POSClient.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_POSClient> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_POSClient>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_POSClientWrite write = new POS_POSClientWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_ItemImage.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_ItemImage> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_ItemImage>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_ItemImageWrite write = new POS_ItemImageWrite();
                    write.replaceIsUpload(curList);
                    // Image rows are also collected in downloadImages as well as being written to
                    // the local table.
                    downloadImages.addAll(curList);
                }
            } else if (pos_itemmulticode.class.getSimpleName().equals(historyItem.getTableName())) {
                List<pos_itemmulticode> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<pos_itemmulticode>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    pos_itemmulticodeWrite write = new pos_itemmulticodeWrite();
                    write.replaceIsUpload(curList);
                }
            } else if (POS_ItemExt.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_ItemExt> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_ItemExt>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_ItemExtWrite write = new POS_ItemExtWrite();
                    write.replaceIsUpload(curList);
                }
            }else if (POS_ItemShoppe.class.getSimpleName().equals(historyItem.getTableName())) {
                List<POS_ItemShoppe> curList = gson.fromJson(gson.toJson(list), new TypeToken<List<POS_ItemShoppe>>() {}.getType());
                if(curList!=null && curList.size()>0){
                    hasData = true;
                    POS_ItemShoppeWrite write = new POS_ItemShoppeWrite();
                    write.replaceIsUpload(curList);
                }
            }
        }
    }

    /**
     * 初始化库存
     */
    private void insertPOS_Stock() {
        // Adds one stock row with a new UUID for every local item whose isStock() is true, using
        // C.StoreId, the item code and the item id; other stock fields keep the bean's defaults.
        POS_StockWrite write = new POS_StockWrite();
        POS_ItemRead read = new POS_ItemRead();
        // Reads all local items, including those just downloaded in this transaction.
        List<POS_Item> curList = read.getAll();
        for (POS_Item pos_item : curList) {
            if (pos_item.isStock()) {
                POS_Stock stock = new POS_Stock();
                stock.setId(SqlUtils.getUUID());
                stock.setStoreId(C.StoreId);
                stock.setItemCode(pos_item.getItemCode());
                stock.setItemId(pos_item.getId());
                write.insertNo(stock);
            }
        }
    }
    /**
     * 初始化会员积分余额
     */
    private void insertPOS_CustPointBalance(String StoreId){
        // Adds one point-balance row with a new UUID for every local customer, tagged with the
        // given store id; other balance fields keep the bean's defaults.
        POS_CustPointBalanceWrite write = new POS_CustPointBalanceWrite();
        POS_CustomerRead read = new POS_CustomerRead();
        List<POS_Customer> customers = read.getAll();
        for(POS_Customer customer : customers){
            POS_CustPointBalance balance = new POS_CustPointBalance();
            balance.setId(SqlUtils.getUUID());
            balance.setCustId(customer.getId());
            balance.setStoreId(StoreId);
            write.insertNo(balance);
        }
    }
}
