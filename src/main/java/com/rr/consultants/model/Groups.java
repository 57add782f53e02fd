/*
 * Holds a group record keyed by a string id for ORMLite storage, filled from a map by inflate,
 * turned into JSON by deflate, and passed between Android components as a Parcelable. inflate
 * copies the map's rowID into both id and the inherited rowID, so the two normally match, and it
 * always clears groupMode. writeToParcel and the private Parcel constructor share one fixed field
 * order, so a field added to one must be added to the other at the same position.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.field.DatabaseField;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.consultants.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Groups extends AbstractDataModel implements Parcelable{
	
	//Constructor
	public Groups() {

	}
	/**
	 * Primary key supplied by the caller rather than generated; inflate fills it from the map's
	 * rowID.
	 */
	@DatabaseField(id=true)
	private String				id;
	@DatabaseField
	private String				groupName,groupDescription,groupId,moduleName,groupMode;
	
	
	public String getGroupMode() {
		return groupMode;
	}
	public void setGroupMode(String groupMode) {
		this.groupMode = groupMode;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * @return the groupName
	 */
	public String getGroupName() {
		return groupName;
	}
	/**
	 * @param groupName the groupName to set
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	/**
	 * @return the groupDescription
	 */
	public String getGroupDescription() {
		return groupDescription;
	}
	/**
	 * @param groupDescription the groupDescription to set
	 */
	public void setGroupDescription(String groupDescription) {
		this.groupDescription = groupDescription;
	}
	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}
	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	/**
	 * @return the moduleName
	 */
	public String getModuleName() {
		return moduleName;
	}
	/**
	 * @param moduleName the moduleName to set
	 */
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in Groups(Parcel): rowID, groupName,
		// groupDescription, groupId, lastUpd, moduleName, groupMode, id. Null strings other than
		// id are written as "", so they come back as "" rather than null.
		dest.writeString(Utils.blankIfNull(rowID));
		dest.writeString(Utils.blankIfNull(groupName));
		dest.writeString(Utils.blankIfNull(groupDescription));
		dest.writeString(Utils.blankIfNull(groupId));
		dest.writeLong(Utils.isNotEmpty(lastUpd)?lastUpd.getTime():0);
		dest.writeString(Utils.blankIfNull(moduleName));
		dest.writeString(Utils.blankIfNull(groupMode));
		// id is written without blankIfNull, so a null id comes back as null, unlike the other
		// strings.
		dest.writeString(id);

	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Android looks up this public static CREATOR field to rebuild instances; createFromParcel
	 * hands the parcel to the private constructor.
	 */
	public static final Parcelable.Creator<Groups> CREATOR
	= new Parcelable.Creator<Groups>() {
	@Override
	public Groups[] newArray(int paramInt)
	{
		return new Groups[paramInt];
	}

	@Override
	public Groups createFromParcel(Parcel in)
	{
		return new Groups(in);
	}
};  
	
	/**
	 * Used for parcelable creation
	 * @param in
	 */
	private Groups(Parcel in)
	{
		rowID = in.readString();
		groupName = in.readString();
		groupDescription = in.readString();
		groupId = in.readString();
		// The 0 that writeToParcel stores for an empty lastUpd comes back as a Date at epoch zero,
		// not null.
		lastUpd = new Date(in.readLong());
		moduleName = in.readString();
		groupMode = in.readString();
		id = in.readString();

	}
	
	/**
	 * @see com.rr.androidbase.model.AbstractDataModel#inflate(java.util.Map)
	 */
	@Override
	public void inflate(Map<Object, Object> attrMap) {
		Object obj = null;
		super.inflate(attrMap);
		id = (String) attrMap.get("rowID");
		rowID = (String) attrMap.get("rowID");
		groupName = (String) attrMap.get("groupName");
		groupDescription = (String) attrMap.get("groupDescription");
		groupId = (String) attrMap.get("groupId");
		
		obj=attrMap.get("lastUpd");
		if(obj instanceof String)
		{
				// On a ParseException the stack trace is printed and lastUpd keeps whatever value
				// it already had, so a malformed string does not clear it.
				SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
				try
				{
					this.lastUpd=formatter.parse((String)obj);
				}catch (ParseException e)
				{
					e.printStackTrace();
				}
		}else{
			// A missing or null lastUpd sets the field to null; any type other than String or Date
			// fails this cast.
			this.lastUpd=(Date) obj;
		}

		moduleName = (String) attrMap.get("moduleName");
		// groupMode is never read from the map; every inflate resets it to "".
		groupMode = "";
	}
	@Override
	public String deflate()
	{
		String key = null;
		 ObjectMapper mapper = new ObjectMapper();
		 try
		{
		Map<Object,Object> attrMap = new HashMap<Object, Object>();
		// An id of "" leaves rowID out of the JSON, while a null id still adds rowID with a null
		// value, since "".equals(null) is false.
		if(!"".equals(this.id))
			attrMap.put("rowID", this.id);
		attrMap.put("groupName", this.groupName);
		attrMap.put("groupDescription", this.groupDescription);
		attrMap.put("groupId", this.groupId);
		attrMap.put("moduleName", this.moduleName);
			// If Jackson fails, the stack trace is printed and the method returns null.
			key = mapper.writeValueAsString(attrMap);
		}catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return key;
	}
	/**
	 * Sets only id; every other field stays null until set or inflated.
	 */
	public Groups(String id)
	{
	this.id=id;
	}
}
