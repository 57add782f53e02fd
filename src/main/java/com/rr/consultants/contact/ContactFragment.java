/*
 * Shows a paged list of contacts in a RecyclerView fed by the ContactDataProvider singleton, and
 * handles the actions on each contact: call, SMS, email, edit, delete, phonebook, activity,
 * enquiry, and property or project mail. onAttach builds the adapter, sort order, page size and an
 * AdapterCallback. Later loads register that callback and call refreshData with the search text,
 * filter, sort, page size and page number; the provider answers through the callback. The static
 * pageNo and bIsDataFullyLoaded, with the provider's previous total, hold paging state; every
 * reload resets them first, and reaching the bottom increments pageNo.
 */
package com.rr.consultants.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.support.v7.widget.SearchView;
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

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.activity.ActivityCreateActivity;
import com.rr.consultants.activity.ModuleActivityHistory;
import com.rr.consultants.activity.dataprovider.ActivityFilterDataProvider;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.enquiry.CreateEnquiryActivity;
import com.rr.consultants.enquiry.EnquiryFilterDataProvider;
import com.rr.consultants.keywordsearch.KeywordSearchAvtivity;
import com.rr.consultants.keywordsearch.LoadRespectiveModuleFragmentActivty;
import com.rr.consultants.model.AclModuleValue;
import com.rr.consultants.model.Client;
import com.rr.consultants.project.ProjectListActivity_CTA;
import com.rr.consultants.property.PropertyListActivity_CTA;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.utils.AdapterCallback;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.RecyclerViewScrollListener;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener,
		RecyclerViewContactAdapter.RecycleListListener,
		ActionMode.Callback, RecyclerView.OnItemTouchListener,
		View.OnClickListener, LoadRespectiveModuleFragmentActivty.FilterHandler {
	/* Variable starts */

	private static final String SCREEN_NAME = "Contact_List";
	/**
	 * Static, so one page counter is shared by every instance of this fragment. It is sent to
	 * refreshData as a decimal string, reset to 0 before any fresh load and incremented by the
	 * scroll listeners.
	 */
	private static int pageNo = 0;
	/**
	 * Also static. Set by onDataFullyLoaded; while true, the onBottom listener stops requesting
	 * pages and instead marks the adapter fully loaded. It is cleared on swipe refresh, filter
	 * result, applyFilter and sort refresh.
	 */
	private static boolean bIsDataFullyLoaded = false;
	private RecyclerViewContactAdapter mRecyclerViewContactAdapter;
	private AdapterCallback mAdapterCallback;
	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout swipeLayout;
	MenuItem searchItem;
	private MenuItem menuSort, filterMenuItem, addMenuItem;
	private SearchView searchView;
	private AppCompatActivity mActivity;
	private ActionMode actionMode;
	private FragmentManager fm;
	private LinearLayoutManager mLayoutManager;
	/**
	 * Created with sortName "DEFAULT" in onAttach. The sort dialog then changes sortName in place
	 * to "DLH", "DHL", "NLH" or "NHL", so every later refreshData sees the new order.
	 */
	ContactDataProvider.ContactListCurrentSortorder mSortOrder;
	/**
	 * Taken from the provider in onAttach and passed unchanged to every refreshData call.
	 */
	ContactDataProvider.ContactListingCurrentPagesize mPageSize;
	private boolean mMenuExpand = true;
	/**
	 * Starts as a filter built with an empty string. It is replaced by the "filter" argument, by
	 * the filter screen's result or by applyFilter.
	 */
	ContactDataProvider.ContactFilterProvider mFilter = new ContactDataProvider.ContactFilterProvider(
			"");
	/**
	 * True only until the first onAttach, so a fragment that attaches again keeps its existing
	 * mSortOrder instead of falling back to "DEFAULT". sortContact also flips it.
	 */
	private boolean sortOrder = true;
	/**
	 * Copy of the provider's previous total, refreshed on every scroll event.
	 */
	private int previousTotal = 0;
	/**
	 * Passed as the search argument to every refreshData call; onAttach sets it to null.
	 */
	private String searchText = null;

	private String mActionModeTitle;
	private TextView mActionModeTitleTextView;
	private ImageView mActionShareImageView;
	private ImageView mActionCallToActionProperty, mActionCallToActionProject;
	private GestureDetectorCompat gestureDetector;

	/**
	 * Static and public, so code outside the instance can read it. getpermission sets it from the
	 * "retrieve" entry.
	 */
	public static boolean isRetrive = true;
	/**
	 * Maps ACL action name to value for the "contact" module. getpermission rebuilds it whenever
	 * the permission list is non-empty.
	 */
	private Map<String, String> permission = null;
	/**
	 * Every flag starts true, so an action stays allowed until a permission entry for it holds
	 * exactly "no".
	 */
	private boolean isDelete = true, isCreate = true, isUpdate = true,
			isExport = true,isAddtoPhoneBook=true,isImportFromPhoneBook=true,isSendPropertyEmail=true,isSendProjectEmail=true,isCreateFollowUp=true;
	/**
	 * The error panel views are static, so they point at the views of the most recently created
	 * instance.
	 */
	public static TextView mErrorMsgTextView;
	private TextView mErrorSymbolTextView;
	public static LinearLayout mContactListErrorLinearLayout;
	public static LinearLayout mContactListBgLinearLayout;
	public static Button mSyncNowButton;
	/**
	 * Instance helper used for the dialer, SMS, email and phonebook actions.
	 */
	private Utils mUtils;
	private Button mImportButton;

	/* Variable ends */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUtils = new Utils();
		setHasOptionsMenu(true);

		// onAttach runs before onCreate and sets mActivity, so this check only skips the title
		// when the fragment is not attached.
		if (mActivity != null && mActivity.getSupportActionBar() != null)
			mActivity.getSupportActionBar().setTitle(getResources().getString(R.string.drawer_contacts));

		// A parcelable "filter" argument means the list was opened from keyword search. The
		// fragment takes that filter and sets contactsFromKeyWordSearch, which hides the search
		// and add menu items and changes how later pages are requested. It then loads at once.
		if (Utils.isNotEmpty(getArguments())
				&& Utils.isNotEmpty(getArguments().getParcelable("filter"))) {
			mFilter = (ContactDataProvider.ContactFilterProvider) getArguments()
					.getParcelable("filter");
			contactsFromKeyWordSearch = true;
			// Uses mSortOrder and mPageSize, which onAttach must already have set.
			refreshListByFilter();
			if (mActivity != null)
				mActivity.getSupportActionBar().setTitle(
						getString(R.string.keyword_match));
		} else {
			mFilter = new ContactDataProvider.ContactFilterProvider("");
		}
		// pageNo and bIsDataFullyLoaded are static, so without this reset a new instance would
		// carry on from the previous instance's page.
		pageNo = 0;
		bIsDataFullyLoaded = false;
		Utils.FirebaseAnalytics(SCREEN_NAME, getActivity());
		// Reads permissions before onCreateView, so isImportFromPhoneBook is known when the import
		// button's visibility is set.
		getpermission();
	}

	/* View Members starts */
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.contact_fragment, container, false);

		mRecyclerView = (android.support.v7.widget.RecyclerView) v
				.findViewById(R.id.rv_contact);

		// Stored in static fields so the AdapterCallback and Utils.setListBG can switch between
		// the list and the error panel.
		mContactListErrorLinearLayout=(LinearLayout) v.findViewById(R.id.ll_error_msg);
		mContactListBgLinearLayout=(LinearLayout) v.findViewById(R.id.ll_property_list_bg);
		mErrorMsgTextView = (TextView) v.findViewById(R.id.tv_error_text);
		mErrorMsgTextView.setTypeface(mFUbantu_R);
		mErrorSymbolTextView = (TextView) v.findViewById(R.id.tv_error_symbol);
		mErrorSymbolTextView.setTypeface(mFontIconMoonV2);
		mSyncNowButton = (Button) v.findViewById(R.id.sync_now);
		mSyncNowButton.setTypeface(mFUbantu_R);
		mSyncNowButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//navigate to sync manager
				Utils.navigateToSyncMngr(getActivity());
			}
		});

		mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		mRecyclerView.setLayoutManager(mLayoutManager);

		// The adapter was built in onAttach, which runs before this method.
		mRecyclerView.setAdapter(mRecyclerViewContactAdapter);
		// This listener drives paging until the first successful load, when showDataView replaces
		// it with a RecyclerViewScrollListener.
		mRecyclerView.setOnScrollListener(new RecyclerViewOnScrollListener());
		mRecyclerView.setHasFixedSize(true);

		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(
				android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light);

		mImportButton=(Button) v.findViewById(R.id.btn_import);
		mImportButton.setTypeface(mFUbantu_R);
		mImportButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Importing needs a network connection; when offline only the application's alert
				// is shown.
				if (!NetworkStatus.getInstance(getActivity()).isOnline()) {
					((RRCApplication) getActivity().getApplication()).showAlert(getActivity(),getActivity().getString(getActivity().getApplicationInfo().labelRes),
							R.string.offline_message);

				}else{
					// The dialog's option labels come from the import_contact_dialogue string
					// array.
					RRImportContactDialogue helper=new RRImportContactDialogue(getActivity(), Arrays.asList(getActivity().getResources().getStringArray(R.array.import_contact_dialogue)));
					helper.brokerOwnerTypeDialogue();
				}
			}
		});
		// Depends on getpermission having run in onCreate.
		if(isImportFromPhoneBook){
			mImportButton.setVisibility(View.VISIBLE);
		}else{
			mImportButton.setVisibility(View.GONE);
		}

		// The fragment watches item touches and passes them to gestureDetector, which turns them
		// into single taps (selection) and long presses (action mode).
		mRecyclerView.addOnItemTouchListener(this);
		gestureDetector = new GestureDetectorCompat(
				mActivity, new RecyclerViewOnGestureListener());

		// Repeats the keyword-search setup from onCreate, adding the registration of
		// mAdapterCallback. setPreviousTotal(pageNo) receives 0 here, which clears the provider's
		// previous total.
		if (Utils.isNotEmpty(getArguments())) {
			if (Utils.isNotEmpty(getArguments().getParcelable("filter"))) {
				mFilter = (ContactDataProvider.ContactFilterProvider) getArguments()
						.getParcelable("filter");
				pageNo = 0;
				ContactDataProvider.getInstance(
						mActivity.getApplicationContext())
						.setPreviousTotal(pageNo);
				ContactDataProvider.getInstance(
						mActivity.getApplicationContext())
						.addCallbackListerner(mAdapterCallback);
				updateCurrentFilter();
				// The order matters: reset the previous total, register the callback, store the
				// filter in the provider, then refresh. If the callback were not registered first,
				// the load results could not reach this fragment.
				ContactDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(
						searchText, mFilter, mSortOrder, mPageSize,
						Integer.toString(pageNo), false);
				contactsFromKeyWordSearch = true;
				if(Utils.isNotEmpty(mActivity) && Utils.isNotEmpty(mActivity.getSupportActionBar()))
					mActivity.getSupportActionBar().setTitle(
							getString(R.string.keyword_match));
			}
		} else if (!contactsFromKeyWordSearch) {
			ContactDataProvider.getInstance(mActivity.getApplicationContext())
					.setPreviousTotal(pageNo);
			ContactDataProvider.getInstance(mActivity.getApplicationContext())
					.addCallbackListerner(mAdapterCallback);
			updateCurrentFilter();
			ContactDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(
					searchText, mFilter, mSortOrder, mPageSize,
					Integer.toString(pageNo), false);
		}

		return v;
	}

	/* View Members ends */

	/* Common Methods starts */
	private void showDataView() {

		if (swipeLayout != null)
			swipeLayout.setVisibility(View.VISIBLE);
		// A successful load hides the offline panel and dismisses the application's loading
		// dialog.
		mContactListErrorLinearLayout.setVisibility(View.GONE);
		((RRCApplication) mActivity.getApplication()).dismiss();

		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// Once more than one default page has loaded, the list scrolls to the provider's total
		// count minus the page size minus one, roughly the last row of the previous page. For
		// example, with a page size of 20 and a total of 60, the position is 39. Otherwise it
		// scrolls to the top.
		if (ContactDataProvider.getInstance(mActivity.getApplicationContext())
				.getAllFeeds().size() > ContactDataProvider._DEFAULT_PAGE_SIZE) {
			int scrollPostion = ContactDataProvider.getInstance(
					mActivity.getApplicationContext()).getTotalCount()
					- ContactDataProvider._DEFAULT_PAGE_SIZE - 1;
			Log.i("sp", "" + scrollPostion);
			mLayoutManager.scrollToPosition(scrollPostion);
		} else {
			mLayoutManager.scrollToPosition(0);
		}
		// The layout manager, adapter, refresh listener and colors are applied again on every
		// load.
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(mRecyclerViewContactAdapter);
		mRecyclerView.setHasFixedSize(true);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(
				android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light);

		// Replaces the scroll listener set in onCreateView. From now on, reaching the bottom
		// requests the next page after a one-second delay, or flags the adapter once everything
		// has loaded.
		mRecyclerView.setOnScrollListener(new RecyclerViewScrollListener(
				swipeLayout) {
			@Override
			public void onBottom() {
				super.onBottom();
				if (!bIsDataFullyLoaded) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							// pageNo is incremented when the delayed runnable runs, not when the
							// bottom is reached.
							pageNo++;
							((RRCApplication) mActivity
									.getApplicationContext()).show(mActivity,
									mActivity
											.getString(mActivity
													.getApplicationInfo().labelRes),
									"");

							ContactDataProvider.getInstance(mActivity
									.getApplicationContext()).refreshData(
									searchText, mFilter, mSortOrder,
									mPageSize, Integer.toString(pageNo),
									false);
						}
					}, 1000);
				} else {
					// The provider may not hold an adapter yet, so this is checked before setting
					// the fully-loaded state.
					if (ContactDataProvider.getInstance(
							mActivity.getApplicationContext())
							.getRecyclerViewAdapter() != null) {
						ContactDataProvider
								.getInstance(
										mActivity.getApplicationContext())
								.getRecyclerViewAdapter()
								.setDataIsFullyLoaded(true);
						ContactDataProvider
								.getInstance(
										mActivity.getApplicationContext())
								.getRecyclerViewAdapter().notifyDataSetChanged();
					}
				}

			}
		});
	}
	
	/* Common Methods ends */

	/* Option Menu Methods starts */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (Utils.isNotEmpty(menu)) {
			// Clears items already in the menu so the contact menu is not added on top of them.
			menu.clear();
		}
		getActivity().getMenuInflater().inflate(R.menu.contact_menu, menu);

		MenuItem searchItem = menu.findItem(R.id.action_search);

		menuSort = menu.findItem(R.id.menu_sort);
		menuSort.setIcon(R.drawable.a_z_down);

		addMenuItem = menu.findItem(R.id.menu_add);
		addMenuItem = menu.findItem(R.id.menu_add);
		// Keyword-search results hide search. The add item appears only with create permission and
		// outside keyword search.
		if(contactsFromKeyWordSearch){
			searchItem.setVisible(false);
		}else{
			searchItem.setVisible(true);
		}
		if(isCreate && !contactsFromKeyWordSearch){
			addMenuItem.setVisible(true);
		}else{
			addMenuItem.setVisible(false);
		}
		filterMenuItem =menu.findItem(R.id.menu_filter);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Request code 3 is keyword search and 1 is the filter screen; onActivityResult tells the
		// results apart by these codes.
		boolean bOut = true;
		switch (item.getItemId()) {
			case R.id.action_search: {
				Intent intent=new Intent(getActivity(), KeywordSearchAvtivity.class);
				startActivityForResult(intent, 3);
				break;
			}
			case R.id.menu_filter: {
				System.out.println("Contacts from KeywordSearch " + contactsFromKeyWordSearch);
				Intent i = new Intent(getActivity(),ContactFilterActivity.class);
				// Passes the current filter and the keyword-search flag, so the filter screen
				// opens in the current state.
				i.putExtra(ContactDataProvider.FILTER_KEY,mFilter);
				i.putExtra("contactFromKeywordSearch", contactsFromKeyWordSearch);
				startActivityForResult(i, 1);
				mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
				break;
			}
			case R.id.menu_sort: {
				sortByFilterDialog();
				break;
			}
			case R.id.menu_add: {
				navigateAddEdit(null);
				break;
			}
			default:
				bOut = super.onOptionsItemSelected(item);
				break;
		}
		return bOut;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// When keyword search returns result code 3, a fresh ContactFragment without arguments
		// replaces this one in content_frame and shows the plain list.
		if(requestCode==3 && resultCode==3){
			fm = getActivity().getSupportFragmentManager();
			ContactFragment cm = new ContactFragment();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.content_frame, cm);
			transaction.commit();
		}
		// Any filter result with data restarts paging at page 0 with the returned filter. The
		// fully-loaded flag is cleared here and in the adapter before the reload, or the adapter
		// would keep its fully-loaded state.
		if (requestCode == 1 && intent != null) {
			pageNo = 0;
			ContactDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(
					0);
			mFilter = (ContactDataProvider.ContactFilterProvider) intent
					.getParcelableExtra(ContactDataProvider.FILTER_KEY);
			// A contact type of "All", compared ignoring case, restores the default title; any
			// other type becomes the title.
			if (mFilter.getContactType().equalsIgnoreCase("All")) {
				mActivity.getSupportActionBar().setTitle(
						getResources().getString(R.string.drawer_contacts));
			}else {
				mActivity.getSupportActionBar().setTitle(
						mFilter.getContactType());
			}
			updateCurrentFilter();
			bIsDataFullyLoaded=false;
			ContactDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter()
					.setDataIsFullyLoaded(false);
			ContactDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter()
					.notifyDataSetChanged();
			ContactDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(
					searchText, mFilter, mSortOrder, mPageSize,
					Integer.toString(pageNo), false);
		}
	}

	/* Option Menu Methods ends */

	/* Special Methods starts */

	private void filterDialog() {
		// Shows the dialog_sort_filter_contact layout with no listeners attached.
		final Dialog filterDialog = new Dialog(
				mActivity);
		filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		filterDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		filterDialog.setContentView(R.layout.dialog_sort_filter_contact);
		filterDialog.show();
	}

	private void sortByFilterDialog() {
		final Dialog sortFilterDialog = new Dialog(
				mActivity);
		sortFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sortFilterDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		sortFilterDialog.setContentView(R.layout.dialog_sort_filter_contact);
		RadioGroup radioGroup_date = null;
		RadioGroup radioGroup_name = null;
		TextView closeDialogBox = null, filterByText = null, nameText = null, dateText = null;
		RadioButton date_asc = null;
		RadioButton date_desc = null;
		RadioButton name_asc = null;
		RadioButton name_desc = null;

		radioGroup_date = (RadioGroup) sortFilterDialog
				.findViewById(R.id.date_radiogrp_layout);
		radioGroup_name = (RadioGroup) sortFilterDialog
				.findViewById(R.id.name_radiogrp_layout);
		date_asc = (RadioButton) sortFilterDialog
				.findViewById(R.id.date_asc_radioBtn);
		date_desc = (RadioButton) sortFilterDialog
				.findViewById(R.id.date_desc_radioBtn);
		name_asc = (RadioButton) sortFilterDialog
				.findViewById(R.id.name_asc_radioBtn);
		name_desc = (RadioButton) sortFilterDialog
				.findViewById(R.id.name_desc_radioBtn);
		closeDialogBox = (TextView) sortFilterDialog
				.findViewById(R.id.tv_close);
		filterByText = (TextView) sortFilterDialog
				.findViewById(R.id.filter_by_text);
		nameText = (TextView) sortFilterDialog.findViewById(R.id.name_text);
		dateText = (TextView) sortFilterDialog.findViewById(R.id.date_text);
		closeDialogBox.setTypeface(mFUbantu_R);
		filterByText.setTypeface(mFUbantu_R);
		nameText.setTypeface(mFUbantu_R);
		dateText.setTypeface(mFUbantu_R);

		LinearLayout date_ll = (LinearLayout) sortFilterDialog.findViewById(R.id.date_ll);
		// Checks the radio button for the current order before any listener is attached, so this
		// preselection starts no refresh. "DEFAULT" and unknown names leave nothing checked.
		switch (mSortOrder.sortName) {
		case "DEFAULT":
			break;
		case "DLH":
			date_asc.setChecked(true);
			break;
		case "DHL":
			date_desc.setChecked(true);
			break;
		case "NLH":
			name_asc.setChecked(true);
			break;
		case "NHL":
			name_desc.setChecked(true);
			break;
		}

		// Name ascending maps to "NLH" and descending to "NHL", and pageNo returns to 0. Any other
		// checked id leaves the order as it is, but the dialog still closes and the list reloads.
		radioGroup_name
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup,
												 int checkedId) {

						if (checkedId == R.id.name_asc_radioBtn) {
							pageNo = 0;
							mSortOrder.setSortName("NLH");
						} else if (checkedId == R.id.name_desc_radioBtn) {

							pageNo = 0;
							mSortOrder.setSortName("NHL");
						}
						sortFilterDialog.dismiss();
						refreshListBySort();

					}

				});

		// Date ascending maps to "DLH" and descending to "DHL", with the same reset and reload as
		// the name group.
		radioGroup_date
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup,
												 int checkedId) {

						if (checkedId == R.id.date_asc_radioBtn) {
							pageNo = 0;
							mSortOrder.setSortName("DLH");
						} else if (checkedId == R.id.date_desc_radioBtn) {
							Toast.makeText(mActivity, "date desc", Toast.LENGTH_SHORT).show();
							pageNo = 0;
							mSortOrder.setSortName("DHL");
						}
						sortFilterDialog.dismiss();
						refreshListBySort();
					}

				});
		// Tapping the date row or the close text also reloads, using the current order and the
		// current pageNo.
		date_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sortFilterDialog.dismiss();
				refreshListBySort();
			}
		});
		closeDialogBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sortFilterDialog.dismiss();
				refreshListBySort();
			}
		});
		sortFilterDialog.show();
	}

	/**
	 * Clears the provider's previous total but passes pageNo as it stands; the caller decides
	 * which page loads.
	 */
	void refreshListByFilter() {
		ContactDataProvider.getInstance(mActivity).setPreviousTotal(0);
		ContactDataProvider.getInstance(mActivity.getApplicationContext())
				.refreshData(searchText, mFilter, mSortOrder, mPageSize,
						Integer.toString(pageNo), false);
	}

	/* Special Methods ends */

	/* Data Binding starts */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Each attach starts with no search text.
		searchText = null;
		// The cast requires an AppCompatActivity host; this reference is used for the action bar
		// and for starting activities.
		mActivity = (AppCompatActivity) activity;
		ContactDataProvider.getInstance(mActivity.getApplicationContext()).setParentActivity(mActivity);
		// The adapter reads its rows from the provider singleton and reports row events back to
		// this fragment.
		mRecyclerViewContactAdapter = new RecyclerViewContactAdapter(
				ContactDataProvider.getInstance(mActivity
						.getApplicationContext()), mActivity, this,mFUbantu_R);

		if (sortOrder) {
			mSortOrder = (new ContactDataProvider.ContactListCurrentSortorder(
					"DEFAULT"));
		}
		sortOrder = false;
		mPageSize = ContactDataProvider.getInstance(
				mActivity.getApplicationContext()).getCurrentPagesize();
		// Registering the adapter lets the provider push loaded rows into it, and lets this
		// fragment reach it later through getRecyclerViewAdapter.
		ContactDataProvider.getInstance(mActivity.getApplicationContext())
				.addContactListingAdapter(mRecyclerViewContactAdapter);

		// The provider calls this after each refreshData. setDataCount and totalCount are ignored
		// here.
		mAdapterCallback = new AdapterCallback() {

			@Override
			public void setDataCount(int count) {

			}

			@Override
			public void onNoData() {
				swipeLayout.setRefreshing(false);
			}

			@Override
			public void totalCount(String count) {

			}

			@Override
			public void onLoadData() {
				showDataView();
				Handler handler = new Handler();
				// The refresh spinner is stopped one second after the data is shown.
				handler.postDelayed(new Runnable() {
					public void run() {
						swipeLayout.setRefreshing(false);
					}
				}, 1000);
			}

			@Override
			public void onDataFullyLoaded() {
				// Stops the onBottom listener from requesting more pages until a reload clears
				// this flag.
				bIsDataFullyLoaded = true;
				showDataView();
				ContactDataProvider.getInstance(
						mActivity.getApplicationContext())
						.getRecyclerViewAdapter().setDataIsFullyLoaded(true);
				ContactDataProvider
						.getInstance(mActivity.getApplicationContext())
						.getRecyclerViewAdapter().notifyDataSetChanged();
			}

			@Override
			public void onNoInternetConnection() {
				if(swipeLayout!=null)
					swipeLayout.setRefreshing(false);
				// Brings the error panel in front of the list before Utils.setListBG fills in the
				// offline message and the sync button.
				mContactListErrorLinearLayout.bringToFront();
				Utils.setListBG(mContactListErrorLinearLayout,
						mContactListBgLinearLayout, getActivity(),
						mErrorMsgTextView, getActivity().getResources().getString(R.string.offline_message), mSyncNowButton, false);

			}
		};
	}

	private void cancelLoader() {

		// Dismisses the loading dialog 100 ms later rather than at once.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				((RRCApplication) getActivity().getApplicationContext())
						.dismiss();
			}
		}, 100);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Permissions are read again on every resume. The task's onPostExecute then registers the
		// callback and reloads the current page.
		new AsyncTaskGetPermission().execute("");

	}

	@Override
	public void viewClicked(View itemView, Client mClient, int mPos,boolean isDeveloper) {

		showPopupMenu(itemView, mClient, mPos,isDeveloper);
	}

	@Override
	public void contactAction(String TAG, int mPos) {
		// For calls, the mobile number and its country code are used. Only when the mobile number
		// is null are the office number and its country code used instead; an empty mobile string
		// is kept and falls to the "number not available" toast.
		if (TAG
				.equalsIgnoreCase(RecyclerViewContactAdapter.ACTION_TAG_CALL)) {
			String countryCode = ContactDataProvider
					.getInstance(mActivity.getApplicationContext())
					.getItemAt(mPos).getMobileNoCountryCode();
			String mobileNo = ContactDataProvider
					.getInstance(mActivity.getApplicationContext())
					.getItemAt(mPos).getMobileNo();
			if(mobileNo==null){
				mobileNo = ContactDataProvider
						.getInstance(mActivity.getApplicationContext())
						.getItemAt(mPos).getOffPhoneNumber();
				countryCode = ContactDataProvider
						.getInstance(mActivity.getApplicationContext())
						.getItemAt(mPos).getOffPhoneCountryCode();
			}
			if (mobileNo != null && mobileNo.length() > 0)
				mUtils.callDialer(mActivity, countryCode, mobileNo);
			else
				Toast.makeText(mActivity,
						mActivity.getResources().getString(R.string.pl_number_not_avilable),
						Toast.LENGTH_SHORT).show();

			// Runs whether or not a number was found.
			Utils.FirebaseAnalyticsEvents(
					"Call_Contact",
					SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"),
					"Call-"+mobileNo,
					1);

		}else if (TAG
				.equalsIgnoreCase(RecyclerViewContactAdapter.ACTION_TAG_SMS)) {
           String countryCode = ContactDataProvider
					.getInstance(mActivity.getApplicationContext())
					.getItemAt(mPos).getMobileNoCountryCode();
			String mobileNo = ContactDataProvider
					.getInstance(mActivity.getApplicationContext())
					.getItemAt(mPos).getMobileNo();
			// The same mobile-then-office fallback as for calls. The SMS body is the powderedByRR
			// string, and the event is logged only when an SMS is sent.
			if(mobileNo==null){
				mobileNo = ContactDataProvider
						.getInstance(mActivity.getApplicationContext())
						.getItemAt(mPos).getOffPhoneNumber();
				countryCode = ContactDataProvider
						.getInstance(mActivity.getApplicationContext())
						.getItemAt(mPos).getOffPhoneCountryCode();
			}
			if(mobileNo!=null && mobileNo.length()>0){
				mUtils.sendSMS(mActivity,countryCode,mobileNo,""+getString(R.string.powderedByRR));
				Utils.FirebaseAnalyticsEvents(
						"SMS_Contact",
						SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"),
						"SMS-" + mobileNo,
						1);
			}else
				Toast.makeText(mActivity,
						mActivity.getResources().getString(R.string.pl_number_not_avilable),
						Toast.LENGTH_SHORT).show();
		}else if (TAG
				.equalsIgnoreCase(RecyclerViewContactAdapter.ACTION_TAG_EMAIL)) {
			// Email needs a non-empty address. The subject is empty and the body is the
			// powderedByRR string.
			if (ContactDataProvider
					.getInstance(mActivity.getApplicationContext())
					.getItemAt(mPos).getClientEmailID() != null
					&& ContactDataProvider
					.getInstance(mActivity.getApplicationContext())
					.getItemAt(mPos).getClientEmailID().length() > 0) {
				mUtils.sendEmail(mActivity,
						ContactDataProvider
								.getInstance(mActivity.getApplicationContext())
								.getItemAt(mPos).getClientEmailID(), "",
						""+getString(R.string.powderedByRR));
				Utils.FirebaseAnalyticsEvents(
						"Email_Contact",
						SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"),
						"Email-" + ContactDataProvider
								.getInstance(mActivity.getApplicationContext())
								.getItemAt(mPos).getClientEmailID(),
						1);
			} else
				Toast.makeText(mActivity,
						mActivity.getResources().getString(R.string.email_failed),
						Toast.LENGTH_SHORT).show();
		}
	}

	/* Handling Gestures, popups Starts */

	/**
	 * Showing popup menu for a contact
	 */

	private void showPopupMenu(final View view, final Client mClient,
							   final int mPos,final boolean isDeveloper) {
		final String tag = (String) view.getTag();
		PopupMenu popup = new PopupMenu(getActivity(), view);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.popup, popup.getMenu());
		// Contacts other than developers get the activity, mail and history items. The two mail
		// items are then narrowed by their send permissions. For developers, items not set here
		// keep their visibility from the menu resource.
		popup.getMenu().findItem(R.id.menu_activity_follow_up).setTitle("Create Activity");
		if(!isDeveloper) {
			popup.getMenu().findItem(R.id.menu_activity_follow_up).setVisible(true);
			popup.getMenu().findItem(R.id.menu_cta_send_property_mail).setVisible(true);
			popup.getMenu().findItem(R.id.menu_cta_send_project_mail).setVisible(true);
			popup.getMenu().findItem(R.id.menu_activity_history).setVisible(true);
			if(isSendPropertyEmail){
				popup.getMenu().findItem(R.id.menu_cta_send_property_mail).setVisible(true);
			}else{
				popup.getMenu().findItem(R.id.menu_cta_send_property_mail).setVisible(false);
			}
			if(isSendProjectEmail){
				popup.getMenu().findItem(R.id.menu_cta_send_project_mail).setVisible(true);
			}else{
				popup.getMenu().findItem(R.id.menu_cta_send_project_mail).setVisible(false);
			}
		}
		// Follow-up creation needs its permission and a contact that is not a developer.
		if(isCreateFollowUp && !isDeveloper){
			popup.getMenu().findItem(R.id.menu_activity_follow_up).setVisible(true);
		}else{
			popup.getMenu().findItem(R.id.menu_activity_follow_up).setVisible(false);
		}
		if(isDelete){
			popup.getMenu().findItem(R.id.menu_delete).setVisible(true);
		}else{
			popup.getMenu().findItem(R.id.menu_delete).setVisible(false);
		}
		if(isAddtoPhoneBook){
			popup.getMenu().findItem(R.id.menu_add).setVisible(true);
		}else{
			popup.getMenu().findItem(R.id.menu_add).setVisible(false);
		}
		if(isUpdate){
			popup.getMenu().findItem(R.id.menu_edit).setVisible(true);
		}else{
			popup.getMenu().findItem(R.id.menu_edit).setVisible(false);
		}
		// Only non-developer contacts get the enquiry item explicitly shown.
		if(!isDeveloper){
		popup.getMenu().findItem(R.id.menu_create_enquiry).setVisible(true);}
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				switch (menuItem.getItemId()) {
					case R.id.menu_delete:
						// Deleting and editing need a connection; when offline only an alert is
						// shown.
						if (!NetworkStatus.getInstance(getActivity()).isOnline()) {
							((RRCApplication) getActivity().getApplication()).showAlert(getActivity(),getActivity().getString(getActivity().getApplicationInfo().labelRes),
									R.string.offline_message);

						}else {
							// Deletion waits for confirmation in the showAlert dialog.
							showAlert(getActivity(), "Delete", R.string.delete_contact, mClient, mPos);
							popup.dismiss();
						}
						return true;
					case R.id.menu_edit: {
						if (!NetworkStatus.getInstance(getActivity()).isOnline()) {
							((RRCApplication) getActivity().getApplication()).showAlert(getActivity(),getActivity().getString(getActivity().getApplicationInfo().labelRes),
									R.string.offline_message);

						} else {
							navigateAddEdit(mClient);
							popup.dismiss();
						}
						return true;
					}

					case R.id.menu_add:
						mUtils.addNewContactToPhoneBook(mActivity, mClient);
						Utils.FirebaseAnalyticsEvents(
								"Add_Contact_to_Phonebook",
								SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"),
								mClient.getClientID(),
								1);
						popup.dismiss();
						return true;
					case R.id.menu_activity_follow_up: {
						openActivityCreate(getString(R.string.activity_filter_type_follow_up), mClient);
						popup.dismiss();
						return true;
					}
					case R.id.menu_activity_history:
						Intent contactHistory =new Intent(getActivity(), ModuleActivityHistory.class);
						// Opens the activity history filtered by FILTER_CLIENT, using the
						// contact's row ID as the module ID.
						contactHistory.putExtra(ActivityFilterDataProvider.ACTIVITY_HISTORY_TYPE, ActivityFilterDataProvider.FILTER_CLIENT);
						contactHistory.putExtra(ActivityFilterDataProvider.ACTIVITY_MODULE_ID, mClient.getRowID());
						startActivity(contactHistory);
						popup.dismiss();
						return true;
					case R.id.menu_cta_send_property_mail:
						callToActionProperty(mClient);
						popup.dismiss();
						return true;
					case R.id.menu_cta_send_project_mail:
						callToActionProject(mClient);
						popup.dismiss();
						return true;
					case R.id.menu_create_enquiry:
						openEnquiryCreate(mClient);
						popup.dismiss();
						return true;
					default:
				}
				// Returning false leaves item ids not handled here to other handlers.
				return false;
			}
		});

		popup.show();

	}

	/**
	 * The activity screen gets the contact's row ID and mobile number, the chosen type, and ADD
	 * mode as a string.
	 */
	private void openActivityCreate(String ActivityType, Client mClient) {
		Intent i = new Intent(getActivity(),ActivityCreateActivity.class);
		i.putExtra("clientRowID", mClient.getRowID());
		i.putExtra("contact_mobileNo", mClient.getClientMobileNo());
		i.putExtra(ActivityCreateActivity.ACTIVITY_TYPE_SEL, ""+ActivityType);
		i.putExtra("_ACTIVITY_MODE", ""+RRCConstants.entity_Mode.ADD);
		startActivity(i);
	}

	private void openEnquiryCreate(Client mClient) {
		Intent i = new Intent(getActivity(),CreateEnquiryActivity.class);
		i.putExtra("Id", mClient.getRowID());
		i.putExtra("contact_mobileNo", mClient.getClientMobileNo());
		startActivity(i);
	}

	/**
	 * Property filters are ignored by the contact list.
	 */
	@Override
	public void applyFilter(PropertyFilterDataProvider.PropertyListCurrentFilter filter) {

	}

	/**
	 * Enquiry filters are ignored as well.
	 */
	@Override
	public void applyFilter(EnquiryFilterDataProvider.EnquiryCurrentFilter filter) {

	}

	/**
	 * Follows the same reset as a filter result: page 0, fully-loaded flag cleared, previous total
	 * cleared, filter stored, title updated, then a reload.
	 */
	@Override
	public void applyFilter(ContactDataProvider.ContactFilterProvider filter) {
		this.mFilter = filter;
		pageNo = 0;
		bIsDataFullyLoaded = false;
		ContactDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(
				pageNo);
		updateCurrentFilter();
		if (mFilter.getContactType().equalsIgnoreCase("All")) {
			mActivity.getSupportActionBar().setTitle(
					getResources().getString(R.string.drawer_contacts));
		}else {
			mActivity.getSupportActionBar().setTitle(
					mFilter.getContactType());
		}
		ContactDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(
				searchText, mFilter, mSortOrder, mPageSize,
				Integer.toString(pageNo), false);
	}
	/**
	 * A null client means "NEW"; the extra list then holds a single null element. Otherwise it
	 * means "EDIT" with that client.
	 */
	private void navigateAddEdit(Client mClient) {
		String Tag = "";
		if (mClient == null) {
			Tag = "NEW";
		} else {
			Tag = "EDIT";
		}
		Intent i = new Intent(mActivity, EditContactActivity.class);
		ArrayList<Client> arrClient = new ArrayList<Client>();
		arrClient.add(mClient);
		i.putParcelableArrayListExtra(EditContactActivity.contact, arrClient);
		i.putExtra("Tag", Tag);
		mActivity.startActivity(i);
		mActivity.overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
	}

	private void deleteContact(final Client mClient, final int mPos) {
		((RRCApplication) getActivity().getApplication()).show(getActivity(),
				getActivity()
						.getString(getActivity().getApplicationInfo().labelRes),
				"",false);
		System.out.println("Delete::" + mClient.getRowID());
		System.out.println("Delete NAME::" + mClient.getClientFirstName());
		// A contact with a row ID is first deleted on the server, and its local row is removed
		// only after the server confirms. A contact without a row ID is removed locally at once.
		if (Utils.isNotEmpty(mClient.getRowID())) {
			IDao<Client> mClientDelete = new RemoteDao<Client>(
					Client.class, getActivity());
			mClientDelete.delete("where e.rowID='" + mClient.getRowID() + "'",
					new RemoteServiceCallback() {

				@Override
				public void error(Throwable response) {
					// On failure the loading dialog closes and the local row and list item remain.
					Log.e("DELETE FAILED:", String.valueOf(response.getMessage()));
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string._delete_error),
							Toast.LENGTH_SHORT).show();
					((RRCApplication) getActivity().getApplication())
							.dismiss();
					return;
				}

				@Override
				public void callback(Object response) {
					Log.e("DELETE SUCCESS:", "DELETE SUCCESS");
					Utils.FirebaseAnalyticsEvents(
							"Delete_Contact",
							SharedPreferencesManager.getInstance(getActivity().getApplicationContext()).getValue("username"),
							mClient.getClientID(),
							1);
					deleteContactfromDB(mClient, mPos);
				}
			});
		} else {
			deleteContactfromDB(mClient, mPos);
		}

	}

	/**
	 * Deletes by ROW_ID when the contact has one, otherwise by id. It then removes the item at
	 * mPos from the adapter, so mPos must still match the row that was tapped.
	 */
	private void deleteContactfromDB(Client mClient, int mPos) {
		IDao<Client> empDaoClient = new DatabaseDao<Client>(
				Client.class, getActivity());
		if (Utils.isNotEmpty(mClient.getRowID()))
			empDaoClient.delete("delete from client where ROW_ID = "
					+ mClient.getRowID(), null);
		else {
			empDaoClient.delete("delete from client where (id ='"
					+ mClient.getId() + "')", null);
		}
		Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
		((RecyclerViewContactAdapter) mRecyclerView
				.getAdapter()).removeItem(mPos);
		((RRCApplication) getActivity().getApplication()).dismiss();
	}

	/**
	 * Flips the sortOrder flag and switches the sort icon between a_z_up and a_z_down; either way
	 * mSortOrder becomes "DEFAULT". Reloads page 0 with the refreshData overload that takes no
	 * filter.
	 */
	private void sortContact() {
		if (sortOrder == false) {
			mSortOrder = (new ContactDataProvider.ContactListCurrentSortorder(
					"DEFAULT"));
			sortOrder = true;
			menuSort.setIcon(R.drawable.a_z_up);

		} else {

			menuSort.setIcon(R.drawable.a_z_down);
			mSortOrder = (new ContactDataProvider.ContactListCurrentSortorder(
					"DEFAULT"));
			sortOrder = false;

		}
		pageNo = 0;
		ContactDataProvider.getInstance(mActivity).setPreviousTotal(0);
		ContactDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(
				searchText, mSortOrder, mPageSize,
				Integer.toString(pageNo), false);

	}
	/**
	 * Kept in a field so the button listeners can close the dialog they belong to.
	 */
	Dialog dialogDelete;

	public void showAlert(Context mContext, String title, int message,
						  final Client mClient, final int mPos) {
		dialogDelete = new Dialog(mContext);
		dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_delete_contact, null);

		TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
		txtvwOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete starts first and the dialog is cancelled afterwards.
				deleteContact(mClient, mPos);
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


	@Override
	public boolean onBackPressed() {
		// Returns false for every back press.
		return false;
	}

	/* Data Binding ends */

	/* Async Tasks starts */
	private class AsyncTaskGetPermission extends
			AsyncTask<String, String, String> {

		private String resp;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			// Runs off the UI thread.
			getpermission();
			return resp;
		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the UI thread, after the permission flags have been refreshed.
			ContactDataProvider.getInstance(mActivity).setPreviousTotal(pageNo);
			ContactDataProvider.getInstance(mActivity.getApplicationContext())
					.addCallbackListerner(mAdapterCallback);
			// Keyword-search results reload with false as the last argument; the normal list
			// passes true.
			if (contactsFromKeyWordSearch) {
				ContactDataProvider.getInstance(
						mActivity.getApplicationContext()).refreshData(
						searchText, mFilter, mSortOrder, mPageSize,
						Integer.toString(pageNo), false);
			} else {
				ContactDataProvider.getInstance(
						mActivity.getApplicationContext()).refreshData(
						searchText, mFilter, mSortOrder, mPageSize,
						Integer.toString(pageNo), true);

			}
		}

		@Override
		protected void onProgressUpdate(String... text) {

		}

	}

	/* Async Tasks ends */

	private void getpermission() {
		// Reads the ACL entries of the "contact" module. An empty result leaves the map and all
		// flags as they were.
		List<AclModuleValue> permissions = Utils.getModulePermissions(
				getActivity(), "contact");
		if (Utils.isNotEmpty(permissions)) {
			permission = new HashMap<String, String>();
			for (int i = 0; i < permissions.size(); i++) {
				// Entries with an empty name or value are skipped. A later entry with the same
				// name overwrites an earlier one.
				if (Utils.isNotEmpty(permissions.get(i).getActionName())
						&& Utils.isNotEmpty(permissions.get(i).getActionValue())) {
					permission.put(permissions.get(i).getActionName(),
							permissions.get(i).getActionValue());
				}
			}
			// Each flag changes only for the exact, case-sensitive values "yes" and "no"; other
			// values keep the current setting. For example, {"delete":"no","create":"YES"} turns
			// isDelete off and leaves isCreate unchanged.
			for (Map.Entry<String, String> e : permission.entrySet()) {
				if (e.getKey().equals("delete") && e.getValue().equals("yes")) {
					isDelete = true;
				} else if (e.getKey().equals("delete")
						&& e.getValue().equals("no")) {
					isDelete = false;
				}
				if (e.getKey().equals("create") && e.getValue().equals("yes")) {
					isCreate = true;
				} else if (e.getKey().equals("create")
						&& e.getValue().equals("no")) {
					isCreate = false;
				}
				if (e.getKey().equals("update") && e.getValue().equals("yes")) {
					isUpdate = true;
				} else if (e.getKey().equals("update")
						&& e.getValue().equals("no")) {
					isUpdate = false;
				}
				if (e.getKey().equals("export") && e.getValue().equals("yes")) {
					isExport = true;
				} else if (e.getKey().equals("export")
						&& e.getValue().equals("no")) {
					isExport = false;
				}
				if (e.getKey().equals("retrieve") && e.getValue().equals("yes")) {
					isRetrive = true;
				} else if (e.getKey().equals("retrieve")
						&& e.getValue().equals("no")) {
					isRetrive = false;
				}
				if (e.getKey().equals("addToPhoneBook") && e.getValue().equals("yes")) {
					isAddtoPhoneBook = true;
				} else if (e.getKey().equals("addToPhoneBook")
						&& e.getValue().equals("no")) {
					isAddtoPhoneBook = false;
				}
				if (e.getKey().equals("importFromPhoneBook") && e.getValue().equals("yes")) {
					isImportFromPhoneBook = true;
				} else if (e.getKey().equals("importFromPhoneBook")
						&& e.getValue().equals("no")) {
					isImportFromPhoneBook = false;
				}
				if (e.getKey().equals("sendPropertyEmail") && e.getValue().equals("yes")) {
					isSendPropertyEmail = true;
				} else if (e.getKey().equals("sendPropertyEmail")
						&& e.getValue().equals("no")) {
					isSendPropertyEmail = false;
				}
				if (e.getKey().equals("sendProjectEmail") && e.getValue().equals("yes")) {
					isSendProjectEmail = true;
				} else if (e.getKey().equals("sendProjectEmail")
						&& e.getValue().equals("no")) {
					isSendProjectEmail = false;
				}
				if (e.getKey().equals("createFollowUp") && e.getValue().equals("yes")) {
					isCreateFollowUp = true;
				} else if (e.getKey().equals("createFollowUp")
						&& e.getValue().equals("no")) {
					isCreateFollowUp = false;
				}
			}

		}
	}

	/**
	 * Set when the fragment is opened with a filter argument. It hides search and add, makes
	 * scroll paging send the filter, and makes onResume pass false to refreshData.
	 */
	private boolean contactsFromKeyWordSearch = false;

	private class RecyclerViewOnGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// An empty list ignores taps.
			if (mRecyclerViewContactAdapter.getItemCount() == 0) {
				return super.onSingleTapConfirmed(e);
			}
			View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
			if (view == null)
				return super.onSingleTapConfirmed(e);
			int idx = mRecyclerView.getChildPosition(view);
			Client item = RecyclerViewContactAdapter.getItem(idx);
			// Contacts flagged isFudged show a permission toast instead of being selected. onClick
			// toggles selection only while the action mode is active.
			if (!item.isFudged()) {
				if (view != null)
					onClick(view);
			}
			else
			{
				Utils.showToast(getActivity(), "Sorry you do not have permission to view contact details. Please contact your manager.");
			}
			// Ends the action mode once the tap leaves no selected rows.
			if (actionMode != null) {
				if (mRecyclerViewContactAdapter.getSelectedItemCount() == 0)
					actionMode.finish();
		}

			return super.onSingleTapConfirmed(e);
		}

		public void onLongPress(MotionEvent e) {
			if (mRecyclerViewContactAdapter.getItemCount() == 0) {
				super.onLongPress(e);
				return;
			}
			View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
			// A long press starts the action mode only when none is active and a row lies under
			// the finger. The phone vibrates even when the contact is isFudged and no mode starts.
			if (actionMode == null && view != null) {

				int idx = mRecyclerView.getChildPosition(view);
				Client item = RecyclerViewContactAdapter.getItem(idx);

				if (!item.isFudged()) {
					actionMode = mActivity.startActionMode(ContactFragment.this);
					myToggleSelection(idx);
				}
				else
				{
					Utils.showToast(getActivity(), "Sorry you do not have permission to view contact details. Please contact your manager.");
				}
				Utils.vibratePhone(getActivity());
				super.onLongPress(e);

			}
		}
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// This local variable shadows the field; the field is set from the return value of
		// startActionMode.
		ActionMode actionMode = mode;

		MenuInflater inflaterMenu = actionMode.getMenuInflater();

		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		View customNav = mInflater.inflate(R.layout.add_item, null);

		// The custom view replaces the mode's title. Share is hidden, and the property and project
		// icons become the selection's actions.
		actionMode.setCustomView(customNav);
		mActionModeTitleTextView = (TextView) customNav
				.findViewById(R.id.tv_am_title);
		mActionShareImageView = (ImageView) customNav
				.findViewById(R.id.iv_share);
		mActionShareImageView.setVisibility(View.GONE);
		mActionCallToActionProperty = (ImageView) customNav
				.findViewById(R.id.iv_calltoaction);
		mActionCallToActionProject=(ImageView) customNav.findViewById(R.id.iv_calltoactionProject);
		mActionCallToActionProperty.setImageResource(R.drawable.ic_contact_property);
		mActionCallToActionProject.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Hides the support action bar while the mode is shown. Returning false tells Android the
		// menu was not changed.
		mActivity.getSupportActionBar().hide();
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

		switch (item.getItemId()) {
			// Sends property mail to the selected contacts and then ends the mode.
			case R.id.menu_callToAction:
				callToActionProperty();
				mode.finish();
				return true;
			default:
				return false;
		}
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Clearing the field allows the next long press to start a new mode. Selections are
		// cleared and the action bar returns.
		this.actionMode = null;
		mRecyclerViewContactAdapter.clearSelections();
		mActivity.getSupportActionBar().show();
	}

	private void callToActionProperty(Client mClient) {
		// Sends property mail for a single contact. It needs an email address, which is passed as
		// a one-item list under "contacts".
		if (Utils.isNotEmpty(mClient) && Utils.isNotEmpty(mClient.getClientEmailID())) {
			List<Integer> listSelectedPositions = mRecyclerViewContactAdapter
					.getSelectedItems();
			ArrayList<String> selectedContactItemIDList = new ArrayList<>();
			selectedContactItemIDList.add(mClient.getClientEmailID());
			Intent i = new Intent(getActivity(), PropertyListActivity_CTA.class);

			i.putExtra("contacts", selectedContactItemIDList);

			startActivity(i);
		} else {
			Toast.makeText(getActivity(),
					"Selected contact does not contain Email-Id",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void callToActionProperty() {
		List<Integer> selectedItemPositions = mRecyclerViewContactAdapter
				.getSelectedItems();
		int currPos;
		ArrayList<String> selectedContactItemIDList = new ArrayList<>();
		// Walks the selected positions from last to first and skips contacts without an email. For
		// example, selected [2, 5, 7] where 5 has no email gives [email of 7, email of 2]. A toast
		// appears when none has an email.
		for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
			currPos = selectedItemPositions.get(i);
			if (Utils.isNotEmpty(mRecyclerViewContactAdapter.getItem(currPos)
					.getClientEmailID())) {
				selectedContactItemIDList.add(mRecyclerViewContactAdapter
						.getItem(currPos).getClientEmailID());

			}

		}
		if (Utils.isNotEmpty(selectedContactItemIDList)
				&& selectedContactItemIDList.size() > 0) {
			Intent i = new Intent(getActivity(), PropertyListActivity_CTA.class);

			i.putExtra("contacts", selectedContactItemIDList);

			startActivity(i);
		} else {
			Toast.makeText(getActivity(),
					"Selected contact does not contain Email-Id",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void callToActionProject(Client mClient) {
		// Sends project mail for a single contact; it needs an email address, like the property
		// version.
		if (Utils.isNotEmpty(mClient) && Utils.isNotEmpty(mClient.getClientEmailID())) {
			ArrayList<String> selectedContactItemIDList = new ArrayList<>();
			selectedContactItemIDList.add(mClient.getClientEmailID());
			Intent i = new Intent(getActivity(), ProjectListActivity_CTA.class);

			i.putExtra("contacts", selectedContactItemIDList);

			startActivity(i);
		} else {
			Toast.makeText(getActivity(),
					"Selected contact does not contain Email-Id",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void callToActionProject() {
		List<Integer> selectedItemPositions = mRecyclerViewContactAdapter
				.getSelectedItems();
		int currPos;
		ArrayList<String> selectedContactItemIDList = new ArrayList<>();
		// Same reverse walk and email check as callToActionProperty(), but it opens
		// ProjectListActivity_CTA.
		for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
			currPos = selectedItemPositions.get(i);
			if (Utils.isNotEmpty(mRecyclerViewContactAdapter.getItem(currPos)
					.getClientEmailID())) {
				selectedContactItemIDList.add(mRecyclerViewContactAdapter
						.getItem(currPos).getClientEmailID());

			}

		}
		if (Utils.isNotEmpty(selectedContactItemIDList)
				&& selectedContactItemIDList.size() > 0) {
			Intent i = new Intent(getActivity(), ProjectListActivity_CTA.class);

			i.putExtra("contacts", selectedContactItemIDList);

			startActivity(i);
		} else {
			Toast.makeText(getActivity(),
					"Selected contact does not contain Email-Id",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		// Every event goes to the gesture detector. Returning false lets the RecyclerView still
		// scroll and its rows still receive touches.
		gestureDetector.onTouchEvent(e);
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	private void myToggleSelection(int idx) {
		mRecyclerViewContactAdapter.toggleSelection(idx);
		// The title shows the selection count through the selected_count format string.
		String title = getString(R.string.selected_count,
				mRecyclerViewContactAdapter.getSelectedItemCount());
		mActionModeTitle = title;
		mActionModeTitleTextView.setText(mActionModeTitle);
		// The icon listeners are bound again on each toggle. Each one ends the action mode after
		// sending.
		mActionCallToActionProperty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callToActionProperty();
				actionMode.finish();
			}
		});
		mActionCallToActionProject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callToActionProject();
				actionMode.finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only views with id ll_root1 respond, and only while the action mode is active.
		if (v.getId() == R.id.ll_root1) {
			int idx = mRecyclerView.getChildPosition(v);
			if (actionMode != null) {
				myToggleSelection(idx);
			}
		}
	}

	// Swipe refresh layout
	@Override
	public void onRefresh() {
		// A swipe restarts at page 0 and clears the fully-loaded flag in both the fragment and the
		// adapter, so paging can continue after the reload.
		pageNo = 0;
		bIsDataFullyLoaded=false;
		ContactDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter()
				.setDataIsFullyLoaded(false);
		ContactDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
		ContactDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(searchText,
				mFilter, mSortOrder, mPageSize, Integer.toString(pageNo),
				false);
	}

	@Override
	public void viewClicked(int position, String mAction, View mView,boolean isDeveloper) {
		if (mAction.equalsIgnoreCase("DETAIL")) {
			if (actionMode == null) {
			}
		}
	}

	private void updateCurrentFilter() {
		// Stores the filter in the provider; each filter path calls this before refreshData.
		ContactDataProvider.getInstance(mActivity.getApplicationContext()).setCurrentContactFilter(
				mFilter);
	}


	void refreshListBySort() {
		// Clears the fragment's fully-loaded flag and the provider's previous total, but not the
		// adapter's flag, then reloads the current pageNo.
		bIsDataFullyLoaded = false;
		ContactDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
		ContactDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(
				searchText, mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false);
	}
	/* Handling Gestures, popups Ends */

	private class RecyclerViewOnScrollListener extends
			RecyclerView.OnScrollListener {

		/**
		 * While loading is true, the listener waits for the item count to grow past the previous
		 * total, which means the requested page has arrived.
		 */
		private boolean loading = true;
		/**
		 * Asks for the next page when the end is within two rows of the first visible row.
		 */
		private int visibleThreshold = 2;
		int firstVisibleItem, visibleItemCount, totalItemCount;

		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

			super.onScrolled(recyclerView, dx, dy);

			visibleItemCount = recyclerView.getChildCount();
			totalItemCount = recyclerView.getLayoutManager().getItemCount();
			firstVisibleItem = ((LinearLayoutManager) recyclerView
					.getLayoutManager()).findFirstVisibleItemPosition();
			// Read from the provider on every scroll, so resets made elsewhere with
			// setPreviousTotal(0) take effect here.
			previousTotal = ContactDataProvider.getInstance(mActivity)
					.getPreviousTotal();
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					// Stores the new count, so the next page is detected only once the count grows
					// again.
					ContactDataProvider.getInstance(
							mActivity.getApplicationContext()).setPreviousTotal(
							totalItemCount);
				}
			}

			// For example, with 20 items, 8 visible and the first visible at 10, 20 - 8 = 12 <= 10
			// + 2, so pageNo increments and the next page is requested.
			if (!loading
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
				Log.i("...", "end called");

				pageNo++;
				if (contactsFromKeyWordSearch) {
					ContactDataProvider.getInstance(
							mActivity.getApplicationContext()).refreshData(
							searchText, mFilter, mSortOrder, mPageSize,
							Integer.toString(pageNo), false);
					loading = true;
				} else {
					// Outside keyword search, the overload without a filter is used.
					ContactDataProvider.getInstance(
							mActivity.getApplicationContext()).refreshData(
							searchText, mSortOrder, mPageSize,
							Integer.toString(pageNo), false);
					loading = true;
				}
			}else {
				// Any scroll that requests no page stops the refresh spinner.
				swipeLayout.setRefreshing(false);
			}

		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}
	}

}
