/*
 * Backs a checkable, searchable list of areas, each row showing "name, city" and a checkbox. It
 * keeps two lists. mListTemp is a copy of the constructor's list and holds the full set.
 * mListMainArea holds the rows on screen; it starts as the caller's list and is replaced by each
 * filter result. Checking a row toggles the shown Area, then copies that state into the full list:
 * by position when unfiltered, or by id when filtered. That way selections survive changes to the
 * filter text, and getmListTemp returns the full list with its check states.
 */
package com.rr.consultants.property;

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

public class CityListAdapter extends BaseAdapter implements Filterable{
	private List<Area> mListMainArea;
	private Context context;
	/**
	 * Caches a row's views in the row's tag so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		CheckBox checkBox;
		TextView mCityNameTextView;
		LinearLayout mRoot;
		public ViewHolder(){
			
		}
		public ViewHolder(MerialCheckBox mCheckBox){
			checkBox = mCheckBox;
		}
		public CheckBox getCheckBox() {
			return checkBox;
		}
		public void setCheckBox(MerialCheckBox mCheckBox) {
			this.checkBox = mCheckBox;
		}
		
		 
	}
	/**
	 * One holder field for all rows; every getView call reassigns it, so code reading it later
	 * sees the holder bound last.
	 */
	private  ViewHolder viewHolder = null;
	private Typeface mUbantuR;
	private ValueFilter valueFilter;
	private List<Area> mListTemp;
	public CityListAdapter(Context context, List<Area> mList, Typeface UbantuR) {
		this.context = context;
		mListMainArea = mList;
		// The copy holds the same Area objects, but it is a separate list that keeps the full set
		// while mListMainArea is swapped by the filter.
		mListTemp=new ArrayList<Area>(mList);
		mUbantuR = UbantuR;

	}

	@Override
	public int getCount() {
		// Counts only the rows currently shown, which is the filter result while a filter is
		// active.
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
	 * The full, unfiltered list, whose check states the click handlers keep in step.
	 */
	public List<Area> getmListTemp() {
		return mListTemp;
	}
	
	/**
	 * Set in performFiltering and read by both click handlers.
	 */
	private boolean isFilter = false;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.city_list_item, null);
			viewHolder.mCityNameTextView = (TextView) convertView.findViewById(R.id.tv_city);
			viewHolder.mCityNameTextView.setTypeface(mUbantuR);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			viewHolder.mRoot = (LinearLayout) convertView.findViewById(R.id.ll_root);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.checkBox = viewHolder.getCheckBox();
		}
		
		// Listeners are attached again on every bind so they capture this call's position.
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Area mAreaModel = mListMainArea.get(position);
				// A tap flips the CheckBox before this listener runs, so toggling the model brings
				// the model into line with the box.
				mAreaModel.toggleChecked(); 
				 
					// Unfiltered, both lists hold the same objects at the same positions, so the
					// state is copied by index. Filtered rows are separate Area copies, so the
					// tapped row's state is copied back to the full-list entry with its id.
					if(!isFilter) {
						mListTemp.get(position).setChecked(mAreaModel.isChecked());
					}
					else {
						// Example: with three filtered rows, tapping position 1 toggles that copy;
						// the inner loop matches only at j == position, so each full-list Area
						// whose id equals the copy's gets the copy's checked flag.
						for(int i=0;i<mListTemp.size();i++) {
							for(int j=0;j<mListMainArea.size();j++) {
								if(j == position && mListTemp.get(i).getId().equals(mAreaModel.getId())){
									Area a = mListTemp.get(i);
									a.setChecked(mListMainArea.get(j).isChecked());
									mListTemp.set(i, a);
								}
								
								
							}
						}
					}
				 

			}
		});
		
		viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap anywhere on the row toggles the model in the same way, then sets the
				// checkbox to match.
				Area mAreaModel = mListMainArea.get(position);
				mAreaModel.toggleChecked();

				
				viewHolder.checkBox.setChecked(mAreaModel.isChecked());
				
				if(!isFilter) {
					mListTemp.get(position).setChecked(mAreaModel.isChecked());
				}
				else {
					for(int i=0;i<mListTemp.size();i++) {
						for(int j=0;j<mListMainArea.size();j++) {
							if(j == position && mListTemp.get(i).getId().equals(mAreaModel.getId())){
								Area a = mListTemp.get(i);
								a.setChecked(mListMainArea.get(j).isChecked());
								mListTemp.set(i, a);
							}
							
							
						}
					}
				}
				
				// Redraws so every row picks up the new checked state.
				notifyDataSetChanged();

			}
		});
		// Row text is the area name, a comma and the city, e.g. "North Park, Springfield".
		viewHolder.mCityNameTextView.setText(mListMainArea.get(position).getName()+", "+mListMainArea.get(position).getCityName());
		viewHolder.checkBox.setTag(mListMainArea.get(position));
		// The checked state is set from the model on every bind, so a recycled view never keeps a
		// previous row's state.
		viewHolder.getCheckBox().setChecked(mListMainArea.get(position).isChecked());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// The filter is created on first request and reused afterwards.
		if(valueFilter==null) {
	        
			valueFilter=new ValueFilter();
	    }
		
		return valueFilter;
	}
	
	private class ValueFilter extends Filter {
	    
	    //Invoked in a worker thread to filter the data according to the constraint.
	    @Override
	    protected FilterResults performFiltering(CharSequence constraint) {
	          FilterResults results=new FilterResults();
	          if(constraint!=null && constraint.length()>0){
	                ArrayList<Area> filterList=new ArrayList<Area>();
	                   for(int i=0;i<mListTemp.size();i++){
	                          // Case-insensitive substring match on the area name only, not the
	                          // city: "north" matches "North Park".
	                          if((mListTemp.get(i).getName().toUpperCase())
	                                           .contains(constraint.toString().toUpperCase()))  {
	                        	  // Matches are new Area copies, distinct objects from the full
	                        	  // list, whose checked flag starts from the full-list entry.
	                        	  Area mArea = new Area();
	                        	  mArea.setName(mListTemp.get(i).getName());
	                        	  mArea.setCityName(mListTemp.get(i).getCityName());
	                        	  mArea.setId(mListTemp.get(i).getId());
	                        	  mArea.setChecked(mListTemp.get(i).isChecked());
	                        	  
	                        	  filterList.add( mArea);
	                               
	                       }
	                }
	                   results.count=filterList.size();
	                   results.values=filterList;
	                    // isFilter tells the click handlers whether the visible rows are copies
	                    // that must be synced back by id.
	                    isFilter = true;
	           }else{
	                   // A null or empty constraint restores the full list itself, the same
	                   // instance and objects, so unfiltered clicks update both at once.
	                   results.count=mListTemp.size();
	                   results.values=mListTemp;
	                    isFilter = false;
	           }
	           return results;
	    }
	    //Invoked in the UI thread to publish the filtering results in the user interface.
	    @Override
	    protected void publishResults(CharSequence constraint,
	                      FilterResults results) {
	          List<Area> resList=(ArrayList<Area>)results.values;
	          // Swaps the shown list, so getCount, getItem and getView now read the filter result.
	          mListMainArea=resList;
	          notifyDataSetChanged();
	    }
	  
	}
}
