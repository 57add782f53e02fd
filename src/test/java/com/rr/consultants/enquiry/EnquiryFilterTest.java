/*
 * Exercises the enquiry filter and sort flow. Each test seeds enquiries on the server and opens
 * the list in the drawer activity, then clicks the filter menu item. It builds
 * EnquiryFilterActivity from the intent the drawer started for result, because Robolectric records
 * that intent instead of launching the screen. After Save, the filter's result intent is handed
 * back to the drawer with receiveResult, which is what makes the list reload. The test then polls
 * until the expected rows appear and the excluded ones are gone.
 */
package com.rr.consultants.enquiry;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rr.consultants.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EnquiryFilterTest extends EnquiryScreens {

    /** M7-03: the filter screen refuses a reversed price range, then filters to rent in range; sort orders by rent. */
    @Test
    public void filterByRentRangeAndSortByRent() throws Exception {
        final String cheap = "M703 lease at 21 Th";
        final String dear = "M703 lease at 7 Lac";
        // The cheap lease's rent range, 1000 to 42000, overlaps the later filter of 20000 to
        // 50000. The dear one's range, 700000 to 900000, does not, so only the cheap lease should
        // remain.
        newEnquiry(cheap, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Lease\",\"abrNta\":\"Sq Ft\",\"rentDownside\":1000.0,\"rentUpside\":42000.0");
        newEnquiry(dear, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Lease\",\"abrNta\":\"Sq Ft\",\"rentDownside\":700000.0,\"rentUpside\":900000.0");
        final RecyclerView rv = openEnquiries(dear);

        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        ShadowActivity.IntentForResult asked = shadowOf(drawer).getNextStartedActivityForResult();
        assertEquals(EnquiryFilterActivity.class.getName(), asked.intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the filter's views and listeners exist before
        // any text is set.
        ActivityController<EnquiryFilterActivity> c = Robolectric.buildActivity(EnquiryFilterActivity.class, asked.intent).setup();
        EnquiryFilterActivity filter = c.get();
        ((TextView) filter.findViewById(R.id.tv_pricemin)).setText("50000");
        ((TextView) filter.findViewById(R.id.tv_pricemax)).setText("20000");
        // A minimum of 50000 above a maximum of 20000 must be rejected with a toast and must leave
        // the screen open, which isFinishing confirms.
        filter.findViewById(R.id.btn_save).performClick();
        assertEquals("Invalid Price Range", ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());

        // Lease is chosen before the prices are entered, so the range applies to rent rather than
        // to sale cost.
        filter.findViewById(R.id.ll_lease).performClick();
        ((TextView) filter.findViewById(R.id.tv_pricemin)).setText("20000");
        ((TextView) filter.findViewById(R.id.tv_pricemax)).setText("50000");
        filter.findViewById(R.id.btn_save).performClick();
        assertTrue(filter.isFinishing());
        // The filter reports success with result code 1, and the same code is passed back to the
        // drawer on the next line.
        assertEquals(1, shadowOf(filter).getResultCode());
        shadowOf(drawer).receiveResult(asked.intent, 1, shadowOf(filter).getResultIntent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return child(rv, cheap) != null && child(rv, dear) == null;
            }
        });
        // This outright enquiry is on the server before the test starts. The lease criterion must
        // drop it as well.
        assertNull(child(rv, "3 BHK Flat for Outright in Andheri West"));

        shadowOf(drawer).clickMenuItem(R.id.menu_sort);
        Dialog sort = ShadowDialog.getLatestDialog();
        ((RadioButton) sort.findViewById(R.id.rbLowToHighRent)).setChecked(true);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<android.view.View> rows = children(rv);
                return !rows.isEmpty() && texts(rows.get(0)).contains(cheap);
            }
        });
    }

    /** M7-03: an area range with a plot range keeps the other criteria, and the plot range is matched on the plot area. */
    @Test
    public void areaAndPlotRangeKeepOtherCriteria() throws Exception {
        final String plot = "M703 plot of 2400 for outright";
        final String lease = "M703 plot of 2400 for lease";
        // Both enquiries have the same plot range, 2200 to 2600, which falls inside the filter's
        // 2000 to 3000, so only the sale choice separates them. If the plot range replaced the
        // other criteria, the lease would also show. Neither enquiry sets a built-up area.
        newEnquiry(plot, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"plotAbrNta\":\"Sq Ft\",\"nativePlotAreaDownside\":2200.0,\"nativePlotAreaUpside\":2600.0");
        newEnquiry(lease, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Lease\",\"plotAbrNta\":\"Sq Ft\",\"nativePlotAreaDownside\":2200.0,\"nativePlotAreaUpside\":2600.0");
        final RecyclerView rv = openEnquiries(lease);

        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        Intent asked = shadowOf(drawer).getNextStartedActivityForResult().intent;
        EnquiryFilterActivity filter = Robolectric.buildActivity(EnquiryFilterActivity.class, asked).setup().get();
        filter.findViewById(R.id.ll_sale).performClick();
        ((TextView) filter.findViewById(R.id.tv_areamin)).setText("1000");
        ((TextView) filter.findViewById(R.id.tv_areamax)).setText("1500");
        ((TextView) filter.findViewById(R.id.tv_plot_areamin)).setText("2000");
        ((TextView) filter.findViewById(R.id.tv_plot_areamax)).setText("3000");
        filter.findViewById(R.id.btn_save).performClick();
        shadowOf(drawer).receiveResult(asked, 1, shadowOf(filter).getResultIntent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return child(rv, plot) != null && child(rv, lease) == null;
            }
        });
    }

    /** M7-03: a group picked after typing lists that group's enquiries, and the filter shows the group again when reopened. */
    @Test
    public void groupPickedAfterTypingFiltersAndReopens() throws Exception {
        // A second group is created first, so the group list holds more than one entry and typing
        // has to narrow it. The count check in the wait below depends on this.
        post("createGroup", "groupName", "Aa Investors", "groupModuleName", "enquiry");
        // The id returned for the new group goes into the enquiry's groupsrids, wrapped in #
        // markers.
        String group = new JSONObject(post("createGroup", "groupName", "M703 Hot buyers", "groupModuleName", "enquiry")).getString("Id");
        final String inGroup = "M703 enquiry in the group";
        final String outside = "M703 enquiry outside the group";
        newEnquiry(inGroup, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"groupsrids\":\"#" + group + "#\"");
        newEnquiry(outside, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\"");
        final RecyclerView rv = openEnquiries(outside);

        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        Intent asked = shadowOf(drawer).getNextStartedActivityForResult().intent;
        EnquiryFilterActivity filter = Robolectric.buildActivity(EnquiryFilterActivity.class, asked).setup().get();
        final AutoCompleteTextView groups = filter.findViewById(R.id.autoCompleteTxt_Groups);
        // The groups adapter fills asynchronously. Typing before it has entries would leave
        // nothing to pick.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return groups.getAdapter() != null && groups.getAdapter().getCount() > 1;
            }
        });
        // The prefix leaves exactly one suggestion, the new group, which pickTyped then clicks in
        // the dropdown.
        EnquiryRowActionsTest.pickTyped(groups, "M703");
        filter.findViewById(R.id.btn_save).performClick();
        shadowOf(drawer).receiveResult(asked, 1, shadowOf(filter).getResultIntent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return child(rv, inGroup) != null && child(rv, outside) == null;
            }
        });

        // A new filter screen built from the next request must restore the chosen group in its
        // group view. That view is filled asynchronously, hence the wait.
        shadowOf(drawer).clickMenuItem(R.id.menu_filter);
        final EnquiryFilterActivity again = Robolectric.buildActivity(EnquiryFilterActivity.class,
                shadowOf(drawer).getNextStartedActivityForResult().intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(again.findViewById(R.id.predicate_Group)).contains("M703 Hot buyers");
            }
        });
    }
}
