/*
 * Finds the enquiries that match one property passed in through the intent and lists them.
 * onCreate reads the first PropertyDataItem from the "property" extra.
 * setFiltersForEnquiry_Property turns that property's type, transaction, areas, price, bedrooms,
 * locality and city into an EnquiryCurrentFilter, then clears each criterion that the "Enquiry
 * Matching Criteria" field setting leaves out. fetchEmquiresFromDB turns that filter into a SQL
 * query, used here only to count matches for the action bar title. The same filter is handed to an
 * EnquiryFragment placed in content_frame. Back and the home button both reset the shared
 * EnquiryFilterDataProvider filter and the fragment's static propertyMatchingEnquiry flag before
 * finishing.
 */
package com.rr.consultants.enquiry;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.City;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.FieldObject;
import com.rr.consultants.model.Project;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * mFilter is built in onCreate before the fragment is created, so the fragment receives a filter
 * already trimmed to the configured matching criteria.
 */
public class EnquiryListActivity_CTA extends BaseActivity {


    /**
     * Word keys indexed by bedroom count in half steps: index 0 is "zero", index 3 is "two_half",
     * index 12 is "seven"; convertAndGetBedRoom maps count strings onto these indexes.
     */
    private String[] bedroom_type;

    private FragmentManager fm;
    /**
     * Labels from the Price_array resource, loaded at the start of setFiltersForEnquiry_Property;
     * getPriceRange searches it by prefix, so it must be loaded before getPriceRange is called.
     */
    private ArrayList<String> price_unit;
    public static String MATCHING_PROPERTY = "matching_property";
    public static String MATCHING_ENQUIRY = "matching_enquiry";
    /**
     * Filter derived from the property; it stays null when the intent carries no property, and
     * then the fragment and its "filter" argument both receive null.
     */
    EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter;
    /**
     * Holds only "Active", which fetchEmquiresFromDB turns into a match on the e.isServiced
     * column.
     */
    private List<String> enquiryStatuseList;
    /**
     * Display value of the last "Enquiry Matching Criteria" row that has both a key name and a
     * display value; a criterion stays in the filter only if its resource string occurs in this
     * text.
     */
    private String enquiry_matching_criteria;
    /**
     * First element of the "property" extra; every value in mFilter is taken from it.
     */
    private PropertyDataItem mPropertyDataItem;
    private Project mProject;
    private ArrayList<String> email_ids;

    {
        // Order matters: convertAndGetBedRoom reads fixed indexes, so inserting or removing an
        // entry shifts every mapping after it.
        bedroom_type = new String[]{"zero", "one", "two", "two_half", "three", "three_half", "four", "four_half", "five",
                "five_half", "six", "six_half", "seven"};
    }


    @Override
    protected void onCreate(Bundle arg0) {

        // The layout must be set before the fragment transaction below, because the fragment is
        // added to R.id.content_frame inside it.
        super.onCreate(arg0);
        setContentView(R.layout.activity_propertylist_calltoaction);

        // Get Property Object
        ArrayList<PropertyDataItem> _propertyList = getIntent().getParcelableArrayListExtra("property");

        // The filter is built only when the extra holds at least one property; any items after the
        // first are ignored.
        if (Utils.isNotEmpty(_propertyList)) {
            mPropertyDataItem = _propertyList.get(0);
            // This also runs the count query and sets the action bar title, so the title is
            // updated on every creation, including recreation.
            setFiltersForEnquiry_Property();// set filter for property data
            getEmailDetails();
        }

        // Filter building runs before this check, so a recreated activity still rebuilds mFilter
        // and the title even though it adds no new fragment.
        fm = getSupportFragmentManager();
        // On recreation the fragment manager restores the existing list fragment.
        if (arg0 != null)
            return;

        // Load the EnquiryFragment with the filter
        EnquiryFragment enquiryFragment = new EnquiryFragment(mFilter, mPropertyDataItem);
        // The same filter goes both into the fragment constructor and into its arguments under the
        // key "filter".
        Bundle filterBundle = new Bundle();
        filterBundle.putParcelable("filter", mFilter);
        enquiryFragment.setArguments(filterBundle);
        FragmentTransaction transaction = fm.beginTransaction();
        // add rather than replace; the early return on recreation keeps a second fragment from
        // being stacked in content_frame.
        transaction.add(R.id.content_frame, enquiryFragment);
        transaction.commit();

    }

    void getEmailDetails() {
    }


