/*
 * Shows the property address and a static map image of its location, using the property taken from
 * the hosting PropertyDetailsActivity in onAttach. onCreateView builds the map request URL from
 * the configured base URL and the property's coordinates, but only when both are set and non-zero.
 * It loads that URL through a Volley image loader, with a stub drawable as the default image.
 * Tapping the map opens GoogleMapActivity with the coordinates and building name, or shows a toast
 * when there is no usable location.
 */
package com.rr.consultants.propertydetails;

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
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PropertyDetailsMapFragment extends BaseFragment {
    private NetworkImageView mMapViewImageView;
    private TextView mAddressTextView;
    private PropertyDataItem mPropertydata;
    private ImageLoader mImageLoader;
    /**
     * This text stays in the URL query when the property has no usable location.
     */
    private String mLatti = "no location";
    private String mLongi = "no location";
    /**
     * Stays empty unless a location is found, in which case the image request gets only the query
     * string.
     */
    private String url = "";
    private String str = "";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View v = inflater.inflate(
                R.layout.property_descri_tab_fragment, container, false);
        // The loader is built once per fragment instance from the application context and reused
        // if the view is created again.
        if (mImageLoader == null) {

            final RRAbstractImageRequest mAbsImageRequest = new RRAbstractImageRequest(
                    getActivity().getApplicationContext());
            mImageLoader = mAbsImageRequest.getImageLoader();

        }
        mAddressTextView = (TextView) v.findViewById(R.id.tv_address);
        mAddressTextView.setTypeface(mFUbantu_R);

        // The static map URL is only set when the property has a real location
        if (mPropertydata != null && Utils.isNotEmpty(mPropertydata)
                && Utils.isNotEmpty(new Double[]{mPropertydata.getPropertyLattitude()})
                && Utils.isNotEmpty(new Double[]{mPropertydata.getPropertyLongitude()})
                && mPropertydata.getPropertyLattitude() != 0
                && mPropertydata.getPropertyLongitude() != 0) {
            // This is the only place url gets its base, so the request has a host only for a
            // property with a non-zero latitude and longitude.
            url = getString(R.string.maps_base_url) + "maps/api/staticmap?";
            mLatti = mPropertydata.getPropertyLattitude().toString();
            mLongi = mPropertydata.getPropertyLongitude().toString();

        }
        mMapViewImageView = (NetworkImageView) v.findViewById(R.id.iv_map);
        mMapViewImageView.setDefaultImageResId(R.drawable.map_stub);
        try {
            // Example: latitude 12.5 and longitude 77.6 give center=12.5%2C77.6 and
            // markers=color%3Ared%7Ccolor%3Ared%7C12.5%2C77.6, followed by zoom 14 and size
            // 600x500.
            str = "center=" + URLEncoder.encode(mLatti + "," + mLongi, "UTF-8")
                    + "&" + "markers="
                    + URLEncoder.encode("color:red|" + "color:red|" + mLatti
                    + "," + mLongi, "UTF-8") + "&zoom=14&"
                    + "size=600x500&sensor=false";
        } catch (final UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch is not reached in
            // practice.
            e.printStackTrace();
        }
        mMapViewImageView.setImageUrl(url + str, mImageLoader);
        mMapViewImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked again at tap time: both coordinates must be non-null and must not print
                // as "0.0" before the map screen opens.
                if (mPropertydata != null
                        && mPropertydata.getPropertyLattitude() != null
                        && mPropertydata.getPropertyLongitude() != null
                        && !mPropertydata.getPropertyLattitude().toString().equals("0.0")
                        && !mPropertydata.getPropertyLongitude().toString().equals("0.0")) {
                    Intent myIntent = new Intent(getActivity(),
                            GoogleMapActivity.class);
                    myIntent.putExtra("lattitude",
                            mPropertydata.getPropertyLattitude());
                    myIntent.putExtra("longitude",
                            mPropertydata.getPropertyLongitude());
                    myIntent.putExtra("Name", mPropertydata.getBuildingName());

                    getActivity().startActivity(myIntent);
                } else {
                    Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getString(
                                    R.string.location_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (mPropertydata != null) {
            if (mPropertydata.getFullAddress() != null
                    && !mPropertydata.getFullAddress().isEmpty() && !mPropertydata.getFullAddress().equals("null")) {
                mAddressTextView.setText(mPropertydata.getFullAddress());
            }
        }
        return v;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The null check runs before the cast. A non-null host of some other type would still
        // throw ClassCastException.
        if (((PropertyDetailsActivity) getActivity()) != null) {
            mPropertydata = ((PropertyDetailsActivity) getActivity())
                    .getPropertyDataItem();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        super.onOptionsItemSelected(item);
        // Returning true after the superclass call marks every item as handled here.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
