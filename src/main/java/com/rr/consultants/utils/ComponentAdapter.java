/*
 * Binds Component items to rows inflated from a caller-given layout, reusing a recycled row when
 * the list supplies one and writing the title and subtitle, joined by a newline, into its text1
 * TextView.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of (title, subtitle) pairs, e.g. a contact's name and phone number, shown on two lines
 * in the text1 TextView of the given row layout.
 */
public class ComponentAdapter extends ArrayAdapter<Component> {

    /**
     * Kept so getView can inflate the same layout the superclass was given.
     */
    private final int resource;
    private final LayoutInflater inflater;

    public ComponentAdapter(Context context, int resource, ArrayList<Component> components) {
        super(context, resource, components);
        this.resource = resource;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the right layout, so inflation happens only for new rows;
        // attachToRoot false lets the list add the row itself.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
        }
        Component component = getItem(position);
        // The row layout must contain a TextView with id android.R.id.text1, or this cast or the
        // next call fails.
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        // String concatenation turns a null title or subtitle into the text "null".
        text.setText(component.getTitle() + "\n" + component.getSubtitle());
        return convertView;
    }
}
