package com.rr.consultants.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Employee;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds share text for property listings and sends it through a messaging or mail app picked from
 * a dialog. The context must be an Activity, because the dialog adapter and the WhatsApp and Talk
 * launches cast it to one.
 */
public class RRShareHelper {

    private static String websites;
    private PropertyDataItem mPropertydata;
    Utils mUtils = new Utils();
    public String priceReqMsg = "";

    Context context;
    private ArrayList<PropertyDataItem> propertyDataItemRecords;
    boolean wantToSendImage;


    /**
     * Loads the property's attachments from the server, caches them in the local attachment table,
     * then either downloads the images or sends text only. When the result is null or empty,
     * nothing is cached and no message is sent.
     */
    private void fetchImagesFromServer(final ResolveInfo info, final boolean isPriceShared) {
        IDao<Attachment> attDao = new RemoteDao<Attachment>(Attachment.class, context.getApplicationContext());
        String query = "select a.parRowId as parRowId, " +
                "a.saveFilePath as saveFilePath, " +
                "a.thumbnailSaveFilePath as thumbnailSaveFilePath, " +
                "a.description as description," +
                "a.rowID as rowID " +
                "from VAttachment a " +
                "where a.parRowId='" + mPropertydata.getROW_ID() + "'";
        Parameters params = new Parameters(query, "attachment", "0", "1", "", "", "", "");
        attDao.select(params, new RemoteServiceCallback() {
            @Override
            public void error(Throwable th) {
            }

            @Override
            public void callback(Object resultSet) {
                List<Attachment> mImages = (List<Attachment>) resultSet;
                if (null != mImages && mImages.size() > 0) {
                    if (context != null)
                        insertDataInDB(mImages);
                    ArrayList<String> urls = new ArrayList<>();
                    for (int cnt = 0; cnt < mImages.size(); cnt++) {
                        String imgUrl = mImages.get(cnt).getServerFilePath();
                        urls.add(imgUrl);
                    }

                    // The preference must equal "true", ignoring case, to take the image path. A
                    // missing value or any other value falls back to a text-only message. The null
                    // check runs first so that equalsIgnoreCase is never called on null.
                    if (SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProperty") != null
                            && SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProperty").equalsIgnoreCase("true")) {
                        downloadImage(info, urls, isPriceShared);
                    } else {
                        sendWhatsAppMessage(info, null, wantToSendImage, isPriceShared);
                    }
                }
            }
        });

    }

    private void insertDataInDB(List<Attachment> listResult) {
        // These rows are written to the local database, which is where fetchPropertyImages reads
        // them from.
        IDao<Attachment> attDao = new DatabaseDao<Attachment>(Attachment.class, context.getApplicationContext());
        Parameters p = null;
        attDao.insert(listResult, p);
    }

    protected List<Attachment> fetchPropertyImages() {
        IDao<Attachment> attDao = new DatabaseDao<Attachment>(Attachment.class, context.getApplicationContext());
        // A row matches on either the parent row id or the property id, and rows flagged isDeleted
        // are left out.
        String s = "select * from attachment a where (a.parRowId='" + mPropertydata.getROW_ID() + "' or a.id='" + mPropertydata.getId() + "') " +
                " & (" + "a.isDeleted" + "=" + 0 + ")";
        Parameters p = new Parameters(s + "", "attachment");
        return attDao.select(p, null);
    }

