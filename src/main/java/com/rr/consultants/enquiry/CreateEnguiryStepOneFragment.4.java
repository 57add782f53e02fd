package com.rr.consultants.enquiry;

import android.view.View;
import android.widget.LinearLayout;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Locality;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of creating or editing an enquiry: property category and subtypes, localities, and
 * which range and furnishing rows show.
 */
public class CreateEnguiryStepOneFragment extends BaseFragment implements
        View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {

    // Layout Tabs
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
    private LinearLayout mFurnitureTitleLinearLayout;
    private LinearLayout mFurnitureTypeContainer;
    // Layout expand
    private LinearLayout mBedRoomTitleLayout;
    private LinearLayout bedRoomroot;
    private LinearLayout llAreaRangeTextLabel;
    private LinearLayout llAreaRangeComplete;
    private LinearLayout llCarpetAreaRangeTextLabel;
    private LinearLayout llCarpetAreaRangeComplete;
    private LinearLayout llPlotAreaRangeTextLabel;
    private LinearLayout llPlotAreaRangeComplete;
    private LinearLayout mFurnishLinearLayout;
    private LinearLayout mSemiFurnishLinearLayout;
    private LinearLayout mUnFurnishLinearLayout;
    private boolean mChk_pl_one = false;
    private boolean mChk_pl_two = false;
    private boolean mChk_pl_three = false;
    private boolean mChk_pl_four = false;
    private boolean mChk_pl_five = false;
    private boolean mChk_pl_six = false;
    /**
     * Chooses residential_type over commercial_type when stored subtypes are reloaded.
     */
    private boolean mResidential = true;
    private boolean mCommercial = false;
    private List<String> propertySubTypeList = new ArrayList<>();
    private List<Locality> selectedListMainlocations;
    /**
     * Holds the stored subtype list in its raw comma-and-'#' form.
     */
    private String mPropertyChildType = "";
    private Enquiry mEnquirydata;
    /**
     * When true, localities loaded by getLocalities start selected.
     */
    private boolean enquiryEditAddstatus;
    private List<Locality> listMainLocations;

    private void setVisibilityFromEditForRes() {
        // A null list leaves every row as it was.
        if (propertySubTypeList != null) {
            // A single land subtype shows only the plot area range; bedroom, built-up area, carpet
            // area and furnishing rows are hidden.
            if ((propertySubTypeList.size() == 1 && propertySubTypeList.contains("Land / Plot"))
                    || (propertySubTypeList.size() == 1 && propertySubTypeList.contains("NA Land / Plot"))
                    || (propertySubTypeList.size() == 1 && propertySubTypeList.contains("Industrial Land"))
                    || (propertySubTypeList.size() == 1 && propertySubTypeList.contains("Commercial Land"))) {
                mBedRoomTitleLayout.setVisibility(View.GONE);
                bedRoomroot.setVisibility(View.GONE);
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
            } else if (propertySubTypeList.size() == 0) {
                mBedRoomTitleLayout.setVisibility(View.GONE);
                bedRoomroot.setVisibility(View.GONE);
                llAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llAreaRangeComplete.setVisibility(View.VISIBLE);
                llCarpetAreaRangeTextLabel.setVisibility(View.VISIBLE);
                llCarpetAreaRangeComplete.setVisibility(View.VISIBLE);
                llPlotAreaRangeTextLabel.setVisibility(View.GONE);
                llPlotAreaRangeComplete.setVisibility(View.GONE);
                mFurnitureTitleLinearLayout.setVisibility(View.GONE);
                mFurnitureTypeContainer.setVisibility(View.GONE);
                mFurnishLinearLayout.setVisibility(View.GONE);
                mSemiFurnishLinearLayout.setVisibility(View.GONE);
                mUnFurnishLinearLayout.setVisibility(View.GONE);
            } else {
                // When mCommercial is true, the bedroom rows keep whatever visibility they had
                // before.
                if (!mCommercial) {
                    mBedRoomTitleLayout.setVisibility(View.VISIBLE);
                    bedRoomroot.setVisibility(View.VISIBLE);
                }

                // When land is mixed with other subtypes, all three area ranges show so each
                // subtype has its field, e.g. a plot and a flat together.
                if (propertySubTypeList.contains("Land / Plot")
                        || propertySubTypeList.contains("NA Land / Plot")
                        || propertySubTypeList.contains("Industrial Land")
                        || propertySubTypeList.contains("Commercial Land")) {
                    llAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llAreaRangeComplete.setVisibility(View.VISIBLE);
                    llCarpetAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llCarpetAreaRangeComplete.setVisibility(View.VISIBLE);
                    llPlotAreaRangeTextLabel.setVisibility(View.VISIBLE);
                    llPlotAreaRangeComplete.setVisibility(View.VISIBLE);
                } else {
                    llPlotAreaRangeTextLabel.setVisibility(View.GONE);
                    llPlotAreaRangeComplete.setVisibility(View.GONE);
                }
                mFurnitureTitleLinearLayout.setVisibility(View.VISIBLE);
                mFurnitureTypeContainer.setVisibility(View.VISIBLE);
                mFurnishLinearLayout.setVisibility(View.VISIBLE);
                mSemiFurnishLinearLayout.setVisibility(View.VISIBLE);
                mUnFurnishLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void reloadSubtypes() {
        // The grid for the current category is set up before the stored subtypes are marked, so
        // the marks land on the right layouts.
        if (mResidential) {
            setResidentialPropertyType();
        } else {
            setCommercialPropertyType();
        }
        // getPropertyChildType() must not return null, since length() is called on it directly.
        mPropertyChildType = mEnquirydata.getPropertyChildType();
        if (mPropertyChildType.length() > 0) {
            // Stored child types are a comma list with '#' markers, so "#A#,#B#" is matched as "A"
            // and "B".
            String[] strPropertyTypes = mPropertyChildType.split(",");
            for (int i = 0; i < strPropertyTypes.length; i++) {
                strPropertyTypes[i] = strPropertyTypes[i].replaceAll("#", "");

                if (mResidential) {
                    setPropertySubTypes(strPropertyTypes[i], residential_type);
                } else {
                    setPropertySubTypes(strPropertyTypes[i], commercial_type);
                }
            }
        }
    }

    void getLocalities(String[] arr) {
        // An empty array shows no dialog and runs no query.
        if (!Utils.isEmpty(arr)) {
            ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "Loading locations please wait ...");
            IDao<Locality> localityDao = new DatabaseDao<>(Locality.class, getActivity().getApplicationContext());
            // Ids are ORed together, so {"5","7"} gives "... where l.id ='5' or l.id ='7'".
            String query = "select " + "l." + "name " + "," + "l." + "ROW_ID," + "l." + "id" + " from " + "Locality" + " " + "l" + " where ";
            if (!Utils.isEmpty(arr)) {
                // Match any of the given locality ids; quotes are doubled to keep ids inside the literal
                for (int i = 0; i < arr.length; i++) {
                    // A null id is concatenated as the text null, so it matches the literal id
                    // 'null'.
                    String id = arr[i] == null ? null : arr[i].replace("'", "''");
                    query += " l." + "id" + " ='" + id + "'";
                    if (i < arr.length - 1) {
                        query += " or ";
                    }
                }
            }
            Parameters params = new Parameters(query, "locality");
            List<Locality> localities = localityDao.select(params, null);
            if (Utils.isNotEmpty(localities)) {
                ((RRCApplication) getActivity().getApplication()).dismiss();
                this.listMainLocations = localities;
                // In edit mode every loaded locality starts checked and is appended to the
                // selected list; existing entries are not cleared, so a second call adds them
                // again.
                if (enquiryEditAddstatus) {
                    for (int k = 0; k < listMainLocations.size(); k++) {
                        this.listMainLocations.get(k).setChecked(true);
                        if (selectedListMainlocations == null)
                            selectedListMainlocations = new ArrayList<>();
                        selectedListMainlocations.add(this.listMainLocations.get(k));
                    }
                }
            } else {
                ((RRCApplication) getActivity().getApplication()).dismiss();

            }
        }
    }

    /**
     * Marks the layout whose position matches propertySubType in propertyArray: index 0 goes to
     * the first layout, index 25 to the twenty-sixth.
     */
    private void setPropertySubTypes(String propertySubType, String[] propertyArray) {
        // The first matching index wins, so a name repeated in the array only marks its earliest
        // layout.
        try {
            if (propertySubType.equals(propertyArray[0])) {
                selectorCheckUncekForEdit(mPTOneLinearLayout, mChk_pl_one, 0);
            } else if (propertySubType.equals(propertyArray[1])) {
                // Indices 1 to 20 pass mChk_pl_one; only 21 to 25 use their own flags.
                selectorCheckUncekForEdit(mPTTwoLinearLayout, mChk_pl_one, 1);
            } else if (propertySubType.equals(propertyArray[2])) {
                selectorCheckUncekForEdit(mPTThreeLinearLayout, mChk_pl_one, 2);
            } else if (propertySubType.equals(propertyArray[3])) {
                selectorCheckUncekForEdit(mPTFourLinearLayout, mChk_pl_one, 3);
            } else if (propertySubType.equals(propertyArray[4])) {
                selectorCheckUncekForEdit(mPTFiveLinearLayout, mChk_pl_one, 4);
            } else if (propertySubType.equals(propertyArray[5])) {
                selectorCheckUncekForEdit(mPTSixLinearLayout, mChk_pl_one, 5);
            } else if (propertySubType.equals(propertyArray[6])) {
                selectorCheckUncekForEdit(mPTSevenLinearLayout, mChk_pl_one, 6);
            } else if (propertySubType.equals(propertyArray[7])) {
                selectorCheckUncekForEdit(mPTEightLinearLayout, mChk_pl_one, 7);
            } else if (propertySubType.equals(propertyArray[8])) {
                selectorCheckUncekForEdit(mPTNineLinearLayout, mChk_pl_one, 8);
            } else if (propertySubType.equals(propertyArray[9])) {
                selectorCheckUncekForEdit(mPTTenLinearLayout, mChk_pl_one, 9);
            } else if (propertySubType.equals(propertyArray[10])) {
                selectorCheckUncekForEdit(mPTElavenLinearLayout, mChk_pl_one, 10);
            } else if (propertySubType.equals(propertyArray[11])) {
                selectorCheckUncekForEdit(mPTTwelveLinearLayout, mChk_pl_one, 11);
            } else if (propertySubType.equals(propertyArray[12])) {
                selectorCheckUncekForEdit(mPTThirteenLinearLayout, mChk_pl_one, 12);
            } else if (propertySubType.equals(propertyArray[13])) {
                selectorCheckUncekForEdit(mPTFourteenLinearLayout, mChk_pl_one, 13);
            } else if (propertySubType.equals(propertyArray[14])) {
                selectorCheckUncekForEdit(mPTFifteenLinearLayout, mChk_pl_one, 14);
            } else if (propertySubType.equals(propertyArray[15])) {
                selectorCheckUncekForEdit(mPTSixteenLinearLayout, mChk_pl_one, 15);
            } else if (propertySubType.equals(propertyArray[16])) {
                selectorCheckUncekForEdit(mPTSeventeenLinearLayout, mChk_pl_one, 16);
            } else if (propertySubType.equals(propertyArray[17])) {
                selectorCheckUncekForEdit(mPTEightteenLinearLayout, mChk_pl_one, 17);
            } else if (propertySubType.equals(propertyArray[18])) {
                selectorCheckUncekForEdit(mPTNineteenLinearLayout, mChk_pl_one, 18);
            } else if (propertySubType.equals(propertyArray[19])) {
                selectorCheckUncekForEdit(mPTTwentyLinearLayout, mChk_pl_one, 19);
            } else if (propertySubType.equals(propertyArray[20])) {
                selectorCheckUncekForEdit(mPTTwentyOneLinearLayout, mChk_pl_one, 20);
            } else if (propertySubType.equals(propertyArray[21])) {
                selectorCheckUncekForEdit(mPTTwentyTwoLinearLayout, mChk_pl_two, 21);
            } else if (propertySubType.equals(propertyArray[22])) {
                selectorCheckUncekForEdit(mPTTwentyThreeLinearLayout, mChk_pl_three, 22);
            } else if (propertySubType.equals(propertyArray[23])) {
                selectorCheckUncekForEdit(mPTTwentyFourLinearLayout, mChk_pl_four, 23);
            } else if (propertySubType.equals(propertyArray[24])) {
                selectorCheckUncekForEdit(mPTTwentyFiveLinearLayout, mChk_pl_five, 24);
            } else if (propertySubType.equals(propertyArray[25])) {
                selectorCheckUncekForEdit(mPTTwentySixLinearLayout, mChk_pl_six, 25);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sets the text colour first, then always applies the checked background, whatever bcheckVal
     * holds.
     */
    private void selectorCheckUncekForEdit(View vw, boolean bcheckVal, int pos) {
        // bcheckVal is a copy of the field, so nothing done with it here changes the field.
        changeTextColor(bcheckVal, pos);
        vw.setBackgroundResource(R.drawable.layout_chk);
    }

}
