package com.rr.consultants.property;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.enquiry.EnquiryRecyclerViewAdapter;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.model.Property;
import com.rr.consultants.postproperty.ClearableAutoCompleteTextView;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.utils.AutoCompleteTvAdapter;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Filter screen that edits mFilter from property type, furnishing, area, property id, contact,
 * source channel and project choices. Layout clicks go to onClick, and enquiry item clicks go to
 * the ItemClickListenerEnquiry callback.
 */
public class PropertyFilterActivity extends BaseActivity implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {

    private boolean clear = false;

    private ScrollView mscrollView;

    private LinearLayout mResedintialLinearLayout;
    private LinearLayout mCommercialLinearLayout;
    private LinearLayout mSaleLinearLayout;
    private LinearLayout mLeaseLinearLayout;

    private TextView xtxtvwTitle_propert_type;
    private TextView xtxtvwll_resedintial;
    private TextView xtxtvwll_commercial;
    private TextView xtxtvwll_sale;
    private TextView xtxtvwll_lease;

    private TextView xtxtvwll_furnish;
    private TextView xtxtvwll_unfurnish;
    private TextView xtxtvwll_semifurnish;

    private LinearLayout mFurnitureTitleLinearLayout;
    private LinearLayout mFurnitureTypeContainer;
    private LinearLayout mFurnishLinearLayout;
    private LinearLayout mUnFurnishLinearLayout;
    private LinearLayout mSemiFurnishLinearLayout;
    private TextView xtxtvwLbl_furniture;

    private LinearLayout mBedRoomTitleLayout;
    private TextView xtxtvwll_bedroom_title;
    private TextView xtxtvwprice_text;

    private TextView autoCompleteTxtvwArea;

    private List<Property> property;
    private List<Client> contacts;
    private ArrayList<String> contactNames;
    private ArrayList<String> contactRowId;
    /**
     * Holds the last chosen client row id and is kept across later clicks until it is replaced.
     */
    private String Client_Row_ID_sel=null;
    private ArrayList<String> propertyNames;

    private AutoCompleteTextView actv_property_id;
    private ClearableAutoCompleteTextView actv_contact;
    private ImageView mContactSearch;
    private AutoCompleteTvAdapter adapterContactNumber;
    private AutoCompleteTvAdapter adapterPropertyID;
    private TextWatcher textWatcher;

    private TextView tv_contact_label;

    private AutoCompleteTextView actv_building_name;
    private TextView tv_buildingName_label;
    private AutoCompleteTextView actv_wing_name;
    private TextView tv_wingName_Label;

    private LinearLayout isConfigLinearLayout;
    private CheckBox isConfigCheckBox;
    private TextView checkBoxText;

    private TextView mSearchTextView;
    private LinearLayout mSearchLinearLayout;

    private LinearLayout llAreaRangeTextLabel;
    private LinearLayout llAreaRangeComplete;
    private TextView xtxtvwarea_text;

    private LinearLayout llPlotAreaRangeTextLabel;
    private LinearLayout llPlotAreaRangeComplete;

    private TextView mAssignTitleTextView;
    private MultiAutoCompleteTextView multiAutoCompleteTxtSourceChannel;
    private TextView mTxtvwAssignedToLabel_SourceChannel;
    private List<String> mSourceChannelList;
    private PredicateLayout mPredicateLayout_Source;
    /**
     * Holds the picked source dropdown positions in the order they were chosen, with no
     * duplicates.
     */
    private ArrayList<Integer> arr_Source_SelectedIndex;
    private List<ListOfValue> arrListOfVal;

    private LinearLayout bedroom_root;

    private Button mSaveButton;
    private PropertyFilterDataProvider.PropertyListCurrentFilter mFilter;
    private Button mClear;
    private ArrayAdapter adapterSource;
    private TextView propertyIDLabelTextView;

    private boolean bAgentSearchFilter;
    private boolean bRProjectFilter;

    private PredicateLayout mPredicateLayoutForProperty;

