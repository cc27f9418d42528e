/*
 * Keeps a single LruCache for the whole process, limited and measured in kilobytes.
 * ThumbnailLoadTask decodes a photo, then stores it through putBitmap. Readers call getBitmap,
 * which can start that task on a miss.
 */
package com.mivorio.dev741887.app857792;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app-wide cache of decoded photos, keyed by asset path: the grid's thumbnails, which the
 * detail pages show while their full photo loads.
 */
public final class CaptionStore {
    /**
     * Created lazily by getInstance. The tests set it back to null by reflection to get an empty
     * cache.
     */
    private static CaptionStore instance;

    private final LruCache<String, BitmapDrawable> cache;

    private CaptionStore() {
        // An eighth of the heap, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Counted in kilobytes to match the limit. For example, a 250x250 ARGB_8888 bitmap
                // holds 250000 bytes and counts as 244.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized CaptionStore getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionStore();
        }
        return instance;
    }

    /**
     * Returns the cached drawable; on a miss starts task, when there is one, to load it and
     * returns null.
     */
    public BitmapDrawable getBitmap(String assetPath, ThumbnailLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null && task != null) {
            // An AsyncTask runs at most once, so each miss needs a new task object.
            task.execute();
        }
        return drawable;
    }

    void putBitmap(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
