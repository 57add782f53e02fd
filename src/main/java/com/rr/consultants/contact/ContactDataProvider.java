/*
 * Loads contacts page by page from a remote service and keeps them in one shared list that a
 * RecyclerViewContactAdapter shows. A caller registers the adapter, the parent activity and an
 * AdapterCallback, then calls refreshData. When ContactFragment.isRetrive is set,
 * fetchContactFromRemote uses formQuery to turn the search text, a ContactFilterProvider and the
 * current sort order into a query string, and sends it through a RemoteDao. The result callback
 * replaces the list for page 0 and appends for later pages, updates the empty-state views held
 * statically on ContactFragment, and reports no data, fully loaded or more data to the
 * AdapterCallback. The nested types carry the parcelable filter, the sort code and the page size.
 */
package com.rr.consultants.contact;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.model.Client;
import com.rr.consultants.utils.AdapterCallback;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Shared provider which retrieves contact data for the contact listing.
 */
public class ContactDataProvider {


    /**
     * Contact-type filter labels, which formQuery matches ignoring case. It maps Client to
     * CLIENT_CONTACT, Broker to "broker", and Developer and Builder to DEVLOPER_CONTACT.
     */
    public static final String CONTACT_TYPE_ALL = "All";
    public static final String CONTACT_TYPE_CLIENT = "Client";
    public static final String CONTACT_TYPE_BROKER = "Broker";
    public static final String CONTACT_TYPE_DEVELOPER = "Developer";
    public static final String CONTACT_TYPE_BUILDER = "Builder";


    /**
     * Activity filter labels, which formQuery matches ignoring case to add either an
     * overdue-activity subquery or a no-activity subquery.
     */
    public static final String ACTIVITY_TYPE_OVERDUE = "With Overdue Activities";
    public static final String ACTIVITY_TYPE_NO = "With No Activities";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ContactDataProvider instance;


    /**
     * Stored clientSourceType value that formQuery writes into the query when the Developer or
     * Builder filter is chosen.
     */
    public static final String DEVLOPER_CONTACT="Builder";

    /**
     * Stored clientSourceType value that formQuery writes into the query when the Client filter is
     * chosen.
     */
    public static final String CLIENT_CONTACT = "Directs";
    public static final String BROKER_CONTACT = "Broker";


    public static final String _CONTACT_LISTING_ADAPTER = "_CONTACT_LISTING_ADAPTER";
    /**
     * Page size handed out by getCurrentPagesize, which wraps it in a new
     * ContactListingCurrentPagesize on each call.
     */
    public static final Integer _DEFAULT_PAGE_SIZE = 10;

    /**
     * Adapter notified after every change to contacts. clearList calls it without a null check, so
     * it must be registered before any refresh.
     */
    private RecyclerViewContactAdapter adapter;
    /**
     * Used for resources and network status in fetchContactFromRemote and in the empty-state
     * messages, so it must be set before refreshData.
     */
    private Activity parentActivity;
    private Context mContext;

    public static String _CURRENT_POS = "current_position";

    public static String DETAIL_KEY = "com.rr.consultants.projectdetail";
    public static String _TOTAL_COUNT = "total_count";

    private List<Client> listResult;

    private ContactFilterProvider mFilter;

    /**
     * Sort order read by both formQuery overloads. The constructor sets it to DEFAULT, and each
     * refreshData call replaces it.
     */
    private ContactListCurrentSortorder mSortOrder;
    /**
     * The one list the adapter shows. Results for page 0 replace its contents and later pages are
     * appended. The getters return this same list, so callers see it and can change it in place.
     */
    private List<Client> contacts = new ArrayList<>();


    private ContactListCurrentSortorder sortOrder;
    /**
     * Arguments of the latest refreshData call, kept so that fetchInThread can make the request
     * after its task finishes.
     */
    private boolean isCallRemote;
    private ContactListingCurrentPagesize pageSize;
    private String search;
    private String pageNo;
    private List<Client> contactDb;

    public static String FILTER_KEY = "com.rr.consultants.contact_filter";


