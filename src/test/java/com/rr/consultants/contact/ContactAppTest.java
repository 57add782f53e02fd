/*
 * Shared helpers for the contact tests. serverContact posts one contact to the server through the
 * inherited post call and reads back its new row id. contacts and shown open the contact list and
 * block until the contact RecyclerView has child rows. waitForToast waits for a given toast while
 * running started services. The waits poll waitUntil with anonymous Callables that write into
 * one-element arrays, because an anonymous class can only capture final locals.
 */
package com.rr.consultants.contact;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Helpers of the contact, group and cart tests: the server's contacts, the contact list, toasts. */
public abstract class ContactAppTest extends AppTest {

    /** Stores a contact on the server; returns its row id. */
    protected static String serverContact(String first, String last, String type, String mobile, String email) throws Exception {
        JSONObject c = new JSONObject();
        c.put("clientSourceType", type);
        c.put("firstName", first);
        c.put("lastName", last);
        c.put("mobileNoCountryCode", "+91");
        // A missing mobile or email is sent as JSONObject.NULL, so the key is still present with a
        // JSON null; putting a plain Java null would remove the key instead.
        c.put("mobileNoNonConcat", mobile == null ? JSONObject.NULL : mobile);
        c.put("emailID", email == null ? JSONObject.NULL : email);
        c.put("owners", "#demo#");
        c.put("teams", "#Sales#");
        String body = post("postContact", "contactsJson", new JSONArray().put(c).toString());
        // Exactly one contact was posted, so element 0 of createdContactRIDs is its id; a reply
        // without that array makes getJSONArray throw JSONException.
        return new JSONObject(body).getJSONArray("createdContactRIDs").getString(0);
    }

    /** Opens the contact list from the drawer and waits until it shows rows. */
    protected static RecyclerView contacts(final MainDrawerActivity drawer) throws Exception {
        drawer.mListListener(3);
        return shown(drawer);
    }

    protected static RecyclerView shown(final Activity screen) throws Exception {
        final RecyclerView[] rv = new RecyclerView[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                rv[0] = (RecyclerView) screen.findViewById(R.id.rv_contact);
                // A missing view and an empty list both count as not ready, so this never hands
                // back a list with zero child rows.
                return rv[0] != null && !children(rv[0]).isEmpty();
            }
        });
        return rv[0];
    }

    protected static void waitForToast(final String text) throws Exception {
        try {
            waitUntil(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    // Started services are run inside every poll, so work they queue can show its
                    // toast before the text is compared.
                    runStartedServices();
                    // Calling equals on the expected text stays false, rather than throwing, while
                    // no toast has been shown yet.
                    return text.equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } catch (AssertionError e) {
            // A failed wait is replaced by an error that names the expected text and the last
            // toast seen.
            throw new AssertionError("no toast \"" + text + "\"; last: " + ShadowToast.getTextOfLatestToast());
        }
    }

}
