/*
 * Shows a paged list of project records in a RecyclerView, loading each page through the
 * RProjectDataProvider singleton and reacting through a listener that shows the list or an empty
 * message, a project count banner and a progress dialog. onAttach must run first: it sets the sort
 * order, page size, shared filter and adapter, and registers the adapter with the provider.
 * onCreateView then builds the views and the listener, and onResume loads page 0. Scrolling near
 * the end asks for the next page. A new filter from the filter screen, keyword search arguments,
 * applyFilter or the menu becoming visible sets pageNo back to 0 before a fresh first-page
 * request. Several views are static fields, so they are shared across instances and point at the
 * most recently inflated layout.
 */
package com.rr.consultants.rproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.contact.ContactDataProvider;
import com.rr.consultants.enquiry.EnquiryFilterDataProvider;
import com.rr.consultants.keywordsearch.LoadRespectiveModuleFragmentActivty;
import com.rr.consultants.model.AclModuleValue;
import com.rr.consultants.model.RProject_QR;
import com.rr.consultants.property.PropertiesContainerFragment;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.rproject.dataprovider.RProjectDataProvider;
import com.rr.consultants.rproject.dataprovider.RProjectFilterDataProvider;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RProjectListFragment extends BaseFragment implements LoadRespectiveModuleFragmentActivty.FilterHandler,
        PropertiesContainerFragment.MenuRenderer, RecyclerView.OnItemTouchListener,
        View.OnClickListener, ActionMode.Callback, RecyclerViewRProjectAdapter.RecycleListListener, RProjectDataProvider.ASRProjectDataListener {

    /**
     * Static, so the anonymous listener and any other instance reach the same view; it is
     * overwritten each time onCreateView runs.
     */
    public static LinearLayout mRProjectListErrorLL;
    /**
     * Static and true by default; getRPRojectPermissions changes it only when the "retrieve"
     * action is exactly "yes" or "no", and any other value leaves it as it was.
     */
    public static boolean isRetriveRProject = true;
    /**
     * Set to "DATE" in onAttach and passed by onCreate, the scroll listener and applyFilter, while
     * the filter result and menu refresh pass null instead.
     */
    RProjectDataProvider.ASListCurrentSortorder mSortOrder;

    /**
     * Zero-based page index, sent to the provider as a string; onResume loads data only while it
     * is still 0.
     */
    private int pageNo;
    RecyclerView recyclerView;
    /**
     * Built by handleAvailabiltyOfData and replaced with a new instance on each call; it is the
     * listener handed to every refreshData call.
     */
    RProjectDataProvider.ASRProjectDataListener mASDataListener;
    private TextView tvFeedCount;
    private LinearLayout countLinearLayout;
    private TextView mErrorSymbolTextView;
    public static TextView mErrorMsgTextView;
    private RecyclerViewRProjectAdapter adapter;
    private AppCompatActivity mActivity;
    RProjectFilterDataProvider.RProjectList_QRCurrentFilter mFilter;
    RProjectDataProvider.ProjectListingCurrentPagesize mPageSize;
    /**
     * Maps ACL action names to their values for the "projectMaster" module; it stays null when no
     * module entries exist.
     */
    private Map<String, String> permission = null;
    public static LinearLayout mPropertListBgLinearLayout;
    public static LinearLayout mProjectListErrorLinearLayout;
    public static TextView tvErrorText;
    public static Button mSyncNowButton;
    private boolean rProjectFromKeyWordSearch = false;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        pageNo = 0;
        // A "filter" parcelable in the arguments means the fragment was opened from keyword
        // search, so page 0 is requested here with that filter and the action bar is retitled.
        // mActivity is already set because Android calls onAttach before onCreate.
        if (Utils.isNotEmpty(getArguments()))
        {
            if (Utils.isNotEmpty(getArguments().getParcelable("filter"))) {
                rProjectFromKeyWordSearch = true;
                mFilter = getArguments().getParcelable("filter");
                pageNo = 0;
                PropertyDataProvider.getInstance(
                        mActivity.getApplicationContext()).setPreviousTotal(pageNo);
                updateCurrentFilter();
                // Builds the listener before the request so refreshData receives a non-null one;
                // the views do not exist yet, which is why the listener checks each view with
                // isNotEmpty.
                handleAvailabiltyOfData();
                RProjectDataProvider.getInstance(mActivity.getApplicationContext())
                        .refreshData(mFilter, mSortOrder, mPageSize,
                                Integer.toString(pageNo), true,
                                mASDataListener);
                mActivity.getSupportActionBar().setTitle(getString(R.string.keyword_match));
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater
                .inflate(R.layout.fragment_rproject_list, container, false);
        // Starts hidden; the listener shows the same layout (also looked up as
        // mProjectListErrorLinearLayout) when a load returns no data.
        mRProjectListErrorLL = (LinearLayout) view.findViewById(R.id.ll_error_msg);
        mRProjectListErrorLL.setVisibility(View.GONE);
        mErrorMsgTextView = (TextView) view.findViewById(R.id.tv_error_text);
        mErrorMsgTextView.setTypeface(mFUbantu_R);
        mErrorSymbolTextView = (TextView) view.findViewById(R.id.tv_error_symbol);
        mErrorSymbolTextView.setTypeface(mFontIconMoonV2);
        // initialiseView must run before handleAvailabiltyOfData so the new listener can find the
        // views it toggles.
        initialiseView(view);
        handleAvailabiltyOfData();
        return view;
    }

    /**
     * Creates the anonymous listener the provider actually calls back; the fragment's own
     * ASRProjectDataListener methods are empty, so all UI reactions live here.
     */
    private void handleAvailabiltyOfData() {

        mASDataListener = new RProjectDataProvider.ASRProjectDataListener() {

            @Override
            public void showRespectiveMsg(String errorMsg, int length) {
                // 0: no data to show, 1: data available
                if (length == 0)
                {
                    // Any length other than 0 or 1 changes nothing. For 0 the list is hidden, and
                    // the error layout is shown with the list background and the given message.
                    if (Utils.isNotEmpty(recyclerView))
                    recyclerView.setVisibility(View.GONE);
                    if (Utils.isNotEmpty(mProjectListErrorLinearLayout) && Utils.isNotEmpty(tvErrorText) && Utils.isNotEmpty(mPropertListBgLinearLayout)) {
                        mProjectListErrorLinearLayout.setVisibility(View.VISIBLE);
                        // setBackground exists only from API 16, so older devices fall back to
                        // setBackgroundDrawable.
                        if (Utils.getSDK < 16) {
                            mPropertListBgLinearLayout.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.list_bg));

                        } else {
                            mPropertListBgLinearLayout.setBackground(mActivity.getResources().getDrawable(R.drawable.list_bg));
                        }
                        tvErrorText.setText(errorMsg);
                    }
                } else if (length == 1)
                {
                    // The list is shown again; the error layout is hidden and the adapter notified
                    // only when the error views exist, so that it rebinds to the provider's data.
                    if (Utils.isNotEmpty(recyclerView))
                    recyclerView.setVisibility(View.VISIBLE);
                    if(Utils.isNotEmpty(mProjectListErrorLinearLayout) && Utils.isNotEmpty(tvErrorText))
                    {    mProjectListErrorLinearLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();

                    }
                }

            }

            @Override
            public void totalFeedCount(String count, boolean countVisibility) {

                // The count is joined directly to the label, so "12" becomes "12Projects". When
                // visibility is requested but the views are missing, nothing happens.
                if (Utils.isNotEmpty(tvFeedCount) && Utils.isNotEmpty(countLinearLayout) && countVisibility) {
                    countLinearLayout.setVisibility(View.VISIBLE);
                    tvFeedCount.setText(count + "Projects");
                } else if (!countVisibility) {
                    countLinearLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void showProcessDialog(boolean isProcess) {
                // Shows the application-wide dialog titled with the app label only while this
                // fragment's menu is visible; every other call, including a true flag on a hidden
                // fragment, dismisses it.
                if (isProcess && isMenuVisible()) {
                    ((RRCApplication) mActivity.getApplication()).show(mActivity,
                            mActivity.getApplicationContext().getString(mActivity.getApplicationInfo().labelRes), "", false);
                }
                else {
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                }
            }
        };
    }

    /**
     * Sets a vertical layout manager, attaches the adapter created in onAttach and installs the
     * paging scroll listener, then stores the count and error views in fields, several of them
     * static.
     */
    private void initialiseView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSyncNowButton = (Button) view.findViewById(R.id.sync_now);
        mSyncNowButton.setTypeface(mFUbantu_R);
        layoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Declares that item changes do not alter the RecyclerView's own size, letting it skip
        // relayout of itself on adapter updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollListener(new RecyclerViewOnScrollListener());
        countLinearLayout = (LinearLayout) view.findViewById(R.id.ll_count);
        tvFeedCount = (TextView) view.findViewById(R.id.tvFeedCount);
        mProjectListErrorLinearLayout = (LinearLayout) view.findViewById(R.id.ll_error_msg);
        mPropertListBgLinearLayout = (LinearLayout) view.findViewById(R.id.ll_property_list_bg);
        mErrorSymbolTextView = (TextView) view.findViewById(R.id.tv_error_symbol);
        mErrorSymbolTextView.setTypeface(mFontIconMoonV2);
        tvErrorText = (TextView) view.findViewById(R.id.tv_error_text);
    }

    /**
     * Runs before onCreate and onCreateView and prepares everything they use. It resets the
     * provider's previous total and pageNo, reads the shared filter and writes it back, and
     * creates the adapter around the provider. It also registers the adapter with the provider so
     * the provider can hold a reference to it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
        // getActivity() is already valid here because super.onAttach has run.
        getRPRojectPermissions();
        mSortOrder = new RProjectDataProvider.ASListCurrentSortorder("DATE");
        mPageSize = RProjectDataProvider.getInstance(
                activity.getApplicationContext()).getCurrentPagesize();
        RProjectDataProvider.getInstance(mActivity.getApplicationContext()).setParentActivity(mActivity);

        RProjectDataProvider.getInstance(
                mActivity.getApplicationContext()).setPreviousTotal(0);
        pageNo = 0;
        mFilter = RProjectFilterDataProvider.getInstance(
                mActivity.getApplicationContext()).getmFilter();
        updateCurrentFilter();
        adapter = new RecyclerViewRProjectAdapter(RProjectDataProvider.getInstance(mActivity
                .getApplicationContext()), mActivity, this);

        RProjectDataProvider.getInstance(mActivity.getApplicationContext()).addPropertyListingAdapter(adapter);

    }

    /**
     * Stores mFilter in the shared RProjectFilterDataProvider, where onMenuSelected and
     * refreshRProjectList read it back.
     */
    private void updateCurrentFilter() {
        RProjectFilterDataProvider.getInstance(getActivity().getApplicationContext()).setmFilter(mFilter);

    }




    /**
     * Left empty: refreshData is always given mASDataListener, so the provider's callbacks land in
     * the anonymous listener, not here.
     */
    @Override
    public void showRespectiveMsg(String errorMsg, int length) {

    }

    @Override
    public void totalFeedCount(String count, boolean countVisibility) {
    }

    @Override
    public void showProcessDialog(boolean isProcess) {

    }

    /**
     * Drives endless paging. loading starts true and turns false once the item count grows past
     * the provider's previous total, meaning a page has arrived; the new total is then recorded.
     * Example: 20 items with previousTotal 0 sets loading false and previousTotal 20. With 8
     * visible children and first visible position 10, 20 - 8 = 12 <= 10 + 2, so pageNo goes up and
     * the next page is requested. loading then stays true until the count grows again.
     */
    private class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
        int visibleItemCount, totalItemCount, firstVisibleItem;
        private boolean loading = true;
        private int visibleThreshold = 2;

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
            // Read from the provider on every scroll, so a reset to 0 made elsewhere takes effect
            // here straight away.
            previousTotal = RProjectDataProvider.getInstance(mActivity)
                    .getPreviousTotal();
            if (loading) {

                if (totalItemCount > previousTotal) {
                    loading = false;
                    RProjectDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(totalItemCount);
                }
            }

            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // End has been reached

                Log.i("...", "end called");
                pageNo++;
                RProjectDataProvider.getInstance(mActivity
                        .getApplicationContext()).refreshData(mFilter,
                        mSortOrder, mPageSize, Integer.toString(pageNo),
                        true, mASDataListener);
                loading = true;
            }
        }
    }
    /**
     * Holds the provider's previous total as last read by onScrolled.
     */
    private int previousTotal = 0;
    /**
     * Loads the first page only while pageNo is 0; once scrolling has fetched later pages,
     * resuming does not reload the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pageNo == 0) {
            RProjectDataProvider.getInstance(
                    mActivity.getApplicationContext()).setPreviousTotal(0);
            RProjectDataProvider
                    .getInstance(mActivity.getApplicationContext())
                    .refreshData(mFilter, mSortOrder, mPageSize,
                            Integer.toString(pageNo), true,
                            mASDataListener);
        }
    }

    /**
     * The mActivity parameter shadows the field here. The current filter is stored, read back and
     * passed to the filter screen, and request code 1 is what onActivityResult waits for.
     */
    @Override
    public void onMenuSelected(AppCompatActivity mActivity, MenuItem item) {
        if (item.getItemId() == R.id.menu_filter) {

                Intent rprojectFilterIntent = new Intent(mActivity, RProjectFilterActivity.class);
                updateCurrentFilter();
                this.mFilter = RProjectFilterDataProvider.getInstance(mActivity
                        .getApplicationContext()).getmFilter();
                rprojectFilterIntent.putExtra(PropertyFilterDataProvider.FILTER_KEY, this.mFilter);
                mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                startActivityForResult(rprojectFilterIntent, 1);
        }
    }
    /**
     * Entries with an empty name or value are skipped, and for a duplicate action name the later
     * entry wins in the map. The flag is then updated from the "retrieve" entry alone.
     */
    private void getRPRojectPermissions() {
        List<AclModuleValue> aclModules = Utils.getModulePermissions(getActivity(), "projectMaster");
        if (Utils.isNotEmpty(aclModules)) {
            permission = new HashMap<String, String>();
            for (int i = 0; i < aclModules.size(); i++) {
                if (Utils.isNotEmpty(aclModules.get(i).getActionName()) && Utils.isNotEmpty(aclModules.get(i).getActionValue())) {
                    permission.put(aclModules.get(i).getActionName(), aclModules.get(i).getActionValue());
                }
            }
            for (Map.Entry<String, String> e : permission.entrySet()) {
                if (e.getKey().equals("retrieve") && e.getValue().equals("yes")) {
                    isRetriveRProject = true;
                } else if (e.getKey().equals("retrieve") && e.getValue().equals("no")) {
                    isRetriveRProject = false;
                }
            }
        }
    }
    /**
     * Handles only request code 1 with non-null data: the returned filter is stored, but page 0 is
     * fetched only when online. Offline, the new filter is kept for the next refresh.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1) {
            if(data != null) {
                pageNo = 0;
                PropertyDataProvider.getInstance(
                        mActivity.getApplicationContext()).setPreviousTotal(0);
                mFilter = data.getParcelableExtra(RProjectFilterDataProvider.FILTER_KEY);
                updateCurrentFilter();
                if (NetworkStatus.getInstance(getActivity()).isOnline())
                {
                    pageNo = 0;
                    RProjectDataProvider.getInstance(
                            mActivity.getApplicationContext()).setPreviousTotal(0);
                    // Starts the loader before the request, with a short delay through showLoader.
                    showLoader();
                    RProjectDataProvider.getInstance(mActivity).refreshData(
                            mFilter, null, mPageSize, Integer.toString(0), true,
                            mASDataListener);
                }
            }
        }

    }
    /**
     * Returning false from onCreateActionMode aborts any action mode started with this callback.
     */
    @Override public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return false;
    }

    @Override public void onDestroyActionMode(ActionMode actionMode) {

    }

    @Override public void onClick(View v) {

    }

    /**
     * Returns false so touches pass through to the RecyclerView's normal handling.
     */
    @Override public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return false;
    }

    @Override public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    /**
     * Opens the detail screen with the tapped position, the provider's total count and the
     * provider's item at that position; actionString plays no part.
     */
    @Override
    public void viewClicked(int pos, String actionString) {
        Intent myIntent;
        final Bundle bundleObject;
        myIntent = new Intent(mActivity, RProjectDetailsActivity.class);
        bundleObject = new Bundle();
        bundleObject.putInt(RProjectDataProvider._CURRENT_POS, pos);
        bundleObject.putInt(RProjectDataProvider._TOTAL_COUNT,
                RProjectDataProvider.getInstance(mActivity
                        .getApplicationContext()).getTotalCount());
        bundleObject.putParcelable(RProjectDataProvider.DETAIL_KEY,
                RProjectDataProvider.getInstance(
                        mActivity.getApplicationContext()).getItemAt(pos));
        myIntent.putExtras(bundleObject);
        mActivity.startActivity(myIntent);
        mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

    }


    @Override
    public void viewShowPopUp(View v, RProject_QR mProject, int position) {

    }
    /**
     * Reloads when this fragment's page becomes visible. refreshRProjectList skips the load while
     * mActivity is still null, since this can be called before attach.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {

        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            mFilter = new RProjectFilterDataProvider.RProjectList_QRCurrentFilter();
            refreshRProjectList();
        }
    }
    /**
     * Sets the page back to 0, re-reads the page size and shared filter, resets the previous total
     * and requests page 0 with no sort order.
     */
    private void refreshRProjectList() {
        if (Utils.isNotEmpty(mActivity)) {
            pageNo = 0;
            mPageSize = RProjectDataProvider.getInstance(
                    mActivity.getApplicationContext()).getCurrentPagesize();
            mFilter = RProjectFilterDataProvider.getInstance(
                    mActivity.getApplicationContext()).getmFilter();
            RProjectDataProvider.getInstance(
                    mActivity.getApplicationContext()).setPreviousTotal(0);
            RProjectDataProvider.getInstance(mActivity).refreshData(
                    mFilter, null, mPageSize, Integer.toString(0), true,
                    mASDataListener);
        }
    }
    /**
     * Slides the count banner in; when that finishes it waits 2000 ms, slides the banner out, and
     * hides it when the exit animation ends.
     */
    private void startAnimations() {
        final Animation checkin_anim = AnimationUtils.loadAnimation(
                getActivity(), R.anim.right_in);
        final Animation checkout_anim = AnimationUtils.loadAnimation(
                getActivity(), R.anim.left_out);
        checkout_anim
                .setAnimationListener(new android.view.animation.Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        countLinearLayout.setVisibility(View.GONE);
                    }
                });
        // Clears any running animation and resets the exit animation so a previous run cannot cut
        // into this one.
        countLinearLayout.clearAnimation();
        checkout_anim.reset();
        countLinearLayout.startAnimation(checkin_anim);
        checkin_anim
                .setAnimationListener(new android.view.animation.Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The Handler binds to the looper of the thread ending the animation, the
                        // UI thread, so the delayed exit runs there.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                countLinearLayout.startAnimation(checkout_anim);
                            }
                        }, 2000);
                    }
                });

    }
    /**
     * Marks the list as keyword-driven, then reloads page 0 with the fragment's current mFilter
     * and mSortOrder after storing mFilter in the shared provider.
     */
    @Override public void applyFilter(PropertyFilterDataProvider.PropertyListCurrentFilter filter) {
        rProjectFromKeyWordSearch = true;
        pageNo = 0;
        RProjectDataProvider.getInstance(
                mActivity.getApplicationContext()).setPreviousTotal(pageNo);
        updateCurrentFilter();
        RProjectDataProvider.getInstance(mActivity.getApplicationContext())
                .refreshData(mFilter, mSortOrder, mPageSize,
                        Integer.toString(pageNo), true,
                        mASDataListener);

    }

    /**
     * Contact and enquiry filters have no effect on the project list.
     */
    @Override public void applyFilter(ContactDataProvider.ContactFilterProvider filter) {

    }

    @Override public void applyFilter(EnquiryFilterDataProvider.EnquiryCurrentFilter filter) {

    }

    /**
     * Posts the dialog 10 ms later on the current thread's looper. The application context can be
     * cast to RRCApplication because it is the Application object.
     */
    private void showLoader() {
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((RRCApplication) mActivity.getApplicationContext()).show(mActivity, mActivity.getString(mActivity.getApplicationInfo().labelRes),
                                            "");

                                }
                            }
                , 10);
    }
}
