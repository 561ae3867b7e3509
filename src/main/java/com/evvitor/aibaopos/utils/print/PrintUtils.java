/*
 * Builds every printout the till produces and sends it to a printer: the shift handover statement,
 * the sales receipt with optional per-item meal tickets, several product and weighing labels,
 * recharge and repayment vouchers, a barcode list, and two kinds of takeaway receipt. Each receipt
 * method first checks the "useXinYe" flag. When it is set, the method passes its arguments to
 * XinYePos58Util (printer size 32) or XinYePos80Util (size 48) and returns 0. Otherwise it builds
 * a vertical LinearLayoutPrint tree inside a PrintBean. In text mode (Sp.getPrint_text()) it sends
 * a dedicated formatter such as SalesPrinter through Printer.print; in image mode it hands the
 * tree to printImg, which draws it to a bitmap. Label methods always draw bitmaps through
 * printImgLabel, which sizes the canvas and the printer's tag parameters from the label's width
 * and height. All settings come from Sp and SPUtils, and shop data from the static C fields, read
 * fresh on each call.
 */
package com.evvitor.aibaopos.utils.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralvitec.printer.Printer;
import com.ralvitec.printer.PrinterInfo;
import com.alibaba.fastjson.JSONObject;
import com.pelronex.bean.BmpPrint;
import com.pelronex.bean.BrandCodePrint;
import com.pelronex.bean.CanvasPrint;
import com.pelronex.bean.DottedLine;
import com.pelronex.bean.DrawPrint;
import com.pelronex.bean.LinearLayoutPrint;
import com.pelronex.bean.PrintBean;
import com.pelronex.bean.TextPrint;
import com.pelronex.printer.printer.PrinterConfig;
import com.pelronex.util.BasePrintUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.http.bean.DiscountBean;
import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.printer.ChargePrinter;
import com.evvitor.aibaopos.printer.HandoverPrinter;
import com.evvitor.aibaopos.printer.MealTicketPrinter;
import com.evvitor.aibaopos.printer.RechargePrinter;
import com.evvitor.aibaopos.printer.SalesPrinter;
import com.evvitor.aibaopos.printer.TakeoutPrinter;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.ItemBarcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemCommealRead;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.utils.SubByteString;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.SPUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The public print methods return 1 when the last copy sent reported success and -1 when it
 * reported failure. They return 0 when nothing was sent or the job went to a XinYe helper;
 * labelPrint alone starts from -2. Every copy overwrites the result, so a failed first copy
 * followed by a successful second one still returns 1.
 */
public class PrintUtils extends BasePrintUtils {
    //交接班对账单
    public static int handover(Context context, POS_HandoverH handoverH, ArrayList<HashMap<String, String>> list_handOverPayType, boolean isReprint) {
        //使用芯烨打印机
        if(SPUtils.getBooleanTag("useXinYe",false)){
            Log.e("useXinYe","handover");
            // A printer size other than 32 or 48 matches neither helper, so with the flag on the
            // method still returns 0 and prints nothing at all.
            if(Sp.getPrinterSize() == 32){
                XinYePos58Util.handover(context,handoverH,list_handOverPayType,isReprint);
            }
            if(Sp.getPrinterSize() == 48){
                XinYePos80Util.handover(context,handoverH,list_handOverPayType,isReprint);
            }
            return 0;
        }

        // The start and end times are printed exactly as stored on the handover header, with no
        // reformatting.
        String startTime = handoverH.getStartTime();
        String endTime = handoverH.getEndTime();

        //定义画布对象
        PrintBean printBean = new PrintBean();
        // This is a receipt-type bean with flag 0 and the configured paper width. The printer name
        // is the same fixed string that every method in this class passes.
        printBean.setPrinterType(PrintBean.PrinterType.小票);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(Sp.getPrinterWidth());
        printBean.setPrinterName("1137-85");
        //内容处理
        String str_biao;
        // A reprint only changes the heading text; the body of the statement is identical to the
        // first print.
        if (!isReprint) {
            str_biao ="交接班对账单";
        } else {
            str_biao ="交接班对账单-重印单";
        }
        //定义画布
        LinearLayoutPrint llPrint = new LinearLayoutPrint();
        // This is the root of the statement. Each child is either a TextPrint on its own line or a
        // nested LinearLayoutPrint whose cells share one line by width and weight.
        llPrint.setOrientation(LinearLayout.VERTICAL);
        //表头
        TextPrint biaotouPrint = new TextPrint();
        biaotouPrint.setText(str_biao);
        biaotouPrint.setSize(TextPrint.LARGE);
        biaotouPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        llPrint.addItem(biaotouPrint);
        llPrint.addItem(new DottedLine());

        //店号
        LinearLayoutPrint lLPrint1 = new LinearLayoutPrint();
        TextPrint spPrint1 = new TextPrint();
        // The store-code cell wraps its text. The POS-id cell below has weight 1 and opposite
        // alignment, so it takes the remaining width and sits against the right edge.
        spPrint1.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        spPrint1.setText("店号:" + C.StoreUserCode);
        lLPrint1.addItem(spPrint1);
        //机器编号
        spPrint1 = new TextPrint();
        spPrint1.setText("机器编号:" + handoverH.getPOSId());
        spPrint1.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint1.setWeight(1);
        lLPrint1.addItem(spPrint1);
        llPrint.addItem(lLPrint1);

        //收银员
        spPrint1 = new TextPrint();
        spPrint1.setText("收银员:"+C.posStaff.getStaffCode());
        llPrint.addItem(spPrint1);

        //开始时间
        spPrint1 = new TextPrint();
        spPrint1.setText("开始时间:" + startTime);
        llPrint.addItem(spPrint1);

        //结束时间
        spPrint1 = new TextPrint();
        spPrint1.setText("结束时间:" + endTime);
        llPrint.addItem(spPrint1);
        llPrint.addItem(new DottedLine());

        //备用金：
        LinearLayoutPrint lLPrint2 = new LinearLayoutPrint();
        TextPrint spPrint2 = new TextPrint();
        // The label and the amount each get weight 1 and are both opposite-aligned. The label
        // therefore ends at the middle of the line and the amount at the right edge. Every amount
        // row down to the repayment line repeats this two-cell pattern.
        spPrint2.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint2.setText("备用金:");
        spPrint2.setWeight(1);
        lLPrint2.addItem(spPrint2);
        //金额
        spPrint2 = new TextPrint();
        // Decimal.getTwoDecimals fixes the displayed precision, so the petty cash and the totals
        // below always show two decimal places.
        spPrint2.setText(Decimal.getTwoDecimals(handoverH.getPettyCash()));
        spPrint2.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint2.setWeight(1);
        lLPrint2.addItem(spPrint2);
        llPrint.addItem(lLPrint2);

        //销售金额：
        LinearLayoutPrint lLPrint3 = new LinearLayoutPrint();
        TextPrint spPrint3 = new TextPrint();
        spPrint3.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint3.setText("销售金额:");
        spPrint3.setWeight(1);
        lLPrint3.addItem(spPrint3);
        //金额
        spPrint3 = new TextPrint();
        spPrint3.setText(Decimal.getTwoDecimals(handoverH.getTTLSalesAmt()));
        spPrint3.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint3.setWeight(1);
        lLPrint3.addItem(spPrint3);
        llPrint.addItem(lLPrint3);


        //退货金额：
        LinearLayoutPrint lLPrint4 = new LinearLayoutPrint();
        TextPrint spPrint4 = new TextPrint();
        spPrint4.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint4.setText("退货金额:");
        spPrint4.setWeight(1);
        lLPrint4.addItem(spPrint4);
        //金额
        spPrint4 = new TextPrint();
        spPrint4.setText(Decimal.getTwoDecimals(handoverH.getTTLReturntAmt()));
        spPrint4.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint4.setWeight(1);
        lLPrint4.addItem(spPrint4);
        llPrint.addItem(lLPrint4);


        //取消金额：
        LinearLayoutPrint lLPrint5 = new LinearLayoutPrint();
        TextPrint spPrint5 = new TextPrint();
        spPrint5.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint5.setText("取消金额:");
        spPrint5.setWeight(1);
        lLPrint5.addItem(spPrint5);
        //金额
        spPrint5 = new TextPrint();
        spPrint5.setText(Decimal.getTwoDecimals(handoverH.getTTLVoidAmt()));
        spPrint5.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint5.setWeight(1);
        lLPrint5.addItem(spPrint5);
        llPrint.addItem(lLPrint5);

        //充值金额：
        LinearLayoutPrint lLPrint6 = new LinearLayoutPrint();
        TextPrint spPrint6 = new TextPrint();
        spPrint6.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint6.setText("充值金额:");
        spPrint6.setWeight(1);
        lLPrint6.addItem(spPrint6);
        //金额
        spPrint6 = new TextPrint();
        spPrint6.setText(Decimal.getTwoDecimals(handoverH.getTTLRechargeAmt()));
        spPrint6.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint6.setWeight(1);
        lLPrint6.addItem(spPrint6);
        llPrint.addItem(lLPrint6);


        //赠送金额：
        LinearLayoutPrint lLPrint7 = new LinearLayoutPrint();
        TextPrint spPrint7 = new TextPrint();
        spPrint7.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint7.setText("赠送金额:");
        spPrint7.setWeight(1);
        lLPrint7.addItem(spPrint7);
        //金额
        spPrint7 = new TextPrint();
        spPrint7.setText(Decimal.getTwoDecimals(handoverH.getTTLFreeAmt()));
        spPrint7.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint7.setWeight(1);
        lLPrint7.addItem(spPrint7);
        llPrint.addItem(lLPrint7);


        //总金额：
        LinearLayoutPrint lLPrint8 = new LinearLayoutPrint();
        TextPrint spPrint8 = new TextPrint();
        spPrint8.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint8.setText("总金额:");
        spPrint8.setWeight(1);
        lLPrint8.addItem(spPrint8);
        //金额
        spPrint8 = new TextPrint();
        // This total is read from the handover header as stored. It is not recomputed from the
        // amounts printed above it.
        spPrint8.setText(Decimal.getTwoDecimals(handoverH.getTTLAmt()));
        spPrint8.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint8.setWeight(1);
        lLPrint8.addItem(spPrint8);
        llPrint.addItem(lLPrint8);

        //还款金额：
        LinearLayoutPrint lLPrint9 = new LinearLayoutPrint();
        TextPrint spPrint9 = new TextPrint();
        spPrint9.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint9.setText("还款金额:");
        spPrint9.setWeight(1);
        lLPrint9.addItem(spPrint9);
        //金额
        spPrint9 = new TextPrint();
        spPrint9.setText(Decimal.getTwoDecimals(handoverH.getTtlHkAmt()));
        spPrint9.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint9.setWeight(1);
        lLPrint9.addItem(spPrint9);
        llPrint.addItem(lLPrint9);

        //空出长度
        DrawPrint drawPrint=new DrawPrint();
        // An empty DrawPrint 10 high acts as a vertical gap between the totals and the payment
        // breakdown.
        drawPrint.setHeight(10);
        llPrint.addItem(drawPrint);
        //付款明细
        spPrint1 = new TextPrint();
        spPrint1.setText("付款明细");
        spPrint1.setAlign(Layout.Alignment.ALIGN_CENTER);
        spPrint1.setWeight(1);
        llPrint.addItem(spPrint1);
        llPrint.addItem(new DottedLine());

        // Each map must hold PayAmt as a numeric string. Pay types whose amount parses to exactly
        // 0 are skipped, so if every amount is 0 only the heading and dotted line appear. A null
        // or non-numeric PayAmt makes parseDouble throw before anything is printed.
        for (HashMap<String, String> hashMap : list_handOverPayType) {
            if (Double.parseDouble(hashMap.get("PayAmt"))==0)
                continue;

            LinearLayoutPrint lLPrintExamp = new LinearLayoutPrint();
            TextPrint spPrintExamp = new TextPrint();
            spPrintExamp.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            spPrintExamp.setText(hashMap.get("PayName") + ":");
            spPrintExamp.setWeight(1);
            lLPrintExamp.addItem(spPrintExamp);
            //金额
            spPrintExamp = new TextPrint();
            // The amount is parsed a second time from the same string to format it with two
            // decimals. PayName is printed as given, followed by a colon.
            spPrintExamp.setText(Decimal.getTwoDecimals(Double.parseDouble(hashMap.get("PayAmt"))));
            spPrintExamp.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            spPrintExamp.setWeight(1);
            lLPrintExamp.addItem(spPrintExamp);
            llPrint.addItem(lLPrintExamp);
        }

        // From here on, the canvas is drawn only in the image branch. In text mode,
        // HandoverPrinter formats the statement again from the same three arguments.
        printBean.setContents(new CanvasPrint(llPrint));

        int i = 0;
        // One boolean setting decides between text and image output for the whole statement.
        if (Sp.getPrint_text()) {
            // The default receipt printer is resolved from the paper size, the network switch, the
            // device group (default "auto") and the stored Bluetooth and USB addresses. Each is
            // read fresh from preferences, and the roll setting is then applied.
            PrinterInfo printerInfo = PrinterInfo.getDefaultPrinter(MyApp.getContext(), PrinterInfo.PrinterType.小票, Sp.getPrinterSize(), Sp.getNetworkPrinting(), SPUtils.getString("printDeviceTypeGroup", "auto"), SPUtils.getString("ADDRESS_PRINT_BT_DEVICE_DEFAULT", ""), SPUtils.getString("ADDRESS_PRINT_USB_DEVICE_DEFAULT", ""));
            if (printerInfo != null) {
                printerInfo.setRoll(Sp.getRollnRows());
            }
            // With network printing on, the connection is forced to Ethernet at the stored
            // address, replacing whatever getDefaultPrinter picked.
            if (Sp.getNetworkPrinting()) {
                printerInfo.setPrinterEnum(PrinterInfo.PrinterEnum.ETHERNET);
                printerInfo.setAddress(Sp.getNetAddress());
            }

            // The copy count is a string setting, parsed again on every loop test. A count of 0
            // sends nothing and leaves the result at 0; a non-numeric value throws
            // NumberFormatException.
            for (int j = 0; j < Integer.parseInt(Sp.getCopiesHandover()); j++) {
                boolean b = Printer.getInstance(MyApp.getContext()).print(printerInfo, new HandoverPrinter(handoverH, list_handOverPayType, isReprint), MyApp.getContext());
                if (b) {
                    i = 1;
                } else {
                    i = -1;
                }
            }
        } else {
            // printImg raises any count below 1 to 1, so image mode always prints at least once,
            // unlike the text loop above.
            i = printImg(printBean, Integer.parseInt(Sp.getCopiesHandover()));
        }
        return i;
    }

