/*
 * Pulls the store's tables from the server with batched SELECT statements and writes the rows into
 * the local database. executeDownload first reads the server time and opens one transaction with a
 * listener; downloadData then requests every table in a single batch, one page at a time, until no
 * table returns rows. At that point it fills in stock and point-balance rows, saves the server
 * time as the next incremental baseline and commits. Incremental runs add a SysUpdateTime filter
 * against that stored time. The static isStarting flag keeps a second main download from starting,
 * while doPosClientDownload fetches one page of two tables without a transaction.
 */
package com.evvitor.aibaopos.utils;

import android.database.sqlite.SQLiteTransactionListener;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evvitor.aibaopos.MyApp;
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
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据全量或增量下载, 不需界面: 用应用的 Context, 不显示进度框
 */

public class BackgroundDataDownloadUtil
{
    /**
     * Each String[] is one batch, and all of its tables go out in one request. executeDownload
     * puts every table into a single array, so this list holds one entry and curIndex stays at 0.
     */
    private List <String[]> tablesList;
    private boolean isAllDownload=false;//是否是全量下载,否的话就是增量下载
    /**
     * One page number serves every table in the batch: page 2 asks each table for its rows from
     * offset 1000, up to 500 of them.
     */
    int page=0;//分页查询时可用，记录每张表的当前页码
    /**
     * This is the row limit per table in each request; the offset is page*count.
     */
    int count=500;
    /**
     * Collects the image rows written across every page of every download run by this instance;
     * nothing in this class clears it.
     */
    private List<POS_ItemImage> downloadImages=new ArrayList <>();
    private OnDownloadListener onDownloadListener;
    /**
     * insertOrUpdate sets this when any table in the current page returned rows. downloadData
     * clears it before each page and reads it to decide whether to fetch the next one.
     */
    private boolean hasData;
    /**
     * This is static, so it guards across instances. doExecuteDownload sets it, and it is cleared
     * when the main download finishes, fails to get the server time, hits a data error or fails
     * incrementally. A full download that keeps failing on the network keeps retrying and leaves
     * it set.
     */
    private static boolean isStarting;
    /**
     * true asks for a full download and false for an incremental one.
     */
    public BackgroundDataDownloadUtil(boolean downloadType)
    {
        isAllDownload=downloadType;
    }
    /**
     * Returns this, so the listener can be set in the same expression that creates the download.
     */
    public BackgroundDataDownloadUtil setOnDownloadListener(OnDownloadListener onDownloadListener)
    {
        this.onDownloadListener=onDownloadListener;
        return this;
    }

    /**
     * 全量或者增量下载
     */
    public void doExecuteDownload()
    {
        // A second call while any instance is downloading only logs and, when Sp.isLoadDataShow()
        // allows, shows a toast; the listener is not told.
        if (isStarting)
        {//正在执行，那么拦截
            Logger.e("数据上传下载已经开始");
            if (Sp.isLoadDataShow()) T.showShort("正在处理，请稍后...");
            return;
        }
        // The flag is set before any request, so the guard also holds during the server-time call.
        isStarting=true;
        // With no stored server time there is no baseline for the SysUpdateTime filter, so the run
        // is forced to be a full download for this instance.
        if (!isAllDownload && TextUtils.isEmpty(Sp.getServerTime())) isAllDownload=true;//必须是全量下载
        try
        {
            // Only exceptions thrown while starting are caught here; the requests report back
            // later through their own callbacks.
            executeDownload();
        }catch (Exception e)
        {
            Logger.e(e,"全量或增量下载执行失败");
        }
    }
    public void doPosClientDownload()
    {
        // Same forcing rule as doExecuteDownload, but this path neither checks nor sets
        // isStarting.
        if (!isAllDownload && TextUtils.isEmpty(Sp.getServerTime()))
            isAllDownload=true;//必须是全量下载
        try
        {
            // The work goes on in request callbacks, so exceptions raised there are not caught by
            // this try.
            executePosClientDownload();
        }catch (Exception e)
        {
            Logger.e(e,"全量或增量下载执行失败");
        }
    }