    public void sharemultiple(final boolean isPriceShared) {
        // This field is static, so its value is shared by every instance. It is cleared at the
        // start of each share.
        websites = "";

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(sendIntent, 0);

        List<ResolveInfo> intentList = new ArrayList<ResolveInfo>();

        // Apps are filtered by substring of the package name, so any package whose name merely
        // contains one of these fragments is also listed.
        for (ResolveInfo resolveInfo : resInfo) {
            // keep only mail, SMS, WhatsApp, Talk and Sony messaging apps
            if (resolveInfo.activityInfo.packageName.contains("gm")
                    || resolveInfo.activityInfo.packageName.contains("email")
                    || resolveInfo.activityInfo.packageName.contains("mms")
                    // intent to check for whatsapp
                    || resolveInfo.activityInfo.packageName.contains("whatsapp")
                    // intent to check for google talk
                    || resolveInfo.activityInfo.packageName.contains("talk")
                    // intent to check for sony mobile
                    || resolveInfo.activityInfo.packageName.contains("com.sonyericsson.conversations")
                    ) {
                intentList.add(resolveInfo);
            }
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.share_list);
        final ListView mSharelist = (ListView) dialog.findViewById(R.id.lv_share);
        final ShareIntentListAdapter sadapter = new ShareIntentListAdapter((Activity) context, 1, intentList);
        mSharelist.setAdapter(sadapter);

        mSharelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The branches test substrings in a fixed order: whatsapp, then mms/sony, then
                // talk, then gm/email. A package matching several fragments takes the first branch
                // it hits, so reordering changes which handler runs.
                ResolveInfo info = (ResolveInfo) sadapter.getItem(position);
                if (info.activityInfo.packageName.contains("whatsapp")) {

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");

                    if ("http://crm.client-a.example:8080/RR-Consultants/apiD/android/".equals("http://crm.client-b.example:8080/RR-Consultants/apiD/android/")) {
                        intent.putExtra(Intent.EXTRA_TEXT, formWhatsAppMessageMultipleNewFormat(propertyDataItemRecords, isPriceShared));
                    } else {
                        intent.putExtra(Intent.EXTRA_TEXT, formWhatsAppMessageMultipleNewFormatForAll(propertyDataItemRecords, isPriceShared));
                    }
                    ((Activity) context).startActivity(intent);
                    // The analytics label carries the record count. For example, sharing 3
                    // properties logs "Sharing-3".
                    Utils.FirebaseAnalyticsEvents("Property_List_Share_Whatsapp", SharedPreferencesManager.getInstance(context.getApplicationContext()).getValue("username"), "Sharing-" + propertyDataItemRecords.size(), 1);
                    dialog.dismiss();

                } else if (info.activityInfo.packageName.contains("mms") ||
                        info.activityInfo.packageName.contains("com.sonyericsson.conversations")) {
                    mUtils.sendSMS(context, "", formWhatsAppMessageMultiple(propertyDataItemRecords, isPriceShared));
                    Utils.FirebaseAnalyticsEvents("Property_List_Share_SMS", SharedPreferencesManager.getInstance(context.getApplicationContext()).getValue("username"), "Sharing-" + propertyDataItemRecords.size(), 1);
                    dialog.dismiss();


                } else if (info.activityInfo.packageName.contains("talk")) {

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    if ("http://crm.client-a.example:8080/RR-Consultants/apiD/android/".equals("http://crm.client-b.example:8080/RR-Consultants/apiD/android/")) {
                        intent.putExtra(Intent.EXTRA_TEXT, formWhatsAppMessageMultipleNewFormat(propertyDataItemRecords, isPriceShared));
                    } else {
                        intent.putExtra(Intent.EXTRA_TEXT, formWhatsAppMessageMultipleNewFormatForAll(propertyDataItemRecords, isPriceShared));
                    }
                    ((Activity) context).startActivity(intent);
                    dialog.dismiss();

                }

                else if (info.activityInfo.packageName.contains("gm") || info.activityInfo.packageName.contains("email")) {
                    // Only the mail branch catches ActivityNotFoundException. The dialog is
                    // dismissed whether the launch succeeds or fails.
                    try {
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setType("plain/text");
                        sendIntent.setData(Uri.parse(""));
                        sendIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, formEmailSubjectMultiple(propertyDataItemRecords));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, formEmailBodyMultiple(propertyDataItemRecords, isPriceShared));
                        context.startActivity(sendIntent);
                        Utils.FirebaseAnalyticsEvents("Property_List_Share_Email", SharedPreferencesManager.getInstance(context.getApplicationContext()).getValue("username"), "Sharing-" + propertyDataItemRecords.size(), 1);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds the single-property WhatsApp text. fetchUserDetails must return at least one
     * Employee, because element 0 is read without a size check. PropChildType, PropertyType and
     * PropertyTxnType must be non-null.
     */
    private String formWhatsAppMessage(PropertyDataItem mPropertydata, boolean isPriceShared) {

        List<Employee> mUserDetails = mUtils.fetchUserDetails(context);
        String propertyName = mPropertydata.getName();
        String BHK = validateBHK(mPropertydata.getNoOfBedroom());
        String subType = mPropertydata.getPropChildType();

        StringBuilder sqft;
        StringBuilder rs;

        sqft = new StringBuilder();
        // Plot and land listings show plot area instead of saleable area. When more sizes are
        // available, an upper bound is appended as a range, for example "1200 - 1500".
        if (mPropertydata.getPropChildType().toUpperCase().contains("PLOT") || mPropertydata.getPropChildType().toUpperCase().contains("LAND")) {
            sqft.append(mPropertydata.getFormattedPlotArea());
            if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes") && Utils.isNotEmpty(mPropertydata.getFormattedMorePlotArea())) {
                sqft.append(" - " + mPropertydata.getFormattedMorePlotArea());
            }
        } else {
            sqft.append(mPropertydata.getSaleableArea_New());
        }

        rs = new StringBuilder();
        // Price text is built only when the price is shared. Commercial listings with more sizes
        // add an upside figure, for example "50 L - 75 L".
        if (isPriceShared) {
            rs.append(mPropertydata.getFormattedCost());
            if (mPropertydata.getPropertyType().equalsIgnoreCase("Commercial") && mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes") && Utils.isNotEmpty(mPropertydata.getProperty().getFormattedCostUpside())) {
                rs.append(" - " + mPropertydata.getProperty().getFormattedCostUpside());
            }
        }
        String address = mPropertydata.getFullAddress();
        String area = mPropertydata.getPropertyArea() + mPropertydata.getLocality();
        String EMPLOYEE = mUserDetails.get(0).getFirstName() + " " + mUserDetails.get(0).getLastName();
        String EMPLOYEE_PHONE = "";
        String EMPLOYEE_EMAIL = "";
        String propertyId = "";

        // The phone number is stored with a leading space, and an empty or null number leaves
        // EMPLOYEE_PHONE empty.
        if (mUserDetails.get(0).getMobileNo() != null && mUserDetails.get(0).getMobileNo().length() > 0) {
            EMPLOYEE_PHONE = " " + mUserDetails.get(0).getMobileNo();
        }
        if (mUserDetails.get(0).getEmailID() != null && mUserDetails.get(0).getEmailID().trim().length() > 0) {
            EMPLOYEE_EMAIL += mUserDetails.get(0).getEmailID();
        }

        if (mPropertydata.getPropertId() != null && mPropertydata.getPropertId().trim().length() > 0) {
            propertyId = "" + mPropertydata.getPropertId();
        }
        String webSites = "";

        if (Utils.isNotEmpty(mPropertydata.getWebsites())) {
            webSites = mPropertydata.getWebsites();
        }

        String webSiteURL = makeWebsiteURL(webSites);


        StringBuilder message = new StringBuilder();
        // Residential listings include the BHK figure and use a "Sir/Madam" greeting. Other types
        // omit BHK.
        if (mPropertydata.getPropertyType().equalsIgnoreCase("Residential")) {
            message.append("Hi Sir/Madam, ");
            message.append("\n");
            message.append("We have a property suitable for you. Details are :" + validateSqftForSms(sqft.toString()) + "" + BHK + " " + validateSubtype(subType) + " ");
        } else {
            message.append("Hi,");
            message.append("\n");
            message.append("We have a property suitable for you. Details are : " + validateSqftForSms(sqft.toString()) + "" + validateSubtype(subType) + " ");
        }

        // Any transaction type other than "Sale", compared ignoring case, is worded as Rent.
        if (mPropertydata.getPropertyTxnType().equalsIgnoreCase("Sale")) {
            if (isPriceShared) {
                message.append(" for Sale at Rs " + rs + " in " + area + ". ");
            } else {
                // When the price is withheld, priceReqMsg is placed in parentheses where the
                // amount would go.
                message.append(" for Sale at Rs (" + priceReqMsg + ") in " + area + ". ");
            }
        } else {
            if (isPriceShared) {
                message.append(" for Rent at Rs " + rs + " in " + area + ". ");
            } else {
                message.append(" for Rent at Rs (" + priceReqMsg + ")  in " + area + ". ");
            }
        }

        if (Utils.isNotEmpty(propertyId)) {
            message.append(" Property ID: " + propertyId + " ");
        }
        if (Utils.isNotEmpty(webSiteURL)) {
            message.append(" Website : " + webSiteURL + " ");
        }

        // The project name comes from the attached project when present. Otherwise it is looked up
        // by the parent row id, and if neither exists no project line is added.
        if (Utils.isNotEmpty(mPropertydata.getProperty().getProject()) && Utils.isNotEmpty(mPropertydata.getProperty().getProject().getProjectName())) {
            message.append(" Project : " + mPropertydata.getProperty().getProject().getProjectName());
        } else if (Utils.isNotEmpty(mPropertydata.getParRowID())) {
            message.append(" Project : " + Utils.fetchProjectName(mPropertydata.getParRowID(), context));
        }
        message.append("\n");
        // The inspection contact block is added only when a phone or an email exists. A name alone
        // is not enough to add it.
        if (Utils.isNotEmpty(EMPLOYEE_PHONE) || Utils.isNotEmpty(EMPLOYEE_EMAIL)) {
            message.append(context.getResources().getString(R.string.Inspection));
            if (Utils.isNotEmpty(EMPLOYEE)) {
                message.append(EMPLOYEE + " ");
            }
            if (Utils.isNotEmpty(EMPLOYEE_PHONE)) {
                message.append(EMPLOYEE_PHONE + " ");
            }
            if (Utils.isNotEmpty(EMPLOYEE_EMAIL)) {
                message.append("email :" + EMPLOYEE_EMAIL);
            }
            if (Utils.isNotEmpty(mUserDetails.get(0).getOrganization())) {
                message.append("company :" + mUserDetails.get(0).getOrganization());
            }


        }
        return message.toString();
    }

