/*
 * Holds one group's type, name, row id, feed count and icon, filled from a key/value map by
 * inflate or carried between components as a Parcelable. writeToParcel and the private Parcel
 * constructor handle the same five strings in the same order, so a new field must be added to both
 * at the same position. The checked flag is local state only: it is neither parcelled nor
 * inflated, so restored or inflated copies start unchecked.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rr.androidbase.model.AbstractDataModel;

import java.util.Map;

public class AgentGroup extends AbstractDataModel implements Parcelable {
	private String groupType;
	private String groupName;
	private String rowID;
	private String totalFeedsInGroup;
	private String groupIcon;
	private boolean isChecked = false;

	public static final Parcelable.Creator<AgentGroup> CREATOR = new Parcelable.Creator<AgentGroup>() {
		@Override
		public AgentGroup createFromParcel(Parcel in) {
			return new AgentGroup(in);
		}

		@Override
		public AgentGroup[] newArray(int size) {
			return new AgentGroup[size];
		}
	};

	/**
	 * Reads in writeToParcel's order: groupType, groupName, rowID, totalFeedsInGroup, groupIcon; a
	 * mismatch would shift values into the wrong fields.
	 */
	private AgentGroup(Parcel in) {
		this.groupType = in.readString();
		this.groupName = in.readString();
		this.rowID = in.readString();
		this.totalFeedsInGroup = in.readString();
		this.groupIcon = in.readString();
	}
	
	public AgentGroup() {
		
	}
	
	public String getGroupIcon() {
		return groupIcon;
	}

	public void setGroupIcon(String groupIcon) {
		this.groupIcon = groupIcon;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void toggleChecked() {
		isChecked = !isChecked;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	@Override
	public String getRowID() {
		return rowID;
	}

	@Override
	public void setRowID(String rowID) {
		this.rowID = rowID;
	}

	public String getTotalFeedsInGroup() {
		return totalFeedsInGroup;
	}

	public void setTotalFeedsInGroup(String totalFeedsInGroup) {
		this.totalFeedsInGroup = totalFeedsInGroup;
	}

	@Override
	public void inflate(Map<Object, Object> attrMap) {
		// The superclass call runs first, so the assignments below have the last word on each
		// field they set. A missing key leaves the field null, and a non-String value throws
		// ClassCastException.
		super.inflate(attrMap);
		groupType = (String) attrMap.get("groupType");
		groupName = (String) attrMap.get("groupName");
		rowID = (String) attrMap.get("rowID");
		totalFeedsInGroup = (String) attrMap.get("totalFeedsInGroup");
		groupIcon = (String) attrMap.get("groupIcon");
	}

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(groupType);
		parcel.writeString(groupName);
		parcel.writeString(rowID);
		parcel.writeString(totalFeedsInGroup);
		parcel.writeString(groupIcon);
	}

}
