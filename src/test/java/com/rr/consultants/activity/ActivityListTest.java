/*
 * Robolectric tests of the activity list and the screens reached from it, run against the server
 * that the tests seed and read back. Most tests create activities with serverActivity, open the
 * list in a logged-in drawer, find a card by its text and click its views. They then check the
 * server row, the local table, the latest toast or the next started intent. Server work is
 * asynchronous, so results are polled with waitUntil and the main looper is idled between steps.
 * rowMenu, box and pickProperties are local helpers that find views by their text or drive the
 * property drop-down.
 */
package com.rr.consultants.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import com.rr.consultants.activitylistdetails.ActivityDetailsActivity;
import com.rr.consultants.enquiry.EnquiryDetailActivity;
import com.rr.consultants.propertydetails.PropertyDetailsActivity;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.consultants.model.ActivityList;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityListTest extends ActivityAppTest {

    // M9-05
    @Test
    public void quickCloseAsksForACommentThenCompletesOnTheServer() throws Exception {
        // The third argument of serverActivity is either empty or extra JSON fields starting with
        // a comma; the returned id is what serverActivityRow reads back.
        String id = serverActivity("Task", "Renew broker licence", "");
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openList(drawer);
        View c = card(rv, "Renew broker licence");
        c.findViewById(R.id.ll_tick).performClick();
        // Idling lets whatever the tick click posted run before ll_back_tick is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        c.findViewById(R.id.ll_back_tick).performClick();
        // The first back-tick click, with an empty comment, must only give this toast; the comment
        // is typed before the second click.
        assertEquals("Enter closure comment to update", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.et_comment)).setText("Renewed at the office");
        c.findViewById(R.id.ll_back_tick).performClick();
        final String rid = id;
        // The close reaches the server asynchronously, so the row is polled until its status is
        // Completed, and only then is the comment checked.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Completed".equals(serverActivityRow(rid).getString("status"));
            }
        });
        assertEquals("Renewed at the office", serverActivityRow(id).getString("comments"));
    }

    // M9-06
    @Test
    public void callDialsTheClientOrSaysNoNumber() throws Exception {
        // The two activities cover both branches: one linked to client 803, whose dial URI must
        // end in 9822033333, and one with no client, which must give the no-number toast.
        serverActivity("Follow Up", "Ask Amit about the villa", ",\"client\":\"803\"");
        serverActivity("Meeting", "Meet walk-in visitor", "");
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openList(drawer);
        card(rv, "Ask Amit about the villa").findViewById(R.id.ll_call).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().endsWith("9822033333"));
        card(rv, "Meet walk-in visitor").findViewById(R.id.ll_call).performClick();
        assertEquals("Number not available", ShadowToast.getTextOfLatestToast());
    }

    // M9-04
    @Test
    public void deleteRemovesTheActivityFromTheServer() throws Exception {
        final String id = serverActivity("Task", "Old duplicate task", "");
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openList(drawer);
        card(rv, "Old duplicate task").findViewById(R.id.tv_menu).performClick();
        clickPopupTitle("Delete");
        // The delete goes through a confirmation dialog, and its OK view is clicked on the latest
        // dialog.
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.xtxtvwOk).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Only the "Activity " prefix of the toast is checked; the null row read
                // afterwards is what shows the server no longer has it.
                return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Activity ");
            }
        });
        assertNull(serverActivityRow(id));
    }

    // M9-03
    @Test
    public void editChangesTheActivityOnTheServer() throws Exception {
        final String id = serverActivity("Task", "Draft sale deed", "");
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openList(drawer);
        card(rv, "Draft sale deed").findViewById(R.id.tv_menu).performClick();
        clickPopupTitle("Edit");
        Intent i = nextStarted();
        // Robolectric records started intents without launching them, so the edit screen is
        // started by hand from the recorded intent.
        assertEquals("EDIT", i.getStringExtra("_ACTIVITY_MODE"));
        ActivityCreateActivity edit = start(ActivityCreateActivity.class, i);
        ((EditText) edit.findViewById(R.id.xedttxtDescription)).setText("Draft and stamp sale deed");
        edit.findViewById(R.id.btnSave).performClick();
        Intent last = waitForStarted();
        // SavedToDB false on the next screen's intent means the edit was posted, not only stored
        // on the phone; the server row then confirms the new text.
        assertFalse(last.getBooleanExtra("SavedToDB", true));
        JSONObject row = serverActivityRow(id);
        assertEquals("Draft and stamp sale deed", row.getString("description"));
    }

    // M9-07
    @Test
    public void tappingACardOpensItsDetailsAndHistory() throws Exception {
        serverActivity("Follow Up", "Earlier call with Anita", ",\"client\":\"808\"");
        // Both activities share client 808, so the history tab has an earlier entry to list; the
        // second also links property 1001, which menu_detail must open.
        serverActivity("Site Visit", "Show Anita the Powai flat", ",\"client\":\"808\",\"property\":\"1001\"");
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openList(drawer);
        card(rv, "Show Anita the Powai flat").findViewById(R.id.lv_en).performClick();
        Intent i = waitForStarted();
        ActivityDetailsActivity details = start(ActivityDetailsActivity.class, i);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(details.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Show Anita the Powai flat"));
        assertTrue(shown.toString(), shown.toString().contains("Anita Iyer"));
        ViewPager pager = (ViewPager) details.findViewById(R.id.viewpager);
        // Page 1 of the pager is the history tab; idling again lets its content be built before
        // its texts are read.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("history tab lists the earlier activity", texts(pager).toString().contains("Earlier call with Anita"));
        shadowOf(details).clickMenuItem(R.id.menu_detail);
        Intent property = waitForStarted();
        assertEquals(PropertyDetailsActivity.class.getName(), property.getComponent().getClassName());
    }

    // M9-08
    @Test
    public void cardMenuOpensTheLinkedEnquiryAndProperty() throws Exception {
        // One activity linked to a client, a property and an enquiry; the card menu is opened
        // afresh for each item, and each item must start its own details screen.
        serverActivity("Site Visit", "Visit with enquiry 1101", ",\"client\":\"801\",\"property\":\"1001\",\"enquiry\":\"1101\"");
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openList(drawer);
        card(rv, "Visit with enquiry 1101").findViewById(R.id.tv_menu).performClick();
        clickPopupTitle("Enquiry");
        Intent enquiry = waitForStarted();
        assertEquals(EnquiryDetailActivity.class.getName(), enquiry.getComponent().getClassName());
        card(rv, "Visit with enquiry 1101").findViewById(R.id.tv_menu).performClick();
        clickPopupTitle("Property");
        Intent property = waitForStarted();
        assertEquals(PropertyDetailsActivity.class.getName(), property.getComponent().getClassName());
    }

    // M9-08: the card menu of a visit whose enquiry and property have gone from the server says so and stops loading
    @Test
    public void cardMenuForAGoneEnquiryOrPropertySaysSoAndStopsLoading() throws Exception {
        // A new enquiry and a new property are created so they can be deleted once the card is
        // listed; the first entry of createdEnquiryRIDs or createdPropertyRIDs is the new id.
        String enquiry = new JSONObject(post("postEnquiry", "enquiriesJson", "[{\"wishName\":\"Sold-out enquiry\",\"isServiced\":\"Active\",\"stage\":\"Open\"}]"))
                .getJSONArray("createdEnquiryRIDs").getString(0);
        String property = new JSONObject(post("postProperty", "propertiesJson", "[{\"propertyName\":\"Sold-out flat\",\"propertyType\":\"Residential\"}]"))
                .getJSONArray("createdPropertyRIDs").getString(0);
        serverActivity("Site Visit", "Visit the sold-out flat", ",\"property\":\"" + property + "\",\"enquiry\":\"" + enquiry + "\"");
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openList(drawer);
        // The card must be listed before the deletes, so the links it holds point at records the
        // server no longer has.
        card(rv, "Visit the sold-out flat");
        post("delete", "entityName", "enquiry", "where", "where e.rowID = '" + enquiry + "'");
        post("delete", "entityName", "property", "where", "where e.rowID = '" + property + "'");
        // Each item must close its loading dialog, toast an error and start nothing; the
        // lowercased item name goes into the toast, e.g. "Property" gives "Error in fetching
        // property details".
        for (String item : new String[]{"Enquiry", "Property"}) {
            card(rv, "Visit the sold-out flat").findViewById(R.id.tv_menu).performClick();
            clickPopupTitle(item);
            // Idling, letting requests finish, then idling again gives the request time to be
            // sent, fail and have its failure handled on the main thread before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            letRequestsFinish();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertFalse("loading dialog left showing after " + item, ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Error in fetching " + item.toLowerCase() + " details", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted());
        }
    }

    // M9-01 with M9-09: the list shown again after an activity history opened over it has closed refreshes itself
    @Test
    public void listShownAgainAfterAnActivityHistoryOverItClosesStillRefreshes() throws Exception {
        serverActivity("Site Visit", "Show Anita the Powai flat", ",\"client\":\"808\",\"property\":\"1001\"");
        loggedIn();
        // The drawer gets its own controller so the test can pause, stop and restart it as if
        // another screen covered it; the loop drains intents already started, so later nextStarted
        // calls see only new ones.
        ActivityController<MainDrawerActivity> drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        while (nextStarted() != null) {
        }
        final RecyclerView rv = openList(drawer.get());
        // the card's property, its activity history (a second activity list), then back twice
        card(rv, "Show Anita the Powai flat").findViewById(R.id.tv_menu).performClick();
        clickPopupTitle("Property");
        Intent i = waitForStarted();
        // The drawer is paused and stopped before the property screen starts, as a covered
        // activity would be.
        drawer.pause().stop();
        PropertyDetailsActivity details = start(PropertyDetailsActivity.class, i);
        shadowOf(details).clickMenuItem(R.id.menu_activity_history);
        ActivityController<ModuleActivityHistory> history = Robolectric.buildActivity(ModuleActivityHistory.class, nextStarted()).setup();
        card((RecyclerView) history.get().findViewById(R.id.recyclerView), "Show Anita the Powai flat");
        // The calls follow a return from the history screen: history pauses, the drawer restarts
        // and resumes, then history stops and is destroyed; two seconds of idling let the resumed
        // list settle.
        history.pause();
        drawer.restart().start().resume();
        history.stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // pull to refresh, then open a card
        serverActivity("Task", "Order new keys", "");
        final ActivityListFragment list = (ActivityListFragment) drawer.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        final android.support.v4.widget.SwipeRefreshLayout swipe = (android.support.v4.widget.SwipeRefreshLayout) list.getView().findViewById(R.id.swipe_refresh);
        // The refreshing flag is set by hand and onRefresh called directly, as a pull would do;
        // the wait needs the flag cleared and the new card shown, idling a second on each poll.
        swipe.setRefreshing(true);
        list.onRefresh();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                return !swipe.isRefreshing() && child(rv, "Order new keys") != null;
            }
        });
        // After the refresh the old card must still open its details screen.
        card(rv, "Show Anita the Powai flat").findViewById(R.id.lv_en).performClick();
        assertEquals(ActivityDetailsActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    // M9-09
    @Test
    public void propertyRowMenuShowsTheActivityHistoryOfThatProperty() throws Exception {
        // Two follow-ups on different properties; the history opened from the row labelled PR-1001
        // must list the first and not the second.
        serverActivity("Follow Up", "Ask about Skyline parking", ",\"property\":\"1001\"");
        serverActivity("Follow Up", "Unrelated reminder", ",\"property\":\"1003\"");
        final MainDrawerActivity drawer = loggedIn();
        final View[] menu = new View[1];
        // The property list may not be built yet, so the wait retries rowMenu; the one-slot array
        // lets the anonymous Callable hand the found view back.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                View root = drawer.findViewById(R.id.content_frame);
                menu[0] = rowMenu(root, "PR-1001");
                return menu[0] != null;
            }
        });
        menu[0].performClick();
        clickPopupTitle("Activity History");
        Intent i = nextStarted();
        ModuleActivityHistory history = start(ModuleActivityHistory.class, i);
        RecyclerView rv = (RecyclerView) history.findViewById(R.id.recyclerView);
        card(rv, "Ask about Skyline parking");
        assertFalse(texts(rv).contains("Unrelated reminder"));
    }

    /** The menu opener of the list row (a direct child of a RecyclerView) that shows this text. */
    private static View rowMenu(View v, String text) {
        // A RecyclerView is checked for a direct child row showing the text before its children
        // are searched; otherwise the search goes depth-first and returns the first match, or
        // null.
        if (v instanceof RecyclerView) {
            View row = child((RecyclerView) v, text);
            if (row != null) {
                return row.findViewById(R.id.linlay_posted_min);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View m = rowMenu(((ViewGroup) v).getChildAt(i), text);
                if (m != null) {
                    return m;
                }
            }
        }
        return null;
    }

    /** The box of the filter screen that is labelled with this text. */
    private static View box(View v, String label) {
        // The match is on the exact label text, and the label's parent is returned as the view to
        // click.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return (View) v.getParent();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View b = box(((ViewGroup) v).getChildAt(i), label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    // M9-02
    @Test
    public void create() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        openList(drawer);
        // Only the description is filled in, so the Task type and the #demo# owner found on the
        // server come from what the create screen sets by itself.
        shadowOf(drawer).clickMenuItem(R.id.menu_add);
        Intent i = nextStarted();
        ActivityCreateActivity create = start(ActivityCreateActivity.class, i);
        ((EditText) create.findViewById(R.id.xedttxtDescription)).setText("Collect signed agreement");
        create.findViewById(R.id.btnSave).performClick();
        Intent last = waitForStarted();
        assertEquals(ActivityCreateLastScreenActivity.class.getName(), last.getComponent().getClassName());
        assertFalse("posted, not only saved on the phone", last.getBooleanExtra("SavedToDB", true));
        // The description is looked up in VRRActivityList; exactly one row is expected, so a
        // second post of the same activity would fail the count.
        JSONArray rows = select("select a.activityType as activityType, a.owners as owners, a.status as status"
                + " from VRRActivityList a where a.description = 'Collect signed agreement'");
        assertEquals(1, rows.length());
        assertEquals("Task", rows.getJSONObject(0).getString("activityType"));
        assertEquals("#demo#", rows.getJSONObject(0).getString("owners"));
    }

    // M9-01
    @Test
    public void browse() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openList(drawer);
        List<String> t = texts(rv);
        assertTrue(t.toString().contains("Site visit for 3 BHK Andheri West"));

        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        // The filter screen is started for a result; the test starts it by hand and later passes
        // its result intent back to the drawer with result code 1.
        ShadowActivity.IntentForResult asked = shadowOf(drawer).getNextStartedActivityForResult();
        ActivityFilterActivity filter = start(ActivityFilterActivity.class, asked.intent);
        // the list's own filter comes ticked (Site Visit, Follow Up, Incoming Lead, Task, Meeting; Open): keep only Follow Up, add Completed
        for (String label : new String[]{"Site Visit", "Incoming Lead", "Task", "Meeting", "Completed"}) {
            // Each click toggles a box: four types are unticked and Completed is ticked, leaving
            // Follow Up with the statuses Open and Completed.
            box(filter.getWindow().getDecorView(), label).performClick();
        }
        filter.findViewById(R.id.btn_save).performClick();
        shadowOf(drawer).receiveResult(asked.intent, 1, shadowOf(filter).getResultIntent());
        final RecyclerView list = rv;
        // The list is polled until a follow-up shows and the site visit is gone; another follow-up
        // must then be listed and the meeting must not.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return child(list, "Send villa brochure") != null && child(list, "Site visit for 3 BHK Andheri West") == null;
            }
        });
        assertTrue(child(rv, "Call back about rent budget") != null);
        assertNull(child(rv, "Meeting at office about Powai office space"));
    }

    // M9-02: a reminder switched on without its time is asked for, not a crash
    @Test
    public void createWithReminderButNoTimeAsksForTheTime() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        openList(drawer);
        shadowOf(drawer).clickMenuItem(R.id.menu_add);
        ActivityCreateActivity create = start(ActivityCreateActivity.class, nextStarted());
        ((EditText) create.findViewById(R.id.xedttxtDescription)).setText("Call the notary");
        // The reminder is switched on with no time set; the save must stop at the toast and start
        // no next screen.
        create.findViewById(R.id.togglebuttonAssignedTo).performClick();
        create.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter reminder time", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    // M9-02: a follow-up for a broker's number (contact menu) searches enquiries without a crash
    @Test
    public void followUpForABrokerSearchesEnquiries() throws Exception {
        loggedIn();
        // The create screen is started directly with the extras a contact menu would pass: client
        // 805, a mobile number, the Follow Up type and mode ADD.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityCreateActivity.class);
        i.putExtra("clientRowID", "805");
        i.putExtra("contact_mobileNo", "9821055555");
        i.putExtra(ActivityCreateActivity.ACTIVITY_TYPE_SEL, "Follow Up");
        i.putExtra("_ACTIVITY_MODE", "ADD");
        ActivityCreateActivity create = start(ActivityCreateActivity.class, i);
        // No assertions follow; the test passes if typing in the enquiry field and letting its
        // requests finish throws nothing.
        letRequestsFinish();
        ((EditText) create.findViewById(R.id.actv_enquiry)).setText("Ram");
        letRequestsFinish();
    }

    // M9-03: an edit that also picks a property updates that activity, not a new one
    @Test
    public void editWithAPropertyUpdatesTheSameActivity() throws Exception {
        String id = serverActivity("Follow Up", "Measure the flat", "");
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openList(drawer);
        card(rv, "Measure the flat").findViewById(R.id.tv_menu).performClick();
        clickPopupTitle("Edit");
        ActivityCreateActivity edit = start(ActivityCreateActivity.class, nextStarted());
        // A property is picked before the description changes; the same id must then carry the new
        // description, so the edit updated that row.
        pickProperties(edit, 1);
        ((EditText) edit.findViewById(R.id.xedttxtDescription)).setText("Measure the flat and balcony");
        edit.findViewById(R.id.btnSave).performClick();
        waitForStarted();
        assertEquals("Measure the flat and balcony", serverActivityRow(id).getString("description"));
    }

    // M9-02: a follow-up for two properties saved without a connection keeps both on the phone
    @Test
    public void followUpForTwoPropertiesSavedOfflineKeepsBoth() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        openList(drawer);
        shadowOf(drawer).clickMenuItem(R.id.menu_add);
        ActivityCreateActivity create = start(ActivityCreateActivity.class, nextStarted());
        create.findViewById(R.id.linlay_atype_one).performClick();
        pickProperties(create, 2);
        ((EditText) create.findViewById(R.id.xedttxtDescription)).setText("Compare two flats");
        // With the network off the save stays on the phone: SavedToDB must be true, and the local
        // activitylist table must hold two rows with this description, one per picked property.
        setNetworkOnline(false);
        create.findViewById(R.id.btnSave).performClick();
        assertTrue(waitForStarted().getBooleanExtra("SavedToDB", false));
        List<ActivityList> saved = new DatabaseDao<ActivityList>(ActivityList.class, RuntimeEnvironment.getApplication())
                .select(new Parameters("select * from activitylist where description = 'Compare two flats'", "activitylist"), null);
        assertEquals(2, saved.size());
    }

    /** Looks the seeded properties up from the activity screen and picks the first ones of the drop-down. */
    private static void pickProperties(ActivityCreateActivity screen, int count) throws Exception {
        ((EditText) screen.findViewById(R.id.actv_property)).setText("PR-100");
        // The "PR-100" text plus the search click make the screen look up properties matching that
        // text; the wait then holds until the drop-down has at least count entries.
        screen.findViewById(R.id.autocomplete_search_name).performClick();
        final AutoCompleteTextView field = (AutoCompleteTextView) screen.findViewById(R.id.actv_property);
        final int wanted = count;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return field.getAdapter() != null && field.getAdapter().getCount() >= wanted;
            }
        });
        // The item-click listener is called directly for positions 0 to count-1 with null parent
        // and view, so it must pick by position alone.
        AdapterView.OnItemClickListener pick = field.getOnItemClickListener();
        for (int i = 0; i < count; i++) {
            pick.onItemClick(null, null, i, i);
        }
    }

    // M9-05: closing a follow-up whose enquiry has gone from the server still completes it
    @Test
    public void quickCloseOfAFollowUpWhoseEnquiryIsGoneCompletesIt() throws Exception {
        String enquiry = new JSONObject(post("postEnquiry", "enquiriesJson", "[{\"wishName\":\"Short-lived enquiry\",\"isServiced\":\"Active\",\"stage\":\"Open\"}]"))
                .getJSONArray("createdEnquiryRIDs").getString(0);
        final String id = serverActivity("Follow Up", "Follow up the short-lived enquiry", ",\"enquiry\":\"" + enquiry + "\"");
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openList(drawer);
        View c = card(rv, "Follow up the short-lived enquiry");
        // The enquiry is deleted after the card is listed; closing must still reach Completed on
        // the server, and that wait is the test's only check.
        post("delete", "entityName", "enquiry", "where", "where e.rowID = '" + enquiry + "'");
        c.findViewById(R.id.ll_tick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) c.findViewById(R.id.et_comment)).setText("Client bought elsewhere");
        c.findViewById(R.id.ll_back_tick).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Completed".equals(serverActivityRow(id).getString("status"));
            }
        });
    }
}