    /**
     * Index into tablesList of the batch being fetched; each flow resets it to 0 before its first
     * request.
     */
    private int curIndex;
    private void executePosClientDownload()
    {
        curIndex=0;
        tablesList=new ArrayList <>();
        // The POS client path fetches only these two tables, both in one request.
        tablesList.add(new String[]{
                POS_POSClient.class.getSimpleName(),
                POS_Store.class.getSimpleName()
        });
        // The server time is read first, as in executeDownload, but no transaction is opened on
        // this path, so each writer commits its rows by its own rules.
        VersionRequest.getServerTime(MyApp.getContext(), new DisposeDataListener()
        {
            @Override
            public void onSuccess(Object responseObj)
            {
                try
                {
                    // The response is a JSON object whose data field holds the epoch time; a
                    // missing or non-numeric field throws JSONException, which is handled below.
                    JSONObject object=new JSONObject((String)responseObj);
                    long timestamp=object.getLong("data");
                    //如果是10位就是秒，13位就是毫秒
                    if (String.valueOf(timestamp).length()==10) timestamp=timestamp*1000;
                    // serverTime is set here, but this path never stores it in Sp, so the
                    // incremental baseline stays as the main download last left it.
                    serverTime=DateUtil.parseDateToStr(new Date(timestamp),"yyyy-MM-dd HH:mm:ss");
                    // curIndex is 0 here, which is the only batch.
                    posClientDownloadData(tablesList.get(curIndex),C.StoreId);
                }catch (JSONException e)
                {
                    // A malformed time response shows a toast and tells the listener, and nothing
                    // is downloaded.
                    T.showShort("获取服务器时间失败");
                    Logger.e(e,"获取服务器时间失败：");
                    if (onDownloadListener != null)
                    {
                        onDownloadListener.onDownloadFail("获取服务器时间失败");
                    }
                }
            }
            @Override
            public void onFailure(OkHttpException failuer)
            {
                // A network failure at this step ends the POS client path; unlike the table
                // requests, it is not retried.
                T.showShort("获取服务器时间失败："+failuer.getEmsg());
                Logger.d("获取服务器时间失败："+failuer.getEmsg());
                if (onDownloadListener != null)
                {
                    onDownloadListener.onDownloadFail("获取服务器时间失败");
                }
            }
        },false);
    }

