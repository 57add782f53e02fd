/*
 * Draws a scrollable row of equal-width text tabs, one per page of a ViewPager, with a white bar
 * under the current tab. setViewPager must be called first: it registers a PageListener and builds
 * the tabs through notifyDataSetChanged, which must be called again whenever the adapter's page
 * count or titles change. While the pager scrolls, the listener updates currentPosition and
 * currentPositionOffset, which onDraw uses to slide the bar between tabs, and scrollToChild keeps
 * the current tab in view.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rr.consultants.R;

/**
 * A row of tabs, one per page of the bound ViewPager (titled by the adapter's getPageTitle),
 * with an indicator under the current page. Tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds only the TextView tabs, in page order, so a child's index equals its page index.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward the next page during a drag.
     */
    private float currentPositionOffset = 0f;
    private int indicatorHeight;
    private int tabPadding;
    /**
     * Last scroll applied, so repeated callbacks with the same target do not call scrollTo again.
     */
    private int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // A scroll view skips onDraw by default; drawing is turned back on so the indicator bar
        // appears.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        tabPadding = (int) (16 * density);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(Color.WHITE);
        // White tabs on the app colour, like the action bar above them.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.app_color));
        }
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Adds a listener on every call, so bind the strip once; a second call on the same pager
        // gives duplicate callbacks.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab from scratch, dropping the old views with their click listeners.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives an empty tab that still takes its share of the width and can
            // still be tapped.
            addTab(i, title == null ? "" : title.toString());
        }
        // Rebuilding sends no page callback, so the highlight is synced with the pager's current
        // page here.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the tab is made, so tabs must be rebuilt if the
                // pages change.
                pager.setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 splits the row equally among the tabs whatever the length of their
        // titles.
        tabsContainer.addView(tab, position,
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                // The current tab is opaque white and bold; the others are white at alpha 0xB3 of
                // 0xFF, about 70% opacity.
                tab.setTextColor(i == currentPosition ? Color.WHITE : Color.argb(0xB3, 0xFF, 0xFF, 0xFF));
                tab.setTypeface(null, i == currentPosition ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Except at the very start, backs off three tab paddings so part of the previous tab stays
        // visible; e.g. left 300, offset 40, tabPadding 48 gives 300 + 40 - 144 = 196.
        if (position > 0 || offset > 0) {
            newScrollX -= tabPadding * 3;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to draw in the layout editor or before the tabs exist.
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        // onPageSelected stores positions unchecked, so a position with no tab draws no bar.
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Moves both edges toward the next tab while dragging; e.g. offset 0.25, current tab 0 to
        // 100, next 100 to 220 gives a bar from 25 to 130. The last tab has no next tab and is
        // skipped.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Skips positions with no tab, as when the adapter has more pages than tabs because
            // notifyDataSetChanged was not called.
            if (position >= tabsContainer.getChildCount()) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The scroll offset is the dragged fraction of the current tab's width, so the row
            // follows the finger.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the drag settles, snaps the row to the final page with no offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            // Only a page selection changes the tab colours and weight; dragging moves just the
            // bar.
            updateTabStyles();
            invalidate();
        }
    }
}
