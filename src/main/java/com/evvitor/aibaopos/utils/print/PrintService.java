/*
 * Builds sales labels for items and prints them on the label printer, expanding combo items into
 * their component items. labelCommeal walks a combo's component list. It recurses into nested
 * combos and calls labelPrint once per unit of quantity for each component that has label printing
 * enabled. labelPrint lays out the store name, order suffix, price, name and sale time on a
 * canvas. printImgLabel sizes that canvas to the label paper and prints it as many times as the
 * copies setting says. A result of -1 means a print failed.
 */
package com.evvitor.aibaopos.utils.print;

import android.text.Layout;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralvitec.printer.Printer;
import com.ralvitec.printer.PrinterInfo;
import com.pelronex.bean.CanvasPrint;
import com.pelronex.bean.DrawPrint;
import com.pelronex.bean.LinearLayoutPrint;
import com.pelronex.bean.PrintBean;
import com.pelronex.bean.TextPrint;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.bean.base.BaseItem;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemCommealRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.SPUtils;

import java.util.List;

/**
 * 打印类，请谨慎修改
 */
public class PrintService {

    /**
     * Returns the result of the last label printed, or 0 when no component printed a label.
     */
    public int labelCommeal(BaseItem baseItem, String baseItemId, PrintBean printBean, String order_No, String saleTime, double strategyqty) {
        List<POS_ItemCommeal> commeallist = new POS_ItemCommealRead().PItemId(baseItemId);
        int result = 0;
        if (commeallist.size() > 0) {
            POS_ItemRead itemRead = new POS_ItemRead();
            for (POS_ItemCommeal pos_itemCommeal : commeallist) {
                POS_Item pos_item = itemRead.getId(pos_itemCommeal.getItemId());
                // A component of type G is treated as a nested combo, and its own item quantity
                // times the outer multiplier becomes the multiplier for its components.
                if (ItemType.G.compareTo(pos_item.getItemType()) == 0) {
                    result = labelCommeal(pos_item, pos_item.getId(), printBean, order_No, saleTime, pos_itemCommeal.getItemQty() * strategyqty);
                    if (result < 0) {
                        return -1;
                    }
                } else {
                    if (pos_item.isLabelPrint()) {
                        // The loop prints one label per unit of component quantity times the
                        // multiplier: a quantity of 2 with a multiplier of 3 prints 6 labels, and
                        // 1.5 × 1 prints 2 labels.
                        for (int i = 0; i < pos_itemCommeal.getItemQty() * strategyqty; i++) {
                            result = labelPrint(pos_item, printBean, Decimal.getTwoDecimals(pos_item.getRetailPrice()), order_No, saleTime);//标签打印
                            // The first failed label stops the whole combo and returns -1.
                            if (result < 0) {
                                return -1;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * price is the text of the price, already formatted to two decimals, and it is shown after the
     * currency symbol.
     */
    public int labelPrint(BaseItem pos_item, PrintBean printBean, String price, String order_No, String saleTime) {
        /*标签打印*/
        LinearLayoutPrint linearLayout = new LinearLayoutPrint();
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextPrint storeName = new TextPrint();
        storeName.setText(C.StoreName);
        storeName.setAlign(Layout.Alignment.ALIGN_CENTER);
        linearLayout.addItem(storeName);
        LinearLayoutPrint title_layout = new LinearLayoutPrint();
        TextPrint orderPrint = new TextPrint();
        // Only the last four characters of the order number are shown, so an order number shorter
        // than four characters throws StringIndexOutOfBoundsException.
        orderPrint.setText("单号:".concat(order_No.substring(order_No.length() - 4)));
        orderPrint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        title_layout.addItem(orderPrint);
        TextPrint textPrint = new TextPrint();
        textPrint.setText("价格:".concat(C.currency).concat(price));
        textPrint.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        // A weight of 1 lets the price take the rest of the row, aligned to the edge opposite the
        // order number.
        textPrint.setWeight(1);
        title_layout.addItem(textPrint);
        linearLayout.addItem(title_layout);
        TextPrint textPrint1 = new TextPrint();
        textPrint1.setText("品名:".concat(StringUtils.nameSpec(pos_item.getItemName(), pos_item.getSpecification())));
        textPrint1.setMaxLines(2);
        linearLayout.addItem(textPrint1);
        TextPrint timePrint = new TextPrint();
        timePrint.setText("销售时间:".concat(saleTime));
        timePrint.setSize(TextPrint.SMALL);
        linearLayout.addItem(timePrint);
        printBean.setContents(new CanvasPrint(linearLayout));
        return printImgLabel(printBean);
    }


    private static int printImgLabel(PrintBean printBean) {
        PrinterInfo printerInfo = PrinterInfo.getDefaultPrinter(MyApp.getContext(), PrinterInfo.PrinterType.标签, Sp.getPrinterSize(), Sp.getNetworkPrinting(), SPUtils.getString("printDeviceTypeGroup", "auto"),
                SPUtils.getString("ADDRESS_PRINT_BT_DEVICE_DEFAULT", ""), SPUtils.getString("ADDRESS_PRINT_USB_DEVICE_DEFAULT", ""));
        if (printerInfo != null) {
            printerInfo.setRoll(Sp.getRollnRows());
        }
        if (printerInfo != null && printerInfo.getPrinterEnum() == PrinterInfo.PrinterEnum.ETHERNET) {
            printerInfo.setAddress(Sp.getNetAddress());
        }
        int result = 0;
        CanvasPrint contents = printBean.getContents();
        if (contents != null) {
            // A margin is trimmed from the paper size: a 40 × 30 mm label gives a 37 × 28 mm
            // drawing area.
            int space = 3;
            int width = printBean.getPrinterWidth() - space;
            int height = printBean.getPrinterHeight() - (space - 1);
            int paper = printBean.getPrinterWidth() == 75 ? 3 : printBean.getPrinterWidth() == 30 ? 4 : 2;
            Printer.getInstance(MyApp.getContext()).setTagParas(0, 0, width, height, paper, 1, 1);
            //主布局,高度和宽度固定值(单位mm)*8(倍数)
            DrawPrint viewRoot = contents.getRootLayout();
            // Millimetres are scaled by 8, so a 37 mm width becomes 296 pixels.
            viewRoot.setWidth(width * 8);
            viewRoot.setHeight(height * 8);
            // The copies setting is parsed on every pass, and a non-numeric value throws
            // NumberFormatException.
            for (int i = 0; i < Integer.parseInt(Sp.getCopiesSales()); i++) {
                boolean cpc_result = Printer.getInstance(MyApp.getContext()).printImg(printerInfo, contents.draw(), MyApp.getContext());
                // A failed copy keeps the result at -1.
                result = cpc_result && result >= 0 ? 1 : -1;
            }
        }
        return result;
    }

}
