/*
 * Robolectric tests of the contact screens. Each starts from a logged-in drawer with the contact
 * list open and drives the real activities: menus are clicked through the activity shadow, started
 * intents are checked and then launched with start, and filter results are handed back with
 * receiveResult. Contacts needed beyond those the server already holds are posted first. Outcomes
 * are checked both on screen and with select queries against VRRClient and VRRActivityList on the
 * server. Asynchronous results are awaited with waitUntil polls, and the private pick helper
 * chooses an entry from a drop-down window.
 */
package com.rr.consultants.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.activity.ActivityCreateActivity;
import com.rr.consultants.activity.ModuleActivityHistory;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.enquiry.CreateEnquiryActivity;
import com.rr.consultants.project.ProjectListActivity_CTA;
import com.rr.consultants.property.PropertyListActivity_CTA;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactTest extends ContactAppTest {

    // M8-01
    @Test
    public void drawerShowsContactCards() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = contacts(drawer);
        View amit = child(rv, "Mr. Amit Kulkarni");
        // The whole list's texts serve as the failure message, so a missing row shows what was
        // listed instead.
        assertNotNull(texts(rv).toString(), amit);
        assertTrue(texts(amit).contains("9822033333"));
        assertTrue(texts(amit).contains("Kothrud, Pune"));
        // A second existing contact must show its Broker type on its card.
        assertTrue(texts(child(rv, "Mr. Sanjay Patil")).contains("Broker"));
    }

    // M8-02
    @Test
    public void filterByTypeAndSortByDate() throws Exception {
        // This is posted before loggedIn, so the list fetched afterwards can include it.
        serverContact("Zzara", "Newest", "Broker", "9811100001", null);
        MainDrawerActivity drawer = loggedIn();
        final RecyclerView rv = contacts(drawer);
        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        // The filter screen is started for a result; the shadow only records the intent, so the
        // test starts the screen itself and later feeds the result back.
        Intent filter = shadowOf(drawer).getNextStartedActivityForResult().intent;
        assertEquals(ContactFilterActivity.class.getName(), filter.getComponent().getClassName());
        ContactFilterActivity screen = start(ContactFilterActivity.class, filter);
        screen.findViewById(R.id.ll_contact_type_broker).performClick();
        screen.findViewById(R.id.button_apply).performClick();
        // Apply must finish the filter screen, otherwise there would be no result to forward.
        assertTrue(screen.isFinishing());
        // This hands the filter's result code and intent back to the drawer, after which the list
        // is expected to change.
        shadowOf(drawer).receiveResult(filter, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends once a contact that must drop out is gone and one that must stay
                // is shown.
                return child(rv, "Mr. Amit Kulkarni") == null && child(rv, "Mr. Sanjay Patil") != null;
            }
        });
        assertEquals("Broker", drawer.getSupportActionBar().getTitle());
        // Three Broker contacts are expected, and in the default order the one posted above is
        // third, at index 2.
        assertEquals(3, rv.getChildCount());
        assertTrue(texts(rv.getChildAt(2)).contains("Zzara Newest"));

        shadowOf(drawer).clickMenuItem(R.id.menu_sort);
        // The latest dialog is the one the sort menu just opened; its newest-first radio button is
        // chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.date_desc_radioBtn).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The list is measured and laid out on every poll so its child views are rebound
                // to the re-sorted adapter before row 0 is read.
                rv.measure(0, 0);
                rv.layout(0, 0, 1080, 1920);
                // The contact posted by this test is the newest one, so it must now be first.
                return rv.getChildCount() == 3 && texts(rv.getChildAt(0)).contains("Zzara Newest");
            }
        });
    }

    // M8-02
    @Test
    public void filterByRegistrationDates() throws Exception {
        // The JSON is built from a relaxed string, which org.json accepts with single quotes and
        // unquoted keys, so that a registrationDate can be set; serverContact does not take one.
        JSONObject c = new JSONObject("{clientSourceType:'Directs', firstName:'Aamir', lastName:'March', mobileNoCountryCode:'+91',"
                + " mobileNoNonConcat:'9833300009', owners:'#demo#', teams:'#Sales#', registrationDate:'2020-03-15 10:00:00'}");
        post("postContact", "contactsJson", new JSONArray().put(c).toString());
        MainDrawerActivity drawer = loggedIn();
        final RecyclerView rv = contacts(drawer);
        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        Intent filter = shadowOf(drawer).getNextStartedActivityForResult().intent;
        ContactFilterActivity screen = start(ContactFilterActivity.class, filter);
        ((TextView) screen.findViewById(R.id.edttxt_from_date)).setText("2020-03-01");
        ((TextView) screen.findViewById(R.id.edttxt_to_date)).setText("2020-03-31");
        // The from and to dates typed above span the month of the posted registration date.
        screen.findViewById(R.id.button_apply).performClick();
        shadowOf(drawer).receiveResult(filter, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return child(rv, "Mr. Amit Kulkarni") == null && child(rv, "Aamir March") != null;
            }
        });
        // getItemCount counts adapter rows, not laid-out children, so exactly one contact matched
        // the date range.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    // M8-01
    @Test
    public void tapBelowTheLastCardKeepsTheList() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = contacts(drawer);
        rv.measure(0, 0);
        // A 4000-pixel-tall layout leaves blank space below the last card.
        rv.layout(0, 0, 1080, 4000);
        // The tap point is 10 pixels below the bottom of the last laid-out card.
        int y = rv.getChildAt(rv.getChildCount() - 1).getBottom() + 10;
        // The point must still fall inside the list, otherwise the tap would miss it entirely.
        assertTrue("blank area below the cards", y < 4000);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap on empty list space.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
        // The main looper is idled for two seconds so delayed handlers from the tap run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The list must still hold its rows after the tap.
        assertNotNull(child(rv, "Mr. Amit Kulkarni"));
    }

    /** Opens the drop-down that this label opens and picks the item, once it is listed. */
    private static void pick(final View label, final String item) throws Exception {
        // These one-element arrays carry the found list and index out of the anonymous Callable to
        // the click below.
        final ListView[] list = new ListView[1];
        final int[] at = new int[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The label is clicked again on every poll, so the drop-down gets opened even if
                // an earlier click came too soon.
                label.performClick();
                String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
                // The last registered view root is taken as the drop-down's window, and first
                // searches it for a ListView.
                list[0] = first(WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]), ListView.class);
                // When the loop returns true, at[0] is left at the matching index for the click
                // below; with no ListView the loop does not run and the poll is false.
                for (at[0] = 0; list[0] != null && at[0] < list[0].getAdapter().getCount(); at[0]++) {
                    // Items are matched with equals, so the adapter must hold the plain label
                    // strings.
                    if (item.equals(list[0].getAdapter().getItem(at[0]))) {
                        return true;
                    }
                }
                return false;
            }
        });
        // performItemClick with a fresh row view from getView fires the list's item listener as if
        // that row were tapped.
        list[0].performItemClick(list[0].getAdapter().getView(at[0], null, list[0]), at[0], 0);
    }

    // M8-02
    @Test
    public void removingTheTeamFilterShowsAllTeams() throws Exception {
        // This contact is posted raw because serverContact always sets the Sales team, and this
        // one must belong to another team.
        JSONObject c = new JSONObject("{clientSourceType:'Directs', firstName:'Aanya', lastName:'Leasing', mobileNoCountryCode:'+91',"
                + " mobileNoNonConcat:'9833300007', owners:'#demo#', teams:'#Leasing#'}");
        post("postContact", "contactsJson", new JSONArray().put(c).toString());
        serverContact("Aarush", "Sales", "Directs", "9833300008", null);
        MainDrawerActivity drawer = loggedIn();
        final RecyclerView rv = contacts(drawer);
        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        Intent filter = shadowOf(drawer).getNextStartedActivityForResult().intent;
        ContactFilterActivity screen = start(ContactFilterActivity.class, filter);
        // Choosing the Sales team should leave only the Sales contact of the two posted.
        pick(screen.findViewById(R.id.txtvwTeamslabel), "Sales");
        screen.findViewById(R.id.button_apply).performClick();
        shadowOf(drawer).receiveResult(filter, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return child(rv, "Aanya Leasing") == null && child(rv, "Aarush Sales") != null;
            }
        });
        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        filter = shadowOf(drawer).getNextStartedActivityForResult().intent;
        screen = start(ContactFilterActivity.class, filter);
        // The lookup is scoped to the team predicate layout, so it finds that layout's clear
        // control rather than the first tv_clear on the screen.
        screen.findViewById(R.id.predicate_layoutTeams).findViewById(R.id.tv_clear).performClick();
        screen.findViewById(R.id.button_apply).performClick();
        shadowOf(drawer).receiveResult(filter, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // With the team filter cleared, the other team's contact must show again.
                return child(rv, "Aanya Leasing") != null;
            }
        });
    }

    // M8-03
    @Test
    public void callSmsAndMailFromCard() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = contacts(drawer);
        View amit = child(rv, "Mr. Amit Kulkarni");
        amit.findViewById(R.id.tv_call_icon).performClick();
        // Each icon click is followed by reading the started intent before the next click.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI carries the number with its country code prefixed.
        assertEquals("tel:+919822033333", dial.getDataString());
        amit.findViewById(R.id.tv_sms_icon).performClick();
        Intent sms = nextStarted();
        assertEquals("smsto:+919822033333", sms.getDataString());
        amit.findViewById(R.id.tv_email_icon).performClick();
        Intent mail = nextStarted();
        // The started mail intent carries the mailto intent as its EXTRA_INTENT extra, and that
        // inner intent's data is checked.
        Intent inner = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:amit.k@example.com", inner.getDataString());
    }

    // M8-04
    @Test
    public void addContactPostsIt() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        contacts(drawer);
        shadowOf(drawer).clickMenuItem(R.id.menu_add);
        Intent add = nextStarted();
        EditContactActivity screen = start(EditContactActivity.class, add);
        screen.findViewById(R.id.btn_contact_save).performClick();
        // Saving with every field empty must be refused with the first-name toast.
        assertEquals("Please enter First Name", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.et_first_name)).setText("Aakash");
        ((TextView) screen.findViewById(R.id.et_last_name)).setText("Verma");
        ((TextView) screen.findViewById(R.id.et_numberCode)).setText("+91");
        ((TextView) screen.findViewById(R.id.et_number)).setText("9833300001");
        ((TextView) screen.findViewById(R.id.et_email)).setText("aakash@example.com");
        screen.findViewById(R.id.btn_contact_save).performClick();
        waitForToast("Contact added successfully");
        assertTrue(screen.isFinishing());
        // The server is queried by the entered name to show the contact was stored once, with the
        // entered email and an owner containing demo.
        JSONArray rows = select("select c.rowID as rowID, c.emailID as emailID, c.owners as owners, c.clientSourceType as t "
                + "from VRRClient c where c.firstName = 'Aakash' and c.lastName = 'Verma'");
        assertEquals(1, rows.length());
        assertEquals("aakash@example.com", rows.getJSONObject(0).getString("emailID"));
        assertTrue(rows.getJSONObject(0).getString("owners").contains("demo"));
    }

    // M8-05
    @Test
    public void editContactPostsTheChange() throws Exception {
        String id = serverContact("Aabha", "Kapoor", "Directs", "9833300002", "aabha@example.com");
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = contacts(drawer);
        // tv_menu_thump opens the row's popup menu, and clickPopupItem then picks the edit entry.
        child(rv, "Aabha Kapoor").findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_edit);
        Intent edit = nextStarted();
        EditContactActivity screen = start(EditContactActivity.class, edit);
        // The edit screen must load the contact's existing values.
        assertEquals("Aabha", ((TextView) screen.findViewById(R.id.et_first_name)).getText().toString());
        ((TextView) screen.findViewById(R.id.et_email)).setText("aabha.k@example.com");
        screen.findViewById(R.id.btn_contact_save).performClick();
        waitForToast(screen.getString(R.string.edit_success));
        // The row is read back by the id that serverContact returned.
        JSONArray rows = select("select c.emailID as emailID from VRRClient c where c.rowID = '" + id + "'");
        assertEquals("aabha.k@example.com", rows.getJSONObject(0).getString("emailID"));
    }

    // M8-05
    @Test
    public void editContactSavesAnAddedGroup() throws Exception {
        String id = serverContact("Aadesh", "Grouped", "Directs", "9833300006", null);
        // A client group is created on the server, and its Id is kept for the final check.
        String group = new JSONObject(post("createGroup", "groupName", "Aa Investors", "groupModuleName", "client")).getString("Id");
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = contacts(drawer);
        child(rv, "Aadesh Grouped").findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_edit);
        final EditContactActivity screen = start(EditContactActivity.class, nextStarted());
        pick(screen.findViewById(R.id.txtvwGroupToLabel), "Aa Investors");
        screen.findViewById(R.id.btn_contact_save).performClick();
        waitForToast(screen.getString(R.string.edit_success));
        // optString avoids an exception when the column is absent, leaving the contains check to
        // fail with the value as its message.
        String groups = select("select c.groupsrids as g from VRRClient c where c.rowID = '" + id + "'").getJSONObject(0).optString("g");
        assertTrue(groups, groups.contains(group));
    }

    // M8-06
    @Test
    public void deleteContactAfterConfirming() throws Exception {
        String id = serverContact("Aadi", "Gone", "Directs", "9833300003", null);
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = contacts(drawer);
        child(rv, "Aadi Gone").findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_delete);
        // Delete asks for confirmation first; the latest dialog is that prompt, and its OK view
        // confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.xtxtvwOk).performClick();
        waitForToast(drawer.getString(R.string.delete_success));
        // No row with that id may remain on the server.
        assertEquals(0, select("select c.rowID as rowID from VRRClient c where c.rowID = '" + id + "'").length());
        // The deleted contact's row must also be gone from the list.
        assertEquals(null, child(rv, "Aadi Gone"));
    }

    // M8-07
    @Test
    public void saveContactToPhoneBook() throws Exception {
        // The fake provider is registered under the contacts authority, so the app's inserts land
        // in it.
        PhoneBook book = PhoneBook.install();
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = contacts(drawer);
        child(rv, "Ms. Priya Shah").findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_add);
        // values flattens every inserted ContentValues, so name, number and email are looked for
        // among all written values, whatever row holds them.
        assertTrue(book.values().toString(), book.values().contains("Priya"));
        assertTrue(book.values().contains("+919820022222"));
        assertTrue(book.values().contains("priya.shah@example.com"));
    }

    // M8-08
    @Test
    public void importFromPhoneBookPostsTheContacts() throws Exception {
        PhoneBook book = PhoneBook.install();
        // The number has a space in it, while the final server query expects it stored without
        // one.
        book.person(1, "Aaditya Phonebook", "98333 00004", "aaditya@example.com");
        MainDrawerActivity drawer = loggedIn();
        contacts(drawer);
        drawer.findViewById(R.id.btn_import).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        ListView typeList = first(types.getWindow().getDecorView(), ListView.class);
        // The first import type is picked by position 0; no row view is passed.
        typeList.performItemClick(null, 0, 0);
        Intent imp = nextStarted();
        assertEquals(ImportContactActivity.class.getName(), imp.getComponent().getClassName());
        final ImportContactActivity screen = start(ImportContactActivity.class, imp);
        final ListView people = (ListView) screen.findViewById(R.id.lv_share_contact);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return people.getAdapter() != null && people.getAdapter().getCount() > 0;
            }
        });
        shadowOf(screen).clickMenuItem(R.id.menu_upload);
        // Uploading with no contact checked must be refused.
        assertEquals("Select at least one Client", ShadowToast.getTextOfLatestToast());
        people.measure(0, 0);
        // The list is laid out by hand so getChildAt(0) returns a row whose checkbox can be
        // clicked.
        people.layout(0, 0, 1080, 1920);
        people.getChildAt(0).findViewById(R.id.CheckBox01).performClick();
        shadowOf(screen).clickMenuItem(R.id.menu_upload);
        assertEquals("Contact(s) imported successfully", ShadowToast.getTextOfLatestToast());
        // The upload reaches the server asynchronously, so the query is polled until exactly one
        // matching row exists.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return select("select c.rowID as rowID from VRRClient c where c.firstName = 'Aaditya' and c.mobileNo = '9833300004'").length() == 1;
            }
        });
    }

    // M8-09
    @Test
    public void rowMenuStartsActivityEnquiryAndHistory() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = contacts(drawer);
        child(rv, "Mr. Rahul Mehta").findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_activity_follow_up);
        Intent follow = nextStarted();
        assertEquals(ActivityCreateActivity.class.getName(), follow.getComponent().getClassName());
        // The follow-up intent carries the contact's row id under clientRowID.
        assertEquals("801", follow.getStringExtra("clientRowID"));
        final ActivityCreateActivity create = start(ActivityCreateActivity.class, follow);
        // The wait ends once the create screen has filled in the client's name from that id.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Rahul Mehta".equals(((TextView) create.findViewById(R.id.autocompleteActivityClient)).getText().toString());
            }
        });
        ((TextView) create.findViewById(R.id.xedttxtDescription)).setText("Call Rahul about the flat");
        create.findViewById(R.id.btnSave).performClick();
        waitForStarted();
        // The new activity is found by its description and joined to its client, which must be the
        // same contact.
        assertEquals("801", select("select c.rowID as rowID from VRRActivityList a left join a.client as c"
                + " where a.description = 'Call Rahul about the flat'").getJSONObject(0).getString("rowID"));
        child(rv, "Mr. Rahul Mehta").findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_create_enquiry);
        Intent enquiry = nextStarted();
        assertEquals(CreateEnquiryActivity.class.getName(), enquiry.getComponent().getClassName());
        // The enquiry wizard receives the same row id, under the key Id.
        assertEquals("801", enquiry.getStringExtra("Id"));
        final CreateEnquiryActivity wizard = start(CreateEnquiryActivity.class, enquiry);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Rahul Mehta".equals(((TextView) wizard.findViewById(R.id.et_client_name)).getText().toString());
            }
        });
        child(rv, "Mr. Rahul Mehta").findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_activity_history);
        Intent history = nextStarted();
        assertEquals(ModuleActivityHistory.class.getName(), history.getComponent().getClassName());

        child(rv, "Mr. Vikram Rao").findViewById(R.id.tv_menu_thump).performClick();
        List<String> builder = popupTitles();
        // For this other contact the popup must not offer Create Activity; popupTitles gives the
        // shown menu's titles.
        assertFalse(builder.toString(), builder.contains("Create Activity"));
    }

    // M8-10
    @Test
    public void mailPropertiesAndProjectsToContact() throws Exception {
        // This contact has no email, so it triggers the refusal checked at the end.
        serverContact("Aarav", "Nomail", "Directs", "9833300005", null);
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = contacts(drawer);
        child(rv, "Ms. Neha Desai").findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_cta_send_property_mail);
        Intent property = nextStarted();
        assertEquals(PropertyListActivity_CTA.class.getName(), property.getComponent().getClassName());
        // The contacts extra holds the chosen emails as a list, and its string form is compared.
        assertEquals("[neha.desai@example.com]", String.valueOf(property.getSerializableExtra("contacts")));
        child(rv, "Ms. Neha Desai").findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_cta_send_project_mail);
        Intent project = nextStarted();
        assertEquals(ProjectListActivity_CTA.class.getName(), project.getComponent().getClassName());
        child(rv, "Aarav Nomail").findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_cta_send_property_mail);
        // A contact without an email cannot be mailed, and a toast says so.
        assertEquals("Selected contact does not contain Email-Id", ShadowToast.getTextOfLatestToast());
    }
}
