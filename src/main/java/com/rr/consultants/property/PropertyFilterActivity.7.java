package com.rr.consultants.property;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.enquiry.EnquiryRecyclerViewAdapter;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter screen for the property list. It edits mFilter in place, and onBackPressed returns it
 * under PropertyFilterDataProvider.FILTER_KEY.
 */
public class PropertyFilterActivity extends BaseActivity implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {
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
    private LinearLayout mPTFifteenteenLinearLayout;
    private LinearLayout mPTSixteenteenLinearLayout;
    private LinearLayout mPTSeventeenteenLinearLayout;
    private LinearLayout mPTEightteenteenLinearLayout;
    private LinearLayout mPTNineteenLinearLayout;
    private LinearLayout mPTTwentyLinearLayout;
    private LinearLayout mPTTwentyOneLinearLayout;
    private LinearLayout mPTTwentyTwoLinearLayout;
    private LinearLayout mPTTwentyThreeLinearLayout;
    private LinearLayout mPTTwentyFourLinearLayout;
    private LinearLayout mPTTwentyFiveLinearLayout;
    private LinearLayout mPTTwentySixLinearLayout;

    private PropertyFilterDataProvider.PropertyListCurrentFilter mFilter;

    /**
     * Checked state of each property-type chip, passed to and replaced by selectorCheckUnchek on
     * every tap.
     */
    private boolean mChk_pl_one = false, mChk_pl_two = false, mChk_pl_three = false, mChk_pl_four = false, mChk_pl_five = false, mChk_pl_six = false, mChk_pl_seven = false, mChk_pl_eight = false, mChk_pl_nine = false, mChk_pl_ten = false,
            mChk_pl_elaven = false, mChk_pl_twelve = false, mChk_pl_thirteen = false, mChk_pl_fourteen = false,
            mChk_pl_fifteen = false, mChk_pl_sixteen = false, mChk_pl_seventeen = false, mChk_pl_eightteen = false, mChk_pl_nineteen = false,
            mChk_pl_twenty = false, mChk_pl_twenty_one = false, mChk_pl_twenty_two = false, mChk_pl_twenty_three = false,
            mChk_pl_twenty_four = false, mChk_pl_twenty_five = false;

    private Button mClear;

    private LinearLayout mResedintialLinearLayout;
    private LinearLayout mCommercialLinearLayout;

    private RelativeLayout relativeLayout;


    private TextView mClearLocatyionTextView;


    private ArrayList<String> bedroom_ArrayList;
    private PredicateLayout mPredicateLayout_Bedroom;
    private LinearLayout mNoSubType;
    private TextView mTxtvwAssignedToLabel_Bedroom;
    private LinearLayout bedroom_root;
    private LinearLayout mFurnishLinearLayout;
    private LinearLayout mUnFurnishLinearLayout;
    private LinearLayout mSemiFurnishLinearLayout;
    private LinearLayout mSearchLinearLayout;

    private LinearLayout mSoldLinearLayout;
    private LinearLayout mInActiveLinearLayout;
    private LinearLayout mAvilableLayoutLinearLayout;
    private LinearLayout mRentLinearLayout;
    private LinearLayout mSaleLinearLayout;

    private TextView xtxtvwll_furnish;
    private TextView xtxtvwll_unfurnish;
    private TextView xtxtvwll_semifurnish;

    private LinearLayout mFurnitureTitleLinearLayout;
    private LinearLayout mFurnitureTypeContainer;

    private List<String> propertySubTypeList = new ArrayList<>();
    /**
     * Read by onBackPressed to decide whether mFilter is returned. Reset to false at the start of
     * every onClick.
     */
    private boolean clear = false;


    private boolean chk_avilable = false;
    private boolean chk_inactive = false;
    private boolean chk_sold = false;
    private boolean chk_rent = false;

    /**
     * These are positions into bedroom_ArrayList. Removal is by position, so order matters.
     */
    private ArrayList<Integer> arr_Bedroom_SelectedIndex;

    private void addBedroomInLayout(ArrayList<Integer> arrElements) {
        mTxtvwAssignedToLabel_Bedroom.setVisibility(View.GONE);
        // Existing chips are removed first so repeated calls redraw the selection instead of
        // stacking duplicates.
        mPredicateLayout_Bedroom.removeAllViews();

        // An empty selection shows the label again in place of chips.
        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel_Bedroom.setVisibility(View.VISIBLE);
        }

        for (int iCount = 0; iCount < arrElements.size(); iCount++) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw_sub_header = inflater.inflate(R.layout.autocomplete_new, null);

            TextView txtview = (TextView) vw_sub_header.findViewById(R.id.txtvw);
            // arrElements holds positions into bedroom_ArrayList, not labels. For example, the
            // entry 3 shows bedroom_ArrayList.get(3).
            txtview.setText("" + bedroom_ArrayList.get(arrElements.get(iCount)));

