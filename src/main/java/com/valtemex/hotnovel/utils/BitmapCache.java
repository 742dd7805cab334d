/*
 * All state is one static LruCache shared by every caller, so every screen reads and writes the
 * same pages; get returns null on a miss.
 */
package com.valtemex.hotnovel.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The reader's rendered pages, keyed "chapterId_pageIndex", sized by bytes to an eighth of the
 * heap. Evicted pages are not recycled (they may still be on screen); evictAll, for when the
 * reader closes, recycles them.
 */
public class BitmapCache {
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(maxSize()) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Sizing by byte count makes the budget bytes rather than entries: a 1080×1920
            // ARGB_8888 page costs about 8.3 MB.
            return value.getByteCount();
        }
    };

    private static int maxSize() {
        // resize calls this again, so a changed heap limit takes effect; a 256 MB heap gives 32
        // MB.
        return (int) (Runtime.getRuntime().maxMemory() / 8);
    }

    public static Bitmap get(String key) {
        return cache.get(key);
    }

    public static void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public static void clear() {
        cache.evictAll();
    }

    public static void resize() {
        cache.resize(maxSize());
    }

    public static void evictAll() {
        // The snapshot copy lets every entry be recycled before evictAll empties the map.
        for (Bitmap bitmap : cache.snapshot().values()) {
            bitmap.recycle();
        }
        cache.evictAll();
    }
}
