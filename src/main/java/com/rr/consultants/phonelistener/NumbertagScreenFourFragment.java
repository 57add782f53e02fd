/*
 * Shows the screen after a call: up to three recent records linked to the caller and a set of
 * actions to take next. onAttach stores the host, then onCreate reads the contact, call type and
 * call status from NumberTagActivity and builds the recent list from the local database before
 * onCreateView wires the views. Tapping a recent row opens its detail screen: property and enquiry
 * rows are reloaded locally, while activity rows are fetched through RemoteDao. The follow-up,
 * enquiry and property buttons open creation screens for the matched contact, and two text buttons
 * either delete the client row or blacklist the number. Nearly every path finishes the host
 * activity.
 */
package com.rr.consultants.phonelistener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.activity.ActivityCreateActivity;
import com.rr.consultants.activity.dataprovider.ActivityDataProvider;
import com.rr.consultants.activitylistdetails.ActivityDetailsActivity;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.enquiry.CreateEnquiryActivity;
import com.rr.consultants.enquiry.EnquiryDataProvider;
import com.rr.consultants.enquiry.EnquiryDetailActivity;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.BlackListNumber;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.NumberTagRecent;
import com.rr.consultants.model.Property;
import com.rr.consultants.postproperty.PostPropertyActivity;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.propertydetails.PropertyDetailsActivity;
import com.rr.consultants.utils.NonSwipeableViewPager;
import com.rr.consultants.utils.PostDataInServer;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the host being a NumberTagActivity, because onCreate and setUserVisibleHint cast
 * getActivity() to it without a check.
 */
public class NumbertagScreenFourFragment extends BaseFragment {
    private View rootView;
    /**
     * Caller record taken from the host; its row id drives the local queries and its mobile
     * numbers drive contact matching and blacklisting.
     */
    private Client mContact;
    private TextView mCross,mTitleTextView,mClientTextView,mBrokerTextView,mDeveloperTextView,
            mFollowUpTextView,mEnquiryTextView,mPropertyTextView,mDontNotifyTextView,
            mDontNotifyIconTextView,mNotNowTextView;
    private LinearLayout mFollowupLinearLayout,mEnquiryLinearLayout,mPropertyLinearLayout;
    private NonSwipeableViewPager mViewpager;
    private ListView mRecentActivityListView;
    /**
     * Rows for the recent list, in the order Activity, Property, Enquiry. Each query has LIMIT 1,
     * so the list holds at most three items. The click listener indexes this list by adapter
     * position, so its order must match what the adapter shows.
     */
    private List<NumberTagRecent> NumberTagRecentList;
    private LinearLayout mRecentLinearLayout,tagLogoLL;
    private NumberTagRecent mNumberTagRecent;
    /**
     * Read by callIncomingOutgoingActivity, and no statement in this class assigns it.
     */
    private ActivityList activityListObj;
    /**
     * Set in onAttach, which runs before onCreate, so onCreate can already cast it to reach the
     * view pager.
     */
    private AppCompatActivity mActivity;
    /**
     * Kept as a field because intialiseViews uses it later to decide whether the recent section is
     * visible.
     */
    private List<ActivityList> listActivity;
    private List<Property> listProperty;
    private List<Enquiry> listEnquiry;
    private RecentActivityAdapter mAdapter;
    /**
     * Call type and status copied from the host in onCreate; callIncomingOutgoingActivity uses
     * them to fill in a new activity record.
     */
    private String activityType,activityStatus;
    private ImageView logoImage;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The views depend on NumberTagRecentList and listActivity, which onCreate has already filled
    // because Fragment.onCreate runs before onCreateView.
    rootView = inflater.inflate(R.layout.numbertag_screen_four_fragment,container, false);
        intialiseViews();
        return rootView;
    }
@Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // These four values are read once here. Only mContact is read again later, in
    // setUserVisibleHint.
    mContact= ((NumberTagActivity) getActivity()).getClientObject();
    mViewpager=((NumberTagActivity) mActivity).getViewPagerObject();
    activityType=  ((NumberTagActivity) getActivity()).getActivityType();
    activityStatus = ((NumberTagActivity) getActivity()).getCallStatus();

    // The recent list is built only when the contact and its mobile number are both present.
    // Otherwise NumberTagRecentList keeps its earlier value and is handed to the adapter as it is.
    if(Utils.isNotEmpty(mContact) && Utils.isNotEmpty(mContact.getMobileNo())) {
        listRecentActivity(mContact.getMobileNo());
    }
    
}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast needs the host to extend AppCompatActivity. The stored reference is later
        // passed to Utils.contactExistsInRSquare.
        mActivity = (AppCompatActivity) activity;
    }

    /**
     * Runs three local queries, each matching the contact's row id against both the client and the
     * broker column and keeping the newest row by LAST_UPD. Each hit becomes one NumberTagRecent
     * that carries the module name used later for click routing. The mMob parameter is not read;
     * every query filters on mContact.getRowID().
     */
    private void listRecentActivity(String mMob) {
        mNumberTagRecent = new NumberTagRecent();
        NumberTagRecentList=new ArrayList<NumberTagRecent>();
        DatabaseDao<ActivityList> activityDBDao = new DatabaseDao<ActivityList>(ActivityList.class, getActivity().getApplicationContext());
        // Returns at most one activity row, the most recently updated one where the contact is
        // either the client or the broker.
        String activityQuery = "select * from activitylist where client_id = " + sqlLiteral(mContact.getRowID()) + " or broker_id = " + sqlLiteral(mContact.getRowID()) + " " + " ORDER BY LAST_UPD DESC LIMIT 1";
        listActivity = activityDBDao.select(new Parameters(activityQuery,"activitylist"),null);
        if(Utils.isNotEmpty(listActivity)){
            mNumberTagRecent = new NumberTagRecent();
            // This module name string is what the click listener compares, ignoring case, to
            // choose loadActivity.
            mNumberTagRecent.setModuleName("Activity");
            // Activity rows are keyed by getId(), while the property and enquiry rows below use
            // getRowID(). The detail loaders take whichever value is stored here.
            mNumberTagRecent.setModuleRowId(listActivity.get(0).getId());
            mNumberTagRecent.setTitle(listActivity.get(0).getActivityType());
            mNumberTagRecent.setDescription(listActivity.get(0).getDescription());
            // The type field holds an icon string resource, so the adapter can tell the three
            // modules apart.
            mNumberTagRecent.setType(getActivity().getResources().getString(R.string.activity_icon));
            NumberTagRecentList.add(mNumberTagRecent);
        }
        DatabaseDao<Property> propertyDBDao = new DatabaseDao<Property>(Property.class,getActivity().getApplicationContext());
        // Uses the clientRowId and brokerRowId columns, unlike the client_id and broker_id columns
        // in the activity query.
        String propertyQuery = "select * from property where clientRowId = " + sqlLiteral(mContact.getRowID()) + " or brokerRowId = " + sqlLiteral(mContact.getRowID()) + " ORDER BY LAST_UPD DESC LIMIT 1";
        listProperty = propertyDBDao.select(new Parameters(propertyQuery,"property"),null);
        if(Utils.isNotEmpty(listProperty)) {
            mNumberTagRecent = new NumberTagRecent();
            mNumberTagRecent.setModuleName("Property");
            mNumberTagRecent.setModuleRowId(listProperty.get(0).getRowID());
            mNumberTagRecent.setTitle(getFormattedPropertyTitle(listProperty.get(0)));
            // Property rows have no subtitle; the title comes from getFormattedPropertyTitle.
            mNumberTagRecent.setDescription("");
            mNumberTagRecent.setType(getActivity().getResources().getString(R.string.property_icon));
            NumberTagRecentList.add(mNumberTagRecent);
        }
        DatabaseDao<Enquiry> enquiryDBDao = new DatabaseDao<Enquiry>(Enquiry.class,getActivity().getApplicationContext());
        String enquiryQuery = "select * from enquiry where clientRowId = " + sqlLiteral(mContact.getRowID()) + " or brokerRowId = " + sqlLiteral(mContact.getRowID()) + " " + " ORDER BY LAST_UPD DESC LIMIT 1";
        listEnquiry = enquiryDBDao.select(new Parameters(enquiryQuery,"enquiry"),null);
        if(Utils.isNotEmpty(listEnquiry)) {
            mNumberTagRecent = new NumberTagRecent();
            mNumberTagRecent.setModuleName("Enquiry");
            mNumberTagRecent.setModuleRowId(listEnquiry.get(0).getRowID());
            mNumberTagRecent.setTitle(listEnquiry.get(0).getFormattedTitle());
            // For enquiries the broker organization is shown as the subtitle.
            mNumberTagRecent.setDescription(listEnquiry.get(0).getBrokerOrganization());
            mNumberTagRecent.setType(getActivity().getResources().getString(R.string.enquiry_icon));
            NumberTagRecentList.add(mNumberTagRecent);
        }
    }
    /**
     * Turns any value into a quoted SQL string literal. String.valueOf makes null into the text
     * null, and DatabaseUtils.sqlEscapeString wraps the text in single quotes and doubles any
     * quote inside it. For example, O'Neil becomes 'O''Neil'. Every query in this class builds its
     * filter values this way.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Builds a title such as "2 BHK Apartment for Rent". The BHK prefix is added only for
     * Residential properties that have a bedroom count and whose child type is missing or anything
     * other than Studio Apartment (case-insensitive). Trace: Residential, Apartment, 2 bedrooms
     * and Lease gives "2 BHK " then "2 BHK Apartment" then "2 BHK Apartment for " then "2 BHK
     * Apartment for Rent". A studio with Outright gives "Studio Apartment for Sale".
     */
    public String getFormattedPropertyTitle(Property property) {
        String type = property.getPropertyType();
        String childType = property.getPropChildType();
        String title = "";
        if (type != null) {
            // The type check is case-sensitive (equals), while the studio check ignores case.
            if (( type.equals("Residential") && childType != null && !childType.equalsIgnoreCase("Studio Apartment"))
                    || (type.equals("Residential") && childType == null)) {
                if(Utils.isNotEmpty(property.getNoOfBedroom()))
                    title = property.getNoOfBedroom() +" BHK ";
                else
                    title="";
            }
        }
        // These three blocks compare strings with != rather than equals, so they test whether
        // title is the same object as the empty literal.
        if (title != "") {
            title += Utils.blankIfNull(childType);
        } else {
            title = Utils.blankIfNull(childType);
        }
        // " for " is added only after a non-empty prefix, so a property with no type text never
        // starts its title with "for".
        if (title != "") {
            title += " for ";
        } else {
            title = "";
        }
        if (title != "") {
            // When getPropertyTxnType returns an empty string, for example for Either, the title
            // keeps its trailing " for ", as in "2 BHK Apartment for ".
            title += Utils.blankIfNull(getPropertyTxnType(property));
        } else {
            title = Utils.blankIfNull(getPropertyTxnType(property));
        }
        return title;
    }
    /**
     * Maps the stored transaction type to the wording shown, ignoring case: Outright becomes Sale
     * and Lease becomes Rent. Either, null (read as blank) and any other value all return an empty
     * string.
     */
    public String getPropertyTxnType(Property property) {
        String type = "";
        if (Utils.blankIfNull(property.getPropertyTxnType()).equalsIgnoreCase("Outright")) {
            type = "Sale";
        } else if (Utils.blankIfNull(property.getPropertyTxnType()).equalsIgnoreCase("Lease")) {
            type = "Rent";
        } else if (Utils.blankIfNull(property.getPropertyTxnType()).equalsIgnoreCase("Either")) {
            type = "";
        }
        return type;
    }

    /**
     * Fills activityListObj as a new call activity and posts it to the server through
     * PostDataInServer. A call whose status is Missed is recorded as cancelled and every other
     * status as completed. The start time is the current time, formatted and then parsed back into
     * a Date.
     */
    private void callIncomingOutgoingActivity() {
        activityListObj.setActivityType(activityType);
        if(Utils.isNotEmpty(activityStatus) && activityStatus.equalsIgnoreCase("Missed")) {
            activityListObj.setStatus(getString(R.string.activity_filter_status_cancelled));
        } else {
            activityListObj.setStatus(getString(R.string.activity_filter_status_completed));
        }
        activityListObj.setStartDateTime(Utils.convertStringToDate(Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss")));
        // Links the activity to the first client that Utils.contactExistsInRSquare finds for the
        // caller's client mobile number. If nothing is found, the client field keeps its previous
        // value.
        List<Client> contactObj =
                Utils.contactExistsInRSquare(mActivity, mContact.getClientMobileNo());
        if(Utils.isNotEmpty(contactObj)) {
            activityListObj.setClient(contactObj.get(0));
        }
        activityListObj.setActivityMode(""+RRCConstants.entity_Mode.ADD);
        // A random id is assigned only when none is set, so an id that is already present is kept.
        if (Utils.isEmpty(activityListObj.getId())) {
            activityListObj.setId("" + Utils.GetRandomNo());
        }
        activityListObj.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
        Utils.FirebaseAnalyticsEvents("Add_Activity_in_DB", SharedPreferencesManager.getInstance(getActivity()).getValue("username"),
                "Created activity" + "-" + activityListObj.getId(), 1);
        PostDataInServer mCreateActivity = new PostDataInServer(getActivity(), "Activity", activityListObj);
        // Both listener callbacks are empty, so nothing on this screen reacts to the post starting
        // or finishing.
        mCreateActivity.setListener(new PostDataInServer.PostClientTaskListener() {
            @Override
            public void onPreExecuteConcluded() {
            }

            @Override
            public void onPostExecuteConcluded(Object result) {
            }
        });
        mCreateActivity.execute();
    }

    /**
     * Binds every view, attaches the click handlers and then fills the recent list and the title.
     * It needs rootView from onCreateView and the lists built in onCreate. Icon glyphs use the
     * mFontIconMoonV3 typeface and text labels use mFUbantu_R, both taken from BaseFragment.
     */
    private void intialiseViews() {
        mRecentActivityListView=(ListView)rootView.findViewById(R.id.lv_recent_activity);
        mRecentActivityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list that the adapter displays, so each row maps
                // straight to its NumberTagRecent. The module name then picks the loader, and only
                // the three names set in listRecentActivity are handled.
                NumberTagRecent recentListItem=NumberTagRecentList.get(i);
                if(Utils.isNotEmpty(recentListItem) && recentListItem.getModuleName().equalsIgnoreCase("Property")){
                    loadProperty(recentListItem.getModuleRowId());
                }else if(Utils.isNotEmpty(recentListItem) && recentListItem.getModuleName().equalsIgnoreCase("Enquiry")){
                    loadEnquiry(recentListItem.getModuleRowId());
                }else if(Utils.isNotEmpty(recentListItem) && recentListItem.getModuleName().equalsIgnoreCase("Activity")){
                    loadActivity(recentListItem.getModuleRowId());
                }
            }
        });
        mRecentLinearLayout=(LinearLayout)rootView.findViewById(R.id.ll_recentlist);
        mCross=(TextView)rootView.findViewById(R.id.tv_close);
        mCross.setTypeface(mFontIconMoonV3);
        mFollowUpTextView=(TextView)rootView.findViewById(R.id.tv_follow);
        mFollowUpTextView.setTypeface(mFontIconMoonV3);
        mPropertyTextView=(TextView)rootView.findViewById(R.id.tv_property);
        mPropertyTextView.setTypeface(mFontIconMoonV3);
        mEnquiryTextView=(TextView)rootView.findViewById(R.id.tv_enquiry);
        mEnquiryTextView.setTypeface(mFontIconMoonV3);
        mTitleTextView=(TextView)rootView.findViewById(R.id.tv_title);
        mTitleTextView.setTypeface(mFUbantu_R);
        mClientTextView=(TextView)rootView.findViewById(R.id.tv_title_client);
        mClientTextView.setTypeface(mFUbantu_R);
        mBrokerTextView=(TextView)rootView.findViewById(R.id.tv_title_broker);
        mBrokerTextView.setTypeface(mFUbantu_R);
        mDeveloperTextView=(TextView)rootView.findViewById(R.id.tv_title_developer);
        mDeveloperTextView.setTypeface(mFUbantu_R);
        mDontNotifyTextView=(TextView)rootView.findViewById(R.id.tv_notnow);
        mDontNotifyTextView.setTypeface(mFUbantu_R);
        mDontNotifyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The client row is deleted only when its row id is longer than five characters.
                // Either way the host activity is finished, so this screen closes after the tap.
                if(mContact.getRowID()!=null && mContact.getRowID().length()>5){
                    IDao<Client> empDaoClient = new DatabaseDao<Client>(Client.class, getActivity());
                    String deleteQueryClient = "delete from client where id = "+sqlLiteral(mContact.getRowID());
                    empDaoClient.delete(deleteQueryClient,null);
                }
                getActivity().finish();
            }
        });
        mDontNotifyIconTextView=(TextView)rootView.findViewById(R.id.tv_donot_icon);
        mDontNotifyIconTextView.setTypeface(mFontIconMoonV3);
        mNotNowTextView=(TextView)rootView.findViewById(R.id.tv_dontshow);
        mNotNowTextView.setTypeface(mFUbantu_R);
        mNotNowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blacklists the caller's mobile number by inserting a BlackListNumber row.
                // addToBlackListTable then finishes the host. Without a mobile number nothing
                // happens and the screen stays open.
                if(Utils.isNotEmpty(mContact) && Utils.isNotEmpty(mContact.getMobileNo())) {
                    BlackListNumber objBlackList=new BlackListNumber(mContact.getMobileNo());
                    if(Utils.isNotEmpty(objBlackList)){
                        addToBlackListTable(objBlackList);
                    }
                }
            }
        });
        mFollowupLinearLayout=(LinearLayout)rootView.findViewById(R.id.ll_followup);
        mFollowupLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follow-up, enquiry and property buttons share one pattern. Each matches the
                // caller's client mobile number to a stored contact, and only when a match exists
                // opens the creation screen with that contact's id and mobile, slides it up and
                // finishes this host. With no match the tap does nothing.
                if(Utils.isNotEmpty(mContact) && Utils.isNotEmpty(mContact.getClientMobileNo())) {
                    List<Client> contactObj =
                            Utils.contactExistsInRSquare(mActivity, mContact.getClientMobileNo());
                    if(Utils.isNotEmpty(contactObj)) {
                        Intent i = new Intent(getActivity(), ActivityCreateActivity.class);
                        // The extra key here is clientRowID, while the enquiry and property
                        // screens below receive the same id under "Id".
                        i.putExtra("clientRowID", contactObj.get(0).getId());
                        i.putExtra("contact_mobileNo", contactObj.get(0).getClientMobileNo());
                        // Preselects follow-up as the activity type on the creation screen.
                        i.putExtra(ActivityCreateActivity.ACTIVITY_TYPE_SEL,getString(R.string.activity_filter_type_follow_up));
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        getActivity().finish();
                    }
                }
            }
        });
        mEnquiryLinearLayout=(LinearLayout)rootView.findViewById(R.id.ll_enquiry);
        mEnquiryLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isNotEmpty(mContact) && Utils.isNotEmpty(mContact.getClientMobileNo())) {
                    List<Client> contactObj =
                            Utils.contactExistsInRSquare(mActivity, mContact.getClientMobileNo());
                    if(Utils.isNotEmpty(contactObj) && Utils.isNotEmpty(contactObj.get(0))) {
                        Intent i = new Intent(getActivity(), CreateEnquiryActivity.class);
                        i.putExtra("Id", contactObj.get(0).getId());
                        i.putExtra("contact_mobileNo", contactObj.get(0).getClientMobileNo());
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        getActivity().finish();
                    }
                }
            }
        });
        mPropertyLinearLayout=(LinearLayout)rootView.findViewById(R.id.ll_property);
        mPropertyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isNotEmpty(mContact) && Utils.isNotEmpty(mContact.getClientMobileNo())) {
                    List<Client> contactObj =
                            Utils.contactExistsInRSquare(mActivity, mContact.getClientMobileNo());
                    if(Utils.isNotEmpty(contactObj)) {
                        Intent i = new Intent(getActivity(), PostPropertyActivity.class);
                        // Opens PostPropertyActivity in add mode, using the same ADD constant that
                        // callIncomingOutgoingActivity uses.
                        i.putExtra("_PREOPERTY_MODE", "" + RRCConstants.entity_Mode.ADD);
                        i.putExtra("Id", contactObj.get(0).getId());
                        i.putExtra("contact_mobileNo", contactObj.get(0).getClientMobileNo());
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        getActivity().finish();
                    }
                }
            }
        });
        // Visibility depends only on whether an activity row was found. A contact with only a
        // property or enquiry row gets the recent section hidden even though the adapter holds
        // those rows.
        if(Utils.isNotEmpty(listActivity) && listActivity.size()>0){
            mRecentLinearLayout.setVisibility(View.VISIBLE);
        }else {
            mRecentLinearLayout.setVisibility(View.GONE);
            }
        mAdapter = new RecentActivityAdapter(getActivity(),NumberTagRecentList,mFUbantu_R,mFontIconMoonV3,mFontIconMoonV2);
        mRecentActivityListView.setAdapter(mAdapter);
        // Sizes the ListView to fit all of its rows, which can be at most three.
        Utils.setListViewHeightBasedOnChildren(mRecentActivityListView);
        // Greets the caller by first name when one is stored, and otherwise asks a generic
        // question.
        if(Utils.isNotEmpty(mContact) &&  Utils.isNotEmpty(mContact.getClientFirstName())){
            mTitleTextView.setText("You just spoke to "+mContact.getClientFirstName()+", what do you want to do ?");
        }else {
            mTitleTextView.setText("What do you want to do ?");
        }
        tagLogoLL = (LinearLayout) rootView.findViewById(R.id.tagLogoLL);
        logoImage = (ImageView) rootView.findViewById(R.id.imageView2);
        tagLogoLL.setVisibility(View.VISIBLE);
        // Picks the logo by comparing the app_name string resource, ignoring case, with a fixed
        // name. Builds with another name get the generic logo.
        if(getString(R.string.app_name).equalsIgnoreCase("RSquare")){
            logoImage.setBackgroundResource(R.drawable.tag_logo);
        }else {
            logoImage.setBackgroundResource(R.drawable.logo);
        }
    }
    /**
     * Reloads the full property row by ROW_ID and opens its detail screen at position 0. It marks
     * the detail screen as coming from the number-tag flow and turns off matching-property mode.
     * get(0) expects the row id from the recent list to still exist locally.
     */
    private void loadProperty(String Id) {
        DatabaseDao<Property> propertyDBDao = new DatabaseDao<Property>(Property.class,getActivity().getApplicationContext());
        String propertyQuery = "select * from property where ROW_ID = " + sqlLiteral(Id);
        listProperty = propertyDBDao.select(new Parameters(propertyQuery,"property"),null);
        PropertyDataItem dataItem = new PropertyDataItem(listProperty.get(0));
        Intent myIntent = new Intent(getActivity(), PropertyDetailsActivity.class);
        Bundle bundleObject = new Bundle();
        bundleObject.putInt(PropertyDataProvider._CURRENT_POS,0);
        bundleObject.putParcelable(PropertyDataProvider.DETAIL_KEY,dataItem);
        bundleObject.putBoolean(PropertyDataProvider._IS_FIND_MATCHING_PROPERTY,false);
        bundleObject.putBoolean(PropertyDataProvider._IS_COMMING_FROM_NUMBER_TAG,true);
        myIntent.putExtras(bundleObject);
        getActivity().startActivity(myIntent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        getActivity().finish();
    }
    private void loadEnquiry(String Id) {
        DatabaseDao<Enquiry> propertyDBDao = new DatabaseDao<Enquiry>(Enquiry.class,getActivity().getApplicationContext());
        String enquiryQuery = "select * from enquiry where ROW_ID = " + sqlLiteral(Id);
        listEnquiry = propertyDBDao.select(new Parameters(enquiryQuery,"enquiry"),null);
        Intent myIntent = new Intent(getActivity(), EnquiryDetailActivity.class);
        Bundle bundleObject = new Bundle();
        // Passes the enquiry provider's total count along with the single enquiry. The flag key is
        // taken from PropertyDataProvider, the same key the property and activity paths use.
        bundleObject.putInt(EnquiryDataProvider._TOTAL_COUNT,EnquiryDataProvider.getInstance(getActivity().getApplicationContext()).getTotalCount());
        bundleObject.putParcelable(EnquiryDataProvider.DETAIL_KEY,listEnquiry.get(0));
        bundleObject.putBoolean(EnquiryDataProvider._IS_FIND_MATCHING_ENQUIRY,false);
        bundleObject.putBoolean(PropertyDataProvider._IS_COMMING_FROM_NUMBER_TAG,true);
        myIntent.putExtras(bundleObject);
        getActivity().startActivity(myIntent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        getActivity().finish();
    }
    /**
     * Activity details are fetched from the server instead of the local activitylist table used to
     * build the recent row.
     */
    private void loadActivity(String Id) {
        getActivityFromRowID(Id,getActivity());
    }
    /**
     * Inserts the number and then closes the host, so the screen disappears right after the tap.
     */
    private void addToBlackListTable(com.rr.consultants.model.BlackListNumber contact) {
        IDao<com.rr.consultants.model.BlackListNumber> empDao = new DatabaseDao<com.rr.consultants.model.BlackListNumber>(com.rr.consultants.model.BlackListNumber.class,getActivity());
        empDao.insert(contact,null);
        getActivity().finish();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Shows the application's progress indicator with the app label as its title, then selects one
     * activity by rowID through RemoteDao. The query left-joins client, broker, property, enquiry
     * and website so that those ids and the domain name come back as plain columns. On success the
     * first result opens ActivityDetailsActivity and the host finishes; on error the indicator is
     * only dismissed and the screen stays.
     */
    public void getActivityFromRowID(final String RowID, final Context context) {
        ((RRCApplication)context.getApplicationContext()).show(context,context.getString(context.getApplicationInfo().labelRes),"");
        IDao<ActivityList> actDao = new RemoteDao<ActivityList>(ActivityList.class, (RRCApplication) context.getApplicationContext());
        // The filter matches a single rowID, so the ORDER BY only matters if several rows share
        // that id.
        String s = " where a.rowID = " + sqlLiteral(RowID) + " ORDER BY endDateTime ASC";
        Parameters params = new Parameters(
                "select a.rowID as rowID"
                        + ",a.actionItemID as actionItemID"
                        + ",a.description as description"
                        + ",a.activityType as activityType"
                        + ",a.startDateTime as startDateTime"
                        + ",a.endDateTime as endDateTime"
                        + ",a.status as status"
                        + ",a.severity as severity"
                        + ",a.sendAssignmentNotificationToEmployee as sendAssignmentNotificationToEmployee"
                        + ",a.sendReminderToEmployee as sendReminderToEmployee"
                        + ",a.sendReminderToClient as sendReminderToClient"
                        + ",a.sendReminderToBroker as sendReminderToBroker"
                        + ",a.overdueReminderSent as overdueReminderSent"
                        + ",a.clientOverdueReminderSent as clientOverdueReminderSent"
                        + ",a.brokerOverdueReminderSent as brokerOverdueReminderSent"
                        + ",a.comments as comments"
                        + ",a.isCompleted as isCompleted"
                        + ",a.reminderDismissed as reminderDismissed"
                        + ",a.activityDuration as activityDuration"
                        + ",a.callType as callType"
                        + ",w.domainName as website"
                        + ",a.callDuration as callDuration"
                        + ",a.callRecordingURL as callRecordingURL"
                        + ",a.callerNumber as callerNumber"
                        + ",a.captureModule as captureModule"
                        + ",a.device as device"
                        + ",a.keyword as keyword"
                        + ",a.placement as placement"
                        + ",a.ipAddress as ipAddress"
                        + ",a.moreInfo as moreInfo"
                        + ",a.reminderUnits as reminderUnits"
                        + ",a.reminderNumberOfUnits as reminderNumberOfUnits"
                        + ",a.actualReminderDateTime as actualReminderDateTime"

                        + ",a.clientReminderUnits as clientReminderUnits"
                        + ",a.clientReminderNumberOfUnits as clientReminderNumberOfUnits"
                        + ",a.clientActualReminderDateTime as clientActualReminderDateTime"
                        + ",a.brokerReminderUnits as brokerReminderUnits"
                        + ",a.brokerReminderNumberOfUnits as brokerReminderNumberOfUnits"
                        + ",a.brokerActualReminderDateTime as brokerActualReminderDateTime"

                        + ",a.location as location"
                        + ",a.webActivityType as webActivityType"
                        + ",a.webActivityXML as webActivityXML"
                        + ",a.isMigrated as isMigrated"
                        + ",a.owners as owners"
                        + ",a.teams as teams"

                        + ",c.rowID as client"
                        + ",b.rowID as broker"
                        + ",p.rowID as property"
                        + ",e.rowID as enquiry"
                        + " from VRRActivityList a left join a.client as c"
                        + " left join a.broker as b"
                        + " left join a.property as p"
                        + " left join a.enquiry as e"
                        + " left join a.website as w"
                        + s
                , "activityList", "", "0", "", "", "", "");

        // The response is cast to List<ActivityList> without a check.
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                final List<ActivityList> mActivityList = (List<ActivityList>) response;
                // The callback switches to the UI thread before starting the activity. The dismiss
                // call below runs after the runnable is posted, not after it has run.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(Utils.isNotEmpty(mActivityList) && mActivityList.size()>0){
                            Intent myIntent = new Intent(getActivity(), ActivityDetailsActivity.class);
                            Bundle bundleObject = new Bundle();
                            bundleObject.putParcelable(ActivityDataProvider.DETAIL_KEY,mActivityList.get(0));
                            bundleObject.putBoolean(PropertyDataProvider._IS_COMMING_FROM_NUMBER_TAG,true);
                            myIntent.putExtras(bundleObject);
                            getActivity().startActivity(myIntent);
                            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            getActivity().finish();
                        }
                    }
                });
                ((RRCApplication)getActivity().getApplication()).dismiss();
            }

            @Override
            public void error(Throwable response) {
                ((RRCApplication)getActivity().getApplication()).dismiss();
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the pager shows this page to a resumed fragment, the contact is reloaded from the
        // host so that handlers see later changes. The recent list and title are not rebuilt here.
        if (isVisibleToUser && isResumed()) {
            mContact= ((NumberTagActivity) getActivity()).getClientObject();
        }
    }
}