    private void executeDownload()
    {
        // Resets the batch index for this run.
        curIndex=0;
        tablesList=new ArrayList <>();
        // All twenty-five tables go into one array, so each page is one request for all of them. A
        // table that runs out of rows just returns none while the others keep paging.
        tablesList.add(new String[]{
                POS_Store.class.getSimpleName(),
                POS_StoreConfig.class.getSimpleName(),
                POS_Staff.class.getSimpleName(),
                POS_Category.class.getSimpleName(),
                POS_Unit.class.getSimpleName(),
                POS_Item.class.getSimpleName(),
                POS_ItemCommeal.class.getSimpleName(),
                POS_Stock.class.getSimpleName(),
                POS_CustGrade.class.getSimpleName(),
                POS_Customer.class.getSimpleName(),
                POS_StoreParam.class.getSimpleName(),
                POS_PromH.class.getSimpleName(),
                POS_PromItem.class.getSimpleName(),
                POS_CustPointBalance.class.getSimpleName(),
                POS_Payment.class.getSimpleName(),
                POS_CustExRule.class.getSimpleName(),
                POS_CustExRuleDetail.class.getSimpleName(),
                POS_ItemBarcode.class.getSimpleName(),
                POS_Vendor.class.getSimpleName(),
                POS_Brand.class.getSimpleName(),
                POS_POSClient.class.getSimpleName(),
                POS_ItemImage.class.getSimpleName(),
                pos_itemmulticode.class.getSimpleName(),
                POS_ItemExt.class.getSimpleName(),
                POS_ItemShoppe.class.getSimpleName()
        });
        //先获取时间戳
        VersionRequest.getServerTime(MyApp.getContext(), new DisposeDataListener()
        {
            @Override
            public void onSuccess(Object responseObj)
            {
                try
                {
                    JSONObject object=new JSONObject((String)responseObj);
                    long timestamp=object.getLong("data");
                    //如果是10位就是秒，13位就是毫秒
                    if (String.valueOf(timestamp).length()==10) timestamp=timestamp*1000;
                    // The time is taken before any data is read, so rows changed on the server
                    // during the download carry a later SysUpdateTime and are fetched again by the
                    // next incremental run.
                    serverTime=DateUtil.parseDateToStr(new Date(timestamp),"yyyy-MM-dd HH:mm:ss");
                    //开启事物监听，如果最后数据下载成功，提交事物，如果出错，回滚事物
                    PosHelper.instance().getWrite().beginTransactionWithListener(new SQLiteTransactionListener()
                    {
                        @Override
                        public void onBegin()
                        {
                        }

                        // onCommit fires only after setTransactionSuccessful and endTransaction at
                        // the end of downloadData, so the listener hears of success once every
                        // page is in.
                        @Override
                        public void onCommit()
                        {
                            Logger.d("全量或增量下载成功，提交数据库成功");
                            if (onDownloadListener != null)
                            {
                                onDownloadListener.onDownloadSuccess();
                            }
                        }

                        // Any endTransaction call without setTransactionSuccessful lands here: the
                        // stop check, a parse or write error, or an incremental network failure.
                        // The writes made inside the transaction are undone.
                        @Override
                        public void onRollback()
                        {
                            Logger.d("全量或增量下载失败");
                            // The try keeps a failing toast or listener from throwing out of the
                            // rollback callback.
                            try
                            {
                                T.showShort("全量或增量下载失败");
                                if (onDownloadListener != null)
                                {
                                    onDownloadListener.onDownloadFail("数据异常，请联系我们");
                                }
                            }catch (Exception e)
                            {
                                Logger.e(e,"全量或增量下载失败");
                            }
                        }
                    });
                    // The first page starts inside the open transaction, and each later page is
                    // started from the previous page's callback.
                    downloadData(tablesList.get(curIndex),C.StoreId);
                }catch (JSONException e)
                {
                    T.showShort("获取服务器时间失败");
                    Logger.e(e,"获取服务器时间失败：");
                    // No transaction has been opened yet, so clearing the flag is all a new run
                    // needs.
                    isStarting=false;
                    if (onDownloadListener != null)
                    {
                        onDownloadListener.onDownloadFail("获取服务器时间失败");
                    }
                }
            }
            @Override
            public void onFailure(OkHttpException failuer)
            {
                T.showShort("获取服务器时间失败："+failuer.getEmsg());
                Logger.d("获取服务器时间失败："+failuer.getEmsg());
                isStarting=false;
                if (onDownloadListener != null)
                {
                    onDownloadListener.onDownloadFail("获取服务器时间失败");
                }
            }
        },false);
    }
    /**
     * POS_POSClient下载数据
     */
    private void posClientDownloadData(String[] tableName, String storeId)
    {
        //接口
        List<SelectRequestBean> childs=new ArrayList <>();
        // Same per-table SELECT rules as downloadData. page is read here but never advanced, so
        // only one page of up to 500 rows per table is fetched.
        for (int i=0; i < tableName.length; i++)
        {
            SelectRequestBean requestBean=new SelectRequestBean();
            requestBean.setKey(tableName[i]);
            //首先因为各个表被筛选条件不一样，所以要做区分
            if (POS_Store.class.getSimpleName().equals(tableName[i]))
            {
                //如果查询的是门店，那么id等于当前id，分页查询，一页500条
                requestBean.setValue("SELECT * FROM "+tableName[i]+" WHERE Id = '"+storeId
                        +(isAllDownload?"":"' AND SysUpdateTime > '"+Sp.getServerTime())+"' LIMIT "+page*count+", "+count);
            }
            else if (POS_Item.class.getSimpleName().equals(tableName[i]))
            {
                //如果是商品表，全量时只取未删除的数据，按删除状态降序
                //按照分类和规格的条件筛选
                requestBean.setValue("SELECT * FROM "+tableName[i]+" WHERE StoreId = '"+storeId
                        +(isAllDownload?"":"' AND SysUpdateTime > '"+Sp.getServerTime())+"'"+
                        (isAllDownload?" AND IsDelete=0":"")+" AND UnitId IS NOT NULL AND UnitId <>'' " +
                        "AND CategoryId IS NOT NULL AND CategoryId <>'' ORDER BY IsDelete DESC LIMIT "+page*count+", "+count);
            }
            else if (POS_Customer.class.getSimpleName().equals(tableName[i]) ||
                    POS_Payment.class.getSimpleName().equals(tableName[i]) ||
                    POS_ItemImage.class.getSimpleName().equals(tableName[i]) ||
                    POS_POSClient.class.getSimpleName().equals(tableName[i]))
            {
                //全量时只取未删除的数据，按删除状态降序
                requestBean.setValue("SELECT * FROM "+tableName[i]+" WHERE StoreId = '"+storeId
                        +(isAllDownload?"":"' AND SysUpdateTime > '"+Sp.getServerTime())+"'"+
                        (isAllDownload?" AND IsDelete=0":"")+" ORDER BY IsDelete DESC LIMIT "+page*count+", "+count);
            }
            else
            {
                requestBean.setValue("SELECT * FROM "+tableName[i]+" WHERE StoreId = '"+storeId
                        +(isAllDownload?"":"' AND SysUpdateTime > '"+Sp.getServerTime())+"' LIMIT "+page*count+", "+count);
            }
            childs.add(requestBean);
        }
        // Both tables come back in one response, and each is matched to its writer by name in
        // insertOrUpdate.
        VersionRequest.batchSelect(MyApp.getContext(), childs, new DisposeDataListener<SelectBean>()
        {
            @Override
            public void onSuccess(SelectBean responseObj)
            {
                try
                {
                    List <SelectBean.DataBean> dataBeans=responseObj.getData();
                    // hasData is not checked on this path, so success is reported right after this
                    // single page is written.
                    insertOrUpdate(dataBeans);
                    if (onDownloadListener != null)
                    {
                        onDownloadListener.onDownloadSuccess();
                    }
                }catch (Exception e)
                {
                    // A parse or write error is reported to the listener; this method does not
                    // undo rows already written before the error.
                    Logger.e(e,"全量或增量数据解析出错");
                    T.showShort("数据异常，请联系我们");
                    try
                    {
                        // no transaction was begun here: the listener is told instead
                        if (onDownloadListener != null)
                        {
                            onDownloadListener.onDownloadFail("数据异常，请联系我们");
                        }
                    }catch (Exception exception)
                    {
                        Logger.e(exception,"全量或增量数据解析出错");
                    }
                }
            }
            @Override
            public void onFailure(OkHttpException failuer)
            {
                // A full download retries the same request every 5 seconds with no limit. new
                // Handler() needs the callback thread to have a Looper.
                if (isAllDownload) new Handler().postDelayed(() ->
                        posClientDownloadData(tablesList.get(curIndex),storeId), 5000); //5秒后重新下载
                else if (onDownloadListener != null)
                {
                    // Incremental failures go straight to the listener with the network error
                    // text.
                    onDownloadListener.onDownloadFail(failuer.getEmsg());
                }
            }
        });
    }

