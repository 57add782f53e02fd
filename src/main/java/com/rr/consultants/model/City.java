/*
 * Persists one city and moves it between screens as a Parcelable. inflate takes the primary key
 * from the inherited rowID and reduces the state to a State stub holding its id. The parcel
 * carries the state's id and name, so a stub with both is rebuilt on read. The private constructor
 * has to read in the order writeToParcel writes.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.rr.androidbase.model.AbstractDataModel;

import java.util.Map;

/**
 * City master row, stored by ORMLite under the server row id. The state is a foreign key
 * (column state_id) that ORMLite loads with the city. isSelectedForSync holds "true" for the
 * cities whose areas the sync downloads; checked is screen state only.
 */
@DatabaseTable
public class City extends AbstractDataModel implements Parcelable {
	private static final long serialVersionUID = -2870914587512295463L;

	@DatabaseField(id = true)
	private String id;

	@DatabaseField
	private String name;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private State state;

	/**
	 * Stored as text, not as a boolean column.
	 */
	@DatabaseField
	private String isSelectedForSync;

	/**
	 * Has no column, so it is false after every load, but it does travel in the parcel.
	 */
	private boolean checked;

	public City() {
		super();
	}

	/**
	 * Foreign-key stub holding only the id.
	 */
	public City(String id) {
		super();
		this.id = id;
	}

	private City(Parcel in) {
		id = in.readString();
		name = in.readString();
		String stateId = in.readString();
		String stateName = in.readString();
		// The state name is always read, because writeToParcel always writes both state strings,
		// but it is kept only when an id came back.
		if (stateId != null) {
			state = new State(stateId);
			state.setName(stateName);
		}
		isSelectedForSync = in.readString();
		checked = in.readInt() == 1;
		// rowID is the inherited server id and is read last, as it is written last.
		rowID = in.readString();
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

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public String getIsSelectedForSync() {
		return isSelectedForSync;
	}

	public void setIsSelectedForSync(String isSelectedForSync) {
		this.isSelectedForSync = isSelectedForSync;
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
	 * Rows come from "select * from VRRCity", keyed by the entity's property names. The state
	 * association may arrive as its row id, as a map holding "rowID", or as "stateId".
	 */
	@Override
	public void inflate(Map<Object, Object> attrMap) {
		super.inflate(attrMap);
		// super.inflate has to run first because it sets the rowID copied here.
		id = rowID;
		name = (String) attrMap.get("name");

		Object stateObj = attrMap.get("state");
		// For example, a state given as a map with rowID "S1" and a state given directly as "S1"
		// both end up as a stub with id S1.
		if (stateObj instanceof Map) {
			stateObj = ((Map<?, ?>) stateObj).get("rowID");
		}
		// stateId is read only when state is missing or its map has no rowID.
		if (stateObj == null) {
			stateObj = attrMap.get("stateId");
		}
		// Only the state id is set from the server row; the state name stays unset until the state
		// is loaded from the table.
		state = stateObj != null ? new State(stateObj.toString()) : null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		// Writing null for both strings when there is no state lets the reader tell the two cases
		// apart by the id alone.
		dest.writeString(state != null ? state.getId() : null);
		dest.writeString(state != null ? state.getName() : null);
		dest.writeString(isSelectedForSync);
		dest.writeInt(checked ? 1 : 0);
		dest.writeString(rowID);
	}

	public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
		@Override
		public City[] newArray(int size) {
			return new City[size];
		}

		@Override
		public City createFromParcel(Parcel in) {
			return new City(in);
		}
	};
}
