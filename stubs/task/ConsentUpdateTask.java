// Stands in for the consent platform's (UMP) consent-info update request. There is no consent
// server: an unknown stored status becomes "not required" (1), or "required" (2) for a user tagged
// under age; a status already stored (by an earlier update or a test) is kept. The listeners are
// told on the main thread.
package task;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import consent.ConsentFailureListener;
import consent.ConsentFormError;
import consent.ConsentSuccessListener;
import info.ConsentInfoSource;
import params.ConsentParams;

public final class ConsentUpdateTask implements Runnable {
    public final ConsentInfoSource source;
    public final ConsentParams params;
    public final ConsentSuccessListener successListener;
    public final ConsentFailureListener failureListener;

    public ConsentUpdateTask(ConsentInfoSource source, Activity activity, ConsentParams params, ConsentSuccessListener successListener, ConsentFailureListener failureListener) {
        this.source = source;
        this.params = params;
        this.successListener = successListener;
        this.failureListener = failureListener;
    }

    @Override
    public final void run() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            SharedPreferences preferences = source.store.preferences;
            if (preferences.getInt("consent_status", 0) == 0) {
                int status = params != null && params.underAge ? 2 : 1;
                preferences.edit().putInt("consent_status", status).commit();
            }
            main.post(successListener::onConsentInfoUpdateSuccess);
        } catch (Exception e) {
            ConsentFormError error = new ConsentFormError(1, String.valueOf(e.getMessage()));
            main.post(() -> failureListener.onConsentInfoUpdateFailure(error));
        }
    }
}
