/*
 * Holds one process-wide project list filter behind a lazily created singleton, along with string
 * constants for filter values. Callers get the shared provider from either getInstance overload
 * and then read or replace its ProjectListCurrentFilter, so every screen that uses the provider
 * sees the same filter. The nested filter is a holder of public fields that also implements
 * Parcelable, so it can be carried in a Bundle or Intent. Whichever getInstance overload runs
 * first sets the Context and the initial status list; later calls return that same object and
 * ignore their arguments.
 */
package com.rr.consultants.project;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Project filter data provider.
 */
public class ProjectFilterDataProvider {

    /**
     * The shared filter. Both constructors create it empty, and setCurrentProjectFilter replaces
     * it as a whole, so code that kept a reference to the old object keeps seeing the old
     * criteria.
     */
    com.rr.consultants.project.ProjectFilterDataProvider.ProjectListCurrentFilter mFilter;
    private Context mContext;
    /**
     * Created lazily; both getInstance overloads read and write it only while holding the class
     * lock.
     */
    private static ProjectFilterDataProvider instance;
    public static String FILTER_KEY = "com.rr.consultants.project.filter";

    public static final String PROJECT_TYPE_COMMERCIAL = "Commercial";
    public static final String PROJECT_TYPE_RESIDENTIAL = "Residential";

    public static final String _PROJECT_MODE ="_PROJECT_MODE";

    /**
     * Transaction type values. ProjectListActivity_CTA turns an enquiry type of "Outright" into
     * "Sale" and any other type into "Lease".
     */
    public static final String PROPERTY_TRANS_TYPE_OUTRIGHT = "Outright";
    public static final String PROPERTY_TRANS_TYPE_LEASE = "Lease";
    public static final String PROPERTY_TRANS_TYPE_SALE = "Sale";

    public static final String PROPERTY_SUB_TYPE_APARTMNET = "Apartment";
    public static final String PROPERTY_SUB_TYPE_BUNGLOW = "Residential Bunglow";
    public static final String PROPERTY_SUB_TYPE_FARMHOUSE = "Farmhouse";
    public static final String PROPERTY_SUB_TYPE_PLOT = "Plot";
    public static final String PROPERTY_SUB_TYPE_DUPLEX = "Duplex";
    public static final String PROPERTY_SUB_TYPE_STUDIO = "Studio Apartment";
    public static final String PROPERTY_SUB_TYPE_PENT_HOUSE = "Penthouse";
    public static final String PROPERTY_SUB_TYPE_INDEPENDENT_HOUSE = "Independent House";

    public static final String PROPERTY_CHD_LANDPLOT = "Land / Plot";

    public static final String PROPERTY_FURNISHED = "Furnished";
    public static final String PROPERTY_UNFURNISHED = "Un-Furnished";

    /**
     * Takes the class lock on every call. It creates the provider on first use with the given
     * Context and returns that same instance afterwards, ignoring any Context passed later.
     */
    public static ProjectFilterDataProvider getInstance(Context context) {
        synchronized (ProjectFilterDataProvider.class) {
            if(instance==null){
                instance = new ProjectFilterDataProvider(context);
            }
            return instance;
        }
    }

    /**
     * Returns the same singleton as the one-argument overload. The status list seeds the filter
     * only if this call creates the instance; if the instance already exists, the list is dropped.
     */
    public static ProjectFilterDataProvider getInstance(Context context,List<String> propertyStateList) {
        synchronized (ProjectFilterDataProvider.class) {
            if(instance==null){
                instance = new ProjectFilterDataProvider(context,propertyStateList);
            }
            return instance;
        }
    }

    /**
     * Because the constructors are public, providers can be built outside getInstance; such
     * instances share no state with the singleton.
     */
    public ProjectFilterDataProvider(Context context) {
        this.mContext = context;
        mFilter = new com.rr.consultants.project.ProjectFilterDataProvider.ProjectListCurrentFilter();
    }

    public ProjectFilterDataProvider(Context context,List<String> propertyStateList) {
        this.mContext = context;
        mFilter = new com.rr.consultants.project.ProjectFilterDataProvider.ProjectListCurrentFilter();
        // Stores the caller's list reference, not a copy, so later changes to that list show up in
        // the filter.
        mFilter.setProjectStatusList(propertyStateList);
    }

    /**
     * Returns the live shared object, so changing its fields changes the filter for every holder
     * of this provider.
     */
    public ProjectListCurrentFilter getCurrentFilter() {

        return mFilter;
    }

    /**
     * Replaces the whole filter. Passing null makes getCurrentFilter return null.
     */
    public void setCurrentProjectFilter(com.rr.consultants.project.ProjectFilterDataProvider.ProjectListCurrentFilter mFilter) {
        this.mFilter = mFilter;
    }

