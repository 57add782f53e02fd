/*
 * Supplies the project detail tabs. Positions 0 to 2 give the info, configuration and location
 * fragments, and any other position gives contact. setCount accepts 1 to 10 and refreshes the
 * pager, and ignores any other value.
 */
package com.rr.consultants.projectdetails;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rr.consultants.model.Project;

public class ProjectDetailTabAdapter extends FragmentStatePagerAdapter {

	private Project mProjectdata;
	private int mCount=4;

	public ProjectDetailTabAdapter(FragmentManager fm) {
		super(fm);
	}
	@Override
	public Fragment getItem(int position) {
		return position==0?new ProjectInfoFragment():
			   position==1?new ProjectDetailsConfigFragment():
			   position==2?new ProjectDetailsMapFragment():new ProjectDetailsContactFragment();
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position==0?"INFO":
			position==1?"CONFIG":
			position==2?"LOCATION ":"CONTACT";
	}

	public void setCount(int count)
	{
		// For example, setCount(2) shows only INFO and CONFIG, while setCount(0) or setCount(11)
		// leaves the count as it was.
		if(count > 0 && count <=10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}
}
