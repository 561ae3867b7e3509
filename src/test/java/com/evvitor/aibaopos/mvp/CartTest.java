package com.evvitor.aibaopos.mvp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvitor.aibaopos.Async;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.Shop;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.MainBuyListFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.enums.SaleStatus;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.U;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart (add, edit, stock, pricing, promotions, modes). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CartTest extends CartScreen {
    static final String NO_STOCK = "当前模式是负库存不允许销售，当前库存为[2.00]，如有需要，请前往设置更改配置";

    @Test
    public void addedItemsGetALineEachOrMergeWithBadgeTotalAndPoleDisplay() throws Exception {
        File pole = File.createTempFile("pole", null);
        param("HardwareSetting", "LinkCustScreenPort", pole.getPath());
        U.init(true);
        SPUtils.put("mergeItem", false);
        open();
        scan("1001");
        scan("1001");
        assertEquals(2, lines().size());
        assertEquals("2", main.findViewById(R.id.biv_qty).getContentDescription());
        assertEquals("￥7.00", total());
        Async.until(() -> read(pole).equals("\u001bs2\u001bQA7.00\r"));

        SPUtils.put("mergeItem", true);
        scan("1001");
        assertEquals(2, lines().size());
        assertEquals(2, line(1).getSalesQty(), 0);
        assertEquals("3", main.findViewById(R.id.biv_qty).getContentDescription());
        assertEquals("￥10.50", total());
        Async.until(() -> read(pole).equals("\u001bs2\u001bQA10.50\r"));
    }

    @Test
    public void lineEditsFollowTheirLimitsAndPermissions() {
        staff("单品改价,单品折扣", 80);
        sql("UPDATE POS_Item SET IsFree=1 WHERE Id='I2'");
        open();
        scan("1001");
        key(KeyEvent.KEYCODE_NUMPAD_ADD, 0);
        assertEquals(2, line(0).getSalesQty(), 0);
        key(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, 0);
        key(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, 0);
        assertEquals(1, line(0).getSalesQty(), 0);
        key(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, 0);
        enter("100001");
        assertEquals("数量不允许超过10万", toast());
        enter("4");
        assertEquals("￥14.00", total());

        key(KeyEvent.KEYCODE_MOVE_HOME, 0); // 改价: not below 80% of 3.50
        enter("2.7");
        assertEquals("改价金额低于最低折扣", toast());
        enter("3");
        assertEquals("￥12.00", total());
        key(KeyEvent.KEYCODE_NUMPAD_DIVIDE, 0); // 折扣 of the retail price
        enter("50");
        assertEquals("改价金额低于最低折扣", toast());
        enter("90");
        assertEquals(3.15, line(0).getSalesPrice(), 1e-9);
        assertEquals("￥12.60", total());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays out its lines
        click(R.id.modifyEdit);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_salesperson)).setText("9999");
        Shop.click(edit.findViewById(R.id.btn_confirm));
        assertEquals("没有该导购员", toast());
        ((EditText) edit.findViewById(R.id.et_salesperson)).setText("8888");
        ((EditText) edit.findViewById(R.id.et_remark)).setText("少冰");
        Shop.click(edit.findViewById(R.id.btn_confirm));
        assertEquals("管理员", line(0).getSalespersonName());
        assertEquals("少冰", line(0).getDefine4());

        click(R.id.giveAway);
        assertEquals("此商品不允许赠送", toast());
        scan("1002");
        click(R.id.giveAway);
        assertTrue(line(1).isFree());
        assertEquals("￥12.60", total());
        key(KeyEvent.KEYCODE_FORWARD_DEL, 111);
        assertEquals(1, lines().size());
        // a weighed line is weighed again (WeightFragment sends ACTION_ITEM_CHANGE)
        Shop.item("I3", "1003", "苹果", 10, 10);
        sql("UPDATE POS_Item SET MeasureFlag='Z' WHERE Id='I3'");
        ((EditText) main.findViewById(R.id.search_view)).setText("1003");
        key(KeyEvent.KEYCODE_ENTER, 0);
        weigh(main.getSupportFragmentManager(), "0.5");
        assertEquals("￥17.60", total());
        key(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, 0);
        weigh(cart().getChildFragmentManager(), "0.8");
        assertEquals(2, lines().size());
        assertEquals(0.8, line(1).getSalesQty(), 1e-9);
        assertEquals("￥20.60", total());

        staff("", 0);
        ShadowToast.reset();
        key(KeyEvent.KEYCODE_MOVE_HOME, 0);
        assertEquals("该账号无改价权限", toast());
        ShadowToast.reset();
        key(KeyEvent.KEYCODE_NUMPAD_DIVIDE, 0);
        assertEquals("该账号无改价权限", toast());
        assertEquals(3.15, line(0).getSalesPrice(), 1e-9);
    }

    @Test
    public void withoutNegativeStockAddingPastTheStockIsRefused() {
        param("BaseSetting", "NeStockAllowSales", "0");
        Shop.item("I3", "1003", "酸奶", 5, 2);
        open();
        scan("1003");
        scan("1003");
        scan("1003");
        assertEquals(NO_STOCK, toast());
        assertEquals(2, line(0).getSalesQty(), 0);
        ShadowToast.reset();
        key(KeyEvent.KEYCODE_NUMPAD_ADD, 0);
        assertEquals(NO_STOCK, toast());
        ShadowToast.reset();
        key(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, 0);
        enter("3");
        assertEquals(NO_STOCK, toast());
        assertEquals(2, line(0).getSalesQty(), 0);
        // a return brings goods back: not checked
        Shop.item("I4", "1004", "面包", 6, 0);
        ShadowDialog.getLatestDialog().dismiss();
        clear();
        click(R.id.sale_mode_return);
        scan("1004");
        assertEquals(-1, line(0).getSalesQty(), 0);
    }

    @Test
    public void pricesFollowMemberGradeWholesaleTierAndDocumentType() {
        sql("UPDATE POS_Item SET VipPrice1=3, VipPrice2=2.8, WholePrice1=3, WholePrice3=0 WHERE Id='I1'");
        sql("UPDATE POS_Item SET VipPrice1=9, VipPrice2=0, WholePrice1=8, WholePrice3=7.5 WHERE Id='I2'");
        open();
        member("V1", "3", 0, "WholePrice3"); // 会员价2, 批发价3
        scan("1001");
        scan("1002"); // no 会员价2: 会员价1
        assertEquals("￥11.80", total());
        clear();
        member("V2", "1", 60, null); // 零售折扣价 60%
        scan("1001");
        assertEquals("￥2.10", total());
        clear();

        click(R.id.sale_mode_wholesale);
        scan("1002"); // no member: 批发价1
        assertEquals("￥8.00", total());
        cart().vips(new POS_CustomerRead().getId("V1"));
        scan("1001"); // 批发价3 is 0: 批发价1
        assertEquals(7.5, line(0).getSalesPrice(), 1e-9);
        assertEquals("￥10.50", total());
        clear();
        click(R.id.sale_mode_retail);

        // the purchase pane makes the cart a 进货单: purchase price
        Shop.click(main.findViewById(R.id.menu).findViewById(R.id.tv_menu_purchase));
        scan("1002");
        assertEquals("￥5.00", total());
    }

    @Test
    public void singleItemPromotionsAndBuyXGetY() {
        prom("P1", "S", null, 0, 0, 0);
        promItem("P1", "I1", 3, 0);
        open();
        scan("1001");
        assertEquals("￥3.00", total());
        assertEquals(0.5, line(0).getDiscountAmt(), 1e-9);
        clear();

        sql("DELETE FROM POS_PromItem");
        prom("P2", "C", null, 0, 0, 0);
        promItem("P2", "I2", 5, 0);
        scan("1002");
        scan("1002"); // the second at 5, on its own line
        assertEquals(2, lines().size());
        assertTrue(line(1).isSpecialOffer());
        assertEquals("￥15.00", total());
        key(KeyEvent.KEYCODE_MOVE_HOME, 0);
        assertEquals("特价商品不允许修改价格", toast());
        clear();

        sql("DELETE FROM POS_PromItem");
        prom("P3", "Z", null, 0, 0, 0); // 买2瓶可乐送1瓶雪碧
        promItem("P3", "I1", 2, 1);
        promItem("P3", "I2", 1, 0);
        scan("1002");
        scan("1002");
        scan("1001");
        assertEquals("￥23.50", total());
        scan("1001");
        assertEquals("￥17.00", total());
        int gifts = 0;
        for (POS_SalesDetail d : lines()) {
            if ("搭赠-赠送商品".equals(d.getDefine4())) {
                gifts++;
                assertEquals("I2", d.getItemId());
                assertEquals(1, d.getSalesQty(), 0);
                assertEquals(0, d.getSalesAmt(), 0);
            }
        }
        assertEquals(1, gifts);
    }

    @Test
    public void releasedOfferLineAndSplitGiftLineKeepTheirQuantities() {
        prom("P2", "C", null, 0, 0, 0);
        promItem("P2", "I2", 5, 0);
        open();
        for (int i = 0; i < 4; i++) {
            scan("1002"); // 2 at 10 and 2 at 5
        }
        row(0);
        key(KeyEvent.KEYCODE_FORWARD_DEL, 111); // the offer line is released: 2 at 10
        assertEquals("￥20.00", total());
        clear();

        sql("DELETE FROM POS_PromItem");
        prom("P3", "Z", null, 0, 0, 0); // 买2瓶可乐送1瓶可乐
        promItem("P3", "I1", 2, 1);
        sql("INSERT INTO POS_PromItem(Id, StoreId, PromId, ItemId, ItemValue, GroupId, GroupName, IsPurchase) VALUES('P3g','S1','P3','I1',1,'g1','A',0)");
        SPUtils.put("mergeItem", false);
        scan("1001");
        scan("1001");
        row(0);
        key(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, 0);
        enter("4"); // 5 in all: 4 paid, 1 free
        assertEquals("￥14.00", total());
    }

    @Test
    public void wholeOrderReductionsByScope() {
        sql("UPDATE POS_Item SET BrandId='B2' WHERE Id='I1'");
        sql("UPDATE POS_Item SET BrandId='B1' WHERE Id='I2'");
        String[][] carts = {
                // type, scope, full, reduce, multiple, scope item, codes, total
                {"F", "ALL", "10", "2", "0", "", "1002 1002 1002", "￥24.00"},
                {"D", "ALL", "10", "90", "1", "", "1001 1001 1001", "￥9.45"},
                {"F", "SKU", "10", "3", "1", "I2", "1002", "￥7.00"},
                {"F", "SKU", "3", "3", "1", "I2", "1001", "￥3.50"},
                {"F", "BRAND", "10", "1", "1", "B1", "1002", "￥9.00"},
                {"D", "CATEGORY", "10", "80", "1", "S100", "1002", "￥8.00"},
        };
        open();
        for (String[] c : carts) {
            sql("DELETE FROM POS_PromH");
            sql("DELETE FROM POS_PromItem");
            prom("P9", c[0], c[1], Double.parseDouble(c[2]), Double.parseDouble(c[3]), Integer.parseInt(c[4]));
            promItem("P9", c[5], 0, 0);
            for (String code : c[6].split(" ")) {
                scan(code);
            }
            assertEquals(String.join(",", c), c[7], total());
            clear();
        }
    }

    @Test
    public void modesSwitchOnlyOnAnEmptyCartAndReturnsNeedThePermission() {
        open();
        RadioButton retail = main.findViewById(R.id.sale_mode_retail), sale = main.findViewById(R.id.sale_mode_sale);
        scan("1001");
        click(R.id.sale_mode_wholesale);
        assertEquals("购物车中有未完成商品，不能切换收银模式", toast());
        assertTrue(retail.isChecked());
        ShadowToast.reset();
        click(R.id.sale_mode_return);
        assertEquals("购物车中有未完成商品，不能切换收银模式", toast());
        assertTrue(sale.isChecked());
        clear();

        click(R.id.sale_mode_return);
        assertEquals("退款", ((TextView) main.findViewById(R.id.btn_ok)).getText().toString());
        scan("1001");
        assertEquals(-1, line(0).getSalesQty(), 0);
        assertEquals("￥-3.50", total());
        clear();
        click(R.id.sale_mode_sale);

        // an empty cart's checkout button offers the sale types
        click(R.id.btn_ok);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 3);
        Shop.idle();
        assertEquals("批发", ((TextView) main.findViewById(R.id.btn_ok)).getText().toString());

        staff("单品改价", 0);
        click(R.id.sale_mode_return);
        assertEquals("没有权限", toast());
        assertTrue(sale.isChecked());
    }
}

