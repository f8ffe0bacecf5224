// Stands in for AdMob's NativeAd.OnNativeAdLoadedListener (the form the FeedAdapter side uses).
package nativeads;

import com.google.android.gms.internal.ads.Za;

public interface NativeAdListener {
    void onNativeAdLoaded(Za za);
}
