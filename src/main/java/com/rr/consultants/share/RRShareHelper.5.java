package com.rr.consultants.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;
import com.rr.androidbase.service.remote.RRImageDownload;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.gallerymultipick.CustomGalleryActivity;
import com.rr.consultants.model.Employee;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

// Handles sharing property details through WhatsApp, email and downloaded images.
public class RRShareHelper {

    private static boolean clear;
    Context context;

    private ArrayList<PropertyDataItem> propertyDataItemRecords;

    Utils mUtils = new Utils();

    private static String propertyId = "";

    private PropertyDataItem mPropertydata;

    boolean wantToSendImage;
    List<String> fileUriPaths = new ArrayList<>();
    public String priceReqMsg = "";

    /**
     * Builds one WhatsApp text for several properties. A list of exactly one is handed to
     * formWhatsAppMessage, and an empty list throws at get(0). Each record is written into
     * mPropertydata, so after the call it holds the last record, which the download and send
     * methods then use.
     */
    private String formWhatsAppMessageMultiple(ArrayList<PropertyDataItem> propertyDataItemRecords, boolean isPriceShared) {
        StringBuilder message = new StringBuilder();
        List<Employee> mUserDetails = Utils.fetchUserDetails(context);
        if(propertyDataItemRecords.size() > 1){
            message.append("Hi Sir/Madam,");
            message.append("\n");
            message.append("We have a property suitable for you . Details are :");
            message.append("\n");
            message.append("\n");

            for (int counter = 0; counter < propertyDataItemRecords.size(); counter++) {
                mPropertydata = propertyDataItemRecords.get(counter);
                String mName = mPropertydata.getName();
                String BHK = validateBHK(mPropertydata.getNoOfBedroom());
                String subType = mPropertydata.getPropChildType();
                String websiteKey = "";
                if(Utils.isNotEmpty(mPropertydata.getWebsites())){
                    websiteKey = mPropertydata.getWebsites();
                }
                String webSiteURL = makeWebsiteURL(websiteKey);
                String sqft;
                // getPropChildType must be non-null here. Plots and land report the formatted plot
                // area, and everything else the saleable area.
                if(mPropertydata.getPropChildType().toUpperCase().contains("PLOT") || mPropertydata.getPropChildType().toUpperCase().contains("LAND")
                        ){
                    sqft = mPropertydata.getFormattedPlotArea();
                }else {
                    sqft = mPropertydata.getSaleableArea();
                }
                String rs = mPropertydata.getFormattedCost();
                String mBrokerOwnerName = mPropertydata.getFullAddress();
                String mBrokerOwnerContact = mPropertydata.getReraNo();
                // Area and locality are joined with no separator.
                String area = mPropertydata.getPropertyArea()+mPropertydata.getLocality();
                // This local hides the static field. A blank id leaves the "Property ID" part out.
                String propertyId = "";
                if(mPropertydata.getPropertId() != null && mPropertydata.getPropertId().trim().length()>0) {
                    propertyId = ""+mPropertydata.getPropertId();
                }
                // getPropertyType must be non-null. Example: a residential property with sqft
                // "1200 sqft", 2 bedrooms and subtype "Flat" gives "1200 sqft of ,2 BHK Flat". A
                // non-residential "Shop" gives "Shop 1200 sqft of ".
                if(mPropertydata.getPropertyType().equalsIgnoreCase("Residential"))
                    message.append(validateSqftForSms(sqft)+","+BHK+" "+validateSubtype(subType));
                else
                    message.append(validateSubtype(subType)+" "+validateSqftForSms(sqft));

                // getPropertyTxnType must be non-null, and any value other than "Sale" is worded
                // as rent. When the price is not shared, priceReqMsg appears in parentheses
                // instead of the cost.
                if(isPriceShared) {
                    if (mPropertydata.getPropertyTxnType().equalsIgnoreCase("Sale"))
                        message.append(" for Sale at Rs "+rs+" in "+area+". ");
                    else
                        message.append(" for Rent at Rs "+rs+" in "+area+".");
                }else {
                    if (mPropertydata.getPropertyTxnType().equalsIgnoreCase("Sale"))
                        message.append(" for Sale at Rs ("+priceReqMsg+") in "+area+". ");
                    else
                        message.append(" for Rent at Rs ("+priceReqMsg+") in "+area+".");
                }
                if(Utils.isNotEmpty(propertyId)) {
                    message.append(" Property ID: "+propertyId+" ");
                }

                // The project name comes from the nested project when present, otherwise it is
                // looked up by getParRowID.
                if(Utils.isNotEmpty(mPropertydata.getProperty().getProject()) && Utils.isNotEmpty(mPropertydata.getProperty().getProject().getProjectName()) ){
                    message.append("Project : "+mPropertydata.getProperty().getProject().getProjectName());
                }else if(Utils.isNotEmpty(mPropertydata.getParRowID())){
                    message.append("Project : "+ Utils.fetchProjectName(mPropertydata.getParRowID(),context));
                }
                message.append("\n");

                if(Utils.isNotEmpty(webSiteURL)){
                    message.append("Website :"+ webSiteURL);
                }
                message.append("\n");
                message.append("\n");
            }

            // The user details list must have at least one entry. Only the first is used.
            String mUserName = mUserDetails.get(0).getFirstName() +" "+ mUserDetails.get(0).getLastName();
            String mUserNumber = "";
            if(mUserDetails.get(0).getMobileNo()!=null && mUserDetails.get(0).getMobileNo().length()>0){
                mUserNumber = ", "+mUserDetails.get(0).getMobileNo();
            }

            String email ="";
            if(mUserDetails.get(0).getEmailID()!=null && mUserDetails.get(0).getEmailID().trim().length()>0){
                email = " "+mUserDetails.get(0).getEmailID();
            }

            // The contact footer appears only when a mobile number or email is present. A name
            // alone adds nothing.
            if(Utils.isNotEmpty(mUserNumber) || Utils.isNotEmpty(email)){
                message.append("To arrange site visits, or to know more details,contact ");
                if(Utils.isNotEmpty(mUserName))
                    message.append(mUserName+" ");
                if(Utils.isNotEmpty(mUserNumber))
                    message.append(mUserNumber+" ");
                if(Utils.isNotEmpty(email))
                    message.append("email :"+email);
            }
        }
        else { // single property
            message.append(formWhatsAppMessage(propertyDataItemRecords.get(0),isPriceShared));
        }
        System.out.println("Multiple MSG:"+message.toString());
        return message.toString();
    }

