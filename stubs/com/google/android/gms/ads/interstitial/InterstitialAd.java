// Stands in for AdMob's InterstitialAd. Loads answer at once on the calling thread and fail unless
// InterstitialAd.loadsSucceed is set; show() reports showing and closing right away.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;

import ads.AdLoadError;

public final class InterstitialAd {
    public static boolean loadsSucceed = false;

    public final String adUnitId;
    public FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, InterstitialAdLoadCallback loadCallback) {
        if (loadsSucceed) {
            loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
        } else {
            loadCallback.onAdFailedToLoad(new AdLoadError(3, "No fill."));
        }
    }

    public final void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Both callbacks fire at once here; AdMob reports the dismissal only when the user closes the
     * ad.
     */
    public final void show(Activity activity) {
        FullScreenContentCallback cb = callback;
        if (cb != null) {
            cb.onAdShowedFullScreenContent();
            cb.onAdDismissedFullScreenContent();
        }
    }
}
