// Stands in for AdMob's MobileAds: there is nothing to initialise here.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Empty here; AdMob's initialize starts the SDK.
     */
    public static void initialize(Context context) {
    }
}
