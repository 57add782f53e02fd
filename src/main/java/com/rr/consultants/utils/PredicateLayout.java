/*
 * Flows its children into rows from left to right, wrapping to a new row when the next child would
 * pass the right padding, with 4 dp between children and between rows. onMeasure and onLayout
 * apply the same wrap rule, so a change to one must be copied to the other, or children will be
 * placed differently from how the height was measured. GONE children are skipped in both.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit.
 */
public class PredicateLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;

    public PredicateLayout(Context context) {
        super(context);
        init(context);
    }

    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        horizontalSpacing = (int) (4 * density);
        verticalSpacing = (int) (4 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width nothing ever wraps, and every child goes on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Each child may be at most the content width, so a wider child is limited by AT_MOST
        // instead of overflowing.
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int x = 0;
        int rowHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The first child of a row always stays on it, even if it is wider than the row. E.g.
            // maxWidth 100, widths 60, 30 and 20, spacing 4: the second child fits at 64 + 30 =
            // 94, and the third, at 98 + 20 = 118, wraps.
            if (x > 0 && x + w > maxWidth) {
                totalHeight += rowHeight + verticalSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
            // Drops the spacing just added, so widest is the real row width (94 in the example).
            widest = Math.max(widest, x - horizontalSpacing);
        }
        totalHeight += rowHeight;

        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        // resolveSize honours an exact or at-most height from the parent.
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same test as in onMeasure, shifted by the left padding because x here is an absolute
            // position.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
