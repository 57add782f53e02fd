/*
 * Checks the matching-enquiries flow from a property card. After login the test waits for a known
 * card, opens its options popup and picks the add item, which must start EnquiryListActivity_CTA.
 * That list must show a known enquiry, its title must carry the match count, and the help screen
 * it starts must be for the enquiry type.
 */
package com.rr.consultants.enquiry;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.rr.consultants.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class EnquiryMatchingTest extends EnquiryScreens {

    /** M7-14: a property's "matching enquiries" opens the matching list from the server's matching, with its count in the title. */
    @Test
    public void propertyMenuListsMatchingEnquiries() throws Exception {
        drawer = loggedIn();
        final RecyclerView properties = drawer.findViewById(R.id.recyclerView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return child(properties, "3 BHK Andheri West") != null;
            }
        });
        child(properties, "3 BHK Andheri West").findViewById(R.id.linlay_posted_min).performClick();
        clickPopupItem(R.id.menu_add);
        Intent matching = nextStarted();
        assertEquals(EnquiryListActivity_CTA.class.getName(), matching.getComponent().getClassName());
        final EnquiryListActivity_CTA screen = start(EnquiryListActivity_CTA.class, matching);
        final RecyclerView rv = screen.findViewById(R.id.rv_enquiry);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return child(rv, "3 BHK Flat for Outright in Andheri West") != null;
            }
        });
        // Asks the server's matching endpoint directly, so the expected count comes from the
        // server rather than from a number fixed in the test.
        int count = new org.json.JSONObject(post("getMatchingEntities", "moduleName", "ResidentialProperty", "entityID", "1001",
                "currentPage", "0", "pageSize", "10")).getInt("count");
        assertEquals(screen.getString(R.string.matching_enquries) + " (" + count + ")", String.valueOf(screen.getSupportActionBar().getTitle()));
        // The help screen is started by the matching list itself, after the list is opened.
        Intent help = nextStarted();
        assertEquals(com.rr.consultants.calltoaction.HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("enquiry", help.getStringExtra("Type"));
    }
}
