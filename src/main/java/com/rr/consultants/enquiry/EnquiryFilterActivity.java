/*
 * Lets the user edit an enquiry search filter (an EnquiryFilterDataProvider.EnquiryCurrentFilter
 * read from the starting intent) and hands the edited filter back as activity result code 1.
 * onCreate requests residential property sub types, wires every control in intiateView, then
 * loadDefaulf copies the saved filter into toggles, spinners, text fields and chip rows; several
 * of those steps read lookup lists built earlier, so their order matters. Multi-value fields keep
 * their choices as position lists into lookup lists and redraw removable chips through the
 * add...InLayout methods. Remote lookups run through RemoteDao callbacks, and the group, project,
 * contact and enquiry-name callbacks switch to the UI thread before touching views. saveFilter
 * copies widget state back into the filter and checks the ranges before returning it, while
 * clearFilter swaps in a fresh filter that keeps only the row IDs.
 */
package com.rr.consultants.enquiry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.model.Project;
import com.rr.consultants.postproperty.ClearableAutoCompleteTextView;
import com.rr.consultants.utils.AreaRangeSeekBar;
import com.rr.consultants.utils.AutoCompleteTvAdapter;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.PriceRangeSeekBar;
import com.rr.consultants.utils.RRAutoCompleteAdpter;
import com.rr.consultants.utils.Utils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.widget.AdapterView;
import com.rr.consultants.groups.GroupHandler;
import com.rr.consultants.postproperty.PropertyPost_StepOne;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.content.Context;
import android.view.LayoutInflater;
import com.rr.consultants.model.Assignee;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import com.rr.androidbase.dao.DatabaseDao;
import android.view.MenuItem;
import android.os.Parcelable;
import com.rr.consultants.property.SearchCityActivity;
import android.view.View.OnClickListener;


/**
 * Receives clicks for every toggle tile and for the save and clear buttons, sub-type tile taps
 * from the recycler adapter, and value changes from both range seek bars. Most state lives in the
 * fields below and is shared by the restore path (loadDefaulf), the edit listeners and saveFilter.
 */
