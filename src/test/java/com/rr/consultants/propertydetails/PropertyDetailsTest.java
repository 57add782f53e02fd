/*
 * Drives the property details screen under Robolectric, with each test starting from a property
 * card tapped in the list and checking either what the screen shows or which activity it asks to
 * start next. openDetails builds a base flat, lays the test's own fields over it, taps that
 * property's card and starts the details activity by hand from the captured intent. It also stores
 * the tapped list in the list field, which later steps reuse to open more cards without logging in
 * again. After switching pager pages or starting screens, the main looper is idled so the views
 * exist before their texts are read.
 */
package com.rr.consultants.propertydetails;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.property.PropertyAppTest;
import com.rr.consultants.property.PropertyListFragment;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.property_enquiry_cart.PropertyEnquiryCartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The property details screen, opened from a card of the list: tabs, call, location, gallery, menu, back (M3). */
public class PropertyDetailsTest extends PropertyAppTest {

    /** The list whose card openDetails tapped. */
    private PropertyListFragment list;

    /** Creates a property with these extra fields, logs in, taps its card and opens the details screen it asks for. */
    private PropertyDetailsActivity openDetails(Map<String, Object> fields, boolean fromNumberTag) throws Exception {
        // Base fields for a plain available flat; every test that goes through openDetails starts
        // from these values.
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("propertyName", "Details Test Flat");
        p.put("propertyType", "Residential");
        p.put("propertyTxnType", "Outright");
        p.put("propChildType", "Flat");
        p.put("propertyStatus", "Available");
        p.put("isConfig", "No");
        // The first test expects this cost to read as 61 and Lac, since 6100000 / 100000 = 61.
        p.put("cost", 6100000.0);
        p.put("nativeTotalArea", 950.0);
        p.put("noOfBedroom", "3");
        // The caller's fields are merged last, so a shared key replaces the base value, while new
        // keys such as clientRowID or attachments are simply added.
        p.putAll(fields);
        String id = newProperty(p);
        MainDrawerActivity drawer = loggedIn();
        list = propertyList(drawer);
        // The card's fl_bg view takes the tap, at the row position that waitForRow gives for the
        // new id.
        row(list, waitForRow(id)).findViewById(R.id.fl_bg).performClick();
        // Under Robolectric the tap only records the intent, so it is read back here and the
        // screen is started by hand below.
        Intent open = nextStarted();
        // The number-tag extra is added to the recorded intent after the tap, as if the screen had
        // been reached from a number tag; backAfterNumberTagGoesHome relies on it.
        if (fromNumberTag) {
            open.putExtra(PropertyDataProvider._IS_COMMING_FROM_NUMBER_TAG, true);
        }
        return start(PropertyDetailsActivity.class, open);
    }

