/*
 * Lazily creates a single holder whose static RequestQueue is built once from the application
 * context and outlives the holder. clearInstance drops only the holder, and the next getInstance
 * wraps the same queue again.
 */
package com.rr.androidbase.service.remote;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holder of the Volley request queue used for images.
 * <p>
 * The queue belongs to the process: image loaders handed out earlier keep adding to it, so
 * clearInstance releases only this holder and leaves requests in flight to finish.
 */
public class RRNetworkManager {

    private static RRNetworkManager instance;
    private static RequestQueue requestQueue;

    private RRNetworkManager(Context context) {
        // The null check keeps a recreated holder from starting a second queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * Synchronized so that two first callers cannot build two holders.
     */
    public static synchronized RRNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new RRNetworkManager(context);
        }
        return instance;
    }

    /**
     * Releases the holder; the next getInstance makes a new one.
     */
    public static synchronized void clearInstance(Context context) {
        instance = null;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
