package com.rr.consultants.enquiry;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.postproperty.ClearableAutoCompleteTextView;
import com.rr.consultants.utils.AreaRangeSeekBar;
import com.rr.consultants.utils.AutoCompleteTvAdapter;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.PriceRangeSeekBar;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter screen for the enquiry list. It binds the filter controls, listens for clicks on the
 * option rows and tracks the selected price units and ranges.
 */
public class EnquiryFilterActivity extends BaseActivity implements View.OnClickListener,
        EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry,
        AreaRangeSeekBar.OnRangeSeekBarChangeListener<Integer>, PriceRangeSeekBar.OnRangeSeekBarChangeListener<Integer> {
    private Spinner mAreaMaxSpinner, mAreaMinSpinner, mPriceMaxSpinner, mPriceMinSpinner, mPlotAreaMaxSpinner, mPlotAreaMinSpinner ;
    private TextView autoCompleteTxtvwArea;
    private EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter;
    private Button mSaveButton, mClear;
    private ArrayAdapter<CharSequence> adapterSize, adapterPrice;
    private TextView mPriceMinTextView, mPriceMaxTextView ;
    private TextView mAreaMinTextView, mAreaMaxTextView;
    private TextView mPlotAreaMinTextView, mPlotAreaMaxTextView ;
    private ArrayList<String> contactNames,contactRowId;
    /**
     * Index of the selected unit in the price spinners. It starts at 0 and falls back to 0 when
     * the spinner reports nothing selected.
     */
    private int mPriceMinPosition=0;
    private int mPriceMaxPosition=0;
    private TextView mNoSubTypeTextView, mBasicTextView, mStatusTitle, mStatusOneTextView;
    private PredicateLayout mPredicateLayout, mPredicateLayoutForProperty;
    private TextView mStatusTwoTextView, mStatusThreeTextView, mStatusFourTextView, mStatusFiveTextView;
    private TextView mSearchTextView ;
    private LinearLayout mSearchLinearLayout, mResedintialLinearLayout, mCommercialLinearLayout, mLeaseLinearLayout, mFurnishLinearLayout, mUnFurnishLinearLayout, mSemiFurnishLinearLayout, mSaleLinearLayout;
    private LinearLayout Bedroom_root, mFurnitureTitleLinearLayout, mFurnitureTypeContainer;
    private LinearLayout mBedRoomTitleLayout, mStatusOneLinearLayout, mStatusTwoLinearLayout, mStatusThreeLinearLayout, mStatusFourLinearLayout,mStatusFiveLinearLayout;
    private TextView xtxtvwll_resedintial,xtxtvwll_commercial, xtxtvwll_sale,xtxtvwll_lease,xtxtvwTitle_propert_type,xtxtvwLbl_furniture,xtxtvwll_furnish,xtxtvwll_unfurnish,xtxtvwll_semifurnish,xtxtvwll_bedroom_title,xtxtvwprice_text,xtxtvwarea_text;
    private ClearableAutoCompleteTextView actv_contact;
    private ImageView enqContactSearch ;
    private MultiAutoCompleteTextView multiAutoCompleteTxt_PrjAssignedTo;
    private TextView mTxtvwAssignedToLabel;
    private ArrayAdapter adapterAssignedTo;
    private ArrayList<String> arr_AssignedToKey;
    private ArrayList<String> arr_AssignedToValue;
    private ArrayList<String> arr_AssignedTo_Selected ;
    private ArrayList<Integer> arr_TeamsValue_Selected ;
    private ArrayList<String> arr_TeamsValue;
    private ArrayAdapter adapterTeams;
    private MultiAutoCompleteTextView autoCompleteTxtTeams;
    private TextView txtvwTeamsLabel ;
    private PredicateLayout predicate_layoutTeams;
    private AutoCompleteTextView projectAutoCompleteTextView;
    private boolean bAgentSearchFilter ;
    private AutoCompleteTvAdapter adapterContactNumber;
    private List<String>arrListOfStage ;

    /**
     * Binds every filter view, sets fonts and attaches listeners, then builds the lookup and
     * predicate filters. The spinner callbacks read mFilter, so mFilter has to be non-null before
     * the first layout pass delivers the initial selection.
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

                // The max unit follows the min unit only while the current filter holds no max
                // price. A saved max price keeps its own unit.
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
        // The min and max spinners of a pair share one adapter. A position then means the same
        // entry in both lists, which is what lets the listeners below copy positions across.
        adapterSize = ArrayAdapter.createFromResource(this, R.array.Size_array, android.R.layout.simple_spinner_item);
        adapterPrice = ArrayAdapter.createFromResource(this, R.array.Price_array, android.R.layout.simple_spinner_item);
        adapterSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterPrice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mPriceMaxSpinner.setAdapter(adapterPrice);
        mPriceMinSpinner.setAdapter(adapterPrice);
        mAreaMaxSpinner.setAdapter(adapterSize);
        mAreaMinSpinner.setAdapter(adapterSize);
        // The area min and max units mirror each other. Selecting the same position again does not
        // fire onItemSelected, so the pair settles after one round instead of looping.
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
                // Shows the typed amount in words as a popup. Commas are stripped first, so
                // "1,50,000" is parsed as 150000 with the unit picked in the min spinner. Text
                // that does not parse as a double leaves the popup unchanged.
                if (mPriceMinTextView.getText().toString().length() > 0) {
                    String strVal = mPriceMinTextView.getText().toString().replace(",", "");
                    if (Utils.isDouble(strVal)) {
                        double iVal = Double.parseDouble(strVal);
                        String UnitAddedVal = Utils.appendUnit(EnquiryFilterActivity.this, iVal, mPriceMinSpinner.getSelectedItem().toString());
                        String actualAmtWords = Utils.computeMoneyField(iVal, UnitAddedVal);
                        // Passing a null drawable shows only the message, with no error icon.
                        mPriceMinTextView.setError(actualAmtWords + " entered", null);
                    }
                }
            }
        });
        mPriceMinTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Because && binds tighter than ||, a hardware Enter counts only when an event is
                // present, while Done and Next count even when the event is null.
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    mPriceMinTextView.setError(null);
                }
                // Returning false leaves the default action in place, so focus still moves or the
                // keyboard still closes after the popup is cleared.
                return false;
            }
        });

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
                // Same amount-in-words popup as the min field, using the unit picked in the max
                // spinner.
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

        // These rows route their clicks to onClick in this activity, which toggles the type,
        // purpose, furnishing and status choices.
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

        // Bedroom_root is not looked up in this method, so it must already hold a view when this
        // runs. The bedroom and furnishing sections start visible.
        Bedroom_root.setVisibility(View.VISIBLE);
        mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
        mFurnitureTypeContainer.setVisibility(View.VISIBLE);
        mFurnishLinearLayout.setVisibility(View.VISIBLE);
        mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
        mUnFurnishLinearLayout.setVisibility(View.VISIBLE);

        // The plot area units mirror each other in the same way as the area units. The listener
        // only runs after both fields are bound and the adapters are attached below.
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
        // The adapters are attached only after both plot area spinners and their listeners exist,
        // so a mirrored setSelection never reaches an unbound field.
        mPlotAreaMaxSpinner.setAdapter(adapterSize);
        mPlotAreaMinSpinner.setAdapter(adapterSize);
        mSearchTextView = (TextView) findViewById(R.id.tv_search);
        mSearchTextView.setTypeface(mFontIconFontAwsome);
        mSearchLinearLayout = (LinearLayout) findViewById(R.id.ll_search);
        mSearchLinearLayout.setOnClickListener(this);
        // The locality filter is set up before the contact, bedroom and team sections.
        setLocationFilter();
        actv_contact = (ClearableAutoCompleteTextView) findViewById(R.id.actv_contact);
        enqContactSearch = (ImageView) findViewById(R.id.enq_contactSearch);
        // Both contact lists start empty. contactNames is passed to the adapter for both of its
        // list arguments.
        contactNames = new ArrayList<String>();
        contactRowId = new ArrayList<String>();
        adapterContactNumber = new AutoCompleteTvAdapter(this
                , android.R.layout.simple_dropdown_item_1line, android.R.id.text1, contactNames, contactNames);

        actv_contact.setAdapter(adapterContactNumber);
        setContactFilter();
        setBedroomPredicativeFilter();
        autoCompleteTxtTeams = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxtTeams);
        txtvwTeamsLabel = (TextView)findViewById(R.id.txtvwTeamslabel);
        predicate_layoutTeams = (PredicateLayout) findViewById(R.id.predicate_layoutTeams);
        arr_AssignedToKey = new ArrayList<>();
        arr_AssignedToValue = new ArrayList<>();
        arr_AssignedTo_Selected = new ArrayList<>();
        arr_TeamsValue_Selected = new ArrayList<>();
        arr_TeamsValue = (ArrayList) Utils.fetchTeams(this);
        adapterTeams = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, arr_TeamsValue);
        adapterTeams.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // The comma tokenizer lets several teams be entered in one box. A threshold of 2 means
        // suggestions appear only after two characters are typed.
        autoCompleteTxtTeams.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        autoCompleteTxtTeams.setThreshold(2);
        autoCompleteTxtTeams.setAdapter(adapterTeams);
        // Runs after the teams adapter is attached to the field.
        setTeams();
        multiAutoCompleteTxt_PrjAssignedTo = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTxt_PrjAssignedTo);
        mTxtvwAssignedToLabel = (TextView)findViewById(R.id.txtvwAssignedToLabel);
        mPredicateLayout = (PredicateLayout) findViewById(R.id.predicate_layoutAssignedTo);
        // This adapter is built over arr_AssignedToValue, which is still empty at this point.
        // setAssigneeValues runs only after the adapter is attached.
        adapterAssignedTo = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, arr_AssignedToValue);
        adapterAssignedTo.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // Assignees use the same comma-separated, two-character-threshold entry as teams.
        multiAutoCompleteTxt_PrjAssignedTo.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxt_PrjAssignedTo.setThreshold(2);
        multiAutoCompleteTxt_PrjAssignedTo.setAdapter(adapterAssignedTo);
        setAssigneeValues();
        projectAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.actv_project);
        projectAutoCompleteTextView.setTypeface(mFUbantu_R);
        mPredicateLayoutForProperty = (PredicateLayout)findViewById(R.id.predicate_layout_project_lookup);
        // The stage list is loaded before the source-channel and stage predicate filters are built
        // below.
        arrListOfStage = Utils.getLovTypes("ENQUIRY_STAGE_LOV", this);
        setProjectLookUp();
        setSourceChannelPredicativeFilter();
        setStagePredicativeFilter();
        // bAgentSearchFilter is read here, so it must be set before this method runs. It defaults
        // to false, in which case the group filter is built.
        if(!bAgentSearchFilter) {
            setGroupPredicativeFilter();
        }
    }

}
