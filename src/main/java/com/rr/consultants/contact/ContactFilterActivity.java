/*
 * Lets the user build a contact filter and hands it back to the calling screen. The filter covers
 * contact type, activity type, registration date range, teams and assignees. onCreate reads the
 * filter from the launching intent, initiateView wires the widgets, and loadDefault paints the
 * incoming filter onto them and records it as the provider's current filter. Contact and activity
 * type clicks write into mFilter at once. Teams and assignees live in selection lists and are only
 * serialized into "#a#,#b#" strings on apply. The shared clear flag decides whether back or apply
 * returns the reset filter, and the selected teams decide which assignees can be picked.
 */
package com.rr.consultants.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.Assignee;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;

public class ContactFilterActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Holds the from date as year-month-day text, written by onDateSet or restored by loadDefault
     * and read back on apply.
     */
    private EditText edttxtFromDate;
    private EditText edttxtToDate;
    /**
     * Both pickers report to the same onDateSet, which tells them apart by object identity, so
     * each field needs its own dialog instance.
     */
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private Button clearFilter;
    private Button applyFilter;
    /**
     * Day and Month are zero-padded scratch values rebuilt on every onDateSet call.
     */
    private String Day;
    private String Month;
    private String Hour;
    private String Minute;
    /**
     * Fragment tag shared by both date pickers when they are shown.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    private boolean  fromTime = false;
    private boolean  toTime = false;
    /**
     * True right after Clear was pressed; most other interactions set it back to false.
     * onBackPressed returns mFilter only while it is true, and apply skips rebuilding the filter
     * while it is true.
     */
    private boolean  clear = false;
    private  TextView txtTeamsLabel;
    public   MultiAutoCompleteTextView autoCompleteTextTeams;

    //Teams
    private ArrayAdapter adapterTeams;
    /**
     * Full team list fetched once; selections store indexes into it, so its order must not change
     * while the screen is open.
     */
    public   ArrayList<String> arr_TeamValues;
    public   PredicateLayout predicate_layoutTeams;
    /**
     * Indexes into arr_TeamValues in the order picked, kept free of duplicates by the item click
     * handler.
     */
    private ArrayList<Integer>  arr_TeamsValue_Selected;
    /**
     * Comma-joined selected team names without '#', rebuilt by addTeamsToInLayout only when at
     * least one team is selected, and passed to the assignee lookup.
     */
    private String teamsInString;

    public String getTeamsInString() {
        return teamsInString;
    }

    public void setTeamsInString(String teamsInString) {
        this.teamsInString = teamsInString;
    }

    //    AssignedTo
    private String assignedToInString;
    private  TextView txtAssignedToLabel;
    public   MultiAutoCompleteTextView autoCompleteTextAssignedTo;
    /**
     * arr_AssignedToKey and arr_AssignedToValue are parallel: position i in both describes the
     * same assignee, keys being stored in the filter and values being shown.
     */
    private ArrayList<String> arr_AssignedToKey;
    private ArrayList<String> arr_AssignedToValue;
    private ArrayAdapter adapterAssignedTo;
    public   PredicateLayout predicate_layoutAssignedTo;
    /**
     * Holds assignee keys, not display values; chips look each key up in arr_AssignedToKey to find
     * the text to show.
     */
    public ArrayList<String> arr_AssignedTo_Selected;

    public String getAssignedToInString() {
        return assignedToInString;
    }

    public void setAssignedToInString(String assignedToInString) {
        this.assignedToInString = assignedToInString;
    }

    private LinearLayout   mContactType_AllLinearLayout;
    private LinearLayout   mContactType_ClientLinearLayout;
    private LinearLayout   mContactType_BrokerLinearLayout;
    private LinearLayout   mContactType_DeveloperLinearLayout;
    private  TextView      xtxtAllContactText;
    private  TextView      xtxtClientContactText;
    private  TextView      xtxtBrokerContactText;
    private  TextView      xtxtDeveloperContactText;
    private LinearLayout   mActivityType_NoActivitiesLL;
    private LinearLayout   mActivityType_OverdueActivitiesLL;
    private LinearLayout   mActivityTyp_MainLL;
    private LinearLayout   mActivityTyp_HorizontalScrollLL;
    private  TextView      xtxtNoActivitiesText;
    private  TextView      xtxtOverdueActivitiesText;


    /**
     * Taken from the "contactFromKeywordSearch" intent extra, defaulting to false; when true,
     * loadDefault shows only the current contact type button and Clear keeps the contact type.
     */
    private Boolean isContactFromKeywordSearch;



    /**
     * The filter being edited; it is changed in place by the click handlers, replaced on Clear and
     * returned to the caller in the result intent.
     */
    private ContactDataProvider.ContactFilterProvider mFilter;

    /**
     * initiateView must run before loadDefault, because loadDefault writes to the views and
     * selection lists that initiateView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_filter);
        getSupportActionBar().setTitle(" Filter Contact ");

        // The launching intent is expected to carry a filter under FILTER_KEY; loadDefault and the
        // click handlers call methods on mFilter without checking it for null.
        Intent in = getIntent();
        mFilter = in.getParcelableExtra(ContactDataProvider.FILTER_KEY);

        // Read before initiateView and loadDefault, both of which branch on it.
        isContactFromKeywordSearch = in.getBooleanExtra("contactFromKeywordSearch",false);
        initiateView();

        // Debug trace to standard output.
        System.out.println("ContactFilterActiivty:" + isContactFromKeywordSearch);

        loadDefault(mFilter);

    }

    /**
     * Finds and styles every widget, creates the date pickers, and sets up the team and assignee
     * autocomplete fields with their chip layouts. Selection state is applied later by
     * loadDefault.
     */
    private void initiateView() {


        mContactType_AllLinearLayout = (LinearLayout) findViewById(R.id.ll_contact_type_all);
        mContactType_ClientLinearLayout = (LinearLayout) findViewById(R.id.ll_contact_type_client);
        mContactType_BrokerLinearLayout = (LinearLayout) findViewById(R.id.ll_contact_type_broker);
        mContactType_DeveloperLinearLayout = (LinearLayout) findViewById(R.id.ll_contact_type_developer);


        // All four contact type rows go to this activity's onClick, which tells them apart by view
        // reference.
        mContactType_AllLinearLayout.setOnClickListener(this);
        mContactType_ClientLinearLayout.setOnClickListener(this);
        mContactType_BrokerLinearLayout.setOnClickListener(this);
        mContactType_DeveloperLinearLayout.setOnClickListener(this);

        xtxtAllContactText = (TextView) findViewById(R.id.cv_all);
        xtxtBrokerContactText = (TextView) findViewById(R.id.cv_broker);
        xtxtClientContactText = (TextView) findViewById(R.id.cv_client);
        xtxtDeveloperContactText = (TextView) findViewById(R.id.cv_developer);

        // The typeface field is inherited from the base activity.
        xtxtAllContactText.setTypeface(mFUbantu_R);
        xtxtClientContactText.setTypeface(mFUbantu_R);
        xtxtBrokerContactText.setTypeface(mFUbantu_R);
        xtxtDeveloperContactText.setTypeface(mFUbantu_R);


        // Every label starts black; loadDefault later turns the selected one white to match its
        // checked background.
        xtxtAllContactText.setTextColor(getResources().getColor(android.R.color.black));
        xtxtBrokerContactText.setTextColor(getResources().getColor(android.R.color.black));
        xtxtClientContactText.setTextColor(getResources().getColor(android.R.color.black));
        xtxtDeveloperContactText.setTextColor(getResources().getColor(android.R.color.black));


        mActivityTyp_MainLL = (LinearLayout) findViewById(R.id.activity_typl_ll_main);
        mActivityTyp_HorizontalScrollLL = (LinearLayout) findViewById(R.id.activity_typl_ll_scroll);

        // The activity type section starts hidden and is shown only when Client or Broker is the
        // selected contact type.
        mActivityTyp_MainLL.setVisibility(View.GONE);
        mActivityTyp_HorizontalScrollLL.setVisibility(View.GONE);


        mActivityType_NoActivitiesLL = (LinearLayout) findViewById(R.id.ll_withnoactivities);
        mActivityType_OverdueActivitiesLL = (LinearLayout) findViewById(R.id.ll_withoverdue);

        mActivityType_NoActivitiesLL.setOnClickListener(this);
        mActivityType_OverdueActivitiesLL.setOnClickListener(this);

        xtxtNoActivitiesText = (TextView) findViewById(R.id.xtxtvwll_withNoActivity);
        xtxtOverdueActivitiesText = (TextView) findViewById(R.id.xtxtvwll_withOverdueActivity);

        xtxtNoActivitiesText.setTypeface(mFUbantu_R);
        xtxtOverdueActivitiesText.setTypeface(mFUbantu_R);

        xtxtNoActivitiesText.setTextColor(getResources().getColor(R.color.black));
        xtxtOverdueActivitiesText.setTextColor(getResources().getColor(R.color.black));


//        from and TO

        final Calendar calendar = Calendar.getInstance();

        // Both pickers open on today's date as read from the device calendar.
        fromDatePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        toDatePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);


        edttxtFromDate = (EditText) findViewById(R.id.edttxt_from_date);
        edttxtFromDate.setTypeface(mFUbantu_R);
        edttxtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening a picker counts as a change, so back no longer returns the cleared
                // filter.
                clear = false;
                fromDatePickerDialog.setVibrate(true);
                // Limits the years the picker offers to 1985 through 2028.
                fromDatePickerDialog.setYearRange(1985, 2028);
                fromDatePickerDialog.setCloseOnSingleTapDay(false);
                fromDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);


            }
        });


        edttxtToDate = (EditText) findViewById(R.id.edttxt_to_date);
        edttxtToDate.setTypeface(mFUbantu_R);
        edttxtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear = false;
                toDatePickerDialog.setVibrate(true);
                toDatePickerDialog.setYearRange(1985, 2028);
                toDatePickerDialog.setCloseOnSingleTapDay(false);
                toDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);


            }
        });



