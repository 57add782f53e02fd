package com.rr.consultants.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.gallerymultipick.CustomGalleryActivity;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;
import java.util.ArrayList;
import java.util.List;

public class RRShareHelper {

    /**
     * These three are static, so every instance shares them. share() and each click reset them
     * before use, and a later share overwrites what an earlier one left.
     */
    private static boolean clear = false;
    private static String websites;
    private static String url;
    private TextView txtvwWebsiteLabel, txtvwClose, txtvwSend;
    private String ENTITY_TO_BE_SHARED;
    private ArrayList<String> arr_WebsiteLstKey, arr_WebsiteLstValue;
    private Typeface mFUbantu_R;
    Context context;
    private ListView lv_Website_list;
    private Dialog dialog1;
    private ArrayList<Integer> arr_WebsiteLst_SelectedIndex ;
    private Listadapter listAdapter;
    private PropertyDataItem mPropertydata;
    boolean wantToSendImage;
    Utils mUtils = new Utils();

    public void share(final boolean wantToSendImage, final boolean isPriceShared) {

        String website = "";
        websites = "";
        url ="";

        if(Utils.isNotEmpty(mPropertydata.getWebsites())){
            website = mPropertydata.getWebsites();
        }

        if(Utils.isNotEmpty(website)){
            int cnt = 0;
            // websites ends up holding only the display name of the last entry, because each pass
            // overwrites it. cnt counts the entries: "#a#,#b#" splits into "#a#" and "#b#", which
            // become "a" and "b", so cnt is 2.
            for (String websites2 : website.toString().split(",")) {
                websites2 = websites2.replaceAll("#", "");

                websites = getWebsiteDisplayName(websites2);
                cnt++;
            }

            // Only a single configured website is looked up up front. keynew uses the whole field,
            // which for one entry is that entry with its '#' removed.
            if(cnt == 1){
                showLoader();
                String keynew = mPropertydata.getWebsites().replaceAll("#", "");
                getwebsite(keynew, mPropertydata.getROW_ID());
            }
        }


        // The field is set for other members. The click handler below reads the final parameter,
        // which has the same value.
        this.wantToSendImage = wantToSendImage;
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(sendIntent, 0);
        List<ResolveInfo> mList = new ArrayList<ResolveInfo>();

        // Only offer mail, messaging and chat apps
        for (ResolveInfo info : activities) {
            System.out.println("PKG:" + info.activityInfo.packageName);
            // These substrings must match the branches in the click handler (whatsapp,
            // mms/conversations, talk, gm/email). An app kept here but not matched there would do
            // nothing when tapped. The matching is by substring, so any package whose name
            // contains "gm" or "talk" is also kept.
            if (info.activityInfo.packageName.contains("gm") || info.activityInfo.packageName.contains("email")
                    || info.activityInfo.packageName.contains("mms") || info.activityInfo.packageName.contains("whatsapp")
                    || info.activityInfo.packageName.contains("talk")  || info.activityInfo.packageName.contains("com.sonyericsson.conversations")) {
                mList.add(info);
            }
        }

        final Dialog dialog = new Dialog(context);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.share_list);

