/*
 * Supplies the pages of an activity detail pager: position 0 is a details fragment, and every
 * other position is a history fragment with a matching title. The page count comes from the
 * caller, so a count of 1 shows only the details page.
 */
package com.rr.consultants.activitylistdetails;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rr.consultants.model.ActivityList;

public class ActivityDetailTabAdapter extends FragmentStatePagerAdapter {

    private ActivityList mPropertydata;

   private int mCount = 2;

    public ActivityDetailTabAdapter(FragmentManager fm, ActivityList activityList,int count) {
        super(fm);
        mPropertydata = activityList;
        mCount = count;
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                return new ActivityDetailsFragment();
            default:
                return new ActivityDetailsHistoryFragment();

        }
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "DETAILS";
        } else if (position == 1) {
            return "HISTORY";
        }
        return "";
    }
}
