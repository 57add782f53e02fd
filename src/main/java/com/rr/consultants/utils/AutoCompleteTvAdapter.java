/*
 * Backs an auto-complete field with two parallel lists: typed text is matched against searchArray,
 * and the rows show the displayArray entries at the matching indexes. Rows come from
 * contactsResult, which starts as a copy of displayArray and is replaced by each non-empty filter
 * result. Each row splits its text on commas into name, organisation and phone, and keeps the
 * whole text in a hidden view.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.rr.consultants.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteTvAdapter extends ArrayAdapter<String> implements Filterable {
	/**
	 * Both lists must have the same length and order, since index i of searchArray is the match
	 * key for index i of displayArray.
	 */
	ArrayList<String> searchArray, displayArray;
	ArrayList<String> contactsResult;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Static, so each new adapter loads the font again and replaces it for every instance.
	 */
	private static Typeface mFUbantu_R;
	public static class ViewHolder {
		TextView tvNameAndOrg;
		TextView tvEmailAndPhone;
		TextView txtInvisbleText;
	}
	private ViewHolder viewHolder = null;
	
	public AutoCompleteTvAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> SearchArray, ArrayList<String> DisplayArray) {
        // The base ArrayAdapter receives searchArray, but getCount and getItem read contactsResult
        // instead.
        super(context, resource, textViewResourceId, SearchArray);
    	mInflater = LayoutInflater.from(context);
    	this.context = context;
    	searchArray = SearchArray;
        displayArray = DisplayArray;
        mFUbantu_R = Typeface.createFromAsset(context.getAssets(), "Ubuntu-R.ttf");
        contactsResult = new ArrayList<String>();
        contactsResult.addAll(displayArray);
    }    
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.custom_cell_for_calltoaction, null);			
			viewHolder.tvNameAndOrg = (TextView) convertView.findViewById(R.id.tv_name_and_org);
			viewHolder.tvNameAndOrg.setTypeface(mFUbantu_R);
			viewHolder.tvEmailAndPhone = (TextView) convertView.findViewById(R.id.tv_email_ph_no);			
			viewHolder.tvEmailAndPhone.setVisibility(View.GONE);
			viewHolder.txtInvisbleText = (TextView) convertView.findViewById(R.id.tv_completeText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String wholeText = contactsResult.get(position);
		// Example: "A,B,C" gives name A, org B and phone C and shows "A, C B"; "A,B" shows "A,  B"
		// with an empty phone; parts after the third are dropped.
		if (wholeText.contains(",")) {
			String[] splitedText = wholeText.split(",");
			String name = "";
			String phone = "";
			String org = "";
			for (int i = 0; i < splitedText.length; i++) {
				if (i == 0) {
					name = splitedText[i];
				} else if (i == 1) {
					org = splitedText[i];
				} else if (i == 2) {
					phone = splitedText[i];
				}
				
			}
			viewHolder.tvNameAndOrg.setText(name + ", " + phone + " " + org);
		} else {
			viewHolder.tvNameAndOrg.setText(wholeText);
		}
		// The hidden view keeps the unsplit text of the row.
		viewHolder.txtInvisbleText.setText(contactsResult.get(position));
		return convertView;
	}

	@Override
	public int getCount() {
		return contactsResult.size();
	}

	@Override
	public String getItem(int position) {
		return contactsResult.get(position);
	}

	@Override
	public Filter getFilter() {
		Filter myFilter = new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// searchArray is matched against the constraint; the entries of
				// displayArray at the matching positions are returned

				FilterResults filterResults = new FilterResults();
				// A null constraint leaves values null and count zero, which publishResults treats
				// as no match.
				if (constraint != null) {

					List<String> filteredProducts = new ArrayList<String>();
					for (int i = 0; i < searchArray.size(); i++) {
						if (searchArray.get(i).toLowerCase().contains(constraint.toString().toLowerCase())) {
							filteredProducts.add(displayArray.get(i));
						}
					}

					filterResults.values = filteredProducts;
					filterResults.count = filteredProducts.size();

				}
				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence contraint, FilterResults results) {

				if (results != null && results.count > 0) {

					// The list is cleared before the reference is replaced by the result list.
					contactsResult.clear();
					contactsResult = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				} else {
					// With no match the shown list stays as it was, and the view is told its data
					// is invalid.
					notifyDataSetInvalidated();
				}
			}
		};
		return myFilter;
	}

	
}
