// Stand-in for the Google Maps Android API GoogleMap (the real library is not available here).
// It holds the camera position and the markers it is given, shows them as text in its MapView,
// and fetches no map data and sends nothing anywhere.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap implements Marker.Owner {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        mapView.render(this);
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once here, unlike Maps, which animates the camera.
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        // Accepts options with no position, unlike Maps, whose addMarker throws.
        Marker marker = new Marker(this, options);
        markers.add(marker);
        mapView.render(this);
        return marker;
    }

    public void clear() {
        markers.clear();
        mapView.render(this);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        // Stored only; the text view looks the same, unlike Maps, which redraws.
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    @Override
    public void onMarkerChanged(Marker marker) {
        mapView.render(this);
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        markers.remove(marker);
        mapView.render(this);
    }

    List<Marker> getMarkers() {
        return markers;
    }
}
