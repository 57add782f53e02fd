/*
 * Holds one shared property-listing filter for the app and turns it into a JSON search request.
 * getInstance creates a single provider on first use, under a class lock, and that provider keeps
 * one mutable PropertyListCurrentFilter that callers read or replace. The filter is Parcelable:
 * writeToParcel writes its fields in a fixed order, and the Parcel constructor reads them back in
 * exactly that order. deflateAgentSearch copies selected fields into a map keyed by request names,
 * converting bedroom labels, price keys and location ids along the way, and serializes the map
 * with Jackson.
 */
package com.rr.consultants.property.dataprovider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * It contains all  the filters used  in property listing
 */
public class PropertyFilterDataProvider {
    public static final String PROPERTY_FURNISHED = "Furnished";
    public static final String PROPERTY_UNFURNISHED = "Un-Furnished";
    public static final String PROPERTY_SUB_TYPE_APARTMNET = "Apartment";
    public static final String PROPERTY_SUB_TYPE_STUDIO = "Studio Apartment";
    public static final String PROPERTY_SUB_TYPE_DUPLEX = "Duplex";
    public static final String PROPERTY_SUB_TYPE_PENT_HOUSE = "Penthouse";
    public static final String PROPERTY_SUB_TYPE_INDEPENDENT_HOUSE = "Independent House";
    public static final String PROPERTY_SUB_TYPE_BUNGLOW = "Residential Bunglow";
    public static final String PROPERTY_SUB_TYPE_FARMHOUSE = "Farmhouse";
    public static final String PROPERTY_SUB_TYPE_PLOT = "Plot";
    /**
     * The literals "Sale" and "Outright" are also compared case-insensitively inside
     * deflateAgentSearch, but that method uses its own literals, so editing these constants does
     * not change how requests are built.
     */
    public static final String PROPERTY_TRANS_TYPE_LEASE = "Lease";
    public static final String PROPERTY_TRANS_TYPE_OUTRIGHT = "Outright";
    public static final String PROPERTY_TRANS_TYPE_SALE = "Sale";
    public static final String PROPERTY_TYPE_RESIDENTIAL = "Residential";
    public static final String PROPERTY_TYPE_COMMERCIAL = "Commercial";
    /**
     * Unlike the constants above, these two keys are plain statics and are not final.
     */
    public static String DETAIL_KEY = "com.rr.consultants.projectdetail";
    public static String FILTER_KEY = "com.rr.consultants.filter";

    /**
     * Lazily created shared provider. It is only assigned inside the synchronized block of
     * getInstance.
     */
    private static PropertyFilterDataProvider instance;

    /**
     * The first call creates the provider with its context, and later calls ignore their argument
     * and return that same object. The class lock stops two threads from each creating a provider
     * on the first call. The constructor is public, so providers with their own filters can also
     * be made directly, but only the one made here is shared.
     */
    public static PropertyFilterDataProvider getInstance(Context context) {
        synchronized (PropertyFilterDataProvider.class) {
            if (instance == null) {
                instance = new PropertyFilterDataProvider(context);
            }
            return instance;
        }
    }

    private Context mContext;
    /**
     * Starts as an empty filter, so getCurrentFilter returns null only if null was passed to
     * setCurrentPropertyFilter.
     */
    PropertyListCurrentFilter mFilter;

    public PropertyFilterDataProvider(Context context) {
        this.mContext = context;
        mFilter = new PropertyListCurrentFilter();
    }

    /**
     * Returns the live filter, not a copy. Any changes a caller makes are seen by every other user
     * of the shared provider.
     */
    public PropertyListCurrentFilter getCurrentFilter() {
        return this.mFilter;
    }

    /**
     * Replaces the reference outright. The old filter's values are not merged into the new one,
     * and null is accepted.
     */
    public void setCurrentPropertyFilter(PropertyListCurrentFilter filter) {
        this.mFilter = filter;
    }

    /**
     * Every bound (price, area, plot and carpet area) is kept as a String exactly as set. Nothing
     * here parses or checks that the min is not above the max.
     */
    public static class PropertyListCurrentFilter implements Parcelable {

