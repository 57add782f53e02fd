package com.rr.consultants.property;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.enquiry.EnquiryRecyclerViewAdapter;
import com.rr.consultants.enquiry.IsSelectionClass;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.postproperty.ClearableAutoCompleteTextView;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.utils.AutoCompleteTvAdapter;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.RRAutoCompleteAdpter;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Filter screen for the property list. It handles view clicks itself and receives item clicks from
 * the enquiry recycler adapter.
 */
public class PropertyFilterActivity extends BaseActivity implements View.OnClickListener,EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {
    private static final String SCREEN_NAME = "Property_List_Filter";
    /**
     * Static, so one builder is shared by every instance of this activity rather than being reset
     * with each screen.
     */
    private static StringBuilder sb1;

    /**
     * Status labels in a fixed order: Available, InActive, Rented, Sold. Each has its own flag
     * further down.
     */
    private static final String[] propertyStatus = new String[]{
            "Available", "InActive", "Rented", "Sold"

    };

    /**
     * One selection flag per unit-configuration row. The 26 flags pair by name with the 26 row
     * layouts and the 26 type labels declared below, and all start unselected.
     */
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
    private ScrollView mscrollView;
    private HorizontalScrollView mHorizontalScroolview;
    private RelativeLayout relativeLayout;
    private String mCityName;
    private String mAreamSeleted = "";
    private PropertyFilterDataProvider.PropertyListCurrentFilter mFilter;
    //budget of property
    private TextView mPriceMinTextView, mPriceMaxTextView;
    private RecyclerView recyclerView;
    // Checkbox to hold the Properties
    private CheckBox isConfigCheckBox;
    private TextView checkBoxText;
    private ImageView mContactSearch;
    private TextView tv_contact_label, tv_buildingName_label, tv_wingName_Label;
    private TextView propertyIDLabelTextView;
    private AutoCompleteTextView  actv_property_id,  actv_building_name, actv_wing_name;
    private Project mProject;
    private PredicateLayout mPredicateLayout, mPredicateLayoutForProperty;
    private ArrayList<String> propertyNames;
    private AutoCompleteTvAdapter adapterPropertyID;
    private List<Property> property;
    private  ClearableAutoCompleteTextView actv_contact;
    private AutoCompleteTvAdapter adapterContactNumber;
    private ArrayList<String> contactNames;
    private ArrayList<String> contactRowId;
    private List<Client> contacts;
    private String Client_Row_ID_sel = null;

    //unit configration
    private LinearLayout mPTOneLinearLayout, mPTTwoLinearLayout, mPTThreeLinearLayout, mPTFourLinearLayout, mPTFiveLinearLayout, mPTSixLinearLayout,
            mPTSevenLinearLayout, mPTEightLinearLayout, mPTNineLinearLayout, mPTTenLinearLayout, mPTElavenLinearLayout, mPTTwelveLinearLayout,
            mPTThirteenLinearLayout, mPTFourteenLinearLayout, mPTFifteenteenLinearLayout, mPTSixteenteenLinearLayout, mPTSeventeenteenLinearLayout,
            mPTEightteenteenLinearLayout, mPTNineteenLinearLayout, mPTTwentyLinearLayout, mPTTwentyOneLinearLayout, mPTTwentyTwoLinearLayout,
            mPTTwentyThreeLinearLayout, mPTTwentyFourLinearLayout, mPTTwentyFiveLinearLayout, mPTTwentySixLinearLayout;

    private TextView mPropert_type_one, mPropert_type_two, mPropert_type_three, mPropert_type_four, mPropert_type_five, mPropert_type_six, mPropert_type_seven,
            mPropert_type_eight, mPropert_type_nine, mPropert_type_ten, mPropert_type_elaven, mPropert_type_twelve, mPropert_type_thirteen,
            mPropert_type_fourteen, mPropert_type_fifteen, mPropert_type_sixteen, mPropert_type_seventeen, mPropert_type_eightteen, mPropert_type_nineteen,
            mPropert_type_twenty, mPropert_type_twenty_one, mPropert_type_twenty_two, mPropert_type_twenty_three, mPropert_type_twenty_four, mPropert_type_twenty_five,
            mPropert_type_twenty_six;
    private String propertySubTypenew;

