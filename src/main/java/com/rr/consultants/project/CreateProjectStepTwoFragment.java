/*
 * Runs the second step of creating or editing a project: status and sale-status spinners, a
 * possession-date field, chip-style pickers for amenities, teams and assignees, and a strip of
 * configuration tiles. onCreateView builds the views, preselects the user's primary team and the
 * current user as assignee, and in edit mode overwrites those defaults from the Project held by
 * CreateProjectActivity. Each chip picker keeps its choices in a list (amenity names, team
 * indices, assignee keys) that its add*InLayout method redraws; a chip's close button edits the
 * list and redraws. Teams drive assignees, because redrawing a non-empty team selection reloads
 * the assignee lists for those teams. The host calls saveProjectData, which validates, encodes the
 * choices as "#value#" tokens joined by commas, deletes discarded configurations locally and hands
 * the project back to the activity.
 */
package com.rr.consultants.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Assignee;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.postproperty.CustomiseEditext;
import com.rr.consultants.property.PropertiesContainerFragment;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the date picker's callback so onDateSet receives the possession date. The host
 * activity must be a CreateProjectActivity that also implements NextActionStepTwo, because both
 * casts are made on getActivity().
 */
public class CreateProjectStepTwoFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    private static final String SCREEN_NAME = "Create Project - Step 2";
    /**
     * Caldroid callbacks built in initialiseCalenderView; they highlight the tapped cell, record
     * selectedDate and, on OK, write it into the possession field as "dd MMM yyyy".
     */
    CaldroidListener listener;
    /**
     * Working copy of the project taken from CreateProjectActivity; it is replaced when a
     * configuration screen returns a result.
     */
    Project project;
    public static final String IMAGE_IS_DELETED = "image_is_deleted";
    private View view;
    /**
     * Set in onAttach and used as the Context for adapters, inflaters and the Utils lookups, so it
     * must be set before onCreateView runs.
     */
    private Context mActivity;
    private ArrayList<String> price_unit;
    /**
     * Loaded from the same array resource as adapterStatus, so a spinner position indexes straight
     * into this list.
     */
    private ArrayList<String> project_status;
    private Button mPreButton, mNextButton;
    private Spinner spinner_PrjStatus, spinner_PrjRateUnit, spinner_Prj_SaleStatus_arr;
    private ArrayList<String> project_status_array;
    private NextActionStepTwo mNextActionStepTwo;
    private TextView mStatusTextView, mPrjConfigurationLblTextView;
    private EditText mPrjPossesionDateEditText;
    private TextWatcher textWatcher;
    /**
     * Zero-padded month and day text from the last onDateSet call.
     */
    private String Day, Month, Hour;
    private CaldroidFragment caldroidFragment;
    private CaldroidFragment dialogCaldroidFragment;
    private View tempCalendarView = null;
    /**
     * Possession date to be saved. It is cleared by every status-spinner selection and set by
     * onDateSet, a Caldroid tap or the edit-mode parse; saveProjectData reads it only for the
     * three statuses that show the date field.
     */
    private Date selectedDate = null;
    public static final String DATEPICKER_TAG = "datepicker";
    private DatePickerDialog fromDatePickerDialog;
    private List<String> arr_Amentities;
    private List<String> arr_Amenities_Sel;
    private ArrayAdapter adapterTeams;
    /**
     * Positions in arr_TeamsValue, not team names; every team chip, the teams string and the saved
     * value are derived from these indices.
     */
    private ArrayList<Integer> arr_TeamsValue_Selected;

    /**
     * Static, so it is shared by all instances; onCreateView resets it and any selection callback
     * from the sale-status spinner sets it, whatever caused the selection.
     */
    public static boolean isSaleStatusChanged = false;

    Bundle state;
    private TextView mTxtvwAmenitiesLabel;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_PrjAmeneties, multiAutoCompleteTxt_PrjAssignedTo, autoCompleteTxtTeams;
    private PredicateLayout mPredicateLayoutAminities;
    private ArrayAdapter adapterAmentities, adapterAssignedTo;
    private PredicateLayout mPredicateLayout,predicate_layoutTeams;
    private TextView mTxtvwAssignedToLabel,txtvwTeamsLabel;
    public static boolean isAssignToChange = false;
    /**
     * arr_TeamsValue holds the team names from Utils.fetchTeams and backs adapterTeams, so its
     * order defines the meaning of the stored indices.
     */
    private ArrayList<String> arr_TeamsValue, temp_arr_AssignedTo_Selected;
    /**
     * arr_AssignedToKey and arr_AssignedToValue are parallel: entry i of each describes the same
     * assignee. Selections are stored as keys and shown through the matching value.
     */
    private ArrayList<String> arr_AssignedToKey, arr_AssignedToValue, arr_AssignedTo_Selected;
    private CustomiseEditext mRateUnitEditText;
    private LinearLayout linlayConfigItems, linlayFirstImg;
    ImageView mPrjConfigurationTextView;
    ArrayList<Map<String, String>> arrConfigItems = new ArrayList<>();

    /**
     * Comma-joined names of the selected teams, without '#' markers; addTeamsToInLayout builds it
     * and loadAssigneeTeamWise passes it to the assignee lookup.
     */
    public String getTeamsInString() {
        return teamsInString;
    }

    public void setTeamsInString(String teamsInString) {
        this.teamsInString = teamsInString;
    }

    private String teamsInString;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }
    /**
     * Built from the same array as project_status, so getPosition and the project_status lookups
     * agree on positions.
     */
    ArrayAdapter<CharSequence> adapterStatus;
    ArrayAdapter<CharSequence> adapterProjectSalesStatus;
    ArrayAdapter<CharSequence> adapterPrice;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be assigned before initiliseViews, which finds every widget through this view.
        view = inflater.inflate(R.layout.create_project_step_two, container, false);


        // Throws ClassCastException if the host activity does not implement NextActionStepTwo.
        mNextActionStepTwo = (NextActionStepTwo) getActivity();


        // Creates the Caldroid fragment and restores its state from savedInstanceState when one
        // exists.
        initialiseCalenderView(savedInstanceState);
        // Clears the static flag left by a previous instance, so only this screen's spinner events
        // count.
        isSaleStatusChanged = false;
        // These lists are filled during initiliseViews by the primary-team preselection and
        // loadAssigneeTeamWise, so they must exist before it runs.
        arr_AssignedToKey = new ArrayList<>();
        arr_AssignedToValue = new ArrayList<>();
        arr_AssignedTo_Selected = new ArrayList<>();



        arr_TeamsValue_Selected = new ArrayList<Integer>();
        // Fetched before initiliseViews because the teams adapter and the primary-team
        // preselection read this list.
        arr_TeamsValue = (ArrayList<String>) Utils.fetchTeams(mActivity);

        // Defaults are set up first; in edit mode the next block overwrites them with the
        // project's stored values.
        initiliseViews();
        if (CreateProjectActivity.SEL_PROJECT_MODE.equals(RRCConstants.entity_Mode.EDIT.name())) {

            setProjectData_EditMode();

        }


        return view;
    }

    /**
     * Copies the stored project into the widgets. Teams are applied before owners, because
     * redrawing the teams reloads arr_AssignedToKey for those teams, and owners are then matched
     * against that reloaded list.
     */
    private void setProjectData_EditMode() {
        project = ((CreateProjectActivity) getActivity()).getProjectObject();

        // Selects the stored status by its position in adapterStatus.
        if (!Utils.isEmpty(project.getProjectStatus().toString())) {
            spinner_PrjStatus.setSelection(adapterStatus.getPosition(project.getProjectStatus()));


            // Uses the same three statuses as the status listener and saveProjectData to decide
            // whether a possession date applies.
            if (!(project.getProjectStatus().toString().equals("Under Construction") || project.getProjectStatus().toString().equals("Upcoming") || project.getProjectStatus().toString().equals("Postponed"))) {
                mPrjPossesionDateEditText.setVisibility(View.GONE);

            } else {
                mPrjPossesionDateEditText.setVisibility(View.VISIBLE);
            }
        }

        // Shows the stored date and parses it back into selectedDate with the same "dd-MMM-yyyy"
        // pattern, so saving without opening the picker keeps it; on a parse failure selectedDate
        // is left as it was.
        if (project.getPosessionDate() != null && !Utils.isEmpty(project.getPosessionDate().toString())) {

            mPrjPossesionDateEditText.setText(project.getFormattedPosessionDate() + "");

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
            try {
                selectedDate = outputFormat.parse(project.getFormattedPosessionDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if(Utils.isNotEmpty(project.getSaleStatus()))
        {
            spinner_Prj_SaleStatus_arr.setSelection(adapterProjectSalesStatus.getPosition(project.getSaleStatus()));
        }

        // Stored amenities look like "#Gym#,#Pool#"; removing every '#' and splitting on commas
        // gives ["Gym", "Pool"], which replaces the empty default list.
        if (!Utils.isEmpty(project.getConsolidatedAmenities())) {
            String[] strAmentites = project.getConsolidatedAmenities().replace("#", "")
                    .split(",");

            arr_Amenities_Sel = new ArrayList<>(Arrays.asList(strAmentites));

            mPrjPossesionDateEditText.requestFocus();

            if (arr_Amenities_Sel != null && arr_Amenities_Sel.size() > 0) {
                addAmenitiesInLayout(arr_Amenities_Sel);
            }
        }

        // Team names are turned back into positions in arr_TeamsValue; names missing from the
        // current team list are dropped. The new list replaces the primary-team default.
        if(Utils.isNotEmpty(project.getTeams()))
        {
            String[] strAssignedTo = project.getTeams().replace("#", "").split(",");
            arr_TeamsValue_Selected = new ArrayList<>();

            for (int i = 0; i < strAssignedTo.length; i++) {

                int index = arr_TeamsValue.indexOf(strAssignedTo[i]);

                if (index != -1) {
                    arr_TeamsValue_Selected.add(index);
                }
            }
            addTeamsToInLayout(arr_TeamsValue_Selected);
        }

        // Keeps only owner keys found among the assignees loaded for the project's teams, copying
        // each into both selection lists.
        if (Utils.isNotEmpty(project.getOwners())) {
            String[] strAssignedTo = project.getOwners().replace("#", "").split(",");
            arr_AssignedTo_Selected = new ArrayList<>();
            temp_arr_AssignedTo_Selected = new ArrayList<>();
            for (int i = 0; i < strAssignedTo.length; i++) {

                int index = arr_AssignedToKey.indexOf(strAssignedTo[i]);

                if (index != -1) {
                    arr_AssignedTo_Selected.add(strAssignedTo[i]);
                    temp_arr_AssignedTo_Selected.add(strAssignedTo[i]);
                }
            }
            addAssignedToInLayout(arr_AssignedTo_Selected);
        }

        // Loads the project's configuration entries asynchronously and draws them when the
        // response arrives.
        fetchConfigsOfProjects();

    }

    /**
     * Finds the widgets, attaches adapters and listeners, and applies defaults: sale-status
     * position 1, the primary team and the current user as assignee. The teams section must run
     * before the assignee section, since the team redraw loads the assignee keys the username is
     * checked against.
     */
    private void initiliseViews() {

        mPreButton = (Button) view.findViewById(R.id.btn_pre);
        mPreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mNextActionStepTwo.preClickedStepTwo();
            }
        });

        mNextButton = (Button) view.findViewById(R.id.btn_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mNextActionStepTwo.nextClickedStepTwo();
            }
        });

        price_unit = new ArrayList<String>(Arrays.asList(getResources()
                .getStringArray(R.array.Price_array)));

        // Same resource as adapterStatus, so the status listener can look names up by position.
        project_status = new ArrayList<String>(Arrays.asList(getResources()
                .getStringArray(R.array.project_status)));

        project_status_array = new ArrayList<String>(Arrays.asList(getResources()
                .getStringArray(R.array.project_sales_status_array)));

        mStatusTextView = (TextView) view.findViewById(R.id.tv_status);
        mStatusTextView.setTypeface(mFUbantu_R);

        // Amenity choices come from the list-of-values lookup for the "AMENITIES" type.
        arr_Amentities = Utils.getLovTypes("AMENITIES",mActivity);
        arr_Amenities_Sel = new ArrayList<String>();

        spinner_PrjStatus = (Spinner) view.findViewById(R.id.xSpinner_PrjStatus);
        spinner_Prj_SaleStatus_arr = (Spinner) view.findViewById(R.id.xSpinner_Prj_SaleStatus_arr);
        mPrjPossesionDateEditText = (EditText) view.findViewById(R.id.xedttxt_PrjPossesionDate);
        mRateUnitEditText = (CustomiseEditext) view.findViewById(R.id.xedttxtRateUnit);
        mPrjConfigurationLblTextView = (TextView) view.findViewById(R.id.xtxtvw_PrjConfigurationLbl);
        mPrjConfigurationTextView = (ImageView) view.findViewById(R.id.xtxtvw_PrjConfiguration);
        spinner_PrjRateUnit = (Spinner) view.findViewById(R.id.xSpinner_PrjRateUnit);

        linlayConfigItems = (LinearLayout) view.findViewById(R.id.xlinlayConfigItems);
        linlayFirstImg = (LinearLayout) view.findViewById(R.id.xlinlayFirstImg);

        mPrjPossesionDateEditText.setTypeface(mFUbantu_R);
        mRateUnitEditText.setTypeface(mFUbantu_R);

        mPrjConfigurationLblTextView.setTypeface(mFUbantu_R);


        multiAutoCompleteTxt_PrjAmeneties = (MultiAutoCompleteTextView) view.findViewById(R.id.autoCompleteTxt_PrjAmeneties);
        mTxtvwAmenitiesLabel = (TextView) view.findViewById(R.id.txtvwAmenitiesLabel);
        mPredicateLayoutAminities = (PredicateLayout) view.findViewById(R.id.predicate_layout_aminities);

        // Tapping the placeholder label or the chip area opens the suggestion list without typing.
        mTxtvwAmenitiesLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                multiAutoCompleteTxt_PrjAmeneties.showDropDown();

            }
        });
        mPredicateLayoutAminities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_PrjAmeneties.showDropDown();
            }
        });

        adapterAmentities = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, arr_Amentities);
        adapterAmentities.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxt_PrjAmeneties.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // Suggestions appear after two typed characters; the comma tokenizer lets several entries
        // share the field.
        multiAutoCompleteTxt_PrjAmeneties.setThreshold(2);
        multiAutoCompleteTxt_PrjAmeneties.setAdapter(adapterAmentities);

        // Redraws from the full amenity list rather than from arr_Amenities_Sel.
        multiAutoCompleteTxt_PrjAmeneties.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                addAmenitiesInLayout(arr_Amentities);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Appends the picked amenity, then rebuilds the list through a LinkedHashSet, which drops
        // repeats while keeping first-seen order. A smaller size means it was already chosen:
        // ["Gym", "Pool"] plus "Gym" is 3 entries before and 2 after, so the toast shows.
        multiAutoCompleteTxt_PrjAmeneties.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                arr_Amenities_Sel.add((String) adapterAmentities.getItem(position));


                int iSize = arr_Amenities_Sel.size();
                Set<String> s = new LinkedHashSet<String>();
                s.addAll(arr_Amenities_Sel);
                arr_Amenities_Sel.clear();
                arr_Amenities_Sel.addAll(s);
                int iAfterSize = arr_Amenities_Sel.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(getActivity(), "Item already present.", Toast.LENGTH_SHORT).show();
                }

                addAmenitiesInLayout(arr_Amenities_Sel);
            }
        });
        multiAutoCompleteTxt_PrjAmeneties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        adapterStatus = ArrayAdapter.createFromResource(getActivity(),
                R.array.project_status, android.R.layout.simple_spinner_item);

        adapterProjectSalesStatus = ArrayAdapter.createFromResource(getActivity(),
                R.array.project_sales_status_array, android.R.layout.simple_spinner_item);

        adapterStatus
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterProjectSalesStatus
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_PrjStatus.setAdapter(adapterStatus);
        // Every status selection clears selectedDate, so a possession date has to be picked after
        // the status is chosen for saveProjectData to store it. Statuses without a possession date
        // also clear and hide the field.
        spinner_PrjStatus
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0,
                                               View view, int position, long id) {
                        selectedDate = null;
                        if (project_status.get(position).equals("Under Construction") || project_status.get(position).equals("Upcoming") || project_status.get(position).equals("Postponed")) {
                            // Possession date only applies to these statuses
                            mPrjPossesionDateEditText.setVisibility(View.VISIBLE);
                        } else {
                            mPrjPossesionDateEditText.setText("");
                            mPrjPossesionDateEditText.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        spinner_Prj_SaleStatus_arr.setAdapter(adapterProjectSalesStatus);
        // Default is the second entry of the sale-status array; it is set before the listener is
        // attached.
        spinner_Prj_SaleStatus_arr.setSelection(1);
        spinner_Prj_SaleStatus_arr
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        isSaleStatusChanged = true;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


        // Keeps the soft keyboard hidden while the touch is handled
        mPrjPossesionDateEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The original input type is saved, TYPE_NULL is applied while the event is passed
                // on, and then restored. Passing the event to onTouchEvent keeps the normal click
                // handling, so the click listener below still opens the picker; returning true
                // stops the default handling from running again.
                int inType = mPrjPossesionDateEditText.getInputType();
                mPrjPossesionDateEditText.setInputType(InputType.TYPE_NULL);
                mPrjPossesionDateEditText.onTouchEvent(motionEvent);
                mPrjPossesionDateEditText.setInputType(inType);
                return true;
            }
        });

        mPrjConfigurationTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the configuration screen needs either the commercial or the residential
                // create flag from PropertiesContainerFragment.
                if (PropertiesContainerFragment.isCreateCommercialPro || PropertiesContainerFragment.isCreateResidentialPro) {
                    // A null property means a new configuration is being added.
                    openConfigurationActivity(null);
                } else {
                    Utils.showToast(getActivity(), getString(R.string.create_permission_property));
                }
            }
        });

        final Calendar calendar = Calendar.getInstance();
        // The picker starts on today's date; onDateSet receives the chosen date.
        fromDatePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), true);


        mPrjPossesionDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDatePickerDialog.setVibrate(true);
                // Applied on every click before the dialog is shown under DATEPICKER_TAG.
                fromDatePickerDialog.setYearRange(1985, 2028);
                fromDatePickerDialog.setCloseOnSingleTapDay(false);
                fromDatePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
            }
        });

        autoCompleteTxtTeams = (MultiAutoCompleteTextView) view.findViewById(R.id.autoCompleteTxtTeams);
        txtvwTeamsLabel = (TextView) view.findViewById(R.id.txtvwTeamslabel);
        predicate_layoutTeams = (PredicateLayout) view.findViewById(R.id.predicate_layoutTeams);

        // The adapter shows arr_TeamsValue in its own order, so a clicked item's position in that
        // list is the index that gets stored.
        adapterTeams = new ArrayAdapter(mActivity, android.R.layout.simple_dropdown_item_1line, arr_TeamsValue);
        adapterTeams.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        autoCompleteTxtTeams.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        autoCompleteTxtTeams.setThreshold(2);
        autoCompleteTxtTeams.setAdapter(adapterTeams);

        //Select primary team by default

        if (Utils.isNotEmpty(arr_TeamsValue) && arr_TeamsValue.size() != 0) {
            // Only the first primary team is used. When it is in the team list it becomes the
            // first selected index, and the redraw builds the teams string and loads assignees for
            // it; otherwise a toast is shown and no team is preselected.
            String primaryTeam = Utils.fetchPrimaryTeams(mActivity).get(0);
            if (arr_TeamsValue.contains(primaryTeam)) {
                int index = arr_TeamsValue.indexOf(primaryTeam);
                if (index != -1) {
                    arr_TeamsValue_Selected.add(index);
                }
                addTeamsToInLayout(arr_TeamsValue_Selected);
            } else {
                Toast.makeText(mActivity, "Please change your primary team on RSquare CRM", Toast.LENGTH_SHORT).show();
            }
        }

        // Attaches the team listeners only after the default selection has been drawn.
        setTeams();

        multiAutoCompleteTxt_PrjAssignedTo = (MultiAutoCompleteTextView) view.findViewById(R.id.autoCompleteTxt_PrjAssignedTo);
        mTxtvwAssignedToLabel = (TextView) view.findViewById(R.id.txtvwAssignedToLabel);
        mPredicateLayout = (PredicateLayout) view.findViewById(R.id.predicate_layoutAssignedTo);

        // ArrayAdapter keeps the list it is given, so this adapter and arr_AssignedToValue are the
        // same storage: clearing the adapter empties the list, and adding to the list changes the
        // adapter once it is notified.
        adapterAssignedTo = new ArrayAdapter(mActivity, android.R.layout.simple_dropdown_item_1line, arr_AssignedToValue);
        adapterAssignedTo.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxt_PrjAssignedTo.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxt_PrjAssignedTo.setThreshold(2);
        multiAutoCompleteTxt_PrjAssignedTo.setAdapter(adapterAssignedTo);

        //Select current user by default
        setAssigneeValues();
        // Assignee keys are compared with the username stored in shared preferences; when it is
        // among the keys loaded for the selected team, that user becomes the only preselected
        // assignee.
        String Username = SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username");
        if (arr_AssignedToKey.contains(Username)) {
            int index = arr_AssignedToKey.indexOf(Username);
            arr_AssignedTo_Selected = new ArrayList<String>();
            arr_AssignedTo_Selected.add(arr_AssignedToKey.get(index));
            addAssignedToInLayout(arr_AssignedTo_Selected);
        }
    }

    /**
     * Reloads the assignees for the comma-joined teams string through Utils.fetchAssigneeTeamWise
     * and rebuilds the parallel key and value lists. The selected keys are not pruned, so a
     * selected key that drops out gets a chip with no text set.
     */
    private void loadAssigneeTeamWise() {
        List<Assignee> lstFieldObject = Utils.fetchAssigneeTeamWise(getActivity(),"possibleTeamAssignees", getTeamsInString());
        // The adapter does not exist yet when the primary-team preselection triggers the first
        // load, and this guard skips the adapter calls in that case. Clearing the adapter also
        // clears arr_AssignedToValue, since both share one list.
        if(Utils.isNotEmpty(adapterAssignedTo))
        {
            adapterAssignedTo.clear();
            arr_AssignedToKey.clear();
        }
        for (int i = 0; i < lstFieldObject.size(); i++) {
            // Skips entries without a key or a value, so the two lists stay the same length and
            // aligned.
            if (Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeKeys()) && Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeValues())) {
                arr_AssignedToKey.add(lstFieldObject.get(i).getAssigneeKeys());
                arr_AssignedToValue.add(lstFieldObject.get(i).getAssigneeValues());
            }
        }
        if(Utils.isNotEmpty(adapterAssignedTo))
        {
            adapterAssignedTo.notifyDataSetChanged();
        }
    }

    /**
     * Wires the assignee picker; the label and chip area open the dropdown, and picking an item
     * adds its key.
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
                // Maps the clicked display value back to its key through its position in
                // arr_AssignedToValue (the first match wins when values repeat), then removes
                // repeats with a LinkedHashSet as the amenity picker does.
                arr_AssignedTo_Selected.add(arr_AssignedToKey.get(arr_AssignedToValue.indexOf(adapterAssignedTo.getItem(position))));
                int iSize = arr_AssignedTo_Selected.size();
                Set<String> s = new LinkedHashSet<String>();
                s.addAll(arr_AssignedTo_Selected);
                arr_AssignedTo_Selected.clear();
                arr_AssignedTo_Selected.addAll(s);
                int iAfterSize = arr_AssignedTo_Selected.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(mActivity, "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addAssignedToInLayout(arr_AssignedTo_Selected);
            }
        });
    }

    /**
     * Wires the team picker in the same way as the amenity and assignee pickers.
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


                // Stores the clicked team's position in arr_TeamsValue; repeats are then dropped
                // and reported, and the redraw reloads assignees.
                arr_TeamsValue_Selected.add(arr_TeamsValue.indexOf(adapterTeams.getItem(position)));
                int iSize = arr_TeamsValue_Selected.size();
                Set<Integer> s = new LinkedHashSet<>();
                s.addAll(arr_TeamsValue_Selected);
                arr_TeamsValue_Selected.clear();
                arr_TeamsValue_Selected.addAll(s);
                int iAfterSize = arr_TeamsValue_Selected.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(mActivity, "Item already present.", Toast.LENGTH_SHORT).show();
                }


                addTeamsToInLayout(arr_TeamsValue_Selected);

            }
        });
    }

    /**
     * Rebuilds the team chips from scratch. The placeholder label shows only when nothing is
     * selected. Each chip's close button carries its position as content description, so one
     * listener shape can tell which entry to remove.
     */
    private void addTeamsToInLayout(ArrayList<Integer> arrElements) {
        txtvwTeamsLabel.setVisibility(View.GONE);
        predicate_layoutTeams.removeAllViews();
        if (arrElements.size() == 0) {
            txtvwTeamsLabel.setVisibility(View.VISIBLE);
        }
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            LayoutInflater factory = (LayoutInflater) mActivity.getSystemService
                    (mActivity.LAYOUT_INFLATER_SERVICE);
            View vw = factory.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + arr_TeamsValue.get((int) arrElements.get(iCount)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // The argument is a primitive int, so ArrayList<Integer> removes by position
                    // here, not by value: with [2, 0], removing position 0 leaves [0].
                    arr_TeamsValue_Selected.remove(index);
                    addTeamsToInLayout(arr_TeamsValue_Selected);
                    // Also called when the list is now empty; in that case the redraw does not
                    // rebuild teamsInString, so this call uses the previous teams string.
                    loadAssigneeTeamWise();
                }
            });
            predicate_layoutTeams.addView(vw);
        }
        // Builds the teams string from the selected indices in selection order: with team names
        // ["North", "South", "East"] and selection [2, 0], the result is "East,North". Assignees
        // are then reloaded for it.
        if(Utils.isNotEmpty(arr_TeamsValue_Selected))
        {
            StringBuilder selectedTeamsInString = new StringBuilder();
            for(int i=0;i<arr_TeamsValue_Selected.size();i++)
            {
                selectedTeamsInString.append(arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)));
                if(i!=arr_TeamsValue_Selected.size()-1)
                {
                    selectedTeamsInString.append(",");
                }
            }
            setTeamsInString(selectedTeamsInString.toString());
            loadAssigneeTeamWise();
        }
    }


    /**
     * Redraws the assignee chips from keys, showing each key's display value through the parallel
     * lists; close buttons remove entries by position as for teams.
     */
    private void addAssignedToInLayout(ArrayList<String> arrElements) {

        mTxtvwAssignedToLabel.setVisibility(View.GONE);
        mPredicateLayout.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel.setVisibility(View.VISIBLE);
        }
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            LayoutInflater factory = (LayoutInflater) mActivity.getSystemService
                    (mActivity.LAYOUT_INFLATER_SERVICE);
            View vw = factory.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            int index = arr_AssignedToKey.indexOf(arrElements.get(iCount));
            if (index != -1) {
                txtview.setText("" + arr_AssignedToValue.get(index));
            }
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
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
     * DatePickerDialog reports a zero-based month, so month 8 becomes "09" and month 9 becomes
     * "10", which is why the test is below 9 and not 10. Days below 10 get a leading zero. The
     * field shows year-month-day, and the same values are parsed as "dd/MM/yyyy" into selectedDate
     * at local midnight.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {

        if (month < 9) {
            Month = "0" + (month + 1);
        } else {
            Month = "" + (month + 1);
        }
        if (day < 10) {
            Day = "0" + day;
        } else {
            Day = "" + day;
        }

        // Only the possession-date picker updates the field and selectedDate; Day and Month are
        // set either way.
        if (datePickerDialog == fromDatePickerDialog) {
            mPrjPossesionDateEditText.setText(year + "-" + Month + "-" + Day);

            String possDateStr = Day + "/" + Month + "/" + year;
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            try {
                selectedDate = sdf.parse(possDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Keeps the saved bundle, then either restores the Caldroid fragment from the
     * "CALDROID_SAVED_STATE" key written in onSaveInstanceState or starts it on the current month,
     * which is passed one-based, hence the +1 on Calendar.MONTH.
     */
    void initialiseCalenderView(Bundle savedInstanceState) {

        state = savedInstanceState;
        final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        caldroidFragment = new CaldroidFragment();

        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);
            caldroidFragment.setArguments(args);
        }

        listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {


                // Highlights the tapped cell and resets the previously highlighted one, so only
                // one cell looks selected at a time.
                view.setBackgroundResource(R.drawable.sel_cell_bg);
                if (tempCalendarView != null) {
                    tempCalendarView.setBackgroundResource(R.drawable.cell_bg);
                }
                tempCalendarView = view;
                selectedDate = date;

            }

            @Override
            public void onChangeMonth(int month, int year) {
                String text = "month: " + month + " year: " + year;
            }


            @Override
            public void onLongClickDate(Date date, View view) {
            }

            @Override
            public void onCaldroidViewCreated() {
                if (caldroidFragment.getLeftArrowButton() != null) {
                }
            }

            // Writes the chosen date into the field only when one has been picked.
            public void onOKClicked() {
                if (selectedDate != null) {
                    mPrjPossesionDateEditText.setText(formatter.format(selectedDate) + "");
                }

            }

        };


    }

    /**
     * Re-reads the project from the activity so the configuration screen gets the current object.
     * A null property opens an empty configuration. The result arrives in onActivityResult, which
     * checks only the result code, not the request code.
     */
    private void openConfigurationActivity(Property property) {
        project = ((CreateProjectActivity) getActivity()).getProjectObject();
        Intent myIntent = new Intent(getActivity(), CreateConfigurationActivity.class);
        Bundle bundleObject = new Bundle();
        bundleObject.putParcelable("project_object", project);
        bundleObject.putParcelable("property_object", property);
        myIntent.putExtras(bundleObject);
        startActivityForResult(myIntent, 1);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Saves the Caldroid state under the key initialiseCalenderView restores from; each fragment
     * is saved only when it is non-null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (caldroidFragment != null) {
            caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }

        if (dialogCaldroidFragment != null) {
            dialogCaldroidFragment.saveStatesToKey(outState,
                    "DIALOG_CALDROID_SAVED_STATE");
        }
    }

    /**
     * Implemented by the host activity to move between steps when the Previous and Next buttons
     * are pressed.
     */
    interface NextActionStepTwo {
        void nextClickedStepTwo();

        void preClickedStepTwo();
    }

    /**
     * Configuration entries shared by the remote fetch, activity results, tile removals and
     * saveProjectData; it stays null until one of the fetch or result paths sets it.
     */
    private List<Property> configuration_lst;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On success the returned "config_object" becomes the project and is pushed back to the
        // activity, so later steps and saveProjectData see the same configurations; its list then
        // replaces the local one and the tiles are redrawn.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                project = data.getExtras().getParcelable("config_object");
                ((CreateProjectActivity) getActivity()).setProjectObject(project);
                configuration_lst = project.getConfigurationList();
                linlayFirstImg.setVisibility(View.GONE);
                addConfigurationInLayout();
            }
        }

    }

    /**
     * Redraws the configuration strip. When at least one entry is not marked DELETE, an "add" tile
     * comes first, then one tile per entry; otherwise the strip is emptied and the first-image
     * placeholder shows again.
     */
    private void addConfigurationInLayout() {

        int iTotalImagePresent = 0;
        linlayConfigItems.removeAllViews();

        // Counts live entries only; entries marked DELETE stay in the list for saving but do not
        // count.
        for (int i = 0; i < configuration_lst.size(); i++) {
            if (!configuration_lst.get(i).getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                iTotalImagePresent++;
            }
        }
        if (iTotalImagePresent > 0) {


            View view = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.prj_configuration_item, null);
            ImageView imgvwCameraPlusImagevw = (ImageView) view.findViewById(R.id.ximgvwCameraPlusImage);
            TextView txtvwConfigSubImagevw = (TextView) view.findViewById(R.id.xtxtvwConfigSubImage);
            TextView txtvwClosevw = (TextView) view.findViewById(R.id.xtxtvwCameraClose);

            // Font Awesome for the close icon
            txtvwClosevw.setTypeface(mFontAwsome);

            txtvwClosevw.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openConfigurationActivity(null);
                }
            });

            txtvwConfigSubImagevw.setVisibility(View.GONE);

            imgvwCameraPlusImagevw.setVisibility(View.VISIBLE);
            imgvwCameraPlusImagevw.setImageResource(R.drawable.plus_pp);
            imgvwCameraPlusImagevw.setScaleType(ImageView.ScaleType.FIT_CENTER);
            linlayConfigItems.addView(view);

            // Loops over every entry, including deleted ones, so each tile's content description
            // is its real position in configuration_lst even though deleted entries get no tile.
            for (int iCount = 0; iCount < configuration_lst.size(); iCount++) {
                View vw = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.prj_configuration_item, null);
                TextView txtvwConfigSubImage = (TextView) vw.findViewById(R.id.xtxtvwConfigSubImage);
                TextView txtvwClose = (TextView) vw.findViewById(R.id.xtxtvwCameraClose);
                // Font Awesome for the close icon
                txtvwClose.setTypeface(mFontAwsome);
                txtvwClose.setContentDescription("" + iCount);
                txtvwClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = Integer.parseInt(v.getContentDescription().toString());

                        // Entries still in ADD mode are taken out of the list and queued for local
                        // deletion at save. Other entries are marked DELETE and kept, so the save
                        // carries the deletion. With [A in EDIT, B in ADD], closing B leaves [A];
                        // closing A then marks it DELETE, the live count drops to 0 and the
                        // placeholder returns.
                        if (configuration_lst.get(index).getPropertyMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                            strDeleteConfigPath.add(configuration_lst.get(index));
                            configuration_lst.remove(index);
                        } else {
                            configuration_lst.get(index).setPropertyMode("" + RRCConstants.entity_Mode.DELETE);
                        }

                        addConfigurationInLayout();
                    }
                });
                txtvwConfigSubImage.setContentDescription("" + iCount);

                txtvwConfigSubImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int configIndex = Integer.parseInt(v.getContentDescription().toString());
                        // Opens the configuration screen on the tapped entry for editing.
                        openConfigurationActivity(configuration_lst.get(configIndex));
                    }
                });

                if (!configuration_lst.get(iCount).getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                    txtvwConfigSubImage.setText(configuration_lst.get(iCount).getFormattedConfigTitle());
                    linlayConfigItems.addView(vw);
                }
            }

        } else {
            linlayConfigItems.removeAllViews();
            linlayFirstImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the project's consolidated sub-types from the live configurations: entries [X in
     * EDIT, Y in DELETE, Z in ADD] give "X,Z", and the first flag keeps a comma from leading. With
     * no list or no live entries the field is left as an empty string.
     */
    protected void resetProjectSubTypes(Project project)
    {
        String subTypes = "";
        project.setConsolidatedPropertySubTypes(subTypes);
        if (Utils.isNotEmpty(configuration_lst)) {
            boolean first = true;
            for (int i = 0; i < configuration_lst.size(); i++) {
                if (configuration_lst.get(i).getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                    continue;
                }
                if (!first) {
                    subTypes += ",";
                }
                subTypes += configuration_lst.get(i).getPropChildType();
                first = false;
            }
        }
        if (!Utils.isEmpty(subTypes)) {
            project.setConsolidatedPropertySubTypes(subTypes);
        }
    }

    /**
     * Configurations closed while still in ADD mode, waiting for deletePropertyfromDB during the
     * next save.
     */
    private ArrayList<Property> strDeleteConfigPath =new ArrayList<Property>();

    /**
     * Issues one local delete by id for each queued property; an empty list does nothing.
     */
    private void deletePropertyfromDB(ArrayList<Property> arrProperty)
    {
        for (Property property : arrProperty)
        {
            IDao<Property> empDaoProperty = new DatabaseDao<Property>(Property.class, getActivity());
            empDaoProperty.delete("delete from property where id = "+property.getId(),null);
        }

    }

    /**
     * Copies the widgets into the activity's project and returns false, after a toast and focus
     * change, when no assignee or no team is chosen. Status and possession date are written to the
     * shared project before those checks, so a failed call still changes them.
     */
    public boolean saveProjectData() {


        Project project = ((CreateProjectActivity) getActivity()).getProjectObject();
        project.setProjectStatus(spinner_PrjStatus.getSelectedItem().toString());


        // For the three statuses that use a possession date, selectedDate is formatted as
        // "dd-MM-yyyy" and parsed back, which drops the time of day (a 14:30 value becomes
        // midnight). If that fails, null is stored. Other statuses leave the stored date as it
        // was.
        if (project.getProjectStatus().toString().equals("Under Construction") || project.getProjectStatus().toString().equals("Upcoming") || project.getProjectStatus().toString().equals("Postponed")) {
            if (selectedDate != null) {
                Date date = null;
                try {
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");

                    String strdate = outputFormat.format(selectedDate);
                    date = outputFormat.parse(strdate);

                    Log.i("Date Selected", "" + date);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                project.setPosessionDate(date);
            }
        }

        // Assignees are checked before teams, so only one message shows per call.
        if(arr_AssignedTo_Selected.size()==0)
        {
            Toast.makeText(getActivity(), "Please select atleast one assignee.", Toast.LENGTH_SHORT).show();
            multiAutoCompleteTxt_PrjAssignedTo.requestFocus();
            return false;
        }
        if(arr_TeamsValue_Selected.size()==0)
        {
            Toast.makeText(getActivity(), "Please select atleast one team.", Toast.LENGTH_SHORT).show();
            autoCompleteTxtTeams.requestFocus();
            return false;
        }


        // Encodes owners as '#'-wrapped keys joined by commas: ["u1", "u2"] gives "#u1#,#u2#".
        // Keys not in the current assignee list are skipped.
        String assignedTo = "";

        for (int i = 0; i < arr_AssignedTo_Selected.size(); i++) {

            int index = arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i));
            if (index != -1) {
                assignedTo += "#";
                assignedTo += arr_AssignedToKey.get(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i)))+"#";
                if (i != arr_AssignedTo_Selected.size() - 1) {
                    assignedTo += ",";
                }
            }
        }

        project.setOwners(assignedTo);

        // Teams are stored by name, not by index: selection [2, 0] over ["North", "South", "East"]
        // gives "#East#,#North#", the form setProjectData_EditMode splits apart again.
        String teams = "";
        for (int i = 0; i < arr_TeamsValue_Selected.size(); i++) {

            teams += "#";
            teams += arr_TeamsValue.get(arr_TeamsValue_Selected.get(i))+"#";
            if (i != arr_TeamsValue_Selected.size() - 1) {
                teams += ",";
            }
        }

        project.setTeams(teams);

        // "Not Specified" is compared without regard to case and saved as an empty sale status.
        if(spinner_Prj_SaleStatus_arr.getSelectedItem().toString().equalsIgnoreCase("Not Specified"))
        {
            project.setSaleStatus("");
        }
        else {
            project.setSaleStatus(spinner_Prj_SaleStatus_arr.getSelectedItem().toString());
        }




        // Amenities use the same "#name#" encoding; when none are selected the project's previous
        // amenities string is left in place.
        String strAmentites = "";
        for (int i = 0; i < arr_Amenities_Sel.size(); i++) {
            strAmentites += "#"+arr_Amenities_Sel.get(i)+"#";
            if (i < arr_Amenities_Sel.size() - 1) {
                strAmentites += ",";
            }
        }

        if (!Utils.isEmpty(strAmentites)) {
            project.setConsolidatedAmenities(strAmentites);
        }
        // Saves the list as-is, including entries marked DELETE, so the deletion can be carried
        // out later.
        project.setConfigurationList(configuration_lst);


        // Sub-types are recomputed from the list just stored, then the ADD-mode entries removed on
        // this screen are deleted locally.
        resetProjectSubTypes(project);
        deletePropertyfromDB(strDeleteConfigPath);
        ((CreateProjectActivity) getActivity()).setProjectObject(project);

        return true;
    }

    /**
     * Parses with the default locale; on a parse failure the stack trace is printed and null is
     * returned.
     */
    String formatDate(String strInputDate) {

    /* Convert Tue Mar 24 00:00:00 IST 2015 to 24 Mar 2015*/
        SimpleDateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        Date date;
        String strformatedDate = null;
        try {
            date = inputFormat.parse(strInputDate);
            strformatedDate = outputFormat.format(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strformatedDate;
    }


    /**
     * Reads configurations from the local database by project id, falling back to the row id when
     * the first query returns nothing. Entries not in ADD mode are switched to EDIT so a later
     * save treats them as existing, then the placeholder is hidden and the tiles drawn.
     */
    private void fetchProjectConfig() {
        IDao<Property> attDao = new RemoteDao<Property>(Property.class, getActivity().getApplicationContext());
        DatabaseDao<Property> propertyDBDao = new DatabaseDao<Property>(Property.class, getActivity().getApplicationContext());
        String query1 = "select * from property p where " +
                "(p.project_id=" + project.getId() + ") & (propertyMode  != 'DELETE') and p.isConfig = 'Yes'";
        configuration_lst = propertyDBDao.select(new Parameters(query1, "Property"), null);
        if (configuration_lst.size() == 0) {
            if (Utils.isNotEmpty(project.getRowID())) {
                query1 = "select * from property p where " +
                        "(p.project_id=  " + project.getRowID() + ") & (propertyMode  != 'DELETE') and p.isConfig = 'Yes'";
                configuration_lst = propertyDBDao.select(new Parameters(query1, "Property"), null);
            }
        }
        if (configuration_lst.size() > 0) {
            for (int i = 0; i < configuration_lst.size(); i++) {
                if (!configuration_lst.get(i).getPropertyMode().equals("" + RRCConstants.entity_Mode.ADD.name())) {
                    configuration_lst.get(i).setPropertyMode("" + RRCConstants.entity_Mode.EDIT);
                }
            }
            linlayFirstImg.setVisibility(View.GONE);
            project.setConfigurationList(configuration_lst);
            addConfigurationInLayout();
        }
    }
    /**
     * Runs the query from formQuery through the remote DAO. On success the list replaces
     * configuration_lst, and the UI work is posted to the UI thread because the callback is
     * handled through runOnUiThread. The error callback leaves everything unchanged.
     */
    private void fetchConfigsOfProjects() {
        IDao<Property> attDao = new RemoteDao<Property>(Property.class, getActivity());
        String query = formQuery(project);
        Parameters params = null;
        params = new Parameters(query, "property", "500", "0", "", "", "", "");
        attDao.select(params, new RemoteServiceCallback() {
            @Override
            public void error(Throwable response) {
            }

            @Override
            public void callback(Object response) {

                configuration_lst = (List<Property>) response;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty response changes no views, so the placeholder stays visible.
                        if (configuration_lst.size() > 0) {
                            for (int i = 0; i < configuration_lst.size(); i++) {
                                if (!configuration_lst.get(i).getPropertyMode().equals("" + RRCConstants.entity_Mode.ADD.name())) {
                                    configuration_lst.get(i).setPropertyMode("" + RRCConstants.entity_Mode.EDIT);
                                }
                            }
                            linlayFirstImg.setVisibility(View.GONE);
                            project.setConfigurationList(configuration_lst);
                            addConfigurationInLayout();
                        }
                    }
                });
            }
        });

    }

    /**
     * Selects the configuration rows of the project by its row id and isConfig='Yes', aliasing
     * each column to the matching Property field name.
     */
    private String formQuery(Project mProject) {
        //Fetching configurations
        String query = "select p.rowID as rowID, p.created as created, p.propertyID as propertyID, p.propertyName as propertyName, p.cost as cost, p.rent as rent," +
                " p.propertyTxnType as propertyTxnType, p.propertyType as propertyType, p.propChildType as propChildType, p.nativeCarpetArea as nativeCarpetArea, p.abrNta as abrNta, p.plotAbrNta as plotAbrNta," +
                " p.plotArea as plotArea, p.registrationDate as registrationDate, p.nativeTotalArea as nativeTotalArea, p.noOfBedroom as noOfBedroom, p.noOfBathroom as noOfBathroom from VRRProperty p " +
                "where p.project.rowID = " + mProject.getRowID() + " and p.isConfig='Yes'";
        return query + "";
    }

    /**
     * Same chip redraw as for teams, but a close button always removes from arr_Amenities_Sel and
     * redraws that list, whatever list was passed in.
     */
    private void addAmenitiesInLayout(final List<String> arrElements) {
        mTxtvwAmenitiesLabel.setVisibility(View.GONE);
        mPredicateLayoutAminities.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAmenitiesLabel.setVisibility(View.VISIBLE);
        }
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            View vw = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + arrElements.get(iCount));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_Amenities_Sel.remove(index);
                    addAmenitiesInLayout(arr_Amenities_Sel);
                }
            });
            mPredicateLayoutAminities.addView(vw);
        }
    }

    /**
     * When the fragment becomes visible, the rate-unit error is cleared and focus moves to the
     * possession-date field.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            mRateUnitEditText.setError(null);
            mPrjPossesionDateEditText.requestFocus();

        }
    }
}
