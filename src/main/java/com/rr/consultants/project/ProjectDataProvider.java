/*
 * Keeps one shared list of projects for a recycler adapter and fills it a page at a time from a
 * remote service. refreshData stores the filter, sort order, page size and page number in fields.
 * When the list fragment's static isRetrive flag is set, it then calls fetchProjectsFromRemote,
 * which builds a query string with getProjectQuery from those fields and sends it through a
 * RemoteDao. The response callback clears the list for page 0, appends the rows, updates the
 * fragment's static views and reports the result to the registered AdapterCallback. Register the
 * callback and set the parent activity before calling refreshData, because both are used without
 * null checks. formQuery builds a second SQL string for the same filters, with LIMIT and OFFSET.
 */
package com.rr.consultants.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.calltoaction.HelpActivity;
import com.rr.consultants.model.Project;
import com.rr.consultants.utils.AdapterCallback;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Meant to be used as a process-wide instance through getInstance. The constructor is still
 * public, so calling it directly creates a separate provider with its own list, adapter and
 * callback.
 */
public class ProjectDataProvider {
    private  List<Project> propertiesDb;
    public static final String _PROJECT_MODE = "_PROJECT_MODE";
    /**
     * Created lazily, under the class lock, by the first getInstance call. It then lives for the
     * whole process and keeps the context it was first given.
     */
    private static ProjectDataProvider instance;
    /**
     * Default size for ProjectListingCurrentPagesize and the value getCurrentPagesize returns. The
     * remote request in fetchProjectsFromRemote passes its own literal "10" instead of reading
     * this constant.
     */
    public static final Integer _DEFAULT_PAGE_SIZE = 10;
    /**
     * Only read and written through getPreviousTotal and setPreviousTotal. Nothing in this class
     * computes it.
     */
    private int mPreviousTotal = 0;
    public static String DETAIL_KEY = "com.rr.consultants.detail";
    public static String _CURRENT_POS = "current_position";
    public static String _TOTAL_COUNT = "total_count";

    /**
     * Keeps a single listener, so each call replaces the previous one. The fetch paths call it
     * without a null check, so register it before refreshData runs.
     */
    public void addCallbackListerner(AdapterCallback mAdapterCallback) {
        this.mAdapterCallback = mAdapterCallback;
    }

    private AdapterCallback mAdapterCallback;
    /**
     * The live list behind the adapter. getProjectItems and getAllFeeds return this same instance,
     * so any change a caller makes to it changes what the adapter shows.
     */
    private List<Project> projects = new ArrayList<Project>();
    /**
     * Stored from the first getInstance call. Its application context is cast to RRCApplication
     * for the DAO and for dismiss, and it is also used to start HelpActivity.
     */
    private Context mContext;
    /**
     * Used for the network check and for the resource strings in the error messages. refreshData
     * and fetchProjectsFromRemote dereference it, so it must be set first.
     */
    private Activity parentActivity;
    private RecyclerViewProjectAdapter adapter;
    /**
     * The default sort order that getCurrentSortorder hands out. It is a separate object from the
     * sortOrder field that the query builders read.
     */
    ProjectListCurrentSortorder mSortOrder;

    private ProjectListingCurrentPagesize pageSize;
    /**
     * filter and sortOrder are recorded by refreshData and read by both query builders. A new
     * refreshData call overwrites them, and so changes every later query.
     */
    private ProjectFilterDataProvider.ProjectListCurrentFilter filter;
    private String pageNo;
    private List<Project> listResult;
    private boolean isFilter;
    private ProjectListCurrentSortorder sortOrder;

    public enum project_Mode {
        EDIT ,
        CREATE
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing provider. The field
     * initializer is always overwritten by the constructor argument.
     */
    public class ProjectListingCurrentPagesize {
        public int pageSize = _DEFAULT_PAGE_SIZE;
        public ProjectListingCurrentPagesize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /**
     * The class-level lock stops two threads from each creating an instance. The context argument
     * matters only on the first call; later calls ignore it.
     */
    public static ProjectDataProvider getInstance(Context context) {
        synchronized (ProjectDataProvider.class) {
            if (instance == null) {
                instance = new ProjectDataProvider(context);
            }
            return instance;
        }
    }

    /**
     * Starts with the DEFAULT sort code. The adapter, callback and parent activity stay null until
     * their setters are called.
     */
    public ProjectDataProvider(Context context) {
        this.mContext = context;
        mSortOrder = new ProjectListCurrentSortorder(ProjectListCurrentSortorder.DEFAULT);
    }

    public RecyclerViewProjectAdapter getRecyclerViewAdapter() {
        return adapter;
    }


    public Activity getParentActivity() {
        return parentActivity;
    }

    public void setParentActivity(Activity parentActivity) {
        this.parentActivity = parentActivity;
    }

    /**
     * Counts only the rows loaded so far into the local list, not a total held by the server.
     */
    public int getTotalCount() {
        return projects.size();
    }

    /**
     * A linear scan that returns the first project whose row ID equals the argument, or null if
     * none does. The call is getRowID().equals(projectRID), so a null argument simply matches
     * nothing.
     */
    public Project getItemUsingRID(String projectRID) {
        Project project = null;
        Iterator<Project> iterator = projects.iterator();
        while(iterator.hasNext()) {
            Project property = iterator.next();
            if (property.getRowID().equals(projectRID)) {
                project = property;
                break;
            }
        }

        return project;
    }


    public List<Project> getProjectItems() {
        return projects;
    }

    /**
     * Reads the shared list directly. A position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public Project getItemAt(int position) {
        Project project = null;
        project = projects.get(position);
        return project;
    }

    /**
     * Clears the list before notifying, so the adapter redraws an empty list straight away.
     */
    public void clearList() {
        projects.clear();
        if (adapter != null) {
            _refreshAdaptersInternal();
        }
    }

    /**
     * Records all five arguments before branching, because the remote callback and getProjectQuery
     * read isFilter, filter and sortOrder from the fields rather than from parameters.
     */
    public void refreshData(ProjectFilterDataProvider.ProjectListCurrentFilter filter,
                            ProjectListCurrentSortorder sortOrder, ProjectListingCurrentPagesize pageSize,
                            String pageNo, boolean isFilter) {
        this.filter = filter;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.isFilter = isFilter;
        this.sortOrder = sortOrder;

        // isRetrive is a static flag on ProjectListFragment. When it is false, no request is sent:
        // the no-permission message is shown and the callback gets onNoData.
        if(ProjectListFragment.isRetrive) {
            fetchProjectsFromRemote(pageSize, pageNo, filter, sortOrder);
        }else {
            Utils.setListBG(ProjectListFragment.mProjectListErrorLinearLayout,
                    ProjectListFragment.mprojectListBgLinearLayout, getParentActivity(),
                    ProjectListFragment.mErrorMsgTextView,
                    getParentActivity().getResources().getString(R.string.pro_list_no_permission),
                    ProjectListFragment.mSyncNowButton,
                    false);
            mAdapterCallback.onNoData();
        }
    }


