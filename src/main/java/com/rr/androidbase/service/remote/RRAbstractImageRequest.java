/*
 * Builds Volley ImageLoader objects that all share one process-wide request queue, taken from
 * RRNetworkManager, and one static LRU bitmap cache, so any loader finds images fetched through
 * the others.
 */
package com.rr.androidbase.service.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Gives an ImageLoader (for NetworkImageView) over the shared request queue and a small
 * in-memory bitmap cache.
 */
public class RRAbstractImageRequest {

    /** Cache size: an eighth of the heap, counted in bytes. */
    private static final int CACHE_BYTES = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);

    private static final ImageLoader.ImageCache IMAGE_CACHE = new ImageLoader.ImageCache() {
        private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(CACHE_BYTES) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sizes are counted in bytes so the LruCache limit matches CACHE_BYTES; once the
                // total goes past it, the least recently used bitmaps are evicted.
                return value.getByteCount();
            }
        };

        @Override
        public Bitmap getBitmap(String url) {
            return cache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            cache.put(url, bitmap);
        }
    };

    private final Context context;

    public RRAbstractImageRequest(Context context) {
        this.context = context;
    }

    public ImageLoader getImageLoader() {
        // Each call makes a new loader, but every loader works over the same queue and cache.
        return new ImageLoader(RRNetworkManager.getInstance(context).getRequestQueue(), IMAGE_CACHE);
    }
}