    //Property Status
    private TextView mSearchTextView, mInActiveTextView, mRentedTextView, mSoldTextView, mAvilableTextView;
    /**
     * Selection flags for the four status options, all off at start so no status is filtered.
     */
    private boolean chk_avilable = false;
    private boolean chk_inactive = false;
    private boolean chk_sold = false;
    private boolean chk_rent = false;
    private Button mSaveButton, mClear;

    //List for budget of property
    private TextView mPriceRangeMinString, mPriceRangeMaxString;
    private LinearLayout llAreaRangeComplete, llAreaRangeTextLabel, llPlotAreaRangeComplete, llPlotAreaRangeTextLabel;
    private List<String> propertyStatuseList = new ArrayList<>();
    private List<String> propertySubTypeList = new ArrayList<>();
    private List<String> bedroomList = new ArrayList<>();
    //Main UI Section
    private LinearLayout mLeaseLinearLayout, mSaleLinearLayout, mResedintialLinearLayout, mCommercialLinearLayout, mInActiveLinearLayout, mAvilableLayoutLinearLayout,
            mRentLinearLayout, mSoldLinearLayout, mNoSubType, mFurnitureTypeContainer, mPropertyTypeContainer, mFurnishLinearLayout, mSemiFurnishLinearLayout,
            mUnFurnishLinearLayout, mSearchLinearLayout, mBedRoomTitleLayout, mFurnitureTitleLinearLayout;
    private TextView mAssignTitleTextView, xtxtvwarea_text, mStatusTitleTextView, mNoSubTypeTextView, xtxtvwprice_text, xtxtvwll_bedroom_title,
            xtxtvwll_lease, xtxtvwTitle_propert_type, xtxtvwll_sale, xtxtvwll_commercial, xtxtvwll_resedintial, xtxtvwLbl_furniture,
            xtxtvwll_furnish, xtxtvwll_semifurnish, xtxtvwll_unfurnish;
    /**
     * The residential branch is selected by default and the commercial one is not.
     */
    private boolean mResidential = true;
    private boolean mCommercial = false;
    private List<String> mSourceChannelList;
    private List<String> mGroupList;
    private List<String> sourceChannelList = new ArrayList<>();
    private List<String> groupChannelList = new ArrayList<>();
    private List<String> subSourceList = new ArrayList<>();
    private List<String> mSubSource = null;
    private EnquiryRecyclerViewAdapter adapterproptype;
    private ArrayList<String> bedroom_ArrayList;
    private int iBroker_Client = 2;
    private boolean bAgentSearchFilter;
    private boolean bRProjectFilter;
    //Area
    private TextView mAreaMinTextView, mAreaMaxTextView, mPlotAreaMinTextView, mPlotAreaMaxTextView;
    private Spinner mPriceMinSpinner, mPriceMaxSpinner, mAreaMinSpinner, mAreaMaxSpinner, mPlotAreaMinSpinner, mPlotAreaMaxSpinner;

    private ArrayAdapter<CharSequence> adapterPrice, adapterSize;
    /**
     * Both price spinners start at position 0, the first entry of their adapter.
     */
    private int mPriceMinPosition = 0;
    private int mPriceMaxPosition = 0;
    private TextView mAreaRangeMinString, mAreaRangeMaxString;

