/*
 * Shared helpers for activity tests. serverActivity posts activities straight to the server, and
 * openList and card wait until the drawer's list shows them. serverActivityRow reads a row back by
 * id to check what the app sent. Tests usually seed data, log in, call openList and then find
 * cards by their description.
 */
package com.rr.consultants.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.Callable;

/** Helpers of the activity, reminder, due-list and number-tag tests: the server's activities and the activity list. */
public abstract class ActivityAppTest extends AppTest {

    /** Opens the activity list through the drawer and waits until its cards show. */
    protected static RecyclerView openList(final MainDrawerActivity drawer) throws Exception {
        drawer.mListListener(4);
        final RecyclerView[] rv = new RecyclerView[1];
        // Waits until the content frame holds the list fragment with a view, an adapter with
        // items, and laid-out rows; an adapter count alone does not mean cards can be found yet.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (!(f instanceof ActivityListFragment) || f.getView() == null) {
                    return false;
                }
                rv[0] = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
                return rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() > 0 && !children(rv[0]).isEmpty();
            }
        });
        return rv[0];
    }

    /** Creates an activity on the server (as another device would have posted it); returns its row id. */
    protected static String serverActivity(String type, String description, String extra) throws Exception {
        // Start and end are both one hour before now, in yyyy-MM-dd HH:mm:ss. extra is spliced in
        // unchanged after reminderDismissed, so callers pass either an empty string or text
        // starting with a comma, such as ,"client":"803".
        String start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 3600000L));
        String json = "[{\"activityType\":\"" + type + "\",\"description\":\"" + description + "\",\"status\":\"Open\","
                + "\"startDateTime\":\"" + start + "\",\"endDateTime\":\"" + start + "\",\"owners\":\"#demo#\",\"teams\":\"#Sales#\""
                + "," + "\"reminderDismissed\":\"No\"" + extra + "}]";
        // Only one activity is posted, so the first entry of createdActivityRIDs is its id.
        return new JSONObject(post("postActivity", "activitiesJson", json))
                .getJSONArray("createdActivityRIDs").getString(0);
    }

    /** The card of the list that shows this description, once the list shows it. */
    protected static View card(final RecyclerView rv, final String description) throws Exception {
        final View[] found = new View[1];
        try {
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    found[0] = child(rv, description);
                    return found[0] != null;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no card " + description + " in " + texts(rv));
        }
        return found[0];
    }

    /**
     * Returns null when no row has that id, which the delete test uses to prove removal.
     */
    protected static JSONObject serverActivityRow(String rowId) throws Exception {
        JSONArray rows = select("select a.rowID as rowID, a.status as status, a.comments as comments, a.description as description,"
                + " a.reminderDismissed as reminderDismissed from VRRActivityList a where a.rowID = '" + rowId + "'");
        return rows.length() == 0 ? null : rows.getJSONObject(0);
    }

}
