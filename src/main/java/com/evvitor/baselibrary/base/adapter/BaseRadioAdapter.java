package com.evvitor.baselibrary.base.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list adapter. The selected position (-1 for none) gets view type -111, so a
 * subclass can inflate a different row for it.
 */
public abstract class BaseRadioAdapter<VH extends BaseViewHolder, T> extends RecyclerView.Adapter<VH> {
    private static final int TYPE_SELECTED = -111;
    private List<T> mData;
    private int mSelected = -1;

    public BaseRadioAdapter(List<T> data) {
        mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public boolean isSelected() {
        return mSelected >= 0;
    }

    public int getSelected() {
        return mSelected;
    }

    public void setSelected(int position) {
        mSelected = position;
    }

    /**
     * Redraws the old and the new selected row; positions outside the list are not notified.
     */
    public void setSelectedAndNotifyItemChanged(int position) {
        int last = mSelected;
        mSelected = position;
        if (last != position && last >= 0 && last < getItemCount()) {
            notifyItemChanged(last);
        }
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    /**
     * A new list replaces the old one, so a list handed out by getData() keeps its items.
     */
    public void clearData() {
        mData = new ArrayList<>();
        mSelected = -1;
        notifyDataSetChanged();
    }

    /**
     * 替换选中项
     */
    public void changeData(T t) {
        if (isSelected() && mSelected < mData.size()) {
            mData.set(mSelected, t);
            notifyItemChanged(mSelected);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == mSelected ? TYPE_SELECTED : 0;
    }
}
