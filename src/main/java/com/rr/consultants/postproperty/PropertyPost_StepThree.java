/*
 * Third step of a property-posting flow. It collects the address, area, city, locality and
 * project, the descriptions, amenities, extra building details, source and sub-source, and
 * notification choices, then writes them onto the Property held by the hosting
 * PostPropertyActivity. onAttach reads the device location and price units before onCreateView
 * builds every view through initialiseView. A worker thread loads stored areas into two
 * index-aligned lists that the area and city pickers read on selection. In edit mode the form is
 * filled from the stored property. setMenuVisibility refreshes labels and visibility each time the
 * page is shown, and the package-visible savePropertyData validates the input and copies it back
 * to the host.
 */
package com.rr.consultants.postproperty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.City;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.model.Locality;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.utils.GetLocation;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.RRAutoCompleteAdpter;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for step three. The hosting activity is cast both to NextActionStepThree and to
 * PostPropertyActivity, so it must be both or a ClassCastException is thrown.
 */
public class PropertyPost_StepThree extends BaseFragment {
    /**
     * Screen name reported through Utils.FirebaseAnalytics when the view is created.
     */
    private static final String SCREEN_NAME = "Post_Property_Step_3";
    /**
     * Host callback obtained in onCreateView by casting getActivity(); the Previous and Next
     * buttons only forward to it.
     */
    private NextActionStepThree mNextActionStepThree;
    /**
     * Nearest stored area found by startThreadForLocation; it is assigned on the worker thread and
     * read in the runnable posted to the UI thread.
     */
    private Area area;
    private LinearLayout llSendPropertySmstoAssigne, llSendPropertyEmailtoAssignee, llSendPropertyEmailtoClient,llSendPropertySmsToClient,linlayPropertyStatus;
    private CheckBox cbSendPropertySmstoAssigne, cbSendPropertyEmailtoAssignee,cbSendPropertySmstoClient,cbSendPropertyEmailtoClient;
    private TextView tvNotifiLabel,tvSendPropertySmstoAssigne, tvSendPropertyEmailtoAssignee, tvSendPropertyEmailtoClient,tvSendPropertySmstoClient;
    /**
     * Device coordinates read once in onAttach; the nearby-area lookup runs only when both are
     * nonzero.
     */
    private double latitude, longitude;
    private TextView txtvwAddress;
    private EditText edttxtBuildingName, edttxtUnitNo, edttxtFloor, edttxtWing;
    private EditText externalDescriptionEditText;
    private EditText internalDescriptionEditText;
    private TextView txtvwDesc,internalDescriptionTextView;
    private Button mPreButton;
    private CheckBox sameAsExternalDescCheckBox;
    private Button mNextButton;
    private ScrollView scrollView1;
    /**
     * Row IDs of the chosen area and city. They are set by the pickers, the nearby lookup and the
     * new-area dialog; CityID_Sel drives getStateId when saving and is sent with a new-area
     * request.
     */
    private String AreaID_Sel, CityID_Sel;
    private String username;

    private RelativeLayout rellayTempView;
    private AutoCompleteTextView autoCompleteTxtvwArea;
    private AutoCompleteTextView autoCompleteTxtvwCity;


    private String CityName = null;
    /**
     * SQL text assigned inside the worker threads of getAreas and startThreadForLocation just
     * before it is run.
     */
    private String LOAD_AREA_BY_QUERY;
    private String LOAD_NEARBY_PLACE;

    /**
     * Areas returned by the getAreas query; replaced wholesale when that thread finishes.
     */
    private ArrayList<Area> lst_Areas = new ArrayList<Area>();
    /**
     * Display strings "name, cityName" for the area and city dropdowns; entry i always describes
     * the same area as entry i of lst_savedValues.
     */
    private ArrayList<String> lst_AreaName;
    /**
     * Colon-joined "name:cityName:areaId:cityId" strings parallel to lst_AreaName; the picker
     * click handlers split them on ':' and read four parts.
     */
    private ArrayList<String> lst_savedValues;

    private ArrayAdapter adapterArea, adapterCity, adapterCityForNewArea;
    /**
     * Adapter over R.array.Price_array for the maintenance unit spinner, built in onAttach so it
     * exists before initialiseView uses it.
     */
    private ArrayAdapter<CharSequence> adapterPrice;
    /**
     * The same price unit labels as a list, in adapter order, so an index found here is also a
     * valid spinner position.
     */
    private ArrayList<String> price_unit;
    
    /**
     * True only when the nearby-area thread was started; false when location is off or a
     * coordinate is zero.
     */
    private boolean locationFound = false;
    /**
     * Both fields hold the attached activity, set in onAttach; mActivityContext is needed to reach
     * the application object that shows and hides the progress dialog.
     */
    private Context mActivity;
    private AppCompatActivity mActivityContext;
    private GetLocation mLocation;
    private Spinner spinner_PropertyStatus;
    private AutoCompleteTextView autoCompleteTxtvwLocality,projectAutoCompleteTextView;
    private ProgressBar progressBar;
    private TextWatcher mWatcher,projectLookUpTextWatcher;

    /**
     * Locality objects from the last getLocalities query; when it is empty the locality watcher
     * treats the typed text as free input.
     */
    private ArrayList<Locality> lst_localityName = new ArrayList<Locality>();

    private ArrayAdapter adapterLocality;

    /**
     * Cleared and refilled for each new-area dialog query; the three locality lists below are
     * rebuilt together so their indexes match.
     */
    private ArrayList<String> lstCityName;
    private ArrayList<String> lstLocalities;
    private ArrayList<String> lstLocalitiesRowID;

    /**
     * City names and IDs for the new-area dialog; they stay aligned by index only when every
     * fetched city has both a name and an ID.
     */
    private List<String> cityNames,cityRowIds;
    /**
     * Holds the locality text, typed or picked, that savePropertyData stores with setLocality; in
     * edit mode it is restored from the property.
     */
    private String LocID_Sel = "";
    /**
     * Reset to null whenever the last locality lookup found nothing.
     */
    private String Loc_RowID = null;

    /**
     * City name picked in the new-area dialog, copied onto the Area object created after a
     * successful request.
     */
    private String selectedCityName="";
    private Spinner mSourceSpinner;
    /**
     * Source names shown in the source spinner; arrListOfVal comes from the same "CLIENT_SOURCE"
     * lookup, and code indexes it by spinner position, so both lists are expected in the same
     * order.
     */
    private List<String> mSource;
    /**
     * Source entries whose row IDs select the matching sub-sources.
     */
    private List<ListOfValue> arrListOfVal;
    private ArrayAdapter<String> adapterType,adapterSubSource;
    private LinearLayout linlaySubSourceRoot;
    private Spinner mSourceSubSpinner;
    /**
     * Sub-source names shown in the sub-source spinner, rebuilt whenever a source is chosen.
     */
    private List<String> mSubSource;
    private ArrayAdapter<CharSequence> adapterPropertyStatus;


    /**
     * Dialog for requesting a new area; a fresh one is built on each open and dismissed after a
     * successful reply or on Cancel.
     */
    private Dialog dialogAddArea;
    private TextView mChooseSource,mChooseSubSource;
    private AutoCompleteTextView autoCompleteTxtvwCityNew;
    private EditText etNewArea;
    /**
     * Area name captured from the dialog when Done is pressed and sent to the server.
     */
    private String newArea;
    /**
     * Area built from the server reply and inserted into the local Area table.
     */
    private Area newAreaObject;
    private List<City> listOfCities;
    /**
     * Result of the last fetchMainArea query; shared by both worker threads that call it.
     */
    private List<Area> listMainArea;

    private TextView moreDeailsTextView;
    private LinearLayout moreDetailsLinearLayout;
    /**
     * Collapsed by default; toggled by taps on the more-details header.
     */
    private boolean isMoreDetailsexpanded = false;
    private TextView numberOfCarParkingLblTextView,amanitesLblTextView;
    private EditText numberOfCarParkingTextView;

    private TextView ageOfPropertyLblTextView;
    private EditText ageOfPropertyTextView;
    private TextView numOfLiftsLblTextView;
    private EditText numOfLiftsTextView;
    private TextView textViewMaintenencePerUnitLblTextView;
    private EditText textViewMaintenencePerUnitTextView;
    private Spinner maintenencePerUnitSpinner;
    /**
     * rootView is the inflated step layout; moreDetailsView is its expandable section that holds
     * amenities and building details.
     */
    private View rootView,moreDetailsView;
    private TextView tvMyAreaNotInList,mTxtvwAmenitiesLabel;

    private TextWatcher textWatcher;
    /**
     * Current amenity suggestions. The list is replaced on each query of three or more characters,
     * and the item click reads the chosen name from it by position.
     */
    private List<String> arr_Amentities;
    private ArrayAdapter adapterAmentities;
    private ImageView addRemoveImageView;

