/*
 * Keeps the selected orders in a set beside the adapter's data and draws each row with its
 * amounts, status label and selection mark. Taps, selectAll and clearSelected change the set and
 * redraw the whole list. isSelectAll and getSelectedData read the set back against the current
 * data, so results follow list order rather than tap order.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.http.bean.ChargeAccount;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 赊账订单列表: a tap selects or deselects an order that is not fully repaid (status 0 unpaid or 3
 * partly repaid); each change of the selection refreshes the list.
 */
public class ChargeAccountQuickAdapter extends BaseQuickAdapter<ChargeAccount, BaseViewHolder> {

    /**
     * Replacing the adapter's data does not empty this set; isSelectAll and getSelectedData only
     * count items that are still in mData.
     */
    private final Set<ChargeAccount> selected = new HashSet<>();

    public ChargeAccountQuickAdapter(int layoutResId, List<ChargeAccount> data, Context context) {
        super(layoutResId, data);
        setOnItemClickListener((adapter, view, position) -> {
            ChargeAccount item = mData.get(position);
            if (!payable(item)) {
                T.showShort("该订单无需还款");
            } else if (!selected.remove(item)) {
                selected.add(item);
            }
            notifyDataSetChanged();
        });
    }

    private static boolean payable(ChargeAccount item) {
        return "0".equals(item.getTransStatus()) || "3".equals(item.getTransStatus());
    }

    /**
     * A null status is switched on as an empty string, so it falls to the default branch; any code
     * outside 0 to 3 is shown as it is.
     */
    private static String status(String transStatus) {
        switch (transStatus == null ? "" : transStatus) {
            case "0":
                return "未还款";
            case "1":
                return "已还款";
            case "2":
                return "已作废";
            case "3":
                return "部分还款";
            default:
                return transStatus;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeAccount item) {
        helper.setText(R.id.tv_transNo, item.getTransNo())
                .setText(R.id.tv_transDate, item.getTransDate())
                .setText(R.id.tv_ttlAmt, StringUtils.subZeroAndDot(item.getTtlAmt()))
                .setText(R.id.tv_alreadyPayAmt, StringUtils.subZeroAndDot(item.getAlreadyPayAmt()))
                .setText(R.id.tv_unpaid, StringUtils.subZeroAndDot(BigDecimalUtil.sub(item.getTtlAmt(), item.getAlreadyPayAmt())))
                .setText(R.id.tv_status, status(item.getTransStatus()));
        // The selection mark uses the view's selected state, so the row layout decides how a
        // selected row looks.
        helper.getView(R.id.iv_select).setSelected(selected.contains(item));
    }

    /**
     * 未还的订单都已选中 (and there is at least one)
     */
    public boolean isSelectAll() {
        // Only payable orders count. For rows with statuses 0, 1 and 3, the result is true once
        // the 0 and 3 rows are selected; a list with no payable orders gives false.
        boolean any = false;
        for (ChargeAccount item : mData) {
            if (payable(item)) {
                if (!selected.contains(item)) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }

    public void selectAll() {
        for (ChargeAccount item : mData) {
            if (payable(item)) {
                selected.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelected() {
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * 选中的订单, in list order
     */
    public List<ChargeAccount> getSelectedData() {
        // Walking mData rather than the set keeps list order, which is the order ChargePayActivity
        // spreads the repayment in.
        ArrayList<ChargeAccount> list = new ArrayList<>();
        for (ChargeAccount item : mData) {
            if (selected.contains(item)) {
                list.add(item);
            }
        }
        return list;
    }
}
