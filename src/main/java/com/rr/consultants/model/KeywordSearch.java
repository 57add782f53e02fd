/*
 * Carries a keyword search across Android components as a Parcelable: the query text q, a facet
 * total count kept as a string, and a map from module names to lists of field names. writeToParcel
 * writes facetTotalCount, q, then the map, and the private Parcel constructor reads them back in
 * that same order, so the two must change together.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

public class KeywordSearch implements Parcelable {
	private String q;
	private String facetTotalCount;
	private HashMap<String, List<String>> moduleWiseFieldMap;
	/**
	 * @return the facetTotalCount
	 */
	public String getFacetTotalCount() {
		return facetTotalCount;
	}
	/**
	 * @param facetCount the facetTotalCount to set
	 */
	public void setFacetTotalCount(String facetCount) {
		this.facetTotalCount = facetCount;
	}
	/**
	 * @return the q
	 */
	public String getQ() {
		return q;
	}
	/**
	 * @param q the q to set
	 */
	public void setQ(String q) {
		this.q = q;
	}
	/**
	 * @return the moduleWiseFieldMap
	 */
	public HashMap<String, List<String>> getModuleWiseFieldMap() {
		return moduleWiseFieldMap;
	}
	/**
	 * @param moduleWiseFieldMap the moduleWiseFieldMap to set
	 */
	public void setModuleWiseFieldMap(HashMap<String, List<String>> moduleWiseFieldMap) {
		this.moduleWiseFieldMap = moduleWiseFieldMap;
	}
	
	
	public KeywordSearch() {
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(facetTotalCount);
		dest.writeString(q);
		// The map goes through Java serialization, so the lists it holds must themselves be
		// Serializable for this write to succeed.
		dest.writeSerializable(moduleWiseFieldMap);
	}

	
	public static final Parcelable.Creator<KeywordSearch> CREATOR
	= new Parcelable.Creator<KeywordSearch>() {
	@Override
	public KeywordSearch[] newArray(int size)
	{
		return new KeywordSearch[size];
	}

	@Override
	public KeywordSearch createFromParcel(Parcel source)
	{
		return new KeywordSearch(source);
	}
};  
	
	private KeywordSearch(Parcel in) {
		facetTotalCount = in.readString();
		q = in.readString();
		// readSerializable returns a plain Serializable, so this cast to the generic map type is
		// unchecked.
		moduleWiseFieldMap = (HashMap<String, List<String>>) in.readSerializable();
	}
}
