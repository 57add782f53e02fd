package com.rr.consultants.dueActivity;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rr.consultants.R;
import com.rr.consultants.activity.ActivityAppTest;
import com.rr.consultants.login.SpalshScreenActivity;
import com.rr.consultants.model.ActivityList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DueActivityTest extends ActivityAppTest {

    /** M9-10: the app opened with a reminder due shows the due list; Dismiss marks the reminder dismissed on the server. */
    @Test
    public void dueReminderIsListedAtLaunchAndDismissed() throws Exception {
        String due = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 600000L));
        final String id = serverActivity("Follow Up", "Chase token payment", ",\"client\":\"802\",\"actualReminderDateTime\":\"" + due + "\"");
        loggedIn();
        start(SpalshScreenActivity.class, null);
        Intent i = waitForStarted();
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
        boolean chaseFirst = rv.getChildAdapterPosition(chase) == 0;
        (chaseFirst ? chase : cheque).findViewById(R.id.dueact_menuoptions).performClick();
        clickPopupTitle("Dismiss");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Activity(s) dismissed sucessfully.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        (chaseFirst ? cheque : chase).performClick();
        ActivityList opened = nextStarted().getParcelableExtra(DueActivityDataProvider.DETAIL_KEY);
        assertEquals(chaseFirst ? "Collect signed cheque" : "Chase token payment", opened.getDescription());
    }

    /** M9-10 with M1-02: the app brought back while its due list shows opens a second one; once that is closed, the first list refreshes itself. */
    @Test
    public void dueListShownAgainAfterTheOneOpenedOnReturnIsClosedStillRefreshes() throws Exception {
        final listOfDueActivity first = dueListShownAgain();
        final RecyclerView rv = (RecyclerView) first.findViewById(R.id.duelist_recycler_view);
        serverActivity("Follow Up", "Collect signed cheque", ",\"client\":\"802\",\"actualReminderDateTime\":\"" + DUE + "\"");
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) first.findViewById(R.id.swipe_refresh);
        // pull to refresh
        swipe.setRefreshing(true);
        first.onRefresh();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                return !swipe.isRefreshing() && child(rv, "Collect signed cheque") != null;
            }
        });
    }

    /** M9-10 with M1-02: in the due list shown again after the second one closed, Dismiss takes the row off that list. */
    @Test
    public void dueListShownAgainAfterTheOneOpenedOnReturnIsClosedDismissesItsRow() throws Exception {
        listOfDueActivity first = dueListShownAgain();
        final RecyclerView rv = (RecyclerView) first.findViewById(R.id.duelist_recycler_view);
        card(rv, "Chase token payment").findViewById(R.id.dueact_menuoptions).performClick();
        clickPopupTitle("Dismiss");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Activity(s) dismissed sucessfully.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(texts(rv).toString(), !texts(rv).contains("Chase token payment"));
    }

    private static final String DUE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 600000L));

    /**
     * Opens the due list of "Chase token payment" at launch; the user goes to the home screen and comes back, so the due
     * check of onStart opens a second due list over it; back twice closes that one. Returns the first list, shown again.
     */
    private static listOfDueActivity dueListShownAgain() throws Exception {
        serverActivity("Follow Up", "Chase token payment", ",\"client\":\"802\",\"actualReminderDateTime\":\"" + DUE + "\"");
        loggedIn();
        start(SpalshScreenActivity.class, null);
        ActivityController<listOfDueActivity> first = Robolectric.buildActivity(listOfDueActivity.class, waitForStarted()).setup();
        card((RecyclerView) first.get().findViewById(R.id.duelist_recycler_view), "Chase token payment");
        first.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        first.pause().stop().restart().start().resume();
        ActivityController<listOfDueActivity> second = Robolectric.buildActivity(listOfDueActivity.class, waitForStarted());
        first.pause();
        second.setup();
        first.stop();
        card((RecyclerView) second.get().findViewById(R.id.duelist_recycler_view), "Chase token payment");
        second.get().onBackPressed();
        second.get().onBackPressed();
        second.pause();
        first.restart().start().resume();
        second.stop().destroy();
        // lets the delayed steps of both lists' first loads run
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        return first.get();
    }
}
