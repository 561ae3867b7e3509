/*
 * Lets a member redeem points for item rules. bindViews reads the rules and the customer back from
 * the arguments, each tapped rule raises its count in counts, and refresh redraws every row and
 * the running total from that map. The OK button builds a remark and an Id/qty list from the
 * counts. In cloud mode it posts them and takes the new balance from the reply's "data" field; in
 * local mode it subtracts the total itself. Both paths end in done, which saves the balance,
 * writes a ledger row only in local mode, hands the balance to the listener and closes the dialog.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.ItemRule;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointLedgerWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分兑换: each tap on a rule item takes one more piece of it, as long as the member's points cover
 * the total. Exchanging deducts the points (on the cloud service in cloud mode, which answers the
 * new total; locally with a ledger row otherwise), writes the new total into the local balance and
 * gives it to the listener as an Integer.
 */
public class VIPCustexUseFragment extends MyDialogFragment {

    private TextView tv_total;
    private Button btn_clear;
    private Button btn_cancel;
    private Button btn_ok;
    /**
     * Backs the adapter, which is given this same list, so rows added in bindViews show without
     * handing the adapter a new list.
     */
    private final List<ItemRule> rules = new ArrayList<>();
    /**
     * 已选的件数
     */
    private final Map<ItemRule, Integer> counts = new LinkedHashMap<>();
    private BaseQuickAdapter<ItemRule, BaseViewHolder> adapter;
    /**
     * Read from the arguments; its TTLPoints caps what take allows and is overwritten with the new
     * balance in done.
     */
    private POS_Customer customer;

