/*
 * Scales the image to cover the view and slides it sideways, from its left edge to its right edge
 * over 20 seconds and back over the next 20. startPanning posts a frame runnable that re-posts
 * itself every 16 ms while the panning flag is set; stopPanning, which detaching also calls,
 * clears the flag and removes the pending frame.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that scales its image to fill the height and slowly pans it from side to side.
 */
public class PanningView extends ImageView {

    private static final long PANNING_DURATION_MS = 20000;
    private static final long FRAME_DELAY_MS = 16;

    private final Matrix panMatrix = new Matrix();
    private boolean panning = false;
    private long startTime;

    /**
     * Checks the flag first, so a frame already queued when panning stops does nothing and does
     * not re-post.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!panning) {
                return;
            }
            applyPan();
            postDelayed(this, FRAME_DELAY_MS);
        }
    };

    public PanningView(Context context) {
        super(context);
        // The MATRIX scale type is needed for setImageMatrix in applyPan to take effect.
        setScaleType(ScaleType.MATRIX);
    }

    public PanningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void startPanning() {
        if (panning) {
            return;
        }
        panning = true;
        // Each start restarts the cycle from the image's left edge.
        startTime = SystemClock.uptimeMillis();
        post(frame);
    }

    public void stopPanning() {
        panning = false;
        removeCallbacks(frame);
    }

    private void applyPan() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // The larger ratio makes the image cover the view in both directions, so at least one of
        // extraX and extraY is zero.
        float scale = Math.max((float) getWidth() / d.getIntrinsicWidth(),
                (float) getHeight() / d.getIntrinsicHeight());
        float extraX = d.getIntrinsicWidth() * scale - getWidth();
        float extraY = d.getIntrinsicHeight() * scale - getHeight();
        // Gives a triangle wave, with 0 at the left edge and 1 at the right; e.g. 25000 ms elapsed
        // gives 2 - 1.25 = 0.75, on the way back toward the left.
        long elapsed = (SystemClock.uptimeMillis() - startTime) % (2 * PANNING_DURATION_MS);
        float progress = elapsed < PANNING_DURATION_MS
                ? (float) elapsed / PANNING_DURATION_MS
                : 2f - (float) elapsed / PANNING_DURATION_MS;
        panMatrix.reset();
        panMatrix.setScale(scale, scale);
        // Splits the vertical overflow evenly, keeping the image centred from top to bottom.
        panMatrix.postTranslate(-extraX * progress, -extraY / 2f);
        setImageMatrix(panMatrix);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting runnable so it does not keep running for a detached view.
        stopPanning();
        super.onDetachedFromWindow();
    }
}
