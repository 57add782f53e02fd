/*
 * Array adapter for the import-contact dialog whose rows use the Ubuntu typeface. The typeface is
 * loaded once per adapter and applied to each row after the superclass has bound its text.
 */
package com.rr.consultants.contact;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The choices of the import-contact dialog, one text row each.
 */
public class ImportContactDialogueListAdapter extends ArrayAdapter<String> {

    private final Typeface typeface;

    public ImportContactDialogueListAdapter(Activity context, int resource, List<String> items) {
        // The layout argument is replaced by simple_list_item_1, whose root is a TextView; the
        // cast in getView relies on that.
        super(context, android.R.layout.simple_list_item_1, items);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "Ubuntu-R.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTypeface(typeface);
        return row;
    }
}
