/*
 * Drives the due-reminder screen end to end against the test server. Each test seeds follow-up
 * activities whose reminder time has already passed, logs in, starts the splash screen and follows
 * the intent it fires into the due list. Rows are found by their description text, the row's
 * options menu is opened and Dismiss is picked. Each test then polls for the success toast before
 * it reads the server or taps again, because the dismissal finishes asynchronously and an earlier
 * check would race it.
 */
package com.rr.consultants.dueActivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rr.consultants.R;
import com.rr.consultants.activity.ActivityAppTest;
import com.rr.consultants.login.SpalshScreenActivity;
import com.rr.consultants.model.ActivityList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DueActivityTest extends ActivityAppTest {

    /** M9-10: the app opened with a reminder due shows the due list; Dismiss marks the reminder dismissed on the server. */
    @Test
    public void dueReminderIsListedAtLaunchAndDismissed() throws Exception {
        // The reminder time uses the server's date pattern and is set 600000 ms (ten minutes)
        // before now, so it is already due when the splash screen checks. A future time would not
        // be due, and the assertion on the started component would fail.
        String due = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 600000L));
        // The extra fields are appended to the activity's JSON, hence the leading comma. The
        // returned id is kept so the server row can be read back after the dismissal.
        final String id = serverActivity("Follow Up", "Chase token payment", ",\"client\":\"802\",\"actualReminderDateTime\":\"" + due + "\"");
        loggedIn();
        start(SpalshScreenActivity.class, null);
        Intent i = waitForStarted();
        // The splash screen has to route to the due list by itself. The captured intent then
        // starts that screen, so it gets the same extras.
        assertEquals(listOfDueActivity.class.getName(), i.getComponent().getClassName());
        listOfDueActivity list = start(listOfDueActivity.class, i);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.duelist_recycler_view);
        View row = card(rv, "Chase token payment");
        row.findViewById(R.id.dueact_menuoptions).performClick();
        clickPopupTitle("Dismiss");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Activity(s) dismissed sucessfully.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Reading the server row proves the dismissal was stored; the list check after it shows
        // that the adapter also dropped the row.
        assertEquals("Yes", serverActivityRow(id).getString("reminderDismissed"));
        assertTrue(!texts(rv).contains("Chase token payment"));
    }

    /** M9-10: after a row is dismissed, tapping the row that moved up opens that row's activity. */
    @Test
    public void tapAfterADismissOpensTheTappedActivity() throws Exception {
        String due = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 600000L));
        serverActivity("Follow Up", "Chase token payment", ",\"client\":\"802\",\"actualReminderDateTime\":\"" + due + "\"");
        serverActivity("Follow Up", "Collect signed cheque", ",\"client\":\"802\",\"actualReminderDateTime\":\"" + due + "\"");
        loggedIn();
        start(SpalshScreenActivity.class, null);
        listOfDueActivity list = start(listOfDueActivity.class, waitForStarted());
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.duelist_recycler_view);
        View chase = card(rv, "Chase token payment");
        View cheque = card(rv, "Collect signed cheque");
        // The order of the two rows isn't fixed, so the test records which one sits at adapter
        // position 0. It dismisses that one, leaving the other to move up into its place.
        boolean chaseFirst = rv.getChildAdapterPosition(chase) == 0;
        (chaseFirst ? chase : cheque).findViewById(R.id.dueact_menuoptions).performClick();
        clickPopupTitle("Dismiss");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Activity(s) dismissed sucessfully.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        (chaseFirst ? cheque : chase).performClick();
        // The opened activity must be the row that was tapped. If the adapter still mapped
        // positions to its data from before the dismissal, the tap would open the dismissed
        // activity instead.
        ActivityList opened = nextStarted().getParcelableExtra(DueActivityDataProvider.DETAIL_KEY);
        assertEquals(chaseFirst ? "Collect signed cheque" : "Chase token payment", opened.getDescription());
    }
}