        ListView mSharelist = (ListView) dialog.findViewById(R.id.lv_share);
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here. share() also dereferences mPropertydata and context at once, so both must be set
        // before it is called.
        final ShareIntentListAdapter sadapter = new ShareIntentListAdapter((Activity) context, 1, mList);
        mSharelist.setAdapter(sadapter);
        mSharelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View paramView,
                                    int pos, long arg3) {
                // clear is recomputed on every tap, because the static value may be stale from
                // another share.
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

                final ResolveInfo info = (ResolveInfo) sadapter.getItem(pos);
                // The picker opens only when pushing to websites, sending text without images, and
                // more than one website is configured. With exactly one website, clear is true and
                // the share goes straight to the app below; that case is also the one that
                // triggered getwebsite at the start of share().
                if (mPropertydata.isPushToWebsite() && !wantToSendImage && !clear) {
                    dialog.dismiss();
                    dialog1 = new Dialog(context);
                    // The first dialog is dismissed before this one is built, so only the website
                    // picker is visible.
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog1.setContentView(R.layout.share_with_website_dialog);

                    txtvwWebsiteLabel = (TextView) dialog1.findViewById(R.id.txtvwWebsiteLabel);
                    txtvwClose = (TextView) dialog1.findViewById(R.id.xtxtvwClose);
                    txtvwSend = (TextView) dialog1.findViewById(R.id.xtxtvwUpdate);
                    lv_Website_list = (ListView) dialog1.findViewById(R.id.lv_Website_list);
                    dialog1.show();

                    txtvwClose.setTypeface(mFUbantu_R);
                    txtvwWebsiteLabel.setTypeface(mFUbantu_R);
                    txtvwSend.setTypeface(mFUbantu_R);

                    txtvwClose.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });



                    txtvwSend.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ENTITY_TO_BE_SHARED = "Property";
                            if (Utils.isNotEmpty(arr_WebsiteLst_SelectedIndex) && arr_WebsiteLst_SelectedIndex.size() > 0) {
                                // This is always true here, because ENTITY_TO_BE_SHARED is
                                // assigned just above.
                                if (ENTITY_TO_BE_SHARED.equals("Property")) {
                                    websites = "";
                                    // The selected names are joined with a leading space and a
                                    // comma between them. Selecting "A" and "B" gives " A, B".
                                    for (int i = 0; i < arr_WebsiteLst_SelectedIndex.size(); i++) {
                                        websites += " ";
                                        websites += arr_WebsiteLstValue.get(arr_WebsiteLst_SelectedIndex.get(i));

                                        if (i != (arr_WebsiteLst_SelectedIndex.size() - 1))
                                            websites += ",";
                                    }

                                    // The picker closes before dispatch, so any toast or activity
                                    // launched below appears on top of the underlying screen.
                                    dialog1.dismiss();

                                    if (info.activityInfo.packageName.contains("whatsapp")) {
                                        try {
                                            if (!NetworkStatus.getInstance(context.getApplicationContext()).isOnline()) {
                                                Toast.makeText(context.getApplicationContext(), "You seem to be offline, please check your connection settings", Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                                // The offline return also skips the analytics event
                                                // and the dismiss that follow the try block.
                                                return;
                                            } else {
                                                // Old images are cleared before any new ones are
                                                // fetched or downloaded for this share.
                                                Utils.cleanUpOldImages();

                                                String id;
                                                // Attachments are looked up by ROW_ID when present,
                                                // otherwise by the local id.
                                                if (Utils.isNotEmpty(mPropertydata.getROW_ID())) {
                                                    id = mPropertydata.getROW_ID();
                                                } else {
                                                    id = mPropertydata.getId();
                                                }
                                                List<Attachment> images = Utils.getAttachmentByModule(context, id);

                                                // When this preference is "true" (in any case), the
                                                // single-message path replaces all the image
                                                // handling below. A missing value counts as false.
                                                if (SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProperty") != null && SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProperty").equalsIgnoreCase("true")) {
                                                    sendWhatsAppTextWithSingleMsg(images, info, isPriceShared);
                                                } else {
                                                    // With no attachments, a local thumbnail ("file:/")
                                                    // is sent as text only. A remote thumbnail is
                                                    // fetched from the server instead. With no thumbnail
                                                    // at all, the text-only variant sendWhatsAppMessage1
                                                    // is used.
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

                                                            // Only the first path decides the route. If it is
                                                            // local, every path goes to the gallery picker via
                                                            // "File_Paths", even if later ones are remote.
                                                            // images is non-empty here, so get(0) cannot fail.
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
                                        // This runs after the try block, so it is logged even when
                                        // ActivityNotFoundException was caught. It is not logged
                                        // for the offline return.
                                        Utils.FirebaseAnalyticsEvents("Property_List_Share_Whatsapp", SharedPreferencesManager.getInstance(context.getApplicationContext()).getValue("username"), mPropertydata.getPropertyName(), 1);
                                        dialog.dismiss();
                                    } else if (info.activityInfo.packageName.contains("mms") || info.activityInfo.packageName.contains("com.sonyericsson.conversations")) {
                                        // SMS is sent with no network check and an empty
                                        // recipient. It reuses the WhatsApp message text.
                                        mUtils.sendSMS(context, "", formWhatsAppMessage(mPropertydata, isPriceShared));
                                        Utils.FirebaseAnalyticsEvents("Property_List_Share_SMS", SharedPreferencesManager.getInstance(context.getApplicationContext()).getValue("username"), mPropertydata.getPropertyName(), 1);
                                        dialog.dismiss();
                                    } else if (info.activityInfo.packageName.contains("talk")) {

                                        // When offline, the talk branch only shows a toast. It has
                                        // no return, because nothing follows the if/else.
                                        if (!NetworkStatus.getInstance(context.getApplicationContext()).isOnline()) {
                                            Toast.makeText(context.getApplicationContext(), "You seem to be offline, please check your connection settings", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        } else {
                                            String imgUrl = mPropertydata.getThumbnailUrl();
                                            if(Utils.isNotEmpty(imgUrl)){
                                                if (imgUrl.startsWith("file:/")) {
                                                    // A local thumbnail is passed as-is; a remote one is
                                                    // downloaded first.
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

                                                List<Attachment> images = fetchPropertyImages();

                                                // With zero attachments or exactly one, the
                                                // thumbnail is used instead of the attachment. The
                                                // attachment list is used only when there are two or
                                                // more.
                                                if (Utils.isEmpty(images) || (Utils.isNotEmpty(images) && images.size() == 1)) {
                                                    String imgUrl = mPropertydata.getThumbnailUrl();
                                                    if(Utils.isNotEmpty(imgUrl)){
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

                                                    // images has at least two entries here, so get(0)
                                                    // exists. As with WhatsApp, the first path's prefix
                                                    // decides whether all of them are sent directly or
                                                    // downloaded.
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
                            } else {
                                // This toast appears when no website index is selected, and the
                                // picker stays open.
                                Toast.makeText(context, "Please select website", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    Utils.fetchFieldObjListfromDB_fromFieldName(context, "agencyWebsites");

                    arr_WebsiteLstKey = new ArrayList<String>();
                    arr_WebsiteLstValue = new ArrayList<String>();
                    // All lists are rebuilt each time the picker opens, so a selection never
                    // carries over from an earlier share.
                    arr_WebsiteLst_SelectedIndex = new ArrayList<Integer>();

                    String websiteKey = "";
                    if(Utils.isNotEmpty(mPropertydata.getWebsites())){
                        websiteKey = mPropertydata.getWebsites();
                    }

                    if(Utils.isNotEmpty(websiteKey)){
                        int cnt = 0;
                        for (String websites2 : websiteKey.toString().split(",")) {
                            websites2 = websites2.replaceAll("#", "");
                            // This local shadows the static websites field, so building the list
                            // leaves that field unchanged.
                            String websites = getWebsiteDisplayName(websites2);
                            arr_WebsiteLstValue.add(websites);
                            // Every configured website starts out selected: indices 0..n-1 are
                            // added in the same order as the names.
                            arr_WebsiteLst_SelectedIndex.add(cnt);
                            cnt++;
                        }

                        listAdapter = new Listadapter(context);
                        lv_Website_list.setAdapter(listAdapter);
                        Utils.setListViewHeightBasedOnChildren(lv_Website_list);
                        dialog1.show();
                    } else {
                        Toast.makeText(context, "Please configure a website to share.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The branches are tested in this order, so a package whose name matches
                    // several substrings takes the first one: whatsapp, then SMS, then talk, then
                    // mail.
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
                                List<Attachment> images = Utils.getAttachmentByModule(context, id);

                                // This mirrors the WhatsApp handling in the picker's send button;
                                // keep the two in sync.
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
                                            // images is non-empty here, so get(0) exists. The
                                            // first path alone decides between the gallery picker
                                            // and downloading.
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
                        try {
                            if (!NetworkStatus.getInstance(context.getApplicationContext()).isOnline()) {
                                Toast.makeText(context.getApplicationContext(), "You seem to be offline, please check your connection settings", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                return;
                            } else {
                                Utils.cleanUpOldImages();


                                List<Attachment> images = fetchPropertyImages();

                                // Zero attachments or one falls back to the thumbnail.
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
        // The dialog is shown only after the adapter and click listener are attached.
        dialog.show();
    }


}
