/*
 * Loads project listings page by page from a remote "fetchProjectDetails" action and keeps the
 * accumulated results in one list that a RecyclerView adapter reads. A caller registers the
 * adapter, then calls refreshData with a filter, page number and listener. That call stores its
 * arguments in fields and starts a background task, which builds the query from those fields and
 * sends it. The response callback parses each project into an RProject_QR, reports the total count
 * and status messages to the listener, and appends the page to the shared list before notifying
 * the adapter. Helpers at the end turn a project's unit-configuration JSON into objects, a
 * bedroom-type summary or an area range string.
 */
package com.rr.consultants.rproject.dataprovider;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.service.remote.RRNetworkManager;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.model.ProjectMaster;
import com.rr.consultants.model.RProject_QR;
import com.rr.consultants.rproject.RProjectListFragment;
import com.rr.consultants.rproject.RecyclerViewRProjectAdapter;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RProjectDataProvider
{
    /**
     * Lazily created shared instance; only the context passed on the first getInstance call is
     * kept.
     */
    private static RProjectDataProvider instance;
    /**
     * Items parsed from the most recent successful response; it is replaced on every response and
     * copied into asProperties by _populateInternal.
     */
    private ArrayList<RProject_QR> RProject_QRList;
    private ProjectListingCurrentPagesize pageSize;
    private boolean isFilter;
    private RProjectFilterDataProvider.RProjectList_QRCurrentFilter filter;
    private List<ProjectMaster> rProjectList;
    private RecyclerViewRProjectAdapter adapter;
    private ASListCurrentSortorder sortOrder;
    private Activity parentActivity;
    private Context mContext;
    /**
     * Page number kept as text and sent unchanged as the query's "from" value; callbacks parse it
     * with Integer.parseInt, so it must hold an integer.
     */
    private String pageNo;
    private ASRProjectDataListener mASDataListener;
    /**
     * Only stored and returned by the accessors below; nothing in this class reads it.
     */
    private int mPreviousTotal = 0;
    private String recordCount = "0";

    public static final String strResidential = "Residential";
    public static final String strCommercial = "Commercial";
    public static  String DETAIL_KEY               = "com.rr.consultants.detail";
    public static String _CURRENT_POS              = "current_position";
    public static String _TOTAL_COUNT              = "total_count";
    public static final Integer _DEFAULT_PAGE_SIZE = 10;
    public static final Integer _3G_PAGE_SIZE      = 20;

    /**
     * Accumulated rows across all loaded pages; getTotalCount, getItemAt and removeItemAt all work
     * on this list, not on RProject_QRList.
     */
    private List<RProject_QR> asProperties = new ArrayList<RProject_QR>();

    public interface ASRProjectDataListener
    {
        public void showProcessDialog(boolean flag);
        public void showRespectiveMsg(String msg, int flag);
        public void totalFeedCount(String count,boolean isFirstPage);
    }

    /**
     * Holds a sort code such as "PLH" or the "DATE" default; equality ignores case, so "dhl"
     * equals "DHL".
     */
    public static class ASListCurrentSortorder
    {
        public  static final String PRICE_LOW_HIGH = "PLH";
        public  static final String PRICE_HIGH_LOW = "PHL";
        public  static final String BUDGET_LOW_HIGH = "BLH";
        public  static final String BUDGET_HIGH_LOW = "BHL";
        public  static final String RENT_LOW_HIGH = "RLH";
        public  static final String RENT_HIGH_LOW = "RHL";
        public  static final String DATE_LOW_HIGH = "DLH";
        public  static final String DATE_HIGH_LOW = "DHL";

        public static final String DEFAULT = "DATE";

        public String sortName;
        public ASListCurrentSortorder(String name) { this.sortName = name; }

        public void setSortName(String name) { this.sortName = name; }

        public boolean equals(Object obj)
        {
            // The cast means comparing with an object of another type throws ClassCastException
            // instead of returning false, and a null argument fails when its sortName is read.
            ASListCurrentSortorder ob = (ASListCurrentSortorder) obj;
            return sortName.equalsIgnoreCase(ob.sortName);
        }
    }

    /**
     * This is an inner class, so it can only be created through an instance of the provider; the
     * field default of 10 is always overwritten by the constructor argument.
     */
    public class ProjectListingCurrentPagesize
    {
        public int pageSize = _DEFAULT_PAGE_SIZE;

        public ProjectListingCurrentPagesize(int pageSize)
        {
            this.pageSize = pageSize;
        }
    }

    public RProjectDataProvider(Context context)
    {
        mContext = context;
    }

    /**
     * Creation and return share the class lock that _populateInternal also takes, so two threads
     * cannot build two instances.
     */
    public static RProjectDataProvider getInstance(Context context)
    {
        synchronized(RProjectDataProvider.class)
        {
            if(instance == null) instance = new RProjectDataProvider(context);
            return instance;
        }
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    public void setParentActivity(Activity parentActivity) {
        this.parentActivity = parentActivity;
    }

    public int getTotalCount()
    {
        return asProperties.size();
    }

    public RProject_QR getItemAt(int pos)
    {
        return asProperties.get(pos);
    }

    public ProjectListingCurrentPagesize getCurrentPagesize()
    {
        // Returns a page size of 20 when Utils.check3GOrWifi reports true and 10 otherwise;
        // fetchListOfRProjectsFromServer sends the fixed 10 regardless of this value.
        return Utils.check3GOrWifi(mContext) ? new ProjectListingCurrentPagesize(_3G_PAGE_SIZE) : new ProjectListingCurrentPagesize(_DEFAULT_PAGE_SIZE); }

    public int getPreviousTotal() { return mPreviousTotal; }
    public void setPreviousTotal(int value) { mPreviousTotal = value; }

    /**
     * Empties the accumulated rows and, if an adapter is registered, tells it to redraw so it does
     * not index into removed positions.
     */
    public void clearList() {
        asProperties.clear();
        if (adapter != null) _refreshAdaptersInternal();
    }

    private void _refreshAdaptersInternal() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes from the accumulated list without notifying the adapter, so the caller must refresh
     * the adapter itself.
     */
    public RProject_QR removeItemAt(int pos) {
        return asProperties.remove(pos);
    }

    /**
     * Only one adapter is kept; registering a new one replaces the previous one, which then stops
     * receiving refresh notifications.
     */
    public void addPropertyListingAdapter(RecyclerViewRProjectAdapter adapt)
    {
        if (adapter != null) adapter = null;
        adapter = adapt;
    }

    /**
     * Appends a parsed page to the accumulated rows under the class lock and then refreshes the
     * adapter; a null page only triggers the refresh.
     */
    private void _populateInternal(List<RProject_QR> properties)
    {

        synchronized (RProjectDataProvider.class)
        {
            if(properties != null)
            {
                for (RProject_QR ap : properties) asProperties.add(ap);
            }

            if (adapter != null) _refreshAdaptersInternal();
        }
    }

    /**
     * Every argument is stored in a field that the background request and its callback read later.
     * A second call before the first response arrives changes the listener that the first
     * callback uses; each callback keeps the page number of its own request.
     */
    public void refreshData(RProjectFilterDataProvider.RProjectList_QRCurrentFilter theFilter, ASListCurrentSortorder theSortOrder, ProjectListingCurrentPagesize theCurrentPagesize, String pageNumber, boolean isTheFilter,
                            ASRProjectDataListener dataListener)
    {
        filter = theFilter;
        pageSize = theCurrentPagesize;
        pageNo = pageNumber;
        isFilter = isTheFilter;
        sortOrder = theSortOrder;
        mASDataListener = dataListener;
        RRNetworkManager.getInstance(mContext.getApplicationContext());
        RRNetworkManager.clearInstance(mContext.getApplicationContext());
        // Offline path: the listener gets the offline message with flag 0 and an empty,
        // non-first-page count, and no request is made.
        if(!NetworkStatus.getInstance(getParentActivity()).isOnline())
        {
            if(Utils.isNotEmpty(dataListener))
            {
                dataListener.showRespectiveMsg(mContext.getString(R.string.offline_message),0);
            }
            dataListener.totalFeedCount("",false);
        }
        else
        {
            // With a network but no stored "username" preference, no request is started and the
            // listener is not called at all.
            if(Utils.isNotEmpty(SharedPreferencesManager.getInstance(mContext).getValue("username")))
            {
                fetchRProjectsFromServerTask fetchRprojectData = new fetchRProjectsFromServerTask();
                fetchRprojectData.execute();
            }
        }
    }

    /**
     * Runs the request builder off the UI thread; the empty string it returns is not used, and
     * results reach the app only through the RemoteServiceCallback.
     */
    private class fetchRProjectsFromServerTask extends AsyncTask<Void, Void, String>
    {

        @Override
        protected String doInBackground(Void... voids)
        {
            fetchListOfRProjectsFromServer();
            return "";
        }
    }

    /**
     * Builds the request from the fields that refreshData stored, using the stored username and
     * password preferences as credentials, and hands it to the remote action together with the
     * response callback.
     */
    private void fetchListOfRProjectsFromServer()
    {
        IAction fetchAct = new RemoteAction(mContext, "rproject/fetchProjectDetails", "fetchProjectDetails");
        Map<String, Object> inputParams  = new HashMap<String, Object>();

        inputParams.put("username", SharedPreferencesManager.getInstance(mContext).getValue("username"));
        inputParams.put("password", SharedPreferencesManager.getInstance(mContext).getValue("password"));
        final Map<String, Object> query_parameter = new HashMap<String, Object>();

        query_parameter.put("from",pageNo);
        // The size sent is always 10, whatever page size refreshData received; "from" carries the
        // page number text unchanged.
        query_parameter.put("size", _DEFAULT_PAGE_SIZE+"");

        // When there is no filter, the query carries only "from" and "size".
        if(filter!=null)
        {
            // Each filter value is added only when it is non-null and non-empty, so a blank field
            // sends no key rather than an empty value.
            String cityID = filter.getCityID();
            if (cityID != null && !cityID.isEmpty()) {
                query_parameter.put("cityId", cityID);
            }


            String areaID = filter.getAreaID();
            if (areaID != null && !areaID.isEmpty()) {
                query_parameter.put("localityId", areaID);
            }


            String propertyType = filter.getPropertyType();
            if (propertyType != null && !propertyType.isEmpty()) {
                query_parameter.put("category", propertyType);
            }


            String projectID = filter.getProjectID();
            if (projectID != null && !projectID.isEmpty()) {
                query_parameter.put("projectId", projectID);
            }

            String developerID = filter.getDeveloperID();
            if (developerID != null && !developerID.isEmpty()) {
                query_parameter.put("companyId", developerID);
            }

            List<String> bedroomsList = filter.getBedrooms();
            if (bedroomsList != null && bedroomsList.size() > 0) {
                String[] bedroomsArray = new String[bedroomsList.size()];

                System.out.println("RP ArrayList is: " + bedroomsList);

                //Using ArrayList to toArray method to
                //convert it into array
                bedroomsArray = bedroomsList.toArray(bedroomsArray);
                System.out.println("RP Array is: " + Arrays.toString(bedroomsArray));

                // Arrays.toString sends the list in bracketed form, so bedrooms ["2", "3"] become
                // the text "[2, 3]".
                String bedrooms = Arrays.toString(bedroomsArray);
                query_parameter.put("bedrooms", bedrooms);
            }


            // A range is sent only when its minimum is set; a maximum without a minimum is
            // dropped. For example priceMin "5000000" with no maximum gives price={min=5000000}.
            if (filter.getPriceMin() != null && filter.getPriceMin().length() > 0) {
                Map<String, Object> priceSubObject = new HashMap<>();
                priceSubObject.put("min", filter.getPriceMin().toString());
                if(filter.getPriceMax() != null && filter.getPriceMax().length() > 0)
                {
                    priceSubObject.put("max", filter.getPriceMax().toString());
                }
                query_parameter.put("price", priceSubObject);
            }

            if (filter.getAreaMin() != null && filter.getAreaMin().length() > 0) {
                Map<String, Object> areaSubObject = new HashMap<>();
                areaSubObject.put("min", filter.getAreaMin().toString());
                if(filter.getAreaMax() != null && filter.getAreaMax().length() > 0)
                {
                    areaSubObject.put("max", filter.getAreaMax().toString());
                }
                query_parameter.put("saleableArea", areaSubObject);
            }

            if (filter.getPlotAreaMin() != null && filter.getPlotAreaMin().length() > 0) {
                Map<String, Object> plotAreaSubObject = new HashMap<>();
                plotAreaSubObject.put("min", filter.getPlotAreaMin().toString());
                if(filter.getPlotAreaMax() !=null && filter.getPlotAreaMax().length() > 0)
                {
                    plotAreaSubObject.put("max", filter.getPlotAreaMax().toString());
                }
                query_parameter.put("plotArea", plotAreaSubObject);
            }


        }
        // The query is sent as the HashMap's toString text, for example "{size=10, from=0,
        // price={min=5000000}}", with key order set by the HashMap rather than by insertion.
        inputParams.put("query",query_parameter+"");
        // The page number is copied into a final local so this callback uses the page of its own
        // request even if refreshData changes pageNo before the response arrives.
        final String requestPageNo = pageNo;
        fetchAct.execute(inputParams, new RemoteServiceCallback()
        {
            @Override public void callback(Object outcome) {
                try {
                    JSONObject json = new JSONObject(outcome.toString());
                    // A response without a "projects" array throws JSONException into the outer
                    // catch, which only prints the trace; the listener is not told and the
                    // progress dialog is not hidden.
                    JSONArray rproject_qr = json.getJSONArray("projects");
                    // The first page clears earlier rows before anything else, so an empty first
                    // page also leaves the list empty.
                    if(Integer.parseInt(requestPageNo) == 0) clearList();
                    // Because of the trailing "|| Utils.isEmpty(rproject_qr)", this branch is
                    // taken for an empty array on any page, not only on page 0.
                    if(Utils.isEmpty(rproject_qr) && Integer.parseInt(requestPageNo) == 0 || Utils.isEmpty(rproject_qr))
                    {
                        RProjectListFragment.mRProjectListErrorLL.bringToFront();
                        Utils.setListBG(RProjectListFragment.mRProjectListErrorLL,RProjectListFragment.mPropertListBgLinearLayout,getParentActivity(), RProjectListFragment.mErrorMsgTextView,getParentActivity().getResources().getString(R.string.pro_list_error_filter),null,false);
                        if(Utils.isNotEmpty(mASDataListener)) mASDataListener.showProcessDialog(false);
                        if(Utils.isNotEmpty(mASDataListener)) mASDataListener.totalFeedCount("", false);
                    }
                    else {
                        RProjectListFragment.mRProjectListErrorLL.setVisibility(View.GONE);
                        try {
                            // A missing "count" is caught here, so the projects are still parsed
                            // even though the listener gets no total for this page.
                            String count = json.getString("count");
                            System.out.println("count" + count);
                            // isFirstPage is true only for page 0, so the listener can tell a
                            // fresh total from one reported while loading more pages.
                            if(Integer.parseInt(requestPageNo) == 0)
                            {
                                if(Utils.isNotEmpty(mASDataListener)) mASDataListener.totalFeedCount("" + count, true);
                            }
                            else {
                                if(Utils.isNotEmpty(mASDataListener)) mASDataListener.totalFeedCount("" + count,false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        JSONObject requestlogItem;
                        // One map serves every item: each item's keys overwrite existing entries,
                        // and entries from earlier items stay in the map when inflate reads it for
                        // later items.
                        Map<Object, Object> attrs = new HashMap<Object, Object>();
                        RProject_QRList = new ArrayList<RProject_QR>();
                        for (int i = 0; i < rproject_qr.length(); i++) {
                            RProject_QR rprojectItem = new RProject_QR();
                            requestlogItem = (JSONObject) rproject_qr.get(i);

                            for (Iterator iterator = requestlogItem.keys(); iterator.hasNext();) {
                                String key = (String) iterator.next();
                                // optString turns numbers, nested objects and arrays into their
                                // text form, and a JSON null becomes the text "null".
                                String value = requestlogItem.optString(key);

                                attrs.put(key, value);
                            }

                            rprojectItem.inflate(attrs);
                            RProject_QRList.add(rprojectItem);
                        }

                        if(Utils.isNotEmpty(mASDataListener)) mASDataListener.showProcessDialog(false);
                        // The "no matching projects" message needs rProjectList to be non-null,
                        // recordCount to parse to 0 and either that list or the adapter to be
                        // empty; otherwise the listener gets an empty message with flag 1.
                        if(rProjectList != null && Integer.parseInt(recordCount) == 0 && (rProjectList.size() == 0 || adapter.getItemCount() == 0))
                        {
                            if(Utils.isNotEmpty(mASDataListener)) mASDataListener.showRespectiveMsg(mContext.getString(R.string.proj_list_error_matching), 0);
                        }
                        else
                        {
                            if(Utils.isNotEmpty(mASDataListener)) mASDataListener.showRespectiveMsg("", 1);
                        }
                        // A page number below 1 clears the rows again just before the parsed page
                        // is appended, so page 0 always replaces the list instead of adding to it.
                        if(Integer.parseInt(requestPageNo) < 1 ) clearList();
                        // Rows are added only when the fragment's isRetriveRProject flag is set;
                        // otherwise the no-permission text is shown and the listener gets an empty
                        // count.
                        if(RProjectListFragment.isRetriveRProject) _populateInternal(RProjectDataProvider.this.RProject_QRList);
                        else {
                            Utils.setListBG(RProjectListFragment.mProjectListErrorLinearLayout, RProjectListFragment.mPropertListBgLinearLayout, getParentActivity(), RProjectListFragment.tvErrorText, getParentActivity().getResources().getString(R.string.rpro_list_no_permission), RProjectListFragment.mSyncNowButton, false);
                            mASDataListener.totalFeedCount("", false);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable err) {
                // On a failed request the list is cleared on every page, not only the first, and
                // the filter error text is shown in place of the list.
                clearList();
                RProjectListFragment.mRProjectListErrorLL.bringToFront();
                Utils.setListBG(RProjectListFragment.mRProjectListErrorLL,RProjectListFragment.mPropertListBgLinearLayout,getParentActivity(), RProjectListFragment.mErrorMsgTextView,getParentActivity().getResources().getString(R.string.pro_list_error_filter),null,false);
                mASDataListener.showProcessDialog(false);
                mASDataListener.totalFeedCount("",false);
            }
        });

    }

    /**
     * Converts a unit-configuration JSON array into RProjectUnitConfigQR objects; a null argument
     * throws NullPointerException, and an element that is not an object throws ClassCastException.
     */
    public ArrayList<RProject_QR.RProjectUnitConfigQR> getUnitConfigAllObjectsList(String prjConfigString)
    {
        ArrayList<RProject_QR.RProjectUnitConfigQR> configFinalList =  new ArrayList<>();

        try
        {
            JSONArray prjConfigJSONArray = new JSONArray(prjConfigString.toString());

            RProject_QR.RProjectUnitConfigQR item;
            // Items collect in a separate list and are copied over only after the loop, so a
            // JSONException on any element returns an empty list rather than a partial one.
            ArrayList<RProject_QR.RProjectUnitConfigQR> configListDummy = new ArrayList<>();


            for(int i=0; i < prjConfigJSONArray.length(); i++)
            {
                JSONObject configObject = (JSONObject) prjConfigJSONArray.get(i);

                // optDouble gives NaN when a field is missing or not numeric, while optInt gives 0
                // for a missing bathroom count.
                Double price = configObject.optDouble("price");
                String id = configObject.optString("id");
                String type = configObject.optString("type");
                String subType = configObject.optString("subType");
                Double superArea = configObject.optDouble("superArea");
                Double plotArea = configObject.optDouble("plotArea");
                String bedrooms = configObject.optString("bedRooms");
                Integer bathRooms = configObject.optInt("bathRooms");
                String areaUnit = configObject.optString("areaUnit");
                String floorPlanImages = configObject.optString("$floorPlanImages");

                item = new RProject_QR.RProjectUnitConfigQR();

                item.setPrice(price);
                item.setId(id);
                item.setType(type);
                item.setSubType(subType);
                item.setSuperArea(superArea);
                item.setPlotArea(plotArea);
                item.setBedrooms(bedrooms);
                item.setBathRooms(bathRooms);
                item.setAreaUnit(areaUnit);
                item.setFloorPlanImages(floorPlanImages);


                configListDummy.add(item);

            }
            configFinalList.addAll(configListDummy);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return configFinalList;
    }

    /**
     * Joins the distinct "type" values with " , ", so types "2 BHK", "3 BHK", "2 BHK" give "2 BHK
     * , 3 BHK"; null or empty input returns null.
     */
    public String getBedroomsFromConfig(String prjConfig)
    {
        String typeBedrooms_Str = null;

        if(prjConfig != null && !prjConfig.isEmpty())
        {
            try
            {
                JSONArray prjConfigJSONArray = new JSONArray(prjConfig.toString());


                for(int i=0; i < prjConfigJSONArray.length(); i++)
                {
                    JSONObject configObject = (JSONObject) prjConfigJSONArray.get(i);

                    String type = configObject.optString("type");

                    if(type != null && !type.isEmpty())
                    {
                        if(typeBedrooms_Str == null)
                        {
                            typeBedrooms_Str = type;
                        }
                        else if(!typeBedrooms_Str.contains(type) && !type.equalsIgnoreCase("null"))
                        {
                            typeBedrooms_Str = typeBedrooms_Str+" "+","+" "+type;
                        }
                    }
                    else
                    {
                        // An entry with an empty type resets the whole result to an empty string,
                        // and types found after it are appended to that empty text.
                        typeBedrooms_Str = "";
                    }

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return typeBedrooms_Str;
    }

    /**
     * Builds a "min unit - max unit" area text from unit configurations; an empty list, or one
     * whose areas are all 0.0, returns "Not Specified".
     */
    public String getAreaRange(ArrayList<RProject_QR.RProjectUnitConfigQR> unitConfigList)
    {
        String areaRangeFinal;
        List<RProject_QR.RProjectUnitConfigQR> unitConfigListDummy = new ArrayList<>();


        if(unitConfigList.size() > 0)
        {
            RProject_QR.RProjectUnitConfigQR sub = new RProject_QR.RProjectUnitConfigQR();
            sub = unitConfigList.get(0);

            // Land and plot projects are measured by plot area, everything else by super area
            if(sub.getSubType().contains("Land / Plot") || sub.getSubType().contains("Plot") ||
                    sub.getSubType().contains("Commercial Land") || sub.getSubType().contains("NA Land / Plot") ||
                    sub.getSubType().contains("Industrial Land") || sub.getSubType().contains("Agricultural Land / Plot"))
            {
                unitConfigListDummy.addAll(unitConfigList);

                // Sorting ascending with Double.compareTo places 0.0 values first and NaN from
                // missing areas last, so a missing area would show as the maximum "NaN".
                Collections.sort(unitConfigListDummy, new Comparator<RProject_QR.RProjectUnitConfigQR>() {
                    @Override
                    public int compare(RProject_QR.RProjectUnitConfigQR unit1, RProject_QR.RProjectUnitConfigQR unit2) {

                        return unit1.getPlotArea().compareTo(unit2.getPlotArea());
                    }
                });

                // Zero areas are removed while walking the list; y-- keeps the index on the
                // element that moved into the removed slot. For 0.0, 850.0 and 1200.0 sqft the
                // result is "850.0 sqft - 1200.0 sqft".
                for(int y=0; y < unitConfigListDummy.size(); y++)
                {
                    if(unitConfigListDummy.get(y).getPlotArea().toString().equalsIgnoreCase("0.0"))
                    {
                        RProject_QR.RProjectUnitConfigQR removeItem = new RProject_QR.RProjectUnitConfigQR();
                        removeItem = unitConfigListDummy.get(y);
                        unitConfigListDummy.remove(removeItem);
                        y--;
                    }
                }


                if(unitConfigListDummy.isEmpty()) return "Not Specified";
                String listMinimumArea = unitConfigListDummy.get(0).getPlotArea().toString();
                // The unit text comes from the smallest unit and the maximum's unit from the
                // largest, so mixed units each print next to their own value.
                String listUnit = unitConfigListDummy.get(0).getAreaUnit().toString();

                // With a single remaining unit the result has no range, for example "850.0 sqft".
                if(unitConfigListDummy.size() > 1)
                {
                    String listMaximumArea = unitConfigListDummy.get(unitConfigListDummy.size()-1).getPlotArea().toString();
                    String listMaxUnit = unitConfigListDummy.get(unitConfigListDummy.size()-1).getAreaUnit().toString();

                    areaRangeFinal = listMinimumArea+" "+listUnit+" - "+listMaximumArea+" "+listMaxUnit;
                    System.out.println(""+areaRangeFinal);
                }
                else
                {
                    areaRangeFinal = listMinimumArea+" "+listUnit;
                    System.out.println(""+areaRangeFinal);
                }
            }
            else
            {
                unitConfigListDummy.addAll(unitConfigList);
                Collections.sort(unitConfigListDummy, new Comparator<RProject_QR.RProjectUnitConfigQR>() {
                    @Override
                    public int compare(RProject_QR.RProjectUnitConfigQR unit1, RProject_QR.RProjectUnitConfigQR unit2) {

                        // The non-land branch follows the same sort, zero removal and min/max
                        // steps, using super area in place of plot area.
                        return unit1.getSuperArea().compareTo(unit2.getSuperArea());
                    }
                });

                for(int y=0; y < unitConfigListDummy.size(); y++)
                {
                    // Only a value whose text is exactly "0.0" is removed; -0.0 prints as "-0.0"
                    // and stays in the list.
                    if(unitConfigListDummy.get(y).getSuperArea().toString().equalsIgnoreCase("0.0"))
                    {
                        RProject_QR.RProjectUnitConfigQR removeItem = new RProject_QR.RProjectUnitConfigQR();
                        removeItem = unitConfigListDummy.get(y);
                        unitConfigListDummy.remove(removeItem);
                        y--;
                    }
                }


                System.out.println(""+unitConfigListDummy);
                if(unitConfigListDummy.isEmpty()) return "Not Specified";
                String listMinimumArea = unitConfigListDummy.get(0).getSuperArea().toString();
                String listUnit = unitConfigListDummy.get(0).getAreaUnit().toString();

                if(unitConfigListDummy.size() > 1)
                {
                    String listMaximumArea = unitConfigListDummy.get(unitConfigListDummy.size()-1).getSuperArea().toString();
                    String listMaxUnit = unitConfigListDummy.get(unitConfigListDummy.size()-1).getAreaUnit().toString();

                    areaRangeFinal = listMinimumArea+" "+listUnit+" - "+listMaximumArea+" "+listMaxUnit;
                    System.out.println(""+areaRangeFinal);
                }
                else
                {
                    // Unlike the plot-area branch, this single-unit result is returned without
                    // being printed.
                    areaRangeFinal = listMinimumArea+" "+listUnit;
                }
            }


        }

        else
        {
            areaRangeFinal = "Not Specified";
        }

        return areaRangeFinal;
    }

}
