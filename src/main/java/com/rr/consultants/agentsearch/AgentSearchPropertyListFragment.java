/*
 * Shows a paged list of agent-search properties in a RecyclerView, fed by the shared
 * ASPropertyDataProvider singleton, with a sliding drawer of agent groups that narrows the list.
 * onAttach builds the adapter and registers it with the provider, onCreateView binds the views and
 * creates the listener that switches between list, error panel, count bar and progress dialog, and
 * onResume requests page 0. When the fragment's menu becomes visible, the filter is reset to the
 * property type chosen in PropertiesContainerFragment, the group list is fetched, every group is
 * selected and the list reloads. Scrolling near the end, the filter screen and the drawer
 * checkboxes all move paging through the same provider and the filter kept in
 * PropertyFilterDataProvider.
 */
package com.rr.consultants.agentsearch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.agentsearch.dataprovider.ASPropertyDataProvider;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Agency;
import com.rr.consultants.model.AgentGroup;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Rconnect;
import com.rr.consultants.property.PropertiesContainerFragment;
import com.rr.consultants.property.PropertyFilterActivity;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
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

/**
 * Acts as the menu renderer for the properties container and as the row-action listener for its
 * adapter, so calls and messages started from a row come back here.
 */
public class AgentSearchPropertyListFragment extends BaseFragment implements PropertiesContainerFragment.MenuRenderer, ASPropertyDataProvider.ASDataListener, RecyclerViewAgentSearchPropertyAdapter.RecycleListListener {

