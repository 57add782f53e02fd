/*
 * Test base shared by the enquiry tests. It logs in, opens the enquiry list through the drawer and
 * waits until a given enquiry is listed. It keeps the resulting activity in a shared field that
 * the list-tab lookup depends on. It also seeds enquiries on the server by posting JSON. The list
 * must be opened before any fragment lookup.
 */
package com.rr.consultants.enquiry;

import android.support.v7.widget.RecyclerView;

import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;

import org.json.JSONObject;

import java.util.concurrent.Callable;

/** What the enquiry tests share: the list reached through the drawer and new enquiries on the replacement server. */
public abstract class EnquiryScreens extends AppTest {

    /**
     * Set only by openEnquiries, so listTab and subclass code that reads it need openEnquiries to
     * have run first.
     */
    protected MainDrawerActivity drawer;

    /** Logs in, opens drawer item 2 (Enquiries) and waits until the list shows the enquiry titled {@code title}. */
    protected RecyclerView openEnquiries(final String title) throws Exception {
        drawer = loggedIn();
        // the list reads the lists of values (e.g. the follow-up dialog's stages) that the drawer downloads on opening
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !com.rr.consultants.utils.Utils.getLovTypes("ENQUIRY_STAGE_LOV", drawer).isEmpty();
            }
        });
        drawer.mListListener(2);
        // One-element array, because the anonymous Callable can only capture final locals; it
        // carries the found view out to the caller.
        final RecyclerView[] rv = new RecyclerView[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                rv[0] = drawer.findViewById(R.id.rv_enquiry);
                // Both parts are needed: the view is null until the list tab is attached, and the
                // row for title appears only after the list has loaded.
                return rv[0] != null && child(rv[0], title) != null;
            }
        });
        return rv[0];
    }

    /** The enquiry list tab shown in the drawer. */
    protected EnquiryFragment listTab() {
        // Returns the first EnquiryFragment the fragment manager holds, and throws AssertionError
        // when there is none.
        for (android.support.v4.app.Fragment f : drawer.getSupportFragmentManager().getFragments()) {
            if (f instanceof EnquiryFragment) {
                return (EnquiryFragment) f;
            }
        }
        throw new AssertionError("no enquiry list tab");
    }

    /** Stores a new active enquiry on the server (fields given as JSON members) and returns its row id. */
    protected static String newEnquiry(String wishName, String moreJson) throws Exception {
        // A one-member array holding a single object; moreJson is added after a comma only when it
        // is non-empty.
        String json = "[{\"wishName\":\"" + wishName + "\",\"isServiced\":\"Active\",\"stage\":\"Open\",\"city\":\"31\",\"state\":\"21\""
                + (moreJson.isEmpty() ? "" : "," + moreJson) + "}]";
        // Only the first created row id is returned, matching the single object posted.
        return new JSONObject(post("postEnquiry", "enquiriesJson", json)).getJSONArray("createdEnquiryRIDs").getString(0);
    }
}
