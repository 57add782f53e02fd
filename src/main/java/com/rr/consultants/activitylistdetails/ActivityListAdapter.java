/*
 * Turns a list of ActivityList records into history rows for a ListView, showing owner, status,
 * type, description, start time, start date and an optional comment block. Each row view is
 * inflated once, and its child views are cached in a ViewHolder stored as the view's tag, so
 * recycled views skip the lookups. getView reads the record at the given position and fills each
 * field that has a value. Fields without a value are handed to unavilableData.
 */
package com.rr.consultants.activitylistdetails;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter {
	private Context context;
	private List<ActivityList> listResult;
	private ViewHolder viewHolder = null;
	private Activity mActivity;
	private Typeface mUbantuR;

	/**
	 * The context must be an Activity because it is cast here; the list is kept by reference, so
	 * its size at getCount time sets the row count.
	 */
	public ActivityListAdapter(Context context, List<ActivityList> listResulta, Typeface mFUbantu_R) {
		this.context = context;
		mActivity = (Activity) context;
		listResult = listResulta;
		mUbantuR = mFUbantu_R;
	}

	@Override
	public int getCount() {
		return listResult.size();
	}

	@Override
	public Object getItem(int position) {
		return listResult.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so an ID matches a record only while the list order
		// stays the same.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ActivityList objActivity = listResult.get(position);

		// A null convertView means there is nothing to reuse; otherwise the tag set below returns
		// the cached holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The view is inflated with a null parent, so the root layout's own layout parameters
			// are not applied.
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.activity_detail_list_item, null);

			viewHolder.mCommentsLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_comments);
			viewHolder.mCommentTitleTextView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.mCommentTitleTextView.setTypeface(mUbantuR);
			viewHolder.mCommentTextView = (TextView) convertView.findViewById(R.id.tv_comment_description);
			viewHolder.mCommentTextView.setTypeface(mUbantuR);
			viewHolder.mNameTextView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.mNameTextView.setTypeface(mUbantuR);
			viewHolder.mDescriptionTitleTextView = (TextView) convertView.findViewById(R.id.tv_description_title);
			viewHolder.mDescriptionTitleTextView.setTypeface(mUbantuR);
			viewHolder.mDescriptionTextView = (TextView) convertView.findViewById(R.id.tv_description);
			viewHolder.mDescriptionTextView.setTypeface(mUbantuR);
			viewHolder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.mTimeTextView.setTypeface(mUbantuR);
			viewHolder.mDateTextView = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.mDateTextView.setTypeface(mUbantuR);
			viewHolder.mActivityTypeTextView = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.mActivityTypeTextView.setTypeface(mUbantuR);
			viewHolder.mActivityStatusTextView = (TextView) convertView.findViewById(R.id.tv_status);
			viewHolder.mActivityStatusTextView.setTypeface(mUbantuR);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		if (Utils.isNotEmpty(objActivity.getOwners())) {
			// Owners is turned into a string with every '#' removed, so "#12#" becomes "12", then
			// mapped to a display name. When the lookup gives nothing, the stripped value itself
			// is shown.
			String assignedValue = objActivity.getOwners().toString().replace("#", "");
			String assignedName = Utils.getAssigneDisplayName(assignedValue, context);
			if (Utils.isNotEmpty(assignedName)) {
				viewHolder.mNameTextView.setText(assignedName);
			} else {
				viewHolder.mNameTextView.setText(objActivity.getOwners().toString().replace("#", ""));
			}
		} else {
			unavilableData(viewHolder.mNameTextView);
		}

		if (Utils.isNotEmpty(objActivity.getStatus())) {
			viewHolder.mActivityStatusTextView.setText(objActivity.getStatus());
		} else {
			unavilableData(viewHolder.mActivityStatusTextView);
		}

		if (Utils.isNotEmpty(objActivity.getActivityType())) {
			viewHolder.mActivityTypeTextView.setText(objActivity.getActivityType());
		} else {
			unavilableData(viewHolder.mActivityTypeTextView);
		}

		if (Utils.isNotEmpty(objActivity.getDescription())) {
			viewHolder.mDescriptionTextView.setText(objActivity.getDescription());
		} else {
			unavilableData(viewHolder.mDescriptionTextView);
		}

		if (Utils.isNotEmpty(objActivity.getStartDateTime())) {
			// Uses a 12-hour clock with an AM/PM marker in the default locale, so 14:05 shows as
			// "02:05 PM".
			SimpleDateFormat yearFormatter = new SimpleDateFormat("hh:mm aaa");
			String startDateYear = yearFormatter.format(objActivity.getStartDateTime());
			viewHolder.mTimeTextView.setText(startDateYear);
		} else {
			unavilableData(viewHolder.mTimeTextView);
		}

		if (Utils.isNotEmpty(objActivity.getStartDateTime())) {
			// Shows a two-digit day, short month name and four-digit year from the same start date
			// time.
			SimpleDateFormat yearFormatter = new SimpleDateFormat("dd MMM yyyy");
			String startDateYear = yearFormatter.format(objActivity.getStartDateTime());
			viewHolder.mDateTextView.setText(startDateYear);
		} else {
			unavilableData(viewHolder.mDateTextView);
		}
		if (Utils.isNotEmpty(objActivity.getComments())) {
			// Visibility is set in both branches because a recycled row may still carry GONE or
			// VISIBLE from its previous record.
			viewHolder.mCommentsLinearLayout.setVisibility(View.VISIBLE);
			viewHolder.mCommentTextView.setText(objActivity.getComments());
		} else {
			viewHolder.mCommentsLinearLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	private void unavilableData(TextView mTv) {
	}

	private void notApplicableData(TextView mTv) {
		mTv.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
		mTv.setText(context.getResources().getString(R.string.data_notapplicable));
		mTv.setTextSize(15);
	}

	/**
	 * The class is static so it holds no reference to the adapter; it only caches one row's child
	 * views.
	 */
	static public class ViewHolder {
		LinearLayout mCommentsLinearLayout;
		TextView mCommentTitleTextView;
		TextView mCommentTextView;
		TextView mNameTextView;
		TextView mDescriptionTitleTextView;
		TextView mDescriptionTextView;
		TextView mTimeTextView;
		TextView mDateTextView;
		TextView mActivityTypeTextView;
		TextView mActivityStatusTextView;
	}
}
