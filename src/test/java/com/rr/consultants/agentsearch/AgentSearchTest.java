/*
 * Tests for the agent network listings. Each creates a property or enquiry on the test server,
 * publishes it to an agent group through the market endpoint, opens the matching AgentSearch tab
 * and acts on the listed row. feed posts the listing. waitForFeed polls the singleton data
 * provider until a row with the expected description appears and returns its index. That index
 * picks the row view whose call and SMS buttons must launch dial and SMS intents. Server and UI
 * helpers come from FreshDeviceTest.
 */
package com.rr.consultants.agentsearch;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rr.consultants.R;
import com.rr.consultants.agentsearch.dataprovider.ASEnquiryDataProvider;
import com.rr.consultants.agentsearch.dataprovider.ASPropertyDataProvider;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.enquiry.EnquiryContarinerFragment;
import com.rr.consultants.property.PropertiesContainerFragment;
import com.rr.consultants.syncmanager.FreshDeviceTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Listings of the agent network (M11-05, M11-06). */
public class AgentSearchTest extends FreshDeviceTest {

    /** Posts the listing to the agent group through the server's market endpoint (as another agent of the network would). */
    private static void feed(String module, String id, String group) throws Exception {
        // The JSON body is assembled by plain concatenation without escaping, so the module, id
        // and group must hold no quote or backslash.
        post("postOnRMarket", "rmarket", "{\"entityID\":\"" + id + "\",\"moduleNameMaster\":\"" + module
                + "\",\"isrconnectEnabled\":\"Yes\",\"agentGroups\":\"" + group + "\"}");
    }

    /**
     * Answers the provider index of the last row whose description equals the text, retrying
     * through waitUntil until one exists. The one-element array lets the anonymous Callable hand
     * its result back, since captured locals must be final.
     */
    private static int waitForFeed(final String description, final boolean enquiry) throws Exception {
        final int[] pos = {-1};
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The property or enquiry provider is chosen by the flag, and its count is read
                // afresh on each poll, so rows loaded between polls are seen.
                int n = enquiry ? ASEnquiryDataProvider.getInstance(RuntimeEnvironment.getApplication()).getTotalCount()
                        : ASPropertyDataProvider.getInstance(RuntimeEnvironment.getApplication()).getTotalCount();
                for (int i = 0; i < n; i++) {
                    String d = enquiry ? ASEnquiryDataProvider.getInstance(RuntimeEnvironment.getApplication()).getItemAt(i).getDescription()
                            : ASPropertyDataProvider.getInstance(RuntimeEnvironment.getApplication()).getItemAt(i).getDescription();
                    // Comparing from the expected text keeps a row with a null description from
                    // throwing; such a row just doesn't match.
                    if (description.equals(d)) {
                        pos[0] = i;
                    }
                }
                // pos stays -1 until a match is seen, which keeps the poll going; it is never
                // reset, so later polls return true at once.
                return pos[0] >= 0;
            }
        });
        return pos[0];
    }

    /** M11-05: the Properties tab "AgentSearch" lists the network's property posts; call and SMS reach the posting agent. */
    @Test
    public void agentNetworkPropertiesCanBeCalledAndMessaged() throws Exception {
        // createOnServer answers the new row id, read from the named result field of the response.
        String id = createOnServer("postProperty", "propertiesJson", "createdPropertyRIDs", "[{\"propertyName\":\"Network Flat\","
                + "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"propChildType\":\"Flat\",\"propertyStatus\":\"Available\","
                + "\"isConfig\":\"No\",\"cost\":4100000.0,\"city\":\"31\",\"comments\":\"Corner flat shared with the network\"}]");
        feed("property", id, "1901");
        MainDrawerActivity drawer = loggedIn();
        PropertiesContainerFragment container = listFragment(drawer, PropertiesContainerFragment.class);
        ((ViewPager) container.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        int pos = waitForFeed("Corner flat shared with the network", false);
        Fragment list = listFragment(drawer, AgentSearchPropertyListFragment.class);
        // The provider index is used as the list position, so both must list rows in the same
        // order.
        View row = row(list, pos);
        row.findViewById(R.id.linlayCall).performClick();
        // nextStarted hands out started intents in order, so the call intent is taken before the
        // SMS one.
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+919800000001", call.getData().toString());
        row.findViewById(R.id.linlaySMS).performClick();
        Intent sms = nextStarted();
        assertEquals("smsto:+919800000001", sms.getData().toString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("Hi, regarding your post on AgentSearch"));
    }

    /** M11-06: the Enquiries tab "AgentSearch" lists the network's enquiry posts; a call reaches the posting agent. */
    @Test
    public void agentNetworkEnquiriesCanBeCalled() throws Exception {
        String id = createOnServer("postEnquiry", "enquiriesJson", "createdEnquiryRIDs", "[{\"propertyType\":\"Residential\","
                + "\"propertyTxnType\":\"Lease\",\"propertyChildType\":\"Flat\",\"stage\":\"Open\",\"isServiced\":\"Active\",\"city\":\"31\","
                + "\"comments\":\"Family of four needs a flat on lease\"}]");
        feed("enquiry", id, "1902");
        MainDrawerActivity drawer = loggedIn();
        // Drawer position 2 is the enquiry container; idling the main looper lets the fragment
        // transaction commit before the lookup.
        drawer.mListListener(2);
        shadowIdle();
        EnquiryContarinerFragment container = listFragment(drawer, EnquiryContarinerFragment.class);
        ((ViewPager) container.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        int pos = waitForFeed("Family of four needs a flat on lease", true);
        row(listFragment(drawer, AgentSearchEnquiryListFragment.class), pos).findViewById(R.id.linlayCall).performClick();
        Intent call = nextStarted();
        assertEquals("tel:+919800000001", call.getData().toString());
    }

    /**
     * Runs every task queued on the main looper, so pending fragment transactions and posted
     * clicks complete.
     */
    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
