/*
 * Checks the settings check boxes against stored preference flags. openSettings clicks the
 * drawer's settings entry and idles the looper; box finds a box in whatever fragment currently
 * fills content_frame; tap sends a real touch pair. The flags are stored as the strings "true" and
 * "false", and reopening settings must rebuild the boxes from them.
 */
package com.rr.consultants.settings;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen (M1-12). */
public class SettingsTest extends AppTest {

    /** The boxes show the stored flags; a tap flips the box and its flag, and the screen shows the flags again when reopened. */
    @Test
    public void tappingABoxStoresItsFlag() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(drawer);
        openSettings(drawer);
        // After login the call and SMS boxes start ticked and both WhatsApp boxes unticked.
        assertTrue(box(drawer, R.id.cb_call).isChecked());
        assertTrue(box(drawer, R.id.cb_sms).isChecked());
        assertFalse(box(drawer, R.id.cb_watsApp_property).isChecked());
        assertFalse(box(drawer, R.id.cb_watsApp_project).isChecked());

        tap(box(drawer, R.id.cb_call));
        tap(box(drawer, R.id.cb_watsApp_property));
        assertFalse(box(drawer, R.id.cb_call).isChecked());
        assertTrue(box(drawer, R.id.cb_watsApp_property).isChecked());
        // Each tap writes only its own flag, so the SMS flag is left as "true".
        assertEquals("false", prefs.getValue("number_tag_call"));
        assertEquals("true", prefs.getValue("whatsAppTextWithSingleImageForProperty"));
        assertEquals("true", prefs.getValue("number_tag_sms"));

        openSettings(drawer);
        assertFalse(box(drawer, R.id.cb_call).isChecked());
        assertTrue(box(drawer, R.id.cb_sms).isChecked());
        assertTrue(box(drawer, R.id.cb_watsApp_property).isChecked());
        assertFalse(box(drawer, R.id.cb_watsApp_project).isChecked());
    }

    /** With no call or SMS flag stored yet (a sign-in that predates them), the boxes a user ticks show ticked when reopened. */
    @Test
    public void aTickedBoxStaysTickedWhileTheOtherFlagIsUnset() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(drawer);
        // With both keys removed, the call box starts unticked, so the first tap on it stores
        // "true". The WhatsApp project box must also keep its tick on reopening.
        prefs.removekey("number_tag_call");
        prefs.removekey("number_tag_sms");
        openSettings(drawer);
        tap(box(drawer, R.id.cb_call));
        tap(box(drawer, R.id.cb_watsApp_project));
        assertEquals("true", prefs.getValue("number_tag_call"));

        openSettings(drawer);
        assertTrue(box(drawer, R.id.cb_call).isChecked());
        assertTrue(box(drawer, R.id.cb_watsApp_project).isChecked());
    }

    private static void openSettings(MainDrawerActivity drawer) {
        ListView list = (ListView) drawer.findViewById(R.id.left_drawer);
        // The drawer row is built through the adapter, at index 6 past the header views, and its
        // cell is clicked. That view is a fresh one from getView, not the row on screen.
        list.getAdapter().getView(6 + list.getHeaderViewsCount(), null, list).findViewById(R.id.ll_drawer_cell).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CheckBox box(MainDrawerActivity drawer, int id) {
        // Looked up again on every call, so after reopening, the boxes come from the new fragment.
        View settings = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        return (CheckBox) settings.findViewById(id);
    }

    private static void tap(View v) {
        // A down and an up 50 ms apart at (1,1) go through dispatchTouchEvent, so the box's touch
        // handling runs as it would for a finger. Idling then runs any work the tap posted.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
