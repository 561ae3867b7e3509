/*
 * Reads every undeleted rule joined with its undeleted item rows once, when the view is set up. It
 * lists them as text lines, one per rule-item pair, and shows an empty notice when nothing comes
 * back.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.http.bean.ItemRule;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustExRuleRead;

import java.util.List;

/**
 * 积分兑换规则: every rule with its items and the points a piece needs.
 */
public class RuleFragment extends MyFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rule;
    }

    @Override
    protected void initView() {
        POS_CustExRuleRead read = new POS_CustExRuleRead();
        // The detail filter sits in the join condition rather than in WHERE, so a rule whose items
        // are all deleted or missing still yields one row with null item columns.
        List<ItemRule> rules = read.getBean(read.rawQuery("SELECT D.Id, R.Id RuleId, R.RuleCode, R.RuleName, R.StartDate,"
                + " R.EndDate, D.ItemId, D.ItemCode, D.ItemName, D.Points FROM POS_CustExRule R"
                + " LEFT JOIN POS_CustExRuleDetail D ON D.RuleId = R.Id AND D.IsDelete = 0"
                + " WHERE R.IsDelete = 0 ORDER BY R.RuleCode, D.ItemCode", null), ItemRule.class);
        findViewById(R.id.tv_empty).setVisibility(rules.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView rv_rule = (RecyclerView) findViewById(R.id.rv_rule);
        rv_rule.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_rule.setAdapter(new BaseQuickAdapter<ItemRule, BaseViewHolder>(R.layout.item_text, rules) {
            @Override
            protected void convert(BaseViewHolder helper, ItemRule item) {
                // A null item code marks such an item-less row. An empty end date shows as 长期, and
                // points are cut to a whole number, so 5.0 shows as 5.
                helper.setText(R.id.tv_text, item.getRuleCode() + " " + item.getRuleName() + "  " + item.getStartDate() + " ~ "
                        + (TextUtils.isEmpty(item.getEndDate()) ? "长期" : item.getEndDate()) + "  |  "
                        + (item.getItemCode() == null ? "无商品" : item.getItemCode() + " " + item.getItemName() + "  "
                        + (int) item.getPoints() + "积分"));
            }
        });
    }
}
