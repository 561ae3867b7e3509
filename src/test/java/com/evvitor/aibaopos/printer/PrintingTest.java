package com.evvitor.aibaopos.printer;

import android.content.Context;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.Shop;
import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.ItemBarcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.stubs.AttachedPrinters;
import com.evvitor.stubs.PrinterDevice;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.pelronex.printer.utils.UsbHelper;
import com.ralvitec.printer.Printer;
import com.ralvitec.printer.PrinterInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Receipts, slips, labels, the cash drawer and the printer choice, read back from what the printers received. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = {AttachedPrinters.UsbLink.class, AttachedPrinters.BtLink.class})
public class PrintingTest {
    // Started once for the class; setUp clears its jobs so each test counts only its own.
    private static PrinterDevice printer;
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startPrinter() throws Exception {
        printer = Shop.printer();
    }

    @AfterClass
    public static void stopPrinter() throws Exception {
        printer.stop();
        printer = null;
    }

    @Before
    public void setUp() throws Exception {
        Shop.seed();
        // Item I1, barcode 1001, at 3.50, is the item the checkout tests scan.
        Shop.item("I1", "1001", "可乐", 3.5, 10);
        Sp.setNetworkPrinting(true);
        Sp.setNetAddress("127.0.0.1");
        SPUtils.put("printDeviceTypeGroup", "ip");
        // Text mode and one copy are the baseline; tests switch print_text off for raster output
        // or raise copiesSales.
        Sp.put("print_text", true);
        Sp.put("copiesSales", "1");
        printer.clear();
        // The USB and Bluetooth streams are emptied too, because they still hold what earlier
        // tests sent.
        AttachedPrinters.usb.reset();
        AttachedPrinters.bluetooth.reset();
    }

    /** The settings outlive the test in this JVM (SPUtils keeps its preferences): back to the defaults. */
    @After
    public void tearDown() {
        // Each of these keys is set by some test here, so removing them makes the next test read
        // the defaults.
        for (String key : new String[]{"networkPrinting", "netAddress", "printDeviceTypeGroup", "print_text", "copiesSales",
                "printSingleGoods", "printAfterMerge", "doNotPrintAll", "useXinYe", "ADDRESS_PRINT_USB_DEVICE_DEFAULT"}) {
            SPUtils.remove(key);
        }
    }

    /** Waits for the print thread, then for n print jobs at the printer. */
    private static void printed(int n) throws Exception {
        Shop.drain();
        // A marker task is queued on C.printPool after the print work; the wait gives up after 20
        // s.
        CountDownLatch l = new CountDownLatch(1);
        C.printPool.execute(l::countDown);
        assertTrue(l.await(20, TimeUnit.SECONDS));
        // Then waits up to 10 s for n jobs; the printer's job count is the message if this fails.
        assertTrue("jobs " + printer.jobs(), printer.awaitJobs(n, 10000));
        // The short pause lets any extra job arrive, so the exact check below catches more jobs
        // than n as well as fewer.
        Thread.sleep(200);
        assertEquals(n, printer.jobs());
    }

    // Types a barcode into the search box and presses Enter, which adds one unit of that item to
    // the cart; drain lets the cart update.
    private static void scan(MainActivity main, String code) {
        EditText search = main.findViewById(R.id.search_view);
        search.requestFocus();
        search.setText(code);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Shop.drain();
    }

    /** Checkout of the cart: 结算, cash, 打印小票 ticked (the new store leaves it off), 收款. */
    private static void pay(MainActivity main, String cash) {
        Shop.click(main.findViewById(R.id.btn_ok));
        ((EditText) main.findViewById(R.id.et_cash)).setText(cash);
        CheckBox print = main.findViewById(R.id.cb_print);
        // Clicks only when the box is unchecked, because clicking a ticked box would untick it.
        if (!print.isChecked()) Shop.click(print);
        Shop.click(main.findViewById(R.id.btn_submit));
    }

