package com.rr.consultants.share;

import android.content.Context;
import android.text.Html;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.model.Employee;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds plain-text WhatsApp share messages for property listings, with a contact footer for the
 * logged-in user. The context field must be set before any builder runs, because every builder
 * reads from it.
 */
public class RRShareHelper {

    private static String propertyId = "";
    private static String url;
    private static String websites;
    Utils mUtils = new Utils();
    Context context;
    public String priceReqMsg = "";

    private ArrayList<PropertyDataItem> propertyDataItemRecords;

    /**
     * Joins one block per property and then adds a single contact footer. An empty or null list
     * returns "", with no footer at all.
     */
    private String formWhatsAppMessageMultipleNewFormatForAll(ArrayList<PropertyDataItem> propertyDataItemRecords,
                                                              boolean isPriceShared) {

        List<Employee> mUserDetails = Utils.fetchUserDetails(context);
        // Needs at least one stored user. An empty list throws here, before any text is built.
        Employee userDetails = mUserDetails.get(0);
        String firstName = "", lastName = "", fullName = "", mobileNo = "", alternateMobileNo = "", emailId = "", org = "";

        if (Utils.isNotEmpty(userDetails.getFirstName())) {
            firstName = userDetails.getFirstName();
        }
        if (Utils.isNotEmpty(userDetails.getLastName())) {
            lastName = userDetails.getLastName();
        }
        if (Utils.isNotEmpty(firstName) || Utils.isNotEmpty(lastName)) {
            // Either name alone still yields a full name with a stray space, e.g. "Asha" + " " +
            // "" = "Asha ".
            fullName = firstName + " " + lastName;
        }
        if (Utils.isNotEmpty(userDetails.getMobileNo())) {
            mobileNo = userDetails.getMobileNo();
        }
        if (Utils.isNotEmpty(userDetails.getAlternativeMobileNoNonConcat())) {
            alternateMobileNo = userDetails.getAlternativeMobileNoNonConcat();
        }
        if (Utils.isNotEmpty(userDetails.getEmailID())) {
            emailId = userDetails.getEmailID();
        }
        if (Utils.isNotEmpty(userDetails.getOrganization())) {
            org = userDetails.getOrganization();
        }

        StringBuilder message = new StringBuilder();
        if (Utils.isNotEmpty(propertyDataItemRecords)) {
            // With two or more properties, every block, including the last, is followed by a
            // dashed divider. A single property gets no divider.
            if (propertyDataItemRecords.size() > 1) {
                for (int i = 0; i < propertyDataItemRecords.size(); i++) {
                    PropertyDataItem mPropertyData = propertyDataItemRecords.get(i);
                    // Passes isOnlyOnce false so each block skips its own contact footer. The
                    // footer is appended once below instead.
                    String singleProperty = formWhatsAppNewFormatForPropertyForAll(mPropertyData, false, isPriceShared);
                    message.append(singleProperty);
                    message.append("\n----------------------------------\n");
                }

            } else {
                PropertyDataItem mPropertyData = propertyDataItemRecords.get(0);
                message.append(formWhatsAppNewFormatForPropertyForAll(mPropertyData, false, isPriceShared));
            }

            message.append("\n\nTo arrange site visits, or to know more details contact : ");
            if (Utils.isNotEmpty(fullName)) {
                message.append("\n" + "\uD83D\uDC64" + fullName);
            }
            if (Utils.isNotEmpty(mobileNo)) {
                message.append("\n" + "\uD83D\uDCF1" + mobileNo);
            }
            if (Utils.isNotEmpty(alternateMobileNo)) {
                message.append("\n" + "\uD83D\uDCF1 " + alternateMobileNo);
            }
            if (Utils.isNotEmpty(emailId)) {
                message.append("\n" + "\uD83D\uDCE7" + emailId);
            }
            if (Utils.isNotEmpty(org)) {
                message.append("\n" + "\uD83D\uDC49 " + org);
            }

            String rera = SharedPreferencesManager.getInstance(context).getValue("reravalue");
            if (Utils.isNotEmpty(rera)) {
                message.append("\n" + "\uD83D\uDC49" + context.getResources().getString(R.string.broker_rera) + context.getResources().getString(R.string.semicolun) + rera);
            }
        }

        return message.toString();
    }







