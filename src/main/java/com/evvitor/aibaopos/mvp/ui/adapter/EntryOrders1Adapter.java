/*
 * Each item is a map whose first entry pairs a key with the held lines; the row splits the key and
 * sums the lines. Selection comes from BaseRadioAdapter's getSelected, which marks the matching
 * row.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 挂单列表: one row per held order, keyed "millis_salesType_saleStatus_customerId"; it shows the
 * hold time, the type, the number of lines and the amount.
 */
public class EntryOrders1Adapter extends BaseRadioAdapter<EntryOrders1Adapter.ViewHolder, Map<String, ArrayList<POS_SalesDetail>>> {

    public EntryOrders1Adapter(List<Map<String, ArrayList<POS_SalesDetail>>> data) {
        super(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entry_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the first entry is read, so each map is expected to hold one held order.
        Map.Entry<String, ArrayList<POS_SalesDetail>> entry = getItem(position).entrySet().iterator().next();
        // key[0] is the hold time in milliseconds since the epoch and key[1] is the sales type;
        // the other parts are not used here.
        String[] key = entry.getKey().split("_");
        double amt = 0;
        // The amount is the sum of the lines' sales amounts; for example, lines of 12.5 and 7.5
        // give 20.
        for (POS_SalesDetail d : entry.getValue()) {
            amt = BigDecimalUtil.add(amt, d.getSalesAmt());
        }
        holder.tv_time.setText(DateUtil.parseDateToStr(new Date(Long.parseLong(key[0])), "yyyy-MM-dd HH:mm:ss"));
        // Type "R" shows as a return, "W" as wholesale and any other type as a sale, followed by
        // the line count and the amount.
        holder.tv_info.setText(("R".equals(key[1]) ? "退货" : "W".equals(key[1]) ? "批发" : "销售") + "  " + entry.getValue().size() + "行  " + MyDecimal.getMoney(amt));
        holder.itemView.setSelected(position == getSelected());
    }

    static class ViewHolder extends BaseViewHolder {
        TextView tv_time;
        TextView tv_info;

        ViewHolder(View view) {
            super(view);
        }

        @Override
        protected void bindViews() {
            tv_time = (TextView) findViewById(R.id.tv_time);
            tv_info = (TextView) findViewById(R.id.tv_info);
        }
    }
}
