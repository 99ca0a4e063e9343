/*
 * Decodes each url's image on one background thread and keeps a copy scaled to the given size in a
 * concurrent map keyed by url; load only fills that map and returns at once.
 */
package com.meta.android.mpg.mix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images in the background, scaled to the size they are drawn at, and keeps them.
 */
public class ImageLoader {

    /**
     * A single thread runs the downloads one after another, in the order load was called.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Map<String, Bitmap> cache = new ConcurrentHashMap<>();

    public static void load(String url, int width, int height) {
        if (cache.containsKey(url)) {
            return;
        }
        executor.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream gives null for data it can't decode; then nothing is cached, so a
                // later load tries again.
                if (bitmap != null) {
                    cache.put(url, Bitmap.createScaledBitmap(bitmap, width, height, true));
                }
            } catch (Exception e) {
                Logger.log("image load fail", url, e);
            }
        });
    }
}
