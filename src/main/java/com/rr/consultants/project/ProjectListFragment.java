/*
 * Shows projects as a paged RecyclerView fed by the ProjectDataProvider singleton, which loads
 * pages for the current filter, sort order and page number and reports back through an
 * AdapterCallback. On creation the fragment settles its filter, registers its adapter and callback
 * with the provider, and reads ACL permissions on a background task whose completion loads page 0.
 * Scrolling near the end requests the next page, while sort, filter, refresh and child-screen
 * results reset paging and reload. Long press opens a multi-select action mode, and each row's
 * popup offers edit, delete, website sharing, site visit and image-sync actions gated by static
 * permission flags.
 */
package com.rr.consultants.project;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.activity.ActivityCreateActivity;
import com.rr.consultants.activity.dataprovider.ActivityFilterDataProvider.ActivityListCurrentFilter;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.base.NavDrawerListAdapter;
import com.rr.consultants.calltoaction.CallToActionEntity;
import com.rr.consultants.calltoaction.ShareWithWebsiteEntity;
import com.rr.consultants.calltoaction.SyncProjectImagesToProperty;
import com.rr.consultants.groups.GroupHandler;
import com.rr.consultants.groups.GroupListActivity;
import com.rr.consultants.keywordsearch.KeywordSearchAvtivity;
import com.rr.consultants.keywordsearch.LoadProjectContactActFragmentsActivity;
import com.rr.consultants.marketengine.MarketEnguineActivity;
import com.rr.consultants.model.AclModuleValue;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.project.ProjectDataProvider.ProjectListCurrentSortorder;
import com.rr.consultants.project.ProjectDataProvider.ProjectListingCurrentPagesize;
import com.rr.consultants.project.ProjectFilterDataProvider.ProjectListCurrentFilter;
import com.rr.consultants.projectdetails.ProjectDetailsActivity;
import com.rr.consultants.property.DividerItemDecoration;
import com.rr.consultants.property.PropertyFilterActivity;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.service.AlarmOfflineSyncReceiver;
import com.rr.consultants.service.OfflineDataSyncService;
import com.rr.consultants.share.RRShareHelperProject;
import com.rr.consultants.utils.AdapterCallback;
import com.rr.consultants.utils.Component;
import com.rr.consultants.utils.ComponentAdapter;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Serves as its own touch interceptor (to feed a gesture detector), swipe-refresh listener,
 * action-mode callback, row-event listener for the project adapter and filter handler for the
 * keyword-search host, so most user input for the list arrives at methods of this one class.
 */
