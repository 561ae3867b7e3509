/*
 * Member list page that fills a RecyclerView with local members matching a filter and opens
 * VIPAddDialogFragment to add or edit one. When that dialog calls back, the list reloads with the
 * last filter. The option field keeps the filter, so a queryListByOption call made before the view
 * exists is applied when initView runs. onDestroyView clears the adapter so that later calls only
 * record the filter.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员列表 (a page of VIPActivity): the local members whose mobile or card code holds the search
 * text; a tapped member opens the edit dialog, the add button the add dialog.
 */
public class VipListFragment extends MyFragment {

    private final List<POS_Customer> customers = new ArrayList<>();
    private BaseQuickAdapter<POS_Customer, BaseViewHolder> adapter;
    private Button btn_add;
    /**
     * Starts empty, which lists every member.
     */
    private String option = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_vip_list;
    }

    @Override
    protected void initView() {
        btn_add = (Button) findViewById(R.id.btn_add);
        setViewClick(btn_add);
        RecyclerView rv_vip = (RecyclerView) findViewById(R.id.rv_vip);
        rv_vip.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<POS_Customer, BaseViewHolder>(R.layout.item_text, customers) {
            @Override
            protected void convert(BaseViewHolder helper, POS_Customer item) {
                helper.setText(R.id.tv_text, VIPSearchListFragment.text(item));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> edit(customers.get(position), false));
        rv_vip.setAdapter(adapter);
        // Applies whatever filter was set before the view existed.
        queryListByOption(option);
    }

    /**
     * 按手机号或会员卡号筛选, 空为全部
     */
    public void queryListByOption(String option) {
        // Stored even when no view exists yet, so initView and the dialog callback reuse it.
        this.option = option;
        // The adapter is null before initView and after onDestroyView, and then no query runs.
        if (adapter != null) {
            customers.clear();
            // Always searched with exact set to false.
            customers.addAll(new POS_CustomerRead().fuzzy(option, false));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so later filter calls skip the query while the view is gone.
        adapter = null;
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_add) {
            // A null customer with isAdd set to true opens the dialog for a new member.
            edit(null, true);
        } else {
            super.onMultiClick(v);
        }
    }

    private void edit(POS_Customer customer, boolean isAdd) {
        VIPAddDialogFragment fragment = VIPAddDialogFragment.newInstance(customer, isAdd);
        // Whatever the dialog reports, the list reloads with the current filter.
        fragment.setListener(objects -> queryListByOption(option));
        fragment.show(getChildFragmentManager(), null);
    }
}
