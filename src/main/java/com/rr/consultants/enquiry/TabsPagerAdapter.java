/*
 * Supplies the four step pages of the enquiry form to a view pager. Both constructors store the
 * listeners for steps one to three; the second also takes an existing Enquiry and sets the edit
 * flag, while the first keeps a fresh Enquiry. getItem creates a new fragment for each position
 * and gives every one the same Enquiry object, so all steps fill one shared record.
 */
package com.rr.consultants.enquiry;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rr.consultants.marketengine.MarketEngineStepFourEnquiryFragment;
import com.rr.consultants.model.Enquiry;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {

	// This Variable Help to create fragment
	private CreateEnguiryStepOneFragment.EnquiryObjectListener mContext;
	private CreateEnguiryStepOneFragment.NextActionStepOne mNextActionStepOneContext;
	private CreateEnguiryStepTwoFragment.NextActionStepTwo mNextActionStepTwoContext;
	private CreateEnguiryStepThreeFragment.NextActionStepThree mNextActionStepThreeContext;

	/**
	 * Empty by default for a new enquiry; the edit constructor replaces it with the one passed in.
	 */
	private Enquiry mEnquirydata = new Enquiry();

	/**
	 * True only when built through the constructor that takes an Enquiry.
	 */
	private boolean enquiryEditAddstatus = false;
	
	public TabsPagerAdapter(FragmentManager fm, CreateEnguiryStepOneFragment.EnquiryObjectListener context, CreateEnguiryStepOneFragment.NextActionStepOne mNextActionStepOneContext, CreateEnguiryStepTwoFragment.NextActionStepTwo mNextActionStepTwoContext, CreateEnguiryStepThreeFragment.NextActionStepThree mNextActionStepThreeContext) {
		super(fm);
		this.mContext = context;
		this.mNextActionStepOneContext = mNextActionStepOneContext;
		this.mNextActionStepTwoContext = mNextActionStepTwoContext;
		this.mNextActionStepThreeContext = mNextActionStepThreeContext;
	}

	public TabsPagerAdapter(FragmentManager fm, CreateEnguiryStepOneFragment.EnquiryObjectListener context, Enquiry mEnquirydata, CreateEnguiryStepOneFragment.NextActionStepOne mNextActionStepOneContext, CreateEnguiryStepTwoFragment.NextActionStepTwo mNextActionStepTwoContext, CreateEnguiryStepThreeFragment.NextActionStepThree mNextActionStepThreeContext) {
		super(fm);
		this.mContext = context;
		this.mEnquirydata = mEnquirydata;
		this.enquiryEditAddstatus = true;
		this.mNextActionStepOneContext = mNextActionStepOneContext;
		this.mNextActionStepTwoContext = mNextActionStepTwoContext;
		this.mNextActionStepThreeContext = mNextActionStepThreeContext;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			// Open Fragment
			return new CreateEnguiryStepOneFragment(mEnquirydata, mContext, enquiryEditAddstatus, mNextActionStepOneContext);
		} else if (position == 1) {
			return new CreateEnguiryStepTwoFragment(mEnquirydata, enquiryEditAddstatus, mNextActionStepTwoContext);
		} else if (position == 2) {
			return new CreateEnguiryStepThreeFragment(mEnquirydata, enquiryEditAddstatus, mNextActionStepThreeContext);
		} else if (position == 3) {
			// Editing always uses the standard step four; a new enquiry uses the market engine
			// page when the static isRMarket flag is set at the moment the page is created.
			if(enquiryEditAddstatus)
				return new CreateEnguiryStepFourFragment(mEnquirydata, enquiryEditAddstatus, false);
			else {
				if(EnquiryContarinerFragment.isRMarket)
					return new MarketEngineStepFourEnquiryFragment(mEnquirydata);
				else
					return new CreateEnguiryStepFourFragment(mEnquirydata, enquiryEditAddstatus, false);
			}
		}

		// Only positions outside 0 to 3 return null, and getCount of 4 keeps the pager to those
		// four.
		return null;
	}

	@Override
	public int getCount() {
		return 4;
	}
}
