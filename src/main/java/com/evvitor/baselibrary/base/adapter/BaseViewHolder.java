package com.evvitor.baselibrary.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Binds its views from the constructor through bindViews(); subclass field initializers run
 * after that, so bound fields must not have initializers.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    protected abstract void bindViews();

    protected View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
