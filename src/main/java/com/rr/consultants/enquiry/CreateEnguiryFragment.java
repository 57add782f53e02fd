/*
 * Runs a three-step enquiry form in a pager that cannot be swiped, for both adding and editing an
 * enquiry. The step fragments push the shared Enquiry in through enquiryDataListener and send
 * their next and previous clicks here. Each forward move checks the current step with
 * validateStepOne, validateTwo or validateThree, then advances the static iCurrentPage and
 * repaints the step indicator with circularSelect. After step three passes, contacts may be added
 * to the phone book and the enquiry, with any new client or broker rows, is written to the local
 * database. postIfOnline then posts clients and afterwards posts or updates the enquiry, and
 * openLastScreen sets up the final buttons; onAttach builds the adapter that onCreateView's setup
 * installs.
 */
package com.rr.consultants.enquiry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.login.LoginActivity;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.property.PropertyListActivity_CTA;
import com.rr.consultants.share.RRShareHelperEnquiry;
import com.rr.consultants.syncmanager.SyncManagerActivity;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.NonSwipeableViewPager;
import com.rr.consultants.utils.PostDataInServer;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the wizard and serves as the listener for all three step fragments: it receives the
 * enquiry from step one and the next and previous actions from every step.
 */
public class CreateEnguiryFragment extends BaseFragment implements View.OnClickListener, CreateEnguiryStepOneFragment.EnquiryObjectListener, CreateEnguiryStepOneFragment.NextActionStepOne,
        CreateEnguiryStepTwoFragment.NextActionStepTwo, CreateEnguiryStepThreeFragment.NextActionStepThree {

    /**
     * Page counter shared by all instances because it is static, so initialiseViews resets it to
     * 0. Values 0 to 2 are the visible steps, and 3 marks the finished state after the final step
     * has been validated and saved.
     */
    private static int iCurrentPage = 0;

    private View view;
    private RelativeLayout rellayProgressIndicator;
    private NonSwipeableViewPager viewPager;
    private TabsPagerAdapter mAdapter;
    private TextView txtvwBar0, txtvwBar1, txtvwBar2;
    private Button btnNext, btnPrevious;
    private RelativeLayout rellayPrev;
    private AppCompatActivity mActivity;
    /**
     * mEnquirydata is the live object filled in by the step fragments. mEnquirydataFrmDB is the
     * same enquiry read back from the local table just before it is sent to the server.
     */
    private Enquiry mEnquirydata, mEnquirydataFrmDB;
    private LinearLayout linlayBottomButton;
    private Activity activity;
    private ProgressDialog prgrssDailog;
    private RRShareHelperEnquiry mHelper;
    /**
     * enquiry is the first element of the "enquiry" list passed in the intent extras. It is null
     * when the form is opened to add a new enquiry.
     */
    private Enquiry enquiry;
    /**
     * A non-empty list here is what switches the form into edit mode.
     */
    private List<Enquiry> _enquiryList = null;

    // Deciding whether we have to do edit or add enquiry
    private boolean enquiryEditAddStatus = false;
    /**
     * Time of the last Next click that was accepted, from SystemClock.elapsedRealtime, used to
     * drop double taps.
     */
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the intent extras, decides between edit and add mode, sets the action bar title, and
     * sets the inherited isMainDrawerLoaded flag from the host activity's contact row id. Any
     * exception is printed and swallowed, so a failure part-way keeps the values already set; for
     * example, an empty list makes get(0) throw, which leaves add mode and a null enquiry.
     */
    private void loadData() {
        try {
            Bundle bundleObject = getActivity().getIntent().getExtras();
            if (Utils.isNotEmpty(bundleObject)) {
                _enquiryList = bundleObject
                        .getParcelableArrayList("enquiry");
                enquiry = _enquiryList.get(0);
            }
            // Edit mode depends only on whether the extras carried a non-empty enquiry list.
            if (Utils.isNotEmpty(_enquiryList)) {
                enquiryEditAddStatus = true;
                mActivity.getSupportActionBar().setTitle("" + getString(R.string.enquiry_create_title_edit));
                mActivity.getSupportActionBar().setElevation(0);
            } else {
                enquiryEditAddStatus = false;
                mActivity.getSupportActionBar().setTitle("" + getString(R.string.enquiry_create_title));
                mActivity.getSupportActionBar().setElevation(0);
            }

            // Assumes the host is CreateEnquiryActivity. A different host throws
            // ClassCastException, which the catch below absorbs, and the flag then stays
            // unchanged.
            if (Utils.isNotEmpty(((CreateEnquiryActivity) getActivity()).getContactRowId())) {
                isMainDrawerLoaded = true;
            } else {
                isMainDrawerLoaded = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout holds the pager, the three step indicators and the bottom buttons.
        // initialiseViews reads all of them from this view.
        view = inflater.inflate(R.layout.create_enquiry_base_activity, container, false);

        initialiseViews();

        return view;
    }

    /************************************************************************************************************************************************************/
    /** Method to initialise the Create Enquiry Activity views */
    /************************************************************************************************************************************************************/
    void initialiseViews() {
        // Resets the static counter so a new form does not start on the page where an earlier
        // instance stopped.
        iCurrentPage = 0;

        viewPager = (NonSwipeableViewPager) view.findViewById(R.id.pager);
        rellayProgressIndicator = (RelativeLayout) view.findViewById(R.id.xrellayProgressIndicator);
        // mAdapter was already built in onAttach, which the fragment lifecycle runs before
        // onCreateView.
        viewPager.setAdapter(mAdapter);
        // With three pages, a limit of 2 keeps the other two step pages alive from any position,
        // so entered data survives moving between steps.
        viewPager.setOffscreenPageLimit(2);

        // The indicator fields are numbered from 0, while their view ids are numbered from 1.
        txtvwBar0 = (TextView) view.findViewById(R.id.xtxtvwBar1);
        txtvwBar0.setTypeface(mFontAwsome);
        txtvwBar0.setOnClickListener(this);

        txtvwBar1 = (TextView) view.findViewById(R.id.xtxtvwBar2);
        txtvwBar1.setTypeface(mFontAwsome);
        txtvwBar1.setOnClickListener(this);

        txtvwBar2 = (TextView) view.findViewById(R.id.xtxtvwBar3);
        txtvwBar2.setTypeface(mFontAwsome);
        txtvwBar2.setOnClickListener(this);

        rellayPrev = (RelativeLayout) view.findViewById(R.id.xrellayPrev);

        // The field btnNext takes the view with id xbtn_PP_Previous and btnPrevious takes
        // xbtn_PP_Next. The click handlers below are attached by field, not by id.
        btnNext = (Button) view.findViewById(R.id.xbtn_PP_Previous);
        btnPrevious = (Button) view.findViewById(R.id.xbtn_PP_Next);
        linlayBottomButton = (LinearLayout) view.findViewById(R.id.xlinlayBottomButton);

        btnNext.setTypeface(mFUbantu_R);
        btnPrevious.setTypeface(mFUbantu_R);

        // Paints the indicator for page 0: step 1 in blue, steps 2 and 3 in the plain style.
        circularSelect();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce of 1000 ms, applied only to Next. If the last accepted click was at
                // 5000 ms, a click at 5600 is ignored and one at 6100 goes through.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                btnNextAction();
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The "Share" tag is set only by openLastScreen, after a successful edit when
                    // sharing is enabled. Otherwise this button steps back one page.
                    if (Utils.isNotEmpty(new Object[]{btnPrevious.getTag()}) && btnPrevious.getTag().equals("Share")) {
                        shareAction(mEnquirydata);
                    } else {
                        // Steps back by lowering the shared counter and then moving the pager, so
                        // the counter and the visible page stay in step.
                        iCurrentPage = iCurrentPage - 1;

                        viewPager.setCurrentItem(iCurrentPage < 0 ? mAdapter.getCount() : iCurrentPage);

                        circularSelect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Acts according to btnNext's tag. "Sync" opens the sync manager, "FindMatchingProperty" opens
     * the property list for this enquiry, and any other tag, or none, moves the wizard forward.
     * The first two finish this activity so the user cannot return to a completed form.
     */
    private void btnNextAction() {

        if (Utils.isNotEmpty(btnNext.getTag()) && btnNext.getTag().equals("Sync")) {
            Intent myIntent = new Intent(getActivity(), SyncManagerActivity.class);
            // Marks "Drawer" as where the sync screen returns, because this activity is finished
            // straight after.
            myIntent.putExtra(SyncManagerActivity.BACK_STACK_ACTIVITY, "Drawer");
            getActivity().startActivity(myIntent);
            getActivity().finish();
        } else if (Utils.isNotEmpty(btnNext.getTag()) && btnNext.getTag().equals("FindMatchingProperty")) {
            Intent intent = new Intent(getActivity(), PropertyListActivity_CTA.class);
            ArrayList<Enquiry> arrEnquiry = new ArrayList<Enquiry>();
            arrEnquiry.add(mEnquirydata);
            // The property list receives a one-element list under the same "enquiry" key that
            // loadData reads.
            intent.putParcelableArrayListExtra("enquiry", arrEnquiry);
            startActivity(intent);
            getActivity().finish();
        } else {
            // First pass: the page the pager actually shows picks the validator, and the counter
            // moves to the next page only when it passes. For example, on page 0 with a valid step
            // one, iCurrentPage becomes 1. A failed check shows its toast and leaves the counter
            // unchanged.
            int pos = viewPager.getCurrentItem();

            if (pos == 0) {
                if (mEnquirydata != null && validateStepOne()) {
                    iCurrentPage = 1;
                }
            } else if (pos == 1) {
                if (mEnquirydata != null && validateTwo()) {
                    iCurrentPage = 2;
                }
            } else if (pos == 2) {
                if (mEnquirydata != null && validateThree()) {
                    iCurrentPage = 3;
                }
            }

            // Second pass: acts on the new counter and validates again before moving the pager.
            // Value 3 means all steps passed and the enquiry is saved instead of paging.
            if (iCurrentPage == 1 && mEnquirydata != null && validateStepOne()) {
                viewPager.setCurrentItem(iCurrentPage);
                new CreateEnguiryStepTwoFragment(mEnquirydata, enquiryEditAddStatus, CreateEnguiryFragment.this);
                circularSelect();
            } else if (iCurrentPage == 2 && mEnquirydata != null && validateTwo()) {
                new CreateEnguiryStepThreeFragment(mEnquirydata, enquiryEditAddStatus, CreateEnguiryFragment.this);
                viewPager.setCurrentItem(iCurrentPage);
                circularSelect();
            } else if (iCurrentPage == 3 && mEnquirydata != null && validateThree()) {
                // Phone book entries are added before saving, because saving moves client and
                // broker details into separate rows and clears the inline fields that
                // addToPhoneBook reads.
                addToPhoneBook();
                // A non-empty tag other than "AlreadyPosted" is what lets saveEnquiry_to_SQLITE
                // run.
                btnNext.setTag("FirstPosting");
                saveEnquiry_to_SQLITE();
            }
        }
    }

    /**
     * Wraps the single enquiry in a list, as RRShareHelperEnquiry takes a list, then starts the
     * share.
     */
    private void shareAction(Enquiry mEnquirydata) {

        ArrayList<Enquiry> arrEnquiry = new ArrayList<Enquiry>();
        arrEnquiry.add(mEnquirydata);

        mHelper = new RRShareHelperEnquiry(mActivity, "Share", "Body", arrEnquiry);
        mHelper.share();
    }

    /**
     * Ends the save flow. It closes the application-level progress dialog and shows the final
     * state. bDB true means the enquiry is only stored locally (offline, client post failed, or
     * server error), so the buttons stay as circularSelect left them: "Sync" in edit mode. bDB
     * false means the server accepted it: edit mode then shows Matching Property and optionally
     * Share, and add mode hides Next.
     */
    void openLastScreen(boolean bDB) {

        ((RRCApplication) getActivity().getApplication()).dismiss();

        viewPager.setCurrentItem(iCurrentPage);

        circularSelect();

        if (!bDB) {
            if (enquiryEditAddStatus) {
                rellayPrev.setVisibility(View.VISIBLE);
                // Replaces the "Sync" tag that circularSelect set for page 3, so after a
                // successful edit Next opens matching properties instead of syncing.
                btnNext.setTag("FindMatchingProperty");
                btnNext.setVisibility(View.VISIBLE);
                btnNext.setText("Matching Property");

                // The static flag on EnquiryContarinerFragment decides whether the second button
                // becomes Share or is hidden.
                if (EnquiryContarinerFragment.isShareExternal) {
                    btnPrevious.setTag("Share");
                    btnPrevious.setVisibility(View.VISIBLE);
                    btnPrevious.setText("Share");
                } else {
                    btnPrevious.setVisibility(View.GONE);
                }
            } else {
                btnNext.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called on back button is pressed
     * - Retun TRUE if backbutton is handled by Fragment explicitly
     * - Else return FALSE
     */
    @Override
    public boolean onBackPressed() {
        // On page 0 back opens an exit dialog. Once the enquiry is saved (page 3 or above) it
        // returns false, so the host handles back. On pages 1 and 2 it steps back one page and
        // returns true.
        boolean back = true;

        if (iCurrentPage == 0) {
            showExitDialog(getActivity(), "" + getString(R.string.app_name), R.string.pp_exit_msg_withoutSaving);
        } else if (iCurrentPage >= 3) {
            back = false;
        } else {
            iCurrentPage--;
            viewPager.setCurrentItem(iCurrentPage < 0 ? mAdapter.getCount() : iCurrentPage);
            circularSelect();
        }

        return back;
    }

    @Override
    public void onAttach(Activity activity) {
        // Runs before onCreateView. mActivity and the edit mode must be set here, because the
        // adapter choice below and initialiseViews depend on them.
        super.onAttach(activity);

        mActivity = (AppCompatActivity) activity;
        loadData();

        // In add mode the adapter gets no enquiry. In edit mode it gets the first enquiry from the
        // extras so the steps can be pre-filled. This fragment is passed once for each step's
        // listener.
        if (!enquiryEditAddStatus) {
            mAdapter = new TabsPagerAdapter(getActivity().getSupportFragmentManager(), this,
                                            CreateEnguiryFragment.this, CreateEnguiryFragment.this, CreateEnguiryFragment.this);
        } else {
            mAdapter = new TabsPagerAdapter(getActivity().getSupportFragmentManager(), this,
                    _enquiryList.get(0), CreateEnguiryFragment.this, CreateEnguiryFragment.this, CreateEnguiryFragment.this);
        }
    }

    /************************************************************************************************************************************************************/
    /** Method to set the color on the baselayout indicators */
    /************************************************************************************************************************************************************/
    void circularSelect() {

        // Repaints the three indicators from the counter. Finished steps get a green tick, the
        // current one is blue, and later ones are plain. The page 1 and page 2 states also re-run
        // the earlier step's validator, so a failure there shows its toast and leaves the
        // indicator as it was.
        if (iCurrentPage == 2 && validateTwo()) {
            txtvwBar0.setBackgroundResource(R.drawable.text_circular_bg_green);
            txtvwBar0.setTextColor(getResources().getColor(R.color.greenColor));
            txtvwBar0.setText(getString(R.string.pp_tick));
            txtvwBar1.setBackgroundResource(R.drawable.text_circular_bg_green);
            txtvwBar1.setTextColor(getResources().getColor(R.color.greenColor));
            txtvwBar1.setText(getString(R.string.pp_tick));
            txtvwBar2.setBackgroundResource(R.drawable.text_circular_bg_blue);
            txtvwBar2.setTextColor(getResources().getColor(android.R.color.darker_gray));
            txtvwBar2.setText("3");
        } else if (iCurrentPage == 1 && mEnquirydata != null && validateStepOne()) {
            txtvwBar0.setBackgroundResource(R.drawable.text_circular_bg_green);
            txtvwBar0.setTextColor(getResources().getColor(R.color.greenColor));
            txtvwBar0.setText(getString(R.string.pp_tick));
            txtvwBar1.setBackgroundResource(R.drawable.text_circular_bg_blue);
            txtvwBar1.setTextColor(getResources().getColor(R.color.clr_gray));
            txtvwBar1.setText("2");
            txtvwBar2.setBackgroundResource(R.drawable.text_circular_bg);
            txtvwBar2.setTextColor(getResources().getColor(R.color.clr_gray));
            txtvwBar2.setText("3");
        } else if (iCurrentPage == 0) {
            txtvwBar0.setBackgroundResource(R.drawable.text_circular_bg_blue);
            txtvwBar0.setTextColor(getResources().getColor(R.color.clr_gray));
            txtvwBar0.setText("1");
            txtvwBar1.setBackgroundResource(R.drawable.text_circular_bg);
            txtvwBar1.setTextColor(getResources().getColor(R.color.clr_gray));
            txtvwBar1.setText("2");
            txtvwBar2.setBackgroundResource(R.drawable.text_circular_bg);
            txtvwBar2.setTextColor(getResources().getColor(R.color.clr_gray));
            txtvwBar2.setText("3");
        } else if (iCurrentPage == 3) {
            rellayProgressIndicator.setVisibility(View.GONE);
            rellayPrev.setVisibility(View.GONE);
            btnPrevious.setVisibility(View.GONE);
            rellayPrev.setVisibility(View.GONE);

            if (enquiryEditAddStatus) {
                btnNext.setText("" + getString(R.string.pp_sync_label));
                btnNext.setTag("Sync");
                btnNext.setVisibility(View.VISIBLE);
                btnNext.setText("" + getString(R.string.pp_sync_label));
            } else {
                btnNext.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {

    }


    private void postData() {

        if (NetworkStatus.getInstance(getActivity()).isOnline()) {

            IDao<Enquiry> enquiryDao = new RemoteDao<>(Enquiry.class, getActivity().getApplicationContext());
            ((RemoteDao<Enquiry>) enquiryDao).setInsertSet("enquiriesJson");

            ((RRCApplication) getActivity().getApplication()).show(getActivity(),
                    getActivity().getString(getActivity().getApplicationInfo().labelRes), "Posting enquires....please wait");

            List<Enquiry> enquiryList = new ArrayList<>();
            enquiryList.add(mEnquirydata);

            if (!enquiryEditAddStatus) {

                ((RemoteDao<Enquiry>) enquiryDao).setInsertKey("postEnquiry");

                enquiryDao.insert(enquiryList, new RemoteServiceCallback() {

                    @Override

                    public void error(Throwable apiResp) {
                        ((RRCApplication) getActivity().getApplication()).dismiss();
                        if (apiResp.getLocalizedMessage() != null
                                && apiResp.getLocalizedMessage().equalsIgnoreCase("Timeout")) {
                            Toast.makeText(mActivity,
                                    "Operation timed out. Enquiry saved successfully in the application. It will be posted after some time",
                                    Toast.LENGTH_SHORT).show();
                        } else if (apiResp.getLocalizedMessage() != null) {
                        }
                        if (Utils.isNotEmpty(apiResp) && "Authentication failed".equalsIgnoreCase(apiResp.getLocalizedMessage())) {
                            Toast.makeText(getActivity(), "Authentication failed", Toast.LENGTH_LONG).show();
                            getActivity().finish();
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                        } else {
                            saveEnquiry_to_SQLITE();
                        }
                    }


                    @Override
                    public void callback(Object response) {

                        Log.i("ResponseReceived", "" + response);

                        ((RRCApplication) getActivity().getApplication()).dismiss();

                        try {
                            JSONObject ojb = new JSONObject(response.toString());
                            JSONArray enquiryRelatedArray = ojb.getJSONArray("createdEnquiryRIDs");
                            String enquiryId = enquiryRelatedArray.getString(0);

                            Utils.FirebaseAnalyticsEvents("Post_Enquiry_in_DB",
                                    SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"), "Posted enquiry-" + enquiryId, 1);

                            Toast.makeText(getActivity(), "Enquiry posted successfully", Toast.LENGTH_SHORT).show();
                            Intent data = new Intent();
                            data.putExtra(EnquiryFilterDataProvider.FILTER_KEY, "");
                            getActivity().setResult(Activity.RESULT_FIRST_USER, data);
                            getActivity().finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
            } else {


                ((RemoteDao<Enquiry>) enquiryDao).setInsertKey("updateEnquiry");
                enquiryDao.insert(enquiryList, new RemoteServiceCallback() {

                    @Override
                    public void error(Throwable apiResp) {

                        if (apiResp.getLocalizedMessage() != null
                                && apiResp.getLocalizedMessage().equalsIgnoreCase("Timeout")) {
                            Toast.makeText(mActivity,
                                    "Operation timed out. Enquiry saved successfully in the application. It will be posted after some time",
                                    Toast.LENGTH_SHORT).show();
                        } else if (apiResp.getLocalizedMessage() != null) {
                            Toast.makeText(getActivity(), "" + apiResp.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        } else if (Utils.isNotEmpty(apiResp.getLocalizedMessage())
                                && apiResp.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                            Utils.deleteDataAndLogout(getActivity());
                        }
                        saveEnquiry_to_SQLITE();
                    }


                    @Override
                    public void callback(Object response) {

                        Log.i("ResponseReceived", "" + response);

                        try {
                            String responseString = "";
                            JSONObject ojb = new JSONObject(response.toString());
                            responseString = ojb.getString("updatedEnquiryRIDs");
                            if (responseString != null) {
                                Intent data = new Intent();
                                data.putExtra(EnquiryFilterDataProvider.FILTER_KEY, "");
                                getActivity().setResult(Activity.RESULT_FIRST_USER, data);
                                getActivity().finish();
                                Toast.makeText(getActivity(), "Enquiry edited successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                getActivity().finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } else {
            saveEnquiry_to_SQLITE();
        }
    }


    /************************************************************************************************************************************************************/
    /** Method to insert the enquiry object into the database */
    /************************************************************************************************************************************************************/
    private void saveEnquiry_to_SQLITE() {

        if ((Utils.isNotEmpty(btnNext.getTag()) && !btnNext.getTag().toString().equalsIgnoreCase("AlreadyPosted"))) {

            btnNext.setTag("AlreadyPosted");

            // In edit mode, a record still marked ADD has not reached the server yet, so it keeps
            // ADD and is posted as new. Any other record becomes EDIT.
            if (enquiryEditAddStatus) {
                if (!mEnquirydata.getEnquiryMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                    mEnquirydata.setEnquiryMode("" + RRCConstants.entity_Mode.EDIT);
                }
                Utils.FirebaseAnalyticsEvents("Post_Enquiry_in_DB",
                        SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"), "Post Enquiry-" + mEnquirydata.getId(), 1);
            } else {
                // A new enquiry is always ADD and gets a random local id if it has none. That id
                // is replaced by the server id after a successful post.
                mEnquirydata.setEnquiryMode("" + RRCConstants.entity_Mode.ADD);

                if (Utils.isEmpty(mEnquirydata.getId())) {
                    mEnquirydata.setId("" + Utils.GetRandomNo());
                }

                Utils.FirebaseAnalyticsEvents("Edit_Enquiry_in_DB",
                        SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"), "Edit Enquiry-" + mEnquirydata.getId(), 1);
            }

            // Stamps the modification time before any client, broker or enquiry row is written.
            mEnquirydata.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());

            // Any one of name, mobile or email counts as client details. A client without a row id
            // gets a random one here, and insertClientInDB then writes the Client row and clears
            // the inline client fields on the enquiry.
            if (Utils.isNotEmpty(mEnquirydata.getClientName())
                    || Utils.isNotEmpty(mEnquirydata.getClientMobile())
                    || Utils.isNotEmpty(mEnquirydata.getClientEmail())) {

                if (Utils.isEmpty(mEnquirydata.getClientRowID())) {
                    mEnquirydata.setClientRowID("" + Utils.GetRandomNo());
                    insertClientInDB();
                }
            }

            // Same rule for the broker: it gets a new row id and its own Client row, with source
            // type "Broker".
            if (Utils.isNotEmpty(mEnquirydata.getBrokerName())
                    || Utils.isNotEmpty(mEnquirydata.getBrokerMobile())
                    || Utils.isNotEmpty(mEnquirydata.getBrokerEmail())) {

                if (Utils.isEmpty(mEnquirydata.getBrokerRowID())) {
                    mEnquirydata.setBrokerRowID("" + Utils.GetRandomNo());
                    insertBrokerInDB();
                }
            }

            IDao<Enquiry> enquiryDao = new DatabaseDao<>(Enquiry.class, getActivity().getApplicationContext());

            // The local insert happens before any network work, so the enquiry is kept even if
            // posting fails or the device is offline.
            enquiryDao.insert(mEnquirydata, null);
            postIfOnline();
        }
    }

    /**
     * When online, clients are posted first through PostDataInServer with type "Client", and the
     * enquiry is posted only if that task's result is not the string "error". When offline, or on
     * "error", the flow ends with openLastScreen(true) and the enquiry stays in the local table
     * with its mode set.
     */
    void postIfOnline() {

        if (NetworkStatus.getInstance(getActivity()).isOnline()) {
            PostDataInServer aTask = new PostDataInServer(getActivity(), "Client");
            aTask.setListener(new PostDataInServer.PostClientTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    ((RRCApplication) getActivity().getApplication())
                            .show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "", false);
                }

                @Override
                public void onPostExecuteConcluded(Object result) {
                    // The result is cast to String, so the task must report a String. Any other
                    // type would throw ClassCastException here.
                    if (!((String) result).equals("error")) {
                        postDataEnquiry();
                    } else {
                        openLastScreen(true);
                    }
                }
            });
            aTask.execute();
        } else {
            openLastScreen(true);
        }


    }

    /**
     * Reads the saved enquiry back from the local table by id and sends it to the server. Mode ADD
     * uses insert key "postEnquiry", and any other mode uses "updateEnquiry". Both paths use the
     * "enquiriesJson" insert set.
     */
    private void postDataEnquiry() {

        IDao<Enquiry> enquiryDao1 = new DatabaseDao<Enquiry>(Enquiry.class, getActivity());
        // sqlEscapeString quotes the id and escapes single quotes, so an id like 12345 becomes
        // '12345' in the query.
        String query = "select * from Enquiry e where e.id=" + DatabaseUtils.sqlEscapeString(String.valueOf(mEnquirydata.getId()));
        Parameters params = new Parameters(query, "enquiry");
        List<Enquiry> listEnquiry = enquiryDao1.select(params, null);

        if (Utils.isNotEmpty(listEnquiry) && listEnquiry.size() > 0) {
            mEnquirydataFrmDB = new Enquiry();
            mEnquirydataFrmDB = listEnquiry.get(0);
            // Internal comments are copied from the in-memory enquiry onto the row read back, and
            // null becomes "".
            mEnquirydataFrmDB.setInternalComments(mEnquirydata.getInternalComments() != null ? mEnquirydata.getInternalComments() : "");

        }
        IDao<Enquiry> enquiryDao = new RemoteDao<>(Enquiry.class, getActivity().getApplicationContext());
        ((RemoteDao<Enquiry>) enquiryDao).setInsertSet("enquiriesJson");

        List<Enquiry> enquiryList = new ArrayList<>();
        enquiryList.add(mEnquirydataFrmDB);

        if (mEnquirydataFrmDB.getEnquiryMode().equals(RRCConstants.entity_Mode.ADD.name())) {

            ((RemoteDao<Enquiry>) enquiryDao).setInsertKey("postEnquiry");

            enquiryDao.insert(enquiryList, new RemoteServiceCallback() {

                @Override

                public void error(Throwable apiResp) {
                    ((RRCApplication) getActivity().getApplication()).dismiss();

                    if (apiResp.getLocalizedMessage() != null
                            && apiResp.getLocalizedMessage().equalsIgnoreCase("Timeout")) {
                        Toast.makeText(mActivity,
                                "Operation timed out. Enquiry saved successfully in the application. It will be posted after some time",
                                Toast.LENGTH_SHORT).show();
                    } else if (apiResp.getLocalizedMessage() != null) {
                        Toast.makeText(getActivity(), "" + apiResp.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }

                    if (Utils.isNotEmpty(apiResp) && "Authentication failed".equalsIgnoreCase(apiResp.getLocalizedMessage())) {
                        Toast.makeText(getActivity(), "Authentication failed", Toast.LENGTH_LONG).show();
                        getActivity().finish();
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        startActivity(i);
                    } else {
                        openLastScreen(true);
                    }
                }


                @Override
                public void callback(Object response) {

                    Log.i("ResponseReceived", "" + response);

                    try {
                        // The server id is the first element of createdEnquiryRIDs. For example
                        // {"createdEnquiryRIDs":["E1"]} gives "E1". A response without that array
                        // throws JSONException, which ends the flow as local-only.
                        JSONObject ojb = new JSONObject(response.toString());
                        JSONArray enquiryRelatedArray = ojb.getJSONArray("createdEnquiryRIDs");


                        String enquiryId = enquiryRelatedArray.getString(0);
                        // An empty mode marks the enquiry as posted. The server id becomes both
                        // row id and id on the copy that was sent.
                        mEnquirydataFrmDB.setEnquiryMode("");
                        mEnquirydataFrmDB.setRowID(enquiryId);
                        mEnquirydataFrmDB.setId(enquiryId);
                        //update enquiryMode new to empty in database
                        mEnquirydata.setEnquiryMode("");
                        mEnquirydata.setRowID(enquiryId);
                        // Removes the local row under the old random id and switches the in-memory
                        // id to the server id.
                        updatedEnquiryinDatabase(mEnquirydata);

                        Utils.FirebaseAnalyticsEvents("Post_Enquiry_in_Server",
                                SharedPreferencesManager.getInstance(getActivity()).getValue("username"), "Post Enquiry-" + mEnquirydata.getRowID(), 1);

                        openLastScreen(false);

                    } catch (JSONException e) {
                        openLastScreen(true);
                        e.printStackTrace();
                    }

                }
            });
        } else {

            ((RemoteDao<Enquiry>) enquiryDao).setInsertKey("updateEnquiry");
            enquiryDao.insert(enquiryList, new RemoteServiceCallback() {

                @Override
                public void error(Throwable apiResp) {
                    ((RRCApplication) getActivity().getApplication()).dismiss();

                    if (apiResp.getLocalizedMessage() != null
                            && apiResp.getLocalizedMessage().equalsIgnoreCase("Timeout")) {
                        Toast.makeText(mActivity,
                                "Operation timed out. Enquiry saved successfully in the application. It will be posted after some time",
                                Toast.LENGTH_SHORT).show();
                    } else if (apiResp.getLocalizedMessage() != null) {
                        Toast.makeText(getActivity(), "" + apiResp.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                    if (Utils.isNotEmpty(apiResp) && "Authentication failed".equalsIgnoreCase(apiResp.getLocalizedMessage())) {
                        Toast.makeText(getActivity(), "Authentication failed", Toast.LENGTH_LONG).show();
                        getActivity().finish();
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        startActivity(i);
                    } else {
                        openLastScreen(true);
                    }
                }


                @Override
                public void callback(Object response) {

                    Log.i("ResponseReceived", "" + response);
                    try {
                        // The update path only checks that the response parses as a JSON object.
                        // The content is not read.
                        new JSONObject(response.toString());

                        mEnquirydata.setEnquiryMode("");
                        updatedEnquiryinDatabase(mEnquirydata);

                        Utils.FirebaseAnalyticsEvents("Edit_Enquiry_in_Server",
                                SharedPreferencesManager.getInstance(getActivity()).getValue("username"), "Edit. Enquiry-" + mEnquirydata.getRowID(), 1);

                        openLastScreen(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The delete must use the current local id before that id is overwritten with the row id. For
     * example, id "12345" and rowID "E1" delete the row with id '12345', and the object then
     * carries id "E1".
     */
    private void updatedEnquiryinDatabase(Enquiry enquiry) {

        IDao<Enquiry> empDaoEnquiry = new DatabaseDao<>(Enquiry.class, getActivity());
        empDaoEnquiry.delete("delete from enquiry where id = " + DatabaseUtils.sqlEscapeString(String.valueOf(enquiry.getId())), null);
        enquiry.setId(enquiry.getRowID());

    }

    /**
     * Writes the enquiry's inline client details as a separate Client row, using the row id
     * already assigned by saveEnquiry_to_SQLITE as both id and row id. The name splits on single
     * spaces: "First Middle Last" gives first name "First" and last name " Middle Last" (with a
     * leading space), and a one-word name leaves the last name "".
     */
    void insertClientInDB() {
        if (Utils.isNotEmpty(mEnquirydata.getClientName())) {
            Client client = new Client();
            client.setId(mEnquirydata.getClientRowID());
            client.setRowID(mEnquirydata.getClientRowID());

            String[] name = mEnquirydata.getClientName().split(" ");
            String firstName = "";
            String lastName = "";

            try {
                firstName = name[0];
            } catch (Exception e) {
            }
            try {
                for (int i = 1; i < name.length; i++) {
                    lastName = lastName + " " + name[i];
                }
            } catch (Exception e) {
            }

            client.setClientFirstName(firstName);
            client.setClientLastName(lastName);
            client.setClientOrganization(mEnquirydata.getClientOrganization());
            client.setClientMobileNo(mEnquirydata.getClientMobile());
            client.setMobileNoCountryCode(mEnquirydata.getClientMobileCountryCode());
            client.setClientEmailID(mEnquirydata.getClientEmail());
            // Clients entered on an enquiry are stored with source type "Directs", mode ADD, and
            // the logged-in username as owner.
            client.setClientSourceType("Directs");
            client.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
            client.setClientMode("" + RRCConstants.entity_Mode.ADD);
            client.setOwners(SharedPreferencesManager.getInstance(getActivity().getApplicationContext()).getValue("username"));

            client = fetchTeamsFromDb(client);
            new DatabaseDao<Client>(Client.class, getActivity().getApplicationContext()).insert(client, null);
        }

        // These fields are cleared even when the name is empty and no row was inserted. Afterwards
        // the enquiry refers to the client only through its row id.
        mEnquirydata.setClientName("");
        mEnquirydata.setClientMobile("");
        mEnquirydata.setClientMobileCountryCode("");
        mEnquirydata.setClientEmail("");
    }

    /**
     * Reads every Employee row and gives the client the first row's primary team wrapped in
     * hashes, so a primary team of T1 becomes "#T1#". An empty table leaves the client's teams
     * unchanged.
     */
    private Client fetchTeamsFromDb(Client client) {
        // Fetch the employee table and assign the primary team a team to the client (Lead)
        IDao<Employee> empDao = new DatabaseDao<Employee>(Employee.class, mActivity.getApplicationContext());
        String query = "select * from Employee";
        Parameters params = new Parameters(query, "employee");
        List<Employee> listEmp = empDao.select(params, null);

        if (listEmp != null && !listEmp.isEmpty()) {
            client.setTeams("#" + listEmp.get(0).getPrimaryTeam() + "#");

        }
        return client;
    }

    /**
     * Same as insertClientInDB, but only the second word becomes the last name. "First Middle
     * Last" gives "First" and "Middle", a one-word name leaves the last name "" through the caught
     * index error, and the row gets source type "Broker".
     */
    void insertBrokerInDB() {
        if (Utils.isNotEmpty(mEnquirydata.getBrokerName())) {
            Client client = new Client();
            client.setId(mEnquirydata.getBrokerRowID());
            client.setRowID(mEnquirydata.getBrokerRowID());

            String[] name = mEnquirydata.getBrokerName().split(" ");
            String firstName = "";
            String lastName = "";

            try {
                firstName = name[0];
            } catch (Exception e) {
            }
            try {
                lastName = name[1];
            } catch (Exception e) {
            }

            client.setClientFirstName(firstName);
            client.setClientLastName(lastName);
            client.setClientOrganization(mEnquirydata.getBrokerOrganization());
            client.setClientMobileNo(mEnquirydata.getBrokerMobile());
            client.setMobileNoCountryCode(mEnquirydata.getBrokerMobileCountryCode());
            client.setClientEmailID(mEnquirydata.getBrokerEmail());
            client.setClientSourceType("Broker");
            client.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
            client.setClientMode("" + RRCConstants.entity_Mode.ADD);
            client.setOwners(SharedPreferencesManager.getInstance(getActivity().getApplicationContext()).getValue("username"));

            client = fetchTeamsFromDb(client);
            new DatabaseDao<Client>(Client.class, getActivity().getApplicationContext()).insert(client, null);
        }

        // Clears the inline broker fields once the broker exists as its own row, or when no name
        // was given.
        mEnquirydata.setBrokerName("");
        mEnquirydata.setBrokerMobile("");
        mEnquirydata.setBrokerMobileCountryCode("");
        mEnquirydata.setBrokerEmail("");


    }

    /************************************************************************************************************************************************************/
    /** Method to show the Progress Dialog */
    /************************************************************************************************************************************************************/
    void showProgressDialog(Context cntxt, String strMsg) {
        // Stored in prgrssDailog so hideProgressDialog can dismiss it. It cannot be cancelled by
        // back or by touching outside, so only hideProgressDialog closes it.
        prgrssDailog = new ProgressDialog(cntxt);
        prgrssDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        prgrssDailog.setMessage(strMsg);
        prgrssDailog.setCanceledOnTouchOutside(false);
        prgrssDailog.setCancelable(false);
        prgrssDailog.show();
    }

    /************************************************************************************************************************************************************/
    /** Method to hide the Progress Dialog */
    /************************************************************************************************************************************************************/
    void hideProgressDialog() {
        // Safe to call before any dialog was shown, since a null dialog is skipped.
        if (prgrssDailog != null)
            prgrssDailog.dismiss();
    }

    /**
     * Step three needs only the drip subscription interval. An empty value shows a toast and
     * blocks the move to the final state.
     */
    private boolean validateThree() {
        boolean valdatied = true;

        if (Utils.isEmpty(mEnquirydata.getSubscribeToDripAfter())) {
            Toast.makeText(mActivity, "Please Select No of days", Toast.LENGTH_SHORT).show();
            valdatied = false;
        }
        return valdatied;
    }

    /**
     * Checks rules in order and stops at the first failure, showing one toast. Either a client or
     * a broker name is required, plus at least one assignee. Contact rules apply only to a new
     * party (no row id yet): it needs a mobile or an email, a mobile needs a country code and must
     * pass validatePhoneNumber, and an email must be well formed. For example, a client name with
     * mobile but no country code stops at "Please enter Country Code".
     */
    private boolean validateTwo() {

        boolean valid = false;

        if (Utils.isEmpty(mEnquirydata.getClientName()) && Utils.isEmpty(mEnquirydata.getBrokerName())) {
            Toast.makeText(getActivity(), "Please enter either Client / Agent details", Toast.LENGTH_SHORT).show();
        } else if (Utils.isEmpty(mEnquirydata.getOwners())) {
            Toast.makeText(getActivity(), "Please enter atleast one assignee", Toast.LENGTH_SHORT).show();
        } else {
            // Clients picked from existing records already have a row id, so their contact details
            // are not re-checked.
            if (Utils.isEmpty(mEnquirydata.getClientRowID()) && Utils.isNotEmpty(mEnquirydata.getClientName())) {

                if (Utils.isEmpty(mEnquirydata.getClientMobile()) && Utils.isEmpty(mEnquirydata.getClientEmail())) {
                    Toast.makeText(getActivity(), "Please enter either Phone No. / Email Id of Client", Toast.LENGTH_SHORT).show();
                    return valid;
                } else if (Utils.isEmpty(mEnquirydata.getClientRowID()) && !Utils.isEmpty(mEnquirydata.getClientMobile()) && Utils.isNotEmpty(mEnquirydata.getClientMobileCountryCode()) &&
                        (!Utils.validatePhoneNumber(mEnquirydata.getClientMobileCountryCode().toString(), mEnquirydata.getClientMobile()))) {
                    Toast.makeText(getActivity(), "Please enter valid Phone No.", Toast.LENGTH_SHORT).show();
                    return valid;
                } else if (Utils.isEmpty(mEnquirydata.getClientRowID()) && Utils.isEmpty(mEnquirydata.getClientMobileCountryCode()) && Utils.isNotEmpty(mEnquirydata.getClientMobile())) {
                    Toast.makeText(getActivity(), "Please enter Country Code", Toast.LENGTH_SHORT).show();
                    return valid;
                } else if (Utils.isEmpty(mEnquirydata.getClientRowID()) && !Utils.isEmpty(mEnquirydata.getClientEmail()) &&
                        (!Utils.isEmailValid(mEnquirydata.getClientEmail()))) {
                    Toast.makeText(getActivity(), "Please enter valid Email Id", Toast.LENGTH_SHORT).show();
                    return valid;
                }
            }

            // The broker block runs whether or not a client was entered, so both parties must pass
            // when both are new.
            if (Utils.isNotEmpty(mEnquirydata.getBrokerName()) && Utils.isEmpty(mEnquirydata.getBrokerRowID())) {

                if (Utils.isEmpty(mEnquirydata.getBrokerMobile()) && Utils.isEmpty(mEnquirydata.getBrokerEmail())) {
                    Toast.makeText(getActivity(), "Please enter either Phone No. / Email Id of Agent", Toast.LENGTH_SHORT).show();
                    return valid;
                } else if (Utils.isEmpty(mEnquirydata.getBrokerRowID()) && !Utils.isEmpty(mEnquirydata.getBrokerMobile()) && Utils.isNotEmpty(mEnquirydata.getBrokerMobileCountryCode()) &&
                        (!Utils.validatePhoneNumber(mEnquirydata.getBrokerMobileCountryCode().toString(), mEnquirydata.getBrokerMobile()))) {
                    Toast.makeText(getActivity(), "Please enter valid Phone No.", Toast.LENGTH_SHORT).show();
                    return valid;
                } else if (Utils.isEmpty(mEnquirydata.getBrokerRowID()) && Utils.isEmpty(mEnquirydata.getBrokerMobileCountryCode()) && Utils.isNotEmpty(mEnquirydata.getBrokerMobile())) {
                    Toast.makeText(getActivity(), "Please enter Country Code", Toast.LENGTH_SHORT).show();
                    return valid;
                } else if (Utils.isEmpty(mEnquirydata.getBrokerRowID()) && !Utils.isEmpty(mEnquirydata.getBrokerEmail()) &&
                        (!Utils.isEmailValid(mEnquirydata.getBrokerEmail()))) {
                    Toast.makeText(getActivity(), "Please enter valid Email Id", Toast.LENGTH_SHORT).show();
                    return valid;
                }
            }

            valid = true;
        }
        return valid;
    }

    /**
     * Checks step one in a fixed order and returns at the first failure. Property type, then
     * transaction type, then child type are required. Then come the price or rent range, the area
     * ranges for the chosen child types, the carpet range, and the locality. Ranges need upside
     * strictly above downside, so 50 to 50 fails.
     */
    private boolean validateStepOne() {
        boolean valdatied = true;
        // Child types are stored as one comma-separated string. The number of parts decides
        // whether plot-only or combined area ranges are checked below.
        String[] childTypeArr = mEnquirydata.getPropertyChildType().split(",");

        if (Utils.isEmpty(mEnquirydata.getPropertyType())) {
            Toast.makeText(mActivity, "Please select Basic Information", Toast.LENGTH_SHORT).show();
            valdatied = false;
        } else if (Utils.isEmpty(mEnquirydata.getPropertyTxnType())) {
            Toast.makeText(mActivity, "Please select either Buy or Rent", Toast.LENGTH_SHORT).show();
            valdatied = false;
        } else if (Utils.isEmpty(mEnquirydata.getPropertyChildType())) {
            Toast.makeText(mActivity, "Please select Property Type", Toast.LENGTH_SHORT).show();
            valdatied = false;
        } else {
            if (Utils.isNotEmpty(mEnquirydata.getNoOfBedroom()) || !mEnquirydata.getPropertyChildType().contains("PLOT")
                    && (!mEnquirydata.getPropertyChildType().contains("LAND") || !mEnquirydata.getPropertyType().toUpperCase().contains("Residential"))) {

            }

            // "Outright" needs a valid price range and "Lease" a valid rent range. Other
            // transaction values skip both checks.
            if (Utils.isNotEmpty(mEnquirydata.getPropertyTxnType())) {
                if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")) {
                    if (mEnquirydata.getCostUpside() == null || mEnquirydata.getCostDownside() == null || !(mEnquirydata.getCostUpside() > mEnquirydata.getCostDownside())) {
                        Toast.makeText(mActivity, "Please enter valid Price Range", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease")) {
                    if (mEnquirydata.getRentUpside() == null || mEnquirydata.getRentDownside() == null || !(mEnquirydata.getRentUpside() > mEnquirydata.getRentDownside())) {
                        Toast.makeText(mActivity, "Please enter valid Rent Range", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            } else if (mEnquirydata.getCostUpside() == null || mEnquirydata.getCostUpside() == null) {
                Toast.makeText(mActivity, "Please enter Price Range", Toast.LENGTH_SHORT).show();
                return false;
            }

            // Without any plot or land type, an area range is checked only when both total-area
            // values are present.
            if (!mEnquirydata.getPropertyChildType().contains("PLOT") && !mEnquirydata.getPropertyChildType().contains("LAND")) {

                if (Utils.isNotEmpty(new Double[]{mEnquirydata.getNativeTotalAreaUpside()}) && Utils.isNotEmpty(new Double[]{mEnquirydata.getNativeTotalAreaDownside()})) {
                    if (mEnquirydata.getPropertyType().equalsIgnoreCase("Residential")) {
                        if (mEnquirydata.getNativeTotalAreaUpside() == null || mEnquirydata.getNativeTotalAreaDownside() == null || !(mEnquirydata.getNativeTotalAreaUpside() > mEnquirydata.getNativeTotalAreaDownside())) {
                            Toast.makeText(mActivity, "Please enter valid Area Range", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } else {
                        if (!(mEnquirydata.getPropertyChildType().contains("INDUSTRIAL LAND") || mEnquirydata.getPropertyChildType().contains("COMMERCIAL LAND"))) {
                            if (mEnquirydata.getNativeTotalAreaUpside() == null || mEnquirydata.getNativeTotalAreaDownside() == null || !(mEnquirydata.getNativeTotalAreaUpside() > mEnquirydata.getNativeTotalAreaDownside())) {
                                Toast.makeText(mActivity, "Please enter valid Area Range", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        }
                    }
                }
            } else if (mEnquirydata.getPropertyType().equalsIgnoreCase("Residential")) {
                if (mEnquirydata.getPropertyChildType().contains("PLOT") || mEnquirydata.getPropertyChildType().contains("LAND")) {
                    if (childTypeArr.length == 1) {
                        if (mEnquirydata.getNativePlotAreaUpside() == null || mEnquirydata.getNativePlotAreaDownside() == null || !(mEnquirydata.getNativePlotAreaUpside() > mEnquirydata.getNativePlotAreaDownside())) {
                            Toast.makeText(mActivity, "Please enter valid Plot Area Range", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } else if (childTypeArr.length > 1) {
                        if (mEnquirydata.getNativePlotAreaUpside() == null || mEnquirydata.getNativePlotAreaDownside() == null || !(mEnquirydata.getNativePlotAreaUpside() > mEnquirydata.getNativePlotAreaDownside())
                                || (mEnquirydata.getNativeTotalAreaUpside() == null || mEnquirydata.getNativeTotalAreaDownside() == null || !(mEnquirydata.getNativeTotalAreaUpside() > mEnquirydata.getNativeTotalAreaDownside()))) {
                            Toast.makeText(mActivity, "Please enter valid Area Ranges", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }
            } else {

                // Non-residential enquiries get the plot-area checks only for industrial or
                // commercial land, with the same one-type or many-types rule.
                if (mEnquirydata.getPropertyChildType().contains("INDUSTRIAL LAND") || mEnquirydata.getPropertyChildType().contains("COMMERCIAL LAND")) {
                    if (childTypeArr.length == 1) {
                        if (mEnquirydata.getNativePlotAreaUpside() == null || mEnquirydata.getNativePlotAreaDownside() == null || !(mEnquirydata.getNativePlotAreaUpside() > mEnquirydata.getNativePlotAreaDownside())) {
                            Toast.makeText(mActivity, "Please enter valid Plot Area Range", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } else if (childTypeArr.length > 1) {
                        if (mEnquirydata.getNativePlotAreaUpside() == null || mEnquirydata.getNativePlotAreaDownside() == null || !(mEnquirydata.getNativePlotAreaUpside() > mEnquirydata.getNativePlotAreaDownside())
                                || (mEnquirydata.getNativeTotalAreaUpside() == null || mEnquirydata.getNativeTotalAreaDownside() == null || !(mEnquirydata.getNativeTotalAreaUpside() > mEnquirydata.getNativeTotalAreaDownside()))) {
                            Toast.makeText(mActivity, "Please enter valid Area Ranges", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }
            }

            // The carpet range is optional, but when both ends are present the upside must exceed
            // the downside.
            if (Utils.isNotEmpty(new Double[]{mEnquirydata.getNativeCarpetAreaUpside()}) && Utils.isNotEmpty(new Double[]{mEnquirydata.getNativeCarpetAreaDownside()})
                    && !(mEnquirydata.getNativeCarpetAreaUpside() > mEnquirydata.getNativeCarpetAreaDownside())) {
                Toast.makeText(mActivity, "Please enter valid Carpet Range", Toast.LENGTH_SHORT).show();
                valdatied = false;
            } else if (Utils.isEmpty(mEnquirydata.getArea())) {
                Toast.makeText(mActivity, "Please select Area", Toast.LENGTH_SHORT).show();
                valdatied = false;

            } else {
                if (Utils.isNotEmpty(mEnquirydata.getPropertyChildType())) {
                    String[] arrChildType = mEnquirydata.getPropertyChildType().split(",");
                    // When editing an enquiry whose only child type is a plot or land, the bedroom
                    // count is cleared, since it does not apply.
                    if (enquiryEditAddStatus) {
                        if (arrChildType.length == 1 && (mEnquirydata.getPropertyChildType().toUpperCase().contains("PLOT") || mEnquirydata.getPropertyChildType().toUpperCase().contains("LAND"))) {
                            mEnquirydata.setNoOfBedroom("");
                        }
                    }
                }
            }
        }

        return valdatied;
    }

    /**
     * Called by the step fragments. It keeps their object by reference, so later edits in the
     * steps are seen here without another call. mStep is not used.
     */
    @Override
    public void enquiryDataListener(Enquiry mEnquirydata, int mStep) {
        this.mEnquirydata = mEnquirydata;
    }


    private void fetchTeamsFromDb() {
        // Fetch the employee table and assign the primary team a team to the client (Lead)
        IDao<Employee> empDao = new DatabaseDao<Employee>(Employee.class, mActivity.getApplicationContext());
        String query = "select * from Employee";
        Parameters params = new Parameters(query, "employee");
        List<Employee> listEmp = empDao.select(params, null);

        if (listEmp != null && !listEmp.isEmpty()) {
            mEnquirydata.setTeams("#" + listEmp.get(0).getPrimaryTeam() + "#");
        }
    }

    /**
     * Forward clicks from each step's own controls go through btnNextAction, so they get the same
     * validation and debounce-free handling as Next.
     */
    @Override
    public void nextClicked() {
        btnNextAction();
    }

    @Override
    public void nextClickedStepTwo() {
        btnNextAction();
    }

    /**
     * Steps back one page, like the previous button but without its Share handling. Exceptions are
     * printed and swallowed.
     */
    @Override
    public void preClickedStepTwo() {
        try {
            iCurrentPage--;
            viewPager.setCurrentItem(iCurrentPage < 0 ? mAdapter.getCount() : iCurrentPage);
            circularSelect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextClickedStepThree() {
        btnNextAction();
    }

    @Override
    public void preClickedStepThree() {
        try {
            iCurrentPage--;
            viewPager.setCurrentItem(iCurrentPage < 0 ? mAdapter.getCount() : iCurrentPage);
            circularSelect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first enquiry passed in the extras, or null when the form is adding a new
     * enquiry.
     */
    public Enquiry getEnquiryObject() {
        return enquiry;
    }


    /**
     * Splits on single spaces into a sorted map with keys "firstName" and "lastName". The last
     * name joins every word after the first, with a leading space, so "First Middle Last" gives
     * firstName "First" and lastName " Middle Last". fullName must not be null, because the split
     * is outside the try blocks.
     */
    public static Map<String, String> getFirstNameLastName(String fullName) {

        Map<String, String> splitedName = new TreeMap<String, String>();

        String[] name = fullName.split(" ");
        String firstName = "";
        String lastName = "";

        try {
            firstName = name[0];
            splitedName.put("firstName", firstName);
        } catch (Exception e) {
        }
        try {
            for (int i = 1; i < name.length; i++) {
                lastName = lastName + " " + name[i];
            }
            splitedName.put("lastName", lastName);
        } catch (Exception e) {
        }


        return splitedName;
    }


    /**
     * Adds the client and then the broker to the device contacts, each only when its flag is set.
     * An attached Client object is used when present. Otherwise a contact is built from the inline
     * name, mobile and email, but only if a mobile was entered. It must run before saving, which
     * clears those inline fields.
     */
    private void addToPhoneBook() {
        if (Utils.isNotEmpty(mEnquirydata.isAddToPhoneBookClient()) &&
                mEnquirydata.isAddToPhoneBookClient()) {

            if (Utils.isNotEmpty(mEnquirydata.getClient())) {
                Utils utils = new Utils();
                utils.addNewContactToPhoneBook(mActivity, mEnquirydata.getClient());
            } else if (Utils.isNotEmpty(mEnquirydata.getClientMobile())) {
                Client newClientInsertToPhn = new Client();
                Map<String, String> getFirstNameLastName = getFirstNameLastName(mEnquirydata.getClientName());
                newClientInsertToPhn.setClientFirstName(getFirstNameLastName.get("firstName"));
                newClientInsertToPhn.setClientLastName(getFirstNameLastName.get("lastName"));
                newClientInsertToPhn.setClientMobileNo(mEnquirydata.getClientMobile());
                newClientInsertToPhn.setMobileNoCountryCode(mEnquirydata.getClientMobileCountryCode());
                newClientInsertToPhn.setClientEmailID(mEnquirydata.getClientEmail());
                Utils utils = new Utils();
                utils.addNewContactToPhoneBook(mActivity, newClientInsertToPhn);
            }
        }
        // The broker entry is built the same way as the client's. Names go through
        // getFirstNameLastName, so the broker's last name here keeps every word after the first.
        if (Utils.isNotEmpty(mEnquirydata.isAddPhoneBookBroker()) && mEnquirydata.isAddPhoneBookBroker()) {
            if (Utils.isNotEmpty(mEnquirydata.getBroker())) {
                Utils utils = new Utils();
                utils.addNewContactToPhoneBook(mActivity, mEnquirydata.getBroker());
            } else if (Utils.isNotEmpty(mEnquirydata.getBrokerMobile())) {
                Client newClientInsertToPhn = new Client();
                Map<String, String> getFirstNameLastName = getFirstNameLastName(mEnquirydata.getBrokerName());
                newClientInsertToPhn.setClientFirstName(getFirstNameLastName.get("firstName"));
                newClientInsertToPhn.setClientLastName(getFirstNameLastName.get("lastName"));
                newClientInsertToPhn.setClientMobileNo(mEnquirydata.getBrokerMobile());
                newClientInsertToPhn.setMobileNoCountryCode(mEnquirydata.getBrokerMobileCountryCode());
                newClientInsertToPhn.setClientEmailID(mEnquirydata.getBrokerEmail());
                Utils utils = new Utils();
                utils.addNewContactToPhoneBook(mActivity, newClientInsertToPhn);
            }
        }
    }


}
