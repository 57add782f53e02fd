/*
 * Persists one area row and moves it between screens as a Parcelable. inflate fills it from a
 * server map and uses the inherited rowID as the primary key. The parcel carries the city only as
 * its id and rebuilds a City stub from it on read. The private constructor and writeToParcel must
 * keep the same field order.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.rr.androidbase.model.AbstractDataModel;

import java.util.Map;

/**
 * Area (sub-locality) master row, stored by ORMLite under the server row id. The city is a
 * foreign key (column city_id) holding only the city id; cityName is kept beside it for display.
 * Coordinates are kept as text. checked is screen state only.
 */
@DatabaseTable
public class Area extends AbstractDataModel implements Parcelable {
	private static final long serialVersionUID = 8114283364757245083L;

	@DatabaseField(id = true)
	private String id;

	@DatabaseField
	private String name;

	@DatabaseField
	private String cityName;

	/**
	 * Not auto-refreshed, so after a query only the city's id is filled in and its name has to
	 * come from cityName.
	 */
	@DatabaseField(foreign = true)
	private City city;

	@DatabaseField
	private String latitude;

	@DatabaseField
	private String longitude;

	/**
	 * Has no column, so it is false on every row loaded from the table, but it does travel in the
	 * parcel.
	 */
	private boolean checked;

	public Area() {
		super();
	}

	/**
	 * Reads in exactly the order writeToParcel writes; any change to one must be made in the
	 * other.
	 */
	private Area(Parcel in) {
		id = in.readString();
		name = in.readString();
		cityName = in.readString();
		String cityId = in.readString();
		// A null id gives no city; otherwise only a stub holding the id comes back, so any other
		// City fields set before parcelling are lost.
		city = cityId != null ? new City(cityId) : null;
		latitude = in.readString();
		longitude = in.readString();
		checked = in.readInt() == 1;
		// rowID is the inherited server id and is written last in writeToParcel as well.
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

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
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
	 * Rows come from the area queries of the sync services: name, latitude, longitude, rowID,
	 * cityId and cityName. Coordinates may arrive as numbers and are kept as their text.
	 */
	@Override
	public void inflate(Map<Object, Object> attrMap) {
		super.inflate(attrMap);
		// super.inflate has to run first because it sets the rowID that becomes the primary key
		// here.
		id = rowID;
		name = (String) attrMap.get("name");
		cityName = (String) attrMap.get("cityName");

		Object obj = attrMap.get("latitude");
		// Coordinates are stored as text whatever type they arrive in; a Double 19.5, for example,
		// is stored as "19.5".
		latitude = obj != null ? obj.toString() : null;
		obj = attrMap.get("longitude");
		longitude = obj != null ? obj.toString() : null;

		obj = attrMap.get("cityId");
		// The city id may come as a number or as text, and toString gives the id either way.
		city = obj != null ? new City(obj.toString()) : null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(cityName);
		// Only the city id is written, matching what the reading constructor expects.
		dest.writeString(city != null ? city.getId() : null);
		dest.writeString(latitude);
		dest.writeString(longitude);
		// The boolean is written as 1 or 0, and the reader turns 1 back into true.
		dest.writeInt(checked ? 1 : 0);
		dest.writeString(rowID);
	}

	public static final Parcelable.Creator<Area> CREATOR = new Parcelable.Creator<Area>() {
		@Override
		public Area[] newArray(int size) {
			return new Area[size];
		}

		@Override
		public Area createFromParcel(Parcel in) {
			return new Area(in);
		}
	};
}