    /** Each raster image (GS v 0) in the bytes: {width in bytes, height, black dots}. */
    private static List<int[]> rasters(byte[] b) {
        List<int[]> images = new ArrayList<>();
        // Checking i + 7 < b.length keeps all eight header bytes in range.
        for (int i = 0; i + 7 < b.length; i++) {
            // GS v 0 is the bytes 1D 76 30, then a mode byte at i+3, the width in bytes at i+4..5
            // and the height in dots at i+6..7, both little-endian; the image data starts at i+8.
            if (b[i] == 0x1D && b[i + 1] == 'v' && b[i + 2] == '0') {
                // For example, width bytes 30 00 and height bytes 10 01 give 48 bytes (384 dots)
                // by 0x0110 = 272 rows.
                int wb = (b[i + 4] & 255) | (b[i + 5] & 255) << 8, h = (b[i + 6] & 255) | (b[i + 7] & 255) << 8, black = 0;
                // Each set bit is a black dot, so bitCount over the wb × h data bytes counts them.
                for (int p = i + 8; p < i + 8 + wb * h; p++) black += Integer.bitCount(b[p] & 255);
                images.add(new int[]{wb, h, black});
                // Skips past the image data so its bytes are not read as another command; the
                // loop's i++ then lands on the first byte after it.
                i += 7 + wb * h;
            }
        }
        return images;
    }

    private static String text(ByteArrayOutputStream out) {
        // GB18030 turns the ESC/POS text bytes back into the receipt's Chinese.
        return new String(out.toByteArray(), Charset.forName("GB18030"));
    }

    private static int count(String text, String part) {
        // quote makes the part a literal, and the -1 limit keeps trailing empty parts, so a match
        // at the very end counts: "x旗y旗" splits into three parts, giving 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void saleReceiptInTextAndImageModeWithCopies() throws Exception {
        MainActivity main = Shop.login();
        // Two copies, so one sale gives 2 jobs and the store name twice.
        Sp.put("copiesSales", "2");
        scan(main, "1001");
        scan(main, "1001");
        pay(main, "10");
        printed(2);
        String text = printer.text();
        assertEquals(2, count(text, "旗舰店铺"));
        // the change row is kept negative (the pays add up to the sale) and printed as kept
        assertTrue(text, text.contains("1.可乐") && text.contains("3.50    2个                 7.00")
                && text.contains("应付:￥7.00") && text.contains("现金:10.00") && text.contains("找零:-3.00"));
        // image mode: the same receipt drawn on the paper width (384 dots) and sent as raster, two copies
        Sp.put("print_text", false);
        // Cleared so the raster count covers only this second sale.
        printer.clear();
        scan(main, "1001");
        pay(main, "5");
        printed(2);
        List<int[]> images = rasters(printer.bytes());
        assertEquals(2, images.size());
        // 48 bytes a row is the 384-dot paper width at 8 dots a byte; the height and dot-count
        // checks only show that something was drawn.
        assertEquals(48, images.get(0)[0]);
        assertTrue(images.get(0)[1] > 200 && images.get(0)[2] > 2000);
    }

