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

// First step of the enquiry form: transaction type, property type and sub type selection.
public class CreateEnguiryStepOneFragment extends BaseFragment implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry{


    AppCompatActivity mActivity;
    /**
     * The step number of this fragment within the enquiry flow.
     */
    private int STEP = 1;

    //-------  Private members------//
    private static final String SCREEN_NAME = "Post_Enquiry_Step_1";
    private Enquiry mEnquirydata;
    private EnquiryObjectListener mEnquiryObjectListener;
    public NextActionStepOne mNextActionStepOne;
    private boolean enquiryEditAddstatus;
    View view;
    private String mPropertyChildType = "";
    private String mBedSeleted = "";
    private String mDoorFaceSeleted = "";
    private String mAreamSeleted = "";
    private String mlocationSeleted = "";

    private String mAreaName;
    private String propertySubTypenew;
    private boolean mResidential = true;
    private boolean mCommercial = false;
    private ActionMode actionMode;
    private boolean isMultiSelect = false;
    private List<Integer> selectedIds = new ArrayList<>();
    boolean locationFound = false;

    private LinearLayout mBedRoomTitleLayout;
    private LinearLayout mDoorFacingTitleLayout, mFurnitureTitleLinearLayout;

    private ArrayList<String> _mSeletedArrayList;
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
    private ArrayAdapter<CharSequence> adapterPrice;
    private ArrayAdapter<CharSequence> adapterSize;
    private ArrayList<Integer> arr_Bedroom_SelectedIndex;
    private ArrayList<Integer> arr_DoorFace_SelectedIndex;

    
    private String[] strLocality;
    private List<String> cityRowIds;
    private List<String> cityNames;
    private ArrayList<String> lst_CityName, lst_City_latLngName;
    private ArrayList<String> lst_AreaName;
    private ArrayList<String> bedroom_ArrayList;
    private ArrayList<City> lst_City = new ArrayList<>();
    private ArrayList<City> lst_City_latLng = new ArrayList<>();
    /**
     * Residential sub types are shown as tile labels. The text is what gets stored in the child
     * type string, so changing a label changes the saved value.
     */
    private static final String[] residential_type = {"Flat / Apartment", "Twin Flat / Apartment", "Independent / Builder Floor",
                                                      "Independent Bunglow / Villa", "Penthouse", "Duplex", "Triplex",
                                                      "House", "Studio Apartment", "Service Apartment", "Land / Plot",
                                                      "Residential Building", "Farm House", "Row House", "NA Land / Plot",
                                                      "Guest House", "PG", "Terrace Flat"};

    /**
     * "Farm House" appears in both this list and residential_type, so a stored sub type string
     * alone does not tell which category it came from.
     */
    private static final String[] commercial_type = {"Office", "Shop", "Showroom", "Office in IT Park / SEZ", "Office in Retail Mall",
                                                     "Warehouse / Godown", "Hotel / Resort", "Industrial Building", "Industrial Shed",
                                                     "Commercial Land", "Industrial Land", "Commercial Building", "Factory", "Kiosk",
                                                     "Corporate House", "Banquet", "Farm House", "School", "Hospital", "Restaurant",
                                                     "Shop in Retail Mall", "Agricultural Land / Plot", "Industrial Gala", "Commercial Flat", "Basement","Cinema"};

    private List<IsSelectionClass> mModelList;
    private List<Area> listMainArea;
    private List<Area> selectedListMainArea;
    private List<Locality> listMainLocations;
    private List<Locality> selectedListMainlocations;
    private List<Locality> listSelectedMainLocations;
    private List<City> listOfCities;
    Area area;
    private String selectedCityName = "";
    private Dialog dialogAddArea;
    private EditText etNewArea;
    private String LOAD_AREA_BY_QUERY;
    private TextView tvMyAreaNotInList;
    private String newArea;
    private Area newAreaObject;
    private String LOAD_TEN_AREA;
    private String CityID_Sel;
    private List<Groups> arrGroupsVal;
    private List<String> mGroupList;
    private TextWatcher mWatcher;
    private double latitude, longitude;
    private GetLocation mLocation;
    private Project mProject;
    private String AreaID_Sel;
    private StringBuilder sb2 = new StringBuilder();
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
    private ArrayList<Integer> arr_Group_SelectedIndex;
    private ArrayList<Integer> arr_Group_SelectedIndex1;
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
    private List<Project> arrProjectId_Sel = new ArrayList<>();
    private List<String> projectIdSelected = new ArrayList<>();
    private List<String> groupChannelList = new ArrayList<>();
    private String nameOfprojSelected = "";
    private View vwIncreDecrePG_SharingCount;

    private ArrayList<String> arrPG_For;
    private ArrayList<String> arrPG_OccupancyType;

