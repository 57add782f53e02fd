/*
 * Serves a list of fragments to a ViewPager. The page count is the list size, and each position
 * returns the fragment at that index.
 */
package com.rr.consultants.postproperty;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the step-by-step screens (post property, create project, number tag), one per
 * fragment in the given list.
 */
public class TabsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * This is the caller's list itself, not a copy, so page i is always element i.
     */
    private final List<Fragment> fragments;

    public TabsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
}
