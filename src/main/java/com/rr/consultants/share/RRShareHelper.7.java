package com.rr.consultants.share;

import android.content.Context;
import android.text.Html;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.model.Employee;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.Utils;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

// Builds the share message text for a property, covering the sender's contact details,
// property facts, prices, amenities, location and website.
// makeWebsiteURL(String websiteKey) is declared in another part of this class.
public class RRShareHelper {

    /**
     * Static, so the value is shared by every instance and read after makeWebsiteURL runs.
     */
    private static String url;
    private static String websites;
    /**
     * This must be set before the message method runs, since every label and resource lookup goes
     * through it.
     */
    Context context;
    Utils mUtils = new Utils();

    /**
     * Returns the share text for one property. isOnce adds the opening headline. IsOnceCheck gates
     * only the sale and rent lines. isOnlyOnce adds the inspection footer with the sender's
     * contact details and RERA value. Sections with no data are left out rather than printed
     * empty, but the fixed blank lines are always added.
     */
    private String formWhatsAppNewFormatForPropertyNew(PropertyDataItem mPropertydata, boolean isOnlyOnce, boolean isOnce, boolean IsOnceCheck, JSONObject projectJsonObject) {

        String UserFirstName = "";
        String UserLastName = "";
        String UserName = "";
        String UserMobileNo = "";
        String UserAlternativeMobileNo = "";
        String UserEmailId = "";
        String Organization = "";


        // The list must hold at least one employee, since get(0) throws IndexOutOfBoundsException
        // on an empty list. Only the first entry is used, and only for the contact footer.
        List<Employee> mUserDetails = mUtils.fetchUserDetails(context);
        Employee employee = mUserDetails.get(0);


        if (Utils.isNotEmpty(employee)) {

            if (Utils.isNotEmpty(employee.getFirstName())) {
                UserFirstName = employee.getFirstName();
            }
            if (Utils.isNotEmpty(employee.getLastName())) {
                UserLastName = employee.getLastName();
            }

            // A name is built when either part is present. A first name alone yields that name
            // followed by one trailing space. A last name alone yields it with a leading space.
            if (Utils.isNotEmpty(UserFirstName) || Utils.isNotEmpty(UserLastName)) {
                UserName = UserFirstName + " " + UserLastName;
            }
            if (Utils.isNotEmpty(employee.getMobileNo())) {
                UserMobileNo = employee.getMobileNo();
            }
            if (Utils.isNotEmpty(employee.getAlternativeMobileNoNonConcat())) {
                UserAlternativeMobileNo = employee.getAlternativeMobileNoNonConcat();
            }
            if (Utils.isNotEmpty(employee.getEmailID())) {
                UserEmailId = employee.getEmailID();
            }
            if (Utils.isNotEmpty(employee.getOrganization())) {
                Organization = employee.getOrganization();
            }
        }

        String PropertyType = "";
        String PropertyTransactionType = "";
        String NoOfBedrooms = "";
        String Furnishing = "";
        String Locality = "";
        String Area = "";
        String City = "";
        StringBuilder PropertyAddress = new StringBuilder();
        String PropertyURL = "";
        String formattedPropertyId = "";
        StringBuilder amenitiesBuilder = null;
        String propstype = "";


        StringBuilder whatsappText = new StringBuilder();

        String Pricevalue;
        String formattedRent;
        String rentUpside;
        String priceUpside;

        String surrounding_brands = null;
        String licence = null;
        String liquor = null;
        String eating_house_licence = null;
        String cooking = null;

        // The first branch runs only when property data is present and no project object is given.
        // Any project object sends the call to the second branch, which writes the same sections
        // and then adds the project fields read from the JSON.
        if (Utils.isNotEmpty(mPropertydata) && projectJsonObject == null) {

            if (isOnce) {

                if (Utils.isNotEmpty(mPropertydata.getPropChildType())) {
                    propstype = mPropertydata.getPropChildType();
                    // The child type is shown between star markers with "'s" appended, so a child
                    // type T gives star, T's, star.
                    whatsappText.append("\n" + context.getResources().getString(R.string.some_excellent) + " " + context.getResources().getString(R.string.star) + propstype + "'s" + context.getResources().getString(R.string.star));
                }
                if (Utils.isNotEmpty(mPropertydata.getPropertyTxnType()) && Utils.isNotEmpty(mPropertydata.getPropChildType())) {
                    PropertyTransactionType = mPropertydata.getPropertyTxnType();
                    propstype = mPropertydata.getPropChildType();

                    if (PropertyTransactionType.equalsIgnoreCase("Outright") || PropertyTransactionType.equalsIgnoreCase("Sale")) {
                        whatsappText.append(" " + context.getResources().getString(R.string.on) +
                                " " + context.getResources().getString(R.string.star) + PropertyTransactionType + context.getResources().getString(R.string.star) + " " + context.getResources().getString(R.string.for_) + " " + context.getResources().getString(R.string.you) + " " + context.getResources().getString(R.string.as) + " " + context.getResources().getString(R.string.below));

                    } else {
                        whatsappText.append(" " + context.getResources().getString(R.string.on) +
                                " " + context.getResources().getString(R.string.star) + PropertyTransactionType + context.getResources().getString(R.string.star) + " " + context.getResources().getString(R.string.for_) + " " + context.getResources().getString(R.string.you) + " " + context.getResources().getString(R.string.as) + " " + context.getResources().getString(R.string.below));

                    }
                }
            }

            // A line break follows the headline position whether or not a headline was written.
            whatsappText.append("\n");

            if (Utils.isNotEmpty(mPropertydata.getPropertyType())) {
                PropertyType = mPropertydata.getPropertyType();
            }

            // getPropChildType() is dereferenced here without a null check, so a residential
            // property must carry a child type. Land and plot listings skip the bedroom line and
            // the starred address line.
            if (PropertyType.equalsIgnoreCase("Residential")&&!mPropertydata.getPropChildType().equalsIgnoreCase(context.getResources().getString(R.string.Land_Plot))) {
                if (Utils.isNotEmpty(mPropertydata.getNoOfBedroom())) {
                    NoOfBedrooms = mPropertydata.getNoOfBedroom();
                }

                if (Utils.isNotEmpty(NoOfBedrooms)) {
                    // The bedroom count must parse as a number, or parseFloat throws
                    // NumberFormatException. A value above zero prints as given with the bhk
                    // label, so "2" gives star, "2", bhk, star. "0" or a negative value prints the
                    // rk label instead.
                    if (Float.parseFloat(NoOfBedrooms) > 0) {

                        whatsappText.append("\n" + context.getResources().getString(R.string.star) + NoOfBedrooms + context.getResources().getString(R.string.bhk) + context.getResources().getString(R.string.star));
                    } else {
                        whatsappText.append("\n" + context.getResources().getString(R.string.star) + context.getResources().getString(R.string.rk) + context.getResources().getString(R.string.star));
                    }
                }
                if (Utils.isNotEmpty(mPropertydata.getLocalityNew())) {
                    Locality = mPropertydata.getLocalityNew();
                }
                if (Utils.isNotEmpty(Locality)) {
                    // Each address part is wrapped in star markers and followed by ", ", and the
                    // city is followed by a single space. Locality L, area A and city C give star
                    // L star, star A star, star C star plus a space. With no city the text ends in
                    // ", ".
                    PropertyAddress.append(context.getResources().getString(R.string.star) + Locality + context.getResources().getString(R.string.star) + ", ");
                }
                if (Utils.isNotEmpty(mPropertydata.getArea())) {
                    Area = mPropertydata.getArea();
                }

                if (Utils.isNotEmpty(Area)) {
                    PropertyAddress.append(context.getResources().getString(R.string.star) + Area + context.getResources().getString(R.string.star) + ", ");
                }

                if (Utils.isNotEmpty(mPropertydata.getCity())) {
                    City = mPropertydata.getCity();
                }
                if (Utils.isNotEmpty(City)) {
                    PropertyAddress.append(context.getResources().getString(R.string.star) + City + context.getResources().getString(R.string.star) + " ");
                }

                // The "at" label is appended even when all three address parts are empty, leaving
                // nothing after it.
                whatsappText.append(" " + context.getResources().getString(R.string.at) + " " + PropertyAddress);
                whatsappText.append("\n");
            }
            // This blank line separates the bedroom and address line from the detail lines, and is
            // added even for land, plot and commercial listings.
            whatsappText.append("\n");


            // The transaction type is refreshed only when both it and the child type are present.
            // Otherwise it keeps the value set for the headline, or stays empty when isOnce is
            // false.
            if (Utils.isNotEmpty(mPropertydata.getPropertyTxnType()) && Utils.isNotEmpty(mPropertydata.getPropChildType())) {
                PropertyTransactionType = mPropertydata.getPropertyTxnType();
            }
            if (Utils.isNotEmpty(mPropertydata.getPropertyType())) {
                PropertyType = mPropertydata.getPropertyType();
            }

            if (PropertyType.equalsIgnoreCase("Residential")) {

                if (Utils.isNotEmpty(mPropertydata.getBuildingName())) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.building_name) + context.getResources().getString(R.string.semicolun) + mPropertydata.getBuildingName());
                }

