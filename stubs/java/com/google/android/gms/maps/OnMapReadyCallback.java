// Stand-in for the Google Maps Android API callback (the real library is not available here). Sends nothing.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
