/*
 * Tests publishing properties and enquiries to an agent group from the market screen, the link to
 * the AgentSearch app, and the market step that ends the add-property wizard. It builds on
 * FreshDeviceTest and on PostPropertyTest's wizard helpers. Records are made on the server or
 * through the wizard, found in the synced lists, and opened from a row menu. Each test waits for
 * the RConnect switch to be checked before it touches the group field, then picks a group and
 * posts. The server's VRConnectFeed is read back with select to check the group ids stored for the
 * entity.
 */
package com.rr.consultants.marketengine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.SwitchCompat;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.enquiry.EnquiryDataProvider;
import com.rr.consultants.enquiry.EnquiryFragment;
import com.rr.consultants.postproperty.PostPropertyActivity;
import com.rr.consultants.postproperty.PropertyPost_StepOne;
import com.rr.consultants.postproperty.PostPropertyTest;
import com.rr.consultants.postproperty.PropertyPost_StepThree;
import com.rr.consultants.postproperty.PropertyPost_StepTwo;
import com.rr.consultants.property.PropertyListFragment;
import com.rr.consultants.syncmanager.FreshDeviceTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.rr.consultants.postproperty.PostPropertyTest.next;
import static com.rr.consultants.postproperty.PostPropertyTest.step;
import static com.rr.consultants.postproperty.PostPropertyTest.toStepThree;
import static org.robolectric.Shadows.shadowOf;

/** The market engine (M11): publishing listings to the agency's channels and the agent network. */
public class MarketEngineTest extends FreshDeviceTest {

