/*
 * Wraps Picasso so that callers only hand over an address and a view. addImageCache must run
 * before loading for the configured caches to apply; otherwise loads go through Picasso's shared
 * default instance. Two flags gate loadImage: pauseWork queues requests per view until
 * setPauseWork(false) replays them, and exitTasksEarly drops them. flushCache and closeCache act
 * only on the disk cache.
 */
package com.melnovik.shqip.com.image_utils.util;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.squareup.okhttp.HttpResponseCache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads news and source images off the UI thread, scaled to the size given to the constructor,
 * into image views. Picasso does the fetching; its memory cache and the HTTP disk cache follow the
 * ImageCacheParams given to addImageCache.
 */
public class ImageFetcher {

    private Context context;
    private int imageSize;
    private boolean fadeIn = true;
    private boolean pauseWork = false;
    private boolean exitTasksEarly = false;
    private Picasso picasso;
    /**
     * Stays null if addImageCache never ran or its cache could not be created, which is why the
     * flush and close methods check it.
     */
    private HttpResponseCache diskCache;
    // Requests that arrived while the work was paused; a newer request on the same view wins.
    private Map<ImageView, String> pausedRequests = new LinkedHashMap<ImageView, String>();

    public ImageFetcher(Context context, int imageSize) {
        // Only the application context is kept, so the fetcher holds no reference to the calling
        // activity.
        this.context = context.getApplicationContext();
        this.imageSize = imageSize;
    }

    public void setImageFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
        OkHttpClient client = new OkHttpClient();
        try {
            // If the cache folder cannot be opened, the error is printed and the client is used
            // without a disk cache; Picasso is still built.
            diskCache = new HttpResponseCache(cacheParams.diskCacheDir, cacheParams.diskCacheSize);
            client.setOkResponseCache(diskCache);
        } catch (IOException e) {
            e.printStackTrace();
        }
        picasso = new Picasso.Builder(context)
                .memoryCache(new LruCache(cacheParams.memCacheSize))
                .downloader(new OkHttpDownloader(client))
                .build();
    }

    /**
     * Loads the image at data into imageView. A null or empty data (an edited source has no image
     * link) does nothing, so the view keeps what an earlier request put there.
     */
    public void loadImage(Object data, ImageView imageView) {
        if (data == null || data.toString().trim().isEmpty() || exitTasksEarly) {
            return;
        }
        if (pauseWork) {
            // put replaces the address stored for a view, while the view keeps its original place
            // in the replay order.
            pausedRequests.put(imageView, data.toString());
            return;
        }
        // resize followed by centerInside scales the image to fit inside an imageSize square: with
        // imageSize 200, an 800 by 400 image becomes 200 by 100.
        RequestCreator request = getPicasso().load(data.toString()).resize(imageSize, imageSize).centerInside();
        if (!fadeIn) {
            request.noFade();
        }
        request.into(imageView);
    }

    /**
     * While paused (a list is flung), requests wait; they are loaded when the work resumes.
     */
    public void setPauseWork(boolean pauseWork) {
        this.pauseWork = pauseWork;
        if (!pauseWork) {
            // The loop works on a copy, and the map is emptied first, so whatever loadImage does
            // to pausedRequests cannot disturb the iteration.
            Map<ImageView, String> waiting = new LinkedHashMap<ImageView, String>(pausedRequests);
            pausedRequests.clear();
            for (Map.Entry<ImageView, String> request : waiting.entrySet()) {
                // Replayed requests go back through loadImage, so exitTasksEarly and the
                // empty-address check still apply to them.
                loadImage(request.getValue(), request.getKey());
            }
        }
    }

    /**
     * While set (the activity is paused), new requests are dropped and waiting ones forgotten.
     */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
        if (exitTasksEarly) {
            pausedRequests.clear();
        }
    }

    public void flushCache() {
        try {
            if (diskCache != null && !diskCache.isClosed()) {
                diskCache.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void closeCache() {
        try {
            if (diskCache != null && !diskCache.isClosed()) {
                diskCache.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Picasso getPicasso() {
        return picasso != null ? picasso : Picasso.with(context);
    }
}
