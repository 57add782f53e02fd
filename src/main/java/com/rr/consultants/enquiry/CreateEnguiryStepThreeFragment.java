/*
 * Third step of a multi-step enquiry form. It edits one Enquiry object shared with the other
 * steps: source and sub-source, status, stage, comments, dead reason, notification checkboxes,
 * auto-match email subscription, pre-leased flag and lease period. onCreate loads the lookup
 * lists, then onCreateView inflates the layout and initialiseViews wires every widget to write
 * into that Enquiry. After that, edit mode fills the widgets from the stored values, while add
 * mode attaches the source listener. Each time the page becomes visible, setMenuVisibility
 * re-reads the Enquiry and static flags from the step-two fragment to decide which notification
 * rows to show. The Next button copies checkbox states into the Enquiry before handing control
 * back through NextActionStepThree.
 */
package com.rr.consultants.enquiry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.FieldObject;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.model.Project;
import com.rr.consultants.utils.RRAutoCompleteAdpter;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Needs the three-argument constructor: every listener writes through mEnquirydata, and the
 * buttons call mNextActionStepThree.
 */
public class CreateEnguiryStepThreeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Screen name passed to Utils.FirebaseAnalytics when the view is created.
     */
    private final static String SCREEN_NAME = "Post_Enquiry_Step_3";
    /**
     * Display values of the source lookup; the code uses a position in this list as an index into
     * arrListOfVal as well, so both lists must keep the same order.
     */
    private List<String> mSource;
    private List<String> mStage;
    private List<String> mStatusList;
    /**
     * Host activity cast in onAttach; it is the context for the alerts info dialog.
     */
    AppCompatActivity mActivity;
    private TextView mStatus;

    private TextView mChooseSource;
    private TextView mChooseStage;
    private TextView mChooseSubSource;
    private EditText mDescriEditText;
    private EditText mInternalCommentsEditText;
    private Spinner mSourceSpinner;
    /**
     * Sub-source values for the current source; replaced together with adapterSubSource, so a
     * sub-spinner position always indexes the list the spinner shows.
     */
    private List<String> mSubSource;
    private Spinner mSourceSubSpinner;
    private ArrayAdapter<String> adapterSubSource;
    private EditText DeadReasonEditText;
    private ArrayAdapter<String> adapterType;
    private Spinner mStatusSpinner;
    private Spinner mStageSpinner;
    private ArrayAdapter<String> adapterStatus;
    private ArrayAdapter<String> adapterStage;
    private LinearLayout mEnquiryEditLinearLayout;
    /**
     * Host callback that moves the wizard back or forward.
     */
    private NextActionStepThree mNextActionStepThree;
    private Button mPreButton;
    private Button mNextButton;
    /**
     * Enquiry shared across the steps; this fragment only reads and writes its fields.
     */
    private Enquiry mEnquirydata;
    /**
     * True when editing an existing enquiry, false when creating one; it picks between
     * updateEnquiryValues and addListerner, and it decides whether the edit-only section is shown.
     */
    private boolean enquiryEditAddstatus;
    private LinearLayout linlaySubSourceRoot;
    private Dialog dialog;
    /**
     * Lookup rows for the same source type as mSource; only getRowID is read, to fetch the
     * sub-sources of the chosen source.
     */
    private List<ListOfValue> arrListOfVal;
    private TextView tvSendPropertySmstoClient, tvSendPropertyEmailtoClient, tvNotifiLabel;
    private LinearLayout llSendPropertySmstoAssigne, llSendPropertyEmailtoAssignee;
    private LinearLayout llSendPropertySmsToClient, llSendPropertyEmailtoClient;
    private CheckBox cbSendPropertySmstoAssigne, cbSendPropertyEmailtoAssignee;
    private CheckBox cbSendPropertySmstoClient, cbSendPropertyEmailtoClient;
    private TextView tvSendPropertySmstoAssigne;
    private TextView tvSendPropertyEmailtoAssignee;
    private LinearLayout notificationLinearLayout;
    private CheckBox cbEnableEmail;
    private LinearLayout llSubScribeLayout;
    /**
     * Root of the inflated layout; initialiseViews looks up every widget from it, so it must be
     * inflated first.
     */
    View view;
    private TextView tvEnableAlerts, tvSubscribeDays;
    private TextView tvEnableAlertsInfo;
    private EditText etNoOfDays;
    private String username;
    private RRAutoCompleteAdpter projectAutoCompleteAdpterNew;
    private List<Project> projectList;
    private ArrayList<Project> arrProjectId_Sel = new ArrayList<>();
    private List<String> projectIdSelected = new ArrayList<>();
    private CheckBox preLeasedCheckBox;
    private TextView leasePeriodLblTextView;
    private EditText leasePeriodEditText;

    /**
     * Used when the framework recreates the fragment; the enquiry, mode flag and callback then
     * stay at their defaults.
     */
    public CreateEnguiryStepThreeFragment() {
    }

    /**
     * Fragment recreation goes through the public no-arg constructor, so these values survive only
     * as long as this instance; the annotation silences the lint check for non-default fragment
     * constructors.
     */
    @SuppressLint("ValidFragment")
    CreateEnguiryStepThreeFragment(Enquiry mEnquirydata, boolean enquiryEditAddstatus, NextActionStepThree steptheree) {
        this.mEnquirydata = mEnquirydata;
        this.enquiryEditAddstatus = enquiryEditAddstatus;
        this.mNextActionStepThree = steptheree;
    }

    /**
     * Loads the lookup lists before any view exists, because initialiseViews builds its spinner
     * adapters from them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same type and flag are used for both source calls so that display values and rows
        // line up by position.
        mSource = Utils.getSourceChannelFromLov(getActivity(), "CLIENT_SOURCE", false);
        arrListOfVal = Utils.getListOfSourceChannelFromLov(getActivity(), "CLIENT_SOURCE", false);
        mStage = Utils.getLovTypes("ENQUIRY_STAGE_LOV", getActivity());
        // Arrays.asList gives a fixed-size list; it is only read by index here.
        mStatusList = Arrays.asList(getResources().getStringArray(R.array.enquiry_status));
    }

    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.createenquiry_step_three, container, false);
        // Reported once per view creation, not per page visit.
        Utils.FirebaseAnalytics(SCREEN_NAME,getActivity());
        initialiseViews();
        // In edit mode the source listener is not attached here; setMenuVisibility(true) attaches
        // it, after the stored source has been selected.
        if (enquiryEditAddstatus) {
            updateEnquiryValues();
        } else {
            addListerner();
        }
        return view;
    }


    private void setDefaultSource() {
    }

    /**
     * Copies stored enquiry values into the widgets for edit mode; runs after initialiseViews, so
     * its values override defaults such as the alert checkbox state set there.
     */
    private void updateEnquiryValues() {
        // Client notification rows start hidden when editing; setMenuVisibility decides later
        // whether they come back.
        llSendPropertyEmailtoClient.setVisibility(View.GONE);
        llSendPropertySmsToClient.setVisibility(View.GONE);
        if (mEnquirydata.getComments() != null && mEnquirydata.getComments().length() > 0) {
            mDescriEditText.setText(mEnquirydata.getComments() + "");
        }
        if (mEnquirydata.getInternalComments() != null && mEnquirydata.getInternalComments().length() > 0) {
            mInternalCommentsEditText.setText(mEnquirydata.getInternalComments() + "");
        }

        // The stored source channel is expected to be one of mSource. Its adapter position is also
        // used as the index into arrListOfVal; an unknown value gives -1, which skips the
        // sub-source setup.
        if (mEnquirydata.getSourceChannel() != null && mEnquirydata.getSourceChannel().length() > 0) {
            mSourceSpinner.setSelection(adapterType.getPosition(mEnquirydata.getSourceChannel()));
            ArrayList<String> arrRowID = new ArrayList<>();
            if (Utils.isNotEmpty(adapterType) && Utils.isNotEmpty(adapterType.getPosition(mEnquirydata.getSourceChannel())) && adapterType.getPosition(mEnquirydata.getSourceChannel()) >= 0) {
                // Example: a stored source at adapter position 3 reads
                // arrListOfVal.get(3).getRowID(), and that row id selects which SUB_SOURCE values
                // are loaded.
                arrRowID.add(arrListOfVal.get(adapterType.getPosition(mEnquirydata.getSourceChannel())).getRowID());
                mSubSource = Utils.getSubSourceChannelFromLov(getActivity(), "SUB_SOURCE", arrRowID, false);
                adapterSubSource = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_dropdown_item_1line, mSubSource);
                // A new adapter is built for each source so that the sub-spinner shows only the
                // children of that source.
                mSourceSubSpinner.setAdapter(adapterSubSource);
                linlaySubSourceRoot.setVisibility(View.VISIBLE);
                if (mEnquirydata.getSubSource() != null && mEnquirydata.getSubSource().length() > 0) {
                    // getPosition gives -1 when the stored sub-source is not among the loaded
                    // children.
                    mSourceSubSpinner.setSelection(adapterSubSource.getPosition(mEnquirydata.getSubSource()));
                }
            }
        }

        if (Utils.isNotEmpty(mEnquirydata.getIsServiced())) {
            // The spinner shows enquiry_status values, so the stored status must match one of them
            // exactly to be found.
            mStatusSpinner.setSelection(adapterStatus.getPosition(mEnquirydata.getIsServiced()));
        }
        if (Utils.isNotEmpty(mEnquirydata.getIsServiced())) {
            mStageSpinner.setSelection(adapterStage.getPosition(mEnquirydata.getStage()));
        }

        if (Utils.isNotEmpty(mEnquirydata.getSendSmsToClient())) {
            if (mEnquirydata.getSendSmsToClient().equalsIgnoreCase("Yes")) {
                cbSendPropertySmstoClient.setChecked(false);
            } else {
                cbSendPropertySmstoClient.setChecked(false);
            }
        }

        if (Utils.isNotEmpty(mEnquirydata.getSendEmailToClient())) {
            if (mEnquirydata.getSendEmailToClient().equalsIgnoreCase("Yes")) {
                cbSendPropertyEmailtoClient.setChecked(false);
            } else {
                cbSendPropertyEmailtoClient.setChecked(false);
            }
        }
        if (Utils.isNotEmpty(mEnquirydata.getSendSmsToEmployee())) {
            if (Utils.isNotEmpty(mEnquirydata.getSendSmsToEmployee().equalsIgnoreCase("Yes"))) {
                cbSendPropertySmstoAssigne.setChecked(false);
            } else {
                cbSendPropertySmstoAssigne.setChecked(false);
            }
        }
        if (Utils.isNotEmpty(mEnquirydata.getSendEmailToEmployee())) {
            if (Utils.isNotEmpty(mEnquirydata.getSendEmailToEmployee().equalsIgnoreCase("Yes"))) {
                cbSendPropertyEmailtoAssignee.setChecked(false);
            } else {
                cbSendPropertyEmailtoAssignee.setChecked(false);
            }
        }

        // Checkbox and subscription layout change together, so the days field is visible only
        // while auto-match emails are on.
        if (Utils.isNotEmpty(mEnquirydata.getSendAutoMatchEmails())) {
            if (mEnquirydata.getSendAutoMatchEmails().equalsIgnoreCase("Yes")) {
                cbEnableEmail.setChecked(true);
                llSubScribeLayout.setVisibility(View.VISIBLE);
            } else {
                cbEnableEmail.setChecked(false);
                llSubScribeLayout.setVisibility(View.GONE);
            }
        }
        // Stored as text; written back unchanged by the Next button.
        if (Utils.isNotEmpty(mEnquirydata.getSubscribeToDripAfter())) {
            etNoOfDays.setText(mEnquirydata.getSubscribeToDripAfter());
        }
    }

    /**
     * Looks up every widget, applies fonts and attaches the listeners that write user input
     * straight into mEnquirydata. The status listener refers to DeadReasonEditText and
     * mStageSpinner, which are assigned further down, so they must be set before that listener
     * first fires.
     */
    void initialiseViews() {
        // For PreReleased , Lease Period , EditText
        preLeasedCheckBox = (CheckBox) view.findViewById(R.id.cb_pre_released);
        // mFUbantu_R and mFontAwsome are typefaces used throughout; this code only reads them.
        preLeasedCheckBox.setTypeface(mFUbantu_R);
        leasePeriodLblTextView = (TextView) view.findViewById(R.id.tv_lease_period_lbl);
        leasePeriodLblTextView.setTypeface(mFUbantu_R);
        leasePeriodEditText = (EditText) view.findViewById(R.id.et_lease_period);
        leasePeriodEditText.setTypeface(mFUbantu_R);

        linlaySubSourceRoot = (LinearLayout) view.findViewById(R.id.linlaySubSourceRoot);
        tvNotifiLabel = (TextView) view.findViewById(R.id.tvNotifiLabel);
        tvSendPropertySmstoClient = (TextView) view.findViewById(R.id.tvSendPropertySmstoClient);
        tvSendPropertySmstoClient.setTypeface(mFUbantu_R);
        tvSendPropertyEmailtoClient = (TextView) view.findViewById(R.id.tvSendPropertyEmailtoClient);
        tvSendPropertyEmailtoClient.setTypeface(mFUbantu_R);
        notificationLinearLayout = (LinearLayout) view.findViewById(R.id.ll_notification);
        mPreButton = (Button) view.findViewById(R.id.btn_pre);
        // Back navigation leaves the enquiry as it stands; text fields and spinners have already
        // written their values.
        mPreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNextActionStepThree.preClickedStepThree();
            }
        });
        mNextButton = (Button) view.findViewById(R.id.btn_next);
        // Checkbox states are only copied into the enquiry here, as "Yes"/"No" strings that
        // updateEnquiryValues compares case-insensitively; leaving the step with the back button
        // does not save them.
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cbSendPropertySmstoClient.isChecked()) {
                    mEnquirydata.setSendSmsToClient("Yes");
                } else {
                    mEnquirydata.setSendSmsToClient("No");
                }
                if (cbSendPropertySmstoAssigne.isChecked()) {
                    mEnquirydata.setSendSmsToEmployee("Yes");
                } else {
                    mEnquirydata.setSendSmsToEmployee("No");
                }
                if (cbSendPropertyEmailtoClient.isChecked()) {
                    mEnquirydata.setSendEmailToClient("Yes");
                } else {
                    mEnquirydata.setSendEmailToClient("No");
                }
                if (cbSendPropertyEmailtoAssignee.isChecked()) {
                    mEnquirydata.setSendEmailToEmployee("Yes");
                } else {
                    mEnquirydata.setSendEmailToEmployee("No");
                }
                if (cbEnableEmail.isChecked()) {
                    mEnquirydata.setSendAutoMatchEmails("Yes");
                } else {
                    mEnquirydata.setSendAutoMatchEmails("No");
                }
                // Days are copied from the text field whether or not alerts are enabled.
                if (Utils.isNotEmpty(etNoOfDays.getText().toString()) && cbEnableEmail.isChecked()) {
                    mEnquirydata.setSubscribeToDripAfter(etNoOfDays.getText().toString());
                } else {
                    mEnquirydata.setSubscribeToDripAfter(etNoOfDays.getText().toString());

                }

                if (preLeasedCheckBox.isChecked()) {
                    mEnquirydata.setPreleased("Yes");
                } else {
                    mEnquirydata.setPreleased("No");
                }

                // A blank lease period leaves any earlier value in the enquiry unchanged.
                if (Utils.isNotEmpty(leasePeriodEditText.getText()) && leasePeriodEditText.getText().toString().length() > 0) {
                    mEnquirydata.setLeasePeriod(leasePeriodEditText.getText().toString());
                }
                // Called last, so the host sees every field from this step already written.
                mNextActionStepThree.nextClickedStepThree();
            }
        });

        mChooseSource = (TextView) view.findViewById(R.id.tv_choose_source);
        mChooseSource.setTypeface(mFUbantu_R);
        mChooseSubSource = (TextView) view.findViewById(R.id.tv_choose_sub_source);
        mChooseSubSource.setTypeface(mFUbantu_R);
        mChooseStage = (TextView) view.findViewById(R.id.tv_choose_stage);
        mChooseStage.setTypeface(mFUbantu_R);

        mEnquiryEditLinearLayout = (LinearLayout) view.findViewById(R.id.lv_edit_enquiry);
        // The section in this layout is shown only when editing.
        if (enquiryEditAddstatus) {
            mEnquiryEditLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mEnquiryEditLinearLayout.setVisibility(View.GONE);
        }

        // Status choices come from the enquiry_status resource array loaded in onCreate.
        mStatusSpinner = (Spinner) view.findViewById(R.id.sp_status);
        adapterStatus = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, mStatusList);
        mStatusSpinner.setAdapter(adapterStatus);
        mStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection, including the first one made when the adapter is set,
                // overwrites the enquiry status.
                mEnquirydata.setIsServiced(mStatusList.get(position));
                // Choosing Dead shows the reason field and moves the stage spinner to the position
                // of "Closed-Dead" in mStage; that selection then fires the stage listener, which
                // stores the stage.
                if (mStatusList.get(position).equalsIgnoreCase("Dead")) {
                    DeadReasonEditText.setVisibility(View.VISIBLE);
                    mStageSpinner.setSelection(Utils.getPositionForMatchingString(mStage, "Closed-Dead"));
                } else {
                    // Leaving Dead hides the reason and resets it to an empty string, so an
                    // earlier reason is not kept.
                    DeadReasonEditText.setVisibility(View.GONE);
                    mEnquirydata.setDeadReason("");
                }
                // Won forces the stage to "Closed-Won" the same way Dead forces "Closed-Dead".
                if (mStatusList.get(position).equalsIgnoreCase("Won")) {
                    mStageSpinner.setSelection(Utils.getPositionForMatchingString(mStage, "Closed-Won"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mEnquirydata.setSourceChannel(null);
            }
        });
        // Stage choices come from the ENQUIRY_STAGE_LOV lookup.
        mStageSpinner = (Spinner) view.findViewById(R.id.sp_stage);
        adapterStage = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, mStage);
        mStageSpinner.setAdapter(adapterStage);
        mStageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the stage text at the selected position, so mStage must be the list
                // backing adapterStage.
                mEnquirydata.setStage(mStage.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mEnquirydata.setSourceChannel(null);
            }
        });

        // Only the adapter is set here; addListerner attaches the source listener.
        mSourceSpinner = (Spinner) view.findViewById(R.id.sp_source);
        mSourceSubSpinner = (Spinner) view.findViewById(R.id.sp_sub_source);
        adapterType = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, mSource);
        mSourceSpinner.setAdapter(adapterType);
        // Reads mSubSource at the same position as the adapter, which stays valid because both are
        // replaced together.
        mSourceSubSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mEnquirydata.setSubSource(mSubSource.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mEnquirydata.setSubSource(null);
            }
        });

        // Its visibility is switched by the status listener; hidden unless the status is Dead.
        DeadReasonEditText = (EditText) view.findViewById(R.id.et_deadreason);
        DeadReasonEditText.setTypeface(mFUbantu_R);
        DeadReasonEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field stores null, while a status change away from Dead stores an
                // empty string.
                if (s.length() > 0) {
                    mEnquirydata.setDeadReason(s.toString());
                } else {
                    mEnquirydata.setDeadReason(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mDescriEditText = (EditText) view.findViewById(R.id.et_descri);
        mDescriEditText.setTypeface(mFUbantu_R);
        mDescriEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is stored as null rather than an empty string.
                if (s.length() > 0) {
                    mEnquirydata.setComments(s.toString());
                } else {
                    mEnquirydata.setComments(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInternalCommentsEditText = (EditText) view.findViewById(R.id.et_internal_cmnts);
        mInternalCommentsEditText.setTypeface(mFUbantu_R);
        mInternalCommentsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // Same rule as the description: cleared text becomes null.
                    mEnquirydata.setInternalComments(s.toString());
                } else {
                    mEnquirydata.setInternalComments(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mStatus = (TextView) view.findViewById(R.id.tv_status);
        mStatus.setTypeface(mFUbantu_R);

        // New enquiries start as status Active and stage New before the user picks anything.
        if (!enquiryEditAddstatus) {
            mEnquirydata.setIsServiced("Active");
            mEnquirydata.setStage("New");
        }

        // The display name comes from the first stored employee record; it stays null when none is
        // found.
        List<Employee> mUserDetails = Utils.fetchUserDetails(getActivity());
        if (mUserDetails != null && !mUserDetails.isEmpty()) {
            username = mUserDetails.get(0).getFirstName() + " " + mUserDetails.get(0).getLastName();
        }

        tvSendPropertySmstoAssigne = (TextView) view.findViewById(R.id.tvSendPropertySmstoAssigne);
        tvSendPropertySmstoAssigne.setTypeface(mFUbantu_R);
        tvSendPropertyEmailtoAssignee = (TextView) view.findViewById(R.id.tvSendPropertyEmailtoAssignee);
        tvSendPropertyEmailtoAssignee.setTypeface(mFUbantu_R);
        llSendPropertySmstoAssigne = (LinearLayout) view.findViewById(R.id.llSendPropertySmstoAssigne);
        llSendPropertyEmailtoAssignee = (LinearLayout) view.findViewById(R.id.llSendPropertyEmailtoAssignee);
        llSendPropertySmsToClient = (LinearLayout) view.findViewById(R.id.llSendPropertySmstoClient);
        llSendPropertyEmailtoClient = (LinearLayout) view.findViewById(R.id.llSendPropertyEmailtoClient);

        cbSendPropertySmstoAssigne = (CheckBox) view.findViewById(R.id.cbSendPropertySmstoAssigne);
        cbSendPropertyEmailtoAssignee = (CheckBox) view.findViewById(R.id.cbSendPropertyEmailtoAssignee);
        cbSendPropertySmstoClient = (CheckBox) view.findViewById(R.id.cbSendPropertySmstoClient);
        cbSendPropertyEmailtoClient = (CheckBox) view.findViewById(R.id.cbSendPropertyEmailtoClient);

        tvEnableAlerts = (TextView) view.findViewById(R.id.tvEnableAlerts);
        tvEnableAlerts.setTypeface(mFUbantu_R);
        tvSubscribeDays = (TextView) view.findViewById(R.id.tvSubscribeDays);
        tvSubscribeDays.setTypeface(mFUbantu_R);
        tvEnableAlertsInfo = (TextView) view.findViewById(R.id.tvEnableAlertsInfo);
        tvEnableAlertsInfo.setTypeface(mFontAwsome);
        cbEnableEmail = (CheckBox) view.findViewById(R.id.cbEnableEmail);

        etNoOfDays = (EditText) view.findViewById(R.id.etNoOfDays);
        llSubScribeLayout = (LinearLayout) view.findViewById(R.id.llSubScribeLayout);
        // Click rather than check-change listener, so programmatic setChecked calls elsewhere do
        // not run this.
        cbEnableEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbEnableEmail.isChecked()) {
                    mEnquirydata.setSendAutoMatchEmails("Yes");
                    llSubScribeLayout.setVisibility(View.VISIBLE);
                } else {
                    mEnquirydata.setSendAutoMatchEmails("No");
                    llSubScribeLayout.setVisibility(View.GONE);
                }
            }
        });
        tvEnableAlertsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires onAttach to have set mActivity.
                dialog = new Dialog(mActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Animation style is set on the window attributes before content is set and the
                // dialog is shown.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.setContentView(R.layout.info_alert);
                TextView tvDialogAlert;
                tvDialogAlert = (TextView) dialog.findViewById(R.id.dialogText);
                tvDialogAlert.setTypeface(mFUbantu_R);

                dialog.setCancelable(true);
                dialog.show();
            }
        });
        // Stored field objects for "isAlertEnabled" set the default for the alert checkbox.
        // Entries lacking a key or value are skipped, and when several qualify, the last one in
        // the loop decides.
        List<FieldObject> lstFieldObject = Utils.fetchFieldObjListfromDB_fromFieldName(getActivity(), "isAlertEnabled");
        for (int i = 0; i < lstFieldObject.size(); i++) {
            if (Utils.isNotEmpty(lstFieldObject.get(i).getKeyName()) && Utils.isNotEmpty(lstFieldObject.get(i).getDisplayValue())) {
                if (lstFieldObject.get(i).getDisplayValue().equalsIgnoreCase("Yes")) {
                    cbEnableEmail.setChecked(true);
                    llSubScribeLayout.setVisibility(View.VISIBLE);
                } else {
                    cbEnableEmail.setChecked(false);
                    llSubScribeLayout.setVisibility(View.GONE);
                }
            }

        }
    }


    /**
     * Stores the host as AppCompatActivity; a host of any other type makes the cast throw
     * ClassCastException.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity= (AppCompatActivity) activity;
    }


    public void onClick(View v) {

    }

    public boolean onBackPressed() {
        return true;
    }

    /**
     * A parent pager calls this with true when this page becomes current. That is the point at
     * which the earlier steps have finished, so the values they set are re-read.
     */
    public void setMenuVisibility(boolean v) {
        super.setMenuVisibility(v);
        if (v) {
            setDefaultSource();
            // Re-attaching replaces any earlier source listener instead of adding a second one.
            addListerner();
            // Client present and broker missing: the client rows get the client's name in their
            // labels.
            if ((Utils.isNotEmpty(mEnquirydata.getClient()) || Utils.isNotEmpty(mEnquirydata.getClientName()))
                    && (Utils.isEmpty(mEnquirydata.getBroker()) || Utils.isEmpty(mEnquirydata.getBrokerName()))) {
                // Splits the client name into "firstName" and "lastName" entries, which build
                // labels such as "Send Enquiry Registration Email to <first> <last>?".
                Map<String, String> map = CreateEnguiryFragment.getFirstNameLastName(mEnquirydata.getClientName());
                llSendPropertyEmailtoClient.setVisibility(View.VISIBLE);
                llSendPropertySmsToClient.setVisibility(View.VISIBLE);
                tvSendPropertySmstoClient.setText("Send Enquiry Registration  SMS to " + map.get("firstName") + " " + map.get("lastName") + "?");
                tvSendPropertyEmailtoClient.setText("Send Enquiry Registration Email to " + map.get("firstName") + " " + map.get("lastName") + "?");

                // Overrides the visibility set just above; the client rows stay visible only when
                // step two flagged a client change.
                if (CreateEnguiryStepTwoFragment.isClientChanged) {
                    llSendPropertyEmailtoClient.setVisibility(View.VISIBLE);
                    llSendPropertySmsToClient.setVisibility(View.VISIBLE);
                } else {
                    llSendPropertyEmailtoClient.setVisibility(View.GONE);
                    llSendPropertySmsToClient.setVisibility(View.GONE);
                }
            } else if (Utils.isEmpty(mEnquirydata.getClient()) && Utils.isNotEmpty(mEnquirydata.getBroker())) {
                // No client but a broker: rows hidden and unchecked, so Next saves "No" for both
                // client notifications.
                llSendPropertyEmailtoClient.setVisibility(View.GONE);
                llSendPropertySmsToClient.setVisibility(View.GONE);
                cbSendPropertySmstoClient.setChecked(false);
                cbSendPropertyEmailtoClient.setChecked(false);
            } else if ((Utils.isNotEmpty(mEnquirydata.getClient()) || Utils.isNotEmpty(mEnquirydata.getClientName()))
                    && (Utils.isNotEmpty(mEnquirydata.getBroker()) || Utils.isNotEmpty(mEnquirydata.getBrokerName()))) {
                // Client and broker both present: same result as the broker-only case.
                llSendPropertyEmailtoClient.setVisibility(View.GONE);
                llSendPropertySmsToClient.setVisibility(View.GONE);
                cbSendPropertySmstoClient.setChecked(false);
                cbSendPropertyEmailtoClient.setChecked(false);
            }


            // Assignee rows and their label appear only when step two flagged that the assignment
            // changed.
            if (CreateEnguiryStepTwoFragment.isAssignToChange) {
                // The label view is checked before use.
                if (Utils.isNotEmpty(tvNotifiLabel))
                    tvNotifiLabel.setVisibility(View.VISIBLE);
                llSendPropertyEmailtoAssignee.setVisibility(View.VISIBLE);
                llSendPropertySmstoAssigne.setVisibility(View.VISIBLE);
            } else {
                if (Utils.isNotEmpty(tvNotifiLabel))
                    tvNotifiLabel.setVisibility(View.GONE);
                llSendPropertyEmailtoAssignee.setVisibility(View.GONE);
                llSendPropertySmstoAssigne.setVisibility(View.GONE);
            }

            // A comma in the owners value means several assignees, so the label names "Employees"
            // instead of a person.
            if (Utils.isNotEmpty(mEnquirydata.getOwners()) && mEnquirydata.getOwners().contains(",")) {
                tvSendPropertySmstoAssigne.setText("Send Enquiry Assignment SMS to " + "Employees" + "?");
                tvSendPropertyEmailtoAssignee.setText("Send Enquiry Assignment Email to " + "Employees" + "?");
            } else {
                if (Utils.isNotEmpty(mEnquirydata.getOwners()) && Utils.isNotEmpty(CreateEnguiryStepTwoFragment.arr_AssignedToValue) && CreateEnguiryStepTwoFragment.arr_AssignedToValue.size() > 0) {
                    // Removes every "#" from the owner id before the lookup; relies on that id
                    // being present in arr_AssignedToKey, whose positions line up with
                    // arr_AssignedToValue.
                    int pos = CreateEnguiryStepTwoFragment.arr_AssignedToKey.indexOf(mEnquirydata.getOwners().replace("#", ""));
                    String assignedTo = CreateEnguiryStepTwoFragment.arr_AssignedToValue.get(pos);
                    tvSendPropertySmstoAssigne.setText("Send Enquiry Assignment SMS to " + assignedTo + "?");
                    tvSendPropertyEmailtoAssignee.setText("Send Enquiry Assignment Email to " + assignedTo + "?");
                } else {
                    // Owners missing, or no assignee names loaded: generic "Employees" label.
                    tvSendPropertySmstoAssigne.setText("Send Enquiry Assignment SMS to " + "Employees" + "?");
                    tvSendPropertyEmailtoAssignee.setText("Send Enquiry Assignment Email to " + "Employees" + "?");
                }
            }

            // Pre-leased and Lease Period EditText
            if (Utils.isNotEmpty(mEnquirydata.getPreleased()) && mEnquirydata.getPreleased().equalsIgnoreCase("yes")) {
                // Matched case-insensitively, so both "Yes" and "yes" tick the box.
                preLeasedCheckBox.setChecked(true);
            } else {
                preLeasedCheckBox.setChecked(false);
            }

            // The lease period is shown only for the Lease transaction type; the Next button still
            // copies a non-empty hidden value.
            if (Utils.isNotEmpty(mEnquirydata.getPropertyTxnType()) && mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease")) {
                leasePeriodLblTextView.setVisibility(View.VISIBLE);
                leasePeriodEditText.setVisibility(View.VISIBLE);
            } else {
                leasePeriodLblTextView.setVisibility(View.GONE);
                leasePeriodEditText.setVisibility(View.GONE);
            }
            // A blank stored period leaves whatever text the field already holds.
            if (Utils.isNotEmpty(mEnquirydata.getLeasePeriod())) {
                leasePeriodEditText.setText(mEnquirydata.getLeasePeriod());
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Attaches the source listener. Position 0 counts as no choice: the source channel is not
     * written, and the sub-source list becomes just "Not Specified". Any other position p stores
     * mSource.get(p) and loads the children of arrListOfVal.get(p).
     */
    private void addListerner() {
        mSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    mEnquirydata.setSourceChannel(mSource.get(position));
                    ArrayList<String> arrRowID = new ArrayList<String>();
                    // Same index into both source lists, so their orders must match; for example,
                    // position 2 in the spinner uses the row id of the third lookup row.
                    arrRowID.add(arrListOfVal.get(position).getRowID());
                    mSubSource = Utils.getSubSourceChannelFromLov(getActivity(), "SUB_SOURCE", arrRowID, false);
                    adapterSubSource = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_dropdown_item_1line, mSubSource);
                    mSourceSubSpinner.setAdapter(adapterSubSource);
                    linlaySubSourceRoot.setVisibility(View.VISIBLE);
                } else {
                    // A fresh single-entry list keeps the sub-spinner non-empty when no source is
                    // chosen.
                    mSubSource = new ArrayList<String>();
                    mSubSource.add(0, "Not Specified");
                    adapterSubSource = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_dropdown_item_1line, mSubSource);
                    mSourceSubSpinner.setAdapter(adapterSubSource);
                    linlaySubSourceRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mEnquirydata.setSourceChannel(null);
            }
        });
    }

    /**
     * Implemented by the host to move between steps; nextClickedStepThree is called only after
     * this step has written its fields.
     */
    interface NextActionStepThree {
        void preClickedStepThree();

        void nextClickedStepThree();
    }

}
