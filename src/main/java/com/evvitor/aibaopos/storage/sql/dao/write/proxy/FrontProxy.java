/*
 * Saves one finished sale. sales() stamps the header, writes each line and moves stock through
 * stock(), and writes the payments while summing the stored-value (AD) and charge (SZ) amounts. It
 * then lets member() post points and customer balances, and only after that writes the header row
 * itself. Callers go through INSTANCE, a ProxyHandler proxy around a Front, so the caller only
 * queues the work. The receipt print is handed to C.printPool with the same header, lines,
 * payments and point ledger that were saved.
 */
package com.evvitor.aibaopos.storage.sql.dao.write.proxy;

import android.os.Handler;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.ProxyHandler;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.SalesParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemCommealRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesPayWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockWrite;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.baselibrary.base.BaseApplication;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 前台写操作. Each call runs later on the database thread in one transaction (ProxyHandler); the
 * Handler argument then gets what=200 with the method's return value after the commit, or what=-1
 * with the error text after the rollback. The call itself returns null at once.
 */
public interface FrontProxy {

    /**
     * Built once when the interface is first used; every caller shares this proxy and the single
     * Front behind it, which keeps no fields of its own.
     */
    FrontProxy INSTANCE = ProxyHandler.newProxy(FrontProxy.class, new Front());

    static FrontProxy instance() {
        return INSTANCE;
    }

    /**
     * 保存销售单: header with its sales number, lines, payments, stock, member points and stored
     * value; prints the receipt when asked. Returns the saved header.
     */
    POS_SalesH sales(Handler handler, SalesParam param);

    class Front implements FrontProxy {