public class EnquiryFilterActivity extends BaseActivity implements View.OnClickListener,
        EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry,
        AreaRangeSeekBar.OnRangeSeekBarChangeListener<Integer>,
        PriceRangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    /**
     * Screen name passed to the analytics call at the end of onCreate.
     */
    private static final String SCREEN_NAME = "Enquiry List Filter";

    /**
     * Holds whichever text watcher was registered last. setEnquiryIDFilter assigns it first and
     * setContactFilter, run later from intiateView, overwrites it, so the contact item click can
     * detach and reattach that watcher while it writes the chosen text.
     */
    private TextWatcher textWatcher;
    private ArrayAdapter adapter_Bedroom;
    /**
     * Residential sub-type names in tile order. selectorCheckUnchek and selectorCheckUnchekDefault
     * use the tile position as the index here, so a residential tile position must stay below the
     * 18 entries; getPositionResidential maps a name back to its position.
     */
    private static final String[] residential_type = {"Flat / Apartment", "Twin Flat / Apartment",
            "Independent / Builder Floor", "Independent Bunglow / Villa", "Penthouse", "Duplex",
            "Triplex", "House", "Studio Apartment", "Service Apartment", "Land / Plot",
            "Residential Building", "Farm House", "Row House", "NA Land / Plot", "Guest House", "PG", "Terrace Flat"};

    /**
     * Commercial sub-type names in tile order, one per tile position 0 to 25. The same position
     * indexes this array when mCommercial is set and residential_type when mResidential is set.
     */
    private static final String[] commercial_type = {"Office", "Shop", "Showroom",
            "Office in IT Park / SEZ", "Office in Retail Mall", "Warehouse / Godown",
            "Hotel / Resort", "Industrial Building", "Industrial Shed", "Commercial Land",
            "Industrial Land", "Commercial Building", "Factory", "Kiosk", "Corporate House",
            "Banquet", "Farm House", "School", "Hospital", "Restaurant", "Shop in Retail Mall",
            "Agricultural Land / Plot", "Industrial Gala","Commercial Flat","Basement","Cinema"};

    /**
     * Adapter rebuilt from each getProjectLookUp response and attached to
     * projectAutoCompleteTextView.
     */
    private RRAutoCompleteAdpter projectAutoCompleteAdpterNew;
    /**
     * Project search watcher, kept in a field so the item click can remove it while it rewrites
     * the text and then add it back without starting a new search.
     */
    private TextWatcher projectLookUpTextWatcher;

    /**
     * Comma-joined names of the selected teams. addTeamsToInLayout writes it and
     * loadAssigneeTeamWise passes it on to fetch the assignees for those teams; it stays null
     * until a team is selected or restored.
     */
    private String teamsInString;
    public String getTeamsInString()
    {
        return teamsInString;
    }
    public void setTeamsInString(String teamsInString)
    {
        this.teamsInString = teamsInString;
    }

    private Activity mActivity;
    /**
     * Filter being edited. It is read from the intent in onCreate, changed in place by most
     * listeners, replaced by a fresh instance in clearFilter, and sent back in the result intent.
     */
    private EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter;

    private Spinner mPriceMinSpinner;
    private Spinner mPriceMaxSpinner;
    private Spinner mAreaMinSpinner;
    private Spinner mAreaMaxSpinner;
    private Spinner mPlotAreaMinSpinner;
    private Spinner mPlotAreaMaxSpinner;
    private TextView mPriceMinTextView;
    private TextView mPriceMaxTextView;
    private TextView mAreaMinTextView;
    private TextView mAreaMaxTextView;
    private TextView mPlotAreaMinTextView;
    private TextView mPlotAreaMaxTextView;
    private Button  mClear;
    private Button  mSaveButton;

    private Project mProject;
    private List<Area> listMainArea;
    private ArrayAdapter adapterLocality;
    private List<Enquiry> enquiry;
    private List<Client> contacts;
    private ArrayList<String> contactNames;
    private ArrayList<String> contactRowId;
    private ArrayAdapter<CharSequence> adapterPrice;
    private ArrayAdapter<CharSequence> adapterSize;

    private MultiAutoCompleteTextView multiAutoCompleteTxtStage;
    private MultiAutoCompleteTextView multiAutoCompleteTxtSourceChannel;
    private MultiAutoCompleteTextView multiAutoCompleteTxtSubSource;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_Bedroom;
    private List<Project> projectList;
    private ClearableAutoCompleteTextView actv_contact;
    private AutoCompleteTextView projectAutoCompleteTextView;
    private AutoCompleteTextView actv_enquiry_id;
    private ArrayList<String> enquiryNames;
    private AutoCompleteTvAdapter adapterEnquiryID;
    private AutoCompleteTvAdapter adapterContactNumber;
    /**
     * Projects shown as project chips; addLayoutForProjectLookup writes their row IDs and names
     * back into the filter each time this list changes.
     */
    private ArrayList<Project> arrProjectId_Sel = new ArrayList<>();
    /**
     * Scratch list of project IDs, rebuilt on each project pick to check the new pick for
     * duplicates.
     */
    private List<String> projectIdSelected = new ArrayList<>();
    private ArrayAdapter adapterSubSource;
    private List<String> arrListOfStage;
    private ArrayAdapter adapterStage;
    private ArrayAdapter adapterGroup;
    /**
     * Positions of the chosen groups in arrGroupsVal, which getListOfGroups builds in the same
     * order as mGroupList.
     */
    private ArrayList<Integer> arr_Group_SelectedIndex;
    private List<Groups> arrGroupsVal;
    private List<ListOfValue> arrListOfValSubSource;
    private List<String> mSubSource;

    private TextView mSearchTextView;
    private TextView mStatusTitle;
    private LinearLayout mStatusOneLinearLayout;
    private LinearLayout mStatusTwoLinearLayout;
    private LinearLayout mStatusThreeLinearLayout;
    private LinearLayout mStatusFourLinearLayout;
    private LinearLayout mStatusFiveLinearLayout;

    private TextView mStatusOneTextView;
    private TextView mStatusTwoTextView;
    private TextView mStatusThreeTextView;
    private TextView mStatusFourTextView;
    private TextView mStatusFiveTextView;

    private TextView mPropert_type_one;
    private TextView mPropert_type_two;
    private TextView mPropert_type_three;
    private TextView mPropert_type_four;
    private TextView mPropert_type_five;
    private TextView mPropert_type_six;
    private TextView mPropert_type_seven;
    private TextView mPropert_type_eight;
    private TextView mPropert_type_nine;
    private TextView mPropert_type_ten;
    private TextView mPropert_type_elaven;
    private TextView mPropert_type_twelve;
    private TextView mPropert_type_thirteen;
    private TextView mPropert_type_fourteen;
    private TextView mPropert_type_fifteen;
    private TextView mPropert_type_sixteen;
    private TextView mPropert_type_seventeen;
    private TextView mPropert_type_eightteen;
    private TextView mPropert_type_nineteen;
    private TextView mPropert_type_twenty;
    private TextView mPropert_type_twenty_one;
    private TextView mPropert_type_twenty_two;
    private TextView mPropert_type_twenty_three;
    private TextView mPropert_type_twenty_four;
    private TextView mPropert_type_twenty_five;
    private TextView mPropert_type_twenty_six;

    private String mPropertyChildType = "";

    /**
     * Checked state of each sub-type tile, one flag per position 0 to 25; onClick stores the value
     * returned by selectorCheckUnchek back into the matching flag.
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

    /**
     * Checked state of the five status tiles. The flags line up with positions 0 to 4 of
     * status_array, so staus_one goes with "Active" and staus_five with "Not Specified".
     */
    private boolean staus_one = false;
    private boolean staus_two = false;
    private boolean staus_three = false;
    private boolean staus_four = false;
    private boolean staus_five = false;
    private TextView mBasicTextView;

    /**
     * Stage names that saveFilter collects from arr_Source_SelectedIndex_stage; saveFilter appends
     * to this list and then sets it on the filter.
     */
    private List<String> stagesList = new ArrayList<String>();
    //permenant arraylists
    private ArrayList<String> _mSeletedArrayList;

    /**
     * Source channel names and sub-source names that saveFilter collects from the selected
     * positions and sets on the filter.
     */
    private List<String> sourceChannelList = new ArrayList<String>();
    private List<String> subSourceList = new ArrayList<String>();

    private PredicateLayout mPredicateLayout_Stage;
    private PredicateLayout mPredicateLayout_Source;
    private PredicateLayout mPredicateLayout_SubSource;
    private PredicateLayout mPredicateLayout_Group;
    private LinearLayout mNoSubType;
    private TextView mNoSubTypeTextView;
    private List<ListOfValue> arrListOfVal;
    private ArrayAdapter adapterSource;
    private ArrayAdapter adapterTeams;

    /**
     * Row ID of the contact last picked from the contact drop-down, copied into the filter by the
     * item click.
     */
    private String Client_Row_ID_sel = null;

    private ArrayAdapter adapterAssignedTo;
    /**
     * Assignee display names, kept aligned by position with arr_AssignedToKey by
     * loadAssigneeTeamWise, so a name picked in the drop-down can be turned into its key.
     */
    private ArrayList<String> arr_AssignedToValue;
    /**
     * Keys, not names, of the chosen assignees, in pick order and without duplicates; saveFilter
     * writes them to the filter in the "#key#" form.
     */
    private ArrayList<String> arr_AssignedTo_Selected;
    /**
     * Assignee keys, the other half of the aligned pair with arr_AssignedToValue.
     */
    private ArrayList<String> arr_AssignedToKey;
    private Map<String, String> assignedToObj = null;

    /**
     * Team names from Utils.fetchTeams. Both the teams drop-down and the selected positions refer
     * to this list.
     */
    private ArrayList<String> arr_TeamsValue;
    /**
     * Positions in arr_TeamsValue of the chosen teams, in pick order without duplicates.
     */
    private ArrayList<Integer> arr_TeamsValue_Selected;
    /**
     * Positions of the chosen source channels. The same position is read from mSourceChannelList
     * for the label and from arrListOfVal for the row ID, so both lists must share one order.
     */
    private ArrayList<Integer> arr_Source_SelectedIndex;
    /**
     * Positions of the chosen stages in arrListOfStage.
     */
    private ArrayList<Integer> arr_Source_SelectedIndex_stage;

    private TextView mTxtvwAssignedToLabel_Bedroom;
    private TextView mTxtvwAssignedToLabel_SourceChannel;
    private TextView mTxtvwAssignedToLabel_SubSource;
    private TextView mTxtvwAssignedToLabel_Group;
    private TextView mTxtvwAssignedToLabel_stage;
    private PredicateLayout mPredicateLayoutForProperty;
    private TextView mTxtvwAssignedToLabel;
    private TextView txtvwTeamsLabel;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_PrjAssignedTo;
    /**
     * Positions of the chosen bedroom counts in bedroom_ArrayList.
     */
    private ArrayList<Integer> arr_Bedroom_SelectedIndex;
    /**
     * Positions of the chosen sub-sources, read from mSubSource for labels and from
     * arrListOfValSubSource for row IDs; setSubSourcePredicativeFilter remaps them whenever those
     * two lists are reloaded.
     */
    private ArrayList<Integer> arr_SubSource_SelectedIndex;
    private PredicateLayout mPredicateLayout_Bedroom;
    private LinearLayout mBedRoomTitleLayout;
    private LinearLayout linlayGroup;
    /**
     * Set from the intent extra "agentSearchFilter". When true, the group section is hidden and
     * groups are not set up, restored, cleared or saved.
     */
    private boolean bAgentSearchFilter;
    private PredicateLayout mPredicateLayout;
    private TextView xtxtvwTitle_propert_type;

    private MultiAutoCompleteTextView autoCompleteTxtStage;

    private MultiAutoCompleteTextView autoCompleteTxtTeams;

    private LinearLayout mPTOneLinearLayout;
    private LinearLayout mPTTwoLinearLayout;
    private LinearLayout mPTThreeLinearLayout;
    private LinearLayout mPTFourLinearLayout;
    private LinearLayout mPTFiveLinearLayout;
    private LinearLayout mPTSixLinearLayout;
    private LinearLayout mPTSevenLinearLayout;
    private LinearLayout mPTEightLinearLayout;
    private LinearLayout mPTNineLinearLayout;
    private LinearLayout mPTTenLinearLayout;
    private LinearLayout mPTElavenLinearLayout;
    private LinearLayout mPTTwelveLinearLayout;
    private LinearLayout mPTThirteenLinearLayout;
    private LinearLayout mPTFourteenLinearLayout;
    private LinearLayout mPTFifteenLinearLayout;
    private LinearLayout mPTSixteenLinearLayout;
    private LinearLayout mPTSeventeenLinearLayout;
    private LinearLayout mPTEightteenLinearLayout;
    private LinearLayout mPTNineteenLinearLayout;
    private LinearLayout mPTTwentyLinearLayout;
    private LinearLayout mPTTwentyOneLinearLayout;
    private LinearLayout mPTTwentyTwoLinearLayout;
    private LinearLayout mPTTwentyThreeLinearLayout;
    private LinearLayout mPTTwentyFourLinearLayout;
    private LinearLayout mPTTwentyFiveLinearLayout;
    private LinearLayout mPTTwentySixLinearLayout;
    private  LinearLayout mResedintialLinearLayout;

    /**
     * Bedroom values used by bedRoomList and getPositionBed; the bedroom chips take their values
     * from the R.array.Bedroom resource instead.
     */
    private String[] bedroom_type = {"1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "0"};
    /**
     * Status names in tile order; statusListAddremove and getPositionStatus translate between a
     * tile position and its name.
     */
    private String[] status_array = {"Active", "InActive", "Won", "Dead", "Not Specified"};

    private EnquiryRecyclerViewAdapter adapterproptype;
    private TextView autoCompleteTxtvwArea;
    private ImageView enqContactSearch;

    private String propertySubTypenew;
    private ArrayList<String> lst_AreaName;
    private String mAreaName ;
    private ArrayList<String> bedroom_ArrayList;

    private PredicateLayout predicate_layoutStage;
    private PredicateLayout predicate_layoutTeams;
    private LinearLayout mCommercialLinearLayout;
    private LinearLayout mLeaseLinearLayout;
    private LinearLayout mSaleLinearLayout;
    private TextView mClearLocatyionTextView;
    private TextView xtxtvwarea_text;
    private TextView xtxtvwprice_text;

    private AreaRangeSeekBar<Integer> areaRangeSeekBar;
    private PriceRangeSeekBar<Integer> priceRangeSeekBar;

    private TextView mPriceRangeMinString;
    private TextView mPriceRangeMaxString;
    private TextView mAreaRangeMinString;
    private TextView mAreaRangeMaxString;

    /**
     * Tell which property type the sub-type tiles and remote results belong to.
     * setResidentialPropertyType and setCommercialPropertyType set exactly one of the two to true
     * before fetching, and each fetch callback applies its response only while its own flag is
     * still set.
     */
    private boolean mResidential = true;
    private boolean mCommercial = false;

    private LinearLayout Bedroom_root;
    private RelativeLayout relativeLayout;
    private HorizontalScrollView mHorizontalScroolview;

    /**
     * One entry per sub-type tile, rebuilt by getListData; onItemClickEnquiry reads the isSelected
     * flags from it to rebuild propertySubTypeList.
     */
    private List<IsSelectionClass> mModelList;
    /**
     * Sub-type names currently chosen. They are written to the filter on each tile tap and again
     * in saveFilter, and the bedroom and furniture visibility rules check them.
     */
    private List<String> propertySubTypeList = new ArrayList<>();
    private List<String> bedroomList = new ArrayList<>();
    /**
     * Names of the checked status tiles. Replaced by the filter's list when one is restored, and
     * set back on the filter in saveFilter.
     */
    private List<String> statusList = new ArrayList<>();
    private List<String> furnishedList = new ArrayList<>();

    private TextWatcher mWatcher;
    /**
     * Comma-joined IDs of the areas chosen in SearchCityActivity, rebuilt on each multi-area
     * result.
     */
    private String mAreamSeleted = "";
    /**
     * Set by clearFilter and reset by most edits. While true, saveFilter goes straight to
     * onBackPressed, and onBackPressed returns the current (cleared) filter as result code 1.
     */
    private boolean clear = false;
    /**
     * Spinner positions of the price unit chosen for min and max; saveFilter passes them with the
     * typed amount to Utils.getQueryRange.
     */
    private int mPriceMinPosition = 0;
    private int mPriceMaxPosition = 0;

    /**
     * Comma-joined display values from the latest sub-type response, split again by getListData.
     * Being static, it is shared by every instance of this activity, and it keeps its old contents
     * when a response is null.
     */
    private static StringBuilder sb1;

    private LinearLayout mFurnishLinearLayout;
    private LinearLayout mSemiFurnishLinearLayout;
    private LinearLayout mUnFurnishLinearLayout;
    private TextView xtxtvwll_furnish;
    private TextView xtxtvwll_semifurnish;
    private TextView xtxtvwll_unfurnish;
    private List<String> mGroupList;
    private LinearLayout mFurnitureTitleLinearLayout;
    private TextView xtxtvwLbl_furniture;
    private MultiAutoCompleteTextView multiAutoCompleteTxtGroup;
    private List<String> groupChannelList = new ArrayList<String>();
    private TextView xtxtvwll_bedroom_title;
    private List<String> mSourceChannelList;
    private TextView xtxtvwll_resedintial;
    private TextView xtxtvwll_commercial;
    private TextView xtxtvwll_sale;
    private TextView xtxtvwll_lease;
    private LinearLayout mFurnitureTypeContainer;
    private LinearLayout mSearchLinearLayout;
    /**
     * Last area search query built by getAreas.
     */
    private String LOAD_AREA_BY_QUERY;

    /**
     * Returns the areas chosen in SearchCityActivity. Before any result arrives it builds them
     * once from the filter's saved location IDs, so the picker opens with the saved areas checked;
     * it still returns null when no result has arrived and the filter has no location.
     */
    public List<Area> getSelectedListMainArea() {
        if(selectedListMainArea == null && Utils.isNotEmpty(mFilter.getLocation())) {
            selectedListMainArea = makeAreaObjectForLocation();
        }
        return selectedListMainArea;
    }

    /**
     * Areas returned by SearchCityActivity, or built lazily from the filter by
     * getSelectedListMainArea; a single-area result clears it.
     */
    private List<Area> selectedListMainArea;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enquiry_filter);
        // mActivity must be set before fetchPropertiesFromRemote, which passes it to
        // NetworkStatus.getInstance.
        mActivity = this;
        getSupportActionBar().setTitle(getResources().getString(R.string.filter_title));
        mResidential = true;
        // Residential sub types are requested before the filter is read and before intiateView.
        // _populateInternal, reached from the callback, reads mFilter in getListData and looks up
        // the recycler view by ID; while mFilter is still null every tile starts unselected.
        fetchPropertiesFromRemote();
        Intent in = getIntent();
        // loadDefaulf and many listeners dereference mFilter without a null check, so the starting
        // intent is expected to carry a filter under FILTER_KEY.
        mFilter = in.getParcelableExtra(EnquiryFilterDataProvider.FILTER_KEY);
        // getExtras() is dereferenced directly; an intent that carries the filter parcel has an
        // extras bundle.
        bAgentSearchFilter = in.getExtras().getBoolean("agentSearchFilter",false);

        relativeLayout = (RelativeLayout)findViewById(R.id.recycle);

        arr_SubSource_SelectedIndex = new ArrayList<Integer>();
        mHorizontalScroolview = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        mNoSubType = (LinearLayout) findViewById(R.id.ll_no_subtype);

        Bedroom_root = (LinearLayout) findViewById(R.id.horiscrolvw_bedroom_root);

        priceRangeSeekBar = new PriceRangeSeekBar<Integer>(this);
        // The seek bar actually used is the one from the layout. The range and listener below are
        // set on it, not on the instance created one line earlier.
        priceRangeSeekBar = (PriceRangeSeekBar) findViewById(R.id.price_rsb);
        // A starting range of 5 to 200 matches the residential sale default that onClick applies
        // through loadPriceRangeDefault.
        priceRangeSeekBar.setRangeValues(5, 200);
        priceRangeSeekBar.setOnRangeSeekBarChangeListener(this);

        areaRangeSeekBar = new AreaRangeSeekBar<Integer>(this);
        areaRangeSeekBar = (AreaRangeSeekBar) findViewById(R.id.area_rsb);
        // The area bar covers 0 to 5000; its labels are refreshed by the AreaRangeSeekBar overload
        // of onRangeSeekBarValuesChanged.
        areaRangeSeekBar.setRangeValues(0, 5000);
        areaRangeSeekBar.setOnRangeSeekBarChangeListener(this);

        mPriceRangeMinString =(TextView)findViewById(R.id.tv_price_min);
        mPriceRangeMaxString =(TextView)findViewById(R.id.tv_price_max);

        mClearLocatyionTextView =(TextView)findViewById(R.id.tv_clear);
        // Hidden until a location is restored or picked. Tapping it removes both the location
        // names and the location IDs from the filter.
        mClearLocatyionTextView.setVisibility(View.INVISIBLE);
        mClearLocatyionTextView.setTypeface(mFontIconFontAwsome);
        mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mFilter != null) {
                    mFilter.setLocation(null);
                    mFilter.setLocationId(null);
                    // The placeholder is written as the field's text rather than a hint, matching
                    // what loadDefaulf shows when no location is saved.
                    autoCompleteTxtvwArea.setText("Enter Location");
                    mClearLocatyionTextView.setVisibility(View.GONE);
                }
            }
        });

        // Enquiry ID drop-down
        actv_enquiry_id = (AutoCompleteTextView) findViewById(R.id.actv_enquiry_id);
        actv_enquiry_id.setTypeface(mFUbantu_R);
        enquiryNames = new ArrayList<String>();

        // enquiryNames backs this adapter; fetchEnquiryByIDFromDb refills it and installs a new
        // adapter over the same list.
        adapterEnquiryID = new AutoCompleteTvAdapter(this, android.R.layout.simple_dropdown_item_1line,
                android.R.id.text1, enquiryNames, enquiryNames);
        actv_enquiry_id.setAdapter(adapterEnquiryID);

        // Registers the enquiry-name watcher before intiateView, so setContactFilter later
        // overwrites the shared textWatcher field.
        setEnquiryIDFilter();

        mAreaRangeMinString =(TextView)findViewById(R.id.tv_area_min);
        mAreaRangeMaxString =(TextView)findViewById(R.id.tv_area_max);


        linlayGroup = (LinearLayout) findViewById(R.id.linlayGroup);
        // Agent searches hide the group section; intiateView and loadDefaulf also skip group setup
        // for them.
        if (bAgentSearchFilter) {
            linlayGroup.setVisibility(View.GONE);
        } else {
            linlayGroup.setVisibility(View.VISIBLE);
        }

        // intiateView must run before loadDefaulf, which writes into the views and reads the
        // lookup lists (teams, stages, source channels, bedrooms) that intiateView creates.
        intiateView();
        loadDefaulf(mFilter);
        Utils.FirebaseAnalytics(SCREEN_NAME, this);
    }


    @Override
    public void onItemClickEnquiry(View view, int position, ArrayList proptype) {

        // Ignores the tapped position and the list argument and rebuilds the selection from
        // scratch out of every model entry whose isSelected flag is set, so the result holds all
        // checked tiles in display order.
        propertySubTypeList.clear();
        for ( int i = 0; i < mModelList.size(); i++ ){
            if(mModelList.get(i).isSelected())
            {
                propertySubTypenew = mModelList.get(i).getText();
                propertySubTypeList.add(propertySubTypenew);
            }
        }


        // "Commercial Building" in the selection shows the bedroom row, and setVisible cannot then
        // take its Land / Plot-only branch. Otherwise the row is hidden here and setVisible shows
        // it again when the type is not commercial and something is selected; e.g. a residential
        // pick of "Duplex" ends with the row visible.
        if(propertySubTypeList.contains("Commercial Building")){
            Bedroom_root.setVisibility(View.VISIBLE);
        }
        else {

            Bedroom_root.setVisibility(View.GONE);
        }
        // Each tap stores the rebuilt list in the filter straight away, before saveFilter runs.
        mFilter.setPropertySubType(propertySubTypeList);
        setVisible();
    }


    /**
     * Query for the residential sub types: entries of type PROP_SUB_TYPE whose parent is the
     * PROP_TYPE entry 'Residential', skipping blank display values, in sequence-number order. Each
     * row returns a display value and value pair.
     */
    private String formQuery() {

        StringBuilder query = new StringBuilder();
        query.append("select e.dispVal as dispVal, e.val as val from VLstOfVal as e where ")
                .append("e.type='PROP_SUB_TYPE'")
                .append(" and e.parent.type='PROP_TYPE'")
        .append(" and e.parent.val='Residential' ")
        .append("and e.dispVal != ''")
        .append(" and e.dispVal is not null")
        .append(" order by e.sequenceNumber asc");
        return query.toString();
    }

    /**
     * Same query as formQuery except that the parent value is 'Commercial'.
     */
    private String formQuerycomm() {
        StringBuilder query = new StringBuilder();
        query.append("select e.dispVal as dispVal, e.val as val from VLstOfVal as e where ")
                .append("e.type='PROP_SUB_TYPE'")
                .append(" and e.parent.type='PROP_TYPE'")
                .append(" and e.parent.val='Commercial' ")
                .append("and e.dispVal != ''")
                .append(" and e.dispVal is not null")
                .append(" order by e.sequenceNumber asc");
        return query.toString();
    }

    private void fetchPropertiesFromRemoteCommer() {
        // Checks connectivity with the application context, whereas the residential fetch passes
        // mActivity. Offline, only a toast is shown and the tiles keep whatever they showed
        // before.
        if(NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
            IDao<ListOfValue> areaDao = new RemoteDao<>(ListOfValue.class, (RRCApplication)getApplicationContext().getApplicationContext());
            String query = formQuerycomm();
            Parameters params = new Parameters(query, "listOfValue", "", "", "", "", "", "");
            areaDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    List<ListOfValue> properties = (List) response;
                    Log.i("properties", String.valueOf(properties));
                    // Residential and commercial responses feed the same _populateInternal call,
                    // so each is used only while its type is the selected one.
                    if (mCommercial) {
                        _populateInternal(properties);
                    }

                }

                @Override
                public void error(Throwable response) {
                    // On a server error only a toast appears; the tile list is not rebuilt.
                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
                }
            });
        }else {
            Toast.makeText(getApplicationContext(), "Please check the network", Toast.LENGTH_LONG).show();
        }
    }

    private void fetchPropertiesFromRemote() {
        // Offline, a toast is shown and no request is made, so the sub-type tiles stay as they
        // were.
        if(NetworkStatus.getInstance(mActivity).isOnline()) {
            IDao<ListOfValue> areaDao = new RemoteDao<>(ListOfValue.class, (RRCApplication)getApplicationContext().getApplicationContext());
            String query = formQuery();
            Parameters params = new Parameters(query, "listOfValue", "", "", "", "", "", "");
            areaDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    List<ListOfValue> properties = (List) response;
                    Log.i("properties", String.valueOf(properties));
                   // Applied only while residential is still the selected type, so a late
                   // residential response cannot overwrite commercial tiles after the user has
                   // switched.
                   if (mResidential) {
                       _populateInternal(properties);
                   }

                }

                @Override
                public void error(Throwable response) {
                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
                }
            });
        }else {
            Toast.makeText(getApplicationContext(), "Please check the network", Toast.LENGTH_LONG).show();
        }
    }




    private void _populateInternal(List<ListOfValue> properties) {

        // Holds the monitor of the PropertyPost_StepOne class object while it rebuilds sb1 and the
        // adapter, so it excludes any other block synchronized on that same class object.
        synchronized (PropertyPost_StepOne.class) {
            if (properties != null) {
                if (properties.size() == 0) {
                }
                // sb1 is rebuilt from the display values in response order, each followed by a
                // comma. For example, values "A" and "B" give "A,B,", which getListData splits
                // back into [A, B] because split drops the trailing empty piece. A display value
                // containing a comma would become two tiles.
                sb1 = new StringBuilder();
                for (ListOfValue property : properties) {
                    String disp = property.getDisplayValue();
                    sb1.append(disp.toString());
                    sb1.append(",");
                }
            }

            // assign data list to its adapter class
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.proplist);
            // A new adapter is created on every response and getListData recreates mModelList, so
            // tile selections made on the previous list are replaced by the state saved in the
            // filter.
            adapterproptype = new EnquiryRecyclerViewAdapter(getListData());
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManager);

            // Tile taps come back to onItemClickEnquiry on this activity.
            adapterproptype.setClickListener(this);
            recyclerView.setAdapter(adapterproptype);
        }
    }

    private List<IsSelectionClass> getListData() {
        // Creates a fresh model list from sb1. When the filter carries saved sub types, each tile
        // whose name is in that list starts selected and its name is also appended to
        // propertySubTypeList; otherwise every tile starts unselected.
        mModelList = new ArrayList<IsSelectionClass>();
        if (mFilter != null && mFilter.getPropertySubType() != null) {
            int i = 0;
            // Example: sb1 "A,B,C," with saved sub types [B] yields tiles A (off), B (on) and C
            // (off), and adds B to propertySubTypeList.
            for (String s : sb1.toString().split(",")) {
                if (mFilter.getPropertySubType().contains(s)) {
                    mModelList.add(new IsSelectionClass(s, true));
                    propertySubTypeList.add(s);
                } else {
                    mModelList.add(new IsSelectionClass(s, false));
                }
                i++;
            }
        } else {
            int i = 0;
            for (String s : sb1.toString().split(",")) {
                mModelList.add(new IsSelectionClass(s, false));
                i++;
            }
        }
        return mModelList;
    }

    public void setEnquiryIDFilter() {

        // The watcher is stored in the shared textWatcher field. It searches only when the text
        // reaches exactly three characters: typing "ABC" fires one fetch and "ABCD" fires none.
        // Text written by choosing a drop-down entry is ignored through isPerformingCompletion.
        actv_enquiry_id.addTextChangedListener(textWatcher = new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!actv_enquiry_id.isPerformingCompletion()) {
                    // Old results are cleared before the new request, so the item click, which
                    // checks that enquiry is non-empty, does nothing until fresh results arrive.
                    if (s.length() == 3) {
                        if (Utils.isNotEmpty(enquiry)) {
                            enquiry.clear();
                        }
                        String enquiryType = "";
                        if (EnquiryContarinerFragment.isRetriveResidentialEnq && EnquiryContarinerFragment.isRetriveCommercialEnq) {

                        }
                        // The property type narrows the search only when the user may see exactly
                        // one type: residential alone gives the residential label, commercial
                        // alone gives the commercial label, and both or neither leave enquiryType
                        // empty.
                        if (EnquiryContarinerFragment.isRetriveResidentialEnq && !EnquiryContarinerFragment.isRetriveCommercialEnq) {
                            enquiryType = getString(R.string.filter_chk_residenial);
                        } else if (EnquiryContarinerFragment.isRetriveCommercialEnq && !EnquiryContarinerFragment.isRetriveResidentialEnq) {
                            enquiryType = getString(R.string.filter_chk_commercial);
                        }
                        fetchEnquiryByIDFromDb(s.toString(), EnquiryFilterActivity.this, enquiryType);
                    }
                    // Erasing the field removes the enquiry name from the filter.
                    if (s.length() == 0) {
                        mFilter.setEnquiry_id(null);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!actv_enquiry_id.isPerformingCompletion()) {

                    if (actv_enquiry_id.getText().length() >= 2) {
                    }
                }
            }

        });

        actv_enquiry_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the chosen text from tv_completeText inside the row view, so the adapter's
                // row layout must be a LinearLayout containing that ID. The name is then stored in
                // the filter as the enquiry id and written back to the field.
                TextView txtVw = (TextView) ((LinearLayout) view).findViewById(R.id.tv_completeText);
                String selectedName = txtVw.getText().toString();
                int index = enquiryNames.indexOf(selectedName);
                if (Utils.isNotEmpty(enquiry) && Utils.isNotEmpty(enquiryNames)) {
                    mFilter.setEnquiry_id(enquiryNames.get(index));
                    actv_enquiry_id.setText(enquiryNames.get(index));
                }
            }
        });
    }

    /**
     * Copies the given filter into the widgets. It needs the views, adapters and lookup lists from
     * intiateView, and clearFilter runs it again with a fresh filter.
     */
    private void loadDefaulf(EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter) {

        System.out.println("PROPERTY_TYPE:" + mFilter.getPropertyType());

        if (Utils.isNotEmpty(mFilter.getClientName())) {
            actv_contact.setText(mFilter.getClientName());
        }

        // Residential or Commercial re-runs that type's setup, which flips mResidential and
        // mCommercial and requests that type's sub types. Any other value shows the no-sub-type
        // message; with no value at all both type tiles are also drawn unchecked.
        if (Utils.isNotEmpty(mFilter.getPropertyType())) {
            if (mFilter.getPropertyType().equals("Residential")) {
                relativeLayout.setVisibility(View.VISIBLE);
                mNoSubType.setVisibility(View.GONE);
                setResidentialPropertyType();
            } else if (mFilter.getPropertyType().equals("Commercial")) {
                relativeLayout.setVisibility(View.VISIBLE);
                mNoSubType.setVisibility(View.GONE);
                setCommercialPropertyType();
            } else {
                mNoSubType.setVisibility(View.VISIBLE);
            }
        } else {
            mNoSubType.setVisibility(View.VISIBLE);
            mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.black));
        }

        // Only "Sale" and "Lease" are recognised; without a saved type both tiles are drawn
        // unchecked.
        if (Utils.isNotEmpty(mFilter.getPropertyTransType())) {
            if (mFilter.getPropertyTransType().equals("Sale")) {
                setSaleTransactionType();
            } else if (mFilter.getPropertyTransType().equals("Lease")) {
                setLeaseTransactionType();
            }
        } else {
            mLeaseLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSaleLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.black));
        }
        // setCheckUncheckFurnish compares against fixed labels; without a saved value all three
        // furnishing tiles are drawn unchecked.
        if (mFilter.getFurnished() != null) {
            setCheckUncheckFurnish();
        } else {
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        }

        // Set Location

        if (Utils.isNotEmpty(mFilter.getLocationId())) {
            // The field shows the first saved name plus a count of the rest; e.g. location "A,B,C"
            // shows "A+2". The location IDs decide whether anything is shown and the names are
            // then read from getLocation, so both are expected to be set together, as
            // onActivityResult does.
            String[] areas = mFilter.getLocation().split(",");
            int noOfAreas = areas.length;
            if (areas.length > 1) {
                autoCompleteTxtvwArea.setText(areas[0] + "+" + (noOfAreas - 1));
            } else {
                autoCompleteTxtvwArea.setText(areas[0]);
            }
            mClearLocatyionTextView.setVisibility(View.VISIBLE);
        } else {
            mClearLocatyionTextView.setVisibility(View.INVISIBLE);
            autoCompleteTxtvwArea.setText("Enter Location");
        }

        //Price
        if (mFilter.getPriceMin() != null & mFilter.getPriceMax() != null && mFilter.getPriceMin().length() != 0) {
            // Both price bounds must be present and the minimum non-empty before either is
            // restored. The stored max, which parseDouble requires to be numeric, is formatted and
            // split at the space: the first part goes into the text field and the second picks the
            // first unit entry starting with it. For example, "12 U" puts 12 in the field and
            // selects the first unit beginning with "U"; with no unit part or no match, position 0
            // is used.
            String strCost = com.rr.consultants.utils.Utils.getShortMoneyFormat(Double.parseDouble(mFilter.getPriceMax()));
            String[] strPrice = strCost.split(" ");
            int position = 0;
            if (strPrice.length > 0) {
                mPriceMaxTextView.setText("" + strPrice[0]);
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

            // The minimum goes through the same formatting and unit lookup, with position reset to
            // 0 first so the max's match does not carry over.
            String strCostMin = com.rr.consultants.utils.Utils.getShortMoneyFormat(Double.parseDouble(mFilter.getPriceMin()));
            String[] strPriceMin = strCostMin.split(" ");
            position = 0;
            if (strPrice.length > 0) {
                mPriceMinTextView.setText("" + strPriceMin[0]);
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
        //AREA
        if (mFilter.getAreaMin() != null & mFilter.getAreaMax() != null && mFilter.getAreaMin().length() != 0) {
            // Area bounds are stored as typed text, so they go straight back into the fields.
            mAreaMaxTextView.setText(mFilter.getAreaMax());
            mAreaMinTextView.setText(mFilter.getAreaMin());
        }
        // One saved unit drives both area spinners, in line with saveFilter reading the unit from
        // the max spinner only.
        if (Utils.isNotEmpty(mFilter.getAbrNta())) {
            if (mFilter.getAbrNta().length() > 0) {
                mAreaMaxSpinner.setSelection(adapterSize.getPosition(mFilter.getAbrNta()));
                mAreaMinSpinner.setSelection(adapterSize.getPosition(mFilter.getAbrNta()));
            }
        }


        //Teams
        if (Utils.isNotEmpty(mFilter.getTeams())) {
            // Teams are stored as "#T1#,#T2#". Removing every # and splitting on commas gives [T1,
            // T2], and each name becomes its position in arr_TeamsValue; names that no longer
            // exist are dropped.
            String teams = mFilter.getTeams().replace("#", "");
            String[] strAssignedTo = teams.split(",");
            arr_TeamsValue_Selected = new ArrayList<Integer>();
            for (int i = 0; i < strAssignedTo.length; i++) {
                int index = arr_TeamsValue.indexOf(strAssignedTo[i]);
                if (index != -1) {
                    arr_TeamsValue_Selected.add(index);
                }
            }
            if (Utils.isNotEmpty(arr_TeamsValue_Selected)) {
                addTeamsToInLayout(arr_TeamsValue_Selected);
            }
        }
        // Must run after the teams are restored, because it fetches assignees for teamsInString.
        // It must also run before the owners below, which are kept only if their key is among the
        // assignee keys it loads.
        loadAssigneeTeamWise();
        // Owners use the same "#key#,#key#" form. Each key is kept only when it is among the
        // loaded assignee keys, and the chips look up the matching names.
        if (Utils.isNotEmpty(mFilter.getOwners())) {
            String assignedTo = mFilter.getOwners().replace("#", "");
            String[] strAssignedTo = assignedTo.split(",");
            arr_AssignedTo_Selected = new ArrayList<String>();
            for (int i = 0; i < strAssignedTo.length; i++) {
                int index = arr_AssignedToKey.indexOf(strAssignedTo[i]);
                if (index != -1) {
                    arr_AssignedTo_Selected.add(strAssignedTo[i]);
                }
            }
            if (arr_AssignedTo_Selected != null && arr_AssignedTo_Selected.size() > 0) {
                addAssignedToInLayout(arr_AssignedTo_Selected);
            }

        }
        if (mFilter != null) {
            // Restores the status tiles and statusList from the filter.
            setCheckUnchekStatus();
        }

        // Applies the same bedroom and furniture visibility rules as setVisible, to whatever
        // propertySubTypeList holds at this point, which is only what a sub-type response has
        // already added. With nothing selected here, the bedroom row is shown regardless of type.
        if (propertySubTypeList != null) {
            if (propertySubTypeList.size() == 1 && propertySubTypeList.contains("Land / Plot")) {
                mBedRoomTitleLayout.setVisibility(View.GONE);
                Bedroom_root.setVisibility(View.GONE);
                mFurnitureTitleLinearLayout.setVisibility(View.GONE);
                mFurnitureTypeContainer.setVisibility(View.GONE);
                mFurnishLinearLayout.setVisibility(View.GONE);
                mSemiFurnishLinearLayout.setVisibility(View.GONE);
                mUnFurnishLinearLayout.setVisibility(View.GONE);
            } else if (propertySubTypeList.size() == 0) {
                mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                Bedroom_root.setVisibility(View.VISIBLE);
                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            } else {
                if (!mCommercial) {
                    mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                    Bedroom_root.setVisibility(View.VISIBLE);
                }
                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            }
        }

        //Bedrooms
        if (Utils.isNotEmpty(mFilter.getBedrooms())) {
            // Saved bedroom values are mapped to positions in bedroom_ArrayList, skipping values
            // that are not in the resource list.
            arr_Bedroom_SelectedIndex = new ArrayList<Integer>();
            for (int i = 0; i < mFilter.getBedrooms().size(); i++) {
                int index = bedroom_ArrayList.indexOf(mFilter.getBedrooms().get(i));
                if (index != -1) {
                    arr_Bedroom_SelectedIndex.add(index);
                }
            }
            if (arr_Bedroom_SelectedIndex != null && arr_Bedroom_SelectedIndex.size() > 0) {
                addBedroomInLayout(arr_Bedroom_SelectedIndex);
            }
        }

        // Rebuilds project chips from the saved row IDs and names. The rebuilt projects carry only
        // a row ID and name, no project ID, and addLayoutForProjectLookup writes the same two
        // strings straight back into the filter.
        if (Utils.isNotEmpty(mFilter.getPreferredProject())) {
            arrProjectId_Sel = getProjectByRowID(mFilter.getPreferredProject(), mFilter.getConsolidatedPreferredProject());
            if (Utils.isNotEmpty(arrProjectId_Sel)) {
                addLayoutForProjectLookup(arrProjectId_Sel);
            }
        }

        //Plot Area
        if (mFilter.getPlotAreaMin() != null & mFilter.getPlotAreaMax() != null && mFilter.getPlotAreaMin().length() != 0) {
            // Plot area follows the same rules as the area fields, with its own unit shared by
            // both plot spinners.
            mPlotAreaMaxTextView.setText(mFilter.getPlotAreaMax());
            mPlotAreaMinTextView.setText(mFilter.getPlotAreaMin());
        }
        if (Utils.isNotEmpty(mFilter.getPlotAreaAbrNta())) {
            if (mFilter.getPlotAreaAbrNta().length() > 0) {
                mPlotAreaMaxSpinner.setSelection(adapterSize.getPosition(mFilter.getPlotAreaAbrNta()));
                mPlotAreaMinSpinner.setSelection(adapterSize.getPosition(mFilter.getPlotAreaAbrNta()));
            }
        }


        // Stage names become positions in arrListOfStage; names not in the list are skipped.
        if (Utils.isNotEmpty(mFilter.getStagesList())) {
            arr_Source_SelectedIndex_stage = new ArrayList<Integer>();
            for (int i = 0; i < mFilter.getStagesList().size(); i++) {
                int index = arrListOfStage.indexOf(mFilter.getStagesList().get(i));
                if (index != -1) {
                    arr_Source_SelectedIndex_stage.add(index);
                }
            }
            if (arr_Source_SelectedIndex_stage != null && arr_Source_SelectedIndex_stage.size() > 0)
                addStageInLayout(arr_Source_SelectedIndex_stage);
        }
        // Source channels are restored before sub-sources because setSubSourcePredicativeFilter
        // loads mSubSource for the selected channels, and the sub-source positions below are
        // looked up in that list.
        if (Utils.isNotEmpty(mFilter.getSourceChannel())) {
            arr_Source_SelectedIndex = new ArrayList<Integer>();
            for (int i = 0; i < mFilter.getSourceChannel().size(); i++) {
                int index = mSourceChannelList.indexOf(mFilter.getSourceChannel().get(i));
                if (index != -1) {
                    arr_Source_SelectedIndex.add(index);
                }
            }
            if (arr_Source_SelectedIndex != null && arr_Source_SelectedIndex.size() > 0)
                addSourceChannelInLayout(arr_Source_SelectedIndex);

            setSubSourcePredicativeFilter();
        }
        // Relies on mSubSource having been loaded by the source-channel step above. Positions are
        // found by name and the chips are redrawn without removing anything (null argument).
        if (Utils.isNotEmpty(mFilter.getSubSource())) {
            arr_SubSource_SelectedIndex = new ArrayList<Integer>();
            for (int i = 0; i < mFilter.getSubSource().size(); i++) {
                int index = mSubSource.indexOf(mFilter.getSubSource().get(i));
                if (index != -1) {
                    arr_SubSource_SelectedIndex.add(index);
                }
            }
            if (arr_SubSource_SelectedIndex != null && arr_SubSource_SelectedIndex.size() > 0) {
                addSubSourceChannelInLayout(null);
            }
        }
        // Groups are skipped for agent searches. When arrGroupsVal is not loaded yet, no group
        // chips are added in this pass; getListOfGroups adds them when the list arrives. Otherwise
        // saved group ids are mapped to positions in arrGroupsVal.
        if (!bAgentSearchFilter) {
            if (Utils.isNotEmpty(mFilter.getGroupIds())) {
                if (Utils.isEmpty(arrGroupsVal)) {
                    // The saved groups are shown once the enquiry group list has loaded.
                } else {
                    selectSavedGroups();
                }
            }
        }
        // Setting the text runs the enquiry watcher, so a saved name of exactly three characters
        // also starts a search.
        if (Utils.isNotEmpty(mFilter.getEnquiry_id())) {
            actv_enquiry_id.setText(mFilter.getEnquiry_id());
        }
    }

    /**
     * Sets the selected range on the given bar and on priceRangeSeekBar (every caller here passes
     * that same bar), blanks the min and max labels, and writes the bounds into
     * PriceRangeSeekBar's static text fields, which every instance of that class shares. For
     * example, a residential sale gives min 5 and max 200, stored as "5" and "200".
     */
    private void loadPriceRangeDefault(PriceRangeSeekBar<Integer> seekbar, Integer mMin, Integer mMax) {
        seekbar.setSelectedMinValue(mMin);
        seekbar.setSelectedMaxValue(mMax);
        mPriceRangeMinString.setText("");
        mPriceRangeMaxString.setText("");
        priceRangeSeekBar.setSelectedMinValue(mMin);
        priceRangeSeekBar.setSelectedMaxValue(mMax);
        PriceRangeSeekBar.maxPriceRangeText = "" + mMax;
        PriceRangeSeekBar.minPriceRangeText = "" + mMin;
    }

    /**
     * Sets the selected area range on the given bar and blanks the two area labels.
     */
    private void loadAreaRangeDefault(AreaRangeSeekBar<Integer> seekbar, Integer mMin, Integer mMax) {
        seekbar.setSelectedMinValue(mMin);
        seekbar.setSelectedMaxValue(mMax);
        mAreaRangeMinString.setText("");
        mAreaRangeMaxString.setText("");
    }



    /**
     * Looks up and styles the views, wires listeners, builds the price and size adapters, and sets
     * up every lookup section. loadDefaulf depends on all of this, so it must run first.
     */
    private void intiateView() {
        mPriceMaxTextView = (TextView) findViewById(R.id.tv_pricemax);
        mPriceMaxTextView.setTypeface(mFUbantu_R);
        mPriceMinTextView = (TextView) findViewById(R.id.tv_pricemin);
        mPriceMinTextView.setTypeface(mFUbantu_R);
        mAreaMaxTextView= (TextView) findViewById(R.id.tv_areamax);
        mAreaMaxTextView.setTypeface(mFUbantu_R);
        mAreaMinTextView= (TextView) findViewById(R.id.tv_areamin);
        mAreaMinTextView.setTypeface(mFUbantu_R);
        mPriceMaxSpinner = (Spinner) findViewById(R.id.sp_price_max);
        // Records the max unit position for saveFilter; with nothing selected it falls back to the
        // first unit.
        mPriceMaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                mPriceMaxPosition=position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                mPriceMaxPosition=0;
            }
        });

        mPriceMinSpinner = (Spinner) findViewById(R.id.sp_price_min);
        mPriceMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                mPriceMinPosition = position;

                // When the filter has no saved max price, choosing a min unit copies that position
                // to the max spinner; e.g. picking position 2 for the min also shows position 2
                // for the max.
                if (mFilter.getPriceMax() == null && Utils.isEmpty(mFilter.getPriceMax())) {
                    mPriceMaxSpinner.setSelection(position);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                mPriceMinPosition=0;
            }
        });

        mAreaMaxSpinner = (Spinner) findViewById(R.id.sp_area_max);
        mAreaMinSpinner = (Spinner) findViewById(R.id.sp_area_min);
        // Size units feed the area and plot-area spinners and price units feed the two price
        // spinners; each pair shares one adapter.
        adapterSize = ArrayAdapter.createFromResource(this, R.array.Size_array, android.R.layout.simple_spinner_item);
        adapterPrice = ArrayAdapter.createFromResource(this, R.array.Price_array, android.R.layout.simple_spinner_item);
        adapterSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterPrice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mPriceMaxSpinner.setAdapter(adapterPrice);
        mPriceMinSpinner.setAdapter(adapterPrice);
        mAreaMaxSpinner.setAdapter(adapterSize);
        mAreaMinSpinner.setAdapter(adapterSize);
        // The min and max area spinners mirror each other. Setting the partner to a position it
        // already holds does not trigger another selection callback, so the pair settles after one
        // round.
        mAreaMaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mAreaMinSpinner.setSelection(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mAreaMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mAreaMaxSpinner.setSelection(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // After each edit the amount, with commas removed ("1,500" becomes "1500"), is checked as
        // a number and read back in words in the field's error popup, shown without an icon.
        // Non-numeric text shows nothing.
        mPriceMinTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (mPriceMinTextView.getText().toString().length() > 0) {
                    String strVal = mPriceMinTextView.getText().toString().replace(",", "");
                    if (Utils.isDouble(strVal)) {
                        double iVal = Double.parseDouble(strVal);
                        // Utils.appendUnit joins the amount with the selected min unit, and
                        // computeMoneyField turns the pair into the wording shown.
                        String UnitAddedVal = Utils.appendUnit(EnquiryFilterActivity.this, iVal, mPriceMinSpinner.getSelectedItem().toString());
                        String actualAmtWords = Utils.computeMoneyField(iVal, UnitAddedVal);
                        mPriceMinTextView.setError(actualAmtWords + " entered", null);
                    }
                }
            }
        });
        // Done, Next or the Enter key dismisses that popup; returning false lets the keyboard's
        // normal action, such as moving focus, still happen.
        mPriceMinTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    mPriceMinTextView.setError(null);
                }
                return false;
            }
        });

        // Same readback as the min field, using the max unit spinner.
        mPriceMaxTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (mPriceMaxTextView.getText().toString().length() > 0) {
                    String strVal = mPriceMaxTextView.getText().toString().replace(",", "");
                    if (Utils.isDouble(strVal)) {
                        double iVal = Double.parseDouble(strVal);
                        String UnitAddedVal = Utils.appendUnit(EnquiryFilterActivity.this, iVal, mPriceMaxSpinner.getSelectedItem().toString());
                        String actualAmtWords = Utils.computeMoneyField(iVal, UnitAddedVal);
                        mPriceMaxTextView.setError(actualAmtWords + " entered", null);
                    }
                }

            }
        });
        mPriceMaxTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    mPriceMaxTextView.setError(null);
                }
                return false;
            }
        });

        // All type, transaction, furnishing and status tiles send their taps to this activity's
        // onClick.
        mResedintialLinearLayout = (LinearLayout) findViewById(R.id.ll_resedintial);
        mResedintialLinearLayout.setOnClickListener(this);
        mCommercialLinearLayout = (LinearLayout) findViewById(R.id.ll_commercial);
        mCommercialLinearLayout.setOnClickListener(this);
        mSaleLinearLayout = (LinearLayout) findViewById(R.id.ll_sale);
        mSaleLinearLayout.setOnClickListener(this);
        mLeaseLinearLayout = (LinearLayout) findViewById(R.id.ll_lease);
        mLeaseLinearLayout.setOnClickListener(this);
        mFurnitureTitleLinearLayout = (LinearLayout) findViewById(R.id.ll_furniture_title);
        mFurnitureTypeContainer = (LinearLayout) findViewById(R.id.ll_furniture_type_container);
        mFurnishLinearLayout = (LinearLayout) findViewById(R.id.ll_furnish);
        mFurnishLinearLayout.setOnClickListener(this);
        mUnFurnishLinearLayout = (LinearLayout) findViewById(R.id.ll_unfurnish);
        mUnFurnishLinearLayout.setOnClickListener(this);
        mSemiFurnishLinearLayout = (LinearLayout) findViewById(R.id.ll_semifurnish);
        mSemiFurnishLinearLayout.setOnClickListener(this);
        mBedRoomTitleLayout = (LinearLayout) findViewById(R.id.ll_bedroom_title);
        mStatusOneLinearLayout= (LinearLayout) findViewById(R.id.ll_status_one);
        mStatusOneLinearLayout.setOnClickListener(this);
        mStatusTwoLinearLayout= (LinearLayout) findViewById(R.id.ll_status_two);
        mStatusTwoLinearLayout.setOnClickListener(this);
        mStatusThreeLinearLayout= (LinearLayout) findViewById(R.id.ll_status_three);
        mStatusThreeLinearLayout.setOnClickListener(this);
        mStatusFourLinearLayout= (LinearLayout) findViewById(R.id.ll_status_four);
        mStatusFourLinearLayout.setOnClickListener(this);
        mStatusFiveLinearLayout= (LinearLayout) findViewById(R.id.ll_status_five);
        mStatusFiveLinearLayout.setOnClickListener(this);
        autoCompleteTxtvwArea = (TextView) findViewById(R.id.autoCompleteTxtvwLocality);
        xtxtvwll_resedintial = (TextView) findViewById(R.id.xtxtvwll_resedintial);
        xtxtvwll_commercial = (TextView) findViewById(R.id.xtxtvwll_commercial);
        xtxtvwll_sale =(TextView) findViewById(R.id.xtxtvwll_sale);
        xtxtvwll_lease =(TextView) findViewById(R.id.xtxtvwll_lease);
        xtxtvwTitle_propert_type =(TextView) findViewById(R.id.xtxtvwTitle_propert_type);
        xtxtvwLbl_furniture=(TextView) findViewById(R.id.xtxtvwLbl_furniture);
        xtxtvwll_furnish=(TextView) findViewById(R.id.xtxtvwll_furnish);
        xtxtvwll_unfurnish=(TextView) findViewById(R.id.xtxtvwll_unfurnish);
        xtxtvwll_semifurnish=(TextView) findViewById(R.id.xtxtvwll_semifurnish);
        xtxtvwll_bedroom_title=(TextView) findViewById(R.id.xtxtvwll_bedroom_title);
        xtxtvwprice_text=(TextView) findViewById(R.id.xtxtvwprice_text);
        xtxtvwarea_text=(TextView) findViewById(R.id.xtxtvwarea_text);
        mNoSubTypeTextView = (TextView) findViewById(R.id.tv_no_subtype);
        mBasicTextView= (TextView) findViewById(R.id.tv_basic) ;
        mStatusTitle= (TextView) findViewById(R.id.tv_status);
        mStatusTitle.setTypeface(mFUbantu_R);
        mStatusOneTextView = (TextView) findViewById(R.id.tv_status_one);
        mStatusOneTextView.setTypeface(mFUbantu_R);
        mStatusTwoTextView =(TextView) findViewById(R.id.tv_status_two);
        mStatusTwoTextView.setTypeface(mFUbantu_R);
        mStatusThreeTextView= (TextView) findViewById(R.id.tv_status_three);
        mStatusThreeTextView.setTypeface(mFUbantu_R);
        mStatusFourTextView =(TextView) findViewById(R.id.tv_status_four);
        mStatusFourTextView.setTypeface(mFUbantu_R);
        mStatusFiveTextView =(TextView) findViewById(R.id.tv_status_five);
        mStatusFiveTextView.setTypeface(mFUbantu_R);
        mNoSubTypeTextView.setTypeface(mFUbantu_R);
        mBasicTextView.setTypeface(mFUbantu_R);
        autoCompleteTxtvwArea.setTypeface(mFUbantu_R);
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
        mSaveButton = (Button) findViewById(R.id.btn_save);
        mClear = (Button) findViewById(R.id.btn_clear);
        mClear.setTypeface(mFUbantu_R);
        mClear.setOnClickListener(this);
        mSaveButton.setTypeface(mFUbantu_R);
        mSaveButton.setOnClickListener(this);
        mPlotAreaMinTextView = (TextView)findViewById(R.id.tv_plot_areamin);
        mPlotAreaMinTextView.setTypeface(mFUbantu_R);
        mPlotAreaMaxTextView = (TextView)findViewById(R.id.tv_plot_areamax);
        mPlotAreaMaxTextView.setTypeface(mFUbantu_R);

        // The bedroom and furniture sections start visible; loadDefaulf and later taps hide them
        // when the chosen type or sub types call for it.
        Bedroom_root.setVisibility(View.VISIBLE);
        mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
        mFurnitureTypeContainer.setVisibility(View.VISIBLE);
        mFurnishLinearLayout.setVisibility(View.VISIBLE);
        mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
        mUnFurnishLinearLayout.setVisibility(View.VISIBLE);

        // The plot area spinners mirror each other the same way as the area spinners; their
        // adapters are attached only after both listeners are set.
        mPlotAreaMinSpinner = (Spinner)findViewById(R.id.sp_plot_area_min);
        mPlotAreaMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPlotAreaMaxSpinner.setSelection(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mPriceMinPosition=0;
            }
        });
        mPlotAreaMaxSpinner = (Spinner)findViewById(R.id.sp_plot_area_max);
        mPlotAreaMaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPlotAreaMinSpinner.setSelection(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mPriceMinPosition=0;
            }
        });
        mPlotAreaMaxSpinner.setAdapter(adapterSize);
        mPlotAreaMinSpinner.setAdapter(adapterSize);
        mSearchTextView = (TextView) findViewById(R.id.tv_search);
        mSearchTextView.setTypeface(mFontIconFontAwsome);
        mSearchLinearLayout = (LinearLayout) findViewById(R.id.ll_search);
        mSearchLinearLayout.setOnClickListener(this);
        // The location is picked in SearchCityActivity rather than typed.
        setLocationFilter();
        actv_contact = (ClearableAutoCompleteTextView) findViewById(R.id.actv_contact);
        enqContactSearch = (ImageView) findViewById(R.id.enq_contactSearch);
        contactNames = new ArrayList<String>();
        contactRowId = new ArrayList<String>();
        // contactNames backs the adapter; each search result clears and refills it and installs a
        // new adapter.
        adapterContactNumber = new AutoCompleteTvAdapter(this
                , android.R.layout.simple_dropdown_item_1line, android.R.id.text1, contactNames, contactNames);

        actv_contact.setAdapter(adapterContactNumber);
        setContactFilter();
        setBedroomPredicativeFilter();
        autoCompleteTxtTeams = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxtTeams);
        txtvwTeamsLabel = (TextView)findViewById(R.id.txtvwTeamslabel);
        predicate_layoutTeams = (PredicateLayout) findViewById(R.id.predicate_layoutTeams);
        // These lists must exist before loadAssigneeTeamWise and loadDefaulf run, since those
        // clear, fill and index them.
        arr_AssignedToKey = new ArrayList<>();
        arr_AssignedToValue = new ArrayList<>();
        arr_AssignedTo_Selected = new ArrayList<>();
        arr_TeamsValue_Selected = new ArrayList<>();
        // Team names come from Utils.fetchTeams; the result is cast to ArrayList, so it must be
        // one.
        arr_TeamsValue = (ArrayList) Utils.fetchTeams(this);
        adapterTeams = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, arr_TeamsValue);
        adapterTeams.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        autoCompleteTxtTeams.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // With threshold 2 the drop-down filters after two typed characters; the label and chip
        // area open it unfiltered through showDropDown.
        autoCompleteTxtTeams.setThreshold(2);
        autoCompleteTxtTeams.setAdapter(adapterTeams);
        setTeams();
        multiAutoCompleteTxt_PrjAssignedTo = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_PrjAssignedTo);
        mTxtvwAssignedToLabel = (TextView)findViewById(R.id.txtvwAssignedToLabel);
        mPredicateLayout = (PredicateLayout) findViewById(R.id.predicate_layoutAssignedTo);
        // The adapter wraps arr_AssignedToValue, so changes that loadAssigneeTeamWise makes to
        // that list appear after notifyDataSetChanged.
        adapterAssignedTo = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, arr_AssignedToValue);
        adapterAssignedTo.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxt_PrjAssignedTo.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxt_PrjAssignedTo.setThreshold(2);
        multiAutoCompleteTxt_PrjAssignedTo.setAdapter(adapterAssignedTo);
        setAssigneeValues();
        projectAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.actv_project);
        projectAutoCompleteTextView.setTypeface(mFUbantu_R);
        mPredicateLayoutForProperty = (PredicateLayout)findViewById(R.id.predicate_layout_project_lookup);
        // Stage names are loaded before setStagePredicativeFilter, which builds its adapter over
        // this list.
        arrListOfStage = Utils.getLovTypes("ENQUIRY_STAGE_LOV", this);
        // Sets up project search, then source channels, stages and, unless this is an agent
        // search, groups.
        setProjectLookUp();
        setSourceChannelPredicativeFilter();
        setStagePredicativeFilter();
        if(!bAgentSearchFilter) {
            setGroupPredicativeFilter();
        }
    }




























    /**
     * Resets the group section to no selection, wires the label and chip area to open the
     * drop-down, and requests the groups for the current property type; getListOfGroups re-applies
     * the saved groups when the list arrives. onClick and clearFilter call it again after the type
     * changes, because the group query depends on the type.
     */
    public void setGroupPredicativeFilter() {
        mTxtvwAssignedToLabel_Group = (TextView) findViewById(R.id.txtvwGroupToLabel);
        multiAutoCompleteTxtGroup = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_Groups);
        arr_Group_SelectedIndex = new ArrayList<Integer>();
        mPredicateLayout_Group = (PredicateLayout) findViewById(R.id.predicate_Group);
        addGroupInLayout(arr_Group_SelectedIndex);

        mPredicateLayout_Group.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });

        mTxtvwAssignedToLabel_Group.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clear=false;
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });
        // With fromFilter true no "Not Specified" entry is inserted, so positions match the groups
        // returned.
        getListOfGroups(this, GroupHandler.ENQUIRY,true);

    }

    /**
     * Maps the filter's saved group ids to positions in arrGroupsVal and shows them as chips;
     * ids missing from the list are skipped.
     */
    private void selectSavedGroups() {
        // Example: group IDs [g1, g2, g3] in arrGroupsVal and saved IDs [g3, g9] give selected
        // positions [2].
        ArrayList<String> gropIDs = new ArrayList<String>();
        for (int i = 0; i < arrGroupsVal.size(); i++) {
            gropIDs.add(arrGroupsVal.get(i).getGroupId());
        }
        arr_Group_SelectedIndex = new ArrayList<Integer>();
        for (int i = 0; i < mFilter.getGroupIds().size(); i++) {
            int index = gropIDs.indexOf(mFilter.getGroupIds().get(i));
            if (index != -1) {
                arr_Group_SelectedIndex.add(index);
            }
        }
        addGroupInLayout(arr_Group_SelectedIndex);
    }

    /**
     * Redraws every group chip from scratch. The label shows only when nothing is selected, each
     * chip shows mGroupList at the stored position, and its remove button keeps the chip's
     * position in its content description. Removing position 1 from [A, B, C] leaves [A, C], whose
     * buttons the redraw renumbers 0 and 1.
     */
    private void addGroupInLayout(ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_Group.setVisibility(View.GONE);
        mPredicateLayout_Group.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Group.setVisibility(View.VISIBLE);
        }
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            View vw = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.autocomplete_new, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            // mGroupList must be loaded whenever positions are present; the first call, from
            // setGroupPredicativeFilter, passes an empty list and does not need it.
            txtview.setText("" + mGroupList.get(arrElements.get(iCount)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    Groups groups = arrGroupsVal.get(arr_Group_SelectedIndex.get(index));
                    // remove(int) removes by position here, because index is a primitive int.
                    arr_Group_SelectedIndex.remove(index);
                    addGroupInLayout(arr_Group_SelectedIndex);
                }
            });
            mPredicateLayout_Group.addView(vw);
        }
    }

    /**
     * Both the label and the chip area open the full teams drop-down.
     */
    private void setTeams() {
        txtvwTeamsLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtTeams.showDropDown();
            }
        });
        predicate_layoutTeams.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtTeams.showDropDown();
            }
        });
        autoCompleteTxtTeams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the position in arr_TeamsValue, which addTeamsToInLayout later resolves
                // through arr_TeamsValue.
                arr_TeamsValue_Selected.add(arr_TeamsValue.indexOf(parent.getItemAtPosition(position)));

                // Duplicates are dropped by copying through a LinkedHashSet, which keeps
                // first-pick order. For example, [3, 1] plus a second pick of 1 becomes [3, 1, 1]
                // and then [3, 1], and the size drop from 3 to 2 shows the toast.
                int iSize = arr_TeamsValue_Selected.size();

                Set<Integer> setskus = new LinkedHashSet<Integer>();
                setskus.addAll(arr_TeamsValue_Selected);

                arr_TeamsValue_Selected.clear();
                arr_TeamsValue_Selected.addAll(setskus);

                int iAfterSize = arr_TeamsValue_Selected.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(EnquiryFilterActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addTeamsToInLayout(arr_TeamsValue_Selected);
            }
        });
    }

    /**
     * Redraws the team chips and then, when any team is selected, rebuilds teamsInString and
     * reloads the assignees for those teams. For example, teams [X, Y, Z] with positions [2, 0]
     * give "Z,X".
     */
    private void addTeamsToInLayout(ArrayList<Integer> arrElements) {
        txtvwTeamsLabel.setVisibility(View.GONE);
        predicate_layoutTeams.removeAllViews();
        if (arrElements.size() == 0) {
            txtvwTeamsLabel.setVisibility(View.VISIBLE);
        }
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            View vw = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + arr_TeamsValue.get(arrElements.get(iCount)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_TeamsValue_Selected.remove(index);
                    addTeamsToInLayout(arr_TeamsValue_Selected);
                    // Removing a team also reloads the assignee list.
                    loadAssigneeTeamWise();
                }
            });
            predicate_layoutTeams.addView(vw);
        }
        if(Utils.isNotEmpty(arr_TeamsValue_Selected)){
            StringBuilder selectedTeamsInString=new StringBuilder();
            for (int i=0;i<arr_TeamsValue_Selected.size();i++)
            {
                selectedTeamsInString.append(arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)));
                if(i!=arr_TeamsValue_Selected.size()-1){
                    selectedTeamsInString.append(",");
                }
            }
            setTeamsInString(selectedTeamsInString.toString());
            loadAssigneeTeamWise();
        }
    }

    /**
     * Fetches the assignees for the teams in teamsInString and empties the assignee names (through
     * the adapter that wraps them) and keys. It then appends only entries that have both a key and
     * a value, keeping the two lists aligned by position for the indexOf lookups in the item
     * click, the chips and saveFilter.
     */
    private void loadAssigneeTeamWise() {
        List<Assignee> lstFieldObject = Utils.fetchAssigneeTeamWise(this,"possibleTeamAssignees",getTeamsInString());
        if (Utils.isNotEmpty(adapterAssignedTo)) {
            adapterAssignedTo.clear();
            arr_AssignedToKey.clear();
        }
        for (int i = 0; i < lstFieldObject.size(); i++) {
            if (Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeKeys())
                    && Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeValues())) {
                arr_AssignedToKey.add(lstFieldObject.get(i).getAssigneeKeys());
                arr_AssignedToValue.add(lstFieldObject.get(i).getAssigneeValues());
            }
        }
        if (Utils.isNotEmpty(adapterAssignedTo)) {
            adapterAssignedTo.notifyDataSetChanged();
        }
    }

    /**
     * The label and the chip area open the assignee drop-down; picking an entry stores its key.
     */
    private void setAssigneeValues() {
        mTxtvwAssignedToLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_PrjAssignedTo.showDropDown();
            }
        });

        mPredicateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_PrjAssignedTo.showDropDown();
            }
        });

        multiAutoCompleteTxt_PrjAssignedTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked name is found in arr_AssignedToValue and the key at the same position
                // is stored, so the chosen assignee is saved by key even though names are shown.
                arr_AssignedTo_Selected.add(arr_AssignedToKey.get(arr_AssignedToValue.indexOf(parent.getItemAtPosition(position))));

                int iSize = arr_AssignedTo_Selected.size();

                // Uses the same LinkedHashSet de-duplication as the teams, on keys; the field text
                // is then cleared so the tokenizer starts empty.
                Set<String> setskus = new LinkedHashSet<String>();
                setskus.addAll(arr_AssignedTo_Selected);

                arr_AssignedTo_Selected.clear();
                arr_AssignedTo_Selected.addAll(setskus);

                int iAfterSize = arr_AssignedTo_Selected.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(mActivity, "Item already present.", Toast.LENGTH_SHORT).show();
                }
                multiAutoCompleteTxt_PrjAssignedTo.setText("");
                addAssignedToInLayout(arr_AssignedTo_Selected);
            }
        });
    }


    /**
     * Redraws assignee chips from keys. Each key is looked up in arr_AssignedToKey and the name at
     * the same position is shown; a key that is not found leaves the chip with the layout's own
     * text. Remove buttons carry the chip position.
     */
    private void addAssignedToInLayout(ArrayList<String> arrElements) {
        mTxtvwAssignedToLabel.setVisibility(View.GONE);
        mPredicateLayout.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel.setVisibility(View.VISIBLE);
        }
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            View vw = ((LayoutInflater) (mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                    .inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);


            int index = arr_AssignedToKey.indexOf(arrElements.get(iCount));
            if (index != -1) {
                txtview.setText("" + arr_AssignedToValue.get(index));
            }
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new OnClickListener() {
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
     * Redraws bedroom chips from positions in bedroom_ArrayList; a remove button drops its chip's
     * position from arr_Bedroom_SelectedIndex and redraws.
     */
    private void addBedroomInLayout(ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_Bedroom.setVisibility(View.GONE);
        mPredicateLayout_Bedroom.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Bedroom.setVisibility(View.VISIBLE);
        }
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            View vw = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.autocomplete_new, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + bedroom_ArrayList.get(arrElements.get(iCount)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new OnClickListener() {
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
     * Starts the bedroom selection empty, loads the choices from the R.array.Bedroom resource and
     * wires the drop-down; picks are stored as positions in bedroom_ArrayList.
     */
    public void setBedroomPredicativeFilter() {

        mTxtvwAssignedToLabel_Bedroom = (TextView) findViewById(R.id.txtvwbedroomsToLabe);
        multiAutoCompleteTxt_Bedroom = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_bedrooms);
        arr_Bedroom_SelectedIndex = new ArrayList<Integer>();
        mPredicateLayout_Bedroom = (PredicateLayout) findViewById(R.id.predicate_bedrooms);
        mPredicateLayout_Bedroom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_Bedroom.showDropDown();
            }
        });
        mTxtvwAssignedToLabel_Bedroom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clear=false;
                multiAutoCompleteTxt_Bedroom.showDropDown();
            }
        });
        bedroom_ArrayList = new ArrayList<String >(Arrays.asList(getResources().getStringArray(R.array.Bedroom)));
        adapter_Bedroom = new ArrayAdapter(this,
                android.R.layout.simple_dropdown_item_1line, bedroom_ArrayList);
        adapter_Bedroom.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxt_Bedroom.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxt_Bedroom.setThreshold(2);
        multiAutoCompleteTxt_Bedroom.setAdapter(adapter_Bedroom);
        multiAutoCompleteTxt_Bedroom
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        multiAutoCompleteTxt_Bedroom
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Picks are de-duplicated the same way as teams, keeping first-pick order.
                        arr_Bedroom_SelectedIndex.add(bedroom_ArrayList.indexOf(parent.getItemAtPosition(position)));

                        int iSize = arr_Bedroom_SelectedIndex.size();

                        Set<Integer> setskus = new LinkedHashSet<>();
                        setskus.addAll(arr_Bedroom_SelectedIndex);

                        arr_Bedroom_SelectedIndex.clear();
                        arr_Bedroom_SelectedIndex.addAll(setskus);

                        int iAfterSize = arr_Bedroom_SelectedIndex.size();
                        if (iAfterSize < iSize) {
                            Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                        }
                        addBedroomInLayout(arr_Bedroom_SelectedIndex);
                    }
                });
        multiAutoCompleteTxt_Bedroom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Contacts are searched only when the search icon is tapped; typing only discards the last
     * results.
     */
    public void setContactFilter() {

        actv_contact.addTextChangedListener(textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any typed change clears the previous names and row IDs and hides the drop-down,
                // so a later pick cannot pair new text with old results. Changes made by choosing
                // an entry are ignored.
                if (!actv_contact.isPerformingCompletion()){
                    contactNames.clear();
                    contactRowId.clear();
                    actv_contact.dismissDropDown();
                    if(Utils.isNotEmpty(contacts)){
                        contacts.clear();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if(actv_contact.isPerformingCompletion()){
                    System.out.println("true");
                }
            }
        });

        actv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // position indexes contactRowId and contactNames, which fetchContactNamesFromRemote
               // fills in the same loop, so both refer to the same contact.
               if(Utils.isNotEmpty(contactRowId)){
                   Client_Row_ID_sel=contactRowId.get(position);
               }
                if(Utils.isNotEmpty(Client_Row_ID_sel)){
                    mFilter.setClientRowId(Client_Row_ID_sel);
                }else
                {
                    mFilter.setClientRowId(null);

                }
                if(Utils.isNotEmpty(contactNames)){
                    mFilter.setClientName(contactNames.get(position));
                    // The watcher is detached while the chosen name is written; otherwise the text
                    // change would empty the very lists just read.
                    actv_contact.removeTextChangedListener(textWatcher);
                    actv_contact.setText(contactNames.get(position));
                    actv_contact.addTextChangedListener(textWatcher);

                }else {

                    actv_contact.removeTextChangedListener(textWatcher);
                    actv_contact.setText("");
                    actv_contact.addTextChangedListener(textWatcher);
                }
            }
        });

        enqContactSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only non-blank, trimmed text starts a search.
                String s =actv_contact.getText().toString().trim();
                if(!s.isEmpty()){

                    fetchContactNamesFromRemote(s.toString(),EnquiryFilterActivity.this);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After a clear, leaving returns the cleared filter as result 1 even without saving.
        // Otherwise the activity just finishes, keeping any result that saveFilter has already
        // set.
        if(clear){
            Intent data = new Intent();
            data.putExtra(EnquiryFilterDataProvider.FILTER_KEY, mFilter);
            setResult(1, data);
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
            finish();
        }else {
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
            finish();
        }
    }

