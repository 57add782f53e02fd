/*
 * Reports whether a network connection is currently up, through one shared instance that is
 * created on the first request.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkStatus {

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still build
     * only one instance.
     */
    private static NetworkStatus instance;
    private final Context mContext;

    private NetworkStatus(Context context) {
        mContext = context;
    }

    public static synchronized NetworkStatus getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the long-lived singleton
            // does not hold on to an activity.
            instance = new NetworkStatus(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
