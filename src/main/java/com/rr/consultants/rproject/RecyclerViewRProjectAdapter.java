/*
 * Binds RProject_QR records, read by position from a data provider, into list cards that show
 * name, organization, area, a bedroom summary, a price or price range and a thumbnail. The
 * constructor stores the provider, listener and fonts in static fields that the static view holder
 * reads. An adapter must therefore be built before any holder is created, and each new adapter
 * replaces these fields for all holders. On every bind, onBindViewHolder parses the record's
 * unit-config and image strings to find the lowest and highest prices and the first image. A
 * SparseBooleanArray keyed by position records selection, and binding shows it through the view's
 * activated state.
 */
package com.rr.consultants.rproject;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.consultants.R;
import com.rr.consultants.model.RProject_QR;
import com.rr.consultants.rproject.dataprovider.RProjectDataProvider;
import com.rr.consultants.utils.FadeInNetworkNetworkImageView;
import com.rr.consultants.utils.ImageResizeUtil;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewRProjectAdapter extends
		RecyclerView.Adapter<RecyclerViewRProjectAdapter.ListItemViewHolder> {

	/**
	 * Static so that ListItemViewHolder, a static nested class, can reach it; each adapter
	 * constructed overwrites the value.
	 */
	static RecycleListListener mRecycleListListener;
	/**
	 * Loaded from assets in the constructor; ListItemViewHolder applies them when it is created,
	 * so they must already be set by then.
	 */
	private static Typeface mFUbantu_R, mFUbantu_RI, mFontIconMoon;
	private Activity mContext;
	private ImageLoader mImageLoader;
	/**
	 * Assignee keys mapped to display names, fetched once at construction and read only by
	 * getAssigneDisplayName.
	 */
	private HashMap<String, String> assignToNames;
	/**
	 * Overwritten on each bind, so it holds only the unit configs of the row bound most recently.
	 */
	private ArrayList<RProject_QR.RProjectUnitConfigQR> rp_UnitConfigList;
	private ArrayList<RProject_QR.RProjectImagesQR> rp_ImagesArrayList;
	/**
	 * Sorted copy of rp_UnitConfigList, so sorting by price leaves the list returned by the
	 * provider in its own order.
	 */
	private ArrayList<RProject_QR.RProjectUnitConfigQR> dummy_UnitConfigList;
	static RProjectDataProvider mProvider;
	/**
	 * Keys are adapter positions; removeItem does not shift them.
	 */
	private SparseBooleanArray selectedItems;

	interface RecycleListListener {
		public void viewClicked(int position, String displayMode);

		public void viewShowPopUp(View view, RProject_QR property_QR,
				int position);
	}

	public RProject_QR getItem(int position) {
		return mProvider.getItemAt(position);
	}

	/**
	 * The provider is changed before notifying, so the count RecyclerView reads afterwards already
	 * excludes the removed row.
	 */
	public void removeItem(int position) {
		mProvider.removeItemAt(position);
		notifyItemRemoved(position);
	}

	RecyclerViewRProjectAdapter(RProjectDataProvider dataProvider,
			Activity context, RecycleListListener recycleListener) {

		// Checked before any field is assigned, so a failed construction leaves the static fields
		// as they were.
		if (dataProvider == null) {
			throw new IllegalArgumentException("dataProvider must not be null");
		}

		selectedItems = new SparseBooleanArray();
		mProvider = dataProvider;

		// Asset Typeface
		mFUbantu_R = Typeface.createFromAsset(context.getAssets(),
				"Ubuntu-R.ttf");
		mFUbantu_RI = Typeface.createFromAsset(context.getAssets(),
				"Ubuntu-RI.ttf");
		mFontIconMoon = Typeface.createFromAsset(context.getAssets(),
				"icomoon.ttf");
		mContext = context;
		mRecycleListListener = recycleListener;

		// Builds the Volley ImageLoader that every network thumbnail path in onBindViewHolder
		// passes to setImageUrl.
		if (mImageLoader == null) {
			RRAbstractImageRequest imageReq = new RRAbstractImageRequest(
					context.getApplicationContext());
			mImageLoader = imageReq.getImageLoader();
		}

		assignToNames = Utils.fetchOwnerNames(mContext, "possibleAssignees");

	}

	@Override
	public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// attachToRoot is false because RecyclerView attaches the item view itself.
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.rproject_cell_item, viewGroup, false);
		return new ListItemViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final ListItemViewHolder listItemViewHolder,
			final int position) {
		final RProject_QR model = getItem(position);
		// Set on every bind so a recycled view shows this position's selection, not the previous
		// row's.
		listItemViewHolder.itemView.setActivated(selectedItems.get(position,
				false));

		listItemViewHolder.mName.setText(model.getProjectName().toString());
		if (Utils.isNotEmpty(model.getOrganization())) {
			listItemViewHolder.mProName.setText(model.getOrganization()
					.toString());
		}
		if (Utils.isNotEmpty(model.getProjectArea())) {
			listItemViewHolder.mPlaceName.setText(model.getProjectArea()
					.toString());
		}

		System.out.println(model.getRprojectUnitsString());
		String totalBedrooms = mProvider
				.getBedroomsFromConfig(model.getRprojectUnitsString());
		System.out.println("RProject bedrroms : " + totalBedrooms);
		// The posted-time view is hidden on every card, though its colour is still set further
		// down.
		listItemViewHolder.posted_time.setVisibility(View.GONE);

		// The bedroom summary is shown only when the provider returns a non-null, non-empty
		// string; otherwise the view is hidden.
		if (totalBedrooms != null && Utils.isNotEmpty(totalBedrooms)) {
			listItemViewHolder.mProSubtype.setVisibility(View.VISIBLE);
			listItemViewHolder.mProSubtype.setText(totalBedrooms);
		} else {
			listItemViewHolder.mProSubtype.setVisibility(View.GONE);
		}

		rp_UnitConfigList = mProvider.getUnitConfigAllObjectsList(model
				.getRprojectUnitsString());

		dummy_UnitConfigList = new ArrayList<>();
		dummy_UnitConfigList.addAll(rp_UnitConfigList);
		// Ascending price order puts the cheapest config at index 0 and the dearest at the last
		// index. For example, prices 9000000, 4500000 and 6000000 sort to 4500000, 6000000,
		// 9000000, and the card shows the short formats of 4500000 and 9000000 joined by " - ".
		Collections.sort(dummy_UnitConfigList,
				new Comparator<RProject_QR.RProjectUnitConfigQR>() {

					@Override
					public int compare(RProject_QR.RProjectUnitConfigQR t1,
							RProject_QR.RProjectUnitConfigQR t2) {
						return t1.getPrice().compareTo(t2.getPrice());
					}
				});
		System.out.println("" + dummy_UnitConfigList);
		// With no unit configs the price and currency views are cleared.
		if (dummy_UnitConfigList.size() > 0) {
			String minCost = Utils.getShortMoneyFormat(dummy_UnitConfigList
					.get(0).getPrice().doubleValue());
			// With one config only the single price is shown, not a range of one value to itself.
			if (dummy_UnitConfigList.size() > 1) {
				String maxCost = Utils.getShortMoneyFormat(dummy_UnitConfigList
						.get(dummy_UnitConfigList.size() - 1).getPrice()
						.doubleValue());
				System.out.println(minCost + maxCost);
				listItemViewHolder.mRupees.setVisibility(View.VISIBLE);
				listItemViewHolder.mPrice
						.setText(minCost + " - " + maxCost);
			} else {
				listItemViewHolder.mRupees.setVisibility(View.VISIBLE);
				listItemViewHolder.mPrice.setText(minCost);
			}
		} else {
			listItemViewHolder.mRupees.setVisibility(View.GONE);
			listItemViewHolder.mPrice.setText("");
		}

		// Only the first parsed image decides the thumbnail; captions are not used here.
		rp_ImagesArrayList = getQr_ProjectImagesList(model
				.getRprojectWholeImageString());
		// With no images the main image is shown.
		if (rp_ImagesArrayList.size() > 0) {
			String httpUrl = rp_ImagesArrayList.get(0).getImageUrl();
			if (httpUrl != null && Utils.isNotEmpty(httpUrl)) {

				// A URL starting with "http" is loaded through the network view. Any other value
				// is treated as a local file path and decoded into a bitmap for the plain
				// ImageView.
				if (httpUrl.startsWith("http")) {
					listItemViewHolder.mThumbnail.setVisibility(View.VISIBLE);
					listItemViewHolder.mThumbnailSdcard.setVisibility(View.GONE);

					listItemViewHolder.mThumbnail.setImageUrl(httpUrl,
							mImageLoader);
				} else {
					listItemViewHolder.mThumbnail.setVisibility(View.GONE);
					listItemViewHolder.mThumbnailSdcard
							.setVisibility(View.VISIBLE);

					Bitmap bitmap = ImageResizeUtil.getBitmapFromFile(httpUrl,
							mContext);
					if (bitmap != null)
						listItemViewHolder.mThumbnailSdcard
								.setImageBitmap(bitmap);
					else {
						// If the file cannot be decoded, the network view is shown again, but no
						// URL is set on it in this branch.
						listItemViewHolder.mThumbnail
								.setVisibility(View.VISIBLE);
						listItemViewHolder.mThumbnailSdcard.setVisibility(View.GONE);
					}
				}

				// The posted-time colour is white when the first image has a URL and
				// posted_time_clr when it does not; an empty image list leaves the colour
				// unchanged.
				listItemViewHolder.posted_time.setTextColor(mContext
						.getResources().getColor(R.color.white));
			} else {
				// A first image with an empty URL falls back to the record's main image, as an
				// empty list does below.
				listItemViewHolder.mThumbnail.setVisibility(View.VISIBLE);
				listItemViewHolder.mThumbnailSdcard.setVisibility(View.GONE);
				listItemViewHolder.mThumbnail.setImageUrl(model.getMainImage(),
						mImageLoader);
				listItemViewHolder.posted_time.setTextColor(mContext
						.getResources().getColor(R.color.posted_time_clr));
			}
		} else {
			listItemViewHolder.mThumbnail.setVisibility(View.VISIBLE);
			listItemViewHolder.mThumbnailSdcard.setVisibility(View.GONE);
			listItemViewHolder.mThumbnail.setImageUrl(model.getMainImage(),
					mImageLoader);
		}
	}

	/**
	 * Parses a JSON array of objects into image entries. optString returns "" for a missing
	 * imageUrl or caption. Entries are collected in dummyList and copied only after the loop
	 * finishes, so a JSONException anywhere yields an empty list rather than a partial one.
	 */
	private ArrayList<RProject_QR.RProjectImagesQR> getQr_ProjectImagesList(
			String rprojectWholeImageString) {
		ArrayList<RProject_QR.RProjectImagesQR> finalList = new ArrayList<>();
		try {
			JSONArray prjImagesJSONArray = new JSONArray(
					rprojectWholeImageString.toString());
			ArrayList<RProject_QR.RProjectImagesQR> dummyList = new ArrayList<>();
			for (int p = 0; p < prjImagesJSONArray.length(); p++) {
				JSONObject images = (JSONObject) prjImagesJSONArray.get(p);
				String imageUrl = images.optString("imageUrl");
				String caption = images.optString("caption");
				RProject_QR.RProjectImagesQR qr_ProjectImages = new RProject_QR.RProjectImagesQR(
						imageUrl, caption);
				dummyList.add(qr_ProjectImages);
			}
			finalList.addAll(dummyList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return finalList;
	}

	@Override
	public int getItemCount() {
		// The count comes straight from the provider, so it reflects removals made through
		// removeItem.
		return mProvider.getTotalCount();
	}

	/* ListItemViewHolder for recyclerview */
	public static final class ListItemViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener {

		FadeInNetworkNetworkImageView mThumbnail;
		TextView mName, mProName, mPlaceName, mPrice, posted_time,
				mProSubtype, mRupees;
		FrameLayout mBackgroundRelativeLayout;
		RelativeLayout mMainRelativeLayout;
		ImageView mThumbnailSdcard;
		TextView mMenuTextView;
		LinearLayout mFooterLinearLayout;

		/**
		 * Looks up the card's views, applies the static typefaces and registers this holder as the
		 * click listener on both thumbnails, the footer and the main layout.
		 */
		public ListItemViewHolder(View v) {
			super(v);

			mThumbnail = (FadeInNetworkNetworkImageView) v
					.findViewById(R.id.tv_thumbnail);
			mThumbnail.setDefaultImageResId(R.drawable.property_stub_image);
			mThumbnail.setOnClickListener(this);

			mThumbnailSdcard = (ImageView) v
					.findViewById(R.id.tv_thumbnail_sdcard);
			// Both thumbnail views start with the stub image; the network view also uses it as its
			// default while a URL loads.
			mThumbnailSdcard.setImageResource(R.drawable.property_stub_image);
			mThumbnailSdcard.setOnClickListener(this);

			mName = (TextView) v.findViewById(R.id.tv_name);
			mName.setTypeface(mFUbantu_R);

			mProName = (TextView) v.findViewById(R.id.tv_pro_name);
			mProName.setTypeface(mFUbantu_R);

			mPlaceName = (TextView) v.findViewById(R.id.tv_place);
			mPlaceName.setTypeface(mFUbantu_R);

			mPrice = (TextView) v.findViewById(R.id.tv_price);
			mPrice.setTypeface(mFUbantu_R);

			mProSubtype = (TextView) v.findViewById(R.id.tv_pro_sub_type);
			mProSubtype.setTypeface(mFUbantu_R);
			mRupees = (TextView) v.findViewById(R.id.tv_rs);
			mRupees.setTypeface(mFontIconMoon);
			posted_time = (TextView) v.findViewById(R.id.tv_posted_min);
			posted_time.setTypeface(mFUbantu_R);

			mFooterLinearLayout = (LinearLayout) v.findViewById(R.id.linlayTemp);
			mFooterLinearLayout.setOnClickListener(this);

			mMainRelativeLayout = (RelativeLayout) v.findViewById(R.id.fl_bg1);
			mMainRelativeLayout.setOnClickListener(this);

		}

		@Override
		public void onClick(final View view) {

			// The main-layout branch and the fallback branch both report a "DETAIL" click at
			// getPosition(), so every view registered in the constructor leads to viewClicked.
			if (view == mMainRelativeLayout) {
				mRecycleListListener.viewClicked(getPosition(), "DETAIL");
			} else if (view == mMenuTextView) {
				mRecycleListListener.viewShowPopUp(view,
						mProvider.getItemAt(getPosition()), getPosition());
			} else {
				mRecycleListListener.viewClicked(getPosition(), "DETAIL");
			}

		}

	}

	/**
	 * Deleting the key rather than storing false keeps the array's size equal to the number of
	 * selected rows. notifyItemChanged rebinds the row so its activated state updates.
	 */
	public void toggleSelection(int pos) {
		if (selectedItems.get(pos, false)) {
			selectedItems.delete(pos);
		} else {
			selectedItems.put(pos, true);
		}
		notifyItemChanged(pos);
	}

	public void clearSelections() {
		selectedItems.clear();
		// A full refresh is needed because any row may have been activated.
		notifyDataSetChanged();
	}

	public int getSelectedItemCount() {
		return selectedItems.size();
	}

	/**
	 * SparseBooleanArray keeps its keys in ascending order, so toggling position 5 and then
	 * position 2 returns [2, 5].
	 */
	public List<Integer> getSelectedItems() {
		List<Integer> items = new ArrayList<Integer>(selectedItems.size());
		for (int i = 0; i < selectedItems.size(); i++) {
			items.add(selectedItems.keyAt(i));
		}
		return items;
	}

	public boolean isItemSelected(int id) {
		return selectedItems.get(id, false);
	}

	/**
	 * Scans every entry for an exact key match and returns "" when none is found; HashMap keys are
	 * unique, so at most one entry can match.
	 */
	private String getAssigneDisplayName(String assigneValue) {
		String displayValue = "";
		for (Map.Entry<String, String> e : assignToNames.entrySet()) {
			if (e.getKey().equals(assigneValue)) {
				displayValue = e.getValue();
			}
		}

		return displayValue;
	}

}