/**
 * Enquiry filter screen. Handles click events on the filter controls, furnishing toggles,
 * the property-type selectors, status toggles and the area lookup.
 */













    @Override
    public void onClick(View v) {
        // Any tap resets clear, so after a clear, editing something and then leaving without
        // saving no longer returns the cleared filter.
        clear = false;
        if (v == mResedintialLinearLayout) {
            // Residential is offered only when EnquiryContarinerFragment.isRetriveResidentialEnq
            // allows residential enquiries; otherwise a toast explains why the tap did nothing.
            if (EnquiryContarinerFragment.isRetriveResidentialEnq) {
                mNoSubType.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);

                // Switching type empties the filter's saved sub types before the new type's tiles
                // load, so getListData starts them all unselected. The group list is then
                // requested again because its query depends on the type.
                if (mFilter.getPropertySubType() != null) {
                    mFilter.getPropertySubType().clear();
                }

                setResidentialPropertyType();
                setGroupPredicativeFilter();
            } else {
                Utils.showToast(this, getString(R.string.residentialAccessPer) + " " + getString(R.string.enquires));
            }

        }
        if (v == mCommercialLinearLayout) {
            if (EnquiryContarinerFragment.isRetriveCommercialEnq) {
                mNoSubType.setVisibility(View.GONE);
                Bedroom_root.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);

                if (mFilter.getPropertySubType() != null) {
                    mFilter.getPropertySubType().clear();
                }

                // Bedrooms are also cleared for commercial, whose bedroom row is hidden.
                if (mFilter.getBedrooms() != null) {
                    mFilter.getBedrooms().clear();
                }

                setCommercialPropertyType();
                setGroupPredicativeFilter();
            } else {
                Utils.showToast(this, getString(R.string.commercialAccessPer) + " " + getString(R.string.enquires));
            }

        }

        // With a furnishing value already set, setFurnish toggles it; otherwise this tile is
        // selected outright and the other two are drawn unchecked.
        if (v == mFurnishLinearLayout) {
            if (mFilter.getFurnished() != null) {
                setFurnish();
            } else {
                mFilter.setFurnished(getString(R.string.filter_chk_furnish));
                mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
                mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
                mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);

                xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.white));
                xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
                xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
            }
        }

        if (v == mUnFurnishLinearLayout) {
            if (mFilter.getFurnished() != null) {
                setUnFurnish();
            } else {
                mFilter.setFurnished(getString(R.string.filter_chk_unfurnish));
                mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
                mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
                mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);

                xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
                xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.white));
                xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));

            }
        }

        if (v == mSemiFurnishLinearLayout) {
            if (mFilter.getFurnished() != null) {
                setSemiFurnish();
            } else {
                mFilter.setFurnished(getString(R.string.filter_chk_semifurnish));
                mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
                mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
                mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);

                xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
                xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
                xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.white));

            }
        }

        // Choosing a transaction resets the price bar to that type's default range: sale is 5 to
        // 200 for residential and 0 to 200 for commercial, lease is 2 to 200 and 20 to 200.
        if (v == mSaleLinearLayout) {
            setSaleTransactionType();
            if (mResidential) {
                loadPriceRangeDefault(priceRangeSeekBar, 5, 200);
            } else if (mCommercial) {
                loadPriceRangeDefault(priceRangeSeekBar, 0, 200);
            }

        }

        if (v == mLeaseLinearLayout) {
            setLeaseTransactionType();
            if (mResidential) {
                loadPriceRangeDefault(priceRangeSeekBar, 2, 200);
            } else if (mCommercial) {
                loadPriceRangeDefault(priceRangeSeekBar, 20, 200);
            }
        }

        // Each sub-type tile toggles its own flag, passing its position as the index into
        // residential_type or commercial_type.
        if (v == mPTOneLinearLayout) {
            mChk_pl_one = selectorCheckUnchek(mPTOneLinearLayout, mChk_pl_one, 0);
        } else if (v == mPTTwoLinearLayout) {
            mChk_pl_two = selectorCheckUnchek(mPTTwoLinearLayout, mChk_pl_two, 1);
        } else if (v == mPTThreeLinearLayout) {
            mChk_pl_three = selectorCheckUnchek(mPTThreeLinearLayout, mChk_pl_three, 2);
        } else if (v == mPTFourLinearLayout) {
            mChk_pl_four = selectorCheckUnchek(mPTFourLinearLayout, mChk_pl_four, 3);
        } else if (v == mPTFiveLinearLayout) {
            mChk_pl_five = selectorCheckUnchek(mPTFiveLinearLayout, mChk_pl_five, 4);
        } else if (v == mPTSixLinearLayout) {
            mChk_pl_six = selectorCheckUnchek(mPTSixLinearLayout, mChk_pl_six, 5);
        } else if (v == mPTSevenLinearLayout) {
            mChk_pl_seven = selectorCheckUnchek(mPTSevenLinearLayout, mChk_pl_seven, 6);
        } else if (v == mPTEightLinearLayout) {
            mChk_pl_eight = selectorCheckUnchek(mPTEightLinearLayout, mChk_pl_eight, 7);
        } else if (v == mPTNineLinearLayout) {
            mChk_pl_nine = selectorCheckUnchek(mPTNineLinearLayout, mChk_pl_nine, 8);
        } else if (v == mPTTenLinearLayout) {
            mChk_pl_ten = selectorCheckUnchek(mPTTenLinearLayout, mChk_pl_ten, 9);
        } else if (v == mPTElavenLinearLayout) {
            mChk_pl_elaven = selectorCheckUnchek(mPTElavenLinearLayout, mChk_pl_elaven, 10);
        } else if (v == mPTTwelveLinearLayout) {
            mChk_pl_twelve = selectorCheckUnchek(mPTTwelveLinearLayout, mChk_pl_twelve, 11);
        } else if (v == mPTThirteenLinearLayout) {
            mChk_pl_thirteen = selectorCheckUnchek(mPTThirteenLinearLayout, mChk_pl_thirteen, 12);
        } else if (v == mPTFourteenLinearLayout) {
            mChk_pl_fourteen = selectorCheckUnchek(mPTFourteenLinearLayout, mChk_pl_fourteen, 13);
        } else if (v == mPTFifteenLinearLayout) {
            mChk_pl_fifteen = selectorCheckUnchek(mPTFifteenLinearLayout, mChk_pl_fifteen, 14);
        } else if (v == mPTSixteenLinearLayout) {
            mChk_pl_sixteen = selectorCheckUnchek(mPTSixteenLinearLayout, mChk_pl_sixteen, 15);
        } else if (v == mPTSeventeenLinearLayout) {
            mChk_pl_seventeen = selectorCheckUnchek(mPTSeventeenLinearLayout, mChk_pl_seventeen, 16);
        } else if (v == mPTEightteenLinearLayout) {
            mChk_pl_eightteen = selectorCheckUnchek(mPTEightteenLinearLayout, mChk_pl_eightteen, 17);
        } else if (v == mPTNineteenLinearLayout) {
            mChk_pl_nineteen = selectorCheckUnchek(mPTNineteenLinearLayout, mChk_pl_nineteen, 18);
        } else if (v == mPTTwentyLinearLayout) {
            mChk_pl_twenty = selectorCheckUnchek(mPTTwentyLinearLayout, mChk_pl_twenty, 19);
        } else if (v == mPTTwentyOneLinearLayout) {
            mChk_pl_twenty_one = selectorCheckUnchek(mPTTwentyOneLinearLayout, mChk_pl_twenty_one, 20);
        } else if (v == mPTTwentyTwoLinearLayout) {
            mChk_pl_twenty_two = selectorCheckUnchek(mPTTwentyTwoLinearLayout, mChk_pl_twenty_two, 21);
        } else if (v == mPTTwentyThreeLinearLayout) {
            mChk_pl_twenty_three = selectorCheckUnchek(mPTTwentyThreeLinearLayout, mChk_pl_twenty_three, 22);
        } else if (v == mPTTwentyFourLinearLayout) {
            mChk_pl_twenty_four = selectorCheckUnchek(mPTTwentyFourLinearLayout, mChk_pl_twenty_four, 23);
        } else if (v == mPTTwentyFiveLinearLayout) {
            mChk_pl_twenty_five = selectorCheckUnchek(mPTTwentyFiveLinearLayout, mChk_pl_twenty_five, 24);
        } else if (v == mPTTwentySixLinearLayout) {
            mChk_pl_twenty_six = selectorCheckUnchek(mPTTwentySixLinearLayout, mChk_pl_twenty_six, 25);
        }

        // Re-applies bedroom and furniture visibility after every tap. "Land / Plot" as the only
        // sub type hides both sections; an empty selection shows both for residential; anything
        // else shows furniture and, unless commercial, bedrooms.
        if (propertySubTypeList != null)
            if (propertySubTypeList.size() == 1 && propertySubTypeList.contains("Land / Plot")) {
                mBedRoomTitleLayout.setVisibility(View.GONE);
                Bedroom_root.setVisibility(View.GONE);
                mFurnitureTitleLinearLayout.setVisibility(View.GONE);
                mFurnitureTypeContainer.setVisibility(View.GONE);
                mFurnishLinearLayout.setVisibility(View.GONE);
                mSemiFurnishLinearLayout.setVisibility(View.GONE);
                mUnFurnishLinearLayout.setVisibility(View.GONE);
            } else if (propertySubTypeList.size() == 0 && mResidential) {
                mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                Bedroom_root.setVisibility(View.VISIBLE);
                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            } else {
                if (!mCommercial) {
                    mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                    Bedroom_root.setVisibility(View.VISIBLE);
                }
                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            }

        if (v == mStatusOneLinearLayout) {
            // The colour is set from the state before the toggle (white when the tile was
            // unchecked). The tile then flips, and statusList gains or loses status_array at that
            // position; e.g. the third tile adds or removes "Won".
            changeTextColorStatus(staus_one, 0);
            staus_one = selectorCheckUnchekBed(mStatusOneLinearLayout, staus_one);
            statusListAddremove(0, staus_one);
        }
        if (v == mStatusTwoLinearLayout) {
            changeTextColorStatus(staus_two, 1);
            staus_two = selectorCheckUnchekBed(mStatusTwoLinearLayout, staus_two);
            statusListAddremove(1, staus_two);
        }
        if (v == mStatusThreeLinearLayout) {
            changeTextColorStatus(staus_three, 2);
            staus_three = selectorCheckUnchekBed(mStatusThreeLinearLayout, staus_three);
            statusListAddremove(2, staus_three);
        }
        if (v == mStatusFourLinearLayout) {
            changeTextColorStatus(staus_four, 3);
            staus_four = selectorCheckUnchekBed(mStatusFourLinearLayout, staus_four);
            statusListAddremove(3, staus_four);
        }
        if (v == mStatusFiveLinearLayout) {
            changeTextColorStatus(staus_five, 4);
            staus_five = selectorCheckUnchekBed(mStatusFiveLinearLayout, staus_five);
            statusListAddremove(4, staus_five);
        }


        if (v == mSaveButton) {
            saveFilter();
        }

        if (v == mClear) {
            clearFilter();
        }
    }




    /**
     * Builds the area search, runs it against the local database, and keeps "name, city" labels in
     * lst_AreaName aligned by position with listMainArea.
     */
    private void getAreas(String search) {
        // Single quotes are replaced so the search text cannot break out of the LIKE literal
        LOAD_AREA_BY_QUERY = "select a.name, a.cityName, a.id, a.city_id from Area a INNER JOIN City c on a.city_id=c.id where a.name LIKE '%" + search.replaceAll("'", " ") + "%'";

        // fetchMainArea also stores its result in listMainArea, so the assignment here and the one
        // inside it hold the same list.
        listMainArea = fetchMainArea(LOAD_AREA_BY_QUERY);
        lst_AreaName = new ArrayList<String>();

        for (Area item : listMainArea) {
            lst_AreaName.add(item.getName() + ", " + item.getCityName());
        }

        adapterLocality = new ArrayAdapter<String>(EnquiryFilterActivity.this, android.R.layout.simple_dropdown_item_1line, lst_AreaName);
        adapterLocality.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
    }

    /**
     * Runs the query through a local DatabaseDao and returns the list that the select call gives
     * back (no callback is passed), also keeping it in listMainArea.
     */
    private List<Area> fetchMainArea(String mQuery) {
        IDao<Area> empDao = new DatabaseDao<Area>(Area.class, this);
        Parameters params = new Parameters(mQuery, "area");
        listMainArea = empDao.select(params, null);
        return listMainArea;
    }


    /**
     * Toggles the furnished tile; the caller has already checked that a furnishing value exists.
     * If the value already equals the furnished label (case ignored), it becomes null and all
     * three tiles are cleared; otherwise furnished becomes the only checked tile.
     */
    private void setFurnish() {
        if (mFilter.getFurnished().equalsIgnoreCase(getString(R.string.filter_chk_furnish))) {
            mFilter.setFurnished(null);
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);

            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));


        } else {
            mFilter.setFurnished(getString(R.string.filter_chk_furnish));
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);

            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.white));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));

        }
    }

    /**
     * Same toggle for the unfurnished tile.
     */
    private void setUnFurnish() {
        if (mFilter.getFurnished().equalsIgnoreCase(getString(R.string.filter_chk_unfurnish))) {
            mFilter.setFurnished(null);
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);

            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));

        } else {
            mFilter.setFurnished(getString(R.string.filter_chk_unfurnish));
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);

            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.white));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        }
    }

    /**
     * Same toggle for the semi-furnished tile.
     */
    private void setSemiFurnish() {
        if (mFilter.getFurnished().equalsIgnoreCase(getString(R.string.filter_chk_semifurnish))) {
            mFilter.setFurnished(null);
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);

            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));

        } else {
            mFilter.setFurnished(getString(R.string.filter_chk_semifurnish));
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);

            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.white));
        }
    }




	/**
	 * Flips one sub-type tile and returns its new state for the caller to store. The label colour
	 * is set from the old state; turning the tile on appends the name at position from the current
	 * type's array, and turning it off removes the first occurrence. For example, residential tile
	 * 4 going from off to on adds "Penthouse" and returns true.
	 */
	private boolean selectorCheckUnchek(View view, boolean mChk_pl_status, int position) {
		changeTextColor(mChk_pl_status, position);
		if (mChk_pl_status == false) {
			if (mResidential) {
				propertySubTypeList.add(residential_type[position]);
			}
			if (mCommercial) {
				propertySubTypeList.add(commercial_type[position]);
			}
			view.setBackgroundResource(R.drawable.layout_chk);
			return true;
		} else {
			if (mResidential) {
				propertySubTypeList.remove(residential_type[position]);
			}
			if (mCommercial) {
				propertySubTypeList.remove(commercial_type[position]);
			}
			view.setBackgroundResource(R.drawable.layout_unchk);
			return false;

		}
	}

	/**
	 * Flips only the tile background and returns the new state; status tiles use it, with list
	 * updates done by statusListAddremove.
	 */
	private boolean selectorCheckUnchekBed(View view, boolean mChk_pl_status) {
		if (mChk_pl_status == false) {

			view.setBackgroundResource(R.drawable.layout_chk);
			return true;
		} else {

			view.setBackgroundResource(R.drawable.layout_unchk);
			return false;
		}
	}

	/**
	 * Restore variant. loadPropertyTypeDefault calls it with false, so it marks the tile checked
	 * without adding the name, which is already in propertySubTypeList.
	 */
	private boolean selectorCheckUnchekDefault(View view, boolean mChk_pl_status, int position) {
		changeTextColor(mChk_pl_status, position);
		if (mChk_pl_status == false) {

			view.setBackgroundResource(R.drawable.layout_chk);
			return true;
		} else {
			if (mResidential) {
				propertySubTypeList.remove(residential_type[position]);
			}
			if (mCommercial) {
				propertySubTypeList.remove(commercial_type[position]);
			}

			view.setBackgroundResource(R.drawable.layout_unchk);
			return false;

		}
	}

	/**
	 * Keeps statusList in step with a status tile; e.g. position 3 checked adds "Dead" and
	 * unchecked removes it.
	 */
	private void statusListAddremove(int position, boolean mChk_pl_status) {
		if (mChk_pl_status) {
			statusList.add(status_array[position]);
		} else {
			statusList.remove(status_array[position]);
		}
	}

	/**
	 * Restore variant for a status tile. loadStatusDefault passes false, so it marks the tile
	 * checked and leaves statusList, which already holds the saved names.
	 */
	private boolean selectorCheckUnchekStatusDefault(View view, boolean mChk_pl_status, int position) {
		if (mChk_pl_status == false) {
			view.setBackgroundResource(R.drawable.layout_chk);
			return true;
		} else {
			System.out.println("####");
			statusList.remove(status_array[position]);
			view.setBackgroundResource(R.drawable.layout_unchk);
			return false;
		}
	}

	/**
	 * Adds or removes the bedroom_type value at position; e.g. position 3 gives "2.5".
	 */
	private void bedRoomList(int position, boolean mChk_pl_status) {
		if (mChk_pl_status) {
			bedroomList.add(bedroom_type[position]);
		} else {
			bedroomList.remove(bedroom_type[position]);
		}
	}

	/**
	 * Sets the filter's transaction type to "Sale" and draws Sale checked and Lease unchecked.
	 */
	private void setSaleTransactionType() {
		mFilter.setPropertyTransType("Sale");
		mSaleLinearLayout.setBackgroundResource(R.drawable.layout_chk);
		mLeaseLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.white));
		xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.black));
	}

	/**
	 * Sets "Lease" and draws the opposite pairing.
	 */
	private void setLeaseTransactionType() {
		mFilter.setPropertyTransType("Lease");
		mSaleLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mLeaseLinearLayout.setBackgroundResource(R.drawable.layout_chk);
		xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.black));
		xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.white));
	}

	/**
	 * Restores the furnishing tiles by exact match against "Furnished", "Un Furnished" and "Semi
	 * Furnished". The tap handlers store string resources instead, so those resources must hold
	 * these same words for a saved choice to show; any other value leaves the tiles as they are.
	 */
	private void setCheckUncheckFurnish() {
		if (mFilter.getFurnished().equals("Furnished")) {
			mFilter.setFurnished("Furnished");
			mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
			mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.white));
			xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
			xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));

		} else if (mFilter.getFurnished().equals("Un Furnished")) {
			mFilter.setFurnished("Un Furnished");
			mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
			mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
			xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.white));
			xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
		} else if (mFilter.getFurnished().equals("Semi Furnished")) {
			mFilter.setFurnished("Semi Furnished");
			mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
			xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
			xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
			xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.white));

		}
	}

	/**
	 * Sets the flags before requesting sub types, so the residential callback is accepted and a
	 * commercial response still on its way is dropped. It also shows the bedroom row and stores
	 * "Residential" in the filter.
	 */
	private void setResidentialPropertyType() {
		mResidential = true;
		mCommercial = false;
		fetchPropertiesFromRemote();
		xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.white));
		xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.black));
		mFilter.setPropertyType("Residential");
		if (mFilter.getPropertySubType() != null) {
		}
		mBedRoomTitleLayout.setVisibility(View.VISIBLE);
		Bedroom_root.setVisibility(View.VISIBLE);
		mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_chk);
		mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
	}

	/**
	 * Commercial counterpart: the flags are flipped first, commercial sub types are requested, the
	 * bedroom row is hidden, and "Commercial" is stored.
	 */
	private void setCommercialPropertyType() {
		mResidential = false;
		mCommercial = true;
		fetchPropertiesFromRemoteCommer();
		xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.black));
		xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.white));
		mFilter.setPropertyType("Commercial");
		if (mFilter.getPropertySubType() != null) {
		}
		mBedRoomTitleLayout.setVisibility(View.GONE);
		Bedroom_root.setVisibility(View.GONE);
		mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_chk);
	}

	/**
	 * Takes the filter's status list as statusList and checks the tile of each saved name.
	 * getPositionStatus maps an unknown name to 0, which checks "Active"; for example, ["Won"]
	 * checks the third tile. Without saved statuses all five tiles are drawn unchecked.
	 */
	private void setCheckUnchekStatus() {
		if (mFilter.getStatus() != null) {
			statusList = mFilter.getStatus();
			System.out.println("Status Size:" + statusList.size());
			for (int i = 0; i < statusList.size(); i++) {

				loadStatusDefault(getPositionStatus(statusList.get(i)));
			}

		} else {
			mStatusOneLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mStatusTwoLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mStatusThreeLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mStatusFourLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mStatusFiveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mStatusOneTextView.setTextColor(getResources().getColor(android.R.color.black));
			mStatusTwoTextView.setTextColor(getResources().getColor(android.R.color.black));
			mStatusThreeTextView.setTextColor(getResources().getColor(android.R.color.black));
			mStatusFourTextView.setTextColor(getResources().getColor(android.R.color.black));
			mStatusFiveTextView.setTextColor(getResources().getColor(android.R.color.black));
		}
	}

	/**
	 * Whitens the label, then checks the tile at positionBed. The 0 passed along is used only on
	 * the unchecking path, which a false argument does not take.
	 */
	private void loadStatusDefault(int positionBed) {
		changeTextColorStatus(false, positionBed);
		if (positionBed == 0) {
			staus_one = selectorCheckUnchekStatusDefault(mStatusOneLinearLayout, false, 0);
		}
		if (positionBed == 1) {
			staus_two = selectorCheckUnchekStatusDefault(mStatusTwoLinearLayout, false, 0);
		}
		if (positionBed == 2) {
			staus_three = selectorCheckUnchekStatusDefault(mStatusThreeLinearLayout, false, 0);
		}
		if (positionBed == 3) {
			staus_four = selectorCheckUnchekStatusDefault(mStatusFourLinearLayout, false, 0);
		}
		if (positionBed == 4) {
			staus_five = selectorCheckUnchekStatusDefault(mStatusFiveLinearLayout, false, 0);
		}
	}

	/**
	 * Takes the filter's sub-type list as propertySubTypeList and checks the residential tile of
	 * each name; unknown names map to the first tile.
	 */
	private void setPropertyTypeResidential() {
		if (mFilter.getPropertySubType() != null) {
			propertySubTypeList = mFilter.getPropertySubType();
			System.out.println("PROPERTY TYPE Size:" + propertySubTypeList.size());
			for (int i = 0; i < propertySubTypeList.size(); i++) {
				System.out.println("PROPERTY TYPE Item:" + propertySubTypeList.get(i));
				loadPropertyTypeDefault(getPositionResidential(propertySubTypeList.get(i)));
			}
		}
	}

	/**
	 * Commercial counterpart, looking names up in commercial_type.
	 */
	private void setPropertyTypeCommercial() {
		if (mFilter.getPropertySubType() != null) {
			propertySubTypeList = mFilter.getPropertySubType();
			System.out.println("PROPERTY TYPE Size:" + propertySubTypeList.size());
			for (int i = 0; i < propertySubTypeList.size(); i++) {
				System.out.println("PROPERTY TYPE Item:" + propertySubTypeList.get(i));
				loadPropertyTypeDefault(getPositionCommercial(propertySubTypeList.get(i)));
			}
		}
	}

	/**
	 * Linear search that returns the index of the name, or 0 when it is absent, so an unknown
	 * value lands on the first entry. getPositionBed, getPositionResidential and
	 * getPositionCommercial below work the same way; e.g. getPositionBed("2.5") returns 3.
	 */
	private int getPositionStatus(String mItem) {
		int mPos = 0;
		for (int i = 0; i < status_array.length; i++) {
			if (mItem.equals(status_array[i])) {
				mPos = i;
				break;
			}
		}
		return mPos;
	}

	private int getPositionBed(String mItem) {
		int mPos = 0;
		for (int i = 0; i < bedroom_type.length; i++) {
			if (mItem.equals(bedroom_type[i])) {
				mPos = i;
				break;
			}
		}
		return mPos;
	}

	private int getPositionResidential(String mItem) {
		int mPos = 0;
		for (int i = 0; i < residential_type.length; i++) {
			if (mItem.equals(residential_type[i])) {
				mPos = i;
				break;
			}
		}
		return mPos;
	}

	private int getPositionCommercial(String mItem) {
		int mPos = 0;
		for (int i = 0; i < commercial_type.length; i++) {
			if (mItem.equals(commercial_type[i])) {
				mPos = i;
				break;
			}
		}
		return mPos;
	}

	/**
	 * Checks the tile at mPosition through selectorCheckUnchekDefault and stores its flag;
	 * positions outside 0 to 25 change nothing.
	 */
	private void loadPropertyTypeDefault(int mPosition) {
		if (mPosition == 0) {
			mChk_pl_one = selectorCheckUnchekDefault(mPTOneLinearLayout, false, mPosition);
		}
		if (mPosition == 1) {
			mChk_pl_two = selectorCheckUnchekDefault(mPTTwoLinearLayout, false, mPosition);
		}
		if (mPosition == 2) {
			mChk_pl_three = selectorCheckUnchekDefault(mPTThreeLinearLayout, false, mPosition);
		}
		if (mPosition == 3) {
			mChk_pl_four = selectorCheckUnchekDefault(mPTFourLinearLayout, false, mPosition);
		}
		if (mPosition == 4) {
			mChk_pl_five = selectorCheckUnchekDefault(mPTFiveLinearLayout, false, mPosition);
		}
		if (mPosition == 5) {
			mChk_pl_six = selectorCheckUnchekDefault(mPTSixLinearLayout, false, mPosition);
		}
		if (mPosition == 6) {
			mChk_pl_seven = selectorCheckUnchekDefault(mPTSevenLinearLayout, false, mPosition);
		}
		if (mPosition == 7) {
			mChk_pl_eight = selectorCheckUnchekDefault(mPTEightLinearLayout, false, mPosition);
		}
		if (mPosition == 8) {
			mChk_pl_nine = selectorCheckUnchekDefault(mPTNineLinearLayout, false, mPosition);
		}
		if (mPosition == 9) {
			mChk_pl_ten = selectorCheckUnchekDefault(mPTTenLinearLayout, false, mPosition);
		}
		if (mPosition == 10) {
			mChk_pl_elaven = selectorCheckUnchekDefault(mPTElavenLinearLayout, false, mPosition);
		}
		if (mPosition == 11) {
			mChk_pl_twelve = selectorCheckUnchekDefault(mPTTwelveLinearLayout, false, mPosition);
		}
		if (mPosition == 12) {
			mChk_pl_thirteen = selectorCheckUnchekDefault(mPTThirteenLinearLayout, false, mPosition);
		}
		if (mPosition == 13) {
			mChk_pl_fourteen = selectorCheckUnchekDefault(mPTFourteenLinearLayout, false, mPosition);
		}
		if (mPosition == 14) {
			mChk_pl_fifteen = selectorCheckUnchekDefault(mPTFifteenLinearLayout, false, mPosition);
		}
		if (mPosition == 15) {
			mChk_pl_sixteen = selectorCheckUnchekDefault(mPTSixteenLinearLayout, false, mPosition);
		}
		if (mPosition == 16) {
			mChk_pl_seventeen = selectorCheckUnchekDefault(mPTSeventeenLinearLayout, false, mPosition);
		}
		if (mPosition == 17) {
			mChk_pl_eightteen = selectorCheckUnchekDefault(mPTEightteenLinearLayout, false, mPosition);
		}
		if (mPosition == 18) {
			mChk_pl_nineteen = selectorCheckUnchekDefault(mPTNineteenLinearLayout, false, mPosition);
		}
		if (mPosition == 19) {
			mChk_pl_twenty = selectorCheckUnchekDefault(mPTTwentyLinearLayout, false, mPosition);
		}
		if (mPosition == 20) {
			mChk_pl_twenty_one = selectorCheckUnchekDefault(mPTTwentyOneLinearLayout, false, mPosition);
		}
		if (mPosition == 21) {
			mChk_pl_twenty_two = selectorCheckUnchekDefault(mPTTwentyTwoLinearLayout, false, mPosition);
		}
		if (mPosition == 22) {
			mChk_pl_twenty_three = selectorCheckUnchekDefault(mPTTwentyThreeLinearLayout, false, mPosition);
		}
		if (mPosition == 23) {
			mChk_pl_twenty_four = selectorCheckUnchekDefault(mPTTwentyFourLinearLayout, false, mPosition);
		}
		if (mPosition == 24) {
			mChk_pl_twenty_five = selectorCheckUnchekDefault(mPTTwentyFiveLinearLayout, false, mPosition);
		}
		if (mPosition == 25) {
			mChk_pl_twenty_six = selectorCheckUnchekDefault(mPTTwentySixLinearLayout, false, mPosition);
		}

	}

	/**
	 * Unchecks the first eleven tiles and their flags, then turns all 26 labels black.
	 */
	private void setDefault() {
		mPTOneLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_one = false;
		mPTTwoLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_two = false;
		mPTThreeLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_three = false;
		mPTFourLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_four = false;
		mPTFiveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_five = false;
		mPTSixLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_six = false;
		mPTSevenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_seven = false;
		mPTEightLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_eight = false;
		mPTNineLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_nine = false;
		mPTTenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_ten = false;
		mPTElavenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_elaven = false;
		setPropertyChildTypeColorDefault();
	}


