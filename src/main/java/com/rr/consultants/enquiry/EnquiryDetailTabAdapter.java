/*
 * Fixed two-page pager adapter for the enquiry details screen.
 */
package com.rr.consultants.enquiry;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The two tabs of the enquiry details screen: details and contact.
 */
public class EnquiryDetailTabAdapter extends FragmentStatePagerAdapter {

    public EnquiryDetailTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created whenever the pager asks; position 0 is the details page and
        // every other position is the contact page.
        return position == 0 ? new EnquiryDetailFragment() : new EnquiryDetail_SubContactFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "DETAILS" : "CONTACT";
    }
}
