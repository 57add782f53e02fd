/*
 * Lets the user edit a property-list filter that arrives in the intent under
 * PropertyFilterDataProvider.FILTER_KEY, and hands the edited filter back with result code 1.
 * onCreate binds the widgets and wires listeners, mostly through intiateView, then finishes with
 * loadDefaulf, which copies the filter's fields into the widgets. That order matters because
 * loadDefaulf uses views, adapters and option lists created earlier. Multi-choice sections keep
 * their choices as index lists, or as key lists for assignees, pointing into option lists, and
 * each add*InLayout method redraws that section's chips from scratch. Option data comes from Utils
 * helpers and from RemoteDao queries whose callbacks fill fields and refresh adapters. saveFilter
 * writes the widget state back into mFilter, while clearFilter swaps in a fresh filter and sets
 * the clear flag so that leaving the screen returns the cleared filter.
 */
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
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Toast;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.utils.NetworkStatus;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import com.rr.consultants.model.Assignee;
import com.rr.consultants.postproperty.PropertyPost_StepOne;
import java.util.LinkedHashSet;
import java.util.Set;
import com.rr.consultants.groups.GroupHandler;
import java.util.Arrays;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import com.rr.consultants.utils.GetLocation;
import com.rr.consultants.utils.AreaRangeSeekBar;
import com.rr.consultants.utils.PriceRangeSeekBar;


/**
 * Acts as the click listener for the status, type, transaction, furnishing, clear and search
 * tiles, which onClick tells apart by view identity. It is also the item-click listener for the
 * horizontal sub-type list that _populateInternal builds.
 */
public class PropertyFilterActivity extends BaseActivity implements View.OnClickListener,EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {
    private static final String SCREEN_NAME = "Property_List_Filter";
    /**
     * Holds the display values of the sub-types from the latest lookup, joined by commas with a
     * trailing comma, for example "A,B,". The field is static, so every instance of the activity
     * shares it and it outlives the screen. getListData splits it back into chips.
     */
    private static StringBuilder sb1;

    /**
     * Status names in the position order used by every status method: 0 Available, 1 InActive, 2
     * Rented, 3 Sold. loadPropertyStatus, selectorCheckUnchekStatus and changeTextColorStatus all
     * take these positions, and getPositionPropertyStatus maps a name back to its position.
     * Reordering this array changes which tile each stored status lights up.
     */
    private static final String[] propertyStatus = new String[]{
            "Available", "InActive", "Rented", "Sold"

    };

    /**
     * Selection flags for the sub-type tiles, one per position from 0 to 25. onClick passes a flag
     * with its tile and position to selectorCheckUnchek and stores the returned value back, so the
     * flag holds the tile's state after the tap.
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
    /**
     * Comma-joined ids of the areas picked in SearchCityActivity. onActivityResult builds it and
     * copies it into the filter's location id.
     */
    private String mAreamSeleted = "";
    /**
     * The filter being edited. It comes from the launching intent, and the handlers and saveFilter
     * change it in place. clearFilter replaces it with a new instance, so code must read this
     * field again instead of holding an older reference.
     */
    private PropertyFilterDataProvider.PropertyListCurrentFilter mFilter;
    //budget of property
    private TextView mPriceMinTextView, mPriceMaxTextView;
    /**
     * Bound in _populateInternal, when the sub-type lookup returns, not in onCreate.
     */
    private RecyclerView recyclerView;
    // Checkbox to hold the Properties
    private CheckBox isConfigCheckBox;
    private TextView checkBoxText;
    /**
     * Search icon for contacts. Tapping it is the only way a contact lookup starts.
     */
    private ImageView mContactSearch;
    private TextView tv_contact_label, tv_buildingName_label, tv_wingName_Label;
    private TextView propertyIDLabelTextView;
    private AutoCompleteTextView  actv_property_id,  actv_building_name, actv_wing_name;
    private Project mProject;
    /**
     * Chip containers: mPredicateLayout holds the assignee chips and mPredicateLayoutForProperty
     * holds the project chips.
     */
    private PredicateLayout mPredicateLayout, mPredicateLayoutForProperty;
    private ArrayList<String> propertyNames;
    private AutoCompleteTvAdapter adapterPropertyID;
    /**
     * Records from the latest property id lookup. The item-click handler stores an id in the
     * filter only while this list is non-empty.
     */
    private List<Property> property;
    private  ClearableAutoCompleteTextView actv_contact;
    private AutoCompleteTvAdapter adapterContactNumber;
    /**
     * Contact labels and row ids as parallel lists. fetchContactNamesFromDb fills both in one
     * loop, so the label at a position belongs to the row id at that position.
     */
    private ArrayList<String> contactNames;
    private ArrayList<String> contactRowId;
    /**
     * Client records from the latest contact search, with hidden ones removed by
     * Utils.filterHiddenFromArrayList.
     */
    private List<Client> contacts;
    /**
     * Row id of the contact picked from the suggestions. It is copied into the filter's client row
     * id, or null when the pick has none.
     */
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
    /**
     * Text of the last selected sub-type seen while onItemClickEnquiry rebuilds
     * propertySubTypeList.
     */
    private String propertySubTypenew;

    //Property Status
    private TextView mSearchTextView, mInActiveTextView, mRentedTextView, mSoldTextView, mAvilableTextView;
    /**
     * Selection state of the four status tiles, matching positions 0 to 3 of propertyStatus. Each
     * one is set from the return value of the toggle helpers.
     */
    private boolean chk_avilable = false;
    private boolean chk_inactive = false;
    private boolean chk_sold = false;
    private boolean chk_rent = false;
    private Button mSaveButton, mClear;

    //List for budget of property
    private TextView mPriceRangeMinString, mPriceRangeMaxString;
    private LinearLayout llAreaRangeComplete, llAreaRangeTextLabel, llPlotAreaRangeComplete, llPlotAreaRangeTextLabel;
    /**
     * Names of the selected statuses. saveFilter stores this list in the filter.
     */
    private List<String> propertyStatuseList = new ArrayList<>();
    private List<String> propertySubTypeList = new ArrayList<>();
    /**
     * Scratch list that saveFilter refills with the chosen bedroom names before storing it in the
     * filter.
     */
    private List<String> bedroomList = new ArrayList<>();
    //Main UI Section
    private LinearLayout mLeaseLinearLayout, mSaleLinearLayout, mResedintialLinearLayout, mCommercialLinearLayout, mInActiveLinearLayout, mAvilableLayoutLinearLayout,
            mRentLinearLayout, mSoldLinearLayout, mNoSubType, mFurnitureTypeContainer, mPropertyTypeContainer, mFurnishLinearLayout, mSemiFurnishLinearLayout,
            mUnFurnishLinearLayout, mSearchLinearLayout, mBedRoomTitleLayout, mFurnitureTitleLinearLayout;
    private TextView mAssignTitleTextView, xtxtvwarea_text, mStatusTitleTextView, mNoSubTypeTextView, xtxtvwprice_text, xtxtvwll_bedroom_title,
            xtxtvwll_lease, xtxtvwTitle_propert_type, xtxtvwll_sale, xtxtvwll_commercial, xtxtvwll_resedintial, xtxtvwLbl_furniture,
            xtxtvwll_furnish, xtxtvwll_semifurnish, xtxtvwll_unfurnish;
    /**
     * Which property type is active. setResidentialPropertyType and setCommercialPropertyType set
     * these two as an opposite pair, and the bedroom visibility rules read mCommercial.
     */
    private boolean mResidential = true;
    private boolean mCommercial = false;
    //region Variables
    private List<String> mSourceChannelList;
    private List<String> mGroupList;
    /**
     * Scratch lists that saveFilter refills and stores in the filter, for sources, group ids and
     * sub-sources.
     */
    private List<String> sourceChannelList = new ArrayList<>();
    private List<String> groupChannelList = new ArrayList<>();
    private List<String> subSourceList = new ArrayList<>();
    /**
     * Sub-source names for the currently chosen sources. The field is null until
     * setSubSourcePredicativeFilter first runs, and clearFilter checks for that before drawing the
     * sub-source chips.
     */
    private List<String> mSubSource = null;
    /**
     * Adapter for the sub-type chips. _populateInternal replaces it on every lookup result.
     */
    private EnquiryRecyclerViewAdapter adapterproptype;
    private ArrayList<String> bedroom_ArrayList;
    private int iBroker_Client = 2;
    /**
     * Launch flags read from the intent extras. When either is true, the group section is hidden,
     * its picker is not wired, and saveFilter leaves the filter's group ids untouched.
     */
    private boolean bAgentSearchFilter;
    private boolean bRProjectFilter;
    //Area
    private TextView mAreaMinTextView, mAreaMaxTextView, mPlotAreaMinTextView, mPlotAreaMaxTextView;
    private Spinner mPriceMinSpinner, mPriceMaxSpinner, mAreaMinSpinner, mAreaMaxSpinner, mPlotAreaMinSpinner, mPlotAreaMaxSpinner;

