/*
 * Wraps one Property record and turns its fields into display strings for property listings:
 * titles, prices, area ranges, contact details and relative update times. The wrapped Property is
 * the object's only state. It is set by the constructor or restored from a Parcel, and most
 * getters dereference it without a null check. The stored transaction type (Outright, Lease or
 * Either) decides whether cost or rent figures are shown and how the type is relabelled. The
 * client source type (Builder, Directs or anything else) decides whether client or broker contact
 * fields are used. Numbers are formatted through Utils and followed by the Property's unit
 * abbreviations, and Parcelable support writes and reads that single Property value.
 */
package com.rr.consultants.property.dataprovider;

import android.os.Parcel;
import android.os.Parcelable;

import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Property;
import com.rr.consultants.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PropertyDataItem implements Parcelable
{
    /**
     * Type, transaction and source values that the getters compare with Property fields, mostly
     * with equalsIgnoreCase. Sale, Rent, Developer, Owner and Broker are the display labels
     * returned in place of the stored Outright, Lease, Builder, Directs and other source values.
     */
    public final static String s_COMM_TYPE             = "Commercial";
    public final static String s_RES_TYPE              = "Residential";
    public final static String s_TXN_SALE              = "Sale";
    public final static String s_TXN_RENT              = "Rent";
    public final static String s_TXN_LEASE             = "Lease";
    public final static String s_TXN_EITHER            = "Either";
    public final static String s_TXN_OUTRIGHT          = "Outright";
    public final static String s_SRC_TYPE_BROKER       = "Broker";
    public final static String s_SRC_TYPE_BUILDER      = "Builder";
    public final static String s_SRC_TYPE_DIRECTS      = "Directs";
    public final static String s_SRC_TYPE_DEVELOPER    = "Developer";
    public final static String s_SRC_TYPE_OWNER        = "Owner";
    /**
     * The only state. It stays null after the no-arg constructor, and almost every getter calls a
     * method on it directly, so such an instance throws NullPointerException from those getters
     * until it is replaced.
     */
    private Property           property                = null;


    public String getPropChildType() {
        return property.getPropChildType();
    }

    /**
     * Leaves property null; only getProperty, the Parcelable members and getThumbnailUrl (which
     * checks it with Utils.isNotEmpty) can be used safely on such an instance.
     */
    public PropertyDataItem() {
    }

    public String getParRowID() {
        return property.getParRowID();
    }

    public String getPgFor() {
        return property.getPgFor();
    }
    public String getPgOccupancyType() {
        return property.getPgOccupancyType();
    }
    public Integer getPgSharingCount() {
        return property.getPgSharingCount();
    }


    public Property getProperty() {
        return property;
    }

    /**
     * Stores the given reference as it is; every later getter reads live from this same Property
     * object.
     */
    public PropertyDataItem(Property property){
        this.property = property;
    }

    public String getROW_ID(){
        return property.getRowID();
    }

    public String getId() {
        return property.getId();
    }


    /**
     * Substitutes 0.0 for a missing cost before calling toString, so a null cost yields "0.0"
     * rather than an empty string; getCostAct returns the raw value, null included.
     */
    public String getCost() {
        return Utils.ifNull(property.getCost(),0.0).toString();
    }

    public Double getCostAct() {
        return property.getCost();
    }

    public Double getRentAct() {
        return property.getRent();
    }


    /**
     * Returns the websites only when the push flag equals "Yes" ignoring case; otherwise it
     * returns "". This is looser than isPushToWebsite, which needs exact case, so "yes" gives
     * websites here while isPushToWebsite returns false.
     */
    public String getWebsites() {
        String webSite = "";
        if(Utils.isNotEmpty(property.getPushToWebsite())  &&  property.getPushToWebsite().equalsIgnoreCase("Yes")) {
            webSite = property.getWebsites();
        }
        return webSite;
    }

    public String getPrpWebsiteDescription() {
        return property.getPrpWebsiteDescription();
    }

    public String getPropertyMode() {
        return property.getPropertyMode();
    }


    public String getArea() {
        return property.getArea();
    }

    public String getCity() {
        return property.getCity();
    }
    public Double getPlotLength() {
        return property.getPlotLength();
    }
    public Double getPlotBreadth() {
        return property.getPlotBreadth();
    }

    public String getPropertyName() {
        return property.getPropertyName();
    }

    public String getAddress1() {
        return property.getAddress1();
    }

    public String getCreatedBy() {
        return property.getCreatedBy();
    }

    public String getTeams() {
        return property.getTeams();
    }

    public String getFloor() {
        return property.getFloor();
    }

    public String getPropertyType() {
        return property.getPropertyType();
    }
    /**
     * Reads the website description, so it returns the same value as getPrpWebsiteDescription.
     */
    public String getPropertyDescription() {
        return property.getPrpWebsiteDescription();
    }
    /**
     * Calls toUpperCase on the type directly, so a null property type throws NullPointerException.
     */
    public String getPropertyTypeUpper() {
        return getPropertyType().toUpperCase();
    }
    public String getFormattedPropertyName() {
        return Utils.trim(getPropertyName(),",");
    }

    /**
     * Builds "<carpet> <unit> in <area>" from the carpet area, the unit abbreviation and the area
     * name. For example, a carpet area of 850 gives "850.0 <unit> in <area>", while a null or zero
     * carpet area gives just the area name. Each of the chained checks adds its piece only when
     * the previous steps produced text.
     */
    public String getFormattedCarpetAreaAndLocality() {
        String formattedCarpetAndLocality = "";
        String carpetArea = "";
        // Utils.zeroIfNull makes a null carpet area count as zero, so null and 0 take the same
        // path.
        if( Utils.zeroIfNull(property.getCarpetArea()).doubleValue() == 0){
            carpetArea = "";
        } else {
            carpetArea = Double.toString(Utils.zeroIfNull(property.getCarpetArea()).doubleValue());
        }
        if(carpetArea != ""){
            carpetArea += " " + Utils.blankIfNull(property.getAbrNta());
        } else {
            carpetArea = "";
        }
        if(carpetArea != ""){
            carpetArea += " in ";
        } else {
            carpetArea = "";
        }
        if(carpetArea != ""){
            carpetArea += Utils.blankIfNull(property.getArea());
        } else {
            carpetArea = Utils.blankIfNull(property.getArea());
        }
        formattedCarpetAndLocality = carpetArea;
        return  formattedCarpetAndLocality;
    }

    /**
     * Composes "<bedrooms> BHK <child type> for <Sale|Rent>". For example, a Residential type with
     * child type "Apartment", "2" bedrooms and Outright gives "2 BHK Apartment for Sale". A
     * "Studio Apartment" child type skips the bedroom prefix and gives "Studio Apartment for
     * Sale".
     */
    public String getFormattedPropertyTitle() {
        String formattedPropertyTitle = "";
        String propertyTitleType = "";
        String propType = property.getPropertyType();
        String childType = property.getPropChildType();
        // The bedroom prefix applies only to the exact "Residential" type, and only when the child
        // type is null or is anything other than "Studio Apartment" (compared ignoring case).
        if(propType != null && ((propType.equals(PropertyDataItem.s_RES_TYPE)
                                       && childType != null && !childType.equalsIgnoreCase("Studio Apartment")) ||
                                                    (propType.equals(PropertyDataItem.s_RES_TYPE) && childType == null))) {
            if(Utils.isNotEmpty(property.getNoOfBedroom())) {
                propertyTitleType = property.getNoOfBedroom() + " BHK ";
            } else {
                propertyTitleType = "";
            }
            // A bedroom count of exactly "0" overrides the BHK prefix with "1 RK ". For example,
            // with child type "Apartment" and Lease this gives "1 RK Apartment for Rent".
            if(property.getNoOfBedroom() != null && property.getNoOfBedroom().equals("0")){
                propertyTitleType = "1 RK ";
            }
        }
        if(propertyTitleType != ""){
            propertyTitleType += Utils.blankIfNull(childType);
        } else {
            propertyTitleType = Utils.blankIfNull(childType);
        }
        // " for " is added only after a bedroom prefix or child type. When both are absent, the
        // next step returns only the transaction label from getPropertyTxnType, which is "" for
        // Either or unknown types.
        if(propertyTitleType != ""){
            propertyTitleType += " for ";
        } else {
            propertyTitleType = "";
        }
        if(propertyTitleType != ""){
            propertyTitleType += Utils.blankIfNull(getPropertyTxnType());
        } else {
            propertyTitleType = Utils.blankIfNull(getPropertyTxnType());
        }

        formattedPropertyTitle = propertyTitleType;
        return formattedPropertyTitle;
    }


    /**
     * Same composition as getFormattedPropertyTitle except that the bedroom count is tested only
     * for null, not with Utils.isNotEmpty. A non-null but empty count therefore still produces the
     * " BHK " prefix.
     */
    public String getFormattedPropertyBedroomTitle() {
        String formattedPropertyTitle = "";
        String propertyTitleType = "";
        String propType = property.getPropertyType();
        String childType = property.getPropChildType();
        if(propType != null && ((propType.equals(PropertyDataItem.s_RES_TYPE)
                && childType != null && !childType.equalsIgnoreCase("Studio Apartment")) ||
                (propType.equals(PropertyDataItem.s_RES_TYPE) && childType == null))) {
            if(property.getNoOfBedroom() != null) {
                propertyTitleType = property.getNoOfBedroom() + " BHK ";
            } else {
                propertyTitleType = "";
            }
            if(property.getNoOfBedroom() != null && property.getNoOfBedroom().equals("0")){
                propertyTitleType = "1 RK ";
            }
        }
        if(propertyTitleType != ""){
            propertyTitleType += Utils.blankIfNull(childType);
        } else {
            propertyTitleType = Utils.blankIfNull(childType);
        }
        if(propertyTitleType != ""){
            propertyTitleType += " for ";
        } else {
            propertyTitleType = "";
        }
        if(propertyTitleType != ""){
            propertyTitleType += Utils.blankIfNull(getPropertyTxnType());
        } else {
            propertyTitleType = Utils.blankIfNull(getPropertyTxnType());
        }

        formattedPropertyTitle = propertyTitleType;
        return formattedPropertyTitle;
    }

    public String getPropertyStatus() {
        return property.getPropertyStatus();
    }

    /**
     * Wraps the cost in a one-element array for Utils.isNotEmpty and formats it with
     * Utils.getShortMoneyFormat only when that check passes; otherwise it returns "". The rent,
     * upside and deposit variants below follow the same pattern on their own fields.
     */
    public String getFormatedPrice() {
        String price = "";
        if(Utils.isNotEmpty(new Double[]{property.getCost()})){
            price = Utils.getShortMoneyFormat(property.getCost().doubleValue());
        }
        return price;
    }
    public String getFormattedRent() {
        String rent = "";
        if(Utils.isNotEmpty(new Double[]{property.getRent()})){
            rent = Utils.getShortMoneyFormat(property.getRent().doubleValue());
        }
        return rent;
    }

    /**
     * The upside values are the upper ends of cost and rent ranges; getFormattedCost_New joins
     * them with the base values.
     */
    public String getFormatedCostUpside() {
        String price = "";
        if(Utils.isNotEmpty(new Double[]{property.getCostUpside()})){
            price = Utils.getShortMoneyFormat(property.getCostUpside().doubleValue());
        }
        return price;
    }
    public String getFormattedRentUpside() {
        String rent = "";
        if(Utils.isNotEmpty(new Double[]{property.getRentUpside()})){
            rent = Utils.getShortMoneyFormat(property.getRentUpside().doubleValue());
        }
        return rent;
    }

    public String getNewFormattedDeposite() {
        String deposite = "";
        if(Utils.isNotEmpty(new Double[]{property.getDeposit()})){
            deposite = Utils.getShortMoneyFormat(property.getDeposit().doubleValue());
        }
        return deposite;
    }

    /**
     * Picks the field by transaction type: Outright shows the cost, Lease shows the rent, and
     * Either shows nothing. A null transaction type returns "".
     */
    public String getFormattedCost() {
        String cost = "";
        if(property.getPropertyTxnType() != null) {
            if (property.getPropertyTxnType().equalsIgnoreCase(PropertyDataItem.s_TXN_OUTRIGHT)) {
                if (Utils.isNotEmpty(new Double[]{property.getCost()})) {
                    cost = Utils.getShortMoneyFormat(property.getCost().doubleValue());
                }
            } else if (property.getPropertyTxnType().equalsIgnoreCase(PropertyDataItem.s_TXN_LEASE)) {
                if (Utils.isNotEmpty(new Double[]{property.getRent()})) {
                    cost = Utils.getShortMoneyFormat(property.getRent().doubleValue());
                }
            } else if(property.getPropertyTxnType().equalsIgnoreCase(PropertyDataItem.s_TXN_EITHER)) {
            } else {
                if (Utils.isNotEmpty(new Double[]{property.getRent()})) {
                    cost = Utils.getShortMoneyFormat(property.getCost().doubleValue());
                }
            }
        }
        return cost;
    }

    /**
     * When the more-sizes flag is "Yes", shows a range "<low> - <high>" if both the base and
     * upside values are present, or just the base value if only that one is. For example, an
     * Outright property with both cost and cost upside gives "<cost> - <cost upside>", each
     * short-formatted. Without the flag it behaves like getFormattedCost.
     */
    public String getFormattedCost_New() {
        String cost = "";
        if(property.getPropertyTxnType() != null) {
            // Once the transaction type is non-null, the more-sizes flag is dereferenced directly,
            // so it must also be non-null.
            if(property.getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
                if (property.getPropertyTxnType().equalsIgnoreCase(PropertyDataItem.s_TXN_OUTRIGHT)) {
                    if (Utils.isNotEmpty(new Double[]{property.getCost()}) && Utils.isNotEmpty(new Double[]{property.getCostUpside()})) {
                        cost = Utils.getShortMoneyFormat(property.getCost().doubleValue()) + " - " + Utils.getShortMoneyFormat(property.getCostUpside().doubleValue());
                    }else if(Utils.isNotEmpty(new Double[]{property.getCost()})) {
                        cost = Utils.getShortMoneyFormat(property.getCost().doubleValue());
                    }
                } else if (property.getPropertyTxnType().equalsIgnoreCase(PropertyDataItem.s_TXN_LEASE)) {
                    if (Utils.isNotEmpty(new Double[]{property.getRent()}) && Utils.isNotEmpty(new Double[]{property.getRentUpside()})) {
                        cost = Utils.getShortMoneyFormat(property.getRent().doubleValue()) + " - " + Utils.getShortMoneyFormat(property.getRentUpside().doubleValue());
                    } else if (Utils.isNotEmpty(new Double[]{property.getRent()})) {
                        cost = Utils.getShortMoneyFormat(property.getRent().doubleValue());
                    }
                } else if (property.getPropertyTxnType().equalsIgnoreCase(PropertyDataItem.s_TXN_EITHER)) {
                } else {
                    // Types other than Outright, Lease and Either use the cost fields, as Outright
                    // does.
                    if (Utils.isNotEmpty(new Double[]{property.getCost()}) && Utils.isNotEmpty(new Double[]{property.getCostUpside()})) {
                        cost = Utils.getShortMoneyFormat(property.getCost().doubleValue()) + " - " + Utils.getShortMoneyFormat(property.getCostUpside().doubleValue());
                    }else if(Utils.isNotEmpty(new Double[]{property.getCost()})) {
                        cost = Utils.getShortMoneyFormat(property.getCost().doubleValue());
                    }
                }
            }
            else{

                if (property.getPropertyTxnType().equalsIgnoreCase(PropertyDataItem.s_TXN_OUTRIGHT)) {
                    if (Utils.isNotEmpty(new Double[]{property.getCost()})) {
                        cost = Utils.getShortMoneyFormat(property.getCost().doubleValue());
                    }
                } else if (property.getPropertyTxnType().equalsIgnoreCase(PropertyDataItem.s_TXN_LEASE)) {
                    if (Utils.isNotEmpty(new Double[]{property.getRent()})) {
                        cost = Utils.getShortMoneyFormat(property.getRent().doubleValue());
                    }
                } else if(property.getPropertyTxnType().equalsIgnoreCase(PropertyDataItem.s_TXN_EITHER)) {
                } else {
                    if (Utils.isNotEmpty(new Double[]{property.getRent()})) {
                        cost = Utils.getShortMoneyFormat(property.getCost().doubleValue());
                    }
                }
            }
        }
        return cost;
    }

    /**
     * Builder and Directs sources take the client's numbers; any other non-empty source type takes
     * the broker's. Within each group the mobile number is preferred and the office phone is the
     * fallback. An empty or missing source type, or both numbers missing, returns "".
     */
    public String getPhoneNo() {
        String no = "";
        // Utils.blankIfNull is applied before the emptiness test, and the equalsIgnoreCase calls
        // below run only when the source type is non-empty.
        if(Utils.isNotEmpty(Utils.blankIfNull(property.getClientSourceType()))) {
            if (property.getClientSourceType().equalsIgnoreCase(PropertyDataItem.s_SRC_TYPE_BUILDER)
                    || property.getClientSourceType().equalsIgnoreCase(PropertyDataItem.s_SRC_TYPE_DIRECTS)) {
                if (Utils.isNotEmpty(property.getClientMobileNo())) {
                    no = property.getClientMobileNo();
                } else if (Utils.isNotEmpty(property.getClientOffPhone())) {
                    no = property.getClientOffPhone();
                }
            } else {
                if (Utils.isNotEmpty(property.getBrokerMobileNo())) {
                    no = property.getBrokerMobileNo();
                } else if (Utils.isNotEmpty(property.getBrokerOffPhone())) {
                    no = property.getBrokerOffPhone();
                }
            }
        }
        return no;
    }

    public String getClientMobileNoCountryCode() {
        return Utils.isNotEmpty(property.getClientMobileNoCountryCode()) ? property.getClientMobileNoCountryCode() : "";
    }

    /**
     * Maps Outright to "Sale" and Lease to "Rent", ignoring case. Either, null and any other value
     * return "", because the Either branch assigns nothing.
     */
    public String getPropertyTxnType() {
        String type = "";
        if(Utils.blankIfNull(property.getPropertyTxnType()).equalsIgnoreCase(PropertyDataItem.s_TXN_OUTRIGHT)) {
            type = PropertyDataItem.s_TXN_SALE;
        } else if(Utils.blankIfNull(property.getPropertyTxnType()).equalsIgnoreCase(PropertyDataItem.s_TXN_LEASE)) {
            type = PropertyDataItem.s_TXN_RENT;
        } else if(Utils.blankIfNull(property.getPropertyTxnType()).equalsIgnoreCase(PropertyDataItem.s_TXN_EITHER)) {
        }

        return type;
    }

    // LastUpdDate
    public String getFormattedRegistrationDate() {
        // Turns the time since the last update into a short relative label, using the largest unit
        // below its cap: minutes under 60, hours under 24, days under 7, weeks under 30 days,
        // months under 365 days, then years. A null last-update date returns "".
        String dateStr = "";
        if(Utils.isNotEmpty(property.getLastUpd())){
            Date dt = property.getLastUpd();
            Date currDate = new Date();
            long dateDiff = currDate.getTime() - dt.getTime();
            // Anything under a minute, including a negative difference from a future date, is
            // shown as "1 min". For example, an update 30 seconds ago gives "1 min ago".
            if (TimeUnit.MILLISECONDS.toSeconds(dateDiff) < 60) {
                dateStr = "1 min";
            } else {
                long minutes = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
                if (minutes < 60) {
                    if (minutes == 1) {
                        dateStr = minutes + " min";
                    } else {
                        dateStr = minutes + " min";
                    }
                } else {
                    long hours = TimeUnit.MILLISECONDS.toHours(dateDiff);
                    if (hours < 24) {
                        if (hours == 1) {
                            dateStr = hours + " hr";
                        } else {
                            dateStr = hours + " hr";
                        }
                    } else {
                        long days = TimeUnit.MILLISECONDS.toDays(dateDiff);
                        if (days < 7) {
                            if (days == 1) {
                                dateStr = days + " d";
                            } else {
                                dateStr = days + " d";
                            }
                        } else if (days < 30) {
                            // Weeks round up: 10 days gives ceil(10/7) = 2, so the label is "2 wk
                            // ago".
                            int weeks = (int) (Math.ceil((double) days / 7));
                            dateStr = weeks + " wk";
                        } else if (days < 365) {
                            int months = 0;
                            // Months round down for 30–59 days and up from 60 days. For example,
                            // 45 days gives floor(45/30) = 1, "1 m ago", while 75 days gives
                            // ceil(75/30) = 3, "3 m ago".
                            if ((days - 30) > 29) {
                                months = (int) (Math.ceil((double) days / 30));
                                dateStr = months + " m";
                            } else {
                                months = (int) (Math.floor((double) days / 30));
                                dateStr = months + " m";
                            }
                        } else {
                            // Years round up: 400 days gives ceil(400/365) = 2, "2 yr ago".
                            int years = (int) (Math.ceil((double) days / 365));
                            dateStr = years + " yr";
                        }
                    }
                }
            }
        }
        // " ago" is appended only when a label was produced, so a missing date stays "".
        if(dateStr != ""){
            dateStr += " ago";
        }
        return dateStr;
    }

    public Date getLastUpdDate() {
        return property.getLastUpd();
    }

    /**
     * Outright uses the per-square-foot carpet cost, and Lease and other types use the rent per
     * square foot. Either leaves the result empty. The transaction type is dereferenced directly
     * and must be non-null.
     */
    public String getFormattedPerSqftCost_Carpet(){

        String cost = "";

        if(property.getPropertyTxnType().equalsIgnoreCase(PropertyDataItem.s_TXN_OUTRIGHT)){
                cost = Utils.getShortMoneyFormatForPerUnit(property.getPerSqftCarpetCost());
        }
        else if(property.getPropertyTxnType().equalsIgnoreCase(PropertyDataItem.s_TXN_LEASE)){
                cost = Utils.getShortMoneyFormatForPerUnit(property.getRentPerSqftCarpetCost());
        }
        else if(property.getPropertyTxnType().equalsIgnoreCase(PropertyDataItem.s_TXN_EITHER)) {
        }
        else{
            cost = Utils.getShortMoneyFormatForPerUnit(property.getRentPerSqftCarpetCost());
        }

        // The "/<unit>" suffix is added only when Utils produced a non-empty amount, so an empty
        // cost does not become a bare "/unit".
        if(Utils.isNotEmpty(cost))
        {
            cost+= "/" +  property.getAbrNta();
        }
        return cost;
    }

    /**
     * Uses the same transaction-type choice as the carpet version but on the saleable
     * per-square-foot values. The unit depends on the child type, which must be non-null.
     */
    public String getFormattedPerSqftCost_Saleable(){

        String cost = "";

        if(property.getPropertyTxnType().equalsIgnoreCase(PropertyDataItem.s_TXN_OUTRIGHT)){
            cost = Utils.getShortMoneyFormatForPerUnit(property.getPerSqftSaleableCost());
        }
        else if(property.getPropertyTxnType().equalsIgnoreCase(PropertyDataItem.s_TXN_LEASE)){
            cost = Utils.getShortMoneyFormatForPerUnit(property.getRentPerSqftSaleableCost());
        }
        else if(property.getPropertyTxnType().equalsIgnoreCase(PropertyDataItem.s_TXN_EITHER)) {
        }
        else{
            cost = Utils.getShortMoneyFormatForPerUnit(property.getRentPerSqftSaleableCost());
        }
        // Child types containing PLOT or LAND (case-insensitive) use the plot unit abbreviation;
        // all others use the general area unit.
        if(property.getPropChildType().toUpperCase().contains("PLOT") || property.getPropChildType().toUpperCase().contains("LAND") )
        {
            if(Utils.isNotEmpty(cost))
            {
                cost+= "/" + property.getPlotAbrNta();
            }
        }
        else
        {
            if(Utils.isNotEmpty(cost))
            {
                cost+= "/" +  property.getAbrNta();
            }
        }
        return cost;
    }

    /**
     * Building name is read from the second address line.
     */
    public String getBuildingName() {
        return property.getAddress2();
    }

    public String getIsConfig() {
        return property.getIsConfig();
    }

    public String getWing() {
        return property.getWing();
    }

    public String getOwners() {
        return property.getOwners();
    }

    /**
     * A null or zero length gives "". Otherwise the length is rounded half-up to two decimals as a
     * float, so 40.126 gives "40.13". No unit is appended, unlike the area getters.
     */
    public String getFormattedPlotLength() {
        String plotLength = "";
        if( Utils.zeroIfNull(property.getPlotLength()).doubleValue() == 0){
            plotLength = "";
        } else {
            plotLength = Float.toString(Utils.zeroIfNull(property.getPlotLength()).doubleValue() != 0
                    ? covertDoubletoFloatToTwoDecimal(property.getPlotLength()) : 0);
        }
        if(plotLength == ""){
            plotLength = "";
        }

        return plotLength;
    }

    public String getFormattedPlotBreadth() {
        String plotBreadth = "";
        if( Utils.zeroIfNull(property.getPlotBreadth()).doubleValue() == 0){
            plotBreadth = "";
        } else {
            plotBreadth = Float.toString(Utils.zeroIfNull(property.getPlotBreadth()).doubleValue() != 0
                    ? covertDoubletoFloatToTwoDecimal(property.getPlotBreadth()) : 0);
        }
        if(plotBreadth == ""){
            plotBreadth = "";
        }
        return plotBreadth;
    }

    /**
     * Rounds like getFormattedPlotLength and then appends the plot unit abbreviation. For example,
     * 2400.456 gives "2400.46 <plot unit>", and a null or zero area gives "".
     */
    public String getFormattedPlotArea() {
        String plotArea = "";
        if( Utils.zeroIfNull(property.getPlotArea()).doubleValue() == 0){
            plotArea = "";
        } else {
            plotArea = Float.toString(Utils.zeroIfNull(property.getPlotArea()).doubleValue() != 0
                    ? covertDoubletoFloatToTwoDecimal(property.getPlotArea()) : 0);
        }
        if(plotArea!= ""){
            plotArea += " " + Utils.blankIfNull(property.getPlotAbrNta());
        } else {
            plotArea = "";
        }
        return plotArea;
    }

    public Double getPlotArea() {
        return property.getPlotArea();
    }

    /**
     * Same rounding and plot unit as getFormattedPlotArea, applied to the upper plot area.
     */
    public String getFormattedMorePlotArea() {
        String morePlotArea= "";
        if( Utils.zeroIfNull(property.getMorePlotArea()).doubleValue() == 0){
            morePlotArea = "";
        } else {
            morePlotArea = Float.toString(Utils.zeroIfNull(property.getMorePlotArea()).doubleValue() != 0
                    ? covertDoubletoFloatToTwoDecimal(property.getMorePlotArea()) : 0);
        }
        if(morePlotArea!= ""){
            morePlotArea += " " + Utils.blankIfNull(property.getPlotAbrNta());
        } else {
            morePlotArea = "";
        }
        return morePlotArea;
    }

    /**
     * Unlike the plot getters, this is not rounded; it uses floatValue directly. For example, 1200
     * gives "1200.0 <unit>", and null or zero gives "".
     */
    public String getSaleableArea() {
        String  saleableArea = "";
        if( Utils.zeroIfNull(property.getNativeTotalArea()).doubleValue() == 0){
            saleableArea = "";
        } else {
            saleableArea = Float.toString(Utils.zeroIfNull(property.getNativeTotalArea()).doubleValue() != 0
                    ? property.getNativeTotalArea().floatValue(): 0);
        }
        if(saleableArea != ""){
            saleableArea += " " + Utils.blankIfNull(property.getAbrNta());
        } else {
            saleableArea = "";
        }
        return saleableArea;
    }

    /**
     * With the more-sizes flag "Yes" and a non-zero upper area, gives a range. For example, 1200
     * and 1500 give "1200.0 - 1500.0 <unit>". The upper value alone, without a base area, is
     * dropped and the result is "".
     */
    public String getSaleableArea_New() {
        String  saleableArea = "";
        String  saleableArea_Upside = "";
        if( Utils.zeroIfNull(property.getNativeTotalArea()).doubleValue() == 0){
            saleableArea = "";
        } else {
            saleableArea = Float.toString(Utils.zeroIfNull(property.getNativeTotalArea()).doubleValue() != 0
                    ? property.getNativeTotalArea().floatValue(): 0);
        }
        // The more-sizes flag is read directly, so it must be non-null even when the base area is
        // zero.
        if(property.getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
            if ( Utils.zeroIfNull(property.getMoreTotalArea()).doubleValue() == 0) {
                saleableArea_Upside = "";
            } else {
                saleableArea_Upside = Float.toString(Utils.zeroIfNull(property.getMoreTotalArea()).doubleValue() != 0
                        ? property.getMoreTotalArea().floatValue() : 0);
            }
        }
        if(saleableArea_Upside != "" && saleableArea != ""){
            saleableArea += " - " + saleableArea_Upside + " " + Utils.blankIfNull(property.getAbrNta());
        }else if(saleableArea != ""){
            saleableArea += " " + Utils.blankIfNull(property.getAbrNta());
        } else {
            saleableArea = "";
        }

        return saleableArea;
    }

    /**
     * Same format as getSaleableArea, applied to the upper total area without checking the
     * more-sizes flag.
     */
    public String getFormattedMoreTotalArea() {
        String moreSaleableArea = "";

        if( Utils.zeroIfNull(property.getMoreTotalArea()).doubleValue() == 0){
            moreSaleableArea = "";
        } else {
            moreSaleableArea = Float.toString(Utils.zeroIfNull(property.getMoreTotalArea()).doubleValue() != 0
                    ? property.getMoreTotalArea().floatValue() : 0);
        }

        if(moreSaleableArea != ""){
            moreSaleableArea += " " + Utils.blankIfNull(property.getAbrNta());
        } else {
            moreSaleableArea = "";
        }

        return moreSaleableArea;
    }

    public String getFormattedFrontage() {
        return property.getFrontage();
    }

    public String getFormattedHeight() {
        return property.getHeight();
    }

    public Double getNativeTotalArea() {
        return property.getNativeTotalArea();
    }

    public String getPropertId() {
        String propertyId = "";
        if (Utils.isNotEmpty(property.getPropertyID())) {
            propertyId = property.getPropertyID();
        }
        return propertyId;
    }

    /**
     * Not rounded: the native carpet area is converted with floatValue and followed by the general
     * unit; null or zero gives "".
     */
    public String getCarpetArea() {
        String carpetArea = "";

        if( Utils.zeroIfNull(property.getNativeCarpetArea()).doubleValue() == 0){
            carpetArea = "";
        } else {
            carpetArea = Float.toString(Utils.zeroIfNull(property.getNativeCarpetArea()).doubleValue() != 0
                    ? property.getNativeCarpetArea().floatValue(): 0);
        }

        if(carpetArea != ""){
            carpetArea += " " + Utils.blankIfNull(property.getAbrNta());
        } else {
            carpetArea = "";
        }

        return carpetArea;
    }


    /**
     * Same range rules as getSaleableArea_New on the carpet fields. A base of 850 and an upper
     * value of 950 with the flag "Yes" give "850.0 - 950.0 <unit>".
     */
    public String getCarpetArea_New() {
        String carpetArea = "";
        String carpetMoreArea = "";
        if( Utils.zeroIfNull(property.getNativeCarpetArea()).doubleValue() == 0){
            carpetArea = "";
        } else {
            carpetArea = Float.toString(Utils.zeroIfNull(property.getNativeCarpetArea()).doubleValue() != 0
                    ? property.getNativeCarpetArea().floatValue(): 0);
        }

        if(property.getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
            if (Utils.zeroIfNull(property.getMoreCarpetArea()).doubleValue() == 0) {
                carpetMoreArea = "";
            } else {
                carpetMoreArea = Float.toString(Utils.zeroIfNull(property.getMoreCarpetArea()).doubleValue() != 0
                        ? property.getMoreCarpetArea().floatValue() : 0);
            }
        }
        if(carpetMoreArea != "" && carpetArea != ""){
            carpetArea += " - " + carpetMoreArea + " " + Utils.blankIfNull(property.getAbrNta());
        }else if(carpetArea != ""){
            carpetArea += " " + Utils.blankIfNull(property.getAbrNta());
        } else {
            carpetArea = "";
        }

        return carpetArea;
    }

    /**
     * Same range rules on the plot fields but with the plot unit. Unlike getFormattedPlotArea, the
     * values here are not rounded to two decimals.
     */
    public String getPlotArea_New() {
        String plotArea = "";
        String plotMoreArea = "";
        if( Utils.zeroIfNull(property.getPlotArea()).doubleValue() == 0){
            plotArea = "";
        } else {
            plotArea = Float.toString(Utils.zeroIfNull(property.getPlotArea()).doubleValue() != 0
                    ? property.getPlotArea().floatValue(): 0);
        }

        if(property.getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
            if (Utils.zeroIfNull(property.getMorePlotArea()).doubleValue() == 0) {
                plotMoreArea = "";
            } else {
                plotMoreArea = Float.toString(Utils.zeroIfNull(property.getMorePlotArea()).doubleValue() != 0
                        ? property.getMorePlotArea().floatValue() : 0);
            }
        }
        if(plotMoreArea != "" && plotArea != ""){
            plotArea += " - " + plotMoreArea + " " + Utils.blankIfNull(property.getPlotAbrNta());
        }else if(plotArea != ""){
            plotArea += " " + Utils.blankIfNull(property.getPlotAbrNta());
        } else {
            plotArea = "";
        }

        return plotArea;
    }



    /**
     * Shows the upper carpet area with the general unit, independent of the more-sizes flag.
     */
    public String getFormattedMoreCarpetArea() {
        String moreCarpetArea = "";

        if( Utils.zeroIfNull(property.getMoreCarpetArea()).doubleValue() == 0){
            moreCarpetArea = "";
        } else {
            moreCarpetArea = Float.toString(Utils.zeroIfNull(property.getMoreCarpetArea()).doubleValue() != 0
                    ? property.getMoreCarpetArea().floatValue() : 0);
        }

        if(moreCarpetArea != ""){
            moreCarpetArea += " " + Utils.blankIfNull(property.getAbrNta());
        } else {
            moreCarpetArea = "";
        }

        return moreCarpetArea;
    }

    /**
     * Like getNewFormattedDeposite, "" without a deposit.
     */
    public String getFormattedDeposit() {
        return Utils.getShortMoneyFormat(property.getDeposit());
    }

    public String getComments() {
        return Utils.isNotEmpty(property.getComments()) ? property.getComments() : "" ;
    }


    public String getReraNo() {
        return Utils.isNotEmpty(property.getRera_no()) ? property.getRera_no() : "" ;
    }

    public String getNoOfBedroom() {
        return property.getNoOfBedroom();
    }

    /**
     * Null or zero bathrooms give ""; otherwise the integer value as text, for example 2 gives
     * "2".
     */
    public String getNoOfBathroom() {
        return Utils.zeroIfNull(property.getNoOfBathroom()).intValue() == 0 ? "" : Integer.toString(Utils.zeroIfNull(property.getNoOfBathroom()).intValue());
    }

    /**
     * Prefixes the city with ", " so it can be appended to another label. For example, "Pune"
     * gives ", Pune", and an empty city gives "".
     */
    public String getLocality() {
        return Utils.isEmpty(property.getCity()) ? "" : ", " + Utils.ifNull(property.getCity(),"");
    }
    /**
     * Despite the similar name, reads the locality field rather than the city and adds no prefix.
     */
    public String getLocalityNew() { return Utils.isEmpty(property.getLocality()) ? "" : "" + Utils.ifNull(property.getLocality(),"");}

    /**
     * Joins locality, area, city, state and country in that order, skipping empty parts. Every
     * part but country is followed by ", ".
     */
    public String getFullAddress() {
        StringBuilder addr = new StringBuilder();
        String landmark = Utils.isEmpty(property.getLocality())? "" : Utils.ifNull(property.getLocality(), "");
        String street = Utils.isEmpty(property.getArea())? "" : Utils.ifNull(property.getArea(), "");
        String city = Utils.isEmpty(property.getCity())? "" : Utils.ifNull(property.getCity(), "");
        String state = Utils.isEmpty(property.getState())? "" : Utils.ifNull(property.getState(), "");
        String country = Utils.isEmpty(property.getCountry())? "" : Utils.ifNull(property.getCountry(), "");

        if(Utils.isNotEmpty(landmark)) {
            addr.append(landmark).append(", ");
        }
        if(Utils.isNotEmpty(street)) {
            addr.append(street).append(", ");
        }
        if(Utils.isNotEmpty(city)) {
            addr.append(city).append(", ");
        }
        if(Utils.isNotEmpty(state)) {
            addr.append(state).append(", ");
        }
        if(Utils.isNotEmpty(country)) {
            addr.append(country);
        }

        // Utils.trim with "," is applied to the joined text, which ends in a separator whenever
        // country is empty.
        return Utils.trim(addr.toString(), ",");
    }

    public String getPropertyArea() {
        return Utils.blankIfNull(property.getArea());
    }


    public String getDoorFacingDirection() {
        return property.getDoorFacingDirection();
    }

    public String getFurniture() {
        return Utils.blankIfNull(property.getFurniture());
    }

    public Double getPropertyLattitude() {
        return property.getPropertyLattitude();
    }

    public Double getPropertyLongitude() {
        return property.getPropertyLongitude();
    }

    /**
     * Relabels the stored source type for display: Builder becomes Developer, Directs becomes
     * Owner, and any other non-null value becomes Broker. A null value goes through
     * Utils.blankIfNull.
     */
    public String getClientSourceType() {
        return property.getClientSourceType() != null ? (property.getClientSourceType().equalsIgnoreCase(PropertyDataItem.s_SRC_TYPE_BUILDER) ? PropertyDataItem.s_SRC_TYPE_DEVELOPER : (property.getClientSourceType().equalsIgnoreCase(PropertyDataItem.s_SRC_TYPE_DIRECTS) ? PropertyDataItem.s_SRC_TYPE_OWNER : PropertyDataItem.s_SRC_TYPE_BROKER)) : Utils.blankIfNull(property.getClientSourceType());
    }

    /**
     * Splits the comma-separated amenities and strips every "#". For example, "Gym,#Pool,,Lift"
     * gives [Gym, Pool, Lift]. A null string gives an empty list.
     */
    public List<String> getConsolidatedAmenities() {
        List<String> amenities = new ArrayList<>();
        String amString = property.getConsolidatedAmenities();
        if(amString != null) {
            String[] arr = amString.split(",");
            for(String item: arr) {
                if(Utils.isNotEmpty(item)) {
                    // "#" is removed after the emptiness test, so an entry consisting only of "#"
                    // is added as an empty string.
                    item = item.replace("#", "");
                    amenities.add(item);
                }
            }
        }
        return amenities;
    }

    public String getAminities() {
        return Utils.blankIfNull(property.getAmenities());
    }

    /**
     * Paths starting with "file:" are returned unchanged. Any other path is reduced to its file
     * name and appended to a fixed base address. An empty path or a missing Property gives "".
     */
    public String getThumbnailUrl() {
        String thumbUrl = "";
        if (Utils.isNotEmpty(property)) {
            thumbUrl = property.getThumbnailSaveFilePath();
        }

        StringBuilder url = new StringBuilder();

        if(Utils.isNotEmpty(thumbUrl)) {
            if(thumbUrl.startsWith("file:")){
                url.append(thumbUrl);
            } else {
                // Only the last segment after "/" is kept. For example, "a/b/c.jpg" gives "c.jpg".
                String[] arr = thumbUrl.split("/");
                String imgPath = arr[arr.length-1];
                url.append("http://cdn.example/").append(imgPath);
            }
        }
        return url.toString();
    }

    /**
     * Collects the row ID of each attachment in list order; the attachment list itself must be
     * non-null.
     */
    public List<String> getAttachments() {
        List<String> list = new ArrayList<>();
        for(Attachment item: property.getAttachments()) {
            list.add(item.getRowID());
        }
        return list;
    }

    /**
     * Uses the same Builder/Directs versus other split as getPhoneNo, returning the client or
     * broker organization name, or "" when the source type or name is empty.
     */
    public String getOrgName(){
        String orgName = "";
        if (Utils.isNotEmpty(property.getClientSourceType())) {
            if (property.getClientSourceType().equalsIgnoreCase(PropertyDataItem.s_SRC_TYPE_BUILDER)
                           || property.getClientSourceType().equalsIgnoreCase(PropertyDataItem.s_SRC_TYPE_DIRECTS)) {
                if (Utils.isNotEmpty(property.getClientOrganizationName())) {
                    orgName = property.getClientOrganizationName();
                }
            } else {
                if (Utils.isNotEmpty(property.getBrokerOrganizationName())) {
                    orgName = property.getBrokerOrganizationName();
                }
            }
        }
        return orgName;
    }

    /**
     * Chooses between client and broker email with the same source-type split, with "" as the
     * fallback.
     */
    public String getEmail() {
        String email = "";
        if (Utils.isNotEmpty(property.getClientSourceType())) {
            if (property.getClientSourceType().equalsIgnoreCase(PropertyDataItem.s_SRC_TYPE_BUILDER)
                    || property.getClientSourceType().equalsIgnoreCase(PropertyDataItem.s_SRC_TYPE_DIRECTS)) {
                if (Utils.isNotEmpty(property.getClientEmail())) {
                    email= property.getClientEmail();
                }
            } else {
                if (Utils.isNotEmpty(property.getBrokerEmail())) {
                    email = property.getBrokerEmail();
                }
            }
        }
        return email;
    }

    /**
     * Returns the first name plus the last name, taken from the client or the broker by source
     * type. Nothing is returned unless a first name exists.
     */
    public String getName() {
        String name = "";
        if (Utils.isNotEmpty(property.getClientSourceType())) {
            if (property.getClientSourceType().equalsIgnoreCase(PropertyDataItem.s_SRC_TYPE_BUILDER)
                    || property.getClientSourceType().equalsIgnoreCase(PropertyDataItem.s_SRC_TYPE_DIRECTS)) {
                if (Utils.isNotEmpty(property.getClientFName())) {
                    name = property.getClientFName() + " " + Utils.blankIfNull(property.getClientLName());
                }
            } else {
                if (Utils.isNotEmpty(property.getBrokerFName())) {
                    name = property.getBrokerFName() + " " + Utils.blankIfNull(property.getBrokerLName());
                }
            }
        }
        // Trimming removes the trailing space left when the last name is null or blank. For
        // example, a first name of "Asha" alone gives "Asha".
        return name.trim();
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the wrapped Property; createFromParcel reads back exactly this one value, so the
     * two must stay in step. Parcel.writeValue needs Property to be a type it can write, such as
     * Parcelable or Serializable.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(property);
    }

    /**
     * Needs an exact, case-sensitive "Yes"; empty or missing values give false.
     */
    public boolean isPushToWebsite(){
        boolean result = false;
        if (Utils.isNotEmpty(property.getPushToWebsite())) {
            result = property.getPushToWebsite().equals("Yes") ? true : false;
        }
        return result;
    }
    public boolean isFudged() {
        return property.isFudged();
    }

    /**
     * Rebuilds instances from a parcel through the Property constructor, so a restored item wraps
     * whatever Property was written.
     */
    public static final Parcelable.Creator<PropertyDataItem> CREATOR = new Parcelable.Creator<PropertyDataItem>(){
        @Override
        public PropertyDataItem[] newArray(int size) {
            return new PropertyDataItem[size];
        }

        @Override
        public PropertyDataItem createFromParcel(Parcel parcel) {
            // Passes this class's class loader so that Parcel.readValue can load the Property
            // class when unparcelling.
            return new PropertyDataItem((Property)parcel.readValue(PropertyDataItem.class.getClassLoader()));
        }
    };

    /**
     * Rounds half-up to two decimal places through BigDecimal and returns a float. For example,
     * 12.345 gives 12.35. A null input gives 0.
     */
    public float covertDoubletoFloatToTwoDecimal(Double d){

        float res = 0;
        if(d != null){
            try {
                // BigDecimal.valueOf throws NumberFormatException for NaN or infinite doubles; in
                // that case the catch leaves the result at 0.
                res = BigDecimal.valueOf(d).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
            }catch (NumberFormatException e){

            }
        }
        return res;
    }
}
