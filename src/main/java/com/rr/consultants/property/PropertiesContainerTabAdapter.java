/*
 * Feeds the properties screen's ViewPager from a list of fragments built by the caller. Each tab
 * title comes from the class of the fragment at that position, not from the position itself. This
 * keeps titles correct whichever optional pages the list contains.
 */
package com.rr.consultants.property;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rr.consultants.agentsearch.AgentSearchPropertyListFragment;
import com.rr.consultants.rproject.RProjectListFragment;

import java.util.List;

/**
 * Pages of the properties screen: the property list, then agent search and projects when the
 * user may see them.
 */
public class PropertiesContainerTabAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public PropertiesContainerTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
        // An AgentSearchPropertyListFragment gives AGENT SEARCH and an RProjectListFragment gives
        // PROJECTS. Any other fragment falls through to PROPERTIES.
        Fragment fragment = fragments.get(position);
        if (fragment instanceof AgentSearchPropertyListFragment) {
            return "AGENT SEARCH";
        } else if (fragment instanceof RProjectListFragment) {
            return "PROJECTS";
        }
        return "PROPERTIES";
    }
}