    public static int sales(Context context, POS_SalesH salesH, List<POS_SalesDetail> list, List<POS_SalesPay> rqList_SalesPay_Buttons,
                            POS_CustPointLedger custPointLedger, boolean isReprint, boolean isSalePrint) {
        //是否打印
        if (!isSalePrint && !isReprint) {
            // A receipt is produced only when the sale asked for one or this is a reprint. When
            // both flags are false, the method returns 0 before even checking for the XinYe
            // helpers.
            return 0;
        }
        //使用芯烨打印机
        if(SPUtils.getBooleanTag("useXinYe",false)){
            Log.e("useXinYe","sales");
            // With the XinYe flag on, only the helper matching size 32 or 48 runs, isSalePrint is
            // not passed on, and the return value is always 0.
            if(Sp.getPrinterSize() == 32){
                XinYePos58Util.sales(context,salesH,list,rqList_SalesPay_Buttons,custPointLedger,isReprint);
            }
            if(Sp.getPrinterSize() == 48){
                XinYePos80Util.sales(context,salesH,list,rqList_SalesPay_Buttons,custPointLedger,isReprint);
            }
            return 0;
        }
        //定义数据对象
        PrintBean printBean = new PrintBean();
        printBean.setPrinterType(PrintBean.PrinterType.小票);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(Sp.getPrinterWidth());
        printBean.setPrinterName("1137-85");
        //定义布局
        LinearLayoutPrint llPrint = new LinearLayoutPrint();
        llPrint.setOrientation(LinearLayout.VERTICAL);
        //打印LOGO
        if (Sp.isReceiptsPicHead()) {
            // The logo is decoded from the stored path on every print. If the file is missing or
            // unreadable, decodeFile yields null and the logo is silently left out.
            Bitmap bmpHeader = BitmapFactory.decodeFile(C.PATH_ReceiptsPicHead);
            if (bmpHeader != null) {
                llPrint.addItem(new BmpPrint(bmpHeader));
            }
        }
        String titleStr = "";
        // A plain sale (type S) gets no type title; any other type uses its description. A reprint
        // appends 重印单, with a dash only when a type title exists. A reprinted S sale therefore
        // reads 重印单, while a reprinted return reads its description, a dash, then 重印单. When the
        // final text is empty, no title row is added.
        if (salesH.getSalesType().compareTo(SalesType.S) != 0)
            titleStr = salesH.getSalesType().getDesc();
        //销售单中的重印操作
        if (isReprint) {
            if (!TextUtils.isEmpty(titleStr)) {
                titleStr += "-";
            }
            titleStr += "重印单";
        }
        if (!TextUtils.isEmpty(titleStr)) {
            TextPrint titlePrint = new TextPrint();
            titlePrint.setText(titleStr);
            titlePrint.setAlign(Layout.Alignment.ALIGN_CENTER);
            llPrint.addItem(titlePrint);
        }
        //设置标题
        TextPrint storeNamePrint = new TextPrint();
        // The store name is printed large and centred even when there is no title above it.
        storeNamePrint.setText(C.StoreName);
        storeNamePrint.setSize(TextPrint.LARGE);
        storeNamePrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        llPrint.addItem(storeNamePrint);

        //自定义页首
        String receiptsHead = Sp.getReceiptsHead();
        // The custom header text is followed by an empty TextPrint 15 high, which leaves a gap
        // before the store code row.
        if (!TextUtils.isEmpty(receiptsHead)) {
            TextPrint breakPrint = new TextPrint();
            breakPrint.setText(receiptsHead);
            llPrint.addItem(breakPrint);
            breakPrint = new TextPrint();
            breakPrint.setHeight(15);
            llPrint.addItem(breakPrint);
        }
        //店号
        LinearLayoutPrint lLPrint1 = new LinearLayoutPrint();
        TextPrint spPrint1 = new TextPrint();
        // The store code cell wraps its content, and the cashier cell has weight 1 and opposite
        // alignment, so both share one line, left and right.
        spPrint1.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        spPrint1.setText("店号:" + C.StoreUserCode);
        lLPrint1.addItem(spPrint1);
        //收银员
        spPrint1 = new TextPrint();
        spPrint1.setText("收银员:" + salesH.getCashierName());
        spPrint1.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        spPrint1.setWeight(1);
        lLPrint1.addItem(spPrint1);
        llPrint.addItem(lLPrint1);

        //收银机编号
        LinearLayoutPrint lLPrint = new LinearLayoutPrint();
        TextPrint spPrint = new TextPrint();
        spPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The POS id printed here comes from C.POSId for the current till, not from the sales
        // header. A reprint on another till therefore shows that till's id.
        spPrint.setText("收银机编号：" + C.POSId);
        lLPrint.addItem(spPrint);
        llPrint.addItem(lLPrint);

        //导购员
        if (!TextUtils.isEmpty(salesH.getSalesmanName1())) {
            spPrint = new TextPrint();
            spPrint.setText("导购员:" + salesH.getSalesmanName1());
            llPrint.addItem(spPrint);
        }
        //标头
        LinearLayoutPrint biaotouprint = new LinearLayoutPrint();
        TextPrint biaotouPrint;
        // The 原价 column is optional. The header row and each item row both check
        // C.ticket.isShowRetail and use the same weights 1, 1, 1.3 and 1.1, so the columns line up
        // whether or not it is shown.
        if (C.ticket.isShowRetail) {
            //原价
            biaotouPrint = new TextPrint();
            biaotouPrint.setWeight(1);
            biaotouPrint.setText("原价");
            biaotouprint.addItem(biaotouPrint);
        }
        //售价
        biaotouPrint = new TextPrint();
        biaotouPrint.setWeight(1);
        biaotouPrint.setText("单价");
        biaotouprint.addItem(biaotouPrint);
        //数量
        biaotouPrint = new TextPrint();
        biaotouPrint.setWeight(1.3f);
        biaotouPrint.setText("数量");
        biaotouprint.addItem(biaotouPrint);
        //金额
        biaotouPrint = new TextPrint();
        biaotouPrint.setWeight(1.1f);
        biaotouPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        biaotouPrint.setText("金额");
        biaotouprint.addItem(biaotouPrint);

        llPrint.addItem(biaotouprint);
        llPrint.addItem(new DottedLine());

        //商品
        for (int i = 0; i < list.size(); i++) {
            // Each sales line prints two rows: a numbered name line across the full width, then a
            // row of price, quantity and amount cells.
            POS_SalesDetail detail = list.get(i);

            //序号 商品名(编码)/赠
            TextPrint smhPrint = new TextPrint();
            //赠
            if (detail.isFree()) {
                smhPrint.setText(
                        (i + 1) + ".".concat(detail.getItemName())
                                + (Sp.getPrintCode() ? "(" + detail.getItemCode() + ")" : "")
                                + "-(赠)"
                );
            } else {
                //商品编码
                smhPrint.setText(
                        (i + 1) + ".".concat(detail.getItemName())
                                + (Sp.getPrintCode() ? "(" + detail.getItemCode() + ")" : "")
                );
            }
            smhPrint.setWeight(1);
            llPrint.addItem(smhPrint);

            LinearLayoutPrint jineprint = new LinearLayoutPrint();

            // The original-price cell is added under the same condition as its header cell, so
            // removing one without the other shifts every column.
            if (C.ticket.isShowRetail) {
                //原价
                smhPrint = new TextPrint();
                smhPrint.setWeight(1);
                smhPrint.setText(Decimal.getTwoDecimals(detail.getRetailPrice()));
                jineprint.addItem(smhPrint);
            }


            //售价
            smhPrint = new TextPrint();
            smhPrint.setWeight(1);
            smhPrint.setText(Decimal.getTwoDecimals(detail.getShopPrice()));
            jineprint.addItem(smhPrint);

            //数量
            smhPrint = new TextPrint();
            smhPrint.setWeight(1.3f);
            // The quantity uses MyDecimal.getThree formatting, followed directly by the unit name
            // with no space. The price and amount use two decimals.
            smhPrint.setText(MyDecimal.getThree(detail.getSalesQty()) + detail.getUnitName());
            jineprint.addItem(smhPrint);

            //小计
            smhPrint = new TextPrint();
            smhPrint.setWeight(1.1f);
            smhPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            smhPrint.setText(Decimal.getTwoDecimals(detail.getShopAmt()));
            jineprint.addItem(smhPrint);
            llPrint.addItem(jineprint);
        }
        llPrint.addItem(new DottedLine());

        //小计
        LinearLayoutPrint xiaoji = new LinearLayoutPrint();
        // The subtotal row keeps the item-row weights. Its empty second cell keeps the quantity
        // under the 数量 column and the total under 金额.
        TextPrint xiajiPrint = new TextPrint();
        xiajiPrint.setText("小计");
        xiajiPrint.setWeight(1.0f);
        xiaoji.addItem(xiajiPrint);

        //占位
        xiajiPrint = new TextPrint();
        xiajiPrint.setWeight(1.0f);
        xiaoji.addItem(xiajiPrint);

        //数量
        xiajiPrint = new TextPrint();
        xiajiPrint.setText(Decimal.getTwoDecimals(salesH.getSalesQty()));
        xiajiPrint.setWeight(1.3f);
        xiaoji.addItem(xiajiPrint);
        //合计
        xiajiPrint = new TextPrint();
        xiajiPrint.setWeight(1.1f);
        // The subtotal adds the discounts and rounding back onto the amount due. For example,
        // SalesAmt 90 + FullMarkdownAmt 5 + RoundAmt 0.5 + TTLDiscAmt 4.5 prints 100.00.
        xiajiPrint.setText(Decimal.getTwoDecimals(BigDecimalUtil.add(BigDecimalUtil.add(BigDecimalUtil.add(salesH.getSalesAmt(), salesH.getFullMarkdownAmt()), salesH.getRoundAmt()), salesH.getTTLDiscAmt())));
        xiajiPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        xiaoji.addItem(xiajiPrint);

        llPrint.addItem(xiaoji);


        //优惠
        LinearLayoutPrint youhui = new LinearLayoutPrint();
        // The discount shown is the full-markdown amount plus the total discount. With the figures
        // above, that is 5 + 4.5 = 9.5, printed as -9.50.
        double dbyh = BigDecimalUtil.add(salesH.getFullMarkdownAmt(), salesH.getTTLDiscAmt());

        //占位
        xiajiPrint = new TextPrint();
        xiajiPrint.setWeight(1.0f);
        youhui.addItem(xiajiPrint);

        //占位
        xiajiPrint = new TextPrint();
        xiajiPrint.setWeight(1.0f);
        youhui.addItem(xiajiPrint);

        xiajiPrint = new TextPrint();
        xiajiPrint.setText("优惠:");
        xiajiPrint.setWeight(1.3f);
        youhui.addItem(xiajiPrint);

        //金额，退货单不打印
        if (SalesType.R.compareTo(salesH.getSalesType()) != 0) {
            // For return sales (type R), the 优惠 label and its spacers are kept but the amount cell
            // is left out.
            xiajiPrint = new TextPrint();
            xiajiPrint.setText("-"+ Decimal.getTwoDecimals(dbyh));
            xiajiPrint.setWeight(1.1f);
            xiajiPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            youhui.addItem(xiajiPrint);
        }
        // The discount row is attached only when the combined discount is positive, so a zero or
        // negative total prints nothing here. The dotted line below is always added.
        if (dbyh > 0) {
            llPrint.addItem(youhui);
        }
        llPrint.addItem(new DottedLine());


        // At this point str holds the two-decimal rounding amount. It is reused below to build
        // each payment line.
        String str = Decimal.getTwoDecimals(salesH.getRoundAmt());
        //零头
        LinearLayoutPrint tailPrint = new LinearLayoutPrint();
        // Comparing the formatted value means that a rounding amount which formats to 0.00 counts
        // as no rounding at all.
        boolean isTail = Double.parseDouble(str) == 0 ? false : true;
        TextPrint tp;
        if (isTail) {
            tp = new TextPrint();
            // The printed figure is the absolute value of the parsed string, always with a leading
            // minus, and Double's own toString sets the digits. A RoundAmt of 0.50 therefore
            // prints as 零头:-0.5.
            tp.setText("零头:-" + Math.abs(Double.valueOf(str)));
            tp.setWeight(1);
            tp.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            tailPrint.addItem(tp);
        }
        // The rounding row container is added even when it holds no cell.
        llPrint.addItem(tailPrint);

        //应付
        LinearLayoutPrint salePrint = new LinearLayoutPrint();
        TextPrint ysTextPrint = new TextPrint();
        // Decimal.money￥ joins the configured currency symbol with the amount due.
        ysTextPrint.setText("应付:".concat(Decimal.money￥(C.currency, salesH.getSalesAmt())));
        ysTextPrint.setWeight(1);
        ysTextPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        salePrint.addItem(ysTextPrint);
        llPrint.addItem(salePrint);

        //整单优惠
        LinearLayoutPrint zdyamt = new LinearLayoutPrint();
        // The whole-order discount is the full-order discount plus the single-item discount total.
        // It is printed on every receipt, including when it is zero.
        double zdyjine = BigDecimalUtil.add(salesH.getFullOrderTTLDiscAmt(), salesH.getSingleTTLDiscAmt());
        TextPrint zdyPrint = new TextPrint();
        zdyPrint.setText("整单优惠:".concat(Decimal.money￥(C.currency, zdyjine)));
        zdyPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        zdyamt.addItem(zdyPrint);
        llPrint.addItem(zdyamt);

        //原价总价
        LinearLayoutPrint salesPrintYUaanOne = new LinearLayoutPrint();
        TextPrint textPrint = new TextPrint();
        // The original-price total is taken directly from the header's RetailAmt, not summed from
        // the item rows.
        textPrint.setText("原价总价:".concat(Decimal.money￥(C.currency, salesH.getRetailAmt())));
        textPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        salesPrintYUaanOne.addItem(textPrint);
        llPrint.addItem(salesPrintYUaanOne);

        //会员详情
        if (!TextUtils.isEmpty(salesH.getCustCode())) {
            // The member block appears only when the sale carries a customer code. The balance
            // shown is the one stored on the sales header.
            LinearLayoutPrint vip = new LinearLayoutPrint();
            //会员卡号
            TextPrint vipPrint = new TextPrint();
            vipPrint.setText("会员:".concat(salesH.getCustCode()));
            vipPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            vip.addItem(vipPrint);
            //余额
            TextPrint vipPrint1 = new TextPrint();
            vipPrint1.setText("余额:".concat(Decimal.money￥(C.currency, salesH.getCustBalance())));
            vipPrint1.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            vipPrint1.setWeight(1);
            vip.addItem(vipPrint1);

            llPrint.addItem(vip);

            vip = new LinearLayoutPrint();
            //积分
            vipPrint = new TextPrint();
            // Without a point ledger entry, the points earned this time print as 0.
            Integer value = (custPointLedger == null ? 0 : custPointLedger.getPointValue());
            String val = Integer.toString(value);
            vipPrint.setText("本次积分:".concat(val));
            vipPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            vip.addItem(vipPrint);
            //总积分
            TextPrint vipPrint2 = new TextPrint();
            String ks = "";
            // Total points need both the loaded customer and their point balance. If either is
            // missing, the label 总积分: prints with nothing after it.
            if (salesH.getPos_Customer() != null && salesH.getPos_Customer().getPos_custPointBalance() != null) {
                int points = salesH.getPos_Customer().getPos_custPointBalance().getTTLPoints();
                ks = Integer.toString(points);
            }
            vipPrint2.setText("总积分:".concat(ks));
            vipPrint2.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            vipPrint2.setWeight(1);
            vip.addItem(vipPrint2);


            llPrint.addItem(vip);

            // For status "W" the customer's name is printed, plus phone and address when they are
            // non-empty, when the customer is loaded.
            if (salesH.getSaleStatus().equals("W") && salesH.getPos_Customer() != null) {
                TextPrint llTextPrint1 = new TextPrint();
                llTextPrint1.setText("会员名:" + salesH.getPos_Customer().getCustName());
                llTextPrint1.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                llPrint.addItem(llTextPrint1);
                if (!TextUtils.isEmpty(salesH.getPos_Customer().getCustMobile())) {
                    llTextPrint1 = new TextPrint();
                    llTextPrint1.setText("手机号:" + salesH.getPos_Customer().getCustMobile());
                    llTextPrint1.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    llPrint.addItem(llTextPrint1);
                }
                if (!TextUtils.isEmpty(salesH.getPos_Customer().getAddr())) {
                    llTextPrint1 = new TextPrint();
                    llTextPrint1.setText("地址:" + salesH.getPos_Customer().getAddr());
                    llTextPrint1.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    llPrint.addItem(llTextPrint1);
                }
            }
        }

        //时间
        TextPrint timePrint = new TextPrint();
        // The sale time is printed from the stored CreatedTime string as is.
        timePrint.setText("销售时间:".concat(salesH.getCreatedTime()));
        llPrint.addItem(timePrint);
        llPrint.addItem(new DottedLine());

        //支付明细，倒序
        POS_SalesPay salesPayTemp = null;
        // Payments are walked from last to first, so they print in reverse order. Any entry with
        // ChangeFlag 1 is held back instead. When several carry that flag, the one nearest the
        // start of the list wins, because it is reached last. The held entry prints once, after
        // all the others, under the fixed name 找零 rather than its own name.
        for (int i = rqList_SalesPay_Buttons.size() - 1; i >= 0; i--) {
            POS_SalesPay salesPay = rqList_SalesPay_Buttons.get(i);
            String name = salesPay.getPayName();

            if (salesPay.getChangeFlag() == 1) {
                salesPayTemp = salesPay;
                continue;
            }
            str = name.concat(":".concat(Decimal.getTwoDecimals(salesPay.getPayAmt())));
            TextPrint rootTextPrint;//支付详情
            rootTextPrint = new TextPrint();
            rootTextPrint.setText(str);
            llPrint.addItem(rootTextPrint);

        }
        //找零排除付款内容
        if (salesPayTemp != null) {
            str = "找零".concat(":".concat(Decimal.getTwoDecimals(salesPayTemp.getPayAmt())));
            TextPrint rootTextPrint;
            rootTextPrint = new TextPrint();
            rootTextPrint.setText(str);
            llPrint.addItem(rootTextPrint);
        }


        if (!TextUtils.isEmpty(salesH.getRemark())) {
            TextPrint rootTextPrint;
            rootTextPrint = new TextPrint();
            rootTextPrint.setText("备注:" + salesH.getRemark());
            llPrint.addItem(rootTextPrint);
        }

        //单号条码
        if (Sp.isBrandCode()) {
            // With the barcode setting on, the sales number is printed as a barcode 50 high,
            // captioned 单号.
            BrandCodePrint brandCodePrint = new BrandCodePrint("单号", salesH.getSalesNo());
            brandCodePrint.setHeight(50);
            llPrint.addItem(brandCodePrint);
        }

        //自定义页尾
        String receiptsTail = Sp.getReceiptsTail();
        if (!TextUtils.isEmpty(receiptsTail)) {
            TextPrint breakPrint = new TextPrint();
            breakPrint.setHeight(15);
            llPrint.addItem(breakPrint);
            breakPrint = new TextPrint();
            breakPrint.setText(receiptsTail);
            llPrint.addItem(breakPrint);
        }

        //打印页尾图片
        if (Sp.isReceiptsPicTail()) {
            // The footer picture is decoded and added under the same rules as the header logo.
            Bitmap bmpHeader = BitmapFactory.decodeFile(C.PATH_ReceiptsPicTail);
            if (bmpHeader != null) {
                llPrint.addItem(new BmpPrint(bmpHeader));
            }
        }

        // The canvas is set on the bean for image mode only. rollnRows is copied into the bean's
        // own PrinterConfig as well as onto the resolved printer in each branch.
        printBean.setContents(new CanvasPrint(llPrint));
        PrinterConfig printerConfig = new PrinterConfig();
        printerConfig.rollnRows = Sp.getRollnRows();
        printBean.setPrinterConfig(printerConfig);

        int i = 0;
        //单品打印开关
        if (SPUtils.getBooleanTag("printSingleGoods",false)) {
            // With single-item printing on, the full receipt still prints unless doNotPrintAll is
            // set. printSingleGoods then always runs afterwards, so its outcome never reaches the
            // return value.
            if (!SPUtils.getBooleanTag("doNotPrintAll",false)) {
                if (Sp.getPrint_text()) {
                    PrinterInfo printerInfo = PrinterInfo.getDefaultPrinter(MyApp.getContext(), PrinterInfo.PrinterType.小票, Sp.getPrinterSize(), Sp.getNetworkPrinting(), SPUtils.getString("printDeviceTypeGroup", "auto"), SPUtils.getString("ADDRESS_PRINT_BT_DEVICE_DEFAULT", ""), SPUtils.getString("ADDRESS_PRINT_USB_DEVICE_DEFAULT", ""));
                    if (printerInfo != null) {
                        printerInfo.setRoll(Sp.getRollnRows());
                    }
                    if (Sp.getNetworkPrinting()) {
                        printerInfo.setPrinterEnum(PrinterInfo.PrinterEnum.ETHERNET);
                        printerInfo.setAddress(Sp.getNetAddress());
                    }

                    for (int j = 0; j < Integer.parseInt(Sp.getCopiesSales()); j++) {
                        boolean b = Printer.getInstance(MyApp.getContext()).print(printerInfo, new SalesPrinter(salesH, list, rqList_SalesPay_Buttons, custPointLedger, isReprint), MyApp.getContext());
                        if (b) {
                            i = 1;
                        } else {
                            i = -1;
                        }
                    }
                } else {
                    i = printImg(printBean, Integer.parseInt(Sp.getCopiesSales()));
                }
            } else {
                // A suppressed receipt returns 0, even though the meal tickets below are still
                // printed.
                i = 0;
            }
            // With merge printing on, printSingleGoods removes rows from this same list, so the
            // caller's list is merged in place after this call.
            printSingleGoods(salesH, list);

        } else {
            // Without single-item printing, the receipt follows the same text or image path, copy
            // loop and return rule as the branch above.
            if (Sp.getPrint_text()) {
                PrinterInfo printerInfo = PrinterInfo.getDefaultPrinter(MyApp.getContext(), PrinterInfo.PrinterType.小票, Sp.getPrinterSize(), Sp.getNetworkPrinting(), SPUtils.getString("printDeviceTypeGroup", "auto"), SPUtils.getString("ADDRESS_PRINT_BT_DEVICE_DEFAULT", ""), SPUtils.getString("ADDRESS_PRINT_USB_DEVICE_DEFAULT", ""));
                if (printerInfo != null) {
                    printerInfo.setRoll(Sp.getRollnRows());
                }
                if (Sp.getNetworkPrinting()) {
                    printerInfo.setPrinterEnum(PrinterInfo.PrinterEnum.ETHERNET);
                    printerInfo.setAddress(Sp.getNetAddress());
                }

                for (int j = 0; j < Integer.parseInt(Sp.getCopiesSales()); j++) {
                    boolean b = Printer.getInstance(MyApp.getContext()).print(printerInfo, new SalesPrinter(salesH, list, rqList_SalesPay_Buttons, custPointLedger, isReprint), MyApp.getContext());
                    if (b) {
                        i = 1;
                    } else {
                        i = -1;
                    }
                }
            } else {
                i = printImg(printBean, Integer.parseInt(Sp.getCopiesSales()));
            }
        }
        return i;
    }


