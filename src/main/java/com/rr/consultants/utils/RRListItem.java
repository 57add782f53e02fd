/*
 * A LinearLayout that holds its own checked flag and shows it by recoloring. When checked, the
 * selector gets the app color background and white text; when unchecked, a white background and
 * black text. The child views are looked up in onFinishInflate, so setChecked and toggle rely on
 * the layout having been inflated with both ids present.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rr.consultants.R;

public class RRListItem extends LinearLayout implements Checkable {

    private boolean checked = false;

    private RRListItem selectorLinearLayout;
    private TextView itemNameTextView;

    private Context context;

    public RRListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public RRListItem(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // findViewById also returns this view itself when it carries that id.
        selectorLinearLayout = (RRListItem) this.findViewById(R.id.ll_selector_root);
        itemNameTextView = (TextView) this.findViewById(R.id.tv_item_name);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {

        this.checked = checked;

        // When the selector is not visible, only the flag changes. The colors stay as they were
        // until the next setChecked while it is visible.
        if (selectorLinearLayout.getVisibility() == VISIBLE) {
            if (checked) {
                selectorLinearLayout.setBackgroundColor(this.getResources().getColor(R.color.app_color));
                itemNameTextView.setTextColor(this.getResources().getColor(R.color.white));
            } else {
                selectorLinearLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
                itemNameTextView.setTextColor(this.getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    public void toggle() {
        // Flips the stored flag, not the colors on screen, so toggle and isChecked always agree.
        setChecked(!checked);
    }
}
