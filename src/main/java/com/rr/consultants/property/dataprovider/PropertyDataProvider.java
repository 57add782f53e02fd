/*
 * Keeps one shared, in-memory list of property items for a paged property list screen, fills it
 * from server responses and tells a shared RecyclerView adapter to redraw. refreshData and
 * getMatchingData first store the paging, filter and sort state in fields, then check the static
 * permission flags on PropertiesContainerFragment and start a remote request. Each response
 * callback clears the list when the page is 0, sets the static error and background views on
 * PropertyListFragment, appends items through _populateInternal and reports the outcome through
 * the registered AdapterCallback. formQuery reads the stored filter and sort fields, so they must
 * be set by refreshData before a property request is built. Callers must register the parent
 * activity, the callback and the adapter before refreshing, because the request and response paths
 * use all three without null checks.
 */
package com.rr.consultants.property.dataprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.LinearLayout;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.JsonUtil;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.calltoaction.HelpActivity;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Property;
import com.rr.consultants.model.VSetUp1;
import com.rr.consultants.property.PropertiesContainerFragment;
import com.rr.consultants.property.PropertyListFragment;
import com.rr.consultants.property.RecyclerViewAdapter;
import com.rr.consultants.utils.AdapterCallback;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Normally used as a singleton through getInstance. Its item list, adapter and help flag are
 * shared, and each refresh or remote response changes them in place.
 */
public class PropertyDataProvider {
    /**
     * Page size that getCurrentPagesize wraps; the remote requests in this class send a literal
     * "10" instead.
     */
    public static final Integer _DEFAULT_PAGE_SIZE = 10;
    public static final String _PROPERTY_LISTING_ADAPTER = "_PROPERTY_LISTING_ADAPTER";
    public static final String _PROPERTY_DETAILS_QUICK_LIST_ADAPTER = "_PROPERTY_DETAILS_QUICK_LIST_ADAPTER";
    public static final String _PROPERTY_MODE = "_PREOPERTY_MODE";
    public static String DETAIL_KEY = "com.rr.consultants.detail";
    public static String _CURRENT_POS = "current_position";
    public static String _TOTAL_COUNT = "total_count";
    public static String _IS_FIND_MATCHING_PROPERTY = "find_matching_property";
    public static String _IS_COMMING_FROM_NUMBER_TAG = "comming_from_number_tag";
    /**
     * Created once by getInstance and then returned on every later call, whatever context those
     * calls pass.
     */
    private static PropertyDataProvider instance;
    /**
     * Static, so it is shared by every instance. The response callbacks call
     * adapter.getItemCount() without a null check, so an adapter must be registered before any
     * response arrives.
     */
    private static RecyclerViewAdapter adapter;
    private static String totalcount;
    /**
     * Static flag that limits the help screen to one launch. The constructor sets it to false and
     * a successful response that launches HelpActivity sets it to true.
     */
    public static boolean isHelpScreenShown = false;
    /**
     * Default sort order, set to "DATE" by the constructor and returned by getCurrentSortorder.
     * Queries read the separate sortOrder field, which only refreshData and getMatchingData set.
     */
    PropertyListCurrentSortorder mSortOrder;
    List<Property> propertiesDb;
    private Activity parentActivity;
    /**
     * Set only by refreshData. formQuery dereferences it on every build, so a property request
     * made before the first refreshData would have no filter to read.
     */
    private PropertyFilterDataProvider.PropertyListCurrentFilter filter;
    private PropertyListingCurrentPagesize pageSize;
    private PropertyListCurrentSortorder sortOrder;
    /**
     * Page index kept as a string. The callbacks parse it with Integer.parseInt, and page 0 means
     * "first page": the list is cleared before results are appended.
     */
    private String pageNo;
    private AdapterCallback mAdapterCallback;
    private List<Property> listResult;
    private Context mContext;
    /**
     * Selects the "no results for this filter" message instead of the matching message when page 0
     * comes back empty.
     */
    private boolean isFilter;
    /**
     * Plain value held for callers through getPreviousTotal and setPreviousTotal; no other code in
     * this class reads or changes it.
     */
    private int mPreviousTotal = 0;
    /**
     * The backing list for the adapter. getPropertyItems and getAllFeeds return this same object,
     * so changes a caller makes to it show up in the list without a copy.
     */
    private List<PropertyDataItem> properties = new ArrayList<>();

    /**
     * Stores the given context for network checks, preferences, string lookups and starting the
     * help screen. It also sets the default sort to "DATE" and clears the static help flag.
     */
    public PropertyDataProvider(Context curContext) {
        this.mContext = curContext;
        mSortOrder = new PropertyListCurrentSortorder("DATE");
        PropertyDataProvider.isHelpScreenShown = false;

    }

    /**
     * Creation is done inside a lock on the class, so two threads calling at once get the same
     * object. Only the context from the first call is kept.
     */
    public static PropertyDataProvider getInstance(Context context) {
        synchronized (PropertyDataProvider.class) {
            if (instance == null) {
                instance = new PropertyDataProvider(context);
            }
        }
        return instance;
    }

    /**
     * Returns the static adapter, which is null until addPropertyListingAdapter has been called.
     */
    public RecyclerViewAdapter getRecyclerViewAdapter() {
        return adapter;
    }

    /**
     * Holds a single listener, and each call replaces the previous one. refreshData,
     * getMatchingData and every response path call it without a null check, so it must be set
     * first.
     */
    public void addCallbackListerner(AdapterCallback callback) {
        this.mAdapterCallback = callback;
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    /**
     * The activity is used for the network check, for resource strings in the error messages and
     * for the furnishing labels that formQuery compares against.
     */
    public void setParentActivity(Activity parentActivity) {
        this.parentActivity = parentActivity;
    }

    /**
     * Counts the items loaded so far, not the server total; the server total goes to the
     * callback's totalCount after a property response.
     */
    public int getTotalCount() {
        return properties.size();
    }

    /**
     * Scans the list in order and returns the first item whose ROW_ID equals the given id, or null
     * when none matches.
     */
    public PropertyDataItem getItemUsingRID(String propertyRID) {
        PropertyDataItem dataItem = null;
        for (PropertyDataItem item : properties) {
            if (item.getROW_ID().equals(propertyRID)) {
                dataItem = item;
                break;
            }
        }
        return dataItem;
    }

    /**
     * Returns the live list, not a copy; getAllFeeds returns the same object.
     */
    public List<PropertyDataItem> getPropertyItems() {
        return this.properties;
    }

    public List<PropertyDataItem> getAllFeeds() {
        return properties;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus one, as List.get
     * does.
     */
    public PropertyDataItem getItemAt(int position) {
        return properties.get(position);
    }

    /**
     * Empties the list and redraws the adapter when one is registered, so the screen does not keep
     * showing rows that are gone.
     */
    public void clearList() {
        properties.clear();
        if (adapter != null) {
            _refreshAdaptersInternal();
        }
    }



    /**
     * Stores every argument in fields first, because formQuery and the response callbacks read
     * those fields rather than the arguments.
     */
    public void refreshData(PropertyFilterDataProvider.PropertyListCurrentFilter mFilter, PropertyListCurrentSortorder pageSortOrder, PropertyListingCurrentPagesize listingPageSize, String pageNumber, boolean isFilter) {
        this.filter = mFilter;
        this.pageSize = listingPageSize;
        this.pageNo = pageNumber;
        this.isFilter = isFilter;
        this.sortOrder = pageSortOrder;
        // Fetching goes ahead only when the retrieve flag is set and at least one of the
        // residential or commercial retrieve flags is set. Otherwise the list is emptied and the
        // no-permission message is shown.
        if (PropertiesContainerFragment.isRetrive && (PropertiesContainerFragment.isRetriveResidentialPro || PropertiesContainerFragment.isRetriveCommercialPro)) {
            // The setup request is started before the property request, and both get the same page
            // number. When offline, each of them clears the list and calls onNoInternetConnection,
            // so that callback fires twice.
            fetchPropertiesFromRemote1(pageSize, pageNo, filter, sortOrder);
            fetchPropertiesFromRemote(pageSize, pageNo, filter, sortOrder);
        } else {
            clearList();
            // Needs a non-null parent activity for its resources. The false argument is passed
            // through to Utils.setListBG unchanged.
            Utils.setListBG(PropertyListFragment.mPropertListErrorLinearLayout, PropertyListFragment.mPropertListBgLinearLayout, getParentActivity(), PropertyListFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.pl_list_no_permission), PropertyListFragment.mSyncNowButton, false);
            mAdapterCallback.onNoData();
        }

    }

    /**
     * Works like refreshData but leaves the stored filter as it is, because the request is keyed
     * by the enquiry and not by filter fields.
     */
    public void getMatchingData(Enquiry mEnquiry, PropertyListCurrentSortorder pageSortOrder, PropertyListingCurrentPagesize listingPageSize, String pageNumber, boolean isFilter) {
        this.pageSize = listingPageSize;
        this.pageNo = pageNumber;
        this.isFilter = isFilter;
        this.sortOrder = pageSortOrder;
        // Uses the same permission check as refreshData before asking the server for properties
        // that match the enquiry.
        if (PropertiesContainerFragment.isRetrive && (PropertiesContainerFragment.isRetriveResidentialPro || PropertiesContainerFragment.isRetriveCommercialPro)) {
            getMatchingPropertiesFromRemote(listingPageSize, pageNumber, mEnquiry, sortOrder);
        } else {
            clearList();
            Utils.setListBG(PropertyListFragment.mPropertListErrorLinearLayout, PropertyListFragment.mPropertListBgLinearLayout, getParentActivity(), PropertyListFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.pl_list_no_permission), PropertyListFragment.mSyncNowButton, false);
            mAdapterCallback.onNoData();
        }

    }



