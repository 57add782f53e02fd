/*
 * Pager adapter over a fragment list built by the caller. The page order follows the list, and
 * getItem hands back the same instances each time it is asked.
 */
package com.rr.consultants.enquiry;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rr.consultants.agentsearch.AgentSearchEnquiryListFragment;

import java.util.List;

/**
 * Pages of the enquiries screen: the enquiry list, then agent search when allowed.
 */
public class EnquiryContainerTabAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public EnquiryContainerTabAdapter(FragmentManager fm, List<Fragment> fragments) {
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
        // The title depends on the fragment's class, not its position, so every page other than
        // agent search is titled "ENQUIRIES".
        if (fragments.get(position) instanceof AgentSearchEnquiryListFragment) {
            return "AGENT SEARCH";
        }
        return "ENQUIRIES";
    }
}
