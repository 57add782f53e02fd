/*
 * A NetworkImageView that adds nothing of its own: each constructor forwards to the matching
 * superclass one, so the view can be created in code or inflated from layout XML.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-size network image of the gallery pages.
 */
public class CustomNetworkImageView extends NetworkImageView {

    public CustomNetworkImageView(Context context) {
        super(context);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