    /**
     * Receives the outcome of each load. It is set through addCallbackListerner, which must be
     * called before a remote fetch reports back.
     */
    private AdapterCallback mAdapterCallback;

    /**
     * SharedPreferences key whose value formQuery(String) uses as a lower bound on c.lastUpd.
     */
    public static final String LAST_UPDT_CONTACT = "contact_sync_date_time";

    /**
     * Creates the instance on the first call while holding the class lock. The Context from that
     * first call is kept, and contexts passed later are ignored.
     */
    public static ContactDataProvider getInstance(Context context) {
        synchronized (ContactDataProvider.class) {
            if (instance == null) {
                instance = new ContactDataProvider(context);
            }
            return instance;
        }
    }



    public ContactDataProvider(Context context) {
        mContext = context;
        mSortOrder = new ContactListCurrentSortorder(ContactListCurrentSortorder.DEFAULT);
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    private int mPreviousTotal = 0;

    public int getPreviousTotal() {
        return mPreviousTotal;
    }

    public void setPreviousTotal(int value) {
        mPreviousTotal = value;
    }


    public void setParentActivity(Activity parentActivity) {
        this.parentActivity = parentActivity;
    }

    /**
     * Counts only the contacts loaded so far, not a total from the server.
     */
    public int getTotalCount() {
        return contacts.size();
    }

    public Client getItemUsingRID(String propertyRID) {
        return null;
    }

    public List<Client> getPropertyItems() {
        return contacts;
    }

    /**
     * Indexes the loaded list; an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public Client getItemAt(int position) {
        return contacts.get(position);
    }

    public Client removeItemAt(int position) {
        return contacts.remove(position);
    }

    /**
     * Empties the list and redraws the adapter, which must not be null at this point.
     */
    public void clearList() {
        contacts.clear();
        _refreshAdaptersInternal();
    }

    /**
     * Records the request and starts fetchInThread. The fetch itself runs later, in onPostExecute
     * on the main thread, and uses the filter last stored in mFilter.
     */
    public void refreshData(String search, ContactListCurrentSortorder sortOrder, ContactListingCurrentPagesize pageSize, String pageNo, boolean isCallRemote) {
        this.search = search;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.mSortOrder = sortOrder;
        this.isCallRemote = isCallRemote;
        new fetchInThread().execute();
    }


    /**
     * Also stores the filter. When ContactFragment.isRetrive is set, it fetches at once on the
     * calling thread; otherwise it empties the list, calls the application's dismiss() and shows
     * the no-permission message.
     */
    public void refreshData(String search, ContactFilterProvider filter, ContactListCurrentSortorder sortOrder, ContactListingCurrentPagesize pageSize, String pageNo, boolean isCallRemote) {
        this.search = search;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.mSortOrder = sortOrder;
        this.mFilter = filter;
        this.isCallRemote = isCallRemote;

        if (ContactFragment.isRetrive) {
            fetchContactFromRemote(search, filter, sortOrder, pageSize, pageNo);
        }else {
            clearList();
            ((RRCApplication) mContext.getApplicationContext()).dismiss();
            Utils.setListBG(ContactFragment.mContactListErrorLinearLayout,ContactFragment.mContactListBgLinearLayout, getParentActivity(), ContactFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.contact_list_no_permission), ContactFragment.mSyncNowButton, false);
        }

    }


    public RecyclerViewContactAdapter getRecyclerViewAdapter() {
        return adapter;
    }

    public List<Client> getAllFeeds() {
        return contacts;
    }

