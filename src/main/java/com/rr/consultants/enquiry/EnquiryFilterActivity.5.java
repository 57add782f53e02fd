package com.rr.consultants.enquiry;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.Area;
import com.rr.consultants.utils.AreaRangeSeekBar;
import com.rr.consultants.utils.PriceRangeSeekBar;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Enquiry filter screen. Handles click events on the filter controls, furnishing toggles,
 * the property-type selectors, status toggles and the area lookup.
 */
public class EnquiryFilterActivity extends BaseActivity implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry,
        AreaRangeSeekBar.OnRangeSeekBarChangeListener<Integer>, PriceRangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    private LinearLayout mResedintialLinearLayout;
    private LinearLayout mSaleLinearLayout;
    private LinearLayout mLeaseLinearLayout;
    private LinearLayout mCommercialLinearLayout;
    private LinearLayout mNoSubType;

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

    /**
     * There is one flag per property-type tile, in the same order as the mPT fields above. Each
     * flag holds whether its tile is checked.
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

    /**
     * These hold the selection state of the five status tiles, matched in order to mStatusOne
     * through mStatusFive.
     */
    private boolean staus_one = false;
    private boolean staus_two = false;
    private boolean staus_three = false;
    private boolean staus_four = false;
    private boolean staus_five = false;

    private LinearLayout mFurnishLinearLayout;
    private LinearLayout mUnFurnishLinearLayout;
    private LinearLayout mSemiFurnishLinearLayout;

    private LinearLayout mBedRoomTitleLayout;
    private LinearLayout Bedroom_root;
    private LinearLayout mFurnitureTitleLinearLayout;
    private LinearLayout mFurnitureTypeContainer;
    private TextView xtxtvwll_furnish;
    private TextView xtxtvwll_unfurnish;
    private TextView xtxtvwll_semifurnish;
    private LinearLayout mStatusOneLinearLayout;
    private LinearLayout mStatusTwoLinearLayout;
    private LinearLayout mStatusThreeLinearLayout;
    private LinearLayout mStatusFourLinearLayout;
    private LinearLayout mStatusFiveLinearLayout;

    private Button mSaveButton;
    private Button mClear;

    /**
     * The screen starts in residential mode, with commercial off.
     */
    private boolean mResidential = true;
    private boolean mCommercial = false;

    private EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter;
    private PriceRangeSeekBar<Integer> priceRangeSeekBar;
    private RelativeLayout relativeLayout;

    private String LOAD_AREA_BY_QUERY;
    private List<Area> listMainArea;
    private ArrayList<String> lst_AreaName;
    private ArrayAdapter adapterLocality;

    /**
     * This list starts empty and non-null.
     */
    private List<String> propertySubTypeList = new ArrayList<>();

    private boolean clear = false;

    @Override
    public void onClick(View v) {
        // Every tap resets clear before it is handled, including a tap on mClear. Any value
        // clearFilter sets therefore survives until the next tap.
        clear = false;
        if (v == mResedintialLinearLayout) {
            // The switch is allowed only when the matching retrieval flag on
            // EnquiryContarinerFragment is set. Otherwise a toast is shown and no filter state
            // changes.
            if (EnquiryContarinerFragment.isRetriveResidentialEnq) {
                mNoSubType.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);

                // Sub-types from the previous category are dropped before the residential tiles
                // are applied, so none carry across.
                if (mFilter.getPropertySubType() != null) {
                    mFilter.getPropertySubType().clear();
                }

                setResidentialPropertyType();
                setGroupPredicativeFilter();
            } else {
                Utils.showToast(this, getString(R.string.residentialAccessPer) + " " + getString(R.string.enquires));
            }

        }
        if (v == mCommercialLinearLayout) {
            if (EnquiryContarinerFragment.isRetriveCommercialEnq) {
                mNoSubType.setVisibility(View.GONE);
                Bedroom_root.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);

                // Commercial mode clears both the sub-types and the bedrooms. The bedroom section
                // is hidden in this mode, and a leftover selection would otherwise stay in the
                // filter.
                if (mFilter.getPropertySubType() != null) {
                    mFilter.getPropertySubType().clear();
                }

                if (mFilter.getBedrooms() != null) {
                    mFilter.getBedrooms().clear();
                }

                setCommercialPropertyType();
                setGroupPredicativeFilter();
            } else {
                Utils.showToast(this, getString(R.string.commercialAccessPer) + " " + getString(R.string.enquires));
            }

        }

        if (v == mFurnishLinearLayout) {
            // Furnishing is a single choice held in mFilter, and null means none is chosen. The
            // null check matters because setFurnish dereferences the stored value. The else branch
            // picks this option from the empty state.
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
        }

        if (v == mUnFurnishLinearLayout) {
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
        }

        if (v == mSemiFurnishLinearLayout) {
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
            // Default price bounds depend on the category. Residential sale starts at 5 and
            // commercial sale at 0, each with 200 as the upper value. If neither category flag is
            // set, the bar keeps its current range. mResidential is tested first, so it wins if
            // both flags are set.
            if (mResidential) {
                loadPriceRangeDefault(priceRangeSeekBar, 5, 200);
            } else if (mCommercial) {
                loadPriceRangeDefault(priceRangeSeekBar, 0, 200);
            }

        }

        if (v == mLeaseLinearLayout) {
            setLeaseTransactionType();
            // Lease defaults use 2 for residential and 20 for commercial as the lower value, with
            // 200 as the upper.
            if (mResidential) {
                loadPriceRangeDefault(priceRangeSeekBar, 2, 200);
            } else if (mCommercial) {
                loadPriceRangeDefault(priceRangeSeekBar, 20, 200);
            }
        }

        // Only one tile can match, so this is an else-if chain. Each tile passes a fixed index,
        // from 0 for the first to 25 for the twenty-sixth, and its flag takes the returned state.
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
        } else if (v == mPTFifteenLinearLayout) {
            mChk_pl_fifteen = selectorCheckUnchek(mPTFifteenLinearLayout, mChk_pl_fifteen, 14);
        } else if (v == mPTSixteenLinearLayout) {
            mChk_pl_sixteen = selectorCheckUnchek(mPTSixteenLinearLayout, mChk_pl_sixteen, 15);
        } else if (v == mPTSeventeenLinearLayout) {
            mChk_pl_seventeen = selectorCheckUnchek(mPTSeventeenLinearLayout, mChk_pl_seventeen, 16);
        } else if (v == mPTEightteenLinearLayout) {
            mChk_pl_eightteen = selectorCheckUnchek(mPTEightteenLinearLayout, mChk_pl_eightteen, 17);
        } else if (v == mPTNineteenLinearLayout) {
            mChk_pl_nineteen = selectorCheckUnchek(mPTNineteenLinearLayout, mChk_pl_nineteen, 18);
        } else if (v == mPTTwentyLinearLayout) {
            mChk_pl_twenty = selectorCheckUnchek(mPTTwentyLinearLayout, mChk_pl_twenty, 19);
        } else if (v == mPTTwentyOneLinearLayout) {
            mChk_pl_twenty_one = selectorCheckUnchek(mPTTwentyOneLinearLayout, mChk_pl_twenty_one, 20);
        } else if (v == mPTTwentyTwoLinearLayout) {
            mChk_pl_twenty_two = selectorCheckUnchek(mPTTwentyTwoLinearLayout, mChk_pl_twenty_two, 21);
        } else if (v == mPTTwentyThreeLinearLayout) {
            mChk_pl_twenty_three = selectorCheckUnchek(mPTTwentyThreeLinearLayout, mChk_pl_twenty_three, 22);
        } else if (v == mPTTwentyFourLinearLayout) {
            mChk_pl_twenty_four = selectorCheckUnchek(mPTTwentyFourLinearLayout, mChk_pl_twenty_four, 23);
        } else if (v == mPTTwentyFiveLinearLayout) {
            mChk_pl_twenty_five = selectorCheckUnchek(mPTTwentyFiveLinearLayout, mChk_pl_twenty_five, 24);
        } else if (v == mPTTwentySixLinearLayout) {
            mChk_pl_twenty_six = selectorCheckUnchek(mPTTwentySixLinearLayout, mChk_pl_twenty_six, 25);
        }

        // This block runs after every tap, not only after sub-type taps. A lone "Land / Plot"
        // sub-type hides the bedroom and furniture sections. It must be the only entry, and the
        // match is exact and case-sensitive. With no sub-type in residential mode all sections
        // show. Otherwise furniture shows, and bedrooms show unless the mode is commercial.
        if (propertySubTypeList != null)
            if (propertySubTypeList.size() == 1 && propertySubTypeList.contains("Land / Plot")) {
                mBedRoomTitleLayout.setVisibility(View.GONE);
                Bedroom_root.setVisibility(View.GONE);
                mFurnitureTitleLinearLayout.setVisibility(View.GONE);
                mFurnitureTypeContainer.setVisibility(View.GONE);
                mFurnishLinearLayout.setVisibility(View.GONE);
                mSemiFurnishLinearLayout.setVisibility(View.GONE);
                mUnFurnishLinearLayout.setVisibility(View.GONE);
            } else if (propertySubTypeList.size() == 0 && mResidential) {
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

        if (v == mStatusOneLinearLayout) {
            // The state before the toggle goes to changeTextColorStatus, so that call must come
            // before the flag is flipped. statusListAddremove then receives the new state. Status
            // indexes run from 0 to 4.
            changeTextColorStatus(staus_one, 0);
            staus_one = selectorCheckUnchekBed(mStatusOneLinearLayout, staus_one);
            statusListAddremove(0, staus_one);
        }
        if (v == mStatusTwoLinearLayout) {
            changeTextColorStatus(staus_two, 1);
            staus_two = selectorCheckUnchekBed(mStatusTwoLinearLayout, staus_two);
            statusListAddremove(1, staus_two);
        }
        if (v == mStatusThreeLinearLayout) {
            changeTextColorStatus(staus_three, 2);
            staus_three = selectorCheckUnchekBed(mStatusThreeLinearLayout, staus_three);
            statusListAddremove(2, staus_three);
        }
        if (v == mStatusFourLinearLayout) {
            changeTextColorStatus(staus_four, 3);
            staus_four = selectorCheckUnchekBed(mStatusFourLinearLayout, staus_four);
            statusListAddremove(3, staus_four);
        }
        if (v == mStatusFiveLinearLayout) {
            changeTextColorStatus(staus_five, 4);
            staus_five = selectorCheckUnchekBed(mStatusFiveLinearLayout, staus_five);
            statusListAddremove(4, staus_five);
        }


        if (v == mSaveButton) {
            saveFilter();
        }

        if (v == mClear) {
            clearFilter();
        }
    }




    /**
     * Only areas whose city_id matches a City row are returned. A null search throws. An empty
     * search gives LIKE '%%', which lists every area with a non-null name.
     */
    private void getAreas(String search) {
        // Single quotes are replaced so the search text cannot break out of the LIKE literal
        LOAD_AREA_BY_QUERY = "select a.name, a.cityName, a.id, a.city_id from Area a INNER JOIN City c on a.city_id=c.id where a.name LIKE '%" + search.replaceAll("'", " ") + "%'";

        listMainArea = fetchMainArea(LOAD_AREA_BY_QUERY);
        lst_AreaName = new ArrayList<String>();

        // The display text is "name, cityName", so the name "North" with the city "East" becomes
        // "North, East". Entries keep the order of listMainArea, so position i in the adapter maps
        // to listMainArea.get(i).
        for (Area item : listMainArea) {
            lst_AreaName.add(item.getName() + ", " + item.getCityName());
        }

        adapterLocality = new ArrayAdapter<String>(EnquiryFilterActivity.this, android.R.layout.simple_dropdown_item_1line, lst_AreaName);
        adapterLocality.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
    }

    private List<Area> fetchMainArea(String mQuery) {
        // Besides returning the rows, this method overwrites listMainArea.
        IDao<Area> empDao = new DatabaseDao<Area>(Area.class, this);
        String query = mQuery;
        Parameters params = new Parameters(query, "area");
        listMainArea = empDao.select(params, null);
        return listMainArea;
    }


    private void setFurnish() {
        // Precondition: getFurnished() is non-null, which onClick checks before calling. Tapping
        // the option already chosen clears the value to null and unchecks all three options. Any
        // other stored value switches the choice to furnished. The comparison ignores case.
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

    private void setUnFurnish() {
        // Same rule as setFurnish, applied to the unfurnished option. It must not be called while
        // getFurnished() is null.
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

    private void setSemiFurnish() {
        // Same rule as setFurnish, applied to the semi-furnished option. It must not be called
        // while getFurnished() is null.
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
