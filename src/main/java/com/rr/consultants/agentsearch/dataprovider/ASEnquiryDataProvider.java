/*
 * Loads pages of agent-search enquiries from the server and keeps them in one shared list that
 * backs a RecyclerView adapter. A caller first gets the singleton, sets the parent activity and
 * adapter, then calls refreshData with filter, sort order, page size and page number. refreshData
 * stores these in fields and starts fetchInThread, whose background step calls
 * fetchAgentSearchList to build the request map and run a RemoteAction. The callback parses the
 * JSON reply into Rconnect items, reports the count and status messages through
 * ASEnquiryDataListener, empties the list for page 0 and then appends the items and refreshes the
 * adapter.
 */
package com.rr.consultants.agentsearch.dataprovider;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.service.remote.RRNetworkManager;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.agentsearch.RecyclerViewAgentSearchEnquiryAdapter;
import com.rr.consultants.enquiry.EnquiryFilterDataProvider;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Rconnect;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the listing state shared across requests: the last request parameters, the accumulated
 * enquiries and the last known record count.
 */
public class ASEnquiryDataProvider {

    public final static String strResidential = "Residential";
    public final static String strCommercial = "Commercial";

    /**
     * The page size used when Utils.check3GOrWifi returns false; _3G_PAGE_SIZE is used when it
     * returns true.
     */
    public final static Integer _DEFAULT_PAGE_SIZE = 10;
    public final static Integer _3G_PAGE_SIZE = 20;
    private static ASEnquiryDataProvider instance;
    private Context mContext;
    private Activity parentActivity;
    private EnquiryFilterDataProvider.EnquiryCurrentFilter filter;
    private ASEnquiryDataListener mASDataListener;
    private boolean isFilter = false;
    private String pageNo;
    private ASEnquiryListingCurrentPagesize pageSize;
    private ASEnquiryListCurrentSortorder sortOrder;
    private int mPreviousTotal = 0;
    private ArrayList<Rconnect> agentSearchEnquiryList;
    /**
     * The accumulated items across pages; getTotalCount and getItemAt read this list, not
     * agentSearchEnquiryList.
     */
    private List<Rconnect> asEnquiries = (List<Rconnect>) new ArrayList();
    private RecyclerViewAgentSearchEnquiryAdapter adapter;
    /**
     * Survives between responses: if a reply has no "count" value, the previous response's count
     * is kept.
     */
    String recordCount = "0";
    public ASEnquiryDataProvider(Context context) {
        this.mContext = context;
    }

