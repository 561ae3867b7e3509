package com.pelronex.bean;

import android.graphics.Canvas;

/**
 * An item of a print layout, measured and drawn in dots. width: dots, MATCH_PARENT (-1, the
 * default) or WRAP_CONTENT (-2); height: dots, WRAP_CONTENT (the default) or MATCH_PARENT. A bare
 * DrawPrint is an empty spacer.
 */
public class DrawPrint {
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    int width = MATCH_PARENT;
    int height = WRAP_CONTENT;
    float weight;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * width of the content, for WRAP_CONTENT
     */
    int measureWidth() {
        return 0;
    }

    /**
     * height of the content at width w
     */
    int measureHeight(int w) {
        return 0;
    }

    /**
     * the height it takes at width w, when the parent does not decide it
     */
    int heightAt(int w) {
        return height >= 0 ? height : measureHeight(w);
    }

    /**
     * draws in the w x h box at the canvas origin
     */
    void draw(Canvas canvas, int w, int h) {
    }
}
