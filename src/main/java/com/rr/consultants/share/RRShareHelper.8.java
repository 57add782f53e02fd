package com.rr.consultants.share;

import android.content.Context;
import android.text.Html;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.model.Employee;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.Utils;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class builds plain-text share messages from property data and the current user's details,
 * using resource strings for all labels.
 */
public class RRShareHelper {
    /**
     * This must be set before a message is built, because every resource string and the preference
     * lookup go through it.
     */
    Context context;

    /**
     * These are static, so every instance shares them, and the values persist from one share to
     * the next.
     */
    private static String propertyId = "";
    private static String websites;
    private static String url;
    Utils mUtils = new Utils();
    /**
     * Whether this is null decides which of the two message layouts is used. When it is non-null,
     * its entries supply the restaurant and retail details.
     */
    JSONArray jsonarray=null;


    /**
     * Builds the WhatsApp share text for a property: its details, pricing, amenities, websites
     * and, when requested, the inspection contact block of the current user.
     */
    private String formWhatsAppNewFormatForProperty(PropertyDataItem mPropertydata, boolean isOnlyOnce,boolean isPriceShared) {

        List<Employee> mUserDetails = Utils.fetchUserDetails(context);
        // fetchUserDetails must return at least one employee, since get(0) throws on an empty
        // list. Only the first employee is used for the contact block.
        Employee mEmployee = mUserDetails.get(0);
        String firstName = "";
        String lastName = "";
        String fullName = "";
        String mobileNo = "";
        String alternativeMobileNo = "";
        String emailId = "";
        String org = "";
        if (Utils.isNotEmpty(mEmployee)) {
            if (Utils.isNotEmpty(mEmployee.getFirstName())) {
                firstName = mEmployee.getFirstName();
            }
            if (Utils.isNotEmpty(mEmployee.getLastName())) {
                lastName = mEmployee.getLastName();
            }
            if (Utils.isNotEmpty(firstName) || Utils.isNotEmpty(lastName)) {
                // If only one name is present, the space still joins them; for example, first name
                // "Ann" with no last name gives "Ann ".
                fullName = firstName + " " + lastName;
            }
            if (Utils.isNotEmpty(mEmployee.getMobileNo())) {
                mobileNo = mEmployee.getMobileNo();
            }
            if (Utils.isNotEmpty(mEmployee.getAlternativeMobileNoNonConcat())) {
                alternativeMobileNo = mEmployee.getAlternativeMobileNoNonConcat();
            }
            if (Utils.isNotEmpty(mEmployee.getEmailID())) {
                emailId = mEmployee.getEmailID();
            }
            if (Utils.isNotEmpty(mEmployee.getOrganization())) {
                org = mEmployee.getOrganization();
            }
        }

        String propertyType = "";
        String transactionType = "";
        String noOfBedrooms = "";
        String locality = "";
        String area = "";
        String city = "";
        StringBuilder address = new StringBuilder();
        String propWebsite = "";
        String furnish = "";
        String propertSubyType = "";

        StringBuilder messageString = new StringBuilder();
        // The header is built here only when jsonarray is null. When jsonarray is set,
        // propertyType stays "" at this point, so the area section below falls through to its
        // final else branch, which re-reads the type and rebuilds the header itself.
        if (Utils.isNotEmpty(mPropertydata) && jsonarray == null) {

            if (Utils.isNotEmpty(mPropertydata.getPropertyType())) {
                propertyType = mPropertydata.getPropertyType();
            }

            // getPropChildType must be non-null for any property reaching this check, because it
            // is dereferenced without a guard.
            if (propertyType.equalsIgnoreCase("Residential") && !mPropertydata.getPropChildType().equalsIgnoreCase(context.getResources().getString(R.string.Land_Plot) )) {
                if (Utils.isNotEmpty(mPropertydata.getNoOfBedroom())) {
                    noOfBedrooms = mPropertydata.getNoOfBedroom();
                }

                if (Utils.isNotEmpty(noOfBedrooms)) {

                    // noOfBedrooms must parse as a number, or parseFloat throws
                    // NumberFormatException. For example, "2" or "2.5" give the BHK line and "0"
                    // gives the RK line.
                    if (Float.parseFloat(noOfBedrooms) > 0) {
                        messageString.append("\n"+context.getResources().getString(R.string.star) + noOfBedrooms + context.getResources().getString(R.string.star) + " " + context.getResources().getString(R.string.star) + context.getResources().getString(R.string.bhk) + context.getResources().getString(R.string.star));
                    } else {
                        messageString.append("\n"+context.getResources().getString(R.string.star) + context.getResources().getString(R.string.rk) + context.getResources().getString(R.string.star) + context.getResources().getString(R.string.star));
                    }
                }


                if (Utils.isNotEmpty(mPropertydata.getPropertyTxnType()) && Utils.isNotEmpty(mPropertydata.getPropChildType())) {
                    transactionType = mPropertydata.getPropertyTxnType();
                    propertSubyType = mPropertydata.getPropChildType();

                    // Both branches append the same fragment, for example " on *Sale* ", where the
                    // star resource surrounds the type.
                    if (transactionType.equalsIgnoreCase("Outright") || transactionType.equalsIgnoreCase("Sale")) {

                        messageString.append(" " + context.getResources().getString(R.string.on) + " " + context.getResources().getString(R.string.star) + transactionType + context.getResources().getString(R.string.star) + " ");
                    } else {
                        messageString.append(" " + context.getResources().getString(R.string.on) + " " + context.getResources().getString(R.string.star) + transactionType + context.getResources().getString(R.string.star) + " ");
                    }
                }


                if (Utils.isNotEmpty(mPropertydata.getLocalityNew())) {
                    locality = mPropertydata.getLocalityNew();
                }

                if (Utils.isNotEmpty(locality)) {
                    address.append(context.getResources().getString(R.string.star) + locality + context.getResources().getString(R.string.star) + ", ");

                }

                if (Utils.isNotEmpty(mPropertydata.getArea())) {
                    area = mPropertydata.getArea();
                }


                if (Utils.isNotEmpty(area)) {

                    address.append(context.getResources().getString(R.string.star) + area + context.getResources().getString(R.string.star) + ", ");
                }


                if (Utils.isNotEmpty(mPropertydata.getCity())) {
                    city = mPropertydata.getCity();
                }

                if (Utils.isNotEmpty(city)) {


                    address.append(context.getResources().getString(R.string.star) + city + context.getResources().getString(R.string.star) + " ");


                }
                // The address is built as "*Locality*, *Area*, *City* " from whichever parts are
                // non-empty. The "at" text is appended even when all three are empty.
                messageString.append(context.getResources().getString(R.string.at) + " " + address);
                messageString.append("\n");

            }
            else {


                if (Utils.isNotEmpty(mPropertydata.getPropertyTxnType()) && Utils.isNotEmpty(mPropertydata.getPropChildType())) {
                    transactionType = mPropertydata.getPropertyTxnType();
                    propertSubyType = mPropertydata.getPropChildType();
                    // For non-residential properties and land plots, the header starts with the
                    // "excellent" word and the starred child type instead of a bedroom count.
                    messageString.append(context.getResources().getString(R.string.excellent) + " " + context.getResources().getString(R.string.star) + propertSubyType + context.getResources().getString(R.string.star) );

                    if (transactionType.equalsIgnoreCase("Outright") || transactionType.equalsIgnoreCase("Sale")) {
                        messageString.append(" " + context.getResources().getString(R.string.on) + " " + context.getResources().getString(R.string.star) + transactionType + context.getResources().getString(R.string.star) + " ");
                    } else {
                        messageString.append(" " + context.getResources().getString(R.string.on) + " " + context.getResources().getString(R.string.star) + transactionType + context.getResources().getString(R.string.star) + " ");
                    }
                }


                if (Utils.isNotEmpty(mPropertydata.getLocalityNew())) {
                    locality = mPropertydata.getLocalityNew();
                }

                if (Utils.isNotEmpty(locality)) {
                    address.append(context.getResources().getString(R.string.star) + locality + context.getResources().getString(R.string.star) + ", ");

                }

                if (Utils.isNotEmpty(mPropertydata.getArea())) {
                    area = mPropertydata.getArea();
                }


                if (Utils.isNotEmpty(area)) {

                    address.append(context.getResources().getString(R.string.star) + area + context.getResources().getString(R.string.star) + ", ");
                }


                if (Utils.isNotEmpty(mPropertydata.getCity())) {
                    city = mPropertydata.getCity();
                }

                if (Utils.isNotEmpty(city)) {


                    address.append(context.getResources().getString(R.string.star) + city + context.getResources().getString(R.string.star) + " ");


                }
                messageString.append(context.getResources().getString(R.string.at) + " " + address);
                messageString.append("\n");

            }




        }
        messageString.append("\n");
        // transactionType is re-read here even if the header was skipped, so the price section
        // below always sees the property's own transaction type. When either field is empty it
        // stays "" and the rent branch is taken.
        if (Utils.isNotEmpty(mPropertydata.getPropertyTxnType()) && Utils.isNotEmpty(mPropertydata.getPropChildType())) {
            transactionType = mPropertydata.getPropertyTxnType();

        }
        /**********************property area*************************/
        if (propertyType.equalsIgnoreCase("Residential")) {

            // Size rule: carpet only shows carpet, saleable only shows saleable, and both show
            // "carpet <slash> saleable". When neither is set, no size line is written.
            if (Utils.isEmpty(mPropertydata.getSaleableArea()) && Utils.isNotEmpty(mPropertydata.getCarpetArea())) {

                messageString.append("\n"+(context.getResources().getString(R.string.size)+context.getResources().getString(R.string.semicolun)+mPropertydata.getCarpetArea()+" "+context.getResources().getString(R.string.carpet)));
            } else if (Utils.isNotEmpty(mPropertydata.getSaleableArea()) && Utils.isEmpty(mPropertydata.getCarpetArea())) {
                messageString.append("\n"+(context.getResources().getString(R.string.size)+context.getResources().getString(R.string.semicolun)+mPropertydata.getSaleableArea()+" "+context.getResources().getString(R.string.saleable)));
            } else if (Utils.isNotEmpty(mPropertydata.getSaleableArea()) && Utils.isNotEmpty(mPropertydata.getCarpetArea())) {
                messageString.append("\n"+(context.getResources().getString(R.string.size)+context.getResources().getString(R.string.semicolun)+mPropertydata.getCarpetArea()+" "+context.getResources().getString(R.string.carpet_slash)+mPropertydata.getSaleableArea()+context.getResources().getString(R.string.saleable)));

            }

        }else if(propertyType.equalsIgnoreCase("Commercial")){

            /***********************Office****************************************/
            if(mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.office))){
                if (Utils.isNotEmpty(mPropertydata.getPropertId())) {
                    // This local variable shadows the static field propertyId, which this method
                    // leaves unchanged.
                    String propertyId = mPropertydata.getPropertId();

                    if (Utils.isNotEmpty(propertyId)) {
                        messageString.append("\n" + context.getResources().getString(R.string.id)+context.getResources().getString(R.string.semicolun) + propertyId);
                    }
                }

                if(!mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop))&&
                        !mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom))&&
                        !mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.restaurant))&&
                        Utils.isNotEmpty(mPropertydata.getBuildingName())){
                    messageString.append("\n" + (context.getResources().getString(R.string.building_name)+context.getResources().getString(R.string.semicolun) + mPropertydata.getBuildingName()));
                }

                if(Utils.isEmpty(mPropertydata.getSaleableArea())&&Utils.isNotEmpty(mPropertydata.getCarpetArea())){
                    messageString.append("\n" +(context.getResources().getString(R.string.size)+context.getResources().getString(R.string.semicolun)+mPropertydata.getCarpetArea()+" "+context.getResources().getString(R.string.carpet)));
                }else if(Utils.isNotEmpty(mPropertydata.getSaleableArea())&&Utils.isEmpty(mPropertydata.getCarpetArea())){
                    messageString.append("\n" +(context.getResources().getString(R.string.size)+context.getResources().getString(R.string.semicolun)+mPropertydata.getSaleableArea()+" "+context.getResources().getString(R.string.saleable)));
                }else if(Utils.isNotEmpty(mPropertydata.getSaleableArea())&&Utils.isNotEmpty(mPropertydata.getCarpetArea())){
                    messageString.append("\n" +(context.getResources().getString(R.string.size)+context.getResources().getString(R.string.semicolun)+mPropertydata.getCarpetArea()+" "+context.getResources().getString(R.string.carpet_slash)+mPropertydata.getSaleableArea()+context.getResources().getString(R.string.saleable)));
                }

                if(mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop))||
                        mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom))||
                        mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.restaurant))) {
                    if(Utils.isNotEmpty(mPropertydata.getFormattedFrontage())) {
                        messageString.append("\n" +(context.getResources().getString(R.string.frontage)+context.getResources().getString(R.string.semicolun) + mPropertydata.getFormattedFrontage()));
                    }

                }
            }
            // Furnishing is omitted for shop and showroom, and also when the value is "Not
            // Specified" in any letter case.
            if(!mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop))
                    &&!mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom))){
                if (Utils.isNotEmpty(mPropertydata.getFurniture())) {
                    furnish = mPropertydata.getFurniture();
                }
                if (Utils.isNotEmpty(furnish) && !furnish.equalsIgnoreCase("Not Specified")) {

                    messageString.append("\n" + (context.getResources().getString(R.string.furnishing) + context.getResources().getString(R.string.semicolun) + furnish));
                }
            }

            /*******************rent and sale price**************************/
            if (mPropertydata.getPropertyType().equalsIgnoreCase("Residential")) {
                if (transactionType.equalsIgnoreCase("Outright") || transactionType.equalsIgnoreCase("Sale")) {
                    String salePrice = mPropertydata.getFormatedPrice();
                    // Sale and rent figures appear only when isPriceShared is true. The formatted
                    // text is used as given, with the "only" word after it.
                    if (Utils.isNotEmpty(salePrice) && isPriceShared) {
                            messageString.append("\n" + context.getResources().getString(R.string.sale)+context.getResources().getString(R.string.semicolun) + salePrice + " " + context.getResources().getString(R.string.only));
                    }
                } else {
                    String salePrice = mPropertydata.getFormattedRent();
                    if (Utils.isNotEmpty(salePrice) && isPriceShared) {
                            messageString.append("\n" + context.getResources().getString(R.string.rent) + context.getResources().getString(R.string.semicolun) + salePrice + " " + context.getResources().getString(R.string.only));
                    }
                }
                /*******************aminities Feched****************************/
                String Aminities = "";
                if (Utils.isNotEmpty(mPropertydata.getAminities())) {
                    Aminities = mPropertydata.getAminities();
                    if (Aminities != null || Aminities != "") {
                        // split drops trailing empty pieces, and the isNotEmpty check skips inner
                        // ones. For example, "#Gym,,Pool" becomes "Gym,Pool,", which keeps the
                        // trailing comma before the dots string.
                        String[] str = Aminities.split(",");
                        StringBuilder aminitie = new StringBuilder();
                        for (String data1 : str) {
                            if(Utils.isNotEmpty(data1)){
                                 data1 = data1.replace("#", "");
                                aminitie.append(data1 + ",");
                            }
                        }
                        messageString.append( "\n" + context.getResources().getString(R.string.aminities)+context.getResources().getString(R.string.semicolun) + aminitie+context.getResources().getString(R.string.dots));


                    }
                }

            } else if (mPropertydata.getPropertyType().equalsIgnoreCase("Commercial")) {
                if (transactionType.equalsIgnoreCase("Outright") || transactionType.equalsIgnoreCase("Sale")) {
                    String salePrice = mPropertydata.getFormatedPrice();
                    if (Utils.isNotEmpty(salePrice) && isPriceShared) {

                    messageString.append("\n" + context.getResources().getString(R.string.sale)+context.getResources().getString(R.string.semicolun) + salePrice + " " + context.getResources().getString(R.string.only));
                    // getProperty() and getMoreSizesAvailable() must be non-null here. A
                    // case-insensitive "Yes" appends the upper bound, giving for example "<sale>
                    // 50 L only - 75 L".
                    if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
                        salePrice = mPropertydata.getFormatedCostUpside();
                        if (Utils.isNotEmpty(salePrice)) {
                            messageString.append(" - " + salePrice);
                            }
                        }
                    }
                } else {
                    String salePrice = mPropertydata.getFormattedRent();
                    if (Utils.isNotEmpty(salePrice) && isPriceShared) {

                        messageString.append("\n" + context.getResources().getString(R.string.rent) +context.getResources().getString(R.string.semicolun) + salePrice + " " + context.getResources().getString(R.string.only));
                        // The rent range follows the same rule as sale: "Yes" appends " - " and
                        // the formatted rent upside after the "only" word.
                        if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
                            salePrice = mPropertydata.getFormattedRentUpside();
                            if (Utils.isNotEmpty(salePrice)) {
                                messageString.append(" - " + salePrice);
                                }
                            }
                    }
                }


            }

            if (Utils.isNotEmpty(mPropertydata.getWebsites())) {
                propWebsite = mPropertydata.getWebsites();
            }
            String WebsitesName = "";
            if (Utils.isNotEmpty(propWebsite)) {
                WebsitesName = mPropertydata.getWebsites();

            }

            // websites and url are read right after this call. Because they are static fields,
            // they hold whatever the last call to makeWebsiteURL left in them.
            makeWebsiteURL(WebsitesName);


            if (Utils.isNotEmpty(websites)) {
                // Each comma-separated website name goes on its own line. Pieces are not trimmed,
                // so "a, b" yields " b" on the second line.
                String[] websitename = websites.toString().split(",");
                for (String websitetext : websitename) {
                    // The escape is a UTF-16 surrogate pair for a single emoji, so both halves
                    // must stay together.
                    messageString.append("\n\uD83C\uDF0D " + websitetext);
                }


            }
            if (Utils.isNotEmpty(url)) {
                // Html.fromHtml turns the markup into styled text; string concatenation keeps only
                // its plain text.
                messageString.append("\n" + context.getResources().getString(R.string.website) + context.getResources().getString(R.string.semicolun) + Html.fromHtml(url));

            }


        } else {
            // These stay null unless an entry in jsonarray reaches their key. Every use below is
            // guarded by isNotEmpty.
            String Surrounding_Brands=null,Ideal_For=null,Cooking=null,License=null,Liquor=null,Eating_House=null;
            if (Utils.isNotEmpty(mPropertydata.getPropertyType())) {
                propertyType = mPropertydata.getPropertyType();
            }

            // propertyType is re-read here because on this path the header block above was
            // skipped. The Land_Plot check needs a non-null child type, just as the first header
            // does.
            if (propertyType.equalsIgnoreCase("Residential") && !mPropertydata.getPropChildType().equalsIgnoreCase(context.getResources().getString(R.string.Land_Plot) )) {
                if (Utils.isNotEmpty(mPropertydata.getNoOfBedroom())) {
                    noOfBedrooms = mPropertydata.getNoOfBedroom();
                }

                if (Utils.isNotEmpty(noOfBedrooms)) {

                    if (Float.parseFloat(noOfBedrooms) > 0) {
                        messageString.append("\n"+context.getResources().getString(R.string.star) + noOfBedrooms + context.getResources().getString(R.string.star) + " " + context.getResources().getString(R.string.star) + context.getResources().getString(R.string.bhk) + context.getResources().getString(R.string.star));
                    } else {
                        messageString.append("\n"+context.getResources().getString(R.string.star) + context.getResources().getString(R.string.rk) + context.getResources().getString(R.string.star) + context.getResources().getString(R.string.star));
                    }
                }


                if (Utils.isNotEmpty(mPropertydata.getPropertyTxnType()) && Utils.isNotEmpty(mPropertydata.getPropChildType())) {
                    transactionType = mPropertydata.getPropertyTxnType();
                    propertSubyType = mPropertydata.getPropChildType();

                    if (transactionType.equalsIgnoreCase("Outright") || transactionType.equalsIgnoreCase("Sale")) {

                        messageString.append(" " + context.getResources().getString(R.string.on) + " " + context.getResources().getString(R.string.star) + transactionType + context.getResources().getString(R.string.star) + " ");
                    } else {
                        messageString.append(" " + context.getResources().getString(R.string.on) + " " + context.getResources().getString(R.string.star) + transactionType + context.getResources().getString(R.string.star) + " ");
                    }
                }


                if (Utils.isNotEmpty(mPropertydata.getLocalityNew())) {
                    locality = mPropertydata.getLocalityNew();
                }

                if (Utils.isNotEmpty(locality)) {
                    address.append(context.getResources().getString(R.string.star) + locality + context.getResources().getString(R.string.star) + ", ");

                }

                if (Utils.isNotEmpty(mPropertydata.getArea())) {
                    area = mPropertydata.getArea();
                }


                if (Utils.isNotEmpty(area)) {

                    address.append(context.getResources().getString(R.string.star) + area + context.getResources().getString(R.string.star) + ", ");
                }


                if (Utils.isNotEmpty(mPropertydata.getCity())) {
                    city = mPropertydata.getCity();
                }

                if (Utils.isNotEmpty(city)) {

                    address.append(context.getResources().getString(R.string.star) + city + context.getResources().getString(R.string.star) + " ");


                }
                messageString.append(context.getResources().getString(R.string.at) + " " + address);
                messageString.append("\n");

            } else {


                if (Utils.isNotEmpty(mPropertydata.getPropertyTxnType()) && Utils.isNotEmpty(mPropertydata.getPropChildType())) {
                    transactionType = mPropertydata.getPropertyTxnType();
                    propertSubyType = mPropertydata.getPropChildType();
                    // This is the same non-residential header as the first path, and it is written
                    // only when both the transaction type and the child type are present.
                    messageString.append(context.getResources().getString(R.string.excellent) + " " + context.getResources().getString(R.string.star) + propertSubyType + context.getResources().getString(R.string.star) );

                    if (transactionType.equalsIgnoreCase("Outright") || transactionType.equalsIgnoreCase("Sale")) {
                        messageString.append(" " + context.getResources().getString(R.string.on) + " " + context.getResources().getString(R.string.star) + transactionType + context.getResources().getString(R.string.star) + " ");
                    } else {
                        messageString.append(" " + context.getResources().getString(R.string.on) + " " + context.getResources().getString(R.string.star) + transactionType + context.getResources().getString(R.string.star) + " ");
                    }
                }


                if (Utils.isNotEmpty(mPropertydata.getLocalityNew())) {
                    locality = mPropertydata.getLocalityNew();
                }

                if (Utils.isNotEmpty(locality)) {
                    address.append(context.getResources().getString(R.string.star) + locality + context.getResources().getString(R.string.star) + ", ");

                }

                if (Utils.isNotEmpty(mPropertydata.getArea())) {
                    area = mPropertydata.getArea();
                }


                if (Utils.isNotEmpty(area)) {

                    address.append(context.getResources().getString(R.string.star) + area + context.getResources().getString(R.string.star) + ", ");
                }


                if (Utils.isNotEmpty(mPropertydata.getCity())) {
                    city = mPropertydata.getCity();
                }

                if (Utils.isNotEmpty(city)) {


                    address.append(context.getResources().getString(R.string.star) + city + context.getResources().getString(R.string.star) + " ");


                }
                messageString.append(context.getResources().getString(R.string.at) + " " + address);
                messageString.append("\n");

            }
            messageString.append("\n");
            // This re-reads the transaction type for the price section on the jsonarray path, with
            // the same rule: empty fields leave "" and select the rent branch.
            if (Utils.isNotEmpty(mPropertydata.getPropertyTxnType()) && Utils.isNotEmpty(mPropertydata.getPropChildType())) {
                transactionType = mPropertydata.getPropertyTxnType();

            }


            if (propertyType.equalsIgnoreCase("Residential")) {

                // This applies the same size rule as the first path, with a space before the
                // saleable label when both areas are present.
                if (Utils.isEmpty(mPropertydata.getSaleableArea()) && Utils.isNotEmpty(mPropertydata.getCarpetArea())) {

                    messageString.append("\n"+(context.getResources().getString(R.string.size)+context.getResources().getString(R.string.semicolun)+mPropertydata.getCarpetArea()+" "+context.getResources().getString(R.string.carpet)));
                } else if (Utils.isNotEmpty(mPropertydata.getSaleableArea()) && Utils.isEmpty(mPropertydata.getCarpetArea())) {
                    messageString.append("\n"+(context.getResources().getString(R.string.size)+context.getResources().getString(R.string.semicolun)+mPropertydata.getSaleableArea()+" "+context.getResources().getString(R.string.saleable)));
                } else if (Utils.isNotEmpty(mPropertydata.getSaleableArea()) && Utils.isNotEmpty(mPropertydata.getCarpetArea())) {
                    messageString.append("\n"+(context.getResources().getString(R.string.size)+context.getResources().getString(R.string.semicolun)+mPropertydata.getCarpetArea()+" "+context.getResources().getString(R.string.carpet_slash)+mPropertydata.getSaleableArea()+" "+context.getResources().getString(R.string.saleable)));

                }

            }else if(propertyType.equalsIgnoreCase("Commercial")){


                /***********************Office****************************************/
                if(mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.office))&&
                        Utils.isNotEmpty(mPropertydata.getPropertId())){
                    // This local variable also shadows the static propertyId field, and the static
                    // value is not touched.
                    String propertyId = mPropertydata.getPropertId();
                    if (Utils.isNotEmpty(propertyId)) {
                        messageString.append("\n" + context.getResources().getString(R.string.id)+context.getResources().getString(R.string.semicolun) + propertyId);
                    }
                }
                // Building name is left out for shop, showroom and restaurant, and when it is
                // empty.
                if(!mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop))&&
                        !mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom))&&
                        !mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.restaurant))&&
                        Utils.isNotEmpty(mPropertydata.getBuildingName())){
                    messageString.append("\n" + (context.getResources().getString(R.string.building_name)+context.getResources().getString(R.string.semicolun) + mPropertydata.getBuildingName()));
                }

                if(Utils.isEmpty(mPropertydata.getSaleableArea())&&Utils.isNotEmpty(mPropertydata.getCarpetArea())){
                    messageString.append("\n" +(context.getResources().getString(R.string.size)+context.getResources().getString(R.string.semicolun)+mPropertydata.getCarpetArea()+" "+context.getResources().getString(R.string.carpet)));
                }else if(Utils.isNotEmpty(mPropertydata.getSaleableArea())&&Utils.isEmpty(mPropertydata.getCarpetArea())){
                    messageString.append("\n" +(context.getResources().getString(R.string.size)+context.getResources().getString(R.string.semicolun)+mPropertydata.getSaleableArea()+" "+context.getResources().getString(R.string.saleable)));
                }else if(Utils.isNotEmpty(mPropertydata.getSaleableArea())&&Utils.isNotEmpty(mPropertydata.getCarpetArea())){
                    messageString.append("\n" +(context.getResources().getString(R.string.size)+context.getResources().getString(R.string.semicolun)+mPropertydata.getCarpetArea()+" "+context.getResources().getString(R.string.carpet_slash)+mPropertydata.getSaleableArea()+" "+context.getResources().getString(R.string.saleable)));
                }

                // Frontage is written only for shop, showroom and restaurant, and only when its
                // formatted value is non-empty.
                if(mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop))||
                        mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom))||
                        mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.restaurant))){
                    if(Utils.isNotEmpty(mPropertydata.getFormattedFrontage())){
                        messageString.append("\n" +(context.getResources().getString(R.string.frontage)+context.getResources().getString(R.string.semicolun)+mPropertydata.getFormattedFrontage()));
                    }

                }
            }
            // This applies the same furnishing rule on the jsonarray path: no line for shop or
            // showroom, or when the value is "Not Specified".
            if(!mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop))
                    &&!mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom))){
                if (Utils.isNotEmpty(mPropertydata.getFurniture())) {
                    furnish = mPropertydata.getFurniture();
                }
                if (Utils.isNotEmpty(furnish) && !furnish.equalsIgnoreCase("Not Specified")) {

                    messageString.append("\n" + (context.getResources().getString(R.string.furnishing) + context.getResources().getString(R.string.semicolun) + furnish));
                }
            }
            /*******************rent and sale price**************************/
            if (mPropertydata.getPropertyType().equalsIgnoreCase("Residential")) {
                if (transactionType.equalsIgnoreCase("Outright") || transactionType.equalsIgnoreCase("Sale")) {
                    String salePrice = mPropertydata.getFormatedPrice();
                    // Prices on this path are also gated by isPriceShared, and no range is added
                    // for residential properties.
                    if (Utils.isNotEmpty(salePrice) && isPriceShared) {

                        messageString.append("\n" + context.getResources().getString(R.string.sale)+context.getResources().getString(R.string.semicolun) + salePrice + " " + context.getResources().getString(R.string.only));

                    }
                } else {
                    String salePrice = mPropertydata.getFormattedRent();
                    if (Utils.isNotEmpty(salePrice) && isPriceShared) {

                        messageString.append("\n" + context.getResources().getString(R.string.rent) + context.getResources().getString(R.string.semicolun) + salePrice + " " + context.getResources().getString(R.string.only));

                    }
                }
                /*******************aminities Feched****************************/
                String Aminities = "";
                if (Utils.isNotEmpty(mPropertydata.getAminities())) {
                    Aminities = mPropertydata.getAminities();
                    if (Aminities != null || Aminities != "") {
                        // This follows the same amenity rule as the first path: "#Lift,Parking" is
                        // shown as "Lift,Parking," followed by the dots string.
                        String[] str = Aminities.split(",");
                        StringBuilder aminitie = new StringBuilder();
                        for (String data1 : str) {
                            if(Utils.isNotEmpty(data1)){
                                data1 = data1.replace("#", "");
                                aminitie.append(data1 + ",");
                            }
                        }
                        messageString.append( "\n" + context.getResources().getString(R.string.aminities)+context.getResources().getString(R.string.semicolun) + aminitie+context.getResources().getString(R.string.dots));


                    }
                }

            } else if (mPropertydata.getPropertyType().equalsIgnoreCase("Commercial")) {
                if (transactionType.equalsIgnoreCase("Outright") || transactionType.equalsIgnoreCase("Sale")) {
                    String salePrice = mPropertydata.getFormatedPrice();
                    if (Utils.isNotEmpty(salePrice) && isPriceShared) {

                        messageString.append("\n" + context.getResources().getString(R.string.sale)+context.getResources().getString(R.string.semicolun) + salePrice + " " + context.getResources().getString(R.string.only));
                        // Same range rule as the first path: the upper value is appended only when
                        // more sizes are available and its formatted text is non-empty.
                        if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
                            salePrice = mPropertydata.getFormatedCostUpside();
                            if (Utils.isNotEmpty(salePrice)) {
                                messageString.append(" - " + salePrice);
                            }
                        }
                    }
                } else {
                    String salePrice = mPropertydata.getFormattedRent();
                    if (Utils.isNotEmpty(salePrice) && isPriceShared) {

                        messageString.append("\n" + context.getResources().getString(R.string.rent) +context.getResources().getString(R.string.semicolun) + salePrice + " " + context.getResources().getString(R.string.only));
                        // The rent upside is appended only after the base rent line, so it never
                        // appears without a rent when isPriceShared is false.
                        if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
                            salePrice = mPropertydata.getFormattedRentUpside();
                            if (Utils.isNotEmpty(salePrice)) {
                                messageString.append(" - " + salePrice);
                            }
                        }
                    }
                }


            }


            // Every key is read so that a missing one aborts the entry through JSONException.
            for (int i = 0; i < jsonarray.length(); i++) {
                try {

                    // getJSONObject throws JSONException when an element is not an object. The
                    // catch below swallows it, so that element contributes nothing.
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    jsonobject.getString("Floor");
                    jsonobject.getString("ARR");
                    jsonobject.getString("Loans");
                    Surrounding_Brands = jsonobject.getString("Surrounding Brands");
                    Eating_House = jsonobject.getString("Eating House Licence");
                    Cooking = jsonobject.getString("Cooking");
                    Ideal_For = jsonobject.getString("Ideal For");
                    License = jsonobject.getString("License");
                    jsonobject.getString("Water Connection");
                    Liquor = jsonobject.getString("Liquor");
                    jsonobject.getString("GOP");
                    jsonobject.getString("No. of Keys");
                    jsonobject.getString("Room Size");
                    jsonobject.getString("Car Parks");
                    jsonobject.getString("Operational");
                    jsonobject.getString("No of Restaurants");
                    jsonobject.getString("Occupancy");
                    jsonobject.getString("Restaurant Allowed");
                    jsonobject.getString("Level");
                    jsonobject.getString("No. Banquets");


                } catch (JSONException e) {
                    // Values are assigned key by key, so any read before the failing key stays
                    // set. A later entry overwrites earlier ones, so the last entry that reaches a
                    // given key decides what is shown.
                    e.printStackTrace();
                }
            }

            // Surrounding brands are shown for every child type except office.
            if(!mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.office))){
                if(Utils.isNotEmpty(Surrounding_Brands)){
                    messageString.append("\n" +context.getResources().getString(R.string.surrounding)+context.getResources().getString(R.string.semicolun) + Surrounding_Brands);
                }
            }
            // The "Ideal for" line is limited to shop, showroom and restaurant.
            if((mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop))||
                    mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom))||
                    mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.restaurant)))){
                if(Utils.isNotEmpty(Ideal_For)){
                    messageString.append("\n" +context.getResources().getString(R.string.Ideal_for)+context.getResources().getString(R.string.semicolun) + Ideal_For);
                }
            }

            // This blank line separates the licence details from the lines above.
            messageString.append("\n");

            if((mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.restaurant)))){

                // The licence header is written once if either License or Liquor is set. Eating
                // House and Cooking do not count toward this check.
                if(Utils.isNotEmpty(License)||Utils.isNotEmpty(Liquor)){
                    messageString.append("\n"+context.getResources().getString(R.string.Licences_Details));                }
                if(Utils.isNotEmpty(License)){
                    messageString.append("\n" +context.getResources().getString(R.string.License)+context.getResources().getString(R.string.semicolun) + License);
                }
                if(Utils.isNotEmpty(Liquor)){
                    messageString.append("\n" +context.getResources().getString(R.string.Liquor)+context.getResources().getString(R.string.semicolun) + Liquor);
                }
                if(Utils.isNotEmpty(Eating_House)){
                    messageString.append("\n" +context.getResources().getString(R.string.Eating)+" "+context.getResources().getString(R.string.House)+context.getResources().getString(R.string.semicolun)+ Eating_House);
                }
                if(Utils.isNotEmpty(Cooking)){
                    messageString.append("\n" +context.getResources().getString(R.string.Cooking)+context.getResources().getString(R.string.semicolun) + Cooking);
                }
            }


        }
        /*****************************website url**********************************************/

        if (Utils.isNotEmpty(mPropertydata.getWebsites())) {
            propWebsite = mPropertydata.getWebsites();
        }
        String WebsitesName = "";
        if (Utils.isNotEmpty(propWebsite)) {
            WebsitesName = mPropertydata.getWebsites();

        }

        // This is called even when WebsitesName is "". The websites and url checks below still
        // rely on whatever the shared static fields hold afterwards.
        makeWebsiteURL(WebsitesName);


        if (Utils.isNotEmpty(websites)) {

             String[] websitename = websites.toString().split(",");
              for (String websitetext : websitename) {
               // Each comma-separated website gets its own line, prefixed by the same
               // surrogate-pair emoji as above.
               messageString.append("\n\uD83C\uDF0D " + websitetext);
              }


        }
        if (Utils.isNotEmpty(url)) {
            messageString.append("\n" + context.getResources().getString(R.string.website)+context.getResources().getString(R.string.semicolun) + Html.fromHtml(url));

        }



        // The contact block is added only when isOnlyOnce is true. Each employee field defaults to
        // "", so missing ones are simply skipped.
        if (isOnlyOnce) {
            messageString.append("\n\n" + context.getResources().getString(R.string.Inspection));
            if (Utils.isNotEmpty(fullName)) {
                messageString.append("\n\uD83D\uDC64 " + fullName);
            }
            if (Utils.isNotEmpty(mobileNo)) {
                messageString.append("\n\uD83D\uDCF1 " + mobileNo);
            }
            if (Utils.isNotEmpty(alternativeMobileNo)) {
                messageString.append("\n\uD83D\uDCF1 " + alternativeMobileNo);
            }
            if (Utils.isNotEmpty(emailId)) {
                messageString.append("\n\uD83D\uDCE7 " + emailId);
            }
            if (Utils.isNotEmpty(org)) {
                messageString.append("\n" + org);
            }
            // The RERA number comes from shared preferences under the key named by the rera_value
            // resource. The line is skipped when no value is stored.
            String reraValue = SharedPreferencesManager.getInstance(context).getValue(context.getResources().getString(R.string.rera_value));
            if (Utils.isNotEmpty(reraValue)) {

                messageString.append("\n\uD83D\uDC49"+context.getResources().getString(R.string.broker_rera)+context.getResources().getString(R.string.semicolun)+ reraValue);
            }
        }
        // The result is plain text: emoji are stored as escapes and emphasis uses only the star
        // resource around values.
        return messageString.toString();
    }
}