    /**
     * 保存数据库
     *
     * @param tableName 表名
     * @param storeId   门店id
     */
    private void downloadData(String[] tableName, String storeId)
    {
        // A chain that finds isStarting cleared stops here. Ending the transaction without marking
        // it successful rolls it back and triggers onRollback.
        if (!isStarting)
        {
            try
            {
                PosHelper.instance().getWrite().endTransaction();
            }catch (Exception e)
            {
                Logger.e(e,"数据上传下载已经开始");
            }
            return;
        }
        //接口
        List<SelectRequestBean> childs=new ArrayList <>();
        // Builds one SELECT per table, keyed by the table name. The quote after storeId closes
        // either the id or the appended update time. For store S1 in a full run on page 0, the
        // default rule reads WHERE StoreId = 'S1' LIMIT 0, 500. An incremental run on page 2 reads
        // WHERE StoreId = 'S1' AND SysUpdateTime > 'T' LIMIT 1000, 500, with T being the time
        // stored in Sp. POS_Store filters on Id instead. POS_Item and the customer, payment, image
        // and client tables also drop deleted rows in full runs and sort deleted rows first.
        for (int i=0; i < tableName.length; i++)
        {
            SelectRequestBean requestBean=new SelectRequestBean();
            requestBean.setKey(tableName[i]);
            //首先因为各个表被筛选条件不一样，所以要做区分
            if (POS_Store.class.getSimpleName().equals(tableName[i]))
            {
                //如果查询的是门店，那么id等于当前id，分页查询，一页500条
                requestBean.setValue("SELECT * FROM "+tableName[i]+" WHERE Id = '"+storeId
                        +(isAllDownload?"":"' AND SysUpdateTime > '"+Sp.getServerTime())+"' LIMIT "+page*count+", "+count);
            }
            else if (POS_Item.class.getSimpleName().equals(tableName[i]))
            {
                //如果是商品表，全量时只取未删除的数据，按删除状态降序
                //按照分类和规格的条件筛选
                requestBean.setValue("SELECT * FROM "+tableName[i]+" WHERE StoreId = '"+storeId
                        +(isAllDownload?"":"' AND SysUpdateTime > '"+Sp.getServerTime())+"'"+
                        (isAllDownload?" AND IsDelete=0":"")+" AND UnitId IS NOT NULL AND UnitId <>'' " +
                        "AND CategoryId IS NOT NULL AND CategoryId <>'' ORDER BY IsDelete DESC LIMIT "+page*count+", "+count);
            }
            else if (POS_Customer.class.getSimpleName().equals(tableName[i]) ||
                    POS_Payment.class.getSimpleName().equals(tableName[i]) ||
                    POS_ItemImage.class.getSimpleName().equals(tableName[i]) ||
                    POS_POSClient.class.getSimpleName().equals(tableName[i]))
            {
                //全量时只取未删除的数据，按删除状态降序
                requestBean.setValue("SELECT * FROM "+tableName[i]+" WHERE StoreId = '"+storeId
                        +(isAllDownload?"":"' AND SysUpdateTime > '"+Sp.getServerTime())+"'"+
                        (isAllDownload?" AND IsDelete=0":"")+" ORDER BY IsDelete DESC LIMIT "+page*count+", "+count);
            }
            else
            {
                // Every other table gets the store filter, the optional update-time filter and the
                // shared page offset, with no ORDER BY.
                requestBean.setValue("SELECT * FROM "+tableName[i]+" WHERE StoreId = '"+storeId
                        +(isAllDownload?"":"' AND SysUpdateTime > '"+Sp.getServerTime())+"' LIMIT "+page*count+", "+count);
            }
            childs.add(requestBean);
        }
        VersionRequest.batchSelect(MyApp.getContext(), childs, new DisposeDataListener<SelectBean>()
        {
            @Override
            public void onSuccess(SelectBean responseObj)
            {
                try
                {
                    // Cleared before parsing, so only this page's rows decide whether another page
                    // is fetched.
                    hasData=false;
                    List <SelectBean.DataBean> dataBeans=responseObj.getData();
                    //准备数据
                    insertOrUpdate(dataBeans);
                    // One non-empty table is enough to fetch the next page for all tables. The run
                    // ends only on a page where every table comes back empty, which always costs
                    // one request that returns nothing.
                    if (hasData)
                    {//有数据，说明还不是最后一页，页码+1，继续下载
                        page++;
                        // Each page starts the next one from inside this onSuccess, so the pages
                        // run strictly one after another.
                        downloadData(tablesList.get(curIndex),storeId);
                    }
                    else
                    {
                        //当前表没数据了，判断是否还有表要下载，如果还有，那么表的索引要加1，继续下载
                        if (curIndex < tablesList.size()-1)
                        {
                            // This branch is only reached when there is more than one batch; the
                            // main download has a single batch and goes straight to completion.
                            page=0;//页码也要重置为0
                            curIndex++;
                            downloadData(tablesList.get(curIndex),storeId);
                        }
                        else
                        {
                            //所有数据下载完成
                            insertPOS_Stock();//补齐商品的库存数据
                            // Both fill-ins run inside the same transaction, after every item and
                            // customer page has been written, so they see all downloaded rows.
                            insertPOS_CustPointBalance(storeId);
                            // Saved just before the commit; the time it holds was read at the
                            // start of this run.
                            Sp.setServerTime(serverTime);
                            // Marking success and then ending the transaction commits it and
                            // triggers onCommit, which tells the listener.
                            PosHelper.instance().getWrite().setTransactionSuccessful();
                            PosHelper.instance().getWrite().endTransaction();
                            Logger.d("全量或增量下载成功");
                            // Cleared only after the commit, so a new download cannot start while
                            // this one is still writing.
                            isStarting=false;
                        }
                    }
                }catch (Exception e)
                {
                    // A parse or write error on any page rolls back the whole run; onRollback also
                    // tells the listener.
                    Logger.e(e,"全量或增量数据解析出错");
                    Log.e("Download","数据异常"+e.getMessage());
                    T.showShort("数据异常，请联系我们");
                    try
                    {
                        PosHelper.instance().getWrite().endTransaction();
                    }catch (Exception exception)
                    {
                        Logger.e(exception,"全量或增量数据解析出错");
                    }
                    isStarting=false;
                }
            }
            @Override
            public void onFailure(OkHttpException failuer)
            {
                // A full run keeps retrying the same page every 5 seconds, with the transaction
                // still open and isStarting still set.
                if (isAllDownload) new Handler().postDelayed(() ->
                        downloadData(tablesList.get(curIndex),storeId), 5000); //5秒后重新下载
                else
                {
                    //增量下载出错，回滚并结束
                    isStarting=false;
                    // The flag is cleared first; the rollback then reports the failure through
                    // onRollback.
                    PosHelper.instance().getWrite().endTransaction();
                }
            }
        });
    }