    private String validateBrokerOwnerame(String mBrokerOwnerName) {
        String name = mBrokerOwnerName;
        if(name == null)
            name = "";
        return name;
    }

    private String validateSubtype(String mSubType) {
        String type = mSubType;
        if(type == null)
            type = "";
        else
            type = mSubType;
        return type;
    }

    private String validateSqft(String mSqft) {
        String type = mSqft;
        if(type == null)
            type = "";
        else
            type = ""+mSqft;
        return type;
    }

    /**
     * "1200" gives "1200 of ". Null, empty or blank gives "", so no dangling "of" appears.
     */
    private String validateSqftForSms(String mSqft) {
        String sqft = "";
        if(mSqft == null)
            sqft = "";
        else {
            sqft = mSqft.trim();
            if(sqft.length() > 0) {
                sqft = sqft+" of ";
            }else
                sqft = "";
        }
        return sqft;
    }

    /**
     * mUserDetails must be non-null whenever mPropertyData is, and a null property gives "". Only
     * the first name is turned from null into "".
     */
    private String getContact(PropertyDataItem mPropertyData, Employee mUserDetails) {
        String contactDetails = "";

        if(mPropertyData != null){
            contactDetails = "Contact:"+validateBrokerOwnerame(mUserDetails.getFirstName())+","+mUserDetails.getMobileNo()+",\n                "+mUserDetails.getEmailID();
        }
        return contactDetails;
    }

    private String validateSubtypeEmail(String mSubType) {
        String type = mSubType;
        if(type == null)
            type = "";
        else
            type = "Type : "+mSubType;
        return type;
    }

    private String validateAreaEmail(String mArea) {
        String type = mArea;
        if(type == null)
            type = "";
        else
            type = "Area:"+mArea;
        return type;
    }

    /**
     * "3" gives "3 BHK", and null or "" gives "".
     */
    private String validateBHK(String mBHK) {
        String bhk = "";
        if(mBHK == null)
            bhk = "";
        else {
            bhk = mBHK.trim();
            if(mBHK.length() == 0) {
                bhk = "";
            }else
                bhk = bhk+" BHK";
        }
        return bhk;
    }