    /**
     * Sends one page request when the device is online. When offline it empties the list and
     * reports onNoInternetConnection. Parameters gets a fixed page size of "10", while the LIMIT
     * inside the query comes from pageSize.
     */
    private void fetchContactFromRemote(String search, ContactFilterProvider filter,ContactListCurrentSortorder sortOrder, ContactListingCurrentPagesize pageSize, final String pageNo) {
        if (NetworkStatus.getInstance(getParentActivity()).isOnline()) {

            // A new RemoteDao is made for each request.
            IDao<Client> areaDao = new RemoteDao<>(Client.class, (RRCApplication) mContext.getApplicationContext());
            String query = formQuery(search, filter, sortOrder, pageSize, pageNo);
            Parameters params = new Parameters(query, "client", "10", pageNo, "", "", "", "");
            areaDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    List<Client> contactsLst = (List<Client>) response;
                    // Page 0 is a fresh load, so earlier results are dropped before the new ones
                    // are added. For pageNo "2", the list keeps pages 0 and 1 and appends page 2.
                    if (Integer.parseInt(pageNo) == 0) {
                        clearList();
                    }

                    // isRetrive is read at response time. A non-empty page hides the error view,
                    // clears the list background and is appended to contacts.
                    if (!ContactFragment.isRetrive) {
                        Utils.setListBG(ContactFragment.mContactListErrorLinearLayout,ContactFragment.mContactListBgLinearLayout, getParentActivity(), ContactFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.contact_list_no_permission), ContactFragment.mSyncNowButton, false);
                    }else if (Utils.isEmpty(contactsLst) && ContactFragment.isRetrive && (Integer.parseInt(pageNo) == 0)) {
                        Utils.setListBG(ContactFragment.mContactListErrorLinearLayout,ContactFragment.mContactListBgLinearLayout, getParentActivity(), ContactFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.contact_list_error_filter), ContactFragment.mSyncNowButton, false);
                    } else if (Utils.isEmpty(contactsLst) && isCallRemote && !ContactFragment.isRetrive && (Integer.parseInt(pageNo) == 0)){
                        Utils.setListBG(ContactFragment.mContactListErrorLinearLayout,ContactFragment.mContactListBgLinearLayout, getParentActivity(), ContactFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.contact_list_no_permission), ContactFragment.mSyncNowButton, false);
                    } else if (Utils.isEmpty(contactsLst) && !isCallRemote && ContactFragment.isRetrive && (Integer.parseInt(pageNo) == 0)){
                        Utils.setListBG(ContactFragment.mContactListErrorLinearLayout,ContactFragment.mContactListBgLinearLayout, getParentActivity(), ContactFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.contact_list_error_filter), ContactFragment.mSyncNowButton, false);
                    } else if (Utils.isNotEmpty(contactsLst)) {
                        ContactFragment.mContactListErrorLinearLayout.setVisibility(View.INVISIBLE);
                        ContactFragment.mContactListBgLinearLayout.setBackgroundResource(0);
                        _populateInternal(contactsLst);
                    }
                    // An empty page ends paging: the caller gets onNoData when nothing is shown,
                    // and onDataFullyLoaded otherwise. Any other result, including a null
                    // response, gets onLoadData.
                    if (contactsLst != null && contactsLst.size() == 0) {
                        if(adapter.getItemCount() == 0) {
                            mAdapterCallback.onNoData();
                        }
                        else {
                            mAdapterCallback.onDataFullyLoaded();
                        }
                    } else {
                        mAdapterCallback.onLoadData();
                    }
                }

                @Override
                public void error(Throwable response) {
                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                    mAdapterCallback.onNoData();
                }
            });
        } else {
            clearList();
            mAdapterCallback.onNoInternetConnection();
        }
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    public void addCallbackListerner(AdapterCallback callback) {
        mAdapterCallback = callback;
    }


    /**
     * Builds the query for one page in this order: the fixed select and joins, then "where " and
     * one clause for each filter that is set, then a trim of the trailing connector, then the
     * order and the paging. filter must not be null, because its getters are called without a
     * check. The order comes from mSortOrder.
     */
    private String formQuery(String search, ContactFilterProvider filter,ContactListCurrentSortorder sortOrder, ContactListingCurrentPagesize pageSize, String pageNo) {

        StringBuilder query = new StringBuilder();
        query.append("select c.rowID as rowID, c.created as created, c.lastUpd as lastUpd, c.organization as organization, " +
                "c.clientSourceType as clientSourceType, c.mobileNoCountryCode as mobileNoCountryCode, c.mobileNoNonConcat as mobileNoNonConcat," +
                " c.mobileNo as clientMobileNo, c.emailID as emailID, c.officeEmailID as officeEmailID," +
                " c.offPhoneCountryCode as offPhoneCountryCode, c.offPhoneAreaCode as offPhoneAreaCode, c.offPhoneNonConcat as offPhoneNonConcat," +
                " c.firstName as firstName, c.lastName as lastName, c.owners as owners, c.teams as teams, c.sourceChannel as sourceChannel, " +
                "c.subSource as subSource, c.salutation as salutation, ci.name as city, a.name as area, th.saveFilePath as saveFilePath, c.groupsrids as groupsrids from VRRClient c left join c.city as ci " +
                "left join c.area as a left join c.image as th " );



        query.append("where ");
        // Apostrophes are removed from the search rather than doubled, so "O'Neil" searches for
        // "ONeil" in the first name and last name joined by a space. A missing name part counts as
        // empty through coalesce.
        if(search != null && Utils.isNotEmpty(search)) {
            search = (search.contains("'")) ? search.replace("'","") : search;
            query.append("  coalesce(c.firstName,'') || coalesce(' ','') || coalesce(c.lastName,'') like '%"+search+"%' and ");
        }

       // Teams come as a comma-separated list and may carry # marks, which are stripped; each team
       // is then matched as #name# inside c.teams. For "#North#, South" this adds ( c.teams LIKE
       // '%#North#%' or c.teams LIKE '%#South#%' ) and. A value made only of commas splits into no
       // items and adds nothing.
       if(Utils.isNotEmpty(filter.getTeams())){
            List<String> teamList = Arrays.asList(filter.getTeams().split(","));
            if(teamList != null && teamList.size() > 0){

                for(int y = 0 ;y < teamList.size(); y++ ){
                    if(y!=0) {
                        query.append("or ");
                    }
                    if(y==0) {
                        query.append("(");
                    }
                    String team = teamList.get(y).replace("#", "").trim();
                    query.append(" c.teams LIKE  '%#" + quoteLiteral(team) + "#%' ");
                    if(y == teamList.size()-1) {
                        query.append(") and ");
                    }

                }
            }
        }



            // Assignees follow the same pattern against c.owners, so "A, #B#" yields (c.owners
            // LIKE '%#A#%' or c.owners LIKE '%#B#%' ) and.
            if(Utils.isNotEmpty(filter.getAssignedTo())){

                List<String> assigneeList = Arrays.asList(filter.getAssignedTo().split(","));
                if(assigneeList != null && assigneeList.size() > 0){

                    for(int t = 0 ;t < assigneeList.size(); t++ ){
                        if(t!=0){
                            query.append(" or ");
                        }
                        if(t==0){
                            query.append("(");
                        }
                        String mAssignee = assigneeList.get(t).replace("#","").trim();
                        query.append("c.owners LIKE '%#"+ quoteLiteral(mAssignee) +"#%' ");
                        if(t == assigneeList.size()-1) {
                            query.append(") and ");
                        }
                    }
                }
            }


            // Dates are compared as text, inclusive at both ends. The upper bound is applied only
            // when a lower bound is also set, so a to-date alone adds nothing.
            if(Utils.isNotEmpty(filter.getRegistrationFromDate())){
                query.append(" c.registrationDate >= '"+ quoteLiteral(filter.getRegistrationFromDate()) +"' and ");
                if(Utils.isNotEmpty(filter.getRegistrationToDate())){
                    query.append("c.registrationDate  <= '"+quoteLiteral(filter.getRegistrationToDate())+"'  and ");
                }
            }

            // Only the listed labels add a clause, so any other contact type leaves the results
            // unfiltered by type. The Broker value is written in lower case.
            if(Utils.isNotEmpty(filter.getContactType())){
                String filterContactType = filter.getContactType();
                if(filterContactType.equalsIgnoreCase(CONTACT_TYPE_CLIENT)){
                    filterContactType = ContactDataProvider.CLIENT_CONTACT;
                    query.append("c.clientSourceType = '"+ filterContactType +"' and ");
                }else if(filterContactType.equalsIgnoreCase(CONTACT_TYPE_BROKER)){
                    filterContactType = "broker";
                    query.append("c.clientSourceType = '"+ filterContactType +"' and ");
                }else if(filterContactType.equalsIgnoreCase(CONTACT_TYPE_DEVELOPER) || filterContactType.equalsIgnoreCase(CONTACT_TYPE_BUILDER)){
                    filterContactType = ContactDataProvider.DEVLOPER_CONTACT;
                    query.append("c.clientSourceType = '"+ filterContactType +"' and ");
                }
            }

            // The current time is formatted in the device's default time zone. Any activity type
            // other than the two labels adds no clause.
            if(Utils.isNotEmpty(filter.getActivityType())){
                Date currentDate = new Date();
                System.out.println("Current Date :" + currentDate);
                String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentDate);

                // Overdue means the contact appears on an activity that is not Completed and whose
                // end is before now. The contact is looked up as the activity's broker when the
                // contact type is Broker, and as its client otherwise. The current time is
                // embedded as yyyy-MM-dd HH:mm:ss text, which sorts as the stored times do.
                if(filter.getActivityType().equalsIgnoreCase(ACTIVITY_TYPE_OVERDUE)){
                    if(filter.getContactType() != null &&  filter.getContactType().equalsIgnoreCase("Broker")){
                        query.append("( c.rowID in (select activity.broker.rowID from VRRActivityList as activity where activity.status !='Completed' and  activity.endDateTime <  '"+ currentDateTime +"')) and ");
                    }else{
                        query.append("( c.rowID in (select activity.client.rowID from VRRActivityList as activity where activity.status !='Completed' and  activity.endDateTime <  '"+ currentDateTime +"')) and ");
                    }
                }else if(filter.getActivityType().equalsIgnoreCase(ACTIVITY_TYPE_NO)){
                    // No activities means the contact's rowID appears in no non-blank broker or
                    // client reference on any activity. The broker column is used only for the
                    // Broker contact type.
                    if(filter.getContactType() != null &&  filter.getContactType().equalsIgnoreCase("Broker")){
                        query.append("(c.rowID not in (select activity.broker.rowID from VRRActivityList as activity where activity.broker is not null and ltrim(rtrim(activity.broker.rowID)) != '')) and ");
                    }else{
                        query.append("(c.rowID not in (select activity.client.rowID from VRRActivityList as activity where activity.client is not null and ltrim(rtrim(activity.client.rowID)) != '')) and ");
                    }
                }
            }


