/*
 * Backs a list view with a list of plain strings, showing each one in an amnities_list_item row in
 * the Ubuntu font. Row views are reused through a holder kept in each view's tag.
 */
package com.rr.consultants.enquiry;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rr.consultants.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter {

    private List<String> area_lst;
    private Context context;
    public Typeface mFUbantu_R;

    public AreaAdapter(Context mContext, List<String> mListCity) {

        this.context = mContext;
        // Keeps the caller's list object, so the caller's later changes show after
        // notifyDataSetChanged.
        this.area_lst = mListCity;

        mFUbantu_R = Typeface.createFromAsset(mContext.getAssets(), "Ubuntu-R.ttf");

    }

    public int getCount() {
        return area_lst.size();
    }

    public Object getItem(int position) {
        return area_lst.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    class ViewHolder {
        TextView mCityNameTextView;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vwHolder;

        // A new row inflates the layout and caches its TextView in the tag; a reused row takes the
        // holder back from the tag and skips the lookup.
        if (convertView == null) {

            vwHolder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.amnities_list_item, null);

            vwHolder.mCityNameTextView = (TextView) convertView.findViewById(R.id.tv_city);
            convertView.setTag(vwHolder);

        } else {
            vwHolder = (ViewHolder) convertView.getTag();

        }

        vwHolder.mCityNameTextView.setTypeface(mFUbantu_R);
        vwHolder.mCityNameTextView.setText(area_lst.get(position));

        return convertView;
    }

}
