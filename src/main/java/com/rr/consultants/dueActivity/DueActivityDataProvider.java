/*
 * Loads the current user's due activities from a remote service into one shared list that a list
 * adapter renders page by page. A screen gets the single instance with getInstance and attaches
 * its activity, adapter and AdapterCallback. It then calls refreshData with a page number: page
 * "0" replaces the list, while later pages append to it. Depending on permission, network state
 * and result size, the provider shows an error text on the listing screen and reports onNoData,
 * onDataFullyLoaded, onLoadData or onNoInternetConnection to the callback. Sort orders and page
 * sizes travel as the small holder classes at the end.
 */
package com.rr.consultants.dueActivity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.utils.AdapterCallback;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DueActivityDataProvider {
    public static final Integer _DEFAULT_PAGE_SIZE = 10;
    public static String DETAIL_KEY = "com.rr.consultants.detail";
    private static DueActivityDataProvider instance;
    private dueListAdapter adapter;
    private Activity parentActivity;
    private AdapterCallback mAdapterCallback;
    /**
     * Backing list read by the adapter. It grows as each fetched page is appended and is emptied
     * by clearList.
     */
    private List<ActivityList> dueActivities = new ArrayList<>();
    private String pageNo;
    private DueActivityListingCurrentPagesize pageSize;
    private DueActivityListCurrentSortorder mSortOrder;
    private int mPreviousTotal = 0;
    private Context mContext;

    public DueActivityDataProvider(Context context) {
        mContext = context;
        mSortOrder = new DueActivityListCurrentSortorder(DueActivityListCurrentSortorder.DEFAULT);


    }

    /**
     * The instance is created once under the class lock and keeps the context from that first
     * call. Later calls return the same instance whatever context they pass.
     */
    public static DueActivityDataProvider getInstance(Context context) {
        synchronized (DueActivityDataProvider.class) {
            if (instance == null)
                instance = new DueActivityDataProvider(context);
            return instance;
        }

    }

    public Activity getParentActivity() {
        return this.parentActivity;
    }

    public void setParentActivity(Activity activity) {
        this.parentActivity = activity;
    }

    public int getTotalCount() {
        return dueActivities.size();
    }

    public ActivityList getItemAt(int index) {

        return dueActivities.get(index);
    }

    /**
     * Refreshes the adapter only when one is attached, so this can run before the screen wires up
     * its adapter.
     */
    public void clearList() {

        dueActivities.clear();
        if (adapter != null)
            _refreshAdaptersInternal();
    }

    /**
     * Requires addCallBackListener and setParentActivity to have been called first, since both are
     * used without null checks. currentPageNo must be an integer string, or parseInt throws. When
     * listOfDueActivity.isRetrive is false, no request is made: the progress is dismissed, page 0
     * empties the list, the no-permission text is shown and onNoData is reported.
     */
    public void refreshData(DueActivityListCurrentSortorder currentSortorder, DueActivityListingCurrentPagesize currentPageSize, String currentPageNo) {
        this.pageSize = currentPageSize;
        this.pageNo = currentPageNo;
        /** Update any cached attributes */
        this.mSortOrder = currentSortorder;


        if (listOfDueActivity.isRetrive) {

            fetchDueActivitiesFromRemote(currentPageSize, currentPageNo, currentSortorder);

        } else {
            ((RRCApplication) mContext.getApplicationContext()).dismiss();
            if (Integer.parseInt(currentPageNo) == 0) {
                clearList();
            }


            Utils.setListBG(listOfDueActivity.mDueActivityListErrorLinearLayout, null, this.getParentActivity(), listOfDueActivity.mDueActivityErrorMsgTextView, this.getParentActivity().getResources().getString(R.string.due_activity_list_no_permission), null, false);


            mAdapterCallback.onNoData();
        }

    }

    private void fetchDueActivitiesFromRemote(DueActivityListingCurrentPagesize currentPageSize, final String currentPageNo, DueActivityListCurrentSortorder currentSortorder) {

        // When offline, nothing is requested: the list is cleared and onNoInternetConnection is
        // reported.
        if (NetworkStatus.getInstance(this.getParentActivity()).isOnline()) {


            IDao<ActivityList> areaDao = new RemoteDao<>(ActivityList.class, ((RRCApplication) mContext.getApplicationContext()));

            String query = getDueActivityListQuery(currentPageSize, currentPageNo, currentSortorder);
            // The page number reaches the service only through these parameters; the query text is
            // the same for every page.
            Parameters params = new Parameters(query, "activityList", "10", currentPageNo, "", "", "", "");


            areaDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object object) {
                    List<ActivityList> list = (List<ActivityList>) object;


                    // Page 0 clears the list before anything is added, so a first-page load
                    // replaces earlier results instead of appending to them.
                    if (Integer.parseInt(currentPageNo) == 0) {
                        clearList();
                    }
                    // An empty result shows the due-activity error text, and only a non-empty
                    // result is appended to the shared list.
                    if (Utils.isEmpty(list)) {

                        Utils.setListBG(listOfDueActivity.mDueActivityListErrorLinearLayout, null, getParentActivity(), listOfDueActivity.mDueActivityErrorMsgTextView, getParentActivity().getResources().getString(R.string.dueActivityList_error), null, false);

                    } else if (Utils.isEmpty(list) && (Integer.parseInt(currentPageNo) == 0) && (listOfDueActivity.isRetrive)) {
                        Utils.setListBG(listOfDueActivity.mDueActivityListErrorLinearLayout, null, getParentActivity(), listOfDueActivity.mDueActivityErrorMsgTextView, getParentActivity().getResources().getString(R.string.dueActivityList_error), null, false);
                    } else if (Utils.isEmpty(list) && (Integer.parseInt(currentPageNo) == 0) && (!listOfDueActivity.isRetrive)) {
                        Utils.setListBG(listOfDueActivity.mDueActivityListErrorLinearLayout, null, getParentActivity(), listOfDueActivity.mDueActivityErrorMsgTextView, getParentActivity().getResources().getString(R.string.due_activity_list_no_permission), null, false);
                    } else if (Utils.isNotEmpty(list)) {

                        _populateInternal(list);
                    }
                    // An empty list with nothing in the adapter gives onNoData. An empty list
                    // after earlier pages means everything is loaded: for example, page 3
                    // returning 0 rows while 20 are shown gives onDataFullyLoaded. Anything else,
                    // including a null list, gives onLoadData. The adapter must be attached by
                    // now, since getItemCount is called on it.
                    if (list != null && list.size() == 0) {
                        if (adapter.getItemCount() == 0) {
                            mAdapterCallback.onNoData();
                        } else {
                            mAdapterCallback.onDataFullyLoaded();

                        }
                    } else {
                        mAdapterCallback.onLoadData();
                    }

                }

                // Any remote failure dismisses the progress, empties the list and reports
                // onNoData, even if earlier pages had loaded.
                @Override
                public void error(Throwable throwable) {
                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                    clearList();
                    mAdapterCallback.onNoData();

                }

            });

        } else {
            clearList();
            mAdapterCallback.onNoInternetConnection();
        }
    }

    /**
     * Selects open, non-dismissed activities whose reminder time has passed and whose owners text
     * contains the login name between hash marks, earliest start first. For a login of agent1, the
     * filter is owners like '%#agent1#%', which matches "#agent1#agent2#".
     */
    private String getDueActivityListQuery(DueActivityListingCurrentPagesize currentPageSize, String currentPageNo, DueActivityListCurrentSortorder currentSortorder) {
        String loginName = SharedPreferencesManager.getInstance(mContext).getValue("username");
        // Escape single quotes so the login name stays inside the string literal
        String safeLoginName = loginName == null ? null : loginName.replace("'", "''");
        StringBuilder finalQuery = new StringBuilder();
        finalQuery.append("select p.rowID as rowID,p.actionItemID as actionItemID,p.description as description,p.activityType as " +
                "activityType, p.lastUpd as lastUpd, p.startDateTime as startDateTime,p.endDateTime as endDateTime,p.status as status," +
                "p.actualReminderDateTime as actualReminderDateTime, p.reminderDismissed as reminderDismissed,p.owners as owners," +
                "p.teams as teams, c.rowID as client, c.firstName as clientFirstName, c.lastName as clientLastName, " +
                "c.mobileNoNonConcat as clientMobileNo," +
                "pr.rowID as property,pr.propertyID as propertyID,pr.propertyName as propertyName," +
                "b.rowID as broker from VRRActivityList p left join p.client as c " +
                "left join p.broker as b left join p.property as pr where p.status = 'Open' " +
                " and p.reminderDismissed = 'No' " +
                " and p.actualReminderDateTime <= NOW() and p.owners like '%#" + safeLoginName + "#%' " +
                "order by p.startDateTime ASC LIMIT 10 OFFSET 0 ");
        Log.i("dueActivityQuery", finalQuery.toString());

        return finalQuery.toString();
    }

    public void _refreshAdaptersInternal() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Appends under the same class lock that getInstance uses, then refreshes the adapter if one
     * is attached.
     */
    private void _populateInternal(List<ActivityList> list) {


        synchronized (DueActivityDataProvider.class) {

            if (dueActivities != null) {
                if (dueActivities.size() == 0) {

                }

                for (ActivityList activityList : list) {
                    dueActivities.add(activityList);
                }
            }

            if (adapter != null)
                _refreshAdaptersInternal();
        }

    }

    public void addCallBackListener(AdapterCallback adapterCallback) {
        this.mAdapterCallback = adapterCallback;
    }

    public dueListAdapter getDueListAdapter() {
        return adapter;
    }

    /**
     * Only one adapter is held. Attaching a new one replaces the previous adapter, which then gets
     * no further refreshes.
     */
    public void addDueActivityListingAdapter(dueListAdapter adapter) {
        if (this.adapter != null)
            this.adapter = null;

        this.adapter = adapter;
    }

    /**
     * Returns a new holder with the default size of 10 on each call, not the size last passed to
     * refreshData.
     */
    public DueActivityListingCurrentPagesize getCurrentPageSize() {
        return new DueActivityListingCurrentPagesize(_DEFAULT_PAGE_SIZE);
    }

    /**
     * Returns the live list, so a caller's changes show up in the provider and in getTotalCount.
     */
    public List<ActivityList> getAllDueActivities() {
        return dueActivities;
    }

    public int getmPreviousTotal() {
        return mPreviousTotal;
    }

    public void setmPreviousTotal(int mPreviousTotal) {
        this.mPreviousTotal = mPreviousTotal;
    }

    /**
     * Removal does not refresh the adapter, so the caller must notify it.
     */
    public ActivityList removeItemAt(int index) {
        return dueActivities.remove(index);
    }

    public void removeItem(ActivityList item) {
        dueActivities.remove(item);
    }

    /**
     * Holds a sort code as a string; the constants are the known codes, and the provider's
     * constructor starts with DEFAULT.
     */
    public static class DueActivityListCurrentSortorder {
        public static final String DEFAULT = "DATE";
        public static final String DATE_LOW_HIGH = "DLH";
        public static final String DATE_HIGH_LOW = "DHL";
        public static final String RENT_LOW_HIGH = "RLH";
        public static final String RENT_HIGH_LOW = "RHL";
        public static final String BUDGET_LOW_HIGH = "BLH";
        public static final String BUDGET_HIGH_LOW = "BHL";
        public static final String PRICE_LOW_HIGH = "PLH";
        public static final String PRICE_HIGH_LOW = "PHL";
        public String sortName;


        public DueActivityListCurrentSortorder(String sortOrder) {
            this.sortName = sortOrder;
        }

        public void setSortName(String sortName) {
            this.sortName = sortName;
        }

        /**
         * Two sort orders are equal when their codes match ignoring case, so "dlh" equals
         * DATE_LOW_HIGH.
         */
        @Override
        public boolean equals(Object o) {
            DueActivityListCurrentSortorder sObj = ((DueActivityListCurrentSortorder) o);
            return this.sortName.equalsIgnoreCase(sObj.sortName);
        }


    }

    /**
     * Holds a page size. The field's default of 10 is overwritten by the constructor argument.
     */
    public static class DueActivityListingCurrentPagesize {
        public int pageSize = _DEFAULT_PAGE_SIZE;

        public DueActivityListingCurrentPagesize(int size) {
            this.pageSize = size;

        }
    }
}
