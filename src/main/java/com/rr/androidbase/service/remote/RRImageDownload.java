/*
 * Sends one Volley ImageRequest through the shared queue from RRNetworkManager and reports either
 * the decoded Bitmap or the VolleyError to the callback set before sendRequest.
 */
package com.rr.androidbase.service.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

/**
 * Downloads one image and hands the Bitmap to the callback (on the main thread).
 */
public class RRImageDownload {

    private final Context context;
    private final String url;
    private RemoteServiceCallback callback;

    public RRImageDownload(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void setCallback(RemoteServiceCallback callback) {
        this.callback = callback;
    }

    public void sendRequest() {
        // The callback is captured when the request is sent, so a later setCallback does not
        // redirect this request, and with a null callback the result is dropped.
        final RemoteServiceCallback target = callback;
        // A maximum width and height of 0 make Volley decode at full size, so the scale type has
        // no effect; ARGB_8888 uses four bytes per pixel.
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (target != null) {
                    target.callback(bitmap);
                }
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (target != null) {
                    target.error(error);
                }
            }
        });
        RRNetworkManager.getInstance(context).getRequestQueue().add(request);
    }
}