    /**
     * Appends items and never clears the list; the page-0 clear happens in the callers before this
     * is called. It locks on the class, the same lock getInstance uses, and a null argument adds
     * nothing but still redraws the adapter.
     */
    private void _populateInternal(List<Property> properties) {
        synchronized (PropertyDataProvider.class) {
            if (properties != null) {
                if (properties.size() == 0) {

                }
                for (Property item : properties) {
                    // Wraps each Property in a PropertyDataItem, which is what the list stores and
                    // what getItemUsingRID searches by ROW_ID.
                    this.properties.add(new PropertyDataItem(item));
                }
            }
            if (adapter != null) {
                _refreshAdaptersInternal();
            }
        }
    }



    /**
     * Does not check for null itself. clearList and _populateInternal check before calling it, but
     * any other caller must register an adapter first.
     */
    public void _refreshAdaptersInternal() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the static adapter, so every instance and every later response notifies the most
     * recently registered adapter.
     */
    public void addPropertyListingAdapter(RecyclerViewAdapter adapter) {
        if (PropertyDataProvider.adapter != null) {
            PropertyDataProvider.adapter = null;
        }
        PropertyDataProvider.adapter = adapter;
    }

    public void removePropertyListingAdapter() {
    }

    /**
     * Builds a new holder on each call, always with the default page size of 10.
     */
    public PropertyListingCurrentPagesize getCurrentPagesize() {
        return new PropertyListingCurrentPagesize(_DEFAULT_PAGE_SIZE);
    }

    public PropertyListCurrentSortorder getCurrentSortorder() {
        return mSortOrder;
    }


    /**
     * Mutable holder for a page size. getPropertyQuery uses it to compute LIMIT and OFFSET.
     */
    public static class PropertyListingCurrentPagesize {
        public int pageSize = 10;

        /**
         * The value passed here overwrites the field's initial 10.
         */
        public PropertyListingCurrentPagesize(int pgSize) {
            this.pageSize = pgSize;
        }
    }

    /**
     * Holds a sort code. The constants are the codes that the query builders switch on; a sortName
     * that matches none of them adds no ORDER BY clause at all.
     */
    public static class PropertyListCurrentSortorder {
        public static final String DEFAULT = "DATE";
        public static final String DATE_LOW_HIGH = "DLH";
        public static final String DATE_HIGH_LOW = "DHL";
        public static final String PRICE_LOW_HIGH = "PLH";
        public static final String PRICE_HIGH_LOW = "PHL";
        public static final String RENT_LOW_HIGH = "RLH";
        public static final String RENT_HIGH_LOW = "RHL";

        public static final String BUDGET_LOW_HIGH = "BLH";
        public static final String BUDGET_HIGH_LOW = "BHL";

        public String sortName;
        public String transactionType;

        public PropertyListCurrentSortorder(String sort) {
            this.sortName = sort;
        }

        public void setSortName(String sort) {
            this.sortName = sort;
        }

        public void setTransactionType(String transactionType) {
            this.transactionType = transactionType;
        }

        /**
         * Compares only sortName, ignoring case, so "dhl" equals "DHL"; transactionType plays no
         * part in equality.
         */
        @Override
        public boolean equals(Object param) {
            PropertyListCurrentSortorder obj = (PropertyListCurrentSortorder) param;
            return sortName.equalsIgnoreCase(obj.sortName);
        }
    }

    public int getPreviousTotal() {
        return mPreviousTotal;
    }

    public void setPreviousTotal(int mTotal) {
        this.mPreviousTotal = mTotal;
    }

    /**
     * This method would fetch incremental data from server
     */
    private void fetchPropertiesFromRemote(PropertyListingCurrentPagesize pageSize, final String pageNo, PropertyFilterDataProvider.PropertyListCurrentFilter filter, PropertyListCurrentSortorder sortOrder) {
        // Offline, no request is sent: the list is cleared and the listener is told there is no
        // connection.
        if (NetworkStatus.getInstance(getParentActivity()).isOnline()) {
            IDao<Property> mDao = new RemoteDao<Property>(Property.class, (RRCApplication) mContext.getApplicationContext());
            // Must run after refreshData has stored filter and sortOrder, because formQuery reads
            // those fields and not the arguments passed in here.
            String query = formQuery();
            // The page size sent is the literal "10", whatever size the caller asked for; the
            // empty strings fill the remaining Parameters slots.
            Parameters param = new Parameters(query, "property", "10", pageNo, "", "", "", "");
            mDao.select(param, new RemoteServiceCallback() {
                @Override
                public void callback(Object result) {
                    // Reads the total from the "countprop" preference, passes it to totalCount
                    // before the list changes and logs it.
                    String strTotal = SharedPreferencesManager.getInstance(mContext).getValue("countprop");
                    mAdapterCallback.totalCount(strTotal);
                    Log.i("countofproperty", strTotal);
                    // The DAO result is cast to a list of Property. A null result skips every
                    // empty-list branch below and ends in onLoadData.
                    List<Property> tempProperties = (List<Property>) result;
                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                    // A page-0 response replaces the old results. Later pages append, so paging
                    // through 0, 1 and 2 builds one growing list.
                    if (Integer.parseInt(pageNo) == 0)
                        clearList();
                    // The retrieve flag is checked again because it may have changed since the
                    // request was sent; if it is now off, the no-permission message is shown
                    // whatever came back.
                    if (!PropertiesContainerFragment.isRetrive) {
                        Utils.setListBG(PropertyListFragment.mPropertListErrorLinearLayout, PropertyListFragment.mPropertListBgLinearLayout, getParentActivity(), PropertyListFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.pl_list_no_permission), PropertyListFragment.mSyncNowButton, false);
                    } else if ((Utils.isEmpty(tempProperties) && isFilter && Integer.parseInt(pageNo) == 0)) {
                        // Brings the error layout in front of the list before the "no results for
                        // this filter" message is shown.
                        PropertyListFragment.mPropertListErrorLinearLayout.bringToFront();
                        Utils.setListBG(PropertyListFragment.mPropertListErrorLinearLayout, PropertyListFragment.mPropertListBgLinearLayout, getParentActivity(), PropertyListFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.pl_list_error_filter), PropertyListFragment.mSyncNowButton, false);

                    } else if (Utils.isEmpty(tempProperties) && !isFilter && !PropertiesContainerFragment.isRetrive && Integer.parseInt(pageNo) == 0) {
                        // When the retrieve flag is off, the first branch of this chain has
                        // already been taken.
                        Utils.setListBG(PropertyListFragment.mPropertListErrorLinearLayout, PropertyListFragment.mPropertListBgLinearLayout, getParentActivity(), PropertyListFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.pl_list_no_permission), PropertyListFragment.mSyncNowButton, false);
                    } else if (Utils.isEmpty(tempProperties) && !isFilter && PropertiesContainerFragment.isRetrive && Integer.parseInt(pageNo) == 0) {
                        // Both branches show the same matching message, so the matchingProperty
                        // flag does not change the outcome here.
                        if (PropertyListFragment.matchingProperty) {
                            Utils.setListBG(PropertyListFragment.mPropertListErrorLinearLayout, PropertyListFragment.mPropertListBgLinearLayout, getParentActivity(), PropertyListFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.pl_list_error_matching), PropertyListFragment.mSyncNowButton, false);
                        } else {
                            Utils.setListBG(PropertyListFragment.mPropertListErrorLinearLayout, PropertyListFragment.mPropertListBgLinearLayout, getParentActivity(), PropertyListFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.pl_list_error_matching), PropertyListFragment.mSyncNowButton, false);
                        }
                    } else if (Utils.isNotEmpty(tempProperties)) {
                        // A non-empty page hides the error layout and removes the list background
                        // before the new items are appended.
                        PropertyListFragment.mPropertListErrorLinearLayout.setVisibility(LinearLayout.INVISIBLE);
                        PropertyListFragment.mPropertListBgLinearLayout.setBackgroundResource(0);
                        _populateInternal(tempProperties);
                        // In matching mode the help screen is launched only once: the static flag
                        // is set right after the launch and stays set until the constructor resets
                        // it.
                        if (PropertyListFragment.matchingProperty) {
                            if (PropertyDataProvider.isHelpScreenShown == false) {
                                Intent mIntent = new Intent(new Intent(mContext, HelpActivity.class));
                                // FLAG_ACTIVITY_NEW_TASK is needed because mContext is started
                                // from directly and may not be an Activity; Android requires this
                                // flag to start an activity from a non-Activity context.
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mIntent.putExtra("Type", "property");
                                mContext.startActivity(mIntent);
                                PropertyDataProvider.isHelpScreenShown = true;
                            }
                        }
                    }

