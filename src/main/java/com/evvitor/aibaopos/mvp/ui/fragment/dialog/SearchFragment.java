/*
 * A search dialog that finds items and adds the chosen one to the cart. Every text change reruns
 * search(), which replaces mItems and rebuilds the list adapter from it in the same order. Tapping
 * row i adds mItems[i], and Enter adds the first hit. add() dismisses the dialog and passes the
 * item to ItemsFragment.addItem with the host activity.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.Decimal;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品查询: items whose code, self number, other code, name or pinyin code contain the text; a tap
 * (or Enter for the first hit) puts the item into the cart.
 */
public class SearchFragment extends MyDialogFragment implements AdapterView.OnItemClickListener {

    private EditText et_search;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in step with the adapter rows so that a list position indexes straight into it; it
     * starts empty so that Enter before any search does nothing.
     */
    private List<POS_Item> mItems = new ArrayList<>();
    /**
     * One reader is reused for every keystroke's query.
     */
    private final POS_ItemRead mRead = new POS_ItemRead();

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        et_search = (EditText) findViewById(R.id.et_search);
        ListView listView = (ListView) findViewById(R.id.lv_search);
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Only afterTextChanged acts, so the search runs once per edit on the trimmed text.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    private void search(String text) {
        // Empty text clears the list without querying.
        mItems = TextUtils.isEmpty(text) ? new ArrayList<POS_Item>() : mRead.search(text, true);
        mAdapter.clear();
        for (POS_Item item : mItems) {
            mAdapter.add(item.getItemCode() + "    " + item.getItemName() + "    " + C.currency + Decimal.getTwoDecimals(item.getRetailPrice()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        add(mItems.get(position));
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter or numpad Enter adds the first hit only when there is one. Otherwise the method
        // returns false, and other keys are left unhandled without calling the base class.
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) && !mItems.isEmpty()) {
            add(mItems.get(0));
            return true;
        }
        return false;
    }

    private void add(POS_Item item) {
        // The activity is taken before dismiss so that addItem still receives the host activity as
        // the dialog goes away.
        FragmentActivity activity = getActivity();
        dismiss();
        ItemsFragment.addItem(activity, item);
    }
}
