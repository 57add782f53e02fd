/*
 * Drives each action in an enquiry row's options menu against the test server and checks what was
 * stored. Shared helpers: rowMenu opens the menu and picks an item, field reads one enquiry column
 * through the server's select endpoint, waitForServer polls field until the value matches, and
 * pickTyped types into an AutoCompleteTextView and clicks the single suggestion in its dropdown
 * window. Server writes are asynchronous, so tests poll or wait for a started intent before
 * reading results. The offline test instead reads the local enquiry table through DatabaseDao.
 */
package com.rr.consultants.enquiry;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.consultants.activity.ActivityCreateActivity;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.property_enquiry_cart.PropertyEnquiryCartActivity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.rr.consultants.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EnquiryRowActionsTest extends EnquiryScreens {

    /** Opens the row's ⋮ menu and picks the item. */
    static void rowMenu(View row, int item) throws Exception {
        row.findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(item);
    }

    /**
     * Returns null when no enquiry has that id. optString gives an empty string for a missing
     * column, so a waiting caller keeps polling in either case.
     */
    static String field(String id, String field) throws Exception {
        JSONArray rows = select("select e." + field + " as f from VRREnquiry e where e.rowID = '" + id + "'");
        return rows.length() == 0 ? null : rows.getJSONObject(0).optString("f");
    }

    /**
     * The comparison is value.equals(result), so a null result from field counts as not yet
     * matching and never throws.
     */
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
        rowMenu(child(rv, title), R.id.menu_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation dialog must show the delete prompt before anything is removed.
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(drawer.getString(R.string.delete_enquiry)));
        confirm.findViewById(R.id.xtxtvwOk).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return child(rv, title) == null;
            }
        });
        assertEquals("Enquiry " + drawer.getString(R.string._deleted_success), ShadowToast.getTextOfLatestToast());
        // An empty result proves the enquiry was deleted on the server, not only hidden from the
        // list.
        assertEquals(0, select("select e.rowID as rowID from VRREnquiry e where e.rowID = '" + id + "'").length());
    }

    /** M7-09: mark as dead needs a reason, then stores Dead / Closed-Dead with the reason on the server. */
    @Test
    public void markAsDeadNeedsReasonAndStoresIt() throws Exception {
        final String title = "M709 enquiry gone cold";
        String id = newEnquiry(title, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\"");
        final RecyclerView rv = openEnquiries(title);
        rowMenu(child(rv, title), R.id.menu_activity_meeting);
        Dialog dead = ShadowDialog.getLatestDialog();
        // Update with an empty reason must be refused. Idling the main looper lets the posted
        // error text appear before the dialog's texts are read.
        dead.findViewById(R.id.xtxtvwUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(dead.getWindow().getDecorView()).contains("Enter dead reason to update"));
        ((EditText) dead.findViewById(R.id.et_enquiry_dead_description)).setText("Bought elsewhere");
        dead.findViewById(R.id.xtxtvwUpdate).performClick();
        // The test waits on isServiced alone and only then reads stage and reason, so all three
        // are expected in the same stored record.
        waitForServer(id, "isServiced", "Dead");
        assertEquals("Closed-Dead", field(id, "stage"));
        assertEquals("Bought elsewhere", field(id, "deadReason"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return child(rv, title) == null;
            }
        });
    }

    /** M7-10: mark as inactive stores InActive and the internal comment on the server. */
    @Test
    public void markAsInactiveStoresComment() throws Exception {
        final String title = "M710 enquiry on hold";
        String id = newEnquiry(title, "\"propertyType\":\"Commercial\",\"propertyTxnType\":\"Lease\"");
        RecyclerView rv = openEnquiries(title);
        rowMenu(child(rv, title), R.id.menu_activity_inactive);
        Dialog inactive = ShadowDialog.getLatestDialog();
        EditText comment = inactive.findViewById(R.id.et_enquiry_dead_description);
        // The comment box comes prefilled, and the test appends to it. The stored value is
        // expected to be the prefix Inactive Comments : followed by the typed text, which begins
        // with a space.
        comment.setText(comment.getText() + " travelling till June");
        inactive.findViewById(R.id.xtxtvwUpdate).performClick();
        waitForServer(id, "isServiced", "InActive");
        assertEquals("Inactive Comments : travelling till June", field(id, "internalComments"));
    }

    /** M7-11: with no open activity "Create Activity" opens a follow-up; with one, the update dialog needs a comment,
     *  completes the activity on the server and then opens the next follow-up. */
    @Test
    public void createActivityUpdatesOpenOneOrStartsFollowUp() throws Exception {
        final String fresh = "M711 enquiry without activity";
        final String busy = "M711 enquiry with open follow-up";
        newEnquiry(fresh, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\"");
        String id = newEnquiry(busy, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\"");
        // An open follow-up is created on the server for the busy enquiry. Its id is taken from
        // createdActivityRIDs so its status can be read back at the end.
        String act = new JSONObject(post("postActivity", "activitiesJson", "[{\"activityType\":\"Follow Up\",\"status\":\"Open\","
                + "\"description\":\"Call back\",\"startDateTime\":\"2030-01-02 10:00:00.0\",\"endDateTime\":\"2030-01-02 10:30:00.0\","
                + "\"enquiry\":\"" + id + "\"}]")).getJSONArray("createdActivityRIDs").getString(0);
        RecyclerView rv = openEnquiries(busy);

        // The fresh enquiry has no open activity, so this menu item goes straight to the create
        // screen with Follow Up preset and the enquiry attached.
        rowMenu(child(rv, fresh), R.id.menu_activity_follow_up);
        Intent create = waitForStarted();
        assertEquals(ActivityCreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("Follow Up", create.getStringExtra(ActivityCreateActivity.ACTIVITY_TYPE_SEL));
        assertEquals(fresh, ((Enquiry) create.getParcelableArrayListExtra("enquiry").get(0)).getWishName());

        rowMenu(child(rv, busy), R.id.menu_activity_follow_up);
        // For the busy enquiry the dialog appears only after the app finds the open activity. The
        // test therefore waits for a showing dialog that holds the comment field.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.et_activity_comment) != null;
            }
        });
        Dialog update = ShadowDialog.getLatestDialog();
        // A click with an empty comment must be refused, showing the error text read below.
        update.findViewById(R.id.xtxtvwUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(update.getWindow().getDecorView()).contains("Enter activity comment"));
        ((EditText) update.findViewById(R.id.et_activity_comment)).setText("Spoke, wants visit");
        ((Spinner) update.findViewById(R.id.sp_activity_status)).setSelection(1);
        update.findViewById(R.id.xtxtvwUpdate).performClick();
        // The next follow-up's create screen opens after the update. The server row is read only
        // then, when it should be Completed with the comment.
        Intent next = waitForStarted();
        assertEquals(ActivityCreateActivity.class.getName(), next.getComponent().getClassName());
        JSONObject done = new JSONObject(post("select", "query", "select a.status as status, a.comments as comments from VRRActivityList a "
                + "where a.rowID = '" + act + "'", "entityName", "activityList", "pageSize", "", "currentPage", "0")).getJSONArray("rows").getJSONObject(0);
        assertEquals("Completed", done.getString("status"));
        assertEquals("Spoke, wants visit", done.getString("comments"));
    }

    /** M7-12: re-assign picks a team and one of its assignees; a team picked twice is refused; done stores both on the server. */
    @Test
    public void reassignStoresTeamAndAssignee() throws Exception {
        final String title = "M712 enquiry to re-assign";
        // Teams start empty and owners hold a placeholder, so a change to either shows in the
        // stored fields.
        final String id = newEnquiry(title, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"teams\":\"\",\"owners\":\"nobody\"");
        RecyclerView rv = openEnquiries(title);
        rowMenu(child(rv, title), R.id.menu_activity_reassign_teams);
        Dialog d = ShadowDialog.getLatestDialog();
        AutoCompleteTextView teams = d.findViewById(R.id.autoCompleteTxtTeams);
        assertTrue(teams.getAdapter().getCount() > 0);
        String team = String.valueOf(teams.getAdapter().getItem(0));
        // The listener is called directly with null views and position 0, as a tap on the first
        // suggestion would be. The second identical call must be refused with the duplicate toast.
        teams.getOnItemClickListener().onItemClick(null, null, 0, 0);
        teams.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Item already present.", ShadowToast.getTextOfLatestToast());
        AutoCompleteTextView assignees = d.findViewById(R.id.autoCompleteTxt_PrjAssignedTo);
        assertTrue(assignees.getAdapter().getCount() > 0);
        assignees.getOnItemClickListener().onItemClick(null, null, 0, 0);
        d.findViewById(R.id.done_button).performClick();
        // Teams are stored wrapped in # markers, so the team name read from the adapter is
        // expected as #name#.
        waitForServer(id, "teams", "#" + team + "#");
        assertEquals("demo", field(id, "owners").replace("#", ""));
    }

    /** Types the text into the field and picks the first suggestion that the dropdown then shows. */
    static void pickTyped(final AutoCompleteTextView field, String typed) throws Exception {
        // The field is cleared before typing so that earlier text doesn't join the prefix.
        field.setText("");
        field.getText().append(typed);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until filtering narrows the adapter to exactly one entry, so the typed
                // prefix has to match a single suggestion.
                return field.getAdapter().getCount() == 1;
            }
        });
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // The dropdown is its own window. Every root view is searched for the ListView backed by
        // the field's adapter, and clicking its first child runs the same item-click path as a
        // real pick.
        android.view.WindowManagerGlobal wm = android.view.WindowManagerGlobal.getInstance();
        for (String root : wm.getViewRootNames()) {
            android.widget.ListView lv = first(wm.getRootView(root), android.widget.ListView.class);
            if (lv != null && lv.getAdapter() == field.getAdapter()) {
                lv.performItemClick(lv.getChildAt(0), 0, 0);
                return;
            }
        }
        // Reached when no window shows that adapter, for example when the dropdown did not open.
        throw new AssertionError("no suggestions showing for " + typed);
    }

    /** M7-12: the team and assignee picked from the suggestions shown after typing are the ones stored on the server. */
    @Test
    public void reassignStoresTeamPickedAfterTyping() throws Exception {
        final String title = "M712 enquiry for the leasing team";
        final String id = newEnquiry(title, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Lease\",\"teams\":\"\"");
        RecyclerView rv = openEnquiries(title);
        rowMenu(child(rv, title), R.id.menu_activity_reassign_teams);
        Dialog d = ShadowDialog.getLatestDialog();
        // The prefix Le must leave a single team suggestion, which is then stored as #Leasing#.
        pickTyped((AutoCompleteTextView) d.findViewById(R.id.autoCompleteTxtTeams), "Le");
        pickTyped((AutoCompleteTextView) d.findViewById(R.id.autoCompleteTxt_PrjAssignedTo), "Demo");
        d.findViewById(R.id.done_button).performClick();
        waitForServer(id, "teams", "#Leasing#");
        assertEquals("demo", field(id, "owners").replace("#", ""));
    }

    /** M7-12: a re-assignment made offline is kept on the device, marked for the next sync. */
    @Test
    public void reassignOfflineIsKeptForSync() throws Exception {
        final String title = "M712 enquiry re-assigned offline";
        String id = newEnquiry(title, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"teams\":\"\",\"owners\":\"nobody\"");
        RecyclerView rv = openEnquiries(title);
        // Going offline before the dialog opens makes done save to the device instead of posting.
        setNetworkOnline(false);
        rowMenu(child(rv, title), R.id.menu_activity_reassign_teams);
        Dialog d = ShadowDialog.getLatestDialog();
        ((AutoCompleteTextView) d.findViewById(R.id.autoCompleteTxtTeams)).getOnItemClickListener().onItemClick(null, null, 0, 0);
        d.findViewById(R.id.done_button).performClick();
        assertEquals("Saved successfully to database", ShadowToast.getTextOfLatestToast());
        // Reads the local enquiry table by ROW_ID. The first team suggestion is expected to be
        // stored as #Sales#, and the record is marked EDIT for the next sync.
        List<Enquiry> kept = new DatabaseDao<Enquiry>(Enquiry.class, drawer).select(new Parameters("select * from enquiry where ROW_ID = '" + id + "'", "enquiry"), null);
        assertEquals(1, kept.size());
        assertEquals("#Sales#", kept.get(0).getTeams());
        assertEquals("EDIT", kept.get(0).getEnquiryMode());
    }

    /** M7-15: the row's property cart reads the enquiry's demand matches and opens the cart with their properties. */
    @Test
    public void propertyCartOpensWithShortlistedProperties() throws Exception {
        final String title = "M715 enquiry with a cart";
        String id = newEnquiry(title, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\"");
        // The cart entry is added on the server first, so the row's cart action has a demand match
        // to read.
        post("addToCart", "cartType", "enquiry", "propertyIds", "1002", "enquiryIds", id);
        RecyclerView rv = openEnquiries(title);
        rowMenu(child(rv, title), R.id.menu_property_cart);
        Intent cart = waitForStarted();
        assertEquals(PropertyEnquiryCartActivity.class.getName(), cart.getComponent().getClassName());
        // The cart must receive exactly the shortlisted property id, and the enquiry passed with
        // it must be the row's own.
        assertEquals(java.util.Arrays.asList("1002"), cart.getStringArrayListExtra("PropertySelectedRowID"));
        assertEquals(id, ((Enquiry) cart.getParcelableArrayListExtra("EnquiryId").get(0)).getRowID());
    }
}
