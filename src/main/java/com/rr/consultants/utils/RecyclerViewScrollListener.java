/*
 * Watches a RecyclerView's scrolling. It enables the SwipeRefreshLayout only while the list is at
 * its top, and calls onBottom once each time the list arrives at its end.
 */
package com.rr.consultants.utils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener of the paged lists: pull-to-refresh is allowed only while the list is at its
 * top, and onBottom() is called once each time the list is scrolled down to its end.
 */
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener implements OnBottomListener {

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set when the end is reported and cleared once the list can scroll down again, so each
     * arrival gives one call.
     */
    private boolean mBottomReported = false;

    public RecyclerViewScrollListener(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (mSwipeRefreshLayout != null) {
            // canScrollVertically(-1) is false only at the very top, so refresh is enabled there
            // alone.
            mSwipeRefreshLayout.setEnabled(!recyclerView.canScrollVertically(-1));
        }
        if (recyclerView.canScrollVertically(1)) {
            // rows were added below (or the list moved up): the end may be reported again
            mBottomReported = false;
        } else if (dy > 0 && !mBottomReported) {
            // Only a downward scroll reports the end, so reaching it without scrolling, as with a
            // short list, gives no call.
            mBottomReported = true;
            onBottom();
        }
    }

    /**
     * Called when the end of the list is reached; the lists override it to load the next page.
     */
    @Override
    public void onBottom() {
    }
}
