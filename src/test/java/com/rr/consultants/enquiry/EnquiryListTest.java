package com.rr.consultants.enquiry;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.rr.consultants.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EnquiryListTest extends EnquiryScreens {

    /** M7-01: drawer item 2 opens the container with its two tabs and the enquiry menu (add allowed by the seeded ACL). */
    @Test
    public void drawerOpensEnquiryTabsAndMenu() throws Exception {
        openEnquiries("Office for Lease in Powai");
        List<String> shown = texts(drawer.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("ENQUIRIES") && shown.contains("AGENT SEARCH"));
        Menu menu = shadowOf(drawer).getOptionsMenu();
        assertTrue(menu.findItem(R.id.menu_filter) != null && menu.findItem(R.id.menu_sort) != null);
        assertTrue(menu.findItem(R.id.menu_add).isVisible());
    }

    /** M7-02: an enquiry stored on the server shows as a card with client, budget and bedrooms; offline shows the panel. */
    @Test
    public void listShowsServerEnquiriesAndOfflinePanel() throws Exception {
        String title = "M702 3 BHK Flat in Juhu";
        newEnquiry(title, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"noOfBedroom\":\"#3#\","
                + "\"costDownside\":20000000.0,\"costUpside\":30000000.0,\"area\":\"Juhu\",\"client\":\"801\"");
        RecyclerView rv = openEnquiries(title);
        List<String> card = texts(row(rv, title));
        assertTrue(card.toString(), card.contains("Rahul Mehta") && card.contains("2 Cr - 3 Cr") && card.contains("3 BHK"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        listTab().onRefresh();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return drawer.findViewById(R.id.ll_error_msg).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(texts(drawer.findViewById(R.id.ll_error_msg)).contains(drawer.getString(R.string.offline_message)));
    }

    /** M7-04: the row's call button dials the client's number; without a number it says so. */
    @Test
    public void callButtonDialsClient() throws Exception {
        String noNumber = "M704 enquiry without client";
        newEnquiry(noNumber, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Lease\"");
        RecyclerView rv = openEnquiries("Office for Lease in Powai");
        row(rv, "Office for Lease in Powai").findViewById(R.id.iv_call).performClick();
        Intent dial = nextStarted();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString(), dial.getData().toString().startsWith("tel:"));
        row(rv, noNumber).findViewById(R.id.iv_call).performClick();
        assertEquals(drawer.getString(R.string.pl_number_not_avilable), ShadowToast.getTextOfLatestToast());
    }
}
