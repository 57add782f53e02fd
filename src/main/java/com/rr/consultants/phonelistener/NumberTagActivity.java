/*
 * Shows a paged prompt for a phone number that is passed in the launching intent. It resolves that
 * number to a Client, either from an existing record or built from the split country code and
 * number, and exposes it and the pager to the four screen fragments through getters. When the
 * intent asks for page 3 with an activity type, it skips the prompts. Instead it builds an
 * ActivityList for the call, queries the remote VRRClient table for a matching client on a
 * background callback, and posts the activity from the UI thread. An ActivityList exists only on
 * that path, so callIncomingOutgoingActivity must not run before onCreate has created it.
 */
package com.rr.consultants.phonelistener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Client;
import com.rr.consultants.postproperty.TabsPagerAdapter;
import com.rr.consultants.utils.NonSwipeableViewPager;
import com.rr.consultants.utils.PostDataInServer;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.util.List;
import java.util.Vector;

public class NumberTagActivity extends BaseActivity{

	private TabsPagerAdapter mAdapter;
    public NonSwipeableViewPager viewPager;
    private List<Fragment> fragments;
    private Context context;
    private TextView mTitleTextView;
    private TextView mNumberTextView;
    private TextView mTime;
    private List<Client> mClient;
	/**
	 * Public and shared: fragments read and write this same object through getClientObject, so
	 * edits made on one screen are seen by the later ones.
	 */
	public Client  mContact;
	/**
	 * Created in onCreate only when a page position and an activity type arrive. It stays null
	 * otherwise, and the activity-posting methods would then fail.
	 */
	private ActivityList activityListObj;
	private String activityType = "";
	private String callStatus = "";

	private String numberString = "";

    private String numberTag = "Number";

