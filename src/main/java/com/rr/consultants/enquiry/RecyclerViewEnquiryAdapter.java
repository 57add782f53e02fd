/*
 * Binds a paged list of enquiries from an EnquiryDataProvider into RecyclerView rows, and tracks
 * which positions the user has selected. For masked ("fudged") enquiries each field goes through
 * Utils.getFudgeDisplayValue, and "Hidden" is shown when that yields "Hidden". Row clicks, the
 * menu icon and the call icon are handed to the RecycleListListener of the screen that built the
 * adapter. Row five can also carry a sponsored-listing strip, and the last row can show a loader
 * while more pages are expected. The static SPList is shared by every instance: view holders fill
 * it and binding reads it.
 */
package com.rr.consultants.enquiry;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.consultants.R;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.SponsoredListing;
import com.rr.consultants.property.SPListAdapter;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.utils.CircularImageView;
import com.rr.consultants.utils.HorizontalListView;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewEnquiryAdapter extends
		RecyclerView.Adapter<RecyclerViewEnquiryAdapter.ListItemViewHolder> {

	/**
	 * Static, so every adapter instance shares it; each new view holder reloads it from
	 * EnquiryFragment.getSPList() before any bind reads it.
	 */
	private static ArrayList<SponsoredListing> SPList;
	private Typeface mFontIconMoon, TypeFacemFUbantu_R;
	/**
	 * While false, the last row shows the loading footer once the list holds at least a page of
	 * rows.
	 */
	public boolean bDataIsFullyLoaded = false;
	/**
	 * When true, binding hides each row's menu icon; only the holder constructor makes it visible.
	 */
	private boolean optionMenuHide;
	/**
	 * Each adapter keeps the provider, listener and menu flag it was built with, so a list's clicks
	 * reach the screen that built it.
	 */
	private EnquiryDataProvider mProvider;
	private ImageLoader mImageLoader;
	private Activity mContext;
	RecycleListListener mRecycleListListener;
	/**
	 * Parent from the latest onCreateViewHolder; its context builds the sponsored-list adapter
	 * during binding.
	 */
	private ViewGroup mViewGroup;
	private static int count = 1;
	/**
	 * Tags passed to RecycleListListener.contactAction; the call icon sends ACTION_TAG_CALL.
	 */
	static String ACTION_TAG_CALL = "CALL", ACTION_TAG_SMS = "SMS",
			ACTION_TAG_EMAIL = "EMAIL";

	/**
	 * Maps owner usernames to display names; getAssigneDisplayName reads it while binding the
	 * assignee text.
	 */
	private HashMap<String, String> assignToNames ;

	/**
	 * Holds only positions set to true, because toggleSelection deletes entries rather than
	 * storing false. Keys are adapter positions as they were when toggled, and removeItem does not
	 * shift them.
	 */
	private SparseBooleanArray selectedItems;

	/**
	 * Sets only the context and the Ubuntu face. The provider and listener stay null, and
	 * selectedItems is not created here.
	 */
	RecyclerViewEnquiryAdapter(Activity context, Typeface TypeFacemFUbantu_R) {
		mContext = context;
		this.TypeFacemFUbantu_R = Typeface.createFromAsset(
				context.getAssets(), "Ubuntu-R.ttf");
		count = 1;

	}

	/**
	 * Throws IllegalArgumentException on a null provider. It builds both fonts before any holder
	 * is created, and the holder constructor reads them.
	 */
	RecyclerViewEnquiryAdapter(EnquiryDataProvider inDataMgr,
			Activity context, RecycleListListener inRecycleListListener,
			Typeface TypeFacemFUbantu_R, boolean optionMenuNeedTobeHide) {
		if (inDataMgr == null)
			throw new IllegalArgumentException(
					"dataProvider must not be null");

		selectedItems = new SparseBooleanArray();

		mProvider = inDataMgr;
		// IconMoon font for the option menu and price icon
		mFontIconMoon = Typeface.createFromAsset(context.getAssets(),
				"icomoon.ttf");
		mContext = context;
		mRecycleListListener = inRecycleListListener;
		this.optionMenuHide = optionMenuNeedTobeHide;
		this.TypeFacemFUbantu_R = Typeface.createFromAsset(
				context.getAssets(), "Ubuntu-R.ttf");
		if (mImageLoader == null) {
			// Built from the application context; one loader serves every row's client image.
			RRAbstractImageRequest mImageRequest = new RRAbstractImageRequest(
					context.getApplicationContext());
			mImageLoader = mImageRequest.getImageLoader();
		}
		count = 1;
		// Creating map for fetching team wise assignees
		assignToNames = Utils.fetchOwnerNamesTeamsWise(mContext, "possibleTeamAssignees");

	}

	/**
	 * Only sets the flag; the footer changes the next time the last row is bound.
	 */
	public void setDataIsFullyLoaded(boolean inValue) {
		bDataIsFullyLoaded = inValue;
	}

	public void setHideOptionMenu(boolean optionMenuNeedTobeHide) {
		this.optionMenuHide = optionMenuNeedTobeHide;
	}

	public Enquiry getItem(final int index) {
		return mProvider.getItemAt(index);
	}

	@Override
	public ListItemViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
		// Inflated with attachToRoot false, because RecyclerView attaches the row itself.
		View itemView = LayoutInflater
				.from(viewGroup.getContext())
				.inflate(R.layout.enquiry_cell_new, viewGroup, false);
		mViewGroup = viewGroup;
		return new ListItemViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final ListItemViewHolder holder, final int position) {

		if (optionMenuHide) {
			holder.mMenuTextView.setVisibility(View.GONE);
		}
		// Content description of the root layout identifies the row while
		// scrolling in the list
		final String lTouchContentDescription = position + "";
		holder.mRootLinearLayout.setContentDescription(lTouchContentDescription);
		
		final Enquiry model = mProvider.getItemAt(position);
		// Fudged Data Entry
		// Enquiry Name
		holder.mTitleTextView.setText((model.isFudged() ? (Utils
				.getFudgeDisplayValue(model.getConsolidatedArea())
				.equals("Hidden") ? "Hidden" : model
				.getConsolidatedAreas().toString()) : model
				.getConsolidatedAreas().toString()));

		// Enquiry Budget / Cost - Price
		if (model.getPropertyTxnType().equals("Outright"))
			holder.mLocationPriceTextView.setText((model.isFudged() ? ((!Utils
					.getFudgeDisplayValue(model.getCostUpside()).equals("Hidden")) && (!Utils
					.getFudgeDisplayValue(model.getCostDownside()).equals("Hidden")) ? model
					.getFormattedCost()
					: "Hidden")
					: model.getFormattedCost()));
		else
			holder.mLocationPriceTextView.setText((model.isFudged() ? ((!Utils
					.getFudgeDisplayValue(model.getRentUpside()).equals("Hidden")) && (!Utils
					.getFudgeDisplayValue(model.getRentDownside()).equals("Hidden")) ? model
					.getFormattedCost()
					: "Hidden")
					: model.getFormattedCost()));
		// An empty price hides the whole price block, rupee icon included.
		if (holder.mLocationPriceTextView.getText().toString().length() == 0) {
			holder.mPriceLinearLayout.setVisibility(View.GONE);
		} else
			holder.mPriceLinearLayout.setVisibility(View.VISIBLE);
		// Broker Owner
		holder.mBrokerOwnerTextView.setText((model.getUserType()));
		// PostedT last Upd time
		holder.mPostedTimeTextView.setText((model.isFudged() ? (Utils
				.getFudgeDisplayValue(model.getLastUpd()).equals(
						"Hidden") ? "Hidden" : model
				.getFormattedRegistrationDate()) : model
				.getFormattedRegistrationDate()));

		// Owners are stored as comma separated usernames marked with #; the
		// first one is shown by display name, followed by "+N" for the others
		String modelOwner = "";
		String assigneOwnersDisplayName = "";
		int noOfOwners = 0;

		// For fudged enquiries the owner string is masked first, so it may become "Hidden".
		if (model.isFudged()) {
			modelOwner = Utils.getFudgeDisplayValue(model.getOwners());
		} else {
			modelOwner = model.getOwners();
		}
		if (modelOwner != null) {

			if (!modelOwner.equals("Hidden")) {
                /*
				 * Assignee owner will be comma(,) separated . get the first
				 * value
				 */
				// Multiple Owners

				if (Utils.isNotEmpty(modelOwner)) {
					if (modelOwner.contains(",")) {
						// Example: "#u1,#u2,#u3" splits into three parts, giving noOfOwners 2 and
						// first owner "#u1".
						String[] assigneeOwners = modelOwner.split(",");
						noOfOwners = assigneeOwners.length - 1;
						assigneOwnersDisplayName = assigneeOwners[0];
					} else {
						noOfOwners = 0;
						assigneOwnersDisplayName = modelOwner;
					}
				}
				// Showing default assignee Name
				if(Utils.isNotEmpty(assigneOwnersDisplayName)) {
                    // Changing the value # to actual username
                    if (assigneOwnersDisplayName.contains("#")) {
                        // Removes every '#', so "#u1" becomes the username "u1".
                        assigneOwnersDisplayName = assigneOwnersDisplayName.replace("#", "");
                    }

                    // Yields "" for an unknown username, and that hides the assignee view below.
                    // If "u1" maps to "User One", the text becomes "User One +2".
                    assigneOwnersDisplayName = getAssigneDisplayName(assigneOwnersDisplayName);

                    if (Utils.isNotEmpty(assigneOwnersDisplayName)) {
                        holder.mAssignTo.setVisibility(View.VISIBLE);
                        if (noOfOwners >= 1) {
                            holder.mAssignTo.setText(assigneOwnersDisplayName + " +" + noOfOwners);
                        } else {
                            holder.mAssignTo.setText(assigneOwnersDisplayName.trim());
                        }
                    } else {
                        holder.mAssignTo.setVisibility(View.GONE);
                    }
                } else{
                    holder.mAssignTo.setVisibility(View.GONE);

                }

			} else {
				// Shows "Hidden" without changing the view's visibility.
				holder.mAssignTo.setText(modelOwner);
			}
		} else {
			holder.mAssignTo.setText(modelOwner);
		}

		// Fudged enquiries never load the client image; they, and rows without an image URL, get
		// an empty URL.
		if ((!model.isFudged()) && (!Utils.isEmpty(model.getClientImage()))) {
			holder.clientImage.setImageUrl(mProvider.getItemAt(position)
					.getClientImage(), mImageLoader);
		} else {
			holder.clientImage.setImageUrl("", mImageLoader);
		}
		// With a null property type, neither mArea nor mStatus is set in this bind.
		if(model.getPropertyType()!=null) {
			if (model.getPropertyType().equalsIgnoreCase("Commercial")) {

				// Commercial rows show the formatted area unless either area bound masks to
				// "Hidden".
				holder.mArea.setText(model.isFudged() ? ((!Utils.getFudgeDisplayValue(model.getNativeTotalAreaUpside()).equals("Hidden")) && (!Utils.getFudgeDisplayValue(model.getNativeTotalAreaDownside()).equals("Hidden")) ? model.getFormattedArea().toString() : "Hidden") : model.getFormattedArea().toString());
				String Txn_type;
				// Case-insensitive mapping: "Outright" gives Buy, "Lease" gives Rent, anything
				// else gives Sale/Rent, e.g. "lease" gives "Commercial for Rent".
				if (model.getPropertyTxnType().equalsIgnoreCase("Outright"))
					Txn_type = "Buy";
				else if (model.getPropertyTxnType().equalsIgnoreCase("Lease"))
					Txn_type = "Rent";
				else
					Txn_type = "Sale/Rent";

				holder.mStatus.setText("Commercial for " + Txn_type);
			} else {

				String Txn_type;
				if (model.getPropertyTxnType().equalsIgnoreCase("Outright"))
					Txn_type = "Buy";
				else if (model.getPropertyTxnType().equalsIgnoreCase("Lease"))
					Txn_type = "Rent";
				else
					Txn_type = "Sale/Rent";

				holder.mStatus.setText("Residential for " + Txn_type);

				// Residential rows put the bedroom count in the area view instead of an area.
				holder.mArea.setText(model.isFudged() ? (Utils
						.getFudgeDisplayValue(model.getNoOfBedroom()).equals(
								"Hidden") ? "Hidden" : model
						.getFormattedBedrooms()) : model
						.getFormattedBedrooms());
			}
		}
		// Fudged enquiries hide the name outright, with no per-field check.
		holder.mBrokerOwnerName.setText(model.isFudged() ? "Hidden" : model
				.getFormattedName().toString());
		// Display Call Icon with normal Background image when Phone Number is
		// available.
		// Display Call Icon with Line on Call icon.
		if ((!model.isFudged()) && (model.getFormattedMobile().toString().length() != 0)) {
			// View.setBackground exists only from API 16, so older devices use
			// setBackgroundDrawable.
			if (Utils.getSDK < 16) {
				holder.mCallIconLinearLayout
						.setBackgroundDrawable(mContext
								.getResources()
								.getDrawable(R.drawable.call_circle));
				// Remove Call Icon press Line when Phone Number Available.
				holder.mCall.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.phone_line));

				holder.mCall.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.call_cros));
			} else {
				holder.mCallIconLinearLayout
						.setBackground(mContext
								.getResources()
								.getDrawable(R.drawable.call_circle));
				// Remove Call Icon press Line when Phone Number Available.
				holder.mCall.setBackground(mContext.getResources()
						.getDrawable(R.drawable.phone_line));
			}
		} else {
			// Display Call Icon with Gray Background image whrn Phone Number is
			// not available (Hidden/Blank).
			if (Utils.getSDK < 16) {
				holder.mCallIconLinearLayout
						.setBackgroundDrawable(mContext
								.getResources()
								.getDrawable(R.drawable.call_circle_gray));

				holder.mCall.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.call_cros));
			} else {
				holder.mCallIconLinearLayout
						.setBackground(mContext
								.getResources()
								.getDrawable(R.drawable.call_circle_gray));

				holder.mCall.setBackground(mContext.getResources().getDrawable(
						R.drawable.call_cros));
			}
		}

		// This value is set to 5 in order to made the sponsored list visible
		// when count of lead greater than 5
		if (position == 5 && Utils.isNotEmpty(SPList)) {
			holder.mContactLinearLayout.setVisibility(View.VISIBLE);
			holder.spListAdapter = new SPListAdapter(SPList, mViewGroup.getContext(),"Enquiry");
			holder.listview.setAdapter(holder.spListAdapter);
			holder.spListAdapter.notifyDataSetChanged();
		} else {
			holder.mContactLinearLayout.setVisibility(View.GONE);
		}
		// A fresh listener is attached on each bind. It looks up the enquiry on click instead of
		// using the model captured here, so it follows the holder after items move.
		holder.mCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fudged enquiries never dial. The position is read at click time.
				int currentPosition = holder.getPosition();
				// NO_POSITION means the holder no longer maps to an item, so the click is dropped.
				if (currentPosition == RecyclerView.NO_POSITION)
					return;
				Enquiry current = mProvider.getItemAt(currentPosition);
				if (!current.isFudged()) {
					mRecycleListListener
							.contactAction(
									ACTION_TAG_CALL,
									current
											.getFormattedMobileCountryCode()
											.toString(),
									current
											.getFormattedMobile().toString());
				}
			}
		});

		String wishName;

		if (Utils.isNotEmpty(model.getWishName())) {
			if (model.isFudged()) {

				if (Utils.getFudgeDisplayValue(model.getWishName()).equals(
						"Hidden")) {
					wishName = "Hidden";
				} else {
					wishName = model.getWishName();
				}

			} else {
				wishName = model.getWishName();
			}
			// Removing ENQUIRY_ Keyword from WishName
			String updatedWishName = wishName;
			// Example: "ENQUIRY_1042" is shown as "1042"; every occurrence is removed, then the
			// result is trimmed.
			if (updatedWishName.contains("ENQUIRY_")) {
				updatedWishName = updatedWishName.replace("ENQUIRY_", "")
						.trim();
			}

			holder.mID.setVisibility(View.VISIBLE);
			holder.mID.setText(updatedWishName);

		} else {
			holder.mID.setVisibility(View.GONE);
		}

		// Activation mirrors selectedItems, so the notifyItemChanged in toggleSelection redraws
		// the row's selected state.
		holder.itemView.setActivated(selectedItems.get(position, false));

		// Example: if the page size were 20, a list of 20 or more shows the loader on its last row
		// until setDataIsFullyLoaded(true), while a list of 12 never shows it.
		if (position == (getItemCount() - 1)
				&& position >= PropertyDataProvider._DEFAULT_PAGE_SIZE - 1
				&& !bDataIsFullyLoaded) {
			holder.linlayLoaderContainer.setVisibility(View.VISIBLE);
		} else {
			holder.linlayLoaderContainer.setVisibility(View.GONE);
		}

	}

	@Override
	public int getItemCount() {
		// The provider's total count sets the row count, so bind and the footer test depend on it.
		return mProvider.getTotalCount();
	}

	public void clearSelections() {
		selectedItems.clear();
		// A full refresh, because any row may have had its activated state cleared.
		notifyDataSetChanged();
	}

	public int getSelectedItemCount() {
		return selectedItems.size();
	}

	public void removeItem(int position) {
		// The provider drops the item before notifyItemRemoved, so RecyclerView sees the reduced
		// count when it asks.
		mProvider.removeItemAt(position);
		notifyItemRemoved(position);
	}

	/**
	 * SparseBooleanArray keeps keys sorted, so positions come back in ascending order.
	 */
	public List<Integer> getSelectedItems() {
		List<Integer> items = new ArrayList<Integer>(selectedItems.size());
		for (int i = 0; i < selectedItems.size(); i++) {
			items.add(selectedItems.keyAt(i));
		}
		return items;
	}

	public void toggleSelection(int pos) {
		if (selectedItems.get(pos, false)) {
			selectedItems.delete(pos);
		} else {
			selectedItems.put(pos, true);
		}
		// Only this row is rebound, to update its activated state.
		notifyItemChanged(pos);
	}

	/**
	 * Each holder looks up its views once and applies the fonts held by the adapter. It handles
	 * clicks on the row and on the menu icon.
	 */
	public final class ListItemViewHolder extends
			RecyclerView.ViewHolder implements View.OnClickListener {

		LinearLayout mRootLinearLayout;
		LinearLayout mContactLinearLayout;
		HorizontalListView  listview;
		TextView mID;
		TextView contactTitleTextView;
		TextView mTitleTextView;
		TextView mLocationPriceTextView;
		TextView mBrokerOwnerTextView;
		TextView mPostedTimeTextView, mAssignTo;
		TextView mStatus;
		TextView mArea;
		TextView mBrokerOwnerName;
		ImageView mCall;
		CircularImageView clientImage;
		TextView mMenuTextView;
		TextView mPriceTextView_rupeesIc;
		LinearLayout mPriceLinearLayout;
		LinearLayout mCallIconLinearLayout;
		LinearLayout linlayLoaderContainer;
		TextView mContactheaderTextView;
		SPListAdapter spListAdapter;

		public ListItemViewHolder(View itemView) {
			super(itemView);
			mRootLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
			// Sponsored listing views
			mContactLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_contact);
			listview = (HorizontalListView) itemView.findViewById(R.id.listview);
			// Refreshes the shared static list on every holder creation, so a later bind sees the
			// fragment's current sponsored listings.
			SPList = EnquiryFragment.getSPList();
			contactTitleTextView = (TextView) itemView.findViewById(R.id.tv_contact_title);
			contactTitleTextView.setTypeface(TypeFacemFUbantu_R);
			linlayLoaderContainer = (LinearLayout) itemView.findViewById(R.id.linlayLoaderContainer);
			mID = (TextView) itemView.findViewById(R.id.tv_enquiry_id);
			mID.setTypeface(TypeFacemFUbantu_R);
			mTitleTextView = (TextView) itemView.findViewById(R.id.tv_title);
			mTitleTextView.setTypeface(TypeFacemFUbantu_R);
			mLocationPriceTextView = (TextView) itemView.findViewById(R.id.tv_price);
			mLocationPriceTextView.setTypeface(TypeFacemFUbantu_R);
			mBrokerOwnerTextView = (TextView) itemView.findViewById(R.id.tv_broker_owner);
			mBrokerOwnerTextView.setTypeface(TypeFacemFUbantu_R);

			mPostedTimeTextView = (TextView) itemView.findViewById(R.id.tv_posted_time);
			mAssignTo = (TextView) itemView.findViewById(R.id.tv_assign_to);

			mPostedTimeTextView.setTypeface(TypeFacemFUbantu_R);
			mAssignTo.setTypeface(TypeFacemFUbantu_R);
			mArea = (TextView) itemView.findViewById(R.id.tv_sqft);

			mArea.setTypeface(TypeFacemFUbantu_R);

			mBrokerOwnerName = (TextView) itemView.findViewById(R.id.tv_broker_owner_name);

			mBrokerOwnerName.setTypeface(TypeFacemFUbantu_R);

			mCall = (ImageView) itemView.findViewById(R.id.iv_call);
			clientImage = (CircularImageView) itemView.findViewById(R.id.tv_thumbnail);
			clientImage.setDefaultImageResId(R.drawable.enquiry_profile_ic);
			mMenuTextView = (TextView) itemView.findViewById(R.id.tv_menu_thump);
			mMenuTextView.setTypeface(mFontIconMoon);
			mMenuTextView.setVisibility(View.VISIBLE);
			// The holder itself handles both menu and row clicks; onClick tells them apart by the
			// clicked view.
			mMenuTextView.setOnClickListener(this);
			mRootLinearLayout.setOnClickListener(this);
			mPriceTextView_rupeesIc = (TextView) itemView.findViewById(R.id.tv_price_rupees);
			mPriceTextView_rupeesIc.setTypeface(mFontIconMoon);
			mPriceLinearLayout = (LinearLayout) itemView.findViewById(R.id.linlayPrice);
			mCallIconLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_call);
			mStatus = (TextView) itemView.findViewById(R.id.tv_status);

			mStatus.setTypeface(TypeFacemFUbantu_R);
		}

		@Override
		public void onClick(View v) {
			// A fudged enquiry only shows a permission toast, for both the menu and the row.
			if (mProvider.getItemAt(getPosition()).isFudged()) {
				Utils.showToast(mProvider.getParentActivity(),
						"Sorry you do not have permission to view enquiry details. Please contact your manager.");
			} else {
				// The menu icon opens the popup for this enquiry; any other click reports a
				// "DETAIL" tap with the current position.
				if (v == mMenuTextView) {
					mRecycleListListener.viewShowPopUp(v,mProvider
							.getItemAt(getPosition()), getPosition());
				} else {
					mRecycleListListener.viewClicked(getPosition(), "DETAIL", v);
				}
			}
		}

	}

	/**
	 * Implemented by the screen that builds the adapter, which receives popup, contact and detail
	 * events from rows.
	 */
	interface RecycleListListener {

		public void viewShowPopUp(View button, Enquiry element, int position);

		void contactAction(String actionTag, String mCountryCode, String mMobileNo);

		void viewClicked(int pos, String Tag, View v);
	}

	/**
	 * Scans every entry comparing keys, and returns "" when the username has no entry, which
	 * binding treats as no assignee to show.
	 */
	private String getAssigneDisplayName(String assigneOwnersUsername) {
		String assigneOwnerDisplayname = "";
		for (Map.Entry<String, String> e : assignToNames.entrySet()) {
			if (e.getKey().equals(assigneOwnersUsername))
				assigneOwnerDisplayname = e.getValue();
		}
		return assigneOwnerDisplayname;
	}



}
