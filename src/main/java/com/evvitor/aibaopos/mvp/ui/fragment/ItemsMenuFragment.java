/*
 * Lists items for picking, filtered live by a search field, and passes the tapped item to a
 * listener set from outside. initView builds the adapter over the items list and fills it once
 * with every item. Each edit of the search text calls query, which replaces the contents of that
 * same list and notifies the adapter. Because the adapter and the click handler share that list, a
 * click position indexes the rows currently shown.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.callback.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品选择列表: the items, filtered by the search text; a tapped item goes to the listener.
 */
public class ItemsMenuFragment extends MyFragment {

    private final List<POS_Item> items = new ArrayList<>();
    private BaseQuickAdapter<POS_Item, BaseViewHolder> adapter;
    /**
     * May stay null; clicks are then ignored.
     */
    private MyOnClickListener listener;

    /**
     * 点选商品的回调, onClick(POS_Item)
     */
    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_items_menu;
    }

    @Override
    protected void initView() {
        RecyclerView rv_item = (RecyclerView) findViewById(R.id.rv_item);
        rv_item.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<POS_Item, BaseViewHolder>(R.layout.item_text, items) {
            @Override
            protected void convert(BaseViewHolder helper, POS_Item item) {
                // Each row shows code, name and the retail price as formatted by
                // StringUtils.subZeroAndDot.
                helper.setText(R.id.tv_text, item.getItemCode() + "  " + item.getItemName() + "  "
                        + C.currency + StringUtils.subZeroAndDot(item.getRetailPrice()));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            if (listener != null) {
                listener.onClick(items.get(position));
            }
        });
        rv_item.setAdapter(adapter);
        ((EditText) findViewById(R.id.et_item_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a field holding only spaces lists every item.
                query(s.toString().trim());
            }
        });
        query("");
    }

    private void query(String text) {
        POS_ItemRead read = new POS_ItemRead();
        items.clear();
        // An empty query loads everything; any other text goes to POS_ItemRead.search with true as
        // its second argument.
        items.addAll(text.isEmpty() ? read.getAll() : read.search(text, true));
        adapter.notifyDataSetChanged();
    }
}