//        In Teams
        txtTeamsLabel = (TextView)findViewById(R.id.txtvwTeamslabel);
        // Team entry uses a comma tokenizer so several names can sit in one field, and suggestions
        // appear after two typed characters.
        autoCompleteTextTeams = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxtTeams);
        predicate_layoutTeams = (PredicateLayout) findViewById(R.id.predicate_layoutTeams);
        arr_TeamsValue_Selected  = new ArrayList<>();
        // The raw cast requires fetchTeams to return an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        arr_TeamValues = (ArrayList) Utils.fetchTeams(this);
        // The adapter is built on arr_TeamValues itself, so the suggestions are exactly the
        // indexable team list.
        adapterTeams = new ArrayAdapter<String>           (this,android.R.layout.simple_dropdown_item_1line,arr_TeamValues);
        adapterTeams.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        autoCompleteTextTeams.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        autoCompleteTextTeams.setThreshold(2);
        autoCompleteTextTeams.setAdapter(adapterTeams);
        setTeams();


//        In Assign_To:
        txtAssignedToLabel = (TextView)findViewById(R.id.assignedTo_Label);
        autoCompleteTextAssignedTo = (MultiAutoCompleteTextView) findViewById(R.id.autocompleteAssignedTotext);
        predicate_layoutAssignedTo = (PredicateLayout) findViewById(R.id.predicateLayout_AssignedTo);
        arr_AssignedToKey = new ArrayList<>();
        arr_AssignedToValue = new ArrayList<>();
        arr_AssignedTo_Selected = new ArrayList<>();
        // The assignee adapter is built over arr_AssignedToValue, which is empty at this point;
        // loadAssigneeTeamWise fills it later, when loadDefault runs.
        adapterAssignedTo = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,arr_AssignedToValue);
        adapterAssignedTo.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        autoCompleteTextAssignedTo.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        autoCompleteTextAssignedTo.setThreshold(2);
        autoCompleteTextAssignedTo.setAdapter(adapterAssignedTo);
        setAssigneeValues();


        // Looks up the stored username among the assignee keys and, when found, makes it the only
        // selected assignee and draws its chip.
        String Username = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username");
        if (arr_AssignedToKey.contains(Username)){
            int index = arr_AssignedToKey.indexOf(Username);
            arr_AssignedTo_Selected = new ArrayList<>();
            arr_AssignedTo_Selected.add(arr_AssignedToKey.get(index));
            addAssignedToInLayout(arr_AssignedTo_Selected);
        }

        clearFilter = (Button) findViewById(R.id.button_clear);
        applyFilter = (Button) findViewById(R.id.button_apply);


        clearFilter.setOnClickListener(this);
        applyFilter.setOnClickListener(this);

        clearFilter.setTypeface(mFUbantu_R);
        applyFilter.setTypeface(mFUbantu_R);
    }


    /**
     * One handler serves every row and button. Each branch compares the clicked view by reference,
     * and since the views are distinct only one branch runs per click.
     */
    @Override
    public void onClick(View view) {

        if (view == mContactType_AllLinearLayout) {
            clear = false;
            mContactType_AllLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mContactType_ClientLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mContactType_BrokerLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mContactType_DeveloperLinearLayout.setBackgroundResource(R.drawable.layout_unchk);

            // All and Developer hide the activity section. Hiding it does not reset the activity
            // type already held in mFilter.
            mActivityTyp_MainLL.setVisibility(View.GONE);
            mActivityTyp_HorizontalScrollLL.setVisibility(View.GONE);


            xtxtAllContactText.setTextColor(getResources().getColor(android.R.color.white));
            xtxtClientContactText.setTextColor(getResources().getColor(android.R.color.black));
            xtxtBrokerContactText.setTextColor(getResources().getColor(android.R.color.black));
            xtxtDeveloperContactText.setTextColor(getResources().getColor(android.R.color.black));

            if (mFilter.getContactType() != null) {
                mFilter.setContactType("");
            }

            // These type strings are the ones loadDefault matches case-insensitively, so both
            // places must change together.
            mFilter.setContactType("All");
        }

        if (view == mContactType_ClientLinearLayout) {
            clear = false;
            mContactType_ClientLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mContactType_AllLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mContactType_BrokerLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mContactType_DeveloperLinearLayout.setBackgroundResource(R.drawable.layout_unchk);

            // Client and Broker reveal the activity type choices.
            mActivityTyp_MainLL.setVisibility(View.VISIBLE);
            mActivityTyp_HorizontalScrollLL.setVisibility(View.VISIBLE);


            xtxtClientContactText.setTextColor(getResources().getColor(android.R.color.white));
            xtxtAllContactText.setTextColor(getResources().getColor(android.R.color.black));
            xtxtDeveloperContactText.setTextColor(getResources().getColor(android.R.color.black));
            xtxtBrokerContactText.setTextColor(getResources().getColor(android.R.color.black));

            if (mFilter.getContactType() != null) {
                mFilter.setContactType("");
            }

            mFilter.setContactType("Client");
        }

        if (view == mContactType_BrokerLinearLayout) {
            clear = false;
            mContactType_BrokerLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mContactType_AllLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mContactType_ClientLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mContactType_DeveloperLinearLayout.setBackgroundResource(R.drawable.layout_unchk);

            mActivityTyp_MainLL.setVisibility(View.VISIBLE);
            mActivityTyp_HorizontalScrollLL.setVisibility(View.VISIBLE);


            xtxtBrokerContactText.setTextColor(getResources().getColor(android.R.color.white));
            xtxtAllContactText.setTextColor(getResources().getColor(android.R.color.black));
            xtxtClientContactText.setTextColor(getResources().getColor(android.R.color.black));
            xtxtDeveloperContactText.setTextColor(getResources().getColor(android.R.color.black));

            if (mFilter.getContactType() != null) {
                mFilter.setContactType("");
            }

            mFilter.setContactType("Broker");
        }

        if (view == mContactType_DeveloperLinearLayout) {
            clear = false;
            mContactType_DeveloperLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mContactType_AllLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mContactType_ClientLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mContactType_BrokerLinearLayout.setBackgroundResource(R.drawable.layout_unchk);

            mActivityTyp_MainLL.setVisibility(View.GONE);
            mActivityTyp_HorizontalScrollLL.setVisibility(View.GONE);


            xtxtDeveloperContactText.setTextColor(getResources().getColor(android.R.color.white));
            xtxtAllContactText.setTextColor(getResources().getColor(android.R.color.black));
            xtxtClientContactText.setTextColor(getResources().getColor(android.R.color.black));
            xtxtBrokerContactText.setTextColor(getResources().getColor(android.R.color.black));

            if (mFilter.getContactType() != null) {
                mFilter.setContactType("");
            }

            mFilter.setContactType("Developer");
        }

        // The two activity rows act as a radio pair: checking one unchecks the other and
        // overwrites mFilter's activity type.
        if (view == mActivityType_NoActivitiesLL) {
            clear = false;
            mActivityType_NoActivitiesLL.setBackgroundResource(R.drawable.layout_chk);
            mActivityType_OverdueActivitiesLL.setBackgroundResource(R.drawable.layout_unchk);

            xtxtNoActivitiesText.setTextColor(getResources().getColor(R.color.white));
            xtxtOverdueActivitiesText.setTextColor(getResources().getColor(R.color.black));

            if (mFilter.getActivityType() != null) {
                mFilter.setActivityType("");
            }

            // Must match the string loadDefault compares against when restoring the selection.
            mFilter.setActivityType("With No Activities");
        }

        if (view == mActivityType_OverdueActivitiesLL) {
            clear = false;
            mActivityType_NoActivitiesLL.setBackgroundResource(R.drawable.layout_unchk);
            mActivityType_OverdueActivitiesLL.setBackgroundResource(R.drawable.layout_chk);

            xtxtNoActivitiesText.setTextColor(getResources().getColor(R.color.black));
            xtxtOverdueActivitiesText.setTextColor(getResources().getColor(R.color.white));

            if (mFilter.getActivityType() != null) {
                mFilter.setActivityType("");
            }

            mFilter.setActivityType("With Overdue Activities");
        }

        if (view == clearFilter) {
            clear = true;
//          keyword search keeps its row ids and contact type
            List<String> rowIds = mFilter.getRowIds();
            String mContactType = mFilter.getContactType();

            // A fresh filter replaces the edited one, so every field not copied over here returns
            // to the provider's defaults.
            mFilter = new ContactDataProvider.ContactFilterProvider();
            mFilter.setRowIds(rowIds);

            if(isContactFromKeywordSearch){
                mFilter.setContactType(mContactType);
            }

            // onClick already runs on the main thread, where runOnUiThread executes the runnable
            // immediately rather than queueing it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    edttxtFromDate.setText("");
                    edttxtToDate.setText("");

                    // Emptying the selection lists and re-rendering removes every chip and brings
                    // back the placeholder labels.
                    arr_AssignedTo_Selected.clear();
                    addAssignedToInLayout(arr_AssignedTo_Selected);

                    arr_TeamsValue_Selected.clear();
                    addTeamsToInLayout(arr_TeamsValue_Selected);

                    // A blank activity type sends loadDefault into its branch that unchecks both
                    // activity rows.
                    mFilter.setActivityType("");
                    // Repaints the contact type, reloads the assignee list and stores the reset
                    // filter as the provider's current filter.
                    loadDefault(mFilter);
                    // Must be the last step: addTeamsToInLayout and loadDefault both set clear to
                    // false, and only true makes back and apply return the reset filter.
                    clear = true;
                }
            });
         }



        if (view == applyFilter) {
            // After Clear the reset filter is already built, so apply just leaves and
            // onBackPressed returns it.
            if (!clear) {
                // Blank text and the "From date" placeholder, compared case-insensitively, both
                // mean no from date and store "".
                if (Utils.isNotEmpty(edttxtFromDate.getText().toString()) && !edttxtFromDate.getText().toString().equalsIgnoreCase("From date")) {
                    mFilter.setRegistrationFromDate(edttxtFromDate.getText().toString());
                } else {
                    mFilter.setRegistrationFromDate("");
                }
                // Same rule for the to date, with "To date" as the placeholder.
                if (Utils.isNotEmpty(edttxtToDate.getText().toString()) && !edttxtToDate.getText().toString().equalsIgnoreCase("To date")) {
                    mFilter.setRegistrationToDate(edttxtToDate.getText().toString());
                } else {
                    mFilter.setRegistrationToDate("");
                }

                // Builds "#Name#,#Name#" from the selected indexes, in selection order. With
                // arr_TeamValues ["North","South","East"] and selection [2, 0] the result is
                // "#East#,#North#". When no team is selected, the filter's teams value is set to
                // "".
                String teams = "";

                if (arr_TeamsValue_Selected.size()>0){
                    for (int i =0 ; i< arr_TeamsValue_Selected.size() ; i++){
                        teams += "#";
                        teams += arr_TeamValues.get((arr_TeamsValue_Selected.get(i)))+"#";
                        if (i != arr_TeamsValue_Selected.size() -1){
                            teams +=",";
                        }
                    }
                }
                mFilter.setTeams(teams);

                // Uses the same "#x#" format as teams but with assignee keys. Keys "u1" and "u2"
                // selected in that order give "#u2#,#u1#" if picked as u2 then u1. Selected keys
                // missing from the current assignee list are skipped.
                String assignedTo = "";
                for (int i=0; i<arr_AssignedTo_Selected.size(); i++){
                    if(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i)) != -1){
                        assignedTo += "#";
                        assignedTo += arr_AssignedToKey.get(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i))) +"#";
                        if (i != arr_AssignedTo_Selected.size()-1){
                            assignedTo += ",";
                        }
                    }
                }
                mFilter.setAssignedTo(assignedTo);

                // The result carries the filter under FILTER_KEY with result code 1, and the same
                // filter is also recorded in the provider.
                Intent data = new Intent();
                data.putExtra(ContactDataProvider.FILTER_KEY, mFilter);
                updateCurrentFilter();
                setResult(1, data);
                // clear is false here, so onBackPressed only finishes, and the result set just
                // above is what the caller receives.
                onBackPressed();
            } else{
                // clear is true, so onBackPressed sets the reset filter as the result before
                // finishing.
                onBackPressed();
            }
        }
    }


    /**
     * Writes the chosen date into the field that belongs to the reporting picker. The month
     * arrives zero-based, as in Calendar, hence the +1: month 2 and day 5 become Month "03" and
     * Day "05", joined after the year with dashes.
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

        // Identity comparison decides which field gets the text; the two pickers are separate
        // objects created in initiateView.
        if (datePickerDialog == fromDatePickerDialog) {
            edttxtFromDate.setText(year + "-" + Month + "-" + Day);
        }
        if (datePickerDialog == toDatePickerDialog) {
            edttxtToDate.setText(year + "-" + Month + "-" + Day);
        }


    }

    /**
     * Makes the label and the chip area open the team dropdown, and handles picks from it.
     */
    private  void setTeams(){
        txtTeamsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTextTeams.showDropDown();
            }
        });
        predicate_layoutTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTextTeams.showDropDown();
            }
        });
        /*Teams Item on ClickEvent*/
        autoCompleteTextTeams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is within the filtered drop-down, so map the item back to the full list
                int teamIndex = arr_TeamValues.indexOf(parent.getItemAtPosition(position));
                if (teamIndex == -1) {
                    teamIndex = position;
                }
                // Appending and then rebuilding through a LinkedHashSet drops repeats but keeps
                // first-seen order. With selection [2, 0], picking index 2 gives [2, 0, 2], then
                // [2, 0]; the size fell from 3 to 2, so a toast reports the duplicate.
                arr_TeamsValue_Selected.add(teamIndex);
                int iSize = arr_TeamsValue_Selected.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
                hashSet.addAll(arr_TeamsValue_Selected);
                arr_TeamsValue_Selected.clear();
                arr_TeamsValue_Selected.addAll(hashSet);
                int iAfterSize = arr_TeamsValue_Selected.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(ContactFilterActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
                }
                // Redraws the chips, which also refreshes teamsInString and the assignee list.
                addTeamsToInLayout(arr_TeamsValue_Selected);
            }
        });

    }

    /**
     * Rebuilds every team chip from the index list, showing the placeholder label only when the
     * list is empty. When there is a selection, it also rebuilds teamsInString and reloads the
     * assignees for those teams.
     */
    private void addTeamsToInLayout(ArrayList<Integer> arrElements){
        // Any change to the team chips, including the redraw done during Clear, counts as a change
        // until Clear sets the flag again.
        clear = false;
        txtTeamsLabel.setVisibility(View.GONE);
        predicate_layoutTeams.removeAllViews();

        if (arrElements.size() == 0)
            txtTeamsLabel.setVisibility(View.VISIBLE);
        for (int iCount = 0; iCount<arrElements.size(); iCount++) {
//          inflate the layout

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);

            // The chip text is the team name at the stored index in arr_TeamValues.
            txtview.setText(""+arr_TeamValues.get(arrElements.get(iCount)));

            final TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The chip's position is kept in its content description and parsed back on removal.
            // Positions stay correct because every removal redraws all chips with fresh positions.
            mClearLocatyionTextView.setContentDescription(""+iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // Because index is an int, this removes by position, not by the Integer value
                    // stored in the list.
                    arr_TeamsValue_Selected.remove(index);
                    addTeamsToInLayout(arr_TeamsValue_Selected);

                    // Reloads assignees even when the last team was removed, a case in which
                    // addTeamsToInLayout itself skips the reload.
                    loadAssigneeTeamWise();
                }
            });
            predicate_layoutTeams.addView(vw);
        }

        // Joins names without '#'. Selection [2, 0] over ["North","South","East"] gives
        // "East,North".
        if (Utils.isNotEmpty(arr_TeamsValue_Selected)){
            StringBuilder selectedTeamsInString = new StringBuilder();

            for (int i=0; i< arr_TeamsValue_Selected.size(); i++){
                selectedTeamsInString.append(arr_TeamValues.get(arr_TeamsValue_Selected.get(i)));
                if (i != arr_TeamsValue_Selected.size()-1){
                    selectedTeamsInString.append(",");
                }
            }
            setTeamsInString(selectedTeamsInString.toString());
            loadAssigneeTeamWise();

        }
    }

    /**
     * Replaces both assignee lists with those returned for the current teamsInString under the
     * "possibleTeamAssignees" key. The selected assignee keys are left untouched.
     */
    private void loadAssigneeTeamWise() {

        List<Assignee> lstFieldObject =   Utils.fetchAssigneeTeamWise(this,"possibleTeamAssignees",getTeamsInString());
        // ArrayAdapter.clear empties the list it was built on, which is arr_AssignedToValue, so
        // the keys must be cleared too to keep the two lists aligned.
        if(adapterAssignedTo != null && Utils.isNotEmpty(adapterAssignedTo)){
            adapterAssignedTo.clear();
            arr_AssignedToKey.clear();
            arr_AssignedToValue.clear();
        }

        for (int i=0; i< lstFieldObject.size(); i++) {
            // An entry is kept only when both its key and its value are non-empty, so the parallel
            // lists never drift apart.
            if (Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeKeys()) && Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeValues())) {
                arr_AssignedToKey.add(lstFieldObject.get(i).getAssigneeKeys());
                arr_AssignedToValue.add(lstFieldObject.get(i).getAssigneeValues());
            }
        }
        if (Utils.isNotEmpty(adapterAssignedTo))
            adapterAssignedTo.notifyDataSetChanged();

    }

    /**
     * Makes the label and the chip area open the assignee dropdown, and turns picks into selected
     * keys.
     */
    private void setAssigneeValues(){
        txtAssignedToLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTextAssignedTo.showDropDown();
            }
        });
        predicate_layoutAssignedTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTextAssignedTo.showDropDown();
            }
        });
        /*AssignedTO Item on ClickEvent*/
        autoCompleteTextAssignedTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is within the filtered drop-down, so map the item back to the full list
                int assigneeIndex = arr_AssignedToValue.indexOf(parent.getItemAtPosition(position));
                if (assigneeIndex == -1) {
                    assigneeIndex = position;
                }
                // Stores the key at the matched position, so the selection holds keys while the
                // dropdown shows values.
                arr_AssignedTo_Selected.add(arr_AssignedToKey.get(assigneeIndex));
                int iSize = arr_AssignedTo_Selected.size();
                // Same order-keeping deduplication as for teams, compared by key string, with a
                // toast when a repeat was dropped.
                LinkedHashSet<String> hashSet = new LinkedHashSet<String>();
                hashSet.addAll(arr_AssignedTo_Selected);
                arr_AssignedTo_Selected.clear();
                arr_AssignedTo_Selected.addAll(hashSet);
                int iAfterSize = arr_AssignedTo_Selected.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(ContactFilterActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addAssignedToInLayout(arr_AssignedTo_Selected);
            }
        });

    }

    /**
     * Rebuilds the assignee chips from selected keys. Unlike the team version it leaves clear
     * unchanged.
     */
    private void addAssignedToInLayout(ArrayList<String> arrElements) {
        txtAssignedToLabel.setVisibility(View.GONE);
        predicate_layoutAssignedTo.removeAllViews();

        if (arrElements.size()==0)
            txtAssignedToLabel.setVisibility(View.VISIBLE);
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {

//          inflate the layout
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);

            // A key absent from the current assignee list leaves the chip with its layout's
            // default text.
            int index = arr_AssignedToKey.indexOf(arrElements.get(iCount));
            if (index != -1){
                txtview.setText("" + arr_AssignedToValue.get(index));
            }

            final TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // Chip position stored for removal, as with team chips.
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // Removes by position from the key list and redraws, so the remaining chips
                    // get fresh positions.
                    arr_AssignedTo_Selected.remove(index);
                    addAssignedToInLayout(arr_AssignedTo_Selected);
                }
            });
            predicate_layoutAssignedTo.addView(vw);

        }

    }



    /**
     * Copies the given filter's state onto the widgets and selection lists, normalizing the
     * contact type along the way. It then reloads assignees for the restored teams and records the
     * filter as current. The parameter shadows the field; in every call shown both refer to the
     * same object.
     */
    private void loadDefault(ContactDataProvider.ContactFilterProvider mFilter) {

        // Matching is case-insensitive. A non-empty type matching none of the branches leaves the
        // buttons as initiateView set them and keeps the type unchanged.
        if (Utils.isNotEmpty(mFilter.getContactType())) {
            if (mFilter.getContactType().equalsIgnoreCase("All")) {
                clear = false;
                mContactType_AllLinearLayout.setBackgroundResource(R.drawable.layout_chk);
                mContactType_ClientLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
                mContactType_BrokerLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
                mContactType_DeveloperLinearLayout.setBackgroundResource(R.drawable.layout_unchk);

                mActivityTyp_MainLL.setVisibility(View.GONE);
                mActivityTyp_HorizontalScrollLL.setVisibility(View.GONE);


                xtxtAllContactText.setTextColor(getResources().getColor(android.R.color.white));
                xtxtClientContactText.setTextColor(getResources().getColor(android.R.color.black));
                xtxtBrokerContactText.setTextColor(getResources().getColor(android.R.color.black));
                xtxtDeveloperContactText.setTextColor(getResources().getColor(android.R.color.black));

                // From keyword search only the matching type button stays visible, so the type
                // cannot be switched there.
                if(isContactFromKeywordSearch){
                    mContactType_ClientLinearLayout.setVisibility(View.GONE);
                    mContactType_AllLinearLayout.setVisibility(View.VISIBLE);
                    mContactType_BrokerLinearLayout.setVisibility(View.GONE);
                    mContactType_DeveloperLinearLayout.setVisibility(View.GONE);
                }

                // Rewrites the value in canonical case, so "all" is stored as "All".
                if (mFilter.getContactType() != null) {
                    mFilter.setContactType("");
                }

                mFilter.setContactType("All");


            } else if (mFilter.getContactType().equalsIgnoreCase("Client")) {
                clear = false;
                mContactType_ClientLinearLayout.setBackgroundResource(R.drawable.layout_chk);
                mContactType_AllLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
                mContactType_BrokerLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
                mContactType_DeveloperLinearLayout.setBackgroundResource(R.drawable.layout_unchk);

                mActivityTyp_MainLL.setVisibility(View.VISIBLE);

                mActivityTyp_HorizontalScrollLL.setVisibility(View.VISIBLE);

                xtxtClientContactText.setTextColor(getResources().getColor(android.R.color.white));
                xtxtAllContactText.setTextColor(getResources().getColor(android.R.color.black));
                xtxtDeveloperContactText.setTextColor(getResources().getColor(android.R.color.black));
                xtxtBrokerContactText.setTextColor(getResources().getColor(android.R.color.black));

                if(isContactFromKeywordSearch){
                    mContactType_ClientLinearLayout.setVisibility(View.VISIBLE);
                    mContactType_AllLinearLayout.setVisibility(View.GONE);
                    mContactType_BrokerLinearLayout.setVisibility(View.GONE);
                    mContactType_DeveloperLinearLayout.setVisibility(View.GONE);
                }

                if (mFilter.getContactType() != null) {
                    mFilter.setContactType("");
                }

                mFilter.setContactType("Client");

            } else if (mFilter.getContactType().equalsIgnoreCase("Broker")) {
                clear = false;
                mContactType_BrokerLinearLayout.setBackgroundResource(R.drawable.layout_chk);
                mContactType_AllLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
                mContactType_ClientLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
                mContactType_DeveloperLinearLayout.setBackgroundResource(R.drawable.layout_unchk);

                mActivityTyp_MainLL.setVisibility(View.VISIBLE);

                mActivityTyp_HorizontalScrollLL.setVisibility(View.VISIBLE);


                xtxtBrokerContactText.setTextColor(getResources().getColor(android.R.color.white));
                xtxtAllContactText.setTextColor(getResources().getColor(android.R.color.black));
                xtxtClientContactText.setTextColor(getResources().getColor(android.R.color.black));
                xtxtDeveloperContactText.setTextColor(getResources().getColor(android.R.color.black));

                if(isContactFromKeywordSearch){
                    mContactType_BrokerLinearLayout.setVisibility(View.VISIBLE);
                    mContactType_ClientLinearLayout.setVisibility(View.GONE);
                    mContactType_AllLinearLayout.setVisibility(View.GONE);
                    mContactType_DeveloperLinearLayout.setVisibility(View.GONE);
                }

                if (mFilter.getContactType() != null) {
                    mFilter.setContactType("");
                }

                mFilter.setContactType("Broker");

            } else if (mFilter.getContactType().equalsIgnoreCase("Developer") || mFilter.getContactType().equalsIgnoreCase("Builder")) {
                clear = false;
                mContactType_DeveloperLinearLayout.setBackgroundResource(R.drawable.layout_chk);
                mContactType_AllLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
                mContactType_ClientLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
                mContactType_BrokerLinearLayout.setBackgroundResource(R.drawable.layout_unchk);

                mActivityTyp_MainLL.setVisibility(View.GONE);
                mActivityTyp_HorizontalScrollLL.setVisibility(View.GONE);


                xtxtDeveloperContactText.setTextColor(getResources().getColor(android.R.color.white));
                xtxtAllContactText.setTextColor(getResources().getColor(android.R.color.black));
                xtxtClientContactText.setTextColor(getResources().getColor(android.R.color.black));
                xtxtBrokerContactText.setTextColor(getResources().getColor(android.R.color.black));

                if(isContactFromKeywordSearch){
                    mContactType_DeveloperLinearLayout.setVisibility(View.VISIBLE);
                    mContactType_ClientLinearLayout.setVisibility(View.GONE);
                    mContactType_AllLinearLayout.setVisibility(View.GONE);
                    mContactType_BrokerLinearLayout.setVisibility(View.GONE);
                }

                if (mFilter.getContactType() != null) {
                    mFilter.setContactType("");
                }

                mFilter.setContactType("Developer");

            }

        } else {
            // No contact type selects All. From keyword search, all four buttons are made visible
            // and clickable.
            clear = false;

            mContactType_AllLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mContactType_ClientLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mContactType_BrokerLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mContactType_DeveloperLinearLayout.setBackgroundResource(R.drawable.layout_unchk);

            mActivityTyp_MainLL.setVisibility(View.GONE);
            mActivityTyp_HorizontalScrollLL.setVisibility(View.GONE);


            xtxtAllContactText.setTextColor(getResources().getColor(android.R.color.white));
            xtxtClientContactText.setTextColor(getResources().getColor(android.R.color.black));
            xtxtBrokerContactText.setTextColor(getResources().getColor(android.R.color.black));
            xtxtDeveloperContactText.setTextColor(getResources().getColor(android.R.color.black));

            if(isContactFromKeywordSearch){
                mContactType_AllLinearLayout.setActivated(true);
                mContactType_AllLinearLayout.setClickable(true);

                mContactType_ClientLinearLayout.setActivated(true);
                mContactType_ClientLinearLayout.setClickable(true);

                mContactType_BrokerLinearLayout.setActivated(true);
                mContactType_BrokerLinearLayout.setClickable(true);

                mContactType_DeveloperLinearLayout.setActivated(true);
                mContactType_DeveloperLinearLayout.setClickable(true);

                mContactType_ClientLinearLayout.setVisibility(View.VISIBLE);
                mContactType_AllLinearLayout.setVisibility(View.VISIBLE);
                mContactType_BrokerLinearLayout.setVisibility(View.VISIBLE);
                mContactType_DeveloperLinearLayout.setVisibility(View.VISIBLE);
            }

            if (mFilter.getContactType() != null) {
                mFilter.setContactType("");
            }

            mFilter.setContactType("All");
        }


        // An unrecognized non-empty activity type leaves both rows as they were.
        if (Utils.isNotEmpty(mFilter.getActivityType())) {
            if (mFilter.getActivityType().equalsIgnoreCase("With No Activities")) {
                clear = false;
                mActivityType_NoActivitiesLL.setBackgroundResource(R.drawable.layout_chk);
                mActivityType_OverdueActivitiesLL.setBackgroundResource(R.drawable.layout_unchk);

                xtxtNoActivitiesText.setTextColor(getResources().getColor(R.color.white));
                xtxtOverdueActivitiesText.setTextColor(getResources().getColor(R.color.black));

                if (mFilter.getActivityType() != null) {
                    mFilter.setActivityType("");
                }

                mFilter.setActivityType("With No Activities");
            } else if (mFilter.getActivityType().equalsIgnoreCase("With Overdue Activities")) {
                clear = false;
                mActivityType_NoActivitiesLL.setBackgroundResource(R.drawable.layout_unchk);
                mActivityType_OverdueActivitiesLL.setBackgroundResource(R.drawable.layout_chk);

                xtxtNoActivitiesText.setTextColor(getResources().getColor(R.color.black));
                xtxtOverdueActivitiesText.setTextColor(getResources().getColor(R.color.white));

                if (mFilter.getActivityType() != null) {
                    mFilter.setActivityType("");
                }

                mFilter.setActivityType("With Overdue Activities");
            }

        } else {
            // No activity type leaves both rows unchecked.
            mActivityType_NoActivitiesLL.setBackgroundResource(R.drawable.layout_unchk);
            mActivityType_OverdueActivitiesLL.setBackgroundResource(R.drawable.layout_unchk);

            xtxtNoActivitiesText.setTextColor(getResources().getColor(R.color.black));
            xtxtOverdueActivitiesText.setTextColor(getResources().getColor(R.color.black));
        }

        // Stored teams look like "#East#,#North#"; stripping '#' and splitting on commas gives
        // names that map back to indexes [2, 0]. Names not in the team list are dropped, and names
        // containing '#' or ',' would not survive this round trip.
        if (Utils.isNotEmpty(mFilter.getTeams())){
            String assignedTo = mFilter.getTeams().replace("#","");
            String []strAssignedTo = assignedTo.split(",");
            arr_TeamsValue_Selected = new ArrayList<>();
            for (int i=0; i<strAssignedTo.length; i++){
                int index = arr_TeamValues.indexOf(strAssignedTo[i]);
                if (index != -1){
                    arr_TeamsValue_Selected.add(index);
                }
            }
            if (Utils.isNotEmpty(arr_TeamsValue_Selected))
                addTeamsToInLayout(arr_TeamsValue_Selected);
        }

        // Runs after teams are restored, so teamsInString already reflects them when assignees are
        // fetched.
        loadAssigneeTeamWise();
        // Assignee keys are parsed the same way as teams. Only keys present in the freshly loaded
        // assignee list are reselected.
        if (Utils.isNotEmpty(mFilter.getAssignedTo())){
            String assignedTo = mFilter.getAssignedTo().replace("#","");
            String []strAssignedTo = assignedTo.split(",");
            arr_AssignedTo_Selected = new ArrayList<>();
            for (int i=0; i<strAssignedTo.length; i++){
                if (arr_AssignedToKey.indexOf(strAssignedTo[i])!= -1) {
                    arr_AssignedTo_Selected.add(strAssignedTo[i]);
                }
            }
            if (arr_AssignedTo_Selected != null && arr_AssignedTo_Selected.size()>0){
                addAssignedToInLayout(arr_AssignedTo_Selected);
            }
        }
        // Only the part before the first space is shown, so a stored date followed by a time
        // appears as just the date.
        if (Utils.isNotEmpty(mFilter.getRegistrationFromDate())){
            setStartDateTime(mFilter.getRegistrationFromDate());

        }
        if (Utils.isNotEmpty(mFilter.getRegistrationToDate())){
            setEndDateTime(mFilter.getRegistrationToDate());
        }
        if (Utils.isNotEmpty(mFilter.getRowIds())) {
            mFilter.setRowIds(mFilter.getRowIds());
        }
        // Records the filter as current even if the user leaves without applying.
        updateCurrentFilter();

    }

    /**
     * Shows only the text before the first space; a value with no space is shown whole.
     */
    private void setStartDateTime(String mStartDateTime) {
        String[] dateTime = mStartDateTime.split(" ");
        if (dateTime.length == 2) {
            edttxtFromDate.setText(dateTime[0]);
        } else {
            edttxtFromDate.setText(dateTime[0]);

        }

    }

    /**
     * Same splitting rule as setStartDateTime, applied to the to date field.
     */
    private void setEndDateTime(String mEndDateTime) {
        String[] dateTime = mEndDateTime.split(" ");
        if (dateTime.length == 2) {
            edttxtToDate.setText(dateTime[0]);
        } else {
            edttxtToDate.setText(dateTime[0]);

        }
    }

    /**
     * Used by the system back key and by apply. Only after Clear does it set a result, the reset
     * filter with code 1. Otherwise it finishes without one, so a result set earlier by apply is
     * kept, and with none the caller gets the default cancelled result.
     */
    @Override
    public void onBackPressed() {
        if(clear){
            Intent data = new Intent();
            data.putExtra(ContactDataProvider.FILTER_KEY, mFilter);
            setResult(1, data);
            this.overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
            finish();
        }else {
            this.overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
            finish();
        }
    }

    /**
     * Records mFilter in the provider singleton; called at the end of loadDefault and on apply.
     */
    private void updateCurrentFilter() {
        ContactDataProvider.getInstance(getApplicationContext()).setCurrentContactFilter(mFilter);
    }
}
