/*
 * Builds each cloud call from a base address and a fixed path, then hands the parameters to one of
 * the inherited BaseRequest senders. Login, registration and the version lookup use cloud(). Every
 * other request uses api(), which prefers the domain stored after login and falls back to the
 * server address. Every request path goes through noServer first and returns at once when it
 * reports true, so the listener then gets exactly one failure and no request is sent.
 */
package com.evvitor.aibaopos.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.dorbenor.netlibrary.okhttp.response.CommonJsonCallback;
import com.evvitor.aibaopos.http.bean.ChargeAccountBean;
import com.evvitor.aibaopos.http.bean.CustexruledetailInfoBean;
import com.evvitor.aibaopos.http.bean.PosCustfeeBean;
import com.evvitor.aibaopos.http.bean.RefreshWaimaiInfo;
import com.evvitor.aibaopos.http.bean.SelectBean;
import com.evvitor.aibaopos.http.bean.SelectRequestBean;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.http.bean.UploadBean;
import com.evvitor.aibaopos.http.bean.VersionBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.utils.C;

import java.util.List;
import java.util.Map;

/**
 * 云端接口. 登录前用设置里的服务器地址 (Sp.getCloudUrl), 登录后用 token 给出的接口域名
 */
public class VersionRequest extends BaseRequest {

    /**
     * 登录前的服务器地址
     */
    private static String cloud() {
        return Sp.getCloudUrl();
    }

    /**
     * 登录后的接口域名, 没有时用服务器地址
     */
    private static String api() {
        String domain = Sp.getApos_api_domain();
        // TextUtils.isEmpty treats null and an empty string alike, so either one falls back to the
        // server address. The result can still be empty, and noServer then catches it.
        return TextUtils.isEmpty(domain) ? Sp.getCloudUrl() : domain;
    }