    /**
     * Prints meal tickets for sales lines: one per unit of quantity, or one per distinct item when
     * printAfterMerge is on. It returns nothing, so ticket print results are not reported to the
     * caller.
     */
    public static void printSingleGoods(POS_SalesH salesH, List<POS_SalesDetail> list) {
        // The full line list is logged as JSON at error level on every call.
        Log.e("printSingleGoods", JSONObject.toJSONString(list));

        //定义数据对象
        PrintBean printBean = new PrintBean();
        // The bean starts with an empty layout. Text mode never draws it, and image mode replaces
        // its contents for each ticket.
        printBean.setPrinterType(PrintBean.PrinterType.小票);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(Sp.getPrinterWidth());
        printBean.setPrinterName("1137-85");

        //定义布局
        LinearLayoutPrint llPrint = new LinearLayoutPrint();
        llPrint.setOrientation(LinearLayout.VERTICAL);
        printBean.setContents(new CanvasPrint(llPrint));
        PrinterConfig printerConfig = new PrinterConfig();
        printerConfig.rollnRows = Sp.getRollnRows();
        printBean.setPrinterConfig(printerConfig);

        // Text mode sends MealTicketPrinter jobs, and the same image-mode switch as the receipts
        // decides which path is taken.
        if (Sp.getPrint_text()) {
            PrinterInfo printerInfo = PrinterInfo.getDefaultPrinter(MyApp.getContext(), PrinterInfo.PrinterType.小票, Sp.getPrinterSize(), Sp.getNetworkPrinting(), SPUtils.getString("printDeviceTypeGroup", "auto"), SPUtils.getString("ADDRESS_PRINT_BT_DEVICE_DEFAULT", ""), SPUtils.getString("ADDRESS_PRINT_USB_DEVICE_DEFAULT", ""));
            if (printerInfo != null) {
                printerInfo.setRoll(Sp.getRollnRows());
            }
            if (Sp.getNetworkPrinting()) {
                printerInfo.setPrinterEnum(PrinterInfo.PrinterEnum.ETHERNET);
                printerInfo.setAddress(Sp.getNetAddress());
            }
            // Merging removes later rows of an item that already appeared. Their quantities are
            // dropped, not added, so the one kept row prints a single ticket.
            if (SPUtils.getBooleanTag("printAfterMerge",false))//合并打印开关
            {
                list = removeDuplicate(list); //除重
            }
            // Copies wrap the whole set of tickets. With two copies and items A and B at one unit
            // each, the order is A, B, A, B. The image branch below instead prints each ticket's
            // copies back to back: A, A, B, B.
            for (int j = 0; j < Integer.parseInt(Sp.getCopiesSales()); j++) {
                // The row number passed to MealTicketPrinter is the position in the list after any
                // merge.
                for (int i = 0; i < list.size(); i++) {
                    // The merge flag is read again for each row here. In the merge case each
                    // remaining row prints exactly once.
                    if (!SPUtils.getBooleanTag("printAfterMerge",false))//合并打印开关
                    {
                        // One ticket is printed per unit: a quantity of 3 gives three tickets, and
                        // a quantity of 0 gives none.
                        for (int k = 0; k < list.get(i).getSalesQty(); k++) {  //商品按照数量打印
                            Printer.getInstance(MyApp.getContext()).print(printerInfo, new MealTicketPrinter(salesH, list.get(i), i + 1), MyApp.getContext());
                        }
                    } else {
                        Printer.getInstance(MyApp.getContext()).print(printerInfo, new MealTicketPrinter(salesH, list.get(i), i + 1), MyApp.getContext());
                    }

                }
            }
        } else {
            // Image mode draws the same ticket, one per unit or, with merge on, one per item.
            boolean merge = SPUtils.getBooleanTag("printAfterMerge", false);
            // Image mode merges the list under the same rule and in place on the same list, before
            // any ticket is drawn.
            if (merge) {
                list = removeDuplicate(list); //除重
            }
            for (int i = 0; i < list.size(); i++) {
                for (int k = 0; k < (merge ? 1 : list.get(i).getSalesQty()); k++) {
                    // Each ticket gets a fresh layout, so no lines carry over from the previous
                    // ticket.
                    llPrint = new LinearLayoutPrint();
                    llPrint.setOrientation(LinearLayout.VERTICAL);
                    // There are five lines, in order: store name, sales number, sale time, ticket
                    // item name, and the same-day-only notice.
                    for (String line : new String[]{C.StoreName, "单号：" + salesH.getSalesNo(), "时间：" + salesH.getCreatedTime(), "饭票：" + list.get(i).getItemName(), "仅限当日使用"}) {
                        TextPrint textPrint = new TextPrint();
                        textPrint.setText(line);
                        llPrint.addItem(textPrint);
                    }
                    printBean.setContents(new CanvasPrint(llPrint));
                    // Copies apply to each ticket separately here. printImg raises a copy count
                    // below 1 to 1, so every ticket prints at least once.
                    printImg(printBean, Integer.parseInt(Sp.getCopiesSales()));
                }
            }
        }

    }


