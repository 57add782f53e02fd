/*
 * Shows a paged, swipe-to-refresh list of enquiries whose mode is held in static flags: the plain
 * list, enquiries matching one property (propertyMatchingEnquiry), the enquiry cart
 * (enquiryCartSelected) or a keyword search. onAttach builds the AdapterCallback and the list
 * adapter, registers both with EnquiryDataProvider and stores a starting filter in
 * EnquiryFilterDataProvider. onCreateView then reads the arguments and asks the provider for page
 * 0, and the provider answers through that callback to hide the loader, show rows or mark the list
 * complete. Scrolling to the end raises the static pageNo and requests the next page. A long press
 * opens a contextual action mode for share, group, cart and call-to-action on the selected rows,
 * while each row's popup menu leads to edit, delete, dead, inactive, reassign and follow-up flows
 * that post to the server when online and rewrite the local database in EDIT mode when offline.
 */
package com.rr.consultants.enquiry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.activity.ActivityCreateActivity;
import com.rr.consultants.activity.ModuleActivityHistory;
import com.rr.consultants.activity.dataprovider.ActivityFilterDataProvider;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.calltoaction.CallToActionEntity;
import com.rr.consultants.contact.ContactDataProvider;
import com.rr.consultants.groups.GroupHandler;
import com.rr.consultants.groups.GroupListActivity;
import com.rr.consultants.keywordsearch.LoadRespectiveModuleFragmentActivty;
import com.rr.consultants.marketengine.MarketEnguineActivity;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Assignee;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.DemandMatch;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.SponsoredListing;
import com.rr.consultants.property.PropertyListActivity_CTA;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.property_enquiry_cart.PropertyEnquiryCartActivity;
import com.rr.consultants.property_enquiry_cart.PropertyEnquiryCartHelper;
import com.rr.consultants.service.AlarmOfflineSyncReceiver;
import com.rr.consultants.service.OfflineDataSyncService;
import com.rr.consultants.share.RRShareHelperEnquiry;
import com.rr.consultants.utils.AdapterCallback;
import com.rr.consultants.utils.AreaRangeSeekBar;
import com.rr.consultants.utils.MerialCheckBox;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PostDataInServer;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.PriceRangeSeekBar;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.RecyclerViewScrollListener;
import com.rr.consultants.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment plays several listener roles at once: item-touch listener of the RecyclerView,
 * swipe-refresh listener, ActionMode callback for multi-select, the adapter's RecycleListListener
 * and the container's menu and filter handler. Row taps, popups, selection and menu picks
 * therefore all come back into methods of this one class.
 */
