package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.rr.androidbase.model.AbstractDataModel;

/**
 * ORMLite table with a database-generated id; setId lets callers overwrite it.
 */
@DatabaseTable
public class FieldObject extends AbstractDataModel implements Parcelable{
	private static final long	serialVersionUID	= -4471749114598949123L;
	@DatabaseField(generatedId = true)
	private int					id;
	/**
	 * Stored as a foreign key. Because of auto-refresh, loading a FieldObject also loads its
	 * FieldMaster row.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private FieldMaster			masterID;
	@DatabaseField
	private int					parentID;
	@DatabaseField	private String				keyName, displayValue;
	/**
	 * Kept as an int flag rather than a boolean column.
	 */
	@DatabaseField
	private int					isActive;
	
	
	

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}



	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}



	/**
	 * @return the masterID
	 */
	public FieldMaster getMasterID() {
		return masterID;
	}



	/**
	 * @param masterID the masterID to set
	 */
	public void setMasterID(FieldMaster masterID) {
		this.masterID = masterID;
	}



	/**
	 * @return the parentID
	 */
	public int getParentID() {
		return parentID;
	}



	/**
	 * @param parentID the parentID to set
	 */
	public void setParentID(int parentID) {
		this.parentID = parentID;
	}



	/**
	 * @return the keyName
	 */
	public String getKeyName() {
		return keyName;
	}



	/**
	 * @param keyName the keyName to set
	 */
	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}



	/**
	 * @return the displayValue
	 */
	public String getDisplayValue() {
		return displayValue;
	}



	/**
	 * @param displayValue the displayValue to set
	 */
	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}



	/**
	 * @return the isActive
	 */
	public int getIsActive() {
		return isActive;
	}



	/**
	 * @param isActive the isActive to set
	 */
	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	@Override
	public int describeContents() {
		// No file descriptors are carried in the parcel.
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
}
