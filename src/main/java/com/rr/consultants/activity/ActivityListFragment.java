/*
 * Shows a paged, pull-to-refresh list of activities in a RecyclerView, fed by the shared
 * ActivityDataProvider singleton, with filter, sort, add, keyword search, edit, delete and links
 * to a linked enquiry or property. onAttach builds the default filter, or one scoped to a history
 * type and module id passed as arguments, and registers the adapter with the provider. It then
 * starts a background permission read whose completion registers the AdapterCallback and asks for
 * page 0. Every load goes through refreshData with the current filter, sort order, page size and
 * page number. The provider answers through the AdapterCallback, which hides the app-wide loader,
 * stops the refresh spinner and switches between the list and the offline error layout; page
 * number, fully-loaded flag and permission flags are static and so shared by every instance of
 * this fragment.
 */
package com.rr.consultants.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.rr.consultants.activity.dataprovider.ActivityDataProvider;
import com.rr.consultants.activity.dataprovider.ActivityFilterDataProvider;
import com.rr.consultants.activitylistdetails.ActivityDetailsActivity;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.base.NavDrawerListAdapter;
import com.rr.consultants.enquiry.EnquiryDataProvider;
import com.rr.consultants.enquiry.EnquiryDetailActivity;
import com.rr.consultants.keywordsearch.KeywordSearchAvtivity;
import com.rr.consultants.keywordsearch.LoadProjectContactActFragmentsActivity;
import com.rr.consultants.model.AclModuleValue;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.FieldObject;
import com.rr.consultants.model.Property;
import com.rr.consultants.project.ProjectFilterDataProvider;
import com.rr.consultants.property.DividerItemDecoration;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.propertydetails.PropertyDetailsActivity;
import com.rr.consultants.utils.AdapterCallback;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.RecyclerViewScrollListener;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's item-click, header-tag and reload callbacks and the keyword-search
 * FilterHandler, so the adapter and the search host call straight back into this fragment rather
 * than through the provider.
 */
public class ActivityListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ActivityRecyclerViewAdapter.RecycleListListener, ActivityRecyclerViewAdapter.ActivityHeaderTag, ActivityRecyclerViewAdapter.ActivityListReload, LoadProjectContactActFragmentsActivity.FilterHandler {
    /**
     * Screen name sent to analytics from onAttach.
     */
    private static final String SCREEN_NAME = "Activity_List";
    /**
     * Zero-based page index, sent to refreshData as a string. It is static, so a fresh instance
     * swapped in after keyword search shares it. Full reloads set it to 0, and each bottom-reached
     * load adds one, so the third page is sent as "2".
     */
    private static int pageNo;
    /**
     * Set by onDataFullyLoaded and cleared in onRefresh. While it is true, reaching the bottom of
     * the list only re-sends the flag to the adapter and asks for no further page.
     */
    private static boolean bIsDataFullyLoaded = false;
    /**
     * Filled inside the remote callback of getActivitiesWithClientBrokerIdRemote with the same
     * client's other activities, then handed to the details screen.
     */
    private static ArrayList<ActivityList> arrproperty;
    /**
     * Static view references, reassigned on each onCreateView, so they point at the views of the
     * most recently inflated list layout.
     */
    public static LinearLayout mActivityListErrorLinearLayout;
    public static LinearLayout mActivityListBgLinearLayout, mActivityHeaderLinearLayout;
    public static TextView mErrorMsgTextView;
    public static Button mSyncNowButton;
    /**
     * Current filter, passed to every refreshData call and read by notifyRecycleHeader. onAttach
     * builds it, and it is replaced by a "filter" argument in onCreate, by the filter screen's
     * result, or through applyFilter.
     */
    ActivityFilterDataProvider.ActivityListCurrentFilter mFilter;
    /**
     * Defaults for the normal listing, filled in onAttach: five activity types and the single
     * status "Open".
     */
    List<String> activityTypeList, statusTypeList;
    /**
     * Page size taken from the provider in onAttach and passed unchanged to every load.
     */
    ActivityDataProvider.ActivityListingCurrentPagesize mPageSize;
    /**
     * Starts as "DATE" in onAttach; the sort dialog changes it to "DLH" or "DHL".
     */
    ActivityDataProvider.ActivityListCurrentSortorder mSortOrder;
    private MenuItem add, menuFilter;
    private GestureDetectorCompat gestureDetector;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ActivityRecyclerViewAdapter adapter;
    private String mActionModeTitle;
    private TextView mActionModeTitleTextView;
    private ImageView mActionImageView;
    private TextView mheaderTagTextView;
    private String historyType;
    private String moduleId;
    private int previousTotal = 0;
    private SwipeRefreshLayout swipeLayout;
    private AppCompatActivity mActivity;
    private LinearLayout mFilterLinearLayout, mSortDateLayout, mBudgetHLayout, mBudgetLHLayout;
    private TextView mSortTextView, mFilterTextView;
    private CheckBox mSortDateCheckBox, mBudgetHLCheckBox, mBudgetLHCheckBox;
    private FragmentManager fm;
    private NavDrawerListAdapter navAdapter;
    /**
     * Permission flags default to true and change only when the ACL table holds an explicit "yes"
     * or "no" for that action. They are static, so the last read is kept across instances.
     */
    public static boolean isDelete = true, isCreate = true,isUpdate=true,isRetrive=true;
    /**
     * Stays null unless getpermission finds at least one ACL entry for the activity list.
     */
    private Map<String, String> permission = null;
    private boolean isExport = true;
    /**
     * Kept as a field so the OK and close listeners created in showAlert can close the same
     * dialog.
     */
    private Dialog dialogDelete;
    private NavDrawerListAdapter.drawerListListener drawerListListenerItem;
    /**
     * Assignee key and display lists built together in onAttach; an entry is added to both or to
     * neither, so equal indexes belong to the same assignee.
     */
    private Map<String, String> assignedToObj = null;
    private ArrayList<String> arr_AssignedToKey, arr_AssignedToValue;
    private ArrayList<Integer> arr_AssignedTo_SelectedIndex;
    /**
     * True only when both the history type and the module id arguments are non-empty. The filter
     * is then scoped to that record instead of the open activities of the default types.
     */
    private boolean isRequestedFromOtherModule = false;
    /**
     * When true, onCreateOptionsMenu hides the search item. onCreate sets it for a filter
     * argument, and applyFilter sets it too.
     */
    private boolean activityFromKeyWordSearch = false;
    /**
     * Set in onStop and onDestroy and cleared in onCreate. showLoader checks it when its delayed
     * task runs, so a loader queued just before the fragment stopped is not shown.
     */
    private boolean isFinish = false;
    private String defaultAssigne;
    private ActionMode actionMode;
    /**
     * Created in onAttach. AsyncTaskGetPermission.onPostExecute registers it with the provider
     * before the first load, and onResume registers it again.
     */
    private AdapterCallback mAdapterCallback;
    private TextView mErrorSymbolTextView;

