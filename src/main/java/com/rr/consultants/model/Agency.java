package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rr.androidbase.model.AbstractDataModel;
import com.rr.consultants.utils.Utils;

import java.util.Map;

/**
 * The agency. AgencyList Model
 *
 */
public class Agency extends AbstractDataModel implements Parcelable {
    /**
     * Reads fields back through the private Parcel constructor, in the exact order writeToParcel
     * writes them.
     */
    public static final Parcelable.Creator<Agency> CREATOR = new Parcelable.Creator<Agency>() {

        @Override
        public Agency createFromParcel(Parcel in) {
            return new Agency(in);
        }

        @Override
        public Agency[] newArray(int size) {
            return new Agency[size];
        }

    };
    private String brokerEmail;
    private String brokerMobile;
    private String userKey;
    private String rowID;
    private String brokerName;
    private String companyName;
    private String agentImage;

    /**
     * Instantiates a new agency.
     *
     * @param in the in
     */
    private Agency(Parcel in) {
        // Order must match writeToParcel field for field. Swapping any two lines silently mixes up
        // values across the parcel.
        this.brokerEmail = in.readString();
        this.brokerMobile = in.readString();
        this.userKey = in.readString();
        this.rowID = in.readString();
        this.brokerName = in.readString();
        this.companyName = in.readString();
        this.agentImage = in.readString();
    }

    /**
     * Instantiates a new agency.
     */
    public Agency() {
    }

    /**
     * Gets the broker email.
     *
     * @return the broker email
     */
    public String getBrokerEmail() {
        return brokerEmail;
    }

    /**
     * Sets the broker email.
     *
     * @param brokerEmail the new broker email
     */
    public void setBrokerEmail(String brokerEmail) {
        this.brokerEmail = brokerEmail;
    }

    /**
     * Gets the broker mobile.
     *
     * @return the broker mobile
     */
    public String getBrokerMobile() {
        return brokerMobile;
    }

    /**
     * Sets the broker mobile.
     *
     * @param brokerMobile the new broker mobile
     */
    public void setBrokerMobile(String brokerMobile) {
        this.brokerMobile = brokerMobile;
    }

    /**
     * Gets the user key.
     *
     * @return the user key
     */
    public String getUserKey() {
        return userKey;
    }

    /**
     * Sets the user key.
     *
     * @param userKey the new user key
     */
    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    @Override
    public String getRowID() {
        return rowID;
    }

    @Override
    public void setRowID(String rowID) {
        this.rowID = rowID;
    }

    /**
     * Gets the broker name.
     *
     * @return the broker name
     */
    public String getBrokerName() {
        return brokerName;
    }

    /**
     * Sets the broker name.
     *
     * @param brokerName the new broker name
     */
    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    /**
     * Gets the company name.
     *
     * @return the company name
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * Sets the company name.
     *
     * @param companyName the new company name
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Gets the agent image.
     *
     * @return the agent image
     */
    public String getAgentImage() {
        return agentImage;
    }

    /**
     * Sets the agent image.
     *
     * @param agentImage the new agent image
     */
    public void setAgentImage(String agentImage) {
        this.agentImage = agentImage;
    }

    /**
     * super.inflate is not called, so only the keys read here are applied. Each value is cast to
     * String, so a non-string value in the map throws ClassCastException.
     */
    @Override
    public void inflate(Map<Object, Object> attrMap) {
        this.brokerEmail = (String) attrMap.get("brokerEmail");
        this.brokerMobile = (String) attrMap.get("brokerMobile");
        this.userKey = (String) attrMap.get("userKey");
        this.companyName = (String) attrMap.get("companyName");
        this.rowID = (String) attrMap.get("rowID");
        this.brokerName = (String) attrMap.get("brokerName");
        // agentImage ends up "" rather than null when the map has no usable "brokerImage". The
        // server key is "brokerImage", not "agentImage".
        this.agentImage = "";
        if (Utils.isNotEmpty((String) attrMap.get("brokerImage"))) {
            this.agentImage = (String) attrMap.get("brokerImage");
        } else {
            this.agentImage = "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order is the read order of Agency(Parcel); keep both in step.
        parcel.writeString(this.brokerEmail);
        parcel.writeString(this.brokerMobile);
        parcel.writeString(this.userKey);
        parcel.writeString(this.rowID);
        parcel.writeString(this.brokerName);
        parcel.writeString(this.companyName);
        parcel.writeString(this.agentImage);
    }

    /**
     * Gets the image.
     *
     * @return the image
     */
    public String getImage() {
        // Returns null when agentImage is null or empty.
        String thumbUrl = agentImage;
        StringBuilder url = new StringBuilder();
        String imageUrl;
        if (Utils.isNotEmpty(thumbUrl)) {
            // Keeps only the last path segment. For example, "users/12/photo.jpg" gives
            // "photo.jpg", which is appended to the prefix.
            String[] arr = thumbUrl.split("/");
            String imgPath = arr[arr.length - 1];
            url.append(System.getProperty("http://d3ajvuw23j7pxv.cloudfront.net/")).append(
                    imgPath);
            imageUrl = url.toString();
        } else {
            imageUrl = null;
        }
        return imageUrl;
    }
}
