/*
 * Model holding two key and value string pairs, one for unmasking and one for the property contact
 * flag. inflate lets the base class process the attribute map first, then fills all four fields
 * from it. CREATOR and the private Parcel constructor rebuild the four strings from a parcel. The
 * one-argument constructor also keeps a Context.
 */
package com.rr.consultants.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.rr.androidbase.model.AbstractDataModel;

import java.util.Map;

public class VSetUpMask extends AbstractDataModel {

    private String unmaskKey;
    private String unmaskValue;
    private String showPropertyContactIsFudgekey;
    private String showPropertyContactIsFudgeValue;
    private Context context;

    public VSetUpMask() {
        super();
    }

    public VSetUpMask(Context context) {
        super();
        this.context = context;
    }

    /**
     * Rebuilds instances through the private Parcel constructor. newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Parcelable.Creator<VSetUpMask> CREATOR = new Parcelable.Creator<VSetUpMask>() {
        @Override
        public VSetUpMask[] newArray(int paramInt) {
            return new VSetUpMask[paramInt];
        }

        @Override
        public VSetUpMask createFromParcel(Parcel in) {
            return new VSetUpMask(in);
        }
    };

    public String getUnmaskKey() {
        return unmaskKey;
    }

    public void setUnmaskKey(String unmaskKey) {
        this.unmaskKey = unmaskKey;
    }

    public String getShowPropertyContactIsFudgekey() {
        return showPropertyContactIsFudgekey;
    }

    public void setShowPropertyContactIsFudgekey(String showPropertyContactIsFudgekey) {
        this.showPropertyContactIsFudgekey = showPropertyContactIsFudgekey;
    }

    public String getShowPropertyContactIsFudgeValue() {
        return showPropertyContactIsFudgeValue;
    }

    public void setShowPropertyContactIsFudgeValue(String showPropertyContactIsFudgeValue) {
        this.showPropertyContactIsFudgeValue = showPropertyContactIsFudgeValue;
    }

    public String getUnmaskValue() {
        return unmaskValue;
    }

    public void setUnmaskValue(String unmaskValue) {
        this.unmaskValue = unmaskValue;
    }

    @Override
    public void inflate(Map<Object, Object> attrMap) {

        super.inflate(attrMap);
        // Each map key matches the field name. An absent key leaves the field null, and a
        // non-String value throws ClassCastException.
        this.unmaskKey = (String)attrMap.get("unmaskKey");
        this.unmaskValue = (String)attrMap.get("unmaskValue");
        this.showPropertyContactIsFudgekey = (String)attrMap.get("showPropertyContactIsFudgekey");
        this.showPropertyContactIsFudgeValue = (String)attrMap.get("showPropertyContactIsFudgeValue");
    }

    /**
     * Reads the four strings in field order: unmask key, unmask value, then the flag key and
     * value. A parcel written in another order would fill the fields with the wrong strings.
     */
    private VSetUpMask(Parcel in) {
        unmaskKey = in.readString();
        unmaskValue = in.readString();
        showPropertyContactIsFudgekey = in.readString();
        showPropertyContactIsFudgeValue = in.readString();
    }
}
