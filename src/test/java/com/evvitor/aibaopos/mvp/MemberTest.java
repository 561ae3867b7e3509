/*
 * Robolectric UI tests for members on the main cart screen: search, attach to a sale, add, point
 * exchange and recharge, in local mode and in cloud mode. It also holds the static helpers that
 * MemberAccountTest imports: members() seeds the local data and logs in, and signedIn() starts a
 * CloudService and points the settings at it. Key presses, search and open drive the F10 search
 * dialog and then the member dialog. dialog() and toast() read Robolectric's latest dialog and
 * toast. C.isYun and C.posStaff are static state that the tests change, and tearDown puts cloud
 * mode back.
 */
package com.evvitor.aibaopos.mvp;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.Async;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.Shop;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.stubs.CloudService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Members from the cart (look up, attach, add, point exchange, recharge). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MemberTest {
    /**
     * cloud is only set by the cloud tests, so tearDown can tell whether there is a service to
     * stop.
     */
    private MainActivity main;
    private CloudService cloud;

    @Before
    public void setUp() {
        Shop.seed();
        Shop.item("I1", "1001", "可乐", 3.5, 10);
        // Gives cola a member price 1 of 3, so attaching a member of grade G1 changes the cart
        // price from 3.50 to 3.00.
        Shop.db().execSQL("UPDATE POS_Item SET VipPrice1=3 WHERE Id='I1'");
        main = members();
    }

    /** A grade (member price 1) and four local members (one disabled, one expired); then the login. */
    static MainActivity members() {
        // Grade G1 has DiscountType '2', which the member dialog shows as "折扣类型：会员价1" (member
        // price 1).
        Shop.db().execSQL("INSERT INTO POS_CustGrade(Id, StoreId, GradeCode, GradeName, DiscountType, IsPoint) VALUES('G1','S1','01','普通会员','2',1)");
        // V001 has 25 points for the exchange test, V003 has status N (disabled), and V004 has an
        // end date in 2000 (expired).
        member("M1", "V001", "张三", "13800000001", "Y", null, 25);
        member("M2", "V002", "李四", "13800000002", "Y", null, 0);
        member("M3", "V003", "禁用", "13900000003", "N", null, 0);
        member("M4", "V004", "过期", "13900000004", "Y", "2000-01-01", 0);
        // Searches start in non-exact mode, which the partial mobile search in
        // lookUpFromTheCartLocally relies on.
        Sp.setAccurate(false);
        return Shop.login();
    }

    @After
    public void tearDown() {
        C.isYun = false;
        if (cloud != null) {
            cloud.stop();
        }
    }

    /**
     * Each member gets a point balance row with the id "B" + member id and no recharge, and is
     * saved with ChargeAccount '0', which blocks charge sales.
     */
    static void member(String id, String code, String name, String mobile, String status, String end, int points) {
        Shop.db().execSQL("INSERT INTO POS_Customer(Id, StoreId, CustCode, CustName, Sex, CustMobile, GradeId, Status, MemberEndDate, ChargeAccount, TtlchargeAccount)"
                + " VALUES(?,?,?,?,'1',?,'G1',?,?,'0',0)", new Object[]{id, "S1", code, name, mobile, status, end});
        Shop.db().execSQL("INSERT INTO POS_CustPointBalance(Id, StoreId, CustId, TTLPoints, TTLRecharge) VALUES(?,?,?,?,0)",
                new Object[]{"B" + id, "S1", id, points});
    }

    /** The cloud stand-in as a sign-in leaves it: cloud mode, a Bearer token, the addresses; one member V009. */
    static CloudService signedIn() throws Exception {
        // Sign-in state: both API addresses point at the started service, a Bearer token is
        // stored, and C.isYun switches the app to cloud mode.
        CloudService cloud = CloudService.start(null);
        Sp.setCloudUrl(cloud.url());
        Sp.setApos_api_domain(cloud.url());
        Sp.setAuthorization("Bearer test");
        C.isYun = true;
        cloud.addRow("POS_CustGrade", map("Id", "G1", "StoreId", "S1", "GradeName", "普通会员", "DiscountType", "2", "IsPoint", 1, "IsDelete", 0));
        // M9 may buy on charge (ChargeAccount "1") and owes 240, the same total as the unpaid
        // charges that MemberAccountTest creates.
        cloud.addRow("POS_Customer", map("Id", "M9", "StoreId", "S1", "CustCode", "V009", "CustName", "王五", "Sex", "2", "CustMobile", "13700000009",
                "GradeId", "G1", "Status", "Y", "ChargeAccount", "1", "TtlchargeAccount", 240, "IsDelete", 0));
        // 30 points and a 50 recharge balance are the starting numbers for the cloud exchange and
        // recharge checks.
        cloud.addRow("POS_CustPointBalance", map("Id", "B9", "StoreId", "S1", "CustId", "M9", "TTLPoints", 30, "TTLRecharge", 50));
        return cloud;
    }

    /**
     * Builds a map from alternating key/value arguments in insertion order; keys must be Strings
     * and the count must be even, or the cast or the i + 1 index throws.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * String.valueOf turns a missing toast into the text "null", so assertions fail with a
     * readable value.
     */
    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Lays a list out and clicks its row i (none when i < 0). */
    static void row(RecyclerView rv, int i) {
        // Measuring and laying out binds the children; getChildAt(i) is null for rows that did not
        // fit in 1000x2000.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        if (i >= 0) {
            Shop.click(rv.getChildAt(i));
        }
    }

    static void key(MainActivity main, int code) {
        // Moves the shadow clock 600 ms forward before each key press, so two presses in a row are
        // never closer than that.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // Runs the work the key press posted, so the dialog or cart change is in place when this
        // returns.
        Shop.drain();
    }

    /** Types into the cart's member search (F10) and presses its Find button; answers the search dialog. */
    static Dialog search(Dialog d, String key) {
        // Returns the same dialog so calls can be chained, as in shown(search(...)).
        type(d, R.id.et_search, key);
        Shop.click(d.findViewById(R.id.btn_search));
        Shop.drain();
        return d;
    }

    /** F10, then a search that opens the member dialog. */
    static Dialog open(MainActivity main, String key) {
        key(main, KeyEvent.KEYCODE_F10);
        return shown(search(dialog(), key));
    }

    /** Waits for the member dialog that a search opens over the search dialog s. */
    static Dialog shown(Dialog s) {
        // The member dialog opens asynchronously; the wait ends only on a newer dialog that is
        // showing and has the member name view.
        Async.until(() -> dialog() != s && dialog().isShowing() && dialog().findViewById(R.id.CustName) != null);
        return dialog();
    }

    /** Changes the logged-in staff's rights and logs the staff in again. */
    private static void permission(String value) {
        // value is an SQL expression spliced into the UPDATE, and it changes every staff row;
        // logging in as 8888 again reloads C.posStaff so the app sees the new rights.
        Shop.db().execSQL("UPDATE POS_Staff SET Permission=" + value);
        C.posStaff = new POS_StaffRead().login("8888", "8888");
    }

    private String cart(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void scan(String code) {
        EditText search = main.findViewById(R.id.search_view);
        search.requestFocus();
        search.setText(code);
        // Enter in the focused search view adds the scanned item to the cart.
        key(main, KeyEvent.KEYCODE_ENTER);
    }

    @Test
    public void lookUpFromTheCartLocally() {
        key(main, KeyEvent.KEYCODE_F10);
        Dialog s = dialog();
        // An empty search only shows a prompt toast.
        Shop.click(s.findViewById(R.id.btn_search));
        assertEquals("请输入", toast());
        search(s, "8888");
        assertEquals("没找到会员", toast());
        // A partial mobile matches V001 and V002, so the results stay as a list in the search
        // dialog instead of opening a member.
        search(s, "1380000000");
        RecyclerView list = s.findViewById(R.id.rv_vip);
        assertEquals(2, list.getAdapter().getItemCount());
        assertSame(s, dialog());
        row(list, 1);
        assertEquals("李四", text(dialog(), R.id.CustName));
        dialog().dismiss();
        Shop.idle();
        // Dismissing the member dialog also closes the search dialog under it.
        assertFalse(s.isShowing());

        key(main, KeyEvent.KEYCODE_F10);
        Dialog s2 = dialog();
        ((CheckBox) s2.findViewById(R.id.cb_accurate)).setChecked(true);
        // In exact mode a partial mobile finds nothing; the full mobile then opens the member
        // dialog directly.
        search(s2, "1380000000");
        assertEquals("没找到会员", toast());
        search(s2, "13800000001");
        Dialog d = dialog();
        assertNotSame(s2, d);
        assertEquals("V001", text(d, R.id.CustCode));
        assertEquals("25", text(d, R.id.TTLPoints));
        assertEquals("折扣类型：会员价1", text(d, R.id.Discount));
    }

    @Test
    public void lookUpInCloudModeAsksTheCloudFirstAndFallsBackToLocal() throws Exception {
        cloud = signedIn();
        key(main, KeyEvent.KEYCODE_F10);
        Dialog s = search(dialog(), "V001");
        // In cloud mode the local-only V001 is not found while the service answers.
        Async.until(() -> "没找到会员".equals(toast()));
        Dialog d = shown(search(s, "V009"));
        assertEquals("王五", text(d, R.id.CustName));
        assertEquals("30", text(d, R.id.TTLPoints));
        d.dismiss();
        Shop.idle();
        // Once the service is stopped, the same search falls back to the local database and finds
        // V001.
        cloud.stop();
        cloud = null;
        d = open(main, "V001");
        assertEquals("张三", text(d, R.id.CustName));
        assertFalse(s.isShowing());
    }

    @Test
    public void attachMemberToTheSale() {
        scan("1001");
        assertEquals("￥3.50", cart(R.id.tv_price));
        Dialog d = open(main, "V003");
        Shop.click(d.findViewById(R.id.check_vip));
        assertEquals("会员被禁用，请联系管理员！", toast());
        assertTrue(d.isShowing());
        d.dismiss();
        Shop.idle();

        d = open(main, "V004");
        // The expiry check is only seen here with C.isYun set, so it is turned on just for this
        // click and off again.
        C.isYun = true;
        Shop.click(d.findViewById(R.id.check_vip));
        assertEquals("会员已过期！", toast());
        assertTrue(d.isShowing());
        C.isYun = false;
        d.dismiss();
        Shop.idle();
        assertEquals("", cart(R.id.tv_code_name));

        // a member without a status (which the other checks allow) is confirmed
        Shop.db().execSQL("UPDATE POS_Customer SET Status=NULL WHERE CustCode='V001'");
        d = open(main, "V001");
        Shop.click(d.findViewById(R.id.check_vip));
        assertFalse(d.isShowing());
        assertEquals("V001(张三)", cart(R.id.tv_code_name));
        // Attaching V001 switches cola to member price 1: 3.50 becomes 3.00.
        assertEquals("￥3.00", cart(R.id.tv_price));

        Shop.click(main.findViewById(R.id.vip));
        d = dialog();
        assertEquals("V001", text(d, R.id.CustCode));
        // Cancelling from the dialog detaches the member and restores the normal price.
        Shop.click(d.findViewById(R.id.vip_cancel));
        assertEquals("", cart(R.id.tv_code_name));
        assertEquals("￥3.50", cart(R.id.tv_price));
    }

    @Test
    public void addMemberNeedsThePermission() {
        // Removing the member-management right disables the add button in the member dialog.
        permission("replace(Permission, '会员管理', '')");
        Dialog d = open(main, "V001");
        assertFalse(d.findViewById(R.id.new_add_btn).isEnabled());
        d.dismiss();
        Shop.idle();

        permission("Permission || ',会员管理'");
        d = open(main, "V001");
        Shop.click(d.findViewById(R.id.new_add_btn));
        Dialog add = dialog();
        type(add, R.id.et_custCode, "V002");
        type(add, R.id.et_custName, "赵六");
        Shop.click(add.findViewById(R.id.btn_save));
        // V002 already exists, so saving is refused until the card number changes.
        assertEquals("会员卡号已存在", toast());
        type(add, R.id.et_custCode, "V010");
        type(add, R.id.et_memberEndDate, "2099-12-31");
        type(add, R.id.et_custMobile, "13600000010");
        Shop.click(add.findViewById(R.id.btn_save));
        assertEquals("保存成功", toast());
        assertFalse(add.isShowing());
        // The new member takes grade G1 and status 'Y' and gets its own point balance row.
        assertEquals(1, Shop.count("POS_Customer WHERE CustCode='V010' AND CustMobile='13600000010' AND GradeId='G1' AND Status='Y' AND MemberEndDate='2099-12-31'"));
        assertEquals(1, Shop.count("POS_CustPointBalance B JOIN POS_Customer C ON C.Id=B.CustId WHERE C.CustCode='V010'"));
        assertEquals("赵六", text(d, R.id.CustName));
        Shop.click(d.findViewById(R.id.check_vip));
        assertEquals("V010(赵六)", cart(R.id.tv_code_name));
    }

    @Test
    public void exchangePointsLocally() {
        Shop.db().execSQL("INSERT INTO POS_CustExRule(Id, StoreId, RuleCode, RuleName, StartDate, IsDelete) VALUES('R1','S1','R1','兑可乐','2000-01-01',0)");
        Shop.db().execSQL("INSERT INTO POS_CustExRuleDetail(Id, StoreId, RuleId, ItemId, ItemCode, ItemName, Points, IsDelete) VALUES('D1','S1','R1','I1','1001','可乐',10,0)");
        Dialog d = open(main, "V001");
        Shop.click(d.findViewById(R.id.Custexrule_btn));
        Dialog ex = dialog();
        RecyclerView rules = ex.findViewById(R.id.rv_rules);
        // Each click adds one cola at 10 points: 10, then 20, and a third would need 30 of V001's
        // 25 points, so it is refused and the total stays at 20.
        row(rules, 0);
        row(rules, 0);
        row(rules, 0);
        assertEquals("积分不足", toast());
        assertEquals("兑换积分：20", text(ex, R.id.tv_total));
        Shop.click(ex.findViewById(R.id.btn_ok));
        assertEquals("兑换成功", toast());
        // 25 − 20 leaves 5 points, written both to the balance and to an EX ledger entry of −20.
        assertEquals("5", text(d, R.id.TTLPoints));
        assertEquals(1, Shop.count("POS_CustPointBalance WHERE CustId='M1' AND TTLPoints=5"));
        assertEquals(1, Shop.count("POS_CustPointLedger WHERE CustId='M1' AND DocType='EX' AND PointValue=-20 AND TTLPoints=5"));
    }

    @Test
    public void rechargeAndExchangeInCloudMode() throws Exception {
        Dialog d = open(main, "V001");
        Shop.click(d.findViewById(R.id.recharge_btn));
        // In local mode recharge is unavailable whatever the rights.
        assertEquals("对不起，单机版不具备此功能，请升级至云", toast());
        d.dismiss();
        Shop.idle();

        cloud = signedIn();
        permission("replace(Permission, '会员充值', '')");
        d = open(main, "V009");
        Shop.click(d.findViewById(R.id.recharge_btn));
        assertEquals("对不起，没有充值权限", toast());
        permission("Permission || ',会员充值'");
        Shop.click(d.findViewById(R.id.recharge_btn));
        Dialog r = dialog();
        type(r, R.id.et_amount, "100");
        type(r, R.id.et_give, "20");
        // The new balance is 50 + 100 + 20 gift = 170, while the recharge ledger records only the
        // 100 paid.
        Shop.click(r.findViewById(R.id.btn_ok));
        Async.until(() -> !r.isShowing());
        assertEquals("充值成功", toast());
        assertEquals("￥170.00", text(d, R.id.TTLRecharge));
        assertEquals(170.0, cloud.rows("SELECT TTLRecharge FROM POS_CustPointBalance WHERE CustId='M9'").get(0).get("TTLRecharge"));
        assertEquals(1, Shop.count("POS_CustPointBalance WHERE CustId='M9' AND TTLRecharge=170"));
        assertEquals(1, Shop.count("pos_custrechargeledger WHERE CustId='M9' AND RechargeAmt=100"));

        cloud.addRow("POS_CustExRule", map("Id", "R1", "StoreId", "S1", "RuleCode", "R1", "RuleName", "兑可乐", "StartDate", "2000-01-01", "IsDelete", 0));
        cloud.addRow("POS_CustExRuleDetail", map("Id", "D1", "StoreId", "S1", "RuleId", "R1", "ItemId", "I1", "ItemCode", "1001",
                "ItemName", "可乐", "Points", 12, "IsDelete", 0));
        Shop.click(d.findViewById(R.id.Custexrule_btn));
        Async.until(() -> dialog().findViewById(R.id.rv_rules) != null);
        Dialog ex = dialog();
        // Two colas at 12 points cost 24 of M9's 30, which leaves the 6 checked in the dialog and
        // in the cloud.
        row(ex.findViewById(R.id.rv_rules), 0);
        row(ex.findViewById(R.id.rv_rules), 0);
        Shop.click(ex.findViewById(R.id.btn_ok));
        Async.until(() -> !ex.isShowing());
        assertEquals("6", text(d, R.id.TTLPoints));
        assertEquals(6, ((Number) cloud.rows("SELECT TTLPoints FROM POS_CustPointBalance WHERE CustId='M9'").get(0).get("TTLPoints")).intValue());
    }
}
