// Stands in for AdMob's InterstitialAd. Loads answer at once on the calling thread and fail unless
// a test sets InterstitialAd.loadsSucceed; show() reports showing and closing right away and keeps
// the activity it was shown in.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;

import ads.AdLoadError;

public final class InterstitialAd {
    public static boolean loadsSucceed = false;

    public final String adUnitId;
    public FullScreenContentCallback callback;
    public Activity shownIn;
    public int showCount;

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

    public final void show(Activity activity) {
        shownIn = activity;
        showCount++;
        FullScreenContentCallback cb = callback;
        if (cb != null) {
            cb.onAdShowedFullScreenContent();
            cb.onAdDismissedFullScreenContent();
        }
    }
}
