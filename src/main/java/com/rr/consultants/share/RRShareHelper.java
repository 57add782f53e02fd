/*
 * Builds text about one or several properties and hands it, sometimes with pictures, to the mail,
 * SMS, WhatsApp or chat app the user taps in a dialog of matching ACTION_SEND targets. A caller
 * constructs the helper with one PropertyDataItem or a list, which also starts an asynchronous
 * customField request whose JSON reply is later stored in jsonarray, then calls share for a single
 * property or sharemultiple for a list. Routing is by substring of the tapped package name; text
 * comes from the form* builders, pictures from local attachments, a remote attachment query or
 * downloads saved to external storage and passed on as FileProvider URIs. The static fields
 * websites, url, key and clear carry chosen website names and a fetched website URL between the
 * dialogs, the network callbacks and the builders, so every instance shares them and they must be
 * set before a builder reads them. Both dialog flows cast the Context to Activity, and most
 * builders read the first stored Employee for the contact lines.
 */
package com.rr.consultants.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.rr.consultants.R;
import com.rr.consultants.model.Property;
import com.rr.consultants.model.VSetUp1;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.gallerymultipick.CustomGalleryActivity;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.RRCConstants;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.model.Employee;
import android.text.Html;
import android.graphics.Bitmap;
import android.os.Environment;
import com.rr.androidbase.service.remote.RRImageDownload;
import com.rr.consultants.RRCApplication;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import com.rr.consultants.model.FieldObject;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import com.facebook.FacebookSdk;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.service.remote.RRNetworkManager;
import java.util.Calendar;


public class RRShareHelper {

    /**
     * The message builders spell out the same escape sequences inline, so editing a constant here
     * does not change any sent text; the website lines, for instance, repeat the escape held by
     * WEBSITE_EMOJI.
     */
    public static final String USER_EMOJI = "\ud83d\udc64";
    public static final String EMAIL_EMOJI = "\ud83d\udce7";
    public static final String PHONE_EMOJI = "\ud83d\udcf1";
    public static final String WEBSITE_EMOJI = "\ud83c\udf0d";
    public static final String BUILDING_EMOJI = "\ud83c\udfe8";
    public static final String ARROW_EMOJI = "\ud83d\udc49";

    /**
     * The builders compare property types and furnishing against literal strings with these same
     * values rather than against these constants, so editing them here has no effect on matching.
     */
    private static final String PROPERTY_TYPE_RESIDENTIAL = "Residential";
    private static final String PROPERTY_TYPE_COMMERCIAL = "Commercial";
    private static final String FURNISH_TYPE_NOT_SPC = "Not Specified";
    /**
     * Share Intent Keys
     */
    private static final String KEY_EMAIL = "email";
    /**
     * The chooser filters and click handlers test package names with contains() against literals
     * equal to these values, so any package whose name includes the text qualifies; "gm", for
     * example, matches every package name with those two letters in a row, and a package matching
     * several keys is routed by the first branch that checks it.
     */
    private static final String KEY_GMAIL = "gm";
    private static final String KEY_GTALK = "talk";
    private static final String KEY_SMS = "mms";
    private static final String KEY_SMS_SONY = "com.sonyericsson.conversations";
    private static final String KEY_WHATSAPP = "whatsapp";
    /**
     * Static and so shared by all instances: the list constructor overwrites it with each record's
     * row id, leaving the last id once construction ends. Builders that need a property id use
     * their own local variable of the same name instead.
     */
    private static String propertyId = "";
    /**
     * Static key of the website whose radio button was tapped last, obtained by reverse lookup of
     * the row's display text and passed to getwebsite; being static it survives between helper
     * instances.
     */
    private static String key;
    /**
     * Static flag set by the share click handler: true only when the property lists exactly one
     * website, which skips the website-selection dialog; in that case share has already requested
     * the URL for that single site when it began.
     */
    private static boolean clear;
    /**
     * Static display names written into messages. Builders split it on commas and emit one line
     * per part, so its format matters: the pre-pass in share leaves a single name, while the Send
     * button builds a list such as " X, Y" for ticked values X and Y, whose parts keep their
     * leading spaces.
     */
    private static String websites;
    /**
     * Static website URL stored by getwebsite's callback. share and sharemultiple reset it to
     * empty and builders append it only when non-empty, so a reply that arrives after the text has
     * been built is absent from that message.
     */
    private static String url;
    String filePath;
    /**
     * Content URIs of saved downloads, kept as strings. The downloadImage callbacks append to it
     * and pass the whole list to the email or WhatsApp sender when the last image of a batch
     * arrives.
     */
    List<String> fileUriPaths = new ArrayList<String>();
    /**
     * Custom-field reply parsed by getCustomFields. It stays null until that asynchronous request
     * succeeds on API 19 or later; formWhatsAppNewFormatForProperty picks its layout on whether it
     * is null, and formWhatsAppMessageMultipleNewFormat iterates it without a null check.
     */
    JSONArray jsonarray = null;
    /**
     * Radio button checked in the website list. One field shared by all rows lets the adapter
     * uncheck the previous choice when another row is tapped.
     */
    RadioButton selected = null;
    /**
     * Text from R.string.property_requestPrice_msg, shown in place of prices whenever a builder is
     * told prices are not shared.
     */
    public String priceReqMsg = "";
    Dialog dialoShare;
    Property property;
    private ListView lv_Website_list;
    private ArrayList<String> websiteList;
    /**
     * Positions into arr_WebsiteLstValue that count as chosen in the website dialog. It is
     * refilled with every position each time the dialog opens, checkbox clicks add or remove
     * values, and the Send button reads it in stored order.
     */
    private ArrayList<Integer> arr_WebsiteLst_SelectedIndex;
    private ArrayList<String> arr_WebsiteLstKey;
    /**
     * Display names shown as rows of the website list; Listadapter takes its row count and row
     * text from here.
     */
    private ArrayList<String> arr_WebsiteLstValue;
    private VSetUp1 vsetup;
    private TextView txtvwSend;
    private TextView txtvwClose;
    private TextView txtvwWebsiteLabel;
    private List<Property> configPropertyList;
    private Typeface mFontAwsome;
    private Typeface mFUbantu_R;
    private String ENTITY_TO_BE_SHARED;
    private String strShare_Unshare;
    /**
     * Adapter of the website dialog, created anew each time that dialog is filled.
     */
    private Listadapter listAdapter;
    /**
     * Second dialog for picking websites, created on each qualifying tap in the share list; its
     * Close and Send handlers dismiss it.
     */
    private Dialog dialog1;
    /**
     * Property being shared. Only the single-item constructor sets it directly;
     * formEmailSubjectMultiple, formEmailBodyMultiple and formWhatsAppMessageMultiple reassign it
     * while walking a list, leaving it on the last record they visited, and the download callbacks
     * read it for file names.
     */
    private PropertyDataItem mPropertydata;
    private ArrayList<PropertyDataItem> propertyDataItemRecords;
    /**
     * Map from website key to display name, built from the agencyWebsites field by Utils.
     * getWebsiteDisplayName and getWebsiteKey both scan it entry by entry.
     */
    HashMap<String, String> webSiteKeyValueMap;
    Context context;
    String subject;
    String body;
    /**
     * Instance used for the calls made through an object here, such as sendSMS and
     * fetchUserDetails; other calls go to Utils statically.
     */
    Utils mUtils = new Utils();
    /**
     * Copied from share's argument so callbacks that run after share returns, such as the last
     * finished download, know whether pictures or only text should go out.
     */
    boolean wantToSendImage;
    /**
     * Successful downloads in the current batch. Each download method resets it to zero before
     * starting, callbacks increment it, and reaching the batch size triggers the send or the
     * gallery.
     */
    protected int imgDownloadCnt = 0;
    /**
     * Absolute file paths of saved images, filled by the four-argument downloadImage and by
     * downloadImageForShare, which clears it first; getFilePaths returns this same list object, so
     * a caller holding it sees later additions.
     */
    ArrayList<String> filePaths = new ArrayList<String>();
    /**
     * Website listing built by Utils.makeWebsiteNameKeyValueMap1 in the single-property
     * constructor; the list constructor leaves it null.
     */
    StringBuilder result;

    /**
     * Single-property setup: stores the texts and property, loads the website key/name map and the
     * price-request text, and starts the asynchronous custom-field request for the property's row
     * id under module commercialProperty. The reply fills jsonarray later, so a share started
     * before it arrives sees jsonarray null and uses that layout.
     */
    public RRShareHelper(Context cont, String subject, String body, List<String> wantToSend, PropertyDataItem mPropertydata) {
        context = cont;
        this.subject = subject;
        this.body = body;
        this.mPropertydata = mPropertydata;
        webSiteKeyValueMap = Utils.makeWebsiteNameKeyValueMap(cont, "agencyWebsites");
        result = Utils.makeWebsiteNameKeyValueMap1(cont, "agencyWebsites");
        priceReqMsg = cont.getResources().getString(R.string.property_requestPrice_msg);
        String type = "commercialProperty";
        // mPropertydata must be non-null here, since getROW_ID is called on it; a null row id
        // makes getCustomFields return without any request.
        getCustomFields(mPropertydata.getROW_ID(), type);
    }

    /**
     * List setup for sharemultiple. It does not set mPropertydata, which share needs; the list
     * builders assign mPropertydata as they iterate. Custom fields are requested only for two or
     * more records, so a one-item list keeps jsonarray null.
     */
    public RRShareHelper(Context cont, String subject, String body, List<String> wantToSend, final ArrayList<PropertyDataItem> propertydataitems) {
        this.context = cont;
        this.subject = subject;
        this.body = body;
        this.propertyDataItemRecords = propertydataitems;
        this.webSiteKeyValueMap = Utils.makeWebsiteNameKeyValueMap(cont, "agencyWebsites");
        this.priceReqMsg = cont.getResources().getString(R.string.property_requestPrice_msg);
        // With one record no request is made. With row ids R1, R2 and R3 the loop below yields the
        // entityID "R1,R2,R3", sent as a single value.
        if (propertyDataItemRecords.size() > 1) {
            String ROW_IDs = null;
            StringBuilder sb = new StringBuilder();
            String type = "commercialProperty";
            // Join the row ids of all records into one comma separated list
            for (int i = 0; i < propertyDataItemRecords.size(); i++) {
                PropertyDataItem mPropertyData = propertyDataItemRecords.get(i);
                // Writing the static field means every instance sees the id of the last record
                // once this loop ends.
                propertyId = mPropertyData.getROW_ID();
                // Only the final id is appended without a trailing comma, so the joined list never
                // ends in a separator.
                if (i == propertyDataItemRecords.size() - 1) {
                    sb.append(propertyId);
                } else {
                    sb.append(propertyId + ",");
                }
            }
            ROW_IDs = sb.toString();
            getCustomFields(ROW_IDs, type);
        }
    }

    public Property getProperty() {
        return property;
    }

    public Property setProperty() {
        return property;
    }

    public VSetUp1 getVsetup() {
        return vsetup;
    }

