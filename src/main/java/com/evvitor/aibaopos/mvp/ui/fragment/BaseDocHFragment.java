package com.evvitor.aibaopos.mvp.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.activity.base.BaseMainActivity;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;

import java.util.Date;
import java.util.List;

/**
 * Right-hand pane of the cashier screen for a stock document (purchase receiving, stock in/out).
 * While it is open the cart on the left collects the items as the pane's sales type; saving turns
 * the cart's lines into the document, moves stock with a ledger row per line, empties the cart,
 * puts it back to a sale and closes the pane through the activity's remove method.
 */
abstract class BaseDocHFragment extends MyFragment {

    protected EditText mEt_remark;

    /**
     * 购物车单据类型 while the pane is open
     */
    protected abstract SalesType salesType();

    /**
     * Saves the lines as a document of docType inside the caller's transaction; returns its number.
     */
    protected abstract String saveDoc(String docType, List<POS_SalesDetail> lines, String remark);

    /**
     * 关闭: the activity's remove method for this pane
     */
    protected abstract void close();

    protected BaseMainActivity main() {
        return (BaseMainActivity) getActivity();
    }

    @Override
    protected void bindViews() {
        mEt_remark = (EditText) findViewById(R.id.et_remark);
        setViewClick(findViewById(R.id.btn_cancel));
    }

    @Override
    protected void initView() {
        // The cart switches type only while empty (selectType says why); otherwise the pane closes.
        if (!main().getMainBuyListFragment().selectType(salesType())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            });
        }
    }

    @Override
    public void onMultiClick(View v) {
        // 取消: the cart goes back to a sale, which it refuses while it still has items.
        if (v.getId() == R.id.btn_cancel && main().getMainBuyListFragment().selectType(SalesType.S)) {
            close();
        }
    }

    /**
     * 保存单据
     */
    protected void save(String docType) {
        BaseMainBuyListFragment buyList = main().getMainBuyListFragment();
        List<POS_SalesDetail> lines = buyList.mAdapter.getData();
        if (lines.size() == 0) {
            T.showShort("购物车为空，请添加商品");
            return;
        }
        String docNo;
        SQLiteDatabase db = PosHelper.instance().getWrite();
        db.beginTransaction();
        try {
            docNo = saveDoc(docType, lines, mEt_remark.getText().toString().trim());
            db.setTransactionSuccessful();
        } catch (Exception e) {
            T.showShort("保存失败：" + e.getMessage());
            return;
        } finally {
            db.endTransaction();
        }
        buyList.mAdapter.clearData();
        buyList.selectType(SalesType.S);
        buyList.amtPrice();
        T.showShort("保存成功，单号：" + docNo);
        close();
    }

    /**
     * 单价 (进货价): the price typed on the line when it was changed, otherwise the item's purchase
     * price, the price the cart gives IN and OUT lines.
     */
    protected static double price(POS_SalesDetail line) {
        return line.isChangeprice() ? line.getSalesPrice() : line.getPOS_Item().getPurchasePrice();
    }

    /**
     * 单号: document type, POS number and the time, e.g. PR0120240101120000
     */
    protected static String docNo(String docType) {
        return docType + C.POSId + DateUtil.parseDateToStr(new Date(), "yyyyMMddHHmmss");
    }
}
