/*
 * Handles button clicks in the main activity's exit-related dialogs, with one instance per button
 * and an action code fixed at construction. Every action calls the tap feedback helper, dismisses
 * the dialog and logs an analytics event under the activity's screen name. Action 0 and the
 * default branch also finish the activity, and action 3 opens a store page instead of finishing.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import com.galnonia.facts.activities.MainActivity;

import utils.AppUtils;

public final class ExitDialogClickListener implements View.OnClickListener {

    public final int action;
    public final MainActivity activity;
    public final Dialog dialog;

    public ExitDialogClickListener(final MainActivity activity, final Dialog dialog, final int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {

        // Codes 0 and 1 are the exit and cancel buttons logged under TRENDING_APP, code 2 is the
        // close button logged under NEW_APP, and codes 3, 4 and any other code are the install, no
        // and yes buttons logged under EXIT_BANNER_APP.
        switch (this.action) {
            case 0:
                AppUtils.tapFeedback(this.activity);

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "TRENDING_APP", "EXIT");

                this.dialog.dismiss();
                this.activity.finish();
                break;
            case 1:
                AppUtils.tapFeedback(this.activity);

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "TRENDING_APP", "CANCEL");

                this.dialog.dismiss();
                break;
            case 2:
                AppUtils.tapFeedback(this.activity);
                this.dialog.dismiss();
                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "NEW_APP", "CLOSE");
                break;
            case 3:
                AppUtils.tapFeedback(this.activity);
                this.dialog.dismiss();
                // The activity is not finished here; isExitAfterAd is set on it before the store
                // page for exitBannerPackage opens, and the event label is NEW_APP_INSTALL with
                // exitBannerSuffix appended.
                this.activity.isExitAfterAd = true;
                AppUtils.openStorePage(this.activity, this.activity.exitBannerPackage);

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "EXIT_BANNER_APP", "NEW_APP_INSTALL" + this.activity.exitBannerSuffix);
                break;
            case 4:
                AppUtils.tapFeedback(this.activity);
                this.dialog.dismiss();

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "EXIT_BANNER_APP", "EXIT_NO");
                break;
            default:
                AppUtils.tapFeedback(this.activity);
                this.dialog.dismiss();
                this.activity.finish();

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "EXIT_BANNER_APP", "EXIT_YES");
                break;
        }
    }
}
