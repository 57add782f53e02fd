/*
 * Shows a filter screen for an activity list and hands the edited filter back to the screen that
 * started it. onCreate builds the views and pickers, reads the filter parcel from the launching
 * intent, and copies its values into the type and status tiles, the date and time fields, the team
 * and assignee chips and the search boxes. User input edits the shared mFilter object and several
 * parallel lists. saveFilter turns the selections into strings in the filter and returns it with
 * result code 1. Clear wipes everything and raises the clear flag, so leaving the screen still
 * returns the emptied filter. Contact, property and enquiry suggestions come from remote queries
 * whose callbacks refill adapters on the UI thread.
 */
package com.rr.consultants.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.activity.dataprovider.ActivityFilterDataProvider;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.Assignee;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Property;
import com.rr.consultants.postproperty.ClearableAutoCompleteTextView;
import com.rr.consultants.utils.AutoCompleteTvAdapter;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.RRAutoCompleteAdpter;
import com.rr.consultants.utils.Utils;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Serves as the single click listener for all twelve type and status tiles and as the callback for
 * all four date and time dialogs, so each handler has to work out which view or dialog fired it.
 */
public class ActivityFilterActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, View.OnClickListener {

    private LinearLayout mStatusOneLinearLayout, mStatusTwoLinearLayout, mStatusThreeLinearLayout, mActivityOneLinearLayout, mActivityTwoLinearLayout,
            mActivityThreeLinearLayout, mActivityFourLinearLayout, mActivityFiveLinearLayout, mActivitySixLinearLayout, mActivitySevenLinearLayout,
            mActivityEightLinearLayout, mActivityNineLinearLayout;
    /**
     * True only after Clear was pressed and before any later edit. Every tile, picker, team or
     * assignee pick resets it to false. saveFilter and onBackPressed read it to decide whether to
     * write the selections or return the emptied filter as it stands.
     */
    private boolean clear = false;

    /**
     * The status and type label views are recoloured white or black in step with their tile
     * backgrounds, so the colour always shows the checked state of the tile.
     */
    private TextView mStatusTitleTextView, mTypeTitleTextView, mStartDateTextView, mEndDateTextView, mStatus_type_one, mStatus_type_two, mStatus_type_three,
            mActivity_type_one, mActivity_type_two, mActivity_type_three, mActivity_type_four, mActivity_type_five, mActivity_type_six, mActivity_type_seven,
            mActivity_type_eight, mActivity_type_nine, mAssignTitleTextView, mTxtvwAssignedToLabel;

    private Spinner mAssignedSpinner, mTypeSpinner;
    private PredicateLayout mPredicateLayout;
    private TextView mFromDateTextView, mToDateTextView, mFromTimeTextView, mToTimeTextView;
    /**
     * Both date dialogs share DATEPICKER_TAG and both time dialogs share TIMEPICKER_TAG. onDateSet
     * therefore tells the date dialogs apart by instance, and onTimeSet tells the time dialogs
     * apart by the fromTime and toTime flags.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    private TimePickerDialog fromTimePickerDialog, toTimePickerDialog;
    /**
     * Set by the time field click handlers just before a time dialog opens, so exactly one is true
     * and onTimeSet writes only to the field that opened the dialog.
     */
    private boolean fromTime = false, toTime = false;
    private Button mSaveButton, mClear;
    /**
     * Scratch strings that hold the zero-padded parts built by onDateSet and onTimeSet; each
     * callback overwrites them before reading them.
     */
    private String Day, Hour, Minute, Month;
    private ClearableAutoCompleteTextView ContactSearchAutoCompleteTextView;
    /**
     * Kept so the contact item click can detach it while writing the chosen text; otherwise
     * onTextChanged would wipe contactNames for the text just picked.
     */
    private TextWatcher textWatcher;
    ImageView ContactSearchButton;

    /**
     * Checked state of each tile. Each flag is flipped together with its tile's background and
     * label colour, and the toggle helpers decide from it whether the name is added or removed.
     */
    private boolean
            mChk_activity_one = false, mChk_activity_two = false, mChk_activity_three = false, mChk_activity_four = false, mChk_activity_five = false,
            mChk_activity_six = false, mChk_activity_seven = false, mChk_activity_eight = false, mChk_activity_nine = false,
            mChk_activity_ten = false, mChk_activity_elevan = false, mChk_activity_twelve = false, mChk_activity_thirteen = false,
            mChk_activity_fourteen = false, mChk_activity_fifteen = false, mChk_activity_sixteen = false, mChk_activity_seventeen = false,
            mChk_activity_eighteen = false, mChk_activity_nineteen = false, mChk_status_one = false, mChk_status_two = false, mChk_status_three = false;
    /**
     * Display names of the nine activity types. Index i matches tile i in onClick,
     * loadActivityTypeDefault and changeTextColor, and these exact strings are what
     * activityTypeList and the filter carry.
     */
    private static final String[] activity_type = new String[]{"Incoming Call", "Outgoing Call", "Outgoing SMS", "Outgoing Email", "Incoming Lead", "Site Visit", "Task", "Follow Up", "Meeting"};
    /**
     * Names of the checked activity types. setActivityType may replace it with the filter's own
     * list, after which tile toggles change that list in place.
     */
    private List<String> activityTypeList = new ArrayList<>();
    private List<String> activityAssigneList = new ArrayList<>();
    /**
     * The filter being edited. It is read from the launching intent in onCreate and changed
     * directly by every handler, so it must be non-null: loadDefaulf dereferences it at once.
     */
    private ActivityFilterDataProvider.ActivityListCurrentFilter mFilter;
    private TextView ContactSearchLabelTextView;

    /**
     * Display names of the three statuses, index-aligned with the status tiles, statusTypeList and
     * changeTextColorStatus.
     */
    private static final String[] status_type = new String[]{"Open", "Cancelled", "Completed"};
    /**
     * Names of the checked statuses. setActivityStatus may swap in the filter's own list, which
     * later toggles then edit directly.
     */
    private List<String> statusTypeList = new ArrayList<>();

    private List<Client> list;
    /**
     * Latest contact search result with hidden entries removed. It is cleared whenever the user
     * types in the contact box.
     */
    private List<Client> contacts;
    /**
     * contactNames and contactRowId are filled together in the search callback, so index i of one
     * belongs to index i of the other. The contact item click relies on this pairing.
     */
    private ArrayList<String> contactNames;
    private ArrayList<String> contactRowId;
    private AutoCompleteTvAdapter adapterContactNumber;
    private ArrayAdapter adapterAssignedTo;
    private ArrayAdapter<CharSequence> mStatusArrayAdapter;
    private MultiAutoCompleteTextView autoCompleteTxtTeams;
    private TextView txtvwTeamsLabel;
    private PredicateLayout predicate_layoutTeams;

    private ArrayAdapter adapterTeams;
    /**
     * arr_AssignedToKey and arr_AssignedToValue are parallel: the key at i is the one whose
     * display text is at i. arr_AssignedTo_Selected holds chosen keys, not display text, in pick
     * order.
     */
    private ArrayList<String> arr_AssignedToValue, arr_AssignedToKey, arr_AssignedTo_Selected;

    public String getTeamsInString() {
        return teamsInString;
    }

    public void setTeamsInString(String teamsInString) {
        this.teamsInString = teamsInString;
    }

    /**
     * Every team name from Utils.fetchTeams. Selections refer to teams by their index here, so the
     * list must not be reordered while selections exist.
     */
    private ArrayList<String> arr_TeamsValue;
    /**
     * Indexes into arr_TeamsValue of the chosen teams, kept free of repeats and in pick order.
     */
    private ArrayList<Integer> arr_TeamsValue_Selected;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_PrjAssignedTo;
    /**
     * Row id of the contact last picked from the suggestions. It stays set until a later pick
     * replaces it.
     */
    private String Client_Row_ID_sel = null;
    /**
     * Comma-joined names of the selected teams, passed to Utils when assignees are loaded.
     * Example: teams X and Y give "X,Y".
     */
    private String teamsInString;

    // --------------------------------------------------- Property activity filter
    private AutoCompleteTextView autocompleteActivityProperty;
    /**
     * Property ids offered as suggestions in the property box.
     */
    private ArrayList<String> propertyNames;
    /**
     * Latest property search result. The item click searches it for the entry whose propertyID
     * equals the picked text.
     */
    private List<Property> properties = null;

    /**
     * Property matched by the last pick, or null when the pick matched nothing.
     */
    private Property mProperty = null;
    private TextView txtvwPropertyLbl;
    private AutoCompleteTvAdapter adapterProperty;