    /**
     * Runs only while the device reports that it is online. Otherwise it empties the list and
     * reports onNoInternetConnection. All result handling happens in the RemoteServiceCallback
     * below.
     */
    private void fetchProjectsFromRemote(
            ProjectListingCurrentPagesize pageSize, String pageNo,
            ProjectFilterDataProvider.ProjectListCurrentFilter filter,
            ProjectListCurrentSortorder sortOrder) {
        if (NetworkStatus.getInstance(getParentActivity()).isOnline()) {
            IDao<Project> projectDao = new RemoteDao<>(Project.class,
                    ((RRCApplication) (mContext.getApplicationContext())));
            // getProjectQuery reads the filter and sortOrder fields, not this method's parameters.
            // They hold the same values only because refreshData assigns the fields first.
            String query = getProjectQuery();

            // The page number is passed through as a string, together with a fixed "10" and
            // several empty strings. The query text holds all the filtering and ordering.
            Parameters params = new Parameters(query, "project", "10",
                    pageNo, "", "", "", "");

            projectDao.select(params, new RemoteServiceCallback() {

                @Override
                public void callback(Object response) {

                    // This local name hides the projects field. Inside the callback, "projects"
                    // means the response rows, while clearList and _populateInternal act on the
                    // field.
                    List<Project> projects = (List<Project>) response;
                    ((RRCApplication) (mContext.getApplicationContext())).dismiss();
                    // A response for page 0 replaces the list, and later pages append to it. A
                    // pageNo that is not numeric throws NumberFormatException here.
                    if (Integer.parseInt(pageNo) == 0) {
                        clearList();
                    }

                    // The static flag is read again when the response arrives, because it may have
                    // changed while the request was in flight.
                    if (!ProjectListFragment.isRetrive) {
                        Utils.setListBG(ProjectListFragment.mProjectListErrorLinearLayout,
                                ProjectListFragment.mprojectListBgLinearLayout,
                                getParentActivity(),ProjectListFragment.mErrorMsgTextView,
                                getParentActivity().getResources().getString(R.string.pro_list_no_permission),
                                ProjectListFragment.mSyncNowButton, false);
                    }else {
                        // An empty first page with a filter applied shows the filter error
                        // message. The error layout is brought to the front first so the message
                        // sits above the list background.
                        if (Utils.isEmpty(projects) && isFilter && Integer.parseInt(pageNo) == 0) {
                            ProjectListFragment.mProjectListErrorLinearLayout.bringToFront();
                            Utils.setListBG(ProjectListFragment.mProjectListErrorLinearLayout,
                                    ProjectListFragment.mprojectListBgLinearLayout,
                                    getParentActivity(),
                                    ProjectListFragment.mErrorMsgTextView,
                                    getParentActivity().getResources().getString(R.string.pro_list_error_filter),
                                    ProjectListFragment.mSyncNowButton, false);

                        } else if(Utils.isEmpty(projects) && !isFilter && !ProjectListFragment.isRetrive) {
                            Utils.setListBG(ProjectListFragment.mProjectListErrorLinearLayout,
                                    ProjectListFragment.mprojectListBgLinearLayout,
                                    getParentActivity(),
                                    ProjectListFragment.mErrorMsgTextView,
                                    getParentActivity().getResources().getString(R.string.pro_list_no_permission),
                                    ProjectListFragment.mSyncNowButton, false);
                        } else if(Utils.isEmpty(projects) && !isFilter && ProjectListFragment.isRetrive) {
                            // An empty result with no filter shows the sync message. This is the
                            // only setListBG call in the callback that passes true as its last
                            // argument.
                            Utils.setListBG(ProjectListFragment.mProjectListErrorLinearLayout,
                                    ProjectListFragment.mprojectListBgLinearLayout,
                                    getParentActivity(),
                                    ProjectListFragment.mErrorMsgTextView,
                                    getParentActivity().getResources().getString(R.string.pro_list_error_sync),
                                    ProjectListFragment.mSyncNowButton, true);
                        } else if (Utils.isNotEmpty(projects)) {
                            // For a non-empty result, the error layout is hidden and the list
                            // background resource is cleared before the rows are appended and the
                            // adapter is notified.
                            ProjectListFragment.mProjectListErrorLinearLayout.setVisibility(View.INVISIBLE);
                            ProjectListFragment.mprojectListBgLinearLayout.setBackgroundResource(0);
                            _populateInternal(projects);
                            // When the fragment's static matchingProject flag is set, HelpActivity
                            // opens with Type "project". FLAG_ACTIVITY_NEW_TASK is needed because
                            // mContext may not be an Activity, and Android requires that flag to
                            // start an activity from a non-Activity context.
                            if (ProjectListFragment.matchingProject) {
                                Intent intent = (new Intent(new Intent(mContext, HelpActivity.class)));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("Type", "project");
                                mContext.startActivity(intent);
                            }
                        }

                    }
                    // An empty response reports onNoData if the adapter holds nothing, and
                    // onDataFullyLoaded otherwise. For example, a third page with 0 rows after 20
                    // loaded rows reports fully loaded. A null or non-empty response reports
                    // onLoadData. The adapter is used here without a null check.
                    if (projects != null && projects.size() == 0) {
                        if (adapter.getItemCount() == 0) {
                            mAdapterCallback.onNoData();
                        } else {
                            mAdapterCallback.onDataFullyLoaded();
                        }
                    } else {
                        mAdapterCallback.onLoadData();
                    }
                    // Reset after each successful response, so the help screen opens at most once
                    // per setting of the flag.
                    ProjectListFragment.matchingProject = false;
                }

                @Override
                public void error(Throwable response) {
                    ((RRCApplication) (mContext.getApplicationContext())).dismiss();
                    mAdapterCallback.onNoData();
                }
            });

        } else {
            // Going offline throws away the rows already loaded, so the adapter shows an empty
            // list alongside the no-internet signal.
            clearList();
            mAdapterCallback.onNoInternetConnection();
        }
    }