    private MultiAutoCompleteTextView amantiesMultiAutoCompleteTextView;
    /**
     * Chosen amenities in pick order without duplicates; drawn as removable chips and joined into
     * strings by savePropertyData.
     */
    private ArrayList<String> arr_Amenities_Sel = new ArrayList<>();
    private PredicateLayout mPredicateLayoutAminities;
    /**
     * Project picked from the project lookup; projectList holds the results the dropdown was built
     * from.
     */
    private Project project;
    private RRAutoCompleteAdpter projectAutoCompleteAdpterNew;
    private List<Project> projectList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list-of-value loads run before initialiseView because the adapters built there read
        // mSource, arrListOfVal and arr_Amentities; mActivity is already set because onAttach runs
        // first.
        rootView = inflater.inflate(R.layout.pp_activity_screen3, container, false);
        mNextActionStepThree = (NextActionStepThree) getActivity();
        mSource = Utils.getSourceChannelFromLov(getActivity(), "CLIENT_SOURCE",false);
        arrListOfVal = Utils.getListOfSourceChannelFromLov(getActivity(), "CLIENT_SOURCE",false);
        arr_Amentities = Utils.getLovTypes("AMENITIES", mActivity);
        initialiseView();
        Utils.FirebaseAnalytics(SCREEN_NAME,getActivity());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the soft keyboard once the view exists so the step opens without it.
        Utils.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        // Location is sampled here once; later movement is not seen by this fragment.
        super.onAttach(activity);

        mActivity = activity;
        mActivityContext = (AppCompatActivity) activity;
        mLocation = new GetLocation(getActivity());
        latitude = mLocation.getLatitude();
        longitude = mLocation.getLongitude();

