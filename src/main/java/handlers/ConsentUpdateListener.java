/*
 * Acts on a successful consent information update for MainActivity: when the activity is alive and
 * its adConsent reports consent resolved, KEY_CAN_REQUEST_ADS is stored and, if ads were not yet
 * allowed, they are marked allowed, the ad SDK is initialised and the banner set up.
 */
package handlers;

import com.galnonia.facts.activities.MainActivity;

import consent.ConsentSuccessListener;
import utils.AppConfig;
import utils.AppUtils;

/**
 * The dashboard's consent update (its one mode, 25): once it allows ads, the choice is stored and
 * the ads are set up unless requestConsent already did.
 */
public final class ConsentUpdateListener implements ConsentSuccessListener {
    public final MainActivity activity;

    public ConsentUpdateListener(int mode, Object target) {
        this.activity = (MainActivity) target;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        try {
            // A destroyed activity or an unresolved consent changes nothing, not even the stored
            // preference.
            if (activity.isDestroyed() || activity.adConsent == null || !activity.adConsent.isConsentResolved()) {
                return;
            }
            activity.prefs.putBoolean("KEY_CAN_REQUEST_ADS", true);
            // requestConsent has already set the ads up when the status was allowed then.
            if (AppConfig.canRequestAds) {
                return;
            }
            // The flag is set before initialising, so a later success returns at the check above
            // instead of setting the ads up twice.
            AppConfig.canRequestAds = true;
            AppConfig.initAds(activity.getApplicationContext());
            activity.setupAdBanner();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
