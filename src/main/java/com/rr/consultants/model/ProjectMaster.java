/*
 * Carries one project record, with text, number, date and nested builder fields, between a
 * key-value map, an Android Parcel and display code. Data comes in one of two ways. The
 * no-argument constructor plus inflate fills a subset of fields from a map. The private Parcel
 * constructor restores the fields that writeToParcel wrote, which only works if both walk the
 * fields in the same order. The display helpers turn stored values into screen strings: the
 * bedroom plan, the possession date, the relative age of the last update, the address and comma
 * lists. Two helpers change state: setAmenities refreshes consolidatedAmenities, and
 * getFormattedPlan rewrites the stored plan field.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rr.androidbase.model.AbstractDataModel;
import com.rr.consultants.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Extends AbstractDataModel, which supplies inflate, getLastUpd and the rowID accessors overridden
 * at the end. It also implements Parcelable, so instances can travel inside Android Intents and
 * Bundles.
 */
public class ProjectMaster extends AbstractDataModel implements Parcelable {

    /**
     * Fixed serialization version for Java serialization through the base class;
     * getSerialversionuid returns it.
     */
    private static final long serialVersionUID = -6315098813424420312L;

    /**
     * Android calls this creator to rebuild instances from a Parcel. createFromParcel delegates to
     * the private constructor, which must read values in exactly the order writeToParcel writes
     * them.
     */
    public static final Parcelable.Creator<ProjectMaster> CREATOR = new Creator<ProjectMaster>() {

        @Override
        public ProjectMaster createFromParcel(Parcel in) {
            return new ProjectMaster(in);
        }

        @Override
        public ProjectMaster[] newArray(int size) {
            return new ProjectMaster[size];
        }
    };
    /**
     * Starts as "No" for objects built with the no-argument constructor, and inflate never changes
     * it. The Parcel constructor overwrites it with whatever value was written.
     */
    private String isMigrated = "No";

    private String projectName;

    private String groupName;

    private String comments;

    private String websiteDescription;

    private String vastuDescription;

    private String review;

    private String pushToWebsite;

    private String projectStatus;

    private String projectType;

    /**
     * The price-band strings from here through onethousandToFivehundredthousand are only stored,
     * parcelled and exposed through accessors; no helper in this class reads them.
     */
    private String zeroToTwentyfive;

    private String twentyfiveToForty;

    private String fortyToSixty;

    private String sixtyToOnehundred;

    private String onehundredToOnefifty;

    private String onefiftyToTwohundred;

    private String twohundredToThreehundred;

    private String threehundredToFivehundred;

    private String fivehundredToOnethousand;

    private String onethousandToFivehundredthousand;

    /**
     * The unit-type strings from oneRoom through eightPlus travel through the Parcel in
     * declaration order. oneBed can be set and parcelled, but this class offers no getter for it.
     */
    private String oneRoom;

    private String oneBed;

    private String oneplushalfBed;

    private String twoBed;

    private String twoplushalfBed;

    private String threeBed;

    private String threeplushalfBed;

    private String fourBed;

    private String fiveBed;

    private String sixBed;

    private String sevenBed;

    private String eightPlus;

    private String websiteTitle;

    private String hotOrNot;

    private String neighbourhood;

    /**
     * Holds a comma-separated list of entries such as "2 BHK". getFormattedPlan reads it and also
     * writes a cleaned form back into it, so its stored value can change after a display call.
     */
    private String plan;

    private String sizes;

    private String costRange;

    private String enableWalkscore;

    private String googleAddress;

    private String completion;

    /**
     * Raw amenity text; writing it through setAmenities immediately recomputes
     * consolidatedAmenities from it.
     */
    private String amenities;

    private String prjSpecifications;

    /**
     * Derived, '#'-free form of amenities used by the list and formatted getters. inflate and
     * setConsolidatedAmenities assign it directly, so in those paths it need not match amenities.
     */
    private String consolidatedAmenities;

    private String parking;

    private String consolidatedParking;

    private String commencementCertificate;

    private String projectUrl;

    private String youtubeVideoLinks;

    private String isPopular;

    private String address1;

    private String address2;

    private String country;

    private String zip;

    private String rating;

    private String metaDecription;

    private String metaKeyWords;

    private String consolidatedInspectedBy;

    private String vaastuFeatures;

    private String websiteGroups;

    private String manualLatLong;

    private String transactionType;

    private String propertySubTypes;

    private String consolidatedPropertySubTypes;

    private String loans;

    private String consolidatedLoans;

    private String sendSmsToEmployee;

    private String sendEmailToEmployee;

    private String groups;

    private String groupsrids;

    private String prjAbrNta;

    private String prjPlotAbrNta;

    private String prjRateAbrNta;

    private String prjDiscountAbrNta;

    private String currentStage;

    private String projectApprovals;

    private String firstName;

    private String lastName;

    private String emailID;

    private String alternativeEmail;

    private String resiPhone;

    /**
     * The mobile number is kept as three separate strings (country code, non-concatenated number,
     * full number); inflate loads each from its own key and nothing here combines them.
     */
    private String mobileNoCountryCode;

    private String mobileNoNonConcat;

    private String mobileNo;

    private String alternativeMobileNoCountryCode;

    private String alternativeMobileNoNonConcat;

    private String alternativeMobileNo;

    private String organization;

    private String salutation;

    private String area;

    /**
     * Nested Parcelable object, written with writeParcelable and read back with the BuilderMaster
     * class loader. inflate does not set it.
     */
    private BuilderMaster builder;

    private String locality;

    private String mainImage;

    private String projectID;

    private String buildingName;

    private String appointmentType;

    private String agreementSigned;

    private String feesComments;

    private String projectUSP;

    private String suitableFor;

    private String security;

    private String elevators;

    private String fireFighting;

    private String packagePriceComments;

    private String fitToShare;

    /**
     * Latitude and longitude are the only Double fields that go through the Parcel. A null is
     * written as 0, so after a round trip a missing coordinate reads as 0.0 rather than null.
     */
    private Double projectLattitude;

    private Double projectLongitude;
    /**
     * None of the Doubles from maintenanceCharge to distanceFromHospital is written to the Parcel,
     * so an instance rebuilt from one has them all null. inflate fills only maintenanceCharge.
     */
    private Double maintenanceCharge;
    private Double floorRise;
    private Double packagePrice;
    private Double distanceFromSchool;
    private Double distanceFromAirport;
    private Double distanceFromHighway;
    private Double distanceFromStation;
    private Double distanceFromMarket;
    private Double distanceFromInternationalAirport;
    private Double distanceFromHospital;

    /**
     * rate and discount are plain accessor-backed values; neither inflate nor the Parcel touches
     * them.
     */
    private Double rate;
    private Double discount;

    /**
     * Of these dates only posessionDate is set by inflate, and none of them is parcelled;
     * getFormattedPosessionDate formats the possession date.
     */
    private Date launchDate;
    private Date sharedDate;
    private Date posessionDate;
    private Date agreementExpiryDate;

    /**
     * Integer counts are not parcelled; inflate sets only noOfFloor, and requires it to arrive as
     * an Integer.
     */
    private Integer projectWebsiteVideos;
    private Integer projectWebsiteImages;
    private Integer lockInPeriod;