    /**
     * 没有设置服务器地址时直接回调失败
     */
    private static boolean noServer(String base, DisposeDataListener listener) {
        // Only a null or empty base counts as missing; any other string is used exactly as given.
        if (!TextUtils.isEmpty(base)) {
            return false;
        }
        // Posting to a Handler on the main Looper runs the failure on the main thread after this
        // method has returned, never inside the caller's own stack. The failure carries the
        // NETWORK_ERROR code.
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onFailure(new OkHttpException(CommonJsonCallback.NETWORK_ERROR, "未设置云端服务器地址")));
        return true;
    }

    /**
     * 云后台首页
     */
    public static String getAibaocloud() {
        // Returns the stored home page as it is; unlike the request methods, no fallback to the
        // server address and no noServer check apply here.
        return Sp.getApos_webmgr_home();
    }

    /**
     * 云端登录, password 为 MD5; userName 可为 "账号:员工编码" (员工密码)
     */
    public static void getToken(Context context, String userName, String password, boolean isShow,
                                DisposeDataListener<TokenBean> listener) {
        String base = cloud();
        if (noServer(base, listener)) return;
        // userName and password are passed through unchanged, so any hashing must already be done
        // by the caller.
        RequestParams params = new RequestParams()
                .put("userName", userName)
                .put("password", password);
        postVersion(context, base + "/pos/token", params, listener, TokenBean.class, isShow);
    }

    /**
     * 注册云端账号, password 为 MD5; 成功时回调返回的字符串
     */
    public static void register(Context context, String userName, String password, String storeName,
                                String contractman, String mobileNo, DisposeDataListener listener) {
        String base = cloud();
        if (noServer(base, listener)) return;
        RequestParams params = new RequestParams()
                .put("userName", userName)
                .put("password", password)
                .put("storeName", storeName)
                .put("contractman", contractman)
                .put("mobileNo", mobileNo);
        // A null response class with an untyped listener hands the body back as a string, and the
        // show flag is fixed to true here, unlike getToken.
        postVersion(context, base + "/pos/register", params, listener, null, true);
    }

    /**
     * 最新版本
     */
    public static void getVersionDownload(Context context, boolean isShow, DisposeDataListener<VersionBean> listener) {
        String base = cloud();
        if (noServer(base, listener)) return;
        // sysname comes from a static field of RequestParams, not from the caller, so every
        // version lookup asks for the same system name.
        RequestParams params = new RequestParams().put("sysname", RequestParams.sysname);
        getVersion(context, base + "/pos/version", params, listener, VersionBean.class, isShow);
    }

    /**
     * 服务器时间, 回调原始字符串 {"data": 毫秒或秒}
     */
    public static void getServerTime(Context context, DisposeDataListener listener) {
        // Forwards with the show flag set to true.
        getServerTime(context, listener, true);
    }

    public static void getServerTime(Context context, DisposeDataListener listener, boolean isShow) {
        String base = api();
        if (noServer(base, listener)) return;
        // Passes null parameters and a null class, so no query values are given and the body comes
        // back unparsed.
        getVersion(context, base + "/pos/serverTime", null, listener, null, isShow);
    }

    /**
     * 批量查询, 每项一张表
     */
    public static void batchSelect(Context context, List<SelectRequestBean> list, DisposeDataListener<SelectBean> listener) {
        String base = api();
        if (noServer(base, listener)) return;
        // The whole list goes in under the one key arraylist, with each SelectRequestBean carrying
        // its own key and value; an empty list is passed on without any check.
        RequestParams params = new RequestParams().put("arraylist", list);
        postVersion(context, base + "/pos/batchSelect", params, listener, SelectBean.class, false);
    }

    /**
     * 批量上传, 压缩发送
     */
    public static void batchUploadToDB(Context context, List<TableBean> list, DisposeDataListener<UploadBean> listener) {
        String base = api();
        if (noServer(base, listener)) return;
        RequestParams params = new RequestParams().put("arraylist", list);
        postVersionZip(context, base + "/pos/batchUpload", params,
                RequestParams.operator == null ? "" : RequestParams.operator, "", listener, UploadBean.class, false);
    }

    /**
     * 外卖授权信息; 返回的 errorCode 由调用方判断
     */
    public static void refreshWaimaiInfo(Context context, DisposeDataListener<RefreshWaimaiInfo> listener) {
        String base = api();
        if (noServer(base, listener)) return;
        // The store id comes from the static C.StoreId at the moment of the call, not from a
        // parameter, and this call alone uses postAllJson.
        RequestParams params = new RequestParams().put("storeId", C.StoreId);
        postAllJson(context, base + "/pos/refreshWaimaiInfo", params, listener, RefreshWaimaiInfo.class, false);
    }

    /**
     * 云端会员查询: 卡号, 手机号或姓名; accurate 精确查询
     */
    public static void getPosCustfeelist(Context context, String key, boolean accurate,
                                         DisposeDataListener<PosCustfeeBean> listener) {
        String base = api();
        if (noServer(base, listener)) return;
        RequestParams params = new RequestParams()
                .put("storeId", C.StoreId)
                .put("key", key)
                .put("accurate", accurate);
        postVersion(context, base + "/pos/custfee/list", params, listener, PosCustfeeBean.class, true);
    }

    /**
     * 会员赊账明细, ts/te 为开始/结束日期的毫秒, transStatus 为 "" 全部或逗号分隔的状态, page 从 1 开始
     */
    public static void getCustChargeList(Context context, long ts, long te, String custId, String custCode,
                                         String transStatus, int page, int pageSize,
                                         DisposeDataListener<ChargeAccountBean> listener) {
        String base = api();
        if (noServer(base, listener)) return;
        RequestParams params = new RequestParams()
                .put("startTime", ts)
                .put("endTime", te)
                .put("custId", custId)
                .put("custCode", custCode)
                .put("transStatus", transStatus)
                .put("page", page)
                .put("pageSize", pageSize);
        postVersion(context, base + "/pos/custCharge/list", params, listener, ChargeAccountBean.class, true);
    }

    /**
     * 门店今天有效的积分兑换商品
     */
    public static void findCustexrule(Context context, String storeId, DisposeDataListener<CustexruledetailInfoBean> listener) {
        String base = api();
        if (noServer(base, listener)) return;
        // This call takes storeId as a parameter, while the other member calls read C.StoreId.
        RequestParams params = new RequestParams().put("storeId", storeId);
        postVersion(context, base + "/pos/custexrule", params, listener, CustexruledetailInfoBean.class, true);
    }

    /**
     * 云端新增会员 (及其空的积分余额); 卡号已存在时失败
     */
    public static void addPosCustfee(Context context, POS_Customer customer, DisposeDataListener listener) {
        String base = api();
        if (noServer(base, listener)) return;
        RequestParams params = new RequestParams()
                .put("storeId", C.StoreId)
                .put("customer", customer);
        postVersion(context, base + "/pos/custfee/add", params, listener, null, true);
    }

    /**
     * 会员储值充值, 赠送金额一并入账; 回调返回的字符串, data 为充值后的储值余额
     */
    public static void rechargeCustfee(Context context, String custId, String orderNo, double rechargeAmt, double giveAmt,
                                       String payCode, DisposeDataListener listener) {
        String base = api();
        if (noServer(base, listener)) return;
        RequestParams params = new RequestParams()
                .put("storeId", C.StoreId)
                .put("custId", custId)
                .put("orderNo", orderNo)
                .put("rechargeAmt", rechargeAmt)
                .put("giveAmt", giveAmt)
                .put("payCode", payCode)
                .put("posId", C.POSId);
        postVersion(context, base + "/pos/custfee/recharge", params, listener, null, true);
    }

    /**
     * 积分兑换, items 为 {Id: 兑换规则明细, qty: 件数}; 回调返回的字符串, data 为兑换后的积分余额
     */
    public static void useCustexrule(Context context, String custId, List<Map<String, Object>> items, String remark,
                                     DisposeDataListener listener) {
        String base = api();
        if (noServer(base, listener)) return;
        RequestParams params = new RequestParams()
                .put("storeId", C.StoreId)
                .put("custId", custId)
                .put("items", items)
                .put("remark", remark);
        postVersion(context, base + "/pos/custexrule/use", params, listener, null, true);
    }

    /**
     * 赊账还款: amount 按 ids 的顺序还; 回调返回的字符串, data 为还款后的赊账总额
     */
    public static void repayCustCharge(Context context, String custId, List<String> ids, double amount, String payCode,
                                       DisposeDataListener listener) {
        String base = api();
        if (noServer(base, listener)) return;
        RequestParams params = new RequestParams()
                .put("storeId", C.StoreId)
                .put("custId", custId)
                .put("ids", ids)
                .put("amount", amount)
                .put("payCode", payCode);
        postVersion(context, base + "/pos/custCharge/repay", params, listener, null, true);
    }
}
