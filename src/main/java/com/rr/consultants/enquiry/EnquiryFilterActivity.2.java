package com.rr.consultants.enquiry;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.groups.GroupHandler;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.model.Project;
import com.rr.consultants.postproperty.ClearableAutoCompleteTextView;
import com.rr.consultants.postproperty.PropertyPost_StepOne;
import com.rr.consultants.utils.AreaRangeSeekBar;
import com.rr.consultants.utils.PriceRangeSeekBar;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EnquiryFilterActivity extends BaseActivity implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry, AreaRangeSeekBar.OnRangeSeekBarChangeListener<Integer>, PriceRangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    /**
     * Static, so one comma-joined list of property sub type names is shared by every instance.
     * When _populateInternal gets null, the previous list is left in place and reused.
     */
    private static StringBuilder sb1;
    private boolean bAgentSearchFilter;
    private ClearableAutoCompleteTextView actv_contact;
    private List<Groups> arrGroupsVal;
    private ArrayList<Project> arrProjectId_Sel = new ArrayList<>();
    private ArrayList<String> arr_AssignedToKey;
    private ArrayList<Integer> arr_TeamsValue_Selected;
    private ArrayList<Integer> arr_Group_SelectedIndex;
    private ArrayList<String> arr_TeamsValue;
    private ArrayList<String> arr_AssignedTo_Selected;
    private ArrayList<Integer> arr_Source_SelectedIndex;
    private ArrayList<Integer> arr_Source_SelectedIndex_stage;
    private ArrayList<Integer> arr_SubSource_SelectedIndex;
    private ArrayList<Integer> arr_Bedroom_SelectedIndex;
    private ArrayList<String> bedroom_ArrayList;
    private LinearLayout mResedintialLinearLayout, Bedroom_root, mFurnishLinearLayout, mUnFurnishLinearLayout;
    private LinearLayout mSemiFurnishLinearLayout;
    private LinearLayout mCommercialLinearLayout;
    private LinearLayout mLeaseLinearLayout;
    private LinearLayout mSaleLinearLayout;
    private LinearLayout mNoSubType;
    private boolean mCommercial = false;
    private Spinner mAreaMaxSpinner;
    private Spinner mAreaMinSpinner;
    private Spinner mPlotAreaMaxSpinner;
    private Spinner mPlotAreaMinSpinner;
    private Spinner mPriceMinSpinner;
    private Spinner mPriceMaxSpinner;
    private TextView mAreaMaxTextView;
    private TextView mAreaMinTextView;
    private TextView mPlotAreaMaxTextView;
    private TextView mPlotAreaMinTextView;
    private TextView mPriceMaxTextView;
    private TextView mPriceMinTextView;
    private ArrayAdapter<CharSequence> adapterPrice, adapterSize;
    private TextView autoCompleteTxtvwArea;
    private List<IsSelectionClass> mModelList;
    private EnquiryRecyclerViewAdapter adapterproptype;
    private List<String> propertySubTypeList = new ArrayList<String>();
    private ArrayList<String> enquiryNames;
    private List<Enquiry> enquiry;
    private List<String> mSourceChannelList;
    private List<String> mSubSource;
    private TextView mClearLocatyionTextView;
    private List<String> arrListOfStage;
    private boolean clear = false;
    private TextWatcher textWatcher;
    private AutoCompleteTextView actv_enquiry_id;
    private LinearLayout mFurnitureTypeContainer, mFurnitureTitleLinearLayout, mBedRoomTitleLayout;
    private EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter;
    private TextView xtxtvwll_commercial, xtxtvwll_resedintial, xtxtvwll_semifurnish, xtxtvwll_sale, xtxtvwll_lease, xtxtvwll_furnish,
            xtxtvwll_unfurnish;
    private TextView mPriceRangeMinString;
    private TextView mPriceRangeMaxString;
    private TextView mAreaRangeMinString;
    private TextView mAreaRangeMaxString;
    private RelativeLayout relativeLayout;
    private PriceRangeSeekBar<Integer> priceRangeSeekBar;

    private void _populateInternal(List<ListOfValue> properties) {

        // The lock on PropertyPost_StepOne.class covers both the rebuild of the static sb1 and the
        // adapter build that reads it. Code holding the same class lock cannot swap sb1 in
        // between.
        synchronized (PropertyPost_StepOne.class) {
            if (properties != null) {
                if (properties.size() == 0) {
                }
                // Each name is followed by a comma, e.g. "Flat,Villa,". split(",") drops the
                // trailing empty piece, so this yields two rows.
                sb1 = new StringBuilder();
                for (ListOfValue property : properties) {
                    String disp = property.getDisplayValue();
                    sb1.append(disp.toString());
                    sb1.append(",");
                }
            }

            // assign data list to its adapter class
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.proplist);
            // This must run after sb1 is rebuilt above, because getListData builds its rows by
            // splitting sb1.
            adapterproptype = new EnquiryRecyclerViewAdapter(getListData());
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManager);

            adapterproptype.setClickListener(this);
            recyclerView.setAdapter(adapterproptype);
        }
    }

    /**
     * Builds one row per name in sb1, in the same order. A row starts selected only when the saved
     * filter's sub type list contains the exact name. Each selected name is also appended to
     * propertySubTypeList, and loadDefaulf uses that list to show or hide the bedroom and
     * furniture sections. Earlier entries in that list are never removed here.
     */
    private List<IsSelectionClass> getListData() {
        mModelList = new ArrayList<IsSelectionClass>();
        if (mFilter != null && mFilter.getPropertySubType() != null) {
            int i = 0;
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

        actv_enquiry_id.addTextChangedListener(textWatcher = new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isPerformingCompletion is true while a picked suggestion writes its text into
                // the field. Skipping that case stops a selection from starting a new lookup.
                if (!actv_enquiry_id.isPerformingCompletion()) {
                    // The lookup runs only when the text becomes exactly 3 characters long. Typing
                    // a 4th character does not query again, but deleting back to 3 does.
                    if (s.length() == 3) {
                        if (Utils.isNotEmpty(enquiry)) {
                            // Old results are dropped before the new lookup so the suggestions
                            // reflect only this prefix.
                            enquiry.clear();
                        }
                        String enquiryType = "";
                        if (EnquiryContarinerFragment.isRetriveResidentialEnq && EnquiryContarinerFragment.isRetriveCommercialEnq) {

                        }
                        // enquiryType is narrowed only when exactly one of the two retrieve flags
                        // is set. When both or neither are set, it stays at its initial value.
                        if (EnquiryContarinerFragment.isRetriveResidentialEnq && !EnquiryContarinerFragment.isRetriveCommercialEnq) {
                            enquiryType = getString(R.string.filter_chk_residenial);
                        } else if (EnquiryContarinerFragment.isRetriveCommercialEnq && !EnquiryContarinerFragment.isRetriveResidentialEnq) {
                            enquiryType = getString(R.string.filter_chk_commercial);
                        }
                        fetchEnquiryByIDFromDb(s.toString(), EnquiryFilterActivity.this, enquiryType);
                        if (s.length() == 0) {
                            mFilter.setEnquiry_id(null);
                        }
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
                // Each suggestion row is a LinearLayout holding tv_completeText. Its shown text is
                // the key matched against enquiryNames.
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
     * Restores every widget from the saved filter. Order matters: the selected teams are restored
     * before loadAssigneeTeamWise runs, and owners are matched against arr_AssignedToKey only
     * after that call. Source channels are restored before setSubSourcePredicativeFilter, and sub
     * sources after it.
     */
    private void loadDefaulf(EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter) {

        System.out.println("PROPERTY_TYPE:" + mFilter.getPropertyType());

        if (Utils.isNotEmpty(mFilter.getClientName())) {
            actv_contact.setText(mFilter.getClientName());
        }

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
            // The label comes from getLocation although the check above is on getLocationId.
            // Example: "A,B,C" is shown as "A+2", and a single area is shown as is.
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
            // The short format is split on spaces. The first piece goes into the text field, and
            // the second piece selects the first spinner entry that starts with it. With no second
            // piece or no match, entry 0 is selected.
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
            mAreaMaxTextView.setText(mFilter.getAreaMax());
            mAreaMinTextView.setText(mFilter.getAreaMin());
        }
        // One saved unit drives both the min and max area spinners.
        if (Utils.isNotEmpty(mFilter.getAbrNta())) {
            if (mFilter.getAbrNta().length() > 0) {
                mAreaMaxSpinner.setSelection(adapterSize.getPosition(mFilter.getAbrNta()));
                mAreaMinSpinner.setSelection(adapterSize.getPosition(mFilter.getAbrNta()));
            }
        }


        //Teams
        if (Utils.isNotEmpty(mFilter.getTeams())) {
            // "#" marks are stripped before splitting, e.g. "#a#,#b#" becomes ["a","b"]. Team
            // values not found in arr_TeamsValue are left out of the selection.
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
        // This runs between restoring teams and restoring owners.
        loadAssigneeTeamWise();
        if (Utils.isNotEmpty(mFilter.getOwners())) {
            String assignedTo = mFilter.getOwners().replace("#", "");
            String[] strAssignedTo = assignedTo.split(",");
            arr_AssignedTo_Selected = new ArrayList<String>();
            for (int i = 0; i < strAssignedTo.length; i++) {
                // Owners whose key is absent from arr_AssignedToKey are dropped. Only known keys
                // are passed to addAssignedToInLayout.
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
            setCheckUnchekStatus();
        }

        // If "Land / Plot" is the only sub type, the bedroom and furniture sections are hidden.
        // With no sub type, everything is shown. Otherwise furniture is shown, and bedrooms are
        // shown only when mCommercial is false. In that last case, bedroom visibility is not
        // changed when commercial.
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
            arr_Bedroom_SelectedIndex = new ArrayList<Integer>();
            for (int i = 0; i < mFilter.getBedrooms().size(); i++) {
                int index = bedroom_ArrayList.indexOf(mFilter.getBedrooms().get(i));
                arr_Bedroom_SelectedIndex.add(index);
            }
            if (arr_Bedroom_SelectedIndex != null && arr_Bedroom_SelectedIndex.size() > 0) {
                addBedroomInLayout(arr_Bedroom_SelectedIndex);
            }
        }

        if (Utils.isNotEmpty(mFilter.getPreferredProject())) {
            arrProjectId_Sel = getProjectByRowID(mFilter.getPreferredProject(), mFilter.getConsolidatedPreferredProject());
            if (Utils.isNotEmpty(arrProjectId_Sel)) {
                addLayoutForProjectLookup(arrProjectId_Sel);
            }
        }

        //Plot Area
        if (mFilter.getPlotAreaMin() != null & mFilter.getPlotAreaMax() != null && mFilter.getPlotAreaMin().length() != 0) {
            mPlotAreaMaxTextView.setText(mFilter.getPlotAreaMax());
            mPlotAreaMinTextView.setText(mFilter.getPlotAreaMin());
        }
        // As with built-up area, one saved unit is applied to both plot area spinners.
        if (Utils.isNotEmpty(mFilter.getPlotAreaAbrNta())) {
            if (mFilter.getPlotAreaAbrNta().length() > 0) {
                mPlotAreaMaxSpinner.setSelection(adapterSize.getPosition(mFilter.getPlotAreaAbrNta()));
                mPlotAreaMinSpinner.setSelection(adapterSize.getPosition(mFilter.getPlotAreaAbrNta()));
            }
        }


        if (Utils.isNotEmpty(mFilter.getStagesList())) {
            arr_Source_SelectedIndex_stage = new ArrayList<Integer>();
            for (int i = 0; i < mFilter.getStagesList().size(); i++) {
                int index = arrListOfStage.indexOf(mFilter.getStagesList().get(i));
                arr_Source_SelectedIndex_stage.add(index);
            }
            if (arr_Source_SelectedIndex_stage != null && arr_Source_SelectedIndex_stage.size() > 0)
                addStageInLayout(arr_Source_SelectedIndex_stage);
        }
        if (Utils.isNotEmpty(mFilter.getSourceChannel())) {
            arr_Source_SelectedIndex = new ArrayList<Integer>();
            for (int i = 0; i < mFilter.getSourceChannel().size(); i++) {
                int index = mSourceChannelList.indexOf(mFilter.getSourceChannel().get(i));
                arr_Source_SelectedIndex.add(index);
            }
            if (arr_Source_SelectedIndex != null && arr_Source_SelectedIndex.size() > 0)
                addSourceChannelInLayout(arr_Source_SelectedIndex);

            // This is called only when source channels were saved, and before the sub source
            // indexes below are resolved.
            setSubSourcePredicativeFilter();
        }
        if (Utils.isNotEmpty(mFilter.getSubSource())) {
            arr_SubSource_SelectedIndex = new ArrayList<Integer>();
            for (int i = 0; i < mFilter.getSubSource().size(); i++) {
                int index = mSubSource.indexOf(mFilter.getSubSource().get(i));
                arr_SubSource_SelectedIndex.add(index);
            }
            if (arr_SubSource_SelectedIndex != null && arr_SubSource_SelectedIndex.size() > 0) {
                addSubSourceChannelInLayout(null);
            }
        }
        // Groups are skipped for agent searches. When arrGroupsVal is not loaded yet,
        // getGroupsList is requested and no group chips are added in this pass. Otherwise saved
        // group ids are mapped to positions in arrGroupsVal.
        if (!bAgentSearchFilter) {
            if (Utils.isNotEmpty(mFilter.getGroupIds())) {
                if (Utils.isEmpty(arrGroupsVal)) {
                    getGroupsList(this, GroupHandler.PROPERTY, true);
                } else {
                    ArrayList<String> gropIDs = new ArrayList<String>();
                    for (int i = 0; i < arrGroupsVal.size(); i++) {
                        gropIDs.add(arrGroupsVal.get(i).getGroupId());
                    }

                    arr_Group_SelectedIndex = new ArrayList<Integer>();
                    for (int i = 0; i < mFilter.getGroupIds().size(); i++) {
                        int index = gropIDs.indexOf(mFilter.getGroupIds().get(i));
                        arr_Group_SelectedIndex.add(index);
                    }
                    if (arr_Group_SelectedIndex != null && arr_Group_SelectedIndex.size() > 0) {
                        addGroupInLayout(arr_Group_SelectedIndex);
                    }
                }
            }
        }
        // The enquiry id is set last. The restored text is not exactly 3 characters unless it
        // happens to be that long, so the watcher lookup only fires for a 3-character id.
        if (Utils.isNotEmpty(mFilter.getEnquiry_id())) {
            actv_enquiry_id.setText(mFilter.getEnquiry_id());
        }
    }

    /**
     * Sets both the seekbar passed in and the priceRangeSeekBar field, and clears both range
     * labels. minPriceRangeText and maxPriceRangeText are static on PriceRangeSeekBar, so every
     * price seekbar sees the values written here, e.g. mMin 0 and mMax 500 give "0" and "500".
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
     * Unlike the price version, this touches only the seekbar passed in and the two area labels.
     * No static text is updated.
     */
    private void loadAreaRangeDefault(AreaRangeSeekBar<Integer> seekbar, Integer mMin, Integer mMax) {
        seekbar.setSelectedMinValue(mMin);
        seekbar.setSelectedMaxValue(mMax);
        mAreaRangeMinString.setText("");
        mAreaRangeMaxString.setText("");
    }

}