    private String formEmailSubject(PropertyDataItem mPropertydata) {

        List<Employee> mUserDetails = mUtils.fetchUserDetails(context);
        String propertyName = mPropertydata.getName();
        String BHK = validateBHK(mPropertydata.getNoOfBedroom());
        String subType = mPropertydata.getPropChildType();
        String sqft = mPropertydata.getSaleableArea();
        String rs = mPropertydata.getFormattedCost();
        String address = mPropertydata.getFullAddress();
        String area = mPropertydata.getPropertyArea() + mPropertydata.getLocality();
        String ORGANIZATION = mUserDetails.get(0).getOrganization();

        StringBuilder subject = new StringBuilder();

        if (mPropertydata.getPropertyType().equalsIgnoreCase("Residential")) {
            if (Utils.isEmpty(ORGANIZATION)) {
                ORGANIZATION = "";
            } else {
                // A non-empty organization is wrapped as " - X !". An empty one adds nothing after
                // the fixed subject text.
                ORGANIZATION = " - " + ORGANIZATION + " !";
            }
            subject.append("Property shortlisted for you  ! " + ORGANIZATION);
        } else {
            if (Utils.isEmpty(ORGANIZATION)) {
                ORGANIZATION = "";
            } else {
                ORGANIZATION = " - " + ORGANIZATION + " !";
            }
            subject.append("Property shortlisted for you  ! " + ORGANIZATION);
        }

        return subject.toString();

    }

