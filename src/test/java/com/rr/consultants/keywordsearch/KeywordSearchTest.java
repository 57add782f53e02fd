/*
 * Drives the keyword search screen end to end against the server that the AppTest helpers reach.
 * Records are posted first, and the search screen is opened from the drawer. Text is set in its
 * SearchView, and the test polls until the result list settles before it checks rows, clicks and
 * messages. openSearch, type, find and measure do the screen work, and created pulls the new row
 * id out of a post answer. Both tests start from the drawer that loggedIn returns and read started
 * activities through nextStarted.
 */
package com.rr.consultants.keywordsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.model.KeywordSearch;
import com.rr.consultants.property.PropertiesContainerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keyword search across modules (M1-13). */
public class KeywordSearchTest extends AppTest {

    /** A keyword gives one row per module that holds it; a row opens that module's list of the matching records. */
    @Test
    public void keywordFindsRecordsAndOpensThem() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        // The property id is kept because the parcel sent on click must carry it and the opened
        // list must show it. The project only has to open its screen, so its id is not kept.
        String propertyId = created(post("postProperty", "propertiesJson",
                "[{\"propertyName\":\"Zephyrgrove Residency\",\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"owners\":\"#demo#\"}]"));
        created(post("postProject", "projectsJson", "[{\"projectName\":\"Zephyrgrove Towers\",\"owners\":\"#demo#\"}]"));

        final KeywordSearchAvtivity search = openSearch(drawer);
        type(search, "Zephyrgrove");
        final ListView results = (ListView) search.findViewById(R.id.lvSearchResults);
        // Results arrive asynchronously, so the test polls until both modules are listed rather
        // than asserting at once.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return results.getAdapter().getCount() == 2;
            }
        });
        List<String> rows = new ArrayList<String>();
        int propertyRow = -1, projectRow = -1;
        // Row order is not assumed: each row is matched by its label text to learn which index is
        // the property and which the project.
        for (int i = 0; i < 2; i++) {
            List<String> row = texts(results.getAdapter().getView(i, null, results));
            rows.addAll(row);
            if (row.contains("Zephyrgrove in Residential Properties")) {
                propertyRow = i;
            } else if (row.contains("Zephyrgrove in Project")) {
                projectRow = i;
            }
        }
        assertTrue(rows.toString(), propertyRow >= 0 && projectRow >= 0);
        // This holds when each row yields two texts, label then count. Indexes 1 and 3 are then
        // the count texts of rows 0 and 1, and each module holds one record with the word.
        assertEquals(Arrays.asList("(1 occurrences)", "(1 occurrences)"), Arrays.asList(rows.get(1), rows.get(3)));

        // The position is passed as the item id too; the project row must start the project
        // screen.
        results.performItemClick(results.getAdapter().getView(projectRow, null, results), projectRow, projectRow);
        assertEquals(LoadProjectContactActFragmentsActivity.class.getName(), nextStarted().getComponent().getClassName());

        results.performItemClick(results.getAdapter().getView(propertyRow, null, results), propertyRow, propertyRow);
        Intent open = nextStarted();
        assertEquals(LoadRespectiveModuleFragmentActivty.class.getName(), open.getComponent().getClassName());
        // The search result travels as a parcel under KEYWORD_SEARCH_KEY; its residentialProperty
        // list must be exactly the created id.
        KeywordSearch found = open.getParcelableExtra("KEYWORD_SEARCH_KEY");
        assertEquals(Arrays.asList(propertyId), found.getModuleWiseFieldMap().get("residentialProperty"));
        final Activity list = start(LoadRespectiveModuleFragmentActivty.class, open);
        // The list shows the id with a "PR-" prefix, so an id of 42 appears as PR-42.
        final String shownId = "PR-" + propertyId;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Layout is forced on every poll so the list builds its rows and their texts can
                // be read.
                measure(list);
                List<String> shown = texts(list.getWindow().getDecorView());
                return shown.contains("1 Properties") && shown.contains(shownId);
            }
        });

        // Leaving the search screen sets its result code to 3, which is what the assertion checks.
        search.onBackPressed();
        assertEquals(3, shadowOf(search).getResultCode());
    }

    /** Offline, a word with no match and a module the user may not see each end with their message, and short words wait. */
    @Test
    public void searchShowsOfflineNoResultAndNoPermission() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        created(post("postProperty", "propertiesJson",
                "[{\"propertyName\":\"Quillfenwick Court\",\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"owners\":\"#demo#\"}]"));
        final KeywordSearchAvtivity search = openSearch(drawer);
        final TextView message = (TextView) search.findViewById(R.id.tv_error_text);
        final ListView results = (ListView) search.findViewById(R.id.lvSearchResults);

        // Offline, the message is checked with no wait: no request is made, so it is shown at
        // once.
        setNetworkOnline(false);
        type(search, "Quillfenwick");
        assertEquals(search.getString(R.string.offline_message), message.getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_error_msg).getVisibility());

        setNetworkOnline(true);
        // A word with no match ends, once the server answers, with the empty-result text in the
        // same message view.
        type(search, "Qxzv");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return search.getString(R.string.KS_empty_result).equals(message.getText().toString());
            }
        });

        // Three letters start no search: after the main looper is idled, the list still holds no
        // rows.
        type(search, "Qui");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, results.getAdapter().getCount());

        type(search, "Quillfenwick");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return results.getAdapter().getCount() == 1;
            }
        });
        // Clearing the static flag acts as a user without residential access; finally restores it
        // so later tests see it set.
        PropertiesContainerFragment.isRetriveResidentialPro = false;
        try {
            results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        } finally {
            PropertiesContainerFragment.isRetriveResidentialPro = true;
        }
        // The refusal is a toast of the access text plus " Properties", and no activity is
        // started.
        assertEquals(search.getString(R.string.residentialAccessPer) + " Properties", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    /**
     * Opens the search the way a user does: taps the drawer cell at position 5 below the header
     * views, checks the started intent, launches it and idles the main looper so its setup
     * finishes.
     */
    private static KeywordSearchAvtivity openSearch(MainDrawerActivity drawer) {
        ListView items = (ListView) drawer.findViewById(R.id.left_drawer);
        items.getAdapter().getView(5 + items.getHeaderViewsCount(), null, items).findViewById(R.id.ll_drawer_cell).performClick();
        Intent open = nextStarted();
        assertEquals(KeywordSearchAvtivity.class.getName(), open.getComponent().getClassName());
        KeywordSearchAvtivity search = start(KeywordSearchAvtivity.class, open);
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    private static void type(KeywordSearchAvtivity search, String text) {
        SearchView box = find(search.getWindow().getDecorView());
        // The false argument sets the text without submitting, so only the text-change path can
        // run the search.
        box.setQuery(text, false);
    }

    /**
     * Depth-first walk of the view tree that returns the first SearchView met, or null when there
     * is none.
     */
    private static SearchView find(View v) {
        if (v instanceof SearchView) {
            return (SearchView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SearchView s = find(((ViewGroup) v).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    private static void measure(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The id of the one row a post created. */
    private static String created(String answer) {
        // A failed post stops the test, with the whole answer as the message.
        assertTrue(answer, answer.contains("SUCCESS"));
        // The first pattern keeps the digits inside RIDs":["…"], so an answer holding RIDs":["42"]
        // gives 42. The second cuts everything from the first quote on; that matters only when the
        // first did not match.
        return answer.replaceAll("(?s).*RIDs\":\\[\"([0-9]+)\"\\].*", "$1").replaceAll("(?s)\".*", "");
    }
}
