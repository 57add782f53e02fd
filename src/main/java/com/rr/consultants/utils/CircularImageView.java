/*
 * Clips the NetworkImageView drawing to the largest circle that fits the view, centred, on every
 * draw.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Network image drawn inside a circle (profile pictures).
 */
public class CircularImageView extends NetworkImageView {

    /**
     * Reused across draws so onDraw allocates no new Path.
     */
    private final Path clipPath = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the smaller side: a 200x100 view gets radius 50 centred at (100, 50), so the circle
        // touches the top and bottom edges.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Saving and restoring around the clip keeps it from applying to whatever the canvas draws
        // after this view.
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
