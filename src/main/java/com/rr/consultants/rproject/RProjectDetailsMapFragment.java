/*
 * Shows a project's location as a static map image with an address line beneath it, and opens a
 * full map screen when the image is tapped. The project data comes from the hosting activity in
 * onAttach, which the fragment lifecycle runs before onCreateView, where that data fills in the
 * image URL, the click handler and the address text.
 */
package com.rr.consultants.rproject;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.RProject_QR;
import com.rr.consultants.propertydetails.GoogleMapActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RProjectDetailsMapFragment extends BaseFragment {

	private RProject_QR mProjectdata;
	private NetworkImageView mMapViewImageView;
	private ImageLoader mImageLoader;
	private TextView mAddressTextView;
	/**
	 * Coordinates default to "no location" and url stays empty unless the project has usable
	 * coordinates.
	 */
	private String mLatti = "no location", mLongi = "no location",url="",query="";

	@Override
	public boolean onBackPressed() {
		return false;
	}


	public RProjectDetailsMapFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_rproject_details_map,
				container, false);

		// The loader is built only once per fragment instance, so it is reused when the view is
		// created again.
		if (mImageLoader == null) {
			RRAbstractImageRequest imageReq = new RRAbstractImageRequest(
					getActivity().getApplicationContext());
			mImageLoader = imageReq.getImageLoader();
		}
		mAddressTextView = (TextView) v.findViewById(R.id.tv_address);
		mAddressTextView.setTypeface(mFUbantu_R);

		// Coordinates are usable only when both are non-null and neither prints as "0.0", so a
		// latitude of exactly zero is treated as no location.
		if (mProjectdata.getProjectLattitude() != null && mProjectdata.getProjectLongitude() != null
				&& !mProjectdata.getProjectLattitude().toString().equals("0.0")
				&& !mProjectdata.getProjectLongitude().toString()
						.equals("0.0")) {
			url = getString(R.string.maps_base_url) + "maps/api/staticmap?";
			mLatti = mProjectdata.getProjectLattitude().toString();
			mLongi = mProjectdata.getProjectLongitude().toString();
		}
		
		mMapViewImageView = (NetworkImageView) v.findViewById(R.id.iv_map);
		mMapViewImageView.setDefaultImageResId(R.drawable.map_stub);

		// The coordinate pair is URL-encoded, so latitude 12.9 and longitude 77.6 give
		// center=12.9%2C77.6, and the marker pipes become %7C.
		try {
			query = "center=" + URLEncoder.encode(mLatti + "," + mLongi, "UTF-8")
					+ "&markers=" + URLEncoder.encode("color:red|color:red|" + mLatti + "," + mLongi, "UTF-8") + "&zoom=14"+ "&size=600x500"
					+ "&sensor=false";
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported in Java, so query keeps its previous value only if this
			// branch somehow runs.
			e.printStackTrace();
		}
		mMapViewImageView.setImageUrl(url + query, mImageLoader);
		
		mMapViewImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same usable-coordinate test as above decides between opening the map screen
				// and showing a failure toast.
				if (mProjectdata.getProjectLattitude() != null && mProjectdata.getProjectLongitude() != null &&
						!mProjectdata.getProjectLattitude().toString().equals("0.0")
						&& !mProjectdata.getProjectLongitude().toString().equals("0.0")) 
				{
					Intent myIntent = new Intent(getActivity(),GoogleMapActivity.class);
					// The extra keys "lattitude", "longitude" and "Name" must match what the map
					// activity reads.
					myIntent.putExtra("lattitude", mProjectdata.getProjectLattitude());
					myIntent.putExtra("longitude", mProjectdata.getProjectLongitude());
					myIntent.putExtra("Name", mProjectdata.getProjectName());
					getActivity().startActivity(myIntent);
	
				}else
				{
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.location_failed), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Area and city are joined as "Area , City", either one is shown alone when the other is
		// null or empty, and "Not Specified" is shown when both are missing.
		if (mProjectdata.getProjectArea() == null
				|| mProjectdata.getProjectArea().isEmpty()) {
			if (mProjectdata.getProjectCity() == null
					|| mProjectdata.getProjectCity().isEmpty()) 
			{
				mAddressTextView.setText("Not Specified");
			}else
			{
					mAddressTextView.setText(mProjectdata.getProjectCity());
			}
		}else if (mProjectdata.getProjectCity() == null
				|| mProjectdata.getProjectCity().isEmpty()) 
		{
				mAddressTextView.setText(mProjectdata.getProjectArea());
		}else 
		{
				mAddressTextView.setText(mProjectdata.getProjectArea() + " , "
						+ mProjectdata.getProjectCity());
		}
		return v;
	}

	public void onButtonPressed(Uri uri) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an RProjectDetailsActivity, or this cast throws ClassCastException.
		mProjectdata = ((RProjectDetailsActivity) getActivity())
				.getProjectItemData();
	}

}
