/*
 * Keeps the in-memory list of activity records behind the activity list screen and loads it one
 * page at a time through a remote DAO. A caller registers an AdapterCallback and a RecyclerView
 * adapter, then calls refreshData with the filter, sort order, page size and page number.
 * refreshData stores them and, when ActivityListFragment.isRetrive is set, builds a SQL-like query
 * from the filter and sends it through RemoteDao. The response callback clears the list on page
 * zero, appends the rows, switches the fragment's static header and error views, and reports no
 * data, fully loaded or loaded to the AdapterCallback. The same list object is handed to the
 * adapter and to callers, so they all see the same entries.
 */
package com.rr.consultants.activity.dataprovider;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.activity.ActivityListFragment;
import com.rr.consultants.activity.ActivityRecyclerViewAdapter;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.utils.AdapterCallback;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DataProvider for Activities.
 */
public class ActivityDataProvider {

    /**
     * Rows per page used by getCurrentPagesize and as the initial pageSize of
     * ActivityListingCurrentPagesize. With pageNo "2" the query offset is 2 * 10 = 20.
     */
    public static final Integer _DEFAULT_PAGE_SIZE = 10;

    /**
     * Key names for other classes to use; none of these five strings is read inside this class.
     */
    public static final String _ACTIVITY_MODE = "_ACTIVITY_MODE";

    public static String DETAIL_KEY = "com.rr.consultants.detail";

    public static String _CURRENT_POS = "current_position";


    public static String _TOTAL_COUNT = "total_count";

    public static String _IS_COMMING_FROM_DUE_ACTIVITY = "comming_from_due_Activity_tag";
    /**
     * Shared instance created lazily by getInstance. It keeps the context of the first caller for
     * as long as it lives.
     */
    private static ActivityDataProvider instance;
    List<ActivityList> activitiesDb;
    private List<ActivityList> listResult;
    /**
     * Last filter passed to refreshData. fetchActivitiesFromRemote reads this field rather than
     * taking the filter as a parameter, so refreshData must run before any fetch.
     */
    private ActivityFilterDataProvider.ActivityListCurrentFilter filter;
    private ActivityListingCurrentPagesize pageSize;
    /**
     * Stored and returned through setPreviousTotal and getPreviousTotal only; nothing else in this
     * class reads it.
     */
    private int mPreviousTotal = 0;
    /**
     * Receiver of load outcomes. It must be set through addCallbackListerner before refreshData,
     * because the offline branch, the callback and the error path all call it without a null
     * check.
     */
    private AdapterCallback mAdapterCallback;
    /**
     * Page number kept as text. Every use parses it with Integer.parseInt, so a non-numeric value
     * throws NumberFormatException.
     */
    private String pageNo;
    /**
     * True when the load comes from a user filter. An empty result then shows the filter error
     * message instead of the generic ones.
     */
    private boolean isFilter;
    /**
     * Backing list for the adapter. Each page's rows are appended to it, loading page zero empties
     * it, and getPropertyItems and getAllFeeds both return this same object.
     */
    private List<ActivityList> activities = new ArrayList<ActivityList>();
    private ActivityRecyclerViewAdapter adapter;
    /**
     * Copied from refreshData. When it is true and the remote page is empty, the local database is
     * checked to choose which empty-state message to show.
     */
    private boolean isCallFromAttach;
    /**
     * Used for the network check, resources and the error layout. The load paths dereference
     * getParentActivity without checks, so it must be set before refreshData.
     */
    private Activity parentActivity;
    /**
     * Sort order from the latest refreshData. It is a separate field from mSortOrder, which is
     * what getCurrentSortorder returns.
     */
    private ActivityListCurrentSortorder sortOrder;
    private Context mContext;

    /**
     * Stores the context and starts mSortOrder at DEFAULT. Every other field is filled in later by
     * the setters and refreshData.
     */
    public ActivityDataProvider(Context context) {
        mContext = context;
        mSortOrder = new ActivityListCurrentSortorder(ActivityListCurrentSortorder.DEFAULT);
    }