    /** M11-01: row menu RMarket on a synced property: channels from the server, an agent group picked, posted to RConnect. */
    @Test
    public void propertyIsPublishedToAnAgentGroup() throws Exception {
        // The id newFlat returns is used to find the property's row in the synced list.
        String id = newFlat("Market Test Flat");
        MainDrawerActivity drawer = loggedIn();
        int pos = propertyRow(drawer, id);
        // The row's posted area opens a popup menu, from which clickPopupItem picks RMarket.
        row(listFragment(drawer, PropertyListFragment.class), pos).findViewById(R.id.linlay_posted_min).performClick();
        clickPopupItem(R.id.menu_rmarket);
        Intent open = nextStarted();
        assertEquals(MarketEnguineActivity.class.getName(), open.getComponent().getClassName());
        final MarketEnguineActivity market = start(MarketEnguineActivity.class, open);
        // The switch is checked only after the channels load, so the test polls before using the
        // form.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((SwitchCompat) market.findViewById(R.id.switch_rconnect)).isChecked();
            }
        });
        // Posting with no group picked is refused with a toast.
        market.findViewById(R.id.btn_market).performClick();
        assertEquals(market.getString(R.string.rmarket_select_group_error), ShadowToast.getTextOfLatestToast());

        MultiAutoCompleteTextView groups = (MultiAutoCompleteTextView) market.findViewById(R.id.autoCompleteTxt_bedrooms);
        market.findViewById(R.id.txtvwbedroomsToLabe).performClick();
        // The first suggestion is picked by calling the item listener straight away with position
        // 0; the views are not needed, so null is passed.
        groups.getOnItemClickListener().onItemClick(null, null, 0, 0);
        market.findViewById(R.id.btn_market).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Successfully posted".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After a post, the agent status text reads Success.
        assertEquals("Success", ((TextView) market.findViewById(R.id.tv_agent_error)).getText().toString());
        // The whole result is turned to text, so the check passes if any field for the entity
        // contains 1901.
        assertTrue(select("select e.entityID as entityID, e.groupRids as groupRids from VRConnectFeed e where e.entityID = '" + id + "'").toString()
                .contains("1901"));
    }

    /** M11-02: enquiry row menu RMarket: posted to an agent group of RConnect. */
    @Test
    public void enquiryIsPublishedToAnAgentGroup() throws Exception {
        // createOnServer posts the enquiry and returns its id from createdEnquiryRIDs.
        final String id = createOnServer("postEnquiry", "enquiriesJson", "createdEnquiryRIDs", "[{\"propertyType\":\"Residential\","
                + "\"propertyTxnType\":\"Lease\",\"propertyChildType\":\"Flat\",\"stage\":\"Open\",\"isServiced\":\"Active\",\"city\":\"31\",\"clientRowID\":\"801\"}]");
        final MainDrawerActivity drawer = loggedIn();
        // Drawer item 2 opens the enquiry list.
        drawer.mListListener(2);
        // The one-element array lets the anonymous Callable write the found position back, since
        // captured locals must be final.
        final int[] pos = {-1};
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                EnquiryDataProvider p = EnquiryDataProvider.getInstance(drawer);
                // Every poll rescans the provider, and the last match wins. The wait also requires
                // the list fragment to exist before its row is used.
                for (int i = 0; i < p.getTotalCount(); i++) {
                    if (id.equals(p.getItemAt(i).getRowID())) {
                        pos[0] = i;
                    }
                }
                return pos[0] >= 0 && listFragment(drawer, EnquiryFragment.class) != null;
            }
        });
        row(listFragment(drawer, EnquiryFragment.class), pos[0]).findViewById(R.id.tv_menu_thump).performClick();
        clickPopupItem(R.id.menu_rmarket);
        Intent open = nextStarted();
        // The intent marks the module as Enquiry, so the screen posts an enquiry rather than a
        // property.
        assertEquals("Enquiry", open.getStringExtra("Module"));
        final MarketEnguineActivity market = start(MarketEnguineActivity.class, open);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((SwitchCompat) market.findViewById(R.id.switch_rconnect)).isChecked();
            }
        });
        // Typed letters filter the groups: the first suggestion left is the second group.
        final MultiAutoCompleteTextView groups = (MultiAutoCompleteTextView) market.findViewById(R.id.autoCompleteTxt_bedrooms);
        ((ArrayAdapter) groups.getAdapter()).getFilter().filter("Pune");
        // Filtering runs asynchronously, so the test polls until exactly one suggestion remains.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return groups.getAdapter().getCount() == 1;
            }
        });
        // Position 0 now means the one filtered suggestion, not the first group overall.
        groups.getOnItemClickListener().onItemClick(null, null, 0, 0);
        market.findViewById(R.id.btn_market).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Successfully posted".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(select("select e.entityID as entityID, e.groupRids as groupRids from VRConnectFeed e where e.entityID = '" + id + "'").toString()
                .contains("1902"));
    }

    /** M11-04: a user not signed up with AgentSearch is sent to install it, or into the app once installed. */
    @Test
    public void agentLinkOpensAgentSearchOrItsStorePage() throws Exception {
        String id = newFlat("Agent Link Flat");
        // Logs in as another user, for whom the agent status line becomes the install link.
        MainDrawerActivity drawer = loggedInAs("sync_user", "PLACEHOLDER_PASSWORD");
        int pos = propertyRow(drawer, id);
        row(listFragment(drawer, PropertyListFragment.class), pos).findViewById(R.id.linlay_posted_min).performClick();
        clickPopupItem(R.id.menu_rmarket);
        final MarketEnguineActivity market = start(MarketEnguineActivity.class, nextStarted());
        final TextView link = (TextView) market.findViewById(R.id.tv_agent_error);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((SwitchCompat) market.findViewById(R.id.switch_rconnect)).isChecked();
            }
        });
        // For this user the status text is the install prompt.
        assertEquals("Install AgentSearch and Login", link.getText().toString());
        link.performClick();
        // Without the app installed, the click opens its store page through a market: URI.
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.rr.agentsearch", store.getData().toString());

        // Installing the package and adding a launcher resolve lets the package manager find a
        // launch intent for it, so the same click now starts the app.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.rr.agentsearch";
        shadowOf(market.getPackageManager()).installPackage(app);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.rr.agentsearch");
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.rr.agentsearch";
        ri.activityInfo.name = "com.rr.agentsearch.Main";
        shadowOf(market.getPackageManager()).addResolveInfoForIntent(launcher, ri);
        link.performClick();
        assertEquals("com.rr.agentsearch", nextStarted().getComponent().getPackageName());
    }

    /** M11-03: the last page of the add-property wizard offers the market: the new property is posted to an agent group. */
    @Test
    @Config(shadows = PostPropertyTest.DeviceGeocoder.class)
    public void newPropertyIsPublishedFromTheWizardsLastPage() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        // The property list is opened first so the add item exists in the drawer's menu.
        propertyList(drawer);
        shadowOf(drawer).clickMenuItem(R.id.menu_add);
        // The wizard starts asynchronously, so waitForStarted is used instead of nextStarted.
        final PostPropertyActivity a = start(PostPropertyActivity.class, waitForStarted());
        // toStepThree walks the wizard to the address page.
        PropertyPost_StepThree three = toStepThree(a);
        // nanoTime makes the building name unique per run, so the select on address2 below finds
        // only this property.
        final String building = "Market Tower " + System.nanoTime();
        ((TextView) three.getView().findViewById(R.id.xedttxtBuildingName)).setText(building);
        ((TextView) three.getView().findViewById(R.id.autoCompleteTxtvwArea)).setText("Kothrud");
        ((TextView) three.getView().findViewById(R.id.autoCompleteTxtvwCity)).setText("Pune");
        // One more page shows the market fragment as the wizard's fourth step.
        next(a);
        final MarketEngineStepFourPropertyFragment market = (MarketEngineStepFourPropertyFragment) step(a, MarketEngineStepFourPropertyFragment.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((SwitchCompat) market.getView().findViewById(R.id.switch_rconnect)).isChecked();
            }
        });
        ((MultiAutoCompleteTextView) market.getView().findViewById(R.id.autoCompleteTxt_bedrooms)).getOnItemClickListener().onItemClick(null, null, 0, 0);
        market.getView().findViewById(R.id.btn_market).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Successfully posted".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The new property's id is read from the first row whose address2 is the building name.
        String id = select("select e.rowID as rowID from VRRProperty e where e.address2 = '" + building + "'").getJSONObject(0).getString("rowID");
        assertTrue(select("select e.groupRids as groupRids from VRConnectFeed e where e.entityID = '" + id + "'").toString().contains("1901"));
    }
}