    //---------------------------------------------------- Enquiry activity filter
    private AutoCompleteTextView autocompltetActivityEnquiry;
    /**
     * Enquiry wish names offered as suggestions.
     */
    private ArrayList<String> enquiryNames;
    /**
     * Latest enquiry search result, searched by wish name when a suggestion is picked.
     */
    private List<Enquiry> enquiries = null;
    private Enquiry mEnquiry = null;
    private AutoCompleteTvAdapter adapterEnquiry;
    /**
     * Kept so the enquiry item click can detach it while writing the chosen wish name; this stops
     * the three-character rule from starting a new fetch.
     */
    private TextWatcher enquiryTextChane;

    private Map<String, String> assignedToObj = null;


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Sends the action bar home button to onBackPressed, so it returns a result under the same
     * rules as the Back key. Other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }

    /**
     * Order matters here. The pickers must exist before intiateView wires click handlers to them.
     * intiateView must finish before loadDefaulf, which writes into its views and matches team
     * names against the list that intiateView loads.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitylist_filter);
        getSupportActionBar().setTitle(getResources().getString(R.string.filter_title));

        // These lists start empty; the remote callbacks clear and refill them.
        properties = new ArrayList<Property>();
        propertyNames = new ArrayList<String>();
        enquiryNames = new ArrayList<String>();

        //Get a Calendar instance
        Calendar calendar = Calendar.getInstance();


        //Initialize the DatePickerDialog and Time Picker
        fromDatePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), true);
        // Both dialog pairs open at the current date and time read from calendar.
        fromTimePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);

        toDatePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), true);
        toTimePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);

        intiateView();

        // A missing filter extra makes getParcelableExtra return null, and loadDefaulf would then
        // fail on its first read. The caller must always supply FILTER_KEY.
        Intent in = ActivityFilterActivity.this.getIntent();
        mFilter = in.getParcelableExtra(ActivityFilterDataProvider.FILTER_KEY);
        loadDefaulf(mFilter);
    }

    /**
     * Looks up every view and registers this activity as click listener for the fixed tiles. It
     * also attaches the picker, save, clear, team and assignee handlers. The assignee adapter is
     * built over the still-empty arr_AssignedToValue and is filled only when teams are chosen.
     */
    private void intiateView() {


        ContactSearchLabelTextView = (TextView) findViewById(R.id.tv_for_contact_filter_label);
        ContactSearchAutoCompleteTextView = (ClearableAutoCompleteTextView) findViewById(R.id.actv_contact);
        ContactSearchButton = (ImageView) findViewById(R.id.activity_SerachContact);

        // Contact suggestions start empty; only the search button fills them.
        contactNames = new ArrayList<String>();
        contactRowId = new ArrayList<String>();
        adapterContactNumber = new AutoCompleteTvAdapter(this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, contactNames, contactNames);

        ContactSearchAutoCompleteTextView.setAdapter(adapterContactNumber);
        setContactFilter();

        // Type tiles 0 to 8 follow the order of activity_type. onClick identifies each tile by
        // reference and passes its fixed index.
        mActivityOneLinearLayout = (LinearLayout) findViewById(R.id.ll_ptype_one);
        mActivityOneLinearLayout.setOnClickListener(this);

        mActivityTwoLinearLayout = (LinearLayout) findViewById(R.id.ll_ptype_two);
        mActivityTwoLinearLayout.setOnClickListener(this);

        mActivityThreeLinearLayout = (LinearLayout) findViewById(R.id.ll_ptype_three);
        mActivityThreeLinearLayout.setOnClickListener(this);

        mActivityFourLinearLayout = (LinearLayout) findViewById(R.id.ll_ptype_four);
        mActivityFourLinearLayout.setOnClickListener(this);

        mActivityFiveLinearLayout = (LinearLayout) findViewById(R.id.ll_ptype_five);
        mActivityFiveLinearLayout.setOnClickListener(this);

        mActivitySixLinearLayout = (LinearLayout) findViewById(R.id.ll_ptype_six);
        mActivitySixLinearLayout.setOnClickListener(this);

        mActivitySevenLinearLayout = (LinearLayout) findViewById(R.id.ll_ptype_seven);
        mActivitySevenLinearLayout.setOnClickListener(this);

        mActivityEightLinearLayout = (LinearLayout) findViewById(R.id.ll_ptype_eight);
        mActivityEightLinearLayout.setOnClickListener(this);

        mActivityNineLinearLayout = (LinearLayout) findViewById(R.id.ll_ptype_nine);
        mActivityNineLinearLayout.setOnClickListener(this);


        // Status tiles 0 to 2 follow the order of status_type.
        mStatusOneLinearLayout = (LinearLayout) findViewById(R.id.ll_status_one);
        mStatusOneLinearLayout.setOnClickListener(this);

        mStatusTwoLinearLayout = (LinearLayout) findViewById(R.id.ll_status_two);
        mStatusTwoLinearLayout.setOnClickListener(this);

        mStatusThreeLinearLayout = (LinearLayout) findViewById(R.id.ll_status_three);
        mStatusThreeLinearLayout.setOnClickListener(this);

        mStatus_type_one = (TextView) findViewById(R.id.tv_status_one);
        mStatus_type_two = (TextView) findViewById(R.id.tv_status_two);
        mStatus_type_three = (TextView) findViewById(R.id.tv_status_three);

        mActivity_type_one = (TextView) findViewById(R.id.tv_one);
        mActivity_type_one.setTypeface(mFUbantu_R);
        mActivity_type_two = (TextView) findViewById(R.id.tv_two);
        mActivity_type_two.setTypeface(mFUbantu_R);
        mActivity_type_three = (TextView) findViewById(R.id.tv_three);
        mActivity_type_three.setTypeface(mFUbantu_R);
        mActivity_type_four = (TextView) findViewById(R.id.tv_four);
        mActivity_type_four.setTypeface(mFUbantu_R);
        mActivity_type_five = (TextView) findViewById(R.id.tv_five);
        mActivity_type_five.setTypeface(mFUbantu_R);
        mActivity_type_six = (TextView) findViewById(R.id.tv_six);
        mActivity_type_six.setTypeface(mFUbantu_R);
        mActivity_type_seven = (TextView) findViewById(R.id.tv_seven);
        mActivity_type_seven.setTypeface(mFUbantu_R);
        mActivity_type_eight = (TextView) findViewById(R.id.tv_eight);
        mActivity_type_eight.setTypeface(mFUbantu_R);
        mActivity_type_nine = (TextView) findViewById(R.id.tv_nine);
        mActivity_type_nine.setTypeface(mFUbantu_R);

        mStatusTitleTextView = (TextView) findViewById(R.id.tv_status_title);
        mStatusTitleTextView.setTypeface(mFUbantu_R);

        mTypeTitleTextView = (TextView) findViewById(R.id.tv_type_title);
        mTypeTitleTextView.setTypeface(mFUbantu_R);

        mStartDateTextView = (TextView) findViewById(R.id.tv_start_date_title);
        mStartDateTextView.setTypeface(mFUbantu_R);

        mEndDateTextView = (TextView) findViewById(R.id.tv_end_date_title);
        mEndDateTextView.setTypeface(mFUbantu_R);

        mAssignTitleTextView = (TextView) findViewById(R.id.txtvwAssignedToLbl);
        mAssignTitleTextView.setTypeface(mFUbantu_R);


        mFromDateTextView = (TextView) findViewById(R.id.tv_frm_date);
        mFromDateTextView.setTypeface(mFUbantu_R);
        mFromDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening any picker counts as an edit, so clear is reset and a later Save writes
                // the selections.
                clear = false;
                fromDatePickerDialog.setVibrate(true);
                fromDatePickerDialog.setYearRange(1985, 2028);
                fromDatePickerDialog.setCloseOnSingleTapDay(false);
                fromDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });

        mToDateTextView = (TextView) findViewById(R.id.tv_to_date);
        mToDateTextView.setTypeface(mFUbantu_R);
        mToDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear = false;
                toDatePickerDialog.setVibrate(true);
                toDatePickerDialog.setYearRange(1985, 2028);
                toDatePickerDialog.setCloseOnSingleTapDay(false);
                toDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });

        mFromTimeTextView = (TextView) findViewById(R.id.tv_frm_time);
        mFromTimeTextView.setTypeface(mFUbantu_R);
        mFromTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear = false;
                fromTimePickerDialog.setVibrate(true);
                fromTimePickerDialog.setCloseOnSingleTapMinute(false);
                fromTimePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
                // Records which field the shared onTimeSet should fill before the dialog result
                // arrives.
                toTime = false;
                fromTime = true;
            }
        });

        mToTimeTextView = (TextView) findViewById(R.id.tv_to_time);
        mToTimeTextView.setTypeface(mFUbantu_R);
        mToTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear = false;
                toTimePickerDialog.setVibrate(true);
                toTimePickerDialog.setCloseOnSingleTapMinute(false);
                toTimePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
                toTime = true;
                fromTime = false;
            }
        });

        txtvwPropertyLbl = (TextView) findViewById(R.id.txtvwPropertyLbl);
        autocompleteActivityProperty = (AutoCompleteTextView) findViewById(R.id.actv_property);
        // The dropdown filters from two characters, while the remote property fetch itself fires
        // only at exactly three characters.
        autocompleteActivityProperty.setThreshold(2);
        autocompleteActivityProperty.setTypeface(mFUbantu_R);
        setPropertyFilter();

        autocompltetActivityEnquiry = (AutoCompleteTextView) findViewById(R.id.actv_enquiry);
        autocompltetActivityEnquiry.setThreshold(2);
        autocompltetActivityEnquiry.setTypeface(mFUbantu_R);
        setEnquiryFilter();


        mSaveButton = (Button) findViewById(R.id.btn_save);
        mClear = (Button) findViewById(R.id.btn_clear);
        mClear.setTypeface(mFUbantu_R);
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear only resets state; it does not leave the screen.
                clearFilter();

            }
        });
        mSaveButton.setTypeface(mFUbantu_R);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save writes the selections to the filter and leaves the screen, or only leaves
                // if Clear was the last action.
                saveFilter();
            }
        });

        autoCompleteTxtTeams = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxtTeams);
        txtvwTeamsLabel = (TextView) findViewById(R.id.txtvwTeamslabel);
        predicate_layoutTeams = (PredicateLayout) findViewById(R.id.predicate_layoutTeams);
        arr_AssignedToKey = new ArrayList<>();
        arr_AssignedToValue = new ArrayList<>();
        arr_AssignedTo_Selected = new ArrayList<>();
        arr_TeamsValue_Selected = new ArrayList<>();
        // Selected teams are stored as indexes into this list, so every later lookup goes through
        // arr_TeamsValue.get(index).
        arr_TeamsValue = (ArrayList) Utils.fetchTeams(this);
        adapterTeams = new ArrayAdapter
                (this, android.R.layout.simple_dropdown_item_1line, arr_TeamsValue);
        adapterTeams.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        // The comma tokenizer matches suggestions against the segment after the last comma rather
        // than the whole text.
        autoCompleteTxtTeams.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        autoCompleteTxtTeams.setThreshold(2);
        autoCompleteTxtTeams.setAdapter(adapterTeams);
        setTeams();


        multiAutoCompleteTxt_PrjAssignedTo = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_PrjAssignedTo);
        mTxtvwAssignedToLabel = (TextView) findViewById(R.id.txtvwAssignedToLabel);
        mPredicateLayout = (PredicateLayout) findViewById(R.id.predicate_layoutAssignedTo);

        // The adapter is backed by arr_AssignedToValue, which loadAssigneeTeamWise fills once
        // teams are selected.
        adapterAssignedTo = new ArrayAdapter
                (this, android.R.layout.simple_dropdown_item_1line, arr_AssignedToValue);
        adapterAssignedTo.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        multiAutoCompleteTxt_PrjAssignedTo.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxt_PrjAssignedTo.setThreshold(2);
        multiAutoCompleteTxt_PrjAssignedTo.setAdapter(adapterAssignedTo);
        setAssigneeValues();
    }

    /**
     * Asks Utils for the assignees of the teams in teamsInString, narrowed by the typed text. It
     * rebuilds the key and value lists, then swaps in a new RRAutoCompleteAdpter over
     * arr_AssignedToValue and opens the dropdown when anything matched.
     */
    private void loadAssigneeTeamWise(String enteredText) {
        List<Assignee> lstFieldObject = Utils.fetchAssigneeTeamWiseFromEnteredText(ActivityFilterActivity.this, "possibleTeamAssignees", getTeamsInString(), enteredText);
        // The adapter from intiateView is an ArrayAdapter built on arr_AssignedToValue, so its
        // clear empties that list. The key list is cleared alongside to keep the two aligned.
        if (Utils.isNotEmpty(adapterAssignedTo)) {
            adapterAssignedTo.clear();
            arr_AssignedToKey.clear();
        }
        for (int i = 0; i < lstFieldObject.size(); i++) {
            // An entry is taken only when both its key and its value are present, so no key is
            // stored without display text.
            if (Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeKeys()) &&
                    Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeValues())) {
                arr_AssignedToKey.add(lstFieldObject.get(i).getAssigneeKeys());
                arr_AssignedToValue.add(lstFieldObject.get(i).getAssigneeValues());
            }
        }
        if (Utils.isNotEmpty(arr_AssignedToValue)) {
            adapterAssignedTo = new RRAutoCompleteAdpter<>
                    (ActivityFilterActivity.this, android.R.layout.simple_dropdown_item_1line, arr_AssignedToValue);
            multiAutoCompleteTxt_PrjAssignedTo.setAdapter(adapterAssignedTo);
            multiAutoCompleteTxt_PrjAssignedTo.showDropDown();

        }
    }

    /**
     * Does the same rebuild without typed text. It fetches every assignee of the teams in
     * teamsInString and notifies the existing adapter instead of replacing it. It runs whenever
     * the team chips change.
     */
    private void loadAssigneeTeamWise() {
        List<Assignee> lstFieldObject = Utils.fetchAssigneeTeamWise(ActivityFilterActivity.this, "possibleTeamAssignees", getTeamsInString());
        if (Utils.isNotEmpty(adapterAssignedTo)) {
            adapterAssignedTo.clear();
            arr_AssignedToKey.clear();
        }
        for (int i = 0; i < lstFieldObject.size(); i++) {
            if (Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeKeys()) &&
                    Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeValues())) {
                arr_AssignedToKey.add(lstFieldObject.get(i).getAssigneeKeys());
                arr_AssignedToValue.add(lstFieldObject.get(i).getAssigneeValues());
            }
        }
        if (Utils.isNotEmpty(adapterAssignedTo)) {
            adapterAssignedTo.notifyDataSetChanged();
        }
    }

    /**
     * Tapping the label or the chip area opens the assignee dropdown. Picking an entry stores its
     * key rather than its display text, then redraws the chips.
     */
    private void setAssigneeValues() {
        mTxtvwAssignedToLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_PrjAssignedTo.showDropDown();
            }
        });
        mPredicateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_PrjAssignedTo.showDropDown();
            }
        });
        multiAutoCompleteTxt_PrjAssignedTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clear = false;
                // the position refers to the filtered drop-down, so map it back to the full assignee list
                int assigneeIndex = arr_AssignedToValue.indexOf(parent.getItemAtPosition(position));
                // Falls back to the raw position when the value is not found. Either way the pick
                // is correct only while the key list stays index-aligned with arr_AssignedToValue.
                arr_AssignedTo_Selected.add(arr_AssignedToKey.get(assigneeIndex != -1 ? assigneeIndex : position));
                int iSize = arr_AssignedTo_Selected.size();
                // A LinkedHashSet removes repeats but keeps pick order. Example: the selection is
                // [k1,k2] and the user picks k1 again. The list becomes [k1,k2,k1], the set
                // rebuilds it as [k1,k2], the size falls from 3 to 2, and the toast appears.
                LinkedHashSet<String> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_AssignedTo_Selected);
                arr_AssignedTo_Selected.clear();
                arr_AssignedTo_Selected.addAll(hashSet);
                int iAfterSize = arr_AssignedTo_Selected.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(ActivityFilterActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
                }
                // The typed text is emptied because the pick is now shown as a chip.
                multiAutoCompleteTxt_PrjAssignedTo.setText("");
                addAssignedToInLayout(arr_AssignedTo_Selected);
            }
        });
    }

    /**
     * Mirrors setAssigneeValues for teams. Taps open the team dropdown, and a pick stores the
     * team's index, removes repeats, and rebuilds the team chips.
     */
    private void setTeams() {

        txtvwTeamsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtTeams.showDropDown();
            }
        });
        predicate_layoutTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtTeams.showDropDown();
            }
        });

        autoCompleteTxtTeams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the position refers to the filtered drop-down, so map it back to the full team list
                int teamIndex = arr_TeamsValue.indexOf(parent.getItemAtPosition(position));
                clear = false;
                arr_TeamsValue_Selected.add(teamIndex != -1 ? teamIndex : position);
                // Repeats are removed by index. Example: the selection is [2,5] and team 2 is
                // picked again. The list becomes [2,5,2] and then [2,5], and the size drop from 3
                // to 2 triggers the toast.
                int iSize = arr_TeamsValue_Selected.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_TeamsValue_Selected);
                arr_TeamsValue_Selected.clear();
                arr_TeamsValue_Selected.addAll(hashSet);
                int iAfterSize = arr_TeamsValue_Selected.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(ActivityFilterActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addTeamsToInLayout(arr_TeamsValue_Selected);
            }
        });
    }


    /**
     * Rebuilds the team chips from the index list. The placeholder label shows only when nothing
     * is selected. It then recomputes teamsInString and reloads the assignees for the new set of
     * teams.
     */
    private void addTeamsToInLayout(ArrayList<Integer> arrElements) {
        txtvwTeamsLabel.setVisibility(View.GONE);
        predicate_layoutTeams.removeAllViews();
        if (arrElements.size() == 0) {
            txtvwTeamsLabel.setVisibility(View.VISIBLE);
        }
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {

            // A new chip is inflated for every entry on each rebuild, so old chip views are
            // discarded with every change.
            View vw = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.autocomplete_textview, null);

            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + arr_TeamsValue.get(arrElements.get(iCount)));
            TextView mClearLocatyionTextView;
            mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);

            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The chip's position is stored in its content description, and the remove handler
            // parses it back. Positions stay valid because every removal rebuilds all chips.
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // index is an int, so ArrayList<Integer>.remove(int) removes by position, not
                    // by the Integer value. Example: with [4,1], tapping the first chip removes
                    // position 0 and leaves [1].
                    arr_TeamsValue_Selected.remove(index);
                    addTeamsToInLayout(arr_TeamsValue_Selected);
                    loadAssigneeTeamWise();
                }
            });

            predicate_layoutTeams.addView(vw);
        }
        // The joined string and the assignee reload run only when at least one team is still
        // selected.
        if (Utils.isNotEmpty(arr_TeamsValue_Selected)) {
            // Names are joined in selection order. Example: arr_TeamsValue [A,B,C] and selection
            // [2,0] give "C,A".
            StringBuilder selectedTeamsInString = new StringBuilder();
            for (int i = 0; i < arr_TeamsValue_Selected.size(); i++) {
                selectedTeamsInString.append(arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)));
                if (i != arr_TeamsValue_Selected.size() - 1) selectedTeamsInString.append(",");
            }
            setTeamsInString(selectedTeamsInString.toString());
            loadAssigneeTeamWise();
        }

    }

    /**
     * Rebuilds the assignee chips from the selected keys. Each key is looked up in
     * arr_AssignedToKey to show its display value. A key missing from the current list gets a chip
     * that keeps the layout's default text.
     */
    private void addAssignedToInLayout(ArrayList<String> arrElements) {
        mTxtvwAssignedToLabel.setVisibility(View.GONE);
        mPredicateLayout.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel.setVisibility(View.VISIBLE);
        }
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {

            View vw = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.autocomplete_textview, null);

            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            int index = arr_AssignedToKey.indexOf(arrElements.get(iCount));
            if (index != -1)
                txtview.setText("" + arr_AssignedToValue.get(index));
            TextView mClearLocatyionTextView;
            mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);


            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // Same position-in-description scheme as the team chips. Removal is by position, and
            // the redraw renumbers the remaining chips.
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_AssignedTo_Selected.remove(index);
                    addAssignedToInLayout(arr_AssignedTo_Selected);
                }
            });

            mPredicateLayout.addView(vw);
        }
    }

    /**
     * Contact search is manual. Typing clears the old suggestions, and only the search button
     * starts a remote lookup. Picking a suggestion writes its row id and display text into the
     * filter.
     */
    public void setContactFilter() {

        ContactSearchAutoCompleteTextView.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isPerformingCompletion is true while the view writes a picked suggestion, so
                // that write does not empty the list being picked from.
                if (!ContactSearchAutoCompleteTextView.isPerformingCompletion()) {
                    contactNames.clear();
                    ContactSearchAutoCompleteTextView.dismissDropDown();
                    if (Utils.isNotEmpty(contacts)) {
                        contacts.clear();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ContactSearchAutoCompleteTextView.getText().length() >= 2) {
                }

            }
        });

        ContactSearchAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes contactRowId and contactNames, which the search callback fills
                // in step.
                if (Utils.isNotEmpty(contactRowId)) {
                    Client_Row_ID_sel = contactRowId.get(position);
                }
                // The filter's client row id is set to null when no row id is available.
                if (Utils.isNotEmpty(Client_Row_ID_sel)) {
                    mFilter.setClientRowId(Client_Row_ID_sel);
                } else {
                    mFilter.setClientRowId(null);
                }

                if (Utils.isNotEmpty(contacts) && Utils.isNotEmpty(contactNames)) {
                    mFilter.setClientName(contactNames.get(position));
                    // The watcher is detached while the text is set; otherwise onTextChanged would
                    // clear contactNames and contacts for the entry just chosen.
                    ContactSearchAutoCompleteTextView.removeTextChangedListener(textWatcher);
                    ContactSearchAutoCompleteTextView.setText(contactNames.get(position));
                    ContactSearchAutoCompleteTextView.addTextChangedListener(textWatcher);

                }
            }
        });

        ContactSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank field does nothing. Otherwise the whole trimmed text goes to the search
                // as one prefix; the comma split only feeds the log line.
                String s = ContactSearchAutoCompleteTextView.getText().toString().trim();
                if (!s.isEmpty()) {
                    String[] splitarray = s.split(",");
                    System.out.println("array size: " + splitarray.length + "s string" + s.toString());

                    fetchClientBrokerContactNamesFromRemote(s.toString(), ActivityFilterActivity.this);


                }
            }
        });
    }

    /**
     * Copies the filter into the views. Teams are restored before owners on purpose: restoring
     * teams calls loadAssigneeTeamWise, which fills arr_AssignedToKey, and an owner key is kept
     * only if it is found there.
     */
    private void loadDefaulf(ActivityFilterDataProvider.ActivityListCurrentFilter mFilter) {

        if (Utils.isNotEmpty(mFilter.getClientName())) {
            ContactSearchAutoCompleteTextView.setText(mFilter.getClientName());
        }

        if (Utils.isNotEmpty(mFilter.getPropertyWishName())) {
            autocompleteActivityProperty.setText(mFilter.getPropertyWishName());
        }

        if (Utils.isNotEmpty(mFilter.getActivityStatus())) {
            setActivityStatus();
        }
        if (Utils.isNotEmpty(mFilter.getActivityType())) {
            setActivityType();
        }


        if (Utils.isNotEmpty(mFilter.getStartDateTime())) {

            setStartDateTime(mFilter.getStartDateTime());
        }

        if (Utils.isNotEmpty(mFilter.getEndDateTime())) {
            setEndDateTime(mFilter.getEndDateTime());
        }
        if (Utils.isNotEmpty(mFilter.getTeams())) {
            // The stored form is "#A#,#B#". Removing every # and splitting on commas gives [A,B],
            // and each name becomes its index in arr_TeamsValue. Names not in the list are
            // skipped.
            String[] strAssignedTo = mFilter.getTeams().replace("#", "").split(",");
            arr_TeamsValue_Selected = new ArrayList<>();
            for (int i = 0; i < strAssignedTo.length; i++) {
                int index = arr_TeamsValue.indexOf(strAssignedTo[i]);
                if (index != -1) {
                    arr_TeamsValue_Selected.add(index);
                }
            }
            if (Utils.isNotEmpty(arr_TeamsValue_Selected))
                addTeamsToInLayout(arr_TeamsValue_Selected);
        }
        if (Utils.isNotEmpty(mFilter.getOwners())) {

            // Owners use the same "#k1#,#k2#" form. Each key is kept only if the assignee list
            // loaded for the restored teams contains it.
            String[] strAssignedTo = mFilter.getOwners().replace("#", "").split(",");
            arr_AssignedTo_Selected = new ArrayList<>();
            for (int i = 0; i < strAssignedTo.length; i++) {
                int index = arr_AssignedToKey.indexOf(strAssignedTo[i]);
                if (index != -1) {
                    arr_AssignedTo_Selected.add(strAssignedTo[i]);
                }
            }
            if (arr_AssignedTo_Selected != null && arr_AssignedTo_Selected.size() > 0)
                addAssignedToInLayout(arr_AssignedTo_Selected);
        }
    }

    /**
     * Expects a date alone or a date and a time separated by one space, as saveFilter writes them.
     * Example: "D 09:05" fills both views, while "D" fills only the date.
     */
    private void setStartDateTime(String mStartDateTime) {
        String[] dateTime = mStartDateTime.split(" ");
        if (dateTime.length == 2) {
            mFromDateTextView.setText(dateTime[0]);
            mFromTimeTextView.setText(dateTime[1]);
        } else
            mFromDateTextView.setText(dateTime[0]);
    }

    /**
     * Same split as setStartDateTime, applied to the end date and time views.
     */
    private void setEndDateTime(String mEndDateTime) {
        String[] dateTime = mEndDateTime.split(" ");
        if (dateTime.length == 2) {
            mToDateTextView.setText(dateTime[0]);
            mToTimeTextView.setText(dateTime[1]);
        } else
            mToDateTextView.setText(dateTime[0]);
    }

    /**
     * Adopts the filter's list as activityTypeList, so the filter and the tiles share one list. It
     * then checks the tile for each stored name.
     */
    private void setActivityType() {
        if (mFilter.getActivityType() != null) {
            activityTypeList = mFilter.getActivityType();
            for (int i = 0; i < activityTypeList.size(); i++) {
                // false checks the tile without adding the name again, because the name already
                // comes from the list.
                loadActivityTypeDefault(getPositionTypeType(activityTypeList.get(i)), false);
            }
        }
    }

    /**
     * With isVisibleOrNot false the tile at mPosition is checked. With true it is unchecked and
     * its name is removed from activityTypeList. Positions outside 0 to 8 match no branch and
     * change nothing.
     */
    private void loadActivityTypeDefault(int mPosition, boolean isVisibleOrNot) {
        if (mPosition == 0) {
            mChk_activity_one = selectorCheckUnchekTypeDefault(mActivityOneLinearLayout, isVisibleOrNot, mPosition);
        }
        if (mPosition == 1) {
            mChk_activity_two = selectorCheckUnchekTypeDefault(mActivityTwoLinearLayout, isVisibleOrNot, mPosition);
        }
        if (mPosition == 2) {
            mChk_activity_three = selectorCheckUnchekTypeDefault(mActivityThreeLinearLayout, isVisibleOrNot, mPosition);
        }
        if (mPosition == 3) {
            mChk_activity_four = selectorCheckUnchekTypeDefault(mActivityFourLinearLayout, isVisibleOrNot, mPosition);
        }
        if (mPosition == 4) {
            mChk_activity_five = selectorCheckUnchekTypeDefault(mActivityFiveLinearLayout, isVisibleOrNot, mPosition);
        }
        if (mPosition == 5) {
            mChk_activity_six = selectorCheckUnchekTypeDefault(mActivitySixLinearLayout, isVisibleOrNot, mPosition);
        }
        if (mPosition == 6) {
            mChk_activity_seven = selectorCheckUnchekTypeDefault(mActivitySevenLinearLayout, isVisibleOrNot, mPosition);
        }
        if (mPosition == 7) {
            mChk_activity_eight = selectorCheckUnchekTypeDefault(mActivityEightLinearLayout, isVisibleOrNot, mPosition);
        }
        if (mPosition == 8) {
            mChk_activity_nine = selectorCheckUnchekTypeDefault(mActivityNineLinearLayout, isVisibleOrNot, mPosition);
        }
    }

    /**
     * Looks up a type name by a linear scan. A name that matches nothing yields 0, the first tile.
     */
    private int getPositionTypeType(String mItem) {
        int mPos = 0;
        for (int i = 0; i < activity_type.length; i++) {
            if (mItem.equals(activity_type[i])) {
                mPos = i;
                break;
            }
        }
        return mPos;
    }

    /**
     * Adopts the filter's status list as statusTypeList and checks the tile for each stored
     * status.
     */
    private void setActivityStatus() {
        if (mFilter.getActivityStatus() != null) {
            statusTypeList = mFilter.getActivityStatus();
            for (int i = 0; i < statusTypeList.size(); i++) {
                loadActivityStatusDefault(getPositionTypeStatus(statusTypeList.get(i)));
            }
        }
    }

    /**
     * Always passes false, so every stored status is shown as checked without being added to the
     * list a second time.
     */
    private void loadActivityStatusDefault(int mPosition) {
        if (mPosition == 0) {
            mChk_status_one = selectorCheckUnchekDefault(mStatusOneLinearLayout, false, mPosition);
        }
        if (mPosition == 1) {
            mChk_status_two = selectorCheckUnchekDefault(mStatusTwoLinearLayout, false, mPosition);
        }
        if (mPosition == 2) {
            mChk_status_three = selectorCheckUnchekDefault(mStatusThreeLinearLayout, false, mPosition);
        }
    }

    /**
     * Looks up a status name by a linear scan. A name that matches nothing yields 0, the first
     * status.
     */
    private int getPositionTypeStatus(String mItem) {
        int mPos = 0;
        for (int i = 0; i < status_type.length; i++) {
            if (mItem.equals(status_type[i])) {
                mPos = i;
                break;
            }
        }
        return mPos;
    }

    /**
     * Zero-pads both parts and writes them to whichever field opened the dialog. Example: 9 and 5
     * give "09:05", and 14 and 30 give "14:30".
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

        if (hourOfDay < 10) {
            Hour = "0" + hourOfDay;
        } else {
            Hour = "" + hourOfDay;
        }

        if (minute < 10) {
            Minute = "0" + minute;
        } else {
            Minute = "" + minute;
        }

        if (fromTime)
            mFromTimeTextView.setText(Hour + ":" + Minute);

        if (toTime)
            mToTimeTextView.setText(Hour + ":" + Minute);

    }

    /**
     * The picker's month is 0-based, so 1 is added before padding. Example: month 2 and day 7 give
     * year-03-07. The dialog instance decides which field receives it, since both date dialogs
     * share one tag.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {

        if (month + 1 < 10) {
            Month = "0" + (month + 1);
        } else {
            Month = "" + (month + 1);
        }


        if (day < 10) {
            Day = "0" + day;
        } else {
            Day = "" + day;
        }

        if (datePickerDialog == fromDatePickerDialog)
            mFromDateTextView.setText(year + "-" + Month + "-" + Day);

        if (datePickerDialog == toDatePickerDialog)
            mToDateTextView.setText(year + "-" + Month + "-" + Day);

    }


    /**
     * Resets every section and sets the matching filter fields to null, then runs loadDefaulf on
     * the emptied filter to bring the views back in line. clear is set first, so leaving
     * afterwards returns this emptied filter even without Save.
     */
    private void clearFilter() {
        clear = true;
        // Reached from a click on the UI thread, so runOnUiThread runs the block straight away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearType();
                clearStatus();
                mFromDateTextView.setText("");
                mFromTimeTextView.setText("");
                mToDateTextView.setText("");
                mToTimeTextView.setText("");


                mFromDateTextView.setHint("From date");
                mFromTimeTextView.setHint("From time");
                mToDateTextView.setHint("To date");
                mToTimeTextView.setHint("To time");


                mFilter.setEndDateTime(null);
                mFilter.setStartDateTime(null);

                //Clear Assigned To
                mFilter.setOwners(null);
                arr_AssignedTo_Selected.clear();
                addAssignedToInLayout(arr_AssignedTo_Selected);

                //Clear Teams
                mFilter.setTeams(null);
                arr_TeamsValue_Selected.clear();
                addTeamsToInLayout(arr_TeamsValue_Selected);


                //Clear Contact
                mFilter.setClientName(null);
                mFilter.setClientRowId(null);
                ContactSearchAutoCompleteTextView.setText("");


                //Clear Property
                mFilter.setPropertyRowId(null);
                mFilter.setPropertyWishName(null);
                autocompleteActivityProperty.setText("");

                //Clear Enquiry
                mFilter.setEnquiryRowId(null);
                mFilter.setEnquiryWishName(null);
                autocompltetActivityEnquiry.setText("");

                // Every field is now null or empty, so loadDefaulf skips each section and restores
                // nothing.
                loadDefaulf(mFilter);

            }
        });


    }

    /**
     * Unchecks every type tile through loadActivityTypeDefault with true, resets the flags, and
     * sets the filter's types to null. Indexes past 8 match no tile and are ignored.
     */
    private void clearType() {

        // When activityTypeList is the filter's own list, clearing it also empties the filter's
        // list before that list is set to null.
        activityTypeList.clear();
        for (int i = 0; i < 19; i++) {
            loadActivityTypeDefault(i, true);
        }
        mFilter.setActivityType(null);
    }

    /**
     * Unchecks the three status tiles by resetting each background, label colour and flag
     * directly, then sets the filter's statuses to null.
     */
    private void clearStatus() {

        statusTypeList.clear();
        mStatusOneLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mStatus_type_one.setTextColor(getResources().getColor(android.R.color.black));

        mStatusTwoLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mStatus_type_two.setTextColor(getResources().getColor(android.R.color.black));

        mStatusThreeLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mStatus_type_three.setTextColor(getResources().getColor(android.R.color.black));

        mChk_status_one = false;
        mChk_status_two = false;
        mChk_status_three = false;
        mFilter.setActivityStatus(null);
    }

    /**
     * When clear is false, writes the selections into mFilter and sets result 1 with the filter
     * attached. It then leaves through onBackPressed, which in that case only finishes, so the
     * caller gets the result set here. After Clear it goes straight to onBackPressed, which
     * returns the emptied filter.
     */
    private void saveFilter() {

        if (!clear) {
            mFilter.setActivityType(activityTypeList);
            mFilter.setActivityStatus(statusTypeList);

            // A date field counts as set when its text is non-empty and differs from its hint
            // wording. An unset start is stored as an empty string, not null. Example: date "D"
            // and time "09:05" give "D 09:05".
            if (Utils.isNotEmpty(mFromDateTextView.getText().toString()) && !mFromDateTextView.getText().toString().equals("From date")) {

                if (Utils.isNotEmpty(mFromTimeTextView.getText().toString()) && !mFromTimeTextView.getText().toString().equals("From time")) {
                    mFilter.setStartDateTime(mFromDateTextView.getText().toString() + " " + mFromTimeTextView.getText().toString());
                } else {
                    mFilter.setStartDateTime(mFromDateTextView.getText().toString());
                }

            } else {
                mFilter.setStartDateTime("");
            }

            if (Utils.isNotEmpty(mToDateTextView.getText().toString()) && !mToDateTextView.getText().toString().equals("To date")) {

                if (Utils.isNotEmpty(mToTimeTextView.getText().toString()) && !mToTimeTextView.getText().toString().equals("To time")) {
                    mFilter.setEndDateTime(mToDateTextView.getText().toString() + " " + mToTimeTextView.getText().toString());
                } else {
                    mFilter.setEndDateTime(mToDateTextView.getText().toString());
                }

            } else {
                mFilter.setEndDateTime("");
            }

            // Builds "#key#" tokens joined by commas, in the form loadDefaulf parses back.
            // Example: selected keys k1 and k2 give "#k1#,#k2#". Only keys still in
            // arr_AssignedToKey are written.
            String assignedTo = "";
            for (int i = 0; i < arr_AssignedTo_Selected.size(); i++) {
                if (arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i)) != -1) {
                    assignedTo = assignedTo + "#";
                    assignedTo = assignedTo + arr_AssignedToKey.get(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i))) + "#";
                    if (i != arr_AssignedTo_Selected.size() - 1) {
                        assignedTo = assignedTo + ",";
                    }
                }
            }
            mFilter.setOwners(assignedTo);

            // Teams are written as "#name#" tokens joined by commas. Example: team names A and B
            // give "#A#,#B#".
            String teams = "";
            for (int i = 0; i < arr_TeamsValue_Selected.size(); i++) {

                teams = teams + "#";
                teams = teams + arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)) + "#";
                if (i != arr_TeamsValue_Selected.size() - 1) {
                    teams = teams + ",";
                }
            }
            mFilter.setTeams(teams);


            Intent data = new Intent();
            data.putExtra(ActivityFilterDataProvider.FILTER_KEY, mFilter);
            // Result code 1 with the filter under FILTER_KEY is what the caller receives on both
            // the save path and the clear path.
            setResult(1, data);
            onBackPressed();
        } else {

            onBackPressed();

        }


    }

    @Override
    public void onBackPressed() {
        // After Clear, returns the filter with result code 1 so the caller sees the cleared state.
        // Otherwise it finishes without setting a result here, which keeps any result saveFilter
        // already set. Both paths apply the slide-down transition.
        if (clear) {
            Intent data = new Intent();
            data.putExtra(ActivityFilterDataProvider.FILTER_KEY, mFilter);
            setResult(1, data);
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
            finish();
        } else {
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Any tile tap counts as an edit, so clear is reset. Each tile toggles its own flag and
        // adds or removes the name at its index in activity_type or status_type.
        clear = false;
        if (v == mActivityOneLinearLayout) {
            mChk_activity_one = selectorCheckUnchek(mActivityOneLinearLayout, mChk_activity_one, 0);
        }
        if (v == mActivityTwoLinearLayout) {
            mChk_activity_two = selectorCheckUnchek(mActivityTwoLinearLayout, mChk_activity_two, 1);
        }

        if (v == mActivityThreeLinearLayout) {
            mChk_activity_three = selectorCheckUnchek(mActivityThreeLinearLayout, mChk_activity_three, 2);
        }

        if (v == mActivityFourLinearLayout) {
            mChk_activity_four = selectorCheckUnchek(mActivityFourLinearLayout, mChk_activity_four, 3);
        }

        if (v == mActivityFiveLinearLayout) {
            mChk_activity_five = selectorCheckUnchek(mActivityFiveLinearLayout, mChk_activity_five, 4);
        }

        if (v == mActivitySixLinearLayout) {
            mChk_activity_six = selectorCheckUnchek(mActivitySixLinearLayout, mChk_activity_six, 5);
        }

        if (v == mActivitySevenLinearLayout) {
            mChk_activity_seven = selectorCheckUnchek(mActivitySevenLinearLayout, mChk_activity_seven, 6);
        }

        if (v == mActivityEightLinearLayout) {
            mChk_activity_eight = selectorCheckUnchek(mActivityEightLinearLayout, mChk_activity_eight, 7);
        }

        if (v == mActivityNineLinearLayout) {
            mChk_activity_nine = selectorCheckUnchek(mActivityNineLinearLayout, mChk_activity_nine, 8);
        }

        if (v == mStatusOneLinearLayout) {
            mChk_status_one = selectorCheckUnchekStatus(mStatusOneLinearLayout, mChk_status_one, 0);
        }
        if (v == mStatusTwoLinearLayout) {
            mChk_status_two = selectorCheckUnchekStatus(mStatusTwoLinearLayout, mChk_status_two, 1);
        }
        if (v == mStatusThreeLinearLayout) {
            mChk_status_three = selectorCheckUnchekStatus(mStatusThreeLinearLayout, mChk_status_three, 2);
        }
    }
    // For pre select

    private boolean selectorCheckUnchekDefault(View v, boolean mChk_pl_status, int position) {

        // false checks the tile without touching statusTypeList, because it serves names already
        // in that list. true unchecks the tile and removes its name. Returns the new checked
        // state.
        if (!mChk_pl_status) {
            changeTextColorStatus(mChk_pl_status, position);
            v.setBackgroundResource(R.drawable.layout_chk);
            return true;
        } else {
            changeTextColorStatus(mChk_pl_status, position);
            statusTypeList.remove(status_type[position]);
            v.setBackgroundResource(R.drawable.layout_unchk);
            return false;
        }
    }

    // For pre select

    private boolean selectorCheckUnchekTypeDefault(View v, boolean mChk_pl_status, int position) {

        // Type version of the same pre-select helper. false checks without adding; true unchecks
        // and removes the name from activityTypeList. Returns the new checked state.
        if (!mChk_pl_status) {
            changeTextColor(mChk_pl_status, position);
            v.setBackgroundResource(R.drawable.layout_chk);
            return true;
        } else {
            changeTextColor(mChk_pl_status, position);
            activityTypeList.remove(activity_type[position]);
            v.setBackgroundResource(R.drawable.layout_unchk);
            return false;
        }
    }

    private boolean selectorCheckUnchek(View v, boolean mChk_pl_status, int position) {

        // Colours the label from the state before the toggle. It then adds the name when the tile
        // becomes checked or removes it when the tile becomes unchecked, and returns the new state
        // for onClick to store back into the flag.
        changeTextColor(mChk_pl_status, position);
        if (!mChk_pl_status) {
            activityTypeList.add(activity_type[position]);
            v.setBackgroundResource(R.drawable.layout_chk);
            return true;
        } else {
            activityTypeList.remove(activity_type[position]);
            v.setBackgroundResource(R.drawable.layout_unchk);
            return false;
        }
    }

    private boolean selectorCheckUnchekStatus(View v, boolean mChk_pl_status, int position) {

        // Same toggle as selectorCheckUnchek, applied to statusTypeList and the status labels.
        changeTextColorStatus(mChk_pl_status, position);
        if (!mChk_pl_status) {
            statusTypeList.add(status_type[position]);
            v.setBackgroundResource(R.drawable.layout_chk);
            return true;
        } else {
            statusTypeList.remove(status_type[position]);
            v.setBackgroundResource(R.drawable.layout_unchk);
            return false;
        }
    }

    private void changeTextColor(boolean mChk_pl_status, int position) {

        // Receives the state before the toggle. false means the tile is becoming checked and its
        // label turns white; true turns it black. Positions past 8 hit no case.
        switch (position) {
            case 0:
                if (!mChk_pl_status) {
                    mActivity_type_one.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mActivity_type_one.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 1:
                if (!mChk_pl_status) {
                    mActivity_type_two.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mActivity_type_two.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 2:
                if (!mChk_pl_status) {
                    mActivity_type_three.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mActivity_type_three.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 3:
                if (!mChk_pl_status) {
                    mActivity_type_four.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mActivity_type_four.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 4:
                if (!mChk_pl_status) {
                    mActivity_type_five.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mActivity_type_five.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 5:
                if (!mChk_pl_status) {
                    mActivity_type_six.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mActivity_type_six.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 6:
                if (!mChk_pl_status) {
                    mActivity_type_seven.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mActivity_type_seven.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 7:
                if (!mChk_pl_status) {
                    mActivity_type_eight.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mActivity_type_eight.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 8:
                if (!mChk_pl_status) {
                    mActivity_type_nine.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mActivity_type_nine.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;

        }


    }

    private void changeTextColorStatus(boolean mChk_pl_status, int position) {

        // Same colour rule as changeTextColor, for the three status labels.
        switch (position) {
            case 0:
                if (!mChk_pl_status) {
                    mStatus_type_one.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mStatus_type_one.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 1:
                if (!mChk_pl_status) {
                    mStatus_type_two.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mStatus_type_two.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 2:
                if (!mChk_pl_status) {
                    mStatus_type_three.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mStatus_type_three.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;

        }


    }

    // this function is used for PropertyFilter

    private void setPropertyFilter() {
        // Fetches property suggestions from the server when the typed text is exactly three
        // characters long. Example: typing "abcd" fetches once at "abc", and deleting back to
        // three characters fetches again.
        autocompleteActivityProperty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!autocompleteActivityProperty.isPerformingCompletion()) {
                    if (s.length() == 3) {
                        if (Utils.isNotEmpty(properties)) {
                            properties.clear();
                        }
                        fetchPropertWishNamesFromRemote(s.toString(), "", ActivityFilterActivity.this, false, null);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (autocompleteActivityProperty.isPerformingCompletion()) {

                }

            }
        });

        // Reads the picked id from the tv_completeText view inside the row, so each row must be a
        // LinearLayout holding that view. The matching property supplies the row id and the wish
        // name "propertyID childType".
        autocompleteActivityProperty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txtVw = (TextView) ((LinearLayout) view).findViewById(R.id.tv_completeText);
                String str = txtVw.getText().toString();

                // Reset first, so a pick that matches no property clears the filter's property
                // fields instead of keeping an earlier match.
                mProperty = null;
                for (Property property : properties) {
                    if (str.equals(property.getPropertyID())) {
                        mProperty = property;
                        break;
                    }
                }
                if (Utils.isNotEmpty(mProperty)) {
                    mFilter.setPropertyRowId(mProperty.getRowID());
                    String propertyWishName = mProperty.getPropertyID() + " " + mProperty.getPropChildType();
                    mFilter.setPropertyWishName(propertyWishName);
                    autocompleteActivityProperty.setText(propertyWishName);
                } else {
                    mFilter.setPropertyRowId(null);
                    mFilter.setPropertyWishName(null);
                }
            }
        });
    }

    private void setEnquiryFilter() {
        // Follows the property scheme: a remote fetch at exactly three typed characters, and picks
        // matched by wish name.
        autocompltetActivityEnquiry.addTextChangedListener(enquiryTextChane = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!autocompltetActivityEnquiry.isPerformingCompletion()) {
                    if (s.length() == 3) {
                        if (Utils.isNotEmpty(enquiries)) {
                            enquiries.clear();
                        }
                        fetchEnquiryWishnamesFromRemote(s.toString(), ActivityFilterActivity.this, "", false, null);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (autocompltetActivityEnquiry.isPerformingCompletion()) {

                }
            }
        });

        autocompltetActivityEnquiry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TextView txtVw = (TextView) ((LinearLayout) view).findViewById(R.id.tv_completeText);
                String str = txtVw.getText().toString();

                // Reset first, so a pick with no matching enquiry sets the filter's enquiry fields
                // to null.
                mEnquiry = null;
                for (Enquiry enquiry : enquiries) {
                    if (str.equals(enquiry.getWishName())) {
                        mEnquiry = enquiry;
                        break;
                    }
                }
                if (Utils.isNotEmpty(mEnquiry)) {
                    mFilter.setEnquiryRowId(mEnquiry.getRowID());
                    String enquiryWishName = mEnquiry.getWishName() + " " + mEnquiry.getPropertyChildType();
                    mFilter.setEnquiryWishName(enquiryWishName);
                    // The watcher is detached while the combined wish name is written, so the new
                    // text cannot trigger another fetch.
                    autocompltetActivityEnquiry.removeTextChangedListener(enquiryTextChane);
                    autocompltetActivityEnquiry.setText(enquiryWishName);
                    autocompltetActivityEnquiry.addTextChangedListener(enquiryTextChane);
                } else {
                    mFilter.setEnquiryRowId(null);
                    mFilter.setEnquiryWishName(null);
                }
            }
        });

    }


    /**
     * Shows the application's progress dialog and runs a prefix search over the name, organisation
     * and mobile fields, limited to source types containing Directs or Broker. On reply it
     * rebuilds the contact suggestions. Both callbacks dismiss the progress dialog.
     */
    public void fetchClientBrokerContactNamesFromRemote(String queryString, final Context mContext) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext,
                getString(mContext.getApplicationInfo().labelRes), "", false);

        StringBuilder query = new StringBuilder();
        IDao<Client> actDao = new RemoteDao<Client>(Client.class, (RRCApplication) mContext.getApplicationContext());
        // quotes would break out of the string literals of the query
        if (queryString.contains("'")) {
            queryString = queryString.replace("'", "");
        }

        // Every column uses "text%" matching, so "ab" finds only values that start with ab.
        query.append("select c.rowID as rowID,c.organization as organization,c.firstName as firstName," +
                " c.lastName as lastName," +
                " c.mobileNo as mobileNoNonConcat from VRRClient c where " +
                " (c.firstName like '" + queryString + "%' " +
                "OR c.lastName like '" + queryString + "%' " +
                "OR c.organization like '" + queryString + "%' " +
                "OR c.mobileNo like '" + queryString + "%' " +
                "OR c.mobileNoNonConcat  like '" + queryString + "%') " +
                "and (c.clientSourceType like '%Directs%' or  c.clientSourceType like '%Broker%')");

        Log.i("Query", query.toString());
        Parameters params = new Parameters(query.toString(), "client", "",
                "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {

            public void callback(Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();

                // Hidden entries are removed before use, and the view updates are posted with
                // runOnUiThread.
                contacts = (List<Client>) response;
                contacts = Utils.filterHiddenFromArrayList(contacts);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no contacts, the lists and the adapter are left as they are.
                        if (Utils.isNotEmpty(contacts)) {
                            contactNames.clear();
                            contactRowId.clear();
                            for (int i = 0; i < contacts.size(); i++) {
                                // Contacts without a first name are skipped in both lists, which
                                // keeps names and row ids aligned.
                                if (contacts.get(i).getClientFirstName() != null) {
                                    String clientNumber = "";
                                    String lastName = "";
                                    String clientOrg = "";
                                    if (contacts.get(i).getClientLastName() != null) {
                                        lastName = contacts.get(i).getClientLastName();
                                    }
                                    clientNumber = contacts.get(i).getClientFirstName();
                                    if (contacts.get(i).getClientOrganization() != null) {
                                        clientOrg = " " + contacts.get(i).getClientOrganization();
                                    }
                                    String mobileNo = "";
                                    if (contacts.get(i).getMobileNo() != null && contacts.get(i).getMobileNo().length() > 0) {
                                        mobileNo = mobileNo + contacts.get(i).getMobileNo();
                                    } else {
                                        mobileNo = " ";
                                    }
                                    // First and last name run together, then the mobile number and
                                    // the organisation follow after commas; the organisation
                                    // already starts with a space. Example: F, L, M and O give
                                    // "FL, M,  O". A missing mobile number becomes a single space.
                                    if (Utils.isNotEmpty(clientOrg)) {
                                        if (Utils.isNotEmpty(mobileNo)) {
                                            contactNames.add(clientNumber + lastName + ", " + mobileNo + ", " + clientOrg);
                                        } else {
                                            contactNames.add(clientNumber + lastName + ", " + clientOrg);
                                        }
                                    } else {
                                        if (Utils.isNotEmpty(mobileNo)) {
                                            contactNames.add(clientNumber + lastName + ", " + mobileNo);
                                        } else {
                                            contactNames.add(clientNumber + lastName);
                                        }

                                    }
                                    if (Utils.isNotEmpty(contacts))
                                        contactRowId.add(contacts.get(i).getRowID());
                                    else contactRowId.add("");
                                }
                            }
                            // A new adapter is built over the refilled contactNames each time, and
                            // the dropdown is opened at once.
                            adapterContactNumber = new AutoCompleteTvAdapter(ActivityFilterActivity.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, contactNames, contactNames);
                            ContactSearchAutoCompleteTextView.setAdapter(adapterContactNumber);
                            ContactSearchAutoCompleteTextView.showDropDown();
                        }
                    }
                });
            }

            // Dismisses the progress dialog and shows a toast; the suggestion lists keep their
            // earlier content.
            public void error(Throwable response) {
                Log.i("ContactError", "" + response.toString());
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                Toast.makeText(mContext, "Error fetching Contact details", Toast.LENGTH_SHORT).show();
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
            }
        });

    }

    /**
     * Searches properties whose project name, or whose joined id, type, client name and address
     * text, contains the typed text. With isCommingFromNumbetTag true, it also restricts to rows
     * where the given client is the broker or the client, so client must then be non-null; this
     * screen passes false and null.
     */
    public void fetchPropertWishNamesFromRemote(String mQuery, String propertyType, final Context mContext, final boolean isCommingFromNumbetTag, Client client) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext,
                getString(mContext.getApplicationInfo().labelRes), "", false);
        IDao<Property> actDao = new RemoteDao<Property>(Property.class, (RRCApplication) mContext.getApplicationContext());
        String query = "";
        if (mQuery.contains("'")) {
            mQuery = mQuery.replace("'", "");
        }
        if (isCommingFromNumbetTag) {
            query = "select p.rowID as rowID,p.propertyID as propertyID,p.propChildType as propChildType,c.firstName as clientFName,c.lastName as clientLName,p.address2 as address2 from VRRProperty p left join p.client as c left join p.broker as b where " + "p.project.rowID in (select pr.rowID from VRRProject as pr where pr.projectName like '%" + mQuery + "%' ) or " +
                    "coalesce(p.propertyID,'') || coalesce(' ','') || " +
                    " coalesce(p.propChildType,'') || coalesce(' ','') || " +
                    " coalesce(c.firstName,'') || coalesce(' ','') || coalesce(c.lastName,'') || coalesce(' ','') || coalesce(p.address2,'') || coalesce(' ','') like '%" + mQuery + "%' and p.propertyType like '%" + propertyType + "%' and (b.rowID = '" + client.getRowID() + "' or c.rowID = '" + client.getRowID() + "')  ";
        } else {
            query = "select p.rowID as rowID,p.propertyID as propertyID,p.propChildType as propChildType,c.firstName as clientFName,c.lastName as clientLName,p.address2 as address2 from VRRProperty p  left join p.client as c left join p.broker as b where " + "p.project.rowID in (select pr.rowID from VRRProject as pr where pr.projectName like '%" + mQuery + "%' ) or " +
                    "coalesce(p.propertyID,'') || coalesce(' ','') || coalesce(p.propChildType,'') || coalesce(' ','') || coalesce(c.firstName,'') || coalesce(' ','') || coalesce(c.lastName,'') || coalesce(' ','') || coalesce(p.address2,'') || coalesce(' ','') like '%" + mQuery + "%' and p.propertyType like '%" + propertyType + "%' order by p.created ";
        }
        Parameters params = new Parameters(query.toString(), "property", "",
                "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {

            public void callback(Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();

                // properties is replaced by the reply, and the item click then searches this new
                // list.
                properties = (List<Property>) response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        propertyNames.clear();
                        // Only non-null property ids become suggestions, so a suggestion's text
                        // always equals a propertyID that the click handler can match.
                        for (int i = 0; i < properties.size(); i++) {
                            if (properties.get(i).getPropertyID() != null) {
                                String s = "";
                                if (properties.get(i).getPropertyID() != null) {
                                    s = s + properties.get(i).getPropertyID();
                                }
                                if (Utils.isNotEmpty(s)) {
                                    propertyNames.add(s);
                                }
                            }
                        }
                        adapterProperty = new AutoCompleteTvAdapter(ActivityFilterActivity.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, propertyNames, propertyNames);
                        autocompleteActivityProperty.setAdapter(adapterProperty);
                        autocompleteActivityProperty.showDropDown();
                    }
                });
            }

            // Dismisses the progress dialog and shows a toast; properties and the suggestions keep
            // their earlier content.
            public void error(Throwable response) {
                Log.i("PreoprtyError", "" + response.toString());
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                Toast.makeText(mContext, "Error fetching Property details", Toast.LENGTH_SHORT).show();
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
            }
        });

    }

    //fetch Enquiry Wish Names

    public void fetchEnquiryWishnamesFromRemote(String mQuery, final Context mContext, String propertyType, final boolean isCommingFromNumbetTag, Client client) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext,
                getString(mContext.getApplicationInfo().labelRes), "", false);
        // Searches enquiries whose joined wish name and client or broker first name contains the
        // typed text. The isCommingFromNumbetTag branch adds the same client restriction as the
        // property search and needs a non-null client.
        IDao<Enquiry> actDao = new RemoteDao<Enquiry>(Enquiry.class, (RRCApplication) mContext.getApplicationContext());

        String query = "";
        if (mQuery.contains("'")) {
            mQuery = mQuery.replace("'", "");
        }
        if (isCommingFromNumbetTag) {
            query = "select  e.wishName as wishName,e.rowID as rowID,e.propertyTxnType as propertyTxnType,e.propertyChildType as propertyChildType,c.clientID as clientName  from VRREnquiry e left join e.client as c left join e.broker as b where " +
                    " coalesce(e.wishName,'') || coalesce(' ','') || coalesce(c.firstName,'') || coalesce(b.firstName,'') like  '%" + mQuery + "%' and e.propertyType like '%" + propertyType + "%' and (b.rowID = '" + client.getRowID() + "' or c.rowID = '" + client.getRowID() + "')  ";
        } else {
            query = "select e.wishName as wishName,e.rowID as rowID,e.propertyTxnType as propertyTxnType,e.propertyChildType as propertyChildType,c.clientID as clientName from VRREnquiry e left join e.client as c left join e.broker as b where " +
                    " coalesce(e.wishName,'') || coalesce(' ','') || coalesce(c.firstName,'') || coalesce(b.firstName,'') like  '%" + mQuery + "%' and e.propertyType like '%" + propertyType + "%'  ";
        }
        Parameters params = new Parameters(query.toString(), "enquiry", "",
                "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {

            public void callback(Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();

                // enquiries is replaced by the reply, which the enquiry item click then searches
                // by wish name.
                enquiries = (List<Enquiry>) response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        enquiryNames.clear();
                        // Only non-null wish names become suggestions, so each suggestion can be
                        // matched back to its enquiry.
                        for (int i = 0; i < enquiries.size(); i++) {
                            if (enquiries.get(i).getWishName() != null) {
                                String s = "";
                                if (enquiries.get(i).getWishName() != null) {
                                    s = s + enquiries.get(i).getWishName();
                                }

                                if (Utils.isNotEmpty(s)) {
                                    enquiryNames.add(s);
                                }
                            }
                        }
                        adapterEnquiry = new AutoCompleteTvAdapter(ActivityFilterActivity.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, enquiryNames, enquiryNames);
                        autocompltetActivityEnquiry.setAdapter(adapterEnquiry);
                        autocompltetActivityEnquiry.showDropDown();
                    }
                });
            }

            // Dismisses the progress dialog and shows a toast; the enquiry suggestions keep their
            // earlier content.
            public void error(Throwable response) {
                Log.i("EnquiryError", "" + response.toString());
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                Toast.makeText(mContext, "Error fetching Enquiry details", Toast.LENGTH_SHORT).show();
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
            }
        });

    }

}
