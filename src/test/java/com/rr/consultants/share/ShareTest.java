/*
 * Robolectric tests that drive the app's share flows for properties, projects and enquiries and
 * then inspect the intent the app starts. Each test first registers a fake app that accepts
 * plain-text sends. It then opens a details screen, or long-presses two list rows into selection
 * mode, and answers the price dialog where one appears. Finally it taps that app in the share
 * dialog and reads the text, SMS body or image links of the captured intent. The fake app is
 * installed before any share dialog opens because pickApp looks for its package among the dialog's
 * ResolveInfo rows. waitForRow, propertyRow and listFragment line up a server row id with a row
 * position in the drawer's list.
 */
package com.rr.consultants.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.enquiry.EnquiryDataProvider;
import com.rr.consultants.enquiry.EnquiryDetailActivity;
import com.rr.consultants.enquiry.EnquiryFragment;
import com.rr.consultants.gallerymultipick.CustomGalleryActivity;
import com.rr.consultants.project.ProjectDataProvider;
import com.rr.consultants.project.ProjectListFragment;
import com.rr.consultants.projectdetails.ProjectDetailsActivity;
import com.rr.consultants.property.PropertyListFragment;
import com.rr.consultants.propertydetails.PropertyDetailsActivity;
import com.rr.consultants.syncmanager.FreshDeviceTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing listings (M12). */
public class ShareTest extends FreshDeviceTest {

    /** Installs an app that takes ACTION_SEND text, as the device's messaging/mail apps do. */
    static void installSendApp(String packageName) throws Exception {
        // The package is registered first, then an activity named after it, then an ACTION_SEND
        // filter on that activity, so a plain-text send intent resolves to this app.
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new android.content.pm.ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        shadowOf(pm).installPackage(app);
        // For example, "com.android.mms" gets the activity "com.android.mms.Send".
        android.content.ComponentName send = new android.content.ComponentName(packageName, packageName + ".Send");
        shadowOf(pm).addActivityIfNotPresent(send);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        // Implicit intents resolved for starting an activity only match filters that carry the
        // default category, so without it the app would not be offered.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(send, filter);
    }

