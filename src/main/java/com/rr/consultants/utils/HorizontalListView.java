/*
 * Adapter-backed view that creates and measures one child per adapter item whenever the data
 * changes, then places them left to right, shifted left by scrollOffset. A GestureDetector turns
 * horizontal drags into scrollBy calls, which clamp the offset and reposition children without a
 * new layout, and turns taps into item clicks on the child under the finger. Adapter changes only
 * set dataChanged and request layout; the next onMeasure or onLayout rebuilds the children. There
 * is no selection.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An AdapterView that lays its rows out side by side and scrolls them horizontally.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the content is shifted left, kept between 0 and contentWidth minus the view width.
     */
    private int scrollOffset = 0;
    /**
     * Total child width plus horizontal padding, computed in onMeasure and used to clamp
     * scrolling.
     */
    private int contentWidth = 0;
    /**
     * Starts true so the first measure builds the children.
     */
    private boolean dataChanged = true;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            // Invalidated data also resets the scroll to the start.
            scrollOffset = 0;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is needed for the detector to report the following
                // scroll and tap.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    // Once a drag starts, the parent is told not to take over the rest of the
                    // gesture, e.g. a vertical ScrollView.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is positive when the finger moves left, which increases the offset and
                // moves the content left.
                scrollBy((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are in adapter order with one per item, so the child index doubles as
                // the adapter position.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // The old adapter is detached so its later changes no longer trigger layouts here.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        scrollOffset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void scrollBy(int dx) {
        // Example: content 1000 wide in a 400-wide view gives maxOffset 600; an offset of 550 plus
        // dx 100 is clamped to 600.
        int maxOffset = Math.max(0, contentWidth - getWidth());
        int newOffset = Math.max(0, Math.min(maxOffset, scrollOffset + dx));
        if (newOffset != scrollOffset) {
            scrollOffset = newOffset;
            // Children are moved directly rather than through requestLayout, since their sizes
            // have not changed.
            positionChildren();
            invalidate();
        }
    }

    private void fillChildren(int heightMeasureSpec) {
        // Every child is rebuilt from scratch; getView gets no recycled view, and all items are
        // created, not just the visible ones.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        // Children wrap their height within the height left after vertical padding.
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                getPaddingTop() + getPaddingBottom(), ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, params, true);
            // A fixed layout width is honoured exactly; otherwise the child is measured at its
            // natural width with no limit.
            int childWidthSpec = params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (params.height > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            }
            child.measure(childWidthSpec, childHeightSpec);
        }
        dataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            fillChildren(heightMeasureSpec);
        }
        int maxHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            maxHeight = Math.max(maxHeight, getChildAt(i).getMeasuredHeight());
            width += getChildAt(i).getMeasuredWidth();
        }
        // Content may be wider than the view; resolveSize caps the measured width to what the
        // parent allows, while contentWidth keeps the full width for scrolling.
        contentWidth = width + getPaddingLeft() + getPaddingRight();
        int measuredWidth = resolveSize(contentWidth, widthMeasureSpec);
        int measuredHeight = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dataChanged) {
            // Covers data that changed after measurement; the view's height is passed as an upper
            // bound for the children.
            fillChildren(MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST));
        }
        // Re-clamps after a size or data change; when the content is narrower than the view, the
        // offset becomes 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentWidth - (right - left)));
        positionChildren();
    }

    private void positionChildren() {
        // The first child starts at the left padding minus the offset; e.g. padding 10 and offset
        // 600 puts it at -590.
        int x = getPaddingLeft() - scrollOffset;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector must see every event, including the down, so it can track a drag that
        // starts on a child.
        gestureDetector.onTouchEvent(ev);
        // Any move is intercepted, so drags are handled by this view's onTouchEvent even when they
        // start on a child.
        return ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
