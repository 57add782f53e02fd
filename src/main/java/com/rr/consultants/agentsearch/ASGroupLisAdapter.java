/*
 * Adapter that shows a list of AgentGroup rows, each with a name, a count field and a checkbox.
 * getView inflates or recycles a row, caching its child views in a ViewHolder stored as the row's
 * tag, then binds the group name and checked state. A checkbox click toggles that group's checked
 * flag and hands the whole list to the listener given to the constructor.
 */
package com.rr.consultants.agentsearch;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.model.AgentGroup;
import com.rr.consultants.utils.MerialCheckBox;
import com.rr.consultants.utils.Utils;

import java.util.List;

public class ASGroupLisAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * Holds the holder of the row bound most recently; getView reassigns it on every call and
	 * onClick compares views against it.
	 */
	private ViewHolder viewHolder = null;
	/**
	 * Static, so each new adapter reloads the typeface shared by all instances.
	 */
	private static Typeface mFUbantu_R;
	private Context context;
	private List<AgentGroup> agentGroupList;
	/**
	 * Listener supplied to this adapter instance.
	 */
	ASGroupListListener asGroupListner;
	/**
	 * Caches one row's child views so a recycled row skips findViewById.
	 */
	public static class ViewHolder {
		TextView tvGroupName,tvCount;
		ImageView ivGroupIcon;
		LinearLayout ll_group_list;
		CheckBox cbGroupChecked;
		public ViewHolder(MerialCheckBox cbGroupChecked) {
			this.cbGroupChecked = cbGroupChecked;
		}

		public ViewHolder() {
		}

		public CheckBox getCheckBox() {
			return this.cbGroupChecked;
		}

		public void setCheckBox(MerialCheckBox cb) {
			this.cbGroupChecked = cb;
		}
	}

	/**
	 * The list is kept by reference, so changes to it appear on the next getView.
	 */
	public ASGroupLisAdapter(Context context, List<AgentGroup> groupList,ASGroupListListener asGroupList) {
		this.context = context;
		agentGroupList=groupList;
		mFUbantu_R = Typeface.createFromAsset(context.getAssets(),
				"Ubuntu-R.ttf");
		this.asGroupListner=asGroupList;
	}

	@Override
	public void onClick(View view) {
		if (view == viewHolder.ll_group_list) {
		} else if (view == viewHolder.cbGroupChecked) {
		}
	}

	@Override
	public int getCount() {
		return agentGroupList.size();
	}

	@Override
	public Object getItem(int i) {
		return agentGroupList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is simply the position.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder mViewHolder = null;
		// A new row is inflated, its views are looked up and given the font, and the holder is
		// stored as its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.as_group_cell, null);

			viewHolder.tvGroupName = (TextView) convertView
					.findViewById(R.id.tvGroupName);
			viewHolder.tvCount = (TextView) convertView
					.findViewById(R.id.tvCount);
			viewHolder.tvGroupName.setTypeface(mFUbantu_R);
			viewHolder.tvCount.setTypeface(mFUbantu_R);

			viewHolder.cbGroupChecked = (CheckBox) convertView
					.findViewById(R.id.cbGroupChecked);
			viewHolder.ll_group_list=(LinearLayout)convertView.findViewById(R.id.ll_group_list);
			
			convertView.setTag(viewHolder);
		} else {
			// A recycled row reuses the holder saved in its tag.
			mViewHolder=viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.cbGroupChecked=mViewHolder.getCheckBox();
		}
		viewHolder.tvGroupName.setText(agentGroupList.get(position).getGroupName());

		// The row click listener is attached only when the group's total feed count is not empty.
		if(Utils.isNotEmpty(agentGroupList.get(position).getTotalFeedsInGroup())){
			viewHolder.ll_group_list.setOnClickListener(this);
		}
		// The listener is set again on every bind, so the captured position always matches the
		// item now shown.
		viewHolder.cbGroupChecked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AgentGroup mAgentGroup = agentGroupList.get(position);
				mAgentGroup.toggleChecked();
				agentGroupList.get(position).setIsChecked(mAgentGroup.isChecked());
				asGroupListner.viewClicked(agentGroupList);
			}
		});

		viewHolder.cbGroupChecked.setTag(agentGroupList.get(position));
		// setChecked does not fire an OnClickListener, so restoring the recycled box's state from
		// the model does not toggle the group.
		viewHolder.getCheckBox().setChecked(agentGroupList.get(position).isChecked());
		return convertView;
	}

	/**
	 * Callers get the full list after each toggle, not just the changed group.
	 */
	interface ASGroupListListener{
		void viewClicked(List<AgentGroup> agentGroupList);
	}
}
