// Stands in for AdMob's NativeAd.OnNativeAdLoadedListener (the form the FeedAdapter side uses).
package nativeads;

import com.google.android.gms.ads.nativead.NativeAd;

public interface NativeAdListener {
    void onNativeAdLoaded(NativeAd nativeAd);
}
