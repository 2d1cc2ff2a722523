// Stand-in for Glide's RequestBuilder: loads the URL's bitmap off the main thread and shows it in
// the ImageView, or the error drawable when the load fails. Loaded bitmaps are kept in memory by
// URL unless the request skips that cache.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestBuilder {

    private static final Map<String, Bitmap> MEMORY_CACHE = new ConcurrentHashMap<>();

    private final String url;
    private Drawable error;
    private RequestOptions options = new RequestOptions();
    private boolean skipMemoryCache;

    RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder error(Drawable drawable) {
        error = drawable;
        return this;
    }

    public RequestBuilder apply(RequestOptions requestOptions) {
        options = requestOptions;
        return this;
    }

    public RequestBuilder skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    public void into(ImageView view) {
        if (options.getScaleType() != null) view.setScaleType(options.getScaleType());
        Bitmap cached = skipMemoryCache ? null : MEMORY_CACHE.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                // Shown as the error drawable below.
            }
            Bitmap loaded = bitmap;
            if (loaded != null && !skipMemoryCache) MEMORY_CACHE.put(url, loaded);
            main.post(() -> {
                if (loaded != null) view.setImageBitmap(loaded);
                else if (error != null) view.setImageDrawable(error);
            });
        }, "glide-load").start();
    }
}
