/*
 * These Robolectric tests drive the project wizard and its configuration form end to end. Each
 * test logs in and opens the project list. It then starts the wizard from the add menu or from a
 * row's Edit popup, fills views directly and taps Next through a helper. It checks the resulting
 * toast, the wizard's Project object, or rows read back from the server with select queries. The
 * helpers chain: openWizard, stepOne, then openConfiguration, subType, bedrooms, done and returnTo
 * (addFlat bundles these), and a form's result must be handed back with returnTo before the
 * wizard's configurations can be read. Several tests set the static ProjectListFragment.isRMarket
 * flag before opening the wizard, and done resets ShadowToast so each check sees only its own
 * toast.
 */
package com.rr.consultants.project;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.model.Project;
import com.rr.consultants.syncmanager.SyncManagerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M5: the create/edit project wizard and its configuration form. */
public class CreateProjectTest extends ProjectAppTest {

    /** Opens the wizard from the add menu item of the project list that is showing. */
    private static CreateProjectActivity openWizard(MainDrawerActivity drawer) throws Exception {
        // The add item starts the wizard for a result, so the request is read with
        // getNextStartedActivityForResult rather than as a plain started intent.
        shadowOf(drawer).clickMenuItem(R.id.menu_add);
        ShadowActivity.IntentForResult asked = shadowOf(drawer).getNextStartedActivityForResult();
        assertEquals(CreateProjectActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Robolectric records started intents but does not launch them, so the test builds the
        // wizard itself from the captured intent.
        return start(CreateProjectActivity.class, asked.intent);
    }

    /** Fills step one: name, builder organisation and the first area the device knows. */
    private static void stepOne(final CreateProjectActivity wizard, String name) throws Exception {
        ((TextView) wizard.findViewById(R.id.xedttxtProjectName)).setText(name);
        ((TextView) wizard.findViewById(R.id.xedttxtPrjBuilderOrganisation)).setText("M5 Builders Pvt");
        // Area suggestions arrive after the screen opens, so the wait polls until the adapter
        // exists and holds an item; getItem(0) below would fail on an empty or missing adapter.
        final AutoCompleteTextView area = (AutoCompleteTextView) wizard.findViewById(R.id.autoCompleteTxtvwArea);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return area.getAdapter() != null && area.getAdapter().getCount() > 0;
            }
        });
        area.setText(String.valueOf(area.getAdapter().getItem(0)));
        // The text is set to the first suggestion and then the item listener is called with
        // position 0 and null views, as a tap on that suggestion would. The offline test shows
        // step one refuses Next with "Please select Area." when no area has been picked.
        area.getOnItemClickListener().onItemClick(null, null, 0, 0);
        next(wizard);
    }

    /** Taps the wizard's Next, past its guard against double taps. */
    private static void next(CreateProjectActivity wizard) {
        // Advancing the paused main looper's clock by three seconds spaces this tap from any
        // earlier one, so the double-tap guard lets it through. The idle after the click runs the
        // posted work, such as toasts and step changes, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        wizard.findViewById(R.id.xbtn_PP_Next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the configuration form from step two's add button. */
    private static CreateConfigurationActivity openConfiguration(CreateProjectActivity wizard) throws Exception {
        // The form is started for a result, and the captured request intent is reused to build it,
        // so returnTo can later match the result to this request.
        wizard.findViewById(R.id.xtxtvw_PrjConfiguration).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(CreateConfigurationActivity.class.getName(), asked.intent.getComponent().getClassName());
        final CreateConfigurationActivity form = start(CreateConfigurationActivity.class, asked.intent);
        // The property type list fills after start; subType searches its children, so it must hold
        // items first.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView types = (RecyclerView) form.findViewById(R.id.proplist);
                return types.getAdapter() != null && types.getAdapter().getItemCount() > 0;
            }
        });
        return form;
    }

    /** Taps the sub-type chip with the given text. */
    private static void subType(CreateConfigurationActivity form, String text) {
        RecyclerView types = (RecyclerView) form.findViewById(R.id.proplist);
        // A layout pass is forced inside a wide 4000 by 200 box so the adapter binds its items
        // into child views. Only bound children are searched below, so a chip that is never bound
        // would not be found.
        types.measure(0, 0);
        types.layout(0, 0, 4000, 200);
        for (int i = 0; i < types.getChildCount(); i++) {
            // texts gathers the texts of a view tree; a chip matches when any of its texts is the
            // given one.
            if (texts(types.getChildAt(i)).contains(text)) {
                // The chip's click listener may sit on an inner view rather than the row itself,
                // hence the depth-first search for the first view that has one.
                clickFirstClickable(types.getChildAt(i));
                return;
            }
        }
        // The message lists every text found, so a failure shows which sub types the list offered.
        throw new AssertionError("no sub type " + text + " in " + texts(types));
    }

    /**
     * Depth-first: a view with a listener is clicked and its performClick result returned, which
     * is true once a listener ran. A tree with no listener anywhere returns false, so the caller's
     * loop moves on.
     */
    private static boolean clickFirstClickable(View v) {
        if (v.hasOnClickListeners()) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickFirstClickable(((android.view.ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void bedrooms(CreateConfigurationActivity form, String value) {
        AutoCompleteTextView bedrooms = (AutoCompleteTextView) form.findViewById(R.id.autoCompleteTxt_bedrooms);
        // The position passed is the value's index in the full Bedroom array, not in any filtered
        // list; a value absent from the array gives -1.
        bedrooms.getOnItemClickListener().onItemClick(null, null,
                Arrays.asList(form.getResources().getStringArray(R.array.Bedroom)).indexOf(value), 0);
    }

    /** Taps Done and answers the toast it shows, or null when the form closed. */
    private static String done(CreateConfigurationActivity form) {
        // Without the reset, a toast from an earlier tap could be read as this tap's answer. A tap
        // that neither closes the form nor shows a toast also yields null.
        ShadowToast.reset();
        form.findViewById(R.id.xbtn_Prj_Done).performClick();
        return form.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
    }

    /** Hands the configuration form's result back to the wizard, as the system does. */
    private static void returnTo(CreateProjectActivity wizard, CreateConfigurationActivity form) {
        Intent asked = form.getIntent();
        // receiveResult pairs the result with the wizard's earlier request by matching the form's
        // starting intent. For openConfiguration that is the very intent the wizard asked with, so
        // the wizard gets its onActivityResult.
        shadowOf(wizard).receiveResult(asked, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /** Adds a Flat configuration through the form (bedrooms, saleable area, price) and returns to the wizard. */
    private static void addFlat(CreateProjectActivity wizard, String bedrooms, String size, String price) throws Exception {
        CreateConfigurationActivity form = openConfiguration(wizard);
        subType(form, "Flat");
        bedrooms(form, bedrooms);
        ((TextView) form.findViewById(R.id.xedttxtSize_prj)).setText(size);
        ((TextView) form.findViewById(R.id.xedttxtPrice_prj)).setText(price);
        // A null answer means the form closed; any validation toast fails here, before the result
        // is handed back.
        assertEquals(null, done(form));
        returnTo(wizard, form);
    }

    // M5-07
    @Test
    public void configurationFormRefusesIncompleteInputAndReturnsTheConfiguration() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        openProjects(drawer);
        CreateProjectActivity wizard = openWizard(drawer);
        stepOne(wizard, "M5 Config " + System.nanoTime());
        CreateConfigurationActivity form = openConfiguration(wizard);

        // Each Done with one more field filled shows the next message. This fixes the order of
        // checks: type, bedrooms, size, price, then carpet against saleable area.
        assertEquals("Please select Property Type", done(form));
        subType(form, "Flat");
        assertEquals("Please select Bedrooms", done(form));
        bedrooms(form, "2 BHK");
        assertEquals("Please enter the saleable area or carpet area.", done(form));
        ((TextView) form.findViewById(R.id.xedttxtSize_prj)).setText("1000");
        assertEquals("Please enter the Price", done(form));
        ((TextView) form.findViewById(R.id.xedttxtPrice_prj)).setText("85");
        ((TextView) form.findViewById(R.id.xedttxtCarpetArea_prj)).setText("1200");
        // A carpet area of 1200 against a saleable area of 1000 is refused; 800 below passes.
        assertEquals("Carpet area can't be more than saleable area", done(form));
        ((TextView) form.findViewById(R.id.xedttxtCarpetArea_prj)).setText("800");
        assertEquals(null, done(form));

        returnTo(wizard, form);
        // The wizard's project holds the configuration only after returnTo delivers the form's
        // result.
        Project project = wizard.getProjectObject();
        assertEquals(1, project.getConfigurationList().size());
        // The pick of "2 BHK" is stored as the bare count "2".
        assertEquals("2", project.getConfigurationList().get(0).getNoOfBedroom());
        assertEquals("Flat", project.getConfigurationList().get(0).getPropChildType());
        assertEquals(Double.valueOf(800), project.getConfigurationList().get(0).getNativeCarpetArea());
    }

    // M5-06
    @Test
    public void wizardPostsTheNewProjectWithItsConfigurationToTheServer() throws Exception {
        // The nanoTime suffix keeps the name unique, so the server query by name matches this
        // project alone.
        final String name = "M5 Create " + System.nanoTime();
        MainDrawerActivity drawer = loggedIn();
        openProjects(drawer);
        // As for a user without the market-engine right: the wizard ends on its own result page (the market page is M11's).
        ProjectListFragment.isRMarket = false;
        final CreateProjectActivity wizard = openWizard(drawer);
        stepOne(wizard, name);
        addFlat(wizard, "3 BHK", "1400", "95");
        // This Next leaves step two with the added configuration; the one after it taps the empty
        // contact step.
        next(wizard);

        next(wizard);
        assertEquals("Please enter Contact Name", ShadowToast.getTextOfLatestToast());
        ((TextView) wizard.findViewById(R.id.xedttxt_PrjName)).setText("Ravi Kumar");
        ((TextView) wizard.findViewById(R.id.xedttxt_PrjNumber_code)).setText("+91");
        ((TextView) wizard.findViewById(R.id.xedttxt_PrjNumber)).setText("9820011111");
        next(wizard);
        // The post is done when the server has exactly one row with this name and the wizard's
        // project mode is empty. A project kept offline keeps mode "ADD" instead, as a later test
        // shows.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return select("select p.rowID as rowID from VRRProject p where p.projectName = '" + name + "'").length() == 1
                        && wizard.getProjectObject().getProjectMode().isEmpty();
            }
        });
        JSONObject project = select("select p.rowID as rowID, p.firstName as firstName, p.mobileNo as mobileNo, p.transactionType as transactionType,"
                + " a.name as area, p.plan as plan from VRRProject p left join p.area as a where p.projectName = '" + name + "'").getJSONObject(0);
        // Only the first word of the typed contact name lands in firstName.
        assertEquals("Ravi", project.getString("firstName"));
        assertEquals("9820011111", project.getString("mobileNo"));
        // The test never chooses a transaction type, so "Outright" is what the wizard posts by
        // default.
        assertEquals("Outright", project.getString("transactionType"));
        // The area comes through the join and is set because stepOne picked one.
        assertFalse(project.isNull("area"));
        JSONArray configs = select("select p.noOfBedroom as noOfBedroom, p.isConfig as isConfig, p.nativeTotalArea as nativeTotalArea from VRRProperty p"
                + " where p.project.rowID = '" + project.getString("rowID") + "'");
        assertEquals(1, configs.length());
        assertEquals("3", configs.getJSONObject(0).getString("noOfBedroom"));
        // The configuration is posted as a property row of the project with isConfig "Yes" and its
        // bedroom count as a bare number.
        assertEquals("Yes", configs.getJSONObject(0).getString("isConfig"));
    }

    // M5-06
    @Test
    public void rowMenuEditRenamesTheProjectOnTheServerAndKeepsItsConfiguration() throws Exception {
        String name = "M5 Edit " + System.nanoTime();
        // serverProject makes a project on the server and returns its rowID. The later trim helper
        // adds one configuration and then waits for two, so these tests count on it making exactly
        // one.
        final String id = serverProject(name);
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openProjects(drawer);
        ProjectListFragment.isRMarket = false;
        // The row's menu view opens a popup, and clickPopupTitle picks its Edit entry.
        row(rv, name).findViewById(R.id.tv_menu_thump).performClick();
        clickPopupTitle("Edit");
        ShadowActivity.IntentForResult asked = shadowOf(drawer).getNextStartedActivityForResult();
        final CreateProjectActivity wizard = start(CreateProjectActivity.class, delivered(asked.intent));
        TextView projectName = (TextView) wizard.findViewById(R.id.xedttxtProjectName);
        // The edit wizard opens with the server project's name already filled in.
        assertEquals(name, projectName.getText().toString());
        projectName.setText(name + " Renamed");
        ((TextView) wizard.findViewById(R.id.xedttxtPrjBuilderOrganisation)).setText("M5 Builders Pvt");
        // Three Next taps go through step one, step two and the contact step, posting the edit.
        // The builder organisation is filled first because step one refuses Next without it.
        next(wizard);
        next(wizard);
        next(wizard);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // An empty project mode marks the post as finished, as in the create test.
                return wizard.getProjectObject().getProjectMode().isEmpty();
            }
        });
        JSONArray rows = select("select p.projectName as projectName from VRRProject p where p.rowID = '" + id + "'");
        assertEquals(name + " Renamed", rows.getJSONObject(0).getString("projectName"));
        // Exactly one property row must remain: the rename neither drops nor duplicates the
        // existing configuration.
        assertEquals(1, select("select p.rowID as rowID from VRRProperty p where p.project.rowID = '" + id + "'").length());
    }

    // M5-06
    @Test
    public void stepOneRefusesMissingFieldsAndAProjectMadeOfflineIsKeptOnTheDeviceForSync() throws Exception {
        String name = "M5 Offline " + System.nanoTime();
        MainDrawerActivity drawer = loggedIn();
        openProjects(drawer);
        CreateProjectActivity wizard = openWizard(drawer);
        // An empty step one is refused field by field in the order name, builder organisation,
        // area.
        next(wizard);
        assertEquals("Please enter Project Name.", ShadowToast.getTextOfLatestToast());
        ((TextView) wizard.findViewById(R.id.xedttxtProjectName)).setText(name);
        next(wizard);
        assertEquals("Please enter Builder Organisation.", ShadowToast.getTextOfLatestToast());
        ((TextView) wizard.findViewById(R.id.xedttxtPrjBuilderOrganisation)).setText("M5 Builders Pvt");
        next(wizard);
        assertEquals("Please select Area.", ShadowToast.getTextOfLatestToast());
        // stepOne fills the whole step again, including the area that is still missing.
        stepOne(wizard, name);
        // Step two is passed with no configuration at all, so configurations are optional.
        next(wizard);
        ((TextView) wizard.findViewById(R.id.xedttxt_PrjName)).setText("Ravi Kumar");
        ((TextView) wizard.findViewById(R.id.xedttxt_PrjEmail)).setText("ravi@example");
        // An address without a dot in its domain part is refused.
        next(wizard);
        assertEquals("Please enter valid Email Id.", ShadowToast.getTextOfLatestToast());
        ((TextView) wizard.findViewById(R.id.xedttxt_PrjEmail)).setText("ravi@example.com");
        // With the network off, the final Next stores the project on the device instead of posting
        // it.
        setNetworkOnline(false);
        next(wizard);

        // The device table is read through DatabaseDao, so the check does not depend on the
        // server.
        List<Project> kept = new DatabaseDao<Project>(Project.class, wizard).select(
                new Parameters("select * from Project p where p.projectName = '" + name + "'", "project"), null);
        assertEquals(1, kept.size());
        assertEquals("ADD", kept.get(0).getProjectMode());
        assertEquals(0, select("select p.rowID as rowID from VRRProject p where p.projectName = '" + name + "'").length());
        // On the result page of an offline save, the Previous button is shown and opens the sync
        // screen.
        View sync = wizard.findViewById(R.id.xbtn_PP_Previous);
        assertEquals(View.VISIBLE, sync.getVisibility());
        sync.performClick();
        assertEquals(SyncManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // M5-06, M12: the result page's share icon shares the project just posted, and the wizard takes the share's answer
    @Test
    public void resultPageSharesTheNewProjectByWhatsApp() throws Exception {
        // A fake share target is registered for ACTION_SEND with text/plain in the default
        // category, so the share dialog has an app to offer.
        android.content.pm.PackageManager pm = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
        android.content.ComponentName app = new android.content.ComponentName("com.whatsapp", "com.whatsapp.Send");
        shadowOf(pm).addActivityIfNotPresent(app);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(app, filter);
        final String name = "M5 Share " + System.nanoTime();
        MainDrawerActivity drawer = loggedIn();
        openProjects(drawer);
        ProjectListFragment.isRMarket = false;
        final CreateProjectActivity wizard = openWizard(drawer);
        stepOne(wizard, name);
        next(wizard);
        ((TextView) wizard.findViewById(R.id.xedttxt_PrjName)).setText("Ravi Kumar");
        ((TextView) wizard.findViewById(R.id.xedttxt_PrjNumber_code)).setText("+91");
        ((TextView) wizard.findViewById(R.id.xedttxt_PrjNumber)).setText("9820011111");
        next(wizard);
        // The share icon appears on the result page, so the post must finish first; the idle after
        // the wait lets the page settle.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return wizard.getProjectObject().getProjectMode().isEmpty();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        wizard.findViewById(R.id.xtxtvwShareIc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share dialog is the latest dialog, and its list's first entry is tapped.
        android.widget.ListView apps = (android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lv_share);
        apps.performItemClick(null, 0, 0);
        // A one-element array lets the anonymous Callable store what it finds. Each poll drains
        // every started-for-result intent and keeps the last one aimed at the registered package,
        // since the share may start other activities first.
        final ShadowActivity.IntentForResult[] sent = {null};
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ShadowActivity.IntentForResult next;
                while ((next = shadowOf(wizard).getNextStartedActivityForResult()) != null) {
                    sent[0] = "com.whatsapp".equals(next.intent.getComponent().getPackageName()) ? next : sent[0];
                }
                return sent[0] != null;
            }
        });
        // The shared text must contain the new project's name; the assertion message shows the
        // text when it does not.
        assertTrue(sent[0].intent.getStringExtra(Intent.EXTRA_TEXT), sent[0].intent.getStringExtra(Intent.EXTRA_TEXT).contains(name));
        // the share app's answer comes back to the wizard, which cleans up after the share
        shadowOf(wizard).receiveResult(sent[0].intent, android.app.Activity.RESULT_OK, null);
        // The idle runs the wizard's follow-up work; the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the close mark of the first configuration tile step two shows. */
    private static void removeFirstConfiguration(CreateProjectActivity wizard) {
        android.view.ViewGroup tiles = (android.view.ViewGroup) wizard.findViewById(R.id.xlinlayConfigItems);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View close = tiles.getChildAt(i).findViewById(R.id.xtxtvwCameraClose);
            // Only a close view carrying a content description counts as a removable configuration
            // tile; other tiles are passed over.
            if (close != null && close.getContentDescription() != null) {
                close.performClick();
                return;
            }
        }
        // Reached when no tile has such a close view.
        throw new AssertionError("no configuration tile");
    }

    // M5-06: an edit that removes two configurations and adds one posts the new one once, and the cost range of what is left
    @Test
    public void editRemovingTwoConfigurationsPostsTheAddedOneOnce() throws Exception {
        String name = "M5 Trim " + System.nanoTime();
        final String id = serverProject(name);
        // The helper leaves the wizard on its last step, so this single Next posts the edit.
        final CreateProjectActivity wizard = editRemovingTwoConfigurations(name, id);
        next(wizard);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return wizard.getProjectObject().getProjectMode().isEmpty();
            }
        });
        // quiet runs once the post is done, before the server is queried.
        quiet();
        JSONArray configs = select("select p.noOfBedroom as noOfBedroom from VRRProperty p where p.project.rowID = '" + id + "'");
        // One row means both old configurations were deleted and the added one was posted once;
        // the message prints the rows on failure.
        assertEquals(configs.toString(), 1, configs.length());
        assertEquals("1", configs.getJSONObject(0).getString("noOfBedroom"));
        // Only the added 1 BHK priced 45 remains, so both ends of the range are 45 and the removed
        // configuration's cost no longer counts.
        assertEquals("45 Lac - 45 Lac", select("select p.costRange as costRange from VRRProject p where p.rowID = '" + id + "'").getJSONObject(0).getString("costRange"));
    }

    // M5-06: the edit of a project whose images fail to load tells the user so, and step one keeps the project's main image
    @Test
    public void editWhoseImagesFailToLoadSaysSoAndKeepsTheMainImage() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        View row = row(openProjects(drawer), "Skyline Heights");
        // the password changed on the server since the list loaded: the edit's request for the project's images fails
        SharedPreferencesManager.getInstance(drawer).setValue("password", "changed-on-the-server");
        row.findViewById(R.id.tv_menu_thump).performClick();
        clickPopupTitle("Edit");
        CreateProjectActivity wizard = start(CreateProjectActivity.class, delivered(shadowOf(drawer).getNextStartedActivityForResult().intent));
        // letRequestsFinish lets the edit's background requests end, so the error toast exists
        // before the check.
        letRequestsFinish();
        assertEquals("Error fetching Project images", ShadowToast.getTextOfLatestToast());
        ((TextView) wizard.findViewById(R.id.xedttxtPrjBuilderOrganisation)).setText("M5 Builders Pvt");
        next(wizard);
        // Step one keeps the main image reference from the project data even though the image
        // fetch failed.
        assertEquals("701", wizard.getProjectObject().getMainImageRowID());
    }

    /** Logs in, opens the project's edit from its list row, fills the builder and goes to step two once it shows this many configurations. */
    private static CreateProjectActivity editFromTheList(String name, final int configurations) throws Exception {
        // Shared by the edit tests that need step two with its configurations loaded.
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openProjects(drawer);
        ProjectListFragment.isRMarket = false;
        row(rv, name).findViewById(R.id.tv_menu_thump).performClick();
        clickPopupTitle("Edit");
        final CreateProjectActivity wizard = start(CreateProjectActivity.class, delivered(shadowOf(drawer).getNextStartedActivityForResult().intent));
        ((TextView) wizard.findViewById(R.id.xedttxtPrjBuilderOrganisation)).setText("M5 Builders Pvt");
        next(wizard);
        // The configurations load after the wizard opens. The wait ends only when the list holds
        // exactly the expected count, so a wrong count makes the wait fail rather than return
        // early.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return wizard.getProjectObject().getConfigurationList() != null && wizard.getProjectObject().getConfigurationList().size() == configurations;
            }
        });
        return wizard;
    }

    /** Gives the server project a second configuration, opens its edit from the list, removes both and adds a 1 BHK; answers the wizard on its last step. */
    private static CreateProjectActivity editRemovingTwoConfigurations(String name, String id) throws Exception {
        // The added configuration gives the server project a second one, which editFromTheList
        // waits for.
        post("postProperty", "propertiesJson", new JSONArray().put(new JSONObject().put("propertyName", name + " 3 BHK")
                .put("project", id).put("isConfig", "Yes").put("noOfBedroom", "3").put("propertyType", "Residential")
                .put("propertyTxnType", "Outright").put("cost", 12000000.0)).toString());
        final CreateProjectActivity wizard = editFromTheList(name, 2);
        // Each call removes the first removable tile, so two calls take both configurations,
        // whichever loaded first.
        removeFirstConfiguration(wizard);
        removeFirstConfiguration(wizard);
        addFlat(wizard, "1 BHK", "600", "45");
        // This Next moves from step two to the contact step, which the edit already fills.
        next(wizard);
        return wizard;
    }

    // M5-06/M13-01: the same edit made offline is posted by the sync screen with the added configuration once
    @Test
    public void offlineEditRemovingTwoConfigurationsIsSyncedWithTheAddedOneOnce() throws Exception {
        String name = "M5 Offline Trim " + System.nanoTime();
        final String id = serverProject(name);
        final CreateProjectActivity wizard = editRemovingTwoConfigurations(name, id);
        // Only the final Next runs offline, so the edit is stored on the device, and the network
        // is back before the sync screen opens.
        setNetworkOnline(false);
        next(wizard);
        setNetworkOnline(true);
        // The result page's Previous button starts the sync screen, which the test builds from the
        // recorded intent.
        wizard.findViewById(R.id.xbtn_PP_Previous).performClick();
        final android.app.Activity screen = start(SyncManagerActivity.class, nextStarted());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Services started by the sync screen are run on each poll until its status text
                // starts with "Sync completed".
                runStartedServices();
                return ((TextView) screen.findViewById(R.id.tv_sync_status)).getText().toString().startsWith("Sync completed");
            }
        });
        quiet();
        JSONArray configs = select("select p.noOfBedroom as noOfBedroom from VRRProperty p where p.project.rowID = '" + id + "'");
        // The synced edit must leave exactly the one added configuration, as the online edit does.
        assertEquals(configs.toString(), 1, configs.length());
        assertEquals("1", configs.getJSONObject(0).getString("noOfBedroom"));
    }

    // M5-06: a team picked from the suggestions left by typing is the team the project keeps
    @Test
    public void stepTwoKeepsTheTeamPickedFromFilteredSuggestions() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        openProjects(drawer);
        CreateProjectActivity wizard = openWizard(drawer);
        stepOne(wizard, "M5 Team " + System.nanoTime());
        final AutoCompleteTextView teams = (AutoCompleteTextView) wizard.findViewById(R.id.autoCompleteTxtTeams);
        // typing "Le": the field's adapter keeps the teams that match
        ((android.widget.Filterable) teams.getAdapter()).getFilter().filter("Le");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // After filtering, position 0 is the single match, not the first team in the full
                // list.
                return teams.getAdapter().getCount() == 1;
            }
        });
        assertEquals("Leasing", String.valueOf(teams.getAdapter().getItem(0)));
        teams.getOnItemClickListener().onItemClick(null, null, 0, 0);
        next(wizard);
        // The picked Leasing is stored along with Sales, each name wrapped in # and joined by a
        // comma. A pick read from the unfiltered list would store a different team.
        assertEquals("#Sales#,#Leasing#", wizard.getProjectObject().getTeams());
    }

    // M5-07: a configuration opened for editing keeps its sub type, so Done saves it as shown
    @Test
    public void editedConfigurationKeepsItsSubType() throws Exception {
        String name = "M5 Config Edit " + System.nanoTime();
        // The project is posted straight to the server, and its rowID is read from
        // createdProjectRIDs.
        String id = new JSONObject(post("postProject", "projectsJson", new JSONArray().put(new JSONObject().put("projectName", name)
                .put("projectType", "Residential").put("transactionType", "Outright").put("area", "41").put("city", "31")
                .put("state", "21").put("saleStatus", "Open")).toString())).getJSONArray("createdProjectRIDs").getString(0);
        // The configuration is posted with sub type Flat, so the form opened for editing has a sub
        // type to restore.
        post("postProperty", "propertiesJson", new JSONArray().put(new JSONObject().put("propertyName", name + " 2 BHK")
                .put("project", id).put("isConfig", "Yes").put("noOfBedroom", "2").put("propertyType", "Residential")
                .put("propChildType", "Flat").put("propertyTxnType", "Outright").put("nativeTotalArea", 1100.0)
                .put("cost", 9000000.0)).toString());
        final CreateProjectActivity wizard = editFromTheList(name, 1);
        android.view.ViewGroup tiles = (android.view.ViewGroup) wizard.findViewById(R.id.xlinlayConfigItems);
        // The last tile's sub image opens that configuration in the form, started for a result.
        tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.xtxtvwConfigSubImage).performClick();
        final CreateConfigurationActivity form = start(CreateConfigurationActivity.class, delivered(shadowOf(wizard).getNextStartedActivityForResult().intent));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView types = (RecyclerView) form.findViewById(R.id.proplist);
                return types.getAdapter() != null && types.getAdapter().getItemCount() > 0;
            }
        });
        quiet();
        // Done without any change closes the form. With no sub type set, the first test shows Done
        // would answer "Please select Property Type".
        assertEquals(null, done(form));
        returnTo(wizard, form);
        assertEquals("Flat", wizard.getProjectObject().getConfigurationList().get(0).getPropChildType());
    }

    // M5-07: a commercial configuration with multiple sizes, opened again and saved with the box unticked, keeps one size
    @Test
    public void configurationUntickedFromMultipleSizesDropsItsRange() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        openProjects(drawer);
        CreateProjectActivity wizard = openWizard(drawer);
        stepOne(wizard, "M5 Range " + System.nanoTime());
        CreateConfigurationActivity form = openConfiguration(wizard);
        // Switching to Commercial reloads the sub types, so quiet lets that finish before Office
        // is looked for.
        form.findViewById(R.id.xbtn_Commercial).performClick();
        quiet();
        subType(form, "Office");
        // Ticking multiple sizes adds the range fields: sizes 1000 to 2000 and prices 90 to 180.
        form.findViewById(R.id.cbEnableMultipleSizes).performClick();
        ((TextView) form.findViewById(R.id.xedttxtSize_prj)).setText("1000");
        ((TextView) form.findViewById(R.id.edttxtSize_ppMore)).setText("2000");
        ((TextView) form.findViewById(R.id.xedttxtPrice_prj)).setText("90");
        ((TextView) form.findViewById(R.id.edttxtPrice_ppMore)).setText("180");
        assertEquals(null, done(form));
        returnTo(wizard, form);
        android.view.ViewGroup tiles = (android.view.ViewGroup) wizard.findViewById(R.id.xlinlayConfigItems);
        tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.xtxtvwConfigSubImage).performClick();
        final CreateConfigurationActivity again = start(CreateConfigurationActivity.class, delivered(shadowOf(wizard).getNextStartedActivityForResult().intent));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView types = (RecyclerView) again.findViewById(R.id.proplist);
                return types.getAdapter() != null && types.getAdapter().getItemCount() > 0;
            }
        });
        quiet();
        android.widget.CheckBox sizes = (android.widget.CheckBox) again.findViewById(R.id.cbEnableMultipleSizes);
        // The reopened form restores the ticked box from the stored configuration.
        assertTrue(sizes.isChecked());
        sizes.performClick();
        assertEquals(null, done(again));
        returnTo(wizard, again);
        com.rr.consultants.model.Property config = wizard.getProjectObject().getConfigurationList().get(0);
        // Unticking must clear the range. The flag is no longer "Yes", and the second area and
        // upper cost are null; the message shows the flag's actual value.
        assertFalse(config.getMoreSizesAvailable(), "Yes".equalsIgnoreCase(config.getMoreSizesAvailable()));
        assertEquals(null, config.getMoreTotalArea());
        assertEquals(null, config.getCostUpside());
    }

    // M5-07: a bedroom count picked from the suggestions left by typing is the one the configuration keeps
    @Test
    public void configurationKeepsTheBedroomsPickedFromFilteredSuggestions() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        openProjects(drawer);
        CreateProjectActivity wizard = openWizard(drawer);
        stepOne(wizard, "M5 Beds " + System.nanoTime());
        CreateConfigurationActivity form = openConfiguration(wizard);
        subType(form, "Flat");
        final AutoCompleteTextView bedrooms = (AutoCompleteTextView) form.findViewById(R.id.autoCompleteTxt_bedrooms);
        // typing "3 ": the field's adapter keeps the counts that match
        ((android.widget.Filterable) bedrooms.getAdapter()).getFilter().filter("3 ");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return bedrooms.getAdapter().getCount() == 1;
            }
        });
        // Position 0 here refers to the filtered list, unlike the bedrooms helper, which passes an
        // index from the full array.
        bedrooms.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((TextView) form.findViewById(R.id.xedttxtSize_prj)).setText("1400");
        ((TextView) form.findViewById(R.id.xedttxtPrice_prj)).setText("95");
        assertEquals(null, done(form));
        returnTo(wizard, form);
        // The configuration keeps the count picked from the filtered suggestions, stored as "3".
        assertEquals("3", wizard.getProjectObject().getConfigurationList().get(0).getNoOfBedroom());
    }

    // M5-06: a builder picked from the suggestions left by typing is the builder the project keeps
    @Test
    public void stepOneKeepsTheBuilderPickedFromFilteredSuggestions() throws Exception {
        // The unique prefix keeps these two builders apart from any other organisation in the
        // suggestions.
        final String org = "Zq" + System.nanoTime();
        String beta = null;
        // Two builder contacts share the prefix. beta ends holding the rowID of the second one
        // posted, the Beta organisation.
        for (String suffix : new String[] {" Alpha", " Beta"}) {
            beta = new JSONObject(post("postContact", "contactsJson", new JSONArray().put(new JSONObject().put("clientSourceType", "Builder")
                    .put("firstName", "Ravi").put("organization", org + suffix).put("owners", "#demo#").put("teams", "#Sales#")).toString()))
                    .getJSONArray("createdContactRIDs").getString(0);
        }
        MainDrawerActivity drawer = loggedIn();
        openProjects(drawer);
        CreateProjectActivity wizard = openWizard(drawer);
        final AutoCompleteTextView builder = (AutoCompleteTextView) wizard.findViewById(R.id.xedttxtPrjBuilderOrganisation);
        // Three typed characters are meant to bring up the suggestions; the wait needs at least
        // both builders.
        builder.setText(org.substring(0, 3));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return builder.getAdapter() != null && builder.getAdapter().getCount() >= 2;
            }
        });
        // typing on: the field's adapter keeps the organisations that match
        builder.setText(org + " B");
        ((android.widget.Filterable) builder.getAdapter()).getFilter().filter(org + " B");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return builder.getAdapter().getCount() == 1;
            }
        });
        // Position 0 of the filtered list is picked, then the full organisation name is set in the
        // field.
        builder.getOnItemClickListener().onItemClick(null, null, 0, 0);
        builder.setText(org + " Beta");
        ((TextView) wizard.findViewById(R.id.xedttxtProjectName)).setText("M5 Builder " + System.nanoTime());
        final AutoCompleteTextView area = (AutoCompleteTextView) wizard.findViewById(R.id.autoCompleteTxtvwArea);
        // The area is picked as stepOne does, so Next passes step one.
        area.setText(String.valueOf(area.getAdapter().getItem(0)));
        area.getOnItemClickListener().onItemClick(null, null, 0, 0);
        next(wizard);
        // The project keeps the rowID of the builder picked from the filtered list, not of the
        // first builder in the unfiltered list.
        assertEquals(beta, wizard.getProjectObject().getBuilderRowId());
    }

    // M5-07: the "Plot" sub type asks for the plot area instead of bedrooms, and such a configuration saves
    @Test
    public void plotConfigurationAsksForThePlotAreaNotBedrooms() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        openProjects(drawer);
        CreateProjectActivity wizard = openWizard(drawer);
        stepOne(wizard, "M5 Plot " + System.nanoTime());
        CreateConfigurationActivity form = openConfiguration(wizard);
        subType(form, "Plot");
        // For Plot, the bedroom row is hidden and the plot area field is shown instead.
        assertFalse(form.findViewById(R.id.horiscrolvw_bedroom_root).isShown());
        TextView plot = (TextView) form.findViewById(R.id.xedttxtDimenPlotUDS);
        assertTrue(plot.isShown());
        plot.setText("2400");
        ((TextView) form.findViewById(R.id.xedttxtPrice_prj)).setText("60");
        // With only the plot area and price filled, Done must close the form, with no bedrooms or
        // saleable area asked for.
        assertEquals(null, done(form));
    }
}
