/*
 * Robolectric tests of the group screen reached from the property list. Static helpers create
 * properties and groups directly on the server, open GroupListActivity with the extras used for
 * one property, wait for a group card to appear, and long-press it. Groups must exist on the
 * server before the screen opens, so the list loads them. The add or remove icons are clicked only
 * after the long press. Each test confirms the outcome by the toast text and by HQL queries
 * against the stored rows.
 */
package com.rr.consultants.groups;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.contact.ContactAppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupTest extends ContactAppTest {

    /** Stores a property on the server; returns its row id. */
    static String serverProperty(String name, String type) throws Exception {
        // Sent as a one-element JSON array; the first id in createdPropertyRIDs is the new
        // property's.
        JSONObject p = new JSONObject();
        p.put("propertyName", name);
        p.put("propertyType", type);
        p.put("propertyTxnType", "Sale");
        p.put("owners", "#demo#");
        p.put("teams", "#Sales#");
        String body = post("postProperty", "propertiesJson", new JSONArray().put(p).toString());
        return new JSONObject(body).getJSONArray("createdPropertyRIDs").getString(0);
    }

    static String serverGroup(String name, String module) throws Exception {
        // Creates a group with the given name and module, and returns the "Id" member of the
        // reply.
        return new JSONObject(post("createGroup", "groupName", name, "groupModuleName", module)).getString("Id");
    }

    static JSONArray groupRows(String id) throws Exception {
        // Yields an empty array once the group is deleted, which the delete test relies on.
        return select("select g.groupName as groupName, g.moduleName as moduleName from VRRGroup g where g.rowID = '" + id + "'");
    }

    /** Logs in and opens the group screen as the property list's "add to group" does for one property. */
    static GroupListActivity groupsFor(String propertyId) throws Exception {
        loggedIn();
        // Extras as the property list sends them: the entity kind, plus parallel one-element lists
        // of row ids and child types.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class);
        i.putExtra("EntitySelected", GroupHandler.PROPERTY);
        i.putStringArrayListExtra("EntityRowId", new ArrayList<String>(Arrays.asList(propertyId)));
        i.putStringArrayListExtra("EntityChildType", new ArrayList<String>(Arrays.asList("residential")));
        return start(GroupListActivity.class, i);
    }

    /** The group card with this name once the list shows it. */
    static View groupCard(final GroupListActivity screen, final String name) throws Exception {
        // One-element array, so the anonymous Callable can hand the found card back.
        final View[] card = new View[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                card[0] = child((RecyclerView) screen.findViewById(R.id.recyclerViewGroups), name);
                return card[0] != null;
            }
        });
        return card[0];
    }

    static void longPress(GroupListActivity screen, View card) {
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.recyclerViewGroups);
        long t = SystemClock.uptimeMillis();
        // The touch lands 20 pixels inside the card's top-left corner, in the RecyclerView's
        // coordinates, so it falls on that card.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, card.getLeft() + 20, card.getTop() + 20, 0));
        // Only the press is sent. Advancing the main looper's clock by 2 seconds runs past the
        // long-press timeout, so the long press fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // M10-01
    @Test
    public void addPropertyToGroupAndRemoveIt() throws Exception {
        String property = serverProperty("Group Test Flat", "Residential");
        String group = serverGroup("Aa Weekend Picks", "residentialProperty");
        GroupListActivity screen = groupsFor(property);
        longPress(screen, groupCard(screen, "Aa Weekend Picks"));
        // The icon is looked up in the whole window, because it appears after the long press and
        // not inside the card.
        screen.getWindow().getDecorView().findViewById(R.id.iv_add_to_group).performClick();
        waitForToast("Added to Group successfully");
        // The property's groupsrids value must then include the group's id.
        String in = select("select p.groupsrids as g from VRRProperty p where p.rowID = '" + property + "'")
                .getJSONObject(0).getString("g");
        assertTrue(in, in.contains(group));

        longPress(screen, groupCard(screen, "Aa Weekend Picks"));
        screen.getWindow().getDecorView().findViewById(R.id.iv_delete_from_group).performClick();
        waitForToast("Removed from Group successfully");
        // optString returns an empty string instead of throwing when the value is absent after
        // removal.
        String out = select("select p.groupsrids as g from VRRProperty p where p.rowID = '" + property + "'")
                .getJSONObject(0).optString("g");
        assertFalse(out, out.contains(group));
    }

    // M10-02
    @Test
    public void createGroup() throws Exception {
        // Waiting for the "Hot Listings" card makes sure the list has loaded before the create
        // menu is used.
        GroupListActivity screen = groupsFor("1001");
        groupCard(screen, "Hot Listings");
        shadowOf(screen).clickMenuItem(R.id.action_create_group);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnSubmit).performClick();
        // Submitting with an empty name is refused with a toast, and the dialog stays usable.
        assertEquals("Please enter Group name.", ShadowToast.getTextOfLatestToast());
        ((TextView) d.findViewById(R.id.xedttxtGroupName)).setText("Aa Sea View");
        // rbGroup1 selects the module stored as residentialProperty, as the card text and query
        // below show.
        d.findViewById(R.id.rbGroup1).performClick();
        d.findViewById(R.id.btnSubmit).performClick();
        waitForToast("Group created successfully");
        View card = groupCard(screen, "Aa Sea View");
        assertTrue(texts(card).contains("residentialProperty"));
        // Exactly one match shows a single group was created with that name and module.
        assertEquals(1, select("select g.rowID as rowID from VRRGroup g where g.groupName = 'Aa Sea View' "
                + "and g.moduleName = 'residentialProperty'").length());
    }

    // M10-03
    @Test
    public void renameGroup() throws Exception {
        String group = serverGroup("Aa Old Name", "residentialProperty");
        GroupListActivity screen = groupsFor("1001");
        // Each card has its own sub-menu; its popup offers edit and delete.
        groupCard(screen, "Aa Old Name").findViewById(R.id.txtvwSubMenuGroup).performClick();
        clickPopupItem(R.id.menu_edit);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView name = (TextView) d.findViewById(R.id.xedttxtGroupName);
        assertEquals("Aa Old Name", name.getText().toString());
        // The edit dialog opens filled with the group's current name and with rbGroup1 checked for
        // its module.
        assertTrue(((android.widget.RadioButton) d.findViewById(R.id.rbGroup1)).isChecked());
        name.setText("Aa New Name");
        d.findViewById(R.id.btnSubmit).performClick();
        waitForToast("Group updated successfully");
        groupCard(screen, "Aa New Name");
        // The rename must keep the module while changing only the name.
        JSONObject row = groupRows(group).getJSONObject(0);
        assertEquals("Aa New Name", row.getString("groupName"));
        assertEquals("residentialProperty", row.getString("moduleName"));
    }

    // M10-04
    @Test
    public void deleteGroupAfterConfirming() throws Exception {
        // An empty module name is accepted for a group created straight on the server.
        String group = serverGroup("Aa Doomed", "");
        GroupListActivity screen = groupsFor("1001");
        groupCard(screen, "Aa Doomed").findViewById(R.id.txtvwSubMenuGroup).performClick();
        clickPopupItem(R.id.menu_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.xtxtvwOk).performClick();
        waitForToast("Group deleted successfully");
        // After the success toast, the server has no row for the group id.
        assertEquals(0, groupRows(group).length());
        final GroupListActivity s = screen;
        // The card leaves the list only after it reloads, so the test waits until no child shows
        // the name.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return child((RecyclerView) s.findViewById(R.id.recyclerViewGroups), "Aa Doomed") == null;
            }
        });
    }
}
