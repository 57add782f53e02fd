/*
 * Holds one shared project-list filter and four saved string lists that stay in memory across
 * screens. getInstance builds the shared provider on first use under a class lock and returns that
 * same object on every later call. Callers of getmFilter and of the list getters therefore all see
 * the same objects. The nested filter can be passed through a Parcel, and its write and read steps
 * use one fixed field order. The list setters replace contents in place, so any list already
 * handed out by a getter shows the change.
 */
package com.rr.consultants.rproject.dataprovider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RProjectFilterDataProvider {
    /**
     * Set once by getInstance and never cleared here, so it keeps the Context of the first caller
     * for the life of the process.
     */
    private static RProjectFilterDataProvider instance;
    public static String FILTER_KEY = "com.rr.consultants.filter";

    private Context mContext;
    RProjectList_QRCurrentFilter mFilter;
    /**
     * Despite its name, this backs the City accessor pair; the list object itself lasts for the
     * provider's life and only its contents change.
     */
    ArrayList<String> dummySavedDataArrayList = new ArrayList<String>();
    ArrayList<String> savedAreaList = new ArrayList<String>();
    ArrayList<String> savedProjectList = new ArrayList<String>();
    ArrayList<String> savedDeveloperList = new ArrayList<String>();

    /**
     * Public, so code can still build a provider apart from the shared instance; each such object
     * starts with an empty filter and empty lists.
     */
    public RProjectFilterDataProvider(Context context) {
        mContext = context;
        mFilter = new RProjectList_QRCurrentFilter();
    }

    public static RProjectFilterDataProvider getInstance(Context context) {
        // Locking on the class makes the null check and the assignment one step, so two threads
        // cannot each build an instance. The context is used only on the first call; later calls
        // get the existing object whatever context they pass.
        synchronized (RProjectFilterDataProvider.class) {
            if (instance == null) {
                instance = new RProjectFilterDataProvider(context);
            }
            return instance;
        }
    }

    /**
     * Every value is a String, including prices and areas, and any field left unset stays null;
     * the Parcel string calls carry those nulls across intact.
     */
    public static class RProjectList_QRCurrentFilter implements Parcelable {
        public String cityID;
        public String areaID;
        public String propertyType;
        public String priceMax;
        public String priceMin;
        public String areaMax;
        public String areaMin;
        public String plotAreaMax;
        public String plotAreaMin;
        public String projectID;
        public String developerID;
        /**
         * setBedrooms stores the caller's list by reference, so later changes to that list show
         * through the filter.
         */
        public List<String> bedrooms;

        public String getPropertyType() {
            return propertyType;
        }

        public void setPropertyType(String propertyType) {
            this.propertyType = propertyType;
        }

        public List<String> getBedrooms() {
            return bedrooms;
        }

        public void setBedrooms(List<String> bedrooms) {
            this.bedrooms = bedrooms;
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

        public String getPlotAreaMin() {
            return plotAreaMin;
        }

        public void setPlotAreaMin(String plotAreaMin) {
            this.plotAreaMin = plotAreaMin;
        }

        public String getPlotAreaMax() {
            return plotAreaMax;
        }

        public void setPlotAreaMax(String plotAreaMax) {
            this.plotAreaMax = plotAreaMax;
        }

        public String getCityID() {
            return cityID;
        }

        public void setCityID(String cityID) {
            this.cityID = cityID;
        }

        public String getAreaID() {
            return areaID;
        }

        public void setAreaID(String areaID) {
            this.areaID = areaID;
        }

        public String getProjectID() {
            return projectID;
        }

        public void setProjectID(String projectID) {
            this.projectID = projectID;
        }

        public String getDeveloperID() {
            return developerID;
        }

        public void setDeveloperID(String developerID) {
            this.developerID = developerID;
        }

        @Override
        public int describeContents() {
            // 0 means none of the written values are file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // This write order must match the read order in the Parcel constructor, since a Parcel
            // holds no field names; swapping two lines on one side would, for example, load
            // priceMax into priceMin.
            parcel.writeString(cityID);
            parcel.writeString(areaID);
            parcel.writeString(propertyType);
            parcel.writeString(priceMax);
            parcel.writeString(priceMin);
            parcel.writeString(areaMax);
            parcel.writeString(areaMin);
            parcel.writeString(plotAreaMax);
            parcel.writeString(plotAreaMin);
            parcel.writeString(projectID);
            parcel.writeString(developerID);
            // A null list is written as a marker that createStringArrayList turns back into null
            // rather than an empty list.
            parcel.writeStringList(bedrooms);
        }

        public static final Parcelable.Creator<RProjectList_QRCurrentFilter> CREATOR = new Parcelable.Creator<RProjectList_QRCurrentFilter>() {
            @Override
            public RProjectList_QRCurrentFilter createFromParcel(Parcel in) {
                return new RProjectList_QRCurrentFilter(in);
            }

            @Override
            public RProjectList_QRCurrentFilter[] newArray(int size) {
                return new RProjectList_QRCurrentFilter[size];
            }
        };

        protected RProjectList_QRCurrentFilter(Parcel in) {
            cityID = in.readString();
            areaID = in.readString();
            propertyType = in.readString();
            priceMax = in.readString();
            priceMin = in.readString();
            areaMax = in.readString();
            areaMin = in.readString();
            plotAreaMax = in.readString();
            plotAreaMin = in.readString();
            projectID = in.readString();
            developerID = in.readString();
            bedrooms = in.createStringArrayList();
        }

        /**
         * Leaves every field null; the provider's constructor starts from this state.
         */
        public RProjectList_QRCurrentFilter() {

        }
    }

    public RProjectList_QRCurrentFilter getmFilter() {
        return mFilter;
    }

    /**
     * Replaces the shared filter object, so a filter obtained earlier through getmFilter is no
     * longer the stored one.
     */
    public void setmFilter(RProjectList_QRCurrentFilter mFilter) {
        this.mFilter = mFilter;
    }

    public ArrayList<String> getDummySavedCityArrayList() {
        return dummySavedDataArrayList;
    }

    public void setDummySavedCityArrayList(List<String> dummyarraylist) {
        // Clearing and then adding keeps the same list object, so references taken from the getter
        // stay valid. A null argument makes addAll throw after the list has already been cleared.
        dummySavedDataArrayList.clear();
        dummySavedDataArrayList.addAll(dummyarraylist);
    }

    public ArrayList<String> getDummySavedAreaArrayList() {
        return savedAreaList;
    }

    public void setDummySavedAreaArrayList(List<String> dummyarraylist) {
        savedAreaList.clear();
        savedAreaList.addAll(dummyarraylist);
    }

    public ArrayList<String> getDummySavedProjectArrayList() {
        return savedProjectList;
    }

    public void setDummySavedProjectArrayList(List<String> projectList) {
        savedProjectList.clear();
        savedProjectList.addAll(projectList);
    }

    public ArrayList<String> getDummySavedDeveloperArrayList() {
        return savedDeveloperList;
    }

    public void setDummySavedDeveloperArrayList(List<String> developerList) {
        savedDeveloperList.clear();
        savedDeveloperList.addAll(developerList);
    }
}
