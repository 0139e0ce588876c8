/*
 * Builds one app-wide ImageLoader on first use. Its ImageCache is an in-memory LruCache, and
 * getInstance is synchronized so concurrent first calls still create a single instance.
 */
package com.zalbezo.needs.base;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/** Image loader on NDRequestManager's queue with a small in-memory cache. */
public class NDCacheManager {

    private static NDCacheManager instance;
    private final ImageLoader imageLoader;

    private NDCacheManager() {
        // LruCache counts each entry as size 1 by default, so at most 32 bitmaps are kept whatever
        // their byte size, and the least recently used one is evicted first.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
        imageLoader = new ImageLoader(NDRequestManager.getRequestQueue(), new ImageLoader.ImageCache() {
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

    public static synchronized NDCacheManager getInstance() {
        if (instance == null) {
            instance = new NDCacheManager();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
