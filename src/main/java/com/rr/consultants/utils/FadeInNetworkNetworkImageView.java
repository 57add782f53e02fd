/*
 * Overrides the bitmap setter of NetworkImageView so a newly delivered bitmap cross-fades in over
 * whatever the view showed before, or over transparency when it showed nothing.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Network image that fades in when the loaded bitmap arrives.
 */
public class FadeInNetworkNetworkImageView extends NetworkImageView {

    private static final int FADE_IN_TIME_MS = 250;

    public FadeInNetworkNetworkImageView(Context context) {
        super(context);
    }

    public FadeInNetworkNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInNetworkNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap clears the image at once, with no fade.
        if (bm == null) {
            super.setImageBitmap(null);
            return;
        }
        Drawable start = getDrawable() != null ? getDrawable() : new ColorDrawable(Color.TRANSPARENT);
        // If the view still shows an earlier fade, only its final layer (the previous bitmap)
        // becomes the start, so transitions never nest inside one another.
        if (start instanceof TransitionDrawable) {
            start = ((TransitionDrawable) start).getDrawable(1);
        }
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                start, new BitmapDrawable(getResources(), bm)});
        // Cross-fade makes the old image fade out while the new one fades in, instead of drawing
        // the new one over a fully visible old one.
        td.setCrossFadeEnabled(true);
        setImageDrawable(td);
        // Started only after the drawable is set on the view; it runs 250 ms from the start layer
        // to the bitmap.
        td.startTransition(FADE_IN_TIME_MS);
    }
}