    public void setVsetup(VSetUp1 vsetup) {
        this.vsetup = vsetup;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Returns the live field rather than a copy, so later downloads keep adding to the list the
     * caller holds.
     */
    public List<String> getFilePaths() {
        return filePaths;
    }

    public void share() {

    }




    /**
     * Shows the share-target dialog for the single property from the first constructor; a tap
     * either opens the website-selection dialog or routes straight to the app. wantToSendImage
     * decides whether WhatsApp may receive pictures and isPriceShared whether prices or
     * priceReqMsg are written. Needs mPropertydata set and an Activity as context.
     */
    public void share(final boolean wantToSendImage, final boolean isPriceShared) {

        // Resetting the static name and URL first keeps values left by an earlier share out of
        // this property's messages.
        String website = "";
        websites = "";
        url ="";

        if(Utils.isNotEmpty(mPropertydata.getWebsites())){
            website = mPropertydata.getWebsites();
        }

        // Each comma part is stripped of # and looked up; websites ends as the display name of the
        // last part while cnt counts the parts. For "#w1#" cnt is 1 and websites is w1's name; for
        // "#w1#,#w2#" cnt is 2, websites is w2's name and no URL is fetched.
        if(Utils.isNotEmpty(website)){
            int cnt = 0;
            for (String websites2 : website.toString().split(",")) {
                websites2 = websites2.replaceAll("#", "");

                websites = getWebsiteDisplayName(websites2);
                cnt++;
            }

            // Only a single configured website gets its URL requested here; the click handler then
            // sets clear and skips the selection dialog, whose radio buttons are the other place
            // that calls getwebsite.
            if(cnt == 1){
                showLoader();
                // With one website the whole string minus every # is the key, so "#w1#" becomes
                // "w1"; the loader shown just before is dismissed from getwebsite's callbacks
                // through cancelLoader.
                String keynew = mPropertydata.getWebsites().replaceAll("#", "");
                getwebsite(keynew, mPropertydata.getROW_ID());
            }
        }


        // Stored in the field because download callbacks that fire after this method returns read
        // the field, not the argument.
        this.wantToSendImage = wantToSendImage;
        // A text/plain ACTION_SEND query lists every installed activity that accepts shared text;
        // the loop below keeps only those whose package matches the messaging substrings.
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(sendIntent, 0);
        List<ResolveInfo> mList = new ArrayList<ResolveInfo>();

        // Only offer mail, messaging and chat apps
        for (ResolveInfo info : activities) {
            // Each candidate package name is printed to standard output before filtering.
            System.out.println("PKG:" + info.activityInfo.packageName);
            // A package is added once even if several substrings match, and the kept list follows
            // the order returned by the package manager.
            if (info.activityInfo.packageName.contains("gm") || info.activityInfo.packageName.contains("email")
                    || info.activityInfo.packageName.contains("mms") || info.activityInfo.packageName.contains("whatsapp")
                    || info.activityInfo.packageName.contains("talk")  || info.activityInfo.packageName.contains("com.sonyericsson.conversations")) {
                mList.add(info);
            }
        }

        // Every tap route in the handler dismisses this dialog, the offline paths included, so it
        // never stays open after a choice.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.share_list);

        ListView mSharelist = (ListView) dialog.findViewById(R.id.lv_share);
        // ShareIntentListAdapter is given an Activity, so a Context that is not an Activity fails
        // here with ClassCastException before the dialog shows.
        final ShareIntentListAdapter sadapter = new ShareIntentListAdapter((Activity) context, 1, mList);
        mSharelist.setAdapter(sadapter);
        mSharelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View paramView,
                                    int pos, long arg3) {
                // clear and websites are static, so they are recomputed on each tap exactly as at
                // the top of share; clear becomes true only for exactly one website.
                clear = false;
                websites = "";
                String website = "";
                if (Utils.isNotEmpty(mPropertydata.getWebsites())) {
                    website = mPropertydata.getWebsites();
                }

                if (Utils.isNotEmpty(website)) {
                    int cnt = 0;
                    for (String websites2 : website.toString().split(",")) {
                        websites2 = websites2.replaceAll("#", "");
                        websites = getWebsiteDisplayName(websites2);
                        cnt++;
                    }
                    if (cnt == 1) {
                        clear = true;
                    }
                }

                // The ResolveInfo of the tapped row; its package and activity names become the
                // explicit target of every intent sent below.
                final ResolveInfo info = sadapter.getItem(pos);
                // The selection dialog opens only when the property is pushed to websites, only
                // text is being shared and the property does not list exactly one website. A
                // property with no websites also lands here and ends with the configure-a-website
                // toast further down.
                if (mPropertydata.isPushToWebsite() && !wantToSendImage && !clear) {
                    // The target list closes before the selection dialog opens; the routes inside
                    // Send call dismiss on it again, which does nothing for a dialog already
                    // dismissed.
                    dialog.dismiss();
                    dialog1 = new Dialog(context);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog1.setContentView(R.layout.share_with_website_dialog);

                    txtvwWebsiteLabel = (TextView) dialog1.findViewById(R.id.txtvwWebsiteLabel);
                    txtvwClose = (TextView) dialog1.findViewById(R.id.xtxtvwClose);
                    txtvwSend = (TextView) dialog1.findViewById(R.id.xtxtvwUpdate);
                    lv_Website_list = (ListView) dialog1.findViewById(R.id.lv_Website_list);
                    // Shown here before the website rows exist; it is shown again after the
                    // adapter is set.
                    dialog1.show();

                    txtvwClose.setTypeface(mFUbantu_R);
                    txtvwWebsiteLabel.setTypeface(mFUbantu_R);
                    txtvwSend.setTypeface(mFUbantu_R);

                    // Close only dismisses the selection dialog; no share happens and the static
                    // websites value keeps whatever it held.
                    txtvwClose.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });



                    // Send repeats the four app routes of the direct branch below, but only after
                    // at least one website is ticked, and with websites rebuilt from the ticks so
                    // the chosen names appear in the text.
                    txtvwSend.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ENTITY_TO_BE_SHARED = "Property";
                            // An empty index list, reached only after every row has been unticked,
                            // shows the select-website toast and leaves the dialog open.
                            if (Utils.isNotEmpty(arr_WebsiteLst_SelectedIndex) && arr_WebsiteLst_SelectedIndex.size() > 0) {
                                if (ENTITY_TO_BE_SHARED.equals("Property")) {
                                    websites = "";
                                    // Builds websites in stored order: selected positions [0, 2]
                                    // over values A, B, C give " A, C". Builders split on the
                                    // comma and print " A" and " C" on separate lines.
                                    for (int i = 0; i < arr_WebsiteLst_SelectedIndex.size(); i++) {
                                        websites += " ";
                                        websites += arr_WebsiteLstValue.get(arr_WebsiteLst_SelectedIndex.get(i));

                                        if (i != (arr_WebsiteLst_SelectedIndex.size() - 1))
                                            websites += ",";
                                    }

                                    dialog1.dismiss();

                                    // WhatsApp route. The chain tests whatsapp, then mms or the
                                    // Sony package, then talk, then gm or email, so a package
                                    // matching several substrings takes the earliest branch.
                                    if (info.activityInfo.packageName.contains("whatsapp")) {
                                        try {
                                            // Offline returns right after the toast, which also
                                            // skips the analytics event logged at the end of this
                                            // route.
                                            if (!NetworkStatus.getInstance(context.getApplicationContext()).isOnline()) {
                                                Toast.makeText(context.getApplicationContext(), "You seem to be offline, please check your connection settings", Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                                return;
                                            } else {
                                                Utils.cleanUpOldImages();

                                                // The row id is preferred for the attachment lookup;
                                                // an empty row id falls back to the local id from
                                                // getId.
                                                String id;
                                                if (Utils.isNotEmpty(mPropertydata.getROW_ID())) {
                                                    id = mPropertydata.getROW_ID();
                                                } else {
                                                    id = mPropertydata.getId();
                                                }
                                                // Local attachments for the property, read
                                                // synchronously through Utils before any network
                                                // work.
                                                List<Attachment> images = Utils.getAttachmentByModule(context, id);

                                                // With the whatsAppTextWithSingleImageForProperty
                                                // preference equal to "true" in any case,
                                                // sendWhatsAppTextWithSingleMsg takes over; a
                                                // missing preference counts as off, and the null
                                                // check keeps equalsIgnoreCase from being called on
                                                // null.
                                                if (SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProperty") != null && SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProperty").equalsIgnoreCase("true")) {
                                                    sendWhatsAppTextWithSingleMsg(images, info, isPriceShared);
                                                } else {
                                                    // No local attachments: a thumbnail starting with
                                                    // file:/ is sent as text only, a remote thumbnail
                                                    // starts a server attachment query that continues
                                                    // the share in its callback, and no thumbnail at all
                                                    // sends text only.
                                                    if (Utils.isEmpty(images) ) {
                                                        String imgUrl = mPropertydata.getThumbnailUrl();
                                                        if(Utils.isNotEmpty(imgUrl)){
                                                            List<String> urls = new ArrayList<String>();
                                                            urls.add(imgUrl);
                                                            if (imgUrl.startsWith("file:/")) {
                                                                sendWhatsAppMessage(info, null, wantToSendImage, isPriceShared);
                                                            } else {
                                                                fetchImagesFromServer(info, isPriceShared);
                                                            }
                                                        } else {
                                                            sendWhatsAppMessage1(info, null, wantToSendImage, isPriceShared);
                                                        }
                                                    } else if (Utils.isNotEmpty(images) && images.size() >= 1) {
                                                        if (!wantToSendImage) {
                                                            sendWhatsAppMessage(info, null, wantToSendImage, isPriceShared);
                                                        } else {
                                                            ArrayList<String> urls = new ArrayList<String>();

                                                            for (int cnt = 0; cnt < images.size(); cnt++) {
                                                                String imgUrl = images.get(cnt).getServerFilePath();
                                                                urls.add(imgUrl);
                                                            }

                                                            // Only the first path is tested, so a list that
                                                            // starts with a file: path is handed to the gallery
                                                            // whole, even if later entries are remote.
                                                            if (urls.get(0).startsWith("file:/")) {
                                                                // CustomGalleryActivity receives the paths under the
                                                                // extra name File_Paths and takes over the choice of
                                                                // images from here.
                                                                Intent openCustomImagePicker = new Intent(context, CustomGalleryActivity.class);
                                                                openCustomImagePicker.putStringArrayListExtra("File_Paths", urls);
                                                                context.startActivity(openCustomImagePicker);
                                                            } else {
                                                                // Remote paths are downloaded and saved; the gallery
                                                                // opens once every download has arrived.
                                                                downloadImageForShare(info, urls);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (ActivityNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // Logged for every route that reaches this point,
                                        // including after an ActivityNotFoundException, with the
                                        // stored username and the property name.
                                        Utils.FirebaseAnalyticsEvents("Property_List_Share_Whatsapp", SharedPreferencesManager.getInstance(context.getApplicationContext()).getValue("username"), mPropertydata.getPropertyName(), 1);
                                        dialog.dismiss();
                                    } else if (info.activityInfo.packageName.contains("mms") || info.activityInfo.packageName.contains("com.sonyericsson.conversations")) {
                                        mUtils.sendSMS(context, "", formWhatsAppMessage(mPropertydata, isPriceShared));
                                        Utils.FirebaseAnalyticsEvents("Property_List_Share_SMS", SharedPreferencesManager.getInstance(context.getApplicationContext()).getValue("username"), mPropertydata.getPropertyName(), 1);
                                        dialog.dismiss();
                                    } else if (info.activityInfo.packageName.contains("talk")) {

                                        if (!NetworkStatus.getInstance(context.getApplicationContext()).isOnline()) {
                                            Toast.makeText(context.getApplicationContext(), "You seem to be offline, please check your connection settings", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        } else {
                                            String imgUrl = mPropertydata.getThumbnailUrl();
                                            if(Utils.isNotEmpty(imgUrl)){
                                                // The file: string is parsed into the stream URI
                                                // exactly as stored, with no FileProvider
                                                // conversion.
                                                if (imgUrl.startsWith("file:/")) {
                                                    sendWhatsAppMessage(info, imgUrl, isPriceShared);
                                                } else {
                                                    List<String> urls = new ArrayList<String>();
                                                    urls.add(imgUrl);
                                                    downloadImage(info, urls, isPriceShared);
                                                }
                                            } else {
                                                sendWhatsAppMessage(info, null, isPriceShared);
                                            }

                                            dialog.dismiss();
                                        }
                                    } else if (info.activityInfo.packageName.contains("gm") ||
                                            info.activityInfo.packageName.contains("email")) {
                                        try {
                                            if (!NetworkStatus.getInstance(context.getApplicationContext()).isOnline()) {
                                                Toast.makeText(context.getApplicationContext(), "You seem to be offline, please check your connection settings", Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                                return;
                                            } else {
                                                Utils.cleanUpOldImages();

                                                // fetchPropertyImages runs its select without a
                                                // callback and returns the rows directly, matched by
                                                // row id or local id.
                                                List<Attachment> images = fetchPropertyImages();

                                                if (Utils.isEmpty(images) || (Utils.isNotEmpty(images) && images.size() == 1)) {
                                                    String imgUrl = mPropertydata.getThumbnailUrl();
                                                    if(Utils.isNotEmpty(imgUrl)){
                                                        List<String> urls = new ArrayList<String>();
                                                        urls.add(imgUrl);
                                                        if (imgUrl.startsWith("file:/")) {
                                                            // file: URLs are passed straight to
                                                            // sendEmailMessage, which parses each string into a
                                                            // stream URI; remote URLs are downloaded and the
                                                            // final download completes the send.
                                                            sendEmailMessage(info, urls, isPriceShared);
                                                        } else {
                                                            downloadImage(info, urls, isPriceShared);
                                                        }
                                                    } else {
                                                        sendEmailMessage(info, null, isPriceShared);
                                                    }
                                                } else {
                                                    List<String> urls = new ArrayList<String>();

                                                    for (int cnt = 0; cnt < images.size(); cnt++) {
                                                        String imgUrl = images.get(cnt).getServerFilePath();
                                                        urls.add(imgUrl);
                                                    }

                                                    // As in the WhatsApp route, only the first path
                                                    // decides: a leading file: path sends the whole list
                                                    // as it is.
                                                    if (urls.get(0).startsWith("file:/")) {
                                                        sendEmailMessage(info, urls, isPriceShared);
                                                    } else {
                                                        downloadImage(info, urls, isPriceShared);
                                                    }
                                                }
                                            }
                                        } catch (ActivityNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // The target dialog is dismissed even when the mail app
                                        // could not be started; the exception is only printed.
                                        dialog.dismiss();
                                    }
                                }
                            } else {
                                Toast.makeText(context, "Please select website", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    Utils.fetchFieldObjListfromDB_fromFieldName(context, "agencyWebsites");

                    // Fresh lists for each opening. Every position is put into the selected-index
                    // list below, so all websites start chosen and Send works without any ticking.
                    arr_WebsiteLstKey = new ArrayList<String>();
                    arr_WebsiteLstValue = new ArrayList<String>();
                    arr_WebsiteLst_SelectedIndex = new ArrayList<Integer>();

                    String websiteKey = "";
                    if(Utils.isNotEmpty(mPropertydata.getWebsites())){
                        websiteKey = mPropertydata.getWebsites();
                    }

                    // A website key absent from webSiteKeyValueMap gives an empty display name,
                    // which still becomes a row and a selected index.
                    if(Utils.isNotEmpty(websiteKey)){
                        int cnt = 0;
                        for (String websites2 : websiteKey.toString().split(",")) {
                            websites2 = websites2.replaceAll("#", "");
                            String websites = getWebsiteDisplayName(websites2);
                            arr_WebsiteLstValue.add(websites);
                            arr_WebsiteLst_SelectedIndex.add(cnt);
                            cnt++;
                        }

                        // Listadapter reads arr_WebsiteLstValue and the index list through the
                        // outer instance, so both must be filled before the adapter is set.
                        listAdapter = new Listadapter(context);
                        lv_Website_list.setAdapter(listAdapter);
                        Utils.setListViewHeightBasedOnChildren(lv_Website_list);
                        dialog1.show();
                    } else {
                        // With no websites configured, the selection dialog, already shown, stays
                        // open over this toast with an empty list.
                        Toast.makeText(context, "Please configure a website to share.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Direct routing when no website choice is needed: the same four routes as the
                    // Send button, but websites keeps the value computed at the start of this
                    // click.
                    if (info.activityInfo.packageName.contains("whatsapp")) {
                        try {
                            if (!NetworkStatus.getInstance(context.getApplicationContext()).isOnline()) {
                                Toast.makeText(context.getApplicationContext(), "You seem to be offline, please check your connection settings", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                return;
                            } else {
                                Utils.cleanUpOldImages();

                                String id;
                                if(Utils.isNotEmpty(mPropertydata.getROW_ID())){
                                    id = mPropertydata.getROW_ID();
                                } else {
                                    id = mPropertydata.getId();
                                }
                                // Same attachment lookup as in the Send handler; its result
                                // chooses between the single-image preference path, text only, the
                                // server query, the gallery and a download.
                                List<Attachment> images = Utils.getAttachmentByModule(context, id);

                                if (SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProperty") != null && SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProperty").equalsIgnoreCase("true")) {
                                    sendWhatsAppTextWithSingleMsg(images, info, isPriceShared);
                                } else {
                                    if (Utils.isEmpty(images)) {
                                        String imgUrl = mPropertydata.getThumbnailUrl();
                                        if (Utils.isNotEmpty(imgUrl)) {
                                            List<String> urls = new ArrayList<String>();
                                            urls.add(imgUrl);
                                            if (imgUrl.startsWith("file:/")) {
                                                sendWhatsAppMessage(info, null, wantToSendImage, isPriceShared);
                                            } else {
                                                fetchImagesFromServer(info, isPriceShared);
                                            }
                                        } else {
                                            sendWhatsAppMessage1(info, null, wantToSendImage, isPriceShared);
                                        }
                                    } else if (Utils.isNotEmpty(images) && images.size() >= 1) {
                                        if (!wantToSendImage) {
                                            sendWhatsAppMessage(info, null, wantToSendImage, isPriceShared);
                                        } else {
                                            ArrayList<String> urls = new ArrayList<String>();
                                            for (int cnt = 0; cnt < images.size(); cnt++) {
                                                String imgUrl = images.get(cnt).getServerFilePath();
                                                urls.add(imgUrl);
                                            }
                                            // The first path's scheme decides for the whole list:
                                            // file: opens CustomGalleryActivity at once, anything
                                            // else is downloaded by downloadImageForShare before
                                            // the gallery opens.
                                            if (urls.get(0).startsWith("file:/")) {
                                                Intent openCustomImagePicker = new Intent(context, CustomGalleryActivity.class);
                                                openCustomImagePicker.putStringArrayListExtra("File_Paths", urls);
                                                context.startActivity(openCustomImagePicker);
                                            } else {
                                                downloadImageForShare(info, urls);
                                            }
                                        }
                                    }
                                }

                            }
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Event name and arguments match the Send-handler route, so both paths
                        // report the same WhatsApp share event.
                        Utils.FirebaseAnalyticsEvents("Property_List_Share_Whatsapp", SharedPreferencesManager.getInstance(context.getApplicationContext()).getValue("username"), mPropertydata.getPropertyName(), 1);
                        dialog.dismiss();
                    } else if (info.activityInfo.packageName.contains("mms") || info.activityInfo.packageName.contains("com.sonyericsson.conversations")) {
                        // Text-only SMS with an empty recipient and no connectivity check, the
                        // same as in the Send handler.
                        mUtils.sendSMS(context, "", formWhatsAppMessage(mPropertydata, isPriceShared));
                        Utils.FirebaseAnalyticsEvents("Property_List_Share_SMS", SharedPreferencesManager.getInstance(context.getApplicationContext()).getValue("username"), mPropertydata.getPropertyName(), 1);
                        dialog.dismiss();
                    } else if (info.activityInfo.packageName.contains("talk")) {
                        // Offline only shows a toast and closes the list; there is no return here,
                        // but nothing else follows in this branch.
                        if (!NetworkStatus.getInstance(context.getApplicationContext()).isOnline()) {
                            Toast.makeText(context.getApplicationContext(), "You seem to be offline, please check your connection settings", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } else {
                            String imgUrl = mPropertydata.getThumbnailUrl();
                            if (Utils.isNotEmpty(imgUrl)) {
                                if (imgUrl.startsWith("file:/")) {
                                    sendWhatsAppMessage(info, imgUrl, isPriceShared);
                                } else {
                                    List<String> urls = new ArrayList<String>();
                                    urls.add(imgUrl);
                                    downloadImage(info, urls, isPriceShared);
                                }
                            } else {
                                sendWhatsAppMessage(info, null, isPriceShared);
                            }
                            dialog.dismiss();
                        }
                    } else if (info.activityInfo.packageName.contains("gm") ||
                            info.activityInfo.packageName.contains("email")) {
                        // Email: offline returns right after closing the list, so no mail app
                        // opens; online the local attachment count decides between the thumbnail
                        // and the full list.
                        try {
                            if (!NetworkStatus.getInstance(context.getApplicationContext()).isOnline()) {
                                Toast.makeText(context.getApplicationContext(), "You seem to be offline, please check your connection settings", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                return;
                            } else {
                                Utils.cleanUpOldImages();


                                List<Attachment> images = fetchPropertyImages();

                                // Zero or one attachment falls back to the thumbnail URL; one
                                // attachment plus a remote thumbnail sends the downloaded
                                // thumbnail.
                                if (Utils.isEmpty(images) || (Utils.isNotEmpty(images) && images.size() == 1)) {
                                    String imgUrl = mPropertydata.getThumbnailUrl();
                                    if (Utils.isNotEmpty(imgUrl)) {
                                        List<String> urls = new ArrayList<String>();
                                        urls.add(imgUrl);
                                        if (imgUrl.startsWith("file:/")) {
                                            sendEmailMessage(info, urls, isPriceShared);
                                        } else {
                                            downloadImage(info, urls, isPriceShared);
                                        }
                                    } else {
                                        sendEmailMessage(info, null, isPriceShared);
                                    }
                                } else {
                                    List<String> urls = new ArrayList<String>();

                                    for (int cnt = 0; cnt < images.size(); cnt++) {
                                        String imgUrl = images.get(cnt).getServerFilePath();
                                        urls.add(imgUrl);
                                    }
                                    if (urls.get(0).startsWith("file:/")) {
                                        sendEmailMessage(info, urls, isPriceShared);
                                    } else {
                                        downloadImage(info, urls, isPriceShared);
                                    }
                                }
                            }
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }
            }
        });
        // Nothing waits for the dialog; all further work happens in its click handlers, so share
        // returns right after showing it.
        dialog.show();
    }







    /**
     * Continues a WhatsApp share when no local attachments exist but the thumbnail is remote:
     * queries the server for the property's attachments, caches them locally and sends from the
     * callback. The single-image preference is read again there; callers reach this only from the
     * branch where it was not "true", so unless it changed meanwhile the result is text only.
     */
    private void fetchImagesFromServer(final ResolveInfo info, final boolean isPriceShared) {
        IDao<Attachment> attDao = new RemoteDao<Attachment>(Attachment.class, context.getApplicationContext());
        // Selects path, thumbnail path, description and row id from VAttachment for rows whose
        // parRowId equals the current property's row id, written directly into the query text.
        String query = "select a.parRowId as parRowId, " +
                "a.saveFilePath as saveFilePath, " +
                "a.thumbnailSaveFilePath as thumbnailSaveFilePath, " +
                "a.description as description," +
                "a.rowID as rowID " +
                "from VAttachment a " +
                "where a.parRowId='" + mPropertydata.getROW_ID() + "'";
        Parameters params = new Parameters(query, "attachment", "0", "1", "", "", "", "");
        // The select is asynchronous; nothing after this call in the method depends on its result.
        attDao.select(params, new RemoteServiceCallback() {
            // An error is ignored: no toast is shown, and the share dialog was already dismissed
            // by the caller, so the user sees nothing happen.
            @Override
            public void error(Throwable th) {
            }

            @Override
            public void callback(Object resultSet) {
                // The result is cast to a list of Attachment; a null or empty list ends the share
                // without sending anything.
                List<Attachment> mImages = (List<Attachment>) resultSet;
                if (null != mImages && mImages.size() > 0) {
                    // Fetched rows are also written to the local database; the context check
                    // guards only this insert.
                    if (context != null)
                        insertDataInDB(mImages);
                    ArrayList<String> urls = new ArrayList<>();
                    for (int cnt = 0; cnt < mImages.size(); cnt++) {
                        String imgUrl = mImages.get(cnt).getServerFilePath();
                        urls.add(imgUrl);
                    }

                    // Preference "true": the server paths are downloaded and sent through
                    // downloadImage's WhatsApp branch; otherwise only text is sent and the
                    // collected URLs go nowhere.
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

    /**
     * Inserts the fetched attachments through a local DatabaseDao, passing a null Parameters
     * object together with the list.
     */
    private void insertDataInDB(List<Attachment> listResult) {
        IDao<Attachment> attDao = new DatabaseDao<Attachment>(Attachment.class, context.getApplicationContext());
        Parameters p = null;
        attDao.insert(listResult, p);
    }

    /**
     * Synchronous local lookup: select is called with a null callback and its return value is the
     * list. Rows match when parRowId equals the row id or id equals the local id, and their
     * isDeleted column is compared with 0.
     */
    protected List<Attachment> fetchPropertyImages() {
        IDao<Attachment> attDao = new DatabaseDao<Attachment>(Attachment.class, context.getApplicationContext());
        String s = "select * from attachment a where (a.parRowId='" + mPropertydata.getROW_ID() + "' or a.id='" + mPropertydata.getId() + "') " +
                " & (" + "a.isDeleted" + "=" + 0 + ")";
        Parameters p = new Parameters(s + "", "attachment");
        return attDao.select(p, null);
    }

    /**
     * List counterpart of share: the same app chooser, but every route sends text only, built from
     * propertyDataItemRecords, with no connectivity check, no website dialog and no pictures.
     */
    public void sharemultiple(final boolean isPriceShared) {
        // Static values from an earlier share are cleared; the ForAll builder reads websites and
        // url, so without this it would print another property's websites.
        websites = "";
        url = "";

        // Same candidate query and substring filter as in share, so both dialogs list the same
        // apps.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(sendIntent, 0);

        List<ResolveInfo> intentList = new ArrayList<ResolveInfo>();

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
        // The adapter needs an Activity, so sharemultiple also requires an Activity context.
        final ShareIntentListAdapter sadapter = new ShareIntentListAdapter((Activity) context, 1, intentList);
        mSharelist.setAdapter(sadapter);

        mSharelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ResolveInfo info = sadapter.getItem(position);
                // WhatsApp and talk get the same text through an explicit intent, so no system
                // chooser appears and the tapped app opens directly.
                if (info.activityInfo.packageName.contains("whatsapp")) {

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // setClassName targets exactly the activity shown in the row, so the intent
                    // cannot resolve to a different app.
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    intent.setType("text/plain");
                    // The subject is an empty string; all content travels in EXTRA_TEXT.
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");

                    if ("http://crm.client-a.example:8080/RR-Consultants/apiD/android/".equals("http://crm.client-b.example:8080/RR-Consultants/apiD/android/")) {
                        intent.putExtra(Intent.EXTRA_TEXT, formWhatsAppMessageMultipleNewFormat(propertyDataItemRecords, isPriceShared));
                    } else {
                        intent.putExtra(Intent.EXTRA_TEXT, formWhatsAppMessageMultipleNewFormatForAll(propertyDataItemRecords, isPriceShared));
                    }
                    ((Activity) context).startActivity(intent);
                    // The analytics label carries the record count, e.g. "Sharing-3" for three
                    // properties, in place of a property name.
                    Utils.FirebaseAnalyticsEvents("Property_List_Share_Whatsapp", SharedPreferencesManager.getInstance(context.getApplicationContext()).getValue("username"), "Sharing-" + propertyDataItemRecords.size(), 1);
                    dialog.dismiss();

                } else if (info.activityInfo.packageName.contains("mms") ||
                        info.activityInfo.packageName.contains("com.sonyericsson.conversations")) {
                    // SMS uses the older plain-text list format from formWhatsAppMessageMultiple,
                    // with an empty recipient handed to Utils.sendSMS.
                    mUtils.sendSMS(context, "", formWhatsAppMessageMultiple(propertyDataItemRecords, isPriceShared));
                    Utils.FirebaseAnalyticsEvents("Property_List_Share_SMS", SharedPreferencesManager.getInstance(context.getApplicationContext()).getValue("username"), "Sharing-" + propertyDataItemRecords.size(), 1);
                    dialog.dismiss();


                } else if (info.activityInfo.packageName.contains("talk")) {

                    // Chat route: same intent and text as the WhatsApp route, but no analytics
                    // event.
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
                    try {
                        // Email: explicit ACTION_SEND as text/plain, EXTRA_EMAIL holding one empty
                        // address, and subject and body built for the whole list; no attachments
                        // are added on this path.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                        // formEmailSubjectMultiple reassigns mPropertydata to the only record when
                        // the list has one item, before the body is built.
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, formEmailSubjectMultiple(propertyDataItemRecords));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, formEmailBodyMultiple(propertyDataItemRecords, isPriceShared));
                        // startActivity is used here, while the single-property email uses
                        // startActivityForResult with SHARE_ACTION_EMAIL, so no result arrives for
                        // list mails.
                        context.startActivity(sendIntent);
                        Utils.FirebaseAnalyticsEvents("Property_List_Share_Email", SharedPreferencesManager.getInstance(context.getApplicationContext()).getValue("username"), "Sharing-" + propertyDataItemRecords.size(), 1);
                    } catch (ActivityNotFoundException ex) {
                        // A missing target activity is only printed; the dialog still closes
                        // below.
                        ex.printStackTrace();
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Plain message for one property, used for SMS and as the one-record case of
     * formWhatsAppMessageMultiple. It needs at least one stored Employee and non-null child type,
     * property type and transaction type, since each is dereferenced without a check.
     */
    private String formWhatsAppMessage(PropertyDataItem mPropertydata, boolean isPriceShared) {

        List<Employee> mUserDetails = mUtils.fetchUserDetails(context);
        String propertyName = mPropertydata.getName();
        String BHK = validateBHK(mPropertydata.getNoOfBedroom());
        String subType = mPropertydata.getPropChildType();

        StringBuilder sqft;
        StringBuilder rs;

        sqft = new StringBuilder();
        // Plot and land subtypes, matched as substrings after upper-casing, use the plot area with
        // a " - " range when more sizes are available; every other subtype uses
        // getSaleableArea_New.
        if (mPropertydata.getPropChildType().toUpperCase().contains("PLOT") || mPropertydata.getPropChildType().toUpperCase().contains("LAND")) {
            sqft.append(mPropertydata.getFormattedPlotArea());
            if (mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes") && Utils.isNotEmpty(mPropertydata.getFormattedMorePlotArea())) {
                sqft.append(" - " + mPropertydata.getFormattedMorePlotArea());
            }
        } else {
            sqft.append(mPropertydata.getSaleableArea_New());
        }

        // rs stays empty when prices are withheld; the price sentence then uses priceReqMsg
        // instead.
        rs = new StringBuilder();
        if (isPriceShared) {
            // The upper cost is added only for Commercial with more sizes and a non-empty upside,
            // so costs C1 and C2 give "C1 - C2".
            rs.append(mPropertydata.getFormattedCost());
            if (mPropertydata.getPropertyType().equalsIgnoreCase("Commercial") && mPropertydata.getProperty().getMoreSizesAvailable().equalsIgnoreCase("Yes") && Utils.isNotEmpty(mPropertydata.getProperty().getFormattedCostUpside())) {
                rs.append(" - " + mPropertydata.getProperty().getFormattedCostUpside());
            }
        }
        String address = mPropertydata.getFullAddress();
        // Property area and locality are joined with no separator, so "A1" and "L1" become "A1L1".
        String area = mPropertydata.getPropertyArea() + mPropertydata.getLocality();
        // get(0) throws when no Employee is stored; a null first or last name prints as the word
        // null because of string concatenation.
        String EMPLOYEE = mUserDetails.get(0).getFirstName() + " " + mUserDetails.get(0).getLastName();
        String EMPLOYEE_PHONE = "";
        String EMPLOYEE_EMAIL = "";
        String propertyId = "";

        // The phone keeps a leading space and the email none; the inspection line below relies on
        // these prefixes for its spacing.
        if (mUserDetails.get(0).getMobileNo() != null && mUserDetails.get(0).getMobileNo().length() > 0) {
            EMPLOYEE_PHONE = " " + mUserDetails.get(0).getMobileNo();
        }
        if (mUserDetails.get(0).getEmailID() != null && mUserDetails.get(0).getEmailID().trim().length() > 0) {
            EMPLOYEE_EMAIL += mUserDetails.get(0).getEmailID();
        }

        // A blank or null id leaves propertyId empty, which suppresses the Property ID part.
        if (mPropertydata.getPropertId() != null && mPropertydata.getPropertId().trim().length() > 0) {
            propertyId = "" + mPropertydata.getPropertId();
        }
        String webSites = "";

        if (Utils.isNotEmpty(mPropertydata.getWebsites())) {
            webSites = mPropertydata.getWebsites();
        }

        // makeWebsiteURL returns the display name of the first listed website, which is what the
        // Website part prints.
        String webSiteURL = makeWebsiteURL(webSites);


        StringBuilder message = new StringBuilder();
        // Residential opens with a formal greeting and includes BHK; other types omit it. With
        // sqft "1200", BHK "2" and subtype "Flat" the detail reads ":1200 of 2 BHK Flat ".
        if (mPropertydata.getPropertyType().equalsIgnoreCase("Residential")) {
            message.append("Hi Sir/Madam, ");
            message.append("\n");
            message.append("We have a property suitable for you. Details are :" + validateSqftForSms(sqft.toString()) + "" + BHK + " " + validateSubtype(subType) + " ");
        } else {
            message.append("Hi,");
            message.append("\n");
            message.append("We have a property suitable for you. Details are : " + validateSqftForSms(sqft.toString()) + "" + validateSubtype(subType) + " ");
        }

        // Only "Sale" is worded as a sale; any other transaction type, Outright included, is
        // worded as rent. Example: Sale, shared price C1 and area A1L1 give " for Sale at Rs C1 in
        // A1L1. ".
        if (mPropertydata.getPropertyTxnType().equalsIgnoreCase("Sale")) {
            if (isPriceShared) {
                message.append(" for Sale at Rs " + rs + " in " + area + ". ");
            } else {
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

        // The project name comes from the attached project when it has one, else from
        // Utils.fetchProjectName by parent row id; with neither, no project part is written.
        if (Utils.isNotEmpty(mPropertydata.getProperty().getProject()) && Utils.isNotEmpty(mPropertydata.getProperty().getProject().getProjectName())) {
            message.append(" Project : " + mPropertydata.getProperty().getProject().getProjectName());
        } else if (Utils.isNotEmpty(mPropertydata.getParRowID())) {
            message.append(" Project : " + Utils.fetchProjectName(mPropertydata.getParRowID(), context));
        }
        message.append("\n");
        // The inspection block needs a phone or an email; it starts with the Inspection string
        // resource and appends name, phone, email and company in that order.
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

    /**
     * Email subject built only from the user's organization: empty gives "Property shortlisted for
     * you  ! " and ORG gives "Property shortlisted for you  !  - ORG !". getPropertyType must be
     * non-null and get(0) needs a stored Employee.
     */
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

    /**
     * One record: sets the mPropertydata field to it and delegates, so later code sees that
     * record. Two or more: the plural subject with the same organization suffix, e.g. "Properties
     * shortlisted for you  !  - ORG !".
     */
    private String formEmailSubjectMultiple(ArrayList<PropertyDataItem> propertyDataItemRecords) {


        StringBuilder subject = new StringBuilder();

        if (propertyDataItemRecords.size() == 1) {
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
     * Short SMS wording with saleable area, formatted cost and the user's name and phone; Sale is
     * worded in capitals and every other type as Rent.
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



// Builds the text of property share emails, for one property or for several.


    // Builds the email body for several properties; a single property falls back to formEmailBody
    private String formEmailBodyMultiple(ArrayList<PropertyDataItem> propertyDataItemRecords,boolean isSharePrice_senable) {

        // An empty list fails in the fallback at get(0). With two or more records the user's
        // contact fields are gathered once, each record adds its own block, and the loop assigns
        // each record to the mPropertydata field, leaving it on the last one.
        StringBuilder body = new StringBuilder();
        if (propertyDataItemRecords.size() > 1) {
            List<Employee> mUserDetails = mUtils.fetchUserDetails(context);
            String mUserName = null;
            String mUserNumber = null;
            String mUserEmail = null;
            String mUserCompany = null;

            // Each contact field stays null unless non-empty; a null last name becomes empty so
            // the name prints as "First " rather than "First null".
            if (Utils.isNotEmpty(mUserDetails)) {
                if (Utils.isNotEmpty(mUserDetails.get(0).getFirstName())) {
                    String lastname = "";
                    if (mUserDetails.get(0).getLastName() != null) {
                        lastname = mUserDetails.get(0).getLastName();
                    }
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
            // mNamePhone example: name "A B" and number "98" give "contact A B, 98"; a name alone
            // gives "contact A B"; no name leaves it empty even when a number exists.
            if (Utils.isNotEmpty(mUserName) && Utils.isNotEmpty(mUserNumber)) {
                mNamePhone = "contact " + mUserName + ", " + mUserNumber;
            } else if (Utils.isNotEmpty(mUserName)) {
                mNamePhone = "contact " + mUserName;
            }

            // email becomes "  email : x" whenever an email exists, with or without a phone
            // number.
            if (Utils.isNotEmpty(mUserNumber) && Utils.isNotEmpty(mUserEmail)) {
                email = "  email : " + mUserEmail;
            } else if (Utils.isNotEmpty(mUserEmail)) {
                email = "  email : " + mUserEmail;
            }


            // Greeting and intro are written once, before the per-record blocks.
            body.append("Hi Sir/Madam,");
            body.append("\n" + "\n" + "We have properties suitable for you. Details are : " + "\n" + "\n");

            for (int i = 0; i < propertyDataItemRecords.size(); i++) {
                mPropertydata = propertyDataItemRecords.get(i);

                //Getting Property Id

                String propertyIdForSMS = "";

                // A blank or null id leaves the id empty, so no Property ID part is written for
                // that record.
                if ((mPropertydata.getPropertId() != null) && (mPropertydata.getPropertId().trim().length() > 0)) {
                    propertyIdForSMS = propertyIdForSMS + mPropertydata.getPropertId();
                }

                String webSiteURL = "";
                String websiteKey = "";
                if (Utils.isNotEmpty(mPropertydata.getWebsites())) {
                    websiteKey = mPropertydata.getWebsites();
                }

                // Display name of the record's first website, printed after the comments when
                // non-empty.
                webSiteURL = makeWebsiteURL(websiteKey);
                body.append("\n");

                // Plot and land subtypes show plot area, others saleable area; nothing is written
                // when the chosen value is empty.
                if (mPropertydata.getPropChildType().toUpperCase().contains("PLOT") || mPropertydata.getPropChildType().toUpperCase().contains("LAND")) {
                    if (Utils.isNotEmpty(mPropertydata.getFormattedPlotArea())) {
                        body.append("Area : "+(mPropertydata.getFormattedPlotArea()));
                    }
                } else {
                    if (Utils.isNotEmpty(mPropertydata.getSaleableArea())) {
                        body.append("Area : "+mPropertydata.getSaleableArea());
                    }
                }

                // Prices shared: type, transaction, price and location lines. validatePriceEmail
                // labels Rent as "Rent : " and every other type as "Price : ", so Rent with
                // "25,000" gives "Rent : 25,000".
                if(isSharePrice_senable) {
                            body.append("\n").append(validateSubtypeEmail(mPropertydata.getPropChildType()))
                                    .append("\n").append(("For : " + mPropertydata.getPropertyTxnType()))
                                    .append("\n").append(validatePriceEmail(mPropertydata.getFormattedCost(), mPropertydata.getPropertyTxnType()))
                                    .append("\n").append(validateLocatonEmail(mPropertydata.getPropertyArea()))
                                    .append("\n");
                }else{
                            // Prices withheld: finalString takes the same Rent or Price label but
                            // carries priceReqMsg, e.g. "Price : " followed by that message.
                            String statictext = "";
                            if (mPropertydata.getPropertyTxnType().equalsIgnoreCase("Rent")) {
                                statictext = "Rent ";
                            } else {
                                statictext = "Price ";
                            }
                            String finalString = (statictext + ": " + priceReqMsg  + "");
                            body.append("\n");
                            body.append("" + finalString) ;

                            body.append("\n").append(validateSubtypeEmail(mPropertydata.getPropChildType()))

                                    .append("\n").append(("For : " + mPropertydata.getPropertyTxnType()))
                                    .append("\n").append("" + finalString)
                                    .append("\n").append(validateLocatonEmail(mPropertydata.getPropertyArea()))
                                    .append("\n");
                        }


                if (Utils.isNotEmpty(propertyIdForSMS)) {
                    body.append(("Property ID : " + propertyIdForSMS));
                }

                // Prelease lines are added only for preleased properties and each begins with its
                // own newline.
                body.append(PreleaseShareMsgEmail(mPropertydata));

                // Project from the attached project object, else looked up by parent row id.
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
                // Html.fromHtml removes markup from the stored website description, so tags do not
                // reach the mail text.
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
            // The site-visit sentence needs a number or an email; with a name alone it is skipped,
            // though the name still appears under the sign-off.
            if (Utils.isNotEmpty(mUserNumber) || Utils.isNotEmpty(mUserEmail)) {
                body.append("If you would like to arrange a site visit, or if you have any other queries, please " + "" + mNamePhone + " or " + "" + email);
            }
            // The closing lines are fixed text; the signature below adds name, email, phone,
            // alternate number and company, each only when present.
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
            // A single record uses the single-property body, which has its own layout and reads
            // the static websites and url.
            body.append(formEmailBody(propertyDataItemRecords.get(0),isSharePrice_senable));
        }
        return (body).toString();
    }

    // Builds the email body for a single property; empty when no user details are stored
    private String formEmailBody(PropertyDataItem mPropertydata,boolean isSharePrice_senable) {

        // Sections in order: type and transaction, areas, price or priceReqMsg, location, door
        // facing, project, id, prelease, comments, the static websites and url, then a contact
        // paragraph and signature. websites and url come from the static fields, so they must
        // already hold this property's values.
        String mContactDtl;
        String email = "";
        String phone = "";
        // Fetched once; whether the list is empty decides whether any body is built.
        List<Employee> mUserDetails = mUtils.fetchUserDetails(context);

        // Getting Website url
        String websiteKey = "";
        if (Utils.isNotEmpty(mPropertydata.getWebsites())) {
            websiteKey = mPropertydata.getWebsites();
        }
        makeWebsiteURL(websiteKey);
        // Getting Property Id
        String propertyIdForSMS = "";

        // Everything below depends on a stored Employee; without one the method falls through to
        // the empty string at the end.
        if (Utils.isNotEmpty(mUserDetails)) {

            // email and phone hold labeled signature lines such as "Email : a@b"; mEmail and
            // mContactDtl below hold the inline contact phrase.
            if ((mUserDetails.get(0).getEmailID() != null) && (mUserDetails.get(0).getEmailID().trim().length() > 0)) {
                email = email + "Email : " + (mUserDetails.get(0).getEmailID());
            }

            if ((mUserDetails.get(0).getMobileNo() != null) && (mUserDetails.get(0).getMobileNo().length() > 0)) {
                phone = phone + "Phone : " + mUserDetails.get(0).getMobileNo();
            }

            String mEmail = "";
            // Both branches give the same "  email : x" form; without an email mEmail stays empty.
            if (Utils.isNotEmpty(mUserDetails.get(0).getEmailID()) && Utils.isNotEmpty(mUserDetails.get(0).getMobileNo())) {
                mEmail = "  email : " + mUserDetails.get(0).getEmailID();
            } else if (Utils.isNotEmpty(mUserDetails.get(0).getEmailID())) {
                mEmail = "  email : " + mUserDetails.get(0).getEmailID();
            }

            // First and last name joined with a space; a null part prints as null.
            String nameEmployee = mUserDetails.get(0).getFirstName() + " " + mUserDetails.get(0).getLastName();
            String mob = mUserDetails.get(0).getMobileNo();
            mContactDtl = "";
            // mContactDtl examples: mobile 98 and email a@b give ", 98 or  email : a@b"; email
            // alone gives ",   email : a@b"; mobile alone gives ", 98"; neither leaves it empty.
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

            // Greeting, intro, then the type and transaction lines come first for every property
            // type.
            body.append("Hi Sir/Madam, ").append("\n").append("\n")
                    .append("We have a property suitable for you. Details are :").append("\n");

            body.append("\n").append(validateSubtypeEmail(mPropertydata.getPropChildType()));
            body.append("\n").append("For : " + mPropertydata.getPropertyTxnType());

            // Residential shows plot and saleable areas on separate lines; Commercial adds " - "
            // plus the upper value when more sizes are available, e.g. plot P1 and more plot P2
            // give "Plot Area : P1 - P2". Other types print no area line.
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
               // getMoreSizesAvailable must be non-null here, since equalsIgnoreCase is called on
               // it.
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

            // The shared price uses getFormattedCost_New here, while the list body uses
            // getFormattedCost.
            if(isSharePrice_senable) {
                body.append("\n");
                body.append(validatePriceEmail(mPropertydata.getFormattedCost_New(), mPropertydata.getPropertyTxnType()));
            }else{
                // Withheld price: "Rent : " or "Price : " followed by priceReqMsg, chosen by the
                // transaction type.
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
            // validateLocatonEmail prints "Location : " plus the property area, or nothing when
            // the area is null.
            body.append("\n").append(validateLocatonEmail(mPropertydata.getPropertyArea()));

            // Door facing is left out when empty or equal, ignoring case, to the
            // door_facing_not_specified string.
            if(Utils.isNotEmpty(mPropertydata.getDoorFacingDirection())&&!mPropertydata.getDoorFacingDirection().equalsIgnoreCase(context.getString(R.string.door_facing_not_specified)+ "")) {
                body.append(("\nDoor Facing : " + mPropertydata.getDoorFacingDirection()));
            }

            // Same project fallback as in the list body, here on its own line.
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
            // Markup is stripped before the empty check, so a description made only of tags prints
            // nothing.
            externalComments = Html.fromHtml(externalComments).toString();
            if (Utils.isNotEmpty(externalComments)) {
                body.append("\nComments : " + externalComments);
            }

            // Each comma part of the static websites becomes its own line prefixed by the website
            // escape; parts built by the Send button keep their leading space.
            if (Utils.isNotEmpty(websites)) {
                String[] splits = websites.toString().split(",");
                for (String split : splits) {
                    body.append("\n\uD83C\uDF0D " + split);
                }


            }
            // Share URL
            if (Utils.isNotEmpty(url)) {
                // Uri.parse followed by concatenation prints the URL's string form.
                body.append("\nWebsite URL :  "+Uri.parse(url));
            }

            body.append("\n");
            body.append("\n");
            // email here is the labeled signature line, so the check passes whenever the user has
            // a mobile number or an email.
            if (Utils.isNotEmpty(mob) || Utils.isNotEmpty(email)) {
                body.append("If you would like to arrange a site visit or if you have any other queries, please contact  " + "" + (validateBrokerOwnerame(nameEmployee) + mContactDtl)).append("\n");
            }
            // validateClientSourceTypeEmail only turns a null name into empty, so the signature
            // line is the user's full name.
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
            // These lines read get(0) directly; they sit inside the check that the user list is
            // not empty.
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
        // Reached only when no user details are stored.
        return "";
    }


// Handles sharing property details through WhatsApp, email and downloaded images.







    private String formWhatsAppMessageMultiple(ArrayList<PropertyDataItem> propertyDataItemRecords, boolean isPriceShared) {
        // Plain text for several properties, used by sharemultiple's SMS route; a one-record list
        // delegates to formWhatsAppMessage. get(0) on the user list needs at least one stored
        // Employee, and an empty record list fails in the fallback at get(0).
        StringBuilder message = new StringBuilder();
        List<Employee> mUserDetails = Utils.fetchUserDetails(context);
        if(propertyDataItemRecords.size() > 1){
            message.append("Hi Sir/Madam,");
            message.append("\n");
            message.append("We have a property suitable for you . Details are :");
            message.append("\n");
            message.append("\n");

            for (int counter = 0; counter < propertyDataItemRecords.size(); counter++) {
                // Reassigns the mPropertydata field for each record, leaving it on the last one
                // after the loop.
                mPropertydata = propertyDataItemRecords.get(counter);
                String mName = mPropertydata.getName();
                String BHK = validateBHK(mPropertydata.getNoOfBedroom());
                String subType = mPropertydata.getPropChildType();
                String websiteKey = "";
                if(Utils.isNotEmpty(mPropertydata.getWebsites())){
                    websiteKey = mPropertydata.getWebsites();
                }
                // Display name of the first website, printed on its own line after the details.
                String webSiteURL = makeWebsiteURL(websiteKey);
                String sqft;
                // Plot or land subtypes use the formatted plot area, others the saleable area.
                if(mPropertydata.getPropChildType().toUpperCase().contains("PLOT") || mPropertydata.getPropChildType().toUpperCase().contains("LAND")
                        ){
                    sqft = mPropertydata.getFormattedPlotArea();
                }else {
                    sqft = mPropertydata.getSaleableArea();
                }
                String rs = mPropertydata.getFormattedCost();
                String mBrokerOwnerName = mPropertydata.getFullAddress();
                String mBrokerOwnerContact = mPropertydata.getReraNo();
                // Area and locality joined with no separator, as in formWhatsAppMessage.
                String area = mPropertydata.getPropertyArea()+mPropertydata.getLocality();
                String propertyId = "";
                if(mPropertydata.getPropertId() != null && mPropertydata.getPropertId().trim().length()>0) {
                    propertyId = ""+mPropertydata.getPropertId();
                }
                // Residential: sqft "1200", BHK "2" and subtype "Flat" give "1200 of ,2 BHK Flat";
                // other types put the subtype first, e.g. "Office 1200 of ".
                if(mPropertydata.getPropertyType().equalsIgnoreCase("Residential"))
                    message.append(validateSqftForSms(sqft)+","+BHK+" "+validateSubtype(subType));
                else
                    message.append(validateSubtype(subType)+" "+validateSqftForSms(sqft));

                // Only "Sale" is worded as a sale; withheld prices print priceReqMsg in
                // parentheses after "Rs".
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

                // The project part follows the Property ID part directly, fetched by parent row id
                // when no project object is attached.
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

            // Footer example: name "A B", number 98 and email a@b give "contact A B , 98 email :
            // a@b", since the number carries ", " and the email a leading space.
            String mUserName = mUserDetails.get(0).getFirstName() +" "+ mUserDetails.get(0).getLastName();
            String mUserNumber = "";
            if(mUserDetails.get(0).getMobileNo()!=null && mUserDetails.get(0).getMobileNo().length()>0){
                mUserNumber = ", "+mUserDetails.get(0).getMobileNo();
            }

            String email ="";
            if(mUserDetails.get(0).getEmailID()!=null && mUserDetails.get(0).getEmailID().trim().length()>0){
                email = " "+mUserDetails.get(0).getEmailID();
            }

            // The footer needs a number or an email; a name alone prints no footer.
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
        // The whole message is printed to standard output before returning.
        System.out.println("Multiple MSG:"+message.toString());
        return message.toString();
    }

    /**
     * Null becomes an empty string; any other value, blank included, is returned unchanged.
     */
    private String validateBrokerOwnerame(String mBrokerOwnerName) {
        String name = mBrokerOwnerName;
        if(name == null)
            name = "";
        return name;
    }

    /**
     * Same null-to-empty rule for the subtype; otherwise the argument itself is returned.
     */
    private String validateSubtype(String mSubType) {
        String type = mSubType;
        if(type == null)
            type = "";
        else
            type = mSubType;
        return type;
    }

    /**
     * Null becomes empty; otherwise the same text is returned.
     */
    private String validateSqft(String mSqft) {
        String type = mSqft;
        if(type == null)
            type = "";
        else
            type = ""+mSqft;
        return type;
    }

    /**
     * Trims and appends " of " to non-blank values, so " 1200 " gives "1200 of "; null, empty and
     * spaces-only values give "".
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
     * Contact line built only for a non-null property: "Contact:" with first name, mobile and,
     * after a newline and indentation, email; mUserDetails must be non-null.
     */
    private String getContact(PropertyDataItem mPropertyData, Employee mUserDetails) {
        String contactDetails = "";

        if(mPropertyData != null){
            contactDetails = "Contact:"+validateBrokerOwnerame(mUserDetails.getFirstName())+","+mUserDetails.getMobileNo()+",\n                "+mUserDetails.getEmailID();
        }
        return contactDetails;
    }

    /**
     * "Type : " prefix for a non-null subtype; null gives "".
     */
    private String validateSubtypeEmail(String mSubType) {
        String type = mSubType;
        if(type == null)
            type = "";
        else
            type = "Type : "+mSubType;
        return type;
    }

    /**
     * "Area:" prefix with no space after the colon; null gives "".
     */
    private String validateAreaEmail(String mArea) {
        String type = mArea;
        if(type == null)
            type = "";
        else
            type = "Area:"+mArea;
        return type;
    }

    /**
     * Trims before appending " BHK", so " 2 " gives "2 BHK". The empty test checks the untrimmed
     * value, so null and "" give "" while a spaces-only value gives " BHK".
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
     * The label depends only on the transaction type: "Rent" in any case gives "Rent : ",
     * everything else "Price : "; a null price gives "" and a null type throws.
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

    /**
     * "Location : " prefix for a non-null value; null gives "".
     */
    private String validateLocatonEmail(String mLocation) {
        String location = mLocation;
        if(location == null)
            location = "";
        else
            location = "Location : "+mLocation;
        return location;
    }

    /**
     * Null or blank gives ""; otherwise "Company : " plus the original, untrimmed text.
     */
    private String validateCompanyEmail(String mCompany) {
        String company = mCompany;
        if(company == null || company.trim().equals(""))
            company = "";
        else
            company = "Company : "+company;
        return company;
    }

    /**
     * Null becomes empty; otherwise the same text.
     */
    private String validateClientSourceTypeEmail(String mCmpSource) {
        String clientSourceType = mCmpSource;
        if(clientSourceType == null)
            clientSourceType = "";
        else
            clientSourceType = ""+mCmpSource;
        return clientSourceType;
    }

    /**
     * Downloads every URL, saves each bitmap as a JPEG on external storage and, when the last
     * arrives, hands the collected FileProvider URIs to the email or WhatsApp sender picked by
     * package name; other apps get an image only when the batch has one URL. The app-wide loader
     * shows at the start and hides on the last success or on any error. The context must be an
     * Activity whose application is RRCApplication.
     */
    private void downloadImage(final ResolveInfo info, final List<String> urls,final boolean isPriceShared) {
        // Reset before any request starts, since the callbacks compare this shared count with the
        // batch size.
        imgDownloadCnt=0;
        ((RRCApplication) ((Activity) context).getApplication()).show((Activity) context, "", "");
        for (int cnt = 0; cnt < urls.size(); cnt++) {
            // One request per URL; completions may arrive in any order, so files are numbered by
            // the counter, not by this loop index.
            RRImageDownload imageDownload = new RRImageDownload(context.getApplicationContext(), urls.get(cnt));
            imageDownload.setCallback(new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    ((RRCApplication) ((Activity) context).getApplication()).dismiss();
                    // An error hides the loader and shows a toast but does not increment the
                    // count, so this batch never reaches its size and nothing is sent for it.
                    System.out.println("Image download failed"+ response.getLocalizedMessage());
                    Toast.makeText(context.getApplicationContext(), "Error while sharing, please try again later", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void callback(Object response) {

                    // Incremented before saving, so the count also names the file: the third
                    // completion writes image_<id>_3.jpg.
                    imgDownloadCnt++;

                    // The loader hides on the last completion, before that image is saved and the
                    // send starts.
                    if (imgDownloadCnt == urls.size()) {
                        ((RRCApplication) ((Activity) context).getApplication()).dismiss();
                    }
                    Uri u = null;
                    Bitmap image = (Bitmap) response;
                    // The share folder under the external storage root is created on first use.
                    String path = Environment.getExternalStorageDirectory().toString();
                    File dir = new File(path, "RSquare/share");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Named by the property's local id and completion number, so a later batch for
                    // the same property overwrites earlier files with the same number.
                    File pictureFile = new File(path, "RSquare/share/image_" + mPropertydata.getId() + "_" + imgDownloadCnt + ".jpg");
                    OutputStream fOut = null;
                    try {
                        fOut = new FileOutputStream(pictureFile);
                        // JPEG at quality 100; flushing and closing before getUriForFile makes the
                        // file complete when its URI is handed out.
                        image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        // FileProvider under RRCConstants.FILE_PROVIDER_AUTHORITY turns the file
                        // into a content URI to which receiving apps can be granted read access.
                        u = FileProvider.getUriForFile(context, RRCConstants.FILE_PROVIDER_AUTHORITY, pictureFile);
                        // Email: URIs collect until the batch is complete, then all of them are
                        // sent in one mail.
                        if (info.activityInfo.packageName.contains("gm")
                                || info.activityInfo.packageName.contains("email")
                                ) {
                            fileUriPaths.add(u.toString());
                            if (imgDownloadCnt == urls.size()) {
                                sendEmailMessage(info, fileUriPaths, isPriceShared);
                            }
                        } else if (info.activityInfo.packageName.contains("whatsapp")
                                    ){
                            fileUriPaths.add(u.toString());
                            if (imgDownloadCnt == urls.size()) {
                                // On the last WhatsApp image: with the single-image preference
                                // "true", one URL goes out as one image with text and several go
                                // to the multi-image sender; without the preference only text is
                                // sent.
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
                            // Other targets, such as chat apps, send only when the batch holds
                            // exactly one URL, attaching that image with text.
                            if (urls.size() == 1) {
                                fileUriPaths.add(u.toString());
                                sendWhatsAppMessage(info, u.toString(),isPriceShared);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // The send check sits inside the try, so if the last completion fails to
                        // save nothing is sent; an earlier failed save only leaves that URI out.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Requests start in loop order, but each callback runs when its own download finishes.
            imageDownload.sendRequest();
        }
    }

    /**
     * Variant for the single-image WhatsApp flow: also records each saved file's absolute path in
     * filePaths, and on the last WhatsApp image sends one image with text through the pop-up
     * sender, or several through the multi-image sender, without reading the preference. Email and
     * other targets behave as in the three-argument version.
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
                        // The absolute path is added before the content URI is created, so
                        // getFilePaths lists every file that saved.
                        filePaths.add(fpath);
                        u = FileProvider.getUriForFile(context, RRCConstants.FILE_PROVIDER_AUTHORITY, pictureFile);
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
                                // One URL sends that image with text, passing false for
                                // wantToSendImage; more URLs use the multi-image sender, which
                                // sends text or images depending on the wantToSendImage field.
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
     * Downloads every URL and saves it as a JPEG; once all have arrived it opens
     * CustomGalleryActivity with the absolute paths so the user picks what to share. Loader and
     * error handling match downloadImage.
     */
    private void downloadImageForShare(final ResolveInfo info, final List<String> urls) {
        imgDownloadCnt=0;
        // Cleared first so the gallery receives only this batch's files.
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

                    // Counted before saving, so the file number follows completion order.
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
                    // Same naming as in the other download methods: image_<id>_<count>.jpg under
                    // the share folder.
                    File pictureFile = new File(path, "RSquare/share/image_" + mPropertydata.getId() + "_" + imgDownloadCnt + ".jpg");
                    OutputStream fOut = null;
                    try {
                        fOut = new FileOutputStream(pictureFile);
                        image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();

                        // Absolute paths, not content URIs, are collected; the gallery receives
                        // them under File_Paths.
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
     * Sends to the tapped app with text and, when a URI string is given, that one image as
     * EXTRA_STREAM plus a read grant; a null string sends text/plain only. Started for result with
     * SHARE_ACTION.
     */
    private void sendWhatsAppMessage(ResolveInfo info, String pictureFile,boolean isPriceShared) {
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        if (pictureFile == null) {
            intent.setType("text/plain");
        } else {
            // The string is parsed as it is, so both file: URLs and FileProvider content URIs are
            // accepted here.
            uri = Uri.parse(pictureFile);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        // Message format depends on the configured server
        if ("http://crm-a.example:8080/app/apiD/android/".equals("http://crm-b.example:8080/app/apiD/android/")) {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, formWhatsAppNewFormatForProperty(mPropertydata,true,isPriceShared));
        }else {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, formWhatsAppNewFormatForPropertyForAll(mPropertydata,true,isPriceShared));

        }
        ((Activity) context).startActivityForResult(intent, RRCConstants.SHARE_ACTION);
    }

    /**
     * Text-only send to the tapped app started with SHARE_ACTION_MULTIPLE; whatever filePaths
     * holds, the intent goes out as text/plain with only subject and text.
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
            intent.putExtra(android.content.Intent.EXTRA_TEXT, formWhatsAppNewFormatForProperty(mPropertydata,true,isPriceShared));
        }else {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, formWhatsAppNewFormatForPropertyForAll(mPropertydata,true,isPriceShared));

        }
        intent.setType("text/plain");

        if ("http://crm-a.example:8080/app/apiD/android/".equals("http://crm-b.example:8080/app/apiD/android/")) {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, formWhatsAppNewFormatForProperty(mPropertydata,true,isPriceShared));
        }else {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, formWhatsAppNewFormatForPropertyForAll(mPropertydata,true,isPriceShared));

        }
        ((Activity) context).startActivityForResult(intent, RRCConstants.SHARE_ACTION_MULTIPLE);

    }





	/**
	 * Same text-only intent as the four-argument sendWhatsAppMessage, but started with
	 * SHARE_ACTION.
	 */
	private void sendWhatsAppMessage1(ResolveInfo info, List<String> filePaths, boolean wantToSendImage, boolean isPriceShared) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);


		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.setType("text/plain");
		if (filePaths != null ) {
			for (String file : filePaths) {
				Uri u = Uri.parse(file);
				uris.add(u);
			}
		}

			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			// The message format depends on the configured server
			if("http://crm.agency-one.example:8080/share-api/apiD/android/".equals("http://portal.agency-two.example:8080/share-api/apiD/android/")){
				intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForProperty(mPropertydata, true, isPriceShared));		}else{
				intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForPropertyForAll(mPropertydata, true, isPriceShared));		}
			intent.setType("text/plain");


			if("http://crm.agency-one.example:8080/share-api/apiD/android/".equals("http://portal.agency-two.example:8080/share-api/apiD/android/")){
				intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForProperty(mPropertydata, true, isPriceShared));		}else{
				intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForPropertyForAll(mPropertydata, true, isPriceShared));		}

			((Activity)context).startActivityForResult(intent, RRCConstants.SHARE_ACTION);

	}
	private void sendWhatsAppMessageSingleTextSingleImg(ResolveInfo info, List<String> filePaths, boolean isPriceShared) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

		if(filePaths==null) {
			intent.setType("text/plain");
		}else{
			intent.setType("image/*");
			for (String file : filePaths) {
				Uri u = Uri.parse(file);
				uris.add(u);
			}
		}
		// The stream extra is always put as an ArrayList, even with zero or one URI.
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		if("http://crm.agency-one.example:8080/share-api/apiD/android/".equals("http://portal.agency-two.example:8080/share-api/apiD/android/")){
			intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForProperty(mPropertydata, true, isPriceShared));		}else{
			intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForPropertyForAll(mPropertydata, true, isPriceShared));		}

		((Activity)context).startActivityForResult(intent, RRCConstants.SHARE_ACTION);

	}
	private void sendWhatsAppMessageMultipleImageWithSingleText(ResolveInfo info, List<String> filePaths, boolean wantToSendImage, boolean isPriceShared) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// The read grant is added before the branch so the image case can pass FileProvider URIs.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		if (filePaths != null ) {
			for (String file : filePaths) {
				Uri u = Uri.parse(file);
				uris.add(u);
			}
		}
		if(!wantToSendImage){
			intent.setType("text/plain");
			if("http://crm.agency-one.example:8080/share-api/apiD/android/".equals("http://portal.agency-two.example:8080/share-api/apiD/android/")){
				intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForProperty(mPropertydata, true, isPriceShared));		}else{
				intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForPropertyForAll(mPropertydata, true, isPriceShared));		}

			((Activity)context).startActivityForResult(intent, RRCConstants.SHARE_ACTION_MULTIPLE);
		}else if(wantToSendImage) {
			intent.setType("image/*");
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			((Activity) context).startActivityForResult(intent, RRCConstants.SHARE_ACTION);
		}


	}
	/**
	 * Same intent as sendWhatsAppMessageSingleTextSingleImg, differing only in the request code
	 * SHARE_ACTION_MULTIPLE.
	 */
	private void sendWhatsAppMessageSingleTextSingleImgForPopUpOnly(ResolveInfo info, List<String> filePaths, boolean wantToSendImage, boolean isPriceShared) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			if(filePaths==null) {
				intent.setType("text/plain");
			}else{
				intent.setType("image/*");
				for (String file : filePaths) {
					Uri u = Uri.parse(file);
					uris.add(u);
				}
			}
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			if("http://crm.agency-one.example:8080/share-api/apiD/android/".equals("http://portal.agency-two.example:8080/share-api/apiD/android/")){
				intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForProperty(mPropertydata, true, isPriceShared));		}else{
				intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForPropertyForAll(mPropertydata, true, isPriceShared));		}
			((Activity)context).startActivityForResult(intent, RRCConstants.SHARE_ACTION_MULTIPLE);

	}
	/**
	 * Explicit ACTION_SEND_MULTIPLE to the chosen mail app with subject and body for mPropertydata
	 * and, when filePaths is non-null, every string parsed into a stream URI. Started for result
	 * with SHARE_ACTION_EMAIL.
	 */
	private void sendEmailMessage(ResolveInfo info, List<String> filePaths, boolean isPriceShared) {

		Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

		// Add attributes to the intent
		sendIntent.setType("plain/text");
		sendIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// One empty address fills EXTRA_EMAIL.
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});


			// Subject and body are built for the mPropertydata field, so that field must hold the
			// property being mailed.
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, formEmailSubject(mPropertydata));


			sendIntent.putExtra(Intent.EXTRA_TEXT, formEmailBody(mPropertydata, isPriceShared));

				// file: URLs and content URIs are both accepted, since each string is only parsed.
				if (filePaths != null ) {
					ArrayList<Uri> uris = new ArrayList<Uri>();
					for (String file : filePaths) {
						Uri u = Uri.parse(file);
						uris.add(u);
					}
					sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				}


		((Activity)context).startActivityForResult(sendIntent, RRCConstants.SHARE_ACTION_EMAIL);
	}


	/**
	 * Space-separated display values of agencyWebsites field objects that have both a key and a
	 * display value, e.g. " A B" for two entries.
	 */
	private StringBuilder fetchWebsites() {
		List<FieldObject> lstFieldObject = Utils.fetchFieldObjListfromDB_fromFieldName(context, "agencyWebsites");
		StringBuilder webSites = new StringBuilder();
		for(int i =0; i<lstFieldObject.size(); i++) {
			if(Utils.isNotEmpty(lstFieldObject.get(i).getKeyName())&&Utils.isNotEmpty(lstFieldObject.get(i).getDisplayValue()))
				webSites.append(" " + lstFieldObject.get(i).getDisplayValue());

		}
		return webSites;
	}
	/**
	 * Scans every entry for an exact key match; an unknown key gives "".
	 */
	private String getWebsiteDisplayName(String webSiteKey){
			String displayValue ="";
        for (Map.Entry<String, String> e : webSiteKeyValueMap.entrySet()) {
			if(e.getKey().equals(webSiteKey)){
					displayValue = e.getValue();
				}
			}
		return displayValue;
	}
	/**
	 * Reverse lookup from display name to key. An unknown name gives "", and if two keys share a
	 * name the one HashMap iterates last wins.
	 */
	private String getWebsiteKey(String value){
		String displaykey ="";
		for(Map.Entry<String, String> e : webSiteKeyValueMap.entrySet()) {
			if(e.getValue().equals(value)){
				displaykey = e.getKey();
			}
		}
		return displaykey;
	}
	/**
	 * Returns a display name, not a URL: the first comma-separated key with # removed, looked up
	 * in webSiteKeyValueMap. "#w1#,#w2#" yields w1's name; empty or unknown input yields "".
	 */
	private String makeWebsiteURL(String websiteKey){
		String[] multipleWebsiteArr ;
		String displayName = "";
		String websiteSingleKey = "";
			if(Utils.isNotEmpty(websiteKey)) {
				if(websiteKey.contains(",")) {
					multipleWebsiteArr = websiteKey.split(",");
					int i = multipleWebsiteArr.length - 1;
					websiteSingleKey= multipleWebsiteArr[0];
				}else{
					websiteSingleKey= websiteKey;
				}
		 }
			if(Utils.isNotEmpty(websiteSingleKey)) {
				if(websiteSingleKey.contains("#")){
					websiteSingleKey= websiteSingleKey.replace("#","");
				}
				displayName = getWebsiteDisplayName(websiteSingleKey);
			if(Utils.isNotEmpty(displayName)) {
			}
		}
			return displayName;


	}



// Builds the share message text for a property, covering the sender's contact details,
// property facts, prices, amenities, location and website.
// makeWebsiteURL(String websiteKey) is declared in another part of this class.


    private String formWhatsAppNewFormatForPropertyNew(PropertyDataItem mPropertydata, boolean isOnlyOnce, boolean isOnce, boolean IsOnceCheck, JSONObject projectJsonObject) {

        // Per-property block for the custom-field list message: isOnce adds the intro heading,
        // IsOnceCheck gates price lines (the caller passes isPriceShared) and isOnlyOnce adds the
        // user footer. A non-null projectJsonObject selects the second branch, which also reads
        // surrounding brands and restaurant licence values from that object.
        String UserFirstName = "";
        String UserLastName = "";
        String UserName = "";
        String UserMobileNo = "";
        String UserAlternativeMobileNo = "";
        String UserEmailId = "";
        String Organization = "";


        // get(0) needs at least one stored Employee; the isNotEmpty check below runs only after
        // that access.
        List<Employee> mUserDetails = mUtils.fetchUserDetails(context);
        Employee employee = mUserDetails.get(0);


        if (Utils.isNotEmpty(employee)) {

            if (Utils.isNotEmpty(employee.getFirstName())) {
                UserFirstName = employee.getFirstName();
            }
            if (Utils.isNotEmpty(employee.getLastName())) {
                UserLastName = employee.getLastName();
            }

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

        // The first branch runs only without project JSON; formWhatsAppMessageMultipleNewFormat
        // always passes an object from the array, so that caller takes the second branch.
        if (Utils.isNotEmpty(mPropertydata) && projectJsonObject == null) {

            if (isOnce) {

                if (Utils.isNotEmpty(mPropertydata.getPropChildType())) {
                    propstype = mPropertydata.getPropChildType();
                    // Heading: the some_excellent resource, then the subtype wrapped in star
                    // resources with "'s" appended.
                    whatsappText.append("\n" + context.getResources().getString(R.string.some_excellent) + " " + context.getResources().getString(R.string.star) + propstype + "'s" + context.getResources().getString(R.string.star));
                }
                if (Utils.isNotEmpty(mPropertydata.getPropertyTxnType()) && Utils.isNotEmpty(mPropertydata.getPropChildType())) {
                    PropertyTransactionType = mPropertydata.getPropertyTxnType();
                    propstype = mPropertydata.getPropChildType();

                    // Both transaction branches append the same words: on, the starred transaction
                    // type, then the for, you, as and below resources.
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

            // Residential non-plot properties get a bedroom line and a starred locality, area and
            // city address. Float.parseFloat means a non-numeric bedroom count throws
            // NumberFormatException; "2" prints with the bhk resource and "0" prints the rk
            // resource instead.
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

                // The at resource precedes the address: starred L, A and C, the first two followed
                // by ", " and the last by a space.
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

            // Residential prints building name and size; Commercial prints id, building name
            // except for shop, showroom and restaurant, size and, for those three, frontage.
            if (PropertyType.equalsIgnoreCase("Residential")) {

                if (Utils.isNotEmpty(mPropertydata.getBuildingName())) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.building_name) + context.getResources().getString(R.string.semicolun) + mPropertydata.getBuildingName());
                }

                // Size shows both values when present: carpet area, the carpet_slash resource,
                // then saleable; with only one it is labeled carpet or saleable; with neither
                // there is no size line.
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

            // Furnishing is left out for shop and showroom, and when it reads Not Specified in any
            // case.
            if (!mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop)) && !mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom))) {
                if (Utils.isNotEmpty(mPropertydata.getFurniture())) {
                    Furnishing = mPropertydata.getFurniture();
                }

                if (Utils.isNotEmpty(Furnishing) && !Furnishing.equalsIgnoreCase("Not Specified")) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.furnishing) + context.getResources().getString(R.string.semicolun) + Furnishing);
                }
            }

            // Outright and Sale show the sale price, everything else the rent, both only when
            // IsOnceCheck is true; Commercial adds " - " plus the upside when more sizes are
            // available.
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
                        // Amenities are comma parts with # removed, each followed by a comma, then
                        // the dots resource: "#Gym#,#Pool#" gives "Gym,Pool," before the dots.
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

            // The Commercial address is unstarred: locality L, area A and city C give "L, A, C "
            // after the location resource.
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
            // The website lines below come from the static websites and url fields, whose values
            // were set by share or the website dialog.
            makeWebsiteURL(Utils.isNotEmpty(PropertyURL) ? mPropertydata.getWebsites() : "");
            if (Utils.isNotEmpty(websites)) {
                String towebsite[] = websites.toString().split(",");

                for (String s : towebsite) {
                    whatsappText.append("\n" + "\uD83C\uDF0D " + s);
                }
            }


            if (Utils.isNotEmpty(url)) {
                whatsappText.append("\n" + context.getResources().getString(R.string.website) + context.getResources().getString(R.string.semicolun) + Html.fromHtml(url));
            }

        } else {

            // Project-JSON branch: repeats the property lines of the first branch, then adds the
            // custom-field details read from projectJsonObject.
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
                    // Only surrounding brands, licence, liquor, eating-house licence and cooking
                    // are kept; the other reads store nothing but still throw when their key is
                    // absent.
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
                    e.printStackTrace();
                }
            }


            // Surrounding brands print for every subtype except office, shop and showroom.
            if (!mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.office)) && !mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop)) && !mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom))) {
                if (Utils.isNotEmpty(surrounding_brands)) {
                    whatsappText.append("\n" + context.getResources().getString(R.string.surrounding) + context.getResources().getString(R.string.semicolun) + surrounding_brands);
                }
            }

            whatsappText.append("\n");


            // Licence details are written only for restaurants; the Licences_Details heading
            // appears when a licence or liquor value is set.
            if (mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.restaurant))) {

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
        // Footer from the first Employee's details plus the broker RERA value stored under the
        // preference key named by R.string.rera_value; formWhatsAppMessageMultipleNewFormat passes
        // false and writes its own footer.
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

            String rera = SharedPreferencesManager.getInstance(context).getValue(context.getResources().getString(R.string.rera_value));
            if (Utils.isNotEmpty(rera)) {
                whatsappText.append("\n\uD83D\uDC49" + context.getResources().getString(R.string.broker_rera) + context.getResources().getString(R.string.semicolun) + rera);
            }

        }
        return whatsappText.toString();
    }






    /**
     * Builds the WhatsApp share text for a property: its details, pricing, amenities, websites
     * and, when requested, the inspection contact block of the current user.
     */
    private String formWhatsAppNewFormatForProperty(PropertyDataItem mPropertydata, boolean isOnlyOnce,boolean isPriceShared) {

        // Layout depends on jsonarray: while it is null, propertyType is filled from the item and
        // the Residential or Commercial chain runs; once custom fields have arrived, propertyType
        // stays empty and the final else branch reads jsonarray instead. get(0) requires a stored
        // Employee.
        List<Employee> mUserDetails = Utils.fetchUserDetails(context);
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
        // mPropertydata is dereferenced after this block without its own null check, so a null
        // property fails further down.
        if (Utils.isNotEmpty(mPropertydata) && jsonarray == null) {

            if (Utils.isNotEmpty(mPropertydata.getPropertyType())) {
                propertyType = mPropertydata.getPropertyType();
            }

            // Residential non-plot heading: bedroom count, transaction and starred address;
            // bedrooms "2", Rent and L, A, C give the starred 2 and bhk, " on " with the starred
            // Rent, then the at resource and the address.
            if (propertyType.equalsIgnoreCase("Residential") && !mPropertydata.getPropChildType().equalsIgnoreCase(context.getResources().getString(R.string.Land_Plot) )) {
                if (Utils.isNotEmpty(mPropertydata.getNoOfBedroom())) {
                    noOfBedrooms = mPropertydata.getNoOfBedroom();
                }

                if (Utils.isNotEmpty(noOfBedrooms)) {

                    // A non-numeric bedroom value throws NumberFormatException; 0 or less prints
                    // the rk resource.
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

            }
            else {


                // Other types open with the excellent resource and the starred subtype, then the
                // transaction and the starred address.
                if (Utils.isNotEmpty(mPropertydata.getPropertyTxnType()) && Utils.isNotEmpty(mPropertydata.getPropChildType())) {
                    transactionType = mPropertydata.getPropertyTxnType();
                    propertSubyType = mPropertydata.getPropChildType();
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
        // The chain after this pairs with the else further down: Residential gets only its size
        // line here; Commercial gets the office details, furnishing, price and website lines; any
        // other value, including the empty type left when jsonarray is set, takes the JSON branch.
        if (Utils.isNotEmpty(mPropertydata.getPropertyTxnType()) && Utils.isNotEmpty(mPropertydata.getPropChildType())) {
            transactionType = mPropertydata.getPropertyTxnType();

        }
        /**********************property area*************************/
        if (propertyType.equalsIgnoreCase("Residential")) {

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
                // Id, building name and size lines are written only for the office subtype on this
                // path.
                if (Utils.isNotEmpty(mPropertydata.getPropertId())) {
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
            // Furnishing, as in the other builders, skips shop, showroom and Not Specified.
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
                    // Prices need isPriceShared and a non-empty value; more sizes append the
                    // upside as " - " plus that value.
                    String salePrice = mPropertydata.getFormatedPrice();
                    if (Utils.isNotEmpty(salePrice) && isPriceShared) {

                    messageString.append("\n" + context.getResources().getString(R.string.sale)+context.getResources().getString(R.string.semicolun) + salePrice + " " + context.getResources().getString(R.string.only));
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

            // The lines below read the static websites and url, whose values come from share or
            // the website dialog.
            makeWebsiteURL(WebsitesName);


            if (Utils.isNotEmpty(websites)) {
                String[] websitename = websites.toString().split(",");
                for (String websitetext : websitename) {
                    messageString.append("\n\uD83C\uDF0D " + websitetext);
                }


            }
            if (Utils.isNotEmpty(url)) {
                messageString.append("\n" + context.getResources().getString(R.string.website) + context.getResources().getString(R.string.semicolun) + Html.fromHtml(url));

            }


        } else {
            // JSON branch: sets propertyType from the item, repeats the heading and size logic
            // with its own spacing, then reads custom-field values from every jsonarray entry.
            // jsonarray must be non-null here.
            String Surrounding_Brands=null,Ideal_For=null,Cooking=null,License=null,Liquor=null,Eating_House=null;
            if (Utils.isNotEmpty(mPropertydata.getPropertyType())) {
                propertyType = mPropertydata.getPropertyType();
            }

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
            if (Utils.isNotEmpty(mPropertydata.getPropertyTxnType()) && Utils.isNotEmpty(mPropertydata.getPropChildType())) {
                transactionType = mPropertydata.getPropertyTxnType();

            }


            if (propertyType.equalsIgnoreCase("Residential")) {

                if (Utils.isEmpty(mPropertydata.getSaleableArea()) && Utils.isNotEmpty(mPropertydata.getCarpetArea())) {

                    messageString.append("\n"+(context.getResources().getString(R.string.size)+context.getResources().getString(R.string.semicolun)+mPropertydata.getCarpetArea()+" "+context.getResources().getString(R.string.carpet)));
                } else if (Utils.isNotEmpty(mPropertydata.getSaleableArea()) && Utils.isEmpty(mPropertydata.getCarpetArea())) {
                    messageString.append("\n"+(context.getResources().getString(R.string.size)+context.getResources().getString(R.string.semicolun)+mPropertydata.getSaleableArea()+" "+context.getResources().getString(R.string.saleable)));
                } else if (Utils.isNotEmpty(mPropertydata.getSaleableArea()) && Utils.isNotEmpty(mPropertydata.getCarpetArea())) {
                    // This branch puts a space before the saleable resource, unlike the
                    // null-jsonarray branch.
                    messageString.append("\n"+(context.getResources().getString(R.string.size)+context.getResources().getString(R.string.semicolun)+mPropertydata.getCarpetArea()+" "+context.getResources().getString(R.string.carpet_slash)+mPropertydata.getSaleableArea()+" "+context.getResources().getString(R.string.saleable)));

                }

            }else if(propertyType.equalsIgnoreCase("Commercial")){


                /***********************Office****************************************/
                if(mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.office))&&
                        Utils.isNotEmpty(mPropertydata.getPropertId())){
                    // Only offices with a property id get the id line here.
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
                    messageString.append("\n" +(context.getResources().getString(R.string.size)+context.getResources().getString(R.string.semicolun)+mPropertydata.getCarpetArea()+" "+context.getResources().getString(R.string.carpet_slash)+mPropertydata.getSaleableArea()+" "+context.getResources().getString(R.string.saleable)));
                }

                if(mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop))||
                        mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom))||
                        mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.restaurant))){
                    if(Utils.isNotEmpty(mPropertydata.getFormattedFrontage())){
                        messageString.append("\n" +(context.getResources().getString(R.string.frontage)+context.getResources().getString(R.string.semicolun)+mPropertydata.getFormattedFrontage()));
                    }

                }
            }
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

                    // Each entry overwrites the locals up to its first absent key, so after the
                    // loop they hold values from the last entries that had them.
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
                    e.printStackTrace();
                }
            }

            // Surrounding brands print for every subtype except office; Ideal For only for shop,
            // showroom and restaurant.
            if(!mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.office))){
                if(Utils.isNotEmpty(Surrounding_Brands)){
                    messageString.append("\n" +context.getResources().getString(R.string.surrounding)+context.getResources().getString(R.string.semicolun) + Surrounding_Brands);
                }
            }
            if((mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.shop))||
                    mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.showroom))||
                    mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.restaurant)))){
                if(Utils.isNotEmpty(Ideal_For)){
                    messageString.append("\n" +context.getResources().getString(R.string.Ideal_for)+context.getResources().getString(R.string.semicolun) + Ideal_For);
                }
            }

            messageString.append("\n");

            // Licence lines are for restaurants only, as in formWhatsAppNewFormatForPropertyNew.
            if((mPropertydata.getPropChildType().equals(context.getResources().getString(R.string.restaurant)))){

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
            // This website block runs on every path through the method, after whichever branch ran
            // above.
            propWebsite = mPropertydata.getWebsites();
        }
        String WebsitesName = "";
        if (Utils.isNotEmpty(propWebsite)) {
            WebsitesName = mPropertydata.getWebsites();

        }

        makeWebsiteURL(WebsitesName);


        if (Utils.isNotEmpty(websites)) {

             String[] websitename = websites.toString().split(",");
              for (String websitetext : websitename) {
               messageString.append("\n\uD83C\uDF0D " + websitetext);
              }


        }
        if (Utils.isNotEmpty(url)) {
            messageString.append("\n" + context.getResources().getString(R.string.website)+context.getResources().getString(R.string.semicolun) + Html.fromHtml(url));

        }



        // Footer from the first Employee, with the RERA value read under the key named by
        // R.string.rera_value.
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
            String reraValue = SharedPreferencesManager.getInstance(context).getValue(context.getResources().getString(R.string.rera_value));
            if (Utils.isNotEmpty(reraValue)) {

                messageString.append("\n\uD83D\uDC49"+context.getResources().getString(R.string.broker_rera)+context.getResources().getString(R.string.semicolun)+ reraValue);
            }
        }
        return messageString.toString();
    }




    /**
     * Joins formWhatsAppNewFormatForPropertyForAll blocks written without their own footers,
     * separated by a dashed line, and adds one contact footer at the end; an empty or null list
     * returns "".
     */
    private String formWhatsAppMessageMultipleNewFormatForAll(ArrayList<PropertyDataItem> propertyDataItemRecords,
                                                              boolean isPriceShared) {

        // get(0) runs before any check, so at least one stored Employee is required even for an
        // empty property list.
        List<Employee> mUserDetails = Utils.fetchUserDetails(context);
        Employee userDetails = mUserDetails.get(0);
        String firstName = "", lastName = "", fullName = "", mobileNo = "", alternateMobileNo = "", emailId = "", org = "";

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

        StringBuilder message = new StringBuilder();
        if (Utils.isNotEmpty(propertyDataItemRecords)) {
            if (propertyDataItemRecords.size() > 1) {
                for (int i = 0; i < propertyDataItemRecords.size(); i++) {
                    PropertyDataItem mPropertyData = propertyDataItemRecords.get(i);
                    // isOnlyOnce false keeps each block footer-free; the single footer follows the
                    // loop.
                    String singleProperty = formWhatsAppNewFormatForPropertyForAll(mPropertyData, false, isPriceShared);
                    message.append(singleProperty);
                    // The separator follows every block, the last one included, before the footer.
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
                // The organization line carries the arrow escape here, and the RERA number is read
                // from the literal preference key reravalue rather than through the string
                // resource.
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
     * Field-by-field WhatsApp text for one property, used by sharemultiple and every
     * single-property WhatsApp sender: header, id, price, rent and deposit, rooms, furniture, door
     * facing, areas, prelease, PG details, project, location, comments, RERA, websites and URL,
     * then an optional contact footer.
     */
    private String formWhatsAppNewFormatForPropertyForAll(PropertyDataItem mPropertydata,
                                                          boolean isOnlyOnce, boolean isPriceShared) {

        // get(0) throws when no Employee is stored; the check below runs only after that access.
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
                // Header example: subtype Flat and transaction Rent give the building escape, "
                // Flat", then " on Rent"; Outright and Sale read " for " instead.
                message.append("\uD83C\uDFE8" + " " + propertySubType);
            }

            if (Utils.isNotEmpty(mPropertydata.getPropertyTxnType())) {
                propertyTransType = mPropertydata.getPropertyTxnType();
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

            // getPropertyType must be non-null; types other than Residential and Commercial get no
            // price lines.
            if (mPropertydata.getPropertyType().equalsIgnoreCase("Residential")) {


                /** Adding Cost **/
                if (propertyTransType.equalsIgnoreCase("Outright") || propertyTransType.equalsIgnoreCase("Sale")) {

                    // A line appears only when the value is non-empty, and then shows either the
                    // value or priceReqMsg; an empty price prints nothing even when prices are
                    // withheld.
                    String price = mPropertydata.getFormatedPrice();
                    if (Utils.isNotEmpty(price)) {
                        if (isPriceShared) {
                            message.append("\n" + "\uD83D\uDC49 Price : " + price);
                        } else {
                            message.append("\n" + "\uD83D\uDC49 Price : " + priceReqMsg);
                        }
                    }
                } else {

                    /** Adding Rent **/
                    String rentValue = mPropertydata.getFormattedRent();
                    // Every transaction other than Outright or Sale, an empty one included, takes
                    // this rent and deposit branch.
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

                    // Commercial example: price C1 with more sizes and upside C2 gives "Price : C1
                    // - C2".
                    String price = mPropertydata.getFormatedPrice();
                    if (Utils.isNotEmpty(price)) {
                        if (isPriceShared) {
                            message.append("\n" + "\uD83D\uDC49 Price : " + price);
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
            // The plot check here uses the literal "Land / Plot", while the other builders compare
            // against R.string.Land_Plot.
            if (propertyType.equalsIgnoreCase("Residential") && !(mPropertydata.getPropChildType().equalsIgnoreCase("Land / Plot"))) {

                /** Adding Bedroom **/
                if (Utils.isNotEmpty(mPropertydata.getNoOfBedroom())) {
                    bedrooms = mPropertydata.getNoOfBedroom();
                }
                if (Utils.isNotEmpty(bedrooms)) {
                    // "2" gives "2 BHK"; zero or negative gives "1 RK"; a non-numeric value throws
                    // NumberFormatException.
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
            // Furniture is shown for every property type unless it is empty or Not Specified in
            // any case.
            if (Utils.isNotEmpty(furnishType) && !furnishType.equalsIgnoreCase("Not Specified")) {
                message.append("\n" + "\uD83D\uDC49 Furniture : " + furnishType);
            }

            /** Adding Door Facing **/
            if (Utils.isNotEmpty(mPropertydata.getDoorFacingDirection())
                    && !mPropertydata.getDoorFacingDirection().equalsIgnoreCase("" + context.getString(R.string.door_facing_not_specified))) {
                message.append("\n" + "\uD83D\uDC49 Door Facing : " + mPropertydata.getDoorFacingDirection());
            }


            // Residential prints plot, saleable and carpet areas on separate lines, then prelease
            // details.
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
                    // getMoreSizesAvailable must be non-null; with "Yes" the range suffix attaches
                    // to the plot line, e.g. "Plot Area : P1 - P2".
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
                    if (Utils.isNotEmpty(mPropertydata.getFormattedMoreCarpetArea())) {
                        message.append(" - " + mPropertydata.getFormattedMoreCarpetArea());
                    }
                }

                // Frontage and height print for every Commercial subtype that has them.
                if (Utils.isNotEmpty(mPropertydata.getFormattedFrontage())) {
                    message.append("\n" + "\uD83D\uDC49Frontage : " + mPropertydata.getFormattedFrontage());
                }
                if (Utils.isNotEmpty(mPropertydata.getFormattedHeight())) {
                    message.append("\n" + "\uD83D\uDC49Height : " + mPropertydata.getFormattedHeight());
                }
            }

            if (mPropertydata.getPropertyType().equalsIgnoreCase("Residential")) {
                // PG details read the child type from the nested Property, not from the item's own
                // getPropChildType.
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
                // Project name from the attached project, else fetched by parent row id.
                String projectName = mPropertydata.getProperty().getProject().getProjectName();
                message.append("\n" + "\uD83D\uDC49 Project : " + projectName);
            } else {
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

            // The location line is written even when locality, area and city are all empty.
            message.append("\n" + "\uD83D\uDC49 Location : " + fullAddress);

            /** Adding Comments **/
            if (Utils.isNotEmpty(mPropertydata.getPrpWebsiteDescription())) {
                // Html.fromHtml strips markup from the website description before it is added.
                String desc = Html.fromHtml(mPropertydata.getPrpWebsiteDescription()).toString();
                message.append("\n" + "\uD83D\uDC49 Comments : " + desc);
            }

            /** RERA No **/
            if (Utils.isNotEmpty(mPropertydata.getReraNo()) && mPropertydata.getIsConfig().equals("Yes")) {
                // The RERA number appears only when getIsConfig is exactly "Yes"; a null
                // getIsConfig throws.
                String rera = Html.fromHtml(mPropertydata.getReraNo()).toString();
                message.append("\n" + "\uD83D\uDC49 Rera No : " + rera);
            }
            // Website lines come from the static websites and url, which reflect the latest share
            // or dialog choice.
            if (Utils.isNotEmpty(mPropertydata.getWebsites())) {
                website = mPropertydata.getWebsites();
            }
            if (Utils.isNotEmpty(website)) {
                makeWebsiteURL(mPropertydata.getWebsites());
            } else {
                makeWebsiteURL("");
            }
            if (Utils.isNotEmpty(websites)) {
                String[] websiteList = ((websites.toString()).split(","));
                for (String link : websiteList) {
                    message.append("\n" + "\uD83C\uDF0D " + link);
                }
            }
            if (Utils.isNotEmpty(url)) {
                message.append("\nWebsite URL :  " + Html.fromHtml(url));
            }

        }

        // Footer only when isOnlyOnce is true; list callers pass false and add a single footer
        // themselves.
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
            // RERA from the literal reravalue preference key, unlike the resource-named key in the
            // other formats.
            String rera = SharedPreferencesManager.getInstance(context).getValue("reravalue");
            if (Utils.isNotEmpty(rera)) {
                message.append("\n" + "\uD83D\uDC49" + context.getResources().getString(R.string.broker_rera) + context.getResources().getString(R.string.semicolun) + rera);
            }
        }

        return message.toString();
    }



    /**
     * Lines for preleased properties only, each with the arrow escape prefix and written only when
     * its value is non-empty; any other prelease value gives "".
     */
    private String PreleaseShareMsg(PropertyDataItem mPropertydata) {
        StringBuilder message = new StringBuilder();
        if (Utils.isNotEmpty(mPropertydata.getProperty().getPreleased()) && mPropertydata.getProperty().getPreleased().equalsIgnoreCase("Yes")) {
            if (Utils.isNotEmpty(mPropertydata.getProperty().getTenantName())) {
                message.append("\n\uD83D\uDC49Tenant Name : " + mPropertydata.getProperty().getTenantName());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getOccupantDetails())) {
                message.append("\n\uD83D\uDC49Occupant Details : " + mPropertydata.getProperty().getOccupantDetails());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getLeasedTotalArea())) {
                message.append("\n\uD83D\uDC49Lease Total Area : " + mPropertydata.getProperty().getLeasedTotalArea());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getLeasedROI())) {
                message.append("\n\uD83D\uDC49ROI(%) : " + mPropertydata.getProperty().getLeasedROI());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getRentedArea())) {
                message.append("\n\uD83D\uDC49Rented Area : " + mPropertydata.getProperty().getRentedArea());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getLeaseStart())) {
                // Dates print as year-month-day; Calendar months count from 0, so a March date has
                // MONTH 2 and prints 3 after Utils.appendZero.
                Calendar now = Calendar.getInstance();
                now.setTime(mPropertydata.getProperty().getLeaseStart());
                message.append("\n\uD83D\uDC49Lease Start : " + Utils.appendZero(now.get(Calendar.YEAR)) + "-" + Utils.appendZero((now.get(Calendar.MONTH) + 1)) + "-" + Utils.appendZero(now.get(Calendar.DAY_OF_MONTH)));
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getLeaseEnd())) {
                Calendar now = Calendar.getInstance();
                now.setTime(mPropertydata.getProperty().getLeaseEnd());
                message.append("\n\uD83D\uDC49Lease End : " + Utils.appendZero(now.get(Calendar.YEAR)) + "-" + Utils.appendZero((now.get(Calendar.MONTH) + 1)) + "-" + Utils.appendZero(now.get(Calendar.DAY_OF_MONTH)));
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getRentPerUnit())) {
                message.append("\n\uD83D\uDC49Rented per Sq ft : " + mPropertydata.getProperty().getRentPerUnit());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getMonthlyRent())) {
                message.append("\n\uD83D\uDC49Monthly Rent : " + mPropertydata.getProperty().getMonthlyRent());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getDepositMonths())) {
                message.append("\n\uD83D\uDC49Deposit In months : " + mPropertydata.getProperty().getDepositMonths());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getSecurityDeposit())) {
                message.append("\n\uD83D\uDC49Preleased Security Deposit : " + mPropertydata.getProperty().getSecurityDeposit());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getLockIn())) {
                message.append("\n\uD83D\uDC49Preleased LockIn : " + mPropertydata.getProperty().getLockIn());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getRentEscalation())) {
                message.append("\n\uD83D\uDC49Preleased Rent Escalation Tenure : " + mPropertydata.getProperty().getRentEscalation());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getPreleasedRentEscalation())) {
                message.append("\n\uD83D\uDC49Preleased Rent Escalation(%) : " + mPropertydata.getProperty().getPreleasedRentEscalation());
            }
        }
        return message.toString();
    }

    /**
     * Same fields and order as PreleaseShareMsg, without the arrow prefix, for mail bodies.
     */
    private String PreleaseShareMsgEmail(PropertyDataItem mPropertydata) {
        StringBuilder message = new StringBuilder();
        if (Utils.isNotEmpty(mPropertydata.getProperty().getPreleased()) && mPropertydata.getProperty().getPreleased().equalsIgnoreCase("Yes")) {
            if (Utils.isNotEmpty(mPropertydata.getProperty().getTenantName())) {
                message.append("\nTenant Name : " + mPropertydata.getProperty().getTenantName());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getOccupantDetails())) {
                message.append("\nOccupant Details : " + mPropertydata.getProperty().getOccupantDetails());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getLeasedTotalArea())) {
                message.append("\nLease Total Area : " + mPropertydata.getProperty().getLeasedTotalArea());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getLeasedROI())) {
                message.append("\nROI(%) : " + mPropertydata.getProperty().getLeasedROI());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getRentedArea())) {
                message.append("\nRented Area : " + mPropertydata.getProperty().getRentedArea());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getLeaseStart())) {
                Calendar now = Calendar.getInstance();
                now.setTime(mPropertydata.getProperty().getLeaseStart());
                message.append("\nLease Start : " + Utils.appendZero(now.get(Calendar.YEAR)) + "-" + Utils.appendZero((now.get(Calendar.MONTH) + 1)) + "-" + Utils.appendZero(now.get(Calendar.DAY_OF_MONTH)));
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getLeaseEnd())) {
                Calendar now = Calendar.getInstance();
                now.setTime(mPropertydata.getProperty().getLeaseEnd());
                message.append("\nLease End : " + Utils.appendZero(now.get(Calendar.YEAR)) + "-" + Utils.appendZero((now.get(Calendar.MONTH) + 1)) + "-" + Utils.appendZero(now.get(Calendar.DAY_OF_MONTH)));
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getRentPerUnit())) {
                message.append("\nRented per Sq ft : " + mPropertydata.getProperty().getRentPerUnit());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getMonthlyRent())) {
                message.append("\nMonthly Rent : " + mPropertydata.getProperty().getMonthlyRent());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getDepositMonths())) {
                message.append("\nDeposit In months : " + mPropertydata.getProperty().getDepositMonths());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getSecurityDeposit())) {
                message.append("\nPreleased Security Deposit : " + mPropertydata.getProperty().getSecurityDeposit());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getLockIn())) {
                message.append("\nPreleased LockIn : " + mPropertydata.getProperty().getLockIn());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getRentEscalation())) {
                message.append("\nPreleased Rent Escalation Tenure : " + mPropertydata.getProperty().getRentEscalation());
            }
            if (Utils.isNotEmpty(mPropertydata.getProperty().getPreleasedRentEscalation())) {
                message.append("\nPreleased Rent Escalation(%) : " + mPropertydata.getProperty().getPreleasedRentEscalation());
            }
        }
        return message.toString();
    }

    /**
     * Multi-property text built from the custom-field reply. jsonarray must have been loaded by
     * getCustomFields, since it is iterated here without a null check; one record uses
     * formWhatsAppNewFormatForProperty instead.
     */
    private String formWhatsAppMessageMultipleNewFormat(ArrayList<PropertyDataItem> propertyDataItemRecords, boolean isPriceShared) {
        String userFirstName = "";
        String userLastName = "";
        String userFullname = "";
        String mobileNo = "";
        String altMobileNo = "";
        String emailID = "";
        String organization = "";

        // get(0) needs a stored Employee.
        Employee empObj = Utils.fetchUserDetails(context).get(0);

        if (Utils.isNotEmpty(empObj.getFirstName())) {
            userFirstName = empObj.getFirstName();
        }
        if (Utils.isNotEmpty(empObj.getLastName())) {
            userLastName = empObj.getLastName();
        }
        if (Utils.isNotEmpty(userFirstName) || Utils.isNotEmpty(userLastName)) {
            userFullname = userFirstName + " " + userLastName;
        }
        if (Utils.isNotEmpty(empObj.getMobileNo())) {
            mobileNo = empObj.getMobileNo();
        }
        if (Utils.isNotEmpty(empObj.getAlternativeMobileNoNonConcat())) {
            altMobileNo = empObj.getAlternativeMobileNoNonConcat();
        }
        if (Utils.isNotEmpty(empObj.getEmailID())) {
            emailID = empObj.getEmailID();
        }
        if (Utils.isNotEmpty(empObj.getOrganization())) {
            organization = empObj.getOrganization();
        }

        StringBuilder message = new StringBuilder();
        String propertyInfo = null;
        if (Utils.isNotEmpty(propertyDataItemRecords)) {
            if (propertyDataItemRecords.size() > 1) {

                for (int i = 0; i < propertyDataItemRecords.size(); i++) {
                    PropertyDataItem mPropertyData = propertyDataItemRecords.get(i);

                    // Each property is matched to the array entry whose entityID equals its row
                    // id; the heading flag is true only when that entry sits at index 0, so only
                    // that property's block gets the intro heading.
                    for (int j = 0; j < jsonarray.length(); j++) {
                        try {
                            // A non-object entry or an absent entityID throws JSONException,
                            // caught below, and the scan moves on to the next entry.
                            JSONObject json = jsonarray.getJSONObject(j);
                            String key = json.getString("entityID");

                            if (key.equals(mPropertyData.getROW_ID())) {
                                if (j == 0) {
                                    // The fourth argument, IsOnceCheck, receives isPriceShared, so
                                    // it decides whether prices appear.
                                    propertyInfo = formWhatsAppNewFormatForPropertyNew(mPropertyData, false, true, isPriceShared, json);
                                } else {
                                    propertyInfo = formWhatsAppNewFormatForPropertyNew(mPropertyData, false, false, isPriceShared, json);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Appended once per property after the whole array has been scanned.
                    message.append(propertyInfo);
                    message.append("\n----------------------------------\n");
                }
            } else {
                PropertyDataItem mPropertyData = propertyDataItemRecords.get(0);
                if ("http://crm.example:8080/RR-Consultants/apiD/android/".equals("http://portal.example:8080/RR-Consultants/apiD/android/")) {
                    message.append(formWhatsAppNewFormatForProperty(mPropertyData, false, isPriceShared));
                } else {
                    message.append(formWhatsAppNewFormatForProperty(mPropertyData, false, isPriceShared));
                }
            }


            //appending broker_info
            message.append("\n\n" + context.getResources().getString(R.string.Inspection));
            // The footer follows every block: the Inspection resource, then the user's name,
            // numbers, email and organization when present.
            if (Utils.isNotEmpty(userFullname)) {
                message.append("\n" + "\uD83D\uDC64" + userFullname);
            }
            if (Utils.isNotEmpty(mobileNo)) {
                message.append("\n" + "\uD83D\uDCF1" + mobileNo);
            }
            if (Utils.isNotEmpty(altMobileNo)) {
                message.append("\n" + "\uD83D\uDCF1 " + altMobileNo);
            }
            if (Utils.isNotEmpty(emailID)) {
                message.append("\n" + "\uD83D\uDCE7" + emailID);
            }
            if (Utils.isNotEmpty(organization)) {
                message.append("\n" + organization);
            }
            // RERA read under the key named by R.string.rera_value.
            String reraNo = SharedPreferencesManager.getInstance(context).getValue(context.getResources().getString(R.string.rera_value));
            if (Utils.isNotEmpty(reraNo)) {
                message.append("\n" + "\uD83D\uDC49" + context.getResources().getString(R.string.broker_rera) + context.getResources().getString(R.string.semicolun) + reraNo);
            }
        }
        return message.toString();
    }

    private void sendWhatsAppTextWithSingleMsg(List<Attachment> images, ResolveInfo info, boolean isPriceShared) {


        if (!Utils.isEmpty(images) && (!Utils.isNotEmpty(images) || images.size() != 1)) {
            if (Utils.isNotEmpty(images) && images.size() > 1) {

                if (wantToSendImage == false) {
                    String thumbNailUrl = mPropertydata.getThumbnailUrl();
                    if (Utils.isNotEmpty(thumbNailUrl)) {
                        List<String> urls = new ArrayList<String>();
                        urls.add(thumbNailUrl);
                        if (thumbNailUrl.startsWith("file:/")) {
                            sendWhatsAppMessageSingleTextSingleImgForPopUpOnly(info, urls, wantToSendImage, isPriceShared);
                        } else {
                            downloadImage(info, urls, false, isPriceShared);
                        }
                    } else {
                        sendWhatsAppMessage(info, null, isPriceShared);
                    }
                } else {
                    ArrayList<String> urls = new ArrayList<String>();
                    for (int i = 0; i < images.size(); i++) {
                        String thumbNailUrl = images.get(i).getServerFilePath();
                        urls.add(thumbNailUrl);
                    }
                    if (urls.get(0).startsWith("file:/")) {
                        Intent intent = new Intent(context, CustomGalleryActivity.class);
                        intent.putStringArrayListExtra("File_Paths", urls);
                        context.startActivity(intent);
                    } else {
                        downloadImageForShare(info, urls);
                    }
                }
            }

        } else {
            String thumbNailUrl = mPropertydata.getThumbnailUrl();
            if (Utils.isNotEmpty(thumbNailUrl)) {
                List<String> urls = new ArrayList<String>();
                urls.add(thumbNailUrl);
                if (thumbNailUrl.startsWith("file:/")) {
                    sendWhatsAppMessageSingleTextSingleImg(info, urls, isPriceShared);
                } else {
                    downloadImage(info, urls, isPriceShared);
                }
            } else {
                sendWhatsAppMessageSingleTextSingleImg(info, null, isPriceShared);
            }
        }
    }

    private void getCustomFields(final String ROW_ID, String queryModule) {

        HashMap<String, String> hm = new HashMap<>();
        hm.clear();
        if (ROW_ID != null) {

            String username = SharedPreferencesManager.getInstance(context).getValue("username");
            String password = SharedPreferencesManager.getInstance(context).getValue("password");

            hm.put("username", new String(username));
            hm.put("password", new String(password));
            hm.put("entityID", new String(ROW_ID));
            hm.put("queryModule", queryModule);
            hm.put("mobileDeviceID", Utils.getUniqueDeviceId(context));

            RRNetworkManager mRRNetworkManager = RRNetworkManager.getInstance(context);
            mRRNetworkManager.clearInstance(context);
            IAction updateActt = new RemoteAction(context, "customField", "customField");
            updateActt.execute(hm, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    ((RRCApplication) FacebookSdk.getApplicationContext()).dismiss();
                    cancelLoader();
                }

                @Override
                public void callback(Object response) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // from api level 19 on, take response as string content
                            String jsonArray = (String) response;
                            jsonarray = new JSONArray(jsonArray);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void getwebsite(String key, final String ROW_ID) {

        HashMap<String, String> hm1 = new HashMap<>();
        hm1.clear();

        if (key != null && ROW_ID != null) {
            String username = SharedPreferencesManager.getInstance(context).getValue("username");
            String password = SharedPreferencesManager.getInstance(context).getValue("password");

            hm1.put("username", new String(username));
            hm1.put("password", new String(password));
            hm1.put("propertyId", new String(ROW_ID));
            hm1.put("websiteId", new String(key));

            RRNetworkManager mRRNetworkManager = RRNetworkManager.getInstance(context);
            mRRNetworkManager.clearInstance(context);
            IAction updateActt = new RemoteAction(context, "getWebsiteURL", "getWebsiteURL");
            updateActt.execute(hm1, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    ((RRCApplication) FacebookSdk.getApplicationContext()).dismiss();
                    cancelLoader();
                }

                @Override
                public void callback(Object response) {
                    try {
                        if (response != null) {
                            cancelLoader();
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            if (!obj.getString("status").equalsIgnoreCase("true")) {
                                cancelLoader();
                                url = obj.getString("websiteURL");
                            }
                        }
                    } catch (JSONException e) {

                    }
                }
            });

        } else {
            cancelLoader();
        }
    }

    private void cancelLoader() {
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ((RRCApplication) FacebookSdk.getApplicationContext().getApplicationContext()).dismiss();
            }

        }, 100);


    }

    private void showLoader() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ((RRCApplication) context.getApplicationContext()).show(context, context.getString(context.getApplicationInfo().labelRes), "");
            }

        }, 10);
    }

    class Listadapter extends BaseAdapter {


        private int mSelectedPosition = -1;


        public Listadapter(Context mcontext) {
        }

        @Override
        public int getCount() {
            return arr_WebsiteLstValue.size();
        }


        @Override
        public Object getItem(int position) {
            return arr_WebsiteLstValue.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.share_with_website_listitem1, null);
            }

            final TextView txtvwWebsite = (TextView) convertView
                    .findViewById(R.id.txtvwWebsite);
            txtvwWebsite.setText("" + arr_WebsiteLstValue.get(position));

            final RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radio);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoader();
                    key = getWebsiteKey(txtvwWebsite.getText().toString());
                    getwebsite(key, mPropertydata.getROW_ID());
                    if (selected == null) {
                        selected = (RadioButton) v;
                    }
                    selected.setChecked(true);

                    if (selected != v) {
                        selected.setChecked(false);
                        ((RadioButton) v).setChecked(true);
                        selected = (RadioButton) v;
                        radioButton.toggle();
                        notifyDataSetChanged();
                    }
                }
            });

            final CheckBox chckBxWebsite = (CheckBox) convertView.findViewById(R.id.checkBoxTick);
            chckBxWebsite.setContentDescription("" + position);

            chckBxWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        arr_WebsiteLst_SelectedIndex.add(Integer.parseInt(v.getContentDescription().toString()));
                    } else {
                        arr_WebsiteLst_SelectedIndex.remove(new Integer(Integer.parseInt(v.getContentDescription().toString())));
                    }
                }
            });

            return convertView;
        }
    }
}
