/*
 * Button handler for the quote preview screen, chosen by mode. Mode 0 goes back. Mode 1, mode 2
 * and any other value handle the allow, cancel and close buttons of the storage-permission dialog.
 * Each dialog button first marks the permission prompt as shown and dismisses storageDialog. It
 * then records an analytics event that names the button pressed.
 */
package app.callbacks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.QuotePreviewActivity;

import listeners.TaggedClickListener;
import utils.AppUtils;

public final class QuotePreviewClickListener implements View.OnClickListener {
    public final int mode;
    public final QuotePreviewActivity activity;
    public QuotePreviewClickListener(QuotePreviewActivity a, int mode) {
        this.mode = mode;
        this.activity = a;
    }
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                AppUtils.hideKeyboard(activity.hostActivity);
                activity.onBackPressed();
                break;
            // Allow opens a second dialog that offers to go to settings. Its positive button uses
            // a TaggedClickListener with tag 4 on this activity, and its negative button just
            // closes it.
            case 1: {
                // storage permission dialog allow button
                AppUtils.markPermissionShown(activity.hostActivity);
                // dismiss the dialog
                activity.storageDialog.dismiss();
                // offer to open the settings
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity.hostActivity);
                    builder.setCancelable(true);
                    // The title formats the app's name into the deny-settings string.
                    builder.setTitle(activity.getString(R.string.storage_permission_deny_settings, activity.getResources().getString(R.string.app_name)));
                    builder.setMessage(activity.getString(R.string.open_settings));
                    builder.setPositiveButton(activity.getString(R.string.settings), new TaggedClickListener(4, activity));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.create().show();
                    // The show event is logged only if the settings dialog was built and shown.
                    // The allow event below is logged even if building that dialog threw.
                    AppUtils.trackEvent(activity.analytics, activity.screenName, "PREVIEW_SCREEN", "OPEN_SETTINGS_DIALOG_SHOW");
                } catch (Exception e) {
                    AppUtils.logError(e);
                }
                AppUtils.trackEvent(activity.analytics, activity.screenName, "PREVIEW_SCREEN", "STORAGE_DIALOG_ALLOW");
                break;
            }
            case 2:
                AppUtils.markPermissionShown(activity.hostActivity);
                // dismiss the dialog
                activity.storageDialog.dismiss();
                AppUtils.trackEvent(activity.analytics, activity.screenName, "PREVIEW_SCREEN", "STORAGE_DIALOG_CANCEL");
                break;
            default:
                AppUtils.markPermissionShown(activity.hostActivity);
                // dismiss the dialog
                activity.storageDialog.dismiss();
                AppUtils.trackEvent(activity.analytics, activity.screenName, "PREVIEW_SCREEN", "STORAGE_DIALOG_CLOSE");
                break;
        }
    }
}