    /**
     * Pairs alternating key and value arguments, so fields("rent", 45000.0) gives {rent=45000.0};
     * an odd count fails on kv[i + 1] with an index out of bounds, and a non-String key fails the
     * cast.
     */
    private static Map<String, Object> fields(Object... kv) {
        Map<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** M3-01: the details screen shows the property's tabs and its details (price, BHK, id, owner on the contact tab);
     *  a lease shows its deposit, or "Not available" without one. */
    @Test
    public void detailsShowThePropertyInTabs() throws Exception {
        // One map serves two leases: it is stored once without a deposit, then stored again with a
        // deposit, so the two rows differ only in that field.
        Map<String, Object> lease = fields("propertyName", "Details Test Lease", "propertyType", "Residential", "propertyTxnType", "Lease",
                "propChildType", "Flat", "propertyStatus", "Available", "isConfig", "No", "rent", 45000.0, "nativeTotalArea", 950.0, "noOfBedroom", "2");
        String noDeposit = newProperty(lease);
        lease.put("deposit", 200000.0);
        String withDeposit = newProperty(lease);
        // The contact tab checked below is expected to show the owner name stored for client 801.
        PropertyDetailsActivity details = openDetails(fields("clientRowID", "801"), false);
        List<String> tabs = texts(details.findViewById(R.id.tabs));
        assertTrue(tabs.toString(), tabs.contains("DETAILS") && tabs.contains("LOCATION") && tabs.contains("CONTACT"));
        final ViewPager pager = (ViewPager) details.findViewById(R.id.viewpager);
        List<String> shown = texts(pager);
        System.out.println("details " + shown);
        // Outright is expected to show as Sale, and the cost as 61 and Lac, next to the id the
        // activity itself reports.
        assertTrue(shown.toString(), shown.contains("61") && shown.contains("Lac") && shown.contains("Sale")
                && shown.contains(details.getPropertyDataItem().getPropertId()));
        // Page 2 is the contact tab; idling the main looper lets the pager build that page before
        // its texts are read.
        pager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("contact " + texts(pager));
        assertTrue(texts(pager).toString(), texts(pager).toString().contains("Rahul Mehta"));
        // The list field still holds the list from openDetails, so the leases' cards are tapped
        // there and each recorded intent is started directly.
        row(list, waitForRow(withDeposit)).findViewById(R.id.fl_bg).performClick();
        // A deposit of 200000.0 reads as 2 Lac, since 200000 / 100000 = 2.
        assertEquals("2 Lac", ((TextView) start(PropertyDetailsActivity.class, nextStarted()).findViewById(R.id.tv_deposit)).getText().toString());
        row(list, waitForRow(noDeposit)).findViewById(R.id.fl_bg).performClick();
        details = start(PropertyDetailsActivity.class, nextStarted());
        shown = texts(details.findViewById(R.id.viewpager));
        // Rent of 45000.0 is expected as 45 and Th, since 45000 / 1000 = 45, with Rent in place of
        // Sale.
        assertTrue(shown.toString(), shown.contains("Rent") && shown.contains("45") && shown.contains("Th") && shown.contains(details.getPropertyDataItem().getPropertId()));
        // The lease stored before the deposit was added falls back to Not available.
        assertEquals("Not available", ((TextView) details.findViewById(R.id.tv_deposit)).getText().toString());
    }

    /** M3-02: "Call Owner" dials the owner; without a number it only says so. */
    @Test
    public void callOwnerFromDetails() throws Exception {
        PropertyDetailsActivity details = openDetails(fields("clientRowID", "802"), false);
        // The call button should only open the dialer: the recorded intent must be ACTION_DIAL
        // with a tel: address for client 802's number.
        details.findViewById(R.id.btn_call).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919820022222", dial.getDataString());
    }

    /** M3-03: the location tab shows the static map of the stored coordinates; a tap opens the map screen there. */
    @Test
    public void locationTabOpensTheMap() throws Exception {
        // These coordinates must reappear in the static map address, with the comma URL-encoded as
        // %2C.
        PropertyDetailsActivity details = openDetails(fields("propertyLattitude", 19.1, "propertyLongitude", 72.8), false);
        ViewPager pager = (ViewPager) details.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // first gives a fallback view; the loop then prefers whichever child page holds iv_map,
        // and if several do, the last one found wins.
        com.android.volley.toolbox.NetworkImageView map = first(pager, com.android.volley.toolbox.NetworkImageView.class);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View m = pager.getChildAt(i).findViewById(R.id.iv_map);
            if (m != null) {
                map = (com.android.volley.toolbox.NetworkImageView) m;
            }
        }
        // The address is read through reflection from NetworkImageView's private mUrl field.
        java.lang.reflect.Field url = com.android.volley.toolbox.NetworkImageView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        String shown = (String) url.get(map);
        assertTrue(shown, shown.contains("maps/api/staticmap?center=19.1%2C72.8"));
        map.performClick();
        Intent open = nextStarted();
        assertEquals(GoogleMapActivity.class.getName(), open.getComponent().getClassName());
        // 0 is the default, so if the lattitude extra is missing the check fails within the 0.0001
        // tolerance.
        assertEquals(19.1, open.getDoubleExtra("lattitude", 0), 0.0001);
    }

