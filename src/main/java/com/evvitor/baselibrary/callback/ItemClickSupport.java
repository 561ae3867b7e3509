/*
 * addTo hooks a child attach listener onto the RecyclerView: each row gets the one shared click
 * listener when it is attached and loses it when it is detached. A click looks up the row's
 * ViewHolder, reads its adapter position and passes it to the listener set through
 * setOnItemClickListener, which returns this for chaining.
 */
package com.evvitor.baselibrary.callback;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item click for a RecyclerView: each row gets a click listener when it is attached and reports
 * its adapter position.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // v is an attached child of mRecyclerView, so getChildViewHolder finds its holder.
                int position = mRecyclerView.getChildViewHolder(v).getAdapterPosition();
                // A row being removed has no position any more.
                if (position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
                }
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Replaces any click listener the adapter set on the row view itself.
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // With no listener set, clicks are ignored.
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
