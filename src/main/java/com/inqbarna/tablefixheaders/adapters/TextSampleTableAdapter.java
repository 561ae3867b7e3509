/*
 * Feeds a fixed-header table with single-line text cells: addColumnPanel appends a column's title,
 * pixel width and gravity to three parallel lists, and getView fills header cells with the titles
 * and data cells with getCellString for the row's item. The column count is the title count, so
 * columns must be added before the table asks for widths.
 */
package com.inqbarna.tablefixheaders.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本表格: one row per item, each column a titled text cell (addColumnPanel) whose text comes
 * from getCellString.
 */
public abstract class TextSampleTableAdapter<T> extends BaseTableAdapter {

    private final Context mContext;
    private List<T> mData;
    private final List<String> mTitles = new ArrayList<>();
    private final List<Integer> mWidths = new ArrayList<>();
    private final List<Integer> mGravities = new ArrayList<>();

    public TextSampleTableAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public abstract String getCellString(int row, int column, T item);

    /**
     * 添加一列: title and width in dp
     */
    public void addColumnPanel(String title, int widthDp) {
        addColumnPanel(title, widthDp, Gravity.LEFT);
    }

    public void addColumnPanel(String title, int widthDp, int gravity) {
        mTitles.add(title);
        // Converts dp to pixels by screen density: 100 dp at density 2.0 gives 200 px, with the
        // cast truncating any fraction.
        mWidths.add((int) (widthDp * mContext.getResources().getDisplayMetrics().density));
        // Vertical centring is always added, so Gravity.RIGHT becomes RIGHT | CENTER_VERTICAL.
        mGravities.add(gravity | Gravity.CENTER_VERTICAL);
        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getRowCount() {
        // A null list counts as no rows rather than failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getColumnCount() {
        return mTitles.size();
    }

    @Override
    public int getWidth(int column) {
        return mWidths.get(column);
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        // A recycled TextView is reused and any other view is replaced, so gravity, padding, text
        // and background are set again below in both cases.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setGravity(mGravities.get(column));
        tv.setPadding(8, 10, 8, 10);
        tv.setSingleLine(true);
        // Negative rows are header cells: grey, showing the column title.
        if (row < 0) {
            tv.setText(mTitles.get(column));
            tv.setBackgroundColor(Color.parseColor("#E7E7E7"));
        } else {
            tv.setText(getCellString(row, column, mData.get(row)));
            tv.setBackgroundColor(Color.WHITE);
        }
        return tv;
    }
}
