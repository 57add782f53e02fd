/*
 * Lists cities with one checkbox each, lets the user pick them for sync, and filters them by name.
 * Two lists work together: mListTemp holds every city, while mListMainCity holds the rows on
 * screen, either the caller's list or the filter's copied subset. A tap on a row or on its
 * checkbox flips the city's checked state, sets the matching "true"/"false" sync flag on the
 * full-list entry and hands the city to Utils.insertCity. Each bind rebuilds the checkbox from
 * that sync flag, so the flag, not the checked field, decides what a row shows.
 */
package com.rr.consultants.syncmanager;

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
import com.rr.consultants.model.City;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CityDialogueListAdapter extends BaseAdapter implements Filterable{
	/**
	 * Rows shown now; every publishResults replaces it with the filter's result list, so positions
	 * index this list and not the full one.
	 */
	private List<City> mListMainCity;
	private Context context;
	/**
	 * Full list, made with the ArrayList copy constructor, so it holds the same City objects as
	 * the caller's list; while unfiltered, a toggle on a shown row is already visible here.
	 */
	private List<City> mListTemp;
	private ValueFilter valueFilter;
	/**
	 * True only while a non-empty constraint is applied; the click handlers use it to choose
	 * between a direct update and a write-back by id.
	 */
	private boolean isFilter = false;
	private Typeface mUbantuR;
	/**
	 * View holder to update/save view components/fields
	 * 
	 */
	public static class ViewHolder {
		CheckBox checkBox;
		TextView mCityNameTextView;
		LinearLayout mRoot;
		public ViewHolder() {

		}

		public ViewHolder(CheckBox checkBox) {
			this.checkBox = checkBox;
		}

		public CheckBox getCheckBox() {
			return checkBox;
		}

		public void setCheckBox(CheckBox checkBox) {
			this.checkBox = checkBox;
		}

	}

	/**
	 * Holder of the row bound last; every getView call reassigns it.
	 */
	private ViewHolder viewHolder = null;
	/**
	 * Constructor to catch list and context data
	 * 
	 * @param context
	 * @param listMainArea
	 * @param ubantuR
	 */
	public CityDialogueListAdapter(Context context, List<City> listMainArea, Typeface ubantuR) {
		this.context = context;
		this.mListMainCity = listMainArea;
		this.mListTemp = new ArrayList<City>(listMainArea);
		this.mUbantuR = ubantuR;	
	}

	@Override
	public int getCount() {
		return mListMainCity.size();
		
	}

	@Override
	public Object getItem(int position) {
		return mListMainCity.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the filter changes the shown list.
		return position;
	}
	
	
	
	/**
	 * @return the mListTemp
	 */
	public List<City> getmListTemp() {
		// Full list with current selections, including those made while a filter was applied.
		return mListTemp;
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
				// Views are inflated and looked up once per new row; setTag lets later binds of a
				// recycled row reuse them.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					LayoutInflater vi = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = vi.inflate(R.layout.city_dialogue_list_item, null);
					viewHolder.mCityNameTextView = (TextView) convertView
							.findViewById(R.id.tv_city);
					viewHolder.mCityNameTextView.setTypeface(mUbantuR);
					viewHolder.checkBox = (CheckBox) convertView
							.findViewById(R.id.checkBox1);
					
					viewHolder.mRoot = (LinearLayout)convertView.findViewById(R.id.ll_root);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
					viewHolder.checkBox = viewHolder.getCheckBox();
				}
				// Listeners are set again on every bind so that the captured position matches the
				// row's current data.
				viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						City mCityModel = mListMainCity
								.get(position);
						mCityModel.toggleChecked();
						// Unfiltered, a position indexes both lists alike and they share City
						// objects, so the toggled city is the full-list entry itself.
						if(!isFilter){
							mListTemp.get(position).setChecked(mListTemp.get(position).isChecked());
							if(mListTemp.get(position).isChecked()){
								mListTemp.get(position).setIsSelectedForSync("true");									
								Utils.insertCity(mCityModel, context);
							}else{
								mListTemp.get(position).setIsSelectedForSync("false");
								Utils.insertCity(mCityModel, context);
							}	  	
							
						}else {
							mCityModel.setIsSelectedForSync(mCityModel.isChecked() ? "true" : "false");
							// Filtered rows are copies, so the tapped row's state is written back to the
							// full-list entry with its id. This costs the full size times the filtered
							// size per click.
							for(int count = 0; count < mListTemp.size(); count++){
								for(int i = 0; i < mListMainCity.size(); i++){
									// The inner index only counts when it equals position, so each
									// full-list city whose id equals the tapped city's id is
									// updated once.
									if(i == position && mListTemp.get(count).getId().equals(mCityModel.getId())){
										City cityItem = mListTemp.get(count);
										// The shown copy's new checked state is copied into the
										// full-list entry, and the sync flag is then derived from
										// it.
										cityItem.setChecked(mListMainCity.get(i).isChecked());
										mListTemp.set(count, cityItem);
										if(cityItem.isChecked()){
											cityItem.setIsSelectedForSync("true");
											Utils.insertCity(cityItem, context);
										}else {
											cityItem.setIsSelectedForSync("false");
											Utils.insertCity(cityItem, context);
										}									
									}						
								}
							}
							
						}																		
					}
				});
				
				viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						City mCityModel = mListMainCity.get(position);
						
						// Same toggle as the checkbox handler, so a tap anywhere on the row acts
						// like a tap on the box.
						mCityModel.toggleChecked();
						if(!isFilter){
							mListTemp.get(position).setChecked(mListTemp.get(position).isChecked());							
							if(mListTemp.get(position).isChecked()){
								mListTemp.get(position).setIsSelectedForSync("true");									
								Utils.insertCity(mCityModel, context);
								
							}else {
								mListTemp.get(position).setIsSelectedForSync("false");
								Utils.insertCity(mCityModel, context);
							}
						}else {
							mCityModel.setIsSelectedForSync(mCityModel.isChecked() ? "true" : "false");
							for(int count = 0; count < mListTemp.size(); count++){
								for( int i = 0; i < mListMainCity.size(); i++){
									if(i == position && mListTemp.get(count).getId().equals(mCityModel.getId())){
										City cityItem = mListTemp.get(count);
										cityItem.setChecked(mListMainCity.get(i).isChecked());
										
										if(mListMainCity.get(i).isChecked()){
											cityItem.setIsSelectedForSync("true");
											
										}else{
											cityItem.setIsSelectedForSync("false");
										}
										Utils.insertCity(cityItem, context);
										mListTemp.set(count, cityItem);	
									}
								}
							}
							
						}
						
						// Redraws so the checkbox shows the new state; the checkbox handler does
						// not redraw, since the box toggles itself.
						notifyDataSetChanged();
											
					}
				});
				
				if(Utils.isNotEmpty(mListMainCity) && mListMainCity.size()>0){
					
					viewHolder.mCityNameTextView.setText(mListMainCity.get(position).getName());
					viewHolder.checkBox.setTag(mListMainCity.get(position));									
					// Example: a sync flag of "true" checks the box and sets checked to true;
					// null, "false" or any other text clears both.
					if(Utils.isNotEmpty(mListMainCity.get(position).getIsSelectedForSync()) && mListMainCity.get(position).getIsSelectedForSync().equals("true")){						 		
						viewHolder.getCheckBox().setChecked((mListMainCity.get(position).getIsSelectedForSync().equals("true")));						
						mListMainCity.get(position).setChecked(true);
					}else{
						viewHolder.getCheckBox().setChecked(false);
						mListMainCity.get(position).setChecked(false);	
					}	
				}													

				return convertView;
	}

	@Override
	public Filter getFilter() {
        // Created on the first request and reused by later calls.
        if(valueFilter==null) {
            valueFilter=new ValueFilter();
        }
        return valueFilter;
	}
	
	
	
	
	
	
	
	/*Filter class*/
	 private class ValueFilter extends Filter {
	    	
	    	@Override
	    	protected FilterResults performFiltering(CharSequence constraint) {
	    		FilterResults results=new FilterResults();
	            // Example: the constraint "un" matches "Pune", since both sides are upper-cased
	            // before the substring test; cities with a null name never match.
	            if(constraint!=null && constraint.length()>0){
	                List<City> filterList=new ArrayList<City>();
	                for(int i=0;i<mListTemp.size();i++){
	                    if((mListTemp.get(i).getName()!=null) && ( mListTemp.get(i).getName().toUpperCase() ).contains(constraint.toString().toUpperCase())  ){
	                    	// Matches are new City objects that carry name, id, sync flag and
	                    	// checked state, so a toggle on them reaches mListTemp only through
	                    	// the write-back by id.
	                    	City mCity = new City();
	                    	
	                    	mCity.setName(mListTemp.get(i).getName());
	                    	mCity.setId(mListTemp.get(i).getId());
	                    	mCity.setIsSelectedForSync(mListTemp.get(i).getIsSelectedForSync());
	                    	mCity.setChecked(mListTemp.get(i).isChecked());
	                        filterList.add(mCity);
	                    }
	                }
	                results.count=filterList.size();
	                results.values=filterList;
	                isFilter = true;
	            }else{
	                results.count=mListTemp.size();
	                results.values=mListTemp;
	                isFilter = false;
	            }
	    		return results;
	    		
	    	}

	    	@SuppressWarnings("unchecked")
	    	@Override
	    	protected void publishResults(CharSequence constraint,
	    			FilterResults results) {
	    		mListMainCity=(ArrayList<City>) results.values;
	    		notifyDataSetChanged();
	    	}
	    	
	    }
	
}
