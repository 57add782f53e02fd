package com.rr.consultants.share;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import com.rr.consultants.R;
import com.rr.consultants.model.Employee;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.Utils;
import java.util.ArrayList;
import java.util.List;

// Builds the text of property share emails, for one property or for several.
public class RRShareHelper {

    private static String url;
    private static String websites;
    private static String propertyId = "";
    Utils mUtils = new Utils();
    public String priceReqMsg = "";
    Context context;
    String body;
    private PropertyDataItem mPropertydata;
    private ArrayList<PropertyDataItem> propertyDataItemRecords;

    // Builds the email body for several properties; a single property falls back to formEmailBody
    private String formEmailBodyMultiple(ArrayList<PropertyDataItem> propertyDataItemRecords,boolean isSharePrice_senable) {

        StringBuilder body = new StringBuilder();
        // Only more than one record takes this path. One record goes to formEmailBody, and an
        // empty list also reaches get(0) there, which throws IndexOutOfBoundsException.
        if (propertyDataItemRecords.size() > 1) {
            // Only the first stored employee is used as the sender, both here and in the signature
            // below.
            List<Employee> mUserDetails = mUtils.fetchUserDetails(context);
            String mUserName = null;
            String mUserNumber = null;
            String mUserEmail = null;
            String mUserCompany = null;

            if (Utils.isNotEmpty(mUserDetails)) {
                if (Utils.isNotEmpty(mUserDetails.get(0).getFirstName())) {
                    String lastname = "";
                    if (mUserDetails.get(0).getLastName() != null) {
                        lastname = mUserDetails.get(0).getLastName();
                    }
                    // A null last name becomes "", so a first name alone still ends with a
                    // trailing space. Without a first name, mUserName stays null and no name is
                    // printed anywhere.
                    mUserName = mUserDetails.get(0).getFirstName() + " " + lastname;
                }
                if (Utils.isNotEmpty(mUserDetails.get(0).getMobileNo())) {
                    mUserNumber = mUserDetails.get(0).getMobileNo();
                }
                if (Utils.isNotEmpty(mUserDetails.get(0).getEmailID())) {
                    mUserEmail = mUserDetails.get(0).getEmailID();
                }
                if (Utils.isNotEmpty(mUserDetails.get(0).getOrganization())) {
                    mUserCompany = mUserDetails.get(0).getOrganization();
                }
            }


            String mNamePhone = "";
            String email = "";
            // A number with no name leaves mNamePhone empty, so the site-visit sentence then
            // starts straight with " or ".
            if (Utils.isNotEmpty(mUserName) && Utils.isNotEmpty(mUserNumber)) {
                mNamePhone = "contact " + mUserName + ", " + mUserNumber;
            } else if (Utils.isNotEmpty(mUserName)) {
                mNamePhone = "contact " + mUserName;
            }

            // Both branches give the same text, so email is set whenever mUserEmail is non-empty,
            // whatever the number.
            if (Utils.isNotEmpty(mUserNumber) && Utils.isNotEmpty(mUserEmail)) {
                email = "  email : " + mUserEmail;
            } else if (Utils.isNotEmpty(mUserEmail)) {
                email = "  email : " + mUserEmail;
            }


            body.append("Hi Sir/Madam,");
            body.append("\n" + "\n" + "We have properties suitable for you. Details are : " + "\n" + "\n");

            for (int i = 0; i < propertyDataItemRecords.size(); i++) {
                // This writes the instance field, so after the loop it still holds the last
                // record.
                mPropertydata = propertyDataItemRecords.get(i);

                //Getting Property Id

                String propertyIdForSMS = "";

                if ((mPropertydata.getPropertId() != null) && (mPropertydata.getPropertId().trim().length() > 0)) {
                    propertyIdForSMS = propertyIdForSMS + mPropertydata.getPropertId();
                }

                String webSiteURL = "";
                String websiteKey = "";
                if (Utils.isNotEmpty(mPropertydata.getWebsites())) {
                    websiteKey = mPropertydata.getWebsites();
                }

                webSiteURL = makeWebsiteURL(websiteKey);
                body.append("\n");

                // getPropChildType must be non-null. Plot and land types show plot area, and every
                // other type shows saleable area.
                if (mPropertydata.getPropChildType().toUpperCase().contains("PLOT") || mPropertydata.getPropChildType().toUpperCase().contains("LAND")) {
                    if (Utils.isNotEmpty(mPropertydata.getFormattedPlotArea())) {
                        body.append("Area : "+(mPropertydata.getFormattedPlotArea()));
                    }
                } else {
                    if (Utils.isNotEmpty(mPropertydata.getSaleableArea())) {
                        body.append("Area : "+mPropertydata.getSaleableArea());
                    }
                }

                // When price sharing is off, the cost is never printed and priceReqMsg stands in
                // for it.
                if(isSharePrice_senable) {
                            body.append("\n").append(validateSubtypeEmail(mPropertydata.getPropChildType()))
                                    .append("\n").append(("For : " + mPropertydata.getPropertyTxnType()))
                                    .append("\n").append(validatePriceEmail(mPropertydata.getFormattedCost(), mPropertydata.getPropertyTxnType()))
                                    .append("\n").append(validateLocatonEmail(mPropertydata.getPropertyArea()))
                                    .append("\n");
                }else{
                            String statictext = "";
                            // The transaction type must be non-null. Only "Rent", in any case,
                            // gets the Rent label, and every other type is labelled Price.
                            if (mPropertydata.getPropertyTxnType().equalsIgnoreCase("Rent")) {
                                statictext = "Rent ";
                            } else {
                                statictext = "Price ";
                            }
                            // With priceReqMsg "On request" and a rent record this gives "Rent :
                            // On request". With the default "" it gives "Rent : ".
                            String finalString = (statictext + ": " + priceReqMsg  + "");
                            body.append("\n");
                            body.append("" + finalString) ;

                            body.append("\n").append(validateSubtypeEmail(mPropertydata.getPropChildType()))

                                    .append("\n").append(("For : " + mPropertydata.getPropertyTxnType()))
                                    .append("\n").append("" + finalString)
                                    .append("\n").append(validateLocatonEmail(mPropertydata.getPropertyArea()))
                                    .append("\n");
                        }


                // These sections are appended without a leading newline, so each one joins the
                // text before it.
                if (Utils.isNotEmpty(propertyIdForSMS)) {
                    body.append(("Property ID : " + propertyIdForSMS));
                }

                body.append(PreleaseShareMsgEmail(mPropertydata));

                if ((Utils.isNotEmpty(mPropertydata.getProperty().getProject())) && Utils.isNotEmpty(mPropertydata.getProperty().getProject().getProjectName())) {
                     body.append(("Project : " + mPropertydata.getProperty().getProject().getProjectName()));
                } else if (Utils.isNotEmpty(mPropertydata.getParRowID())) {
                     body.append(("Project : " + Utils.fetchProjectName(mPropertydata.getParRowID(), context)));
                }

                // Comments for website
                String externalComments = "";
                if ((mPropertydata.getPrpWebsiteDescription() != null) && (mPropertydata.getPrpWebsiteDescription().trim().length() > 0)) {
                    externalComments = externalComments + mPropertydata.getPrpWebsiteDescription();
                }
                // Removes HTML markup from the description, so only its plain text reaches the
                // email. An empty description stays empty.
                externalComments = Html.fromHtml(externalComments).toString();
                if (Utils.isNotEmpty(externalComments)) {
                    body.append(("Comments : " + externalComments));
                }
                if (Utils.isNotEmpty(webSiteURL)) {
                     body.append(("Website :"+ webSiteURL));
                }

                body.append("\n");
            }
            // Contact details of the current user
            body.append("\n");
            // A name alone does not print the site-visit sentence, because a number or an email is
            // required.
            if (Utils.isNotEmpty(mUserNumber) || Utils.isNotEmpty(mUserEmail)) {
                body.append("If you would like to arrange a site visit, or if you have any other queries, please " + "" + mNamePhone + " or " + "" + email);
            }
            body.append("\n" + "\n" +
                    "If you know somebody who would likely be interested, please feel free to share our contact details with them." + "\n" + "\n" + "\n" +

                    "Hope to hear from you soon!" + "\n" + "\n" +
                    "Warm regards,");
            if (Utils.isNotEmpty(mUserName)) {
                body.append("\n");
                body.append("" + mUserName);
            }
            if (Utils.isNotEmpty(mUserEmail)) {
                body.append("\n");
                body.append("Email : " + mUserEmail);
            }
            if (Utils.isNotEmpty(mUserNumber)) {
                body.append("\n");
                body.append("Phone : " + mUserNumber);
            }
            if (Utils.isNotEmpty(mUserDetails) && Utils.isNotEmpty(mUserDetails.get(0).getAlternativeMobileNoNonConcat())) {
                body.append("\n");
                body.append("Alternate No. : " + mUserDetails.get(0).getAlternativeMobileNoNonConcat());
            }
            if (Utils.isNotEmpty(mUserCompany)) {
                body.append("\n");
                body.append("Company : " + mUserCompany);
            }


        } else {
            // Covers the single-record case. The result is "" when no user details are stored.
            body.append(formEmailBody(propertyDataItemRecords.get(0),isSharePrice_senable));
        }
        return (body).toString();
    }

