/*
 * Shows a paged list of properties in a RecyclerView, filled by the shared PropertyDataProvider
 * singleton, with filtering, sorting, pull-to-refresh and loading more pages at the bottom. Static
 * fields (pageNo, bIsDataFullyLoaded, matchingProperty, propertyCartSelected) are shared across
 * instances and decide which request runs: getMatchingData for an enquiry match, refreshData
 * otherwise, each given the page number as a string. onAttach builds the adapter, sort order,
 * filter and the AdapterCallback through which the provider reports results, and onCreateView
 * sends the first request. Long-press starts a multi-select ActionMode. Each row's popup menu
 * opens edit, delete, history, site-visit, cart and sharing flows.
 */
package com.rr.consultants.property;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RRNetworkManager;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.FacebookShare;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.activity.ActivityCreateActivity;
import com.rr.consultants.activity.ActivityListFragment;
import com.rr.consultants.activity.ModuleActivityHistory;
import com.rr.consultants.activity.dataprovider.ActivityFilterDataProvider;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.base.NavDrawerListAdapter;
import com.rr.consultants.calltoaction.CallToActionEntity;
import com.rr.consultants.calltoaction.ShareWithWebsiteEntity;
import com.rr.consultants.contact.ContactDataProvider;
import com.rr.consultants.enquiry.EnquiryFilterDataProvider;
import com.rr.consultants.enquiry.EnquiryListActivity_CTA;
import com.rr.consultants.groups.GroupHandler;
import com.rr.consultants.groups.GroupListActivity;
import com.rr.consultants.keywordsearch.LoadRespectiveModuleFragmentActivty;
import com.rr.consultants.marketengine.MarketEnguineActivity;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.DemandMatch;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.model.SponsoredListing;
import com.rr.consultants.model.VSetUp;
import com.rr.consultants.model.VSetUp1;
import com.rr.consultants.postproperty.PostPropertyActivity;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider.PropertyListCurrentFilter;
import com.rr.consultants.property_enquiry_cart.PropertyEnquiryCartActivity;
import com.rr.consultants.property_enquiry_cart.PropertyEnquiryCartHelper;
import com.rr.consultants.propertydetails.PropertyDetailsActivity;
import com.rr.consultants.propertydetails.PropertyGalleryActivity;
import com.rr.consultants.share.RRShareHelper;
import com.rr.consultants.utils.AdapterCallback;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.RecyclerViewScrollListener;
import com.rr.consultants.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes part in several callback contracts at once. SwipeRefreshLayout calls onRefresh, the
 * keyword-search host calls applyFilter, RecyclerView item touches feed the gesture detector, and
 * ActionMode.Callback drives multi-select. The adapter's RecycleListListener delivers row clicks
 * and popup requests, and the container's MenuRenderer forwards toolbar menu picks to
 * onMenuSelected.
 */
public class PropertyListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadRespectiveModuleFragmentActivty.FilterHandler, RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback, RecyclerViewAdapter.RecycleListListener, PropertiesContainerFragment.MenuRenderer {
    /**
     * Static, so it is shared by every instance. It is set to true in onDataFullyLoaded and reset
     * whenever a new list starts from page 0, and while it is true onBottom requests no more pages.
     */
    private static boolean bIsDataFullyLoaded = false;
    /**
     * Public and static, so code outside this class can reach the same error and background views.
     * They are reassigned each time onCreateView inflates a layout, and onNoInternetConnection
     * passes them to Utils.setListBG.
     */
    public static LinearLayout mPropertListErrorLinearLayout;
    public static LinearLayout mPropertListBgLinearLayout;
    /**
     * Error text and sync button of the error panel. They get their typeface here and their text
     * from Utils.setListBG when the provider reports no connection.
     */
    public static TextView mErrorMsgTextView;
    public static Button mSyncNowButton;
    /**
     * True only when the fragment is built with an enquiry filter. While true, paging calls
     * getMatchingData, the adapter is created in matching mode, setDataCount titles the bar with a
     * count, and the action mode offers add-to-cart. The NavDrawer constructor, onBackPressed and
     * onDestroy set it back to false.
     */
    public static boolean matchingProperty = false;
    /**
     * Set when the arguments carry a "CartType". While true, onResume skips its list reset, the
     * action mode shows only remove-from-cart, and the details screen gets this flag in place of
     * matchingProperty.
     */
    public static boolean propertyCartSelected = false;
    /**
     * Total-count label and its container. The container stays hidden until the provider calls
     * totalCount.
     */
    private static TextView count1;
    private static LinearLayout countlinear;
    private static String TAG = PropertyListFragment.class.getName();
    /**
     * Zero-based page index sent to the provider as a string. A fresh load sets it to 0 and each
     * bottom-of-list event adds one, so after two such events the request carries "2". Being
     * static, every instance reads and writes the same counter.
     */
    private static int pageNo;
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";
    /**
     * Listener through which PropertyDataProvider reports load outcomes. It is created near the
     * end of onAttach and handed to the provider again by onResume, onCreateView and
     * setMenuVisibility.
     */
    private AdapterCallback mAdapterCallback;
    private NavDrawerListAdapter.drawerListListener drawerListListenerItem;
    private String mActionModeTitle;
    private String mResponse;
    private SwipeRefreshLayout swipeLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Only RecyclerViewOnScrollListener uses this. It copies the provider's previous total there
     * before comparing it with the current item count.
     */
    private int previousTotal = 0;
    /**
     * Sponsored listings. Reset to an empty list in onAttach, replaced when fetchSponsoredList
     * parses a response, and read through getSPList.
     */
    public static ArrayList<SponsoredListing> SPList;
    /**
     * Attachments returned by the last FetchImageFromServerTask. They are handed to the gallery
     * screen when the list is not empty.
     */
    private List<Attachment> mImages;
    private TextView mErrorSymbolTextView;
    /**
     * Set once a filter arrives from the arguments or from applyFilter. While it is set, onResume
     * leaves the list alone and an argument-less onCreateView shows no list of its own.
     */
    private boolean propertiesFromKeyWordSearch = false;
    /**
     * Items taken from the selection by the last add-to-group or add-to-cart tap. The cart success
     * callback reads it later to build DemandMatch rows, so it must not be replaced while that
     * request is pending.
     */
    private ArrayList<PropertyDataItem> arrProperty;
    private  PropertyEnquiryCartHelper PropertyEnquiryCartHelper_2;
    /**
     * Non-null only while multi-select is active. In that state a single tap toggles selection,
     * viewClicked ignores calls and row opens, and a long press starts nothing new.
     */
    private ActionMode actionMode;
    private RecyclerViewAdapter adapter;
    private MenuItem add;
    private GestureDetectorCompat gestureDetector;
    private ImageView mActionAddToCart;
    private ImageView mActionAddToGroup;
    private ImageView mActionCallToAction;
    private ImageView mActionImageView;
    private TextView mActionModeTitleTextView;
    private ImageView mAction_removeFromCart;
    private AppCompatActivity mActivity;
    private LinearLayout mBudgetHLayout;
    private LinearLayout mBudgetLHLayout;
    private LinearLayout mFilterLinearLayout;
    private TextView mFilterTextView;
    /**
     * Page size taken from the provider in onAttach and again in refreshPropertyList. It is passed
     * unchanged with every request.
     */
    PropertyDataProvider.PropertyListingCurrentPagesize mPageSize;
    private LinearLayout mSortDateLayout;
    private LinearLayout mSortLinearLayout;
    /**
     * Current sort. onAttach starts it as "DATE", and sortDialog both reads its sortName to
     * pre-check a radio button and changes it on selection.
     */
    PropertyDataProvider.PropertyListCurrentSortorder mSortOrder;
    private TextView mSortTextView;
    private MenuItem menuFilter;
    private MenuItem menuSort;
    /**
     * Built in onAttach with only "Available". Every default filter created later in the class
     * (onAttach, onBackPressed, setMenuVisibility) reuses this same list.
     */
    private List<String> propertyStatuseList;
    private RecyclerView recyclerView;
    private VSetUp1 vsetup;
    /**
     * The filter sent with every refreshData call. It is replaced from arguments, filter results,
     * applyFilter, back presses and menu visibility, and published through updateCurrentFilter.
     */
    PropertyListCurrentFilter mFilter;
    private NavDrawerListAdapter navAdapter;

    /**
     * Always gives the fragment a non-null empty filter. onAttach then takes its "filter exists"
     * path and applies the Available status and property type.
     */
    public PropertyListFragment() {
        mFilter = new PropertyListCurrentFilter();
    }

    private static final String SCREEN_NAME = "Property_List";
    private Enquiry mEnquirySel;
    /**
     * Recipients passed to CallToActionEntity. They are set only by the matching constructor and
     * stay null otherwise.
     */
    private ArrayList<String> emailIds_CTA = null;
    /**
     * Choices in the price popup. Choosing "Yes" stores 0 in priceConfigOption and choosing "No"
     * stores 1.
     */
    private String[] array = {"Yes", "No"};
    private boolean isPriceShared = true;
    /**
     * Starts at 2, which matches neither choice. Pressing Ok without picking anything reaches the
     * else branch in showPricePopUp and shares the price. The last choice is kept for later popups
     * from the same instance.
     */
    private int priceConfigOption = 2;
    private boolean isPreviewEnabled = true;
    private List<DemandMatch> demandMatch;

    /**
     * Entry used from the navigation drawer. It clears the static matching flag and leaves mFilter
     * null, so onAttach builds the filter from the residential and commercial retrieve flags.
     */
    @SuppressLint("ValidFragment")
    public PropertyListFragment(NavDrawerListAdapter adapter) {
        this.navAdapter = adapter;
        matchingProperty = false;

    }

    private CallbackManager callbackManager;
    ShareDialog shareDialog;

    /**
     * Entry for enquiry matching. Setting the static matchingProperty to true also changes
     * behaviour for any other instance until it is reset. The enquiry kept here is what
     * getMatchingData and the cart actions use.
     */
    @SuppressLint("ValidFragment")
    public PropertyListFragment(PropertyListCurrentFilter filter, ArrayList<String> email_ids, Enquiry mEnquiry) {
        matchingProperty = true;
        this.mFilter = filter;
        this.emailIds_CTA = email_ids;
        this.mEnquirySel = mEnquiry;
    }

