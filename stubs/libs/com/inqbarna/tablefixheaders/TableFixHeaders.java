/*
 * Stands in for the tablefixheaders library's TableFixHeaders view (not served anywhere
 * reachable): a table whose header row stays on top while the rows scroll, both scrolling
 * sideways together. Only what the app calls (setAdapter); own code written from its callers.
 */
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.inqbarna.tablefixheaders.adapters.TableAdapter;

/**
 * Builds the header as row -1 and then one line per adapter row, each from nested LinearLayouts,
 * and rebuilds all of them on every data change; unlike the library, which recycles views, this
 * stub always passes null as convertView.
 */
public class TableFixHeaders extends HorizontalScrollView {
    private final LinearLayout mHeader;
    private final LinearLayout mRows;
    private TableAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout table = new LinearLayout(context);
        table.setOrientation(LinearLayout.VERTICAL);
        mHeader = new LinearLayout(context);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(mRows);
        table.addView(mHeader);
        table.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(table, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(TableAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        fill();
    }

    private void fill() {
        mHeader.removeAllViews();
        mRows.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        addRow(mHeader, -1);
        for (int row = 0; row < mAdapter.getRowCount(); row++) {
            LinearLayout line = new LinearLayout(getContext());
            addRow(line, row);
            mRows.addView(line);
        }
    }

    private void addRow(LinearLayout line, int row) {
        for (int column = 0; column < mAdapter.getColumnCount(); column++) {
            line.addView(mAdapter.getView(row, column, null, line),
                    new LinearLayout.LayoutParams(mAdapter.getWidth(column), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