public class ProjectListFragment extends BaseFragment implements
		RecyclerView.OnItemTouchListener, View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, android.view.ActionMode.Callback,
		RecyclerViewProjectAdapter.RecycleListListener,
		LoadProjectContactActFragmentsActivity.FilterHandler {

	/**
	 * Screen name reported through Utils.FirebaseAnalytics each time the fragment attaches.
	 */
	private static final String SCREEN_NAME = "Project_List";

	/**
	 * Adapter for the phone-number picker; replaced every time viewClicked builds a new contact
	 * list and handed straight to showCustomDialog.
	 */
	static ComponentAdapter array_adapter1;
	public static List<Client> devloperContact;
	/**
	 * Contact-picker dialog, recreated on every showCustomDialog call, so only the most recently
	 * opened picker is referenced here.
	 */
	private static Dialog list_dialog;
	/**
	 * Maps a picker label to a dialable number; getListForItem clears it first, so it only ever
	 * holds the contacts of the project last tapped, and being a HashMap it gives no fixed order
	 * for the picker rows.
	 */
	private static HashMap<String, String> contactNumbers = new HashMap<>();

	/**
	 * Created in onAttach, which runs before onCreateView, so it already exists when the
	 * RecyclerView and the provider receive it.
	 */
	private RecyclerViewProjectAdapter adapter;
	private Dialog dialogShare;

	private NavDrawerListAdapter navAdapter;
	NavDrawerListAdapter.drawerListListener drawerListListenerItem;
	/**
	 * Non-null exactly while multi-select mode is open: set by onLongPress, cleared by
	 * onDestroyActionMode; taps only toggle selection while it is set.
	 */
	private ActionMode actionMode;
	private String mActionModeTitle;
	private GestureDetectorCompat gestureDetector;
	private TextView mActionModeTitleTextView;
	private ImageView mActionImageView;
	private ImageView mActionCallToAction;
	private LinearLayout mSortLinearLayout;
	private TextView mSortTextView;
	private TextView mFilterTextView;
	/**
	 * Static so the list's error and background views can be reached outside an instance; every
	 * onCreateView reassigns them to the newest inflated layout.
	 */
	public static LinearLayout mProjectListErrorLinearLayout;
	public static LinearLayout mprojectListBgLinearLayout;
	public static TextView mErrorMsgTextView;
	private TextView mErrorSymbolTextView;

	/**
	 * Built in onAttach and registered with the provider in onCreateView; this is how load
	 * results, empty results, end of data and offline state reach the fragment.
	 */
	private AdapterCallback mAdapterCallback;
	private AdapterCallback mAdapterCallbac;

	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private FragmentManager fm;

	private SwipeRefreshLayout swipeLayout;
	private ImageView mActionAddToGroup;
	/**
	 * Static end-of-data flag: set true by onDataFullyLoaded, cleared by onRefresh, and in both
	 * cases copied into the provider's adapter.
	 */
	private static boolean bIsDataFullyLoaded = false;
	private LinearLayout mFilterLinearLayout;
	

	/**
	 * Zero-based page index sent to refreshData as a string; sort, filter, refresh and
	 * child-screen results reset it to 0, and the scroll listener increments it for each further
	 * page.
	 */
	private int pageNo;
	/**
	 * Current list filter; it may come from the matching-project constructor, the "filter"
	 * argument, the filter screen's result, applyFilter, or a fresh empty filter.
	 */
	ProjectListCurrentFilter mFilter;
	/**
	 * Starts as "DATE" in onAttach; the sort dialog overwrites its name with one of PLH, PHL, DLH,
	 * DHL, RLH or RHL.
	 */
	ProjectListCurrentSortorder mSortOrder;
	ProjectListingCurrentPagesize mPageSize;
	public static Button mSyncNowButton;
	Dialog dialogDelete;
	/**
	 * Copy of the provider's previous total, refreshed on every scroll event before it is compared
	 * with the current item count.
	 */
	private int previousTotal = 0;
	/**
	 * False for a plain share; set true only when the user accepts the share-image prompt, so the
	 * second share includes images.
	 */
	boolean wantToSendImage;
	/**
	 * Share helper from the latest share; kept so onResume can delete its temporary files and
	 * showAlertForShare can share again with images.
	 */
	RRShareHelperProject helper;
	private LinearLayout mSortDateLayout;
	private LinearLayout mBudgetHLayout;
	private LinearLayout mBudgetLHLayout;
	private AppCompatActivity mActivity;
	/**
	 * Counts finished attachment deletions in deleteImagesFromServer; the deletion chain moves on
	 * only when it equals the project's attachment count.
	 */
	private int iImageIndex = 0;
	private int iPropertyIndex = 0;
	/**
	 * Action name to value map, rebuilt by each ACL reader; since getACLforGroups runs after
	 * getpermission, the group entries are what remain in it.
	 */
	private Map<String, String> permission = null;
	/**
	 * Static permission flags default to true, so features stay visible when no ACL entries exist;
	 * the ACL readers change a flag only on an exact "yes" or "no" value, and the result persists
	 * for later instances.
	 */
	public static boolean isDelete = true;
	public static boolean isUpdate = true;
	public static boolean isRetrive = true;
	public static boolean isShareWithWebsite = true;
	public static boolean isSendSingleProjectEmail = true;
	public static boolean isSendMultiProjectEmail = true;
	public static boolean isFindMatchingEnquiry = true;
	/**
	 * Instance-level create and export permissions, set by getpermission; isCreate decides whether
	 * the add menu item shows.
	 */
	private boolean isCreate = true;
	private boolean isExport = true;
	public static boolean isShareExternal = true;
	public static boolean isRMarket = true;
	private MenuItem add, menuSort, menuFilter;
	public static boolean isGroup = true;
	public static boolean isSiteVist = true;

	private List<String> propertyStatuseList;
	/**
	 * True when opened with a keyword-search filter or after applyFilter; hides the search and add
	 * menu items.
	 */
	private boolean projectFromKeyWordSearch = false;
	/**
	 * Static, so it outlives this instance: set by the matching-project constructor and cleared by
	 * the home button and onBackPressed.
	 */
	public static boolean matchingProject = false;

	/**
	 * Recipient list passed to every CallToActionEntity; it stays null unless the matching-project
	 * constructor supplied it.
	 */
	ArrayList<String> emailIds_CTA = null;

	/**
	 * No-argument constructor used for normal creation, including the fresh instance created after
	 * a keyword search.
	 */
	public ProjectListFragment() {
	}

	/**
	 * Marks matchingProject and keeps the given filter, so onCreateView uses this filter instead
	 * of replacing it with an empty one.
	 */
	@SuppressLint("ValidFragment")
	public ProjectListFragment(ProjectListCurrentFilter filter,
			ArrayList<String> email_ids) {
		matchingProject = true;
		mFilter = filter;
		emailIds_CTA = email_ids;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity is assigned in onAttach, which runs before onCreate, so the title can be set
		// here when the host has a support action bar.
		if ((mActivity != null) && (mActivity.getSupportActionBar() != null)) {
			mActivity.getSupportActionBar().setTitle(
					getResources().getString(R.string.projects_title));
		}

		// Paging always starts from the first page; onCreateView resets it again before the first
		// load.
		pageNo = 0;
	}

	/**
	 * Inflates the list layout, wires sort, filter, sync and swipe controls, installs the gesture
	 * and scroll listeners that drive selection and paging, settles the filter, registers with the
	 * provider, and starts the permission task that performs the first load.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			@Nullable final ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.projects_recyclerview, container,
				false);

		recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
		mProjectListErrorLinearLayout = (LinearLayout) v
				.findViewById(R.id.ll_error_msg);
		mprojectListBgLinearLayout = (LinearLayout) v
				.findViewById(R.id.ll_property_list_bg);
		mErrorMsgTextView = (TextView) v.findViewById(R.id.tv_error_text);
		mErrorMsgTextView.setTypeface(mFUbantu_R);
		mErrorSymbolTextView = (TextView) v.findViewById(R.id.tv_error_symbol);
		mErrorSymbolTextView.setTypeface(mFontIconMoonV2);

		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light);

		mSyncNowButton = (Button) v.findViewById(R.id.sync_now);
		mSyncNowButton.setTypeface(mFUbantu_R);
		mSyncNowButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.navigateToSyncMngr(getActivity());
			}
		});

		mFilterTextView = (TextView) v.findViewById(R.id.tv_filter_text);
		mFilterTextView.setTypeface(mFUbantu_R);
		mSortTextView = (TextView) v.findViewById(R.id.tv_sort_text);
		mSortTextView.setTypeface(mFUbantu_R);

		mFilterLinearLayout = (LinearLayout) v.findViewById(R.id.ll_filter);
		mFilterLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1; onActivityResult reads the chosen filter back from the returned
				// intent and reloads page 0.
				Intent i = new Intent(mActivity, ProjectFilterActivity.class);
				i.putExtra(ProjectFilterDataProvider.FILTER_KEY, mFilter);
				startActivityForResult(i, 1);
				mActivity.overridePendingTransition(R.anim.slide_in_up,
						R.anim.slide_out_up);
			}
		});

		mSortLinearLayout = (LinearLayout) v.findViewById(R.id.ll_sort);
		mSortLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sortDialog(mFilter);
			}
		});

		layoutManager = new LinearLayoutManager(mActivity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		layoutManager.scrollToPosition(0);
		recyclerView.setLayoutManager(layoutManager);
		// adapter is non-null here because onAttach has already built it.
		recyclerView.setAdapter(adapter);
		recyclerView.setHasFixedSize(true);

		DividerItemDecoration lineDivider = new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL);
		// Touches only pass through onInterceptTouchEvent to reach the gesture detector; that
		// method always returns false, so rows still get their own touch handling.
		recyclerView.addOnItemTouchListener(this);
		gestureDetector = new GestureDetectorCompat(mActivity,
				new RecyclerViewOnGestureListener());

		// This listener requests the next page once the user scrolls near the last loaded item.
		recyclerView.setOnScrollListener(new RecyclerViewOnScrollListener());

		// A "filter" parcelable in the arguments means a keyword-search result: that filter wins,
		// keyword mode is set so search and add stay hidden, and the title changes.
		if (Utils.isNotEmpty(getArguments())
				&& Utils.isNotEmpty(getArguments().getParcelable("filter"))) {
			mFilter = (ProjectListCurrentFilter) getArguments().getParcelable("filter");
			projectFromKeyWordSearch = true;
			ProjectFilterDataProvider.getInstance(getActivity().getApplicationContext())
					.setCurrentProjectFilter(mFilter);
			mActivity.getSupportActionBar().setTitle(
					getString(R.string.keyword_match));
		} else {
			// Without arguments, a matching-project filter from the constructor is kept; otherwise
			// a fresh empty filter replaces whatever mFilter held.
			if (!matchingProject || Utils.isEmpty(mFilter)) {
				mFilter = new ProjectListCurrentFilter();
			}
			ProjectFilterDataProvider.getInstance(getActivity().getApplicationContext())
					.setCurrentProjectFilter(mFilter);
		}

		// The default filter with status "Available" is only built when Utils.isNotEmpty reports
		// mFilter empty; otherwise the existing filter is pushed to the filter provider again.
		if (matchingProject && Utils.isNotEmpty(mFilter)) {
			ProjectFilterDataProvider.getInstance(getActivity().getApplicationContext()).setCurrentProjectFilter(mFilter);
		} else if (Utils.isNotEmpty(mFilter)) {
			ProjectFilterDataProvider.getInstance(getActivity().getApplicationContext()).setCurrentProjectFilter(mFilter);
		}
		else {
			// set status to AVAILABLE only for default
			propertyStatuseList = new ArrayList<>();
			propertyStatuseList.add("Available");
			mFilter = ProjectFilterDataProvider.getInstance(mActivity.getApplicationContext(), propertyStatuseList).getCurrentFilter();
		}

		// Registering with the singleton provider makes its later page loads fill this fragment's
		// adapter and call this fragment's callback.
		ProjectDataProvider.getInstance(mActivity.getApplicationContext())
				.addPropertyListingAdapter(adapter);
		ProjectDataProvider.getInstance(mActivity.getApplicationContext())
				.addCallbackListerner(mAdapterCallback);

		// Resets both the fragment page and the provider's previous total, so the scroll listener
		// treats the first page as new data.
		pageNo = 0;
		ProjectDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);

		// The permission task's onPostExecute performs the first data load, so the first page is
		// requested only after the ACL flags are read.
		new AsyncTaskGetPermission().execute("");

		return v;
	}

	/**
	 * Swipe-to-refresh: clears paging and end-of-data state in the fragment, the adapter and the
	 * provider, resyncs the filter provider, then reloads page 0, passing false as the last
	 * argument where the other reloads pass true.
	 */
	@Override
	public void onRefresh() {
		pageNo = 0;
		bIsDataFullyLoaded = false;
		// The adapter keeps its own copy of the end-of-data flag, so it must be cleared along with
		// the static one.
		ProjectDataProvider.getInstance(mActivity.getApplicationContext())
				.getRecyclerViewAdapter().setDataIsFullyLoaded(false);
		ProjectDataProvider.getInstance(mActivity.getApplicationContext())
				.setPreviousTotal(pageNo);
		updateCurrentFilter();
		ProjectDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(
				mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);
	}

	/**
	 * Keeps the filter provider's current filter equal to the filter the next request uses.
	 */
	private void updateCurrentFilter() {
		ProjectFilterDataProvider.getInstance(mActivity.getApplicationContext()).setCurrentProjectFilter(
				mFilter);
	}

	/**
	 * Stores the host as a BaseActivity (a ClassCastException follows if it is anything else),
	 * sets up sort order, page size, adapter and the provider callback, and logs the screen view.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity = (BaseActivity) activity;
		// Tells the first onResume after attaching to skip its reload, because the permission task
		// performs the first load.
		mResumeAttachFlag = true;

		// "DATE" matches no case of the sort dialog's switch, so no sort button is pre-checked
		// until the user picks one.
		mSortOrder = new ProjectListCurrentSortorder("DATE");
		mPageSize = ProjectDataProvider.getInstance(mActivity.getApplicationContext())
				.getCurrentPagesize();
		ProjectDataProvider.getInstance(mActivity.getApplicationContext()).setParentActivity(mActivity);
		adapter = new RecyclerViewProjectAdapter(ProjectDataProvider.getInstance(mActivity.getApplicationContext()),mActivity,this);

		// Provider-to-fragment channel: every branch stops the app-level loader, and the branches
		// differ in what they show afterwards.
		mAdapterCallback = new AdapterCallback() {

			@Override
			public void setDataCount(int totalCount) {

			}

			// An empty result stops the loader and swipe spinner without changing the list or
			// error views.
			@Override
			public void onNoData() {
				cancelLoader();
				swipeLayout.setRefreshing(false);

			}

			@Override
			public void totalCount(String newPropertyCount) {

			}

			@Override
			public void onLoadData() {
				cancelLoader();
				showDataView();
				// The swipe spinner is hidden one second after the data arrives instead of at
				// once.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeLayout.setRefreshing(false);
					}
				}, 1000);

			}

			// End of data: the flag is set on the adapter and the whole list is re-bound, so rows
			// can reflect that no more pages follow.
			@Override
			public void onDataFullyLoaded() {

				bIsDataFullyLoaded = true;
				showDataView();
				cancelLoader();
				ProjectDataProvider.getInstance(mActivity.getApplicationContext())
						.getRecyclerViewAdapter()
						.setDataIsFullyLoaded(bIsDataFullyLoaded);
				ProjectDataProvider.getInstance(mActivity.getApplicationContext())
						.getRecyclerViewAdapter().notifyDataSetChanged();

			}

			// Shows the offline message and the sync button through Utils.setListBG instead of the
			// list.
			@Override
			public void onNoInternetConnection() {
				if (swipeLayout != null)
					swipeLayout.setRefreshing(false);
				cancelLoader();
				Utils.setListBG(mProjectListErrorLinearLayout, mprojectListBgLinearLayout,
						getActivity(), mErrorMsgTextView, getActivity().getResources().getString(R.string.offline_message),
						mSyncNowButton, false);

			}

		};
		Utils.FirebaseAnalytics(SCREEN_NAME, getActivity());
	}

	/**
	 * Hides the error view, dismisses the app-level dialog and re-attaches the adapter; when more
	 * than 10 items are loaded it scrolls to totalCount minus _DEFAULT_PAGE_SIZE minus 1, which
	 * for a total of 30 and a page size of 10 is position 19, otherwise to the top.
	 */
	private void showDataView() {

		if (swipeLayout != null) {
			swipeLayout.setVisibility(View.VISIBLE);
		}
		mProjectListErrorLinearLayout.setVisibility(View.GONE);
		((RRCApplication) mActivity.getApplication()).dismiss();
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		if (ProjectDataProvider.getInstance(mActivity.getApplicationContext())
				.getAllFeeds().size() > 10) {
			int scrollPostion = ProjectDataProvider.getInstance(mActivity.getApplicationContext()).getTotalCount() - ProjectDataProvider._DEFAULT_PAGE_SIZE - 1;
			Log.i("sp", scrollPostion + "");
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
	}

	/**
	 * Shows the app-level progress dialog 10 ms later, skipping it if the activity is gone or
	 * finishing.
	 */
	private void showLoader() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (mActivity != null && !mActivity.isFinishing())
					((RRCApplication) mActivity.getApplicationContext()).show(mActivity, mActivity
								.getString(mActivity.getApplicationInfo().labelRes),"");
			}
		}, 10);

	}

	/**
	 * Enables the options menu, reloads page 0 on every resume except the first one after attach,
	 * and handles a pending share result recorded in
	 * MainDrawerActivity.requestCodeComingFromWhatsAppShare.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setHasOptionsMenu(true);
		// The first resume after attach only clears the flag, since the permission task is already
		// loading data.
		if (mResumeAttachFlag) {
			mResumeAttachFlag = false;
		} else {
			// A reload happens only while pageNo is 0; after paging further, resuming keeps the
			// pages already loaded.
			if (pageNo == 0) {
				showLoader();
				ProjectDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
				ProjectDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter,	mSortOrder, mPageSize,Integer.toString(pageNo), true);
			}
		}

		// SHARE_ACTION deletes the files the last helper produced; SHARE_ACTION_MULTIPLE and -2
		// show the share-image prompt. Each path resets the code to -1 so a result is handled only
		// once.
		if (MainDrawerActivity.requestCodeComingFromWhatsAppShare == RRCConstants.SHARE_ACTION) {
			if (Utils.isNotEmpty(helper)) {
				if (Utils.isNotEmpty(helper.getFilePaths())) {
					for (String f : helper.getFilePaths()) {
						File file = new File(f);
						file.delete();
					}
				}
			}
			MainDrawerActivity.requestCodeComingFromWhatsAppShare = -1;
		} else if (MainDrawerActivity.requestCodeComingFromWhatsAppShare == RRCConstants.SHARE_ACTION_MULTIPLE) {
			showAlertForShare(mActivity, "Share Image", R.string.share_image);
			MainDrawerActivity.requestCodeComingFromWhatsAppShare = -1;
		} else if (MainDrawerActivity.requestCodeComingFromWhatsAppShare == -2) {
			showAlertForShare(mActivity, "Share Image", R.string.share_image);
			MainDrawerActivity.requestCodeComingFromWhatsAppShare = -1;
		}

	}

	/**
	 * Reads the "group" module ACL and sets isGroup from its "retrieve" entry; it runs on the
	 * permission task's background thread and replaces the shared permission map.
	 */
	private void getACLforGroups() {

		List<AclModuleValue> permissions = null;
		permissions = Utils.getModulePermissions(getActivity(),"group");
		// Check whether it contates anything or not
		if (Utils.isNotEmpty(permissions)) {
			if (Utils.isNotEmpty(permissions)) {
				permission = new HashMap<>();
				for (int j = 0; j < permissions.size(); j++) {
					if (Utils.isNotEmpty(permissions.get(j).getActionName())
							&& Utils.isNotEmpty(permissions.get(j).getActionValue())) {
						permission.put(permissions.get(j).getActionName(),
								permissions.get(j).getActionValue());
					}
				}
				// Entries other than "retrieve" are ignored here, and a value other than "yes" or
				// "no" leaves isGroup unchanged.
				Iterator entries = permission.entrySet().iterator();
				while (entries.hasNext()) {
					Entry thisEntry = (Entry) entries.next();
					if (thisEntry.getKey().equals("retrieve") && thisEntry.getValue().equals("yes")) {
						isGroup = true;
					} else if (thisEntry.getKey().equals("retrieve") && thisEntry.getValue().equals("no")) {
						isGroup = false;
					}
				}
			}
		}
	}

	/**
	 * Reads the "project" module ACL into the permission map, then sets one static or instance
	 * flag per known action; for example ("delete","no") turns isDelete off, while
	 * ("delete","maybe") or a missing entry leaves it unchanged.
	 */
	private void getpermission() {

		List<AclModuleValue> permissions = null;
		permissions = Utils.getModulePermissions(getActivity(),"project");
		// Check whether it contates anything or not
		if (Utils.isNotEmpty(permissions)) {
			if (Utils.isNotEmpty(permissions)) {
				permission = new HashMap<>();
				for (int j = 0; j < permissions.size(); j++) {
					if (Utils.isNotEmpty(permissions.get(j).getActionName())
							&& Utils.isNotEmpty(permissions.get(j).getActionValue())) {
						permission.put(permissions.get(j).getActionName(),permissions.get(j).getActionValue());
					}
				}
				// Every entry is checked against every known action name, so the order of entries
				// never matters; each action name is a key, so it appears at most once.
				Iterator entries = permission.entrySet().iterator();
				while (entries.hasNext()) {
					Entry thisEntry = (Entry) entries.next();
					if (thisEntry.getKey().equals("delete") && thisEntry.getValue().equals("yes")) {
						isDelete = true;
					} else if (thisEntry.getKey().equals("delete")&& thisEntry.getValue().equals("no")) {
						isDelete = false;
					}
					if (thisEntry.getKey().equals("create") && thisEntry.getValue().equals("yes")) {
						isCreate = true;
					} else if (thisEntry.getKey().equals("create")&& thisEntry.getValue().equals("no")) {
						isCreate = false;
					}
					if (thisEntry.getKey().equals("update") && thisEntry.getValue().equals("yes")) {
						isUpdate = true;
					} else if (thisEntry.getKey().equals("update")&& thisEntry.getValue().equals("no")) {
						isUpdate = false;
					}
					if (thisEntry.getKey().equals("export") && thisEntry.getValue().equals("yes")) {
						isExport = true;
					} else if (thisEntry.getKey().equals("export")&& thisEntry.getValue().equals("no")) {
						isExport = false;
					}

					if (thisEntry.getKey().equals("retrieve") && thisEntry.getValue().equals("yes")) {
						isRetrive = true;
					} else if (thisEntry.getKey().equals("retrieve") && thisEntry.getValue().equals("no")) {
						isRetrive = false;
					}

					if (thisEntry.getKey().equals("shareWithWebsite") && thisEntry.getValue().equals("yes")) {
						isShareWithWebsite = true;
					} else if (thisEntry.getKey().equals("shareWithWebsite") && thisEntry.getValue().equals("no")) {
						isShareWithWebsite = false;
					}

					if (thisEntry.getKey().equals("findMatchingEnquiry") && thisEntry.getValue().equals("yes")) {
						isFindMatchingEnquiry = true;
					} else if (thisEntry.getKey().equals("findMatchingEnquiry") && thisEntry.getValue().equals("no")) {
						isFindMatchingEnquiry = false;
					}

					if (thisEntry.getKey().equals("sendSingleProjectEmail") && thisEntry.getValue().equals("yes")) {
						isSendSingleProjectEmail = true;
					} else if (thisEntry.getKey().equals("sendSingleProjectEmail") && thisEntry.getValue().equals("no")) {
						isSendSingleProjectEmail = false;
					}

					if (thisEntry.getKey().equals("sendMultiProjectEmail") && thisEntry.getValue().equals("yes")) {
						isSendMultiProjectEmail = true;
					} else if (thisEntry.getKey().equals("sendMultiProjectEmail") && thisEntry.getValue().equals("no")) {
						isSendMultiProjectEmail = false;
					}

					if (thisEntry.getKey().equals("createSiteVisit") && thisEntry.getValue().equals("yes")) {
						isSiteVist = true;
					} else if (thisEntry.getKey().equals("createSiteVisit") && thisEntry.getValue().equals("no")) {
						isSiteVist = false;
					}

					if (thisEntry.getKey().equals("shareExternal") && thisEntry.getValue().equals("yes")) {
						isShareExternal = true;
					} else if (thisEntry.getKey().equals("shareExternal") && thisEntry.getValue().equals("no")) {
						isShareExternal = false;
					}

					if (thisEntry.getKey().equals("rmarket") && thisEntry.getValue().equals("yes")) {
						isRMarket = true;
					} else if (thisEntry.getKey().equals("rmarket") && thisEntry.getValue().equals("no")) {
						isRMarket = false;
					}
				}

			}
		}

	}

	/**
	 * Inflates the list menu and keeps the sort, filter and add items; search is hidden in keyword
	 * mode.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (Utils.isNotEmpty(menu)) {
		}
		getActivity().getMenuInflater().inflate(R.menu.property_list_menu, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		menuSort = menu.findItem(R.id.menu_sort);
		menuFilter = menu.findItem(R.id.menu_filter);
		add = menu.findItem(R.id.menu_add);
		if (projectFromKeyWordSearch) {
			searchItem.setVisible(false);
		} else {
			searchItem.setVisible(true);
		}

		if (isCreate) {
			add.setVisible(true);
		} else {
			add.setVisible(false);
		}

		// This second check decides the add item's final visibility: always hidden in keyword
		// mode, otherwise shown according to isCreate.
		if (projectFromKeyWordSearch) {
			add.setVisible(false);
		} else {
			add.setVisible(isCreate);
		}

	}

	/**
	 * Home resets matching mode and the filter before any other check; filter, add and search
	 * start child screens with request codes 1, 2 and 3, which onActivityResult answers.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// Home falls through to the other checks, so the reset filter also takes effect in the
		// provider for later loads.
		if (item.getItemId() == android.R.id.home) {
			matchingProject = false;
			mFilter = new ProjectListCurrentFilter();
			ProjectFilterDataProvider.getInstance(getActivity().getApplicationContext())
					.setCurrentProjectFilter(mFilter);
			pageNo = 0;
		}

		if (item.getItemId() == R.id.menu_filter) {
			Intent i = new Intent(mActivity, ProjectFilterActivity.class);
			i.putExtra(ProjectFilterDataProvider.FILTER_KEY, mFilter);
			startActivityForResult(i, 1);
			mActivity.overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
		} else if (item.getItemId() == R.id.menu_sort) {
			sortDialog(mFilter);
		} else if (item.getItemId() == R.id.menu_add) {
			Intent intent = new Intent(getActivity(), CreateProjectActivity.class);
			Bundle bundleObject = new Bundle();
			bundleObject.putString("_PROJECT_MODE", RRCConstants.entity_Mode.ADD + "");
			intent.putExtras(bundleObject);
			startActivityForResult(intent, 2);
		} else if (item.getItemId() == R.id.action_search) {
			Intent intent = new Intent(getActivity(), KeywordSearchAvtivity.class);
			startActivityForResult(intent, 3);
		}

		// Reports every item as handled, including ones this fragment does not act on.
		return true;
	}

	/**
	 * Called by the gesture listener with the tapped row; outside action mode a tap does nothing
	 * here, since row actions reach viewClicked instead.
	 */
	@Override
	public void onClick(View view) {

		if (view != null) {
			if (view.getId() == R.id.ll_root) {
				int idx = recyclerView.getChildPosition(view);
				if (actionMode != null) {
					myToggleSelection(idx);
				}
			}
		}

	}
	
	/**
	 * Starts the offline sync service for projects only, and only when a PendingIntent for
	 * AlarmOfflineSyncReceiver already exists.
	 */
	private void callservice() {
		// With FLAG_NO_CREATE the lookup returns null instead of creating an intent, so this tests
		// whether the sync alarm was scheduled.
		boolean alarmRunning = (PendingIntent.getBroadcast(getActivity(), 0, new Intent(getActivity(), AlarmOfflineSyncReceiver.class), PendingIntent.FLAG_NO_CREATE) != null);
		if (alarmRunning == true) {
			Intent serviceIntent = new Intent(getActivity(),OfflineDataSyncService.class);
			serviceIntent.setAction("com.rr.consultants.service.OfflineDataSyncService");
			serviceIntent.putExtra("getNewProperties", false);
			serviceIntent.putExtra("getNewEnquires", false);
			serviceIntent.putExtra("getNewProjects", true);
			serviceIntent.putExtra("DataSyncService", false);
			getActivity().startService(serviceIntent);
		}
	}

	/**
	 * Toggles one row, updates the "selected" count title and re-binds the action buttons, whose
	 * handlers read the adapter's selection at click time.
	 */
	private void myToggleSelection(int idx) {
		adapter.toggleSelection(idx);
		mActionModeTitle = getString(R.string.selected_count,adapter.getSelectedItemCount());
		mActionModeTitleTextView.setText(mActionModeTitle);

		// Shares whatever is selected when the button is tapped; see shareAction for the single
		// and multiple cases.
		mActionImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareAction();
			}
		});

		mActionCallToAction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSendMultiProjectEmail) {// CallToAction
					List<Integer> selectedItemPositions1 = adapter.getSelectedItems();
					ArrayList<Project> records = new ArrayList<>();
					// Walks the selection from its end, so records are in reverse selection order.
					for (int i = selectedItemPositions1.size() - 1; i >= 0; i--) {
						int currPos = selectedItemPositions1.get(i);
						records.add(adapter.getItem(currPos));
					}
					callToAction(records);
				} else {
					Utils.showToast(getActivity(), "Sorry you do not have permission to send Brochure Email. Please contact your manager.");
				}
			}
		});

		// Collects row IDs of the selected projects, each tagged with the child type "project",
		// and opens the group picker.
		mActionAddToGroup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				List<Integer> selectedItemPositions = adapter.getSelectedItems();
				ArrayList<String> strProjectRowIds = new ArrayList<>();
				ArrayList<Project> arrProject = new ArrayList<>();
				ArrayList<String> arrProjectType = new ArrayList<>();
				for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
					int currPos = selectedItemPositions.get(i);
					strProjectRowIds.add(adapter.getItem(currPos).getRowID());
					arrProject.add(adapter.getItem(currPos));
					arrProjectType.add("project");
				}

				Intent intent = new Intent(getActivity(),
						GroupListActivity.class);
				intent.putExtra("EntitySelected",
						GroupHandler.PROJECT);
				intent.putStringArrayListExtra("EntityRowId",
						strProjectRowIds);
				intent.putStringArrayListExtra("EntityChildType",
						arrProjectType);
				// Request code 4: onActivityResult closes action mode and reloads page 0 when the
				// group screen returns.
				startActivityForResult(intent, 4);
			}
		});
	}

	/**
	 * Feeds every touch to the gesture detector and never consumes it.
	 */
	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView,
			MotionEvent motionEvent) {
		gestureDetector.onTouchEvent(motionEvent);
		// Returning false keeps the RecyclerView and its rows receiving the event as usual.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disAllow) {

	}

	/**
	 * Replaces the action-mode title with a custom view holding the count and the share,
	 * brochure-email and add-to-group buttons, each shown only when its permission flag is on.
	 */
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater();
		View customNav = LayoutInflater.from(getActivity()).inflate(R.layout.add_item, null);
		mode.setCustomView(customNav);
		mActionModeTitleTextView = (TextView) customNav.findViewById(R.id.tv_am_title);
		mActionImageView = (ImageView) customNav.findViewById(R.id.iv_share);
		mActionCallToAction = (ImageView) customNav.findViewById(R.id.iv_calltoaction);
		mActionAddToGroup = (ImageView) customNav.findViewById(R.id.iv_add_to_group);
		// Visibility follows isSendSingleProjectEmail, while the click handler in
		// myToggleSelection checks isSendMultiProjectEmail.
		if (isSendSingleProjectEmail) {
			mActionCallToAction.setVisibility(View.VISIBLE);
		} else {
			mActionCallToAction.setVisibility(View.GONE);
		}

		if (isShareExternal) {
			mActionImageView.setVisibility(View.VISIBLE);
		} else {
			mActionImageView.setVisibility(View.GONE);
		}
		if (isGroup) {
			mActionAddToGroup.setVisibility(View.VISIBLE);
		} else {
			mActionAddToGroup.setVisibility(View.GONE);
		}

		return true;
	}

	/**
	 * Hides the app's action bar while the mode is open; onDestroyActionMode shows it again.
	 * Returning false reports that nothing in the mode changed.
	 */
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		mActivity.getSupportActionBar().hide();
		return false;
	}

	/**
	 * Handles share and brochure-email items from the mode's menu; both close the mode, which
	 * clears the selection.
	 */
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

		boolean bIsActionExecuted = false;

		switch (item.getItemId()) {
			case R.id.menu_share:
				List<Integer> selectedItemPositions = adapter.getSelectedItems();
				for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
					int currPos = selectedItemPositions.get(i);

					// One helper is created per selected project and shared at once, so helper
					// ends up holding the last one processed.
					helper = new RRShareHelperProject(mActivity, adapter
							.getItem(currPos));
					wantToSendImage = false;
					helper.share(wantToSendImage);
				}
				mode.finish();
				bIsActionExecuted = true;
				break;
			case R.id.menu_callToAction:
				List<Integer> selectedItemPositions1 = adapter.getSelectedItems();
				ArrayList<Project> records = new ArrayList<>();
				for (int i = selectedItemPositions1.size() - 1; i >= 0; i--) {
					int currPos = selectedItemPositions1.get(i);
					records.add(adapter.getItem(currPos));
				}
				callToAction(records);
				mode.finish();
				bIsActionExecuted = true;
				break;
		}

		return bIsActionExecuted;
	}

	/**
	 * A single project whose mode is ADD or EDIT, meaning local changes not yet synced, is refused
	 * with a toast; several projects go to the dialog without that check.
	 */
	private void callToAction(ArrayList<Project> records) {

		if (records.size() == 1) {

			Project mProject = records.get(0);
			// getProjectMode is compared against enum names, so a null or empty mode counts as
			// synced.
			if (RRCConstants.entity_Mode.ADD.name().equals(
					mProject.getProjectMode())
					|| RRCConstants.entity_Mode.EDIT.name().equals(
							mProject.getProjectMode())) {
				Toast.makeText(getActivity(),
						"Please Sync the Project to send Brochure Email.",
						Toast.LENGTH_SHORT).show();
			} else {
				CallToActionEntity<Project> callToAction = new CallToActionEntity<Project>(
						Project.class, getActivity(), records, emailIds_CTA,
						CallToActionEntity.PROJECT_CTA);
				callToAction.showDialog();
			}

		} else {
			// Several records share one dialog, which gets the optional recipient list from the
			// constructor.
			CallToActionEntity<Project> callToAction = new CallToActionEntity<Project>(
					Project.class, getActivity(), records, emailIds_CTA,
					CallToActionEntity.PROJECT_CTA);
			callToAction.showDialog();
		}
	}

	/**
	 * Ends selection mode: clears the field that gates toggling, clears the adapter's selection
	 * and restores the action bar.
	 */
	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
		this.actionMode = null;
		adapter.clearSelections();
		mActivity.getSupportActionBar().show();

	}

	/**
	 * Shares the selection: more than one project goes to sharemultiple, otherwise the project at
	 * currPos is shared without images.
	 */
	private void shareAction() {
		List<Integer> selectedItemPositions = adapter.getSelectedItems();
		int currPos = 0;
		ArrayList<Project> records = new ArrayList<>();

		for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
			currPos = selectedItemPositions.get(i);
			records.add(adapter.getItem(currPos));
		}

		// With exactly one selection currPos is that row; with none it stays 0, so the first row
		// is shared.
		if (selectedItemPositions.size() > 1) {
			helper = new RRShareHelperProject(mActivity, records);
			helper.sharemultiple();
		} else {
			helper = new RRShareHelperProject(mActivity,
					adapter.getItem(currPos));
			wantToSendImage = false;
			helper.share(wantToSendImage);
		}

	}

	/**
	 * Builds the sort dialog: each radio group sets a sort code and resets pageNo, and every
	 * control dismisses the dialog and reloads with the current sort order.
	 */
	public void sortDialog(ProjectListCurrentFilter mFilter) {

		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setContentView(R.layout.dialog_sort);
		mSortDateLayout = (LinearLayout) dialog.findViewById(R.id.ll_Date);
		mBudgetHLayout = (LinearLayout) dialog.findViewById(R.id.ll_Budgethl);
		mBudgetLHLayout = (LinearLayout) dialog.findViewById(R.id.ll_Budgetlh);

		final RadioButton rbLowToHighRent = (RadioButton) dialog.findViewById(R.id.rbLowToHighRent);
		final RadioButton rbHighToLowRent = (RadioButton) dialog.findViewById(R.id.rbHighToLowRent);
		final RadioButton rbLowToHighCost = (RadioButton) dialog.findViewById(R.id.rbLowToHighCost);
		final RadioButton rbHighToLowCost = (RadioButton) dialog.findViewById(R.id.rbHighToLowCost);
		final RadioButton rbLowToHighDate = (RadioButton) dialog.findViewById(R.id.rbLowToHighDate);
		final RadioButton rbHighToLowDate = (RadioButton) dialog.findViewById(R.id.rbHighToLowDate);

		RadioGroup radioGroupRent = (RadioGroup) dialog.findViewById(R.id.radioGroupRent);

		TextView tvRentLabel = (TextView) dialog.findViewById(R.id.tvRentLabel);
		tvRentLabel.setTypeface(mFUbantu_R);
		TextView tvCostLabel = (TextView) dialog.findViewById(R.id.tvCostLabel);
		tvCostLabel.setTypeface(mFUbantu_R);

		// Rent sort codes are RLH (low to high) and RHL (high to low); cost and date groups follow
		// the same pattern with P and D.
		radioGroupRent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {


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
		radioGroupDate
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup arg0, int checkedId) {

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


		// Pre-checks the button for the current sort code; a code with no case, such as the
		// initial "DATE", leaves all buttons unchecked.
		switch (mSortOrder.sortName) {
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
			case "RLH":
				rbLowToHighRent.setChecked(true);
				break;
			case "RHL":
				rbHighToLowRent.setChecked(true);
				break;

		}

		// Tapping a row or the close text reloads with the unchanged sort order and without
		// resetting pageNo.
		mBudgetLHLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				refreshListBySort();
			}
		});
		mBudgetHLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				refreshListBySort();
			}
		});
		mSortDateLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				refreshListBySort();
			}
		});
		TextView mCloseTextView = (TextView) dialog.findViewById(R.id.tv_close);
		TextView xtxtvwLblSort_by = (TextView) dialog.findViewById(R.id.xtxtvwLblSort_by);
		TextView xtxtvwBudget_LH = (TextView) dialog.findViewById(R.id.xtxtvwBudget_LH);
		TextView xtxtvwBudget_HL = (TextView) dialog.findViewById(R.id.xtxtvwBudget_HL);
		TextView xtxtvwDate = (TextView) dialog.findViewById(R.id.xtxtvwDate);

		mCloseTextView.setTypeface(mFUbantu_R);
		xtxtvwLblSort_by.setTypeface(mFUbantu_R);
		mCloseTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				refreshListBySort();
			}
		});
		dialog.show();

	}

	/**
	 * Resets the provider's previous total so the scroll listener treats the next result as new,
	 * then reloads the current pageNo, which the radio handlers have set to 0.
	 */
	void refreshListBySort() {
		ProjectDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
		ProjectDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(
				mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);

	}

	/**
	 * Handles results by request code: 1 filter, 2 create or edit, 3 keyword search, 4 group
	 * picker. The check for 1 stands alone, while 2, 3 and 4 form one chain.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A returned filter replaces mFilter and page 0 is reloaded; a cancelled filter screen
		// returns no data and changes nothing.
		if (requestCode == 1 && data != null) {

			pageNo = 0;
			ProjectDataProvider.getInstance(mActivity.getApplicationContext())
					.setPreviousTotal(0);
			mFilter = (ProjectListCurrentFilter) data
					.getParcelableExtra(ProjectFilterDataProvider.FILTER_KEY);

			showLoader();
			ProjectDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(
					mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),
					true);
		}

		// After the create or edit screen the list reloads whatever the result code, so a cancel
		// also reloads.
		if (requestCode == 2) {
			pageNo = 0;
			ProjectDataProvider.getInstance(mActivity.getApplicationContext())
					.setPreviousTotal(0);
			ProjectDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(
					mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),
					true);
		} else if (requestCode == 3 && resultCode == 3) {
			// A search result code of 3 replaces this fragment with a new default instance in
			// content_frame, which starts with a fresh filter.
			fm = getActivity().getSupportFragmentManager();
			ProjectListFragment cm = new ProjectListFragment();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.content_frame, cm);
			transaction.commit();
		} else if (requestCode == 4) {
			// Request code 4 comes only from the add-to-group button, which is reachable only
			// inside action mode, so actionMode is set here.
			actionMode.finish();
			pageNo = 0;
			ProjectDataProvider.getInstance(mActivity.getApplicationContext())
					.setPreviousTotal(0);
			ProjectDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(
					mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),
					true);
		}

	}

	/**
	 * Turns raw touches into row taps and long presses, mapping the touch point to an adapter
	 * position with findChildViewUnder and getChildPosition.
	 */
	private class RecyclerViewOnGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		/**
		 * Taps on an empty list fall through to the default; otherwise the tapped row is forwarded
		 * to onClick unless its project isFudged, and the mode ends once nothing stays selected.
		 */
		public boolean onSingleTapConfirmed(MotionEvent e) {

			boolean bIsSingleTapConfirmed = true;

			if (adapter.getItemCount() == 0) {
				bIsSingleTapConfirmed = super.onSingleTapConfirmed(e);
			} else {
				View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
				int idx = recyclerView.getChildPosition(view);

				Project item = null;
				if (idx != -1) {
					item = adapter.getItem(idx);
				}

				// Taps on a fudged project show a permission toast instead of toggling its
				// selection.
				if (Utils.isNotEmpty(item)) {
					if (!item.isFudged()) {
						if (view != null) {
							onClick(view);
						}
					} else {
						Utils.showToast(getActivity(), "Sorry you do not have permission to view project details. Please contact your manager.");
					}
				} else {
					if (view != null) {
						onClick(view);
					}
				}

				// Deselecting the last item closes action mode.
				if (actionMode != null
						&& adapter.getSelectedItemCount() == 0) {
					actionMode.finish();
				}
				bIsSingleTapConfirmed = super.onSingleTapConfirmed(e);
			}

			return bIsSingleTapConfirmed;
		}

		/**
		 * On a row with no mode open, starts action mode and selects that row, or shows a toast
		 * for a fudged project; the phone vibrates either way. A long press during action mode
		 * does nothing.
		 */
		@Override
		public void onLongPress(MotionEvent event) {
			if (adapter.getItemCount() == 0) {
				super.onLongPress(event);
			} else {
				View view = recyclerView.findChildViewUnder(event.getX(),
						event.getY());
				// A press outside any row yields position -1 and is ignored without vibrating.
				if (actionMode == null) {
					int idx = recyclerView.getChildPosition(view);
					if (idx == -1) {
						return;
					}
					Project item = adapter.getItem(idx);
					if (!item.isFudged()) {
						actionMode = mActivity.startActionMode(ProjectListFragment.this);
						myToggleSelection(idx);
					} else {
						Utils.showToast(getActivity(), "Sorry you do not have permission to view project details. Please contact your manager.");
					}

					// Vibrate when long press detected
					Utils.vibratePhone(getActivity());
					// The vibration and the default handling run for both the allowed and the
					// fudged case.
					super.onLongPress(event);
				}
			}

		}

	}

	/**
	 * Infinite-scroll trigger: it waits until the item count grows past the provider's previous
	 * total, records the new total, then asks for the next page once the user is within two items
	 * of the end.
	 */
	private class RecyclerViewOnScrollListener extends
			RecyclerView.OnScrollListener {

		/**
		 * True while a page request is outstanding; it starts true so nothing is requested before
		 * the first page arrives.
		 */
		private boolean loading = true;
		private int visibleThreshold = 2;
		int firstVisibleItem, visibleItemCount, totalItemCount;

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
			previousTotal = ProjectDataProvider.getInstance(
					mActivity).getPreviousTotal();

			// Growth past the stored total means the requested page arrived; setPreviousTotal(0)
			// elsewhere makes any non-empty list count as new.
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					ProjectDataProvider
							.getInstance(mActivity.getApplicationContext())
							.setPreviousTotal(totalItemCount);
				}
			}
			// The end is near when rows below the visible window are at most first visible plus 2;
			// with 20 items, 6 visible and the first at 12, 14 ≤ 14, so the next page is
			// requested.
			if (!loading
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
				// End has been reached
				Log.i("...", "end called");
				// Each trigger advances the page by one and appends, passing true, using the
				// current filter and sort order.
				pageNo++;

				ProjectDataProvider
						.getInstance(mActivity.getApplicationContext())
						.refreshData(mFilter, mSortOrder, mPageSize,
								Integer.toString(pageNo), true);
				// Blocks further requests until the item count grows again; if the next page adds
				// nothing, no more requests follow until a reset.
				loading = true;

			}
		}
	}

	/**
	 * Dismisses the app-level progress dialog 10 ms later, matching showLoader's delay so a
	 * dismiss posted after a show runs after it.
	 */
	private void cancelLoader() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				((RRCApplication) mActivity.getApplicationContext()).dismiss();
			}
		}, 10);
	}

	/**
	 * Asks whether to share images as well; OK shares the last helper again with images, Close
	 * only dismisses.
	 */
	public void showAlertForShare(Context context, String title,
			int offlineMessage) {

		dialogShare = new Dialog(context);
		dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = ((LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_share_layout, null);

		TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
		txtvwTitle.setText("" + getString(offlineMessage));
		TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
		txtvwOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Depends on helper from the preceding share, which set the share result code that
				// triggered this prompt.
				wantToSendImage = true;
				helper.share(wantToSendImage);

				dialogShare.cancel();
			}
		});
		TextView txtvwCancel = (TextView) view.findViewById(R.id.xtxtvwClose);
		txtvwCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialogShare.dismiss();

			}
		});

		dialogShare.setContentView(view);
		dialogShare.show();

	}

	/**
	 * Row callbacks from the adapter, ignored during action mode: "CALL" opens a picker of the
	 * project's phone numbers, any other action opens project details.
	 */
	@Override
	public void viewClicked(int position, String mAction) {

		if (mAction.equalsIgnoreCase("CALL") && actionMode == null) {

			Project projectItem = ProjectDataProvider.getInstance(
					mActivity.getApplicationContext()).getItemAt(position);
			projectItem.getBuilderRowId();

			// With neither a contact nor a developer number a toast is shown; any other
			// combination builds the picker from getListForItem, which includes only the numbers
			// present.
			if (Utils.isEmpty(projectItem.getMobileNo()) && Utils.isEmpty(projectItem.getBuilderMobileNo())){
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.pl_number_not_avilable),
						Toast.LENGTH_SHORT).show();
			} else if (Utils.isNotEmpty(projectItem.getMobileNo()) && Utils.isNotEmpty(projectItem.getBuilderMobileNo())) {
				ArrayList<Component> finalDeveloperList;
				finalDeveloperList = getListForItem(projectItem);
				array_adapter1 = new ComponentAdapter(getActivity(),
						R.layout.dropdown_list_item, finalDeveloperList);
				showCustomDialog(array_adapter1);
			} else if (Utils.isNotEmpty(projectItem.getMobileNo()) && Utils.isEmpty(projectItem.getBuilderMobileNo())){
				ArrayList<Component> finalDeveloperList;
				finalDeveloperList = getListForItem(projectItem);
				array_adapter1 = new ComponentAdapter(getActivity(),R.layout.dropdown_list_item, finalDeveloperList);
				showCustomDialog(array_adapter1);
				Utils.FirebaseAnalyticsEvents("Project Details call",SharedPreferencesManager.getInstance(getActivity()).getValue("username"),"Call-"+projectItem.getMobileNo(),1);
			} else {
				ArrayList<Component> finalDeveloperList;
				finalDeveloperList = getListForItem(projectItem);
				array_adapter1 = new ComponentAdapter(getActivity(),R.layout.dropdown_list_item, finalDeveloperList);
				showCustomDialog(array_adapter1);
				Utils.FirebaseAnalyticsEvents("Project Details call",SharedPreferencesManager.getInstance(getActivity()).getValue("username"),"Call-"+projectItem.getBuilderMobileNo(),1);
			}
		} else if (actionMode == null) {
			// Details receive the row position, the provider's total count and the project itself,
			// so the detail screen can page from that position.
			Intent myIntent = new Intent(mActivity,
					ProjectDetailsActivity.class);
			Bundle bundleObject = new Bundle();
			bundleObject.putInt(ProjectDataProvider._CURRENT_POS, position);
			bundleObject.putInt(ProjectDataProvider._TOTAL_COUNT,
					ProjectDataProvider
							.getInstance(mActivity.getApplicationContext())
							.getTotalCount());
			bundleObject.putParcelable(ProjectDataProvider.DETAIL_KEY,
					ProjectDataProvider
							.getInstance(mActivity.getApplicationContext())
							.getItemAt(position));
			myIntent.putExtras(bundleObject);
			mActivity.startActivity(myIntent);
			mActivity.overridePendingTransition(R.anim.right_in,
					R.anim.left_out);

		}

	}

	/**
	 * Leaves matching mode and resets the filter and page so the next load shows the full list;
	 * returns false.
	 */
	@Override
	public boolean onBackPressed() {
		matchingProject = false;
		mFilter = new ProjectListCurrentFilter();
		ProjectFilterDataProvider.getInstance(getActivity().getApplicationContext()).setCurrentProjectFilter(mFilter);
		pageNo = 0;
		return false;
	}

	@Override
	public void viewShowPopUp(View v, final Project mProject, final int mPos) {
		showPopupMenu(v, mProject, mPos);
	}

	/**
	 * Builds the row popup, showing edit, delete, website share, site visit, brochure email and
	 * image sync only when the matching permission flag or project data allows it.
	 */
	private void showPopupMenu(View view, final Project mProject, final int mPos) {
		String tag = (String) view.getTag();
		final PopupMenu popup = new PopupMenu(getActivity(), view);

		// Inflating the Popup using xml file
		popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());
		popup.getMenu().findItem(R.id.menu_add).setVisible(false);
		popup.getMenu().findItem(R.id.menu_shareWithWebsite).setVisible(true);
		popup.getMenu().findItem(R.id.menu_activity_siteVisit).setVisible(true);
		popup.getMenu().findItem(R.id.menu_cta_send_property_mail).setVisible(true);
		popup.getMenu().findItem(R.id.menu_sync_images).setVisible(true);
		popup.getMenu().findItem(R.id.menu_cta_send_property_mail).setTitle(getString(R.string.cta_send_brochure_email));
		// The market item needs an empty project mode (no pending local change), a network
		// connection and the isRMarket permission.
		if (!Utils.isNotEmpty(mProject.getProjectMode()) && NetworkStatus.getInstance(getActivity()).isOnline()) {
			if (isRMarket) {
				popup.getMenu().findItem(R.id.menu_rmarket).setVisible(true);
			} else {
				popup.getMenu().findItem(R.id.menu_rmarket).setVisible(false);
			}

		} else {
			popup.getMenu().findItem(R.id.menu_rmarket).setVisible(false);
		}

		if (isUpdate) {
			popup.getMenu().findItem(R.id.menu_edit).setVisible(true);
		} else {
			popup.getMenu().findItem(R.id.menu_edit).setVisible(false);
		}

		if (isDelete) {
			popup.getMenu().findItem(R.id.menu_delete).setVisible(true);
		} else {
			popup.getMenu().findItem(R.id.menu_delete).setVisible(false);
		}

		// The same item reads Unshare for projects already pushed to the website;
		// validateShareWithWebsite picks the matching action.
		if (mProject.isPushToWebsite()) {
			popup.getMenu().findItem(R.id.menu_shareWithWebsite).setTitle(getString(R.string.UnShareWithWebsite));
		} else {
			popup.getMenu().findItem(R.id.menu_shareWithWebsite).setTitle(getString(R.string.ShareWithWebsite));
		}

		if (isSiteVist) {
			popup.getMenu().findItem(R.id.menu_activity_siteVisit).setVisible(true);
		} else {
			popup.getMenu().findItem(R.id.menu_activity_siteVisit).setVisible(false);
		}

		if (isShareWithWebsite) {
			popup.getMenu().findItem(R.id.menu_shareWithWebsite).setVisible(true);
		} else {
			popup.getMenu().findItem(R.id.menu_shareWithWebsite).setVisible(false);
		}

		if (isSendSingleProjectEmail) {
			popup.getMenu().findItem(R.id.menu_cta_send_property_mail).setVisible(true);
		} else {
			popup.getMenu().findItem(R.id.menu_cta_send_property_mail).setVisible(false);
		}


		// Image sync is offered only when the project has a main image; the click handler checks
		// again.
		if (Utils.isEmpty(mProject.getMainImage())) {
			popup.getMenu().findItem(R.id.menu_sync_images).setVisible(false);
		} else {
			popup.getMenu().findItem(R.id.menu_sync_images).setVisible(true);
		}

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				boolean bIsPopUpClicked = false;

				switch (item.getItemId()) {
					case R.id.menu_edit:
						editProject(mProject);
						popup.dismiss();
						bIsPopUpClicked = true;
						break;
					// Deleting needs the network: offline shows the app's offline alert, online
					// asks for confirmation before deleteImagesFromServer starts the deletion
					// chain.
					case R.id.menu_delete:
						// NetworkStatus is asked at click time, so the check matches the state
						// when the item is tapped.
						if (!NetworkStatus.getInstance(getActivity()).isOnline()) {
							((RRCApplication) getActivity().getApplication()).showAlert(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes),R.string.offline_message);
						} else {
							showAlert(getActivity(), "Delete",R.string.delete_project, mProject, mPos);
							popup.dismiss();
							}
						bIsPopUpClicked = true;
					break;
					case R.id.menu_add:
						bIsPopUpClicked = true;
						break;
					case R.id.menu_rmarket:
						Intent rmarket = new Intent(getActivity(), MarketEnguineActivity.class);
						ArrayList<Project> arrProjectRmarket = new ArrayList<Project>();
						arrProjectRmarket.add(mProject);
						rmarket.putParcelableArrayListExtra(ProjectDataProvider.DETAIL_KEY, arrProjectRmarket);
						rmarket.putExtra("Module", "Project");
						startActivity(rmarket);
						popup.dismiss();
						bIsPopUpClicked = true;
				break;
					case R.id.menu_shareWithWebsite:
						validateShareWithWebsite(mProject);
						bIsPopUpClicked = true;
				break;
					case R.id.menu_activity_siteVisit:
						fetchConfigsOfProjects(mProject);
						popup.dismiss();
						bIsPopUpClicked = true;
				break;

					case R.id.menu_cta_send_property_mail:
						ArrayList<Project> records = new ArrayList<Project>();
						records.add(mProject);
						callToAction(records);
						bIsPopUpClicked = true;
				break;

					case R.id.menu_sync_images:
						if (Utils.isEmpty(mProject.getMainImage())) {
							Toast.makeText(getActivity(),"No images found to sync.", Toast.LENGTH_SHORT).show();
						} else {
							SyncProjectImagesToProperty syncProjectImagesToProperty = new SyncProjectImagesToProperty(getActivity(), mProject.getRowID());
							syncProjectImagesToProperty.showDialog();
						}
						bIsPopUpClicked = true;
					break;
				}
				return bIsPopUpClicked;
			}
		});
		popup.show();
	}

	/**
	 * Toggles website listing: a project already pushed is unshared directly, otherwise the share
	 * dialog opens.
	 */
	void validateShareWithWebsite(Project mProject) {
		if (mProject.isPushToWebsite()) {
			ShareWithWebsiteEntity<Project> shareWithWebsite = new ShareWithWebsiteEntity<Project>(getActivity(), mProject, "UnShare");
			shareWithWebsite.setUnShare();
		} else {
			ShareWithWebsiteEntity<Project> shareWithWebsite = new ShareWithWebsiteEntity<Project>(getActivity(), mProject, "Share");
			shareWithWebsite.showDialog();
		}
	}

	/**
	 * Opens the project editor in EDIT mode with request code 2, so the list reloads when the
	 * editor returns.
	 */
	private void editProject(Project mProject) {
		Intent intent = new Intent(getActivity(), CreateProjectActivity.class);
		Bundle bundleObject = new Bundle();
		bundleObject.putParcelable("project_object", mProject);
		bundleObject.putString("_PROJECT_MODE", RRCConstants.entity_Mode.EDIT + "");
		intent.putExtras(bundleObject);
		startActivityForResult(intent, 2);
	}

	/**
	 * Last step of the deletion chain: shows progress, deletes the project's local properties,
	 * then deletes the project on the server when it has a row ID, and removes it locally once
	 * that succeeds.
	 */
	private void deleteProject(final Project mProject, final int mPos) {
		System.out.println("Delete::" + mProject.getRowID());

		((RRCApplication) getActivity().getApplication())
				.show(getActivity(), getActivity()
								.getString(getActivity().getApplicationInfo().labelRes),
						"Deleting Project....please wait");

		// Local property rows go before the server call, whatever its outcome.
		deletePropertyfromDB(mProject);

		// Without a row ID the project exists only locally, so it is removed from the database
		// without a server call.
		if (Utils.isNotEmpty(mProject.getRowID())) {
			IDao<Project> iDao = new RemoteDao<>(Project.class, getActivity().getApplicationContext());
			iDao.delete("where e.rowID='" + mProject.getRowID() + "'", new RemoteServiceCallback() {
						@Override
						public void error(Throwable response) {
							((RRCApplication) getActivity().getApplication()).dismiss();
						}

						@Override
						public void callback(Object response) {
							Utils.FirebaseAnalyticsEvents("Delete_Project",SharedPreferencesManager.getInstance(getActivity().getApplicationContext()).getValue("username"),"Deleting Project- "+mProject.getRowID(),1);
							deleteProjectfromDB(mProject,mPos);
						}
					});
		} else
			deleteProjectfromDB(mProject,mPos);

	}

	/**
	 * Deletes the local project row by ROW_ID when a row ID exists, otherwise by local id, then
	 * removes row mPos from the list and dismisses progress.
	 */
	private void deleteProjectfromDB(final Project mProject, int mPos) {
		IDao<Project> empDaoProject = new DatabaseDao<>(Project.class,getActivity());
		// The row ID is inserted unquoted while the local id is quoted.
		if (Utils.isNotEmpty(mProject.getRowID())) {
			empDaoProject.delete("delete from project where (ROW_ID = " + mProject.getRowID() + ")", null);
		} else {
			empDaoProject.delete("delete from project where (id ='" + mProject.getId() + "')", null);
		}
		Toast.makeText(getActivity(),
				"Project "+ getActivity().getResources().getString(R.string._deleted_success), Toast.LENGTH_SHORT).show();
		((RecyclerViewProjectAdapter) recyclerView.getAdapter())
				.removeItem(mPos);
		Log.i("Delete Project:", " Project deleted");
		((RRCApplication) getActivity().getApplication()).dismiss();
	}

	/**
	 * Starts the deletion chain when the network is up: every attachment is deleted remotely or
	 * locally, then deleteProperty and deleteProject follow; offline nothing happens.
	 */
	private void deleteImagesFromServer(final Project project, final int
			mPos) {
		// When offline the method returns without any feedback; the popup only calls into it after
		// an online check.
		if (NetworkStatus.getInstance(getActivity()).isOnline()) {
			((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity()
											.getString(getActivity().getApplicationInfo().labelRes),
									"Deleting Project....please wait");

			IDao<Attachment> iDao = new RemoteDao<>(Attachment.class,getActivity().getApplicationContext());

			// iImageIndex counts finished attachments; the step that brings it to the attachment
			// count continues the chain, so 2 remote and 1 local attachments continue from the
			// second remote callback.
			if (!Utils.isEmpty(project.getAttachments())) {
				iImageIndex = 0;
				for (final Attachment item : project.getAttachments()) {
					// Attachments with a row ID are deleted on the server by parent row ID; the
					// others exist only in the local database.
					if (Utils.isNotEmpty(item.getRowID())) {
						iDao.delete("where e.parrowID='" + item.getRowID() + "'", new RemoteServiceCallback() {
									@Override
									public void error(Throwable response) {
										((RRCApplication) getActivity().getApplication()).dismiss();
										Toast.makeText(getActivity(),getActivity().getResources().getString(R.string._delete_error), Toast.LENGTH_SHORT).show();
									}

									@Override
									public void callback(Object response) {
										// Only a remote completion that reaches the count also
										// deletes all local attachment rows of the project before
										// continuing.
										iImageIndex++;
										if (iImageIndex == project.getAttachments().size()) {
											deleteAttachmentfromDB(project);
											deleteProperty(project, mPos);
											Log.i("Delete Project:", iImageIndex + " Images deleted");
										}
									}
								});
					} else {
						// Local-only attachments are removed synchronously, so a project with only
						// local attachments reaches deleteProperty inside this loop.
						if (Utils.isNotEmpty(item.getId())) {
							IDao<Attachment> empDaoAttachment = new DatabaseDao<>(Attachment.class, getActivity());
							empDaoAttachment.delete("delete from attachment where id = '" + item.getId() + "'", null);
						}
						iImageIndex++;
						if (iImageIndex == project.getAttachments().size()) {
							deleteProperty(project, mPos);
						}
					}
				}
			} else {
					// A project without attachments goes straight to the server-side property
					// deletion.
					deleteProperty(project, mPos);
				}
			}

	}

	/**
	 * Deletes one local attachment row by local id; an empty id does nothing.
	 */
	private void deleteImagefromDB(String AttachmentID) {
		if (Utils.isNotEmpty(AttachmentID)) {
			IDao<Attachment> empDaoAttachment = new DatabaseDao<>(Attachment.class, getActivity());
			empDaoAttachment.delete("delete from attachment where id = '" + AttachmentID + "'", null);
		}

	}

	/**
	 * Deletes the project's properties on the server by project row ID; success continues with
	 * deleteProject, while an error dismisses progress, shows a toast and ends the chain.
	 */
	private void deleteProperty(final Project project, final int mPos) {
		IDao<Property> iDao = new RemoteDao<>(Property.class,getActivity().getApplicationContext());
		// Counts property deletion requests started for this fragment instance.
		iPropertyIndex++;
		iDao.delete("where e.project.rowID='" + project.getRowID() + "'", new RemoteServiceCallback() {
					@Override
					public void error(Throwable response) {
						((RRCApplication) getActivity().getApplication()).dismiss();
						Toast.makeText(getActivity(),getActivity().getResources().getString(R.string._delete_error), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void callback(Object response) {
						deleteProject(project, mPos);
						Log.i("Delete Project:", " Property deleted");
					}
				});

	}

	/**
	 * Removes every local attachment whose project_id equals the project's row ID.
	 */
	private void deleteAttachmentfromDB(Project mProject) {
		IDao<Attachment> empDaoAttachment = new DatabaseDao<>(Attachment.class,getActivity().getApplicationContext());
		empDaoAttachment.delete("delete from attachment where project_id = '" + mProject.getRowID() + "'", null);
	}

	/**
	 * Removes local properties linked to the project, matching project_id against the row ID when
	 * there is one, otherwise against the local id.
	 */
	private void deletePropertyfromDB(Project mProject) {
		IDao<Property> empDaoProperty = new DatabaseDao<>(Property.class,getActivity().getApplicationContext());
		if (Utils.isNotEmpty(mProject.getRowID())) {
			empDaoProperty.delete("delete from property where (project_id = " + mProject.getRowID() + ")", null);
		} else {
			empDaoProperty.delete("delete from property where (project_id ='" + mProject.getId() + "')", null);
		}

	}

	/**
	 * Delete confirmation dialog; OK starts deleteImagesFromServer for the given project and list
	 * position, Close only dismisses.
	 */
	public void showAlert(Context context, String title, int offlineMessage, final Project mProject, final int mPos) {

		dialogDelete = new Dialog(context);
		dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_delete_contact, null);

		TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
		txtvwTitle.setText("" + getString(offlineMessage));
		TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
		txtvwOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The dialog closes right away, while the asynchronous deletion shows its own
				// progress dialog.
				deleteImagesFromServer(mProject, mPos);

				dialogDelete.cancel();
			}
		});
		TextView txtvwCancel = (TextView) view.findViewById(R.id.xtxtvwClose);

		txtvwCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialogDelete.dismiss();

			}
		});

		dialogDelete.setContentView(view);
		dialogDelete.show();

	}

	/**
	 * Loads the project's local properties, excluding those marked DELETE, first by local id and,
	 * when that finds nothing and a row ID exists, by row ID.
	 */
	private List<Property> loadSingleProjectConfig(Project mProData) {
		List<Property> listProperty = null;
		DatabaseDao<Property> propertyDBDao = new DatabaseDao<Property>(Property.class, getActivity());
		String query1 = "select * from property p where (p.project_id="+ mProData.getId() + ") & (propertyMode  != 'DELETE')";
		listProperty = propertyDBDao.select(new Parameters(query1,"Property"), null);

		//retriving property based on row ID
		if (listProperty.size() == 0 && Utils.isNotEmpty(mProData.getRowID())) {
			// The second query only runs for an empty first result, so a match on the local id
			// takes precedence.
			query1 = "select * from property p where (p.project_id=  "+ mProData.getRowID() + ") & (propertyMode  != 'DELETE')";
			listProperty = propertyDBDao.select(new Parameters(query1,"Property"), null);
		}
		return listProperty;

	}

	/**
	 * Wraps each property in a PropertyDataItem in order; a null or empty list gives an empty
	 * result.
	 */
	private ArrayList<PropertyDataItem> getPropertyToPropertyDataItem(List<Property> arrProperty_Sel) {
		ArrayList<PropertyDataItem> dataItems = new ArrayList<>();

		if (Utils.isNotEmpty(arrProperty_Sel) && arrProperty_Sel.size() > 0) {
			for (int i = 0; i < arrProperty_Sel.size(); i++)
				dataItems.add(new PropertyDataItem(arrProperty_Sel.get(i)));
		}
		return dataItems;
	}

	/**
	 * Opens activity creation in ADD mode with the chosen activity type and the given properties
	 * attached.
	 */
	private void openActivityCreate(String ActivityType, ArrayList<PropertyDataItem> arrPropertyDataItem) {

		Intent i = new Intent(getActivity(), ActivityCreateActivity.class);
		i.putParcelableArrayListExtra("property",arrPropertyDataItem);
		i.putExtra(ActivityCreateActivity.ACTIVITY_TYPE_SEL, ActivityType + "");
		i.putExtra("_ACTIVITY_MODE", RRCConstants.entity_Mode.ADD + "");
		startActivity(i);
	}

	/**
	 * Receives a keyword filter from the host activity, reloads page 0 with it and switches to
	 * keyword mode, which hides search and add the next time the menu is built.
	 */
	@Override
	public void applyFilter(ProjectListCurrentFilter filter) {
		mFilter = filter;
		pageNo = 0;
		ProjectDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
		ProjectDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(
				mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),true);
		projectFromKeyWordSearch = true;
	}

	/**
	 * Activity-list filters do not apply to this project list, so this variant does nothing.
	 */
	@Override
	public void applyFilter(ActivityListCurrentFilter filter) {

	}

	/**
	 * Site visit: fetches the project's configuration properties from the server, then opens a
	 * site-visit activity with them or shows a toast when there are none.
	 */
	private void fetchConfigsOfProjects(Project mProject) {
		showLoader();
		IDao<Property> attDao = new RemoteDao<>(Property.class, getActivity());
		String query = formQuery(mProject);
		Parameters params = new Parameters(query, "property","10", "0", "","","","");
		attDao.select(params, new RemoteServiceCallback() {
			@Override
			public void error(Throwable response) {
				cancelLoader();
				Toast.makeText(mActivity,	"Error occured...Please try again later.", Toast.LENGTH_SHORT)
						.show();

			}

			@Override
			public void callback(final Object response) {
				cancelLoader();
				// UI work is moved to the main thread, as the callback may run elsewhere.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						ArrayList<PropertyDataItem> arrPropertyDataItem;
						List<Property> arrPropertItemForSiteVisit = (List<Property>) response;
						arrPropertyDataItem = getPropertyToPropertyDataItem(arrPropertItemForSiteVisit);

						// A site visit starts only when the response is non-empty and its first
						// wrapped item is non-empty.
						if (Utils.isNotEmpty(arrPropertItemForSiteVisit) && Utils.isNotEmpty(arrPropertyDataItem)) {
							if (Utils.isNotEmpty(arrPropertyDataItem.get(0))) {
								openActivityCreate(getString(R.string.activity_filter_type_site_visit),arrPropertyDataItem);
							} else {
								Toast.makeText(mActivity, "Project doesn't have configurations", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mActivity, "Project doesn't have configurations", Toast.LENGTH_SHORT).show();
						}

					}
				});
			}
		});
	}

	/**
	 * Builds the remote query for the project's configuration properties, those with isConfig
	 * 'Yes' whose project row ID matches, selecting only the fields the site-visit screen needs.
	 */
	private String formQuery(Project mProject) {

		StringBuilder query = new StringBuilder();
		query.append("select p.rowID as rowID, p.created as created, p.propertyID as propertyID, p.propertyName as propertyName, p.cost as cost, p.rent as rent, p.isConfig as isConfig, p.propertyTxnType as propertyTxnType, p.propertyType as propertyType, p.propChildType as propChildType, p.nativeCarpetArea as nativeCarpetArea, p.abrNta as abrNta, p.plotAbrNta as plotAbrNta, p.plotArea as plotArea, p.registrationDate as registrationDate, p.nativeTotalArea as nativeTotalArea, p.noOfBedroom as noOfBedroom, p.noOfBathroom as noOfBathroom from VRRProperty p where p.project.rowID = "+ mProject.getRowID()+ " and p.isConfig='Yes'");

		Log.i("QUery", query.toString());
		return query.toString();
	}

	/**
	 * Builds the phone picker entries: a project contact labelled with the first name and
	 * "(Project_Contact)" and country-code-prefixed number, and a developer labelled with the
	 * builder and "(Developer)", depending on which numbers exist.
	 */
	private ArrayList<Component> getListForItem(Project project) {
		ArrayList<Component> contactList = new ArrayList<>();
		contactList.removeAll(contactList);
		contactNumbers.clear();
		// With both numbers the picker shows two rows; the developer-only and contact-only
		// branches add one row each.
		if (project.getMobileNo() != null && Utils.isNotEmpty(project.getMobileNo()) && Utils.isNotEmpty(project.getBuilderMobileNo())) {
			String contactPersonPhn = project.getFirstName() + " (Project_Contact)";
			contactNumbers.put(contactPersonPhn,project.getMobileNoCountryCode() + project.getMobileNo());
			String developerPhn = project.getBuilder().toString()+ " (Developer)";
			contactNumbers.put(developerPhn,project.getBuilderMobileNo());
		} else if (Utils.isNotEmpty(project.getBuilderMobileNo()) && Utils.isEmpty(project.getMobileNo())){
			String developerPhn = project.getBuilder() + " (Developer)";
			contactNumbers.put(developerPhn,project.getBuilderMobileNo());
		} else if (project.getMobileNo() != null && Utils.isNotEmpty(project.getMobileNo()) && Utils.isEmpty(project.getBuilderMobileNo())){
			String contactPersonPhn = project.getFirstName() + " (Project_Contact)";
			contactNumbers.put(contactPersonPhn,project.getMobileNoCountryCode() + project.getMobileNo());
		}

		// Entries with an empty label are skipped; two contacts with the same label leave only the
		// one written last.
		if (contactNumbers != null) {
			contactList.clear();
			for (Entry<String, String> e : contactNumbers.entrySet()) {
				// The map value becomes the component's subtitle, which the picker passes to the
				// dialer.
				if (!e.getKey().isEmpty()) {
					Component c1 = new Component(e.getKey(), e.getValue());
					contactList.add(c1);
				}
			}
		}
		return contactList;
	}

	/**
	 * Shows the phone picker on a transparent window; tapping an entry opens the dialer with that
	 * number, and the dialog stays until its positive button is pressed.
	 */
	private void showCustomDialog(ComponentAdapter array_adapter1) {
		list_dialog = new Dialog(getActivity());
		list_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		list_dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		list_dialog.setContentView(R.layout.list_dialog);
		final ListView list = (ListView) list_dialog.findViewById(R.id.component_list);
		list.setAdapter(array_adapter1);
		// getItemAtPosition returns the Component built in getListForItem, whose subtitle holds
		// the number.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Component itemValue = (Component) list.getItemAtPosition(position);
				Utils.callDialer(getActivity(),"", itemValue.getSubtitle());
			}
		});
		Button positiveButton = (Button) list_dialog.findViewById(R.id.positive_button);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				list_dialog.dismiss();
			}
		});

		list_dialog.show();
	}

	/**
	 * Reads both ACLs off the main thread, then performs the fragment's first data load on the
	 * main thread.
	 */
	private  class AsyncTaskGetPermission extends AsyncTask<String, String, String> {

		private String resp;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(String... text) {
		}

		/**
		 * Project permissions are read before group permissions, so the shared permission map ends
		 * up holding the group entries.
		 */
		@Override
		protected String doInBackground(String... params) {
			getpermission();
			getACLforGroups();
			return resp;
		}

		/**
		 * Runs on the main thread after the ACL flags are set; loads the current pageNo, which is
		 * 0 right after onCreateView.
		 */
		@Override
		protected void onPostExecute(String result) {
			showLoader();
			ProjectDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
			ProjectDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(
					mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true);
		}


	}

}
