/*
 * Click handler that gives feedback, closes the dialog it was built with, hides
 * OnlinePhotosListActivity's progress and logs CREDIT_DIALOG_CLOSE.
 */
package menu;

import android.app.Dialog;
import android.view.View;

import com.galnonia.facts.activities.OnlinePhotosListActivity;

import utils.AppUtils;

/**
 * The close cross of the online photo credit dialog (its one mode, 3): the dialog is closed and
 * the screen's progress hidden.
 */
public final class TaggedClickListener implements View.OnClickListener {
    public final OnlinePhotosListActivity activity;
    public final Dialog dialog;

    /**
     * Takes target before mode, unlike the other tagged listeners; mode is not kept and target
     * must be an OnlinePhotosListActivity.
     */
    public TaggedClickListener(Object target, int mode, Dialog dialog) {
        this.activity = (OnlinePhotosListActivity) target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.clickFeedback(activity.context);
        try {
            // Only the dismiss is guarded, so the progress is hidden and the event logged even
            // when dismissing fails.
            dialog.dismiss();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        activity.hideProgress();
        AppUtils.logEvent(activity.analytics, activity.screenName, "ONLINE_PHOTO", "CREDIT_DIALOG_CLOSE");
    }
}
