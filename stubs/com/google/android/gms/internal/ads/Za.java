// Stands in for AdMob's internal NativeAd implementation; a() is its destroy.
package com.google.android.gms.internal.ads;

import nativeads.NativeAdItem;

public class Za extends NativeAdItem {
    public Za(String headline) {
        super(headline);
    }

    public final void a() {
        destroy();
    }
}
