/*
 * Feeds a list with one text row per string, each drawn in a font loaded from the app's assets. A
 * row is inflated only when the list passes no recycled view. Every call looks up the text view
 * again and sets both its font and its text.
 */
package com.rr.consultants.projectdetails;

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
	public Typeface mFUbantu_R;

	public AmitiesAdapter(Context context, List<String> amnitiesList) {
		this.context = context;
		this.amnities = amnitiesList;
		// The font is created once here and shared by every row, so getView never loads the asset
		// again.
		mFUbantu_R = Typeface.createFromAsset(context.getAssets(),
				"Ubuntu-R.ttf");
	}

	@Override
	public int getCount() {
		return amnities.size();
	}

	@Override
	public Object getItem(int position) {
		return amnities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row already has the layout, so only its text and font are set below.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.amnities_list_item, null);
		}

		TextView mCityNameTextView = (TextView) convertView
				.findViewById(R.id.tv_city);
		mCityNameTextView.setTypeface(mFUbantu_R);
		mCityNameTextView.setText(amnities.get(position));
		return convertView;
	}
}
