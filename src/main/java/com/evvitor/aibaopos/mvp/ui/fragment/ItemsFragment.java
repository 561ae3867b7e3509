/*
 * Shows every item in a grid, filtered by a row of category radio tabs, and turns a tap on an item
 * into a cart add. initView loads all items once and builds the tabs from POS_Category, and
 * mCategoryIds is kept so that a tab's id minus one is its list index. Checking a tab refills the
 * adapter's list from mAll in memory. setSaleMode and price choose which price each cell shows,
 * and moveToPosition switches tab and scrolls to a given item. The static addItem is the path from
 * a tap to the cart, and any activity can call it.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.storage.sql.enums.SaleStatus;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表: the store's items in a grid, one tab per category (全部 first). A tap puts the item into
 * the cart the way a scan does; prices follow the sale mode.
 */
public class ItemsFragment extends MyFragment implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg_category;
    private RecyclerView mRecyclerView;
    private final ItemAdapter mAdapter = new ItemAdapter();
    /**
     * Every item, read once in initView; each tab filters this list in memory instead of querying
     * again.
     */
    private List<POS_Item> mAll;
    // tab index -> category id, index 0 (全部) null
    private final List<String> mCategoryIds = new ArrayList<>();
    /**
     * Defaults mean retail prices until setSaleMode is called.
     */
    private SalesType salesType = SalesType.S;
    private SaleStatus saleStatus = SaleStatus.S;

    /**
     * @param spanCount 每行商品数
     */
    public static ItemsFragment newInstance(int spanCount) {
        ItemsFragment fragment = new ItemsFragment();
        Bundle args = new Bundle();
        args.putInt("spanCount", spanCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加入购物车: a halted item is refused, a weighed one is weighed first, any other goes to the
     * cart through ACTION_ITEM_ADD.
     */
    public static void addItem(FragmentActivity activity, POS_Item item) {
        // Status is compared as a string, so a null status is simply not halted.
        if ("1".equals(item.getStatus())) {
            T.showShort(activity.getString(R.string.halt_sales));
        } else if (item.getMeasureFlag().compareTo(MeasureFlag.Z) == 0) {
            WeightFragment.newInstance(item).show(activity.getSupportFragmentManager(), null);
        } else {
            Intent intent = new Intent(C.ACTION_ITEM_ADD);
            // The item travels as an intent extra, so POS_Item has to be Parcelable or
            // Serializable for this call to compile.
            intent.putExtra("data", item);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_items;
    }

    @Override
    protected void bindViews() {
        rg_category = (RadioGroup) findViewById(R.id.rg_category);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_items);
        // The span count comes from the arguments, so the fragment has to be built through
        // newInstance or getArguments returns null here.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), getArguments().getInt("spanCount")));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initView() {
        mAll = new POS_ItemRead().getAll();
        // The null entry for 全部 must be pushed before addTab, because addTab takes the list size
        // as the new tab's id.
        mCategoryIds.add(null);
        addTab("全部");
        // Only categories not marked deleted get a tab, ordered by SortNo and then CateCode; items
        // of other categories still show under 全部.
        Cursor cursor = new POS_CategoryRead().rawQuery("SELECT Id, CateName FROM POS_Category WHERE IsDelete = 0 ORDER BY SortNo, CateCode", null);
        while (cursor.moveToNext()) {
            mCategoryIds.add(cursor.getString(0));
            addTab(cursor.getString(1));
        }
        cursor.close();
        rg_category.setOnCheckedChangeListener(this);
        // Checking id 1 (全部) fires onCheckedChanged, which is what fills the grid the first time.
        rg_category.check(1);
    }

    private void addTab(String name) {
        RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.item_category, rg_category, false);
        // The id is the list size after the category id was added, so it is always index plus one:
        // 全部 gets id 1 for index 0, and the first category gets id 2 for index 1.
        rb.setId(mCategoryIds.size());
        rb.setText(name);
        rg_category.addView(rb);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId minus one undoes the offset set in addTab.
        String categoryId = mCategoryIds.get(checkedId - 1);
        mAdapter.data.clear();
        for (POS_Item item : mAll) {
            // A null id is the 全部 tab and keeps every item.
            if (categoryId == null || categoryId.equals(item.getCategoryId())) {
                mAdapter.data.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * 销售模式: the grid shows purchase prices for IN/OUT, wholesale price 1 in wholesale, else retail.
     */
    public void setSaleMode(SalesType salesType, SaleStatus saleStatus) {
        this.salesType = salesType;
        this.saleStatus = saleStatus;
        // Only a rebind is needed, because onBindViewHolder asks price() for each cell with the
        // new mode.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 定位商品: opens the item's category tab and scrolls to it.
     */
    public void moveToPosition(POS_Item item) {
        // indexOf gives the list index, so the tab id is that plus one; not found (-1) or a null
        // category (index 0) falls back to 全部, id 1.
        int tab = mCategoryIds.indexOf(item.getCategoryId());
        rg_category.check(tab > 0 ? tab + 1 : 1);
        // If that tab is already checked, RadioGroup does not fire again, and the current list is
        // searched as it stands.
        for (int i = 0; i < mAdapter.data.size(); i++) {
            if (mAdapter.data.get(i).getId().equals(item.getId())) {
                mRecyclerView.scrollToPosition(i);
                return;
            }
        }
    }

    /**
     * 翻页键 scroll the grid a screen up or down.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While hidden, the key is reported as not handled.
        if (isHidden()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
            int height = mRecyclerView.getHeight();
            // One page is the grid's own height, negative to go up.
            mRecyclerView.smoothScrollBy(0, keyCode == KeyEvent.KEYCODE_PAGE_UP ? -height : height);
            return true;
        }
        return false;
    }

    private double price(POS_Item item) {
        if (salesType == SalesType.IN || salesType == SalesType.OUT) {
            return item.getPurchasePrice();
        }
        // The sale status matters only outside IN and OUT: W picks wholesale price 1, and any
        // other status picks retail.
        return saleStatus == SaleStatus.W ? item.getWholePrice1() : item.getRetailPrice();
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
        final List<POS_Item> data = new ArrayList<>();

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            POS_Item item = data.get(position);
            holder.tv_name.setText(item.getItemName());
            holder.tv_price.setText(C.currency + Decimal.getTwoDecimals(price(item)));
            // 商品图片, downloaded as <ItemId>.jpg
            File file = new File(C.PIC_DRC, item.getId() + ".jpg");
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 decodes a quarter of the width and height, a sixteenth of the
                // pixels, to keep grid bitmaps small.
                options.inSampleSize = 4;
                holder.iv_image.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));
                holder.iv_image.setVisibility(View.VISIBLE);
            } else {
                // A recycled holder would otherwise keep the previous item's image.
                holder.iv_image.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final ImageView iv_image;
            final TextView tv_name;
            final TextView tv_price;

            Holder(View itemView) {
                super(itemView);
                iv_image = (ImageView) itemView.findViewById(R.id.iv_goods_image);
                tv_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
                tv_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The item at the holder's current position goes through addItem, the same way as
                // any other add.
                addItem(getActivity(), data.get(getAdapterPosition()));
            }
        }
    }
}
