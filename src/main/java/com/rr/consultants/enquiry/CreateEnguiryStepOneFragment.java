package com.rr.consultants.enquiry;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.City;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.Locality;
import com.rr.consultants.model.Project;
import com.rr.consultants.utils.GetLocation;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.RRAutoCompleteAdpter;
import com.rr.consultants.utils.Utils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.Toast;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.postproperty.PropertyPost_StepOne;
import com.rr.consultants.utils.NetworkStatus;
import java.util.Arrays;
import java.util.LinkedHashSet;
import com.rr.androidbase.dao.DatabaseDao;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.view.Window;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.utils.SharedPreferencesManager;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import android.text.TextUtils;
import com.rr.consultants.property.SearchCityActivity;
import com.rr.consultants.utils.PriceRangeSeekBar;
import java.util.Collections;
import java.util.Set;
import com.rr.consultants.groups.GroupHandler;


// First step of the enquiry form: transaction type, property type and sub type selection.
public class CreateEnguiryStepOneFragment extends BaseFragment implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry{


    /**
     * Set from the attaching activity in onAttach. It is the context for dialogs, adapters,
     * inflaters, progress messages and remote actions, so those paths assume the fragment is
     * already attached.
     */
    AppCompatActivity mActivity;
    /**
     * Passed with the enquiry to EnquiryObjectListener.enquiryDataListener so the host can tell
     * which step reported the data; this screen reports step 1.
     */
    private int STEP = 1;

    //-------  Private members------//
    private static final String SCREEN_NAME = "Post_Enquiry_Step_1";
    /**
     * The Enquiry that every control writes into. It comes from the constructor, or
     * setResidentialPropertyType and setCommercialPropertyType create an empty one while it is
     * still null; most listeners use it without a null check.
     */
    private Enquiry mEnquirydata;
    /**
     * Receives the enquiry and the step number once, from initialiseViews.
     */
    private EnquiryObjectListener mEnquiryObjectListener;
    /**
     * Called by the Next button after the bedroom check passes and the chip selections are stored.
     */
    public NextActionStepOne mNextActionStepOne;
    /**
     * True when editing an existing enquiry. onCreateView then restores stored values through
     * updateEnquiryValues, the location lookup is skipped, and fetched localities and stored
     * groups are marked as selected.
     */
    private boolean enquiryEditAddstatus;
    View view;
    /**
     * Selected sub types as "#type#" tokens joined by commas, for example "#Flat /
     * Apartment#,#Penthouse#"; it is rebuilt from the sub type list on each selection change and
     * copied into the enquiry.
     */
    private String mPropertyChildType = "";
    /**
     * Bedroom counts in the same token form, such as "#0#,#2#", where 0 is the value used for an
     * RK unit; rebuilt from the chip selection when Next is tapped.
     */
    private String mBedSeleted = "";
    /**
     * Door facing names as tokens, for example "#North#,#East#", rebuilt on Next from the chosen
     * chips.
     */
    private String mDoorFaceSeleted = "";
    /**
     * Comma-joined area ids as returned by the area search; while editing it first holds the
     * stored consolidated area names shown in the area box.
     */
    private String mAreamSeleted = "";
    /**
     * Comma-joined locality ids from the locality search, or the stored consolidated names while
     * editing.
     */
    private String mlocationSeleted = "";

    private String mAreaName;
    /**
     * Text of the last selected sub type seen in the list. onClick re-runs the visibility pass
     * only once this is non-null, that is after a sub type has been seen as selected.
     */
    private String propertySubTypenew;
    /**
     * Flipped together with mCommercial by setResidentialPropertyType and
     * setCommercialPropertyType. It picks the sub type list to fetch, the group sub-module to
     * query and whether bedroom controls may show.
     */
    private boolean mResidential = true;
    private boolean mCommercial = false;
    private ActionMode actionMode;
    private boolean isMultiSelect = false;
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * Records whether the location lookup was started in initialiseViews.
     */
    boolean locationFound = false;

    // Layout expand
    private LinearLayout mBedRoomTitleLayout;
    private LinearLayout mDoorFacingTitleLayout, mFurnitureTitleLinearLayout;

    /**
     * Display names returned by the area or locality search; the first name is shown, followed by
     * a "+n" count of the others.
     */
    private ArrayList<String> _mSeletedArrayList;
    /**
     * One "name:id:stateId" entry per city, at the same position as the name in lst_CityName;
     * built by getCity and split on ':' by the city click handler.
     */
    private ArrayList<String> lst_savedValues;
    private ArrayList<String> lst_savedValues_LatLng;

    private ArrayAdapter adapter_Bedroom;
    private ArrayAdapter adapter_DoorFace;
    private ArrayAdapter adapterPG_For;
    private ArrayAdapter adapterPG_OccupancyType;
    private ArrayAdapter adapterCity;
    private ArrayAdapter adapterCityForNewArea;
    private ArrayAdapter adapterGroup;
    private ArrayAdapter adapterLocality;
    /**
     * Units for the two price spinners from the Price_array resource. The selected position, not
     * the text, is what getQueryRange uses as the multiplier.
     */
    private ArrayAdapter<CharSequence> adapterPrice;
    /**
     * Units from the Size_array resource, shared by the total, carpet and plot area spinners.
     */
    private ArrayAdapter<CharSequence> adapterSize;
    /**
     * Positions in bedroom_ArrayList of the chosen bedroom chips, kept free of repeats by the
     * click handler and sorted ascending by addBedroomInLayout.
     */
    private ArrayList<Integer> arr_Bedroom_SelectedIndex;
    /**
     * Positions in arrDoorFacingValues of the chosen directions, kept free of repeats and sorted
     * by addDoorFaceInLayout.
     */
    private ArrayList<Integer> arr_DoorFace_SelectedIndex;

    
    private String[] strLocality;
    private List<String> cityRowIds;
    private List<String> cityNames;
    /**
     * City names for the city box, filled by getCity only for cities that have a state, so it
     * stays parallel to lst_savedValues.
     */
    private ArrayList<String> lst_CityName, lst_City_latLngName;
    private ArrayList<String> lst_AreaName;
    private ArrayList<String> bedroom_ArrayList;
    private ArrayList<City> lst_City = new ArrayList<>();
    private ArrayList<City> lst_City_latLng = new ArrayList<>();
    /**
     * Residential sub type names. setPropertySubTypes matches a name against this array and uses
     * the matching index to pick the tile layout and the text view to colour, so the order must
     * match the tile order.
     */
    private static final String[] residential_type = {"Flat / Apartment", "Twin Flat / Apartment", "Independent / Builder Floor",
                                                      "Independent Bunglow / Villa", "Penthouse", "Duplex", "Triplex",
                                                      "House", "Studio Apartment", "Service Apartment", "Land / Plot",
                                                      "Residential Building", "Farm House", "Row House", "NA Land / Plot",
                                                      "Guest House", "PG", "Terrace Flat"};

    /**
     * Commercial sub type names, 26 of them, matched the same way; index i maps to the (i+1)-th
     * tile.
     */
    private static final String[] commercial_type = {"Office", "Shop", "Showroom", "Office in IT Park / SEZ", "Office in Retail Mall",
                                                     "Warehouse / Godown", "Hotel / Resort", "Industrial Building", "Industrial Shed",
                                                     "Commercial Land", "Industrial Land", "Commercial Building", "Factory", "Kiosk",
                                                     "Corporate House", "Banquet", "Farm House", "School", "Hospital", "Restaurant",
                                                     "Shop in Retail Mall", "Agricultural Land / Plot", "Industrial Gala", "Commercial Flat", "Basement","Cinema"};

    /**
     * Backing list of the sub type RecyclerView; each entry pairs a display text with a selected
     * flag, and onItemClickEnquiry reads those flags to rebuild the selection.
     */
    private List<IsSelectionClass> mModelList;
    private List<Area> listMainArea;
    /**
     * Areas chosen in the area search, passed back to it on the next open so they start checked;
     * null means no selection yet.
     */
    private List<Area> selectedListMainArea;
    private List<Locality> listMainLocations;
    /**
     * Localities chosen in the locality search, passed back to it on the next open; null means
     * none are chosen.
     */
    private List<Locality> selectedListMainlocations;
    private List<Locality> listSelectedMainLocations;
    private List<City> listOfCities;
    Area area;
    /**
     * Name of the city picked in the add-area dialog, stored on the newly created Area.
     */
    private String selectedCityName = "";
    private Dialog dialogAddArea;
    private EditText etNewArea;
    /**
     * Scratch query string reused by getSelectedAreaObjects, getAreasFromCityIDSelected and the
     * background city loader, so its value only matters right after it is assigned.
     */
    private String LOAD_AREA_BY_QUERY;
    private TextView tvMyAreaNotInList;
    private String newArea;
    /**
     * Area created through the add-area dialog. The area search reuses it as the preselected area,
     * with its city id, when no other selection exists.
     */
    private Area newAreaObject;
    private String LOAD_TEN_AREA;
    /**
     * Row id of the chosen city. It is set by a city drop-down pick, the add-area dialog, the
     * location lookup or, while editing, a name lookup; emptying the city box clears it, and it is
     * sent to the area search and the add-area request.
     */
    private String CityID_Sel;
    /**
     * Groups returned by the remote group query; positions line up with mGroupList, so one chip
     * index picks both the group name and its id.
     */
    private List<Groups> arrGroupsVal;
    private List<String> mGroupList;
    private TextWatcher mWatcher;
    private double latitude, longitude;
    private GetLocation mLocation;
    private Project mProject;
    private String AreaID_Sel;
    private StringBuilder sb2 = new StringBuilder();
    /**
     * Static buffer of comma-joined sub type display values from the latest fetch, ending with a
     * comma; getListData splits it to build the list. Being static, it is shared by every instance
     * of this fragment.
     */
    private static StringBuilder sb1;
    private LinearLayout horizontalScrollViewDoorFacing;
    private EnquiryRecyclerViewAdapter adapterproptype;
    private Context mContext;
    private int mTemp = 0;

    private TextView txtvwDoorFacing;
    private TextView txtvwPG_SharingCount;
    private TextView txtvwPG_For;
    private TextView tvPG_Occupancy_Type;
    private MultiAutoCompleteTextView autoCompleteTxt_DoorFacing;
    private HorizontalScrollView mHorizontalScroolview;
    private TextWatcher projectLookUpTextWatcher;
    private MultiAutoCompleteTextView multiAutoCompleteTxtGroup;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_Bedroom;
    private TextView autoCompleteTxtvwArea;
    private AutoCompleteTextView autoCompleteTxtvwCity;
    private AutoCompleteTextView autoCompleteTxtvwCityNew;
    private PredicateLayout mPredicateLayout_Group;
    private PredicateLayout predicate_door_facing;
    private PredicateLayout mPredicateLayoutForProperty;
    private PredicateLayout mPredicateLayout_Bedroom;
    /**
     * Positions in mGroupList and arrGroupsVal of the chosen groups; replaced by a new empty list
     * each time setGroupPredicativeFilter runs.
     */
    private ArrayList<Integer> arr_Group_SelectedIndex;
    private ArrayList<Integer> arr_Group_SelectedIndex1;
    /**
     * Result of the last project lookup; its positions match the drop-down items, which the item
     * click handler relies on.
     */
    private List<Project> projectList;
    private AutoCompleteTextView projectAutoCompleteTextView;
    private RRAutoCompleteAdpter projectAutoCompleteAdpterNew;
    private ArrayList<String> doorFacingList = new ArrayList<>();

    private TextView txtvwIncrementPG_SharingCnt,txtvwIncreDecreValuePG_SharingCnt,txtvwDecrementPG_SharingCnt;
    private LinearLayout linlay_PG_SharingCount;
    private LinearLayout linlay_PG_For;
    private LinearLayout linlay_PG_Occupancy_Type;
    private Spinner pg_ForSpinner;
    private Spinner pg_OccupancyTypeSpinner;

    private LinearLayout llAreaRangeTextLabel, llPlotAreaRangeTextLabel, llCarpetAreaRangeTextLabel;
    private LinearLayout llAreaRangeComplete, llPlotAreaRangeComplete, llCarpetAreaRangeComplete;
    /**
     * Projects already chosen and shown as chips; addLayoutForProjectLookup joins their row ids
     * into the enquiry's preferred project field.
     */
    private List<Project> arrProjectId_Sel = new ArrayList<>();
    /**
     * Scratch list of project ids built on each pick only to test the new project for repeats.
     */
    private List<String> projectIdSelected = new ArrayList<>();
    private List<String> groupChannelList = new ArrayList<>();
    /**
     * Name of the project just picked. It stops the text change caused by the pick from starting
     * another lookup, and is cleared once that change has been seen.
     */
    private String nameOfprojSelected = "";
    private View vwIncreDecrePG_SharingCount;

    private ArrayList<String> arrPG_For;
    private ArrayList<String> arrPG_OccupancyType;

    private ArrayList<String> arrDoorFacingValues;
    /**
     * PG sharing count shown between the plus and minus controls; decrementing stops at 0.
     */
    int iPgSharingCount = 1;
    private LinearLayout bedRoomroot;

    // Price and area range controls
    private Spinner mAreaMaxSpinner;
    private TextView mAreaMaxTextView;
    private Spinner mAreaMinSpinner;
    private TextView mAreaMinTextView;
    private TextView mAreaRangeMaxString;
    private TextView mAreaRangeMinString;
    private Spinner mCarpetAreaMaxSpinner;
    private TextView mCarpetAreaMaxTextView;
    private Spinner mCarpetAreaMinSpinner;
    private TextView mCarpetAreaMinTextView;
    private Spinner mPlotAreaMaxSpinner;
    private TextView mPlotAreaMaxTextView;
    private Spinner mPlotAreaMinSpinner;
    private TextView mPlotAreaMinTextView;
    private Spinner mPriceMaxSpinner;
    private TextView mPriceMaxTextView;
    private Spinner mPriceMinSpinner;
    private TextView mPriceMinTextView;
    private TextView mPriceRangeMaxString;
    private TextView mPriceRangeMinString;
    private LinearLayout mPriceRangeTouchListenerLayout;
    private boolean priceTouch = false;
    /**
     * Selected positions of the min and max price spinners, passed to getQueryRange as the unit
     * multiplier; reset to 0 when the spinner reports nothing selected.
     */
    private int mPriceMinPosition = 0;
    private int mPriceMaxPosition = 0;

    // Layout containers and labels
    private TextView mBasicTextView;
    private LinearLayout mClearAreaLinearLayout;
    private LinearLayout mClearCityLinearLayout;
    private TextView mClearCityTextView;
    private LinearLayout mClearLocalityLinearLayout;
    private TextView mClearLocalityTextView;
    private LinearLayout mClearLocatyionLinearLayout;
    private TextView mClearLocatyionTextView;
    private LinearLayout mCommercialLinearLayout;
    private LinearLayout mFurnishLinearLayout;
    private LinearLayout mFurnitureTypeContainer;
    private LinearLayout mLeaseLinearLayout;
    private TextView mLocalityAutoCompleteTextView;
    private Button mNextButton;
    private LinearLayout mNoSubType;
    private TextView mNoSubTypeTextView;
    private LinearLayout mResedintialLinearLayout;
    private LinearLayout mSaleLinearLayout;
    private LinearLayout mSearchAreaLinearLayout;
    private TextView mSearchIconLocalityTextView;
    private LinearLayout mSearchLocalityLinearLayout;
    private TextView mSearchTextView;
    private LinearLayout mSemiFurnishLinearLayout;
    private LinearLayout mUnFurnishLinearLayout;
    private TextView mTxtvwAssignedToLabel_Bedroom;
    private TextView mTxtvwAssignedToLabel_Group;

    // Status selection
    private LinearLayout mStatusFiveLinearLayout;
    private TextView mStatusFiveTextView;
    private LinearLayout mStatusFourLinearLayout;
    private TextView mStatusFourTextView;
    private LinearLayout mStatusOneLinearLayout;
    private TextView mStatusOneTextView;
    private LinearLayout mStatusThreeLinearLayout;
    private TextView mStatusThreeTextView;
    private TextView mStatusTitle;
    private LinearLayout mStatusTwoLinearLayout;
    private TextView mStatusTwoTextView;

    // Property type tiles
    private LinearLayout mPTEightLinearLayout;
    private LinearLayout mPTEightteenLinearLayout;
    private LinearLayout mPTElavenLinearLayout;
    private LinearLayout mPTFifteenLinearLayout;
    private LinearLayout mPTFiveLinearLayout;
    private LinearLayout mPTFourLinearLayout;
    private LinearLayout mPTFourteenLinearLayout;
    private LinearLayout mPTNineLinearLayout;
    private LinearLayout mPTNineteenLinearLayout;
    // Layout Tabs
    private LinearLayout mPTOneLinearLayout;
    private LinearLayout mPTSevenLinearLayout;
    private LinearLayout mPTSeventeenLinearLayout;
    private LinearLayout mPTSixLinearLayout;
    private LinearLayout mPTSixteenLinearLayout;
    private LinearLayout mPTTenLinearLayout;
    private LinearLayout mPTThirteenLinearLayout;
    private LinearLayout mPTThreeLinearLayout;
    private LinearLayout mPTTwelveLinearLayout;
    private LinearLayout mPTTwentyFiveLinearLayout;
    private LinearLayout mPTTwentyFourLinearLayout;
    private LinearLayout mPTTwentyLinearLayout;
    private LinearLayout mPTTwentyOneLinearLayout;
    private LinearLayout mPTTwentySixLinearLayout;
    private LinearLayout mPTTwentyThreeLinearLayout;
    private LinearLayout mPTTwentyTwoLinearLayout;
    private LinearLayout mPTTwoLinearLayout;
    private TextView mPropert_type_eight;
    private TextView mPropert_type_eightteen;
    private TextView mPropert_type_elaven;
    private TextView mPropert_type_fifteen;
    private TextView mPropert_type_five;
    private TextView mPropert_type_four;
    private TextView mPropert_type_fourteen;
    private TextView mPropert_type_nine;
    private TextView mPropert_type_nineteen;
    private TextView mPropert_type_one;
    private TextView mPropert_type_seven;
    private TextView mPropert_type_seventeen;
    private TextView mPropert_type_six;
    private TextView mPropert_type_sixteen;
    private TextView mPropert_type_ten;
    private TextView mPropert_type_thirteen;
    private TextView mPropert_type_three;
    private TextView mPropert_type_twelve;
    private TextView mPropert_type_twenty;
    private TextView mPropert_type_twenty_five;
    private TextView mPropert_type_twenty_four;
    private TextView mPropert_type_twenty_one;
    private TextView mPropert_type_twenty_six;
    private TextView mPropert_type_twenty_three;
    private TextView mPropert_type_twenty_two;
    private TextView mPropert_type_two;

    private TextView xtxtvwLbl_furniture;
    private TextView xtxtvwTitle_propert_type;
    private TextView xtxtvwarea_text;
    private TextView xtxtvwll_bedroom_title;
    private TextView xtxtvwll_commercial;
    private TextView xtxtvwll_furnish;
    private TextView xtxtvwll_lease;
    private TextView xtxtvwll_resedintial;
    private TextView xtxtvwll_sale;
    private TextView xtxtvwll_semifurnish;
    private TextView xtxtvwll_unfurnish;
    private TextView xtxtvwprice_text;

