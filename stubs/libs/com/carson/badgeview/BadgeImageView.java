/*
 * Stands in for the badgeview library's BadgeImageView (not served anywhere reachable). Only the
 * members the app calls; own code written from its callers.
 */
package com.carson.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * An ImageView that draws a count in a red dot at its top right corner.
 */
public class BadgeImageView extends AppCompatImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mBadge;

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 显示角标; null or empty hides it
     */
    public void showBadge(String badge) {
        mBadge = badge;
        setContentDescription(badge);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mBadge)) {
            return;
        }
        float r = Math.max(mPaint.getTextSize() * 0.8f, mPaint.measureText(mBadge) / 2 + 4);
        float cx = getWidth() - r, cy = r;
        mPaint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawText(mBadge, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