    /**
     * Runs after onAttach, so mActivity and the default filter already exist here. Resets the
     * static page index, because a previous instance may have left it at a later page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        isFinish = false;
        if (mActivity.getSupportActionBar() != null)
            mActivity.getSupportActionBar().setTitle(getResources().getString(R.string.activities_title));
        pageNo = 0;

        // Only when the keyword search screen passes a parcelable "filter": the default filter
        // from onAttach is replaced and the title switches to the keyword-match label.
        if (Utils.isNotEmpty(getArguments()) && Utils.isNotEmpty(getArguments().getParcelable("filter"))) {
            mFilter = (ActivityFilterDataProvider.ActivityListCurrentFilter) getArguments().getParcelable("filter");
            activityFromKeyWordSearch = true;
            // The same filter object goes into the filter provider singleton, so screens that read
            // the filter from there see the keyword filter.
            ActivityFilterDataProvider.getInstance(getActivity().getApplicationContext()).setmFilter(mFilter);
            mActivity.getSupportActionBar().setTitle(getString(R.string.keyword_match));
        }

    }

    /**
     * Inflates the list layout, binds the static error views and wires swipe-to-refresh. The
     * adapter set here was created in onAttach, which the framework always calls before
     * onCreateView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.activity_recyclerview, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mheaderTagTextView = (TextView) v.findViewById(R.id.tv_header_tag);
        mheaderTagTextView.setTypeface(mFUbantu_R);
        // error msg layout
        mActivityListErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_error_msg);
        mActivityListBgLinearLayout = (LinearLayout) v.findViewById(R.id.ll_activity_list_bg);
        mActivityHeaderLinearLayout = (LinearLayout) v.findViewById(R.id.ll_header);
        mErrorMsgTextView = (TextView) v.findViewById(R.id.tv_error_text);
        mErrorMsgTextView.setTypeface(mFUbantu_R);
        mErrorSymbolTextView = (TextView)v.findViewById(R.id.tv_error_symbol);
        mErrorSymbolTextView.setTypeface(mFontIconMoonV2);
        mSyncNowButton = (Button) v.findViewById(R.id.sync_now);
        mSyncNowButton.setTypeface(mFUbantu_R);
        // The sync button is part of the error layout that onNoInternetConnection brings up, and
        // opens the sync manager screen.
        mSyncNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.navigateToSyncMngr(getActivity());

            }
        });
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        // Pull-down gestures call this fragment's onRefresh.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // Starts the list at the top. showDataView later sets its own scroll position on each
        // load.
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        new DividerItemDecoration(mActivity, 1);
        return v;
    }

    /**
     * Hides the app-wide loader 100 ms later, posted on the calling thread's looper. showLoader
     * posts its show with the same 100 ms delay.
     */
    private void cancelLoader() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((RRCApplication) mActivity.getApplicationContext()).dismiss();
            }
        }, 100);

    }

    /**
     * Runs on the background thread of AsyncTaskGetPermission and reads the "activityList" module
     * ACL into the static action flags. If no entries exist it returns at once and the flags keep
     * their current values.
     */
    private void getpermission() {
        List<AclModuleValue> permissions = Utils.getModulePermissions(getActivity(), "activityList");
        if (Utils.isNotEmpty(permissions)) {
            permission = new HashMap<String, String>();
        } else
            return;

        // Entries with an empty name or value are dropped. A repeated action name overwrites the
        // earlier entry in the map, so the last one wins.
        for (int i = 0; i < permissions.size(); i++) {
            if (Utils.isNotEmpty(permissions.get(i).getActionName()) && Utils.isNotEmpty(permissions.get(i).getActionValue()))
                permission.put(permissions.get(i).getActionName(), permissions.get(i).getActionValue());
        }
        // Only the exact lower-case values count. "delete" = "no" clears isDelete and "delete" =
        // "yes" sets it, but "delete" = "NO" leaves it as it was. Unknown action names are
        // ignored.
        for (Map.Entry<String, String> e : permission.entrySet()) {
            if (e.getKey().equals("delete") && e.getValue().equals("yes"))
                isDelete = true;
            else if (e.getKey().equals("delete") && e.getValue().equals("no"))
                isDelete = false;

            if (e.getKey().equals("create") && e.getValue().equals("yes"))
                isCreate = true;
            else if (e.getKey().equals("create") && e.getValue().equals("no"))
                isCreate = false;

            if (e.getKey().equals("update") && e.getValue().equals("yes"))
                isUpdate = true;
            else if (e.getKey().equals("update") && e.getValue().equals("no"))
                isUpdate = false;

            if (e.getKey().equals("export") && e.getValue().equals("yes"))
                isExport = true;
            else if (e.getKey().equals("export") && e.getValue().equals("no"))
                isExport = false;

            if (e.getKey().equals("retrieve") && e.getValue().equals("yes"))
                isRetrive=true;
            else if (e.getKey().equals("retrieve") && e.getValue().equals("no"))
                isRetrive =false;
        }
    }


    private void updateCurrentFilter() {
    }

    /**
     * Pull-to-refresh starts over from page 0. The fully-loaded flag is cleared both here and in
     * the provider's adapter, so paging at the bottom works again. The provider's previous total
     * goes back to 0 before the request.
     */
    @Override
    public void onRefresh() {
        pageNo = 0;
        bIsDataFullyLoaded = false;
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(bIsDataFullyLoaded);
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false, false);
    }

    /**
     * Called before onCreate and onCreateView, so it sets up everything they use: the host
     * activity, sort order, page size, adapter, assignee lists and filter. It ends by starting the
     * background permission read that triggers the first load.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // "Requested from another module" needs both arguments non-empty. A history type with a
        // blank module id falls back to the normal listing.
        Bundle args = getArguments();
        if (Utils.isNotEmpty(args)) {
            historyType = getArguments().getString(ActivityFilterDataProvider.ACTIVITY_HISTORY_TYPE, "");
            moduleId = getArguments().getString(ActivityFilterDataProvider.ACTIVITY_MODULE_ID, "");
        }
        if (Utils.isNotEmpty(historyType) && Utils.isNotEmpty(moduleId)) {
            isRequestedFromOtherModule = true;
        } else {
            isRequestedFromOtherModule = false;
        }
        // The host must be a BaseActivity. Any other Activity makes this cast throw
        // ClassCastException.
        mActivity = (BaseActivity) activity;
        // With "DATE" the sort dialog opens with neither date radio button checked.
        mSortOrder = new ActivityDataProvider.ActivityListCurrentSortorder("DATE");
        mPageSize = ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentPagesize();
        // The provider keeps a reference to the host and to this adapter, so its results land in
        // this fragment's list.
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setParentActivity(mActivity);
        // The fragment itself is passed for the three adapter callback interfaces it implements.
        adapter = new ActivityRecyclerViewAdapter(ActivityDataProvider.getInstance(mActivity.getApplicationContext()), mActivity, this, this, this);

        // Loads the possible assignees from the local field table. Only entries with both a key
        // and a display value are kept, so the key and value lists stay index-aligned.
        List<FieldObject> lstFieldObject = Utils.fetchFieldObjListfromDB_fromFieldName(getActivity(), "possibleAssignees");
        assignedToObj = new HashMap<String, String>();
        arr_AssignedToKey = new ArrayList<String>();
        arr_AssignedToValue = new ArrayList<String>();
        arr_AssignedTo_SelectedIndex = new ArrayList<Integer>();

        for (int i = 0; i < lstFieldObject.size(); i++) {
            if (Utils.isNotEmpty(lstFieldObject.get(i).getKeyName()) && Utils.isNotEmpty(lstFieldObject.get(i).getDisplayValue())) {
                arr_AssignedToKey.add(lstFieldObject.get(i).getKeyName());
                arr_AssignedToValue.add(lstFieldObject.get(i).getDisplayValue());
            }
        }

        // If the logged-in username is one of the assignee keys, it becomes the default assignee.
        // It is then wrapped in '#' markers below, so "user1" becomes "#user1#".
        String Username = SharedPreferencesManager.getInstance(getActivity()).getValue("username");
        if (arr_AssignedToKey.contains(Username)) {
            int index = arr_AssignedToKey.indexOf(Username);
            defaultAssigne = arr_AssignedToKey.get(index);
        }
        statusTypeList = new ArrayList<>();
        statusTypeList.add("Open");
        activityTypeList = new ArrayList<>();
        activityTypeList.add("Site Visit");
        activityTypeList.add("Follow Up");
        activityTypeList.add("Incoming Lead");
        activityTypeList.add("Task");
        activityTypeList.add("Meeting");
        if (Utils.isNotEmpty(defaultAssigne)) {
            defaultAssigne = "#" + defaultAssigne + "#";
        }

        // The normal listing shows open activities of the five default types. A request from
        // another module clears type and status and filters by history type and module id instead.
        if (!isRequestedFromOtherModule) {
            mFilter = new ActivityFilterDataProvider.ActivityListCurrentFilter(activityTypeList, statusTypeList, null);

        } else {
            mFilter = new ActivityFilterDataProvider.ActivityListCurrentFilter(null, null, null, historyType, moduleId);
        }
        // The adapter is registered and paging counters are zeroed here, before the permission
        // task's onPostExecute asks for the first page.
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).addActivityListingAdapter(adapter);
        pageNo = 0;
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
        // Logs the screen view to analytics under SCREEN_NAME.
        Utils.FirebaseAnalytics(SCREEN_NAME,getActivity());

        // The provider reports every load result through this callback. The count callbacks are
        // left empty, so only the four state changes below affect the screen.
        mAdapterCallback = new AdapterCallback() {
            @Override
            public void setDataCount(int count) {

            }

            @Override
            public void onNoData() {
                cancelLoader();
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void totalCount(String totalcount) {

            }


            @Override
            public void onLoadData() {
                // After data arrives the list is shown and the loader is hidden. The refresh
                // spinner keeps turning for one more second before it stops.
                cancelLoader();
                showDataView();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 1000);


            }

            @Override
            public void onDataFullyLoaded() {
                // The last page has arrived. The flag is stored both here and in the provider's
                // adapter, and the adapter is redrawn so it can reflect the end of the data.
                bIsDataFullyLoaded = true;
                showDataView();
                cancelLoader();
                ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(bIsDataFullyLoaded);
                ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().notifyDataSetChanged();
            }

            @Override
            public void onNoInternetConnection() {
                // swipeLayout stays null until onCreateView has run.
                if (swipeLayout != null)
                    swipeLayout.setRefreshing(false);
                cancelLoader();
                // Raises the error layout above the list and fills it with the offline message and
                // the sync button through Utils.setListBG.
                mActivityListErrorLinearLayout.bringToFront();
                Utils.setListBG(mActivityListErrorLinearLayout, mActivityListBgLinearLayout, getActivity(), mErrorMsgTextView, getActivity().getResources().getString(R.string.offline_message), mSyncNowButton, false);

            }

        };

        // ACL reads run off the main thread. The first load waits for the task's onPostExecute, so
        // the permission flags are set before rows and popups use them.
        new AsyncTaskGetPermission().execute("");

    }

    /**
     * Called on each successful load. It hides the error layout and loader, then re-attaches the
     * layout manager, the adapter and a bottom-reached scroll listener to the RecyclerView.
     */
    private void showDataView() {
        if (swipeLayout != null)
            swipeLayout.setVisibility(View.VISIBLE);
        mActivityListErrorLinearLayout.setVisibility(View.GONE);
        ((RRCApplication) mActivity.getApplication()).dismiss();
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With more than 10 rows, the list scrolls to the start of the latest page, total count
        // minus page size minus one. For example, a total of 40 with a page size of 20 lands on
        // position 19. With ten rows or fewer it goes back to the top.
        if (ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getAllFeeds().size() > 10) {
            int scrollPostion = ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getTotalCount() - ActivityDataProvider._DEFAULT_PAGE_SIZE - 1;
            Log.i("sp", scrollPostion + "");
            layoutManager.scrollToPosition(scrollPostion);
        } else {
            layoutManager.scrollToPosition(0);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // setOnScrollListener holds a single listener, so each call replaces the previous one
        // instead of stacking another listener on every load.
        recyclerView.setOnScrollListener(new RecyclerViewScrollListener(swipeLayout) {
            @Override
            public void onBottom() {
                super.onBottom();
                // More data remains: after 500 ms the page index goes up by one, the loader is
                // shown and the next page is requested with the same filter, sort and page size.
                if (!bIsDataFullyLoaded) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageNo++;
                            ((RRCApplication) mActivity.getApplicationContext()).show(
                                    mActivity,
                                    mActivity.getString(mActivity
                                            .getApplicationInfo().labelRes),
                                    "");
                            ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false, false);
                        }
                    }, 500);
                } else {
                    // No further data: the adapter is only told again and redrawn, and no request
                    // is made.
                    if (ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter() != null) {
                        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(bIsDataFullyLoaded);
                        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().notifyDataSetChanged();
                    }

                }


            }

        });
    }


    /**
     * Clears any items already in the menu before inflating, so the activity list items do not
     * appear twice. Search is hidden for keyword-search results, and Add is shown only with create
     * permission.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        if (Utils.isNotEmpty(menu)) menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.activity_list_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        menuFilter = menu.findItem(R.id.menu_filter);
        add = menu.findItem(R.id.menu_add);
        if (activityFromKeyWordSearch) {
            searchItem.setVisible(false);
        } else {
            searchItem.setVisible(true);
        }
        if (isCreate)
            add.setVisible(true);
        else
            add.setVisible(false);

    }


    /**
     * Request codes 1 (filter), 2 (create) and 3 (keyword search) are the ones onActivityResult
     * branches on. Every item is reported as handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.menu_filter) {
            Intent i = new Intent(mActivity, ActivityFilterActivity.class);
            i.putExtra(PropertyFilterDataProvider.FILTER_KEY, mFilter);
            startActivityForResult(i, 1);
            mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else if (item.getItemId() == R.id.menu_add) {
            Intent intent = new Intent(getActivity(), ActivityCreateActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("_ACTIVITY_MODE", RRCConstants.entity_Mode.ADD.toString());
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);

        } else if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(getActivity(), KeywordSearchAvtivity.class);
            startActivityForResult(intent, 3);

        } else if (item.getItemId() == R.id.menu_sort) {
            sortDialog(mFilter);
        }
        return true;
    }

    private void myToggleSelection(int idx) {
        mActionModeTitleTextView.setText(mActionModeTitle);
        mActionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction();
            }
        });
    }

    private void shareAction() {
    }

    /**
     * Only date sorting is offered here, so the two budget rows of the shared sort layout are
     * hidden. The radio button for the current order is pre-checked.
     */
    public void sortDialog(final ActivityFilterDataProvider.ActivityListCurrentFilter mFilter) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.dialog_sort);
        mSortDateLayout = (LinearLayout) dialog.findViewById(R.id.ll_Date);
        mBudgetHLayout = (LinearLayout) dialog.findViewById(R.id.ll_Budgethl);
        mBudgetLHLayout = (LinearLayout) dialog.findViewById(R.id.ll_Budgetlh);
        mBudgetHLayout.setVisibility(View.GONE);
        mBudgetLHLayout.setVisibility(View.GONE);
        RadioButton rbLowToHighDate = (RadioButton) dialog.findViewById(R.id.rbLowToHighDate);
        RadioButton rbHighToLowDate = (RadioButton) dialog.findViewById(R.id.rbHighToLowDate);
        // "DATE", the starting order, leaves both buttons unchecked. "DLH" checks low-to-high and
        // "DHL" checks high-to-low.
        switch (mSortOrder.sortName) {
            case "DATE":
                break;
            case "DLH":
                rbLowToHighDate.setChecked(true);
                break;
            case "DHL":
                rbHighToLowDate.setChecked(true);
                break;
        }

        // Tapping the date row closes the dialog and reloads with the sort order unchanged.
        mSortDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                refreshListBySort();
            }
        });

        TextView mCloseTextView = (TextView) dialog.findViewById(R.id.tv_close);
        TextView xtxtvwLblSort_by = (TextView) dialog.findViewById(R.id.xtxtvwLblSort_by);
        RadioGroup radioGroupDate = (RadioGroup) dialog.findViewById(R.id.radioGroupDate);
        // Picking a direction resets the page index to 0, stores "DLH" or "DHL" in the shared sort
        // object, closes the dialog and reloads.
        radioGroupDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbLowToHighDate) {
                    pageNo = 0;
                    mSortOrder.setSortName("DLH");
                } else {
                    if (checkedId == R.id.rbHighToLowDate) {
                        pageNo = 0;
                        mSortOrder.setSortName("DHL");
                    }
                }
                dialog.dismiss();
                refreshListBySort();

            }
        });
        TextView tv_SortDate = (TextView) dialog.findViewById(R.id.xtxtvwDate);
        mCloseTextView.setTypeface(mFUbantu_R);
        xtxtvwLblSort_by.setTypeface(mFUbantu_R);
        tv_SortDate.setTypeface(mFUbantu_R);
        // Closing the dialog also reloads the list, even if nothing was changed.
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
     * Reloads with the current sort order. The provider's previous total is zeroed, but the page
     * index is used as it stands. The radio path has already set it to 0, while the date-row and
     * close paths leave it unchanged.
     */
    void refreshListBySort() {
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
        showLoader();
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false, false);
    }

    /**
     * Shows the app-wide loader after 100 ms, titled with the app label and the text "Loading". It
     * is skipped if the fragment stopped or was destroyed in the meantime.
     */
    private void showLoader() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinish) {
                    ((RRCApplication) mActivity.getApplicationContext()).show(
                            mActivity,
                            mActivity.getString(mActivity
                                    .getApplicationInfo().labelRes),
                            "Loading");
                }

            }
        }, 100);
    }


    /**
     * Handles the screens opened from the menu and from the edit popup, matched by the request
     * codes used to start them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From the filter screen, only a returned Intent counts. A back-out with no data keeps the
        // old filter and list. A returned filter replaces mFilter and reloads from page 0.
        if (requestCode == 1) {
            if (data != null) {
                pageNo = 0;
                ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
                mFilter = data.getParcelableExtra(ActivityFilterDataProvider.FILTER_KEY);
                showLoader();
                System.out.println("Activity Data in onActivityResult requestcode 1 ");
                ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true, false);
            }
        } else {
            // After create or edit the list reloads from page 0 whatever the result code, so a
            // cancelled edit also triggers a reload.
            if (requestCode == 2) {
                pageNo = 0;
                ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
                showLoader();

                System.out.println("Activity Data in requestcode 2");
                ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true, false);
            } else if (requestCode == 3 && resultCode == 3) {
                fm = getActivity().getSupportFragmentManager();
                ActivityListFragment cm = new ActivityListFragment();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.content_frame, cm);
                transaction.commit();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The provider keeps the parent, adapter and callback of the list registered last; a list shown
        // again (another one opened over it has closed) takes them back, so answers reach its own views.
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setParentActivity(mActivity);
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).addActivityListingAdapter(adapter);
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);
    }

    public boolean onBackPressed() {
        return false;
    }


    /**
     * Header text comes from the adapter and is applied on the UI thread. The header shows only
     * for status filters that can include open activities.
     */
    @Override
    public void notifyRecycleHeader(final String headerTag) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a single status, "Completed" or "Cancelled" (any case) hides the header.
                // Any other single status shows it with the tag.
                if (Utils.isNotEmpty(mFilter.getActivityStatus()) && mFilter.getActivityStatus().size() == 1) {
                    if (mFilter.getActivityStatus().get(0).equalsIgnoreCase("Completed")) {
                        mActivityHeaderLinearLayout.setVisibility(View.GONE);
                    } else if (mFilter.getActivityStatus().get(0).equalsIgnoreCase("Cancelled")) {
                        mActivityHeaderLinearLayout.setVisibility(View.GONE);
                    } else {
                        mActivityHeaderLinearLayout.setVisibility(View.VISIBLE);
                        mheaderTagTextView.setText(headerTag);
                    }
                } else if (Utils.isNotEmpty(mFilter.getActivityStatus()) && mFilter.getActivityStatus().toString().contains("Open")) {
                    mActivityHeaderLinearLayout.setVisibility(View.VISIBLE);
                    mheaderTagTextView.setText(headerTag);
                } else if (Utils.isEmpty(mFilter.getActivityStatus())) {
                    mActivityHeaderLinearLayout.setVisibility(View.VISIBLE);
                    mheaderTagTextView.setText(headerTag);
                } else {
                    mActivityHeaderLinearLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Popup requests from a row's menu button go straight to showPopupMenu.
     */
    @Override
    public void viewShowPopUp(View view, final ActivityList mActivityList, int mPos, boolean isEditNeedtoShow) {
        showPopupMenu(view, mActivityList, mPos, isEditNeedtoShow);
    }

    /**
     * Builds the row's action menu from the shared popup layout. Five unrelated items are always
     * hidden, and the detail entries, edit and delete depend on the item's links and on
     * permissions.
     */
    private void showPopupMenu(View view, final ActivityList mActivityList, final int mPos, boolean isEditNeedtoShow) {
        String tag=(String) view.getTag();
        final PopupMenu popup = new PopupMenu(getActivity(), view);
        popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());
        popup.getMenu().findItem(R.id.menu_add).setVisible(false);
        popup.getMenu().findItem(R.id.menu_activity_follow_up).setVisible(false);
        popup.getMenu().findItem(R.id.menu_activity_meeting).setVisible(false);
        popup.getMenu().findItem(R.id.menu_shareWithWebsite).setVisible(false);
        popup.getMenu().findItem(R.id.menu_activity_siteVisit).setVisible(false);


        // The detail entry is titled after the linked record. If both an enquiry and a property
        // are linked, the first entry becomes "Enquiry" and the second entry is shown as
        // "Property".
        if (Utils.isNotEmpty(mActivityList.getEnquiry())) {
            popup.getMenu().findItem(R.id.menu_detail).setVisible(true);
            popup.getMenu().findItem(R.id.menu_detail).setTitle("Enquiry");
        }
        if (Utils.isNotEmpty(mActivityList.getProperty())) {
            popup.getMenu().findItem(R.id.menu_detail).setVisible(true);
            popup.getMenu().findItem(R.id.menu_detail).setTitle("Property");
        }
        if (Utils.isNotEmpty(mActivityList.getEnquiry()) && Utils.isNotEmpty(mActivityList.getProperty())) {
            popup.getMenu().findItem(R.id.menu_detail).setVisible(true);
            popup.getMenu().findItem(R.id.menu_detail).setTitle("Enquiry");
            popup.getMenu().findItem(R.id.menu_detail_one).setVisible(true);
            popup.getMenu().findItem(R.id.menu_detail_one).setTitle("Property");
        }

        // Edit needs both update permission and the adapter's isEditNeedtoShow flag. Delete needs
        // only delete permission.
        if (isUpdate && isEditNeedtoShow)
            popup.getMenu().findItem(R.id.menu_edit).setVisible(true);
        else
            popup.getMenu().findItem(R.id.menu_edit).setVisible(false);
        if (isDelete)
            popup.getMenu().findItem(R.id.menu_delete).setVisible(true);
        else
            popup.getMenu().findItem(R.id.menu_delete).setVisible(false);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_edit:
                        popup.dismiss();
                        openCreateActivityForEdit(mActivityList);
                        return true;
                    case R.id.menu_delete:
                        // Deleting needs a connection. Offline, an alert is shown and the popup is
                        // not dismissed. Online, a confirmation dialog opens.
                        if (!NetworkStatus.getInstance(getActivity()).isOnline()) {

                            ((RRCApplication) getActivity().getApplication()).showAlert(
                                    getActivity(),
                                    getActivity().getString(getActivity().getApplicationInfo().labelRes),
                                    R.string.offline_message);
                        } else {
                            showAlert(getActivity(), "Delete", R.string.delete_activity, mActivityList, mPos);
                            popup.dismiss();
                        }
                        return true;
                    case R.id.menu_detail:
                        // The first detail entry opens the enquiry when one is linked, and the
                        // property otherwise.
                        if (Utils.isNotEmpty(mActivityList.getEnquiry())) {
                            loadEnquiry(mActivityList.getEnquiry());

                        } else if (Utils.isNotEmpty(mActivityList.getProperty())) {
                            loadProperty(mActivityList.getProperty());
                        }
                        popup.dismiss();
                        return true;
                    case R.id.menu_detail_one:
                        loadProperty(mActivityList.getProperty());
                        popup.dismiss();


                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Opens the create screen in EDIT mode with the item attached. It uses request code 2, so
     * returning reloads the list from page 0.
     */
    private void openCreateActivityForEdit(ActivityList mActivityList) {
        Intent intent = new Intent(getActivity(), ActivityCreateActivity.class);
        Bundle bundleObject = new Bundle();
        bundleObject.putParcelable(ActivityDataProvider.DETAIL_KEY, mActivityList);
        bundleObject.putString("_ACTIVITY_MODE", RRCConstants.entity_Mode.EDIT.toString());
        intent.putExtras(bundleObject);
        startActivityForResult(intent, 2);
    }

    /**
     * Confirmation dialog for deletion. The int argument is a string resource shown as the dialog
     * text. OK starts deleteActivity; close only dismisses.
     */
    public void showAlert(Context context, String title, int offlineMessage, final ActivityList activityList, final int mPos) {
        dialogDelete = new Dialog(context);
        dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = (((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_delete_contact, null));
        TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
        txtvwTitle.setText("" + getString(offlineMessage));
        TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
        txtvwOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteActivity(activityList, mPos);
                dialogDelete.cancel();
            }
        });
        TextView txtvwCancel = (TextView) view
                .findViewById(R.id.xtxtvwClose);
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
     * Removes the row from the local activitylist table, by ROW_ID when the item has one and by
     * its local id otherwise. Then it hides the loader, shows a toast and removes the adapter row
     * at the position captured when the popup opened.
     */
    private void deleteActivityfromDB(ActivityList mActivityList, int mPos) {

        IDao<ActivityList> empDaoActivityList = new DatabaseDao<>(ActivityList.class, getActivity());
        if (Utils.isNotEmpty(mActivityList.getRowID()))
            empDaoActivityList.delete("delete from activitylist where (ROW_ID = " + mActivityList.getRowID() + ")", null);
        else
            empDaoActivityList.delete("delete from activitylist where (id ='" + mActivityList.getId() + "')", null);

        ((RRCApplication) getActivity().getApplication()).dismiss();
        Toast.makeText(
                getActivity(),
                "Activity " + getActivity().getResources().getString(R.string._deleted_success),
                Toast.LENGTH_SHORT).show();

        ((ActivityRecyclerViewAdapter) recyclerView.getAdapter()).removeItem(mPos);
    }

    /**
     * Items with a row id are deleted on the server first. The local row is removed only when the
     * remote callback succeeds, and on error it stays with an error toast. Items without a row id
     * are removed only locally.
     */
    private void deleteActivity(final ActivityList activityList, final int mPos) {
        ((RRCApplication) getActivity().getApplication()).show(
                getActivity(),
                getActivity().getString(getActivity().getApplicationInfo().labelRes),
                "Deleting Activity....please wait");

        if (Utils.isNotEmpty(activityList.getRowID())) {
            IDao<ActivityList> iDao = new RemoteDao<>(ActivityList.class, getActivity().getApplicationContext());
            String wherequery = "where e.rowID='" + activityList.getRowID() + "'";
            iDao.delete(wherequery, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    ((RRCApplication) getActivity().getApplication()).dismiss();
                    Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getString(R.string._delete_error),
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void callback(Object response) {
                    Log.e("DELETE SUCCESS:", "DELETE SUCCESS");
                    // On success an analytics event records the username and the deleted row id.
                    Utils.FirebaseAnalyticsEvents("Delete_activity", SharedPreferencesManager
                            .getInstance(mActivity.getApplicationContext())
                            .getValue("username"), "Deleting Activity" + "-" + activityList.getRowID(), 1);

                    deleteActivityfromDB(activityList, mPos);
                }
            });
        } else {
            deleteActivityfromDB(activityList, mPos);
        }


    }


    /**
     * For an activity with a client, the client's other activities are fetched first and the
     * details screen opens from that callback. Otherwise the details screen opens at once. Both
     * paths pass the provider's item at this position, not the mActivityItem argument.
     */
    @Override
    public void viewClicked(final int position, String mAction, ActivityList mActivityItem) {
        if (mActivityItem.getClient() != null) {
            getActivitiesWithClientBrokerIdRemote(mActivityItem.getClient().getRowID(), getContext(), mActivityItem, position);
        } else {
            Intent myIntent = new Intent(mActivity, ActivityDetailsActivity.class);
            Bundle bundleObject = new Bundle();
            bundleObject.putParcelable(ActivityDataProvider.DETAIL_KEY, ActivityDataProvider.getInstance(mActivity.getApplicationContext())
                    .getItemAt(position));
            myIntent.putExtras(bundleObject);
            mActivity.startActivity(myIntent);
            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }

    }

    /**
     * Asks the server for the same client's other activities that started no later than this one,
     * newest created first, behind a progress dialog. On success the list is stored in arrproperty
     * and sent as the serializable "Activity" extra, together with the tapped item, to the details
     * screen. On error only a toast is shown.
     */
    public List<ActivityList> getActivitiesWithClientBrokerIdRemote(String clientId, final Context context, final ActivityList mActive, final int position) {
        final ProgressDialog dialog = ProgressDialog.show(context, "",
                "Loading. Please wait...", true);
        IDao<ActivityList> attDao = new RemoteDao<>(ActivityList.class, context);
        String query = "select a.rowID as rowID," +
                "a.actionItemID as actionItemID," +
                "a.description as description," +
                "a.activityType as activityType," +
                "a.startDateTime as startDateTime," +
                "a.endDateTime as endDateTime," +
                "a.status as status," +
                "a.severity as severity," +
                "a.sendAssignmentNotificationToEmployee as sendAssignmentNotificationToEmployee," +
                "a.sendReminderToEmployee as sendReminderToEmployee," +
                "a.sendReminderToClient as sendReminderToClient," +
                "a.sendReminderToBroker as sendReminderToBroker," +
                "a.overdueReminderSent as overdueReminderSent," +
                "a.clientOverdueReminderSent as clientOverdueReminderSent," +
                "a.brokerOverdueReminderSent as brokerOverdueReminderSent," +
                "a.comments as comments," +
                "a.isCompleted as isCompleted," +
                "a.reminderDismissed as reminderDismissed," +
                "a.activityDuration as activityDuration," +
                "a.callType as callType," +
                "w.domainName as website," +
                "a.callDuration as callDuration," +
                "a.callRecordingURL as callRecordingURL," +
                "a.callerNumber as callerNumber," +
                "a.captureModule as captureModule," +
                "a.device as device," +
                "a.keyword as keyword," +
                "a.placement as placement," +
                "a.ipAddress as ipAddress," +
                "a.moreInfo as moreInfo," +
                "a.reminderUnits as reminderUnits," +
                "a.reminderNumberOfUnits as reminderNumberOfUnits," +
                "a.actualReminderDateTime as actualReminderDateTime," +
                "a.clientReminderUnits as clientReminderUnits," +
                "a.clientReminderNumberOfUnits as clientReminderNumberOfUnits," +
                "a.clientActualReminderDateTime as clientActualReminderDateTime," +
                "a.brokerReminderUnits as brokerReminderUnits," +
                "a.brokerReminderNumberOfUnits as brokerReminderNumberOfUnits," +
                "a.brokerActualReminderDateTime as brokerActualReminderDateTime," +
                "a.location as location," +
                "a.webActivityType as webActivityType," +
                "a.webActivityXML as webActivityXML," +
                "a.isMigrated as isMigrated," +
                "a.owners as owners," +
                "a.teams as teams," +
                "c.rowID as client," +
                "c.firstName as clientFirstName," +
                "c.lastName as clientLastName," +
                "c.mobileNoCountryCode as clientMobileNoCountryCode, " +
                "c.offPhone as clientOffPhone, " +
                "c.clientSourceType as clientSourceType, " +
                "c.organization as clientOrganizationName, " +
                "c.emailID as clientEmail, " +
                "c.mobileNoNonConcat as clientMobileNo," +
                "b.rowID as broker," +
                "b.firstName as brokerFirstName," +
                "b.lastName as brokerLastName," +
                "b.mobileNoNonConcat as brokerMobileNo, " +
                "b.mobileNoCountryCode as brokerMobileNoCountryCode, " +
                "b.offPhone as brokerOffPhone, " +
                "b.clientSourceType as brokerSourceType, " +
                "b.organization as brokerOrganizationName, " +
                "b.emailID as brokerEmail, " +
                "p.rowID as property," +
                "e.rowID as enquiry " +
                "from VRRActivityList a " +
                "left join a.client as c " +
                "left join a.broker as b " +
                "left join a.property as p " +
                "left join a.enquiry as e " +
                "left join a.website as w " +
                " where a.client.rowID = '" + clientId + "'" +
                " and a.rowID !='" + mActive.getRowID() + "'" +
                " and a.startDateTime <= '" + mActive.getStartDateTime() + "'" +
                " order by a.created desc";
        // Uses the same Parameters layout as the property and enquiry fetches below, with
        // "activityList" as the second argument.
        Parameters params = new Parameters(query, "activityList", "", "0", "", "", "", "");
        attDao.select(params, new RemoteServiceCallback() {
            @Override
            public void error(Throwable error) {
                dialog.dismiss();
                Toast.makeText(context, "Error in fetching property details", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void callback(Object success) {
                dialog.dismiss();
                Log.i("success", "success");
                arrproperty = (ArrayList<ActivityList>) success;
                Intent myIntent = new Intent(mActivity, ActivityDetailsActivity.class);
                Bundle bundleObject = new Bundle();
                bundleObject.putParcelable(ActivityDataProvider.DETAIL_KEY, ActivityDataProvider.getInstance(mActivity.getApplicationContext())
                        .getItemAt(position));
                bundleObject.putSerializable("Activity", arrproperty);
                myIntent.putExtras(bundleObject);
                mActivity.startActivity(myIntent);
                mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);


            }
        });
        return arrproperty;
    }


    /**
     * Requested by the adapter. It reloads from page 0 with the same flag pair (false, true) that
     * the first load uses.
     */
    @Override
    public void reloadActivityList() {
        pageNo = 0;
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false, true);
    }

    /**
     * Part of FilterHandler. Project filters do not apply to this list and are ignored.
     */
    @Override
    public void applyFilter(ProjectFilterDataProvider.ProjectListCurrentFilter filter) {

    }

    /**
     * Filter handed over by the keyword-search host: the list reloads from page 0 with it. The
     * search menu item is hidden from the next menu build on.
     */
    @Override
    public void applyFilter(ActivityFilterDataProvider.ActivityListCurrentFilter filter) {
        pageNo = 0;
        mFilter = filter;
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(pageNo);
        showLoader();
        System.out.println("Activity Data in applyfilter");
        ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true, false);
        activityFromKeyWordSearch = true;
    }

    /**
     * Shows the loader, then fetches the full property by row id. The fetch callbacks hide the
     * loader again.
     */
    private void loadProperty(Property mProperty) {
        showLoader();
        fetchPropertyFromRowId(mProperty.getRowID());


    }

    /**
     * Opens the details screen for the first property returned, wrapped in a PropertyDataItem with
     * find-matching set to false. An empty result or a failed fetch only shows a toast.
     */
    private void fetchPropertyFromRowId(String propertyRowID) {
        IDao<Property> attDao = new RemoteDao<>(Property.class, getActivity());
        String query = formQuery(propertyRowID);

        Parameters params = new Parameters(query, "property", "", "0", "", "", "", "");
        attDao.select(params, new RemoteServiceCallback() {
            @Override
            public void error(Throwable error) {
                cancelLoader();
                Toast.makeText(getActivity(), "Error in fetching property details", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void callback(Object success) {
                cancelLoader();
                List<Property> arrproperty = (ArrayList<Property>) success;
                if (Utils.isNotEmpty(arrproperty) && arrproperty.size() > 0) {
                    Property property = arrproperty.get(0);
                    PropertyDataItem dataItem = new PropertyDataItem(property);
                    Intent myIntent = new Intent(mActivity, PropertyDetailsActivity.class);
                    Bundle bundleObject = new Bundle();
                    bundleObject.putParcelable(PropertyDataProvider.DETAIL_KEY, dataItem);
                    bundleObject.putBoolean(PropertyDataProvider._IS_FIND_MATCHING_PROPERTY, false);
                    myIntent.putExtras(bundleObject);
                    getActivity().startActivity(myIntent);
                } else {
                    Toast.makeText(getActivity(), "Error in fetching property details", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Builds the property detail query with its joins. The row id is appended as it is, without
     * quotes, whereas formEnquiryQuery quotes its id.
     */
    private String formQuery(String propertyRowID) {
        StringBuilder query = new StringBuilder();
        query.append("select p.rowID as rowID, " +
                "p.created as created, " +
                "p.lastUpd as lastUpd, " +
                "p.propertyID as propertyID, " +
                "p.propertyName as propertyName, " +
                "p.cost as cost, " +
                "p.rent as rent, " +
                "p.propertyTxnType as propertyTxnType, " +
                "p.propertyType as propertyType, " +
                "p.propChildType as propChildType, " +
                "p.nativeCarpetArea as nativeCarpetArea, " +
                "p.abrNta as abrNta, " +
                "p.plotAbrNta as plotAbrNta, " +
                "p.plotArea as plotArea, " +
                "p.plotLength as plotLength, " +
                "p.plotBreadth as plotBreadth, " +
                "p.registrationDate as registrationDate, " +
                "p.perSqftSaleableCost as perSqftSaleableCost, " +
                "p.perSqftCarpetCost as perSqftCarpetCost, " +
                "p.rentPerSqftSaleableCost as rentPerSqftSaleableCost, " +
                "p.rentPerSqftCarpetCost as rentPerSqftCarpetCost, " +
                "p.nativeTotalArea as nativeTotalArea, " +
                "p.deposit as deposit, " +
                "p.comments as comments, " +
                "p.noOfBedroom as noOfBedroom, " +
                "p.noOfBathroom as noOfBathroom, " +
                "p.address1 as address1, " +
                "p.address2 as address2, " +
                "p.owners as owners, " +
                "p.floor as floor, " +
                "p.furniture as furniture, " +
                "p.propertyLattitude as propertyLattitude, " +
                "p.propertyLongitude as propertyLongitude, " +
                "p.consolidatedAmenities as consolidatedAmenities, " +
                "p.teams as teams, " +
                "pr.rowID as projectID, pr.projectName as projectName, pr.rowID as projectID, " +
                "pr.rowID as parRowID, " +
                "c.mobileNoNonConcat as clientMobileNo, " +
                "p.propertyStatus as propertyStatus, " +
                "p.isConfig as isConfig, " +
                "p.pushToWebsite as pushToWebsite, " +
                "p.websites as websites, " +
                "p.prpWebsiteDescription as prpWebsiteDescription, " +
                "p.sendSmsToClient as sendSmsToClient, " +
                "p.sendEmailToClient as sendEmailToClient, " +
                "p.sendSmsToEmployee  as sendSmsToEmployee , " +
                "p.sendEmailToEmployee  as sendEmailToEmployee , " +
                "p.doorFacingDirection  as doorFacingDirection , " +
                "p.moreTotalArea  as moreTotalArea , " +
                "p.moreCarpetArea  as moreCarpetArea , " +
                "p.morePlotArea  as morePlotArea , " +
                "p.frontage  as frontage , " +
                "p.height  as height , " +
                "p.costUpside as costUpside , " +
                "p.rentUpside as rentUpside , " +
                "p.moreSizesAvailable as moreSizesAvailable , " +
                "p.pgFor as pgFor, " +
                "p.pgOccupancyType as pgOccupancyType," +
                "p.pgSharingCount as pgSharingCount," +
                "p.terraceArea as terraceArea," +
                "p.sourceChannel as sourceChannel," +
                "p.subSource as subSource," +
                "p.depositInMonths as depositInMonths," +
                "p.leaseEnd as leaseEnd," +
                "p.leaseStart as leaseStart," +
                "p.leasedROI as leasedROI," +
                "p.leasedTotalArea as leasedTotalArea," +
                "p.monthlyRent as monthlyRent," +
                "p.occupantDetails as occupantDetails," +
                "p.preleased as preleased," +
                "p.preleasedRentEscalation as preleasedRentEscalation," +
                "p.rentEscalation as rentEscalation," +
                "p.rentEscalationForLease as rentEscalationForLease," +
                "p.rentPerUnit as rentPerUnit," +
                "p.rentedArea as rentedArea," +
                "p.securityDeposit as securityDeposit," +
                "p.tenantName as tenantName," +
                "p.noOfLifts as noOfLifts," +
                "p.noOfCarparkings as noOfCarparkings," +
                "p.constructionYear as constructionYear," +
                "p.maintenancePermonthPerunit as maintenancePermonthPerunit," +
                "p.amenities as amenities," +
                "p.groupsrids as groupsrids, " +
                " th.rowID as mainImageRowID, c.mobileNoCountryCode as clientMobileNoCountryCode, c.offPhone as clientOffPhone, c.clientSourceType as clientSourceType, c.organization as clientOrganizationName, c.emailID as clientEmail, c.firstName as clientFName, c.lastName as clientLName, b.mobileNoNonConcat as brokerMobileNo, b.mobileNoCountryCode as brokerMobileNoCountryCode, b.offPhone as brokerOffPhone, b.clientSourceType as brokerSourceType, b.organization as brokerOrganizationName, b.emailID as brokerEmail, b.firstName as brokerFName, b.lastName as brokerLName, c.rowID as clientRowID, b.rowID as brokerRowID, l.name as locality, co.name as country, s.name as state, ci.name as city, a.name as area, th.thumbnailSaveFilePath as thumbnailSaveFilePath from VRRProperty p left join p.project as pr left join p.client as c left join p.broker as b left join p.locality as l left join p.country as co left join p.state as s left join p.city as ci left join p.area as a left join p.attachment as th where p.rowID = ");
        query.append(propertyRowID);
        Log.i("QUery", query.toString());
        return query.toString();
    }


    /**
     * Opens the enquiry details screen for the first enquiry returned, together with the enquiry
     * provider's total count and find-matching set to false. An empty result or a failed fetch
     * only shows a toast.
     */
    private void fetchEnquiryFromRowId(String enquiryRowID) {
        IDao<Enquiry> attDao = new RemoteDao<>(Enquiry.class, getActivity());
        String query = formEnquiryQuery(enquiryRowID);

        Parameters params = new Parameters(query, "enquiry", "", "0", "", "", "", "");
        attDao.select(params, new RemoteServiceCallback() {
            @Override
            public void error(Throwable error) {
                cancelLoader();
                Toast.makeText(getActivity(), "Error in fetching enquiry details", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void callback(Object success) {
                cancelLoader();
                List<Enquiry> arrEnquiry = (ArrayList<Enquiry>) success;
                if (Utils.isNotEmpty(arrEnquiry) && arrEnquiry.size() > 0) {
                    Enquiry enquiry = arrEnquiry.get(0);

                    Intent myIntent = new Intent(getActivity(), EnquiryDetailActivity.class);
                    Bundle bundleObject = new Bundle();
                    bundleObject.putInt(EnquiryDataProvider._TOTAL_COUNT, EnquiryDataProvider.getInstance(getActivity().getApplicationContext()).getTotalCount());
                    bundleObject.putParcelable(EnquiryDataProvider.DETAIL_KEY, enquiry);
                    bundleObject.putBoolean(EnquiryDataProvider._IS_FIND_MATCHING_ENQUIRY, false);
                    myIntent.putExtras(bundleObject);
                    getActivity().startActivity(myIntent);
                } else {
                    Toast.makeText(getActivity(), "Error in fetching enquiry details", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Builds the enquiry detail query with its joins. The row id is wrapped in single quotes.
     */
    private String formEnquiryQuery(String enquiryRowID) {
        StringBuilder query = new StringBuilder();
        query.append("select e.subSource as subSource, e.rowID as rowID, e.created as created, e.lastUpd as lastUpd, e.propertyType as propertyType, e.propertyTxnType as propertyTxnType, e.propertyChildType as propertyChildType, e.abrNta as abrNta, e.wishName as wishName, e.noOfBedroom as noOfBedroom, e.furniture as furniture, e.vastuCompliant as vastuCompliant, e.costDownside as costDownside, e.costUpside as costUpside, e.rentDownside as rentDownside, e.rentUpside as rentUpside, e.nativeCarpetAreaDownside as nativeCarpetAreaDownside, e.nativeCarpetAreaUpside as nativeCarpetAreaUpside, e.nativeTotalAreaDownside as nativeTotalAreaDownside, e.nativeTotalAreaUpside as nativeTotalAreaUpside, e.pgFor as pgFor,e.pgOccupancyType as pgOccupancyType,e.pgSharingCount as pgSharingCount,e.preleased as preleased, e.leasePeriod as leasePeriod, e.nativePlotAreaDownside as nativePlotAreaDownside, e.nativePlotAreaUpside as nativePlotAreaUpside, e.plotAbrNta as plotAbrNta, e.owners as owners, e.teams as teams, e.locality as locality, e.consolidatedLocality as consolidatedLocality, e.area as area, e.consolidatedArea as consolidatedArea, e.stage as stage, e.deadReason as deadReason, e.nextActivityDate as nextActivityDate, e.lastActivityDate as lastActivityDate, e.firstActivityDate as firstActivityDate, e.isServiced as isServiced, e.comments as comments, e.sourceChannel as sourceChannel, e.sendSmsToClient as sendSmsToClient, e.sendEmailToClient as sendEmailToClient, e.sendSmsToEmployee  as sendSmsToEmployee , e.sendEmailToEmployee  as sendEmailToEmployee , e.preferredProject  as preferredProject , e.consolidatedPreferredProject  as consolidatedPreferredProject , e.doorFacingDirection  as doorFacingDirection , e.sendAutoMatchEmails as sendAutoMatchEmails , e.subscribeToDripAfter as subscribeToDripAfter , e.groupsrids as groupsrids,  ci.name as city, s.name as state, c.clientID as clientName, c.emailID as clientEmail, c.mobileNoNonConcat  as clientMobile, c.mobileNoCountryCode as clientMobileNoCountryCode, c.organization as clientOrganization, c.rowID as clientRowID, th.saveFilePath as image, b.clientID as brokerName, b.emailID as brokerEmail, b.mobileNoNonConcat as brokerMobile, b.mobileNoCountryCode as brokerMobileNoCountryCode, b.organization as brokerOrganization, b.rowID as brokerRowID from VRREnquiry e left join e.city as ci left join e.state as s left join e.client as c left join c.image as th left join e.broker as b  where e.rowID = ");
        query.append("'" + enquiryRowID + "'");
        Log.i("QUery", query.toString());
        return query.toString();
    }

    /**
     * Shows the loader, then fetches the full enquiry by row id. The fetch callbacks hide the
     * loader again.
     */
    private void loadEnquiry(Enquiry mEnquiry) {
        showLoader();
        fetchEnquiryFromRowId(mEnquiry.getRowID());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Blocks any loader that showLoader queued but has not yet shown.
        isFinish = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFinish = true;
    }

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
            previousTotal = ActivityDataProvider.getInstance(mActivity).getPreviousTotal();
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    ActivityDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(totalItemCount);
                }
            }
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                Log.i("...", "end called");

                pageNo++;
                System.out.println("Activity Data in onScrolled");
                ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false, false);
                loading = true;
            }
        }
    }

    /**
     * Reads permissions off the main thread and then starts the first load on the main thread.
     * resp is never assigned, so doInBackground returns null.
     */
    private class AsyncTaskGetPermission extends AsyncTask<String, String, String> {


        private String resp;

        @Override
        protected String doInBackground(String... params) {
            getpermission();
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // The callback is registered before refreshData, so the answer to this first request
            // reaches this fragment. The last flag is true here and false on paging and refresh
            // loads.
            pageNo = 0;
            ActivityDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);
            System.out.println("Activity Data in Asynctaskgetpermisoion");
            showLoader();
            ActivityDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), false, true);

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

}
