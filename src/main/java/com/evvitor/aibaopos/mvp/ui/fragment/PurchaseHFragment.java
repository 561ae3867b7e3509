/*
 * Turns the cart's lines into a stored purchase-receiving document. The save button passes type PR
 * to the base class's save. saveDoc writes one detail row per line, raises stock by each line's
 * quantity and writes the head last. The id and number made at the start are shared by every
 * detail row and stock change, which ties them together, and the document number is returned.
 * Closing removes this fragment from the host through main().
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.view.View;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PurchaseDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PurchaseHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockWrite;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.List;

/**
 * 采购收货: the cart collects the received items as a purchase (进货单, SalesType IN); 保存 stores
 * a receiving document (POS_PurchaseH, DocType PR) with its lines and raises the stock.
 */
public class PurchaseHFragment extends BaseDocHFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_purchase_h;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        setViewClick(findViewById(R.id.btn_save));
    }

    @Override
    public void onMultiClick(View v) {
        if (v.getId() == R.id.btn_save) {
            save("PR");
        } else {
            super.onMultiClick(v);
        }
    }

    @Override
    protected SalesType salesType() {
        return SalesType.IN;
    }

    @Override
    protected void close() {
        main().removePurchaseHFragment();
    }

    @Override
    protected String saveDoc(String docType, List<POS_SalesDetail> lines, String remark) {
        // One id, one number and one timestamp serve the head, all lines and all stock movements
        // of this document.
        String id = SqlUtils.getUUID();
        String no = docNo(docType);
        String now = DateUtil.currentTime();
        double ttlQty = 0;
        double ttlAmt = 0;
        POS_PurchaseDetailWrite detailWrite = new POS_PurchaseDetailWrite();
        POS_StockWrite stockWrite = new POS_StockWrite();
        for (int i = 0; i < lines.size(); i++) {
            POS_SalesDetail line = lines.get(i);
            double price = price(line);
            // A line's amount is its price times its quantity: a price of 2.5 and a quantity of 4
            // give 10, which adds 4 to the total quantity and 10 to the total amount.
            double amt = BigDecimalUtil.mul(price, line.getSalesQty());
            POS_PurchaseDetail detail = new POS_PurchaseDetail();
            detail.setId(SqlUtils.getUUID());
            detail.setStoreId(C.StoreId);
            detail.setPurchaseId(id);
            detail.setPurchaseNo(no);
            // Sort numbers start at 1 and follow the cart order.
            detail.setSortNo(i + 1);
            detail.setItemId(line.getItemId());
            detail.setItemCode(line.getItemCode());
            detail.setItemName(line.getItemName());
            detail.setUnitName(line.getUnitName());
            detail.setPurchasePrice(price);
            detail.setPurchaseQty(line.getSalesQty());
            detail.setPurchaseAmt(amt);
            detail.setRetailPrice(line.getPOS_Item().getRetailPrice());
            detail.setCreatedBy(C.posStaff.getId());
            detail.setCreatedTime(now);
            detailWrite.replace(detail);
            // Receiving raises stock, so the quantity goes in unsigned, tagged with the document
            // type, id and number.
            stockWrite.changeQty(line.getItemId(), line.getItemCode(), line.getSalesQty(), docType, id, no);
            ttlQty = BigDecimalUtil.add(ttlQty, line.getSalesQty());
            ttlAmt = BigDecimalUtil.add(ttlAmt, amt);
        }
        POS_PurchaseH head = new POS_PurchaseH();
        head.setId(id);
        head.setStoreId(C.StoreId);
        head.setPurchaseNo(no);
        head.setDocType(docType);
        head.setPurchaseDate(now);
        head.setStaffId(C.posStaff.getId());
        head.setTTLQty(ttlQty);
        head.setTTLAmt(ttlAmt);
        head.setRemark(remark);
        head.setCreatedBy(C.posStaff.getId());
        head.setCreatedTime(now);
        // The head carries the totals, so it can only be written after the loop has summed every
        // line.
        new POS_PurchaseHWrite().replace(head);
        return no;
    }
}