    /**
     * Renders one property as emoji-prefixed lines. When isOnlyOnce is true, the contact footer is
     * added too. A null property still yields the footer when isOnlyOnce is set.
     */
    private String formWhatsAppNewFormatForPropertyForAll(PropertyDataItem mPropertydata,
                                                          boolean isOnlyOnce, boolean isPriceShared) {

        List<Employee> mUserDetails = Utils.fetchUserDetails(context);
        Employee userDetails = mUserDetails.get(0);

        String firstName = "", lastName = "", fullName = "", mobileNo = "",
                alternateMobileNo = "", emailId = "", org = "";

        if (Utils.isNotEmpty(userDetails)) {
            if (Utils.isNotEmpty(userDetails.getFirstName())) {
                firstName = userDetails.getFirstName();
            }
            if (Utils.isNotEmpty(userDetails.getLastName())) {
                lastName = userDetails.getLastName();
            }
            if (Utils.isNotEmpty(firstName) || Utils.isNotEmpty(lastName)) {
                fullName = firstName + " " + lastName;
            }
            if (Utils.isNotEmpty(userDetails.getMobileNo())) {
                mobileNo = userDetails.getMobileNo();
            }
            if (Utils.isNotEmpty(userDetails.getAlternativeMobileNoNonConcat())) {
                alternateMobileNo = userDetails.getAlternativeMobileNoNonConcat();
            }
            if (Utils.isNotEmpty(userDetails.getEmailID())) {
                emailId = userDetails.getEmailID();
            }
            if (Utils.isNotEmpty(userDetails.getOrganization())) {
                org = userDetails.getOrganization();
            }
        }

        String propertyType = "", propertyTransType = "",
                bedrooms = "", bathrooms = "", furnishType = "", morePropertyArea ="",
                locality = "", area="", city="";
        StringBuilder fullAddress= new StringBuilder();
        String website = "";

        StringBuilder message = new StringBuilder();

        if (Utils.isNotEmpty(mPropertydata)) {
            /** Adding  Property type and Transaction type - Applies for both Residential and Commercial **/
            if (Utils.isNotEmpty(mPropertydata.getPropChildType())) {
                String propertySubType = mPropertydata.getPropChildType();
                message.append("\uD83C\uDFE8" + " " + propertySubType);
            }

            if (Utils.isNotEmpty(mPropertydata.getPropertyTxnType())) {
                propertyTransType = mPropertydata.getPropertyTxnType();
                // "Outright" or "Sale" reads "for Sale". Anything else reads "on", e.g. "on Rent".
                if (propertyTransType.equalsIgnoreCase("Outright")
                        || propertyTransType.equalsIgnoreCase("Sale")) {
                    message.append(" for " + propertyTransType);
                } else {
                    message.append(" on " + propertyTransType);
                }
            }

            if (Utils.isNotEmpty(mPropertydata.getPropertId())) {
                /** Adding Property Id - Applies for both Property Types **/
                String propertyId = mPropertydata.getPropertId();
                if (Utils.isNotEmpty(propertyId)) {
                    message.append("\n" + "\uD83D\uDC49 Property Id : " + propertyId);
                }
            }

            // getPropertyType must be non-null here, since it is dereferenced before the emptiness
            // check further down. A blank transaction type leaves propertyTransType as "", which
            // takes the rent/deposit branch below.
            if (mPropertydata.getPropertyType().equalsIgnoreCase("Residential")) {


                /** Adding Cost **/
                if (propertyTransType.equalsIgnoreCase("Outright") || propertyTransType.equalsIgnoreCase("Sale")) {

                    String price = mPropertydata.getFormatedPrice();
                    if (Utils.isNotEmpty(price)) {
                        // When the price is hidden, the label stays and priceReqMsg replaces the
                        // value. priceReqMsg defaults to "", so the line can read "Price : " with
                        // nothing after it. The line only appears when a price exists.
                        if (isPriceShared) {
                            message.append("\n" + "\uD83D\uDC49 Price : " + price);
                        } else {
                            message.append("\n" + "\uD83D\uDC49 Price : " + priceReqMsg);
                        }
                    }
                } else {

                    /** Adding Rent **/
                    String rentValue = mPropertydata.getFormattedRent();
                    if (Utils.isNotEmpty(rentValue)) {
                        if (isPriceShared) {
                            message.append("\n" + "\uD83D\uDC49 Rent : " + rentValue);
                        } else {
                            message.append("\n" + "\uD83D\uDC49 Rent : " + priceReqMsg);
                        }
                    }

                    /** Adding Deposit **/
                    String depositeValue = mPropertydata.getNewFormattedDeposite();
                    if (Utils.isNotEmpty(depositeValue)) {
                        if (isPriceShared) {
                            message.append("\n" + "\uD83D\uDC49 Deposit : " + depositeValue);
                        } else {
                            message.append("\n" + "\uD83D\uDC49 Deposit : " + priceReqMsg);
                        }
                    }
                }
            } else if (mPropertydata.getPropertyType().equalsIgnoreCase("Commercial")) {

                /** Adding Cost **/

                if (propertyTransType.equalsIgnoreCase("Outright") || propertyTransType.equalsIgnoreCase("Sale")) {

                    String price = mPropertydata.getFormatedPrice();
                    if (Utils.isNotEmpty(price)) {
                        if (isPriceShared) {
                            message.append("\n" + "\uD83D\uDC49 Price : " + price);
                            // With more sizes available, the upside turns the figure into a range,
                            // e.g. "Price : 50 L - 80 L".
                            if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")) {

                                /** Adding More Price Upside **/
                                String priceUpside = mPropertydata.getFormatedCostUpside();
                                if (Utils.isNotEmpty(priceUpside)) {
                                    message.append(" - " + priceUpside);
                                }
                            }
                        } else {
                            message.append("\n" + "\uD83D\uDC49 Price : " + priceReqMsg);
                        }
                    }
                } else {

                    /** Adding Rent **/
                    String rentValue = mPropertydata.getFormattedRent();
                    if (Utils.isNotEmpty(rentValue)) {
                        if (isPriceShared) {
                            message.append("\n" + "\uD83D\uDC49 Rent : " + rentValue);
                            if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")) {

                                /** Adding More Rent **/
                                String rentUpside = mPropertydata.getFormattedRentUpside();
                                if (Utils.isNotEmpty(rentUpside)) {
                                    message.append(" - " + rentUpside);
                                }
                            }
                        } else {
                            message.append("\n" + "\uD83D\uDC49 Rent : " + priceReqMsg);
                        }
                    }

                    /** Adding Deposit **/
                    String depositeValue = mPropertydata.getNewFormattedDeposite();
                    if (Utils.isNotEmpty(depositeValue)) {
                        if (isPriceShared) {
                            message.append("\n" + "\uD83D\uDC49 Deposit : " + depositeValue);
                        } else {
                            message.append("\n" + "\uD83D\uDC49 Deposit : " + priceReqMsg);
                        }
                    }
                }
            }