/** The cashier screen of a store with two items, and the steps the cart tests take on it. */
abstract class CartScreen {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        Shop.seed();
        Shop.item("I1", "1001", "可乐", 3.5, 10);
        Shop.item("I2", "1002", "雪碧", 10, 10);
        // the click guard's last time is static and outlives the clock of the previous test
        Field last = OnMultiClickListener.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500L);
        SPUtils.put("mergeItem", true);
        Sp.setEntryOrders(new ArrayList<>());
    }

    void open() {
        main = Shop.login();
        cart().setSaleStatus(SaleStatus.S); // static, left over from an earlier test
    }

    MainBuyListFragment cart() {
        return main.getMainBuyListFragment();
    }

    List<POS_SalesDetail> lines() {
        return cart().mAdapter.getData();
    }

    POS_SalesDetail line(int i) {
        return lines().get(i);
    }

    String total() {
        return ((TextView) main.findViewById(R.id.tv_price)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    void scan(String code) {
        EditText search = main.findViewById(R.id.search_view);
        search.requestFocus();
        search.setText(code);
        // the look-up is an AsyncTask that can outlast Shop.drain on a busy machine: wait for the
        // item's broadcast (the cart, registered first, has taken it by then)
        final int[] added = {0};
        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                added[0]++;
            }
        };
        LocalBroadcastManager.getInstance(main).registerReceiver(r, new IntentFilter("ACTION_ITEM_ADD"));
        key(KeyEvent.KEYCODE_ENTER, 0);
        Async.until(() -> added[0] > 0);
        LocalBroadcastManager.getInstance(main).unregisterReceiver(r);
        Shop.drain();
    }

    void key(int code, int scanCode) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        main.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, 0, -1, scanCode));
        main.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, code, 0, 0, -1, scanCode));
        Shop.idle();
    }

    /** Types into the keypad dialog on top and confirms. */
    static void enter(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_content)).setText(text);
        Shop.click(d.findViewById(R.id.btn_confirm));
    }

    void clear() {
        Shop.click(main.findViewById(R.id.cancelAll));
        Shop.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
    }

    void click(int id) {
        Shop.click(main.findViewById(id));
    }

    /** Touches a line of the cart, which selects it. */
    void row(int i) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays out its lines
        Shop.click(((RecyclerView) main.findViewById(android.R.id.list)).findViewHolderForAdapterPosition(i).itemView);
    }

    static void sql(String sql, Object... args) {
        Shop.db().execSQL(sql, args);
    }

    static void param(String type, String key, String value) {
        sql("DELETE FROM POS_StoreParam WHERE ParamType=? AND ParamKey=?", type, key);
        sql("INSERT INTO POS_StoreParam(Id, StoreId, ParamType, ParamKey, ParamValue) VALUES(?,?,?,?,?)", "P" + key, "S1", type, key, value);
    }

    static void staff(String permission, int minDiscount) {
        sql("UPDATE POS_Staff SET Permission=?, MinDiscount=? WHERE StaffCode='8888'", permission, minDiscount);
        C.posStaff = new POS_StaffRead().login("8888");
    }

    /** A member of a grade (DiscountType code, rate, WholePriceType). */
    void member(String id, String discountType, double rate, String wholeType) {
        sql("INSERT INTO POS_CustGrade(Id, StoreId, GradeCode, GradeName, DiscountType, DiscountRate, WholePriceType, IsPoint) VALUES(?,?,?,?,?,?,?,0)",
                "G" + id, "S1", id, "等级" + id, discountType, rate, wholeType);
        sql("INSERT INTO POS_Customer(Id, StoreId, CustCode, CustName, GradeId, Status) VALUES(?,?,?,?,?,'N')", id, "S1", id, "会员" + id, "G" + id);
        sql("INSERT INTO POS_CustPointBalance(Id, StoreId, CustId, TTLPoints, TTLRecharge) VALUES(?,?,?,0,0)", "B" + id, "S1", id);
        cart().vips(new POS_CustomerRead().getId(id));
    }

    static void prom(String id, String type, String scope, double full, double reduce, int multiple) {
        sql("INSERT INTO POS_PromH(Id, StoreId, PromCode, PromName, PromType, PromGradeId, ReductItemType, FullAmount, ReduceAmount, ReduceMultiple, StartDate, EndDate)"
                + " VALUES(?,'S1',?,?,?,'NONE',?,?,?,?,'2000-01-01','2999-12-31')", id, id, "活动" + id, type, scope, full, reduce, multiple);
    }

    static void promItem(String promId, String itemId, double value, int purchase) {
        sql("INSERT INTO POS_PromItem(Id, StoreId, PromId, ItemId, ItemValue, GroupId, GroupName, IsPurchase) VALUES(?,'S1',?,?,?,'g1','A',?)",
                promId + itemId, promId, itemId, value, purchase);
    }

    void weigh(FragmentManager fm, String qty) {
        WeightFragment[] w = {null};
        Async.until(() -> {
            for (Fragment f : fm.getFragments()) {
                if (f instanceof WeightFragment && ((WeightFragment) f).getDialog().isShowing()) w[0] = (WeightFragment) f;
            }
            return w[0] != null;
        });
        ((EditText) w[0].getDialog().findViewById(R.id.et_weight_qty)).setText(qty);
        Shop.click(w[0].getDialog().findViewById(R.id.btn_ok));
        Shop.drain();
    }

    static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
