/*
 * Collects a caller's name, number, email and company on one page of the pager hosted by
 * NumberTagActivity, and saves them as a new Client. Afterwards it records a call activity and
 * moves the pager on to index 3. onAttach stores the host, onCreate then pulls the activity type,
 * call status, client and pager from it, and onCreateView builds the views and pre-fills them from
 * that client. Pressing Done runs fetchTeamsFromDb, then insertContactsDataInDB, then
 * callIncomingOutgoingActivity, either straight away when offline or from the server task's
 * callback when online. Cancel closes the host without saving anything.
 */
package com.rr.consultants.phonelistener;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Employee;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.NonSwipeableViewPager;
import com.rr.consultants.utils.PostDataInServer;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.util.List;

public class NumbertagScreenThreeFragment extends BaseFragment {
    private View rootView;
    private LinearLayout tagLogoLL;
    private ImageView logoImage;
    private NonSwipeableViewPager mViewpager;
    private EditText mNameEditText, mNumberEditText, mEmailEditText, mCompanyEditText;
    private TextView mTitleTextView, mDoneTextView, mCancelTextView;
    private LinearLayout mDoneLinearLayout, mCancelLinearLayout;
    private Client mContact;
    private Activity mActivity;
    private ActivityList activityListObj;
    private String activityType;
    private String activityStatus;


