/*
 * Hosts a ProjectListFragment in the content frame, passing it the contacts list from the
 * launching Intent and no filter. Helper methods turn an Enquiry into a ProjectListCurrentFilter:
 * they map the transaction type, decode the comma-and-hash encoded sub-types and bedroom counts,
 * build price bounds through getPriceRange and Utils, and copy the area bounds. Leaving through
 * the back key or the home button replaces the singleton provider's filter with an empty one, so
 * the next project list starts unfiltered.
 */
package com.rr.consultants.project;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ProjectListActivity_CTA extends BaseActivity {

    public static String MATCHING_PROPERTY = "matching_property";
    public static String MATCHING_ENQUIRY = "matching_enquiry";
    private FragmentManager fm;
    private ArrayList<String> price_unit;
    private ArrayList<String> email_ids;

    Enquiry mEnquiry;

    ProjectFilterDataProvider.ProjectListCurrentFilter mFilter;
    /**
     * Bedroom keys indexed by count. Index 0 is the fallback, and each half step takes the next
     * slot, so "3.5" maps to index 5, "three_half".
     */
    private String bedroom_type[] = {"zero", "one", "two", "two_half", "three", "three_half", "four", "four_half", "five", "five_half", "six", "six_half", "seven"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propertylist_calltoaction);
        mFilter = null;
        // The launching Intent must carry extras holding a "contacts" ArrayList<String>; this cast
        // is unchecked.
        email_ids = (ArrayList<String>) getIntent().getExtras().get("contacts");
        fm = getSupportFragmentManager();
        // The fragment receives a null filter, because mFilter was set to null just above.
        ProjectListFragment projectListFrag = new ProjectListFragment(mFilter, email_ids);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.content_frame, projectListFrag);
        transaction.commit();
    }

    /**
     * Collects the enquiry's client and broker emails, skipping any that are null or empty.
     * mEnquiry must be set first, and the list from the Intent is replaced, not added to.
     */
    void getEmailDetails() {
        email_ids = new ArrayList<>();
        if (mEnquiry.getClientEmail() != null && mEnquiry.getClientEmail().length() > 0) {
            email_ids.add(mEnquiry.getClientEmail());
        }
        if (mEnquiry.getBrokerEmail() != null && mEnquiry.getBrokerEmail().length() > 0) {
            email_ids.add(mEnquiry.getBrokerEmail());
        }

    }

    /**
     * mEnquiry must be set first. price_unit is loaded before anything else because getPriceRange
     * looks units up in it.
     */
    void setFiltersForProperty() {

        price_unit = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.Price_array)));
        mFilter = new ProjectFilterDataProvider.ProjectListCurrentFilter();
        mFilter.setPropertyType(mEnquiry.getPropertyType());

        // Any transaction type other than "Outright" (compared ignoring case) becomes "Lease".
        if (mEnquiry.getPropertyTxnType().equalsIgnoreCase("Outright"))
            mFilter.setPropertyTransType("Sale");
        else
            mFilter.setPropertyTransType("Lease");

        List<String> propertySubTypeList = new ArrayList<String>();
        String mPropertyChildType = mEnquiry.getPropertyChildType();
        // Sub-types arrive as a comma-separated list with # markers, so "#Apartment#,#Duplex#"
        // becomes ["Apartment","Duplex"]. Spaces are not trimmed, and an empty string leaves the
        // sub-type list unset.
        if (mPropertyChildType.length() > 0) {

            String[] strPropertyTypes = mPropertyChildType.split(",");
            for (int indexProfile = 0; indexProfile < strPropertyTypes.length; indexProfile++) {
                strPropertyTypes[indexProfile] = strPropertyTypes[indexProfile].replaceAll("#", "");
                propertySubTypeList.add(strPropertyTypes[indexProfile]);
            }
            mFilter.setPropertySubType(propertySubTypeList);
        }


        if (mEnquiry.getPropertyTxnType().equalsIgnoreCase("Outright"))
            mFilter.setPropertyTransType("Sale");
        else
            mFilter.setPropertyTransType("Lease");

        // Splits the upper cost into a number and a unit index, then lets Utils build the query
        // value. getPriceRange always stores PriceUnit as a decimal index, so parseInt gets
        // digits.
        Map<String, String> price = getPriceRange(mEnquiry.getCostUpside());
        mFilter.setPriceMax(Utils.getQueryRange(price.get("PriceVal"), Integer.parseInt(price.get("PriceUnit"))));

        price = getPriceRange(mEnquiry.getCostDownside());
        mFilter.setPriceMin(Utils.getQueryRange(price.get("PriceVal"), Integer.parseInt(price.get("PriceUnit"))));

        // Area bounds are copied as strings when non-empty and set to null otherwise, so an empty
        // bound clears any earlier value.
        if (Utils.isNotEmpty(mEnquiry.getNativeTotalAreaUpside().toString()))
            mFilter.setAreaMax(mEnquiry.getNativeTotalAreaUpside().toString());
        else
            mFilter.setAreaMax(null);

        if (Utils.isNotEmpty(mEnquiry.getNativeTotalAreaDownside().toString()))
            mFilter.setAreaMin(""+mEnquiry.getNativeTotalAreaDownside().toString());
        else
            mFilter.setAreaMin(null);

        List<String> bedroomList = new ArrayList<String>();
        // Each bedroom token has its # marks removed and goes through convertAndGetBedRoom, so
        // "#2.5#,#3#" gives ["two_half","three"]. Unrecognised counts become "zero".
        if (Utils.isNotEmpty(mEnquiry.getNoOfBedroom())) {
            String[] strBedRms = mEnquiry.getNoOfBedroom().split(",");
            for (int indexBedRoom = 0; indexBedRoom < strBedRms.length; indexBedRoom++) {
                strBedRms[indexBedRoom] = strBedRms[indexBedRoom].replaceAll("#", "");
                bedroomList.add(convertAndGetBedRoom(strBedRms[indexBedRoom]));
            }

            mFilter.setBedrooms(bedroomList);
        }



        String mAreamSeleted = mEnquiry.getConsolidatedAreas();
        // When non-empty, the consolidated areas string becomes the location unchanged.
        if (Utils.isNotEmpty(mAreamSeleted)) {
            mAreamSeleted.replace("", "#");
            mFilter.setLocation(mAreamSeleted);
        }


    }

    /**
     * Formats the price with Utils.getShortMoneyFormat and splits it on spaces. The first token
     * becomes PriceVal. PriceUnit is the index of the first price_unit entry that starts with the
     * second token, or 0 when there is no second token or no entry matches. For example, if the
     * result is "1.5 X" and entry 2 is the first to start with "X", the map holds PriceVal "1.5"
     * and PriceUnit "2". price_unit must already be loaded.
     */
    Map<String, String> getPriceRange(Double price) {
        Map<String, String> priceVal = new TreeMap<String, String>();

        String str_price = Utils.getShortMoneyFormat(price.doubleValue());
        String[] strPrice = str_price.split(" ");
        if (strPrice.length > 0) {
            int position = 0;
            if (strPrice.length == 1) {
                position = 0;
            } else {
                String strUnit = strPrice[1];
                for (int len = 0; len < price_unit.size(); len++) {
                    String unit = price_unit.get(len).toString();
                    if (unit.startsWith(strUnit)) {
                        position = len;
                        break;
                    }
                }
            }
            priceVal.put("PriceVal", strPrice[0]);
            priceVal.put("PriceUnit", "" + position);
        }

        return priceVal;
    }

    /*Convert a bedroom count string to its bedroom type key*/
    String convertAndGetBedRoom(String strBedroom) {
        // Matches exact strings only, so "3.0", " 3" and "0" all fall through to bedroom_type[0].
        if (strBedroom.equals("1"))
            return bedroom_type[1];
        else if (strBedroom.equals("2"))
            return bedroom_type[2];
        else if (strBedroom.equals("2.5"))
            return bedroom_type[3];
        else if (strBedroom.equals("3"))
            return bedroom_type[4];
        else if (strBedroom.equals("3.5"))
            return bedroom_type[5];
        else if (strBedroom.equals("4"))
            return bedroom_type[6];
        else if (strBedroom.equals("4.5"))
            return bedroom_type[7];
        else if (strBedroom.equals("5"))
            return bedroom_type[8];
        else if (strBedroom.equals("5.5"))
            return bedroom_type[9];
        else if (strBedroom.equals("6"))
            return bedroom_type[10];
        else if (strBedroom.equals("6.5"))
            return bedroom_type[11];
        else if (strBedroom.equals("7"))
            return bedroom_type[12];
        return bedroom_type[0];
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Installs an empty filter in the shared provider so a later project list does not reuse
        // this screen's criteria. If no provider exists yet, getInstance creates one with the
        // application context.
        mFilter = new ProjectFilterDataProvider.ProjectListCurrentFilter();
        ProjectFilterDataProvider.getInstance(getApplicationContext()).setCurrentProjectFilter(mFilter);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // if the home (up) button pressed

            case android.R.id.home:
                // Same reset as onBackPressed; returning true marks the home press as handled.
                mFilter = new ProjectFilterDataProvider.ProjectListCurrentFilter();
                ProjectFilterDataProvider.getInstance(getApplicationContext()).setCurrentProjectFilter(mFilter);
                finish();
                return true;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
