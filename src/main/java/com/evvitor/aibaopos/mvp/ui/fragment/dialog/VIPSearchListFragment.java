/*
 * Member picker with two modes, fixed in bindViews by whether a list argument was given. The
 * searchSelf flag set there decides whether the search panel shows, whether Enter searches and
 * whether pick closes the dialog. In search mode, search reads the key and the exact-match box and
 * asks the cloud service or the local database. show then replaces the rows and picks at once when
 * exactly one member is found. text builds the row string and is reused by VipListFragment.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.PosCustfeeBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.enums.Status;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员选择. Without a list it looks members up itself (cloud first in cloud mode, the local
 * database when that fails or in local mode): one hit is picked at once, several are listed. With
 * a list it only shows those. The picked member goes to the listener; a given list closes on the
 * pick, the own search stays open for the caller to close.
 */
public class VIPSearchListFragment extends MyDialogFragment {

    private EditText et_search;
    private CheckBox cb_accurate;
    private Button btn_search;
    private Button btn_cancel;
    /**
     * Shared with the adapter; show empties and refills it on every search.
     */
    private final List<POS_Customer> customers = new ArrayList<>();
    private BaseQuickAdapter<POS_Customer, BaseViewHolder> adapter;
    /**
     * True when no list was passed, i.e. the dialog runs its own search.
     */
    private boolean searchSelf;

    /**
     * Stores a null list, which bindViews reads back as null, so the dialog opens in search mode.
     */
    public static VIPSearchListFragment newInstance() {
        return newInstance(null);
    }

    public static VIPSearchListFragment newInstance(ArrayList<POS_Customer> list) {
        Bundle args = new Bundle();
        args.putSerializable("list", list);
        VIPSearchListFragment fragment = new VIPSearchListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_vip_search_list;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindViews() {
        super.bindViews();
        et_search = (EditText) findViewById(R.id.et_search);
        cb_accurate = (CheckBox) findViewById(R.id.cb_accurate);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        RecyclerView rv_vip = (RecyclerView) findViewById(R.id.rv_vip);
        rv_vip.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<POS_Customer, BaseViewHolder>(R.layout.item_text, customers) {
            @Override
            protected void convert(BaseViewHolder helper, POS_Customer item) {
                helper.setText(R.id.tv_text, text(item));
            }
        };
        // A tap hands that member to pick in either mode.
        adapter.setOnItemClickListener((a, view, position) -> pick(customers.get(position)));
        rv_vip.setAdapter(adapter);

        ArrayList<POS_Customer> list = (ArrayList<POS_Customer>) getArguments().getSerializable("list");
        searchSelf = list == null;
        if (searchSelf) {
            // The box starts at the saved preference, and each change is written back, so the
            // choice carries over to the next opening.
            cb_accurate.setChecked(Sp.isAccurate());
            cb_accurate.setOnCheckedChangeListener((v, checked) -> Sp.setAccurate(checked));
            et_search.requestFocus();
        } else {
            // In list mode the search panel is hidden and only the given members are shown.
            findViewById(R.id.ll_search).setVisibility(View.GONE);
            customers.addAll(list);
        }
        setViewClick(btn_search, btn_cancel);
    }

    /**
     * 列表的一行: 卡号 姓名 手机 等级 积分 储值
     */
    static String text(POS_Customer c) {
        // A missing mobile, grade or grade name becomes an empty field, and "  (禁用)" is appended
        // only when the status is Status.N.
        return c.getCustCode() + "  " + c.getCustName() + "  " + (c.getCustMobile() == null ? "" : c.getCustMobile())
                + "  " + (c.getPOS_CustGrade() == null || c.getPOS_CustGrade().getGradeName() == null ? "" : c.getPOS_CustGrade().getGradeName())
                + "  积分 " + c.getTTLPoints() + "  储值 " + C.currency + StringUtils.subZeroAndDot(c.getTTLRecharge())
                + (Status.N == c.getStatus() ? "  (禁用)" : "");
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_search) {
            search();
        } else if (v == btn_cancel) {
            dismiss();
        } else {
            super.onMultiClick(v);
        }
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // Escape closes in both modes; Enter searches only in search mode, and otherwise falls
        // through to the base class.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            dismiss();
            return true;
        } else if (searchSelf && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
            search();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void search() {
        // The key is trimmed, so a key of spaces only counts as empty.
        final String key = et_search.getText().toString().trim();
        // Read once here, so the failure fallback searches with the same setting that was sent to
        // the cloud.
        final boolean exact = cb_accurate.isChecked();
        if (TextUtils.isEmpty(key)) {
            T.showShort("请输入");
            et_search.requestFocus();
            return;
        }
        if (C.isYun) {
            VersionRequest.getPosCustfeelist(getActivity(), key, exact, new DisposeDataListener<PosCustfeeBean>() {
                @Override
                public void onSuccess(PosCustfeeBean bean) {
                    // A null bean is treated like no result and ends in the "没找到会员" toast.
                    show(bean == null ? null : bean.getPOS_Customer());
                }

                @Override
                public void onFailure(OkHttpException e) {
                    // If the cloud call fails, the same key and exact flag are searched in the
                    // local database instead.
                    show(new POS_CustomerRead().fuzzy(key, exact));
                }
            });
        } else {
            show(new POS_CustomerRead().fuzzy(key, exact));
        }
    }

    /**
     * Clears first, so a null or empty result leaves an empty list. With several hits the user
     * must tap one; with exactly one it is picked at once.
     */
    private void show(List<POS_Customer> list) {
        customers.clear();
        if (list != null) {
            customers.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (customers.isEmpty()) {
            T.showShort("没找到会员");
        } else if (customers.size() == 1) {
            pick(customers.get(0));
        }
    }

    /**
     * With no listener the member is dropped; a given list still closes the dialog, while search
     * mode stays open for the caller to close.
     */
    private void pick(POS_Customer customer) {
        if (mListener != null) {
            mListener.onClick(customer);
        }
        if (!searchSelf) {
            dismiss();
        }
    }
}
