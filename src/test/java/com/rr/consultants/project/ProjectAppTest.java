/*
 * Shared helpers for the project-list tests: they create projects and their configurations on the
 * server through post, open the Projects page from the drawer, and find rows by project name
 * through the list's adapter. openProjects must run first, because row and names both read the
 * RecyclerView it returns and lays out. row relies on quiet to run the paused main looper and let
 * pending requests answer between lookups. delivered copies an Intent through a Parcel, so its
 * extras are read back the way a started screen reads them.
 */
package com.rr.consultants.project;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the project tests: projects stored on the server, the project list. */
public abstract class ProjectAppTest extends AppTest {

    /** Lets the list's requests answer and the delayed work they post (its loader's show and dismiss, the refresh spinner) run. */
    static void quiet() throws Exception {
        // Two rounds, because work posted while requests finish can start more requests. Each
        // round moves the paused main looper five seconds of fake time ahead, then lets the
        // requests answer.
        for (int round = 0; round < 2; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            letRequestsFinish();
        }
    }

    /** Opens drawer item 1 (Projects) the way the user does and waits for the first page of rows. */
    static RecyclerView openProjects(final MainDrawerActivity drawer) throws Exception {
        ListView items = (ListView) drawer.findViewById(R.id.left_drawer);
        // A ListView only has child views after it is measured and laid out, so without these two
        // calls getChildAt would return null.
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1920);
        // The click goes to the ll_drawer_cell view inside the child, not to the child itself, so
        // the cell's own click listener runs.
        items.getChildAt(2).findViewById(R.id.ll_drawer_cell).performClick();
        // list returns null until the Projects fragment is in the content frame and has its view,
        // so the condition holds only once the first page has filled the adapter.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView rv = list(drawer);
                return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
            }
        });
        RecyclerView rv = list(drawer);
        // The list is laid out at full screen size so that row can find child views for the loaded
        // rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Returns null instead of throwing when the content frame holds another fragment or its view
     * is not created yet, so waitUntil conditions can poll it.
     */
    static RecyclerView list(MainDrawerActivity drawer) {
        Fragment f = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (!(f instanceof ProjectListFragment) || f.getView() == null) {
            return null;
        }
        return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
    }

    /** Stores a project (and a configuration of it) on the server as another user of the agency would; returns its row id. */
    static String serverProject(String name) throws Exception {
        // The create answer lists the new row ids under createdProjectRIDs; only the first is
        // read, because exactly one project is posted.
        JSONObject created = new JSONObject(post("postProject", "projectsJson", new JSONArray().put(new JSONObject()
                .put("projectName", name).put("projectType", "Residential").put("transactionType", "Outright")
                .put("area", "41").put("city", "31").put("state", "21").put("plan", "2 BHK").put("saleStatus", "Open")
                .put("firstName", "Ravi").put("mobileNoNonConcat", "9820012345").put("mobileNoCountryCode", "+91")).toString()));
        String id = created.getJSONArray("createdProjectRIDs").getString(0);
        // The configuration is tied to the new project through its project field and marked
        // isConfig Yes. Reading createdPropertyRIDs makes the helper throw a JSONException if the
        // server answers without it.
        new JSONObject(post("postProperty", "propertiesJson", new JSONArray().put(new JSONObject().put("propertyName", name + " 2 BHK")
                .put("project", id).put("isConfig", "Yes").put("noOfBedroom", "2").put("propertyType", "Residential")
                .put("propertyTxnType", "Outright").put("cost", 9000000.0)).toString())).getJSONArray("createdPropertyRIDs");
        return id;
    }

    /** The intent as the started activity gets it on a device: written to a parcel and read back, as the system does. */
    static Intent delivered(Intent sent) {
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            // The parcel is rewound before reading; otherwise createFromParcel would start at the
            // end of the written data.
            parcel.setDataPosition(0);
            Intent got = Intent.CREATOR.createFromParcel(parcel);
            // App Parcelables in the extras need this class loader to be read back.
            got.setExtrasClassLoader(ProjectAppTest.class.getClassLoader());
            return got;
        } finally {
            // Recycled in finally, so the parcel goes back to the pool even when reading it back
            // throws.
            parcel.recycle();
        }
    }

    /** The list row that shows the given project name. */
    static View row(RecyclerView rv, String name) throws Exception {
        // The index comes from the adapter's data, which can hold rows that are not on screen. It
        // is -1 when the name is missing; then no child matches and the AssertionError below lists
        // the names the list holds.
        int at = names(rv).indexOf(name);
        // laid out on a screen tall enough for every loaded row: no scrolling, so no next-page request resets the rows
        for (int pass = 0; pass < 2; pass++) {
            children(rv);
            quiet();
        }
        for (View v : children(rv)) {
            // Rows are matched by adapter position, because recycled child views need not follow
            // the data order.
            if (rv.getChildAdapterPosition(v) == at) {
                return v;
            }
        }
        throw new AssertionError("no row " + name + " in " + names(rv));
    }

    /** The names of the projects the list holds, in its order. */
    static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<String>();
        // Throws ClassCastException if the list was given any other adapter type.
        RecyclerViewProjectAdapter adapter = (RecyclerViewProjectAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            out.add(adapter.getItem(i).getProjectName());
        }
        return out;
    }

}
