/*
 * Links one Enquiry to one Property as an ORMLite row, with an optional mode string. inflate
 * rebuilds the links from ID strings and resets the mode, and deflate sends back only the row ID
 * and the property ID. Only id and the mode cross a Parcel, so enquiry and property are null after
 * unparcelling.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.field.DatabaseField;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.consultants.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class DemandMatch extends AbstractDataModel implements Parcelable {

    @DatabaseField(id = true)
    private String id;
    /**
     * ORMLite stores only the related row's id in this column; foreignAutoRefresh loads the full
     * object when this row is queried.
     */
    @DatabaseField(foreignAutoRefresh = true,foreign = true)
    private Enquiry enquiry;
    @DatabaseField(foreignAutoRefresh = true,foreign = true)
    private Property property;
    @DatabaseField
    private String demandmatchMode;

    public Enquiry getEnquiry() {
        return enquiry;
    }

    public void setEnquiry(Enquiry enquiry) {
        this.enquiry = enquiry;
    }

    public Property getProperty() {
        return property;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public void setDemandMatchMode(String demandmatchMode) {
        this.demandmatchMode=demandmatchMode;
    }
    /**
     * Never returns null: null or empty becomes "".
     */
    public String getDemandMatchMode() {
        return Utils.isEmpty(demandmatchMode) ? "" : demandmatchMode;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(Utils.blankIfNull(demandmatchMode));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors writeToParcel: id, then the mode.
     */
    private DemandMatch( Parcel in){
        id=in.readString();
        demandmatchMode=in.readString();
    }
    public static final Parcelable.Creator<DemandMatch> CREATOR = new Parcelable.Creator<DemandMatch>()
    {
        @Override
        public DemandMatch[] newArray(int paramInt)
        {
            return new DemandMatch[paramInt];
        }

        @Override
        public DemandMatch createFromParcel(Parcel in) {
            return new DemandMatch(in);
        }
    };

    public DemandMatch(){

    }
    /**
     * Enquiry and Property are created from their ID strings alone, and the mode is always reset
     * to "".
     */
    @Override
    public void inflate(Map<Object, Object> attrMap) {
        super.inflate(attrMap);
        this.property=new Property((String) attrMap.get("propertyID"));
        this.enquiry=new Enquiry((String) attrMap.get("enquiryID"));
        demandmatchMode = "";
    }

    /**
     * rowID is skipped only when id is exactly ""; a null id is still put under rowID. property
     * must be set, or property.getId() throws NullPointerException. The enquiry is not sent.
     * Returns null if Jackson serialisation fails.
     */
    @Override
    public String deflate() {
        ObjectMapper mapper = new ObjectMapper();
        String str		= null;

        try
        {
            Map<Object,Object>attrMap=new HashMap<Object, Object>();
            if(!"".equals(id)){

                attrMap.put("rowID",id);
            }

            attrMap.put("propertyProject",property.getId());

            str = mapper.writeValueAsString(attrMap);
        }
        catch (JsonProcessingException e)
        {
            e.printStackTrace();
        }
        return str;
    }
}