        public String propertyType;
        public String propertyTransType;
        public String furnished;
        public String priceMin;
        public String priceMax;
        public String areaMin;
        public String areaMax;
        public String location;
        public List<String> propertySubType;
        public List<String> bedrooms;
        /**
         * The price query fields are parcelled but are not read by deflateAgentSearch.
         */
        public String priceMinQuery;
        public String priceMaxQuery;
        public String locationId;
        public List<String> propertyStatusList;
        public String abrNta;
        public String clientName;
        public String clientRowId;
        public String buildingName;
        public String owners;
        public String agentMobile;
        /**
         * wing and isConfig are private and reachable only through their accessors, yet both are
         * still written to and read from the parcel.
         */
        private String wing,isConfig;
        public String preLeased,plotAreaAbrNta;
        public List<String> groupIds;
        /**
         * property_id, projectRowID and projectName travel through the parcel but are never put in
         * the search JSON.
         */
        public String property_id, projectRowID, projectName;
        public String plotAreaMin;
        public String plotAreaMax;
        public String carpetAreaMin;
        public String carpetAreaMax;
        public String city;
        /**
         * teams and rowIds are parcelled but are not part of the search request.
         */
        public String teams;
        public List<String> rowIds;
        /**
         * sourceChannel and subSource survive a parcel round trip but are not sent by
         * deflateAgentSearch.
         */
        public List<String> sourceChannel;
        public List<String> subSource;


        public List<String> getSourceChannel() {
            return sourceChannel;
        }

        public void setSourceChannel(List<String> sourceChannel) {
            this.sourceChannel = sourceChannel;
        }

        public List<String> getSubSource() {
            return subSource;
        }

        public void setSubSource(List<String> subSource) {
            this.subSource = subSource;
        }

    public List<String> getRowIds() {
        return rowIds;
    }

    public void setRowIds(List<String> rowIds) {
        this.rowIds = rowIds;
    }

public String getTeams() {
        return teams;
    }

    public void setTeams(String teams) {
        this.teams = teams;
    }

    public String getPreLeased() {
            return preLeased;
        }

        public void setPreLeased(String preLeased) {
            this.preLeased = preLeased;
        }

        public String getPlotAreaAbrNta() {
            return plotAreaAbrNta;
        }

        public void setPlotAreaAbrNta(String plotAreaAbrNta) {
            this.plotAreaAbrNta = plotAreaAbrNta;
        }




        public String getIsConfig() {
            return isConfig;
        }

        public void setIsConfig(String isConfig) {
            this.isConfig = isConfig;
        }

        public String getProjectRowID() {
            return projectRowID;
        }

        public void setProjectRowID(String projectRowID) {
            this.projectRowID = projectRowID;
        }

        public String getProjectName() {
            return projectName;

        }


        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getProperty_id() {
            return property_id;
        }

        public void setProperty_id(String property_id) {
            this.property_id = property_id;
        }


        /**
         * The list is returned only when Utils.isNotEmpty accepts it and it holds at least one
         * element, so an empty list comes back as null. deflateAgentSearch relies on this null to
         * decide whether to install an empty list.
         */
        public List<String> getGroupIds() {
            return Utils.isNotEmpty(groupIds) && groupIds.size() > 0 ? groupIds : null;
        }

        public void setGroupIds(List<String> groupIds) {
            this.groupIds = groupIds;
        }

