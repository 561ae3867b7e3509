/*
 * Lays out child items in a row or a column: measureWidth and measureHeight size the container
 * from its children, and draw splits its w x h box among them, drawing each one translated to its
 * offset and clipped to its slot. VERTICAL (1) stacks the items; any other orientation, including
 * the default 0, makes a row. rowWidths serves both measuring and drawing, so the measured and
 * drawn heights agree.
 */
package com.pelronex.bean;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in a row (the default) or a column, like a LinearLayout. In a row, items with a
 * weight share what the others leave; in a column, weighted items get their own height plus a
 * share of what is left of a fixed height.
 */
public class LinearLayoutPrint extends DrawPrint {
    private static final int VERTICAL = 1;
    private int orientation;
    private final List<DrawPrint> items = new ArrayList<>();

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void addItem(DrawPrint item) {
        items.add(item);
    }

    private static float weightOf(DrawPrint item) {
        // a row item with neither a width nor a weight takes the rest, as weight 1
        return item.weight > 0 ? item.weight : item.width == MATCH_PARENT ? 1 : 0;
    }

    private int[] rowWidths(int w) {
        int[] ws = new int[items.size()];
        int used = 0;
        float weights = 0;
        for (int i = 0; i < ws.length; i++) {
            DrawPrint item = items.get(i);
            if (weightOf(item) > 0) {
                weights += weightOf(item);
            } else {
                // Fixed and wrap items take their size in list order, capped at the width still
                // free, so a later item can be squeezed to 0.
                ws[i] = Math.min(item.width >= 0 ? item.width : item.measureWidth(), Math.max(0, w - used));
                used += ws[i];
            }
        }
        for (int i = 0; i < ws.length; i++) {
            if (weightOf(items.get(i)) > 0) {
                // Weighted items split the remainder: at w 384 with a 100-dot item, weights 1 and
                // 2 get 94 and 189, truncated.
                ws[i] = (int) (Math.max(0, w - used) * weightOf(items.get(i)) / weights);
            }
        }
        return ws;
    }

    private static int columnWidth(DrawPrint item, int w) {
        return item.width >= 0 ? Math.min(item.width, w) : item.width == WRAP_CONTENT ? Math.min(item.measureWidth(), w) : w;
    }

    @Override
    int measureWidth() {
        int w = 0;
        for (DrawPrint item : items) {
            int iw = item.width >= 0 ? item.width : item.measureWidth();
            w = orientation == VERTICAL ? Math.max(w, iw) : w + iw;
        }
        return w;
    }

    @Override
    int measureHeight(int w) {
        int h = 0;
        if (orientation == VERTICAL) {
            for (DrawPrint item : items) {
                h += item.heightAt(columnWidth(item, w));
            }
        } else {
            int[] ws = rowWidths(w);
            for (int i = 0; i < ws.length; i++) {
                // MATCH_PARENT items are left out of the row height because they take whatever
                // height the row ends up with.
                if (items.get(i).height != MATCH_PARENT) {
                    h = Math.max(h, items.get(i).heightAt(ws[i]));
                }
            }
        }
        return h;
    }

    @Override
    void draw(Canvas canvas, int w, int h) {
        int n = items.size();
        int[] ws = new int[n];
        int[] hs = new int[n];
        if (orientation == VERTICAL) {
            int used = 0;
            float weights = 0;
            for (int i = 0; i < n; i++) {
                DrawPrint item = items.get(i);
                ws[i] = columnWidth(item, w);
                hs[i] = item.heightAt(ws[i]);
                used += hs[i];
                weights += item.weight;
            }
            // Weights spread h minus the summed heights: h 200, used 150 and weights 1 and 1 add
            // 25 to each; when the content is taller the share is negative and shrinks weighted
            // items, with 0 as the floor.
            for (int i = 0; i < n && weights > 0; i++) {
                hs[i] = Math.max(0, hs[i] + (int) ((h - used) * items.get(i).weight / weights));
            }
        } else {
            ws = rowWidths(w);
            for (int i = 0; i < n; i++) {
                // Row items are cut to h, except MATCH_PARENT items, which fill it.
                hs[i] = items.get(i).height == MATCH_PARENT ? h : Math.min(h, items.get(i).heightAt(ws[i]));
            }
        }
        int x = 0, y = 0;
        for (int i = 0; i < n; i++) {
            // save and restore undo the translate and clip, so each child draws at its own origin.
            canvas.save();
            canvas.translate(x, y);
            canvas.clipRect(0, 0, ws[i], hs[i]);
            items.get(i).draw(canvas, ws[i], hs[i]);
            canvas.restore();
            if (orientation == VERTICAL) {
                y += hs[i];
            } else {
                x += ws[i];
            }
        }
    }
}
