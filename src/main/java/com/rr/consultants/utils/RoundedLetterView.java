/*
 * Draws a circle as wide as the smaller padded dimension, centred in the view, with titleText in
 * white on top. setBackgroundColor is overridden to recolour the circle instead of the view's
 * background. setTitleText turns null into an empty string and redraws.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle with a short text (initials) centred in it. setBackgroundColor sets the
 * circle's colour.
 */
public class RoundedLetterView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private String titleText = "";

    public RoundedLetterView(Context context) {
        super(context);
        init();
    }

    public RoundedLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.GRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTitleText(String title) {
        titleText = title == null ? "" : title;
        invalidate();
    }

    public String getTitleText() {
        return titleText;
    }

    @Override
    public void setBackgroundColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // E.g. a 48 by 48 view with no padding gives a radius of 24 and a text size of 24 px.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (titleText.length() > 0) {
            // The text size equals the radius, so the text scales with the view.
            textPaint.setTextSize(radius);
            textPaint.getTextBounds(titleText, 0, titleText.length(), textBounds);
            // Lowering the baseline by half the text's bounds height centres the glyphs vertically
            // on cy.
            canvas.drawText(titleText, cx, cy + textBounds.height() / 2f, textPaint);
        }
    }
}