    // Builds the email body for a single property; empty when no user details are stored
    private String formEmailBody(PropertyDataItem mPropertydata,boolean isSharePrice_senable) {

        String mContactDtl;
        String email = "";
        String phone = "";
        // Every user line below reads index 0, and all of it is skipped when the list is empty.
        List<Employee> mUserDetails = mUtils.fetchUserDetails(context);

        // Getting Website url
        String websiteKey = "";
        if (Utils.isNotEmpty(mPropertydata.getWebsites())) {
            websiteKey = mPropertydata.getWebsites();
        }
        // The returned URL is not used. Lines further down read the static websites and url fields
        // instead.
        makeWebsiteURL(websiteKey);
        // Getting Property Id
        String propertyIdForSMS = "";

        if (Utils.isNotEmpty(mUserDetails)) {

            // The email line needs a non-blank trimmed value, while the phone line below only
            // checks for length greater than 0.
            if ((mUserDetails.get(0).getEmailID() != null) && (mUserDetails.get(0).getEmailID().trim().length() > 0)) {
                email = email + "Email : " + (mUserDetails.get(0).getEmailID());
            }

            if ((mUserDetails.get(0).getMobileNo() != null) && (mUserDetails.get(0).getMobileNo().length() > 0)) {
                phone = phone + "Phone : " + mUserDetails.get(0).getMobileNo();
            }

            String mEmail = "";
            if (Utils.isNotEmpty(mUserDetails.get(0).getEmailID()) && Utils.isNotEmpty(mUserDetails.get(0).getMobileNo())) {
                mEmail = "  email : " + mUserDetails.get(0).getEmailID();
            } else if (Utils.isNotEmpty(mUserDetails.get(0).getEmailID())) {
                mEmail = "  email : " + mUserDetails.get(0).getEmailID();
            }

            // A null first or last name is printed as the text "null", for example "First null".
            String nameEmployee = mUserDetails.get(0).getFirstName() + " " + mUserDetails.get(0).getLastName();
            String mob = mUserDetails.get(0).getMobileNo();
            mContactDtl = "";
            if (Utils.isNotEmpty(mob) && Utils.isNotEmpty(mEmail)) {
                mContactDtl = ", " + mob + " or" + mEmail + "";
            } else if (Utils.isEmpty(mob) && Utils.isNotEmpty(mEmail)) {
                mContactDtl = ", " + mEmail + "";
            } else if (Utils.isEmpty(mEmail) && Utils.isNotEmpty(mob)) {
                mContactDtl = ", " + mob + "";
            }

            if ((mPropertydata.getPropertId() != null) && (mPropertydata.getPropertId().trim().length() > 0)) {
                propertyIdForSMS = propertyIdForSMS + mPropertydata.getPropertId();
            }

            StringBuilder body = new StringBuilder();

            body.append("Hi Sir/Madam, ").append("\n").append("\n")
                    .append("We have a property suitable for you. Details are :").append("\n");

            body.append("\n").append(validateSubtypeEmail(mPropertydata.getPropChildType()));
            body.append("\n").append("For : " + mPropertydata.getPropertyTxnType());

            // getPropertyType must be non-null. Types other than Residential and Commercial get no
            // area lines.
            if (mPropertydata.getPropertyType().equalsIgnoreCase("Residential")) {

                if (Utils.isNotEmpty(mPropertydata.getFormattedPlotArea())) {
                    body.append("\n");
                    body.append("Plot Area : " + mPropertydata.getFormattedPlotArea());
                }
                if(Utils.isNotEmpty(mPropertydata.getSaleableArea())){
                    body.append("\n");
                    body.append("Saleable Area : " + mPropertydata.getSaleableArea());
                }
            }
           else if (mPropertydata.getPropertyType().equalsIgnoreCase("Commercial")) {

               if (Utils.isNotEmpty(mPropertydata.getFormattedPlotArea())) {
                   body.append("\n");
                   body.append("Plot Area : " + mPropertydata.getFormattedPlotArea());
               }
               // getMoreSizesAvailable must be non-null. When it is "Yes", the upper size joins
               // the same line, as in "Plot Area : 1,000 - 2,000".
               if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")
                       && Utils.isNotEmpty(mPropertydata.getFormattedMorePlotArea())) {
                   body.append(" - " + mPropertydata.getFormattedMorePlotArea());
               }
               if (Utils.isNotEmpty(mPropertydata.getSaleableArea())) {
                   body.append("\n");
                   body.append("Saleable Area : " + mPropertydata.getSaleableArea());
               }
               if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes")
                       && Utils.isNotEmpty(mPropertydata.getFormattedMoreTotalArea())) {
                   body.append(" - " + mPropertydata.getFormattedMoreTotalArea());
               }
           }

