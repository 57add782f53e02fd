/*
 * Holds the two thumbs as fractions from 0 to 1 of the range given to setRangeValues, and converts
 * them on demand to values of the range's own number type. On ACTION_DOWN a touch picks a thumb,
 * then moves it while keeping min at or below max. After every change it calls the subclass's
 * updateTexts, and on moves and on release it also calls notifyListener. onDraw maps the fractions
 * to x positions on a track inset by the thumb radius. setRangeValues must be called before
 * touches or the setters have any effect.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.rr.consultants.R;

/**
 * Two-thumb bar for choosing a range between the values given to setRangeValues: the drawing and
 * touch handling that the price and area bars share. Each publishes the selection in its own
 * fields and to its own listener.
 */
abstract class RangeSeekBar<T extends Number> extends ImageView {

    private static final int THUMB_NONE = 0, THUMB_MIN = 1, THUMB_MAX = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    /**
     * Null until setRangeValues; until then the selected values are null and touches are ignored.
     */
    private T absoluteMinValue, absoluteMaxValue;
    /**
     * Invariant: 0 ≤ normalizedMinValue ≤ normalizedMaxValue ≤ 1, kept by the setters and by
     * trackTouchEvent.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    /**
     * The thumb the current gesture drags; THUMB_NONE between gestures.
     */
    private int pressedThumb = THUMB_NONE;
    private float thumbRadius;
    private float lineHeight;
    private int activeColor;

    RangeSeekBar(Context context) {
        super(context);
        init(context);
    }

    RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        lineHeight = 3 * density;
        activeColor = context.getResources().getColor(R.color.app_color);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setRangeValues(T minValue, T maxValue) {
        this.absoluteMinValue = minValue;
        this.absoluteMaxValue = maxValue;
        // A new range always resets the selection to the whole range and publishes it as text, but
        // it does not notify the listener.
        normalizedMinValue = 0d;
        normalizedMaxValue = 1d;
        updateTexts();
        invalidate();
    }

    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    public void setSelectedMinValue(T value) {
        if (absoluteMinValue == null || absoluteMaxValue == null || value == null) {
            return;
        }
        // Clamped to at most the current max, so to move a range upward, set the max first: with
        // the max at 0.5, setting the min to 0.8 pins the min at 0.5.
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(valueToNormalized(value), normalizedMaxValue)));
        updateTexts();
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        if (absoluteMinValue == null || absoluteMaxValue == null || value == null) {
            return;
        }
        // Clamped to at least the current min and into 0 to 1, so a value outside the range lands
        // on an end.
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(valueToNormalized(value), normalizedMinValue)));
        updateTexts();
        invalidate();
    }

    /** Publishes the selected values as text. */
    abstract void updateTexts();

    private double valueToNormalized(T value) {
        double min = absoluteMinValue.doubleValue();
        double max = absoluteMaxValue.doubleValue();
        // An empty range would divide by zero, so every value maps to the start instead.
        if (max == min) {
            return 0d;
        }
        return (value.doubleValue() - min) / (max - min);
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        if (absoluteMinValue == null || absoluteMaxValue == null) {
            return null;
        }
        double min = absoluteMinValue.doubleValue();
        double v = min + normalized * (absoluteMaxValue.doubleValue() - min);
        Number n;
        // The result takes the type of absoluteMinValue, and integral types are rounded: a 0 to
        // 1000 Integer range at 0.2345 gives 234.5, rounded to 235. Any other Number type falls
        // back to Double.
        if (absoluteMinValue instanceof Integer) {
            n = Integer.valueOf((int) Math.round(v));
        } else if (absoluteMinValue instanceof Long) {
            n = Long.valueOf(Math.round(v));
        } else if (absoluteMinValue instanceof Float) {
            n = Float.valueOf((float) v);
        } else if (absoluteMinValue instanceof Short) {
            n = Short.valueOf((short) Math.round(v));
        } else if (absoluteMinValue instanceof Byte) {
            n = Byte.valueOf((byte) Math.round(v));
        } else {
            n = Double.valueOf(v);
        }
        return (T) n;
    }

    private float normalizedToScreen(double normalized) {
        // The track runs from one thumb radius inside the left padding to one radius inside the
        // right padding, so thumbs at 0 and at 1 are not clipped.
        return (float) (getPaddingLeft() + thumbRadius + normalized * (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius));
    }

    private double screenToNormalized(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        // A view too narrow for the track maps every touch to 0.
        if (width <= 0) {
            return 0d;
        }
        // The inverse of normalizedToScreen, clamped; e.g. width 300, no padding and radius 24
        // give a 252 px track, and x = 150 maps to (150 - 24) / 252 = 0.5.
        double result = (x - getPaddingLeft() - thumbRadius) / width;
        return Math.min(1d, Math.max(0d, result));
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width falls back to 200 px only when the parent sets no limit. The height is the
        // thumb diameter plus padding, reduced if the parent allows less.
        int width = 200;
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStyle(Paint.Style.FILL);

        lineRect.set(getPaddingLeft() + thumbRadius, centerY - lineHeight / 2,
                getWidth() - getPaddingRight() - thumbRadius, centerY + lineHeight / 2);
        // Draws the whole track in grey first, then draws the selected part between the thumbs
        // over it in the app colour.
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(lineRect, paint);

        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        lineRect.left = minX;
        lineRect.right = maxX;
        paint.setColor(activeColor);
        canvas.drawRect(lineRect, paint);

        drawThumb(canvas, minX, centerY, pressedThumb == THUMB_MIN);
        drawThumb(canvas, maxX, centerY, pressedThumb == THUMB_MAX);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        paint.setColor(activeColor);
        // A pressed thumb is drawn at full radius and an idle one at 0.85 of it, each with a white
        // centre dot.
        canvas.drawCircle(x, y, pressed ? thumbRadius : thumbRadius * 0.85f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, thumbRadius * 0.35f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || absoluteMinValue == null || absoluteMaxValue == null) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A touch away from both thumbs goes to ImageView's own handling and starts no
                // drag.
                pressedThumb = evalPressedThumb(event.getX());
                if (pressedThumb == THUMB_NONE) {
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackTouchEvent(event);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != THUMB_NONE) {
                    trackTouchEvent(event);
                    notifyListener();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != THUMB_NONE) {
                    trackTouchEvent(event);
                    setPressed(false);
                    pressedThumb = THUMB_NONE;
                    invalidate();
                    notifyListener();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the drag without notifying the listener; the position reached by
                // the last move is kept.
                setPressed(false);
                pressedThumb = THUMB_NONE;
                invalidate();
                break;
        }
        return true;
    }

    private int evalPressedThumb(float touchX) {
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        // Each thumb's hit area reaches twice its radius on either side of its centre.
        boolean minPressed = Math.abs(touchX - minX) <= thumbRadius * 2;
        boolean maxPressed = Math.abs(touchX - maxX) <= thumbRadius * 2;
        if (minPressed && maxPressed) {
            // Both thumbs are under the finger: take the side the finger is on.
            return touchX / getWidth() > 0.5f ? THUMB_MIN : THUMB_MAX;
        } else if (minPressed) {
            return THUMB_MIN;
        } else if (maxPressed) {
            return THUMB_MAX;
        }
        return THUMB_NONE;
    }

    private void trackTouchEvent(MotionEvent event) {
        double value = screenToNormalized(event.getX());
        if (pressedThumb == THUMB_MIN) {
            // The dragged thumb stops at the other thumb instead of passing it.
            normalizedMinValue = Math.min(value, normalizedMaxValue);
        } else if (pressedThumb == THUMB_MAX) {
            normalizedMaxValue = Math.max(value, normalizedMinValue);
        }
        updateTexts();
        invalidate();
    }

    /** Tells the listener the selected values. */
    abstract void notifyListener();
}