    /** useXinYe: the app binds the XinYe service at its start (the system creates it, as the start has it), which prints on the chosen USB printer. */
    @Test
    public void receiptThroughTheXinYeServiceReachesTheUsbPrinter() throws Exception {
        // Makes Robolectric bind real services, so the binding made by initXinYePrint actually
        // connects.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            SPUtils.setBooleanTag("useXinYe", true);
            ((MyApp) app).initXinYePrint();
            AttachedPrinters.usbPrinter(app);
            // With network printing off and the USB group set, with the attached device's path as
            // the default, the service can only reach the USB printer.
            Sp.setNetworkPrinting(false);
            SPUtils.put("printDeviceTypeGroup", "usb");
            SPUtils.put("ADDRESS_PRINT_USB_DEVICE_DEFAULT", AttachedPrinters.USB_PATH);
            MainActivity main = Shop.login();
            scan(main, "1001");
            pay(main, "5");
            // printed(0) waits for the print pool and checks that the network printer got nothing;
            // the receipt is read from the USB stream instead.
            printed(0);
            String text = text(AttachedPrinters.usb);
            assertTrue(text, text.contains("1.可乐") && text.contains("现金:5.00"));
        } finally {
            // Both are cleared even if the test fails: the property would make later tests bind
            // real services, and the static binder would keep this service.
            System.clearProperty("robolectric.bindRealServices");
            MyApp.myBinder = null;
        }
    }

    @Test
    public void mealTicketsPerUnitMergedOrAlone() throws Exception {
        // One ticket per unit sold, so two scans give two tickets after the receipt.
        SPUtils.setBooleanTag("printSingleGoods", true);
        MainActivity main = Shop.login();
        scan(main, "1001");
        scan(main, "1001");
        pay(main, "10");
        // the receipt, then a ticket for each unit
        printed(3);
        String text = printer.text();
        assertEquals(2, count(text, "饭票："));
        // 可乐 appears three times: once on the receipt and once on each ticket.
        assertEquals(3, count(text, "可乐"));
        // merged: one ticket an item; doNotPrintAll: the tickets without the receipt
        SPUtils.setBooleanTag("printAfterMerge", true);
        SPUtils.setBooleanTag("doNotPrintAll", true);
        printer.clear();
        scan(main, "1001");
        scan(main, "1001");
        pay(main, "10");
        printed(1);
        assertEquals(1, count(printer.text(), "饭票："));
        // No 应付 line means the receipt was left out.
        assertFalse(printer.text().contains("应付"));
        // image mode: the tickets are drawn, one an item merged
        Sp.put("print_text", false);
        // Image mode, with the merged setting still on, draws one ticket for the two units.
        printer.clear();
        scan(main, "1001");
        scan(main, "1001");
        pay(main, "10");
        printed(1);
        List<int[]> images = rasters(printer.bytes());
        assertEquals(1, images.size());
        assertTrue(images.get(0)[1] > 100 && images.get(0)[2] > 1000);
    }

    /** A wholesale sale whose customer record is not loaded (only its code): the receipt prints without the customer block. */
    @Test
    public void wholesaleReceiptOfAnUnloadedCustomer() throws Exception {
        // The header, one line and one cash pay are built with Gson: 2 × 3.5 = 7, paid with 7 in
        // cash.
        POS_SalesH h = new Gson().fromJson("{\"SalesType\":\"W\",\"SaleStatus\":\"W\",\"CustCode\":\"V001\",\"SalesNo\":\"W0120240101\",\"CashierName\":\"管理员\","
                + "\"SalesAmt\":7,\"CreatedTime\":\"2024-01-01 12:00:00\"}", POS_SalesH.class);
        POS_SalesDetail line = new Gson().fromJson("{\"ItemName\":\"可乐\",\"UnitName\":\"个\",\"SalesQty\":2,\"ShopPrice\":3.5,\"ShopAmt\":7}", POS_SalesDetail.class);
        POS_SalesPay cash = new Gson().fromJson("{\"PayName\":\"现金\",\"PayAmt\":7}", POS_SalesPay.class);
        // sales returns 1 here; printerChosenBySettingAndMissingPrinterFails shows -1 when no
        // printer is found. The printing itself runs on the pool, so printed(1) waits for it.
        assertEquals(1, PrintUtils.sales(app, h, new ArrayList<>(java.util.Collections.singletonList(line)), java.util.Collections.singletonList(cash), null, false, true));
        printed(1);
        assertTrue(printer.text(), printer.text().contains("批发单") && printer.text().contains("会员:V001") && !printer.text().contains("会员名"));
    }

    @Test
    public void rechargeRepaymentAndTakeoutSlips() throws Exception {
        // These statics are set directly because this test prints without logging in.
        C.StoreName = "旗舰店铺";
        C.posStaff = new Gson().fromJson("{\"StaffCode\":\"8888\"}", com.evvitor.aibaopos.storage.sql.bean.POS_Staff.class);
        POS_Customer cust = new Gson().fromJson("{\"CustName\":\"李四\",\"CustCode\":\"V001\",\"CustMobile\":\"13800000000\",\"TtlchargeAccount\":300}", POS_Customer.class);
        // Recharge slip: previous balance 50, recharge 100 and bonus 20, so the printed current
        // balance is 50 + 100 + 20 = 170.
        assertEquals(1, PrintUtils.recharge(cust, "CZ001", 50, 100, 20, "现金"));
        // A repayment of 120 against the customer's TtlchargeAccount of 300 leaves 180 owed.
        assertEquals(1, PrintUtils.refundCustCharge(cust, 120));
        // The discount comes from reduceFree inside the userExtraInfo JSON string; the printed
        // phone is orgrecipientPhone because recipientPhone is an empty list.
        WaimaiOrder.RecordsBean order = new Gson().fromJson("{\"orderId\":\"WM123\",\"ctime\":\"2024-01-01 12:00\",\"totalPrice\":45,\"boxPrice\":1,"
                + "\"deliverFee\":5,\"userExtraInfo\":\"[{\\\"reduceFree\\\":\\\"5\\\"}]\",\"recipientName\":\"王五\",\"recipientPhone\":\"[]\","
                + "\"orgrecipientPhone\":\"139\",\"waimaiDetailList\":[{\"barCode\":\"1\",\"goodsName\":\"炒饭\",\"quantity\":2,\"price\":20,\"total\":40},"
                + "{\"barCode\":\"777777777\",\"goodsName\":\"餐盒费\",\"quantity\":1,\"price\":1,\"total\":1}]}", WaimaiOrder.RecordsBean.class);
        assertEquals(1, PrintUtils.salesTakeout(order, false, "美团外卖"));
        // The three slips arrive as one job each.
        printed(3);
        String text = printer.text();
        assertTrue(text, text.contains("储值卡充值-客户单") && text.contains("上次余额：50.00") && text.contains("充值金额：100.00(现金)")
                && text.contains("赠送金额：20.00") && text.contains("当前余额：170.00"));
        assertTrue(text, text.contains("还款凭证") && text.contains("欠款金额:300") && text.contains("本次还款:120") && text.contains("剩余欠款金额:180"));
        // the box fee is a fee, not a line of goods
        assertTrue(text, text.contains("订单号:WM123") && text.contains("炒饭") && text.contains("数量:2") && text.contains("优惠金额:￥5.00")
                && count(text, "餐盒费") == 1 && text.contains("电话:139"));
    }

    /** The label commands (TSPL) of each label in the bytes, without the bitmap data. */
    private static List<String> labels(byte[] b) {
        List<String> labels = new ArrayList<>();
        // ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets.
        String s = new String(b, Charset.forName("ISO-8859-1"));
        for (int i = s.indexOf("SIZE "); i >= 0; i = s.indexOf("SIZE ", i + 1)) {
            // Each label runs from its SIZE command to 20 chars past BITMAP, which is exactly
            // "BITMAP 0,0,38,240,1,", so the binary data is dropped. CRLF becomes |, and the 7
            // chars "PRINT 1" are appended.
            labels.add(s.substring(i, s.indexOf("BITMAP", i) + 20).replace("\r\n", "|") + s.substring(s.indexOf("PRINT ", i), s.indexOf("PRINT ", i) + 7));
        }
        return labels;
    }

    /** The barcode on the first label: its bitmap (a 0 bit is black) read back. */
    private static String barcode(byte[] b) throws Exception {
        String s = new String(b, Charset.forName("ISO-8859-1"));
        int at = s.indexOf("BITMAP ");
        // Between "BITMAP " and ",1," lie x, y, the width in bytes and the height, e.g.
        // "0,0,38,240"; the data starts right after ",1,".
        String[] head = s.substring(at + 7, s.indexOf(",1,", at)).split(",");
        int wb = Integer.parseInt(head[2]), h = Integer.parseInt(head[3]), data = s.indexOf(",1,", at) + 3;
        int[] px = new int[wb * 8 * h];
        for (int i = 0; i < px.length; i++) {
            // Pixel i is in byte i / 8, most significant bit first; e.g. i = 10 is byte 1 with
            // mask 0x20.
            px[i] = (b[data + i / 8] & (0x80 >> (i % 8))) == 0 ? Color.BLACK : Color.WHITE;
        }
        // ZXing reads the rebuilt image, wb × 8 pixels wide and h high, and returns the barcode's
        // text.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(wb * 8, h, px)))).getText();
    }

    @Test
    public void productLabelsOnABluetoothLabelPrinter() throws Exception {
        // Labels go to the bonded Bluetooth printer, so network printing is turned off.
        Sp.setNetworkPrinting(false);
        SPUtils.put("printDeviceTypeGroup", "bluetooth");
        AttachedPrinters.bluetoothPrinter();
        POS_Item item = new POS_ItemRead().getId("I1");
        item.setPOS_Unit(new Gson().fromJson("{\"UnitName\":\"瓶\"}", POS_Unit.class));
        // Two copies of the 4_3_2 label give the two identical entries below.
        assertEquals(1, PrintUtils.tag普通4_3_2(2, item));
        assertEquals(1, PrintUtils.tag普通3_2(1, item));
        assertEquals(1, PrintUtils.tag标价签75_40(1, item));
        // The BITMAP width in bytes equals the label width in mm, and the height is 8 dots a mm:
        // 38 × 30 mm gives 38 bytes (304 dots) by 240 rows, and 73 × 40 mm gives 73 bytes by 320.
        assertEquals(java.util.Arrays.asList(
                "SIZE 38 mm,30 mm|GAP 2 mm,0 mm|DIRECTION 1|REFERENCE 0,0|OFFSET 0 mm|SET PEEL OFF|SET CUTTER OFF|SET TEAR ON|CLS|BITMAP 0,0,38,240,1,PRINT 1",
                "SIZE 38 mm,30 mm|GAP 2 mm,0 mm|DIRECTION 1|REFERENCE 0,0|OFFSET 0 mm|SET PEEL OFF|SET CUTTER OFF|SET TEAR ON|CLS|BITMAP 0,0,38,240,1,PRINT 1",
                "SIZE 28 mm,20 mm|GAP 4 mm,0 mm|DIRECTION 1|REFERENCE 0,0|OFFSET 0 mm|SET PEEL OFF|SET CUTTER OFF|SET TEAR ON|CLS|BITMAP 0,0,28,160,1,PRINT 1",
                "SIZE 73 mm,40 mm|GAP 3 mm,0 mm|DIRECTION 1|REFERENCE 0,0|OFFSET 0 mm|SET PEEL OFF|SET CUTTER OFF|SET TEAR ON|CLS|BITMAP 0,0,73,320,1,PRINT 1"),
                labels(AttachedPrinters.bluetooth.toByteArray()));
        // a weighed item: the scale code is prefix, PLU code, weight in g and amount in fen, then 0
        AttachedPrinters.bluetooth.reset();
        // 22 becomes the first two digits of the scale code.
        C.bs.LinkElecPrefixItem = "22";
        // 1.25 kg sold for 25 gives a weight of 1250 g and an amount of 2500 fen.
        POS_SalesDetail weighed = new Gson().fromJson("{\"ItemName\":\"猪肉\",\"RetailPrice\":20,\"SalesQty\":1.25,\"SalesAmt\":25}", POS_SalesDetail.class);
        assertEquals(1, PrintUtils.tag称重4_3(40, 1, weighed, new Gson().fromJson("{\"Code\":\"00012\"}", ItemBarcode.class), null));
        // The code reads as 22, 00012, 01250, 02500 and a final 0; grams and fen are each padded
        // to five digits.
        assertEquals("220001201250025000", barcode(AttachedPrinters.bluetooth.toByteArray()));
        // 1.15 is 114.99999… cents as a double: the code still carries 115
        AttachedPrinters.bluetooth.reset();
        weighed.setSalesAmt(1.15);
        assertEquals(1, PrintUtils.tag称重4_3(40, 1, weighed, new Gson().fromJson("{\"Code\":\"00012\"}", ItemBarcode.class), null));
        // Only the amount field changes, to 00115 for 1.15.
        assertEquals("220001201250001150", barcode(AttachedPrinters.bluetooth.toByteArray()));
    }

    @Test
    public void salesLineLabelExpandsTheCombo() throws Exception {
        Shop.item("G1", "2001", "套餐", 30, 10);
        Shop.item("A1", "2002", "汉堡", 20, 10);
        Shop.item("B1", "2003", "薯条", 10, 10);
        // G1 becomes a combo of two A1 and one B1; only A1 is flagged for label printing, so B1
        // gives no label.
        Shop.db().execSQL("UPDATE POS_Item SET ItemType = 'G' WHERE Id = 'G1'");
        Shop.db().execSQL("UPDATE POS_Item SET IsLabelPrint = 1 WHERE Id = 'A1'");
        Shop.db().execSQL("INSERT INTO POS_ItemCommeal(Id, StoreId, PItemId, ItemId, ItemQty) VALUES ('C1', 'S1', 'G1', 'A1', 2), ('C2', 'S1', 'G1', 'B1', 1)");
        C.StoreName = "旗舰店铺";
        POS_SalesDetail line = new Gson().fromJson("{\"ItemId\":\"G1\",\"ItemName\":\"套餐\",\"ItemType\":\"G\",\"SalesQty\":1,\"SalesPrice\":30,"
                + "\"SalesNo\":\"XS20240101001\",\"CreatedTime\":\"2024-01-01 12:00:00\"}", POS_SalesDetail.class);
        // the network label printer of the "ip" setting: two labels of 汉堡, none of 薯条
        assertEquals(1, PrintUtils.labelPrint(line));
        // Two network jobs, one for each 汉堡 label.
        printed(2);
        List<int[]> images = rasters(printer.bytes());
        assertEquals(2, images.size());
        // 37 bytes wide by 224 rows, which is 28 mm × 8 dots high.
        assertEquals(37, images.get(0)[0]);
        assertEquals(28 * 8, images.get(0)[1]);
        // a combo holding two of a combo that holds the first one: each level multiplies, 2 x 1 x 2 labels of 汉堡
        Shop.item("G2", "2004", "大套餐", 60, 10);
        Shop.item("G3", "2005", "家庭套餐", 120, 10);
        Shop.db().execSQL("UPDATE POS_Item SET ItemType = 'G' WHERE Id IN ('G2', 'G3')");
        Shop.db().execSQL("INSERT INTO POS_ItemCommeal(Id, StoreId, PItemId, ItemId, ItemQty) VALUES ('C3', 'S1', 'G2', 'G1', 1), ('C4', 'S1', 'G3', 'G2', 2)");
        printer.clear();
        assertEquals(1, PrintUtils.labelPrint(new Gson().fromJson("{\"ItemId\":\"G3\",\"ItemType\":\"G\",\"SalesQty\":1,\"SalesNo\":\"XS20240101002\","
                + "\"CreatedTime\":\"2024-01-01 12:00:00\"}", POS_SalesDetail.class)));
        // The four nested labels arrive as four jobs.
        printed(4);
    }

    @Test
    public void printerChosenBySettingAndMissingPrinterFails() throws Exception {
        POS_Customer cust = new Gson().fromJson("{\"CustName\":\"李四\",\"CustCode\":\"V001\",\"TtlchargeAccount\":300}", POS_Customer.class);
        C.posStaff = new Gson().fromJson("{\"StaffCode\":\"8888\"}", com.evvitor.aibaopos.storage.sql.bean.POS_Staff.class);
        Sp.setNetworkPrinting(false);
        // nothing attached: auto, usb, bluetooth and ip without network printing find no printer
        for (String method : new String[]{"auto", "usb", "bluetooth", "ip"}) {
            SPUtils.put("printDeviceTypeGroup", method);
            // refundCustCharge returns -1 when it finds no printer; the method name is the failure
            // message.
            assertEquals(method, -1, PrintUtils.refundCustCharge(cust, 10));
        }
        Sp.put("print_text", false);
        // Image mode fails the same way with the last method, "ip", still set.
        assertEquals(-1, PrintUtils.refundCustCharge(cust, 10));
        Sp.put("print_text", true);
        // network printing to an address where no printer listens
        Sp.setNetworkPrinting(true);
        Sp.setNetAddress("127.0.0.2");
        assertEquals(-1, PrintUtils.refundCustCharge(cust, 10));
        Sp.setNetworkPrinting(false);
        // auto takes the USB printer before the Bluetooth one; bluetooth takes the bonded printer
        AttachedPrinters.usbPrinter(app);
        AttachedPrinters.bluetoothPrinter();
        SPUtils.put("printDeviceTypeGroup", "auto");
        // With both printers attached, auto prints on USB and the Bluetooth stream stays empty.
        assertEquals(1, PrintUtils.refundCustCharge(cust, 10));
        assertTrue(text(AttachedPrinters.usb).contains("还款凭证") && text(AttachedPrinters.usb).contains("本次还款:10") && AttachedPrinters.bluetooth.size() == 0);
        SPUtils.put("printDeviceTypeGroup", "bluetooth");
        assertEquals(1, PrintUtils.refundCustCharge(cust, 20));
        assertTrue(text(AttachedPrinters.bluetooth).contains("本次还款:20") && !text(AttachedPrinters.usb).contains("本次还款:20"));
        // None of these slips went to the network printer.
        assertEquals(0, printer.jobs());
    }

    @Test
    public void usbHelperOpensTheDeviceAndCountsTheBytesSent() throws Exception {
        AttachedPrinters.usbPrinter(app);
        UsbManager manager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        UsbHelper helper = new UsbHelper();
        // Finds the attached device in the device list by its path and opens it.
        assertTrue(helper.openUsbDevice(manager, manager.getDeviceList().get(AttachedPrinters.USB_PATH), null));
        // Each send returns the number of bytes written: 3 for ESC @ plus a line feed, and 100 for
        // a list holding one 100-byte block.
        assertEquals(3, helper.sendData2UsbDevice(new byte[]{0x1B, 0x40, 0x0A}));
        assertEquals(100, helper.sendData2UsbDevice(java.util.Collections.singletonList(new byte[100])));
    }

    @Test
    public void testPageOnThePrinterOfTheSettings() throws Exception {
        // The default receipt printer is built from the settings setUp leaves (network printing
        // on, the ip group); its address then comes from netAddress, 127.0.0.1.
        PrinterInfo info = PrinterInfo.getDefaultPrinter(app, PrinterInfo.PrinterType.小票, Sp.getPrinterSize(), Sp.getNetworkPrinting(),
                SPUtils.getString("printDeviceTypeGroup", "auto"), "", "");
        info.setAddress(Sp.getNetAddress());
        // print returns true and sends one job, whose page carries 星河测试 three times and the
        // welcome line.
        assertTrue(Printer.getInstance(app).print(info, new TestPrinter(2), app));
        printed(1);
        assertEquals(3, count(printer.text(), "星河测试"));
        assertTrue(printer.text().contains("欢迎使用星河收银!"));
    }
}