    /**
     * Builds the query sent to the remote service from the current filter and sort order.
     */
    private String getProjectQuery() {
        // Assembles three parts in order. First a fixed select over VRRProject with left joins to
        // area, locality, city, state, builder and mainImage. Then a where clause built by
        // appending one "condition and " piece per active filter. After trimming the dangling
        // keyword, an order by clause chosen from sortOrder.sortName.
        StringBuilder query = new StringBuilder();
        query.append("select p.rowID as rowID, p.created as created, p.lastUpd as lastUpd, " +
                "p.projectName as projectName, p.groupName as groupName, p.comments as comments, " +
                "p.projectStatus as projectStatus, p.projectType as projectType, p.plan as plan, " +
                "p.sizes as sizes, p.costRange as costRange, p.consolidatedAmenities as consolidatedAmenities, " +
                "p.maintenanceCharge as maintenanceCharge, p.noOfFloor as noOfFloor, " +
                "p.posessionDate as posessionDate, p.address1 as address1, " +
                "p.address2 as address2, p.owners as owners, p.teams as teams, " +
                "p.consolidatedPropertySubTypes as consolidatedPropertySubTypes, " +
                "p.totalArea as totalArea, p.totalPlotArea as totalPlotArea, p.prjAbrNta as prjAbrNta, " +
                "p.prjPlotAbrNta as prjPlotAbrNta, p.currentStage as currentStage, " +
                "p.firstName as firstName, p.lastName as lastName, p.emailID as emailID, " +
                "p.mobileNoNonConcat as mobileNo, " +
                "p.mobileNoCountryCode as mobileNoCountryCode, p.organization as organization, " +
                "p.projectID as projectID, p.reraNo as reraNo, p.buildingName as buildingName, " +
                "p.transactionType as transactionType, p.projectLattitude as projectLattitude, " +
                "p.projectLongitude as projectLongitude, p.pushToWebsite as pushToWebsite, " +
                "p.websites as websites, p.minAreaInSQFT as minAreaInSQFT , p.minArea as minArea , " +
                "p.maxAreaInSQFT as maxAreaInSQFT , p.maxArea as maxArea , p.saleStatus  as saleStatus , " +
                "p.websiteDescription as websiteDescription , p.groupsrids as groupsrids, "
                + " p.rate as rate, a.name as area, s.name as state, " +
                "ci.name as city,l.name as locality, b.clientID as builder, " +
                "b.rowID as builderRowId, b.mobileNo as builderMobileNo, " +
                "th.thumbnailSaveFilePath as mainImage, th.rowID as mainImageRowID" +
                " from VRRProject p left join" +
                " p.area as a left join p.locality as l left join p.city as ci left join " +
                "p.state as s left join p.builder as b left join " +
                "p.mainImage as th ");
        // The stored value limits results to rows whose lastUpd is on or after it, compared as a
        // quoted literal. With no stored value, a bare " where " is appended, so every path starts
        // the where clause.
        String lastUpdatedDate = SharedPreferencesManager.getInstance(mContext.getApplicationContext())
                .getValue("last_updated_project_date");
                if(lastUpdatedDate != null) {
                    query.append(" where p.lastUpd >= '" + lastUpdatedDate + "' and ");
                }else {
                    query.append(" where ");
                }

                // Only the text before the first comma is used, with single quotes doubled. The
                // pattern has a leading % only, so it matches area names that end with that text.
                // For example, "Andheri, Mumbai" gives p.area.name LIKE '%Andheri' and.
                if (filter.getLocation() != null && Utils.isNotEmpty(filter.getLocation())) {
                    String[] location = filter.getLocation().toString().split(",");
                    query.append(" p.area.name LIKE '%" + location[0].replace("'", "''") + "' and ");
                }
                // "Residential" in any letter case is written as the filter value exactly as
                // given. Any other non-empty value becomes 'Commercial'.
                if (Utils.isNotEmpty(filter.getPropertyType())) {
                    if (filter.getPropertyType().equalsIgnoreCase("Residential")) {
                        query.append("p.projectType = '" + filter.getPropertyType() + "' and ");
                    } else {
                        query.append("p.projectType = 'Commercial' and ");
                    }
                }
                // "Sale" in any letter case maps to 'Outright'. Any other non-empty value maps to
                // 'Lease'.
                if (Utils.isNotEmpty(filter.getPropertyTransType())) {
                    if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                        query.append("p.transactionType = 'Outright' and ");
                    } else {
                        query.append("p.transactionType = 'Lease' and ");
                    }
                }
                // Sub-types are ORed inside one pair of parentheses. Each value is wrapped in # so
                // that one value does not match inside a longer one. For example, [Flat, Villa]
                // gives "(p.propertySubTypes like '%#Flat#%' or p.propertySubTypes like
                // '%#Villa#%' ) and ".
                List<String> subTypeList = filter.getPropertySubType();
                if (subTypeList != null && subTypeList.size() > 0) {

                    for (int count = 0; count < subTypeList.size(); count++) {
                        if (count != 0) {
                            query.append("or ");
                        }
                        if (count == 0) {
                            query.append("(");
                        }
                        query.append("p.propertySubTypes like '%#" + subTypeList.get(count) + "#%' ");
                        if (count == subTypeList.size() - 1) {
                            query.append(") and ");
                        }
                    }

                }
                // Row IDs are written unquoted and ORed. For example, [5, 9] gives "( p.rowID = 5
                // or  p.rowID = 9 ) and ".
                if (filter.getRowIds() != null && Utils.isNotEmpty(filter.getRowIds())) {
                    for (int i = 0; i < filter.getRowIds().size(); i++) {
                        if (i == 0) {
                            query.append("(");
                        }
                        query.append(" p.rowID = " + filter.getRowIds().get(i));
                        if (i < filter.getRowIds().size() - 1) {
                            query.append(" or ");
                        }
                        if (i == filter.getRowIds().size() - 1) {
                            query.append(" )");
                        }
                    }
                    query.append(" and ");
                }
                // Restricts results to projects whose builder has this row ID, compared as a
                // quoted string.
                if (filter.getClientRowId() != null && Utils.isNotEmpty(filter.getClientRowId())) {
                    query.append("p.builder.rowID = '" + filter.getClientRowId() + "' and ");
                }
                if (Utils.isNotEmpty(filter.getProjectRowID())) {
                    query.append("p.rowID = '" + filter.getProjectRowID() + "' and ");
                }