            if (Utils.isNotEmpty(mPropertydata.getPropertyType())) {
                propertyType = mPropertydata.getPropertyType();
            }
            // For residential listings, getPropChildType must be non-null. Land / Plot listings
            // get no bedroom or bathroom lines.
            if (propertyType.equalsIgnoreCase("Residential") && !(mPropertydata.getPropChildType().equalsIgnoreCase("Land / Plot"))) {

                /** Adding Bedroom **/
                if (Utils.isNotEmpty(mPropertydata.getNoOfBedroom())) {
                    bedrooms = mPropertydata.getNoOfBedroom();
                }
                if (Utils.isNotEmpty(bedrooms)) {
                    // Bedrooms must parse as a number, or this throws. For example, "2" gives "2
                    // BHK", while "0" or a negative gives "1 RK".
                    if (Float.parseFloat(bedrooms) > 0) {
                        message.append("\n" + "\uD83D\uDC49 Bedrooms : " + bedrooms + " BHK");
                    } else {
                        message.append("\n" + "\uD83D\uDC49 Bedrooms : " + "1 RK");
                    }
                }

                /** Adding Bathroom **/
                if (Utils.isNotEmpty(mPropertydata.getNoOfBathroom())) {
                    bathrooms = mPropertydata.getNoOfBathroom();
                }
                if (Utils.isNotEmpty(bathrooms)) {
                    message.append("\n" + "\uD83D\uDC49 Bathrooms : " + bathrooms);
                }
            }

            /** Adding Furniture **/
            if (Utils.isNotEmpty(mPropertydata.getFurniture())) {
                furnishType = mPropertydata.getFurniture();
            }
            // The "Not Specified" placeholder is skipped case-insensitively.
            if (Utils.isNotEmpty(furnishType) && !furnishType.equalsIgnoreCase("Not Specified")) {
                message.append("\n" + "\uD83D\uDC49 Furniture : " + furnishType);
            }

            /** Adding Door Facing **/
            if (Utils.isNotEmpty(mPropertydata.getDoorFacingDirection())
                    && !mPropertydata.getDoorFacingDirection().equalsIgnoreCase("" + context.getString(R.string.door_facing_not_specified))) {
                message.append("\n" + "\uD83D\uDC49 Door Facing : " + mPropertydata.getDoorFacingDirection());
            }


