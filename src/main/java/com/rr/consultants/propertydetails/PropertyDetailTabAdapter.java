package com.rr.consultants.propertydetails;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Tabs are 0 details, 1 location and 2 contact.
 */
public class PropertyDetailTabAdapter extends FragmentStatePagerAdapter {
    private int mCount = 3;

    public PropertyDetailTabAdapter(final FragmentManager fm) {
        super(fm);
    }

    /**
     * Create the right fragment per the position.
     */
    @Override
    public Fragment getItem(final int position) {
        // Any position other than 0 or 2 gets the map fragment, so a count above 3 adds more
        // LOCATION tabs.
        return position == 0 ? new PropertyDetailsFragment() : position == 2 ? new PropertyDetailsContactFragment() : new PropertyDetailsMapFragment();
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return position == 0 ? "DETAILS" : position == 2 ? "CONTACT" : "LOCATION";
    }

    /**
     * Change the counter and refresh the fragment.
     *
     * @param num The new count for this adapter.
     */
    public void setCount(final int num) {
        // Counts outside 1 to 10 are ignored without notice, and the current count is kept.
        if (num > 0 && num <= 10) {
            mCount = num;
            notifyDataSetChanged();
        }
    }
}
