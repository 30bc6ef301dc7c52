/*
 * Wraps one process-wide Volley RequestQueue plus an ImageLoader backed by an in-memory bitmap
 * cache. getInstance lazily creates the single instance from the first caller's context.
 * requestForJsonObject chooses GET or POST depending on whether a body is given, and
 * loadImageForView routes image loads through the shared loader.
 */
package com.bradato.fitnessbicycle.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * @Description:网络请求, 整个应用共用一个 Volley 请求队列
 */
public class MRequset {
    private static MRequset mRequset;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private MRequset(Context context) {
        // The application context is used so the singleton does not hold on to the activity or
        // fragment that first called getInstance.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // LruCache's default sizeOf counts each entry as 1, so this holds at most 20 bitmaps
            // whatever their byte size.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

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

    /**
     * Synchronized so concurrent first calls cannot build two queues. Context arguments on later
     * calls are ignored.
     */
    public static synchronized MRequset getInstance(Context context) {
        if (mRequset == null) {
            mRequset = new MRequset(context);
        }
        return mRequset;
    }

    /**
     * 没有 jsonRequest 时发 GET, 有时把它作为 POST 的请求体
     */
    public void requestForJsonObject(String url, JSONObject jsonRequest,
                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // For example, a null body gives a GET, while any JSONObject, even an empty one, gives a
        // POST with that object as the body.
        int method = jsonRequest == null ? Request.Method.GET : Request.Method.POST;
        requestQueue.add(new JsonObjectRequest(method, url, jsonRequest, listener, errorListener));
    }

    /**
     * 加载网络图片, 加载中显示 defaultImageResId, 失败或没有地址时显示 errorImageResId
     */
    public void loadImageForView(String url, ImageView view, int defaultImageResId, int errorImageResId) {
        // A null or empty URL skips the network and shows the error image at once.
        if (url == null || url.length() == 0) {
            view.setImageResource(errorImageResId);
            return;
        }
        // Volley's listener shows the default image while loading and the error image if the
        // request fails.
        imageLoader.get(url, ImageLoader.getImageListener(view, defaultImageResId, errorImageResId));
    }
}
