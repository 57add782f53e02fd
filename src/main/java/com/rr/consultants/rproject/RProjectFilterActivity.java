/*
 * Edits a project search filter on one screen and hands the changed filter back to the screen that
 * opened it. onCreate reads the filter parcelable from the intent, initiateView wires every
 * widget, and loadDefault then copies the filter's current values into those widgets. The city,
 * area, project and developer boxes fetch suggestions from the server once they hold more than two
 * characters, and each picked suggestion's ID is kept in a *_sel field; area, project and
 * developer stay disabled until a city is known. saveFilter checks the min/max ranges and writes
 * every value into mFilter before returning it, and clearFilter empties everything. The name/ID
 * lists stored in RProjectFilterDataProvider let a later visit turn saved IDs back into display
 * names.
 */
package com.rr.consultants.rproject;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.rproject.dataprovider.RProjectFilterDataProvider;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.RRAutoCompleteAdpter;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the three property-type tiles; every other widget gets
 * its own anonymous listener in initiateView.
 */
public class RProjectFilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The caller's filter. Every setter call in this class changes this one object, and it is put
     * back into the result intent by saveFilter, or by onBackPressed after a clear.
     */
    private RProjectFilterDataProvider.RProjectList_QRCurrentFilter mFilter;

    // xml object
    private LinearLayout mPropertyType_residential;
    /**
     * The three tiles act as one single-choice group: onClick and loadDefault give one tile the
     * checked background and white text and reset the other two.
     */
    private LinearLayout mPropertyType_commertial;
    private LinearLayout mPropertyType_agriculture;
    private TextView xTxtResidentialPropertyText;
    private TextView xTxtCommertialPropertyText;
    private TextView xTxtAgriculturePropertyText;
    /**
     * Both spinners show the same unit list, so a position means the same unit in either spinner.
     */
    private Spinner mPriceMaxSpinner;
    private Spinner mPriceMinSpinner;
    /**
     * Spinner positions of the chosen price units. The item-selected listeners update them, they
     * fall back to 0 when nothing is selected, and saveFilter passes them to the Utils range
     * helpers together with the typed amounts.
     */
    private int mPriceMaxPosition = 0;
    private int mPriceMinPositin = 0;
    private TextView mPriceMaxTextView;
    private TextView mPriceMinTextView;
    /**
     * Shared by both price spinners; loadDefault searches it to turn a unit text back into a
     * spinner position.
     */
    private ArrayAdapter<CharSequence> adapterPrice;
    private Button mSaveButton;
    private Button mClearButton;

    //for type city start //

    private LinearLayout mType_City;
    /**
     * Each clear layout is the tap target and its text view is the icon inside it. The icon is
     * shown only while its box holds a picked or restored value.
     */
    private LinearLayout clearCity_layout;
    private LinearLayout clearArea_layout;
    private LinearLayout clearProject_layout;
    private LinearLayout clearDeveloper_layout;
    private TextView clearCity_textview;
    private TextView clearArea_textview;
    private TextView clearProject_textview;
    private TextView clearDeveloper_textview;

    /**
     * Only the city box is enabled from the start. The other three depend on CityId_sel because
     * their server queries send it.
     */
    private AutoCompleteTextView cityTextView;
    private AutoCompleteTextView areaAutoCTextview;
    private AutoCompleteTextView projectAutoTextview;
    private AutoCompleteTextView developerAutoTextview;

    /**
     * IDs of the picked city, area, project and developer. They are null until something is picked
     * and "" after a clear, and saveFilter copies only non-empty ones into mFilter.
     */
    private String CityId_sel;
    private String areaId_sel;
    private String ProjectId_sel;
    private String DeveloperId_sel;

    /**
     * Holds whichever watcher was attached last; the area box's watcher replaces the city watcher
     * here.
     */
    private TextWatcher cityTextWatcher;

    /**
     * Each listOf* list holds the names shown in a dropdown, and the matching saved* list holds,
     * at the same index, that name joined to its ID with ':'. Item click handlers depend on the
     * two lists staying in the same order. The field order differs: city and area entries put the
     * name first, project and developer entries put the ID first.
     */
    private List<String> listOfCities;
    private List<String> listOfAreas;
    private List<String> savedAreaList;
    private List<String> listOfProjects;
    private List<String> savedProjectList;
    private List<String> listOfDevelopers;
    private List<String> savedDeveloperList;

    //for type city end //


    // area min max
    private EditText mAreaMinEditText;
    /**
     * Built-up area bounds. They are saved as typed strings and only parsed for the min/max
     * comparison.
     */
    private EditText mAreaMaxEditText;

    // plot area min max
    private EditText mPlotAreaMinEditText;
    /**
     * Plot area bounds, handled exactly like the area bounds in saveFilter and loadDefault.
     */
    private EditText mPlotAreaMaxEditText;


    // for bedroom predicative view start//
    private TextView mTxtvwAssignedToLabel_Bedroom;
    /**
     * Bedroom chooser: a comma-tokenised autocomplete whose picks are shown as removable chips in
     * mPredicateLayout_Bedroom; mTxtvwAssignedToLabel_Bedroom is the placeholder shown when there
     * are no chips.
     */
    private MultiAutoCompleteTextView multiAutoCompleteTxt_Bedroom;
    /**
     * bedroom_ArrayList holds the labels from the Bedroom array resource.
     * arr_Bedroom_SelectedIndex holds positions in that list, one per chip, in the order picked
     * and without duplicates.
     */
    private ArrayList<String> bedroom_ArrayList;
    private ArrayList<Integer> arr_Bedroom_SelectedIndex;
    private PredicateLayout mPredicateLayout_Bedroom;
    private ArrayAdapter adapter_Bedroom;

    // for bedroom predicative view end//
    private List<String> bedroomList = new ArrayList<String>();


    /**
     * Set by clearFilter so onBackPressed returns the emptied filter as the result. saveFilter
     * sets it back to false, so its own call to onBackPressed does not set the result a second
     * time.
     */
    private boolean clear = false;

    /**
     * Rebuilt from scratch on every server response. The completion branch of each text watcher
     * detaches them again.
     */
    private ArrayAdapter adapterCity;
    private ArrayAdapter adapterArea;
    private ArrayAdapter adapterProjects;
    private ArrayAdapter adapterDeveloper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initiateView, because every findViewById call there looks
        // inside it.
        setContentView(R.layout.rproject_filter);

        Intent in = getIntent();
        // The filter the caller sent under FILTER_KEY. initiateView and loadDefault use it with no
        // null check, so the caller must always supply one.
        mFilter = in.getParcelableExtra(RProjectFilterDataProvider.FILTER_KEY);

        initiateView();

        // Runs after initiateView because it writes into the widgets found there, and it may
        // re-enable the dependent boxes that initiateView disabled.
        loadDefault(mFilter);

    }

    /**
     * initiate view
     */
    private void initiateView() {

        // The bedroom chooser is set up first. The name and ID lists below must exist before any
        // listener that fills or reads them can fire.
        setBedroomPredicativeFilter();

        listOfCities = new ArrayList<String>();
        listOfAreas = new ArrayList<String>();
        savedAreaList = new ArrayList<>();
        listOfProjects = new ArrayList<>();
        savedProjectList = new ArrayList<>();
        listOfDevelopers = new ArrayList<>();
        savedDeveloperList = new ArrayList<>();

        // residential property , commertial property & agriculture property

        mPropertyType_residential = (LinearLayout) findViewById(R.id.ll_proeprtyType_1);
        mPropertyType_commertial = (LinearLayout) findViewById(R.id.ll_propertyType_2);
        mPropertyType_agriculture = (LinearLayout) findViewById(R.id.ll_propertyType_3);

        // All three tiles go to this activity's onClick, which tells them apart by comparing view
        // references.
        mPropertyType_residential.setOnClickListener(this);
        mPropertyType_commertial.setOnClickListener(this);
        mPropertyType_agriculture.setOnClickListener(this);

        xTxtResidentialPropertyText = (TextView) findViewById(R.id.property_residential_txt);
        xTxtCommertialPropertyText = (TextView) findViewById(R.id.property_commertial_txt);
        xTxtAgriculturePropertyText = (TextView) findViewById(R.id.property_agriculture_txt);

        // mFUbantu_R and mFontAwsome are typefaces held by BaseActivity; the clear icons below use
        // mFontAwsome.
        xTxtResidentialPropertyText.setTypeface(mFUbantu_R);
        xTxtCommertialPropertyText.setTypeface(mFUbantu_R);
        xTxtAgriculturePropertyText.setTypeface(mFUbantu_R);

        xTxtResidentialPropertyText.setTextColor(getResources().getColor(R.color.black));
        xTxtCommertialPropertyText.setTextColor(getResources().getColor(R.color.black));
        xTxtAgriculturePropertyText.setTextColor(getResources().getColor(R.color.black));


        // price min / max

        mPriceMinSpinner = (Spinner) findViewById(R.id.sp_price_min);
        mPriceMaxSpinner = (Spinner) findViewById(R.id.sp_price_max);
        // One adapter built from the Price_array resource serves both spinners. Min and max
        // therefore list the same units at the same positions, and loadDefault relies on that when
        // it maps a unit back to a position.
        adapterPrice = ArrayAdapter.createFromResource(this,
                R.array.Price_array, android.R.layout.simple_spinner_item);
        adapterPrice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mPriceMaxSpinner.setAdapter(adapterPrice);
        mPriceMinSpinner.setAdapter(adapterPrice);

        // Only the position is kept here. The text watchers read the unit text straight from
        // getSelectedItem instead.
        mPriceMaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPriceMaxPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mPriceMaxPosition = 0;
            }
        });

        mPriceMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPriceMinPositin = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mPriceMinPositin = 0;
            }
        });


        mPriceMaxTextView = (TextView) findViewById(R.id.tv_pricemax);
        mPriceMinTextView = (TextView) findViewById(R.id.tv_pricemin);

        mPriceMinTextView.setTypeface(mFUbantu_R);
        mPriceMaxTextView.setTypeface(mFUbantu_R);

        // Shows the typed maximum as an amount in words, using the error popup as a hint. Only
        // text changes run this, so changing the unit spinner alone does not refresh the message
        // until the amount is edited.
        mPriceMaxTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (mPriceMaxTextView.getText().toString().length() > 0) {
                    // Commas are stripped so that grouped input such as "1,50,000" parses as
                    // 150000.
                    String strVal = mPriceMaxTextView.getText().toString().replace(",", "");
                    if (Utils.isDouble(strVal)) {
                        double iVal = Double.parseDouble(strVal);
                        // The unit is the spinner's current item text. Utils combines it with the
                        // number, and computeMoneyField turns the result into the wording shown.
                        String amtStr = Utils.appendUnit(RProjectFilterActivity.this, iVal,
                                mPriceMaxSpinner.getSelectedItem().toString());
                        String actualAmountWords = Utils.computeMoneyField(iVal, amtStr);
                        // Passing a null icon shows the popup message without the usual error
                        // mark, so it reads as a note about the amount entered.
                        mPriceMaxTextView.setError(actualAmountWords + " entered", null);
                    }
                }
            }
        });
        // Enter, Next or Done hides the popup. Returning false lets the normal editor action run
        // too, such as moving focus or closing the keyboard.
        mPriceMaxTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_NEXT)
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    mPriceMaxTextView.setError(null);
                }
                return false;
            }

        });

        // Same hint behaviour as for the maximum, but it reads the minimum spinner's unit.
        mPriceMinTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (mPriceMinTextView.getText().toString().length() > 0) {
                    String strVal = mPriceMinTextView.getText().toString().replace(",", "");
                    if (Utils.isDouble(strVal)) {
                        double iVal = Double.parseDouble(strVal);
                        String amtStr = Utils.appendUnit(RProjectFilterActivity.this, iVal,
                                mPriceMinSpinner.getSelectedItem().toString());
                        String actualAmountWords = Utils.computeMoneyField(iVal, amtStr);
                        mPriceMinTextView.setError(actualAmountWords + " entered", null);
                    }
                }
            }
        });

        // Hides the minimum's popup on Enter, Next or Done and lets the default action continue.
        mPriceMinTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_NEXT)
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    mPriceMinTextView.setError(null);
                }
                return false;
            }
        });

        /***************************************************************************
         * Location
         */

        mType_City = (LinearLayout) findViewById(R.id.ll_city);

        // for city
        cityTextView = (AutoCompleteTextView) findViewById(R.id.enterCity);
        // This watcher does one of two things. When the text changes because the user picked a
        // suggestion, isPerformingCompletion is true: the clear icon appears, the dropdown closes
        // and the adapter is detached so the chosen text is not filtered again. Any other change
        // that leaves more than two characters starts a new server fetch, so typing a third
        // character makes the first request, and each later keystroke starts another one whose
        // response replaces the lists.
        cityTextView.addTextChangedListener(cityTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (cityTextView.isPerformingCompletion()) {
                    clearCity_textview.setVisibility(View.VISIBLE);

                    cityTextView.dismissDropDown();
                    cityTextView.setAdapter(null);

                } else {

                    if (cityTextView.length() > 2) {
                        // Call Search Function
                        new fetchCityInThread("city").execute();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Turns a picked city into its ID. The displayed text is looked up in listOfCities, and
        // the savedCityList entry at that index has the form " name:id", so part [1] is the ID.
        // For example, " CityA:12" gives CityId_sel "12". The saved list is also stored in the
        // provider so loadDefault can turn the ID back into a name on a later visit.
        cityTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Nothing happens if no suggestions have been loaded, which also guards the index
                // lookups below.
                if (Utils.isNotEmpty(listOfCities)) {

                    String cityName = listOfCities.get(position);
                    if (Utils.isNotEmpty(cityName)) {
                        cityTextView.setText(cityName);
                    }

                    //save list for id in dummy arraylist
                    RProjectFilterDataProvider.getInstance(RProjectFilterActivity.this)
                            .setDummySavedCityArrayList(savedCityList);

                    // indexOf returns the first match, so when two cities share a name the first
                    // one's ID is taken. Splitting on ':' assumes city names contain no colon.
                    int index = listOfCities.indexOf(cityTextView.getText().toString());
                    String separateCityIdStr = savedCityList.get(index);
                    String[] splitedArray = separateCityIdStr.split(":");
                    CityId_sel = splitedArray[1];
                    System.out.println("xxxxxCity Id :" + CityId_sel + ": " + separateCityIdStr);

                    // Posted so that the dropdown closes after the current click handling has
                    // finished, not during it.
                    cityTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            cityTextView.dismissDropDown();
                        }
                    });

                    // A city ID now exists, so the area, project and developer searches have a
                    // cityID to send and their boxes are enabled.
                    areaAutoCTextview.setClickable(true);
                    projectAutoTextview.setClickable(true);
                    developerAutoTextview.setClickable(true);
                    areaAutoCTextview.setEnabled(true);
                    projectAutoTextview.setEnabled(true);
                    developerAutoTextview.setEnabled(true);

                }
            }
        });

        //clear city
        clearCity_layout = (LinearLayout) findViewById(R.id.ll_clear_city);
        clearCity_textview = (TextView) findViewById(R.id.tv_clear_city);
        clearCity_textview.setTypeface(mFontAwsome);
        // Clearing the city also clears its dependents, because their IDs only make sense for that
        // city. The local IDs become "" so saveFilter skips them, and mFilter's IDs become null so
        // the saved filter drops them. The boxes are disabled again until a new city is picked.
        clearCity_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityTextView.setText("");
                CityId_sel = "";
                areaId_sel = "";
                ProjectId_sel = "";
                DeveloperId_sel = "";
                mFilter.setAreaID(null);
                mFilter.setProjectID(null);
                mFilter.setDeveloperID(null);
                clearCity_textview.setVisibility(View.GONE);
                areaAutoCTextview.setClickable(false);
                projectAutoTextview.setClickable(false);
                developerAutoTextview.setClickable(false);
                areaAutoCTextview.setEnabled(false);
                projectAutoTextview.setEnabled(false);
                developerAutoTextview.setEnabled(false);
                clearArea_textview.setVisibility(View.GONE);
                clearProject_textview.setVisibility(View.GONE);
                clearDeveloper_textview.setVisibility(View.GONE);
                areaAutoCTextview.setText("");
                projectAutoTextview.setText("");
                developerAutoTextview.setText("");


                mFilter.setCityID(null);
            }
        });

        // for area
        areaAutoCTextview = (AutoCompleteTextView) findViewById(R.id.enter_area);

        //clear area
        clearArea_layout = (LinearLayout) findViewById(R.id.ll_clear_area);
        clearArea_textview = (TextView) findViewById(R.id.tv_clear_area);
        clearArea_textview.setTypeface(mFontAwsome);
        // Clears only the area. City, project and developer choices are kept.
        clearArea_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                areaAutoCTextview.setText("");
                areaId_sel = "";
                clearArea_textview.setVisibility(View.GONE);

                mFilter.setAreaID(null);
            }
        });

        // Same completion-or-search logic as the city box. Here the fetch also sends CityId_sel,
        // so results are limited to the chosen city.
        areaAutoCTextview.addTextChangedListener(cityTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (areaAutoCTextview.isPerformingCompletion()) {
                    clearArea_textview.setVisibility(View.VISIBLE);

                    areaAutoCTextview.dismissDropDown();
                    areaAutoCTextview.setAdapter(null);

                } else {

                    if (areaAutoCTextview.length() > 2) {
                        // Call Search Function
                        new fetchCityInThread("area").execute();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Area entries are "name:id", so part [1] is the ID; for example "North:7" gives
        // areaId_sel "7". The saved list goes to the provider for loadDefault.
        areaAutoCTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (Utils.isNotEmpty(listOfAreas)) {

                    String areaName = listOfAreas.get(position);
                    if (Utils.isNotEmpty(areaName)) {
                        areaAutoCTextview.setText(areaName);
                    }

                    //save list for id in dummy arraylist
                    RProjectFilterDataProvider.getInstance(RProjectFilterActivity.this)
                            .setDummySavedAreaArrayList(savedAreaList);

                    // The first entry with the same name wins, and the text must match a name in
                    // listOfAreas exactly for the index to be found.
                    int index = listOfAreas.indexOf(areaAutoCTextview.getText().toString());
                    String separateAreaIdStr = savedAreaList.get(index);
                    String[] splitedArray = separateAreaIdStr.split(":");
                    areaId_sel = splitedArray[1];
                }
            }
        });


        // min/max area
        mAreaMinEditText = (EditText) findViewById(R.id.tv_areamin);
        mAreaMaxEditText = (EditText) findViewById(R.id.tv_areamax);
        mAreaMinEditText.setTypeface(mFUbantu_R);
        mAreaMaxEditText.setTypeface(mFUbantu_R);

        mPlotAreaMaxEditText = (EditText) findViewById(R.id.tv_plot_areamax);
        mPlotAreaMaxEditText.setTypeface(mFUbantu_R);

        mPlotAreaMinEditText = (EditText) findViewById(R.id.tv_plot_areamin);
        mPlotAreaMinEditText.setTypeface(mFUbantu_R);

        //for project
        projectAutoTextview = (AutoCompleteTextView) findViewById(R.id.enterProject);

        //clear project
        clearProject_layout = (LinearLayout) findViewById(R.id.ll_clear_project);
        clearProject_textview = (TextView) findViewById(R.id.tv_clear_project);
        clearProject_textview.setTypeface(mFontAwsome);
        // Clears only the project choice and its ID in mFilter.
        clearProject_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                projectAutoTextview.setText("");
                ProjectId_sel = "";
                clearProject_textview.setVisibility(View.GONE);

                mFilter.setProjectID(null);
            }
        });

        // Completion-or-search logic as for the city box, using the "project" fetch.
        projectAutoTextview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (projectAutoTextview.isPerformingCompletion()) {
                    clearProject_textview.setVisibility(View.VISIBLE);

                    projectAutoTextview.dismissDropDown();
                    projectAutoTextview.setAdapter(null);

                } else {

                    if (projectAutoTextview.length() > 2) {
                        // Call Search Function
                        new fetchCityInThread("project").execute();
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Project entries are "id:name", the reverse of city and area, so part [0] is the ID; for
        // example "45:Tower" gives ProjectId_sel "45". The saved list is stored in the provider
        // only when the picked name is non-empty.
        projectAutoTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (Utils.isNotEmpty(listOfProjects)) {

                    String projectName = listOfProjects.get(position);
                    if (Utils.isNotEmpty(projectName)) {
                        projectAutoTextview.setText(projectName);

                        //save list
                        RProjectFilterDataProvider.getInstance(RProjectFilterActivity.this)
                                .setDummySavedProjectArrayList(savedProjectList);
                    }

                    // Uses the first list entry whose name matches the box text.
                    int index = listOfProjects.indexOf(projectAutoTextview.getText().toString());
                    String separateProjectIdStr = savedProjectList.get(index);
                    String[] splitedArray = separateProjectIdStr.split(":");
                    ProjectId_sel = splitedArray[0];


                }
            }
        });

        //for developer
        developerAutoTextview = (AutoCompleteTextView) findViewById(R.id.enterDeveloper);

        //clear developer
        clearDeveloper_layout = (LinearLayout) findViewById(R.id.ll_clear_developer);
        clearDeveloper_textview = (TextView) findViewById(R.id.tv_clear_developer);
        clearDeveloper_textview.setTypeface(mFontAwsome);
        // Clears only the developer choice and its ID in mFilter.
        clearDeveloper_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                developerAutoTextview.setText("");
                DeveloperId_sel = "";
                clearDeveloper_textview.setVisibility(View.GONE);

                mFilter.setDeveloperID(null);
            }
        });


        // Completion-or-search logic as for the city box, using the "developer" fetch.
        developerAutoTextview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (developerAutoTextview.isPerformingCompletion()) {
                    clearDeveloper_textview.setVisibility(View.VISIBLE);

                    developerAutoTextview.dismissDropDown();
                    developerAutoTextview.setAdapter(null);

                } else {

                    if (developerAutoTextview.length() > 2) {
                        // Call Search Function
                        new fetchCityInThread("developer").execute();
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Developer entries are also "id:name", so part [0] is the ID. The order of the parts must
        // match what loadDefault splits when it restores the name.
        developerAutoTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                if (Utils.isNotEmpty(listOfDevelopers)) {

                    String developerName = listOfDevelopers.get(position);
                    if (Utils.isNotEmpty(developerName)) {
                        developerAutoTextview.setText(developerName);
                        //save list
                        RProjectFilterDataProvider.getInstance(RProjectFilterActivity.this)
                                .setDummySavedDeveloperArrayList(savedDeveloperList);

                    }

                    int index = listOfDevelopers.indexOf(developerAutoTextview.getText().toString());
                    String separateDeveloperIdStr = savedDeveloperList.get(index);
                    String[] splitedArray = separateDeveloperIdStr.split(":");
                    DeveloperId_sel = splitedArray[0];

                }
            }
        });


        // When this runs, CityId_sel is always still null: only listeners and loadDefault assign
        // it, and they run later. This therefore takes the else branch and disables the dependent
        // boxes, and loadDefault enables them again when the filter holds a city.
        if (CityId_sel != null && !Utils.isEmpty(CityId_sel)) {
            areaAutoCTextview.setClickable(true);
            projectAutoTextview.setClickable(true);
            developerAutoTextview.setClickable(true);
            areaAutoCTextview.setEnabled(true);
            projectAutoTextview.setEnabled(true);
            developerAutoTextview.setEnabled(true);
        } else {
            areaAutoCTextview.setClickable(false);
            projectAutoTextview.setClickable(false);
            developerAutoTextview.setClickable(false);
            areaAutoCTextview.setEnabled(false);
            projectAutoTextview.setEnabled(false);
            developerAutoTextview.setEnabled(false);
            areaAutoCTextview.setText("");
            projectAutoTextview.setText("");
            developerAutoTextview.setText("");
            clearArea_textview.setVisibility(View.GONE);
            clearProject_textview.setVisibility(View.GONE);
            clearDeveloper_textview.setVisibility(View.GONE);
        }


        // Save and clear button
        mSaveButton = (Button) findViewById(R.id.btnSave);
        mSaveButton.setTypeface(mFUbantu_R);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFilter();
            }
        });

        mClearButton = (Button) findViewById(R.id.btnClear);
        mClearButton.setTypeface(mFUbantu_R);
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFilter();
            }
        });

    } // end of initiateView

    /*
    * @override onClick function
     */
    @Override
    public void onClick(View view) {

        // Tile handling: the tapped tile gets the checked background and white text, and the other
        // two are unchecked with black text. The type string from resources is written into
        // mFilter at once, not at save time, so it is part of mFilter even if the user leaves
        // without saving.
        if (view == mPropertyType_residential) {
            mPropertyType_residential.setBackgroundResource(R.drawable.layout_chk);
            mPropertyType_commertial.setBackgroundResource(R.drawable.layout_unchk);
            mPropertyType_agriculture.setBackgroundResource(R.drawable.layout_unchk);

            xTxtResidentialPropertyText.setTextColor(getResources().getColor(R.color.white));
            xTxtCommertialPropertyText.setTextColor(getResources().getColor(R.color.black));
            xTxtAgriculturePropertyText.setTextColor(getResources().getColor(R.color.black));

            mFilter.setPropertyType(getResources().getString(R.string.filter_chk_residenial));
        }

        if (view == mPropertyType_commertial) {
            mPropertyType_commertial.setBackgroundResource(R.drawable.layout_chk);
            mPropertyType_residential.setBackgroundResource(R.drawable.layout_unchk);
            mPropertyType_agriculture.setBackgroundResource(R.drawable.layout_unchk);

            xTxtCommertialPropertyText.setTextColor(getResources().getColor(R.color.white));
            xTxtResidentialPropertyText.setTextColor(getResources().getColor(R.color.black));
            xTxtAgriculturePropertyText.setTextColor(getResources().getColor(R.color.black));

            mFilter.setPropertyType(getResources().getString(R.string.filter_chk_commercial));
        }

        if (view == mPropertyType_agriculture) {
            mPropertyType_agriculture.setBackgroundResource(R.drawable.layout_chk);
            mPropertyType_residential.setBackgroundResource(R.drawable.layout_unchk);
            mPropertyType_commertial.setBackgroundResource(R.drawable.layout_unchk);

            xTxtAgriculturePropertyText.setTextColor(getResources().getColor(R.color.white));
            xTxtCommertialPropertyText.setTextColor(getResources().getColor(R.color.black));
            xTxtResidentialPropertyText.setTextColor(getResources().getColor(R.color.black));

            mFilter.setPropertyType(getResources().getString(R.string.filter_chk_agriculture));
        }
    }

    /**
     * set Bedroom predicative fileter
     */
    private void setBedroomPredicativeFilter() {

        // Builds the bedroom chooser. Tapping the placeholder label or the chip area opens the
        // full suggestion list, and each pick adds a chip that can be removed again.
        mTxtvwAssignedToLabel_Bedroom = (TextView) findViewById(R.id.txtvwbedroomsToLabe);
        multiAutoCompleteTxt_Bedroom = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_bedrooms);
        arr_Bedroom_SelectedIndex = new ArrayList<>();
        mPredicateLayout_Bedroom = (PredicateLayout) findViewById(R.id.predicate_bedrooms);

        // showDropDown opens the list whatever has been typed, so the user can choose without
        // typing.
        mPredicateLayout_Bedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    multiAutoCompleteTxt_Bedroom.showDropDown();

            }
        });

        mTxtvwAssignedToLabel_Bedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                multiAutoCompleteTxt_Bedroom.showDropDown();

            }
        });

        // Copied into a mutable list. Positions in this list are what arr_Bedroom_SelectedIndex
        // stores, and the label text is what saveFilter parses into numbers.
        bedroom_ArrayList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array
                .Bedroom)));


        adapter_Bedroom = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, bedroom_ArrayList);
        adapter_Bedroom.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // The comma tokenizer lets several values be typed in one box, each completed separately.
        multiAutoCompleteTxt_Bedroom.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // Typed text needs two characters before suggestions filter in; taps on the label or the
        // chip area bypass this.
        multiAutoCompleteTxt_Bedroom.setThreshold(2);
        multiAutoCompleteTxt_Bedroom.setAdapter(adapter_Bedroom);
        multiAutoCompleteTxt_Bedroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter may be filtered, so its position can differ from the label's index
                // in the full list; the item is mapped back with indexOf.
                arr_Bedroom_SelectedIndex.add(bedroom_ArrayList.indexOf(adapter_Bedroom.getItem(position)));

                int iSize = arr_Bedroom_SelectedIndex.size();

                // A LinkedHashSet removes duplicates and keeps the order in which items were first
                // picked. Example: [2, 5] plus a new pick of 2 gives [2, 5, 2] (size 3), which
                // becomes [2, 5] (size 2); the drop in size triggers the toast.
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_Bedroom_SelectedIndex);
                arr_Bedroom_SelectedIndex.clear();
                arr_Bedroom_SelectedIndex.addAll(hashSet);

                int iAfterSize = arr_Bedroom_SelectedIndex.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                }

                // The chips are always rebuilt from the whole list, never added one at a time.
                addBedroomInLayout(arr_Bedroom_SelectedIndex);
            }
        });

    }

    /**
     * addBedroom in layout
     *
     * @param arrElements
     */
    private void addBedroomInLayout(ArrayList<Integer> arrElements) {
        // Rebuilds every chip from scratch. The placeholder shows only when there are no chips.
        mTxtvwAssignedToLabel_Bedroom.setVisibility(View.GONE);
        mPredicateLayout_Bedroom.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Bedroom.setVisibility(View.VISIBLE);
        }

        // A new view is inflated for each selected index, showing the label found at that index.
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {

            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_new, null);

            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + bedroom_ArrayList.get(arrElements.get(iCount)));

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The chip's position is stored in its content description so the click handler can
            // read it back. Because every removal rebuilds all chips, positions are renumbered and
            // stay valid: removing chip 1 from [2, 5, 7] leaves [2, 7] with positions 0 and 1.
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // index is a primitive int, so this calls remove(int) and removes by position,
                    // not by value. This matters because the list holds Integers.
                    arr_Bedroom_SelectedIndex.remove(index);
                    addBedroomInLayout(arr_Bedroom_SelectedIndex);

                }
            });

            mPredicateLayout_Bedroom.addView(vw);
        }

    }

    /**
     * Written only by the city response callback and read by the city click handler; it stays null
     * until the first response arrives.
     */
    private List<String> savedCityList;

    /**
     * Asks the "rproject/fetchCities" endpoint for cities matching the typed text, sending the
     * stored username and password. The response is a top-level JSON array of objects with "id"
     * and "name". Any unparsable response leaves the lists cleared and the adapter unchanged.
     */
    private void remoteActionToFetchCity() {
        IAction fetchAction = new RemoteAction(getApplicationContext(), "city", "rproject/fetchCities");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"));
        map.put("password", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("password"));
        map.put("name", cityTextView.getText().toString());

        fetchAction.execute(map, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                System.out.println("" + response);

                // A new list is created for each response, so the clear() just after it runs on an
                // empty list.
                savedCityList = new ArrayList<String>();
                JSONArray cityJsonArray;
                listOfCities.clear();
                savedCityList.clear();
                try {

                    cityJsonArray = new JSONArray(response.toString());
                    for (int k = 0; k < cityJsonArray.length(); k++) {
                        try {
                            // The try/catch is per item: an object missing "id" or "name" is
                            // skipped and the others are still added.
                            JSONObject cityObject = cityJsonArray.getJSONObject(k);

                            String cityid = cityObject.getString("id");
                            String cityname = cityObject.getString("name");

                            listOfCities.add(cityname);
                            // City entries start with a space and put the name before the ID,
                            // giving " name:id"; the click handler and loadDefault both read part
                            // [1] as the ID.
                            savedCityList.add(" " + cityname + ":" + cityid);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A new adapter over listOfCities is built for each response and the dropdown
                    // is opened to show it.
                    adapterCity = new RRAutoCompleteAdpter(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, (ArrayList) listOfCities);
                    cityTextView.showDropDown();
                    cityTextView.setAdapter(adapterCity);
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void error(Throwable response) {
            }
        });
    }

    /**
     * Fetches areas within CityId_sel that match the typed text from "rproject/fetchAreas". The
     * response is an object whose "data" array holds id/name objects.
     */
    private void remoteActionFetchAreaFromCityId() {
        IAction fecthAreaAction = new RemoteAction(getApplicationContext(), "area", "rproject/fetchAreas");
        Map<String, Object> mapForArea = new HashMap<String, Object>();
        mapForArea.put("username", SharedPreferencesManager.getInstance(getApplicationContext())
                .getValue("username"));
        mapForArea.put("password", SharedPreferencesManager.getInstance(getApplicationContext())
                .getValue("password"));
        mapForArea.put("cityID", CityId_sel);
        mapForArea.put("name", areaAutoCTextview.getText().toString());
        fecthAreaAction.execute(mapForArea, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {

                System.out.println("" + response);
                savedAreaList.clear();
                listOfAreas.clear();
                JSONObject jsonObject;
                JSONArray dataArray;
                try {
                    jsonObject = new JSONObject(response.toString());

                    dataArray = jsonObject.getJSONArray("data");
                    for (int y = 0; y < dataArray.length(); y++) {
                        JSONObject obj = dataArray.getJSONObject(y);
                        // optString returns "" for a missing key, so no entry is skipped; an
                        // object missing a key adds a blank name or ID instead.
                        String areaId = obj.optString("id");
                        String areaName = obj.optString("name");
                        listOfAreas.add(areaName);

                        // Stored as "name:id", which is the order the area click handler and
                        // loadDefault expect.
                        savedAreaList.add(areaName + ":" + areaId);
                    }

                    adapterArea = new RRAutoCompleteAdpter(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, (ArrayList) listOfAreas);
                    areaAutoCTextview.showDropDown();
                    areaAutoCTextview.setAdapter(adapterArea);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable err) {
                err.printStackTrace();
            }
        });
    }

    /**
     * Fetches projects within CityId_sel from "rproject/fetchProject". Here "data" is an object
     * holding a "projects" array.
     */
    private void remoteActionFetchProjectFromCityId() {
        IAction fetchProjectsAction = new RemoteAction(getApplicationContext(), "project", "rproject/fetchProject");
        Map<String, Object> mapForProject = new HashMap<String, Object>();
        mapForProject.put("username", SharedPreferencesManager.getInstance(getApplicationContext())
                .getValue("username"));
        mapForProject.put("password", SharedPreferencesManager.getInstance(getApplicationContext())
                .getValue("password"));
        mapForProject.put("cityID", CityId_sel);
        mapForProject.put("name", projectAutoTextview.getText().toString());
        fetchProjectsAction.execute(mapForProject, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {

                System.out.println("" + response);
                JSONObject jsonObject;
                JSONObject dataJson;
                JSONArray projectsArray;
                listOfProjects.clear();
                savedProjectList.clear();
                try {
                    jsonObject = new JSONObject(response.toString());

                    dataJson = jsonObject.getJSONObject("data");
                    projectsArray = dataJson.getJSONArray("projects");
                    for (int u = 0; u < projectsArray.length(); u++) {
                        JSONObject projectObj = projectsArray.getJSONObject(u);
                        // getString throws when a key is missing. The only catch is outside the
                        // loop, so parsing stops there and keeps only the entries added before it.
                        String projectsID = projectObj.getString("id");
                        String projectsName = projectObj.getString("name");
                        listOfProjects.add(projectsName);
                        // Stored as "id:name", the reverse of the area order.
                        savedProjectList.add(projectsID + ":" + projectsName);
                    }

                    adapterProjects = new RRAutoCompleteAdpter(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, (ArrayList) listOfProjects);
                    projectAutoTextview.showDropDown();
                    projectAutoTextview.setAdapter(adapterProjects);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable response) {
            }
        });
    }

    /**
     * Fetches developers within CityId_sel from "rproject/fetchBuilder". The response shape
     * matches areas: a "data" array of id/name objects read with optString.
     */
    private void remoteActionFetchDeveloperFromCityId() {
        IAction fetchDeveloperAction = new RemoteAction(getApplicationContext(), "developer", "rproject/fetchBuilder");
        Map<String, Object> mapForDeveloper = new HashMap<String, Object>();
        mapForDeveloper.put("username", SharedPreferencesManager.getInstance(getApplicationContext())
                .getValue("username"));
        mapForDeveloper.put("password", SharedPreferencesManager.getInstance(getApplicationContext())
                .getValue("password"));
        mapForDeveloper.put("cityID", CityId_sel);
        mapForDeveloper.put("name", developerAutoTextview.getText().toString());
        fetchDeveloperAction.execute(mapForDeveloper, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {

                System.out.println("" + response);
                listOfDevelopers.clear();
                savedDeveloperList.clear();
                JSONObject jsonObject;
                JSONArray dataJsonArray;
                try {
                    jsonObject = new JSONObject(response.toString());

                    dataJsonArray = jsonObject.getJSONArray("data");
                    for (int y = 0; y < dataJsonArray.length(); y++) {
                        JSONObject builderObj = dataJsonArray.getJSONObject(y);
                        String developerId = builderObj.optString("id");
                        String developerName = builderObj.optString("name");
                        listOfDevelopers.add(developerName);

                        // Stored as "id:name", matching the developer click handler and
                        // loadDefault.
                        savedDeveloperList.add(developerId + ":" + developerName);
                    }

                    adapterDeveloper = new RRAutoCompleteAdpter(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, (ArrayList) listOfDevelopers);
                    developerAutoTextview.showDropDown();
                    developerAutoTextview.setAdapter(adapterDeveloper);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable response) {
            }
        });
    }

    /**
     * fetches suggestions for the given module (city, area, project or developer)
     */
    private class fetchCityInThread extends AsyncTask<String, Void, String> {

        /**
         * Set once by the constructor; doInBackground uses it to pick which fetch to run.
         */
        String callingModuleName;

        public fetchCityInThread(String city) {
            callingModuleName = city;
        }

        /**
         * Dispatches on the module name, ignoring letter case, and does nothing for an unknown
         * name. The execute calls pass no arguments, and the "" returned is unused because there
         * is no onPostExecute; results come back through each RemoteAction callback.
         */
        @Override
        protected String doInBackground(String... strings) {

            if (callingModuleName.equalsIgnoreCase("city")) {
                remoteActionToFetchCity();
            } else if (callingModuleName.equalsIgnoreCase("area")) {
                remoteActionFetchAreaFromCityId();
            } else if (callingModuleName.equalsIgnoreCase("project")) {
                remoteActionFetchProjectFromCityId();
            } else if (callingModuleName.equalsIgnoreCase("developer")) {
                remoteActionFetchDeveloperFromCityId();
            }

            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    } // end fetchCityInThread


    /*
    * Save all filter
     */
    private void saveFilter() {
        // clear is reset first, so the check below always takes the first branch. It also means
        // the onBackPressed call at the end only finishes and does not overwrite the result set
        // here.
        clear = false;
        if (!clear) {
            clear = false;
            boolean validPriceArea = true;

            // IDs are copied only when non-empty. A selection that was cleared already had its
            // mFilter ID set to null by the clear handler, so it is left as is here.
            if (CityId_sel != null && Utils.isNotEmpty(CityId_sel)) {
                mFilter.setCityID(CityId_sel);
            }

            if (areaId_sel != null && Utils.isNotEmpty(areaId_sel)) {
                mFilter.setAreaID(areaId_sel);
            }

            if (ProjectId_sel != null && Utils.isNotEmpty(ProjectId_sel)) {
                mFilter.setProjectID(ProjectId_sel);
            }

            if (DeveloperId_sel != null && Utils.isNotEmpty(DeveloperId_sel)) {
                mFilter.setDeveloperID(DeveloperId_sel);
            }

            // price max
            if (Utils.isNotEmpty(mPriceMaxTextView.getText().toString())) {
                // The typed amount and the spinner position are combined by
                // Utils.getQueryRangeWholeNumber before storing. Empty text stores null, which
                // removes that bound.
                mFilter.setPriceMax(Utils.getQueryRangeWholeNumber(mPriceMaxTextView.getText().toString(), mPriceMaxPosition));
            } else {
                mFilter.setPriceMax(null);
            }
            // price min
            if (Utils.isNotEmpty(mPriceMinTextView.getText().toString())) {
                mFilter.setPriceMin(Utils.getQueryRangeWholeNumber(mPriceMinTextView.getText().toString(), mPriceMinPositin));
            } else {
                mFilter.setPriceMin(null);
            }

            // handle condition of price max/min semultaniously
            if (Utils.isNotEmpty(mPriceMaxTextView.getText().toString())
                    && Utils.isNotEmpty(mPriceMinTextView.getText().toString())) {

                if (Utils.isDouble(mPriceMaxTextView.getText().toString())
                        && Utils.isDouble(mPriceMinTextView.getText().toString())) {
                    double min = Double.parseDouble(Utils.getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPositin));
                    // Both sides go through Utils.getQueryRange with their own spinner positions,
                    // so amounts entered in different units are compared after conversion.
                    double max = Double.parseDouble(Utils.getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition));

                    // An equal or reversed range is rejected; for example, min 10 and max 10 in
                    // the same unit is invalid. validPriceArea then keeps the screen open.
                    if (min > max || min == max) {
                        Toast.makeText(this, "Invalid Price Range", Toast.LENGTH_SHORT).show();
                        validPriceArea = false;
                    }
                } else {
                    Toast.makeText(this, "Please enter valid Max/Min Price", Toast.LENGTH_SHORT).show();
                }
            }

            // area max
            if (Utils.isNotEmpty(mAreaMaxEditText.getText().toString())) {
                // Area bounds are stored exactly as typed, and empty text clears the bound.
                mFilter.setAreaMax(mAreaMaxEditText.getText().toString());
            } else {
                mFilter.setAreaMax(null);
            }
            // area min
            if (Utils.isNotEmpty(mAreaMinEditText.getText().toString())) {
                mFilter.setAreaMin(mAreaMinEditText.getText().toString());
            } else {
                mFilter.setAreaMin(null);
            }

            if (Utils.isNotEmpty(mPlotAreaMaxEditText.getText().toString())) {
                mFilter.setPlotAreaMax(mPlotAreaMaxEditText.getText().toString());
            } else {
                mFilter.setPlotAreaMax(null);
            }

            if (Utils.isNotEmpty(mPlotAreaMinEditText.getText().toString())) {
                mFilter.setPlotAreaMin(mPlotAreaMinEditText.getText().toString());
            } else {
                mFilter.setPlotAreaMin(null);
            }

            // handle condition of area max/min semultaniously
            if (Utils.isNotEmpty(mAreaMaxEditText.getText().toString())
                    && Utils.isNotEmpty(mAreaMinEditText.getText().toString())) {

                if (Utils.isDouble(mAreaMaxEditText.getText().toString())
                        && Utils.isDouble(mAreaMinEditText.getText().toString())) {

                    double min = Double.parseDouble(mAreaMinEditText.getText().toString());
                    double max = Double.parseDouble(mAreaMaxEditText.getText().toString());

                    if (min > max || min == max) {
                        Toast.makeText(this, "Invalid Area Range", Toast.LENGTH_SHORT).show();
                        validPriceArea = false;
                    }
                } else {
                    Toast.makeText(this, "Please enter valid Max/Min Area", Toast.LENGTH_SHORT).show();
                }
            }

            // handle condition of plot area max/min semultaniously
            if (Utils.isNotEmpty(mPlotAreaMinEditText.getText().toString())
                    && Utils.isNotEmpty(mPlotAreaMaxEditText.getText().toString())) {

                if (Utils.isDouble(mPlotAreaMinEditText.getText().toString())
                        && Utils.isDouble(mPlotAreaMaxEditText.getText().toString())) {
                    double min = Double.parseDouble(mPlotAreaMinEditText.getText().toString());
                    double max = Double.parseDouble(mPlotAreaMaxEditText.getText().toString());

                    if (min > max || min == max) {
                        Toast.makeText(this, "Invalid Plot Area Range", Toast.LENGTH_SHORT).show();
                        validPriceArea = false;
                    }
                } else {
                    Toast.makeText(this, "Please enter valid Max/Min Plot Area", Toast.LENGTH_SHORT).show();
                }
            }

            // bedroom
            if (arr_Bedroom_SelectedIndex.size() > 0) {
                bedroomList.clear();
                for (int r = 0; r < arr_Bedroom_SelectedIndex.size(); r++) {
                    String bedroomString = bedroom_ArrayList.get(arr_Bedroom_SelectedIndex.get(r));
                    if (bedroomString.equalsIgnoreCase("1 RK")) {
                        bedroomList.add("0");
                    } else if (bedroomString.contains("BHK")) {
                        bedroomString = bedroomString.replace("BHK", "");
                        bedroomString = bedroomString.trim();
                        bedroomList.add(bedroomString);
                    }
                }


                // The array is built only for the log line; the filter receives the list itself.
                String[] bedroomsArr = bedroomList.toArray(new String[bedroomList.size()]);
                System.out.println("Array is: " + Arrays.toString(bedroomsArr));
                mFilter.setBedrooms(bedroomList);

            } else {
                // With no chips, an empty list is stored rather than null.
                bedroomList.clear();
                mFilter.setBedrooms(bedroomList);
            }


            // is valid
            if (validPriceArea) {
                Intent data = new Intent();
                data.putExtra(RProjectFilterDataProvider.FILTER_KEY, mFilter);
                setResult(1, data);
                // With clear false, onBackPressed only finishes, so the result set just above is
                // what the caller receives.
                this.onBackPressed();
            }
        } else {
            this.onBackPressed();
        }

    }

    /**
     * clear filter
     */
    private void clearFilter() {
        // clear is set before and after the reset so that onBackPressed returns the emptied
        // filter. runOnUiThread runs the body at once because click handlers already run on the UI
        // thread.
        clear = true;
        CityId_sel = "";
        areaId_sel = "";
        ProjectId_sel = "";
        DeveloperId_sel = "";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mFilter.setCityID(null);
                // Emptying the text fires the city watcher, but zero characters is below the three
                // needed to start a fetch.
                cityTextView.setText("");
                if (listOfCities != null && listOfCities.size() > 0) {
                    listOfCities.clear();
                }
                if (savedCityList != null && savedCityList.size() > 0) {
                    savedCityList.clear();

                }

                mFilter.setAreaID(null);
                areaAutoCTextview.setText("");
                listOfAreas.clear();
                savedAreaList.clear();
                // Only the area's saved list is pushed back to the provider here; the stored city,
                // project and developer lists are left unchanged.
                RProjectFilterDataProvider.getInstance(RProjectFilterActivity.this)
                        .setDummySavedAreaArrayList(savedAreaList);

                mFilter.setDeveloperID(null);
                developerAutoTextview.setText("");
                listOfDevelopers.clear();
                savedDeveloperList.clear();

                mFilter.setProjectID(null);
                projectAutoTextview.setText("");
                listOfProjects.clear();
                savedProjectList.clear();


                // property type
                mFilter.setPropertyType("");
                mPropertyType_residential.setBackgroundResource(R.drawable.layout_unchk);
                mPropertyType_commertial.setBackgroundResource(R.drawable.layout_unchk);
                mPropertyType_agriculture.setBackgroundResource(R.drawable.layout_unchk);

                xTxtResidentialPropertyText.setTextColor(getResources().getColor(R.color.black));
                xTxtCommertialPropertyText.setTextColor(getResources().getColor(R.color.black));
                xTxtAgriculturePropertyText.setTextColor(getResources().getColor(R.color.black));


                // price
                mFilter.setPriceMin(null);
                mFilter.setPriceMax(null);
                mPriceMinTextView.setText("");
                mPriceMaxTextView.setText("");
                // Both unit spinners return to their first entry.
                mPriceMinSpinner.setSelection(0);
                mPriceMaxSpinner.setSelection(0);

                // area
                mFilter.setAreaMax(null);
                mFilter.setAreaMin(null);
                mAreaMinEditText.setText("");
                mAreaMaxEditText.setText("");

                // Plot area
                mFilter.setPlotAreaMin(null);
                mFilter.setPlotAreaMax(null);
                mPlotAreaMinEditText.setText("");
                mPlotAreaMaxEditText.setText("");

                // bedroom
                bedroomList.clear();
                arr_Bedroom_SelectedIndex.clear();
                // The chips are rebuilt from the empty list, which shows the placeholder label
                // again.
                addBedroomInLayout(arr_Bedroom_SelectedIndex);
                mFilter.setBedrooms(bedroomList);


                // With the city ID now null, loadDefault takes its no-city branch and disables and
                // empties the dependent boxes.
                loadDefault(mFilter);
                clear = true;
            }
        });

    }

    /**
     * load default filter elements
     *
     * @param mfilter
     */
    private void loadDefault(RProjectFilterDataProvider.RProjectList_QRCurrentFilter mfilter) {


        // load city/area/project/developer
        if (mfilter.getCityID() != null && !mfilter.getCityID().isEmpty()) {

            // set city id
            List<String> dummyCityList = new ArrayList<>();
            // Copies the provider's saved city list, whose entries are " name:id". The entry whose
            // ID part equals the filter's city ID supplies the name shown, and the dependent boxes
            // are enabled. If no stored entry matches, only CityId_sel is restored: the box stays
            // blank and the dependents stay disabled.
            dummyCityList.clear();
            dummyCityList.addAll(RProjectFilterDataProvider
                    .getInstance(RProjectFilterActivity.this)
                    .getDummySavedCityArrayList());
            CityId_sel = mfilter.getCityID();

            if (dummyCityList.size() > 0) {
                for (int t = 0; t < dummyCityList.size(); t++) {
                    String cityIDFromStr = dummyCityList.get(t);
                    String[] splitArray = cityIDFromStr.split(":");
                    if (splitArray[1].equalsIgnoreCase(mfilter.cityID)) {
                        String savedCityName = splitArray[0];
                        System.out.println("" + savedCityName);
                        cityTextView.setText(savedCityName);
                        clearCity_textview.setVisibility(View.VISIBLE);

                        areaAutoCTextview.setClickable(true);
                        projectAutoTextview.setClickable(true);
                        developerAutoTextview.setClickable(true);
                        areaAutoCTextview.setEnabled(true);
                        projectAutoTextview.setEnabled(true);
                        developerAutoTextview.setEnabled(true);
                    }

                }
            }
        } else {
            // Without a city ID, the dependent boxes are disabled, emptied and lose their clear
            // icons, just as at the end of initiateView.
            areaAutoCTextview.setClickable(false);
            projectAutoTextview.setClickable(false);
            developerAutoTextview.setClickable(false);
            areaAutoCTextview.setEnabled(false);
            projectAutoTextview.setEnabled(false);
            developerAutoTextview.setEnabled(false);
            areaAutoCTextview.setText("");
            projectAutoTextview.setText("");
            developerAutoTextview.setText("");
            clearArea_textview.setVisibility(View.GONE);
            clearProject_textview.setVisibility(View.GONE);
            clearDeveloper_textview.setVisibility(View.GONE);
        }


        // set area id
        if (mfilter.getAreaID() != null && !mfilter.getAreaID().isEmpty()) {

            // The stored area entries are "name:id", so part [1] is compared and part [0] is
            // shown. areaId_sel is not restored, but mFilter already holds the ID and saveFilter
            // leaves it alone while areaId_sel is empty.
            List<String> dummyAreaList = new ArrayList<>();
            dummyAreaList.clear();
            dummyAreaList.addAll(RProjectFilterDataProvider
                    .getInstance(RProjectFilterActivity.this)
                    .getDummySavedAreaArrayList());

            if (dummyAreaList.size() > 0) {
                for (int t = 0; t < dummyAreaList.size(); t++) {
                    String areaIDFromStr = dummyAreaList.get(t);
                    String[] splitArray = areaIDFromStr.split(":");
                    if (splitArray[1].equalsIgnoreCase(mfilter.getAreaID())) {
                        String savedAreaName = splitArray[0];
                        System.out.println("" + savedAreaName);
                        areaAutoCTextview.setText(savedAreaName);
                        clearArea_textview.setVisibility(View.VISIBLE);
                    }

                }
            }
        }


        // set Project id
        if (mfilter.getProjectID() != null && !mfilter.getProjectID().isEmpty()) {

            // set proj id
            List<String> dummyProjectList = new ArrayList<>();
            // The stored project entries are "id:name", so part [0] is compared and part [1] is
            // shown.
            dummyProjectList.clear();
            dummyProjectList.addAll(RProjectFilterDataProvider
                    .getInstance(RProjectFilterActivity.this)
                    .getDummySavedProjectArrayList());

            if (dummyProjectList.size() > 0) {
                for (int t = 0; t < dummyProjectList.size(); t++) {
                    String prjIDFromStr = dummyProjectList.get(t);
                    String[] splitArray = prjIDFromStr.split(":");
                    if (splitArray[0].equalsIgnoreCase(mfilter.getProjectID())) {
                        String savedPrjName = splitArray[1];
                        System.out.println("" + savedPrjName);
                        projectAutoTextview.setText(savedPrjName);
                        clearProject_textview.setVisibility(View.VISIBLE);
                    }

                }
            }
        }

        // set dev id
        if (mfilter.getDeveloperID() != null && !mfilter.getDeveloperID().isEmpty()) {

            // set dev id
            List<String> dummyDevList = new ArrayList<>();
            // The stored developer entries are "id:name", read the same way as projects.
            dummyDevList.clear();
            dummyDevList.addAll(RProjectFilterDataProvider
                    .getInstance(RProjectFilterActivity.this)
                    .getDummySavedDeveloperArrayList());

            if (dummyDevList.size() > 0) {
                for (int t = 0; t < dummyDevList.size(); t++) {
                    String devIDFromStr = dummyDevList.get(t);
                    String[] splitArray = devIDFromStr.split(":");
                    if (splitArray[0].equalsIgnoreCase(mfilter.getDeveloperID())) {
                        String savedDevName = splitArray[1];
                        System.out.println("" + savedDevName);
                        developerAutoTextview.setText(savedDevName);
                        clearDeveloper_textview.setVisibility(View.VISIBLE);
                    }

                }
            }
        }



        // load property type
        if (mfilter.getPropertyType() != null && !mFilter.getPropertyType().isEmpty()) {
            String destProperyType = mfilter.getPropertyType();

            if (destProperyType.equalsIgnoreCase
                    (getResources().getString(R.string.filter_chk_residenial))) {
                mPropertyType_residential.setBackgroundResource(R.drawable.layout_chk);
                mPropertyType_commertial.setBackgroundResource(R.drawable.layout_unchk);
                mPropertyType_agriculture.setBackgroundResource(R.drawable.layout_unchk);

                xTxtResidentialPropertyText.setTextColor(getResources().getColor(R.color.white));
                xTxtCommertialPropertyText.setTextColor(getResources().getColor(R.color.black));
                xTxtAgriculturePropertyText.setTextColor(getResources().getColor(R.color.black));

                mfilter.setPropertyType(getResources().getString(R.string.filter_chk_residenial));

            } else if (destProperyType.equalsIgnoreCase
                    (getResources().getString(R.string.filter_chk_commercial))) {
                mPropertyType_commertial.setBackgroundResource(R.drawable.layout_chk);
                mPropertyType_residential.setBackgroundResource(R.drawable.layout_unchk);
                mPropertyType_agriculture.setBackgroundResource(R.drawable.layout_unchk);

                xTxtCommertialPropertyText.setTextColor(getResources().getColor(R.color.white));
                xTxtResidentialPropertyText.setTextColor(getResources().getColor(R.color.black));
                xTxtAgriculturePropertyText.setTextColor(getResources().getColor(R.color.black));

                mfilter.setPropertyType(getResources().getString(R.string.filter_chk_commercial));
            } else if (destProperyType.equalsIgnoreCase
                    (getResources().getString(R.string.filter_chk_agriculture))) {
                mPropertyType_agriculture.setBackgroundResource(R.drawable.layout_chk);
                mPropertyType_residential.setBackgroundResource(R.drawable.layout_unchk);
                mPropertyType_commertial.setBackgroundResource(R.drawable.layout_unchk);

                xTxtAgriculturePropertyText.setTextColor(getResources().getColor(R.color.white));
                xTxtResidentialPropertyText.setTextColor(getResources().getColor(R.color.black));
                xTxtCommertialPropertyText.setTextColor(getResources().getColor(R.color.black));

                mfilter.setPropertyType(getResources().getString(R.string.filter_chk_agriculture));
            }

        }


        // bedroom
        if (mfilter.getBedrooms() != null && !mfilter.getBedrooms().isEmpty()) {

            // Rebuilds the chip selection from stored values by reversing saveFilter's mapping:
            // "0" becomes "1 RK" and "2" becomes "2 BHK", and each label's position in
            // bedroom_ArrayList is stored. The field is replaced with a new list, and the pick
            // listener reads the field, so later picks add to this list.
            arr_Bedroom_SelectedIndex = new ArrayList<>();
            for (int o = 0; o < mfilter.getBedrooms().size(); o++) {
                String bedrromsBHK;

                if (mfilter.getBedrooms().get(o).equalsIgnoreCase("0")) {
                    bedrromsBHK = "1 RK";
                } else {
                    bedrromsBHK = mfilter.getBedrooms().get(o) + " BHK";
                }

                int index = bedroom_ArrayList.indexOf(bedrromsBHK);
                arr_Bedroom_SelectedIndex.add(Integer.valueOf(index));
            }

            if (arr_Bedroom_SelectedIndex != null && arr_Bedroom_SelectedIndex.size() > 0) {
                addBedroomInLayout(arr_Bedroom_SelectedIndex);
            }

        }


        // price
        if (mFilter.getPriceMax() != null && mFilter.getPriceMax().length() != 0) {

            // Splits Utils.getShortMoneyFormat's text on a space. The first part becomes the typed
            // amount, and the second part is matched as a prefix against the spinner's units. For
            // a result such as "2 X", the box gets "2" and the spinner selects the first unit
            // starting with "X". With no second part, or no match, position 0 is used. Setting the
            // text also fires the watcher, which shows the amount-in-words popup.
            String strCost = Utils.getShortMoneyFormat(Double.parseDouble(mFilter.getPriceMax()));
            String[] strPrice = strCost.split(" ");
            if (strPrice.length > 0) {

                mPriceMaxTextView.setText("" + strPrice[0]);
                int position = 0;
                if (strPrice.length != 1) {
                    String strUnit = strPrice[1];
                    for (int i = 0; i < adapterPrice.getCount(); i++) {
                        String unit = adapterPrice.getItem(i).toString();
                        if (unit.startsWith(strUnit)) {
                            position = i;
                            break;
                        }
                    }
                }
                mPriceMaxSpinner.setSelection(position);
            }
        }

        // Restores the minimum price in the same way as the maximum, using the minimum spinner.
        if (mFilter.getPriceMin() != null && mFilter.getPriceMin().length() != 0) {
            String strCostMin = Utils.getShortMoneyFormat(Double.parseDouble(mFilter.getPriceMin()));
            String[] strPriceMin = strCostMin.split(" ");
            if (strPriceMin.length > 0) {

                mPriceMinTextView.setText("" + strPriceMin[0]);
                int position = 0;
                if (strPriceMin.length != 1) {
                    String strUnit = strPriceMin[1];
                    for (int i = 0; i < adapterPrice.getCount(); i++) {
                        String unit = adapterPrice.getItem(i).toString();
                        if (unit.startsWith(strUnit)) {
                            position = i;
                            break;
                        }
                    }
                }
                mPriceMinSpinner.setSelection(position);
            }
        }

        // area
        if (mfilter.getAreaMin() != null && !mfilter.getAreaMin().isEmpty()) {
            // Area and plot area bounds are put back as stored; null or empty bounds leave the
            // boxes as they are.
            mAreaMinEditText.setText(mfilter.getAreaMin());
        }
        if (mfilter.getAreaMax() != null && !mfilter.getAreaMax().isEmpty()) {
            mAreaMaxEditText.setText(mfilter.getAreaMax());
        }

        //plot area
        if (mfilter.getPlotAreaMin() != null && !mfilter.getPlotAreaMin().isEmpty()) {
            mPlotAreaMinEditText.setText(mfilter.getPlotAreaMin());
        }
        if (mfilter.getPlotAreaMax() != null && !mfilter.getPlotAreaMax().isEmpty()) {
            mPlotAreaMaxEditText.setText(mfilter.getPlotAreaMax());
        }

    }


    @Override
    public void onBackPressed() {

        // After a clear, the emptied mFilter is returned with result code 1 so the caller sees the
        // reset. Otherwise the screen just finishes: after saveFilter the result it set stands,
        // and a plain back press sets no result here. Both paths use the same slide-down
        // transition.
        if (clear) {
            Intent data = new Intent();
            data.putExtra(RProjectFilterDataProvider.FILTER_KEY, mFilter);
            setResult(1, data);

            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
            finish();
        } else {
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
            finish();
        }
    }
}
