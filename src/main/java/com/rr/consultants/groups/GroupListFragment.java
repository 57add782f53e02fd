/*
 * Shows a paged, pull-to-refresh list of groups and lets the user add the entities passed in the
 * fragment arguments to selected groups, take them out of groups, or create, edit and delete
 * groups. The list data lives in the GroupsDataProvider singleton. The fragment registers its
 * adapter and an AdapterCallback there, asks for pages through refreshData, and reacts to the
 * callback by showing the list, stopping the spinner and stopping or allowing further paging.
 * Touches on the RecyclerView go through a gesture detector: a long press starts an ActionMode
 * with multi-selection, and taps toggle rows while it runs. Group changes go to GroupHandler,
 * whose result callbacks end the action mode and, on success, reload the current page.
 */
package com.rr.consultants.groups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.AclModuleValue;
import com.rr.consultants.model.Groups;
import com.rr.consultants.utils.AdapterCallback;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.RecyclerViewScrollListener;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own refresh listener, ActionMode callback, item touch listener, row click listener,
 * adapter listener and GroupHandler result target, so most wiring in this class passes this.
 */
public class GroupListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        ActionMode.Callback, RecyclerView.OnItemTouchListener, View.OnClickListener,
        GroupRecyclerViewAdapter.RecycleListsListener, GroupHandler.NotifyGroupInfo {


    /**
     * Permission flags for the "group" module, read when the popup and options menus are built.
     * They are static and start as true, so a flag keeps its last value across fragment instances
     * until getACLforGroups sees an explicit "yes" or "no" for that action.
     */
    public static boolean isGroupRetrieve = true, isGroupDelete = true, isGroupUpdate = true, isGroupCreate = true;

    /**
     * Zero-based page last requested from GroupsDataProvider, shared by every instance because it
     * is static; each bottom-of-list load increments it before the request.
     */
    private static int pageNo;
    /**
     * Reset in onCreate and onRefresh, so a new instance starts with paging enabled.
     */
    private static boolean bIsDataFullyLoaded = false;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AppCompatActivity mActivity;
    private String mActionModeTitle;
    private TextView mActionModeTitleTextView, mErrorSymbolTextView;
    private ActionMode actionMode;
    private GestureDetectorCompat gestureDetector;
    /**
     * Created in onAttach and registered with GroupsDataProvider, then attached to the
     * RecyclerView in onCreateView and again on every showDataView.
     */
    private GroupRecyclerViewAdapter adapter;
    /**
     * Receives load results from GroupsDataProvider; it is built in onAttach and registered again
     * in each onResume.
     */
    private AdapterCallback mAdapterCallback;
    /**
     * Replaced by a new instance before every add-to-group or remove-from-group action, and later
     * popup, menu and dialog actions use whichever instance is current.
     */
    private GroupHandler groupHandler;
    private SwipeRefreshLayout swipeLayout;
    private Dialog dialogDelete;
    private ImageView mActionAddToGroup, mActionDeleteGroup;
    private Context mContext;
    /**
     * These three come from the fragment arguments in onCreate; the row ids are the entities
     * passed to GroupHandler when adding to or removing from the selected groups.
     */
    private ArrayList<String> arrEntityChildType;
    private ArrayList<String> arrEntityRowIds;
    private String entitySelected;
    private MenuItem menuCreateGroup;
    private int previousTotal = 0;
    /**
     * Action name to value map built by getACLforGroups; it stays null when no permissions are
     * returned.
     */
    private Map<String, String> permission = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu runs and the create-group item can appear.
        setHasOptionsMenu(true);
        // The static page counter may still hold the page an earlier instance reached.
        pageNo = 0;
        bIsDataFullyLoaded = false;

        // mActivity is already set here because onAttach runs before onCreate.
        if (mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setTitle(getResources().getString(R.string.group_title));

        }
        // getArguments() must be non-null here, so the fragment has to be created with these three
        // keys set.
        entitySelected = getArguments().getString("EntitySelected");
        arrEntityRowIds = getArguments().getStringArrayList("EntityRowId");
        arrEntityChildType = getArguments().getStringArrayList("EntityChildType");


        // The fragment passes itself as the NotifyGroupInfo target, so this handler reports back
        // through onSuccess and onError.
        groupHandler = new GroupHandler(getActivity(), entitySelected, arrEntityChildType, this);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_group_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewGroups);

        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);

        // Registering the fragment as an item touch listener routes every touch through
        // onInterceptTouchEvent into the gesture detector built below.
        recyclerView.addOnItemTouchListener(this);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);

        gestureDetector = new GestureDetectorCompat(mActivity, new RecyclerViewOnGestureListener());
        // The adapter was created in onAttach, which runs before this, so it is non-null here.
        recyclerView.setAdapter(adapter);


        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be an AppCompatActivity, since the support action bar is
        // used throughout.
        mActivity = (AppCompatActivity) activity;
        mResumeAttachFlag = true;
        // Runs before any menu or popup is built, so the static flags are current when
        // onCreateOptionsMenu and showPopupMenu read them.
        getACLforGroups();


        // The provider is obtained through getInstance on the application context, so these calls
        // attach this fragment's activity and adapter to the singleton's shared state.
        GroupsDataProvider.getInstance(mActivity.getApplicationContext()).setParentActivity(mActivity);

        GroupsDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);

        // The adapter reads its rows from the provider and is given this fragment as its listener
        // for row popups and clicks.
        adapter = new GroupRecyclerViewAdapter(GroupsDataProvider.getInstance(mActivity.getApplicationContext()), mActivity, this);

        GroupsDataProvider.getInstance(mActivity.getApplicationContext()).addGroupsListingAdapter(adapter);

        // The provider calls these as pages load; each branch that ends a request stops the
        // refresh spinner, the progress dialog or both.
        mAdapterCallback = new AdapterCallback() {
            @Override
            public void setDataCount(int count) {
            }

            @Override
            public void onNoData() {
                // An empty result still has to stop the pull-to-refresh spinner, or it keeps
                // spinning.
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void totalCount(String totalcount) {

            }


            @Override
            public void onLoadData() {


                ((RRCApplication) mActivity.getApplicationContext()).dismiss();
                // Rebinds the list and its paging listener each time a page arrives.
                showDataView();
                // The spinner is stopped one second later through a Handler on the calling
                // thread's looper rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 1000);

            }

            @Override
            public void onDataFullyLoaded() {

                // From here on the scroll listener's onBottom requests no more pages until
                // onRefresh clears the flag.
                bIsDataFullyLoaded = true;
                showDataView();
                ((RRCApplication) mActivity.getApplicationContext()).dismiss();
                // The adapter held by the provider is told the data is complete and then redrawn.
                GroupsDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(true);
                GroupsDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().notifyDataSetChanged();

            }

            @Override
            public void onNoInternetConnection() {
                // swipeLayout is only set in onCreateView, so this callback can arrive before the
                // view exists.
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
            }

        };
    }

    /**
     * Makes the list visible, scrolls to a row near the newly loaded page and installs the
     * bottom-of-list listener that drives paging.
     */
    private void showDataView() {


        if (swipeLayout != null)
            swipeLayout.setVisibility(View.VISIBLE);

        ((RRCApplication) mActivity.getApplication()).dismiss();

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Both the threshold and the target position come from the group list's counts. With 25
        // groups and a page size of 10, the target is 25 - 10 - 1 = 14, the row just before the
        // last 10.
        if (GroupsDataProvider.getInstance(mActivity.getApplicationContext()).getTotalCount() > 10) {
            int scrollPostion = GroupsDataProvider.getInstance(mActivity.getApplicationContext()).getTotalCount() -
                    GroupsDataProvider._DEFAULT_PAGE_SIZE - 1;
            Log.i("sp", "" + scrollPostion);

            layoutManager.scrollToPosition(scrollPostion);
        } else {
            layoutManager.scrollToPosition(0);
        }

        // Setting the layout manager and adapter again re-attaches the same instances on every
        // load.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);



        // Adapter updates do not change the RecyclerView's own size, so it can skip re-measuring
        // itself.
        recyclerView.setHasFixedSize(true);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);

        // setOnScrollListener replaces any listener from an earlier call, so repeated showDataView
        // calls leave a single paging listener.
        recyclerView.setOnScrollListener(new RecyclerViewScrollListener(swipeLayout) {
            @Override
            public void onBottom() {
                super.onBottom();
                // Load the next page after a short delay until all data has been loaded
                if (bIsDataFullyLoaded == false) {
                    // Each request waits two seconds, shows the app's progress dialog titled with
                    // the app label, and asks the provider for the next page; onLoadData or
                    // onDataFullyLoaded later dismisses the dialog.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Incremented before the request, so after page 0 the first time the
                            // bottom is reached asks for page "1".
                            pageNo++;

                            ((RRCApplication) mActivity.getApplicationContext()).show(mActivity, mActivity.getString(mActivity.getApplicationInfo().labelRes), "");
                            GroupsDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(entitySelected, Integer.toString(pageNo));

                        }
                    }, 2000);


                }
            }
        });
    }


    /**
     * Turns touches forwarded from onInterceptTouchEvent into selection actions.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // With an empty list there is no row to hit, so the tap goes to the default handling.
            if (adapter.getItemCount() == 0) {
                return super.onSingleTapConfirmed(e);
            }

            // findChildViewUnder returns the row under the touch point, or null over empty space.
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());


            int idx = recyclerView.getChildPosition(view);

            // A negative position means the touched view has no adapter position, so nothing is
            // toggled.
            if (idx >= 0) {
                adapter.getItem(idx);


                if (view != null) {
                    // Reuses the fragment's click handling, which only toggles selection while an
                    // action mode is active.
                    GroupListFragment.this.onClick(view);
                }

            }
            // Deselecting the last row with a tap ends the action mode.
            if (actionMode != null && adapter.getSelectedItemCount() == 0) {
                actionMode.finish();
            }


            return super.onSingleTapConfirmed(e);
        }


        @Override
        public void onLongPress(MotionEvent e) {


            if (adapter.getItemCount() == 0) {
                super.onLongPress(e);
                return;
            }

            View v = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A long press only starts selection when no action mode is running; during one, taps
            // toggle rows instead.
            if (actionMode == null) {
                int idx = recyclerView.getChildPosition(v);
                if (idx >= 0) {
                    adapter.getItem(idx);
                    // startActionMode calls onCreateActionMode before returning, so the title and
                    // icon views exist when myToggleSelection uses them.
                    actionMode = mActivity.startActionMode(GroupListFragment.this);
                    myToggleSelection(idx);
                    Utils.vibratePhone(getActivity());

                }
                super.onLongPress(e);
            }
        }
    }


    /**
     * Flips one row's selection and shows the new count; with three rows selected the title is the
     * selected_count text formatted with 3. Both icons get fresh listeners on every toggle, and
     * each listener reads the adapter's selection only when clicked, so it acts on the set
     * selected at that moment.
     */
    private void myToggleSelection(int idx) {


        adapter.toggleSelection(idx);
        mActionModeTitle = getString(R.string.selected_count, adapter.getSelectedItemCount());
        mActionModeTitleTextView.setText(mActionModeTitle);

        mActionAddToGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> selectedItemPositions = adapter.getSelectedItems();


                ArrayList<String> arrGroupRowIds = new ArrayList<String>();
                ArrayList<Groups> arrGroups = new ArrayList<Groups>();
                ArrayList<String> arrGroupsModuleName = new ArrayList<String>();
                int i;
                // Selected positions are walked from last to first, so ids are collected in
                // reverse order of the selection list.
                for (i = selectedItemPositions.size() - 1; i >= 0; i--) {
                    int currPos = selectedItemPositions.get(i);
                    arrGroupRowIds.add(adapter.getItem(currPos).getGroupId());
                    arrGroups.add(adapter.getItem(currPos));

                    // Groups with a null or empty module name are skipped, so this list can be
                    // shorter than arrGroupRowIds.
                    if (adapter.getItem(currPos).getModuleName() != null && adapter.getItem(currPos).getModuleName().length() > 0)
                        arrGroupsModuleName.add(adapter.getItem(currPos).getModuleName());
                }

                groupHandler = new GroupHandler(getActivity(), entitySelected, arrEntityChildType, GroupListFragment.this);
                // Sends every entity row id together with the selected group ids; the outcome
                // returns through onSuccess or onError.
                groupHandler.addEntityToGroup(arrEntityRowIds, entitySelected, arrGroupRowIds, arrGroupsModuleName);


            }
        });

        mActionDeleteGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> selectedItemPositions = adapter.getSelectedItems();


                ArrayList<String> arrGroupRowIds = new ArrayList<String>();
                ArrayList<Groups> arrGroups = new ArrayList<Groups>();
                for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                    int currPos = selectedItemPositions.get(i);
                    arrGroupRowIds.add(adapter.getItem(currPos).getGroupId());
                    arrGroups.add(adapter.getItem(currPos));
                }

                groupHandler = new GroupHandler(getActivity(), entitySelected, arrEntityChildType, GroupListFragment.this);
                // Passes the entity row ids and selected group ids to removeEntityFromGroup,
                // whereas the popup's delete path calls deleteGroupFromServer with a single group
                // id.
                groupHandler.removeEntityFromGroup(arrEntityRowIds, entitySelected, arrGroupRowIds);


            }
        });


    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Every touch on the list reaches the gesture detector; returning false never claims the
        // stream, so scrolling and row clicks keep working.
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onClick(View view) {
        // Only row roots count; any other view id is ignored, and outside an action mode a row
        // click does nothing here.
        if (view.getId() == R.id.ll_root) {
            int idx = recyclerView.getChildPosition(view);
            if (actionMode != null) {
                myToggleSelection(idx);
            }
        }

    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

        actionMode.getMenuInflater();
        // The actions are the two icons in this custom view; the menu is never inflated, so
        // onActionItemClicked has nothing to handle.
        View customNav = LayoutInflater.from(getActivity()).inflate(R.layout.group_action_mode, null);
        actionMode.setCustomView(customNav);

        mActionModeTitleTextView = (TextView) customNav.findViewById(R.id.tv_am_title);
        mActionAddToGroup = (ImageView) customNav.findViewById(R.id.iv_add_to_group);
        mActionDeleteGroup = (ImageView) customNav.findViewById(R.id.iv_delete_from_group);

        mActionAddToGroup.setVisibility(View.VISIBLE);
        mActionDeleteGroup.setVisibility(View.VISIBLE);


        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // The support action bar stays hidden while the action mode shows and comes back in
        // onDestroyActionMode.
        mActivity.getSupportActionBar().hide();
        // Returning false reports that the menu was not changed.
        return false;
    }


    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers the callback again on each resume and requests the page reached so far again.
        GroupsDataProvider.getInstance(mActivity.getApplicationContext()).addCallbackListerner(mAdapterCallback);
        GroupsDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(entitySelected, Integer.toString(pageNo));

    }

    @Override
    public boolean onBackPressed() {

        return false;

    }

    @Override
    public void viewShowPopUp(View view, Groups mGroups, int mPos) {
        // Called by the adapter when a row asks for its menu; mPos is that row's position.
        showPopupMenu(view, mGroups, mPos);

    }

    @Override
    public void viewClicked(int position, String mAction, View mView) {

    }

    private void showPopupMenu(View view, final Groups mGroupsDataItem, final int mPos) {
        String tag = (String) view.getTag();
        final PopupMenu popup = new PopupMenu(mActivity, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.group_popup, popup.getMenu());

        // Edit and Delete are shown only when the matching static permission flag is true.
        if (isGroupDelete)
            popup.getMenu().findItem(R.id.menu_delete).setVisible(true);
        else
            popup.getMenu().findItem(R.id.menu_delete).setVisible(false);

        if (isGroupUpdate)
            popup.getMenu().findItem(R.id.menu_edit).setVisible(true);
        else
            popup.getMenu().findItem(R.id.menu_edit).setVisible(false);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean bStatus = false;
                switch (item.getItemId()) {
                    case R.id.menu_edit:

                        groupHandler.showDialog(mGroupsDataItem, "EDIT");
                        popup.dismiss();
                        bStatus = true;

                        break;

                    case R.id.menu_delete:

                        // Deleting needs the network, so when offline the app-level alert titled
                        // with the app label is shown instead of the confirmation dialog.
                        if (!NetworkStatus.getInstance(getActivity()).isOnline()) {
                            ((RRCApplication) getActivity().getApplication()).
                                    showAlert(getActivity(),
                                            getActivity().
                                                    getString(getActivity().getApplicationInfo().labelRes),
                                            R.string.offline_message);
                        } else {
                            showAlert(getActivity(),
                                    "Delete",
                                    R.string.delete_group,
                                    mGroupsDataItem,
                                    mPos);
                            popup.dismiss();
                        }
                        popup.dismiss();
                        bStatus = true;

                        break;
                }
                // Only Edit and Delete set true; any other item is reported as unhandled.
                return bStatus;
            }
        });


        popup.show();

    }

    /**
     * Builds a title-less confirmation dialog whose text is the string resource passed as
     * offlineMessage, such as R.string.delete_group from the popup. OK deletes groupItem on the
     * server; Cancel only closes the dialog.
     */
    public void showAlert(Context context, String title, int offlineMessage, final Groups groupItem,
                          int mPos) {
        dialogDelete = new Dialog(context);
        // The title feature has to be turned off before setContentView, which comes at the end.
        dialogDelete.requestWindowFeature(dialogDelete.getWindow().FEATURE_NO_TITLE);
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = factory.inflate(R.layout.dialog_delete_contact, null);


        TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);

        txtvwTitle.setText("" + getString(offlineMessage));

        TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
        txtvwOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<String> arrGRoupIDs = new ArrayList<String>();
                // deleteGroupFromServer takes a list, so the single group id is wrapped;
                // GroupHandler has this fragment as its NotifyGroupInfo target for the outcome.
                arrGRoupIDs.add(groupItem.getGroupId());
                groupHandler.deleteGroupFromServer(arrGRoupIDs);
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The create item's visibility comes from isGroupCreate, which getACLforGroups set during
        // onAttach.
        getActivity().getMenuInflater().inflate(R.menu.group_menu, menu);

        menuCreateGroup = menu.findItem(R.id.action_create_group);


        if (isGroupCreate)
            menuCreateGroup.setVisible(true);
        else
            menuCreateGroup.setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.action_create_group:
                // A null group with "ADD" opens the handler's dialog for a new group, while the
                // popup passes an existing group with "EDIT".
                groupHandler.showDialog(null, "ADD");
                break;
        }
        // Every item is reported as handled, including ones this switch does not match.
        return true;
    }

    /**
     * Pull-to-refresh starts over from page 0, re-enables paging in both the fragment and the
     * provider's adapter, and requests the first page; the callback stops the spinner.
     */
    @Override
    public void onRefresh() {

        pageNo = 0;

        bIsDataFullyLoaded = false;

        GroupsDataProvider.getInstance(mActivity.getApplicationContext()).getRecyclerViewAdapter().setDataIsFullyLoaded(false);
        GroupsDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(entitySelected, Integer.toString(pageNo));

    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the reference lets the next long press start a new action mode and stops row
        // clicks from toggling selection.
        actionMode = null;
        adapter.clearSelections();
        mActivity.getSupportActionBar().show();


    }


    /**
     * Called by GroupHandler when an operation succeeds: the selection mode ends and the current
     * page is requested again so the list reflects the change.
     */
    @Override
    public void onSuccess() {
        if (actionMode != null) {
            actionMode.finish();
        }
        GroupsDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(entitySelected, Integer.toString(pageNo));

    }

    /**
     * On failure the selection mode ends but the list is not reloaded.
     */
    @Override
    public void onError() {
        if (actionMode != null) {
            actionMode.finish();
        }

    }

    /**
     * Keeps only permission entries whose name and value are both non-empty, and a later entry
     * with the same name overwrites an earlier one. Then retrieve, update, delete and create each
     * set their flag on "yes" or "no"; any other value, or no entry, leaves the flag as it was.
     */
    private void getACLforGroups() {
        List<AclModuleValue> permissions = Utils.getModulePermissions(getActivity(), "group");
        // With no permissions at all, the map stays null and every flag keeps its previous value.
        if (Utils.isNotEmpty(permissions)) {
            permission = new HashMap<String, String>();

            for (int i = 0; i < permissions.size(); i++) {
                if (Utils.isNotEmpty(permissions.get(i).getActionName()) && Utils.isNotEmpty(permissions.get(i).getActionValue()))
                    permission.put(permissions.get(i).getActionName(), permissions.get(i).getActionValue());
            }
            for (Map.Entry<String, String> e : permission.entrySet()) {
                if (e.getKey().equals("retrieve") && e.getValue().equals("yes")) {
                    isGroupRetrieve = true;
                } else if (e.getKey().equals("retrieve") && e.getValue().equals("no")) {
                    isGroupRetrieve = false;
                }
                if (e.getKey().equals("update") && e.getValue().equals("yes")) {
                    isGroupUpdate = true;
                } else if (e.getKey().equals("update") && e.getValue().equals("no")) {
                    isGroupUpdate = false;
                }
                if (e.getKey().equals("delete") && e.getValue().equals("yes")) {
                    isGroupDelete = true;
                } else if (e.getKey().equals("delete") && e.getValue().equals("no")) {
                    isGroupDelete = false;
                }
                if (e.getKey().equals("create") && e.getValue().equals("yes")) {
                    isGroupCreate = true;
                } else if (e.getKey().equals("create") && e.getValue().equals("no")) {
                    isGroupCreate = false;
                }
            }

        }

    }

}
