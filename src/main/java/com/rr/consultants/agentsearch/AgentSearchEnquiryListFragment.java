/*
 * Shows a paged list of agent-search enquiries in a RecyclerView whose data lives in the
 * ASEnquiryDataProvider singleton, with a sliding drawer of agent groups that narrows the list.
 * onAttach builds the adapter, registers it with the provider and reads the current filter, and
 * onCreateView then wires the views and a listener that switches between list and error views,
 * shows the total count and drives the progress dialog. onResume loads page 0. Each time the
 * fragment's menu becomes visible, the filter is rebuilt from the container's property-type flags
 * and the groups are fetched remotely, which checks them all, stores their ids in the filter and
 * reloads. Scrolling near the end requests further pages, and a result from the filter screen
 * replaces the filter.
 */
package com.rr.consultants.agentsearch;

import android.app.Activity;
import android.content.Intent;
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
import com.rr.consultants.agentsearch.dataprovider.ASEnquiryDataProvider;
import com.rr.consultants.agentsearch.dataprovider.ASPropertyDataProvider;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.enquiry.EnquiryContarinerFragment;
import com.rr.consultants.enquiry.EnquiryFilterActivity;
import com.rr.consultants.enquiry.EnquiryFilterDataProvider;
import com.rr.consultants.model.Agency;
import com.rr.consultants.model.AgentGroup;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Rconnect;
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

public class AgentSearchEnquiryListFragment extends BaseFragment implements EnquiryContarinerFragment.MenuRendererEnquiryListner, ASEnquiryDataProvider.ASEnquiryDataListener, RecyclerViewAgentSearchEnquiryAdapter.RecycleListListener {

