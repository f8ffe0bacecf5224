package handlers;

import com.galnonia.facts.activities.MainActivity;

import consent.ConsentSuccessListener;
import utils.AppConfig;
import utils.AppUtils;

/**
 * Mode 25 serves the dashboard: once the consent update allows ads, the choice is stored and the
 * ads are set up unless requestConsent already did.
 */
public final class ConsentUpdateListener implements ConsentSuccessListener {
    public final int mode;
    public final Object target;

    public ConsentUpdateListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        switch (mode) {
            case 25: {
                MainActivity activity = (MainActivity) target;
                try {
                    if (activity.isDestroyed() || activity.adConsent == null || !activity.adConsent.isConsentResolved()) {
                        return;
                    }
                    activity.prefs.putBoolean("KEY_CAN_REQUEST_ADS", true);
                    // requestConsent has already set the ads up when the status was allowed then.
                    if (AppConfig.canRequestAds) {
                        return;
                    }
                    AppConfig.canRequestAds = true;
                    AppConfig.initAds(activity.getApplicationContext());
                    activity.setupAdBanner();
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                break;
            }
            default:
                break;
        }
    }
}
