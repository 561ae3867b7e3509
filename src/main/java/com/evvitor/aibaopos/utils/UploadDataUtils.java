/*
 * Gathers locally stored rows waiting to be sent and posts them to the server in one batch
 * request. On success it hands each table's rows back to that table's write class through
 * updateIsUpload. A caller builds an instance, attaches an OnUploadListener and calls
 * executeUpdate(). That method first logs in for a bearer token when the value from
 * Sp.getAuthorization() is empty or starts with "Basic", then calls update(). update() reads every
 * table into TableBean groups and passes any non-empty set to the private executeUpdate(List),
 * whose callback records timings, reports progress and either ends the run or, when isAutoUpload()
 * is true, schedules update() again.
 */
package com.evvitor.aibaopos.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.http.bean.UploadBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Brand;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.bean.POS_POSClient;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInH;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKTake;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesMan_Bonus;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_BrandRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustExRuleDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustExRuleRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustPointLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemBarcodeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemCommealRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_POSClientRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PurchaseDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PurchaseHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_STKDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_STKOutInDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_STKOutInHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_STKTakeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesMan_BonusRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreConfigRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_VendorRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_BrandWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustGradeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemBarcodeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemCommealWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_POSClientWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromItemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PurchaseDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PurchaseHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKOutInDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKOutInHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKTakeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesMan_BonusWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesPayWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StaffWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_VendorWrite;
import com.evvitor.baselibrary.util.MD5Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The four public hook methods at the end return fixed defaults: no auto upload, no delay, a 5000
 * ms delay after a failure, and no saving of the server time. A subclass overrides them to turn on
 * repeated uploading or saving the server time.
 */
public class UploadDataUtils {
    /**
     * Passed to VersionRequest for both the token request and the batch upload.
     */
    private Context mContext;
    /**
     * May stay null: every callback site checks for null first, so a run without a listener still
     * uploads but reports nothing.
     */
    private OnUploadListener onUploadListener;

    /**
     * Set at the start of each update() call, before any table is read; it is the first point of
     * the three-part timing.
     */
    private Date startDate;
    /**
     * Set when the batch request's callback runs, on success or failure.
     */
    private Date endDate;
    /**
     * Set in executeUpdate(List) after all tables have been read and just before the request is
     * sent, so dbDate minus startDate is the read time.
     */
    private Date dbDate;
    /**
     * Set after all updateIsUpload calls on success, or right after endDate on failure, so the
     * third figure is about zero when the request fails.
     */
    private Date updateDbDate;
    /**
     * Holds the last formatted timing text handed to onProgressUpdate; each round overwrites it.
     */
    private String dateString;
    /**
     * Filled in order with the read time (dbDate - startDate), the request time (endDate - dbDate)
     * and the write-back time (updateDbDate - endDate), all in milliseconds. For example, start
     * 1000, dbDate 1120, endDate 1620 and updateDbDate 1650 give 120, 500 and 30.
     */
    private final String format = "查库时间：%1$d ms; 请求时间：%2$d ms; 更新时间：%3$d ms";