    /**
     * Mirror of the provider's stored previous total, re-read on every scroll event before it is
     * compared with the current item count.
     */
    private int previousTotal = 0;
    private AppCompatActivity mActivity;
    EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter;
    ASEnquiryDataProvider.ASEnquiryListCurrentSortorder mSortOrder;
    ASEnquiryDataProvider.ASEnquiryListingCurrentPagesize mPageSize;
    private RecyclerViewAgentSearchEnquiryAdapter adapter;
    RecyclerView recyclerView;
    private LinearLayout countLinearLayout;
    private TextView tvFeedCount;
    private int iImageIndex = 0;
    Button slideButton;
    private int iPropertyIndex = 0;
    TextView tvErrorText, mErrorSymbolTextView;
    SlidingDrawer slidingDrawer;
    ASEnquiryDataProvider.ASEnquiryDataListener mASDataListener;
    private LinearLayout mProjectListErrorLinearLayout;
    private LinearLayout mPropertListBgLinearLayout;
    ListView lvGroupList;
    private ASGroupLisAdapter mASGroupListAdapter;
    /**
     * Static, so it is shared by every instance. It is recreated in initialiseView and afterwards
     * only cleared and refilled in place, so the group adapter built from it keeps working on the
     * same list object.
     */
    public static  ArrayList<AgentGroup>  agentGroupList;
    /**
     * Zero-based page index, sent to the provider as a string. Every reload resets it to 0, and
     * each next-page request adds 1.
     */
    private int pageNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent_search_list, container, false);
        initialiseView(view);
        // The provider is handed this listener, not the fragment itself, in every refreshData
        // call.
        mASDataListener = new ASEnquiryDataProvider.ASEnquiryDataListener() {
            @Override
            public void showRespectiveMsg(String message, int obtaiData) {
                // 0 - Error
                // 1 - No Error
                if (obtaiData == 0) {

                    if (Utils.isNotEmpty(recyclerView)) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    if (Utils.isNotEmpty(mProjectListErrorLinearLayout) && Utils.isNotEmpty(tvErrorText) && Utils.isNotEmpty(mPropertListBgLinearLayout)) {
                        mProjectListErrorLinearLayout.setVisibility(View.VISIBLE);
                        // View.setBackground exists only from API 16, so older devices use
                        // setBackgroundDrawable for the same drawable.
                        if (Utils.getSDK < 16) {
                            mPropertListBgLinearLayout.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.list_bg));
                        } else {
                            mPropertListBgLinearLayout.setBackground(mActivity.getResources().getDrawable(R.drawable.list_bg));
                        }
                        tvErrorText.setText(message);
                    }
                } else if (obtaiData == 1) {
                    if (Utils.isNotEmpty(recyclerView)) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // The adapter refresh sits inside this null check, so it runs only when both
                    // error views exist.
                    if (Utils.isNotEmpty(mProjectListErrorLinearLayout) && Utils.isNotEmpty(tvErrorText)) {
                        mProjectListErrorLinearLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                    if (Utils.isNotEmpty(mPropertListBgLinearLayout)) {
                        mPropertListBgLinearLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.pl_bg_clr));
                    }
                }
            }

            @Override
            public void totalFeedCount(String totalCount, boolean visibility) {
                if (Utils.isNotEmpty(tvFeedCount) && Utils.isNotEmpty(countLinearLayout)) {
                    countLinearLayout.setVisibility(View.VISIBLE);
                    // For example, a totalCount of "42" shows "42 Enquiries" and makes the count
                    // bar visible.
                    tvFeedCount.setText(totalCount + " Enquiries");

                }
            }

            @Override
            public void showProcessDialog(boolean isActive) {
                // The dialog is shown only while this fragment's menu is visible. A false request,
                // or a request while the fragment is not visible, dismisses it.
                if (isActive && isMenuVisible())
                    ((RRCApplication) mActivity.getApplication()).show(mActivity, mActivity.getApplicationContext().getString(mActivity.getApplicationInfo().labelRes), "", false);
                else
                    ((RRCApplication) mActivity.getApplication()).dismiss();
            }
        };
        return view;
    }

    private void initialiseView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter already exists here because onAttach, which builds it, runs before
        // onCreateView.
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Pagination is driven by this listener. See RecyclerViewOnScrollListener.
        recyclerView.setOnScrollListener(new RecyclerViewOnScrollListener());
        countLinearLayout = (LinearLayout) view.findViewById(R.id.ll_count);
        tvFeedCount = (TextView) view.findViewById(R.id.tvFeedCount);
        slideButton = (Button) view.findViewById(R.id.slideButton);
        slidingDrawer = (SlidingDrawer) view.findViewById(R.id.SlidingDrawer);
        lvGroupList = (ListView) view.findViewById(R.id.lvGroupList);
        mProjectListErrorLinearLayout = (LinearLayout) view.findViewById(R.id.ll_error_msg);
        mPropertListBgLinearLayout = (LinearLayout) view.findViewById(R.id.ll_property_list_bg);
        tvErrorText = (TextView) view.findViewById(R.id.tv_error_text);
        mErrorSymbolTextView = (TextView) view.findViewById(R.id.tv_error_symbol);
        mErrorSymbolTextView.setTypeface(mFontIconMoonV2);

        // A fresh list is created on every view creation, and the group adapter below is built
        // around that new list.
        agentGroupList=new ArrayList<>();
        mASGroupListAdapter = new ASGroupLisAdapter(mActivity, agentGroupList, new ASGroupLisAdapter.ASGroupListListener() {
            @Override
            public void viewClicked(List<AgentGroup> agentGroupList) {
                // Collects the row ids of the checked groups, puts them into the filter and
                // reloads from page 0. If no group is checked, the filter gets an empty id list.
                if(Utils.isNotEmpty(agentGroupList)){
                    List<String> selectedASGroups = new ArrayList<>();

                    for (int i=0;i<agentGroupList.size();i++){
                        if(agentGroupList.get(i).isChecked()) {selectedASGroups.add(agentGroupList.get(i).getRowID());}
                    }
                    mFilter.setGroupIds(selectedASGroups);
                    refreshEnquiryList();
                }
            }
        });
        lvGroupList.setAdapter(mASGroupListAdapter);

        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                // Brings the checkboxes in line with the filter's group ids when the drawer opens.
                // If the filter has ids, the matching groups are checked and the others keep their
                // current state. For groups A, B and C with ids [B], B becomes checked and A and C
                // stay as they were. With no ids, every group is unchecked.
                List<String> groupIds=mFilter.getGroupIds();
                if(!Utils.isEmpty(groupIds)&&groupIds.size()!=0) {
                    if (Utils.isNotEmpty(agentGroupList) && Utils.isNotEmpty(groupIds)) {
                        for (int i = 0; i < agentGroupList.size(); i++) {
                            for (int j = 0; j < groupIds.size(); j++){
                                if(agentGroupList.get(i).getRowID().equals(groupIds.get(j))){
                                    agentGroupList.get(i).setIsChecked(true);
                                }
                            }
                        }
                    }
                }else{
                    if (Utils.isNotEmpty(agentGroupList)) {
                        for (int i = 0; i < agentGroupList.size(); i++) {
                            agentGroupList.get(i).setIsChecked(false);
                        }
                    }
                }

                mASGroupListAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void showRespectiveMsg(String message, int obtainData) {

    }

    @Override
    public void totalFeedCount(String totalCount, boolean visibility) {

    }

    @Override
    public void showProcessDialog(boolean isActive) {

    }

    @Override
    public void viewCallSmSClicked(int position, String mAction, View view, Rconnect mRconnect) {

        // The position indexes the provider's items, which are the same data the adapter shows, so
        // it must be a current adapter position.
        Agency objAgency = ASEnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getItemAt(position).getAgent();
        String strPhoneNumber = objAgency.getBrokerMobile();

        // The action is compared case-insensitively. "CALL" opens the dialer with a tel: URI, and
        // "EMAIL" builds a formatted message and sends it as an SMS to the broker's mobile. Any
        // other action does nothing.
        if (mAction.equalsIgnoreCase("CALL")) {
            if (Utils.isEmpty(strPhoneNumber)) {
                Utils.showToast(mActivity, mActivity.getResources().getString(R.string.pl_number_not_avilable));
            } else {

                mUtils.callDialer(mActivity, "tel:"+strPhoneNumber);
            }
        } else if (mAction.equalsIgnoreCase("EMAIL")) {
            String MessageBody = Utils.getFormatttedSMSForAgentSearch(mRconnect, mActivity);

            if (Utils.isEmpty(strPhoneNumber)) {
                Utils.showToast(mActivity, mActivity.getResources().getString(R.string.pl_number_not_avilable));
            } else {
                mUtils.sendSMS(mActivity,"",strPhoneNumber,MessageBody);
            }

        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a BaseActivity. Any other host throws
        // ClassCastException.
        mActivity = (BaseActivity) activity;

        // Runs before onCreateView, so the adapter, sort order, page size and filter are all set
        // up before the views are wired.
        refreshAgentSearchFeeds();
    }

    private void refreshAgentSearchFeeds() {
        // The sort order is always DATE here. No other code in this class changes it.
        mSortOrder = new ASEnquiryDataProvider.ASEnquiryListCurrentSortorder("DATE");
        mPageSize = ASEnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentPagesize();



        ASEnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setParentActivity(mActivity);


        mFilter = EnquiryFilterDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentFilter();

        // Resetting the provider's previous total to 0 lets the scroll listener treat the first
        // page as new data.
        ASEnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
        adapter = new RecyclerViewAgentSearchEnquiryAdapter(ASEnquiryDataProvider.getInstance(mActivity.getApplicationContext()), mActivity, this, Utils.getUserMobileNo(mActivity));
        pageNo = 0;
        // The same provider instance is both the adapter's data source and the holder of this
        // registration.
        ASEnquiryDataProvider.getInstance(mActivity.getApplicationContext()).addEnquiryListingAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload happens only when pageNo is 0. Coming back to the fragment after scrolling past
        // the first page keeps the loaded pages instead of restarting.
        if(pageNo==0){
            ASEnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
            ASEnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true, mASDataListener);
        }

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onMenuSelected(AppCompatActivity mActivity, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_filter:
                navigateFilter();
                break;
            default:
                break;
        }
    }

    private void navigateFilter() {
        Intent i = new Intent(mActivity, EnquiryFilterActivity.class);
        mFilter = EnquiryFilterDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentFilter();
        i.putExtra(EnquiryFilterDataProvider.FILTER_KEY, mFilter);
        i.putExtra("agentSearchFilter",true);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(i, 1);
        mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    //Filter call back
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            // A null intent leaves the filter and the list untouched.
            if (data != null) {
                //Filter applied

                pageNo = 0;
                ASEnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
                mFilter = data.getParcelableExtra(EnquiryFilterDataProvider.FILTER_KEY);
                // No reload is made here. Because pageNo is now 0, the onResume that follows the
                // result reloads page 0 with the mFilter field set just above.
                updateCurrentFilter();

            }
        }
    }


    private void updateCurrentFilter() {

        // Uses getActivity(), which is only non-null while the fragment is attached.
        EnquiryFilterDataProvider.getInstance(getActivity().getApplicationContext()).setCurrentEnquiryFilter(mFilter);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {

            // The filter is rebuilt from scratch each time the menu becomes visible, so earlier
            // group or filter-screen choices are dropped. Both flags give an empty property type,
            // one flag gives that type's label, and neither leaves the constructor's value.
            mFilter = new EnquiryFilterDataProvider.EnquiryCurrentFilter(null, null, null);
            if (EnquiryContarinerFragment.isRetriveResidentialEnq && EnquiryContarinerFragment.isRetriveCommercialEnq) {
                mFilter.setPropertyType("");
            } else if (EnquiryContarinerFragment.isRetriveResidentialEnq) {
                mFilter.setPropertyType("" + getString(R.string.filter_chk_residenial));
            } else if (EnquiryContarinerFragment.isRetriveCommercialEnq) {
                mFilter.setPropertyType(""+getString(R.string.filter_chk_commercial));
            }

            updateCurrentFilter();
           // When online, the fetch ends in refreshEnquiryList, so becoming visible reloads the
           // list with every group selected.
           fetchGroupList();
        }
    }


    private void refreshEnquiryList() {
        // A detached fragment has no activity and skips the reload.
        if (Utils.isNotEmpty(mActivity)) {

            mPageSize = ASEnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentPagesize();


            // The filter is re-read from the filter provider, so group ids must have been stored
            // with setCurrentEnquiryFilter before this call to take effect.
            mFilter = EnquiryFilterDataProvider.getInstance(mActivity.getApplicationContext()).getCurrentFilter();


            ASEnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(0);
            pageNo = 0;

            ASEnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true, mASDataListener);

        }
    }

    private void fetchGroupList(){
        // Offline, the drawer is hidden and no groups are fetched, so no reload starts from this
        // path.
        if (!NetworkStatus.getInstance(mActivity).isOnline()) {
            if (Utils.isNotEmpty(slidingDrawer)) {
                slidingDrawer.setVisibility(View.GONE);
            }
            return;
        }else {
            if (Utils.isNotEmpty(slidingDrawer)) {
                slidingDrawer.setVisibility(View.VISIBLE);
            }
        }
        IAction fetchAct = new RemoteAction(mActivity.getApplicationContext(), "callAgentServer", "callAgentServer");
        Map<String, Object> map = new HashMap<>();
        List<Employee> mUserDetails = Utils.fetchUserDetails(mActivity);
        // Stays empty when there are no user details or the first user's mobile number is null or
        // blank.
        String phone = "";
        if (Utils.isNotEmpty(mUserDetails)) {
            if (mUserDetails.get(0).getMobileNo() != null && mUserDetails.get(0).getMobileNo().length() > 0) {
                phone = mUserDetails.get(0).getMobileNo();
            } else {
                phone = "";
            }
        }
        map.put("username", SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"));
        map.put("password", SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("password"));
        map.put("setAppAdminAuth","true");
        map.put("action", "getAgentGroupsList");
        map.put("loggedInUserMobileForRConnect",phone);
        // The callback expects the result to be a JSON array string of group records. A null
        // result does nothing.
        fetchAct.execute(map, new RemoteServiceCallback() {
            @Override
            public void callback(Object result) {
                if (result != null) {
                    try {
                        JSONArray array = new JSONArray((String) result);
                        // This map is shared by all records and never cleared. Each record
                        // overwrites only its own keys, so a key missing from a later record keeps
                        // an earlier record's value when inflated.
                        Map attrMap = new HashMap();
                        // The list is emptied before the refill, so groups do not pile up across
                        // fetches. A parse failure at new JSONArray happens before this, leaving
                        // the old list in place.
                        if(agentGroupList.size()>0) {agentGroupList.clear();}
                        for (int count = 0; count < array.length(); count++) {
                            AgentGroup obj=new AgentGroup();
                            JSONObject record = (JSONObject) array.get(count);
                            Iterator<String> keys = record.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                attrMap.put(key, record.optString(key));
                            }
                            obj.inflate(attrMap);
                            agentGroupList.add(obj);
                        }

                        // Every fetched group starts checked, so the first load after a fetch
                        // covers all groups.
                        if (Utils.isNotEmpty(agentGroupList)) {
                            for (int i = 0; i < agentGroupList.size(); i++) {
                                agentGroupList.get(i).setIsChecked(true);
                            }
                            mASGroupListAdapter.notifyDataSetChanged();
                        }

                        if (Utils.isNotEmpty(agentGroupList)) {
                            List<String> selectedASGroups = new ArrayList<>();

                            for (int i = 0; i < agentGroupList.size(); i++) {
                                if (agentGroupList.get(i).isChecked()) {
                                    selectedASGroups.add(agentGroupList.get(i).getRowID());
                                }
                            }
                            // The ids are pushed to the filter provider before the reload, because
                            // refreshEnquiryList re-reads the filter from there.
                            mFilter.setGroupIds(selectedASGroups);
                            updateCurrentFilter();

                            refreshEnquiryList();
                        }


                    } catch (JSONException e) {
                        // A bad record mid-loop leaves the list partly refilled with no adapter
                        // refresh, no filter update and no reload.
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void error(Throwable response) {
                // On failure the error is only logged. The group list, filter and enquiry list
                // stay as they were.
                Log.d("ASPropertyDataProvider", "Error in getting list");
            }
        });
    }

    /**
     * Requests the next page once the user scrolls within visibleThreshold items of the end, and
     * uses the provider's previous total to tell when that page has arrived.
     */
    private class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

        int visibleItemCount;
        int totalItemCount;
        int firstVisibleItem;
        private int visibleThreshold = 2;
        /**
         * Starts true, so the first time the count grows past the previous total, the loaded page
         * is recorded and loading becomes false.
         */
        private boolean loading = true;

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
            previousTotal = ASEnquiryDataProvider.getInstance(mActivity).getPreviousTotal();

            // Example with 20-item pages: previousTotal 0 and 20 items set loading to false and
            // store 20. With 8 rows visible and the first at position 10, 20 − 8 = 12 ≤ 10 + 2, so
            // the next page is requested. When 40 items arrive, 40 > 20 clears loading again.
            if (loading && (totalItemCount > previousTotal)) {
                loading = false;

                ASEnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(totalItemCount);
            }
            // Near the end of the list: request the next page
            if (!loading && (totalItemCount - visibleItemCount)
                    <= (firstVisibleItem + visibleThreshold)) {

                Log.i("...", "end called");
                int totalListCountFromServer = ASEnquiryDataProvider.getInstance(mActivity.getApplicationContext()).getASListCount();
                // Another page is asked for only while the adapter's count does not exceed the
                // total reported by the server.
                if (adapter.getItemCount() <= totalListCountFromServer) {
                    pageNo++;
                    ASEnquiryDataProvider.getInstance(mActivity.getApplicationContext()).refreshData(mFilter, mSortOrder, mPageSize, Integer.toString(pageNo), true, mASDataListener);
                    // Storing the current count means only the arrival of new items can clear
                    // loading, which blocks duplicate requests while a page is in flight.
                    ASEnquiryDataProvider.getInstance(mActivity.getApplicationContext()).setPreviousTotal(totalItemCount);
                    loading = true;
                }
            }
        }
    }


    /**
     * Slides the count bar in, waits 2000 ms after that animation ends, then slides it out and
     * hides it when the exit animation ends.
     */
    private void startAnimations() {

        Animation checkin_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
        final Animation checkout_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.left_out);
        checkout_anim.setAnimationListener(new Animation.AnimationListener() {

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

        checkout_anim.reset();
        countLinearLayout.clearAnimation();
        countLinearLayout.startAnimation(checkin_anim);

        checkin_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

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


    @Override
    public void onPause() {
        super.onPause();
        // Closes an open group drawer whenever the fragment pauses.
        if (slidingDrawer.isOpened()) {
            slidingDrawer.animateClose();

        }
    }
}
