package com.seltarel.thaimovies.util;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

/**
 * Audience Network banner and interstitial ads. Static, so callers may call through a field that
 * is never assigned.
 */
public class FacebookAdsUtil {

    /**
     * Adds a banner for the first of ids to container and loads it.
     */
    public static void showFacebookBannerServer(Activity activity, LinearLayout container, AdView adView, String[] ids) {
        adView = new AdView(activity, ids[0], AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        adView.loadAd();
    }

    /**
     * Loads an interstitial for the placement id stored under "facebook_interstitial" and shows
     * it once loaded.
     */
    public static void showFacebookInterstitial(Activity activity, InterstitialAd interstitialAd) {
        String placementId = activity.getSharedPreferences("SNATHAIDRAMA", Context.MODE_PRIVATE)
                .getString("facebook_interstitial", "No name defined");
        final InterstitialAd ad = new InterstitialAd(activity, placementId);
        ad.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad loaded) {
                ad.show();
            }
        });
        ad.loadAd();
    }
}
