/*
 * Shows a project's location as a static map image loaded over the network, with the project's
 * full address beneath it, and opens a full map screen when the image is tapped. onAttach takes
 * the Project from the host ProjectDetailsActivity before onCreateView reads it. onCreateView
 * builds the image request from a base URL plus encoded centre and marker parameters and hands it
 * to a Volley NetworkImageView through an ImageLoader. Coordinates are usable only when both are
 * non-null and neither prints as "0.0"; the same test decides whether a tap opens the map or shows
 * a toast.
 */
package com.rr.consultants.projectdetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Project;
import com.rr.consultants.propertydetails.GoogleMapActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * This class shows the location of a project on a static map together with its address.
 */
public class ProjectDetailsMapFragment extends BaseFragment {


    private Project mProjectdata;

    private TextView mAddressTextView;

    private ImageLoader mImageLoader;

    private NetworkImageView mMapViewImageView;
    /**
     * Coordinate text placed into the map query; it is overwritten only when the project has a
     * usable location.
     */
    private String mLatti = "no location";
    private String mLongi = "no location";
    /**
     * url is the static-map endpoint prefix and mapParams the query appended to it when the image
     * URL is set.
     */
    private String url = "";
    private String mapParams = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.project_map_tab_fragment, container, false);

        // The loader is created once per fragment instance, so a view recreated later reuses it.
        if (mImageLoader == null) {

            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(getActivity().getApplicationContext());

            mImageLoader = imageReq.getImageLoader();
        }

        mAddressTextView = (TextView) v.findViewById(R.id.tv_address);
        mAddressTextView.setTypeface(mFUbantu_R);

        // A latitude or longitude that is null or prints as "0.0" counts as unset. In that case url
        // stays empty and mLatti/mLongi keep their "no location" placeholder.
        if (mProjectdata.getProjectLattitude() != null && mProjectdata.getProjectLongitude() != null
                && !mProjectdata.getProjectLattitude().toString().equals("0.0") && !mProjectdata.getProjectLongitude().toString().equals("0.0")) {
            // "maps/api/staticmap?" is appended to the resource base URL so mapParams can follow
            // it directly.
            url = getString(R.string.maps_base_url) + "maps/api/staticmap?";
            mLatti = mProjectdata.getProjectLattitude().toString();
            mLongi = mProjectdata.getProjectLongitude().toString();
        }

        mMapViewImageView = (NetworkImageView) v.findViewById(R.id.iv_map);
        // Drawable shown while the map image is loading.
        mMapViewImageView.setDefaultImageResId(R.drawable.map_stub);
        try {
            // URLEncoder turns ',' into %2C, ':' into %3A and '|' into %7C, so 12.97 and 77.59
            // give center=12.97%2C77.59&markers=color%3Ared%7Ccolor%3Ared%7C12.97%2C77.59,
            // followed by the fixed zoom, size and sensor values.
            mapParams = "center=" + URLEncoder.encode(mLatti + "," + mLongi, "UTF-8") + "&markers=" + URLEncoder.encode("color:red|color:red|" + mLatti + "," + mLongi, "UTF-8") + "&zoom=14&size=600x500&sensor=false";
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support; if this branch ran, mapParams
            // would keep its previous value.
            e.printStackTrace();
        }
        mMapViewImageView.setImageUrl(url + mapParams, mImageLoader);

        mMapViewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The tap repeats the usable-coordinates test against mProjectdata as it stands
                // when tapped.
                if (ProjectDetailsMapFragment.this.mProjectdata.getProjectLattitude() != null && ProjectDetailsMapFragment.this.mProjectdata.getProjectLongitude() != null
                        && !mProjectdata.getProjectLattitude().toString().equals("0.0")
                        && !mProjectdata.getProjectLongitude().toString().equals("0.0")) {
                    Intent myIntent = new Intent(getActivity(), GoogleMapActivity.class);
                    myIntent.putExtra("lattitude", mProjectdata.getProjectLattitude());
                    myIntent.putExtra("longitude", mProjectdata.getProjectLongitude());
                    myIntent.putExtra("Name", mProjectdata.getProjectName());
                    getActivity().startActivity(myIntent);
                } else {
                    // Shown when the project has no usable coordinates, instead of opening the map
                    // screen.
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.location_failed), Toast.LENGTH_SHORT).show();
                }

            }
        });
        // The address is shown only when it is present and is not the literal text "null";
        // otherwise the layout's own text stays.
        if (mProjectdata != null && mProjectdata.getFullAddress() != null && !mProjectdata.getFullAddress().equals("null")) {
            mAddressTextView.setText(mProjectdata.getFullAddress());
        }




        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ProjectDetailsActivity; with any other activity this cast throws
        // ClassCastException.
        mProjectdata = ((ProjectDetailsActivity) getActivity()).getProjectItemData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Returns true whatever the item, so every menu item is reported as handled here.
        return true;
    }


    @Override
    public boolean onBackPressed() {
        // Always reports false to BaseFragment's back handling.
        return false;
    }

}
