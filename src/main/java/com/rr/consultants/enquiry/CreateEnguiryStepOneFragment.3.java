package com.rr.consultants.enquiry;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * First step of the enquiry form. It holds the filter selections and restores them from a saved
 * enquiry.
 */
public class CreateEnguiryStepOneFragment extends BaseFragment implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {

    private Spinner mAreaMinSpinner, mAreaMaxSpinner,mPriceMinSpinner, mPriceMaxSpinner, pg_ForSpinner, pg_OccupancyTypeSpinner, mCarpetAreaMinSpinner, mCarpetAreaMaxSpinner,mPlotAreaMinSpinner, mPlotAreaMaxSpinner;
    private TextView txtvwIncreDecreValuePG_SharingCnt, mPriceMinTextView, mPriceMaxTextView;
    private TextView mAreaMinTextView, mAreaMaxTextView, mCarpetAreaMinTextView, mCarpetAreaMaxTextView, mPlotAreaMinTextView, mPlotAreaMaxTextView;
    private TextView mClearCityTextView, mClearLocalityTextView, mClearLocatyionTextView;
    private TextView xtxtvwll_furnish, xtxtvwll_semifurnish, xtxtvwll_unfurnish;
    private TextView mLocalityAutoCompleteTextView;
    private LinearLayout bedRoomroot;
    private LinearLayout linlay_PG_SharingCount, mBedRoomTitleLayout, mNoSubType;
    private LinearLayout llAreaRangeComplete, llAreaRangeTextLabel, llCarpetAreaRangeComplete, llCarpetAreaRangeTextLabel, llPlotAreaRangeComplete, llPlotAreaRangeTextLabel;
    private LinearLayout mFurnishLinearLayout, mSemiFurnishLinearLayout, mUnFurnishLinearLayout, mFurnitureTitleLinearLayout, mFurnitureTypeContainer;
    private String CityID_Sel;
    private ArrayAdapter adapterPG_For, adapterPG_OccupancyType;
    private List<Area> selectedListMainArea;
    private boolean enquiryEditAddstatus;
    private TextView autoCompleteTxtvwArea;
    private List<String> furnishList = new ArrayList<>();
    private List<String> propertySubTypeList = new ArrayList<>();
    private List<String> bedroomList = new ArrayList<>();
    private ArrayList<String> bedroom_ArrayList;
    private ArrayList<String> arrDoorFacingValues;
    private AutoCompleteTextView autoCompleteTxtvwCity;
    private ArrayList<Integer> arr_DoorFace_SelectedIndex, arr_Bedroom_SelectedIndex;
    private ArrayAdapter<CharSequence> adapterPrice, adapterSize;
    private boolean mChk_furnish = false, mChk_unfurnish = false, mChk_semifurnish = false;
    private boolean mResidential = true;
    private String mBedSeleted = "", mAreamSeleted = "", mlocationSeleted = "", mDoorFaceSeleted = "";
    /**
     * Defaults to 1 until a saved sharing count is loaded.
     */
    int iPgSharingCount = 1;
    private Enquiry mEnquirydata;


