package com.rr.consultants.phonelistener;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.activity.ActivityAppTest;
import com.rr.consultants.activity.ActivityCreateActivity;
import com.rr.consultants.model.BlackListNumber;
import com.rr.consultants.service.PopupService;
import com.rr.consultants.utils.Utils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NumberTagTest extends ActivityAppTest {

    /** The broadcasts the system sends for an outgoing call to the number that is answered and hung up. */
    private static void outgoingCall(String number) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The broadcasts the system sends for a call from the number that rings, is answered or not, and ends; returns the
     * popup the app opens when the call has ended (those it opens while the phone rings are dropped).
     */
    private static Intent popupAfterIncomingCall(String number, boolean answered) throws Exception {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        if (answered) {
            phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, number);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, number);
        runStartedServices();
        Intent popup = nextStarted();
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            assertEquals(popup.getStringExtra("callStatus"), i.getStringExtra("callStatus"));
        }
        return popup;
    }

    private static void phoneState(String state, String number) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The popup the app opens after the call, or null when it starts none. */
    private static Intent popupAfterCall(String number) throws Exception {
        outgoingCall(number);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        if (service == null) {
            return null;
        }
        assertEquals(PopupService.class.getName(), service.getComponent().getClassName());
        runStartedServices();
        return nextStarted();
    }

    private static NumberTagActivity openPopup(String number) throws Exception {
        Intent popup = popupAfterCall(number);
        assertNotNull("popup after the call", popup);
        return start(NumberTagActivity.class, popup);
    }

    /** Adds the caller of the popup now open through screens 1-3 (not to the phone book); returns when screen 4 shows. */
    private static void addCaller(final NumberTagActivity tag, String name) throws Exception {
        assertEquals(0, tag.getViewPagerObject().getCurrentItem());
        tag.findViewById(R.id.ll_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tag.findViewById(R.id.ll_phonebook_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tag.getViewPagerObject().getCurrentItem());
        ((EditText) tag.findViewById(R.id.et_name)).setText(name);
        tag.findViewById(R.id.ll_done).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tag.getViewPagerObject().getCurrentItem() == 3;
            }
        });
    }

    /** The Outgoing Call activities the server holds for the contact with this mobile number. */
    private static JSONArray calls(String mobile) throws Exception {
        return calls(mobile, "Outgoing Call");
    }

    /** The activities of this call type the server holds for the contact with this mobile number. */
    private static JSONArray calls(String mobile, String type) throws Exception {
        return select("select a.status as status, c.firstName as firstName from VRRActivityList a left join a.client as c"
                + " where c.mobileNoNonConcat = '" + mobile + "' and a.activityType = '" + type + "' order by a.created");
    }

    /** M14-01: after a call the tagging popup opens with the call's details; not for a black-listed number, nor with tagging off. */
    @Test
    public void callOpensThePopupUnlessBlackListedOrSwitchedOff() throws Exception {
        loggedIn();
        Context app = RuntimeEnvironment.getApplication();
        Intent popup = popupAfterCall("9811100001");
        assertEquals(NumberTagActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("9811100001", popup.getStringExtra("Number"));
        assertEquals("0", popup.getStringExtra("postion"));
        assertEquals("Outgoing Call", popup.getStringExtra("activityType"));
        assertEquals("Completed", popup.getStringExtra("callStatus"));

        new DatabaseDao<BlackListNumber>(BlackListNumber.class, app).insert(new BlackListNumber("9811100002"), null);
        assertNull(popupAfterCall("9811100002"));

        SharedPreferencesManager.getInstance(app).setValue("number_tag_call", "false");
        assertNull(popupAfterCall("9811100001"));
    }

    /** M14-01: a call from a black-listed number ends without the popup. */
    @Test
    public void blackListedCallerGetsNoPopup() throws Exception {
        loggedIn();
        Context app = RuntimeEnvironment.getApplication();
        new DatabaseDao<BlackListNumber>(BlackListNumber.class, app).insert(new BlackListNumber("9811100007"), null);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "9811100007");
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "9811100007");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    /** M14-04: an unknown caller is added through screens 1-3 as a contact on the server, and the call is logged for it. */
    @Test
    public void unknownCallerIsAddedAsAContact() throws Exception {
        loggedIn();
        NumberTagActivity tag = openPopup("9811100003");
        tag.findViewById(R.id.ll_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tag.findViewById(R.id.ll_phonebook_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tag.findViewById(R.id.ll_done).performClick();
        assertEquals("Enter name and number", ShadowToast.getTextOfLatestToast());
        ((EditText) tag.findViewById(R.id.et_name)).setText("Kavita");
        final NumberTagActivity t = tag;
        tag.findViewById(R.id.ll_done).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return t.getViewPagerObject().getCurrentItem() == 3;
            }
        });
        JSONArray calls = calls("9811100003");
        assertEquals(1, calls.length());
        assertEquals("Kavita", calls.getJSONObject(0).getString("firstName"));
        assertEquals("Completed", calls.getJSONObject(0).getString("status"));

        assertEquals("Missed", popupAfterIncomingCall("9811100006", false).getStringExtra("callStatus"));
        Intent answered = popupAfterIncomingCall("9811100006", true);
        assertEquals("Incoming Call", answered.getStringExtra("activityType"));
        addCaller(start(NumberTagActivity.class, answered), "Anil");
        JSONArray incoming = calls("9811100006", "Incoming Call");
        assertEquals(1, incoming.length());
        assertEquals("Anil", incoming.getJSONObject(0).getString("firstName"));
        assertEquals("Completed", incoming.getJSONObject(0).getString("status"));
    }

    /** M14-04: a popup that brings no number (so no caller) adds the name and number typed on screen 3. */
    @Test
    public void popupWithoutNumberAddsTheTypedCaller() throws Exception {
        loggedIn();
        final NumberTagActivity tag = start(NumberTagActivity.class, new Intent(RuntimeEnvironment.getApplication(), NumberTagActivity.class)
                .putExtra("postion", "0").putExtra("activityType", "Outgoing Call").putExtra("callStatus", "Completed"));
        tag.findViewById(R.id.ll_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tag.findViewById(R.id.ll_phonebook_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) tag.findViewById(R.id.et_name)).setText("Farah");
        ((EditText) tag.findViewById(R.id.et_number)).setText("9811100008");
        tag.findViewById(R.id.ll_done).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tag.getViewPagerObject().getCurrentItem() == 3;
            }
        });
        JSONArray calls = calls("9811100008");
        assertEquals(1, calls.length());
        assertEquals("Farah", calls.getJSONObject(0).getString("firstName"));
    }

    /** M14-04: screen 3 shows the company of a caller the app knows by the time the popup opens, and keeps it. */
    @Test
    public void knownCallersCompanyIsKept() throws Exception {
        loggedIn();
        NumberTagActivity first = openPopup("9811100009");
        first.findViewById(R.id.ll_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        first.findViewById(R.id.ll_phonebook_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) first.findViewById(R.id.et_name)).setText("Isha");
        ((EditText) first.findViewById(R.id.et_company)).setText("Rao Traders");
        first.findViewById(R.id.ll_done).performClick();
        callsLogged("9811100009", 1);

        // The popup as it opens for a number that was not yet in the app when the call ended
        final NumberTagActivity tag = start(NumberTagActivity.class, new Intent(RuntimeEnvironment.getApplication(), NumberTagActivity.class)
                .putExtra("Number", "9811100009").putExtra("postion", "0").putExtra("activityType", "Outgoing Call")
                .putExtra("callStatus", "Completed"));
        tag.findViewById(R.id.ll_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tag.findViewById(R.id.ll_phonebook_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rao Traders", ((EditText) tag.findViewById(R.id.et_company)).getText().toString());
        tag.findViewById(R.id.ll_done).performClick();
        callsLogged("9811100009", 2);
        JSONArray rows = select("select c.organization as organization from VRRClient c where c.mobileNoNonConcat = '9811100009'");
        assertEquals(2, rows.length());
        for (int i = 0; i < rows.length(); i++) {
            assertEquals("Rao Traders", rows.getJSONObject(i).getString("organization"));
        }
    }

    /** M14-02: the popup after a call to a contact of the app opens at the last screen and logs the call for that contact. */
    @Test
    public void knownContactsCallIsLogged() throws Exception {
        loggedIn();
        addCaller(openPopup("9811100004"), "Rohan");
        Intent popup = popupAfterCall("9811100004");
        assertEquals("3", popup.getStringExtra("postion"));
        NumberTagActivity tag = start(NumberTagActivity.class, popup);
        assertEquals(3, tag.getViewPagerObject().getCurrentItem());
        callsLogged("9811100004", 2);

        assertEquals("Missed", popupAfterIncomingCall("9811100004", false).getStringExtra("callStatus"));
        popup = popupAfterIncomingCall("9811100004", true);
        assertEquals("3", popup.getStringExtra("postion"));
        assertEquals("Completed", popup.getStringExtra("callStatus"));
        start(NumberTagActivity.class, popup);
        callsLogged("9811100004", "Incoming Call", 1);
        assertEquals("Completed", calls("9811100004", "Incoming Call").getJSONObject(0).getString("status"));
    }

    /** Waits until the server holds this many logged calls of the number and the app has handled the answer. */
    private static void callsLogged(String mobile, int count) throws Exception {
        callsLogged(mobile, "Outgoing Call", count);
    }

    /** Waits until the server holds this many logged calls of this type of the number and the app has handled the answer. */
    private static void callsLogged(final String mobile, final String type, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return calls(mobile, type).length() == count;
            }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return d == null || !d.isShowing();
            }
        });
    }

    /** M14-03: the last screen names the contact; Follow-up opens the create screen for the contact; Don't show black-lists the number. */
    @Test
    public void nextStepsAfterTheCall() throws Exception {
        loggedIn();
        addCaller(openPopup("9811100005"), "Meera");
        NumberTagActivity tag = openPopup("9811100005");
        callsLogged("9811100005", 2);
        assertTrue(texts(tag.getWindow().getDecorView()).contains("You just spoke to Meera, what do you want to do ?"));
        tag.findViewById(R.id.ll_followup).performClick();
        Intent follow = nextStarted();
        assertEquals(ActivityCreateActivity.class.getName(), follow.getComponent().getClassName());
        assertEquals("9811100005", follow.getStringExtra("contact_mobileNo"));
        assertTrue(tag.isFinishing());

        NumberTagActivity again = openPopup("9811100005");
        callsLogged("9811100005", 3);
        again.findViewById(R.id.tv_dontshow).performClick();
        assertFalse(Utils.checkWeatherBlacklisted("9811100005", again));
        assertNull(popupAfterCall("9811100005"));
    }
}
