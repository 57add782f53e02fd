package com.rr.consultants.property;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.enquiry.EnquiryRecyclerViewAdapter;
import com.rr.consultants.groups.GroupHandler;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.Project;
import com.rr.consultants.postproperty.ClearableAutoCompleteTextView;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PropertyFilterActivity extends BaseActivity implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry{

    //region Variables
    private List<String> mSourceChannelList;
    private List<Groups> arrGroupsVal;
    private ArrayList<String> bedroom_ArrayList;
    private List<String> mSubSource = null;
    private ArrayList<String> arr_AssignedToKey;
    private ArrayList<String> arr_AssignedTo_Selected;
    private ArrayList<String> arr_TeamsValue;
    private ArrayList<Integer> arr_TeamsValue_Selected;

    private ArrayList<Integer> arr_Source_SelectedIndex;
    private ArrayList<Integer> arr_SubSource_SelectedIndex;
    private ArrayList<Integer> arr_Group_SelectedIndex;
    private ArrayList<Integer> arr_Bedroom_SelectedIndex;
    private ArrayList<Project> arrProjectId_Sel = new ArrayList<>();

    private AutoCompleteTextView actv_building_name;
    private ClearableAutoCompleteTextView actv_contact;
    private AutoCompleteTextView actv_property_id;
    private AutoCompleteTextView actv_wing_name;
    private ArrayAdapter<CharSequence> adapterPrice;
    private ArrayAdapter<CharSequence> adapterSize;
    private TextView autoCompleteTxtvwArea;
    private LinearLayout bedroom_root;
    private CheckBox isConfigCheckBox;
    private LinearLayout llPlotAreaRangeComplete;
    private LinearLayout llPlotAreaRangeTextLabel;
    private Spinner mAreaMaxSpinner;
    private TextView mAreaMaxTextView;
    private Spinner mAreaMinSpinner;
    private TextView mAreaMinTextView;
    private LinearLayout mBedRoomTitleLayout;
    private TextView mClearLocatyionTextView;
    private LinearLayout mCommercialLinearLayout;
    private PropertyFilterDataProvider.PropertyListCurrentFilter mFilter;
    private LinearLayout mFurnishLinearLayout;
    private LinearLayout mFurnitureTitleLinearLayout;
    private LinearLayout mFurnitureTypeContainer;
    private LinearLayout mLeaseLinearLayout;
    private LinearLayout mNoSubType;
    private Spinner mPlotAreaMaxSpinner;
    private TextView mPlotAreaMaxTextView;
    private Spinner mPlotAreaMinSpinner;
    private TextView mPlotAreaMinTextView;
    private PredicateLayout mPredicateLayoutForProperty;
    private Spinner mPriceMaxSpinner;
    private TextView mPriceMaxTextView;
    private Spinner mPriceMinSpinner;
    private TextView mPriceMinTextView;
    private LinearLayout mResedintialLinearLayout;
    private LinearLayout mSaleLinearLayout;
    private LinearLayout mSemiFurnishLinearLayout;
    private LinearLayout mUnFurnishLinearLayout;
    private RelativeLayout relativeLayout;
    private TextView xtxtvwll_commercial;
    private TextView xtxtvwll_furnish;
    private TextView xtxtvwll_lease;
    private TextView xtxtvwll_resedintial;
    private TextView xtxtvwll_sale;
    private TextView xtxtvwll_semifurnish;
    private TextView xtxtvwll_unfurnish;
    //endregion

    private boolean bRProjectFilter;
    private boolean bAgentSearchFilter;
    private boolean mCommercial = false;

    /**
     * Rebuilds the project chips from arrProject_Sel, then writes the selection back into mFilter.
     * All views are removed first, so calling this again after a removal never leaves duplicate
     * chips.
     */
    private void addLayoutForProjectLookup(ArrayList<Project> arrProject_Sel) {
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
            txtview.setText(projectId + " " + projectName);
            TextView mClearLocatyionTextView = vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The chip's position is kept as its content description. Each removal redraws every
            // chip, so the stored positions always match the current list order.
            mClearLocatyionTextView.setContentDescription(iCount + "");
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // This removes from the list that was passed in. When called from loadDefaulf
                    // that list is the arrProjectId_Sel field, so the field shrinks as well.
                    arrProject_Sel.remove(index);
                    addLayoutForProjectLookup(arrProject_Sel);

                }
            });
            mPredicateLayoutForProperty.addView(vw);
        }
        // Row IDs and names are joined in the same order, so the nth ID and the nth name refer to
        // the same project. For row IDs 12 and 40 the filter gets "12,40". The chip label uses
        // getProjectID, but the filter uses getRowID.
        if (Utils.isNotEmpty(arrProject_Sel)) {

            StringBuilder projectIds = new StringBuilder();
            StringBuilder projectConsoildatedNames = new StringBuilder();

            for (int iCount = 0; iCount < arrProject_Sel.size(); iCount++) {

                projectIds.append(arrProject_Sel.get(iCount).getRowID());
                projectConsoildatedNames.append(arrProject_Sel.get(iCount).getProjectName());

                // The comma goes only between items, never after the last one.
                if (iCount < arrProject_Sel.size() - 1) {
                    projectIds.append(",");
                    projectConsoildatedNames.append(",");
                }
            }

            mFilter.setProjectRowID(projectIds.toString());
            mFilter.setProjectName(projectConsoildatedNames.toString());
        } else {

            // When the last chip is cleared, both values go back to null rather than an empty
            // string.
            mFilter.setProjectRowID(null);
            mFilter.setProjectName(null);

        }
    }

    /**
     * Restores every filter control from the saved filter. Fields that are absent are either reset
     * to the unchecked style or left as they are, depending on the block below.
     */
    private void loadDefaulf(PropertyFilterDataProvider.PropertyListCurrentFilter mFilter) {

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
        if (Utils.isNotEmpty(mFilter.getPropertyStatusList())) {
            setPropertyStatus();
        } else {
            // With no saved statuses, all four statuses (positions 0 to 3) start selected.
            loadPropertyStatus(0, true);
            loadPropertyStatus(1, true);
            loadPropertyStatus(2, true);
            loadPropertyStatus(3, true);
        }

        // A null value leaves the checkbox untouched. Any value other than "Yes" (case ignored)
        // unchecks it.
        if (mFilter.getIsConfig() != null) {
            if (mFilter.getIsConfig().equalsIgnoreCase("Yes")) {
                isConfigCheckBox.setChecked(true);

            } else {
                isConfigCheckBox.setChecked(false);
            }
        }

        if (Utils.isNotEmpty(mFilter.getPropertyTransType())) {
            // "Outright" is shown as Sale. Any other non-empty value neither selects nor resets
            // the Lease and Sale options.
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

        if (mFilter.getLocation() != null) {
            // Locations are stored comma-separated. The box shows the first one plus a count of
            // the rest, so "A,B,C" shows as "A+2".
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
            autoCompleteTxtvwArea.setText(getResources().getString(R.string.filter_search_box_hint));
        }
        if (Utils.isNotEmpty(mFilter.getProperty_id())) {
            actv_property_id.setText(mFilter.getProperty_id());
        }

        // Price is restored only when both bounds are present and the minimum is non-empty. Both
        // values are parsed as doubles, so non-numeric text throws NumberFormatException.
        if (mFilter.getPriceMin() != null & mFilter.getPriceMax() != null) {
            if (mFilter.getPriceMin().length() != 0) {

                String strCost = Utils.getShortMoneyFormat(Double.parseDouble(mFilter.getPriceMax()));
                // The short money text is split on a space into a number and an optional unit. The
                // number goes into the text view, and the unit picks the spinner entry.
                String strPrice[] = strCost.split(" ");
                if (strPrice.length > 0) {
                    mPriceMaxTextView.setText("" + strPrice[0]);
                    int position = 0;
                    if (strPrice.length != 1) {
                        String strUnit = strPrice[1];
                        for (int i = 0; i < adapterPrice.getCount(); i++) {
                            String unit = adapterPrice.getItem(i).toString();
                            // Units match by prefix and the first matching entry wins. With no
                            // unit, or no match, the spinner stays at position 0.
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

        if (mFilter.getAreaMin() != null & mFilter.getAreaMax() != null) {
            if (mFilter.getAreaMin().length() != 0) {
                // Area bounds are shown exactly as stored, with no formatting or unit conversion.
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

        if (Utils.isNotEmpty(mFilter.getAbrNta())) {
            if (mFilter.getAbrNta().length() > 0) {
                // Min and max share one saved unit, so both spinners are set to the same entry.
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


        if (mFilter.propertySubType != null) {
            // A filter whose only subtype is "Land / Plot" hides the bedroom and furnishing
            // sections and shows the plot-area range.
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
                // For a commercial filter, bedrooms appear only if "Commercial Building" is among
                // the subtypes. In this branch the plot-area rows keep whatever visibility they
                // already had.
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
            mBedRoomTitleLayout.setVisibility(View.VISIBLE);
            bedroom_root.setVisibility(View.VISIBLE);
        }
        if (Utils.isNotEmpty(mFilter.getClientName())) {
            actv_contact.setText(mFilter.getClientName());
        }




        if (Utils.isNotEmpty(mFilter.getBuildingName())) {
            actv_building_name.setText(mFilter.getBuildingName());
        }

        if (Utils.isNotEmpty(mFilter.getWing())) {
            actv_wing_name.setText(mFilter.getWing());
        }

        if (Utils.isNotEmpty(mFilter.getTeams())) {
            // Saved team names carry '#' markers, which are stripped before splitting, so
            // "#T1#,#T2#" becomes T1 and T2. Names not found in arr_TeamsValue are skipped, and
            // the selection is kept as positions in that list.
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

        // Owners below are matched against arr_AssignedToKey as it stands after this call. Saved
        // owners not in it at that point are dropped.
        loadAssigneeTeamWise();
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

        if (Utils.isNotEmpty(mFilter.getProjectRowID())) {
            // The saved comma-joined row IDs and names are turned back into Project objects. Those
            // objects then drive the chips, and addLayoutForProjectLookup writes the filter values
            // again.
            arrProjectId_Sel = getProjectByRowID(mFilter.getProjectRowID(), mFilter.getProjectName());
            if (Utils.isNotEmpty(arrProjectId_Sel))
                addLayoutForProjectLookup(arrProjectId_Sel);


        }

        if (Utils.isNotEmpty(mFilter.getBedrooms())) {
            arr_Bedroom_SelectedIndex = new ArrayList<>();
            for (int i = 0; i < mFilter.getBedrooms().size(); i++) {
                // Bedrooms are matched by value, and their positions in bedroom_ArrayList become
                // the selection.
                int index = bedroom_ArrayList.indexOf(mFilter.getBedrooms().get(i));
                arr_Bedroom_SelectedIndex.add(index);

            }
            if (arr_Bedroom_SelectedIndex != null && arr_Bedroom_SelectedIndex.size() > 0) {
                addBedroomInLayout(arr_Bedroom_SelectedIndex);
            }
        }

        if (Utils.isNotEmpty(mFilter.getSourceChannel())) {
            arr_Source_SelectedIndex = new ArrayList<>();
            for (int i = 0; i < mFilter.getSourceChannel().size(); i++) {
                int index = mSourceChannelList.indexOf(mFilter.getSourceChannel().get(i));
                arr_Source_SelectedIndex.add(index);

            }
            if (arr_Source_SelectedIndex != null && arr_Source_SelectedIndex.size() > 0) {
                addSourceChannelInLayout(arr_Source_SelectedIndex);

            }
            // This runs only when source channels were saved, and always after the source
            // selection has been rebuilt.
            setSubSourcePredicativeFilter();

        }

        // Groups are not restored for project or agent-search filters. If the group list is not
        // loaded yet, it is requested here and no group selection is rebuilt in this call.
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

        if (Utils.isNotEmpty(mFilter.getSubSource())) {
            arr_SubSource_SelectedIndex = new ArrayList<>();
            for (int i = 0; i < mFilter.getSubSource().size(); i++) {
                // Saved sub-sources are looked up in mSubSource, which starts as null. It must
                // already be filled by the time any sub-source is saved.
                int index = mSubSource.indexOf(mFilter.getSubSource().get(i));
                arr_SubSource_SelectedIndex.add(index);

            }
            if (arr_SubSource_SelectedIndex != null && arr_SubSource_SelectedIndex.size() > 0) {
                addSubSourceChannelInLayout(null);

            }
        }
    }
}
