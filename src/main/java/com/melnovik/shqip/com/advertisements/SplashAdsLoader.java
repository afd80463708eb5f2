/*
 * Turns the ad list given to setSplashAds into a looping frame animation shown in a caller's
 * container. loadSplashAds resets the shared counter and targets, then starts one Picasso image
 * load per ad. Each Target callback counts its result, and when the count reaches the list size
 * the animation built so far is attached and started. Failed images add no frame but still count.
 * Without a prior setSplashAds call nothing is shown.
 */
package com.melnovik.shqip.com.advertisements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnovik.shqip.com.advertisements.splash_ads.SplashAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class SplashAdsLoader {
    private static SplashAdsLoader ourInstance = new SplashAdsLoader();
    /**
     * Stays null until setSplashAds is called; the list reference is held, and its size decides
     * when the animation starts.
     */
    private List<SplashAd> splashAds;
    /**
     * Finished image loads, successful or failed, for the current loadSplashAds call; all of its
     * targets share it.
     */
    private int counter;
    // Picasso keeps its targets only weakly, so the current ones are held here until the next load.
    private final List<Target> targets = new ArrayList<Target>();

    public static SplashAdsLoader getInstance() {
        return ourInstance;
    }

    private SplashAdsLoader() {
    }

    public void setSplashAds(List<SplashAd> ads) {
        splashAds = ads;
    }

    public void loadSplashAds(final Context context, final RelativeLayout container) {
        Log.d("splashAds111",splashAds != null ?splashAds.toString() :"splashAds:null");
        // Reset together with targets so that a new call counts only its own callbacks.
        counter = 0;
        targets.clear();
        if (container != null && splashAds != null) {
            Log.d("splashAds", container.getMeasuredHeight() + " - " + splashAds.toString());
            // Removes views from any earlier run before the new animation is added.
            container.removeAllViews();

            final ImageView animationContainer = new ImageView(context);
            final AnimationDrawable animationDrawable = new AnimationDrawable();
            // Frames repeat continuously instead of stopping on the last one.
            animationDrawable.setOneShot(false);

            for (final SplashAd splashAd : splashAds) {
                Log.d("splashAdItem", splashAd.toString());

                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        Log.d("PicassoOnBitmap", "onLoadFinish");

                        counter++;
                        ImageView adImageItem = new ImageView(context);
                        adImageItem.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        adImageItem.setImageBitmap(bitmap);

                        if (adImageItem.getDrawable() != null) {
                            Log.d("animationDrawableFrame", "addFrame");
                            // Frame duration is in milliseconds, so a delay of 3 gives a 3000 ms
                            // frame; frames are added in the order loads complete, not in list
                            // order.
                            animationDrawable.addFrame(adImageItem.getDrawable(), splashAd.getDelay() * 1000);

                            // start the animation once every ad image has been handled
                            if (counter == splashAds.size()) {
                                animationContainer.setImageDrawable(animationDrawable);
                                container.addView(animationContainer);
                                animationDrawable.start();
                                Log.d("animationDrawableFrame", "animationDrawable.start");
                            }
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // A failed load still counts toward the total, so the animation can start
                        // without it, but it adds no frame.
                        counter++;
                        Log.d("PicassoOnBitmap", "onFail");
                        if (counter == splashAds.size()) {
                            animationContainer.setImageDrawable(animationDrawable);
                            container.addView(animationContainer);
                            animationDrawable.start();
                        }
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        Log.d("PicassoOnBitmap", "onPrepareLoad");
                    }
                };

                // Added before into() so that a strong reference exists while the load runs.
                targets.add(target);
                Picasso.with(context)
                        .load(splashAd.getImage())
                        .resize(400, 400)
                        .centerInside()
                        .into(target);
            }
        }

    }
}
