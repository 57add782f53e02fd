/*
 * Tests the projects tab of the properties screen: its list, its filter screen and opening a
 * project's details. projectsTab swipes the pager to page 2 and waits until the project data
 * provider holds rows. names reads project names from that provider, while recycler returns the
 * RecyclerView so the cards' own texts can be checked. Filters are opened from the drawer's menu
 * as a screen started for a result. The result code and intent are then handed back with
 * receiveResult, and each test waits on names until the list settles on the expected projects.
 */
package com.rr.consultants.rproject;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.postproperty.WizardAppTest;
import com.rr.consultants.property.PropertiesContainerFragment;
import com.rr.consultants.rproject.dataprovider.RProjectDataProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RProjectTest extends WizardAppTest {

    /** Logs in and swipes the properties screen to its PROJECTS tab; returns the list page once it shows projects. */
    static RProjectListFragment projectsTab(MainDrawerActivity drawer) throws Exception {
        PropertiesContainerFragment container = properties(drawer);
        ViewPager pager = (ViewPager) container.getView().findViewById(R.id.viewpager);
        // The title check ties index 2 to PROJECTS before that same index is used for both the
        // page and the fragment.
        assertEquals("PROJECTS", pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(2);
        final RProjectListFragment list = (RProjectListFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(2);
        // The tab is ready only once the provider reports at least one project.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return names(list).size() > 0;
            }
        });
        return list;
    }

    static RecyclerView recycler(RProjectListFragment list) {
        RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.recyclerView);
        // The result of children is not kept; only the call on rv matters before rv is returned.
        children(rv);
        return rv;
    }

    /** The names of the projects the list's adapter shows (its provider's rows). */
    static List<String> names(RProjectListFragment list) {
        List<String> out = new java.util.ArrayList<String>();
        RProjectDataProvider p = RProjectDataProvider.getInstance(list.getActivity());
        // Reads items 0 to getTotalCount() - 1, so an empty provider gives an empty list, which
        // the no-projects test waits for.
        for (int i = 0; i < p.getTotalCount(); i++) {
            out.add(p.getItemAt(i).getProjectName());
        }
        return out;
    }

    // M6-01
    @Test
    public void projectsTabListsTheCatalogue() throws Exception {
        RProjectListFragment list = projectsTab(loggedIn());
        List<String> names = names(list);
        assertTrue(names.toString(), names.contains("Skyline Heights") && names.contains("Green Meadows"));
        List<String> cards = texts(recycler(list));
        // The cards must show the price range as the list renders it, not only the names.
        assertTrue(cards.toString(), cards.contains("Skyline Heights") && cards.contains("1.65 Cr - 2.45 Cr") && cards.contains("Green Meadows"));
    }

    // M6-02
    @Test
    public void filterByCityNarrowsTheListAndRefusesBadRanges() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        final RProjectListFragment list = projectsTab(drawer);
        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        ShadowActivity.IntentForResult forResult = shadowOf(drawer).getNextStartedActivityForResult();
        assertEquals(RProjectFilterActivity.class.getName(), forResult.intent.getComponent().getClassName());
        RProjectFilterActivity filter = start(RProjectFilterActivity.class, forResult.intent);

        ((TextView) filter.findViewById(R.id.tv_areamin)).setText("1500");
        ((TextView) filter.findViewById(R.id.tv_areamax)).setText("900");
        // A minimum of 1500 above a maximum of 900 is refused: the toast appears and the filter
        // stays open, after which both fields are emptied.
        filter.findViewById(R.id.btnSave).performClick();
        assertEquals("Invalid Area Range", ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());
        ((TextView) filter.findViewById(R.id.tv_areamin)).setText("");
        ((TextView) filter.findViewById(R.id.tv_areamax)).setText("");

        final AutoCompleteTextView city = (AutoCompleteTextView) filter.findViewById(R.id.enterCity);
        // Pun is expected to match exactly one city, Pune; the wait covers the lookup that fills
        // the suggestions.
        city.setText("Pun");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return city.getAdapter() != null && city.getAdapter().getCount() == 1;
            }
        });
        assertEquals("Pune", city.getAdapter().getItem(0).toString());
        // The item listener is called directly with position 0 and null views, choosing the only
        // suggestion.
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
        filter.findViewById(R.id.btnSave).performClick();
        assertTrue(filter.isFinishing());
        // Robolectric does not hand the result back by itself, so the filter's code and intent are
        // delivered to the drawer here.
        shadowOf(drawer).receiveResult(forResult.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return names(list).equals(java.util.Collections.singletonList("Green Meadows"));
            }
        });
    }

    // M6-02
    @Test
    public void saveAfterClearAppliesTheNewCity() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        final RProjectListFragment list = projectsTab(drawer);
        filterByCity(drawer, "Pun");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return names(list).equals(java.util.Collections.singletonList("Green Meadows"));
            }
        });
    }

    /** Opens the filter from the menu, clears it, picks the one city that the typed text finds and saves. */
    static void filterByCity(MainDrawerActivity drawer, String typed) throws Exception {
        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        ShadowActivity.IntentForResult forResult = shadowOf(drawer).getNextStartedActivityForResult();
        RProjectFilterActivity filter = start(RProjectFilterActivity.class, forResult.intent);
        final AutoCompleteTextView city = (AutoCompleteTextView) filter.findViewById(R.id.enterCity);
        // A box already holding more than two characters is taken as a city kept from an earlier
        // save.
        if (city.length() > 2) {
            // the saved city's own lookup answers first, so its late answer can't empty the typed one's list
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return city.getAdapter() != null;
                }
            });
        }
        // Clearing first makes the typed city the only filter value that is saved.
        filter.findViewById(R.id.btnClear).performClick();
        city.setText(typed);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return city.getAdapter() != null && city.getAdapter().getCount() == 1;
            }
        });
        // The single suggestion is picked before saving, and the result is handed to the drawer as
        // in the first filter test.
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
        filter.findViewById(R.id.btnSave).performClick();
        shadowOf(drawer).receiveResult(forResult.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    // M6-02
    @Test
    public void aProjectWithoutUnitsShowsNoPriceOnAReusedCard() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        final RProjectListFragment list = projectsTab(drawer);
        // Mum first leaves a card that shows the price range; after Pun, the one Green Meadows
        // card must not still show it.
        filterByCity(drawer, "Mum");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return names(list).equals(java.util.Collections.singletonList("Skyline Heights"));
            }
        });
        assertTrue(texts(recycler(list)).contains("1.65 Cr - 2.45 Cr"));
        filterByCity(drawer, "Pun");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return names(list).equals(java.util.Collections.singletonList("Green Meadows"));
            }
        });
        List<String> card = texts(recycler(list));
        assertTrue(card.toString(), card.contains("Green Meadows") && !card.contains("1.65 Cr - 2.45 Cr"));
    }

    // M6-02
    @Test
    public void aCityWithoutProjectsTakesDownTheLoaderAndTheCount() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        final RProjectListFragment list = projectsTab(drawer);
        // Ahm is expected to find one city with no projects, leaving the list empty.
        filterByCity(drawer, "Ahm");
        // Advancing the main looper by 10 ms runs posts that are slightly delayed before the wait
        // begins.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return names(list).isEmpty();
            }
        });
        // Once pending requests finish, neither the progress dialog nor the count bar may stay on
        // screen.
        letRequestsFinish();
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, list.getView().findViewById(R.id.ll_count).getVisibility());
    }

    // M6-02
    @Test
    public void reopenedFilterKeepsAMaximumAreaSavedAlone() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        projectsTab(drawer);
        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        ShadowActivity.IntentForResult forResult = shadowOf(drawer).getNextStartedActivityForResult();
        RProjectFilterActivity filter = start(RProjectFilterActivity.class, forResult.intent);
        ((TextView) filter.findViewById(R.id.tv_areamax)).setText("5000");
        filter.findViewById(R.id.btnSave).performClick();
        shadowOf(drawer).receiveResult(forResult.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        letRequestsFinish();
        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        // The reopened filter must still show 5000 in the maximum field.
        filter = start(RProjectFilterActivity.class, shadowOf(drawer).getNextStartedActivityForResult().intent);
        assertEquals("5000", ((TextView) filter.findViewById(R.id.tv_areamax)).getText().toString());
    }

    // M6-03
    @Test
    public void tappingAProjectOpensItsDetails() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        RProjectListFragment list = projectsTab(drawer);
        RecyclerView rv = recycler(list);
        View card = null;
        // Finds the card by its tv_name text; if no card matches, card stays null and the click
        // throws a NullPointerException.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if ("Skyline Heights".equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                card = rv.getChildAt(i);
            }
        }
        card.findViewById(R.id.fl_bg1).performClick();
        Intent open = nextStarted();
        assertEquals(RProjectDetailsActivity.class.getName(), open.getComponent().getClassName());
        final RProjectDetailsActivity details = start(RProjectDetailsActivity.class, open);
        // The details load after start, so the wait ends once the project name appears anywhere in
        // the window's views.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(details.getWindow().getDecorView()).contains("Skyline Heights");
            }
        });
        List<String> shown = texts(details.getWindow().getDecorView());
        // The four tab titles, the status and the description must all be on screen together.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("INFO", "LOCATION", "CONFIG", "CONTACT", "Under Construction",
                "Premium 2 and 3 BHK towers near the metro.")));
    }
}
