// Stands in for AdMob's NativeAd as the native ad loader hands it out.
package com.google.android.gms.ads.nativead;

import nativeads.NativeAdItem;

public class NativeAd extends NativeAdItem {
    public NativeAd(String headline) {
        super(headline);
    }
}