    private ArrayAdapter<CharSequence> adapterPrice, adapterSize;
    /**
     * Spinner positions of the chosen price units. saveFilter passes them, together with the typed
     * amounts, to Utils.getQueryRange.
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
     * Keys that bedRoomList picks by position.
     */
    private String[] bedroom_type = {"one", "one_half", "two",
            "two_half", "three", "three_half", "four", "four_half",
            "five", "five_half", "six", "six_half", "seven", "zero"};
    private PredicateLayout mPredicateLayout_Bedroom, mPredicateLayout_Source, mPredicateLayout_Group, mPredicateLayout_SubSource;
    /**
     * Chosen positions in the bedroom, source, group and sub-source option lists. The item-click
     * handlers keep each list free of repeats, and saveFilter turns the positions back into names
     * or ids.
     */
    private ArrayList<Integer> arr_Bedroom_SelectedIndex, arr_Source_SelectedIndex, arr_Group_SelectedIndex, arr_SubSource_SelectedIndex;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_PrjAssignedTo, multiAutoCompleteTxt_Bedroom, multiAutoCompleteTxtSourceChannel, multiAutoCompleteTxtGroup,
            multiAutoCompleteTxtSubSource;
    private TextView mTxtvwAssignedToLabel, mTxtvwAssignedToLabel_Bedroom, mTxtvwAssignedToLabel_SourceChannel, mTxtvwAssignedToLabel_SubSource, mTxtvwAssignedToLabel_Group;
    /**
     * Set by clearFilter. While it is true, saveFilter skips its own writing and onBackPressed
     * returns the cleared filter. Most taps and chip edits set it back to false.
     */
    private boolean clear = false;
    private boolean temp = false;
    private boolean isUserAction = false;
    private LinearLayout linlayGroup;
    //location
    private TextView autoCompleteTxtvwArea, mClearLocatyionTextView;
    /**
     * Title-less dialog that createLocationPopup fills and shows.
     */
    private Dialog mCityListDialog;
    /**
     * Chip models for the sub-type list. getListData rebuilds them, and onItemClickEnquiry reads
     * their selected flags.
     */
    private List<IsSelectionClass> mModelList;
    // Project Look Up
    private RRAutoCompleteAdpter projectAutoCompleteAdpterNew;
    /**
     * Kept in a field so the project item-click handler can detach the watcher while it writes the
     * chosen name.
     */
    private TextWatcher projectLookUpTextWatcher;
    /**
     * Projects from the latest project lookup. The project item-click handler reads this list by
     * dropdown position.
     */
    private List<Project> projectList;
    private AutoCompleteTextView projectAutoCompleteTextView;
    /**
     * Projects picked through the project lookup. addLayoutForProjectLookup shows them as chips
     * and also writes their row ids and names into the filter.
     */
    private ArrayList<Project> arrProjectId_Sel = new ArrayList<>();
    /**
     * Scratch list of project ids, used only for the duplicate check when a project is picked.
     */
    private List<String> projectIdSelected = new ArrayList<>();
    private LinearLayout isConfigLinearLayout;
    /**
     * Holds the watcher most recently added by setPropertyIDFilter or setContactFilter. Both
     * assign to it, so after intiateView it refers to the contact watcher.
     */
    private  TextWatcher textWatcher;
    //Teams.
    private ArrayList<String> _mSeletedArrayList;
    private PredicateLayout predicate_layoutTeams, predicate_layoutPreLeased;
    /**
     * Team names from Utils.fetchTeams. Team selections are positions in this list.
     */
    private ArrayList<String> arr_TeamsValue,arr_PreLeasedValue;
    private ArrayList<Integer> arr_TeamsValue_Selected;
    private ArrayList<Integer> arr_PreLeasedValue_Selected;
    private TextView txtvwTeamsLabel,txtvwPreLeasedLabel;
    private MultiAutoCompleteTextView autoCompleteTxtTeams,autocompleteTxtPreleased;
    private ArrayAdapter adapterTeams,adapterPreLeased;
    /**
     * Assignee keys and display values as parallel lists, so the value at position i names the key
     * at position i. Chosen assignees are kept by key in arr_AssignedTo_Selected.
     */
    private ArrayList<String> arr_AssignedToKey,arr_AssignedToValue,arr_AssignedTo_Selected;
    private ArrayList<Integer> arr_AssignedTo_SelectedIndex;
    /**
     * Comma-joined names of the chosen teams. loadAssigneeTeamWise passes it on so the assignee
     * list is limited to those teams.
     */
    private String teamsInString;
    private String preLeasedInString;
    private Map<String, String> assignedToObj=null;
    private String mAreaId;
    /**
     * Group records from the latest group query. They are built in the same loop as mGroupList, so
     * a group selection index points at the same group in both lists.
     */
    private List<Groups> arrGroupsVal;
    /**
     * Sub-source records, in the same order as mSubSource. This lets a sub-source index reach both
     * its parent id and its row id.
     */
    private List<ListOfValue> arrListOfVal, arrListOfValSubSource;
    /**
     * Areas picked in the area search screen. getSelectedListMainArea fills it lazily from the
     * filter's location.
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
       // The built list is cached, so later calls return it even if the filter's location changes.
       // With no location stored, the field stays null and null is returned.
       if(selectedListMainArea == null && Utils.isNotEmpty(mFilter.getLocation())){
           selectedListMainArea=makeAreaObjectForLocation();
           return selectedListMainArea;
       }
        return selectedListMainArea;
    }
    public void setSelectedListMainArea(List<Area> selectedListMainArea) {
       // Null or empty input is ignored, so this setter cannot clear the list. Clearing goes
       // through clear() in clearFilter and onActivityResult.
       if(Utils.isNotEmpty(selectedListMainArea)){
           this.selectedListMainArea = selectedListMainArea;
       }
    }

    @Override
    public void onResume() {
        super.onResume();
    }







	/**
	 * The steps run in a fixed order. The filter and the two launch flags are read before
	 * intiateView, whose group setup and listeners depend on them. loadDefaulf runs last because
	 * it fills the views, adapters and option lists created above.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		getSupportActionBar().setTitle(getResources().getString(R.string.filter_title));

		mResidential = true;
		Intent in = getIntent();
		// loadDefaulf and many handlers call the filter's getters without a null check, so the
		// caller has to put a filter under FILTER_KEY.
		mFilter = in.getParcelableExtra(PropertyFilterDataProvider.FILTER_KEY);
		// Residential sub-types are requested unless the filter is Commercial. A Commercial filter
		// gets its sub-types when loadDefaulf calls setCommercialPropertyType.
		if (mFilter == null || !"Commercial".equals(mFilter.getPropertyType())) {
			fetchPropertiesFromRemote();
		}
		// getExtras() must return a bundle here. A missing flag reads as false.
		bAgentSearchFilter = in.getExtras().getBoolean("agentSearchFilter",false);
		bRProjectFilter = in.getExtras().getBoolean("RProjectFilter",false);
		arr_SubSource_SelectedIndex = new ArrayList<>();
		// The status labels get the shared typeface here. Their colors are set later by
		// changeTextColorStatus.
		mStatusTitleTextView = (TextView) findViewById(R.id.tv_status);
		mStatusTitleTextView.setTypeface(mFUbantu_R);
		mAvilableTextView = (TextView) findViewById(R.id.tv_available);
		mAvilableTextView.setTypeface(mFUbantu_R);
		mInActiveTextView = (TextView) findViewById(R.id.tv_inactive);
		mInActiveTextView.setTypeface(mFUbantu_R);
		mSoldTextView = (TextView) findViewById(R.id.tv_soled);
		mSoldTextView.setTypeface(mFUbantu_R);
		mRentedTextView = (TextView) findViewById(R.id.tv_rented);
		mRentedTextView.setTypeface(mFUbantu_R);
		relativeLayout = (RelativeLayout) findViewById(R.id.recycle);

		// The status tiles report to onClick, which toggles them by position.
		mAvilableLayoutLinearLayout = (LinearLayout) findViewById(R.id.ll_pstatus_available);
		mAvilableLayoutLinearLayout.setOnClickListener(this);
		mSoldLinearLayout = (LinearLayout) findViewById(R.id.ll_pstatus_soled);
		mSoldLinearLayout.setOnClickListener(this);
		mInActiveLinearLayout = (LinearLayout) findViewById(R.id.ll_pstatus_inactive);
		mInActiveLinearLayout.setOnClickListener(this);
		mRentLinearLayout = (LinearLayout) findViewById(R.id.ll_pstatus_rented);
		mRentLinearLayout.setOnClickListener(this);
		linlayGroup = (LinearLayout) findViewById(R.id.linlayGroup);
		// The group picker is shown only for the plain property list, not for agent search or
		// project filters.
		if(bAgentSearchFilter == false && bRProjectFilter == false) {
			linlayGroup.setVisibility(View.VISIBLE);
		}
		else{
			linlayGroup.setVisibility(View.GONE);
		}

		mHorizontalScroolview = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		mNoSubType = (LinearLayout) findViewById(R.id.ll_no_subtype);
		bedroom_root = (LinearLayout) findViewById(R.id.horiscrolvw_bedroom_root);

		mPriceMaxTextView = (TextView) findViewById(R.id.tv_pricemax);
		mPriceMaxTextView.setTypeface(mFUbantu_R);
		// Gives live feedback on the typed maximum. Commas are stripped, and if the rest parses as
		// a number it is passed with the selected unit to Utils.computeMoneyField, whose text
		// appears in the field's error popup. For example, "1,25" is read as 125.
		mPriceMaxTextView.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				if ( mPriceMaxTextView.getText().toString().length()>0) {
					String strVal = mPriceMaxTextView.getText().toString().replace(",", "");
					if(Utils.isDouble(strVal)) {
						double iVal = Double.parseDouble(strVal);
						String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(PropertyFilterActivity.this, iVal,
								mPriceMaxSpinner.getSelectedItem().toString()));

						// Passing a null icon to setError shows the message without the error
						// icon, so it reads as a hint rather than a failure.
						mPriceMaxTextView.setError(actualAmtWords + " entered", null);
					}
				}
			}
		});

		// Enter, Done or Next hides the amount popup. Returning false lets the normal editor
		// action, such as moving focus, still happen.
		mPriceMaxTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					mPriceMaxTextView.setError(null);
				}
				return false;
			}
		});
		mPriceMinTextView = (TextView) findViewById(R.id.tv_pricemin);
		mPriceMinTextView.setTypeface(mFUbantu_R);
		// Same feedback as the maximum field, using the minimum unit spinner.
		mPriceMinTextView.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				if (mPriceMinTextView.getText().toString().length()>0) {
					String strVal = mPriceMinTextView.getText().toString().replace(",", "");
					if(Utils.isDouble(strVal)) {
						double iVal = Double.parseDouble(strVal);

						String actualAmtWords = Utils.computeMoneyField(iVal, Utils.appendUnit(PropertyFilterActivity.this, iVal, mPriceMinSpinner.getSelectedItem().toString()));

						mPriceMinTextView.setError(actualAmtWords + " entered", null);
					}
				}
			}
		});

		// Hides the minimum popup on Enter, Done or Next and lets the default action go ahead.
		mPriceMinTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					mPriceMinTextView.setError(null);
				}
				return false;
			}
		});

		// The area boxes take plain numbers. saveFilter parses them with Double.parseDouble when
		// both ends of a range are filled.
		mAreaMaxTextView = (TextView) findViewById(R.id.tv_areamax);
		mAreaMaxTextView.setTypeface(mFUbantu_R);
		mAreaMinTextView = (TextView) findViewById(R.id.tv_areamin);
		mAreaMinTextView.setTypeface(mFUbantu_R);
		mPlotAreaMinTextView = (TextView) findViewById(R.id.tv_plot_areamin);
		mPlotAreaMinTextView.setTypeface(mFUbantu_R);
		mPlotAreaMaxTextView = (TextView) findViewById(R.id.tv_plot_areamax);
		mPlotAreaMaxTextView.setTypeface(mFUbantu_R);

		// Records the unit position of the maximum price for saveFilter.
		mPriceMaxSpinner = (Spinner) findViewById(R.id.sp_price_max);
		mPriceMaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				mPriceMaxPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mPriceMaxPosition = 0;
			}
		});

		// Records the unit position of the minimum price for saveFilter.
		mPriceMinSpinner = (Spinner) findViewById(R.id.sp_price_min);
		mPriceMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				mPriceMinPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mPriceMinPosition = 0;
			}
		});

		// The built-up area spinners mirror each other: choosing a unit on one selects the same
		// position on the other. Minimum and maximum therefore share one unit, and saveFilter
		// reads the unit from the maximum spinner alone.
		mAreaMaxSpinner = (Spinner) findViewById(R.id.sp_area_max);
		mAreaMaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				mAreaMinSpinner.setSelection(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mPriceMinPosition = 0;
			}
		});

		mAreaMinSpinner = (Spinner) findViewById(R.id.sp_area_min);
		mAreaMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				mAreaMaxSpinner.setSelection(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mPriceMinPosition = 0;
			}
		});

		// The plot area spinners are linked the same way. The plot unit that saveFilter stores
		// also comes from the maximum spinner.
		mPlotAreaMinSpinner = (Spinner) findViewById(R.id.sp_plot_area_min);
		mPlotAreaMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				mPlotAreaMaxSpinner.setSelection(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mPriceMinPosition = 0;
			}
		});
		mPlotAreaMaxSpinner = (Spinner) findViewById(R.id.sp_plot_area_max);
		mPlotAreaMaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				mPlotAreaMinSpinner.setSelection(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mPriceMinPosition = 0;
			}
		});

		// Both price spinners share adapterPrice and all four area spinners share adapterSize, so
		// the same position means the same unit across a pair.
		adapterSize = ArrayAdapter.createFromResource(
				this, R.array.Size_array, android.R.layout.simple_spinner_item);
		adapterPrice = ArrayAdapter.createFromResource(
				this, R.array.Price_array, android.R.layout.simple_spinner_item);
		adapterSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterPrice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mPriceMaxSpinner.setAdapter(adapterPrice);
		mPriceMinSpinner.setAdapter(adapterPrice);

		mAreaMaxSpinner.setAdapter(adapterSize);
		mAreaMinSpinner.setAdapter(adapterSize);
		mPlotAreaMaxSpinner.setAdapter(adapterSize);
		mPlotAreaMinSpinner.setAdapter(adapterSize);

		mPriceRangeMinString = (TextView) findViewById(R.id.tv_price_min);
		mPriceRangeMaxString = (TextView) findViewById(R.id.tv_price_max);

		mClearLocatyionTextView = (TextView) findViewById(R.id.tv_clear);
		mClearLocatyionTextView.setTypeface(mFontIconFontAwsome);
		// Dropping the location clears both its names and its ids in the filter and resets the
		// label to the search hint.
		mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mFilter != null) {

					mFilter.setLocation(null);
					mFilter.setLocationId(null);

					autoCompleteTxtvwArea.setText(getResources().getString(R.string.filter_search_box_hint));
					mClearLocatyionTextView.setVisibility(View.GONE);
				}

			}
		});

		mAreaRangeMinString = (TextView) findViewById(R.id.tv_area_min);
		mAreaRangeMaxString = (TextView) findViewById(R.id.tv_area_max);

		// Project search box. setProjectLookUp, called inside intiateView, sets it up.
		projectAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.actv_project);
		projectAutoCompleteTextView.setTypeface(mFUbantu_R);
		// Binds the rest of the screen. isConfigCheckBox is found inside this call, so the
		// listener below has to come after it.
		intiateView();
		// Only swaps the explanatory text. saveFilter reads the checked state directly to set
		// isConfig.
		isConfigCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					checkBoxText.setText(""+getResources().getString(R.string.config_msg_include));
				} else {
					checkBoxText.setText(""+getResources().getString(R.string.config_msg_exclude));
				}
			}
		});

		// Prepared here and filled by createLocationPopup when shown.
		mCityListDialog = new Dialog(this);
		mCityListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ------------------ Teams -------------------------------------------------------------------

		autoCompleteTxtTeams = (MultiAutoCompleteTextView)findViewById(R.id.autoCompleteTxtTeams);
		txtvwTeamsLabel = (TextView)findViewById(R.id.txtvwTeamslabel);
		predicate_layoutTeams = (PredicateLayout)findViewById(R.id.predicate_layoutTeams);
		// These lists are created before the adapters that wrap them, and before loadDefaulf fills
		// them through loadAssigneeTeamWise.
		arr_AssignedToKey =new ArrayList<String>();
		arr_AssignedToValue =new ArrayList<String>();
		arr_AssignedTo_Selected =new ArrayList<String>();
		arr_TeamsValue_Selected =new ArrayList<Integer>();
		arr_TeamsValue = (ArrayList)Utils.fetchTeams(PropertyFilterActivity.this);
		// This new adapter is not bound to the price spinners, but it comes from the same
		// Price_array. The unit positions that loadDefaulf finds in it therefore match the
		// spinners' own.
		adapterPrice = ArrayAdapter.createFromResource(
				this, R.array.Price_array, android.R.layout.simple_spinner_item);
		adapterTeams = new ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line, arr_TeamsValue);
		adapterTeams.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		autoCompleteTxtTeams.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		// Suggestions appear after two typed characters. A tap on the label or the chip area opens
		// the full list through setTeams.
		autoCompleteTxtTeams.setThreshold(2);
		autoCompleteTxtTeams.setAdapter(adapterTeams);
		setTeams();


		// ------------------------- Assign to ------------------------------------------------------------------
		multiAutoCompleteTxt_PrjAssignedTo = (MultiAutoCompleteTextView)findViewById(R.id.autoCompleteTxt_PrjAssignedTo);
		mTxtvwAssignedToLabel = (TextView)findViewById(R.id.txtvwAssignedToLabel);
		// Assignee chips go into this layout, redrawn by addAssignedToInLayout.
		mPredicateLayout = (PredicateLayout)findViewById(R.id.predicate_layoutAssignedTo);
		adapterAssignedTo = new ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line, arr_AssignedToValue);
		adapterAssignedTo.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		multiAutoCompleteTxt_PrjAssignedTo.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		multiAutoCompleteTxt_PrjAssignedTo.setThreshold(2);
		multiAutoCompleteTxt_PrjAssignedTo.setAdapter(adapterAssignedTo);

		// Registers the assignee pickers before any chip is drawn by the username preselection or
		// by loadDefaulf.
		setAssigneeValues();
		// Key of the signed-in user from shared preferences. It is matched against the assignee
		// keys below.
		String Username = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"); 

		// Preselect the signed-in user as assignee when present in the list
		if (arr_AssignedToKey.contains(Username)) {
			int index = arr_AssignedToKey.indexOf(Username);
			arr_AssignedTo_Selected = new ArrayList<String>();
			arr_AssignedTo_Selected.add(arr_AssignedToKey.get(index));
			addAssignedToInLayout(arr_AssignedTo_Selected);
		}
		// Must run after every widget and option list above exists, since it fills all of them
		// from the filter.
		loadDefaulf(mFilter);

		Utils.FirebaseAnalytics("Property_List_Filter",this );

	}

	/**
	 * Builds the fixed query for Residential sub-types. It returns display/value pairs whose
	 * parent is the Residential property type, skips blank display values and orders by sequence
	 * number.
	 */
	private String formQuery() {
		StringBuilder query= new StringBuilder();

			query.
					append("select e.dispVal as dispVal, e.val as val from VLstOfVal as e where e.type='PROP_SUB_TYPE' " +
							"and e.parent.type='PROP_TYPE' and e.parent.val='Residential'" +
							" and e.dispVal != '' and e.dispVal is not null order by e.sequenceNumber asc");

			return query.toString();
	}


