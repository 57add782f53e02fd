/*
 * Holds one app-wide enquiry search filter and turns it into a JSON search request. getInstance
 * lazily creates a single shared provider whose filter starts with only the status "Active".
 * Screens read and replace that filter through getCurrentFilter and setCurrentEnquiryFilter. The
 * object is shared, not copied, so a change made through one reference is seen by every caller.
 * EnquiryCurrentFilter stores the criteria as strings and string lists and can travel between
 * components as a Parcelable. deflateAgentSearch maps its fields onto request keys, converting
 * bedroom labels, the transaction type and comma-separated location ids on the way.
 */
package com.rr.consultants.enquiry;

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

/*
* Provides the globally selected enquiry filter.
* */
public class EnquiryFilterDataProvider {

    public static String FILTER_KEY = "com.rr.consultants.enquiry_filter";

    /**
     * Context from the first getInstance call; contexts passed on later calls are ignored once the
     * instance exists.
     */
    private Context mContext;
    /**
     * Shared current filter; package-visible, and non-null after construction unless a caller
     * passes null to setCurrentEnquiryFilter.
     */
    EnquiryCurrentFilter mFilter;

    private static EnquiryFilterDataProvider  instance;

    /**
     * Lazy singleton: the class lock makes the null check and the creation one step, so two
     * threads calling at once still get the same provider.
     */
    public static EnquiryFilterDataProvider getInstance(Context context)
    {
        synchronized (EnquiryFilterDataProvider.class) {
            if (instance == null) {
                instance = new EnquiryFilterDataProvider(context);
            }
            return instance;
        }
    }

    /**
     * Builds the default filter: property type and transaction type null, and a status list
     * holding only "Active". Because it is public, it can also create providers apart from the
     * singleton.
     */
    public EnquiryFilterDataProvider(Context context)
    {
        this.mContext = context;
        List<String> defStatus = new ArrayList<>();
        defStatus.add("Active");
        mFilter = new EnquiryCurrentFilter(null,null,defStatus);
    }

    public  EnquiryCurrentFilter getCurrentFilter()
    {
        // Returns the live shared object, not a copy, so setters called on it change the filter
        // for every later reader.
        return mFilter;
    }

    public void setCurrentEnquiryFilter(EnquiryCurrentFilter enquiryFilter)
    {
        // Stores the caller's object as the global filter without copying, so later changes to
        // that object show up everywhere.
        mFilter = enquiryFilter;
    }

    /**
     * Search criteria for enquiries, exposed both as public fields and through getters and
     * setters; a null field means that criterion is unset.
     */
    public static class  EnquiryCurrentFilter implements Parcelable{

        public String city;

        public List<String> getGroupIds() {
            // Returns the list only when Utils.isNotEmpty accepts it and it has at least one
            // element, otherwise null. deflateAgentSearch uses this getter, so agentGroupList is
            // sent as null rather than as an empty array.
            return Utils.isNotEmpty(groupIds)  &&  groupIds.size() > 0 ? groupIds : null;
        }

        public void setGroupIds(List<String> groupIds) {
            this.groupIds = groupIds;
        }

        public List<String> groupIds;

        public List<String> getStagesList() {
            return stagesList;
        }

        public void setStagesList(List<String> stagesList) {
            this.stagesList = stagesList;
        }

        public List<String> stagesList;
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

        /**
         * rowIds and groupIds are both carried through the parcel, but deflateAgentSearch reads
         * only groupIds, through getGroupIds.
         */
        public List<String> rowIds;
        public List<String> sourceChannel;
        public List<String> subSource;


        public String enquiry_id;

        public String getEnquiry_id() {
            return enquiry_id;
        }

        public void setEnquiry_id(String enquiry_id) {
            this.enquiry_id = enquiry_id;
        }

        public String getTeams() {
            return teams;
        }

        public String getDeadreason() {
            return deadreason;
        }

        public void setDeadreason(String deadreason) {
            this.deadreason = deadreason;
        }

        public String deadreason;

        public void setTeams(String teams) {
            this.teams = teams;
        }

