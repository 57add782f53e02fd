package com.rr.consultants.postproperty;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.model.Area;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = PostPropertyTest.DeviceGeocoder.class)
public class PostPropertyTest extends WizardAppTest {

    /** The device's own geocoder finds nothing here (the framework's would wait for a system service). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            return new ArrayList<Address>();
        }
    }

    /** Logs in and taps the properties screen's add item; returns the wizard it opens. */
    static PostPropertyActivity openWizard() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        properties(drawer);
        shadowOf(drawer).clickMenuItem(R.id.menu_add);
        Intent add = waitForStarted();
        assertEquals(PostPropertyActivity.class.getName(), add.getComponent().getClassName());
        return start(PostPropertyActivity.class, add);
    }

    static Fragment step(PostPropertyActivity a, Class<?> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static void next(PostPropertyActivity a) throws Exception {
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(3));
        a.findViewById(R.id.xbtn_PP_Next).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Fills steps one (type, owner) and two (price, area, bedrooms) and moves on to step three. */
    static PropertyPost_StepThree toStepThree(PostPropertyActivity a) throws Exception {
        final PropertyPost_StepOne one = (PropertyPost_StepOne) step(a, PropertyPost_StepOne.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) one.getView().findViewById(R.id.proplist)).getAdapter() != null;
            }
        });
        RecyclerView types = (RecyclerView) one.getView().findViewById(R.id.proplist);
        types.measure(0, 0);
        types.layout(0, 0, 1080, 200);
        types.getChildAt(0).findViewById(R.id.tvAnimalName).performClick();
        ((TextView) one.getView().findViewById(R.id.xedttxtOwnerName)).setText("Nikhil Test");
        ((TextView) one.getView().findViewById(R.id.xedttxtOwnerPhoneNo)).setText("9820012345");
        next(a);
        assertEquals(1, PostPropertyActivity.iCurrentPage);
        PropertyPost_StepTwo two = (PropertyPost_StepTwo) step(a, PropertyPost_StepTwo.class);
        ((TextView) two.getView().findViewById(R.id.xedttxtPrice_pp)).setText("95");
        ((TextView) two.getView().findViewById(R.id.xedttxtSize_pp)).setText("1000");
        ((AutoCompleteTextView) two.getView().findViewById(R.id.autoCompleteTxt_bedrooms)).getOnItemClickListener()
                .onItemClick(null, null, 3, 3);
        next(a);
        assertEquals(2, PostPropertyActivity.iCurrentPage);
        return (PropertyPost_StepThree) step(a, PropertyPost_StepThree.class);
    }

    @Test
    public void postingANewPropertyGeocodesItAndStoresItOnTheServer() throws Exception {
        final PostPropertyActivity a = openWizard();
        PropertyPost_StepThree three = toStepThree(a);
        final String building = "Tower " + System.nanoTime();
        ((TextView) three.getView().findViewById(R.id.xedttxtBuildingName)).setText(building);
        ((TextView) three.getView().findViewById(R.id.autoCompleteTxtvwArea)).setText("Kothrud");
        ((TextView) three.getView().findViewById(R.id.autoCompleteTxtvwCity)).setText("Pune");
        next(a);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return PostPropertyActivity.iCurrentPage == 3 && a.findViewById(R.id.xbtn_PP_Previous).getVisibility() != View.VISIBLE
                        && select("select e.rowID as rowID from VRRProperty e where e.address2 = '" + building + "'").length() > 0;
            }
        });
        JSONObject row = select("select e.propertyLattitude as lat, e.propertyLongitude as lng, e.cost as cost, e.noOfBedroom as beds "
                + "from VRRProperty e where e.address2 = '" + building + "'").getJSONObject(0);
        // Kothrud's coordinates, from the maps stand-in's geocoding of the address; 95 in the default unit (Lac).
        assertEquals(18.5074, row.getDouble("lat"), 1e-6);
        assertEquals(73.8077, row.getDouble("lng"), 1e-6);
        assertEquals(9500000.0, row.getDouble("cost"), 0.5);
        assertEquals("2", row.getString("beds"));
    }

    @Test
    public void requestingANewAreaAddsItOnTheServerAndLocally() throws Exception {
        PostPropertyActivity a = openWizard();
        final PropertyPost_StepThree three = toStepThree(a);
        three.getView().findViewById(R.id.tvMyAreaNotInList).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        EditText area = (EditText) d.findViewById(R.id.etNewArea);
        AutoCompleteTextView city = (AutoCompleteTextView) d.findViewById(R.id.autoCompleteTxtvwCity);
        d.findViewById(R.id.xtxtvwOk).performClick();
        assertEquals("Please add new area and valid city", ShadowToast.getTextOfLatestToast());
        final String name = "Wakad " + System.nanoTime();
        area.setText(name);
        city.setText("Pun");
        d.findViewById(R.id.xtxtvwOk).performClick();
        assertEquals("Please select valid city", ShadowToast.getTextOfLatestToast());
        area.setText("");
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
        d.findViewById(R.id.xtxtvwOk).performClick();
        assertEquals("Please add new area", ShadowToast.getTextOfLatestToast());
        area.setText(name);
        d.findViewById(R.id.xtxtvwOk).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ("Area " + name + " added successfully").equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(name, ((TextView) three.getView().findViewById(R.id.autoCompleteTxtvwArea)).getText().toString());
        assertEquals("Pune", ((TextView) three.getView().findViewById(R.id.autoCompleteTxtvwCity)).getText().toString());
        JSONArray rows = select("select e.rowID as rowID, e.city.name as city from VRRArea e where e.name = '" + name + "'");
        assertEquals(1, rows.length());
        assertEquals("Pune", rows.getJSONObject(0).getString("city"));
        List<Area> local = new DatabaseDao<Area>(Area.class, a).select(new Parameters("select * from area where name = '" + name + "'", "area"), null);
        assertEquals(1, local.size());
        assertEquals(rows.getJSONObject(0).getString("rowID"), local.get(0).getRowID());
    }
}
