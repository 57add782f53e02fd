/*
 * Checks that an enquiry row opens its detail screen. The test stores an enquiry with requirement
 * and client fields on the server, opens the list at that title, taps the row's root view, and
 * starts the detail activity from the intent the tap fired. It waits for the comment text, which
 * appears once the details load, before it reads the window's texts.
 */
package com.rr.consultants.enquiry;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.rr.consultants.R;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EnquiryDetailTest extends EnquiryScreens {

    /** M7-05: tapping a row opens the enquiry's details with its requirement and client tabs. */
    @Test
    public void rowTapShowsDetails() throws Exception {
        String title = "M705 2 BHK for details";
        // Multi-valued fields such as bedrooms and child type are stored wrapped in # markers.
        newEnquiry(title, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"noOfBedroom\":\"#2#\",\"abrNta\":\"Sq Ft\","
                + "\"costDownside\":9000000.0,\"costUpside\":12000000.0,\"area\":\"Powai\",\"consolidatedArea\":\"Powai\",\"propertyChildType\":\"#Flat#\",\"client\":\"802\",\"comments\":\"Needs parking\"");
        RecyclerView rv = openEnquiries(title);
        child(rv, title).findViewById(R.id.ll_root).performClick();
        Intent details = nextStarted();
        assertEquals(EnquiryDetailActivity.class.getName(), details.getComponent().getClassName());
        final EnquiryDetailActivity screen = start(EnquiryDetailActivity.class, details);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(screen.getWindow().getDecorView()).contains("Needs parking");
            }
        });
        List<String> shown = texts(screen.getWindow().getDecorView());
        // The child type stored as #Flat# is expected to show as plain Flat. The whole text list
        // goes in the failure message so a mismatch shows what was on screen.
        assertTrue(shown.toString(), shown.contains("Priya Shah") && shown.contains("Powai") && shown.contains("Flat"));
    }
}
