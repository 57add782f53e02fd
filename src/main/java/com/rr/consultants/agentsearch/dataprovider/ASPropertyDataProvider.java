/*
 * Keeps one shared list of agent-search property records and loads it page by page from a remote
 * service. A caller sets the adapter and parent activity, then calls refreshData with a filter,
 * sort order, page size and page number. refreshData checks the network and a stored username,
 * then starts a background task that builds a request and runs a RemoteAction. Its callback parses
 * the JSON reply into Rconnect records and reports the total and a status message through
 * ASDataListener. It then clears the list when the first page was asked for, appends the new batch
 * and notifies the adapter.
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
import com.rr.consultants.agentsearch.RecyclerViewAgentSearchPropertyAdapter;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Rconnect;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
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

public class ASPropertyDataProvider {
    public static final String  agentSearchFilter = "agentSearchFilter";
    public static final String  RProjectFilter    = "RProjectFilter";
    /**
     * The single shared object made by getInstance and returned on every later call.
     */
    private static ASPropertyDataProvider  instance;
    private RecyclerViewAgentSearchPropertyAdapter adapter;
    private boolean isFilter;
    private ASDataListener mASDataListener;
    /**
     * Kept only for callers through getPreviousTotal and setPreviousTotal; nothing else in this
     * class reads it.
     */
    private int mPreviousTotal = 0;
    /**
     * Server total as text. It starts at "0" and changes only when a reply has a non-empty
     * "count", so a reply without one keeps the last total.
     */
    String     recordCount = "0";
    private String  pageNo;
    private Activity parentActivity;
    public static final String  strResidential = "Residential";
    public static final String  strCommercial = "Commercial";

    /**
     * Page sizes picked by getCurrentPagesize: 20 when Utils.check3GOrWifi is true, otherwise 10.
     */
    public static final Integer _DEFAULT_PAGE_SIZE = 10;
    public static final Integer _3G_PAGE_SIZE = 20;

    private Context mContext;

    public ASPropertyDataProvider( Context context ) {
        mContext = context;
    }

    /**
     * The first call's context is kept and later contexts are ignored. The class lock taken here
     * is the same one _populateInternal holds while appending.
     */
    public static ASPropertyDataProvider getInstance( Context context ) {
        synchronized( ASPropertyDataProvider.class ) {
            if( instance == null ) {
                instance = new ASPropertyDataProvider( context );
            }
            return instance;
        }
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    public void setParentActivity( Activity parentActivity ) {
        this.parentActivity = parentActivity;
    }

    //For Property Results
    private List<Rconnect>      asProperties = new ArrayList<>();
    /**
     * Batch parsed from the latest reply, built anew on each successful parse before it is
     * appended to asProperties.
     */
    private ArrayList<Rconnect> agentSearchList;
    /**
     * Wraps one of the short sort codes below in a mutable name.
     */
    public static class ASListCurrentSortorder {
        public static final String BUDGET_HIGH_LOW = "BHL";
        public static final String BUDGET_LOW_HIGH = "BLH";
        public static final String PRICE_HIGH_LOW  = "PHL";
        public static final String PRICE_LOW_HIGH  = "PLH";
        public static final String RENT_HIGH_LOW   = "RHL";
        public static final String RENT_LOW_HIGH   = "RLH";
        public static final String DATE_HIGH_LOW   = "DHL";
        public static final String DATE_LOW_HIGH   = "DLH";
        public static final String DEFAULT         = "DATE";
        public String sortName;

        public ASListCurrentSortorder( String sortName ) {
            this.sortName = sortName;
        }

        public void setSortName( String name ) {
            this.sortName = name;
        }

        /**
         * Equal when the names match ignoring case, so new ASListCurrentSortorder("dhl") equals
         * one built from DATE_HIGH_LOW.
         */
        @Override
        public boolean equals( Object o ) {
            ASListCurrentSortorder obj = (ASListCurrentSortorder) o;
            return sortName.equalsIgnoreCase( obj.sortName );
        }
    }
    private PropertyFilterDataProvider.PropertyListCurrentFilter filter;

    /**
     * Inner, not static, so it can only be created through an ASPropertyDataProvider instance; the
     * constructor always overwrites the field's default.
     */
    public class ASListingCurrentPagesize {
        public int pageSize = _DEFAULT_PAGE_SIZE;

        public ASListingCurrentPagesize( int pageSize ) {
            this.pageSize = pageSize;
        }
    }
    private ASListCurrentSortorder sortOrder;
    private ASListingCurrentPagesize pageSize;


    /**
     * Number of records loaded so far, not the server total, which getASListCount returns.
     */
    public int getTotalCount() {
        return this.asProperties.size();
    }

    public Rconnect getItemAt(int position) {
        return this.asProperties.get( position );
    }

    /**
     * The callback puts the server "count" into every record's map before inflating it, so the
     * first record carries the total. The result is 0 for an empty list, and Integer.parseInt
     * throws if the text is not numeric.
     */
    public int getASListCount() {
        if( Utils.isNotEmpty( asProperties ) ) {
            return Integer.parseInt( asProperties.get(0).getCount() );
        } else {
            return 0;
        }
    }

    public ASListingCurrentPagesize getCurrentPagesize() {
        return Utils.check3GOrWifi( mContext ) ? new ASListingCurrentPagesize( _3G_PAGE_SIZE )
                : new ASListingCurrentPagesize( _DEFAULT_PAGE_SIZE );
    }

    public int getPreviousTotal() {
        return mPreviousTotal;
    }

    public void setPreviousTotal(int value) {
        this.mPreviousTotal = value;
    }

    /**
     * Empties the loaded records and refreshes any attached adapter so the view shows no rows.
     */
    public void clearList() {
        asProperties.clear();
        if( adapter != null ) {
            _refreshAdaptersInternal();
        }
    }

    private void _refreshAdaptersInternal() {
        adapter.notifyDataSetChanged();
    }

    public Rconnect removeItemAt(int position) {
        return this.asProperties.remove( position );
    }

    /**
     * Only one adapter is kept; a new one replaces the old one, and only it is notified after
     * loads.
     */
    public void addPropertyListingAdapter(RecyclerViewAgentSearchPropertyAdapter adapter) {
        if (this.adapter != null) {
            this.adapter = null;
        }
        this.adapter = adapter;

    }

    /**
     * Appends the batch in reply order under the class lock. A null batch adds nothing but still
     * refreshes the adapter.
     */
    private void _populateInternal(List<Rconnect> asProperties) {
        synchronized( ASPropertyDataProvider.class ) {

            if( asProperties != null ) {
                if( asProperties.size() == 0 ) {
                }
                for( Rconnect asPropertiesTemp : asProperties ) {
                    this.asProperties.add( asPropertiesTemp );
                }
            }
            if( adapter != null ) {
                _refreshAdaptersInternal();
            }
        }
    }

    /**
     * The arguments are stored in fields because the background task reads them later rather than
     * taking them as parameters. A second call made before a task runs changes what that task
     * sends.
     */
    public void refreshData( PropertyFilterDataProvider.PropertyListCurrentFilter currentFilter, ASListCurrentSortorder sortOrder, ASListingCurrentPagesize pageSize, String pageno,boolean isFilter,
                             ASDataListener mASDataListener ) {
        this.filter = currentFilter;
        this.pageSize = pageSize;
        this.pageNo = pageno;
        this.isFilter = isFilter;
        this.sortOrder = sortOrder;
        this.mASDataListener = mASDataListener;

        // Gets and then clears the shared RRNetworkManager for the application context before
        // every request.
        RRNetworkManager.getInstance( mContext.getApplicationContext() );
        RRNetworkManager.clearInstance( mContext.getApplicationContext() );

        //check if network is online then we will call api else show respective message
        if( !NetworkStatus.getInstance( getParentActivity() ).isOnline() ) {
            // When offline, the listener gets the offline text with type 0, and no task starts.
            if( Utils.isNotEmpty( mASDataListener ) ) {
                mASDataListener.showRespectiveMsg( mContext.getString( R.string.offline_message )
                                                 , 0 );
            }
            return;
        }

        //only fetch when a user name is stored
        if( Utils.isNotEmpty( SharedPreferencesManager.getInstance( mContext ).getValue( "username" ) ) ) {
            // With no stored username this returns without any listener callback and without
            // starting a fetch.
            new fetchInThread().execute();
        }
    }

    /**
     * onPreExecute runs on the UI thread and shows the progress dialog. doInBackground runs the
     * fetch and returns an empty string that is never used.
     */
    private class fetchInThread extends AsyncTask<Void, Void, String > {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if( Utils.isNotEmpty( mASDataListener ) ) {
                mASDataListener.showProcessDialog( true );
            }
        }

        @Override
        protected String doInBackground( Void... voids ) {
            fetchAgentSearchList( pageSize, pageNo, filter, sortOrder );
            return "";
        }
    }

    /**
     * showRespectiveMsg gets type 0 with an error text and type 1 with an empty text after a
     * non-empty result. totalFeedCount marks whether page 0 was loaded.
     */
    public interface ASDataListener {
        void showRespectiveMsg( String msg, int type );
        void totalFeedCount( String nCount, boolean isFirstPage );
        void showProcessDialog( boolean show );
    }

    /**
     * The caller's mobile number comes from the first stored Employee and stays empty when there
     * is none or it is blank.
     */
    private void fetchAgentSearchList( final ASListingCurrentPagesize pageSize, final String pageno,
                                       PropertyFilterDataProvider.PropertyListCurrentFilter currentFilter, final ASListCurrentSortorder sortOrder ) {

        List<Employee> mUserDetails = Utils.fetchUserDetails( mContext );
        String loggedInUserMobileNo = "";
        if (Utils.isNotEmpty(mUserDetails)) {
            if (mUserDetails.get( 0 ).getMobileNo() != null && mUserDetails.get( 0 ).getMobileNo().length() > 0) {
                loggedInUserMobileNo = mUserDetails.get( 0 ).getMobileNo();
            }
        }

        final String loggedInUserMobile = loggedInUserMobileNo;
        IAction fetchAct = new RemoteAction( mContext.getApplicationContext(), "callAgentServer",
                "callAgentServer" );
        Map<String, Object> input = new HashMap<>();
        input.put( "username", SharedPreferencesManager.getInstance( mContext.getApplicationContext() ).getValue( "username" ) );
        input.put( "password", SharedPreferencesManager.getInstance( mContext.getApplicationContext() ).getValue( "password" ) );
        // pageno is parsed as an integer here and again in the callback, so it must be numeric.
        // The filter encodes the page number and page size into the request.
        input.put( "asInvFilHolder", currentFilter.deflateAgentSearch( Integer.parseInt( pageno ), pageSize.pageSize ) );
        input.put( "setAppAdminAuth", "true" );
        input.put( "isRSquareAppCall", "Yes" );
        input.put( "action", "fetchASPropertiesEnquiry" );
        input.put( "loggedInUserMobileForRConnect", loggedInUserMobile );

        // The callback does nothing at all for a null response, and the progress dialog is only
        // hidden for a non-null one.
        fetchAct.execute( input, new RemoteServiceCallback() {

            @Override
            public void callback( Object response ) {
                if( response != null ) {
                    if( Utils.isNotEmpty( mASDataListener ) ) {
                        mASDataListener.showProcessDialog( false );
                    }
                    JSONArray json_ASProjectListingArray = null;
                    try {
                        JSONObject json_ChildRoot = new JSONObject( response.toString() );
                        String agentId = null;
                        String agentType = null;

                        // optString gives the "agentSearchData" value as text, which is parsed
                        // again as a JSON array. A missing or empty value leaves the array null
                        // and the batch empty.
                        if (Utils.isNotEmpty( json_ChildRoot.optString( "agentSearchData", "" ) )) {
                            json_ASProjectListingArray = new JSONArray( json_ChildRoot.optString( "agentSearchData", "" ) );
                        }

                        if (Utils.isNotEmpty(json_ChildRoot.optString( "count","" )) ) {
                            recordCount = json_ChildRoot.optString( "count","" );
                        }

                        if (Utils.isNotEmpty(json_ChildRoot.optString( "agentId","" )) ) {
                            agentId = json_ChildRoot.optString( "agentId","" );
                        }

                        if (Utils.isNotEmpty(json_ChildRoot.optString( "agentType","" )) ) {
                            agentType = json_ChildRoot.optString( "agentType","" );
                        }

                        // These shared reply fields go into every record. Keys from each item are
                        // written after them, so an item with its own "count" or "agentId"
                        // overrides the shared value.
                        Map<Object, Object> rConnectTemp = new HashMap<>();
                        agentSearchList = new ArrayList<>();

                        rConnectTemp.put("count", recordCount);
                        rConnectTemp.put("agentId", agentId);
                        rConnectTemp.put("agentType", agentType);

                        if (Utils.isNotEmpty(json_ASProjectListingArray)) {
                            for (int projectRes = 0; projectRes < json_ASProjectListingArray.length(); projectRes++) {
                                Rconnect rConnectynamicInflate = new Rconnect();
                                // A fresh copy per item keeps records from sharing one map. For
                                // example, with count "35", every record starts with count "35"
                                // plus that item's own keys as strings.
                                Map<Object, Object> rConnectItem = new HashMap<>( rConnectTemp );
                                JSONObject json_ASProject = null;
                                json_ASProject = (JSONObject) json_ASProjectListingArray.get(projectRes);
                                Iterator<String> iter3G = json_ASProject.keys();
                                while (iter3G.hasNext()) {
                                    String key3g = iter3G.next();
                                    rConnectItem.put(key3g, json_ASProject.optString(key3g));
                                }
                                rConnectynamicInflate.inflate(rConnectItem);
                                agentSearchList.add( rConnectynamicInflate );
                            }
                        }

                        // Page 0 is reported as the first page; any other page is reported as a
                        // later one with the same total.
                        if ((Integer.parseInt(pageno)) == 0) {
                            if (Utils.isNotEmpty( mASDataListener )) {
                                mASDataListener.totalFeedCount("" + recordCount, true);
                            }
                        } else {
                            if (Utils.isNotEmpty( mASDataListener )) {
                                mASDataListener.totalFeedCount("" + recordCount, false);
                            }
                        }

                        // The no-match text shows only when the server total is 0 and the batch is
                        // empty or the adapter has no rows. Otherwise type 1 with an empty text is
                        // sent.
                        if ( agentSearchList != null && ( (Integer.parseInt( recordCount ) == 0) && ( ( agentSearchList.size() == 0) || adapter.getItemCount() == 0) ) ) {
                            if( Utils.isNotEmpty( mASDataListener ) ) {
                                mASDataListener.showRespectiveMsg( mContext.getString( R.string.pl_list_error_matching )
                                                                 , 0 );
                            }
                        } else {
                            if( Utils.isNotEmpty( mASDataListener ) ) {
                                mASDataListener.showRespectiveMsg( "", 1 );
                            }
                        }
                    } catch( JSONException e ) {
                        e.printStackTrace();
                    }
                    // Pages below 1 replace the list and later pages append. For example, page 0
                    // clears and adds 10 records, and page 1 then appends 10 more for 20.
                    if( ( Integer.parseInt( pageno ) < 1 ) ) {
                        clearList();
                    }
                    _populateInternal( agentSearchList );
                }
            }

            @Override
            public void error( Throwable error ) {

                Log.d("ASPropertyDataProvider", "Error in getting list");
                if( Utils.isNotEmpty( mASDataListener ) ) {
                    mASDataListener.showProcessDialog( false );
                }

                if (Utils.isNotEmpty( mASDataListener ) && agentSearchList != null && ( (Integer.parseInt( recordCount ) == 0) && ( ( agentSearchList.size() == 0) || adapter.getItemCount() == 0) ) ) {
                    mASDataListener.showRespectiveMsg(mContext.getString( R.string.something_went_wrong ), 0);
                }
            }


        } );
    }
}
