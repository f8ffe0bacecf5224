package listeners;

import android.content.DialogInterface;

import com.galnonia.facts.activities.QuotePreviewActivity;

import utils.AppUtils;

/**
 * Dialog button listener picked by mode. Mode 4 is the "Settings" button of QuotePreviewActivity's
 * storage dialog: it opens the app's settings screen so storage access can be allowed there.
 */
public final class TaggedClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public TaggedClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            default:
                QuotePreviewActivity activity = (QuotePreviewActivity) target;
                try {
                    dialog.dismiss();
                    AppUtils.openAppSettings(activity);
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                AppUtils.trackEvent(activity.analytics, activity.screenName, "PREVIEW_SCREEN", "OPEN_SETTINGS");
                break;
        }
    }
}