                    // An empty page signals the end of paging. If the adapter is empty overall the
                    // listener gets onNoData, otherwise onDataFullyLoaded; for example, page 2
                    // returning 0 items while 20 rows are shown gives onDataFullyLoaded.
                    if (tempProperties != null && tempProperties.size() == 0) {
                        if (adapter.getItemCount() == 0) {
                            mAdapterCallback.onNoData();
                        } else {
                            mAdapterCallback.onDataFullyLoaded();
                        }
                    } else {
                        // Reached for a non-empty page and also for a null result.
                        mAdapterCallback.onLoadData();
                    }
                }

                // On a failed request the progress indicator is dismissed and onNoData is
                // reported, while items loaded earlier stay in the list.
                @Override
                public void error(Throwable tx) {
                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                    mAdapterCallback.onNoData();
                }
            });
        } else {
            // Offline: the list is cleared and the listener is told there is no connection.
            clearList();
            mAdapterCallback.onNoInternetConnection();
        }

    }

    /**
     * Requests the RERA number setup from the server; the response is not used.
     */
    private void fetchPropertiesFromRemote1(PropertyListingCurrentPagesize pageSize, final String pageNo, PropertyFilterDataProvider.PropertyListCurrentFilter filter, PropertyListCurrentSortorder sortOrder) {
        if (NetworkStatus.getInstance(getParentActivity()).isOnline()) {
            // Uses the same remote DAO path as the property fetch, but the entity type is "setup"
            // and rows map to VSetUp1.
            IDao<VSetUp1> mDao = new RemoteDao<VSetUp1>(VSetUp1.class, (RRCApplication) mContext.getApplicationContext());
            String query = formQuery1();
            // Sends the setup query with the shared page number and the literal size "10".
            Parameters param = new Parameters(query, "setup", "10", pageNo, "", "", "", "");
            mDao.select(param, new RemoteServiceCallback() {
                @Override
                public void callback(Object result) {
                }

                // A failure here also reports onNoData, so the listener can get onNoData from this
                // request as well as an outcome from the property request started right after it.
                @Override
                public void error(Throwable tx) {
                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                    mAdapterCallback.onNoData();
                }
            });
        } else {
            // When offline this clears the list and reports no connection; refreshData then gets
            // the same result again from the property fetch.
            clearList();
            mAdapterCallback.onNoInternetConnection();
        }
    }

    /**
     * Fetches the properties matching the given enquiry from the server
     */
    private void getMatchingPropertiesFromRemote(PropertyListingCurrentPagesize pageSize, final String pageNo, Enquiry mEnquiry, PropertyListCurrentSortorder sortOrder) {

        // Created before the network check; it is used only in the success callback to turn the
        // response text into Property objects.
        final JsonUtil _jsUtl = new JsonUtil();
        if (NetworkStatus.getInstance(getParentActivity()).isOnline()) {
            // Remote action named "getMatchingEntities"; the payload below carries the module, the
            // entity id and the page.
            final IAction fetchAct = new RemoteAction(mContext, "getMatchingEntities", "getMatchingEntities");
            String strPropertyType = new String();
            // The module name depends on whether the enquiry's property type equals the
            // residential filter label, ignoring case. Any other value, including a commercial
            // one, selects "CommercialEnquiry".
            if (mEnquiry.getPropertyType().equalsIgnoreCase(mContext.getString(R.string.filter_chk_residenial))) {
                strPropertyType = "ResidentialEnquiry";
            } else {
                strPropertyType = "CommercialEnquiry";
            }
            // Every value is sent as a string. The "" + prefix turns the row id and page into
            // text, and the page size is always "10".
            Map<String, Object> execJson = new HashMap<String, Object>();
            execJson.put("moduleName", "" + strPropertyType);
            execJson.put("entityID", "" + mEnquiry.getRowID());
            execJson.put("currentPage", "" + pageNo);
            execJson.put("pageSize", "10");
            fetchAct.execute(execJson, new RemoteServiceCallback() {
                @Override
                public void callback(Object result) {
                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                    // As in the property fetch, a page-0 response replaces the list and later
                    // pages append.
                    if (Integer.parseInt(pageNo) == 0)
                        clearList();
                    Log.i("MatchingEnquiryRespones", "" + result.toString());
                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                    // Starts as an empty list so that a parse failure below falls through to the
                    // empty-list handling instead of leaving it null.
                    List<Property> tempProperties = new ArrayList<Property>();
                    int dataCount = 0;
                    try {
                        // Reads the server total from the "count" key of the JSON response. If
                        // this throws, the list parse below is skipped, dataCount stays 0 and the
                        // page is treated as empty.
                        dataCount = Integer.parseInt(new JSONObject(result.toString()).get("count").toString());
                        // Turns the same response text into Property objects; any exception here
                        // is caught and only printed.
                        tempProperties = _jsUtl.parse(result.toString(), Property.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Uses the same message chain as the property fetch: permission first, then
                    // the empty-result messages for page 0, then the non-empty path.
                    if (!PropertiesContainerFragment.isRetrive) {
                        Utils.setListBG(PropertyListFragment.mPropertListErrorLinearLayout, PropertyListFragment.mPropertListBgLinearLayout, getParentActivity(), PropertyListFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.pl_list_no_permission), PropertyListFragment.mSyncNowButton, false);
                    } else if ((Utils.isEmpty(tempProperties) && isFilter && Integer.parseInt(pageNo) == 0)) {
                        PropertyListFragment.mPropertListErrorLinearLayout.bringToFront();
                        Utils.setListBG(PropertyListFragment.mPropertListErrorLinearLayout, PropertyListFragment.mPropertListBgLinearLayout, getParentActivity(), PropertyListFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.pl_list_error_filter), PropertyListFragment.mSyncNowButton, false);

                    } else if (Utils.isEmpty(tempProperties) && !isFilter && !PropertiesContainerFragment.isRetrive && Integer.parseInt(pageNo) == 0) {
                        Utils.setListBG(PropertyListFragment.mPropertListErrorLinearLayout, PropertyListFragment.mPropertListBgLinearLayout, getParentActivity(), PropertyListFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.pl_list_no_permission), PropertyListFragment.mSyncNowButton, false);
                    } else if (Utils.isEmpty(tempProperties) && !isFilter && PropertiesContainerFragment.isRetrive && Integer.parseInt(pageNo) == 0) {
                        if (PropertyListFragment.matchingProperty) {
                            Utils.setListBG(PropertyListFragment.mPropertListErrorLinearLayout, PropertyListFragment.mPropertListBgLinearLayout, getParentActivity(), PropertyListFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.pl_list_error_matching), PropertyListFragment.mSyncNowButton, false);
                        } else {
                            Utils.setListBG(PropertyListFragment.mPropertListErrorLinearLayout, PropertyListFragment.mPropertListBgLinearLayout, getParentActivity(), PropertyListFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.pl_list_error_matching), PropertyListFragment.mSyncNowButton, false);
                        }
                    } else if (Utils.isNotEmpty(tempProperties)) {
                        // A non-empty page hides the error layout, clears the background and
                        // appends the matches to the shared list.
                        PropertyListFragment.mPropertListErrorLinearLayout.setVisibility(LinearLayout.INVISIBLE);
                        PropertyListFragment.mPropertListBgLinearLayout.setBackgroundResource(0);
                        _populateInternal(tempProperties);
                        if (PropertyListFragment.matchingProperty) {
                            // The help screen is launched only once, guarded by the same static
                            // flag as the property fetch.
                            if (PropertyDataProvider.isHelpScreenShown == false) {
                                Intent mIntent = new Intent(new Intent(mContext, HelpActivity.class));
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mIntent.putExtra("Type", "property");
                                mContext.startActivity(mIntent);
                                PropertyDataProvider.isHelpScreenShown = true;
                            }
                        }
                    }

                    // An empty page gives onNoData when nothing is shown, otherwise
                    // onDataFullyLoaded, as in the property fetch.
                    if (tempProperties != null && tempProperties.size() == 0) {
                        if (adapter.getItemCount() == 0) {
                            mAdapterCallback.onNoData();
                        } else {
                            mAdapterCallback.onDataFullyLoaded();
                        }
                    } else {
                        // Unlike the property fetch, the server total goes to the listener through
                        // setDataCount before onLoadData.
                        mAdapterCallback.setDataCount(dataCount);
                        mAdapterCallback.onLoadData();


                    }
                }

                // Failure dismisses the progress indicator and reports onNoData, leaving loaded
                // items in place.
                @Override
                public void error(Throwable tx) {
                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                    mAdapterCallback.onNoData();
                }
            });
        } else {
            // Offline: the list is cleared and the listener is told there is no connection.
            clearList();
            mAdapterCallback.onNoInternetConnection();
        }

    }

    /**
     * Fixed text with no filter input: it selects the setup row whose key is 'Rera No' and renames
     * its key and value columns.
     */
    private String formQuery1() {
        StringBuilder query = new StringBuilder();
        query.append("select s.setupKey as reraNoKey, s.setupValue as reraNoValue ");
        query.append("from VSetup as s ");
        query.append("where s.setupKey = 'Rera No'");
        return query.toString();
    }

    /**
     * Doubles each single quote so that a value stays inside its quoted literal, for example
     * O'Hara becomes O''Hara. String.valueOf turns null into the text "null".
     */
    private static String escapeQuotes(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Builds the remote property query in three steps. It opens a WHERE clause, appends one
     * condition ending in " and " for each filter field that is set, trims the final connector and
     * then adds the sort clause. It reads the filter, sortOrder, context and parent activity
     * fields.
     */
    private String formQuery() {
        StringBuilder query = new StringBuilder();
        // Aliases every column so each result row carries these names. Client and broker contact
        // columns come from the joined client and broker rows.
        query.append("select p.rowID as rowID, p.created as created, p.lastUpd as lastUpd, p.propertyID as propertyID, p.createdBy as createdBy, p.propertyName as propertyName, p.cost as cost, p.rent as rent, p.propertyTxnType as propertyTxnType, p.propertyType as propertyType, p.propChildType as propChildType, p.nativeCarpetArea as nativeCarpetArea, p.abrNta as abrNta, p.plotAbrNta as plotAbrNta, p.plotArea as plotArea, p.plotLength as plotLength, p.plotBreadth as plotBreadth, p.registrationDate as registrationDate, p.perSqftSaleableCost as perSqftSaleableCost, p.perSqftCarpetCost as perSqftCarpetCost, p.rentPerSqftSaleableCost as rentPerSqftSaleableCost, p.rentPerSqftCarpetCost as rentPerSqftCarpetCost, p.nativeTotalArea as nativeTotalArea, p.deposit as deposit, p.comments as comments, p.noOfBedroom as noOfBedroom, p.noOfBathroom as noOfBathroom, p.address1 as address1, p.address2 as address2, p.owners as owners, p.floor as floor, p.furniture as furniture, p.propertyLattitude as propertyLattitude, p.propertyLongitude as propertyLongitude, p.consolidatedAmenities as consolidatedAmenities, p.teams as teams, pr.rowID as projectID, pr.projectName as projectName, pr.rowID as projectID, pr.rowID as parRowID, c.mobileNoNonConcat as clientMobileNo, p.propertyStatus as propertyStatus, p.isConfig as isConfig, p.pushToWebsite as pushToWebsite, p.websites as websites, p.prpWebsiteDescription as prpWebsiteDescription, p.sendSmsToClient as sendSmsToClient, p.sendEmailToClient as sendEmailToClient, p.sendSmsToEmployee  as sendSmsToEmployee , p.sendEmailToEmployee  as sendEmailToEmployee , p.doorFacingDirection  as doorFacingDirection , p.moreTotalArea  as moreTotalArea , p.moreCarpetArea  as moreCarpetArea , p.morePlotArea  as morePlotArea , p.frontage  as frontage , p.height  as height , p.costUpside as costUpside , p.rentUpside as rentUpside , p.moreSizesAvailable as moreSizesAvailable , p.pgFor as pgFor, p.pgOccupancyType as pgOccupancyType,p.pgSharingCount as pgSharingCount,p.terraceArea as terraceArea,p.sourceChannel as sourceChannel,p.subSource as subSource,p.depositInMonths as depositInMonths,p.leaseEnd as leaseEnd,p.leaseStart as leaseStart,p.leasedROI as leasedROI,p.leasedTotalArea as leasedTotalArea,p.monthlyRent as monthlyRent,p.occupantDetails as occupantDetails,p.preleased as preleased,p.preleasedRentEscalation as preleasedRentEscalation,p.rentEscalation as rentEscalation,p.rentEscalationForLease as rentEscalationForLease,p.rentPerUnit as rentPerUnit,p.rentedArea as rentedArea,p.securityDeposit as securityDeposit,p.tenantName as tenantName,p.noOfLifts as noOfLifts,p.noOfCarparkings as noOfCarparkings,p.constructionYear as constructionYear,p.maintenancePermonthPerunit as maintenancePermonthPerunit,p.amenities as amenities,p.groupsrids as groupsrids,  p.wing as wing, p.reraNo as reraNo, th.rowID as mainImageRowID, c.mobileNoCountryCode as clientMobileNoCountryCode, c.offPhone as clientOffPhone, c.clientSourceType as clientSourceType, c.organization as clientOrganizationName, c.emailID as clientEmail, c.firstName as clientFName, c.lastName as clientLName, b.mobileNoNonConcat as brokerMobileNo, b.mobileNoCountryCode as brokerMobileNoCountryCode, b.offPhone as brokerOffPhone, b.clientSourceType as brokerSourceType, b.organization as brokerOrganizationName, b.emailID as brokerEmail, b.firstName as brokerFName, b.lastName as brokerLName, c.rowID as clientRowID, b.rowID as brokerRowID, l.name as locality, co.name as country, s.name as state, ci.name as city, a.name as area, th.thumbnailSaveFilePath as thumbnailSaveFilePath ");
        // Left joins keep properties that have no project, client, broker, locality, location or
        // attachment; for those rows the joined columns are null.
        query.append("from VRRProperty p left join p.project as pr left join p.client as c left join p.broker as b left join p.locality as l left join p.country as co left join p.state as s left join p.city as ci left join p.area as a left join p.attachment as th ");
        String updateLastestTime = "";
        // Gives incremental loading. When a last-updated time is stored under this preference key,
        // only rows updated at or after it are returned; otherwise the WHERE clause starts empty.
        updateLastestTime = SharedPreferencesManager.getInstance(mContext.getApplicationContext()).getValue("last_updated_property_date");
        if (updateLastestTime != null)
            query.append(" where p.lastUpd >= '" + escapeQuotes(updateLastestTime) + "' and ");
        else {
            query.append(" where ");
        }

        // Location ids take priority over location names, so only one of the two is applied. For
        // example "a1,a2" gives a.rowID in( 'a1' , 'a2' ) and.
        if (filter.getLocationId() != null && Utils.isNotEmpty(filter.getLocationId())) {
            String[] Areas = filter.getLocationId().toString().split(",");
            for (int i = 0; i < Areas.length; i++) {
                if (i == 0) {
                    query.append(" a.rowID" + " in( ");
                }
                query.append("  '" + escapeQuotes(Areas[i]) + "'");
                if (i < Areas.length - 1) {
                    query.append(" , ");
                }
                if (i == Areas.length - 1) {
                    query.append(" )");
                }
            }
            query.append(" and ");
        } else if (filter.getLocation() != null && Utils.isNotEmpty(filter.getLocation())) {
            String[] Areas = filter.getLocation().toString().split(",");
            for (int i = 0; i < Areas.length; i++) {
                if (i == 0) {
                    query.append("(");
                }
                query.append(" a.name" + " LIKE '%" + escapeQuotes(Areas[i]) + "%'");
                if (i < Areas.length - 1) {
                    query.append(" or ");
                }
                if (i == Areas.length - 1) {
                    query.append(" )");
                }
            }
            query.append(" and ");
        }

        // City ids are split on commas and matched with an IN list against the property's city row
        // id.
        if (filter.getCity() != null && Utils.isNotEmpty(filter.getCity())) {
            String[] City = filter.getCity().toString().split(",");
            for (int i = 0; i < City.length; i++) {
                if (i == 0) {
                    query.append("  p.city.rowID" + " in (");
                }
                query.append(" '" + escapeQuotes(City[i]) + "'");
                if (i < City.length - 1) {
                    query.append(" , ");
                }
                if (i == City.length - 1) {
                    query.append(" )");
                }
            }
            query.append(" and ");
        }

        // Each row id becomes an exact match, and the matches are joined by or inside one group.
        if (filter.getRowIds() != null && Utils.isNotEmpty(filter.getRowIds())) {
            for (int i = 0; i < filter.getRowIds().size(); i++) {
                if (i == 0) {
                    query.append("(");
                }
                query.append(" p.rowID =" + " '" + escapeQuotes(filter.getRowIds().get(i)) + "'");
                if (i < filter.getRowIds().size() - 1) {
                    query.append(" or ");
                }
                if (i == filter.getRowIds().size() - 1) {
                    query.append(" )");
                }
            }
            query.append(" and ");
        }

        // One client id matches properties where that party is either the client or the broker.
        if (Utils.isNotEmpty(filter.getClientRowId())) {
            query.append("(p.client.rowID = '" + escapeQuotes(filter.getClientRowId()) + "' or p.broker.rowID = '" + escapeQuotes(filter.getClientRowId()) + "') and ");
        }

        // The building name is matched as a substring of the second address line.
        if (Utils.isNotEmpty(filter.getBuildingName())) {
            query.append("p.address2 like '%" + escapeQuotes(filter.getBuildingName()) + "%' and ");
        }

        if (Utils.isNotEmpty(filter.getWing())) {
            query.append("(p.wing LIKE '%" + escapeQuotes(filter.getWing()) + "%') and ");
        }
        // Owners come as a comma list. Each entry has '#' removed and is trimmed, then matched as
        // a substring, so "#u1#,#u2#" gives (p.owners LIKE '%u1%' or p.owners LIKE '%u2%' ) and.
        if (Utils.isNotEmpty((filter.getOwners()))) {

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
                    query.append("p.owners" + " LIKE '%" + escapeQuotes(mAssigne) + "%' ");

                    if (count == activityAssigneList.size() - 1) {
                        query.append(") and ");
                    }
                }
            }
        }
        // Teams are handled like owners: split on commas, '#' stripped, matched as substrings and
        // joined by or.
        if ((Utils.isNotEmpty(filter.getTeams()))) {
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
                    query.append("p.teams" + " LIKE '%" + escapeQuotes(mAssigne) + "%' ");

                    if (count == activityAssigneList.size() - 1) {
                        query.append(") and ");
                    }
                }
            }
        }

        // Pre-leased values are handled like owners: '#' stripped, trimmed, matched as substrings
        // and joined by or.
        if ((Utils.isNotEmpty(filter.getPreLeased()))) {
            List<String> activityPreLeasedList = Arrays.asList(filter.getPreLeased().split(","));
            if (activityPreLeasedList != null && activityPreLeasedList.size() > 0) {
                for (int count = 0; count < activityPreLeasedList.size(); count++) {
                    if (count != 0) {
                        query.append("or ");
                    }
                    if (count == 0) {
                        query.append("(");
                    }
                    String mAssigne = activityPreLeasedList.get(count).replace("#", "").trim();
                    query.append("p.preleased" + " LIKE '%" + escapeQuotes(mAssigne) + "%' ");

                    if (count == activityPreLeasedList.size() - 1) {
                        query.append(") and ");
                    }
                }
            }
        }

        // "Residential", in any letter case, is inserted exactly as the filter holds it; any other
        // non-empty type becomes 'Commercial'.
        if (Utils.isNotEmpty(filter.getPropertyType())) {
            if (filter.getPropertyType().equalsIgnoreCase("Residential")) {
                query.append("p.propertyType" + " = '" + filter.getPropertyType() + "' and ");
            } else {
                query.append("p.propertyType" + " = 'Commercial' and ");
            }

        }

        // The property id must match exactly.
        if (Utils.isNotEmpty(filter.getProperty_id())) {
            query.append("p.propertyID" + " = '" + escapeQuotes(filter.getProperty_id()) + "' and ");
        }

        // Project ids are split on commas, each compared with the joined project's row id, and the
        // comparisons joined by or.
        if (Utils.isNotEmpty(filter.getProjectRowID())) {
            String[] splitedIds = filter.getProjectRowID().split(",");
            for (int i = 0; i < splitedIds.length; i++) {
                if (i == 0) {
                    query.append("(");
                }
                query.append("pr.rowID =" + " '" + escapeQuotes(splitedIds[i]) + "'  ");
                if (i < splitedIds.length - 1) {
                    query.append(" or ");
                }
                if (i == splitedIds.length - 1) {
                    query.append(" ) and ");
                }
            }
        }

        // "Sale", ignoring case, maps to 'Outright'; any other non-empty transaction type maps to
        // 'Lease'.
        if (Utils.isNotEmpty(filter.getPropertyTransType())) {
            if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                query.append("p.propertyTxnType" + " = 'Outright' and ");
            } else {
                query.append("p.propertyTxnType" + " = 'Lease' and ");
            }
        }

        // Each selected subtype is an exact match, joined by or inside one group.
        List<String> subTypeList = filter.getPropertySubType();
        if (subTypeList != null && subTypeList.size() > 0) {
            for (int count = 0; count < subTypeList.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }

                query.append("p.propChildType = '" + escapeQuotes(subTypeList.get(count)) + "' ");

                if (count == subTypeList.size() - 1) {
                    query.append(") and ");
                }
            }
        }

        // Added whenever isConfig is non-null, whatever its value.
        if (filter.getIsConfig() != null) {
            query.append("p.isConfig = '" + escapeQuotes(filter.getIsConfig()) + "' and ");
        }

        // Statuses are matched as substrings and joined by or.
        List<String> propertyStatus = filter.getPropertyStatusList();
        if (propertyStatus != null && propertyStatus.size() > 0) {
            for (int count = 0; count < propertyStatus.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }

                query.append("p.propertyStatus LIKE '%" + escapeQuotes(propertyStatus.get(count)) + "%' ");

                if (count == propertyStatus.size() - 1) {
                    query.append(") and ");
                }
            }
        }

        // The filter value is compared with the localized furnished and unfurnished labels from
        // the parent activity; any other non-null value becomes 'Semi Furnished'.
        if (filter.getFurnished() != null) {
            if (filter.getFurnished().equalsIgnoreCase(getParentActivity().getString(R.string.filter_chk_furnish))) {
                query.append("p.furniture = 'Furnished' and ");
            } else if (filter.getFurnished().equalsIgnoreCase(getParentActivity().getString(R.string.filter_chk_unfurnish))) {
                query.append("p.furniture = 'Un Furnished' and ");
            } else {
                query.append("p.furniture = 'Semi Furnished' and ");
            }
        }

        // Builds one IN list. "1 RK" becomes '0' and a label such as "3 BHK" becomes '3' once
        // "BHK" is removed and the rest trimmed; entries are separated by commas.
        List<String> bedroomList = filter.getBedrooms();
        if (bedroomList != null && bedroomList.size() > 0) {
            for (int count = 0; count < bedroomList.size(); count++) {
                if (count != 0) {
                    query.append(", ");
                }
                if (count == 0) {
                    query.append(" p.noOfBedroom in (");
                }
                if (bedroomList.get(count).equalsIgnoreCase("1 RK")) {
                    query.append("'0' ");
                } else if (bedroomList.get(count).contains("BHK")) {
                    query.append("'" + escapeQuotes(bedroomList.get(count).replace("BHK", "").trim()) + "' ");
                }
                if (count == bedroomList.size() - 1) {
                    query.append(") and ");
                }
            }
        }

        // Both price bounds must be set. The bounds are inserted as quoted literals, so the
        // comparison follows the database's rules for comparing text with the column.
        if (filter.getPriceMinQuery() != null && Utils.isNotEmpty(filter.getPriceMinQuery()) && filter.getPriceMaxQuery() != null && Utils.isNotEmpty(filter.getPriceMaxQuery())) {
            if (Utils.isNotEmpty(filter.getPropertyTransType())) {
                // For sale, only cost is range-checked. For lease, either rent is in range or,
                // when more sizes are available, rentUpside is.
                if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                    query.append("(p.cost >= '" + escapeQuotes(filter.getPriceMinQuery()) + "' and  p.cost <='" + escapeQuotes(filter.getPriceMaxQuery()) + "') and ");
                } else {
                    query.append("((p.rent >= '" + escapeQuotes(filter.getPriceMinQuery()) + "' and p.rent <= '" + escapeQuotes(filter.getPriceMaxQuery()) + "') or ");
                    query.append(" (p.moreSizesAvailable like '%Yes%' and p.rentUpside >= '" + escapeQuotes(filter.getPriceMinQuery()) + "' and p.rentUpside <= '" + escapeQuotes(filter.getPriceMaxQuery()) + "')) and ");
                }
            } else {
                // With no transaction type set, cost or, when more sizes are available, costUpside
                // must fall in range.
                query.append("((p.cost >= '" + escapeQuotes(filter.getPriceMinQuery()) + "' and p.cost <='" + escapeQuotes(filter.getPriceMaxQuery()) + "') or ");
                query.append(" (p.moreSizesAvailable like '%Yes%' and p.costUpside >= '" + escapeQuotes(filter.getPriceMinQuery()) + "' and p.costUpside <='" + escapeQuotes(filter.getPriceMaxQuery()) + "')) and ");
            }
        }

        // When both the total-area and plot-area ranges are set, this opens a group that ends with
        // or. The plot-area clause appends the missing closing bracket, so the two ranges are
        // joined by or, not and.
        if (filter.getAreaMin() != null && Utils.isNotEmpty(filter.getAreaMin()) && filter.getAreaMax() != null && Utils.isNotEmpty(filter.getAreaMax())) {
            if (filter.getPlotAreaMin() != null && Utils.isNotEmpty(filter.getPlotAreaMin()) && filter.getPlotAreaMax() != null && Utils.isNotEmpty(filter.getPlotAreaMax())) {
                query.append("(((p.totalArea between '" + escapeQuotes(filter.getAreaMin()) + "' and '" + escapeQuotes(filter.getAreaMax()) + "') or ");
                query.append(" (p.moreSizesAvailable like '%Yes%' and p.moreTotalArea between '" + escapeQuotes(filter.getAreaMin()) + "' and '" + escapeQuotes(filter.getAreaMax()) + "')) or ");
            } else {
                // With total area alone, the range applies to the native total area and is ANDed
                // like the other conditions.
                query.append("(p.nativeTotalArea" + " between '" + escapeQuotes(filter.getAreaMin()) + "' and '" + escapeQuotes(filter.getAreaMax()) + "') and ");
            }
        }
        if (filter.getPlotAreaMin() != null && Utils.isNotEmpty(filter.getPlotAreaMin()) && filter.getPlotAreaMax() != null && Utils.isNotEmpty(filter.getPlotAreaMax())) {
            boolean areaRangeSet = filter.getAreaMin() != null && Utils.isNotEmpty(filter.getAreaMin()) && filter.getAreaMax() != null && Utils.isNotEmpty(filter.getAreaMax());
            // areaRangeSet adds the ")" that closes the group opened by the total-area clause. For
            // example, area 500 to 900 and plot 1000 to 2000 give (((total) or (more)) or
            // p.plotArea between '1000' and '2000') and.
            query.append(" p.plotArea" + " between '" + escapeQuotes(filter.getPlotAreaMin()) + "' and '" + escapeQuotes(filter.getPlotAreaMax()) + "'" + (areaRangeSet ? ")" : "") + " and ");
        }

        // The carpet range needs both bounds and is applied to the native carpet area.
        if (filter.getCarpetAreaMin() != null && Utils.isNotEmpty(filter.getCarpetAreaMin()) && filter.getCarpetAreaMax() != null && Utils.isNotEmpty(filter.getCarpetAreaMax())) {
            query.append("(p.nativeCarpetArea" + " between '" + escapeQuotes(filter.getCarpetAreaMin()) + "' and '" + escapeQuotes(filter.getCarpetAreaMax()) + "') and ");
        }

        // When both measurement-unit filters are set, matching either field is enough; otherwise
        // each one that is set is ANDed separately.
        if (Utils.isNotEmpty(filter.getAbrNta()) && filter.getAbrNta().length() > 0 && Utils.isNotEmpty(filter.getPlotAreaAbrNta()) && filter.getPlotAreaAbrNta().length() > 0) {
            query.append("  (p.abrNta like '%" + escapeQuotes(filter.getAbrNta()) + "%' or  p.plotAbrNta like '%" + escapeQuotes(filter.getPlotAreaAbrNta()) + "%') and ");
        } else {
            if (Utils.isNotEmpty(filter.getPlotAreaAbrNta())) {
                query.append(" p.plotAbrNta" + " like '%" + escapeQuotes(filter.getPlotAreaAbrNta()) + "%' and ");
            }

            if (Utils.isNotEmpty(filter.getAbrNta())) {
                query.append(" p.abrNta like '%" + escapeQuotes(filter.getAbrNta()) + "%' and ");
            }
        }

        // Source channels are exact matches joined by or.
        List<String> sourceChannelLst = filter.getSourceChannel();
        if (sourceChannelLst != null && sourceChannelLst.size() > 0) {
            for (int count = 0; count < sourceChannelLst.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }

                query.append("p.sourceChannel = '" + escapeQuotes(sourceChannelLst.get(count)) + "' ");

                if (count == sourceChannelLst.size() - 1) {
                    query.append(") and ");
                }
            }
        }

        // Sub-sources are exact matches joined by or.
        List<String> subSourceLst = filter.getSubSource();
        if (subSourceLst != null && subSourceLst.size() > 0) {
            for (int count = 0; count < subSourceLst.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }

                query.append("p.subSource = '" + escapeQuotes(subSourceLst.get(count)) + "' ");

                if (count == subSourceLst.size() - 1) {
                    query.append(") and ");
                }
            }
        }

        // Wrapping the id in '#' on both sides means group 12 matches "#12#" inside groupsrids but
        // not "#123#".
        List<String> groupLst = filter.getGroupIds();
        if (groupLst != null && groupLst.size() > 0) {
            for (int count = 0; count < groupLst.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }

                query.append("p.groupsrids like '%#" + escapeQuotes(groupLst.get(count)) + "#%' ");

                if (count == groupLst.size() - 1) {
                    query.append(") and ");
                }
            }
        }

        // Removes the connector left at the end. A bare " where " loses 6 characters, a trailing
        // "and " loses 4 and a trailing "or " loses 3, each leaving a space before the sort
        // clause.
        String temp = query.toString();
        // Tracks whether any condition survives. The price and rent sorts below add an extra
        // condition and must start it with "where " or "and " to match.
        boolean noConditions = temp.endsWith("where ");
        if (temp.endsWith("where ")) {
            temp = query.substring(0, temp.length() - 6);
        } else if (temp.endsWith("and ")) {
            temp = query.substring(0, temp.length() - 4);
        } else if (temp.endsWith("or ")) {
            temp = query.substring(0, temp.length() - 3);
        }

        query = new StringBuilder(temp);

        // Switching on a null sortName throws NullPointerException, so sortOrder must be set
        // first. A code outside the listed constants leaves the query unsorted.
        switch (sortOrder.sortName) {
            case PropertyListCurrentSortorder.DATE_HIGH_LOW:
                query.append("order by p.lastUpd DESC");
                break;
            case PropertyListCurrentSortorder.DATE_LOW_HIGH:
                query.append("order by p.lastUpd ASC");
                break;
            case PropertyListCurrentSortorder.PRICE_LOW_HIGH:
                // Price sorting also limits results to 'Outright' properties, and rent sorting to
                // 'Lease' ones.
                query.append((noConditions ? "where " : "and ") + "(p.propertyTxnType = 'Outright') order by p.cost ASC");
                break;
            case PropertyListCurrentSortorder.PRICE_HIGH_LOW:
                query.append((noConditions ? "where " : "and ") + "(p.propertyTxnType = 'Outright') order by p.cost DESC");
                break;
            case PropertyListCurrentSortorder.RENT_LOW_HIGH:
                query.append((noConditions ? "where " : "and ") + "(p.propertyTxnType = 'Lease') order by p.rent ASC");
                break;
            case PropertyListCurrentSortorder.RENT_HIGH_LOW:
                query.append((noConditions ? "where " : "and ") + "(p.propertyTxnType = 'Lease') order by p.rent DESC");
                break;
            // The constructor's default code "DATE" sorts newest update first, the same as DHL.
            case PropertyListCurrentSortorder.DEFAULT:
                query.append("order by p.lastUpd DESC");
                break;
            // When the transaction type is set, budget sorting uses cost for sale and rent
            // otherwise.
            case PropertyListCurrentSortorder.BUDGET_HIGH_LOW:
                if (Utils.isNotEmpty(filter.getPropertyTransType())) {
                    if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                        query.append("order by p.cost DESC");
                    } else {
                        query.append("order by p.rent DESC");
                    }
                } else {
                    // COALESCE sorts by cost where it is present and falls back to rent, so sale
                    // and lease rows mix in one ordering.
                    query.append("order by COALESCE(p.cost , p.rent) DESC");
                }
                break;
            case PropertyListCurrentSortorder.BUDGET_LOW_HIGH:
                if (Utils.isNotEmpty(filter.getPropertyTransType())) {
                    if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                        query.append("order by p.cost ASC");
                    } else {
                        query.append("order by p.rent ASC");
                    }
                } else {
                    query.append("order by COALESCE(p.cost , p.rent) ASC");
                }
                break;
        }
        // Logs the full query text under the "PropertyQuery" tag.
        Log.i("PropertyQuery", "" + query.toString());
        return query.toString();
    }

    /**
     * Builds a paged query against Property and client tables, with one client join. It uses the
     * same filter and sort fields as formQuery but has its own column names and adds LIMIT and
     * OFFSET for paging.
     */
    private String getPropertyQuery(){
        StringBuilder query = new StringBuilder();

        query.append("SELECT  p.sourceChannel, p.subSource, p.abrNta, p.address1 ,p.address2 ,p.area , p.brokerRowID  , p.builtUpArea  , p.carpetArea   , p.city  , p.clientRowID  , p.clientSourceType  , p.comments  , p.consolidatedAmenities  , p.cost   , p.deposit   , p.floor  , p.furniture  , p.id  , p.isConfig  , p.locality  , p.mainImageRowID  , p.nativeCarpetArea   , p.nativeTotalArea   , p.noOfBathroom  , p.noOfBedroom  , p.owners  , p.parRowID  , p.perSqftCarpetCost   , p.perSqftSaleableCost   , p.plotAbrNta  , p.plotArea   , p.plotBreadth   , p.plotLength   , p.project_id  , p.propChildType  , p.propertyLattitude   , p.propertyLongitude   , p.propertyMode  , p.propertyStatus  , p.propertyTxnType  , p.propertyType  , p.rent   , p.rentPerSqftCarpetCost   , p.rentPerSqftSaleableCost   ,p.terraceArea,  p.state  , p.websites  , p.teams  ,p.depositInMonths,p.leaseEnd,p.leaseStart,p.leasedROI ,p.leasedTotalArea,p.monthlyRent ,p.occupantDetails,p.preleased ,p.preleasedRentEscalation,p.rentEscalation ,p.rentEscalationForLease,p.rentPerUnit,p.lockIn,p.rentedArea ,p.securityDeposit,p.tenantName,p.noOfLifts ,p.noOfCarparkings ,p.constructionYear ,p.maintenancePermonthPerunit ,p.amenities, p.thumbnailSaveFilePath  , p.totalArea, p.pushToWebsite , p.prpWebsiteDescription   ,p.propertyID, p.isFudged, p.propertyName, p.COMM_ID  , p.CREATED  , p.CREATED_BY  , p.LAST_UPD  , p.LAST_UPD_BY  , p.MODIFICATION_CT  , p.ROW_ID , p.sendSmsToClient , p.sendEmailToClient , p.sendSmsToEmployee , p.sendEmailToEmployee , p.doorFacingDirection ,  p.moreTotalArea ,  p.moreCarpetArea  ,  p.morePlotArea , p.frontage,  p.height, p.costUpside, p.rentUpside,p.moreSizesAvailable, p.pgFor,p.pgOccupancyType,p.pgSharingCount,  p.groupsrids, c.clientFirstName as clientFName,c.clientLastName as clientLName,c.clientMobileNo as  clientMobileNo   ,c.clientOrganization as clientOrganizationName , c.mobileNoCountryCode as clientMobileNoCountryCode,c.clientEmailID as clientEmail,c.clientSourceType as clientSourceType from Property p ");
        // The left join keeps properties without a client; the client columns are null for those
        // rows.
        query.append(" left join client c on p.clientROWID = c.row_ID ");
        // This condition is always present, so the WHERE clause is never bare. For the same reason
        // the price and rent sort cases below can always start with "and".
        query.append(" where  p.propertyMode " + " != 'DELETE' and ");

        // Only location names are used here, as substring matches joined by or; this query has no
        // location-id branch.
        if (filter.getLocation() != null && Utils.isNotEmpty(filter.getLocation())) {
            String[] Areas = filter.getLocation().toString().split(",");
            for (int i = 0; i < Areas.length; i++) {
                if (i == 0) {
                    query.append("(");
                }
                query.append(" p.area" + " LIKE '%" + escapeQuotes(Areas[i]) + "%'");
                if (i < Areas.length - 1) {
                    query.append(" or ");
                }
                if (i == Areas.length - 1) {
                    query.append(" )");
                }
            }
            query.append(" and ");
        }

        // Row ids are compared with p.id without quotes, each inserted as its text value.
        if (filter.getRowIds() != null && Utils.isNotEmpty(filter.getRowIds())) {
            for (int i = 0; i < filter.getRowIds().size(); i++) {
                if (i == 0) {
                    query.append("(");
                }
                // Unlike formQuery, these ids are not passed through escapeQuotes.
                query.append(" p.id" + " = " + filter.getRowIds().get(i));
                if (i < filter.getRowIds().size() - 1) {
                    query.append(" or ");
                }
                if (i == filter.getRowIds().size() - 1) {
                    query.append(" )");
                }
            }
            query.append(" and ");
        }

        // Only the client row id is matched; the broker is not part of this condition.
        if (Utils.isNotEmpty(filter.getClientRowId())) {
            query.append("p.clientRowId" + " = '" + escapeQuotes(filter.getClientRowId()) + "' and ");
        }

        if (Utils.isNotEmpty(filter.getBuildingName())) {
            // collate nocase makes the building-name match ignore letter case.
            query.append("p.address2" + " like '%" + escapeQuotes(filter.getBuildingName()) + "%' collate nocase and ");
        }
        if ((Utils.isNotEmpty(filter.getTeams()))) {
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
                    query.append("p.teams" + " LIKE '%" + escapeQuotes(mAssigne) + "%' ");

                    if (count == activityAssigneList.size() - 1) {
                        query.append(") and ");
                    }
                }
            }
        }
        if (Utils.isNotEmpty((filter.getOwners()))) {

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
                    query.append("p.owners" + " LIKE '%" + escapeQuotes(mAssigne) + "%' ");

                    if (count == activityAssigneList.size() - 1) {
                        query.append(") and ");
                    }
                }
            }
        }
        if (Utils.isNotEmpty(filter.getPropertyType())) {
            if (filter.getPropertyType().equalsIgnoreCase("Residential")) {
                query.append("p.propertyType" + " = '" + filter.getPropertyType() + "' and ");
            } else {
                query.append("p.propertyType" + " = 'Commercial' and ");
            }

        }

        if (Utils.isNotEmpty(filter.getProperty_id())) {
            query.append("p.propertyID" + " = '" + escapeQuotes(filter.getProperty_id()) + "' and ");
        }

        if (Utils.isNotEmpty(filter.getProjectRowID())) {
            String[] splitedIds = filter.getProjectRowID().split(",");
            for (int i = 0; i < splitedIds.length; i++) {
                if (i == 0) {
                    query.append("(");
                }
                query.append("p.parRowID" + " = '" + escapeQuotes(splitedIds[i]) + "'  ");
                if (i < splitedIds.length - 1) {
                    query.append(" or ");
                }
                if (i == splitedIds.length - 1) {
                    query.append(" ) and ");
                }
            }
        }

        if (Utils.isNotEmpty(filter.getPropertyTransType())) {
            if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                query.append("p.propertyTxnType" + " = 'Outright' and ");
            } else {
                query.append("p.propertyTxnType" + " = 'Lease' and ");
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

                query.append("p.propChildType = '" + escapeQuotes(subTypeList.get(count)) + "' ");

                if (count == subTypeList.size() - 1) {
                    query.append(") and ");
                }
            }
        }

        if (filter.getIsConfig() != null) {
            query.append("p.isConfig = '" + escapeQuotes(filter.getIsConfig()) + "' and ");
        }

        List<String> propertyStatus = filter.getPropertyStatusList();
        if (propertyStatus != null && propertyStatus.size() > 0) {
            for (int count = 0; count < propertyStatus.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }

                query.append("p.propertyStatus" + " LIKE '%" + escapeQuotes(propertyStatus.get(count)) + "%' ");

                if (count == propertyStatus.size() - 1) {
                    query.append(") and ");
                }
            }
        }

        if (filter.getFurnished() != null) {
            if (filter.getFurnished().equalsIgnoreCase(getParentActivity().getString(R.string.filter_chk_furnish))) {
                query.append("p.furniture" + " = 'Furnished' and ");
            } else if (filter.getFurnished().equalsIgnoreCase(getParentActivity().getString(R.string.filter_chk_unfurnish))) {
                query.append("p.furniture" + " = 'Un Furnished' and ");
            } else {
                query.append("p.furniture" + " = 'Semi Furnished' and ");
            }
        }

        // Each bedroom choice gets its own IN clause, and the clauses are joined by or, for
        // example (p.noOfBedroom in ('0') or p.noOfBedroom in ('2') ) and.
        List<String> bedroomList = filter.getBedrooms();
        if (bedroomList != null && bedroomList.size() > 0) {
            for (int count = 0; count < bedroomList.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }
                // "1 RK" maps to '0'; "n BHK" maps to 'n' once "BHK" is removed and the rest
                // trimmed.
                if (bedroomList.get(count).equalsIgnoreCase("1 RK")) {
                    query.append("p.noOfBedroom" + " in ('0') ");
                } else if (bedroomList.get(count).contains("BHK")) {
                    query.append("p.noOfBedroom" + " in ('" + escapeQuotes(bedroomList.get(count).replace("BHK", "").trim()) + "') ");
                }

                if (count == bedroomList.size() - 1) {
                    query.append(") and ");
                }
            }
        }

        // Uses BETWEEN bounds. Sale checks cost or costUpside, lease checks rent or rentUpside,
        // and no type checks cost or costUpside; the upside figure counts only when more sizes are
        // available.
        if (filter.getPriceMinQuery() != null && Utils.isNotEmpty(filter.getPriceMinQuery()) && filter.getPriceMaxQuery() != null && Utils.isNotEmpty(filter.getPriceMaxQuery())) {
            if (Utils.isNotEmpty(filter.getPropertyTransType())) {
                if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                    query.append("(p.cost between '" + escapeQuotes(filter.getPriceMinQuery()) + "' and '" + escapeQuotes(filter.getPriceMaxQuery()) + "' or ");
                    query.append(" (p.moreSizesAvailable like '%Yes%' and p.costUpside between '" + escapeQuotes(filter.getPriceMinQuery()) + "' and '" + escapeQuotes(filter.getPriceMaxQuery()) + "')) and ");
                } else {
                    query.append("(p.rent between '" + escapeQuotes(filter.getPriceMinQuery()) + "' and '" + escapeQuotes(filter.getPriceMaxQuery()) + "' or ");
                    query.append(" (p.moreSizesAvailable like '%Yes%' and p.rentUpside between '" + escapeQuotes(filter.getPriceMinQuery()) + "' and '" + escapeQuotes(filter.getPriceMaxQuery()) + "')) and ");
                }
            } else {
                query.append("(p.cost between '" + escapeQuotes(filter.getPriceMinQuery()) + "' and '" + escapeQuotes(filter.getPriceMaxQuery()) + "' or ");
                query.append(" (p.moreSizesAvailable like '%Yes%' and p.costUpside between '" + escapeQuotes(filter.getPriceMinQuery()) + "' and '" + escapeQuotes(filter.getPriceMaxQuery()) + "')) and ");
            }
        }

        // Total area or, when more sizes are available, the larger total area must be in range.
        if (filter.getAreaMin() != null && Utils.isNotEmpty(filter.getAreaMin()) && filter.getAreaMax() != null && Utils.isNotEmpty(filter.getAreaMax())) {
            // With a plot range also set, the area group ends with or, so the plot-area clause
            // that follows is joined to it by or.
            if (filter.getPlotAreaMin() != null && Utils.isNotEmpty(filter.getPlotAreaMin()) && filter.getPlotAreaMax() != null && Utils.isNotEmpty(filter.getPlotAreaMax())) {
                query.append("(p.nativeTotalArea between '" + escapeQuotes(filter.getAreaMin()) + "' and '" + escapeQuotes(filter.getAreaMax()) + "' or ");
                query.append(" (p.moreSizesAvailable like '%Yes%' and p.moreTotalArea between '" + escapeQuotes(filter.getAreaMin()) + "' and '" + escapeQuotes(filter.getAreaMax()) + "')) or ");
            } else {
                query.append("(p.nativeTotalArea between '" + escapeQuotes(filter.getAreaMin()) + "' and '" + escapeQuotes(filter.getAreaMax()) + "' or ");
                query.append(" (p.moreSizesAvailable like '%Yes%' and p.moreTotalArea between '" + escapeQuotes(filter.getAreaMin()) + "' and '" + escapeQuotes(filter.getAreaMax()) + "')) and ");
            }
        }

        // Plot area is range-checked by itself; no bracket is closed here.
        if (filter.getPlotAreaMin() != null && Utils.isNotEmpty(filter.getPlotAreaMin()) && filter.getPlotAreaMax() != null && Utils.isNotEmpty(filter.getPlotAreaMax())) {
            query.append(" p.plotArea" + " between '" + escapeQuotes(filter.getPlotAreaMin()) + "' and '" + escapeQuotes(filter.getPlotAreaMax()) + "' and ");
        }

        if (Utils.isNotEmpty(filter.getAbrNta()) && filter.getAbrNta().length() > 0 && Utils.isNotEmpty(filter.getPlotAreaAbrNta()) && filter.getPlotAreaAbrNta().length() > 0) {
            query.append("  (p.abrNta like '%" + escapeQuotes(filter.getAbrNta()) + "%' or  p.plotAbrNta like '%" + escapeQuotes(filter.getPlotAreaAbrNta()) + "%') and  ");
        } else {
            if (Utils.isNotEmpty(filter.getPlotAreaAbrNta())) {
                query.append(" p.plotAbrNta" + " like '%" + escapeQuotes(filter.getPlotAreaAbrNta()) + "%' and ");
            }

            if (Utils.isNotEmpty(filter.getAbrNta())) {
                query.append(" p.abrNta like '%" + escapeQuotes(filter.getAbrNta()) + "%' and ");
            }
        }

        List<String> sourceChannelLst = filter.getSourceChannel();
        if (sourceChannelLst != null && sourceChannelLst.size() > 0) {
            for (int count = 0; count < sourceChannelLst.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }
                query.append("p.sourceChannel = '" + escapeQuotes(sourceChannelLst.get(count)) + "' ");
                if (count == sourceChannelLst.size() - 1) {
                    query.append(") and ");
                }
            }
        }

        List<String> subSourceLst = filter.getSubSource();
        if (subSourceLst != null && subSourceLst.size() > 0) {
            for (int count = 0; count < subSourceLst.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }
                query.append("p.subSource = '" + escapeQuotes(subSourceLst.get(count)) + "' ");

                if (count == subSourceLst.size() - 1) {
                    query.append(") and ");
                }
            }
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
                query.append("p.groupsrids like '%#" + escapeQuotes(groupLst.get(count)) + "#%' ");
                if (count == groupLst.size() - 1) {
                    query.append(") and ");
                }
            }
        }

        // Trims the final connector as formQuery does. Because of the mode condition, in practice
        // only the "and " or "or " case applies.
        String temp = query.toString();
        if (temp.endsWith("where ")) {
            temp = query.substring(0, temp.length() - 6);
        } else if (temp.endsWith("and ")) {
            temp = query.substring(0, temp.length() - 4);
        } else if (temp.endsWith("or ")) {
            temp = query.substring(0, temp.length() - 3);
        }

        query = new StringBuilder(temp);

        // Uses the same sort codes as formQuery but orders by the LAST_UPD column.
        switch (sortOrder.sortName) {
            case PropertyListCurrentSortorder.DATE_HIGH_LOW:
                query.append("order by p.LAST_UPD DESC");
                break;
            case PropertyListCurrentSortorder.DATE_LOW_HIGH:
                query.append("order by p.LAST_UPD ASC");
                break;
            case PropertyListCurrentSortorder.PRICE_LOW_HIGH:
                // The extra condition always starts with "and", which works here because the WHERE
                // clause always holds the mode condition.
                query.append("and (p.propertyTxnType = 'Outright') order by p.cost ASC");
                break;
            case PropertyListCurrentSortorder.PRICE_HIGH_LOW:
                query.append("and (p.propertyTxnType = 'Outright')order by p.cost DESC");
                break;
            case PropertyListCurrentSortorder.RENT_LOW_HIGH:
                query.append("and (p.propertyTxnType = 'Lease')order by p.rent ASC");
                break;
            case PropertyListCurrentSortorder.RENT_HIGH_LOW:
                query.append("and (p.propertyTxnType = 'Lease')order by p.rent DESC");
                break;
            case PropertyListCurrentSortorder.DEFAULT:
                query.append("order by p.LAST_UPD DESC");
                break;
            case PropertyListCurrentSortorder.BUDGET_HIGH_LOW:
                if (Utils.isNotEmpty(filter.getPropertyTransType())) {
                    if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                        query.append("order by p.cost DESC");
                    } else {
                        query.append("order by p.rent DESC");
                    }
                } else {
                    query.append("order by COALESCE(p.cost , p.rent) DESC");
                }
                break;
            case PropertyListCurrentSortorder.BUDGET_LOW_HIGH:
                if (Utils.isNotEmpty(filter.getPropertyTransType())) {
                    if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                        query.append("order by p.cost ASC");
                    } else {
                        query.append("order by p.rent ASC");
                    }
                } else {
                    query.append("order by COALESCE(p.cost , p.rent) ASC");
                }
                break;
        }

        // Offset is the page index times the page size, for example page 2 with size 10 gives
        // LIMIT 10 OFFSET 20. pageNo must parse as an integer.
        query.append(" LIMIT " + pageSize.pageSize + " OFFSET " + (Integer.parseInt(pageNo) * pageSize.pageSize));

        return query.toString();
    }

    /**
     * Removes and returns the item without notifying the adapter, so the caller must redraw the
     * list; an out-of-range index throws.
     */
    public PropertyDataItem removeItemAt(int index) {
        return this.properties.remove(index);
    }

    /**
     * Converts an area into square feet using the unit label. Only "Sq Mt" and "Acres" are
     * converted; any other label returns 0.0, and a null label makes the switch throw
     * NullPointerException.
     */
    public double resolveAllAreasInSqft(double areaValue, String strUnitType) {
        Double finalArea = new Double(0.0);
        switch (strUnitType) {
            case "Sq Mt":
                // Square metres times 10.764, for example 100 Sq Mt gives 1076.4.
                finalArea = 10.764 * areaValue;
                break;
            case "Acres":
                // Acres times 43561.0, for example 2 Acres gives 87122.0.
                finalArea = 43561.0 * areaValue;
                break;
        }

        // Unboxes the Double result, which is 0.0 when no case matched.
        return finalArea;
    }
}
