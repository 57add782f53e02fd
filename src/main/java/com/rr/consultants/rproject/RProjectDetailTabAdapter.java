/*
 * Pages a list of fragments built by the caller and titles the tabs by position. The two flags
 * tell the adapter which optional tabs the list holds, so that later positions get the right
 * label.
 */
package com.rr.consultants.rproject;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Tabs of the project details screen in the order the fragments were added: info, location,
 * then config and contact when the user may see them.
 */
public class RProjectDetailTabAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;
    private final boolean retrieveConfig;
    private final boolean retrieveContact;

    public RProjectDetailTabAdapter(FragmentManager fm, List<Fragment> fragments, boolean retrieveConfig, boolean retrieveContact) {
        super(fm);
        this.fragments = fragments;
        this.retrieveConfig = retrieveConfig;
        this.retrieveContact = retrieveContact;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is INFO and 1 is LOCATION. Position 2 is CONFIG only when retrieveConfig is
        // true. Any other position is CONTACT when retrieveContact is true, and an empty title
        // otherwise. For example, with config off and contact on, position 2 gives CONTACT.
        if (position == 0) {
            return "INFO";
        } else if (position == 1) {
            return "LOCATION";
        } else if (position == 2 && retrieveConfig) {
            return "CONFIG";
        }
        return retrieveContact ? "CONTACT" : "";
    }
}
