/*
 * Shows a filter screen for the project list. It takes a ProjectListCurrentFilter from the intent
 * under ProjectFilterDataProvider.FILTER_KEY, copies its values into tiles, spinners and chip
 * rows, lets the user edit them, and returns the edited filter with result code 1. onCreate starts
 * a remote fetch of property sub-types, binds views in intiateView, then restores state in
 * loadDefaulf. Remote responses for sub-types, groups, projects and clients arrive later and
 * refill adapters and chip rows. Selections are held in parallel lists of display values, keys and
 * selected positions, and saveFilter turns them back into filter fields such as '#key#,#key#'
 * strings. clearFilter swaps in a fresh filter that keeps only the row ids, and onBackPressed
 * returns that fresh filter only while the clear flag is set.
 */
package com.rr.consultants.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.enquiry.EnquiryRecyclerViewAdapter;
import com.rr.consultants.enquiry.IsSelectionClass;
import com.rr.consultants.groups.GroupHandler;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.Assignee;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.model.Project;
import com.rr.consultants.postproperty.ClearableAutoCompleteTextView;
import com.rr.consultants.postproperty.PropertyPost_StepOne;
import com.rr.consultants.utils.AreaRangeSeekBar;
import com.rr.consultants.utils.AutoCompleteTvAdapter;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.PriceRangeSeekBar;
import com.rr.consultants.utils.RRAutoCompleteAdpter;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for every tile and button registered in intiateView. It is also the
 * item listener of the sub-type recycler, through onItemClickEnquiry, which is set as the
 * adapter's click listener in _populateInternal.
 */
public class ProjectFilterActivity extends BaseActivity implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {

    private static final String SCREEN_NAME = "Enquiry_List_Filter";
    /**
     * The filter being edited. It arrives through the intent, and most handlers change it in
     * place. clearFilter replaces it with a new instance, and saveFilter and onBackPressed put it
     * into the result intent.
     */
    private ProjectFilterDataProvider.ProjectListCurrentFilter mFilter;
    private TextView mPriceMaxTextView;
    private TextView mPriceMinTextView;
    private TextView mInActiveTextView;
    private TextView mSearchTextView;
    private TextView mNoSubTypeTextView;
    private TextView mBasicTextView;
    private LinearLayout mNoSubType;
    private Spinner mPriceMaxSpinner;
    /**
     * Positions last chosen in the minimum and maximum unit spinners. saveFilter passes them,
     * together with the typed numbers, to Utils.getQueryRange. Both fall back to 0 when the
     * spinner reports that nothing is selected.
     */
    private int mPriceMinPosition = 0;
    private int mPriceMaxPosition = 0;
    private Spinner mPriceMinSpinner;
    private LinearLayout Bedroom_root;
    private LinearLayout mResedintialLinearLayout;
    private LinearLayout mCommercialLinearLayout;
    private LinearLayout mSaleLinearLayout;
    private LinearLayout mLeaseLinearLayout;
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
    private LinearLayout mFurnishLinearLayout;
    private LinearLayout mUnFurnishLinearLayout;
    private LinearLayout mSemiFurnishLinearLayout;
    private LinearLayout mBedRoomTitleLayout;
    private LinearLayout mAvilableLayoutLinearLayout;
    private LinearLayout mSoldLinearLayout;
    private LinearLayout mInActiveLinearLayout;
    private LinearLayout mRentLinearLayout;
    private LinearLayout mNotSpecifiedLinearLayout;
    private LinearLayout mSearchLinearLayout;
    private AutoCompleteTextView autoCompleteTxtvwLocality;
    private Button mSaveButton;
    private Button mClear;
    private AutoCompleteTextView projectAutoCompleteTextView;
    private RecyclerView recyclerView;
    /**
     * Adapter of the horizontal sub-type recycler. _populateInternal builds a new one on every
     * sub-type response, so it always reflects the last response handled.
     */
    private  EnquiryRecyclerViewAdapter adapterproptype;
    /**
     * Tiles shown in the sub-type recycler, rebuilt by getListData. onItemClickEnquiry reads their
     * selected flags to work out the chosen sub-types.
     */
    private List<IsSelectionClass> mModelList;
    /**
     * Locality that saveFilter writes into the filter. It holds either the typed text or, after a
     * suggestion is picked, the part before the first comma. The clear icon and clearFilter set it
     * to null.
     */
    private String mAreaName;
    private ClearableAutoCompleteTextView actv_contact;
    private ImageView search_contact;
    private MultiAutoCompleteTextView autoCompleteTxtTeams;
    private PredicateLayout predicate_layoutTeams;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_PrjAssignedTo;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_Bedroom;
    private MultiAutoCompleteTextView multiAutoCompleteTxtGroup;
    private PredicateLayout mPredicateLayout_Group;
    private TextView mTxtvwAssignedToLabel_Group;
    /**
     * Keys, not display names, of the chosen assignees, in the order they were picked. saveFilter
     * and addAssignedToInLayout resolve them through arr_AssignedToKey.
     */
    private ArrayList<String> arr_AssignedTo_Selected;
    /**
     * Positions in arr_TeamsValue of the chosen teams. Each pick deduplicates the list and keeps
     * the order of first pick.
     */
    private ArrayList<Integer> arr_TeamsValue_Selected;
    /**
     * Positions in mGroupList of the chosen groups. Because arrGroupsVal holds the groups at the
     * same positions, saveFilter can turn each position into a group id.
     */
    private ArrayList<Integer> arr_Group_SelectedIndex;
    private TextView mTxtvwAssignedToLabel;
    private TextView mTxtvwAssignedToLabel_Bedroom;
    private HorizontalScrollView mHorizontalScroolview;
    /**
     * Positions in bedroom_ArrayList of the chosen bedroom counts. saveFilter maps them back to
     * the values.
     */
    private ArrayList<Integer> arr_Bedroom_SelectedIndex;
    private PredicateLayout mPredicateLayout;
    private PredicateLayout mPredicateLayout_Bedroom;
    /**
     * Display names of the assignees, kept in step with arr_AssignedToKey. The same index in both
     * lists describes one assignee, which is how a picked name becomes a key.
     */
    private ArrayList<String> arr_AssignedToValue;
    /**
     * Team names from Utils.fetchTeams. Selections store positions in this list, and saved filters
     * store the names themselves.
     */
    private ArrayList<String> arr_TeamsValue;
    private ArrayList<String> arr_AssignedToKey;
    private TextView txtvwTeamsLabel;
    private ArrayList<String> lst_AreaName;
    private ArrayList<String> bedroom_ArrayList;
    /**
     * Dropdown labels for the client search. fetchDevloperNamesFromDb fills this list in the same
     * loop as contactRowId, so position i of one matches position i of the other.
     */
    private ArrayList<String> contactNames;
    private ArrayList<String> contactRowId;
    private RelativeLayout relativeLayout;

    private List<Area> listMainArea;
    /**
     * Rows returned by the last project lookup. The item click handler reads the picked project
     * from this list by its dropdown position.
     */
    private List<Project> projectList=null;
    private List<Client> contacts;
    /**
     * Locality suggestion adapter. getAreas creates a new one on every query and attaches it to
     * the locality box.
     */
    private ArrayAdapter adapterLocality;
    private ArrayAdapter adapterAssignedTo;
    private ArrayAdapter adapterTeams;
    private ArrayAdapter adapter_Bedroom;
    private ArrayAdapter<CharSequence> adapterPrice;
    private AutoCompleteTvAdapter adapterContactNumber;
    /**
     * Project dropdown adapter. getProjectLookUp replaces it with each response.
     */
    private RRAutoCompleteAdpter projectAutoCompleteAdpterNew;

    private TextView mClearLocatyionTextView;
    private TextView mPriceRangeMinString;
    private TextView mPriceRangeMaxString;
    private TextView mAreaRangeMinString;
    private TextView mAreaRangeMaxString;
    private TextView xtxtvwarea_text;
    private TextView xtxtvwprice_text;
    private TextView xtxtvwTitle_propert_type;
    private TextView xtxtvwLbl_furniture;
    private TextView xtxtvwll_resedintial;
    private TextView xtxtvwll_commercial;
    private TextView xtxtvwll_sale;
    private TextView xtxtvwll_lease;
    private TextView xtxtvwll_furnish;
    private TextView xtxtvwll_unfurnish;
    private TextView xtxtvwll_semifurnish;
    private TextView xtxtvwll_bedroom_title;
    /**
     * Kept in a field so loadDefaulf can detach it while writing a saved location. Without that,
     * the restored text would start a locality lookup and open the suggestion list.
     */
    private TextWatcher mWatcher;
    private TextView mAvilableTextView;
    private TextView mSoldTextView;
    private TextView mRentedTextView;
    private TextView mNotSpecifiedTextView;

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

    /**
     * Checked state of the twenty-six sub-type tiles, one flag per position from 0 to 25. onClick
     * passes each flag to selectorCheckUnchek and stores the toggled value it returns.
     */
    private boolean mChk_pl_one    = false;
    private boolean mChk_pl_two    = false;
    private boolean mChk_pl_three  = false;
    private boolean mChk_pl_four   = false;
    private boolean mChk_pl_five   = false;
    private boolean mChk_pl_six    = false;
    private boolean mChk_pl_seven  = false;
    private boolean mChk_pl_eight  = false;
    private boolean mChk_pl_nine   = false;
    private boolean mChk_pl_ten    = false;
    private boolean mChk_pl_elaven = false;
    private boolean mChk_pl_twelve = false;
    private boolean mChk_pl_thirteen   = false;
    private boolean mChk_pl_fourteen   = false;
    private boolean mChk_pl_fifteen    = false;
    private boolean mChk_pl_sixteen    = false;
    private boolean mChk_pl_seventeen  = false;
    private boolean mChk_pl_eightteen  = false;
    private boolean mChk_pl_nineteen   = false;
    private boolean mChk_pl_twenty     = false;
    private boolean mChk_pl_twenty_one = false;
    private boolean mChk_pl_twenty_two = false;
    private boolean mChk_pl_twenty_three = false;
    private boolean mChk_pl_twenty_four  = false;
    private boolean mChk_pl_twenty_five  = false;
    private boolean mChk_pl_twenty_six   = false;

    private TextWatcher textWatcher;
    private String Client_Row_ID_sel = null;
    /**
     * Group ids that saveFilter collects from the selected positions and hands to the filter as
     * its group list.
     */
    private List<String> groupChannelList = new ArrayList<String>();
    private Map<String,String> assignedToObj  = null;
    /**
     * Groups from the last group response. mGroupList holds their names at the same positions, so
     * one selected index addresses both lists.
     */
    private List<Groups> arrGroupsVal;
    private List<String> mGroupList;
    /**
     * Comma-separated names of the selected teams without '#' markers, for example 'A,B'.
     * addTeamsToInLayout sets it, and loadAssigneeTeamWise sends it to
     * Utils.fetchAssigneeTeamWise.
     */
    private String teamsInString;
    private ArrayAdapter adapterGroup;
    /**
     * Decides whether selectorCheckUnchek and selectorCheckUnchekDefault read residential_type or
     * commercial_type. setResidentialPropertyType and setCommercialPropertyType each set one of
     * the two flags true and the other false.
     */
    private boolean mResidential = true;
    /**
     * Display values from the last sub-type response, each followed by a comma, for example
     * 'A,B,'. It is static, so all instances of this activity share it. getListData splits it back
     * into tiles.
     */
    private static StringBuilder sb1;
    private boolean mCommercial = false;
    private TextWatcher projectLookUpTextWatcher;
    private Project project;
    /**
     * Chosen sub-type names. setPropertyTypeResidential and setPropertyTypeCommercial can point
     * this field at the filter's own list object; after that, editing one edits the other.
     * saveFilter hands this list to the filter.
     */
    private List<String> propertySubTypeList = new ArrayList<String>();
    private String propertySubTypenew;
    /**
     * Bedroom values collected by saveFilter from the chip selection, or toggled by position in
     * bedroom_type through bedRoomList.
     */
    private List<String> bedroomList         = new ArrayList<>();
    /**
     * Status names toggled by position in status_array through statusListAddremove. clearFilter
     * empties it.
     */
    private List<String> statusList         = new ArrayList<>();

    /**
     * The last locality SQL built by getAreas. fetchMainArea runs it.
     */
    private String LOAD_AREA_BY_QUERY ;

    /**
     * Values read by position in bedRoomList and searched by getPositionBed. There are fourteen
     * entries, at positions 0 to 13.
     */
    private String [] bedroom_type = {"1","1.5","2","2.5","3","3.5",
                                      "4","4.5","5","5.5","6","6.5","7","0"};

    /**
     * Sub-type names by tile position in residential mode. There are eighteen entries, at
     * positions 0 to 17, so a residential tile position above 17 has no name here.
     */
    private static final String [] residential_type = {"Flat / Apartment", "Twin Flat / Apartment", "Independent / Builder Floor",
            "Independent Bunglow / Villa", "Penthouse", "Duplex", "Triplex", "House",
            "Studio Apartment", "Service Apartment", "Land / Plot", "Residential Building",
            "Farm House", "Row House", "NA Land / Plot", "Guest House", "PG", "Terrace Flat"};