    //serverTime在这里取值，当所有表完成，这里有值，赋值到sp中
    private String serverTime;
    /**
     * 插入操作
     */
    public void insertOrUpdate(List <SelectBean.DataBean> dataBeans)
    {
        // Sends each returned table to its writer by table name, and names with no matching branch
        // are skipped. Both download paths call this method, and any branch that gets rows sets
        // hasData.
        for (SelectBean.DataBean db : dataBeans)
        {
            // getList() holds untyped values, so each list is written back to JSON and read again
            // as a list of the bean type.
            List <Object> list=db.getList();
            // A new Gson is built for each table, with the Integer, Double and Long adapters
            // registered for both the boxed and the primitive field types.
            Gson gson=new GsonBuilder()
                    .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                    .registerTypeAdapter(long.class, new LongDefault0Adapter())
                    .enableComplexMapKeySerialization() //支持Map的key为复杂对象的形式
                    .create();
            // Every branch follows the same steps: convert the list, skip a null or empty one, set
            // hasData, then pass the whole page to the table's writer through replaceIsUpload.
            if (POS_Store.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_Store> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_Store>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_StoreWrite write=new POS_StoreWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_StoreConfig.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_StoreConfig> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_StoreConfig>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_StoreConfigWrite write=new POS_StoreConfigWrite();
                    write.replaceIsUpload(entity);
                    // The first store config row of each non-empty page becomes the process-wide
                    // C.CommServerAccocunt1.
                    C.CommServerAccocunt1=entity.get(0).getCommServerAccocunt1();
                }
            }
            else if (POS_Staff.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_Staff> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_Staff>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_StaffWrite write=new POS_StaffWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_Category.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_Category> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_Category>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_CategoryWrite write=new POS_CategoryWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_Unit.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_Unit> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_Unit>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_UnitWrite write=new POS_UnitWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_Item.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_Item> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_Item>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_ItemWrite write=new POS_ItemWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_ItemCommeal.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_ItemCommeal> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_ItemCommeal>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_ItemCommealWrite write=new POS_ItemCommealWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_Stock.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_Stock> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_Stock>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_StockWrite write=new POS_StockWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_StockLedger.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_StockLedger> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_StockLedger>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_StockLedgerWrite write=new POS_StockLedgerWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_SalesH.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_SalesH> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_SalesH>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_SalesHWrite write=new POS_SalesHWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_SalesDetail.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_SalesDetail> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_SalesDetail>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_SalesDetailWrite write=new POS_SalesDetailWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_SalesPay.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_SalesPay> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_SalesPay>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_SalesPayWrite write=new POS_SalesPayWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_CustGrade.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_CustGrade> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_CustGrade>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                }
                // Unlike the other branches, the writer is called even for a null or empty list;
                // only hasData depends on the check.
                POS_CustGradeWrite write=new POS_CustGradeWrite();
                write.replaceIsUpload(entity);
            }
            else if (POS_Customer.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_Customer> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_Customer>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_CustomerWrite write=new POS_CustomerWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_StoreParam.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_StoreParam> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_StoreParam>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_StoreParamWrite write=new POS_StoreParamWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_PromH.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_PromH> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_PromH>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_PromHWrite write=new POS_PromHWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_PromItem.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_PromItem> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_PromItem>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_PromItemWrite write=new POS_PromItemWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_CustPointBalance.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_CustPointBalance> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_CustPointBalance>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_CustPointBalanceWrite write=new POS_CustPointBalanceWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_Payment.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_Payment> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_Payment>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_PaymentWrite write=new POS_PaymentWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_CustExRule.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_CustExRule> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_CustExRule>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_CustExRuleWrite write=new POS_CustExRuleWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_CustExRuleDetail.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_CustExRuleDetail> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_CustExRuleDetail>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_CustExRuleDetailWrite write=new POS_CustExRuleDetailWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_ItemBarcode.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_ItemBarcode> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_ItemBarcode>>()
                        {}.getType());

                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_ItemBarcodeWrite write=new POS_ItemBarcodeWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_Vendor.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_Vendor> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_Vendor>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_VendorWrite write=new POS_VendorWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_Brand.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_Brand> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_Brand>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_BrandWrite write=new POS_BrandWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_POSClient.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_POSClient> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_POSClient>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_POSClientWrite write=new POS_POSClientWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_ItemImage.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_ItemImage> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_ItemImage>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_ItemImageWrite write=new POS_ItemImageWrite();
                    write.replaceIsUpload(entity);
                    // Image rows are also appended to downloadImages, page after page.
                    downloadImages.addAll(entity);//加入下载队列
                }
            }
            else if (pos_itemmulticode.class.getSimpleName().equals(db.getTableName()))
            {
                List <pos_itemmulticode> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <pos_itemmulticode>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    pos_itemmulticodeWrite write=new pos_itemmulticodeWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_ItemExt.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_ItemExt> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_ItemExt>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_ItemExtWrite write=new POS_ItemExtWrite();
                    write.replaceIsUpload(entity);
                }
            }
            else if (POS_ItemShoppe.class.getSimpleName().equals(db.getTableName()))
            {
                List <POS_ItemShoppe> entity=gson.fromJson(gson.toJson(list),
                        new TypeToken<List <POS_ItemShoppe>>()
                        {}.getType());
                if (entity != null && entity.size() > 0)
                {
                    hasData=true;
                    POS_ItemShoppeWrite write=new POS_ItemShoppeWrite();
                    write.replaceIsUpload(entity);
                }
            }
        }
    }

    /**
     * Gives every local item that keeps stock a stock row with a new UUID, the store id from C and
     * the item's code and id, and passes each row to insertNo. It reads the whole item table, so
     * it has to run after all item pages are written.
     */
    private void insertPOS_Stock()
    {
        POS_StockWrite write=new POS_StockWrite();
        for (POS_Item item : new POS_ItemRead().getAll())
        {
            if (item.isStock())
            {
                POS_Stock stock=new POS_Stock();
                stock.setId(SqlUtils.getUUID());
                stock.setStoreId(C.StoreId);
                stock.setItemCode(item.getItemCode());
                stock.setItemId(item.getId());
                write.insertNo(stock);
            }
        }
    }

    /**
     * Gives every local customer a point-balance row with a new UUID, the customer id and the
     * given store id, and passes each row to insertNo. It reads all customers, so it runs after
     * the customer pages are written.
     */
    private void insertPOS_CustPointBalance(String storeId)
    {
        POS_CustPointBalanceWrite write=new POS_CustPointBalanceWrite();
        for (POS_Customer customer : new POS_CustomerRead().getAll())
        {
            POS_CustPointBalance customerPoint=new POS_CustPointBalance();
            customerPoint.setId(SqlUtils.getUUID());
            customerPoint.setCustId(customer.getId());
            customerPoint.setStoreId(storeId);
            write.insertNo(customerPoint);
        }
    }

    /**
     * 下载结果监听，一般用在直接调用下载或者手动下载时处理返回结果
     */
    public interface OnDownloadListener
    {
        /**
         * Called from onCommit of the main download, and directly after the single page on the POS
         * client path.
         */
        void onDownloadSuccess();
        /**
         * Receives a short message: a server-time failure, a data error or, for an incremental POS
         * client download, the network error text.
         */
        void onDownloadFail(String msg);
        void onDownloadImageFail();
    }
}
