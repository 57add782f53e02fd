/*
 * Binds the Project records of a ProjectDataProvider to list cards. Each card shows the name, the
 * first name or group, the area, cost, plan, date, assignee, a call icon and a thumbnail. The
 * provider is the single source of both the row count and the row data, and removals go through it
 * before the list is notified. Selection is kept per position in a sparse boolean map, which
 * binding turns into the activated state. Each holder routes taps to the RecycleListListener as a
 * position plus an action string.
 */
package com.rr.consultants.project;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Project;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.utils.FadeInNetworkNetworkImageView;
import com.rr.consultants.utils.ImageResizeUtil;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewProjectAdapter extends RecyclerView.Adapter<RecyclerViewProjectAdapter.ListItemViewHolder> {

	private Activity mContext;
	/**
	 * Each adapter keeps the listener and provider it was built with, so a list's clicks reach the
	 * screen that built it.
	 */
	RecycleListListener mRecycleListListener;
	ProjectDataProvider mProvider;
	/**
	 * These are static, so each new adapter reloads them from assets for every instance, and view
	 * holders read them when they inflate.
	 */
	private static Typeface mFUbantu_R, mFUbantu_RI, mFontIconMoon;
	private ImageLoader mImageLoader;
	/**
	 * Until this is set true, the last row shows the loader footer once the list reaches a full
	 * page.
	 */
	public boolean bDataIsFullyLoaded = false;
	/**
	 * Keys are adapter positions. Only true values are stored, because toggleSelection deletes an
	 * entry instead of writing false, so size() equals the number of selected rows.
	 */
	private SparseBooleanArray selectedItems;
	/**
	 * Maps owner keys to display names. It is filled once in the constructor and read only by
	 * getAssigneDisplayName.
	 */
	private HashMap<String, String> assignToNames; 
	public static List<Client> contact;



	/**
	 * The check runs before any field is touched, so a null provider builds no adapter.
	 */
	RecyclerViewProjectAdapter(ProjectDataProvider dataProvider, Activity activity, RecycleListListener callback) {
		if (dataProvider == null) {
			throw new IllegalArgumentException("dataProvider must not be null");
		}
		selectedItems = new SparseBooleanArray();
		mProvider = dataProvider;
		mFUbantu_R = Typeface.createFromAsset(activity.getAssets(), "Ubuntu-R.ttf");
		mFUbantu_RI = Typeface.createFromAsset(activity.getAssets(), "Ubuntu-RI.ttf");
		mFontIconMoon = Typeface.createFromAsset(activity.getAssets(), "icomoon.ttf");
		mContext = activity;
		mRecycleListListener = callback;
		if (mImageLoader == null) {
			RRAbstractImageRequest imageReq = new RRAbstractImageRequest(
					activity.getApplicationContext());
			mImageLoader = imageReq.getImageLoader();
		}

		assignToNames = Utils.fetchOwnerNamesTeamsWise(mContext, "possibleTeamAssignees");
	}

	public void setDataIsFullyLoaded(boolean bDataIsFullyLoaded) {
		this.bDataIsFullyLoaded = bDataIsFullyLoaded;
	}

	public Project getItem(int position) {
		return mProvider.getItemAt(position);
	}

	/**
	 * The provider shrinks first, so getItemCount already reflects the removal when the
	 * RecyclerView reacts to notifyItemRemoved.
	 */
	public void removeItem(int position) {
		mProvider.removeItemAt(position);
		notifyItemRemoved(position);
	}

	@Override
	public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View itemView = LayoutInflater.from(viewGroup.getContext())
		.inflate(R.layout.project_cell_item, viewGroup, false);

		return new ListItemViewHolder(itemView);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBindViewHolder(ListItemViewHolder viewHolder, int position) {
		Project model = getItem(position);
		// Views are recycled, so the activated state must be set on every bind or a reused view
		// would keep another row's selection.
		viewHolder.itemView.setActivated(selectedItems.get(position, false));


		String owners_value;

		viewHolder.mName.setText(model.getProjectName().toString());

		//show first name, with group name below it if present
		if(model.getFirstName() != null && !model.getFirstName().isEmpty()){


			if(model.getGroupName()!=null && !model.getGroupName().isEmpty()){
				// Html.fromHtml renders the group in small text on its own line under the first
				// name, for example "X" over "(Sales)".
				viewHolder.mProName.setText(Html.fromHtml(
						model.getFirstName()+"<br />"+"<small>("+model.getGroupName().toString()+")</small><br />"));
			}else{
				viewHolder.mProName.setText(Html.fromHtml(model.getFirstName()));
			}

		}else{//else show group name
			viewHolder.mProName.setText(model.getGroupName().toString());
		}

		viewHolder.mPlaceName.setText(model.getArea().toString());

		if(Utils.isEmpty(model.getCostRange())){//check cost range is empty of not.
			// INVISIBLE, not GONE, keeps the currency glyph's space so the price text does not
			// shift.
			viewHolder.mRupees.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.mRupees.setVisibility(View.VISIBLE);
		}
		viewHolder.mPrice.setText(model.getCostRange().toString());
		// The formatted plan is shown unless the project is fudged and the fudge value of the raw
		// plan is "Hidden". The date on the next line follows the same rule, but it checks
		// getLastUpd while it displays the registration date.
		viewHolder.mProSubtype.setText((model.isFudged()) ? Utils.getFudgeDisplayValue(model.getPlan()).equals("Hidden") ?  "Hidden" : model.getFormattedPlan().toString() : model.getFormattedPlan().toString());

		viewHolder.posted_time.setText((model.isFudged()) ? Utils.getFudgeDisplayValue(model.getLastUpd()).equals("Hidden") ?  "Hidden" : model.getFormattedRegistrationDate() : model.getFormattedRegistrationDate() );


		// The call icon is active when either the project or the builder mobile number is
		// non-empty. Otherwise it gets a gray circle with a crossed icon.
		if((model.getMobileNo()!=null && Utils.isNotEmpty(model.getMobileNo())) ||
				(model.getBuilderMobileNo()!=null && Utils.isNotEmpty(model.getBuilderMobileNo()))
				){
			// View.setBackground exists only from JELLY_BEAN on, so older devices use
			// setBackgroundDrawable, which is why the method suppresses deprecation warnings.
			if (Utils.getSDK < Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.mCallIconLinearLayout
				.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								R.drawable.call_circle));
				viewHolder.mCallDialer
				.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								R.drawable.phone_line));
			} else {
				viewHolder.mCallIconLinearLayout
				.setBackground(mContext.getResources()
						.getDrawable(
								R.drawable.call_circle));
				viewHolder.mCallDialer
				.setBackground(mContext.getResources()
						.getDrawable(
								R.drawable.phone_line));
			}
		}else{
			if (Utils.getSDK < Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.mCallIconLinearLayout
				.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								R.drawable.call_circle_gray));
				viewHolder.mCallDialer
				.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								R.drawable.call_cros));
			} else {
				viewHolder.mCallIconLinearLayout
				.setBackground(mContext.getResources()
						.getDrawable(
								R.drawable.call_circle_gray));
				viewHolder.mCallDialer
				.setBackground(mContext.getResources()
						.getDrawable(
								R.drawable.call_cros));
			}
		}


		// For fudged projects the owners string passes through the fudge display value. The
		// literal "Hidden" is then shown as is.
		owners_value = (model.isFudged()) ? Utils.getFudgeDisplayValue(model.getOwners()) : model.getOwners();
		if (!owners_value.equals("Hidden")) {

			String assignee = null;
			int multipleAssignee = 0;
			if (Utils.isNotEmpty(owners_value)) {

				// In a comma list only the first owner is named and the rest are counted. For
				// example, "a,b,c" gives assignee "a" and multipleAssignee 2, so the label reads
				// "Name +2".
				if (owners_value.contains(",")) {

					String[] assignee_arr = owners_value.split(",");
					multipleAssignee = assignee_arr.length - 1;
					assignee = assignee_arr[0];

				} else {
					assignee = owners_value;
				}

			}
			
			if (Utils.isNotEmpty(assignee)) {

				// '#' characters are stripped before the lookup, so "#12" is looked up as "12".
				if (assignee.contains("#")) {
					assignee = assignee.replace("#", "");
				}

				String assigneDisplayName = getAssigneDisplayName(assignee);


				// An owner key missing from assignToNames yields an empty name, and the label is
				// hidden.
				if (Utils.isNotEmpty(assigneDisplayName)) {
					viewHolder.assign_to.setVisibility(View.VISIBLE);

					if (multipleAssignee >=1 ) {
						viewHolder.assign_to.setText(assigneDisplayName + " +" + multipleAssignee);
					}else{
						viewHolder.assign_to.setText(assigneDisplayName);
					}

				}else{
					viewHolder.assign_to.setVisibility(View.GONE);
				}

			}else{
				viewHolder.assign_to.setVisibility(View.GONE);
			}

		}else{
			viewHolder.assign_to.setText(owners_value);
		}

		//If Url is present then it is from server
		//Otherwise it is a local file
		if (Utils.isNotEmpty(model.getMainImage())) {

			// Only values that start with "http" go to the network loader. Any other value is
			// treated as a local file path and decoded into a bitmap.
			if(model.getMainImage().startsWith("http")){
				viewHolder.mThumbnail.setVisibility(View.VISIBLE);
				viewHolder.mThumbnailSdcard.setVisibility(View.GONE);
				viewHolder.mThumbnail.setImageUrl(model.getMainImage(), mImageLoader);
			}else{
				viewHolder.mThumbnail.setVisibility(View.GONE);
				viewHolder.mThumbnailSdcard.setVisibility(View.VISIBLE);
				Bitmap myImage=ImageResizeUtil.getBitmapFromFile(model.getMainImage(), mContext);

				if(myImage!=null) {
					viewHolder.mThumbnailSdcard.setImageBitmap(myImage);
				}else{
					// If the local decode returns null, the network image view is shown in place
					// of the empty file view.
					viewHolder.mThumbnail.setVisibility(View.VISIBLE);
					viewHolder.mThumbnailSdcard.setVisibility(View.GONE);
				}
			}

			// With an image present, the time and assignee text are white. With no image they use
			// the app color.
			viewHolder.posted_time.setTextColor(mContext.getResources().getColor(
					R.color.white));
			viewHolder.assign_to.setTextColor(mContext.getResources().getColor(
					R.color.white));

		} else {
			viewHolder.mThumbnail.setVisibility(View.VISIBLE);
			viewHolder.mThumbnailSdcard.setVisibility(View.GONE);
			viewHolder.mThumbnail.setImageUrl(model.getMainImage(), mImageLoader);

			viewHolder.posted_time.setTextColor(mContext.getResources().getColor(
					R.color.app_color));
			viewHolder.assign_to.setTextColor(mContext.getResources().getColor(
					R.color.app_color));
		}

		// The loader shows only on the last row, only when that row's index is at least one page
		// minus one, and only while more data is expected. If the page size is P, a list with
		// fewer than P rows never shows it.
		if (position == getItemCount() - 1
				&& position >= PropertyDataProvider._DEFAULT_PAGE_SIZE - 1
				&& !bDataIsFullyLoaded) {
			viewHolder.linlayLoaderContainer.setVisibility(View.VISIBLE);
		} else {
			viewHolder.linlayLoaderContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		// The count comes straight from the provider, so it must stay consistent with getItemAt
		// for every position below it.
		return mProvider.getTotalCount();
	}


	/**
	 * The holder is a non-static inner class, so its clicks reach the provider and listener of the
	 * adapter that created it.
	 */
	public final class ListItemViewHolder extends RecyclerView.ViewHolder
	implements View.OnClickListener {
		FadeInNetworkNetworkImageView mThumbnail;
		ImageView mThumbnailSdcard;
		TextView mName, mProName, mPlaceName, mPrice, mProSubtype;
		TextView mMenuTextView, mRupees, posted_time, assign_to;
		LinearLayout linlayLoaderContainer;
		FrameLayout  mBackgroundRelativeLayout;
		LinearLayout mFooterLinearLayout;
		RelativeLayout mMainRelativeLayout;
		LinearLayout mCallIconLinearLayout;
		ImageView mCallDialer;


		public ListItemViewHolder(View itemView) {

			super(itemView);

			mThumbnail = (FadeInNetworkNetworkImageView) itemView.findViewById(R.id.tv_thumbnail);
			// The stub image is set once at creation, so a card shows it until an image loads.
			mThumbnail.setDefaultImageResId(R.drawable.property_stub_image);
			mThumbnail.setOnClickListener(this);

			mThumbnailSdcard = (ImageView) itemView.findViewById(R.id.tv_thumbnail_sdcard);
			mThumbnailSdcard.setImageResource(R.drawable.property_stub_image);
			mThumbnailSdcard.setOnClickListener(this);

			mName = (TextView) itemView.findViewById(R.id.tv_name);
			mName.setTypeface(mFUbantu_R);
			mProName = (TextView) itemView.findViewById(R.id.tv_pro_name);
			mProName.setTypeface(mFUbantu_R);
			mPlaceName = (TextView) itemView.findViewById(R.id.tv_place);
			mPlaceName.setTypeface(mFUbantu_R);
			mPrice = (TextView) itemView.findViewById(R.id.tv_price);
			mPrice.setTypeface(mFUbantu_R);
			mProSubtype = (TextView) itemView.findViewById(R.id.tv_pro_sub_type);
			mProSubtype.setTypeface(mFUbantu_R);

			mMenuTextView = (TextView) itemView.findViewById(R.id.tv_menu_thump);
			mMenuTextView.setOnClickListener(this);
			mMenuTextView.setTypeface(mFontIconMoon);


			linlayLoaderContainer = (LinearLayout) itemView
					.findViewById(R.id.linlayLoaderContainer);

			mRupees = (TextView) itemView.findViewById(R.id.tv_rs);
			mRupees.setTypeface(mFontIconMoon);

			posted_time = (TextView) itemView.findViewById(R.id.tv_posted_min);
			posted_time.setTypeface(mFUbantu_R);
			assign_to = (TextView) itemView.findViewById(R.id.tv_assign_to);
			assign_to.setTypeface(mFUbantu_R);

			mFooterLinearLayout = (LinearLayout) itemView.findViewById(R.id.linlayTemp);
			mFooterLinearLayout.setOnClickListener(this);
			mMainRelativeLayout = (RelativeLayout) itemView
					.findViewById(R.id.fl_bg1);
			mMainRelativeLayout.setOnClickListener(this);

			mCallIconLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_call);
			mCallIconLinearLayout.setOnClickListener(this);

			// Only this view's background changes during binding. Taps are handled by the
			// enclosing call layout's listener.
			mCallDialer = (ImageView) itemView.findViewById(R.id.iv_call);

		}

		@Override
		public void onClick(View v) {

			// Taps on fudged rows are ignored entirely. For other rows the main layout, the
			// thumbnails and the footer all give "DETAIL", the menu opens a popup with the row's
			// Project, and the call layout gives "CALL".
			if (!mProvider.getItemAt(getPosition()).isFudged()) {
				if (v == mMainRelativeLayout) {
					mRecycleListListener.viewClicked(getPosition(), "DETAIL");
				} else if(v==mMenuTextView) {
					mRecycleListListener.viewShowPopUp(v, mProvider.getItemAt(getPosition()),
							getPosition());
				} else if(v==mCallIconLinearLayout) {
					mRecycleListListener.viewClicked(getPosition(), "CALL");
				} else {
					mRecycleListListener.viewClicked(getPosition(), "DETAIL");
				}
			}
		}
	}

	/**
	 * Only the toggled position is notified, so just that row rebinds and picks up its new
	 * activated state.
	 */
	public void toggleSelection(int pos) {
		if (selectedItems.get(pos, false)) {
			selectedItems.delete(pos);
		}
		else {
			selectedItems.put(pos, true);
		}
		notifyItemChanged(pos);
	}

	public void clearSelections() {
		selectedItems.clear();
		// A full rebind is needed because any row may have been selected.
		notifyDataSetChanged();
	}

	public int getSelectedItemCount() {
		return selectedItems.size();
	}

	/**
	 * SparseBooleanArray keeps its keys sorted, so the positions come back in ascending order.
	 */
	public List<Integer> getSelectedItems() {
		List<Integer> items =
				new ArrayList<Integer>(selectedItems.size());
		for (int i = 0; i < selectedItems.size(); i++) {
			items.add(selectedItems.keyAt(i));
		}
		return items;
	}


	public boolean isItemSelected(int id) {
		return selectedItems.get(id, false);
	}

	/**
	 * The type passed to viewClicked is either "DETAIL" or "CALL", as sent by
	 * ListItemViewHolder.onClick.
	 */
	interface RecycleListListener {
		void viewClicked(int pos, String type);
		void viewShowPopUp(View v, Project model, int position);
	}

	/**
	 * Scans every entry for a key equal to the argument and returns its name. Map keys are unique,
	 * so there is at most one match. If none matches, it returns "", which the caller treats as no
	 * assignee.
	 */
	private String getAssigneDisplayName(String assigneValue) {
		String displayValue = "";

		for (Map.Entry<String, String> me2 : assignToNames.entrySet()) {
			if (me2.getKey().equals(assigneValue)) {
				displayValue = me2.getValue();
			}
		}
		return displayValue;

	}


}
