package com.rr.consultants.share;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.service.remote.RRNetworkManager;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.gallerymultipick.CustomGalleryActivity;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Employee;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.Utils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RRShareHelper {
    private static boolean clear;
    private static String key;
    private static String url;
    private ArrayList<String> arr_WebsiteLstValue;
    private ArrayList<Integer> arr_WebsiteLst_SelectedIndex;
    boolean wantToSendImage;
    private PropertyDataItem mPropertydata;
    Utils mUtils = new Utils();
    ArrayList<String> filePaths = new ArrayList<>();
    JSONArray jsonarray = null;
    RadioButton selected = null;
    Context context;
    private ArrayList<PropertyDataItem> propertyDataItemRecords;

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

    private String formWhatsAppMessageMultipleNewFormat(ArrayList<PropertyDataItem> propertyDataItemRecords, boolean isPriceShared) {
        String userFirstName = "";
        String userLastName = "";
        String userFullname = "";
        String mobileNo = "";
        String altMobileNo = "";
        String emailID = "";
        String organization = "";

        Employee empObj = (Employee) Utils.fetchUserDetails(context).get(0);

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
                    PropertyDataItem mPropertyData = (PropertyDataItem) propertyDataItemRecords.get(i);

                    for (int j = 0; j < jsonarray.length(); j++) {
                        try {
                            JSONObject json = jsonarray.getJSONObject(j);
                            String key = json.getString("entityID");

                            if (key.equals(mPropertyData.getROW_ID())) {
                                if (j == 0) {
                                    propertyInfo = formWhatsAppNewFormatForPropertyNew(mPropertyData, false, true, isPriceShared, json);
                                } else {
                                    propertyInfo = formWhatsAppNewFormatForPropertyNew(mPropertyData, false, false, isPriceShared, json);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    message.append(propertyInfo);
                    message.append("\n----------------------------------\n");
                }
            } else {
                PropertyDataItem mPropertyData = (PropertyDataItem) propertyDataItemRecords.get(0);
                if ("http://crm.example:8080/RR-Consultants/apiD/android/".equals("http://portal.example:8080/RR-Consultants/apiD/android/")) {
                    message.append(formWhatsAppNewFormatForProperty(mPropertyData, false, isPriceShared));
                } else {
                    message.append(formWhatsAppNewFormatForProperty(mPropertyData, false, isPriceShared));
                }
            }


            //appending broker_info
            message.append("\n\n" + context.getResources().getString(R.string.Inspection));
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
                        intent.putStringArrayListExtra("File_Paths", filePaths);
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
                        if (Build.VERSION.SDK_INT >= 19) { // from api level 19 on, take response as string content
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
