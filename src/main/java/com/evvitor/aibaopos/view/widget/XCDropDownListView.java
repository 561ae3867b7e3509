/*
 * A spinner-like row built in code: a text that takes the free width and a ▼ marker. A tap on the
 * row builds a new dialog listing mItems, with each entry tagged with its index. A tap on an entry
 * comes back to the same onClick, which closes the dialog and calls selectItem. selectItem shows
 * the text and notifies the listener, whether it is called from a tap or from code.
 */
package com.evvitor.aibaopos.view.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 下拉选择框: shows the chosen entry; a tap opens the list of entries, and choosing one shows it and
 * tells the listener its position.
 */
public class XCDropDownListView extends LinearLayout implements View.OnClickListener {

    private final TextView mText;
    private ArrayList<String> mItems = new ArrayList<>();
    private OnItemClickListener mListener;
    private AlertDialog mDialog;

    public XCDropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mText = new TextView(context);
        mText.setTextSize(16);
        // Width 0 with weight 1 lets the text fill whatever the arrow leaves.
        addView(mText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView arrow = new TextView(context);
        arrow.setText("▼");
        addView(arrow);
        setOnClickListener(this);
    }

    public void setItemsData(ArrayList<String> items) {
        // Kept as given, not copied; the next dialog opened shows the list's current contents.
        mItems = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 选中一项并通知监听
     */
    public void selectItem(int position) {
        // position must lie inside mItems, or ArrayList.get throws.
        mText.setText(mItems.get(position));
        if (mListener != null) {
            mListener.onItemClick(position);
        }
    }

    @Override
    public void onClick(View v) {
        // The row and every entry share this listener; only the row itself is this.
        if (v == this) {
            LinearLayout list = new LinearLayout(getContext());
            list.setOrientation(VERTICAL);
            for (int i = 0; i < mItems.size(); i++) {
                TextView item = new TextView(getContext());
                item.setText(mItems.get(i));
                item.setTextSize(18);
                item.setPadding(48, 24, 48, 24);
                item.setTag(i);
                item.setOnClickListener(this);
                list.addView(item);
            }
            // Rebuilt on each open, so the entries match mItems at that moment; mDialog is the
            // dialog that the entry clicks dismiss.
            mDialog = new AlertDialog.Builder(getContext()).setView(list).show();
        } else {
            mDialog.dismiss();
            // The tag set when the entry was built is its index.
            selectItem((Integer) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