	/**
	 * Same query as formQuery, for sub-types whose parent is Commercial.
	 */
	private String formQuerycomm() {
		StringBuilder query= new StringBuilder();

		query.
				append("select e.dispVal as dispVal, e.val as val from VLstOfVal as e where e.type='PROP_SUB_TYPE' " +
						"and e.parent.type='PROP_TYPE' and e.parent.val='Commercial'" +
						" and e.dispVal != '' and e.dispVal is not null order by e.sequenceNumber asc");

		return query.toString();
	}
	/**
	 * Requests the Commercial sub-types when the device is online and hands the result to
	 * _populateInternal. When offline or on error it only shows a toast and leaves the current
	 * list in place.
	 */
	private void fetchPropertiesFromRemoteCommer(){
		if(NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
			IDao<ListOfValue> areaDao = new RemoteDao<>(ListOfValue.class, (RRCApplication) getApplicationContext()
					.getApplicationContext());
			final String query = formQuerycomm();
			Parameters params = new Parameters(query, "listOfValue", "", "", "", "", "", "");
			areaDao.select(params, new RemoteServiceCallback() {
				@Override
				public void callback(Object response) {
					List<ListOfValue> properties = (List<ListOfValue>) response;

					Log.i("properties", String.valueOf(properties));
					_populateInternal(properties);
				}

				@Override
				public void error(Throwable th) {
					Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "Please check the network", Toast.LENGTH_LONG).show();
		}

	}







    // Autocompletetextview :





    private void fetchPropertiesFromRemote() {
        // Requests the Residential sub-types the same way. setResidentialPropertyType also calls
        // this, so the list is refreshed whenever Residential is chosen.
        if (NetworkStatus.getInstance(getApplicationContext()).isOnline()) {

            IDao<ListOfValue> areaDao = new RemoteDao<>(ListOfValue.class, (RRCApplication) getApplicationContext().getApplicationContext());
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
                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Please check the network", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns the lookup result into sb1 and rebuilds the horizontal sub-type list. The lock on
     * PropertyPost_StepOne.class is shared with any other code that locks that class, so their
     * rebuilds of the static sb1 do not interleave. When properties is null, sb1 keeps its earlier
     * text and the list is rebuilt from that.
     */
    private void _populateInternal(List<ListOfValue> properties) {
        synchronized (PropertyPost_StepOne.class) {
            if (properties != null) {
                if (properties.size() == 0) {
                }

                // Rebuilt on each result with a trailing comma, for example "Flat,Villa,".
                // String.split drops the empty piece after the last comma, so getListData sees two
                // values. A display value that holds a comma would split into two chips.
                sb1 = new StringBuilder();

                for (ListOfValue property : properties) {
                    String disp = property.getDisplayValue();
                    sb1.append(disp.toString());
                    sb1.append(",");

                }

            }
            // A fresh adapter and horizontal layout manager are set on each result, which drops
            // the selection state held by the previous adapter.
            recyclerView = (RecyclerView) findViewById(R.id.proplist);

            adapterproptype = new EnquiryRecyclerViewAdapter(getListData());
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManager);

            // Chip taps come back to onItemClickEnquiry.
            adapterproptype.setClickListener(this);
            recyclerView.setAdapter(adapterproptype);

        }
    }

    /**
     * Builds the chip models from sb1 in server order and stores them in mModelList, which
     * onItemClickEnquiry reads.
     */
    private List<IsSelectionClass> getListData() {

        mModelList = new ArrayList<IsSelectionClass>();
        if (mFilter!=null && mFilter.getPropertySubType()!=null){
            // Mark the sub types that are already part of the current filter as selected
            int i = 0;
            for (String s : sb1.toString().split(",")) {
                // contains is an exact match against the filter's sub-type list. For example, sb1
                // "Flat,Villa," and a filter list [Villa] give Flat unselected and Villa selected,
                // and Villa is appended to propertySubTypeList.
                if (mFilter.getPropertySubType().contains(s)) {
                    mModelList.add(new IsSelectionClass(s, true));
                    propertySubTypeList.add(s);
                } else {
                    mModelList.add(new IsSelectionClass(s, false));
                }
                i++;
            }
        } else {
            // With no sub-types stored in the filter, every chip starts unselected.
            int i = 0;
            for (String s : sb1.toString().split(",")) {
                mModelList.add(new IsSelectionClass(s, false));
                i++;
            }
        }
        return mModelList;
    }

    /**
     * Wires the team picker. Tapping the hint label or the chip area opens the dropdown, and
     * picking an item adds that team.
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
                // Stores the picked team's index in arr_TeamsValue.
                arr_TeamsValue_Selected.add(arr_TeamsValue.indexOf(adapterTeams.getItem(position)));
                // Passing the list through a LinkedHashSet drops repeats but keeps first-seen
                // order, so a smaller size means the team was already chosen. For example, [3, 1]
                // plus 1 gives [3, 1, 1], then [3, 1], and the toast shows.
                int iSize = arr_TeamsValue_Selected.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>(arr_TeamsValue_Selected);
                arr_TeamsValue_Selected.clear();
                arr_TeamsValue_Selected.addAll(hashSet);
                int iAfterSize = arr_TeamsValue_Selected.size();
                if (iAfterSize < iSize)
                    Toast.makeText(PropertyFilterActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
                // Redraws the chips. For a non-empty list it also refreshes teamsInString and the
                // assignee list.
                addTeamsToInLayout(arr_TeamsValue_Selected);
            }
        });
    }

    /**
     * Redraws the team chips from arrElements and shows the hint label when nothing is chosen. It
     * resets clear so the edit gets saved. Each chip's close icon keeps the chip's position in its
     * content description.
     */
    private void addTeamsToInLayout(ArrayList<Integer> arrElements) {
        int iCount = 0;
        clear = false;
        txtvwTeamsLabel.setVisibility(View.GONE);
        predicate_layoutTeams.removeAllViews();
        if (arrElements.size() == 0) {
            txtvwTeamsLabel.setVisibility(View.VISIBLE);
        }
        while (iCount < arrElements.size()) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + arr_TeamsValue.get(arrElements.get(iCount)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is an int, so remove drops the element at that position rather than a
                    // matching value. The list is then redrawn and the assignees reloaded.
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_TeamsValue_Selected.remove(index);
                    addTeamsToInLayout(arr_TeamsValue_Selected);
                    loadAssigneeTeamWise();
                }
            });
            iCount++;
            predicate_layoutTeams.addView(vw);

        }
        // Joins the chosen team names in selection order. For example, teams [North, South, East]
        // with selections [2, 0] give "East,North", which loadAssigneeTeamWise uses to reload
        // assignees. With no selections, teamsInString keeps its last value.
        if (Utils.isNotEmpty(arr_TeamsValue_Selected)) {
            StringBuilder selectedTeamsInString = new StringBuilder();
            for (int i = 0; i < arr_TeamsValue_Selected.size(); i++) {
                selectedTeamsInString.append(arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)));
                if (i != arr_TeamsValue_Selected.size() - 1) {
                    selectedTeamsInString.append(",");
                }
            }
            setTeamsInString(selectedTeamsInString.toString());
            loadAssigneeTeamWise();
        }
    }

    /**
     * Wires a pre-leased picker the same way as setTeams, except that the dropdown position itself
     * is stored as the selection.
     */
    private void setPreLeased() {
        txtvwPreLeasedLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autocompleteTxtPreleased.showDropDown();
            }
        });

        predicate_layoutPreLeased.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autocompleteTxtPreleased.showDropDown();
            }
        });

        autocompleteTxtPreleased.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                arr_PreLeasedValue_Selected.add(position);
                int iSize = arr_PreLeasedValue_Selected.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>(arr_PreLeasedValue_Selected);
                arr_PreLeasedValue_Selected.clear();
                arr_PreLeasedValue_Selected.addAll(hashSet);
                int iAfterSize = arr_PreLeasedValue_Selected.size();
                if (iAfterSize < iSize)
                    Toast.makeText(PropertyFilterActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
                addPreLeasedToInLayout(arr_PreLeasedValue_Selected);
            }
        });
    }

    /**
     * Redraws the pre-leased chips from position indexes and rebuilds preLeasedInString from them,
     * following the pattern of addTeamsToInLayout.
     */
    private void addPreLeasedToInLayout(ArrayList<Integer> arrElements) {
        int iCount = 0;
        clear = false;
        txtvwPreLeasedLabel.setVisibility(View.GONE);
        predicate_layoutPreLeased.removeAllViews();
        if (arrElements.size() == 0) {
            txtvwPreLeasedLabel.setVisibility(View.VISIBLE);
        }
        while (iCount < arrElements.size()) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + arr_PreLeasedValue.get(arrElements.get(iCount)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_PreLeasedValue_Selected.remove(index);
                    addPreLeasedToInLayout(arr_PreLeasedValue_Selected);
                }
            });
            iCount++;
            predicate_layoutPreLeased.addView(vw);
        }
        if (Utils.isNotEmpty(arr_PreLeasedValue_Selected)) {
            StringBuilder selectedPreLeasedInString = new StringBuilder();
            for (int i = 0; i < arr_PreLeasedValue_Selected.size(); i++) {
                selectedPreLeasedInString.append(arr_PreLeasedValue.get(arr_PreLeasedValue_Selected.get(i)));
                if (i != arr_PreLeasedValue_Selected.size() - 1) {
                    selectedPreLeasedInString.append(",");
                }
            }
            setPreLeasedInString(selectedPreLeasedInString.toString());
        }
    }

    /**
     * Reloads the assignee keys and values for the teams in teamsInString through
     * Utils.fetchAssigneeTeamWise. An entry is added only when both its key and its value are
     * non-empty, so the two lists grow together and stay position-aligned. Chosen keys in
     * arr_AssignedTo_Selected are kept, even if they are no longer among the loaded assignees.
     */
    private void loadAssigneeTeamWise() {
        final List<Assignee> lstFieldObject = com.rr.consultants.utils.Utils.fetchAssigneeTeamWise(PropertyFilterActivity.this, "possibleTeamAssignees", getTeamsInString());
        if (Utils.isNotEmpty(adapterAssignedTo)) {
            adapterAssignedTo.clear();
            arr_AssignedToKey.clear();
        }
        for (int i = 0; i < lstFieldObject.size(); i++) {
            if (Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeKeys())) {
                if (Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeValues())) {
                    arr_AssignedToKey.add(lstFieldObject.get(i).getAssigneeKeys());
                    arr_AssignedToValue.add(lstFieldObject.get(i).getAssigneeValues());
                }
            }
        }
        // Tells the assignee dropdown that its backing list changed.
        if (Utils.isNotEmpty(adapterAssignedTo))
            adapterAssignedTo.notifyDataSetChanged();
    }

    /**
     * Wires the assignee picker. The hint label and the chip area open the dropdown, and a picked
     * name is added by its key.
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
                // Stores the assignee key rather than the position, so a selection stays valid
                // when the assignee list is reloaded. The clicked value is mapped back to its key
                // through arr_AssignedToValue.
                arr_AssignedTo_Selected.add(arr_AssignedToKey.get(arr_AssignedToValue.indexOf(adapterAssignedTo.getItem(position))));
                // The LinkedHashSet step removes a repeated key while keeping order. A drop in
                // size means the assignee was already chosen and triggers the toast.
                int iSize = arr_AssignedTo_Selected.size();
                LinkedHashSet<String> hashSet = new LinkedHashSet<>(arr_AssignedTo_Selected);
                arr_AssignedTo_Selected.clear();
                arr_AssignedTo_Selected.addAll(hashSet);
                int iAfterSize = arr_AssignedTo_Selected.size();
                if (iAfterSize < iSize)
                    Toast.makeText(PropertyFilterActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
                addAssignedToInLayout(arr_AssignedTo_Selected);
            }
        });
    }

    /**
     * Redraws the assignee chips from keys, looking each key up in arr_AssignedToKey to show its
     * display value. A key missing from the current list leaves its chip text empty. The close
     * icon stores the chip's position and removes by that position.
     */
    private void addAssignedToInLayout(ArrayList<String> arrElements) {
        int iCount = 0;
        mTxtvwAssignedToLabel.setVisibility(View.GONE);
        mPredicateLayout.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel.setVisibility(View.VISIBLE);
        }
        while (iCount < arrElements.size()) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_textview, null);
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
            iCount++;
            mPredicateLayout.addView(vw);
        }
    }

    /**
     * Sets up the project search. A remote lookup is sent only when the text reaches exactly two
     * characters and the change did not come from choosing a suggestion. Longer text is matched by
     * the adapter already loaded.
     */
    private void setProjectLookUp(){
        projectList = new ArrayList<>();

        projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged( CharSequence s, int i, int i1, int i2) {
                // isPerformingCompletion is true while a chosen suggestion is being written into
                // the field, so choosing a project does not start a new lookup.
                if(!projectAutoCompleteTextView.isPerformingCompletion() && s.length()==2){
                    getProjectLookUp(PropertyFilterActivity.this,s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        projectAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if(Utils.isNotEmpty(projectList)){
                    // i is the dropdown position, read against projectList from the last lookup.
                    mProject = projectList.get(i);
                    // The watcher is detached while the name is written, so that a two-character
                    // name does not start another lookup.
                    projectAutoCompleteTextView.removeTextChangedListener(projectLookUpTextWatcher);
                    if(Utils.isNotEmpty(mProject.getProjectName())){
                        projectAutoCompleteTextView.setText(mProject.getProjectName());
                    }
                    projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher);

                    // Rebuilds the id list from the projects already chosen and appends the new
                    // one, so Utils.findDuplicates sees a repeat only when this project was chosen
                    // before. For example, chosen ids [P1, P2] plus a new P2 give [P1, P2, P2], a
                    // duplicate set {P2}, and the toast.
                    projectIdSelected.clear();

                    if(arrProjectId_Sel.size() > 0) {
                        for (int i1 = 0; i1 < arrProjectId_Sel.size(); i1++) {
                        projectIdSelected.add(arrProjectId_Sel.get(i1)
                                .getProjectID());

                        }
                    }

                    projectIdSelected.add(mProject.getProjectID());
                    int iSize = projectIdSelected.size();
                    Set<String> duplicate = Utils.findDuplicates(projectIdSelected);
                    int duplicateSize = duplicate.size();
                    if( duplicateSize == 0 ){
                        // For a new project, it is added, the chips and filter fields are rebuilt,
                        // and the search box is emptied for the next search. Emptying the box does
                        // not trigger a lookup, since its length is then zero.
                        arrProjectId_Sel.add(mProject);
                        String propertNames = mProject.getProjectID();
                        addLayoutForProjectLookup(arrProjectId_Sel);
                        if (Utils.isNotEmpty(propertNames)) {
                            projectAutoCompleteTextView.removeTextChangedListener(projectLookUpTextWatcher);
                            projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher);
                            projectAutoCompleteTextView.setText("");
                        }
                    }

                    else if(duplicateSize > 0){
                        Toast.makeText(PropertyFilterActivity.this, "Item is already present", Toast.LENGTH_SHORT).show();
                        projectAutoCompleteTextView.setText("");

                    }

                }

            }
        });

    }




    //endregion


    private void addLayoutForProjectLookup(ArrayList<Project> arrProject_Sel) {
        // Redraws the project chips as "id name" and writes the chosen projects back into the
        // filter as comma-joined row ids and names, or as nulls when none remain. For example, row
        // ids r1 and r2 with names A and B give "r1,r2" and "A,B". getProjectByRowID splits these
        // strings again, so a project name that contains a comma would no longer line up with its
        // row id.
        mPredicateLayoutForProperty.removeAllViews();

        for (int iCount = 0; iCount < arrProject_Sel.size(); iCount++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = vw.findViewById(R.id.txtvw);

            String projectId = "";
            String projectName = "";

            if (Utils.isNotEmpty(arrProject_Sel.get(iCount).getProjectID())) {
                projectId = (arrProject_Sel.get(iCount).getProjectID());
            }
            if (Utils.isNotEmpty(arrProject_Sel.get(iCount).getProjectName())) {
                projectName = (arrProject_Sel.get(iCount).getProjectName());
            }
            // Projects restored by getProjectByRowID carry only a row id and a name, so their
            // chips show an empty id part.
            txtview.setText(projectId + " " + projectName);
            TextView mClearLocatyionTextView = vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription(iCount + "");
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Removes the chip's project by its stored position and redraws, which also
                    // rewrites the filter's project fields.
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arrProject_Sel.remove(index);
                    addLayoutForProjectLookup(arrProject_Sel);

                }
            });
            mPredicateLayoutForProperty.addView(vw);
        }
        if (Utils.isNotEmpty(arrProject_Sel)) {

            StringBuilder projectIds = new StringBuilder();
            StringBuilder projectConsoildatedNames = new StringBuilder();

            for (int iCount = 0; iCount < arrProject_Sel.size(); iCount++) {

                projectIds.append(arrProject_Sel.get(iCount).getRowID());
                projectConsoildatedNames.append(arrProject_Sel.get(iCount).getProjectName());

                if (iCount < arrProject_Sel.size() - 1) {
                    projectIds.append(",");
                    projectConsoildatedNames.append(",");
                }
            }

            mFilter.setProjectRowID(projectIds.toString());
            mFilter.setProjectName(projectConsoildatedNames.toString());
        } else {

            mFilter.setProjectRowID(null);
            mFilter.setProjectName(null);

        }
    }

    /**
     * Copies the filter into the widgets. The parameter shadows the field; after clearFilter, the
     * fresh filter passed in is also the field by then.
     */
    private void loadDefaulf(PropertyFilterDataProvider.PropertyListCurrentFilter mFilter) {

        // Choosing a type here also runs its setter, which requests that type's sub-types and sets
        // the mResidential and mCommercial flags read further down.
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
            // With no type yet, both type tiles are drawn unselected and the no-sub-type message
            // is shown.
            mNoSubType.setVisibility(View.VISIBLE);
            mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.black));

        }
        // The second argument is the tile's current state, which the helper then toggles. With
        // stored statuses, each one is passed as false and so becomes selected. With none stored,
        // all four are passed as true, which turns each tile off and removes its name if present,
        // so all four start unselected.
        if (Utils.isNotEmpty(mFilter.getPropertyStatusList())) {
            setPropertyStatus();
        } else {
            loadPropertyStatus(0, true);
            loadPropertyStatus(1, true);
            loadPropertyStatus(2, true);
            loadPropertyStatus(3, true);
        }

        // Only "Yes", in any letter case, checks the box. A null value leaves the box as it is.
        if (mFilter.getIsConfig() != null) {
            if (mFilter.getIsConfig().equalsIgnoreCase("Yes")) {
                isConfigCheckBox.setChecked(true);

            } else {
                isConfigCheckBox.setChecked(false);
            }
        }

        // A stored "Outright" is shown as Sale, and setSaleTransactionType writes "Sale" back into
        // the filter.
        if (Utils.isNotEmpty(mFilter.getPropertyTransType())) {
            if (mFilter.getPropertyTransType().equals("Lease")) {
                setLeaseTransactionType();
            } else if (mFilter.getPropertyTransType().equals("Sale")) {
                setSaleTransactionType();
            }else if (mFilter.getPropertyTransType().equals("Outright")) {
                setSaleTransactionType();
            }
        } else {
            mLeaseLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSaleLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.black));
        }
        // A stored furnishing highlights its tile. With none stored, all three tiles are reset to
        // unselected.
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

        // Shows the first stored area name and a count of the rest. For example, "A,B,C" shows
        // "A+2".
        if (mFilter.getLocation() != null) {
            String[] areas = mFilter.getLocation().split(",");
            int noOfAreas = areas.length;
            if (areas.length > 1) {
                autoCompleteTxtvwArea.setText(areas[0] + "+" + (noOfAreas - 1));
            } else {
                autoCompleteTxtvwArea.setText(areas[0]);
            }
            // The clear icon appears only while a location is stored.
            mClearLocatyionTextView.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the icon's space in the row, while the icon's own click handler
            // hides it with GONE.
            mClearLocatyionTextView.setVisibility(View.INVISIBLE);
            autoCompleteTxtvwArea.setText(getResources().getString(R.string.filter_search_box_hint));
        }
        // Writing the stored id into the box runs the id watcher, which starts a lookup only when
        // the id is exactly three characters long.
        if (Utils.isNotEmpty(mFilter.getProperty_id())) {
            actv_property_id.setText(mFilter.getProperty_id());
        }

        // Restores the price boxes from the stored amounts. Utils.getShortMoneyFormat gives text
        // that is split on spaces: the first part goes into the box, and the first spinner entry
        // that starts with the second part becomes the unit. Without a second part, the unit stays
        // at position 0. The block runs only when both amounts are set and the minimum is
        // non-empty.
        if (mFilter.getPriceMin() != null & mFilter.getPriceMax() != null) {
            if (mFilter.getPriceMin().length() != 0) {

                String strCost = Utils.getShortMoneyFormat(Double.parseDouble(mFilter.getPriceMax()));
                String strPrice[] = strCost.split(" ");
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
                String strCostMin = Utils.getShortMoneyFormat(Double.parseDouble(mFilter.getPriceMin()));
                String strPriceMin[] = strCostMin.split(" ");
                if (strPrice.length > 0) {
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
        }

        // Stored areas are shown as typed. Their unit comes from the abrNta block below.
        if (mFilter.getAreaMin() != null & mFilter.getAreaMax() != null) {
            if (mFilter.getAreaMin().length() != 0) {
                mAreaMaxTextView.setText(mFilter.getAreaMax());
                mAreaMinTextView.setText(mFilter.getAreaMin());
            }
        }

        if (mFilter.getPlotAreaMin() != null & mFilter.getPlotAreaMax() != null) {
            if (mFilter.getPlotAreaMin().length() != 0) {
                mPlotAreaMaxTextView.setText(mFilter.getPlotAreaMax());
                mPlotAreaMinTextView.setText(mFilter.getPlotAreaMin());
            }
        }

        // One stored unit sets both linked spinners.
        if (Utils.isNotEmpty(mFilter.getAbrNta())) {
            if (mFilter.getAbrNta().length() > 0) {
                mAreaMaxSpinner.setSelection(adapterSize.getPosition(mFilter.getAbrNta()));
                mAreaMinSpinner.setSelection(adapterSize.getPosition(mFilter.getAbrNta()));
            }
        }

        if (Utils.isNotEmpty(mFilter.getPlotAreaAbrNta())) {
            if (mFilter.getPlotAreaAbrNta().length() > 0) {
                mPlotAreaMaxSpinner.setSelection(adapterSize.getPosition(mFilter.getPlotAreaAbrNta()));
                mPlotAreaMinSpinner.setSelection(adapterSize.getPosition(mFilter.getPlotAreaAbrNta()));
            }
        }


        // Sub-type visibility rules. A list holding only "Land / Plot" hides bedrooms and
        // furnishing and shows the plot range. An empty list shows all of them. Otherwise
        // furnishing is shown, and bedrooms are made visible unless the type is Commercial without
        // "Commercial Building", in which case they stay as setCommercialPropertyType left them.
        // mCommercial was set by the type block at the top of this method.
        if (mFilter.propertySubType != null) {
            if (mFilter.propertySubType.size() == 1 && mFilter.propertySubType.contains("Land / Plot")) {
                mBedRoomTitleLayout.setVisibility(View.GONE);
                bedroom_root.setVisibility(View.GONE);
                mFurnitureTitleLinearLayout.setVisibility(View.GONE);
                mFurnitureTypeContainer.setVisibility(View.GONE);
                mFurnishLinearLayout.setVisibility(View.GONE);
                mSemiFurnishLinearLayout.setVisibility(View.GONE);
                mUnFurnishLinearLayout.setVisibility(View.GONE);

                llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llPlotAreaRangeComplete.setVisibility(View.VISIBLE);

            } else if (mFilter.propertySubType.size() == 0) {
                mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                bedroom_root.setVisibility(View.VISIBLE);
                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);

                llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llPlotAreaRangeComplete.setVisibility(View.VISIBLE);

            } else {
                if (!mCommercial ||
                        mFilter.getPropertySubType().contains("Commercial Building")) {
                    mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                    bedroom_root.setVisibility(View.VISIBLE);
                }
                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // With no sub-type list at all, the bedroom section is shown.
            mBedRoomTitleLayout.setVisibility(View.VISIBLE);
            bedroom_root.setVisibility(View.VISIBLE);
        }
        // Writing the stored client name runs the contact watcher, which empties the suggestion
        // lists. The stored client row id is not touched.
        if (Utils.isNotEmpty(mFilter.getClientName())) {
            actv_contact.setText(mFilter.getClientName());
        }




        // Building and wing names are plain text that saveFilter reads back as typed.
        if (Utils.isNotEmpty(mFilter.getBuildingName())) {
            actv_building_name.setText(mFilter.getBuildingName());
        }

        if (Utils.isNotEmpty(mFilter.getWing())) {
            actv_wing_name.setText(mFilter.getWing());
        }

        // saveFilter stores teams as "#A#,#B#". Stripping the hashes gives "A,B", each name is
        // mapped to its position in arr_TeamsValue, and names that are not found are dropped.
        if (Utils.isNotEmpty(mFilter.getTeams())) {
            String teams = mFilter.getTeams().replace("#", "");
            String strAssignedTo[] = teams.split(",");
            arr_TeamsValue_Selected = new ArrayList<>();
            for (int i = 0; i < strAssignedTo.length; i++) {
                int index = arr_TeamsValue.indexOf(strAssignedTo[i]);
                if (index != -1)
                    arr_TeamsValue_Selected.add(index);
            }

            if (Utils.isNotEmpty(arr_TeamsValue_Selected)) {
                addTeamsToInLayout(arr_TeamsValue_Selected);
            }
        }

        // Must come before the owners block, which checks stored keys against the assignee keys
        // this call loads.
        loadAssigneeTeamWise();
        // Owners use the same "#key#" format. Only keys present among the loaded assignees are
        // restored as chips.
        if (Utils.isNotEmpty(mFilter.getOwners())) {
            String assignedTo = mFilter.getOwners().replace("#", "");
            String strAssignedTo[] = assignedTo.split(",");
            arr_AssignedTo_Selected = new ArrayList<>();
            for (int i = 0; i < strAssignedTo.length; i++) {
                int index = arr_AssignedToKey.indexOf(strAssignedTo[i]);
                if (index != -1)
                    arr_AssignedTo_Selected.add(strAssignedTo[i]);
            }

            if (arr_AssignedTo_Selected != null && arr_AssignedTo_Selected.size() > 0) {
                addAssignedToInLayout(arr_AssignedTo_Selected);

            }
        }

        // Rebuilds the chosen projects from the stored row ids and names and redraws them.
        if (Utils.isNotEmpty(mFilter.getProjectRowID())) {
            arrProjectId_Sel = getProjectByRowID(mFilter.getProjectRowID(), mFilter.getProjectName());
            if (Utils.isNotEmpty(arrProjectId_Sel))
                addLayoutForProjectLookup(arrProjectId_Sel);


        }

        // Stored bedroom names are mapped to their positions in the Bedroom resource array.
        if (Utils.isNotEmpty(mFilter.getBedrooms())) {
            arr_Bedroom_SelectedIndex = new ArrayList<>();
            for (int i = 0; i < mFilter.getBedrooms().size(); i++) {
                int index = bedroom_ArrayList.indexOf(mFilter.getBedrooms().get(i));
                arr_Bedroom_SelectedIndex.add(index);

            }
            if (arr_Bedroom_SelectedIndex != null && arr_Bedroom_SelectedIndex.size() > 0) {
                addBedroomInLayout(arr_Bedroom_SelectedIndex);
            }
        }

        // Stored source names become positions in mSourceChannelList.
        // setSubSourcePredicativeFilter then loads the sub-sources of those sources, which the
        // sub-source block below needs because its positions point into mSubSource.
        if (Utils.isNotEmpty(mFilter.getSourceChannel())) {
            arr_Source_SelectedIndex = new ArrayList<>();
            for (int i = 0; i < mFilter.getSourceChannel().size(); i++) {
                int index = mSourceChannelList.indexOf(mFilter.getSourceChannel().get(i));
                arr_Source_SelectedIndex.add(index);

            }
            if (arr_Source_SelectedIndex != null && arr_Source_SelectedIndex.size() > 0) {
                addSourceChannelInLayout(arr_Source_SelectedIndex);

            }
            setSubSourcePredicativeFilter();

        }

        // If the groups are not loaded yet, getGroupsList fetches them and its callback restores
        // the chosen groups. Otherwise the stored group ids are mapped to positions in
        // arrGroupsVal right away.
        if (!bRProjectFilter && !bAgentSearchFilter
                && Utils.isNotEmpty(mFilter.getGroupIds())) {
            List<String> gropIDs = new ArrayList<>();

            if (Utils.isEmpty(arrGroupsVal))
                getGroupsList(this, GroupHandler.PROPERTY, true);
            else {
                for (int iCount = 0; iCount < arrGroupsVal.size(); iCount++) {
                    gropIDs.add(arrGroupsVal.get(iCount).getGroupId());
                }

                arr_Group_SelectedIndex = new ArrayList<>();
                for (int i = 0; i < mFilter.getGroupIds().size(); i++) {
                    int index = gropIDs.indexOf(mFilter.getGroupIds().get(i));
                    arr_Group_SelectedIndex.add(index);

                }
                if (arr_Group_SelectedIndex != null && arr_Group_SelectedIndex.size() > 0) {
                    addGroupInLayout(arr_Group_SelectedIndex);
                }
            }
        }

        // Stored sub-source names are mapped to positions in the mSubSource list loaded for the
        // restored sources. addSubSourceChannelInLayout(null) redraws from the field without
        // removing anything.
        if (Utils.isNotEmpty(mFilter.getSubSource())) {
            arr_SubSource_SelectedIndex = new ArrayList<>();
            for (int i = 0; i < mFilter.getSubSource().size(); i++) {
                int index = mSubSource.indexOf(mFilter.getSubSource().get(i));
                arr_SubSource_SelectedIndex.add(index);

            }
            if (arr_SubSource_SelectedIndex != null && arr_SubSource_SelectedIndex.size() > 0) {
                addSubSourceChannelInLayout(null);

            }
        }
    }























    /**
     * Binds most of the screen, wires the click handlers and sets up the pickers for property id,
     * contact, bedrooms, sources, groups and projects. It reads bAgentSearchFilter and
     * bRProjectFilter, so onCreate reads those from the intent first.
     */
    private void intiateView() {
        mscrollView = (ScrollView) findViewById(R.id.scrollView1);
        // Starts the form scrolled to the top.
        mscrollView.scrollTo(0, mscrollView.getTop());

        mResedintialLinearLayout = (LinearLayout) findViewById(R.id.ll_resedintial);
        mResedintialLinearLayout.setOnClickListener(this);

        mCommercialLinearLayout = (LinearLayout) findViewById(R.id.ll_commercial);
        mCommercialLinearLayout.setOnClickListener(this);

        mSaleLinearLayout = (LinearLayout) findViewById(R.id.ll_sale);
        mSaleLinearLayout.setOnClickListener(this);

        mLeaseLinearLayout = (LinearLayout) findViewById(R.id.ll_lease);
        mLeaseLinearLayout.setOnClickListener(this);

        //for isConfig

        isConfigLinearLayout = (LinearLayout) findViewById(R.id.ll_isconfig_propertyFilter);
        isConfigCheckBox = (CheckBox) findViewById(R.id.chk_isConfig1);
        isConfigCheckBox.setTypeface(mFUbantu_R);
        checkBoxText = (TextView) findViewById(R.id.checkBoxText);

        mFurnitureTitleLinearLayout = (LinearLayout) findViewById(R.id.ll_furniture_title);
        mFurnitureTypeContainer = (LinearLayout) findViewById(R.id.ll_furniture_type_container);

        mFurnishLinearLayout = (LinearLayout) findViewById(R.id.ll_furnish);
        mFurnishLinearLayout.setOnClickListener(this);

        mUnFurnishLinearLayout = (LinearLayout) findViewById(R.id.ll_unfurnish);
        mUnFurnishLinearLayout.setOnClickListener(this);

        mSemiFurnishLinearLayout = (LinearLayout) findViewById(R.id.ll_semifurnish);
        mSemiFurnishLinearLayout.setOnClickListener(this);

        mBedRoomTitleLayout = (LinearLayout) findViewById(R.id.ll_bedroom_title);

        autoCompleteTxtvwArea = (TextView) findViewById(R.id.tv_cit_name);

        // Opens the area search with request code 1 and passes the areas already chosen, so they
        // appear ticked. The answer arrives in onActivityResult.
        autoCompleteTxtvwArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(PropertyFilterActivity.this, SearchCityActivity.class);
                if (getSelectedListMainArea() != null && getSelectedListMainArea().size() > 0) {
                    myIntent.putParcelableArrayListExtra("area", (ArrayList) getSelectedListMainArea());
                }
                startActivityForResult(myIntent, 1);

            }
        });

        xtxtvwTitle_propert_type = (TextView) findViewById(R.id.xtxtvwTitle_propert_type);
        xtxtvwll_resedintial = (TextView) findViewById(R.id.xtxtvwll_resedintial);
        xtxtvwll_commercial = (TextView) findViewById(R.id.xtxtvwll_commercial);
        xtxtvwll_sale = (TextView) findViewById(R.id.xtxtvwll_sale);
        xtxtvwll_lease = (TextView) findViewById(R.id.xtxtvwll_lease);
        xtxtvwLbl_furniture = (TextView) findViewById(R.id.xtxtvwLbl_furniture);
        xtxtvwll_furnish = (TextView) findViewById(R.id.xtxtvwll_furnish);
        xtxtvwll_unfurnish = (TextView) findViewById(R.id.xtxtvwll_unfurnish);
        xtxtvwll_semifurnish = (TextView) findViewById(R.id.xtxtvwll_semifurnish);

        xtxtvwll_bedroom_title = (TextView) findViewById(R.id.xtxtvwll_bedroom_title);
        xtxtvwprice_text = (TextView) findViewById(R.id.xtxtvwprice_text);
        tv_contact_label = (TextView) findViewById(R.id.tv_for_contact_filter_label);
        tv_buildingName_label = (TextView) findViewById(R.id.tv_for_buildingname_label);
        tv_wingName_Label = (TextView) findViewById(R.id.tv_for_wing_label);
        mAssignTitleTextView = (TextView) findViewById(R.id.txtvwAssignedToLbl);
        mAssignTitleTextView.setTypeface(mFUbantu_R);

        actv_building_name = (AutoCompleteTextView) findViewById(R.id.actv_building_name);
        actv_contact = (ClearableAutoCompleteTextView) findViewById(R.id.actv_contact);
        mContactSearch = (ImageView) findViewById(R.id.actv_contact_search);
        actv_wing_name = (AutoCompleteTextView) findViewById(R.id.actv_wing_name);

        actv_property_id = (AutoCompleteTextView) findViewById(R.id.actv_property_id);
        actv_property_id.setTypeface(mFUbantu_R);
        propertyIDLabelTextView = (TextView) findViewById(R.id.tv_property_id);
        propertyIDLabelTextView.setTypeface(mFUbantu_R);

        // The bedroom and furnishing sections start visible. loadDefaulf then narrows them by type
        // and sub-type.
        bedroom_root.setVisibility(View.VISIBLE);
        mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
        mFurnitureTypeContainer.setVisibility(View.VISIBLE);
        mFurnishLinearLayout.setVisibility(View.VISIBLE);
        mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
        mUnFurnishLinearLayout.setVisibility(View.VISIBLE);

        // Both lookups start with empty suggestion lists, which fetchPropertyByIDFromDb and
        // fetchContactNamesFromDb fill later.
        propertyNames = new ArrayList<>();
        adapterPropertyID = new AutoCompleteTvAdapter(this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, propertyNames, propertyNames);
        actv_property_id.setAdapter(adapterPropertyID);

        contactNames = new ArrayList<>();
        contactRowId = new ArrayList<>();
        adapterContactNumber = new AutoCompleteTvAdapter(this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, contactNames, contactNames);
        actv_contact.setAdapter(adapterContactNumber);

        setPropertyIDFilter();
        setContactFilter();
        setBedroomPredicativeFilter();
        setSourceChannelPredicativeFilter();
        // The group picker is wired only when the group section is shown.
        if (!bAgentSearchFilter && !bRProjectFilter) {
            setGroupPredicativeFilter();
        }

        xtxtvwarea_text = (TextView) findViewById(R.id.xtxtvwarea_text);

        llAreaRangeTextLabel = (LinearLayout) findViewById(R.id.ll_area_range_label);
        llAreaRangeComplete = (LinearLayout) findViewById(R.id.ll_area_range_complete);


        llPlotAreaRangeTextLabel = (LinearLayout) findViewById(R.id.ll_plot_area_range_label);
        llPlotAreaRangeComplete = (LinearLayout) findViewById(R.id.ll_plot_area_complete);

        autoCompleteTxtvwArea.setTypeface(mFUbantu_R);

        xtxtvwll_resedintial.setTypeface(mFUbantu_R);
        xtxtvwll_commercial.setTypeface(mFUbantu_R);
        xtxtvwll_sale.setTypeface(mFUbantu_R);
        xtxtvwll_lease.setTypeface(mFUbantu_R);

        xtxtvwLbl_furniture.setTypeface(mFUbantu_R);
        xtxtvwll_furnish.setTypeface(mFUbantu_R);
        xtxtvwll_unfurnish.setTypeface(mFUbantu_R);
        xtxtvwll_semifurnish.setTypeface(mFUbantu_R);

        xtxtvwll_bedroom_title.setTypeface(mFUbantu_R);
        xtxtvwprice_text.setTypeface(mFUbantu_R);
        xtxtvwarea_text.setTypeface(mFUbantu_R);

        tv_contact_label.setTypeface(mFUbantu_R);
        tv_buildingName_label.setTypeface(mFUbantu_R);
        tv_wingName_Label.setTypeface(mFUbantu_R);

        mSaveButton = (Button) findViewById(R.id.btn_save);
        mClear = (Button) findViewById(R.id.btn_clear);
        mClear.setTypeface(mFUbantu_R);
        mClear.setOnClickListener(this);
        mSaveButton.setTypeface(mFUbantu_R);
        // Save writes the form into the filter and, if the range checks pass, returns the filter.
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFilter();
            }
        });

        mSearchTextView = (TextView) findViewById(R.id.tv_search);
        mSearchTextView.setTypeface(mFontIconFontAwsome);

        mSearchLinearLayout = (LinearLayout) findViewById(R.id.ll_search);
        // The search row opens the same area search as the area label.
        mSearchLinearLayout.setOnClickListener(this);
        mPredicateLayoutForProperty = (PredicateLayout) findViewById(R.id.predicate_layout_project_lookup);
        setProjectLookUp();
    }

    /**
     * Sets up the property id search. A lookup runs when the text reaches exactly three
     * characters, and clearing the field drops the id from the filter.
     */
    public void setPropertyIDFilter() {

        actv_property_id.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!actv_property_id.isPerformingCompletion()) {
                    if (s.length() == 3) {
                        if (Utils.isNotEmpty(property)) {
                            property.clear();
                        }
                        String PropertyType = "";
                        if (PropertiesContainerFragment.isRetriveResidentialPro && PropertiesContainerFragment.isRetriveCommercialPro) {
                        }
                        // The property type sent with the search follows the caller's access
                        // flags: Residential only, Commercial only, or an empty string when both
                        // or neither are allowed. The query's like pattern then matches any type
                        // for the empty string.
                        if (PropertiesContainerFragment.isRetriveResidentialPro && !PropertiesContainerFragment.isRetriveCommercialPro) {
                            PropertyType = getString(R.string.filter_chk_residenial);
                        } else if (PropertiesContainerFragment.isRetriveCommercialPro && !PropertiesContainerFragment.isRetriveResidentialPro) {
                            PropertyType = getString(R.string.filter_chk_commercial);
                        }

                        fetchPropertyByIDFromDb(s.toString(), PropertyFilterActivity.this, PropertyType);
                    }
                    if (s.length() == 0) {
                        mFilter.setProperty_id(null);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (actv_property_id.isPerformingCompletion()) {
                } else if (actv_property_id.getText().length() < 2) {
                }
            }

        });

        // Reads the chosen id from the row's tv_completeText view. It is stored in the filter only
        // while the lookup results are present.
        actv_property_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                TextView txtVw = ((TextView) ((LinearLayout) view).findViewById(R.id.tv_completeText));
                String str = txtVw.getText().toString();
                int index = propertyNames.indexOf(str);
                if ((Utils.isNotEmpty(property)) && (Utils.isNotEmpty(propertyNames))) {
                    mFilter.setProperty_id(propertyNames.get(index));
                    actv_property_id.setText(propertyNames.get(index));
                }
            }
        });
    }

    /**
     * Sets up the contact search. Typing clears the current suggestions, and a new search runs
     * only when the search icon is tapped with non-blank text.
     */
    public void setContactFilter() {

        actv_contact.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing makes the old results stale, so names, row ids and records are cleared
                // together and stay aligned for the next search.
                if (!actv_contact.isPerformingCompletion()) {
                    // to clear name list from object contactNames
                    contactNames.clear();
                    contactRowId.clear();
                    actv_contact.dismissDropDown();

                    if (Utils.isNotEmpty(contacts)) {
                        contacts.clear();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (actv_contact.isPerformingCompletion()) {
                }
            }

        });


        actv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                System.out.println("ONiTEM :position : " + position + "contctnames size:" + contactNames.size());
                // position indexes contactNames and contactRowId together. fetchContactNamesFromDb
                // fills both in one loop, so they line up.
                if (Utils.isNotEmpty(contactRowId)) {
                    Client_Row_ID_sel = contactRowId.get(position);
                }
                if (Utils.isNotEmpty(Client_Row_ID_sel)) {
                    mFilter.setClientRowId(Client_Row_ID_sel);
                } else {
                    mFilter.setClientRowId(null);
                }

                    for (int g = 0; g < contactNames.size(); g++) {
                        System.out.println("onItem for g" + g + " name : " + contactNames.get(g));
                    }

                // The chosen label is saved as the client name only while the search results are
                // still held.
                if ((Utils.isNotEmpty(contacts)) && (Utils.isNotEmpty(contactNames))) {
                    mFilter.setClientName(contactNames.get(position));
                    actv_contact.setText(contactNames.get(position));
                }
            }
        });

        mContactSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears old records before a new search. Blank text sends nothing.
                if (Utils.isNotEmpty(contacts)) {
                    contacts.clear();
                }
                String s = actv_contact.getText().toString().trim();

                if (!(s.isEmpty())) {
                    fetchContactNamesFromDb(s.toString(), PropertyFilterActivity.this);
                }
            }
        });
    }

    /**
     * Sets up the source picker: its options, its empty selection list, and the taps that open the
     * dropdown. Picking a source also reloads the sub-source options.
     */
    public void setSourceChannelPredicativeFilter() {

        mTxtvwAssignedToLabel_SourceChannel = (TextView) findViewById(R.id.txtvwSourceToLabel);

        multiAutoCompleteTxtSourceChannel = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_Sources);
        arr_Source_SelectedIndex = new ArrayList<>();
        mPredicateLayout_Source = (PredicateLayout) findViewById(R.id.predicate_Source);


        mPredicateLayout_Source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxtSourceChannel.showDropDown();
            }
        });


        mTxtvwAssignedToLabel_SourceChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear = false;
                multiAutoCompleteTxtSourceChannel.showDropDown();
            }
        });

        // Both calls use the same type and flag, and a source index is read against both lists.
        mSourceChannelList = Utils.getSourceChannelFromLov(this, "CLIENT_SOURCE", true);
        arrListOfVal = Utils.getListOfSourceChannelFromLov(this, "CLIENT_SOURCE", true);


        adapterSource = new ArrayAdapter(PropertyFilterActivity.this, android.R.layout.simple_dropdown_item_1line, mSourceChannelList);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked entry is mapped back to its index in mSourceChannelList.
                arr_Source_SelectedIndex.add(mSourceChannelList.indexOf(adapterSource.getItem(position)));

                int iSize = arr_Source_SelectedIndex.size();

                // drop duplicate selections, keeping their order
                LinkedHashSet<Integer> hs = new LinkedHashSet<Integer>();
                hs.addAll(arr_Source_SelectedIndex);
                arr_Source_SelectedIndex.clear();
                arr_Source_SelectedIndex.addAll(hs);
                int iAfterSize = arr_Source_SelectedIndex.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                }

                // Redraws the source chips, then rebuilds the sub-source options for the new set
                // of sources.
                addSourceChannelInLayout(arr_Source_SelectedIndex);
                setSubSourcePredicativeFilter();
            }
        });


        multiAutoCompleteTxtSourceChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear = false;
                multiAutoCompleteTxtSourceChannel.showDropDown();
            }
        });


    }




















    //<=========================Group==========================>
    public void setGroupPredicativeFilter() {

        // Sets up the group picker and requests its groups. The adapter is attached later, by
        // setAdaptersForGroups from the query callback. The method runs again when the property
        // type changes and on clear, each time starting with an empty selection list.
        mTxtvwAssignedToLabel_Group = (TextView) findViewById(R.id.txtvwGroupToLabel);
        multiAutoCompleteTxtGroup = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_Groups);

        arr_Group_SelectedIndex = new ArrayList<>();
        mPredicateLayout_Group = (PredicateLayout) findViewById(R.id.predicate_Group);

        mPredicateLayout_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });

        mTxtvwAssignedToLabel_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear = false;
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });

        getListOfGroups(this, GroupHandler.PROPERTY, true);


    }

    /**
     * Attaches the group dropdown built from mGroupList, so it runs only after the group query has
     * filled that list.
     */
    private void setAdaptersForGroups() {

        adapterGroup = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, mGroupList);

        adapterGroup.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        // The comma tokenizer lets the field hold several entries. Only item clicks change the
        // stored selection.
        multiAutoCompleteTxtGroup.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        //Number of characters you want to start with.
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

                // Selections are indexes into mGroupList. The list is passed through a LinkedHashSet,
                // which keeps first-seen order and drops repeats, so a shrink in size means the
                // position was already chosen. Example: [2, 5] plus 5 gives [2, 5, 5], then [2,
                // 5], size 3 to 2, so the toast shows.
                arr_Group_SelectedIndex.add(mGroupList.indexOf(adapterGroup.getItem(position)));

                int iSize = arr_Group_SelectedIndex.size();

                LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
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
     * Requests the groups that fit the filter's property type and loads them into arrGroupsVal and
     * mGroupList. With no type or an empty type, it asks for groups matching the entity type,
     * blank or missing modules, the property module and both sub-modules. Commercial asks for
     * blank, property and commercialProperty. Any other type asks for blank, property and
     * residentialProperty.
     */
    public void getListOfGroups(Context context, final String selectedEntityType, final boolean fromFilter) {

        StringBuilder query = new StringBuilder();
        IDao<Groups> actDao = new RemoteDao<Groups>(Groups.class, (RRCApplication) context.getApplicationContext());

        String moduleName = "property";
        String subModuleName1;
        String subModuleName2;
        // Because && binds tighter than ||, this branch runs when the filter's type is null or
        // empty.
        if (mFilter != null && mFilter.getPropertyType() == null || (mFilter != null && mFilter.getPropertyType().isEmpty())) {
            subModuleName1 = "residentialProperty";
            subModuleName2 = "commercialProperty";
            query.append("select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd,"
                    + "g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName from VRRGroup g where g.moduleName like '%"
                    + selectedEntityType +
                    "' OR g.moduleName = '' OR g.moduleName = null " +
                    " or g.moduleName='" + moduleName + "' or g.moduleName=' "+subModuleName1+"' or g.moduleName=' "+subModuleName2+"' ");
        } else if(mFilter != null && mFilter.getPropertyType().equalsIgnoreCase("Commercial")) {
            subModuleName2 = "commercialProperty";
            query.append("select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd,"
                    + "g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName from VRRGroup g where g.moduleName = ''  or g.moduleName = null" +
                    " or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName2 + "' ");
        }
        else {
                subModuleName1 = "residentialProperty";
                query.append("select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd,"
                        + "g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName from VRRGroup g where g.moduleName = '' OR g.moduleName = null  " +
                        " or g.moduleName='" + moduleName + "' or g.moduleName = '" + subModuleName1 + "' ");
                        }

        Parameters params = new Parameters(query.toString(), "group", "100", "0", "", "",  "", "");

        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                // arrGroupsVal and mGroupList are built together below, so a group index means the
                // same group in both.
                arrGroupsVal = (List<Groups>) response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        List<String> listOfGRoupNAme = new ArrayList<>();

                        // Outside the filter, a "Not Specified" entry is placed first in both
                        // lists, which keeps them aligned.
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
                    }
                });
            }

            // On failure, the previous group lists and adapter stay in place.
            @Override
            public void error(Throwable response) {
            }
        });
    }

    /**
     * Loads the sub-source options for the chosen sources and rebuilds their dropdown. The chosen
     * source positions are turned into row ids through arrListOfVal and passed to the two
     * SUB_SOURCE lookups, which return names and records in matching order. For example, sources
     * chosen at positions [1, 3] send the row ids of entries 1 and 3. Chosen sub-source positions
     * are not remapped here; the source chip remover does that.
     */
    public void setSubSourcePredicativeFilter() {

        mTxtvwAssignedToLabel_SubSource = (TextView) findViewById(R.id.txtvwSubSourceToLabel);
        multiAutoCompleteTxtSubSource = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_SubSources);
        mPredicateLayout_SubSource = (PredicateLayout) findViewById(R.id.predicate_SubSource);

        mPredicateLayout_SubSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxtSubSource.showDropDown();
            }
        });


        mTxtvwAssignedToLabel_SubSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear = false;
                multiAutoCompleteTxtSubSource.showDropDown();
            }
        });


        ArrayList<String> arrRowIds = new ArrayList<>();
        for (int i = 0; i < arr_Source_SelectedIndex.size(); i++) {

            arrRowIds.add(arrListOfVal.get(arr_Source_SelectedIndex.get(i)).getRowID());
        }

        mSubSource = Utils.getSubSourceChannelFromLov(this, "SUB_SOURCE", arrRowIds, true);
        arrListOfValSubSource = Utils.getListOfSubSourceChannelFromLov(this, "SUB_SOURCE", arrRowIds, true);

        adapterSubSource = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, mSubSource);

        adapterSubSource.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        multiAutoCompleteTxtSubSource.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        //Number of characters you want to start with.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Maps the clicked name back to its position in the full mSubSource list, then
                // drops repeats as the other pickers do.
                arr_SubSource_SelectedIndex.add(mSubSource.indexOf(adapterSubSource.getItem(position)));

                int iSize = arr_SubSource_SelectedIndex.size();

                LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
                hashSet.addAll(arr_SubSource_SelectedIndex);
                arr_SubSource_SelectedIndex.clear();
                arr_SubSource_SelectedIndex.addAll(hashSet);

                int iAfterSize = arr_SubSource_SelectedIndex.size();

                if (iAfterSize < iSize) {
                    Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                }

                // Passing null redraws without removing any sub-source.
                addSubSourceChannelInLayout(null);
            }
        });

        multiAutoCompleteTxtSubSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Sets up the bedroom picker with options from the Bedroom resource array. saveFilter turns
     * the chosen positions back into names.
     */
    public void setBedroomPredicativeFilter() {

        mTxtvwAssignedToLabel_Bedroom = (TextView) findViewById(R.id.txtvwbedroomsToLabe);
        multiAutoCompleteTxt_Bedroom = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_bedrooms);
        arr_Bedroom_SelectedIndex = new ArrayList<>();
        mPredicateLayout_Bedroom = (PredicateLayout) findViewById(R.id.predicate_bedrooms);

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

        bedroom_ArrayList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.Bedroom)));
        adapter_Bedroom = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, bedroom_ArrayList);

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


        multiAutoCompleteTxt_Bedroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stores the position in the full option list, found by value, because the
                // dropdown position is relative to the filtered list.
                arr_Bedroom_SelectedIndex.add(bedroom_ArrayList.indexOf(adapter_Bedroom.getItem(position)));

                int iSize = arr_Bedroom_SelectedIndex.size();

                LinkedHashSet<Integer> hashSet = new LinkedHashSet<Integer>();
                hashSet.addAll(arr_Bedroom_SelectedIndex);
                arr_Bedroom_SelectedIndex.clear();
                arr_Bedroom_SelectedIndex.addAll(hashSet);

                int iAfterSize = arr_Bedroom_SelectedIndex.size();

                if (iAfterSize < iSize) {
                    Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                }

                addBedroomInLayout(arr_Bedroom_SelectedIndex);
            }
        });

        multiAutoCompleteTxt_Bedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Redraws the sub-source chips. When a removed source is passed in, its sub-sources, meaning
     * those whose parent type equals its row id, are dropped first.
     */
    private void addSubSourceChannelInLayout(ListOfValue deletedSource) {
        mTxtvwAssignedToLabel_SubSource.setVisibility(View.GONE);
        mPredicateLayout_SubSource.removeAllViews();

        //Delete the elements from arr_SubSource_SelectedIndex which are matches with parenttype.
        if (Utils.isNotEmpty(deletedSource)) {
            ArrayList<Integer> arrDeletedSubSuorce = new ArrayList<>();

            for (int j = 0; j < arr_SubSource_SelectedIndex.size(); j++) {
                if (arrListOfValSubSource.get(arr_SubSource_SelectedIndex.get(j)).getParType().equalsIgnoreCase(deletedSource.getRowID())) {
                    arrDeletedSubSuorce.add(arr_SubSource_SelectedIndex.get(j));
                }
            }

            for (int k = 0; k < arrDeletedSubSuorce.size(); k++) {
                // get(k) returns an Integer, so this remove matches by value, not by position. For
                // example, selections [0, 4] where entry 4 belongs to the removed source become
                // [0].
                arr_SubSource_SelectedIndex.remove(arrDeletedSubSuorce.get(k));
            }
        }

        if (arr_SubSource_SelectedIndex.size() == 0) {
            mTxtvwAssignedToLabel_SubSource.setVisibility(View.VISIBLE);
        }

        int iCount = 0;

        while (iCount < arr_SubSource_SelectedIndex.size()) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_new, null);

            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + mSubSource.get(arr_SubSource_SelectedIndex.get(iCount)));

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);

            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // Here index is an int, so the chip at that position is removed.
                    arr_SubSource_SelectedIndex.remove(index);
                    addSubSourceChannelInLayout(null);

                }
            });
            iCount++;
            mPredicateLayout_SubSource.addView(vw);
        }
    }

    /**
     * Redraws the source chips. Removing one also removes its sub-sources and rebuilds the
     * sub-source options.
     */
    private void addSourceChannelInLayout(ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_SourceChannel.setVisibility(View.GONE);
        mPredicateLayout_Source.removeAllViews();

        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_SourceChannel.setVisibility(View.VISIBLE);
        }

        int iCount = 0;

        while (iCount < arrElements.size()) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_new, null);

            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + mSourceChannelList.get(arrElements.get(iCount)));

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);

            mClearLocatyionTextView.setContentDescription("" + iCount);//To identify the view.

            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // The source record is read before removal, while index still points at it.
                    ListOfValue listOfValueDeleted = arrListOfVal.get(arr_Source_SelectedIndex.get(index));

                    arr_Source_SelectedIndex.remove(index);
                    addSourceChannelInLayout(arr_Source_SelectedIndex);

                    //After deleting Source/Channel , then need to delete its matching SubSource.
                    addSubSourceChannelInLayout(listOfValueDeleted);
                    // Row ids of the kept sub-sources are saved before the options are rebuilt,
                    // because positions in the old list will not hold afterwards.
                    ArrayList<String> keptSubSourceIds = new ArrayList<>();
                    for (int j = 0; j < arr_SubSource_SelectedIndex.size(); j++) {
                        keptSubSourceIds.add(arrListOfValSubSource.get(arr_SubSource_SelectedIndex.get(j)).getRowID());
                    }
                    setSubSourcePredicativeFilter();
                    // The rebuilt sub-source list is shorter, so kept selections are mapped to their new positions.
                    arr_SubSource_SelectedIndex.clear();
                    // For example, options [S1a, S1b, S2a] with selections [1, 2]: removing S1
                    // drops 1 and keeps the row id of S2a. In the rebuilt list [S2a] that id is
                    // found at 0, so the selections become [0].
                    for (int j = 0; j < keptSubSourceIds.size(); j++) {
                        for (int k = 0; k < arrListOfValSubSource.size(); k++) {
                            if (keptSubSourceIds.get(j) != null && keptSubSourceIds.get(j).equals(arrListOfValSubSource.get(k).getRowID())) {
                                arr_SubSource_SelectedIndex.add(k);
                                break;
                            }
                        }
                    }
                    addSubSourceChannelInLayout(null);
                }
            });
            iCount++;
            mPredicateLayout_Source.addView(vw);
        }
    }

    /**
     * Redraws the group chips. Chip text is set only when mGroupList has entries.
     */
    private void addGroupInLayout(ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_Group.setVisibility(View.GONE);
        mPredicateLayout_Group.removeAllViews();

        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Group.setVisibility(View.VISIBLE);
        }

        int iCount = 0;

        while (iCount < arrElements.size()) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = inflater.inflate(R.layout.autocomplete_new, null);

            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);

            if (Utils.isNotEmpty(mGroupList) && mGroupList.size() > 0) {
                txtview.setText("" + mGroupList.get(arrElements.get(iCount)));
            }

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);

            mClearLocatyionTextView.setContentDescription("" + iCount);//To identify the view.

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
     * Redraws the bedroom chips from positions in bedroom_ArrayList. Each close icon removes its
     * chip by position.
     */
    private void addBedroomInLayout(ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_Bedroom.setVisibility(View.GONE);
        mPredicateLayout_Bedroom.removeAllViews();

        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Bedroom.setVisibility(View.VISIBLE);
        }

        for (int iCount = 0; iCount < arrElements.size(); iCount++) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw_sub_header = inflater.inflate(R.layout.autocomplete_new, null);

            TextView txtview = (TextView) vw_sub_header.findViewById(R.id.txtvw);
            txtview.setText("" + bedroom_ArrayList.get(arrElements.get(iCount)));

            TextView mClearLocatyionTextView = (TextView) vw_sub_header.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_Bedroom_SelectedIndex.remove(index);
                    addBedroomInLayout(arr_Bedroom_SelectedIndex);
                }
            });
            mPredicateLayout_Bedroom.addView(vw_sub_header);

        }


    }


    /**
     * After a clear, the fresh filter is returned with result code 1 so the caller applies it.
     * Otherwise the screen just finishes and keeps any result already set, such as the one
     * saveFilter sets before calling this method.
     */
    @Override
    public void onBackPressed() {

        if (clear) {
            Intent data = new Intent();
            data.putExtra(PropertyFilterDataProvider.FILTER_KEY, mFilter);
            setResult(1, data);
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
            finish();
        } else {
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
            finish();
        }

    }

    /**
     * Handles every tile registered with this listener. clear is reset first, so any tap after a
     * clear makes the next save write the form again.
     */
    @Override
    public void onClick(View v) {
        clear = false;
        // Status tiles toggle by position and update propertyStatuseList.
        if (v == mAvilableLayoutLinearLayout) {
            chk_avilable = selectorCheckUnchekStatus(mAvilableLayoutLinearLayout, chk_avilable, 0);
        } else if (v == mInActiveLinearLayout) {
            chk_inactive = selectorCheckUnchekStatus(mInActiveLinearLayout, chk_inactive, 1);
        } else if (v == mRentLinearLayout) {
            chk_rent = selectorCheckUnchekStatus(mRentLinearLayout, chk_rent, 2);
        } else if (v == mSoldLinearLayout) {
            chk_sold = selectorCheckUnchekStatus(mSoldLinearLayout, chk_sold, 3);
        }


        // Switching type is allowed only when the container fragment's access flag permits it;
        // otherwise a toast explains why not. The switch empties the stored sub-types and reloads
        // the groups, whose query depends on the type.
        if (v == mResedintialLinearLayout) {
            if (PropertiesContainerFragment.isRetriveResidentialPro) {
                mNoSubType.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                bedroom_root.setVisibility(View.VISIBLE);
                if (mFilter.getPropertySubType() != null)
                    mFilter.getPropertySubType().clear();
                setResidentialPropertyType();

                setGroupPredicativeFilter();
            } else {
                Utils.showToast(this, getString(R.string.residentialAccessPer) + " " + getString(R.string.properties));
            }
        } else if (v == mCommercialLinearLayout) {
            // Commercial hides the bedroom section and also empties the stored bedrooms.
            if (PropertiesContainerFragment.isRetriveCommercialPro) {
                mNoSubType.setVisibility(View.GONE);
                bedroom_root.setVisibility(View.GONE);
                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);

                relativeLayout.setVisibility(View.VISIBLE);

                if (mFilter.getPropertySubType() != null)
                    mFilter.getPropertySubType().clear();

                if (mFilter.getBedrooms() != null)
                    mFilter.getBedrooms().clear();

                setCommercialPropertyType();
                setGroupPredicativeFilter();
            } else {
                Utils.showToast(this, getString(R.string.commercialAccessPer) + " " + getString(R.string.properties));
            }

        }


        // Furnishing is single-choice. With nothing stored, the tapped tile is selected directly.
        // Otherwise its helper turns it off if it is already the stored value, or switches to it.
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
        } else if (v == mUnFurnishLinearLayout) {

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

        } else if (v == mSemiFurnishLinearLayout) {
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

        // Sale and Lease form a single choice that the setter writes into the filter.
        if (v == mSaleLinearLayout) {
            setSaleTransactionType();


        }

        if (v == mLeaseLinearLayout) {
            setLeaseTransactionType();


        }

        // Sub-type tiles toggle by position, and the returned flag is stored back for the next
        // tap.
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
        } else if (v == mPTFifteenteenLinearLayout) {
            mChk_pl_fifteen = selectorCheckUnchek(mPTFifteenteenLinearLayout, mChk_pl_fifteen, 14);
        } else if (v == mPTSixteenteenLinearLayout) {
            mChk_pl_sixteen = selectorCheckUnchek(mPTSixteenteenLinearLayout, mChk_pl_sixteen, 15);
        } else if (v == mPTSeventeenteenLinearLayout) {
            mChk_pl_seventeen = selectorCheckUnchek(mPTSeventeenteenLinearLayout, mChk_pl_seventeen, 16);
        } else if (v == mPTEightteenteenLinearLayout) {
            mChk_pl_eightteen = selectorCheckUnchek(mPTEightteenteenLinearLayout, mChk_pl_eightteen, 17);
        } else if (v == mPTNineteenLinearLayout) {
            mChk_pl_nineteen = selectorCheckUnchek(mPTNineteenLinearLayout, mChk_pl_nineteen, 18);
        } else if (v == mPTTwentyLinearLayout) {
            mChk_pl_twenty = selectorCheckUnchek(mPTTwentyLinearLayout, mChk_pl_twenty, 19);
        } else if (v == mPTTwentyOneLinearLayout) {
            mChk_pl_twenty = selectorCheckUnchek(mPTTwentyOneLinearLayout, mChk_pl_twenty, 20);
        } else if (v == mPTTwentyTwoLinearLayout) {
            mChk_pl_twenty_one = selectorCheckUnchek(mPTTwentyTwoLinearLayout, mChk_pl_twenty_one, 21);
        } else if (v == mPTTwentyThreeLinearLayout) {
            mChk_pl_twenty_two = selectorCheckUnchek(mPTTwentyThreeLinearLayout, mChk_pl_twenty_two, 22);
        } else if (v == mPTTwentyFourLinearLayout) {
            mChk_pl_twenty_three = selectorCheckUnchek(mPTTwentyFourLinearLayout, mChk_pl_twenty_three, 23);
        } else if (v == mPTTwentyFiveLinearLayout) {
            mChk_pl_twenty_four = selectorCheckUnchek(mPTTwentyFiveLinearLayout, mChk_pl_twenty_four, 24);
        } else if (v == mPTTwentySixLinearLayout) {
            mChk_pl_twenty_five = selectorCheckUnchek(mPTTwentySixLinearLayout, mChk_pl_twenty_five, 25);
        }

        if (propertySubTypeList != null && propertySubTypeList.equals("Commercial Building")) {
            bedroom_root.setVisibility(View.VISIBLE);
            mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
            mFurnitureTypeContainer.setVisibility(View.VISIBLE);
            mFurnishLinearLayout.setVisibility(View.VISIBLE);
            mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
            mUnFurnishLinearLayout.setVisibility(View.VISIBLE);


        }
        else {
            mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
            mFurnitureTypeContainer.setVisibility(View.VISIBLE);
            mFurnishLinearLayout.setVisibility(View.VISIBLE);
            mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
            mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
        }

        // Clear resets the form and the filter through clearFilter.
        if (v == mClear) {
            clearFilter();
        }


        // The search row passes any chosen areas to the area search.
        if (v == mSearchLinearLayout) {
            Intent myIntent = new Intent(PropertyFilterActivity.this, SearchCityActivity.class);

            if (getSelectedListMainArea() != null)
                myIntent.putParcelableArrayListExtra("area", (ArrayList) getSelectedListMainArea());

            startActivityForResult(myIntent, 1);
        }
    }

    /**
     * Tapping Furnished when it is already the stored value clears the furnishing. Otherwise
     * Furnished becomes the value and the other two tiles are drawn unselected.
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
     * Same toggle as setFurnish, for Unfurnished.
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
     * Same toggle as setFurnish, for Semi-furnished.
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
     * Flips a sub-type tile and returns its new state. The text color is set from the old state:
     * white when the tile becomes selected, black when it is cleared. The background changes only
     * when mResidential and mCommercial are both true.
     */
    private boolean selectorCheckUnchek(View v,boolean mChk_pl_status,int position)
    {
        changeTextColor(mChk_pl_status,position);
        if (!mChk_pl_status)
        {
            if (mResidential && mCommercial) {
                v.setBackgroundResource(R.drawable.layout_chk);
            }
            return  true;
        }
        else
        {
            if (mResidential && mCommercial) {
                v.setBackgroundResource(R.drawable.layout_unchk);
            }
            return false;
        }
    }
    /**
     * Flips a status tile, adds or removes its name in propertyStatuseList, and returns the new
     * state. For example, tapping Rented while chk_rent is false adds "Rented" and returns true.
     */
    private boolean selectorCheckUnchekStatus(View v,boolean mChk_pl_status,int position)
    {
        changeTextColorStatus(mChk_pl_status,position);
        if (!mChk_pl_status)
        {
            propertyStatuseList.add(propertyStatus[position]);
            v.setBackgroundResource(R.drawable.layout_chk);
            return  true;
        }
        else
        {
            propertyStatuseList.remove(propertyStatus[position]);
            v.setBackgroundResource(R.drawable.layout_unchk);
            return false;
        }
    }
    /**
     * Variant used while loading. Turning a tile on does not add its name, since the list came
     * from the filter; turning it off still removes the name.
     */
    private boolean selectorCheckUnchekStatusDefault(View v,boolean mChk_pl_status,int position)
    {
        if (!mChk_pl_status)
        {
            changeTextColorStatus(mChk_pl_status, position);
            v.setBackgroundResource(R.drawable.layout_chk);
            return  true;
        }
        else
        {
            changeTextColorStatus(mChk_pl_status, position);
            propertyStatuseList.remove(propertyStatus[position]);
            v.setBackgroundResource(R.drawable.layout_unchk);
            return false;
        }
    }
    /**
     * Colors the label at positions 0 to 25 for the new state: white when the old state was false,
     * black otherwise. Other positions change nothing.
     */
    private void changeTextColor(boolean mChk_pl_status,int position)
    {
        switch (position)
        {
            case 0:
                if (!mChk_pl_status)
                {
                    mPropert_type_one.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_one.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 1:
                if (!mChk_pl_status)
                {
                    mPropert_type_two.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_two.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 2:
                if (!mChk_pl_status)
                {
                    mPropert_type_three.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_three.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 3:
                if (!mChk_pl_status)
                {
                    mPropert_type_four.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_four.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 4:
                if (!mChk_pl_status)
                {
                    mPropert_type_five.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_five.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 5:
                if (!mChk_pl_status)
                {
                    mPropert_type_six.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_six.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 6:
                if (!mChk_pl_status)
                {
                    mPropert_type_seven.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_seven.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 7:
                if (!mChk_pl_status)
                {
                    mPropert_type_eight.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_eight.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 8:
                if (!mChk_pl_status)
                {
                    mPropert_type_nine.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_nine.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 9:
                if (!mChk_pl_status)
                {
                    mPropert_type_ten.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_ten.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 10:
                if (!mChk_pl_status)
                {
                    mPropert_type_elaven.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_elaven.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 11:
                if (!mChk_pl_status)
                {
                    mPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 12:
                if (!mChk_pl_status)
                {
                    mPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 13:
                if (!mChk_pl_status)
                {
                    mPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 14:
                if (!mChk_pl_status)
                {
                    mPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 15:
                if (!mChk_pl_status)
                {
                    mPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 16:
                if (!mChk_pl_status)
                {
                    mPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 17:
                if (!mChk_pl_status)
                {
                    mPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 18:
                if (!mChk_pl_status)
                {
                    mPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 19:
                if (!mChk_pl_status)
                {
                    mPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 20:
                if (!mChk_pl_status)
                {
                    mPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 21:
                if (!mChk_pl_status)
                {
                    mPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 22:
                if (!mChk_pl_status)
                {
                    mPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 23:
                if (!mChk_pl_status)
                {
                    mPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 24:
                if (!mChk_pl_status)
                {
                    mPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 25:
                if (!mChk_pl_status)
                {
                    mPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            default:
                break;
        }
    }
    /**
     * Same coloring for the four status labels, with positions as in propertyStatus.
     */
    private void changeTextColorStatus(boolean mChk_pl_status,int position)
    {
        switch (position)
        {
            case 0:
                if (!mChk_pl_status)
                {
                    mAvilableTextView.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mAvilableTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 1:
                if (!mChk_pl_status)
                {
                    mInActiveTextView.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mInActiveTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 2:
                if (!mChk_pl_status)
                {
                    mRentedTextView.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mRentedTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 3:
                if (!mChk_pl_status)
                {
                    mSoldTextView.setTextColor(getResources().getColor(android.R.color.white));
                }
                else
                {
                    mSoldTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            default:
                break;
        }
    }

    private boolean selectorCheckUnchekBed(View v,boolean mChk_bd_status)
    {
        if (!mChk_bd_status)
        {
            v.setBackgroundResource(R.drawable.layout_chk);
            return  true;
        }
        else
        {
            v.setBackgroundResource(R.drawable.layout_unchk);
            return false;
        }
    }

    /**
     * Loading variant of selectorCheckUnchek. Selecting always draws the tile as selected, while
     * clearing draws it unselected only when both type flags are true.
     */
    private boolean selectorCheckUnchekDefault(View v,boolean mChk_pl_status,int position) {
        if (!mChk_pl_status) {
            changeTextColor(mChk_pl_status,position);
            v.setBackgroundResource(R.drawable.layout_chk);
            return true;
        } else {
            changeTextColor(mChk_pl_status,position);
            if (mResidential && mCommercial) {
                v.setBackgroundResource(R.drawable.layout_unchk);
            }
            return false;
        }
    }

    /**
     * Adds or removes the bedroom key at position, following mChkBed.
     */
    private void bedRoomList(int position,boolean mChkBed)
    {
        if (mChkBed)
        {
            bedroomList.add(bedroom_type[position]);
        }
        else
        {
            bedroomList.remove(bedroom_type[position]);
        }
    }

    /**
     * Stores Sale and draws Sale as selected and Lease as unselected.
     */
    private void setSaleTransactionType()
    {
        mFilter.setPropertyTransType("Sale");
        mSaleLinearLayout.setBackgroundResource(R.drawable.layout_chk);
        mLeaseLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.white));
        xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.black));
    }
    /**
     * Stores Lease and draws Lease as selected and Sale as unselected.
     */
    private void setLeaseTransactionType()
    {
        mFilter.setPropertyTransType("Lease");
        mSaleLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mLeaseLinearLayout.setBackgroundResource(R.drawable.layout_chk);
        xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.black));
        xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Draws the furnishing tiles from the stored value, compared against the literal names. Any
     * other value leaves the tiles unchanged.
     */
    private void setCheckUncheckFurnish()
    {
        if (mFilter.getFurnished().equals("Furnished"))
        {
            mFilter.setFurnished("Furnished");
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.white));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        }
        else if (mFilter.getFurnished().equals("Un Furnished"))
        {
            mFilter.setFurnished("Un Furnished");
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.white));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        }
        else if (mFilter.getFurnished().equals("Semi Furnished"))
        {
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
     * Makes Residential the active type: sets the type flags, requests its sub-types, stores the
     * type and highlights its tile. The bedroom title is shown here only when no sub-type list is
     * stored.
     */
    private void setResidentialPropertyType()
    {
        mResidential=true;
        mCommercial=false;
        fetchPropertiesFromRemote();
        mFilter.setPropertyType("Residential");
        xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.white));
        xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.black));
        if (mFilter.getPropertySubType()==null) {
            mBedRoomTitleLayout.setVisibility(View.VISIBLE);
        }
        bedroom_root.setVisibility(View.VISIBLE);
        mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_chk);
        mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
    }
    /**
     * Makes Commercial the active type: requests its sub-types, hides the bedroom section and
     * shows furnishing. The bedroom title is hidden here only when no sub-type list is stored.
     */
    private void setCommercialPropertyType()
    {
        mResidential=false;
        mCommercial=true;
        fetchPropertiesFromRemoteCommer();
        xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.black));
        xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.white));
        mFilter.setPropertyType("Commercial");
        if (mFilter.getPropertySubType()==null) {
            mBedRoomTitleLayout.setVisibility(View.GONE);
        }
        mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
        mFurnitureTypeContainer.setVisibility(View.VISIBLE);
        mFurnishLinearLayout.setVisibility(View.VISIBLE);
        mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
        mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
        bedroom_root.setVisibility(View.GONE);
        mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_chk);
    }

    /**
     * Adopts the filter's sub-type list as propertySubTypeList and logs its entries.
     */
    private void setPropertyTypeResidential()
    {
        if (mFilter.getPropertySubType()!=null)
        {
            propertySubTypeList=mFilter.getPropertySubType();
            System.out.println("PROPERTY TYPE Size:"+propertySubTypeList.size());
            for (int i=0;i<propertySubTypeList.size();i++)
            {
                System.out.println("PROPERTY TYPE Item:"+propertySubTypeList.get(i));
            }

        }
    }
    /**
     * Same as setPropertyTypeResidential.
     */
    private void setPropertyTypeCommercial()
    {
        if (mFilter.getPropertySubType()!=null)
        {
            propertySubTypeList=mFilter.getPropertySubType();
            System.out.println("PROPERTY TYPE Size:"+propertySubTypeList.size());
            for (int i=0;i<propertySubTypeList.size();i++)
            {
                System.out.println("PROPERTY TYPE Item:"+propertySubTypeList.get(i));
            }

        }
    }

    /**
     * Selects the tile of each stored status.
     */
    private void setPropertyStatus()
    {
        if (mFilter.getPropertyStatusList()!=null)
        {
            propertyStatuseList=mFilter.getPropertyStatusList();
            for (int i=0;i<propertyStatuseList.size();i++)
            {
                loadPropertyStatus(getPositionPropertyStatus(propertyStatuseList.get(i)),false);
            }
        }
    }

    /**
     * isSelected is the tile's current state handed to the toggle: false turns the tile on, true
     * turns it off. Positions outside 0 to 3 do nothing.
     */
    private void loadPropertyStatus(int mPosition,boolean isSelected)
    {
        if (mPosition==0)
        {
            chk_avilable=selectorCheckUnchekStatusDefault(mAvilableLayoutLinearLayout, isSelected, mPosition);
        }
        if (mPosition==1)
        {
            chk_inactive=selectorCheckUnchekStatusDefault(mInActiveLinearLayout,isSelected, mPosition);
        }
        if (mPosition==2)
        {
            chk_rent=selectorCheckUnchekStatusDefault(mRentLinearLayout,isSelected, mPosition);
        }
        if (mPosition==3)
        {
            chk_sold=selectorCheckUnchekStatusDefault(mSoldLinearLayout,isSelected, mPosition);
        }
    }

    // Unknown status names fall back to position 0
    private int getPositionPropertyStatus(String mItem)
    {
        int mPos=0;
        for (int i=0;i<propertyStatus.length;i++)
        {
            if (mItem.equals(propertyStatus[i]))
            {
                mPos=i;
                break;
            }
        }
        return mPos;
    }





    /**
     * Turns on the sub-type tile at mPosition through the loading toggle and stores its flag.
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
            mChk_pl_fifteen = selectorCheckUnchekDefault(mPTFifteenteenLinearLayout, false, mPosition);
        }
        if (mPosition == 15) {
            mChk_pl_sixteen = selectorCheckUnchekDefault(mPTSixteenteenLinearLayout, false, mPosition);
        }
        if (mPosition == 16) {
            mChk_pl_seventeen = selectorCheckUnchekDefault(mPTSeventeenteenLinearLayout, false, mPosition);
        }
        if (mPosition == 17) {
            mChk_pl_eightteen = selectorCheckUnchekDefault(mPTEightteenteenLinearLayout, false, mPosition);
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
     * Resets the first thirteen sub-type tiles and flags to unselected and all labels to black.
     */
    private void setDefault() {
        mPTOneLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_one = false;
        mPTTwoLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_two = false;
        mPTThreeLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_three = false;
        mPTFourLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_four = false;
        mPTFiveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_five = false;
        mPTSixLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_six = false;
        mPTSevenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_seven = false;
        mPTEightLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_eight = false;
        mPTNineLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_nine = false;
        mPTTenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_ten = false;
        mPTElavenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_elaven = false;
        mPTTwelveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twelve = false;
        mPTThirteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_thirteen = false;
        setPropertyChildTypeColorDefault();
    }

    /**
     * Resets all 26 sub-type tiles and flags to unselected, then sets every label to black.
     */
    private void setDefaultCommercial() {
        mPTOneLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_one = false;
        mPTTwoLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_two = false;
        mPTThreeLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_three = false;
        mPTFourLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_four = false;
        mPTFiveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_five = false;
        mPTSixLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_six = false;
        mPTSevenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_seven = false;
        mPTEightLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_eight = false;
        mPTNineLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_nine = false;
        mPTTenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_ten = false;
        mPTElavenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_elaven = false;
        mPTTwelveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twelve = false;
        mPTThirteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_thirteen = false;
        mPTFourteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_fourteen = false;
        mPTFifteenteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_fifteen = false;
        mPTSixteenteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_sixteen = false;
        mPTSeventeenteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_seventeen = false;
        mPTEightteenteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_eightteen = false;
        mPTNineteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_nineteen = false;
        mPTTwentyLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twenty = false;
        mPTTwentyOneLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twenty_one = false;
        mPTTwentyTwoLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twenty_two = false;

        mPTTwentyThreeLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twenty_three = false;
        mPTTwentyFourLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twenty_four = false;
        mPTTwentyFiveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twenty_five = false;
        mPTTwentySixLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twenty_six = false;
        setPropertyChildTypeColorDefault();
    }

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
     * Shows the city dialog centered, without dimming the screen. Tapping current location reads a
     * position through GetLocation and closes the dialog once both coordinates are non-zero.
     * Tapping a city only closes the dialog.
     */
    private void createLocationPopup() {
        Window window = mCityListDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clearing the dim flag keeps the screen behind the dialog undimmed.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        mCityListDialog.setContentView(R.layout.dialog_city_listing);

        //Setup the icon font
        TextView mSearchIcon = (TextView) mCityListDialog.findViewById(R.id.tv_search);
        mSearchIcon.setTypeface(mFontIconFontAwsome);

        TextView mCurrentLocationIcon = (TextView) mCityListDialog.findViewById(R.id.tv_current_location);
        mCurrentLocationIcon.setTypeface(mFontIconFontAwsome);

        LinearLayout mCurrentLocationLinearLayout = (LinearLayout) mCityListDialog.findViewById(R.id.ll_location);
        mCurrentLocationLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetLocation mLocation = new GetLocation(PropertyFilterActivity.this);
                double latitude = mLocation.getLatitude();
                double longitude = mLocation.getLongitude();

                // check if location is available
                if (mLocation.canGetLocation()) {

                    Toast.makeText(getApplicationContext(), "Lat: " + latitude + "\nLong: "
                            + longitude, Toast.LENGTH_LONG).show();

                    if (longitude != 0 & latitude != 0) {
                        mCityListDialog.dismiss();
                    }
                } else {
                    // can't get location, ask user to enable it in settings
                    mLocation.showSettingsAlert();
                }
            }
        });

        ListView mCityListView = (ListView) mCityListDialog.findViewById(R.id.lv_city);
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCityListDialog.dismiss();
            }
        });
        mCityListDialog.show();
        mCityListDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Takes the area search result; requestCode is not checked. Result 1 carries several areas:
     * display names under "area" and Area records under "selected". Result 2 carries a single area
     * id and name, which replace the multi-area list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data leaves the area choice unchanged.
        if (data != null) {
            if (resultCode == 1) {

                _mSeletedArrayList = new ArrayList<>();
                _mSeletedArrayList = data.getStringArrayListExtra("area");

                mClearLocatyionTextView.setVisibility(View.VISIBLE);
                selectedListMainArea = data.getParcelableArrayListExtra("selected");
                setSelectedListMainArea(selectedListMainArea);

                if (Utils.isNotEmpty(_mSeletedArrayList) && _mSeletedArrayList.size() > 0) {
                    if (_mSeletedArrayList.size() > 1) {
                        autoCompleteTxtvwArea.setText(_mSeletedArrayList.get(0) + "   +" + (_mSeletedArrayList.size() - 1));
                    } else {
                        autoCompleteTxtvwArea.setText((_mSeletedArrayList.get(0)));
                    }


                    // Builds parallel comma-joined ids and names. For example, areas (7, A) and
                    // (9, B) give ids "7,9", names "A,B" and the label "A   +1".
                    mAreamSeleted = "";
                    String areaNames = "";
                    for (int i = 0; i < selectedListMainArea.size(); i++) {
                        mAreamSeleted = mAreamSeleted + selectedListMainArea.get(i).getId();
                        areaNames = areaNames + selectedListMainArea.get(i).getName();
                        if (i != selectedListMainArea.size() - 1) {
                            mAreamSeleted = mAreamSeleted + ",";
                            areaNames = areaNames + ",";
                        }
                    }

                    mFilter.setLocationId(mAreamSeleted);
                    mFilter.setLocation(areaNames);
                }

            } else if (resultCode == 2) {
                // A single area replaces any earlier multi-area choice.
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
     * The toolbar's home button leaves the screen the same way as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                value = true;
                break;
            default:
                value = super.onOptionsItemSelected(item);
        }
        return value;
    }













    /**
     * Writes the form into mFilter and returns it if the ranges are valid. The filter is changed
     * even when a range fails; only setResult and leaving are skipped, so the user stays on the
     * screen. After a clear, the writing is skipped and the cleared filter is returned through
     * onBackPressed.
     */
    private void saveFilter() {


        if (!clear) {
            clear = false;
            boolean validPriceArea = true;
            // A blank contact box removes the contact from the filter, even if one was picked
            // earlier.
            if (Utils.isEmpty(actv_contact.getText().toString())) {
                mFilter.setClientName(null);
                mFilter.setClientRowId(null);
            }


            // Utils.getQueryRange combines the typed amount with the unit position. The result is
            // stored both as the value and as the query value.
            if (Utils.isNotEmpty(mPriceMaxTextView.getText().toString())) {
                mFilter.setPriceMax(Utils.getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition));
                mFilter.setPriceMaxQuery(Utils.getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition));
            } else {
                mFilter.setPriceMax(null);
                mFilter.setPriceMaxQuery(null);
            }
            if (Utils.isNotEmpty(mPriceMinTextView.getText().toString())) {
                mFilter.setPriceMin(Utils.getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition));
                mFilter.setPriceMinQuery(Utils.getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition));
            } else {
                mFilter.setPriceMin(null);
                mFilter.setPriceMinQuery(null);
            }

            // Both prices must parse once commas are removed, and the minimum must be strictly
            // below the maximum. For example, 50 and 50 are rejected as equal.
            if (Utils.isNotEmpty(mPriceMinTextView.getText().toString()) &&
                    Utils.isNotEmpty(mPriceMaxTextView.getText().toString())) {
                if (Utils.isDouble(mPriceMinTextView.getText().toString().replace(",", "")) &&
                        Utils.isDouble(mPriceMaxTextView.getText().toString().replace(",", ""))) {
                    double min = Double.parseDouble(Utils.getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition));
                    double max = Double.parseDouble(Utils.getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition));
                    if (min > max || min == max) {
                        Toast.makeText(this, "Invalid Price Range", Toast.LENGTH_SHORT).show();
                        validPriceArea = false;
                    }
                } else {
                    Toast.makeText(this, "Please enter valid Max/Min Price", Toast.LENGTH_SHORT).show();
                    validPriceArea = false;
                }

            }


            if (Utils.isNotEmpty(mAreaMaxTextView.getText().toString())) {
                mFilter.setAreaMax(mAreaMaxTextView.getText().toString());
            } else {
                mFilter.setAreaMax(null);
            }
            if (Utils.isNotEmpty(mAreaMinTextView.getText().toString())) {
                mFilter.setAreaMin(mAreaMinTextView.getText().toString());
            } else {
                mFilter.setAreaMin(null);
            }

            if (Utils.isNotEmpty(mPlotAreaMaxTextView.getText().toString())) {
                mFilter.setPlotAreaMax(mPlotAreaMaxTextView.getText().toString());
            } else {
                mFilter.setPlotAreaMax(null);
            }
            if (Utils.isNotEmpty(mPlotAreaMinTextView.getText().toString())) {
                mFilter.setPlotAreaMin(mPlotAreaMinTextView.getText().toString());
            } else {
                mFilter.setPlotAreaMin(null);
            }
            // Area ranges follow the same strict rule, and the plot range below is checked the
            // same way.
            if (Utils.isNotEmpty(mAreaMaxTextView.getText().toString()) &&
                    Utils.isNotEmpty(mAreaMinTextView.getText().toString())) {
                double min = Double.parseDouble(mAreaMinTextView.getText().toString());
                double max = Double.parseDouble(mAreaMaxTextView.getText().toString());
                if (min > max || min == max) {
                    Toast.makeText(this, "Invalid Area Range", Toast.LENGTH_SHORT).show();
                    validPriceArea = false;
                }

            }
            if (Utils.isNotEmpty(mPlotAreaMaxTextView.getText().toString()) &&
                    Utils.isNotEmpty(mPlotAreaMinTextView.getText().toString())) {
                double min = Double.parseDouble(mPlotAreaMinTextView.getText().toString());
                double max = Double.parseDouble(mPlotAreaMaxTextView.getText().toString());
                if (min > max || min == max) {
                    Toast.makeText(this, "Invalid Area Range", Toast.LENGTH_SHORT).show();
                    validPriceArea = false;
                }

            }


            if (Utils.isNotEmpty(actv_building_name.getText().toString())) {
                mFilter.setBuildingName(actv_building_name.getText().toString());
            } else {
                mFilter.setBuildingName(null);
            }

            if (Utils.isNotEmpty(actv_wing_name.getText().toString())) {
                mFilter.setWing(actv_wing_name.getText().toString());
            } else {
                mFilter.setWing(null);
            }

            System.out.println("Area Max:" + AreaRangeSeekBar.maxText);
            System.out.println("Area Min:" + AreaRangeSeekBar.minText);

            mFilter.setPropertySubType(propertySubTypeList);
            mFilter.setPropertyStatusList(propertyStatuseList);

            // A unit is stored only when an area was entered. The maximum spinner is read because
            // the pair always holds one unit.
            if (Utils.isNotEmpty(mFilter.getAreaMin()) || Utils.isNotEmpty(mFilter.getAreaMax())) {
                mFilter.setAbrNta(mAreaMaxSpinner.getSelectedItem().toString());
            }
            if (Utils.isNotEmpty(mFilter.getPlotAreaMin()) || Utils.isNotEmpty(mFilter.getPlotAreaMax())) {
                mFilter.setPlotAreaAbrNta(mPlotAreaMaxSpinner.getSelectedItem().toString());
            }
            // Owners are stored as hash-wrapped keys joined by commas; for example, keys k1 and k2
            // give "#k1#,#k2#". loadDefaulf strips the hashes to read them back. A key that is no
            // longer among the assignees is skipped. With no selection, the value is an empty
            // string, not null.
            String auxValue = "";
            for (int i = 0; i < arr_AssignedTo_Selected.size(); i++) {

                if (arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i)) != -1) {
                    auxValue = auxValue + "#";
                    auxValue = auxValue + arr_AssignedToKey.get(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i))) + "#";

                    if (i != arr_AssignedTo_Selected.size() - 1)
                        auxValue = auxValue + ",";
                }

            }
            mFilter.setOwners(auxValue);

            // Teams use the same "#name#" format, for example "#North#,#South#".
            auxValue = "";
            for (int i = 0; i < arr_TeamsValue_Selected.size(); i++) {

                auxValue = auxValue + "#";
                auxValue = auxValue + arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)) + "#";
                if (i != arr_TeamsValue_Selected.size() - 1)
                    auxValue = auxValue + ",";
            }
            mFilter.setTeams(auxValue);


            if (isConfigCheckBox.isChecked()) {
                mFilter.setIsConfig("Yes");
            } else {
                mFilter.setIsConfig("No");
            }
            // Positions are turned back into names for bedrooms, sources and sub-sources, and into
            // group ids for groups.
            bedroomList.clear();
            for (int i = 0; i < arr_Bedroom_SelectedIndex.size(); i++) {
                bedroomList.add(bedroom_ArrayList.get(arr_Bedroom_SelectedIndex.get(i)));
            }

            mFilter.setBedrooms(bedroomList);

            sourceChannelList.clear();
            for (int i = 0; i < arr_Source_SelectedIndex.size(); i++) {
                sourceChannelList.add(mSourceChannelList.get(arr_Source_SelectedIndex.get(i)));
            }
            mFilter.setSourceChannel(sourceChannelList);

            if (!bAgentSearchFilter && !bRProjectFilter)
            {
                groupChannelList.clear();
                for (int i = 0; i < arr_Group_SelectedIndex.size(); i++) {
                    // arrGroupsVal shares its order with mGroupList, so the position picks the
                    // right group id.
                    groupChannelList.add(arrGroupsVal.get(arr_Group_SelectedIndex.get(i)).getGroupId());
                }
                mFilter.setGroupIds(groupChannelList);
            }
            subSourceList.clear();
            for (int i = 0; i < arr_SubSource_SelectedIndex.size(); i++) {
                subSourceList.add(mSubSource.get(arr_SubSource_SelectedIndex.get(i)));
            }
            mFilter.setSubSource(subSourceList);

            // setResult is followed by onBackPressed. clear is false at this point, so
            // onBackPressed only finishes and the result stays.
            if (validPriceArea) {
                final Intent data = new Intent();
                data.putExtra(PropertyFilterDataProvider.FILTER_KEY, mFilter);
                setResult(1, data);
                onBackPressed();
            }
        } else {
            onBackPressed();
        }

    }

    /**
     * Stores the filter in the provider's shared instance.
     */
    private void updateCurrentFilter() {
        PropertyFilterDataProvider.getInstance(this).setCurrentPropertyFilter(mFilter);
    }

    /**
     * Starts a new filter and resets every section. The old filter's group ids (for agent search)
     * or row ids (otherwise) are carried over, and everything else starts empty. The property type
     * is then chosen from the access flags: one type when only that type is allowed, otherwise
     * empty.
     */
    private void clearFilter() {
        clear = true;
        relativeLayout.setVisibility(View.GONE);

        List<String> arrGrpIds;
        if (bAgentSearchFilter) {
            arrGrpIds = mFilter.getGroupIds();
            mFilter = new PropertyFilterDataProvider.PropertyListCurrentFilter();
            mFilter.setGroupIds(arrGrpIds);
        } else {
            List<String> rowIds = mFilter.getRowIds();
            mFilter = new PropertyFilterDataProvider.PropertyListCurrentFilter();
            mFilter.setRowIds(rowIds);

        }
        // Called from onClick, which is already on the UI thread, so runOnUiThread runs the block
        // at once.
        runOnUiThread(new Runnable() {
            public void run() {
                mFilter.setPriceMin(null);
                mFilter.setPriceMax(null);
                mFilter.setBuildingName(null);

                actv_building_name.setText("");
                actv_wing_name.setText("");
                mFilter.setAreaMin(null);
                mFilter.setAreaMax(null);
                mFilter.setPlotAreaMin(null);
                mFilter.setPlotAreaMax(null);


                isConfigCheckBox.setChecked(false);

                // The seek bars keep their texts in static fields, which are reset here.
                PriceRangeSeekBar.maxPriceRangeText = "";
                PriceRangeSeekBar.minPriceRangeText = "";

                AreaRangeSeekBar.maxText = "";
                AreaRangeSeekBar.minText = "";

                mPriceMaxTextView.setText("");
                mPriceMinTextView.setText("");
                mAreaMaxTextView.setText("");
                mAreaMinTextView.setText("");
                mPlotAreaMaxTextView.setText("");
                mPlotAreaMinTextView.setText("");


                mPriceMaxSpinner.setSelection(0);
                mPriceMinSpinner.setSelection(0);
                mAreaMaxSpinner.setSelection(0);
                mAreaMinSpinner.setSelection(0);
                mPlotAreaMaxSpinner.setSelection(0);
                mPlotAreaMinSpinner.setSelection(0);


                PropertyFilterActivity.this.propertySubTypeList.clear();
                mFilter.setPropertySubType(null);
                PropertyFilterActivity.this.propertyStatuseList.clear();
                mFilter.setPropertyStatusList(null);

                PropertyFilterActivity.this.contactNames.clear();
                mFilter.setClientName(null);
                mFilter.setClientRowId(null);
                actv_contact.setText("");

                mFilter.setLocation(null);
                mFilter.setLocationId(null);

                if (Utils.isNotEmpty(PropertyFilterActivity.this.selectedListMainArea))
                    PropertyFilterActivity.this.selectedListMainArea.clear();

                mFilter.setOwners(null);
                PropertyFilterActivity.this.arr_AssignedTo_Selected.clear();
                addAssignedToInLayout(arr_AssignedTo_Selected);

                mBedRoomTitleLayout.setVisibility(View.GONE);
                bedroom_root.setVisibility(View.GONE);
                PropertyFilterActivity.this.arr_Bedroom_SelectedIndex.clear();
                addBedroomInLayout(arr_Bedroom_SelectedIndex);

                PropertyFilterActivity.this.arr_Source_SelectedIndex.clear();
                addSourceChannelInLayout(arr_Source_SelectedIndex);

                PropertyFilterActivity.this.arr_SubSource_SelectedIndex.clear();
                if (mSubSource != null) {
                    addSubSourceChannelInLayout(null);

                }
                if (!bAgentSearchFilter && !bRProjectFilter)
                {
                    PropertyFilterActivity.this.arr_Group_SelectedIndex.clear();
                    addGroupInLayout(arr_Group_SelectedIndex);
                    PropertyFilterActivity.this.arr_Group_SelectedIndex.clear();
                }
                actv_property_id.setText("");
                mFilter.setProperty_id(null);
                projectAutoCompleteTextView.setText("");
                mFilter.setProjectName(null);
                mFilter.setProjectRowID(null);
                arrProjectId_Sel.clear();
                addLayoutForProjectLookup(arrProjectId_Sel);

                arr_TeamsValue_Selected.clear();
                addTeamsToInLayout(arr_TeamsValue_Selected);
                if (PropertiesContainerFragment.isRetriveResidentialPro && PropertiesContainerFragment.isRetriveCommercialPro) {
                    mFilter.setPropertyType("");
                } else if (PropertiesContainerFragment.isRetriveResidentialPro && !PropertiesContainerFragment.isRetriveCommercialPro) {
                    mFilter.setPropertyType("" + getString(R.string.filter_chk_residenial));
                } else if (!PropertiesContainerFragment.isRetriveResidentialPro && PropertiesContainerFragment.isRetriveCommercialPro) {
                    mFilter.setPropertyType("" + getString(R.string.filter_chk_commercial));
                } else {
                    mFilter.setPropertyType("");
                }
                // Reloads the groups for the new type before loadDefaulf redraws the form from the
                // fresh filter.
                setGroupPredicativeFilter();
                loadDefaulf(mFilter);
                // The helpers above set clear to false while redrawing, so it is set back to true
                // last.
                clear = true;
            }
        });

    }

    /**
     * Looks up the areas for the filter's comma-joined location ids and marks each one as checked,
     * so the area search shows them ticked. Returns an empty list when no ids are stored.
     */
    public List<Area> makeAreaObjectForLocation() {
        List<Area> newCheckedArea = new ArrayList<Area>();
        Area modifiedAreaForChecked;
        if (Utils.isNotEmpty(mFilter.getLocationId())) {
            List<Area> temp = Utils.fetchAreaObjectForLocationId(mFilter.getLocationId(), this);
            for (int i = 0; i < temp.size(); i++) {
                modifiedAreaForChecked = temp.get(i);
                modifiedAreaForChecked.setChecked(true);
                newCheckedArea.add(modifiedAreaForChecked);
            }
        }
        return newCheckedArea;
    }


    /**
     * Looks up projects whose name or id contains the text and shows them in the project dropdown.
     * A progress dialog titled with the app label is shown, and dismissed whether the lookup
     * succeeds or fails.
     */
    public void getProjectLookUp(final Context mContext, String queryString) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);

        IDao<Project> actDao = new RemoteDao<Project>(Project.class, (RRCApplication) mContext.getApplicationContext());

        // quote characters are doubled so the search text stays inside the SQL literal
        String safeQuery = queryString == null ? null : queryString.replace("'", "''");

        String temp = "select p.projectID as projectID,p.rowID as rowID,p.projectName as projectName from VRRProject p where p.projectName like '%"
                + safeQuery + "%' OR p.projectID like '%" + safeQuery + "%' ";

        Parameters params = new Parameters("" + temp, "project", "", "0", "", "", "", "");

        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(final Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                // projectList is replaced by each result, and it is the list the item-click
                // handler reads.
                projectList = (List<Project>) response;
                runOnUiThread(new Runnable() {
                    public void run() {
                        projectAutoCompleteAdpterNew = new RRAutoCompleteAdpter<Project>(PropertyFilterActivity.this, android.R.layout.simple_dropdown_item_1line, (ArrayList<Project>) projectList);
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
     * Splits comma-joined row ids and names into Project objects that hold only those two fields.
     * For example, "r1,r2" and "A,B" give projects (r1, A) and (r2, B). Names are read at the same
     * positions as ids, so both strings need the same count. A single id is kept only when both
     * strings are non-empty.
     */
    private ArrayList<Project> getProjectByRowID(String rowIds, String projectNames) {
        ArrayList<Project> arrProjects = new ArrayList<Project>();
        if (rowIds.contains(",")) {
            String rowId[] = rowIds.split(",");
            String prjNames[] = projectNames.split(",");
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
     * Searches clients whose first name, last name, organization or mobile number starts with the
     * text, drops hidden ones through Utils.filterHiddenFromArrayList, and shows the matches in
     * the contact dropdown.
     */
    public void fetchContactNamesFromDb(String currText, final Context mContext) {
        ((RRCApplication)mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);
        IDao<Client> clientDao = new RemoteDao<Client>(Client.class, ((RRCApplication)mContext.getApplicationContext()));

        // single quotes are doubled so the search text stays inside the literal
        String safeText = currText == null ? null : currText.replace("'", "''");
        String sqlStrNew = "select c.rowID as rowID,c.organization as organization,c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat from VRRClient c where c.firstName like '" + safeText + "%' OR c.lastName like '" + safeText + "%' OR c.organization like '" + safeText + "%' OR c.mobileNo like '" + safeText + "%' OR c.mobileNoNonConcat like '" + safeText + "%'";

        Parameters parameters = new Parameters("" + sqlStrNew, "client", "", "0","","", "","");
        clientDao.select(parameters, new RemoteServiceCallback() {
            @Override
            public void callback(Object obj) {

                ((RRCApplication)mContext.getApplicationContext()).dismiss();

                contacts = (List<Client>) obj;
                contacts = Utils.filterHiddenFromArrayList(contacts);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        System.out.println("Inside fetch function :");
                        // Builds a label for each client that has a first name, such as "First
                        // Last, mobile, org", leaving out missing parts. Clients without a first
                        // name get neither a label nor a row id, so the two lists stay aligned.
                        if (Utils.isNotEmpty(contacts)) {
                            contactNames.clear();
                            contactRowId.clear();
                            for (int i = 0; i < contacts.size(); i++) {
                                if (contacts.get(i).getClientFirstName() != null) {

                                    String clientLastName = "";
                                    if (contacts.get(i).getClientLastName() != null) {
                                        clientLastName = "" + contacts.get(i).getClientLastName();
                                    }
                                    String clientFirstName = contacts.get(i).getClientFirstName();
                                    String contactOrg = "";
                                    if (contacts.get(i).getClientOrganization() != null) {
                                        contactOrg = "" + contacts.get(i).getClientOrganization();
                                    }
                                    String contactMobile = "";
                                    if (contacts.get(i).getMobileNo() != null && contacts.get(i).getMobileNo().length() > 0) {
                                        contactMobile = "" + contacts.get(i).getMobileNo();
                                    }

                                    if (Utils.isNotEmpty(contactOrg)) {
                                        if (Utils.isNotEmpty(contactMobile)) {
                                            contactNames.add(clientFirstName + " " + clientLastName + ", " + contactMobile + ", " + contactOrg);
                                        } else {
                                            contactNames.add(clientFirstName + " " + clientLastName + ", " + contactOrg);
                                        }
                                    } else if (Utils.isNotEmpty(contactMobile)) {
                                        contactNames.add(clientFirstName + " " + clientLastName + ", " + contactMobile);
                                    } else {
                                        contactNames.add(clientFirstName + " " + clientLastName);
                                    }

                                    if (Utils.isNotEmpty(contacts)) {
                                        contactRowId.add(contacts.get(i).getRowID());
                                    } else {
                                        contactRowId.add("");
                                    }
                                }
                            }
                            System.out.println("Inside fetch function :contactNames size:" + contactNames.size() + "CONTACTS: " + contacts.size());

                            for (int i = 0; i < contactNames.size(); i++) {
                                System.out.println("fetch For:i" + i + " name:" + contactNames.get(i));
                            }

                            // A new adapter is set over the rebuilt list so the dropdown shows
                            // these results.
                            adapterContactNumber = new AutoCompleteTvAdapter
                                    (PropertyFilterActivity.this, android.R.layout.simple_dropdown_item_1line,
                                            android.R.id.text1, contactNames, contactNames);
                            actv_contact.setAdapter(adapterContactNumber);
                            actv_contact.showDropDown();


                        }
                    }
                });
            }

            @Override
            public void error(Throwable th) {
                Log.i("ContactError", "" + th.toString());
                ((RRCApplication)mContext.getApplicationContext()).dismiss();
                Toast.makeText(mContext, "Error fetching Contact details", Toast.LENGTH_SHORT).show();
                ((RRCApplication)mContext.getApplicationContext()).dismiss();
            }
        });
    }

    /**
     * Searches for property ids containing the text, limited to types containing propertyType, and
     * shows the ids in the property id dropdown.
     */
    public void fetchPropertyByIDFromDb(String currText, final Context mContext, String propertyType) {
        ((RRCApplication)mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);
        IDao<Property> clientDao = new RemoteDao<Property>(Property.class, ((RRCApplication)mContext.getApplicationContext()));
        // single quotes are doubled so the search values stay inside the literals
        String safeText = currText == null ? null : currText.replace("'", "''");
        String safeType = propertyType == null ? null : propertyType.replace("'", "''");
        String sqlstr = "select p.rowID as rowID,p.propertyID as propertyID from VRRProperty p where  p.propertyID like '%" + safeText + "%' and p.propertyType like '%"+safeType+"%'";

        Parameters parameters = new Parameters("" + sqlstr, "property", "", "0","","", "","");
        clientDao.select(parameters, new RemoteServiceCallback() {
            @Override
            public void callback(Object obj) {
                ((RRCApplication)mContext.getApplicationContext()).dismiss();
                property = (List<Property>) obj;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Non-empty ids are collected. An empty result leaves the previous
                        // suggestions in place.
                        if (Utils.isNotEmpty(property)) {
                            propertyNames.clear();
                            for (int i = 0; i < property.size(); i++) {
                                if (property.get(i).getPropertyID() != null) {

                                    String propertyID = "";
                                    if (property.get(i).getPropertyID() != null) {
                                        propertyID = "" + property.get(i).getPropertyID();
                                    }
                                    if (Utils.isNotEmpty(propertyID)) {
                                        propertyNames.add(propertyID);
                                    }

                                }
                            }
                            adapterPropertyID = new AutoCompleteTvAdapter
                                    (PropertyFilterActivity.this, android.R.layout.simple_dropdown_item_1line,
                                            android.R.id.text1, propertyNames, propertyNames);
                            actv_property_id.setAdapter(adapterPropertyID);
                            adapterPropertyID.notifyDataSetChanged();
                            actv_property_id.showDropDown();


                        }
                    }
                });
            }

            @Override
            public void error(Throwable th) {
                Log.i("PreoprtyError", "" + th.toString());
                ((RRCApplication)mContext.getApplicationContext()).dismiss();
                Toast.makeText(mContext, "Error fetching Property details", Toast.LENGTH_SHORT).show();
                ((RRCApplication)mContext.getApplicationContext()).dismiss();
            }
        });
    }

    /**
     * Requests the groups for moduleName plus blank, missing and global modules, then restores the
     * filter's chosen groups from their stored ids. Unlike getListOfGroups, it does not attach a
     * dropdown adapter. Errors are ignored.
     */
    public void getGroupsList(Context mContext, String moduleName, boolean fromFilter) {

        IDao<Groups> groupDao = new RemoteDao<Groups>(Groups.class, ((RRCApplication) mContext.getApplicationContext()));

        // single quotes are doubled so the module name stays inside the literal
        String safeModule = moduleName == null ? null : moduleName.replace("'", "''");
        String sqlConStr = "select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd,g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName" +
                " from VRRGroup g where g.moduleName like '%" + safeModule + "'" +
                " OR g.moduleName = '' OR g.moduleName = null or g.moduleName='global'  ";

        Parameters parameters = new Parameters("" + sqlConStr, "group", "", "0","","", "","");
        groupDao.select(parameters, new RemoteServiceCallback() {
            @Override
            public void callback(Object obj) {

                arrGroupsVal = (List<Groups>) obj;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ArrayList<String> gropIDs = new ArrayList<String>();
                        List<String> listOfGRoupNAme = new ArrayList<String>();
                        for (int i = 0; i < arrGroupsVal.size(); i++) {
                            gropIDs.add(arrGroupsVal.get(i).getGroupId());
                            listOfGRoupNAme.add(arrGroupsVal.get(i).getGroupName());
                        }
                        mGroupList = listOfGRoupNAme;

                        // This replaces arrGroupsVal and mGroupList, so the selection is rebuilt
                        // from the filter's stored group ids instead of keeping earlier positions.
                        arr_Group_SelectedIndex = new ArrayList<>();
                        if(mFilter.getGroupIds() != null) {
                            for (int i = 0; i < mFilter.getGroupIds().size(); i++) {
                                int index = gropIDs.indexOf(mFilter.getGroupIds().get(i));
                                arr_Group_SelectedIndex.add(index);
                            }
                        }
                        if (arr_Group_SelectedIndex != null && arr_Group_SelectedIndex.size() > 0) {
                            addGroupInLayout(arr_Group_SelectedIndex);
                        }
                    }
                });
            }

            @Override
            public void error(Throwable th) {


            }
        });
    }
    /**
     * Rebuilds propertySubTypeList from the selected flags on mModelList each time a sub-type chip
     * is tapped. The bedroom section is shown when "Commercial Building" is chosen and hidden for
     * any other Commercial choice. Residential leaves it as it is.
     */
    @Override
    public void onItemClickEnquiry(View view, int position, ArrayList proptype) {
        propertySubTypenew = "";
        propertySubTypeList.clear();
        for (int i = 0; i < mModelList.size(); i++) {
            if (mModelList.get(i).isSelected()){
                propertySubTypenew =  mModelList.get(i).getText();
                propertySubTypeList.add(propertySubTypenew);
            }

        }
        if(propertySubTypeList.contains("Commercial Building")){
            bedroom_root.setVisibility(View.VISIBLE);
        } else {
            if(mCommercial) {
                bedroom_root.setVisibility(View.GONE);
            }
        }
    }


}