        /**
         * Arguments are positional and their order differs from both the field order and the
         * parcel order: carpet bounds come after areaMax, and city and preleased come last. Fields
         * without a parameter, such as the price queries, groupIds, property_id, teams and rowIds,
         * stay null.
         */
        public PropertyListCurrentFilter(String propertyType, List<String> propertySubType, String propertyTransType, String furnished,
                                         String priceMin, String priceMax, String areaMin, String areaMax, String carpetareaMin, String carpetareaMax,
                                         List<String> bedrooms, String location, String locationId, List<String> propertyStatusList,
                                         String abrNta,String clientName,String clientRowId,String buildingName,String owners,String plotAreaMin,String plotAreaMax,String plotAreaAbrNta,List<String> SourceChannel,List<String> Subsource,String city,String preleased) {
            this.propertyType = propertyType;
            this.propertySubType = propertySubType;
            this.propertyTransType = propertyTransType;
            this.furnished = furnished;
            this.priceMin = priceMin;
            this.areaMin = areaMin;
            this.priceMax = priceMax;
            this.areaMax = areaMax;
            this.bedrooms = bedrooms;
            this.location = location;
            this.locationId = locationId;
            this.propertyStatusList = propertyStatusList;
            this.abrNta = abrNta;
            this.clientName = clientName;
            this.clientRowId = clientRowId;
            this.buildingName = buildingName;
            this.owners = owners;
            this.plotAreaMin = plotAreaMin;
            this.plotAreaMax = plotAreaMax;
            this.plotAreaAbrNta = plotAreaAbrNta;
            // The capitalized parameters SourceChannel and Subsource are stored in the lowercase
            // fields sourceChannel and subSource.
            this.sourceChannel=SourceChannel;
            this.subSource=Subsource;
            this.carpetAreaMin=carpetareaMin;
            this.carpetAreaMax=carpetareaMax;
            this.city = city;
            this.preLeased = preleased;
        }

        public String getOwners() {
            return owners;
        }

        public void setOwners(String owners) {
            this.owners = owners;
        }


        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getClientRowId() {
            return clientRowId;
        }

        public void setClientRowId(String clientRowId) {
            this.clientRowId = clientRowId;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

    public String getWing() {
        return wing;
    }

    public void setWing(String wing) {
        this.wing = wing;
    }

    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }

    public String getAbrNta() {
        return abrNta;
    }

    public void setAbrNta(String abrNta) {
        this.abrNta = abrNta;
    }

    /**
     * Sets only the type, transaction type and status list. Every other field is left null, so
     * deflateAgentSearch sends null for those keys.
     */
    public PropertyListCurrentFilter(String propertyType, String propertyTransType, List<String> propertyStatusList) {
            this.propertyType = propertyType;
            this.propertyTransType = propertyTransType;
            this.propertyStatusList = propertyStatusList;
        }

        public List<String> getPropertyStatusList() {
            return propertyStatusList;
        }

        public void setPropertyStatusList(List<String> propertyStatusList) {
            this.propertyStatusList = propertyStatusList;
        }

        public String getPropertyType() {

            return propertyType;
        }

        public void setPropertyType(String propertyType) {
            this.propertyType = propertyType;
        }

        public List<String> getPropertySubType() {
            return propertySubType;
        }

        public void setPropertySubType(List<String> propertySubType) {
            this.propertySubType = propertySubType;
        }

        public String getPropertyTransType() {
            return propertyTransType;
        }

        public void setPropertyTransType(String propertyTransType) {
            this.propertyTransType = propertyTransType;
        }

        public List<String> getBedrooms() {
            return bedrooms;
        }