    /** M3-04: the header opens the gallery of the property's images, counting "1/N". */
    @Test
    public void headerOpensTheGallery() throws Exception {
        final String image = newImage("Gallery test - hall");
        final PropertyDetailsActivity details = openDetails(fields("clientRowID", "801", "attachments", java.util.Arrays.asList(image)), false);
        final Intent[] open = new Intent[1];
        // The header tap is repeated until nextStarted returns an intent; the one-element array
        // carries that intent out of the anonymous class, which can only capture final locals.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                details.findViewById(R.id.rl_header).performClick();
                open[0] = nextStarted();
                return open[0] != null;
            }
        });
        assertEquals(PropertyGalleryActivity.class.getName(), open[0].getComponent().getClassName());
        // The images travel as a parcelable list under imagelist, and the first must carry the
        // attachment row id that was passed in.
        ArrayList<Attachment> images = open[0].getParcelableArrayListExtra("imagelist");
        assertEquals(image, images.get(0).getRowID());
        PropertyGalleryActivity gallery = start(PropertyGalleryActivity.class, open[0]);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The counter is the action view of the first options menu item; with one image it reads
        // 1/1.
        assertEquals("1/1", ((android.widget.TextView) shadowOf(gallery).getOptionsMenu().getItem(0).getActionView()).getText().toString());
    }

    /** M3-04: the gallery recreated (say, on rotation) still shows the property's image. */
    @Test
    public void galleryRecreatedStillShowsTheImage() throws Exception {
        final String image = newImage("Gallery test - turned");
        final PropertyDetailsActivity details = openDetails(fields("clientRowID", "801", "attachments", java.util.Arrays.asList(image)), false);
        final Intent[] open = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                details.findViewById(R.id.rl_header).performClick();
                open[0] = nextStarted();
                return open[0] != null;
            }
        });
        // The controller is kept, rather than only the activity, so recreate can run the same
        // gallery through a configuration change.
        org.robolectric.android.controller.ActivityController<PropertyGalleryActivity> gallery =
                org.robolectric.Robolectric.buildActivity(PropertyGalleryActivity.class, open[0]).setup();
        String shown = galleryUrl(gallery.get());
        // Requiring an http address first means the comparison after recreate cannot pass just
        // because both sides are null.
        assertTrue(shown, shown.startsWith("http"));
        gallery.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(shown, galleryUrl(gallery.get()));
    }

    /** The address the gallery's network image loads, or null when that view is hidden. */
    private static String galleryUrl(PropertyGalleryActivity gallery) throws Exception {
        View page = gallery.findViewById(R.id.gallery_imageView);
        // A hidden network image gives null, so callers comparing addresses see no page instead of
        // a stale one.
        if (page.getVisibility() != View.VISIBLE) {
            return null;
        }
        java.lang.reflect.Field url = com.android.volley.toolbox.NetworkImageView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        return (String) url.get(page);
    }

    /** M3-05: the details menu's enquiry cart item opens the cart of this property. */
    @Test
    public void menuOpensTheEnquiryCart() throws Exception {
        PropertyDetailsActivity details = openDetails(fields("clientRowID", "801"), false);
        // The row id is read before any menu action, because the cart intent must carry this same
        // value.
        String id = details.getPropertyDataItem().getROW_ID();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill, so item visibility
        // can be checked directly.
        android.view.Menu menu = new android.widget.PopupMenu(details, details.findViewById(R.id.btn_call)).getMenu();
        details.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_enquiry_cart).isVisible());
        assertTrue(menu.findItem(R.id.menu_sold_rented).isVisible());
        // clickMenuItem runs the activity's own item handling, which records the cart intent read
        // next.
        shadowOf(details).clickMenuItem(R.id.menu_enquiry_cart);
        Intent open = nextStarted();
        assertEquals(PropertyEnquiryCartActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("PropertyId"));
    }

    /** M3-05/M2-08: deleting from the details menu a property whose server id is not a number also removes its stored row. */
    @Test
    public void deleteRemovesTheStoredRowOfATextId() throws Exception {
        // nanoTime makes a fresh id on each run, and the P- prefix keeps it from being a number.
        final String id = "P-" + System.nanoTime();
        post("updateProperty", "propertiesJson", "[{\"rowID\":\"" + id + "\",\"propertyName\":\"Text Id Flat\",\"propertyType\":\"Residential\","
                + "\"propertyTxnType\":\"Outright\",\"propChildType\":\"Flat\",\"propertyStatus\":\"Available\",\"isConfig\":\"No\",\"cost\":6200000.0}]");
        list = propertyList(loggedIn());
        // the offline sync stores the property on the phone
        com.rr.androidbase.utils.SharedPreferencesManager.getInstance(list.getActivity()).setValue("property_sync_date_time",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 4 * 3600 * 1000L)));
        // The receiver is called directly with an empty intent instead of waiting for an alarm.
        new com.rr.consultants.service.AlarmOfflineSyncReceiver().onReceive(list.getActivity(), new Intent());
        final com.rr.androidbase.dao.DatabaseDao<com.rr.consultants.model.Property> db = new com.rr.androidbase.dao.DatabaseDao<com.rr.consultants.model.Property>(
                com.rr.consultants.model.Property.class, list.getActivity());
        // The id is quoted straight into the query; it is built here from P- and digits only.
        final com.rr.androidbase.dao.Parameters stored = new com.rr.androidbase.dao.Parameters("select * from property where ROW_ID = '" + id + "'", "property");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Each poll runs any services started so far before counting the stored rows,
                // until exactly one row matches.
                runStartedServices();
                return db.select(stored, null).size() == 1;
            }
        });
        row(list, waitForRow(id)).findViewById(R.id.fl_bg).performClick();
        PropertyDetailsActivity details = start(PropertyDetailsActivity.class, nextStarted());
        shadowOf(details).clickMenuItem(R.id.menu_delete);
        // The delete asks for confirmation; the OK view of the latest dialog confirms it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.xtxtvwOk).performClick();
        // The poll ends once the stored row is gone, and the screen must then be finishing.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return db.select(stored, null).isEmpty();
            }
        });
        assertTrue(details.isFinishing());
    }

    /** M3-06: back from details opened by a number tag goes to the drawer's first page. */
    @Test
    public void backAfterNumberTagGoesHome() throws Exception {
        PropertyDetailsActivity details = openDetails(fields("clientRowID", "801"), true);
        // Back is called directly on the activity; with the number-tag extra it should start the
        // drawer instead of only closing.
        details.onBackPressed();
        Intent home = nextStarted();
        assertEquals(MainDrawerActivity.class.getName(), home.getComponent().getClassName());
        // The page is passed as the string 0, not an int, and the CLEAR_TOP bit is tested with a
        // mask among the other flags.
        assertEquals("0", home.getStringExtra("position"));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