    /**
     * Returns the shared provider, creating it under the class lock on the first call. A context
     * passed on any later call is ignored.
     */
    public static ActivityDataProvider getInstance(Context context) {
        synchronized (ActivityDataProvider.class) {
            if (instance == null) {
                instance = new ActivityDataProvider(context);
            }
        }
        return instance;
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    public void setParentActivity(Activity parentActivity) {
        this.parentActivity = parentActivity;
    }

    /**
     * Counts only the rows loaded so far, not a total held by the server.
     */
    public int getTotalCount() {
        return activities.size();
    }

    public ActivityList getItemUsingRID(String propertyRID) {
        for (ActivityList item : activities) {
        }
        return null;
    }

    public List<ActivityList> getPropertyItems() {
        return activities;
    }

    /**
     * Indexes into the loaded list. A position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public ActivityList getItemAt(int position) {
        return activities.get(position);
    }

    /**
     * Empties the shared list and, if an adapter is attached, notifies it. This stops the
     * RecyclerView from keeping positions that no longer exist.
     */
    public void clearList() {
        activities.clear();
        if (adapter != null) {
            _refreshAdaptersInternal();
        }
    }


    /**
     * Saves all arguments in fields, then either starts a remote fetch or shows the no-permission
     * message without contacting the server. Example: with isRetrive false and pageNo "0", it
     * dismisses the application's progress, empties the list, hides the header, shows the message
     * and calls onNoData.
     */
    public void refreshData(ActivityFilterDataProvider.ActivityListCurrentFilter filter,
                            ActivityListCurrentSortorder sortOrder, ActivityListingCurrentPagesize pageSize, String pageNo, boolean isFilter, boolean isCallFromAttach) {

        this.filter = filter;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.isFilter = isFilter;
        this.sortOrder = sortOrder;
        this.isCallFromAttach = isCallFromAttach;
        if (ActivityListFragment.isRetrive) {
            fetchActivitiesFromRemote(pageSize, pageNo, sortOrder);
        } else {
            ((RRCApplication) mContext.getApplicationContext()).dismiss();
            // Only a first-page request wipes the list; for any later page the earlier rows stay.
            if (Integer.parseInt(pageNo) == 0) {
                clearList();
            }
            ActivityListFragment.mActivityHeaderLinearLayout.setVisibility(View.GONE);

            Utils.setListBG(ActivityListFragment.mActivityListErrorLinearLayout, ActivityListFragment.mActivityListBgLinearLayout
                    , getParentActivity(), ActivityListFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.activity_list_no_permission),
                    ActivityListFragment.mSyncNowButton, false);
            mAdapterCallback.onNoData();
        }
    }

    /**
     * Replaces any earlier listener, so only one AdapterCallback is notified at a time.
     */
    public void addCallbackListerner(AdapterCallback adapterCallback) {
        mAdapterCallback = adapterCallback;
    }

    public ActivityRecyclerViewAdapter getRecyclerViewAdapter() {
        return adapter;
    }