                // A size line is printed for carpet alone, saleable alone, or both; with neither,
                // no size line appears. In the combined form the saleable figure follows the
                // carpet_slash text directly, and the saleable label is appended with no space
                // before it.
                if (Utils.isEmpty(mPropertydata.getSaleableArea()) && Utils.isNotEmpty(mPropertydata.getCarpetArea())) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.size) + context.getResources().getString(R.string.semicolun) + mPropertydata.getCarpetArea() + " " + context.getResources().getString(R.string.carpet));

                } else if (Utils.isNotEmpty(mPropertydata.getSaleableArea()) && Utils.isEmpty(mPropertydata.getCarpetArea())) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.size) + context.getResources().getString(R.string.semicolun) + mPropertydata.getSaleableArea() + " " + context.getResources().getString(R.string.saleable));

                } else if (Utils.isNotEmpty(mPropertydata.getSaleableArea()) && Utils.isNotEmpty(mPropertydata.getCarpetArea())) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.size) + context.getResources().getString(R.string.semicolun) + mPropertydata.getCarpetArea() + " " + context.getResources().getString(R.string.carpet_slash) + mPropertydata.getSaleableArea() + context.getResources().getString(R.string.saleable));

                }

            } else if (PropertyType.equalsIgnoreCase("Commercial")) {
                // The property ID line is written for commercial listings only.
                if (Utils.isNotEmpty(mPropertydata.getPropertId())) {
                    formattedPropertyId = mPropertydata.getPropertId();
                    if (Utils.isNotEmpty(formattedPropertyId)) {
                        whatsappText.append("\n" + context.getResources().getString(R.string.id) + context.getResources().getString(R.string.semicolun) + formattedPropertyId);
                    }
                }
                // These child-type checks use case-sensitive equals against the localized strings,
                // unlike the case-insensitive Land_Plot check. Shops, showrooms and restaurants
                // skip the building name here and get a frontage line below instead.
                if (!mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop)) && !mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom)) && !mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.restaurant))) {
                    if (Utils.isNotEmpty(mPropertydata.getBuildingName())) {
                        whatsappText.append("\n" + context.getResources().getString(R.string.building_name) + context.getResources().getString(R.string.semicolun) + mPropertydata.getBuildingName());
                    }
                }

                if (Utils.isEmpty(mPropertydata.getSaleableArea()) && Utils.isNotEmpty(mPropertydata.getCarpetArea())) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.size) + context.getResources().getString(R.string.semicolun) + mPropertydata.getCarpetArea() + " " + context.getResources().getString(R.string.carpet));

                } else if (Utils.isNotEmpty(mPropertydata.getSaleableArea()) && Utils.isEmpty(mPropertydata.getCarpetArea())) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.size) + context.getResources().getString(R.string.semicolun) + mPropertydata.getSaleableArea() + " " + context.getResources().getString(R.string.saleable));

                } else if (Utils.isNotEmpty(mPropertydata.getSaleableArea()) && Utils.isNotEmpty(mPropertydata.getCarpetArea())) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.size) + context.getResources().getString(R.string.semicolun) + mPropertydata.getCarpetArea() + " " + context.getResources().getString(R.string.carpet_slash) + mPropertydata.getSaleableArea() + context.getResources().getString(R.string.saleable));
                }

                if (mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop)) || mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom)) || mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.restaurant))) {
                    if (Utils.isNotEmpty(mPropertydata.getFormattedFrontage())) {

                        whatsappText.append("\n" + context.getResources().getString(R.string.frontage) + context.getResources().getString(R.string.semicolun) + mPropertydata.getFormattedFrontage());
                    }
                }
            }

            // Furnishing is left out for shops and showrooms only; restaurants and every
            // residential type still get it. The literal "Not Specified" is suppressed in any
            // letter case.
            if (!mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop)) && !mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom))) {
                if (Utils.isNotEmpty(mPropertydata.getFurniture())) {
                    Furnishing = mPropertydata.getFurniture();
                }

                if (Utils.isNotEmpty(Furnishing) && !Furnishing.equalsIgnoreCase("Not Specified")) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.furnishing) + context.getResources().getString(R.string.semicolun) + Furnishing);
                }
            }

            // This reads getPropertyType() directly rather than the guarded local, so the property
            // type must be non-null here.
            if (mPropertydata.getPropertyType().equalsIgnoreCase("Residential")) {
                // Only Outright or Sale, in any letter case, selects the sale price. Every other
                // value, including an empty one, falls through to the rent line.
                if (PropertyTransactionType.equalsIgnoreCase("Outright") || PropertyTransactionType.equalsIgnoreCase("Sale")) {
                    Pricevalue = mPropertydata.getFormatedPrice();

                    if (Utils.isNotEmpty(Pricevalue)) {
                        // IsOnceCheck controls only the price line; the amenities below are
                        // written regardless.
                        if (IsOnceCheck) {
                            whatsappText.append("\n" + context.getResources().getString(R.string.sale) + context.getResources().getString(R.string.semicolun) + Pricevalue + " " + context.getResources().getString(R.string.only));

                        }
                    }
                } else {
                    formattedRent = mPropertydata.getFormattedRent();

                    if (Utils.isNotEmpty(formattedRent)) {
                        if (IsOnceCheck) {
                            whatsappText.append("\n" + context.getResources().getString(R.string.rent) + context.getResources().getString(R.string.semicolun) + formattedRent + " " + context.getResources().getString(R.string.only));
                        }
                    }
                }


                // Amenities are listed for residential properties only.
                if (Utils.isNotEmpty(mPropertydata.getAminities())) {

                    String amString = mPropertydata.getAminities();
                    String[] separatedAminities = null;
                    if (amString != null) {

                        amenitiesBuilder = new StringBuilder();
                        // Amenities are split on commas, empty pieces are dropped and every '#' is
                        // removed. Each kept piece is followed by a comma, and the dots text comes
                        // last. For example, "#Gym,,#Pool" becomes "Gym,Pool," followed by the
                        // dots text.
                        separatedAminities = amString.split(",");
                        for (String str : separatedAminities) {
                            if (Utils.isNotEmpty(str)) {
                                str = str.replace("#", "");
                                amenitiesBuilder.append(str + ",");
                            }
                        }
                        whatsappText.append("\n" + context.getResources().getString(R.string.aminities) + context.getResources().getString(R.string.semicolun) + amenitiesBuilder + context.getResources().getString(R.string.dots));

                    }
                }
            } else if (mPropertydata.getPropertyType().equalsIgnoreCase("Commercial")) {
                // Commercial prices follow the same Outright or Sale rule as residential ones, but
                // can add an upside figure.
                if (PropertyTransactionType.equalsIgnoreCase("Outright") || PropertyTransactionType.equalsIgnoreCase("Sale")) {
                    Pricevalue = mPropertydata.getFormatedPrice();

                    if (Utils.isNotEmpty(Pricevalue)) {
                        if (IsOnceCheck) {
                            // This commercial sale line uses a literal two spaces and a colon
                            // instead of the semicolun resource used by the other labels.
                            whatsappText.append("\n" + context.getResources().getString(R.string.sale) + "  : " + Pricevalue + " " + context.getResources().getString(R.string.only));
                            // getProperty() and its more-sizes value must be non-null here. A
                            // case-insensitive "Yes" turns the price into a range: price P and
                            // upside U give P, a space, the only label, then " - U".
                            if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
                                priceUpside = mPropertydata.getFormatedCostUpside();
                                if (Utils.isNotEmpty(priceUpside)) {
                                    whatsappText.append(" - " + priceUpside);
                                }
                            }
                        }
                    }
                } else {
                    formattedRent = mPropertydata.getFormattedRent();

                    if (Utils.isNotEmpty(formattedRent)) {
                        if (IsOnceCheck) {
                            whatsappText.append("\n" + context.getResources().getString(R.string.rent) + context.getResources().getString(R.string.semicolun) + formattedRent + " " + context.getResources().getString(R.string.only));

                            // Rent follows the same more-sizes rule, appending the rent upside as
                            // the end of a range.
                            if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")) {

                                rentUpside = mPropertydata.getFormattedRentUpside();
                                if (Utils.isNotEmpty(rentUpside)) {
                                    whatsappText.append(" - " + rentUpside);
                                }
                            }
                        }
                    }
                }
            }

            // Commercial location is written as plain text on its own labelled line, so L, A and C
            // give "L, A, C " with a trailing space. The address builder is filled either here or
            // in the residential block, never both, since a type is one or the other.
            if (mPropertydata.getPropertyType().equalsIgnoreCase("Commercial")) {
                if (Utils.isNotEmpty(mPropertydata.getLocalityNew())) {
                    Locality = mPropertydata.getLocalityNew();
                }
                if (Utils.isNotEmpty(Locality)) {
                    PropertyAddress.append(Locality + ", ");
                }

                if (Utils.isNotEmpty(mPropertydata.getArea())) {
                    Area = mPropertydata.getArea();
                }

                if (Utils.isNotEmpty(Area)) {
                    PropertyAddress.append(Area + ", ");
                }

                if (Utils.isNotEmpty(mPropertydata.getCity())) {
                    City = mPropertydata.getCity();
                }
                if (Utils.isNotEmpty(City)) {
                    PropertyAddress.append(City + " ");
                }
                whatsappText.append("\n" + context.getResources().getString(R.string.location) + " " + context.getResources().getString(R.string.semicolun) + PropertyAddress);
            }

            if (Utils.isNotEmpty(mPropertydata.getWebsites())) {
                PropertyURL = mPropertydata.getWebsites();
            }
            // An empty string is passed when the property has no websites. url and websites are
            // static and shared by every instance of this class. They are read below as they stand
            // after this call.
            makeWebsiteURL(Utils.isNotEmpty(PropertyURL) ? mPropertydata.getWebsites() : "");
            if (Utils.isNotEmpty(websites)) {
                // Each comma-separated website goes on its own line behind the same emoji prefix.
                String towebsite[] = websites.toString().split(",");

                for (String s : towebsite) {
                    whatsappText.append("\n" + "\uD83C\uDF0D " + s);
                }
            }


            if (Utils.isNotEmpty(url)) {
                // Html.fromHtml parses the url as HTML. Concatenating the result keeps only its
                // text, so markup tags do not appear in the message.
                whatsappText.append("\n" + context.getResources().getString(R.string.website) + context.getResources().getString(R.string.semicolun) + Html.fromHtml(url));
            }

        } else {

            // This branch repeats the sections of the branch above in the same order, then adds
            // the project fields read from projectJsonObject.
            if (isOnce) {

                if (Utils.isNotEmpty(mPropertydata.getPropChildType())) {
                    propstype = mPropertydata.getPropChildType();
                    whatsappText.append("\n" + context.getResources().getString(R.string.some_excellent) + " " + context.getResources().getString(R.string.star) + propstype + "'s" + context.getResources().getString(R.string.star));
                }
                if (Utils.isNotEmpty(mPropertydata.getPropertyTxnType()) && Utils.isNotEmpty(mPropertydata.getPropChildType())) {
                    PropertyTransactionType = mPropertydata.getPropertyTxnType();
                    propstype = mPropertydata.getPropChildType();

                    if (PropertyTransactionType.equalsIgnoreCase("Outright") || PropertyTransactionType.equalsIgnoreCase("Sale")) {
                        whatsappText.append(" " + context.getResources().getString(R.string.on) +
                                " " + context.getResources().getString(R.string.star) + PropertyTransactionType + context.getResources().getString(R.string.star) + " " + context.getResources().getString(R.string.for_) + " " + context.getResources().getString(R.string.you) + " " + context.getResources().getString(R.string.as) + " " + context.getResources().getString(R.string.below));

                    } else {
                        whatsappText.append(" " + context.getResources().getString(R.string.on) +
                                " " + context.getResources().getString(R.string.star) + PropertyTransactionType + context.getResources().getString(R.string.star) + " " + context.getResources().getString(R.string.for_) + " " + context.getResources().getString(R.string.you) + " " + context.getResources().getString(R.string.as) + " " + context.getResources().getString(R.string.below));

                    }
                }
            }

            whatsappText.append("\n");

            if (Utils.isNotEmpty(mPropertydata.getPropertyType())) {
                PropertyType = mPropertydata.getPropertyType();
            }

            if (PropertyType.equalsIgnoreCase("Residential")&&!mPropertydata.getPropChildType().equalsIgnoreCase(context.getResources().getString(R.string.Land_Plot))) {
                if (Utils.isNotEmpty(mPropertydata.getNoOfBedroom())) {
                    NoOfBedrooms = mPropertydata.getNoOfBedroom();
                }

                if (Utils.isNotEmpty(NoOfBedrooms)) {
                    if (Float.parseFloat(NoOfBedrooms) > 0) {
                        whatsappText.append("\n" + context.getResources().getString(R.string.star) + NoOfBedrooms + context.getResources().getString(R.string.bhk) + context.getResources().getString(R.string.star));
                    } else {
                        whatsappText.append("\n" + context.getResources().getString(R.string.star) + context.getResources().getString(R.string.rk) + context.getResources().getString(R.string.star));
                    }
                }
                if (Utils.isNotEmpty(mPropertydata.getLocalityNew())) {
                    Locality = mPropertydata.getLocalityNew();
                }
                if (Utils.isNotEmpty(Locality)) {
                    PropertyAddress.append(context.getResources().getString(R.string.star) + Locality + context.getResources().getString(R.string.star) + ", ");
                }
                if (Utils.isNotEmpty(mPropertydata.getArea())) {
                    Area = mPropertydata.getArea();
                }

                if (Utils.isNotEmpty(Area)) {
                    PropertyAddress.append(context.getResources().getString(R.string.star) + Area + context.getResources().getString(R.string.star) + ", ");
                }

                if (Utils.isNotEmpty(mPropertydata.getCity())) {
                    City = mPropertydata.getCity();
                }
                if (Utils.isNotEmpty(City)) {
                    PropertyAddress.append(context.getResources().getString(R.string.star) + City + context.getResources().getString(R.string.star) + " ");
                }

                whatsappText.append(" " + context.getResources().getString(R.string.at) + " " + PropertyAddress);
                whatsappText.append("\n");
            }
            whatsappText.append("\n");


            if (Utils.isNotEmpty(mPropertydata.getPropertyTxnType()) && Utils.isNotEmpty(mPropertydata.getPropChildType())) {
                PropertyTransactionType = mPropertydata.getPropertyTxnType();
            }
            if (Utils.isNotEmpty(mPropertydata.getPropertyType())) {
                PropertyType = mPropertydata.getPropertyType();
            }

            if (PropertyType.equalsIgnoreCase("Residential")) {

                if (Utils.isNotEmpty(mPropertydata.getBuildingName())) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.building_name) + context.getResources().getString(R.string.semicolun) + mPropertydata.getBuildingName());
                }
                if (Utils.isEmpty(mPropertydata.getSaleableArea()) && Utils.isNotEmpty(mPropertydata.getCarpetArea())) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.size) + context.getResources().getString(R.string.semicolun) + mPropertydata.getCarpetArea() + " " + context.getResources().getString(R.string.carpet));

                } else if (Utils.isNotEmpty(mPropertydata.getSaleableArea()) && Utils.isEmpty(mPropertydata.getCarpetArea())) {

                    whatsappText.append("\n" + context.getResources().getString(R.string.size) + context.getResources().getString(R.string.semicolun) + mPropertydata.getSaleableArea() + " " + context.getResources().getString(R.string.saleable));


                } else if (Utils.isNotEmpty(mPropertydata.getSaleableArea()) && Utils.isNotEmpty(mPropertydata.getCarpetArea())) {

                    whatsappText.append("\n" + context.getResources().getString(R.string.size) + context.getResources().getString(R.string.semicolun) + mPropertydata.getCarpetArea() + " " + context.getResources().getString(R.string.carpet_slash) + mPropertydata.getSaleableArea() + context.getResources().getString(R.string.saleable));

                }

            } else if (PropertyType.equalsIgnoreCase("Commercial")) {
                if (Utils.isNotEmpty(mPropertydata.getPropertId())) {
                    formattedPropertyId = mPropertydata.getPropertId();
                    if (Utils.isNotEmpty(formattedPropertyId)) {
                        whatsappText.append("\n" + context.getResources().getString(R.string.id) + context.getResources().getString(R.string.semicolun) + formattedPropertyId);
                    }
                }
                if (!mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop)) && !mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom)) && !mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.restaurant))) {
                    if (Utils.isNotEmpty(mPropertydata.getBuildingName())) {
                        whatsappText.append("\n" + context.getResources().getString(R.string.building_name) + context.getResources().getString(R.string.semicolun) + mPropertydata.getBuildingName());
                    }
                }

                if (Utils.isEmpty(mPropertydata.getSaleableArea()) && Utils.isNotEmpty(mPropertydata.getCarpetArea())) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.size) + context.getResources().getString(R.string.semicolun) + mPropertydata.getCarpetArea() + " " + context.getResources().getString(R.string.carpet));

                } else if (Utils.isNotEmpty(mPropertydata.getSaleableArea()) && Utils.isEmpty(mPropertydata.getCarpetArea())) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.size) + context.getResources().getString(R.string.semicolun) + mPropertydata.getSaleableArea() + " " + context.getResources().getString(R.string.saleable));

                } else if (Utils.isNotEmpty(mPropertydata.getSaleableArea()) && Utils.isNotEmpty(mPropertydata.getCarpetArea())) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.size) + context.getResources().getString(R.string.semicolun) + mPropertydata.getCarpetArea() + " " + context.getResources().getString(R.string.carpet_slash) + mPropertydata.getSaleableArea() + context.getResources().getString(R.string.saleable));
                }

                if (mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop)) || mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom)) || mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.restaurant))) {
                    if (Utils.isNotEmpty(mPropertydata.getFormattedFrontage())) {

                        whatsappText.append("\n" + context.getResources().getString(R.string.frontage) + context.getResources().getString(R.string.semicolun) + mPropertydata.getFormattedFrontage());
                    }
                }
            }

            if (!mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop)) && !mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom))) {
                if (Utils.isNotEmpty(mPropertydata.getFurniture())) {
                    Furnishing = mPropertydata.getFurniture();
                }

                if (Utils.isNotEmpty(Furnishing) && !Furnishing.equalsIgnoreCase("Not Specified")) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.furnishing) + context.getResources().getString(R.string.semicolun) + Furnishing);
                }
            }

            if (mPropertydata.getPropertyType().equalsIgnoreCase("Residential")) {
                if (PropertyTransactionType.equalsIgnoreCase("Outright") || PropertyTransactionType.equalsIgnoreCase("Sale")) {
                    Pricevalue = mPropertydata.getFormatedPrice();
                    if (Utils.isNotEmpty(Pricevalue)) {
                        if (IsOnceCheck) {
                            whatsappText.append("\n" + context.getResources().getString(R.string.sale) + context.getResources().getString(R.string.semicolun) + Pricevalue + " " + context.getResources().getString(R.string.only));

                        }
                    }
                } else {
                    formattedRent = mPropertydata.getFormattedRent();

                    if (Utils.isNotEmpty(formattedRent)) {
                        if (IsOnceCheck) {
                            whatsappText.append("\n" + context.getResources().getString(R.string.rent) + context.getResources().getString(R.string.semicolun) + formattedRent + " " + context.getResources().getString(R.string.only));
                        }
                    }
                }


                if (Utils.isNotEmpty(mPropertydata.getAminities())) {

                    String amString = mPropertydata.getAminities();
                    String[] separatedAminities = null;
                    if (amString != null) {

                        amenitiesBuilder = new StringBuilder();
                        separatedAminities = amString.split(",");
                        for (String str : separatedAminities) {
                            if (Utils.isNotEmpty(str)) {
                                str = str.replace("#", "");
                                amenitiesBuilder.append(str + ",");
                            }
                        }
                        whatsappText.append("\n" + context.getResources().getString(R.string.aminities) + context.getResources().getString(R.string.semicolun) + amenitiesBuilder + context.getResources().getString(R.string.dots));

                    }
                }
            } else if (mPropertydata.getPropertyType().equalsIgnoreCase("Commercial")) {
                if (PropertyTransactionType.equalsIgnoreCase("Outright") || PropertyTransactionType.equalsIgnoreCase("Sale")) {
                    Pricevalue = mPropertydata.getFormatedPrice();

                    if (Utils.isNotEmpty(Pricevalue)) {
                        if (IsOnceCheck) {
                            whatsappText.append("\n" + context.getResources().getString(R.string.sale) + "  : " + Pricevalue + " " + context.getResources().getString(R.string.only));
                            if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
                                priceUpside = mPropertydata.getFormatedCostUpside();
                                if (Utils.isNotEmpty(priceUpside)) {
                                    whatsappText.append(" - " + priceUpside);
                                }
                            }
                        }
                    }
                } else {
                    formattedRent = mPropertydata.getFormattedRent();

                    if (Utils.isNotEmpty(formattedRent)) {
                        if (IsOnceCheck) {
                            whatsappText.append("\n" + context.getResources().getString(R.string.rent) + context.getResources().getString(R.string.semicolun) + formattedRent + " " + context.getResources().getString(R.string.only));

                            if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")) {

                                rentUpside = mPropertydata.getFormattedRentUpside();
                                if (Utils.isNotEmpty(rentUpside)) {
                                    whatsappText.append(" - " + rentUpside);
                                }
                            }
                        }
                    }
                }
            }

            if (mPropertydata.getPropertyType().equalsIgnoreCase("Commercial")) {
                if (Utils.isNotEmpty(mPropertydata.getLocalityNew())) {
                    Locality = mPropertydata.getLocalityNew();
                }
                if (Utils.isNotEmpty(Locality)) {
                    PropertyAddress.append(Locality + ", ");
                }

                if (Utils.isNotEmpty(mPropertydata.getArea())) {
                    Area = mPropertydata.getArea();
                }

                if (Utils.isNotEmpty(Area)) {
                    PropertyAddress.append(Area + ", ");
                }

                if (Utils.isNotEmpty(mPropertydata.getCity())) {
                    City = mPropertydata.getCity();
                }
                if (Utils.isNotEmpty(City)) {
                    PropertyAddress.append(City + " ");
                }
                whatsappText.append("\n" + context.getResources().getString(R.string.location) + " " + context.getResources().getString(R.string.semicolun) + PropertyAddress);
            }

            // Every key is read in order; a missing one throws and leaves the later values unset.
            for (int i = 0; i < projectJsonObject.length(); i++) {
                try {
                    projectJsonObject.getString("Floor");
                    projectJsonObject.getString("ARR");
                    projectJsonObject.getString("Loans");
                    surrounding_brands = projectJsonObject.getString("Surrounding Brands");
                    projectJsonObject.getString("Ideal For");
                    licence = projectJsonObject.getString("License");
                    projectJsonObject.getString("Water Connection");
                    liquor = projectJsonObject.getString("Liquor");
                    projectJsonObject.getString("GOP");
                    eating_house_licence = projectJsonObject.getString("Eating House Licence");
                    cooking = projectJsonObject.getString("Cooking");
                    projectJsonObject.getString("No. of Keys");
                    projectJsonObject.getString("Room Size");
                    projectJsonObject.getString("Car Parks");
                    projectJsonObject.getString("Operational");
                    projectJsonObject.getString("No of Restaurants");
                    projectJsonObject.getString("Occupancy");
                    projectJsonObject.getString("Restaurant Allowed");
                    projectJsonObject.getString("Level");
                    projectJsonObject.getString("No. Banquets");

                } catch (JSONException e) {
                    // The exception is only printed. The message is still built, and each project
                    // value not reached stays null, so its line is skipped.
                    e.printStackTrace();
                }
            }


            // Surrounding brands are left out for offices, shops and showrooms, matched
            // case-sensitively against the localized names.
            if (!mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.office)) && !mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop)) && !mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom))) {
                if (Utils.isNotEmpty(surrounding_brands)) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.surrounding) + context.getResources().getString(R.string.semicolun) + surrounding_brands);
                }
            }

            // This blank line is appended even when no project field follows.
            whatsappText.append("\n");


            // The licence block is written for restaurants only.
            if (mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.restaurant))) {

                // The heading appears only when a licence or liquor value exists. Eating house and
                // cooking lines can still appear without it.
                if (Utils.isNotEmpty(licence) || Utils.isNotEmpty(liquor)) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.Licences_Details));
                }

                if (Utils.isNotEmpty(licence)) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.License) + context.getResources().getString(R.string.semicolun) + licence);
                }
                if (Utils.isNotEmpty(liquor)) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.Liquor) + context.getResources().getString(R.string.semicolun) + liquor);

                }
                if (Utils.isNotEmpty(eating_house_licence)) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.Eating) + " " + context.getResources().getString(R.string.House) + context.getResources().getString(R.string.semicolun) + eating_house_licence);

                }
                if (Utils.isNotEmpty(cooking)) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.Cooking) + context.getResources().getString(R.string.semicolun) + cooking);

                }

            }

        }
        // The footer is added after either branch whenever isOnlyOnce is set. Each contact line
        // starts with its own emoji, and the alternative number reuses the mobile number's emoji.
        if (isOnlyOnce) {
            whatsappText.append("\n\n" + context.getResources().getString(R.string.Inspection));
            if (Utils.isNotEmpty(UserName)) {
                whatsappText.append("\n\uD83D\uDC64 " + UserName);
            }
            if (Utils.isNotEmpty(UserMobileNo)) {
                whatsappText.append("\n\uD83D\uDCF1 " + UserMobileNo);
            }
            if (Utils.isNotEmpty(UserAlternativeMobileNo)) {
                whatsappText.append("\n\uD83D\uDCF1 " + UserAlternativeMobileNo);
            }
            if (Utils.isNotEmpty(UserEmailId)) {
                whatsappText.append("\n\uD83D\uDCE7 " + UserEmailId);
            }
            if (Utils.isNotEmpty(Organization)) {
                whatsappText.append("\n" + Organization);
            }

            // The RERA number comes from shared preferences under the key named by the rera_value
            // resource, and is skipped when empty.
            String rera = SharedPreferencesManager.getInstance(context).getValue(context.getResources().getString(R.string.rera_value));
            if (Utils.isNotEmpty(rera)) {
                whatsappText.append("\n\uD83D\uDC49" + context.getResources().getString(R.string.broker_rera) + context.getResources().getString(R.string.semicolun) + rera);
            }

        }
        return whatsappText.toString();
    }


}
