/*
 * Logs a failed consent information update as a warning tagged "Consent", with the mode given at
 * construction and the error's code and message; nothing else changes.
 */
package errors;

import android.util.Log;

import consent.ConsentFailureListener;
import consent.ConsentFormError;

/**
 * A failed consent update only logs; ads stay off until a later update allows them.
 */
public final class ConsentErrorListener implements ConsentFailureListener {
    public final int mode;

    public ConsentErrorListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onConsentInfoUpdateFailure(ConsentFormError error) {
        Log.w("Consent", "Consent update failed (" + mode + "): " + error.code + " " + error.message);
    }
}