    /** Taps the app with this package in the share dialog now showing. */
    static void pickApp(String packageName) {
        // Runs pending main-thread work first, so the share dialog is actually shown and
        // getLatestDialog does not return an older dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView apps = (ListView) d.findViewById(R.id.lv_share);
        // Scans the share list in order and clicks the first entry whose activity belongs to the
        // package.
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            if (((ResolveInfo) apps.getAdapter().getItem(i)).activityInfo.packageName.equals(packageName)) {
                // The clicked view is null, so the dialog's item listener can only use the
                // position and id, both given as i.
                apps.performItemClick(null, i, i);
                return;
            }
        }
        // Reached when no entry matches, for example when installSendApp was not called for this
        // package, so the failure names the package.
        throw new AssertionError("no share app " + packageName);
    }

    /** M12-01: details share, price withheld, by SMS: the message describes the listing without its price. */
    @Test
    public void propertyIsSharedBySmsWithoutItsPrice() throws Exception {
        installSendApp("com.android.mms");
        String id = newFlat("Share Test Flat");
        MainDrawerActivity drawer = loggedIn();
        int pos = propertyRow(drawer, id);
        // A tap on the row's background view is what opens the details screen; the started intent
        // is captured rather than run.
        row(listFragment(drawer, PropertyListFragment.class), pos).findViewById(R.id.fl_bg).performClick();
        Intent details = nextStarted();
        assertEquals(PropertyDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The captured intent is replayed to launch the details activity, so the extras the list
        // put in it reach the screen.
        Activity screen = start(PropertyDetailsActivity.class, details);
        shadowOf(screen).clickMenuItem(R.id.menu_share);
        ShadowAlertDialog price = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Would you like to share Price ?", price.getTitle().toString());
        // Item 1 of the price dialog is the choice that withholds the price, which the assertions
        // below depend on.
        price.clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        pickApp("com.android.mms");
        Intent sms = nextStarted();
        // The SMS route starts ACTION_SENDTO with an "sms_body" extra instead of the ACTION_SEND
        // the fake app declared.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        // With the price withheld, the price slot holds the request-price string from resources.
        assertTrue(body, body.contains("for Sale at Rs (" + screen.getString(R.string.property_requestPrice_msg) + ")"));
        assertTrue(body, body.contains("Property ID: PR-" + id));
        // The "PR-<id>" text is cut out first, so digits inside the id cannot make this check
        // fail.
        assertFalse(body, body.replace("PR-" + id, "").contains("53"));
    }

    /** M12-01: details share of a property shown on the agency's website, by WhatsApp: the message carries the property's website address. */
    @Test
    public void propertyIsSharedByWhatsAppWithItsWebsiteUrl() throws Exception {
        installSendApp("com.whatsapp");
        // createOnServer posts the JSON and returns the new row id; this property is flagged to be
        // pushed to a website.
        String id = createOnServer("postProperty", "propertiesJson", "createdPropertyRIDs", "[{\"propertyName\":\"Website Share Flat\","
                + "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"propChildType\":\"Flat\","
                + "\"propertyStatus\":\"Available\",\"isConfig\":\"No\",\"cost\":6100000.0,\"city\":\"31\","
                + "\"pushToWebsite\":\"Yes\",\"websites\":\"#61#\"}]");
        MainDrawerActivity drawer = loggedIn();
        int pos = propertyRow(drawer, id);
        row(listFragment(drawer, PropertyListFragment.class), pos).findViewById(R.id.fl_bg).performClick();
        Activity screen = start(PropertyDetailsActivity.class, nextStarted());
        shadowOf(screen).clickMenuItem(R.id.menu_share);
        // The positive button confirms the price dialog without picking an item first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // the website lookup runs behind a progress dialog shown over the app list
        letRequestsFinish();
        // The progress dialog may be the latest one shown, so every shown dialog is searched for
        // the share list, and the first entry of each one found is clicked.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.lv_share) != null) {
                ((ListView) d.findViewById(R.id.lv_share)).performItemClick(null, 0, 0);
            }
        }
        String text = nextStarted().getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must carry the property's website address, which ends with the row id.
        assertTrue(text, text.contains("http://www.demorealty.example/property/" + id));
    }

    /** M12-01: details share by WhatsApp, then its images: the images picked in the gallery go out as links of the app's file provider. */
    @Test
    public void propertyImagesPickedInTheGalleryAreSharedThroughTheFileProvider() throws Exception {
        installSendApp("com.whatsapp");
        MainDrawerActivity drawer = loggedIn();
        // Uses the existing property whose row id is "1001" rather than creating one.
        int pos = propertyRow(drawer, "1001");
        row(listFragment(drawer, PropertyListFragment.class), pos).findViewById(R.id.fl_bg).performClick();
        Activity screen = start(PropertyDetailsActivity.class, nextStarted());
        shadowOf(screen).clickMenuItem(R.id.menu_share);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        pickApp("com.whatsapp");
        // the text goes first; back from it, the app offers the images
        shadowOf(screen).receiveResult(waitForStarted(), Activity.RESULT_OK, null);
        // The OK label of the dialog that follows accepts the offer to share images.
        ShadowDialog.getLatestDialog().findViewById(R.id.xtxtvwOk).performClick();
        pickApp("com.whatsapp");
        // The image share goes through the custom gallery; it is launched from the intent the app
        // started.
        Activity gallery = start(CustomGalleryActivity.class, waitForStarted());
        android.widget.GridView images = (android.widget.GridView) gallery.findViewById(R.id.gv_custom_gallery);
        // Selects the first image by clicking its tile view, the view that takes the selection
        // click.
        images.getAdapter().getView(0, null, images).findViewById(R.id.ll_galary).performClick();
        gallery.findViewById(R.id.btn_custom_gallery_done).performClick();
        // The started intent wraps the real send in EXTRA_INTENT, so the image links are read from
        // the inner intent.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri image = send.<android.net.Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        // Scheme and authority are joined so that one comparison checks both.
        assertEquals("content://com.rr.consultants.fileprovider", image.getScheme() + "://" + image.getAuthority());
        // read returns -1 at end of stream, so a value of 0 or more shows the provider served at
        // least one byte of the file.
        assertTrue(gallery.getContentResolver().openInputStream(image).read() >= 0);
    }

    /**
     * Sends the event to the RecyclerView, 20 px inside the card's top-left corner in the list's
     * coordinates, so the touch lands on that card; down time and event time are the same.
     */
    private static void touch(android.support.v7.widget.RecyclerView rv, View card, int action) {
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, action, card.getLeft() + 20, card.getTop() + 20, 0));
    }

    /** Long-presses the row at a into the list's selection mode, adds the row at b and taps the share icon. */
    private static void shareTwoRows(MainDrawerActivity drawer, android.support.v4.app.Fragment list, int a, int b) {
        // The first RecyclerView inside the fragment's view is taken as the list to touch.
        android.support.v7.widget.RecyclerView rv = first(list.getView(), android.support.v7.widget.RecyclerView.class);
        touch(rv, row(list, a), MotionEvent.ACTION_DOWN);
        // Two seconds of main-looper time pass between down and up, longer than the long-press
        // timeout, so the hold counts as a long press and starts selection mode.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        touch(rv, row(list, a), MotionEvent.ACTION_UP);
        // A plain down/up on the second row while in selection mode adds it to the selection.
        touch(rv, row(list, b), MotionEvent.ACTION_DOWN);
        touch(rv, row(list, b), MotionEvent.ACTION_UP);
        // Lets the click handlers and any menu update run before the share icon is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        drawer.getWindow().getDecorView().findViewById(R.id.iv_share).performClick();
    }

    /** M12-02: two properties picked in the list's selection mode go out as one SMS, with prices. */
    @Test
    @Config(qualifiers = "w400dp-h4000dp")
    public void twoPropertiesAreSharedInOneSms() throws Exception {
        installSendApp("com.android.mms");
        String first = newFlat("Twin Share Flat A");
        String second = newFlat("Twin Share Flat B");
        MainDrawerActivity drawer = loggedIn();
        int a = propertyRow(drawer, first);
        int b = propertyRow(drawer, second);
        shareTwoRows(drawer, listFragment(drawer, PropertyListFragment.class), a, b);
        // Confirms the price dialog without changing its choice, so prices are included.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        pickApp("com.android.mms");
        String body = nextStarted().getStringExtra("sms_body");
        assertTrue(body, body.contains("PR-" + first) && body.contains("PR-" + second));
        // Unlike the single share with the price withheld, the body here is expected to contain
        // "53".
        assertTrue(body, body.contains("53"));
    }

    /** M12-02: two properties picked in the list's selection mode go to the mail app as a plain-text send of both. */
    @Test
    @Config(qualifiers = "w400dp-h4000dp")
    public void twoPropertiesAreSentToTheMailApp() throws Exception {
        installSendApp("com.google.android.gm");
        String first = newFlat("Mail Share Flat A");
        String second = newFlat("Mail Share Flat B");
        MainDrawerActivity drawer = loggedIn();
        int a = propertyRow(drawer, first);
        int b = propertyRow(drawer, second);
        shareTwoRows(drawer, listFragment(drawer, PropertyListFragment.class), a, b);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        pickApp("com.google.android.gm");
        Intent mail = nextStarted();
        // The mail route starts ACTION_SEND with type text/plain and the body in EXTRA_TEXT,
        // unlike the SMS route's ACTION_SENDTO.
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("PR-" + first) && body.contains("PR-" + second));
    }

    /** The drawer's list of this position, once the provider holds the row with this id; answers the row's position. */
    private static int waitForRow(final MainDrawerActivity drawer, int drawerPosition, final String rowId, final boolean project) throws Exception {
        // Opens the drawer entry at this position; position 1 is used for projects and 2 for
        // enquiries.
        drawer.mListListener(drawerPosition);
        // A one-element array lets the anonymous Callable write the position it finds.
        final int[] pos = {-1};
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                int n = project ? ProjectDataProvider.getInstance(drawer).getTotalCount() : EnquiryDataProvider.getInstance(drawer).getTotalCount();
                // Every row is scanned with no early exit, so when the id repeats the last
                // position wins; if it is absent the value stays -1.
                for (int i = 0; i < n; i++) {
                    String id = project ? ProjectDataProvider.getInstance(drawer).getItemAt(i).getRowID()
                            : EnquiryDataProvider.getInstance(drawer).getItemAt(i).getRowID();
                    if (rowId.equals(id)) {
                        pos[0] = i;
                    }
                }
                // Done only once the row is found and the matching list fragment is attached, so
                // row() can then read the list.
                return pos[0] >= 0 && (project ? listFragment(drawer, ProjectListFragment.class) != null : listFragment(drawer, EnquiryFragment.class) != null);
            }
        });
        // For example, if the row sits third in the provider, 2 is returned.
        return pos[0];
    }

    /** M12-03: project details share by SMS: the message names the project. */
    @Test
    public void projectIsSharedBySms() throws Exception {
        installSendApp("com.android.mms");
        String id = createOnServer("postProject", "projectsJson", "createdProjectRIDs", "[{\"projectName\":\"Sunrise Residency\","
                + "\"projectType\":\"Residential\",\"transactionType\":\"Outright\",\"area\":\"41\",\"city\":\"31\","
                + "\"state\":\"21\",\"plan\":\"2 BHK\",\"saleStatus\":\"Open\"}]");
        MainDrawerActivity drawer = loggedIn();
        // Waits until the project list holds the new project and returns its position.
        int pos = waitForRow(drawer, 1, id, true);
        // Project rows open their details from the fl_bg1 view.
        row(listFragment(drawer, ProjectListFragment.class), pos).findViewById(R.id.fl_bg1).performClick();
        Activity screen = start(ProjectDetailsActivity.class, nextStarted());
        shadowOf(screen).clickMenuItem(R.id.menu_share);
        // Project share shows no price dialog, so the app list comes straight after the menu item.
        pickApp("com.android.mms");
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("Sunrise Residency"));
    }

    /** M12-03: project details share by WhatsApp: a configuration without bathrooms shows none, not the previous one's. */
    @Test
    public void projectConfigurationsAreSharedByWhatsAppEachWithItsOwnDetails() throws Exception {
        installSendApp("com.whatsapp");
        String id = createOnServer("postProject", "projectsJson", "createdProjectRIDs", "[{\"projectName\":\"Twin Config Towers\","
                + "\"projectType\":\"Residential\",\"transactionType\":\"Outright\",\"area\":\"41\",\"city\":\"31\","
                + "\"state\":\"21\",\"plan\":\"2 BHK\",\"saleStatus\":\"Open\"}]");
        // Two configurations of the project: the first has two bathrooms and the second has none.
        for (String config : new String[]{"\"noOfBedroom\":\"2\",\"noOfBathroom\":2", "\"noOfBedroom\":\"3\""}) {
            createOnServer("postProperty", "propertiesJson", "createdPropertyRIDs", "[{\"project\":\"" + id + "\",\"isConfig\":\"Yes\","
                    + "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"propChildType\":\"Flat\",\"cost\":9000000.0," + config + "}]");
        }
        MainDrawerActivity drawer = loggedIn();
        int pos = waitForRow(drawer, 1, id, true);
        row(listFragment(drawer, ProjectListFragment.class), pos).findViewById(R.id.fl_bg1).performClick();
        Activity screen = start(ProjectDetailsActivity.class, nextStarted());
        shadowOf(screen).clickMenuItem(R.id.menu_share);
        pickApp("com.whatsapp");
        // waitForStarted waits until the send intent has been started.
        String text = waitForStarted().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Bedroom : 2 BHK") && text.contains("Bedroom : 3 BHK"));
        // Splitting on the label gives one more piece than it has occurrences, for example "x
        // Bathroom : 2 y" gives 2 pieces and so 1 occurrence, so only the first configuration
        // shows bathrooms.
        assertEquals(text, 1, text.split("Bathroom :").length - 1);
    }

    /** M12-04: two enquiries picked in the list's selection mode go out as one SMS; the one without bedrooms shows none. */
    @Test
    @Config(qualifiers = "w400dp-h4000dp")
    public void twoEnquiriesAreSharedInOneSmsEachWithItsOwnBedrooms() throws Exception {
        installSendApp("com.android.mms");
        String with = createOnServer("postEnquiry", "enquiriesJson", "createdEnquiryRIDs", "[{\"propertyType\":\"Residential\","
                + "\"propertyTxnType\":\"Outright\",\"propertyChildType\":\"Flat\",\"noOfBedroom\":\"#3#\",\"stage\":\"Open\","
                + "\"isServiced\":\"Active\",\"city\":\"31\",\"state\":\"21\"}]");
        String without = createOnServer("postEnquiry", "enquiriesJson", "createdEnquiryRIDs", "[{\"propertyType\":\"Residential\","
                + "\"propertyTxnType\":\"Outright\",\"propertyChildType\":\"Penthouse\",\"stage\":\"Open\","
                + "\"isServiced\":\"Active\",\"city\":\"31\",\"state\":\"21\"}]");
        MainDrawerActivity drawer = loggedIn();
        // Drawer position 2 is the enquiry list; both positions are found before the selection
        // starts.
        int a = waitForRow(drawer, 2, with, false);
        int b = waitForRow(drawer, 2, without, false);
        shareTwoRows(drawer, listFragment(drawer, EnquiryFragment.class), a, b);
        // Enquiry sharing goes straight to the app list with no price dialog.
        pickApp("com.android.mms");
        String body = nextStarted().getStringExtra("sms_body");
        assertTrue(body, body.contains("Property type : Flat") && body.contains("Property type : Penthouse"));
        // The bedrooms label must appear once, from the enquiry that sets "#3#", and not be
        // carried over to the Penthouse one.
        assertEquals(body, 1, body.split("Bedrooms :").length - 1);
    }

    /** M12-04: enquiry details share by SMS: the message describes what the client looks for. */
    @Test
    public void enquiryIsSharedBySms() throws Exception {
        installSendApp("com.android.mms");
        String id = createOnServer("postEnquiry", "enquiriesJson", "createdEnquiryRIDs", "[{\"propertyType\":\"Residential\","
                + "\"propertyTxnType\":\"Lease\",\"propertyChildType\":\"Penthouse\",\"stage\":\"Open\",\"isServiced\":\"Active\","
                + "\"city\":\"31\",\"state\":\"21\"}]");
        MainDrawerActivity drawer = loggedIn();
        int pos = waitForRow(drawer, 2, id, false);
        // Enquiry rows open their details from the ll_root view.
        row(listFragment(drawer, EnquiryFragment.class), pos).findViewById(R.id.ll_root).performClick();
        Activity screen = start(EnquiryDetailActivity.class, nextStarted());
        shadowOf(screen).clickMenuItem(R.id.menu_share);
        pickApp("com.android.mms");
        Intent sms = nextStarted();
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("Property type : Penthouse"));
    }
}