    /**
     * Fills the step-one form from mEnquirydata. It expects mEnquirydata, its transaction type and
     * its child type to be non-null, because those are read without checks further down. It also
     * expects the adapters and index lists to exist already.
     */
    void updateEnquiryValues()
    {

        if (mEnquirydata.getPropertyType() != null) {
            // The property type is compared to the residential label ignoring case. Any other
            // non-null value is handled as commercial.
            if (mEnquirydata.getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_residenial))) {
                mNoSubType.setVisibility(View.GONE);
                if (Utils.isNotEmpty(mEnquirydata.getNoOfBedroom()))
                {
                    mBedSeleted = mEnquirydata.getNoOfBedroom();
                    // Stored bedrooms are a comma list with '#' markers. For example, "#0#,#2#"
                    // becomes "0" and "2", which are looked up as "1 RK" and "2 BHK".
                    String[] strBedRms = mBedSeleted.split(",");
                    for (int i = 0; i < strBedRms.length; i++) {
                        strBedRms[i] = strBedRms[i].replaceAll("#", "");
                        int index = -1;
                        // A bedroom count of 0 stands for a 1 RK unit
                        if (strBedRms[i].equalsIgnoreCase("0")) {
                            index = bedroom_ArrayList.indexOf("1 RK");
                        } else if (strBedRms.length > 0) {
                            // A count with no matching "<n> BHK" entry gives -1 and is skipped.
                            index = bedroom_ArrayList.indexOf(strBedRms[i] + " BHK");
                        }
                        if (Utils.isNotEmpty((Integer) index) && index >= 0) {
                            arr_Bedroom_SelectedIndex.add(index);
                            // This runs after every match, each time with the full list of indices
                            // collected so far.
                            addBedroomInLayout(arr_Bedroom_SelectedIndex);
                        }
                    }
                }

                setResidentialPropertyType();
            } else {
                mNoSubType.setVisibility(View.GONE);
                setCommercialPropertyType();
            }
        }

        if (Utils.isNotEmpty(mEnquirydata.getDoorFacingDirection()))
        {
            mDoorFaceSeleted = mEnquirydata.getDoorFacingDirection();
            // Door directions use the same comma and '#' format. Values not found in
            // arrDoorFacingValues are dropped, and the layout is filled only if at least one value
            // matched.
            String[] strBedRms = mDoorFaceSeleted.split(",");
            for (int i = 0; i < strBedRms.length; i++) {
                strBedRms[i] = strBedRms[i].replaceAll("#", "");

                int index = arrDoorFacingValues.indexOf(strBedRms[i]);
                if (index!=-1)
                {
                    arr_DoorFace_SelectedIndex.add(index);
                }
            }
            if (Utils.isNotEmpty(arr_DoorFace_SelectedIndex))
            {
                addDoorFaceInLayout(arr_DoorFace_SelectedIndex);
            }
        }

        if (Utils.isNotEmpty(mEnquirydata.getFurniture())) {
            // This replaces furnishList with the raw comma-separated values. The values are
            // compared ignoring case, and any value that matches none of the three labels is
            // ignored.
            furnishList = new ArrayList<String>(Arrays.asList(mEnquirydata.getFurniture().split(",")));
            for (String s : furnishList) {
                if (s.equalsIgnoreCase(getString(R.string.filter_chk_furnish))) {
                    mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
                    xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_furnish = true;
                } else if (s.equalsIgnoreCase(getString(R.string.filter_chk_unfurnish))) {
                    mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
                    xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_unfurnish = true;
                } else if (s.equalsIgnoreCase(getString(R.string.filter_chk_semifurnish))) {
                    mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
                    xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.white));
                    mChk_semifurnish = true;
                }
            }
        }

            if (enquiryEditAddstatus) {
                mAreaMaxSpinner.setSelection(adapterSize.getPosition(mEnquirydata.getAbrNta()));
                mAreaMinSpinner.setSelection(adapterSize.getPosition(mEnquirydata.getAbrNta()));
                mCarpetAreaMaxSpinner.setSelection(adapterSize.getPosition(mEnquirydata.getAbrNta()));
                mCarpetAreaMinSpinner.setSelection(adapterSize.getPosition(mEnquirydata.getAbrNta()));
                mPlotAreaMaxSpinner.setSelection(adapterSize.getPosition(mEnquirydata.getPlotAbrNta()));
                mPlotAreaMinSpinner.setSelection(adapterSize.getPosition(mEnquirydata.getPlotAbrNta()));

                // Only "Outright", in any letter case, loads cost bounds. Every other transaction
                // type loads rent bounds.
                if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")) {

                    String strCost =Utils.getShortMoneyFormat(mEnquirydata.getCostUpside().doubleValue());
                    // The short money text is split on a space into a number and a unit. The
                    // number goes into the text field. The unit selects the first adapterPrice
                    // entry that starts with it. With no unit, or no matching entry, position 0 is
                    // used.
                    String [] strPrice=strCost.split(" ");
                    if(strPrice.length>0) {
                        mPriceMaxTextView.setText("" + strPrice[0]);
                        int position = 0;
                        if (strPrice.length == 1) {
                            position = 0;
                        } else {
                            String strUnit = strPrice[1];
                            // The first entry whose text starts with the unit wins, so the order
                            // of entries in adapterPrice decides ties.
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
                    String strCostMin =Utils.getShortMoneyFormat(mEnquirydata.getCostDownside().doubleValue());
                    String [] strPriceMin=strCostMin.split(" ");
                    if(strPrice.length>0) {
                        mPriceMinTextView.setText("" + strPriceMin[0]);
                        int position = 0;
                        if (strPriceMin.length == 1) {
                            position = 0;
                        } else {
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
                } else {
                    String strCost =Utils.getShortMoneyFormat(mEnquirydata.getRentUpside().doubleValue());
                    String [] strPrice=strCost.split(" ");
                    if(strPrice.length>0) {
                        mPriceMaxTextView.setText("" + strPrice[0]);
                        int position=0;
                        if (strPrice.length == 1) {
                            position = 0;
                        } else {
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
                    String strCostMin =Utils.getShortMoneyFormat(mEnquirydata.getRentDownside().doubleValue());
                    String [] strPriceMin=strCostMin.split(" ");
                    if(strPrice.length>0) {
                        mPriceMinTextView.setText("" + strPriceMin[0]);
                        int position = 0;
                        if (strPriceMin.length == 1) {
                            position = 0;
                        } else {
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

        Double max_value, min_value;
        // The same "Outright" test picks the sale layout, and any other value picks the lease
        // layout.
        if (mEnquirydata.getPropertyTxnType().equalsIgnoreCase("Outright")) {
            setSaleTransactionType();
            max_value = 0.0;
            min_value = 0.0;
            if (mEnquirydata.getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_residenial))) {
                min_value = 27d;
                max_value = 130d;
            } else {
                min_value = 15d;
                max_value = 150d;
            }
        } else {
            setLeaseTransactionType();
            max_value = 0.0;
            min_value = 0.0;
            if (mEnquirydata.getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_residenial))) {
                min_value = 2d;
                max_value = 200d;
                min_value = 10d;
                max_value = 175d;
            } else {
                min_value = 20d;
                max_value = 200d;
                min_value = 30d;
                max_value = 150d;
            }
        }

        // A range is shown only when both bounds are present. intValue truncates the bound, so
        // 1250.75 is shown as "1250".
        if (Utils.isNotEmpty(new Double[]{mEnquirydata.getNativeTotalAreaDownside()}) && Utils.isNotEmpty(new Double[]{mEnquirydata.getNativeTotalAreaUpside()}))
        {
            mAreaMinTextView.setText(mEnquirydata.getNativeTotalAreaDownside().intValue() + "");
            mAreaMaxTextView.setText(mEnquirydata.getNativeTotalAreaUpside().intValue() + "");
        }

        if (Utils.isNotEmpty(new Double[]{mEnquirydata.getNativeCarpetAreaDownside()}) && Utils.isNotEmpty(new Double[]{mEnquirydata.getNativeCarpetAreaUpside()}))
        {
            mCarpetAreaMinTextView.setText(mEnquirydata.getNativeCarpetAreaDownside().intValue() + "");
            mCarpetAreaMaxTextView.setText(mEnquirydata.getNativeCarpetAreaUpside().intValue() + "");
        }
        if (Utils.isNotEmpty(new Double[]{mEnquirydata.getNativePlotAreaDownside()}) && Utils.isNotEmpty(new Double[]{mEnquirydata.getNativePlotAreaUpside()})) {
            mPlotAreaMinTextView.setText(mEnquirydata.getNativePlotAreaDownside().intValue() + "");
            mPlotAreaMaxTextView.setText(mEnquirydata.getNativePlotAreaUpside().intValue() + "");
        }

        //Location
        mAreamSeleted = mEnquirydata.getConsolidatedAreas();
        if (Utils.isNotEmpty(mAreamSeleted))
        {
            mClearLocatyionTextView.setVisibility(View.VISIBLE);
            // The text shows the consolidated area names, while selectedListMainArea is rebuilt
            // from the stored area IDs.
            selectedListMainArea=getSelectedAreaObjects(mEnquirydata.getAreaIdAsList());
            autoCompleteTxtvwArea.setText(mAreamSeleted + "");
        }

        //City
        if (mEnquirydata.getCity() != null && mEnquirydata.getCity().length() > 0) {
            autoCompleteTxtvwCity.setText(mEnquirydata.getCity() + "");
            mClearCityTextView.setVisibility(View.VISIBLE);
            // The city ID is resolved again from the city name rather than read from the enquiry.
            CityID_Sel=getCityIDfromCityName(mEnquirydata.getCity());
        }

        //Locality
        mlocationSeleted = mEnquirydata.getConsolidatedLocalities();
        if (Utils.isNotEmpty(mlocationSeleted))
        {
            mClearLocalityTextView.setVisibility(View.VISIBLE);
            getLocalities(mEnquirydata.getLocalityIdAsList());
            mLocalityAutoCompleteTextView.setText(mlocationSeleted + "");
        }

        //BedRooms
        if (Utils.isNotEmpty(mEnquirydata.getNoOfBedroom())) {
            // This appends the raw bedroom counts, such as "0" or "2", not the "BHK" labels. The
            // list is not cleared first.
            mBedSeleted = mEnquirydata.getNoOfBedroom();

                String[] strBedRms = mBedSeleted.split(",");
                for (int i = 0; i < strBedRms.length; i++) {
                    strBedRms[i] = strBedRms[i].replaceAll("#", "");

                    bedroomList.add(strBedRms[i]);
                }
        }

        //Project
        if(Utils.isNotEmpty(mEnquirydata.getPreferredProject())) {
            getProjectNameFromRowID(mEnquirydata.getPreferredProject());
        }

        //PG
        String[] arrChildType = mEnquirydata.getPropertyChildType().replace("#", "").split(",");
        boolean PG_selected=false;
        for(int i=0;i<arrChildType.length;i++)
        {
            if(arrChildType[i].equalsIgnoreCase(getString(R.string.filter_chk_pg)))
            {
                PG_selected=true;
                break;
            }
        }
        // The PG controls are restored only when a PG child type is present and the transaction
        // type is exactly "Lease". This check is case-sensitive, unlike the "Outright" checks.
        if (PG_selected && mEnquirydata.getPropertyTxnType().equals("Lease")) {
            pg_ForSpinner.setSelection(adapterPG_For.getPosition(mEnquirydata.getPgFor()));
            pg_OccupancyTypeSpinner.setSelection(adapterPG_OccupancyType.getPosition(mEnquirydata.getPgOccupancyType()));

            // The saved sharing count is shown only for the sharing occupancy type. Otherwise the
            // sharing-count row is hidden.
            if (pg_OccupancyTypeSpinner.getSelectedItem() != null && pg_OccupancyTypeSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.pg_occupancy_type_sharing))) {

                    iPgSharingCount = mEnquirydata.getPgSharingCount();
                    txtvwIncreDecreValuePG_SharingCnt.setText(iPgSharingCount + "");

            } else {
                linlay_PG_SharingCount.setVisibility(View.GONE);
            }
        }

        // This pass runs last, so its visibility choices override any visibility set earlier in
        // this method.
        if (mResidential) {
            setVisibilityOfControlsFromOnlick();
        }else {

            setVisibilityForComercial();
        }
    }
    /**
     * Commercial visibility has three cases. Land-only shows just the plot range. No sub-type
     * shows total and carpet area. Anything else shows the furniture controls, and adds the plot
     * range when any land sub-type is present.
     */
    private void setVisibilityForComercial() {

        if(propertySubTypeList!=null) {

            // Only a list holding exactly one entry, "Industrial Land" or "Commercial Land",
            // reaches this branch. A lone "Land / Plot" falls to the last branch and shows all
            // three area ranges plus the furniture controls.
            if ((propertySubTypeList.size() == 1 && propertySubTypeList.contains("Industrial Land")) || (propertySubTypeList.size() == 1 && propertySubTypeList.contains("Commercial Land"))) {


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
            }
            else if (propertySubTypeList.size()==0)
            {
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
            }
            else {

                if (propertySubTypeList.contains("Land / Plot") || propertySubTypeList.contains("NA Land / Plot") || propertySubTypeList.contains("Industrial Land") || propertySubTypeList.contains("Commercial Land")) {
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
}