        public void setBedrooms(List<String> bedrooms) {
            this.bedrooms = bedrooms;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getPriceMin() {
            return priceMin;
        }

        public void setPriceMin(String priceMin) {
            this.priceMin = priceMin;
        }

        public String getPriceMax() {
            return priceMax;
        }

        public void setPriceMax(String priceMax) {
            this.priceMax = priceMax;
        }

        public String getAreaMin() {
            return areaMin;
        }

        public void setAreaMin(String areaMin) {
            this.areaMin = areaMin;
        }


    public String getCarpetAreaMin() {
        return carpetAreaMin;
    }

    public void setCarpetAreaMin(String carpetAreaMin) {
        this.carpetAreaMin = carpetAreaMin;
    }

    public String getCarpetAreaMax() {
        return carpetAreaMax;
    }

    public void setCarpetAreaMax(String carpetAreaMax) {
        this.carpetAreaMax = carpetAreaMax;
    }

    public String getPlotAreaMin() {
            return plotAreaMin;
        }

        public void setPlotAreaMin(String plotAreaMin) {
            this.plotAreaMin = plotAreaMin;
        }

        public String getAreaMax() {
            return areaMax;
        }

        public void setAreaMax(String areaMax) {
            this.areaMax = areaMax;
        }

        public String getPlotAreaMax() {
            return plotAreaMax;
        }

        public void setPlotAreaMax(String plotAreaMax) {
            this.plotAreaMax = plotAreaMax;
        }

        public String getPriceMinQuery() {
            return priceMinQuery;
        }

        public void setPriceMinQuery(String priceMinQuery) {
            this.priceMinQuery = priceMinQuery;
        }

        public String getPriceMaxQuery() {
            return priceMaxQuery;
        }

        public void setPriceMaxQuery(String priceMaxQuery) {
            this.priceMaxQuery = priceMaxQuery;
        }

        public String getLocationId() {
            return locationId;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public String getFurnished() {
            return furnished;
        }

        public void setFurnished(String furnished) {
            this.furnished = furnished;
        }

        /**
         * Returns 0 because the parcel carries only strings and string lists, with no file
         * descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here is a contract with the Parcel constructor below. A field added,
         * removed or moved in one place must be changed at the same position in the other, or
         * every later field reads the wrong value. agentMobile is not written, so it is lost on a
         * round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.propertyType);
            dest.writeString(this.propertyTransType);
            dest.writeString(this.furnished);
            dest.writeString(this.priceMin);
            dest.writeString(this.priceMax);
            dest.writeString(this.areaMin);
            dest.writeString(this.areaMax);
            dest.writeString(this.location);
            // writeStringList accepts a null list, and createStringArrayList returns null for it
            // on the read side, so null lists survive the round trip as null.
            dest.writeStringList(this.propertySubType);
            dest.writeStringList(this.bedrooms);
            dest.writeString(this.priceMinQuery);
            dest.writeString(this.priceMaxQuery);
            dest.writeString(this.locationId);
            dest.writeStringList(this.propertyStatusList);
            dest.writeString(this.abrNta);
            dest.writeString(this.clientName);
            dest.writeString(this.clientRowId);
            dest.writeString(this.buildingName);
            dest.writeString(this.owners);
            // groupIds is written from the raw field, not through getGroupIds, so an empty list is
            // kept as an empty list rather than turned into null.
            dest.writeStringList(this.groupIds);
            dest.writeString(this.property_id);
            dest.writeString(this.isConfig);
            dest.writeString(this.plotAreaMin);
            dest.writeString(this.plotAreaMax);
            dest.writeString(this.projectRowID);
            dest.writeString(this.projectName);
            dest.writeString(this.teams);
            dest.writeStringList(this.rowIds);
            dest.writeString(this.plotAreaAbrNta);
            dest.writeStringList(this.sourceChannel);
            dest.writeStringList(this.subSource);
            dest.writeString(this.carpetAreaMin);
            dest.writeString(this.carpetAreaMax);
            dest.writeString(this.city);
            dest.writeString(this.preLeased);
            // wing is the last value written, and the constructor below must read it last too.
            dest.writeString(this.wing);
        }

        /**
         * Mirrors writeToParcel one field at a time. Lists come back as new ArrayList instances,
         * whatever list type was written.
         */
        private PropertyListCurrentFilter(Parcel in) {
            this.propertyType = in.readString();
            this.propertyTransType = in.readString();
            this.furnished = in.readString();
            this.priceMin = in.readString();
            this.priceMax = in.readString();
            this.areaMin = in.readString();
            this.areaMax = in.readString();
            this.location = in.readString();
            this.propertySubType = in.createStringArrayList();
            this.bedrooms = in.createStringArrayList();
            this.priceMinQuery = in.readString();
            this.priceMaxQuery = in.readString();
            this.locationId = in.readString();
            this.propertyStatusList = in.createStringArrayList();
            this.abrNta = in.readString();
            this.clientName = in.readString();
            this.clientRowId=in.readString();
            this.buildingName = in.readString();
            this.owners = in.readString();
            this.groupIds = in.createStringArrayList();
            this.property_id = in.readString();
            this.isConfig=in.readString();
            this.plotAreaMin=in.readString();
            this.plotAreaMax=in.readString();
            this.projectRowID=in.readString();
            this.projectName=in.readString();
            this.teams=in.readString();
            rowIds = in.createStringArrayList();
            this.plotAreaAbrNta = in.readString();
            sourceChannel = in.createStringArrayList();
            subSource = in.createStringArrayList();
            this.carpetAreaMin = in.readString();
            this.carpetAreaMax = in.readString();
            this.city = in.readString();
            this.preLeased = in.readString();
            this.wing = in.readString();
        }

        /**
         * Android uses this static CREATOR to rebuild filters from a Parcel, including arrays of
         * them.
         */
        public static final Creator<PropertyListCurrentFilter> CREATOR = new Creator<PropertyListCurrentFilter>() {
            @Override
            public PropertyListCurrentFilter createFromParcel(Parcel in) {
                return new PropertyListCurrentFilter(in);
            }

            @Override
            public PropertyListCurrentFilter[] newArray(int size) {
                return new PropertyListCurrentFilter[size];
            }
        };

        /**
         * Creates a filter with every field null. The provider uses this to start with an empty
         * filter.
         */
        public PropertyListCurrentFilter() {
        }

        /**
         * Sets only agentMobile. That field is neither parcelled nor put in the search JSON by any
         * method here.
         */
        public PropertyListCurrentFilter(String agentMobile){
            this.agentMobile = agentMobile;
        }

        /**
         * Builds the search body for one page of results. If Jackson fails to serialize the map,
         * the stack trace is printed and null is returned, so callers must handle a null result.
         * Fields such as location, propertyStatusList, abrNta, the client, building and owner
         * fields, city and preLeased are not included.
         */
        public  String deflateAgentSearch(Integer pageNo, Integer pageSize){
            String json = null;
            try {
                ObjectMapper mapper = new ObjectMapper();
                // The map is a HashMap, so key order in the JSON output is not fixed. With a
                // default ObjectMapper, keys whose value is null are still written as JSON null.
                Map<Object, Object> attrMap = new HashMap<Object, Object>();
                attrMap.put("searchFor", "Property");
                attrMap.put("searchType", this.propertyType);
                // Sale is sent as Outright, compared case-insensitively, so "sale" becomes
                // "Outright". Any other value, including null, is passed through unchanged.
                if (Utils.isNotEmpty(this.propertyTransType) && this.propertyTransType.equalsIgnoreCase("Sale")) {
                    attrMap.put("propertyTxnType", "Outright");
                } else {
                    attrMap.put("propertyTxnType", this.propertyTransType);
                }
                attrMap.put("propertySubType", this.propertySubType);
                // bedRooms is added only when Utils.isNotEmpty accepts the list. Otherwise the key
                // is left out entirely, unlike most other keys, which are sent as null.
                if (Utils.isNotEmpty(this.bedrooms)) {
                    List<String> bedroomList = this.bedrooms;
                    List<String> bedroomListForAS = new ArrayList<>();
                    if (bedroomList != null && bedroomList.size() > 0) {
                        // Maps each label to a bare number, ignoring case. For example, "2.5 BHK"
                        // becomes "2.5" and "1 RK" becomes "0". A label that matches none of the
                        // branches, such as "8 BHK", is copied through unchanged, and the output
                        // keeps the input order and any duplicates.
                        for(int count = 0; count < bedroomList.size(); count++) {
                            if(bedroomList.get(count).equalsIgnoreCase("1 BHK")){
                                bedroomListForAS.add("1");
                            } else if(bedroomList.get(count).equalsIgnoreCase("1.5 BHK")) {
                                bedroomListForAS.add("1.5");
                            } else if(bedroomList.get(count).equalsIgnoreCase("2 BHK")) {
                                bedroomListForAS.add("2");
                            } else if(bedroomList.get(count).equalsIgnoreCase("2.5 BHK")) {
                                bedroomListForAS.add("2.5");
                            } else if(bedroomList.get(count).equalsIgnoreCase("3 BHK")) {
                                bedroomListForAS.add("3");
                            } else if(bedroomList.get(count).equalsIgnoreCase("3.5 BHK")) {
                                bedroomListForAS.add("3.5");
                            } else if(bedroomList.get(count).equalsIgnoreCase("4 BHK")) {
                                bedroomListForAS.add("4");
                            } else if(bedroomList.get(count).equalsIgnoreCase("4.5 BHK")) {
                                bedroomListForAS.add("4.5");
                            } else if(bedroomList.get(count).equalsIgnoreCase("5 BHK")) {
                                bedroomListForAS.add("5");
                            } else if(bedroomList.get(count).equalsIgnoreCase("5.5 BHK")) {
                                bedroomListForAS.add("5.5");
                            } else if(bedroomList.get(count).equalsIgnoreCase("6 BHK")) {
                                bedroomListForAS.add("6");
                            } else if(bedroomList.get(count).equalsIgnoreCase("6.5 BHK")) {
                                bedroomListForAS.add("6.5");
                            } else if(bedroomList.get(count).equalsIgnoreCase("7 BHK")) {
                                bedroomListForAS.add("7");
                            } else if(bedroomList.get(count).equalsIgnoreCase("1 RK")) {
                                bedroomListForAS.add("0");
                            } else {
                                bedroomListForAS.add(bedroomList.get(count));
                            }
                        }
                        attrMap.put("bedRooms", bedroomListForAS);
                    }
                }
                attrMap.put("furnished", this.furnished);
                // Outright or Sale, ignoring case, selects the cost keys; every other transaction
                // type, including null or empty, selects the rent keys. For example, "Lease" with
                // priceMin "20000" and priceMax "50000" gives rentDownside "20000" and rentUpside
                // "50000". Only one pair of price keys is ever present.
                if (Utils.isNotEmpty(this.propertyTransType) && (this.propertyTransType.equalsIgnoreCase("Outright") || this.propertyTransType.equalsIgnoreCase("Sale"))) {
                    attrMap.put("costUpside", this.priceMax);
                    attrMap.put("costDownside", this.priceMin);
                } else {
                    attrMap.put("rentUpside", this.priceMax);
                    attrMap.put("rentDownside", this.priceMin);
                }
                // Max values go to the Upside keys and min values to the Downside keys, passed as
                // the original strings without conversion. areaMin and areaMax are sent as
                // saleable area.
                attrMap.put("saleableAreaUpside", this.areaMax);
                attrMap.put("saleableAreaDownside", this.areaMin);
                attrMap.put("plotAreaUpside", this.plotAreaMax);
                attrMap.put("plotAreaDownside", this.plotAreaMin);
                attrMap.put("carpetAreaUpside", this.carpetAreaMax);
                attrMap.put("carpetAreaDownside", this.carpetAreaMin);
                // locationId is split on commas into the area list, so "12,45" becomes
                // ["12","45"]. Parts are not trimmed, so "12, 45" yields " 45", and String.split
                // drops trailing empties, so "12," yields ["12"]. When Utils.isNotEmpty rejects
                // locationId, area is sent as null.
                List<String> locationAreas = null;
                if (Utils.isNotEmpty(this.locationId)) {
                    locationAreas = new ArrayList<>();
                    String[] tempArea;
                    String delimiter = ",";
                    tempArea = this.locationId.split(delimiter);
                    for (int i = 0; i < tempArea.length; i++) {
                        locationAreas.add(tempArea[i]);
                    }
                }
                attrMap.put("area", locationAreas);
                // When getGroupIds returns null because the list is missing or empty, this method
                // replaces the filter's groupIds with a new empty list. That changes the filter
                // itself and ensures agentGroupList is always sent as a list, never as null.
                if(this.getGroupIds()!=null)
                    attrMap.put("agentGroupList", this.getGroupIds());
                else {
                    this.groupIds = new ArrayList<>();
                    attrMap.put("agentGroupList", this.groupIds);
                }
                // Both paging values are taken as given. A null Integer is written as JSON null,
                // and no range check is made.
                attrMap.put("pageSize", pageSize);
                attrMap.put("currentPage", pageNo);
                // A new ObjectMapper is created on every call. The returned string is the complete
                // request body.
                json = mapper.writeValueAsString(attrMap);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            return json;
            }

    }







}
