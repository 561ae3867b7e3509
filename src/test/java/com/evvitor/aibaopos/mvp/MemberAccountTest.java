/*
 * Robolectric UI tests for a cloud member's charge account and for the member settings screen
 * opened from the main menu. setUp reuses MemberTest.members() to seed the shop, item I1 and four
 * local members and to log in. Only the charge test switches to cloud mode: it calls
 * MemberTest.signedIn() and then adds ChargeAccount rows through the charge helper. It moves from
 * the member dialog to ChargeAccountActivity and then to ChargePayActivity, and checks both the
 * screens and the cloud tables. The cloud field and the static C.isYun flag are shared with
 * tearDown, which resets them after each test.
 */
package com.evvitor.aibaopos.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.Async;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.Shop;
import com.evvitor.aibaopos.mvp.ui.activity.ChargeAccountActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ChargePayActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.activity.VIPActivity;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.stubs.CloudService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.evvitor.aibaopos.mvp.MemberTest.dialog;
import static com.evvitor.aibaopos.mvp.MemberTest.map;
import static com.evvitor.aibaopos.mvp.MemberTest.row;
import static com.evvitor.aibaopos.mvp.MemberTest.type;
import static com.evvitor.aibaopos.mvp.MemberTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member's charge account (list, pay off) and the member settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MemberAccountTest {
    /**
     * main is the MainActivity left by the login in setUp; cloud stays null unless a test signs
     * in, and tearDown only stops it when it is set.
     */
    private MainActivity main;
    private CloudService cloud;

    @Before
    public void setUp() {
        Shop.seed();
        // Item I1 with code 1001 is the one the settings test finds by name and later expects in
        // the exchange rule detail and in the rule row text "1001 可乐".
        Shop.item("I1", "1001", "可乐", 3.5, 10);
        main = MemberTest.members();
    }

    @After
    public void tearDown() {
        // C.isYun is static and outlives the test instance, so it is switched back to local mode
        // here before the next test seeds.
        C.isYun = false;
        if (cloud != null) {
            cloud.stop();
        }
    }

    /** The transaction numbers of the rows shown, after laying the list out (which asks for the next page). */
    private static List<String> shown(RecyclerView rv) {
        // A RecyclerView creates no children until it is measured and laid out; the exact
        // 1200x4000 size is tall enough for every row of both pages to be bound at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1200, 4000);
        List<String> nos = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView no = rv.getChildAt(i).findViewById(R.id.tv_transNo);
            // The load-more item has no tv_transNo view, so only real charge rows are collected.
            if (no != null) {
                nos.add(no.getText().toString());
            }
        }
        return nos;
    }

    /**
     * Opens the status drop-down and clicks the entry with exactly the given text in the dialog
     * that pops up.
     */
    private static void status(Activity a, String choice) {
        Shop.click(a.findViewById(R.id.drop_down_list_view));
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings and ignores case, so each hit is checked again for
        // an exact match before it is clicked.
        dialog().getWindow().getDecorView().findViewsWithText(found, choice, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(choice)) {
                Shop.click(v);
            }
        }
    }

    /**
     * Adds one charge for cloud member M9; the transaction number swaps the first letter of the id
     * for S, so "C12" becomes "S12".
     */
    private void charge(String id, String date, double amt, double paid, String status) throws Exception {
        cloud.addRow("ChargeAccount", map("id", id, "custId", "M9", "transNo", "S" + id.substring(1), "transDate", date,
                "ttlAmt", amt, "alreadyPayAmt", paid, "transStatus", status, "isDelete", 0));
    }

    @Test
    public void chargeAccountListsByDateAndStatusAndPaysOff() throws Exception {
        // V001 is a local member saved with ChargeAccount '0', so the charge button only shows a
        // refusal toast and no activity starts.
        Dialog d = MemberTest.open(main, "V001");
        Shop.click(d.findViewById(R.id.ChargeAccount_btn));
        assertEquals("当前会员不允许赊账!", toast());
        d.dismiss();
        Shop.idle();

        // The rest of the test runs in cloud mode against member V009 (M9), whose TtlchargeAccount
        // starts at 240.
        cloud = MemberTest.signedIn();
        Sp.setPrintCharge(false);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // Charge Ci is i minutes old: C1 and C2 are 100 each, C3 to C12 are 10 each; C2 has 50
        // paid and status "3", C12 has status "1", and all the others have status "0" with nothing
        // paid.
        for (int i = 1; i <= 12; i++) {
            charge("C" + i, f.format(new Date(now - i * 60000L)), i <= 2 ? 100 : 10, i == 2 ? 50 : 0, i == 2 ? "3" : i == 12 ? "1" : "0");
        }
        // C13 is 800 days old and is expected to stay outside the listed range.
        charge("C13", f.format(new Date(now - 800L * 86400000L)), 10, 0, "0");
        d = MemberTest.open(main, "V009");
        Shop.click(d.findViewById(R.id.ChargeAccount_btn));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChargeAccountActivity ca = Robolectric.buildActivity(ChargeAccountActivity.class, next).setup().get();
        assertEquals("赊账人：王五（13700000009）", ((TextView) ca.findViewById(R.id.CustName)).getText().toString());
        RecyclerView rv = ca.findViewById(R.id.recyclerView);
        // The first page holds ten charges, plus one load-more item.
        Async.until(() -> rv.getAdapter().getItemCount() == 11);  // ten a page, and the load-more row
        List<String> nos = shown(rv);
        assertEquals(10, nos.size());
        // Laying out the first page reaches its end and loads the second page, which adds the
        // eleventh charge.
        Async.until(() -> rv.getAdapter().getItemCount() == 12);
        nos = shown(rv);
        assertEquals(11, nos.size());
        assertEquals("S1", nos.get(0));
        // S12 is left out by its status and S13 by its date, so S1 to S11 remain, newest first.
        assertTrue(!nos.contains("S12") && !nos.contains("S13"));

        Shop.click(ca.findViewById(R.id.btn_confirm));
        assertEquals("请选择赊账订单", toast());
        Shop.click(ca.findViewById(R.id.select_all));
        assertTrue(ca.findViewById(R.id.select_all).isSelected());
        Shop.click(ca.findViewById(R.id.btn_confirm));
        Intent pay = shadowOf(ca).getNextStartedActivityForResult().intent;
        ChargePayActivity pa = Robolectric.buildActivity(ChargePayActivity.class, pay).setup().get();
        // Unpaid total: C1 100 + C2 (100 − 50) + nine charges C3..C11 at 10 = 100 + 50 + 90 = 240.
        assertEquals("共11单，未还合计：￥240", ((TextView) pa.findViewById(R.id.tv_total)).getText().toString());
        EditText amount = pa.findViewById(R.id.et_amount);
        assertEquals("240", amount.getText().toString());
        amount.setText("300");
        Shop.click(pa.findViewById(R.id.btn_confirm));
        assertEquals("还款金额不能大于未还金额", toast());
        // 120 is spent in list order: 100 clears C1 and the remaining 20 goes to C2, giving C2 50
        // + 20 = 70 paid.
        amount.setText("120");
        Shop.click(pa.findViewById(R.id.btn_confirm));
        Async.until(pa::isFinishing);
        assertEquals("还款成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(pa).getResultCode());
        assertEquals("[{id=C1, alreadyPayAmt=100.0, transStatus=1}, {id=C2, alreadyPayAmt=70.0, transStatus=3}]",
                cloud.rows("SELECT id, alreadyPayAmt, transStatus FROM ChargeAccount WHERE id IN ('C1','C2') ORDER BY id").toString());
        // The member's charge total drops from 240 to 240 − 120 = 120.
        assertEquals(120.0, cloud.rows("SELECT TtlchargeAccount FROM POS_Customer WHERE Id='M9'").get(0).get("TtlchargeAccount"));
        assertEquals(1, Shop.count("POS_CustChargeLedger WHERE CustId='M9' AND TransAmt=120"));

        // Handing the OK result back to ChargeAccountActivity makes it reload the list.
        shadowOf(ca).receiveResult(pay, Activity.RESULT_OK, null);
        Async.until(() -> rv.getAdapter().getItemCount() == 11);  // S1 is paid off: S2 to S11 left
        // The paid filter lists S1, now paid off, and S12, which was already status "1"; the third
        // adapter item has no transaction number.
        status(ca, "已还款");
        Async.until(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("[S1, S12]", shown(rv).toString());
        // A start date later than the end date is rejected when the status filter reloads the
        // list.
        type(ca, R.id.start, "2999-01-01");
        status(ca, "全部");
        assertEquals("开始时间不能大于结束时间", toast());
    }

    @Test
    public void memberSettingsScreenFromTheMenu() {
        // The settings screen starts with no exchange rules, so its empty view is visible.
        Shop.click(main.findViewById(R.id.tv_menu_vip));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VIPActivity v = Robolectric.buildActivity(VIPActivity.class, next).setup().get();
        Shop.idle();
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_empty).getVisibility());

        Shop.click(v.findViewById(R.id.rb_rule_add));
        type(v, R.id.et_ruleCode, "R1");
        type(v, R.id.et_ruleName, "兑可乐");
        RecyclerView items = v.findViewById(R.id.rv_item);
        row(items, 0);
        // The cola row is either the first or the second item; clicking row 0 before points are
        // entered only produces the toast, whichever item it is.
        int cola = ((TextView) items.getChildAt(0).findViewById(R.id.tv_text)).getText().toString().contains("可乐") ? 0 : 1;
        assertEquals("请先输入每件所需积分", toast());
        type(v, R.id.et_points, "10");
        row(items, cola);
        Shop.click(v.findViewById(R.id.btn_save));
        assertEquals("保存成功", toast());
        assertEquals(1, Shop.count("POS_CustExRuleDetail D JOIN POS_CustExRule R ON R.Id=D.RuleId WHERE R.RuleCode='R1' AND D.ItemId='I1' AND D.Points=10"));

        Shop.click(v.findViewById(R.id.rb_rule));
        RecyclerView rules = v.findViewById(R.id.rv_rule);
        // An index of −1 only lays the rule list out so that its single row exists.
        row(rules, -1);
        assertEquals(1, rules.getChildCount());
        assertTrue(((TextView) rules.getChildAt(0).findViewById(R.id.tv_text)).getText().toString().endsWith("~ 长期  |  1001 可乐  10积分"));

        Shop.click(v.findViewById(R.id.rb_point));
        ((CheckBox) v.findViewById(R.id.cb_open)).setChecked(true);
        type(v, R.id.et_consumeAmt, "2");
        Shop.click(v.findViewById(R.id.btn_save));
        POS_StoreParamRead params = new POS_StoreParamRead();
        // The two store parameters are joined so one assertion checks both: the point switch "Y"
        // and the consume amount "2".
        assertEquals("Y2", params.getValue("CustomerPoint", "OpenCustPoint", "") + params.getValue("CustomerPoint", "ConsumeAmt", ""));

        Shop.click(v.findViewById(R.id.rb_vipList));
        RecyclerView list = v.findViewById(R.id.rv_vip);
        // Four items for the four members seeded by MemberTest.members().
        assertEquals(4, list.getAdapter().getItemCount());
        Shop.click(v.findViewById(R.id.btn_add));
        Dialog add = dialog();
        type(add, R.id.et_custCode, "V005");
        type(add, R.id.et_custName, "钱七");
        type(add, R.id.et_custMobile, "13500000005");
        Shop.click(add.findViewById(R.id.btn_save));
        assertEquals("保存成功", toast());
        assertEquals(5, list.getAdapter().getItemCount());
        EditText option = v.findViewById(R.id.param_search_option);
        option.setText("1380000");
        // "1380000" matches the mobiles of V001 and V002 only; clearing the text brings back all
        // five members, including the new V005.
        assertEquals(2, list.getAdapter().getItemCount());
        option.setText("");
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
