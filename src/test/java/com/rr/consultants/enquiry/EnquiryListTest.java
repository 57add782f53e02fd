/*
 * Robolectric tests of the enquiry list reached from the navigation drawer. Each test seeds
 * enquiries or properties through the inherited helpers, opens the list with openEnquiries, then
 * drives menu items, clicks and raw touch events, and checks the intents started from the drawer,
 * the toasts or the texts on screen. The drawer activity stays the same through a whole test, so
 * the tests drain earlier intents with nextStarted loops before an action whose intent they check.
 * Loading is awaited with waitUntil polls rather than fixed sleeps. The static longPress and tap
 * helpers dispatch MotionEvents through the RecyclerView, so the row's gesture handling is
 * exercised rather than a click listener.
 */
package com.rr.consultants.enquiry;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.rr.consultants.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests that open the list on "Office for Lease in Powai" never create that enquiry, so they
 * need it to be in the data the base class provides.
 */
public class EnquiryListTest extends EnquiryScreens {

    /** M7-01: drawer item 2 opens the container with its two tabs and the enquiry menu (add allowed by the seeded ACL). */
    @Test
    public void drawerOpensEnquiryTabsAndMenu() throws Exception {
        openEnquiries("Office for Lease in Powai");
        // Collects every text in the window, so the tab labels are matched as they are displayed,
        // in capitals.
        List<String> shown = texts(drawer.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("ENQUIRIES") && shown.contains("AGENT SEARCH"));
        Menu menu = shadowOf(drawer).getOptionsMenu();
        // Filter and sort only have to exist, while add must also be visible, because its
        // visibility is what the ACL controls.
        assertTrue(menu.findItem(R.id.menu_filter) != null && menu.findItem(R.id.menu_sort) != null);
        assertTrue(menu.findItem(R.id.menu_add).isVisible());
    }

