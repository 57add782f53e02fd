/*
 * Robolectric tests drive the project list screens the way a user would, through clicks, menu
 * picks and raw touch events. After each step they check the intents that were started, the toasts
 * shown, the dialogs opened, or rows read back from the server with select. Most tests seed their
 * own project under a name with a nanoTime suffix, so rows left by earlier runs cannot match.
 * Async loading is handled by polling with waitUntil rather than fixed sleeps. Robolectric does
 * not launch started activities itself, so each test takes the intent and starts the next screen
 * by hand.
 */
package com.rr.consultants.project;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.rr.consultants.R;
import com.rr.consultants.activity.ActivityCreateActivity;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.enquiry.EnquiryListActivity_CTA;
import com.rr.consultants.model.Project;
import com.rr.consultants.groups.GroupListActivity;
import com.rr.consultants.projectdetails.ProjectDetailsActivity;
import com.rr.consultants.projectdetails.ProjectGalleryActivity;
import com.rr.consultants.propertydetails.GoogleMapActivity;
import com.rr.consultants.property.dataprovider.PropertyDataItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M5: the project list, its row actions and the project details. */
public class ProjectListTest extends ProjectAppTest {

    // M5-08
    @Test
    public void tappingARowShowsTheProjectDetailsAndItsConfigurations() throws Exception {
        // stored without coordinates, as when geocoding found nothing
        String unplaced = "M5 Unplaced " + System.nanoTime();
        // Seeded before login, so the list opened next already holds this project.
        serverProject(unplaced);
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openProjects(drawer);
        // The click only records the details intent; nextStarted takes it, and start builds the
        // screen from it, so that screen gets exactly the extras the list passed.
        row(rv, "Skyline Heights").findViewById(R.id.fl_bg1).performClick();
        Intent details = nextStarted();
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        final ProjectDetailsActivity screen = start(ProjectDetailsActivity.class, details);
        // Configurations arrive asynchronously, so this polls until the list has an adapter.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ListView configs = (ListView) screen.findViewById(R.id.lv_config);
                return configs != null && configs.getAdapter() != null;
            }
        });
        View root = screen.getWindow().getDecorView();
        // measure(0, 0) passes UNSPECIFIED specs, and the layout then gives a phone-sized frame; a
        // ListView creates its row views only during layout, so without this getChildAt(0) below
        // would be null.
        root.measure(0, 0);
        root.layout(0, 0, 1080, 1920);
        List<String> shown = texts(root);
        System.out.println("details: " + shown);
        assertTrue(shown.toString(), shown.contains("Skyline Heights"));
        ListView configs = (ListView) screen.findViewById(R.id.lv_config);
        // Skyline Heights has two configurations; the matching-enquiry button on the first row
        // sends only that row's, hence a one-item list under "property".
        assertEquals(2, configs.getAdapter().getCount());
        configs.getChildAt(0).findViewById(R.id.tv_find_matching_enquiry).performClick();
        Intent matching = nextStarted();
        assertEquals(EnquiryListActivity_CTA.class.getName(), matching.getComponent().getClassName());
        List<PropertyDataItem> config = matching.getParcelableArrayListExtra("property");
        assertEquals(1, config.size());

        // LOCATION: the static map of the project's coordinates; a tap opens the map screen there
        View map = locationMap(screen);
        // The comma between the coordinates appears URL-encoded as %2C in the static map request.
        assertTrue(mapUrl(map), mapUrl(map).contains("maps/api/staticmap?center=19.1364%2C72.8296"));
        map.performClick();
        Intent open = nextStarted();
        assertEquals(GoogleMapActivity.class.getName(), open.getComponent().getClassName());
        // The key is read as "lattitude", as the screen writes it; the default of 0 would miss the
        // expected value and fail the 0.0001 delta.
        assertEquals(19.1364, open.getDoubleExtra("lattitude", 0), 0.0001);

        // a project without coordinates: its LOCATION tab opens with no map, and a tap says so
        row(rv, unplaced).findViewById(R.id.fl_bg1).performClick();
        map = locationMap(start(ProjectDetailsActivity.class, nextStarted()));
        // With no coordinates the URL has no map prefix and begins with the placeholder centre,
        // its space encoded as +.
        assertTrue(mapUrl(map), mapUrl(map).startsWith("center=no+location"));
        map.performClick();
        assertEquals("Unable to get the location.", ShadowToast.getTextOfLatestToast());
        // The tap only shows the toast; no map screen may be started.
        assertNull(nextStarted());
    }

    /** Taps the LOCATION tab of the details screen; returns its map. */
    private static View locationMap(ProjectDetailsActivity screen) {
        // Child 0 of the tab layout is the strip holding the tab views, and index 2 is the third
        // tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("LOCATION", ((TextView) tabs.getChildAt(2)).getText().toString().trim());
        tabs.getChildAt(2).performClick();
        // Idling runs the posted tab switch, so the location page is attached before iv_map is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return find(screen.getWindow().getDecorView(), R.id.iv_map);
    }

    /** The address the map image loads. */
    private static String mapUrl(View map) throws Exception {
        // NetworkImageView keeps its address in the private field mUrl; reading it by reflection
        // gives the requested URL without any image having loaded.
        java.lang.reflect.Field url = NetworkImageView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        return (String) url.get(map);
    }

    // M5-08: the project's gallery recreated (say, on rotation) still shows its images
    @Test
    public void galleryRecreatedStillShowsTheProjectImages() throws Exception {
        RecyclerView rv = openProjects(loggedIn());
        row(rv, "Skyline Heights").findViewById(R.id.fl_bg1).performClick();
        final ProjectDetailsActivity screen = start(ProjectDetailsActivity.class, nextStarted());
        // A one-element array lets the anonymous Callable hand the intent out, since locals it
        // captures must be final.
        final Intent[] open = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The header click is repeated on every poll until it actually starts an intent,
                // which happens only once the project's data is in.
                screen.findViewById(R.id.rl_header).performClick();
                open[0] = nextStarted();
                return open[0] != null;
            }
        });
        // setup() runs the gallery through create, start and resume, as a real launch would.
        ActivityController<ProjectGalleryActivity> gallery = Robolectric.buildActivity(ProjectGalleryActivity.class, open[0]).setup();
        List<String> shown = galleryUrls(gallery.get());
        assertEquals(shown.toString(), 2, shown.size());
        // recreate() destroys and rebuilds the activity as a configuration change does; the
        // rebuilt pages must load the same two URLs.
        gallery.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, galleryUrls(gallery.get()));
    }

    /** The addresses the gallery's shown pages load, sorted. */
    private static List<String> galleryUrls(ProjectGalleryActivity gallery) throws Exception {
        ViewGroup pager = (ViewGroup) gallery.findViewById(R.id.viewpager);
        List<String> urls = new ArrayList<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.gallery_imageView);
            // Pages that are hidden or whose URL is null or not http (placeholders) are skipped;
            // only pages the pager has created are seen.
            if (image.getVisibility() == View.VISIBLE && mapUrl(image) != null && mapUrl(image).startsWith("http")) {
                urls.add(mapUrl(image));
            }
        }
        // Sorting makes the comparison independent of child order, which the pager may change
        // after recreation.
        java.util.Collections.sort(urls);
        return urls;
    }

    // M5-05
    @Test
    public void rowMenuDeletesTheProjectAndItsConfigurationsOnTheServer() throws Exception {
        String name = "M5 Delete " + System.nanoTime();
        // The returned id is what the database checks below look for.
        String id = serverProject(name);
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openProjects(drawer);
        row(rv, name).findViewById(R.id.tv_menu_thump).performClick();
        clickPopupTitle("Delete");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Are you sure you want to delete this project?"));
        confirm.findViewById(R.id.xtxtvwOk).performClick();
        // The delete request runs in the background; its success toast marks when the server has
        // finished.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Project deleted successfully.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The project row must be gone, its configurations (VRRProperty rows pointing at it) must
        // be gone, and project 901 must remain, proving only the chosen project was removed.
        assertEquals(0, select("select p.rowID as rowID from VRRProject p where p.rowID = '" + id + "'").length());
        assertEquals(0, select("select p.rowID as rowID from VRRProperty p where p.project.rowID = '" + id + "'").length());
        assertEquals(1, select("select p.rowID as rowID from VRRProject p where p.rowID = '901'").length());
    }

    // M5-04
    @Test
    public void rowMenuSiteVisitCarriesTheProjectConfigurationsOrSaysThereAreNone() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openProjects(drawer);
        row(rv, "Skyline Heights").findViewById(R.id.tv_menu_thump).performClick();
        clickPopupTitle("Create Site Visit");
        Intent visit = waitForStarted();
        assertEquals(ActivityCreateActivity.class.getName(), visit.getComponent().getClassName());
        // The activity type extra must preselect "Site Visit".
        assertEquals("Site Visit", visit.getStringExtra(ActivityCreateActivity.ACTIVITY_TYPE_SEL));
        List<PropertyDataItem> configs = visit.getParcelableArrayListExtra("property");
        // Both of Skyline Heights' configurations are handed over.
        assertEquals(2, configs.size());

        // Green Meadows has no configurations, so the same menu item must only toast.
        row(rv, "Green Meadows").findViewById(R.id.tv_menu_thump).performClick();
        clickPopupTitle("Create Site Visit");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Project doesn't have configurations".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // nextStarted returns null when nothing further was started.
        assertNull(nextStarted());
    }

    // M5-03
    @Test
    public void callOffersTheContactAndTheDeveloperAndDialsTheOnePicked() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openProjects(drawer);
        row(rv, "Skyline Heights").findViewById(R.id.ll_call).performClick();
        Dialog numbers = ShadowDialog.getLatestDialog();
        ListView list = (ListView) numbers.findViewById(R.id.component_list);
        // Rows exist only after layout; without it texts would find none and getChildAt would
        // return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> shown = texts(list);
        System.out.println("numbers: " + shown);
        assertEquals(2, list.getAdapter().getCount());
        // Each row reads as name, role in parentheses, a newline, then the number; the two numbers
        // differ only by the + and country prefix, so the dial check below shows which row was
        // used.
        assertTrue(shown.toString(), shown.contains("Vikram (Project_Contact)\n+919820077777"));
        assertTrue(shown.toString(), shown.contains("Vikram Rao (Developer)\n9820077777"));
        // The index in shown serves as both child index and adapter position, which holds only
        // while texts yields one entry per row in row order.
        int contact = shown.indexOf("Vikram (Project_Contact)\n+919820077777");
        list.performItemClick(list.getChildAt(contact), contact, contact);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI opens the dialer rather than placing the call.
        assertEquals("tel:+919820077777", dial.getDataString());
    }

    // M5-02
    @Test
    public void sortByOldestFirstAndABedroomFilterReorderAndNarrowTheList() throws Exception {
        final String name = "M5 Sort " + System.nanoTime();
        serverProject(name);
        final MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openProjects(drawer);
        // The default order puts the newest project first, and the one just seeded is the newest.
        assertEquals(name, names(rv).get(0));

        shadowOf(drawer).clickMenuItem(R.id.menu_sort);
        Dialog sort = ShadowDialog.getLatestDialog();
        ((RadioButton) sort.findViewById(R.id.rbLowToHighDate)).setChecked(true);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = names(list(drawer));
                // More than two rows means the list has reloaded, and the seeded project sitting
                // last shows oldest-first order.
                return shown.size() > 2 && shown.indexOf(name) == shown.size() - 1;
            }
        });

        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        // The filter is started for a result; the test starts it itself and must later feed the
        // result back.
        ShadowActivity.IntentForResult asked = shadowOf(drawer).getNextStartedActivityForResult();
        assertEquals(ProjectFilterActivity.class.getName(), asked.intent.getComponent().getClassName());
        ProjectFilterActivity filter = start(ProjectFilterActivity.class, asked.intent);
        AutoCompleteTextView bedrooms = (AutoCompleteTextView) filter.findViewById(R.id.autoCompleteTxt_bedrooms);
        // The listener is called directly with the position of "3 BHK" in the Bedroom array, as a
        // pick from the suggestions would be; the views are not needed and passed as null.
        bedrooms.getOnItemClickListener().onItemClick(null, null, Arrays.asList(filter.getResources().getStringArray(R.array.Bedroom)).indexOf("3 BHK"), 0);
        ((TextView) filter.findViewById(R.id.tv_pricemin)).setText("3");
        ((TextView) filter.findViewById(R.id.tv_pricemax)).setText("2");
        filter.findViewById(R.id.btn_save).performClick();
        assertEquals("Invalid Price Range", ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());
        ((TextView) filter.findViewById(R.id.tv_pricemin)).setText("");
        ((TextView) filter.findViewById(R.id.tv_pricemax)).setText("");
        // With both prices empty the save goes through and the filter finishes.
        filter.findViewById(R.id.btn_save).performClick();
        assertTrue(filter.isFinishing());
        // Robolectric does not deliver results itself, so the filter's code and data are passed to
        // the drawer by hand.
        shadowOf(drawer).receiveResult(asked.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // the list is emptied before the filtered rows come: wait for them
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = names(list(drawer));
                // Waiting for a non-empty list without the seeded project avoids accepting the
                // emptied list shown before the filtered rows arrive.
                return !shown.isEmpty() && !shown.contains(name);
            }
        });
        List<String> filtered = names(list(drawer));
        // Green Meadows offers only 2 and 4 BHK, so a 3 BHK filter keeps Skyline Heights and drops
        // it.
        assertTrue(filtered.toString(), filtered.contains("Skyline Heights") && !filtered.contains("Green Meadows"));
    }

    // M5-02: an area typed in the filter whose name holds a quote narrows the list to that area's projects
    @Test
    public void areaTypedWithAQuoteNarrowsTheListToItsProjects() throws Exception {
        String area = "D'Souza Nagar " + System.nanoTime();
        // The new area's id from the response becomes the project's area field.
        String areaId = new JSONObject(post("requestNewArea", "cityRowID", "31", "area", area)).getString("areaRowID");
        final String name = "M5 Quote " + System.nanoTime();
        // The project is posted as a one-element array under projectsJson.
        post("postProject", "projectsJson", new JSONArray().put(new JSONObject().put("projectName", name)
                .put("projectType", "Residential").put("transactionType", "Outright").put("area", areaId).put("city", "31")
                .put("state", "21").put("saleStatus", "Open")).toString());
        final MainDrawerActivity drawer = loggedIn();
        openProjects(drawer);
        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        ShadowActivity.IntentForResult asked = shadowOf(drawer).getNextStartedActivityForResult();
        ProjectFilterActivity filter = start(ProjectFilterActivity.class, asked.intent);
        ((TextView) filter.findViewById(R.id.autoCompleteTxtvwLocality)).setText(area);
        filter.findViewById(R.id.btn_save).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(drawer).receiveResult(asked.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The list must equal exactly this one project: the quote did not break the query,
                // and no other project matched.
                return names(list(drawer)).equals(Arrays.asList(name));
            }
        });
    }

    // M5-02: the filter bar above the list
    @Test
    public void filterBarOpensTheProjectFilter() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        openProjects(drawer);
        drawer.findViewById(R.id.ll_filter).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(drawer).getNextStartedActivityForResult();
        assertEquals(ProjectFilterActivity.class.getName(), asked.intent.getComponent().getClassName());
    }

    // M5-09
    @Test
    public void longPressSelectsProjectsAndHandsThemToTheGroupScreen() throws Exception {
        String older = serverProject("M5 Pick A " + System.nanoTime());
        String newer = serverProject("M5 Pick B " + System.nanoTime());
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openProjects(drawer);
        // the newest projects head the list: both rows show without scrolling (the window lays the list out again at its own
        // height while the press is held, so the second row is taken after a new layout)
        quiet();
        // A held press starts selection mode on the first row.
        touch(rv, children(rv).get(0), true);
        // In selection mode a quick tap adds the second row, giving "2 selected".
        touch(rv, children(rv).get(1), false);
        View bar = drawer.getWindow().getDecorView();
        TextView title = find(bar, R.id.tv_am_title);
        assertEquals("2 selected", title.getText().toString());
        find(bar, R.id.iv_add_to_group).performClick();
        ShadowActivity.IntentForResult groups = shadowOf(drawer).getNextStartedActivityForResult();
        assertEquals(GroupListActivity.class.getName(), groups.intent.getComponent().getClassName());
        // The group screen is told the entity kind and receives exactly the two seeded ids.
        assertEquals("project", groups.intent.getStringExtra("EntitySelected"));
        List<String> ids = groups.intent.getStringArrayListExtra("EntityRowId");
        assertTrue(ids.toString(), ids.containsAll(Arrays.asList(older, newer)) && ids.size() == 2);
    }

    // M5-09: a long press on the empty space below the last row
    @Test
    public void longPressBelowTheLastRowSelectsNothing() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openProjects(drawer);
        List<View> rows = children(rv);
        // The press falls 10 pixels below the last row, on the list's empty space, so no row is
        // hit and nothing is selected.
        touch(rv, 10, rows.get(rows.size() - 1).getBottom() + 10, true);
        assertEquals(0, ((RecyclerViewProjectAdapter) rv.getAdapter()).getSelectedItemCount());
    }

    /** A press on the row: held past the long-press time, or a single tap. */
    private static void touch(RecyclerView rv, View row, boolean hold) throws Exception {
        // Touching 10 pixels inside the row's top-left corner keeps the point on the row.
        touch(rv, row.getLeft() + 10, row.getTop() + 10, hold);
    }

    private static void touch(RecyclerView rv, float x, float y, boolean hold) throws Exception {
        // t is the down time of both events, so the down and up form one gesture.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            // idleFor advances the paused main looper clock by one second, past the long-press
            // timeout, so the long-press callback fires while the finger is still down.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The up event's time is read again so that, after a hold, it falls a second after the
        // down.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Idling afterwards runs the click or selection handlers posted by the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("no view " + id, v != null);
        return (V) v;
    }

    // M5-10
    @Test
    public void projectsPickedForAContactAreMailedToThatContact() throws Exception {
        loggedIn();
        String to = "m5cta" + System.nanoTime() + "@example.com";
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ProjectListActivity_CTA.class);
        // The screen is opened as a contact picker, with one recipient address in the "contacts"
        // list.
        pick.putExtra("contacts", new ArrayList<String>(Arrays.asList(to)));
        final ProjectListActivity_CTA screen = start(ProjectListActivity_CTA.class, pick);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView rv = (RecyclerView) screen.findViewById(R.id.recyclerView);
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
            }
        });
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Layout creates the row views that row() looks up.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        row(rv, "Skyline Heights").findViewById(R.id.tv_menu_thump).performClick();
        clickPopupTitle("Send Brochure Email");
        Dialog cta = ShadowDialog.getLatestDialog();
        // The brochure dialog must show the recipient it was opened for.
        assertTrue(texts(cta.getWindow().getDecorView()).toString(), texts(cta.getWindow().getDecorView()).contains(to));
        cta.findViewById(R.id.xtxtvwSend).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Brochure Email sent successfully".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The outbox row is found by its recipient, and it must name project 901, the one whose
        // row was used.
        JSONArray sent = select("select o.entityRowIDs as entityRowIDs from VOutbox o where o.recipients = '" + to + "'");
        assertEquals(1, sent.length());
        assertEquals("901", sent.getJSONObject(0).getString("entityRowIDs"));
    }

    // M5-01
    @Test
    public void drawerOpensTheProjectListFromTheServer() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openProjects(drawer);
        // Both seeded projects are listed.
        assertTrue(names(rv).toString(), names(rv).containsAll(Arrays.asList("Skyline Heights", "Green Meadows")));
        View meadows = row(rv, "Green Meadows");
        List<String> card = texts(meadows);
        // The card shows the area, the price range and the bedroom types.
        assertTrue(card.toString(), card.containsAll(Arrays.asList("Baner", "95 L - 3.2 Cr", "2, 4 BHK")));
        // the card loads its main image from the image server the login stored
        Project bound = ((RecyclerViewProjectAdapter) rv.getAdapter()).getItem(names(rv).indexOf("Green Meadows"));
        // The main image address starts with the local image server's host.
        assertTrue(bound.getMainImage(), bound.getMainImage().startsWith("http://127.0.0.1:"));
    }

    // M5-01 with M1-13
    @Test
    public void listShownAgainAfterASearchedProjectListOverItClosesStillAnswersItsRows() throws Exception {
        // An uncommon name makes the keyword search match only this project.
        serverProject("Quorvendale Towers");
        MainDrawerActivity drawer = loggedIn();
        final RecyclerView rv = openProjects(drawer);
        // the drawer's search finds the project and opens its list (a second project list), then back twice
        ListView items = (ListView) drawer.findViewById(R.id.left_drawer);
        // The drawer item at index 5, counted after the header views, opens the search; getView
        // builds that row so its cell can be clicked.
        items.getAdapter().getView(5 + items.getHeaderViewsCount(), null, items).findViewById(R.id.ll_drawer_cell).performClick();
        ActivityController<com.rr.consultants.keywordsearch.KeywordSearchAvtivity> search =
                Robolectric.buildActivity(com.rr.consultants.keywordsearch.KeywordSearchAvtivity.class, waitForStarted()).setup();
        // first returns the first SearchView in the window; submit is false, so results come from
        // typing alone.
        first(search.get().getWindow().getDecorView(), android.support.v7.widget.SearchView.class).setQuery("Quorvendale", false);
        final ListView results = (ListView) search.get().findViewById(R.id.lvSearchResults);
        final int[] projectRow = {-1};
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Every result row is scanned, and the last one reading "Quorvendale in Project"
                // is kept.
                for (int i = 0; i < results.getAdapter().getCount(); i++) {
                    if (texts(results.getAdapter().getView(i, null, results)).contains("Quorvendale in Project")) {
                        projectRow[0] = i;
                    }
                }
                return projectRow[0] >= 0;
            }
        });
        results.performItemClick(results.getAdapter().getView(projectRow[0], null, results), projectRow[0], projectRow[0]);
        ActivityController<com.rr.consultants.keywordsearch.LoadProjectContactActFragmentsActivity> found =
                Robolectric.buildActivity(com.rr.consultants.keywordsearch.LoadProjectContactActFragmentsActivity.class, waitForStarted()).setup();
        final RecyclerView foundRows = found.get().findViewById(R.id.recyclerView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return foundRows.getAdapter() != null && names(foundRows).contains("Quorvendale Towers");
            }
        });
        // Tearing down both activities stands in for pressing back twice.
        found.pause().stop().destroy();
        search.pause().stop().destroy();
        // pull to refresh, then a row's menu in the list shown again
        ((ProjectListFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return names(rv).contains("Skyline Heights");
            }
        });
        // Draining the started intents ensures the next one checked is the site visit.
        while (nextStarted() != null) {
        }
        row(rv, "Skyline Heights").findViewById(R.id.tv_menu_thump).performClick();
        clickPopupTitle("Create Site Visit");
        assertEquals(ActivityCreateActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }
}
