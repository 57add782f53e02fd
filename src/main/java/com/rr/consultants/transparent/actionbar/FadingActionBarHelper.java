/*
 * Wraps an action bar's background drawable and installs it as the bar's background at full alpha,
 * keeping both references for the helper's lifetime.
 */
package com.rr.consultants.transparent.actionbar;

import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;

/**
 * Holds the background of a detail screen's action bar so that it can be faded while the
 * screen scrolls; it starts fully opaque.
 */
public class FadingActionBarHelper {

    private final ActionBar mActionBar;
    private final Drawable mDrawable;

    public FadingActionBarHelper(ActionBar actionBar, Drawable drawable) {
        mActionBar = actionBar;
        // mutate() gives this drawable its own state, so alpha changes made here do not alter
        // other drawables loaded from the same resource.
        mDrawable = drawable.mutate();
        mDrawable.setAlpha(255);
        mActionBar.setBackgroundDrawable(mDrawable);
    }
}
