/*
 * Builds the ESC/POS command stream for a sales receipt from a sales header, its detail lines, its
 * payments and an optional point-ledger entry. buildPrint runs top to bottom: optional header
 * image, a title chosen by sales type and reprint flag, store name and custom header text, staff,
 * an item table whose column layout depends on C.ticket.isShowRetail, totals and discounts, a
 * member block when the sale has a customer code, payments then change, remark, optional brand
 * code and footer text, and an optional tail image. Layout switches read from Sp, SPUtils and C at
 * build time, so a settings change shows on the next build.
 */
package com.evvitor.aibaopos.printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ralvitec.printer.MouldPrinter;
import com.ralvitec.printer.PrinterInfo;
import com.pelronex.bean.QRCodeUtils;
import com.gprinter.command.EscCommand;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.SPUtils;

import java.util.List;

public class SalesPrinter extends MouldPrinter {
    private POS_SalesH pos_salesH;
    private List<POS_SalesDetail> pos_salesDetails;
    private List<POS_SalesPay> pos_salesPays;
    /**
     * May be null; the points-earned line then shows 0.
     */
    private POS_CustPointLedger pos_pointLedger;
    private boolean isRePrint;

    public SalesPrinter(POS_SalesH pos_salesH, List<POS_SalesDetail> pos_salesDetails, List<POS_SalesPay> pos_salesPays, POS_CustPointLedger pos_pointLedger, boolean isRePrint) {
        this.pos_salesH = pos_salesH;
        this.pos_salesDetails = pos_salesDetails;
        this.pos_salesPays = pos_salesPays;
        this.pos_pointLedger = pos_pointLedger;
        this.isRePrint = isRePrint;
    }


    @Override
    protected EscCommand buildPrint(PrinterInfo info, boolean isPreview) {
        // PrinterSize is taken from info on every build, before any padding or line helper runs.
        PrinterSize = info.getPrinterSize();

        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//初始化打印机

        //图片额外头
        if (Sp.isReceiptsPicHead()) {
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
            addBitmap(esc,
                    BitmapFactory.decodeFile(C.PATH_ReceiptsPicHead)
            );
        }

        // The printCenterHead tag defaults to true, so the title and store name are centred unless
        // the tag is stored as false.
        if (SPUtils.getBooleanTag("printCenterHead", true))
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        String receipt = "";
        SalesType salesType = pos_salesH.getSalesType();
        // Ordinary sales of type S get no title text; every other sales type prints its getDesc()
        // as the title.
        switch (salesType) {
            case S:
                break;
            default:
                receipt = pos_salesH.getSalesType().getDesc();
        }
        // The dash is only added when a type title exists: a reprinted S sale prints just "重印单",
        // while another type prints its description followed by "-重印单".
        if (isRePrint) {
            if (!TextUtils.isEmpty(receipt)) {
                receipt = receipt + "-";
            }
            receipt = receipt + "重印单";
        }
        esc.addText(receipt);
        esc.addPrintAndLineFeed();

        //店名
        esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);
        esc.addText(C.StoreName);
        esc.addPrintAndLineFeed();

