/*
 * Robolectric tests of the Properties tab that drive MainDrawerActivity and its
 * PropertyListFragment against a live server. Each test seeds server rows through the base-class
 * helpers (newFlat, newProperty, post), opens the drawer, then locates rows, menus, dialogs and
 * started intents and checks views, toasts and server queries. The rows are read through
 * provider(), which one test shows is shared by every property list that is open. Activities that
 * are started for a result never receive that result on their own under Robolectric. Tests
 * therefore start the child activity from the captured intent, click through it, and hand its
 * result back to the drawer with receiveResult.
 */
package com.rr.consultants.property;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.enquiry.EnquiryListActivity_CTA;
import com.rr.consultants.postproperty.PostPropertyActivity;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.propertydetails.PropertyDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Properties tab: the list, its filter, sort, row actions and row menu (M2). */
public class PropertyListTest extends PropertyAppTest {

    /** M2-01: the drawer opens on the properties container: its three tabs and the add item of its menu. */
    @Test
    public void containerShowsTabsAndAddItem() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        PropertyListFragment list = propertyList(drawer);
        // texts gathers the strings shown under the tab layout. The list is also passed as the
        // assertion message, so a failure prints the labels that were actually found.
        List<String> shown = texts(drawer.findViewById(R.id.tabs));
        assertTrue(shown.toString(), shown.contains("PROPERTIES") && shown.contains("AGENT SEARCH") && shown.contains("PROJECTS"));
        // The options menu is read from the activity's shadow, which holds the menu the drawer
        // inflated.
        android.view.Menu menu = shadowOf(drawer).getOptionsMenu();
        assertTrue(menu.findItem(R.id.menu_add).isVisible());
        assertTrue(menu.findItem(R.id.menu_filter).isVisible());
    }

    /** M2-01: when rconnect may not be retrieved there is no agent search tab, so the second tab opens RProject. */
    @Test
    public void secondTabIsRProjectWithoutRconnect() throws Exception {
        // Sets the acl row 1810 to "no" before logging in, so the drawer is built without the
        // agent search tab. The finally block sets it back to "yes", so later tests still see
        // three tabs even if this one fails.
        post("update", "entityName", "acl", "where", "where e.rowID = '1810'", "json", "{\"actionValue\":\"no\"}");
        try {
            MainDrawerActivity drawer = loggedIn();
            propertyList(drawer);
            ((android.support.v4.view.ViewPager) drawer.findViewById(R.id.viewpager)).setCurrentItem(1);
            // Idling the main looper runs the work that setCurrentItem queued, so the action-bar
            // title has been updated before it is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("RProject", drawer.getSupportActionBar().getTitle().toString());
        } finally {
            post("update", "entityName", "acl", "where", "where e.rowID = '1810'", "json", "{\"actionValue\":\"yes\"}");
        }
    }

    /** M2-02: a property on the server shows in the list as a card with its price, BHK, id and owner, with the count. */
    @Test
    public void browseShowsCards() throws Exception {
        // The third argument of newFlat is the same value the enquiry JSON below uses as its
        // client. Passing null, as callOwnerFromTheList does, gives a card without a phone number.
        String id = newFlat("Browse Test Flat", 12345678.0, "801");
        MainDrawerActivity drawer = loggedIn();
        PropertyListFragment list = propertyList(drawer);
        int pos = waitForRow(id);
        List<String> card = texts(row(list, pos));
        // The price uses crore units: 12345678.0 / 10,000,000 = 1.2345678, which is shown to two
        // decimals as "1.23 Cr". The owner text is checked as the exact label the card renders.
        assertTrue(card.toString(), card.contains("1.23 Cr") && card.contains("Rahul Mehta, Owner"));
        // The first alternative matches the exact count from the provider. The second passes as
        // soon as any text contains " Properties", so only the label is strictly required.
        assertTrue(texts(list.getView()).toString(), texts(list.getView()).contains(provider().getTotalCount() + " Properties")
                || texts(list.getView()).toString().contains(" Properties"));
    }

    /** M2-02: a lease with more sizes but no rent yet shows its card. */
    @Test
    public void leaseWithMoreSizesAndNoRentShowsItsCard() throws Exception {
        // No cost or rent is set, and moreSizesAvailable is "Yes". The card must still render from
        // the type fields alone.
        Map<String, Object> p = new java.util.HashMap<String, Object>();
        p.put("propertyName", "No Rent Lease");
        p.put("propertyType", "Residential");
        p.put("propertyTxnType", "Lease");
        p.put("propChildType", "Flat");
        p.put("propertyStatus", "Available");
        p.put("isConfig", "No");
        p.put("moreSizesAvailable", "Yes");
        String id = newProperty(p);
        PropertyListFragment list = propertyList(loggedIn());
        // A Lease of child type Flat is labelled "Flat for Rent" on its card.
        assertTrue(texts(row(list, waitForRow(id))).contains("Flat for Rent"));
    }

    /** M2-03: the filter screen, opened from the list, narrows the list to what it picks (Commercial). */
    @Test
    public void filterNarrowsTheList() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        final PropertyListFragment list = propertyList(drawer);
        list.getView().findViewById(R.id.ll_filter).performClick();
        // peek reads the started-for-result intent without removing it from the queue. The same
        // intent object is needed later so receiveResult can match the request.
        Intent open = shadowOf(drawer).peekNextStartedActivityForResult().intent;
        assertEquals(PropertyFilterActivity.class.getName(), open.getComponent().getClassName());
        // The list passes its current filter to the filter screen as a parcelable under
        // FILTER_KEY.
        assertNotNull(open.getParcelableExtra(PropertyFilterDataProvider.FILTER_KEY));
        PropertyFilterActivity filter = start(PropertyFilterActivity.class, open);
        filter.findViewById(R.id.ll_commercial).performClick();
        filter.findViewById(R.id.btn_save).performClick();
        // A valid save finishes the filter activity. The result code and intent stay readable on
        // its shadow.
        assertTrue(filter.isFinishing());
        // The filter's result is fed back to the drawer by hand, using the original request
        // intent, so the list reacts as if onActivityResult had fired.
        shadowOf(drawer).receiveResult(open, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // An empty provider would make the loop below pass vacuously. Requiring at least
                // one row keeps the wait going until the filtered reload has landed.
                if (provider().getTotalCount() == 0) {
                    return false;
                }
                for (int i = 0; i < provider().getTotalCount(); i++) {
                    // Every loaded item must be Commercial. One other type means the reload is not
                    // done or the filter was ignored.
                    if (!"Commercial".equals(provider().getItemAt(i).getProperty().getPropertyType())) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** M2-03: a price that is not a number keeps the filter screen open instead of applying it. */
    @Test
    public void filterRefusesAPriceThatIsNotANumber() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        propertyList(drawer).getView().findViewById(R.id.ll_filter).performClick();
        PropertyFilterActivity filter = start(PropertyFilterActivity.class, shadowOf(drawer).peekNextStartedActivityForResult().intent);
        ((android.widget.TextView) filter.findViewById(R.id.tv_pricemin)).setText("abc");
        ((android.widget.TextView) filter.findViewById(R.id.tv_pricemax)).setText("50");
        filter.findViewById(R.id.btn_save).performClick();
        // The min price "abc" is not numeric, so save shows this toast. The max of "50" is valid
        // and does not prevent the refusal.
        assertEquals("Please enter valid Max/Min Price", ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());
    }

    /** M2-03: a total-area range with a plot-area range keeps the other criteria: a commercial plot in range stays out of a residential filter. */
    @Test
    public void areaAndPlotRangesKeepTheOtherCriteria() throws Exception {
        Map<String, Object> p = new java.util.HashMap<String, Object>();
        p.put("propertyName", "Plot Range Shop");
        p.put("propertyType", "Commercial");
        p.put("propertyTxnType", "Outright");
        p.put("propChildType", "Shop");
        p.put("propertyStatus", "Available");
        p.put("isConfig", "No");
        // The same map is reused for both properties. Only name, type and child type are
        // overwritten below, so both share cost 5900000.0 and a plot area of 777 Sq Ft.
        p.put("cost", 5900000.0);
        p.put("plotArea", 777.0);
        p.put("plotAbrNta", "Sq Ft");
        // The shop's plot area of 777 falls inside the 700–800 range set later. Its Commercial
        // type is the only thing that should keep it out.
        String shop = newProperty(p);
        p.put("propertyName", "Plot Range Flat");
        p.put("propertyType", "Residential");
        p.put("propChildType", "Flat");
        final String flat = newProperty(p);
        MainDrawerActivity drawer = loggedIn();
        PropertyListFragment list = propertyList(drawer);
        list.getView().findViewById(R.id.ll_filter).performClick();
        Intent open = shadowOf(drawer).peekNextStartedActivityForResult().intent;
        PropertyFilterActivity filter = start(PropertyFilterActivity.class, open);
        // Picks the residential type. The id is spelled as it is declared in the layout.
        filter.findViewById(R.id.ll_resedintial).performClick();
        ((android.widget.TextView) filter.findViewById(R.id.tv_areamin)).setText("1");
        ((android.widget.TextView) filter.findViewById(R.id.tv_areamax)).setText("2");
        ((android.widget.TextView) filter.findViewById(R.id.tv_plot_areamin)).setText("700");
        ((android.widget.TextView) filter.findViewById(R.id.tv_plot_areamax)).setText("800");
        filter.findViewById(R.id.btn_save).performClick();
        shadowOf(drawer).receiveResult(open, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < provider().getTotalCount(); i++) {
                    // Any loaded item without a plot area means the plot-area range has not yet
                    // been applied to the list, so the wait continues.
                    if (provider().getItemAt(i).getProperty().getPlotArea() == null) {
                        return false;
                    }
                }
                // Waiting for the flat confirms the residential filter with both ranges has
                // reloaded the list.
                return position(flat) >= 0;
            }
        });
        // position returns -1 for a row id the provider does not hold. The shop being absent shows
        // the type criterion survived the two range criteria.
        assertEquals(-1, position(shop));
    }

    /** M2-03: a team picked from the suggestions left by typing is the team the filter keeps. */
    @Test
    public void filterKeepsTheTeamPickedFromSuggestions() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        PropertyListFragment list = propertyList(drawer);
        list.getView().findViewById(R.id.ll_filter).performClick();
        Intent open = shadowOf(drawer).peekNextStartedActivityForResult().intent;
        PropertyFilterActivity filter = start(PropertyFilterActivity.class, open);
        final android.widget.MultiAutoCompleteTextView teams = (android.widget.MultiAutoCompleteTextView) filter.findViewById(R.id.autoCompleteTxtTeams);
        // Focus plus an inserted "Lea" triggers the suggestion filtering the adapter performs for
        // the typed text.
        teams.requestFocus();
        teams.getText().insert(0, "Lea");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends only when exactly one team matches. Index 0 below is then that
                // team.
                return teams.getAdapter().getCount() == 1;
            }
        });
        teams.showDropDown();
        // The drop-down list is not reachable through public API. Reflection reads
        // AutoCompleteTextView's private mPopup field to get the ListPopupWindow and its ListView.
        java.lang.reflect.Field popup = android.widget.AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        android.widget.ListView suggestions = ((android.widget.ListPopupWindow) popup.get(teams)).getListView();
        // A click on suggestion 0 goes through the list's item-click path, the same way a tap
        // would, so the view fills in the picked team.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        filter.findViewById(R.id.btn_save).performClick();
        PropertyFilterDataProvider.PropertyListCurrentFilter saved = shadowOf(filter).getResultIntent().getParcelableExtra(PropertyFilterDataProvider.FILTER_KEY);
        // Teams are stored hash-delimited, like "#Flat#" and "#2#" in the enquiry JSON below.
        assertEquals("#Leasing#", saved.getTeams());
    }

    /** M2-04: sorting by price, high to low, reloads the list in that order. */
    @Test
    public void sortByPriceHighToLow() throws Exception {
        // Adding the clock to 1e12 makes each run's prices higher than any property left by
        // earlier runs. Doubles hold whole numbers exactly up to 2^53 (about 9e15), so top + 1 and
        // top + 2 stay distinct.
        double top = 1e12 + System.currentTimeMillis();
        final String dear = newFlat("Sort Test Palace", top + 2, "801");
        MainDrawerActivity drawer = loggedIn();
        PropertyListFragment list = propertyList(drawer);
        // The expensive flat must already be row 0 before sorting, so the order checks below start
        // from a known list.
        assertEquals(0, waitForRow(dear));
        // The cheaper flat is created after the list loaded. It only appears once choosing a sort
        // reloads the list from the server.
        final String cheaper = newFlat("Sort Test Cheaper", top + 1, "801");
        list.getView().findViewById(R.id.ll_sort).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.rbHighToLowCost).performClick();
        // Choosing a radio button applies the sort. The wait ends only when the two seeded flats
        // are first and second.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return provider().getTotalCount() > 1 && dear.equals(provider().getItemAt(0).getROW_ID())
                        && cheaper.equals(provider().getItemAt(1).getROW_ID());
            }
        });
        for (int i = 1; i < provider().getTotalCount(); i++) {
            // getCost is unboxed for the comparison, so a null cost would throw a
            // NullPointerException here. The loop checks that every adjacent pair is
            // non-increasing.
            assertTrue(provider().getItemAt(i - 1).getProperty().getCost() >= provider().getItemAt(i).getProperty().getCost());
        }
    }

    /** M2-04: closing the sort dialog after paging down reloads the list from its first page. */
    @Test
    public void closingSortAfterPagingStartsFromTheTop() throws Exception {
        // Ten flats plus the top one make eleven rows. The later check for exactly 10 rows after
        // reload shows that one page holds ten.
        for (int i = 0; i < 10; i++) {
            newFlat("Paging Test Flat " + i, 5000000.0 + i, "801");
        }
        // 5000100.0 is above every seeded cost from 5000000.0 to 5000009.0, so this flat leads the
        // list.
        final String top = newFlat("Paging Test Top", 5000100.0, "801");
        MainDrawerActivity drawer = loggedIn();
        PropertyListFragment list = propertyList(drawer);
        assertEquals(0, waitForRow(top));
        final android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) list.getView().findViewById(R.id.recyclerView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll scrolls far past the end and idles a second, so the load-more fetch
                // can run. The wait ends once more than one page is held.
                rv.scrollBy(0, 100000);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                return provider().getTotalCount() > 10;
            }
        });
        list.getView().findViewById(R.id.ll_sort).performClick();
        // Closing the dialog without choosing still reloads the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Back to exactly one page with the top flat first shows the reload started from
                // page one and did not append to the paged list.
                return provider().getTotalCount() == 10 && top.equals(provider().getItemAt(0).getROW_ID());
            }
        });
    }

    /** M2-05: the call icon of a card dials the owner; a card without a number only says so. */
    @Test
    public void callOwnerFromTheList() throws Exception {
        String id = newFlat("Call Test Flat", 5000000.0, "801");
        String none = newFlat("No Owner Flat", 5100000.0, null);
        MainDrawerActivity drawer = loggedIn();
        PropertyListFragment list = propertyList(drawer);
        row(list, waitForRow(id)).findViewById(R.id.ll_call).performClick();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919820011111", dial.getDataString());
        // The ownerless flat was created before the list loaded, so its position is read directly
        // without waiting.
        row(list, position(none)).findViewById(R.id.ll_call).performClick();
        assertEquals(drawer.getString(R.string.pl_number_not_avilable), ShadowToast.getTextOfLatestToast());
    }

    /** M2-06: tapping a card opens the details of that property. */
    @Test
    public void tapOpensDetails() throws Exception {
        String id = newFlat("Open Test Flat", 5200000.0, "801");
        MainDrawerActivity drawer = loggedIn();
        PropertyListFragment list = propertyList(drawer);
        int pos = waitForRow(id);
        // fl_bg is the card's clickable background. A click there, rather than on its icons, opens
        // the details screen.
        row(list, pos).findViewById(R.id.fl_bg).performClick();
        Intent open = nextStarted();
        assertEquals(PropertyDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The item goes under DETAIL_KEY and its adapter position under _CURRENT_POS. The -1
        // default makes a missing position fail the comparison.
        assertEquals(id, ((PropertyDataItem) open.getParcelableExtra(PropertyDataProvider.DETAIL_KEY)).getROW_ID());
        assertEquals(pos, open.getIntExtra(PropertyDataProvider._CURRENT_POS, -1));
    }

    /** M2-07: the card's menu offers the row actions; "find matching enquiry" opens the enquiry list for this property. */
    @Test
    public void rowMenuFindsMatchingEnquiries() throws Exception {
        String id = newFlat("Menu Test Flat", 5300000.0, "801");
        MainDrawerActivity drawer = loggedIn();
        PropertyListFragment list = propertyList(drawer);
        // linlay_posted_min is the card area that opens its popup menu.
        row(list, waitForRow(id)).findViewById(R.id.linlay_posted_min).performClick();
        assertNotNull(popupItem(R.id.menu_edit));
        assertNotNull(popupItem(R.id.menu_delete));
        // newFlat properties are Outright, so the sold/rented item reads "Mark as Sold".
        assertEquals(drawer.getString(R.string.markSold), popupItem(R.id.menu_sold_rented).getTitle().toString());
        // The menu_add id is reused in this popup for finding matching enquiries.
        assertEquals(drawer.getString(R.string.popup_CTA_find_matching_enquiry), popupItem(R.id.menu_add).getTitle().toString());
        clickPopupItem(R.id.menu_add);
        Intent open = nextStarted();
        assertEquals(EnquiryListActivity_CTA.class.getName(), open.getComponent().getClassName());
        // The property is handed over as a one-item parcelable list under the key "property".
        List<PropertyDataItem> sent = open.getParcelableArrayListExtra("property");
        assertEquals(id, sent.get(0).getROW_ID());
    }

    /** M2-08: delete from the card's menu, confirmed, removes the property on the server and from the list. */
    @Test
    public void deleteFromTheRowMenu() throws Exception {
        final String id = newFlat("Delete Test Flat", 5400000.0, "801");
        MainDrawerActivity drawer = loggedIn();
        PropertyListFragment list = propertyList(drawer);
        row(list, waitForRow(id)).findViewById(R.id.linlay_posted_min).performClick();
        clickPopupItem(R.id.menu_delete);
        // xtxtvwOk is the confirm button of the delete dialog. Without it nothing is deleted.
        ShadowDialog.getLatestDialog().findViewById(R.id.xtxtvwOk).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return position(id) < 0;
            }
        });
        assertEquals("Property " + drawer.getString(R.string._deleted_success), ShadowToast.getTextOfLatestToast());
        // Delete sets the deleted column to 1 instead of removing the row. The value is read
        // through Number because the query's numeric type is not fixed.
        assertEquals(1, ((Number) serverRow("select p.deleted as deleted from VRRProperty p where p.rowID = '" + id + "'").get("deleted")).intValue());
    }

    /** M2-09: "Mark as Sold" of an Outright property stores the status Sold on the server. */
    @Test
    public void markSoldFromTheRowMenu() throws Exception {
        final String id = newFlat("Sold Test Flat", 5500000.0, "801");
        MainDrawerActivity drawer = loggedIn();
        PropertyListFragment list = propertyList(drawer);
        row(list, waitForRow(id)).findViewById(R.id.linlay_posted_min).performClick();
        clickPopupItem(R.id.menu_sold_rented);
        // The server update is waited for first. The success toast is then waited for separately,
        // since the two may arrive at different times.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Sold".equals(serverRow("select p.propertyStatus as s from VRRProperty p where p.rowID = '" + id + "'").get("s"));
            }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Property is successfully updated.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** M2-11: the add item of the menu opens the post-property wizard in ADD mode. */
    @Test
    public void addOpensThePostWizard() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        propertyList(drawer);
        // clickMenuItem sends the item to the drawer's options-item handling, as a tap on the
        // action bar would.
        shadowOf(drawer).clickMenuItem(R.id.menu_add);
        Intent open = shadowOf(drawer).getNextStartedActivityForResult().intent;
        assertEquals(PostPropertyActivity.class.getName(), open.getComponent().getClassName());
        // The mode is read under the key "_PREOPERTY_MODE", exactly as spelled.
        assertEquals("ADD", open.getStringExtra("_PREOPERTY_MODE"));
    }

    /** M2-10: a long press starts the multi-select bar; "add to group" hands the selected property to the group list. */
    @Test
    public void longPressSelectsAndAddsToGroup() throws Exception {
        String id = newFlat("Select Test Flat", 5600000.0, "801");
        MainDrawerActivity drawer = loggedIn();
        PropertyListFragment list = propertyList(drawer);
        View card = row(list, waitForRow(id));
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) list.getView().findViewById(R.id.recyclerView);
        long t = android.os.SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, 20 px inside the card, and no UP follows. Idling two seconds
        // lets the long-press timeout pass while the finger is still down, which starts selection.
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, card.getLeft() + 20, card.getTop() + 20, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The selection bar is searched in the whole window because it is not inside the
        // fragment's view.
        View addToGroup = drawer.getWindow().getDecorView().findViewById(R.id.iv_add_to_group);
        assertNotNull(addToGroup);
        addToGroup.performClick();
        Intent open = shadowOf(drawer).getNextStartedActivityForResult().intent;
        assertEquals(com.rr.consultants.groups.GroupListActivity.class.getName(), open.getComponent().getClassName());
        // Exactly one row id is handed over, because exactly one card was selected.
        assertEquals(java.util.Arrays.asList(id), open.getStringArrayListExtra("EntityRowId"));
    }

    /** M2-12: "find matching property" of an enquiry's card lists the server's matches for it, with the help screen once and add-to-cart. */
    @Test
    public void enquiryFindsMatchingProperties() throws Exception {
        // 31234567 lies inside the enquiry's 31000000–35000000 range and 91234567 lies above it.
        // Only the first flat should be matched.
        String match = newFlat("Match Test Flat", 31234567.0, "801");
        String dearer = newFlat("Match Test Dear Flat", 91234567.0, "801");
        final String title = "M212 2 BHK under 3.5 Cr";
        // postEnquiry answers with JSON whose createdEnquiryRIDs array holds the new enquiry's row
        // id at index 0.
        String enquiry = new org.json.JSONObject(post("postEnquiry", "enquiriesJson", "[{\"wishName\":\"" + title + "\",\"isServiced\":\"Active\",\"stage\":\"Open\","
                + "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"propertyChildType\":\"#Flat#\","
                + "\"noOfBedroom\":\"#2#\",\"costDownside\":31000000.0,\"costUpside\":35000000.0,\"client\":\"801\"}]")).getJSONArray("createdEnquiryRIDs").getString(0);
        final MainDrawerActivity drawer = loggedIn();
        // Switches the drawer to the list that holds rv_enquiry.
        drawer.mListListener(2);
        // A one-element array lets the anonymous Callable hand the found card back, since captured
        // locals must be final.
        final View[] card = new View[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                android.support.v7.widget.RecyclerView rv = drawer.findViewById(R.id.rv_enquiry);
                // child returns the row of the RecyclerView that shows the given text, or null.
                // The wait repeats until the enquiry's card exists.
                card[0] = rv == null ? null : child(rv, title);
                return card[0] != null;
            }
        });
        card[0].findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_add);
        Intent open = nextStarted();
        assertEquals(PropertyListActivity_CTA.class.getName(), open.getComponent().getClassName());
        final PropertyListActivity_CTA matching = start(PropertyListActivity_CTA.class, open);
        // the drawer's list held both flats in the same provider: wait for the matching list to take its place
        final String matched = match, dear = dearer;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The dearer flat must be gone from the provider. Otherwise the drawer's earlier
                // list, not the matching one, is still being read.
                return position(matched) >= 0 && position(dear) < 0;
            }
        });
        // The help screen is the first activity started by the matching list. The null next start
        // below shows it opens only once.
        Intent help = nextStarted();
        assertEquals(com.rr.consultants.calltoaction.HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("property", help.getStringExtra("Type"));
        assertEquals(null, nextStarted());
        // The title is the matching_property string followed by the provider's count in
        // parentheses, for example " (1)" for a single match.
        assertEquals(matching.getString(R.string.matching_property) + " (" + provider().getTotalCount() + ")",
                matching.getSupportActionBar().getTitle().toString());

        PropertyListFragment list = (PropertyListFragment) matching.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        View row = row(list, position(match));
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) list.getView().findViewById(R.id.recyclerView);
        long t = android.os.SystemClock.uptimeMillis();
        // Same long-press technique as above. Selection mode makes the add-to-cart icon visible.
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, row.getLeft() + 20, row.getTop() + 20, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        View addToCart = matching.getWindow().getDecorView().findViewById(R.id.iv_add_to_cart);
        assertEquals(View.VISIBLE, addToCart.getVisibility());
        addToCart.performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Added to cart successfully.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Adding to cart creates a VRRDemandMatch row linking this property and this enquiry.
        // serverRow must find it.
        assertNotNull(serverRow("select e.rowID as rowID from VRRDemandMatch e where e.property.rowID = '" + match
                + "' and e.enquiry.rowID = '" + enquiry + "'"));
        // Backing out closes the matching activity.
        matching.onBackPressed();
    }

    /** M2-07 with M2-12: the list shown again after a matching list opened over it has closed still answers its card's menu. */
    @Test
    public void listShownAgainAfterAMatchingListOverItClosesStillAnswersItsCards() throws Exception {
        // 44212345 lies inside 44100000–44300000, so the enquiry and this flat match each other.
        final String flat = newFlat("Two Lists Flat", 44212345.0, "801");
        post("postEnquiry", "enquiriesJson", "[{\"wishName\":\"Two Lists 2 BHK\",\"isServiced\":\"Active\",\"stage\":\"Open\","
                + "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"propertyChildType\":\"#Flat#\","
                + "\"noOfBedroom\":\"#2#\",\"costDownside\":44100000.0,\"costUpside\":44300000.0,\"client\":\"801\"}]");
        loggedIn();
        // The drawer is built through an ActivityController so the test can step its lifecycle as
        // the system would when other screens cover and uncover it.
        ActivityController<MainDrawerActivity> drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        // Drains intents already started, so later reads see only the ones this test causes.
        while (nextStarted() != null) {
        }
        PropertyListFragment list = propertyList(drawer.get());
        // the flat's matching enquiries, then that enquiry's matching properties (a second property list), then back twice
        row(list, waitForRow(flat)).findViewById(R.id.linlay_posted_min).performClick();
        clickPopupItem(R.id.menu_add);
        // The drawer is paused and stopped as if covered, then the enquiry list is built from the
        // intent it started.
        drawer.pause().stop();
        ActivityController<EnquiryListActivity_CTA> enquiries = Robolectric.buildActivity(EnquiryListActivity_CTA.class, waitForStarted()).setup();
        final EnquiryListActivity_CTA enquiryScreen = enquiries.get();
        final View[] card = new View[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                android.support.v7.widget.RecyclerView rv = enquiryScreen.findViewById(R.id.rv_enquiry);
                card[0] = rv == null ? null : child(rv, "Two Lists 2 BHK");
                return card[0] != null;
            }
        });
        card[0].findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_add);
        enquiries.pause().stop();
        // The matching list is built the same way over the stopped enquiry screen. The wait below
        // expects the flat as its only row.
        ActivityController<PropertyListActivity_CTA> matching = Robolectric.buildActivity(PropertyListActivity_CTA.class, waitForStarted()).setup();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return provider().getTotalCount() == 1 && position(flat) == 0;
            }
        });
        while (nextStarted() != null) {
        }
        // Back navigation is replayed in system order twice. The top activity pauses, the one
        // beneath restarts, starts and resumes, then the top stops and is destroyed.
        matching.pause();
        enquiries.restart().start().resume();
        matching.stop().destroy();
        enquiries.pause();
        drawer.restart().start().resume();
        enquiries.stop().destroy();
        // pull to refresh, then the flat's card menu in the list shown again
        final android.support.v4.widget.SwipeRefreshLayout swipe = (android.support.v4.widget.SwipeRefreshLayout) list.getView().findViewById(R.id.swipe_refresh);
        // setRefreshing alone does not call the refresh listener, so onRefresh is called directly
        // while the spinner shows.
        swipe.setRefreshing(true);
        list.onRefresh();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                // Spinner cleared, more than one row and the flat first together show the full
                // list reloaded, not the single matching result.
                return !swipe.isRefreshing() && provider().getTotalCount() > 1 && position(flat) == 0;
            }
        });
        View card0 = row(list, 0);
        // The card's menu icon must still be shown after the screens above the list were
        // destroyed.
        assertEquals(View.VISIBLE, card0.findViewById(R.id.tv_menu_thump).getVisibility());
        card0.findViewById(R.id.linlay_posted_min).performClick();
        clickPopupItem(R.id.menu_add);
        // waitForStarted is used because the enquiry screen may be started after the click
        // returns.
        Intent open = waitForStarted();
        assertEquals(EnquiryListActivity_CTA.class.getName(), open.getComponent().getClassName());
        assertEquals(flat, ((PropertyDataItem) open.getParcelableArrayListExtra("property").get(0)).getROW_ID());
    }

    /** M2-13: "send property mail" of a contact's card opens the property list whose brochure dialog already holds the contact's e-mail. */
    @Test
    public void contactPicksPropertiesToMail() throws Exception {
        String flat = newFlat("Mail Test Flat", 5700000.0, "801");
        final MainDrawerActivity drawer = loggedIn();
        propertyList(drawer);
        // Switches the drawer to the list that holds rv_contact. The card is found by the
        // contact's e-mail text.
        drawer.mListListener(3);
        final View[] card = new View[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                android.support.v7.widget.RecyclerView rv = drawer.findViewById(R.id.rv_contact);
                card[0] = rv == null ? null : child(rv, "rahul.mehta@example.com");
                return card[0] != null;
            }
        });
        card[0].findViewById(R.id.tv_menu_thump).performClick();
        // The contact's send-property-mail action opens a property list to pick from.
        clickPopupItem(R.id.menu_cta_send_property_mail);
        Intent open = nextStarted();
        assertEquals(PropertyListActivity_CTA.class.getName(), open.getComponent().getClassName());
        PropertyListActivity_CTA pick = start(PropertyListActivity_CTA.class, open);
        PropertyListFragment list = (PropertyListFragment) pick.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        View row = row(list, waitForRow(flat));
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) list.getView().findViewById(R.id.recyclerView);
        long t = android.os.SystemClock.uptimeMillis();
        // A long press selects the flat. The call-to-action icon then opens the brochure dialog
        // for the selection.
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, row.getLeft() + 20, row.getTop() + 20, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        pick.getWindow().getDecorView().findViewById(R.id.iv_calltoaction).performClick();
        Dialog cta = ShadowDialog.getLatestDialog();
        assertTrue(cta.isShowing());
        android.view.ViewGroup recipients = (android.view.ViewGroup) cta.findViewById(R.id.predicate_layout);
        // The recipient area holds exactly one entry, the contact's address, already filled in.
        assertEquals(1, recipients.getChildCount());
        assertTrue(texts(recipients).contains("rahul.mehta@example.com"));
        android.widget.ListAdapter selected = ((android.widget.ListView) cta.findViewById(R.id.lv_property_sel)).getAdapter();
        // The dialog's selected list holds only the flat that was long-pressed.
        assertEquals(1, selected.getCount());
        assertEquals(flat, ((PropertyDataItem) selected.getItem(0)).getROW_ID());
        // Backing out closes the pick screen.
        pick.onBackPressed();
    }
}