    // Selection state of the property type tiles
    private boolean mChk_pl_one = false;
    private boolean mChk_pl_two = false;
    private boolean mChk_pl_three = false;
    private boolean mChk_pl_four = false;
    private boolean mChk_pl_five = false;
    private boolean mChk_pl_six = false;
    private boolean mChk_pl_seven = false;
    private boolean mChk_pl_eight = false;
    private boolean mChk_pl_nine = false;
    private boolean mChk_pl_ten = false;
    private boolean mChk_pl_elaven = false;
    private boolean mChk_pl_twelve = false;
    private boolean mChk_pl_thirteen = false;
    private boolean mChk_pl_fourteen = false;
    private boolean mChk_pl_fifteen = false;
    private boolean mChk_pl_sixteen = false;
    private boolean mChk_pl_seventeen = false;
    private boolean mChk_pl_eightteen = false;
    private boolean mChk_pl_nineteen = false;
    private boolean mChk_pl_twenty = false;
    private boolean mChk_pl_twenty_one = false;
    private boolean mChk_pl_twenty_two = false;
    private boolean mChk_pl_twenty_three = false;
    private boolean mChk_pl_twenty_four = false;
    private boolean mChk_pl_twenty_five = false;
    private boolean mChk_pl_twenty_six = false;
    private HashSet hs = new HashSet<>();
    private ArrayList<Boolean> alBooleanArray = new ArrayList<>();
    /**
     * Furnishing tile states; furnishCheckUncheck returns the new state, which onClick stores back
     * here.
     */
    private boolean mChk_furnish = false;
    private boolean mChk_unfurnish = false;
    private boolean mChk_semifurnish = false;
    /**
     * Sub types currently chosen. It drives both the visibility rules in
     * setVisibilityOfControlsFromOnlick and the bedroom check on Next.
     */
    private List<String> propertySubTypeList = new ArrayList<>();
    /**
     * Furnishing names currently chosen, joined with commas into the enquiry's furniture field.
     */
    private List<String> furnishList = new ArrayList<>();
    /**
     * Bedroom counts as plain numbers, "0" for RK, rebuilt from the chips on Next before being
     * turned into tokens.
     */
    private List<String> bedroomList = new ArrayList<>();
    private List<String> statusList = new ArrayList<>();
    /**
     * Bedroom values indexed by position in bedRoomList; "0" is the RK value.
     */
    private String[] bedroom_type = {"1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "0"};
    /**
     * Status names indexed by position in statusListAddremove.
     */
    private String[] status_array = {"Active", "InActive", "Won", "Dead", "Not Specified"};
    /**
     * Set to false whenever the bedroom or door facing label is tapped.
     */
    private boolean clear = false;

    /**
     * Public no-argument constructor that the framework needs to recreate a fragment; an instance
     * made this way has no enquiry or listeners until something else supplies them.
     */
    public CreateEnguiryStepOneFragment() {

    }

    /**
     * Both branches store the same enquiry, listener and next-action references; the stored edit
     * flag is what later makes onCreateView restore values instead of applying defaults.
     */
    @SuppressLint("ValidFragment")
    CreateEnguiryStepOneFragment(Enquiry mEnquirydata, EnquiryObjectListener callback, boolean enquiryEditAddstatus, NextActionStepOne mNextActionStepOne) {
        this.enquiryEditAddstatus = enquiryEditAddstatus;
        if (!enquiryEditAddstatus) {
            this.mEnquirydata = mEnquirydata;
            mEnquiryObjectListener = callback;
            this.mNextActionStepOne = mNextActionStepOne;
        } else {
            /*  this is for Edit*/
            this.mEnquirydata = mEnquirydata;
            mEnquiryObjectListener = callback;
            this.mNextActionStepOne = mNextActionStepOne;
        }
    }

    /**
     * Called by the sub type adapter after a tap. The selection is rebuilt from scratch from
     * mModelList rather than toggled one entry at a time, so the stored list always matches the
     * adapter's flags.
     */
    @Override
    public void onItemClickEnquiry(View view, int position, ArrayList proptype) {



        propertySubTypeList.clear(); // cleare everytime to avoid multuple values ,as all selections are stored here

        // Selected entries are collected in list order, and propertySubTypenew ends up holding the
        // text of the last selected entry.
        for (int i = 0; i < mModelList.size(); i++) {
            if (mModelList.get(i).isSelected()) {
                propertySubTypenew = mModelList.get(i).getText();
                propertySubTypeList.add(propertySubTypenew);
            }
        }

        // Here we are making the string to put in Property child  Sub Type, as #type#,#type#
        mPropertyChildType="";
        for (int n = 0; n < propertySubTypeList.size(); n++) {
            mPropertyChildType += "#" + propertySubTypeList.get(n) + "#";
            // The comma goes only between tokens: one selection gives "#Shop#", two give
            // "#Shop#,#Office#" and none leaves the empty string.
            if (n != propertySubTypeList.size() - 1) {
                mPropertyChildType += ",";
            }
        }


        // Bedroom controls are shown here only when "Commercial Building" is among the sub types;
        // the visibility pass called just after may show them again for residential selections.
        if(propertySubTypeList.contains("Commercial Building")){
            mBedRoomTitleLayout.setVisibility(View.VISIBLE);
            bedRoomroot.setVisibility(View.VISIBLE);
        } else {
            mBedRoomTitleLayout.setVisibility(View.GONE);
            bedRoomroot.setVisibility(View.GONE);
        }

        // The enquiry gets the new token string before the visibility pass, which may clear range
        // values in the same enquiry.
        mEnquirydata.setPropertyChildType(mPropertyChildType);
        setVisibilityOfControlsFromOnlick();
    }

    /**
     * Only the superclass runs here; all view work waits for onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds the screen. The layout must be inflated first because initialiseViews and every later
     * lookup search inside view, and initialiseViews relies on mActivity and mLocation set in
     * onAttach.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.createenquiry_step_one, container, false);
        Utils.hideSoftKeyboard(getActivity());
        initialiseViews();
        // Starts a background read of the City table; the city adapter is replaced once that
        // finishes, so the drop-down may be empty for the first moments.
        getCity();
        mResidential = true;
        // Starts the remote residential sub type fetch; the sub type list appears only when its
        // callback runs, and only when the device is online.
        fetchPropertiesFromRemote();

        if (enquiryEditAddstatus) {// Edit
            // Edit mode relies on initialiseViews having created the adapters, spinners and chip
            // lists that updateEnquiryValues fills.
            updateEnquiryValues();
        } else { //FOR CREATING THE ENQUIRY
            mNoSubType.setVisibility(View.GONE);
            // set transaction type as Sale, then pick the property type the user may create
            mSaleLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mLeaseLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            // Sets the transaction type to Outright and derives cost values from the still empty
            // price boxes, which gives 0.0 for both ends and resets both price units to position
            // 2.
            setSaleTransactionType();

            xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.white));
            xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.black));
            // Permission flags from the container decide the starting type: residential when it is
            // allowed, alone or with commercial; commercial when only that is allowed; and with
            // neither the user is told and the host activity is closed.
            if (EnquiryContarinerFragment.isCreateResidentialEnq && EnquiryContarinerFragment.isCreateCommercialEnq) {
                setResidentialPropertyType();
            } else if (EnquiryContarinerFragment.isCreateResidentialEnq) {
                setResidentialPropertyType();
            } else if (EnquiryContarinerFragment.isCreateCommercialEnq) {
                setCommercialPropertyType();
            } else {
                Utils.showToast(getActivity(), "You dont have permission to create Enquiry.");
                getActivity().finish();
            }
        }
        // Logs a screen view under SCREEN_NAME.
        Utils.FirebaseAnalytics(SCREEN_NAME, getActivity());
        return view;
    }

    /**
     * Lets the host receive the enquiry and the step number; initialiseViews calls it once when an
     * enquiry is present.
     */
    interface EnquiryObjectListener{
        void enquiryDataListener(Enquiry mEnquirydata,int currentStep);
    }

    /**
     * Called by the Next button after the bedroom check passes and the chip selections have been
     * written into the enquiry.
     */
    interface NextActionStepOne{
        void nextClicked();
    }



    /**
     * Query text for the remote list-of-values: residential sub types, that is type PROP_SUB_TYPE
     * under parent PROP_TYPE "Residential", skipping empty or null display values, ordered by
     * sequence number.
     */
    private String formQuery() {
        StringBuilder query = new StringBuilder();
        query.append("select e.dispVal as dispVal, e.val as val from VLstOfVal as e");
        query.append(" where e.type='PROP_SUB_TYPE' and e.parent.type='PROP_TYPE' and e.parent.val='Residential' and e.dispVal != '' and e.dispVal is not null order by e.sequenceNumber asc");
        return query.toString();
    }

    /**
     * Same query for sub types under the "Commercial" parent.
     */
    private String formQuerycomm() {
        StringBuilder query = new StringBuilder();
        query.append("select e.dispVal as dispVal, e.val as val from VLstOfVal as e");
        query.append(" where e.type='PROP_SUB_TYPE' and e.parent.type='PROP_TYPE' and e.parent.val='Commercial' and e.dispVal != '' and e.dispVal is not null order by e.sequenceNumber asc");
        return query.toString();
    }

    /**
     * Fetches commercial sub types when online; offline nothing is requested and the list keeps
     * whatever adapter it had. The error callback does nothing, so a failed request also leaves
     * the list unchanged.
     */
    private void fetchPropertiesFromRemoteCommer() {

        if (NetworkStatus.getInstance(getContext()).isOnline()) {
            IDao<ListOfValue> areaDao = new RemoteDao<>(ListOfValue.class, (RRCApplication) getContext().getApplicationContext());

            String query = formQuerycomm();
            Parameters params = new Parameters(query, "listOfValue", "", "", "", "", "", "");
            areaDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    // The response is cast to a list of ListOfValue; _populateInternal rebuilds
                    // the sub type list from it.
                    List<ListOfValue> properties = (List<ListOfValue>) response;
                    Log.i("properties", String.valueOf(properties));
                    _populateInternal(properties);
                }

                @Override
                public void error(Throwable response) {
                }
            });
        }
    }

    /**
     * Residential counterpart of fetchPropertiesFromRemoteCommer, with the same online check and
     * silent error handling.
     */
    private void fetchPropertiesFromRemote() {

        if (NetworkStatus.getInstance(getContext()).isOnline()) {
            IDao<ListOfValue> areaDao = new RemoteDao<>(ListOfValue.class, (RRCApplication) getContext().getApplicationContext());

            String query = formQuery();
            Parameters params = new Parameters(query, "listOfValue", "", "", "", "", "", "");
            areaDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    List<ListOfValue> properties = (List<ListOfValue>) response;
                    Log.i("properties", String.valueOf(properties));
                    _populateInternal(properties);
                }

                @Override
                public void error(Throwable response) {

                }
            });
        }
    }

    /**
     * Turns fetched sub types into the RecyclerView. The block locks on the PropertyPost_StepOne
     * class object, so two responses arriving together rebuild sb1 one after the other, and any
     * other code locking that class object waits as well.
     */
    private void _populateInternal(List<ListOfValue> properties) {
        synchronized (PropertyPost_StepOne.class) {
            if (properties != null) {
                if (properties.size() == 0) {

                }
                // Builds "A,B,C," with a trailing comma; String.split later drops the trailing
                // empty piece, so three values give three items. When properties is null, sb1
                // keeps the content of the previous fetch.
                sb1 = new StringBuilder();
                for (ListOfValue property : properties) {
                    String disp = property.getDisplayValue();
                    sb1.append(disp.toString());
                    sb1.append(",");
                }

            }

            // A fresh adapter replaces the previous one each time, so the selection shown comes
            // entirely from getListData and the enquiry's stored child type.
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.proplist);

            if (mEnquirydata != null) {

                adapterproptype = new EnquiryRecyclerViewAdapter(getListData(), mEnquirydata.getPropertyChildType());
            } else {
                adapterproptype = new EnquiryRecyclerViewAdapter(getListData());
            }

            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

            recyclerView.setLayoutManager(horizontalLayoutManager);
            // Taps on sub types come back to onItemClickEnquiry through this fragment.
            adapterproptype.setClickListener(this);
            recyclerView.setAdapter(adapterproptype);

        }

    }



    // Selected sub-types are stored as "#type#" tokens joined by commas.
    private List<IsSelectionClass> getListData() {
        // Builds the selectable sub type list from sb1. With a stored child type, a name is
        // selected when its "#name#" token occurs in the stored string, so "Office" matches only
        // "#Office#" and not "#Office in IT Park / SEZ#". Without one, only "Flat / Apartment" or
        // "CENTRAL KITCHEN" start selected, and the child type is rebuilt at once.
        mModelList = new ArrayList<>();

        String proptype = mEnquirydata.getPropertyChildType();
        String proptypearray[] = sb1.toString().split(",");
        int i = 0;
        // An empty stored string means nothing has been chosen yet, so the defaults below apply.
        if (!"".equals(proptype)) {
            for (String s : proptypearray) {
                String prop = "#" + s + "#";
                if (mEnquirydata.getPropertyChildType().contains(prop)) {
                    mModelList.add(new IsSelectionClass(s, true));
                    // Stored selections are appended to propertySubTypeList so the visibility
                    // rules and the bedroom check see them.
                    propertySubTypeList.add(s);
                } else {
                    mModelList.add(new IsSelectionClass(s, false));
                }
                i++;
            }
        } else {
            // No stored selection: pre-select the default sub-types.
            for (String s : proptypearray) {
                if (s.equalsIgnoreCase("Flat / Apartment")) {
                    mModelList.add(new IsSelectionClass(s, true));
                    propertySubTypenew = "";
                    propertySubTypeList.clear();
                    // The rebuild runs over the entries added so far, so at this point only this
                    // default is selected and the child type becomes "#Flat / Apartment#"; the
                    // visibility pass then follows that selection.
                    for (int n = 0; n < mModelList.size(); n++) {
                        if (mModelList.get(n).isSelected()) {
                            propertySubTypenew = mModelList.get(n).getText();
                            propertySubTypeList.add(propertySubTypenew);
                        }
                    }
                    mPropertyChildType = "";
                    for (int n = 0; n < propertySubTypeList.size(); n++) {
                        mPropertyChildType = mPropertyChildType + "#" + propertySubTypeList.get(n) + "#";
                        if (n != propertySubTypeList.size() - 1) {
                            mPropertyChildType = mPropertyChildType + ",";
                        }
                    }
                    mEnquirydata.setPropertyChildType(mPropertyChildType);
                    setVisibilityOfControlsFromOnlick();
                } else if (s.equalsIgnoreCase("CENTRAL KITCHEN")) {
                    mModelList.add(new IsSelectionClass(s, true));
                    propertySubTypenew = "";
                    propertySubTypeList.clear();
                    for (int n = 0; n < mModelList.size(); n++) {
                        if (mModelList.get(n).isSelected()) {
                            propertySubTypenew = mModelList.get(n).getText();
                            propertySubTypeList.add(propertySubTypenew);
                        }
                    }

                    mPropertyChildType = "";
                    for (int n = 0; n < propertySubTypeList.size(); n++) {
                        mPropertyChildType = mPropertyChildType + "#" + propertySubTypeList.get(n) + "#";
                        if (n != propertySubTypeList.size() - 1) {
                            mPropertyChildType = mPropertyChildType + ",";
                        }
                    }
                    mEnquirydata.setPropertyChildType(mPropertyChildType);
                    setVisibilityOfControlsFromOnlick();
                } else {
                    mModelList.add(new IsSelectionClass(s, false));
                }
                i++;
            }
        }

        return mModelList;
    }






    /**
     * Sets up the door facing chip picker. Values come from the "DIRECTION" list-of-values via
     * Utils, suggestions appear after two typed characters, and a tap on the chip area or the
     * label opens the full drop-down without typing.
     */
    public void setDoorFacingPredicativeFilter() {
        txtvwDoorFacing = (TextView) view.findViewById(R.id.txtvwDoorFacing);
        autoCompleteTxt_DoorFacing = (MultiAutoCompleteTextView) view.findViewById(R.id.autoCompleteTxt_DoorFacing);
        arr_DoorFace_SelectedIndex = new ArrayList<>();
        predicate_door_facing = (PredicateLayout) view.findViewById(R.id.predicate_door_facing);


        predicate_door_facing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxt_DoorFacing.showDropDown();
            }
        });

        txtvwDoorFacing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear = false;
                autoCompleteTxt_DoorFacing.showDropDown();

            }
        });


        // Chip selections are stored as positions in this list, so the list must not change while
        // selections exist.
        arrDoorFacingValues = (ArrayList<String>) Utils.getSourceChannelFromLov(mActivity, "DIRECTION", false);
        adapter_DoorFace = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, arrDoorFacingValues);
        adapter_DoorFace.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        autoCompleteTxt_DoorFacing.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        autoCompleteTxt_DoorFacing.setThreshold(2);
        autoCompleteTxt_DoorFacing.setAdapter(adapter_DoorFace);
        // position counts within the filtered drop-down, not the full list, so the item's text is
        // looked up in arrDoorFacingValues to get a stable index.
        autoCompleteTxt_DoorFacing.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                        arr_DoorFace_SelectedIndex.add(arrDoorFacingValues.indexOf(adapter_DoorFace.getItem(position)));

                        // Drop duplicates while keeping insertion order
                        int iSize = arr_DoorFace_SelectedIndex.size();
                        LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
                        hashSet.addAll(arr_DoorFace_SelectedIndex);
                        arr_DoorFace_SelectedIndex.clear();
                        arr_DoorFace_SelectedIndex.addAll(hashSet);
                        int iAfterSize = arr_DoorFace_SelectedIndex.size();
                        // For example, with [2, 5] selected, picking index 5 again gives [2, 5,
                        // 5]; the set keeps [2, 5], the size drops from 3 to 2 and the user is
                        // told the item is already there.
                        if (iAfterSize < iSize) {
                            Toast.makeText(getActivity(), "Item already present.", Toast.LENGTH_SHORT).show();
                        }

                        addDoorFaceInLayout(arr_DoorFace_SelectedIndex);

                    }
                }
        );


    }

    /**
     * Redraws all door facing chips. The indexes are sorted in place first, so the caller's list
     * and the chips share one order, for example [5, 2] becomes [2, 5]; the label shows only when
     * nothing is selected.
     */
    public void addDoorFaceInLayout(ArrayList<Integer> arrElements) {
        Integer[] arrElementsIntegers = new Integer[arrElements.size()];
        arrElementsIntegers = arrElements.toArray(arrElementsIntegers);
        Arrays.sort(arrElementsIntegers);
        arrElements.clear();
        for (int i = 0; i < arrElementsIntegers.length; i++) {
            arrElements.add(arrElementsIntegers[i]);
        }
        txtvwDoorFacing.setVisibility(View.GONE);
        predicate_door_facing.removeAllViews();

        if (arrElements.size() == 0) {
            txtvwDoorFacing.setVisibility(View.VISIBLE);
        }

        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            View vw = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.autocomplete_new, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + arrDoorFacingValues.get(arrElements.get(iCount)));


            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The chip's position is kept in its content description for removal
            mClearLocatyionTextView.setContentDescription("" + iCount);

            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored text is the chip's position in the sorted list, and remove(int)
                    // drops the entry at that position rather than a matching value; since every
                    // call passes arr_DoorFace_SelectedIndex, chip and list positions line up.
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_DoorFace_SelectedIndex.remove(index);
                    addDoorFaceInLayout(arr_DoorFace_SelectedIndex);

                }
            });
            predicate_door_facing.addView(vw);
        }
    }

    /**
     * Bedroom counterpart of the door facing picker, using the Bedroom string array; the label is
     * made visible at setup.
     */
    public void setBedroomPredicativeFilter() {
        mTxtvwAssignedToLabel_Bedroom = (TextView) view.findViewById(R.id.txtvwbedroomsToLabe);
        mTxtvwAssignedToLabel_Bedroom.setVisibility(View.VISIBLE);
        multiAutoCompleteTxt_Bedroom = (MultiAutoCompleteTextView) view.findViewById(R.id.autoCompleteTxt_bedrooms);
        arr_Bedroom_SelectedIndex = new ArrayList<>();
        mPredicateLayout_Bedroom = (PredicateLayout) view.findViewById(R.id.predicate_bedrooms);

        mPredicateLayout_Bedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_Bedroom.showDropDown();
            }
        });

        mTxtvwAssignedToLabel_Bedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear = false;
                multiAutoCompleteTxt_Bedroom.showDropDown();

            }
        });

        // On Next, entries containing "RK" are stored as 0 and others have "BHK" stripped, and
        // updateEnquiryValues looks up "1 RK" and "n BHK", so entries are expected in those forms.
        bedroom_ArrayList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.Bedroom)));
        adapter_Bedroom = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, bedroom_ArrayList);
        adapter_Bedroom.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxt_Bedroom.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxt_Bedroom.setThreshold(2);
        multiAutoCompleteTxt_Bedroom.setAdapter(adapter_Bedroom);
        multiAutoCompleteTxt_Bedroom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        multiAutoCompleteTxt_Bedroom.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                        // As with door facing, the filtered position is mapped back to
                        // bedroom_ArrayList through the item's text, and repeats are removed with
                        // a LinkedHashSet.
                        arr_Bedroom_SelectedIndex.add(bedroom_ArrayList.indexOf(adapter_Bedroom.getItem(position)));

                        // Drop duplicates while keeping insertion order
                        int iSize = arr_Bedroom_SelectedIndex.size();
                        LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
                        hashSet.addAll(arr_Bedroom_SelectedIndex);
                        arr_Bedroom_SelectedIndex.clear();
                        arr_Bedroom_SelectedIndex.addAll(hashSet);
                        int iAfterSize = arr_Bedroom_SelectedIndex.size();
                        if (iAfterSize < iSize) {
                            Toast.makeText(getActivity(), "Item already present.", Toast.LENGTH_SHORT).show();
                        }

                        addBedroomInLayout(arr_Bedroom_SelectedIndex);

                    }
                }
        );


        multiAutoCompleteTxt_Bedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Same redraw as addDoorFaceInLayout: sort in place, rebuild every chip, show the label only
     * when the list is empty; a chip's close tap removes by position and redraws.
     */
    private void addBedroomInLayout(ArrayList<Integer> arrElements) {
        Integer[] arrElementsIntegers = new Integer[arrElements.size()];
        arrElementsIntegers = arrElements.toArray(arrElementsIntegers);
        Arrays.sort(arrElementsIntegers);
        arrElements.clear();
        for (int i = 0; i < arrElementsIntegers.length; i++) {
            arrElements.add(arrElementsIntegers[i]);
        }
        mTxtvwAssignedToLabel_Bedroom.setVisibility(View.GONE);
        mPredicateLayout_Bedroom.removeAllViews();

        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Bedroom.setVisibility(View.VISIBLE);
        }


        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            View vw = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.autocomplete_new, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + bedroom_ArrayList.get(arrElements.get(iCount)));


            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The chip's position is kept in its content description for removal
            mClearLocatyionTextView.setContentDescription("" + iCount);

            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_Bedroom_SelectedIndex.remove(index);
                    addBedroomInLayout(arr_Bedroom_SelectedIndex);

                }
            });

            mPredicateLayout_Bedroom.addView(vw);
        }
    }





    /**
     * Restores a stored enquiry into the controls while editing. It runs after initialiseViews so
     * adapters, chip lists and spinners exist; many text and spinner changes here fire the usual
     * listeners, which write the values back into the enquiry in their own form.
     */
    void updateEnquiryValues()
    {

        if (mEnquirydata.getPropertyType() != null) {
            if (mEnquirydata.getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_residenial))) {
                mNoSubType.setVisibility(View.GONE);
                if (Utils.isNotEmpty(mEnquirydata.getNoOfBedroom()))
                {
                    // For "#2#,#0#" the tokens become "2" and "0"; "2" is looked up as "2 BHK" and
                    // "0" as "1 RK", and values missing from the list give -1 and are skipped. The
                    // chips are redrawn after each hit.
                    mBedSeleted = mEnquirydata.getNoOfBedroom();
                    String[] strBedRms = mBedSeleted.split(",");
                    for (int i = 0; i < strBedRms.length; i++) {
                        strBedRms[i] = strBedRms[i].replaceAll("#", "");
                        int index = -1;
                        // A bedroom count of 0 stands for a 1 RK unit
                        if (strBedRms[i].equalsIgnoreCase("0")) {
                            index = bedroom_ArrayList.indexOf("1 RK");
                        } else if (strBedRms.length > 0) {
                            index = bedroom_ArrayList.indexOf(strBedRms[i] + " BHK");
                        }
                        if (Utils.isNotEmpty((Integer) index) && index >= 0) {
                            arr_Bedroom_SelectedIndex.add(index);
                            addBedroomInLayout(arr_Bedroom_SelectedIndex);
                        }
                    }
                }

                // This also restarts the residential sub type fetch, whose adapter marks the
                // stored child types as selected.
                setResidentialPropertyType();
            } else {
                mNoSubType.setVisibility(View.GONE);
                setCommercialPropertyType();
            }
        }

        // Door facing names are looked up directly in the direction list; names not found are
        // dropped, and the chips are drawn once after every token has been processed.
        if (Utils.isNotEmpty(mEnquirydata.getDoorFacingDirection()))
        {
            mDoorFaceSeleted = mEnquirydata.getDoorFacingDirection();
            String[] strBedRms = mDoorFaceSeleted.split(",");
            for (int i = 0; i < strBedRms.length; i++) {
                strBedRms[i] = strBedRms[i].replaceAll("#", "");

                int index = arrDoorFacingValues.indexOf(strBedRms[i]);
                if (index!=-1)
                {
                    arr_DoorFace_SelectedIndex.add(index);
                }
            }
            if (Utils.isNotEmpty(arr_DoorFace_SelectedIndex))
            {
                addDoorFaceInLayout(arr_DoorFace_SelectedIndex);
            }
        }

        // Each comma-separated name that matches a furnishing string marks that tile and its flag;
        // furnishList keeps the same names, so later toggles add to or remove from this restored
        // list.
        if (Utils.isNotEmpty(mEnquirydata.getFurniture())) {
            furnishList = new ArrayList<String>(Arrays.asList(mEnquirydata.getFurniture().split(",")));
            for (String s : furnishList) {
                if (s.equalsIgnoreCase(getString(R.string.filter_chk_furnish))) {
                    mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
                    xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_furnish = true;
                } else if (s.equalsIgnoreCase(getString(R.string.filter_chk_unfurnish))) {
                    mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
                    xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_unfurnish = true;
                } else if (s.equalsIgnoreCase(getString(R.string.filter_chk_semifurnish))) {
                    mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
                    xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_semifurnish = true;
                }
            }
        }

            // Every area spinner is set to the stored unit text through adapterSize.getPosition;
            // the carpet spinners use the total area unit and the plot spinners use the plot unit.
            if (enquiryEditAddstatus) {
                mAreaMaxSpinner.setSelection(adapterSize.getPosition(mEnquirydata.getAbrNta()));
                mAreaMinSpinner.setSelection(adapterSize.getPosition(mEnquirydata.getAbrNta()));
                mCarpetAreaMaxSpinner.setSelection(adapterSize.getPosition(mEnquirydata.getAbrNta()));
                mCarpetAreaMinSpinner.setSelection(adapterSize.getPosition(mEnquirydata.getAbrNta()));
                mPlotAreaMaxSpinner.setSelection(adapterSize.getPosition(mEnquirydata.getPlotAbrNta()));
                mPlotAreaMinSpinner.setSelection(adapterSize.getPosition(mEnquirydata.getPlotAbrNta()));

                // Outright shows the cost fields, anything else the rent fields. The formatted
                // amount is split on spaces: the first part goes into the box and the second picks
                // the first Price_array unit that starts with it, so a result like "2.5 X" shows
                // "2.5" and selects the first unit beginning with "X"; a result without a second
                // part selects position 0.
                if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")) {

                    String strCost =Utils.getShortMoneyFormat(mEnquirydata.getCostUpside().doubleValue());
                    String [] strPrice=strCost.split(" ");
                    if(strPrice.length>0) {
                        // Setting the text first stores an amount computed with the spinner's
                        // current unit; the selection made just after recomputes it with the
                        // restored unit once the spinner listener runs.
                        mPriceMaxTextView.setText("" + strPrice[0]);
                        int position = 0;
                        if (strPrice.length == 1) {
                            position = 0;
                        } else {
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
                    String strCostMin =Utils.getShortMoneyFormat(mEnquirydata.getCostDownside().doubleValue());
                    String [] strPriceMin=strCostMin.split(" ");
                    if(strPrice.length>0) {
                        mPriceMinTextView.setText("" + strPriceMin[0]);
                        int position = 0;
                        if (strPriceMin.length == 1) {
                            position = 0;
                        } else {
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
                } else {
                    String strCost =Utils.getShortMoneyFormat(mEnquirydata.getRentUpside().doubleValue());
                    String [] strPrice=strCost.split(" ");
                    if(strPrice.length>0) {
                        mPriceMaxTextView.setText("" + strPrice[0]);
                        int position=0;
                        if (strPrice.length == 1) {
                            position = 0;
                        } else {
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
                    String strCostMin =Utils.getShortMoneyFormat(mEnquirydata.getRentDownside().doubleValue());
                    String [] strPriceMin=strCostMin.split(" ");
                    if(strPrice.length>0) {
                        mPriceMinTextView.setText("" + strPriceMin[0]);
                        int position = 0;
                        if (strPriceMin.length == 1) {
                            position = 0;
                        } else {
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
            }

        Double max_value, min_value;
        // Restores the Sale or Lease tile; both setters also recompute the cost or rent values
        // from the price boxes just filled.
        if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")) {
            setSaleTransactionType();
            max_value = 0.0;
            min_value = 0.0;
            if (mEnquirydata.getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_residenial))) {
                min_value = 27d;
                max_value = 130d;
            } else {
                min_value = 15d;
                max_value = 150d;
            }
        } else {
            setLeaseTransactionType();
            max_value = 0.0;
            min_value = 0.0;
            if (mEnquirydata.getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_residenial))) {
                min_value = 2d;
                max_value = 200d;
                min_value = 10d;
                max_value = 175d;
            } else {
                min_value = 20d;
                max_value = 200d;
                min_value = 30d;
                max_value = 150d;
            }
        }

        // Both ends must be present before either box is filled. Values are truncated with
        // intValue, so a stored 1250.75 shows as "1250", and the total area watchers then store
        // 1250.0 back and set the unit to "Sq Ft".
        if (Utils.isNotEmpty(new Double[]{mEnquirydata.getNativeTotalAreaDownside()}) && Utils.isNotEmpty(new Double[]{mEnquirydata.getNativeTotalAreaUpside()}))
        {
            mAreaMinTextView.setText(mEnquirydata.getNativeTotalAreaDownside().intValue() + "");
            mAreaMaxTextView.setText(mEnquirydata.getNativeTotalAreaUpside().intValue() + "");
        }

        if (Utils.isNotEmpty(new Double[]{mEnquirydata.getNativeCarpetAreaDownside()}) && Utils.isNotEmpty(new Double[]{mEnquirydata.getNativeCarpetAreaUpside()}))
        {
            mCarpetAreaMinTextView.setText(mEnquirydata.getNativeCarpetAreaDownside().intValue() + "");
            mCarpetAreaMaxTextView.setText(mEnquirydata.getNativeCarpetAreaUpside().intValue() + "");
        }
        if (Utils.isNotEmpty(new Double[]{mEnquirydata.getNativePlotAreaDownside()}) && Utils.isNotEmpty(new Double[]{mEnquirydata.getNativePlotAreaUpside()})) {
            mPlotAreaMinTextView.setText(mEnquirydata.getNativePlotAreaDownside().intValue() + "");
            mPlotAreaMaxTextView.setText(mEnquirydata.getNativePlotAreaUpside().intValue() + "");
        }

        //Location
        mAreamSeleted = mEnquirydata.getConsolidatedAreas();
        // Stored area ids are looked up in the local Area table so the area search opens with them
        // already checked.
        if (Utils.isNotEmpty(mAreamSeleted))
        {
            mClearLocatyionTextView.setVisibility(View.VISIBLE);
            selectedListMainArea=getSelectedAreaObjects(mEnquirydata.getAreaIdAsList());
            autoCompleteTxtvwArea.setText(mAreamSeleted + "");
        }

        //City
        if (mEnquirydata.getCity() != null && mEnquirydata.getCity().length() > 0) {
            // Only the city name is stored, so its id is found by name in the City table for later
            // area searches.
            autoCompleteTxtvwCity.setText(mEnquirydata.getCity() + "");
            mClearCityTextView.setVisibility(View.VISIBLE);
            CityID_Sel=getCityIDfromCityName(mEnquirydata.getCity());
        }

        //Locality
        mlocationSeleted = mEnquirydata.getConsolidatedLocalities();
        // Localities are read from the local table by id and marked selected for the locality
        // search.
        if (Utils.isNotEmpty(mlocationSeleted))
        {
            mClearLocalityTextView.setVisibility(View.VISIBLE);
            getLocalities(mEnquirydata.getLocalityIdAsList());
            mLocalityAutoCompleteTextView.setText(mlocationSeleted + "");
        }

        //BedRooms
        if (Utils.isNotEmpty(mEnquirydata.getNoOfBedroom())) {
            // Stored bedroom tokens are appended to bedroomList with their '#' signs removed.
            mBedSeleted = mEnquirydata.getNoOfBedroom();

                String[] strBedRms = mBedSeleted.split(",");
                for (int i = 0; i < strBedRms.length; i++) {
                    strBedRms[i] = strBedRms[i].replaceAll("#", "");

                    bedroomList.add(strBedRms[i]);
                }
        }

        //Project
        if(Utils.isNotEmpty(mEnquirydata.getPreferredProject())) {
            // The project names arrive asynchronously; the chips and the preferred project fields
            // are set in that callback.
            getProjectNameFromRowID(mEnquirydata.getPreferredProject());
        }

        //PG
        String[] arrChildType = mEnquirydata.getPropertyChildType().replace("#", "").split(",");
        // The child type has its '#' signs removed and is split on commas; PG settings are
        // restored only when one sub type equals the PG string and the transaction is Lease.
        boolean PG_selected=false;
        for(int i=0;i<arrChildType.length;i++)
        {
            if(arrChildType[i].equalsIgnoreCase(getString(R.string.filter_chk_pg)))
            {
                PG_selected=true;
                break;
            }
        }
        if (PG_selected && mEnquirydata.getPropertyTxnType().equals("Lease")) {
            pg_ForSpinner.setSelection(adapterPG_For.getPosition(mEnquirydata.getPgFor()));
            pg_OccupancyTypeSpinner.setSelection(adapterPG_OccupancyType.getPosition(mEnquirydata.getPgOccupancyType()));

            // The sharing count is restored only when the occupancy spinner now shows the sharing
            // option; otherwise its row is hidden.
            if (pg_OccupancyTypeSpinner.getSelectedItem() != null && pg_OccupancyTypeSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.pg_occupancy_type_sharing))) {

                    iPgSharingCount = mEnquirydata.getPgSharingCount();
                    txtvwIncreDecreValuePG_SharingCnt.setText(iPgSharingCount + "");

            } else {
                linlay_PG_SharingCount.setVisibility(View.GONE);
            }
        }

        // A final visibility pass matching the restored type and sub types.
        if (mResidential) {
            setVisibilityOfControlsFromOnlick();
        }else {

            setVisibilityForComercial();
        }
    }
    /**
     * Visibility rules for a commercial selection: a single "Industrial Land" or "Commercial Land"
     * shows only the plot range; an empty selection shows total and carpet ranges without
     * furniture; any other selection shows furniture and adds the plot range when any land type is
     * included.
     */
    private void setVisibilityForComercial() {

        if(propertySubTypeList!=null) {

            if ((propertySubTypeList.size() == 1 && propertySubTypeList.contains("Industrial Land")) || (propertySubTypeList.size() == 1 && propertySubTypeList.contains("Commercial Land"))) {


                mBedRoomTitleLayout.setVisibility(View.GONE);
                bedRoomroot.setVisibility(View.GONE);
                llAreaRangeTextLabel.setVisibility(View.GONE);
                llAreaRangeComplete.setVisibility(View.GONE);
                llCarpetAreaRangeTextLabel.setVisibility(View.GONE);
                llCarpetAreaRangeComplete.setVisibility(View.GONE);
                llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llPlotAreaRangeComplete.setVisibility(View.VISIBLE);
                mFurnitureTitleLinearLayout.setVisibility(View.GONE);
                mFurnitureTypeContainer.setVisibility(View.GONE);
                mFurnishLinearLayout.setVisibility(View.GONE);
                mSemiFurnishLinearLayout.setVisibility(View.GONE);
                mUnFurnishLinearLayout.setVisibility(View.GONE);
            }
            else if (propertySubTypeList.size()==0)
            {
                mBedRoomTitleLayout.setVisibility(View.GONE);
                bedRoomroot.setVisibility(View.GONE);
                llAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llAreaRangeComplete.setVisibility(View.VISIBLE);
                llCarpetAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llCarpetAreaRangeComplete.setVisibility(View.VISIBLE);
                llPlotAreaRangeTextLabel.setVisibility(View.GONE);
                llPlotAreaRangeComplete.setVisibility(View.GONE);
                mFurnitureTitleLinearLayout.setVisibility(View.GONE);
                mFurnitureTypeContainer.setVisibility(View.GONE);
                mFurnishLinearLayout.setVisibility(View.GONE);
                mSemiFurnishLinearLayout.setVisibility(View.GONE);
                mUnFurnishLinearLayout.setVisibility(View.GONE);
            }
            else {

                if (propertySubTypeList.contains("Land / Plot") || propertySubTypeList.contains("NA Land / Plot") || propertySubTypeList.contains("Industrial Land") || propertySubTypeList.contains("Commercial Land")) {
                    llAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llAreaRangeComplete.setVisibility(View.VISIBLE);
                    llCarpetAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llCarpetAreaRangeComplete.setVisibility(View.VISIBLE);
                    llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llPlotAreaRangeComplete.setVisibility(View.VISIBLE);
                } else {
                    llPlotAreaRangeTextLabel.setVisibility(View.GONE);
                    llPlotAreaRangeComplete.setVisibility(View.GONE);
                }


                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            }
        }


    }



    /**
     * Residential counterpart of setVisibilityForComercial; it also treats "Land / Plot" and "NA
     * Land / Plot" as land and shows bedrooms for a non-empty selection unless the type is
     * commercial.
     */
    private void setVisibilityFromEditForRes() {
        if (propertySubTypeList != null) {
            if ((propertySubTypeList.size() == 1 && propertySubTypeList.contains("Land / Plot"))
                    || (propertySubTypeList.size() == 1 && propertySubTypeList.contains("NA Land / Plot"))
                    || (propertySubTypeList.size() == 1 && propertySubTypeList.contains("Industrial Land"))
                    || (propertySubTypeList.size() == 1 && propertySubTypeList.contains("Commercial Land"))) {
                mBedRoomTitleLayout.setVisibility(View.GONE);
                bedRoomroot.setVisibility(View.GONE);
                llAreaRangeTextLabel.setVisibility(View.GONE);
                llAreaRangeComplete.setVisibility(View.GONE);
                llCarpetAreaRangeTextLabel.setVisibility(View.GONE);
                llCarpetAreaRangeComplete.setVisibility(View.GONE);
                llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llPlotAreaRangeComplete.setVisibility(View.VISIBLE);
                mFurnitureTitleLinearLayout.setVisibility(View.GONE);
                mFurnitureTypeContainer.setVisibility(View.GONE);
                mFurnishLinearLayout.setVisibility(View.GONE);
                mSemiFurnishLinearLayout.setVisibility(View.GONE);
                mUnFurnishLinearLayout.setVisibility(View.GONE);
            } else if (propertySubTypeList.size() == 0) {
                mBedRoomTitleLayout.setVisibility(View.GONE);
                bedRoomroot.setVisibility(View.GONE);
                llAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llAreaRangeComplete.setVisibility(View.VISIBLE);
                llCarpetAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llCarpetAreaRangeComplete.setVisibility(View.VISIBLE);
                llPlotAreaRangeTextLabel.setVisibility(View.GONE);
                llPlotAreaRangeComplete.setVisibility(View.GONE);
                mFurnitureTitleLinearLayout.setVisibility(View.GONE);
                mFurnitureTypeContainer.setVisibility(View.GONE);
                mFurnishLinearLayout.setVisibility(View.GONE);
                mSemiFurnishLinearLayout.setVisibility(View.GONE);
                mUnFurnishLinearLayout.setVisibility(View.GONE);
            } else {
                if (!mCommercial) {
                    mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                    bedRoomroot.setVisibility(View.VISIBLE);
                }

                if (propertySubTypeList.contains("Land / Plot")
                        || propertySubTypeList.contains("NA Land / Plot")
                        || propertySubTypeList.contains("Industrial Land")
                        || propertySubTypeList.contains("Commercial Land")) {
                    llAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llAreaRangeComplete.setVisibility(View.VISIBLE);
                    llCarpetAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llCarpetAreaRangeComplete.setVisibility(View.VISIBLE);
                    llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llPlotAreaRangeComplete.setVisibility(View.VISIBLE);
                } else {
                    llPlotAreaRangeTextLabel.setVisibility(View.GONE);
                    llPlotAreaRangeComplete.setVisibility(View.GONE);
                }
                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reapplies the selected tile style for each stored sub type after the property type is set
     * again; each token is stripped of '#' and matched against the residential or commercial
     * names.
     */
    private void reloadSubtypes() {
        if (mResidential) {
            setResidentialPropertyType();
        } else {
            setCommercialPropertyType();
        }
        mPropertyChildType = mEnquirydata.getPropertyChildType();
        if (mPropertyChildType.length() > 0) {
            String[] strPropertyTypes = mPropertyChildType.split(",");
            for (int i = 0; i < strPropertyTypes.length; i++) {
                strPropertyTypes[i] = strPropertyTypes[i].replaceAll("#", "");

                if (mResidential) {
                    setPropertySubTypes(strPropertyTypes[i], residential_type);
                } else {
                    setPropertySubTypes(strPropertyTypes[i], commercial_type);
                }
            }
        }
    }

    /**
     * Loads the given locality ids from the local Locality table, on the calling thread, while a
     * progress message shows. For ids ["a", "b"] the condition becomes "l.id ='a' or l.id ='b'".
     * While editing, each locality found is marked checked and added to the selection that the
     * locality search receives.
     */
    void getLocalities(String[] arr) {
        if (!Utils.isEmpty(arr)) {
            ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "Loading locations please wait ...");
            IDao<Locality> localityDao = new DatabaseDao<>(Locality.class, getActivity().getApplicationContext());
            String query = "select " + "l." + "name " + "," + "l." + "ROW_ID," + "l." + "id" + " from " + "Locality" + " " + "l" + " where ";
            if (!Utils.isEmpty(arr)) {
                // Match any of the given locality ids; quotes are doubled to keep ids inside the literal
                for (int i = 0; i < arr.length; i++) {
                    String id = arr[i] == null ? null : arr[i].replace("'", "''");
                    query += " l." + "id" + " ='" + id + "'";
                    if (i < arr.length - 1) {
                        query += " or ";
                    }
                }
            }
            Parameters params = new Parameters(query, "locality");
            List<Locality> localities = localityDao.select(params, null);
            // The progress message is dismissed on both the found and the empty path.
            if (Utils.isNotEmpty(localities)) {
                ((RRCApplication) getActivity().getApplication()).dismiss();
                this.listMainLocations = localities;
                if (enquiryEditAddstatus) {
                    for (int k = 0; k < listMainLocations.size(); k++) {
                        this.listMainLocations.get(k).setChecked(true);
                        if (selectedListMainlocations == null)
                            selectedListMainlocations = new ArrayList<>();
                        selectedListMainlocations.add(this.listMainLocations.get(k));
                    }
                }
            } else {
                ((RRCApplication) getActivity().getApplication()).dismiss();

            }
        }
    }

    /**
     * Finds the first index whose name equals the sub type and highlights that tile; a name not in
     * the array highlights nothing. Any exception raised during the search is caught and printed,
     * so the caller carries on.
     */
    private void setPropertySubTypes(String propertySubType, String[] propertyArray) {
        try {
            if (propertySubType.equals(propertyArray[0])) {
                selectorCheckUncekForEdit(mPTOneLinearLayout, mChk_pl_one, 0);
            } else if (propertySubType.equals(propertyArray[1])) {
                selectorCheckUncekForEdit(mPTTwoLinearLayout, mChk_pl_one, 1);
            } else if (propertySubType.equals(propertyArray[2])) {
                selectorCheckUncekForEdit(mPTThreeLinearLayout, mChk_pl_one, 2);
            } else if (propertySubType.equals(propertyArray[3])) {
                selectorCheckUncekForEdit(mPTFourLinearLayout, mChk_pl_one, 3);
            } else if (propertySubType.equals(propertyArray[4])) {
                selectorCheckUncekForEdit(mPTFiveLinearLayout, mChk_pl_one, 4);
            } else if (propertySubType.equals(propertyArray[5])) {
                selectorCheckUncekForEdit(mPTSixLinearLayout, mChk_pl_one, 5);
            } else if (propertySubType.equals(propertyArray[6])) {
                selectorCheckUncekForEdit(mPTSevenLinearLayout, mChk_pl_one, 6);
            } else if (propertySubType.equals(propertyArray[7])) {
                selectorCheckUncekForEdit(mPTEightLinearLayout, mChk_pl_one, 7);
            } else if (propertySubType.equals(propertyArray[8])) {
                selectorCheckUncekForEdit(mPTNineLinearLayout, mChk_pl_one, 8);
            } else if (propertySubType.equals(propertyArray[9])) {
                selectorCheckUncekForEdit(mPTTenLinearLayout, mChk_pl_one, 9);
            } else if (propertySubType.equals(propertyArray[10])) {
                selectorCheckUncekForEdit(mPTElavenLinearLayout, mChk_pl_one, 10);
            } else if (propertySubType.equals(propertyArray[11])) {
                selectorCheckUncekForEdit(mPTTwelveLinearLayout, mChk_pl_one, 11);
            } else if (propertySubType.equals(propertyArray[12])) {
                selectorCheckUncekForEdit(mPTThirteenLinearLayout, mChk_pl_one, 12);
            } else if (propertySubType.equals(propertyArray[13])) {
                selectorCheckUncekForEdit(mPTFourteenLinearLayout, mChk_pl_one, 13);
            } else if (propertySubType.equals(propertyArray[14])) {
                selectorCheckUncekForEdit(mPTFifteenLinearLayout, mChk_pl_one, 14);
            } else if (propertySubType.equals(propertyArray[15])) {
                selectorCheckUncekForEdit(mPTSixteenLinearLayout, mChk_pl_one, 15);
            } else if (propertySubType.equals(propertyArray[16])) {
                selectorCheckUncekForEdit(mPTSeventeenLinearLayout, mChk_pl_one, 16);
            } else if (propertySubType.equals(propertyArray[17])) {
                selectorCheckUncekForEdit(mPTEightteenLinearLayout, mChk_pl_one, 17);
            } else if (propertySubType.equals(propertyArray[18])) {
                selectorCheckUncekForEdit(mPTNineteenLinearLayout, mChk_pl_one, 18);
            } else if (propertySubType.equals(propertyArray[19])) {
                selectorCheckUncekForEdit(mPTTwentyLinearLayout, mChk_pl_one, 19);
            } else if (propertySubType.equals(propertyArray[20])) {
                selectorCheckUncekForEdit(mPTTwentyOneLinearLayout, mChk_pl_one, 20);
            } else if (propertySubType.equals(propertyArray[21])) {
                selectorCheckUncekForEdit(mPTTwentyTwoLinearLayout, mChk_pl_two, 21);
            } else if (propertySubType.equals(propertyArray[22])) {
                selectorCheckUncekForEdit(mPTTwentyThreeLinearLayout, mChk_pl_three, 22);
            } else if (propertySubType.equals(propertyArray[23])) {
                selectorCheckUncekForEdit(mPTTwentyFourLinearLayout, mChk_pl_four, 23);
            } else if (propertySubType.equals(propertyArray[24])) {
                selectorCheckUncekForEdit(mPTTwentyFiveLinearLayout, mChk_pl_five, 24);
            } else if (propertySubType.equals(propertyArray[25])) {
                selectorCheckUncekForEdit(mPTTwentySixLinearLayout, mChk_pl_six, 25);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Applies the checked background every time, while changeTextColor colours the text from the
     * passed flag and flips the stored flag for that position.
     */
    private void selectorCheckUncekForEdit(View vw, boolean bcheckVal, int pos) {
        changeTextColor(bcheckVal, pos);
        vw.setBackgroundResource(R.drawable.layout_chk);
    }


/**
 * Implement enquiry step 1 operations.
 */





















































    void initialiseViews() {

        // Finds and wires every control. Listeners write straight into mEnquirydata, and order
        // matters: later calls such as setBedroomPredicativeFilter, setDoorFacingPredicativeFilter
        // and setGroupPredicativeFilter need views found earlier, and the location check uses
        // values set in onAttach.
        arrPG_For = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.arrPG_For)));
        arrPG_OccupancyType = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.arrPG_OccupanceType)));

        mNextButton = (Button) view.findViewById(R.id.btn_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First pass: chips become numbers, with any "RK" entry turned into "0" and others
                // losing "BHK", then joined as tokens; for "1 RK" and "2 BHK" the result is
                // "#0#,#2#".
                bedroomList.clear();
                mBedSeleted = "";
                for (int i = 0; i < arr_Bedroom_SelectedIndex.size(); i++) {
                    if(bedroom_ArrayList.get(arr_Bedroom_SelectedIndex.get(i)).contains("RK")){
                        bedroomList.add("0");
                    }else {
                        bedroomList.add(bedroom_ArrayList.get(arr_Bedroom_SelectedIndex.get(i)).replace("BHK","").trim());
                    }
                }
                for (int i = 0; i < bedroomList.size(); i++) {
                    mBedSeleted += "#"+bedroomList.get(i)+"#";
                    if (i != bedroomList.size() - 1)
                        mBedSeleted += ",";

                }

                mEnquirydata.setNoOfBedroom(mBedSeleted);

                 // A residential enquiry needs at least one bedroom unless its child type holds
                 // "#Land / Plot#" or "#NA Land / Plot#"; a commercial one needs it only when
                 // "Commercial Building" is chosen. When the check fails the bedroom box gets
                 // focus and nothing is handed on.
                 if (mResidential
                         && (mEnquirydata.getNoOfBedroom() == ""
                         || mEnquirydata.getNoOfBedroom() == null
                        )
                         && !mEnquirydata.getPropertyChildType().contains("#Land / Plot#")
                         && !mEnquirydata.getPropertyChildType().contains("#NA Land / Plot#")) {
                     multiAutoCompleteTxt_Bedroom.requestFocus();
                     Toast.makeText(getActivity(), "Please select Bedroom.", Toast.LENGTH_SHORT).show();
                 } else if(
                         mCommercial
                         && mEnquirydata.getPropertyChildType().contains("Commercial Building")
                         && (mEnquirydata.getNoOfBedroom() == ""
                         || mEnquirydata.getNoOfBedroom() == null)
                        ) {
                     multiAutoCompleteTxt_Bedroom.requestFocus();
                     Toast.makeText(getActivity(), "Please select Bedroom.", Toast.LENGTH_SHORT).show();
                 } else {


                    // After the check the bedroom string is rebuilt the same way, and door facing
                    // names are joined as tokens like "#North#,#East#" before both are stored.
                    bedroomList.clear();
                    mBedSeleted = "";
                    for (int i = 0; i < arr_Bedroom_SelectedIndex.size(); i++) {
                        if(bedroom_ArrayList.get(arr_Bedroom_SelectedIndex.get(i)).contains("RK")){
                            bedroomList.add("0");
                        }else {
                            bedroomList.add(bedroom_ArrayList.get(arr_Bedroom_SelectedIndex.get(i)).replace("BHK","").trim());
                        }
                    }


                     doorFacingList.clear();
                     mDoorFaceSeleted = "";
                     for (int i = 0; i < arr_DoorFace_SelectedIndex.size(); i++) {
                         doorFacingList.add(arrDoorFacingValues.get(arr_DoorFace_SelectedIndex.get(i)));

                     }
                    for (int i = 0; i < bedroomList.size(); i++) {
                        mBedSeleted += "#"+bedroomList.get(i)+"#";
                        if (i != bedroomList.size() - 1)
                            mBedSeleted += ",";

                    }

                     mEnquirydata.setNoOfBedroom(mBedSeleted);

                     for (int i = 0; i < doorFacingList.size(); i++) {
                         mDoorFaceSeleted += "#"+doorFacingList.get(i)+"#";
                         if (i != doorFacingList.size() - 1)
                             mDoorFaceSeleted += ",";

                     }

                    mEnquirydata.setDoorFacingDirection(mDoorFaceSeleted);

                     // Group ids are joined as "#id#" tokens from the chosen positions in
                     // arrGroupsVal; with no groups the field is set to the empty string.
                     String grpRowIds= "";
                    if (Utils.isNotEmpty(arr_Group_SelectedIndex)) {
                        for (int i = 0; i < arr_Group_SelectedIndex.size(); i++) {
                            grpRowIds += "#";
                            grpRowIds += arrGroupsVal.get(arr_Group_SelectedIndex.get(i)).getGroupId();
                            grpRowIds += "#";
                            if (i != arr_Group_SelectedIndex.size() - 1)
                                grpRowIds += ",";

                        }
                    }
                     mEnquirydata.setGroupsrids(grpRowIds);



                    // Control passes to the host only after bedrooms, door facing and groups have
                    // all been written.
                    if (mNextActionStepOne != null) {
                        mNextActionStepOne.nextClicked();
                    }
                }
            }
        });

        // Price max box: each change converts the text with the max unit through getQueryRange, so
        // "2.5" at position 2 stores 250000.0, as cost for Outright or as rent for Lease. An empty
        // box clears both the cost and rent upper values.
        mPriceMaxTextView = (TextView) view.findViewById(R.id.tv_pricemax);
        mPriceMaxTextView.setTypeface(mFUbantu_R);
        mPriceMaxTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    if (Utils.isNotEmpty(mEnquirydata.getPropertyTxnType()) && s.length() > 0) {

                        if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright") && s.length() > 0) {

                            mEnquirydata.setCostUpside(Double.parseDouble(getQueryRange(s.toString(),mPriceMaxPosition)));

                        } else if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease") && s.length() > 0) {

                            mEnquirydata.setRentUpside(Double.parseDouble(getQueryRange(s.toString(),mPriceMaxPosition)));


                        }
                    } else if (Utils.isNotEmpty(mEnquirydata.getPropertyTxnType()) && s.length() == 0) {
                        mEnquirydata.setCostUpside(null);
                        mEnquirydata.setRentUpside(null);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


                // After each change the amount in words, built by Utils from the value and the
                // selected unit, is shown through setError with no icon as a confirmation next to
                // the box; commas are removed before parsing.
                if (mPriceMaxTextView.getText().toString().length() > 0) {

                    String strVal = mPriceMaxTextView.getText().toString().replace(",", "");

                    if (Utils.isDouble(strVal)) {
                        double iVal = Double.parseDouble(strVal);

                        String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(mActivity, iVal, mPriceMaxSpinner.getSelectedItem().toString()));


                        mPriceMaxTextView.setError(actualAmtWords + " entered", null);

                    }

                }

            }
        });
        // Price min box, mirroring the max box with the min unit and the lower cost and rent
        // values.
        mPriceMinTextView = (TextView) view.findViewById(R.id.tv_pricemin);
        mPriceMinTextView.setTypeface(mFUbantu_R);
        mPriceMinTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (Utils.isNotEmpty(mEnquirydata.getPropertyTxnType()) && s.length() > 0) {

                        if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright") && s.length() > 0) {

                            mEnquirydata.setCostDownside(Double.parseDouble(getQueryRange(s.toString(),mPriceMinPosition)));

                        } else if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease") && s.length() > 0) {

                            mEnquirydata.setRentDownside(Double.parseDouble(getQueryRange(s.toString(),mPriceMinPosition)));

                        }
                    } else if (Utils.isNotEmpty(mEnquirydata.getPropertyTxnType()) && s.length() == 0) {
                        mEnquirydata.setCostDownside(null);
                        mEnquirydata.setRentDownside(null);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


                if (mPriceMinTextView.getText().toString().length() > 0) {

                    String strVal = mPriceMinTextView.getText().toString().replace(",", "");

                    if (Utils.isDouble(strVal)) {
                        double iVal = Double.parseDouble(strVal);

                        String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(mActivity, iVal, mPriceMinSpinner.getSelectedItem().toString()));


                        mPriceMinTextView.setError(actualAmtWords + " entered", null);

                    }

                }

            }
        });
        // Total area max: the text is parsed as it stands, so "12a" throws, the exception is
        // caught and the previous value stays. Each change also sets the unit to "Sq Ft",
        // overriding the spinner's unit until the spinner changes again.
        mAreaMaxTextView = (TextView) view.findViewById(R.id.tv_areamax);
        mAreaMaxTextView.setTypeface(mFUbantu_R);
        mAreaMaxTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s.length() > 0) {

                        mEnquirydata.setNativeTotalAreaUpside(Double.parseDouble(s.toString()));
                        mEnquirydata.setAbrNta("Sq Ft");

                    } else if (s.length() == 0) {
                        mEnquirydata.setNativeTotalAreaUpside(null);
                        mEnquirydata.setAbrNta("Sq Ft");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Total area min, with the same rules as the max box.
        mAreaMinTextView = (TextView) view.findViewById(R.id.tv_areamin);
        mAreaMinTextView.setTypeface(mFUbantu_R);
        mAreaMinTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s.length() > 0) {

                        mEnquirydata.setNativeTotalAreaDownside(Double.parseDouble(s.toString()));
                        mEnquirydata.setAbrNta("Sq Ft");

                    } else if (s.length() == 0) {
                        mEnquirydata.setNativeTotalAreaDownside(null);
                        mEnquirydata.setAbrNta("Sq Ft");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Carpet area min; unlike the total area boxes it does not touch the unit field.
        mCarpetAreaMinTextView = (TextView) view.findViewById(R.id.tv_Carpetareamin);
        mCarpetAreaMinTextView.setTypeface(mFUbantu_R);
        mCarpetAreaMinTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s.length() > 0) {

                        mEnquirydata.setNativeCarpetAreaDownside(Double.parseDouble(s.toString()));

                    } else if (s.length() == 0) {
                        mEnquirydata.setNativeCarpetAreaDownside(null);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Carpet area max, same rules as the carpet min box.
        mCarpetAreaMaxTextView = (TextView) view.findViewById(R.id.tv_Carpetareamax);
        mCarpetAreaMaxTextView.setTypeface(mFUbantu_R);
        mCarpetAreaMaxTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s.length() > 0) {

                        mEnquirydata.setNativeCarpetAreaUpside(Double.parseDouble(s.toString()));

                    } else if (s.length() == 0) {
                        mEnquirydata.setNativeCarpetAreaUpside(null);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });



        // Changing the max price unit recomputes the stored upper value from the box text; an
        // empty box gives 0.0 here rather than null. The transaction type is read without a null
        // check, so it must have been set by one of the transaction setters first.
        mPriceMaxSpinner = (Spinner) view.findViewById(R.id.sp_price_max);
        mPriceMaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                mPriceMaxPosition = position;
                if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")) {

                    mEnquirydata.setCostUpside(Double.parseDouble(getQueryRange(mPriceMaxTextView.getText().toString().toString(),mPriceMaxPosition)));

                } else if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease")) {


                    mEnquirydata.setRentUpside(Double.parseDouble(getQueryRange(mPriceMaxTextView.getText().toString(),mPriceMaxPosition)));


                }

                // Keeps the min unit at or below the max unit: moving max to position 1 while min
                // is at 2 moves min to 1.
                if (mPriceMaxSpinner.getSelectedItemPosition() < mPriceMinSpinner.getSelectedItemPosition()) {
                    mPriceMinSpinner.setSelection(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mPriceMaxPosition = 0;
            }
        });
        // Min price unit; if it rises above the max unit, the max spinner follows it up before the
        // lower value is recomputed.
        mPriceMinSpinner = (Spinner) view.findViewById(R.id.sp_price_min);
        mPriceMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                mPriceMinPosition = position;

                if (mPriceMaxSpinner.getSelectedItemPosition() < mPriceMinSpinner.getSelectedItemPosition()) {
                    mPriceMaxSpinner.setSelection(position);
                }

                if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")) {

                    mEnquirydata.setCostDownside(Double.parseDouble(getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition)));

                } else if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease")) {

                    mEnquirydata.setRentDownside(Double.parseDouble(getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition)));


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mPriceMinPosition = 0;
            }
        });
        mAreaMaxSpinner = (Spinner) view.findViewById(R.id.sp_area_max);
        mAreaMinSpinner = (Spinner) view.findViewById(R.id.sp_area_min);
        mCarpetAreaMaxSpinner = (Spinner) view.findViewById(R.id.sp_Carpetarea_max);
        mCarpetAreaMinSpinner = (Spinner) view.findViewById(R.id.sp_Carpetarea_min);


        // Both adapters come from string array resources. Price positions matter to getQueryRange:
        // position 1 multiplies by 1000, 2 by 100000, 3 by 10000000, and any other by 1.
        adapterSize = ArrayAdapter.createFromResource(getActivity(),
                R.array.Size_array, android.R.layout.simple_spinner_item);

        adapterPrice = ArrayAdapter.createFromResource(getActivity(),
                R.array.Price_array, android.R.layout.simple_spinner_item);

        adapterSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterPrice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);



        // Both price units start at position 2.
        mPriceMaxSpinner.setAdapter(adapterPrice);
        mPriceMaxSpinner.setSelection(2);
        mPriceMinSpinner.setAdapter(adapterPrice);
        mPriceMinSpinner.setSelection(2);
        mAreaMaxSpinner.setAdapter(adapterSize);
        mAreaMinSpinner.setAdapter(adapterSize);
        mCarpetAreaMaxSpinner.setAdapter(adapterSize);
        mCarpetAreaMinSpinner.setAdapter(adapterSize);





        // The carpet unit spinners are disabled and only follow the total area spinners.
        mCarpetAreaMaxSpinner.setEnabled(false);
        mCarpetAreaMinSpinner.setEnabled(false);

        // Picking a total area unit sets the other total spinner and both carpet spinners to the
        // same position and stores its text as the unit. Setting a spinner to the position it
        // already shows produces no new selection, so the min and max listeners stop after one
        // round.
        mAreaMaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mAreaMinSpinner.setSelection(position);
                mCarpetAreaMinSpinner.setSelection(position);
                mCarpetAreaMaxSpinner.setSelection(position);
                mEnquirydata.setAbrNta(mAreaMaxSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mAreaMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mAreaMaxSpinner.setSelection(position);
                mCarpetAreaMinSpinner.setSelection(position);
                mCarpetAreaMaxSpinner.setSelection(position);

                mEnquirydata.setAbrNta(mAreaMinSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //to call the fetch location method
        if(!enquiryEditAddstatus) {
            // The single & evaluates all three operands; the lookup starts only when the location
            // helper reports a location and neither coordinate read in onAttach is exactly 0.0.
            // With latitude 0.0 no lookup starts.
            if (mLocation.canGetLocation()   &   (!(latitude == 0.0))   &   (!(longitude == 0.0))){
                try {
                    locationFound = true;
                    startThreadForLocation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                locationFound = false;
            }
        }

        // The host is told about the enquiry here, before the remaining views have been found.
        if(mEnquirydata!= null) {
            mEnquiryObjectListener.enquiryDataListener(mEnquirydata,STEP);
        }

        // The bedroom and door facing rows start hidden until a visibility pass shows them.
        bedRoomroot = (LinearLayout) view.findViewById(R.id.horizontalScrollViewBedRoom);
        bedRoomroot.setVisibility(View.GONE);
        horizontalScrollViewDoorFacing = (LinearLayout) view.findViewById(R.id.horizontalScrollViewDoorFacing);
        horizontalScrollViewDoorFacing.setVisibility(View.GONE);
        mNoSubType = (LinearLayout) view.findViewById(R.id.ll_no_subtype);


        mPriceRangeTouchListenerLayout = (LinearLayout) view.findViewById(R.id.ll_price_range);

        mResedintialLinearLayout = (LinearLayout) view.findViewById(R.id.ll_resedintial);
        mResedintialLinearLayout.setOnClickListener(this);

        mCommercialLinearLayout = (LinearLayout) view.findViewById(R.id.ll_commercial);
        mCommercialLinearLayout.setOnClickListener(this);
        mSaleLinearLayout = (LinearLayout) view.findViewById(R.id.ll_sale);
        mSaleLinearLayout.setOnClickListener(this);
        mLeaseLinearLayout = (LinearLayout) view.findViewById(R.id.ll_lease);
        mLeaseLinearLayout.setOnClickListener(this);

        mPriceRangeMinString = (TextView) view.findViewById(R.id.tv_price_min);

        mPriceRangeMaxString = (TextView) view.findViewById(R.id.tv_price_max);

        mClearLocatyionLinearLayout = (LinearLayout) view.findViewById(R.id.ll_clear_city);
        // mClearLocatyionLinearLayout and mClearCityLinearLayout are found by the same id,
        // ll_clear_city, so they are one view and the listener set on it further down replaces
        // this one.
        mClearLocatyionLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtvwArea.setText("");
                mClearLocatyionLinearLayout.setVisibility(View.GONE);

            }
        });

        mClearAreaLinearLayout = (LinearLayout) view.findViewById(R.id.ll_clear_area);
        // Clearing areas also drops the selected list and any newly added area, so the next search
        // starts with nothing checked.
        mClearAreaLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtvwArea.setText("");
                mClearLocatyionTextView.setVisibility(View.GONE);
                mEnquirydata.setArea(null);
                mEnquirydata.setConsolidatedArea(null);
                selectedListMainArea = null;
                newAreaObject = null;

            }
        });

        // The area clear icon stays hidden until areas are chosen.
        mClearLocatyionTextView = (TextView) view.findViewById(R.id.tv_clear);
        mClearLocatyionTextView.setVisibility(View.INVISIBLE);
        mClearLocatyionTextView.setTypeface(mFontAwsome);

        mClearCityTextView = (TextView) view.findViewById(R.id.tv_clear_city);
        mClearCityTextView.setTypeface(mFontAwsome);

        mAreaRangeMinString = (TextView) view.findViewById(R.id.tv_area_min);

        mAreaRangeMaxString = (TextView) view.findViewById(R.id.tv_area_max);


        // These repeat the lookups and listeners set above; registering the same listener again
        // leaves behaviour unchanged.
        mResedintialLinearLayout.setOnClickListener(this);
        mCommercialLinearLayout = (LinearLayout) view.findViewById(R.id.ll_commercial);
        mCommercialLinearLayout.setOnClickListener(this);
        mSaleLinearLayout = (LinearLayout) view.findViewById(R.id.ll_sale);
        mSaleLinearLayout.setOnClickListener(this);
        mLeaseLinearLayout = (LinearLayout) view.findViewById(R.id.ll_lease);
        mLeaseLinearLayout.setOnClickListener(this);

        mFurnitureTitleLinearLayout = (LinearLayout) view.findViewById(R.id.ll_furniture_title);
        mFurnitureTypeContainer = (LinearLayout) view.findViewById(R.id.ll_furniture_type_container);
        mFurnishLinearLayout = (LinearLayout) view.findViewById(R.id.ll_furnish);
        mFurnishLinearLayout.setOnClickListener(this);
        mUnFurnishLinearLayout = (LinearLayout) view.findViewById(R.id.ll_unfurnish);
        mUnFurnishLinearLayout.setOnClickListener(this);
        mSemiFurnishLinearLayout = (LinearLayout) view.findViewById(R.id.ll_semifurnish);
        mSemiFurnishLinearLayout.setOnClickListener(this);

        mBedRoomTitleLayout = (LinearLayout) view.findViewById(R.id.ll_bedroom_title);


        mBedRoomTitleLayout.setVisibility(View.GONE);


        mDoorFacingTitleLayout = (LinearLayout) view.findViewById(R.id.ll_doorfacing_title);


        mDoorFacingTitleLayout.setVisibility(View.GONE);


        mStatusOneLinearLayout = (LinearLayout) view.findViewById(R.id.ll_status_one);
        mStatusOneLinearLayout.setOnClickListener(this);

        mStatusTwoLinearLayout = (LinearLayout) view.findViewById(R.id.ll_status_two);
        mStatusTwoLinearLayout.setOnClickListener(this);

        mStatusThreeLinearLayout = (LinearLayout) view.findViewById(R.id.ll_status_three);
        mStatusThreeLinearLayout.setOnClickListener(this);

        mStatusFourLinearLayout = (LinearLayout) view.findViewById(R.id.ll_status_four);
        mStatusFourLinearLayout.setOnClickListener(this);

        mStatusFiveLinearLayout = (LinearLayout) view.findViewById(R.id.ll_status_five);
        mStatusFiveLinearLayout.setOnClickListener(this);
        autoCompleteTxtvwArea = (TextView) view.findViewById(R.id.autoCompleteTxtvwArea);

        autoCompleteTxtvwCity = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTxtvwCity);

        mLocalityAutoCompleteTextView = (TextView) view.findViewById(R.id.actv_locality);
        mLocalityAutoCompleteTextView.setTypeface(mFUbantu_R);




        mSearchIconLocalityTextView = (TextView) view.findViewById(R.id.tv_search_locality);

        mSearchIconLocalityTextView.setTypeface(mFontAwsome);






        mClearLocalityLinearLayout = (LinearLayout) view.findViewById(R.id.ll_clear_locality);

        mClearCityLinearLayout = (LinearLayout) view.findViewById(R.id.ll_clear_city);



        mClearLocalityTextView = (TextView) view.findViewById(R.id.tv_clear_locality);
        mClearLocalityTextView.setTypeface(mFontAwsome);
        mClearLocalityTextView.setVisibility(View.GONE);


        // Clearing localities empties the box and the selected list and removes the ids and names
        // from the enquiry.
        mClearLocalityLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocalityAutoCompleteTextView.setText("");
                mClearLocalityTextView.setVisibility(View.GONE);
                selectedListMainlocations  = null;

                mEnquirydata.setLocality(null);
                mEnquirydata.setConsolidatedLocality(null);

            }
        });

        // Replaces the listener set earlier on this view; a tap clears the city text, and the city
        // watcher then clears the fields that depend on the city.
        mClearCityLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtvwCity.setText("");

                mClearCityTextView.setVisibility(View.GONE);

            }
        });

        xtxtvwll_resedintial = (TextView) view.findViewById(R.id.xtxtvwll_resedintial);
        xtxtvwll_commercial = (TextView) view.findViewById(R.id.xtxtvwll_commercial);
        xtxtvwll_sale = (TextView) view.findViewById(R.id.xtxtvwll_sale);
        xtxtvwll_lease = (TextView) view.findViewById(R.id.xtxtvwll_lease);

        xtxtvwTitle_propert_type = (TextView) view.findViewById(R.id.xtxtvwTitle_propert_type);
        xtxtvwLbl_furniture = (TextView) view.findViewById(R.id.xtxtvwLbl_furniture);
        xtxtvwll_furnish = (TextView) view.findViewById(R.id.xtxtvwll_furnish);
        xtxtvwll_unfurnish = (TextView) view.findViewById(R.id.xtxtvwll_unfurnish);
        xtxtvwll_semifurnish = (TextView) view.findViewById(R.id.xtxtvwll_semifurnish);
        xtxtvwll_bedroom_title = (TextView) view.findViewById(R.id.xtxtvwll_bedroom_title);
        xtxtvwprice_text = (TextView) view.findViewById(R.id.xtxtvwprice_text);
        xtxtvwarea_text = (TextView) view.findViewById(R.id.xtxtvwarea_text);

        mNoSubTypeTextView = (TextView) view.findViewById(R.id.tv_no_subtype);
        mBasicTextView = (TextView) view.findViewById(R.id.tv_basic);
        mStatusTitle = (TextView) view.findViewById(R.id.tv_status);
        mStatusTitle.setTypeface(mFUbantu_R);
        mStatusOneTextView = (TextView) view.findViewById(R.id.tv_status_one);
        mStatusOneTextView.setTypeface(mFUbantu_R);

        mStatusTwoTextView = (TextView) view.findViewById(R.id.tv_status_two);
        mStatusTwoTextView.setTypeface(mFUbantu_R);

        mStatusThreeTextView = (TextView) view.findViewById(R.id.tv_status_three);
        mStatusThreeTextView.setTypeface(mFUbantu_R);

        mStatusFourTextView = (TextView) view.findViewById(R.id.tv_status_four);
        mStatusFourTextView.setTypeface(mFUbantu_R);

        mStatusFiveTextView = (TextView) view.findViewById(R.id.tv_status_five);
        mStatusFiveTextView.setTypeface(mFUbantu_R);




        mNoSubTypeTextView.setTypeface(mFUbantu_R);
        mBasicTextView.setTypeface(mFUbantu_R);
        autoCompleteTxtvwArea.setTypeface(mFUbantu_R);
        autoCompleteTxtvwCity.setTypeface(mFUbantu_R);
        xtxtvwll_resedintial.setTypeface(mFUbantu_R);
        xtxtvwll_commercial.setTypeface(mFUbantu_R);
        xtxtvwll_sale.setTypeface(mFUbantu_R);
        xtxtvwll_lease.setTypeface(mFUbantu_R);
        xtxtvwTitle_propert_type.setTypeface(mFUbantu_R);
        xtxtvwLbl_furniture.setTypeface(mFUbantu_R);
        xtxtvwll_furnish.setTypeface(mFUbantu_R);
        xtxtvwll_unfurnish.setTypeface(mFUbantu_R);
        xtxtvwll_semifurnish.setTypeface(mFUbantu_R);
        xtxtvwll_bedroom_title.setTypeface(mFUbantu_R);
        xtxtvwprice_text.setTypeface(mFUbantu_R);
        xtxtvwarea_text.setTypeface(mFUbantu_R);

            // The clear icon appears only for text filled by a drop-down pick, not for typed text.
            autoCompleteTxtvwCity.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                        if (autoCompleteTxtvwCity.isPerformingCompletion()) {
                            mClearCityTextView.setVisibility(View.VISIBLE);
                        }


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Emptying the city also clears the city id, the area box, the selected areas
                    // and the enquiry's city, state and area fields, since areas belong to a city.
                    if (autoCompleteTxtvwCity.getText().length()==0) {
                        CityID_Sel="";
                        autoCompleteTxtvwArea.setText("");
                        mClearLocatyionTextView.setVisibility(View.GONE);
                        selectedListMainArea  = null;
                        mEnquirydata.setArea(null);
                        mEnquirydata.setCity(null);
                        mEnquirydata.setState(null);
                        mEnquirydata.setConsolidatedArea(null);
                    }
                }
            });

            // Suggestions start after three characters.
            autoCompleteTxtvwCity.setThreshold(3);

            //Create a new ArrayAdapter
            adapterCity = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, lst_CityName);

            autoCompleteTxtvwCity.setAdapter(adapterCity);
            // The drop-down position counts within the filtered list, so the picked name is
            // located in lst_CityName and the matching "name:id:stateId" entry split; "CityA:12:3"
            // gives city id "12" and state "3". With two cities of the same name, indexOf picks
            // the first.
            autoCompleteTxtvwCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int city_selpos = lst_CityName.indexOf(autoCompleteTxtvwCity.getText().toString());
                    String temp_city = lst_savedValues.get(city_selpos);
                    String[] selVals = temp_city.split(":");
                    CityID_Sel = selVals[1];
                    mEnquirydata.setCity(autoCompleteTxtvwCity.getText().toString());
                    mEnquirydata.setState(selVals[2]);
                }
            });
            mSearchTextView = (TextView) view.findViewById(R.id.tv_search);
            mSearchTextView.setTypeface(mFontAwsome);




            // Opens the locality search only when online, passing the current selection; its
            // result is handled in onActivityResult.
            mSearchLocalityLinearLayout = (LinearLayout)view.findViewById(R.id.ll_search_locality);
            mSearchLocalityLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkStatus.getInstance(getActivity()).isOnline()) {

                        Intent myIntent = new Intent(getActivity(), SearchLocalityActivity.class);
                        if (selectedListMainlocations != null) {
                            myIntent.putParcelableArrayListExtra("locations", (ArrayList) selectedListMainlocations);
                        }
                        startActivityForResult(myIntent, 2);


                    } else {
                        Toast.makeText(getActivity(), "Localities cannot be loaded. You seem to be offline, please check your connection settings", Toast.LENGTH_LONG).show();
                    }

                }
            });

        mLocalityAutoCompleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkStatus.getInstance(getActivity()).isOnline()) {

                    Intent myIntent = new Intent(getActivity(), SearchLocalityActivity.class);
                    if (selectedListMainlocations != null) {
                        myIntent.putParcelableArrayListExtra("locations", (ArrayList) selectedListMainlocations);
                    }
                    startActivityForResult(myIntent, 2);


                } else {
                    Toast.makeText(getActivity(), "Location can't be loaded offline.Please check the connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });



            // The area search needs a city first. It passes the current selection with the chosen
            // city id, or a just-added area with that area's city id, or an empty list with the
            // chosen city id; all three use request code 1.
            mSearchAreaLinearLayout = (LinearLayout)view.findViewById(R.id.ll_search);
            mSearchAreaLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(autoCompleteTxtvwCity.getText().toString().length() == 0) {
                        autoCompleteTxtvwCity.requestFocus();
                        Toast.makeText(getActivity(), "Please select City.", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent myIntent = new Intent(getActivity(), SearchAreaActivity.class);

                        if(selectedListMainArea != null) {
                            myIntent.putParcelableArrayListExtra("area", (ArrayList) selectedListMainArea);
                            myIntent.putExtra("CITY_ID_SEL", CityID_Sel);
                            startActivityForResult(myIntent, 1);
                        } else if(Utils.isNotEmpty(newAreaObject)) {
                            selectedListMainArea = new ArrayList<>();
                            selectedListMainArea .add(newAreaObject);
                            myIntent.putParcelableArrayListExtra("area", (ArrayList) selectedListMainArea);
                            myIntent.putExtra("CITY_ID_SEL", newAreaObject.getCity().getId());
                            startActivityForResult(myIntent, 1);
                        } else {

                            selectedListMainArea = new ArrayList<>();
                            myIntent.putParcelableArrayListExtra("area", (ArrayList) selectedListMainArea);
                            myIntent.putExtra("CITY_ID_SEL", CityID_Sel);
                            startActivityForResult(myIntent, 1);
                        }

                    }
                }
            });


            // Tapping the area box behaves exactly like the area search button above.
            autoCompleteTxtvwArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(autoCompleteTxtvwCity.getText().toString().length() == 0) {
                        autoCompleteTxtvwCity.requestFocus();
                        Toast.makeText(getActivity(), "Please select City.", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent myIntent = new Intent(getActivity(), SearchAreaActivity.class);

                        if(selectedListMainArea != null) {
                            myIntent.putParcelableArrayListExtra("area", (ArrayList) selectedListMainArea);
                            myIntent.putExtra("CITY_ID_SEL", CityID_Sel);
                            startActivityForResult(myIntent, 1);
                        } else if(Utils.isNotEmpty(newAreaObject)) {
                            selectedListMainArea = new ArrayList<>();
                            selectedListMainArea .add(newAreaObject);
                            myIntent.putParcelableArrayListExtra("area", (ArrayList) selectedListMainArea);
                            myIntent.putExtra("CITY_ID_SEL", newAreaObject.getCity().getId());
                            startActivityForResult(myIntent, 1);
                        } else {

                            selectedListMainArea = new ArrayList<>();
                            myIntent.putParcelableArrayListExtra("area", (ArrayList) selectedListMainArea);
                            myIntent.putExtra("CITY_ID_SEL", CityID_Sel);
                            startActivityForResult(myIntent, 1);
                        }

                    }
                }
            });
        llAreaRangeTextLabel = (LinearLayout) view.findViewById(R.id.ll_area_range_label);
        llAreaRangeComplete = (LinearLayout) view.findViewById(R.id.ll_area_range_complete);

        llCarpetAreaRangeTextLabel = (LinearLayout) view.findViewById(R.id.ll_carpetarea_range_label);
        llCarpetAreaRangeComplete = (LinearLayout) view.findViewById(R.id.ll_Carpetarea_range_complete);

        llPlotAreaRangeTextLabel = (LinearLayout) view.findViewById(R.id.ll_plot_area_range_label);
        llPlotAreaRangeComplete = (LinearLayout) view.findViewById(R.id.ll_plot_area_complete);
        mPlotAreaMaxTextView = (TextView) view.findViewById(R.id.tv_plot_areamax);
        mPlotAreaMaxTextView.setTypeface(mFUbantu_R);
        // Plot area max: the unit comes from the plot max spinner, and clearing the box also
        // clears the plot unit.
        mPlotAreaMaxTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s.length() > 0) {

                        mEnquirydata.setNativePlotAreaUpside(Double.parseDouble(s.toString()));
                        mEnquirydata.setPlotAbrNta(mPlotAreaMaxSpinner.getSelectedItem().toString());


                    } else if (s.length() == 0) {
                        mEnquirydata.setNativePlotAreaUpside(null);
                        mEnquirydata.setPlotAbrNta(null);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        mPlotAreaMinTextView = (TextView) view.findViewById(R.id.tv_plot_areamin);
        mPlotAreaMinTextView.setTypeface(mFUbantu_R);
        // Plot area min takes the max spinner's unit too, which the two plot spinners keep equal.
        mPlotAreaMinTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s.length() > 0) {

                        mEnquirydata.setNativePlotAreaDownside(Double.parseDouble(s.toString()));
                        mEnquirydata.setPlotAbrNta(mPlotAreaMaxSpinner.getSelectedItem().toString());
                    } else if (s.length() == 0) {
                        mEnquirydata.setNativePlotAreaDownside(null);
                        mEnquirydata.setPlotAbrNta(null);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        mPlotAreaMaxSpinner = (Spinner) view.findViewById(R.id.sp_plot_area_max);
        mPlotAreaMinSpinner = (Spinner) view.findViewById(R.id.sp_plot_area_min);


        mPlotAreaMaxSpinner.setAdapter(adapterSize);
        mPlotAreaMinSpinner.setAdapter(adapterSize);

        // The two plot unit spinners mirror each other's position and store the unit text.
        mPlotAreaMaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPlotAreaMinSpinner.setSelection(position);
                mEnquirydata.setPlotAbrNta(mPlotAreaMaxSpinner.getSelectedItem().toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mPlotAreaMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPlotAreaMaxSpinner.setSelection(position);

                mEnquirydata.setPlotAbrNta(mPlotAreaMinSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // These pickers look up views inside view, so they run after the layout is inflated; the
        // group picker below also starts a remote group load.
        setBedroomPredicativeFilter();

        setDoorFacingPredicativeFilter();

        tvMyAreaNotInList = (TextView)view.findViewById(R.id.tvMyAreaNotInList);
        tvMyAreaNotInList.setTypeface(mFUbantu_R);
        SpannableString content = new SpannableString("My Area is Not in List");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvMyAreaNotInList.setText(content);
        // Adding an area needs a connection; offline only a message is shown.
        tvMyAreaNotInList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NetworkStatus.getInstance(getActivity().getApplicationContext()).isOnline()) {
                    Toast.makeText(getActivity().getApplicationContext(), "You seem to be offline, please check your connection settings", Toast.LENGTH_SHORT).show();
                } else {

                    showDialogForNewAreaAdd();

                }
            }
        });

        projectAutoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.actv_project);
        projectAutoCompleteTextView.setTypeface(mFUbantu_R);

        mPredicateLayoutForProperty = (PredicateLayout) view.findViewById(R.id.predicate_layout_project_lookup);

        // Sets up the remote project search and its chip list.
        setProjectLookUp();






        vwIncreDecrePG_SharingCount = view.findViewById(R.id.plus_minus_vwPG_SharingCount);

        pg_ForSpinner = (Spinner) view.findViewById(R.id.spPG_For);

        adapterPG_For = new ArrayAdapter<String>(mActivity, android.R.layout.simple_dropdown_item_1line, arrPG_For);
        pg_ForSpinner.setAdapter(adapterPG_For);

        // Stores the chosen PG For value when an enquiry exists.
        pg_ForSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if(Utils.isNotEmpty(mEnquirydata)) {
                    mEnquirydata.setPgFor(arrPG_For.get(position));
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        pg_OccupancyTypeSpinner = (Spinner) view.findViewById(R.id.spPG_Occupancy_Type);

        adapterPG_OccupancyType = new ArrayAdapter<String>(mActivity, android.R.layout.simple_dropdown_item_1line, arrPG_OccupancyType);
        pg_OccupancyTypeSpinner.setAdapter(adapterPG_OccupancyType);

        // Stores the occupancy type and shows the sharing count row only for "Sharing". The row is
        // found further below, before this listener first runs after layout.
        pg_OccupancyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                String OccupanyType = arrPG_OccupancyType.get(position);
                if(Utils.isNotEmpty(mEnquirydata)) {
                    mEnquirydata.setPgOccupancyType(arrPG_OccupancyType.get(position));
                }

                if (OccupanyType.equalsIgnoreCase("Sharing")) {
                    linlay_PG_SharingCount.setVisibility(View.VISIBLE);
                } else {
                    linlay_PG_SharingCount.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        linlay_PG_For = (LinearLayout) view.findViewById(R.id.linlay_PG_For);
        linlay_PG_Occupancy_Type = (LinearLayout) view.findViewById(R.id.linlay_PG_Occupancy_Type);
        linlay_PG_SharingCount = (LinearLayout) view.findViewById(R.id.linlay_PG_SharingCount);


        txtvwPG_For = (TextView) view.findViewById(R.id.tvPG_For);
        txtvwPG_SharingCount = (TextView) view.findViewById(R.id.xtxtvwPG_SharingCount);
        tvPG_Occupancy_Type = (TextView) view.findViewById(R.id.tvPG_Occupancy_Type);
        txtvwPG_For.setTypeface(mFUbantu_R);
        txtvwPG_SharingCount.setTypeface(mFUbantu_R);
        tvPG_Occupancy_Type.setTypeface(mFUbantu_R);

        txtvwDecrementPG_SharingCnt = (TextView) vwIncreDecrePG_SharingCount.findViewById(R.id.xtxtvwDecrement);
        txtvwIncrementPG_SharingCnt = (TextView) vwIncreDecrePG_SharingCount.findViewById(R.id.xtxtvwIncrement);
        txtvwIncreDecreValuePG_SharingCnt= (TextView) vwIncreDecrePG_SharingCount.findViewById(R.id.xtxtvwIncreDecreValue);
        txtvwDecrementPG_SharingCnt.setTypeface(mFUbantu_R);
        txtvwIncrementPG_SharingCnt.setTypeface(mFUbantu_R);
        txtvwIncreDecreValuePG_SharingCnt.setTypeface(mFUbantu_R);

        // Plus and minus taps are handled in onClick.
        txtvwDecrementPG_SharingCnt.setOnClickListener(this);
        txtvwIncrementPG_SharingCnt.setOnClickListener(this);

        // Loads groups for the current property type and resets the chosen groups.
        setGroupPredicativeFilter();

    }





    /**
     * Runs the add-area request off the main thread after showing a progress message; the message
     * is dismissed in the request's callbacks rather than here.
     */
    private class SubmitInThread extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) mActivity.getApplication()).show(mActivity, mActivity.getApplicationContext().getString(mActivity.getApplicationInfo().labelRes), "", false);
        }

        @Override
        protected String doInBackground(Void... params) {
            sendRequestForAdding();
            return "";
        }
    }

    /**
     * Method to show dialog for adding new area
     */
    private void showDialogForNewAreaAdd() {

        // A new dialog and view are built on every open. onClickOfCityOnDialog must run after the
        // dialog's city box is found, and it clears the main form's city and area.
        dialogAddArea = new Dialog(mActivity);
        dialogAddArea.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dialog_new_area_add, null);
        autoCompleteTxtvwCityNew = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTxtvwCity);
        onClickOfCityOnDialog();
        etNewArea = (EditText) view.findViewById(R.id.etNewArea);
        final TextView doneTextView = (TextView) view.findViewById(R.id.xtxtvwOk);
        doneTextView.setTypeface(mFUbantu_R);
        TextView cancelTextView = (TextView) view.findViewById(R.id.xtxtvwClose);
        cancelTextView.setTypeface(mFUbantu_R);
        doneTextView.setEnabled(true);
        doneTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Done is disabled on the first tap so repeated taps do not start another request.
                doneTextView.setEnabled(false);
                callServiceToAddArea();
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogAddArea.dismiss();
            }
        });

        dialogAddArea.setContentView(view);
        dialogAddArea.show();

    }

    /**
     * Wires the dialog's city box. Emptying the main city box here also fires its watcher,
     * clearing the enquiry's city, state and area. Each keystroke that is not a completion fetches
     * matching cities through Utils.fetchCities, and afterTextChanged rebuilds the name and id
     * lists and a new adapter.
     */
    private void onClickOfCityOnDialog() {


        autoCompleteTxtvwCityNew.setThreshold(3);
        cityNames = new ArrayList<String>();
        cityRowIds = new ArrayList<String>();
        autoCompleteTxtvwArea.setText("");
        autoCompleteTxtvwCity.setText("");
        CityID_Sel = "";
        autoCompleteTxtvwCityNew.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (!autoCompleteTxtvwCityNew.isPerformingCompletion()) {

                    if (Utils.isNotEmpty(listOfCities)) {
                        listOfCities.clear();
                    }

                    listOfCities = Utils.fetchCities(s.toString(), mActivity);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!autoCompleteTxtvwCityNew.isPerformingCompletion()) {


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

                        adapterCityForNewArea = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, cityNames);
                        autoCompleteTxtvwCityNew.setAdapter(adapterCityForNewArea);
                    }


                }
            }
        });


        // A pick takes the id and name at the same position in cityRowIds and cityNames, copies
        // the name into both the dialog box and the main city box, and empties the area box.
        autoCompleteTxtvwCityNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isNotEmpty(cityRowIds)) {
                    CityID_Sel = cityRowIds.get(position);
                }

                if (Utils.isNotEmpty(cityNames)) {
                    selectedCityName =cityNames.get(position);
                    autoCompleteTxtvwCity.setText("" + cityNames.get(position));
                    autoCompleteTxtvwCityNew.setText("" + cityNames.get(position));
                    autoCompleteTxtvwArea.setText("");




                }
            }
        });

    }

    /**
     * Method to add area by calling a service
     */
    private void callServiceToAddArea() {

        // Sends the request only with both an area name and a city id; each other combination
        // shows a message naming what is missing.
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
     * Method to call a service to add area
     */
    private void sendRequestForAdding() {

        // Called from the background task. The request carries the stored username and password,
        // the city row id and the new area name.
        IAction fetchAct = new RemoteAction(mActivity.getApplicationContext(), "requestNewArea", "requestNewArea");
        Map<String, Object> map = new HashMap<String, Object>();
        SharedPreferencesManager mSpManager = SharedPreferencesManager.getInstance(mActivity.getApplicationContext());


        map.put("username", mSpManager.getValue("username"));
        map.put("password", mSpManager.getValue("password"));
        map.put("cityRowID", CityID_Sel);
        map.put("area", newArea);
        fetchAct.execute(map, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                try {
                    // The reply is JSON; message, areaRowID, areaLatitude and areaLongitude are
                    // read with optString, so a missing field leaves its value as "".
                    JSONObject areaResponce = new JSONObject(response.toString());
                    String message = "";
                    String newAreaRowId="";
                    String newLat="";
                    String newLong="";

                    if (Utils.isNotEmpty(areaResponce.optString("message", ""))) {
                        message = areaResponce.optString("message", "");
                    }

                    if (Utils.isNotEmpty(areaResponce.optString("areaRowID", "")))
                    {
                        newAreaRowId = areaResponce.optString("areaRowID", "");
                    }
                    if (Utils.isNotEmpty(areaResponce.optString("areaLatitude", "")))
                    {
                        newLat = areaResponce.optString("areaLatitude", "");
                    }
                    if (Utils.isNotEmpty(areaResponce.optString("areaLongitude", "")))
                    {
                        newLong = areaResponce.optString("areaLongitude", "");
                    }


                    // For a parsed reply with a non-empty area name, the name goes into the area
                    // box and the enquiry, and a checked Area with the returned id and coordinates
                    // is saved to the local Area table and kept as newAreaObject so the area
                    // search can preselect it.
                    if (Utils.isNotEmpty(newArea)) {
                        autoCompleteTxtvwArea.setText(newArea);
                        mEnquirydata.setArea(newArea);
                        mEnquirydata.setConsolidatedArea(newArea);

                        // adding new area to area table
                        newAreaObject = new Area();
                        newAreaObject.setCityName(selectedCityName);
                        newAreaObject.setId(newAreaRowId);
                        newAreaObject.setName(newArea);
                        newAreaObject.setLatitude(newLat);
                        newAreaObject.setLongitude(newLong);
                        newAreaObject.setRowID(newAreaRowId);
                        newAreaObject.setCity(new City(CityID_Sel));
                        newAreaObject.setChecked(true);

                        updateAreaTable(newAreaObject);


                    }

                    // A JSON parse failure skips this part, so the progress message and the dialog
                    // stay open.
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                    dialogAddArea.dismiss();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable response) {
                Toast.makeText(mActivity, "Something went wrong, please try after some time.", Toast.LENGTH_SHORT).show();
                ((RRCApplication) mActivity.getApplication()).dismiss();
            }
        });

    }

    /**
     * Method to update new area in area table
     */
    private void updateAreaTable(Area data) {
        // Inserts the new area into the local database through DatabaseDao.
        DatabaseDao<Area> employeeDAO = new DatabaseDao<Area>(Area.class, mActivity);
        employeeDAO.insert(data, null);

    }

    /**
     * Loads areas by id from the local table and marks each as checked. sqlEscapeString quotes
     * each id and doubles inner quotes, so ["7", "9"] gives "a.id ='7' or a.id ='9'". Returns null
     * when no ids are given.
     */
    private List<Area> getSelectedAreaObjects(String[] ids) {

        if (!Utils.isEmpty(ids)) {
            LOAD_AREA_BY_QUERY = "select a.latitude,a.longitude,a.name, a.cityName, a.id, a.city_id from Area a where";
            for (int i = 0; i < ids.length; i++) {
                LOAD_AREA_BY_QUERY = LOAD_AREA_BY_QUERY + " a.id =" + DatabaseUtils.sqlEscapeString(String.valueOf(ids[i]));

                if (i < ids.length - 1) {
                    LOAD_AREA_BY_QUERY = LOAD_AREA_BY_QUERY + " or ";
                }

            }

            listMainArea = fetchMainArea(LOAD_AREA_BY_QUERY);

            lst_AreaName = new ArrayList<String>();

            // mark all fetched areas as selected
            for (int i = 0; i < listMainArea.size(); i++) {
                listMainArea.get(i).setChecked(true);
            }
        } else {
            return null;
        }


        return listMainArea;
    }

    /**
     * Method to get area objects for city id
     */
    private List<Area> getAreasFromCityIDSelected(String CityId) {


        // All areas of one city, with the id quoted by sqlEscapeString.
        LOAD_AREA_BY_QUERY = "select a.latitude,a.longitude,a.name, a.cityName, a.id, a.city_id from Area a where a.city_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(CityId));
        listMainArea = fetchMainArea(LOAD_AREA_BY_QUERY);

        lst_AreaName = new ArrayList<String>();

        return listMainArea;
    }

    /**
     * Reads every area's name, city name and id, and also replaces listMainArea.
     */
    private List<Area> fetchMainArea() {

        String query = "select a.name , a.cityName, a.id from Area a ";
        IDao<Area> empDao = new DatabaseDao(Area.class, getActivity());
        Parameters params = new Parameters(query, "area");
        listMainArea = empDao.select(params, null);
        if (listMainArea != null)
            System.out.println("listMainArea" + listMainArea.size());

        return listMainArea;
    }


    /**
     * Runs the given Area query and stores the result in listMainArea as well, so the caller and
     * later code share the same list.
     */
    private List<Area> fetchMainArea(String mQuery) {

        IDao<Area> empDao = new DatabaseDao(Area.class, getActivity());
        Parameters params = new Parameters(mQuery, "area");
        listMainArea = empDao.select(params, null);

        return listMainArea;
    }

    /**
     * Runs the given City query against the local database.
     */
    private List<City> fetchMainCity(String mQuery) {
        IDao<City> empDao = new DatabaseDao(City.class, getActivity());
        Parameters params = new Parameters(mQuery, "city");
        return empDao.select(params, null);
    }

    /**
     * Runs before onCreateView, so mActivity, the location helper and the coordinates used by
     * initialiseViews are ready; the coordinates are read only here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (AppCompatActivity) activity;
        mLocation = new GetLocation(getActivity());
        latitude = mLocation.getLatitude();
        longitude = mLocation.getLongitude();
    }

    /**
     * Handles both search screens. The branch is chosen by the result code, 1 for areas and
     * anything else for localities, rather than by the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {

            // result code 1 carries selected areas, any other carries selected localities
            if (resultCode == 1) {
                _mSeletedArrayList = new ArrayList<>();
                _mSeletedArrayList = data.getStringArrayListExtra("area");
                mClearLocatyionTextView.setVisibility(View.VISIBLE);
                selectedListMainArea = data.getParcelableArrayListExtra("selected");
                if (_mSeletedArrayList.size() > 0) {

                    if (_mSeletedArrayList.size() > 1) {
                        // Names are for display: three names "A", "B", "C" show "A   +2". The
                        // enquiry gets ids and names joined with commas, such as "7,9" and "A,B".
                        autoCompleteTxtvwArea.setText(_mSeletedArrayList.get(0) + "   +" + (_mSeletedArrayList.size() - 1));
                    } else {
                        autoCompleteTxtvwArea.setText(_mSeletedArrayList.get(0));
                    }
                    mAreamSeleted = "";
                    String areaNames = "";
                    for (int i = 0; i < selectedListMainArea.size(); i++) {
                        mAreamSeleted = mAreamSeleted + selectedListMainArea.get(i).getId();
                        areaNames = areaNames + selectedListMainArea.get(i).getName();

                        if (i != (selectedListMainArea.size() - 1)) {
                            mAreamSeleted = mAreamSeleted + ",";
                            areaNames = areaNames + ",";

                        }

                    }
                    mEnquirydata.setArea(mAreamSeleted);
                    mEnquirydata.setConsolidatedArea(areaNames);
                }
            } else {
                // Localities are handled the same way, with ids and names written to the locality
                // fields.
                _mSeletedArrayList = new ArrayList<>();
                _mSeletedArrayList = data.getStringArrayListExtra("location");
                mClearLocalityTextView.setVisibility(View.VISIBLE);
                selectedListMainlocations = data.getParcelableArrayListExtra("selected");
                if (_mSeletedArrayList.size() > 0) {

                    if (_mSeletedArrayList.size() > 1) {
                        mLocalityAutoCompleteTextView.setText(_mSeletedArrayList.get(0) + "   +" + (_mSeletedArrayList.size() - 1));
                    } else {
                        mLocalityAutoCompleteTextView.setText(_mSeletedArrayList.get(0));
                    }
                    mlocationSeleted = "";
                    String locNames = "";
                    for (int i = 0; i < selectedListMainlocations.size(); i++) {
                        mlocationSeleted = mlocationSeleted + selectedListMainlocations.get(i).getId();
                        locNames = locNames + selectedListMainlocations.get(i).getName();
                        if (i != (selectedListMainlocations.size() - 1)) {
                            mlocationSeleted = mlocationSeleted + ",";
                            locNames = locNames + ",";

                        }
                    }
                    mEnquirydata.setLocality(mlocationSeleted);
                    mEnquirydata.setConsolidatedLocality(locNames);
                }

            }

        }
    }




    /**
     * Dispatches taps on tiles and counters. The checks are separate ifs, so after any tap the
     * visibility pass also runs once a sub type has been seen.
     */
    @Override
    public void onClick(View v) {
        if (v == mResedintialLinearLayout) {
            if(EnquiryContarinerFragment.isCreateResidentialEnq) {
                // Switching type clears the chosen sub types and the stored child type, refetches
                // the sub type list and reloads groups, whose query depends on the type.
                propertySubTypeList.clear();
                if (mEnquirydata != null)
                    mEnquirydata.setPropertyChildType(null);

                mNoSubType.setVisibility(View.GONE);
                setResidentialPropertyType();
                setGroupPredicativeFilter();
            }
            else{
                Utils.showToast(getActivity(), getString(R.string.residentialAccessPer_Add)  + " "+  getString(R.string.enquires));
            }
        }

        if (v == mCommercialLinearLayout) {
            if(EnquiryContarinerFragment.isCreateCommercialEnq) {
                propertySubTypeList.clear();
                if (mEnquirydata != null)
                    mEnquirydata.setPropertyChildType(null);

                mNoSubType.setVisibility(View.GONE);
                bedRoomroot.setVisibility(View.GONE);
                setCommercialPropertyType();
                setGroupPredicativeFilter();
            }
            else{
                Utils.showToast(getActivity(), getString(R.string.commercialAccessPer_Add) + " "+  getString(R.string.enquires));
            }
        }
        if (v == mFurnishLinearLayout) {
            mChk_furnish = furnishCheckUncheck(mFurnishLinearLayout, mChk_furnish, 0, xtxtvwll_furnish);
        }
        if (v == mUnFurnishLinearLayout) {
            mChk_unfurnish = furnishCheckUncheck(mUnFurnishLinearLayout, mChk_unfurnish, 1, xtxtvwll_unfurnish);
        }
        if (v == mSemiFurnishLinearLayout) {
            mChk_semifurnish = furnishCheckUncheck(mSemiFurnishLinearLayout, mChk_semifurnish, 2, xtxtvwll_semifurnish);

        }
        if (v == mSaleLinearLayout) {
            setSaleTransactionType();
        }
        if (v == mLeaseLinearLayout) {
            setLeaseTransactionType();
        }
        // Runs after every tap, including furnishing and transaction type taps, once
        // propertySubTypenew has been set.
        if (propertySubTypenew != null) {
            setVisibilityOfControlsFromOnlick();
        }

        if (v == mSearchAreaLinearLayout) {
            Intent myIntent = new Intent(getActivity(), SearchCityActivity.class);
            startActivityForResult(myIntent, 1);

        } else if (v == txtvwIncrementPG_SharingCnt) {
            // The count written to the enquiry follows the displayed value; decrementing from 0
            // stays at 0.
            iPgSharingCount++;
            txtvwIncreDecreValuePG_SharingCnt.setText("" + iPgSharingCount);
            mEnquirydata.setPgSharingCount(iPgSharingCount);

        } else if (v == txtvwDecrementPG_SharingCnt) {
            iPgSharingCount--;
            if (iPgSharingCount < 0)
                iPgSharingCount = 0;

            txtvwIncreDecreValuePG_SharingCnt.setText("" + iPgSharingCount);
            mEnquirydata.setPgSharingCount(iPgSharingCount);
        }
    }

    /**
     * Shows and hides range, bedroom, furniture and door facing controls from the chosen sub
     * types. && binds tighter than ||, so the first test holds for exactly one sub type that is
     * one of five land kinds; then only the plot range shows and total and carpet values are
     * cleared. An empty selection shows total and carpet ranges, furniture and door facing, and
     * clears the plot values.
     */
    void setVisibilityOfControlsFromOnlick() {

        if (propertySubTypeList.size() == 1 && propertySubTypeList.contains("Land / Plot") || propertySubTypeList.size() == 1 && propertySubTypeList.contains("NA Land / Plot") ||
                propertySubTypeList.size() == 1 && propertySubTypeList.contains("Industrial Land") || propertySubTypeList.size() == 1 && propertySubTypeList.contains("Commercial Land")
                || propertySubTypeList.size() == 1 && propertySubTypeList.contains("Agricultural Land / Plot")) {

            mBedRoomTitleLayout.setVisibility(View.GONE);
            bedRoomroot.setVisibility(View.GONE);

            llAreaRangeTextLabel.setVisibility(View.GONE);
            llAreaRangeComplete.setVisibility(View.GONE);

            llCarpetAreaRangeTextLabel.setVisibility(View.GONE);
            llCarpetAreaRangeComplete.setVisibility(View.GONE);

            mEnquirydata.setNativeTotalAreaUpside(null);
            mEnquirydata.setNativeTotalAreaDownside(null);

            mEnquirydata.setNativeCarpetAreaUpside(null);
            mEnquirydata.setNativeCarpetAreaDownside(null);

            llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
            llPlotAreaRangeComplete.setVisibility(View.VISIBLE);

            mFurnitureTitleLinearLayout.setVisibility(View.GONE);
            mFurnitureTypeContainer.setVisibility(View.GONE);
            mFurnishLinearLayout.setVisibility(View.GONE);
            mSemiFurnishLinearLayout.setVisibility(View.GONE);
            mUnFurnishLinearLayout.setVisibility(View.GONE);

            mDoorFacingTitleLayout.setVisibility(View.GONE);
            horizontalScrollViewDoorFacing.setVisibility(View.GONE);

        } else if (propertySubTypeList.size() == 0) {
            if (mResidential) {
                mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                bedRoomroot.setVisibility(View.VISIBLE);
            }

            llAreaRangeTextLabel.setVisibility(View.VISIBLE);
            llAreaRangeComplete.setVisibility(View.VISIBLE);

            llCarpetAreaRangeTextLabel.setVisibility(View.VISIBLE);
            llCarpetAreaRangeComplete.setVisibility(View.VISIBLE);

            llPlotAreaRangeTextLabel.setVisibility(View.GONE);
            llPlotAreaRangeComplete.setVisibility(View.GONE);

            mEnquirydata.setNativePlotAreaUpside(null);
            mEnquirydata.setNativePlotAreaDownside(null);

            mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
            mFurnitureTypeContainer.setVisibility(View.VISIBLE);
            mFurnishLinearLayout.setVisibility(View.VISIBLE);
            mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
            mUnFurnishLinearLayout.setVisibility(View.VISIBLE);

            mDoorFacingTitleLayout.setVisibility(View.VISIBLE);
            horizontalScrollViewDoorFacing.setVisibility(View.VISIBLE);


        } else {
            // For larger selections furniture and door facing default to shown, and each branch
            // that hides them sets showFurniture to false.
            boolean showFurniture = true;

            if (!mCommercial) {
                mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                bedRoomroot.setVisibility(View.VISIBLE);
            }


            // Commercial "Industrial Land" plus "Commercial Land" alone, or with "Agricultural
            // Land / Plot" as a third, shows only the plot range and no furniture.
            if (mCommercial && propertySubTypeList.contains("Industrial Land") && propertySubTypeList.contains("Commercial Land")
                    && propertySubTypeList.size() == 2) {
                llAreaRangeTextLabel.setVisibility(View.GONE);
                llAreaRangeComplete.setVisibility(View.GONE);

                llCarpetAreaRangeTextLabel.setVisibility(View.GONE);
                llCarpetAreaRangeComplete.setVisibility(View.GONE);

                llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llPlotAreaRangeComplete.setVisibility(View.VISIBLE);

                showFurniture = false;

            } else if (mCommercial && propertySubTypeList.contains("Industrial Land") && propertySubTypeList.contains("Commercial Land") && propertySubTypeList.contains("Agricultural Land / Plot")
                    && propertySubTypeList.size() == 3) {
                llAreaRangeTextLabel.setVisibility(View.GONE);
                llAreaRangeComplete.setVisibility(View.GONE);

                llCarpetAreaRangeTextLabel.setVisibility(View.GONE);
                llCarpetAreaRangeComplete.setVisibility(View.GONE);

                llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llPlotAreaRangeComplete.setVisibility(View.VISIBLE);

                showFurniture = false;

            } else if (propertySubTypeList.size() == 2 && (propertySubTypeList.get(0).contains("Land") && propertySubTypeList.get(1).contains("Land"))) {
                llAreaRangeTextLabel.setVisibility(View.GONE);
                llAreaRangeComplete.setVisibility(View.GONE);

                llCarpetAreaRangeTextLabel.setVisibility(View.GONE);
                llCarpetAreaRangeComplete.setVisibility(View.GONE);

                llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llPlotAreaRangeComplete.setVisibility(View.VISIBLE);

                mFurnitureTitleLinearLayout.setVisibility(View.GONE);
                mFurnitureTypeContainer.setVisibility(View.GONE);
                mFurnishLinearLayout.setVisibility(View.GONE);
                mSemiFurnishLinearLayout.setVisibility(View.GONE);
                mUnFurnishLinearLayout.setVisibility(View.GONE);

                mBedRoomTitleLayout.setVisibility(View.GONE);
                bedRoomroot.setVisibility(View.GONE);

                showFurniture = false;

                mDoorFacingTitleLayout.setVisibility(View.GONE);
                horizontalScrollViewDoorFacing.setVisibility(View.GONE);

            } else if (!propertySubTypeList.contains("Land / Plot") && !propertySubTypeList.contains("NA Land / Plot") &&
                    !(propertySubTypeList.contains("Agricultural Land / Plot") && propertySubTypeList.size() >= 2)) {

                // Reached when neither "Land / Plot" nor "NA Land / Plot" is chosen and
                // agricultural land is not combined with others; industrial or commercial land
                // here shows all three ranges, otherwise the plot range is hidden and its values
                // cleared.
                if (propertySubTypeList.contains("Industrial Land") || propertySubTypeList.contains("Commercial Land")) {
                    llAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llAreaRangeComplete.setVisibility(View.VISIBLE);

                    llCarpetAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llCarpetAreaRangeComplete.setVisibility(View.VISIBLE);

                    llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llPlotAreaRangeComplete.setVisibility(View.VISIBLE);
                } else {

                    mEnquirydata.setNativePlotAreaUpside(null);
                    mEnquirydata.setNativePlotAreaDownside(null);

                    llPlotAreaRangeTextLabel.setVisibility(View.GONE);
                    llPlotAreaRangeComplete.setVisibility(View.GONE);

                    llAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llAreaRangeComplete.setVisibility(View.VISIBLE);

                    llCarpetAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llCarpetAreaRangeComplete.setVisibility(View.VISIBLE);
                }
            } else {
                // Remaining mixes of land and building types, for example "Flat / Apartment" with
                // "Land / Plot", show all three ranges and bedrooms but no furniture or door
                // facing.
                llAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llAreaRangeComplete.setVisibility(View.VISIBLE);

                llCarpetAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llCarpetAreaRangeComplete.setVisibility(View.VISIBLE);

                llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llPlotAreaRangeComplete.setVisibility(View.VISIBLE);

                mFurnitureTitleLinearLayout.setVisibility(View.GONE);
                mFurnitureTypeContainer.setVisibility(View.GONE);
                mFurnishLinearLayout.setVisibility(View.GONE);
                mSemiFurnishLinearLayout.setVisibility(View.GONE);
                mUnFurnishLinearLayout.setVisibility(View.GONE);

                mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                bedRoomroot.setVisibility(View.VISIBLE);

                showFurniture = false;

                mDoorFacingTitleLayout.setVisibility(View.GONE);
                horizontalScrollViewDoorFacing.setVisibility(View.GONE);
            }

            if (showFurniture) {
                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);

                mDoorFacingTitleLayout.setVisibility(View.VISIBLE);
                horizontalScrollViewDoorFacing.setVisibility(View.VISIBLE);
            }
        }
    }

    private void checkOtherPropertyTypeIsSelected() {

    }

    /**
     * Sets the seek bar's thumbs and writes the bounds into PriceRangeSeekBar's static text
     * fields, which all seek bars share.
     */
    private void loadPriceRangeDefault(PriceRangeSeekBar<Integer> seekbar, Integer mMin, Integer mMax) {
        seekbar.setSelectedMinValue(mMin);
        seekbar.setSelectedMaxValue(mMax);
        mPriceRangeMinString.setText("");
        mPriceRangeMaxString.setText("");
        PriceRangeSeekBar.maxPriceRangeText = "" + mMax;
        PriceRangeSeekBar.minPriceRangeText = "" + mMin;
    }

    /**
     * Single-choice toggle: tapping the option that is already stored clears the furniture field
     * and all tiles; otherwise this option alone is stored and highlighted. The stored furniture
     * value must not be null when this runs.
     */
    private void setFurnish() {

        if (mEnquirydata.getFurniture().equalsIgnoreCase(getString(R.string.filter_chk_furnish))) {
            mEnquirydata.setFurniture(null);
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        } else {
            mEnquirydata.setFurniture(getString(R.string.filter_chk_furnish));
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.white));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        }
    }

    /**
     * Same single-choice toggle for the unfurnished option.
     */
    private void setUnFurnish() {

        if (mEnquirydata.getFurniture().equalsIgnoreCase(getString(R.string.filter_chk_unfurnish))) {
            mEnquirydata.setFurniture(null);
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        } else {
            mEnquirydata.setFurniture(getString(R.string.filter_chk_unfurnish));
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.white));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        }
    }

    /**
     * Same single-choice toggle for the semi-furnished option.
     */
    private void setSemiFurnish() {

        if (mEnquirydata.getFurniture().equalsIgnoreCase(getString(R.string.filter_chk_semifurnish))) {
            mEnquirydata.setFurniture(null);
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        } else {
            mEnquirydata.setFurniture(getString(R.string.filter_chk_semifurnish));
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    // Toggles one furnishing option and stores all selected options as a comma-separated list.
    private boolean furnishCheckUncheck(View v, boolean mChk_furnish_status, int position, TextView tv) {

        // Adds or removes this option's name in furnishList, so several options can be chosen
        // together, then stores them joined with commas: picking furnished then semi-furnished
        // stores those two names in that order. Positions 0, 1 and 2 are furnished, unfurnished
        // and semi-furnished. The new state is returned for the caller to keep.
        boolean mChk_furnish;
        if (!mChk_furnish_status) {
            if (position == 0) {
                furnishList.add(getString(R.string.filter_chk_furnish));
            }
            if (position == 2) {
                furnishList.add(getString(R.string.filter_chk_semifurnish));
            }
            if (position == 1) {
                furnishList.add(getString(R.string.filter_chk_unfurnish));

            }
            v.setBackgroundResource(R.drawable.layout_chk);
            tv.setTextColor(getResources().getColor(android.R.color.white));
            mChk_furnish = true;
        } else {
            if (position == 0) {
                furnishList.remove(getString(R.string.filter_chk_furnish));
            }
            if (position == 2) {
                furnishList.remove(getString(R.string.filter_chk_semifurnish));
            }
            if (position == 1) {
                furnishList.remove(getString(R.string.filter_chk_unfurnish));
            }


            v.setBackgroundResource(R.drawable.layout_unchk);

            mChk_furnish = false;
            tv.setTextColor(getResources().getColor(android.R.color.black));
        }

        String furnish = TextUtils.join(",", furnishList);

        mEnquirydata.setFurniture(furnish);
        return mChk_furnish;
    }






    /**
     * For positions 0 to 25, a false flag turns that tile's text white and sets its stored flag,
     * and a true flag turns it black and clears the flag; any other position does nothing.
     */
    private void changeTextColor(boolean mChk_pl_status,int position){
        switch (position){
            case 0:
                if(!mChk_pl_status) {

                    mPropert_type_one.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_one=true;
                }
                else {

                    mPropert_type_one.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_one=false;
                }
                break;
            case 1:
                if(!mChk_pl_status) {

                    mPropert_type_two.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_two=true;
                }
                else {

                    mPropert_type_two.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_two=false;
                }
                break;
            case 2:
                if(!mChk_pl_status) {

                    mPropert_type_three.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_three=true;
                }
                else {

                    mPropert_type_three.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_three=false;
                }
                break;
            case 3:
                if(!mChk_pl_status) {

                    mPropert_type_four.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_four=true;
                }
                else {

                    mPropert_type_four.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_four=false;
                }
                break;
            case 4:
                if(!mChk_pl_status) {

                    mPropert_type_five.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_five=true;
                }
                else {

                    mPropert_type_five.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_five=false;
                }
                break;
            case 5:
                if(!mChk_pl_status) {

                    mPropert_type_six.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_six=true;
                }
                else {

                    mPropert_type_six.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_six=false;
                }
                break;
            case 6:
                if(!mChk_pl_status) {

                    mPropert_type_seven.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_seven=true;
                }
                else {

                    mPropert_type_seven.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_seven=false;
                }
                break;
            case 7:
                if(!mChk_pl_status) {

                    mPropert_type_eight.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_eight=true;
                }
                else {

                    mPropert_type_eight.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_eight=false;
                }
                break;
            case 8:
                if(!mChk_pl_status) {

                    mPropert_type_nine.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_nine=true;
                }
                else {

                    mPropert_type_nine.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_nine=false;
                }
                break;
            case 9:
                if(!mChk_pl_status) {

                    mPropert_type_ten.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_ten=true;
                }
                else {

                    mPropert_type_ten.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_ten=false;
                }
                break;
            case 10:
                if(!mChk_pl_status) {

                    mPropert_type_elaven.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_elaven=true;
                }
                else {

                    mPropert_type_elaven.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_elaven=false;
                }
                break;
            case 11:
                if(!mChk_pl_status) {

                    mPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_twelve=true;
                }
                else {

                    mPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_twelve=false;
                }
                break;

            case 12:
                if(!mChk_pl_status) {

                    mPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_thirteen=true;
                }
                else {

                    mPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_thirteen=false;
                }
                break;
            case 13:
                if(!mChk_pl_status) {

                    mPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_fourteen=true;
                }
                else {

                    mPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_fourteen=false;
                }
                break;
            case 14:
                if(!mChk_pl_status) {

                    mPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_fifteen=true;
                }
                else {

                    mPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_fifteen=false;
                }
                break;
            case 15:
                if(!mChk_pl_status) {

                    mPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_sixteen=true;
                }
                else {

                    mPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_sixteen=false;
                }
                break;
            case 16:
                if(!mChk_pl_status) {

                    mPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_seventeen=true;
                }
                else {

                    mPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_seventeen=false;
                }
                break;
            case 17:
                if(!mChk_pl_status) {

                    mPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_eightteen=true;
                }
                else {

                    mPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_eightteen=false;
                }
                break;
            case 18:
                if(!mChk_pl_status) {

                    mPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_nineteen=true;
                }
                else {

                    mPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_nineteen=false;
                }
                break;
            case 19:
                if(!mChk_pl_status) {

                    mPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_twenty=true;
                }
                else {

                    mPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_twenty=false;
                }
                break;
            case 20:
                if(!mChk_pl_status) {

                    mPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_twenty_one=true;
                }
                else {

                    mPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_twenty_one=false;
                }
                break;
            case 21:
                if(!mChk_pl_status) {

                    mPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_twenty_two=true;
                }
                else {

                    mPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_twenty_two=false;
                }
                break;
            case 22:
                if(!mChk_pl_status) {

                    mPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_twenty_three=true;
                }
                else {

                    mPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_twenty_three=false;
                }
                break;
            case 23:
                if(!mChk_pl_status) {

                    mPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_twenty_four=true;
                }
                else {

                    mPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_twenty_four=false;
                }
                break;
            case 24:
                if(!mChk_pl_status) {

                    mPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_twenty_five=true;
                }
                else {

                    mPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_twenty_five=false;
                }
                break;
            case 25:
                if(!mChk_pl_status) {

                    mPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_pl_twenty_six=true;
                }
                else {

                    mPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.black));
                    mChk_pl_twenty_six=false;
                }
                break;
            default:break;
        }


    }

    /**
     * Adds or removes the status name at the position according to the flag; remove drops one
     * occurrence.
     */
    private void statusListAddremove(int position,boolean mChk_pl_status)
    {
        if (mChk_pl_status)
            statusList.add(status_array[position]);
        else
            statusList.remove(status_array[position]);

    }

    /**
     * A view tagged "1" adds its bedroom value, any other tag removes it. The list is sorted as
     * strings, so "1.5", "0", "1" become "0", "1", "1.5" and the field becomes "#0#,#1#,#1.5#".
     */
    private void bedRoomList(int position,View vwBed)
    {
        if(vwBed.getTag().equals("1")){
            bedroomList.add(bedroom_type[position]);
        }else{
            bedroomList.remove(bedroom_type[position]);
        }
        Collections.sort(bedroomList);
        mBedSeleted="";
        for (int i=0;i<bedroomList.size();i++)
        {
            mBedSeleted+="#"+bedroomList.get(i)+"#";
            if(!(i==bedroomList.size()-1))
                mBedSeleted+=",";
        }
        mEnquirydata.setNoOfBedroom(mBedSeleted);

    }
    /**
     * Marks Sale and stores Outright, then recomputes cost values from the price boxes with the
     * current units; empty boxes give 0.0. Because the type was just set to Outright, the Outright
     * branches are the ones taken, and an empty max box resets both units to position 2.
     */
    private void setSaleTransactionType()
    {
        if(mEnquirydata!=null)
         mEnquirydata.setPropertyTxnType("Outright");
        mSaleLinearLayout.setBackgroundResource (R.drawable.layout_chk);
        mLeaseLinearLayout.setBackgroundResource (R.drawable.layout_unchk);
        xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.white));
        xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.black));
        if (mEnquirydata != null) {
            if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")) {
                mEnquirydata.setCostDownside(Double.parseDouble(getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition)));
            } else if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease")) {
                mEnquirydata.setRentDownside(Double.parseDouble(getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition)));
            }
        }

        if(mEnquirydata!=null){

            if(mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")){
                mEnquirydata.setCostUpside(Double.parseDouble(getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition)));
                xtxtvwprice_text.setText(getString(R.string.seek_bar_price_text));

                if (Utils.isEmpty(mPriceMaxTextView.getText().toString())) {
                    mPriceMaxSpinner.setSelection(2);
                    mPriceMinSpinner.setSelection(2);
                }
            } else if(mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease")){
                mEnquirydata.setRentUpside(Double.parseDouble(getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition)));
                xtxtvwprice_text.setText(getString(R.string.seek_bar_rent_text));

                if (Utils.isEmpty(mPriceMaxTextView.getText().toString())) {
                    mPriceMaxSpinner.setSelection(1);
                    mPriceMinSpinner.setSelection(1);
                }
            }

        }

    }

    /**
     * Marks Lease and recomputes rent values the same way; an empty max box resets both units to
     * position 1. The PG For and occupancy rows then show only when a sub type token equals the PG
     * string; otherwise all three PG rows are hidden.
     */
    private void setLeaseTransactionType()
    {
        mEnquirydata.setPropertyTxnType("Lease");
        mSaleLinearLayout.setBackgroundResource (R.drawable.layout_unchk);
        mLeaseLinearLayout.setBackgroundResource (R.drawable.layout_chk);
        xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.black));
        xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.white));
        if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")) {
            mEnquirydata.setCostDownside(Double.parseDouble(getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition)));
        } else if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease")) {
            mEnquirydata.setRentDownside(Double.parseDouble(getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition)));
        }

        if(mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")){
            mEnquirydata.setCostUpside(Double.parseDouble(getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition)));
            xtxtvwprice_text.setText(getString(R.string.seek_bar_price_text));

            if (Utils.isEmpty(mPriceMaxTextView.getText().toString())) {
                mPriceMaxSpinner.setSelection(2);
                mPriceMinSpinner.setSelection(2);
            }
        } else if(mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Lease")){
            mEnquirydata.setRentUpside(Double.parseDouble(getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition)));
            xtxtvwprice_text.setText(getString(R.string.seek_bar_rent_text));

            if (Utils.isEmpty(mPriceMaxTextView.getText().toString())) {
                mPriceMaxSpinner.setSelection(1);
                mPriceMinSpinner.setSelection(1);
            }
        }


        String mPropertyChildType = mEnquirydata.getPropertyChildType();
        String[] arrChildType = mPropertyChildType.replace("#", "").split(",");
        boolean PG_selected = false;
        for (int i = 0; i < arrChildType.length; i++) {

            if (arrChildType[i].equalsIgnoreCase(getString(R.string.filter_chk_pg))) {
                PG_selected = true;
                break;
            }
        }

        // PG options are shown only for a PG property on lease
        if (PG_selected && mEnquirydata.getPropertyTxnType() != null && mEnquirydata.getPropertyTxnType().equals("Lease")) {
                linlay_PG_For.setVisibility(View.VISIBLE);
                linlay_PG_Occupancy_Type.setVisibility(View.VISIBLE);

            } else {

                linlay_PG_For.setVisibility(View.GONE);
                linlay_PG_Occupancy_Type.setVisibility(View.GONE);
                linlay_PG_SharingCount.setVisibility(View.GONE);

            }
    }
    /**
     * Highlights the tile whose exact label equals the stored furniture value; any other value
     * leaves the tiles unchanged.
     */
    private void setCheckUncheckFurnish(){
        if(mEnquirydata.getFurniture().equals("Furnished")){

            mEnquirydata.setFurniture("Furnished");
            mFurnishLinearLayout.setBackgroundResource (R.drawable.layout_chk);
            mUnFurnishLinearLayout.setBackgroundResource (R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource (R.drawable.layout_unchk);
        } else if(mEnquirydata.getFurniture().equals("Un Furnished")){
            mEnquirydata.setFurniture("Un Furnished");
            mFurnishLinearLayout.setBackgroundResource (R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource (R.drawable.layout_chk);
            mSemiFurnishLinearLayout.setBackgroundResource (R.drawable.layout_unchk);
        }else if(mEnquirydata.getFurniture().equals("Semi Furnished")){
            mEnquirydata.setFurniture("Semi Furnished");
            mFurnishLinearLayout.setBackgroundResource (R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource (R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource (R.drawable.layout_chk);
        }
    }







    /**
     * Marks the type residential, creating an empty enquiry if none exists yet, and starts the
     * residential sub type fetch.
     */
    private void setResidentialPropertyType() {
        mResidential = true;
        mCommercial = false;
        if(mEnquirydata == null)
        {
            mEnquirydata = new Enquiry();
        }
        mEnquirydata.setPropertyType("Residential");
        fetchPropertiesFromRemote();
        xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.white));
        xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.black));
        mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_chk);
        mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
    }

    /**
     * Marks the type commercial, hides the bedroom rows and empties bedroomList; removeAll with
     * the list itself removes every entry.
     */
    private void setCommercialPropertyType() {
        mResidential = false;
        mCommercial = true;
        xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.black));
        xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.white));
        if(mEnquirydata == null)
        {
            mEnquirydata = new Enquiry();
        }
        mEnquirydata.setPropertyType("Commercial");
        fetchPropertiesFromRemoteCommer();
        mBedRoomTitleLayout.setVisibility(View.GONE);
        bedRoomroot.setVisibility(View.GONE);
        bedroomList.removeAll(bedroomList);
        mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_chk);
    }


    /**
     * Resets every tile label to black.
     */
    private void setPropertyChildTypeColorDefault() {
        mPropert_type_one.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_two.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_three.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_four.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_five.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_six.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_seven.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_eight.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_nine.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_ten.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_elaven.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.black));
    }


    /**
     * Reads cities on a background thread. Cities without a state are skipped so names and
     * "name:id:stateId" entries stay at the same positions, and an empty table changes nothing.
     * The adapter is replaced on the UI thread, and only while the fragment is attached.
     */
    void getCity() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                LOAD_AREA_BY_QUERY = "select id, name,state_id from City ";
                lst_City = (ArrayList<City>) CreateEnguiryStepOneFragment.this.fetchMainCity(LOAD_AREA_BY_QUERY);
                if (lst_City != null && lst_City.size() > 0) {
                    lst_CityName = new ArrayList<>();
                    lst_savedValues = new ArrayList<>();
                    for (int i = 0; i < lst_City.size(); i++) {
                        if (lst_City.get(i).getState() != null) {
                            lst_CityName.add("" + lst_City.get(i).getName());
                            lst_savedValues.add(lst_City.get(i).getName() + ":"
                                    + lst_City.get(i).getId() + ":"
                                    + lst_City.get(i).getState().getId()
                            );
                        }
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapterCity = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, lst_CityName);
                                autoCompleteTxtvwCity.setAdapter(adapterCity);
                            }
                        });
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Returns true for every back press and does nothing else.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Looks up a city's state id. The id is appended without quotes, giving "Select state_id from
     * City where id=12"; an empty id returns null without a query.
     */
    String getStateId(String CityId) {
        String strStateID = null;
        if (Utils.isNotEmpty(CityId)) {
            IDao<City> empDao = new DatabaseDao<>(City.class, getActivity());
            String query = "Select state_id from City where id=" + CityId;
            Parameters params = new Parameters(query, "city");
            List<City> city = empDao.select(params, null);
            if (city != null && city.size() > 0) {
                try {
                    // This returns the state's ID. A null state throws inside the
                    // try, and null is returned.
                    strStateID = city.get(0).getState().getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return strStateID;
    }

    /**
     * Returns the id of the first city with exactly this name, or null when none matches.
     */
    String getCityIDfromCityName(String CityName) {
        IDao<City> empDao = new DatabaseDao<>(City.class, getActivity());
        // escape single quotes so the name stays a string literal
        String safeCityName = CityName == null ? null : CityName.replace("'", "''");
        String query = "Select id,state_id from City where name='" + safeCityName + "'";
        Parameters params = new Parameters(query, "city");
        List<City> city = empDao.select(params, null);
        if (city != null && city.size() > 0) {
            return city.get(0).getId();
        }
        return null;
    }

    /**
     * On a background thread, finds the area nearest the stored coordinates among local areas that
     * have a latitude, then on the UI thread fills the city box, city id and enquiry city and
     * state in create mode. If the fragment has detached, the exception from getActivity()
     * returning null is caught and printed.
     */
    void startThreadForLocation() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String LOAD_NEARBY_PLACE = "select a.name, a.cityName, a.id, a.city_id , a.latitude, a.longitude from Area a " +
                        "where a.latitude not null order by a.name ASC";
                area = mLocation.getNearbyLocation(latitude, longitude, fetchMainArea(LOAD_NEARBY_PLACE));
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!enquiryEditAddstatus) {
                                if (area != null) {
                                    autoCompleteTxtvwCity.setText("" + area.getCityName());
                                    mClearCityTextView.setVisibility(View.VISIBLE);
                                    CityID_Sel = area.getCity().getId();
                                    mEnquirydata.setCity(autoCompleteTxtvwCity.getText().toString());
                                    mEnquirydata.setState(getStateId(CityID_Sel));
                                }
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

    /**
     * Converts typed amount text and a unit position to a number string. Commas are removed, and
     * text that is not a double gives 0. Position 1 multiplies by 1000, 2 by 100000, 3 by
     * 10000000; others leave it. "1,50" at position 2 gives 15000000.0, returned as "1.5E7", which
     * Double.parseDouble reads back correctly.
     */
    private String getQueryRange(String value,int position){
        double range = 0;
        try {
            value = value.replace(",","");
            if(Utils.isDouble(value))
            {
                range = Double.parseDouble(value);
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        switch (position){
            case 1:
                range = range * 1000;
                break;
            case 2:
                range = range * 100000;
                break;
            case 3:
                range = range * 10000000;
                break;
        }
        return ""+range;
    }

    /**
     * Wires the project search. A pick from the drop-down shows up as a completion, which
     * dismisses the list and removes its adapter. Typing more than two characters starts a remote
     * lookup, unless a pick just happened, in which case only the flag is cleared.
     */
    private void setProjectLookUp() {
        projectList = new ArrayList<>();
        projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(projectIdSelected!=null){
                    System.out.println("xxxxx:"+String.valueOf(projectIdSelected));
                }
                if (projectAutoCompleteTextView.isPerformingCompletion()) {
                    projectAutoCompleteTextView.dismissDropDown();
                    projectAutoCompleteTextView.setAdapter(null);

                } else if (s.length() > 2) {
                    if (nameOfprojSelected.isEmpty()) {
                        if (Utils.isNotEmpty(projectList)) {
                            projectList.clear();
                        }
                        getProjectLookUp(mActivity, s.toString());

                    } else {
                        projectAutoCompleteTextView.dismissDropDown();
                        projectAutoCompleteTextView.setAdapter(null);
                        nameOfprojSelected = "";
                    }
                }

            }

            public void afterTextChanged(Editable s) {

            }
        });

        // On a pick, the ids of the projects already chosen plus the new one are checked with
        // Utils.findDuplicates; a new project becomes a chip and the box is emptied, while a
        // repeat shows a message and only empties the box.
        projectAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (Utils.isNotEmpty(projectList)) {
                    mProject = projectList.get(position);
                    if (Utils.isNotEmpty(mProject.getProjectName())) {
                        projectAutoCompleteTextView.setText(mProject.getProjectName());
                    }
                    nameOfprojSelected = mProject.getProjectName();
                    projectIdSelected.clear();
                    if(arrProjectId_Sel.size()>0){
                        for(int n=0;n<arrProjectId_Sel.size();n++){
                            projectIdSelected.add(arrProjectId_Sel.get(n).getProjectID());
                        }
                    }
                    projectIdSelected.add(mProject.getProjectID());
                    projectIdSelected.size();
                    Set<String> duplicate = Utils.findDuplicates(projectIdSelected);
                    int duplicateSize = duplicate.size();
                    if(duplicateSize==0){
                        arrProjectId_Sel.add(mProject);
                        String propertNames = mProject.getProjectID();
                        addLayoutForProjectLookup((ArrayList<Project>) arrProjectId_Sel);
                        if (Utils.isNotEmpty(propertNames)) {
                            projectAutoCompleteTextView.removeTextChangedListener(projectLookUpTextWatcher);
                            projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher);
                            projectAutoCompleteTextView.setText("");
                            projectAutoCompleteTextView.dismissDropDown();
                        }
                    }else{
                        Toast.makeText(mActivity, "Item is already present", Toast.LENGTH_SHORT).show();
                        projectAutoCompleteTextView.setText("");
                    }

                }

            }
        });

    }









    /**
     * Redraws the project chips, each showing "projectID projectName"; a close tap removes by chip
     * position and redraws. The preferred project field gets comma-joined row ids and the
     * consolidated field the names; with no chips both are set to null.
     */
    private void addLayoutForProjectLookup(ArrayList<Project> a_arrProject_Sel) {
        int iCount = 0;
        mPredicateLayoutForProperty.removeAllViews();
        while (iCount < a_arrProject_Sel.size()) {
            LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
            View vw = mInflater.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);

            String projectId="",projectName="";
            if(Utils.isNotEmpty(a_arrProject_Sel.get(iCount).getProjectID())){
                projectId=a_arrProject_Sel.get(iCount).getProjectID();
            }
            if(Utils.isNotEmpty(a_arrProject_Sel.get(iCount).getProjectName())){
                projectName=a_arrProject_Sel.get(iCount).getProjectName();
            }
            txtview.setText(projectId+" "+projectName);

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // When called from the pick handler the list is arrProjectId_Sel itself, so
                    // removing here also removes the project from the chosen set.
                    a_arrProject_Sel.remove(index);
                    addLayoutForProjectLookup(a_arrProject_Sel);

                }
            });
            iCount++;
            mPredicateLayoutForProperty.addView(vw);
        }
        if (Utils.isNotEmpty(a_arrProject_Sel)) {
            StringBuilder projectIds = new StringBuilder();
            StringBuilder projectConsoildatedNames = new StringBuilder();

            for (int i = 0; i < a_arrProject_Sel.size(); i++) {
                projectIds.append(a_arrProject_Sel.get(i).getRowID());
                projectConsoildatedNames.append(a_arrProject_Sel.get(i).getProjectName());
                if (i < a_arrProject_Sel.size() - 1) {
                    projectIds.append(",");
                    projectConsoildatedNames.append(",");
                }
            }

            mEnquirydata.setPreferredProject(projectIds.toString());
            mEnquirydata.setConsolidatedPreferredProject(projectConsoildatedNames.toString());
        } else {
            mEnquirydata.setConsolidatedPreferredProject(null);
            mEnquirydata.setPreferredProject(null);
        }
    }

    /**
     * Searches projects remotely by name prefix or row id while a progress message shows; quotes
     * in the typed text are doubled. The callback replaces projectList and sets the drop-down
     * adapter on the UI thread, opening the list unless a pick just happened.
     */
    public void getProjectLookUp(Context mContext, String queryString) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);

        projectList.clear();
        IDao<Project> actDao = new RemoteDao<Project>(Project.class, ((RRCApplication) mContext.getApplicationContext()));
        // typed text goes into a quoted literal, so single quotes are doubled
        String safeQuery = queryString == null ? null : queryString.replace("'", "''");
        String sql = "select p.projectID as projectID," +
                "p.rowID as rowID," +
                "p.projectName as projectName" +
                " from VRRProject " +
                "p where p.projectName like '" + safeQuery + "%' OR p.rowID = '" + safeQuery + " '" + " ";
        Parameters params = new Parameters("" + sql, "project", "10", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                projectList = (List<Project>) response;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNotEmpty(projectList)) {
                            projectAutoCompleteAdpterNew = new RRAutoCompleteAdpter<Project>(mActivity, android.R.layout.simple_dropdown_item_1line, (ArrayList) projectList);
                            projectAutoCompleteTextView.setAdapter(projectAutoCompleteAdpterNew);
                            if (nameOfprojSelected.isEmpty()) {
                                projectAutoCompleteTextView.showDropDown();
                            } else {
                                projectAutoCompleteTextView.dismissDropDown();
                                nameOfprojSelected = "";
                            }
                        }
                    }
                });
            }

            @Override
            public void error(Throwable response) {
                Log.i("ProjectError", "" + response.toString());
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                Toast.makeText(mContext, "Error fetching Project details", Toast.LENGTH_SHORT).show();
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
            }
        });
    }

    /**
     * Loads the stored projects by row id for edit mode: "r1,r2" gives "p.rowID = 'r1' or p.rowID
     * = 'r2'". The result replaces arrProjectId_Sel and is drawn as chips, which also rewrites the
     * preferred project fields.
     */
    public void getProjectNameFromRowID(String prjRowID) {
        ((RRCApplication) getActivity().getApplicationContext()).show(getActivity(), getString(getActivity().getApplicationInfo().labelRes), "", false);
        IDao<Project> actDao = new RemoteDao<Project>(Project.class, ((RRCApplication) getActivity().getApplicationContext()));
        // each row id goes into a quoted literal, so single quotes are doubled
        String[] rowIds = prjRowID == null ? new String[]{null} : prjRowID.split(",");
        StringBuilder rowIdWhere = new StringBuilder();
        for (int i = 0; i < rowIds.length; i++) {
            String rowIdValue = rowIds[i] == null ? null : rowIds[i].replace("'", "''");
            rowIdWhere.append("p.rowID = '").append(rowIdValue).append("'");
            if (i < rowIds.length - 1) {
                rowIdWhere.append(" or ");
            }
        }
        String sql = "select p.projectID as projectID," +
                "p.rowID as rowID," +
                "p.projectName as projectName" +
                " from VRRProject " +
                "p where " + rowIdWhere + " ";
        Parameters params = new Parameters("" + sql, "project", "10", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                arrProjectId_Sel = (List<Project>) response;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNotEmpty(arrProjectId_Sel)) {
                            if (Utils.isNotEmpty(arrProjectId_Sel)) {
                                addLayoutForProjectLookup((ArrayList<Project>) arrProjectId_Sel);
                            }
                        }
                    }
                });
            }

            @Override
            public void error(Throwable response) {
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
            }
        });
    }

    /**
     * Resets the chosen groups, shows the label, wires the taps that open the drop-down and loads
     * groups for the enquiry module with fromFilter true.
     */
    public void setGroupPredicativeFilter() {
        mTxtvwAssignedToLabel_Group = (TextView) view.findViewById(R.id.txtvwGroupToLabel);
        multiAutoCompleteTxtGroup = (MultiAutoCompleteTextView) view.findViewById(R.id.autoCompleteTxt_Groups);
        arr_Group_SelectedIndex = new ArrayList<>();

        mPredicateLayout_Group = (PredicateLayout) view.findViewById(R.id.predicate_Group);
        clearSelectedGroup();
        mPredicateLayout_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });
        mTxtvwAssignedToLabel_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });
        getListOfGroups(getActivity(), true, GroupHandler.ENQUIRY);
    }

    /**
     * Fetches groups whose module is empty, null, the given module, or the sub-module for the
     * type, "residentialEnquiry" or "commercialEnquiry". The type comes from the enquiry, falling
     * back to mResidential when the enquiry has none.
     */
    public void getListOfGroups(Context context, boolean fromFilter, String moduleName) {
        ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "");
        StringBuilder query = new StringBuilder();
        IDao<Groups> actDao = new RemoteDao<Groups>(Groups.class, ((RRCApplication) context.getApplicationContext()));
        // the module name goes into a quoted literal, so single quotes are doubled
        moduleName = moduleName == null ? null : moduleName.replace("'", "''");
        String subModuleName = "";
        System.out.println("" + (mEnquirydata == null ? null : mEnquirydata.getPropertyType()));
        String enquiryType = mEnquirydata == null ? null : mEnquirydata.getPropertyType();
        if (mEnquirydata != null && enquiryType != null && !enquiryType.isEmpty()) {
            if (enquiryType.equalsIgnoreCase("Residential")) {
                subModuleName = "residentialEnquiry";
                query.append("select g.rowID as rowID,"
                        + " g.rowID as id,"
                        + " g.rowID as groupId,"
                        + " g.lastUpd as lastUpd,"
                        + "g.groupName as groupName, g.groupDescription as groupDescription,"
                        + " g.moduleName as moduleName from VRRGroup g where g.moduleName = '' OR g.moduleName = null or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName + "' ");
            } else {
                subModuleName = "commercialEnquiry";
                query.append("select g.rowID as rowID,"
                        + " g.rowID as id,"
                        + " g.rowID as groupId,"
                        + " g.lastUpd as lastUpd,"
                        + "g.groupName as groupName, g.groupDescription as groupDescription,"
                        + " g.moduleName as moduleName from VRRGroup g where g.moduleName = '' OR g.moduleName = null or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName + "' ");
            }
        } else if (mResidential) {
            subModuleName = "residentialEnquiry";
            query.append("select g.rowID as rowID,"
                    + " g.rowID as id,"
                    + " g.rowID as groupId,"
                    + " g.lastUpd as lastUpd,"
                    + "g.groupName as groupName, g.groupDescription as groupDescription,"
                    + " g.moduleName as moduleName from VRRGroup g where g.moduleName = '' OR g.moduleName = null or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName + "' ");
        } else {
            subModuleName = "commercialEnquiry";
            query.append("select g.rowID as rowID,"
                    + " g.rowID as id,"
                    + " g.rowID as groupId,"
                    + " g.lastUpd as lastUpd,"
                    + "g.groupName as groupName, g.groupDescription as groupDescription,"
                    + " g.moduleName as moduleName from VRRGroup g where g.moduleName = '' OR g.moduleName = null or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName + "' ");
        }
        Parameters params = new Parameters(query.toString(), "group", "", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {

                // With fromFilter false a "Not Specified" entry is inserted at position 0,
                // shifting every index by one. The query returns g.rowID as rowID, id and groupId,
                // so ids saved on Next through getGroupId match these row ids on restore.
                arrGroupsVal = (List<Groups>) response;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((RRCApplication) getActivity().getApplication()).dismiss();
                        List<String> listOfGRoupNAme = new ArrayList<String>();
                        List<String> lstGroupRowIds = new ArrayList<String>();

                        if (!fromFilter) {
                            Groups grp = new Groups();
                            grp.setGroupName("Not Specified");
                            arrGroupsVal.add(0, grp);
                        }
                        for (int i = 0; i < arrGroupsVal.size(); i++) {
                            listOfGRoupNAme.add(arrGroupsVal.get(i).getGroupName());
                            lstGroupRowIds.add(arrGroupsVal.get(i).getRowID());
                        }

                        mGroupList = new ArrayList<>();
                        mGroupList = listOfGRoupNAme;
                        setAdaptersForGroups();

                        // In edit mode stored "#id#" tokens are mapped to positions in the row id
                        // list; ids no longer returned are dropped.
                        if (enquiryEditAddstatus && Utils.isNotEmpty(mEnquirydata.getGroupsrids())) {
                            String[] strGrpRowId = mEnquirydata.getGroupsrids().replace("#", "").split(",");
                            arr_Group_SelectedIndex = new ArrayList<Integer>();
                            for (int i = 0; i < strGrpRowId.length; i++) {
                                int index = lstGroupRowIds.indexOf(strGrpRowId[i]);
                                if (index != -1)
                                    arr_Group_SelectedIndex.add(index);
                            }
                            addGroupInLayout(arr_Group_SelectedIndex);
                        }
                    }
                });
            }

            @Override
            public void error(Throwable response) {
                ((RRCApplication) getActivity().getApplication()).dismiss();
            }
        });
    }

    /**
     * Builds a new group adapter for each load; a pick is mapped from the filtered position back
     * to mGroupList through its text, and repeats are removed as in the other pickers.
     */
    private void setAdaptersForGroups() {

        adapterGroup = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, mGroupList);
        adapterGroup.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxtGroup.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxtGroup.setThreshold(2);
        multiAutoCompleteTxtGroup.setAdapter(adapterGroup);
        multiAutoCompleteTxtGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        multiAutoCompleteTxtGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                arr_Group_SelectedIndex.add(mGroupList.indexOf(adapterGroup.getItem(position)));
                int iSize = arr_Group_SelectedIndex.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
                hashSet.addAll(arr_Group_SelectedIndex);
                arr_Group_SelectedIndex.clear();
                arr_Group_SelectedIndex.addAll(hashSet);
                int iAfterSize = arr_Group_SelectedIndex.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(getActivity(), "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addGroupInLayout(arr_Group_SelectedIndex);

            }
        });
        multiAutoCompleteTxtGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });

    }

    /**
     * Redraws the group chips in selection order; unlike the bedroom and door facing lists, the
     * indexes are not sorted. A close tap removes the entry at that chip's position and redraws.
     */
    private void addGroupInLayout(final ArrayList<Integer> arrElements) {
        int iCount = 0;
        mTxtvwAssignedToLabel_Group.setVisibility(View.GONE);
        mPredicateLayout_Group.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Group.setVisibility(View.VISIBLE);
        }
        while (iCount < arrElements.size()) {
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            View vw = mInflater.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            if (Utils.isNotEmpty(mGroupList) && mGroupList.size() > 0) {
                txtview.setText("" + mGroupList.get(arrElements.get(iCount)));
            }

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    Groups groups = arrGroupsVal.get(arr_Group_SelectedIndex.get(index));
                    arr_Group_SelectedIndex.remove(index);
                    addGroupInLayout(arr_Group_SelectedIndex);
                }
            });
            iCount++;
            mPredicateLayout_Group.addView(vw);
        }
    }

    /**
     * Starts an empty group selection and draws it, which shows the label.
     */
    private void clearSelectedGroup() {
        arr_Group_SelectedIndex = new ArrayList<Integer>();
        addGroupInLayout(arr_Group_SelectedIndex);
    }



}