/**
 * Filter screen for enquiries.
 */












    private void setDefaultCommercial() {

        // Clears all 26 tile flags, resets the tile backgrounds, then turns every label black.
        mPTOneLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_one = false;
        mPTTwoLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_two = false;
        mPTThreeLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_three = false;
        mPTFourLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_four = false;
        mPTFiveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_five = false;
        mPTSixLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_six = false;
        mPTSevenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_seven = false;
        mPTEightLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_eight = false;
        mPTNineLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_nine = false;
        mPTTenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_ten = false;
        mPTElavenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_elaven = false;
        mPTTwelveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_twelve = false;
        mPTThirteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_thirteen = false;
        mPTFourLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_fourteen = false;
        mPTFifteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_fifteen = false;

        mPTSixteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_sixteen = false;
        mPTSeventeenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_seventeen = false;
        mPTEightteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_eightteen = false;
        mPTNineteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_nineteen = false;

        mPTTwentyLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_twenty = false;
        mPTTwentyOneLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_twenty_one = false;
        mPTTwentyTwoLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_twenty_two = false;
        mPTTwentyThreeLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_twenty_three = false;

        mPTTwentyFourLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_twenty_four = false;
        mPTTwentyFiveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_twenty_five = false;
        mPTTwentySixLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mChk_pl_twenty_six = false;

        setPropertyChildTypeColorDefault();
    }

    /**
     * Turns all 26 sub-type labels black, the unchecked colour.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn;
        // The action bar's home button behaves like Back, so a cleared filter is still returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                toReturn = true;
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
                break;
        }
        return toReturn;
    }


    @Override
    public void onRangeSeekBarValuesChanged(AreaRangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
        // The labels take the unit text that AreaRangeSeekBar keeps in static fields, not the min
        // and max values passed in.
        this.mAreaRangeMinString.setText("" + AreaRangeSeekBar.minTextUnit);
        this.mAreaRangeMaxString.setText("" + AreaRangeSeekBar.maxTextUnit);
    }

    @Override
    public void onRangeSeekBarValuesChanged(PriceRangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
        // The labels read the price text that priceRangeSeekBar keeps in its listener fields.
        this.mPriceRangeMinString.setText("" + priceRangeSeekBar.Price_Min_listener);
        this.mPriceRangeMaxString.setText("" + priceRangeSeekBar.Price_Max_listener);
    }


    /**
     * Saves the filter and returns it as the activity result for the search.
     */
    private void saveFilter() {
        // After a clear, saving only leaves the screen, and onBackPressed returns the cleared
        // filter.
        if (!clear) {
            clear = false;
            boolean validPriceArea = true;
            // An empty contact field drops the client name and row ID, even if a contact was
            // picked earlier.
            if (Utils.isEmpty(actv_contact.getText().toString())) {
                mFilter.setClientName(null);
                mFilter.setClientRowId(null);
            }

            if (Utils.isNotEmpty(this.mPriceMaxTextView.getText().toString())) {
                // Utils.getQueryRange turns the typed amount and the unit spinner position into
                // the stored value; the same value is set as both the price and the query price.
                mFilter.setPriceMax(Utils.getQueryRange(this.mPriceMaxTextView.getText().toString(), mPriceMaxPosition));
                mFilter.setPriceMaxQuery(Utils.getQueryRange(this.mPriceMaxTextView.getText().toString(), mPriceMaxPosition));
            } else {
                mFilter.setPriceMax(null);
                mFilter.setPriceMaxQuery(null);
            }

            if (Utils.isNotEmpty(this.mPriceMinTextView.getText().toString())) {
                mFilter.setPriceMin(Utils.getQueryRange(this.mPriceMinTextView.getText().toString(), mPriceMinPosition));
                mFilter.setPriceMinQuery(Utils.getQueryRange(this.mPriceMinTextView.getText().toString(), mPriceMinPosition));
            } else {
                mFilter.setPriceMin(null);
                mFilter.setPriceMinQuery(null);
            }

            // Both prices are parsed as doubles and the range must be strictly increasing, so
            // equal bounds such as 50 and 50 are rejected too. The values have already been
            // written to mFilter; a rejection only keeps the screen open.
            if (Utils.isNotEmpty(this.mPriceMinTextView.getText().toString()) && Utils.isNotEmpty(this.mPriceMaxTextView.getText().toString())) {
                double minPrice = Double.parseDouble(Utils.getQueryRange(this.mPriceMinTextView.getText().toString(), mPriceMinPosition));
                double maxPrice = Double.parseDouble(Utils.getQueryRange(this.mPriceMaxTextView.getText().toString(), mPriceMaxPosition));
                if (minPrice > maxPrice || minPrice == maxPrice) {
                    Toast.makeText(this, "Invalid Price Range", Toast.LENGTH_SHORT).show();
                    validPriceArea = false;
                }
            }

            if (Utils.isNotEmpty(this.mAreaMaxTextView.getText().toString())) {
                mFilter.setAreaMax(this.mAreaMaxTextView.getText().toString());
            } else {
                mFilter.setAreaMax(null);
            }


            if (Utils.isNotEmpty(this.mAreaMinTextView.getText().toString())) {
                mFilter.setAreaMin(this.mAreaMinTextView.getText().toString());
            } else {
                mFilter.setAreaMin(null);
            }

            if (Utils.isNotEmpty(this.mAreaMaxTextView.getText().toString()) && Utils.isNotEmpty(this.mAreaMinTextView.getText().toString())) {

                // Area bounds are parsed from the raw text, and parseDouble throws on anything
                // that is not a number. Equal or reversed bounds, e.g. 800 and 500, are rejected.
                double minValue = Double.parseDouble(this.mAreaMinTextView.getText().toString());
                double maxValue = Double.parseDouble(this.mAreaMaxTextView.getText().toString());
                if (minValue > maxValue || minValue == maxValue) {
                    Toast.makeText(this, "Invalid Area Range", Toast.LENGTH_SHORT).show();
                    validPriceArea = false;
                }
            }
            mFilter.setStatus(statusList);
            mFilter.setPropertySubType(propertySubTypeList);
            // The area unit comes from the max spinner; the min spinner mirrors it.
            mFilter.setAbrNta(mAreaMaxSpinner.getSelectedItem().toString());

            // Owners are stored as keys wrapped in # and joined with commas; e.g. keys [a, b]
            // become "#a#,#b#", the form that loadDefaulf takes apart again. A key not in
            // arr_AssignedToKey is skipped.
            String owner = "";
            for (int i = 0; i < this.arr_AssignedTo_Selected.size(); i++) {
                int position = arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i));
                if (position != -1) {
                    owner = owner + "#";
                    owner = owner + arr_AssignedToKey.get(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i))) + "#";
                    if (i != arr_AssignedTo_Selected.size() - 1) {
                        owner = owner + ",";
                    }
                }
            }
            mFilter.setOwners(owner);

            // Teams use the same form with names; e.g. positions [2, 0] over [X, Y, Z] give
            // "#Z#,#X#".
            String team = "";
            for (int i = 0; i < this.arr_TeamsValue_Selected.size(); i++) {
                team = team + "#";
                team = team + arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)) + "#";
                if (i != arr_TeamsValue_Selected.size() - 1) {
                    team = team + ",";
                }
            }
            mFilter.setTeams(team);

            // Selected bedroom positions are turned into names from bedroom_ArrayList and appended
            // to bedroomList, which is then set on the filter.
            for (int i = 0; i < this.arr_Bedroom_SelectedIndex.size(); i++) {
                bedroomList.add(bedroom_ArrayList.get(arr_Bedroom_SelectedIndex.get(i)));
            }
            mFilter.setBedrooms(bedroomList);


            // plot area range validation

            if (Utils.isNotEmpty(this.mPlotAreaMaxTextView.getText().toString()) && Utils.isNotEmpty(this.mPlotAreaMinTextView.getText().toString())) {

                // Plot bounds follow the area rule: numbers only, strictly increasing.
                double minValue = Double.parseDouble(this.mPlotAreaMinTextView.getText().toString());
                double maxValue = Double.parseDouble(this.mPlotAreaMaxTextView.getText().toString());
                if (minValue > maxValue || minValue == maxValue) {
                    Toast.makeText(this, "Invalid Area Range", Toast.LENGTH_SHORT).show();
                    validPriceArea = false;
                }
            }

            if (Utils.isNotEmpty(this.mPlotAreaMaxTextView.getText().toString())) {
                mFilter.setPlotAreaMax(this.mPlotAreaMaxTextView.getText().toString());
            } else {
                mFilter.setPlotAreaMax(null);
            }


            if (Utils.isNotEmpty(this.mPlotAreaMinTextView.getText().toString())) {
                mFilter.setPlotAreaMin(this.mPlotAreaMinTextView.getText().toString());
            } else {
                mFilter.setPlotAreaMin(null);
            }

            // The plot unit is stored only when at least one plot bound was entered.
            if (Utils.isNotEmpty(mFilter.getPlotAreaMin()) || Utils.isNotEmpty(mFilter.getPlotAreaMax())) {
                mFilter.setPlotAreaAbrNta(mPlotAreaMaxSpinner.getSelectedItem().toString());
            }


            // stage details
            for (int i = 0; i < this.arr_Source_SelectedIndex_stage.size(); i++) {
                // Selected stage positions are turned back into names from arrListOfStage.
                stagesList.add(arrListOfStage.get(arr_Source_SelectedIndex_stage.get(i)));
            }
            mFilter.setStagesList(stagesList);

            // source Channel Details

            for (int i = 0; i < this.arr_Source_SelectedIndex.size(); i++) {
                // Source channel positions become names from mSourceChannelList.
                sourceChannelList.add(mSourceChannelList.get(arr_Source_SelectedIndex.get(i)));
            }
            mFilter.setSourceChannel(sourceChannelList);


            //sub source channel details

            for (int i = 0; i < this.arr_SubSource_SelectedIndex.size(); i++) {
                // Sub-source positions become names from mSubSource.
                subSourceList.add(mSubSource.get(arr_SubSource_SelectedIndex.get(i)));
            }
            mFilter.setSubSource(subSourceList);

            if (!bAgentSearchFilter) {
                //group channel details
                for (int i = 0; i < this.arr_Group_SelectedIndex.size(); i++) {
                    // Groups are saved by ID, looked up through arrGroupsVal at each selected
                    // position.
                    groupChannelList.add(arrGroupsVal.get(arr_Group_SelectedIndex.get(i)).getGroupId());
                }
                mFilter.setGroupIds(groupChannelList);
            }

            // The result is set first and onBackPressed then finishes; since clear is false here,
            // it does not replace that result.
            if (validPriceArea) {

                Intent intent = new Intent();
                intent.putExtra(EnquiryFilterDataProvider.FILTER_KEY, mFilter);
                setResult(1, intent);
                onBackPressed();
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Changes the text colour of the status view at the given position based on its check state.
     */
    private void changeTextColorStatus(boolean mChk_pl_status, int position) {
        // Receives the state before the toggle: false whitens the label (the tile is being
        // checked) and true blackens it. Positions outside 0 to 4 do nothing.
        switch (position) {
            case 0:
                if (!mChk_pl_status) {
                    mStatusOneTextView.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mStatusOneTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 1:
                if (!mChk_pl_status) {
                    mStatusTwoTextView.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mStatusTwoTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 2:
                if (!mChk_pl_status) {
                    mStatusThreeTextView.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mStatusThreeTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 3:
                if (!mChk_pl_status) {
                    mStatusFourTextView.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mStatusFourTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 4:
                if (!mChk_pl_status) {
                    mStatusFiveTextView.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mStatusFiveTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
        }
    }










    private void changeTextColor(boolean mChk_pl_status, int position) {
        // Same rule for the 26 sub-type labels: false means being checked and gives white, true
        // gives black; other positions are ignored.
        switch (position) {
            case 0: {
                if (!mChk_pl_status) {
                    mPropert_type_one.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_one.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 1: {
                if (!mChk_pl_status) {
                    mPropert_type_two.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_two.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 2: {
                if (!mChk_pl_status) {
                    mPropert_type_three.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_three.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 3: {
                if (!mChk_pl_status) {
                    mPropert_type_four.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_four.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 4: {
                if (!mChk_pl_status) {
                    mPropert_type_five.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_five.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 5: {
                if (!mChk_pl_status) {
                    mPropert_type_six.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_six.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 6: {
                if (!mChk_pl_status) {
                    mPropert_type_seven.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_seven.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 7: {
                if (!mChk_pl_status) {
                    mPropert_type_eight.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_eight.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 8: {
                if (!mChk_pl_status) {
                    mPropert_type_nine.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_nine.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 9: {
                if (!mChk_pl_status) {
                    mPropert_type_ten.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_ten.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 10: {
                if (!mChk_pl_status) {
                    mPropert_type_elaven.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_elaven.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 11: {
                if (!mChk_pl_status) {
                    mPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 12: {
                if (!mChk_pl_status) {
                    mPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 13: {
                if (!mChk_pl_status) {
                    mPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 14: {
                if (!mChk_pl_status) {
                    mPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 15: {
                if (!mChk_pl_status) {
                    mPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 16: {
                if (!mChk_pl_status) {
                    mPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 17: {
                if (!mChk_pl_status) {
                    mPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 18: {
                if (!mChk_pl_status) {
                    mPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 19: {
                if (!mChk_pl_status) {
                    mPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 20: {
                if (!mChk_pl_status) {
                    mPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 21: {
                if (!mChk_pl_status) {
                    mPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 22: {
                if (!mChk_pl_status) {
                    mPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 23: {
                if (!mChk_pl_status) {
                    mPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 24: {
                if (!mChk_pl_status) {
                    mPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
            case 25: {
                if (!mChk_pl_status) {
                    mPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    mPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            }
        }
    }


    /*
    * Clear all filters
    * */
    private void clearFilter() {
        // clear stays true until the next tap, so Back or Save returns the emptied filter.
        clear = true;
        relativeLayout.setVisibility(View.GONE);
        // Row IDs survive the reset; every other field starts over in the new filter object.
        List<String> rowIds = mFilter.getRowIds();
        mFilter = new EnquiryFilterDataProvider.EnquiryCurrentFilter();
        mFilter.setRowIds(rowIds);
        // Called from a click, so this already runs on the UI thread and runOnUiThread executes
        // the block straight away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFilter.setPriceMin(null);
                mFilter.setPriceMax(null);
                mFilter.setAreaMin(null);
                mFilter.setAreaMax(null);
                // The seek bar text fields are static, so they are blanked on the classes
                // themselves.
                PriceRangeSeekBar.maxPriceRangeText = "";
                PriceRangeSeekBar.minPriceRangeText = "";
                AreaRangeSeekBar.maxText = "";
                AreaRangeSeekBar.minText = "";
                mPriceMaxTextView.setText("");
                mPriceMinTextView.setText("");
                mAreaMaxTextView.setText("");
                mAreaMinTextView.setText("");
                mPriceMaxSpinner.setSelection(0);
                mPriceMinSpinner.setSelection(0);
                mAreaMaxSpinner.setSelection(0);
                mAreaMinSpinner.setSelection(0);
                mFilter.setStatus(null);
                // Removing a list's contents from itself empties it.
                statusList.removeAll(statusList);
                propertySubTypeList.clear();
                mFilter.setPropertySubType(null);
                mPlotAreaMaxTextView.setText("");
                mPlotAreaMinTextView.setText("");
                mPlotAreaMaxSpinner.setSelection(0);
                mPlotAreaMinSpinner.setSelection(0);
                mFilter.setClientName(null);
                mFilter.setClientRowId(null);
                mFilter.setLocation(null);
                mFilter.setLocationId(null);
                actv_contact.setText("");
                autoCompleteTxtvwArea.setText("");
                // The location field is emptied and shows the area hint instead of the placeholder
                // text.
                autoCompleteTxtvwArea.setHint(getResources().getString(R.string.pp_label_Area));
                mFilter.setOwners(null);
                arr_AssignedTo_Selected.clear();
                addAssignedToInLayout(arr_AssignedTo_Selected);
                mFilter.setTeams(null);
                arr_TeamsValue_Selected.clear();
                addTeamsToInLayout(arr_TeamsValue_Selected);
                mBedRoomTitleLayout.setVisibility(View.GONE);
                Bedroom_root.setVisibility(View.GONE);
                bedroomList.removeAll(bedroomList);
                arr_Bedroom_SelectedIndex.clear();
                addBedroomInLayout(arr_Bedroom_SelectedIndex);
                arr_Source_SelectedIndex_stage.clear();
                addStageInLayout(arr_Source_SelectedIndex_stage);
                arr_Source_SelectedIndex.clear();
                addSourceChannelInLayout(arr_Source_SelectedIndex);
                arr_SubSource_SelectedIndex.clear();
                // Sub-source chips are redrawn only once mSubSource has been loaded.
                if (mSubSource != null) {
                    addSubSourceChannelInLayout(null);
                }
                actv_enquiry_id.setText("");
                mFilter.setEnquiry_id(null);

                if (!bAgentSearchFilter) {
                    arr_Group_SelectedIndex.clear();
                    addGroupInLayout(arr_Group_SelectedIndex);
                    arr_Group_SelectedIndex.clear();
                }

                // The fresh filter's type follows the access flags: residential alone or
                // commercial alone picks that label, and both or neither leave it empty.
                // loadDefaulf then redraws everything from this filter, and the groups are fetched
                // again for the new type.
                if (EnquiryContarinerFragment.isRetriveResidentialEnq && EnquiryContarinerFragment.isRetriveCommercialEnq) {
                    mFilter.setPropertyType("" + "");
                }
                if (EnquiryContarinerFragment.isRetriveResidentialEnq && !EnquiryContarinerFragment.isRetriveCommercialEnq) {
                    mFilter.setPropertyType("" + getString(R.string.filter_chk_residenial));
                }
                else if (EnquiryContarinerFragment.isRetriveCommercialEnq && !EnquiryContarinerFragment.isRetriveResidentialEnq) {
                    mFilter.setPropertyType("" + getString(R.string.filter_chk_commercial));
                }
                else {
                    mFilter.setPropertyType("" + "");
                }

                loadDefaulf(mFilter);
                setGroupPredicativeFilter();
            }
        });
    }

    public void setLocationFilter() {
        // Opens SearchCityActivity with request code 1, passing the currently chosen areas (or
        // ones built from the saved location IDs) so they appear checked.
        autoCompleteTxtvwArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(EnquiryFilterActivity.this, SearchCityActivity.class);
                if (getSelectedListMainArea() != null && getSelectedListMainArea().size() > 0) {
                    myIntent.putParcelableArrayListExtra("area", (ArrayList<? extends Parcelable>) getSelectedListMainArea());
                }
                EnquiryFilterActivity.this.startActivityForResult(myIntent, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked; the result code tells the two picker outcomes apart.
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result intent nothing changes.
        if (data != null) {
            // Result 1 carries several areas: display names under "area" and Area objects under
            // "selected". The field shows the first name and a count of the rest, and the IDs and
            // names are joined with commas into the filter; e.g. areas 4, 9 and 12 give location
            // ID "4,9,12".
            if (resultCode == 1) {
                _mSeletedArrayList = new ArrayList<String>();
                _mSeletedArrayList = data.getStringArrayListExtra("area");
                mClearLocatyionTextView.setVisibility(View.VISIBLE);
                selectedListMainArea = data.getParcelableArrayListExtra("selected");
                if (Utils.isNotEmpty(_mSeletedArrayList) && _mSeletedArrayList.size() > 0) {
                    if (_mSeletedArrayList.size() > 1) {
                        autoCompleteTxtvwArea.setText(_mSeletedArrayList.get(0) + "   +" + (_mSeletedArrayList.size() - 1));
                    } else {
                        autoCompleteTxtvwArea.setText(_mSeletedArrayList.get(0));
                    }
                    mAreamSeleted = "";
                    String areaNames = "";
                    // selectedListMainArea must be present whenever names were returned, since its
                    // IDs and names are what the filter stores.
                    for (int i = 0; i < selectedListMainArea.size(); i++) {
                        mAreamSeleted += "" + selectedListMainArea.get(i).getId();
                        areaNames += "" + selectedListMainArea.get(i).getName();
                        if (i != selectedListMainArea.size() - 1) {
                            mAreamSeleted += ",";
                            areaNames += ",";
                        }
                    }
                    mFilter.setLocationId(mAreamSeleted);
                    mFilter.setLocation(areaNames);
                }
            } else if (resultCode == 2) {
                // Result 2 carries one area. The multi-select list is emptied so the next opening
                // shows none checked, and the single ID and name replace the filter's location.
                if (Utils.isNotEmpty(selectedListMainArea)) {
                    selectedListMainArea.clear();
                }
                String areaId = data.getStringExtra("areaId");
                String areaName = data.getStringExtra("cityName");
                mFilter.setLocationId(areaId);
                mFilter.setLocation(areaName);
                autoCompleteTxtvwArea.setText(areaName);
                mClearLocatyionTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the Area objects for the filter's comma-joined location IDs and marks each one
     * checked; with no IDs it returns an empty list.
     */
    public List<Area> makeAreaObjectForLocation() {
        List<Area> newCheckedArea = new ArrayList<>();
        if (Utils.isNotEmpty(mFilter.getLocationId())) {
            List<Area> temp = Utils.fetchAreaObjectForLocationId(mFilter.getLocationId(), this);
            for (int i = 0; i < temp.size(); i++) {
                Area modifiedAreaForChecked = temp.get(i);
                modifiedAreaForChecked.setChecked(true);
                newCheckedArea.add(modifiedAreaForChecked);
            }
        }
        return newCheckedArea;
    }




    /**
     * Redraws project chips labelled "projectID name", then stores the selected projects' row IDs
     * and names in the filter as two comma-joined strings in the same order, or nulls both when
     * none remain. For example, row IDs r1 and r2 with names P and Q give "r1,r2" and "P,Q", which
     * getProjectByRowID splits back; a project name containing a comma would break that pairing.
     */
    private void addLayoutForProjectLookup(final ArrayList<Project> arrProject_Sel) {
        /*
         * For Project Looking Adding Special Layout
         * */
        int iCount = 0;
        mPredicateLayoutForProperty.removeAllViews();
        while (iCount < arrProject_Sel.size()) {
            final View vw = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            String projectId = "", projectName = "";
            if (Utils.isNotEmpty(arrProject_Sel.get(iCount).getProjectID()))
                projectId = arrProject_Sel.get(iCount).getProjectID();
            if (Utils.isNotEmpty(arrProject_Sel.get(iCount).getProjectName()))
                projectName = arrProject_Sel.get(iCount).getProjectName();
            txtview.setText(projectId + " " + projectName);
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // The list passed in is the one removed from, and every caller passes
                    // arrProjectId_Sel, so the selection itself shrinks.
                    arrProject_Sel.remove(index);
                    addLayoutForProjectLookup(arrProject_Sel);
                }
            });
            iCount++;
            mPredicateLayoutForProperty.addView(vw);
        }
        //add all ids in the list in comma separeted string format.
        //pass that string in filter object.
        if (Utils.isNotEmpty(arrProject_Sel)) {
            StringBuilder projectIds = new StringBuilder();
            StringBuilder projectConsoildatedNames = new StringBuilder();
            for (int i = 0; i < arrProject_Sel.size(); i++) {
                projectIds.append(arrProject_Sel.get(i).getRowID());
                projectConsoildatedNames.append(arrProject_Sel.get(i).getProjectName());
                if (i < (arrProject_Sel.size() - 1)) {
                    projectIds.append(",");
                    projectConsoildatedNames.append(",");
                }
            }
            mFilter.setPreferredProject(projectIds.toString());
            mFilter.setConsolidatedPreferredProject(projectConsoildatedNames.toString());
        } else {
            mFilter.setConsolidatedPreferredProject(null);
            mFilter.setPreferredProject(null);
        }
    }

/**
 * Sets up the predicative (autocomplete) filters for project, stage, source channel and
 * sub-source channel, and keeps their selected items shown as removable tags.
 */



    private void setProjectLookUp() {
        // projectList holds the latest search results; the item click indexes it by drop-down
        // position.
        projectList = new ArrayList<>();
        projectLookUpTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(final CharSequence projectName, int i, int i1, int i2) {
                if (!projectAutoCompleteTextView.isPerformingCompletion()) {
                    // A search starts only when the text reaches exactly three characters: "Sky"
                    // searches and "Skyl" does not. Typing a new three-letter prefix starts
                    // another search.
                    if (projectName.length() == 3) {
                        getProjectLookUp(mActivity, projectName.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher);

        projectAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Project project;
                if (Utils.isNotEmpty(projectList)) {
                    mProject = projectList.get(position);
                    // The watcher is detached while the picked name is written, so no search
                    // starts.
                    projectAutoCompleteTextView.removeTextChangedListener(projectLookUpTextWatcher);
                    if (Utils.isNotEmpty(mProject.getProjectName())) {
                        projectAutoCompleteTextView.setText(mProject.getProjectName());
                    }
                    projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher);
                    // Collects the IDs of all chosen projects plus the new pick.
                    // Utils.findDuplicates returns the repeated IDs, and an empty set means the
                    // pick is new.
                    projectIdSelected.clear();
                    if (arrProjectId_Sel.size() > 0) {
                        for (int index = 0; index < arrProjectId_Sel.size(); index++) {
                            project = arrProjectId_Sel.get(index);
                            projectIdSelected.add(project.getProjectID());
                        }
                    }

                    projectIdSelected.add(mProject.getProjectID());
                    int count = projectIdSelected.size();
                    Set<String> set = Utils.findDuplicates(projectIdSelected);
                    int duplicatesCount = set.size();

                    if (duplicatesCount == 0) {
                        // A new project is added, the chips and filter strings are rebuilt, and
                        // the field is emptied; an empty field does not meet the three-character
                        // trigger.
                        arrProjectId_Sel.add(mProject);
                        String propertNames = mProject.getProjectID();
                        addLayoutForProjectLookup(arrProjectId_Sel);
                        if (Utils.isNotEmpty(propertNames)) {
                            projectAutoCompleteTextView.removeTextChangedListener(projectLookUpTextWatcher);
                            projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher);
                            projectAutoCompleteTextView.setText("");
                        }
                    } else {
                        // A repeat pick only shows a toast and empties the field.
                        Toast.makeText(mActivity, "Item is already present", Toast.LENGTH_SHORT).show();
                        projectAutoCompleteTextView.setText("");
                    }
                }
            }
        });
    }

    /**
     * Starts the stage selection empty and wires the stage drop-down, label and chip area; picks
     * are stored as positions in arrListOfStage.
     */
    public void setStagePredicativeFilter() {
        mTxtvwAssignedToLabel_stage = (TextView) findViewById(R.id.txtvwSourceTostage);
        multiAutoCompleteTxtStage = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_stage);
        arr_Source_SelectedIndex_stage = new ArrayList<>();
        mPredicateLayout_Stage = (PredicateLayout) findViewById(R.id.predicate_stage);
        mPredicateLayout_Stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multiAutoCompleteTxtStage.showDropDown();
            }
        });
        mTxtvwAssignedToLabel_stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear = false;
                multiAutoCompleteTxtStage.showDropDown();
            }
        });
        adapterStage = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, arrListOfStage);
        adapterStage.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxtStage.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxtStage.setThreshold(2);
        multiAutoCompleteTxtStage.setAdapter(adapterStage);

        multiAutoCompleteTxtStage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // De-duplicates through a LinkedHashSet like the other pickers, keeping first-pick
                // order.
                arr_Source_SelectedIndex_stage.add(arrListOfStage.indexOf(adapterView.getItemAtPosition(position)));
                int size = arr_Source_SelectedIndex_stage.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_Source_SelectedIndex_stage);
                arr_Source_SelectedIndex_stage.clear();
                arr_Source_SelectedIndex_stage.addAll(hashSet);
                int afterRemove = arr_Source_SelectedIndex_stage.size();
                if (afterRemove < size) {
                    Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addStageInLayout(arr_Source_SelectedIndex_stage);
            }
        });

        multiAutoCompleteTxtStage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear = false;
                multiAutoCompleteTxtStage.showDropDown();
            }
        });
    }

    /**
     * Starts the source selection empty and loads two views of the CLIENT_SOURCE list: names for
     * the drop-down, and ListOfValue rows for their row IDs. The two are read together by
     * position.
     */
    public void setSourceChannelPredicativeFilter() {
        mTxtvwAssignedToLabel_SourceChannel = (TextView) findViewById(R.id.txtvwSourceToLabel);
        multiAutoCompleteTxtSourceChannel = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_Sources);
        arr_Source_SelectedIndex = new ArrayList<>();
        mPredicateLayout_Source = (PredicateLayout) findViewById(R.id.predicate_Source);

        mPredicateLayout_Source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multiAutoCompleteTxtSourceChannel.showDropDown();
            }
        });
        mTxtvwAssignedToLabel_SourceChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear = false;
                multiAutoCompleteTxtSourceChannel.showDropDown();
            }
        });

        mSourceChannelList = Utils.getSourceChannelFromLov(this, "CLIENT_SOURCE", true);
        arrListOfVal = Utils.getListOfSourceChannelFromLov(this, "CLIENT_SOURCE", true);

        adapterSource = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, mSourceChannelList);
        adapterSource.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxtSourceChannel.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxtSourceChannel.setThreshold(2);
        multiAutoCompleteTxtSourceChannel.setAdapter(adapterSource);
        multiAutoCompleteTxtSourceChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        multiAutoCompleteTxtSourceChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                arr_Source_SelectedIndex.add(mSourceChannelList.indexOf(adapterView.getItemAtPosition(position)));
                int size = arr_Source_SelectedIndex.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_Source_SelectedIndex);
                arr_Source_SelectedIndex.clear();
                arr_Source_SelectedIndex.addAll(hashSet);
                int afterRemoveSize = arr_Source_SelectedIndex.size();
                if (afterRemoveSize < size) {
                    Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addSourceChannelInLayout(arr_Source_SelectedIndex);
                // Each pick reloads the sub-source choices for the new set of channels.
                setSubSourcePredicativeFilter();
            }
        });

        multiAutoCompleteTxtSourceChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear = false;
                multiAutoCompleteTxtSourceChannel.showDropDown();
            }
        });

    }

    /**
     * Reloads the sub-source choices for the selected source channels while keeping the
     * sub-sources already picked. It records the picked row IDs against the old list, fetches
     * SUB_SOURCE entries for the selected channel row IDs, then finds those row IDs in the new
     * list. For example, a pick with row ID s5 at position 3 before and position 1 after becomes
     * [1]; a row ID absent from the new list is dropped.
     */
    public void setSubSourcePredicativeFilter() {
        mTxtvwAssignedToLabel_SubSource = (TextView) findViewById(R.id.txtvwSubSourceToLabel);
        multiAutoCompleteTxtSubSource = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_SubSources);
        mPredicateLayout_SubSource = (PredicateLayout) findViewById(R.id.predicate_SubSource);

        mPredicateLayout_SubSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multiAutoCompleteTxtSubSource.showDropDown();
            }
        });
        mTxtvwAssignedToLabel_SubSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear = false;
                multiAutoCompleteTxtSubSource.showDropDown();
            }
        });

        ArrayList<String> selectedSubSourceRowIds = new ArrayList<>();
        // On the first call there is no old list, so nothing is carried over.
        if (arrListOfValSubSource != null) {
            for (int i = 0; i < arr_SubSource_SelectedIndex.size(); i++) {
                selectedSubSourceRowIds.add(arrListOfValSubSource.get(arr_SubSource_SelectedIndex.get(i)).getRowID());
            }
        }

        ArrayList<String> arrRowIds = new ArrayList<>();
        for (int i = 0; i < arr_Source_SelectedIndex.size(); i++) {
            arrRowIds.add(arrListOfVal.get(arr_Source_SelectedIndex.get(i)).getRowID());
        }
        mSubSource = Utils.getSubSourceChannelFromLov(this, "SUB_SOURCE", arrRowIds, true);
        arrListOfValSubSource = Utils.getListOfSubSourceChannelFromLov(this, "SUB_SOURCE", arrRowIds, true);
        arr_SubSource_SelectedIndex.clear();
        for (int i = 0; i < arrListOfValSubSource.size(); i++) {
            if (selectedSubSourceRowIds.contains(arrListOfValSubSource.get(i).getRowID())) {
                arr_SubSource_SelectedIndex.add(i);
            }
        }
        // Chips are redrawn from the remapped positions before the new adapter is attached.
        addSubSourceChannelInLayout(null);

        adapterSubSource = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, mSubSource);
        adapterSubSource.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxtSubSource.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxtSubSource.setThreshold(2);
        multiAutoCompleteTxtSubSource.setAdapter(adapterSubSource);
        multiAutoCompleteTxtSubSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        multiAutoCompleteTxtSubSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Picks are stored as positions in mSubSource and de-duplicated like the other
                // pickers.
                arr_SubSource_SelectedIndex.add(mSubSource.indexOf(adapterView.getItemAtPosition(position)));
                int size = arr_SubSource_SelectedIndex.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_SubSource_SelectedIndex);
                arr_SubSource_SelectedIndex.clear();
                arr_SubSource_SelectedIndex.addAll(hashSet);
                int afterRemoveSize = arr_SubSource_SelectedIndex.size();
                if (afterRemoveSize < size) {
                    Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addSubSourceChannelInLayout(null);
            }
        });
        multiAutoCompleteTxtSubSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * Redraws sub-source chips. Given a removed source, it first drops every selected sub-source
     * whose parent type equals that source's row ID; a null argument skips that step.
     */
    private void addSubSourceChannelInLayout(ListOfValue deletedSource) {
        mTxtvwAssignedToLabel_SubSource.setVisibility(View.GONE);
        mPredicateLayout_SubSource.removeAllViews();
        if (Utils.isNotEmpty(deletedSource)) {
            ArrayList<Integer> arrDeletedSubSuorce = new ArrayList<>();
            for (int i = 0; i < arr_SubSource_SelectedIndex.size(); i++) {
                if (arrListOfValSubSource.get(arr_SubSource_SelectedIndex.get(i)).getParType().equalsIgnoreCase(deletedSource.getRowID())) {
                    arrDeletedSubSuorce.add(arr_SubSource_SelectedIndex.get(i));
                }
            }
            for (int i = 0; i < arrDeletedSubSuorce.size(); i++) {
                // Here remove receives an Integer object, so it removes that value from the
                // selection rather than a position.
                arr_SubSource_SelectedIndex.remove(arrDeletedSubSuorce.get(i));
            }
        }

        if (arr_SubSource_SelectedIndex.size() == 0) {
            mTxtvwAssignedToLabel_SubSource.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < arr_SubSource_SelectedIndex.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_new, null);
            TextView txtview = vw.findViewById(R.id.txtvw);
            txtview.setText("" + mSubSource.get(arr_SubSource_SelectedIndex.get(i)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + i);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.parseInt(view.getContentDescription().toString());
                    // remove(int) with the chip's position.
                    arr_SubSource_SelectedIndex.remove(index);
                    addSubSourceChannelInLayout(null);
                }
            });
            mPredicateLayout_SubSource.addView(vw);
        }
    }

    /**
     * Redraws source chips; removing one also drops its sub-sources and reloads the sub-source
     * choices.
     */
    private void addSourceChannelInLayout(ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_SourceChannel.setVisibility(View.GONE);
        mPredicateLayout_Source.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_SourceChannel.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < arrElements.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_new, null);
            TextView txtview = vw.findViewById(R.id.txtvw);
            txtview.setText("" + mSourceChannelList.get(arrElements.get(i)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + i);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.parseInt(view.getContentDescription().toString());
                    // The source row is read before its position is removed, so the sub-source
                    // cleanup can match children by its row ID.
                    ListOfValue listOfValueDeleted = arrListOfVal.get(arr_Source_SelectedIndex.get(index));
                    arr_Source_SelectedIndex.remove(index);
                    addSourceChannelInLayout(arr_Source_SelectedIndex);
                    addSubSourceChannelInLayout(listOfValueDeleted);
                    setSubSourcePredicativeFilter();
                }
            });
            mPredicateLayout_Source.addView(vw);
        }
    }


    /**
     * Redraws stage chips from positions in arrListOfStage; removing one drops its position and
     * redraws.
     */
    private void addStageInLayout(ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_stage.setVisibility(View.GONE);

        mPredicateLayout_Stage.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_stage.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < arrElements.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_new, null);
            TextView txtview = vw.findViewById(R.id.txtvw);
            txtview.setText("" + arrListOfStage.get(arrElements.get(i)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + i);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.parseInt(view.getContentDescription().toString());
                    String propertyIdToDelete = arrListOfStage.get(arr_Source_SelectedIndex_stage.get(index));
                    arr_Source_SelectedIndex_stage.remove(index);
                    addStageInLayout(arr_Source_SelectedIndex_stage);
                }
            });
            mPredicateLayout_Stage.addView(vw);
        }
    }









    /**
     * Builds a new group adapter over mGroupList and wires the group picker; it is called after
     * each group list arrives.
     */
    private void setAdaptersForGroups() {

        //Creating the ArrayAdapter instance having the group list
        adapterGroup = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, mGroupList);
        adapterGroup.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);


        //Configuring the MultiAutoCompleteTextView
        multiAutoCompleteTxtGroup.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxtGroup.setThreshold(2);
        multiAutoCompleteTxtGroup.setAdapter(adapterGroup);

        multiAutoCompleteTxtGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        multiAutoCompleteTxtGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked name is mapped to its position in mGroupList, which matches
                // arrGroupsVal.
                arr_Group_SelectedIndex.add(mGroupList.indexOf(parent.getItemAtPosition(position)));


                // drop duplicates while keeping the selection order
                int iSize = arr_Group_SelectedIndex.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_Group_SelectedIndex);
                arr_Group_SelectedIndex.clear();
                arr_Group_SelectedIndex.addAll(hashSet);
                int iAfterSize = arr_Group_SelectedIndex.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addGroupInLayout(arr_Group_SelectedIndex);

            }
        });

        multiAutoCompleteTxtGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear = false;
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });
    }

    /**
     * Requests the groups for the filter's property type and, on the UI thread, rebuilds the group
     * names, the picker and the saved selection. With no type the query matches modules ending
     * with the entity type, empty or null modules, the property module and both enquiry
     * sub-modules; Commercial narrows it to the property and commercial-enquiry modules; any other
     * type uses the residential-enquiry module.
     */
    public void getListOfGroups(final Context context, String selectedEntityType, final boolean fromFilter) {
        StringBuilder query = new StringBuilder();
        String subModuleName1, subModuleName2, moduleName;
        moduleName = "property";
        IDao<Groups> actDao = new RemoteDao<>(Groups.class, ((RRCApplication) context.getApplicationContext()));
        // quotes in the entity type are doubled so they stay inside the string literal
        String escapedEntityType = selectedEntityType != null ? selectedEntityType.replace("'", "''") : null;
        System.out.println("" + mFilter.getPropertyType());

        // A null or empty type takes the first branch, so the later branches only see a non-null
        // type.
        if ((mFilter != null && mFilter.getPropertyType() == null) || (mFilter != null && mFilter.getPropertyType().isEmpty())) {

            subModuleName1 = "residentialEnquiry";
            subModuleName2 = "commercialEnquiry";
            query.append("select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd," +
                    "g.groupName as groupName, g.groupDescription as groupDescription, " +
                    "g.moduleName as moduleName from VRRGroup g where " +
                    "g.moduleName like '%" + escapedEntityType + "' OR g.moduleName = '' " +
                    "OR g.moduleName = null  or g.moduleName='" + moduleName + "' or g.moduleName=' " + subModuleName1 + "' or g.moduleName=' " + subModuleName2 + "' ");


        } else if (mFilter != null && mFilter.getPropertyType().equalsIgnoreCase("Commercial")) {
            subModuleName2 = "commercialEnquiry";
            query.append("select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd," +
                    "g.groupName as groupName, g.groupDescription as groupDescription, " +
                    "g.moduleName as moduleName from VRRGroup g where " +
                    "g.moduleName = ''  or g.moduleName = null or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName2 + "' ");

        } else {
            subModuleName1 = "residentialEnquiry";
            query.append("select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd," +
                    "g.groupName as groupName, g.groupDescription as groupDescription, " +
                    "g.moduleName as moduleName from VRRGroup g where " +
                    "g.moduleName = '' OR g.moduleName = null   or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName1 + "' ");


        }


        Parameters params = new Parameters(query.toString(),
                "group", "", "0", "", "", "", "");

        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                // arrGroupsVal is replaced as soon as the response arrives; the UI update below
                // reads it.
                arrGroupsVal = (List<Groups>) response;
                EnquiryFilterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        List<String> listOfGRoupNAme = new ArrayList<String>();
                        // Outside the filter, a "Not Specified" entry is put first, which shifts
                        // every other group one position along; this screen passes fromFilter true
                        // and skips it.
                        if (!fromFilter) {
                            Groups grp = new Groups();
                            grp.setGroupName("Not Specified");
                            arrGroupsVal.add(0, grp);
                        }
                        for (int i = 0; i < arrGroupsVal.size(); i++) {
                            listOfGRoupNAme.add(arrGroupsVal.get(i).getGroupName());

                        }
                        mGroupList = listOfGRoupNAme;
                        setAdaptersForGroups();
                        // Saved groups are applied here once the list exists, which is how
                        // loadDefaulf's deferred case gets its chips.
                        if (!bAgentSearchFilter && mFilter != null && Utils.isNotEmpty(mFilter.getGroupIds())) {
                            selectSavedGroups();
                        }
                    }
                });
            }

            @Override
            public void error(Throwable response) {

            }
        });
    }

    /**
     * Shows the application's progress dialog and searches projects whose name or ID contains the
     * text. On success it stores the results in projectList, installs a new adapter and opens the
     * drop-down; on failure it logs, hides the dialog and shows a toast.
     */
    public void getProjectLookUp(final Context mContext, String queryString) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext,
                getString(mContext.getApplicationInfo().labelRes), "", false);
        IDao<Project> actDao = new RemoteDao<>(Project.class, ((RRCApplication) mContext.getApplicationContext()));
        // quotes in the search text are doubled so they stay inside the string literal
        String escapedQuery = queryString != null ? queryString.replace("'", "''") : null;
        String s1 = "select p.projectID as projectID,p.rowID as rowID,p.projectName as projectName from VRRProject p where p.projectName like '%" + escapedQuery + "%' OR p.projectID like '%" + escapedQuery + "%' ";

        Parameters params = new Parameters("" + s1,
                "project", "", "0", "", "", "", "");

        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                projectList = (List<Project>) response;

                EnquiryFilterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        projectAutoCompleteAdpterNew = new RRAutoCompleteAdpter(EnquiryFilterActivity.this, android.R.layout.simple_dropdown_item_1line, (ArrayList<Project>) projectList);
                        projectAutoCompleteTextView.setAdapter(projectAutoCompleteAdpterNew);
                        projectAutoCompleteTextView.showDropDown();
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
     * Turns the stored comma-joined row IDs and names back into Project objects by position; e.g.
     * "r1,r2" and "P,Q" give (r1, P) and (r2, Q). The names must split into at least as many parts
     * as the IDs, or indexing prjNames throws, and a single ID also needs a non-empty name.
     */
    private ArrayList<Project> getProjectByRowID(String rowIds, String projectNames) {

        ArrayList<Project> arrProjects = new ArrayList<>();

        if (rowIds.contains(",")) {
            String[] rowId, prjNames;
            rowId = rowIds.split(",");
            prjNames = projectNames.split(",");
            for (int i = 0; i < rowId.length; i++) {
                Project prj = new Project();
                prj.setRowID(rowId[i]);
                prj.setProjectName(prjNames[i]);
                arrProjects.add(prj);
            }
        } else if (Utils.isNotEmpty(rowIds) && Utils.isNotEmpty(projectNames)) {
            Project prj = new Project();
            prj.setRowID(rowIds);
            prj.setProjectName(projectNames);
            arrProjects.add(prj);
        }
        return arrProjects;
    }


    /**
     * Searches contacts whose first name, last name, organisation or mobile number starts with the
     * text, and removes hidden ones through Utils.filterHiddenFromArrayList. It then fills
     * contactNames and contactRowId for the drop-down; on failure it logs, hides the progress
     * dialog and shows a toast.
     */
    public void fetchContactNamesFromRemote(String queryString, final Context mContext) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext,
                getString(mContext.getApplicationInfo().labelRes), "", false);
        IDao<Client> actDao = new RemoteDao<>(Client.class, ((RRCApplication) mContext.getApplicationContext()));
        // quotes in the search text are doubled so they stay inside the string literal
        String escapedQuery = queryString != null ? queryString.replace("'", "''") : null;
        String s1 = "select c.rowID as rowID,c.organization as organization,c.firstName as firstName," +
                " c.lastName as lastName, c.mobileNo as mobileNoNonConcat " +
                "from VRRClient c where " +
                " c.firstName like '" + escapedQuery + "%'" +
                " OR c.lastName like '" + escapedQuery + "%' " +
                "OR c.organization like '" + escapedQuery + "%'" +
                " OR c.mobileNo like '" + escapedQuery + "%' " +
                "OR c.mobileNoNonConcat like'" + escapedQuery + "%'";
        Parameters params = new Parameters("" + s1,
                "client", "", "0", "", "", "", "");

        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                contacts = (List<Client>) response;
                contacts = Utils.filterHiddenFromArrayList(contacts);
                EnquiryFilterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNotEmpty(contacts)) {
                            contactNames.clear();
                            contactRowId.clear();
                            for (int i = 0; i < contacts.size(); i++) {
                                // Contacts without a first name are skipped for both the label and
                                // the row ID, which keeps the two lists aligned.
                                if (contacts.get(i).getClientFirstName() != null) {
                                    String clientLastName = "", clientFirstName, clientOrg, contactNum;
                                    if (contacts.get(i).getClientLastName() != null) {
                                        clientLastName = "" + contacts.get(i).getClientLastName();
                                    }
                                    clientFirstName = contacts.get(i).getClientFirstName();
                                    if (contacts.get(i).getClientOrganization() != null) {
                                        clientOrg = "" + contacts.get(i).getClientOrganization();
                                    } else {
                                        clientOrg = "";
                                    }
                                    if (contacts.get(i).getMobileNo() != null && (contacts.get(i).getMobileNo()).length() > 0) {
                                        contactNum = "" + contacts.get(i).getMobileNo();
                                    } else {
                                        contactNum = " ";
                                    }
                                    if (Utils.isNotEmpty(clientOrg)) {
                                        if (Utils.isNotEmpty(contactNum)) {
                                            contactNames.add(clientFirstName + " " + clientLastName + ", " + contactNum + ", " + clientOrg);
                                        } else {
                                            contactNames.add(clientFirstName + " " + clientLastName + ", " + clientOrg);
                                        }
                                    } else {
                                        if (Utils.isNotEmpty(contactNum)) {
                                            contactNames.add(clientFirstName + " " + clientLastName + ", " + contactNum);
                                        } else {
                                            contactNames.add(clientFirstName + " " + clientLastName);
                                        }
                                    }
                                    if (Utils.isNotEmpty(contacts)) {
                                        contactRowId.add(contacts.get(i).getRowID());
                                    } else {
                                        contactRowId.add("");
                                    }

                                }
                            }
                            // A new adapter is built over the refilled names and the drop-down is
                            // opened.
                            adapterContactNumber = new AutoCompleteTvAdapter(EnquiryFilterActivity.this,
                                    android.R.layout.simple_dropdown_item_1line, android.R.id.text1, contactNames,
                                    contactNames);
                            actv_contact.setAdapter(adapterContactNumber);
                            actv_contact.showDropDown();
                        }
                    }
                });
            }

            @Override
            public void error(Throwable response) {
                Log.i("ContactError", "" + response.toString());
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                Toast.makeText(mContext, "Error fetching Contact details", Toast.LENGTH_SHORT).show();
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
            }
        });
    }

    /**
     * Requests groups whose module ends with the entity type, is empty or null, or is 'global',
     * then maps the filter's saved group IDs to positions. It iterates mFilter.getGroupIds()
     * directly, so that list must be non-null, and unlike selectSavedGroups it keeps -1 for an ID
     * not in the list.
     */
    public void getGroupsList(final Context context, String selectedEntityType, final boolean fromFilter) {

        IDao<Groups> actDao = new RemoteDao<>(Groups.class, ((RRCApplication) context.getApplicationContext()));
        // quotes in the entity type are doubled so they stay inside the string literal
        String escapedEntityType = selectedEntityType != null ? selectedEntityType.replace("'", "''") : null;
        String s1 = "select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd," +
                "g.groupName as groupName, g.groupDescription as groupDescription, " +
                "g.moduleName as moduleName from VRRGroup g where " +
                "g.moduleName like '%" + escapedEntityType +
                "' OR g.moduleName = '' OR g.moduleName = null or g.moduleName='global'  ";

        Parameters params = new Parameters("" + s1,
                "group", "", "0", "", "", "", "");

        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                arrGroupsVal = (List<Groups>) response;

                EnquiryFilterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        List<String> listOfGRoupNAme = new ArrayList<String>();
                        ArrayList<String> gropIDs = new ArrayList<String>();
                        for (int i = 0; i < arrGroupsVal.size(); i++) {
                            gropIDs.add(arrGroupsVal.get(i).getGroupId()); // add group id and name in separate arraylist to get index of group
                            listOfGRoupNAme.add(arrGroupsVal.get(i).getGroupName());
                        }
                        mGroupList = listOfGRoupNAme;
                        arr_Group_SelectedIndex = new ArrayList<>();
                        for (int i = 0; i < mFilter.getGroupIds().size(); i++) {
                            int index = gropIDs.indexOf(mFilter.getGroupIds().get(i));
                            arr_Group_SelectedIndex.add(index);
                        }
                        if (arr_Group_SelectedIndex != null && arr_Group_SelectedIndex.size() > 0) {
                            addGroupInLayout(arr_Group_SelectedIndex);
                        }
                    }
                });
            }

            @Override
            public void error(Throwable response) {

            }
        });
    }


    /**
     * Sends a remote query for enquiries whose wish name contains the text and whose property type
     * contains the given type. It then refills enquiryNames with the non-null names, installs a
     * new adapter and opens the drop-down; failures log, hide the progress dialog and show a
     * toast.
     */
    public void fetchEnquiryByIDFromDb(String queryString, final Context mContext, String propertyType) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext,
                getString(mContext.getApplicationInfo().labelRes), "", false);
        IDao<Enquiry> actDao = new RemoteDao<>(Enquiry.class, ((RRCApplication) mContext.getApplicationContext()));
        // quotes in the search text are doubled so they stay inside the string literal
        String escapedQuery = queryString != null ? queryString.replace("'", "''") : null;
        String escapedPropertyType = propertyType != null ? propertyType.replace("'", "''") : null;
        String s1 = "select e.rowID as rowID,e.wishName as wishName from VRREnquiry e where  e.wishName like '%" + escapedQuery + "%' and e.propertyType like '%" + escapedPropertyType + "%'";
        Parameters params = new Parameters("" + s1,
                "enquiry", "", "0", "", "", "", "");

        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                // The enquiry list is kept so the item click can tell whether results exist.
                enquiry = (List<Enquiry>) response;

                EnquiryFilterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNotEmpty(enquiry)) {
                            enquiryNames.clear();
                            for (int i = 0; i < enquiry.size(); i++) {
                                if (enquiry.get(i).getWishName() != null) {
                                    String enquiryID = "";
                                    if (enquiry.get(i).getWishName() != null) {
                                        enquiryID = "" + enquiry.get(i).getWishName();
                                    }

                                    if (Utils.isNotEmpty(enquiryID)) {
                                        enquiryNames.add(enquiryID);
                                    }

                                }
                            }
                            adapterEnquiryID = new AutoCompleteTvAdapter(EnquiryFilterActivity.this,
                                    android.R.layout.simple_dropdown_item_1line, android.R.id.text1, enquiryNames,
                                    enquiryNames);
                            actv_enquiry_id.setAdapter(adapterEnquiryID);
                            adapterEnquiryID.notifyDataSetChanged();
                            actv_enquiry_id.showDropDown();
                        }
                    }
                });
            }

            @Override
            public void error(Throwable response) {
                Log.i("EnquiryError", "" + response.toString());
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                Toast.makeText(mContext, "Error fetching Enquiry details", Toast.LENGTH_SHORT).show();
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
            }
        });
    }


    /**
     * Called after each sub-type tile tap. Unlike the similar blocks in loadDefaulf and onClick,
     * an empty selection here leaves the bedroom row as the caller set it.
     */
    public void setVisible() {
/**
 * Hides the bedroom and furniture sections when "Land / Plot" is the only selected sub type,
 * otherwise shows the furniture sections (and the bedroom section for non-commercial filters).
 */

        if (propertySubTypeList != null) {
            if ((propertySubTypeList.size() == 1) && (propertySubTypeList.contains("Land / Plot"))) {
                mBedRoomTitleLayout.setVisibility(View.GONE);
                Bedroom_root.setVisibility(View.GONE);
                mFurnitureTitleLinearLayout.setVisibility(View.GONE);
                mFurnitureTypeContainer.setVisibility(View.GONE);
                mFurnishLinearLayout.setVisibility(View.GONE);
                mSemiFurnishLinearLayout.setVisibility(View.GONE);
                mUnFurnishLinearLayout.setVisibility(View.GONE);
            } else if (propertySubTypeList.size() == 0) {                  // when no sub type is selected
                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            } else {
                if (!mCommercial) {
                    mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                    Bedroom_root.setVisibility(View.VISIBLE);
                }

                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