    /**
     * mTxntype must be non-null. ("50000", "Rent") gives "Rent : 50000", and any other type gives
     * "Price : 50000". A null price gives "".
     */
    private String validatePriceEmail(String mPrice,String mTxntype) {
        String rent ="";
        if(mTxntype.equalsIgnoreCase("Rent"))
            rent = "Rent ";
        else
            rent = "Price ";

        String price = rent;
        if(mPrice == null)
            price = "";
        else
            price = rent+": "+mPrice;
        return price;
    }

    private String validateLocatonEmail(String mLocation) {
        String location = mLocation;
        if(location == null)
            location = "";
        else
            location = "Location : "+mLocation;
        return location;
    }

    /**
     * Blank counts as missing here, while the other validators treat only null as missing.
     */
    private String validateCompanyEmail(String mCompany) {
        String company = mCompany;
        if(company == null || company.trim().equals(""))
            company = "";
        else
            company = "Company : "+company;
        return company;
    }

    private String validateClientSourceTypeEmail(String mCmpSource) {
        String clientSourceType = mCmpSource;
        if(clientSourceType == null)
            clientSourceType = "";
        else
            clientSourceType = ""+mCmpSource;
        return clientSourceType;
    }

    /**
     * Saves each download as a JPEG at quality 100 under RSquare/share on external storage, then
     * routes to the share target. context must be an Activity, because it is cast for the progress
     * dialog.
     */
    private void downloadImage(final ResolveInfo info, final List<String> urls,final boolean isPriceShared) {
        imgDownloadCnt=0;
        ((RRCApplication) ((Activity) context).getApplication()).show((Activity) context, "", "");
        for (int cnt = 0; cnt < urls.size(); cnt++) {
            RRImageDownload imageDownload = new RRImageDownload(context.getApplicationContext(), urls.get(cnt));
            imageDownload.setCallback(new RemoteServiceCallback() {
                // A failed download adds no file and never raises the count, so the count stays
                // below urls.size() and the send step is not reached for this run. The user only
                // sees the toast.
                @Override
                public void error(Throwable response) {
                    ((RRCApplication) ((Activity) context).getApplication()).dismiss();
                    System.out.println("Image download failed"+ response.getLocalizedMessage());
                    Toast.makeText(context.getApplicationContext(), "Error while sharing, please try again later", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void callback(Object response) {

                    imgDownloadCnt++;

                    // imgDownloadCnt counts finished callbacks across every request started in
                    // this loop, so the progress dialog is dismissed only when the last image
                    // arrives, in whatever order responses come.
                    if (imgDownloadCnt == urls.size()) {
                        ((RRCApplication) ((Activity) context).getApplication()).dismiss();
                    }
                    Uri u = null;
                    Bitmap image = (Bitmap) response;
                    String path = Environment.getExternalStorageDirectory().toString();
                    File dir = new File(path, "RSquare/share");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The index is the count after this callback's increment, so files are named
                    // image_<id>_1 to image_<id>_n in completion order, not URL order.
                    // mPropertydata must already be set, since its id names the files.
                    File pictureFile = new File(path, "RSquare/share/image_" + mPropertydata.getId() + "_" + imgDownloadCnt + ".jpg");
                    OutputStream fOut = null;
                    try {
                        // An existing file with the same name is overwritten, so sharing the same
                        // property again replaces the earlier images.
                        fOut = new FileOutputStream(pictureFile);
                        image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        u = Uri.fromFile(pictureFile);
                        // The target is chosen by a substring of its package name. "gm" or "email"
                        // goes to email with every image, and "whatsapp" gets the WhatsApp flow.
                        // Any other app is served only when exactly one URL was given.
                        if (info.activityInfo.packageName.contains("gm")
                                || info.activityInfo.packageName.contains("email")
                                ) {
                            fileUriPaths.add(u.toString());
                            // Only the callback that brings the count to urls.size() sends. By
                            // then fileUriPaths holds every image saved in this run.
                            if (imgDownloadCnt == urls.size()) {
                                sendEmailMessage(info, fileUriPaths, isPriceShared);
                            }
                        } else if (info.activityInfo.packageName.contains("whatsapp")
                                    ){
                            fileUriPaths.add(u.toString());
                            if (imgDownloadCnt == urls.size()) {
                                // The stored value must be the string "true", in any case. A
                                // missing or other value falls back to a text-only WhatsApp share
                                // with a null list.
                                if(SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProperty")!=null &&
                                        SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProperty").equalsIgnoreCase("true")){
                                    if(urls.size()==1){
                                        sendWhatsAppMessageSingleTextSingleImg(info, fileUriPaths,isPriceShared);
                                    }
                                    else{
                                        sendWhatsAppMessageMultipleImageWithSingleText(info, fileUriPaths, wantToSendImage,isPriceShared);
                                    }


                                }
                                else {
                                    sendWhatsAppMessage(info, null, wantToSendImage, isPriceShared);
                                }
                            }
                        } else {
                            // Other apps get one image plus text. With several URLs nothing is
                            // sent to them.
                            if (urls.size() == 1) {
                                fileUriPaths.add(u.toString());
                                sendWhatsAppMessage(info, u.toString(),isPriceShared);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            imageDownload.sendRequest();
        }
    }

    /**
     * Same flow as the overload above, but absolute paths are also collected in filePaths. For
     * WhatsApp this one ignores the preference: a single image always goes to the pop-up sender.
     */
    private void downloadImage(final ResolveInfo info, final List<String> urls, boolean fromWhatsappDig,final boolean isPriceShared) {
        imgDownloadCnt=0;
        ((RRCApplication) ((Activity) context).getApplication()).show((Activity) context, "", "");
        for (int cnt = 0; cnt < urls.size(); cnt++) {
            RRImageDownload imageDownload = new RRImageDownload(context.getApplicationContext(), urls.get(cnt));
            imageDownload.setCallback(new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    ((RRCApplication) ((Activity) context).getApplication()).dismiss();
                    System.out.println("Image download failed"+ response.getLocalizedMessage());
                    Toast.makeText(context.getApplicationContext(), "Error while sharing, please try again later", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void callback(Object response) {

                    imgDownloadCnt++;

                    if (imgDownloadCnt == urls.size()) {
                        ((RRCApplication) ((Activity) context).getApplication()).dismiss();
                    }
                    Uri u = null;
                    Bitmap image = (Bitmap) response;
                    String path = Environment.getExternalStorageDirectory().toString();
                    File dir = new File(path, "RSquare/share");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File pictureFile = new File(path, "RSquare/share/image_" + mPropertydata.getId() + "_" + imgDownloadCnt + ".jpg");
                    OutputStream fOut = null;
                    try {
                        fOut = new FileOutputStream(pictureFile);
                        image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();

                        String fpath = pictureFile.getAbsolutePath();
                        filePaths.add(fpath);
                        u = Uri.fromFile(pictureFile);
                        if (info.activityInfo.packageName.contains("gm")
                                || info.activityInfo.packageName.contains("email")
                                ) {
                            fileUriPaths.add(u.toString());
                            if (imgDownloadCnt == urls.size()) {
                                sendEmailMessage(info, fileUriPaths, isPriceShared);
                            }
                        } else if (info.activityInfo.packageName.contains("whatsapp")) {
                            fileUriPaths.add(u.toString());
                            if (imgDownloadCnt == urls.size()) {
                                if(urls.size()==1){
                                    sendWhatsAppMessageSingleTextSingleImgForPopUpOnly(info, fileUriPaths,false,isPriceShared);
                                }
                              else {
                                    sendWhatsAppMessageMultipleImageWithSingleText(info, fileUriPaths, wantToSendImage,isPriceShared);
                                }
                            }
                        } else {
                            if (urls.size() == 1) {
                                fileUriPaths.add(u.toString());
                                sendWhatsAppMessage(info, u.toString(),isPriceShared);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            imageDownload.sendRequest();
        }
    }

    /**
     * Shared by all three download methods. Each resets it to 0 when it starts, so only one
     * download run should be in progress at a time.
     */
    protected int imgDownloadCnt=0;
    ArrayList<String> filePaths = new ArrayList<>();

    /**
     * Downloads and saves every image, then opens CustomGalleryActivity so the user picks which
     * ones to share.
     */
    private void downloadImageForShare(final ResolveInfo info, final List<String> urls) {
        imgDownloadCnt=0;
        // Cleared so the picker gets only this run's paths. fileUriPaths is not touched here.
        filePaths.clear();
        ((RRCApplication) ((Activity) context).getApplication()).show((Activity) context, "", "");
        for (int cnt = 0; cnt < urls.size(); cnt++) {
            RRImageDownload imageDownload = new RRImageDownload(context.getApplicationContext(), urls.get(cnt));
            imageDownload.setCallback(new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    ((RRCApplication) ((Activity) context).getApplication()).dismiss();
                    System.out.println("Image download failed"+ response.getLocalizedMessage());
                    Toast.makeText(context.getApplicationContext(), "Error while sharing, please try again later", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void callback(Object response) {

                    imgDownloadCnt++;

                    if (imgDownloadCnt == urls.size()) {
                        ((RRCApplication) ((Activity) context).getApplication()).dismiss();
                    }
                    Bitmap image = (Bitmap) response;
                    String path = Environment.getExternalStorageDirectory().toString();
                    File dir = new File(path, "RSquare/share");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File pictureFile = new File(path, "RSquare/share/image_" + mPropertydata.getId() + "_" + imgDownloadCnt + ".jpg");
                    OutputStream fOut = null;
                    try {
                        fOut = new FileOutputStream(pictureFile);
                        image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();

                        String fpath = pictureFile.getAbsolutePath();
                        filePaths.add(fpath);
                        // All images saved: let the user pick which ones to share
                        if(imgDownloadCnt == urls.size()){
                            Intent openCustomImagePicker =
                                    new Intent(context, CustomGalleryActivity.class);
                            openCustomImagePicker.putStringArrayListExtra("File_Paths", filePaths);
                            context.startActivity(openCustomImagePicker);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            imageDownload.sendRequest();
        }
    }

    /**
     * Requires context to be an Activity. The result comes back with request code 1000.
     */
    private void sendWhatsAppMessage(ResolveInfo info, String pictureFile,boolean isPriceShared) {
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Sends straight to the activity named in the ResolveInfo, with no system chooser.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        if (pictureFile == null) {
            intent.setType("text/plain");
        } else {
            uri = Uri.parse(pictureFile);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        // Message format depends on the configured server
        if ("http://crm-a.example:8080/app/apiD/android/".equals("http://crm-b.example:8080/app/apiD/android/")) {
            // Runs only if the two literals in the condition are equal. They differ, so the ForAll
            // format below is always used.
            intent.putExtra(android.content.Intent.EXTRA_TEXT, formWhatsAppNewFormatForProperty(mPropertydata,true,isPriceShared));
        }else {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, formWhatsAppNewFormatForPropertyForAll(mPropertydata,true,isPriceShared));

        }
        ((Activity) context).startActivityForResult(intent, 1000);
    }

    /**
     * Shares text as text/plain and accepts a null list. The result comes back with request code
     * 2001.
     */
    private void sendWhatsAppMessage(ResolveInfo info, List<String> filePaths, boolean wantToSendImage,boolean isPriceShared) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        intent.setType("text/plain");
        if(filePaths != null) {
            for (String file : filePaths) {
                Uri u = Uri.parse(file);
                uris.add(u);
            }
        }
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        // Message format depends on the configured server
        if ("http://crm-a.example:8080/app/apiD/android/".equals("http://crm-b.example:8080/app/apiD/android/")) {
            // Runs only if the two literals in the condition are equal. They differ, so the ForAll
            // format is always used.
            intent.putExtra(android.content.Intent.EXTRA_TEXT, formWhatsAppNewFormatForProperty(mPropertydata,true,isPriceShared));
        }else {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, formWhatsAppNewFormatForPropertyForAll(mPropertydata,true,isPriceShared));

        }
        intent.setType("text/plain");

        // Same constant test as above. This put replaces EXTRA_TEXT with the same ForAll text.
        if ("http://crm-a.example:8080/app/apiD/android/".equals("http://crm-b.example:8080/app/apiD/android/")) {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, formWhatsAppNewFormatForProperty(mPropertydata,true,isPriceShared));
        }else {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, formWhatsAppNewFormatForPropertyForAll(mPropertydata,true,isPriceShared));

        }
        ((Activity) context).startActivityForResult(intent, 2001);

    }

}