    private String formEmailSubjectMultiple(ArrayList<PropertyDataItem> propertyDataItemRecords) {


        StringBuilder subject = new StringBuilder();

        // With exactly one record, the subject reuses the single-property wording. With two or
        // more it switches to the plural "Properties" form.
        if (propertyDataItemRecords.size() == 1) {
            // This overwrites the mPropertydata field as a side effect. fetchImagesFromServer and
            // fetchPropertyImages read that field afterwards, so they see the single shared
            // record.
            mPropertydata = propertyDataItemRecords.get(0);
            subject.append(formEmailSubject(mPropertydata));
            return subject.toString();
        } else {

            List<Employee> mUserDetails = mUtils.fetchUserDetails(context);
            String ORGANIZATION = mUserDetails.get(0).getOrganization();

            if (Utils.isEmpty(ORGANIZATION)) {
                ORGANIZATION = "";
            } else {
                ORGANIZATION = " - " + ORGANIZATION + " !";
            }
            subject.append("Properties shortlisted for you  ! " + ORGANIZATION);

        }

        return subject.toString();

    }

    /**
     * The SMS text always includes the formatted cost, with no isPriceShared check, and appends
     * the mobile number exactly as stored.
     */
    private String formSMSMessage(PropertyDataItem mPropertydata) {

        List<Employee> mUserDetails = mUtils.fetchUserDetails(context);
        String propertyName = mPropertydata.getName();
        String BHK = validateBHK(mPropertydata.getNoOfBedroom());
        String subType = mPropertydata.getPropChildType();
        String sqft = mPropertydata.getSaleableArea();
        String rs = mPropertydata.getFormattedCost();
        String address = mPropertydata.getFullAddress();
        String area = mPropertydata.getPropertyArea() + mPropertydata.getLocality();
        String EMPLOYEE = mUserDetails.get(0).getFirstName() + " " + mUserDetails.get(0).getLastName();
        String EMPLOYEE_PHONE = mUserDetails.get(0).getMobileNo();

        StringBuilder message = new StringBuilder();
        if (mPropertydata.getPropertyType().equalsIgnoreCase("Residential")) {
            message.append("Hi, a property matching your requirements: " + BHK + " " + validateSubtype(subType) + " " + validateSqftForSms(sqft));
        } else {
            message.append("Hi, a property matching your requirements: " + validateSubtype(subType) + " " + validateSqftForSms(sqft));
        }
        if (mPropertydata.getPropertyTxnType().equalsIgnoreCase("Sale")) {
            message.append(" for SALE @ Rs " + rs + " in " + area + ". Contact  " + validateBrokerOwnerame(EMPLOYEE) + ", " + EMPLOYEE_PHONE + " to know more.");
        } else {
            message.append(" for Rent @ Rs " + rs + " in " + area + ". Contact  " + validateBrokerOwnerame(EMPLOYEE) + ", " + EMPLOYEE_PHONE + " to know more.");
        }
        return message.toString();

    }


}
