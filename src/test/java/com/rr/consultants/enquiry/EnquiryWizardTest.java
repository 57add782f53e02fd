/*
 * Robolectric tests of the create and edit enquiry wizard, CreateEnquiryActivity, and of the area
 * and locality pickers it starts. A test opens the wizard from the list's add menu or a row's edit
 * menu, fills fields directly or through helpers that pick spinner entries, picker rows and
 * dropdown suggestions, then presses each step's button; the step buttons share the btn_next id
 * and are told apart by their layout order. Each picker is built as its own activity from the
 * intent the wizard started for result, and its result is handed back with receiveResult. A save
 * is checked by polling HQL selects until the stored row appears with the expected values.
 */
package com.rr.consultants.enquiry;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rr.consultants.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The static helpers here receive their views as arguments and keep no state between tests.
 */
public class EnquiryWizardTest extends EnquiryScreens {

    /** Every view with the id under root, in layout order. */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<View>();
        collectIds(root, id, out);
        return out;
    }

    /**
     * Visits the tree depth first, adding a parent before its children. That gives layout order,
     * which is what lets next.get(0), next.get(1) and next.get(2) stand for steps one, two and
     * three.
     */
    private static void collectIds(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectIds(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** The view under root that shows exactly text. */
    static View withText(View v, String text) {
        // The search is depth first and returns the first match, so when several views show the
        // same text the earliest in the tree wins. It returns null when no view matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Step one of the wizard: a flat for sale at 1 to 2 Cr in Ahmedabad. */
    private static void saleFlatInAhmedabad(CreateEnquiryActivity create) throws Exception {
        create.findViewById(R.id.ll_sale).performClick();
        withText(create.findViewById(R.id.proplist), "Flat").performClick();
        // Both limits are set to Cr, so the typed 1 and 2 are stored as 10000000 and 20000000, the
        // cd and cu values createEnquiryThroughWizard reads back.
        unit((Spinner) create.findViewById(R.id.sp_price_min), "Cr");
        unit((Spinner) create.findViewById(R.id.sp_price_max), "Cr");
        ((TextView) create.findViewById(R.id.tv_pricemin)).setText("1");
        ((TextView) create.findViewById(R.id.tv_pricemax)).setText("2");
        AutoCompleteTextView city = create.findViewById(R.id.autoCompleteTxtvwCity);
        city.setText("Ahmedabad");
        // Calls the dropdown's click listener directly with position 0, taking the first
        // suggestion for the typed city without showing the dropdown.
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /** Picks areas in SearchAreaActivity started by the wizard and returns its result to the wizard. */
    static void pickArea(android.app.Activity wizard, String name) throws Exception {
        // Takes the next intent the wizard started for result. That intent is then used to build
        // the picker and to deliver its result.
        ShadowActivity.IntentForResult asked = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(SearchAreaActivity.class.getName(), asked.intent.getComponent().getClassName());
        ActivityController<SearchAreaActivity> c = Robolectric.buildActivity(SearchAreaActivity.class, asked.intent).setup();
        SearchAreaActivity picker = c.get();
        tick((ListView) picker.findViewById(R.id.lv_locality), name);
        picker.findViewById(R.id.btn_done).performClick();
        assertTrue(picker.isFinishing());
        // receiveResult finds the request code recorded for that intent and passes the picker's
        // result code and data to the wizard's onActivityResult.
        shadowOf(wizard).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Opens the wizard from the list's add menu and waits for step one's property sub-types. */
    CreateEnquiryActivity openWizard(String listedTitle) throws Exception {
        openEnquiries(listedTitle);
        shadowOf(drawer).clickMenuItem(R.id.menu_add);
        ShadowActivity.IntentForResult asked = shadowOf(drawer).getNextStartedActivityForResult();
        assertEquals(CreateEnquiryActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Builds the wizard from the intent the drawer started, so it gets the same extras the
        // real launch would carry.
        final CreateEnquiryActivity create = start(CreateEnquiryActivity.class, asked.intent);
        // The property sub-types of step one load asynchronously, and the helpers that tap them
        // need the rows to be present.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView types = create.findViewById(R.id.proplist);
                return types != null && types.getAdapter() != null && types.getAdapter().getItemCount() > 0;
            }
        });
        return create;
    }

    /** Selects the spinner entry whose text starts with prefix. */
    static void unit(Spinner s, String prefix) {
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            // Each entry is compared through String.valueOf, so entries that are not strings match
            // on their text. The first match is selected.
            if (String.valueOf(s.getAdapter().getItem(i)).startsWith(prefix)) {
                s.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no unit " + prefix);
    }

    /** M7-06: add opens the three-step wizard; each step refuses what is missing; Save posts the client and the enquiry. */
    @Test
    public void createEnquiryThroughWizard() throws Exception {
        final CreateEnquiryActivity create = openWizard("Office for Lease in Powai");
        View root = create.getWindow().getDecorView();
        // The buttons are collected once at the start; the test relies on the same three views
        // staying in place through every step.
        List<View> next = all(root, R.id.btn_next);
        saleFlatInAhmedabad(create);
        next.get(0).performClick();
        // Step one refuses to advance without a bedroom, and the toast is the only sign of that
        // refusal this test checks.
        assertEquals("Please select Bedroom.", ShadowToast.getTextOfLatestToast());
        AutoCompleteTextView beds = create.findViewById(R.id.autoCompleteTxt_bedrooms);
        // Looks up the adapter position of "2 BHK", so the listener gets the same index a tap on
        // that suggestion would give it.
        @SuppressWarnings("unchecked") int two = ((ArrayAdapter<String>) beds.getAdapter()).getPosition("2 BHK");
        beds.getOnItemClickListener().onItemClick(null, null, two, 0);
        next.get(0).performClick();
        assertEquals("Please select Area", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.ll_search).performClick();
        pickArea(create, "Satellite");
        next.get(0).performClick();

        ((TextView) create.findViewById(R.id.et_client_name)).setText("Meera Rao");
        ((TextView) create.findViewById(R.id.et_client_mobile)).setText("9876543210");
        next.get(1).performClick();

        next.get(2).performClick();
        // Step three refuses to save until the number of days is filled in.
        assertEquals("Please Select No of days", ShadowToast.getTextOfLatestToast());
        ((TextView) create.findViewById(R.id.etNoOfDays)).setText("7");
        next.get(2).performClick();
        // Filtering on both the area and the mobile number picks out the enquiry this test saved
        // among the others on the server.
        final String hql = "select e.rowID as rowID, e.costDownside as cd, e.costUpside as cu, e.noOfBedroom as b, "
                + "e.propertyTxnType as t, c.clientID as client, c.mobileNo as mobile from VRREnquiry e left join e.client as c "
                + "where e.consolidatedArea = 'Satellite' and c.mobileNo = '9876543210'";
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The save reaches the server asynchronously, so the test polls until the row
                // exists.
                return select(hql).length() > 0;
            }
        });
        JSONObject stored = select(hql).getJSONObject(0);
        assertEquals(10000000.0, stored.getDouble("cd"), 0.1);
        assertEquals(20000000.0, stored.getDouble("cu"), 0.1);
        // Bedrooms are stored between # signs, the same form the seeded enquiries use.
        assertEquals("#2#", stored.getString("b"));
        assertEquals("Outright", stored.getString("t"));
        assertEquals("9876543210", stored.getString("mobile"));
        // Only the start of the stored client id is checked, as a prefix of the entered name.
        assertTrue(stored.getString("client"), stored.getString("client").startsWith("Meera"));
        // Runs the main-looper tasks queued by the save before the window's texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(root).contains("R-Connect"));
    }

    /** M7-16: the area picker needs a city and at least one tick and returns the areas (code 1);
     *  the locality picker returns the ticked localities (code 2); both show in the wizard. */
    @Test
    public void areaAndLocalityPickers() throws Exception {
        final CreateEnquiryActivity create = openWizard("Office for Lease in Powai");
        create.findViewById(R.id.ll_search).performClick();
        // Without a city the area search refuses to open and only shows this toast.
        assertEquals("Please select City.", ShadowToast.getTextOfLatestToast());
        AutoCompleteTextView city = create.findViewById(R.id.autoCompleteTxtvwCity);
        city.setText("Ahmedabad");
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
        create.findViewById(R.id.ll_search).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(create).getNextStartedActivityForResult();
        // The picker receives the chosen city's id, not its name, in CITY_ID_SEL.
        assertEquals("33", asked.intent.getStringExtra("CITY_ID_SEL"));
        SearchAreaActivity areas = Robolectric.buildActivity(SearchAreaActivity.class, asked.intent).setup().get();
        areas.findViewById(R.id.btn_done).performClick();
        assertEquals("Please select atleast one area", ShadowToast.getTextOfLatestToast());
        // A Done with nothing ticked keeps the picker open, so no result is delivered.
        assertTrue(!areas.isFinishing());
        tick((ListView) areas.findViewById(R.id.lv_locality), "Satellite");
        areas.findViewById(R.id.btn_done).performClick();
        assertEquals(1, shadowOf(areas).getResultCode());
        shadowOf(create).receiveResult(asked.intent, 1, shadowOf(areas).getResultIntent());
        // After the result is handed back, the wizard shows the ticked area's name in its area
        // field.
        assertEquals("Satellite", ((TextView) create.findViewById(R.id.autoCompleteTxtvwArea)).getText().toString());

        create.findViewById(R.id.ll_search_locality).performClick();
        asked = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(SearchLocalityActivity.class.getName(), asked.intent.getComponent().getClassName());
        SearchLocalityActivity localities = Robolectric.buildActivity(SearchLocalityActivity.class, asked.intent).setup().get();
        localities.findViewById(R.id.btn_done).performClick();
        assertEquals("Please select atleast one locality", ShadowToast.getTextOfLatestToast());
        tick((ListView) localities.findViewById(R.id.lv_locality), "Prahlad Nagar");
        localities.findViewById(R.id.btn_done).performClick();
        assertEquals(2, shadowOf(localities).getResultCode());
        shadowOf(create).receiveResult(asked.intent, 2, shadowOf(localities).getResultIntent());
        assertEquals("Prahlad Nagar", ((TextView) create.findViewById(R.id.actv_locality)).getText().toString());
    }

    /** M7-16: an area ticked while a search is typed in the area picker is the one it returns. */
    @Test
    public void areaTickedInASearchIsReturned() throws Exception {
        final CreateEnquiryActivity create = openWizard("Office for Lease in Powai");
        AutoCompleteTextView city = create.findViewById(R.id.autoCompleteTxtvwCity);
        city.setText("Ahmedabad");
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
        create.findViewById(R.id.ll_search).performClick();
        SearchAreaActivity areas = start(SearchAreaActivity.class, shadowOf(create).getNextStartedActivityForResult().intent);
        final ListView list = areas.findViewById(R.id.lv_locality);
        final Object unfiltered = list.getAdapter().getItem(0);
        // Typing "Sate" without submitting filters the picker's list.
        first(areas.getWindow().getDecorView(), SearchView.class).setQuery("Sate", false);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The items are compared by identity: a different object first in the list shows
                // that the filter has replaced the rows.
                return list.getAdapter().getItem(0) != unfiltered;
            }
        });
        // tick finds the row by its text among the filtered rows. The "[Satellite]" result
        // therefore shows that the selection follows the ticked item, not its position in the
        // unfiltered list.
        tick(list, "Satellite");
        areas.findViewById(R.id.btn_done).performClick();
        assertEquals(1, shadowOf(areas).getResultCode());
        assertEquals("[Satellite]", String.valueOf(shadowOf(areas).getResultIntent().getStringArrayListExtra("area")));
    }

    /** M7-16: the area picker asks for a fresh location fix; when none comes (GPS indoors) and the picker is closed,
     *  no location request holds the picker. */
    @Test
    public void closedAreaPickerIsNotHeldByItsLocationRequest() throws Exception {
        CreateEnquiryActivity create = openWizard("Office for Lease in Powai");
        create.findViewById(R.id.ll_search).performClick();
        ActivityController<SearchAreaActivity> c = Robolectric.buildActivity(SearchAreaActivity.class,
                shadowOf(create).getNextStartedActivityForResult().intent).setup();
        SearchAreaActivity picker = c.get();
        // The picker is taken through its whole life to destruction before its location listeners
        // are inspected.
        c.pause().stop().destroy();
        LocationManager lm = (LocationManager) picker.getSystemService(Context.LOCATION_SERVICE);
        for (LocationListener l : shadowOf(lm).getLocationUpdateListeners()) {
            // getDeclaredFields includes the synthetic field an inner or anonymous class uses for
            // its enclosing instance, which is how a listener created inside the picker would
            // reference it. Only each listener's own fields are checked, one level deep.
            for (Field f : l.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                assertTrue(f.getName(), f.get(l) != picker);
            }
        }
    }

    /** Types text into the empty field (the cursor follows it) and taps the one suggestion left in its dropdown. */
    static void pickTyped(final AutoCompleteTextView field, String text) throws Exception {
        field.requestFocus();
        // Appending rather than calling setText keeps the cursor after the typed text, and the
        // typed text starts the dropdown's filtering.
        field.getText().append(text);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the filtering has left exactly one suggestion, so row 0 below can
                // only be that suggestion.
                return field.getAdapter().getCount() == 1;
            }
        });
        field.showDropDown();
        // The dropdown's popup is the window added most recently, so its root is the last one
        // registered.
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        ListView list = first(WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]), ListView.class);
        // Measures and lays out the popup's list so that it creates its row views; getChildAt(0)
        // has nothing to return before layout.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    /** M7-06: a bedroom and a team picked from typed-in suggestions are the ones stored. */
    @Test
    public void typedSuggestionsStoreThePickedBedroomAndTeam() throws Exception {
        final CreateEnquiryActivity create = openWizard("Office for Lease in Powai");
        List<View> next = all(create.getWindow().getDecorView(), R.id.btn_next);
        saleFlatInAhmedabad(create);
        // Typing "3." leaves one suggestion, and the "#3.5#" read back below shows that this
        // suggestion is the one stored.
        pickTyped((AutoCompleteTextView) create.findViewById(R.id.autoCompleteTxt_bedrooms), "3.");
        create.findViewById(R.id.ll_search).performClick();
        pickArea(create, "Satellite");
        next.get(0).performClick();
        ((TextView) create.findViewById(R.id.et_client_name)).setText("Ravi Shah");
        ((TextView) create.findViewById(R.id.et_client_mobile)).setText("9876543211");
        // Typing "Le" narrows the team suggestions to one, which is stored inside # signs, as
        // "#Leasing#" below shows.
        pickTyped((AutoCompleteTextView) create.findViewById(R.id.autoCompleteTxtTeams), "Le");
        next.get(1).performClick();
        ((TextView) create.findViewById(R.id.etNoOfDays)).setText("7");
        next.get(2).performClick();
        final String hql = "select e.noOfBedroom as b, e.teams as t from VRREnquiry e left join e.client as c where c.mobileNo = '9876543211'";
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return select(hql).length() > 0;
            }
        });
        JSONObject stored = select(hql).getJSONObject(0);
        assertEquals("#3.5#", stored.getString("b"));
        assertTrue(stored.getString("t"), stored.getString("t").contains("#Leasing#"));
    }

    /** M7-16: after "My Area is Not in List" adds an area, the area picker opens on that area's city. */
    @Test
    public void areaPickerAfterNewAreaOpensOnItsCity() throws Exception {
        final CreateEnquiryActivity create = openWizard("Office for Lease in Powai");
        create.findViewById(R.id.tvMyAreaNotInList).performClick();
        // The link opens a dialog whose city and new-area fields are filled in here, not the
        // wizard's own city field.
        final android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AutoCompleteTextView city = d.findViewById(R.id.autoCompleteTxtvwCity);
        city.setText("Ahmedabad");
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((TextView) d.findViewById(R.id.etNewArea)).setText("Vastrapur");
        d.findViewById(R.id.xtxtvwOk).performClick();
        // Waits for the dialog to close instead of assuming the OK click closes it at once.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !d.isShowing();
            }
        });
        create.findViewById(R.id.ll_search).performClick();
        // The wizard's own city field was never set in this test. Getting the same city id that
        // areaAndLocalityPickers gets when picking Ahmedabad directly shows that the picker took
        // its city from the area just added.
        assertEquals("33", shadowOf(create).getNextStartedActivityForResult().intent.getStringExtra("CITY_ID_SEL"));
    }

    /** Taps the picker row whose text starts with name. */
    static void tick(ListView list, String name) {
        list.measure(0, 0);
        // A height ten times the screen lets a long picker list create a view for every row, since
        // getChildAt only covers rows that have been laid out.
        list.layout(0, 0, 1080, 19200);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Compares only the first text in each row, by prefix, and taps that row's checkbox
            // rather than the row itself.
            if (texts(list.getChildAt(i)).get(0).startsWith(name)) {
                list.getChildAt(i).findViewById(R.id.checkBox1).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name + " in " + texts(list));
    }

    /** M7-07: row menu edit opens the wizard filled with the enquiry; Save stores the change on the server. */
    @Test
    public void editEnquiryThroughWizard() throws Exception {
        final String title = "M707 enquiry to edit";
        final String id = newEnquiry(title, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"propertyChildType\":\"#Flat#\","
                + "\"noOfBedroom\":\"#2#\",\"costDownside\":10000000.0,\"costUpside\":20000000.0,\"abrNta\":\"Sq Ft\",\"city\":\"33\","
                + "\"state\":\"22\",\"area\":\"46\",\"consolidatedArea\":\"Satellite\",\"client\":\"801\",\"owners\":\"#demo#\","
                + "\"teams\":\"#Sales#\",\"subscribeToDripAfter\":\"5\"");
        RecyclerView rv = openEnquiries(title);
        child(rv, title).findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_edit);
        ShadowActivity.IntentForResult asked = shadowOf(drawer).getNextStartedActivityForResult();
        assertEquals(CreateEnquiryActivity.class.getName(), asked.intent.getComponent().getClassName());
        final CreateEnquiryActivity edit = start(CreateEnquiryActivity.class, asked.intent);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView types = edit.findViewById(R.id.proplist);
                return types != null && types.getAdapter() != null && types.getAdapter().getItemCount() > 0;
            }
        });
        View root = edit.getWindow().getDecorView();
        // The stored consolidated area appears in the area field when the wizard opens, which
        // shows that edit prefills the form from the enquiry.
        assertEquals("Satellite", ((TextView) edit.findViewById(R.id.autoCompleteTxtvwArea)).getText().toString());
        unit((Spinner) edit.findViewById(R.id.sp_price_max), "Cr");
        ((TextView) edit.findViewById(R.id.tv_pricemax)).setText("3");
        List<View> next = all(root, R.id.btn_next);
        next.get(0).performClick();
        next.get(1).performClick();
        next.get(2).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Polls for the new upper cost, because reading too early would still return the
                // stored 20000000.0.
                return select("select e.costUpside as cu from VRREnquiry e where e.rowID = '" + id + "'").getJSONObject(0).getDouble("cu") == 30000000.0;
            }
        });
        JSONObject stored = select("select e.costDownside as cd, e.consolidatedArea as a, c.rowID as client from VRREnquiry e "
                + "left join e.client as c where e.rowID = '" + id + "'").getJSONObject(0);
        // The lower cost, area and client must be unchanged, since the edit changed only the upper
        // cost.
        assertEquals(10000000.0, stored.getDouble("cd"), 0.1);
        assertEquals("Satellite", stored.getString("a"));
        assertEquals("801", stored.getString("client"));
        // Finding exactly one row with this wish name shows that Save updated the enquiry in place
        // instead of posting a new one.
        assertEquals(1, select("select e.rowID as r from VRREnquiry e where e.wishName = '" + title + "'").length());
    }

    /** M7-07: an enquiry whose source is not among the listed sources opens for edit and Save stores the change. */
    @Test
    public void editEnquiryWithAnUnlistedSource() throws Exception {
        final String title = "M707 enquiry from a hoarding";
        // The source value is the only difference from the previous test's enquiry.
        final String id = newEnquiry(title, "\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"propertyChildType\":\"#Flat#\","
                + "\"noOfBedroom\":\"#2#\",\"costDownside\":10000000.0,\"costUpside\":20000000.0,\"abrNta\":\"Sq Ft\",\"city\":\"33\","
                + "\"state\":\"22\",\"area\":\"46\",\"consolidatedArea\":\"Satellite\",\"client\":\"801\",\"owners\":\"#demo#\","
                + "\"teams\":\"#Sales#\",\"subscribeToDripAfter\":\"5\",\"sourceChannel\":\"Hoarding\"");
        child(openEnquiries(title), title).findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_edit);
        final CreateEnquiryActivity edit = start(CreateEnquiryActivity.class, shadowOf(drawer).getNextStartedActivityForResult().intent);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView types = edit.findViewById(R.id.proplist);
                return types != null && types.getAdapter() != null && types.getAdapter().getItemCount() > 0;
            }
        });
        unit((Spinner) edit.findViewById(R.id.sp_price_max), "Cr");
        ((TextView) edit.findViewById(R.id.tv_pricemax)).setText("3");
        List<View> next = all(edit.getWindow().getDecorView(), R.id.btn_next);
        next.get(0).performClick();
        next.get(1).performClick();
        next.get(2).performClick();
        // Only the new upper cost is checked: the test's point is that the wizard opens and saves
        // this enquiry at all.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return select("select e.costUpside as cu from VRREnquiry e where e.rowID = '" + id + "'").getJSONObject(0).getDouble("cu") == 30000000.0;
            }
        });
    }
}