    private RecyclerView recyclerView;
    private LinearLayout countLinearLayout, mProjectListErrorLinearLayout;
    private RecyclerViewAgentSearchPropertyAdapter adapter;
    private TextView tvFeedCount, tvErrorText, mErrorSymbolTextView;
    /**
     * Local copy of the provider's previous total, reread on every scroll event; the provider
     * holds the real value so that refreshes elsewhere can reset it to 0.
     */
    private int previousTotal = 0;
    private int iImageIndex = 0;
    private int iPropertyIndex = 0;
    /**
     * Zero-based page index sent to the provider as a string; 0 means the next load replaces the
     * list from the start.
     */
    private int pageNo;
    private AppCompatActivity mActivity;
    /**
     * Static, so the background panel is reachable without an instance; each onCreateView rebinds
     * it to the newest layout.
     */
    public static LinearLayout mPropertListBgLinearLayout;
    PropertyFilterDataProvider.PropertyListCurrentFilter mFilter;
    ASPropertyDataProvider.ASListCurrentSortorder mSortOrder;
    ASPropertyDataProvider.ASListingCurrentPagesize mPageSize;
    ASPropertyDataProvider.ASDataListener mASDataListener;
    Button slideButton;
    SlidingDrawer slidingDrawer;
    ListView lvGroupList;
    /**
     * Static and filled in place by fetchGroupList, so the list object handed to the group adapter
     * in initialiseView is the same one later cleared and refilled.
     */
    public static ArrayList<AgentGroup> agentGroupList;
    private ASGroupLisAdapter mASGroupListAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment take part in the options menu, which the container routes to
        // onMenuSelected.
        setHasOptionsMenu(true);
    }


    /**
     * Creates the fragment with an empty arguments bundle; all state is set up in onAttach
     * instead.
     */
    public static AgentSearchPropertyListFragment newInstance() {
        Bundle args = new Bundle();
        AgentSearchPropertyListFragment fragment = new AgentSearchPropertyListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent_search_list, container, false);
        // The adapter bound here was already built in onAttach, which the lifecycle runs before
        // onCreateView.
        initialiseView(view);

        // This listener, not the fragment's own empty callbacks, is the one passed to every
        // refreshData call, so it drives all list, count and dialog updates.
        mASDataListener = new ASPropertyDataProvider.ASDataListener() {
            @Override
            public void showRespectiveMsg(String message, int obtaiData) {

                // A value of 0 means no data: the list is hidden and the error panel shows the
                // message over the list_bg drawable. A value of 1 means data arrived. Any other
                // value changes nothing.
                if (obtaiData == 0) {

                    if (Utils.isNotEmpty(recyclerView))
                        recyclerView.setVisibility(View.GONE);

                    if (Utils.isNotEmpty(mProjectListErrorLinearLayout) && Utils.isNotEmpty(tvErrorText) && Utils.isNotEmpty(mPropertListBgLinearLayout)) {
                        mProjectListErrorLinearLayout.setVisibility(View.VISIBLE);
                        // setBackground exists only from API 16, so older devices use the
                        // deprecated setBackgroundDrawable for the same drawable.
                        if (Utils.getSDK < Build.VERSION_CODES.JELLY_BEAN)
                            mPropertListBgLinearLayout.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.list_bg));
                        else
                            mPropertListBgLinearLayout.setBackground(mActivity.getResources().getDrawable(R.drawable.list_bg));
                        tvErrorText.setText(message);
                    }

                } else if (obtaiData == 1) {
                    if (Utils.isNotEmpty(recyclerView))
                        recyclerView.setVisibility(View.VISIBLE);

                    if (Utils.isNotEmpty(mProjectListErrorLinearLayout) && Utils.isNotEmpty(tvErrorText)) {
                        mProjectListErrorLinearLayout.setVisibility(View.GONE);
                        // The adapter is notified only when the error views exist, so new rows are
                        // drawn after the panel is hidden.
                        adapter.notifyDataSetChanged();
                    }

                    if (Utils.isNotEmpty(mPropertListBgLinearLayout))
                        mPropertListBgLinearLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.pl_bg_clr));
                }
            }

            @Override
            public void totalFeedCount(String totalCount, boolean visibility) {

                // The count bar is shown only when visibility is true and both views are bound,
                // e.g. totalCount "42" gives "42 Properties". A false visibility hides the bar
                // whatever the count.
                if (Utils.isNotEmpty(tvFeedCount) && Utils.isNotEmpty(countLinearLayout) && visibility) {
                    countLinearLayout.setVisibility(View.VISIBLE);
                    tvFeedCount.setText(totalCount + " " + "Properties");
                } else if (!visibility)
                    countLinearLayout.setVisibility(View.GONE);


            }

            @Override
            public void showProcessDialog(boolean isActive) {

                // The dialog is shown only while this fragment's menu is visible, i.e. it is the
                // active page. Any other call, including a show request from a hidden page,
                // dismisses it.
                if (isActive && isMenuVisible()) {
                    ((RRCApplication) mActivity.getApplication()).show(mActivity, mActivity.getApplicationContext().getString(mActivity.getApplicationInfo().labelRes), "", false);
                } else {
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                }

            }
        };
        return view;
    }


    /**
     * Binds every view, wires the RecyclerView with a vertical layout, adapter and paging scroll
     * listener, and sets up the group drawer and its checkbox handling.
     */
    private void initialiseView(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        countLinearLayout = (LinearLayout) view.findViewById(R.id.ll_count);
        tvFeedCount = (TextView) view.findViewById(R.id.tvFeedCount);

        layoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // The scroll listener does the paging; see RecyclerViewOnScrollListener.
        recyclerView.setOnScrollListener(new RecyclerViewOnScrollListener());

        //For slider
        slideButton = (Button) view.findViewById(R.id.slideButton);
        slidingDrawer = (SlidingDrawer) view.findViewById(R.id.SlidingDrawer);
        lvGroupList = (ListView) view.findViewById(R.id.lvGroupList);

        mProjectListErrorLinearLayout = (LinearLayout) view.findViewById(R.id.ll_error_msg);
        mPropertListBgLinearLayout = (LinearLayout) view.findViewById(R.id.ll_property_list_bg);
        tvErrorText = (TextView) view.findViewById(R.id.tv_error_text);
        mErrorSymbolTextView = (TextView) view.findViewById(R.id.tv_error_symbol);
        mErrorSymbolTextView.setTypeface(mFontIconMoonV2);

        // A fresh empty list is created here; fetchGroupList fills it once the menu becomes
        // visible.
        agentGroupList = new ArrayList<AgentGroup>();
        //adapter to set values to listview
        mASGroupListAdapter = new ASGroupLisAdapter(mActivity, agentGroupList, new ASGroupLisAdapter.ASGroupListListener() {
            @Override
            public void viewClicked(List<AgentGroup> agentGroupList) {
                List<String> selectedASGroups;
                if (Utils.isNotEmpty(agentGroupList)) {
                    selectedASGroups = new ArrayList<String>();
                    for (int i = 0; i < agentGroupList.size(); i++) {
                        if (agentGroupList.get(i).isChecked())
                            selectedASGroups.add(agentGroupList.get(i).getRowID());
                    }
                    mFilter.setGroupIds(selectedASGroups);
                    refreshAgentSearchList();
                }

            }
        });
        lvGroupList.setAdapter(mASGroupListAdapter);

        lvGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // On each opening, checkbox state is synced from the filter's stored group ids before the
        // user sees the drawer.
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {

                List<String> groupIds = mFilter.getGroupIds();
                // With no stored ids every group is unchecked. Otherwise only the matching groups
                // are set to checked and the rest keep whatever state they already had.
                if (Utils.isEmpty(groupIds) || groupIds.size() == 0) {
                    if (Utils.isNotEmpty(agentGroupList)){
                        for (int i = 0; i < agentGroupList.size(); i++) {
                            agentGroupList.get(i).setIsChecked(false);
                        }
                    }

                } else {
                    if (Utils.isNotEmpty(agentGroupList) && Utils.isNotEmpty(groupIds)) {
                        for (int i = 0; i < agentGroupList.size(); i++) {
                            for (int j = 0; j < groupIds.size(); j++) {
                                if (agentGroupList.get(i).getRowID().equals(groupIds.get(j))) {
                                    agentGroupList.get(i).setIsChecked(true);
                                }
                            }
                        }
                    }
                }
                // Redraws the rows so the synced checkbox state is visible.
                mASGroupListAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Data callbacks reach mASDataListener, which refreshData receives, and these interface bodies
     * are empty.
     */
    @Override
    public void showRespectiveMsg(String message, int obtainData) {
    }

    @Override
    public void totalFeedCount(String totalCount, boolean visibility) {
    }

    @Override
    public void showProcessDialog(boolean isActive) {
    }

    /**
     * Looks up the row's agency through the provider by adapter position and acts on the broker's
     * mobile number. A missing number shows a toast instead of opening the dialer or messaging.
     */
    @Override
    public void viewCallSmSClicked(int position, String mAction, View mView, Rconnect mRconnect) {
        Agency objAgency = ASPropertyDataProvider.getInstance(mActivity.getApplicationContext()).getItemAt(position).getAgent();
        String strPhoneNumber = objAgency.getBrokerMobile();
        // The action text is compared ignoring case: "CALL" opens the dialer with a tel: URI, and
        // any value other than "CALL" or "EMAIL" does nothing.
        if (mAction.equalsIgnoreCase("CALL")) {
            if (Utils.isEmpty(strPhoneNumber)) {
                Utils.showToast(mActivity, mActivity.getResources().getString(R.string.pl_number_not_avilable));
            } else {
                mUtils.callDialer(mActivity, "tel:" + strPhoneNumber);
            }
        } else if (mAction.equalsIgnoreCase("EMAIL")) {
            // For "EMAIL" the formatted agent-search text built from the Rconnect record is sent
            // as an SMS body to the broker's mobile number.
            String MessageBody = Utils.getFormatttedSMSForAgentSearch(mRconnect, mActivity);
            if (Utils.isEmpty(strPhoneNumber)) {
                Utils.showToast(mActivity, mActivity.getResources().getString(R.string.pl_number_not_avilable));
            } else {
                mUtils.sendSMS(mActivity, "", strPhoneNumber, MessageBody);
            }
        }
    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a BaseActivity; it must happen before
        // refreshAgentSearchFeeds, which uses mActivity throughout.
        mActivity = (BaseActivity) activity;
        refreshAgentSearchFeeds();
    }

    /**
     * Sets date sort, reads page size and filter from their providers, resets the provider's
     * paging total, and builds and registers the adapter. It does not load data; onResume does
     * that while pageNo is 0.
     */
    private void refreshAgentSearchFeeds() {
        mSortOrder = new ASPropertyDataProvider.ASListCurrentSortorder("DATE");
        mPageSize = ASPropertyDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentPagesize();
        ASPropertyDataProvider.getInstance(mActivity.getApplicationContext()).setParentActivity(mActivity);
        mFilter = PropertyFilterDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentFilter();
        // Stores the filter back so the provider and this fragment start from the same filter
        // object.
        updateCurrentFilter();
        ASPropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
        String userMobileNo = Utils.getUserMobileNo(mActivity);

        adapter = new RecyclerViewAgentSearchPropertyAdapter(ASPropertyDataProvider.getInstance(mActivity.getApplicationContext()), mActivity, this, userMobileNo);
        pageNo = 0;
        // The provider keeps the adapter so it can push loaded rows into it.
        ASPropertyDataProvider.getInstance(mActivity.getApplicationContext()).addPropertyListingAdapter(adapter);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Only page 0 triggers a reload, so returning to a list already scrolled to later pages
        // keeps its rows. onActivityResult sets pageNo to 0 beforehand, so coming back from the
        // filter screen reloads.
        if (pageNo == 0) {
            ASPropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
            ASPropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true, mASDataListener);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }

    @Override
    public void onMenuSelected(AppCompatActivity mActivity, MenuItem item) {

        Log.i("AgentSearchListFrag", "MenuItem");
        // The filter screen gets the current filter plus an agent-search flag and request code 1,
        // which onActivityResult matches to read the edited filter back.
        if (item.getItemId() == R.id.menu_filter) {
            final Intent filterIntent = new Intent(mActivity, PropertyFilterActivity.class);
            // The filter is stored and reread so the screen receives the provider's copy,
            // including any group ids set from the drawer.
            updateCurrentFilter();
            mFilter = PropertyFilterDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentFilter();
            filterIntent.putExtra(PropertyFilterDataProvider.FILTER_KEY, mFilter);
            filterIntent.putExtra("agentSearchFilter", true);
            mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            startActivityForResult(filterIntent, 1);

        } else if (item.getItemId() == R.id.menu_sort) {
            //Todo :  Do sort related operation here
        }
    }


    /**
     * Keeps the shared provider's current filter equal to mFilter; every path that changes mFilter
     * calls this.
     */
    private void updateCurrentFilter() {
        PropertyFilterDataProvider.getInstance(getActivity().getApplicationContext()).setCurrentPropertyFilter(mFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with data for request code 1 replaces the filter and resets paging. The
        // reload itself happens in onResume, which runs after this callback.
        if (requestCode == 1 && data != null) {
            pageNo = 0;
            PropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
            mFilter = data.getParcelableExtra(PropertyFilterDataProvider.FILTER_KEY);
            updateCurrentFilter();
        }
    }


    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Each time this page becomes visible, the filter is reset, group ids and other criteria
        // included, and the group list is fetched again, which ends by reloading the list.
        if (menuVisible) {
            //reset filter except property type
            mFilter = new PropertyFilterDataProvider.PropertyListCurrentFilter(null, null, null);

            // Both residential and commercial flags set means no property type filter. A single
            // flag sets that type's label. With neither flag the all-null filter from above is
            // kept.
            if (PropertiesContainerFragment.isRetriveResidentialPro && PropertiesContainerFragment.isRetriveCommercialPro) {
                mFilter = new PropertyFilterDataProvider.PropertyListCurrentFilter(null, null, null);
            } else if (PropertiesContainerFragment.isRetriveResidentialPro) {
                mFilter.setPropertyType("" + getString(R.string.filter_chk_residenial));
            } else if (PropertiesContainerFragment.isRetriveCommercialPro) {
                mFilter.setPropertyType("" + getString(R.string.filter_chk_commercial));
            }

            updateCurrentFilter();
            fetchGroupList();
        }

    }


    /**
     * Reloads page 0 with the stored filter and page size, resetting the provider's total so the
     * scroll listener can detect the new first page. It does nothing before the fragment is
     * attached.
     */
    private void refreshAgentSearchList() {
        if (Utils.isNotEmpty(mActivity)) {
            mPageSize = ASPropertyDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentPagesize();
            mFilter = PropertyFilterDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentFilter();
            ASPropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
            updateCurrentFilter();
            pageNo = 0;
            ASPropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true, mASDataListener);
        }

    }


    /**
     * Offline, the group drawer is hidden and no request is made. Online, it is shown and the
     * agent group list is requested with the stored credentials and the user's mobile number.
     */
    private void fetchGroupList() {
        if (!NetworkStatus.getInstance(mActivity).isOnline()) {
            if (Utils.isNotEmpty(slidingDrawer))
                slidingDrawer.setVisibility(View.GONE);
        } else {
            if (Utils.isNotEmpty(slidingDrawer))
                slidingDrawer.setVisibility(View.VISIBLE);
            IAction fetchAct = new RemoteAction(mActivity.getApplicationContext(), "callAgentServer", "callAgentServer");
            Map<String, Object> map = new HashMap<String, Object>();
            String phone = "";
            List<Employee> mUserDetails = Utils.fetchUserDetails(mActivity);
            // The first employee record's mobile number is used; a null or empty number, or no
            // records at all, leaves the empty string.
            if (Utils.isNotEmpty(mUserDetails)) {
                if (mUserDetails.get(0).getMobileNo() != null && mUserDetails.get(0).getMobileNo().length() > 0) {
                    phone = mUserDetails.get(0).getMobileNo();
                } else {
                    phone = "";
                }
            }

            map.put("username",
                    SharedPreferencesManager.getInstance(
                            mActivity.getApplicationContext()).getValue(
                            "username"));
            map.put("password",
                    SharedPreferencesManager.getInstance(
                            mActivity.getApplicationContext()).getValue(
                            "password"));
            map.put("setAppAdminAuth", "true");
            map.put("action", "getAgentGroupsList");
            map.put("loggedInUserMobileForRConnect", phone);
            fetchAct.execute(map, new RemoteServiceCallback() {
                @Override
                public void callback(Object result) {
                    // A null result is ignored. Otherwise the result must be a JSON array string
                    // of objects, one per group.
                    if (result != null) {
                        try {
                            JSONArray array = new JSONArray((String) result);
                            AgentGroup obj;
                            Map<Object, Object> attrMap = new HashMap<>();
                            //Clear the previous group list before refilling it
                            if (agentGroupList.size() > 0) {
                                agentGroupList.clear();
                            }

                            for (int count = 0; count < array.length(); count++) {
                                obj = new AgentGroup();
                                JSONObject record = (JSONObject) array.get(count);
                                // Every field of a record is copied as a string into the attribute
                                // map, which AgentGroup.inflate then reads.
                                Iterator<String> keys = record.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    String objValue = record.optString(key);
                                    attrMap.put(key, objValue);
                                }
                                obj.inflate(attrMap);
                                agentGroupList.add(obj);
                            }

                            // Fresh groups all start checked, so the first load shows results from
                            // every group.
                            if (Utils.isNotEmpty(agentGroupList)) {
                                for (int i = 0; i < agentGroupList.size(); i++) {
                                    agentGroupList.get(i).setIsChecked(true);
                                }
                                mASGroupListAdapter.notifyDataSetChanged();
                            }

                            // The ids of all checked groups go into the filter, which is then
                            // stored and used to reload the list from page 0.
                            if (Utils.isNotEmpty(agentGroupList)) {
                                List<String> selectedASGroups = new ArrayList<String>();
                                for (int i = 0; i < agentGroupList.size(); i++) {
                                    if (agentGroupList.get(i).isChecked())
                                        selectedASGroups.add(agentGroupList.get(i).getRowID());

                                }
                                mFilter.setGroupIds(selectedASGroups);
                                updateCurrentFilter();
                                refreshAgentSearchList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }


                @Override
                public void error(Throwable response) {
                    // Errors are only logged; the drawer stays visible with its previous content.
                    Log.d("ASPropertyDataProvider", "Error in getting list");
                }
            });
        }
    }

    /**
     * Slides the count bar in, holds it for 2 seconds, slides it out and then hides it.
     */
    private void startAnimations() {
        Animation checkin_anim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.right_in);
        final Animation checkout_anim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.left_out);
        checkout_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                countLinearLayout.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        checkout_anim.reset();
        countLinearLayout.clearAnimation();
        countLinearLayout.startAnimation(checkin_anim);

        // When the slide-in ends, the slide-out is posted 2000 ms later on a Handler, and its own
        // end listener hides the bar.
        checkin_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        countLinearLayout.startAnimation(checkout_anim);
                    }
                }, 2000); // Timeout of 2 seconds
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // An open drawer is closed when the fragment pauses, so it is shut on return.
        if (slidingDrawer.isOpened()) {
            slidingDrawer.animateClose();
        }
    }


    /**
     * Endless-scroll paging. A flag blocks new requests until the item count grows past the
     * provider's stored total, and then a request is made once the end of the list comes near.
     */
    private class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

        int firstVisibleItem, visibleItemCount, totalItemCount;
        private boolean loading = true;
        /**
         * Number of rows left before the end that triggers the next page.
         */
        private int visibleThreshold = 2;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = recyclerView.getLayoutManager().getItemCount();
            firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            previousTotal = ASPropertyDataProvider.getInstance(mActivity).getPreviousTotal();
            // Growth past the stored total means the last request has arrived. After a refresh
            // resets the total to 0, any non-empty first page clears the flag.
            if (loading && (totalItemCount > previousTotal)) {
                loading = false;
                ASPropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(totalItemCount);
            }
            // Example: 20 items, 6 attached children and first visible position 12 give 20 - 6 =
            // 14 <= 12 + 2, so the next page is requested.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                Log.i("...", "end called");
                int totalListCountFromServer = ASPropertyDataProvider.getInstance(mActivity.getApplicationContext()).getASListCount();
                // Pages are requested only while the adapter holds no more rows than the server's
                // reported count.
                if (adapter.getItemCount() <= totalListCountFromServer) {
                    pageNo = pageNo + 1;
                    ASPropertyDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true, mASDataListener);
                    // Storing the current total and setting the flag stops repeat requests until
                    // the new page grows the count.
                    ASPropertyDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(totalItemCount);
                    loading = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }
}
