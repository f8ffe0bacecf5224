/*
 * Dialog button handler for QuotePreviewActivity: it closes the dialog, opens the app's settings
 * page through AppUtils and logs OPEN_SETTINGS.
 */
package listeners;

import android.content.DialogInterface;

import com.galnonia.facts.activities.QuotePreviewActivity;

import utils.AppUtils;

/**
 * The "Settings" button of QuotePreviewActivity's storage dialog (its one mode, 4): it opens the
 * app's settings screen so storage access can be allowed there.
 */
public final class TaggedClickListener implements DialogInterface.OnClickListener {
    public final QuotePreviewActivity activity;

    /**
     * mode is not kept; target must be a QuotePreviewActivity, or the cast throws at construction.
     */
    public TaggedClickListener(int mode, Object target) {
        this.activity = (QuotePreviewActivity) target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
            AppUtils.openAppSettings(activity);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // Logged outside the try, so the event is sent even when closing the dialog or opening
        // settings fails.
        AppUtils.logEvent(activity.analytics, activity.screenName, "PREVIEW_SCREEN", "OPEN_SETTINGS");
    }
}
