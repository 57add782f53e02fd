/*
 * Single-method callback; implementers receive onBottom calls.
 */
package com.rr.consultants.utils;

public interface OnBottomListener {
    void onBottom();
}
