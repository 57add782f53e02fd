/*
 * Holds one process-wide activity-list filter and lets it travel between Android components as a
 * Parcelable. getInstance lazily creates the shared provider under a class lock, and its
 * constructor starts it with an empty ActivityListCurrentFilter. Callers then read that filter
 * with getCurrentFilter, change it through its public fields or setters, or swap it with
 * setmFilter. The nested filter writes its sixteen fields into a Parcel in a fixed order, and
 * CREATOR rebuilds them through the private Parcel constructor, so those two sequences must stay
 * aligned.
 */
package com.rr.consultants.activity.dataprovider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ActivityFilterDataProvider {
    /**
     * Shared string constants; they are public and not final, so their values are only as fixed as
     * the code that reads them.
     */
    public static String FILTER_KEY = "com.rr.consultants.filter";
    public static String FILTER_PROPERTY = "PROPERTY";
    public static String FILTER_ENQUIRY = "ENQUIRY";
    public static String FILTER_CLIENT = "CLIENT";
    /**
     * Set once by getInstance and read only inside its synchronized block.
     */
    private static ActivityFilterDataProvider instance;
    /**
     * Every caller of getCurrentFilter gets this same object, so a change made through one
     * reference is seen by all of them until setmFilter replaces it.
     */
    ActivityListCurrentFilter mFilter;
    private Context mContext;
    public static String ACTIVITY_HISTORY_TYPE = "historyType";
    public static String ACTIVITY_MODULE_ID = "moduleId";

    /**
     * The check and the creation both run inside a block synchronized on the class, so two threads
     * cannot both see null and build two providers. The first caller's context is the one stored;
     * contexts passed on later calls are ignored.
     */
    public static ActivityFilterDataProvider getInstance(Context vContext) {
        synchronized (ActivityFilterDataProvider.class) {
            if (instance == null) {
                instance = new ActivityFilterDataProvider(vContext);
            }
            return instance;
        }
    }

    /**
     * Replaces the shared reference only; anyone still holding the old filter keeps it and no
     * longer sees later updates. A null argument is stored as given, so getCurrentFilter then
     * returns null.
     */
    public void setmFilter(ActivityListCurrentFilter mFilter) {
        this.mFilter = mFilter;
    }

    /**
     * Starts with an empty filter whose fields are all null, so readers get a non-null filter even
     * before any setmFilter call.
     */
    public ActivityFilterDataProvider(Context vContext) {
        mContext = vContext;
        mFilter = new ActivityListCurrentFilter();
    }

    public ActivityListCurrentFilter getCurrentFilter() {
        return mFilter;
    }

    /**
     * A mutable filter value whose fields are public and also reachable through plain getters and
     * setters. Lists are stored by reference, so a caller that edits a list after passing it in
     * also changes the filter.
     */
    public static class ActivityListCurrentFilter implements Parcelable {
        public List<String> activityType;

        public List<String> activityStatus;

        public List<String> activityAssigne;

        public String startDateTime;

        public String endDateTime;

        public String owners;

        public String historyType;

        public String moduleId;

        public String ClientRowId;

        public String ClientName;

        public String propertyRowId;

        public String propertyWishName;
        public String enquiryRowId;

        public List<String> rowIds;

        public String getTeams() {
            return teams;
        }

        public void setTeams(String teams) {
            this.teams = teams;
        }

        public String teams;


        public List<String> getRowIds() {
            return rowIds;
        }

        public void setRowIds(List<String> rowIds) {
            this.rowIds = rowIds;
        }

        public String getPropertyRowId() {
            return propertyRowId;
        }

        public void setPropertyRowId(String propertyRowId) {
            this.propertyRowId = propertyRowId;
        }

        public String getPropertyWishName() {
            return propertyWishName;
        }

        public void setPropertyWishName(String propertyWishName) {
            this.propertyWishName = propertyWishName;
        }

        public String getEnquiryRowId() {
            return enquiryRowId;
        }

        public void setEnquiryRowId(String enquiryRowId) {
            this.enquiryRowId = enquiryRowId;
        }

        public String getEnquiryWishName() {
            return enquiryWishName;
        }

        public void setEnquiryWishName(String enquiryWishName) {
            this.enquiryWishName = enquiryWishName;
        }

        public String enquiryWishName;

        public String getClientName() {
            return ClientName;
        }

        public void setClientName(String clientName) {
            ClientName = clientName;
        }

        public String getClientRowId() {

            return ClientRowId;
        }

        public void setClientRowId(String clientRowId) {
            ClientRowId = clientRowId;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getHistoryType() {

            return historyType;
        }

        public void setHistoryType(String historyType) {
            this.historyType = historyType;
        }

        public String getOwners() {

            return owners;
        }

        public void setOwners(String owners) {
            this.owners = owners;
        }

        public String getStartDateTime() {

            return startDateTime;
        }

        public void setStartDateTime(String startDateTime) {
            this.startDateTime = startDateTime;
        }

        public String getEndDateTime() {

            return endDateTime;
        }

        public void setEndDateTime(String endDateTime) {
            this.endDateTime = endDateTime;
        }

        public List<String> getActivityType() {

            return activityType;
        }

        public void setActivityType(List<String> activityType) {
            this.activityType = activityType;
        }

        public List<String> getActivityStatus() {
            return activityStatus;
        }

        public void setActivityStatus(List<String> activityStatus) {
            this.activityStatus = activityStatus;
        }

        public List<String> getActivityAssigne() {
            return activityAssigne;
        }

        public void setActivityAssigne(List<String> activityAssigne) {
            this.activityAssigne = activityAssigne;
        }

        /**
         * Sets the six core criteria; historyType, moduleId, the client, property and enquiry
         * fields, teams and rowIds stay null.
         */
        public ActivityListCurrentFilter(List<String> activityType,
                                         List<String> activityStatus,
                                         List<String> activityAssigne,
                                         String startDateTime,
                                         String endDateTime,
                                         String owners) {
            this.activityType = activityType;
            this.activityStatus = activityStatus;
            this.activityAssigne = activityAssigne;
            this.startDateTime = startDateTime;
            this.endDateTime = endDateTime;
            this.owners = owners;
        }

        /**
         * Assignee and the start and end dates stay null too, and are parcelled as null.
         */
        public ActivityListCurrentFilter(List<String> activityType,
                                         List<String> activityStatus,
                                         String owners) {
            this.activityType = activityType;
            this.activityStatus = activityStatus;
            this.owners = owners;
        }

        public ActivityListCurrentFilter(List<String> activityType,
                                         List<String> activityStatus,
                                         String owners, String historyType, String moduleId) {
            this.activityType = activityType;
            this.activityStatus = activityStatus;
            this.owners = owners;
            this.historyType = historyType;
            this.moduleId = moduleId;
        }

        /**
         * No file descriptors are written, so the content flags are 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(this.activityType);
            dest.writeStringList(this.activityStatus);
            dest.writeStringList(this.activityAssigne);
            dest.writeString(this.startDateTime);
            dest.writeString(this.endDateTime);
            dest.writeString(this.owners);
            dest.writeString(this.historyType);
            dest.writeString(this.moduleId);
            dest.writeString(this.ClientRowId);
            dest.writeString(this.ClientName);
            dest.writeString(this.propertyRowId);
            dest.writeString(this.propertyWishName);
            dest.writeString(this.enquiryRowId);
            dest.writeString(this.enquiryWishName);
            dest.writeString(this.teams);
            dest.writeStringList(this.rowIds);
        }


        /**
         * The framework uses this to rebuild a filter from a Parcel; newArray supplies the typed
         * array the Parcel API needs for arrays of filters.
         */
        public static final Parcelable.Creator<ActivityListCurrentFilter> CREATOR = new Parcelable.Creator<ActivityListCurrentFilter>() {
            @Override
            public ActivityListCurrentFilter createFromParcel(Parcel source) {
                return new ActivityListCurrentFilter(source);
            }

            @Override
            public ActivityListCurrentFilter[] newArray(int size) {
                return new ActivityListCurrentFilter[size];
            }
        };

        // Read order must match writeToParcel
        private ActivityListCurrentFilter(Parcel in) {
            // createStringArrayList builds a fresh ArrayList, so an unparcelled filter never
            // shares list objects with the filter that was written.
            this.activityType = in.createStringArrayList();
            this.activityStatus = in.createStringArrayList();
            this.activityAssigne = in.createStringArrayList();
            this.startDateTime = in.readString();
            this.endDateTime = in.readString();
            this.owners = in.readString();
            this.historyType = in.readString();
            this.moduleId = in.readString();
            this.ClientRowId = in.readString();
            this.ClientName = in.readString();
            this.propertyRowId = in.readString();
            this.propertyWishName = in.readString();
            this.enquiryRowId = in.readString();
            this.enquiryWishName = in.readString();
            this.teams = in.readString();
            this.rowIds = in.createStringArrayList();
        }

        /**
         * Used by the provider's constructor; every field starts null, so code that reads the
         * lists must handle null.
         */
        public ActivityListCurrentFilter() {

        }
    }
}