    /**
     * Sub-type names by tile position in commercial mode, twenty-six entries at positions 0 to 25.
     * Position 11 is 'Commercial Building', the sub-type that keeps the bedroom section visible in
     * commercial mode.
     */
    private static final String [] commercial_type = { "Office", "Shop", "Showroom", "Office in IT Park / SEZ",
            "Office in Retail Mall", "Warehouse / Godown", "Hotel / Resort", "Industrial Building",
            "Industrial Shed", "Commercial Land", "Industrial Land", "Commercial Building", "Factory",
            "Kiosk", "Corporate House", "Banquet", "Farm House", "School",
            "Hospital", "Restaurant", "Shop in Retail Mall", "Agricultural Land / Plot",
            "Industrial Gala", "Commercial Flat", "Basement", "Cinema" };

    /**
     * Status names read by position in statusListAddremove and getPositionStatus. For example,
     * position 2 is 'Won'.
     */
    private String [] status_array = {
            "Active","InActive","Won","Dead","Not Specified"};

    /**
     * True right after clearFilter runs. Every click through onClick, and the group and bedroom
     * label clicks, set it back to false. onBackPressed returns mFilter as a result only while it
     * is true.
     */
    private boolean clear = false;

    /**
     * Status names by tile position: 0 Available, 1 InActive, 2 Rented, 3 Sold, 4 Not Specified.
     * onClick, changeTextColorStatus and loadPropertyStatus use the same positions.
     */
    private static final String[] propertyStatus = {"Available","InActive","Rented","Sold","Not Specified"};

    private TextView mStatusTitleTextView;
    /**
     * Checked state of the five status tiles. onClick and loadPropertyStatus store the value
     * returned by the toggle helpers.
     */
    private boolean chk_avilable       = false;
    private boolean chk_inactive       = false;
    private boolean chk_sold           = false;
    private boolean chk_rent           = false;
    private boolean chk_notSpecified   = false;
    /**
     * Chosen status names. setPropertyStatus can point this field at the filter's own list.
     * saveFilter writes it into the filter.
     */
    private List<String> propertyStatuseList = new ArrayList<String>();

    public String getTeamsInString() {
        return teamsInString;
    }

    public void setTeamsInString(String teamsInString) {
        this.teamsInString = teamsInString;
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Order matters here. Bedroom_root and the range text views are found before intiateView,
     * which sets Bedroom_root's visibility. intiateView must also finish before loadDefaulf, which
     * writes into the views, lists and adapters that intiateView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_filter);
        getSupportActionBar().setTitle(getResources().getString(R.string.filter_title));
        mResidential = true;
        // Starts the residential sub-type fetch before mFilter is read from the intent. When the
        // response is handled, getListData reads mFilter to pre-select tiles.
        this.fetchPropertiesFromRemote();
        Intent in = getIntent();
        // loadDefaulf and most handlers dereference this value without a null check, so the caller
        // has to put the filter extra into the intent.
        mFilter   = (ProjectFilterDataProvider.ProjectListCurrentFilter) in.getParcelableExtra(ProjectFilterDataProvider.FILTER_KEY);
        mNoSubType =(LinearLayout)findViewById(R.id.ll_no_subtype);
        Bedroom_root = (LinearLayout)findViewById(R.id.horiscrolvw_bedroom_root);
        relativeLayout = (RelativeLayout)findViewById(R.id.recycle);
        mPriceRangeMinString = (TextView)findViewById(R.id.tv_price_min);
        mPriceRangeMaxString = (TextView)findViewById(R.id.tv_price_max);
        mClearLocatyionTextView = (TextView) findViewById(R.id.tv_clear);
        // Stays hidden until a locality is set. loadDefaulf and the suggestion click show it.
        mClearLocatyionTextView.setVisibility(View.INVISIBLE);

