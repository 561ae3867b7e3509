/*
 * Stands in for the tablefixheaders library's table adapter (not served anywhere reachable): what
 * TableFixHeaders asks of its adapter. Own code written from its callers.
 */
package com.inqbarna.tablefixheaders.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {

    int getRowCount();

    int getColumnCount();

    /**
     * The cell view; row -1 is the header row
     */
    View getView(int row, int column, View convertView, ViewGroup parent);

    /**
     * Column width in pixels
     */
    int getWidth(int column);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
