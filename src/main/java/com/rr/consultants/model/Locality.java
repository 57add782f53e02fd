/*
 * Persists one locality and moves it between screens as a Parcelable. inflate takes the primary
 * key from the inherited rowID and the name from the server map. The parcel also carries the
 * inherited rowID and lastUpd, in the order shared by the private constructor and writeToParcel.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.rr.androidbase.model.AbstractDataModel;

import java.util.Date;
import java.util.Map;

/**
 * Locality master row, stored by ORMLite under the server row id (or, for a locality typed in on
 * the phone, under the text the project carries). checked is screen state only.
 */
@DatabaseTable
public class Locality extends AbstractDataModel implements Parcelable {
	private static final long serialVersionUID = 5586012746403164712L;

	@DatabaseField(id = true)
	private String id;

	@DatabaseField
	private String name;

	/**
	 * Has no column, so it is false after every load, but it does travel in the parcel.
	 */
	private boolean checked;

	public Locality() {
		super();
	}

	/**
	 * The read order must match writeToParcel field for field.
	 */
	private Locality(Parcel in) {
		id = in.readString();
		name = in.readString();
		checked = in.readInt() == 1;
		rowID = in.readString();
		long upd = in.readLong();
		// 0 stands for a missing lastUpd; any other value becomes a Date from its epoch
		// milliseconds.
		lastUpd = upd != 0 ? new Date(upd) : null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void toggleChecked() {
		checked = !checked;
	}

	/**
	 * Rows come from "select * from VRRLocality", keyed by the entity's property names.
	 */
	@Override
	public void inflate(Map<Object, Object> attrMap) {
		super.inflate(attrMap);
		// super.inflate has to run first because it sets the rowID copied here.
		id = rowID;
		name = (String) attrMap.get("name");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(checked ? 1 : 0);
		dest.writeString(rowID);
		// A null lastUpd is written as 0, the marker the reading constructor turns back into null.
		dest.writeLong(lastUpd != null ? lastUpd.getTime() : 0);
	}

	public static final Parcelable.Creator<Locality> CREATOR = new Parcelable.Creator<Locality>() {
		@Override
		public Locality[] newArray(int size) {
			return new Locality[size];
		}

		@Override
		public Locality createFromParcel(Parcel in) {
			return new Locality(in);
		}
	};
}