        //额外说明
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);
        String receiptsHead = Sp.getReceiptsHead();
        if (!TextUtils.isEmpty(receiptsHead)) {
            esc.addText(receiptsHead);
            esc.addPrintAndLineFeed();
        }

        //----------营业员------------
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        //店号、收银员
        appendSpaceLeft(esc, "店号:".concat(C.StoreUserCode), 24);
        appendSpaceRight(esc, "收银员:".concat(pos_salesH.getCashierName()), 24);
        esc.addPrintAndLineFeed();
        //导购员
        String sTeamMemberName = pos_salesH.getSalesmanName1();
        if (!TextUtils.isEmpty(sTeamMemberName)) {
            esc.addText("导购员:".concat(sTeamMemberName));
            esc.addPrintAndLineFeed();
        }

        //----------商品------------
        if (C.ticket.isShowRetail) {
            appendSpaceLeft(esc, "原价", 12);
            appendSpaceLeft(esc, "现价", 12);
            appendSpaceLeft(esc, "数量", 12);
        } else {
            appendSpaceLeft(esc, "现价", 12);
            appendSpaceLeft(esc, "数量", 24);
        }
        appendSpaceRight(esc, "金额", 12);
        esc.addPrintAndLineFeed();

        addLine(esc);

        for (int i = 0; i < pos_salesDetails.size(); i++) {
            POS_SalesDetail pos_salesDetail = pos_salesDetails.get(i);

            // The item line reads like "1.name(code)": the index is 1-based, and the code in
            // brackets is added only when Sp.getPrintCode() is true.
            esc.addText((i + 1) + ".".concat(pos_salesDetail.getItemName()) + (Sp.getPrintCode() ? "(" + pos_salesDetail.getItemCode() + ")" : ""));
            esc.addPrintAndLineFeed();

            if (C.ticket.isShowRetail) {
                appendSpaceLeft(esc, Decimal.getTwoDecimals(pos_salesDetail.getRetailPrice()), 12);
                appendSpaceLeft(esc, Decimal.getTwoDecimals(pos_salesDetail.getShopPrice()), 12);
                // Quantity is formatted by MyDecimal.getThree with the unit name appended directly
                // after it.
                appendSpaceLeft(esc, MyDecimal.getThree(pos_salesDetail.getSalesQty()).concat(pos_salesDetail.getUnitName()), 12);
            } else {
                appendSpaceLeft(esc, Decimal.getTwoDecimals(pos_salesDetail.getShopPrice()), 12);
                appendSpaceLeft(esc, MyDecimal.getThree(pos_salesDetail.getSalesQty()).concat(pos_salesDetail.getUnitName()), 24);
            }
            // The amount cell carries its own newline, which ends the row instead of a separate
            // addPrintAndLineFeed call.
            appendSpaceRight(esc, Decimal.getTwoDecimals(pos_salesDetail.getShopAmt()) + "\n", 12);
        }

        addLine(esc);
        //小计
        appendSpaceLeft(esc, "小计", 24);
        appendSpaceLeft(esc, MyDecimal.getQty(pos_salesH.getSalesQty()), 12);

        // The subtotal adds back the markdown, rounding and discount to the payable amount; for
        // example 90 + 5 + 0.5 + 4.5 gives "100.00".
        String xj = Decimal.getTwoDecimals(BigDecimalUtil.add(BigDecimalUtil.add(BigDecimalUtil.add(pos_salesH.getSalesAmt(), pos_salesH.getFullMarkdownAmt()), pos_salesH.getRoundAmt()), pos_salesH.getTTLDiscAmt()));

        // The formatted subtotal string is parsed back to a double because Decimal.money￥ takes a
        // numeric amount.
        appendSpaceRight(esc, Decimal.money￥(C.currency, Double.parseDouble(xj)), 12);
        esc.addPrintAndLineFeed();

        //优惠
        String Youhui;
        // The discount line is never printed for return sales of type R, and for other types only
        // when markdown plus discount is non-zero.
        if (SalesType.R.compareTo(pos_salesH.getSalesType()) != 0) {
            double youhui = BigDecimalUtil.add(pos_salesH.getFullMarkdownAmt(), pos_salesH.getTTLDiscAmt());
            if (youhui != 0) {
                Youhui = Decimal.getTwoDecimals(youhui);
                // A 36-column label and a 12-column value fill the 48 columns of this row.
                appendSpaceLeft(esc, "优惠", 36);
                appendSpaceRight(esc, "-".concat(Youhui), 12);
            }
        }

        addLine(esc);

        //抹零
        String ML = Decimal.getTwoDecimals(pos_salesH.getRoundAmt());
        // The check runs on the already formatted value, so rounding below two decimals counts as
        // zero.
        if (Double.parseDouble(ML) != 0) {
            // The sign is rebuilt from the absolute value, so a round amount of -0.30 prints as
            // "零头:-0.3", with the double's own formatting rather than two decimals.
            appendSpaceRight(esc, "零头:" + "-" + Math.abs(Double.valueOf(ML)), 48);
            esc.addPrintAndLineFeed();
        }
        //应付
        appendSpaceRight(esc, "应付:".concat(Decimal.money￥(C.currency, pos_salesH.getSalesAmt())), 48);
        esc.addPrintAndLineFeed();

        // The whole-order discount shown here sums the full-order and single-item discount totals,
        // separate from the 优惠 figure above.
        double ddYHJ = BigDecimalUtil.add(pos_salesH.getFullOrderTTLDiscAmt(), pos_salesH.getSingleTTLDiscAmt());

        appendSpaceLeft(esc, "整单优惠:".concat(Decimal.money￥(C.currency, ddYHJ)), 12);
        esc.addPrintAndLineFeed();

        appendSpaceLeft(esc, "原价总价:".concat(Decimal.money￥(C.currency, pos_salesH.getRetailAmt())), 12);
        esc.addPrintAndLineFeed();

        //----------积分------------
        if (!TextUtils.isEmpty(pos_salesH.getCustCode())) {

            //会员余额、积分
            appendSpaceLeft(esc, "会员:".concat(pos_salesH.getCustCode()), 24);
            appendSpaceRight(esc, "余额:".concat(Decimal.money￥(C.currency, pos_salesH.getCustBalance())), 24);
            esc.addPrintAndLineFeed();
            appendSpaceLeft(esc, "本次积分:".concat(Integer.toString(pos_pointLedger != null ? pos_pointLedger.getPointValue() : 0)), 24);
            // Total points stay blank when the customer or its point balance is missing.
            appendSpaceRight(esc, "总积分:".concat(pos_salesH.getPos_Customer() != null && pos_salesH.getPos_Customer().getPos_custPointBalance() != null ? Integer.toString(pos_salesH.getPos_Customer().getPos_custPointBalance().getTTLPoints()) : ""), 24);
            esc.addPrintAndLineFeed();

            // Name, mobile and address are added only for sales of type W whose customer is loaded.
            if (SalesType.W.compareTo(pos_salesH.getSalesType()) == 0 && pos_salesH.getPos_Customer() != null) {
                esc.addText("会员名:" + pos_salesH.getPos_Customer().getCustName());
                esc.addPrintAndLineFeed();
                esc.addText("手机号:" + pos_salesH.getPos_Customer().getCustMobile());
                esc.addPrintAndLineFeed();
                esc.addText("地址:" + pos_salesH.getPos_Customer().getAddr());
                esc.addPrintAndLineFeed();
            }

        }
        esc.addText("销售时间:".concat(pos_salesH.getCreatedTime()));
        esc.addPrintAndLineFeed();

        addLine(esc);
        //支付明细
        for (int i = pos_salesPays.size() - 1; i >= 0; i--) {
            POS_SalesPay pos_salesPay = pos_salesPays.get(i);
            String payName = pos_salesPay.getPayName();
            if (pos_salesPay.getChangeFlag() != 1) {
                esc.addText(payName.concat(":".concat(Decimal.getTwoDecimals(pos_salesPay.getPayAmt()))));
                esc.addPrintAndLineFeed();
            }
        }

        // A second pass over the same list prints change entries, flag 1, under the label 找零, so
        // change always follows all tender lines.
        for (int i = pos_salesPays.size() - 1; i >= 0; i--) {
            POS_SalesPay pos_salesPay = pos_salesPays.get(i);
            String payName = pos_salesPay.getPayName();
            if (pos_salesPay.getChangeFlag() == 1) {
                esc.addText("找零".concat(":".concat(Decimal.getTwoDecimals(pos_salesPay.getPayAmt()))));
                esc.addPrintAndLineFeed();
            }
        }

        //----------备注说明------------
        if (!TextUtils.isEmpty(pos_salesH.getRemark())) {
            esc.addText("备注:".concat(pos_salesH.getRemark()));
            esc.addPrintAndLineFeed();
        }
        // The brand-code bitmap is made from the sales number at the configured printer width,
        // then the number is printed in text below it.
        if (Sp.isBrandCode()) {
            //品牌码
            Bitmap brandCode = QRCodeUtils.CreateBrandCode(
                    pos_salesH.getSalesNo(),
                    null,
                    Sp.getPrinterWidth(),
                    22,
                    true
            );
            addBitmap(esc, brandCode);
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
            esc.addText("单号：" + pos_salesH.getSalesNo());
            esc.addPrintAndLineFeed();
        }
        //----------预留说明------------
        String receiptsTail = Sp.getReceiptsTail();
        if (!TextUtils.isEmpty(receiptsTail)) {
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
            esc.addText(receiptsTail);
            esc.addPrintAndLineFeed();
        }
        //图片额外尾
        if (Sp.isReceiptsPicTail()) {
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
            addBitmap(esc,
                    BitmapFactory.decodeFile(C.PATH_ReceiptsPicTail)
            );
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        }

        return esc;
    }

}
