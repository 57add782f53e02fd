/*
 * Shows template names as single-choice rows. The selection lives in the static
 * CallToActionEntity.emailTemplateSelectedIndex, so it is shared by every adapter instance and
 * outlives this one. A tap writes the index and redraws the list, which moves the check mark.
 */
package com.rr.consultants.calltoaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * Single-choice list of e-mail template names. The checked row is
 * CallToActionEntity.emailTemplateSelectedIndex; tapping a row selects it.
 */
public class EmailTemplateListAdaper extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<String> templates;

    public EmailTemplateListAdaper(Context context, ArrayList<String> templates) {
        this.inflater = LayoutInflater.from(context);
        this.templates = templates;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return templates == null ? 0 : templates.size();
    }

    @Override
    public Object getItem(int position) {
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView row = (CheckedTextView) convertView;
        row.setText(templates.get(position));
        // The check comes only from the shared index, never from the view's own state, so recycled
        // views don't keep a stale check.
        row.setChecked(position == CallToActionEntity.emailTemplateSelectedIndex);
        // The listener is set on every bind because it captures this row's position. For example,
        // tapping row 1 while row 3 is checked sets the index to 1, and the redraw unchecks row 3.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallToActionEntity.emailTemplateSelectedIndex = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
