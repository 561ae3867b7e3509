/*
 * Tests scan-code payment at checkout. Each test starts with a cart of one 30.00 item at the
 * payment step, opens a payment method's scan dialog and enters an amount and an auth code. It
 * then reads back what PayGateway received, the pays line on the main screen and the stored sale.
 * setUp and tearDown stop static state from carrying over between tests: the click guard's time,
 * the pay-routing settings and the LocalBroadcastManager singleton. The until helper moves the
 * main looper on each time it polls, because some channels query the gateway on a delay before the
 * dialog closes; the last test checks which Sdk PayUtil picks for each pay code.
 */
package com.evvitor.aibaopos.paysdk;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.Async;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.Shop;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.paysdk.ralvitec.RalvitecPaySdk;
import com.evvitor.aibaopos.paysdk.wx.WXSdk;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.stubs.PayGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan-code payment at checkout (ScanCodeCommonFragment, PayUtil, HlmSdk, YzzfSdk) against the PayGateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ScanPayTest {
    private PayGateway gateway;
    private MainActivity main;

    @Before
    public void setUp() {
        clickGuard();
        Shop.seed();
        // The single item, barcode 1001; its 30.00 is the amount each scan dialog offers first.
        Shop.item("I1", "1001", "可乐", 30, 10);
        gateway = PayGateway.start();
        gateway.configure();
        // An empty serviceNo and firstUseAbWx off are the routing defaults that
        // wxAndZfbRouteByConfigAndSettings starts from; they are set each time because SPUtils
        // keeps values between tests.
        SPUtils.put("serviceNo", "");
        SPUtils.put("firstUseAbWx", false);
        main = Shop.login();
        EditText search = main.findViewById(R.id.search_view);
        search.requestFocus();
        search.setText("1001");
        // Enter on the focused search box adds the item by its barcode; drain lets the cart update
        // before btn_ok moves to checkout.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Shop.drain();
        Shop.click(main.findViewById(R.id.btn_ok));
    }

    @After
    public void tearDown() {
        gateway.stop();
        clickGuard();
        // this test's screen is never destroyed: its cart must not take the next test's items
        Shop.drain();
        // Clearing the singleton gives the next test a new LocalBroadcastManager, so receivers
        // registered here are not called there.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** The click guard's last time is static, but the clock starts again in each test (and runs on in until). */
    private static void clickGuard() {
        ReflectionHelpers.setStaticField(OnMultiClickListener.class, "lastClickTime", -500L);
    }

    /** Clicks the checkout button of a payment method and returns the scan dialog it opens. */
    private Dialog open(String payName) {
        // Matches buttons by their exact label, e.g. "HLM". If none matches, nothing is clicked
        // and the method returns the last dialog shown before, or null.
        ViewGroup pays = main.findViewById(R.id.gl_pays);
        for (int i = 0; i < pays.getChildCount(); i++) {
            if (payName.equals(((TextView) pays.getChildAt(i)).getText().toString())) {
                Shop.click(pays.getChildAt(i));
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private static void enter(Dialog d) {
        // Enter, pressed down then released, submits the code from the keyboard instead of
        // btn_confirm.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Waits for the gateway's answers, letting delayed tasks (YZZF's 3 s query) come due. */
    private static void until(BooleanSupplier condition) {
        Async.until(() -> {
            // Each poll moves the main looper's clock forward 500 ms and runs what is due, so a
            // task posted 3 s ahead runs after six polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    private String pays() {
        // The list of payments taken so far, e.g. "HLM：12.50    YZZF：17.50", trimmed; it is empty
        // before any payment.
        return ((TextView) main.findViewById(R.id.tv_pays)).getText().toString().trim();
    }

    private Map<String, String> last() {
        // The newest request the gateway received, as its parameters; it fails with an index error
        // if no request has come.
        return gateway.received().get(gateway.received().size() - 1);
    }

    @Test
    public void payByScanWithHlmAndYzzfJoinsTheSale() {
        Dialog hlm = open("HLM");
        assertEquals("30.00", ((EditText) hlm.findViewById(R.id.tv_sellAmount)).getText().toString());
        // Pays 12.5 of the 30.00, so the next dialog offers the rest.
        type(hlm, R.id.tv_sellAmount, "12.5");
        // a code starting with letters pays too (it names no channel)
        type(hlm, R.id.et_authCode, "AB4567890123456780");
        enter(hlm);
        until(() -> !hlm.isShowing());
        assertEquals("/hlm/pay", last().get("path"));
        // The amount is sent with two decimals: 12.5 becomes "12.50".
        assertEquals("12.50", last().get("trans_amt"));
        assertEquals("AB4567890123456780", last().get("auth_code"));
        assertEquals(PayGateway.HLM_MCH, last().get("huifu_id"));
        assertEquals("HLM：12.50", pays());

        Dialog yzzf = open("YZZF");
        // The dialog offers what is left: 30.00 − 12.50 = 17.50.
        assertEquals("17.50", ((EditText) yzzf.findViewById(R.id.tv_sellAmount)).getText().toString());
        type(yzzf, R.id.et_authCode, "284567890123456780");
        Shop.click(yzzf.findViewById(R.id.btn_confirm));
        until(() -> !yzzf.isShowing());
        assertEquals("unified.trade.micropay", last().get("service"));
        // YZZF sends the amount in fen: 17.50 × 100 = 1750.
        assertEquals("1750", last().get("total_fee"));
        String outTradeNo = last().get("out_trade_no");
        // Paid channels join the line in the order they were paid, four spaces apart.
        assertEquals("HLM：12.50    YZZF：17.50", pays());

        Shop.click(main.findViewById(R.id.btn_submit));
        Shop.drain();
        // Each channel is stored as its own pay row: HLM with a remark starting with PG, and YZZF
        // with its out_trade_no as the remark. No RB row outside change carries an amount, so the
        // two channels cover the whole 30.00.
        assertEquals(1, Shop.count("POS_SalesPay WHERE PayCode='HLM' AND PayAmt=12.5 AND Remark LIKE 'PG%'"));
        assertEquals(1, Shop.count("POS_SalesPay WHERE PayCode='YZZF' AND PayAmt=17.5 AND Remark=?", outTradeNo));
        assertEquals(0, Shop.count("POS_SalesPay WHERE PayCode='RB' AND ChangeFlag=0 AND PayAmt<>0"));
        // the last channel, paid by the confirm button, names the sale
        assertEquals(1, Shop.count("POS_SalesH WHERE Remark='支付宝'"));
    }

    @Test
    public void pendingIsQueriedUntilPaidAndRefusedDoesNotJoin() {
        Dialog hlm = open("HLM");
        type(hlm, R.id.tv_sellAmount, "10");
        // The gateway refuses this code with 余额不足; the dialog stays open and nothing is added to
        // the pays.
        type(hlm, R.id.et_authCode, "134567890123456781");
        enter(hlm);
        until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(hlm.isShowing());
        assertEquals("", pays());

        type(hlm, R.id.et_authCode, "134567890123456782");
        // This code is answered through a query, so the newest request is /hlm/query, and the
        // dialog closes only after it.
        enter(hlm);
        until(() -> !hlm.isShowing());
        assertEquals("/hlm/query", last().get("path"));
        assertEquals("HLM：10.00", pays());

        Dialog yzzf = open("YZZF");
        type(yzzf, R.id.et_authCode, "284567890123456781");
        enter(yzzf);
        // 余额不足 is still the latest toast from the HLM refusal, so the wait also requires the fifth
        // request to be sure the YZZF answer came back.
        until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()) && gateway.received().size() == 5);
        assertTrue(yzzf.isShowing());
        type(yzzf, R.id.et_authCode, "284567890123456782");
        enter(yzzf);
        until(() -> !yzzf.isShowing());
        assertEquals("unified.trade.query", last().get("service"));
        // YZZF offered the remaining 20.00 of the 30.00 after HLM's 10.00.
        assertEquals("HLM：10.00    YZZF：20.00", pays());
    }

    @Test
    public void failedPaymentsEndWithTheFailure() {
        Dialog hlm = open("HLM");
        type(hlm, R.id.et_authCode, "134567890123456783");
        enter(hlm);
        until(() -> "支付超时！".equals(ShadowToast.getTextOfLatestToast()));
        // The timeout ends the HLM queries; the limit of 22 requests shows that they stop instead
        // of running on.
        assertTrue(gateway.received().size() <= 22);

        Dialog yzzf = open("YZZF");
        type(yzzf, R.id.et_authCode, "284567890123456783");
        enter(yzzf);
        until(() -> "交易失败".equals(ShadowToast.getTextOfLatestToast()));
        // After 交易失败, no query follows the micropay, and neither failure adds a payment.
        assertEquals("unified.trade.micropay", last().get("service"));
        assertEquals("", pays());
    }

    @Test
    public void badInputIsRefusedBeforeTheGateway() {
        Dialog hlm = open("HLM");
        EditText amount = hlm.findViewById(R.id.tv_sellAmount);
        // A nine-digit code is rejected on confirm, and pressing Enter afterwards leaves it in the
        // field.
        type(hlm, R.id.et_authCode, "134567890");
        Shop.click(hlm.findViewById(R.id.btn_confirm));
        assertEquals("请输入正确的付款二维码", ShadowToast.getTextOfLatestToast());
        enter(hlm);
        assertEquals("134567890", ((EditText) hlm.findViewById(R.id.et_authCode)).getText().toString());

        // 31 is more than the 30.00 receivable, so the toast shows at once and the field goes back
        // to 30.00.
        type(hlm, R.id.tv_sellAmount, "31");
        assertEquals("仅允许现金支付找零，其它支付金额不能大于应收金额。", ShadowToast.getTextOfLatestToast());
        assertEquals("30.00", amount.getText().toString());

        // A zero amount with a well-formed code is refused, and the dialog stays open.
        type(hlm, R.id.tv_sellAmount, "0");
        type(hlm, R.id.et_authCode, "134567890123456780");
        Shop.click(hlm.findViewById(R.id.btn_confirm));
        Shop.idle();
        assertEquals("支付金额必须大于0", ShadowToast.getTextOfLatestToast());
        assertTrue(hlm.isShowing());

        // With the HLM pay config marked deleted, confirm opens a message dialog instead of
        // paying.
        Shop.db().execSQL("UPDATE wp_store_payconfig SET IsDelete=1 WHERE PayType='HLM'");
        type(hlm, R.id.tv_sellAmount, "10");
        Shop.click(hlm.findViewById(R.id.btn_confirm));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals("请先开通该支付通道", message.getText().toString());
        // None of the bad inputs in this test reached the gateway.
        assertEquals(0, gateway.received().size());
        assertEquals("", pays());
    }

    @Test
    public void wxAndZfbRouteByConfigAndSettings() {
        // With no WX row in wp_store_payconfig and no serviceNo, WX and CU get no Sdk, while ZFB
        // goes to RalvitecPaySdk but has no pay config.
        assertNull(sdk("WX"));
        assertNull(sdk("CU"));
        assertEquals(RalvitecPaySdk.class, sdk("ZFB").getClass());
        assertFalse(new PayUtil(main, "ZFB").hasPayConfig());

        Shop.db().execSQL("INSERT INTO wp_store_payconfig(Id,PayType,MchId,IsDelete) VALUES('WX','WX','M1',0)");
        assertEquals(WXSdk.class, sdk("WX").getClass());
        assertTrue(new PayUtil(main, "WX").hasPayConfig());

        // A serviceNo sends WX to RalvitecPaySdk even while a WX row exists, and gives ZFB a pay
        // config.
        SPUtils.put("serviceNo", "SN1");
        assertEquals(RalvitecPaySdk.class, sdk("WX").getClass());
        assertTrue(new PayUtil(main, "ZFB").hasPayConfig());
        // firstUseAbWx brings back WXSdk while the WX row exists; once the row is gone, WX falls
        // back to RalvitecPaySdk.
        SPUtils.put("firstUseAbWx", true);
        assertEquals(WXSdk.class, sdk("WX").getClass());
        Shop.db().execSQL("DELETE FROM wp_store_payconfig WHERE PayType='WX'");
        assertEquals(RalvitecPaySdk.class, sdk("WX").getClass());
    }

    private Sdk sdk(String code) {
        // Reads PayUtil's private sdk field, with PayUtil built from the application context, to
        // see which channel a code was given.
        return ReflectionHelpers.getField(new PayUtil(RuntimeEnvironment.getApplication(), code), "sdk");
    }
}
