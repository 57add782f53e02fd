// Stand-in for the Google Maps Android API MapView (the real library is not available here).
// It draws no map: it lists the camera target and the markers of its GoogleMap as text,
// and fetches nothing and sends nothing anywhere.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final GoogleMap map;
    private final TextView label;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        map = new GoogleMap(this);
        render(map);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    void render(GoogleMap googleMap) {
        CameraPosition camera = googleMap.getCameraPosition();
        StringBuilder text = new StringBuilder();
        for (Marker marker : googleMap.getMarkers()) {
            if (marker.getTitle() != null) {
                text.append(marker.getTitle()).append('\n');
            }
            if (marker.getPosition() != null) {
                text.append(marker.getPosition().latitude).append(", ")
                        .append(marker.getPosition().longitude).append('\n');
            }
        }
        if (text.length() == 0) {
            text.append(camera.target.latitude).append(", ").append(camera.target.longitude);
        }
        label.setText(text.toString().trim());
    }

    /**
     * These lifecycle methods are empty here, unlike Maps, where they drive the map and must be
     * forwarded.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