    /** M7-01: a menu tap on the enquiries opened again, before their tabs are built, is ignored; once built, filter opens. */
    @Test
    public void menuTapBeforeTabsAreBuiltIsIgnored() throws Exception {
        openEnquiries("Office for Lease in Powai");
        // Switching to drawer item 3 and back to item 2 opens the enquiries a second time, which
        // is the reopened state this test needs.
        drawer.mListListener(3);
        drawer.mListListener(2);
        // Runs the fragment swap at once, so the container is attached but its tabs have not been
        // built yet when the filter tap comes.
        drawer.getSupportFragmentManager().executePendingTransactions();
        // Discards every intent started so far, so the assertNull below can only see something the
        // first filter tap started.
        while (nextStarted() != null) {
        }
        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        assertNull(nextStarted());
        // The tabs count as built once the list's RecyclerView exists and shows the seeded
        // enquiry; only then is the second filter tap expected to start EnquiryFilterActivity.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView rv = drawer.findViewById(R.id.rv_enquiry);
                return rv != null && child(rv, "Office for Lease in Powai") != null;
            }
        });
        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        assertEquals(EnquiryFilterActivity.class.getName(), shadowOf(drawer).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** M7-02: an enquiry stored on the server shows as a card with client, budget and bedrooms; offline shows the panel. */
    @Test
    public void listShowsServerEnquiriesAndOfflinePanel() throws Exception {
        String title = "M702 3 BHK Flat in Juhu";
        // The card's "2 Cr - 3 Cr" comes from these costs at one crore per 10,000,000: 20000000.0
        // shows as 2 Cr and 30000000.0 as 3 Cr, and "#3#" shows as "3 BHK".
        newEnquiry(title, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"noOfBedroom\":\"#3#\","
                + "\"costDownside\":20000000.0,\"costUpside\":30000000.0,\"area\":\"Juhu\",\"client\":\"801\"");
        RecyclerView rv = openEnquiries(title);
        List<String> card = texts(child(rv, title));
        assertTrue(card.toString(), card.contains("Rahul Mehta") && card.contains("2 Cr - 3 Cr") && card.contains("3 BHK"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself as offline, so the refresh below should show
        // the offline panel instead of rows.
        shadowOf(cm).setActiveNetworkInfo(null);
        listTab().onRefresh();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return drawer.findViewById(R.id.ll_error_msg).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(texts(drawer.findViewById(R.id.ll_error_msg)).contains(drawer.getString(R.string.offline_message)));
    }

    /** M7-04: the row's call button dials the client's number; without a number it says so. */
    @Test
    public void callButtonDialsClient() throws Exception {
        String noNumber = "M704 enquiry without client";
        // This enquiry has no client field, so its call button has no number to dial.
        newEnquiry(noNumber, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Lease\"");
        RecyclerView rv = openEnquiries("Office for Lease in Powai");
        child(rv, "Office for Lease in Powai").findViewById(R.id.iv_call).performClick();
        // The seeded enquiry's client has a number, so its call button starts an ACTION_DIAL
        // intent with a tel: URI.
        Intent dial = nextStarted();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString(), dial.getData().toString().startsWith("tel:"));
        child(rv, noNumber).findViewById(R.id.iv_call).performClick();
        assertEquals(drawer.getString(R.string.pl_number_not_avilable), ShadowToast.getTextOfLatestToast());
    }

    /** Presses on the row and holds it past the long-press timeout. */
    static void longPress(RecyclerView rv, View row) {
        long t = android.os.SystemClock.uptimeMillis();
        // The row's left and top are in the RecyclerView's coordinates, so a point 10 pixels
        // inside them hits the row when it is dispatched to the RecyclerView.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the main looper past the long-press timeout while the finger is still down, so
        // the pending long-press callback runs before the up event.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the row (down and up, then the double-tap timeout passes). */
    static void tap(RecyclerView rv, View row) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, well under the long-press timeout, so the touch
        // counts as a tap.
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Idling past the double-tap timeout lets a tap handler that waits for a possible second
        // tap run before the caller checks the result.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout() + 100));
    }

    /** M7-13: a long press starts selecting, a tap adds a row, and add-to-group hands the selected enquiries to the group screen. */
    @Test
    public void multiSelectAddsEnquiriesToGroup() throws Exception {
        String first = "M713 first to group";
        String second = "M713 second to group";
        String a = newEnquiry(first, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\"");
        String b = newEnquiry(second, "\"propertyType\":\"Commercial\",\"propertyTxnType\":\"Lease\"");
        RecyclerView rv = openEnquiries(first);
        longPress(rv, child(rv, first));
        // A long press selects its row, so the title reads the count 1. The tap below adds the
        // second row and raises it to 2.
        assertEquals(drawer.getString(R.string.selected_count, 1), ((android.widget.TextView) drawer.findViewById(R.id.tv_am_title)).getText().toString());
        tap(rv, child(rv, second));
        assertEquals(drawer.getString(R.string.selected_count, 2), ((android.widget.TextView) drawer.findViewById(R.id.tv_am_title)).getText().toString());
        drawer.findViewById(R.id.iv_add_to_group).performClick();
        Intent groups = shadowOf(drawer).getNextStartedActivityForResult().intent;
        assertEquals(com.rr.consultants.groups.GroupListActivity.class.getName(), groups.getComponent().getClassName());
        List<String> ids = groups.getStringArrayListExtra("EntityRowId");
        assertEquals(2, ids.size());
        // The child types follow the order of the row ids. For example, ids [a, b] must come with
        // ["residential", "commercial"], because a was created as Residential and b as Commercial.
        assertEquals(ids.indexOf(a) == 0 ? java.util.Arrays.asList("residential", "commercial") : java.util.Arrays.asList("commercial", "residential"),
                groups.getStringArrayListExtra("EntityChildType"));
        assertTrue(ids.contains(a) && ids.contains(b));
    }

    /** M7-01 with M2-12 and M7-14: the list shown again after a matching enquiry list opened over it has closed still answers its card's menu. */
    @Test
    public void listShownAgainAfterAMatchingListOverItClosesStillAnswersItsCards() throws Exception {
        final String title = "M701 Two Lists 2 BHK";
        // The flat's cost of 45212345.0 falls inside the enquiry's range of 45100000.0 to
        // 45300000.0, so each one matches the other. The flat's card shows that cost as "4.52 Cr".
        post("postProperty", "propertiesJson", "[{\"propertyName\":\"M701 Two Lists Flat\",\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\","
                + "\"propChildType\":\"Flat\",\"propertyStatus\":\"Available\",\"isConfig\":\"No\",\"cost\":45212345.0,\"nativeTotalArea\":900.0,"
                + "\"noOfBedroom\":\"2\",\"clientRowID\":\"801\"}]");
        post("postEnquiry", "enquiriesJson", "[{\"wishName\":\"" + title + "\",\"isServiced\":\"Active\",\"stage\":\"Open\",\"propertyType\":\"Residential\","
                + "\"propertyTxnType\":\"Outright\",\"propertyChildType\":\"#Flat#\",\"noOfBedroom\":\"#2#\",\"costDownside\":45100000.0,"
                + "\"costUpside\":45300000.0,\"client\":\"801\"}]");
        final RecyclerView rv = openEnquiries(title);
        // Drains the intents started while the list opened, so waitForStarted below gets the one
        // the card menu starts.
        while (nextStarted() != null) {
        }
        // the enquiry's matching properties, then the flat's matching enquiries (a second enquiry list), then back twice
        child(rv, title).findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_add);
        ActivityController<com.rr.consultants.property.PropertyListActivity_CTA> properties =
                Robolectric.buildActivity(com.rr.consultants.property.PropertyListActivity_CTA.class, waitForStarted()).setup();
        final RecyclerView propertyRows = properties.get().findViewById(R.id.recyclerView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return child(propertyRows, "4.52 Cr") != null;
            }
        });
        child(propertyRows, "4.52 Cr").findViewById(R.id.linlay_posted_min).performClick();
        clickPopupItem(R.id.menu_add);
        ActivityController<EnquiryListActivity_CTA> matching = Robolectric.buildActivity(EnquiryListActivity_CTA.class, waitForStarted()).setup();
        final RecyclerView matchingRows = matching.get().findViewById(R.id.rv_enquiry);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return child(matchingRows, title) != null;
            }
        });
        // The count is read through the same getInstance call as the refresh check below. Right
        // after the matching list has loaded, it holds that list's total.
        final int matched = EnquiryDataProvider.getInstance(drawer).getTotalCount();
        // Both lists opened over the drawer are closed before the original list is used again.
        matching.pause().stop().destroy();
        properties.pause().stop().destroy();
        // pull to refresh, then the enquiry's card menu in the list shown again
        listTab().onRefresh();
        // A total above the matching list's shows that the first list has reloaded its own rows
        // after the pull to refresh.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EnquiryDataProvider.getInstance(drawer).getTotalCount() > matched;
            }
        });
        while (nextStarted() != null) {
        }
        child(rv, title).findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_add);
        Intent open = waitForStarted();
        assertEquals(com.rr.consultants.property.PropertyListActivity_CTA.class.getName(), open.getComponent().getClassName());
        // The enquiry handed to the property list must be the one whose card was tapped, which
        // shows that the list shown again still answers its cards correctly.
        assertEquals(title, ((com.rr.consultants.model.Enquiry) open.getParcelableArrayListExtra("enquiry").get(0)).getWishName());
    }
}
