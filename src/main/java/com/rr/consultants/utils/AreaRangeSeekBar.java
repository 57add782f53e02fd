/*
 * Extends RangeSeekBar with two hooks: updateTexts copies the current selection into the static
 * text fields, and notifyListener passes it to one registered listener. The text fields are
 * static, so every bar in the process writes the same four strings and the last one updated wins.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Two-thumb bar for choosing an area range between the values given to setRangeValues.
 * The selection is also published as text in the static minText/maxText and
 * minTextUnit/maxTextUnit.
 */
public class AreaRangeSeekBar<T extends Number> extends RangeSeekBar<T> {

    public static String minText = "";
    public static String maxText = "";
    public static String minTextUnit = "";
    public static String maxTextUnit = "";

    /**
     * Only one listener is kept; setting another replaces it, and null turns notification off.
     */
    private OnRangeSeekBarChangeListener<T> listener;

    public AreaRangeSeekBar(Context context) {
        super(context);
    }

    public AreaRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    void updateTexts() {
        T min = getSelectedMinValue();
        T max = getSelectedMaxValue();
        // A null selection is written as an empty string rather than "null".
        minText = min == null ? "" : String.valueOf(min);
        maxText = max == null ? "" : String.valueOf(max);
        // The unit strings receive the same text as the plain ones, with no unit appended.
        minTextUnit = minText;
        maxTextUnit = maxText;
    }

    @Override
    void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    /**
     * Called while a thumb is dragged and when it is released.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(AreaRangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
