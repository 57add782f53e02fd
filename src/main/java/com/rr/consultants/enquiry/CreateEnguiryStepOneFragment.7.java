package com.rr.consultants.enquiry;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.property.SearchCityActivity;
import com.rr.consultants.utils.PriceRangeSeekBar;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that collects category, subtypes, transaction type, furnishing, area ranges and PG
 * sharing count into mEnquirydata. It shows or hides filter sections based on the selected
 * subtypes.
 */
public class CreateEnguiryStepOneFragment extends BaseFragment implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {

    private TextView txtvwDecrementPG_SharingCnt, txtvwIncrementPG_SharingCnt, txtvwIncreDecreValuePG_SharingCnt;
    private LinearLayout mDoorFacingTitleLayout, mSaleLinearLayout, mSearchAreaLinearLayout, mFurnitureTypeContainer, mBedRoomTitleLayout,
            mFurnishLinearLayout, mSemiFurnishLinearLayout, mUnFurnishLinearLayout, mLeaseLinearLayout, mCommercialLinearLayout, mResedintialLinearLayout,
            mFurnitureTitleLinearLayout, mNoSubType, bedRoomroot, llPlotAreaRangeTextLabel, llPlotAreaRangeComplete, llAreaRangeTextLabel,
            llAreaRangeComplete, llCarpetAreaRangeTextLabel, llCarpetAreaRangeComplete;
    private TextView mPriceRangeMinString, mPriceRangeMaxString, xtxtvwll_furnish, xtxtvwll_semifurnish, xtxtvwll_unfurnish;
    /**
     * These mirror which furnishing options are checked in furnishList. Each is flipped only
     * through furnishCheckUncheck.
     */
    private boolean mChk_furnish = false, mChk_unfurnish = false, mChk_semifurnish = false;
    private boolean mResidential = true;
    private boolean mCommercial = false;
    /**
     * The selected subtypes, whose contents alone decide which area, bedroom, furniture and
     * door-facing sections are visible.
     */
    private List<String> propertySubTypeList = new ArrayList<>();
    private String propertySubTypenew;
    private List<String> furnishList = new ArrayList<>();
    /**
     * Starts at 1. The decrement branch keeps it at 0 or above.
     */
    int iPgSharingCount = 1;
    private Enquiry mEnquirydata;
    private LinearLayout horizontalScrollViewDoorFacing;

    @Override
    public void onClick(View v) {
        if (v == mResedintialLinearLayout) {
            if(EnquiryContarinerFragment.isCreateResidentialEnq) {
                // Switching category drops the previous subtype selection and child type, so
                // choices from the other category do not carry over.
                propertySubTypeList.clear();
                if (mEnquirydata != null)
                    mEnquirydata.setPropertyChildType(null);

                mNoSubType.setVisibility(View.GONE);
                setResidentialPropertyType();
                setGroupPredicativeFilter();
            }
            else{
                // Without create permission for this category, nothing changes and only a toast is
                // shown.
                Utils.showToast(getActivity(), getString(R.string.residentialAccessPer_Add)  + " "+  getString(R.string.enquires));
            }
        }

        if (v == mCommercialLinearLayout) {
            if(EnquiryContarinerFragment.isCreateCommercialEnq) {
                propertySubTypeList.clear();
                if (mEnquirydata != null)
                    mEnquirydata.setPropertyChildType(null);

                mNoSubType.setVisibility(View.GONE);
                // Commercial enquiries never show bedroom choices, so the bedroom root is hidden
                // right away.
                bedRoomroot.setVisibility(View.GONE);
                setCommercialPropertyType();
                setGroupPredicativeFilter();
            }
            else{
                Utils.showToast(getActivity(), getString(R.string.commercialAccessPer_Add) + " "+  getString(R.string.enquires));
            }
        }
        if (v == mFurnishLinearLayout) {
            mChk_furnish = furnishCheckUncheck(mFurnishLinearLayout, mChk_furnish, 0, xtxtvwll_furnish);
        }
        if (v == mUnFurnishLinearLayout) {
            mChk_unfurnish = furnishCheckUncheck(mUnFurnishLinearLayout, mChk_unfurnish, 1, xtxtvwll_unfurnish);
        }
        if (v == mSemiFurnishLinearLayout) {
            mChk_semifurnish = furnishCheckUncheck(mSemiFurnishLinearLayout, mChk_semifurnish, 2, xtxtvwll_semifurnish);

        }
        if (v == mSaleLinearLayout) {
            setSaleTransactionType();
        }
        if (v == mLeaseLinearLayout) {
            setLeaseTransactionType();
        }
        // This runs after every click, including furnishing and transaction toggles, once
        // propertySubTypenew is set. It must stay before the chain below so visibility is
        // recomputed before that chain's branches run.
        if (propertySubTypenew != null) {
            setVisibilityOfControlsFromOnlick();
        }

        if (v == mSearchAreaLinearLayout) {
            Intent myIntent = new Intent(getActivity(), SearchCityActivity.class);
            // Request code 1 identifies the city search result.
            startActivityForResult(myIntent, 1);

        } else if (v == txtvwIncrementPG_SharingCnt) {
            iPgSharingCount++;
            txtvwIncreDecreValuePG_SharingCnt.setText("" + iPgSharingCount);
            mEnquirydata.setPgSharingCount(iPgSharingCount);

        } else if (v == txtvwDecrementPG_SharingCnt) {
            // The count never goes below 0. It is written both to the label and to mEnquirydata.
            iPgSharingCount--;
            if (iPgSharingCount < 0)
                iPgSharingCount = 0;

            txtvwIncreDecreValuePG_SharingCnt.setText("" + iPgSharingCount);
            mEnquirydata.setPgSharingCount(iPgSharingCount);
        }
    }

