package com.evvitor.aibaopos.http;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.CommonRequest;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.evvitor.aibaopos.Async;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.DataDownloadUtil;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.stubs.CloudService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sync with the cloud stand-in; the jobs behind the sign-in begin from the state a sign-in sets. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    private CloudService cloud;
    private Activity activity;
    private final String[] result = new String[1];

    @Before
    public void setUp() throws Exception {
        new File(C.ROOT_DRC + "databases/POS.db").delete();
        cloud = CloudService.start(null);
        cloud.addAccount("demo", "123456", "DEMO", "演示门店", "2020-12-31");
        Sp.setCloudUrl(cloud.url());
        Sp.setApos_api_domain(cloud.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        result[0] = null;
    }

    @After
    public void tearDown() {
        try {
            cloud.stop();
        } catch (RuntimeException ignored) {
        }
    }

    private void signedIn() {
        C.isYun = true;
        C.StoreId = "DEMO";
        Sp.setAuthorization("Bearer test");
    }

    private DataDownloadUtil.OnDownloadListener listener() {
        return new DataDownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onDownloadFail(String text) {
                result[0] = text;
            }

            @Override
            public void onDownloadImageFail() {
            }
        };
    }

    private void item(String id, String name) throws Exception {
        Map<String, Object> row = new HashMap<>();
        row.put("Id", id);
        row.put("StoreId", "DEMO");
        row.put("ItemCode", id);
        row.put("ItemName", name);
        row.put("UnitId", "U");
        row.put("CategoryId", "C");
        row.put("IsStock", 1);
        row.put("IsDelete", 0);
        cloud.addRow("POS_Item", row);
    }

    private static int count(String sql, String... args) {
        try (Cursor c = PosHelper.instance().getRead().rawQuery("SELECT COUNT(*) FROM " + sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void signInIsRefusedForAWrongPasswordAndForTheExpiredStore() {
        final OkHttpException[] failure = new OkHttpException[1];
        DisposeDataListener<TokenBean> l = new DisposeDataListener<TokenBean>() {
            @Override
            public void onSuccess(TokenBean responseObj) {
                result[0] = "token";
            }

            @Override
            public void onFailure(OkHttpException reasonObj) {
                failure[0] = reasonObj;
            }
        };
        VersionRequest.getToken(activity, "demo", MD5Utils.encode("wrong"), false, l);
        Async.until(() -> failure[0] != null);
        assertEquals(27013, failure[0].getErrorCode());
        failure[0] = null;
        VersionRequest.getToken(activity, "demo", MD5Utils.encode("123456"), false, l);
        Async.until(() -> failure[0] != null);
        assertEquals(27027, failure[0].getErrorCode());
        String body = (String) failure[0].getResponseObj();
        assertTrue(body.contains("serverTime") && body.contains("2020-12-31"));
        assertEquals(null, result[0]);
    }

    @Test
    public void getParametersArriveWhole() {
        RequestParams params = new RequestParams().put("key", "可乐&雪碧=1+1#2");
        assertEquals("可乐&雪碧=1+1#2", CommonRequest.createGetRequest(activity, cloud.url(), params).url().queryParameter("key"));
        assertEquals("可乐&雪碧=1+1#2", CommonRequest.createGetRequestTakeout(cloud.url(), params).url().queryParameter("key"));
    }

    @Test
    public void fullDownloadPagesThenIncrementalTakesOnlyChangedRows() throws Exception {
        signedIn();
        for (int i = 0; i < 501; i++) {
            item("I" + i, "商品" + i);
        }
        Map<String, Object> cust = new HashMap<>();
        cust.put("Id", "M1");
        cust.put("StoreId", "DEMO");
        cust.put("CustCode", "001");
        cust.put("IsDelete", 0);
        cloud.addRow("POS_Customer", cust);
        Map<String, Object> gift = new HashMap<>();
        gift.put("Id", "P1");
        gift.put("StoreId", "DEMO");
        gift.put("PromType", "Z");
        gift.put("IsDelete", 0);
        cloud.addRow("POS_PromH", gift);

        new DataDownloadUtil(activity, true).setOnDownloadListener(listener()).doExecuteDownload();
        Async.until(() -> result[0] != null);
        assertEquals("ok", result[0]);
        assertEquals(501, count("POS_Item"));
        assertEquals(501, count("POS_Stock WHERE StoreId='DEMO'"));
        assertEquals(1, count("POS_CustPointBalance WHERE CustId='M1'"));
        assertEquals(1, count("POS_Store WHERE Id='DEMO'"));
        assertEquals(1, count("POS_PromH WHERE PromType='Z'"));
        assertFalse(Sp.getServerTime().isEmpty());

        SQLiteDatabase db = PosHelper.instance().getWrite();
        db.execSQL("DELETE FROM POS_Item WHERE Id='I1'");
        cloud.advanceClock(60000);
        item("I2", "改名");
        result[0] = null;
        new DataDownloadUtil(activity, false).setOnDownloadListener(listener()).doExecuteDownload();
        Async.until(() -> result[0] != null);
        assertEquals("ok", result[0]);
        assertEquals(1, count("POS_Item WHERE Id='I2' AND ItemName='改名'"));
        assertEquals(0, count("POS_Item WHERE Id='I1'"));
        assertEquals(501, count("POS_Stock"));
    }

    @Test
    public void failedDownloadsReportAndDoNotBlockTheNext() throws Exception {
        signedIn();
        item("I0", "商品");
        Sp.setServerTime("2020-01-01 00:00:00");
        C.StoreId = "DEMO'";
        new DataDownloadUtil(activity, false).setOnDownloadListener(listener()).doExecuteDownload();
        Async.until(() -> result[0] != null);
        assertEquals("数据异常，请联系我们", result[0]);
        assertFalse(PosHelper.instance().getWrite().inTransaction());

        C.StoreId = "DEMO";
        result[0] = null;
        new DataDownloadUtil(activity, false).setOnDownloadListener(listener()).doExecuteDownload();
        Async.until(() -> result[0] != null);
        assertEquals("ok", result[0]);
        assertEquals(1, count("POS_Item"));

        cloud.stop();
        result[0] = null;
        new DataDownloadUtil(activity, true).setOnDownloadListener(listener()).doExecuteDownload();
        Async.until(() -> result[0] != null);
        assertEquals("获取服务器时间失败", result[0]);
    }

    private UploadDataUtils upload(final Boolean[] done) {
        return new UploadDataUtils(activity) {
            @Override
            public boolean isAutoUpload() {
                return false;
            }
        }.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onLoginFail(OkHttpException reasonObj) {
                done[0] = false;
            }

            @Override
            public void onProgressUpdate(int index, List<TableBean> tableBeans, String dateString) {
            }

            @Override
            public void onPostExecute(boolean isSuccess) {
                done[0] = isSuccess;
            }
        });
    }

    @Test
    public void uploadSendsPendingRowsAndMarksThemOnlyWhenAccepted() throws Exception {
        signedIn();
        SQLiteDatabase db = PosHelper.instance().getWrite();
        db.execSQL("INSERT INTO POS_SalesH(Id, StoreId, SalesNo, SalesType, IsUpload) VALUES('H1','DEMO','N1','S',0)");
        db.execSQL("INSERT INTO POS_SalesH(Id, StoreId, SalesNo, SalesType, IsUpload) VALUES('H0','DEMO','N0','S',1)");

        final Boolean[] done = new Boolean[1];
        cloud.stop();
        upload(done).executeUpdate();
        Async.until(() -> done[0] != null);
        assertFalse(done[0]);
        assertEquals(1, count("POS_SalesH WHERE IsUpload=0"));

        cloud = CloudService.start(null);
        Sp.setApos_api_domain(cloud.url());
        Sp.setAuthorization("Bearer test");
        done[0] = null;
        upload(done).executeUpdate();
        Async.until(() -> done[0] != null);
        assertTrue(done[0]);
        assertEquals(0, count("POS_SalesH WHERE IsUpload=0"));
        assertEquals(1, cloud.rows("SELECT * FROM POS_SalesH WHERE Id='H1' AND SalesNo='N1'").size());
        assertEquals(0, cloud.rows("SELECT * FROM POS_SalesH WHERE Id='H0'").size());
    }
}