        public String teams;

        public String propertyType;
        public List<String> propertySubType;
        public String propertyTransType;
        public List<String> bedrooms;
        public List<String> status;

        public String location;
        public String locationId;

        public String priceMin;
        public String priceMax;
        public String areaMin;
        public String areaMax;

        public String plotAreaMin;
        public String plotAreaMax;

        /**
         * Set only through the setters, the public fields or the Parcel constructor;
         * deflateAgentSearch does not read these query prices.
         */
        public String priceMinQuery;
        public String priceMaxQuery;

        public String propertyArea;
        public String propertyPrice;
        public String abrNta;
        public String clientRowId;
        public String owner;
        public String clientName;
        public String preferredProject;
        public String consolidatedPreferredProject;
        public String plotAreaAbrNta;
        public String carpetAreaMin;
        public String carpetAreaMax;

        public String furnished;

        /**
         * Copies each argument into its field. groupIds, teams, rowIds, stagesList, priceMinQuery
         * and priceMaxQuery are not parameters, so they stay null until set through their setters
         * or fields.
         */
        public EnquiryCurrentFilter(String propertyType, List<String> propertySubType
                , String propertyTransType, String furnished, String priceMin, String priceMax, String areaMin, String areaMax, String carpetareaMin, String carpetareaMax, List<String> bedrooms, List<String> status, String location, String locationId, String propertyArea, String propertyPrice, String abrNta, String clientRowId, String owner, String clientName, String preferredProject, String consolidatedPreferredProject, String plotAreaMin, String plotAreaMax, String plotAreaAbrNta, List<String> SourceChannel, List<String> Subsource,String city,String enquiry_id,String deadreason) {
            this.propertyType = propertyType;
            this.propertySubType = propertySubType;
            this.propertyTransType = propertyTransType;
            this.furnished = furnished;
            this.priceMin = priceMin;
            this.areaMin = areaMin;
            this.priceMax = priceMax;
            this.areaMax = areaMax;
            this.bedrooms = bedrooms;
            this.status = status;
            this.location = location;
            this.locationId = locationId;
            this.propertyArea = propertyArea;
            this.propertyPrice = propertyPrice;
            this.abrNta = abrNta;
            this.clientRowId = clientRowId;
            this.owner = owner;
            this.clientName = clientName;
            this.preferredProject = preferredProject;
            this.consolidatedPreferredProject = consolidatedPreferredProject;
            this.plotAreaMin = plotAreaMin;
            this.plotAreaMax = plotAreaMax;
            this.plotAreaAbrNta = plotAreaAbrNta;

            this.sourceChannel = SourceChannel;
            this.subSource = Subsource;
            // The carpet area fields take carpetareaMin and carpetareaMax.
            this.carpetAreaMin = carpetareaMin;
            this.carpetAreaMax = carpetareaMax;
            this.city = city;
            this.enquiry_id = enquiry_id;
            this.deadreason = deadreason;

        }

        /**
         * Minimal filter holding only type, transaction type and status; every other field stays
         * null.
         */
        public EnquiryCurrentFilter(String propertyType, String propertyTransType, List<String> statusList) {
            this.propertyType = propertyType;
            this.propertyTransType = propertyTransType;
            this.status = statusList;
        }



        public String getPlotAreaAbrNta() {
            return plotAreaAbrNta;
        }

        public void setPlotAreaAbrNta(String plotAreaAbrNta) {
            this.plotAreaAbrNta = plotAreaAbrNta;
        }

        public String getClientRowId() {
            return clientRowId;
        }

