package com.rr.consultants.enquiry;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.rr.consultants.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EnquiryRowActionsTest extends EnquiryScreens {

    /** Opens the row's ⋮ menu and picks the item. */
    static void rowMenu(View row, int item) {
        row.findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(item);
    }

    static String field(String id, String field) throws Exception {
        JSONArray rows = select("select e." + field + " as f from VRREnquiry e where e.rowID = '" + id + "'");
        return rows.length() == 0 ? null : rows.getJSONObject(0).optString("f");
    }

    static void waitForServer(final String id, final String field, final String value) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return value.equals(field(id, field));
            }
        });
    }

    /** M7-08: row menu delete asks first, then removes the enquiry on the server and from the list. */
    @Test
    public void deleteRemovesEnquiryOnServer() throws Exception {
        final String title = "M708 enquiry to delete";
        String id = newEnquiry(title, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\"");
        final RecyclerView rv = openEnquiries(title);
        rowMenu(row(rv, title), R.id.menu_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(drawer.getString(R.string.delete_enquiry)));
        confirm.findViewById(R.id.xtxtvwOk).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return row(rv, title) == null;
            }
        });
        assertEquals("Enquiry " + drawer.getString(R.string._deleted_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, select("select e.rowID as rowID from VRREnquiry e where e.rowID = '" + id + "'").length());
    }

    /** M7-09: mark as dead needs a reason, then stores Dead / Closed-Dead with the reason on the server. */
    @Test
    public void markAsDeadNeedsReasonAndStoresIt() throws Exception {
        final String title = "M709 enquiry gone cold";
        String id = newEnquiry(title, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\"");
        final RecyclerView rv = openEnquiries(title);
        rowMenu(row(rv, title), R.id.menu_activity_meeting);
        Dialog dead = ShadowDialog.getLatestDialog();
        dead.findViewById(R.id.xtxtvwUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(dead.getWindow().getDecorView()).contains("Enter dead reason to update"));
        ((EditText) dead.findViewById(R.id.et_enquiry_dead_description)).setText("Bought elsewhere");
        dead.findViewById(R.id.xtxtvwUpdate).performClick();
        waitForServer(id, "isServiced", "Dead");
        assertEquals("Closed-Dead", field(id, "stage"));
        assertEquals("Bought elsewhere", field(id, "deadReason"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return row(rv, title) == null;
            }
        });
    }

    /** M7-10: mark as inactive stores InActive and the internal comment on the server. */
    @Test
    public void markAsInactiveStoresComment() throws Exception {
        final String title = "M710 enquiry on hold";
        String id = newEnquiry(title, "\"propertyType\":\"Commercial\",\"propertyTxnType\":\"Lease\"");
        RecyclerView rv = openEnquiries(title);
        rowMenu(row(rv, title), R.id.menu_activity_inactive);
        Dialog inactive = ShadowDialog.getLatestDialog();
        EditText comment = inactive.findViewById(R.id.et_enquiry_dead_description);
        comment.setText(comment.getText() + " travelling till June");
        inactive.findViewById(R.id.xtxtvwUpdate).performClick();
        waitForServer(id, "isServiced", "InActive");
        assertEquals("Inactive Comments : travelling till June", field(id, "internalComments"));
    }
}
