/*
 * A range bar for prices. After each change to the selection, RangeSeekBar calls updateTexts,
 * which writes the selected bounds as strings into both the instance and the static fields. On
 * drags and on release it calls notifyListener, which passes the values to the single registered
 * listener.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Two-thumb bar for choosing a price range between the values given to setRangeValues.
 * The selection is also published as text in the static min/maxPriceRangeText and the
 * instance fields Price_Min_listener/Price_Max_listener.
 */
public class PriceRangeSeekBar<T extends Number> extends RangeSeekBar<T> {

    /**
     * Static, so every price bar shares it and the bar updated last wins.
     */
    public static String minPriceRangeText = "";
    public static String maxPriceRangeText = "";

    public String Price_Min_listener = "";
    public String Price_Max_listener = "";

    private OnRangeSeekBarChangeListener<T> listener;

    public PriceRangeSeekBar(Context context) {
        super(context);
    }

    public PriceRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; null stops notifications.
     */
    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    void updateTexts() {
        T min = getSelectedMinValue();
        T max = getSelectedMaxValue();
        // Without a range the selected values are null, and they are published as empty strings.
        Price_Min_listener = min == null ? "" : String.valueOf(min);
        Price_Max_listener = max == null ? "" : String.valueOf(max);
        minPriceRangeText = Price_Min_listener;
        maxPriceRangeText = Price_Max_listener;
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
        void onRangeSeekBarValuesChanged(PriceRangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