    /**
     * Locks on the class so only one instance is ever created; the context passed on the first
     * call is the one kept, and later arguments are ignored.
     */
    public static ASEnquiryDataProvider getInstance(Context context) {
        synchronized (ASEnquiryDataProvider.class) {
            if (instance == null) {
                instance = new ASEnquiryDataProvider(context);
            }

            return instance;
        }
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    public void setParentActivity(Activity activity) {
        parentActivity = activity;
    }

    public int getTotalCount() {
        return asEnquiries.size();
    }

    public Rconnect getItemAt(int index) {
        return asEnquiries.get(index);
    }

    public class ASEnquiryListingCurrentPagesize {

        public int pageSize = _DEFAULT_PAGE_SIZE;

        public ASEnquiryListingCurrentPagesize(int pagesize) {
            pageSize = pagesize;
        }
    }


    public int getASListCount() {
        // Every item carries the total result count, so read it from the first one
        return (Utils.isNotEmpty(asEnquiries)) ? Integer.parseInt(asEnquiries.get(0).getCount()) : 0;
    }

    /**
     * Picks 20 items per page on a 3G or Wi-Fi connection and 10 otherwise, returning a new holder
     * each time.
     */
    public ASEnquiryListingCurrentPagesize getCurrentPagesize() {
        return (Utils.check3GOrWifi(mContext)) ? new ASEnquiryListingCurrentPagesize(_3G_PAGE_SIZE) : new ASEnquiryListingCurrentPagesize(_DEFAULT_PAGE_SIZE);
    }

    public int getPreviousTotal() {
        return mPreviousTotal;
    }

    public void setPreviousTotal(int prevTotal) {
        mPreviousTotal = prevTotal;
    }


    /**
     * Empties the list and notifies the adapter, if one is attached, so the view does not show
     * removed rows.
     */
    public void clearList() {
        asEnquiries.clear();

        if (adapter != null) {
            _refreshAdaptersInternal();
        }
    }

    private void _refreshAdaptersInternal() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes from the backing list only; the adapter is not notified here, so the caller must do
     * that.
     */
    public Rconnect removeItemAt(int index) {
        return asEnquiries.remove(index);
    }

    /**
     * Keeps a single adapter reference; a new one replaces the old, and only the latest is
     * refreshed.
     */
    public void addEnquiryListingAdapter(RecyclerViewAgentSearchEnquiryAdapter adapter) {
        if (this.adapter != null) {
            this.adapter = null;
        }

        this.adapter = adapter;
    }

    /**
     * Appends the given items after any already held and then refreshes the adapter; a null list
     * still triggers the refresh.
     */
    private void _populateInternal(List<Rconnect> propertyListings) {
        synchronized (ASPropertyDataProvider.class) {
            if (propertyListings != null) {
                if (propertyListings.size() == 0) {
                }

                for (Rconnect asPropertiesTemp : propertyListings) {
                    asEnquiries.add(asPropertiesTemp);
                }
            }


            if (adapter != null) {
                _refreshAdaptersInternal();
            }
        }
    }

    /**
     * pageNo must be a decimal integer string because the response handling parses it. When
     * offline, only the offline message (type 0) is sent and no request starts.
     */
    public void refreshData(EnquiryFilterDataProvider.EnquiryCurrentFilter currentFilter, ASEnquiryListCurrentSortorder currentSortorder, ASEnquiryListingCurrentPagesize pagesize, String currentPageNo, boolean isVtFlow, ASEnquiryDataListener paramListener) {
        filter = currentFilter;
        pageSize = pagesize;
        pageNo = currentPageNo;
        isFilter = isVtFlow;
        sortOrder = currentSortorder;
        mASDataListener = paramListener;
        RRNetworkManager.getInstance(mContext.getApplicationContext());
        RRNetworkManager.clearInstance(mContext.getApplicationContext());

        if (!NetworkStatus.getInstance(getParentActivity()).isOnline()) {
            if (Utils.isNotEmpty(paramListener)) {
                paramListener.showRespectiveMsg(mContext.getString(R.string.offline_message), 0);
            }
        } else {
            // Without a stored username nothing is fetched and the listener receives no call.
            if (Utils.isNotEmpty(SharedPreferencesManager.getInstance(mContext).getValue("username"))) {
                new fetchInThread().execute();
            }
        }
    }

    /**
     * Runs on the background thread; the RemoteAction result arrives through the callback below,
     * which updates the shared list.
     */
    private void fetchAgentSearchList(ASEnquiryListingCurrentPagesize pageSize, String pageNo, EnquiryFilterDataProvider.EnquiryCurrentFilter filter, ASEnquiryListCurrentSortorder currentSortorder) {

        RRNetworkManager.getInstance(mContext.getApplicationContext());
        RRNetworkManager.clearInstance(mContext.getApplicationContext());

        List<Employee> mUserDetails = Utils.fetchUserDetails(mContext);
        String mobileNumber = "";
        // Takes the mobile number from the first stored user record, leaving an empty string when
        // there are no records or the number is blank.
        if(Utils.isNotEmpty(mUserDetails)){
            if(mUserDetails.get(0).getMobileNo() != null && mUserDetails.get(0).getMobileNo().length() >0) {
                mobileNumber = mUserDetails.get(0).getMobileNo();
            }else{
                mobileNumber = "";
            }
        }

        /**
         * Remote Action for getting Data from Server
         */

        IAction fetchAct = new RemoteAction(mContext.getApplicationContext(), "callAgentServer", "callAgentServer");

        /**
         * Map for storing Data before passing to Server.
         */
        Map<String, Object> map = new HashMap<>();
        map.put("username", SharedPreferencesManager.getInstance(mContext.getApplicationContext()).getValue("username"));
        map.put("password", SharedPreferencesManager.getInstance(mContext.getApplicationContext()).getValue("password"));
        // The filter turns the page number and page size into the agent-search payload; for
        // example, page "1" at 3G size gives deflateAgentSearch(1, 20).
        map.put("asInvFilHolder",filter.deflateAgentSearch(Integer.parseInt(pageNo), pageSize.pageSize));
        map.put("setAppAdminAuth", "true");
        map.put("isRSquareAppCall", "Yes");
        map.put("action", "fetchASPropertiesEnquiry");
        map.put("loggedInUserMobileForRConnect", mobileNumber);

        fetchAct.execute(map, new RemoteServiceCallback() {
            @Override
            public void callback(Object result) {

                if (Utils.isNotEmpty(mASDataListener))
                    mASDataListener.showProcessDialog(false);
                // A null result does nothing beyond hiding the progress dialog.
                if (result != null) {
                    JSONArray getJsonArray = null;
                    String agentId = null;
                    String agentType = null;
                    try {
                        JSONObject jsonobj = new JSONObject(result.toString());
                        if(Utils.isNotEmpty(jsonobj.optString("agentSearchData", "")))
                            getJsonArray = new JSONArray(jsonobj.optString("agentSearchData", ""));

                        if(Utils.isNotEmpty(jsonobj.optString("count", "")))
                            recordCount = jsonobj.optString("count", "");


                        if(Utils.isNotEmpty(jsonobj.optString("agentId", "")))
                            agentId = jsonobj.optString("agentId", "");

                        if(Utils.isNotEmpty(jsonobj.optString("agentType", "")))
                            agentType = jsonobj.optString("agentType", "");



                        // These shared values are copied into every item, which is why
                        // getASListCount can read the total from the first item.
                        Map<Object, Object> attrMap = new HashMap<>();
                        agentSearchEnquiryList = new ArrayList<>();

                        attrMap.put("count", recordCount);

                        attrMap.put("agentId", agentId);
                        attrMap.put("agentType", agentType);
                        if (Utils.isNotEmpty(getJsonArray)) {
                            for (int count = 0; count < getJsonArray.length(); count++) {
                                Rconnect rconnect = new Rconnect();
                                JSONObject jsonObject = (JSONObject) getJsonArray.get(count);
                                // Each item starts from a copy of the shared values, then its own
                                // JSON keys are added; an item key with the same name, such as
                                // "count", overrides the shared value for that item only.
                                Map<Object, Object> itemAttrMap = new HashMap<>(attrMap);

                                Iterator<String> iterator = jsonObject.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    itemAttrMap.put(key, jsonObject.optString(key));
                                }
                                rconnect.inflate(itemAttrMap);
                                agentSearchEnquiryList.add(rconnect);
                            }
                        }

                        // Page 0 is reported as a fresh result (true); any later page is reported
                        // as a continuation (false).
                        if (Integer.parseInt(pageNo) == 0) {
                            if (Utils.isNotEmpty(mASDataListener))
                                mASDataListener.totalFeedCount(recordCount+"", true);
                        } else {
                            if (Utils.isNotEmpty(mASDataListener))
                                mASDataListener.totalFeedCount(recordCount+"", false);
                        }

                        // The no-match message (type 0) is shown only when the server count is
                        // zero and no rows arrived; otherwise an empty message with type 1 is
                        // sent.
                        if (agentSearchEnquiryList != null && Integer.parseInt(recordCount) == 0 && (agentSearchEnquiryList.size() == 0 || adapter.getItemCount() == 0)) {
                            if (Utils.isNotEmpty(mASDataListener))
                                mASDataListener.showRespectiveMsg(mContext.getString(R.string.enquiry_list_error_matching), 0);
                        } else {
                            if (Utils.isNotEmpty(mASDataListener))
                                mASDataListener.showRespectiveMsg("", 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Clearing comes after the listener calls and before appending, so page 0
                    // replaces earlier contents while later pages add to them; for example, page 0
                    // with 20 items gives 20, then page 1 with 20 more gives 40.
                    if (Integer.parseInt(pageNo) < 1) {
                        clearList();
                    }

                    _populateInternal(agentSearchEnquiryList);
                }
            }

            @Override
            public void error(Throwable response) {
                Log.d("ASPropertyDataProvider", "Error in getting list");
                if (Utils.isNotEmpty(mASDataListener))
                    mASDataListener.showProcessDialog(false);

                if (Utils.isNotEmpty(mASDataListener) && agentSearchEnquiryList != null && Integer.parseInt(recordCount) == 0 && (agentSearchEnquiryList.size() == 0 || adapter.getItemCount() == 0)) {
                    mASDataListener.showRespectiveMsg(mContext.getString(R.string.something_went_wrong), 0);
                }
            }
        });
    }

    /**
     * Callbacks reporting the loading state of the enquiry list
     */

    public interface ASEnquiryDataListener {
        /**
         * isFilterUpdate is true only for the first page.
         */
        void totalFeedCount(String count, boolean isFilterUpdate);

        void showProcessDialog(boolean show);

        /**
         * Type 0 accompanies a message to show; type 1 is sent with an empty string when results
         * exist.
         */
        void showRespectiveMsg(String msg, int type);
    }

    /**
     * Wraps one of the sort code constants; DEFAULT is the date ordering.
     */
    public static class ASEnquiryListCurrentSortorder {
        public static final String DATE_HIGH_LOW = "DHL";
        public static final String DATE_LOW_HIGH = "DLH";
        public static final String PRICE_LOW_HIGH = "PLH";
        public static final String PRICE_HIGH_LOW = "PHL";
        public static final String BUDGET_HIGH_LOW = "BHL";
        public static final String BUDGET_LOW_HIGH = "BLH";
        public static final String RENT_HIGH_LOW = "RHL";
        public static final String RENT_LOW_HIGH = "RLH";
        public static final String DEFAULT = "DATE";
        public String sortName;

        public ASEnquiryListCurrentSortorder(String pSortName) {
            sortName = pSortName;
        }

        public void setSortName(String pSortName) {
            sortName = pSortName;
        }

        /**
         * Compares sort names ignoring case, so "dhl" equals DATE_HIGH_LOW.
         */
        @Override
        public boolean equals(Object pObj) {
            ASEnquiryListCurrentSortorder obj = (ASEnquiryListCurrentSortorder) pObj;
            return sortName.equalsIgnoreCase(obj.sortName);
        }
    }

    /**
     * Class to fire the Action on the Background Thread
     */

    private class fetchInThread extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (Utils.isNotEmpty(mASDataListener))
                mASDataListener.showProcessDialog(true);
        }

        @Override
        protected String doInBackground(Void... params) {

            fetchAgentSearchList(pageSize, pageNo, filter, sortOrder);
            return "";
        }

    }


}