        public void setClientRowId(String clientRowId) {
            this.clientRowId = clientRowId;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getPlotAreaMax() {
            return plotAreaMax;
        }

        public void setPlotAreaMax(String plotAreaMax) {
            this.plotAreaMax = plotAreaMax;
        }

        public String getPlotAreaMin() {
            return plotAreaMin;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setPlotAreaMin(String plotAreaMin) {
            this.plotAreaMin = plotAreaMin;
        }


        /**
         * Backed by the single owner field.
         */
        public String getOwners() {
            return owner;
        }

        public void setOwners(String owner) {
            this.owner = owner;
        }

        public String getPropertyArea() {
            return propertyArea;
        }

        public void setPropertyArea(String propertyArea) {
            this.propertyArea = propertyArea;
        }

        public String getPropertyPrice() {
            return propertyPrice;
        }

        public void setPropertyPrice(String propertyPrice) {
            this.propertyPrice = propertyPrice;
        }

        public String getAbrNta() {
            return abrNta;
        }

        public void setAbrNta(String abrNta) {
            this.abrNta = abrNta;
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

        public List<String> getStatus() {
            return status;
        }

        public void setStatus(List<String> status) {
            this.status = status;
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

        public String getAreaMax() {
            return areaMax;
        }

        public void setAreaMax(String areaMax) {
            this.areaMax = areaMax;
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

        public String getPreferredProject() {
            return preferredProject;
        }

        public void setPreferredProject(String preferredProject) {
            this.preferredProject = preferredProject;
        }

        public String getConsolidatedPreferredProject() {
            return consolidatedPreferredProject;
        }

        public void setConsolidatedPreferredProject(String consolidatedPreferredProject) {
            this.consolidatedPreferredProject = consolidatedPreferredProject;
        }

        /**
         * Zero because the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 36 fields in a fixed order, and the Parcel constructor must read them back in
         * exactly that order and with the same kinds. Adding, removing or reordering a field in
         * one method but not the other shifts every value after it. writeStringList stores a null
         * list as a null marker, so createStringArrayList on the reading side gives null again.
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
            dest.writeStringList(this.propertySubType);
            dest.writeStringList(this.bedrooms);
            dest.writeStringList(this.status);
            dest.writeString(this.priceMinQuery);
            dest.writeString(this.priceMaxQuery);
            dest.writeString(this.locationId);
            dest.writeString(this.propertyArea);
            dest.writeString(this.propertyPrice);
            dest.writeString(this.abrNta);
            dest.writeString(this.clientRowId);
            dest.writeString(this.owner);
            dest.writeString(this.clientName);
            dest.writeStringList(groupIds);
            dest.writeString(teams);
            dest.writeStringList(rowIds);
            dest.writeString(preferredProject);
            dest.writeString(consolidatedPreferredProject);
            dest.writeString(plotAreaMin);
            dest.writeString(plotAreaMax);
            dest.writeString(plotAreaAbrNta);
            dest.writeStringList(stagesList);
            dest.writeStringList(sourceChannel);
            dest.writeStringList(subSource);
            dest.writeString(carpetAreaMin);
            dest.writeString(carpetAreaMax);
            dest.writeString(city);
            dest.writeString(enquiry_id);
            dest.writeString(deadreason);
        }

        /**
         * Counterpart of writeToParcel, reached through CREATOR when a filter is rebuilt from a
         * Parcel.
         */
        private EnquiryCurrentFilter(Parcel in) {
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
            this.status = in.createStringArrayList();
            this.priceMinQuery = in.readString();
            this.priceMaxQuery = in.readString();
            this.locationId = in.readString();
            this.propertyArea = in.readString();
            this.propertyPrice = in.readString();
            this.abrNta = in.readString();
            this.clientRowId = in.readString();
            this.owner = in.readString();
            this.clientName = in.readString();
            this.groupIds = in.createStringArrayList();
            this.teams = in.readString();
            this.rowIds = in.createStringArrayList();
            this.preferredProject = in.readString();
            this.consolidatedPreferredProject = in.readString();
            this.plotAreaMin = in.readString();
            this.plotAreaMax = in.readString();
            this.plotAreaAbrNta = in.readString();
            this.stagesList = in.createStringArrayList();
            this.sourceChannel = in.createStringArrayList();
            this.subSource = in.createStringArrayList();
            this.carpetAreaMin = in.readString();
            this.carpetAreaMax = in.readString();
            this.city = in.readString();
            this.enquiry_id = in.readString();
            this.deadreason = in.readString();
        }

        /**
         * Empty filter with every field null; criteria are then filled in through setters or the
         * public fields.
         */
        public EnquiryCurrentFilter() {
        }

        /**
         * Android finds this public static CREATOR field by name to rebuild filters from a Parcel,
         * so its name and modifiers must stay as they are.
         */
        public static final Creator<EnquiryCurrentFilter> CREATOR = new Creator<EnquiryCurrentFilter>() {
            @Override
            public EnquiryCurrentFilter createFromParcel(Parcel source) {
                return new EnquiryCurrentFilter(source);
            }

            @Override
            public EnquiryCurrentFilter[] newArray(int size) {
                return new EnquiryCurrentFilter[size];
            }
        };


        /**
         * Builds the JSON body for one page of an enquiry search, using a new ObjectMapper on each
         * call. Keys go into a HashMap, so their order in the JSON is not fixed. Null field values
         * are written as JSON null under their keys, except bedRooms, which is left out when there
         * are no bedrooms. The result is null if Jackson fails to serialize the map.
         */
        public String deflateAgentSearch(Integer pageNo, Integer pageSize) {
            String json = null;

            try {
                ObjectMapper mapper = new ObjectMapper();

                Map<Object, Object> attrMap = new HashMap<Object, Object>();
                attrMap.put("searchFor", "Enquiry");
                attrMap.put("searchType", propertyType);
                // "Sale" in any letter case is sent as "Outright"; any other value, null included,
                // is sent unchanged.
                if(Utils.isNotEmpty(this.propertyTransType) && this.propertyTransType.equalsIgnoreCase("Sale")) {
                    attrMap.put("propertyTxnType", "Outright");
                } else {
                    attrMap.put("propertyTxnType", this.propertyTransType);
                }
                attrMap.put("propertySubType", this.propertySubType);
                // Converts bedroom labels to numeric strings, ignoring case: "2.5 BHK" gives
                // "2.5", "1 RK" gives "0", and a label with no match, such as "8 BHK", is passed
                // through as written. The bedRooms key is added only when the list is non-null and
                // has at least one entry.
                if(Utils.isNotEmpty(bedrooms)) {
                    List<String> bedroomListForAS = new ArrayList<>();
                    List<String> bedroomList = this.bedrooms;
                    if(bedroomList !=null && bedroomList.size()>0)
                    {
                        for(int count = 0; count< bedroomList.size(); count++)
                        {

                            if(bedroomList.get(count).equalsIgnoreCase("1 BHK")){
                                bedroomListForAS.add("1");
                            }
                            else if(bedroomList.get(count).equalsIgnoreCase("1.5 BHK")){
                                bedroomListForAS.add("1.5");
                            }
                            else if(bedroomList.get(count).equalsIgnoreCase("2 BHK")){
                                bedroomListForAS.add("2");
                            }
                            else if(bedroomList.get(count).equalsIgnoreCase("2.5 BHK")){
                                bedroomListForAS.add("2.5");
                            }
                            else if(bedroomList.get(count).equalsIgnoreCase("3 BHK")){
                                bedroomListForAS.add("3");
                            }
                            else if(bedroomList.get(count).equalsIgnoreCase("3.5 BHK")){
                                bedroomListForAS.add("3.5");
                            }
                            else if(bedroomList.get(count).equalsIgnoreCase("4 BHK")){
                                bedroomListForAS.add("4");
                            }
                            else if(bedroomList.get(count).equalsIgnoreCase("4.5 BHK")){
                                bedroomListForAS.add("4.5");
                            }
                            else if(bedroomList.get(count).equalsIgnoreCase("5 BHK")){
                                bedroomListForAS.add("5");
                            }
                            else if(bedroomList.get(count).equalsIgnoreCase("5.5 BHK")){
                                bedroomListForAS.add("5.5");
                            }
                            else if(bedroomList.get(count).equalsIgnoreCase("6 BHK")){
                                bedroomListForAS.add("6");
                            }
                            else if(bedroomList.get(count).equalsIgnoreCase("6.5 BHK")){
                                bedroomListForAS.add("6.5");
                            }
                            else if(bedroomList.get(count).equalsIgnoreCase("7 BHK")){
                                bedroomListForAS.add("7");
                            }
                            else if(bedroomList.get(count).equalsIgnoreCase("1 RK")){
                                bedroomListForAS.add("0");
                            }
                            else{
                                bedroomListForAS.add(bedroomList.get(count));
                            }

                        }
                        attrMap.put("bedRooms", bedroomListForAS);
                    }

                }
                attrMap.put("furnished", this.furnished);
                // "Outright" or "Sale" sends the price range as cost bounds, and anything else, a
                // null transaction type included, sends it as rent bounds. For example, "Lease"
                // with priceMin "10000" gives rentDownside "10000". Max always maps to the upside
                // key and min to the downside key.
                if(Utils.isNotEmpty(this.propertyTransType) && (this.propertyTransType.equalsIgnoreCase("Outright") || this.propertyTransType.equalsIgnoreCase("Sale"))) {
                    attrMap.put("costUpside", priceMax);
                    attrMap.put("costDownside", priceMin);
                } else {
                    attrMap.put("rentUpside", priceMax);
                    attrMap.put("rentDownside", priceMin);
                }
                // Saleable bounds come from areaMin and areaMax, and carpet bounds from
                // carpetAreaMin and carpetAreaMax.
                attrMap.put("saleableAreaUpside", this.areaMax);
                attrMap.put("saleableAreaDownside", this.areaMin);
                attrMap.put("carpetAreaUpside", this.carpetAreaMax);
                attrMap.put("carpetAreaDownside", this.carpetAreaMin);

                List<String> locationAreas = null;
                // Splits locationId on commas without trimming: "12,34" gives ["12","34"], but
                // "12, 34" gives ["12"," 34"]. When Utils.isNotEmpty rejects locationId, area is
                // sent as null.
                if(Utils.isNotEmpty(locationId)) {
                    locationAreas = new ArrayList<String>();
                    String[] tempArea = locationId.split(",");
                    for (int i = 0; i < tempArea.length; i++) {
                        locationAreas.add(tempArea[i]);
                    }
                }

                attrMap.put("area", locationAreas);
                attrMap.put("agentGroupList",getGroupIds());

                // Page size and page number go in as given; null Integers are written as JSON
                // null.
                attrMap.put("pageSize", pageSize);
                attrMap.put("currentPage",pageNo);
                json = mapper.writeValueAsString(attrMap);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    /**
     * Fixed values for property type, sub-type, transaction type and furnishing.
     * deflateAgentSearch compares against literal "Sale" and "Outright" strings, which equal
     * PROPERTY_TRANS_TYPE_SALE and PROPERTY_TRANS_TYPE_OUTRIGHT, rather than using these
     * constants.
     */
    public static final String PROPERTY_TYPE_RESIDENTIAL = "Residential";
    public static final String PROPERTY_TYPE_COMMERCIAL = "Commercial";
    public static final String PROPERTY_SUB_TYPE_BUNGLOW = "Residential Bunglow";

    public static final String PROPERTY_SUB_TYPE_PLOT = "Plot";

    public static final String PROPERTY_SUB_TYPE_APARTMNET = "Apartment";
    public static final String PROPERTY_SUB_TYPE_DUPLEX = "Duplex";
    public static final String PROPERTY_SUB_TYPE_FARMHOUSE = "Farmhouse";

    public static final String PROPERTY_SUB_TYPE_PENT_HOUSE = "Penthouse";
    public static final String PROPERTY_SUB_TYPE_INDEPENDENT_HOUSE = "Independent House";

    public static final String PROPERTY_TRANS_TYPE_OUTRIGHT = "Outright";
    public static final String PROPERTY_TRANS_TYPE_SALE = "Sale";
    public static final String PROPERTY_TRANS_TYPE_LEASE = "Lease";

    public static final String PROPERTY_FURNISHED = "Furnished";
    public static final String PROPERTY_UNFURNISHED = "Un-Furnished";


}
