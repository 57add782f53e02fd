/*
 * Helpers for tests that start from a logged-in drawer and need server-made listings. propertyList
 * and propertyRow poll through waitUntil until two things hold: a property list fragment has a
 * view, and the shared PropertyDataProvider has rows. createOnServer and newFlat post JSON to a
 * server endpoint and read back the new row id. listFragment and row locate views by searching
 * fragment managers and the recycler view.
 */
package com.rr.consultants.syncmanager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rr.consultants.AppTest;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.property.PropertyListFragment;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Base of the market, share and sync tests: listings made on the server and the drawer's property list. */
public abstract class FreshDeviceTest extends AppTest {

    /** The drawer's property list, once its first page has loaded. */
    protected static PropertyListFragment propertyList(final MainDrawerActivity drawer) throws Exception {
        // Both checks must pass, so the fragment is returned only after the provider reports a
        // non-zero total, not merely after the fragment is attached.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return listFragment(drawer, PropertyListFragment.class) != null
                        && PropertyDataProvider.getInstance(RuntimeEnvironment.getApplication()).getTotalCount() > 0;
            }
        });
        // The fragment is looked up again here, because the one seen inside the callable is not
        // kept.
        return listFragment(drawer, PropertyListFragment.class);
    }

    /** Creates a row on the server through one of its post endpoints; answers the new row id. */
    protected static String createOnServer(String path, String field, String created, String json) throws Exception {
        String answer = post(path, field, json);
        // The answer is a JSON object whose array under the created key holds the new ids. Only
        // element 0 is read, so a post of several rows answers only the first id.
        return new org.json.JSONObject(answer).getJSONArray(created).getString(0);
    }

    /** The property list page of the drawer, once it holds the property with this row id; answers its position. */
    protected static int propertyRow(final MainDrawerActivity drawer, final String rowId) throws Exception {
        // One-element array so the anonymous Callable can write the found position back; -1 means
        // not found yet.
        final int[] pos = {-1};
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                PropertyDataProvider p = PropertyDataProvider.getInstance(RuntimeEnvironment.getApplication());
                // The loop never breaks, so if the same row id appears twice, the last matching
                // position is the one answered.
                for (int i = 0; i < p.getTotalCount(); i++) {
                    if (rowId.equals(p.getItemAt(i).getROW_ID())) {
                        pos[0] = i;
                    }
                }
                // Finding the row is not enough; the list fragment must also be shown before the
                // wait ends.
                return pos[0] >= 0 && listFragment(drawer, PropertyListFragment.class) != null;
            }
        });
        return pos[0];
    }

    /** The shown fragment of this class in the activity (nested ones too), or null. */
    protected static <T extends Fragment> T listFragment(FragmentActivity a, Class<T> cls) {
        return find(a.getSupportFragmentManager(), cls);
    }

    /**
     * Depth-first, in each manager's fragment order. A fragment of the right class with no view
     * yet is skipped, but its child fragments are still searched. The first match wins.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
            T t = find(f.getChildFragmentManager(), cls);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The laid-out row view at this position of the fragment's recycler view. */
    protected static View row(Fragment list, int pos) {
        RecyclerView rv = first(list.getView(), RecyclerView.class);
        // Called only for its effect on the recycler view; its answer is dropped.
        // findViewByPosition answers null for a position with no laid-out view.
        children(rv);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    /** A fresh Available flat for sale, created on the server; answers its row id. */
    protected static String newFlat(String name) throws Exception {
        // Posts a JSON array holding one property; the server answers its ids under
        // createdPropertyRIDs.
        return createOnServer("postProperty", "propertiesJson", "createdPropertyRIDs", "[{\"propertyName\":\"" + name
                + "\",\"propertyType\":\"Residential\",\"propertyTxnType\":\"Outright\",\"propChildType\":\"Flat\","
                + "\"propertyStatus\":\"Available\",\"isConfig\":\"No\",\"cost\":5300000.0,\"nativeTotalArea\":900.0,"
                + "\"noOfBedroom\":\"2\",\"city\":\"31\",\"area\":\"41\",\"clientRowID\":\"801\"}]");
    }
}