    /**
     * Builds mFilter in a fixed order: raw values are copied from the property first, then the
     * matching-criteria setting nulls out what is not wanted, and only then is the count query run
     * against the result. Moving the query above the criteria step would count with criteria that
     * the setting excludes.
     */
    void setFiltersForEnquiry_Property() {
        double upside, downside;
        double result;
        // Must run before the getPriceRange calls further down, which search this list.
        price_unit = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Price_array)));

        // A fresh filter each time, so nothing from an earlier property carries over.
        mFilter = new EnquiryFilterDataProvider.EnquiryCurrentFilter();

        /*Property Type from Property Object (Commercial and Residential) */
        mFilter.setPropertyType(mPropertyDataItem.getPropertyType());

        /*Property Transaction Sale or Lease*/
        if (mPropertyDataItem.getPropertyTxnType().equalsIgnoreCase("Outright")) {
            mFilter.setPropertyTransType("Sale");
        } else {
            mFilter.setPropertyTransType("Lease");
        }

        /*Property Sub Type Commercial Lease and offices etc */
        List<String> propertySubTypeList = new ArrayList<>();
        String mPropertyChildType = mPropertyDataItem.getPropChildType();
        // Child types arrive as a comma list with # markers; for example "#Office#,#Shop#" becomes
        // ["Office", "Shop"], and the query later wraps each value in # again. An empty string
        // leaves the sub type unset.
        if (mPropertyChildType.length() > 0) {
            String[] strPropertyTypes = mPropertyChildType.split(",");
            for (int i = 0; i < strPropertyTypes.length; i++) {
                strPropertyTypes[i] = strPropertyTypes[i].replaceAll("#", "");
                propertySubTypeList.add(strPropertyTypes[i]);
            }
            mFilter.setPropertySubType(propertySubTypeList);
        }

        /* Set Property Transaction Type Sale or Lease*/
        if (mPropertyDataItem.getPropertyTxnType().equalsIgnoreCase("Sale") || mPropertyDataItem.getPropertyTxnType().equalsIgnoreCase("Outright")) {
            mFilter.setPropertyTransType("Sale");
        } else {
            mFilter.setPropertyTransType("Lease");
        }
        /* Set Property total area */
        if (mPropertyDataItem.getProperty().getNativeTotalArea() == 0.0) {
            mFilter.setPropertyArea(null);
        } else {
            // With "Yes" for more sizes, the range runs from the native total area up to the
            // larger alternative size, with no percentage band.
            if (mPropertyDataItem.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
                mFilter.setAreaMax("" + mPropertyDataItem.getProperty().getMoreTotalArea());
                mFilter.setAreaMin("" + mPropertyDataItem.getProperty().getNativeTotalArea());
            } else {
                // Otherwise a band is built around the single size; if the offset is 20 percent,
                // as the comments here state, 1000 gives min "800.0" and max "1200.0". The values
                // are stored as double text through string concatenation.
                result = Utils.calculatePercentageOfNumber(mPropertyDataItem.getProperty().getNativeTotalArea(), 20d);
                upside = mPropertyDataItem.getProperty().getNativeTotalArea() + result;
                downside = mPropertyDataItem.getProperty().getNativeTotalArea() - result;
                mFilter.setAreaMax(upside + "");
                mFilter.setAreaMin(downside + "");
            }
        }

        /* Set Property Plot area 20 % downside and upside */
        if (Utils.isNotEmpty(mPropertyDataItem.getProperty().getPlotArea())) {
            if (mPropertyDataItem.getProperty().getPlotArea() != 0.0) {

                if (mPropertyDataItem.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
                    mFilter.setPlotAreaMax(mPropertyDataItem.getProperty().getMorePlotArea() + "");
                    mFilter.setPlotAreaMin(mPropertyDataItem.getProperty().getPlotArea() + "");
                } else {
                    // Same band as the total area: offset from Utils, upside = plot + offset,
                    // downside = plot - offset.
                    result = Utils.calculatePercentageOfNumber(mPropertyDataItem.getProperty().getPlotArea(), 20d);
                    upside = mPropertyDataItem.getProperty().getPlotArea() + result;
                    downside = mPropertyDataItem.getProperty().getPlotArea() - result;
                    mFilter.setPlotAreaMax(upside + "");
                    mFilter.setPlotAreaMin(downside + "");
                }
            }
        }
        /* Set Property Carpet area 20 % downside and upside */
        if (Utils.isNotEmpty(mPropertyDataItem.getProperty().getNativeCarpetArea())) {
            // Carpet bounds are set the same way as plot bounds, but fetchEmquiresFromDB never
            // reads them.
            if (mPropertyDataItem.getProperty().getNativeCarpetArea() != 0.0) {
                if (mPropertyDataItem.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
                    mFilter.setCarpetAreaMax(mPropertyDataItem.getProperty().getMoreCarpetArea() + "");
                    mFilter.setCarpetAreaMin(mPropertyDataItem.getProperty().getNativeCarpetArea() + "");
                } else {
                    result = Utils.calculatePercentageOfNumber(mPropertyDataItem.getProperty().getNativeCarpetArea(), 20d);
                    upside = mPropertyDataItem.getProperty().getNativeCarpetArea() + result;
                    downside = mPropertyDataItem.getProperty().getNativeCarpetArea() - result;

                    mFilter.setCarpetAreaMax(upside + "");
                    mFilter.setCarpetAreaMin(downside + "");
                }
            }
        }

        /*  FETCH MAX AND MIN PRICE FOR PROPERTY*/
        if (mPropertyDataItem.getPropertyTxnType().equalsIgnoreCase("Sale") || mPropertyDataItem.getPropertyTxnType().equalsIgnoreCase("Outright")) {
            // Cost is text; an empty cost or a cost that parses to 0 skips the price filter, and
            // non-numeric text makes Double.parseDouble throw NumberFormatException.
            if (Utils.isNotEmpty(mPropertyDataItem.getCost()) && Double.parseDouble(mPropertyDataItem.getCost()) != 0.0) {
                getPriceRange(Double.parseDouble(mPropertyDataItem.getCost()), true);
                result = Utils.calculatePercentageOfNumber(Double.parseDouble(mPropertyDataItem.getCost()), 20d);
                upside = Double.parseDouble(mPropertyDataItem.getCost()) + result;
                downside = Double.parseDouble(mPropertyDataItem.getCost()) - result;
                // Both query bounds are set together; fetchEmquiresFromDB applies the price range
                // only when both are non-empty.
                mFilter.setPriceMaxQuery(upside + "");
                mFilter.setPriceMinQuery(downside + "");
            }
        } else {
            // For anything but "Sale" or "Outright", the rent is used instead of the cost, with the
            // same 20% band.
            if (Utils.isNotEmpty(mPropertyDataItem.getRentAct()) && mPropertyDataItem.getRentAct() != 0.0) {
                // Rent is read as a number directly, so no parsing step is needed here.
                getPriceRange(mPropertyDataItem.getRentAct(), true);
                result = Utils.calculatePercentageOfNumber(mPropertyDataItem.getRentAct(), 20d);
                upside = mPropertyDataItem.getRentAct() + result;
                downside = mPropertyDataItem.getRentAct() - result;
                mFilter.setPriceMaxQuery(upside + "");
                mFilter.setPriceMinQuery(downside + "");
            }
        }

        // The query matches abrNta only when both price query bounds are present, so this value
        // has no effect for a property with no price.
        mFilter.setAbrNta(mPropertyDataItem.getProperty().getAbrNta());

        /*ONLY MATCH ACTIVE ENQUIRIES*/
        if (Utils.isNotEmpty(mFilter)) {
            // The status list holds only "Active", so only active enquiries can match.
            enquiryStatuseList = new ArrayList<>();
            enquiryStatuseList.add("Active");
            mFilter.setStatus(enquiryStatuseList);
        }

        /*BEDROOM LEVEL*/
        List<String> bedroomList = new ArrayList<>();
        // "0" becomes "1 RK" and any other value becomes "<n> BHK"; for example "3" yields ["3
        // BHK"], which the query matches as noOfBedroom LIKE '%#3#%'.
        if (Utils.isNotEmpty(mPropertyDataItem.getNoOfBedroom())) {
            String mBedSeleted = mPropertyDataItem.getNoOfBedroom();
            if (mBedSeleted.equalsIgnoreCase("0")) {
                mBedSeleted = "1 RK";
            } else {
                mBedSeleted = mBedSeleted + " BHK";
            }
            String[] strBedRms = mBedSeleted.split(",");
            for (int i = 0; i < strBedRms.length; i++) {
                strBedRms[i] = strBedRms[i].replaceAll("#", "");
                bedroomList.add(strBedRms[i]);
            }
            mFilter.setBedrooms(bedroomList);
        }

        /*AREA*/
        String mAreamSeleted = mPropertyDataItem.getPropertyArea();
        if (Utils.isNotEmpty(mAreamSeleted)) {
            mAreamSeleted.replace("", "#");
        }

        /*CITY Enquiry */
        String mCitySeleted = mPropertyDataItem.getProperty().getCity();
        if (Utils.isNotEmpty(mCitySeleted)) {
            mCitySeleted.replace("", "#");
        }

        /* Look up the row id of the property's area and filter on it */
        if (Utils.isNotEmpty(mPropertyDataItem.getPropertyArea())) {
            String mAreamSeletedID = mPropertyDataItem.getPropertyArea();
            if (Utils.isNotEmpty(mAreamSeletedID)) {
                mAreamSeletedID.replace("", "#");
            }
            List<Area> lstArea = fetchAreaIDFromAreaName(mAreamSeletedID);
            if (Utils.isNotEmpty(lstArea) && lstArea.size() > 0) {
                mFilter.setLocationId(lstArea.get(0).getRowID());
            }
        }
        /* Look up the id of the property's city and filter on it */
        if (Utils.isNotEmpty(mPropertyDataItem.getCity())) {
            String citySel = mPropertyDataItem.getCity();
            if (Utils.isNotEmpty(citySel)) {
                citySel.replace("", "#");
            }
            List<City> lstCity = fetchCityIDFromCityName(citySel);
            if (Utils.isNotEmpty(lstCity) && lstCity.size() > 0) {
                mFilter.setCity(lstCity.get(0).getId());
            }
        }

        /* Reset Filter Value according to Field Object*/
        List<FieldObject> lstFieldObject = Utils.fetchFieldObjListfromDB_fromFieldName(getApplicationContext(), "Enquiry Matching Criteria");
        // If several rows qualify, the last one wins because each assignment overwrites the
        // previous one.
        for (int i = 0; i < lstFieldObject.size(); i++) {
            if (Utils.isNotEmpty(lstFieldObject.get(i).getKeyName()) && Utils.isNotEmpty(lstFieldObject.get(i).getDisplayValue())) {
                enquiry_matching_criteria = lstFieldObject.get(i).getDisplayValue();
            }
        }
        // An empty or missing setting keeps every criterion; otherwise each check is a plain
        // substring test on the display value.
        if (Utils.isNotEmpty(enquiry_matching_criteria)) {
            if (!enquiry_matching_criteria.contains(getString(R.string.CRITERIA_PROPERTY_TYPE))) {
                mFilter.setPropertyType(null);
            }
            if (!enquiry_matching_criteria.contains(getString(R.string.CRITERIA_PROPERTY_TXN_TYPE))) {
                mFilter.setPropertyTransType(null);
            }
            if (!enquiry_matching_criteria.contains(getString(R.string.CRITERIA_PROPERTY_CHILD_TYPE))) {
                mFilter.setPropertySubType(null);
            }
            // The price criterion depends on the transaction: CRITERIA_COST governs sale or
            // outright properties, and CRITERIA_RENT governs all others.
            if (mPropertyDataItem.getPropertyTxnType().equalsIgnoreCase("Sale") || mPropertyDataItem.getPropertyTxnType().equalsIgnoreCase("Outright")) {
                if (!enquiry_matching_criteria.contains(getString(R.string.CRITERIA_COST))) {
                    mFilter.setPropertyPrice(null);
                    mFilter.setPriceMax(null);
                    mFilter.setPriceMin(null);
                    mFilter.setPriceMaxQuery(null);
                    mFilter.setPriceMinQuery(null);
                }
            } else {
                if (!enquiry_matching_criteria.contains(getString(R.string.CRITERIA_RENT))) {
                    mFilter.setPropertyPrice(null);
                    mFilter.setPriceMax(null);
                    mFilter.setPriceMin(null);
                    mFilter.setPriceMaxQuery(null);
                    mFilter.setPriceMinQuery(null);
                }
            }
            // Turning off area also clears abrNta, the unit that fetchEmquiresFromDB compares
            // alongside price.
            if (!enquiry_matching_criteria.contains(getString(R.string.CRITERIA_AREA))) {
                mFilter.setPropertyArea(null);
                mFilter.setAbrNta(null);
                mFilter.setAreaMax(null);
                mFilter.setAreaMin(null);
            }
            if (!enquiry_matching_criteria.contains(getString(R.string.CRITERIA_LOCATION))) {
                mFilter.setLocation(null);
                mFilter.setLocationId(null);
            }
            if (!enquiry_matching_criteria.contains(getString(R.string.CRITERIA_NO_OF_BEDROOM))) {
                mFilter.setBedrooms(null);
            }
            if (!enquiry_matching_criteria.contains(getString(R.string.CRITERIA_PLOT_AREA))) {
                mFilter.setPlotAreaMax(null);
                mFilter.setPlotAreaMin(null);
            }
            if (!enquiry_matching_criteria.contains(getString(R.string.CRITERIA_CARPETAREA))) {
                mFilter.setCarpetAreaMax(null);
                mFilter.setCarpetAreaMin(null);
            }
            if (!enquiry_matching_criteria.contains(getString(R.string.CRITERIA_CITY))) {
                mFilter.setCity(null);
            }
        }

        // This runs the same query the list is based on, but only the size of the result is used,
        // for the title.
        List<Enquiry> allEnquiryList = fetchEmquiresFromDB(mFilter);
        // The title shows the count in brackets, for example "(4)"; an empty or null result shows
        // "(0)".
        if (Utils.isNotEmpty(allEnquiryList) && allEnquiryList.size() > 0) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.matching_enquries) + " (" + allEnquiryList.size() + ")");
            }
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.matching_enquries) + " (" + 0 + ")");
            }
        }
    }


    /** get Money range from Money**/

    Map<String, String> getPriceRange(Double price, boolean add50per) {
        // A TreeMap keeps the two keys "PriceUnit" and "PriceVal" in sorted order.
        Map<String, String> priceVal = new TreeMap<String, String>();
        String[] strPrice;
        String strVal;
        String strUnit;
        double val;
        int position = 0;

        // Splits the short money text at spaces; text of the form "<number> <unit>" gives a value
        // part and a unit part.
        strPrice = Utils.getShortMoneyFormat(price).split(" ");
        if (strPrice.length > 1) {

            strUnit = strPrice[1];
            // Grouping commas are removed before parsing; any other non-numeric text in the value
            // part makes parseDouble throw.
            strVal = strPrice[0].replace(",", "");
            val = Double.parseDouble(strVal);
            if (strPrice.length != 1) {
                // Position is the index of the first price_unit label that starts with the unit
                // text; it stays 0 when none match.
                for (int i = 0; i < price_unit.size(); i++) {
                    String unit = price_unit.get(i).toString();
                    if (unit.startsWith(strUnit)) {
                        position = i;
                        break;
                    }
                }
            } else {
                position = 0;
            }


            priceVal.put("PriceVal", "" + val);
            priceVal.put("PriceUnit", "" + position);

        } else if (strPrice.length == 1) {
            // With no unit, add50per adds half the price and otherwise subtracts half: 1000 gives
            // "1500.0" or "500.0", and the unit is 0.
            priceVal.put("PriceVal", "" + (add50per ? (price + price / 2) : (price - price / 2)));
            priceVal.put("PriceUnit", "" + 0);
        }

        return priceVal;

    }

    /* Match the bedroom*/
    String convertAndGetBedRoom(String strBedroom) {

        // Uses exact string equality: "2.5" gives "two_half" and "7" gives "seven", while "0", "8"
        // or "2.50" all fall through to "zero".
        return (strBedroom.equals("1") ? bedroom_type[1] :
                (strBedroom.equals("2") ? bedroom_type[2] :
                        (strBedroom.equals("2.5") ? bedroom_type[3] :
                                (strBedroom.equals("3") ? bedroom_type[4] :
                                        (strBedroom.equals("3.5") ? bedroom_type[5] :
                                                (strBedroom.equals("4") ? bedroom_type[6] :
                                                        (strBedroom.equals("4.5") ? bedroom_type[7] :
                                                                (strBedroom.equals("5") ? bedroom_type[8] :
                                                                        (strBedroom.equals("5.5") ? bedroom_type[9] :
                                                                                (strBedroom.equals("6") ? bedroom_type[10] :
                                                                                        (strBedroom.equals("6.5") ? bedroom_type[11] :
                                                                                                (strBedroom.equals("7") ? bedroom_type[12] : bedroom_type[0]))))))))))));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The static flag and the provider's current filter outlive this activity, so both are
        // reset here; the home button runs the same steps.
        EnquiryFragment.propertyMatchingEnquiry = false;
        mFilter = new EnquiryFilterDataProvider.EnquiryCurrentFilter();// clear filter
        // An empty filter is stored in the shared provider in place of the property filter.
        EnquiryFilterDataProvider.getInstance(getApplicationContext()).setCurrentEnquiryFilter(mFilter);// clear filter
        // super.onBackPressed has already started finishing, so this finish() is a repeat request.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled here; every other item goes to the superclass, whose
        // result is returned.
        boolean flag = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same reset as onBackPressed, so leaving by either path clears the shared filter
                // state.
                EnquiryFragment.propertyMatchingEnquiry = false;
                mFilter = new EnquiryFilterDataProvider.EnquiryCurrentFilter();// clear filter
                EnquiryFilterDataProvider.getInstance(getApplicationContext()).setCurrentEnquiryFilter(mFilter);// clear filter
                finish();
                // True tells the framework the home press was consumed.
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * Builds one SELECT over Enquiry by appending clauses that each end in "and ", then strips the
     * final "and " or a bare "where ". Every value from the filter passes through escapeLiteral
     * except the numeric row ids.
     */
    private List<Enquiry> fetchEmquiresFromDB(EnquiryFilterDataProvider.EnquiryCurrentFilter filter) {
        // A new DAO bound to this activity is created on each call.
        IDao<Enquiry> databaseDao = new DatabaseDao<Enquiry>(Enquiry.class, this);
        StringBuilder query = new StringBuilder();
        // Only ROW_ID is selected, so the returned Enquiry objects carry just that column.
        query.append("select e.ROW_ID from Enquiry e ");
        // locationId takes priority over location; the comma-split ids are ORed in brackets, so
        // "12,15" gives where ( e.area LIKE '%12%' or  e.area LIKE '%15%' ) and .
        if (filter.getLocationId() != null && Utils.isNotEmpty(filter.getLocationId())) {
            String[] Areas = filter.getLocationId().toString().split(",");
            query.append("where ");
            for (int i = 0; i < Areas.length; i++) {
                if (i == 0) {
                    query.append("(");
                }
                query.append(" e.area LIKE '%" + escapeLiteral(Areas[i]) + "%'");
                if (i < Areas.length - 1) {
                    query.append(" or ");
                }
                if (i == Areas.length - 1) {
                    query.append(" )");
                }
            }
            query.append(" and ");
        } else if (filter.getLocation() != null && Utils.isNotEmpty(filter.getLocation())) {
            String[] Areas = filter.getLocation().toString().split(",");
            query.append("where ");
            for (int i = 0; i < Areas.length; i++) {
                if (i == 0) {
                    query.append("(");
                }
                query.append(" e.consolidatedArea  LIKE '%" + escapeLiteral(Areas[i]) + "%'");
                if (i < Areas.length - 1) {
                    query.append(" or ");
                }
                if (i == Areas.length - 1) {
                    query.append(" )");
                }
            }
            query.append(" and ");
        }
        else {
            // Without location filters the clause opens with a bare "where "; the tail step strips
            // it if nothing else follows.
            query.append("where ");
        }
        // Restricts matches to the listed ids; the values are appended unquoted and unescaped.
        if (filter.getRowIds() != null && Utils.isNotEmpty(filter.getRowIds())) {
            for (int i = 0; i < filter.getRowIds().size(); i++) {
                if (i == 0) {
                    query.append("(");
                }
                query.append(" e.id = " + filter.getRowIds().get(i));
                if (i < filter.getRowIds().size() - 1) {
                    query.append(" or ");
                }
                if (i == filter.getRowIds().size() - 1) {
                    query.append(" )");
                }
            }
            query.append(" and ");
        }

        // Only "Residential" (in any case) is written through; every other type is matched as
        // 'Commercial'.
        if (Utils.isNotEmpty(filter.getPropertyType())) {
            if (filter.getPropertyType().equalsIgnoreCase("Residential")) {
                query.append("e.propertyType = '" + escapeLiteral(filter.getPropertyType()) + "' and ");
            } else {
                query.append("e.propertyType = 'Commercial' and ");
            }
        }
        // Filter "Sale" maps to the stored value 'Outright' and every other value to 'Lease'.
        if (Utils.isNotEmpty(filter.getPropertyTransType())) {
            if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                query.append("e.propertyTxnType = 'Outright' and ");
            } else {
                query.append("e.propertyTxnType = 'Lease' and ");
            }
        }
        List<String> subTypeList = filter.getPropertySubType();
        // Each sub type is wrapped in # markers, so "Office" matches only '%#Office#%' and not a
        // longer name that contains it.
        if (subTypeList != null && subTypeList.size() > 0) {
            for (int count = 0; count < subTypeList.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }
                query.append("e.propertyChildType like '%#" + escapeLiteral(subTypeList.get(count)) + "#%' ");
                if (count == subTypeList.size() - 1) {
                    query.append(") and ");
                }
            }
        }
        // Each furnishing choice also matches enquiries stored as 'Not Specified' or empty; a
        // value that is neither the furnished nor the unfurnished label counts as semi furnished.
        if (filter.getFurnished() != null) {
            if (filter.getFurnished().equalsIgnoreCase(getString(R.string.filter_chk_furnish))) {
                query.append("e.furniture in ('Furnished','Not Specified','') and ");
            } else if (filter.getFurnished().equalsIgnoreCase(getString(R.string.filter_chk_unfurnish))) {
                query.append("e.furniture in ('Un Furnished','Not Specified','') and ");
            } else {
                query.append("e.furniture in ('Semi Furnished','Not Specified','') and ");
            }
        }
        // A null list adds nothing, and an empty list also adds nothing, because the " and "
        // follows only the loop.
        List<String> bedroomList = filter.getBedrooms();
        if (bedroomList != null) {
            if (bedroomList.size() > 0) {
                for (int count = 0; count < bedroomList.size(); count++) {
                    if (count != 0) {
                        query.append("or ");
                    }
                    if (count == 0) {
                        query.append("(");
                    }
                    /*Handle 1 RK from bedroom*/
                    if (bedroomList.get(count).equalsIgnoreCase("1 RK")) {
                        // "1 RK" is stored as bedroom count 0, so it is matched as #0#.
                        query.append("e.noOfBedroom LIKE '%#0#%' ");
                    } else if (bedroomList.get(count).contains("BHK")) {
                        // "3 BHK" becomes the pattern %#3#%.
                        String bedroom = ("%#"+ bedroomList.get(count).replace("BHK", "").trim()) + "#%";
                        query.append("e.noOfBedroom LIKE '" + escapeLiteral(bedroom) + "' ");
                    }


                    if (count == bedroomList.size() - 1) {
                        query.append(") ");
                    }
                }
                query.append(" and ");
            } else if (bedroomList.size() == 0) {
            }
        }

        /* FOR PRICE BOTH */
        if ((filter.getPriceMinQuery() != null && Utils.isNotEmpty(filter.getPriceMinQuery())) && (filter.getPriceMaxQuery() != null && Utils.isNotEmpty(filter.getPriceMaxQuery()))) {
            if (Utils.isNotEmpty(filter.getPropertyTransType())) {
                if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                    // Sale uses the cost columns and any other transaction uses the rent columns;
                    // with no transaction type the cost columns are used.
                    query.append("e.costDownside >= '" + escapeLiteral(filter.getPriceMinQuery()) + "' and e.costUpside <= '" + escapeLiteral(filter.getPriceMaxQuery()) + "' and ");
                } else {
                    query.append("e.rentDownside >= '" + escapeLiteral(filter.getPriceMinQuery()) + "' and e.rentUpside <= '" + escapeLiteral(filter.getPriceMaxQuery()) + "' and ");
                }
            } else {
                query.append("e.costDownside >= '" + escapeLiteral(filter.getPriceMinQuery()) + "' and e.costUpside <= '" + escapeLiteral(filter.getPriceMaxQuery()) + "' and ");
            }
        } else if (filter.getPropertyPrice() != null) {
            if (Utils.isNotEmpty(filter.getPropertyTransType())) {
                if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
                    query.append("e.costDownside <= '" + escapeLiteral(filter.getPropertyPrice()) + "' and e.costUpside >= '" + escapeLiteral(filter.getPropertyPrice()) + "' and ");
                } else {
                    query.append("e.rentDownside <= '" + escapeLiteral(filter.getPropertyPrice()) + "' and e.rentUpside >= '" + escapeLiteral(filter.getPropertyPrice()) + "' and ");
                }
            } else {
                query.append("e.costDownside <= '" + escapeLiteral(filter.getPropertyPrice()) + "' and e.costUpside >= '" + escapeLiteral(filter.getPropertyPrice()) + "' and ");
            }
        }

        // abrNta is added only inside a full price range, so it is compared only when price
        // matching is on.
        if ((filter.getPriceMinQuery() != null && Utils.isNotEmpty(filter.getPriceMinQuery())) && (filter.getPriceMaxQuery() != null && Utils.isNotEmpty(filter.getPriceMaxQuery()))) {
            if (Utils.isNotEmpty(filter.getAbrNta()) && filter.getAbrNta().length() > 0) {// match Abr Nta of each property
                query.append("e.abrNta='" + escapeLiteral(filter.getAbrNta()) + "' and ");
            }
        }
        /* Plot Area */
        if ((filter.getPlotAreaMin() != null && Utils.isNotEmpty(filter.getPlotAreaMin())) && (filter.getPlotAreaMax() != null && Utils.isNotEmpty(filter.getPlotAreaMax()))) {
            query.append("(");
            if ((filter.getAreaMin() != null && Utils.isNotEmpty(filter.getAreaMin())) && (filter.getAreaMax() != null && Utils.isNotEmpty(filter.getAreaMax()))) {
                query.append("(e.nativeTotalAreaDownside >= '" + escapeLiteral(filter.getAreaMin()) + "' and e.nativeTotalAreaUpside <= '" + escapeLiteral(filter.getAreaMax())
                        + "') or ");
            } else if (filter.getPropertyArea() != null) {
                query.append("(e.nativeTotalAreaDownside <= '" + escapeLiteral(filter.getPropertyArea()) + "' and e.nativeTotalAreaUpside >= '"
                        + escapeLiteral(filter.getPropertyArea()) + "') or ");
            }
            query.append(" (e.nativePlotAreaDownside >= '" + escapeLiteral(filter.getPlotAreaMin()) + "' and e.nativePlotAreaUpside <= '" + escapeLiteral(filter.getPlotAreaMax())
                    + "')) and ");
            // The plot unit is a substring match on plotAbrNta.
            if (Utils.isNotEmpty(filter.getPlotAreaAbrNta())) {
                query.append("e.plotAbrNta like '%" + escapeLiteral(filter.getPlotAreaAbrNta()) + "%' and ");
            }
        }
        /* Normal Area */
        else {
            // Without a plot range, a min and max pair takes priority over the single propertyArea
            // value.
            if ((filter.getAreaMin() != null && Utils.isNotEmpty(filter.getAreaMin()))
                    && (filter.getAreaMax() != null && Utils.isNotEmpty(filter.getAreaMax()))) {
                query.append("e.nativeTotalAreaDownside >= '" + escapeLiteral(filter.getAreaMin()) + "' and e.nativeTotalAreaUpside <= '"
                        + escapeLiteral(filter.getAreaMax()) + "' and ");
            } else if (filter.getPropertyArea() != null) {
                query.append("e.nativeTotalAreaDownside <= '" + escapeLiteral(filter.getPropertyArea())
                        + "' and e.nativeTotalAreaUpside >= '" + escapeLiteral(filter.getPropertyArea()) + "' and ");
            }
        }
        // Status values are compared with e.isServiced and ORed.
        List<String> statusList = filter.getStatus();
        if (statusList != null && statusList.size() > 0) {
            for (int count = 0; count < statusList.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }
                query.append("e.isServiced = '" + escapeLiteral(statusList.get(count)) + "' ");
                if (count == statusList.size() - 1) {
                    query.append(") and ");
                }
            }
        }
        // The client row id matches an enquiry either as its client or as its broker.
        if (Utils.isNotEmpty(filter.getClientRowId())) {
            query.append("( e.clientRowID = '" + escapeLiteral(filter.getClientRowId()) + "' or e.brokerRowID = '" + escapeLiteral(filter.getClientRowId()) + "') and ");
        }

        // Teams come as comma text; each entry loses its # markers and surrounding spaces, then is
        // matched as a substring.
        if (Utils.isNotEmpty(filter.getTeams())) {
            List<String> activityAssigneList = Arrays.asList(filter.getTeams().split(","));
            if (activityAssigneList != null && activityAssigneList.size() > 0) {
                for (int count = 0; count < activityAssigneList.size(); count++) {
                    if (count != 0) {
                        query.append("or ");
                    }
                    if (count == 0) {
                        query.append("(");
                    }
                    String mAssigne = activityAssigneList.get(count).replace("#", "").trim();
                    query.append("e.teams LIKE '%" + escapeLiteral(mAssigne) + "%' ");
                    if (count == activityAssigneList.size() - 1) {
                        query.append(") and ");
                    }
                }
            }
        }

        /** Activity Owner Filter **/


        if (Utils.isNotEmpty(filter.getOwners())) {
            // Owners follow the same split, strip and substring match as teams, against e.owners.
            List<String> activityAssigneList = Arrays.asList(filter.getOwners().split(","));
            if (activityAssigneList != null && activityAssigneList.size() > 0) {
                for (int count = 0; count < activityAssigneList.size(); count++) {
                    if (count != 0) {
                        query.append("or ");
                    }
                    if (count == 0) {
                        query.append("(");
                    }
                    String mAssigne = activityAssigneList.get(count).replace("#", "").trim();
                    query.append("e.owners LIKE '%" + escapeLiteral(mAssigne) + "%' ");
                    if (count == activityAssigneList.size() - 1) {
                        query.append(") and ");
                    }
                }
            }
        }

        // Each comma-separated project id is a substring match on preferredProject, and the
        // matches are ORed in brackets.
        if (Utils.isNotEmpty(filter.getPreferredProject())) {
            String[] splitedIds = filter.getPreferredProject().split(",");
            for (int i = 0; i < splitedIds.length; i++) {
                if (i == 0) {
                    query.append("(");
                }
                query.append("e.preferredProject Like '%" + escapeLiteral(splitedIds[i]) + "%'  ");
                if (i < splitedIds.length - 1) {
                    query.append(" or ");
                }
                if (i == splitedIds.length - 1) {
                    query.append(" ) and ");
                }
            }
        }


        /** Stages List **/
        List<String> stageLst = filter.getStagesList();
        // Stages, source channels and sub sources below are each exact matches ORed inside their
        // own brackets.
        if (stageLst != null && stageLst.size() > 0) {
            for (int count = 0; count < stageLst.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }
                query.append("e.stage = '" + escapeLiteral(stageLst.get(count)) + "' ");
                if (count == stageLst.size() - 1) {
                    query.append(") and ");
                }
            }
        }

        /** Source channel **/
        List<String> sourceChannelLst = filter.getSourceChannel();
        if (sourceChannelLst != null && sourceChannelLst.size() > 0) {
            for (int count = 0; count < sourceChannelLst.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }
                query.append("e.sourceChannel = '" + escapeLiteral(sourceChannelLst.get(count)) + "' ");
                if (count == sourceChannelLst.size() - 1) {
                    query.append(") and ");
                }
            }
        }
        /** Sub sources **/
        List<String> subSourceLst = filter.getSubSource();
        if (subSourceLst != null && subSourceLst.size() > 0) {
            for (int count = 0; count < subSourceLst.size(); count++) {
                if (count != 0) {
                    query.append("or ");
                }
                if (count == 0) {
                    query.append("(");
                }
                query.append(("e.subSource = '" + escapeLiteral(subSourceLst.get(count))) + "' ");
                if (count == subSourceLst.size() - 1) {
                    query.append(") and ");
                }
            }
        }


        // Strip the trailing "where " or "and "
        String temp = query.toString();
        // "where " is 6 characters and "and " is 4; when no clause was added the result is "select
        // e.ROW_ID from Enquiry e ".
        if (temp.endsWith("where ")) {
            temp = query.substring(0, temp.length() - 6);
        } else if (temp.endsWith("and ")) {
            temp = query.substring(0, temp.length() - 4);
        }
        query = new StringBuilder(temp);
        // The query text is handed to Parameters together with the "enquiry" tag; the second
        // argument to select is null.
        Parameters params = new Parameters(query.toString(), "enquiry");
        return databaseDao.select(params, null);
    }

    ////////////////////////// fetchAreaIDFromAreaName////////
    private List<Area> fetchAreaIDFromAreaName(String areaName) {
        // Returns every Area row whose name matches the given name.
        IDao<Area> empDao = new DatabaseDao<Area>(Area.class, this);
        // Escape single quotes so the name cannot break out of the literal
        String safeAreaName = areaName != null ? areaName.replace("'", "''") : null;
        // The pattern has no wildcards, so only a name that LIKE-matches the whole input is found;
        // a null name becomes the literal text 'null'.
        String query = "select * from Area a where a.name like '" + safeAreaName + "'";
        Parameters params = new Parameters(query, "area");
        return empDao.select(params, null);
    }/////////////////////////////////////////////////////


    ////////////////////////// fetchCityIDFromCityName////////
    private List<City> fetchCityIDFromCityName(String city_name) {
        // Returns every city row whose name matches the given name.
        IDao<City> empDao = new DatabaseDao<City>(City.class, this);
        // Escape single quotes so the name cannot break out of the literal
        String safeCityName = city_name != null ? city_name.replace("'", "''") : null;
        // Same whole-name LIKE match as the area lookup; a null name searches for 'null'.
        String query = "select * from city c where c.name like '" + safeCityName + "'";
        Parameters params = new Parameters(query, "city");
        return empDao.select(params, null);
    }

    // Double single quotes so a value stays inside its SQL string literal
    private static String escapeLiteral(Object value) {
        // Takes any object through String.valueOf, so a null becomes "null" and a list becomes its
        // toString; for example "Men's" becomes "Men''s".
        return String.valueOf(value).replace("'", "''");
    }


}