    private ArrayList<String> arrDoorFacingValues;
    /**
     * The PG sharing count starts at 1.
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
     * Spinner positions for the price range both start at 0, the first entry.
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
    private boolean mChk_furnish = false;
    private boolean mChk_unfurnish = false;
    private boolean mChk_semifurnish = false;
    private List<String> propertySubTypeList = new ArrayList<>();
    private List<String> furnishList = new ArrayList<>();
    private List<String> bedroomList = new ArrayList<>();
    private List<String> statusList = new ArrayList<>();
    /**
     * The bedroom counts run in half steps from 1 to 7, followed by "0" as a separate last entry.
     */
    private String[] bedroom_type = {"1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "0"};
    private String[] status_array = {"Active", "InActive", "Won", "Dead", "Not Specified"};
    private boolean clear = false;

    /**
     * A fragment created this way has a null mEnquirydata and listeners and a false edit flag, so
     * onCreateView takes the create path.
     */
    public CreateEnguiryStepOneFragment() {

    }

    /**
     * The framework rebuilds fragments through the no-argument constructor only, so the enquiry,
     * both listeners and the edit flag set here are lost when the fragment is recreated. The class
     * keeps a public empty constructor for that path, and the lint warning is suppressed for this
     * one.
     */
    @SuppressLint("ValidFragment")
    CreateEnguiryStepOneFragment(Enquiry mEnquirydata, EnquiryObjectListener callback, boolean enquiryEditAddstatus, NextActionStepOne mNextActionStepOne) {
        // The flag decides in onCreateView whether stored values are loaded (true) or the form
        // starts fresh with Sale selected (false).
        this.enquiryEditAddstatus = enquiryEditAddstatus;
        // Both branches store the same three references, so the enquiry object and callbacks
        // behave the same in add and edit mode.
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
     * Runs on every sub type tap. The selection is rebuilt from the isSelected state of
     * mModelList, so mModelList must be filled before the first click.
     */
    @Override
    public void onItemClickEnquiry(View view, int position, ArrayList proptype) {



        propertySubTypeList.clear(); // cleare everytime to avoid multuple values ,as all selections are stored here

        // propertySubTypenew ends up holding the last selected entry in list order, not the one
        // just tapped.
        for (int i = 0; i < mModelList.size(); i++) {
            if (mModelList.get(i).isSelected()) {
                propertySubTypenew = mModelList.get(i).getText();
                propertySubTypeList.add(propertySubTypenew);
            }
        }

        // Here we are making the string to put in Property child  Sub Type, as #type#,#type#
        mPropertyChildType="";
        // Each entry is wrapped in hashes and joined by commas. Selecting "Office" then "Shop"
        // gives "#Office#,#Shop#". An empty selection leaves the string empty, and that empty
        // value is still written to the enquiry.
        for (int n = 0; n < propertySubTypeList.size(); n++) {
            mPropertyChildType += "#" + propertySubTypeList.get(n) + "#";
            if (n != propertySubTypeList.size() - 1) {
                mPropertyChildType += ",";
            }
        }


        // This is an exact, case-sensitive match on the text of the commercial_type entry.
        // Renaming that entry would hide the bedroom section for good.
        if(propertySubTypeList.contains("Commercial Building")){
            mBedRoomTitleLayout.setVisibility(View.VISIBLE);
            bedRoomroot.setVisibility(View.VISIBLE);
        } else {
            mBedRoomTitleLayout.setVisibility(View.GONE);
            bedRoomroot.setVisibility(View.GONE);
        }

        // The child type is written to the shared enquiry before visibility is recalculated, so
        // setVisibilityOfControlsFromOnlick sees the current selection.
        mEnquirydata.setPropertyChildType(mPropertyChildType);
        setVisibilityOfControlsFromOnlick();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must be inflated and initialiseViews must run before any later step here,
        // because they all touch the views.
        view = inflater.inflate(R.layout.createenquiry_step_one, container, false);
        Utils.hideSoftKeyboard(getActivity());
        initialiseViews();
        getCity();
        // The residential flag is set before the remote property fetch starts, so the fetch begins
        // in the residential state.
        mResidential = true;
        fetchPropertiesFromRemote();

        // In edit mode the stored enquiry values replace the defaults. The permission check below
        // applies only when creating.
        if (enquiryEditAddstatus) {// Edit
            updateEnquiryValues();
        } else { //FOR CREATING THE ENQUIRY
            mNoSubType.setVisibility(View.GONE);
            // set transaction type as Sale, then pick the property type the user may create
            mSaleLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mLeaseLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            setSaleTransactionType();

            xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.white));
            xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.black));
            // When both permissions are granted, residential is chosen as the default, the same as
            // residential alone.
            if (EnquiryContarinerFragment.isCreateResidentialEnq && EnquiryContarinerFragment.isCreateCommercialEnq) {
                setResidentialPropertyType();
            } else if (EnquiryContarinerFragment.isCreateResidentialEnq) {
                setResidentialPropertyType();
            } else if (EnquiryContarinerFragment.isCreateCommercialEnq) {
                setCommercialPropertyType();
            } else {
                // With neither permission the activity is finished. This method still logs the
                // screen and returns the inflated view.
                Utils.showToast(getActivity(), "You dont have permission to create Enquiry.");
                getActivity().finish();
            }
        }
        // The screen is logged under SCREEN_NAME in both add and edit mode.
        Utils.FirebaseAnalytics(SCREEN_NAME, getActivity());
        return view;
    }

    /**
     * The callback receives the enquiry together with the step number it comes from.
     */
    interface EnquiryObjectListener{
        void enquiryDataListener(Enquiry mEnquirydata,int currentStep);
    }

    /**
     * Implemented by the host and called to move past this step.
     */
    interface NextActionStepOne{
        void nextClicked();
    }

}
