/*
 * A plain EditText subclass whose two constructors only pass their arguments on to EditText, so it
 * behaves exactly like EditText wherever it is inflated.
 */
package com.rr.consultants.postproperty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The EditText used by the price and area fields of the post screens.
 */
public class CustomiseEditext extends EditText {

    public CustomiseEditext(Context context) {
        super(context);
    }

    public CustomiseEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
