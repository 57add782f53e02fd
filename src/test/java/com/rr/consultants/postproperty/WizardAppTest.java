/*
 * Supplies wizard tests with a helper that finds, on a drawer activity, the properties container
 * fragment once its view pager has an adapter. Callers can then act on the pager's pages only
 * after they are set.
 */
package com.rr.consultants.postproperty;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.property.PropertiesContainerFragment;

import java.util.concurrent.Callable;

/** Base of the post-property and RProject tests. */
public abstract class WizardAppTest extends AppTest {

    /** Waits until the drawer's properties pager has its pages. */
    protected static PropertiesContainerFragment properties(final MainDrawerActivity drawer) throws Exception {
        // A one-slot array lets the anonymous Callable hand the found fragment back out, since a
        // local captured by it must be final and can't be reassigned.
        final PropertiesContainerFragment[] out = new PropertiesContainerFragment[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : drawer.getSupportFragmentManager().getFragments()) {
                    // The fragment counts as ready only when its view exists and the pager inside
                    // has an adapter; a fragment whose view is still null is skipped, not
                    // dereferenced.
                    if (f instanceof PropertiesContainerFragment && f.getView() != null
                            && ((ViewPager) f.getView().findViewById(R.id.viewpager)).getAdapter() != null) {
                        out[0] = (PropertiesContainerFragment) f;
                        return true;
                    }
                }
                return false;
            }
        });
        return out[0];
    }
}
