package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.rr.androidbase.model.AbstractDataModel;

import java.util.Map;

/**
 * State master row, stored by ORMLite under the server row id. Cities point to it through their
 * state_id column.
 */
@DatabaseTable
public class State extends AbstractDataModel implements Parcelable {
	private static final long serialVersionUID = 3120754879622640141L;

	@DatabaseField(id = true)
	private String id;

	@DatabaseField
	private String name;

	public State() {
		super();
	}

	/**
	 * Foreign-key stub holding only the id.
	 */
	public State(String id) {
		super();
		this.id = id;
	}

	private State(Parcel in) {
		id = in.readString();
		name = in.readString();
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

	/**
	 * Rows come from "select * from VRRState", keyed by the entity's property names. The row id is
	 * also the local primary key.
	 */
	@Override
	public void inflate(Map<Object, Object> attrMap) {
		super.inflate(attrMap);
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
		dest.writeString(rowID);
	}

	public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {
		@Override
		public State[] newArray(int size) {
			return new State[size];
		}

		@Override
		public State createFromParcel(Parcel in) {
			return new State(in);
		}
	};
}
