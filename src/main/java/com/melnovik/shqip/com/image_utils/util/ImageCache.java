/*
 * Holds only the nested parameter class, whose public fields ImageFetcher reads directly when it
 * builds its caches.
 */
package com.melnovik.shqip.com.image_utils.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Cache settings of the image loading. ImageFetcher keeps the memory cache and the disk cache
 * that these parameters describe.
 */
public class ImageCache {

    /**
     * Sizes and place of the caches.
     */
    public static class ImageCacheParams {
        /**
         * The default is 5 * 1024 * 1024 = 5242880 bytes until setMemCacheSizePercent replaces it.
         */
        public int memCacheSize = 5 * 1024 * 1024;
        /**
         * 10 * 1024 * 1024 = 10485760 bytes for the HTTP disk cache.
         */
        public int diskCacheSize = 10 * 1024 * 1024;
        public File diskCacheDir;
        public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

        /**
         * @param uniqueName name of the disk cache folder under the app's cache folder
         */
        public ImageCacheParams(Context context, String uniqueName) {
            diskCacheDir = new File(context.getCacheDir(), uniqueName);
        }

        /**
         * Sets the memory cache to the given part (0.01 to 0.8) of the app's maximum memory.
         */
        public void setMemCacheSizePercent(float percent) {
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
            }
            // A quarter of a 64 MiB heap, 0.25 * 67108864, gives 16777216 bytes; the product is a
            // float, and Math.round(float) returns an int.
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory());
        }
    }
}
