// Stand-in for the Google Mobile Ads SDK (not served): the interstitial loads at once and "shows" by
// telling its screen callback that it was shown and then closed. No ad is fetched or drawn.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {

    private FullScreenContentCallback screenCallback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // Calls back at once and never fails, whereas the SDK's load is asynchronous and may fail.
        loadCallback.onAdLoaded(new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        screenCallback = callback;
    }

    public void show(Activity activity) {
        if (screenCallback != null) {
            screenCallback.onAdShowedFullScreenContent();
            screenCallback.onAdDismissedFullScreenContent();
        }
    }
}