    /**
     * Binds views and wires their listeners. The adapters are created before setPropertyIDFilter
     * and setContactFilter, because their listeners fill the adapters' backing lists. mFilter must
     * be set before the user interacts with the screen.
     */
    private void intiateView() {
        mscrollView = (ScrollView) findViewById(R.id.scrollView1);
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

        autoCompleteTxtvwArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(PropertyFilterActivity.this, SearchCityActivity.class);
                // The current area selection is passed to the picker only when it is non-empty, so
                // an empty selection sends no extra. Request code 1 identifies this result when it
                // returns.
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

        // bedroom_root must already be assigned when intiateView runs, because it is used here
        // without a lookup.
        bedroom_root.setVisibility(View.VISIBLE);
        mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
        mFurnitureTypeContainer.setVisibility(View.VISIBLE);
        mFurnishLinearLayout.setVisibility(View.VISIBLE);
        mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
        mUnFurnishLinearLayout.setVisibility(View.VISIBLE);

        propertyNames = new ArrayList<>();
        // propertyNames is both the display list and the backing list. Anything the fetch puts
        // into it shows up in the dropdown.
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
        // The group filter is added only when neither bAgentSearchFilter nor bRProjectFilter is
        // set. Both flags must be set before intiateView is called.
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
        // Save uses its own listener, so onClick never receives this button.
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFilter();
            }
        });

        mSearchTextView = (TextView) findViewById(R.id.tv_search);
        mSearchTextView.setTypeface(mFontIconFontAwsome);

        mSearchLinearLayout = (LinearLayout) findViewById(R.id.ll_search);
        mSearchLinearLayout.setOnClickListener(this);
        mPredicateLayoutForProperty = (PredicateLayout) findViewById(R.id.predicate_layout_project_lookup);
        // mPredicateLayoutForProperty is looked up on the line above, before the project lookup is
        // set up.
        setProjectLookUp();
    }

    /**
     * Fetches property ids by prefix and writes the chosen id into mFilter.
     */
    public void setPropertyIDFilter() {

        // This field is overwritten in setContactFilter. Once both setup methods have run, it
        // refers to the contact watcher.
        actv_property_id.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Text set by picking a dropdown entry also fires this watcher. The guard keeps
                // that from starting a new lookup.
                if (!actv_property_id.isPerformingCompletion()) {
                    // The lookup runs only when the text is exactly 3 characters long. Typing a
                    // fourth character, or pasting a longer id, does not fetch again, so the
                    // matches loaded at length 3 stay in the dropdown.
                    if (s.length() == 3) {
                        if (Utils.isNotEmpty(property)) {
                            property.clear();
                        }
                        String PropertyType = "";
                        if (PropertiesContainerFragment.isRetriveResidentialPro && PropertiesContainerFragment.isRetriveCommercialPro) {
                        }
                        // The type is narrowed only when exactly one of the two retrieve flags is
                        // set. With both set or neither set, PropertyType stays empty.
                        if (PropertiesContainerFragment.isRetriveResidentialPro && !PropertiesContainerFragment.isRetriveCommercialPro) {
                            PropertyType = getString(R.string.filter_chk_residenial);
                        } else if (PropertiesContainerFragment.isRetriveCommercialPro && !PropertiesContainerFragment.isRetriveResidentialPro) {
                            PropertyType = getString(R.string.filter_chk_commercial);
                        }

                        fetchPropertyByIDFromDb(s.toString(), PropertyFilterActivity.this, PropertyType);
                        if (s.length() == 0) {
                            mFilter.setProperty_id(null);
                        }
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

        actv_property_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                TextView txtVw = ((TextView) ((LinearLayout) view).findViewById(R.id.tv_completeText));
                String str = txtVw.getText().toString();
                // The picked row is matched back to propertyNames by its displayed text, not by
                // position. Entries must match tv_completeText exactly, and the first equal entry
                // wins.
                int index = propertyNames.indexOf(str);
                if ((Utils.isNotEmpty(property)) && (Utils.isNotEmpty(propertyNames))) {
                    mFilter.setProperty_id(propertyNames.get(index));
                    actv_property_id.setText(propertyNames.get(index));
                }
            }
        });
    }

    /**
     * Fills contact suggestions on demand from the search icon and stores the chosen client's row
     * id and name in mFilter.
     */
    public void setContactFilter() {

        actv_contact.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every typed change empties the suggestion lists and hides the dropdown.
                // Suggestions come back only through the search icon. contactNames is the
                // adapter's own list, so clearing it also empties what the dropdown shows.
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
                if (Utils.isNotEmpty(contactRowId)) {
                    // contactNames and contactRowId are parallel lists, so the clicked position
                    // indexes both. They must be filled and cleared together. If contactRowId is
                    // empty, Client_Row_ID_sel keeps whatever was chosen before.
                    Client_Row_ID_sel = contactRowId.get(position);
                }
                // A null or empty row id removes the client from the filter instead of keeping a
                // stale one.
                if (Utils.isNotEmpty(Client_Row_ID_sel)) {
                    mFilter.setClientRowId(Client_Row_ID_sel);
                } else {
                    mFilter.setClientRowId(null);
                }

                    for (int g = 0; g < contactNames.size(); g++) {
                        System.out.println("onItem for g" + g + " name : " + contactNames.get(g));
                    }

                // The name is written to the filter only when both contacts and contactNames have
                // entries.
                if ((Utils.isNotEmpty(contacts)) && (Utils.isNotEmpty(contactNames))) {
                    mFilter.setClientName(contactNames.get(position));
                    actv_contact.setText(contactNames.get(position));
                }
            }
        });

        mContactSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNotEmpty(contacts)) {
                    contacts.clear();
                }
                // Input is trimmed, and blank input starts no search. Note that contacts is
                // cleared before this check.
                String s = actv_contact.getText().toString().trim();

                if (!(s.isEmpty())) {
                    fetchContactNamesFromDb(s.toString(), PropertyFilterActivity.this);
                }
            }
        });
    }

    /**
     * Sets up the source channel picker. Chosen positions are deduplicated, shown as chips, and
     * drive the sub-source filter.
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
                // clear is reset before the dropdown opens here and at the field click. A tap on
                // the chip layout does not reset it.
                clear = false;
                multiAutoCompleteTxtSourceChannel.showDropDown();
            }
        });

        // Both lists are read from the same CLIENT_SOURCE list of values. The adapter shows
        // mSourceChannelList.
        mSourceChannelList = Utils.getSourceChannelFromLov(this, "CLIENT_SOURCE", true);
        arrListOfVal = Utils.getListOfSourceChannelFromLov(this, "CLIENT_SOURCE", true);


        adapterSource = new ArrayAdapter(PropertyFilterActivity.this, android.R.layout.simple_dropdown_item_1line, mSourceChannelList);
        adapterSource.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // Each completion replaces only the text after the last comma and appends a comma
        // separator.
        multiAutoCompleteTxtSourceChannel.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // Typing brings up suggestions only after 2 characters. The click handlers call
        // showDropDown, which shows the list without that limit.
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

                // position is relative to the dropdown as shown at the moment of the click.
                arr_Source_SelectedIndex.add(position);

                int iSize = arr_Source_SelectedIndex.size();

                // drop duplicate selections, keeping their order
                LinkedHashSet<Integer> hs = new LinkedHashSet<Integer>();
                hs.addAll(arr_Source_SelectedIndex);
                arr_Source_SelectedIndex.clear();
                arr_Source_SelectedIndex.addAll(hs);
                int iAfterSize = arr_Source_SelectedIndex.size();
                // For example, picking position 3 twice gives [0, 3, 3], which becomes [0, 3]. The
                // size drops from 3 to 2, so the duplicate toast is shown.
                if (iAfterSize < iSize) {
                    Toast.makeText(getApplicationContext(), "Item already present.", Toast.LENGTH_SHORT).show();
                }

                // The chip layout is rebuilt from the whole deduplicated list before the
                // sub-source filter is refreshed.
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

}
