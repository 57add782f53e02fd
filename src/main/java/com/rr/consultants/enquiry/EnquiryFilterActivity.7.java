package com.rr.consultants.enquiry;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.Groups;
import com.rr.consultants.postproperty.ClearableAutoCompleteTextView;
import com.rr.consultants.utils.AreaRangeSeekBar;
import com.rr.consultants.utils.PriceRangeSeekBar;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter screen for enquiries.
 */

public class EnquiryFilterActivity extends BaseActivity implements View.OnClickListener,
        EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry, AreaRangeSeekBar.OnRangeSeekBarChangeListener<Integer>,
        PriceRangeSeekBar.OnRangeSeekBarChangeListener<Integer> {


    /**
     * When true, group selection is left out of the saved filter.
     */
    private boolean bAgentSearchFilter;
    private AreaRangeSeekBar<Integer> areaRangeSeekBar;
    private TextView mAreaRangeMinString;
    private TextView mAreaRangeMaxString;
    private PriceRangeSeekBar<Integer> priceRangeSeekBar;
    private TextView mPriceRangeMaxString;
    private TextView mPriceRangeMinString;

    private List<Groups> arrGroupsVal;

    /**
     * These hold key strings, which are looked up in arr_AssignedToKey when saving.
     */
    private ArrayList<String> arr_AssignedTo_Selected;
    /**
     * These are indexes into bedroom_ArrayList.
     */
    private ArrayList<Integer> arr_Bedroom_SelectedIndex;
    private ArrayList<Integer> arr_Source_SelectedIndex;
    private ArrayList<Integer> arr_SubSource_SelectedIndex;
    /**
     * These are indexes into arrListOfStage.
     */
    private ArrayList<Integer> arr_Source_SelectedIndex_stage;
    /**
     * These are indexes into arr_TeamsValue.
     */
    private ArrayList<Integer> arr_TeamsValue_Selected;
    /**
     * These are indexes into arrGroupsVal.
     */
    private ArrayList<Integer> arr_Group_SelectedIndex;

    private ClearableAutoCompleteTextView actv_contact;

    private List<String> arrListOfStage;
    private List<String> mSubSource;
    private ArrayList<String> bedroom_ArrayList;
    private ArrayList<String> arr_AssignedToKey;
    private ArrayList<String> arr_TeamsValue;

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
     * Each flag pairs by number with an mPT...LinearLayout tile and an mPropert_type label. All
     * start unchecked.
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
    private LinearLayout mPTTwentyLinearLayout;
    private LinearLayout mPTTwentyOneLinearLayout;
    private LinearLayout mPTTwentyTwoLinearLayout;
    private LinearLayout mPTTwentyThreeLinearLayout;
    private LinearLayout mPTTwentyFourLinearLayout;
    private LinearLayout mPTTwentyFiveLinearLayout;
    private LinearLayout mPTTwentySixLinearLayout;

    private LinearLayout mPTSixteenLinearLayout;
    private LinearLayout mPTSeventeenLinearLayout;
    private LinearLayout mPTEightteenLinearLayout;
    private LinearLayout mPTNineteenLinearLayout;
    private LinearLayout mPTFifteenLinearLayout;

    /**
     * Resets every property type tile to the unchecked background and clears its matching flag.
     * The text colours are then reset, so the whole grid shows no selection.
     */
    private void setDefaultCommercial() {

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

        // This runs after the backgrounds so that text colour matches the unchecked state.
        setPropertyChildTypeColorDefault();
    }

    /**
     * Sets all 26 property type labels back to black, the colour used for unselected tiles.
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
        // The toolbar home (up) button behaves exactly like the back button and consumes the
        // event.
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
        // The labels show the static minTextUnit and maxTextUnit of AreaRangeSeekBar, not the
        // minValue and maxValue arguments.
        this.mAreaRangeMinString.setText("" + AreaRangeSeekBar.minTextUnit);
        this.mAreaRangeMaxString.setText("" + AreaRangeSeekBar.maxTextUnit);
    }

    @Override
    public void onRangeSeekBarValuesChanged(PriceRangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
        // The labels are read from the priceRangeSeekBar field rather than the bar passed in.
        this.mPriceRangeMinString.setText("" + priceRangeSeekBar.Price_Min_listener);
        this.mPriceRangeMaxString.setText("" + priceRangeSeekBar.Price_Max_listener);
    }


    /**
     * Saves the filter and returns it as the activity result for the search.
     */
    private void saveFilter() {
        // When clear is set, nothing is read from the form and no result is set, so the caller
        // keeps its previous filter. Otherwise mFilter is rebuilt from the current widgets.
        if (!clear) {
            clear = false;
            // This collects the outcome of all three range checks. Each failing range shows its
            // own toast, but mFilter is still updated. The result is returned only if every check
            // passed; if not, the screen stays open.
            boolean validPriceArea = true;
            if (Utils.isEmpty(actv_contact.getText().toString())) {
                mFilter.setClientName(null);
                mFilter.setClientRowId(null);
            }

            if (Utils.isNotEmpty(this.mPriceMaxTextView.getText().toString())) {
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

            // The price check runs only when both bounds are filled, so a one-sided range is
            // accepted. It compares the values after Utils.getQueryRange has applied each bound's
            // unit position. An equal min and max is rejected too: min 50 and max 50 is invalid.
            // Double.parseDouble expects getQueryRange to return numeric text.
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

            // Unlike price, area bounds are compared as the raw typed numbers, with no unit
            // conversion. They are also stored as raw text.
            if (Utils.isNotEmpty(this.mAreaMaxTextView.getText().toString()) && Utils.isNotEmpty(this.mAreaMinTextView.getText().toString())) {

                double minValue = Double.parseDouble(this.mAreaMinTextView.getText().toString());
                double maxValue = Double.parseDouble(this.mAreaMaxTextView.getText().toString());
                if (minValue > maxValue || minValue == maxValue) {
                    Toast.makeText(this, "Invalid Area Range", Toast.LENGTH_SHORT).show();
                    validPriceArea = false;
                }
            }
            mFilter.setStatus(statusList);
            mFilter.setPropertySubType(propertySubTypeList);
            // The area unit is always taken from mAreaMaxSpinner, even when both area fields are
            // empty.
            mFilter.setAbrNta(mAreaMaxSpinner.getSelectedItem().toString());

            // Format: each selected key that is found in arr_AssignedToKey is wrapped in '#', and
            // entries are separated by ','. For example, keys A and B give "#A#,#B#". Selected
            // keys not in the list are skipped. With no selection the owner filter is the empty
            // string, not null.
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

            String team = "";
            // Selected entries here are indexes into arr_TeamsValue, joined in the same "#value#"
            // comma format. For example, indexes [2, 0] give "#team2#,#team0#".
            for (int i = 0; i < this.arr_TeamsValue_Selected.size(); i++) {
                team = team + "#";
                team = team + arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)) + "#";
                if (i != arr_TeamsValue_Selected.size() - 1) {
                    team = team + ",";
                }
            }
            mFilter.setTeams(team);

            // Selected indexes are mapped to their bedroom labels and appended to bedroomList.
            for (int i = 0; i < this.arr_Bedroom_SelectedIndex.size(); i++) {
                bedroomList.add(bedroom_ArrayList.get(arr_Bedroom_SelectedIndex.get(i)));
            }
            mFilter.setBedrooms(bedroomList);


            // plot area range validation

            if (Utils.isNotEmpty(this.mPlotAreaMaxTextView.getText().toString()) && Utils.isNotEmpty(this.mPlotAreaMinTextView.getText().toString())) {

                // Plot area is validated by the same rule as area: both bounds present, min
                // strictly below max.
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

            // The plot area unit is written only when at least one plot bound is set. If neither
            // is set, the filter's existing unit is left as it was.
            if (Utils.isNotEmpty(mFilter.getPlotAreaMin()) || Utils.isNotEmpty(mFilter.getPlotAreaMax())) {
                mFilter.setPlotAreaAbrNta(mPlotAreaMaxSpinner.getSelectedItem().toString());
            }


            // stage details
            for (int i = 0; i < this.arr_Source_SelectedIndex_stage.size(); i++) {
                // Indexes in arr_Source_SelectedIndex_stage point into arrListOfStage.
                stagesList.add(arrListOfStage.get(arr_Source_SelectedIndex_stage.get(i)));
            }
            mFilter.setStagesList(stagesList);

            // source Channel Details

            for (int i = 0; i < this.arr_Source_SelectedIndex.size(); i++) {
                // Indexes in arr_Source_SelectedIndex point into mSourceChannelList.
                sourceChannelList.add(mSourceChannelList.get(arr_Source_SelectedIndex.get(i)));
            }
            mFilter.setSourceChannel(sourceChannelList);


            //sub source channel details

            for (int i = 0; i < this.arr_SubSource_SelectedIndex.size(); i++) {
                // Indexes in arr_SubSource_SelectedIndex point into mSubSource.
                subSourceList.add(mSubSource.get(arr_SubSource_SelectedIndex.get(i)));
            }
            mFilter.setSubSource(subSourceList);

            // Group selection is written only when this is not an agent search filter. Otherwise
            // the filter's group ids are not touched.
            if (!bAgentSearchFilter) {
                //group channel details
                for (int i = 0; i < this.arr_Group_SelectedIndex.size(); i++) {
                    // The filter stores each selected group's id, not its list position.
                    groupChannelList.add(arrGroupsVal.get(arr_Group_SelectedIndex.get(i)).getGroupId());
                }
                mFilter.setGroupIds(groupChannelList);
            }

            if (validPriceArea) {

                Intent intent = new Intent();
                intent.putExtra(EnquiryFilterDataProvider.FILTER_KEY, mFilter);
                // The result code is the literal 1, not RESULT_OK (-1), so the caller must match
                // 1. The filter travels under EnquiryFilterDataProvider.FILTER_KEY.
                setResult(1, intent);
                // This closes the screen and delivers the result set just above.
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
        // Positions 0 to 4 map to the five status views in order. Any other position changes
        // nothing. A false flag gives white text and a true flag gives black.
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

}
