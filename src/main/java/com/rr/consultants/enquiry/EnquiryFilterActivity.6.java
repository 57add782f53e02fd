package com.rr.consultants.enquiry;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.utils.AreaRangeSeekBar;
import com.rr.consultants.utils.PriceRangeSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for editing an enquiry filter. Each selectable tile has a boolean flag for its checked
 * state, and checked values are also kept as strings in a list.
 */
public class EnquiryFilterActivity extends BaseActivity implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry, AreaRangeSeekBar.OnRangeSeekBarChangeListener<Integer>, PriceRangeSeekBar.OnRangeSeekBarChangeListener<Integer> {
	private EnquiryFilterDataProvider.EnquiryCurrentFilter mFilter;
	/**
	 * Flags for the property sub type tiles, one per tile in order. Each flag is the return value
	 * of a selector call, so it always matches the tile's background.
	 */
	private boolean mChk_pl_one = false;
	private boolean mChk_pl_two = false;
	private boolean mChk_pl_three = false;
	private boolean mChk_pl_four = false;
	private boolean mChk_pl_five = false;
	private boolean mChk_pl_six = false;
	private boolean mChk_pl_seven = false;
	private boolean mChk_pl_eight = false;
	private boolean mChk_pl_nine = false;
	private boolean mChk_pl_ten = false;
	private boolean mChk_pl_elaven = false;
	private boolean mChk_pl_twelve = false;
	private boolean mChk_pl_thirteen = false;
	private boolean mChk_pl_fourteen = false;
	private boolean mChk_pl_fifteen = false;
	private boolean mChk_pl_sixteen = false;
	private boolean mChk_pl_seventeen = false;
	private boolean mChk_pl_eightteen = false;
	private boolean mChk_pl_nineteen = false;
	private boolean mChk_pl_twenty = false;
	private boolean mChk_pl_twenty_one = false;
	private boolean mChk_pl_twenty_two = false;
	private boolean mChk_pl_twenty_three = false;
	private boolean mChk_pl_twenty_four = false;
	private boolean mChk_pl_twenty_five = false;
	private boolean mChk_pl_twenty_six = false;
	/**
	 * Flags for the five status tiles, in the same order as status_array.
	 */
	private boolean staus_one = false;
	private boolean staus_two = false;
	private boolean staus_three = false;
	private boolean staus_four = false;
	private boolean staus_five = false;
	private LinearLayout mSaleLinearLayout;
	private LinearLayout mLeaseLinearLayout;
	private LinearLayout mFurnishLinearLayout;
	private LinearLayout mUnFurnishLinearLayout;
	private LinearLayout mSemiFurnishLinearLayout;
	private LinearLayout mResedintialLinearLayout;
	private LinearLayout mCommercialLinearLayout;
	/**
	 * Exactly one of these two is true at a time. It decides whether a tile position maps into
	 * residential_type or commercial_type.
	 */
	private boolean mResidential = true;
	private boolean mCommercial = false;
	private LinearLayout mPTOneLinearLayout;
	private LinearLayout mPTTwoLinearLayout;
	private LinearLayout mPTThreeLinearLayout;
	private LinearLayout mPTFourLinearLayout;
	private LinearLayout mPTFiveLinearLayout;
	private LinearLayout mPTSixLinearLayout;
	private LinearLayout mPTSevenLinearLayout;
	private LinearLayout mPTEightLinearLayout;
	private LinearLayout mPTNineLinearLayout;
	private LinearLayout mPTTenLinearLayout;
	private LinearLayout mPTElavenLinearLayout;
	private LinearLayout mPTTwelveLinearLayout;
	private LinearLayout mPTThirteenLinearLayout;
	private LinearLayout mPTFourteenLinearLayout;
	private LinearLayout mPTFifteenLinearLayout;
	private LinearLayout mPTSixteenLinearLayout;
	private LinearLayout mPTSeventeenLinearLayout;
	private LinearLayout mPTEightteenLinearLayout;
	private LinearLayout mPTNineteenLinearLayout;
	private LinearLayout mPTTwentyLinearLayout;
	private LinearLayout mPTTwentyOneLinearLayout;
	private LinearLayout mPTTwentyTwoLinearLayout;
	private LinearLayout mPTTwentyThreeLinearLayout;
	private LinearLayout mPTTwentyFourLinearLayout;
	private LinearLayout mPTTwentyFiveLinearLayout;
	private LinearLayout mPTTwentySixLinearLayout;
	private List<String> propertySubTypeList = new ArrayList<String>();
	private LinearLayout mBedRoomTitleLayout;
	private LinearLayout Bedroom_root;
	private List<String> bedroomList = new ArrayList<String>();
	private List<String> statusList = new ArrayList<String>();
	/**
	 * Index i is the value for bedroom tile i, so reordering breaks getPositionBed and
	 * bedRoomList. "0" sits last at index 13.
	 */
	private String[] bedroom_type = {"1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "0"};
	/**
	 * Index i is the value for status tile i. loadStatusDefault relies on this order when it maps
	 * positions 0 to 4 to tiles.
	 */
	private String[] status_array = {"Active", "InActive", "Won", "Dead", "Not Specified"};
	private LinearLayout mStatusOneLinearLayout;
	private LinearLayout mStatusTwoLinearLayout;
	private LinearLayout mStatusThreeLinearLayout;
	private LinearLayout mStatusFourLinearLayout;
	private LinearLayout mStatusFiveLinearLayout;
	private TextView mStatusOneTextView;
	private TextView mStatusTwoTextView;
	private TextView mStatusThreeTextView;
	private TextView mStatusFourTextView;
	private TextView mStatusFiveTextView;
	private TextView xtxtvwll_resedintial;
	private TextView xtxtvwll_commercial;
	private TextView xtxtvwll_sale;
	private TextView xtxtvwll_lease;
	private TextView xtxtvwll_furnish;
	private TextView xtxtvwll_unfurnish;
	private TextView xtxtvwll_semifurnish;

	/**
	 * Takes the tile's current state and returns the new one, so callers store the result in the
	 * tile's flag. The text colour changes before the flip, using the old state. Adding does not
	 * check for duplicates, and remove drops only the first match, so a tile toggled twice leaves
	 * the list as it was.
	 */
	private boolean selectorCheckUnchek(View view, boolean mChk_pl_status, int position) {
		changeTextColor(mChk_pl_status, position);
		if (mChk_pl_status == false) {
			if (mResidential) {
				propertySubTypeList.add(residential_type[position]);
			}
			if (mCommercial) {
				propertySubTypeList.add(commercial_type[position]);
			}
			view.setBackgroundResource(R.drawable.layout_chk);
			return true;
		} else {
			if (mResidential) {
				propertySubTypeList.remove(residential_type[position]);
			}
			if (mCommercial) {
				propertySubTypeList.remove(commercial_type[position]);
			}
			view.setBackgroundResource(R.drawable.layout_unchk);
			return false;

		}
	}

	/**
	 * Only changes the background. The bedroom value list is updated separately through
	 * bedRoomList.
	 */
	private boolean selectorCheckUnchekBed(View view, boolean mChk_pl_status) {
		if (mChk_pl_status == false) {

			view.setBackgroundResource(R.drawable.layout_chk);
			return true;
		} else {

			view.setBackgroundResource(R.drawable.layout_unchk);
			return false;
		}
	}

	/**
	 * Restores a tile from a saved filter. When checking, the value is not added because it
	 * already comes from the list being restored. This also keeps the list unchanged while
	 * setPropertyTypeResidential and setPropertyTypeCommercial loop over it.
	 */
	private boolean selectorCheckUnchekDefault(View view, boolean mChk_pl_status, int position) {
		changeTextColor(mChk_pl_status, position);
		if (mChk_pl_status == false) {

			view.setBackgroundResource(R.drawable.layout_chk);
			return true;
		} else {
			if (mResidential) {
				propertySubTypeList.remove(residential_type[position]);
			}
			if (mCommercial) {
				propertySubTypeList.remove(commercial_type[position]);
			}

			view.setBackgroundResource(R.drawable.layout_unchk);
			return false;

		}
	}

	/**
	 * Unlike the selectors, this takes the new state: true adds the value and false removes its
	 * first match.
	 */
	private void statusListAddremove(int position, boolean mChk_pl_status) {
		if (mChk_pl_status) {
			statusList.add(status_array[position]);
		} else {
			statusList.remove(status_array[position]);
		}
	}

	/**
	 * Same pattern as selectorCheckUnchekDefault, for status tiles. Checking adds nothing because
	 * the value is already in statusList.
	 */
	private boolean selectorCheckUnchekStatusDefault(View view, boolean mChk_pl_status, int position) {
		if (mChk_pl_status == false) {
			view.setBackgroundResource(R.drawable.layout_chk);
			return true;
		} else {
			System.out.println("####");
			statusList.remove(status_array[position]);
			view.setBackgroundResource(R.drawable.layout_unchk);
			return false;
		}
	}

	/**
	 * Takes the new state: true adds bedroom_type[position] and false removes its first match.
	 * Duplicates are not checked.
	 */
	private void bedRoomList(int position, boolean mChk_pl_status) {
		if (mChk_pl_status) {
			bedroomList.add(bedroom_type[position]);
		} else {
			bedroomList.remove(bedroom_type[position]);
		}
	}

	/**
	 * Sale and lease are exclusive. Choosing one stores it in the filter and shows the other as
	 * unchecked.
	 */
	private void setSaleTransactionType() {
		mFilter.setPropertyTransType("Sale");
		mSaleLinearLayout.setBackgroundResource(R.drawable.layout_chk);
		mLeaseLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.white));
		xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.black));
	}

	private void setLeaseTransactionType() {
		mFilter.setPropertyTransType("Lease");
		mSaleLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mLeaseLinearLayout.setBackgroundResource(R.drawable.layout_chk);
		xtxtvwll_sale.setTextColor(getResources().getColor(android.R.color.black));
		xtxtvwll_lease.setTextColor(getResources().getColor(android.R.color.white));
	}

	/**
	 * Copies the filter's furnished value onto the three tiles. Only the exact strings
	 * "Furnished", "Un Furnished" and "Semi Furnished" match. Any other value leaves the tiles as
	 * they were, and a null value throws.
	 */
	private void setCheckUncheckFurnish() {
		if (mFilter.getFurnished().equals("Furnished")) {
			mFilter.setFurnished("Furnished");
			mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
			mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.white));
			xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
			xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));

		} else if (mFilter.getFurnished().equals("Un Furnished")) {
			mFilter.setFurnished("Un Furnished");
			mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
			mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
			xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.white));
			xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.black));
		} else if (mFilter.getFurnished().equals("Semi Furnished")) {
			mFilter.setFurnished("Semi Furnished");
			mFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mUnFurnishLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mSemiFurnishLinearLayout.setBackgroundResource(R.drawable.layout_chk);
			xtxtvwll_furnish.setTextColor(getResources().getColor(android.R.color.black));
			xtxtvwll_unfurnish.setTextColor(getResources().getColor(android.R.color.black));
			xtxtvwll_semifurnish.setTextColor(getResources().getColor(android.R.color.white));

		}
	}

	/**
	 * The flags are set first so later tile clicks map positions into residential_type. The
	 * bedroom section is shown only for residential.
	 */
	private void setResidentialPropertyType() {
		mResidential = true;
		mCommercial = false;
		fetchPropertiesFromRemote();
		xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.white));
		xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.black));
		mFilter.setPropertyType("Residential");
		if (mFilter.getPropertySubType() != null) {
		}
		mBedRoomTitleLayout.setVisibility(View.VISIBLE);
		Bedroom_root.setVisibility(View.VISIBLE);
		mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_chk);
		mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
	}

	/**
	 * After this, tile positions map into commercial_type, and the bedroom section is hidden
	 * because it applies only to residential.
	 */
	private void setCommercialPropertyType() {
		mResidential = false;
		mCommercial = true;
		fetchPropertiesFromRemoteCommer();
		xtxtvwll_resedintial.setTextColor(getResources().getColor(android.R.color.black));
		xtxtvwll_commercial.setTextColor(getResources().getColor(android.R.color.white));
		mFilter.setPropertyType("Commercial");
		if (mFilter.getPropertySubType() != null) {
		}
		mBedRoomTitleLayout.setVisibility(View.GONE);
		Bedroom_root.setVisibility(View.GONE);
		mResedintialLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mCommercialLinearLayout.setBackgroundResource(R.drawable.layout_chk);
	}

	/**
	 * If the filter has no status, all five tiles are cleared. Otherwise only the saved statuses
	 * are marked, and tiles not in the list keep their current look.
	 */
	private void setCheckUnchekStatus() {
		if (mFilter.getStatus() != null) {
			// statusList is replaced by whatever list the filter returns, so later add and remove
			// calls work on that list.
			statusList = mFilter.getStatus();
			System.out.println("Status Size:" + statusList.size());
			for (int i = 0; i < statusList.size(); i++) {

				loadStatusDefault(getPositionStatus(statusList.get(i)));
			}

		} else {
			mStatusOneLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mStatusTwoLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mStatusThreeLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mStatusFourLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mStatusFiveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
			mStatusOneTextView.setTextColor(getResources().getColor(android.R.color.black));
			mStatusTwoTextView.setTextColor(getResources().getColor(android.R.color.black));
			mStatusThreeTextView.setTextColor(getResources().getColor(android.R.color.black));
			mStatusFourTextView.setTextColor(getResources().getColor(android.R.color.black));
			mStatusFiveTextView.setTextColor(getResources().getColor(android.R.color.black));
		}
	}

	/**
	 * Every call passes false, so only the checking branch runs and the position argument given to
	 * the selector is not read. Positions outside 0 to 4 change only the text colour.
	 */
	private void loadStatusDefault(int positionBed) {
		changeTextColorStatus(false, positionBed);
		if (positionBed == 0) {
			staus_one = selectorCheckUnchekStatusDefault(mStatusOneLinearLayout, false, 0);
		}
		if (positionBed == 1) {
			staus_two = selectorCheckUnchekStatusDefault(mStatusTwoLinearLayout, false, 0);
		}
		if (positionBed == 2) {
			staus_three = selectorCheckUnchekStatusDefault(mStatusThreeLinearLayout, false, 0);
		}
		if (positionBed == 3) {
			staus_four = selectorCheckUnchekStatusDefault(mStatusFourLinearLayout, false, 0);
		}
		if (positionBed == 4) {
			staus_five = selectorCheckUnchekStatusDefault(mStatusFiveLinearLayout, false, 0);
		}
	}

	private void setPropertyTypeResidential() {
		if (mFilter.getPropertySubType() != null) {
			// propertySubTypeList is replaced by the filter's list, and each saved value is then
			// marked on its tile by position.
			propertySubTypeList = mFilter.getPropertySubType();
			System.out.println("PROPERTY TYPE Size:" + propertySubTypeList.size());
			for (int i = 0; i < propertySubTypeList.size(); i++) {
				System.out.println("PROPERTY TYPE Item:" + propertySubTypeList.get(i));
				loadPropertyTypeDefault(getPositionResidential(propertySubTypeList.get(i)));
			}
		}
	}

	private void setPropertyTypeCommercial() {
		if (mFilter.getPropertySubType() != null) {
			propertySubTypeList = mFilter.getPropertySubType();
			System.out.println("PROPERTY TYPE Size:" + propertySubTypeList.size());
			for (int i = 0; i < propertySubTypeList.size(); i++) {
				System.out.println("PROPERTY TYPE Item:" + propertySubTypeList.get(i));
				loadPropertyTypeDefault(getPositionCommercial(propertySubTypeList.get(i)));
			}
		}
	}

	/**
	 * An unmatched value falls back to 0, so it marks the first tile instead of being skipped. A
	 * null item throws on equals. The same applies to the three lookups below.
	 */
	private int getPositionStatus(String mItem) {
		int mPos = 0;
		for (int i = 0; i < status_array.length; i++) {
			if (mItem.equals(status_array[i])) {
				mPos = i;
				break;
			}
		}
		return mPos;
	}

	private int getPositionBed(String mItem) {
		int mPos = 0;
		for (int i = 0; i < bedroom_type.length; i++) {
			if (mItem.equals(bedroom_type[i])) {
				mPos = i;
				break;
			}
		}
		return mPos;
	}

	private int getPositionResidential(String mItem) {
		int mPos = 0;
		for (int i = 0; i < residential_type.length; i++) {
			if (mItem.equals(residential_type[i])) {
				mPos = i;
				break;
			}
		}
		return mPos;
	}

	private int getPositionCommercial(String mItem) {
		int mPos = 0;
		for (int i = 0; i < commercial_type.length; i++) {
			if (mItem.equals(commercial_type[i])) {
				mPos = i;
				break;
			}
		}
		return mPos;
	}

	/**
	 * Positions 0 to 25 match the 26 sub type tiles. Any other position changes nothing. A
	 * position coming from an unmatched value has already fallen back to 0.
	 */
	private void loadPropertyTypeDefault(int mPosition) {
		if (mPosition == 0) {
			mChk_pl_one = selectorCheckUnchekDefault(mPTOneLinearLayout, false, mPosition);
		}
		if (mPosition == 1) {
			mChk_pl_two = selectorCheckUnchekDefault(mPTTwoLinearLayout, false, mPosition);
		}
		if (mPosition == 2) {
			mChk_pl_three = selectorCheckUnchekDefault(mPTThreeLinearLayout, false, mPosition);
		}
		if (mPosition == 3) {
			mChk_pl_four = selectorCheckUnchekDefault(mPTFourLinearLayout, false, mPosition);
		}
		if (mPosition == 4) {
			mChk_pl_five = selectorCheckUnchekDefault(mPTFiveLinearLayout, false, mPosition);
		}
		if (mPosition == 5) {
			mChk_pl_six = selectorCheckUnchekDefault(mPTSixLinearLayout, false, mPosition);
		}
		if (mPosition == 6) {
			mChk_pl_seven = selectorCheckUnchekDefault(mPTSevenLinearLayout, false, mPosition);
		}
		if (mPosition == 7) {
			mChk_pl_eight = selectorCheckUnchekDefault(mPTEightLinearLayout, false, mPosition);
		}
		if (mPosition == 8) {
			mChk_pl_nine = selectorCheckUnchekDefault(mPTNineLinearLayout, false, mPosition);
		}
		if (mPosition == 9) {
			mChk_pl_ten = selectorCheckUnchekDefault(mPTTenLinearLayout, false, mPosition);
		}
		if (mPosition == 10) {
			mChk_pl_elaven = selectorCheckUnchekDefault(mPTElavenLinearLayout, false, mPosition);
		}
		if (mPosition == 11) {
			mChk_pl_twelve = selectorCheckUnchekDefault(mPTTwelveLinearLayout, false, mPosition);
		}
		if (mPosition == 12) {
			mChk_pl_thirteen = selectorCheckUnchekDefault(mPTThirteenLinearLayout, false, mPosition);
		}
		if (mPosition == 13) {
			mChk_pl_fourteen = selectorCheckUnchekDefault(mPTFourteenLinearLayout, false, mPosition);
		}
		if (mPosition == 14) {
			mChk_pl_fifteen = selectorCheckUnchekDefault(mPTFifteenLinearLayout, false, mPosition);
		}
		if (mPosition == 15) {
			mChk_pl_sixteen = selectorCheckUnchekDefault(mPTSixteenLinearLayout, false, mPosition);
		}
		if (mPosition == 16) {
			mChk_pl_seventeen = selectorCheckUnchekDefault(mPTSeventeenLinearLayout, false, mPosition);
		}
		if (mPosition == 17) {
			mChk_pl_eightteen = selectorCheckUnchekDefault(mPTEightteenLinearLayout, false, mPosition);
		}
		if (mPosition == 18) {
			mChk_pl_nineteen = selectorCheckUnchekDefault(mPTNineteenLinearLayout, false, mPosition);
		}
		if (mPosition == 19) {
			mChk_pl_twenty = selectorCheckUnchekDefault(mPTTwentyLinearLayout, false, mPosition);
		}
		if (mPosition == 20) {
			mChk_pl_twenty_one = selectorCheckUnchekDefault(mPTTwentyOneLinearLayout, false, mPosition);
		}
		if (mPosition == 21) {
			mChk_pl_twenty_two = selectorCheckUnchekDefault(mPTTwentyTwoLinearLayout, false, mPosition);
		}
		if (mPosition == 22) {
			mChk_pl_twenty_three = selectorCheckUnchekDefault(mPTTwentyThreeLinearLayout, false, mPosition);
		}
		if (mPosition == 23) {
			mChk_pl_twenty_four = selectorCheckUnchekDefault(mPTTwentyFourLinearLayout, false, mPosition);
		}
		if (mPosition == 24) {
			mChk_pl_twenty_five = selectorCheckUnchekDefault(mPTTwentyFiveLinearLayout, false, mPosition);
		}
		if (mPosition == 25) {
			mChk_pl_twenty_six = selectorCheckUnchekDefault(mPTTwentySixLinearLayout, false, mPosition);
		}

	}

	/**
	 * Clears the listed sub type tiles and their flags, then resets their text colours. Tile flags
	 * and backgrounds must be cleared together, or the next click flips them the wrong way.
	 */
	private void setDefault() {
		mPTOneLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_one = false;
		mPTTwoLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_two = false;
		mPTThreeLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_three = false;
		mPTFourLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_four = false;
		mPTFiveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_five = false;
		mPTSixLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_six = false;
		mPTSevenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_seven = false;
		mPTEightLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_eight = false;
		mPTNineLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_nine = false;
		mPTTenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_ten = false;
		mPTElavenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
		mChk_pl_elaven = false;
		setPropertyChildTypeColorDefault();
	}

}
