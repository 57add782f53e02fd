package com.rr.consultants.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.rr.consultants.model.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * The device location from LocationManager: the last known fix of the network and GPS providers,
 * read when constructed. It also asks each enabled provider for one fresh fix, which updates the
 * providers' last known location for later readers. The request goes to a shared listener that holds
 * no screen, so a fix that never comes (GPS indoors) keeps no closed screen alive.
 */
public class GetLocation implements LocationListener {

    /** The listener of every fresh-fix request; it has no context. */
    private static final GetLocation FIX_LISTENER = new GetLocation();

    private final Context mContext;
    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    public GetLocation(Context context) {
        mContext = context;
        getLocation();
    }

    private GetLocation() {
        mContext = null;
    }

    private void getLocation() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        Location location = null;
        // network first; a GPS fix, when there is one, is preferred
        String[] providers = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        for (String provider : providers) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            canGetLocation = true;
            try {
                locationManager.requestSingleUpdate(provider, FIX_LISTENER, Looper.getMainLooper());
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    location = last;
                }
            } catch (SecurityException e) {
                // fine location was refused while coarse was granted
                e.printStackTrace();
            }
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Offers to open the location settings when no location provider is enabled.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * The area nearest to the given point, among the areas that have coordinates; null if none has.
     */
    public Area getNearbyLocation(double lat, double lng, List<Area> areas) {
        Area nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        if (areas == null) {
            return null;
        }
        for (Area area : areas) {
            float distance = distanceTo(lat, lng, area);
            if (distance >= 0 && distance < nearestDistance) {
                nearestDistance = distance;
                nearest = area;
            }
        }
        return nearest;
    }

    /**
     * The areas (that have coordinates) within the given number of kilometres of the point.
     */
    public ArrayList<Area> getNearbyLocationWithInKms(double lat, double lng, List<Area> areas, int kms) {
        ArrayList<Area> nearby = new ArrayList<Area>();
        if (areas == null) {
            return nearby;
        }
        for (Area area : areas) {
            float distance = distanceTo(lat, lng, area);
            if (distance >= 0 && distance <= kms * 1000f) {
                nearby.add(area);
            }
        }
        return nearby;
    }

    /**
     * Distance in metres from the point to the area, or -1 when the area has no usable coordinates.
     */
    private float distanceTo(double lat, double lng, Area area) {
        if (area == null || area.getLatitude() == null || area.getLongitude() == null) {
            return -1;
        }
        try {
            float[] results = new float[1];
            Location.distanceBetween(lat, lng, Double.parseDouble(area.getLatitude().trim()),
                    Double.parseDouble(area.getLongitude().trim()), results);
            return results[0];
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
