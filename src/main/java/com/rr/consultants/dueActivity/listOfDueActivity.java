/*
 * Shows a paged, pull-to-refresh list of due activities whose data, paging state and adapter
 * registration live in the object returned by DueActivityDataProvider.getInstance. onCreate builds
 * the views, and startStep1 creates the adapter and the AdapterCallback, then reads list
 * permissions in a background task. Only when that task finishes is the callback registered and
 * page 0 requested. The provider answers through the callback, which hides the loader and shows
 * the list; reaching the bottom requests the next page until the provider reports that all data is
 * loaded. A long press starts an action mode for multi-select and bulk dismiss; a tap opens the
 * item's details, or toggles its selection while that mode is active.
 */
package com.rr.consultants.dueActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.activity.ActivityCreateActivity;
import com.rr.consultants.activity.dataprovider.ActivityDataProvider;
import com.rr.consultants.activitylistdetails.ActivityDetailsActivity;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.model.AclModuleValue;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.utils.AdapterCallback;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PostDataInServer;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.RecyclerViewScrollListener;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is passed as the item-click, popup and reload listener to the adapter, as the swipe
 * and row-touch listener, and as the ActionMode.Callback to startActionMode.
 */
public class listOfDueActivity extends BaseActivity implements dueListAdapter.dueActivityListListener, SwipeRefreshLayout.OnRefreshListener,dueListAdapter.DueActivityListReload, RecyclerView.OnItemTouchListener, ActionMode.Callback {
    /**
     * Zero-based page index, sent as a string to refreshData. It is reset to 0 on create, refresh,
     * reload and after editing, and is raised by one for each delayed bottom-of-list load. Being
     * static, it is shared by every instance of this screen.
     */
    private static int pageNo;
    /**
     * Set by onDataFullyLoaded and cleared by onLoadData and onRefresh; while true, reaching the
     * bottom requests no further page.
     */
    private static boolean bIsDataFullyLoaded = false;
    /**
     * Static, so these views belong to the instance that ran onCreate last.
     */
    public static LinearLayout mDueActivityListBgLinearLayout,mDueActivityListErrorLinearLayout;
    public static TextView mDueActivityErrorMsgTextView,mDueActivityErrorSymbolTextView;
    public static LinearLayout linlayLoaderContainer;
    private dueListAdapter listAdapter;
    private SwipeRefreshLayout swipeLayout;
    DueActivityDataProvider.DueActivityListingCurrentPagesize mPageSize;
    DueActivityDataProvider.DueActivityListCurrentSortorder mSortOrder;
    public ActionMode mActionMode;
    private String mActionModeTitle;
    public TextView mActionModeTitleTextView;
    public ImageView mAction_dismissIcon;
    private List<ActivityList> dueElementsList;
    /**
     * Static permission flags that default to true. getpermission sets one to false only for an
     * explicit "no", so an absent action or any other value leaves the flag as it was.
     */
    public static boolean isDelete = true, isCreate = true, isUpdate = true, isRetrive = true;
    private LinearLayoutManager layoutManager;
    private GestureDetector mGestureDetector;
    private RecyclerView dueListRecyclerView;
    private Context context;
    private boolean isFinish = false;
    private Map<String, String> permission = null;
    private boolean isExport = true;
    /**
     * Read from the launching intent; it decides where the exit dialog's Yes button goes.
     */
    public Boolean isComingFromSplashScreen = false;
    /**
     * Set by the home button and by the first back press, and cleared two seconds after that back
     * press; onBackPressed exits while it is true.
     */
    public Boolean doubleBackToExitPressedOnce = false;
    /**
     * Built in startStep1, then registered with the provider after permissions are read and again
     * in onResume.
     */
    private AdapterCallback mAdapterCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.due_listof_activities);
        ButterKnife.inject(this);

        pageNo = 0;
        dueListRecyclerView = (RecyclerView) findViewById(R.id.duelist_recycler_view);
        mDueActivityListBgLinearLayout=(LinearLayout)findViewById(R.id.ll_activity_list_bg);
        mDueActivityListErrorLinearLayout=(LinearLayout)findViewById(R.id.error_message_ll);
        mDueActivityErrorMsgTextView=(TextView)findViewById(R.id.error_text);
        mDueActivityErrorSymbolTextView=(TextView)findViewById(R.id.error_symbol);
        mDueActivityErrorMsgTextView.setTypeface(mFUbantu_R);
        mDueActivityErrorSymbolTextView.setTypeface(mFontIconMoonV2);
        linlayLoaderContainer = (LinearLayout) findViewById(R.id.linlayLoaderContainer);
        context = this;
        isFinish = false;

        // Defaults to false when the launching intent carries no such extra.
        isComingFromSplashScreen = getIntent().getBooleanExtra("isComingFromSplashScreen", false);

        // Must run before setAdapter below, because this is where listAdapter is created;
        // otherwise the RecyclerView would get a null adapter.
        startStep1();


        // This is assigned after startStep1, but the callbacks that use it are registered only in
        // onPostExecute and onResume, both of which run after onCreate returns.
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);


        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        layoutManager.scrollToPosition(0);
        dueListRecyclerView.setLayoutManager(layoutManager);
        dueListRecyclerView.setAdapter(listAdapter);
        // The detector is fed from onInterceptTouchEvent and is used only to catch long presses
        // that start multi-select.
        mGestureDetector = new GestureDetector(this, new GestureListener());
        dueListRecyclerView.addOnItemTouchListener(this);

    }


    /**
     * Order matters here: the adapter is built from the provider and registered with it, and the
     * provider's previous total is reset, before any data is requested. The request itself waits
     * for the permission task.
     */
    private void startStep1() {
        mSortOrder = new DueActivityDataProvider.DueActivityListCurrentSortorder("DATE");
        mPageSize = DueActivityDataProvider.getInstance(getApplicationContext()).getCurrentPageSize();
        DueActivityDataProvider.getInstance(getApplicationContext()).setParentActivity(this);
        listAdapter = new dueListAdapter(DueActivityDataProvider.getInstance(getApplicationContext()), this, this, this);
        DueActivityDataProvider.getInstance(getApplicationContext()).addDueActivityListingAdapter(listAdapter);
        pageNo = 0;
        DueActivityDataProvider.getInstance(getApplicationContext()).setmPreviousTotal(0);
        // The provider calls these methods as pages arrive, as the end of data is reached, when
        // nothing comes back, or when the device is offline.
        mAdapterCallBack=new AdapterCallback() {
            @Override
            public void onLoadData() {
                cancelLoader();
                showDataView();

                // A page arrived, so later scrolling to the bottom may request another page.
                bIsDataFullyLoaded=false;
                Handler handler = new Handler();
                // The refresh spinner is stopped one second later, not at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 1000);

            }
            @Override
            public void onDataFullyLoaded() {
                // The adapter gets the same flag and is redrawn, and onBottom stops requesting
                // pages.
                bIsDataFullyLoaded = true;
                showDataView();
                cancelLoader();
                DueActivityDataProvider.getInstance(getApplicationContext()).getDueListAdapter().setDataIsFullyLoaded(true);
                DueActivityDataProvider.getInstance(getApplicationContext()).getDueListAdapter().notifyDataSetChanged();

            }

            @Override
            public void onNoData() {
                cancelLoader();
                swipeLayout.setRefreshing(false);



            }

            @Override
            public void totalCount(String totalcount) {

            }
            // No-op, and not marked as an override.
            public void setDataCount(int totalCount){
            }
            @Override
            public void onNoInternetConnection()
            {
                if(swipeLayout!=null)
                    swipeLayout.setRefreshing(false);
                cancelLoader();
                // The error panel is raised above the list and filled with the offline message
                // through Utils.setListBG.
                mDueActivityListErrorLinearLayout.bringToFront();
                Utils.setListBG(mDueActivityListErrorLinearLayout, mDueActivityListBgLinearLayout, getApplicationContext(), mDueActivityErrorMsgTextView, getResources().getString(R.string.offline_message), null, false);
            }
        };
        // The "" argument is not read by doInBackground.
        new AsyncTaskGetPermission().execute("");

    }


    /**
     * While an action mode is open, a tap only toggles the row's selection. Otherwise it opens
     * ActivityDetailsActivity with the provider's item at that position, flagged as coming from
     * the due-activity list and not from a number tag.
     */
    @Override
    public void viewClicked(int position, String mAction) {


        if (mActionMode != null) {

            myToggleSelection(position);

        } else {
            Intent myIntent = new Intent(listOfDueActivity.this, ActivityDetailsActivity.class);
            Bundle bundleObject = new Bundle();
            bundleObject.putParcelable(DueActivityDataProvider.DETAIL_KEY, DueActivityDataProvider.getInstance(getApplicationContext()).getItemAt(position));
            bundleObject.putBoolean(PropertyDataProvider._IS_COMMING_FROM_NUMBER_TAG, false);
            bundleObject.putBoolean(ActivityDataProvider._IS_COMMING_FROM_DUE_ACTIVITY, true);
            myIntent.putExtras(bundleObject);
            startActivity(myIntent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);

        }
    }

        /**
         * Opens the per-row menu with its update and dismiss actions.
         */
        @Override
        public void viewShowDueActivitiesPopup ( final View view, ActivityList mDueActivityDataItem, final int mPos){

            showPopMenu(view, mDueActivityDataItem, mPos);

        }

        /**
         * Called by a pull-to-refresh. It restarts from page 0 and clears the fully-loaded flag
         * both here and in the adapter, so paging works again after a refresh. setmPreviousTotal
         * gets pageNo, which is 0 at this point.
         */
        @Override
        public void onRefresh () {

            pageNo = 0;
            bIsDataFullyLoaded = false;
            DueActivityDataProvider.getInstance(getApplicationContext()).getDueListAdapter().setDataIsFullyLoaded(false);
            DueActivityDataProvider.getInstance(getApplicationContext()).setmPreviousTotal(pageNo);
            DueActivityDataProvider.getInstance(getApplicationContext()).refreshData(mSortOrder, mPageSize, Integer.toString(pageNo));
        }


        /**
         * Same restart as onRefresh, except that the fully-loaded flags here and in the adapter
         * are left unchanged.
         */
        public void reloadActivityList () {

            pageNo = 0;
            DueActivityDataProvider.getInstance(getApplicationContext()).setmPreviousTotal(0);
            DueActivityDataProvider.getInstance(getApplicationContext()).refreshData(mSortOrder, mPageSize, Integer.toString(pageNo));
        }

        /**
         * Dismisses the application-wide loader 100 ms later on this thread's Handler, not at
         * once.
         */
        private void cancelLoader () {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((RRCApplication) getApplicationContext()).dismiss();


                }
            }, 100);
        }

        /**
         * Runs each time data arrives. It hides the error panel, dismisses the loader, positions
         * the list, reattaches the adapter and installs a new scroll listener that replaces the
         * previous one.
         */
        private void showDataView () {
            if(swipeLayout!=null)
                swipeLayout.setVisibility(View.VISIBLE);
            mDueActivityListErrorLinearLayout.setVisibility(View.GONE);
            ((RRCApplication) getApplication()).dismiss();
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // With more than 10 items, the list scrolls near the start of the newest page: with a
            // total count of 30 and a page size of 10, position 30 - 10 - 1 = 19. With 10 items or
            // fewer, it stays at the top.
            if (DueActivityDataProvider.getInstance(getApplicationContext()).getAllDueActivities().size() > 10) {
                int scrollPostion = (DueActivityDataProvider.getInstance(getApplicationContext()).getTotalCount() - DueActivityDataProvider._DEFAULT_PAGE_SIZE - 1);
                Log.i("sp", "" + scrollPostion);
                layoutManager.scrollToPosition(scrollPostion);
            } else {
                layoutManager.scrollToPosition(0);
            }
            dueListRecyclerView.setLayoutManager(layoutManager);
            dueListRecyclerView.setAdapter(listAdapter);
            dueListRecyclerView.setHasFixedSize(true);

        // onBottom requests the next page 500 ms later, unless all data is loaded. In that case it
        // only tells the adapter again and redraws it.
        dueListRecyclerView.setOnScrollListener(new RecyclerViewScrollListener(swipeLayout) {
            @Override
            public void onBottom() {
                super.onBottom();
                if (!bIsDataFullyLoaded) {

                    final Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The page number is advanced only when the delayed runnable runs,
                            // just before the request that uses it.
                            pageNo = pageNo + 1;
                            ((RRCApplication) getApplication()).show(context, context.getString(context.getApplicationInfo().labelRes), "");
                            DueActivityDataProvider.getInstance(getApplicationContext()).refreshData(mSortOrder, mPageSize, Integer.toString(pageNo));
                        }
                    }, 500);
                } else {
                    if (DueActivityDataProvider.getInstance(context).getDueListAdapter() != null) {
                        DueActivityDataProvider.getInstance(context).getDueListAdapter().setDataIsFullyLoaded(true);
                        DueActivityDataProvider.getInstance(context).getDueListAdapter().notifyDataSetChanged();

                    }
                }
            }
        });

    }

    /**
     * The detector only watches the touch. Returning false lets the RecyclerView and its rows keep
     * handling it, so normal taps still reach the adapter.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        mGestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

    /**
     * A custom bar replaces the mode's menu. Its title and dismiss icon are kept in fields because
     * myToggleSelection, called right after startActionMode, writes to them. Returning true lets
     * the mode start.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater();
        View topbar_MenuView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dueact, null);
        mode.setCustomView(topbar_MenuView);
        mActionModeTitleTextView = (TextView) topbar_MenuView.findViewById(R.id.topBarmenu_title);
        mAction_dismissIcon = (ImageView) topbar_MenuView.findViewById(R.id.dissmissAll_icon);
        return true;
    }

    /**
     * The support action bar is hidden while the mode is open, and onDestroyActionMode shows it
     * again. Returning false reports that the menu was not changed.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        getSupportActionBar().hide();
        return false;
    }

    /**
     * No menu items are handled here; bulk dismiss goes through the custom icon's click listener
     * instead.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    /**
     * Clearing mActionMode sends later taps back to opening details; selections are cleared and
     * the action bar returns.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        mActionMode = null;
        listAdapter.clearSelections();
        getSupportActionBar().show();

    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return super.onSingleTapConfirmed(e);
        }

        /**
         * On an empty list, the press falls through to the default handler. If a mode is already
         * open, it is ignored. Otherwise the row under the touch point is found, and only a
         * position of 0 or more starts the mode, selects that row and vibrates.
         */
        public void onLongPress(MotionEvent e) {
            if(listAdapter.getItemCount() == 0) {
                super.onLongPress(e);
            } else {
                View view = dueListRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (mActionMode != null) {
                    return;
                }
                if(mActionMode == null) {

                    int idx = dueListRecyclerView.getChildPosition(view);
                    if (idx >= 0) {


                        mActionMode = startActionMode(listOfDueActivity.this);
                        myToggleSelection(idx);
                        mUtils.vibratePhone(listOfDueActivity.this);
                    }
                    super.onLongPress(e);
                }
            }
        }
    }
    /**
     * Runs on the permission task's background thread and writes the static flags. Only entries
     * whose action name and value are both non-empty go into the map; a repeated action name keeps
     * its last value, because HashMap.put overwrites. Each of delete, create, update, export and
     * retrieve is then set from an exact "yes" or "no".
     */
    private void getpermission()
    {

        List<AclModuleValue> permissions = Utils.getModulePermissions(getApplicationContext(), "activityList");

        if (Utils.isNotEmpty(permissions)) {

            permission = new HashMap<String, String>();
            for (int i = 0; i < permissions.size(); i++) {
                if (Utils.isNotEmpty(permissions.get(i).getActionName()) && Utils.isNotEmpty(permissions.get(i).getActionValue())) {
                    permission.put(permissions.get(i).getActionName(), permissions.get(i).getActionValue());
                }
            }

            for (HashMap.Entry<String, String> e : permission.entrySet()) {

                if (e.getKey().equals("delete") && e.getValue().equals("yes")) {
                    isDelete = true;
                } else if (e.getKey().equals("delete") && e.getValue().equals("no")) {
                    isDelete = false;
                }

                if (e.getKey().equals("create") && e.getValue().equals("yes")) {
                    isCreate = true;
                } else if (e.getKey().equals("create") && e.getValue().equals("no")) {
                    isCreate = false;
                }

                if (e.getKey().equals("update") && e.getValue().equals("yes")) {
                    isUpdate = true;
                } else if (e.getKey().equals("update") && e.getValue().equals("no")) {
                    isUpdate = false;
                }

                if (e.getKey().equals("export") && e.getValue().equals("yes")) {
                    isExport = true;
                } else if (e.getKey().equals("export") && e.getValue().equals("no")) {
                    isExport = false;
                }

                if (e.getKey().equals("retrieve") && e.getValue().equals("yes")) {
                    isRetrive = true;
                } else if (e.getKey().equals("retrieve") && e.getValue().equals("no")) {
                    isRetrive = false;
                }


            }

        }

    }


    /**
     * Reads permissions off the UI thread, then starts the first data load on the UI thread.
     * doInBackground returns resp, which is never assigned, so the result is null, and
     * onPostExecute does not use it.
     */
    private class AsyncTaskGetPermission extends AsyncTask<String, String, String> {
        private String resp;

        @Override
        protected String doInBackground(String... params) {

            getpermission();

            return resp;
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }


        @Override
        protected void onPreExecute() {

        }

        /**
         * The callback is registered before refreshData, so the provider's answer for page 0
         * reaches this screen's handlers.
         */
        @Override
        protected void onPostExecute(String result) {

            pageNo = 0;
            DueActivityDataProvider.getInstance(getApplicationContext()).addCallBackListener(mAdapterCallBack);
            System.out.println( "Activity Data in Asynctaskgetpermisoion" );

            showLoader();
            DueActivityDataProvider.getInstance(getApplicationContext()).refreshData(mSortOrder, mPageSize, Integer.toString(pageNo));
        }
    }


    /**
     * Shows the application loader, titled with the app label, 100 ms after the call.
     */
    private void showLoader() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!isFinish) {
                    ((RRCApplication) getApplication()).show(context, context.getString(context.getApplicationInfo().labelRes), "");
                }

                ((RRCApplication) getApplication()).show(context, context.getString(context.getApplicationInfo().labelRes), "Loading");

            }
        }, 100);
    }



    /**
     * Home opens the exit confirmation. Setting the back-press flag first means a back press after
     * this exits straight away.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        boolean result = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                doubleBackToExitPressedOnce = true;
                showExitDialog(this, "" + getString(R.string.app_name), R.string.pp_screen_exit_msg);

                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The dialog can be cancelled and No only closes it. Yes finishes this screen; when it was
     * opened from the splash screen, MainDrawerActivity is started first so that it takes this
     * screen's place.
     */
    public void showExitDialog (Context context, String title,int offlineMessage){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(offlineMessage);
        builder.setCancelable(true);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (isComingFromSplashScreen) {
                    Intent i = new Intent(listOfDueActivity.this, MainDrawerActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Update opens the edit screen; dismiss handles just this row, so its row is removed when the
     * server call completes.
     */
    private void showPopMenu ( final View view, final ActivityList mActivityList, final int position){
        final PopupMenu popup = new PopupMenu(listOfDueActivity.this, view);
        popup.getMenuInflater().inflate(R.menu.menu_duelist, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.menu_update:
                        openCreateActivityForEdit(mActivityList);
                        popup.dismiss();
                        return true;
                    case R.id.menu_dismiss:
                        dismissSelectedDueactivity(mActivityList, position, false);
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
     * Opens ActivityCreateActivity in edit mode with the item. Request code 2 makes
     * onActivityResult reload the list when it returns.
     */
    private void openCreateActivityForEdit (ActivityList mDueActivityDataItem){
        Intent intent = new Intent(listOfDueActivity.this, ActivityCreateActivity.class);
        Bundle bundleObject = new Bundle();
        bundleObject.putParcelable(ActivityDataProvider.DETAIL_KEY, mDueActivityDataItem);
        bundleObject.putString("_ACTIVITY_MODE", "" + RRCConstants.entity_Mode.EDIT);
        bundleObject.putBoolean(ActivityDataProvider._IS_COMMING_FROM_DUE_ACTIVITY, true);
        intent.putExtras(bundleObject);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The provider keeps the parent, adapter and callback of the list registered last; a list shown
        // again (a second one opened over it has closed) takes them back, so answers reach its own views.
        DueActivityDataProvider.getInstance(getApplicationContext()).setParentActivity(this);
        DueActivityDataProvider.getInstance(getApplicationContext()).addDueActivityListingAdapter(listAdapter);
        DueActivityDataProvider.getInstance(getApplicationContext()).addCallBackListener(mAdapterCallBack);
    }

    /**
     * Any result code for request 2, including a cancel, reloads the list from page 0 with the
     * loader shown.
     */
    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            pageNo =0;
            DueActivityDataProvider.getInstance(getApplicationContext()).setmPreviousTotal(0);
            showLoader();
            System.out.println( "DueActivity Data in requestcode 2" );
            DueActivityDataProvider.getInstance(getApplicationContext()).refreshData(mSortOrder, mPageSize, Integer.toString(pageNo));
        }
    }

    /**
     * When offline, only a toast is shown and the item is left untouched. When online, the item is
     * marked dismissed before it is posted as an "Activity". The loader shows while the post runs.
     * On completion, a single dismiss removes the row at Position; a bulk dismiss leaves removal
     * to its caller.
     */
    private void dismissSelectedDueactivity ( final ActivityList dueActivityItem,
                                              final int Position, final boolean isMultipleItems){

        if (NetworkStatus.getInstance(this).isOnline()) {


            dueActivityItem.setReminderDismissed("Yes");

            PostDataInServer aTask = new PostDataInServer(this, "Activity", dueActivityItem);
            aTask.setListener(new PostDataInServer.PostClientTaskListener() {

                @Override
                public void onPreExecuteConcluded() {
                    ((RRCApplication) getApplication()).show(context, context.getString(context.getApplicationInfo().labelRes), "");
                }

                @Override
                public void onPostExecuteConcluded(Object response) {
                    if (!isMultipleItems)
                        ((dueListAdapter) dueListRecyclerView.getAdapter()).removeItem(Position);

                    Toast.makeText(listOfDueActivity.this, "Activity(s) dismissed sucessfully.", Toast.LENGTH_SHORT).show();
                    ((RRCApplication) getApplication()).dismiss();
                }
            });
            aTask.execute();
        } else {
            Toast.makeText(context, "Please check Internet Connection. ", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Toggles the row and shows the count through the selected_count string. The dismiss icon's
     * listener is installed again on every toggle, replacing the previous one.
     */
    public void myToggleSelection ( int idx){
        listAdapter.toggleSelection(idx);
        mActionModeTitle = getString(R.string.selected_count, listAdapter.getSelectedItemCount());
        mActionModeTitleTextView.setText(mActionModeTitle);
        mAction_dismissIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<Integer> selectedItemPositions1 = new ArrayList<Integer>();
                selectedItemPositions1.clear();
                selectedItemPositions1 = listAdapter.getSelectedItems();
                ArrayList<ActivityList> records = new ArrayList<ActivityList>();
                int i, currPos;

                // Records are gathered in the reverse of the order getSelectedItems returns.
                // Positions [1, 4, 6], for example, give the items at 6, 4 and 1.
                for (i = selectedItemPositions1.size() - 1; i >= 0; i--) {
                    currPos = selectedItemPositions1.get(i);
                    records.add(listAdapter.getItem(currPos));
                }

                // Each item is posted separately with isMultipleItems true, so no completion
                // removes its own row; the rows are removed together below, before any server
                // answer arrives.
                for (i = 0; i < selectedItemPositions1.size(); i++) {
                    currPos = selectedItemPositions1.get(i);
                    dismissSelectedDueactivity(listAdapter.getItem(currPos), currPos, true);
                }

                DueActivityDataProvider.getInstance(context).getDueListAdapter().toRemoveMultipleItemsFromDueList(records, selectedItemPositions1);

                // Selections are cleared and the title is reset to the new count, while the action
                // mode itself stays open.
                listAdapter.clearSelections();

                System.out.println("getSelectedItemCount:" + listAdapter.getSelectedItemCount());
                mActionModeTitle = getString(R.string.selected_count, listAdapter.getSelectedItemCount());
                mActionModeTitleTextView.setText(mActionModeTitle);

            }
        });

    }

    /**
     * A first back press only warns and arms the flag for two seconds; a second press within that
     * window, or any press after the home button, runs the normal back action.
     */
    @Override
    public void onBackPressed() {

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click back again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }
}