        @Override
        public POS_SalesH sales(Handler handler, SalesParam param) {
            // The header object is changed in place, and it is also the value returned, so the
            // same object ends up carrying the new Id, number and totals.
            final POS_SalesH h = param.pos_salesH;
            // One timestamp string serves as the header's save time; the sales number takes its
            // own reading of the clock, to the millisecond.
            String now = DateUtil.currentTime();
            // 单号: 单据类型、收银机与时间, e.g. S0120240101120000123
            String no = h.getSalesType().name() + C.POSId + DateUtil.parseDateToStr(new Date(), "yyyyMMddHHmmssSSS");
            // setSave runs before any line or payment is linked, so each of them is tied to a
            // header that already carries its Id and sales number.
            h.setSave(SqlUtils.getUUID(), no, now, param.staff, C.StoreId, C.POSId, C.HandoverId);
            // An empty remark takes the pay name; a remark the cashier already entered is kept.
            if (TextUtils.isEmpty(h.getRemark()) && !TextUtils.isEmpty(param.PayName)) {
                h.setRemark(param.PayName);
            }
            POS_SalesDetailWrite detailWrite = new POS_SalesDetailWrite();
            POS_StockWrite stockWrite = new POS_StockWrite();
            // These are running totals for the header, built line by line; the negative quantities
            // on a return lower them.
            double qty = 0, fullOrder = 0;
            // Each line gets a fresh UUID, so saving the same SalesParam twice writes new line
            // rows rather than overwriting the old ones.
            for (POS_SalesDetail d : param.salesDetails) {
                d.setId(SqlUtils.getUUID());
                d.setSales(h);
                detailWrite.replace(d);
                // Stock moves line by line within this same call. An exception from any line
                // leaves sales() before the header is written.
                stock(stockWrite, d, h);
                qty = BigDecimalUtil.add(qty, d.getSalesQty());
                fullOrder = BigDecimalUtil.add(fullOrder, d.getFullOrderTTLDiscAmt());
            }
            // The totals are set here, after the loop, but the header row is written further down,
            // so these values do reach the database.
            h.setSalesQty(qty);
            h.setFullOrderTTLDiscAmt(fullOrder);
            // 付款 (储值卡 AD 扣会员储值, 赊账 SZ 记会员欠款)
            final List<POS_SalesPay> pays = new ArrayList<>(param.salesPayMap.values());
            // The payments list is a copy of the map's values, so the print job works from the
            // same list that was saved. AD and SZ are summed separately, so member() applies each
            // of them in one step.
            POS_SalesPayWrite payWrite = new POS_SalesPayWrite();
            double stored = 0, charge = 0;
            for (POS_SalesPay pay : pays) {
                pay.setSales(SqlUtils.getUUID(), h);
                payWrite.replace(pay);
                // Pay codes are compared exactly; any other code is only recorded as a payment
                // row. Example: AD 30, AD 20 and a cash payment of 10 give stored 50 and charge 0.
                if ("AD".equals(pay.getPayCode())) {
                    stored = BigDecimalUtil.add(stored, pay.getPayAmt());
                } else if ("SZ".equals(pay.getPayCode())) {
                    charge = BigDecimalUtil.add(charge, pay.getPayAmt());
                }
            }
            // This must run before the header is written, because it sets the customer balance on
            // h and the replace below stores that value.
            final POS_CustPointLedger ledger = member(h, param.salesDetails, stored, charge);
            new POS_SalesHWrite().replace(h);
            // The receipt prints on C.printPool, so the save does not wait for the printer; the
            // ledger passed along is null when no points were posted.
            if (param.isReceiptPrinter) {
                final List<POS_SalesDetail> details = param.salesDetails;
                C.printPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        PrintUtils.sales(BaseApplication.getContext(), h, details, pays, ledger, false, true);
                    }
                });
            }
            return h;
        }

        /**
         * 库存: sold quantities leave the stock (a return's negative quantity puts them back);
         * service items and items without stock management are left alone, and a package moves the
         * stock of its parts.
         */
        private void stock(POS_StockWrite write, POS_SalesDetail d, POS_SalesH h) {
            // Nothing moves for items marked as not stocked or for service items, whatever
            // quantity was sold.
            if (!d.isStock() || d.getItemType() == ItemType.S) {
                return;
            }
            // Each stock change carries the sales type name, the header Id and the sales number.
            String type = h.getSalesType().name();
            // Only a package looks up its parts. A package with no part rows falls through and
            // moves its own stock, like a normal item.
            List<POS_ItemCommeal> parts = d.getItemType() == ItemType.G
                    ? new POS_ItemCommealRead().PItemId(d.getItemId()) : Collections.<POS_ItemCommeal>emptyList();
            if (parts.isEmpty()) {
                // The sold quantity is negated: selling 3 gives -3, and a return line of -2 gives
                // +2.
                write.changeQty(d.getItemId(), d.getItemCode(), -d.getSalesQty(), type, h.getId(), h.getSalesNo());
                return;
            }
            POS_ItemRead itemRead = new POS_ItemRead();
            // Each part moves the sold quantity times its ItemQty; for example, 2 packages with a
            // part quantity of 3 take 6 of that part.
            for (POS_ItemCommeal part : parts) {
                // A part whose item row cannot be read still moves stock, with a null item code.
                POS_Item item = itemRead.getId(part.getItemId());
                write.changeQty(part.getItemId(), item == null ? null : item.getItemCode(),
                        -BigDecimalUtil.mul(d.getSalesQty(), part.getItemQty()), type, h.getId(), h.getSalesNo());
            }
        }

        /**
         * 会员: points by the store's CustomerPoint parameters (OpenCustPoint Y, ConsumeAmt per
         * point, ByPointType 0 paid / 1 retail amount, ByPointScope 0 all / 1 point items) for a
         * grade that earns points; stored value and charge by the AD and SZ payments. Returns the
         * point ledger row, or null.
         */
        private POS_CustPointLedger member(POS_SalesH h, List<POS_SalesDetail> lines, double stored, double charge) {
            POS_Customer cust = h.getPos_Customer();
            // A sale with no customer changes no customer data and leaves the header's CustBalance
            // unset.
            if (cust == null) {
                return null;
            }
            // The ledger stays null when points are off or the sale earns none, and the printer
            // then receives null.
            POS_CustPointLedger ledger = null;
            POS_StoreParamRead read = new POS_StoreParamRead();
            POS_CustGrade grade = cust.getPOS_CustGrade();
            // ConsumeAmt is the amount per point and defaults to 1. A non-numeric value makes
            // parseDouble throw NumberFormatException, which ends the whole save.
            double consume = Double.parseDouble(read.getValue("CustomerPoint", "ConsumeAmt", "1"));
            // Points need the switch on, a grade that earns points and a positive ConsumeAmt; the
            // last condition also keeps the division below from dividing by zero.
            if (SqlUtils.toBoolean(read.getValue("CustomerPoint", "OpenCustPoint", "N")) && grade != null && grade.isPoint() && consume > 0) {
                // Both flags default to 0, which means the paid amount is counted over all lines.
                boolean retail = "1".equals(read.getValue("CustomerPoint", "ByPointType", "0"));
                boolean pointItems = "1".equals(read.getValue("CustomerPoint", "ByPointScope", "0"));
                double base = 0;
                for (POS_SalesDetail d : lines) {
                    // Under the point-items scope, a line whose item is missing is left out of the
                    // base.
                    if (!pointItems || (d.getPOS_Item() != null && d.getPOS_Item().isPoint())) {
                        base = BigDecimalUtil.add(base, retail ? BigDecimalUtil.mul(d.getRetailPrice(), d.getSalesQty()) : d.getSalesAmt());
                    }
                }
                // The cast truncates toward zero: a base of 125.5 with a ConsumeAmt of 10 gives 12
                // points, and a return base of -125.5 gives -12.
                int points = (int) BigDecimalUtil.div(base, consume);
                if (points != 0) {
                    // The customer object carries the new total, so both the ledger row and the
                    // balance row written below use it.
                    cust.setTTLPoints(cust.getTTLPoints() + points);
                    ledger = new POS_CustPointLedger(SqlUtils.getUUID(), cust.getId(), h, points, cust.getTTLPoints());
                    new POS_CustPointLedgerWrite().replace(ledger);
                }
            }
            // Stored-value payments reduce TTLRecharge: a balance of 200 with 50 paid by AD leaves
            // 150.
            if (stored != 0) {
                cust.setTTLRecharge(BigDecimalUtil.sub(cust.getTTLRecharge(), stored));
            }
            // The balance row is written whenever points or stored value changed; a charge on its
            // own does not write it.
            if (ledger != null || stored != 0) {
                new POS_CustPointBalanceWrite().insert(cust);
            }
            // The charge is added both in memory and in SQL. IFNULL makes a NULL column count as
            // 0, and the same statement sets IsUpload to 0.
            if (charge != 0) {
                cust.setTtlchargeAccount(BigDecimalUtil.add(cust.getTtlchargeAccount(), charge));
                new POS_CustomerWrite().execSQL("UPDATE POS_Customer SET TtlchargeAccount = IFNULL(TtlchargeAccount, 0) + ?, IsUpload = 0 WHERE Id = ?",
                        charge, cust.getId());
            }
            // CustBalance is the stored-value balance after this sale's AD payments, and it is set
            // even when nothing changed.
            h.setCustBalance(cust.getTTLRecharge());
            return ledger;
        }
    }
}