    /**
     * onAttach has already run by now, so mActivity is set when the ShareDialog is built. The SDK
     * is initialised before the CallbackManager and the dialog are created. The static paging and
     * cart flags are reset so a new instance starts from page 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(mActivity);

        pageNo = 0;
        bIsDataFullyLoaded = false;
        propertyCartSelected = false;
    }

    /**
     * The first resume after attach only clears mResumeAttachFlag, because onCreateView has
     * already started the first load. Later resumes on page 0 of a normal list, outside keyword,
     * cart and matching modes, scroll to the top, clear the provider's previous total and register
     * the listener again without fetching.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mResumeAttachFlag) {
            mResumeAttachFlag = false;

        } else if (propertyCartSelected == false)  {
            if(pageNo == 0) {
                if (propertiesFromKeyWordSearch == false) {
                    if(matchingProperty == false)
                    {
                        recyclerView.scrollToPosition(0);
                        PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
                        PropertyDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);

                    }

                }
            }
        }
        // Returning from a WhatsApp share: clean up the shared image files or offer to send the images
        if (MainDrawerActivity.requestCodeComingFromWhatsAppShare == RRCConstants.SHARE_ACTION){
            // Removes the image files the last single share wrote, using the paths held by the
            // helper. After this the flag is set to -1 so the cleanup does not run again.
            if(Utils.isNotEmpty(helper) && Utils.isNotEmpty(helper.getFilePaths())){
                for (String f: helper.getFilePaths()) {
                    File file = new File(f);
                    file.delete();
                }
            }
            MainDrawerActivity.requestCodeComingFromWhatsAppShare = -1;
        }else if(MainDrawerActivity.requestCodeComingFromWhatsAppShare == RRCConstants.SHARE_ACTION_MULTIPLE){
            showAlertForShare(mActivity,"Share Image",R.string.share_image);
            MainDrawerActivity.requestCodeComingFromWhatsAppShare = -2;
        }

    }

    /**
     * Shows the app-wide progress dialog after a 10 ms post. cancelLoader dismisses after 100 ms,
     * so a cancel called right after a show still runs after it.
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
     * Binds the views, wires the filter, sort and refresh controls, then starts the first load
     * according to the arguments. Matching with a filter resets to page 0 and calls
     * getMatchingData. Matching without a filter calls refreshData with the current page. A
     * keyword filter or a cart request also reset to page 0 and call refreshData. Arguments with
     * none of these only dismiss the loader. Without arguments a normal load starts unless the
     * list came from keyword search.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.property_recyclerview, container, false);
        count1 = (TextView) v.findViewById(R.id.tvFeedCount);
        countlinear = (LinearLayout) v.findViewById(R.id.countlayout);
        countlinear.setVisibility(View.GONE);
        mPropertListErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_error_msg);
        mPropertListBgLinearLayout = (LinearLayout) v.findViewById(R.id.ll_property_list_bg);
        mErrorMsgTextView = (TextView) v.findViewById(R.id.tv_error_text1);
        mErrorMsgTextView.setTypeface(mFUbantu_R);
        mErrorSymbolTextView = (TextView) v.findViewById(R.id.tv_error_symbol);
        mErrorSymbolTextView.setTypeface(mFontIconMoonV2);
        mSyncNowButton = (Button) v.findViewById(R.id.sync_now);
        mSyncNowButton.setTypeface(mFUbantu_R);
        mSyncNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.navigateToSyncMngr(getActivity());
            }
        });
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mFilterTextView = (TextView) v.findViewById(R.id.tv_filter_text);
        mFilterTextView.setTypeface(mFUbantu_R);
        mSortTextView = (TextView) v.findViewById(R.id.tv_sort_text);
        mSortTextView.setTypeface(mFUbantu_R);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        mFilterLinearLayout = (LinearLayout) v.findViewById(R.id.ll_filter);
        mFilterLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is read back in onActivityResult, which takes the edited filter
                // from the FILTER_KEY extra.
                Intent i = new Intent(mActivity, PropertyFilterActivity.class);
                i.putExtra(PropertyFilterDataProvider.FILTER_KEY, mFilter);
                startActivityForResult(i, 1);
                mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        });
        mSortLinearLayout = (LinearLayout) v.findViewById(R.id.ll_sort);
        mSortLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDialog(mFilter);

            }
        });
        /**
         * Assigning Layout manager to recyclerview
         * Using linearlayout bcz we are creating list view
         */
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(layoutManager);
        // The adapter already exists here because onAttach runs before onCreateView.
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL);
        // Every touch on the list first goes through onInterceptTouchEvent to gestureDetector,
        // which turns it into single-tap and long-press handling.
        recyclerView.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(mActivity, new RecyclerViewOnGestureListener());
        ((RRCApplication) getActivity().getApplicationContext()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "");

        if (Utils.isNotEmpty(getArguments())) {
            if (matchingProperty == true) {
                if (Utils.isNotEmpty(getArguments().getParcelable("filter"))) {
                    mFilter = getArguments().getParcelable("filter");
                    pageNo = 0;
                    // A previous total of 0 makes the provider treat the answer as a new list
                    // rather than more rows for the old one.
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);
                    updateCurrentFilter();
                    showLoader();
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getMatchingData(mEnquirySel, mSortOrder, mPageSize, Integer.toString(pageNo), false);
                    if (Utils.isNotEmpty(mActivity) && Utils.isNotEmpty(mActivity.getSupportActionBar())) {
                        mActivity.getSupportActionBar().setTitle(getString(R.string.keyword_match));
                    }
                } else {
                    // Unlike the sibling branches, this one does not reset pageNo, so the request
                    // uses whatever value the static counter holds.
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);
                    updateCurrentFilter();
                    showLoader();
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);
                }
            } else {
                if (Utils.isNotEmpty(getArguments().getParcelable("filter"))) {

                    mFilter = getArguments().getParcelable("filter");
                    pageNo = 0;
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);
                    updateCurrentFilter();
                    showLoader();
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);
                    propertiesFromKeyWordSearch = true;
                    if (Utils.isNotEmpty(mActivity) && Utils.isNotEmpty(mActivity.getSupportActionBar())) {
                        mActivity.getSupportActionBar().setTitle(getString(R.string.keyword_match));
                    }
                }else if(Utils.isNotEmpty(getArguments().getString("CartType"))){
                    // Cart mode takes its filter and enquiry from separate argument keys instead
                    // of "filter". mEnquirySel is needed later by add-to-cart and
                    // remove-from-cart.
                    mFilter = getArguments().getParcelable("CartFilter");
                    mEnquirySel = getArguments().getParcelable("EnquirySel");
                    pageNo = 0;
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);
                    updateCurrentFilter();
                    pageNo = 0;
                    propertyCartSelected = true;
                    // Hides each row's popup menu while showing a cart.
                    adapter.setHideOptionMenu(true);
                    showLoader();
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo) , false);
                    if (Utils.isNotEmpty(mActivity) && Utils.isNotEmpty(mActivity.getSupportActionBar())) {
                        mActivity.getSupportActionBar().setTitle(getString(R.string.property_cart));
                    }
                } else {
                    cancelLoader();
                }
            }

        } else {
            if(propertiesFromKeyWordSearch == false) {
                PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
                PropertyDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);
                showLoader();
                PropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);
            } else {
                cancelLoader();
            }

        }

        return v;
    }

    /**
     * Runs before onCreate and onCreateView and prepares everything they use: host activity, sort
     * order, page size, adapter and filter. Both matching paths get the Available status and turn
     * off the help screen. The normal path sets the property type from the container's retrieve
     * flags: both set gives an empty type, meaning no type limit, and one set gives that type's
     * string. The provider's callback listener is created last.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be an AppCompatActivity. The action bar and
        // startActionMode calls depend on it.
        mActivity = (AppCompatActivity) activity;
        SPList = new ArrayList<>();
        mResumeAttachFlag = true;
        mSortOrder = new PropertyDataProvider.PropertyListCurrentSortorder("DATE");
        mPageSize = PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentPagesize();
        PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setParentActivity(mActivity);
        PropertyDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);
        // The adapter receives matchingProperty as it is at attach time. A later change to the
        // static flag does not reach this adapter.
        adapter = new RecyclerViewAdapter(PropertyDataProvider.getInstance(mActivity.getApplicationContext()), mActivity, this, matchingProperty);
        propertyStatuseList = new ArrayList<>();
        propertyStatuseList.add("Available");

        // A matching filter gets its status forced to Available and is published so the filter
        // screen sees it.
        if (matchingProperty && Utils.isNotEmpty(mFilter)) {
            this.mFilter.setPropertyStatusList(propertyStatuseList);
            PropertyDataProvider.isHelpScreenShown = false;
            updateCurrentFilter();
        } else if (matchingProperty && Utils.isEmpty(mFilter)) {
            PropertyDataProvider.isHelpScreenShown = false;
            mFilter = new PropertyListCurrentFilter(null, null, propertyStatuseList);
        } else {
            if (Utils.isNotEmpty(mFilter)) {
                // The constructors always leave a filter here, so this is where the list gets its
                // default "Available" status.
                mFilter.setPropertyStatusList(propertyStatuseList);
                if (PropertiesContainerFragment.isRetriveResidentialPro == true && PropertiesContainerFragment.isRetriveCommercialPro == true) {
                    mFilter.setPropertyType("");
                    updateCurrentFilter();
                } else if (PropertiesContainerFragment.isRetriveResidentialPro == true) {
                    mFilter.setPropertyType("" + getString(R.string.filter_chk_residenial));
                    updateCurrentFilter();
                } else if (PropertiesContainerFragment.isRetriveCommercialPro == true) {
                    mFilter.setPropertyType("" + getString(R.string.filter_chk_commercial));
                    updateCurrentFilter();
                }
            } else {
                // With no filter and neither retrieve flag set, none of these branches assigns
                // mFilter.
                if (PropertiesContainerFragment.isRetriveResidentialPro == true && PropertiesContainerFragment.isRetriveCommercialPro == true) {
                    this.mFilter = new PropertyListCurrentFilter(null, null, propertyStatuseList);
                } else if (PropertiesContainerFragment.isRetriveResidentialPro == true) {
                    mFilter = new PropertyListCurrentFilter(null, null, propertyStatuseList);
                    mFilter.setPropertyType("" + getString(R.string.filter_chk_residenial));
                } else if (PropertiesContainerFragment.isRetriveCommercialPro == true) {
                    mFilter = new PropertyListCurrentFilter(null, null, propertyStatuseList);
                    mFilter.setPropertyType("" + getString(R.string.filter_chk_commercial));
                }
            }
        }
        // Publishes the filter to PropertyFilterDataProvider. onMenuSelected and
        // refreshPropertyList read it back from there, so they see whatever this call stored.
        updateCurrentFilter();
        // The provider keeps this adapter. onDataFullyLoaded and onBottom later reach it through
        // getRecyclerViewAdapter.
        PropertyDataProvider.getInstance(mActivity.getApplicationContext()).addPropertyListingAdapter(adapter);
        PropertyDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);
        mAdapterCallback = new AdapterCallback() {

            @Override
            public void setDataCount(int count) {
                // Only matching mode shows the count. With count 12 the title becomes the
                // matching_property string followed by " (12)".
                if (matchingProperty) {
                    if (mActivity.getSupportActionBar() != null) {
                        mActivity.getSupportActionBar().setTitle(getString(R.string.matching_property) + " (" + count + ")");
                    }
                }

            }

            @Override
            public void onNoData() {
                cancelLoader();
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void totalCount(String totalcount) {
                // The text is the provider's string with " Properties" added, so "25" shows "25
                // Properties".
                countlinear.setVisibility(View.VISIBLE);
                count1.setText(totalcount + " Properties");
            }

            @Override
            public void onLoadData() {

                // A page arrived. showDataView hides the error panel and binds the list again, and
                // the spinner stops one second later.
                cancelLoader();

                showDataView();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 1000);

            }

            @Override
            public void onDataFullyLoaded() {
                // Setting the static flag makes onBottom stop asking for pages. The adapter is
                // told separately, so it can change how it draws the end of the list.
                bIsDataFullyLoaded = true;

                showDataView();
                cancelLoader();
                PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(true);
                PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().notifyDataSetChanged();
            }

            @Override
            public void onNoInternetConnection() {
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
                cancelLoader();
                mPropertListErrorLinearLayout.bringToFront();

                Utils.setListBG(mPropertListErrorLinearLayout, mPropertListBgLinearLayout, getActivity(), mErrorMsgTextView, getActivity().getResources().getString(R.string.offline_message), mSyncNowButton,false);
            }
        };
        Utils.FirebaseAnalytics(SCREEN_NAME,getActivity());
    }

    /**
     * Stores mFilter as the current property filter in the shared PropertyFilterDataProvider.
     * Other screens and refreshPropertyList read the filter from there.
     */
    private void updateCurrentFilter() {
        PropertyFilterDataProvider.getInstance(mActivity.getApplicationContext()).setCurrentPropertyFilter(mFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Reached from the gesture listener on a confirmed single tap. Only a row root view with
     * ll_root toggles selection, and only while an action mode is open. Opening a row is left to
     * viewClicked.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_root) {
            int idx = recyclerView.getChildPosition(view);
            if (actionMode != null) {
                myToggleSelection(idx);
            }

        }
    }

    /**
     * Dismisses the app-wide progress dialog after 100 ms, so a showLoader posted just before
     * still runs first.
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
     * Runs after each page arrives. It hides the error panel, attaches the adapter again and
     * chooses where to scroll. Once the provider holds more than 10 feeds, it scrolls to total
     * count minus page size minus one, near where the newest page begins. For example, with a page
     * size of 10 and a total of 30, position 19 is shown. It also installs a new bottom-of-list
     * listener.
     */
    private void showDataView() {
        if (swipeLayout != null) {
            swipeLayout.setVisibility(View.VISIBLE);
        }
        mPropertListErrorLinearLayout.setVisibility(View.GONE);
        ((RRCApplication) mActivity.getApplication()).dismiss();
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getAllFeeds().size() > 10) {
            int scrollPostion = PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getTotalCount() - PropertyDataProvider._DEFAULT_PAGE_SIZE -1;
            Log.i("sp", "" + scrollPostion);
            layoutManager.scrollToPosition(scrollPostion);
        } else {
            layoutManager.scrollToPosition(0);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);


        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        // A new listener replaces the old one on every call, so only one onBottom handler is
        // active.
        recyclerView.setOnScrollListener(new RecyclerViewScrollListener(swipeLayout) {

            @Override
            public void onBottom() {
                super.onBottom();
                // While more data may exist, the next page is requested after a one-second delay.
                // pageNo is incremented inside that delayed task, then matching mode calls
                // getMatchingData and other modes call refreshData.
                if (!bIsDataFullyLoaded) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageNo++;
                            ((RRCApplication) mActivity.getApplicationContext()).show(mActivity, mActivity.getString(mActivity.getApplicationInfo().labelRes), "");
                            if (matchingProperty) {
                                PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getMatchingData(mEnquirySel, mSortOrder, mPageSize, Integer.toString(pageNo), false);
                            } else {
                                PropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);
                            }
                        }
                    }, 1000);
                } else if (PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter() != null) {
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(true);
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().notifyDataSetChanged();
                }


            }
        });
    }

    /**
     * Toggles one row and updates the title with the selected count. It then binds the click
     * listeners of every action icon again. Each listener reads adapter.getSelectedItems when
     * clicked, so it always acts on the selection at that moment.
     */
    private void myToggleSelection(int idx) {
        adapter.toggleSelection(idx);
        mActionModeTitle = getString(R.string.selected_count, adapter.getSelectedItemCount());
        mActionModeTitleTextView.setText(mActionModeTitle);
        mActionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction();
            }
        });
        mActionCallToAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brochure email needs the multi-email permission. Without it, a toast explains
                // why and the action mode is closed.
                if (!PropertiesContainerFragment.isSendMultiPropertyEmail) {
                    Utils.showToast(getActivity(), "Sorry you do not have permission to send Brochure Email. Please contact your manager.");
                    actionMode.finish();
                } else {
                    List<Integer> selectedItemPositions = adapter.getSelectedItems();
                    ArrayList<PropertyDataItem> records = new ArrayList<PropertyDataItem>();
                    int currPos = 0;
                    // Walks the selection from last to first, so records ends up in the reverse of
                    // getSelectedItems order.
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        currPos = selectedItemPositions.get(i);
                        records.add(adapter.getItem(currPos));
                    }
                    callToAction(records);
                }
            }
        });
        mActionAddToGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> selectedItemPositions = adapter.getSelectedItems();
                ArrayList<String> strPropertyRowIds = new ArrayList<>();
                ArrayList<String> arrPropertyType = new ArrayList<>();
                // Kept in a field and not a local variable because the group flow reads the chosen
                // items after this listener returns.
                arrProperty = new ArrayList<>();
                int currPos = 0;
                for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                    currPos = selectedItemPositions.get(i);
                    strPropertyRowIds.add(adapter.getItem(currPos).getProperty().getRowID());
                    arrProperty.add(adapter.getItem(currPos));
                    // Sends row IDs and lower-cased types as parallel lists, one entry per
                    // selected property in the same order. Request code 4 triggers a reload on
                    // return.
                    arrPropertyType.add(adapter.getItem(currPos).getProperty().getPropertyType().toLowerCase());

                }
                Intent intent = new Intent(getActivity(), GroupListActivity.class);
                intent.putExtra("EntitySelected", GroupHandler.PROPERTY);
                intent.putStringArrayListExtra("EntityRowId", strPropertyRowIds);
                intent.putStringArrayListExtra("EntityChildType", arrPropertyType);
                startActivityForResult(intent, 4);
            }
        });
        mActionAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PropertyEnquiryCartHelper_2 = new PropertyEnquiryCartHelper(getActivity());
                List<Integer> selectedItemPositions = adapter.getSelectedItems();
                ArrayList<String> strPropertyRowIds = new ArrayList<>();
                arrProperty = new ArrayList<>();
                int currPos = 0;
                for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                    currPos = selectedItemPositions.get(i);
                    // Counts DemandMatch rows already linking this property to the selected
                    // enquiry. Only properties with a count of 0 go into the request. If every
                    // choice is already in the cart, only the success toast is shown.
                    int getCount = Utils.selectDemandMatchEntries(adapter.getItem(currPos).getProperty().getRowID(), mEnquirySel.getRowID(), getActivity());
                    if (getCount==0) {
                        strPropertyRowIds.add(adapter.getItem(currPos).getProperty().getRowID());
                        arrProperty.add(adapter.getItem(currPos));
                    }
                }
                // Online, the new links are sent to the server. Offline, they are stored in the
                // local database with the "OfflineMode" marker.
                if (NetworkStatus.getInstance(getActivity()).isOnline()) {
                    if (strPropertyRowIds.size() > 0) {
                        ArrayList<String> arrEnquiryRowIds = new ArrayList<>();
                        arrEnquiryRowIds.add(mEnquirySel.getRowID());
                        ((RRCApplication) getActivity().getApplicationContext()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "Adding to Cart please wait...");
                        // The request covers one enquiry and the new property row IDs. The loader
                        // shown just above is dismissed by both onError and onSuccess.
                        PropertyEnquiryCartHelper_2.sendAddedToCartToserver("enquiry", strPropertyRowIds, arrEnquiryRowIds, new PropertyEnquiryCartHelper.NotifyCartInfo() {
                            @Override
                            public void onError() {
                                Utils.showToast(getActivity(), "Error while adding to Cart. Please try again later.");
                                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                            }

                            @Override
                            public void onSuccess(ArrayList<Map<String, String>> arrRowIds) {
                                Utils.showToast(getActivity(), "Added to cart successfully.");
                                // Each map in arrRowIds is keyed by a property row ID, and its
                                // value is the server row ID of the new DemandMatch. For each
                                // chosen property, the first map holding its key gives the ID for
                                // a local DemandMatch row, and the inner loop stops there.
                                for (int i = 0; i < arrProperty.size(); i++) {
                                    for (int j = 0; j < arrRowIds.size(); j++) {
                                        Map<String, String> rowId = arrRowIds.get(j);
                                        if (rowId.containsKey(arrProperty.get(i).getProperty().getRowID())) {
                                            DemandMatch demandMatch = new DemandMatch();
                                            demandMatch.setProperty(arrProperty.get(i).getProperty());
                                            demandMatch.setEnquiry(mEnquirySel);
                                            demandMatch.setRowID(rowId.get(arrProperty.get(i).getProperty().getRowID()));
                                            demandMatch.setId(demandMatch.getRowID());
                                            demandMatch.setDemandMatchMode("");
                                            new DatabaseDao<>(DemandMatch.class, getActivity().getApplicationContext()).insert(demandMatch, null);
                                            break;
                                        }
                                    }
                                }
                                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                            }
                        });
                    }else {
                        Utils.showToast(getActivity(), "Added to cart successfully.");
                    }
                } else {
                    PropertyEnquiryCartHelper_2.addPropertyToEnquiryCartInDB(mEnquirySel, arrProperty, "OfflineMode");
                    Utils.showToast(getActivity(), "Added to cart successfully.");
                }

            }
        });
        mAction_removeFromCart.setOnClickListener(new View.OnClickListener() {
            // Keeps the positions from the last click so the async success callback can remove
            // exactly those rows.
            ArrayList<Integer> arrPos;

            @Override
            public void onClick(View v) {
                if (NetworkStatus.getInstance(getActivity()).isOnline()) {
                    List<Integer> selectedItemPositions = adapter.getSelectedItems();
                    ArrayList<String> strPropertyRowIds = new ArrayList<>();
                    ArrayList<PropertyDataItem> arrProperty = new ArrayList<>();
                    arrPos = new ArrayList<>();
                     int currPos = 0;
                    // Positions are read from last to first into arrPos, and onSuccess removes
                    // rows in that same order.
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        arrPos.add(selectedItemPositions.get(i));
                        currPos = selectedItemPositions.get(i);
                        strPropertyRowIds.add(adapter.getItem(currPos).getProperty().getRowID());
                    }
                    ArrayList<String> arrEnquiryId = new ArrayList<>();
                    arrEnquiryId.add(mEnquirySel.getRowID());
                    PropertyEnquiryCartHelper PropertyEnquiryCartHelper = new PropertyEnquiryCartHelper(getActivity());
                    PropertyEnquiryCartHelper.deleteFromPropertyCartFromServer(arrEnquiryId, strPropertyRowIds, new PropertyEnquiryCartHelper.NotifyCartInfo() {
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onSuccess(ArrayList<Map<String, String>> arrRowIds) {
                            for (int i = 0; i < arrPos.size(); i++) {
                                adapter.removeItem(arrPos.get(i));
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
     * Passes every touch to the gesture detector and returns false, so the RecyclerView keeps
     * scrolling and delivering child touches normally.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);

        return false;
    }


    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {


    }


    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }


    /**
     * Uses a custom view instead of an inflated menu. Share, brochure email and group icons follow
     * the container's permission flags. Matching mode then forces add-to-cart on and hides remove
     * and group, while cart mode shows only remove-from-cart. The icons have no click listeners
     * until myToggleSelection binds them.
     */
    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

        MenuInflater menuInflater = actionMode.getMenuInflater();
        View customNav = LayoutInflater.from(getActivity()).inflate(R.layout.add_item, null);
        actionMode.setCustomView(customNav);
        mActionModeTitleTextView = (TextView) customNav.findViewById(R.id.tv_am_title);
        mActionImageView = (ImageView) customNav.findViewById(R.id.iv_share);
        mActionCallToAction = (ImageView) customNav.findViewById(R.id.iv_calltoaction);
        mActionAddToGroup = (ImageView) customNav.findViewById(R.id.iv_add_to_group);
        if(PropertiesContainerFragment.isSendSinglePropertyEmail)
        {
            mActionCallToAction.setVisibility(View.VISIBLE);
        }
        else
        {
            mActionCallToAction.setVisibility(View.GONE);
        }
        if(PropertiesContainerFragment.isShareExternal)
        {
            mActionImageView.setVisibility(View.VISIBLE);
        }
        else
        {
            mActionImageView.setVisibility(View.GONE);
        }

        if(PropertiesContainerFragment.isGroup)
        {
            mActionAddToGroup.setVisibility(View.VISIBLE);
        }else
        {
            mActionAddToGroup.setVisibility(View.GONE);
        }

        mActionAddToCart = (ImageView) customNav.findViewById(R.id.iv_add_to_cart);
        mAction_removeFromCart = (ImageView) customNav.findViewById(R.id.iv_remove_from_cart);
        if (matchingProperty == true) {
            mActionAddToCart.setVisibility(View.VISIBLE);
            mAction_removeFromCart.setVisibility(View.GONE);
            mActionAddToGroup.setVisibility(View.GONE);
        } else if (propertyCartSelected == true) {
            mActionAddToCart.setVisibility(View.GONE);
            mActionCallToAction.setVisibility(View.GONE);
            mAction_removeFromCart.setVisibility(View.VISIBLE);
            mActionImageView.setVisibility(View.GONE);
            mActionAddToGroup.setVisibility(View.GONE);
        }

        return true;


    }


    /**
     * Hides the support action bar while the mode is shown. onDestroyActionMode shows it again.
     * Returning false tells the framework nothing in the mode was changed.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        mActivity.getSupportActionBar().hide();
        return false;
    }


    /**
     * Handles the share and brochure-email menu IDs. Either action closes the mode.
     */
    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_share:
                String popupTitle = "Would you like to share Price ? ( For WhatsApp Only )";
                showPricePopUp(popupTitle);
                actionMode.finish();

                return true;
            case R.id.menu_callToAction:
                if (PropertiesContainerFragment.isSendMultiPropertyEmail) {
                    List<Integer> selectedItemPositions = adapter.getSelectedItems();
                    ArrayList<PropertyDataItem> records = new ArrayList<PropertyDataItem>();
                    int currPoss = 0;
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        currPoss = selectedItemPositions.get(i);
                        records.add(adapter.getItem(currPoss));
                    }
                    callToAction(records);
                    actionMode.finish();
                } else {
                    Utils.showToast(getActivity(), "Sorry you do not have permission to send Brochure Email. Please contact your manager.");
                    actionMode.finish();
                }
                return true;
            default:
                return false;

        }
    }


    /**
     * Blocks a single property in ADD or EDIT mode, which means its latest local changes are not
     * yet on the server, with a sync reminder. Multiple properties go to the dialog without this
     * check.
     */
    private void callToAction(ArrayList<PropertyDataItem> records) {
        if (records.size() == 1) {
            PropertyDataItem mPropertydata = records.get(0);
            if (mPropertydata.getProperty().getPropertyMode().equals(RRCConstants.entity_Mode.ADD.name()) || mPropertydata.getProperty().getPropertyMode().equals(RRCConstants.entity_Mode.EDIT.name()) ) {
                Toast.makeText(getActivity(),"Please Sync the Property to send Brochure Email.",Toast.LENGTH_SHORT).show();
            } else {
                CallToActionEntity<PropertyDataItem> callToAction = new CallToActionEntity<PropertyDataItem>(PropertyDataItem.class, getActivity(), records, emailIds_CTA, CallToActionEntity.PROPERTY_CTA);
                callToAction.showDialog();
            }
        } else {
            CallToActionEntity<PropertyDataItem> callToAction = new CallToActionEntity<PropertyDataItem>(PropertyDataItem.class, getActivity(), records, emailIds_CTA, CallToActionEntity.PROPERTY_CTA);
            callToAction.showDialog();
        }


    }

    /**
     * Clearing the field lets single taps and viewClicked open rows again. Clearing the adapter
     * selection removes the highlights.
     */
    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        this.actionMode = null;
        adapter.clearSelections();
        mActivity.getSupportActionBar().show();
    }

    private void shareAction() {
        String popupTitle = "Would you like to share Price ?";
        showPricePopUp(popupTitle);
    }

    /**
     * Menu picks from the container arrive here. Filter publishes mFilter, reads it back and opens
     * the filter screen with request code 1. Sort opens the sort dialog. Add opens
     * PostPropertyActivity in ADD mode with request code 2, so onActivityResult reloads
     * afterwards.
     */
    @Override
    public void onMenuSelected(AppCompatActivity mFragActivity, MenuItem item) {
        if (item.getItemId() == R.id.menu_filter) {
            Intent i = new Intent(mFragActivity, PropertyFilterActivity.class);
            updateCurrentFilter();
            mFilter = PropertyFilterDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentFilter();
            i.putExtra(PropertyFilterDataProvider.FILTER_KEY, mFilter);
            mFragActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            startActivityForResult(i, 1);
        } else if (item.getItemId() == R.id.menu_sort) {
            sortDialog(mFilter);
        } else if (item.getItemId() == R.id.menu_add) {
            Intent intent = new Intent(mFragActivity, PostPropertyActivity.class);
            Bundle bundleObject = new Bundle();
            bundleObject.putString("_PREOPERTY_MODE", "" + RRCConstants.entity_Mode.ADD);
            intent.putExtras(bundleObject);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Builds the sort dialog and pre-checks the radio that matches mSortOrder.sortName. "DATE",
     * "BHL" and "BLH" leave every radio unchecked. Picking a rent, cost or date order sets a
     * two-part code (R, P or D for rent, cost or date, then LH or HL for the direction), resets
     * pageNo and reloads. Tapping the date row only reloads, keeping the current order.
     */
    public void sortDialog(PropertyListCurrentFilter mFilter) {
        Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.dialog_sort);
        mSortDateLayout = (LinearLayout) dialog.findViewById(R.id.ll_Date);
        mBudgetHLayout = (LinearLayout) dialog.findViewById(R.id.ll_Budgethl);
        mBudgetLHLayout = (LinearLayout) dialog.findViewById(R.id.ll_Budgetlh);
        RadioButton rbLowToHighRent = (RadioButton) dialog.findViewById(R.id.rbLowToHighRent);
        RadioButton rbHighToLowRent = (RadioButton) dialog.findViewById(R.id.rbHighToLowRent);
        RadioButton rbLowToHighCost = (RadioButton) dialog.findViewById(R.id.rbLowToHighCost);
        RadioButton rbHighToLowCost = (RadioButton) dialog.findViewById(R.id.rbHighToLowCost);
        RadioButton rbLowToHighDate = (RadioButton) dialog.findViewById(R.id.rbLowToHighDate);
        RadioButton rbHighToLowDate = (RadioButton) dialog.findViewById(R.id.rbHighToLowDate);

        // Switching on a String needs Java 7 or later. The cases follow the letter codes set by
        // the listeners below.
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
            case "DATE":
            case "BHL":
            case "BLH":

            default:
                break;
        }
        // Reloads with the sort unchanged, starting again from the first page.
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
                // If checkedId matches neither radio, sortName stays the same, but the dialog
                // still closes and the list still reloads.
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
        // Closing the dialog also reloads, starting from the first page.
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
     * Clears the provider's item count so the reload replaces the list instead of adding to it.
     * The reload starts again from page 0.
     */
    void refreshListBySort() {
        pageNo = 0;
        // Clearing the static flag lets onBottom request pages again after the new first page
        // arrives.
        bIsDataFullyLoaded = false;
        PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
        showLoader();
        PropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);

    }

    /**
     * The Facebook CallbackManager sees every result first, so share results reach the callback
     * field. Request code 1 brings a new filter: paging is reset and the filter published even
     * offline, and the reload happens only when online, outside matching mode and with retrieve
     * permission. Code 2 follows add or edit and reloads with retrieve permission. Codes 3 and 4
     * reload at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                pageNo = 0;
                bIsDataFullyLoaded = false;
                PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
                // This replaces mFilter outright, so any status or type set during onAttach is
                // lost unless the filter screen kept it.
                mFilter = data.getParcelableExtra(PropertyFilterDataProvider.FILTER_KEY);
                updateCurrentFilter();

                if (NetworkStatus.getInstance(getActivity()).isOnline()) {
                    if (matchingProperty == false) {
                        if (PropertiesContainerFragment.isRetrive) {
                            if (mActivity != null) {
                                pageNo = 0;
                                PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
                                showLoader();
                                PropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true);
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 2) {
            if (PropertiesContainerFragment.isRetrive) {
                if (mActivity != null) {
                    pageNo = 0;
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
                    showLoader();
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true);
                }
            }
            if (NetworkStatus.getInstance(getActivity()).isOnline()) {
            }

        } else if (requestCode == 3 || requestCode == 4) {

            // Unlike the other branches, this reload does not reset pageNo. It sends whatever page
            // the static counter holds.
            recyclerView.scrollToPosition(0);
            PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
            showLoader();
            PropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true);

        }

    }


    /**
     * Called by the adapter for row actions. "CALL" dials the client's number when there is one
     * and no action mode is open. Any other action opens the row: when the custom-list setting is
     * "true", a background task fetches the images for the gallery, otherwise the details screen
     * gets the position, total, item and a flag. The cart flag is sent when set, and the matching
     * flag otherwise.
     */
    @SuppressLint("NewApi")
    @Override
    public void viewClicked(int position, String mAction, View v) {
        if (mAction.equalsIgnoreCase("CALL") && actionMode == null) {
            // A zero-length number shows a toast instead of opening the dialer.
            if (PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getItemAt(position).getPhoneNo().length() == 0) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.pl_number_not_avilable), Toast.LENGTH_SHORT).show();
            } else {
                Utils.callDialer(mActivity, PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getItemAt(position).getClientMobileNoCountryCode(), PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getItemAt(position).getPhoneNo());
                // Logs the call with the signed-in username and the dialed number as the event
                // label.
                Utils.FirebaseAnalyticsEvents("Property_List_call",SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"),"Call-"+PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getItemAt(position).getPhoneNo(),1);
            }
        } else {
            if (actionMode == null) {
                if(VSetUp.getInstance().getIsCustomPropertyList().equalsIgnoreCase("true")) {
                    new FetchImageFromServerTask(PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getItemAt(position)).execute();

                } else {
                    Intent myIntent = new Intent(mActivity, PropertyDetailsActivity.class);
                    Bundle bundleObject = new Bundle();
                    bundleObject.putInt(PropertyDataProvider._CURRENT_POS, position);
                    bundleObject.putInt(PropertyDataProvider._TOTAL_COUNT, PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getTotalCount());
                    bundleObject.putParcelable(PropertyDataProvider.DETAIL_KEY, PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getItemAt(position));
                    if (propertyCartSelected == true) {
                        bundleObject.putBoolean(PropertyDataProvider._IS_FIND_MATCHING_PROPERTY, propertyCartSelected);
                    } else {
                        bundleObject.putBoolean(PropertyDataProvider._IS_FIND_MATCHING_PROPERTY, matchingProperty);
                    }
                    myIntent.putExtras(bundleObject);
                    mActivity.startActivity(myIntent);
                    mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        }
    }

    /**
     * Resets both static modes, builds the default Available filter and publishes it, so the next
     * list opened starts unfiltered from page 0. Returning false leaves back handling to the
     * caller.
     */
    @Override
    public boolean onBackPressed() {
        matchingProperty = false;
        propertyCartSelected = false;
        mFilter = new PropertyListCurrentFilter(null, null, propertyStatuseList);
        PropertyFilterDataProvider.getInstance(mActivity.getApplicationContext()).setCurrentPropertyFilter(PropertyListFragment.this.mFilter);
        pageNo = 0;
        return false;
    }

    @Override
    public void viewShowPopUp(View view, PropertyDataItem mPropertyDataItem, int mPos) {
        showPopupMenu(view, mPropertyDataItem, mPos);
    }

    @Override
    public void showPricePopUp1(String title) {
    }

    /**
     * Builds each row's popup menu. Some items are always shown, and others follow the container's
     * permission flags and the item's state. Market sharing needs an empty property mode, a
     * connection and its permission. Mark-sold-or-rented needs its permission and an Available or
     * Inactive status, with a title matching the item's "Sale" or "Rent" type. The website entry
     * reads Share or Unshare from isPushToWebsite.
     */
    private void showPopupMenu(View view, PropertyDataItem mPropertyDataItem, int mPos) {
        String tag = (String) view.getTag();
        PopupMenu popup = new PopupMenu(mActivity, view);


        popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());
        popup.getMenu().findItem(R.id.menu_add).setTitle(getString(R.string.popup_CTA_find_matching_enquiry));
        popup.getMenu().findItem(R.id.menu_shareWithWebsite).setVisible(true);
        popup.getMenu().findItem(R.id.menu_facebook).setVisible(true);
        popup.getMenu().findItem(R.id.menu_activity_history).setVisible(true);
        popup.getMenu().findItem(R.id.menu_activity_siteVisit).setVisible(true);
        popup.getMenu().findItem(R.id.menu_cta_send_property_mail).setVisible(true);
        popup.getMenu().findItem(R.id.menu_cta_send_property_mail).setTitle(getString(R.string.cta_send_brochure_email));
        // An empty property mode means the item has no pending local add or edit. Combined with a
        // connection, that allows the market option.
        if (!Utils.isNotEmpty(mPropertyDataItem.getPropertyMode()) && NetworkStatus.getInstance(getActivity()).isOnline())
        {
            if (PropertiesContainerFragment.isRMarket) {
                popup.getMenu().findItem(R.id.menu_rmarket).setVisible(true);
            } else {
                popup.getMenu().findItem(R.id.menu_rmarket).setVisible(false);
            }
        }
        else
        {
            popup.getMenu().findItem(R.id.menu_rmarket).setVisible(false);
        }


        if (PropertiesContainerFragment.markAsSoldRented && Utils.isNotEmpty(mPropertyDataItem.getPropertyStatus())
                && (mPropertyDataItem.getPropertyStatus().equalsIgnoreCase(getString(R.string.property_filter_status_avilable)) ||
                    mPropertyDataItem.getPropertyStatus().equalsIgnoreCase(getString(R.string.property_filter_status_inactive)))) {
            popup.getMenu().findItem(R.id.menu_sold_rented).setVisible(true);
            if(mPropertyDataItem.getPropertyTxnType().equalsIgnoreCase("Sale"))
            {
                popup.getMenu().findItem(R.id.menu_sold_rented).setTitle(""+getString(R.string.markSold));
            }else if(mPropertyDataItem.getPropertyTxnType().equalsIgnoreCase("Rent"))
            {
                popup.getMenu().findItem(R.id.menu_sold_rented).setTitle(""+getString(R.string.markRented));
            }
        }else {
            popup.getMenu().findItem(R.id.menu_sold_rented).setVisible(false);
        }

        if (PropertiesContainerFragment.isShareWithWebsite) {
            popup.getMenu().findItem(R.id.menu_shareWithWebsite).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.menu_shareWithWebsite).setVisible(false);
        }
        if (PropertiesContainerFragment.isSiteVist) {
            popup.getMenu().findItem(R.id.menu_activity_siteVisit).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.menu_activity_siteVisit).setVisible(false);
        }

        if (PropertiesContainerFragment.isFindMatchingEnquiry) {
            popup.getMenu().findItem(R.id.menu_add).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.menu_add).setVisible(false);
        }
        if (PropertiesContainerFragment.isUpdate) {
            popup.getMenu().findItem(R.id.menu_edit).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.menu_edit).setVisible(false);
        }
        if (PropertiesContainerFragment.isDelete) {
            popup.getMenu().findItem(R.id.menu_delete).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.menu_delete).setVisible(false);
        }
            if(mPropertyDataItem.isPushToWebsite())
            {
                popup.getMenu().findItem(R.id.menu_shareWithWebsite).setTitle(getString(R.string.UnShareWithWebsite));
            }else {
                popup.getMenu().findItem(R.id.menu_shareWithWebsite).setTitle(getString(R.string.ShareWithWebsite));
            }

          if (PropertiesContainerFragment.isSendSinglePropertyEmail) {

             popup.getMenu().findItem(R.id.menu_cta_send_property_mail).setVisible(true);
          } else {
             popup.getMenu().findItem(R.id.menu_cta_send_property_mail).setVisible(false);
          }
        popup.getMenu().findItem(R.id.menu_property_cart).setVisible(true);
        popup.getMenu().findItem(R.id.menu_property_cart).setTitle(getString(R.string.enquiry_cart));
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each case closes the popup itself, except brochure email and website sharing,
                // which open their own dialogs.
                switch (item.getItemId()) {
                    case R.id.menu_edit:
                        popup.dismiss();
                        openPostpropertyEdit(mPropertyDataItem);
                        return true;

                    // Delete needs a connection. Residential properties need residential delete
                    // permission, and every other type is checked against commercial delete
                    // permission. showAlert asks for confirmation before deleteImagesFromServer
                    // runs.
                    case R.id.menu_delete:
                        if (!NetworkStatus.getInstance(getActivity()).isOnline()) {
                            ((RRCApplication) getActivity().getApplication()).showAlert(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), R.string.offline_message);
                        } else {
                            if (mPropertyDataItem.getProperty().getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_residenial))) {

                                if (PropertiesContainerFragment.isDeleteResidentialPro) {
                                    showAlert(getActivity(), "Delete", R.string.delete_property, mPropertyDataItem, mPos);
                                } else {
                                    Utils.showToast(getActivity(), getString(R.string.residentialAccessPer_Delete) + " " + getString(R.string.properties));
                                }
                            } else if (PropertiesContainerFragment.isDeleteCommercialPro) {
                                showAlert(getActivity(), "Delete", R.string.delete_property, mPropertyDataItem, mPos);
                            } else {
                                Utils.showToast(getActivity(), getString(R.string.commercialAccessPer_Delete) + " " + getString(R.string.properties));

                            }
                            popup.dismiss();
                        }
                        return true;
                    case R.id.menu_add:
                        Intent intent = new Intent(getActivity(), EnquiryListActivity_CTA.class);
                        ArrayList<PropertyDataItem> arrPropertyDataItem = new ArrayList<PropertyDataItem>();
                        arrPropertyDataItem.add(mPropertyDataItem);
                        intent.putParcelableArrayListExtra("property", arrPropertyDataItem);
                        startActivity(intent);
                        popup.dismiss();
                        return true;
                    case R.id.menu_activity_history:
                        Intent propertyHistory = new Intent(getActivity(), ModuleActivityHistory.class);
                        propertyHistory.putExtra(ActivityFilterDataProvider.ACTIVITY_HISTORY_TYPE, ActivityFilterDataProvider.FILTER_PROPERTY);
                        propertyHistory.putExtra(ActivityFilterDataProvider.ACTIVITY_MODULE_ID, mPropertyDataItem.getROW_ID());
                        startActivity(propertyHistory);
                        popup.dismiss();
                        return true;
                    case R.id.menu_rmarket:
                        Intent rmarket = new Intent(getActivity(), MarketEnguineActivity.class);
                        rmarket.putExtra("Module", "Property");
                        ArrayList<PropertyDataItem> arrPropertyDataItemRmarket = new ArrayList<PropertyDataItem>();
                        arrPropertyDataItemRmarket.add(mPropertyDataItem);
                        rmarket.putParcelableArrayListExtra(PropertyDataProvider.DETAIL_KEY, arrPropertyDataItemRmarket);
                        startActivity(rmarket);
                        popup.dismiss();
                        return true;
                    // The loader shown here is dismissed by the demand-match callback, which then
                    // opens the cart screen.
                    case R.id.menu_property_cart:
                        showLoader();
                        fetchDemandMatchFromPropertyRowID(getActivity(), mPropertyDataItem.getROW_ID());
                        popup.dismiss();
                        return true;

                    case R.id.menu_cta_send_property_mail:
                        ArrayList<PropertyDataItem> records = new ArrayList<PropertyDataItem>();
                        records.add(mPropertyDataItem);
                        callToAction(records);
                        return true;

                    case R.id.menu_shareWithWebsite:
                        validateShareWithWebsite(mPropertyDataItem);
                        return true;
                    // Posting needs both a website and a name. A missing website gets a hint, and
                    // a missing name does nothing.
                    case R.id.menu_facebook:
                        popup.dismiss();
                        String propertyname = mPropertyDataItem.getPropertyName();
                        String websites = mPropertyDataItem.getWebsites();
                        if(Utils.isNotEmpty(websites) && Utils.isNotEmpty(propertyname))
                        {
                            Intent intent1= new Intent(getActivity(), FacebookShare.class);
                            intent1.putExtra("image",mPropertyDataItem.getThumbnailUrl());
                            intent1.putExtra("propertid",mPropertyDataItem.getROW_ID());
                            intent1.putExtra("propertyname",propertyname);
                            intent1.putExtra("websites",websites);
                            startActivity(intent1);
                        }else if(Utils.isEmpty(websites) && Utils.isNotEmpty(propertyname)) {
                            Toast.makeText(getContext(), "Please share a website....", Toast.LENGTH_LONG).show();
                        }

                        return true;
                    // Site visits need create permission and a property ID. Without an ID, meaning
                    // the property has not reached the server yet, an alert asks for a sync first
                    // and the click is reported as not handled.
                    case R.id.menu_activity_siteVisit:
                        if (ActivityListFragment.isCreate) {
                            if(Utils.isNotEmpty(mPropertyDataItem.getPropertId()))
                            {

                                ArrayList<PropertyDataItem> arrPropertyDataItemForSiteVisit = new ArrayList<PropertyDataItem>();
                                arrPropertyDataItemForSiteVisit.add(mPropertyDataItem);
                                openActivityCreate(getString(R.string.activity_filter_type_site_visit), arrPropertyDataItemForSiteVisit);
                                popup.dismiss();

                            }else {
                                ((RRCApplication) (getActivity()).getApplication()).showOkCancelAlert(getActivity(),
                                        getActivity().getString(getActivity().getApplicationInfo().labelRes),
                                        R.string.offline_data_message, true);
                                return false;
                            }
                            return true;
                        } else {
                            Utils.showToast(getActivity(), "" + getString(R.string.activity_list_no_permission_create));
                            return false;
                        }

                    // markAsSoldOrRented saves the change and reloads the list itself.
                    case R.id.menu_sold_rented:
                        markAsSoldOrRented(mPropertyDataItem);
                        popup.dismiss();
                        return true;
                }
                return false;
            }
        });

        popup.show();
    }



    /**
     * Looks for an installed app whose package starts with "com.twitter.android" and sends the
     * intent straight to it. If none is found, the browser opens the tweet intent page with the
     * message URL-encoded as the text parameter, and a toast reports the missing app.
     */
    private void shareTwitter(String message) {
        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        tweetIntent.putExtra(Intent.EXTRA_TEXT, "http://listings.example/property/1001");
        tweetIntent.setType("text/plain");

        PackageManager packManager = getContext().getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        boolean resolved = false;
        for(ResolveInfo resolveInfo: resolvedInfoList){
            if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
                tweetIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name );
                resolved = true;
                break;
            }
        }
        if(resolved){
            startActivity(tweetIntent);
        }else{
            Intent i = new Intent();
            i.putExtra(Intent.EXTRA_TEXT, message);
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + urlEncode(message)));
            startActivity(i);
            Toast.makeText(getContext(), "Twitter app isn't found", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Encodes as form data, so "a b&c" becomes "a+b%26c". The Java platform always supports UTF-8,
     * and the catch returns an empty string only as a formality.
     */
    private String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf(TAG, "UTF-8 should always be supported", e);
            return "";
        }
    }

    /**
     * Wraps the value in single quotes and doubles every quote inside, so it forms one SQL string
     * literal: it's becomes 'it''s'. String.valueOf turns null into the four letters null inside
     * quotes.
     */
    private static String toLiteral(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    private void openActivityCreate(String ActivityType, PropertyDataItem mPropertyDataItem) {
        Intent i = new Intent(getActivity(), ActivityCreateActivity.class);
        ArrayList<PropertyDataItem> arrPropertyDataItem = new ArrayList<PropertyDataItem>();
        arrPropertyDataItem.add(mPropertyDataItem);
        i.putParcelableArrayListExtra("property", arrPropertyDataItem);
        i.putExtra(ActivityCreateActivity.ACTIVITY_TYPE_SEL, "" + ActivityType);
        i.putExtra("_ACTIVITY_MODE", "" + RRCConstants.entity_Mode.ADD);
        startActivity(i);
    }

    /**
     * Takes the whole list as the "property" extra. The site-visit popup entry uses this overload.
     */
    private void openActivityCreate(String ActivityType, ArrayList<PropertyDataItem> arrPropertyDataItem) {
        Intent i = new Intent(getActivity(), ActivityCreateActivity.class);
        i.putParcelableArrayListExtra("property", arrPropertyDataItem);
        i.putExtra(ActivityCreateActivity.ACTIVITY_TYPE_SEL, "" + ActivityType);
        i.putExtra("_ACTIVITY_MODE", "" + RRCConstants.entity_Mode.ADD);
        i.putExtra("_ACTIVITY_MODE", "" + RRCConstants.entity_Mode.ADD);
        startActivity(i);
    }

    /**
     * A property already on the website is withdrawn straight away, with no dialog. Otherwise the
     * share dialog opens first.
     */
    void validateShareWithWebsite(PropertyDataItem mPropertyDataItem) {
        if (mPropertyDataItem.isPushToWebsite()) {
            ShareWithWebsiteEntity shareWithWebsite = new ShareWithWebsiteEntity<>(getActivity(), mPropertyDataItem.getProperty(), "UnShare");
            shareWithWebsite.setUnShare();
        } else {
            ShareWithWebsiteEntity shareWithWebsite = new ShareWithWebsiteEntity<>(getActivity(), mPropertyDataItem.getProperty(), "Share");
            shareWithWebsite.showDialog();
        }
    }


    /**
     * Sets the status to sold for "Outright" deals and to rented for "Lease" deals. Other deal
     * types keep their status but still get a new timestamp. A parent project found by ID in the
     * local database is stamped as well. Online, the property is posted to the server and saved
     * locally. Offline, both records are marked EDIT unless they are still in ADD mode, so a later
     * sync sends them. The list then reloads from the current page.
     */
    void markAsSoldOrRented(PropertyDataItem mPropertyDataItem)
    {
        Property property = mPropertyDataItem.getProperty();
        Project project = null;
        if(property.getPropertyTxnType().equalsIgnoreCase("Outright"))
        {
            property.setPropertyStatus(""+getString(R.string.property_filter_status_sold));
        }
        else if(property.getPropertyTxnType().equalsIgnoreCase("Lease"))
        {
            property.setPropertyStatus(""+getString(R.string.property_filter_status_rented));
        }
        property.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());

        if(Utils.isNotEmpty(property.getParRowID())) {
            IDao<Project> projectDao = new DatabaseDao<>(Project.class, getActivity().getApplicationContext());
            // The parent row ID is quoted through toLiteral so it forms a single SQL string value.
            String query = "SELECT * FROM project where id=" + toLiteral(property.getParRowID());
            Parameters params = new Parameters(query, "project");
            List<Project> listProject = projectDao.select(params, null);
            if (Utils.isNotEmpty(listProject) && Utils.isNotEmpty(listProject.get(0))){
                property.setProject(listProject.get(0));
                listProject.get(0).setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
                 project = listProject.get(0);
            }
        }

        if(Utils.isNotEmpty(project)) {
            project.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
        }
        if (NetworkStatus.getInstance(getActivity()).isOnline()) {

            ShareWithWebsiteEntity shareWithWebsite = new ShareWithWebsiteEntity<>(getActivity(), property, "SoldRented");
            shareWithWebsite.postData(property);

           IDao<Property> propertyDao = new DatabaseDao<>(Property.class, getActivity());
           propertyDao.insert(property, null);
            if (Utils.isNotEmpty(project)) {
                IDao<Project> projectDao = new DatabaseDao<>(Project.class, getActivity().getApplicationContext());
                projectDao.insert(project, null);
            }

        }else
        {
            // A record still in ADD mode keeps that mode so a later sync creates it instead of
            // updating it.
            if(!property.getPropertyMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                property.setPropertyMode("" + RRCConstants.entity_Mode.EDIT);
            }
            if (Utils.isNotEmpty(project)) {
                project.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
                if (!project.getProjectMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                    project.setProjectMode("" + RRCConstants.entity_Mode.EDIT);
                }
                IDao<Project> projectDao = new DatabaseDao<>(Project.class, getActivity().getApplicationContext());
                projectDao.insert(project, null);
            }
            IDao<Property> propertyDao = new DatabaseDao<>(Property.class, getActivity());
            propertyDao.insert(property, null);
            Toast.makeText(getActivity(), "Property is successfully updated.", Toast.LENGTH_SHORT).show();
        }

        PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
        ((RRCApplication) (mActivity.getApplicationContext())).show(mActivity, mActivity.getString(mActivity.getApplicationInfo().labelRes), "");
        PropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true);
    }
    /**
     * Editing is checked separately for residential and commercial types. A property of any other
     * type opens nothing. Request code 2 makes onActivityResult reload after the edit.
     */
    void openPostpropertyEdit(PropertyDataItem propertyItem) {

        if (propertyItem.getProperty().getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_residenial))) {

            if (PropertiesContainerFragment.isUpdateResidentialPro) {
                Intent intent = new Intent(getActivity(), PostPropertyActivity.class);
                Bundle bundleObject = new Bundle();
                bundleObject.putParcelable(PropertyDataProvider.DETAIL_KEY, propertyItem);
                bundleObject.putString("_PREOPERTY_MODE", "" + RRCConstants.entity_Mode.EDIT);
                intent.putExtras(bundleObject);
                startActivityForResult(intent, 2);
            } else {
                Utils.showToast(getActivity(), getString(R.string.residentialAccessPer_Edit) + " Properties");
            }
        } else if (propertyItem.getProperty().getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_commercial))) {
            if (PropertiesContainerFragment.isUpdateCommercialPro) {
                Intent intent = new Intent(getActivity(), PostPropertyActivity.class);
                Bundle bundleObject = new Bundle();
                bundleObject.putParcelable(PropertyDataProvider.DETAIL_KEY, propertyItem);
                bundleObject.putString("_PREOPERTY_MODE", "" + RRCConstants.entity_Mode.EDIT);
                intent.putExtras(bundleObject);
                startActivityForResult(intent, 2);
            } else {
                Utils.showToast(getActivity(), getString(R.string.commercialAccessPer_Edit) + " Properties");

            }
        }
    }

    /**
     * A property with a server row ID is deleted remotely first, and the local row goes only after
     * that call succeeds. A property without one only exists locally, so the local delete runs at
     * once.
     */
    private void deleteProperty(final PropertyDataItem propertyItem, final int mPos) {
        System.out.println("Delete::"+propertyItem.getROW_ID());
        if (Utils.isNotEmpty(propertyItem.getROW_ID())) {
            IDao<Property> iDao = new RemoteDao<>(Property.class, getActivity().getApplicationContext());
            iDao.delete("where e.rowID=" + toLiteral(propertyItem.getROW_ID()), new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    ((RRCApplication) getActivity().getApplication()).dismiss();
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string._delete_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void callback(Object response) {
                    Log.e("DELETE SUCCESS:", "DELETE SUCCESS");
                    Utils.FirebaseAnalyticsEvents("Delete_Property", SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"), "Deleting Property-" + propertyItem.getROW_ID(), 1);
                    deletePropertyfromDB(propertyItem, mPos);

                }
            });
        } else {
            deletePropertyfromDB(propertyItem, mPos);
        }
    }

    /**
     * Deletes by server row ID when there is one, and by local ID otherwise. It then dismisses the
     * loader and removes the row at mPos from the adapter, so the list changes without a reload.
     */
    private void deletePropertyfromDB(PropertyDataItem mPropertyDataItem, int mPos) {
        IDao<Property> empDaoProperty = new DatabaseDao<>(Property.class, getActivity());

        if (Utils.isNotEmpty(mPropertyDataItem.getROW_ID())) {
            empDaoProperty.delete("delete from property where (ROW_ID = " + toLiteral(mPropertyDataItem.getROW_ID()) + ")", null);
        } else {
            empDaoProperty.delete("delete from property where (id =" + toLiteral(mPropertyDataItem.getId()) + ")", null);
        }
        ((RRCApplication) getActivity().getApplication()).dismiss();
        Toast.makeText(getActivity(), "Property " + getActivity().getResources().getString(R.string._deleted_success), Toast.LENGTH_SHORT).show();
        ((RecyclerViewAdapter) recyclerView.getAdapter()).removeItem(mPos);
    }

    /**
     * Entry point after the delete is confirmed. It needs a connection, and offline it does
     * nothing. Attachments go before the property: remotely by parent row ID for a synced
     * property, otherwise from the local attachment table by property ID. Each path then calls
     * deleteProperty.
     */
    private void deleteImagesFromServer(final PropertyDataItem propertyItem, final int mPos) {
        if (NetworkStatus.getInstance(getActivity()).isOnline()) {
            ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "Deleting Property....please wait");
            if (Utils.isNotEmpty(propertyItem.getProperty().getRowID())) {
                IDao<Attachment> iDao = new RemoteDao<>(Attachment.class, getActivity().getApplicationContext());
                iDao.delete("where e.parRowId=" + toLiteral(propertyItem.getProperty().getRowID()), new RemoteServiceCallback() {
                    @Override
                    public void error(Throwable response) {
                        ((RRCApplication) getActivity().getApplication()).dismiss();
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string._delete_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void callback(Object response) {

                        deleteProperty(propertyItem, mPos);

                    }
                });
            } else {
                if (Utils.isNotEmpty(propertyItem.getId())) {
                    IDao<Attachment> empDaoAttachment = new DatabaseDao<>(Attachment.class, getActivity());
                    empDaoAttachment.delete("delete from attachment a where a.property_id = " + toLiteral(propertyItem.getId()), null);
                }
                deleteProperty(propertyItem, mPos);
            }
        }
    }

    /**
     * Reuses the dialogDelete field, replacing any earlier dialog held there. Both buttons only
     * close it.
     */
    public void showAlertFacebookSuccess(Context context,String title) {
        dialogDelete = new Dialog(context);
        dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_delete_contact, null);
        TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
        txtvwTitle.setText("" + title);
        TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
        txtvwOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * When the Facebook app package is installed, Ok first opens a plain-text chooser and pops the
     * fragment back stack. In every case it then registers the share callback and shows the SDK's
     * link share dialog.
     */
    public void showAlertFacebookSharing(Context context,String title, PropertyDataItem propertyItem) {
        dialogDelete = new Dialog(context);
        dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_delete_contact, null);
        TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
        txtvwTitle.setText("" + title);
        TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
        txtvwOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasPackage = false;
                hasPackage = isPackageInstalled(FacebookSdk.getApplicationContext(), "com.facebook.katana");
                if (hasPackage) {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "http://listings.example/property/1001");
                    startActivity(Intent.createChooser(sharingIntent, "Facebook"));
                    getActivity().getFragmentManager().popBackStack();
                }
                shareDialog.registerCallback(callbackManager, callback);
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("http://listings.example/property/1001"))
                        .build();

                shareDialog.show(content);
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
     * Confirmation before deletion. The title shown comes from the string resource, not from the
     * title argument. Ok starts the attachment-then-property deletion chain.
     */
    public void showAlert(Context context, String title, int offlineMessage, final PropertyDataItem propertyItem, final int mPos) {
        dialogDelete = new Dialog(context);
        dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_delete_contact, null);
        TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
        txtvwTitle.setText("" + getString(offlineMessage));
        TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
        txtvwOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImagesFromServer(propertyItem, mPos);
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

    public static ArrayList<SponsoredListing> getSPList() {
        return SPList;
    }

    private void setSPList(ArrayList<SponsoredListing> SPList) {
        PropertyListFragment.SPList = SPList;
    }

    /**
     * Background task that asks the agent server for sponsored listings that fit the current
     * filter. doInBackground returns as soon as the request is sent, and the result is handled in
     * the callback. Each JSON record's keys are copied as strings into a map and inflated into a
     * SponsoredListing. An empty SponsoredListing is always added at the end as a last cell.
     */
    private class fetchSponsoredList extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(final String... params) {
            Map<String, String> entityMap = new HashMap<String, String>();
            entityMap.put("setAdminAuth", "true");
            entityMap.put("action", "getGlobalAgentDetails");
            entityMap.put("filterApplied", "Yes");
            entityMap.put("searchJson", makeSearchRequest(mFilter));
            IAction fetchAct = new RemoteAction(mActivity, "callAgentServer", "callAgentServer");
            fetchAct.execute(entityMap, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    Log.i("ERROR", "");
                }

                @Override
                public void callback(Object response) {
                    try {
                        JSONArray array = new JSONArray((String) response);
                        Map<Object, Object> attrMap = new HashMap<>();
                        SPList = new ArrayList<>();
                        for (int count = 0; count < array.length(); count++) {
                            SponsoredListing obj = new SponsoredListing();
                            JSONObject record = (JSONObject) array.get(count);
                            Iterator<String> keys = record.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                attrMap.put(key, record.optString(key));
                            }
                            obj.inflate(attrMap);
                            SPList.add(obj);
                        }
                        SponsoredListing objLastCell = new SponsoredListing();
                        SPList.add(objLastCell);
                        setSPList(SPList);
                        Log.i("Responce", "" + attrMap.size());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            });
            return "";

        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Wraps the filter's non-empty fields in a one-element JSON array under "searchJson". A "Sale"
     * transaction is sent as "Outright", and other values pass through unchanged. A residential
     * sale filter gives
     * [{"searchJson":{"postType":"property","propertyType":…,"propertyTxnType":"Outright"}}], with
     * key order left to the HashMap. A serialisation failure returns null.
     */
    private String makeSearchRequest(PropertyListCurrentFilter mFilter) {
        ObjectMapper mapper = new ObjectMapper();
        String str = null;
        try {


            Map<Object, Object> SearchRootMap = new HashMap<>();
            Map<Object, Object> attrMap = new HashMap<>();
            attrMap.put("postType", "property");
            if (Utils.isNotEmpty(mFilter.getPropertyType())) {
                attrMap.put("propertyType", mFilter.getPropertyType());
            }
            if (Utils.isNotEmpty(mFilter.getPropertyTransType())) {
                if (mFilter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                    attrMap.put("propertyTxnType", "Outright");
                } else {
                    attrMap.put("propertyTxnType", mFilter.getPropertyTransType());
                }
            }
            if (Utils.isNotEmpty(mFilter.getPropertySubType())) {
                attrMap.put("propChildType", mFilter.getPropertySubType());
            }
            if (Utils.isNotEmpty(mFilter.getFurnished())) {
                attrMap.put("furniture", mFilter.getFurnished());
            }
            if (Utils.isNotEmpty(mFilter.getLocation())) {
                attrMap.put("propertyLocality", mFilter.getLocation());
            }
            if (Utils.isNotEmpty(mFilter.getBedrooms())) {
                attrMap.put("noOfBedroom", mFilter.getBedrooms());

            }

            SearchRootMap.put("searchJson", attrMap);
            str = mapper.writeValueAsString(SearchRootMap);
            str = "[" + str + "]";
        } catch (JsonProcessingException ex) {
            ex.printStackTrace();
        }
        return str;
    }


    /**
     * Clears the static matching flag so the next instance starts in normal mode unless built for
     * matching.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        matchingProperty = false;
    }

    /**
     * Shared by showAlert and both Facebook dialog methods. Each call replaces whatever dialog was
     * there before.
     */
    Dialog dialogDelete;
    Dialog dialoShare;
    boolean wantToSendImage;
    /**
     * The last share helper, created in showPricePopUp. onResume uses its file paths, and the
     * share prompt calls it again to send the images.
     */
    RRShareHelper helper;
    /**
     * Ok resends through the same helper with images turned on and false as the second argument.
     * Close only dismisses the dialog.
     */
    public void showAlertForShare(Context context, String title, int offlineMessage) {
        dialoShare = new Dialog(context);
        dialoShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_share_layout, null);
        TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
        txtvwTitle.setText("" + getString(offlineMessage));
        TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
        txtvwOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wantToSendImage = true;
                helper.share(wantToSendImage,false);
                dialoShare.cancel();

            }
        });
        TextView txtvwCancel = (TextView) view.findViewById(R.id.xtxtvwClose);
        txtvwCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoShare.dismiss();
            }
        });
        dialoShare.setContentView(view);
        dialoShare.show();
    }

    /**
     * Fetches a property's images off the main thread through a remote attachment query on its row
     * ID. An empty list shows a toast. A non-empty list opens the gallery screen with the list as
     * a parcelable extra. A null response shows both toasts.
     */
    class FetchImageFromServerTask extends AsyncTask<Void, Void, Void> {
        PropertyDataItem objPropertyDataItem;
        FetchImageFromServerTask(PropertyDataItem objPropertyDataItem){
            this.objPropertyDataItem = objPropertyDataItem;
        }

        @Override protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override protected Void doInBackground(Void... arg0) {
            fetchImages(objPropertyDataItem);
            return null;
        }

        private void fetchImages(PropertyDataItem objPropertyDataItem) {
            IDao<Attachment> attDao = new RemoteDao<Attachment>(Attachment.class,getActivity().getApplicationContext());
            String query = "select a.parRowId as parRowId, a.saveFilePath as saveFilePath, a.thumbnailSaveFilePath as thumbnailSaveFilePath, a.description as description,a.rowID as rowID from VAttachment a where a.parRowId=" + toLiteral(objPropertyDataItem.getROW_ID()) ;
            Parameters params=new Parameters(query,"attachment", "0", "1", "","","","");
            attDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                        mImages = (List<Attachment>) response;
                        if (mImages == null || mImages.size() <= 0) {
                            Toast.makeText(getActivity(), "No Images are available", Toast.LENGTH_SHORT).show();
                        }
                        if(mImages != null ){
                                if (mImages.size() > 0) {
                                    Intent myIntent = new Intent(getActivity(), PropertyGalleryActivity.class);
                                    myIntent.putParcelableArrayListExtra("imagelist", (ArrayList<? extends Parcelable>) mImages);
                                    getActivity().startActivity(myIntent);
                                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                        }else {
                            Toast.makeText(getActivity(), "No more Images avilable", Toast.LENGTH_SHORT).show();
                        }

                }

                @Override
                public void error(Throwable response) {
                }
            });
        }
    }

    /**
     * Runs whenever this fragment's menu is shown or hidden. Becoming visible resets it to the
     * default Available filter, sets the type from the retrieve flags and publishes that filter
     * when attached. refreshPropertyList then reads the filter back and starts a full reload from
     * page 0.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if(menuVisible)
        {
            mFilter = new PropertyListCurrentFilter(null, null, propertyStatuseList);
            if (getActivity() != null) {
                PropertyDataProvider.getInstance(getActivity().getApplicationContext()).setParentActivity(getActivity());
                PropertyDataProvider.getInstance(getActivity().getApplicationContext()).addCallbackListerner(mAdapterCallback);
                if (PropertiesContainerFragment.isRetriveResidentialPro == true && PropertiesContainerFragment.isRetriveCommercialPro == true) {
                    mFilter = new PropertyListCurrentFilter(null, null, propertyStatuseList);
                } else if (PropertiesContainerFragment.isRetriveResidentialPro == true) {
                    mFilter.setPropertyType("" + getString(R.string.filter_chk_residenial));
                } else if (PropertiesContainerFragment.isRetriveCommercialPro == true) {
                    mFilter.setPropertyType("" + getString(R.string.filter_chk_commercial));
                }
                updateCurrentFilter();
            }
            refreshPropertyList();

        }
    }
    /**
     * Reloads from page 0 with a fresh page size and the filter stored in
     * PropertyFilterDataProvider. Both the previous total and the fully-loaded flag are cleared
     * first, so the answer replaces the list.
     */
    private void refreshPropertyList(){
        if(Utils.isNotEmpty(mActivity)) {
            mPageSize = PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentPagesize();
            mFilter = PropertyFilterDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentFilter();
            updateCurrentFilter();
            PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
            pageNo = 0;
            bIsDataFullyLoaded = false;
            ((RRCApplication) (mActivity.getApplicationContext())).show(mActivity, mActivity.getString(mActivity.getApplicationInfo().labelRes), "");
            PropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true);
        }

    }
    /**
     * Contact and enquiry filters belong to other modules, and this list does nothing with them.
     */
    @Override
    public void applyFilter(ContactDataProvider.ContactFilterProvider filter) {

    }
    @Override
    public void applyFilter(EnquiryFilterDataProvider.EnquiryCurrentFilter filter) {

    }

    //this is used to refresh property list...when ever filter is applied
    @Override
    public void applyFilter(PropertyListCurrentFilter filter) {
        // The incoming filter replaces mFilter completely, and paging restarts from page 0.
        mFilter = filter;
        pageNo = 0;
        bIsDataFullyLoaded = false;
        PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
        updateCurrentFilter();
        showLoader();
        PropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);
        propertiesFromKeyWordSearch = true;

    }
    /**
     * Pull-to-refresh also tells the adapter that data is not fully loaded, so the end of the list
     * shows as loading again.
     */
    @Override
    public void onRefresh() {
        pageNo = 0;
        bIsDataFullyLoaded = false;
       PropertyDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(false);
        PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
        updateCurrentFilter();
        showLoader();
        PropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);

    }


    /**
     * Bottom-detection listener based on item counts. While loading, it waits until the item count
     * exceeds the provider's previous total, then records that total. It then requests the next
     * page when the rows not yet reached are within two of the first visible position. For
     * example, with a total of 20, 8 visible and the first visible at 10, 20 minus 8 is 12, which
     * is at most 10 plus 2, so a new page is requested.
     */
    private class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
        private boolean loading = true;
        private int visibleThreshold = 2;
        int firstVisibleItem, visibleItemCount, totalItemCount;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = recyclerView.getLayoutManager().getItemCount();
            firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            previousTotal = PropertyDataProvider.getInstance(mActivity).getPreviousTotal();

            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(totalItemCount);
                }
            }
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                Log.i("...", "end called");
                pageNo = pageNo + 1;
                showLoader();
                PropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true);
                loading = true;
            }
        }

    }

    /**
     * Fetches from the server every enquiry already linked to this property. Enquiry row IDs that
     * are not empty are collected, and the cart screen opens in property mode with them. The list
     * work is posted to the UI thread with runOnUiThread.
     */
    public void fetchDemandMatchFromPropertyRowID(final Context mContext, final String propertyId) {
        StringBuilder query = new StringBuilder();
        IDao<DemandMatch> actDao = new RemoteDao<>(DemandMatch.class, (RRCApplication) mContext.getApplicationContext());
        query.append("select e.rowID as rowID,e.lastUpd as lastUpd,e.property.rowID as propertyID, e.enquiry.rowID as enquiryID from VRRDemandMatch e  where e.property.rowID=" + toLiteral(propertyId));
        Log.i("DEmandMAtch_EnquiryCart",query.toString());
        final Parameters params = new Parameters(query.toString(), "demandMatch", "50", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                demandMatch = (List<DemandMatch>) response;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            ArrayList<String> arrEnquiryIds = new ArrayList<String>();
                            for (int i = 0; i < demandMatch.size(); i++) {
                                if (Utils.isNotEmpty(demandMatch.get(i).getEnquiry().getRowID())) {
                                    arrEnquiryIds.add(demandMatch.get(i).getEnquiry().getRowID());
                                }
                            }
                            Intent intentCart = new Intent(getActivity(), PropertyEnquiryCartActivity.class);
                            intentCart.putExtra("CartType", PropertyEnquiryCartHelper.cartType_Property);
                            intentCart.putExtra("PropertyId", propertyId);
                            intentCart.putExtra("EnquirySelectedRowID", arrEnquiryIds);
                            startActivity(intentCart);

                    }
                });
            }

            @Override
            public void error(Throwable response) {
                Log.i("Enquiry Cart", "" + response.toString());
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                Toast.makeText(getActivity(), "Error fetching Enquiry Cart details", Toast.LENGTH_SHORT).show();
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
            }
        });
    }
    Context context;
    /**
     * Sends the property ID, module name and device ID to the "customField" remote action after
     * clearing the network manager instance. The response is shown in a toast. An error whose
     * message is "Authentication failed" gets a credentials toast, and any other error gets a
     * retry toast.
     */
    private void getCustomFields(String propertyID) {
        final HashMap<String, String> hm = new HashMap<>();
        hm.clear();
        if (propertyID != null) {

            hm.put("propertyId", new String(propertyID));
            hm.put("queryModule","property");
            hm.put("mobileDeviceID", Utils.getUniqueDeviceId(context));
            RRNetworkManager.getInstance(context);

                RRNetworkManager.clearInstance(context);

            final IAction updateActt = new RemoteAction(context, "customField", "customField");
            updateActt.execute(hm, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    Toast.makeText(context, "response: "+response, Toast.LENGTH_LONG).show();
                }
                @Override
                public void error(Throwable exception) {
                    ((RRCApplication) (FacebookSdk.getApplicationContext())).dismiss();
                    cancelLoader();
                    if (Utils.isNotEmpty(exception.getLocalizedMessage()) && exception.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                        Toast.makeText(context, "Invalid Username or Password...", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
    /**
     * Result of the SDK share dialog, registered in showAlertFacebookSharing. Success shows a
     * confirmation dialog and logs out of the Facebook login, while cancel and error are only
     * logged.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            showAlertFacebookSuccess(mActivity,"Successfully Posted");
            Log.v("facebook", "Successfully posted");
            Toast.makeText(getActivity(), "Successfully Posted", Toast.LENGTH_LONG);
            LoginManager.getInstance().logOut();
        }

        @Override
        public void onCancel() {
            Log.v(TAG, "Sharing cancelled");
        }

        @Override
        public void onError(FacebookException e) {
            Log.v(TAG, e.getMessage());
        }
    };
    /**
     * Asks whether to include prices, choosing Yes or No. On Ok, choice 1 turns price sharing off,
     * and choice 0 or no choice (2) keeps it on. More than one selected item goes to a multi-share
     * with subject "Property Details" and a body built from each item's name and comments. Exactly
     * one goes to a single share without images.
     */
    public void showPricePopUp(String title) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mActivity,android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(mActivity);
        }
        builder.setTitle(title);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(priceConfigOption == 0){
                    isPriceShared = true;
                }else if(priceConfigOption == 1){

                    isPriceShared = false;
                }else {
                    isPriceShared = true;
                }

                System.out.println("Price share :" +isPriceShared);
                List<Integer> selectedItemPositions = adapter.getSelectedItems();
                int currPos = 0;
                ArrayList<PropertyDataItem>records = new ArrayList<PropertyDataItem>();
                StringBuilder subject = new StringBuilder();
                StringBuilder body = new StringBuilder();
                subject.append("Property Details");
                for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                    currPos = selectedItemPositions.get(i);
                    // Items are appended from the last selection to the first. Items A and B with
                    // comments x and y give "B\ny\nA\nx\n".
                    body.append(adapter.getItem(currPos).getPropertyName()).append("\n").append(adapter.getItem(currPos).getComments()).append("\n");
                    records.add(adapter.getItem(currPos));

                }

                if (selectedItemPositions.size() > 1) {
                    helper = new RRShareHelper(mActivity, subject.toString(), body.toString(), null,records);
                    helper.sharemultiple(isPriceShared);
                } else {
                    // currPos holds the last position read by the loop, which for a single
                    // selection is that one item.
                    helper = new RRShareHelper(mActivity, adapter.getItem(currPos).getPropertyName(), adapter.getItem(currPos).getComments(), null,adapter.getItem(currPos));
                    wantToSendImage = false;
                    helper.share(wantToSendImage,isPriceShared);

                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                priceConfigOption = arg1;
            }
        });
        builder.show();

    }

    /**
     * Returns false only when the package manager throws NameNotFoundException for the package.
     */
    public static boolean isPackageInstalled(Context c, String targetPackage) {
        PackageManager pm = c.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
    /**
     * Same check as isPackageInstalled but asks for activity info. The result is boxed and unboxed
     * on return.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = mActivity.getPackageManager();
        Boolean status = true;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            status = false;
        }
        return status;
    }

    /**
     * Turns raw touches into selection and long-press actions. A confirmed single tap on a normal
     * item goes to onClick, which toggles selection only during action mode. A restricted (fudged)
     * item opens its gallery when the custom-list setting is "true", and otherwise shows a
     * permission toast. After a tap, an open action mode with nothing selected is closed.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (adapter.getItemCount() == 0) {
                return super.onSingleTapConfirmed(e);
            }
            // A tap between rows finds no view, getChildPosition returns a negative index, and the
            // item lookup is skipped.
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            int idx = recyclerView.getChildPosition(view);
            if (idx >= 0) {
                PropertyDataItem item = adapter.getItem(idx);
                if (!item.isFudged()) {
                    if (view != null) {
                        onClick(view);
                    }
                } else if (VSetUp.getInstance().getIsCustomPropertyList().equalsIgnoreCase("true")) {
                    new FetchImageFromServerTask(item).execute();
                } else {
                    Utils.showToast(getActivity(), "Sorry you do not have permission to view property details. Please contact your manager.");
                }
            }
            if (actionMode != null && adapter.getSelectedItemCount() == 0) {
                actionMode.finish();
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (adapter.getItemCount() == 0) {
                super.onLongPress(e);
            } else {
                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (actionMode == null) {
                    int idx = recyclerView.getChildPosition(view);
                    if (idx >= 0) {
                        PropertyDataItem item = adapter.getItem(idx);
                        if (!item.isFudged()) {
                            actionMode = mActivity.startActionMode(PropertyListFragment.this);
                            myToggleSelection(idx);
                        } else {
                            Utils.showToast(getActivity(), "Sorry you do not have permission to view property details. Please contact your manager.");
                        }
                        Utils.vibratePhone(getActivity());
                    }
                    super.onLongPress(e);
                }
            }
        }
    }
}