            if(isSharePrice_senable) {
                body.append("\n");
                // This single-record path uses getFormattedCost_New, whereas the multi-record path
                // uses getFormattedCost.
                body.append(validatePriceEmail(mPropertydata.getFormattedCost_New(), mPropertydata.getPropertyTxnType()));
            }else{
                String statictext = "";
                if (mPropertydata.getPropertyTxnType().equalsIgnoreCase("Rent")) {
                    statictext = "Rent ";
                } else {
                    statictext = "Price ";
                }
                String finalString = (statictext + ": " + priceReqMsg  + "");
                body.append("\n");
                body.append("" + finalString) ;

            }
            body.append("\n").append(validateLocatonEmail(mPropertydata.getPropertyArea()));

            // A direction equal to the "not specified" string resource is left out. The comparison
            // ignores case.
            if(Utils.isNotEmpty(mPropertydata.getDoorFacingDirection())&&!mPropertydata.getDoorFacingDirection().equalsIgnoreCase(context.getString(R.string.door_facing_not_specified)+ "")) {
                body.append(("\nDoor Facing : " + mPropertydata.getDoorFacingDirection()));
            }

            // The name from the embedded project wins, and the lookup by parent row id is the
            // fallback.
            if ((Utils.isNotEmpty(mPropertydata.getProperty().getProject())) && Utils.isNotEmpty(mPropertydata.getProperty().getProject().getProjectName())) {
                body.append(("\nProject : " + mPropertydata.getProperty().getProject().getProjectName()));
            } else if (Utils.isNotEmpty(mPropertydata.getParRowID())) {
                body.append(("\nProject : " + Utils.fetchProjectName(mPropertydata.getParRowID(), context)));
            }

