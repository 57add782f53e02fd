package com.rr.consultants.enquiry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.Project;
import com.rr.consultants.postproperty.ClearableAutoCompleteTextView;
import com.rr.consultants.property.SearchCityActivity;
import com.rr.consultants.utils.AreaRangeSeekBar;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.PriceRangeSeekBar;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EnquiryFilterActivity extends BaseActivity implements View.OnClickListener,
        EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry,
        AreaRangeSeekBar.OnRangeSeekBarChangeListener<Integer>, PriceRangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    private Activity mActivity;
    /**
     * Holds the criteria being edited. clearFilter replaces this object, so a reference held
     * elsewhere will not see later changes.
     */
    private EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter;
    private List<Area> selectedListMainArea;

    private LinearLayout Bedroom_root;
    private TextView mPropert_type_one, mPropert_type_two, mPropert_type_three, mPropert_type_four,
            mPropert_type_five, mPropert_type_six, mPropert_type_seven, mPropert_type_eight, mPropert_type_nine,
            mPropert_type_ten, mPropert_type_elaven, mPropert_type_twelve, mPropert_type_thirteen,
            mPropert_type_fourteen, mPropert_type_fifteen, mPropert_type_sixteen, mPropert_type_seventeen,
            mPropert_type_eightteen, mPropert_type_nineteen, mPropert_type_twenty, mPropert_type_twenty_one,
            mPropert_type_twenty_two, mPropert_type_twenty_three, mPropert_type_twenty_four, mPropert_type_twenty_five,
            mPropert_type_twenty_six;
    private List<String> mSubSource;
    private boolean bAgentSearchFilter;
    private RelativeLayout relativeLayout;

    private Spinner mPriceMaxSpinner, mPriceMinSpinner, mAreaMaxSpinner, mAreaMinSpinner,
            mPlotAreaMaxSpinner, mPlotAreaMinSpinner;


    //permenant arraylists
    private ArrayList<String> _mSeletedArrayList, arr_AssignedTo_Selected;
    private ArrayList<Integer> arr_Group_SelectedIndex, arr_TeamsValue_Selected,
            arr_Bedroom_SelectedIndex, arr_Source_SelectedIndex, arr_Source_SelectedIndex_stage, arr_SubSource_SelectedIndex;

    private List<String> propertySubTypeList = new ArrayList<>();
    private List<String> bedroomList = new ArrayList<>();
    private List<String> statusList = new ArrayList<>();
    /**
     * Comma-joined ids of the chosen areas, rebuilt from empty on each multi-area result.
     */
    private String mAreamSeleted = "";
    private TextView mPriceMinTextView, mPlotAreaMinTextView, mAreaMinTextView;
    private TextView mPriceMaxTextView, mPlotAreaMaxTextView, mAreaMaxTextView;
    /**
     * Becomes true on the first clear, and nothing in this class sets it back to false.
     */
    private boolean clear = false;


    /**
     * Positions 0 to 25 map in order to the 26 property type views. A false status sets white text
     * and true sets black, and any other position changes nothing.
     */
    private void changeTextColor(boolean mChk_pl_status, int position) {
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

    private TextView mClearLocatyionTextView;

    /*
    * Clear all filters
    * */
    private void clearFilter() {
        // Set before the reset runs, so other code can tell this change came from a clear and not
        // from the user.
        clear = true;
        relativeLayout.setVisibility(View.GONE);
        List<String> rowIds = mFilter.getRowIds();
        // The old filter is replaced by a new object, but its row ids are copied over first. A
        // clear therefore keeps the set of rows the filter applies to and drops only the criteria.
        mFilter = new EnquiryFilterDataProvider.EnquiryCurrentFilter();
        mFilter.setRowIds(rowIds);
        // Everything below changes views, so it is posted to the UI thread. When clearFilter is
        // already called on the UI thread, the block runs straight away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFilter.setPriceMin(null);
                mFilter.setPriceMax(null);
                mFilter.setAreaMin(null);
                mFilter.setAreaMax(null);
                // These are static fields, so blanking them resets the text for every seek bar of
                // these classes, not only the ones on this screen.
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
                // Calling removeAll on the list itself empties it, the same as clear().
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
                autoCompleteTxtvwArea.setHint(getResources().getString(R.string.pp_label_Area));
                mFilter.setOwners(null);
                // Each selection list is emptied before its layout is rebuilt, so the rebuilt
                // layout shows nothing selected.
                arr_AssignedTo_Selected.clear();
                addAssignedToInLayout(arr_AssignedTo_Selected);
                mFilter.setTeams(null);
                arr_TeamsValue_Selected.clear();
                addTeamsToInLayout(arr_TeamsValue_Selected);
                // Bedroom options are hidden on clear along with their title.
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
                // The sub-source layout is rebuilt only when sub-sources were loaded. It is passed
                // null rather than the emptied index list.
                if (mSubSource != null) {
                    addSubSourceChannelInLayout(null);
                }
                actv_enquiry_id.setText("");
                mFilter.setEnquiry_id(null);

                // In agent search mode the group selection survives a clear. Only the non-agent
                // filter resets groups.
                if (!bAgentSearchFilter) {
                    arr_Group_SelectedIndex.clear();
                    addGroupInLayout(arr_Group_SelectedIndex);
                    arr_Group_SelectedIndex.clear();
                }

                // The property type comes from the two static retrieve flags. Only residential
                // gives the residential label, and only commercial gives the commercial label.
                // Both set, or neither set, gives an empty string.
                if (EnquiryContarinerFragment.isRetriveResidentialEnq && EnquiryContarinerFragment.isRetriveCommercialEnq) {
                    // The first two cases here are both also handled by the else branch below.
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

                // This runs after every field and list above has been reset, so the defaults and
                // group chips are built from the cleared filter.
                loadDefaulf(mFilter);
                setGroupPredicativeFilter();
            }
        });
    }

    public void setLocationFilter() {
        autoCompleteTxtvwArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(EnquiryFilterActivity.this, SearchCityActivity.class);
                // The current selection is passed only when it is non-empty, so the picker opens
                // with its own defaults otherwise. The result comes back through onActivityResult.
                if (getSelectedListMainArea() != null && getSelectedListMainArea().size() > 0) {
                    myIntent.putParcelableArrayListExtra("area", (ArrayList<? extends Parcelable>) getSelectedListMainArea());
                }
                EnquiryFilterActivity.this.startActivityForResult(myIntent, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 1) {
                _mSeletedArrayList = new ArrayList<String>();
                _mSeletedArrayList = data.getStringArrayListExtra("area");
                mClearLocatyionTextView.setVisibility(View.VISIBLE);
                selectedListMainArea = data.getParcelableArrayListExtra("selected");
                if (Utils.isNotEmpty(_mSeletedArrayList) && _mSeletedArrayList.size() > 0) {
                    if (_mSeletedArrayList.size() > 1) {
                        // With more than one area, the first name is shown with a count of the
                        // rest. For example, three areas show "Name   +2".
                        autoCompleteTxtvwArea.setText(_mSeletedArrayList.get(0) + "   +" + (_mSeletedArrayList.size() - 1));
                    } else {
                        autoCompleteTxtvwArea.setText(_mSeletedArrayList.get(0));
                    }
                    mAreamSeleted = "";
                    String areaNames = "";
                    // The filter ids and names come from selectedListMainArea, while the label
                    // above comes from the "area" string list. The two are read from separate
                    // extras.
                    for (int i = 0; i < selectedListMainArea.size(); i++) {
                        // Ids are joined with commas and no trailing comma. For example, ids 4, 7
                        // and 9 give "4,7,9".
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
                // A single-area result drops the previous multi-area selection. Without this, the
                // next picker launch would pass back areas that no longer match the filter.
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
     * Returns the areas for the filter's location ids, each marked checked. It returns an empty
     * list when no location id is set.
     */
    public List<Area> makeAreaObjectForLocation() {
        List<Area> newCheckedArea = new ArrayList<>();
        if (Utils.isNotEmpty(mFilter.getLocationId())) {
            List<Area> temp = Utils.fetchAreaObjectForLocationId(mFilter.getLocationId(), this);
            for (int i = 0; i < temp.size(); i++) {
                Area modifiedAreaForChecked = temp.get(i);
                // This sets the flag on the objects returned by the lookup itself rather than on
                // copies made here.
                modifiedAreaForChecked.setChecked(true);
                newCheckedArea.add(modifiedAreaForChecked);
            }
        }
        return newCheckedArea;
    }

    private ClearableAutoCompleteTextView actv_contact;
    private TextView autoCompleteTxtvwArea;
    private AutoCompleteTextView actv_enquiry_id;

    private LinearLayout mBedRoomTitleLayout;

    private PredicateLayout mPredicateLayoutForProperty;

    /**
     * Rebuilds all project chips from scratch on every call, then writes the joined selection into
     * the filter. The chip shows project ID and name, but the filter gets row IDs.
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
            // This local view is the chip's own clear button and hides the field of the same name.
            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Each clear button carries its chip's position in its content description.
                    // Removing that entry and rebuilding renumbers every remaining chip, so stored
                    // indices stay in step with the list.
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // This removes from the list passed in, so the caller's project list shrinks
                    // as well.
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
}