            if (propertyType.equalsIgnoreCase("Residential")) {

                /** Adding Plot Area **/
                if (Utils.isNotEmpty(mPropertydata.getFormattedPlotArea())) {
                    message.append("\n" + "\uD83D\uDC49Plot Area : " + mPropertydata.getFormattedPlotArea());
                }

                /** Adding Saleable Area **/
                if (Utils.isNotEmpty(mPropertydata.getSaleableArea())) {
                    message.append("\n" + "\uD83D\uDC49Saleable Area : " + mPropertydata.getSaleableArea());
                }

                /** Adding Carpet Area **/
                if (Utils.isNotEmpty(mPropertydata.getCarpetArea())) {
                    message.append("\n" + "\uD83D\uDC49Carpet Area : " + mPropertydata.getCarpetArea());
                }

                /** Adding Prelease details **/
                message.append(PreleaseShareMsg(mPropertydata));

            } else if (propertyType.equalsIgnoreCase("Commercial")) {

                /** Adding Plot Area **/
                if (Utils.isNotEmpty(mPropertydata.getFormattedPlotArea())) {
                    message.append("\n" + "\uD83D\uDC49Plot Area : " + mPropertydata.getFormattedPlotArea());
                }

                /** Adding More Plot Area **/
                if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
                    if (Utils.isNotEmpty(mPropertydata.getFormattedMorePlotArea())) {
                        message.append(" - " + mPropertydata.getFormattedMorePlotArea());
                    }
                }

                /** Adding Saleable Area **/
                if (Utils.isNotEmpty(mPropertydata.getSaleableArea())) {
                    message.append("\n" + "\uD83D\uDC49Saleable Area : " + mPropertydata.getSaleableArea());
                }

