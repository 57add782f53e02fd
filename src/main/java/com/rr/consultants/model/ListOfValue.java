package com.rr.consultants.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.androidbase.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Map;

public class ListOfValue extends AbstractDataModel {
	/**
	 * String primary key, filled from "rowID" in inflate.
	 */
	@DatabaseField(id = true)
	private String				id;
	@DatabaseField
	private String				lastUpdForm, type, val, displayValue, parType, parValue, applicationId, deleted, createdForm, depth,
					isDefault;
	
	/**
	 * Not a database column. It is null when the no-argument constructor is used.
	 */
	private Context context;
	public ListOfValue() {
	}
	
	
	public ListOfValue(Context context)
	{
		this.context = context;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the lastUpdForm
	 */
	public String getLastUpdForm() {
		return lastUpdForm;
	}
	/**
	 * @param lastUpdForm the lastUpdForm to set
	 */
	public void setLastUpdForm(String lastUpdForm) {
		this.lastUpdForm = lastUpdForm;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @return the val
	 */
	public String getVal() {
		return val;
	}
	/**
	 * @param val the val to set
	 */
	public void setVal(String val) {
		this.val = val;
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
	 * @return the parType
	 */
	public String getParType() {
		return parType;
	}
	/**
	 * @param parType the parType to set
	 */
	public void setParType(String parType) {
		this.parType = parType;
	}
	/**
	 * @return the parValue
	 */
	public String getParValue() {
		return parValue;
	}
	/**
	 * @param parValue the parValue to set
	 */
	public void setParValue(String parValue) {
		this.parValue = parValue;
	}
	/**
	 * @return the isDefault
	 */
	public String getIsDefault() {
		return isDefault;
	}
	/**
	 * @param isDefault the isDefault to set
	 */
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	/**
	 * @return the depth
	 */
	public String getDepth() {
		return depth;
	}
	/**
	 * @param depth the depth to set
	 */
	public void setDepth(String depth) {
		this.depth = depth;
	}
	/**
	 * @return the applicationId
	 */
	public String getApplicationId() {
		return applicationId;
	}
	/**
	 * @param applicationId the applicationId to set
	 */
	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}
	/**
	 * @return the deleted
	 */
	public String getDeleted() {
		return deleted;
	}
	/**
	 * @param deleted the deleted to set
	 */
	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
	/**
	 * @return the createdForm
	 */
	public String getCreatedForm() {
		return createdForm;
	}
	/**
	 * @param createdForm the createdForm to set
	 */
	public void setCreatedForm(String createdForm) {
		this.createdForm = createdForm;
	}
	
	@Override
	public String deflate()
	{
		return super.deflate();
	}
	/* (non-Javadoc)
	 * @see com.rr.androidbase.model.AbstractDataModel#inflate(java.util.Map)
	 */
	@Override
	public void inflate(Map<Object, Object> attrMap) {
		// Only type, val, displayValue, id and parType are filled here; the other columns keep
		// their previous values.
		super.inflate(attrMap);
		type = (String) attrMap.get("type");
		val = (String) attrMap.get("val");
		// The display value comes from the "dispVal" key, not "displayValue".
		displayValue = (String) attrMap.get("dispVal");
		ArrayList<String> proptype = new ArrayList<String>();
		proptype.add(displayValue);
		// Stores the display value as a one-element list string, so "Flat" becomes "[Flat]", under
		// the single key "displayValue". Every inflate overwrites it, so only the last row read is
		// kept. This needs the Context passed to the constructor.
		SharedPreferencesManager.getInstance(context).setValue("displayValue", proptype.toString());
		id = (String) attrMap.get("rowID");
		parType = (String) attrMap.get("parType");
	}
	

}
