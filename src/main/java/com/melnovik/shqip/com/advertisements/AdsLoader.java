/*
 * Builds banner ad views on demand and adds them to a caller's layout, through one eagerly created
 * shared instance. Each call creates a new AdView, gives it a size and an ad unit id read from
 * string resources, attaches it to the container and then starts an empty ad request. A null
 * container makes either method do nothing.
 */
package com.melnovik.shqip.com.advertisements;

import android.content.Context;
import android.widget.RelativeLayout;

import com.melnovik.shqip.com.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdsLoader {
    private static AdsLoader ourInstance = new AdsLoader();

    public static AdsLoader getInstance() {
        return ourInstance;
    }

    private AdsLoader() {
    }

    public void loadAds(Context context, RelativeLayout adRootContainer) {
        if (adRootContainer != null) {
            AdView mAdView = new AdView(context);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(context.getString(R.string.analytics_standard_banner_id));
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // The view is attached before loadAd, so it is already in the layout when the request
            // starts.
            adRootContainer.addView(mAdView);
            mAdView.loadAd(adRequestBuilder.build());
        }
    }

    public void loadSqureBannerAds(Context context, RelativeLayout adRootContainer) {
        if (adRootContainer != null) {
            AdView mAdView = new AdView(context);
            // A fixed 250 by 250 size, unlike the smart banner used by loadAds.
            mAdView.setAdSize(new AdSize(250,250));
            mAdView.setAdUnitId(context.getString(R.string.analytics_radio_banner_id));
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRootContainer.addView(mAdView);
            mAdView.loadAd(adRequestBuilder.build());
        }
    }
}
