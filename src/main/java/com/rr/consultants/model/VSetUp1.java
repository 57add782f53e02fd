/*
 * Model for a key and value pair read from an attribute map, plus two string flags that default to
 * "false". inflate copies the pair from the map and also saves the value to shared preferences
 * under "reravalue". That save uses the Context passed to the one-argument constructor. CREATOR
 * and the private Parcel constructor rebuild an instance from a parcel, restoring only the pair.
 */
package com.rr.consultants.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.rr.androidbase.model.AbstractDataModel;
import com.rr.androidbase.utils.SharedPreferencesManager;

import java.util.Map;

public class VSetUp1 extends AbstractDataModel {

    private String reraNoKey;
    private String reraNoValue;
    private String isCustomPropertyList = "false";
    private String showPropertyContactIsFudge = "false";
    private Context context;

    public VSetUp1() {
        super();
    }

    public VSetUp1(Context context) {
        super();
        this.context = context;
    }

    public void setReraNoKey(String reraNoKey) {
        this.reraNoKey = reraNoKey;
    }

    public String getReraNoKey() {
        return reraNoKey;
    }

    public void setReraNoValue(String reraNoValue) {
        this.reraNoValue = reraNoValue;
    }

    public String getReraNoValue() {
        return reraNoValue;
    }

    public String getIsCustomPropertyList() {
        return isCustomPropertyList;
    }

    public void setIsCustomPropertyList(String isCustomPropertyList) {
        this.isCustomPropertyList = isCustomPropertyList;
    }

    public String getShowPropertyContactIsFudge() {
        return showPropertyContactIsFudge;
    }

    public void setShowPropertyContactIsFudge(String showPropertyContactIsFudge) {
        this.showPropertyContactIsFudge = showPropertyContactIsFudge;
    }

    public static final Parcelable.Creator<VSetUp1> CREATOR = new Parcelable.Creator<VSetUp1>() {
        @Override
        public VSetUp1[] newArray(int paramInt) {
            return new VSetUp1[paramInt];
        }

        @Override
        public VSetUp1 createFromParcel(Parcel in) {
            return new VSetUp1(in);
        }
    };

    /**
     * Reads reraNoKey then reraNoValue, and this order must match the order in which the strings
     * were written. The two flags keep their "false" defaults and context stays null.
     */
    private VSetUp1(Parcel in) {

        this.reraNoKey = in.readString();
        this.reraNoValue = in.readString();
    }

    @Override
    public void inflate(Map<Object, Object> attrMap) {

        super.inflate(attrMap);
        // A missing key yields null and a non-String value throws ClassCastException. The value is
        // persisted before reraNoKey is read.
        this.reraNoValue = (String)attrMap.get("reraNoValue");
        SharedPreferencesManager.getInstance(context).setValue("reravalue",reraNoValue);
        getReraNoValue();
        this.reraNoKey = (String)attrMap.get("reraNoKey");
    }
}