    /**
     * When offline, it clears the list and reports onNoInternetConnection without sending any
     * query. When online, it sends the query built from the stored filter through RemoteDao. The
     * callback then updates the views and the listener.
     */
    private void fetchActivitiesFromRemote(ActivityListingCurrentPagesize pageSize, final String pageNo, final ActivityListCurrentSortorder sortOrder) {

        if (NetworkStatus.getInstance(getParentActivity()).isOnline()) {

            IDao<ActivityList> areaDao =
                    new RemoteDao<>(ActivityList.class,
                            ((RRCApplication) mContext.getApplicationContext()));
            String query = getActivityListQuery(pageSize, pageNo, filter, sortOrder);

            Parameters params = new Parameters(query,
                    "activityList", "10", pageNo, "", "", "", "");

            areaDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {

                    // The response is cast to a list of ActivityList without a type check; a
                    // response of any other type fails here with ClassCastException.
                    List<ActivityList> activitiesLst = (List<ActivityList>) response;

                    // Clearing on arrival rather than before the request keeps the old rows on
                    // screen until the new first page is in.
                    if (Integer.parseInt(pageNo) == 0) {
                        clearList();
                    }

                    // An empty filtered result on any page shows the filter error. The header is
                    // hidden only when Utils.isNotEmpty accepts the header view.
                    if (Utils.isEmpty(activitiesLst) && isFilter) {
                        if (Utils.isNotEmpty(ActivityListFragment.mActivityHeaderLinearLayout)) {
                            ActivityListFragment.mActivityHeaderLinearLayout.setVisibility(View.GONE);
                            ActivityListFragment.mActivityListErrorLinearLayout.bringToFront();
                        }
                        Utils.setListBG(ActivityListFragment.mActivityListErrorLinearLayout,
                                ActivityListFragment.mActivityListBgLinearLayout, getParentActivity(),
                                ActivityListFragment.mErrorMsgTextView, getParentActivity().getResources()
                                        .getString(R.string.activity_list_error_filter),
                                ActivityListFragment.mSyncNowButton, false);
                    } else if (Utils.isEmpty(activitiesLst) && !isFilter
                            && Integer.parseInt(pageNo) == 0 && ActivityListFragment.isRetrive) {
                        if (Utils.isNotEmpty(ActivityListFragment.mActivityHeaderLinearLayout)) {
                            ActivityListFragment.mActivityHeaderLinearLayout.setVisibility(View.GONE);
                        }
                        // checkWeathertheActivityPrecent reads up to five local rows. If the
                        // screen was just attached and local rows exist, the no_open_activity
                        // message is used; otherwise the generic error is shown.
                        if (isCallFromAttach && checkWeathertheActivityPrecent() != 0) {
                            Utils.setListBG(ActivityListFragment.mActivityListErrorLinearLayout,
                                    ActivityListFragment.mActivityListBgLinearLayout, getParentActivity(),
                                    ActivityListFragment.mErrorMsgTextView, getParentActivity().getResources()
                                            .getString(R.string.activity_list_error_no_open_activity),
                                    ActivityListFragment.mSyncNowButton, false);
                        } else {
                            Utils.setListBG(ActivityListFragment.mActivityListErrorLinearLayout,
                                    ActivityListFragment.mActivityListBgLinearLayout, getParentActivity(),
                                    ActivityListFragment.mErrorMsgTextView, getParentActivity().getResources()
                                            .getString(R.string.activity_list_error),
                                    ActivityListFragment.mSyncNowButton, false);
                        }
                    } else if (Utils.isEmpty(activitiesLst) && !isFilter && Integer.parseInt(pageNo) == 0
                            && !ActivityListFragment.isRetrive) {
                        // refreshData only fetches when isRetrive is true, so this branch runs
                        // only if that flag became false before the response arrived.
                        ActivityListFragment.mActivityHeaderLinearLayout.setVisibility(View.GONE);
                        Utils.setListBG(ActivityListFragment.mActivityListErrorLinearLayout,
                                ActivityListFragment.mActivityListBgLinearLayout, getParentActivity(),
                                ActivityListFragment.mErrorMsgTextView, getParentActivity().getResources().
                                        getString(R.string.activity_list_no_permission),
                                ActivityListFragment.mSyncNowButton, false);
                    } else if (Utils.isNotEmpty(activitiesLst)) {
                        ActivityListFragment.mActivityHeaderLinearLayout.setVisibility(View.VISIBLE);
                        ActivityListFragment.mActivityListErrorLinearLayout.setVisibility(View.INVISIBLE);
                        // Resource id 0 clears the background drawable from the list background
                        // layout.
                        ActivityListFragment.mActivityListBgLinearLayout.setBackgroundResource(0);
                        _populateInternal(activitiesLst);
                    }

                    // The listener outcome depends on the page returned. An empty page with an
                    // empty adapter means no data. An empty page after earlier pages means
                    // everything is loaded. Any non-empty or null response means more may follow.
                    // Example: page 3 returns 0 rows while the adapter holds 25, so
                    // onDataFullyLoaded is sent. The adapter must be attached here.
                    if (activitiesLst != null && activitiesLst.size() == 0) {
                        if (adapter.getItemCount() == 0) {
                            mAdapterCallback.onNoData();
                        } else {
                            mAdapterCallback.onDataFullyLoaded();
                        }
                    } else {
                        mAdapterCallback.onLoadData();
                    }
                }

                // Any failure drops every loaded row, including rows from earlier pages, and
                // reports onNoData.
                @Override
                public void error(Throwable response) {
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
     * Appends the page under the class lock, the same lock getInstance uses, then refreshes the
     * adapter if one is attached. The parameter shadows the field, so this.activities is where the
     * rows go.
     */
    private void _populateInternal(final List<ActivityList> activities) {
        synchronized (ActivityDataProvider.class) {

            if (activities != null) {
                if (activities.size() == 0) {
                }

                for (ActivityList propertyItem : activities) {
                    this.activities.add(propertyItem);
                }
            }
            if (adapter != null) {
                _refreshAdaptersInternal();
            }
        }
    }

    /**
     * Needs an attached adapter; clearList and _populateInternal check adapter for null before
     * calling this.
     */
    public void _refreshAdaptersInternal() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps only the latest adapter; the loaded list is not touched.
     */
    public void addActivityListingAdapter(ActivityRecyclerViewAdapter activitiesAdapter) {
        if (adapter != null) {
            this.adapter = null;
        }
        this.adapter = activitiesAdapter;
    }

    public void removePropertyListingAdapter() {
    }

    /**
     * Always builds a new holder with the default size of 10, whatever page size was last passed
     * to refreshData.
     */
    public ActivityListingCurrentPagesize getCurrentPagesize() {
        return new ActivityListingCurrentPagesize(_DEFAULT_PAGE_SIZE);
    }

    public List<ActivityList> getAllFeeds() {
        return activities;
    }

    /**
     * Set once in the constructor. refreshData writes sortOrder instead, so getCurrentSortorder
     * returns DEFAULT unless a caller changes the returned object with setSortName.
     */
    private ActivityListCurrentSortorder mSortOrder;

    public ActivityListCurrentSortorder getCurrentSortorder() {
        return mSortOrder;
    }

    public int getPreviousTotal() {
        return mPreviousTotal;
    }

    public void setPreviousTotal(int mPreviousTotal) {
        this.mPreviousTotal = mPreviousTotal;
    }

    /**
     * Runs a synchronous local select capped at five ids, with a null callback. The result is 0 to
     * 5, so it shows whether any local activity exists but not how many.
     */
    public int checkWeathertheActivityPrecent() {
        List<ActivityList> activity;
        int size = 0;

        IDao<ActivityList> databaseDao = new DatabaseDao<>(
                ActivityList.class, mContext.getApplicationContext());

        Parameters params = new Parameters("select id FROM activitylist LIMIT " + "5", "activitylist");
        activity = databaseDao.select(params, null);
        if (Utils.isNotEmpty(activity)) {
            size = activity.size();
        }
        return size;
    }


    /**
     * Builds the query in steps: a fixed projection joining client, broker, property, enquiry and
     * website, then one "and"-terminated clause for each filter part that is set, then a trim of
     * the trailing keyword, an order clause and LIMIT/OFFSET. Each value from the filter goes
     * through escapeLiteral before it is quoted. The filter must be non-null.
     */
    private String getActivityListQuery(ActivityListingCurrentPagesize pageSize, String pageNo, ActivityFilterDataProvider.ActivityListCurrentFilter filter, ActivityListCurrentSortorder sortOrder) {

        StringBuilder query;
        query = new StringBuilder();

        // The text ends with "where " so that each filter block below can add its clause followed
        // by "and ".
        query.append("select a.rowID as rowID,a.actionItemID as actionItemID,a.description as description," +
                "a.activityType as activityType,a.startDateTime as startDateTime," +
                "a.endDateTime as endDateTime,a.status as status,a.severity as severity," +
                "a.sendAssignmentNotificationToEmployee as sendAssignmentNotificationToEmployee," +
                "a.sendReminderToEmployee as sendReminderToEmployee," +
                "a.sendReminderToClient as sendReminderToClient," +
                "a.sendReminderToBroker as sendReminderToBroker," +
                "a.overdueReminderSent as overdueReminderSent," +
                "a.clientOverdueReminderSent as clientOverdueReminderSent," +
                "a.brokerOverdueReminderSent as brokerOverdueReminderSent," +
                "a.comments as comments,a.isCompleted as isCompleted," +
                "a.reminderDismissed as reminderDismissed," +
                "a.activityDuration as activityDuration," +
                "a.callType as callType," +
                "w.domainName as website," +
                "a.callDuration as callDuration," +
                "a.callRecordingURL as callRecordingURL," +
                "a.callerNumber as callerNumber," +
                "a.captureModule as captureModule," +
                "a.device as device," +
                "a.keyword as keyword," +
                "a.placement as placement," +
                "a.ipAddress as ipAddress," +
                "a.moreInfo as moreInfo," +
                "a.reminderUnits as reminderUnits," +
                "a.reminderNumberOfUnits as reminderNumberOfUnits," +
                "a.actualReminderDateTime as actualReminderDateTime," +
                "a.clientReminderUnits as clientReminderUnits," +
                "a.clientReminderNumberOfUnits as clientReminderNumberOfUnits," +
                "a.clientActualReminderDateTime as clientActualReminderDateTime," +
                "a.brokerReminderUnits as brokerReminderUnits," +
                "a.brokerReminderNumberOfUnits as brokerReminderNumberOfUnits," +
                "a.brokerActualReminderDateTime as brokerActualReminderDateTime," +
                "a.location as location," +
                "a.webActivityType as webActivityType," +
                "a.webActivityXML as webActivityXML," +
                "a.isMigrated as isMigrated," +
                "a.owners as owners,"+
                "a.teams as teams,"+
                "c.rowID as client," +
                "c.firstName as clientFirstName," +
                "c.lastName as clientLastName," +
                "c.mobileNoCountryCode as clientMobileNoCountryCode, " +
                "c.offPhone as clientOffPhone, " +
                "c.clientSourceType as clientSourceType, " +
                "c.organization as clientOrganizationName, " +
                "c.emailID as clientEmail, " +
                "c.mobileNoNonConcat as clientMobileNo," +
                "b.rowID as broker," +
                "b.firstName as brokerFirstName," +
                "b.lastName as brokerLastName," +
                "b.mobileNoNonConcat as brokerMobileNo, " +
                "b.mobileNoCountryCode as brokerMobileNoCountryCode, " +
                "b.offPhone as brokerOffPhone, " +
                "b.clientSourceType as brokerSourceType, " +
                "b.organization as brokerOrganizationName, " +
                "b.emailID as brokerEmail, " +
                "p.rowID as property," +
                "e.rowID as enquiry from VRRActivityList a left join a.client as c left join a.broker as b left join a.property as p left join a.enquiry as e left join a.website as w  where ");

        // Types are joined with OR inside one group and matched as substrings with LIKE. Example:
        // types A and B give "(a.activityType LIKE '%A%' or a.activityType LIKE '%B%' ) and ".
        List<String> TypeList = filter.getActivityType();
        if (TypeList != null && TypeList.size() > 0) {
            for (int count = 0; count < TypeList.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }
                query.append("a.activityType LIKE '%" + escapeLiteral(TypeList.get(count)) + "%' ");

                if (count == TypeList.size() - 1) {
                    query.append(") and ");
                }
            }
        }

        // Row ids use exact equality. One id x gives "( a.rowID = 'x' )" followed by " and ".
        if (filter.getRowIds() != null && Utils.isNotEmpty(filter.getRowIds())) {
            for (int i = 0; i < filter.getRowIds().size(); i++) {
                if (i == 0) {
                    query.append("(");
                }
                query.append(" a.rowID = '" + escapeLiteral(filter.getRowIds().get(i)) + "'");
                if (i < filter.getRowIds().size() - 1) {
                    query.append(" or ");
                }
                if (i == filter.getRowIds().size() - 1) {
                    query.append(" )");
                }
            }

            query.append(" and ");
        }

        // Statuses follow the same OR-group pattern as types, matched against a.status.
        List<String> StatusList = filter.getActivityStatus();
        if (StatusList != null && StatusList.size() > 0) {
            for (int count = 0; count < StatusList.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }
                query.append("a.status LIKE '%" + escapeLiteral(StatusList.get(count)) + "%' ");

                if (count == StatusList.size() - 1) {
                    query.append(") and ");
                }
            }
        }


        if (Utils.isNotEmpty(filter.getClientRowId())) {
            query.append("c.rowID = '" + escapeLiteral(filter.getClientRowId()) + "'  and ");
        }


        // Teams arrive as one comma-separated string. Each piece has every '#' removed and is
        // trimmed, so "#t1, #t2" gives LIKE '%t1%' or LIKE '%t2%'.
        if (Utils.isNotEmpty(filter.getTeams())) {
            List<String> activityAssigneList = Arrays.asList(filter.getTeams().split(","));
            if (activityAssigneList != null && activityAssigneList.size() > 0) {
                for (int count = 0; count < activityAssigneList.size(); count++) {
                    if (count != 0) {
                        query.append("or ");
                    }
                    if (count == 0) {
                        query.append("(");
                    }
                    String mAssigne = activityAssigneList.get(count).replace("#", "").trim();
                    query.append("a.teams LIKE '%" + escapeLiteral(mAssigne) + "%' ");

                    if (count == activityAssigneList.size() - 1) {
                        query.append(") and ");
                    }
                }
            }
        }
        // Owners are split on commas in the same way but are neither trimmed nor stripped of '#',
        // so a space after a comma stays in the pattern.
        if (Utils.isNotEmpty(filter.getOwners())) {
            List<String> activityAssigneList = Arrays.asList(filter.getOwners().split(","));
            if (activityAssigneList != null && activityAssigneList.size() > 0) {
                for (int count = 0; count < activityAssigneList.size(); count++) {
                    if (count != 0) {
                        query.append("or ");
                    }
                    if (count == 0) {
                        query.append("(");
                    }
                    query.append("a.owners LIKE '%" + escapeLiteral(activityAssigneList.get(count)) + "%' ");

                    if (count == activityAssigneList.size() - 1) {
                        query.append(") and ");
                    }
                }
            }
        }

        if (Utils.isNotEmpty(filter.getPropertyRowId())) {
            query.append("p.rowID = '" + escapeLiteral(filter.getPropertyRowId()) + "'  and ");
        }

        if (Utils.isNotEmpty(filter.getEnquiryRowId())) {
            query.append("e.rowID = '" + escapeLiteral(filter.getEnquiryRowId()) + "'  and ");
        }

        // Applies only when both history type and module id are set. The type chooses the joined
        // entity to compare the id with, and the broker column is always added with OR. Example:
        // client type with id X gives "(c.rowID =  'X' or b.rowID = 'X')".
        if (Utils.isNotEmpty(filter.getHistoryType()) && Utils.isNotEmpty(filter.getModuleId())) {
            String moduleType = "";
            if (filter.getHistoryType().equalsIgnoreCase(ActivityFilterDataProvider.FILTER_PROPERTY)) {
                moduleType = "p.rowID = ";
            } else if (filter.getHistoryType().equalsIgnoreCase(ActivityFilterDataProvider.FILTER_ENQUIRY)) {
                moduleType = "e.rowID = ";
            } else if (filter.getHistoryType().equalsIgnoreCase(ActivityFilterDataProvider.FILTER_CLIENT)) {
                moduleType = "c.rowID = ";
            }
            String moduleId = escapeLiteral(filter.getModuleId());
            query.append("(" + moduleType + " '" + moduleId + "' or b.rowID = '" + moduleId + "')  and ");
        }

        // With both dates set, start time must fall in a BETWEEN range. With only a start date,
        // start time must be on or after it. With only an end date, the end column must be on or
        // before it. The values are compared as quoted text.
        if (Utils.isNotEmpty(filter.getStartDateTime()) && Utils.isNotEmpty(filter.getEndDateTime())) {
            query.append("(a.startDateTime between '" + escapeLiteral(filter.getStartDateTime()) + "' AND '" + escapeLiteral(filter.getEndDateTime()) + "') and ");
        } else if (Utils.isNotEmpty(filter.getStartDateTime()) && Utils.isEmpty(filter.getEndDateTime())) {
            query.append("a.startDateTime >= ('" + escapeLiteral(filter.getStartDateTime()) + "') and ");
        } else if (Utils.isEmpty(filter.getStartDateTime()) && Utils.isNotEmpty(filter.getEndDateTime())) {
            query.append("a.endDateTime <= ('" + escapeLiteral(filter.getEndDateTime()) + "') and ");
        }

        // Removes the keyword left dangling by the builder: "where " (6 characters) when no filter
        // was added, otherwise the last "and " (4 characters). The space before it is kept, so
        // "order by" follows a space.
        String temp;
        temp = query.toString();
        if (temp.endsWith("where ")) {
            temp = query.substring(0, temp.length() - 6);
        } else if (temp.endsWith("and ")) {
            temp = query.substring(0, temp.length() - 4);
        }
        query = new StringBuilder(temp);

        // Only the three date codes add an order clause. Any other sortName, such as the price or
        // budget codes, adds nothing, and the text goes straight on to LIMIT.
        switch (sortOrder.sortName) {
            case ActivityListCurrentSortorder.DATE_HIGH_LOW:
                query.append("order by a.lastUpd desc");
                break;
            case ActivityListCurrentSortorder.DATE_LOW_HIGH:
                query.append("order by a.lastUpd ASC");
                break;
            case ActivityListCurrentSortorder.DEFAULT:
                query.append("order by a.lastUpd DESC");
                break;
        }

        // The offset is the page number times the page size; pageNo "3" with size 10 gives LIMIT
        // 10 OFFSET 30.
        query.append(" LIMIT " + pageSize.pageSize + " OFFSET " + (Integer.parseInt(pageNo) * pageSize.pageSize));

        Log.i("ActivityQuery",query.toString());
        return query.toString();

    }

    /**
     * Doubles each single quote so a quote inside the value stays part of the SQL literal: it's
     * becomes it''s. String.valueOf turns null into the text "null".
     */
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Removes and returns the row at that position; the adapter is not notified here.
     */
    public ActivityList removeItemAt(int clickedPosition) {
        return activities.remove(clickedPosition);
    }

    public enum Activity_Mode {
        EDIT, POST
    }

    /**
     * Mutable holder. The constructor argument always replaces the field's initial value.
     */
    public static class ActivityListingCurrentPagesize {
        public int pageSize = _DEFAULT_PAGE_SIZE;

        public ActivityListingCurrentPagesize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /**
     * Holder for a sort code. Only DEFAULT, DATE_HIGH_LOW and DATE_LOW_HIGH change the query built
     * in this class.
     */
    public static class ActivityListCurrentSortorder {
        public static final String DEFAULT = "DATE";
        public static final String DATE_HIGH_LOW = "DHL";
        public static final String DATE_LOW_HIGH = "DLH";
        public static final String PRICE_HIGH_LOW = "PHL";
        public static final String PRICE_LOW_HIGH = "PLH";
        public static final String BUDGET_HIGH_LOW = "BHL";
        public static final String BUDGET_LOW_HIGH = "BLH";
        public static final String RENT_HIGH_LOW = "RHL";
        public static final String RENT_LOW_HIGH = "RLH";
        public String sortName;

        public ActivityListCurrentSortorder(String sortName) {
            this.sortName = sortName;
        }

        public void setSortName(String sortName) {
            this.sortName = sortName;
        }

        /**
         * Two orders are equal when their sort codes match ignoring case, so "dhl" equals "DHL".
         */
        @Override
        public boolean equals(Object o) {
            ActivityListCurrentSortorder obj = (ActivityListCurrentSortorder) o;
            return this.sortName.equalsIgnoreCase(obj.sortName);
        }
    }


}