    void setVisibilityOfControlsFromOnlick() {

        // Because && binds tighter than ||, each alternative reads "exactly one subtype and it is
        // X". A lone land subtype shows only the plot area range, and the stored total and carpet
        // area bounds are cleared so stale values are not submitted.
        if (propertySubTypeList.size() == 1 && propertySubTypeList.contains("Land / Plot") || propertySubTypeList.size() == 1 && propertySubTypeList.contains("NA Land / Plot") ||
                propertySubTypeList.size() == 1 && propertySubTypeList.contains("Industrial Land") || propertySubTypeList.size() == 1 && propertySubTypeList.contains("Commercial Land")
                || propertySubTypeList.size() == 1 && propertySubTypeList.contains("Agricultural Land / Plot")) {

            mBedRoomTitleLayout.setVisibility(View.GONE);
            bedRoomroot.setVisibility(View.GONE);

            llAreaRangeTextLabel.setVisibility(View.GONE);
            llAreaRangeComplete.setVisibility(View.GONE);

            llCarpetAreaRangeTextLabel.setVisibility(View.GONE);
            llCarpetAreaRangeComplete.setVisibility(View.GONE);

            mEnquirydata.setNativeTotalAreaUpside(null);
            mEnquirydata.setNativeTotalAreaDownside(null);

            mEnquirydata.setNativeCarpetAreaUpside(null);
            mEnquirydata.setNativeCarpetAreaDownside(null);

            llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
            llPlotAreaRangeComplete.setVisibility(View.VISIBLE);

            mFurnitureTitleLinearLayout.setVisibility(View.GONE);
            mFurnitureTypeContainer.setVisibility(View.GONE);
            mFurnishLinearLayout.setVisibility(View.GONE);
            mSemiFurnishLinearLayout.setVisibility(View.GONE);
            mUnFurnishLinearLayout.setVisibility(View.GONE);

            mDoorFacingTitleLayout.setVisibility(View.GONE);
            horizontalScrollViewDoorFacing.setVisibility(View.GONE);

        } else if (propertySubTypeList.size() == 0) {
            if (mResidential) {
                mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                bedRoomroot.setVisibility(View.VISIBLE);
            }

            llAreaRangeTextLabel.setVisibility(View.VISIBLE);
            llAreaRangeComplete.setVisibility(View.VISIBLE);

            llCarpetAreaRangeTextLabel.setVisibility(View.VISIBLE);
            llCarpetAreaRangeComplete.setVisibility(View.VISIBLE);

            llPlotAreaRangeTextLabel.setVisibility(View.GONE);
            llPlotAreaRangeComplete.setVisibility(View.GONE);

            mEnquirydata.setNativePlotAreaUpside(null);
            mEnquirydata.setNativePlotAreaDownside(null);

            mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
            mFurnitureTypeContainer.setVisibility(View.VISIBLE);
            mFurnishLinearLayout.setVisibility(View.VISIBLE);
            mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
            mUnFurnishLinearLayout.setVisibility(View.VISIBLE);

            mDoorFacingTitleLayout.setVisibility(View.VISIBLE);
            horizontalScrollViewDoorFacing.setVisibility(View.VISIBLE);


        } else {
            boolean showFurniture = true;

            if (!mCommercial) {
                mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                bedRoomroot.setVisibility(View.VISIBLE);
            }


            if (mCommercial && propertySubTypeList.contains("Industrial Land") && propertySubTypeList.contains("Commercial Land")
                    && propertySubTypeList.size() == 2) {
                llAreaRangeTextLabel.setVisibility(View.GONE);
                llAreaRangeComplete.setVisibility(View.GONE);

                llCarpetAreaRangeTextLabel.setVisibility(View.GONE);
                llCarpetAreaRangeComplete.setVisibility(View.GONE);

                llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llPlotAreaRangeComplete.setVisibility(View.VISIBLE);

                // Only the furniture re-show below is skipped. Furniture and door-facing views
                // keep whatever visibility they already had, and bedroom views are left unchanged.
                showFurniture = false;

            } else if (mCommercial && propertySubTypeList.contains("Industrial Land") && propertySubTypeList.contains("Commercial Land") && propertySubTypeList.contains("Agricultural Land / Plot")
                    && propertySubTypeList.size() == 3) {
                llAreaRangeTextLabel.setVisibility(View.GONE);
                llAreaRangeComplete.setVisibility(View.GONE);

                llCarpetAreaRangeTextLabel.setVisibility(View.GONE);
                llCarpetAreaRangeComplete.setVisibility(View.GONE);

                llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llPlotAreaRangeComplete.setVisibility(View.VISIBLE);

                showFurniture = false;

            } else if (propertySubTypeList.size() == 2 && (propertySubTypeList.get(0).contains("Land") && propertySubTypeList.get(1).contains("Land"))) {
                llAreaRangeTextLabel.setVisibility(View.GONE);
                llAreaRangeComplete.setVisibility(View.GONE);

                llCarpetAreaRangeTextLabel.setVisibility(View.GONE);
                llCarpetAreaRangeComplete.setVisibility(View.GONE);

                llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llPlotAreaRangeComplete.setVisibility(View.VISIBLE);

                mFurnitureTitleLinearLayout.setVisibility(View.GONE);
                mFurnitureTypeContainer.setVisibility(View.GONE);
                mFurnishLinearLayout.setVisibility(View.GONE);
                mSemiFurnishLinearLayout.setVisibility(View.GONE);
                mUnFurnishLinearLayout.setVisibility(View.GONE);

                mBedRoomTitleLayout.setVisibility(View.GONE);
                bedRoomroot.setVisibility(View.GONE);

                showFurniture = false;

                mDoorFacingTitleLayout.setVisibility(View.GONE);
                horizontalScrollViewDoorFacing.setVisibility(View.GONE);

            } else if (!propertySubTypeList.contains("Land / Plot") && !propertySubTypeList.contains("NA Land / Plot") &&
                    !(propertySubTypeList.contains("Agricultural Land / Plot") && propertySubTypeList.size() >= 2)) {

                if (propertySubTypeList.contains("Industrial Land") || propertySubTypeList.contains("Commercial Land")) {
                    llAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llAreaRangeComplete.setVisibility(View.VISIBLE);

                    llCarpetAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llCarpetAreaRangeComplete.setVisibility(View.VISIBLE);

                    llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llPlotAreaRangeComplete.setVisibility(View.VISIBLE);
                } else {

                    mEnquirydata.setNativePlotAreaUpside(null);
                    mEnquirydata.setNativePlotAreaDownside(null);

                    llPlotAreaRangeTextLabel.setVisibility(View.GONE);
                    llPlotAreaRangeComplete.setVisibility(View.GONE);

                    llAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llAreaRangeComplete.setVisibility(View.VISIBLE);

                    llCarpetAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llCarpetAreaRangeComplete.setVisibility(View.VISIBLE);
                }
            } else {
                llAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llAreaRangeComplete.setVisibility(View.VISIBLE);

                llCarpetAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llCarpetAreaRangeComplete.setVisibility(View.VISIBLE);

                llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llPlotAreaRangeComplete.setVisibility(View.VISIBLE);

                mFurnitureTitleLinearLayout.setVisibility(View.GONE);
                mFurnitureTypeContainer.setVisibility(View.GONE);
                mFurnishLinearLayout.setVisibility(View.GONE);
                mSemiFurnishLinearLayout.setVisibility(View.GONE);
                mUnFurnishLinearLayout.setVisibility(View.GONE);

                mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                bedRoomroot.setVisibility(View.VISIBLE);

                showFurniture = false;

                mDoorFacingTitleLayout.setVisibility(View.GONE);
                horizontalScrollViewDoorFacing.setVisibility(View.GONE);
            }

            if (showFurniture) {
                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);

                mDoorFacingTitleLayout.setVisibility(View.VISIBLE);
                horizontalScrollViewDoorFacing.setVisibility(View.VISIBLE);
            }
        }
    }

    private void checkOtherPropertyTypeIsSelected() {

    }

    private void loadPriceRangeDefault(PriceRangeSeekBar<Integer> seekbar, Integer mMin, Integer mMax) {
        seekbar.setSelectedMinValue(mMin);
        seekbar.setSelectedMaxValue(mMax);
        mPriceRangeMinString.setText("");
        mPriceRangeMaxString.setText("");
        // These are static fields on PriceRangeSeekBar, so the new text applies to every seek bar,
        // not just the one passed in.
        PriceRangeSeekBar.maxPriceRangeText = "" + mMax;
        PriceRangeSeekBar.minPriceRangeText = "" + mMin;
    }

    /**
     * This is single-choice, unlike furnishCheckUncheck. Selecting the option that is already
     * stored (case-insensitive) clears the furniture to null, and otherwise it replaces any other
     * option. getFurniture() must not be null here. The mChk_* flags are not updated.
     */
    private void setFurnish() {

        if (mEnquirydata.getFurniture().equalsIgnoreCase(getString(R.string.filter_chk_furnish))) {
            mEnquirydata.setFurniture(null);
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        } else {
            mEnquirydata.setFurniture(getString(R.string.filter_chk_furnish));
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.white));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        }
    }

    /**
     * Same single-choice toggle as setFurnish, for the unfurnish option.
     */
    private void setUnFurnish() {

        if (mEnquirydata.getFurniture().equalsIgnoreCase(getString(R.string.filter_chk_unfurnish))) {
            mEnquirydata.setFurniture(null);
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        } else {
            mEnquirydata.setFurniture(getString(R.string.filter_chk_unfurnish));
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.white));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        }
    }

    /**
     * Same single-choice toggle as setFurnish, for the semifurnish option.
     */
    private void setSemiFurnish() {

        if (mEnquirydata.getFurniture().equalsIgnoreCase(getString(R.string.filter_chk_semifurnish))) {
            mEnquirydata.setFurniture(null);
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
        } else {
            mEnquirydata.setFurniture(getString(R.string.filter_chk_semifurnish));
            mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
            mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
            xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
            xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    // Toggles one furnishing option and stores all selected options as a comma-separated list.
    private boolean furnishCheckUncheck(View v, boolean mChk_furnish_status, int position, TextView tv) {

        boolean mChk_furnish;
        if (!mChk_furnish_status) {
            if (position == 0) {
                furnishList.add(getString(R.string.filter_chk_furnish));
            }
            if (position == 2) {
                furnishList.add(getString(R.string.filter_chk_semifurnish));
            }
            if (position == 1) {
                furnishList.add(getString(R.string.filter_chk_unfurnish));

            }
            v.setBackgroundResource(R.drawable.layout_chk);
            tv.setTextColor(getResources().getColor(android.R.color.white));
            mChk_furnish = true;
        } else {
            if (position == 0) {
                furnishList.remove(getString(R.string.filter_chk_furnish));
            }
            if (position == 2) {
                furnishList.remove(getString(R.string.filter_chk_semifurnish));
            }
            if (position == 1) {
                furnishList.remove(getString(R.string.filter_chk_unfurnish));
            }


            v.setBackgroundResource(R.drawable.layout_unchk);

            mChk_furnish = false;
            tv.setTextColor(getResources().getColor(android.R.color.black));
        }

        // Joined in click order with "," and no space. Clicking furnish then semifurnish stores
        // the furnish string, a comma, then the semifurnish string. An empty list stores "" rather
        // than null.
        String furnish = TextUtils.join(",", furnishList);

        mEnquirydata.setFurniture(furnish);
        return mChk_furnish;
    }
}
