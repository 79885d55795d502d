package com.torsazo.wenwen.core.manager.opt;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.torsazo.volley.toolbox.Volley;

/**
 * The app's request queue, its retry policy and its image loader (with a small memory cache).
 */
public class VolleyManager {
    private static final int TIMEOUT_MS = 10 * 1000;
    private static final int IMAGE_CACHE_SIZE = 4 * 1024 * 1024;

    private final RequestQueue mQueue;
    private final ImageLoader imageLoader;
    private final DefaultRetryPolicy defaultRetryPolicy;

    public VolleyManager(Context context) {
        mQueue = Volley.newRequestQueue(context);
        defaultRetryPolicy = new DefaultRetryPolicy(TIMEOUT_MS, 1, 1f);
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(IMAGE_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
        imageLoader = new ImageLoader(mQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public RequestQueue getmQueue() {
        return mQueue;
    }

    public DefaultRetryPolicy getDefaultRetryPolicy() {
        return defaultRetryPolicy;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