                /** Adding More Saleable Area **/
                if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
                    if (Utils.isNotEmpty(mPropertydata.getFormattedMoreTotalArea())) {
                        morePropertyArea = mPropertydata.getFormattedMoreTotalArea();
                    }
                    if (Utils.isNotEmpty(morePropertyArea)) {
                        message.append(" - " + morePropertyArea);
                    }
                }

                /** Adding Carpet Area **/
                if (Utils.isNotEmpty(mPropertydata.getCarpetArea())) {
                    message.append("\n" + "\uD83D\uDC49Carpet Area : " + mPropertydata.getCarpetArea());
                }

                /** Adding Prelease details **/
                message.append(PreleaseShareMsg(mPropertydata));


                /** Adding More Carpet Area **/
                if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
                    // This runs after the prelease text. If PreleaseShareMsg returned anything,
                    // this " - " range attaches to the end of that text rather than to the carpet
                    // area line.
                    if (Utils.isNotEmpty(mPropertydata.getFormattedMoreCarpetArea())) {
                        message.append(" - " + mPropertydata.getFormattedMoreCarpetArea());
                    }
                }

                if (Utils.isNotEmpty(mPropertydata.getFormattedFrontage())) {
                    message.append("\n" + "\uD83D\uDC49Frontage : " + mPropertydata.getFormattedFrontage());
                }
                if (Utils.isNotEmpty(mPropertydata.getFormattedHeight())) {
                    message.append("\n" + "\uD83D\uDC49Height : " + mPropertydata.getFormattedHeight());
                }
            }

            if (mPropertydata.getPropertyType().equalsIgnoreCase("Residential")) {
                // Reads the child type from getProperty(), not from the item itself. For
                // residential listings, both getProperty() and its child type must be non-null.
                if (mPropertydata.getProperty().getPropChildType().equalsIgnoreCase("PG")) {
                    if (Utils.isNotEmpty(mPropertydata.getPgFor())) {
                        message.append("\n" + "\uD83D\uDC49PG for : " + mPropertydata.getPgFor());
                    }
                    if (Utils.isNotEmpty(mPropertydata.getPgOccupancyType())) {
                        message.append("\n" + "\uD83D\uDC49PG Occupancy Type : " + mPropertydata.getPgOccupancyType());
                    }
                    if (Utils.isNotEmpty(mPropertydata.getPgSharingCount())) {
                        message.append("\n" + "\uD83D\uDC49 PG Sharing Count : " + mPropertydata.getPgSharingCount());
                    }
                }
            }

            /** Adding Project Name **/
            if (Utils.isNotEmpty(mPropertydata.getProperty().getProject())
                    && Utils.isNotEmpty(mPropertydata.getProperty().getProject().getProjectName())) {
                String projectName = mPropertydata.getProperty().getProject().getProjectName();
                message.append("\n" + "\uD83D\uDC49 Project : " + projectName);
            } else {
                // If the embedded project has no name, the name is looked up by parent row id.
                // Whatever that lookup returns is printed as is.
                if (Utils.isNotEmpty(mPropertydata.getParRowID())) {
                    String projectName = Utils.fetchProjectName(mPropertydata.getParRowID(), context);
                    message.append("\n" + "\uD83D\uDC49 Project : " + projectName);
                }
            }

            /** Adding Location **/
            if (Utils.isNotEmpty(mPropertydata.getLocalityNew())) {
                locality = mPropertydata.getLocalityNew();
            }
            if (Utils.isNotEmpty(locality)) {
                // Each part keeps its own separator, e.g. "Andheri, West, Mumbai ". With only a
                // locality, this gives "Andheri, ".
                fullAddress.append(locality + ", ");
            }
            if (Utils.isNotEmpty(mPropertydata.getArea())) {
                area = mPropertydata.getArea();
            }
            if (Utils.isNotEmpty(area)) {
                fullAddress.append(area + ", ");
            }
            if (Utils.isNotEmpty(mPropertydata.getCity())) {
                city = mPropertydata.getCity();
            }
            if (Utils.isNotEmpty(city)) {
                fullAddress.append(city + " ");
            }

            // Always appended, even when every address part is blank. In that case the line ends
            // right after the label.
            message.append("\n" + "\uD83D\uDC49 Location : " + fullAddress);

            /** Adding Comments **/
            if (Utils.isNotEmpty(mPropertydata.getPrpWebsiteDescription())) {
                // Converts HTML markup to plain text, since the share target receives unformatted
                // text.
                String desc = Html.fromHtml(mPropertydata.getPrpWebsiteDescription()).toString();
                message.append("\n" + "\uD83D\uDC49 Comments : " + desc);
            }

            /** RERA No **/
            if (Utils.isNotEmpty(mPropertydata.getReraNo()) && mPropertydata.getIsConfig().equals("Yes")) {
                String rera = Html.fromHtml(mPropertydata.getReraNo()).toString();
                message.append("\n" + "\uD83D\uDC49 Rera No : " + rera);
            }
            if (Utils.isNotEmpty(mPropertydata.getWebsites())) {
                website = mPropertydata.getWebsites();
            }
            if (Utils.isNotEmpty(website)) {
                // The lines below read the static websites and url fields rather than a return
                // value. Because they are static, their content is shared across all instances at
                // that moment.
                makeWebsiteURL(mPropertydata.getWebsites());
            } else {
                makeWebsiteURL("");
            }
            if (Utils.isNotEmpty(websites)) {
                // One globe line per comma-separated entry. Entries are not trimmed, so "a.com,
                // b.com" gives " b.com" with a leading space. Trailing empty entries are dropped
                // by split.
                String[] websiteList = ((websites.toString()).split(","));
                for (String link : websiteList) {
                    message.append("\n" + "\uD83C\uDF0D " + link);
                }
            }
            if (Utils.isNotEmpty(url)) {
                // Html.fromHtml turns the url into display text before concatenation, so any
                // markup in it is stripped.
                message.append("\nWebsite URL :  " + Html.fromHtml(url));
            }

        }

        // Single-property shares that call this builder directly need the footer here. The
        // multi-property path passes false and appends its own footer.
        if (isOnlyOnce) {
            message.append("\n\nTo arrange site visits, or to know more details contact : ");
            if (Utils.isNotEmpty(fullName)) {
                message.append("\n" + "\uD83D\uDC64 " + fullName);
            }
            if (Utils.isNotEmpty(mobileNo)) {
                message.append("\n" + "\uD83D\uDCF1 " + mobileNo);
            }
            if (Utils.isNotEmpty(alternateMobileNo)) {
                message.append("\n" + "\uD83D\uDCF1 " + alternateMobileNo);
            }
            if (Utils.isNotEmpty(emailId)) {
                message.append("\n" + "\uD83D\uDCE7 " + emailId);
            }
            if (Utils.isNotEmpty(org)) {
                message.append("\n" + "\uD83D\uDC49 " + org);
            }
            // Broker RERA comes from stored preferences under "reravalue", not from the property.
            // It is shown only when present.
            String rera = SharedPreferencesManager.getInstance(context).getValue("reravalue");
            if (Utils.isNotEmpty(rera)) {
                message.append("\n" + "\uD83D\uDC49" + context.getResources().getString(R.string.broker_rera) + context.getResources().getString(R.string.semicolun) + rera);
            }
        }

        return message.toString();
    }

}
