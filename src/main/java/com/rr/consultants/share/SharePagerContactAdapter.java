/*
 * Provides two fixed pages for the share screen's pager. Position 0 builds a new ContactFragment,
 * and every other position builds a new PhoneBookFragment.
 */
package com.rr.consultants.share;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rr.consultants.contact.ContactFragment;
import com.rr.consultants.contact.PhoneBookFragment;

/**
 * The two pages of ShareActivity: the app's contacts (log header) and the phone book
 * (contact header).
 */
public class SharePagerContactAdapter extends FragmentStatePagerAdapter {

    public SharePagerContactAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built on every call; the state adapter calls this only when it holds
        // no instance for the page.
        return position == 0 ? new ContactFragment() : new PhoneBookFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
