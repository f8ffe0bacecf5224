// Stands in for AdMob's InterstitialAdLoadCallback.
package com.google.android.gms.ads.interstitial;

import ads.AdLoadError;

/**
 * Both callbacks are abstract in this stub, unlike AdMob, where they are empty methods that may be
 * overridden.
 */
public abstract class InterstitialAdLoadCallback {
    public abstract void onAdLoaded(InterstitialAd ad);

    public abstract void onAdFailedToLoad(AdLoadError error);
}
