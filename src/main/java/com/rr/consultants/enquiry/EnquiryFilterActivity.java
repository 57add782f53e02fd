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

public class EnquiryFilterActivity extends BaseActivity implements View.OnClickListener,
        EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry,
        AreaRangeSeekBar.OnRangeSeekBarChangeListener<Integer>,
        PriceRangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    private static final String SCREEN_NAME = "Enquiry List Filter";

    private TextWatcher textWatcher;
    private ArrayAdapter adapter_Bedroom;
    /**
     * There are 18 labels, fewer than the 26 property-type views declared below.
     */
    private static final String[] residential_type = {"Flat / Apartment", "Twin Flat / Apartment",
            "Independent / Builder Floor", "Independent Bunglow / Villa", "Penthouse", "Duplex",
            "Triplex", "House", "Studio Apartment", "Service Apartment", "Land / Plot",
            "Residential Building", "Farm House", "Row House", "NA Land / Plot", "Guest House", "PG", "Terrace Flat"};

    /**
     * There are 26 labels, the same count as the mPropert_type_* views, the mChk_pl_* flags and
     * the mPT*LinearLayout rows. "Farm House" also appears in residential_type, so a label alone
     * does not tell which list it came from.
     */
    private static final String[] commercial_type = {"Office", "Shop", "Showroom",
            "Office in IT Park / SEZ", "Office in Retail Mall", "Warehouse / Godown",
            "Hotel / Resort", "Industrial Building", "Industrial Shed", "Commercial Land",
            "Industrial Land", "Commercial Building", "Factory", "Kiosk", "Corporate House",
            "Banquet", "Farm House", "School", "Hospital", "Restaurant", "Shop in Retail Mall",
            "Agricultural Land / Plot", "Industrial Gala","Commercial Flat","Basement","Cinema"};

    private RRAutoCompleteAdpter projectAutoCompleteAdpterNew;
    private TextWatcher projectLookUpTextWatcher;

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
    private ArrayList<Project> arrProjectId_Sel = new ArrayList<>();
    private List<String> projectIdSelected = new ArrayList<>();
    private ArrayAdapter adapterSubSource;
    private List<String> arrListOfStage;
    private ArrayAdapter adapterStage;
    private ArrayAdapter adapterGroup;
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

    /**
     * This starts as an empty string, not null.
     */
    private String mPropertyChildType = "";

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

    private boolean staus_one = false;
    private boolean staus_two = false;
    private boolean staus_three = false;
    private boolean staus_four = false;
    private boolean staus_five = false;
    private TextView mBasicTextView;

    private List<String> stagesList = new ArrayList<String>();
    private ArrayList<String> _mSeletedArrayList;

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

    private String Client_Row_ID_sel = null;

    private ArrayAdapter adapterAssignedTo;
    private ArrayList<String> arr_AssignedToValue;
    private ArrayList<String> arr_AssignedTo_Selected;
    private ArrayList<String> arr_AssignedToKey;
    private Map<String, String> assignedToObj = null;

    private ArrayList<String> arr_TeamsValue;
    private ArrayList<Integer> arr_TeamsValue_Selected;
    private ArrayList<Integer> arr_Source_SelectedIndex;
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
    private ArrayList<Integer> arr_Bedroom_SelectedIndex;
    private ArrayList<Integer> arr_SubSource_SelectedIndex;
    private PredicateLayout mPredicateLayout_Bedroom;
    private LinearLayout mBedRoomTitleLayout;
    private LinearLayout linlayGroup;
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
     * Values are strings, including half steps such as "2.5". The list ends with "0", so it is not
     * in ascending order.
     */
    private String[] bedroom_type = {"1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "0"};
    /**
     * There are five statuses, the same count as the staus_* flags and the mStatus*LinearLayout
     * rows.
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
     * Residential is the default mode, and onCreate sets it to true again before loading the
     * residential sub-types.
     */
    private boolean mResidential = true;
    private boolean mCommercial = false;

    private LinearLayout Bedroom_root;
    private RelativeLayout relativeLayout;
    private HorizontalScrollView mHorizontalScroolview;

    private List<IsSelectionClass> mModelList;
    private List<String> propertySubTypeList = new ArrayList<>();
    private List<String> bedroomList = new ArrayList<>();
    private List<String> statusList = new ArrayList<>();
    private List<String> furnishedList = new ArrayList<>();

    private TextWatcher mWatcher;
    private String mAreamSeleted = "";
    private boolean clear = false;
    /**
     * Both price positions start at index 0.
     */
    private int mPriceMinPosition = 0;
    private int mPriceMaxPosition = 0;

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
    private String LOAD_AREA_BY_QUERY;

    public List<Area> getSelectedListMainArea() {
        // The area list is built from the filter's location only on the first call that finds a
        // non-empty location. After that the cached list is returned even if mFilter's location
        // changes. With an empty location and nothing cached, the result is null. mFilter must
        // already be set.
        if(selectedListMainArea == null && Utils.isNotEmpty(mFilter.getLocation())) {
            selectedListMainArea = makeAreaObjectForLocation();
        }
        return selectedListMainArea;
    }

    private List<Area> selectedListMainArea;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enquiry_filter);
        mActivity = this;
        getSupportActionBar().setTitle(getResources().getString(R.string.filter_title));
        mResidential = true;
        // This request starts before mFilter is read from the intent. mActivity must be assigned
        // first, because the network check in fetchPropertiesFromRemote uses it.
        fetchPropertiesFromRemote();
        Intent in = getIntent();
        // Callers must supply FILTER_KEY, because getSelectedListMainArea and onItemClickEnquiry
        // use mFilter without a null check. Only the clear-location handler guards against null.
        mFilter = in.getParcelableExtra(EnquiryFilterDataProvider.FILTER_KEY);
        // The intent must carry extras, since getExtras() is dereferenced directly. A missing
        // "agentSearchFilter" key reads as false.
        bAgentSearchFilter = in.getExtras().getBoolean("agentSearchFilter",false);

        relativeLayout = (RelativeLayout)findViewById(R.id.recycle);

        arr_SubSource_SelectedIndex = new ArrayList<Integer>();
        mHorizontalScroolview = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        mNoSubType = (LinearLayout) findViewById(R.id.ll_no_subtype);

        Bedroom_root = (LinearLayout) findViewById(R.id.horiscrolvw_bedroom_root);

        priceRangeSeekBar = new PriceRangeSeekBar<Integer>(this);
        priceRangeSeekBar = (PriceRangeSeekBar) findViewById(R.id.price_rsb);
        // The price range is fixed at 5 to 200 before this activity is registered for change
        // events.
        priceRangeSeekBar.setRangeValues(5, 200);
        priceRangeSeekBar.setOnRangeSeekBarChangeListener(this);

        areaRangeSeekBar = new AreaRangeSeekBar<Integer>(this);
        areaRangeSeekBar = (AreaRangeSeekBar) findViewById(R.id.area_rsb);
        // The area range is fixed at 0 to 5000 before this activity is registered for change
        // events.
        areaRangeSeekBar.setRangeValues(0, 5000);
        areaRangeSeekBar.setOnRangeSeekBarChangeListener(this);

        mPriceRangeMinString =(TextView)findViewById(R.id.tv_price_min);
        mPriceRangeMaxString =(TextView)findViewById(R.id.tv_price_max);

        mClearLocatyionTextView =(TextView)findViewById(R.id.tv_clear);
        // The view starts invisible but still takes up space. The click handler later switches it
        // to GONE, which also frees that space.
        mClearLocatyionTextView.setVisibility(View.INVISIBLE);
        mClearLocatyionTextView.setTypeface(mFontIconFontAwsome);
        mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no filter, the tap does nothing, and both the text and the clear icon stay
                // as they were.
                if(mFilter != null) {
                    mFilter.setLocation(null);
                    mFilter.setLocationId(null);
                    // The placeholder is written as the field's actual text, not as a hint. Code
                    // reading this view's text will see "Enter Location" after a clear.
                    autoCompleteTxtvwArea.setText("Enter Location");
                    mClearLocatyionTextView.setVisibility(View.GONE);
                }
            }
        });

        // Enquiry ID drop-down
        actv_enquiry_id = (AutoCompleteTextView) findViewById(R.id.actv_enquiry_id);
        actv_enquiry_id.setTypeface(mFUbantu_R);
        enquiryNames = new ArrayList<String>();

        adapterEnquiryID = new AutoCompleteTvAdapter(this, android.R.layout.simple_dropdown_item_1line,
                android.R.id.text1, enquiryNames, enquiryNames);
        actv_enquiry_id.setAdapter(adapterEnquiryID);

        setEnquiryIDFilter();

        mAreaRangeMinString =(TextView)findViewById(R.id.tv_area_min);
        mAreaRangeMaxString =(TextView)findViewById(R.id.tv_area_max);


        linlayGroup = (LinearLayout) findViewById(R.id.linlayGroup);
        // Agent-search mode hides the group section entirely.
        if (bAgentSearchFilter) {
            linlayGroup.setVisibility(View.GONE);
        } else {
            linlayGroup.setVisibility(View.VISIBLE);
        }

        // The incoming filter is applied only after the view setup call, so keep intiateView ahead
        // of loadDefaulf.
        intiateView();
        loadDefaulf(mFilter);
        // SCREEN_NAME is the label reported to analytics for this screen.
        Utils.FirebaseAnalytics(SCREEN_NAME, this);
    }


    @Override
    public void onItemClickEnquiry(View view, int position, ArrayList proptype) {

        // The list is rebuilt from scratch on every click. Position and proptype are not
        // consulted, only the isSelected flags in mModelList. The result therefore follows
        // mModelList order and keeps nothing from earlier clicks.
        propertySubTypeList.clear();
        for ( int i = 0; i < mModelList.size(); i++ ){
            if(mModelList.get(i).isSelected())
            {
                propertySubTypenew = mModelList.get(i).getText();
                propertySubTypeList.add(propertySubTypenew);
            }
        }


        // The bedroom row appears only when the exact label "Commercial Building" is among the
        // selected items. The match is case-sensitive, so a differently spelled label hides the
        // row.
        if(propertySubTypeList.contains("Commercial Building")){
            Bedroom_root.setVisibility(View.VISIBLE);
        }
        else {

            Bedroom_root.setVisibility(View.GONE);
        }
        // The filter receives the rebuilt list before setVisible runs.
        mFilter.setPropertySubType(propertySubTypeList);
        setVisible();
    }


    private String formQuery() {

        StringBuilder query = new StringBuilder();
        // Only residential sub-types with a non-empty, non-null display value are returned,
        // ordered by sequenceNumber ascending. Each fragment carries its own leading or trailing
        // space. Dropping one joins tokens, for example "'Residential'and".
        query.append("select e.dispVal as dispVal, e.val as val from VLstOfVal as e where ")
                .append("e.type='PROP_SUB_TYPE'")
                .append(" and e.parent.type='PROP_TYPE'")
        .append(" and e.parent.val='Residential' ")
        .append("and e.dispVal != ''")
        .append(" and e.dispVal is not null")
        .append(" order by e.sequenceNumber asc");
        return query.toString();
    }

    private String formQuerycomm() {
        StringBuilder query = new StringBuilder();
        // This is the same query as formQuery except for the parent value 'Commercial'. Keep the
        // two in step when changing conditions or ordering.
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
        // When offline, no request is sent and only a toast is shown.
        if(NetworkStatus.getInstance(getApplicationContext()).isOnline()) {
            // The cast requires the application object to be RRCApplication. Any other Application
            // class throws ClassCastException here.
            IDao<ListOfValue> areaDao = new RemoteDao<>(ListOfValue.class, (RRCApplication)getApplicationContext().getApplicationContext());
            String query = formQuerycomm();
            Parameters params = new Parameters(query, "listOfValue", "", "", "", "", "", "");
            areaDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    // The response is cast without a check. A non-List response throws
                    // ClassCastException inside the callback, and the elements are assumed to be
                    // ListOfValue.
                    List<ListOfValue> properties = (List) response;
                    Log.i("properties", String.valueOf(properties));
                    // Residential and commercial responses both feed the same _populateInternal
                    // call. The method gets no indication of which query produced the list.
                    _populateInternal(properties);

                }

                @Override
                public void error(Throwable response) {
                    // A failed request only shows a toast, and _populateInternal is not called.
                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
                }
            });
        }else {
            Toast.makeText(getApplicationContext(), "Please check the network", Toast.LENGTH_LONG).show();
        }
    }

    private void fetchPropertiesFromRemote() {
        // This check uses mActivity, while the commercial variant uses the application context.
        // mActivity is non-null here only because onCreate assigns it before calling this method.
        if(NetworkStatus.getInstance(mActivity).isOnline()) {
            IDao<ListOfValue> areaDao = new RemoteDao<>(ListOfValue.class, (RRCApplication)getApplicationContext().getApplicationContext());
            String query = formQuery();
            Parameters params = new Parameters(query, "listOfValue", "", "", "", "", "", "");
            areaDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    List<ListOfValue> properties = (List) response;
                    Log.i("properties", String.valueOf(properties));
                   _populateInternal(properties);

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

}
