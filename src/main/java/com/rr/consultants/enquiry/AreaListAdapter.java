/*
 * Backs a searchable multi-select list of Area rows, each showing "name, city" with a checkbox.
 * mListTemp is the full list the filter searches, and mListMainArea is whatever is currently
 * displayed: the caller's list at first, then filter results. Tapping a checkbox or a row flips
 * the displayed Area's checked state, copies it into mListTemp, and calls AreaSelection when the
 * area becomes checked. The filter builds copies of the matching areas and records in isFilter
 * whether the display is a filtered subset.
 */
package com.rr.consultants.enquiry;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.model.Area;
import com.rr.consultants.utils.MerialCheckBox;

import java.util.ArrayList;
import java.util.List;

public class AreaListAdapter extends BaseAdapter implements Filterable {

    private List<Area> mListTemp;
    private List<Area> mListMainArea;

    private Context context;
    private Typeface mUbantuR;
    private AreaSelection areaSelectionHandler;
    private ViewHolder viewHolder = null;
    /**
     * Written by performFiltering and read by the click handlers to choose how state is copied
     * back.
     */
    private boolean isFilter = false;

    public AreaListAdapter(Context mContext, List<Area> mListArea, Typeface mFUbantu_R,
                           AreaSelection areaSelction) {

        this.context = mContext;
        // The copy holds the same Area objects as the caller's list, so while unfiltered a toggle
        // on a displayed row already changes the matching mListTemp entry.
        this.mListMainArea = mListArea;
        this.mListTemp = new ArrayList<Area>(mListArea);
        this.mUbantuR = mFUbantu_R;
        this.areaSelectionHandler = areaSelction;

    }

    @Override
    public int getCount() {
        return mListMainArea.size();
    }

    @Override
    public Object getItem(int position) {
        return mListMainArea.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Gives callers the full list with checked states kept across searches.
     */
    public List<Area> getmListTemp() {
        return mListTemp;
    }

    public static class ViewHolder {
        TextView mCityNameTextView;
        CheckBox checkBox;
        LinearLayout mRoot;

        public ViewHolder(){

        }

        public ViewHolder(MerialCheckBox checkBox){
            this.checkBox = checkBox;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public void setCheckBox(MerialCheckBox checkBox) {
            this.checkBox = checkBox;
        }

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            viewHolder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.area_list_item, null);

            viewHolder.mCityNameTextView = (TextView) convertView.findViewById(R.id.tv_city);
            viewHolder.mCityNameTextView.setTypeface(mUbantuR);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
            viewHolder.mRoot = (LinearLayout) convertView.findViewById(R.id.ll_root);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.checkBox = viewHolder.getCheckBox();

        }

        // Listeners are recreated on every bind with the captured position, so a tap acts on the
        // position this row was last bound to in mListMainArea.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Area mAreaModel = mListMainArea.get(position);
                mAreaModel.toggleChecked();

                // Unfiltered, positions match in both lists. Filtered rows are copies, so the tapped
                // row's checked state is copied back to the mListTemp entry with its id. This
                // takes mListTemp × mListMainArea comparisons.
                if (!isFilter){
                    mListTemp.get(position).setChecked(mAreaModel.isChecked());
                }else {
                    for (int count = 0; count < mListTemp.size(); count++) {
                        for (int i = 0; i < mListMainArea.size(); i++) {
                            if (i == position && mListTemp.get(count).getId().equals(mAreaModel.getId())) {
                                Area tempArea = mListTemp.get(count);
                                tempArea.setChecked(mListMainArea.get(i).isChecked());
                                mListTemp.set(count,tempArea);
                            }
                        }
                    }
                }
                // Only a change to checked is reported; unchecking calls nothing.
                if (mAreaModel.isChecked()){
                    areaSelectionHandler.onAreaSelected(mAreaModel);
                }
            }
        });

        viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Area mAreaModel = mListMainArea.get(position);
                mAreaModel.toggleChecked();
                viewHolder.checkBox.setChecked(mAreaModel.isChecked());
                if (!isFilter){
                    mListTemp.get(position).setChecked(mAreaModel.isChecked());
                }else {
                    for (int count = 0; count < mListTemp.size(); count++) {
                        for (int i = 0; i < mListMainArea.size(); i++) {
                            if (i == position && mListTemp.get(count).getId().equals(mAreaModel.getId())) {
                                Area tempArea = mListTemp.get(count);
                                tempArea.setChecked(mListMainArea.get(i).isChecked());
                                mListTemp.set(count,tempArea);
                            }
                        }
                    }
                }

                // A redraw is needed here because a row tap changes the model without the checkbox
                // toggling itself.
                notifyDataSetChanged();
                if (mAreaModel.isChecked()){
                    areaSelectionHandler.onAreaSelected(mAreaModel);
                }
            }
        });
        viewHolder.mCityNameTextView.setText(mListMainArea.get(position).getName() +", " + mListMainArea.get(position).getCityName());
        viewHolder.checkBox.setTag(mListMainArea.get(position));
        // This is a click listener, not a checked-change listener, so setting the state while
        // binding fires no callback.
        viewHolder.getCheckBox().setChecked(mListMainArea.get(position).isChecked());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // One filter is created on first use and reused afterwards.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private ValueFilter valueFilter;

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty constraint restores the full list.
            if (constraint != null && constraint.length() > 0) {

                List<Area> filterList = new ArrayList<Area>();

                for (int i = 0; i < mListTemp.size(); i++) {

                    // Matches a case-insensitive substring of the name only, never the city; "ab"
                    // matches a name "Cab". Case is converted with the default locale.
                    if ( (mListTemp.get(i).getName().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {

                        // Matches are new Area objects, so toggling a filtered row changes only
                        // the copy until the click handler writes it back to mListTemp.
                        Area mArea = new Area();
                        mArea.setName(mListTemp.get(i).getName());
                        mArea.setCityName(mListTemp.get(i).getCityName());
                        mArea.setId(mListTemp.get(i).getId());
                        mArea.setChecked(mListTemp.get(i).isChecked());
                        mArea.setLatitude(mListTemp.get(i).getLatitude());
                        mArea.setLongitude(mListTemp.get(i).getLongitude());

                        filterList.add(mArea);
                    }

                }

                results.count = filterList.size();
                results.values = filterList;
                isFilter = true;
            } else {
                results.count = mListTemp.size();
                // Returns mListTemp itself, so after the search is cleared the displayed and full
                // lists are the same object.
                results.values = mListTemp;
                isFilter = false;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Both filter branches produce an ArrayList, so the cast holds; publishResults runs on
            // the UI thread after filtering.
            mListMainArea = (ArrayList<Area>) results.values;
            notifyDataSetChanged();
        }

    }

    interface AreaSelection{
        void onAreaSelected(Area mAreaModel);
    }
}