            if (Utils.isNotEmpty(propertyIdForSMS)) {
                body.append(("\nProperty ID : " + propertyIdForSMS));
            }

            body.append(PreleaseShareMsgEmail(mPropertydata));
             // Comments for website
            String externalComments = "";
            if ((mPropertydata.getPrpWebsiteDescription() != null) && (mPropertydata.getPrpWebsiteDescription().trim().length() > 0)) {
                externalComments = externalComments + mPropertydata.getPrpWebsiteDescription();
            }
            externalComments = Html.fromHtml(externalComments).toString();
            if (Utils.isNotEmpty(externalComments)) {
                body.append("\nComments : " + externalComments);
            }

            if (Utils.isNotEmpty(websites)) {
                // websites is static, so every instance shares it. Each comma-separated entry goes
                // on its own line behind the fixed prefix.
                String[] splits = websites.toString().split(",");
                for (String split : splits) {
                    body.append("\n\uD83C\uDF0D " + split);
                }


            }
            // Share URL
            if (Utils.isNotEmpty(url)) {
                body.append("\nWebsite URL :  "+Uri.parse(url));
            }

            body.append("\n");
            body.append("\n");
            // email holds the full "Email : ..." line or "". This check is on the raw mobile
            // number, and the name alone never triggers the sentence.
            if (Utils.isNotEmpty(mob) || Utils.isNotEmpty(email)) {
                body.append("If you would like to arrange a site visit or if you have any other queries, please contact  " + "" + (validateBrokerOwnerame(nameEmployee) + mContactDtl)).append("\n");
            }
            body.append("\n" +
                    "If you know somebody who would likely be interested, please feel free to share our contact details with them." + "\n" + "\n" + "\n" +

                    "Hope to hear from you soon!" + "\n" + "\n" +
                    "Warm regards, ").append("\n")
                    .append(validateClientSourceTypeEmail(nameEmployee));
            // Contact details of the current user
            if (mUserDetails.get(0).getEmailID() != null && Utils.isNotEmpty(mUserDetails.get(0).getEmailID().trim())) {
                body.append("\n");
                body.append(email);
            }
            if (Utils.isNotEmpty(mUserDetails.get(0).getMobileNo())) {
                body.append("\n");
                body.append(phone);
            }
            if (Utils.isNotEmpty(mUserDetails.get(0).getAlternativeMobileNoNonConcat())) {
                body.append("\n");
                body.append("Alternate No. : " + mUserDetails.get(0).getAlternativeMobileNoNonConcat());
            }
            if (Utils.isNotEmpty(mUserDetails.get(0).getOrganization())) {
                body.append("\n");
                body.append(validateCompanyEmail(mUserDetails.get(0).getOrganization()));
            }
            body.append("\n");


            return body.toString();
        }
        return "";
    }

}
