/*
 * Shows one project's details taken from the host activity: name, locality, price range, area
 * range, bedrooms, status, type, description and a header image with an image count that opens a
 * gallery. onAttach takes the project record from RProjectDetailsActivity and builds a Volley
 * image loader. onCreateView then binds the views, fills the text through loadDetails, and last
 * builds the image lists in showImage. Unit configurations and images arrive as JSON strings on
 * the project record and are parsed here or by RProjectDataProvider. Missing values get a shared
 * unavailable or not-applicable style instead of being left blank.
 */
package com.rr.consultants.rproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.RProject_QR;
import com.rr.consultants.projectdetails.ProjectGalleryActivity;
import com.rr.consultants.propertydetails.AmitiesAdapter;
import com.rr.consultants.rproject.dataprovider.RProjectDataProvider;
import com.rr.consultants.utils.FadeInNetworkNetworkImageView;
import com.rr.consultants.utils.ImageResizeUtil;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RProjectInfoFragment extends BaseFragment {

	private HashMap<String, String> assignToNames;
	/**
	 * Application context, set in onAttach only when the image loader is first built, and passed
	 * to RProjectDataProvider.getInstance.
	 */
	private Context context;
	private TextView mTypeTitileTextView;
	private TextView mPriceTextView_rupeesIc;
	private AmitiesAdapter mAmnitiesAdapter;
	private LinearLayout mPostedLinearLayout;
	private TextView mProjectBedroomsTextView;
	private TextView mPriceTextView;
	private TextView mAmnitiesTextView;
	private TextView mPriceSqftTextView;
	private TextView mCarpetTextView;

	/**
	 * Bound to the same tv_carpet_area view as mCarpetAreaTextView, so text set through either
	 * field shows in one view.
	 */
	private TextView mProjectAreaRangeTextView;
	private TextView mPriceTextUnitTextView;
	private TextView mCarpetAreaTextView;
	private TextView mDescritTextView;
	private TextView mPriceRangeTextView;
	private TextView mDepositTextView;
	private ListView mAmnities;
	private TextView mSubtypesTitleTextView;
	private LinearLayout mAmnitiesLinearLayout;
	private LinearLayout mBedroomLinearLayout;
	private LinearLayout mDepositLinearLayout;
	private LinearLayout mDescriptionLinearLayout;
	private LinearLayout mPropetySubtypeLinearLayout;
	private ListView mPropetySubtypeListView;
	private TextView mDepositTitleTextView;

	/**
	 * Project being shown; set from the host activity in onAttach and, if still null, again in
	 * loadDetails.
	 */
	private RProject_QR mProjectdata;
	private TextView mProjectName;
	private TextView mFurnishTextView;

	private TextView mBuildingNameTextView;
	private TextView mPlaceNameViewTextView;
	private TextView mUnitTitleTextView;
	private TextView mPlaceTextView;
	private TextView mDateTextView;
	private TextView mSalableTitleTextView;
	private TextView mDescriptionTitleTextView;
	private TextView mPropertyType;
	private TextView mPostedTextView;
	private FadeInNetworkNetworkImageView mImageview;
	/**
	 * Volley loader built once per fragment instance in onAttach and handed to the network image
	 * view for both the first project image and the main image URL.
	 */
	private ImageLoader mImageLoader;
	private TextView mBHKTextView;
	private TextView mBathroomTextView;
	private TextView mProSubTypeTextView;
	private TextView mImageCountTextView;
	private RelativeLayout mHeader;
	private LinearLayout mImageCountIconLinearLayout;
	private ProgressBar progressBar;
	private LinearLayout llProgressBar;
	/**
	 * Sent to ProjectGalleryActivity with the image list; it stays true throughout this class.
	 */
	private boolean isFromRProject = true;
	private ArrayList<RProject_QR.RProjectUnitConfigQR> rp_UnitConfigList = new ArrayList<RProject_QR.RProjectUnitConfigQR>();
	/**
	 * Copy of the unit list sorted by ascending price, so its first and last entries give the
	 * price range without reordering the parsed list.
	 */
	private ArrayList<RProject_QR.RProjectUnitConfigQR> dummyUnitConfigList;

	/**
	 * Filled in loadDetails and read afterwards by showImage, so loadDetails has to run first.
	 */
	private ArrayList<RProject_QR.RProjectImagesQR> rp_ImagesArrayList;
	/**
	 * Every parsed image as an Attachment, with the caption as description and the URL as save
	 * path; built in showImage.
	 */
	private List<Attachment> mImages;
	/**
	 * Subset of mImages whose path has an image extension; its size is the shown count, and it is
	 * the list the header click hands to the gallery.
	 */
	private List<Attachment> mImagesAttachment;
	private TextView mProjectStatusTextView;
	private RProjectDataProvider mRProjDataProvider;
	private ImageView mGalleryIconimImageView;
	private LinearLayout llImagCount;
	private ImageView mImageviewSDCard;

	/**
	 * Both parameters are ignored; the fragment gets an empty argument Bundle and reads its data
	 * from the host activity instead.
	 */
	public static RProjectInfoFragment newInstance(String param1, String param2) {
		RProjectInfoFragment fragment = new RProjectInfoFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public RProjectInfoFragment() {
	}

	@Override
	public boolean onBackPressed() {
		// do nothing

		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: intiateView ends by calling loadDetails, which parses the images that
		// showImage then turns into attachments. onAttach must already have set mProjectdata,
		// context and the image loader.
		View view = inflater.inflate(R.layout.fragment_rproject_info, container,
				false);
		intiateView(view);
		mRProjDataProvider=RProjectDataProvider.getInstance(context);
		showImage();
		return view;
	}

	/**
	 * Looks up each view, applies the text and icon-font typefaces from BaseFragment, sets the
	 * stub image on both image views and shows the progress bar. It then hides the gallery icon
	 * and count, wires the header click, and fills the data last.
	 */
	private void intiateView(View v) {

		mCarpetAreaTextView = (TextView) v.findViewById(R.id.tv_carpet_area);
		mCarpetAreaTextView.setTypeface(mFUbantu_R);

		mDepositLinearLayout = (LinearLayout) v.findViewById(R.id.ll_deposit);

		mPropertyType = (TextView) v.findViewById(R.id.tv_pro_type);
		mPropertyType.setTypeface(mFUbantu_R);

		mPriceSqftTextView = (TextView) v.findViewById(R.id.tv_price_sqft);
		mPriceSqftTextView.setTypeface(mFUbantu_R);

		mPriceTextView_rupeesIc = (TextView) v.findViewById(R.id.tv_price_rupees);
		mPriceTextView_rupeesIc.setTypeface(mFontIconMoon); 

		mDescritTextView = (TextView) v.findViewById(R.id.tv_descri);
		mDescritTextView.setTypeface(mFUbantu_R);
		mDescriptionLinearLayout = (LinearLayout) v.findViewById(R.id.ll_comment);
		mAmnities = (ListView) v.findViewById(R.id.lv_amnities);
		mAmnitiesLinearLayout = (LinearLayout) v.findViewById(R.id.ll_ameneties);

		mImageview = (FadeInNetworkNetworkImageView) v.findViewById(R.id.imageView1);
		mImageview.setDefaultImageResId(R.drawable.property_stub_image);
		
		mImageviewSDCard = (ImageView) v.findViewById(R.id.imageViewSDcard);
		mImageviewSDCard.setImageResource(R.drawable.property_stub_image);

		mImageCountIconLinearLayout = (LinearLayout) v.findViewById(R.id.ll_img);
		mImageCountIconLinearLayout.setVisibility(View.VISIBLE);
		mImageCountTextView = (TextView) v.findViewById(R.id.tv_img_count);

		mPostedTextView = (TextView) v.findViewById(R.id.tv_posted);
		mPostedTextView.setTypeface(mFUbantu_R);
		mPostedLinearLayout = (LinearLayout) v.findViewById(R.id.linearLayout2);
		mPriceTextView = (TextView) v.findViewById(R.id.tv_price);
		mPriceTextView.setTypeface(mFUbantu_R);
		mPriceTextUnitTextView = (TextView) v.findViewById(R.id.tv_price_unit);
		mPriceTextUnitTextView.setTypeface(mFUbantu_R);
		mBHKTextView = (TextView) v.findViewById(R.id.tv_icon_bhk);
		mBHKTextView.setTypeface(mFontIconMoonV2);

		mProjectName = (TextView) v.findViewById(R.id.tv_pro_name);
		mProjectName.setTypeface(mFUbantu_R);
		mBathroomTextView = (TextView) v.findViewById(R.id.tv_icon_bathroom);
		mBathroomTextView.setTypeface(mFontIconMoonV2);

		mPriceRangeTextView = (TextView) v.findViewById(R.id.tv_pro_price);
		mPriceRangeTextView.setTypeface(mFUbantu_R);
		mPlaceNameViewTextView = (TextView) v.findViewById(R.id.tv_place);
		mPlaceNameViewTextView.setTypeface(mFUbantu_R);
		mDateTextView = (TextView) v.findViewById(R.id.tv_date);
		mDateTextView.setTypeface(mFUbantu_R);
		mPlaceTextView = (TextView) v.findViewById(R.id.tv_icon_place);
		mPlaceTextView.setTypeface(mFontIconMoon);

		mFurnishTextView = (TextView) v.findViewById(R.id.tv_icon_furnish);
		mFurnishTextView.setTypeface(mFontIconMoonV2); 
		
		mGalleryIconimImageView = (ImageView) v.findViewById(R.id.tv_img_icon); 
		llImagCount = (LinearLayout) v.findViewById(R.id.ll_img_count); 

		// The gallery icon and count stay hidden until showImage finds at least one image
		// attachment.
		mGalleryIconimImageView.setVisibility(View.INVISIBLE);
		llImagCount.setVisibility(View.GONE);
		
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		llProgressBar = (LinearLayout) v.findViewById(R.id.ll_progress_bar);
		llProgressBar.setVisibility(View.VISIBLE);
		mHeader = (RelativeLayout) v.findViewById(R.id.rl_header);
		// Opens the gallery only with a non-empty attachment list. The toast appears only when the
		// list is null; showImage always assigns a list, so after onCreateView an empty list leads
		// to no action.
		mHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mImagesAttachment != null) {
					if (mImagesAttachment.size() > 0) {
						Intent myIntent = new Intent(getActivity(),
								ProjectGalleryActivity.class);
						// The cast holds because mImagesAttachment is only ever assigned an
						// ArrayList. The extras are read by key on the receiving side, so
						// "imagelist" and "isFromRPoject" must keep their spelling.
						myIntent.putParcelableArrayListExtra("imagelist",
								(ArrayList<? extends Parcelable>) mImagesAttachment);
						myIntent.putExtra("isFromRPoject", isFromRProject);
						getActivity().startActivity(myIntent);
					}
				} else {
					Toast.makeText(getActivity(), "No more Images avilable",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		mTypeTitileTextView = (TextView) v.findViewById(R.id.tv_type);
		mTypeTitileTextView.setTypeface(mFUbantu_R);
		mSalableTitleTextView = (TextView) v.findViewById(R.id.tv_sellable);
		mSalableTitleTextView.setTypeface(mFUbantu_R);

		mSubtypesTitleTextView = (TextView) v.findViewById(R.id.tv_title_subtypes);
		mSubtypesTitleTextView.setTypeface(mFUbantu_R);

		mCarpetTextView = (TextView) v.findViewById(R.id.tv_carpet);
		mCarpetTextView.setTypeface(mFUbantu_R);
		mUnitTitleTextView = (TextView) v.findViewById(R.id.tv_title_unit);
		mUnitTitleTextView.setTypeface(mFUbantu_R);
		mDepositTitleTextView = (TextView) v.findViewById(R.id.tv_title_deposit);
		mDepositTitleTextView.setTypeface(mFUbantu_R);
		mDescriptionTitleTextView = (TextView) v.findViewById(R.id.tv_title_description);
		mDescriptionTitleTextView.setTypeface(mFUbantu_R);

		mAmnitiesTextView = (TextView) v.findViewById(R.id.tv_title_amnities);
		mAmnitiesTextView.setTypeface(mFUbantu_R);

		mPropetySubtypeListView = (ListView) v.findViewById(R.id.lv_subtypes);
		mPropetySubtypeLinearLayout = (LinearLayout) v.findViewById(R.id.ll_subtypes);
		mBedroomLinearLayout = (LinearLayout) v.findViewById(R.id.ll_bedroom);

		mProjectBedroomsTextView = (TextView) v.findViewById(R.id.tv_bedrooms);
		mProjectBedroomsTextView.setTypeface(mFUbantu_R);
		mProjectAreaRangeTextView = (TextView) v.findViewById(R.id.tv_carpet_area);
		mProjectAreaRangeTextView.setTypeface(mFUbantu_R);

		mProjectStatusTextView = (TextView) v.findViewById(R.id.tv_pro_status);
		mProjectStatusTextView.setTypeface(mFUbantu_R);

		loadDetails();
	}

	/**
	 * Fills every text view from mProjectdata, chooses the header image source and tallies image
	 * attachments. It reads the project from the host activity if onAttach has not set it.
	 */
	private void loadDetails() {
		if (mProjectdata == null) {
			mProjectdata = ((RProjectDetailsActivity) getActivity())
					.getProjectItemData();
		}
		
		

		mPostedLinearLayout.setVisibility(View.GONE);

		if (mProjectdata.getProjectName() != null && mProjectdata.getProjectName().length()>0) {
			mProjectName.setText(mProjectdata.getProjectName());
		} else {
			unavilableDataMain(mProjectName);
		}
		
		
		
		// Parses unit configurations from the project's units JSON string through the data
		// provider.
		rp_UnitConfigList = RProjectDataProvider.getInstance(context).getUnitConfigAllObjectsList(mProjectdata.getRprojectUnitsString());
		dummyUnitConfigList = new ArrayList<RProject_QR.RProjectUnitConfigQR>();
		dummyUnitConfigList.addAll(rp_UnitConfigList);
		if(rp_UnitConfigList !=null && !rp_UnitConfigList.isEmpty()){
			dummyUnitConfigList = new ArrayList<RProject_QR.RProjectUnitConfigQR>();
			dummyUnitConfigList.addAll(rp_UnitConfigList);
			  // Example: unit prices 50, 20 and 80 sort to 20, 50, 80, and the view shows the
			  // short-money forms of 20 and 80 joined by " - ".
			  Collections.sort(dummyUnitConfigList, new Comparator<RProject_QR.RProjectUnitConfigQR>() {
			      @Override
			      public int compare(RProject_QR.RProjectUnitConfigQR t1, RProject_QR.RProjectUnitConfigQR t2) {
			          return t1.getPrice().compareTo(t2.getPrice());
			      }
			  });
			if(dummyUnitConfigList.size()>0){
				String minCost = Utils.getShortMoneyFormat(dummyUnitConfigList.get(0).getPrice().doubleValue());
				String maxCost = Utils.getShortMoneyFormat(dummyUnitConfigList.get(dummyUnitConfigList.size()-1).getPrice().doubleValue());
				mPriceRangeTextView.setText(minCost+" - "+maxCost);
			}else
				unavilableDataMain(mPriceRangeTextView);
			
			
			// The area range comes from the unsorted list; when it is null or empty, the layout's
			// own text stays.
			String areaRange = RProjectDataProvider.getInstance(context).getAreaRange(rp_UnitConfigList);
			if(areaRange!=null && !areaRange.isEmpty()){
				mProjectAreaRangeTextView.setText(areaRange);
			}
		}
		
		if (mProjectdata.getProjectLocality() != null && mProjectdata.getProjectLocality().length()>0) {
			mPlaceNameViewTextView.setText(mProjectdata.getProjectLocality());
		} else {
			unavilableDataMain(mPlaceNameViewTextView);
		}
		

		// Only an "Under Construction" status gets the unavailable style for the date. Any other
		// status, including a missing one, shows not applicable, and the date view never gets a
		// real date here.
		if (Utils.isNotEmpty(mProjectdata.getProjectStatus()) && mProjectdata.getProjectStatus().equals("Under Construction") ) {
			unavilableDataMain(mDateTextView);
		}else
			notApplicableData(mDateTextView);
		

		if (mProjectdata.getProjectType() != null && mProjectdata.getProjectType().length()>0 ) {
			mPropertyType.setText(mProjectdata.getProjectType());
		} else {
			unavilableDataMain(mPropertyType);
		}
		
		// Commercial projects, matched ignoring case, hide the whole bedroom row; the bedroom text
		// below is still filled.
		if (mProjectdata.getProjectType() != null && mProjectdata.getProjectType().equalsIgnoreCase("Commercial")) {
			mBedroomLinearLayout.setVisibility(View.GONE);
		} 
		
		String totalBedrooms = RProjectDataProvider.getInstance(context).getBedroomsFromConfig(mProjectdata.getRprojectUnitsString());
		// The provider's bedroom summary is rejected when null, empty or the literal text "null"
		// in any case.
		if (totalBedrooms!=null && !totalBedrooms.isEmpty() && !totalBedrooms.equalsIgnoreCase("null")) {
			mProjectBedroomsTextView.setText(totalBedrooms);
		} else {
			unavilableDataMain(mProjectBedroomsTextView);
		}

		if (mProjectdata.getProjectStatus() != null && mProjectdata.getProjectStatus().length()>0) {
			mProjectStatusTextView.setText(mProjectdata.getProjectStatus());
		} else {
			unavilableDataMain(mProjectStatusTextView);
		}
		
		if (mProjectdata.getComments() != null && mProjectdata.getComments().length()>0) {
			// Comments are rendered as HTML, so tags in them format the text.
			mDescritTextView.setText(Html.fromHtml(mProjectdata.getComments()));
		} else {
			unavilableDataMain(mDescritTextView);
		}	
		
		
		
		// Parses the project's image JSON; bad JSON yields an empty list.
		rp_ImagesArrayList = getQr_ProjectImagesList(mProjectdata.getRprojectWholeImageString());
		// Without project images, fall back to the main image below
		String firstHttpImageUrl = rp_ImagesArrayList.isEmpty() ? "" : rp_ImagesArrayList.get(0).getImageUrl();
		if (Utils.isNotEmpty(firstHttpImageUrl)) {
			// URLs starting with http load through Volley into the network view and hide the
			// progress bar. Any other value is treated as a local file path and decoded into the
			// second image view.
			if(firstHttpImageUrl.startsWith("http")){
			mImageview.setVisibility(View.VISIBLE);
			mImageviewSDCard.setVisibility(View.GONE);
			mImageview.setImageUrl(firstHttpImageUrl, mImageLoader);
			progressBar.setVisibility(View.GONE);
			llProgressBar.setVisibility(View.GONE);
			}
			else{
				mImageview.setVisibility(View.GONE);
				mImageviewSDCard.setVisibility(View.VISIBLE);
				// If the file cannot be decoded, the stub image set in intiateView stays. The
				// progress bar is not hidden on this path; showImage hides it.
				Bitmap bitmap = ImageResizeUtil.getBitmapFromFile(firstHttpImageUrl, getActivity());
				if(bitmap!=null) {
					mImageviewSDCard.setImageBitmap(bitmap);
				}
			}
		} else {
			mImageview.setVisibility(View.VISIBLE);
			mImageviewSDCard.setVisibility(View.GONE);
			mImageview.setImageUrl(mProjectdata.getMainImage(), mImageLoader);
		}

		// mImages is assigned only in showImage, which runs after this method, so on the first
		// view creation this block finds no images. showImage rebuilds both lists and the count.
		mImagesAttachment = new ArrayList<Attachment>();

		if (mImages != null && mImages.size() > 0) {

			for (int i = 0; i < mImages.size(); i++) {

				// ".jpeg" needs its own test because it does not contain ".jpg". The match is a
				// case-sensitive substring test anywhere in the path, so "photo.JPG" is skipped
				// and "a.png?w=1" counts.
				if (mImages.get(i).getSaveFilePath().contains(".jpg")
						|| mImages.get(i).getSaveFilePath().contains(".jpeg")
						|| mImages.get(i).getSaveFilePath().contains(".png")) {
					mImagesAttachment.add(mImages.get(i));
				}
			}

			if (mImagesAttachment.size() > 0) {
				mImageCountIconLinearLayout.setVisibility(View.VISIBLE);
				mImageCountTextView.setText(mImagesAttachment.size() + "");
			}
		}

	}

	/**
	 * Marks a field as missing: the no-data colour, the unavailable string and 15 sp text, since
	 * setTextSize(float) takes scaled pixels.
	 */
	private void unavilableDataMain(TextView mTv) {
		mTv.setTextColor(getResources().getColor(R.color.detail_nodata));
		mTv.setText(getResources().getString(R.string.data_unavilable));
		mTv.setTextSize(15);
	}

	/*
	 * Remove specific layout
	 */
	private void removeView(LinearLayout mLl) {
		mLl.setVisibility(View.GONE);
	}

	public void onButtonPressed(Uri uri) {
	}

	/**
	 * Same style as unavilableDataMain, but with the platform's darker grey and the not-applicable
	 * string.
	 */
	private void notApplicableData(TextView mTv) {
		mTv.setTextColor(getResources().getColor(android.R.color.darker_gray)); // grey
		mTv.setText(getResources().getString(R.string.data_notapplicable));
		mTv.setTextSize(15);
	}

	/**
	 * Requires the host to be RProjectDetailsActivity, or the cast fails. getActivity can be used
	 * here because super.onAttach has already run. The context and image loader are built only
	 * once, so later attaches keep the first ones.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mProjectdata = ((RProjectDetailsActivity) getActivity()).getProjectItemData();
		if (mImageLoader == null) {
			context = activity.getApplicationContext();
			RRAbstractImageRequest imageReq = new RRAbstractImageRequest(
					activity.getApplicationContext());
			mImageLoader = imageReq.getImageLoader();
		}

	}

	/**
	 * Builds Attachment objects from rp_ImagesArrayList, filters them to image paths, and updates
	 * the count and gallery icon. The progress bar is shown at the start and hidden on both
	 * branches, so it ends hidden.
	 */
	private void showImage() {
       if(Utils.isNotEmpty(progressBar)){
   		progressBar.setVisibility(View.VISIBLE);
		llProgressBar.setVisibility(View.VISIBLE);
       }
		// With no parsed images, mImages keeps whatever it held before.
		if (rp_ImagesArrayList != null && rp_ImagesArrayList.size() > 0)  {
			mImages = new ArrayList<Attachment>();
			for (int p = 0; p < rp_ImagesArrayList.size(); p++) {
				Attachment item = new Attachment();
				item.setDescription(rp_ImagesArrayList.get(p).getCaption());
				item.setSaveFilePath(rp_ImagesArrayList.get(p).getImageUrl());

				mImages.add(item);
			}
		}

		mImagesAttachment = new ArrayList<Attachment>();
		if (mImages != null && mImages.size() > 0) {

			for (int d = 0; d < mImages.size(); d++) {
				if (mImages.get(d).getSaveFilePath().contains(".jpg")
						|| mImages.get(d).getSaveFilePath().contains(".jpeg")
						|| mImages.get(d).getSaveFilePath().contains(".png")) {
					mImagesAttachment.add(mImages.get(d));
				}
			}

		}
        // Example: three image paths ending in .jpg, .png and .gif give a count of 2, and the
        // gallery opens with those two.
        if(mImagesAttachment.size()>0){
			llImagCount.setVisibility(View.VISIBLE);
			mImageCountIconLinearLayout.setVisibility(View.VISIBLE);
			mGalleryIconimImageView.setVisibility(View.VISIBLE);
			if(Utils.isNotEmpty(progressBar)){
			progressBar.setVisibility(View.GONE);
			llProgressBar.setVisibility(View.GONE);
			}
			mImageCountTextView.setText(mImagesAttachment.size() + "");
		}
		else {
			// INVISIBLE hides the count area but keeps its space in the layout.
			mImageCountIconLinearLayout.setVisibility(View.INVISIBLE);
			if(Utils.isNotEmpty(progressBar)){
			progressBar.setVisibility(View.GONE);
			llProgressBar.setVisibility(View.GONE);
			}
		}

	


	}

	/**
	 * Turns the JSON array string into image items. Each element must be a JSON object, and
	 * missing imageUrl or caption keys become empty strings through optString.
	 */
	private ArrayList<RProject_QR.RProjectImagesQR> getQr_ProjectImagesList(
			String rprojectWholeImageString) {
		// Parse the ProjectImages string and form the
		// RProject_QR.RProjectImagesQR objects and return
		ArrayList<RProject_QR.RProjectImagesQR> finalList = new ArrayList<RProject_QR.RProjectImagesQR>();
		try {
			// Expects a non-null string. Items go into a separate list that is copied in only
			// after the loop, so a JSONException part-way through leaves the result empty rather
			// than partial.
			JSONArray prjImagesJSONArray = new JSONArray(
					rprojectWholeImageString.toString());
			ArrayList<RProject_QR.RProjectImagesQR> dummyList = new ArrayList<RProject_QR.RProjectImagesQR>();
			for (int p = 0; p < prjImagesJSONArray.length(); p++) {
				JSONObject imageObject = (JSONObject) prjImagesJSONArray.get(p);
				String imageUrl = imageObject.optString("imageUrl");
				String caption = imageObject.optString("caption");
				RProject_QR.RProjectImagesQR item = new RProject_QR.RProjectImagesQR(imageUrl, caption);
				dummyList.add(item);
			}
			finalList.addAll(dummyList);
		} catch (JSONException e) {
			// Parse errors are only logged, and callers get the empty list.
			e.printStackTrace();
		}
		return finalList;
	}

}
