package com.rr.consultants.phonelistener;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rr.consultants.model.NumberTagRecent;
import com.rr.consultants.utils.Utils;

import java.util.List;

/**
 * The caller's most recent activity, property and enquiry on the number-tag screen: the module
 * icon (a glyph of the icon font), the title and the description.
 */
public class RecentActivityAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<NumberTagRecent> items;
    private final Typeface textFont;
    private final Typeface iconFont;
    private final int padding;

    public RecentActivityAdapter(Activity activity, List<NumberTagRecent> items, Typeface textFont, Typeface iconFont, Typeface secondIconFont) {
        this.activity = activity;
        this.items = items;
        this.textFont = textFont;
        this.iconFont = iconFont;
        this.padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        TextView icon;
        TextView title;
        TextView description;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

            holder = new ViewHolder();
            holder.icon = new TextView(activity);
            holder.icon.setTypeface(iconFont);
            holder.icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            holder.icon.setTextColor(Color.DKGRAY);
            holder.icon.setPadding(0, 0, padding, 0);
            row.addView(holder.icon);

            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            holder.title = new TextView(activity);
            holder.title.setTypeface(textFont);
            holder.title.setTextColor(Color.BLACK);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            texts.addView(holder.title);
            holder.description = new TextView(activity);
            holder.description.setTypeface(textFont);
            holder.description.setTextColor(Color.GRAY);
            holder.description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            texts.addView(holder.description);
            row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NumberTagRecent item = items.get(position);
        holder.icon.setText(Utils.blankIfNull(item.getType()));
        holder.title.setText(Utils.blankIfNull(item.getTitle()));
        holder.description.setText(Utils.blankIfNull(item.getDescription()));
        holder.description.setVisibility(Utils.isNotEmpty(item.getDescription()) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
