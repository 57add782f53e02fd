/*
 * A plain CheckBox subclass that adds no behaviour; both constructors pass straight to CheckBox so
 * it can be created in code or inflated from layout XML.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The CheckBox used in the app's lists and dialogs.
 */
public class MerialCheckBox extends CheckBox {

    public MerialCheckBox(Context context) {
        super(context);
    }

    public MerialCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