    public NumbertagScreenThreeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.numbertag_screen_three_fragment, container, false);
        // Views are built after onCreate has taken the client from the host, so the pre-fill
        // further down sees that client.
        intialiseViews();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mActivity is already set here because onAttach runs before onCreate. The casts require
        // the host to be a NumberTagActivity, or a ClassCastException is thrown.
        activityType = ((NumberTagActivity) mActivity).getActivityType();
        activityStatus = ((NumberTagActivity) mActivity).getCallStatus();
        mContact = ((NumberTagActivity) mActivity).getClientObject();
        mViewpager = ((NumberTagActivity) mActivity).getViewPagerObject();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    private void intialiseViews() {
        mNameEditText = (EditText) rootView.findViewById(R.id.et_name);
        mNameEditText.setTypeface(mFUbantu_R);
        mNumberEditText = (EditText) rootView.findViewById(R.id.et_number);
        mNumberEditText.setTypeface(mFUbantu_R);
        mEmailEditText = (EditText) rootView.findViewById(R.id.et_email);
        mEmailEditText.setTypeface(mFUbantu_R);
        mCompanyEditText = (EditText) rootView.findViewById(R.id.et_company);
        mCompanyEditText.setTypeface(mFUbantu_R);
        mTitleTextView = (TextView) rootView.findViewById(R.id.tv_title);
        mTitleTextView.setTypeface(mFUbantu_R);

        mDoneTextView = (TextView) rootView.findViewById(R.id.tv_done_title);
        mDoneTextView.setTypeface(mFUbantu_R);

        mCancelTextView = (TextView) rootView.findViewById(R.id.tv_notnow_title);
        mCancelTextView.setTypeface(mFUbantu_R);

        mDoneLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_done);
        mDoneLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only name and number are required. Email and company are stored even when empty,
                // as empty strings.
                if (mNameEditText.getText().toString().length() > 0 && mNumberEditText.getText().toString().length() > 0) {
                    // A host without a number gives no client: start one, saved as a client as screen two does.
                    if (mContact == null) {
                        mContact = new Client();
                        mContact.setClientSourceType(Client._SOURCE_TYPE_CLIENT);
                    }
                    mContact.setClientFirstName(mNameEditText.getText().toString());
                    mContact.setClientEmailID(mEmailEditText.getText().toString());
                    mContact.setClientOrganization(mCompanyEditText.getText().toString());
                    // The mode is set to ADD even when the client came from the host, so the
                    // record is always saved as new.
                    mContact.setClientMode("" + RRCConstants.entity_Mode.ADD);
                    // Longer numbers carry a country code that is stored separately
                    if (mNumberEditText.getText().toString().length() > 10) {
                        // A country code is stored only when the split returns more than one part,
                        // and the mobile number only when it returns exactly two. With any other
                        // result the mobile number keeps its earlier value. For example,
                        // "9876543210" is 10 characters long, so it skips this branch and is
                        // stored exactly as typed.
                        String[] strPhoneNo = Utils.separateCodeAndPhoneNo(mActivity, mNumberEditText.getText().toString());
                        if (!Utils.isEmpty(strPhoneNo) && strPhoneNo.length > 1) {
                            mContact.setMobileNoCountryCode(strPhoneNo[0]);
                        }
                        if (!Utils.isEmpty(strPhoneNo) && strPhoneNo.length == 2) {
                            mContact.setClientMobileNo(strPhoneNo[1]);
                        }
                    } else {
                        mContact.setClientMobileNo(mNumberEditText.getText().toString());
                    }
                    // A fresh random id replaces any id the host client had, and the row id is set
                    // to the same value.
                    mContact.setId("" + Utils.GetRandomNo());
                    mContact.setRowID("" + mContact.getId());
                    // The owner is the "username" value kept in shared preferences.
                    mContact.setOwners(SharedPreferencesManager.getInstance(mActivity.getApplicationContext())
                            .getValue("username"));

                    // Mutates and returns the same Client object, adding its teams before the
                    // insert.
                    mContact = fetchTeamsFromDb(mContact);

                    if (Utils.isNotEmpty(mActivity)) {
                        insertContactsDataInDB(mContact);
                    }

                    // Nothing in this fragment sets the phone-book flag, so a contact is only
                    // added when the host's client already carried "Y", compared
                    // case-insensitively.
                    if (Utils.isNotEmpty(mContact.getIsAddToPhoneBook()) && mContact.getIsAddToPhoneBook().equalsIgnoreCase("Y")) {
                        mUtils.addNewContactToPhoneBook(mActivity, mContact);
                    }
                } else {
                    Toast.makeText(mActivity, "Enter name and number", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mCancelLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_cancel);
        mCancelLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, so nothing typed on this page is saved.
                mActivity.finish();
            }
        });
        // All four fields are pre-filled only when the host supplied a client; otherwise they stay
        // blank.
        if (Utils.isNotEmpty(mContact)) {
            mNumberEditText.setText(mContact.getClientMobileNo());
        }
        if (Utils.isNotEmpty(mContact)) {
            mNameEditText.setText(mContact.getClientFirstName());
        }
        if (Utils.isNotEmpty(mContact)) {
            mCompanyEditText.setText(mContact.getClientOrganization());
        }
        if (Utils.isNotEmpty(mContact)) {
            mEmailEditText.setText(mContact.getClientEmailID());
        }

        tagLogoLL = (LinearLayout) rootView.findViewById(R.id.tagLogoLL);
        logoImage = (ImageView) rootView.findViewById(R.id.imageView2);

        tagLogoLL.setVisibility(View.VISIBLE);
        // The logo is chosen by comparing the app_name string resource with "RSquare", ignoring
        // case.
        if (getString(R.string.app_name).equalsIgnoreCase("RSquare")) {
            logoImage.setBackgroundResource(R.drawable.tag_logo);
        } else {
            logoImage.setBackgroundResource(R.drawable.logo);
        }
    }

    /*
     * Tags the client with the primary team of the stored employee.
     */
    private Client fetchTeamsFromDb(Client client) {
        IDao<Employee> empDao = new DatabaseDao<>(Employee.class, mActivity.getApplicationContext());
        String query = "select * from Employee";
        Parameters params = new Parameters(query, "employee");
        // Only the first Employee row is used, and its primary team is wrapped in '#' marks, so
        // team "T1" becomes "#T1#". If there are no rows, the client's teams are left unchanged.
        List<Employee> listEmp = empDao.select(params, null);
        if (listEmp != null && !listEmp.isEmpty()) {
            client.setTeams("#" + listEmp.get(0).getPrimaryTeam() + "#");
        }
        return client;
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void insertContactsDataInDB(Client mClient) {
        // The client is inserted locally before any network check, so the record exists even when
        // the device is offline.
        new DatabaseDao<>(Client.class, mActivity).insert(mClient, null);

        // When online, the activity record is created only from the completion callback of the
        // "Client" post task. When offline, it is created at once.
        if (NetworkStatus.getInstance(mActivity).isOnline()) {
            PostDataInServer aTask = new PostDataInServer(mActivity, "Client");
            aTask.setListener(new PostDataInServer.PostClientTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                }

                @Override
                public void onPostExecuteConcluded(Object result) {
                    // Both branches do the same thing, so the activity is created whether or not
                    // the result is "error". The cast assumes the task reports a String.
                    if (((String) result).equals("error")) {
                        callIncomingOutgoingActivity();
                    } else {
                        callIncomingOutgoingActivity();
                    }

                    /*
                     * Retrieving updated client from db.
                     */
                    IDao<Client> ClientDao = new DatabaseDao<>(Client.class, mActivity);
                    // This reload runs after callIncomingOutgoingActivity has started, so that
                    // call uses mContact as it was saved, not the reloaded row.
                    String mobileNo = mContact.getClientMobileNo();
                    // Single quotes are doubled so they cannot end the SQL literal early. For
                    // example, "12'3" becomes '12''3' in the query.
                    String safeMobileNo = mobileNo == null ? null : mobileNo.replace("'", "''");
                    String query = "select * from Client c where c.clientMobileNo ='"
                            + safeMobileNo + "'";
                    Parameters params = new Parameters(query, "client");
                    List<Client> listClient = ClientDao.select(params, null);
                    // The first client matching the number replaces mContact and is handed back to
                    // the host, so later pages see the stored version.
                    if (Utils.isNotEmpty(listClient) && listClient.size() > 0) {
                        mContact = listClient.get(0);
                        ((NumberTagActivity) mActivity).setClientObject(mContact);
                    }


                }
            });
            aTask.execute();
        } else {
            callIncomingOutgoingActivity();
        }
    }

    public void callIncomingOutgoingActivity() {
        // Each call builds a new activity object, so calling it twice records two activities.
        activityListObj = new ActivityList();

        activityListObj.setActivityType(activityType);

        // "Missed", ignoring case, maps to the cancelled status and any other non-empty status to
        // completed. A null or empty status leaves the status unset.
        if (Utils.isNotEmpty(activityStatus)) {
            if (Utils.isNotEmpty(activityStatus) && activityStatus.equalsIgnoreCase("Missed")) {
                activityListObj.setStatus(mActivity.getString(R.string.activity_filter_status_cancelled));//Cancelled
            } else {
                activityListObj.setStatus(mActivity.getString(R.string.activity_filter_status_completed));
            }
        }
        // The current time is formatted and then parsed back into a Date, so the start time keeps
        // whole-second precision.
        activityListObj.setStartDateTime(Utils.convertStringToDate(Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss")));

        // The client is looked up by mobile number. If nothing matches, the activity is saved
        // without a client.
        List<Client> contactObj = Utils.contactExistsInRSquare(mActivity, mContact.getClientMobileNo());
        if (Utils.isNotEmpty(contactObj)) {
            activityListObj.setClient(contactObj.get(0));
        }

        activityListObj.setActivityMode("" + RRCConstants.entity_Mode.ADD);

        // A random id is assigned only when the new object has none.
        if (Utils.isEmpty(activityListObj.getId())) {
            activityListObj.setId("" + Utils.GetRandomNo());
        }

        activityListObj.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());

        // Online, an analytics event is logged and the activity is posted to the server. Offline,
        // it is written locally through Utils.insertActivity instead.
        if (Utils.isNotEmpty(mActivity) && NetworkStatus.getInstance(mActivity).isOnline()) {
            Utils.FirebaseAnalyticsEvents("Add_Activity_in_DB", SharedPreferencesManager.getInstance(mActivity).getValue("username"), "Created activity-" + activityListObj.getId(), 1);
            PostDataInServer mCreateActivity = new PostDataInServer(mActivity, "Activity", activityListObj);

            mCreateActivity.setListener(new PostDataInServer.PostClientTaskListener() {

                @Override
                public void onPreExecuteConcluded() {
                    // The progress dialog is shown only while the host is still alive, which
                    // avoids showing it on a finishing activity.
                    if (mActivity != null && !mActivity.isFinishing()) {
                        ((RRCApplication) mActivity.getApplication()).show(mActivity, mActivity.getApplicationContext().getString(mActivity.getApplicationInfo().labelRes), "", false);
                    }
                }

                @Override
                public void onPostExecuteConcluded(Object response) {
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                    if (Utils.isNotEmpty(mViewpager)) {
                        // The pager moves to index 3, its fourth page, once the post finishes,
                        // whatever the response was.
                        mViewpager.setCurrentItem(3);
                    }
                }

            });
            mCreateActivity.execute();
        } else {
            // Offline, the pager is moved before the local insert runs, which is the reverse of
            // the online order.
            if (Utils.isNotEmpty(mViewpager)) {
                mViewpager.setCurrentItem(3);
            }
            Utils.insertActivity(activityListObj, mActivity);
        }
    }
}