            TextView mClearLocatyionTextView = (TextView) vw_sub_header.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            // The chip's position in arrElements is stored as its content description so the
            // shared click handler can tell which chip was tapped. The handler parses it back into
            // an int, so it must stay a plain decimal number.
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // The int overload of ArrayList.remove drops the entry at this position, not
                    // an entry equal to it. For example, with selections [2, 5, 7], tapping the
                    // chip tagged "1" removes 5 and leaves [2, 7].
                    arr_Bedroom_SelectedIndex.remove(index);
                    // The whole strip is rebuilt after a removal, so the remaining chips are
                    // renumbered from 0. A stale position is never reused.
                    addBedroomInLayout(arr_Bedroom_SelectedIndex);
                }
            });
            mPredicateLayout_Bedroom.addView(vw_sub_header);

        }


    }


    @Override
    public void onBackPressed() {

        // The filter is handed back only while clear is true. Every tap in onClick resets it to
        // false first.
        if (clear) {
            Intent data = new Intent();
            data.putExtra(PropertyFilterDataProvider.FILTER_KEY, mFilter);
            // The result code is the literal 1, not RESULT_OK (-1), so the caller must test for 1.
            // The else path sets no result, so the caller gets the default RESULT_CANCELED.
            setResult(1, data);
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
            finish();
        } else {
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        clear = false;
        // Each status toggle passes its own slot (0 to 3) and stores the returned state back in
        // its flag. This keeps the flag in step with what the helper drew.
        if (v == mAvilableLayoutLinearLayout) {
            chk_avilable = selectorCheckUnchekStatus(mAvilableLayoutLinearLayout, chk_avilable, 0);
        } else if (v == mInActiveLinearLayout) {
            chk_inactive = selectorCheckUnchekStatus(mInActiveLinearLayout, chk_inactive, 1);
        } else if (v == mRentLinearLayout) {
            chk_rent = selectorCheckUnchekStatus(mRentLinearLayout, chk_rent, 2);
        } else if (v == mSoldLinearLayout) {
            chk_sold = selectorCheckUnchekStatus(mSoldLinearLayout, chk_sold, 3);
        }


        if (v == mResedintialLinearLayout) {
            // Residential filtering is gated by a static permission flag on
            // PropertiesContainerFragment. Without it, only a toast is shown and the filter is
            // left as it was.
            if (PropertiesContainerFragment.isRetriveResidentialPro) {
                mNoSubType.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                bedroom_root.setVisibility(View.VISIBLE);
                // Sub-types from the other category are cleared before the residential list is
                // loaded, so no stale selection carries over. getPropertySubType() may be null
                // here.
                if (mFilter.getPropertySubType() != null)
                    mFilter.getPropertySubType().clear();
                setResidentialPropertyType();

                setGroupPredicativeFilter();
            } else {
                Utils.showToast(this, getString(R.string.residentialAccessPer) + " " + getString(R.string.properties));
            }
        } else if (v == mCommercialLinearLayout) {
            if (PropertiesContainerFragment.isRetriveCommercialPro) {
                mNoSubType.setVisibility(View.GONE);
                // The bedroom section is hidden for commercial properties.
                bedroom_root.setVisibility(View.GONE);
                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);

                relativeLayout.setVisibility(View.VISIBLE);

                if (mFilter.getPropertySubType() != null)
                    mFilter.getPropertySubType().clear();

                // Bedroom choices are also cleared so hidden selections do not still restrict the
                // results. The residential branch keeps them.
                if (mFilter.getBedrooms() != null)
                    mFilter.getBedrooms().clear();

                setCommercialPropertyType();
                setGroupPredicativeFilter();
            } else {
                Utils.showToast(this, getString(R.string.commercialAccessPer) + " " + getString(R.string.properties));
            }

        }


        // Furnishing is single-choice: mFilter holds one of three strings or null. The null check
        // must come first because the set* helpers call equalsIgnoreCase on getFurnished() and
        // would throw on null.
        if (v == mFurnishLinearLayout) {
            if (mFilter.getFurnished() != null) {
                setFurnish();
            } else {
                // With nothing chosen, the first tap selects this option directly. Its layout gets
                // layout_chk and white text, and the other two get layout_unchk and black text.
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

        if (v == mSaleLinearLayout) {
            setSaleTransactionType();


        }

        if (v == mLeaseLinearLayout) {
            setLeaseTransactionType();


        }

        // Each property-type chip passes its own slot number (0 to 25) and stores the returned
        // checked state back in its field.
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

        // Clearing runs after all other handling for this tap.
        if (v == mClear) {
            clearFilter();
        }


        if (v == mSearchLinearLayout) {
            Intent myIntent = new Intent(PropertyFilterActivity.this, SearchCityActivity.class);

            // putParcelableArrayListExtra needs an ArrayList, hence the cast. The extra is added
            // only when a selection exists.
            if (getSelectedListMainArea() != null)
                myIntent.putParcelableArrayListExtra("area", (ArrayList) getSelectedListMainArea());

            // Request code 1 identifies this search when its result comes back.
            startActivityForResult(myIntent, 1);
        }
    }

    /**
     * Precondition: getFurnished() is non-null. Tapping the already selected option clears it to
     * null and unchecks all three. Tapping it while another option is set switches the selection.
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
     * Same toggle rule as setFurnish, for the unfurnished option. Call this only when
     * getFurnished() is non-null.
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
     * Same toggle rule as setFurnish, for the semi-furnished option. Call this only when
     * getFurnished() is non-null.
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




}