// Row IDs form one parenthesised OR group with no trailing connector, for example ( c.rowID = 'a'
// or c.rowID = 'b' ). Apostrophes in each ID are doubled.
if(Utils.isNotEmpty(filter.getRowIds()) && filter.getRowIds() != null && Utils.isNotEmpty(filter.getRowIds()) ){
    for(int i = 0 ; i < filter.getRowIds().size(); i++){
        if(i ==   0){
            query.append("(");
        }
        query.append(" c.rowID = '"+quoteLiteral(filter.getRowIds().get(i))+"'");
        if(i < filter.getRowIds().size()-1){
            query.append(" or ");
        }
        if(i == filter.getRowIds().size()-1){
            query.append(" )");
        }
      }
    }

        // Drop a dangling "where", "and" or "or" left by the filters above
        String temp = query.toString();
        // Only one trailing token is dropped. With no filters the text ends in "where " and six
        // characters go; when the last filter ends in "and " (for example the teams clause "...
        // '%#North#%' ) and ") four characters go. The row-ID clause ends without a
        // connector, so nothing is trimmed after it.
        if(temp.endsWith("where ")) {
            temp = query.substring(0, temp.length() - 6);
        } else if(temp.endsWith("and ")) {
            temp = query.substring(0, temp.length() - 4);
        } else if(temp.endsWith("or ")) {
            temp = query.substring(0, temp.length() - 3);
        }
        query = new StringBuilder(temp);


        // Sorting follows the stored mSortOrder. DEFAULT and NAME_ASC give the same order, and an
        // unknown code adds no order by. A null sortName throws NullPointerException in the string
        // switch.
        switch (mSortOrder.sortName) {

            case ContactListCurrentSortorder.DEFAULT:

                query.append( " order by trim(c.firstName)  asc");
                break;
            case ContactListCurrentSortorder.DATE_LOW_HIGH:
                // lastUpd is trimmed and sorted as text.
                query.append(" order by trim(c.lastUpd)  asc");
                break;
            case ContactListCurrentSortorder.DATE_HIGH_LOW:
                query.append(" order by trim(c.lastUpd)  desc");
                break;
            case ContactListCurrentSortorder.NAME_ASC:
                query.append(" order by trim(c.firstName)  asc");
                break;
            case ContactListCurrentSortorder.NAME_DESC:
                query.append(" order by trim(c.firstName)  desc");
                break;
        }


        // The offset counts whole pages: pageSize 10 and pageNo "3" give LIMIT 10 OFFSET 30. A
        // non-numeric pageNo throws NumberFormatException.
        query.append(" LIMIT " + pageSize.pageSize + " OFFSET " + Integer.parseInt(pageNo) * pageSize.pageSize);
        Log.i("ClientQuery", query.toString());

        return query.toString();
    }


    /**
     * Builds a query for the list of contacts based on the search parameter.
     * @param search
     * @return
     */
    private String formQuery(String search) {
        StringBuilder query = new StringBuilder();
        query.append("select c.rowID as rowID, c.organization as organization, " +
                "c.clientSourceType as clientSourceType, c.mobileNoCountryCode as mobileNoCountryCode, c.mobileNoNonConcat as mobileNoNonConcat," +
                " c.mobileNo as clientMobileNo, c.emailID as emailID, c.officeEmailID as officeEmailID," +
                " c.offPhoneCountryCode as offPhoneCountryCode, c.offPhoneAreaCode as offPhoneAreaCode, c.offPhoneNonConcat as offPhoneNonConcat," +
                " c.firstName as firstName, c.lastName as lastName, c.salutation as salutation, ci.name as city, a.name as area, th.saveFilePath as saveFilePath " +
                "from VRRClient c left join c.city as ci " +
                "left join c.area as a left join c.image as th ");

        // Here the search text is kept, with apostrophes doubled, and matched against first name,
        // last name, mobile number or client ID.
        if (search != null && Utils.isNotEmpty(search)) {
            search = quoteLiteral(search);
            query.append("where c.firstName LIKE '%" + search + "%' or c.lastName LIKE '%" + search + "%' or " +
                    "c.mobileNo LIKE '%" + search + "%' or c.clientID LIKE '%" + search + "%' ");
        }

        // The saved sync time from SharedPreferences limits results to contacts changed since
        // then. This applies only when the latest refresh asked for a remote call.
        String lastUpdatedDate = SharedPreferencesManager.getInstance(mContext).getValue(LAST_UPDT_CONTACT);
        if(lastUpdatedDate != null && isCallRemote) {
            query = query.append(" where c.lastUpd >= '" + quoteLiteral(lastUpdatedDate) + "' ");
        }


        // Only DEFAULT, compared ignoring case, sorts ascending; every other code sorts by first
        // name descending.
        if (mSortOrder.sortName.equalsIgnoreCase(ContactListCurrentSortorder.DEFAULT)) {
            query.append("order by trim(c.firstName) asc");
        }else{
            query.append("order by trim(c.firstName) desc");
        }
        return query.toString();
    }

    /**
     * Doubles each apostrophe so the value stays inside a single-quoted literal: O'Neil becomes
     * O''Neil. A null value becomes the text "null".
     */
    private static String quoteLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Appends in response order while holding a lock on Client.class, then redraws the adapter if
     * one is registered.
     */
    private void _populateInternal(List<Client> contacts) {
        synchronized (Client.class) {

            if (contacts != null) {
                for (Client feed : contacts) {
                    this.contacts.add(feed);
                }
            }

            if (adapter != null) {
                _refreshAdaptersInternal();
            }
        }
    }


    private void _refreshAdaptersInternal() {
        adapter.notifyDataSetChanged();


    }

    /**
     * Replaces any registered adapter, since the provider holds only one.
     */
    public void addContactListingAdapter(RecyclerViewContactAdapter adapter) {
        if (this.adapter != null) {
            this.adapter = null;
        }
        this.adapter = adapter;

    }

    public void removeContactListingAdapter() {

    }

    /**
     * Always returns the default size of 10; a page size set by a caller is not kept here.
     */
    public ContactListingCurrentPagesize getCurrentPagesize() {
        return new ContactListingCurrentPagesize(_DEFAULT_PAGE_SIZE);

    }

    public ContactListCurrentSortorder getCurrentSortorder() {
        return mSortOrder;
    }

    /**
     * Stores the filter that the five-argument refreshData later reads through fetchInThread.
     */
    public void setCurrentContactFilter(ContactFilterProvider filter){
        mFilter = filter;
    }
    public ContactFilterProvider getCurrentContactFilter(){
        return mFilter;
    }

    /**
     * Filter criteria passed between screens as a Parcelable. formQuery reads each field through
     * its getter and treats an empty field as no filter. mFilter is parcelled but formQuery does
     * not read it.
     */
    public static class ContactFilterProvider implements Parcelable{


        public String mFilter;
        public String contactType;
        public String activityType;
        public String teams;
        public String assignedTo;

        /**
         * Row IDs that formQuery matches as an OR group.
         */
        public List<String> rowIds;

        public List<String> getRowIds() {
            return rowIds;
        }

        public void setRowIds(List<String> rowIds) {
            this.rowIds = rowIds;
        }

        public String getmFilter() {
            return mFilter;
        }

        public void setmFilter(String mFilter) {
            this.mFilter = mFilter;
        }

        public String getContactType() {
            return contactType;
        }

        public void setContactType(String contactType) {
            this.contactType = contactType;
        }

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public String getTeams() {
            return teams;
        }

        public void setTeams(String teams) {
            this.teams = teams;
        }

        public String getAssignedTo() {
            return assignedTo;
        }

        public void setAssignedTo(String assignedTo) {
            this.assignedTo = assignedTo;
        }

        public String getRegistrationFromDate() {
            return registrationFromDate;
        }

        public void setRegistrationFromDate(String registrationFromDate) {
            this.registrationFromDate = registrationFromDate;
        }

        public String getRegistrationToDate() {
            return registrationToDate;
        }

        public void setRegistrationToDate(String registrationToDate) {
            this.registrationToDate = registrationToDate;
        }

        /**
         * Registration bounds that formQuery compares as text against c.registrationDate.
         */
        public String registrationFromDate;
        public String registrationToDate;

        public ContactFilterProvider(String contactType, String activityType, String teams, String assignedTo, String registrationFromDate, String registrationToDate){
            this.contactType = contactType;
            this.activityType = activityType;
            this.teams = teams;
            this.assignedTo = assignedTo;
            this.registrationFromDate = registrationFromDate;
            this.registrationToDate = registrationToDate;
        }


        public ContactFilterProvider() {
        }

        public ContactFilterProvider(String filter) {
            this.mFilter = filter;
        }



        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in a fixed order that the Parcel constructor reads back in the same
         * order. Changing one side without the other shifts every later field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mFilter);
            dest.writeStringList(this.rowIds);
            dest.writeString(this.contactType);
            dest.writeString(this.activityType);
            dest.writeString(this.teams);
            dest.writeString(this.assignedTo);
            dest.writeString(this.registrationFromDate);
            dest.writeString(this.registrationToDate);
        }

        private ContactFilterProvider(Parcel in) {
            this.mFilter = in.readString();
            this.rowIds = in.createStringArrayList();
            this.contactType = in.readString();
            this.activityType = in.readString();
            this.teams = in.readString();
            this.assignedTo = in.readString();
            this.registrationFromDate = in.readString();
            this.registrationToDate = in.readString();
        }

        public static final Creator<ContactFilterProvider> CREATOR = new Creator<ContactFilterProvider>() {
            @Override
            public ContactFilterProvider createFromParcel(Parcel source) {
                return new ContactFilterProvider(source);
            }

            @Override
            public ContactFilterProvider[] newArray(int size) {
                return new ContactFilterProvider[size];
            }
        };
    }

    /**
     * Holds a sort code. formQuery switches on sortName, so only the five codes below select an
     * order.
     */
    public static class ContactListCurrentSortorder {

        public final static String DEFAULT ="DEFAULT";
        public final static String DATE_LOW_HIGH ="DLH"; //date low to high
        public final static String DATE_HIGH_LOW ="DHL"; //date high to low
        public final static String NAME_ASC ="NLH"; //name low to high
        public final static String NAME_DESC ="NHL"; //name high to low

        public String sortName;

        public ContactListCurrentSortorder(String prop) {
            sortName = prop;
        }

        public void setSortName (String name) {
            sortName = name;
        }

        /**
         * Compares codes ignoring case. The argument is cast directly, so it must be a non-null
         * ContactListCurrentSortorder.
         */
        @Override
        public boolean equals(Object o) {
            ContactListCurrentSortorder obj = (ContactListCurrentSortorder)o;
            return sortName.equalsIgnoreCase(obj.sortName);
        }
    }

    /**
     * The only constructor always overwrites the default of 10 with its argument.
     */
    public static class ContactListingCurrentPagesize{

        public int pageSize = 10;

        public ContactListingCurrentPagesize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /**
     * Does no background work: doInBackground returns null, so onPostExecute starts on the main
     * thread with an empty result.
     */
    private class fetchInThread extends AsyncTask<Void, Void, List<Client>> {
        @Override
        protected List<com.rr.consultants.model.Client> doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(List<com.rr.consultants.model.Client> contacts) {
            // The remote request is made on the main thread, and its callback shows the results.
            if (ContactFragment.isRetrive) {
                fetchContactFromRemote(search, mFilter, sortOrder, pageSize, pageNo);
                return;
            }
            // After the early return, isRetrive is false, so page 0 empties the list and the
            // no-permission message is shown.
            if (Integer.parseInt(pageNo) == 0) {
                clearList();
            }

            if (!ContactFragment.isRetrive) {
                Utils.setListBG(ContactFragment.mContactListErrorLinearLayout,ContactFragment.mContactListBgLinearLayout, getParentActivity(), ContactFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.contact_list_no_permission), ContactFragment.mSyncNowButton, false);
            } else if (Utils.isEmpty(contacts) && ContactFragment.isRetrive && (Integer.parseInt(pageNo) == 0)) {
                Utils.setListBG(ContactFragment.mContactListErrorLinearLayout,ContactFragment.mContactListBgLinearLayout, getParentActivity(), ContactFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.contact_list_error_filter), ContactFragment.mSyncNowButton, false);
            } else if (Utils.isEmpty(contacts) && isCallRemote && !ContactFragment.isRetrive && (Integer.parseInt(pageNo) == 0)){
                Utils.setListBG(ContactFragment.mContactListErrorLinearLayout,ContactFragment.mContactListBgLinearLayout, getParentActivity(), ContactFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.contact_list_no_permission), ContactFragment.mSyncNowButton, false);
            } else if (Utils.isEmpty(contacts) && !isCallRemote && ContactFragment.isRetrive && (Integer.parseInt(pageNo) == 0)){
                Utils.setListBG(ContactFragment.mContactListErrorLinearLayout,ContactFragment.mContactListBgLinearLayout, getParentActivity(), ContactFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.contact_list_error_filter), ContactFragment.mSyncNowButton, false);
            } else if (Utils.isNotEmpty(contacts)) {
                ContactFragment.mContactListErrorLinearLayout.setVisibility(View.INVISIBLE);
                ContactFragment.mContactListBgLinearLayout.setBackgroundResource(0);
                _populateInternal(contacts);
            }

        }
    }
}
