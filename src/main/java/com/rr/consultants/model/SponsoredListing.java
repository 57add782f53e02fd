/*
 * Holds a summary of one listing owner (name, contact, picture, company, counts and a last-update
 * string), filled from a key/value map by `inflate`. Counts may arrive as Integer or as text and
 * are coerced; the picture path can be turned into an image URL by `getImage`.
 */
package com.rr.consultants.model;

import com.rr.androidbase.model.AbstractDataModel;

import java.util.Map;

public class SponsoredListing extends AbstractDataModel
{

    private String ownerName;
    /**
     * A primitive int, so it reads 0 until `inflate` finds the "propertyCount" key.
     */
    private int propertyCount;
    private String maxLastUpd;
    private String ownerMobile;
    private String ownerPicture;
    private String companyName;

    private String ownerEmail;

    /**
     * Filled from the lowercase map key "count" as a Double.
     */
    private Double Count;

    public Double getCount() {
        return Count;
    }

    public void setCount(Double count) {
        Count = count;
    }

    public String getMaxLastUpd() {
        return maxLastUpd;
    }

    public void setMaxLastUpd(String maxLastUpd) {
        this.maxLastUpd = maxLastUpd;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getPropertyCount() {
        return propertyCount;
    }

    public void setPropertyCount(int propertyCount) {
        this.propertyCount = propertyCount;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public String getOwnerPicture()
    {
        return ownerPicture;
    }

    // Builds the image URL from the last path segment of the owner picture
    public String getImage()
    {
        // Only the text after the last "/" is kept. For example, "a/b/photo.jpg" gives "photo.jpg"
        // after the fixed prefix. `split` drops trailing empty pieces, so "a/b/" gives "b". A null
        // picture returns an empty String, not null.
        String thumbUrl = ownerPicture;
        StringBuilder url = new StringBuilder();
        if (thumbUrl != null)
        {
            String[] arr = thumbUrl.split("/");
            String imgPath = arr[arr.length - 1];
            url.append("http://images.example/").append(imgPath);
        }
        return url.toString();
    }

    public void setOwnerPicture(String ownerPicture) {
        this.ownerPicture = ownerPicture;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    @Override
    public void inflate(Map<Object, Object> attrMap) {

        // The base-class `inflate` runs first; fields below are then read from the same map.
        super.inflate(attrMap);

        Object obj;

        // String keys are cast directly, so a non-String value throws ClassCastException, and an
        // absent key sets null.
        this.maxLastUpd = (String) attrMap.get("maxLastUpd");
        this.ownerName = (String) attrMap.get("ownerName");


        // An Integer is used directly, and any other non-null value is parsed from its text. "12"
        // gives 12, but a Double 3.0 becomes "3.0" and makes `Integer.parseInt` throw
        // NumberFormatException, which is not caught here. An absent key leaves the current value.
        obj = attrMap.get("propertyCount");
        if (obj instanceof Integer) {
            this.propertyCount = ((Integer) obj).intValue();
        } else if (obj != null) {
            this.propertyCount = Integer.parseInt(obj.toString());
        }

        // An Integer 4 becomes 4.0, and other non-null values parse from text, so "4.5" gives 4.5.
        // Parse failures propagate, and an absent key keeps the prior value.
        obj = attrMap.get("count");
        if (obj instanceof Integer) {
            this.Count = ((Integer) obj).doubleValue();
        } else if (obj != null) {
            this.Count = Double.parseDouble(obj.toString());
        }

        this.ownerMobile = (String) attrMap.get("ownerMobile");
        this.ownerPicture = (String) attrMap.get("ownerPicture");

        this.companyName = (String) attrMap.get("companyName");

        this.ownerEmail = (String) attrMap.get("ownerEmail");

    }

}
