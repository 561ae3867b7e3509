/*
 * Turns the cart's lines into a stored stock in/out document. The in and out buttons pass IN or
 * OUT to the base class's save. saveDoc writes one detail row per line, moves stock by each line's
 * quantity with the sign of the document type, and writes the head with the totals last. One id
 * and number created at the start link the head, every detail row and every stock change, and the
 * number is returned. Closing removes this fragment from the host through main().
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.view.View;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKOutInDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKOutInHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockWrite;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.List;

/**
 * 库存调整: the cart collects the items at purchase price (出货单, SalesType OUT); 入库 or 出库
 * stores a stock in/out document (POS_STKOutInH, DocType IN / OUT) with its lines and moves the
 * stock up or down by the quantities.
 */
public class StockAdjHFragment extends BaseDocHFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_stock_adj_h;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        setViewClick(findViewById(R.id.btn_in), findViewById(R.id.btn_out));
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.btn_in:
                save("IN");
                break;
            case R.id.btn_out:
                save("OUT");
                break;
            default:
                super.onMultiClick(v);
                break;
        }
    }

    @Override
    protected SalesType salesType() {
        return SalesType.OUT;
    }

    @Override
    protected void close() {
        main().removeStockAdjHFragment();
    }

    @Override
    protected String saveDoc(String docType, List<POS_SalesDetail> lines, String remark) {
        String id = SqlUtils.getUUID();
        String no = docNo(docType);
        String now = DateUtil.currentTime();
        // 出库 takes the quantities off the stock
        int sign = "OUT".equals(docType) ? -1 : 1;
        double ttlQty = 0;
        double ttlAmt = 0;
        POS_STKOutInDetailWrite detailWrite = new POS_STKOutInDetailWrite();
        POS_StockWrite stockWrite = new POS_StockWrite();
        for (int i = 0; i < lines.size(); i++) {
            POS_SalesDetail line = lines.get(i);
            double price = price(line);
            // The amount is price times quantity, for example 1.2 times 5 gives 6, and it stays
            // positive in both directions.
            double amt = BigDecimalUtil.mul(price, line.getSalesQty());
            POS_STKOutInDetail detail = new POS_STKOutInDetail();
            detail.setId(SqlUtils.getUUID());
            detail.setStoreId(C.StoreId);
            detail.setOutInId(id);
            detail.setOutInNo(no);
            // Sort numbers start at 1 and follow the cart order.
            detail.setSortNo(i + 1);
            detail.setItemId(line.getItemId());
            detail.setItemCode(line.getItemCode());
            detail.setItemName(line.getItemName());
            detail.setUnitName(line.getUnitName());
            detail.setPrice(price);
            detail.setQty(line.getSalesQty());
            detail.setAmt(amt);
            detail.setCreatedBy(C.posStaff.getId());
            detail.setCreatedTime(now);
            detailWrite.replace(detail);
            // Only the stock change is signed. With OUT and a quantity of 3, the stock call gets
            // -3 while the detail row and the totals record 3, so only the document type tells the
            // direction. Any type other than OUT raises stock.
            stockWrite.changeQty(line.getItemId(), line.getItemCode(), sign * line.getSalesQty(), docType, id, no);
            ttlQty = BigDecimalUtil.add(ttlQty, line.getSalesQty());
            ttlAmt = BigDecimalUtil.add(ttlAmt, amt);
        }
        POS_STKOutInH head = new POS_STKOutInH();
        head.setId(id);
        head.setStoreId(C.StoreId);
        head.setOutInNo(no);
        head.setDocType(docType);
        head.setOutInDate(now);
        head.setStaffId(C.posStaff.getId());
        head.setTTLQty(ttlQty);
        head.setTTLAmt(ttlAmt);
        head.setRemark(remark);
        head.setCreatedBy(C.posStaff.getId());
        head.setCreatedTime(now);
        // The head carries the summed totals, so it is written only after the loop.
        new POS_STKOutInHWrite().replace(head);
        return no;
    }
}
