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

public class RRShareHelper {

    /**
     * Each emoji is written as a UTF-16 surrogate pair, so every constant has a String length of 2
     * but is one character on screen.
     */
    public static final String USER_EMOJI = "\ud83d\udc64";
    public static final String EMAIL_EMOJI = "\ud83d\udce7";
    public static final String PHONE_EMOJI = "\ud83d\udcf1";
    public static final String WEBSITE_EMOJI = "\ud83c\udf0d";
    public static final String BUILDING_EMOJI = "\ud83c\udfe8";
    public static final String ARROW_EMOJI = "\ud83d\udc49";

    private static final String PROPERTY_TYPE_RESIDENTIAL = "Residential";
    private static final String PROPERTY_TYPE_COMMERCIAL = "Commercial";
    private static final String FURNISH_TYPE_NOT_SPC = "Not Specified";
    /**
     * Share Intent Keys
     */
    private static final String KEY_EMAIL = "email";
    private static final String KEY_GMAIL = "gm";
    private static final String KEY_GTALK = "talk";
    private static final String KEY_SMS = "mms";
    private static final String KEY_SMS_SONY = "com.sonyericsson.conversations";
    private static final String KEY_WHATSAPP = "whatsapp";
    /**
     * These static fields are shared across all helper instances, not kept per object.
     */
    private static String propertyId = "";
    private static String key;
    private static boolean clear;
    private static String websites;
    private static String url;
    String filePath;
    List<String> fileUriPaths = new ArrayList<String>();
    JSONArray jsonarray = null;
    RadioButton selected = null;
    public String priceReqMsg = "";
    Dialog dialoShare;
    Property property;
    private ListView lv_Website_list;
    private ArrayList<String> websiteList;
    private ArrayList<Integer> arr_WebsiteLst_SelectedIndex;
    private ArrayList<String> arr_WebsiteLstKey;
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
    private Listadapter listAdapter;
    private Dialog dialog1;
    private PropertyDataItem mPropertydata;
    private ArrayList<PropertyDataItem> propertyDataItemRecords;
    HashMap<String, String> webSiteKeyValueMap;
    Context context;
    String subject;
    String body;
    Utils mUtils = new Utils();
    boolean wantToSendImage;
    protected int imgDownloadCnt = 0;
    ArrayList<String> filePaths = new ArrayList<String>();
    StringBuilder result;

    /**
     * Single-record constructor. mPropertydata must not be null because its row id is read here,
     * and custom fields are requested for that one row as a commercial property.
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
        getCustomFields(mPropertydata.getROW_ID(), type);
    }

    /**
     * Multi-record constructor. propertydataitems must not be null because its size is read
     * immediately.
     */
    public RRShareHelper(Context cont, String subject, String body, List<String> wantToSend, final ArrayList<PropertyDataItem> propertydataitems) {
        this.context = cont;
        this.subject = subject;
        this.body = body;
        this.propertyDataItemRecords = propertydataitems;
        this.webSiteKeyValueMap = Utils.makeWebsiteNameKeyValueMap(cont, "agencyWebsites");
        this.priceReqMsg = cont.getResources().getString(R.string.property_requestPrice_msg);
        // Custom fields are requested only for two or more records; an empty or single-item list
        // skips the request.
        if (propertyDataItemRecords.size() > 1) {
            String ROW_IDs = null;
            StringBuilder sb = new StringBuilder();
            String type = "commercialProperty";
            // Join the row ids of all records into one comma separated list
            for (int i = 0; i < propertyDataItemRecords.size(); i++) {
                PropertyDataItem mPropertyData = propertyDataItemRecords.get(i);
                // propertyId is static, so it is shared by every instance and keeps the last
                // record's id once the loop ends.
                propertyId = mPropertyData.getROW_ID();
                // The last id is appended without a trailing comma, so ids 12, 15 and 20 become
                // "12,15,20".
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
     * Returns the helper's own list, so changes made by the caller show up here too.
     */
    public List<String> getFilePaths() {
        return filePaths;
    }

    public void share() {

    }

}