    /**
     * Keeps only the first row for each POS_Item id and removes the rest from the list passed in.
     * The same list object is returned. For example, ids 7, 3, 7, 3 become 7, 3: when i is 0 the
     * second 7 is removed, and when i is 1 the second 3 is removed.
     */
    public static List<POS_SalesDetail> removeDuplicate(List<POS_SalesDetail> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            // j walks down from the end, so a removal never shifts an index that is still waiting
            // to be compared with i.
            for (int j = list.size() - 1; j > i; j--) {
                // Rows are matched by the id of their loaded POS_Item, so two lines of the same
                // item at different prices still merge into the first.
                if (list.get(j).getPOS_Item().getId().equals(list.get(i).getPOS_Item().getId())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    //标签打印
    /**
     * 打普通标签---纸宽30,高20
     * 商品名 规格
     * 售价
     * 编码
     */
    public static int tag普通3_2(int count, POS_Item item) {
        // The label is 30 wide and 20 high. printImgLabel turns these sizes into the canvas size
        // and the tag parameters sent to the printer.
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrintBean.PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(30);
        printBean.setPrinterHeight(20);

        LinearLayoutPrint llPrint = new LinearLayoutPrint();
        llPrint.setOrientation(LinearLayout.VERTICAL);

        //第一行，商品名称+规格
        TextPrint sizePrint = new TextPrint();
        // On this narrow label, a name longer than 8 characters is cut to its first 8 plus "...".
        // A 10-character name therefore prints as 8 characters and three dots.
        String itemName = item.getItemName();
        if (itemName.length() > 8) {
            itemName = itemName.substring(0, 8) + "...";
        }
        // StringUtils.nameSpec joins the shortened name with the specification, and setMaxLines(1)
        // keeps the result on a single line.
        sizePrint.setText(StringUtils.nameSpec(itemName, item.getSpecification()));
        sizePrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        sizePrint.setMaxLines(1);
        llPrint.addItem(sizePrint);

        //第二行 售价
        TextPrint textPrint = new TextPrint();
        // The price line is 售价, then the currency symbol, then Decimal.getTD of the retail price,
        // with no separators between them.
        textPrint.setText("售价".concat(C.currency).concat(Decimal.getTD(item.getRetailPrice())));
        textPrint.setMaxLines(1);
        textPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        llPrint.addItem(textPrint);

        //第三行 编码
        BrandCodePrint brandCodePrint = new BrandCodePrint(item.getItemCode());
        // With weight 1, the barcode fills whatever height is left below the two text lines.
        brandCodePrint.setWeight(1);
        llPrint.addItem(brandCodePrint);


        printBean.setContents(new CanvasPrint(llPrint));
        return printImgLabel(printBean, count);
    }

    /**
     * 打普通标签---纸宽40,高30
     * 商品名 规格
     * 售价
     * 编码
     */
    public static int tag普通4_3_2(int count, POS_Item item) {
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrintBean.PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(40);
        printBean.setPrinterHeight(30);

        LinearLayoutPrint llPrint = new LinearLayoutPrint();
        llPrint.setOrientation(LinearLayout.VERTICAL);

        //第一行，商品名称+规格
        TextPrint sizePrint = new TextPrint();
        String itemName = item.getItemName();
        // The 40-wide label allows 12 characters of name before cutting and adding "...".
        if (itemName.length() > 12) {
            itemName = itemName.substring(0, 12) + "...";
        }
        sizePrint.setText(StringUtils.nameSpec(itemName, item.getSpecification()));
        sizePrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        sizePrint.setMaxLines(1);
        llPrint.addItem(sizePrint);

        //第二行 售价
        TextPrint textPrint = new TextPrint();
        textPrint.setText("售价".concat(C.currency).concat(Decimal.getTD(item.getRetailPrice())));
        textPrint.setMaxLines(1);
        textPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        llPrint.addItem(textPrint);

        //第三行 编码
        BrandCodePrint brandCodePrint = new BrandCodePrint(item.getItemCode());
        // The barcode here has a fixed height of 110 instead of a weight, so it does not stretch
        // to the bottom of the label.
        brandCodePrint.setHeight(110);
        llPrint.addItem(brandCodePrint);

        printBean.setContents(new CanvasPrint(llPrint));
        return printImgLabel(printBean, count);
    }

    /**
     * 打鲜食标签---纸高30
     * 商品名，规格
     * 零售价格    会员价
     * 生产日期
     * 保质期
     * 条码
     */
    public static int tag鲜食4_3(int printerWidth, int count, POS_Item item, String manufactureDate) {
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrintBean.PrinterType.标签);
        printBean.setPrinterFlag(0);
        // The width is supplied by the caller, while the height is fixed at 30.
        printBean.setPrinterWidth(printerWidth);
        printBean.setPrinterHeight(30);

        LinearLayoutPrint llPrint = new LinearLayoutPrint();
        llPrint.setOrientation(LinearLayout.VERTICAL);


        //0、打印商品名称 + 规格
        TextPrint p = new TextPrint();
        String itemName = item.getItemName();
        if (itemName.length() > 12) {
            itemName = itemName.substring(0, 12) + "...";
        }
        p.setText(StringUtils.nameSpec(itemName, item.getSpecification()));
        p.setAlign(Layout.Alignment.ALIGN_CENTER);
        p.setMaxLines(1);
        llPrint.addItem(p);

        //1-1 打印零售价
        LinearLayoutPrint llt1 = new LinearLayoutPrint();
        TextPrint pr1 = new TextPrint();
        // The unit price cell wraps its content, so the member price cell, with weight 1 and
        // opposite alignment, sits at the right of the same line.
        pr1.setText("单价" + C.currency + Decimal.getTD(item.getRetailPrice()));
        pr1.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        llt1.addItem(pr1);

        //1-2 打印会员
        if (item.getVipPrice1() > 0 && item.getRetailPrice() >= item.getVipPrice1()) {  ///是会员价才打印
            // The member price prints only when it is positive and not above the retail price.
            // Retail 10 with member 8 prints 会员 8; member 12 prints no member cell.
            pr1 = new TextPrint();
            pr1.setText("会员" + C.currency + Decimal.getTD(item.getVipPrice1()));
            pr1.setWeight(1);
            pr1.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            llt1.addItem(pr1);
        } else if (item.getVipPrice1() == 0) {  ///无会员价时按设置用零售价打印
            // With no member price (exactly 0), setting value 1 prints the retail price as the
            // member price; any other value leaves the cell out.
            if (Sp.get_print_vipprice() == 1) {
                pr1 = new TextPrint();
                pr1.setText("会员" + C.currency + Decimal.getTD(item.getRetailPrice()));
                pr1.setWeight(1);
                pr1.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
                llt1.addItem(pr1);
            }
        }
        llPrint.addItem(llt1);

        //3、生产日期
        pr1 = new TextPrint();
        // The manufacture date is printed as the caller formatted it, with no parsing or checking.
        pr1.setText(String.format("生产日期 %s", manufactureDate));
        llPrint.addItem(pr1);

        //4、保质期
        if (item.getValidityDays() > 0) {
            // The shelf-life line appears only for a positive number of days, as in 保质期 7天.
            pr1 = new TextPrint();
            pr1.setText(String.format("保质期 %d天", item.getValidityDays()));
            llPrint.addItem(pr1);
        }

        // The barcode encodes the item code and fills the remaining height of the label.
        BrandCodePrint brandCodePrint = new BrandCodePrint(item.getItemCode());
        brandCodePrint.setWeight(1);

        llPrint.addItem(brandCodePrint);
        printBean.setContents(new CanvasPrint(llPrint));
        return printImgLabel(printBean, count);
    }


    /**
     * type不为空时在条码下方打印type内容
     * 打普通标签---纸高25
     * 商品名，规格
     * 零售价格
     * 会员价格
     * 条码（商品编码）
     */
    public static int tag普通4_3(int printerWidth, int count, POS_Item item, String type) {

        // This variant is 25 high and prints the retail and member prices on separate lines.
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrintBean.PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(printerWidth);
        printBean.setPrinterHeight(25);

        LinearLayoutPrint llPrint = new LinearLayoutPrint();
        llPrint.setOrientation(LinearLayout.VERTICAL);

        //第一行，商品名称+规格
        TextPrint sizePrint = new TextPrint();
        String itemName = item.getItemName();
        if (itemName.length() > 12) {
            itemName = itemName.substring(0, 12) + "...";
        }
        sizePrint.setText(StringUtils.nameSpec(itemName, item.getSpecification()));
        sizePrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        sizePrint.setMaxLines(1);
        llPrint.addItem(sizePrint);

        //第二行 打印零售价
        LinearLayoutPrint llt1 = new LinearLayoutPrint();
        // Retail price sits on its own row. The member price goes on the next row under the same
        // positive-and-not-above-retail rule as the fresh-food label.
        TextPrint pr1 = new TextPrint();
        pr1.setText("单价" + C.currency + Decimal.getTD(item.getRetailPrice()));
        pr1.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        llt1.addItem(pr1);
        llPrint.addItem(llt1);

        //第三行 打印会员
        LinearLayoutPrint llt2 = new LinearLayoutPrint();
        if (item.getVipPrice1() > 0 && item.getRetailPrice() >= item.getVipPrice1()) {  ///是会员价才打印
            pr1 = new TextPrint();
            pr1.setText("会员" + C.currency + Decimal.getTD(item.getVipPrice1()));
            pr1.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            llt2.addItem(pr1);
        } else if (item.getVipPrice1() == 0) {  ///无会员价时按设置用零售价打印
            if (Sp.get_print_vipprice() == 1) {
                pr1 = new TextPrint();
                pr1.setText("会员" + C.currency + Decimal.getTD(item.getRetailPrice()));
                pr1.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                llt2.addItem(pr1);
            }

        }

        // The member-price row is attached even when neither condition added a cell to it.
        llPrint.addItem(llt2);

        //第四行 编码
        BrandCodePrint brandCodePrint = new BrandCodePrint(item.getItemCode());
        brandCodePrint.setWeight(1);
        llPrint.addItem(brandCodePrint);

        // An optional type line is printed centred under the barcode and limited to one line. An
        // empty or null type adds nothing.
        if (!TextUtils.isEmpty(type)) {   //打印type字段内容
            TextPrint typePrint = new TextPrint();
            typePrint.setText(type);
            typePrint.setAlign(Layout.Alignment.ALIGN_CENTER);
            typePrint.setMaxLines(1);
            llPrint.addItem(typePrint);
        }

        printBean.setContents(new CanvasPrint(llPrint));
        return printImgLabel(printBean, count);
    }

    /**
     * 打称重标签---纸高30
     * 商品名，规格
     * 净重  单价
     * 条码
     * 总价
     * @param printerWidth
     * @param count
     * @param item
     * @param ib
     * @param remarkBiaoQian：标签自定义备注
     * @return
     */
    public static int tag称重4_3(int printerWidth, int count, POS_SalesDetail item, ItemBarcode ib, String remarkBiaoQian) {
        // The weighing label prints one sales line. ib supplies the item code placed inside the
        // scale barcode.
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrintBean.PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(printerWidth);
        printBean.setPrinterHeight(30);

        // The quantity is formatted once and used both for the printed net weight and for the
        // barcode's weight field, so the two always agree.
        String salesQty = MyDecimal.getQty(item.getSalesQty());

        LinearLayoutPrint llPrint = new LinearLayoutPrint();
        llPrint.setOrientation(LinearLayout.VERTICAL);

        //第一行，商品名称
        TextPrint sizePrint = new TextPrint();
        // Unlike the other labels, the name is not shortened here. Only setMaxLines(1) limits it.
        sizePrint.setText(StringUtils.nameSpec(item.getItemName(), item.getSpecification()));
        sizePrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        sizePrint.setMaxLines(1);
        llPrint.addItem(sizePrint);

        //第二行 净重单价
        LinearLayoutPrint llt1 = new LinearLayoutPrint();
        TextPrint pr1 = new TextPrint();
        pr1.setText("净重".concat(salesQty));
        pr1.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        llt1.addItem(pr1);

        // The unit price comes from the line's retail price, printed with Decimal.getTD after the
        // currency symbol.
        String price = Decimal.getTD(item.getRetailPrice());
        pr1 = new TextPrint();
        pr1.setText("单价" + C.currency + price);
        pr1.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pr1.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        pr1.setWeight(1);
        llt1.addItem(pr1);
        llPrint.addItem(llt1);

        String ItemCode;
        // The barcode is the prefix, then the ib code, then fields padded to five digits. For
        // templates "05" and "06" only the total price goes in, in cents, followed by a closing
        // "0". A SalesAmt of 12.34 gives "01234". %05d only pads, so a value of 100000 or more
        // gives six digits and makes the code longer. Cents and grams are rounded, so 1.15 gives
        // "00115".
        if ("05".equals(C.bs.template) || "06".equals(C.bs.template)) {  //计算条码
            ItemCode = C.bs.LinkElecPrefixItem.concat(ib.getCode()).
                    concat(String.format("%05d", Math.round(item.getSalesAmt() * 100))).
                    concat("0");  //前缀 + 商品条码 + 总价5位 + 结尾0
        } else {
            // The weight field is the displayed quantity times 1000. A quantity of 0.256 becomes
            // 256, then 00256. With a SalesAmt of 12.34, the code after the prefix and item code
            // ends in 00256012340.
            ItemCode = C.bs.LinkElecPrefixItem.concat(ib.getCode()).
                    concat(String.format("%05d", Math.round(Double.parseDouble(salesQty) * 1000))).//重量5位
                    concat(String.format("%05d", Math.round(item.getSalesAmt() * 100))).//总价5位
                    concat("0");
        }

        BrandCodePrint brandCodePrint = new BrandCodePrint(ItemCode);
        brandCodePrint.setWeight(1);
        llPrint.addItem(brandCodePrint);


        //第四行 总价
        TextPrint textPrint = new TextPrint();
        // The total is the line's SalesAmt, printed without a currency symbol and aligned to the
        // right.
        textPrint.setText("总价".concat(Decimal.getTD(item.getSalesAmt())));
        textPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        llPrint.addItem(textPrint);

        // An optional custom remark follows the total, centred and kept to one line.
        if (!TextUtils.isEmpty(remarkBiaoQian)) {   //打印标签自定义备注
            TextPrint typePrint = new TextPrint();
            typePrint.setText(remarkBiaoQian);
            typePrint.setAlign(Layout.Alignment.ALIGN_CENTER);
            typePrint.setMaxLines(1);
            llPrint.addItem(typePrint);
        }

        printBean.setContents(new CanvasPrint(llPrint));
        return printImgLabel(printBean, count);
    }

    /**
     * 打标价签75,40mm
     * @param count
     * @param item
     * @return
     */
    public static int tag标价签75_40(int count, POS_Item item) {
        // This is a fixed 75 by 40 price tag. It is laid out in absolute sizes rather than the
        // relative rows of the smaller labels.
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrintBean.PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(75);
        printBean.setPrinterHeight(40);

        LinearLayoutPrint llPrint = new LinearLayoutPrint();
        llPrint.setOrientation(LinearLayout.VERTICAL);
        //纵向校正值
        String correctValueVertical = SPUtils.getStringTag("correctValueVertical");
        int iCorrectValueVertical=0;
        if(correctValueVertical!=null) {
            switch (correctValueVertical) {
                case "0":
                    iCorrectValueVertical = 0;
                    break;
                case "1":
                    iCorrectValueVertical = 10;
                    break;
                case "2":
                    iCorrectValueVertical = 20;
                    break;
                case "3":
                    iCorrectValueVertical = 30;
                    break;
            }
        }
        // An empty TextPrint whose height equals the vertical correction pushes the whole tag down
        // by that amount.
        TextPrint correntVertical = new TextPrint();
        correntVertical.setText("");
        correntVertical.setHeight(iCorrectValueVertical);
        llPrint.addItem(correntVertical);

        //第一行 店名
        TextPrint storeNamePrint= new TextPrint();
        // The store name is printed at size 32 in a row 60 high, right-aligned. Two trailing
        // spaces keep it off the right edge.
        storeNamePrint.setText(C.StoreName+"  ");
        storeNamePrint.setSize(32);
        storeNamePrint.setHeight(60);
        storeNamePrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        llPrint.addItem(storeNamePrint);

        //横向校正值
        String correctValueHorizontal = SPUtils.getStringTag("correctValueHorizontal");
        int iCorrectValueHorizontal = 0;
        if(correctValueHorizontal!=null) {
            switch (correctValueHorizontal) {
                case "0":
                    iCorrectValueHorizontal = 0;
                    break;
                case "1":
                    iCorrectValueHorizontal = 5;
                    break;
                case "2":
                    iCorrectValueHorizontal = 10;
                    break;
                case "3":
                    iCorrectValueHorizontal = 15;
                    break;
            }
        }

        LinearLayoutPrint layoutItem = new LinearLayoutPrint();
        // layoutItem takes the height left under the store name. Its left block (weight 1.5) and
        // price block (weight 1) split the width 3 to 2.
        layoutItem.setWeight(1);
        //排版格
        LinearLayoutPrint llPaibanType = new LinearLayoutPrint();
        llPaibanType.setOrientation(LinearLayout.VERTICAL);
        llPaibanType.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        llPaibanType.setWeight(1.5f);

        TextPrint textPrint = null;
        //1行 商品名称
        {
            LinearLayoutPrint llt = new LinearLayoutPrint();
            llt.setHeight(70);

            textPrint = new TextPrint();
            // The name row's left gap is 60 minus the horizontal correction, and its right gap is
            // the correction itself. With a correction of 10, the gaps are 50 and 10, which moves
            // the name 10 to the left.
            textPrint.setWidth(60-iCorrectValueHorizontal);
            llt.addItem(textPrint);

            textPrint = new TextPrint();
            textPrint.setText(item.getItemName());
            textPrint.setSize(44);
            textPrint.setWeight(1);
            textPrint.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            textPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
            llt.addItem(textPrint);

            //间距
            textPrint = new TextPrint();
            textPrint.setWidth(iCorrectValueHorizontal);
            llt.addItem(textPrint);
            llPaibanType.addItem(llt);

        }

        //2行 规格
        {
            LinearLayoutPrint llt = new LinearLayoutPrint();
            llt.setHeight(60);

            //规格
            textPrint = new TextPrint();
            textPrint.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The specification is printed at size 50, right-aligned in the first half of its row.
            // An empty second half keeps it off centre.
            textPrint.setText(item.getSpecification());
            textPrint.setSize(50);
            textPrint.setWeight(1);
            textPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            llt.addItem(textPrint);

            textPrint = new TextPrint();
            textPrint.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            textPrint.setWeight(1);
            textPrint.setText("");
            textPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            llt.addItem(textPrint);

            //间距
            textPrint = new TextPrint();
            textPrint.setWidth(iCorrectValueHorizontal);
            llt.addItem(textPrint);
            llPaibanType.addItem(llt);
        }

        //3行 产地+单位
        {
            LinearLayoutPrint llt = new LinearLayoutPrint();
            llt.setHeight(50);

            //产地
            textPrint = new TextPrint();
            textPrint.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The place of origin and the unit name share a row 50 high. The unit comes from the
            // item's loaded POS_Unit.
            textPrint.setText(item.getPlaceOrigin());
            textPrint.setWeight(1);
            textPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            llt.addItem(textPrint);


            //单位
            textPrint = new TextPrint();
            textPrint.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            textPrint.setWeight(1);
            textPrint.setSize(40);
            textPrint.setText(item.getPOS_Unit().getUnitName());
            textPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
            llt.addItem(textPrint);

            //间距
            textPrint = new TextPrint();
            textPrint.setWidth(iCorrectValueHorizontal);
            llt.addItem(textPrint);

            llPaibanType.addItem(llt);
        }

        {   //条码
            LinearLayoutPrint llt = new LinearLayoutPrint();
            llt.setWeight(1);

            //间距
            textPrint = new TextPrint();
            // The barcode starts after a gap of 70 minus the correction, so it moves left by the
            // same amount as the name.
            textPrint.setWidth(70-iCorrectValueHorizontal);
            llt.addItem(textPrint);

            // The barcode is given an empty caption, so only the item code bars are drawn.
            BrandCodePrint brandCodePrint = new BrandCodePrint("",item.getItemCode());
            brandCodePrint.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            brandCodePrint.setWeight(1);
            llt.addItem(brandCodePrint);

            //间距
            textPrint = new TextPrint();
            textPrint.setWidth(iCorrectValueHorizontal);
            llt.addItem(textPrint);

            llPaibanType.addItem(llt);
        }

        layoutItem.addItem(llPaibanType);

        LinearLayoutPrint layoutPrint = new LinearLayoutPrint();
        layoutPrint.setOrientation(LinearLayout.VERTICAL);
        layoutPrint.setWeight(1);
        layoutPrint.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //零售价
        {
            //间距
            DrawPrint spacePrint = new DrawPrint();
            // A fixed 78-high gap drops the retail price down so that it lines up with the lower
            // rows of the left block.
            spacePrint.setHeight(78);
            layoutPrint.addItem(spacePrint);

            LinearLayoutPrint layoutPrint1 = new LinearLayoutPrint();
            layoutPrint1.setHeight(80);

            //零售价
            textPrint = new TextPrint();
            // The retail price is the largest text on the tag, at size 58, right-aligned in a row
            // 80 high.
            textPrint.setText(Decimal.getTD(item.getRetailPrice()));
            textPrint.setSize(58);
            textPrint.setWeight(1);
            textPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            textPrint.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            layoutPrint1.addItem(textPrint);

            //间距
            textPrint = new TextPrint();
            // The gap after the price is 60 plus the correction. With a correction of 15 it is 75,
            // which shifts the price left, matching the left block.
            textPrint.setWidth(60+iCorrectValueHorizontal);
            layoutPrint1.addItem(textPrint);

            layoutPrint.addItem(layoutPrint1);

            //会员价
            if (item.getVipPrice1() > 0 && item.getRetailPrice() >= item.getVipPrice1()) {  ///是会员价才打印
                // The member price is printed at size 40 under the retail price, using the same
                // member-price rule as the other labels.
                textPrint = new TextPrint();
                textPrint.setText(Decimal.getTD(item.getVipPrice1()));
                textPrint.setSize(40);
                textPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
                layoutPrint.addItem(textPrint);

            } else if (item.getVipPrice1() == 0) {  ///无会员价时按设置用零售价打印
                if (Sp.get_print_vipprice() == 1) {
                    textPrint = new TextPrint();
                    textPrint.setText(Decimal.getTD(item.getRetailPrice()));
                    textPrint.setSize(40);
                    textPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
                    layoutPrint.addItem(textPrint);
                }
            }

        }

        layoutItem.addItem(layoutPrint);

        //右侧间距
        LinearLayoutPrint rightLayout = new LinearLayoutPrint();
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        // A final column as wide as the correction reserves space at the far right of the tag.
        rightLayout.setWidth(iCorrectValueHorizontal);
        rightLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        layoutItem.addItem(rightLayout);

        llPrint.addItem(layoutItem);

        printBean.setContents(new CanvasPrint(llPrint));

        return printImgLabel(printBean, count);
    }

    /**
     * Prints one 40 by 30 label per unit of the sales line. Combo items (type G) go through
     * PrintService.labelCommeal; all other items go through PrintService.labelPrint with a
     * two-decimal sale price.
     */
    public static int labelPrint(POS_SalesDetail item) {
        PrintService printService = new PrintService();
        new POS_ItemCommealRead();
        //定义画布对象
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrintBean.PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(40); // 打印宽度
        printBean.setPrinterHeight(30); // 打印标签高度

        String salesNo = item.getSalesNo();
        String saleTime = item.getCreatedTime();

        // The result starts at -2, so a quantity not above 0 runs no loop and returns -2.
        // Otherwise the last label's result is returned.
        int i = -2;
        //按数量逐张打印，组合商品打套餐标签
        for (int j = 0; j < item.getSalesQty(); j++) {
            if (ItemType.G.compareTo(item.getItemType()) == 0) {
                // The combo label gets the line's item id and a fixed factor of 1.0 in addition to
                // the sales number and time.
                i = printService.labelCommeal(item, item.getItemId(), printBean, salesNo, saleTime, 1.0);
            } else {
                i = printService.labelPrint(item, printBean, Decimal.getTwoDecimals(item.getSalesPrice()), salesNo, saleTime);
            }
        }
        return i;
    }

    /**
     * 充值打印
     */
    public static int recharge(POS_Customer posCustomer, String orderNo, double preBalance, double rechAmt, double pointAmounts, String payAmt) {
        // The XinYe helpers receive the raw amounts and are chosen by printer size 32 or 48. The
        // method then returns 0.
        if(SPUtils.getBooleanTag("useXinYe",false)){
            Log.e("useXinYe","recharge");
            if(Sp.getPrinterSize() == 32){
                XinYePos58Util.recharge(posCustomer,orderNo,preBalance,rechAmt,pointAmounts,payAmt);
            }
            if(Sp.getPrinterSize() == 48){
                XinYePos80Util.recharge(posCustomer,orderNo,preBalance,rechAmt,pointAmounts,payAmt);
            }
            return 0;
        }

        //定义画布对象
        PrintBean printBean = new PrintBean();
        printBean.setPrinterType(PrintBean.PrinterType.小票);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(Sp.getPrinterWidth());
        printBean.setPrinterName("1137-85");
        //内容处理
        String title = "储值卡充值-客户单";
        //定义布局
        LinearLayoutPrint llPrint = new LinearLayoutPrint();
        llPrint.setOrientation(LinearLayout.VERTICAL);
        //设置标题
        TextPrint biaotouPrint = new TextPrint();
        // The heading is always the customer-copy title; nothing in this method prints a store
        // copy.
        biaotouPrint.setText(title);
        biaotouPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        llPrint.addItem(biaotouPrint);

        //店名
        TextPrint spPrint1 = new TextPrint();
        spPrint1.setText(C.StoreName);
        spPrint1.setAlign(Layout.Alignment.ALIGN_CENTER);
        llPrint.addItem(spPrint1);

        /*/////////////////////////////充值信息////////////////////////////////////*/
        TextPrint spPrintTitle = new TextPrint();
        // The order number and the till and cashier details identify the transaction on the
        // voucher.
        spPrintTitle.setText("单号：" + orderNo);
        llPrint.addItem(spPrintTitle);

        /*//收银机*/
        LinearLayoutPrint lLPrintTitle = new LinearLayoutPrint();
        spPrintTitle = new TextPrint();
        spPrintTitle.setText("收银机：" + C.POSId);
        spPrintTitle.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        lLPrintTitle.addItem(spPrintTitle);
        /*//收银员*/
        spPrintTitle = new TextPrint();
        spPrintTitle.setText("收银员：" + C.posStaff.getStaffCode());
        spPrintTitle.setWeight(1);
        spPrintTitle.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        lLPrintTitle.addItem(spPrintTitle);
        llPrint.addItem(lLPrintTitle);

        //打印时间
        spPrint1 = new TextPrint();
        // The print time is the device clock at the moment of printing, not the time of the
        // recharge.
        spPrint1.setText("打印时间：" + DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        llPrint.addItem(spPrint1);
        llPrint.addItem(new DottedLine());
        /*/////////////////////////////充值卡信息////////////////////////////////////*/

        //会员
        spPrint1 = new TextPrint();
        // The member is shown as name followed by card code in parentheses.
        spPrint1.setText("会员：" + posCustomer.getCustName() + "(" + posCustomer.getCustCode() + ")");
        llPrint.addItem(spPrint1);

        //上次余额
        spPrint1 = new TextPrint();
        spPrint1.setText("上次余额：" + Decimal.getTwoDecimals(preBalance));
        llPrint.addItem(spPrint1);

        //充值金额：
        spPrint1 = new TextPrint();
        // The recharge amount is followed by payAmt in parentheses, printed exactly as the caller
        // passed it.
        spPrint1.setText("充值金额：" + Decimal.getTwoDecimals(rechAmt) + "(" + payAmt + ")");
        llPrint.addItem(spPrint1);

        //赠送金额
        spPrint1 = new TextPrint();
        spPrint1.setText("赠送金额：" + Decimal.getTwoDecimals(pointAmounts));
        llPrint.addItem(spPrint1);

        //当前余额
        spPrint1 = new TextPrint();
        // The new balance is computed here as previous balance plus recharge plus gift. For
        // example, 50 + 100 + 20 prints 170.00.
        spPrint1.setText("当前余额：" + Decimal.getTwoDecimals(preBalance + rechAmt + pointAmounts));
        llPrint.addItem(spPrint1);

        printBean.setContents(new CanvasPrint(llPrint));
        PrinterConfig printerConfig = new PrinterConfig();
        printerConfig.rollnRows = Sp.getRollnRows();
        printBean.setPrinterConfig(printerConfig);

        int i = 0;
        if (Sp.getPrint_text()) {
            PrinterInfo printerInfo = PrinterInfo.getDefaultPrinter(MyApp.getContext(), PrinterInfo.PrinterType.小票, Sp.getPrinterSize(), Sp.getNetworkPrinting(), SPUtils.getString("printDeviceTypeGroup", "auto"), SPUtils.getString("ADDRESS_PRINT_BT_DEVICE_DEFAULT", ""), SPUtils.getString("ADDRESS_PRINT_USB_DEVICE_DEFAULT", ""));
            if (printerInfo != null) {
                printerInfo.setRoll(Sp.getRollnRows());
            }
            if (Sp.getNetworkPrinting()) {
                printerInfo.setPrinterEnum(PrinterInfo.PrinterEnum.ETHERNET);
                printerInfo.setAddress(Sp.getNetAddress());
            }

            // Text mode repeats the voucher according to the recharge copy setting.
            for (int j = 0; j < Integer.parseInt(Sp.getCopiesRecharge()); j++) {
                boolean b = Printer.getInstance(MyApp.getContext()).print(printerInfo, new RechargePrinter(posCustomer, orderNo, preBalance, rechAmt, pointAmounts, payAmt), MyApp.getContext());
                if (b) {
                    i = 1;
                } else {
                    i = -1;
                }

            }
        } else {
            // Image mode always prints exactly one copy, whatever the copy setting says.
            i = printImg(printBean, 1);
        }
        return i;
    }

    /**
     * 客户还款
     *
     * @param customer      客户信息
     * @param TTLReturntAmt 本次还款金额
     * @return
     */

    public static int refundCustCharge(POS_Customer customer, double TTLReturntAmt) {
        // The XinYe helpers receive the customer and the repayment amount, and the method returns
        // 0.
        if(SPUtils.getBooleanTag("useXinYe",false)){
            Log.e("useXinYe","refundCustCharge");
            if(Sp.getPrinterSize() == 32){
                XinYePos58Util.refundCustCharge(customer,TTLReturntAmt);
            }
            if(Sp.getPrinterSize() == 48){
                XinYePos80Util.refundCustCharge(customer,TTLReturntAmt);
            }
            return 0;
        }

        //定义画布对象
        PrintBean printBean = new PrintBean();
        printBean.setPrinterType(PrintBean.PrinterType.小票);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(Sp.getPrinterWidth());
        printBean.setPrinterName("1137-85");
        //定义布局
        LinearLayoutPrint llPrint = new LinearLayoutPrint();
        llPrint.setOrientation(LinearLayout.VERTICAL);
        //设置标题
        TextPrint leaderPrint = new TextPrint();
        leaderPrint.setText("还款凭证");
        leaderPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        llPrint.addItem(leaderPrint);
        //店名
        TextPrint rootTextPrint = new TextPrint();
        rootTextPrint.setText(C.StoreName);
        rootTextPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        llPrint.addItem(rootTextPrint);
        llPrint.addItem(new DottedLine());
        //会员卡号
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("会员卡号:" + customer.getCustCode());
        rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        llPrint.addItem(rootTextPrint);
        //会员名称
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("会员名称:" + customer.getCustName());
        rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        llPrint.addItem(rootTextPrint);
        //会员电话
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("会员电话:" + customer.getCustMobile());
        rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        llPrint.addItem(rootTextPrint);
        llPrint.addItem(new DottedLine());
        //欠款金额
        rootTextPrint = new TextPrint();
        // StringUtils.subZeroAndDot formats the outstanding debt as stored on the customer record,
        // before this repayment is taken off.
        rootTextPrint.setText("欠款金额:" + StringUtils.subZeroAndDot(customer.getTtlchargeAccount()));
        rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        llPrint.addItem(rootTextPrint);
        //本次还款
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("本次还款:" + StringUtils.subZeroAndDot(TTLReturntAmt));
        rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        llPrint.addItem(rootTextPrint);
        //剩余欠款金额
        rootTextPrint = new TextPrint();
        // The remaining debt is worked out only for printing. A debt of 300 with a repayment of
        // 120 prints 180; the customer record is not changed here.
        rootTextPrint.setText("剩余欠款金额:" + StringUtils.subZeroAndDot(BigDecimalUtil.sub(customer.getTtlchargeAccount(), TTLReturntAmt)));
        rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        llPrint.addItem(rootTextPrint);
        llPrint.addItem(new DottedLine());
        //还款时间
        rootTextPrint = new TextPrint();
        // The repayment time is the device clock at print time.
        rootTextPrint.setText("还款时间：" + DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        llPrint.addItem(rootTextPrint);
        printBean.setContents(new CanvasPrint(llPrint));
        PrinterConfig printerConfig = new PrinterConfig();
        printerConfig.rollnRows = Sp.getRollnRows();
        printBean.setPrinterConfig(printerConfig);

        int i = 0;
        if (Sp.getPrint_text()) {
            PrinterInfo printerInfo = PrinterInfo.getDefaultPrinter(MyApp.getContext(), PrinterInfo.PrinterType.小票, Sp.getPrinterSize(), Sp.getNetworkPrinting(), SPUtils.getString("printDeviceTypeGroup", "auto"), SPUtils.getString("ADDRESS_PRINT_BT_DEVICE_DEFAULT", ""), SPUtils.getString("ADDRESS_PRINT_USB_DEVICE_DEFAULT", ""));
            if (printerInfo != null) {
                printerInfo.setRoll(Sp.getRollnRows());
            }
            if (Sp.getNetworkPrinting()) {
                printerInfo.setPrinterEnum(PrinterInfo.PrinterEnum.ETHERNET);
                printerInfo.setAddress(Sp.getNetAddress());
            }

            // Text mode uses a separate copy setting for repayments.
            for (int j = 0; j < Integer.parseInt(Sp.getcopiesRefundCustCharge()); j++) {
                boolean b = Printer.getInstance(MyApp.getContext()).print(printerInfo, new ChargePrinter(customer, TTLReturntAmt), MyApp.getContext());
                if (b) {
                    i = 1;
                } else {
                    i = -1;
                }

            }
        } else {
            // As with recharges, image mode prints a single copy.
            i = printImg(printBean, 1);
        }
        return i;

    }

    /**
     * 打印条码商品列表
     *
     * @param list
     * @return
     */
    public static int barcode(Context context, List<ItemBarcode> list) {
        //定义画布对象
        PrintBean printBean = new PrintBean();
        // This list is always drawn as an image with one copy. There is no XinYe or text-mode path
        // for it.
        printBean.setPrinterType(PrintBean.PrinterType.小票);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(Sp.getPrinterWidth());
        printBean.setPrinterName("1137-85");
        //定义布局
        LinearLayoutPrint llPrint = new LinearLayoutPrint();
        llPrint.setOrientation(LinearLayout.VERTICAL);
        //设置标题
        TextPrint leaderPrint = new TextPrint();
        leaderPrint.setText("条码商品列表");
        leaderPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        leaderPrint.setSize(TextPrint.LARGE);
        llPrint.addItem(leaderPrint);

        LinearLayoutPrint lLPrintTTL = new LinearLayoutPrint();
        TextPrint textPrint = new TextPrint();
        textPrint.setText("商品名称");
        textPrint.setWeight(1);
        lLPrintTTL.addItem(textPrint);

        textPrint = new TextPrint();
        // The PLU and hot-key columns have fixed widths of 80 and 60, and the name column, with
        // weight 1, takes the rest of the line.
        textPrint.setWidth(80);
        textPrint.setText("PLU");
        textPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        lLPrintTTL.addItem(textPrint);

        textPrint = new TextPrint();
        textPrint.setWidth(60);
        textPrint.setText("热键");
        textPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        lLPrintTTL.addItem(textPrint);
        llPrint.addItem(lLPrintTTL);

        llPrint.addItem(new DottedLine());

        for (ItemBarcode itemBarcode : list) {
            lLPrintTTL = new LinearLayoutPrint();

            textPrint = new TextPrint();
            textPrint.setText(itemBarcode.getItemName());
            textPrint.setWeight(1);
            lLPrintTTL.addItem(textPrint);

            textPrint = new TextPrint();
            textPrint.setWidth(80);
            // The PLU and hot key are printed via String.valueOf, so a null hot key object would
            // print as the text null.
            textPrint.setText(String.valueOf(itemBarcode.getPLU()));
            textPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            lLPrintTTL.addItem(textPrint);

            textPrint = new TextPrint();
            textPrint.setWidth(60);
            textPrint.setText(String.valueOf(itemBarcode.getHotKey()));
            textPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            lLPrintTTL.addItem(textPrint);
            llPrint.addItem(lLPrintTTL);
        }

        printBean.setContents(new CanvasPrint(llPrint));
        PrinterConfig printerConfig = new PrinterConfig();
        printerConfig.rollnRows = Sp.getRollnRows();
        printBean.setPrinterConfig(printerConfig);

        return printImg(printBean, 1);
    }

    /**
     * Draws the bean's layout to a bitmap and sends it to the default receipt printer count times.
     * It returns the last send's result, or 0 when the bean has no contents.
     */
    private static int printImg(PrintBean printBean, int count) {
        // A count of 0 or less becomes 1, so every caller gets at least one copy.
        if (count <= 0) {
            count = 1;
        }

        int i = 0;

        PrinterInfo printerInfo = PrinterInfo.getDefaultPrinter(MyApp.getContext(), PrinterInfo.PrinterType.小票, Sp.getPrinterSize(),
                Sp.getNetworkPrinting(), SPUtils.getString("printDeviceTypeGroup", "auto"),
                SPUtils.getString("ADDRESS_PRINT_BT_DEVICE_DEFAULT", ""),
                SPUtils.getString("ADDRESS_PRINT_USB_DEVICE_DEFAULT", ""));
        if (printerInfo != null) {
            printerInfo.setRoll(Sp.getRollnRows());

        }
        // Network printing forces Ethernet at the stored address, the same way as in the text-mode
        // branches.
        if (Sp.getNetworkPrinting()) {
            printerInfo.setPrinterEnum(PrinterInfo.PrinterEnum.ETHERNET);
            printerInfo.setAddress(Sp.getNetAddress());
        }

        if (printBean.getContents() != null) {
            // The root width is reset to the current paper width just before drawing, overriding
            // any width set while building the layout.
            printBean.getContents().getRootLayout().setWidth(Sp.getPrinterWidth());

            for (int j = 0; j < count; j++) {
                // The bitmap is redrawn for every copy rather than drawn once and reused.
                Bitmap bmp = printBean.getContents().draw();
                i = Printer.getInstance(MyApp.getContext()).printImg(printerInfo, bmp, MyApp.getContext()) ? 1 : -1;
            }
        }
        return i;
    }

    /** 打印标签 */
    private static int printImgLabel(PrintBean printBean, int copies) {
        // Prints label bitmaps. Unlike printImg, a copy count of 0 or less prints nothing and
        // returns 0.
        int i = 0;

        // The label printer is resolved with the label type but with the same size, network, group
        // and address settings as the receipt printer.
        PrinterInfo printerInfo = PrinterInfo.getDefaultPrinter(MyApp.getContext(), PrinterInfo.PrinterType.标签, Sp.getPrinterSize(), Sp.getNetworkPrinting(), SPUtils.getString("printDeviceTypeGroup", "auto"), SPUtils.getString("ADDRESS_PRINT_BT_DEVICE_DEFAULT", ""), SPUtils.getString("ADDRESS_PRINT_USB_DEVICE_DEFAULT", ""));
        if (printerInfo != null) {
            printerInfo.setRoll(Sp.getRollnRows());
        }
        // The stored network address is applied only when the resolved printer is already
        // Ethernet. The receipt path instead forces Ethernet whenever network printing is on.
        if (printerInfo != null && printerInfo.getPrinterEnum() == PrinterInfo.PrinterEnum.ETHERNET) {
            printerInfo.setAddress(Sp.getNetAddress());
        }

        if (printBean.getContents() != null) {
            // The label width is reduced by 2 before use, so a 40-wide label is drawn and
            // configured as 38 wide.
            int labelWidth = printBean.getPrinterWidth() - 2;
            int labelHeight = printBean.getPrinterHeight();
            //纸张类型，按标签宽度选择
            int paperType = 2;
            // The paper type is 2 by default, 3 for the 75-wide tag and 4 for the 30-wide label.
            if (printBean.getPrinterWidth() == 75) {
                paperType = 3;
            } else if (printBean.getPrinterWidth() == 30) {
                paperType = 4;
            }
            // The tag parameters are set on the shared Printer instance before every label job, so
            // the last job decides them for any later prints.
            Printer.getInstance(MyApp.getContext()).setTagParas(0, 0, labelWidth, labelHeight, paperType, 1, 1);
            DrawPrint rootLayout = printBean.getContents().getRootLayout();
            // The canvas is the label size times 8 in each direction. A 40 by 30 label draws on a
            // 304 by 240 canvas.
            rootLayout.setWidth(labelWidth * 8);
            rootLayout.setHeight(labelHeight * 8);

            for (int j = 0; j < copies; j++) {
                // Each copy redraws the layout and sends the new bitmap.
                Bitmap bmp = printBean.getContents().draw();
                i = Printer.getInstance(MyApp.getContext()).printImg(printerInfo, bmp, MyApp.getContext()) ? 1 : -1;
            }
        }
        return i;
    }

    /**
     * 外卖单打印
     * @param recordsBean 外卖订单
     * @param isReprint   是否重印
     * @param title       标题
     * @return
     */
    public static int salesTakeout(WaimaiOrder.RecordsBean recordsBean, boolean isReprint, String title) {
        // The XinYe helpers receive the order, the reprint flag and the title, and the method
        // returns 0.
        if(SPUtils.getBooleanTag("useXinYe",false)){
            Log.e("useXinYe","salesTakeout");
            if(Sp.getPrinterSize() == 32){
                XinYePos58Util.salesTakeout(recordsBean,isReprint,title);
            }
            if(Sp.getPrinterSize() == 48){
                XinYePos80Util.salesTakeout(recordsBean,isReprint,title);
            }
            return 0;
        }

        //定义数据对象
        PrintBean printBean = new PrintBean();
        printBean.setPrinterType(PrintBean.PrinterType.小票);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(Sp.getPrinterWidth());
        printBean.setPrinterName("1137-85");
        //定义布局
        LinearLayoutPrint llPrint = new LinearLayoutPrint();
        llPrint.setOrientation(LinearLayout.VERTICAL);

        //打印LOGO
        if (Sp.isReceiptsPicHead()) {
            Bitmap bmpHeader = BitmapFactory.decodeFile(C.PATH_ReceiptsPicHead);
            if (bmpHeader != null) {
                llPrint.addItem(new BmpPrint(bmpHeader));
            }
        }
        //自定义页首
        String receiptsHead = Sp.getReceiptsHead();
        if (!TextUtils.isEmpty(receiptsHead)) {
            TextPrint breakPrint = new TextPrint();
            breakPrint.setText(receiptsHead);
            // Unlike the sales receipt, the custom header is centred on takeaway receipts.
            breakPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
            llPrint.addItem(breakPrint);
            breakPrint = new TextPrint();
            breakPrint.setHeight(15);
            llPrint.addItem(breakPrint);
        }

        //设置标题
        if (isReprint) {
            // The reprint suffix follows the same rule as the sales title: a dash is added only
            // when the title already has text.
            if (!TextUtils.isEmpty(title)) {
                title += "-";
            }
            title += "重印单";
        }
        if (!TextUtils.isEmpty(title)) {
            TextPrint leaderPrint = new TextPrint();
            leaderPrint.setText(title);
            leaderPrint.setWeight(1);
            leaderPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
            llPrint.addItem(leaderPrint);
        }
        //店铺名
        TextPrint rootTextPrint = new TextPrint();
        // The store name is printed large and centred, below the title and above the cashier line.
        rootTextPrint.setText(C.StoreName);
        rootTextPrint.setSize(TextPrint.LARGE);
        rootTextPrint.setWeight(1);
        rootTextPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        llPrint.addItem(rootTextPrint);

        //收银员
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("收银员:" + C.posStaff.getStaffCode());
        rootTextPrint.setWeight(1);
        llPrint.addItem(rootTextPrint);

        //订单号，超出纸宽时按字节拆行
        String orderhao = "订单号:" + recordsBean.getOrderId();
        // The order line is measured in GB2312 bytes against the printer size. On size 32, the
        // 7-byte label plus a 30-character id gives 37 bytes, so SubByteString splits it into
        // several lines.
        if (getByteLength(orderhao) > Sp.getPrinterSize()) {
            String[] strs = SubByteString.getSubedStrings(orderhao, Sp.getPrinterSize());
            for (int j = 0; j < strs.length; j++) {
                rootTextPrint = new TextPrint();
                rootTextPrint.setText(strs[j]);
                rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                llPrint.addItem(rootTextPrint);
            }
        } else {
            // A line that fits is printed on one line, rebuilt from the same two parts.
            rootTextPrint = new TextPrint();
            rootTextPrint.setText("订单号:" + recordsBean.getOrderId());
            rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            llPrint.addItem(rootTextPrint);
        }
        //接单时间
        rootTextPrint = new TextPrint();
        // The acceptance time is printed as received in the order record.
        rootTextPrint.setText("接单时间:" + recordsBean.getCtime());
        llPrint.addItem(rootTextPrint);

        //分割线
        llPrint.addItem(new DottedLine());

        //表头
        LinearLayoutPrint lLPrintTTL = new LinearLayoutPrint();
        //商品名
        rootTextPrint = new TextPrint();
        // The goods-name column is twice as wide as each of the price, quantity and amount
        // columns.
        rootTextPrint.setText("品名");
        rootTextPrint.setWeight(2);
        rootTextPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        lLPrintTTL.addItem(rootTextPrint);
        //单价
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("单价");
        rootTextPrint.setWeight(1);
        lLPrintTTL.addItem(rootTextPrint);
        //数量
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("数量");
        rootTextPrint.setWeight(1);
        lLPrintTTL.addItem(rootTextPrint);
        //金额
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("金额");
        rootTextPrint.setWeight(1);
        rootTextPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        lLPrintTTL.addItem(rootTextPrint);
        llPrint.addItem(lLPrintTTL);

        llPrint.addItem(new DottedLine());
        //迭代打印数据
        int quantity = 0;
        for (int i = 0; i < recordsBean.getWaimaiDetailList().size(); i++) {
            WaimaiOrder.RecordsBean.WaimaiDetailListBean WaimaiDetailListBean = recordsBean.getWaimaiDetailList().get(i);
            //过滤餐盒费配送费
            if (("777777777".equals(WaimaiDetailListBean.getBarCode()) && "餐盒费".equals(WaimaiDetailListBean.getGoodsName())) ||
                    ("888888888".equals(WaimaiDetailListBean.getBarCode()) && "配送费".equals(WaimaiDetailListBean.getGoodsName()))) {
                // Box-fee and delivery-fee lines are skipped only when both their fixed barcode
                // and their name match. Their amounts appear in the fee row further down instead.
                continue;
            }
            // The quantity total counts only the goods rows that were not skipped.
            quantity += WaimaiDetailListBean.getQuantity();
            lLPrintTTL = new LinearLayoutPrint();
            //商品
            rootTextPrint = new TextPrint();
            rootTextPrint.setText(WaimaiDetailListBean.getGoodsName());
            rootTextPrint.setWeight(2);
            lLPrintTTL.addItem(rootTextPrint);
            //单价
            rootTextPrint = new TextPrint();
            rootTextPrint.setText(Decimal.getTwoDecimals(WaimaiDetailListBean.getPrice()));
            rootTextPrint.setWeight(1);
            lLPrintTTL.addItem(rootTextPrint);
            //数量
            rootTextPrint = new TextPrint();
            // Each goods row shows the price and line total with two decimals and the quantity
            // with MyDecimal.getThree.
            rootTextPrint.setText(MyDecimal.getThree(WaimaiDetailListBean.getQuantity()));
            rootTextPrint.setWeight(1);
            lLPrintTTL.addItem(rootTextPrint);
            // 小计
            rootTextPrint = new TextPrint();
            rootTextPrint.setText(Decimal.getTwoDecimals(WaimaiDetailListBean.getTotal()));
            rootTextPrint.setWeight(1);
            rootTextPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            lLPrintTTL.addItem(rootTextPrint);
            llPrint.addItem(lLPrintTTL);
        }
        //分割线
        llPrint.addItem(new DottedLine());
        // The remark label is printed even when there is no remark text after it.
        if (!TextUtils.isEmpty(recordsBean.getDescription())) {
            //备注
            rootTextPrint = new TextPrint();
            rootTextPrint.setText("备注:" + recordsBean.getDescription());
            llPrint.addItem(rootTextPrint);
        } else {
            //备注
            rootTextPrint = new TextPrint();
            rootTextPrint.setText("备注:");
            llPrint.addItem(rootTextPrint);
        }
        // The quantity summary is left out when the counted rows total 0.
        if (quantity != 0) {
            // 数量：
            rootTextPrint = new TextPrint();
            rootTextPrint.setText("数量:" + quantity);
            llPrint.addItem(rootTextPrint);
        }
        double preferent = 0;
        // Discount JSON is parsed only when it is longer than 2 characters, so the empty array
        // text [] is skipped. The 优惠金额 line then prints whenever parsing happened, even when the
        // sum is 0.
        if (!TextUtils.isEmpty(recordsBean.getUserExtraInfo()) && recordsBean.getUserExtraInfo().length() > 2) {
            // Gson maps the text onto a list of DiscountBean through a TypeToken. Text that is not
            // a JSON array throws here.
            List<DiscountBean> discountList = new Gson().fromJson(recordsBean.getUserExtraInfo(), new TypeToken<List<DiscountBean>>() {
            }.getType());

            for (int i = 0; i < discountList.size(); i++) {
                // Entries with an empty reduction are ignored. A non-numeric reduction makes
                // Double.valueOf throw.
                if (!TextUtils.isEmpty(discountList.get(i).getReduceFree())) {
                    preferent = BigDecimalUtil.add(preferent, Double.valueOf(discountList.get(i).getReduceFree()));
                }
            }
            //优惠金额：
            rootTextPrint = new TextPrint();
            rootTextPrint.setText("优惠金额:" + MyDecimal.money￥(C.currency, preferent));
            llPrint.addItem(rootTextPrint);
        }

        LinearLayoutPrint moneylay = new LinearLayoutPrint();
        // 餐盒费：
        rootTextPrint = new TextPrint();
        // The box fee wraps its content, and the delivery fee takes the rest of the line, aligned
        // to the right.
        rootTextPrint.setText("餐盒费:" + MyDecimal.money￥(C.currency, recordsBean.getBoxPrice()));
        rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        moneylay.addItem(rootTextPrint);
        //配送费：
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("配送费:" + MyDecimal.money￥(C.currency, recordsBean.getDeliverFee()));
        rootTextPrint.setWeight(1);
        rootTextPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        moneylay.addItem(rootTextPrint);
        llPrint.addItem(moneylay);
        //分割线
        llPrint.addItem(new DottedLine());

        //添加总计
        LinearLayoutPrint ttl = new LinearLayoutPrint();
        //添加 原价
        rootTextPrint = new TextPrint();
        // The original price is the order total plus the summed discounts. A total of 45.5 with
        // 4.5 of discounts gives 50. It is printed without the money formatting used on the other
        // amount lines.
        rootTextPrint.setText("原价:" + BigDecimalUtil.add(recordsBean.getTotalPrice(), preferent));
        rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        ttl.addItem(rootTextPrint);
        //实价Price
        rootTextPrint = new TextPrint();
        rootTextPrint.setWeight(1);
        // The order total is concatenated as returned by the order record.
        rootTextPrint.setText("总计:" + recordsBean.getTotalPrice());
        rootTextPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        ttl.addItem(rootTextPrint);

        llPrint.addItem(ttl);

        //姓名
        rootTextPrint = new TextPrint();
        // The recipient name and address follow the totals, printed as received.
        rootTextPrint.setText("姓名:" + recordsBean.getRecipientName());
        llPrint.addItem(rootTextPrint);
        //地址：
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("地址:" + recordsBean.getRecipientAddress());
        llPrint.addItem(rootTextPrint);
        //电话：
        rootTextPrint = new TextPrint();
        // The recipient phone is used unless it is empty or the text [], in which case the
        // original recipient phone is printed instead.
        rootTextPrint.setText("电话:" + (!TextUtils.isEmpty(recordsBean.getRecipientPhone()) && !"[]".equalsIgnoreCase(recordsBean.getRecipientPhone()) ? recordsBean.getRecipientPhone() : recordsBean.getOrgrecipientPhone()));
        llPrint.addItem(rootTextPrint);
        //分割线
        llPrint.addItem(new DottedLine());

        // The delivery block, including the payment type, appears only when a delivery person's
        // name is present.
        if (!TextUtils.isEmpty(recordsBean.getDeliveryName())) {
            //配送员
            rootTextPrint = new TextPrint();
            rootTextPrint.setText("配送员:" + recordsBean.getDeliveryName());
            llPrint.addItem(rootTextPrint);

            //配送电话
            if (TextUtils.isEmpty(recordsBean.getDeliveryPhone())) {
                // With no delivery phone, the label prints with nothing after it.
                rootTextPrint = new TextPrint();
                rootTextPrint.setText("配送电话:");
                llPrint.addItem(rootTextPrint);
            } else {
                rootTextPrint = new TextPrint();
                rootTextPrint.setText("配送电话:" + recordsBean.getDeliveryPhone());
                llPrint.addItem(rootTextPrint);
            }

            //交易类型
            rootTextPrint = new TextPrint();
            // Payment type codes 1 to 5 map to fixed names, and any other value, including null,
            // prints 未知.
            String orderType = "1".equals(recordsBean.getPayType()) ? "货到付款" : "2".equals(recordsBean.getPayType()) ? "在线支付" : "3".equals(recordsBean.getPayType()) ? "会员支付" : "4".equals(recordsBean.getPayType()) ? "到店支付" : "5".equals(recordsBean.getPayType()) ? "微信支付" : "未知";
            rootTextPrint.setText("订单类型:" + orderType);
            llPrint.addItem(rootTextPrint);
        }

        //自定义页尾
        String receiptsTail = Sp.getReceiptsTail();
        if (!TextUtils.isEmpty(receiptsTail)) {
            TextPrint breakPrint = new TextPrint();
            breakPrint.setHeight(15);
            llPrint.addItem(breakPrint);
            breakPrint = new TextPrint();
            breakPrint.setText(receiptsTail);
            llPrint.addItem(breakPrint);
        }

        //打印页尾图片
        if (Sp.isReceiptsPicTail()) {
            Bitmap bmpHeader = BitmapFactory.decodeFile(C.PATH_ReceiptsPicTail);
            if (bmpHeader != null) {
                llPrint.addItem(new BmpPrint(bmpHeader));
            }
        }

        // The canvas is used only in image mode. Text mode passes the order and the possibly
        // extended title to TakeoutPrinter.
        printBean.setContents(new CanvasPrint(llPrint));
        PrinterConfig printerConfig = new PrinterConfig();
        printerConfig.rollnRows = Sp.getRollnRows();
        printBean.setPrinterConfig(printerConfig);

        // The result starts at -1 here rather than 0. The text branch always overwrites it, and
        // printImg returns 0 only when the bean has no contents.
        int i =  -1;
        if (Sp.getPrint_text()) {
            PrinterInfo printerInfo = PrinterInfo.getDefaultPrinter(MyApp.getContext(), PrinterInfo.PrinterType.小票, Sp.getPrinterSize(), Sp.getNetworkPrinting(), SPUtils.getString("printDeviceTypeGroup", "auto"), SPUtils.getString("ADDRESS_PRINT_BT_DEVICE_DEFAULT", ""), SPUtils.getString("ADDRESS_PRINT_USB_DEVICE_DEFAULT", ""));
            if (printerInfo != null) {
                printerInfo.setRoll(Sp.getRollnRows());
            }
            if (Sp.getNetworkPrinting()) {
                printerInfo.setPrinterEnum(PrinterInfo.PrinterEnum.ETHERNET);
                printerInfo.setAddress(Sp.getNetAddress());
            }

                // Text mode sends exactly one copy, with no copy loop, while image mode below uses
                // the sales copy setting.
                boolean b = Printer.getInstance(MyApp.getContext()).print(printerInfo, new TakeoutPrinter(recordsBean, title), MyApp.getContext());
                if (b) {
                    i = 1;
                } else {
                    i = -1;
                }
        } else {
            i = printImg(printBean, Integer.parseInt(Sp.getCopiesSales()));
        }
        return i;
    }

    //网店外卖单打印
    public static int salesWangdianTakeout(WaimaiOrder.RecordsBean recordsBean, String title) {
        // This is the online-shop receipt. It has no reprint handling, and its XinYe helpers
        // receive only the order and the title.
        if(SPUtils.getBooleanTag("useXinYe",false)){
            Log.e("useXinYe","salesWangdianTakeout");
            if(Sp.getPrinterSize() == 32){
                XinYePos58Util.salesWangdianTakeout(recordsBean,title);
            }
            if(Sp.getPrinterSize() == 48){
                XinYePos80Util.salesWangdianTakeout(recordsBean,title);
            }
            return 0;
        }

        //定义数据对象
        PrintBean printBean = new PrintBean();
        printBean.setPrinterType(PrintBean.PrinterType.小票);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(Sp.getPrinterWidth());
        printBean.setPrinterName("1137-85");
        //定义布局
        LinearLayoutPrint llPrint = new LinearLayoutPrint();
        llPrint.setOrientation(LinearLayout.VERTICAL);

        //打印LOGO
        if (Sp.isReceiptsPicHead()) {
            Bitmap bmpHeader = BitmapFactory.decodeFile(C.PATH_ReceiptsPicHead);
            if (bmpHeader != null) {
                llPrint.addItem(new BmpPrint(bmpHeader));
            }
        }
        //自定义页首
        String receiptsHead = Sp.getReceiptsHead();
        // The header, title, store name, cashier, order-number splitting and goods table follow
        // the same rules as salesTakeout.
        if (!TextUtils.isEmpty(receiptsHead)) {
            TextPrint breakPrint = new TextPrint();
            breakPrint.setText(receiptsHead);
            breakPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
            llPrint.addItem(breakPrint);
            breakPrint = new TextPrint();
            breakPrint.setHeight(15);
            llPrint.addItem(breakPrint);
        }

        //设置标题
        if (!TextUtils.isEmpty(title)) {
            TextPrint leaderPrint = new TextPrint();
            leaderPrint.setText(title);
            leaderPrint.setWeight(1);
            leaderPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
            llPrint.addItem(leaderPrint);
        }
        //店铺名
        TextPrint rootTextPrint = new TextPrint();
        rootTextPrint.setText(C.StoreName);
        rootTextPrint.setSize(TextPrint.LARGE);
        rootTextPrint.setWeight(1);
        rootTextPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        llPrint.addItem(rootTextPrint);

        //收银员
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("收银员:" + C.posStaff.getStaffCode());
        rootTextPrint.setWeight(1);
        llPrint.addItem(rootTextPrint);

        //订单号，超出纸宽时按字节拆行
        String orderhao = "订单号:" + recordsBean.getOrderId();
        if (getByteLength(orderhao) > Sp.getPrinterSize()) {
            String[] strs = SubByteString.getSubedStrings(orderhao, Sp.getPrinterSize());
            for (int j = 0; j < strs.length; j++) {
                rootTextPrint = new TextPrint();
                rootTextPrint.setText(strs[j]);
                rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                llPrint.addItem(rootTextPrint);
            }
        } else {
            rootTextPrint = new TextPrint();
            rootTextPrint.setText("订单号:" + recordsBean.getOrderId());
            rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            llPrint.addItem(rootTextPrint);
        }
        //接单时间
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("接单时间:" + recordsBean.getCtime());
        llPrint.addItem(rootTextPrint);

        //分割线
        llPrint.addItem(new DottedLine());

        //表头
        LinearLayoutPrint lLPrintTTL = new LinearLayoutPrint();
        //商品名
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("品名");
        rootTextPrint.setWeight(2);
        rootTextPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        lLPrintTTL.addItem(rootTextPrint);
        //单价
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("单价");
        rootTextPrint.setWeight(1);
        lLPrintTTL.addItem(rootTextPrint);
        //数量
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("数量");
        rootTextPrint.setWeight(1);
        lLPrintTTL.addItem(rootTextPrint);
        //金额
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("金额");
        rootTextPrint.setWeight(1);
        rootTextPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        lLPrintTTL.addItem(rootTextPrint);
        llPrint.addItem(lLPrintTTL);

        llPrint.addItem(new DottedLine());
        //迭代打印数据
        int quantity = 0;
        for (int i = 0; i < recordsBean.getWaimaiDetailList().size(); i++) {
            WaimaiOrder.RecordsBean.WaimaiDetailListBean WaimaiDetailListBean = recordsBean.getWaimaiDetailList().get(i);
            //过滤餐盒费配送费
            if (("777777777".equals(WaimaiDetailListBean.getBarCode()) && "餐盒费".equals(WaimaiDetailListBean.getGoodsName())) ||
                    ("888888888".equals(WaimaiDetailListBean.getBarCode()) && "配送费".equals(WaimaiDetailListBean.getGoodsName()))) {
                // The same fixed barcode and name pairs are filtered out of the goods rows here.
                continue;
            }
            quantity += WaimaiDetailListBean.getQuantity();
            lLPrintTTL = new LinearLayoutPrint();
            //商品
            rootTextPrint = new TextPrint();
            rootTextPrint.setText(WaimaiDetailListBean.getGoodsName());
            rootTextPrint.setWeight(2);
            lLPrintTTL.addItem(rootTextPrint);
            //单价
            rootTextPrint = new TextPrint();
            rootTextPrint.setText(Decimal.getTwoDecimals(WaimaiDetailListBean.getPrice()));
            rootTextPrint.setWeight(1);
            lLPrintTTL.addItem(rootTextPrint);
            //数量
            rootTextPrint = new TextPrint();
            rootTextPrint.setText(MyDecimal.getThree(WaimaiDetailListBean.getQuantity()));
            rootTextPrint.setWeight(1);
            lLPrintTTL.addItem(rootTextPrint);
            // 小计
            rootTextPrint = new TextPrint();
            rootTextPrint.setText(Decimal.getTwoDecimals(WaimaiDetailListBean.getTotal()));
            rootTextPrint.setWeight(1);
            rootTextPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            lLPrintTTL.addItem(rootTextPrint);
            llPrint.addItem(lLPrintTTL);
        }
        //分割线
        llPrint.addItem(new DottedLine());
        // The quantity summary again counts only the goods rows that were printed.
        if (quantity != 0) {
            // 数量：
            rootTextPrint = new TextPrint();
            rootTextPrint.setText("数量:" + quantity);
            llPrint.addItem(rootTextPrint);
        }

        LinearLayoutPrint moneylay = new LinearLayoutPrint();
        // 餐盒费：
        rootTextPrint = new TextPrint();
        rootTextPrint.setText("餐盒费:" + MyDecimal.money￥(C.currency, recordsBean.getBoxPrice()));
        rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        moneylay.addItem(rootTextPrint);
        // Only the box fee is shown. This receipt has no delivery-fee cell and no original-price
        // line.
        llPrint.addItem(moneylay);
        //分割线
        llPrint.addItem(new DottedLine());

        LinearLayoutPrint orderTypeLay = new LinearLayoutPrint();
        //支付名称
        rootTextPrint = new TextPrint();
        // The payment name is printed through toString, so this line needs a non-null pay name
        // from the order.
        rootTextPrint.setText("支付名称:" + recordsBean.getPayName().toString());
        rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        orderTypeLay.addItem(rootTextPrint);
        llPrint.addItem(orderTypeLay);


        LinearLayoutPrint paylay = new LinearLayoutPrint();
        //支付金额
        rootTextPrint = new TextPrint();
        // The amount paid is the order total converted with Double.valueOf and formatted with the
        // currency symbol.
        rootTextPrint.setText("支付金额:" + MyDecimal.money￥(C.currency, Double.valueOf(recordsBean.getTotalPrice())));
        rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        paylay.addItem(rootTextPrint);
        llPrint.addItem(paylay);

        List<DiscountBean> discountList = null;
        LinearLayoutPrint discountView = new LinearLayoutPrint();
        //查看是否有优惠
        if (!TextUtils.isEmpty(recordsBean.getUserExtraInfo()) && recordsBean.getUserExtraInfo().length() > 2) {

            // The discount row is added only when the discount JSON is present. The sum is shown
            // on its own and is not added to any other printed amount here.
            discountList = new Gson().fromJson(recordsBean.getUserExtraInfo(), new TypeToken<List<DiscountBean>>() {
            }.getType());
            double preferent = 0;
            for (int i = 0; i < discountList.size(); i++) {
                if (!TextUtils.isEmpty(discountList.get(i).getReduceFree())) {
                    preferent = BigDecimalUtil.add(preferent, Double.valueOf(discountList.get(i).getReduceFree()));
                }
            }

            //优惠金额：
            rootTextPrint = new TextPrint();
            // The discount line is formatted with MyDecimal.money￥, like the paid amount above it.
            rootTextPrint.setText("优惠金额:" + MyDecimal.money￥(C.currency, preferent));
            rootTextPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            discountView.addItem(rootTextPrint);
            llPrint.addItem(discountView);
        }

        //自定义页尾
        String receiptsTail = Sp.getReceiptsTail();
        if (!TextUtils.isEmpty(receiptsTail)) {
            TextPrint breakPrint = new TextPrint();
            breakPrint.setHeight(15);
            llPrint.addItem(breakPrint);
            breakPrint = new TextPrint();
            breakPrint.setText(receiptsTail);
            llPrint.addItem(breakPrint);
        }

        //打印页尾图片
        if (Sp.isReceiptsPicTail()) {
            Bitmap bmpHeader = BitmapFactory.decodeFile(C.PATH_ReceiptsPicTail);
            if (bmpHeader != null) {
                llPrint.addItem(new BmpPrint(bmpHeader));
            }
        }

        printBean.setContents(new CanvasPrint(llPrint));
        PrinterConfig printerConfig = new PrinterConfig();
        printerConfig.rollnRows = Sp.getRollnRows();
        printBean.setPrinterConfig(printerConfig);

        // Unlike salesTakeout, both modes here repeat the receipt according to the sales copy
        // setting.
        int i = 0;
        if (Sp.getPrint_text()) {
            PrinterInfo printerInfo = PrinterInfo.getDefaultPrinter(MyApp.getContext(), PrinterInfo.PrinterType.小票, Sp.getPrinterSize(), Sp.getNetworkPrinting(), SPUtils.getString("printDeviceTypeGroup", "auto"), SPUtils.getString("ADDRESS_PRINT_BT_DEVICE_DEFAULT", ""), SPUtils.getString("ADDRESS_PRINT_USB_DEVICE_DEFAULT", ""));
            if (printerInfo != null) {
                printerInfo.setRoll(Sp.getRollnRows());
            }
            if (Sp.getNetworkPrinting()) {
                printerInfo.setPrinterEnum(PrinterInfo.PrinterEnum.ETHERNET);
                printerInfo.setAddress(Sp.getNetAddress());
            }

            // Each copy creates a new TakeoutPrinter from the same order and title.
            for (int j = 0; j < Integer.parseInt(Sp.getCopiesSales()); j++) {
                boolean b = Printer.getInstance(MyApp.getContext()).print(printerInfo, new TakeoutPrinter(recordsBean, title), MyApp.getContext());
                if (b) {
                    i = 1;
                } else {
                    i = -1;
                }
            }
        } else {
            i = printImg(printBean, Integer.parseInt(Sp.getCopiesSales()));
        }
        return i;
    }

    /**
     * Returns the length of the text in GB2312 bytes: 2 for each Chinese character and 1 for each
     * ASCII one, so 订单号:A1 measures 9. Characters that GB2312 cannot encode become one replacement
     * byte each.
     */
    public static int getByteLength(String str) {
        return str.getBytes(Charset.forName("GB2312")).length;
    }
}