    private Integer noOfBuildings;

    private Integer noOfFloor;

    private Integer unitsPerFloor;

    /**
     * The area Doubles are filled by inflate, which accepts either Integer or Double map values
     * for them.
     */
    private Double totalArea;

    private Double totalPlotArea;

    private Double minArea;

    private Double maxArea;

    private Double minAreaInSQFT;

    private Double maxAreaInSQFT;

    /**
     * Local storage behind the overridden setRowID and getRowID; both inflate and the Parcel carry
     * it.
     */
    private String rowID;

    private String state;

    private String city;

    private Double totalUnits;


    private Double cwFees;

    /**
     * Returns the same constant module key for every instance, independent of any field.
     */
    public String getOwnerModuleName() {
        return "projectMaster";
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getWebsiteDescription() {
        return websiteDescription;
    }

    public void setWebsiteDescription(String websiteDescription) {
        this.websiteDescription = websiteDescription;
    }

    public String getPushToWebsite() {
        return pushToWebsite;
    }

    public void setPushToWebsite(String pushToWebsite) {
        this.pushToWebsite = pushToWebsite;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getZeroToTwentyfive() {
        return zeroToTwentyfive;
    }

    public void setZeroToTwentyfive(String zeroToTwentyfive) {
        this.zeroToTwentyfive = zeroToTwentyfive;
    }

    public String getTwentyfiveToForty() {
        return twentyfiveToForty;
    }

    public void setTwentyfiveToForty(String twentyfiveToForty) {
        this.twentyfiveToForty = twentyfiveToForty;
    }

    public String getFortyToSixty() {
        return fortyToSixty;
    }

    public void setFortyToSixty(String fortyToSixty) {
        this.fortyToSixty = fortyToSixty;
    }

    public String getOnefiftyToTwohundred() {
        return onefiftyToTwohundred;
    }

    public void setOnefiftyToTwohundred(String onefiftyToTwohundred) {
        this.onefiftyToTwohundred = onefiftyToTwohundred;
    }

    public String getTwohundredToThreehundred() {
        return twohundredToThreehundred;
    }

    public void setTwohundredToThreehundred(String twohundredToThreehundred) {
        this.twohundredToThreehundred = twohundredToThreehundred;
    }

    public String getThreehundredToFivehundred() {
        return threehundredToFivehundred;
    }

    public void setThreehundredToFivehundred(String threehundredToFivehundred) {
        this.threehundredToFivehundred = threehundredToFivehundred;
    }

    public String getFivehundredToOnethousand() {
        return fivehundredToOnethousand;
    }

    public void setFivehundredToOnethousand(String fivehundredToOnethousand) {
        this.fivehundredToOnethousand = fivehundredToOnethousand;
    }

    public String getOnethousandToFivehundredthousand() {
        return onethousandToFivehundredthousand;
    }

    public void setOnethousandToFivehundredthousand(String onethousandToFivehundredthousand) {
        this.onethousandToFivehundredthousand = onethousandToFivehundredthousand;
    }

    /**
     * Only writer for oneBed; the value is otherwise reachable only through the Parcel.
     */
    public void setOneBed(String oneBed) {
        this.oneBed = oneBed;
    }

    public String getOneplushalfBed() {
        return oneplushalfBed;
    }

    public void setOneplushalfBed(String oneplushalfBed) {
        this.oneplushalfBed = oneplushalfBed;
    }

    public String getTwoBed() {
        return twoBed;
    }

    public void setTwoBed(String twoBed) {
        this.twoBed = twoBed;
    }

    public String getTwoplushalfBed() {
        return twoplushalfBed;
    }

    public void setTwoplushalfBed(String twoplushalfBed) {
        this.twoplushalfBed = twoplushalfBed;
    }

    public String getThreeBed() {
        return threeBed;
    }

    public void setThreeBed(String threeBed) {
        this.threeBed = threeBed;
    }

    public String getThreeplushalfBed() {
        return threeplushalfBed;
    }

    public void setThreeplushalfBed(String threeplushalfBed) {
        this.threeplushalfBed = threeplushalfBed;
    }

    public String getFourBed() {
        return fourBed;
    }

    public void setFourBed(String fourBed) {
        this.fourBed = fourBed;
    }

    public String getFiveBed() {
        return fiveBed;
    }

    public void setFiveBed(String fiveBed) {
        this.fiveBed = fiveBed;
    }

    public String getSixBed() {
        return sixBed;
    }

    public void setSixBed(String sixBed) {
        this.sixBed = sixBed;
    }

    public String getSevenBed() {
        return sevenBed;
    }

    public void setSevenBed(String sevenBed) {
        this.sevenBed = sevenBed;
    }

    public String getEightPlus() {
        return eightPlus;
    }

    public void setEightPlus(String eightPlus) {
        this.eightPlus = eightPlus;
    }

    public String getWebsiteTitle() {
        return websiteTitle;
    }

    public void setWebsiteTitle(String websiteTitle) {
        this.websiteTitle = websiteTitle;
    }

    public String getHotOrNot() {
        return hotOrNot;
    }

    public void setHotOrNot(String hotOrNot) {
        this.hotOrNot = hotOrNot;
    }

    public String getNeighbourhood() {
        return neighbourhood;
    }

    public void setNeighbourhood(String neighbourhood) {
        this.neighbourhood = neighbourhood;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getSizes() {
        return sizes;
    }

    public void setSizes(String sizes) {
        this.sizes = sizes;
    }

    public String getCostRange() {
        return costRange;
    }

    public void setCostRange(String costRange) {
        this.costRange = costRange;
    }

    public String getEnableWalkscore() {
        return enableWalkscore;
    }

    public void setEnableWalkscore(String enableWalkscore) {
        this.enableWalkscore = enableWalkscore;
    }

    public String getGoogleAddress() {
        return googleAddress;
    }

    public void setGoogleAddress(String googleAddress) {
        this.googleAddress = googleAddress;
    }

    public String getCompletion() {
        return completion;
    }

    public void setCompletion(String completion) {
        this.completion = completion;
    }

    public String getAmenities() {
        return amenities;
    }

    /**
     * Assigning amenities here also rebuilds consolidatedAmenities, so callers that set the raw
     * value never see a stale derived one; writing the field any other way skips this step.
     */
    public void setAmenities(String amenities) {
        this.amenities = amenities;
        recomputeConsolidatedAmenities();
    }

    public String getPrjSpecifications() {
        return prjSpecifications;
    }

    public void setPrjSpecifications(String prjSpecifications) {
        this.prjSpecifications = prjSpecifications;
    }

    public String getConsolidatedAmenities() {
        return consolidatedAmenities;
    }

    /**
     * Direct assignment with no link back to amenities; a later setAmenities call replaces
     * whatever is set here.
     */
    public void setConsolidatedAmenities(String consolidatedAmenities) {
        this.consolidatedAmenities = consolidatedAmenities;
    }

    /**
     * Derives the display amenity string from amenities. Examples: "#Gym#,#Pool#" becomes
     * "Gym,Pool", "#%#" becomes "Any", and a null amenities value follows whatever blankIfNull
     * returns through the same steps.
     */
    public void recomputeConsolidatedAmenities() {
        String am = this.getAmenities();
        // Every '#' marker is removed from the value, not just leading and trailing ones, before
        // the wildcard test.
        am = Utils.blankIfNull(am).replace("#", "");
        // Only a value that is exactly "%" after stripping becomes "Any"; a mix such as "%,Gym" is
        // kept as written.
        if (am.equals("%")) {
            am = "Any";
        }
        this.setConsolidatedAmenities(am);
    }

    public Double getDistanceFromSchool() {
        return distanceFromSchool;
    }

    public void setDistanceFromSchool(Double distanceFromSchool) {
        this.distanceFromSchool = distanceFromSchool;
    }

    public Double getDistanceFromAirport() {
        return distanceFromAirport;
    }

    public void setDistanceFromAirport(Double distanceFromAirport) {
        this.distanceFromAirport = distanceFromAirport;
    }

    public Double getDistanceFromHighway() {
        return distanceFromHighway;
    }

    public void setDistanceFromHighway(Double distanceFromHighway) {
        this.distanceFromHighway = distanceFromHighway;
    }

    public Double getDistanceFromStation() {
        return distanceFromStation;
    }

    public void setDistanceFromStation(Double distanceFromStation) {
        this.distanceFromStation = distanceFromStation;
    }

    public Double getDistanceFromMarket() {
        return distanceFromMarket;
    }

    public void setDistanceFromMarket(Double distanceFromMarket) {
        this.distanceFromMarket = distanceFromMarket;
    }

    public String getSixtyToOnehundred() {
        return sixtyToOnehundred;
    }

    public void setSixtyToOnehundred(String sixtyToOnehundred) {
        this.sixtyToOnehundred = sixtyToOnehundred;
    }

    public String getOnehundredToOnefifty() {
        return onehundredToOnefifty;
    }

    public void setOnehundredToOnefifty(String onehundredToOnefifty) {
        this.onehundredToOnefifty = onehundredToOnefifty;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public String getConsolidatedParking() {
        return consolidatedParking;
    }

    public void setConsolidatedParking(String consolidatedParking) {
        this.consolidatedParking = consolidatedParking;
    }

    public Integer getNoOfBuildings() {
        return noOfBuildings;
    }

    public void setNoOfBuildings(Integer noOfBuildings) {
        this.noOfBuildings = noOfBuildings;
    }

    public String getCommencementCertificate() {
        return commencementCertificate;
    }

    public void setCommencementCertificate(String commencementCertificate) {
        this.commencementCertificate = commencementCertificate;
    }

    public Double getDistanceFromInternationalAirport() {
        return distanceFromInternationalAirport;
    }

    public void setDistanceFromInternationalAirport(Double distanceFromInternationalAirport) {
        this.distanceFromInternationalAirport = distanceFromInternationalAirport;
    }

    public String getProjectUrl() {
        return projectUrl;
    }

    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public String getYoutubeVideoLinks() {
        return youtubeVideoLinks;
    }

    public void setYoutubeVideoLinks(String youtubeVideoLinks) {
        this.youtubeVideoLinks = youtubeVideoLinks;
    }

    public Date getSharedDate() {
        return sharedDate;
    }

    public void setSharedDate(Date sharedDate) {
        this.sharedDate = sharedDate;
    }


    public Double getMaintenanceCharge() {
        return maintenanceCharge;
    }

    public void setMaintenanceCharge(Double maintenanceCharge) {
        this.maintenanceCharge = maintenanceCharge;
    }

    public Integer getNoOfFloor() {
        return noOfFloor;
    }

    public void setNoOfFloor(Integer noOfFloor) {
        this.noOfFloor = noOfFloor;
    }

    public Date getPosessionDate() {
        return posessionDate;
    }

    public void setPosessionDate(Date posessionDate) {
        this.posessionDate = posessionDate;
    }

    public Double getFloorRise() {
        return floorRise;
    }

    public void setFloorRise(Double floorRise) {
        this.floorRise = floorRise;
    }

    public Double getProjectLattitude() {
        return projectLattitude;
    }

    public void setProjectLattitude(Double projectLattitude) {
        this.projectLattitude = projectLattitude;
    }

    public Double getProjectLongitude() {
        return projectLongitude;
    }

    public void setProjectLongitude(Double projectLongitude) {
        this.projectLongitude = projectLongitude;
    }

    /**
     * Builds the address in the fixed order locality, area, city, state, appending each non-empty
     * part followed by ", ". For locality "X", area null, city "Y" and state "Z", the builder
     * holds "X, Y, Z, " before the final trim call. With all four parts empty the builder is empty
     * when passed on.
     */
    public String getFullAddress() {
        StringBuilder addr = new StringBuilder();
        String ldmark = "";
        // Each part is taken only when Utils.isEmpty rejects it, and ifNull then supplies "" for a
        // null, so later checks work on non-null strings.
        if (!Utils.isEmpty(locality))
            ldmark = Utils.ifNull(locality, "");
        String ar = "";
        if (!Utils.isEmpty(area))
            ar = Utils.ifNull(area, "");
        String cty = "";

        if (!Utils.isEmpty(city))
            cty = Utils.ifNull(city, "");

        String sta = "";
        if (!Utils.isEmpty(state))
            sta = Utils.ifNull(state, "");


        if (Utils.isNotEmpty(ldmark)) {
            addr.append(ldmark).append(", ");
        }
        if (Utils.isNotEmpty(ar)) {
            addr.append(ar).append(", ");
        }

        if (Utils.isNotEmpty(cty)) {
            addr.append(cty).append(", ");
        }
        if (Utils.isNotEmpty(sta)) {
            addr.append(sta).append(", ");
        }
        // The built text always ends with ", " whenever any part was appended, and it is handed to
        // Utils.trim with "," as the character argument.
        return Utils.trim(addr.toString(), ",");
    }

    public String getIsPopular() {
        return isPopular;
    }

    public void setIsPopular(String isPopular) {
        this.isPopular = isPopular;
    }


    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getMetaDecription() {
        return metaDecription;
    }

    public void setMetaDecription(String metaDecription) {
        this.metaDecription = metaDecription;
    }

    public String getMetaKeyWords() {
        return metaKeyWords;
    }

    public void setMetaKeyWords(String metaKeyWords) {
        this.metaKeyWords = metaKeyWords;
    }

    public String getConsolidatedInspectedBy() {
        return consolidatedInspectedBy;
    }

    public void setConsolidatedInspectedBy(String consolidatedInspectedBy) {
        this.consolidatedInspectedBy = consolidatedInspectedBy;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public BuilderMaster getBuilder() {
        return builder;
    }

    public void setBuilder(BuilderMaster builder) {
        this.builder = builder;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getVaastuFeatures() {
        return vaastuFeatures;
    }

    public void setVaastuFeatures(String vaastuFeatures) {
        this.vaastuFeatures = vaastuFeatures;
    }

    public String getManualLatLong() {
        return manualLatLong;
    }

    public void setManualLatLong(String manualLatLong) {
        this.manualLatLong = manualLatLong;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getPropertySubTypes() {
        return propertySubTypes;
    }

    public void setPropertySubTypes(String propertySubTypes) {
        this.propertySubTypes = propertySubTypes;
    }

    public String getConsolidatedPropertySubTypes() {
        return consolidatedPropertySubTypes;
    }

    public void setConsolidatedPropertySubTypes(String consolidatedPropertySubTypes) {
        this.consolidatedPropertySubTypes = consolidatedPropertySubTypes;
    }

    public Date getLaunchDate() {
        return launchDate;
    }

    public void setLaunchDate(Date launchDate) {
        this.launchDate = launchDate;
    }

    public Double getTotalArea() {
        return totalArea;
    }

    public void setTotalArea(Double totalArea) {
        this.totalArea = totalArea;
    }

    public Double getTotalPlotArea() {
        return totalPlotArea;
    }

    public void setTotalPlotArea(Double totalPlotArea) {
        this.totalPlotArea = totalPlotArea;
    }




    public Double getMinArea() {
        return minArea;
    }

    public void setMinArea(Double minArea) {
        this.minArea = minArea;
    }

    public Double getMaxArea() {
        return maxArea;
    }

    public void setMaxArea(Double maxArea) {
        this.maxArea = maxArea;
    }

    public Double getMinAreaInSQFT() {
        return minAreaInSQFT;
    }

    public void setMinAreaInSQFT(Double minAreaInSQFT) {
        this.minAreaInSQFT = minAreaInSQFT;
    }

    public Double getMaxAreaInSQFT() {
        return maxAreaInSQFT;
    }

    public void setMaxAreaInSQFT(Double maxAreaInSQFT) {
        this.maxAreaInSQFT = maxAreaInSQFT;
    }


    public Double getTotalUnits() {
        return totalUnits;
    }

    public void setTotalUnits(Double totalUnits) {
        this.totalUnits = totalUnits;
    }

    public String getLoans() {
        return loans;
    }

    public void setLoans(String loans) {
        this.loans = loans;
    }

    public String getConsolidatedLoans() {
        return consolidatedLoans;
    }

    public void setConsolidatedLoans(String consolidatedLoans) {
        this.consolidatedLoans = consolidatedLoans;
    }

    /**
     * Unlike the amenities version, this checks a '#'-stripped copy but stores the original loans
     * value unchanged unless the copy is exactly "%". So "#%#" becomes "Any", while "#A#,#B#"
     * keeps its markers. setLoans does not call this, so callers must invoke it after changing
     * loans.
     */
    public void recomputeConsolidatedLoans() {
        String am = this.getLoans();
        if (Utils.blankIfNull(am).replace("#", "").equals("%")) {
            am = "Any";
        }
        this.setConsolidatedLoans(am);
    }

    public String getSendEmailToEmployee() {
        return sendEmailToEmployee;
    }

    public void setSendEmailToEmployee(String sendEmailToEmployee) {
        this.sendEmailToEmployee = sendEmailToEmployee;
    }

    public Integer getProjectWebsiteVideos() {
        return projectWebsiteVideos;
    }

    public void setProjectWebsiteVideos(Integer projectWebsiteVideos) {
        this.projectWebsiteVideos = projectWebsiteVideos;
    }

    public Integer getProjectWebsiteImages() {
        return projectWebsiteImages;
    }

    public void setProjectWebsiteImages(Integer projectWebsiteImages) {
        this.projectWebsiteImages = projectWebsiteImages;
    }

    /**
     * The formatted text getters all pass their source through Utils.subStringTwentyCharacters.
     * getFormattedParking reads consolidatedParking, which no method in this class derives from
     * parking.
     */
    public String getFormattedComments() {
        return Utils.subStringTwentyCharacters(getComments());
    }

    public String getFormattedParking() {
        return Utils.subStringTwentyCharacters(getConsolidatedParking());
    }

    public String getFormattedWebsiteDescription() {
        return Utils.subStringTwentyCharacters(getWebsiteDescription());
    }

    public String getFormattedAmenities() {
        // Only the amenities variant first passes its value through blankIfNull before shortening
        // it.
        return Utils.subStringTwentyCharacters(Utils.blankIfNull(getConsolidatedAmenities()));
    }

    /**
     * Returns "" when the possession date is empty or equals the epoch (getTime() of 0). Otherwise
     * it formats with a two-digit day, the month's short name in the default locale, and a
     * four-digit year, joined by hyphens.
     */
    public String getFormattedPosessionDate() {
        String dateStr = "";
        if (Utils.isNotEmpty(getPosessionDate()) && getPosessionDate().getTime() != 0) {
            // A fresh formatter is built on each call, so no SimpleDateFormat instance is shared
            // between calls.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
            dateStr = formatter.format(getPosessionDate());
        }
        return dateStr;
    }

    /**
     * Splits consolidatedAmenities on commas, skips pieces that Utils.isNotEmpty rejects, and
     * removes '#' from the rest. Pieces are not trimmed, so "Gym, Pool" yields "Gym" and " Pool".
     * A piece of only "##" passes the check and is added as "". A null source gives an empty list.
     */
    public List<String> getAmenitiesAsList() {
        List<String> amenities = new ArrayList<String>();

        String amString = getConsolidatedAmenities();
        if (amString != null) {
            String[] arr = amString.split(",");
            for (String item : arr) {
                if (Utils.isNotEmpty(item)) {
                    item = item.replace("#", "");
                    amenities.add(item);
                }
            }
        }
        return amenities;
    }

    public String getVastuDescription() {
        return vastuDescription;
    }

    public void setVastuDescription(String vastuDescription) {
        this.vastuDescription = vastuDescription;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    /**
     * Static access to the serialization constant declared at the top of the class.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public String getGroupsrids() {
        return groupsrids;
    }

    public void setGroupsrids(String groupsrids) {
        this.groupsrids = groupsrids;
    }

    public String getPrjAbrNta() {
        return prjAbrNta;
    }

    public void setPrjAbrNta(String prjAbrNta) {
        this.prjAbrNta = prjAbrNta;
    }

    public String getPrjPlotAbrNta() {
        return prjPlotAbrNta;
    }

    public void setPrjPlotAbrNta(String prjPlotAbrNta) {
        this.prjPlotAbrNta = prjPlotAbrNta;
    }

    public String getPrjRateAbrNta() {
        return prjRateAbrNta;
    }

    public void setPrjRateAbrNta(String prjRateAbrNta) {
        this.prjRateAbrNta = prjRateAbrNta;
    }

    public String getPrjDiscountAbrNta() {
        return prjDiscountAbrNta;
    }

    public void setPrjDiscountAbrNta(String prjDiscountAbrNta) {
        this.prjDiscountAbrNta = prjDiscountAbrNta;
    }

    /**
     * Static access to PRJ_ASSIGNMENT, the constant declared at the end of the class.
     */
    public static String getPrjAssignment() {
        return PRJ_ASSIGNMENT;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getAppointmentType() {
        return appointmentType;
    }

    public void setAppointmentType(String appointmentType) {
        this.appointmentType = appointmentType;
    }

    public String getAgreementSigned() {
        return agreementSigned;
    }

    public void setAgreementSigned(String agreementSigned) {
        this.agreementSigned = agreementSigned;
    }

    public Date getAgreementExpiryDate() {
        return agreementExpiryDate;
    }

    public void setAgreementExpiryDate(Date agreementExpiryDate) {
        this.agreementExpiryDate = agreementExpiryDate;
    }

    public Double getCwFees() {
        return cwFees;
    }

    public void setCwFees(Double cwFees) {
        this.cwFees = cwFees;
    }

    public String getFeesComments() {
        return feesComments;
    }

    public void setFeesComments(String feesComments) {
        this.feesComments = feesComments;
    }

    public String getProjectUSP() {
        return projectUSP;
    }

    public void setProjectUSP(String projectUSP) {
        this.projectUSP = projectUSP;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Integer getLockInPeriod() {
        return lockInPeriod;
    }

    public void setLockInPeriod(Integer lockInPeriod) {
        this.lockInPeriod = lockInPeriod;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getElevators() {
        return elevators;
    }

    public void setElevators(String elevators) {
        this.elevators = elevators;
    }

    public String getFireFighting() {
        return fireFighting;
    }

    public void setFireFighting(String fireFighting) {
        this.fireFighting = fireFighting;
    }

    public Integer getUnitsPerFloor() {
        return unitsPerFloor;
    }

    public void setUnitsPerFloor(Integer unitsPerFloor) {
        this.unitsPerFloor = unitsPerFloor;
    }

    public String getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(String currentStage) {
        this.currentStage = currentStage;
    }

    public String getProjectApprovals() {
        return projectApprovals;
    }

    public void setProjectApprovals(String projectApprovals) {
        this.projectApprovals = projectApprovals;
    }



    public Double getDistanceFromHospital() {
        return distanceFromHospital;
    }

    public void setDistanceFromHospital(Double distanceFromHospital) {
        this.distanceFromHospital = distanceFromHospital;
    }
    

    public String getSendSmsToEmployee() {
        return sendSmsToEmployee;
    }

    public void setSendSmsToEmployee(String sendSmsToEmployee) {
        this.sendSmsToEmployee = sendSmsToEmployee;
    }

    public String getSuitableFor() {
        return suitableFor;
    }

    public void setSuitableFor(String suitableFor) {
        this.suitableFor = suitableFor;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getAlternativeEmail() {
        return alternativeEmail;
    }

    public void setAlternativeEmail(String alternativeEmail) {
        this.alternativeEmail = alternativeEmail;
    }

    public String getResiPhone() {
        return resiPhone;
    }

    public void setResiPhone(String resiPhone) {
        this.resiPhone = resiPhone;
    }

    public String getMobileNoCountryCode() {
        return mobileNoCountryCode;
    }

    public void setMobileNoCountryCode(String mobileNoCountryCode) {
        this.mobileNoCountryCode = mobileNoCountryCode;
    }

    public String getMobileNoNonConcat() {
        return mobileNoNonConcat;
    }

    public void setMobileNoNonConcat(String mobileNoNonConcat) {
        this.mobileNoNonConcat = mobileNoNonConcat;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAlternativeMobileNoCountryCode() {
        return alternativeMobileNoCountryCode;
    }

    public void setAlternativeMobileNoCountryCode(String alternativeMobileNoCountryCode) {
        this.alternativeMobileNoCountryCode = alternativeMobileNoCountryCode;
    }

    public String getAlternativeMobileNoNonConcat() {
        return alternativeMobileNoNonConcat;
    }

    public void setAlternativeMobileNoNonConcat(String alternativeMobileNoNonConcat) {
        this.alternativeMobileNoNonConcat = alternativeMobileNoNonConcat;
    }

    public String getAlternativeMobileNo() {
        return alternativeMobileNo;
    }

    public void setAlternativeMobileNo(String alternativeMobileNo) {
        this.alternativeMobileNo = alternativeMobileNo;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getIsMigrated() {
        return isMigrated;
    }

    public void setIsMigrated(String isMigrated) {
        this.isMigrated = isMigrated;
    }

    public String getWebsiteGroups() {
        return websiteGroups;
    }

    public void setWebsiteGroups(String websiteGroups) {
        this.websiteGroups = websiteGroups;
    }

    public Double getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(Double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public String getPackagePriceComments() {
        return packagePriceComments;
    }

    public void setPackagePriceComments(String packagePriceComments) {
        this.packagePriceComments = packagePriceComments;
    }

    public String getFitToShare() {
        return fitToShare;
    }

    public void setFitToShare(String fitToShare) {
        this.fitToShare = fitToShare;
    }

    public String getOneRoom() {
        return oneRoom;
    }

    public void setOneRoom(String oneRoom) {
        this.oneRoom = oneRoom;
    }

    // Sorts the BHK values of the plan and joins them, showing 0 BHK as "1 RK".
    public String getFormattedPlan() {
        // Collects the output; the inner block only scopes the work, and every path returns from
        // inside it.
        StringBuilder finalFormatedPlan = new StringBuilder();
        {
            // An empty or null plan returns "" and leaves the field as it was.
            if (Utils.isEmpty(plan))
                return "";
            // Rewrites the field itself, so "2.0 BHK,3.0 BHK" is stored back as "2 BHK,3 BHK", and
            // that form is what a later writeToParcel sends. Repeating the call leaves it
            // unchanged.
            plan = plan.replace(".0 BHK", " BHK").trim();
            // A comma means several entries to parse, sort and join; anything else takes the
            // single-entry path at the bottom without parsing.
            if (plan.contains(",")) {
                String[] bedrooms = plan.split(",");
                double[] doubleValueBedroom = new double[bedrooms.length];
                for (int i = 0; i < bedrooms.length; i++) {
                    String singleValue = bedrooms[i];
                    // An entry without "BHK" keeps the array's default 0.0. It therefore sorts
                    // first and prints as "1 RK": "2 BHK,Villa" gives [2.0, 0.0], sorted to [0.0,
                    // 2.0], and the output is "1 RK, 2 BHK".
                    if (singleValue.contains("BHK")) {
                        // Double.parseDouble throws NumberFormatException for a non-numeric count
                        // such as "Two BHK", and nothing here catches it. Leading spaces left by
                        // the split are removed by trim first.
                        doubleValueBedroom[i] = Double.parseDouble(singleValue.replace("BHK", "").trim());
                    }
                }
                // Sorts ascending, so output order is by bedroom count regardless of the order
                // stored in plan.
                Arrays.sort(doubleValueBedroom);

                for (int i = 0; i < doubleValueBedroom.length; i++) {
                    Double singleBedroomValue = doubleValueBedroom[i];
                    // A zero count prints "1 RK" with no " BHK" suffix. The comparison against 0.0
                    // is the one that matches a Double zero.
                    if (singleBedroomValue.equals(0) || singleBedroomValue.equals(0.0)) {
                        finalFormatedPlan.append("1 RK");
                    } else {
                        // Double.toString gives "2.0" for two, which the ".0" replacement shortens
                        // to "2"; fractional counts such as 1.5 stay "1.5".
                        String temp = singleBedroomValue.toString().trim();
                        if (temp.contains(".0")) {
                            temp = temp.replace(".0", "").trim();
                        }
                        finalFormatedPlan.append(temp);
                        // " BHK" is appended only after the last value, so sorted [2.0, 3.0]
                        // becomes "2, 3 BHK" rather than repeating the unit on every item.
                        if (i == doubleValueBedroom.length - 1 && (!singleBedroomValue.equals(0) || !singleBedroomValue.equals(0.0))) {
                            finalFormatedPlan.append(" BHK");
                        }
                    }
                    // Adds ", " between items but never after the last one, for both the "1 RK"
                    // and numeric branches.
                    if (i < doubleValueBedroom.length - 1) {
                        finalFormatedPlan.append(", ");
                    }
                }
            } else {
                // A single entry is compared case-insensitively. "0 BHK" becomes "1 RK", and
                // because the ".0 BHK" replacement has already run, "0.0 BHK" arrives here as "0
                // BHK" too. Any other text, such as "2 BHK" or "Villa", is returned unchanged.
                if (plan.equalsIgnoreCase("0 BHK") || plan.equalsIgnoreCase("0.0 BHK")) {
                    finalFormatedPlan.append("1 RK");
                } else {
                    finalFormatedPlan.append(plan);
                }
            }

            return finalFormatedPlan.toString();
        }
    }

    /**
     * Describes how long ago getLastUpd was, by buckets. Under 60 seconds gives "1 min". Whole
     * minutes are used under an hour ("5 min") and whole hours under a day ("3 hr"). Whole days
     * are used under a week ("4 d"). The week, month and year buckets round up, and " ago" is
     * appended to any result. A last-update time in the future gives a negative difference and
     * therefore "1 min ago".
     */
    public String getFormattedRegistrationDate() {
        String dateStr = "";
        if (Utils.isNotEmpty(getLastUpd())) {
            Date dt = getLastUpd();
            Date currDate = new Date();
            long dateDiff = currDate.getTime() - dt.getTime();
            // Whole seconds of the difference; only this first bucket is tested in seconds, and
            // each later bucket converts the same millisecond difference again.
            long hoursInMilli = TimeUnit.MILLISECONDS.toSeconds(dateDiff);
            if (hoursInMilli < 60) {
                dateStr = "1 min";
            } else {
                long minDiff = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
                if (minDiff < 60) {
                    if (minDiff == 1) {
                        dateStr = minDiff + " min";
                    } else {
                        dateStr = minDiff + " min";
                    }
                } else {

                    long hourDiff = TimeUnit.MILLISECONDS.toHours(dateDiff);
                    if (hourDiff < 24) {
                        if (hourDiff == 1) {
                            dateStr = hourDiff + " hr";
                        } else {
                            dateStr = hourDiff + " hr";
                        }
                    } else {
                        long dayDiff = TimeUnit.MILLISECONDS.toDays(dateDiff);
                        if(dayDiff<7){
                            if (dayDiff == 1) {
                                dateStr = dayDiff + " d";
                            } else {
                                dateStr = dayDiff + " d";
                            }

                        }else if (dayDiff < 30) {
                            // Days 7 to 29 become weeks rounded up: 7 days gives "1 wk", 10 days
                            // gives ceil(1.43) = "2 wk", 29 days gives "5 wk".
                            dateStr = (int) Math.ceil((double) dayDiff / 7) + " wk";
                        } else if (dayDiff < 365) {
                            // Thirty days are subtracted before the months are computed. 45 days
                            // gives 15, which is not above 29, so the result is "1 m". 100 days
                            // gives 70 and ceil(2.33) = "3 m". 364 days gives 334 and ceil(11.13)
                            // = "12 m".
                            long monthDiff = dayDiff - 30;
                            if (monthDiff > 29) {
                                dateStr = (int) Math.ceil((double) monthDiff / 30) + " m";
                            } else {
                                dateStr = "1 m";
                            }
                        } else {
                            // A year or more rounds up, so 400 days gives ceil(1.10) = "2 yr" and
                            // exactly 365 days gives "1 yr".
                            dateStr = (int) Math.ceil((double) dayDiff / 365) + " yr";
                        }
                    }
                }

            }
        }
        // dateStr is still the initial "" only when getLastUpd was empty; every chosen bucket
        // assigns a new string, so " ago" is added exactly when a bucket matched.
        if (dateStr != "") {
            dateStr += " ago";
        }
        return dateStr;
    }

    /**
     * Reads values in the same sequence writeToParcel writes them; adding or moving a field means
     * changing both methods at the same position, or every later read shifts onto the wrong field.
     * Fields the writer skips, such as the dates, counts and most Doubles, stay null here.
     */
    private ProjectMaster(Parcel in) {
        projectName = in.readString();
        groupName = in.readString();
        comments = in.readString();
        websiteDescription = in.readString();
        vastuDescription = in.readString();
        review = in.readString();
        pushToWebsite = in.readString();
        projectStatus = in.readString();
        projectType = in.readString();
        zeroToTwentyfive = in.readString();
        twentyfiveToForty = in.readString();
        fortyToSixty = in.readString();
        sixtyToOnehundred = in.readString();
        onehundredToOnefifty = in.readString();
        onefiftyToTwohundred = in.readString();
        twohundredToThreehundred = in.readString();
        threehundredToFivehundred = in.readString();
        fivehundredToOnethousand = in.readString();
        onethousandToFivehundredthousand = in.readString();
        oneRoom = in.readString();
        oneBed = in.readString();
        oneplushalfBed = in.readString();
        twoBed = in.readString();
        twoplushalfBed = in.readString();
        threeBed = in.readString();
        threeplushalfBed = in.readString();
        fourBed = in.readString();
        fiveBed = in.readString();
        sixBed = in.readString();
        sevenBed = in.readString();
        eightPlus = in.readString();
        websiteTitle = in.readString();
        hotOrNot = in.readString();
        neighbourhood = in.readString();
        plan = in.readString();
        sizes = in.readString();
        costRange = in.readString();
        enableWalkscore = in.readString();
        googleAddress = in.readString();
        completion = in.readString();
        amenities = in.readString();
        prjSpecifications = in.readString();
        consolidatedAmenities = in.readString();
        parking = in.readString();
        consolidatedParking = in.readString();
        commencementCertificate = in.readString();
        projectUrl = in.readString();
        youtubeVideoLinks = in.readString();
        isPopular = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        country = in.readString();
        zip = in.readString();
        rating = in.readString();
        metaDecription = in.readString();
        metaKeyWords = in.readString();
        consolidatedInspectedBy = in.readString();
        vaastuFeatures = in.readString();
        websiteGroups = in.readString();
        manualLatLong = in.readString();
        transactionType = in.readString();
        propertySubTypes = in.readString();
        consolidatedPropertySubTypes = in.readString();
        loans = in.readString();
        consolidatedLoans = in.readString();
        sendSmsToEmployee = in.readString();
        sendEmailToEmployee = in.readString();
        groups = in.readString();
        groupsrids = in.readString();
        prjAbrNta = in.readString();
        prjPlotAbrNta = in.readString();
        prjRateAbrNta = in.readString();
        prjDiscountAbrNta = in.readString();
        currentStage = in.readString();
        projectApprovals = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        emailID = in.readString();
        alternativeEmail = in.readString();
        resiPhone = in.readString();
        mobileNoCountryCode = in.readString();
        mobileNoNonConcat = in.readString();
        mobileNo = in.readString();
        alternativeMobileNoCountryCode = in.readString();
        alternativeMobileNoNonConcat = in.readString();
        alternativeMobileNo = in.readString();
        organization = in.readString();
        salutation = in.readString();
        area = in.readString();
        // Restores the nested builder with BuilderMaster's class loader, so its own creator
        // decodes its part of the stream; a null written by writeParcelable comes back as null.
        builder = in.readParcelable(BuilderMaster.class.getClassLoader());
        locality = in.readString();
        mainImage = in.readString();
        projectID = in.readString();
        buildingName = in.readString();
        appointmentType = in.readString();
        agreementSigned = in.readString();
        feesComments = in.readString();
        projectUSP = in.readString();
        suitableFor = in.readString();
        security = in.readString();
        elevators = in.readString();
        fireFighting = in.readString();
        // Replaces the "No" default with whatever value was parcelled, including null.
        isMigrated = in.readString();
        packagePriceComments = in.readString();
        fitToShare = in.readString();
        // readDouble yields a primitive that is boxed on assignment, so these fields are never
        // null after unparcelling.
        projectLattitude = in.readDouble();
        projectLongitude = in.readDouble();
        rowID = in.readString();
        state = in.readString();
        city = in.readString();
    }

    /**
     * Returns 0 because the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order below defines the stream format the private constructor expects: first a run
     * of strings, then the builder, more strings, the two coordinates, and finally rowID, state
     * and city.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(projectName);
        parcel.writeString(groupName);
        parcel.writeString(comments);
        parcel.writeString(websiteDescription);
        parcel.writeString(vastuDescription);
        parcel.writeString(review);
        parcel.writeString(pushToWebsite);
        parcel.writeString(projectStatus);
        parcel.writeString(projectType);
        parcel.writeString(zeroToTwentyfive);
        parcel.writeString(twentyfiveToForty);
        parcel.writeString(fortyToSixty);
        parcel.writeString(sixtyToOnehundred);
        parcel.writeString(onehundredToOnefifty);
        parcel.writeString(onefiftyToTwohundred);
        parcel.writeString(twohundredToThreehundred);
        parcel.writeString(threehundredToFivehundred);
        parcel.writeString(fivehundredToOnethousand);
        parcel.writeString(onethousandToFivehundredthousand);
        parcel.writeString(oneRoom);
        parcel.writeString(oneBed);
        parcel.writeString(oneplushalfBed);
        parcel.writeString(twoBed);
        parcel.writeString(twoplushalfBed);
        parcel.writeString(threeBed);
        parcel.writeString(threeplushalfBed);
        parcel.writeString(fourBed);
        parcel.writeString(fiveBed);
        parcel.writeString(sixBed);
        parcel.writeString(sevenBed);
        parcel.writeString(eightPlus);
        parcel.writeString(websiteTitle);
        parcel.writeString(hotOrNot);
        parcel.writeString(neighbourhood);
        parcel.writeString(plan);
        parcel.writeString(sizes);
        parcel.writeString(costRange);
        parcel.writeString(enableWalkscore);
        parcel.writeString(googleAddress);
        parcel.writeString(completion);
        parcel.writeString(amenities);
        parcel.writeString(prjSpecifications);
        parcel.writeString(consolidatedAmenities);
        parcel.writeString(parking);
        parcel.writeString(consolidatedParking);
        parcel.writeString(commencementCertificate);
        parcel.writeString(projectUrl);
        parcel.writeString(youtubeVideoLinks);
        parcel.writeString(isPopular);
        parcel.writeString(address1);
        parcel.writeString(address2);
        parcel.writeString(country);
        parcel.writeString(zip);
        parcel.writeString(rating);
        parcel.writeString(metaDecription);
        parcel.writeString(metaKeyWords);
        parcel.writeString(consolidatedInspectedBy);
        parcel.writeString(vaastuFeatures);
        parcel.writeString(websiteGroups);
        parcel.writeString(manualLatLong);
        parcel.writeString(transactionType);
        parcel.writeString(propertySubTypes);
        parcel.writeString(consolidatedPropertySubTypes);
        parcel.writeString(loans);
        parcel.writeString(consolidatedLoans);
        parcel.writeString(sendSmsToEmployee);
        parcel.writeString(sendEmailToEmployee);
        parcel.writeString(groups);
        parcel.writeString(groupsrids);
        parcel.writeString(prjAbrNta);
        parcel.writeString(prjPlotAbrNta);
        parcel.writeString(prjRateAbrNta);
        parcel.writeString(prjDiscountAbrNta);
        parcel.writeString(currentStage);
        parcel.writeString(projectApprovals);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(emailID);
        parcel.writeString(alternativeEmail);
        parcel.writeString(resiPhone);
        parcel.writeString(mobileNoCountryCode);
        parcel.writeString(mobileNoNonConcat);
        parcel.writeString(mobileNo);
        parcel.writeString(alternativeMobileNoCountryCode);
        parcel.writeString(alternativeMobileNoNonConcat);
        parcel.writeString(alternativeMobileNo);
        parcel.writeString(organization);
        parcel.writeString(salutation);
        parcel.writeString(area);
        // writeParcelable records a null marker when builder is null, which readParcelable later
        // turns back into null.
        parcel.writeParcelable(builder, flags);
        parcel.writeString(locality);
        parcel.writeString(mainImage);
        parcel.writeString(projectID);
        parcel.writeString(buildingName);
        parcel.writeString(appointmentType);
        parcel.writeString(agreementSigned);
        parcel.writeString(feesComments);
        parcel.writeString(projectUSP);
        parcel.writeString(suitableFor);
        parcel.writeString(security);
        parcel.writeString(elevators);
        parcel.writeString(fireFighting);
        parcel.writeString(isMigrated);
        parcel.writeString(packagePriceComments);
        parcel.writeString(fitToShare);
        // Coordinates go through Utils.zeroIfNull before writeDouble, because writeDouble takes a
        // primitive and a null Double cannot be unboxed.
        parcel.writeDouble(Utils.zeroIfNull(projectLattitude));
        parcel.writeDouble(Utils.zeroIfNull(projectLongitude));
        parcel.writeString(rowID);
        parcel.writeString(state);
        parcel.writeString(city);
    }

    /**
     * Used before inflate; every field starts null except isMigrated, which keeps its "No"
     * initializer.
     */
    public ProjectMaster() {

    }

    /**
     * Runs the base class inflate first, then copies a fixed subset of keys. A key absent from the
     * map sets its field to null, overwriting earlier values. A value of a different type than the
     * cast expects throws ClassCastException.
     */
    @Override
    public void inflate(Map<Object, Object> attrMap) {

        super.inflate(attrMap);

        this.projectName = (String) attrMap.get("projectName");
        this.rowID = (String) attrMap.get("rowID");
        this.groupName = (String) attrMap.get("groupName");
        this.comments = (String) attrMap.get("comments");
        this.projectStatus = (String) attrMap.get("projectStatus");
        this.projectType = (String) attrMap.get("projectType");
        this.plan = (String) attrMap.get("plan");
        this.sizes = (String) attrMap.get("sizes");
        this.costRange = (String) attrMap.get("costRange");
        // Sets the derived amenity string directly without touching amenities or calling
        // recomputeConsolidatedAmenities.
        this.consolidatedAmenities = (String) attrMap.get("consolidatedAmenities");
        this.transactionType = (String) attrMap.get("transactionType");

        // Map numbers may arrive as Integer or Double, so an Integer is widened and anything else
        // is cast to Double. A missing key gives null, and a Long or String here would throw
        // ClassCastException.
        Object maintainceCostValue = attrMap.get("maintenanceCharge");
        if (maintainceCostValue instanceof Integer) {
            this.maintenanceCharge = ((Integer) maintainceCostValue).doubleValue();
        } else {
            this.maintenanceCharge = (Double) maintainceCostValue;
        }

        // Unlike the Double fields, the floor count is cast straight to Integer with no
        // conversion.
        this.noOfFloor = (Integer) attrMap.get("noOfFloor");
        Object possesiondateValue = attrMap.get("posessionDate");

        // A string date is parsed with a year-month-day, hour-minute-second-fraction pattern. If
        // parsing fails, the stack trace is printed and posessionDate keeps its previous value. A
        // Date object is stored as is, and a missing key stores null.
        if (possesiondateValue instanceof String) {

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
            try {
                this.posessionDate = (formatter.parse((String) possesiondateValue));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            this.posessionDate = (Date) possesiondateValue;

        }

        this.address1 = (String) attrMap.get("address1");
        this.address2 = (String) attrMap.get("address2");
        this.consolidatedPropertySubTypes = (String) attrMap.get("consolidatedPropertySubTypes");

        // Area values get the same Integer-or-Double handling as the maintenance charge above.
        Object totalAreaValue = attrMap.get("totalArea");
        if (totalAreaValue instanceof Integer) {
            this.totalArea = ((Integer) totalAreaValue).doubleValue();
        } else {
            this.totalArea = (Double) totalAreaValue;
        }

        Object totalPlotAreaValue = attrMap.get("totalPlotArea");
        if (totalPlotAreaValue instanceof Integer) {
            this.totalPlotArea = ((Integer) totalPlotAreaValue).doubleValue();
        } else {
            this.totalPlotArea = (Double) totalPlotAreaValue;
        }

        this.prjAbrNta = (String) attrMap.get("prjAbrNta");
        this.prjPlotAbrNta = (String) attrMap.get("prjPlotAbrNta");
        this.currentStage = (String) attrMap.get("currentStage");
        this.firstName = (String) attrMap.get("firstName");
        this.lastName = (String) attrMap.get("lastName");

        Object minAreaInsqftValue = attrMap.get("minAreaInSQFT");
        if (minAreaInsqftValue instanceof Integer) {
            this.minAreaInSQFT = ((Integer) minAreaInsqftValue).doubleValue();
        } else {
            this.minAreaInSQFT = (Double) minAreaInsqftValue;
        }

        Object minAreaValue = attrMap.get("minArea");
        if (minAreaValue instanceof Integer) {
            this.minArea = ((Integer) minAreaValue).doubleValue();
        } else {
            this.minArea = (Double) minAreaValue;
        }

        Object maxAreaInSqftValue = attrMap.get("maxAreaInSQFT");
        if (maxAreaInSqftValue instanceof Integer) {
            this.maxAreaInSQFT = ((Integer) maxAreaInSqftValue).doubleValue();
        } else {
            this.maxAreaInSQFT = (Double) maxAreaInSqftValue;
        }

        Object maxAreaValue = attrMap.get("maxArea");
        if (maxAreaValue instanceof Integer) {
            this.maxArea = ((Integer) maxAreaValue).doubleValue();
        } else {
            this.maxArea = (Double) maxAreaValue;
        }
        // Coordinates get the same Integer-or-Double handling, so a whole-number latitude such as
        // 18 becomes 18.0.
        Object latValue = attrMap.get("projectLattitude");
        if (latValue instanceof Integer) {
            this.projectLattitude = ((Integer) latValue).doubleValue();
        } else {
            this.projectLattitude = (Double) latValue;
        }
        Object lngValue = attrMap.get("projectLongitude");
        if (lngValue instanceof Integer) {
            this.projectLongitude = ((Integer) lngValue).doubleValue();
        } else {
            this.projectLongitude = (Double) lngValue;
        }

        this.area = (String) attrMap.get("area");
        this.locality = (String) attrMap.get("locality");
        this.city = (String) attrMap.get("city");
        this.state = (String) attrMap.get("state");
        this.emailID = (String) attrMap.get("emailID");
        this.alternativeEmail = (String) attrMap.get("alternativeEmail");
        this.resiPhone = (String) attrMap.get("resiPhone");
        this.mobileNoCountryCode = (String) attrMap.get("mobileNoCountryCode");
        this.mobileNoNonConcat = (String) attrMap.get("mobileNoNonConcat");
        this.mobileNo = (String) attrMap.get("mobileNo");
        this.alternativeMobileNoCountryCode = (String) attrMap.get("alternativeMobileNoCountryCode");
        this.alternativeMobileNoNonConcat = (String) attrMap.get("alternativeMobileNoNonConcat");
        this.alternativeMobileNo = (String) attrMap.get("alternativeMobileNo");
        this.organization = (String) attrMap.get("organization");

        this.mainImage = (String) attrMap.get("mainImage");

    }

    /**
     * Splits consolidatedPropertySubTypes on commas and keeps the pieces that Utils.isNotEmpty
     * accepts. Unlike getAmenitiesAsList it neither strips '#' nor trims, and a null source gives
     * an empty list.
     */
    public List<String> getPropertySubTypesAsList() {
        List<String> subTypes = new ArrayList<String>();

        String amString = getConsolidatedPropertySubTypes();
        if (amString != null) {
            String[] arr = amString.split(",");
            for (String item : arr) {
                if (Utils.isNotEmpty(item)) {
                    subTypes.add(item);
                }
            }
        }
        return subTypes;

    }

    /**
     * Java string concatenation turns a missing part into the text "null", so first name "A" with
     * no last name gives "A null".
     */
    public String getFormattedName() {
        return getFirstName() + " " + getLastName();
    }

    /**
     * Keeps only the text after the last '/' of mainImage and appends it after the value
     * System.getProperty returns for a fixed key. "a/b/c.jpg" yields the segment "c.jpg". Because
     * String.split drops trailing empty strings, "a/b/" yields "b". An empty mainImage gives "".
     */
    public String getThumbnailUrl() {
        String thumbUrl = getMainImage();
        StringBuilder url = new StringBuilder();
        if (Utils.isNotEmpty(thumbUrl)) {
            String[] arr = thumbUrl.split("/");
            String imgPath = arr[arr.length - 1];
            url.append(System.getProperty("http://d3ajvuw23j7pxv.cloudfront.net/")).append(imgPath);

        }
        return url.toString();

    }

    /**
     * Overrides the base accessor and stores the id in this class's own rowID field, which inflate
     * and the Parcel also use.
     */
    @Override
    public void setRowID(String rowID) {
        this.rowID = rowID;
    }

    @Override
    public String getRowID() {
        return rowID;
    }

    /**
     * Constant exposed through the static getPrjAssignment; no instance field refers to it.
     */
    public static final String PRJ_ASSIGNMENT = "On Project Assignment";
}