    /**
     * Search criteria for the project list. Price and area bounds are stored as strings, and
     * multi-valued criteria as string lists. Any field may be null, since the no-argument
     * constructor sets nothing.
     */
    public static class ProjectListCurrentFilter implements Parcelable {

        public List<String> projectStatusList;
        public String propertyType;
        public List<String> propertySubType;
        public String propertyTransType;
        public String clientRowId;
        public String clientName;
        public List<String> bedrooms;
        public String priceMin;
        public String priceMax;
        public String areaMin;
        public String areaMax;
        public String location;
        public String locationId;
        public String furnished;
        public String priceMinQuery;
        public String priceMaxQuery;
        public String owners;
        public String projectRowID;
        public String projectName;
        public String teams;
        public List<String> rowIds;
        public List<String> groupIds;

        public List<String> getGroupIds() {
            return groupIds;
        }

        public void setGroupIds(List<String> groupIds) {
            this.groupIds = groupIds;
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

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        /**
         * Lists are stored by reference, not copied. The teams, rowIds, priceMinQuery and
         * priceMaxQuery fields are left null.
         */
        public ProjectListCurrentFilter(String propertyType, List<String> propertySubType, String propertyTransType,
                                        String furnished, String priceMin, String priceMax, String areaMin, String areaMax,
                                        List<String> bedrooms, String location, String locationId, String owners, String clientRowId,
                                        String clientName, List<String> projectStatusList, List<String> GroupIds) {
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
            this.owners= owners;
            this.clientRowId = clientRowId;
            this.clientName = clientName;
            this.projectRowID = projectRowID;
            this.projectName = projectName;
            this.projectStatusList = projectStatusList;
            this.groupIds = GroupIds;
        }

        /**
         * Sets only the property type and transaction type; every other field stays null.
         */
        public ProjectListCurrentFilter(String propertyType, String propertyTransType) {
            this.propertyType = propertyType;
            this.propertyTransType = propertyTransType;
        }

        public String getProjectRowID() {
            return projectRowID;
        }

        public void setProjectRowID(String projectRowID) {
            this.projectRowID = projectRowID;
        }

        public List<String> getProjectStatusList() {
            return projectStatusList;
        }

        public void setProjectStatusList(List<String> propertyStatusList) {
            this.projectStatusList = propertyStatusList;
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

        public String getOwners() {
            return owners;
        }

        public void setOwners(String owners) {
            this.owners = owners;
        }

        /**
         * Creates a filter with every field null. ProjectListActivity_CTA installs one of these to
         * reset the shared filter.
         */
        public ProjectListCurrentFilter() {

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

        public void setBedrooms(List<String> bedroom) {
            this.bedrooms = bedroom;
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

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags are reported.
            return 0;
        }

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
            dest.writeString(this.priceMinQuery);
            dest.writeString(this.priceMaxQuery);
            dest.writeString(this.locationId);
            dest.writeString(this.owners);
            dest.writeString(this.clientRowId);
            dest.writeString(this.clientName);
            dest.writeString(this.projectRowID);
            dest.writeString(this.projectName);
            dest.writeString(this.teams);
            dest.writeStringList(this.rowIds);
            dest.writeStringList(this.projectStatusList);
            dest.writeStringList(this.groupIds);
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. createStringArrayList
         * builds a new ArrayList, or returns null for a list written as null, so restored lists
         * are separate copies of the sent ones.
         */
        private ProjectListCurrentFilter(Parcel in) {
            this.propertyType = in.readString();
            this.propertyTransType = in.readString();
            this.furnished = in.readString();
            this.priceMin = in.readString();
            this.priceMax = in.readString();
            this.areaMin = in.readString();
            this.areaMax = in.readString();
            this.location = in.readString();
            this.propertySubType = in.createStringArrayList() ;
            this.bedrooms = in.createStringArrayList();
            this.priceMinQuery = in.readString();
            this.priceMaxQuery = in.readString();
            this.locationId = in.readString();
            this.owners = in.readString();
            this.clientRowId = in.readString();
            this.clientName = in.readString();
            this.projectRowID = in.readString();
            this.projectName= in.readString();
            this.teams = in.readString();
            this.rowIds = in.createStringArrayList();
            this.projectStatusList = in.createStringArrayList();
            this.groupIds = in.createStringArrayList();

        }

        /**
         * Required by the Parcelable contract so Android can recreate filters from a Parcel, for
         * example from Intent extras or saved state.
         */
        public static final Parcelable.Creator<ProjectListCurrentFilter> CREATOR = new Parcelable.Creator<ProjectListCurrentFilter>() {
            @Override
            public ProjectListCurrentFilter createFromParcel(Parcel source) {
                return new ProjectListCurrentFilter(source);
            }

            @Override
            public ProjectListCurrentFilter[] newArray(int size) {
                // Returns an array of the given size with every element null; the framework fills
                // it in.
                return new ProjectListCurrentFilter[size];
            }
        };
    }

}