        adapterPrice = ArrayAdapter.createFromResource(getActivity(),
                R.array.Price_array, android.R.layout.simple_spinner_item);
        // Copies the same resource array the adapter uses, keeping positions identical.
        price_unit = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.Price_array)));
        // Specify the layout to use when the list of choices appears
        adapterPrice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    }

    /**
     * Shows or hides the more-details section from isMoreDetailsexpanded and swaps the plus and
     * minus icon; the header text and background are the same in both states.
     */
    private void moreDtetailsVissibility() {
        if (isMoreDetailsexpanded) {
            moreDetailsView.setVisibility(View.VISIBLE);
            moreDetailsLinearLayout.setBackgroundColor(getResources().getColor(R.color.app_color));
            addRemoveImageView.setImageResource(R.drawable.remove_more);
            moreDeailsTextView.setText("More details");
        } else {
            moreDetailsView.setVisibility(View.GONE);
            moreDetailsLinearLayout.setBackgroundColor(getResources().getColor(R.color.app_color));
            addRemoveImageView.setImageResource(R.drawable.add_more);
            moreDeailsTextView.setText("More details");
        }
    }

    /**
     * Views must all be bound before the final branch, because setPropertyData_EditMode writes
     * into nearly every field and spinner created here.
     */
    private void initialiseView() {



        // Selections start empty on every view build; edit mode refills them from the stored
        // property.
        arr_Amenities_Sel = new ArrayList<>();

        moreDetailsView = rootView.findViewById(R.id.more_details_root);
        amanitesLblTextView=(TextView)moreDetailsView.findViewById(R.id.tv_amenties_lbl);
        amanitesLblTextView.setTypeface(mFUbantu_R);
        amantiesMultiAutoCompleteTextView = (MultiAutoCompleteTextView) moreDetailsView.findViewById(R.id.autoCompleteTxt_amenties);

        amantiesMultiAutoCompleteTextView.setTypeface(mFUbantu_R);

        mTxtvwAmenitiesLabel = (TextView)moreDetailsView. findViewById(R.id.txtvwAmenitiesLabel);
        mPredicateLayoutAminities = (PredicateLayout)moreDetailsView. findViewById(R.id.predicate_layout_aminities);

        mTxtvwAmenitiesLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mPredicateLayoutAminities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The initial amenity adapter offers the full list loaded in onCreateView.
        adapterAmentities = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, arr_Amentities);
        adapterAmentities.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // The comma tokenizer lets several amenities share one field; suggestions appear after two
        // characters.
        amantiesMultiAutoCompleteTextView.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        amantiesMultiAutoCompleteTextView.setThreshold(2);
        amantiesMultiAutoCompleteTextView.setAdapter(adapterAmentities);
        amantiesMultiAutoCompleteTextView.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set by choosing a suggestion is skipped; only typed text of three or more
                // characters queries the amenity list again.
                if (!amantiesMultiAutoCompleteTextView.isPerformingCompletion() && s.length() >= 3) {
                    if (Utils.isNotEmpty(arr_Amentities)) {
                        // The old list is emptied before the reference is replaced by the new
                        // query result.
                        arr_Amentities.clear();
                    }

                    arr_Amentities = Utils.getLovTypesFromEnteredVal("AMENITIES", s.toString(), mActivity);

                    if (Utils.isNotEmpty(arr_Amentities)) {
                        // A new adapter is attached only when the query found matches; otherwise
                        // the previous adapter stays in place.
                        adapterAmentities = new RRAutoCompleteAdpter(getActivity(), android.R.layout.simple_dropdown_item_1line, (ArrayList<String>) arr_Amentities);

                        amantiesMultiAutoCompleteTextView.setAdapter(adapterAmentities);
                        amantiesMultiAutoCompleteTextView.showDropDown();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returns early on completions or short text; no other work follows in this
                // callback.
                if (amantiesMultiAutoCompleteTextView.isPerformingCompletion() ||
                        amantiesMultiAutoCompleteTextView.getText().length() < 2) {
                    // An item has been selected from the list or the text is too short. Ignore.
                    return;
                }

            }
        });

        amantiesMultiAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is used as an index into arr_Amentities, the list the current adapter
                // was built from.
                arr_Amenities_Sel.add(arr_Amentities.get(position));
                int iSize=arr_Amenities_Sel.size();
                // A LinkedHashSet drops repeats but keeps first-seen order. For example,
                // ["Gym","Pool"] plus "Gym" gives size 3, then 2 after dedupe, so the toast is
                // shown.
                Set<String> hs=new LinkedHashSet<String>();
                hs.addAll(arr_Amenities_Sel);
                arr_Amenities_Sel.clear();
                arr_Amenities_Sel.addAll(hs);
                int iAfterSize=arr_Amenities_Sel.size();
                if (iAfterSize<iSize){
                    Toast.makeText(getActivity(),"Item already present.",Toast.LENGTH_SHORT).show();
                }
                // Chips are redrawn from the full selection, and the input is cleared for the next
                // pick.
                addAmenitiesInLayout(arr_Amenities_Sel);
                amantiesMultiAutoCompleteTextView.setText("");

            }
        });

        numberOfCarParkingLblTextView = (TextView) moreDetailsView.findViewById(R.id.tv_no_car_parking_lbl);
        numberOfCarParkingLblTextView.setTypeface(mFUbantu_R);
        numberOfCarParkingTextView = (EditText) moreDetailsView.findViewById(R.id.et_no_car_parking);
        numberOfCarParkingTextView.setTypeface(mFUbantu_R);

        ageOfPropertyLblTextView = (TextView) moreDetailsView.findViewById(R.id.tv_age_of_property_lbl);
        ageOfPropertyLblTextView.setTypeface(mFUbantu_R);
        ageOfPropertyTextView = (EditText) moreDetailsView.findViewById(R.id.et_age_of_property);
        ageOfPropertyTextView.setTypeface(mFUbantu_R);

        numOfLiftsLblTextView = (TextView) moreDetailsView.findViewById(R.id.tv_no_lifts_lbl);
        numOfLiftsLblTextView.setTypeface(mFUbantu_R);
        numOfLiftsTextView = (EditText) moreDetailsView.findViewById(R.id.et_no_of_lifts);
        numOfLiftsTextView.setTypeface(mFUbantu_R);

        textViewMaintenencePerUnitLblTextView = (TextView) moreDetailsView.findViewById(R.id.tv_maintenence_per_month_per_unit_lbl);
        textViewMaintenencePerUnitLblTextView.setTypeface(mFUbantu_R);
        textViewMaintenencePerUnitTextView = (EditText) moreDetailsView.findViewById(R.id.et_maintenence_per_month_per_unit);
        textViewMaintenencePerUnitTextView.setTypeface(mFUbantu_R);

        maintenencePerUnitSpinner = (Spinner) moreDetailsView.findViewById(R.id.sp_maintenece_per_month_per_unit);
        // Maintenance units come from the price array; savePropertyData passes the chosen unit to
        // Utils.convertUnitsToVal.
        maintenencePerUnitSpinner.setAdapter(adapterPrice);

        maintenencePerUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        addRemoveImageView = (ImageView) rootView.findViewById(R.id.iv_add_remove);
        moreDetailsLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_details);
        moreDeailsTextView = (TextView) rootView.findViewById(R.id.tv_moredetails);
        moreDeailsTextView.setTypeface(mFUbantu_R);

        // The collapsed state is applied before the header listener is attached, so the section
        // starts hidden.
        moreDtetailsVissibility();
        moreDetailsLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMoreDetailsexpanded = !isMoreDetailsexpanded;
                moreDtetailsVissibility();
            }
        });
        // The display name is built from the first stored employee record; username stays null if
        // that record is empty.
        List<Employee> mUserDetails = mUtils.fetchUserDetails(getActivity());
        if (Utils.isNotEmpty(mUserDetails.get(0))) {
            username = mUserDetails.get(0).getFirstName() + " " + mUserDetails.get(0).getLastName();
        }

        mPreButton = (Button) rootView.findViewById(R.id.btn_pre);
        // Previous hands control back to the host without saving anything here.
        mPreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNextActionStepThree.preClickedStepThree();
            }
        });

        mNextButton = (Button) rootView.findViewById(R.id.btn_next);
        // Next only notifies the host; validation happens when savePropertyData is called.
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNextActionStepThree.nextClickedStepThree();
            }
        });

        // The nearby lookup runs only when a location provider is available and both coordinates
        // are nonzero. For example, latitude 18.5 with longitude 0.0 skips it. The & here is a
        // non-short-circuit AND, which gives the same result on two booleans.
        try {
            if (mLocation.canGetLocation()) {
                if ((latitude != 0.0) & (longitude != 0.0)) {
                    try {
                        locationFound = true;
                        startThreadForLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    locationFound = false;
                }
            } else {
                locationFound = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sameAsExternalDescCheckBox = (CheckBox) rootView.findViewById(R.id.cb_cpy_external);
        sameAsExternalDescCheckBox.setTypeface(mFUbantu_R);
        // Checking the box copies the external text into the internal field only if the external
        // text is non-empty; unchecking leaves the internal text as it is.
        sameAsExternalDescCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (internalDescriptionEditText != null && externalDescriptionEditText != null) {
                    if (isChecked) {
                        if (externalDescriptionEditText.getText().length() > 0) {
                            internalDescriptionEditText.setText(externalDescriptionEditText.getText());
                        }
                    }
                }
            }
        });

        // These lists must exist before getAreas starts, because its thread appends to
        // lst_AreaName and lst_savedValues.
        lst_AreaName = new ArrayList<String>();
        lst_savedValues = new ArrayList<String>();
        lstCityName = new ArrayList<String>();
        lstLocalities = new ArrayList<String>();
        lstLocalitiesRowID = new ArrayList<String>();

        rellayTempView = (RelativeLayout) rootView.findViewById(R.id.xrellayTempView3);

        txtvwAddress = (TextView) rootView.findViewById(R.id.xtxtvwAddress);
        txtvwAddress.setTypeface(mFUbantu_R);
        internalDescriptionTextView = (TextView) rootView.findViewById(R.id.xtxtvwDesc);
        internalDescriptionTextView.setTypeface(mFUbantu_R);

        txtvwDesc = (TextView) rootView.findViewById(R.id.xtxtvwDesc);
        txtvwDesc.setTypeface(mFUbantu_R);


        edttxtBuildingName = (EditText) rootView.findViewById(R.id.xedttxtBuildingName);
        edttxtUnitNo = (EditText) rootView.findViewById(R.id.xedttxtUnitNo);
        edttxtUnitNo.setTypeface(mFUbantu_R);
        edttxtFloor = (EditText) rootView.findViewById(R.id.xedttxtFloor);
        edttxtFloor.setTypeface(mFUbantu_R);
        edttxtWing = (EditText) rootView.findViewById(R.id.xedttxtWing);
        edttxtWing.setTypeface(mFUbantu_R);

        internalDescriptionTextView = (TextView) rootView.findViewById(R.id.xtxtvwDesc);
        internalDescriptionTextView.setTypeface(mFUbantu_R);
        externalDescriptionEditText = (EditText) rootView.findViewById(R.id.xedttxtDescription);
        internalDescriptionEditText = (EditText) rootView.findViewById(R.id.et_internal_cmnts);
        externalDescriptionEditText.setTypeface(mFUbantu_R);
        internalDescriptionEditText.setTypeface(mFUbantu_R);

        scrollView1 = (ScrollView) rootView.findViewById(R.id.scrollView1);
        // Any touch on the scroll view lets the parents of both description fields intercept
        // again, so the page scrolls normally; returning false keeps default handling.
        scrollView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rootView.findViewById(R.id.xedttxtDescription).getParent()
                        .requestDisallowInterceptTouchEvent(false);
                rootView.findViewById(R.id.et_internal_cmnts).getParent()
                        .requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // Touching a description field stops its parent from intercepting, so a long multi-line
        // text scrolls inside the field instead of the page.
        externalDescriptionEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        internalDescriptionEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        autoCompleteTxtvwArea = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteTxtvwArea);
        autoCompleteTxtvwCity = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteTxtvwCity);
        autoCompleteTxtvwLocality = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteTxtvwLocality);
        projectAutoCompleteTextView = (AutoCompleteTextView) rootView.findViewById(R.id.actv_project);
        tvNotifiLabel=(TextView)rootView.findViewById(R.id.tvNotifiLabel);
        llSendPropertySmstoAssigne=(LinearLayout)rootView.findViewById(R.id.llSendPropertySmstoAssigne);
        llSendPropertyEmailtoAssignee=(LinearLayout)rootView.findViewById(R.id.llSendPropertyEmailtoAssignee);
        llSendPropertySmsToClient=(LinearLayout)rootView.findViewById(R.id.llSendPropertySmstoClient);
        llSendPropertyEmailtoClient=(LinearLayout)rootView.findViewById(R.id.llSendPropertyEmailtoClient);
        linlayPropertyStatus=(LinearLayout)rootView.findViewById(R.id.linlayPropertyStatus);

        tvSendPropertySmstoAssigne=(TextView)rootView.findViewById(R.id.tvSendPropertySmstoAssigne);
        tvSendPropertySmstoAssigne.setTypeface(mFUbantu_R);
        tvSendPropertyEmailtoAssignee=(TextView)rootView.findViewById(R.id.tvSendPropertyEmailtoAssignee);
        tvSendPropertyEmailtoAssignee.setTypeface(mFUbantu_R);
        tvSendPropertySmstoClient=(TextView)rootView.findViewById(R.id.tvSendPropertySmstoClient);
        tvSendPropertySmstoClient.setTypeface(mFUbantu_R);
        tvSendPropertyEmailtoClient=(TextView)rootView.findViewById(R.id.tvSendPropertyEmailtoClient);
        tvSendPropertyEmailtoClient.setTypeface(mFUbantu_R);

        mChooseSource=(TextView)rootView.findViewById(R.id.tv_choose_source);
        mChooseSource.setTypeface(mFUbantu_R);
        mChooseSubSource=(TextView)rootView.findViewById(R.id.tv_choose_sub_source);
        mChooseSubSource.setTypeface(mFUbantu_R);

        cbSendPropertySmstoAssigne=(CheckBox)rootView.findViewById(R.id.cbSendPropertySmstoAssigne);
        cbSendPropertyEmailtoAssignee=(CheckBox)rootView.findViewById(R.id.cbSendPropertyEmailtoAssignee);
        cbSendPropertySmstoClient=(CheckBox)rootView.findViewById(R.id.cbSendPropertySmstoClient);
        cbSendPropertyEmailtoClient=(CheckBox)rootView.findViewById(R.id.cbSendPropertyEmailtoClient);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressLoading);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.app_color),
                PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);

        edttxtBuildingName.setTypeface(mFUbantu_R);
        edttxtUnitNo.setTypeface(mFUbantu_R);
        edttxtFloor.setTypeface(mFUbantu_R);
        autoCompleteTxtvwArea.setTypeface(mFUbantu_R);
        autoCompleteTxtvwCity.setTypeface(mFUbantu_R);
        autoCompleteTxtvwLocality.setTypeface(mFUbantu_R);
        projectAutoCompleteTextView.setTypeface(mFUbantu_R);

        // Starts the background area load; the adapters set just below begin with empty lists and
        // are replaced when the thread finishes.
        getAreas();

        // Area suggestions start after three characters.
        autoCompleteTxtvwArea.setThreshold(3);
        adapterArea = new ArrayAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, lst_AreaName);
        autoCompleteTxtvwArea.setAdapter(adapterArea);
        autoCompleteTxtvwArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The chosen display string is located in lst_AreaName, and the entry at the
                    // same index is split. For example, "Baner, Pune" at index 5 reads
                    // "Baner:Pune:12:3", giving area Baner, city Pune, area ID 12 and city ID 3.
                    // If the text is not found, indexOf returns -1 and get throws; the catch logs
                    // it and leaves the IDs unchanged.
                    int index = lst_AreaName.indexOf(autoCompleteTxtvwArea.getText().toString());
                    String[] strVal = lst_savedValues.get(index).split(":");
                    autoCompleteTxtvwArea.setText("" + strVal[0]);
                    autoCompleteTxtvwCity.setText("" + strVal[1]);
                    AreaID_Sel = strVal[2];
                    CityID_Sel = strVal[3];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        autoCompleteTxtvwCity.setThreshold(3);
        // The city field suggests the same "area, city" strings as the area field, so picking one
        // fills both fields and both IDs.
        adapterCity = new ArrayAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, lst_AreaName);
        autoCompleteTxtvwCity.setAdapter(adapterCity);

        autoCompleteTxtvwCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same lookup as the area picker, read from the city field's text.
                int index = lst_AreaName.indexOf(autoCompleteTxtvwCity.getText().toString());
                String[] strVal = lst_savedValues.get(index).split(":");
                autoCompleteTxtvwArea.setText("" + strVal[0]);
                autoCompleteTxtvwCity.setText("" + strVal[1]);
                AreaID_Sel = strVal[2];
                CityID_Sel = strVal[3];
            }
        });
        autoCompleteTxtvwLocality.addTextChangedListener(mWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Completion text is ignored. Typed text longer than two characters triggers a
                // synchronous locality query, and in both cases LocID_Sel becomes the raw text.
                if (!autoCompleteTxtvwLocality.isPerformingCompletion()) {
                    if (s.length() > 2) {
                        getLocalities(s.toString());
                        LocID_Sel = s.toString();
                    } else {
                        LocID_Sel = s.toString();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the last query found no localities, the row ID is forgotten and the typed
                // text is kept as the locality.
                if (Utils.isEmpty(lst_localityName)) {
                    Loc_RowID = null;
                    LocID_Sel = s.toString();
                }
            }
        });

        autoCompleteTxtvwLocality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes the adapter's filtered list, so the picked name is read from
                // the adapter.
                LocID_Sel = String.valueOf(parent.getItemAtPosition(position));
            }
        });


        // Status options come from R.array.property_status_array.
        adapterPropertyStatus = ArrayAdapter.createFromResource(getActivity(),
                R.array.property_status_array, android.R.layout.simple_spinner_item);

        // Specify the layout to use when the list of choices appears
        adapterPropertyStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_PropertyStatus = (Spinner) rootView.findViewById(R.id.spinner_PropertyStatus);
        spinner_PropertyStatus.setAdapter(adapterPropertyStatus);
        // Defaults to the second status. Edit mode moves the selection to the stored status, and
        // add mode ignores the spinner at save time.
        spinner_PropertyStatus.setSelection(1);
        spinner_PropertyStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Registers the global-layout listener that compares the root view with the visible window
        // frame.
        setListenerToRootView();

        //TextView on click to add new area
        tvMyAreaNotInList = (TextView) rootView.findViewById(R.id.tvMyAreaNotInList);
        tvMyAreaNotInList.setTypeface(mFUbantu_R);
        // The underline covers the whole label, from 0 to its length.
        SpannableString content = new SpannableString("My Area is Not in List");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvMyAreaNotInList.setText(content);
        tvMyAreaNotInList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Adding an area needs a server call, so offline users get a toast instead of the
                // dialog.
                if (!NetworkStatus.getInstance(getActivity().getApplicationContext()).isOnline()) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            "You seem to be offline, please check your connection settings", Toast.LENGTH_SHORT).show();
                } else {
                    showDialogForNewAreaAdd();
                }
            }
        });

        linlaySubSourceRoot = (LinearLayout) rootView.findViewById(R.id.linlaySubSourceRoot);
        mSourceSpinner = (Spinner) rootView.findViewById(R.id.sp_source);
        mSourceSubSpinner = (Spinner) rootView.findViewById(R.id.sp_sub_source);

        // The source spinner shows the names loaded from "CLIENT_SOURCE" in onCreateView.
        adapterType = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, mSource);
        mSourceSpinner.setAdapter(adapterType);

        mSourceSubSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Edit mode fills the form from the stored property. Add mode attaches the source listener
        // now, and setMenuVisibility attaches it again each time the page becomes visible.
        if (PostPropertyActivity._PROPERTY_MODE.equals(RRCConstants.entity_Mode.EDIT.name())) {
            setPropertyData_EditMode();
        } else {
            addListerner();
        }
    }

    /**
     * Rebuilds every chip from scratch. Each clear button stores its index as content description,
     * and a tap removes that index from arr_Amenities_Sel and redraws, so indexes are renumbered
     * each time. For example, ["Gym","Pool","Lift"]: clearing "1" leaves ["Gym","Lift"] with
     * indexes 0 and 1.
     */
    private void addAmenitiesInLayout(List<String> arrElements)
    {

        mPredicateLayoutAminities.removeAllViews();
        for (int i = 0; i < arrElements.size(); i++) {
            // Each chip is inflated without a parent and then added to the predicate layout.
            View vw = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + arrElements.get(i));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            // The clear glyph uses the Font Awesome typeface.
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + i);

            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index =Integer.parseInt(v.getContentDescription().toString());
                    arr_Amenities_Sel.remove(index);
                    addAmenitiesInLayout(arr_Amenities_Sel);
                }

            });
            mPredicateLayoutAminities.addView(vw);
        }
    }

    /**
     * Builds the project lookup. Each typed change queries Utils.getProjectLookUp with the whole
     * text, and a pick sets project from projectList by position; in add mode the pick also copies
     * the project's area and city into the form.
     */
    private void setProjectLookUp() {
        projectList = new ArrayList<>();
        projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!projectAutoCompleteTextView.isPerformingCompletion()){
                    // The previous results are emptied before the reference is replaced.
                    if (Utils.isNotEmpty(projectList)) { projectList.clear();}
                    projectList = Utils.getProjectLookUp(mActivity,s.toString());
                    if (Utils.isNotEmpty(projectList)) {
                        projectAutoCompleteAdpterNew = new RRAutoCompleteAdpter(mActivity,
                                android.R.layout.simple_dropdown_item_1line, (ArrayList<Project>) projectList);
                    }
                    // With no results, the last adapter built (or none, the first time) stays
                    // attached before the dropdown is shown.
                    projectAutoCompleteTextView.setAdapter(projectAutoCompleteAdpterNew);
                    projectAutoCompleteTextView.showDropDown();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        projectAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isNotEmpty(projectList)) {
                    // Position is treated as an index into projectList, the list the current
                    // adapter was built from.
                    project = projectList.get(position);
                    if (Utils.isNotEmpty(project.getProjectName())) {
                        projectAutoCompleteTextView.setText(project.getProjectName());
                    }
                    if (PostPropertyActivity._PROPERTY_MODE.equals(RRCConstants.entity_Mode.ADD.name())) {
                        autoCompleteTxtvwArea.setText(project.getArea());
                        autoCompleteTxtvwCity.setText(project.getCity());
                    }
                }
            }
        });
    }

    /**
     * Source listener. Position 0 gets a single "Not Specified" sub-source. Any other position
     * looks up "SUB_SOURCE" entries under the row ID of arrListOfVal at that position; for
     * example, position 2 uses arrListOfVal.get(2).getRowID(). Either way the sub-source row is
     * shown.
     */
    private void addListerner() {
        mSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mSubSource = new ArrayList<String>();
                    mSubSource.add(0, "Not Specified");
                    adapterSubSource = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, mSubSource);
                    mSourceSubSpinner.setAdapter(adapterSubSource);
                    linlaySubSourceRoot.setVisibility(View.VISIBLE);

                } else {

                    ArrayList<String> arrRowId = new ArrayList<String>();
                    arrRowId.add(arrListOfVal.get(position).getRowID());
                    mSubSource = Utils.getSubSourceChannelFromLov(getActivity(), "SUB_SOURCE", arrRowId, false);
                    adapterSubSource = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, mSubSource);
                    mSourceSubSpinner.setAdapter(adapterSubSource);
                    linlaySubSourceRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds and shows the new-area dialog. The city field gets its watcher first, Done validates
     * and submits through callServiceToAddArea, and Cancel only dismisses.
     */
    private void showDialogForNewAreaAdd() {

        dialogAddArea = new Dialog(mActivity);
        dialogAddArea.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = ((LayoutInflater) mActivity.getSystemService(
                mActivity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_new_area_add, null);
        autoCompleteTxtvwCityNew = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTxtvwCity);
        // Must run after autoCompleteTxtvwCityNew is bound, because it attaches listeners to that
        // view.
        onClickOfCityOnDialog();
        etNewArea = (EditText) view.findViewById(R.id.etNewArea);
        TextView doneTextView = (TextView) view.findViewById(R.id.xtxtvwOk);
        doneTextView.setTypeface(mFUbantu_R);
        TextView cancelTextView = (TextView) view.findViewById(R.id.xtxtvwClose);
        cancelTextView.setTypeface(mFUbantu_R);

        doneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callServiceToAddArea();
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAddArea.dismiss();
            }
        });

        dialogAddArea.setContentView(view);
        dialogAddArea.show();
    }

    /**
     * Clears the main area and city fields and CityID_Sel, so a city has to be picked in the
     * dialog before an area can be requested.
     */
    private void onClickOfCityOnDialog() {
        autoCompleteTxtvwCityNew.setThreshold(3);
        cityNames = new ArrayList<>();
        cityRowIds = new ArrayList<>();
        autoCompleteTxtvwArea.setText("");
        autoCompleteTxtvwCity.setText("");
        CityID_Sel = "";
        // While Typing Get List Of matching Cities
        autoCompleteTxtvwCityNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cities are fetched for typed text in onTextChanged; afterTextChanged then turns
                // them into the name and ID lists for a new adapter.
                if (!autoCompleteTxtvwCityNew.isPerformingCompletion()) {
                    if (Utils.isNotEmpty(listOfCities)) {
                        listOfCities.clear();
                    }
                    listOfCities = Utils.fetchCities(s.toString(), mActivity);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (autoCompleteTxtvwCityNew.isPerformingCompletion()) {
                    // An item has been selected from the list. Ignore.
                    return;
                }
                // Names and IDs are rebuilt only when some text is present and the last fetch
                // returned cities.
                if (autoCompleteTxtvwCityNew.getText().length() >= 1) {
                    if (Utils.isNotEmpty(listOfCities)) {
                        cityNames.clear();
                        cityRowIds.clear();
                        for (int i = 0; i < listOfCities.size(); i++) {
                            if (Utils.isNotEmpty(listOfCities.get(i).getName())) {
                                cityNames.add(listOfCities.get(i).getName());
                            }

                            if (Utils.isNotEmpty(listOfCities.get(i).getId())) {
                                cityRowIds.add(listOfCities.get(i).getId());
                            }

                        }
                    }

                    adapterCityForNewArea = new ArrayAdapter(getActivity(),
                            android.R.layout.simple_dropdown_item_1line, cityNames);
                    autoCompleteTxtvwCityNew.setAdapter(adapterCityForNewArea);
                }
            }
        });

        autoCompleteTxtvwCityNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position counts rows in the filtered dropdown, so the chosen name is looked up
                // in cityNames to get the full-list index. For example, "Pune" shown at 0 but
                // stored at 3 gives index 3 into cityRowIds.
                position = cityNames.indexOf(adapterCityForNewArea.getItem(position));
                if (Utils.isNotEmpty(cityRowIds)) {
                    CityID_Sel = cityRowIds.get(position);
                }
                if (Utils.isNotEmpty(cityNames)) {
                    // The pick fills both the main city field and the dialog field, and clears the
                    // area because it belonged to the earlier city.
                    selectedCityName = cityNames.get(position);
                    autoCompleteTxtvwCity.setText("" + cityNames.get(position));
                    autoCompleteTxtvwCityNew.setText("" + cityNames.get(position));
                    autoCompleteTxtvwArea.setText("");

                }
            }
        });
    }

    /**
     * Shows the application's progress dialog on the UI thread, then runs the request in the
     * background. The dialog is dismissed in the remote callback, not in an onPostExecute.
     */
    private class SubmitInThread extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ((RRCApplication) mActivityContext.getApplication()).show(mActivity,
                    mActivity.getApplicationContext().getString(mActivity.getApplicationInfo().labelRes),
                    "", false);
        }

        @Override
        protected String doInBackground(Void... arg) {
            // The returned empty string is not read anywhere.
            sendRequestForAdding();
            return "";
        }
    }

    /**
     * Both a typed area name and a picked city ID are required. The four branches cover every mix
     * of present and missing values, each with its own toast.
     */
    private void callServiceToAddArea() {
        newArea = etNewArea.getText().toString();

        if (Utils.isNotEmpty(newArea) && Utils.isNotEmpty(CityID_Sel)) {
            new SubmitInThread().execute();
        } else if (Utils.isNotEmpty(newArea) && Utils.isEmpty(CityID_Sel)) {
            Toast.makeText(mActivity, "Please select valid city", Toast.LENGTH_SHORT).show();
        } else if (Utils.isEmpty(newArea) && Utils.isNotEmpty(CityID_Sel)) {
            Toast.makeText(mActivity, "Please add new area", Toast.LENGTH_SHORT).show();
        } else if (Utils.isEmpty(newArea) && Utils.isEmpty(CityID_Sel)) {
            Toast.makeText(mActivity, "Please add new area and valid city", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the stored username and password, the city row ID and the new area name to the
     * "requestNewArea" remote action. A reply is parsed as JSON, and on success the area is shown,
     * saved locally and the dialog closed. On error, only the progress dialog closes, so the area
     * dialog stays open for another try.
     */
    private void sendRequestForAdding() {
        final IAction mFetchAct = new RemoteAction(mActivity.getApplicationContext(),
                "requestNewArea", "requestNewArea");

        Map<String, Object> params = new HashMap<>();
        params.put("username", SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"));
        params.put("password", SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("password"));
        params.put("cityRowID", CityID_Sel);
        params.put("area", newArea);

        mFetchAct.execute(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                try {
                    JSONObject areaResponce = new JSONObject(response.toString());
                    String message = "",newAreaRowId="",newLat="",newLong="";

                    // optString with a "" default means a missing key leaves the value as an empty
                    // string.
                    if (Utils.isNotEmpty(areaResponce.optString("message",""))) {
                        message = areaResponce.optString("message","");
                    }

                    if (Utils.isNotEmpty(areaResponce.optString("areaRowID",""))) {
                        newAreaRowId = areaResponce.optString("areaRowID","");
                    }

                    if (Utils.isNotEmpty(areaResponce.optString("areaLatitude",""))) {
                        newLat = areaResponce.optString("areaLatitude","");
                    }

                    if (Utils.isNotEmpty(areaResponce.optString("areaLongitude",""))) {
                        newLong = areaResponce.optString("areaLongitude","");
                    }

                    // newArea is the name captured when Done was pressed, not the reply.
                    if(Utils.isNotEmpty(newArea)){
                        autoCompleteTxtvwArea.setText(newArea+"");
                    }

                    if (Utils.isNotEmpty(newArea)) {
                        newAreaObject = new Area();
                        newAreaObject.setCityName(selectedCityName);
                        // The returned row ID is used both as ID and as row ID, and the city comes
                        // from the picked CityID_Sel.
                        newAreaObject.setId(newAreaRowId);
                        newAreaObject.setName(newArea);
                        newAreaObject.setLatitude(newLat);
                        newAreaObject.setLongitude(newLong);
                        newAreaObject.setRowID(newAreaRowId);
                        newAreaObject.setCity(new City(CityID_Sel));
                        newAreaObject.setChecked(true);

                        //Add Area Object to the local db
                        updateAreaTable(newAreaObject);
                    }
                    // Shows the server's message, which is empty when the reply has no "message"
                    // key.
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    ((RRCApplication) mActivityContext.getApplication()).dismiss();
                    dialogAddArea.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable response) {
                Toast.makeText(mActivity, "Something went wrong, please try after some time.", Toast.LENGTH_SHORT).show();
                ((RRCApplication) mActivityContext.getApplication()).dismiss();
            }
        });
    }


    /**
     * Inserts the area into the local Area table through DatabaseDao. The lists already loaded by
     * getAreas are not changed here.
     */
    private void updateAreaTable(Area area) {
        DatabaseDao<Area> mDataBaseDao = new DatabaseDao<Area>(Area.class, mActivity);
        mDataBaseDao.insert(area, null);
    }

    public void setListenerToRootView() {
        // On every layout pass, measures how much of the root view lies outside the visible window
        // frame, as when the soft keyboard is open. For example, a root height of 1920 with a
        // visible frame of 1200 gives a difference of 720, above the 100-pixel cutoff.
        final RelativeLayout activityRootView = (RelativeLayout) rootView.findViewById(R.id.xrellayPP_screen3);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                final Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);
                final int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > 100) {
                    rellayTempView.setVisibility(View.GONE);
                } else {
                    rellayTempView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns true only when area and city are non-empty, after copying every field to the host's
     * Property. The more-details numbers are parsed before that check, so they are set even when
     * it fails. Non-numeric text makes parseInt or parseDouble throw out of this method.
     */
    boolean savePropertyData() {

        Property property = ((PostPropertyActivity) getActivity()).getPropertyObject();
        boolean flagSave;

        if (Utils.isNotEmpty(numberOfCarParkingTextView.getText()) && numberOfCarParkingTextView.getText().length() > 0) {
            property.setNoOfCarparkings(Integer.parseInt(numberOfCarParkingTextView.getText().toString()));
        }

        if (Utils.isNotEmpty(ageOfPropertyTextView.getText()) && ageOfPropertyTextView.getText().length() > 0) {
            property.setConstructionYear(ageOfPropertyTextView.getText().toString());
        }

        if (Utils.isNotEmpty(numOfLiftsTextView.getText()) && numOfLiftsTextView.getText().length() > 0) {
            property.setNoOfLifts(Integer.parseInt(numOfLiftsTextView.getText().toString()));
        }

        if (Utils.isNotEmpty(textViewMaintenencePerUnitTextView.getText()) && textViewMaintenencePerUnitTextView.getText().length() > 0) {
            property.setMaintenancePermonthPerunit(Double.parseDouble(textViewMaintenencePerUnitTextView.getText().toString()));
        }

        // Selections are joined two ways. For example, ["Gym","Pool"] gives "#Gym#,#Pool#" and
        // "Gym,Pool". With nothing selected, the property's existing amenity values are left
        // untouched.
        String strAmentites="";
        String strConsolidatedAmentites="";
        for (int i=0;i<arr_Amenities_Sel.size();i++){
            strAmentites+="#"+arr_Amenities_Sel.get(i)+"#";
            strConsolidatedAmentites+=arr_Amenities_Sel.get(i);
            if(i<arr_Amenities_Sel.size()-1){
                strAmentites+=",";
                strConsolidatedAmentites+=",";
            }
        }
        if (!Utils.isEmpty(strAmentites)) {
            property.setAmenities(strAmentites);
            property.setConsolidatedAmenities(strConsolidatedAmentites);
        }

        if (Utils.isNotEmpty(textViewMaintenencePerUnitTextView.getText()) && textViewMaintenencePerUnitTextView.getText().length() > 0) {
            // Stores the maintenance figure converted with the unit chosen in the spinner,
            // replacing the plain number set a few lines earlier.
            property.setMaintenancePermonthPerunit(Utils.convertUnitsToVal(maintenencePerUnitSpinner, textViewMaintenencePerUnitTextView.getText().toString()));
        }

        // Area is checked before city, and focus moves to the first empty one.
        if (autoCompleteTxtvwArea.getText().toString().length() <= 0) {
            Toast.makeText(getActivity(),
                    "Please enter the Area.", Toast.LENGTH_SHORT)
                    .show();
            autoCompleteTxtvwArea.requestFocus();
            flagSave = false;
        } else if (autoCompleteTxtvwCity.getText().toString().length() <= 0) {
            Toast.makeText(getActivity(),
                    "Please enter the City.", Toast.LENGTH_SHORT)
                    .show();
            autoCompleteTxtvwCity.requestFocus();
            flagSave = false;
        } else {
            property.setAddress1("" + edttxtUnitNo.getText().toString());
            property.setAddress2("" + edttxtBuildingName.getText().toString());
            property.setFloor("" + edttxtFloor.getText().toString());
            property.setWing("" + edttxtWing.getText().toString());
            // Line breaks are stored as "<br />"; edit mode passes the text through
            // Utils.stripHtml when loading it back.
            property.setPrpWebsiteDescription(externalDescriptionEditText.getText().toString().replaceAll("\\n", "<br />"));
            property.setComments(internalDescriptionEditText.getText().toString().replaceAll("\\n", "<br />"));
            property.setArea(autoCompleteTxtvwArea.getText().toString());
            property.setCity(autoCompleteTxtvwCity.getText().toString());
            // The state comes from the picked city ID and is null when no city ID is known.
            property.setState(getStateId(CityID_Sel));
            property.setLocality(LocID_Sel);
            // A new property is always saved as "Available"; only edit mode uses the status
            // spinner.
            if (PostPropertyActivity._PROPERTY_MODE.equals(RRCConstants.entity_Mode.ADD.name())) {
                property.setPropertyStatus("Available");
            } else {
                property.setPropertyStatus(spinner_PropertyStatus.getSelectedItem().toString());
            }

            // Each notification checkbox becomes the string "Yes" or "No".
            if (cbSendPropertySmstoClient.isChecked()) {
                property.setSendSmsToClient("Yes");
            } else {
                property.setSendSmsToClient("No");
            }
            if (cbSendPropertySmstoAssigne.isChecked()) {
                property.setSendSmsToEmployee("Yes");
            } else {
                property.setSendSmsToEmployee("No");
            }
            if (cbSendPropertyEmailtoClient.isChecked()) {
                property.setSendEmailToClient("Yes");
            } else {
                property.setSendEmailToClient("No");
            }
            if (cbSendPropertyEmailtoAssignee.isChecked()) {
                property.setSendEmailToEmployee("Yes");
            } else {
                property.setSendEmailToEmployee("No");
            }

            // Spinner items are turned into text with "" +, so a missing selection is stored as
            // "null".
            property.setSourceChannel("" + mSourceSpinner.getSelectedItem());
            property.setSubSource("" + mSourceSubSpinner.getSelectedItem());

            // Derived prices and square-foot areas are resolved by Utils before the address is
            // geocoded.
            Utils.resolvePropertyAttributes(getActivity(), property);
            Utils.resolveAllAreasInSqft(property);
            Utils.resolvePlotAreaInSqft(property);

            // Geocoding needs the network and blocks the calling thread until it returns.
            if (NetworkStatus.getInstance(getActivity()).isOnline()) {
                getLocationFromAddress(property);
            }

            // The updated property is handed back only while the fragment is still attached.
            if (Utils.isNotEmpty(getActivity())) {
                ((PostPropertyActivity) getActivity()).setPropertyObject(property);
            }
            flagSave = true;

        }
        return flagSave;
    }

    /**
     * Fills missing price figures from the ones present. Saleable area is the plot area for plot
     * or land types and the total area otherwise. Per-square-foot sale prices are computed from
     * cost, and rents only when not already set; then blank cost or rent is rebuilt from the
     * per-square-foot figures. For example, cost 5000000 with total area 1000 and carpet area 800
     * gives 5000 saleable and 6250 carpet.
     */
    private void resolvePropertyAttributes(Property p) {
        Double saleableArea = null;

        // The match ignores case, so "Industrial Land" and "Plot" both use the plot area.
        if (p.getPropChildType().toUpperCase().contains("PLOT") || p.getPropChildType().toUpperCase().contains("LAND")) {
            saleableArea = p.getPlotArea();
        } else {
            saleableArea = p.getNativeTotalArea();
        }


        // Cost-based rates are recomputed whenever area and cost are positive, overwriting earlier
        // values.
        if (Utils.ifNull(saleableArea, 0.0) > 0 && Utils.ifNull(p.getCost(), 0.0) > 0) {
            p.setPerSqftSaleableCost(Utils.ifNull(p.getCost(), 0.0) / Utils.ifNull(saleableArea, 0.0));
        }

        if (Utils.ifNull(p.getNativeCarpetArea(), 0.0) > 0 && Utils.ifNull(p.getCost(), 0.0) > 0) {
            p.setPerSqftCarpetCost(Utils.ifNull(p.getCost(), 0.0) / Utils.ifNull(p.getNativeCarpetArea(), 0.0));
        }

        // Rent rates are filled only when still zero. For example, rent 25000 over 1000 saleable
        // square feet gives 25.
        if (Utils.ifNull(saleableArea, 0.0) > 0 && Utils.ifNull(p.getRent(), 0.0) > 0 && Utils.ifNull(p.getRentPerSqftSaleableCost(), 0.0) == 0) {
            p.setRentPerSqftSaleableCost(Utils.ifNull(p.getRent(), 0.0) / saleableArea);
        }

        if (Utils.ifNull(p.getNativeCarpetArea(), 0.0) > 0 && Utils.ifNull(p.getRent(), 0.0) > 0 && Utils.ifNull(p.getRentPerSqftCarpetCost(), 0.0) == 0) {
            p.setRentPerSqftCarpetCost(Utils.ifNull(p.getRent(), 0.0) / Utils.ifNull(p.getNativeCarpetArea(), 0.0));
        }

        //now first check for TOTAL and then check for CARPET AREA
        if (Utils.ifNull(saleableArea, 0.0) > 0 && Utils.ifNull(p.getPerSqftSaleableCost(), 0.0) > 0) {
            // Cost is rebuilt from rate times area only when no cost was given.
            if (Utils.ifNull(p.getCost(), 0.0) == 0) {
                p.setCost(Utils.ifNull(p.getPerSqftSaleableCost(), 0.0) * Utils.ifNull(saleableArea, 0.0));
            }

            if (Utils.ifNull(p.getNativeCarpetArea(), 0.0) > 0 && Utils.ifNull(p.getPerSqftCarpetCost(), 0.0) == 0) {
                p.setPerSqftCarpetCost(p.getCost() / p.getNativeCarpetArea());
            }
        }

        //then do the same for cARPET AREA
        if (Utils.ifNull(p.getNativeCarpetArea(), 0.0) > 0 && Utils.ifNull(p.getPerSqftCarpetCost(), 0.0) > 0) {
            if (Utils.ifNull(p.getCost(), 0.0) == 0) {
                p.setCost(Utils.ifNull(p.getPerSqftCarpetCost(), 0.0) * Utils.ifNull(p.getNativeCarpetArea(), 0.0));
            }

            if (Utils.ifNull(p.getNativeTotalArea(), 0.0) > 0 && Utils.ifNull(p.getPerSqftSaleableCost(), 0.0) == 0) {
                // With cost now known, a missing saleable rate is derived from it and the total
                // area.
                p.setPerSqftSaleableCost(p.getCost() / p.getNativeTotalArea());
            }
        }

        //now consider with total and rent
        if (Utils.ifNull(saleableArea, 0.0) > 0 && Utils.ifNull(p.getRentPerSqftSaleableCost(), 0.0) > 0) {
            if (Utils.ifNull(p.getRent(), 0.0) == 0) {
                // A blank rent is rebuilt from the saleable rate and the saleable area.
                p.setRent(Utils.ifNull(p.getRentPerSqftSaleableCost(), 0.0) * Utils.ifNull(saleableArea, 0.0));
            }

            if (Utils.ifNull(p.getNativeCarpetArea(), 0.0) > 0 && Utils.ifNull(p.getRentPerSqftCarpetCost(), 0.0) == 0) {
                p.setRentPerSqftCarpetCost(p.getRent() / p.getNativeCarpetArea());
            }
        }

        //then do the same for cARPET AREA
        if (Utils.ifNull(p.getNativeCarpetArea(), 0.0) > 0 && Utils.ifNull(p.getRentPerSqftCarpetCost(), 0.0) > 0) {
            if (Utils.ifNull(p.getRent(), 0.0) == 0 && Utils.isNotEmpty(new Double[]{saleableArea})) {
                p.setRent(Utils.ifNull(p.getRentPerSqftSaleableCost(), 0.0) * saleableArea);
            }

            if (Utils.ifNull(p.getNativeTotalArea(), 0.0) > 0 && Utils.ifNull(p.getRentPerSqftSaleableCost(), 0.0) == 0 && Utils.isNotEmpty(new Double[]{saleableArea})) {
                p.setRentPerSqftSaleableCost(p.getRent() / saleableArea);
            }
        }
    }

    /**
     * Geocodes the property's full address, asking for up to five matches and using the first. Any
     * exception, or no match, leaves the existing coordinates unchanged.
     */
    public void getLocationFromAddress(Property p) {

        Geocoder coder = new Geocoder(getActivity());
        List<Address> address;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(p.getFullAddress(), 5);
            if (Utils.isNotEmpty(address)) {

                Address location = address.get(0);
                p.setPropertyLattitude(location.getLatitude());
                p.setPropertyLongitude(location.getLongitude());

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    private void setPropertyData_EditMode() {
        // The status row is shown only in edit mode; add mode always saves "Available".
        linlayPropertyStatus.setVisibility(View.VISIBLE);
        Property property = ((PostPropertyActivity) getActivity()).getPropertyObject();


        if (Utils.isNotEmpty(property.getAmenities())) {
            // Stored tagged amenities are turned back into names. For example, "#Gym#,#Pool#"
            // loses every '#' and splits on ',' into ["Gym","Pool"].
            String[] strAmentites = property.getAmenities().replace("#","").split(",");
            arr_Amenities_Sel=new ArrayList<>(Arrays.asList(strAmentites));

            if(arr_Amenities_Sel!=null && arr_Amenities_Sel.size()>0){
                addAmenitiesInLayout(arr_Amenities_Sel);
            }
        }

        if (property.getAddress2() != null) {
            edttxtBuildingName.setText(property.getAddress2());
        }

        if (property.getAddress1() != null) {
            edttxtUnitNo.setText(property.getAddress1());
        }

        if (property.getWing() != null) {
            edttxtWing.setText(property.getWing());
        }

        if (property.getFloor() != null) {
            edttxtFloor.setText(property.getFloor());
        }

        if (property.getPrpWebsiteDescription() != null) {
            externalDescriptionEditText.setText(Utils.stripHtml(property.getPrpWebsiteDescription()));
        }

        if (property.getComments() != null) {
            internalDescriptionEditText.setText(Utils.stripHtml(property.getComments()));
        }

        // Area and city text is restored, but AreaID_Sel and CityID_Sel are not; they change only
        // through a picker, the nearby lookup or the dialog.
        if (property.getArea() != null) {
            autoCompleteTxtvwArea.setText(property.getArea());
        }

        if (property.getLocality() != null) {
            // The locality is only kept in LocID_Sel here; setMenuVisibility writes it into the
            // field when the page is shown.
            LocID_Sel = property.getLocality();
        }

        if (property.getCity() != null) {
            autoCompleteTxtvwCity.setText(property.getCity());
        }

        if(Utils.isNotEmpty(property.getSendSmsToClient())){
            if (property.getSendSmsToClient().equalsIgnoreCase("Yes")) {
                cbSendPropertySmstoClient.setChecked(false);
            } else {
                cbSendPropertySmstoClient.setChecked(false);
            }
        }

        if(Utils.isNotEmpty(property.getSendEmailToClient())){
            if (property.getSendEmailToClient().equalsIgnoreCase("Yes")) {
                cbSendPropertyEmailtoClient.setChecked(false);
            } else {
                cbSendPropertyEmailtoClient.setChecked(false);
            }
        }

        if(Utils.isNotEmpty(property.getSendSmsToEmployee())){
            if (Utils.isNotEmpty(property.getSendSmsToEmployee().equalsIgnoreCase("Yes"))) {
                cbSendPropertySmstoAssigne.setChecked(false);
            } else {
                cbSendPropertySmstoAssigne.setChecked(false);
            }
        }

        if(Utils.isNotEmpty(property.getSendEmailToEmployee())){
            if (Utils.isNotEmpty(property.getSendEmailToEmployee().equalsIgnoreCase("Yes"))) {
                cbSendPropertyEmailtoAssignee.setChecked(false);
            } else {
                cbSendPropertyEmailtoAssignee.setChecked(false);
            }
        }

        if(Utils.isNotEmpty(property.getPropertyStatus())){
            // The stored status is matched by exact text against the status array.
            spinner_PropertyStatus.setSelection(adapterPropertyStatus.getPosition(property.getPropertyStatus()));
        }


        if (property.getSourceChannel()!=null && property.getSourceChannel().length()>0) {
            // The source is selected by name, and its adapter position then indexes arrListOfVal
            // to find the row ID for the sub-source lookup.
            mSourceSpinner.setSelection(adapterType.getPosition(property.getSourceChannel()));
            ArrayList<String> arrRowId = new ArrayList<String>();
            if (arrListOfVal != null && !arrListOfVal.isEmpty() && adapterType != null && !adapterType.isEmpty() && adapterType.getPosition(property.getSourceChannel()) >= 0) {
                arrRowId.add(arrListOfVal.get(adapterType.getPosition(property.getSourceChannel())).getRowID());
                mSubSource = Utils.getSubSourceChannelFromLov(getActivity(), "SUB_SOURCE", arrRowId, false);
                adapterSubSource = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, mSubSource);
                mSourceSubSpinner.setAdapter(adapterSubSource);
                // The sub-source adapter must be attached before the stored sub-source can be
                // selected by position.
                linlaySubSourceRoot.setVisibility(View.VISIBLE);

                if (property.getSubSource() != null && property.getSubSource().length() > 0) {
                    mSourceSubSpinner.setSelection(adapterSubSource.getPosition(property.getSubSource()));
                }
            }
        }
        if(Utils.isNotEmpty(property.getProject())){
            // Fills the project name from the stored project.
            Project project = property.getProject();
            if (Utils.isNotEmpty(project.getProjectName())) {
                projectAutoCompleteTextView.setText(project.getProjectName());
            }
           if (PostPropertyActivity._PROPERTY_MODE.equals(RRCConstants.entity_Mode.ADD.name())) {
                autoCompleteTxtvwArea.setText(project.getArea());
                autoCompleteTxtvwCity.setText(project.getCity());
            }
        }
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            addListerner();
            if(Utils.isNotEmpty(arr_Amentities)){ arr_Amentities.clear();}

            if (LocID_Sel != null) {
                // Setting the text fires the locality watcher, which may query and open the
                // dropdown, so the dropdown is dismissed right after.
                autoCompleteTxtvwLocality.setText(LocID_Sel);
            }
            autoCompleteTxtvwLocality.dismissDropDown();

            Property property = ((PostPropertyActivity) getActivity()).getPropertyObject();

            // A project's area and city override whatever the fields held.
            if (Utils.isNotEmpty(property.getProject()) && Utils.isNotEmpty(property.getProject().getArea())) {
                autoCompleteTxtvwArea.setText(property.getProject().getArea());
            }
            if (Utils.isNotEmpty(property.getProject()) && Utils.isNotEmpty(property.getProject().getCity())) {
                autoCompleteTxtvwCity.setText(property.getProject().getCity());
            }

            // Assignee notification rows follow the isAssignToChange flag held by
            // PropertyPost_StepOne.
            if(PropertyPost_StepOne.isAssignToChange){
                tvNotifiLabel.setVisibility(View.VISIBLE);
                llSendPropertyEmailtoAssignee.setVisibility(View.VISIBLE);
                llSendPropertySmstoAssigne.setVisibility(View.VISIBLE);
            }else {
                tvNotifiLabel.setVisibility(View.GONE);
                llSendPropertyEmailtoAssignee.setVisibility(View.GONE);
                llSendPropertySmstoAssigne.setVisibility(View.GONE);
            }

            if(Utils.isNotEmpty(property)){
                // Non-"Directs" clients hide the client rows here; the block below decides their
                // final visibility.
                if(Utils.isNotEmpty(property.getClientSourceType()) && !property.getClientSourceType().equals("Directs")){
                    llSendPropertyEmailtoClient.setVisibility(View.GONE);
                    llSendPropertySmsToClient.setVisibility(View.GONE);
                }
                if (Utils.isNotEmpty(property.getClientFName()) || Utils.isNotEmpty(property.getClientLName())){
                    // A missing first or last name is concatenated as the text "null".
                    tvSendPropertySmstoClient.setText("Send Property Registration  SMS to "+property.getClientFName()+" "+property.getClientLName()+"?");
                    tvSendPropertyEmailtoClient.setText("Send Property Registration  Email to "+property.getClientFName()+" "+property.getClientLName()+"?");
                }

                if(Utils.isNotEmpty(property.getPropChildType())){
                    // This match is case-sensitive: a type containing "Land" or "Plot" uses the
                    // plot-name hint and hides the floor field.
                    if (property.getPropChildType().contains("Land") || property.getPropChildType().contains("Plot")){
                        edttxtBuildingName.setHint("Plot Name");
                        edttxtFloor.setVisibility(View.GONE);

                    }else {
                        edttxtBuildingName.setHint("Building Name");
                        edttxtFloor.setVisibility(View.VISIBLE);
                    }

                }

            }



            // Client notification rows appear only for "Directs" clients whose client was changed
            // in step one; every other case hides them.
            if (Utils.isNotEmpty(property.getClientSourceType()) && property.getClientSourceType().equals("Directs")){
                if (PropertyPost_StepOne.isClientChanged){
                    llSendPropertyEmailtoClient.setVisibility(View.VISIBLE);
                    llSendPropertySmsToClient.setVisibility(View.VISIBLE);

                }else {
                    llSendPropertyEmailtoClient.setVisibility(View.GONE);
                    llSendPropertySmsToClient.setVisibility(View.GONE);
                }

            }else {
                llSendPropertyEmailtoClient.setVisibility(View.GONE);
                llSendPropertySmsToClient.setVisibility(View.GONE);

            }

            // Several owners, separated by commas, get a generic label. A single owner has its '#'
            // marks removed, for example "#E12#" becoming "E12", and is looked up in step one's
            // parallel key and value lists to find the name shown.
            if (Utils.isNotEmpty(property.getOwners()) && property.getOwners().contains(",")){
                tvSendPropertySmstoAssigne.setText("Send Property Assignment SMS to Employees?");
                tvSendPropertyEmailtoAssignee.setText("Send Property Assignment Email to Employees?");
            }else if(Utils.isNotEmpty(property.getOwners())){
                int index=PropertyPost_StepOne.arr_AssignedToKey.indexOf(property.getOwners().replace("#", ""));
                String assignedTo=PropertyPost_StepOne.arr_AssignedToValue.get(index);
                tvSendPropertySmstoAssigne.setText("Send Property Assignment SMS to "+assignedTo+"?");
                tvSendPropertyEmailtoAssignee.setText("Send Property Assignment Email to "+assignedTo+"?");
            }else {
                tvSendPropertySmstoAssigne.setText("Send Property Assignment SMS to Employees?");
                tvSendPropertyEmailtoAssignee.setText("Send Property Assignment Email to Employees?");
            }
            loadMoreDetails(property);
        }
    }

    /**
     * Hides car-parking and lift fields for any child type containing one of the listed land
     * names, then fills each extra detail that the property has.
     */
    private void loadMoreDetails(Property property) {

        if (property.getPropChildType().contains("Land / Plot") || property.getPropChildType().contains("Commercial Land") || property.getPropChildType().contains("NA Land / Plot") ||
                property.getPropChildType().contains("Industrial Land") || property.getPropChildType().contains("Agricultural Land / Plot")) {
            numberOfCarParkingLblTextView.setVisibility(View.GONE);
            numberOfCarParkingTextView.setVisibility(View.GONE);

            numOfLiftsLblTextView.setVisibility(View.GONE);
            numOfLiftsTextView.setVisibility(View.GONE);
        } else {
            numberOfCarParkingLblTextView.setVisibility(View.VISIBLE);
            numberOfCarParkingTextView.setVisibility(View.VISIBLE);

            numOfLiftsLblTextView.setVisibility(View.VISIBLE);
            numOfLiftsTextView.setVisibility(View.VISIBLE);
        }

        if (Utils.isNotEmpty(property.getNoOfCarparkings())) {
            numberOfCarParkingTextView.setText(property.getNoOfCarparkings() + "");
        }

        if (Utils.isNotEmpty(property.getConstructionYear())) {
            ageOfPropertyTextView.setText(property.getConstructionYear() + "");
        }

        if (Utils.isNotEmpty(property.getNoOfLifts())) {
            numOfLiftsTextView.setText(property.getNoOfLifts() + "");
        }

        if (Utils.isNotEmpty(new Double[]{property.getMaintenancePermonthPerunit()})) {
            // Shows the raw maintenance figure first; the block below replaces it with the short
            // money format when that splits into parts.
            textViewMaintenencePerUnitTextView.setText(property.getMaintenancePermonthPerunit() + "");
        }

        if (Utils.isNotEmpty(new Double[]{property.getMaintenancePermonthPerunit()})) {
            // The formatted text is split on a space into number and unit. For "<number> <unit>",
            // the number goes into the field and the spinner moves to the first price unit
            // starting with that unit text; with no unit part, or no match, position 0 is used.
            String[] strPrice = Utils.getShortMoneyFormat(property.getMaintenancePermonthPerunit().doubleValue()).split(" ");
            if (strPrice.length > 0) {
                textViewMaintenencePerUnitTextView.setText("" + strPrice[0]);
                int position = 0;
                if (strPrice.length != 1) {
                    String strUnit = strPrice[1];
                    for (int i = 0; i < price_unit.size(); i++) {
                        String unit = price_unit.get(i);
                        if (unit.startsWith(strUnit)) {
                            position = i;
                            break;
                        }
                    }
                }
                maintenencePerUnitSpinner.setSelection(position);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Reports false for every back press to the base fragment's back handling.
        return false;
    }

    /*looks up the state name of the given city*/
    String getStateId(String CityId) {
        // Returns the linked state's name, or null when no city row matches.
        String StateId = null;
        IDao<City> empDao = new DatabaseDao<City>(City.class, getActivity());
        // Single quotes are doubled to keep the ID inside the SQL literal. A null ID becomes
        // "id=null", which matches no rows under SQL null comparison.
        String query = "Select state_id from City where id="
                + (CityId == null ? "null" : "'" + CityId.replace("'", "''") + "'");
        Parameters params = new Parameters(query, "city");
        List<City> city = empDao.select(params, null);
        if (city != null && city.size() > 0) {
            StateId = city.get(0).getState().getName();
        }
        return StateId;
    }

    /**
     * Runs the given raw query against the Area table through the DAO and also keeps the result in
     * listMainArea; it is called from both worker threads.
     */
    private List<Area> fetchMainArea(String mQuery) {
        IDao<Area> empDao = new DatabaseDao<Area>(Area.class, getActivity());
        Parameters params = new Parameters(mQuery, "area");
        listMainArea = empDao.select(params, null);
        return listMainArea;
    }


    /**
     * On a worker thread, reads every area that has coordinates, picks the nearest through
     * GetLocation.getNearbyLocation, then posts the result to the UI thread. Area and city text
     * are filled only in add mode, but the area and city IDs are always set. If the fragment is
     * detached, getActivity() is null and the exception is caught and logged.
     */
    void startThreadForLocation() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                LOAD_NEARBY_PLACE = "select a.name, a.cityName, a.id, a.city_id , a.latitude, a.longitude from Area a where a.latitude not null and a.longitude not null order by a.name ASC";
                area = mLocation.getNearbyLocation(latitude, longitude, fetchMainArea(LOAD_NEARBY_PLACE));
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (area != null) {
                                if (PostPropertyActivity._PROPERTY_MODE.equals(RRCConstants.entity_Mode.ADD.name())) {
                                    autoCompleteTxtvwArea.setText("" + area.getName());
                                    autoCompleteTxtvwCity.setText("" + area.getCityName());
                                }

                                AreaID_Sel = area.getId();
                                CityID_Sel = area.getCity().getId();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /*fetching area by from database on StepThree*/
    void getAreas() {
        // On a worker thread, loads all areas joined to their cities and appends both parallel
        // strings at the same index. For example, area Baner in city Pune with IDs 12 and 3 gives
        // "Baner, Pune" and "Baner:Pune:12:3". Both adapters are then replaced on the UI thread,
        // but only when the query found areas.
        Thread thread = new Thread() {
            @Override
            public void run() {
                LOAD_AREA_BY_QUERY = "select a.name, a.cityName, a.id, a.city_id from Area a INNER JOIN City c on a.city_id=c.id ";
                lst_Areas = (ArrayList<Area>) fetchMainArea(LOAD_AREA_BY_QUERY);
                if (lst_Areas != null && lst_Areas.size() > 0) {
                    for (int i = 0; i < lst_Areas.size(); i++) {
                        lst_AreaName.add(i, lst_Areas.get(i).getName() + ", " + lst_Areas.get(i).getCityName());

                        lst_savedValues.add(i, lst_Areas.get(i).getName() + ":" + lst_Areas.get(i).getCityName() + ":" + lst_Areas.get(i).getId() + ":" + lst_Areas.get(i).getCity().getId());
                    }

                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                adapterArea = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, lst_AreaName);
                                autoCompleteTxtvwArea.setAdapter(adapterArea);

                                adapterCity = new ArrayAdapter(getActivity()
                                        , android.R.layout.simple_dropdown_item_1line, lst_AreaName);
                                autoCompleteTxtvwCity.setAdapter(adapterCity);

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /*fetching localities matching the entered text*/
    void getLocalities(String arg) {
        // Runs synchronously on the calling thread, the UI thread when the locality watcher calls
        // it; the progress bar is shown for the query's duration.
        progressBar.setVisibility(View.VISIBLE);
        IDao<Locality> localityDao = new DatabaseDao<Locality>(Locality.class, getActivity().getApplicationContext());
        // quotes are doubled so the typed text stays inside the SQL string literal
        String query = "select l.name , l.ROW_ID from Locality l where l.name like '%" + arg.replace("'", "''") + "%'";
        Parameters params = new Parameters(query, "locality");

        List<Locality> localities = localityDao.select(params, null);
        // With matches, the three locality lists are cleared and refilled together, and a new
        // adapter is attached and its dropdown shown. With none, the lists are emptied so the
        // watcher treats the typed text as a free locality.
        if (Utils.isNotEmpty(localities)) {
            progressBar.setVisibility(View.GONE);
            lst_localityName.clear();
            lstLocalities.clear();
            lstLocalitiesRowID.clear();

            for (Locality c : localities) {
                lst_localityName.add(c);
                lstLocalities.add(c.getName());
                lstLocalitiesRowID.add(c.getRowID());
            }

            adapterLocality = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line
                    , lstLocalities);
            adapterLocality.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            autoCompleteTxtvwLocality.setThreshold(3);
            autoCompleteTxtvwLocality.setAdapter(adapterLocality);
            autoCompleteTxtvwLocality.showDropDown();

        } else {
            if (lst_localityName.size() > 0) {
                lst_localityName.clear();
                lstLocalities.clear();
                lstLocalitiesRowID.clear();
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the hosting activity; the step's Next and Previous buttons call these two
     * methods.
     */
    interface NextActionStepThree {
        void nextClickedStepThree();

        void preClickedStepThree();
    }
}
