// Stand-in for the Google Maps Android API CameraUpdate (the real library is not available here). Sends nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /** New target, or null to keep the current one. */
    final LatLng target;
    /** New zoom, or NaN to keep the current one. */
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        return new CameraPosition(newTarget, newZoom, current.tilt, current.bearing);
    }
}