    /**
     * Both values travel under the keys "rules" and "customer" that bindViews reads back. The
     * customer must not be null, because bindViews dereferences it without a check.
     */
    public static VIPCustexUseFragment newInstance(ArrayList<ItemRule> rules, POS_Customer customer) {
        Bundle args = new Bundle();
        args.putSerializable("rules", rules);
        args.putSerializable("customer", customer);
        VIPCustexUseFragment fragment = new VIPCustexUseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_vip_custex_use;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindViews() {
        super.bindViews();
        tv_total = (TextView) findViewById(R.id.tv_total);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        setViewClick(btn_clear, btn_cancel, btn_ok);
        customer = (POS_Customer) getArguments().getSerializable("customer");
        ArrayList<ItemRule> list = (ArrayList<ItemRule>) getArguments().getSerializable("rules");
        // A null or empty list only shows a toast; the dialog still opens with no rows, and
        // exchange refuses while the total stays 0.
        if (list == null || list.isEmpty()) {
            T.showShort("没有可兑换的商品");
        } else {
            rules.addAll(list);
        }
        ((TextView) findViewById(R.id.tv_member)).setText("会员：" + customer.getCustName() + "（" + customer.getCustCode()
                + "）  可用积分：" + customer.getTTLPoints());
        RecyclerView rv_rules = (RecyclerView) findViewById(R.id.rv_rules);
        rv_rules.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<ItemRule, BaseViewHolder>(R.layout.item_text, rules) {
            @Override
            protected void convert(BaseViewHolder helper, ItemRule item) {
                // A null count means the rule was never taken, so no "× n" suffix is shown. Points
                // are cast to int here as in take and total, so all three agree; for example 12.9
                // points counts as 12.
                Integer n = counts.get(item);
                helper.setText(R.id.tv_text, item.getRuleName() + "  " + item.getItemCode() + " " + item.getItemName()
                        + "  " + (int) item.getPoints() + "积分" + (n == null ? "" : "  × " + n));
            }
        };
        // The position indexes rules directly, because the adapter holds that list.
        adapter.setOnItemClickListener((a, view, position) -> take(rules.get(position)));
        rv_rules.setAdapter(adapter);
        // The first refresh shows a total of 0 before anything is tapped.
        refresh();
    }

    /**
     * The check runs before the count is raised. With a balance of 100, a current total of 80 and
     * a 30-point rule, 110 > 100, so the tap is refused and counts is unchanged.
     */
    private void take(ItemRule rule) {
        if (total() + (int) rule.getPoints() > customer.getTTLPoints()) {
            T.showShort("积分不足");
            return;
        }
        Integer n = counts.get(rule);
        // The first tap on a rule stores 1.
        counts.put(rule, n == null ? 1 : n + 1);
        refresh();
    }

    /**
     * Sums the int points times the count of each rule; a 20-point rule taken twice plus a
     * 15-point rule taken once gives 55.
     */
    private int total() {
        int total = 0;
        for (Map.Entry<ItemRule, Integer> e : counts.entrySet()) {
            total += (int) e.getKey().getPoints() * e.getValue();
        }
        return total;
    }

    /**
     * Must follow every change to counts. All rows are redrawn because any row's suffix may have
     * changed.
     */
    private void refresh() {
        adapter.notifyDataSetChanged();
        tv_total.setText("兑换积分：" + total());
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_ok) {
            exchange();
        } else if (v == btn_clear) {
            // Drops every selection, so the total falls back to 0.
            counts.clear();
            refresh();
        } else if (v == btn_cancel) {
            dismiss();
        } else {
            super.onMultiClick(v);
        }
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // Escape closes the dialog without exchanging; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            dismiss();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void exchange() {
        // Kept final so the cloud callback passes the same total that was checked here.
        final int total = total();
        if (total == 0) {
            T.showShort("请选择兑换商品");
            return;
        }
        // Gives text such as "积分兑换：A×2 B×1" once the trailing space is trimmed. counts is a
        // LinkedHashMap, so names appear in first-tap order.
        StringBuilder remark = new StringBuilder("积分兑换：");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<ItemRule, Integer> e : counts.entrySet()) {
            remark.append(e.getKey().getItemName()).append("×").append(e.getValue()).append(" ");
            Map<String, Object> item = new HashMap<>();
            // Each entry carries the rule's Id and the number taken under the keys "Id" and "qty".
            item.put("Id", e.getKey().getId());
            item.put("qty", e.getValue());
            items.add(item);
        }
        final String text = remark.toString().trim();
        if (C.isYun) {
            // Expects the response body as a JSON string whose integer "data" holds the member's
            // new balance.
            VersionRequest.useCustexrule(getActivity(), customer.getId(), items, text, new DisposeDataListener<Object>() {
                @Override
                public void onSuccess(Object body) {
                    // local is false, so done does not write a local ledger row.
                    done(JsonParser.parseString((String) body).getAsJsonObject().get("data").getAsInt(), total, text, false);
                }

                @Override
                public void onFailure(OkHttpException e) {
                    // On failure the counts and the dialog stay as they are, so the user can
                    // retry.
                    T.showShort("兑换失败：" + e.getEmsg());
                }
            });
        } else {
            // The new balance is the old one less the total, e.g. 500 − 55 = 445; take keeps the
            // total within the balance, so this does not go below 0.
            done(customer.getTTLPoints() - total, total, text, true);
        }
    }

    /**
     * points is the new balance and used is the amount deducted.
     */
    private void done(int points, int used, String remark, boolean local) {
        customer.setTTLPoints(points);
        // The balance row is rewritten from the updated customer in both modes.
        new POS_CustPointBalanceWrite().insert(customer);
        if (local) {
            // The same UUID serves as both the ledger Id and its DocId.
            String id = SqlUtils.getUUID();
            String now = DateUtil.currentTime();
            // PointValue holds the deduction as a negative number and TTLPoints the balance after
            // it. IsUpload is 0, and DocNo is "EX" plus the digits of the current time once every
            // non-digit is removed.
            new POS_CustPointLedgerWrite().execSQL("INSERT INTO POS_CustPointLedger (Id, StoreId, handoverId, CustId, DocType, DocId,"
                            + " DocNo, PointValue, TTLPoints, Remark, IsUpload, CreatedBy, CreatedTime) VALUES (?, ?, ?, ?, 'EX', ?, ?, ?, ?, ?, 0, ?, ?)",
                    id, C.StoreId, C.HandoverId, customer.getId(), id, "EX" + now.replaceAll("\\D", ""), -used, points, remark,
                    C.posStaff.getId(), now);
        }
        T.showShort("兑换成功");
        if (mListener != null) {
            // points is boxed to an Integer for the listener.
            mListener.onClick(points);
        }
        dismiss();
    }
}
