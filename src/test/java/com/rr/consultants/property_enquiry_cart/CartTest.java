/*
 * Drives the property-enquiry cart through the app's screens under Robolectric. It seeds data with
 * server calls (post, and select for reading back) and checks both the server's VRRDemandMatch
 * rows and the local demandmatch table. The helpers find a property row or an enquiry card by
 * polling with waitUntil until the list holds it. They then click the row's menu, or send a touch
 * down and idle the main looper so the press counts as a long press. Each test runs in the same
 * order: seed on the server, log in, open a menu, take the started intent, start that activity,
 * act, and wait for the toast before reading rows back.
 */
package com.rr.consultants.property_enquiry_cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.contact.ContactAppTest;
import com.rr.consultants.enquiry.EnquiryFragment;
import com.rr.consultants.enquiry.EnquiryListActivity_CTA;
import com.rr.consultants.model.DemandMatch;
import com.rr.consultants.property.PropertyListActivity_CTA;
import com.rr.consultants.property.PropertyListFragment;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends ContactAppTest {

    /** Stores a flat like the seeded one in Andheri West (which enquiry 1101 matches); returns its row id. */
    static String serverFlat(String name) throws Exception {
        // Cost 21000000.0 lies inside the 15000000 to 25000000 cost band that the third test's
        // enquiry posts, and noOfBedroom "3" is the value that enquiry wraps as "#3#".
        JSONObject p = new JSONObject();
        p.put("propertyName", name);
        p.put("propertyType", "Residential");
        p.put("propertyTxnType", "Outright");
        p.put("propChildType", "Flat");
        p.put("propertyStatus", "Available");
        p.put("isConfig", "No");
        p.put("noOfBedroom", "3");
        p.put("cost", 21000000.0);
        p.put("nativeTotalArea", 1450.0);
        p.put("city", "31");
        p.put("area", "41");
        p.put("owners", "#demo#");
        p.put("teams", "#Sales#");
        // The property is sent as a one-element JSON array, so createdPropertyRIDs holds one id,
        // read at index 0.
        String body = post("postProperty", "propertiesJson", new JSONArray().put(p).toString());
        return new JSONObject(body).getJSONArray("createdPropertyRIDs").getString(0);
    }

    /**
     * Returns each cart row's rowID with its enquiry's rowID for the property; the id is
     * concatenated into the query text, so callers pass a plain row id such as serverFlat returns.
     */
    static JSONArray carts(String property) throws Exception {
        return select("select e.rowID as rowID, e.enquiry.rowID as enquiryID from VRRDemandMatch e where e.property.rowID = '"
                + property + "'");
    }

    /** Waits until the drawer's property list holds the property with this row id; clicks that row's menu. */
    static void openRowMenu(final MainDrawerActivity drawer, final String rowId) throws Exception {
        final PropertyDataProvider provider = PropertyDataProvider.getInstance(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous Callable record the position, since locals it
        // captures must be final; -1 means not found yet.
        final int[] pos = {-1};
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Every poll scans the whole provider; if the id occurs twice, the last index
                // wins.
                for (int i = 0; i < provider.getTotalCount(); i++) {
                    if (rowId.equals(provider.getItemAt(i).getROW_ID())) {
                        pos[0] = i;
                    }
                }
                return pos[0] >= 0;
            }
        });
        PropertyListFragment list = null;
        // Searches every top-level fragment and, recursively, its children; list ends as the last
        // shown PropertyListFragment found.
        for (Fragment f : drawer.getSupportFragmentManager().getFragments()) {
            list = find(f, list);
        }
        RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.recyclerView);
        // Called on rv before the position lookup; its result is not used here.
        children(rv);
        // findViewByPosition returns only rows that are laid out, so the found position must be
        // among the attached views.
        rv.getLayoutManager().findViewByPosition(pos[0]).findViewById(R.id.linlay_posted_min).performClick();
    }

    /**
     * Depth-first: a shown PropertyListFragment is returned at once; otherwise only added
     * fragments have their child managers searched, and found passes through unchanged when
     * nothing matches.
     */
    private static PropertyListFragment find(Fragment f, PropertyListFragment found) {
        if (f instanceof PropertyListFragment && f.getView() != null && f.getView().isShown()) {
            return (PropertyListFragment) f;
        }
        if (f.isAdded()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                found = find(child, found);
            }
        }
        return found;
    }

    /** The enquiry card with this text once the screen's enquiry list shows it. */
    static View enquiryCard(final Activity screen, final String text) throws Exception {
        final View[] card = new View[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_enquiry);
                // A null rv means the list is not inflated yet, so the poll keeps waiting instead
                // of failing.
                card[0] = rv == null ? null : child(rv, text);
                return card[0] != null;
            }
        });
        return card[0];
    }

    static void longPress(Activity screen, View card) {
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_enquiry);
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no ACTION_UP, at 20 pixels inside the card's top-left
        // corner; card offsets are relative to rv because the card is its child.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, card.getLeft() + 20, card.getTop() + 20, 0));
        // Idling two seconds of looper time lets the long-press timeout fire on the held touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // M10-05
    @Test
    public void propertyMenuShowsItsEnquiryCart() throws Exception {
        String flat = serverFlat("Cart View Flat");
        // Enquiry 1102 is put in the first flat's cart on the server before login, so its cart
        // should show exactly that one card; the second flat gets no cart rows.
        post("addToCart", "propertyIds", flat, "enquiryIds", "1102", "cartType", "property");
        String emptyFlat = serverFlat("Empty Cart Flat");
        MainDrawerActivity drawer = loggedIn();
        openRowMenu(drawer, flat);
        clickPopupItem(R.id.menu_property_cart);
        // The menu click only records a started intent; the test checks its target class and
        // launches the activity itself with start.
        Intent cart = waitForStarted();
        assertEquals(PropertyEnquiryCartActivity.class.getName(), cart.getComponent().getClassName());
        PropertyEnquiryCartActivity screen = start(PropertyEnquiryCartActivity.class, cart);
        View card = enquiryCard(screen, "2 BHK Flat for Lease in Bandra West");
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_enquiry)).getAdapter().getItemCount());

        openRowMenu(drawer, emptyFlat);
        clickPopupItem(R.id.menu_property_cart);
        PropertyEnquiryCartActivity empty = start(PropertyEnquiryCartActivity.class, waitForStarted());
        // An empty cart makes the activity show this toast and finish, which is read through
        // ShadowToast and isFinishing.
        assertEquals("No Enquiry added in Cart", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    // M10-06
    @Test
    public void matchingEnquiriesAreAddedToTheCart() throws Exception {
        // The new flat starts with no cart rows, so afterwards carts(flat) should hold only the
        // one added here.
        final String flat = serverFlat("Cart Add Flat");
        MainDrawerActivity drawer = loggedIn();
        openRowMenu(drawer, flat);
        clickPopupItem(R.id.menu_add);
        Intent matching = waitForStarted();
        assertEquals(EnquiryListActivity_CTA.class.getName(), matching.getComponent().getClassName());
        EnquiryListActivity_CTA screen = start(EnquiryListActivity_CTA.class, matching);
        longPress(screen, enquiryCard(screen, "3 BHK Flat for Outright in Andheri West"));
        // The long press selects the card; iv_add_to_cart is looked up in the whole window's decor
        // view, not in the list.
        screen.getWindow().getDecorView().findViewById(R.id.iv_add_to_cart).performClick();
        // Waiting for the toast first means the server and local rows are read after the add has
        // finished.
        waitForToast("Added to cart successfully.");
        JSONArray rows = carts(flat);
        assertEquals(1, rows.length());
        assertEquals("1101", rows.getJSONObject(0).getString("enquiryID"));
        // The local demandmatch table must also hold exactly one row after the add.
        List<DemandMatch> local = new DatabaseDao<DemandMatch>(DemandMatch.class, RuntimeEnvironment.getApplication())
                .select(new Parameters("select * from demandmatch", "demandMatch"), null);
        assertEquals(1, local.size());
    }

    // M10-06
    @Test
    public void matchingPropertiesAreAddedToTheEnquiryCart() throws Exception {
        final String flat = serverFlat("Cart Match Flat");
        // The enquiry is built so that the new flat fits it: the same type, transaction and child
        // type, "#3#" bedrooms, cost 21000000 between 15000000 and 25000000, and area Andheri
        // West.
        JSONObject e = new JSONObject("{propertyType:'Residential', propertyTxnType:'Outright', propertyChildType:'Flat', noOfBedroom:'#3#',"
                + " costDownside:15000000.0, costUpside:25000000.0, city:'31', state:'21', area:'Andheri West', consolidatedArea:'Andheri West',"
                + " client:'801', owners:'#demo#', teams:'#Sales#', stage:'Open', isServiced:'Active', abrNta:'Sq Ft', plotAbrNta:'Sq Ft',"
                + " nativeTotalAreaDownside:0.0, nativeTotalAreaUpside:0.0, nativeCarpetAreaDownside:0.0, nativeCarpetAreaUpside:0.0,"
                + " nativePlotAreaDownside:0.0, nativePlotAreaUpside:0.0, wishName:'Cart Match Enquiry'}");
        final String enquiryId = new JSONObject(post("postEnquiry", "enquiriesJson", new JSONArray().put(e).toString()))
                .getJSONArray("createdEnquiryRIDs").getString(0);
        final MainDrawerActivity drawer = loggedIn();
        // After this call, the poll below waits for an EnquiryFragment in the drawer whose list
        // shows the new enquiry.
        drawer.mListListener(2);
        final View[] enquiry = new View[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : drawer.getSupportFragmentManager().getFragments()) {
                    if (f instanceof EnquiryFragment && f.getView() != null) {
                        enquiry[0] = child((RecyclerView) f.getView().findViewById(R.id.rv_enquiry), "Cart Match Enquiry");
                    }
                }
                return enquiry[0] != null;
            }
        });
        // Opens that enquiry's popup; menu_add from it starts the activity checked below.
        enquiry[0].findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_add);
        Intent matching = waitForStarted();
        final PropertyListActivity_CTA screen = start(PropertyListActivity_CTA.class, matching);
        final PropertyDataProvider provider = PropertyDataProvider.getInstance(RuntimeEnvironment.getApplication());
        final int[] pos = {-1};
        // Runs the same provider search as openRowMenu, but the row is then taken from the started
        // screen's recyclerView instead of a drawer fragment.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < provider.getTotalCount(); i++) {
                    if (flat.equals(provider.getItemAt(i).getROW_ID())) {
                        pos[0] = i;
                    }
                }
                return pos[0] >= 0;
            }
        });
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.recyclerView);
        children(rv);
        View card = rv.getLayoutManager().findViewByPosition(pos[0]);
        // Repeats longPress inline because that helper reads rv_enquiry, and this screen lists
        // properties.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, card.getLeft() + 20, card.getTop() + 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.getWindow().getDecorView().findViewById(R.id.iv_add_to_cart).performClick();
        waitForToast("Added to cart successfully.");
        JSONArray rows = carts(flat);
        assertEquals(1, rows.length());
        assertEquals(enquiryId, rows.getJSONObject(0).getString("enquiryID"));
        List<DemandMatch> local = new DatabaseDao<DemandMatch>(DemandMatch.class, RuntimeEnvironment.getApplication())
                .select(new Parameters("select * from demandmatch", "demandMatch"), null);
        assertEquals(1, local.size());
        // The local row's id must equal the server cart row's rowID, so the local copy mirrors the
        // server record.
        assertEquals(rows.getJSONObject(0).getString("rowID"), local.get(0).getRowID());
    }

    // M10-07
    @Test
    public void removeEnquiryFromTheCart() throws Exception {
        String flat = serverFlat("Cart Remove Flat");
        // Two enquiries are passed comma-separated in one parameter, giving the cart two rows
        // before the removal.
        post("addToCart", "propertyIds", flat, "enquiryIds", "1101,1104", "cartType", "property");
        MainDrawerActivity drawer = loggedIn();
        openRowMenu(drawer, flat);
        clickPopupItem(R.id.menu_property_cart);
        final PropertyEnquiryCartActivity screen = start(PropertyEnquiryCartActivity.class, waitForStarted());
        // Waiting for the second card as well ensures both cards are listed before one is removed.
        enquiryCard(screen, "4 BHK Villa for Outright in Baner");
        longPress(screen, enquiryCard(screen, "3 BHK Flat for Outright in Andheri West"));
        screen.getWindow().getDecorView().findViewById(R.id.iv_remove_from_cart).performClick();
        waitForToast("Deleted from Cart successfully");
        JSONArray rows = carts(flat);
        assertEquals(1, rows.length());
        // Only 1104 may remain, proving that the long-pressed enquiry, and not the other one, was
        // deleted.
        assertEquals("1104", rows.getJSONObject(0).getString("enquiryID"));
        // The removed card must also leave the screen; the poll ends only when child finds no card
        // with that text.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return child((RecyclerView) screen.findViewById(R.id.rv_enquiry), "3 BHK Flat for Outright in Andheri West") == null;
            }
        });
    }
}
