/*
 * Reads a coordinate pair and a name from the launching intent and places a map fragment in the
 * window's content area. When the map is ready, it drops a marker at that position and centres the
 * camera on it. The position and name are kept in fields because onMapReady runs later,
 * asynchronously.
 */
package com.rr.consultants.propertydetails;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.utils.Utils;

/**
 * Full-screen map with a marker at the place given by the extras "lattitude" and "longitude"
 * (numbers), titled with the extra "Name".
 */
public class GoogleMapActivity extends BaseActivity implements OnMapReadyCallback {

    private static final float ZOOM_LEVEL = 15f;

    private LatLng position;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // With no extras at all, the position is 0,0. The values are read with get() so that
        // either a Number or a text value is accepted.
        double latitude = extras == null ? 0d : toDouble(extras.get("lattitude"));
        double longitude = extras == null ? 0d : toDouble(extras.get("longitude"));
        name = getIntent().getStringExtra("Name");
        position = new LatLng(latitude, longitude);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(Utils.isNotEmpty(name) ? name : "Location");
        }

        // An existing fragment is reused, so a recreated activity does not stack a second map on
        // top of the one the fragment manager restored.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    /**
     * Any Number is widened to a double, and a String is parsed; for example, "12.97" gives 12.97.
     * Unparseable text, null, or any other type gives 0.
     */
    private static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return 0d;
            }
        }
        return 0d;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        MarkerOptions marker = new MarkerOptions().position(position);
        // The marker gets a title only when the Name extra is non-empty.
        if (Utils.isNotEmpty(name)) {
            marker.title(name);
        }
        googleMap.addMarker(marker);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, ZOOM_LEVEL));
    }
}