public class EnquiryFragment extends BaseFragment implements
        LoadRespectiveModuleFragmentActivty.FilterHandler, RecyclerView.OnItemTouchListener, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, ActionMode.Callback, RecyclerViewEnquiryAdapter.RecycleListListener,
        EnquiryContarinerFragment.MenuRendererEnquiryListner {


    /**
     * Passed to Utils.FirebaseAnalytics in onCreate as the name of this screen.
     */
    private static final String SCREEN_NAME = "Enquiry_List";
    /**
     * Set true by onDataFullyLoaded and set false again by onRefresh and onActivityResult; while
     * it is true, the onBottom handler stops asking for further pages. Because it is static, every
     * instance of this fragment reads and writes the same value, and the value outlives any one
     * instance.
     */
    private static boolean bIsDataFullyLoaded = false;
    /**
     * These panels are static, so they hold whichever views the most recent onCreateView inflated.
     * onNoInternetConnection passes them to Utils.setListBG, and showDataView hides the error
     * panel again.
     */
    public static LinearLayout mEnquiryListErrorLinearLayout;
    public static LinearLayout mEnquiryListBgLinearLayout;
    public static TextView mErrorMsgTextView;
    private TextView mErrorSymbolTextView;
    public static Button mSyncNowButton;
    /**
     * Replaced with an empty list on every onAttach. fetchSponsoredList's callback fills it
     * through setSPList, and getSPList returns it without needing an instance.
     */
    public static ArrayList<SponsoredListing> SPList;
    private AppCompatActivity mActivity;
    private AdapterCallback mAdapterCallback;
    /**
     * Zero-based page index, sent to the provider as a string on every request. It is reset to 0
     * by refresh, filter, sort and result handling and raised by one in the end-of-list handlers,
     * so after page 0 the first bottom reached sends "1". Being static, it is shared by all
     * instances.
     */
    private static int pageNo;
    /**
     * mFilter, mSortOrder and mPageSize are passed together with pageNo to every refreshData call,
     * so a change to any of them takes effect at the next request.
     */
    private EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter;
    private EnquiryDataProvider.EnquiryListCurrentSortorder mSortOrder;
    private EnquiryDataProvider.EnquiryListingCurrentPagesize mPageSize;
    /**
     * Set to a one-item list holding "Active" in onAttach's property-matching and default
     * branches. setMenuVisibility passes it into the fresh filter it builds each time the page
     * becomes visible.
     */
    private List<String> enquiryStatuseList;
    // enquiry recycler view
    private RecyclerView mRecyclerView;
    /**
     * The same manager is applied again in showDataView after each load, together with the scroll
     * target computed there.
     */
    private LinearLayoutManager mLayoutManager;
    private RecyclerViewEnquiryAdapter mRecyclerViewEnquiryAdapter;
    /**
     * True only until the first onAttach, so the A_Z sort order is created once and a later
     * re-attach keeps the sort code the user picked in sortDialog.
     */
    private boolean sortOrder = true;
    /**
     * Set when the arguments carry a "filter" or when applyFilter is called; onCreateView then
     * titles the screen with the keyword-match string and onAttach keeps the given filter.
     */
    private boolean enquiriesFromKeyWordSearch = false;
    /**
     * One field shared by the dead-reason, inactive and activity-update dialogs. The update
     * callbacks dismiss whatever dialog it references when they finish, so opening a second dialog
     * of this kind replaces the one they will close.
     */
    private Dialog dialog;
    /**
     * The delete confirmation built by showAlert; its OK button starts deleteEnquiry and then
     * cancels it.
     */
    private Dialog dialogDelete;

    private SwipeRefreshLayout swipeLayout;
    /**
     * Non-null only while the contextual multi-select mode is open: onLongPress sets it and
     * onDestroyActionMode clears it. onClick toggles selection only when it is set, and
     * viewClicked opens the detail screen only when it is null.
     */
    private ActionMode actionMode;
    private String mActionModeTitle;
    private TextView mActionModeTitleTextView;
    /**
     * The total-count banner is static and stays hidden until the provider calls totalCount.
     */
    private static TextView count1;
    private static LinearLayout countlinear;
    private ImageView mActionCallToAction;
    private ImageView mActionShare;
    private Utils mUtils;
    /**
     * Filled by the add-to-cart click with the selected enquiries that have no demand match with
     * the property yet. The server's onSuccess callback reads it later, so it must hold the same
     * list until that callback runs.
     */
    private ArrayList<Enquiry> arrEnquiry;
    /**
     * Result of the demand-match query in fetchDemandMatchFromPropertyRowID; it is read on the UI
     * thread to collect property row ids.
     */
    private List<DemandMatch> demandMatch;
    private ImageView mActionAddToCart;
    private ImageView mActionAddToGroup;
    private ImageView mAction_removeFromCart;
    /**
     * Rebuilt by each callToAction and filled by getEmailDetails with the client and broker
     * addresses of the selected rows.
     */
    private ArrayList<String> emailIds_CTA = null;
    /**
     * propertyMatchingEnquiry is set true by the two-argument constructor and false by the
     * no-argument one, onDestroy and onBackPressed. enquiryCartSelected is set when onCreateView
     * sees a "CartType" argument. Both are static, so one instance's mode is seen by every other
     * instance.
     */
    public static boolean propertyMatchingEnquiry = false;
    public static boolean enquiryCartSelected = false;
    /**
     * Created only when onCreateView installs this fragment as an item-touch listener.
     * onInterceptTouchEvent, the only reader, is called only in that same case.
     */
    private GestureDetectorCompat gestureDetector;
    /**
     * A new helper is created on every add-to-cart click; the field keeps the latest one.
     */
    private PropertyEnquiryCartHelper PropertyEnquiryCartHelper_2;
    /**
     * Taken from the "PropertyId" argument in cart mode and sent as the single property id when
     * enquiries are removed from the cart.
     */
    private String propertyId;
    /**
     * The property whose matching enquiries are listed. Matching-mode paging, add-to-cart and
     * callToAction all read it, so those paths need the two-argument constructor to have supplied
     * it.
     */
    private PropertyDataItem mPropertyDataItem;
    /**
     * Working copy of the provider's previous total, refreshed on each scroll event by
     * RecyclerViewOnScrollListener.
     */
    private int previousTotal = 0;
    /**
     * Created lazily by getInstance through the no-argument constructor, so it starts in
     * plain-list mode.
     */
    private static EnquiryFragment instance = null;

    private ArrayList<String> enquiryNames;
    private ArrayAdapter adapterTeams, adapterAssignedTo;
    private PredicateLayout predicate_layoutTeams, mPredicateLayout;
    private MultiAutoCompleteTextView autoCompleteTxtTeams;
    private TextView txtvwTeamsLabel, mTxtvwAssignedToLabel, txtview;
    /**
     * Team names from Utils.fetchTeams. arr_TeamsValue_Selected holds indexes into this list, not
     * names, so a chosen team is always shown and sent as arr_TeamsValue.get(index).
     */
    private ArrayList<String> arr_TeamsValue;
    private ArrayList<Integer> arr_TeamsValue_Selected;
    /**
     * arr_AssignedToValue and arr_AssignedToKey are parallel: the display name and the key of one
     * assignee share an index. arr_AssignedTo_Selected holds keys, which are turned back into
     * names through that index.
     */
    private ArrayList<String> arr_AssignedToValue, arr_AssignedToKey, arr_AssignedTo_Selected;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_PrjAssignedTo;
    /**
     * Comma-joined names of the selected teams, written by addTeamsToInLayout and passed to
     * Utils.fetchAssigneeTeamWise in loadAssigneeTeamWise.
     */
    private String teamsInString;
    private MenuItem addMenuItem;
    /**
     * The three spinners are fields because the Update click listener in showEnquiryUpdateDialog
     * is created before the spinners are looked up and only reads them when it is clicked.
     */
    private Spinner spinnerActivityStatus;
    private Spinner spinnerEnqStage;
    private Spinner spinnerEnqStatus;


    /**
     * Clears both static mode flags, so a fragment built this way starts as the plain enquiry list
     * whatever an earlier instance left in them.
     */
    public EnquiryFragment() {
        propertyMatchingEnquiry = false;
        enquiryCartSelected = false;
    }

    /**
     * Puts the fragment in property-matching mode. onAttach then forces the filter's status to
     * Active, and paging calls getMatchingData with mPropertyDataItem's property instead of
     * refreshData.
     */
    @SuppressLint("ValidFragment")
    public EnquiryFragment(EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter, PropertyDataItem propertyDataItem) {
        propertyMatchingEnquiry = true;
        this.mFilter = mFilter;
        this.mPropertyDataItem = propertyDataItem;
    }

    /**
     * Returns the same fragment object on every call after the first one.
     */
    public static EnquiryFragment getInstance() {
        if (instance == null) {
            instance = new EnquiryFragment();
        }
        return instance;
    }

    /**
     * Runs after onAttach, so mActivity is already set when the runnable posted by showLoader
     * reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoader();
        mUtils = new Utils();
        setHasOptionsMenu(true);
        // Paging starts from page 0 each time the fragment is created, even though pageNo is
        // static and may hold a higher page from an earlier instance.
        pageNo = 0;
        Utils.FirebaseAnalytics(SCREEN_NAME, getActivity());
        // Loads the enquiry-stage list before any row is shown; showEnquiryUpdateDialog builds its
        // stage spinner from it.
        fetchLov();
    }

    /**
     * Read by loadAssigneeTeamWise when it fetches the assignees of the chosen teams.
     */
    public String getTeamsInString() {
        return teamsInString;
    }

    public void setTeamsInString(String teamsInString) {
        this.teamsInString = teamsInString;
    }

    /**
     * Inflates the list, wires the error panel, swipe refresh and end-of-list paging, then picks
     * the mode from the arguments and sends the first page request. The adapter set here is the
     * one onAttach built, since onAttach runs before this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.enquiry_fragment, container, false);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_enquiry);

        count1 = (TextView) v.findViewById(R.id.tvFeedCount);
        countlinear = (LinearLayout) v.findViewById(R.id.countlayout);
        // Stays hidden until the provider reports a total through the totalCount callback.
        countlinear.setVisibility(View.GONE);


        mEnquiryListErrorLinearLayout = (LinearLayout) v
                .findViewById(R.id.ll_error_msg);

        mEnquiryListBgLinearLayout = (LinearLayout) v
                .findViewById(R.id.ll_property_list_bg);

        mErrorMsgTextView = (TextView) v.findViewById(R.id.tv_error_text);
        mErrorMsgTextView.setTypeface(mFUbantu_R);
        mErrorSymbolTextView = (TextView) v.findViewById(R.id.tv_error_symbol);
        mErrorSymbolTextView.setTypeface(mFontIconMoonV2);
        mSyncNowButton = (Button) v.findViewById(R.id.sync_now);
        mSyncNowButton.setTypeface(mFUbantu_R);
        // The sync button on the error panel opens the sync screen through
        // Utils.navigateToSyncMngr.
        mSyncNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.navigateToSyncMngr(getActivity());
            }
        });


        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        swipeLayout.setOnRefreshListener(this);
        // The four holo colours cycle in the refresh spinner; showDataView applies the same scheme
        // again after each load.
        swipeLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerViewEnquiryAdapter);

        mRecyclerView.setOnScrollListener(new RecyclerViewOnScrollListener());
        mRecyclerView.setHasFixedSize(true);
        // The touch listener and gesture detector are added only when external sharing is allowed
        // or in matching or cart mode. In the plain list without sharing, row taps reach the
        // fragment only through the adapter's viewClicked and viewShowPopUp calls.
        if (EnquiryContarinerFragment.isShareExternal || propertyMatchingEnquiry || enquiryCartSelected) {
            mRecyclerView.addOnItemTouchListener(this);
            gestureDetector = new GestureDetectorCompat(mActivity, new RecyclerViewOnGestureListener());
        }
        // When the user reaches the end of the list and more pages remain, the next page is
        // requested one second later. Once bIsDataFullyLoaded is true, the provider's adapter is
        // told instead that everything is loaded, so it can draw its end state.
        mRecyclerView.setOnScrollListener(new RecyclerViewScrollListener(swipeLayout) {
            @Override
            public void onBottom() {
                super.onBottom();
                if (!bIsDataFullyLoaded) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            // The page number is raised inside the delayed runnable, so the
                            // increment happens only when the request is actually sent.
                            pageNo++;
                            // In matching mode the next page comes from getMatchingData for the
                            // property; every other mode pages through refreshData with the
                            // current filter.
                            if (propertyMatchingEnquiry) {
                                EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getMatchingData(mPropertyDataItem.getProperty(), mSortOrder, mPageSize, Integer.toString(pageNo), false);
                            } else {
                                EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);
                            }
                        }
                    }, 1000);
                } else {
                    // The provider may not yet hold an adapter, so it is checked before it is told
                    // the data is complete.
                    if (EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter() != null) {
                        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(true);
                        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
        // Three argument cases: a "filter" parcel (matching mode or keyword search), a "CartType"
        // string (enquiry cart), or neither. Each resets paging and asks for page 0; only the
        // filter and cart cases pass true as the last argument.
        if (Utils.isNotEmpty(getArguments())) {
            if (propertyMatchingEnquiry) {
                // In matching mode the given filter replaces the one onAttach set, and the first
                // page is fetched for mPropertyDataItem's property.
                if (Utils.isNotEmpty(getArguments().getParcelable("filter"))) {
                    mFilter = getArguments().getParcelable("filter");
                    EnquiryDataProvider.getInstance(mActivity).setPreviousTotal(0);
                    updateEnquiryFilter();
                    pageNo = 0;
                    showLoader();
                    EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getMatchingData(mPropertyDataItem.getProperty(), mSortOrder, mPageSize, Integer.toString(pageNo), true);
                }
            } else {
                // Outside matching mode a "filter" argument means a keyword search; the flag set
                // here changes the title and keeps onAttach from replacing the filter on a later
                // attach.
                if (Utils.isNotEmpty(getArguments().getParcelable("filter"))) {
                    mFilter = getArguments().getParcelable("filter");
                    EnquiryDataProvider.getInstance(mActivity).setPreviousTotal(0);
                    enquiriesFromKeyWordSearch = true;
                    updateEnquiryFilter();

                    pageNo = 0;
                    showLoader();
                    EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true);
                } else if (Utils.isNotEmpty(getArguments().getString("CartType"))) {
                    mFilter = getArguments().getParcelable("CartFilter");
                    propertyId = getArguments().getString("PropertyId");
                    EnquiryDataProvider.getInstance(mActivity).setPreviousTotal(0);
                    enquiryCartSelected = true;
                    updateEnquiryFilter();

                    pageNo = 0;
                    mRecyclerViewEnquiryAdapter.setHideOptionMenu(true);
                    showLoader();
                    EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true);

                } else {
                    // Arguments exist but name no filter or cart, so the plain list loads with the
                    // filter onAttach prepared.
                    pageNo = 0;
                    showLoader();
                    EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);
                }
            }

        } else {
            // Without arguments the callback is registered before the first request, so the
            // provider has a listener when the page arrives.
            pageNo = 0;
            showLoader();
            EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);
            EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);
        }
        // Matching mode keeps the action-bar title that setDataCount writes with the count; the
        // other modes get a fixed title chosen in the order keyword search, cart, default.
        if (mActivity.getSupportActionBar() != null && !propertyMatchingEnquiry) {
            if (enquiriesFromKeyWordSearch) {
                mActivity.getSupportActionBar().setTitle(getString(R.string.keyword_match));
            } else if (enquiryCartSelected) {
                mActivity.getSupportActionBar().setTitle(getResources().getString(R.string.enquiry_cart));
            } else {
                mActivity.getSupportActionBar().setTitle(getResources().getString(R.string.enquiry_title));
            }
        }
        // Runs after the first request has gone out, leaving pageNo at 0 and the provider's
        // previous total at 0, so the scroll listener's first comparison is made against zero.
        pageNo = 0;
        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);
        EnquiryDataProvider.getInstance(mActivity).setPreviousTotal(0);
        return v;
    }

    /**
     * Shows the application's progress display, titled with the app label, 10 ms later on the main
     * looper. cancelLoader waits 100 ms, so a cancel issued right after a show still runs after it
     * and closes the display.
     */
    private void showLoader() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((RRCApplication) mActivity.getApplicationContext()).show(mActivity, mActivity.getString(mActivity.getApplicationInfo().labelRes), "");
            }
        }, 10);
    }

    /**
     * Dismisses the application's progress display after 100 ms; see showLoader for why the longer
     * delay keeps the two calls in order.
     */
    private void cancelLoader() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((RRCApplication) mActivity.getApplicationContext()).dismiss();
            }
        }, 100);
    }

    /**
     * Runs first in the fragment's life: it stores mActivity, which nearly every other method
     * uses, builds the provider callback and the list adapter, sets the default sort and page
     * size, and stores the starting filter in EnquiryFilterDataProvider.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (AppCompatActivity) activity;
        // Each attach starts with an empty sponsored list.
        SPList = new ArrayList<>();
        // mResumeAttachFlag is inherited from BaseFragment; setting it here makes onResume skip
        // its reset on the first resume after attach.
        mResumeAttachFlag = true;
        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setParentActivity(mActivity);
        // The provider calls these methods as loads start, finish, run out of data or fail
        // offline; each one ends or hides the loader so the progress display does not stay up.
        mAdapterCallback = new AdapterCallback() {


            // Only matching mode uses the count: with 12 matches the title becomes the
            // matching_enquries string followed by " (12)".
            @Override
            public void setDataCount(int count) {
                if (propertyMatchingEnquiry) {
                    if (mActivity.getSupportActionBar() != null) {
                        mActivity.getSupportActionBar()
                                .setTitle(getString(R.string.matching_enquries) + " (" + count + ")");
                    }
                }

            }

            // The loader and refresh spinner stop, but the list and error panel are left as they
            // are.
            @Override
            public void onNoData() {
                cancelLoader();
                swipeLayout.setRefreshing(false);
            }

            // The provider passes the total as text, so a value of "37" shows as "37 Enquiries".
            @Override
            public void totalCount(String totalcount) {
                countlinear.setVisibility(View.VISIBLE);

                count1.setText(totalcount + " Enquiries");

            }

            // The refresh spinner is stopped 100 ms after the list is shown rather than at once.
            @Override
            public void onLoadData() {
                cancelLoader();
                showDataView();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 100);

            }

            // Besides hiding the loader, this sets the static flag that makes onBottom stop asking
            // for pages and tells the provider's adapter that loading is complete.
            @Override
            public void onDataFullyLoaded() {
                bIsDataFullyLoaded = true;
                showDataView();
                cancelLoader();
                EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(true);
                EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().notifyDataSetChanged();
            }

            // swipeLayout is assigned only in onCreateView, hence the null check before the
            // spinner is stopped.
            @Override
            public void onNoInternetConnection() {

                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }

                cancelLoader();
                // Utils.setListBG receives the error panel, background panel, message view and
                // sync button, and shows the offline message in place of the list.
                Utils.setListBG(mEnquiryListErrorLinearLayout, mEnquiryListBgLinearLayout, getActivity(), mErrorMsgTextView, getActivity().getResources().getString(R.string.offline_message),
                        mSyncNowButton, false);
            }

        };
        // The adapter gets the provider as its data source, this fragment as its row listener and
        // the matching flag, which onCreateActionMode and viewClicked also read.
        mRecyclerViewEnquiryAdapter = new RecyclerViewEnquiryAdapter(EnquiryDataProvider.getInstance(mActivity.getApplicationContext()), mActivity, this, mFUbantu_R,propertyMatchingEnquiry);
        // The A_Z order is set only on the first attach; sortOrder is cleared right after.
        if (sortOrder) {
            mSortOrder = new EnquiryDataProvider.EnquiryListCurrentSortorder("A_Z");
        }

        sortOrder = false;
        // The page size comes from the provider and is reused unchanged by every later request.
        mPageSize = EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentPagesize();
        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).addEnquiryListingAdapter(mRecyclerViewEnquiryAdapter);
        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);

        // Chooses the starting filter. Matching mode keeps the constructor's filter but forces its
        // status to Active and clears the provider's help-screen flag. Keyword search keeps the
        // given filter. Otherwise a new filter with only Active status is built.
        if (propertyMatchingEnquiry && Utils.isNotEmpty(mFilter)) {
            enquiryStatuseList = new ArrayList<>();
            enquiryStatuseList.add("Active");
            mFilter.setStatus(enquiryStatuseList);
            EnquiryDataProvider.isHelpScreenShown = false;
            updateEnquiryFilter();
        } else if (enquiriesFromKeyWordSearch && Utils.isNotEmpty(mFilter)) {
            updateEnquiryFilter();
        } else {
            enquiryStatuseList = new ArrayList<String>();
            enquiryStatuseList.add("Active");

            mFilter = new EnquiryFilterDataProvider.EnquiryCurrentFilter(null, null, enquiryStatuseList);
            // The property type follows the container's permissions: with both residential and
            // commercial allowed it is an empty string, with one allowed it is that type's label,
            // and with neither it is left unset.
            if (EnquiryContarinerFragment.isRetriveResidentialEnq && EnquiryContarinerFragment.isRetriveCommercialEnq) {
                mFilter.setPropertyType("");
            } else if (EnquiryContarinerFragment.isRetriveResidentialEnq) {
                mFilter.setPropertyType("" + getString(R.string.filter_chk_residenial));
            } else if (EnquiryContarinerFragment.isRetriveCommercialEnq) {
                mFilter.setPropertyType("" + getString(R.string.filter_chk_commercial));
            }
            updateEnquiryFilter();

        }
        // Reads back the filter provider's current filter, which the branch above has just stored,
        // so mFilter ends up as the provider's copy.
        mFilter = EnquiryFilterDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentFilter();
        updateEnquiryFilter();
        if (NetworkStatus.getInstance(getActivity()).isOnline() && !propertyMatchingEnquiry) {
        }
    }

    /**
     * Called after each load: it shows the list, hides the error panel and dismisses the progress
     * display. It then scrolls and reapplies the layout manager, adapter and refresh settings.
     */
    private void showDataView() {
        if (swipeLayout != null) {
            swipeLayout.setVisibility(View.VISIBLE);
        }
        mEnquiryListErrorLinearLayout.setVisibility(View.GONE);
        ((RRCApplication) mActivity.getApplication()).dismiss();
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With more than 10 loaded rows, the list scrolls near the start of the newest page: with
        // getTotalCount() at 40 and a _DEFAULT_PAGE_SIZE of 20 it moves to position 19. With 10 or
        // fewer rows it goes to the top.
        if (EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getAllFeeds().size() > 10) {
            int scrollPostion = EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getTotalCount() - EnquiryDataProvider._DEFAULT_PAGE_SIZE - 1;
            Log.i("sp", "" + scrollPostion);
            mLayoutManager.scrollToPosition(scrollPostion);
        } else
            mLayoutManager.scrollToPosition(0);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerViewEnquiryAdapter);
        mRecyclerView.setHasFixedSize(true);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
    }


    /**
     * Writes mFilter into EnquiryFilterDataProvider, where navigateFilter and refreshEnquiryList
     * read it back.
     */
    private void updateEnquiryFilter() {
        EnquiryFilterDataProvider.getInstance(getActivity().getApplicationContext()).setCurrentEnquiryFilter(mFilter);
    }


    /**
     * The first resume after onAttach only clears the flag. Later resumes outside cart mode, while
     * still on page 0, reset the provider's previous total so the scroll listener counts loaded
     * rows from zero again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mResumeAttachFlag) {
            mResumeAttachFlag = false;
        } else {
            if (!enquiryCartSelected && pageNo == 0) {
                EnquiryDataProvider.getInstance(mActivity).setPreviousTotal(0);
            }
        }
    }

    /**
     * Only the call tag has an effect: it dials the number with its country code, or shows a toast
     * when the number is null or empty. The analytics event is logged in both cases, for example
     * "Call-" with an empty number. The SMS and email tags are accepted and ignored.
     */
    @Override
    public void contactAction(String TAG, String CountryCode, String mNumber) {
        String mobileNo = mNumber;
        if (TAG.equalsIgnoreCase(RecyclerViewEnquiryAdapter.ACTION_TAG_CALL)) {
            if (mobileNo != null && mobileNo.length() > 0) {
                mUtils.callDialer(mActivity, CountryCode, mobileNo);
            } else {
                Toast.makeText(mActivity, mActivity.getResources()
                        .getString(R.string.pl_number_not_avilable),
                        Toast.LENGTH_SHORT).show();
            }
            Utils.FirebaseAnalyticsEvents("Enquiry_Call_Contact"
                    ,
                    SharedPreferencesManager.getInstance(
                            mActivity.getApplicationContext()).getValue(
                            "username"), "Call-" + mobileNo, 1);

        } else if (TAG.equalsIgnoreCase(RecyclerViewEnquiryAdapter.ACTION_TAG_SMS)) {
        } else if (TAG.equalsIgnoreCase(RecyclerViewEnquiryAdapter.ACTION_TAG_EMAIL)) {
        }
    }


    /**
     * Request code 1 comes from the filter, create and edit screens, and 4 from the group list.
     * Any result carrying data resets paging and the fully-loaded flag, then reloads with the
     * filter found in the FILTER_KEY extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            pageNo = 0;
            bIsDataFullyLoaded = false;
            EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
            mFilter = (EnquiryFilterDataProvider.EnquiryCurrentFilter) data.getParcelableExtra(EnquiryFilterDataProvider.FILTER_KEY);
            updateEnquiryFilter();
            // A result without a filter means the filter was cleared: a new empty filter is used,
            // the static range texts of PriceRangeSeekBar and AreaRangeSeekBar are blanked, and
            // page 0 is requested with false as the last argument.
            if (mFilter == null) {
                mFilter = new EnquiryFilterDataProvider.EnquiryCurrentFilter();
                PriceRangeSeekBar.maxPriceRangeText = "";
                PriceRangeSeekBar.minPriceRangeText = "";
                AreaRangeSeekBar.maxText = "";
                AreaRangeSeekBar.minText = "";
                showLoader();
                EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);
                Intent serviceIntent = new Intent(getActivity(), OfflineDataSyncService.class);
                serviceIntent.setAction("com.rr.consultants.service.OfflineDataSyncService");
                serviceIntent.putExtra("getNewProperties", false);
                serviceIntent.putExtra("getNewEnquires", true);
                serviceIntent.putExtra("DataSyncService", false);
                serviceIntent.putExtra("getNewProjects", false);

            } else {
                // A returned filter is stored through updateEnquiryFilter above and page 0 is
                // fetched with true as the last argument.
                showLoader();
                pageNo = 0;
                EnquiryDataProvider.getInstance(mActivity).setPreviousTotal(0);
                EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true);
            }
        } else {
            Intent serviceIntent = new Intent(getActivity(), OfflineDataSyncService.class);
            serviceIntent.setAction("com.rr.consultants.service.OfflineDataSyncService");
            serviceIntent.putExtra("getNewProperties", false);
            serviceIntent.putExtra("getNewEnquires", true);
            serviceIntent.putExtra("DataSyncService", false);
            serviceIntent.putExtra("getNewProjects", false);
        }
        if (NetworkStatus.getInstance(getActivity()).isOnline() && !propertyMatchingEnquiry) {
        }
        // Request code 4 returns from GroupListActivity, started by the add-to-group button while
        // the action mode was open. Finishing the mode clears the selection through
        // onDestroyActionMode before page 0 is reloaded with the current filter.
        if (requestCode == 4) {
            actionMode.finish();
            pageNo = 0;
            EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);
        }
    }

    /**
     * Turns raw touches, fed in by onInterceptTouchEvent, into single-tap and long-press handling
     * of rows.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // An empty list has no rows to hit, so the tap is handed to the base class.
            if (mRecyclerViewEnquiryAdapter.getItemCount() == 0) {
                return super.onSingleTapConfirmed(e);
            }

            // getChildPosition returns a negative index when no row lies under the touch, which
            // the check below skips.
            View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            int idx = mRecyclerView.getChildPosition(view);
            if (idx >= 0) {

                Enquiry item = mRecyclerViewEnquiryAdapter.getItem(idx);
                // Rows marked fudged cannot be opened or selected; the user gets a permission
                // toast instead.
                if (!item.isFudged()) {
                    if (view != null) {
                        EnquiryFragment.this.onClick(view);
                    }
                } else {
                    Utils.showToast(getActivity(), "Sorry you do not have permission to view enquiry details. Please contact your manager.");
                }
            }
            // When a tap deselects the last selected row, the action mode closes itself.
            if (actionMode != null) {
                if (mRecyclerViewEnquiryAdapter.getSelectedItemCount() == 0) {
                    actionMode.finish();
                }

            }
            return super.onSingleTapConfirmed(e);

        }

        /**
         * Starts the contextual mode on the first long press only; while a mode is open, further
         * long presses are ignored. The phone vibrates for any row found, including a fudged one
         * that cannot be selected.
         */
        public void onLongPress(MotionEvent e) {

            if (mRecyclerViewEnquiryAdapter.getItemCount() == 0) {
                super.onLongPress(e);
                return;
            }

            View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (actionMode != null) {
                return;
            }
            int idx = mRecyclerView.getChildPosition(view);
            if (idx >= 0) {
                Enquiry item = mRecyclerViewEnquiryAdapter.getItem(idx);
                if (!item.isFudged()) {
                    // Start the CAB with this fragment as the ActionMode.Callback
                    actionMode = mActivity
                            .startActionMode(EnquiryFragment.this);
                    myToggleSelection(idx);
                } else {
                    Utils.showToast(getActivity(), "Sorry you do not have permission to view enquiry details. Please contact your manager.");
                }

                mUtils.vibratePhone(getActivity());
            }
            super.onLongPress(e);
        }

    }

    /**
     * Threshold paging: loading starts true and turns false once the adapter holds more rows than
     * the provider's previous total, which is then raised to the new count. While not loading, a
     * next page is requested when the last visible row comes within visibleThreshold of the end.
     */
    private class RecyclerViewOnScrollListener extends
            RecyclerView.OnScrollListener {
        int firstVisibleItem, visibleItemCount, totalItemCount;
        private boolean loading = true;
        private int visibleThreshold = 2;

        public RecyclerViewOnScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView,
                                         int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = recyclerView.getLayoutManager().getItemCount();
            firstVisibleItem = ((LinearLayoutManager) recyclerView
                    .getLayoutManager()).findFirstVisibleItemPosition();
            previousTotal = EnquiryDataProvider.getInstance(mActivity).getPreviousTotal();
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(totalItemCount);
                }
            }
            // With 20 rows, 8 visible and the first visible at 10, 20 - 8 = 12 is not more than 10
            // + 2, so page pageNo+1 is requested and loading is set until that page raises the
            // count.
            if (!loading
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                Log.i("...", "end called");
                pageNo++;
                EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true);
                loading = true;
            }
        }


    }

    /**
     * Each time this page becomes visible while attached, the filter is rebuilt from
     * enquiryStatuseList and the container's residential and commercial flags, replacing the
     * filter that was in use. It is stored and the current page is reloaded.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && getActivity() != null) {
            mFilter = new EnquiryFilterDataProvider.EnquiryCurrentFilter(null, null, enquiryStatuseList);
            if (EnquiryContarinerFragment.isRetriveResidentialEnq && EnquiryContarinerFragment.isRetriveCommercialEnq) {
                mFilter.setPropertyType("");
            } else if (EnquiryContarinerFragment.isRetriveResidentialEnq) {
                mFilter.setPropertyType("" + getString(R.string.filter_chk_residenial));
            } else if (EnquiryContarinerFragment.isRetriveCommercialEnq) {
                mFilter.setPropertyType("" + getString(R.string.filter_chk_commercial));
            }
            updateCurrentFilter();
            refreshEnquiryList();
        }

    }

    /**
     * Reloads the current pageNo, which is not reset here, using the filter provider's current
     * filter with true as the last argument.
     */
    private void refreshEnquiryList() {
        mFilter = EnquiryFilterDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentFilter();

        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).
                refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true);
    }

    /**
     * Same store as updateEnquiryFilter, but through mActivity instead of getActivity().
     */
    private void updateCurrentFilter() {
        EnquiryFilterDataProvider.getInstance(mActivity.getApplicationContext()).setCurrentEnquiryFilter(mFilter);
    }


    /**
     * Pull-to-refresh does nothing in matching mode. Otherwise it resets pageNo, the static
     * fully-loaded flag and the adapter's flag, sets the previous total to pageNo (now 0), stores
     * the filter and reloads page 0.
     */
    @Override
    public void onRefresh() {
        if (!propertyMatchingEnquiry) {
            pageNo = 0;
            bIsDataFullyLoaded = false;
            EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(false);
            EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
            updateCurrentFilter();
            EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);
        }
    }

    /**
     * Called by the container for its menu: filter opens EnquiryFilterActivity, add opens
     * CreateEnquiryActivity, sort opens sortDialog.
     */
    @Override
    public void onMenuSelected(AppCompatActivity mActivity, MenuItem item) {
        if (item.getItemId() == R.id.menu_filter) {
            navigateFilter();
        } else if (item.getItemId() == R.id.menu_add) {
            addEnquiry();
        } else if (item.getItemId() == R.id.menu_sort) {
            sortDialog(mFilter);
        }
    }

    /**
     * The dialog reads and changes the field mSortOrder. Checking any rent, cost or date button
     * stores that button's code, resets pageNo, closes the dialog and reloads. Tapping the date
     * row or the close label also closes it and reloads with the sort left as it was.
     */
    public void sortDialog(EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.dialog_sort);
        LinearLayout mSortDateLayout = (LinearLayout) dialog.findViewById(R.id.ll_Date);
        RadioButton rbLowToHighRent = (RadioButton) dialog.findViewById(R.id.rbLowToHighRent);
        RadioButton rbHighToLowRent = (RadioButton) dialog.findViewById(R.id.rbHighToLowRent);
        RadioButton rbLowToHighCost = (RadioButton) dialog.findViewById(R.id.rbLowToHighCost);
        RadioButton rbHighToLowCost = (RadioButton) dialog.findViewById(R.id.rbHighToLowCost);
        RadioButton rbLowToHighDate = (RadioButton) dialog.findViewById(R.id.rbLowToHighDate);
        RadioButton rbHighToLowDate = (RadioButton) dialog.findViewById(R.id.rbHighToLowDate);
        // The stored code picks the button shown as checked: RLH or RHL for the rent pair, PLH or
        // PHL for cost, DLH or DHL for date. The first A_Z order matches none of them, so every
        // button starts unchecked.
        switch (mSortOrder.sortName) {
            case "RLH":
                rbLowToHighRent.setChecked(true);
                break;
            case "RHL":
                rbHighToLowRent.setChecked(true);
                break;
            case "PLH":
                rbLowToHighCost.setChecked(true);
                break;
            case "PHL":
                rbHighToLowCost.setChecked(true);
                break;
            case "DLH":
                rbLowToHighDate.setChecked(true);
                break;
            case "DHL":
                rbHighToLowDate.setChecked(true);
                break;
            default:
                break;
        }
        mSortDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                refreshListBySort();
            }
        });
        TextView mCloseTextView = (TextView) dialog.findViewById(R.id.tv_close);
        TextView xtxtvwLblSort_by = (TextView) dialog.findViewById(R.id.xtxtvwLblSort_by);
        RadioGroup radioGroupRent = (RadioGroup) dialog.findViewById(R.id.radioGroupRent);
        TextView tvRentLabel = (TextView) dialog.findViewById(R.id.tvRentLabel);
        tvRentLabel.setTypeface(mFUbantu_R);
        TextView tvCostLabel = (TextView) dialog.findViewById(R.id.tvCostLabel);
        tvCostLabel.setTypeface(mFUbantu_R);
        radioGroupRent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // A checked id outside the two rent buttons leaves the sort code as it was, but
                // the dialog still closes and reloads.
                if (checkedId == R.id.rbLowToHighRent) {
                    pageNo = 0;
                    mSortOrder.setSortName("RLH");
                } else if (checkedId == R.id.rbHighToLowRent) {
                    pageNo = 0;
                    mSortOrder.setSortName("RHL");
                }
                dialog.dismiss();
                refreshListBySort();
            }
        });
        RadioGroup radioGroupCost = (RadioGroup) dialog.findViewById(R.id.radioGroupCost);
        radioGroupCost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rbLowToHighCost) {
                    pageNo = 0;
                    mSortOrder.setSortName("PLH");
                } else if (checkedId == R.id.rbHighToLowCost) {
                    pageNo = 0;
                    mSortOrder.setSortName("PHL");
                }
                dialog.dismiss();
                refreshListBySort();
            }
        });
        RadioGroup radioGroupDate = (RadioGroup) dialog.findViewById(R.id.radioGroupDate);
        radioGroupDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rbLowToHighDate) {
                    pageNo = 0;
                    mSortOrder.setSortName("DLH");
                } else if (checkedId == R.id.rbHighToLowDate) {
                    pageNo = 0;
                    mSortOrder.setSortName("DHL");
                }
                dialog.dismiss();
                refreshListBySort();
            }
        });
        TextView tv_SortDate = (TextView) dialog.findViewById(R.id.xtxtvwDate);
        mCloseTextView.setTypeface(mFUbantu_R);
        xtxtvwLblSort_by.setTypeface(mFUbantu_R);
        tv_SortDate.setTypeface(mFUbantu_R);
        mCloseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                refreshListBySort();
            }
        });
        dialog.show();
    }

    /**
     * Resets the provider's previous total and reloads the current pageNo. The radio handlers set
     * pageNo to 0 first; the close label and date row do not.
     */
    void refreshListBySort() {
        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
        showLoader();
        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);
    }


    /**
     * Builds the custom bar for multi-select and decides which action buttons show. The permission
     * checks for share and group run first, then the mode block overrides them. Returning true
     * lets the mode start.
     */
    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater();
        View customNav = LayoutInflater.from(getActivity()).inflate(
                R.layout.add_item, null);
        actionMode.setCustomView(customNav);
        mActionModeTitleTextView = (TextView) customNav
                .findViewById(R.id.tv_am_title);
        mActionCallToAction = ((ImageView) customNav
                .findViewById(R.id.iv_calltoaction));
        mActionShare = ((ImageView) customNav
                .findViewById(R.id.iv_share));
        mActionShare.setVisibility(View.GONE);

        mActionAddToGroup = ((ImageView) customNav
                .findViewById(R.id.iv_add_to_group));
        mActionAddToGroup.setVisibility(View.VISIBLE);

        mActionAddToCart = ((ImageView) customNav
                .findViewById(R.id.iv_add_to_cart));
        mAction_removeFromCart = ((ImageView) customNav
                .findViewById(R.id.iv_remove_from_cart));

        // External sharing and group permissions come from static flags on
        // EnquiryContarinerFragment.
        if (EnquiryContarinerFragment.isShareExternal) {
            mActionShare.setVisibility(View.VISIBLE);
        } else {
            mActionShare.setVisibility(View.GONE);
        }


        if (EnquiryContarinerFragment.isGroup) {
            mActionAddToGroup.setVisibility(View.VISIBLE);
        } else {
            mActionAddToGroup.setVisibility(View.GONE);
        }

        // Matching mode shows add-to-cart and leaves call-to-action visible, cart mode shows only
        // remove-from-cart, and the plain list shows share plus the group button if the permission
        // check allowed it.
        if (propertyMatchingEnquiry) { // from Property

            mActionAddToCart.setVisibility(View.VISIBLE);
            mAction_removeFromCart.setVisibility(View.GONE);
            mActionAddToGroup.setVisibility(View.GONE);
        } else if (enquiryCartSelected) { // from EnquiryCart
            mActionAddToCart.setVisibility(View.GONE);
            mActionShare.setVisibility(View.GONE);
            mActionCallToAction.setVisibility(View.GONE);
            mAction_removeFromCart.setVisibility(View.VISIBLE);
            mActionAddToGroup.setVisibility(View.GONE);
        } else {
            mActionShare.setVisibility(View.VISIBLE);
            mActionAddToCart.setVisibility(View.GONE);
            mActionCallToAction.setVisibility(View.GONE);
            mAction_removeFromCart.setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * Hides the support action bar while the contextual bar is up; onDestroyActionMode shows it
     * again. Returning false reports that the menu was not changed.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        mActivity.getSupportActionBar().hide();
        return false;
    }

    /**
     * Only menu_callToAction is handled here. The custom-view buttons get their listeners directly
     * in myToggleSelection.
     */
    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_callToAction:
                callToAction();
                actionMode.finish();
                return true;

            default:
                return false;
        }
    }

    /**
     * Clearing actionMode lets the next long press start a new mode and lets viewClicked open
     * details again.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        mRecyclerViewEnquiryAdapter.clearSelections();
        mActivity.getSupportActionBar().show();
    }


    /**
     * Reached from a confirmed single tap with the row view under the finger; it toggles that
     * row's selection only for ll_root1 views and only while the action mode is open.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_root1) {
            int idx = mRecyclerView.getChildPosition(view);
            if (actionMode != null) {
                myToggleSelection(idx);
            }
        }
    }

    /**
     * Passes every touch to the gesture detector and returns false, so the RecyclerView keeps
     * handling scrolling and its own clicks.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView arg0, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }


    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(RecyclerView arg0, MotionEvent arg1) {

    }

    /**
     * Toggles the row in the adapter and writes the new selected count into the bar's title
     * through the selected_count format string. The listeners of all action buttons are replaced
     * on every toggle, each reading the adapter's current selection when clicked.
     */
    private void myToggleSelection(int idx) {
        mRecyclerViewEnquiryAdapter.toggleSelection(idx);
        mActionModeTitle = getString(R.string.selected_count,
                mRecyclerViewEnquiryAdapter.getSelectedItemCount());
        mActionModeTitleTextView.setText(mActionModeTitle);

        mActionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final List<Integer> selectedItemPositions = mRecyclerViewEnquiryAdapter
                        .getSelectedItems();
                int currPos;
                ArrayList<Enquiry> arrEnquiry = new ArrayList<>();
                // Selected positions are walked from the last entry to the first, so the shared
                // list is in the reverse of the adapter's selection order.
                for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                    currPos = selectedItemPositions.get(i);
                    arrEnquiry.add(mRecyclerViewEnquiryAdapter.getItem(currPos));
                }
                shareAction(arrEnquiry);

            }
        });

        mActionAddToGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<Integer> selectedItemPositions = mRecyclerViewEnquiryAdapter
                        .getSelectedItems();
                int currPos;
                ArrayList<String> strEnquiryRowIds = new ArrayList<>();
                ArrayList<Enquiry> arrEnquiry = new ArrayList<>();
                ArrayList<String> arrEnquiryType = new ArrayList<>();
                // Builds three lists in the same order, row ids, enquiry objects and lower-cased
                // property types, so that the group screen can pair each id with its type by
                // index.
                for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {

                    currPos = selectedItemPositions.get(i);
                    strEnquiryRowIds.add(mRecyclerViewEnquiryAdapter.getItem(currPos).getRowID());
                    arrEnquiry.add(mRecyclerViewEnquiryAdapter.getItem(currPos));
                    arrEnquiryType.add(mRecyclerViewEnquiryAdapter.getItem(currPos).getPropertyType().toLowerCase());

                }
                Intent intent = new Intent(getActivity(), GroupListActivity.class);
                intent.putExtra("EntitySelected", GroupHandler.ENQUIRY);
                intent.putStringArrayListExtra("EntityRowId", strEnquiryRowIds);
                intent.putStringArrayListExtra("EntityChildType", arrEnquiryType);
                // Request code 4 makes onActivityResult close the action mode and reload when the
                // group screen returns.
                startActivityForResult(intent, 4);
            }
        });

        mActionCallToAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToAction();
            }
        });


        // Add to Cart Click
        mActionAddToCart.setOnClickListener(new View.OnClickListener() {
            // Adds the selected enquiries to mPropertyDataItem's cart. An enquiry is kept only
            // when Utils.selectDemandMatchEntries returns 0 for the property and enquiry row ids,
            // so rows already in the cart are skipped.
            @Override
            public void onClick(View v) {
                PropertyEnquiryCartHelper_2 = new PropertyEnquiryCartHelper(getActivity());
                final List<Integer> selectedItemPositions = mRecyclerViewEnquiryAdapter
                        .getSelectedItems();
                int currPos;
                ArrayList<String> strEnquiryRowIds = new ArrayList<>();
                arrEnquiry = new ArrayList<>();
                for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                    currPos = selectedItemPositions.get(i);
                    if (Utils.selectDemandMatchEntries(mPropertyDataItem.getProperty().getRowID(), mRecyclerViewEnquiryAdapter.getItem(currPos).getRowID(), getActivity()) == 0) {
                        strEnquiryRowIds.add(mRecyclerViewEnquiryAdapter.getItem(currPos).getRowID());
                        arrEnquiry.add(mRecyclerViewEnquiryAdapter.getItem(currPos));
                    }
                }

                // When online and something new was selected, the server call follows. When online
                // and every selection was already in the cart, success is reported without any
                // call. When offline, the filtered list is written to the local cart in
                // "OfflineMode".
                if (NetworkStatus.getInstance(getActivity()).isOnline()) {
                    if (strEnquiryRowIds.size() > 0) {
                        ArrayList<String> strPropertyRowIds = new ArrayList<>();
                        strPropertyRowIds.add(mPropertyDataItem.getROW_ID());
                        ((RRCApplication) getActivity().getApplicationContext()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "Adding to Cart please wait...");
                        PropertyEnquiryCartHelper_2.sendAddedToCartToserver("property", strPropertyRowIds, strEnquiryRowIds, new PropertyEnquiryCartHelper.NotifyCartInfo() {
                            @Override
                            public void onError() {
                                Utils.showToast(getActivity(), "Error while adding to Cart. Please try again later.");
                                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                            }

                            // The server returns maps keyed by enquiry row id. For each added
                            // enquiry, the first map containing its row id supplies the new row id
                            // of a DemandMatch, which is inserted locally with the same value as
                            // id and an empty mode.
                            @Override
                            public void onSuccess(ArrayList<Map<String, String>> arrRowIDs) {
                                Map<String, String> rowId;
                                for (int i = 0; i < arrEnquiry.size(); i++) {
                                    for (int j = 0; j < arrRowIDs.size(); j++) {
                                        rowId = arrRowIDs.get(j);
                                        if (rowId.containsKey(arrEnquiry.get(i).getRowID())) {
                                            DemandMatch demandMatch = new DemandMatch();
                                            demandMatch.setProperty(mPropertyDataItem.getProperty());
                                            demandMatch.setEnquiry(arrEnquiry.get(i));
                                            demandMatch.setRowID(rowId.get(arrEnquiry.get(i).getRowID()));
                                            demandMatch.setId(demandMatch.getRowID());
                                            demandMatch.setDemandMatchMode("");
                                            new DatabaseDao<>(DemandMatch.class, getActivity().getApplicationContext()).insert(demandMatch, null);
                                            break;
                                        }
                                    }
                                }

                                Utils.showToast(getActivity(), "Added to cart successfully.");
                                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                            }
                        });
                    } else {
                        Utils.showToast(getActivity(), "Added to cart successfully.");
                    }
                } else {
                    PropertyEnquiryCartHelper_2.addEnquiryToPropertyCartInDB(mPropertyDataItem.getProperty(), arrEnquiry, "OfflineMode");
                    Utils.showToast(getActivity(), "Added to cart successfully.");

                }

            }
        });
        // Removal needs a connection: the selected row ids and the property id from the arguments
        // go to deleteFromPropertyCartFromServer. Rows leave the list only after the server
        // reports success.
        mAction_removeFromCart.setOnClickListener(new View.OnClickListener() {

            // Held by the listener so the success callback removes the positions gathered by the
            // same click.
            private ArrayList<Integer> arrPos;

            @Override
            public void onClick(View v) {
                if (NetworkStatus.getInstance(getActivity()).isOnline()) {
                    final List<Integer> selectedItemPositions = mRecyclerViewEnquiryAdapter.getSelectedItems();
                    int currPos;
                    ArrayList<String> strEnquiryRowIds = new ArrayList<>();
                    ArrayList<Enquiry> arrEnquiry = new ArrayList<>();
                    arrPos = new ArrayList<>();
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        arrPos.add(selectedItemPositions.get(i));
                        currPos = selectedItemPositions.get(i);
                        strEnquiryRowIds.add(mRecyclerViewEnquiryAdapter.getItem(currPos).getRowID());
                    }
                    ArrayList<String> arrPropertyId = new ArrayList<>();
                    arrPropertyId.add(propertyId);
                    PropertyEnquiryCartHelper PropertyEnquiryCartHelper1 = new PropertyEnquiryCartHelper(getActivity());
                    PropertyEnquiryCartHelper1.deleteFromPropertyCartFromServer(strEnquiryRowIds, arrPropertyId, new PropertyEnquiryCartHelper.NotifyCartInfo() {
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onSuccess(ArrayList<Map<String, String>> str) {
                            // Adapter positions are removed in the order they were collected, last
                            // selected entry first, and the action mode is then closed.
                            for (int i = 0; i < arrPos.size(); i++) {
                                mRecyclerViewEnquiryAdapter.removeItem(arrPos.get(i));
                            }
                            if (actionMode != null) {
                                actionMode.finish();
                            }
                        }
                    });
                } else {
                    ((RRCApplication) getActivity().getApplication()).showAlert(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), R.string.offline_message);
                }
            }
        });


    }

    /**
     * Builds a property call-to-action with mPropertyDataItem as the single record and the email
     * addresses of every selected enquiry as recipients, then shows its dialog.
     */
    private void callToAction() {
        final List<Integer> selectedItemPositions = mRecyclerViewEnquiryAdapter.getSelectedItems();
        int currPos;
        ArrayList<PropertyDataItem> records = new ArrayList<PropertyDataItem>();
        records.add(mPropertyDataItem);
        emailIds_CTA = new ArrayList<String>();
        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
            currPos = selectedItemPositions.get(i);
            getEmailDetails(mRecyclerViewEnquiryAdapter.getItem(currPos));
        }
        CallToActionEntity<PropertyDataItem> callToAction = new CallToActionEntity<>(PropertyDataItem.class, getActivity(), records, emailIds_CTA, CallToActionEntity.PROPERTY_CTA);
        callToAction.showDialog();
    }

    /**
     * An enquiry adds none, one or two addresses, client before broker. Null or empty addresses
     * are skipped, and repeats across enquiries are kept.
     */
    void getEmailDetails(Enquiry enquiry) {
        if (enquiry.getClientEmail() != null && enquiry.getClientEmail().length() > 0) {
            emailIds_CTA.add(enquiry.getClientEmail());
        }
        if (enquiry.getBrokerEmail() != null && enquiry.getBrokerEmail().length() > 0) {
            emailIds_CTA.add(enquiry.getBrokerEmail());
        }
    }

    /**
     * Opens EnquiryDetailActivity for a row's "DETAIL" action, but never while the action mode is
     * open. The row index is read from the view's content description, so that description must
     * hold a number or parseInt throws.
     */
    @Override
    @SuppressLint("NewApi")
    public void viewClicked(int position, String mAction, View v) {
        if (mAction.equalsIgnoreCase("DETAIL")) {
            if (actionMode == null) {
                int index = Integer.parseInt(v.getContentDescription()
                        .toString());

                Intent myIntent = new Intent(mActivity, EnquiryDetailActivity.class);
                Bundle bundleObject = new Bundle();
                bundleObject.putInt(EnquiryDataProvider._CURRENT_POS, index);
                // The detail screen also receives the provider's total count and, when present,
                // the item at that index.
                bundleObject.putInt(EnquiryDataProvider._TOTAL_COUNT, EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getTotalCount());
                if (Utils.isNotEmpty(EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getItemAt(index))) {
                    bundleObject.putParcelable(EnquiryDataProvider.DETAIL_KEY, EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getItemAt(index));
                }
                // The matching flag sent to the detail screen is true in cart mode; otherwise it
                // is the property-matching flag.
                if (enquiryCartSelected) {
                    bundleObject.putBoolean(EnquiryDataProvider._IS_FIND_MATCHING_ENQUIRY, enquiryCartSelected);
                } else {
                    bundleObject.putBoolean(EnquiryDataProvider._IS_FIND_MATCHING_ENQUIRY, propertyMatchingEnquiry);
                }
                myIntent.putExtras(bundleObject);
                mActivity.startActivity(myIntent);
                mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }

        }

    }

    @Override
    public void viewShowPopUp(View view, final Enquiry mEnquiry, final int mPos) {
        showPopupMenu(view, mEnquiry,mPos);
    }

    /**
     * Shows a row's option menu. Visibility is set step by step, and later steps override earlier
     * ones: follow-up depends on the follow-up or meeting permission unless the enquiry is Dead,
     * and "Mark as dead" is finally decided by markAsDead alone, even for an enquiry that is
     * already Dead.
     */
    private void showPopupMenu(View view, final Enquiry mEnquiry, final int mPos) {

        final String tag = (String) view.getTag();
        final PopupMenu popup = new PopupMenu(getActivity(), view);
        popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());
        popup.getMenu().findItem(R.id.menu_add).setTitle(getString(R.string.popup_CTA_find_matching_property));
        popup.getMenu().findItem(R.id.menu_activity_follow_up).setTitle("Create Activity");
        popup.getMenu().findItem(R.id.menu_activity_follow_up).setVisible(true);
        popup.getMenu().findItem(R.id.menu_activity_meeting).setTitle("Mark as dead");
        popup.getMenu().findItem(R.id.menu_activity_inactive).setTitle("Mark as Inactive");
        popup.getMenu().findItem(R.id.menu_activity_meeting).setVisible(true);
        popup.getMenu().findItem(R.id.menu_activity_history).setVisible(true);
        popup.getMenu().findItem(R.id.menu_activity_reassign_teams).setVisible(true);
        // The rmarket entry appears only when the enquiry has no enquiry mode, the device is
        // online and isRMarket is set.
        if (!Utils.isNotEmpty(mEnquiry.getEnquiryMode()) && NetworkStatus.getInstance(getActivity()).isOnline()) {
            if (EnquiryContarinerFragment.isRMarket) {
                popup.getMenu().findItem(R.id.menu_rmarket).setVisible(true);
            } else {
                popup.getMenu().findItem(R.id.menu_rmarket).setVisible(false);
            }
        } else {
            popup.getMenu().findItem(R.id.menu_rmarket).setVisible(false);
        }

        if (EnquiryContarinerFragment.isUpdate) {
            popup.getMenu().findItem(R.id.menu_edit).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.menu_edit).setVisible(false);
        }
        if (EnquiryContarinerFragment.isDelete) {
            popup.getMenu().findItem(R.id.menu_delete).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.menu_delete).setVisible(false);
        }
        if (EnquiryContarinerFragment.isFollowUp || EnquiryContarinerFragment.isMeeting) {
            popup.getMenu().findItem(R.id.menu_activity_follow_up).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.menu_activity_follow_up).setVisible(false);
        }
        // getIsServiced() is dereferenced directly, so the popup expects every enquiry to carry a
        // serviced status.
        if (mEnquiry.getIsServiced().equalsIgnoreCase("Dead")) {                                 //to hide  mark as done n mark as dead
            popup.getMenu().findItem(R.id.menu_activity_follow_up).setVisible(false);
            popup.getMenu().findItem(R.id.menu_activity_meeting).setVisible(false);
        } else {
            popup.getMenu().findItem(R.id.menu_activity_follow_up).setVisible(EnquiryContarinerFragment.isFollowUp || EnquiryContarinerFragment.isMeeting);
            popup.getMenu().findItem(R.id.menu_activity_meeting).setVisible(true);
        }

        if (EnquiryContarinerFragment.markAsDead) {
            popup.getMenu().findItem(R.id.menu_activity_meeting).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.menu_activity_meeting).setVisible(false);
        }


        if (EnquiryContarinerFragment.isInactive) {
            popup.getMenu().findItem(R.id.menu_activity_inactive).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.menu_activity_inactive).setVisible(false);
        }

        if (EnquiryContarinerFragment.isFindMatchingProperty) {
            popup.getMenu().findItem(R.id.menu_add).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.menu_add).setVisible(false);
        }

        // The property-cart entry is always shown.
        popup.getMenu().findItem(R.id.menu_property_cart).setVisible(true);
        popup.getMenu().findItem(R.id.menu_property_cart).setTitle(getString(R.string.property_cart));


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_edit:
                        editEnquiry(mEnquiry);
                        popup.dismiss();
                        return true;
                    case R.id.menu_delete:
                        // Deleting needs a connection. Residential enquiries check the residential
                        // delete permission; every other type checks the commercial one. With
                        // permission, a confirmation dialog opens.
                        if (NetworkStatus.getInstance(getActivity()).isOnline()) {
                            if (mEnquiry.getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_residenial))) {
                                if (EnquiryContarinerFragment.isDeleteResidentialEnq) {
                                    showAlert(getActivity(), "Delete", R.string.delete_enquiry, mEnquiry, mPos);
                                } else {
                                    Utils.showToast(getActivity(), getString(R.string.residentialAccessPer_Delete) + " " + getString(R.string.enquires));
                                }
                            } else {
                                if (EnquiryContarinerFragment.isDeleteCommercialEnq) {
                                    showAlert(getActivity(), "Delete", R.string.delete_enquiry, mEnquiry, mPos);
                                } else {
                                    Utils.showToast(getActivity(), getString(R.string.commercialAccessPer_Delete) + " " + getString(R.string.enquires));
                                }
                            }
                            popup.dismiss();
                        } else {
                            ((RRCApplication) getActivity().getApplication()).showAlert(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), R.string.offline_message);
                        }
                        return true;
                    // "Find matching property" sends this one enquiry to PropertyListActivity_CTA.
                    case R.id.menu_add:

                        Intent intent = new Intent(getActivity(), PropertyListActivity_CTA.class);
                        ArrayList<Enquiry> arrEnquiry = new ArrayList();
                        arrEnquiry.add(mEnquiry);
                        intent.putParcelableArrayListExtra("enquiry", arrEnquiry);
                        startActivity(intent);
                        popup.dismiss();
                        return true;
                    // Follow-up first looks for an open activity on the server; see
                    // getActivityContainsEnquiryRowID.
                    case R.id.menu_activity_follow_up:
                        getActivityContainsEnquiryRowID(mEnquiry, getActivity(), mPos);
                        popup.dismiss();
                        return true;
                    case R.id.menu_activity_meeting:
                        showDeadReasonDialogue(mEnquiry, getActivity(), mPos);
                        popup.dismiss();
                        return true;

                    case R.id.menu_activity_history:
                        Intent propertyHistory = new Intent(getActivity(), ModuleActivityHistory.class);
                        propertyHistory.putExtra(ActivityFilterDataProvider.ACTIVITY_HISTORY_TYPE, ActivityFilterDataProvider.FILTER_ENQUIRY);
                        propertyHistory.putExtra(ActivityFilterDataProvider.ACTIVITY_MODULE_ID, mEnquiry.getRowID());
                        startActivity(propertyHistory);
                        popup.dismiss();
                        return true;

                    case R.id.menu_rmarket:
                        Intent rmarket = new Intent(getActivity(), MarketEnguineActivity.class);
                        ArrayList<Enquiry> arrEnquiryRmarket = new ArrayList<Enquiry>();
                        arrEnquiryRmarket.add(mEnquiry);
                        rmarket.putParcelableArrayListExtra(EnquiryDataProvider.DETAIL_KEY, arrEnquiryRmarket);
                        rmarket.putExtra("Module", "Enquiry");
                        startActivity(rmarket);
                        popup.dismiss();
                        return true;

                    // The loader is shown here and dismissed in
                    // fetchDemandMatchFromPropertyRowID's callback or error.
                    case R.id.menu_property_cart:
                        showLoader();
                        fetchDemandMatchFromPropertyRowID(getActivity(), mEnquiry);
                        popup.dismiss();
                        return true;

                    case R.id.menu_activity_inactive:
                        showDeadReasonDialogue1(mEnquiry, getActivity(), mPos);
                        popup.dismiss();
                        return true;

                    case R.id.menu_activity_reassign_teams:
                        showDialogue(mEnquiry);
                        popup.dismiss();
                        return true;


                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /**
     * Reassign dialog for teams and owners. On Done, owners are written as keys and teams as
     * names, each wrapped in # and joined by commas: selecting keys A and B gives "#A#,#B#". The
     * enquiry is then posted through updateReassign.
     */
    private void showDialogue(final Enquiry enquiryObj) {

        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.owner_drpdown);
        // All selection and assignee lists start empty for each dialog, while the team names are
        // fetched again from Utils.fetchTeams.
        arr_TeamsValue_Selected = new ArrayList<>();
        arr_AssignedToValue = new ArrayList<>();
        arr_AssignedToKey = new ArrayList<>();
        arr_AssignedTo_Selected = new ArrayList<>();

        arr_TeamsValue = (ArrayList<String>) Utils.fetchTeams(getContext());
        adapterTeams = new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, arr_TeamsValue);
        adapterTeams.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        autoCompleteTxtTeams = (MultiAutoCompleteTextView) dialog.findViewById(R.id.autoCompleteTxtTeams);
        autoCompleteTxtTeams.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // Suggestions appear after two typed characters, and the comma tokenizer lets several
        // entries share one field.
        autoCompleteTxtTeams.setThreshold(2);
        autoCompleteTxtTeams.setAdapter(adapterTeams);
        txtvwTeamsLabel = (TextView) dialog.findViewById(R.id.txtvwTeamslabel);
        predicate_layoutTeams = (PredicateLayout) dialog.findViewById(R.id.predicate_layoutTeams);

        adapterAssignedTo = new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, arr_AssignedToValue);
        adapterAssignedTo.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxt_PrjAssignedTo = (MultiAutoCompleteTextView) dialog.findViewById(R.id.autoCompleteTxt_PrjAssignedTo);
        multiAutoCompleteTxt_PrjAssignedTo.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxt_PrjAssignedTo.setThreshold(2);
        multiAutoCompleteTxt_PrjAssignedTo.setAdapter(adapterAssignedTo);
        mPredicateLayout = (PredicateLayout) dialog.findViewById(R.id.predicate_layoutAssignedTo);
        mTxtvwAssignedToLabel = (TextView) dialog.findViewById(R.id.txtvwAssignedToLabel);

        Button done = (Button) dialog.findViewById(R.id.done_button);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String assignedTo = "";
                int i;
                for (i = 0; i < arr_AssignedTo_Selected.size(); i++) {
                    if (arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i)) != -1) {
                        assignedTo += "#";
                        assignedTo += arr_AssignedToKey.get(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i)));
                        assignedTo += "#";
                        if (i != arr_AssignedTo_Selected.size() - 1) {
                            assignedTo += ",";
                        }
                    }
                }
                enquiryObj.setOwners(assignedTo);
                String teams = "";
                for (i = 0; i < arr_TeamsValue_Selected.size(); i++) {
                    teams += "#";
                    teams += arr_TeamsValue.get(arr_TeamsValue_Selected.get(i));
                    teams += "#";
                    if (i != arr_TeamsValue_Selected.size() - 1) {
                        teams += ",";
                    }

                }

                enquiryObj.setTeams(teams);
                dialog.dismiss();
                updateReassign(enquiryObj);
                dialog.dismiss();
            }
        });
        // Listeners go on first, then loadAssigneeTeamWise fills the assignee lists from the teams
        // held in teamsInString.
        setTeams();
        setAssigneeValues();
        loadAssigneeTeamWise();
        dialog.show();
    }

    /**
     * Tapping the label or the chip area opens the assignee dropdown. Picking a suggestion maps
     * its display name back to a key through the first equal entry in arr_AssignedToValue, adds
     * the key, and removes repeats.
     */
    private void setAssigneeValues() {


        mTxtvwAssignedToLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_PrjAssignedTo.showDropDown();
            }
        });

        mPredicateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_PrjAssignedTo.showDropDown();
            }
        });

        multiAutoCompleteTxt_PrjAssignedTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                int valueIndex = arr_AssignedToValue.indexOf(adapterAssignedTo.getItem(position));
                arr_AssignedTo_Selected.add(arr_AssignedToKey.get(valueIndex));
                int iSize = arr_AssignedTo_Selected.size();
                // A LinkedHashSet drops the repeat but keeps the order: [k1, k2] plus k1 gives 3
                // entries before and 2 after, so the "already present" toast shows.
                LinkedHashSet<String> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_AssignedTo_Selected);
                arr_AssignedTo_Selected.clear();
                arr_AssignedTo_Selected.addAll(hashSet);
                int iAfterSize = arr_AssignedTo_Selected.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(mActivity, "Item already present.", Toast.LENGTH_SHORT).show();
                }
                multiAutoCompleteTxt_PrjAssignedTo.setText("");
                addAssignedToInLayout(arr_AssignedTo_Selected);

            }
        });

    }

    /**
     * Rebuilds every owner chip from the selected keys, showing the placeholder label only when
     * none remain. Each chip's clear button carries its list position, so removing one renumbers
     * the rest when the chips are rebuilt.
     */
    private void addAssignedToInLayout(ArrayList<String> arrElements) {
        mTxtvwAssignedToLabel.setVisibility(View.GONE);
        mPredicateLayout.removeAllViews();

        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel.setVisibility(View.VISIBLE);
        }

        for (int iCount = 0; iCount < arrElements.size(); iCount++) {

            LayoutInflater factory = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View vw = factory.inflate(R.layout.autocomplete_textview, null);
            txtview = (TextView) vw.findViewById(R.id.txtvw);
            // A key not found in arr_AssignedToKey leaves the chip's text as inflated.
            int index = arr_AssignedToKey.indexOf(arrElements.get(iCount));
            if (index != -1) {
                txtview.setText("" + arr_AssignedToValue.get(index));
            }

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);

            // the position is kept in the content description for removal
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index1 = Integer.parseInt(v.getContentDescription().toString());
                    arr_AssignedTo_Selected.remove(index1);
                    addAssignedToInLayout(arr_AssignedTo_Selected);

                }
            });

            mPredicateLayout.addView(vw);
        }
    }


    /**
     * Same pattern as setAssigneeValues, but the selection stores team indexes, deduplicated
     * through a LinkedHashSet<Integer> in insertion order.
     */
    private void setTeams() {

        txtvwTeamsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtTeams.showDropDown();
            }
        });

        predicate_layoutTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtTeams.showDropDown();
            }
        });

        autoCompleteTxtTeams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                arr_TeamsValue_Selected.add(arr_TeamsValue.indexOf(adapterTeams.getItem(position)));
                int iSize = arr_TeamsValue_Selected.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_TeamsValue_Selected);
                arr_TeamsValue_Selected.clear();
                arr_TeamsValue_Selected.addAll(hashSet);
                int iAfterSize = arr_TeamsValue_Selected.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(getContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addTeamsToInLayout(arr_TeamsValue_Selected);
            }
        });
    }


    /**
     * Rebuilds the team chips and, when teams remain selected, joins their names with commas and
     * reloads the assignees for them. Selected indexes [2, 0] give names[2] + "," + names[0].
     */
    private void addTeamsToInLayout(ArrayList<Integer> arrElements) {
        txtvwTeamsLabel.setVisibility(View.GONE);
        predicate_layoutTeams.removeAllViews();
        if (arrElements.size() == 0) {
            txtvwTeamsLabel.setVisibility(View.VISIBLE);
        }

        for (int iCount = 0; iCount < arrElements.size(); iCount++) {

            LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View vw = factory.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + arr_TeamsValue.get(arrElements.get(iCount)));

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);

            // the position is kept in the content description for removal
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // index is an int, so ArrayList<Integer>.remove(int) removes by position, not
                    // the element equal to that number.
                    arr_TeamsValue_Selected.remove(index);
                    addTeamsToInLayout(arr_TeamsValue_Selected);
                    loadAssigneeTeamWise();
                }
            });
            predicate_layoutTeams.addView(vw);
        }

        if (Utils.isNotEmpty(arr_TeamsValue_Selected)) {
            StringBuilder selectedTeamsInString = new StringBuilder();
            for (int i = 0; i < arr_TeamsValue_Selected.size(); i++) {
                selectedTeamsInString.append(arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)));
                if (i != arr_TeamsValue_Selected.size() - 1) {
                    selectedTeamsInString.append(",");
                }
            }
            setTeamsInString(selectedTeamsInString.toString());
            loadAssigneeTeamWise();

        }
    }

    /**
     * Reloads the assignee suggestions for the teams in teamsInString. The adapter and the key
     * list are cleared, and a pair is added only when it has both key and value, which keeps keys
     * and names on the same index.
     */
    private void loadAssigneeTeamWise() {

        List<Assignee> lstFieldObject = Utils.fetchAssigneeTeamWise(getContext(), "possibleTeamAssignees", getTeamsInString());
        if (Utils.isNotEmpty(adapterAssignedTo)) {
            adapterAssignedTo.clear();
            arr_AssignedToKey.clear();
        }
        for (int i = 0; i < lstFieldObject.size(); i++) {

            if (Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeKeys()) && Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeValues())) {
                arr_AssignedToKey.add(lstFieldObject.get(i).getAssigneeKeys());
                arr_AssignedToValue.add(lstFieldObject.get(i).getAssigneeValues());
            }
        }
        if (Utils.isNotEmpty(adapterAssignedTo)) {
            adapterAssignedTo.notifyDataSetChanged();
            // Owner chips are redrawn only when at least one team is selected, so their names are
            // taken from the reloaded lists.
            if (Utils.isNotEmpty(arr_TeamsValue_Selected)) {
                addAssignedToInLayout(arr_AssignedTo_Selected);
            }
        }
    }


    /**
     * "Mark as dead": a non-empty reason is required. The enquiry gets that reason, status Dead
     * and stage Closed-Dead, and is posted without an activity and without SMS.
     */
    private void showDeadReasonDialogue(final Enquiry enquiryObj, final Context mContext, final int mPosi) {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.enquiry_delete_dialog);
        TextView txtvwUpdate = (TextView) dialog.findViewById(R.id.xtxtvwUpdate);
        txtvwUpdate.setTypeface(mFUbantu_R);

        TextView txtvwClose = (TextView) dialog.findViewById(R.id.xtxtvwClose);
        txtvwClose.setTypeface(mFUbantu_R);
        final EditText mEnquiryDescription = (EditText) dialog
                .findViewById(R.id.et_enquiry_dead_description);
        mEnquiryDescription.setTypeface(mFUbantu_R);
        txtvwUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnquiryDescription.getText().toString().length() > 0) {
                    enquiryObj.setDeadReason(mEnquiryDescription.getText().toString());
                    enquiryObj.setIsServiced("Dead");
                    enquiryObj.setStage("Closed-Dead");
                    updateEnquiry(enquiryObj, null, mPosi, false, false);
                } else {
                    Utils.showSnakBar(v, "Enter dead reason to update");
                }

            }
        });

        txtvwClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * "Mark as Inactive": the field is prefilled with any existing internal comments followed by "
     * ; Inactive Comments :". The whole text becomes the new internal comments and the status
     * becomes InActive.
     */
    private void showDeadReasonDialogue1(final Enquiry enquiryObj, final Context mContext, final int mPosi) {

        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.enquiry_delete_dialog1);
        TextView txtvwUpdate = (TextView) dialog.findViewById(R.id.xtxtvwUpdate);
        txtvwUpdate.setTypeface(mFUbantu_R);

        TextView txtvwClose = (TextView) dialog.findViewById(R.id.xtxtvwClose);
        txtvwClose.setTypeface(mFUbantu_R);

        final EditText mEnquiryDescription = (EditText) dialog
                .findViewById(R.id.et_enquiry_dead_description);
        mEnquiryDescription.setTypeface(mFUbantu_R);

        String internalcomments = enquiryObj.getInternalComments();
        if (internalcomments == null)
            mEnquiryDescription.setText("Inactive Comments :"
            );
        else
            mEnquiryDescription.setText(internalcomments + " ; Inactive Comments :"
            );
        txtvwUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prefilled text makes the field non-empty unless the user clears it; an empty
                // field makes Update do nothing.
                if (mEnquiryDescription.getText().toString().length() > 0) {
                    enquiryObj.setInternalComments(mEnquiryDescription.getText().toString());
                    enquiryObj.setIsServiced("InActive");
                    updateEnquiry1(enquiryObj, null, mPosi, false, false);
                }
            }
        });

        txtvwClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Shown when the enquiry has an open activity. It lets the user close that activity with a
     * comment and change the enquiry's status and stage in one step; on a successful post,
     * updateActivity may then offer a new follow-up.
     */
    private void showEnquiryUpdateDialog(final Enquiry mEnquiry1, final ActivityList activityObj, final Context mContext, final int position) {

        final Enquiry mEnquiry = mEnquiry1;
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.enquiry_activity_dialog);
        final EditText mActivityCommnetEditText = (EditText) dialog
                .findViewById(R.id.et_activity_comment);
        mActivityCommnetEditText.setTypeface(mFUbantu_R);
        final EditText mEnquiryDescription = (EditText) dialog
                .findViewById(R.id.et_enquiry_description);
        mEnquiryDescription.setTypeface(mFUbantu_R);

        final LinearLayout mViewforSnackBar = (LinearLayout) dialog.findViewById(R.id.ll_update_cancel);

        final LinearLayout linlay_send_sms_toOwner = (LinearLayout) dialog.findViewById(R.id.linlay_send_sms_toOwner);
        final LinearLayout linlay_send_sms_toClient = (LinearLayout) dialog.findViewById(R.id.linlay_send_sms_toClient);

        final MerialCheckBox mMerialCheckBox_send_sms_toClient = (MerialCheckBox) dialog.findViewById(R.id.cb_send_sms_toClient);
        final MerialCheckBox mMerialCheckBox_send_sms_toOwner = (MerialCheckBox) dialog.findViewById(R.id.cb_send_sms_toOwner);

        // The SMS-to-owner and SMS-to-client boxes appear only for site-visit activities.
        if (activityObj.getActivityType().equalsIgnoreCase(getString(R.string.activity_filter_type_site_visit))) {
            linlay_send_sms_toOwner.setVisibility(View.VISIBLE);
            linlay_send_sms_toClient.setVisibility(View.VISIBLE);
        } else {
            linlay_send_sms_toOwner.setVisibility(View.GONE);
            linlay_send_sms_toClient.setVisibility(View.GONE);
        }
        Utils.showSnakBar(mViewforSnackBar, "Update previous and create new", Snackbar.LENGTH_LONG);

        TextView txtvwStatus_lbl = (TextView) dialog.findViewById(R.id.txtvwEnquiryStatus);
        TextView txtvwStage_lbl = (TextView) dialog.findViewById(R.id.txtvwEnquirystage);
        TextView mActivityStatusTextView = (TextView) dialog.findViewById(R.id.tv_activity_status);
        TextView mActivityCommentTextView = (TextView) dialog.findViewById(R.id.tv_activity_comment);
        TextView mActivityTypeTextView = (TextView) dialog.findViewById(R.id.tv_activity_type);
        TextView mActvityStartDateTimeTextView = (TextView) dialog.findViewById(R.id.tv_activity_startdatetime);
        TextView mActivityEndDateTimeTextView = (TextView) dialog.findViewById(R.id.tv_activity_enddatetime);
        mActivityTypeTextView.setTypeface(mFUbantu_R);
        mActvityStartDateTimeTextView.setTypeface(mFUbantu_R);
        mActivityEndDateTimeTextView.setTypeface(mFUbantu_R);
        mActivityStatusTextView.setTypeface(mFUbantu_R);
        mActivityCommentTextView.setTypeface(mFUbantu_R);
        txtvwStatus_lbl.setTypeface(mFUbantu_R);
        txtvwStage_lbl.setTypeface(mFUbantu_R);


        TextView txtvwUpdate = (TextView) dialog.findViewById(R.id.xtxtvwUpdate);

        TextView txtvwClose = (TextView) dialog.findViewById(R.id.xtxtvwClose);


        if (Utils.isNotEmpty(activityObj)) {

            mActivityTypeTextView.setText("Activity Type : " + activityObj.getActivityType());

            // Dates in the current year drop the year: a pattern of "EEE, MMM d", then "h:mm a"
            // for the time, is used, and "EEE, MMM d yyyy" for other years. The year is compared
            // as parsed integers.
            if (Utils.isNotEmpty(activityObj.getStartDateTime())) {

                String dateTimeFormat;
                SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");

                String currentYear = Utils.getCurrentTime("yyyy");
                String startDateYear = yearFormatter.format(activityObj.getStartDateTime());
                if (Integer.parseInt(currentYear) == Integer.parseInt(startDateYear)) {
                    dateTimeFormat = "EEE, MMM d";
                } else {
                    dateTimeFormat = "EEE, MMM d yyyy";
                }
                Date current = activityObj.getStartDateTime();
                SimpleDateFormat _24HourSDF = new SimpleDateFormat(dateTimeFormat);
                String currentDateandTime = _24HourSDF.format(current);

                SimpleDateFormat _24HourSDF_time = new SimpleDateFormat(
                        "h:mm a");
                Date _24HourDt_time = activityObj.getStartDateTime();
                String Time = _24HourSDF_time.format(_24HourDt_time);
                String startDateTime = currentDateandTime + " " + Time;
                mActvityStartDateTimeTextView.setText("Start date time : " + startDateTime);
            }
            if (Utils.isNotEmpty(activityObj.getEndDateTime())) {

                String dateTimeFormat;
                SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
                String currentYear = Utils.getCurrentTime("yyyy");
                String startDateYear = yearFormatter.format(activityObj.getEndDateTime());
                if (Integer.parseInt(currentYear) == Integer.parseInt(startDateYear)) {
                    dateTimeFormat = "EEE, MMM d";
                } else {
                    dateTimeFormat = "EEE, MMM d yyyy";
                }
                Date current = activityObj.getEndDateTime();
                SimpleDateFormat _24HourSDF = new SimpleDateFormat(dateTimeFormat);
                String currentDateandTime = _24HourSDF.format(current);
                SimpleDateFormat _24HourSDF_time = new SimpleDateFormat("h:mm a");
                Date _24HourDt_time = activityObj.getEndDateTime();
                String Time = _24HourSDF_time.format(_24HourDt_time);
                String endDateTime = currentDateandTime + " " + Time;
                mActivityEndDateTimeTextView.setText("End date time : " + endDateTime);

            }
        }


        // Copies the spinner and text values into the enquiry and activity before any check, so an
        // update stopped by a missing comment still leaves those objects changed. A Completed
        // activity sets the enquiry's last activity date to now.
        txtvwUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEnquiry.setStage(spinnerEnqStage.getSelectedItem().toString());
                mEnquiry.setIsServiced(spinnerEnqStatus.getSelectedItem().toString());
                mEnquiry.setDeadReason(mEnquiryDescription.getText().toString());
                activityObj.setStatus(spinnerActivityStatus.getSelectedItem().toString());
                activityObj.setComments(mActivityCommnetEditText.getText().toString());
                if (spinnerActivityStatus.getSelectedItem().toString().equals("Completed")
                        ) {
                    mEnquiry.setLastActivityDate(Utils
                            .convertStringToDate(Utils
                                    .getCurrentTime("yyyy-MM-dd HH:mm:ss")));
                }
                // An activity comment is always required, and a Dead status also requires a reason
                // before updateEnquiry runs.
                if (mActivityCommnetEditText.getText().toString().length() > 0) {
                    if (spinnerEnqStatus.getSelectedItem().toString().equals("Dead")) {
                        if (mEnquiryDescription.getText().toString().length() > 0) {
                            updateEnquiry(mEnquiry, activityObj, position, mMerialCheckBox_send_sms_toClient.isChecked(), mMerialCheckBox_send_sms_toOwner.isChecked());
                        } else {
                            Utils.showSnakBar(v, "Enter dead reason to update");
                        }
                    } else {
                        updateEnquiry(mEnquiry, activityObj, position, mMerialCheckBox_send_sms_toClient.isChecked(), mMerialCheckBox_send_sms_toOwner.isChecked());
                    }
                } else {
                    Utils.showSnakBar(v,
                            "Enter activity comment");

                }
            }
        });

        txtvwClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        spinnerEnqStatus = (Spinner) dialog.findViewById(R.id.xSpinnerStatus);
        ArrayAdapter<CharSequence> adapterEnqStatus = ArrayAdapter
                .createFromResource(mContext, R.array.enquiry_status,
                        android.R.layout.simple_spinner_item);

        adapterEnqStatus
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEnqStatus.setAdapter(adapterEnqStatus);

        //  EnquiryStage for Spinner.
        spinnerEnqStage = (Spinner) dialog.findViewById(R.id.xSpinnerStage);
        // The stage choices come from the list loaded by fetchLov in onCreate.
        ArrayAdapter<String> adapterEnqStage = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, enquiryStage);

        adapterEnqStage
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEnqStage.setAdapter(adapterEnqStage);


        if (Utils.isNotEmpty(mEnquiry.getStage())) {
            spinnerEnqStage.setSelection(adapterEnqStage.getPosition(mEnquiry
                    .getStage()));
        }

        if (Utils.isNotEmpty(mEnquiry.getIsServiced())) {
            spinnerEnqStatus.setSelection(adapterEnqStatus.getPosition(mEnquiry
                    .getIsServiced()));
        }

        spinnerActivityStatus = (Spinner) dialog.findViewById(R.id.sp_activity_status);

        // Choosing Dead shows the reason field and moves the stage to Closed-Dead; choosing Won
        // moves it to Closed-Won. Other statuses hide the reason field and leave the stage as it
        // is.
        spinnerEnqStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String items = spinnerEnqStatus.getSelectedItem().toString();
                if (items.equalsIgnoreCase("Dead")) {
                    mEnquiryDescription.setVisibility(View.VISIBLE);
                    spinnerEnqStage.setSelection(Utils.getPositionForMatchingString(enquiryStage, "Closed-Dead"));
                } else {
                    mEnquiryDescription.setVisibility(View.GONE);
                }

                if (items.equalsIgnoreCase("Won")) {
                    spinnerEnqStage.setSelection(Utils.getPositionForMatchingString(enquiryStage, "Closed-Won"));
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        // spinner for activity status:
        ArrayAdapter<CharSequence> adapterActivityStatus = ArrayAdapter
                .createFromResource(mContext, R.array.ActivityStausUnit,
                        android.R.layout.simple_spinner_item);

        adapterActivityStatus
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerActivityStatus.setAdapter(adapterActivityStatus);
        dialog.show();
    }

    List<String> enquiryStage;

    /**
     * Loads the ENQUIRY_STAGE_LOV values through Utils.getLovTypes.
     */
    private void fetchLov() {
        enquiryStage = Utils.getLovTypes("ENQUIRY_STAGE_LOV", getActivity());
    }

    /**
     * Saves a reassigned enquiry. Online, it is posted and the loader closes when the post ends.
     * Offline, it is marked EDIT and rewritten in the local database. The list row is not changed
     * in either case.
     */
    private void updateReassign(final Enquiry enquiryObj) {
        showLoader();
        enquiryObj.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
        if (NetworkStatus.getInstance(getActivity()).isOnline()) {
            PostDataInServer aTask = new PostDataInServer(getActivity(), "Enquiry", enquiryObj);
            aTask.setListener(new PostDataInServer.PostClientTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "");

                }

                @Override
                public void onPostExecuteConcluded(Object response) {
                    cancelLoader();

                }

            });

            aTask.execute();
        } else {

            enquiryObj.setEnquiryMode("" + RRCConstants.entity_Mode.EDIT);
            updatedEnquiryinDatabase(enquiryObj);
            cancelLoader();
            Toast.makeText(getActivity(), "Saved successfully to database", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Used by the inactive flow; its steps match updateEnquiry. The last update stamp is set
     * first, so both the posted and the locally stored copy carry it.
     */
    private void updateEnquiry1(final Enquiry enquiryObj, final ActivityList activityLst, final int position, final boolean sendSms_toClient,
                                final boolean sendSms_toOwner) {
        enquiryObj.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
        if (NetworkStatus.getInstance(getActivity()).isOnline()) {
            PostDataInServer aTask = new PostDataInServer(getActivity(), "Enquiry", enquiryObj);
            aTask.setListener(new PostDataInServer.PostClientTaskListener() {
                @Override
                public void onPreExecuteConcluded() {

                    ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "");
                }

                @Override
                public void onPostExecuteConcluded(Object response) {
                    // A post that leaves the enquiry in any status other than Active removes its
                    // row from the list, so an InActive enquiry disappears right away.
                    if (!enquiryObj.getIsServiced().equalsIgnoreCase("Active")) {
                        ((RecyclerViewEnquiryAdapter) mRecyclerView.getAdapter()).removeItem(position);
                    }
                    ((RRCApplication) getActivity().getApplication()).dismiss();
                    if (Utils.isNotEmpty(activityLst)) {
                        updateActivity(activityLst, getActivity(), enquiryObj, sendSms_toClient, sendSms_toOwner);
                    }
                    if (Utils.isNotEmpty(dialog)) {
                        dialog.dismiss();
                    }

                }
            });
            aTask.execute();
        } else {
            // Offline, the enquiry and any activity are marked EDIT and rewritten locally, and the
            // row stays in the list.
            enquiryObj.setEnquiryMode("" + RRCConstants.entity_Mode.EDIT);
            updatedEnquiryinDatabase(enquiryObj);

            if (activityLst != null) {
                activityLst.setActivityMode("" + RRCConstants.entity_Mode.EDIT);
                updatedActivityinDatabase(activityLst);
            }
            if (Utils.isNotEmpty(dialog)) {
                dialog.dismiss();
            }
            Toast.makeText(getActivity(), "Saved successfully to database", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Posts the enquiry when online. Afterwards it removes the row if the status is no longer
     * Active, updates the linked activity if there is one, and closes the shared dialog. Offline,
     * it marks the enquiry and activity EDIT and rewrites them locally.
     */
    private void updateEnquiry(final Enquiry enquiryObj, final ActivityList activityLst, final int position, final boolean sendSms_toClient,
                               final boolean sendSms_toOwner) {
        enquiryObj.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
        if (NetworkStatus.getInstance(getActivity()).isOnline()) {
            PostDataInServer aTask = new PostDataInServer(getActivity(), "Enquiry", enquiryObj);
            aTask.setListener(new PostDataInServer.PostClientTaskListener() {
                @Override
                public void onPreExecuteConcluded() {

                    ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "");
                }

                @Override
                public void onPostExecuteConcluded(Object response) {
                    if (!enquiryObj.getIsServiced().equalsIgnoreCase("Active")) {
                        ((RecyclerViewEnquiryAdapter) mRecyclerView.getAdapter()).removeItem(position);
                    }
                    ((RRCApplication) getActivity().getApplication()).dismiss();
                    if (Utils.isNotEmpty(activityLst)) {
                        updateActivity(activityLst, getActivity(), enquiryObj, sendSms_toClient, sendSms_toOwner);
                    }
                    if (Utils.isNotEmpty(dialog)) {
                        dialog.dismiss();
                    }

                }
            });
            aTask.execute();
        } else {

            enquiryObj.setEnquiryMode("" + RRCConstants.entity_Mode.EDIT);
            updatedEnquiryinDatabase(enquiryObj);

            if (activityLst != null) {
                activityLst.setActivityMode("" + RRCConstants.entity_Mode.EDIT);
                updatedActivityinDatabase(activityLst);
            }
            if (Utils.isNotEmpty(dialog)) {
                dialog.dismiss();
            }
            Toast.makeText(getActivity(), "Saved successfully to database", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Rewrites an enquiry locally: the row with its current id is deleted, then the enquiry is
     * reinserted with id set to its row id. An enquiry with id "17" and row id "R9" ends up stored
     * under id "R9".
     */
    private void updatedEnquiryinDatabase(Enquiry enquiry) {

        IDao<Enquiry> empDaoEnquiry = new DatabaseDao<Enquiry>(Enquiry.class, getActivity());
        empDaoEnquiry.delete("delete from enquiry where id = '" + enquiry.getId() + "'", null);


        enquiry.setId(enquiry.getRowID());
        IDao<Enquiry> enquiryDao = new DatabaseDao<Enquiry>(Enquiry.class, getActivity());
        enquiryDao.insert(enquiry, null);

    }

    /**
     * Same delete-then-insert rewrite for an activity, leaving its id equal to its row id.
     */
    private void updatedActivityinDatabase(ActivityList activity) {

        IDao<ActivityList> empDaoActivityList = new DatabaseDao<ActivityList>(ActivityList.class, getActivity());
        empDaoActivityList.delete("delete from activitylist where id = '" + activity.getId() + "'", null);


        activity.setId(activity.getRowID());
        IDao<ActivityList> activityListDao = new DatabaseDao<ActivityList>(ActivityList.class, getActivity());
        activityListDao.insert(activity, null);

    }


    /**
     * Online, the activity's end time is set to now and it is posted. Afterwards, if no SMS was
     * asked for, a follow-up creation screen opens when the enquiry is not Dead and the activity
     * is no longer Open; otherwise the site-visit SMS is sent first. Offline, the activity is
     * stored locally in EDIT mode.
     */
    private void updateActivity(final ActivityList activitylst, final Context mContext, final Enquiry mEnquiry, final boolean
            sendSms_toClient, final boolean sendSms_toOwner) {
        if (NetworkStatus.getInstance(mContext).isOnline()) {
            activitylst.setEndDateTime(Utils
                    .convertStringToDate(Utils
                            .getCurrentTime("yyyy-MM-dd HH:mm:ss")));
            PostDataInServer aTask = new PostDataInServer(mContext, "Activity", activitylst);
            aTask.setListener(new PostDataInServer.PostClientTaskListener() {
                @Override
                public void onPreExecuteConcluded() {

                    ((RRCApplication) getActivity().getApplication()).show(mContext, mContext.getString(mContext.getApplicationInfo().labelRes), "");
                }

                @Override
                public void onPostExecuteConcluded(Object response) {
                    if (!sendSms_toClient && !sendSms_toOwner) {

                        if (Utils.isNotEmpty(mEnquiry)) {
                            if (!mEnquiry.getIsServiced().equalsIgnoreCase("Dead")) {
                                if (!activitylst.getStatus().equalsIgnoreCase("Open")) {
                                    openActivityCreate(getString(R.string.activity_filter_type_follow_up), mEnquiry);
                                }
                            }
                        }
                        ((RRCApplication) getActivity().getApplication()).dismiss();
                    } else {
                        sendSMSForSiteVisit(activitylst, mContext, mEnquiry, sendSms_toClient, sendSms_toOwner);
                    }
                }
            });
            aTask.execute();
        } else {

            activitylst.setActivityMode("" + RRCConstants.entity_Mode.EDIT);
            updatedActivityinDatabase(activitylst);
        }
    }


    /**
     * Asks the server to send site-visit SMS to the client, the owner or both, using the activity
     * row id and two "true"/"false" flags. Success and error end the same way, with the same
     * follow-up check as updateActivity.
     */
    private void sendSMSForSiteVisit(final ActivityList activitylst, final Context mContext, final Enquiry mEnquiry, final boolean sendSms_toClient, final boolean sendSms_toOwner) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("activityRowID", activitylst.getRowID());
        hm.put("sendSmsClient", "" + sendSms_toClient);
        hm.put("sendSmsOwner", "" + sendSms_toOwner);

        IAction authAct = new RemoteAction(getActivity(), "sendSitevisitSMSOwnerClient", "sendSitevisitSMSOwnerClient");
        ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "");
        authAct.execute(hm,
                new RemoteServiceCallback() {
                    @Override
                    public void callback(Object response) {
                        String result = (String) response;
                        if (Utils.isNotEmpty(mEnquiry)) {
                            if (!mEnquiry.getIsServiced().equalsIgnoreCase("Dead")) {
                                if (!activitylst.getStatus().equalsIgnoreCase("Open")) {
                                    openActivityCreate(getString(R.string.activity_filter_type_follow_up), mEnquiry);
                                }
                            }
                        }
                        ((RRCApplication) getActivity().getApplication()).dismiss();
                    }

                    @Override
                    public void error(Throwable exception) {

                        ((RRCApplication) getActivity().getApplication()).dismiss();
                        if (Utils.isNotEmpty(mEnquiry)) {
                            if (!mEnquiry.getIsServiced().equalsIgnoreCase("Dead")) {
                                if (!activitylst.getStatus().equalsIgnoreCase("Open")) {
                                    openActivityCreate(getString(R.string.activity_filter_type_follow_up), mEnquiry);
                                }
                            }
                        }
                        ((RRCApplication) getActivity().getApplication()).dismiss();
                    }
                });
    }


    /**
     * Opens ActivityCreateActivity in ADD mode with the given activity type and this enquiry
     * preselected.
     */
    private void openActivityCreate(String ActivityType, Enquiry mEnquiry) {
        Intent i = new Intent(getActivity(), ActivityCreateActivity.class);
        ArrayList<Enquiry> arrEnquiry = new ArrayList<>();
        arrEnquiry.add(mEnquiry);
        i.putParcelableArrayListExtra("enquiry", arrEnquiry);
        i.putExtra(ActivityCreateActivity.ACTIVITY_TYPE_SEL, "" + ActivityType);
        i.putExtra("_ACTIVITY_MODE", "" + RRCConstants.entity_Mode.ADD);
        startActivity(i);
    }


    /**
     * Editing checks the update permission for residential or commercial enquiries and opens
     * CreateEnquiryActivity with request code 1. An enquiry of any other type gets neither the
     * editor nor a toast.
     */
    private void editEnquiry(Enquiry mEnquiry) {

        if (mEnquiry.getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_residenial))) {
            if (EnquiryContarinerFragment.isUpdateResidentialEnq) {
                Intent i = new Intent(getActivity(), CreateEnquiryActivity.class);
                ArrayList<Enquiry> arrEnquiry = new ArrayList();
                arrEnquiry.add(mEnquiry);
                i.putParcelableArrayListExtra("enquiry", arrEnquiry);
                startActivityForResult(i, 1);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            } else {
                Utils.showToast(getActivity(), getString(R.string.residentialAccessPer_Edit) + " " + getString(R.string.enquires));
            }
        } else if (mEnquiry.getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_commercial))) {
            if (EnquiryContarinerFragment.isUpdateCommercialEnq) {
                Intent i = new Intent(getActivity(), CreateEnquiryActivity.class);
                ArrayList<Enquiry> arrEnquiry = new ArrayList();
                arrEnquiry.add(mEnquiry);
                i.putParcelableArrayListExtra("enquiry", arrEnquiry);
                startActivityForResult(i, 1);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            } else {
                Utils.showToast(getActivity(), getString(R.string.commercialAccessPer_Edit) + " " + getString(R.string.enquires));
            }
        }
    }

    /**
     * Request code 1 makes onActivityResult reload the list when the create screen returns data.
     */
    private void addEnquiry() {
        Intent i = new Intent(mActivity, CreateEnquiryActivity.class);
        startActivityForResult(i, 1);
        mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Passes the filter provider's current filter to EnquiryFilterActivity; the chosen filter
     * comes back in onActivityResult under FILTER_KEY.
     */
    private void navigateFilter() {
        Intent i = new Intent(mActivity, EnquiryFilterActivity.class);
        mFilter = EnquiryFilterDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentFilter();
        i.putExtra(EnquiryFilterDataProvider.FILTER_KEY, mFilter);
        startActivityForResult(i, 1);
        mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Deletes a client on the server by row id. On success it logs an analytics event and removes
     * the row at mPos; on failure it shows the server's message or a default text.
     */
    private void deleteContact(final Client mClient, final int mPos) {
        System.out.println("Delete::" + mClient.getRowID());
        System.out.println("Delete NAME::" + mClient.getClientFirstName());
        IDao<Client> mClientDelete = new RemoteDao<Client>(Client.class, getActivity());
        mClientDelete.delete("where e.rowID='" + mClient.getRowID() + "'", new RemoteServiceCallback() {
            @Override
            public void error(Throwable response) {
                Log.e("DELETE FAILED:", response.getMessage());
                Toast.makeText(getActivity(), response.getMessage() != null ? response.getMessage() : "Delete contact failed. Please try again later", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void callback(Object response) {
                Log.e("DELETE SUCCESS:", "DELETE SUCCESS");
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                Utils.FirebaseAnalyticsEvents("Delete_Contact",
                        SharedPreferencesManager.getInstance(getActivity().getApplicationContext()).getValue(
                                "username"), mClient.getClientID(), 1);
                ((RecyclerViewEnquiryAdapter) mRecyclerView.getAdapter()).removeItem(mPos);
            }
        });
    }


    /**
     * An enquiry with a row id is deleted on the server first, and only a successful delete goes
     * on to remove the local copy. An enquiry without a row id is removed only locally.
     */
    private void deleteEnquiry(final Enquiry mEnquiry, final int mPos) {
        ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "Deleting Enquiry....please wait");
        if (Utils.isNotEmpty(mEnquiry.getRowID())) {
            IDao<Enquiry> iDao = new RemoteDao<Enquiry>(Enquiry.class, getActivity().getApplicationContext());
            iDao.delete("where e.rowID='" + mEnquiry.getRowID() + "'", new RemoteServiceCallback() {
                @Override
                public void callback(Object result) {
                    Log.e("DELETE SUCCESS:", "DELETE SUCCESS");

                    Utils.FirebaseAnalyticsEvents("Delete_enquiry"
                            ,
                            SharedPreferencesManager.getInstance(
                                    mActivity.getApplicationContext()).getValue(
                                    "username"), "Deleting Enquiry-" + mEnquiry.getId(), 1);

                    deleteEnquiryfromDB(mEnquiry, mPos);
                }

                @Override
                public void error(Throwable error) {
                    ((RRCApplication) getActivity().getApplication()).dismiss();
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string._delete_error), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            deleteEnquiryfromDB(mEnquiry, mPos);
        }
    }

    /**
     * Deletes the local row by ROW_ID when one exists, otherwise by id, then closes the progress
     * display and removes the list row at mPos.
     */
    private void deleteEnquiryfromDB(final Enquiry mEnquiry, final int mPos) {
        IDao<Enquiry> empDaoEnquiry = new DatabaseDao<Enquiry>(Enquiry.class, getActivity());
        if (Utils.isNotEmpty(mEnquiry.getRowID())) {
            empDaoEnquiry.delete("delete from enquiry where ROW_ID = '" + mEnquiry.getRowID() + "'", null);
        } else {
            empDaoEnquiry.delete("delete from enquiry where (id ='" + mEnquiry.getId() + "')", null);
        }
        ((RRCApplication) getActivity().getApplication()).dismiss();
        ((RecyclerViewEnquiryAdapter) mRecyclerView.getAdapter()).removeItem(mPos);
        Toast.makeText(getActivity(), "Enquiry " + getActivity().getResources().getString(R.string._deleted_success), Toast.LENGTH_SHORT)
                .show();

    }


    /**
     * Confirmation dialog whose title text comes from the string resource id passed in; OK starts
     * deleteEnquiry for the enquiry and position, Cancel closes it.
     */
    public void showAlert(Context context, String title, int offlineMessage, final Enquiry mEnquiry, final int mPos) {

        dialogDelete = new Dialog(context);
        dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_delete_contact, null);
        TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
        txtvwTitle.setText("" + getString(offlineMessage));

        TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
        txtvwOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteEnquiry(mEnquiry, mPos);


                dialogDelete.cancel();

            }
        });

        TextView txtvwCancel = (TextView) view.findViewById(R.id.xtxtvwClose);

        txtvwCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDelete.dismiss();
            }
        });
        dialogDelete.setContentView(view);
        dialogDelete.show();
    }


    /**
     * Clears the static matching flag so the next instance does not start in matching mode.
     */
    @Override
    public void onDestroy() {
        propertyMatchingEnquiry = false;
        super.onDestroy();
    }

    /**
     * Also clears the matching flag, and returns false.
     */
    @Override
    public boolean onBackPressed() {
        propertyMatchingEnquiry = false;

        return false;
    }

    /**
     * A filter pushed by the container is treated as a keyword search: paging restarts at page 0
     * and the list reloads with true as the last argument.
     */
    @Override
    public void applyFilter(EnquiryFilterDataProvider.EnquiryCurrentFilter filter) {

        mFilter = filter;
        EnquiryDataProvider.getInstance(mActivity).setPreviousTotal(0);
        enquiriesFromKeyWordSearch = true;
        updateEnquiryFilter();

        pageNo = 0;

        EnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true);

    }

    /**
     * Property and contact filters are ignored by this list.
     */
    @Override
    public void applyFilter(PropertyFilterDataProvider.PropertyListCurrentFilter filter) {

    }

    @Override
    public void applyFilter(ContactDataProvider.ContactFilterProvider filter) {

    }

    /**
     * Hands the selected enquiries to RRShareHelperEnquiry with fixed subject and body labels.
     */
    private void shareAction(ArrayList<Enquiry> mEnquirydata) {

        RRShareHelperEnquiry mHelper = new RRShareHelperEnquiry(getActivity(),
                "Share", "Body", mEnquirydata);
        mHelper.share();

    }

    private List<Enquiry> enquiry;

    /**
     * Fetches the demand matches of the given enquiry and opens its property cart.
     *
     * @param mContext
     */
    public void fetchDemandMatchFromPropertyRowID(final Context mContext, final Enquiry mEnquiry) {
        StringBuilder query = new StringBuilder();
        IDao<DemandMatch> actDao = new RemoteDao<>(DemandMatch.class, (RRCApplication) mContext.getApplicationContext());

        query.append("select e.rowID as rowID,"
                + "e.lastUpd as lastUpd,"
                + "e.property.rowID as propertyID, "
                + "e.enquiry.rowID as enquiryID "
                + "from VRRDemandMatch e  where e.enquiry.rowID='" + mEnquiry.getRowID() + "'");
        Log.i("DEmandMAtch_EnquiryCart", query.toString());
        Parameters params = new Parameters(query.toString(),
                "demandMatch", "50", "0", "", "", "", "");

        actDao.select(params, new RemoteServiceCallback() {

            @Override
            public void callback(Object response) {
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                demandMatch = (List<DemandMatch>) response;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> arrPropertyIds = new ArrayList<>();
                        for (int i = 0; i < demandMatch.size(); i++) {
                            if (Utils.isNotEmpty(demandMatch.get(i).getProperty().getRowID())) {
                                arrPropertyIds.add(demandMatch.get(i).getProperty().getRowID());
                            }
                        }
                        Intent intentCart = new Intent(getActivity(), PropertyEnquiryCartActivity.class);
                        intentCart.putExtra("CartType", PropertyEnquiryCartHelper.cartType_Enquiry);
                        ArrayList<Enquiry> arrEnquiry = new ArrayList<>();
                        arrEnquiry.add(mEnquiry);
                        intentCart.putParcelableArrayListExtra("EnquiryId", arrEnquiry);
                        intentCart.putExtra("PropertySelectedRowID", arrPropertyIds);
                        startActivity(intentCart);
                    }
                });
            }

            @Override
            public void error(Throwable exception) {
                Log.i("Property Cart", "" + exception.toString());
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                Toast.makeText(getActivity(), "Error fetching Property Cart details", Toast.LENGTH_SHORT).show();
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();


            }

        });

    }

    /**
     * Background task that asks the remote "callAgentServer" action for global agent details
     * matching the current filter. doInBackground returns "" at once; the listings arrive later in
     * the callback, which stores them through setSPList.
     */
    private class fetchSponsoredList extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            Map<String, String> entityMap = new HashMap<String, String>();
            entityMap.put("setAdminAuth", "true");
            entityMap.put("action", "getGlobalAgentDetails");
            entityMap.put("filterApplied", "Yes");
            entityMap.put("searchJson", makeSearchRequest(mFilter));
            IAction fetchAct = new RemoteAction(mActivity, "callAgentServer",
                    "callAgentServer");
            fetchAct.execute(entityMap, new RemoteServiceCallback() {

                @Override
                public void error(Throwable response) {
                    Log.i("ERROR", "");
                }

                @Override
                public void callback(Object response) {
                    JSONObject record;
                    JSONArray array;
                    try {
                        array = new JSONArray((String) response);
                        Map<Object, Object> attrMap = new HashMap<Object, Object>();
                        SPList = new ArrayList<SponsoredListing>();
                        // Each JSON record's keys are copied as strings into attrMap, which is
                        // then inflated into a SponsoredListing.
                        for (int count = 0; count < array.length(); count++) {
                            SponsoredListing obj = new SponsoredListing();
                            record = (JSONObject) array.get(count);
                            Iterator<String> keys = record.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                attrMap.put(key, record.optString(key));
                            }
                            obj.inflate(attrMap);
                            SPList.add(obj);
                        }
                        setSPList(SPList);
                        Log.i("Responce", "" + attrMap.size());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

    }

    /**
     * Turns the filter's non-empty fields into {"searchJson": {...}} with postType "enquiry", then
     * wraps it in square brackets. A filter with only a property type gives
     * [{"searchJson":{"postType":"enquiry","propertyType":...}}], with key order as the HashMap
     * gives it. Returns null if Jackson fails to serialize.
     */
    private String makeSearchRequest(EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter) {
        String str = null;

        ObjectMapper mapper = new ObjectMapper();

        Map<Object, Object> attrMap;
        try {
            Map<Object, Object> SearchRootMap = new HashMap<Object, Object>();
            attrMap = new HashMap<Object, Object>();
            attrMap.put("postType", "enquiry");

            if (Utils.isNotEmpty(mFilter.getPropertyType()))
                attrMap.put("propertyType", mFilter.getPropertyType());

            if (Utils.isNotEmpty(mFilter.getPropertyTransType()))
                attrMap.put("propertyTxnType", mFilter.getPropertyTransType());

            if (Utils.isNotEmpty(mFilter.getPropertySubType()))
                attrMap.put("propChildType", mFilter.getPropertySubType());

            if (Utils.isNotEmpty(mFilter.getFurnished()))
                attrMap.put("furniture", mFilter.getFurnished());

            if (Utils.isNotEmpty(mFilter.getLocation()))
                attrMap.put("propertyLocality", mFilter.getLocation());

            if (Utils.isNotEmpty(mFilter.getBedrooms()))
                attrMap.put("noOfBedroom", mFilter.getBedrooms());

            SearchRootMap.put("searchJson", attrMap);
            str = mapper.writeValueAsString(SearchRootMap);
            str = "[" + str + "]";
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return str;

    }

    /**
     * Static access to the latest sponsored listings stored by fetchSponsoredList.
     */
    public static ArrayList<SponsoredListing> getSPList() {
        return SPList;
    }

    private void setSPList(ArrayList<SponsoredListing> SPList) {
        EnquiryFragment.SPList = SPList;
    }


    /**
     * FLAG_NO_CREATE returns null when no matching broadcast exists, so the enquiry sync service
     * is started only when the offline sync alarm is already set.
     */
    private void callservice() {
        boolean alarmUp = (PendingIntent.getBroadcast(getActivity(), 0, new Intent(getActivity(), AlarmOfflineSyncReceiver.class), PendingIntent.FLAG_NO_CREATE) != null);


        if (alarmUp) {
            Intent serviceIntent = new Intent(getActivity(), OfflineDataSyncService.class);
            serviceIntent.setAction("com.rr.consultants.service.OfflineDataSyncService");
            serviceIntent.putExtra("getNewProperties", false);
            serviceIntent.putExtra("getNewEnquires", true);
            serviceIntent.putExtra("getNewProjects", false);
            serviceIntent.putExtra("DataSyncService", false);
            getActivity().startService(serviceIntent);
        }


    }


    /**
     * Looks for open activities of the enquiry, sorted by end time ascending. With none, the
     * follow-up creation screen opens; otherwise the update dialog opens for the first one, the
     * one that ends earliest.
     */
    public void getActivityContainsEnquiryRowID(final Enquiry mEnquiry, Context context, final int mPos) {
        ((RRCApplication) context.getApplicationContext()).show(context,
                context.getString(context.getApplicationInfo().labelRes), "");


        IDao<ActivityList> actDao = new RemoteDao<ActivityList>(ActivityList.class, (RRCApplication) context.getApplicationContext());
        // The enquiry's row id is placed straight into the query text, so it must not contain a
        // quote.
        String searchCriteria = " where a.status = 'Open' and e.rowID = '" + mEnquiry.getRowID() + "' ORDER BY endDateTime ASC";
        Parameters params = new Parameters(
                "select a.rowID as rowID,a.actionItemID as actionItemID,a.description as description,a.activityType as activityType,a.startDateTime as startDateTime,a.endDateTime as endDateTime,a.status as status,a.severity as severity,a.sendAssignmentNotificationToEmployee as sendAssignmentNotificationToEmployee,a.sendReminderToEmployee as sendReminderToEmployee,a.sendReminderToClient as sendReminderToClient,a.sendReminderToBroker as sendReminderToBroker,a.overdueReminderSent as overdueReminderSent,a.clientOverdueReminderSent as clientOverdueReminderSent,a.brokerOverdueReminderSent as brokerOverdueReminderSent,a.comments as comments,a.isCompleted as isCompleted,a.reminderDismissed as reminderDismissed,a.activityDuration as activityDuration,a.callType as callType,w.domainName as website,a.callDuration as callDuration,a.callRecordingURL as callRecordingURL,a.callerNumber as callerNumber,a.captureModule as captureModule,a.device as device,a.keyword as keyword,a.placement as placement,a.ipAddress as ipAddress,a.moreInfo as moreInfo,a.reminderUnits as reminderUnits,a.reminderNumberOfUnits as reminderNumberOfUnits,a.actualReminderDateTime as actualReminderDateTime,a.clientReminderUnits as clientReminderUnits,a.clientReminderNumberOfUnits as clientReminderNumberOfUnits,a.clientActualReminderDateTime as clientActualReminderDateTime,a.brokerReminderUnits as brokerReminderUnits,a.brokerReminderNumberOfUnits as brokerReminderNumberOfUnits,a.brokerActualReminderDateTime as brokerActualReminderDateTime,a.location as location,a.webActivityType as webActivityType,a.webActivityXML as webActivityXML,a.isMigrated as isMigrated,a.owners as owners,a.teams as teams,c.rowID as client,b.rowID as broker,p.rowID as property,e.rowID as enquiry from VRRActivityList a left join a.client as c left join a.broker as b left join a.property as p left join a.enquiry as e left join a.website as w" + searchCriteria, "activityList", "", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                mActivityList = (List<ActivityList>) response;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (Utils.isEmpty(mActivityList)) {
                            openActivityCreate(getString(R.string.activity_filter_type_follow_up), mEnquiry);

                        } else {
                            showEnquiryUpdateDialog(mEnquiry, mActivityList.get(0), getActivity(), mPos);

                        }

                    }


                });
                ((RRCApplication) getActivity().getApplication()).dismiss();
            }

            @Override
            public void error(Throwable exception) {
                ((RRCApplication) getActivity().getApplication()).dismiss();
            }


        });
    }

    /**
     * Written by the activity query callback and read in the runnable that callback posts to the
     * UI thread.
     */
    List<ActivityList> mActivityList;
}
