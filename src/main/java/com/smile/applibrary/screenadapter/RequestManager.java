/*
 * Holds one Volley request queue and an ImageLoader backed by an in-memory bitmap cache.
 * initVolley must run before the getters, which return null until then. Calling it again replaces
 * the queue, the loader and the cache.
 */
package com.smile.applibrary.screenadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Volley请求队列与图片加载器
 * 
 */
public class RequestManager {

	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;

	public static void initVolley(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
		// The limit is 4 MiB, because sizeOf counts each bitmap as its row bytes times its height.
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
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

	public static RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public static ImageLoader getImageLoader() {
		return mImageLoader;
	}

}
