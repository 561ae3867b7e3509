/*
 * Builds the ESC/POS command stream of a delivery-order slip, the text mode of
 * PrintUtils.salesTakeout and salesWangdianTakeout: title, store, order, the goods (box and
 * delivery fee lines left out), remark, discounts from userExtraInfo, fees, totals, the recipient
 * and, when there is one, the courier.
 */
package com.evvitor.aibaopos.printer;

import android.text.TextUtils;

import com.evvitor.aibaopos.http.bean.DiscountBean;
import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.util.Decimal;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gprinter.command.EscCommand;
import com.ralvitec.printer.MouldPrinter;
import com.ralvitec.printer.PrinterInfo;

import java.util.List;

public class TakeoutPrinter extends MouldPrinter {
    private WaimaiOrder.RecordsBean recordsBean;
    /**
     * An optional subtitle, printed under the receipt head only when non-empty.
     */
    private String title;

    public TakeoutPrinter(WaimaiOrder.RecordsBean recordsBean, String title) {
        this.recordsBean = recordsBean;
        this.title = title;
    }

    @Override
    protected EscCommand buildPrint(PrinterInfo info, boolean isPreview) {
        PrinterSize = info.getPrinterSize();
        WaimaiOrder.RecordsBean r = recordsBean;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        if (!TextUtils.isEmpty(Sp.getReceiptsHead())) {
            ChargePrinter.line(esc, Sp.getReceiptsHead());
        }
        if (!TextUtils.isEmpty(title)) {
            ChargePrinter.line(esc, title);
        }
        // Only the store name line is printed with setSize switched ON. Setting it OFF right after
        // keeps the cashier and order lines unaffected.
        setSize(esc, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON);
        ChargePrinter.line(esc, C.StoreName);
        setSize(esc, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        ChargePrinter.line(esc, "收银员:" + C.posStaff.getStaffCode());
        ChargePrinter.line(esc, "订单号:" + r.getOrderId());
        ChargePrinter.line(esc, "接单时间:" + r.getCtime());
        addLine(esc);
        // The goods name takes its own line. Price, quantity and amount follow as three columns,
        // each with the width argument 16.
        ChargePrinter.line(esc, "品名");
        appendSpaceLeft(esc, "单价", 16);
        appendSpaceLeft(esc, "数量", 16);
        appendSpaceRight(esc, "金额", 16);
        esc.addPrintAndLineFeed();
        addLine(esc);
        // Sums the quantities of the goods lines that are kept. Box and delivery fee lines are
        // skipped and do not count.
        int quantity = 0;
        for (WaimaiOrder.RecordsBean.WaimaiDetailListBean d : r.getWaimaiDetailList()) {
            //过滤餐盒费配送费
            if (("777777777".equals(d.getBarCode()) && "餐盒费".equals(d.getGoodsName()))
                    || ("888888888".equals(d.getBarCode()) && "配送费".equals(d.getGoodsName()))) {
                continue;
            }
            quantity += d.getQuantity();
            ChargePrinter.line(esc, d.getGoodsName());
            appendSpaceLeft(esc, Decimal.getTwoDecimals(d.getPrice()), 16);
            appendSpaceLeft(esc, MyDecimal.getThree(d.getQuantity()), 16);
            appendSpaceRight(esc, Decimal.getTwoDecimals(d.getTotal()), 16);
            esc.addPrintAndLineFeed();
        }
        addLine(esc);
        ChargePrinter.line(esc, "备注:" + (TextUtils.isEmpty(r.getDescription()) ? "" : r.getDescription()));
        // The count line is left out when nothing was summed, for example when the order holds
        // only fee lines.
        if (quantity != 0) {
            ChargePrinter.line(esc, "数量:" + quantity);
        }
        double preferent = 0;
        // The length check skips an empty JSON array: "[]" has length 2, so no discount line is
        // printed for it.
        if (!TextUtils.isEmpty(r.getUserExtraInfo()) && r.getUserExtraInfo().length() > 2) {
            List<DiscountBean> discounts = new Gson().fromJson(r.getUserExtraInfo(), new TypeToken<List<DiscountBean>>() {
            }.getType());
            for (DiscountBean discount : discounts) {
                if (!TextUtils.isEmpty(discount.getReduceFree())) {
                    // Each non-empty reduceFree string is parsed and added. For example, "3" and
                    // "2.5" give 5.5. A non-numeric string makes Double.valueOf throw.
                    preferent = BigDecimalUtil.add(preferent, Double.valueOf(discount.getReduceFree()));
                }
            }
            ChargePrinter.line(esc, "优惠金额:" + MyDecimal.money￥(C.currency, preferent));
        }
        appendSpaceLeft(esc, "餐盒费:" + MyDecimal.money￥(C.currency, r.getBoxPrice()), 24);
        appendSpaceRight(esc, "配送费:" + MyDecimal.money￥(C.currency, r.getDeliverFee()), 24);
        esc.addPrintAndLineFeed();
        addLine(esc);
        // The original price is rebuilt as the total plus the summed discounts. For example, a
        // total of 30 with 5.5 off prints 35.5. With no discount info it equals the total.
        appendSpaceLeft(esc, "原价:" + BigDecimalUtil.add(r.getTotalPrice(), preferent), 24);
        appendSpaceRight(esc, "总计:" + r.getTotalPrice(), 24);
        esc.addPrintAndLineFeed();
        ChargePrinter.line(esc, "姓名:" + r.getRecipientName());
        ChargePrinter.line(esc, "地址:" + r.getRecipientAddress());
        // Falls back to the original recipient phone when the phone is empty or the literal "[]".
        ChargePrinter.line(esc, "电话:" + (!TextUtils.isEmpty(r.getRecipientPhone()) && !"[]".equalsIgnoreCase(r.getRecipientPhone())
                ? r.getRecipientPhone() : r.getOrgrecipientPhone()));
        addLine(esc);
        // The courier name, phone and order type are printed only when a courier name is present.
        if (!TextUtils.isEmpty(r.getDeliveryName())) {
            ChargePrinter.line(esc, "配送员:" + r.getDeliveryName());
            ChargePrinter.line(esc, "配送电话:" + (TextUtils.isEmpty(r.getDeliveryPhone()) ? "" : r.getDeliveryPhone()));
            String payType = r.getPayType();
            // Maps payType codes 1 to 5 to their labels. Any other value, including null, prints
            // 未知.
            ChargePrinter.line(esc, "订单类型:" + ("1".equals(payType) ? "货到付款" : "2".equals(payType) ? "在线支付"
                    : "3".equals(payType) ? "会员支付" : "4".equals(payType) ? "到店支付" : "5".equals(payType) ? "微信支付" : "未知"));
        }
        if (!TextUtils.isEmpty(Sp.getReceiptsTail())) {
            ChargePrinter.line(esc, Sp.getReceiptsTail());
        }
        return esc;
    }
}