    //bedroom
    private ArrayAdapter adapter_Bedroom;
    private ArrayAdapter adapterSource;
    private ArrayAdapter adapterAssignedTo;
    private ArrayAdapter adapterGroup;
    private ArrayAdapter adapterSubSource;
    private LinearLayout bedroom_root;
    /**
     * Bedroom keys in the order listed, with "zero" placed last rather than first. Anything that
     * maps a position to a key relies on this order.
     */
    private String[] bedroom_type = {"one", "one_half", "two",
            "two_half", "three", "three_half", "four", "four_half",
            "five", "five_half", "six", "six_half", "seven", "zero"};
    private PredicateLayout mPredicateLayout_Bedroom, mPredicateLayout_Source, mPredicateLayout_Group, mPredicateLayout_SubSource;
    private ArrayList<Integer> arr_Bedroom_SelectedIndex, arr_Source_SelectedIndex, arr_Group_SelectedIndex, arr_SubSource_SelectedIndex;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_PrjAssignedTo, multiAutoCompleteTxt_Bedroom, multiAutoCompleteTxtSourceChannel, multiAutoCompleteTxtGroup,
            multiAutoCompleteTxtSubSource;
    private TextView mTxtvwAssignedToLabel, mTxtvwAssignedToLabel_Bedroom, mTxtvwAssignedToLabel_SourceChannel, mTxtvwAssignedToLabel_SubSource, mTxtvwAssignedToLabel_Group;
    private boolean clear = false;
    private boolean temp = false;
    private boolean isUserAction = false;
    private LinearLayout linlayGroup;
    //location
    private TextView autoCompleteTxtvwArea, mClearLocatyionTextView;
    private Dialog mCityListDialog;
    private List<IsSelectionClass> mModelList;
    // Project Look Up
    private RRAutoCompleteAdpter projectAutoCompleteAdpterNew;
    private TextWatcher projectLookUpTextWatcher;
    private List<Project> projectList;
    private AutoCompleteTextView projectAutoCompleteTextView;
    /**
     * Project selections start as empty lists rather than null, so they can be added to or
     * iterated before any project is picked.
     */
    private ArrayList<Project> arrProjectId_Sel = new ArrayList<>();
    private List<String> projectIdSelected = new ArrayList<>();
    private LinearLayout isConfigLinearLayout;
    private  TextWatcher textWatcher;
    //Teams.
    private ArrayList<String> _mSeletedArrayList;
    private PredicateLayout predicate_layoutTeams, predicate_layoutPreLeased;
    private ArrayList<String> arr_TeamsValue,arr_PreLeasedValue;
    private ArrayList<Integer> arr_TeamsValue_Selected;
    private ArrayList<Integer> arr_PreLeasedValue_Selected;
    private TextView txtvwTeamsLabel,txtvwPreLeasedLabel;
    private MultiAutoCompleteTextView autoCompleteTxtTeams,autocompleteTxtPreleased;
    private ArrayAdapter adapterTeams,adapterPreLeased;
    private ArrayList<String> arr_AssignedToKey,arr_AssignedToValue,arr_AssignedTo_Selected;
    private ArrayList<Integer> arr_AssignedTo_SelectedIndex;
    private String teamsInString;
    private String preLeasedInString;
    /**
     * Stays null until an assigned-to mapping is supplied.
     */
    private Map<String, String> assignedToObj=null;
    private String mAreaId;
    private List<Groups> arrGroupsVal;
    private List<ListOfValue> arrListOfVal, arrListOfValSubSource;
    /**
     * Null until areas are set or built from the filter location by getSelectedListMainArea.
     */
    private List<Area> selectedListMainArea;

    public String getTeamsInString() {
        return teamsInString;
    }
    public void setTeamsInString(String teamsInString) {
        this.teamsInString = teamsInString;
    }
    public String getPreLeasedInString() {
        return preLeasedInString;
    }
    public void setPreLeasedInString(String preleasedInString) {
        this.preLeasedInString = preleasedInString;
    }

    // Builds the selected areas from the filter's location when none are set yet
    public List<Area> getSelectedListMainArea() {
       if(selectedListMainArea == null && Utils.isNotEmpty(mFilter.getLocation())){
           selectedListMainArea=makeAreaObjectForLocation();
           return selectedListMainArea;
       }
        return selectedListMainArea;
    }
    public void setSelectedListMainArea(List<Area> selectedListMainArea) {
       // A null or empty list is ignored and the previous selection is kept, so this setter never
       // clears the areas; only a non-empty list replaces them.
       if(Utils.isNotEmpty(selectedListMainArea)){
           this.selectedListMainArea = selectedListMainArea;
       }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