        mClearLocatyionTextView.setTypeface(mFontIconFontAwsome);
        mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the locality: the filter field, mAreaName and the text box. It then
                // restores the hint and hides this icon again.
                if(mFilter!=null)
                {
                    mFilter.setLocation(null);
                    mAreaName = null;
                    autoCompleteTxtvwLocality.setText("");
                    autoCompleteTxtvwLocality.setHint(getResources().getString(R.string.pp_label_Area));
                    mClearLocatyionTextView.setVisibility(View.INVISIBLE);
                }
            }
        });

        mAreaRangeMinString  = (TextView)findViewById(R.id.tv_area_min);
        mAreaRangeMaxString  = (TextView)findViewById(R.id.tv_area_max);

        intiateView();
        loadDefaulf(mFilter);
        // Passes SCREEN_NAME and this activity to Utils.FirebaseAnalytics.
        Utils.FirebaseAnalytics(SCREEN_NAME, this);
    }
    /**
     * Wires the team picker. Tapping the label or the chip row opens the dropdown. Picking an
     * entry adds the entry's position in arr_TeamsValue to the selection and redraws the chips.
     */
    private void setTeams(){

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

                int iSize = arr_TeamsValue_Selected.size();

                // Appends the position, then rebuilds the list through a LinkedHashSet, which
                // drops a repeat but keeps pick order. For example, [2, 5] plus 5 gives [2, 5, 5]
                // and then [2, 5]. The size 2 is below 2 + 1, so the toast fires.
                arr_TeamsValue_Selected.add(arr_TeamsValue.indexOf(adapterTeams.getItem(position)));
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_TeamsValue_Selected);
                arr_TeamsValue_Selected.clear();
                arr_TeamsValue_Selected.addAll(hashSet);

                int iAfterSize =arr_TeamsValue_Selected.size();

                if(iAfterSize < iSize+1){
                    Toast.makeText(ProjectFilterActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
                }

                addTeamsToInLayout(arr_TeamsValue_Selected);
            }
        });
    }

    /**
     * Redraws the team chips from scratch for the given positions and shows the placeholder label
     * only when there are none. When any team is selected, it rebuilds teamsInString and reloads
     * the assignee list for those teams.
     */
    private void addTeamsToInLayout(ArrayList<Integer> arrElements) {
        txtvwTeamsLabel.setVisibility(View.GONE);
        predicate_layoutTeams.removeAllViews();
        if (arrElements.size() == 0) {
            txtvwTeamsLabel.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < arrElements.size(); i++) {
            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = vi.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);

            txtview.setText("" + arr_TeamsValue.get(arrElements.get(i)));

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // Each chip stores its own position as its content description. All chips are redrawn
            // after every change, so the stored positions match the current list.
            mClearLocatyionTextView.setContentDescription("" + i);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // index is a primitive int, so ArrayList.remove(int) removes by position
                    // rather than by Integer value. For example, with selection [4, 9], tapping
                    // the second chip removes position 1 and leaves [4].
                    arr_TeamsValue_Selected.remove(index);
                    addTeamsToInLayout(arr_TeamsValue_Selected);
                    loadAssigneeTeamWise();
                }
            });
            predicate_layoutTeams.addView(vw);
        }

        // Joins the selected team names with commas and no '#' markers. For example,
        // arr_TeamsValue ['A','B','C'] with selection [2, 0] gives 'C,A'.
        if(Utils.isNotEmpty(arr_TeamsValue_Selected)){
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
     * Builds the query for residential sub-types: list-of-value rows of type PROP_SUB_TYPE whose
     * parent is the PROP_TYPE row 'Residential'. Empty or null display values are skipped, and
     * rows are ordered by sequenceNumber.
     */
    private String formQuery() {
        StringBuilder query = new StringBuilder();
        query.append("select e.dispVal as dispVal, e.val as val from VLstOfVal as e " +
                "where e.type='PROP_SUB_TYPE' and e.parent.type='PROP_TYPE' and e.parent.val='Residential' and e.dispVal != '' and e.dispVal is not null order by e.sequenceNumber asc");
        return query.toString();
    }

    /**
     * Same query as formQuery, except the parent value is 'Commercial'.
     */
    private String formQuerycomm() {
        StringBuilder query = new StringBuilder();
        query.append("select e.dispVal as dispVal, e.val as val from VLstOfVal as e " +
                "where e.type='PROP_SUB_TYPE' and e.parent.type='PROP_TYPE' and e.parent.val='Commercial' and e.dispVal != '' and e.dispVal is not null order by e.sequenceNumber asc");
        return query.toString();
    }

    /**
     * Same flow as fetchPropertiesFromRemote, but runs formQuerycomm. setCommercialPropertyType
     * calls it.
     */
    private void fetchPropertiesFromRemoteCommer() {
        if (NetworkStatus.getInstance(getApplicationContext()).isOnline()) {

            IDao<ListOfValue> areaDao = new RemoteDao<ListOfValue>(ListOfValue.class, (RRCApplication) getApplicationContext().getApplicationContext());
            String query = formQuerycomm();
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
                    Toast.makeText(getApplicationContext(),"Server Error",Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Please check the network", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * When the device is online, runs formQuery through RemoteDao and hands the list to
     * _populateInternal. Offline, it only shows a toast and leaves the recycler unchanged. Each
     * response replaces the recycler's adapter, so when both fetches are in flight, the one that
     * answers last decides which sub-types are shown.
     */
    private void fetchPropertiesFromRemote() {
        if (NetworkStatus.getInstance(getApplicationContext()).isOnline()) {

            IDao<ListOfValue> areaDao = new RemoteDao<ListOfValue>(ListOfValue.class, (RRCApplication) getApplicationContext().getApplicationContext());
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
                    // A failed request only shows a toast. The recycler keeps whatever an earlier
                    // response put there.
                    Toast.makeText(getApplicationContext(),"Server Error",Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Please check the network", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds sb1 from the response, then gives the recycler a new horizontal adapter built by
     * getListData, with this activity as its click listener.
     */
    private void _populateInternal(List<ListOfValue> properties) {
        // Holds the monitor of PropertyPost_StepOne.class, so this rebuild cannot overlap other
        // code that synchronizes on that class. This matters because sb1 is static and shared.
        synchronized (PropertyPost_StepOne.class) {
            if (properties != null) {
                // When properties is null, this block is skipped and sb1 keeps the text from an
                // earlier response. getListData then rebuilds the tiles from that older text.
                sb1 = new StringBuilder();
                for (ListOfValue property : properties) {
                    String disp = property.getDisplayValue();
                    sb1.append(disp.toString());
                    // Each value is followed by a comma, so 'A' and 'B' give 'A,B,'. Java's
                    // split(',') later drops the trailing empty part and yields ['A','B']. A
                    // display value that itself contains a comma would be split into two tiles.
                    sb1.append(",");
                }
            }
            recyclerView = (RecyclerView) findViewById(R.id.proplist);
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManager);
            adapterproptype = new EnquiryRecyclerViewAdapter(getListData());
            adapterproptype.setClickListener(this);
            recyclerView.setAdapter(adapterproptype);
        }
    }

    /**
     * Splits sb1 into one tile per sub-type. When the filter already names sub-types, matching
     * tiles start selected and their names are appended to propertySubTypeList; otherwise every
     * tile starts unselected. For example, sb1 'A,B,C,' with saved ['B'] gives A off, B on, C off.
     */
    private List<IsSelectionClass>  getListData() {

        mModelList = new ArrayList<IsSelectionClass>();
        String[] lines ;
        int i =0;
        if(mFilter!=null && mFilter.getPropertySubType()!=null) {
            lines =sb1.toString().split(",");
            for (String line : lines) {
                if (mFilter.getPropertySubType().contains(line)) {
                    mModelList.add(new IsSelectionClass(line, true));
                    propertySubTypeList.add(line);
                } else {
                    mModelList.add(new IsSelectionClass(line, false));
                }
                i++;
            }
        } else {
            lines =sb1.toString().split(",");
            for (String line : lines) {
                mModelList.add(new IsSelectionClass(line, false));
                i++;
            }
        }

        return mModelList;
    }

    /**
     * Reloads the assignees for the teams in teamsInString, passing 'possibleTeamAssignees' to
     * Utils.fetchAssigneeTeamWise. Keys and display names are appended as pairs, and only when
     * both are non-empty, which keeps the two lists aligned by index.
     */
    private void loadAssigneeTeamWise() {

        List<Assignee> lstFieldObject = Utils.fetchAssigneeTeamWise(this,"possibleTeamAssignees",getTeamsInString());
        if(Utils.isNotEmpty(adapterAssignedTo)) {
            adapterAssignedTo.clear();
            arr_AssignedToKey.clear();
        }
        for(int i=0;i<lstFieldObject.size();i++){
            if(Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeKeys()) && Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeValues())) {
                arr_AssignedToKey.add(lstFieldObject.get(i).getAssigneeKeys());
                arr_AssignedToValue.add(lstFieldObject.get(i).getAssigneeValues());
            }
        }
        if(Utils.isNotEmpty(adapterAssignedTo)) {
            // Refreshes the assignee dropdown so it shows the reloaded names.
            adapterAssignedTo.notifyDataSetChanged();
        }
    }

    /**
     * Wires the assignee picker in the same way as setTeams, but stores keys. The picked display
     * name is looked up in arr_AssignedToValue, and the key at that index is added. For example,
     * with values ['North Desk','South Desk'] and keys ['k1','k2'], picking 'South Desk' adds
     * 'k2'.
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
                arr_AssignedTo_Selected.add(arr_AssignedToKey.get(arr_AssignedToValue.indexOf(adapterAssignedTo.getItem(position))));
                // Unlike the team, bedroom and group pickers, this size is taken after the add. A
                // repeat therefore shows up as the deduplicated size falling below it: [k1] plus
                // k1 gives iSize 2 and an after-size of 1.
                int iSize = arr_AssignedTo_Selected.size();

                LinkedHashSet<String> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_AssignedTo_Selected);
                arr_AssignedTo_Selected.clear();
                arr_AssignedTo_Selected.addAll(hashSet);

                int iAfterSize =arr_AssignedTo_Selected.size();
                if(iAfterSize < iSize){
                    Toast.makeText(ProjectFilterActivity.this, "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addAssignedToInLayout(arr_AssignedTo_Selected);
            }
        });
    }

    /**
     * Redraws the assignee chips from keys. Each chip shows the display name at the key's index in
     * arr_AssignedToKey. A key not found there still gets a chip, but its text is left unset.
     */
    private void addAssignedToInLayout(ArrayList<String> arrElements) {
        mTxtvwAssignedToLabel.setVisibility(View.GONE);
        mPredicateLayout.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < arrElements.size(); i++) {
            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = vi.inflate(R.layout.autocomplete_textview, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            int index = arr_AssignedToKey.indexOf(arrElements.get(i));
            if (index != -1)
                txtview.setText("" + arr_AssignedToValue.get(index));

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + i);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index  = Integer.parseInt(v.getContentDescription().toString());
                    // Removes by position, because index is an int. The chips are then redrawn so
                    // their stored positions match the shorter list.
                    arr_AssignedTo_Selected.remove(index);
                    addAssignedToInLayout(arr_AssignedTo_Selected);
                }
            });
            mPredicateLayout.addView(vw);
        }
    }

    /**
     * Copies the filter into the screen one field at a time: property type and sub-types, sale or
     * lease, furnishing, locality, price, section visibility, teams, assignees, bedrooms, client,
     * project, groups and status. It runs after intiateView at start-up, and again from
     * clearFilter with a fresh filter, where the empty branches set the tiles back to unchecked.
     */
    private void loadDefaulf(ProjectFilterDataProvider.ProjectListCurrentFilter mFilter) {

        System.out.println("PROPERTY_TYPE:"+mFilter.getPropertyType());

        if(Utils.isNotEmpty(mFilter.getPropertyType())){
            // Only the exact strings 'Residential' and 'Commercial' show the sub-type recycler.
            // Any other non-empty type hides it and shows the no-sub-type panel, without marking
            // either type tile.
            if(mFilter.getPropertyType().equals("Residential")){
                relativeLayout.setVisibility(View.VISIBLE);
                mNoSubType.setVisibility(View.GONE);
                setResidentialPropertyType();
            }else if(mFilter.getPropertyType().equals("Commercial")){
                relativeLayout.setVisibility(View.VISIBLE);
                mNoSubType.setVisibility(View.GONE);
                setCommercialPropertyType();
            }else {
                relativeLayout.setVisibility(View.GONE);
                mNoSubType.setVisibility(View.VISIBLE);

            }
        }else {
            // With no property type, the recycler is hidden and both type tiles are drawn
            // unchecked with black text.
            relativeLayout.setVisibility(View.GONE);
            mNoSubType.setVisibility(View.VISIBLE);
            mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.black));
        }

        // A transaction type other than 'Sale' or 'Lease' leaves both tiles as they are.
        if(Utils.isNotEmpty(mFilter.getPropertyTransType())){
            if(mFilter.getPropertyTransType().equals("Sale"))
            {
                setSaleTransactionType();
            } else if(mFilter.getPropertyTransType().equals("Lease")){
                setLeaseTransactionType();
            }
        }else{
            mLeaseLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSaleLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.black));
        }

        // A saved furnishing value is restored through setCheckUncheckFurnish. With none, all
        // three furnishing tiles are drawn unchecked.
        if(mFilter.getFurnished() != null){
            setCheckUncheckFurnish();
        }else{
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        }

        // The watcher is detached around setText because setText fires onTextChanged. Text longer
        // than two characters would otherwise run getAreas and open the suggestion list during
        // restore.
        if(mFilter.getLocation() != null && mFilter.getLocation().length() > 0){
            autoCompleteTxtvwLocality.removeTextChangedListener(mWatcher);
            autoCompleteTxtvwLocality.setText(mFilter.getLocation());
            autoCompleteTxtvwLocality.addTextChangedListener(mWatcher);
            mClearLocatyionTextView.setVisibility(View.VISIBLE);
            mAreaName = mFilter.getLocation() ;
        }else{
            mClearLocatyionTextView.setVisibility(View.INVISIBLE);
        }

        // Price is restored only when both bounds are present and the minimum is non-empty. Both
        // are parsed with Double.parseDouble, so they must hold plain numbers.
        if((mFilter.getPriceMin() != null ) & (mFilter.getPriceMax() != null) ){
            if(mFilter.getPriceMin().length() != 0)
            {
                // The output of Utils.getShortMoneyFormat is split on spaces. The first part goes
                // into the text box, and a second part, if there is one, selects the first
                // Price_array entry that starts with it. Output with no space selects entry 0.
                String strCost = Utils.getShortMoneyFormat(Double.parseDouble(mFilter.getPriceMax()));
                String [] strPrice = strCost.split(" ");
                int position = 0;
                if(strPrice.length>0){
                    mPriceMaxTextView.setText("" + strPrice[0]);
                    if(strPrice.length != 1){
                        String strUnit = strPrice[1];

                        for(int i=0; i < adapterPrice.getCount(); i++){
                            String unit = adapterPrice.getItem(i).toString();
                            if (unit.startsWith(strUnit)) {
                                position = i;
                                break;
                            }
                        }
                    }else{
                        position = 0;
                    }
                    mPriceMaxSpinner.setSelection(position);
                }

                // The minimum goes through the same steps as the maximum above, and the unit it
                // finds is set on the minimum spinner.
                strCost = Utils.getShortMoneyFormat(Double.parseDouble(mFilter.getPriceMin()));
                String [] strPriceMin = strCost.split(" ");
                if(strPrice.length>0){
                    position = 0;
                    mPriceMinTextView.setText("" + strPriceMin[0]);

                    if(strPriceMin.length != 1){
                        String strUnit = strPriceMin[1];

                        for(int i=0; i < adapterPrice.getCount(); i++){
                            String unit = adapterPrice.getItem(i).toString();
                            if (unit.startsWith(strUnit)) {
                                position = i;
                                break;
                            }
                        }
                    }else{
                        position = 0;
                    }
                    mPriceMinSpinner.setSelection(position);
                }
            }
        }

        // Decides which sections show. A lone 'Land / Plot' hides both the bedroom and furnishing
        // sections, and no sub-types shows both. Otherwise furnishing shows, and bedrooms show in
        // residential mode or when 'Commercial Building' is among the saved sub-types.
        if(propertySubTypeList !=null){
            if(propertySubTypeList.size()==1 && propertySubTypeList.contains("Land / Plot")) {
                mBedRoomTitleLayout.setVisibility(View.GONE);
                Bedroom_root.setVisibility(View.GONE);
                mFurnishLinearLayout.setVisibility(View.GONE);
                mSemiFurnishLinearLayout.setVisibility(View.GONE);
                mUnFurnishLinearLayout.setVisibility(View.GONE);
            }else if(propertySubTypeList.size()==0){
                mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                Bedroom_root.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            }else {
                if(!mCommercial || mFilter.getPropertySubType().contains("Commercial Building")) {
                    mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                    Bedroom_root.setVisibility(View.VISIBLE);
                }
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            }

        }else{
            mBedRoomTitleLayout.setVisibility(View.VISIBLE);
            Bedroom_root.setVisibility(View.VISIBLE);
        }

        // Teams are stored as '#A#,#B#'. Stripping '#' and splitting on ',' gives ['A','B'], and
        // each name is mapped to its position in arr_TeamsValue. Names no longer in that list are
        // dropped, and the round trip assumes team names contain neither '#' nor ','.
        if(Utils.isNotEmpty(mFilter.getTeams())){
            String teams = mFilter.getTeams().replace("#","");
            String [] strAssignedTo = teams.split(",");
            arr_TeamsValue_Selected = new ArrayList<>();
            for(int i=0;i<strAssignedTo.length;i++) {
                int index = arr_TeamsValue.indexOf(strAssignedTo[i]);
                if(index != -1)
                    arr_TeamsValue_Selected.add(index);
            }
            if(Utils.isNotEmpty(arr_TeamsValue_Selected))
                addTeamsToInLayout(arr_TeamsValue_Selected);

        }

        // Runs before the owners are restored so that arr_AssignedToKey holds the keys for the
        // selected teams. The owner loop below keeps only keys found there.
        loadAssigneeTeamWise();

        // Owners use the same '#key#,#key#' form as teams. For example, '#k1#,#k9#' with k9
        // unknown keeps only ['k1'].
        if(Utils.isNotEmpty(mFilter.getOwners())){
            String assignedTo = mFilter.getOwners().replace("#","");
            String [] strAssignedTo = assignedTo.split(",");
            arr_AssignedTo_Selected = new ArrayList<>();
            for(int i=0;i<strAssignedTo.length;i++) {
                int index = arr_AssignedToKey.indexOf(strAssignedTo[i]);
                if(index != -1)
                    arr_AssignedTo_Selected.add(strAssignedTo[i]);
            }
            if(arr_AssignedTo_Selected !=null && arr_AssignedTo_Selected.size()>0) {
                addAssignedToInLayout(arr_AssignedTo_Selected);
            }
        }

        // Saved bedroom values are mapped back to positions in bedroom_ArrayList, the list read
        // from R.array.Bedroom, and drawn as chips.
        if(Utils.isNotEmpty(mFilter.getBedrooms())){
            arr_Bedroom_SelectedIndex = new ArrayList<>();
            for(int i=0;i<mFilter.getBedrooms().size();i++) {
                int index = bedroom_ArrayList.indexOf(mFilter.getBedrooms().get(i));
                arr_Bedroom_SelectedIndex.add(index);
            }
            if(arr_Bedroom_SelectedIndex !=null && arr_Bedroom_SelectedIndex.size()>0) {
                addBedroomInLayout(arr_Bedroom_SelectedIndex);
            }
        }

        // The client and project boxes get their saved names as text. The row ids stay in the
        // filter as they were.
        if(Utils.isNotEmpty(mFilter.getClientName()))
        {
            actv_contact.setText(mFilter.getClientName());
        }
        if(Utils.isNotEmpty(mFilter.getProjectName()))
        {
            projectAutoCompleteTextView.setText(mFilter.getProjectName());
        }
        // Group chips need arrGroupsVal to map ids to positions. If the response to the fetch
        // started by setGroupPredicativeFilter has not arrived yet, getGroupsList fetches again
        // and maps the ids in its own callback; otherwise the mapping happens here.
        if(Utils.isNotEmpty(mFilter.getGroupIds()))
        {
            if(Utils.isEmpty(arrGroupsVal)){
                getGroupsList(this,GroupHandler.PROJECT,true);
            }else{
                ArrayList<String> gropIDs = new ArrayList<String>();
                for(int i=0;i<arrGroupsVal.size();i++){
                    gropIDs.add(arrGroupsVal.get(i).getGroupId());
                }
                arr_Group_SelectedIndex = new ArrayList<>();
                for(int i=0;i<mFilter.getGroupIds().size();i++) {
                    int index = gropIDs.indexOf(mFilter.getGroupIds().get(i));
                    if(index != -1)
                        arr_Group_SelectedIndex.add(index);
                }
                if(arr_Group_SelectedIndex !=null && arr_Group_SelectedIndex.size()>0) {
                    addGroupInLayout (arr_Group_SelectedIndex);
                }
            }
        }
        // A saved status list checks its tiles through setPropertyStatus. Otherwise every status
        // tile is reset by the five calls below.
        if(Utils.isNotEmpty(mFilter.getProjectStatusList())){
            setPropertyStatus();
        }else{
            // Passing true runs the "currently checked" branch of
            // selectorCheckUnchekStatusDefault. That leaves tiles 0 to 4 unchecked with black text
            // and removes their names from propertyStatuseList.
            loadPropertyStatus(0,true);
            loadPropertyStatus(1,true);
            loadPropertyStatus(2,true);
            loadPropertyStatus(3,true);
            loadPropertyStatus(4,true);
        }

    }

    /**
     * Binds every view, sets fonts and listeners, and creates the price, team, assignee, bedroom
     * and contact adapters. At the end it starts the group fetch through
     * setGroupPredicativeFilter. It must run before loadDefaulf, which reads the lists and
     * adapters created here.
     */
    private void intiateView() {


        mPriceMaxTextView =(TextView)findViewById(R.id.tv_pricemax);
        mPriceMaxTextView.setTypeface(mFUbantu_R);

        mPriceMinTextView =(TextView)findViewById(R.id.tv_pricemin);
        mPriceMinTextView.setTypeface(mFUbantu_R);

        mPriceMaxSpinner = (Spinner)findViewById(R.id.sp_price_max);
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
        mPriceMinSpinner = (Spinner)findViewById(R.id.sp_price_min);
        mPriceMinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                mPriceMinPosition = position;

                // When the filter has no maximum price, choosing a unit for the minimum also moves
                // the maximum spinner to the same unit.
                if(mFilter.getPriceMax() == null && Utils.isEmpty(mFilter.getPriceMax()))
                    mPriceMaxSpinner.setSelection(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mPriceMinPosition = 0;
            }
        });


        // A single adapter over R.array.Price_array backs both spinners, so a position means the
        // same unit in each. loadDefaulf searches this adapter for the unit text.
        adapterPrice = ArrayAdapter.createFromResource(this,
                R.array.Price_array, android.R.layout.simple_spinner_item);
        adapterPrice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mPriceMaxSpinner.setAdapter(adapterPrice);
        mPriceMinSpinner.setAdapter(adapterPrice);

        mResedintialLinearLayout = (LinearLayout)findViewById(R.id.ll_resedintial);
        mResedintialLinearLayout.setOnClickListener(this);

        mCommercialLinearLayout = (LinearLayout)findViewById(R.id.ll_commercial);
        mCommercialLinearLayout.setOnClickListener(this);

        mSaleLinearLayout  = (LinearLayout)findViewById(R.id.ll_sale);
        mSaleLinearLayout.setOnClickListener(this);

        mLeaseLinearLayout = (LinearLayout)findViewById(R.id.ll_lease);
        mLeaseLinearLayout.setOnClickListener(this);

        mFurnishLinearLayout = (LinearLayout)findViewById(R.id.ll_furnish);
        mFurnishLinearLayout.setOnClickListener(this);

        mUnFurnishLinearLayout = (LinearLayout)findViewById(R.id.ll_unfurnish);
        mUnFurnishLinearLayout.setOnClickListener(this);

        mSemiFurnishLinearLayout = (LinearLayout)findViewById(R.id.ll_semifurnish);
        mSemiFurnishLinearLayout.setOnClickListener(this);

        mBedRoomTitleLayout = (LinearLayout)findViewById(R.id.ll_bedroom_title);
        autoCompleteTxtvwLocality = (AutoCompleteTextView)findViewById(R.id.autoCompleteTxtvwLocality);

        /** Text view **/
        xtxtvwll_resedintial = (TextView)findViewById(R.id.xtxtvwll_resedintial);
        xtxtvwll_commercial = (TextView)findViewById(R.id.xtxtvwll_commercial);
        xtxtvwll_sale = (TextView)findViewById(R.id.xtxtvwll_sale);
        xtxtvwll_lease = (TextView)findViewById(R.id.xtxtvwll_lease);
        xtxtvwTitle_propert_type = (TextView)findViewById(R.id.xtxtvwTitle_propert_type);
        xtxtvwLbl_furniture = (TextView)findViewById(R.id.xtxtvwLbl_furniture);
        xtxtvwll_furnish = (TextView)findViewById(R.id.xtxtvwll_furnish);
        xtxtvwll_unfurnish = (TextView)findViewById(R.id.xtxtvwll_unfurnish);
        xtxtvwll_semifurnish = (TextView)findViewById(R.id.xtxtvwll_semifurnish);
        xtxtvwll_bedroom_title = (TextView)findViewById(R.id.xtxtvwll_bedroom_title);
        xtxtvwprice_text   = (TextView)findViewById(R.id.xtxtvwprice_text);
        xtxtvwarea_text     = (TextView)findViewById(R.id.xtxtvwarea_text);
        mNoSubTypeTextView = (TextView)findViewById(R.id.tv_no_subtype);
        mBasicTextView     = (TextView)findViewById(R.id.tv_basic);
        // The bedroom and furnishing sections start visible. loadDefaulf then hides them according
        // to the saved type and sub-types.
        Bedroom_root.setVisibility(View.VISIBLE);
        mFurnishLinearLayout.setVisibility(View.VISIBLE);
        mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
        mUnFurnishLinearLayout.setVisibility(View.VISIBLE);

        mNoSubTypeTextView.setTypeface(mFUbantu_R);
        mBasicTextView.setTypeface(mFUbantu_R);
        autoCompleteTxtvwLocality.setTypeface(mFUbantu_R);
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

        mSaveButton = (Button)findViewById(R.id.btn_save) ;
        mClear= (Button) findViewById(R.id.btn_clear);
        mClear.setTypeface(mFUbantu_R);
        mClear.setOnClickListener(this);
        mSaveButton.setTypeface(mFUbantu_R);
        mSaveButton.setOnClickListener(this);

        mSearchTextView     = (TextView)findViewById(R.id.tv_search);
        mSearchTextView.setTypeface(mFontIconFontAwsome);
        mSearchLinearLayout = (LinearLayout)findViewById(R.id.ll_search);
        mSearchLinearLayout.setOnClickListener(this);

        // Picking a suggestion of the form 'Name, City' keeps only the text before the first
        // comma, so 'Alpha, Beta' gives 'Alpha'. It then shows the clear icon and hides the
        // keyboard.
        autoCompleteTxtvwLocality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAreaName = autoCompleteTxtvwLocality.getText().toString().split(",")[0];
                mClearLocatyionTextView.setVisibility(View.VISIBLE);

                InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(autoCompleteTxtvwLocality.getWindowToken(), 0);

            }
        });

        // The watcher is assigned to mWatcher in the same expression, so loadDefaulf can remove
        // and re-add this exact instance.
        autoCompleteTxtvwLocality.addTextChangedListener(mWatcher=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ignores the text change caused by picking a suggestion. The typed text is kept
                // as the area name, and more than two characters also query the local areas.
                if (!autoCompleteTxtvwLocality.isPerformingCompletion()) {
                    if(s.length()>2){
                        mAreaName = s.toString();
                        getAreas(s.toString());
                    }
                    else
                        mAreaName = s.toString();

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        actv_contact = (ClearableAutoCompleteTextView) findViewById(R.id.actv_contact);
        search_contact = (ImageView) findViewById(R.id.proj_Searchcontact);


        contactNames    = new ArrayList<>();
        contactRowId    = new ArrayList<>();
        // The client adapter is built over contactNames. fetchDevloperNamesFromDb later replaces
        // it with a new one after each search.
        adapterContactNumber  =   new AutoCompleteTvAdapter(this, android.R.layout.simple_dropdown_item_1line,
                android.R.id.text1, contactNames, contactNames);
        actv_contact.setAdapter(adapterContactNumber);


        projectAutoCompleteTextView = (AutoCompleteTextView)findViewById(R.id.actv_project);
        projectAutoCompleteTextView.setTypeface(mFUbantu_R);

        // Runs here so that bedroom_ArrayList exists before loadDefaulf maps saved bedrooms onto
        // it.
        setBedroomPredicativeFilter();

        setContactFilter();

        setProjectLookUp();

        autoCompleteTxtTeams = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxtTeams);

        txtvwTeamsLabel = (TextView) findViewById(R.id.txtvwTeamslabel);
        predicate_layoutTeams = (PredicateLayout) findViewById(R.id.predicate_layoutTeams);

        arr_AssignedToKey = new ArrayList<String>();
        arr_AssignedToValue = new ArrayList<String>();
        arr_AssignedTo_Selected = new ArrayList<String>();

        arr_TeamsValue_Selected = new ArrayList<Integer>();
        // The cast requires Utils.fetchTeams to return an ArrayList at runtime. adapterTeams wraps
        // this list, and team positions refer to it.
        arr_TeamsValue = (ArrayList< String>) Utils.fetchTeams(ProjectFilterActivity.this);

        adapterTeams  = new ArrayAdapter<String >(this, android.R.layout.simple_dropdown_item_1line, arr_TeamsValue);
        adapterTeams.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        autoCompleteTxtTeams.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // Suggestions start after two typed characters. The dropdown can also be opened from the
        // label or the chip row.
        autoCompleteTxtTeams.setThreshold(2);
        autoCompleteTxtTeams.setAdapter(adapterTeams);
        setTeams();

        multiAutoCompleteTxt_PrjAssignedTo = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_PrjAssignedTo);
        mTxtvwAssignedToLabel = (TextView)findViewById(R.id.txtvwAssignedToLabel);
        mPredicateLayout = (PredicateLayout)findViewById(R.id.predicate_layoutAssignedTo);

        // The adapter shows arr_AssignedToValue. loadAssigneeTeamWise refills that list and calls
        // notifyDataSetChanged.
        adapterAssignedTo  = new ArrayAdapter<String >(this, android.R.layout.simple_dropdown_item_1line, arr_AssignedToValue);
        adapterAssignedTo.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        multiAutoCompleteTxt_PrjAssignedTo.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxt_PrjAssignedTo.setThreshold(2);
        multiAutoCompleteTxt_PrjAssignedTo.setAdapter(adapterAssignedTo);
        setAssigneeValues();

        mStatusTitleTextView = (TextView)findViewById(R.id.tv_status) ;
        mStatusTitleTextView.setTypeface(mFUbantu_R);
        /** Property status **/
        mAvilableTextView = (TextView)findViewById(R.id.tv_available);
        mAvilableTextView.setTypeface(mFUbantu_R);

        mInActiveTextView = (TextView)findViewById(R.id.tv_inactive);
        mInActiveTextView.setTypeface(mFUbantu_R);

        mSoldTextView = (TextView)findViewById(R.id.tv_soled);
        mSoldTextView.setTypeface(mFUbantu_R);

        mRentedTextView = (TextView)findViewById(R.id.tv_rented);
        mRentedTextView.setTypeface(mFUbantu_R);

        mNotSpecifiedTextView = (TextView)findViewById(R.id.tv_not_specified);
        mNotSpecifiedTextView.setTypeface(mFUbantu_R);

        mAvilableLayoutLinearLayout = (LinearLayout)findViewById(R.id.ll_pstatus_available);
        mAvilableLayoutLinearLayout.setOnClickListener(this);

        mSoldLinearLayout = (LinearLayout)findViewById(R.id.ll_pstatus_soled);
        mSoldLinearLayout.setOnClickListener(this);

        mInActiveLinearLayout = (LinearLayout)findViewById(R.id.ll_pstatus_inactive);
        mInActiveLinearLayout.setOnClickListener(this);

        mRentLinearLayout = (LinearLayout)findViewById(R.id.ll_pstatus_rented);
        mRentLinearLayout.setOnClickListener(this);

        mNotSpecifiedLinearLayout = (LinearLayout)findViewById(R.id.ll_pstatus_not_specified);
        mNotSpecifiedLinearLayout.setOnClickListener(this);

        // Runs last. It starts the asynchronous group fetch that later fills mGroupList and
        // attaches the group adapter.
        setGroupPredicativeFilter();
    }

    /**
     * Binds the group picker views, resets the selection and requests the groups for the project
     * module. The adapter and item listener are attached only when the response arrives, in
     * setAdaptersForGroups.
     */
    public void setGroupPredicativeFilter() {

        mTxtvwAssignedToLabel_Group = (TextView) findViewById(R.id.txtvwGroupToLabel);
        multiAutoCompleteTxtGroup = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_Groups);
        arr_Group_SelectedIndex = new ArrayList<Integer>();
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
                // Opening the group dropdown from its label ends the cleared state, so a later
                // back press no longer returns the cleared filter.
                clear = false;
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });
        getListOfGroups(ProjectFilterActivity.this,GroupHandler.PROJECT,true);

    }

    /**
     * Redraws the group chips from positions in mGroupList. Each chip's clear button removes its
     * own position and redraws.
     */
    private void addGroupInLayout( final ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_Group.setVisibility(View.GONE);
        mPredicateLayout_Group.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Group.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < arrElements.size(); i++) {
            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = vi.inflate(R.layout.autocomplete_new, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + mGroupList.get(arrElements.get(i)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + i);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    Groups groups = arrGroupsVal.get(arr_Group_SelectedIndex.get(index));
                    // Removes by position, because index is an int. For example, with selection
                    // [3, 7], the chip showing position 1 removes 7.
                    arr_Group_SelectedIndex.remove(index);
                    addGroupInLayout(arr_Group_SelectedIndex);
                }
            });
            mPredicateLayout_Group.addView(vw);
        }
    }

    /**
     * Project search. Typing exactly three characters sends one remote lookup; longer text does
     * not query again and relies on the adapter set by that lookup. Picking a result copies its
     * row id and name into the filter.
     */
    private void setProjectLookUp() {
        projectList = new ArrayList<>();
        projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!projectAutoCompleteTextView.isPerformingCompletion()) {
                    // For example, 'abc' queries, while 'ab' and 'abcd' do not. Deleting back to
                    // 'abc' queries again.
                    if (s.length() == 3) {
                        getProjectLookUp(ProjectFilterActivity.this, s.toString());
                    }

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
                    // projectList is read at the dropdown position of the picked item.
                    project = projectList.get(position);
                    // The watcher is detached so that writing the chosen name does not start
                    // another lookup, for example when the name itself is three characters long.
                    projectAutoCompleteTextView.removeTextChangedListener(projectLookUpTextWatcher);
                    if (Utils.isNotEmpty(project.getProjectName()))
                        projectAutoCompleteTextView.setText(project.getProjectName());
                    projectAutoCompleteTextView.addTextChangedListener(projectLookUpTextWatcher);
                    if (Utils.isNotEmpty(project.getRowID()))
                        mFilter.setProjectRowID(project.getRowID());
                    if (Utils.isNotEmpty(project.getProjectName()))
                        mFilter.setProjectName(project.getProjectName());
                }
            }
        });
    }

    /**
     * Client search. Any typed change discards the previous results and closes the dropdown, and
     * the search icon runs fetchDevloperNamesFromDb with the trimmed text. A selection writes the
     * row id and the label into the filter.
     */
    public void setContactFilter() {

        actv_contact.addTextChangedListener(textWatcher=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!actv_contact.isPerformingCompletion()) {

                    // Clearing on every edit stops old results from being picked against new text.
                    // contactRowId is not cleared here; the next search refills it.
                    contactNames.clear();

                    actv_contact.dismissDropDown();
                    if(Utils.isNotEmpty(contacts)) {
                        contacts.clear();
                    }


                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!actv_contact.isPerformingCompletion()) {

                    if (!actv_contact.isPerformingCompletion() && actv_contact.getText().length() < 2) {
                    }
                }

            }


        });

        actv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(Utils.isNotEmpty(contactRowId)) {
                    // contactNames and contactRowId are filled in the same loop, so the dropdown
                    // position addresses both lists.
                    Client_Row_ID_sel = contactRowId.get(position);
                }
                if(Utils.isNotEmpty(Client_Row_ID_sel)) {
                    mFilter.setClientRowId(Client_Row_ID_sel);
                }else
                    mFilter.setClientRowId(null);

                if(Utils.isNotEmpty(contacts) && Utils.isNotEmpty(contactNames)){
                    mFilter.setClientName(contactNames.get(position).toString());
                    actv_contact.setText(contactNames.get(position));
                }
            }
        });
        search_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = actv_contact.getText().toString().trim();
                // Blank text sends no query.
                if (!s.isEmpty())
                    fetchDevloperNamesFromDb(s.toString(), ProjectFilterActivity.this);
            }
        });
    }

    /**
     * When clear is set, the freshly cleared filter is returned with result code 1. Otherwise no
     * result is set here, so a result that saveFilter set just before calling this stays in place.
     */
    @Override
    public void onBackPressed() {
        if (clear){
            Intent data = new Intent();
            data.putExtra(ProjectFilterDataProvider.FILTER_KEY, mFilter);
            setResult(1, data);
            overridePendingTransition( R.anim.slide_out_down, R.anim.slide_in_down );
            ProjectFilterActivity.this.finish();
        }else {
            overridePendingTransition( R.anim.slide_out_down, R.anim.slide_in_down );
            ProjectFilterActivity.this.finish();}

    }

    /**
     * Single handler for every registered tile and button. It resets clear, then runs, in order:
     * the status and type chain, furnishing, sale or lease, the sub-type tiles, section
     * visibility, and finally save or clear.
     */
    @Override
    public void onClick(View v) {

        // Every click through this handler resets the cleared state. clearFilter sets it again
        // when the clicked button was Clear.
        clear = false;

        if(v == mAvilableLayoutLinearLayout){
            // Each status tile passes its current flag and its position, and the returned toggled
            // flag is stored back. For example, an unchecked Available tile gives true and adds
            // 'Available' to propertyStatuseList.
            chk_avilable = selectorCheckUnchekStatus(mAvilableLayoutLinearLayout,chk_avilable, 0);
        }else if(v == mInActiveLinearLayout){
            chk_inactive = selectorCheckUnchekStatus(mInActiveLinearLayout,chk_inactive, 1);
        }else if(v == mRentLinearLayout){
            chk_rent = selectorCheckUnchekStatus(mRentLinearLayout,chk_rent, 2);
        }else if(v == mSoldLinearLayout){
            chk_sold = selectorCheckUnchekStatus(mSoldLinearLayout,chk_sold, 3);
        }else if(v == mNotSpecifiedLinearLayout){
            chk_notSpecified = selectorCheckUnchekStatus(mNotSpecifiedLinearLayout,chk_notSpecified, 4);
        }else if(v == mResedintialLinearLayout){
            mNoSubType.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            Bedroom_root.setVisibility(View.VISIBLE);
            // Switching type empties the filter's sub-type list first. That list may be
            // propertySubTypeList itself, so the old type's choices disappear together with it.
            if(mFilter.getPropertySubType()!=null)
                mFilter.getPropertySubType().clear();
            setResidentialPropertyType();
        }else if(v == mCommercialLinearLayout){
            mNoSubType.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            Bedroom_root.setVisibility(View.GONE);
            mFurnishLinearLayout.setVisibility(View.VISIBLE);
            mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
            mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            if(mFilter.getPropertySubType()!=null)
                mFilter.getPropertySubType().clear();
            // Switching to commercial also drops any saved bedrooms and hides the bedroom chips.
            if(mFilter.getBedrooms()!=null)
                mFilter.getBedrooms().clear();
            setCommercialPropertyType();
        }


        /**
         * Furnish
         * **/
        if(v == mFurnishLinearLayout){
            // With no furnishing chosen, the tapped option is selected directly. Otherwise
            // setFurnish turns it off if it is already the choice, or switches to it.
            if(mFilter.getFurnished() != null){
                setFurnish();
            }else{
                mFilter.setFurnished(getString(R.string.filter_chk_furnish));
                mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
                mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
                mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            }
        }else if(v == mUnFurnishLinearLayout){
            if(mFilter.getFurnished() != null){
                setUnFurnish();
            }else{
                mFilter.setFurnished(getString(R.string.filter_chk_unfurnish));
                mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
                mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
                mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            }
        }else if(v == mSemiFurnishLinearLayout){
            if(mFilter.getFurnished() != null){
                setSemiFurnish();
            }else{
                mFilter.setFurnished(getString(R.string.filter_chk_semifurnish));
                mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
                mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
                mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            }
        }

        /**
         * Sale or Lease.
         * **/
        if(v == mSaleLinearLayout){
            // Sale and lease are exclusive. Each setter marks its own tile and unmarks the other.
            setSaleTransactionType();
        }
        if(v == mLeaseLinearLayout){
            setLeaseTransactionType();
        }

        /**
         * Property Type.
         * **/
        if(v == mPTOneLinearLayout){
            // Sub-type tiles. Each branch toggles one tile by its position, 0 to 25, and stores
            // the new flag. The chains are separate if statements, but a view matches at most one
            // branch.
            mChk_pl_one = selectorCheckUnchek(mPTOneLinearLayout,mChk_pl_one, 0);
        }else if(v == mPTTwoLinearLayout){
            mChk_pl_two = selectorCheckUnchek(mPTTwoLinearLayout, mChk_pl_two, 1);
        }else if(v == mPTThreeLinearLayout){
            mChk_pl_three = selectorCheckUnchek(mPTThreeLinearLayout, mChk_pl_three, 2);
        }else if(v == mPTFourLinearLayout){
            mChk_pl_four = selectorCheckUnchek(mPTFourLinearLayout, mChk_pl_four, 3);
        }else if(v == mPTFiveLinearLayout){
            mChk_pl_five = selectorCheckUnchek(mPTFiveLinearLayout, mChk_pl_five, 4);
        }else if(v == mPTSixLinearLayout){
            mChk_pl_six = selectorCheckUnchek(mPTSixLinearLayout, mChk_pl_six, 5);
        }else if(v == mPTSevenLinearLayout){
            mChk_pl_seven = selectorCheckUnchek(mPTSevenLinearLayout, mChk_pl_seven, 6);
        }else if(v == mPTEightLinearLayout){
            mChk_pl_eight = selectorCheckUnchek(mPTEightLinearLayout, mChk_pl_eight, 7);
        }else if(v == mPTNineLinearLayout){
            mChk_pl_nine = selectorCheckUnchek(mPTNineLinearLayout,mChk_pl_nine,8);
        }
        if(v == mPTTenLinearLayout){
            mChk_pl_ten = selectorCheckUnchek(mPTTenLinearLayout, mChk_pl_ten,9);
        }else if(v == mPTElavenLinearLayout){
            mChk_pl_elaven = selectorCheckUnchek(mPTElavenLinearLayout, mChk_pl_elaven,10);
        }else if(v == mPTTwelveLinearLayout){
            mChk_pl_twelve = selectorCheckUnchek(mPTTwelveLinearLayout, mChk_pl_twelve, 11);
        }else if(v == mPTThirteenLinearLayout){
            mChk_pl_thirteen = selectorCheckUnchek(mPTThirteenLinearLayout, mChk_pl_thirteen, 12);
        }else if(v == mPTFourteenLinearLayout){
            mChk_pl_fourteen = selectorCheckUnchek(mPTFourteenLinearLayout, mChk_pl_fourteen, 13);
        }else if(v == mPTFifteenLinearLayout){
            mChk_pl_fifteen = selectorCheckUnchek(mPTFifteenLinearLayout, mChk_pl_fifteen, 14);
        }else if(v == mPTSixteenLinearLayout){
            mChk_pl_sixteen = selectorCheckUnchek(mPTSixteenLinearLayout, mChk_pl_sixteen, 15);
        }else if(v == mPTSeventeenLinearLayout){
            mChk_pl_seventeen = selectorCheckUnchek(mPTSeventeenLinearLayout, mChk_pl_seventeen, 16);
        }

        if(v == mPTEightteenLinearLayout){
            mChk_pl_eightteen = selectorCheckUnchek(mPTEightteenLinearLayout, mChk_pl_eightteen, 17);
        }else if(v == mPTNineteenLinearLayout){
            mChk_pl_nineteen = selectorCheckUnchek(mPTNineteenLinearLayout, mChk_pl_nineteen, 18);
        }else if(v == mPTTwentyLinearLayout){
            mChk_pl_twenty = selectorCheckUnchek(mPTTwentyLinearLayout, mChk_pl_twenty, 19);
        }else if(v == mPTTwentyOneLinearLayout){
            mChk_pl_twenty_one = selectorCheckUnchek(mPTTwentyOneLinearLayout, mChk_pl_twenty_one, 20);
        }else if(v == mPTTwentyTwoLinearLayout){
            mChk_pl_twenty_two = selectorCheckUnchek(mPTTwentyTwoLinearLayout, mChk_pl_twenty_two, 21);
        }else if(v == mPTTwentyThreeLinearLayout){
            mChk_pl_twenty_three= selectorCheckUnchek(mPTTwentyThreeLinearLayout, mChk_pl_twenty_three, 22);
        }else if(v == mPTTwentyFourLinearLayout){
            mChk_pl_twenty_four = selectorCheckUnchek(mPTTwentyFourLinearLayout, mChk_pl_twenty_four, 23);
        }else if(v == mPTTwentyFiveLinearLayout){
            mChk_pl_twenty_five = selectorCheckUnchek(mPTTwentyFiveLinearLayout, mChk_pl_twenty_five, 24);
        }else if(v == mPTTwentySixLinearLayout){
            mChk_pl_twenty_six = selectorCheckUnchek(mPTTwentySixLinearLayout,mChk_pl_twenty_six, 25);
        }

        if(propertySubTypeList !=null){
            if(propertySubTypeList!=null && propertySubTypeList.equals("Commercial Building")){
                Bedroom_root.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            }else {
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            }

        }

        // Save and Clear are checked last, after the tile handling above has run for the same
        // click.
        if(v == mSaveButton){
            saveFilter();
        }
        if(v == mClear){
            clearFilter();
        }

    }
    /**
     * Looks up localities whose name contains the search text, in the Area table joined to City.
     * It builds labels of the form 'Name, CityName' and opens them as suggestions. Single quotes
     * in the text become spaces, so "o'ne" searches for 'o ne'.
     */
    private void getAreas(String search) {
        LOAD_AREA_BY_QUERY = "select a.name, a.cityName, a.id, a.city_id from Area a " +
                "INNER JOIN City c on a.city_id=c.id " +
                "where a.name LIKE '%"+search.replaceAll("'", " ")+"%'";

        listMainArea = fetchMainArea(LOAD_AREA_BY_QUERY);

        lst_AreaName = new ArrayList<String>();
        for (Area item: listMainArea) {
            lst_AreaName.add(item.getName()+ ", " +item.getCityName() );

        }
        adapterLocality = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, lst_AreaName);
        adapterLocality.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        // A threshold of three matches the watcher, which queries only once more than two
        // characters are typed.
        autoCompleteTxtvwLocality.setThreshold(3);
        autoCompleteTxtvwLocality.setAdapter(adapterLocality);
        autoCompleteTxtvwLocality.showDropDown();
    }

    /**
     * Runs the query through DatabaseDao with no callback and uses the list it returns directly,
     * also storing it in listMainArea.
     */
    private List<Area> fetchMainArea(String mQuery) {
        IDao<Area> empDao = new DatabaseDao<Area>(Area.class, ProjectFilterActivity.this);
        Parameters params = new Parameters(mQuery, "area");
        listMainArea   = empDao.select(params,null);
        return listMainArea;
    }

    /**
     * Bedroom picker. The options come from R.array.Bedroom. Picks are stored as positions,
     * deduplicated in the same way as teams, and drawn as chips.
     */
    public void setBedroomPredicativeFilter() {
        mTxtvwAssignedToLabel_Bedroom = (TextView)findViewById(R.id.txtvwbedroomsToLabe);
        multiAutoCompleteTxt_Bedroom = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_bedrooms);
        arr_Bedroom_SelectedIndex = new ArrayList<Integer>();
        mPredicateLayout_Bedroom = (PredicateLayout)findViewById(R.id.predicate_bedrooms);
        mPredicateLayout_Bedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_Bedroom.showDropDown();
            }
        });
        mTxtvwAssignedToLabel_Bedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the bedroom dropdown from its label ends the cleared state, in the same
                // way as the group label.
                clear = false;
                multiAutoCompleteTxt_Bedroom.showDropDown();
            }
        });

        bedroom_ArrayList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.Bedroom)));
        adapter_Bedroom  = new ArrayAdapter<String >(this, android.R.layout.simple_dropdown_item_1line, bedroom_ArrayList);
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
                int iSize = arr_Bedroom_SelectedIndex.size();
                // For example, with selection [0], picking the entry at position 0 again gives [0,
                // 0] and then [0]. The size 1 is below 0 + 1 + 1, so the toast fires.
                arr_Bedroom_SelectedIndex.add(bedroom_ArrayList.indexOf(adapter_Bedroom.getItem(position)));
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_Bedroom_SelectedIndex);
                arr_Bedroom_SelectedIndex.clear();
                arr_Bedroom_SelectedIndex.addAll(hashSet);

                int iAfterSize =arr_Bedroom_SelectedIndex.size();
                if(iAfterSize < iSize+1){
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
     * Redraws the bedroom chips from positions in bedroom_ArrayList. Each clear button removes its
     * own position by index and redraws.
     */
    private void addBedroomInLayout( final ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_Bedroom.setVisibility(View.GONE);
        mPredicateLayout_Bedroom.removeAllViews();
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Bedroom.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < arrElements.size(); i++) {
            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = vi.inflate(R.layout.autocomplete_new, null);
            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + bedroom_ArrayList.get(arrElements.get(i)));
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + i);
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
     * Toggle for the furnished option. If the filter already holds R.string.filter_chk_furnish
     * (ignoring case), the value is cleared and all three tiles uncheck. Otherwise that string
     * becomes the value and only the furnished tile is checked.
     */
    private void setFurnish(){
        if(mFilter.getFurnished().equalsIgnoreCase(getString(R.string.filter_chk_furnish))){
            mFilter.setFurnished(null);
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        }else{
            mFilter.setFurnished(getString(R.string.filter_chk_furnish));
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        }
    }



    /**
     * Same toggle as setFurnish, for R.string.filter_chk_unfurnish and the unfurnished tile.
     */
    private void setUnFurnish(){
        if(mFilter.getFurnished().equalsIgnoreCase(getString(R.string.filter_chk_unfurnish))){
            mFilter.setFurnished(null);
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        }else{
            mFilter.setFurnished(getString(R.string.filter_chk_unfurnish));
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        }
    }



    /**
     * Same toggle as setFurnish, for R.string.filter_chk_semifurnish and the semi-furnished tile.
     */
    private void setSemiFurnish(){
        if(mFilter.getFurnished().equalsIgnoreCase(getString(R.string.filter_chk_semifurnish))){
            mFilter.setFurnished(null);
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        }else{
            mFilter.setFurnished(getString(R.string.filter_chk_semifurnish));
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
        }
    }



    /**
     * Toggles a sub-type tile. The text colour is set from the old state first. Then the name at
     * position in residential_type or commercial_type is added to or removed from
     * propertySubTypeList. For example, in residential mode, an unchecked tile at position 4 turns
     * white, 'Penthouse' is added, and true is returned.
     */
    private boolean selectorCheckUnchek(View v, boolean mChk_pl_status, int position){

        changeTextColor(mChk_pl_status, position);
        if(!mChk_pl_status) {
            if(mResidential)
                propertySubTypeList.add(residential_type[position]);
            if(mCommercial)
                propertySubTypeList.add(commercial_type[position]);
            v.setBackgroundResource(R.drawable.layout_chk);
            mChk_pl_status = true;
        }else{
            if(mResidential)
                propertySubTypeList.remove(residential_type[position]);
            if(mCommercial)
                propertySubTypeList.remove(commercial_type[position]);
            v.setBackgroundResource(R.drawable.layout_unchk);
            mChk_pl_status = false;
        }
        return mChk_pl_status;
    }
    /**
     * Toggles only a tile's background and returns the new state. No list is changed.
     */
    private boolean selectorCheckUnchekBed(View v, boolean mChk_pl_status){

        if(!mChk_pl_status) {

            v.setBackgroundResource(R.drawable.layout_chk);
            mChk_pl_status = true;
        }else{


            v.setBackgroundResource(R.drawable.layout_unchk);
            mChk_pl_status = false;
        }
        return mChk_pl_status;
    }

    /**
     * Restore variant of selectorCheckUnchek. Given false, it marks the tile checked without
     * adding to propertySubTypeList, which already holds the saved names. Given true, it unchecks
     * the tile and removes the name.
     */
    private boolean selectorCheckUnchekDefault(View v, boolean mChk_pl_status, int position){

        changeTextColor(mChk_pl_status, position);

        if(!mChk_pl_status) {
            v.setBackgroundResource(R.drawable.layout_chk);
            mChk_pl_status = true;
        }else{
            if(mResidential)
                propertySubTypeList.remove(residential_type[position]);
            if(mCommercial)
                propertySubTypeList.remove(commercial_type[position]);
            v.setBackgroundResource(R.drawable.layout_unchk);
            mChk_pl_status = false;
        }
        return mChk_pl_status;
    }

    /**
     * Adds or removes status_array[position] in statusList according to the given state. For
     * example, position 2 with true adds 'Won'.
     */
    private void statusListAddremove(int position, boolean mChk_pl_status){
        if(mChk_pl_status){
            statusList.add(status_array[position]);
        }else {
            statusList.remove(status_array[position]);
        }
    }

    /**
     * Same as statusListAddremove, for bedroom_type. For example, position 1 with true adds '1.5'.
     * remove(Object) drops only the first equal entry.
     */
    private void bedRoomList(int position, boolean mChk_pl_status){
        if(mChk_pl_status){
            bedroomList.add(bedroom_type[position]);
        }else {
            bedroomList.remove(bedroom_type[position]);
        }
    }


    /**
     * Writes 'Sale' into the filter and marks only the sale tile, with white text on it and black
     * text on lease. setLeaseTransactionType mirrors this.
     */
    private void setSaleTransactionType(){
        mFilter.setPropertyTransType("Sale");
        mSaleLinearLayout.setBackgroundResource(R.drawable.layout_chk);
        mLeaseLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.white));
        xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.black));
    }

    private void setLeaseTransactionType(){
        mFilter.setPropertyTransType("Lease");
        mSaleLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mLeaseLinearLayout.setBackgroundResource(R.drawable.layout_chk);
        xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.black));
        xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Restores the furnishing tiles by comparing the saved value with the literals 'Furnished',
     * 'Un Furnished' and 'Semi Furnished'. Any other value leaves the tiles as they were.
     */
    private void setCheckUncheckFurnish(){
        if(mFilter.getFurnished().equals("Furnished")){
            mFilter.setFurnished("Furnished");
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        }else if(mFilter.getFurnished().equals("Un Furnished")){
            mFilter.setFurnished("Un Furnished");
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        }else if(mFilter.getFurnished().equals("Semi Furnished")){
            mFilter.setFurnished("Semi Furnished");
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
        }
    }

    /**
     * Switches to residential mode. It sets the flags read by the tile helpers, writes the type
     * into the filter, and refetches the residential sub-types. It then adopts any saved sub-type
     * list, shows the bedroom section and highlights the residential tile.
     */
    private void setResidentialPropertyType(){
        mResidential = true;
        mCommercial  = false;
        mFilter.setPropertyType("Residential");
        fetchPropertiesFromRemote();
        if(mFilter.getPropertySubType()!=null){
            setPropertyTypeResidential();
        }else {
            mBedRoomTitleLayout.setVisibility(View.VISIBLE);
        }
        Bedroom_root.setVisibility(View.VISIBLE);
        mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_chk);
        mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.white));
        xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.black));
    }

    /**
     * Commercial counterpart of setResidentialPropertyType. It refetches the commercial sub-types,
     * hides the bedroom chips and shows the furnishing tiles. The bedroom title is hidden only
     * when there are no saved sub-types.
     */
    private void setCommercialPropertyType(){

        mResidential = false;
        mCommercial = true;

        this.fetchPropertiesFromRemoteCommer();
        xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.black));
        xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.white));
        mFilter.setPropertyType("Commercial");
        if(mFilter.getPropertySubType() != null){
            setPropertyTypeCommercial();

        }else{
            mBedRoomTitleLayout.setVisibility(View.GONE);
        }

        Bedroom_root.setVisibility(View.GONE);
        mFurnishLinearLayout.setVisibility(View.VISIBLE);
        mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
        mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
        mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_chk);

    }

    /**
     * Points propertySubTypeList at the filter's list object, so later edits through either
     * reference change the same list. setPropertyTypeCommercial does the same.
     */
    private void setPropertyTypeResidential(){
        if(mFilter.getPropertySubType() != null){
            propertySubTypeList = mFilter.getPropertySubType();
            System.out.println("PROPERTY TYPE Size:"+propertySubTypeList.size());
        }
    }

    private void setPropertyTypeCommercial(){
        if(mFilter.getPropertySubType() != null){
            propertySubTypeList = mFilter.getPropertySubType();
            System.out.println("PROPERTY TYPE Size:"+propertySubTypeList.size());
        }
    }

    /**
     * Returns the index of the first status_array entry equal to mItem. For example, 'Dead' gives
     * 3.
     */
    private int  getPositionStatus(String mItem){
        int mPos =0;
        for(int i=0; i<=status_array.length; i++){
            if(mItem.equals(status_array[i])){
                mPos = i;
                break;
            }
        }
        return mPos;
    }

    /**
     * Returns the index of the first bedroom_type entry equal to mItem. For example, '2.5' gives
     * 3.
     */
    private int  getPositionBed(String mItem){
        int mPos =0;
        for(int i=0; i<=bedroom_type.length; i++){
            if(mItem.equals(bedroom_type[i])){
                mPos = i;
                break;
            }
        }
        return mPos;
    }

    /**
     * Returns the index of mItem in residential_type, or 0 when it is absent. For example,
     * 'Duplex' gives 5, and an unknown name maps to the first tile.
     */
    private int  getPositionResidential(String mItem){
        int mPos =0;
        for(int i=0; i<residential_type.length; i++){
            if(mItem.equals(residential_type[i])){
                mPos = i;
                break;
            }
        }
        return mPos;
    }

    /**
     * Returns the index of mItem in commercial_type, or 0 when it is absent. For example,
     * 'Commercial Building' gives 11.
     */
    private int getPositionCommercial(String mItem){
        int mPos =0;
        for(int i=0; i<commercial_type.length; i++){
            if(mItem.equals(commercial_type[i])){
                mPos = i;
                break;
            }
        }
        return mPos;
    }

    /**
     * Marks the tile at mPosition as checked by calling selectorCheckUnchekDefault with false, and
     * stores true in that tile's flag. A position outside 0 to 25 changes nothing.
     */
    private void loadPropertyTypeDefault(int mPosition){
        if(mPosition == 0){
            mChk_pl_one = selectorCheckUnchekDefault(mPTOneLinearLayout, false, mPosition);
        }
        if(mPosition == 1){
            mChk_pl_two = selectorCheckUnchekDefault(mPTTwoLinearLayout, false, mPosition);
        }
        if(mPosition == 2){
            mChk_pl_three = selectorCheckUnchekDefault(mPTThreeLinearLayout, false, mPosition);
        }
        if(mPosition == 3){
            mChk_pl_four = selectorCheckUnchekDefault(mPTFourLinearLayout, false, mPosition);
        }
        if(mPosition == 4)
        {
            mChk_pl_five = selectorCheckUnchekDefault(mPTFiveLinearLayout, false, mPosition);
        }
        if(mPosition == 5){
            mChk_pl_six = selectorCheckUnchekDefault(mPTSixLinearLayout, false, mPosition);
        }
        if(mPosition == 6){
            mChk_pl_seven = selectorCheckUnchekDefault(mPTSevenLinearLayout, false, mPosition);
        }
        if(mPosition == 7){
            mChk_pl_eight = selectorCheckUnchekDefault(mPTEightLinearLayout, false, mPosition);
        }
        if(mPosition == 8){
            mChk_pl_nine = selectorCheckUnchekDefault(mPTNineLinearLayout, false, mPosition);
        }
        if(mPosition == 9){
            mChk_pl_ten = selectorCheckUnchekDefault(mPTTenLinearLayout, false, mPosition);
        }
        if(mPosition == 10){
            mChk_pl_elaven  = selectorCheckUnchekDefault(mPTElavenLinearLayout, false, mPosition);
        }
        if(mPosition == 11){
            mChk_pl_twelve  = selectorCheckUnchekDefault(mPTTwelveLinearLayout, false, mPosition);
        }
        if(mPosition == 12){
            mChk_pl_thirteen  = selectorCheckUnchekDefault(mPTThirteenLinearLayout, false, mPosition);
        }
        if(mPosition == 13){
            mChk_pl_fourteen  = selectorCheckUnchekDefault(mPTFourteenLinearLayout, false, mPosition);
        }
        if(mPosition == 14){
            mChk_pl_fifteen  = selectorCheckUnchekDefault(mPTFifteenLinearLayout, false, mPosition);
        }
        if(mPosition == 15){
            mChk_pl_sixteen  = selectorCheckUnchekDefault(mPTSixteenLinearLayout, false, mPosition);
        }
        if(mPosition == 16){
            mChk_pl_seventeen  = selectorCheckUnchekDefault(mPTSeventeenLinearLayout, false, mPosition);
        }

        if(mPosition == 17){
            mChk_pl_eightteen  = selectorCheckUnchekDefault(mPTEightteenLinearLayout, false, mPosition);
        }
        if(mPosition == 18){
            mChk_pl_nineteen  = selectorCheckUnchekDefault(mPTNineteenLinearLayout, false, mPosition);
        }
        if(mPosition == 19){
            mChk_pl_twenty  = selectorCheckUnchekDefault(mPTTwentyLinearLayout, false, mPosition);
        }
        if(mPosition == 20){
            mChk_pl_twenty_one  = selectorCheckUnchekDefault(mPTTwentyOneLinearLayout, false, mPosition);
        }
        if(mPosition == 21){
            mChk_pl_twenty_two  = selectorCheckUnchekDefault(mPTTwentyTwoLinearLayout, false, mPosition);
        }
        if(mPosition == 22){
            mChk_pl_twenty_three = selectorCheckUnchekDefault(mPTTwentyThreeLinearLayout, false, mPosition);
        }

        if(mPosition == 23){
            mChk_pl_twenty_four  = selectorCheckUnchekDefault(mPTTwentyFourLinearLayout, false, mPosition);
        }
        if(mPosition == 24){
            mChk_pl_twenty_five  = selectorCheckUnchekDefault(mPTTwentyFiveLinearLayout, false, mPosition);
        }
        if(mPosition == 25){
            mChk_pl_twenty_six  = selectorCheckUnchekDefault(mPTTwentySixLinearLayout, false, mPosition);
        }
    }

    /**
     * Unchecks the first thirteen sub-type tiles and clears their flags, then turns every sub-type
     * label black.
     */
    private void setDefault(){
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

        setPropertyChildTypeColorDefault();
    }

    /**
     * Resets the sub-type tile backgrounds and the flags through the twenty-sixth, then turns
     * every label black.
     */
    private void setDefaultCommercial(){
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

    private void setPropertyChildTypeColorDefault(){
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
     * Called with the state before the toggle. false means the tile is about to be checked, so its
     * text turns white; true turns it black. Positions 0 to 25 map to the label fields in order,
     * and other positions do nothing.
     */
    private void changeTextColor(boolean mChk_pl_status, int position){

        switch (position){

            case 0:

                if(!mChk_pl_status) {
                    mPropert_type_one.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_one.setTextColor(getResources().getColor(android.R.color.black));
                }

                break;
            case 1:

                if(!mChk_pl_status) {
                    mPropert_type_two.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_two.setTextColor(getResources().getColor(android.R.color.black));

                }
                break;
            case 2:

                if(!mChk_pl_status) {
                    mPropert_type_three.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_three.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 3:

                if(!mChk_pl_status) {
                    mPropert_type_four.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_four.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 4:

                if(!mChk_pl_status) {
                    mPropert_type_five.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_five.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 5:

                if(!mChk_pl_status) {
                    mPropert_type_six.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_six.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 6:

                if(!mChk_pl_status ) {
                    mPropert_type_seven.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_seven.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 7:

                if(!mChk_pl_status) {
                    mPropert_type_eight.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_eight.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 8:

                if(!mChk_pl_status) {
                    mPropert_type_nine.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_nine.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 9:
                if(!mChk_pl_status) {
                    mPropert_type_ten.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_ten.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 10:

                if(!mChk_pl_status) {
                    mPropert_type_elaven.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_elaven.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 11:

                if(!mChk_pl_status) {
                    mPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 12:

                if(!mChk_pl_status) {
                    mPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 13:

                if(!mChk_pl_status) {
                    mPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 14:

                if(!mChk_pl_status) {
                    mPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 15:

                if(!mChk_pl_status) {
                    mPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 16:

                if(!mChk_pl_status) {
                    mPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 17:

                if(!mChk_pl_status) {
                    mPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 18:

                if(!mChk_pl_status) {
                    mPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 19:

                if(!mChk_pl_status) {
                    mPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 20:

                if(!mChk_pl_status) {
                    mPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 21:

                if(!mChk_pl_status) {
                    mPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 22:

                if(!mChk_pl_status) {
                    mPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 23:

                if(!mChk_pl_status) {
                    mPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 24:

                if(!mChk_pl_status) {
                    mPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 25:

                if(!mChk_pl_status) {
                    mPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
        }
    }


    /**
     * The toolbar home button behaves like back. Other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean bResult = false;
        switch (item.getItemId()) {
            case android.R.id.home:

                this.onBackPressed();
                bResult = true;
                break;
            default:
                bResult = super.onOptionsItemSelected(item);
        }
        return bResult;
    }

    /**
     * Copies the screen into mFilter and returns it with result code 1, unless both prices are set
     * and the minimum is not below the maximum. onClick resets clear before calling this, so a
     * click on Save takes the copying branch.
     */
    private void saveFilter() {
        if(!clear) {

            clear = false;
            boolean validPriceArea = true;
            // A blank client box drops any previously chosen client name and row id.
            if(Utils.isEmpty(actv_contact.getText().toString())){
                mFilter.setClientName(null);
                mFilter.setClientRowId(null);
            }

            if(Utils.isNotEmpty(mPriceMaxTextView.getText().toString())) {
                // Utils.getQueryRange combines the typed number with the unit spinner's position.
                // The same value goes into both the price field and its query field.
                mFilter.setPriceMax(Utils.getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition));
                mFilter.setPriceMaxQuery(Utils.getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition));
            } else {
                mFilter.setPriceMax(null);
                mFilter.setPriceMaxQuery(null);
            }
            if(Utils.isNotEmpty(mPriceMinTextView.getText().toString())) {
                mFilter.setPriceMin(Utils.getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition));
                mFilter.setPriceMinQuery(Utils.getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition));
            } else{
                mFilter.setPriceMin(null);
                mFilter.setPriceMinQuery(null);
            }

            if(Utils.isNotEmpty(mPriceMinTextView.getText().toString()) && Utils.isNotEmpty(mPriceMaxTextView.getText().toString())) {
                double min = Double.parseDouble(Utils.getQueryRange(mPriceMinTextView.getText().toString(), mPriceMinPosition));
                double max = Double.parseDouble(Utils.getQueryRange(mPriceMaxTextView.getText().toString(), mPriceMaxPosition));

                // Equal bounds also count as invalid; for example, a minimum of 5 and a maximum of
                // 5 shows the toast. The filter fields above have already been written, but no
                // result is set and the screen stays open.
                if (min > max || min == max) {
                    Toast.makeText(this, "Invalid Price Range", Toast.LENGTH_SHORT).show();
                    validPriceArea = false;
                }
            }
            // Area bounds come from static fields on AreaRangeSeekBar and are copied only when
            // both are non-empty. clearFilter empties those fields.
            if(Utils.isNotEmpty(AreaRangeSeekBar.maxText) && Utils.isNotEmpty(AreaRangeSeekBar.minText)){
                    mFilter.setAreaMax(AreaRangeSeekBar.maxText);
                    mFilter.setAreaMin(AreaRangeSeekBar.minText);
            }
            mFilter.setPropertySubType(propertySubTypeList);


            mFilter.setLocation(mAreaName);


            // Owners become '#key#' items joined by commas, so keys k1 and k2 give '#k1#,#k2#'.
            // loadDefaulf reads this form back.
            String assignedTo ="";

            for (int i = 0; i < arr_AssignedTo_Selected.size(); i++) {
                if(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i)) != -1) {
                    assignedTo = assignedTo + "#";
                    assignedTo = assignedTo + arr_AssignedToKey.get(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i)));
                    assignedTo = assignedTo + "#";
                    if (i != arr_AssignedTo_Selected.size() - 1) {
                        assignedTo = assignedTo + ",";
                    }
                }
            }

            mFilter.setOwners(assignedTo);

            // Teams use the same form with names, so ['A','B'] gives '#A#,#B#'.
            String teams ="";
            for (int i = 0; i < arr_TeamsValue_Selected.size(); i++) {
                teams = teams + "#";
                teams = teams + arr_TeamsValue.get(arr_TeamsValue_Selected.get(i));
                teams = teams + "#";
                if (i != arr_TeamsValue_Selected.size() - 1) {
                    teams = teams + ",";
                }
            }
            mFilter.setTeams(teams);

            // Selected positions are turned back into bedroom values and appended to bedroomList,
            // which then becomes the filter's bedroom list.
            for(int i=0; i<arr_Bedroom_SelectedIndex.size(); i++){
                {
                    bedroomList.add(bedroom_ArrayList.get(arr_Bedroom_SelectedIndex.get(i)));
                }
            }
            mFilter.setBedrooms(bedroomList);

            mFilter.setProjectStatusList(propertyStatuseList);

            // Group positions are turned into ids through arrGroupsVal. This must still be the
            // list the positions were taken from.
            for(int i=0; i<arr_Group_SelectedIndex.size(); i++){
                {
                    groupChannelList.add(arrGroupsVal.get(arr_Group_SelectedIndex.get(i)).getGroupId());

                }
            }

            mFilter.setGroupIds(groupChannelList);

            // The filter is returned, and the screen closed, only when the price check passed.
            if(validPriceArea) {
                Intent data = new Intent();
                data.putExtra(ProjectFilterDataProvider.FILTER_KEY, mFilter);
                setResult(1, data);
                onBackPressed();
            }
        } else {
            onBackPressed();
        }

    }
    /**
     * Replaces mFilter with a new filter that keeps only the old row ids, resets every control and
     * list, and reruns loadDefaulf on the new filter. clear stays true until the next click, so a
     * back press returns the empty filter.
     */
    private void clearFilter() {

        clear = true;
        List<String> rowIds  = mFilter.getRowIds();
        mFilter = new ProjectFilterDataProvider.ProjectListCurrentFilter();
        mFilter.setRowIds(rowIds);

        // Because the click arrives on the UI thread, runOnUiThread runs this block at once,
        // before clearFilter returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFilter.setPriceMin(null);
                mFilter.setPriceMax(null);
                mFilter.setAreaMin(null);
                mFilter.setAreaMax(null);

                // The range bars' static texts are shared state. Emptying them also stops
                // saveFilter from copying old area bounds.
                PriceRangeSeekBar.maxPriceRangeText ="";
                PriceRangeSeekBar.minPriceRangeText ="";
                AreaRangeSeekBar.maxText  = "";
                AreaRangeSeekBar.minText   = "";

                mFilter.setClientName(null);
                mFilter.setClientRowId(null);
                actv_contact.setText("");
                mPriceMaxTextView.setText("");
                mPriceMinTextView.setText("");
                mPriceMaxSpinner.setSelection(0);
                mPriceMinSpinner.setSelection(0);
                // Calling removeAll with the list itself empties it.
                statusList.removeAll(statusList);

                propertySubTypeList.clear();
                mFilter.setPropertySubType(null);
                mAreaName = null;
                mFilter.setLocation(null);
                mBedRoomTitleLayout.setVisibility(View.GONE);
                Bedroom_root.setVisibility(View.GONE);

                autoCompleteTxtvwLocality.setText("");
                autoCompleteTxtvwLocality.setHint(getResources().getString(R.string.pp_label_Area));

                mFilter.setOwners(null);
                // Each chip row is emptied by clearing its selection and redrawing, which also
                // shows the placeholder labels again.
                arr_AssignedTo_Selected.clear();
                addAssignedToInLayout(arr_AssignedTo_Selected);

                mFilter.setTeams(null);
                arr_TeamsValue_Selected.clear();
                addTeamsToInLayout(arr_TeamsValue_Selected);
                bedroomList.removeAll(bedroomList);
                arr_Bedroom_SelectedIndex.clear();
                addBedroomInLayout(arr_Bedroom_SelectedIndex);
                projectAutoCompleteTextView.setText("");
                mFilter.setProjectName(null);
                mFilter.setProjectRowID(null);
                arr_Group_SelectedIndex.clear();
                addGroupInLayout(arr_Group_SelectedIndex);
                arr_Group_SelectedIndex.clear();

                // With an empty filter, loadDefaulf unchecks the type, transaction, furnishing and
                // status tiles. Because propertySubTypeList is now empty, it also makes the
                // bedroom and furnishing sections visible again.
                loadDefaulf(mFilter);
            }
        });


    }


    /**
     * Status counterpart of changeTextColor. false means the tile is about to be checked, so its
     * text turns white; true turns it black. The positions are 0 available, 1 inactive, 2 rented,
     * 3 sold and 4 not specified.
     */
    private void changeTextColorStatus(boolean mChk_pl_status, int position){

        switch (position){
            case 0:
                if(!mChk_pl_status) {
                    mAvilableTextView.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mAvilableTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 1:

                if(!mChk_pl_status) {
                    mInActiveTextView.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mInActiveTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 2:

                if(!mChk_pl_status) {
                    mRentedTextView.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mRentedTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 3:

                if(!mChk_pl_status) {
                    mSoldTextView.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mSoldTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
            case 4:

                if(!mChk_pl_status) {
                    mNotSpecifiedTextView.setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    mNotSpecifiedTextView.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
        }

    }

    /**
     * Toggles a status tile and adds or removes propertyStatus[position] in propertyStatuseList.
     * For example, a checked tile at position 3 turns black, 'Sold' is removed, and false is
     * returned.
     */
    private boolean selectorCheckUnchekStatus(View v, boolean mChk_pl_status, int position){

        changeTextColorStatus(mChk_pl_status, position);
        if(!mChk_pl_status) {
            propertyStatuseList.add(propertyStatus[position]);
            v.setBackgroundResource(R.drawable.layout_chk);
            mChk_pl_status = true;
        }else{
            propertyStatuseList.remove(propertyStatus[position]);
            v.setBackgroundResource(R.drawable.layout_unchk);
            mChk_pl_status = false;
        }
        return mChk_pl_status;
    }

    /**
     * Restore variant of selectorCheckUnchekStatus. Given false, it marks the tile checked without
     * touching the list, which already holds the saved names. Given true, it unchecks the tile and
     * removes the name.
     */
    private boolean selectorCheckUnchekStatusDefault(View v, boolean mChk_pl_status, int position){
        if(!mChk_pl_status) {

            changeTextColorStatus(mChk_pl_status, position);
            v.setBackgroundResource(R.drawable.layout_chk);
            mChk_pl_status = true;
        }else{

            changeTextColorStatus(mChk_pl_status, position);
            propertyStatuseList.remove(propertyStatus[position]);
            v.setBackgroundResource(R.drawable.layout_unchk);
            mChk_pl_status = false;
        }
        return mChk_pl_status;
    }

    /**
     * Adopts the filter's status list object and checks each tile it names. For example,
     * ['Sold','Rented'] checks positions 3 and 2. Tiles not named keep their current look.
     */
    private void setPropertyStatus(){
        if(mFilter.getProjectStatusList() != null){
            propertyStatuseList = mFilter.getProjectStatusList();
            for(int i=0; i<propertyStatuseList.size(); i++){
                loadPropertyStatus(getPositionPropertyStatus(propertyStatuseList.get(i)),false);
            }
        }
    }

    /**
     * Returns the index of mItem in propertyStatus. For example, 'Rented' gives 2, and a name not
     * in propertyStatus gives 0, the Available tile.
     */
    private int  getPositionPropertyStatus(String mItem){
        int mPos =0;
        for(int i=0; i<propertyStatus.length; i++){
            if(mItem.equals(propertyStatus[i])){
                mPos = i;
                break;
            }
        }
        return mPos;
    }

    /**
     * Sends the position to the matching status tile and stores the returned flag. isSelected is
     * the tile's current state: false checks it, true unchecks it.
     */
    private void loadPropertyStatus(int mPosition, boolean isSelected){
        if(mPosition == 0){
            chk_avilable = selectorCheckUnchekStatusDefault(mAvilableLayoutLinearLayout, isSelected, mPosition);
        }
        if(mPosition == 1){
            chk_inactive = selectorCheckUnchekStatusDefault(mInActiveLinearLayout, isSelected, mPosition);
        }
        if(mPosition == 2){
            chk_rent = selectorCheckUnchekStatusDefault(mRentLinearLayout, isSelected, mPosition);
        }
        if(mPosition == 3){
            chk_sold = selectorCheckUnchekStatusDefault(mSoldLinearLayout, isSelected, mPosition);
        }

        if(mPosition == 4)
        {
            chk_notSpecified = selectorCheckUnchekStatusDefault(mNotSpecifiedLinearLayout, isSelected, mPosition);
        }
    }

    /**
     * Runs only after a group response. It builds the adapter over mGroupList and records picks as
     * positions, deduplicated in the same way as teams.
     */
    private void setAdaptersForGroups() {

        adapterGroup = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, mGroupList);
        adapterGroup.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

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

                int iSize = arr_Group_SelectedIndex.size();
                // The picked name is mapped back to its position in mGroupList. For example, [1]
                // plus 1 gives [1, 1] and then [1], and the toast fires.
                arr_Group_SelectedIndex.add(mGroupList.indexOf(adapterGroup.getItem(position)));
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_Group_SelectedIndex);
                arr_Group_SelectedIndex.clear();
                arr_Group_SelectedIndex.addAll(hashSet);

                int iAfterSize =arr_Group_SelectedIndex.size();
                if(iAfterSize < iSize+1){
                    Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                }

                addGroupInLayout(arr_Group_SelectedIndex);
            }
        });
        multiAutoCompleteTxtGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the group dropdown by tapping the text box also ends the cleared state.
                clear = false;
                multiAutoCompleteTxtGroup.showDropDown();
            }
        });
    }


    /**
     * Fetches groups whose module name ends with selectedEntityType, is empty, or is 'global'. On
     * the UI thread it stores the names in mGroupList at the same positions as arrGroupsVal and
     * attaches the adapter. With fromFilter false, a 'Not Specified' group is first put at
     * position 0, which shifts every other position by one.
     */
    public void getListOfGroups(Context context, final String selectedEntityType, final boolean fromFilter) {
        IDao<Groups> actDao = new RemoteDao<Groups>(Groups.class, (RRCApplication) context.getApplicationContext());
        String s1 = "select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd,g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName from VRRGroup g where g.moduleName like '%"+selectedEntityType+"' OR g.moduleName = '' OR g.moduleName = null or g.moduleName='global'  ";
        Parameters params = new Parameters("" + s1, "group", "100", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                arrGroupsVal = (List<Groups>) response;
                // View work is wrapped in runOnUiThread, so it happens on the UI thread whichever
                // thread delivers the response.
                ProjectFilterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> listOfGRoupNAme = new ArrayList<>();
                        if(!fromFilter){
                            Groups grp = new Groups();
                            grp.setGroupName("Not Specified");
                            arrGroupsVal.add(0,grp);
                        }
                        for(int i = 0 ; i < arrGroupsVal.size(); i++){
                            listOfGRoupNAme.add(arrGroupsVal.get(i).getGroupName());
                        }
                        mGroupList = listOfGRoupNAme;
                        setAdaptersForGroups();
                    }
                });

            }

            @Override
            public void error(Throwable response) {
            }
        });
    }

    /**
     * Shows the application's progress dialog and queries projects whose name or id contains the
     * text. On the UI thread it installs a new dropdown adapter over the result and opens it. An
     * error dismisses the dialog and shows a toast.
     */
    public void getProjectLookUp(final Context mContext,String queryString) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);
        IDao<Project> actDao = new RemoteDao<Project>(Project.class, (RRCApplication) mContext.getApplicationContext());
        // quotes are doubled so the search text stays inside the string literal
        String safeQuery = queryString == null ? null : queryString.replace("'", "''");
        String s1 = "select p.projectID as projectID,p.rowID as rowID,p.projectName as projectName from VRRProject p where p.projectName like '%"+safeQuery+"%' OR p.projectID like '%"+safeQuery+"%' ";
        Parameters params = new Parameters("" + s1, "project", "100", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();

                // The picked item is later read from this list by position, so it has to stay in
                // the same order as the adapter built from it.
                projectList = (List<Project>) response;

                ProjectFilterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        projectAutoCompleteAdpterNew = new RRAutoCompleteAdpter<Project>(ProjectFilterActivity.this, android.R.layout.simple_dropdown_item_1line, (ArrayList<Project>)projectList);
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
     * Pairs comma-separated row ids with names at the same positions, so 'r1,r2' and 'P1,P2' give
     * two projects. The names string needs at least as many parts as the ids. A single id without
     * a comma is used only when both strings are non-empty.
     */
    private ArrayList<Project> getProjectByRowID(String rowIds, String projectNames) {
        ArrayList<Project> arrProjects = new ArrayList<Project>();
        if (rowIds.contains(",")) {
            String[] rowId  = rowIds.split(",");
            String[] prjNames = projectNames.split(",");
            for(int i = 0 ; i< rowId.length; i++){
                Project prj = new Project();
                prj.setRowID(rowId[i]);
                prj.setProjectName(prjNames[i]);
                arrProjects.add(prj);
            }
        } else {
            if (Utils.isNotEmpty(rowIds) && Utils.isNotEmpty(projectNames)) {
                Project prj = new Project();
                prj.setRowID(rowIds);
                prj.setProjectName(projectNames);
                arrProjects.add(prj);
            }
        }
        return arrProjects;
    }

    /**
     * Prefix search on clients whose source type contains 'Builder', matching first name, last
     * name, organization or either mobile field. Hidden clients are removed through
     * Utils.filterHiddenFromArrayList. Labels and row ids are then rebuilt in step, and a new
     * adapter opens the dropdown.
     */
    public void fetchDevloperNamesFromDb(String queryString,final Context mContext) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);
        StringBuilder query = new StringBuilder();
        IDao<Client> actDao = new RemoteDao<Client>(Client.class, (RRCApplication) mContext.getApplicationContext());
        // quotes are doubled so the search text stays inside the string literal
        String safeQuery = queryString == null ? null : queryString.replace("'", "''");
        query.append("select c.rowID as rowID,c.organization as organization,c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat from VRRClient c where " +
                " ( c.firstName like '"+safeQuery+"%' OR c.lastName like '"+safeQuery+"%' OR c.organization like '"+safeQuery+"%' OR c.mobileNo like '"+safeQuery+"%'" +
                " OR c.mobileNoNonConcat like '"+safeQuery+"%' ) and c.clientSourceType like '%Builder%' ");


        Parameters params = new Parameters(query.toString(), "client", "100", "0", "", "", "", "");
        System.out.println("ProjectFilter: "+query.toString());
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                contacts = (List<Client>) response;
                // The hidden-client filter runs before any label is built, so filtered clients get
                // neither a label nor a row id.
                contacts = Utils.filterHiddenFromArrayList(contacts);

                ProjectFilterActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if(Utils.isNotEmpty(contacts)) {

                            contactNames.clear();
                            contactRowId.clear();
                            for (int i = 0; i < contacts.size(); i++) {
                                // Clients without a first name get neither a label nor a row id,
                                // which keeps the two lists aligned.
                                if (contacts.get(i).getClientFirstName() != null){
                                    String lastName = "";
                                    String branch = "";
                                    String firstName = "";
                                    if (contacts.get(i).getClientLastName() != null)
                                        lastName = " " + contacts.get(i).getClientLastName();

                                    firstName =  contacts.get(i).getClientFirstName();

                                    if (contacts.get(i).getClientOrganization() != null)
                                        branch = " " + contacts.get(i).getClientOrganization();

                                    String contact = "";
                                    if (contacts.get(i).getMobileNo() != null && contacts.get(i).getMobileNo().length() > 0) {
                                        contact = contacts.get(i).getMobileNo() + "";
                                    } else {
                                        contact = " ";
                                    }
                                    if (Utils.isNotEmpty(branch)) {
                                        if (Utils.isNotEmpty(contact)) {
                                            // For example, first name 'First', last name 'Last',
                                            // mobile '123' and organization 'Org' give 'First
                                            // Last, 123,  Org'. The double spaces come from the
                                            // leading spaces added to lastName and branch above.
                                            contactNames.add(firstName + " " + lastName + ", " + contact + ", " + branch);
                                        } else
                                            contactNames.add(firstName + " " + lastName + ", " + branch);

                                    } else if(Utils.isNotEmpty(contact)){
                                        contactNames.add(firstName + " " + lastName+ ", " + contact);
                                    }else {
                                        contactNames.add(firstName + " " + lastName);
                                    }

                                    if(Utils.isNotEmpty(contacts)) {
                                        contactRowId.add(contacts.get(i).getRowID());
                                    } else
                                        contactRowId.add("");
                                }
                            }



                            // A new adapter is created over the refilled contactNames and the
                            // dropdown is opened at once, without waiting for more typing.
                            adapterContactNumber  = new AutoCompleteTvAdapter(ProjectFilterActivity.this, android.R.layout.simple_dropdown_item_1line,
                                    android.R.id.text1, contactNames, contactNames);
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
     * Same group query as getListOfGroups, used when loadDefaulf finds saved group ids before
     * arrGroupsVal has loaded. Its callback refreshes mGroupList, maps the saved ids to positions
     * and draws the chips, but it does not attach the group adapter.
     */
    public void getGroupsList(Context context, final String selectedEntityType, final boolean fromFilter) {
        IDao<Groups> actDao = new RemoteDao<Groups>(Groups.class, (RRCApplication) context.getApplicationContext());
        String s1 = "select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd,g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName from VRRGroup g where g.moduleName like '%"+selectedEntityType+"' OR g.moduleName = '' OR g.moduleName = null or g.moduleName='global'  ";
        Parameters params = new Parameters("" + s1, "group", "100", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                arrGroupsVal = (List<Groups>) response;
                ProjectFilterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> listOfGRoupNAme = new ArrayList<>();
                        ArrayList<String> gropIDs = new ArrayList<String>();
                        for(int i = 0 ; i < arrGroupsVal.size(); i++){
                            gropIDs.add(arrGroupsVal.get(i).getGroupId());
                            listOfGRoupNAme.add(arrGroupsVal.get(i).getGroupName());
                        }
                        mGroupList = listOfGRoupNAme;
                        arr_Group_SelectedIndex = new ArrayList<>();
                        // Reads the filter's group ids again. loadDefaulf calls this method only
                        // when that list is non-empty.
                        for(int i=0;i<mFilter.getGroupIds().size();i++) {
                            int index = gropIDs.indexOf(mFilter.getGroupIds().get(i));
                            if(index != -1)
                                arr_Group_SelectedIndex.add(index);
                        }
                        if(arr_Group_SelectedIndex !=null && arr_Group_SelectedIndex.size()>0) {
                            addGroupInLayout (arr_Group_SelectedIndex);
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
     * Rebuilds propertySubTypeList from the tiles' selected flags after a tap in the sub-type
     * recycler; for example, A and C selected give ['A','C']. Bedroom chips show when 'Commercial
     * Building' is among them, hide otherwise in commercial mode, and are left alone in
     * residential mode.
     */
    @Override
    public void onItemClickEnquiry(View view, int position, ArrayList proptype) {

        propertySubTypenew = "";
        // When propertySubTypeList is the filter's own list, this clear also empties the filter's
        // sub-types until the loop refills them.
        propertySubTypeList.clear();
        for (int i = 0; i < mModelList.size(); i++) {
            if (mModelList.get(i).isSelected()) {

                propertySubTypenew = mModelList.get(i).getText();
                propertySubTypeList.add(propertySubTypenew);
            }
        }

        if(propertySubTypeList.contains("Commercial Building")){
            Bedroom_root.setVisibility(View.VISIBLE);
        }else if(mCommercial){
            Bedroom_root.setVisibility(View.GONE);
        }
    }
}