    /**
     * Bound to the main looper, so in auto-upload mode each rescheduled update() runs on the main
     * thread after its delay.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UploadDataUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns this so construction, listener setup and executeUpdate() can be chained in one
     * expression.
     */
    public UploadDataUtils setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
        return this;
    }

    /**
     * onPreExecute() fires before any check, so a listener always sees the start, even when the
     * run stops early for lack of a usable user.
     */
    public void executeUpdate() {
        if (onUploadListener != null) {
            onUploadListener.onPreExecute();
        }
        // Login is needed when no authorization is held or only a "Basic" one. Once the success
        // branch stores a "Bearer" value, later calls go straight to update().
        if (TextUtils.isEmpty(Sp.getAuthorization()) || Sp.getAuthorization().startsWith("Basic")) {
            POS_User pos_user = new POS_UserRead().getItem();
            // Login needs a stored user with a non-empty name and password whose getDisabled() is
            // not 1. If any check fails the method returns here: no request is made and no further
            // listener method is called, including onPostExecute.
            if (pos_user == null || TextUtils.isEmpty(pos_user.getUserName()) || TextUtils.isEmpty(pos_user.getPassword()) || pos_user.getDisabled() == 1) {
                return;
            }
            // The stored password goes through MD5Utils.encode before it is sent with the token
            // request.
            VersionRequest.getToken(mContext, pos_user.getUserName(), MD5Utils.encode(pos_user.getPassword()), false, new DisposeDataListener<TokenBean>() {
                @Override
                public void onSuccess(TokenBean respObj) {
                    // The token response also feeds UrlUtil.initRalvitecUrl and is kept as JSON in
                    // C.GetTokenData before the authorization is replaced.
                    UrlUtil.initRalvitecUrl(respObj);
                    C.GetTokenData = new Gson().toJson(respObj);
                    // Storing the "Bearer " prefix makes the check at the top of executeUpdate()
                    // skip login on the next call.
                    Sp.setAuthorization("Bearer " + respObj.getData().getAccess_token());
                    C.CommServerAccocunt1 = respObj.getData().getUsername();
                    // The server time from the response is copied only when saveServerTime() is
                    // overridden to return true.
                    if (saveServerTime()) {
                        Sp.setServerTime(respObj.getData().getServerTime());
                    }
                    // The upload starts only after the authorization and account fields above have
                    // been set from the response.
                    update();
                }

                @Override
                public void onFailure(OkHttpException reasonObj) {
                    // Clearing the authorization makes the next executeUpdate() try to log in
                    // again. On this path only onLoginFail is called, not onPostExecute.
                    Sp.setAuthorization("");
                    if (onUploadListener != null) {
                        onUploadListener.onLoginFail(reasonObj);
                    }
                }
            });
        } else {
            update();
        }
    }

    /**
     * Builds one TableBean per table that has pending rows. The transaction tables (sales,
     * promotions, stock, purchase, handover, ledger) are read first and the master data after. All
     * reads run on the calling thread before any request is made.
     */
    private void update() {
        // The insertion order here is the order in which the groups are sent and then walked on
        // success.
        List<TableBean> tableBeans = new ArrayList<>();
        // Starts the timing window; every run overwrites it, including rescheduled ones.
        startDate = new Date();

        // Each read gives the rows of one table. addDataList drops an empty result, so a table
        // with no pending rows adds nothing to the request.
        List<POS_SalesH> pos_salesHList = new POS_SalesHRead().getUploadLimit();
        addDataList(tableBeans, POS_SalesH.class.getSimpleName(), pos_salesHList);
        List<POS_SalesDetail> pos_salesDetailList = new POS_SalesDetailRead().getUploadLimit();
        addDataList(tableBeans, POS_SalesDetail.class.getSimpleName(), pos_salesDetailList);
        List<POS_PromH> pos_promHList = new POS_PromHRead().getUploadLimit();
        addDataList(tableBeans, POS_PromH.class.getSimpleName(), pos_promHList);
        List<POS_PromItem> pos_promItemList = new POS_PromItemRead().getUploadLimit();
        addDataList(tableBeans, POS_PromItem.class.getSimpleName(), pos_promItemList);
        List<POS_STKOutInDetail> pos_stkOutInDetails = new POS_STKOutInDetailRead().getUploadLimit();
        addDataList(tableBeans, POS_STKOutInDetail.class.getSimpleName(), pos_stkOutInDetails);
        List<POS_STKOutInH> pos_stkOutInHS = new POS_STKOutInHRead().getUploadLimit();
        addDataList(tableBeans, POS_STKOutInH.class.getSimpleName(), pos_stkOutInHS);
        List<POS_STKTake> pos_stkTakes = new POS_STKTakeRead().getUploadLimit();
        addDataList(tableBeans, POS_STKTake.class.getSimpleName(), pos_stkTakes);
        List<POS_STKDetail> pos_stkDetails = new POS_STKDetailRead().getUploadLimit();
        addDataList(tableBeans, POS_STKDetail.class.getSimpleName(), pos_stkDetails);
        List<POS_PurchaseH> pos_purchaseHList = new POS_PurchaseHRead().getUploadLimit();
        addDataList(tableBeans, POS_PurchaseH.class.getSimpleName(), pos_purchaseHList);
        List<POS_PurchaseDetail> pos_purchaseDetailList = new POS_PurchaseDetailRead().getUploadLimit();
        addDataList(tableBeans, POS_PurchaseDetail.class.getSimpleName(), pos_purchaseDetailList);
        List<POS_HandoverH> pos_handoverHS = new POS_HandoverHRead().getUploadLimit();
        addDataList(tableBeans, POS_HandoverH.class.getSimpleName(), pos_handoverHS);
        List<POS_HandoverDetail> pos_handoverDetails = new POS_HandoverDetailRead().getUploadLimit();
        addDataList(tableBeans, POS_HandoverDetail.class.getSimpleName(), pos_handoverDetails);
        List<POS_StockLedger> pos_stockLedgerList = new POS_StockLedgerRead().getUploadLimit();
        addDataList(tableBeans, POS_StockLedger.class.getSimpleName(), pos_stockLedgerList);

        // Cloud stores on professional/enterprise editions skip the master data below
        if (!(C.isYun && ("professional".equals(C.storeVersionType) || "enterprise".equals(C.storeVersionType)))) {
            List<POS_Payment> pos_paymentList = new POS_PaymentRead().getUploadLimit();
            addDataList(tableBeans, POS_Payment.class.getSimpleName(), pos_paymentList);
            // Store config is read as a single object rather than a list, so it goes through
            // add(). add() turns a null result into an empty list, so a null read adds no group.
            POS_StoreConfig pos_storeConfig = new POS_StoreConfigRead().getItemUpload();
            add(tableBeans, POS_StoreConfig.class.getSimpleName(), pos_storeConfig);
            List<POS_Staff> pos_staffList = new POS_StaffRead().getUploadLimit();
            addDataList(tableBeans, POS_Staff.class.getSimpleName(), pos_staffList);
            List<POS_Category> pos_categoryList = new POS_CategoryRead().getUploadLimit();
            addDataList(tableBeans, POS_Category.class.getSimpleName(), pos_categoryList);
            List<POS_Item> pos_itemList = new POS_ItemRead().getUploadLimit();
            addDataList(tableBeans, POS_Item.class.getSimpleName(), pos_itemList);
            List<POS_ItemBarcode> pos_itemBarcodeList = new POS_ItemBarcodeRead().getUploadLimit();
            // Item barcodes are the only group sent with "ItemId" as the primary key; every other
            // group uses the default "id".
            addDataList(tableBeans, "ItemId", POS_ItemBarcode.class.getSimpleName(), pos_itemBarcodeList);
            List<POS_Vendor> pos_vendorList = new POS_VendorRead().getUploadLimit();
            addDataList(tableBeans, POS_Vendor.class.getSimpleName(), pos_vendorList);
            List<POS_Brand> pos_brandList = new POS_BrandRead().getUploadLimit();
            addDataList(tableBeans, POS_Brand.class.getSimpleName(), pos_brandList);
            List<POS_ItemCommeal> pos_itemCommealList = new POS_ItemCommealRead().getUploadLimit();
            addDataList(tableBeans, POS_ItemCommeal.class.getSimpleName(), pos_itemCommealList);
            List<POS_Unit> pos_unitList = new POS_UnitRead().getUploadLimit();
            addDataList(tableBeans, POS_Unit.class.getSimpleName(), pos_unitList);
            List<POS_POSClient> posPOSClientList = new POS_POSClientRead().getUploadLimit();
            addDataList(tableBeans, POS_POSClient.class.getSimpleName(), posPOSClientList);
            List<POS_SalesMan_Bonus> pos_salesMan_bonusList = new POS_SalesMan_BonusRead().getUploadLimit();
            addDataList(tableBeans, POS_SalesMan_Bonus.class.getSimpleName(), pos_salesMan_bonusList);
            List<POS_SalesPay> pos_salesPayList = new POS_SalesPayRead().getUploadLimit();
            addDataList(tableBeans, POS_SalesPay.class.getSimpleName(), pos_salesPayList);
            List<POS_CustGrade> pos_custGradeList = new POS_CustGradeRead().getUploadLimit();
            addDataList(tableBeans, POS_CustGrade.class.getSimpleName(), pos_custGradeList);
            List<POS_Customer> pos_customerList = new POS_CustomerRead().getUploadLimit();
            addDataList(tableBeans, POS_Customer.class.getSimpleName(), pos_customerList);
            List<POS_CustPointLedger> pos_custPointLedgerList = new POS_CustPointLedgerRead().getUploadLimit();
            addDataList(tableBeans, POS_CustPointLedger.class.getSimpleName(), pos_custPointLedgerList);
            List<POS_StoreParam> pos_storeParamList = new POS_StoreParamRead().getUploadLimit();
            addDataList(tableBeans, POS_StoreParam.class.getSimpleName(), pos_storeParamList);
            List<POS_CustExRule> pos_custExRuleList = new POS_CustExRuleRead().getUploadLimit();
            addDataList(tableBeans, POS_CustExRule.class.getSimpleName(), pos_custExRuleList);
            List<POS_CustExRuleDetail> pos_custExRuleDetailList = new POS_CustExRuleDetailRead().getUploadLimit();
            addDataList(tableBeans, POS_CustExRuleDetail.class.getSimpleName(), pos_custExRuleDetailList);
        }

        // When no table has pending rows, no request is made and the run ends as successful. In
        // auto-upload mode this is where the repeated update() calls stop.
        if (tableBeans.size() != 0) {
            executeUpdate(tableBeans);
        } else {
            if (onUploadListener != null) {
                onUploadListener.onPostExecute(true);
            }
        }
    }

    /**
     * Sends all groups in one call. The callback then hands rows back, reports timings and decides
     * whether to repeat.
     */
    private void executeUpdate(List<TableBean> tableBeans) {
        // Marks the end of the reading phase. It is taken here rather than in update() so the read
        // time covers every getUploadLimit call.
        dbDate = new Date();
        VersionRequest.batchUploadToDB(mContext, tableBeans, new DisposeDataListener<UploadBean>() {
            @Override
            public void onSuccess(UploadBean respObj) {
                endDate = new Date();
                // Each group is dispatched by the runtime type of its first row; because each
                // group is built from one table, that row's type stands for the whole list. Every
                // table read in update() has a matching branch below, so each sent group reaches
                // its write class.
                for (TableBean item : tableBeans) {
                    // addDataList never adds an empty group, but this check still keeps get(0)
                    // from failing on an empty or null list.
                    if (item.getDataList() != null && !item.getDataList().isEmpty()) {
                        if (item.getDataList().get(0) instanceof POS_StoreConfig) {
                            new POS_StoreConfigWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_Staff) {
                            new POS_StaffWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_Category) {
                            new POS_CategoryWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_Brand) {
                            new POS_BrandWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_Vendor) {
                            new POS_VendorWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_Item) {
                            new POS_ItemWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_ItemBarcode) {
                            new POS_ItemBarcodeWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_ItemCommeal) {
                            new POS_ItemCommealWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_Unit) {
                            new POS_UnitWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_STKDetail) {
                            new POS_STKDetailWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_STKTake) {
                            new POS_STKTakeWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_STKOutInH) {
                            new POS_STKOutInHWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_STKOutInDetail) {
                            new POS_STKOutInDetailWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_StockLedger) {
                            new POS_StockLedgerWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_POSClient) {
                            new POS_POSClientWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_SalesH) {
                            new POS_SalesHWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_SalesMan_Bonus) {
                            new POS_SalesMan_BonusWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_SalesDetail) {
                            new POS_SalesDetailWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_SalesPay) {
                            new POS_SalesPayWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_CustGrade) {
                            new POS_CustGradeWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_Customer) {
                            new POS_CustomerWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_HandoverH) {
                            new POS_HandoverHWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_StoreParam) {
                            new POS_StoreParamWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_PromH) {
                            new POS_PromHWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_PromItem) {
                            new POS_PromItemWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_CustPointLedger) {
                            new POS_CustPointLedgerWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_Payment) {
                            new POS_PaymentWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_CustExRule) {
                            new POS_CustExRuleWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_CustExRuleDetail) {
                            new POS_CustExRuleDetailWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_PurchaseH) {
                            new POS_PurchaseHWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_PurchaseDetail) {
                            new POS_PurchaseDetailWrite().updateIsUpload(item.getDataList());
                        } else if (item.getDataList().get(0) instanceof POS_HandoverDetail) {
                            new POS_HandoverDetailWrite().updateIsUpload(item.getDataList());
                        }
                    }
                }
                // Taken after all write-backs, closing the third timing span.
                updateDbDate = new Date();
                dateString = String.format(format, (dbDate.getTime() - startDate.getTime()), (endDate.getTime() - dbDate.getTime()), (updateDbDate.getTime() - endDate.getTime()));
                if (onUploadListener != null) {
                    // Index 1, together with the full list of sent groups, lets the listener show
                    // which tables and how many rows went up in this round.
                    onUploadListener.onProgressUpdate(1, tableBeans, dateString);
                }
                // In auto-upload mode update() is posted again after getAutoUploadDelayed(), and
                // onPostExecute(true) comes later from the round that finds nothing to send. With
                // the default false, the run ends here.
                if (isAutoUpload()) {
                    // The posted lambda calls update(), not executeUpdate(), so neither the
                    // authorization check nor onPreExecute runs again between rounds.
                    handler.postDelayed(() -> update(), getAutoUploadDelayed());
                } else {
                    if (onUploadListener != null) {
                        onUploadListener.onPostExecute(true);
                    }
                }
            }

            @Override
            public void onFailure(OkHttpException reasonObj) {
                // Both end stamps are taken together because nothing is written back, so the third
                // timing figure is about zero.
                endDate = new Date();
                updateDbDate = new Date();
                dateString = String.format(format, (dbDate.getTime() - startDate.getTime()), (endDate.getTime() - dbDate.getTime()), (updateDbDate.getTime() - endDate.getTime()));
                if (onUploadListener != null) {
                    onUploadListener.onProgressUpdate(0, tableBeans, dateString);
                }
                // An error code of -1 clears the authorization and ends the run with
                // onPostExecute(false), even in auto-upload mode. The next executeUpdate() then
                // logs in again before uploading.
                if (reasonObj.getEcode() == -1) {
                    Sp.setAuthorization("");
                    if (onUploadListener != null) {
                        onUploadListener.onPostExecute(false);
                    }
                    return;
                }
                // Other failures retry after getAutoUploadDelayedWhenFail() (5000 ms by default)
                // in auto-upload mode. No rows were passed to a write class, so the retry starts
                // over with a fresh update().
                if (isAutoUpload()) {
                    handler.postDelayed(() -> update(), getAutoUploadDelayedWhenFail());
                } else {
                    if (onUploadListener != null) {
                        onUploadListener.onPostExecute(false);
                    }
                }
            }
        });
    }

    /**
     * Wraps a single row, using "id" as the primary key.
     */
    private void add(List<TableBean> tableBeans, String tableName, Object items) {
        add(tableBeans, "id", tableName, items);
    }

    /**
     * A null object yields an empty list, which addDataList then drops, so a missing single row
     * adds no group.
     */
    private void add(List<TableBean> tableBeans, String primaryKey, String tableName, Object items) {
        List<Object> pr = new ArrayList<>();
        if (items != null) {
            pr.add(items);
        }
        addDataList(tableBeans, primaryKey, tableName, pr);
    }

    /**
     * Shortcut that uses "id" as the primary key.
     */
    private void addDataList(List<TableBean> tableBeans, String tableName, List<?> items) {
        addDataList(tableBeans, "id", tableName, items);
    }

    /**
     * Adds a group only when items has at least one row. items must not be null, since its size()
     * is called. The rows are copied into a new list, so later changes to the caller's list do not
     * change the group.
     */
    private void addDataList(List<TableBean> tableBeans, String primaryKey, String tableName, List<?> items) {
        TableBean tableBean = new TableBean();
        tableBean.setTableName(tableName);
        tableBean.setPrimaryKey(primaryKey);
        List<Object> dataList = new ArrayList<Object>();
        if (items.size() > 0) {
            dataList.addAll(items);
        }
        tableBean.setDataList(dataList);
        if (dataList.size() > 0) {
            tableBeans.add(tableBean);
        }
    }

    /**
     * Hook for subclasses: returning true makes every finished batch schedule another update()
     * instead of ending the run.
     */
    public boolean isAutoUpload() {
        return false;
    }

    /**
     * Delay in milliseconds before the next update() after a successful batch in auto-upload mode.
     */
    public long getAutoUploadDelayed() {
        return 0;
    }

    /**
     * Delay in milliseconds before a retry after a failed batch whose error code is not -1.
     */
    public long getAutoUploadDelayedWhenFail() {
        return 5000;
    }

    /**
     * Hook: returning true stores the server time from the token response at login.
     */
    public boolean saveServerTime() {
        return false;
    }

    /**
     * Callbacks for one upload run. onPreExecute comes first, then one onProgressUpdate per batch,
     * then onPostExecute or onLoginFail at the end, except when the stored-user check stops the
     * run with no end callback.
     */
    public interface OnUploadListener {
        /**
         * Called synchronously at the very start of executeUpdate(), before any login or read.
         */
        void onPreExecute();

        /**
         * Receives the token request's failure; the authorization has already been cleared when
         * this runs.
         */
        void onLoginFail(OkHttpException reasonObj);

        /**
         * @param index 0: fail, 1: success
         */
        void onProgressUpdate(int index, List<TableBean> tableBeans, String dateString);

        /**
         * Receives true when a run ends with nothing left to send, or after a successful batch
         * without auto upload. Receives false after a failed batch that is not retried.
         */
        void onPostExecute(boolean isSuccess);
    }
}
