/*
 * Carries two device-related settings, a reset flag and a device ID, and serializes them to JSON
 * with Jackson under keys of the same names.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.model.AbstractDataModel;

import java.util.HashMap;
import java.util.Map;

public class User extends AbstractDataModel implements Parcelable {
    private static final long serialVersionUID = -723962054311268223L;


    /**
     * Starts as "No", so `deflate` sends "No" unless the setter changes it.
     */
    private String resetMobileData = "No";

    private String mobileDeviceID;

    public String getResetMobileData() {
        return resetMobileData;
    }

    public void setResetMobileData(String resetMobileData) {
        this.resetMobileData = resetMobileData;
    }

    public String getMobileDeviceID() {
        return mobileDeviceID;
    }

    public void setMobileDeviceID(String mobileDeviceID) {
        this.mobileDeviceID = mobileDeviceID;
    }

    @Override
    public String deflate() {
        // Returns null when Jackson fails, instead of throwing.
        String json = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            Map<Object, Object> attrMap = new HashMap<Object, Object>();
            attrMap.put("resetMobileData", resetMobileData);
            attrMap.put("mobileDeviceID", mobileDeviceID);
            json = mapper.writeValueAsString(attrMap);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void inflate(Map<Object, Object> attrMap) {
        // Only the base-class `inflate` runs; neither field here is read from the map, so both
        // keep their constructor or setter values.
        super.inflate(attrMap);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