    /**
     * Index into the fragment list built in onCreate, so 0 to 3.
     */
    private int currentPostion = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_number);

       getSupportActionBar().hide();
        context = this;
        try {
            Intent i = getIntent();
            numberString = i.getStringExtra(numberTag);
            // A missing or non-numeric "postion" extra throws here. The catch then leaves
            // activityType and callStatus at their empty defaults, so the activity-creation path
            // below is skipped.
            currentPostion =  Integer.parseInt(i.getStringExtra("postion"));
            activityType = i.getStringExtra("activityType");
            callStatus = i.getStringExtra("callStatus");
        }catch (Exception e){

        }
        
        if(Utils.isNotEmpty(numberString)){
             mClient = Utils.contactExistsInRSquare(NumberTagActivity.this,numberString);
             // The first match wins. With no match, a new Client is filled from the split number
             // instead, so mContact is never null once numberString is non-empty.
             if(Utils.isNotEmpty(mClient) && Utils.isNotEmpty(mClient.get(0))){
             mContact =  mClient.get(0);
             } else {
                 mContact = new Client();
                 String mobileNumber = null;
                	String countryCode = null;
                	String [] strPhoneNo = Utils.separateCodeAndPhoneNo(this, numberString);
         			
         			// A one-part split means no code was found, so "91" is used as the code and
         			// the whole part as the number. A two-part split gives code then number. Any
         			// other result leaves both null.
         			if(!Utils.isEmpty(strPhoneNo) &&  strPhoneNo.length == 1){
         				countryCode = "91";
         				mobileNumber = strPhoneNo[0];
         			}
         			if(!Utils.isEmpty(strPhoneNo) &&  strPhoneNo.length == 2){
         				countryCode = strPhoneNo[0];
         				mobileNumber = strPhoneNo[1];
         			}
                 
                 mContact.setClientMobileNo(mobileNumber);
                 mContact.setMobileNoCountryCode(countryCode);
             }
        }

        // The order fixes the page indexes: screen one's Yes jumps to index 1, and position 3 is
        // the fourth screen, which triggers activity creation.
        fragments = new Vector<Fragment>();
        fragments.add(Fragment.instantiate(context, NumbertagScreenOneFragment.class.getName()));
        fragments.add(Fragment.instantiate(context, NumbertagScreenTwoFragment.class.getName()));
        fragments.add(Fragment.instantiate(context, NumbertagScreenThreeFragment.class.getName()));
        fragments.add(Fragment.instantiate(context, NumbertagScreenFourFragment.class.getName()));

        viewPager = (NonSwipeableViewPager)findViewById(R.id.pager);
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(mAdapter);

        // Only an intent that carries both a position and an activity type opens a later page
        // directly and prepares an ActivityList.
        if(Utils.isNotEmpty((currentPostion)) && Utils.isNotEmpty(activityType)) {
            viewPager.setCurrentItem(currentPostion);
            //Call and account it would be ActivityList and creating its object here so that it can continue over the flow.
            activityListObj = new ActivityList();

            if(currentPostion==3){
                callIncomingOutgoingActivity();
            }
        }

    }

    /*The below block is related to incoming and outgoing Activity creation start here*/

    /*
    * This method is to create Incoming and outgoing activity object and post it to the server*/
    public void callIncomingOutgoingActivity(){


        // With an empty type, no activity type is set and the object keeps its own default.
        if (Utils.isNotEmpty(activityType)) {
            activityListObj.setActivityType(activityType);
        }

        // The match ignores case, so "missed" or "MISSED" also gives the cancelled status. Every
        // other status, including an empty one, is recorded as completed.
        if (Utils.isNotEmpty(callStatus) &&
                Utils.isNotEmpty(callStatus) && callStatus.equalsIgnoreCase("Missed")) {
            activityListObj.setStatus(getString(R.string.activity_filter_status_cancelled));
        }
        else {
            activityListObj.setStatus(getString(R.string.activity_filter_status_completed));
        }

        // The start time is the current time formatted as text and parsed back into a Date, so it
        // has second precision.
        activityListObj.setStartDateTime(Utils.convertStringToDate(Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss")));

        /*Following is the method to check whether the mobile no exists in VRRClient and
        * attach the found client to the Incoming/Outgoing Activity*/
        if (mContact != null && mContact.getClientMobileNo() != null) {
            // With no mobile number, the lookup is skipped and nothing is posted.
            contactExistsInRSquare(NumberTagActivity.this, mContact.getClientMobileNo());
        }

    }

    public void contactExistsInRSquare(final Context mContext, String number){
        ((RRCApplication) mContext.getApplicationContext()).show(mContext,
                getString(mContext.getApplicationInfo().labelRes),
                "",
                false);
        StringBuilder query = new StringBuilder();
        // The DAO queries the server, not the local database, so the result arrives through the
        // callback below.
        IDao<Client> actDao = new RemoteDao<Client>(Client.class, ((RRCApplication) mContext.getApplicationContext()));


        String mobileNumber = number;

        // Numbers of 10 characters or fewer are queried as given. Longer ones are split: with
        // exactly two parts the second part is used, and with three or more the first part is.
        if(number.length()>10){
            String [] strPhoneNo = Utils.separateCodeAndPhoneNo(mContext, number);
            if(!Utils.isEmpty(strPhoneNo) &&  strPhoneNo.length > 1){
                mobileNumber = strPhoneNo[0];
            }
            if(!Utils.isEmpty(strPhoneNo) &&  strPhoneNo.length == 2){
                mobileNumber = strPhoneNo[1];
            }

        }
        // Escape quotes so the number cannot break out of the SQL literal.
        if (mobileNumber != null) {
            mobileNumber = mobileNumber.replace("'", "''");
        }
        // Following is functionality to get the rowId of Client supplied.
        query.append("select c.rowID as rowID,"+
                "c.organization as organization,"+
                "c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat " +
                "from VRRClient c where c.mobileNo like " +
                "'" +mobileNumber+ "' OR c.mobileNoNonConcat like '"+
                mobileNumber + "'");
        Parameters params = new Parameters(query.toString(), "client", "", "0", "", "", "", "");
        // The callback may arrive off the UI thread, so the progress dialog is dismissed here and
        // all ActivityList changes and the post are moved onto the UI thread.
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(final Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        List<Client> contactObj = (List<Client>) response;
                        if(Utils.isNotEmpty(contactObj)) {
                            // With several matching rows, only the first is attached. With none,
                            // the activity is posted without a client.
                            activityListObj.setClient(contactObj.get(0));
                        }

                        activityListObj.setActivityMode("" + RRCConstants.entity_Mode.ADD);

                        // An activity that already has an id keeps it. Otherwise a random number
                        // is used as its id.
                        if(Utils.isEmpty(activityListObj.getId()))
                            activityListObj.setId(Utils.GetRandomNo()+"");

                        activityListObj.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
                        //Now Post Activity on the server.
                        Utils.FirebaseAnalyticsEvents("Add_Activity_in_DB", SharedPreferencesManager.getInstance(mContext).getValue("username"), "Created activity-" + activityListObj.getId(), 1);
                        // Both listener methods are empty, so nothing on screen reacts when the
                        // post starts or finishes.
                        PostDataInServer mCreateActivity = new PostDataInServer(mContext, "Activity", activityListObj);
                        mCreateActivity.setListener(new PostDataInServer.PostClientTaskListener() {
                                    @Override
                                    public void onPreExecuteConcluded() {
                                    }

                                    @Override
                                    public void onPostExecuteConcluded(Object response) {

                                    }
                                }
                        );
                        mCreateActivity.execute();

                    }
                });

            }

            @Override
            public void error(Throwable response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                // On a failed lookup, only this toast is shown and no activity is posted.
                Toast.makeText(mContext, "Error fetching Contact details", Toast.LENGTH_SHORT).show();
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
            }
        });
    }


    /* The above block is related to incoming and outgoing Activity creation end here*/

    public String getActivityType(){
        return activityType;
    }

    public String getCallStatus(){
        return callStatus;
    }

	/**
	 * Called by the fragments in their onCreate, so it returns whatever onCreate resolved, or null
	 * if the intent had no number.
	 */
	public Client getClientObject() {
		return mContact;
	}
	
	public void setClientObject(Client client) {
		  mContact = client;
	}

	public NonSwipeableViewPager getViewPagerObject() {
		return viewPager;
	}
}
