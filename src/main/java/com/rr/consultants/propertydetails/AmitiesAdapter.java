/*
 * Supplies rows for a list view from a list of strings, one row per string in list order. Each row
 * is inflated from the amenities item layout once and then reused through convertView. Its text
 * view gets the Ubuntu typeface that the constructor loads.
 */
package com.rr.consultants.propertydetails;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rr.consultants.R;

import java.util.List;

public class AmitiesAdapter extends BaseAdapter {

    private Context context;
    private List<String> amnities;
    /**
     * Loaded once per adapter from the app assets, so every row shares one typeface instead of
     * reading the font file for each row.
     */
    public Typeface mFUbantu_R;

    public AmitiesAdapter(Context context, List<String> amnities) {
        this.context = context;
        this.amnities = amnities;
        mFUbantu_R = Typeface.createFromAsset(context.getAssets(), "Ubuntu-R.ttf");
    }

    public int getCount() {
        return amnities.size();
    }

    public Object getItem(int position) {
        return amnities.get(position);
    }

    public long getItemId(int position) {
        // The row id is just the position, so ids move if the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent; the row is only built when there is no recycled view to
            // reuse.
            convertView = inflater.inflate(R.layout.amnities_list_item, null);
        }

        // A reused row may still show another position's string, so its typeface and text are set
        // again here every time.
        TextView mCityNameTextView = (TextView) convertView.findViewById(R.id.tv_city);
        mCityNameTextView.setTypeface(mFUbantu_R);
        mCityNameTextView.setText(amnities.get(position));
        return convertView;
    }
}
