// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which is not served here. A load answers
// "no fill" on the main thread, unless a test's own call to fillNextLoad handed it an ad to deliver.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    private static InterstitialAd nextAd;

    public abstract void show(Activity activity);

    /** For tests only: the next load delivers this ad. */
    public static void fillNextLoad(InterstitialAd ad) {
        nextAd = ad;
    }

    /**
     * Never fetches over the network, unlike the SDK; the ad unit ID and request are ignored.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        InterstitialAd ad = nextAd;
        nextAd = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            }
        });
    }
}
