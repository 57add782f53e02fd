package com.rr.consultants.postproperty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * AutoCompleteTextView that shows a clear (x) icon at its end while it holds text; tapping the
 * icon empties the field.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {

    private Drawable clearIcon;

    public ClearableAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.2f);
        clearIcon.setBounds(0, 0, size, size);
        updateClearIcon();

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getCompoundDrawables()[2] == null || !isEnabled()) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                if (event.getX() > getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
                    setText("");
                    return true;
                }
                return false;
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable end = (getText() != null && getText().length() > 0) ? clearIcon : null;
        if (drawables[2] != end) {
            setCompoundDrawables(drawables[0], drawables[1], end, drawables[3]);
        }
    }
}
