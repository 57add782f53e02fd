/*
 * Shows localities with checkboxes in a list and filters them by name. Two lists are kept:
 * mListTemp holds the full set, and mListMainLocation holds what is shown, which is the full set
 * when unfiltered or fresh copies of the matches while a filter is applied. Tapping a row or its
 * checkbox toggles the shown entry and copies the new state to the matching full-list entry, by
 * index when unfiltered or by id when filtered, so check marks survive changing or clearing the
 * filter. getmListTemp gives callers the full list with current check states.
 */
package com.rr.consultants.enquiry;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.model.Locality;
import com.rr.consultants.utils.MerialCheckBox;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends BaseAdapter implements Filterable {

    /**
     * True while a non-empty constraint is applied; it decides whether toggles are copied back by
     * index or by id.
     */
    private boolean isFilter=false;
    private List<Locality> mListMainLocation;
    private List<Locality> mListTemp;
    private Context context;
    private Typeface mUbantuR;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder viewHolder=null;
    private ValueFilter valueFilter;

    public LocationListAdapter(Context context, List<Locality> listMainArea, Typeface ubantuR) {
        this.context = context;
        mListMainLocation = listMainArea;
        // A new list holding the same Locality objects, so replacing the shown list during
        // filtering never loses the full set.
        mListTemp=new ArrayList<>(listMainArea);
        this.mUbantuR = ubantuR;
    }

    @Override
    public int getCount() {
        // Counts the shown list, so the row count shrinks while a filter is applied.
        return mListMainLocation.size();
    }

    @Override
    public Object getItem(int position) {
        return mListMainLocation.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the shown list, so they change whenever the filter changes.
        return position;
    }


    public List<Locality> getmListTemp(){
        return  mListTemp;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A holder is built once per newly inflated row and stored as its tag; recycled rows reuse
        // it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.area_list_item, null);
            viewHolder.mCityNameTextView = (TextView) convertView
                    .findViewById(R.id.tv_city);
            viewHolder.mCityNameTextView.setTypeface(mUbantuR);
            viewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.checkBox1);
            viewHolder.mRoot=(LinearLayout)convertView.findViewById(R.id.ll_root);

            convertView.setTag(viewHolder);}
        else {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.checkBox = viewHolder.getCheckBox();
        }



        // Listeners are set again on every bind so they refer to this row's current position.
        viewHolder.mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Acts only when the finger lifts, so one tap toggles once.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    Locality mLocalityModel = mListMainLocation.get(position);
                    mLocalityModel.toggleChecked();
                    viewHolder.checkBox.setChecked(mLocalityModel.isChecked());
                    // Unfiltered, the shown and full lists have the same order, so the same index
                    // names the same locality.
                    if(!isFilter)
                       mListTemp.get(position).setChecked(mLocalityModel.isChecked());
                    else {

                        // copy the tapped row's check state back to the full-list entry with its id
                        for (int count=0;count<mListTemp.size();count++){
                            for (int i=0;i<mListMainLocation.size();i++){
                                // Only i == position matches, so this finds the full-list entry
                                // whose id equals the tapped one; e.g. full list A(1), B(2), C(3)
                                // filtered to C, tapping row 0 checks the copy, then count 2
                                // matches id 3 and C is checked too.
                                if (i == position && mListTemp.get(count).getId().equals(mLocalityModel.getId())){
                                    Locality a=mListTemp.get(count);
                                    a.setChecked(mListMainLocation.get(i).isChecked());
                                    mListTemp.set(count,a);
                                }
                            }
                        }
                    }

                    notifyDataSetChanged();

                }

                // Returning false leaves the touch unconsumed, so normal click and pressed-state
                // handling still run.
                return false;
            }
        });



        // A direct checkbox tap already flips the box on screen, so only the model and full list
        // need updating here.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Locality mLocalityModel = mListMainLocation.get(position);
                mLocalityModel.toggleChecked();
               if(!isFilter)
                   mListTemp.get(position).setChecked(mLocalityModel.isChecked());
               else {

                   for (int count=0;count<mListTemp.size();count++){
                       for (int i=0;i<mListMainLocation.size();i++){
                           if (i == position && mListTemp.get(count).getId().equals(mLocalityModel.getId())){
                               Locality a=mListTemp.get(count);
                               a.setChecked(mListMainLocation.get(i).isChecked());
                               mListTemp.set(count,a);
                           }
                       }
                   }
               }
            }
        });

        viewHolder.mCityNameTextView.setText(mListMainLocation.get(position).getName());
        viewHolder.checkBox.setTag(mListMainLocation.get(position));
        // setChecked does not fire the click listener, so restoring the state while binding leaves
        // the model unchanged.
        viewHolder.getCheckBox()
                .setChecked(mListMainLocation.get(position).isChecked());

        return convertView;
    }

    public static class ViewHolder {
        TextView mCityNameTextView;
        CheckBox checkBox ;
        LinearLayout mRoot;

        public ViewHolder() {
        }

        public ViewHolder(MerialCheckBox checkBox) {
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
    public Filter getFilter() {

        // Created on first request and reused afterwards.
        if(valueFilter ==null) {
            valueFilter=new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results=new FilterResults();
            // A null or empty constraint shows the full list itself again and clears isFilter.
            if(constraint != null && constraint.length()>0)
            {
                List<Locality> filterList=new ArrayList<Locality>();
                for(int i=0;i< mListTemp.size();i++)
                {

                    // Case-insensitive substring match, skipping entries with no name; "park"
                    // matches "North Park".
                    if((mListTemp.get(i).getName()!=null) && (mListTemp.get(i).getName().toUpperCase() ).contains(constraint.toString().toUpperCase()))
                    {
                        // Matches are copies, so toggling a filtered row changes only the copy
                        // until the id lookup above updates the full list.
                        Locality mLocation = new Locality();
                        mLocation.setName(mListTemp.get(i).getName());
                        mLocation.setId(mListTemp.get(i).getId());
                        mLocation.setChecked(mListTemp.get(i).isChecked());


                        filterList.add(mLocation);
                    }
                }

                results.count=filterList.size();
                results.values=filterList ;
                isFilter=true;
            }else{
                results.count= mListTemp.size();
                results.values= mListTemp;
                isFilter=false;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Both branches of performFiltering store an ArrayList, so the cast holds; after
            // clearing the filter the shown list is the full list object.
            mListMainLocation = (ArrayList<Locality>) results.values;
            notifyDataSetChanged();
        }

    }
}