                // The teams string is split on commas, and each entry has # removed and is trimmed
                // before a substring LIKE. For example, "#A#,#B#" gives "(p.teams LIKE '%A%' or
                // p.teams LIKE '%B%' ) and ".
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
                            query.append("p.teams LIKE '%" + mAssigne + "%' ");
                            if (count == activityAssigneList.size() - 1) {
                                query.append(") and ");
                            }

                        }

                    }
                }
                // Each status is a substring match on saleStatus. The matches are ORed in one
                // group and joined to the rest with "and".
                List<String> propertyStatus = filter.getProjectStatusList();
                if (propertyStatus != null && propertyStatus.size() > 0) {
                    for (int count = 0; count < propertyStatus.size(); count++) {
                        if (count != 0) {
                            query.append("or ");
                        }
                        if (count == 0) {
                            query.append("(");
                        }
                        query.append("p.saleStatus LIKE '%" + propertyStatus.get(count) + "%' ");
                        if (count == propertyStatus.size() - 1) {
                            query.append(") and ");
                        }

                    }

                }

                // Parsed the same way as teams: split on commas, # removed, trimmed, then ORed
                // substring matches on owners.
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
                            String mAssigne = activityAssigneList.get(count).replace("#", "").trim();
                            query.append("p.owners LIKE '%" + mAssigne + "%' ");
                            if (count == activityAssigneList.size() - 1) {
                                query.append(") and ");
                            }

                        }

                    }
                }

                // Set when the bedroom filter opens a "p.rowID in (select ... from VRRProperty pr
                // where" subquery. The price filter then adds its condition inside that same
                // subquery instead of opening another. The subquery's closing parenthesis is
                // written once, further down.
                boolean bLeftJoinProperty = false;

                List<String> bedroomList = filter.getBedrooms();
                if (bedroomList != null && bedroomList.size() > 0) {
                    for (int count = 0; count < bedroomList.size(); count++) {
                        if (count != 0) {
                            query.append("or ");
                        }
                        if (count == 0) {
                            bLeftJoinProperty = true;
                            query.append(" p.rowID in (select pr.project.rowID from VRRProperty pr where " );
                            query.append("(");
                        }
                        // The fixed labels map to the bedroom count as a quoted string; for
                        // example "2.5 BHK" becomes '2.5' and "0 BHK" becomes '0'. Matching
                        // ignores case.
                        if (bedroomList.get(count).equalsIgnoreCase("1 BHK")) {
                            query.append("pr.noOfBedroom = '1' ");
                        } else if (bedroomList.get(count).equalsIgnoreCase("1.5 BHK")) {
                            query.append("pr.noOfBedroom ='1.5' ");
                        } else if (bedroomList.get(count).equalsIgnoreCase("2 BHK")) {
                            query.append("pr.noOfBedroom = '2'");
                        } else if (bedroomList.get(count).equalsIgnoreCase("2.5 BHK")) {
                            query.append("pr.noOfBedroom ='2.5' ");
                        } else if (bedroomList.get(count).equalsIgnoreCase("3 BHK")) {
                            query.append("pr.noOfBedroom = '3' ");
                        } else if (bedroomList.get(count).equalsIgnoreCase("3.5 BHK")) {
                            query.append("pr.noOfBedroom ='3.5' ");
                        } else if (bedroomList.get(count).equalsIgnoreCase("4 BHK")) {
                            query.append("pr.noOfBedroom ='4' ");
                        } else if (bedroomList.get(count).equalsIgnoreCase("4.5 BHK")) {
                            query.append("pr.noOfBedroom = '4.5' ");
                        } else if (bedroomList.get(count).equalsIgnoreCase("5 BHK")) {
                            query.append("pr.noOfBedroom ='5' ");
                        } else if (bedroomList.get(count).equalsIgnoreCase("5.5 BHK")) {
                            query.append("pr.noOfBedroom = '5.5' ");
                        } else if (bedroomList.get(count).equalsIgnoreCase("6 BHK")) {
                            query.append("pr.noOfBedroom = '6' ");
                        } else if (bedroomList.get(count).equalsIgnoreCase("6.5 BHK")) {
                            query.append("pr.noOfBedroom = '6.5' ");
                        } else if (bedroomList.get(count).equalsIgnoreCase("7 BHK")) {
                            query.append("pr.noOfBedroom = '7' ");
                        } else if (bedroomList.get(count).equalsIgnoreCase("0 BHK")) {
                            query.append("pr.noOfBedroom = '0' ");
                        } else {
                            // Any other label is split on spaces, and its first two tokens are
                            // joined and then stripped of "BHK". For example, "8 BHK" becomes
                            // "8BHK" and then '8', and "1 RK" becomes "1RK" and then '0'. A label
                            // with no space throws ArrayIndexOutOfBoundsException at strValue[1].
                            String strValue[] = bedroomList.get(count).split(" ");
                            String strWithoutSpace = strValue[0] + strValue[1];

                            if (strWithoutSpace.contains("BHK")){
                                strWithoutSpace = strWithoutSpace.replace("BHK", "");
                            } else if (strWithoutSpace.contains(" BHK")){
                                strWithoutSpace = strWithoutSpace.replace(" BHK", "");
                            }
                            if (strWithoutSpace.contains("1RK") || strWithoutSpace.contains("1 RK")){
                                query.append("pr.noOfBedroom = '0' ");
                            } else {
                                query.append("pr.noOfBedroom = '" + strWithoutSpace + "' ");
                            }
                        }

                        // Closes only the inner group of bedroom conditions. The "in (" subquery
                        // stays open so the price condition can be added to it.
                        if (count == bedroomList.size() - 1) {
                            query.append(")  ");
                        }
                    }
                }

                // Applies only when both the minimum and the maximum are present. A Sale filter
                // compares pr.cost, any other transaction type compares pr.rent, and no
                // transaction type accepts either. The bounds are inserted as quoted strings.
                boolean bLeftJoinPropertyCose = false;
                if (filter.getPriceMinQuery() != null && Utils.isNotEmpty(filter.getPriceMinQuery()) &&
                        filter.getPriceMaxQuery() != null && Utils.isNotEmpty(filter.getPriceMaxQuery())) {
                    bLeftJoinPropertyCose = true;
                    if (Utils.isNotEmpty(filter.getPropertyTransType())) {
                        if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                            if (bLeftJoinProperty) {
                                query.append("and (pr.cost between '" + filter.getPriceMinQuery() + "' " +
                                        "and '" + filter.getPriceMaxQuery() + "')   ");
                            } else {
                                query.append(" p.rowID in (select pr.project.rowID  from VRRProperty as pr where  (pr.cost between '" + filter.getPriceMinQuery() + "' " +
                                        "and '" + filter.getPriceMaxQuery() + "')   ");
                            }
                        } else {
                            if (bLeftJoinProperty) {
                                query.append("and (pr.rent between '" + filter.getPriceMinQuery() + "' " +
                                        "and '" + filter.getPriceMaxQuery() + "')   ");
                            } else {
                                query.append(" p.rowID in (select pr.project.rowID  from VRRProperty as pr where  (pr.rent between '" + filter.getPriceMinQuery() + "' " +
                                        "and '" + filter.getPriceMaxQuery() + "')   ");
                            }
                        }
                    } else {
                        if (bLeftJoinProperty) {
                            query.append("and ((pr.cost between '" + filter.getPriceMinQuery() + "'" +
                                    " and '" + filter.getPriceMaxQuery() + "') " +
                                    "or (pr.rent between '" + filter.getPriceMinQuery() + "'" +
                                    " and '" + filter.getPriceMaxQuery() + "'))  ");
                        } else {
                            query.append(" p.rowID in (select pr.project.rowID  from VRRProperty as pr where " +
                                    " (pr.cost between '" + filter.getPriceMinQuery() + "'" +
                                    " and '" + filter.getPriceMaxQuery() + "') " +
                                    " or (pr.rent between '" + filter.getPriceMinQuery() + "'" +
                                    " and '" + filter.getPriceMaxQuery() + "')  ");
                        }

                    }

                }
                // Closes whichever subquery was opened. For example, bedrooms [2 BHK] with Sale
                // prices 100 to 200 give "p.rowID in (select pr.project.rowID from VRRProperty pr
                // where (pr.noOfBedroom = '2')  and (pr.cost between '100' and '200')   ) and ".
                if (bLeftJoinProperty || bLeftJoinPropertyCose) {
                    query.append(") and ");
                }

                // Needs both bounds, as with price. It filters on nativeTotalArea, not on the
                // totalArea column that is selected.
                if (filter.getAreaMin() != null && Utils.isNotEmpty(filter.getAreaMin()) &&
                        filter.getAreaMax() != null && Utils.isNotEmpty(filter.getAreaMax())) {
                    query.append("p.nativeTotalArea between '" + filter.getAreaMin() + "' and '" + filter.getAreaMax() + "' and ");
                }
                // Group IDs use the same #-delimited OR group as sub-types, matched against
                // groupsrids.
                List<String> groupLst = filter.getGroupIds();
                if (groupLst != null && groupLst.size() > 0) {
                    for (int count = 0; count < groupLst.size(); count++) {
                        if (count != 0) {
                            query.append("or ");
                        }
                        if (count == 0) {
                            query.append("(");
                        }
                        query.append("p.groupsrids like '%#" + groupLst.get(count) + "#%' ");
                        if (count == groupLst.size() - 1) {
                            query.append(") and ");
                        }
                    }
                }


                // Drop a dangling "where" or "and" left behind by the filter clauses
                String temp = query.toString();
                // With no filters and no stored date, the text ends "as th  where ". Cutting 6
                // characters leaves "as th  ", so the order by follows the joins directly. A
                // trailing "and " is cut by 4 characters, which keeps the space before order by.
                if (temp.endsWith("where ")) {
                    temp = query.substring(0, temp.length() - 6);
                } else if (temp.endsWith("and ")) {
                    temp = query.substring(0, temp.length() - 4);
                }
                query = new StringBuilder(temp);

                // The sort code is matched case-sensitively against the constants. A code that
                // matches no case adds no order by, and a null code throws NullPointerException in
                // the switch.
                String order = sortOrder.sortName;
                switch (order) {
                    // DEFAULT and DATE_HIGH_LOW both produce newest lastUpd first.
                    case ProjectListCurrentSortorder.DEFAULT:
                        query.append("order by p.lastUpd DESC");
                        break;
                    case ProjectListCurrentSortorder.DATE_LOW_HIGH:
                        query.append("order by p.lastUpd ASC");
                        break;
                    case ProjectListCurrentSortorder.DATE_HIGH_LOW:
                        query.append("order by p.lastUpd DESC");
                        break;
                    // All three branches add the same ordering, so the transaction type does not
                    // change it. Rows are ordered descending by the ten range columns from
                    // onethousandToFivehundredthousand down to zeroToTwentyfive, and each later
                    // column breaks ties left by the one before.
                    case ProjectListCurrentSortorder.BUDGET_HIGH_LOW:
                        if (Utils.isNotEmpty(filter.getPropertyTransType())) {
                            if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                                query.append("order by p.onethousandToFivehundredthousand desc," +
                                        "p.fivehundredToOnethousand desc,p.threehundredToFivehundred desc," +
                                        "p.twohundredToThreehundred desc,p.onefiftyToTwohundred desc," +
                                        "p.onehundredToOnefifty desc,p.sixtyToOnehundred desc," +
                                        "p.fortyToSixty desc,p.twentyfiveToForty desc,p.zeroToTwentyfive desc");
                            } else {
                                query.append("order by p.onethousandToFivehundredthousand desc," +
                                        "p.fivehundredToOnethousand desc,p.threehundredToFivehundred desc," +
                                        "p.twohundredToThreehundred desc,p.onefiftyToTwohundred desc," +
                                        "p.onehundredToOnefifty desc,p.sixtyToOnehundred desc," +
                                        "p.fortyToSixty desc,p.twentyfiveToForty desc,p.zeroToTwentyfive desc");
                            }
                        } else {
                            query.append("order by p.onethousandToFivehundredthousand desc," +
                                    "p.fivehundredToOnethousand desc,p.threehundredToFivehundred desc," +
                                    "p.twohundredToThreehundred desc,p.onefiftyToTwohundred desc," +
                                    "p.onehundredToOnefifty desc,p.sixtyToOnehundred desc," +
                                    "p.fortyToSixty desc,p.twentyfiveToForty desc,p.zeroToTwentyfive desc");
                        }
                        break;
                    // The mirror of the descending budget sort: the same ten columns, ascending,
                    // starting from zeroToTwentyfive. Again the transaction type does not change
                    // the ordering.
                    case ProjectListCurrentSortorder.BUDGET_LOW_HIGH:
                        if (Utils.isNotEmpty(filter.getPropertyTransType())) {
                            if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                                query.append("order by p.zeroToTwentyfive asc,p.twentyfiveToForty asc," +
                                        "p.fortyToSixty asc,p.sixtyToOnehundred asc," +
                                        "p.onehundredToOnefifty asc,p.onefiftyToTwohundred asc," +
                                        "p.twohundredToThreehundred asc,p.threehundredToFivehundred asc," +
                                        "p.fivehundredToOnethousand asc,p.onethousandToFivehundredthousand asc");
                            } else {
                                query.append("order by p.zeroToTwentyfive asc,p.twentyfiveToForty asc," +
                                        "p.fortyToSixty asc,p.sixtyToOnehundred asc," +
                                        "p.onehundredToOnefifty asc,p.onefiftyToTwohundred asc," +
                                        "p.twohundredToThreehundred asc,p.threehundredToFivehundred asc," +
                                        "p.fivehundredToOnethousand asc,p.onethousandToFivehundredthousand asc");
                            }
                        } else {
                            query.append("order by p.zeroToTwentyfive asc,p.twentyfiveToForty asc," +
                                    "p.fortyToSixty asc,p.sixtyToOnehundred asc," +
                                    "p.onehundredToOnefifty asc,p.onefiftyToTwohundred asc," +
                                    "p.twohundredToThreehundred asc,p.threehundredToFivehundred asc," +
                                    "p.fivehundredToOnethousand asc,p.onethousandToFivehundredthousand asc");
                        }
                        break;

                    // The price sorts also restrict results to Outright rows. If " where " is
                    // still in the query, the restriction is joined with " and ". If trimming
                    // removed the only where, as in the no-filter example above, a new where is
                    // started.
                    case ProjectListCurrentSortorder.PRICE_HIGH_LOW:
                        if (query.toString().contains(" where ")) {
                            query.append(" and (p.transactionType = 'Outright') order by p.onethousandToFivehundredthousand desc,p.fivehundredToOnethousand desc," +
                                    "p.threehundredToFivehundred desc,p.twohundredToThreehundred desc," +
                                    "p.onefiftyToTwohundred desc,p.onehundredToOnefifty desc,p.sixtyToOnehundred desc," +
                                    "p.fortyToSixty desc,p.twentyfiveToForty desc,p.zeroToTwentyfive desc ");
                        } else {
                            query.append(" where (p.transactionType = 'Outright') order by p.onethousandToFivehundredthousand desc,p.fivehundredToOnethousand desc," +
                                    "p.threehundredToFivehundred desc,p.twohundredToThreehundred desc," +
                                    "p.onefiftyToTwohundred desc,p.onehundredToOnefifty desc,p.sixtyToOnehundred desc," +
                                    "p.fortyToSixty desc,p.twentyfiveToForty desc,p.zeroToTwentyfive desc ");
                        }
                        break;

                    case ProjectListCurrentSortorder.PRICE_LOW_HIGH:
                        if (query.toString().contains(" where ")) {
                            query.append(" and (p.transactionType = 'Outright') order by p.zeroToTwentyfive asc,p.twentyfiveToForty asc," +
                                    "p.fortyToSixty asc,p.sixtyToOnehundred asc,p.onehundredToOnefifty asc," +
                                    "p.onefiftyToTwohundred asc,p.twohundredToThreehundred asc," +
                                    "p.threehundredToFivehundred asc,p.fivehundredToOnethousand asc," +
                                    "p.onethousandToFivehundredthousand asc ");
                        } else {
                            query.append(" where (p.transactionType = 'Outright') order by p.zeroToTwentyfive asc,p.twentyfiveToForty asc," +
                                    "p.fortyToSixty asc,p.sixtyToOnehundred asc,p.onehundredToOnefifty asc," +
                                    "p.onefiftyToTwohundred asc,p.twohundredToThreehundred asc," +
                                    "p.threehundredToFivehundred asc,p.fivehundredToOnethousand asc," +
                                    "p.onethousandToFivehundredthousand asc ");
                        }
                        break;

                    // The rent sorts work like the price sorts but restrict results to Lease rows,
                    // using the same descending range-column ordering.
                    case ProjectListCurrentSortorder.RENT_HIGH_LOW:
                        if (query.toString().contains(" where ")) {
                            query.append(" and (p.transactionType = 'Lease') order by p.onethousandToFivehundredthousand desc,p.fivehundredToOnethousand desc," +
                                    "p.threehundredToFivehundred desc,p.twohundredToThreehundred desc,p.onefiftyToTwohundred desc," +
                                    "p.onehundredToOnefifty desc,p.sixtyToOnehundred desc,p.fortyToSixty desc,p.twentyfiveToForty desc," +
                                    "p.zeroToTwentyfive desc ");
                        } else {
                            query.append(" where (p.transactionType = 'Lease') order by p.onethousandToFivehundredthousand desc,p.fivehundredToOnethousand desc," +
                                    "p.threehundredToFivehundred desc,p.twohundredToThreehundred desc,p.onefiftyToTwohundred desc," +
                                    "p.onehundredToOnefifty desc,p.sixtyToOnehundred desc,p.fortyToSixty desc,p.twentyfiveToForty desc," +
                                    "p.zeroToTwentyfive desc ");
                        }
                        break;
                    case ProjectListCurrentSortorder.RENT_LOW_HIGH:
                        if (query.toString().contains(" where ")) {
                            query.append(" and (p.transactionType = 'Lease') order by p.zeroToTwentyfive asc,p.twentyfiveToForty asc," +
                                    "p.fortyToSixty asc,p.sixtyToOnehundred asc,p.onehundredToOnefifty asc,p.onefiftyToTwohundred asc," +
                                    "p.twohundredToThreehundred asc,p.threehundredToFivehundred asc,p.fivehundredToOnethousand asc," +
                                    "p.onethousandToFivehundredthousand asc ");
                        } else {
                            query.append(" where (p.transactionType = 'Lease') order by p.zeroToTwentyfive asc,p.twentyfiveToForty asc," +
                                    "p.fortyToSixty asc,p.sixtyToOnehundred asc,p.onehundredToOnefifty asc,p.onefiftyToTwohundred asc," +
                                    "p.twohundredToThreehundred asc,p.threehundredToFivehundred asc,p.fivehundredToOnethousand asc," +
                                    "p.onethousandToFivehundredthousand asc ");
                        }
                        break;

                }

        // Logs the complete query text at info level under the tag ProjectQuery.
        Log.i("ProjectQuery", query.toString() + "");
        return query.toString();
    }

    private String formQuery() {
        StringBuilder query = new StringBuilder();
        // Targets project, locality and property tables with different column names from the
        // remote query, for example LAST_UPD and p.id. The locality is returned as name and rowID
        // joined by ';'.
        query.append("select distinct p.groupsrids," +
                "p.address1  , " +
                "p.address2  , " +
                "p.area  , " +
                "p.builder  , " +
                "p.builderRowId  , " +
                "p.buildingName  , " +
                "p.city  , " +
                "p.comments  , " +
                "p.consolidatedAmenities  , " +
                "p.consolidatedPropertySubTypes  , " +
                "p.costRange  , " +
                "p.currentStage  , " +
                "p.emailID  , " +
                "p.firstName  , " +
                "p.groupName  , " +
                "p.id  , " +
                "p.lastName  , " +
                "p.locality  , " +
                "p.mainImage  , " +
                "p.mainImageRowID  , " +
                "p.maintenanceCharge  , " +
                "p.mobileNo  , " +
                "p.mobileNoCountryCode  , " +
                "p.noOfFloor  , " +
                "p.organization  , " +
                "p.owners  , " +
                "p.plan  , " +
                "p.posessionDate  , " +
                "p.prjAbrNta  , " +
                "p.prjPlotAbrNta  , " +
                "p.projectID  , " +
                "p.projectLattitude  , " +
                "p.projectLongitude  , " +
                "p.projectMode  , " +
                "p.projectName  , " +
                "p.projectStatus  , " +
                "p.projectType  , " +
                "p.rate  , " +
                "p.sizes  , " +
                "p.state  , " +
                "p.teams  , " +
                "p.totalArea  , " +
                "p.totalPlotArea  , " +
                "p.transactionType  , " +
                "p.pushToWebsite, " +
                " p.COMM_ID  , " +
                "p.CREATED  , " +
                "p.CREATED_BY  , " +
                "p.LAST_UPD  , " +
                "p.LAST_UPD_BY  , " +
                "p.MODIFICATION_CT  , " +
                "p.ROW_ID, " +
                "p.websites, " +
                "p.minAreaInSQFT , " +
                "p.minArea , " +
                "p.maxAreaInSQFT , " +
                "p.maxArea , p.saleStatus , p.isFudged, " +
                "p.websiteDescription " +
                " , (loc.name || ';' ||loc.rowID) as locality from project p  "
                + " left join locality loc on p.locality=loc.row_ID "
                + " left join property pr ");
        // The ON clause of the property left join and the start of the where clause are appended
        // together here, so the join text is completed on both branches. Location uses the same
        // text-before-the-first-comma, ends-with rule as the remote query, but on p.area.
        if (filter.getLocation() != null && Utils.isNotEmpty(filter.getLocation())) {
            String[] location = filter.getLocation().toString().split(",");
            query.append("on p.rowID = pr.project_id where p.area LIKE '%" + location[0].replace("'", "''") + "' and ");
        } else {
            query.append("on p.rowID = pr.project_id where ");
        }

        if (Utils.isNotEmpty(filter.getPropertyType())) {
            if (filter.getPropertyType().equalsIgnoreCase("Residential")) {
                query.append("p.projectType = '" + filter.getPropertyType() + "' and ");
            } else {
                query.append("p.projectType = 'Commercial' and ");
            }
        }
        if (Utils.isNotEmpty(filter.getPropertyTransType())) {
            if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                query.append("p.transactionType = 'Outright' and ");
            } else {
                query.append("p.transactionType = 'Lease' and ");
            }
        }
        List<String> subTypeList = filter.getPropertySubType();
        if (subTypeList != null && subTypeList.size() > 0) {

            for (int count = 0; count < subTypeList.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }
                // Unlike the remote query, sub-types are matched as a plain substring of
                // consolidatedPropertySubTypes, without # delimiters.
                query.append("p.consolidatedPropertySubTypes like '%" + subTypeList.get(count) + "%' ");
                if (count == subTypeList.size() - 1) {
                    query.append(") and ");
                }
            }

        }
        if (filter.getRowIds() != null && Utils.isNotEmpty(filter.getRowIds())) {
            for (int i = 0; i < filter.getRowIds().size(); i++) {
                if (i == 0) {
                    query.append("(");
                }
                // Row IDs are compared against p.id here, instead of rowID.
                query.append(" p.id = " + filter.getRowIds().get(i));
                if (i < filter.getRowIds().size() - 1) {
                    query.append(" or ");
                }
                if (i == filter.getRowIds().size() - 1) {
                    query.append(" )");
                }
            }
            query.append(" and ");
        }

        List<String> bedroomList = filter.getBedrooms();
        // Bedrooms are matched as text inside p.plan. Each label accepts both the spaced and
        // unspaced spelling, for example '%2 BHK%' or '%2BHK%', and "0 BHK" matches '%1 RK%' or
        // '%0BHK%'. All labels share one parenthesised OR group.
        if (bedroomList != null && bedroomList.size() > 0) {
            for (int count = 0; count < bedroomList.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }
                if (bedroomList.get(count).equalsIgnoreCase("1 BHK")) {
                    query.append("p.plan LIKE '%1 BHK%' or p.plan LIKE '%1BHK%'");
                } else if (bedroomList.get(count).equalsIgnoreCase("1.5 BHK")) {
                    query.append("p.plan LIKE '%1.5 BHK%' or p.plan LIKE '%1.5BHK%'");
                } else if (bedroomList.get(count).equalsIgnoreCase("2 BHK")) {
                    query.append("p.plan LIKE '%2 BHK%' or p.plan LIKE '%2BHK%'");
                } else if (bedroomList.get(count).equalsIgnoreCase("2.5 BHK")) {
                    query.append("p.plan LIKE '%2.5 BHK%' or p.plan LIKE '%2.5BHK%'");
                } else if (bedroomList.get(count).equalsIgnoreCase("3 BHK")) {
                    query.append("p.plan LIKE '%3 BHK%' or p.plan LIKE '%3BHK%'");
                } else if (bedroomList.get(count).equalsIgnoreCase("3.5 BHK")) {
                    query.append("p.plan LIKE '%3.5 BHK%' or p.plan LIKE '%3.5BHK%'");
                } else if (bedroomList.get(count).equalsIgnoreCase("4 BHK")) {
                    query.append("p.plan LIKE '%4 BHK%' or p.plan LIKE '%4BHK%'");
                } else if (bedroomList.get(count).equalsIgnoreCase("4.5 BHK")) {
                    query.append("p.plan LIKE '%4.5 BHK%' or p.plan LIKE '%4.5BHK%'");
                } else if (bedroomList.get(count).equalsIgnoreCase("5 BHK")) {
                    query.append("p.plan LIKE '%5 BHK%' or p.plan LIKE '%5BHK%'");
                } else if (bedroomList.get(count).equalsIgnoreCase("5.5 BHK")) {
                    query.append("p.plan LIKE '%5.5 BHK%' or p.plan LIKE '%5.5BHK%'");
                } else if (bedroomList.get(count).equalsIgnoreCase("6 BHK")) {
                    query.append("p.plan LIKE '%6 BHK%' or p.plan LIKE '%6BHK%'");
                } else if (bedroomList.get(count).equalsIgnoreCase("6.5 BHK")) {
                    query.append("p.plan LIKE '%6.5 BHK%' or p.plan LIKE '%6.5BHK%'");
                } else if (bedroomList.get(count).equalsIgnoreCase("7 BHK")) {
                    query.append("p.plan LIKE '%7 BHK%' or p.plan LIKE '%7BHK%'");
                } else if (bedroomList.get(count).equalsIgnoreCase("0 BHK")) {
                    query.append("p.plan LIKE '%1 RK%' or p.plan LIKE '%0BHK%'");
                } else {
                    // Other labels have their first two tokens joined, so "8 BHK" searches
                    // '%8BHK%'. As in the remote builder, a label with no space throws at
                    // strValue[1].
                    String strValue[] = bedroomList.get(count).split(" ");
                    String strWithoutSpace = strValue[0] + strValue[1];
                    query.append("p.plan LIKE '%" + strWithoutSpace + "%'");
                }

                if (count == bedroomList.size() - 1) {
                    query.append(") and ");
                }

            }

        }

        if (filter.getClientRowId() != null && Utils.isNotEmpty(filter.getClientRowId())) {
            query.append("p.builderRowId = '" + filter.getClientRowId() + "' and ");
        }
        if (Utils.isNotEmpty(filter.getProjectRowID())) {
            query.append("p.id = '" + filter.getProjectRowID() + "' and ");
        }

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
                    query.append("p.teams LIKE '%" + mAssigne + "%' ");
                    if (count == activityAssigneList.size() - 1) {
                        query.append(") and ");
                    }
                }
            }
        }

        List<String> propertyStatus = filter.getProjectStatusList();
        if (propertyStatus != null && propertyStatus.size() > 0) {
            for (int count = 0; count < propertyStatus.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }
                query.append("p.saleStatus LIKE '%" + propertyStatus.get(count) + "%' ");
                if (count == propertyStatus.size() - 1) {
                    query.append(") and ");
                }

            }

        }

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
                    String mAssigne = activityAssigneList.get(count).replace("#", "").trim();
                    query.append("p.owners LIKE '%" + mAssigne + "%' ");
                    if (count == activityAssigneList.size() - 1) {
                        query.append(") and ");
                    }
                }
            }
        }
        // Only the cost of the joined property is compared, whatever the transaction type.
        if (filter.getPriceMinQuery() != null && Utils.isNotEmpty(filter.getPriceMinQuery()) &&
                filter.getPriceMaxQuery() != null && Utils.isNotEmpty(filter.getPriceMaxQuery())) {
            query.append("pr.cost between '" + filter.getPriceMinQuery() + "' and '" + filter.getPriceMaxQuery() + "' and ");
        }

        if (filter.getAreaMin() != null && Utils.isNotEmpty(filter.getAreaMin()) &&
                filter.getAreaMax() != null && Utils.isNotEmpty(filter.getAreaMax())) {
            query.append("p.nativeTotalArea between '" + filter.getAreaMin() + "' and '" + filter.getAreaMax() + "' ");

        }

        List<String> groupLst = filter.getGroupIds();
        if (groupLst != null && groupLst.size() > 0) {
            for (int count = 0; count < groupLst.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }
                query.append("p.groupsrids like '%#" + groupLst.get(count) + "#%' ");
                if (count == groupLst.size() - 1) {
                    query.append(") and ");
                }
            }
        }
        // Removes the trailing "where " or "and " in the same way as getProjectQuery, before the
        // ordering is appended.
        String temp = query.toString();
        if (temp.endsWith("where ")) {
            temp = query.substring(0, temp.length() - 6);
        } else if (temp.endsWith("and ")) {
            temp = query.substring(0, temp.length() - 4);
        }
        query = new StringBuilder(temp);

        // Sorting uses the joined property's cost or rent. Without a transaction type,
        // COALESCE(pr.cost, pr.rent) sorts on cost and falls back to rent when cost is null.
        String order = sortOrder.sortName;
        switch (order) {
            case ProjectListCurrentSortorder.DEFAULT:
                query.append("order by p.LAST_UPD DESC");
                break;
            case ProjectListCurrentSortorder.DATE_LOW_HIGH:
                query.append("order by p.LAST_UPD ASC");
                break;
            case ProjectListCurrentSortorder.DATE_HIGH_LOW:
                query.append("order by p.LAST_UPD DESC");
                break;
            case ProjectListCurrentSortorder.BUDGET_HIGH_LOW:
                if (Utils.isNotEmpty(filter.getPropertyTransType())) {
                    if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                        query.append("order by pr.cost DESC");
                    } else {
                        query.append("order by pr.rent DESC");
                    }
                } else {
                    query.append("order by " + "COALESCE(pr.cost ,pr.rent) DESC");
                }
                break;
            case ProjectListCurrentSortorder.BUDGET_LOW_HIGH:
                if (Utils.isNotEmpty(filter.getPropertyTransType())) {
                    if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                        query.append("order by pr.cost ASC");
                    } else {
                        query.append("order by pr.rent ASC");
                    }
                } else {
                    query.append("order by " + "COALESCE(pr.cost ,pr.rent) ASC");
                }

                break;

            // Same where-or-and choice as the remote query. Price sorts keep only Outright rows
            // and order by pr.cost; rent sorts keep Lease rows and order by pr.rent.
            case ProjectListCurrentSortorder.PRICE_HIGH_LOW:
                if (query.toString().contains(" where ")) {
                    query.append(" and (p.transactionType = 'Outright')" +
                            "order by pr.cost DESC");
                } else {
                    query.append(" where (p.transactionType = 'Outright')" +
                            "order by pr.cost DESC");
                }
                break;
            case ProjectListCurrentSortorder.PRICE_LOW_HIGH:
                if (query.toString().contains(" where ")) {
                    query.append(" and (p.transactionType = 'Outright')" +
                            "order by pr.cost ASC");
                } else {
                    query.append(" where (p.transactionType = 'Outright')" +
                            "order by pr.cost ASC");
                }
                break;

            case ProjectListCurrentSortorder.RENT_HIGH_LOW:
                if (query.toString().contains(" where ")) {
                    query.append(" and (p.transactionType = 'Lease')" +
                            "order by pr.rent DESC");
                } else {
                    query.append(" where (p.transactionType = 'Lease')" +
                            "order by pr.rent DESC");
                }
                break;
            case ProjectListCurrentSortorder.RENT_LOW_HIGH:
                if (query.toString().contains(" where ")) {
                    query.append(" and (p.transactionType = 'Lease')" +
                            "order by pr.rent ASC");
                } else {
                    query.append(" where (p.transactionType = 'Lease')" +
                            "order by pr.rent ASC");
                }
                break;

        }
        // The offset is the page number times the page size. For example, pageNo "2" with size 10
        // gives LIMIT 10 OFFSET 20. pageNo must parse as an integer, and the pageSize field must
        // already be set by refreshData.
        query.append(" LIMIT " + pageSize.pageSize + " OFFSET " + Integer.parseInt(pageNo) * pageSize.pageSize);
        return query.toString();
    }

    /**
     * Holds the same class-level lock as getInstance while appending. A null list adds nothing,
     * but the adapter is still notified.
     */
    private void _populateInternal(List<Project> projects) {
        synchronized (ProjectDataProvider.class) {
            if (projects != null) {
                for (Project project : projects) {
                    this.projects.add(project);
                }
            }

            if (adapter != null) {
                _refreshAdaptersInternal();
            }

        }

    }

    /**
     * Redraws the whole adapter rather than the changed range, so each page append rebinds every
     * visible row.
     */
    private void _refreshAdaptersInternal() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only one adapter is kept, and the most recent one registered receives all later
     * notifications.
     */
    public void addPropertyListingAdapter(RecyclerViewProjectAdapter adapter) {
        if (null != this.adapter) {
            this.adapter = null;
        }
        this.adapter = adapter;
    }

    public void removePropertyListingAdapter() {

    }

    /**
     * Returns a new object holding the default size on every call, not the pageSize last passed to
     * refreshData.
     */
    public ProjectListingCurrentPagesize getCurrentPagesize() {
        return new ProjectListingCurrentPagesize(_DEFAULT_PAGE_SIZE);
    }

    /**
     * Returns the shared default object. A caller that changes it through setSortName changes what
     * every later caller receives.
     */
    public ProjectListCurrentSortorder getCurrentSortorder() {
        return mSortOrder;
    }

    public int getPreviousTotal() {
        return mPreviousTotal;
    }


    public void setPreviousTotal(int value) {
        mPreviousTotal = value;
    }

    /**
     * Holds one of the string codes below in sortName. Both query builders switch on that exact
     * string, so setSortName must be given one of these constants for an ordering to be applied.
     */
    public static class ProjectListCurrentSortorder {
        public static final String DATE_LOW_HIGH = "DLH";
        public static final String DATE_HIGH_LOW = "DHL";
        public static final String BUDGET_HIGH_LOW = "BHL";
        public static final String BUDGET_LOW_HIGH = "BLH";
        public static final String PRICE_HIGH_LOW = "PHL";
        public static final String RENT_HIGH_LOW = "RHL";
        public static final String PRICE_LOW_HIGH = "PLH";
        public static final String RENT_LOW_HIGH = "RLH";
        /**
         * The default code, matched by the first case in each builder's switch.
         */
        public static final String DEFAULT = "DATE";
        public String sortName;

        public ProjectListCurrentSortorder(String sortName) {
            this.sortName = sortName;
        }

        public void setSortName(String name) {
            this.sortName = name;
        }

        /**
         * Compares codes ignoring case. The argument is cast without a type check, so a different
         * type throws ClassCastException, and a null argument or a null sortName throws
         * NullPointerException.
         */
        @Override
        public boolean equals(Object o) {
            ProjectListCurrentSortorder obj = (ProjectListCurrentSortorder) o;
            return this.sortName.equalsIgnoreCase(obj.sortName);
        }
    }

    /**
     * Removes the row from the shared list but does not touch the adapter, so the caller must
     * refresh the view itself.
     */
    public Project removeItemAt(int position) {
        return projects.remove(position);
    }

    /**
     * Returns the same live list as getProjectItems, not a copy.
     */
    public List<Project> getAllFeeds() {
        return projects;
    }
}
